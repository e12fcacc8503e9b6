/*
 * Builds, shows and returns a centred, focusable PopupWindow from a layout resource, sized in
 * tenths of the screen, and dims the owning activity's window to half opacity while it is open.
 * The dismiss listener restores full opacity, so the dimming lasts as long as the popup.
 */
package com.hz.eer.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.hz.eer.R;

public class EPopupWindow {
    private Activity mActivity;
    private int mResource;
    private int mWidth;
    private int mHeight;

    public EPopupWindow(Activity activity, int resource, int width, int height) {
        this.mActivity = activity;
        this.mResource = resource;
        this.mWidth = width;
        this.mHeight = height;
    }

    public PopupWindow createPopupWindow() {
        PopupWindow popup = new PopupWindow(mActivity);
        View popView = LayoutInflater.from(mActivity).inflate(mResource, null);
        popup.setContentView(popView);
        popup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.filleted_corner_shape));
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // 得到屏幕的宽度和高度
        WindowManager windowManager = mActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // width and height are tenths of the display: 8 on a 1080-pixel-wide screen gives 1080 * 8
        // / 10 = 864; multiplying first keeps integer division from dropping the fraction early.
        popup.setWidth(display.getWidth() * mWidth / 10);
        popup.setHeight(display.getHeight() * mHeight / 10);
        backgroundAlpha(0.5f);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Callers receive a popup that is already on screen.
        popup.showAtLocation(popView, Gravity.CENTER, 0 , 0);
        popup
                .setOnDismissListener(new PoponDismissListener());
        return popup;
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

    public class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

}
