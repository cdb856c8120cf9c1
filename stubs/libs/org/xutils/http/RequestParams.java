/*
 * Stand-in for the request parameters of the xUtils library (org.xutils), which no registry serves
 * here. Written from this app's callers: the URL and setSaveFilePath(path), where a download is saved.
 */
package org.xutils.http;

public class RequestParams {
    private final String uri;
    private String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /**
     * Where the downloaded file is written.
     */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getUri() {
        return uri;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }
}
