/*
 * Carries the server's latest version number, its update notes and a store slogan as a mutable
 * bean. Each field keeps its Java default (0 or null) until its setter is called.
 */
package com.telmelor.base.app.main.index.bean;

/**
 * 服务器上最新版本的信息
 */
public class VersionInfo {
    private int version;
    private String updateContent;
    private String storeSlogan;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getStoreSlogan() {
        return storeSlogan;
    }

    public void setStoreSlogan(String storeSlogan) {
        this.storeSlogan = storeSlogan;
    }
}
