/*
 * Plain holder for one trend item: when, title, text and icon URL, with no logic or database
 * mapping here.
 */
package com.obtelor.android.project.readKids.db.model;

import java.util.Date;

/**
 * A trend (动态): when, title, text and icon URL.
 */
public class TrendModel {
    /**
     * The setter keeps the caller's Date object itself. Later changes to that Date also change
     * this model's time.
     */
    private Date time;
    private String title;
    private String content;
    private String icon;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
