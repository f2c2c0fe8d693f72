/*
 * Response for the article list call, adding the page data in result to BaseResp's status and
 * message.
 */
package com.ralrodex.hostay.resp;

import com.ralrodex.hostay.resp.data.ArticleListData;

public class ArticleListResp extends BaseResp {

    private ArticleListData result;

    public ArticleListData getResult() {
        return result;
    }

    public void setResult(ArticleListData result) {
        this.result = result;
    }
}
