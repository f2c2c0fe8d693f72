/*
 * Extends BaseResp and adds a result list of items, one per type.
 */
package com.ralrodex.hostay.bean;

import com.ralrodex.hostay.resp.BaseResp;

import java.util.List;

/**
 * Whole reply of /hostel/newCategory: the latest message of each type.
 */
public class NoticeBean extends BaseResp {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Unlike the other beans, type is an int and creat_time is a long, so missing values read as 0
     * rather than null.
     */
    public static class ResultBean {
        private int type;
        private String content;
        private long creat_time;

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public long getCreat_time() {
            return creat_time;
        }
    }
}
