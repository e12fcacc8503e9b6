/*
 * Builds a dialog from a shared frame layout: an optional title, the caller's layout inflated into
 * the content area, and positive and negative buttons shown only when they are given text. Builder
 * collects the settings, and each create() call assembles a new XDialog from them.
 */
package com.hz.eer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hz.eer.R;

/**
 * 自定义对话框：标题 + 调用者的内容布局 + 确定/取消按钮(设置了才显示)
 */
public class XDialog extends Dialog {

    public XDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private int layoutResId;
        private String title;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context, int layoutResId) {
            this.context = context;
            this.layoutResId = layoutResId;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public XDialog create() {
            XDialog dialog = new XDialog(context);
            // The window title bar is removed before setContentView, as requestWindowFeature
            // requires, and the frame's own title view is used instead.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.custom_dialog_layout, null);
            TextView titleView = (TextView) layout.findViewById(R.id.title);
            // Without setTitle the title view is hidden rather than left empty.
            if (title == null) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            // The caller's layout is attached inside the content container, so its views can be
            // found through the dialog once create() returns.
            inflater.inflate(layoutResId, (ViewGroup) layout.findViewById(R.id.content), true);
            setButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * A null text hides the button. A click on a shown button passes the dialog and
         * BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener; the dialog is not dismissed here,
         * and with a null listener the click does nothing.
         */
        private void setButton(final XDialog dialog, Button button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
