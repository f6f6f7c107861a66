/*
 * Wraps a list of HotBean entries; toString uses the list's own toString, so each entry prints
 * through HotBean.toString.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class HotJsonBean {
    private List<HotBean> hotTops;

    public List<HotBean> getHotTops() {
        return hotTops;
    }

    public void setHotTops(List<HotBean> hotTops) {
        this.hotTops = hotTops;
    }

    @Override
    public String toString() {
        return "HotJsonBean{" +
                "hotTops=" + hotTops +
                '}';
    }
}
