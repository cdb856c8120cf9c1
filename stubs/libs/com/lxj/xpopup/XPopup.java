/*
 * Stand-in for the builder of the XPopup library (com.lxj.xpopup), which no registry serves here.
 * Written from this app's callers: b(dismiss on back), a(dismiss on touch outside), a(callback),
 * a(custom popup) and a(title, content, confirm listener).
 */
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean dismissOnBack = true;
        private boolean dismissOnTouchOutside = true;
        private com.lxj.xpopup.c.h callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder b(boolean dismissOnBack) {
            this.dismissOnBack = dismissOnBack;
            return this;
        }

        public Builder a(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder a(com.lxj.xpopup.c.h callback) {
            this.callback = callback;
            return this;
        }

        public BasePopupView a(BasePopupView popup) {
            popup.setOptions(dismissOnBack, dismissOnTouchOutside, callback);
            return popup;
        }

        /**
         * A popup with the title, the content, a cancel and a confirm button; confirm dismisses it and
         * runs listener.a().
         */
        public BasePopupView a(String title, String content, final com.lxj.xpopup.c.c listener) {
            final BasePopupView popup = a(new BasePopupView(context));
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
                    popup.n();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.n();
                    listener.a();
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
