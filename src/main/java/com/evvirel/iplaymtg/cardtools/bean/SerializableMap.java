package com.evvirel.iplaymtg.cardtools.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a search's parameter map through a Bundle (putSerializable "map").
 */
public class SerializableMap implements Serializable {

    private Map<String, Object> map;

    public SerializableMap() {
    }

    public SerializableMap(Map<String, Object> map) {
        this.map = map;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
