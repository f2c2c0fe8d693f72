package com.ralrodex.hostay.bean;

import java.io.Serializable;

/**
 * One region item {id, name} from /base/getRegion. Serializable because BaseAddSelBean is stored via ShareUtils.
 */
public class AddSelectBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
