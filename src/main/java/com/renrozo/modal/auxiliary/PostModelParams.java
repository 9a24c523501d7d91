/*
 * Mutable holder for a URL, a JSON string and a content type, each read and written through plain
 * getters and setters.
 */
package com.renrozo.modal.auxiliary;

public class PostModelParams {

    private String mUrl;
    private String mJsonStr;
    /**
     * Starts as application/json until setmContentType replaces it, while the URL and JSON string
     * start null.
     */
    private String mContentType = "application/json";

    public String getUrl()
    {
        return mUrl;
    }
    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getJSONStr() {
        return mJsonStr;
    }
    public void setJSONStr(String jsonStr) {
        this.mJsonStr = jsonStr;
    }

    public String getmContentType() {
        return mContentType;
    }

    public void setmContentType(String mContentType) {
        this.mContentType = mContentType;
    }
}
