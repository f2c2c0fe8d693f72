package com.ralrodex.hostay.bean;

/**
 * One message from /hostel/newList; the server key is "titile".
 */
public class NoticeSimpleBean {
    private String titile;
    private String content;
    private String create_time;

    public String getTitile() {
        return titile;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
