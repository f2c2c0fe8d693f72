/*
 * Extends the BaseResp response type with a result list of CityResultBean, which is stored and
 * returned by reference and stays null until set.
 */
package com.ralrodex.hostay.bean;

import com.ralrodex.hostay.resp.BaseResp;
import com.ralrodex.hostay.resp.bean.CityResultBean;

import java.util.List;

public class CityCheckBean extends BaseResp {
    private List<CityResultBean> result;

    public List<CityResultBean> getResult() {
        return result;
    }

    public void setResult(List<CityResultBean> result) {
        this.result = result;
    }
}
