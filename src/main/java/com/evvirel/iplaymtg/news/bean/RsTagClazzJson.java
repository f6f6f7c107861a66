/*
 * Holds one list of RsTagClazzBean groups in the field clazz_tags, which stays null until
 * setClazz_tags is called.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class RsTagClazzJson {
    private List<RsTagClazzBean> clazz_tags;

    public List<RsTagClazzBean> getClazz_tags() {
        return clazz_tags;
    }

    public void setClazz_tags(List<RsTagClazzBean> clazz_tags) {
        this.clazz_tags = clazz_tags;
    }
}
