/*
 * Stand-in for the request parameters of the xUtils library (org.xutils), which no registry serves
 * here. Written from this app's callers: the URL and h(path), where a download is saved.
 */
package org.xutils.f;

public class f_2 {
    private final String url;
    private String savePath;

    public f_2(String url) {
        this.url = url;
    }

    /**
     * Where the downloaded file is written.
     */
    public void h(String savePath) {
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }
}
