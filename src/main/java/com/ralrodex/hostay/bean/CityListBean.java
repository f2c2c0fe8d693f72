/*
 * Holds two lists of the same nested CityBean type, so the full list and the hot list can be
 * handled by the same code.
 */
package com.ralrodex.hostay.bean;

import java.util.List;

/**
 * Result of /hostel/cityList: all cities and the hot ones.
 */
public class CityListBean {
    private List<CityBean> city;
    private List<CityBean> hot;

    public List<CityBean> getCity() {
        return city;
    }

    public List<CityBean> getHot() {
        return hot;
    }

    public static class CityBean {
        private String name;
        private String city_id;

        public String getName() {
            return name;
        }

        /**
         * Only name has a setter. city_id can be read but not changed through this class.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getCity_id() {
            return city_id;
        }
    }
}
