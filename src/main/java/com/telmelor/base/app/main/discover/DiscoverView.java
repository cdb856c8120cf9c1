/*
 * Empty view contract for the discover screen, extending only BaseContract.View.
 */
package com.telmelor.base.app.main.discover;

import com.telmelor.base.lib.base.mvpbase.BaseContract;

public interface DiscoverView extends BaseContract.View {
}
