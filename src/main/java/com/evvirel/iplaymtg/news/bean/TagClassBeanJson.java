/*
 * Wraps a list of TagClassBean entries under data, which is null until set.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class TagClassBeanJson {
    private List<TagClassBean>  data;

    public List<TagClassBean> getData() {
        return data;
    }

    public void setData(List<TagClassBean> data) {
        this.data = data;
    }
}
