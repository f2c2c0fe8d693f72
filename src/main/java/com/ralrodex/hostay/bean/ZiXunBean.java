/*
 * Holds one news item as eight string fields that only have getters, so nothing in the class ever
 * changes its values. Being Serializable lets the whole item travel in an Intent.
 */
package com.ralrodex.hostay.bean;

import java.io.Serializable;

/**
 * A news item (older model); passed to ZXDetailsActivity as a Serializable extra.
 */
public class ZiXunBean implements Serializable {
    /**
     * Every field, counts such as agree, tread and click included, is a String, so callers must
     * parse them before doing arithmetic.
     */
    private String title;
    private String thumb;
    private String add_time;
    private String author;
    private String description;
    private String agree;
    private String tread;
    private String click;

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getAgree() {
        return agree;
    }

    public String getTread() {
        return tread;
    }

    public String getClick() {
        return click;
    }
}
