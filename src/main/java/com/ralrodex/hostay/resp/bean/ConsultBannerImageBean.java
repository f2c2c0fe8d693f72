package com.ralrodex.hostay.resp.bean;

/**
 * One hot-tab banner of article/articleList (result.image): the picture and the page it opens.
 */
public class ConsultBannerImageBean extends BaseBean {

    private String image;
    private String link;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
