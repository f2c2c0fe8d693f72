package com.ralrodex.hostay.bean;

/**
 * One option {id, name} from /Hostel/categoryList (category, property, material, mode, price type, price range).
 */
public class BaseSellBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
