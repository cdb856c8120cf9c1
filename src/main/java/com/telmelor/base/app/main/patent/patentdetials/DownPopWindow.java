/*
 * A popup inflated from pop_down. It exposes its progress bar and cancel button so the caller can
 * drive progress and handle cancelling.
 */
package com.telmelor.base.app.main.patent.patentdetials;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.telmelor.base.R;
import com.telmelor.base.lib.base.widget.NumberProgressBar;

/**
 * 下载进度弹窗：进度条和取消按钮
 */
public class DownPopWindow extends BasePopupView {
    public DownPopWindow(Context context) {
        super(context);
        inflate(context, R.layout.pop_down, this);
    }

    public NumberProgressBar getProgressBar() {
        // Looked up again on every call rather than cached.
        return (NumberProgressBar) findViewById(R.id.down_progress);
    }

    public View getCancleBtn() {
        return findViewById(R.id.down_cancel);
    }
}
