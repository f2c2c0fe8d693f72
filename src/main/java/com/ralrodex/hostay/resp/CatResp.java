/*
 * Response for the category call; result holds the category list next to BaseResp's status and
 * message.
 */
package com.ralrodex.hostay.resp;

import com.ralrodex.hostay.resp.bean.CatBean;

import java.util.List;

public class CatResp extends BaseResp {

    private List<CatBean> result;

    public List<CatBean> getResult() {
        return result;
    }

    public void setResult(List<CatBean> result) {
        this.result = result;
    }
}
