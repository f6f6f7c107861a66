package com.evvirel.iplaymtg.cardtools.tavernbanner.bean;

/**
 * One minion type of the battlegrounds config (adjust_minion_types): an int key sent to the
 * server and the name shown in the dropdown.
 */
public class IntStrKV {
    private Integer key;
    private String name;

    public Integer getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }
}
