/*
 * Read-only row for one of my buy posts: seven String fields with getters only, each null until
 * populated.
 */
package com.ralrodex.hostay.bean;

/**
 * One of my "buy" posts from /Hostel/myRelease with type=buy.
 */
public class PublishBeanBuy {
    private String id;
    private String audit_status;
    private String remark;
    private String create_time;
    private String view;
    /**
     * This class has category, while PublishBeanSell has category_name. The other shared fields
     * use the same names in both.
     */
    private String category;
    private String district_name;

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

    public String getCategory() {
        return category;
    }

    public String getDistrict_name() {
        return district_name;
    }
}
