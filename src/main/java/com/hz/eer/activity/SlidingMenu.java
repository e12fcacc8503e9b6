/*
 * Turns a horizontal scroll view into a slide-out menu. onMeasure fixes the menu and content
 * widths once, onLayout parks the view at its saved position, and onTouchEvent snaps it open or
 * closed when the finger lifts. isOpen is the shared state: onLayout and toggle read it, and every
 * snap, openMenu and closeMenu write it. Open means scrollX is 0, and closed means scrollX equals
 * mMenuWidth, which pushes the menu past the left edge.
 */
package com.hz.eer.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.hz.eer.R;

/**
 * 侧滑菜单：第一个子LinearLayout里放菜单(左，宽=屏宽-rightPadding)和内容(右，宽=屏宽)
 */
public class SlidingMenu extends HorizontalScrollView {

    public interface OnMenuOpenCloseListener {
        /** 通过openMenu/closeMenu打开或关闭，closed为true表示菜单已关闭 */
        void menuOpenClose(boolean closed);

        /** 手指滑动后菜单打开 */
        void menuSlidingOpen();

        /** 手指滑动后菜单关闭 */
        void menuSlidingClose();
    }

    private int mScreenWidth;
    private int mMenuRightPadding;
    private int mMenuWidth;
    /**
     * Set after the first onMeasure, so the child widths are assigned only once even though
     * measuring repeats.
     */
    private boolean once;
    private boolean isOpen;
    private OnMenuOpenCloseListener mListener;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
        // Falls back to 50dp in pixels. At density 3 that is 150px, so on a 1080px screen the menu
        // is 930px wide.
        mMenuRightPadding = a.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics()));
        a.recycle();
        setHorizontalScrollBarEnabled(false);
    }

    public void setMenuOpenCloseListener(OnMenuOpenCloseListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!once) {
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            ViewGroup menu = (ViewGroup) wrapper.getChildAt(0);
            ViewGroup content = (ViewGroup) wrapper.getChildAt(1);
            mMenuWidth = mScreenWidth - mMenuRightPadding;
            menu.getLayoutParams().width = mMenuWidth;
            content.getLayoutParams().width = mScreenWidth;
            once = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Reapplied from isOpen after any size change. Without it the first layout would leave
            // scrollX at 0 and show the menu open.
            scrollTo(isOpen ? 0 : mMenuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 滑过菜单一半则打开，否则关闭
            boolean open = getScrollX() < mMenuWidth / 2;
            smoothScrollTo(open ? 0 : mMenuWidth, 0);
            isOpen = open;
            if (mListener != null) {
                if (open) {
                    mListener.menuSlidingOpen();
                } else {
                    mListener.menuSlidingClose();
                }
            }
            // Returning here skips HorizontalScrollView's own up handling, so no fling carries the
            // view past the snapped position.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenu() {
        // Jumps without animation, unlike the touch snap.
        scrollTo(0, 0);
        isOpen = true;
        if (mListener != null) {
            mListener.menuOpenClose(false);
        }
    }

    public void closeMenu() {
        scrollTo(mMenuWidth, 0);
        isOpen = false;
        if (mListener != null) {
            mListener.menuOpenClose(true);
        }
    }

    public void toggle() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }
}
