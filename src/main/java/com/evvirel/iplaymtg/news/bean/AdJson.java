/*
 * Read-only response that pairs one shop ad with a success flag; it has no setters.
 */
package com.evvirel.iplaymtg.news.bean;

import com.evvirel.iplaymtg.shop.bean.ShopMainJsonBean;

public class AdJson {

    private ShopMainJsonBean.Ad ad;
    private boolean success;

    public ShopMainJsonBean.Ad getAd() {
        return ad;
    }

    public boolean isSuccess() {
        return success;
    }
}
