package com.ralrodex.hostay.resp.bean;

/**
 * One district (or suggested city) of hostel/getTwon.
 */
public class CityResultBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
