/*
 * Stand-in for the builder of the XPopup library (com.lxj.xpopup), which no registry serves here.
 * Written from this app's callers: dismissOnBackPressed, dismissOnTouchOutside, setPopupCallback,
 * asCustom and asConfirm(title, content, confirm listener).
 */
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean dismissOnBack = true;
        private boolean dismissOnTouchOutside = true;
        private SimpleCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismissOnBack) {
            this.dismissOnBack = dismissOnBack;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            this.callback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setOptions(dismissOnBack, dismissOnTouchOutside, callback);
            return popup;
        }

        /**
         * A popup with the title, the content, a cancel and a confirm button; confirm dismisses it and
         * runs listener.onConfirm().
         */
        public BasePopupView asConfirm(String title, String content, final OnConfirmListener listener) {
            final BasePopupView popup = asCustom(new BasePopupView(context));
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(48, 48, 48, 24);
            layout.addView(text(title, Color.BLACK));
            layout.addView(text(content, Color.DKGRAY));
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            TextView cancel = text("取消", Color.GRAY);
            TextView confirm = text("确定", Color.parseColor("#1DB0C3"));
            buttons.addView(cancel);
            buttons.addView(confirm);
            layout.addView(buttons);
            popup.addView(layout);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    listener.onConfirm();
                }
            });
            return popup;
        }

        private TextView text(String text, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            view.setPadding(24, 24, 24, 24);
            return view;
        }
    }
}
