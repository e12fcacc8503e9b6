/*
 * A ListView that implements Pullable for a pull-to-refresh container and adds two features: a
 * left swipe on a row shows a popup of delete and modify buttons beside that row, and a hidden
 * footer reports the paging state. dispatchTouchEvent records where a gesture starts, which row it
 * hits and whether it became a leftward swipe. onTouchEvent then uses that state to show the popup
 * and wire its buttons to the OperationButtonClickListener with the recorded row position. Which
 * buttons appear is read from EERApplication flags on each touch. Callers report each loaded page
 * through setResultSize, which sets the footer text and the loading flag that canPullUp checks.
 */
package com.hz.eer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.application.EERApplication;
import com.hz.eer.utils.Constants;
import com.hz.eer.utils.DensityUtils;
import com.hz.eer.view.base.Pullable;

public class EListView extends ListView implements Pullable{

    private static final String TAG = "EListView";
    private OperationButtonClickListener mListener;

    /**
     * When false, canPullDown always returns false.
     */
    private boolean refresh = true;
    /**
     * When false, canPullUp always returns false; setResultSize switches it off after an empty or
     * short page and back on after a full one.
     */
    private boolean loading = true;

    private LayoutInflater mInflater;
    private PopupWindow mPopupWindow;
    private RelativeLayout mDelBtn;
    private RelativeLayout mModifyBtn;
    /**
     * Natural size of the button layout, measured once in the two-argument constructor; the height
     * is used to centre the popup vertically on a row.
     */
    private int mPopupWindowHeight;
    private int mPopupWindowWidth;

    private int mCurrentViewPos; // 当前处于编辑状态的Item位置
    private View mCurrentView;   // 当前手指触摸的View

    private int xDown; // 手指按下时的x坐标
    private int yDown; // 手指按下时的y坐标
    private int xMove; // 手指移动时的x坐标
    private int yMove; // 手指移动时的y坐标
    /**
     * Smallest distance in pixels the platform treats as a drag; used both as the minimum
     * horizontal travel and the maximum vertical travel of a swipe.
     */
    private int touchSlop;

    /**
     * Set by dispatchTouchEvent on a leftward swipe and cleared only by ACTION_UP in onTouchEvent
     * while it is set.
     */
    private boolean isSliding;
    private Context mContext;

    private LinearLayout footer;
    private TextView textView;

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        View view = null;
        // The button layout is chosen once, from EERApplication.EDIT_DEL_MODULE_TYPE as it is at
        // construction. Cases 1, 3, 7, 9 and any other value share the customer layout.
        switch (EERApplication.EDIT_DEL_MODULE_TYPE) {
            case Constants.CUSTOMER_BUTTON_MODIFY:
            case Constants.FOOD_BUTTON_MODIFY:
                view = mInflater.inflate(R.layout.delete_modify_btn_customer, null);
                break;
            case Constants.PRODUCT_BUTTON_MODIFY:
            case Constants.CULTURE_BUTTON_MODIFY:
                view = mInflater.inflate(R.layout.delete_modify_btn_product, null);
                break;
            case Constants.SUG_BUTTON_MODIFY:
                view = mInflater.inflate(R.layout.delete_modify_btn_sug, null);
                break;
            case Constants.RESUME_COLLECTION:
            case Constants.WORK_EXP:
            default:
                view = mInflater.inflate(R.layout.delete_modify_btn_customer, null);
                break;
        }

        // Every layout choice must contain both ids, since onTouchEvent calls setVisibility on
        // both fields.
        mDelBtn = (RelativeLayout) view.findViewById(R.id.id_item_btn);
        mModifyBtn = (RelativeLayout) view.findViewById(R.id.id_item_btn_modify);
        mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size before
        // it is ever shown; without it both sizes would read 0 and the popup would not be centred
        // on the row.
        mPopupWindow.getContentView().measure(0, 0);
        mPopupWindowHeight = mPopupWindow.getContentView().getMeasuredHeight();
        mPopupWindowWidth = mPopupWindow.getContentView().getMeasuredWidth();

