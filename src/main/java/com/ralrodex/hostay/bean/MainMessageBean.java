/*
 * Holds four independent lists, each typed by a static nested class and null until populated. No
 * field in this file has a setter.
 */
package com.ralrodex.hostay.bean;

import java.util.List;

/**
 * Result of /index/main: banners, navigation, notice titles and recommended posts.
 * HostelBean is also the item of /hostel/favoriteList.
 */
public class MainMessageBean {
    private List<AdSlideBean> ad_slide;
    private List<NavigationBean> navigation;
    /**
     * Inside this class, NoticeBean means the nested MainMessageBean.NoticeBean, which shadows the
     * top-level NoticeBean of the same package. Other files must qualify the name to reach this
     * one.
     */
    private List<NoticeBean> notice;
    private List<HostelBean> hostel;

    public List<AdSlideBean> getAd_slide() {
        return ad_slide;
    }

    public List<NavigationBean> getNavigation() {
        return navigation;
    }

    public List<NoticeBean> getNotice() {
        return notice;
    }

    public List<HostelBean> getHostel() {
        return hostel;
    }

    /**
     * AdSlideBean, NavigationBean and NoticeBean each hold one or two strings. They are static, so
     * they need no outer MainMessageBean instance.
     */
    public static class AdSlideBean {
        private String ad_code;

        public String getAd_code() {
            return ad_code;
        }
    }

    public static class NavigationBean {
        private String name;
        private String font_url;

        public String getName() {
            return name;
        }

        public String getFont_url() {
            return font_url;
        }
    }

    public static class NoticeBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * Every field of SellListBean, and every field of BuyListBean except buy_id, also appears here
     * under the same name, next to extra type, id and category fields.
     */
    public static class HostelBean {
        private String type;
        private String id;
        private String sell_id;
        private String category;
        private String category_name;
        private String district_name;
        private String price;
        private String year_rent;
        private String default_image;
        /**
         * images and default_image are separate strings, and nothing here derives one from the
         * other.
         */
        private String images;
        private String tag;
        private String mode_type_name;
        private String life;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getSell_id() {
            return sell_id;
        }

        public String getCategory() {
            return category;
        }

        public String getCategory_name() {
            return category_name;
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

        public String getDefault_image() {
            return default_image;
        }

        public String getImages() {
            return images;
        }

        public String getTag() {
            return tag;
        }

        public String getMode_type_name() {
            return mode_type_name;
        }

        public String getLife() {
            return life;
        }
    }
}
