/*
 * Plain holder for one buy-post detail. Every field is a String that starts null and is read
 * through a same-named getter.
 */
package com.ralrodex.hostay.bean;

/**
 * Detail of one "buy" post, the result of /hostel/info with type=buy.
 */
public class BuyContentBean {
    /**
     * All values are kept as text, so anything numeric needs parsing before arithmetic.
     */
    private String buy_id;
    private String is_collect;
    private String category;
    private String name;
    private String mobile;
    private String describe;
    private String price;
    private String year_rent;
    private String life;
    /**
     * floor_area_min and floor_area_max are stored separately, and this class neither combines nor
     * orders them.
     */
    private String floor_area_min;
    private String floor_area_max;
    private String create_time;
    private String share_url;
    private String province_name;
    private String city_name;
    private String district_name;
    /**
     * province, city and district sit beside the *_name fields. These three are the only fields
     * with setters.
     */
    private String province;
    private String city;
    private String district;

    public String getBuy_id() {
        return buy_id;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDescribe() {
        return describe;
    }

    public String getPrice() {
        return price;
    }

    public String getYear_rent() {
        return year_rent;
    }

    public String getLife() {
        return life;
    }

    public String getFloor_area_min() {
        return floor_area_min;
    }

    public String getFloor_area_max() {
        return floor_area_max;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Setting province leaves province_name unchanged, so the two getters can disagree after an
     * edit.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
