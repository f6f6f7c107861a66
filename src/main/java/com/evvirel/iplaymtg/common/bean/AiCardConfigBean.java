/*
 * Stores a file URL string and an int version that can only be read through toString, since the
 * class has no getters.
 */
package com.evvirel.iplaymtg.common.bean;

public class AiCardConfigBean {
    private String file_url;
    private int version;

    @Override
    public String toString() {
        return "AiCardConfigBean{" +
                "file_url='" + file_url + '\'' +
                ", version=" + version +
                '}';
    }
}
