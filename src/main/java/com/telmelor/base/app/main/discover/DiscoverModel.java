/*
 * Empty subclass of BaseModel; every behaviour comes from that base class.
 */
package com.telmelor.base.app.main.discover;

import com.telmelor.base.lib.base.mvpbase.BaseModel;

public class DiscoverModel extends BaseModel {
}
