/*
 * A relative layout that lets the user drag its content down to refresh or up to load more, with a
 * header above and a footer below. dispatchTouchEvent turns finger movement into pullDownY or
 * pullUpY and steps through the states, and onLayout offsets all three children by that distance.
 * On a release past the header or footer height the listener is called, and the owner must then
 * call refreshFinish or loadmoreFinish, which show the result until the hide task resets to INIT.
 */
package com.hz.eer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hz.eer.R;
import com.hz.eer.view.base.Pullable;

/**
 * 下拉刷新、上拉加载布局。子View：头部(head_view，可省略)、内容(实现Pullable)、尾部(loadmore_view，可省略)
 */
public class PullToRefreshLayout extends RelativeLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * Movement pulls only in INIT and the two RELEASE states; REFRESHING and LOADING hold the view
     * open until a finish call, and DONE holds it until the hide task runs or a new touch starts.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;
    /** 拉动距离与手指移动距离之比 */
    private static final float RATIO = 2f;

    private int state = INIT;
    private OnRefreshListener mListener;
    private float lastY;
    /** 下拉距离(>=0)和上拉距离(<=0) */
    private float pullDownY, pullUpY;

    private View headView, contentView, loadmoreView;
    private View refreshingIcon, loadingIcon;
    private TextView stateTv, loadStateTv;

    /**
     * Collapses the header or footer after a finish call; the DONE check makes a late or repeated
     * run do nothing.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            if (state == DONE) {
                pullDownY = 0;
                pullUpY = 0;
                changeState(INIT);
                requestLayout();
            }
        }
    };

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // head_view and loadmore_view are found by id, and the first other child becomes the
        // content; any further children are not positioned by onLayout.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.head_view) {
                headView = child;
            } else if (child.getId() == R.id.loadmore_view) {
                loadmoreView = child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A missing header or footer is inflated from a default layout, so the icon and text
        // lookups below have a view to search.
        if (headView == null) {
            headView = inflater.inflate(R.layout.pull_refresh_head, this, false);
            addView(headView);
        }
        if (loadmoreView == null) {
            loadmoreView = inflater.inflate(R.layout.pull_load_more, this, false);
            addView(loadmoreView);
        }
        refreshingIcon = headView.findViewById(R.id.refreshing_icon);
        stateTv = (TextView) headView.findViewById(R.id.state_tv);
        loadingIcon = loadmoreView.findViewById(R.id.loading_icon);
        loadStateTv = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
        changeState(INIT);
    }

    /**
     * The header text changes only for INIT and the refresh states and the footer text only for
     * INIT and the load states, so in DONE both labels are left for the finish methods to set.
     */
    private void changeState(int to) {
        state = to;
        refreshingIcon.setVisibility(to == REFRESHING ? View.VISIBLE : View.GONE);
        loadingIcon.setVisibility(to == LOADING ? View.VISIBLE : View.GONE);
        switch (to) {
            case INIT:
                stateTv.setText(R.string.pull_to_refresh);
                loadStateTv.setText(R.string.pullup_to_load);
                break;
            case RELEASE_TO_REFRESH:
                stateTv.setText(R.string.release_to_refresh);
                break;
            case REFRESHING:
                stateTv.setText(R.string.refreshing);
                break;
            case RELEASE_TO_LOAD:
                loadStateTv.setText(R.string.release_to_load);
                break;
            case LOADING:
                loadStateTv.setText(R.string.pull_loading);
                break;
        }
    }

    /**
     * Defers to the content when it implements Pullable; otherwise a down pull is allowed only
     * when the content cannot scroll further up.
     */
    private boolean canPullDown() {
        return contentView instanceof Pullable ? ((Pullable) contentView).canPullDown()
                : !contentView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return contentView instanceof Pullable ? ((Pullable) contentView).canPullUp()
                : !contentView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                if (state == DONE) {
                    // 新的触摸直接收起已完成的头部/尾部
                    removeCallbacks(hide);
                    hide.run();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement is divided by RATIO, so a 40-pixel finger move pulls the view by 20
                // pixels.
                float dy = (ev.getY() - lastY) / RATIO;
                lastY = ev.getY();
                if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
                    break;
                }
                // An existing down pull keeps priority, so dragging back up first shrinks
                // pullDownY to 0 before an up pull can start.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    // With a 60-pixel header, a pullDownY of 59 stays INIT, and 60 or more becomes
                    // RELEASE_TO_REFRESH.
                    changeState(pullDownY >= headView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
                } else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
                    pullUpY = Math.min(0, pullUpY + dy);
                    changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
                } else {
                    break;
                }
                requestLayout();
                // 拉动中，取消子View的触摸
                ev.setAction(MotionEvent.ACTION_CANCEL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past the threshold snaps the pull to exactly the header height, which
                // keeps the header visible during the refresh.
                if (state == RELEASE_TO_REFRESH) {
                    pullDownY = headView.getMeasuredHeight();
                    changeState(REFRESHING);
                    requestLayout();
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -loadmoreView.getMeasuredHeight();
                    changeState(LOADING);
                    requestLayout();
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else if (state == INIT && (pullDownY != 0 || pullUpY != 0)) {
                    pullDownY = 0;
                    pullUpY = 0;
                    requestLayout();
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        // Returning true keeps this layout receiving the rest of the gesture even when no child
        // consumed the down event.
        return true;
    }

    /** 结束刷新，refreshResult：0成功，1失败 */
    public void refreshFinish(int refreshResult) {
        // Does nothing unless a refresh is running, so a call while loading or at rest changes
        // nothing.
        if (state != REFRESHING) {
            return;
        }
        changeState(DONE);
        stateTv.setText(refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
        // After 1000 ms the hide task collapses the header, unless a new touch-down runs it
        // sooner.
        postDelayed(hide, 1000);
    }

    /** 结束加载，refreshResult：0成功，1失败 */
    public void loadmoreFinish(int refreshResult) {
        // Same flow as refreshFinish, but only while a load is running.
        if (state != LOADING) {
            return;
        }
        changeState(DONE);
        loadStateTv.setText(refreshResult == SUCCEED ? R.string.load_succeed : R.string.load_fail);
        postDelayed(hide, 1000);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A pull starts only while the other one is 0, so y is a single offset; a pullUpY of -50
        // lifts the content by 50 pixels and exposes the footer.
        int y = (int) (pullDownY + pullUpY);
        int contentHeight = contentView.getMeasuredHeight();
        // The header sits just above the content and the footer just below it, so at y 0 both lie
        // outside the visible area and slide in as y changes.
        headView.layout(0, y - headView.getMeasuredHeight(), headView.getMeasuredWidth(), y);
        contentView.layout(0, y, contentView.getMeasuredWidth(), y + contentHeight);
        loadmoreView.layout(0, y + contentHeight, loadmoreView.getMeasuredWidth(),
                y + contentHeight + loadmoreView.getMeasuredHeight());
    }
}
