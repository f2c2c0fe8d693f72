package com.ralrodex.hostay.bean;

/**
 * One tag from /Hostel/tagList; custom tags are created locally with setTitle.
 */
public class BiaoqianBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
