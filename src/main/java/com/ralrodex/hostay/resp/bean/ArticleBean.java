/*
 * Holds one article's fields as strings with getters only; no code here sets them.
 */
package com.ralrodex.hostay.resp.bean;

/**
 * One article of article/articleList; link is the H5 page.
 */
public class ArticleBean {

    private String title;
    private String add_time;
    /**
     * The click count is a string and must be parsed before arithmetic.
     */
    private String click;
    private String thumb;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getClick() {
        return click;
    }

    public String getThumb() {
        return thumb;
    }

    public String getLink() {
        return link;
    }
}
