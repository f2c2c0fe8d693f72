package com.ralrodex.hostay.resp.data;

import com.ralrodex.hostay.resp.bean.ArticleBean;
import com.ralrodex.hostay.resp.bean.ConsultBannerImageBean;

import java.util.List;

/**
 * result of article/articleList: the articles and, for the hot tab, the banner images.
 */
public class ArticleListData {

    private List<ArticleBean> article;
    private List<ConsultBannerImageBean> image;

    public List<ArticleBean> getArticle() {
        return article;
    }

    public List<ConsultBannerImageBean> getImage() {
        return image;
    }
}
