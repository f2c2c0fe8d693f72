/*
 * Read-only row for one of my sell posts: nine String fields with getters only.
 */
package com.ralrodex.hostay.bean;

/**
 * One of my "sell" posts from /Hostel/myRelease with type=sell.
 */
public class PublishBeanSell {
    /**
     * id, audit_status, remark, create_time, view and district_name match PublishBeanBuy by name,
     * so status and date handling can be shared.
     */
    private String id;
    private String audit_status;
    private String remark;
    private String create_time;
    private String view;
    /**
     * images is one String, not a list. Any splitting into several values happens outside this
     * class.
     */
    private String images;
    private String district_name;
    private String addr;
    private String category_name;

    public String getId() {
        return id;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getView() {
        return view;
    }

    public String getImages() {
        return images;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getAddr() {
        return addr;
    }

    public String getCategory_name() {
        return category_name;
    }
}
