/*
 * Gson model of one activity notice with title, content, creation time and picture URL; each field
 * is marked @Expose, which matters only to a Gson built to require that mark, and id has no
 * getter.
 */
package com.bravelix.app.sport.v2.model;

import com.google.gson.annotations.Expose;

public class ActivityNotice {

    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String content;
    /** Epoch millis as text (callers parse it with Long.valueOf). */
    @Expose
    private String createTime;
    @Expose
    private String noticePicUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNoticePicUrl() {
        return noticePicUrl;
    }
}