        // initView runs after the popup is built and adds the paging footer, as in the other
        // constructors.
        initView();
    }

    public EListView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public EListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Records gesture state and passes every event on to the normal dispatch, except for a down
     * that only closes an open popup.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xDown = x;
                yDown = y;

                // A tap anywhere while the popup is open just closes it; returning false on
                // ACTION_DOWN means the list receives no further events of that gesture, so the
                // same tap does not also act on a row.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    dismissPopWindow();
                    return false;
                }

                // pointToPosition gives INVALID_POSITION (-1) off any row; subtracting the first
                // visible position turns the list position into a child index (position 7 with
                // first visible 5 gives child 2), and an out-of-range index yields a null
                // mCurrentView, which onTouchEvent skips.
                mCurrentViewPos = pointToPosition(xDown, yDown);
                View view = getChildAt(mCurrentViewPos - getFirstVisiblePosition());
                mCurrentView = view;

                break;
            case MotionEvent.ACTION_MOVE:
                xMove = x;
                yMove = y;
                int dx = xMove - xDown;
                int dy = yMove - yDown;
                // 判断是否是从右到左的滑动
                if (xMove < xDown && Math.abs(dx) > touchSlop && Math.abs(dy) < touchSlop) {
                    // With touchSlop 16, down at (300, 200) and a move to (270, 205) gives dx -30
                    // and dy 5, so the swipe starts; a move to (270, 230) would not, because dy is
                    // 30.
                    isSliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With neither edit nor delete enabled, or without the popup (only the XML constructor
        // builds it), this behaves as a plain ListView.
        if (mPopupWindow == null || (!EERApplication.IS_EDIT && !EERApplication.IS_DELETE)) {
            return super.onTouchEvent(ev);
        } else {
            // In mode 1 only the modify button is hidden here and the delete button keeps whatever
            // visibility it had; any other value makes each button follow its own flag.
            if (EERApplication.opButtonDisplay == 1) {
                this.mModifyBtn.setVisibility(View.GONE);
            } else {
                if (!EERApplication.IS_DELETE) {
                    this.mDelBtn.setVisibility(View.GONE);
                } else {
                    this.mDelBtn.setVisibility(View.VISIBLE);
                }

                if (!EERApplication.IS_EDIT) {
                    this.mModifyBtn.setVisibility(View.GONE);
                } else {
                    this.mModifyBtn.setVisibility(View.VISIBLE);
                }

            }

            int action = ev.getAction();
            if (isSliding && mCurrentView != null && mCurrentView instanceof RelativeLayout) { // isSliding参数决定是否激活操作按钮拉动事件，只有从右侧开始到左侧才触发
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        // On every move while sliding, the popup is placed at the row's right edge
                        // and centred on it: a row at screen y 400 with height 120 and a popup 80
                        // high gives y = 400 + 60 - 40 = 420.
                        int[] location = new int[2];
                        mCurrentView.getLocationOnScreen(location);

                        mPopupWindow.setAnimationStyle(R.style.popwindow_delete_btn_anim_style);
                        mPopupWindow.update();
                        mPopupWindow.showAtLocation(mCurrentView, Gravity.TOP | Gravity.LEFT,
                                        location[0] + mCurrentView.getWidth(),
                                        location[1] + mCurrentView.getHeight() / 2 - mPopupWindowHeight / 2);

                        // Listeners are reattached on each move and read mCurrentViewPos at click
                        // time, so they act on the row last touched; the popup is dismissed only
                        // when a listener is registered.
                        mDelBtn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (EListView.this.mListener != null) {
                                    EListView.this.mListener.delete(mCurrentViewPos);

                                    mPopupWindow.dismiss();
                                }
                            }
                        });

                        // With opButtonDisplay 0 the modify button is made visible here even when
                        // IS_EDIT is false.
                        if(EERApplication.opButtonDisplay == 0){
                            mModifyBtn.setVisibility(View.VISIBLE);

                            mModifyBtn.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (EListView.this.mListener != null) {
                                        EListView.this.mListener.modify(mCurrentViewPos);

                                        mPopupWindow.dismiss();
                                    }
                                }
                            });
                        }
                        break;
                    // Ending the swipe clears isSliding; the popup stays open until the next down
                    // or a button click.
                    case MotionEvent.ACTION_UP:
                        isSliding = false;
                        break;
                }

                // Consuming every event of a swipe keeps the list from scrolling or clicking a row
                // while the popup is shown.
                return true;
            }
        }

        return super.onTouchEvent(ev);
    }

    private void dismissPopWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setOperationButtonClickListener(OperationButtonClickListener listener) {
        mListener = listener;
    }

    /**
     * Both methods receive the list position of the row the popup was opened on.
     */
    public interface OperationButtonClickListener {
        public void delete(int position);

        public void modify(int position);
    }

    /**
     * Builds a hidden 40 dp footer holding a centred TextView and adds it to the list;
     * setResultSize later shows it, sets its text, or removes it.
     */
    public void initView(){
        footer = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 40));
        footer.setOrientation(LinearLayout.HORIZONTAL);
        textView = new TextView(mContext);
        textView.setTextColor(getResources().getColor(R.color.color_151818));
        textView.setGravity(Gravity.CENTER);
        footer.addView(textView, params);
        footer.setGravity(Gravity.CENTER);
        footer.setVisibility(View.GONE);
        this.addFooterView(footer);
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean canPullDown() {
        boolean result = false;
        if (refresh) {
            if (getCount() == 0) {
                // 没有item的时候也可以下拉刷新
                result = true;
            } else if (getFirstVisiblePosition() == 0&& getChildAt(0).getTop() >= 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean canPullUp() {
        // The last row must be visible and its bottom within the measured height, so pull-up
        // starts only when the end of the list is fully on screen; the null check covers a last
        // position with no laid-out child.
        if (loading) {
            if (getCount() == 0) {
                // 没有item的时候也可以上拉加载
                return true;
            } else if (getLastVisiblePosition() == (getCount() - 1)) {
                // 滑到底部了
                if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                        && getChildAt(getLastVisiblePosition()- getFirstVisiblePosition()).getBottom() <= getMeasuredHeight()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the size of the page just loaded: 0 shows the no-data text and 1 up to PAGESIZE - 1
     * shows the load-full text, both stopping further pull-up loading; a full page, or a negative
     * size, re-enables loading and removes the footer.
     */
    public void setResultSize(int size){
        if(size == 0){
            footer.setVisibility(View.VISIBLE);
            textView.setText(getResources().getString(R.string.no_data));
            // The count check keeps the footer from being added twice after an earlier full page
            // removed it.
            if(getFooterViewsCount()==0){
                addFooterView(footer);
            }
            setLoading(false);
        } else if(size> 0 && size<Constants.PAGESIZE){
            footer.setVisibility(View.VISIBLE);
            textView.setText(getResources().getString(R.string.load_full));
            if(getFooterViewsCount()==0){
                addFooterView(footer);
            }
            setLoading(false);
        } else {
            setLoading(true);
            if(getFooterViewsCount() > 0){
                removeFooterView(footer);
            }
        }
    }

    /**
     * Works like the one-argument form, but totalSize decides the empty case and currentSize the
     * short-page case, so totalSize 0 shows no-data whatever currentSize is.
     */
    public void setResultSize(int totalSize,int currentSize){
        if(totalSize==0){
            footer.setVisibility(View.VISIBLE);
            textView.setText(getResources().getString(R.string.no_data));
            if(getFooterViewsCount()==0){
                addFooterView(footer);
            }
            setLoading(false);
        } else if(totalSize>0 && currentSize<Constants.PAGESIZE ){
            footer.setVisibility(View.VISIBLE);
            textView.setText(getResources().getString(R.string.load_full));
            if(getFooterViewsCount()==0){
                addFooterView(footer);
            }
            setLoading(false);
        } else{
            setLoading(true);
            if(footer != null && getFooterViewsCount()>0){
                this.removeFooterView(footer);
            }
        }
    }

    /**
     * Clears the footer text only; its visibility and the loading flag are unchanged.
     */
    public void setFooterText(){
        textView.setText("");
    }
}
