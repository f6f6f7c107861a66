package com.evvirel.iplaymtg.bbs.bean;

/**
 * A filter option: the text shown (key), the value sent and an icon address.
 */
public class KeyValueBean {
    private String key;
    private String value;
    private String icon;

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

    public String getIcon() {
        return icon;
    }
}
