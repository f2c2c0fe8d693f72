/*
 * Read-only row for one sell post in a list: eight String fields with getters only, each null
 * until populated.
 */
package com.ralrodex.hostay.bean;

/**
 * One "sell" post in /hostel/dataList with type=sell.
 */
public class SellListBean {
    /**
     * Each field here also exists under the same name in MainMessageBean.HostelBean.
     */
    private String sell_id;
    private String district_name;
    private String category_name;
    private String mode_type_name;
    private String price;
    /**
     * images and tag are single Strings. If they hold several values, the splitting happens
     * outside this class.
     */
    private String images;
    private String tag;
    private String life;

    public String getSell_id() {
        return sell_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getMode_type_name() {
        return mode_type_name;
    }

    public String getPrice() {
        return price;
    }

    public String getImages() {
        return images;
    }

    public String getTag() {
        return tag;
    }

    public String getLife() {
        return life;
    }
}
