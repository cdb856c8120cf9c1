/*
 * Receives the upload's raw response text or its error description.
 */
package com.telmelor.base.app.main.index;

import com.telmelor.base.lib.base.mvpbase.BaseContract;

public interface IndexView extends BaseContract.View {
    void onUploadSuccess(String result);
    void onUploadError(String error);
}
