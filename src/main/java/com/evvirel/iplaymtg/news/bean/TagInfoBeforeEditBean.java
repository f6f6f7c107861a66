/*
 * Pairs one TagInfoBean with a list of SubTagInfoBean entries. Either can be null until set.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class TagInfoBeforeEditBean {
    private List<SubTagInfoBean> sub_tags;
    private TagInfoBean tag;

    public List<SubTagInfoBean> getSub_tags() {
        return sub_tags;
    }

    public TagInfoBean getTag() {
        return tag;
    }

    public void setSub_tags(List<SubTagInfoBean> sub_tags) {
        this.sub_tags = sub_tags;
    }

    public void setTag(TagInfoBean tag) {
        this.tag = tag;
    }
}
