/*
 * Empty presenter tying DiscoverModel to DiscoverView; all behaviour is inherited from
 * BasePresenter.
 */
package com.telmelor.base.app.main.discover;

import com.telmelor.base.lib.base.mvpbase.BaseContract;
import com.telmelor.base.lib.base.mvpbase.BasePresenter;

public class DiscoverPresenter extends BasePresenter<DiscoverModel,DiscoverView> implements BaseContract.Presenter{
}
