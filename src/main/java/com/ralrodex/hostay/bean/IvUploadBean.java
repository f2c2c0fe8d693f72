package com.ralrodex.hostay.bean;

/**
 * A picked image: key is the local Uri string, value the img_url the server returned for it.
 */
public class IvUploadBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
