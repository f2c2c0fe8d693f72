/*
 * Holds one sell post as String fields that start null. Most are read-only. Eleven of them
 * (province, city, district, twon, category, property, material, mode, mode_type,
 * renovation_costs, asset_source) also have setters. The *_name fields sit beside them and have no
 * setters.
 */
package com.ralrodex.hostay.bean;

/**
 * Detail of one "sell" post, the result of /hostel/info with type=sell. The edit screen changes the ids in place.
 */
public class SellContentBean {
    private String sell_id;
    private String is_collect;
    private String tel_status;
    private String share_url;
    /**
     * image_url and images are separate strings, and nothing here derives one from the other.
     */
    private String image_url;
    private String images;
    /**
     * telphone and mobile are two independent fields, with tel_status as a third. This class does
     * not choose between them.
     */
    private String telphone;
    private String mobile;
    private String name;
    private String mode_name;
    private String mode_type_name;
    private String price;
    private String life;
    /**
     * The *_name fields have no setters, so setProvince, setCity and the like leave them
     * unchanged.
     */
    private String province_name;
    private String city_name;
    private String district_name;
    private String twon_name;
    private String addr;
    private String category_name;
    private String property_name;
    /**
     * other_property stands alone next to property and property_name, and no code here merges
     * them.
     */
    private String other_property;
    private String material_name;
    /**
     * status is text like every other field, so compare it with equals, not ==.
     */
    private String status;
    private String room;
    private String floor_area;
    private String floor_space;
    private String year;
    private String yard;
    private String layer;
    private String honor;
    private String describe;
    private String tag;
    /**
     * Editable fields start at the values the detail reply supplied. A setter overwrites them in
     * place, so every holder of this object sees the change.
     */
    private String province;
    private String city;
    private String district;
    private String twon;
    private String category;
    private String property;
    private String material;
    private String mode;
    private String mode_type;
    /**
     * renovation_costs and asset_source have setters but, unlike the location and category fields,
     * no matching *_name field.
     */
    private String renovation_costs;
    private String asset_source;

    public String getSell_id() {
        return sell_id;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public String getTel_status() {
        return tel_status;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImages() {
        return images;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getMode_name() {
        return mode_name;
    }

    public String getMode_type_name() {
        return mode_type_name;
    }

    public String getPrice() {
        return price;
    }

    public String getLife() {
        return life;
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

    public String getTwon_name() {
        return twon_name;
    }

    public String getAddr() {
        return addr;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getProperty_name() {
        return property_name;
    }

    public String getOther_property() {
        return other_property;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public String getStatus() {
        return status;
    }

    public String getRoom() {
        return room;
    }

    public String getFloor_area() {
        return floor_area;
    }

    public String getFloor_space() {
        return floor_space;
    }

    public String getYear() {
        return year;
    }

    public String getYard() {
        return yard;
    }

    public String getLayer() {
        return layer;
    }

    public String getHonor() {
        return honor;
    }

    public String getDescribe() {
        return describe;
    }

    public String getTag() {
        return tag;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Only province changes. province_name still returns the old text, so a screen that shows
     * names after an edit must refresh them itself.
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

    public String getTwon() {
        return twon;
    }

    /**
     * twon and getTwon_name behave the same way: this setter leaves the name untouched.
     */
    public void setTwon(String twon) {
        this.twon = twon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode_type() {
        return mode_type;
    }

    /**
     * mode and mode_type are set independently, and nothing here ties one to the other.
     */
    public void setMode_type(String mode_type) {
        this.mode_type = mode_type;
    }

    public String getRenovation_costs() {
        return renovation_costs;
    }

    public void setRenovation_costs(String renovation_costs) {
        this.renovation_costs = renovation_costs;
    }

    public String getAsset_source() {
        return asset_source;
    }

    /**
     * Setters accept any String, including null or empty, and this class does no validation.
     */
    public void setAsset_source(String asset_source) {
        this.asset_source = asset_source;
    }
}
