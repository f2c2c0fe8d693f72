/*
 * Read-only row data for a buy post: six String fields with getters only, each null until
 * populated.
 */
package com.ralrodex.hostay.bean;

/**
 * One "buy" post in /hostel/dataList with type=buy.
 */
public class BuyListBean {
    /**
     * buy_id is the only identifier here, and it has the same name as BuyContentBean's id field.
     */
    private String buy_id;
    private String category_name;
    private String default_image;
    private String district_name;
    private String price;
    private String year_rent;

    public String getBuy_id() {
        return buy_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getDefault_image() {
        return default_image;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getPrice() {
        return price;
    }

    public String getYear_rent() {
        return year_rent;
    }
}
