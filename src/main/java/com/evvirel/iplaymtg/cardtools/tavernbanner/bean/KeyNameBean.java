package com.evvirel.iplaymtg.cardtools.tavernbanner.bean;

/**
 * One range of the battlegrounds config (mmr_range, rank ranges): key is sent to the server,
 * name is shown in the dropdown.
 */
public class KeyNameBean {
    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }
}
