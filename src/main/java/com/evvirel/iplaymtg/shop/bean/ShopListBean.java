/*
 * Holds one shop item, used as the item of ShopDetailJsonBean, with the same numeric, price and
 * string fields as ShopContent minus income and singleExpense. It adds summary, detail,
 * deducteFire, topAd and modules. It extends ShopMainType and implements Serializable, and each
 * accessor reads or writes a field directly. Defaults are 0 for numbers and null for strings,
 * except picture2, which is "". topAd starts null and modules starts as an empty list. There is no
 * toString override here.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopListBean extends ShopMainType implements Serializable {

    /**
     * begin, end and created are plain ints; no unit or conversion is applied in this class.
     */
    private int begin;
    private int buyerNumber;
    private int clazz;
    private String client;
    private float cost;
    private int created;
    private int credits;
    private String downloadUrl;
    private String enTitle;
    private int end;
    private String exchange;
    private int fire;
    private int frequency;
    private String icon;
    private String icon2;
    /**
     * A string id, so equality needs equals rather than ==.
     */
    private String id;
    /**
     * Starts null here, unlike ShopContent, where introduction starts as "".
     */
    private String introduction;
    private String module;
    private int module2;
    private int number;
    private int orderNumber;
    private int orderSuccessNumber;
    private int originalFire;
    private float originalPrice;
    private int pageView;
    private String picture;
    /**
     * Starts as "" so getPicture2 returns null only after setPicture2(null); picture has no such
     * default.
     */
    private String picture2 = "";
    private String platform;
    /**
     * A float like ShopContent's price, while ShopCartListBean holds a double; copying across
     * widens the value, so 19.9f becomes 19.899999618530273.
     */
    private float price;
    private String promotion;
    private int rate;
    private int recommended;
    private int rest;
    private int reviewNumber;
    private int sellNumber;
    private int superItem;
    private String title;
    private int total;
    private int v1;
    private int v2;
    private int visible;
    /**
     * Stored apart from fire and originalFire; none of the three is derived from another here.
     */
    private int deducteFire;
    private String summary;
    private String detail;
    /**
     * Null until setTopAd is called; unlike modules it has no empty default, so iterate it only
     * after a null check.
     */
    private List<ShopMainJsonBean.Ad> topAd;
    /**
     * Starts empty, and getModules hands back this same list, so changes made through it stay in
     * the bean.
     */
    private List<ShopMainJsonBean.ModulesBean> modules = new ArrayList<>();

    public int getBegin() {
        return begin;
    }

    public int getBuyerNumber() {
        return buyerNumber;
    }

    public int getClazz() {
        return clazz;
    }

    public String getClient() {
        return client;
    }

    public float getCost() {
        return cost;
    }

    public int getCreated() {
        return created;
    }

    public int getCredits() {
        return credits;
    }

    public int getDeducteFire() {
        return deducteFire;
    }

    /**
     * summary and detail are separate strings; neither is built from the other or from
     * introduction.
     */
    public String getDetail() {
        return detail;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEnTitle() {
        return enTitle;
    }

    public int getEnd() {
        return end;
    }

    public String getExchange() {
        return exchange;
    }

    public int getFire() {
        return fire;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getModule() {
        return module;
    }

    public int getModule2() {
        return module2;
    }

    public List<ShopMainJsonBean.ModulesBean> getModules() {
        return modules;
    }

    public int getNumber() {
        return number;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public int getOrderSuccessNumber() {
        return orderSuccessNumber;
    }

    public int getOriginalFire() {
        return originalFire;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public int getPageView() {
        return pageView;
    }

    public String getPicture() {
        return picture;
    }

    public String getPicture2() {
        return picture2;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Returns the float as stored; originalPrice is independent, and no discount is computed.
     */
    public float getPrice() {
        return price;
    }

    public String getPromotion() {
        return promotion;
    }

    public int getRate() {
        return rate;
    }

    public int getRecommended() {
        return recommended;
    }

    public int getRest() {
        return rest;
    }

    public int getReviewNumber() {
        return reviewNumber;
    }

    public int getSellNumber() {
        return sellNumber;
    }

    public String getSummary() {
        return summary;
    }

    public int getSuperItem() {
        return superItem;
    }

    public String getTitle() {
        return title;
    }

    public List<ShopMainJsonBean.Ad> getTopAd() {
        return topAd;
    }

    public int getTotal() {
        return total;
    }

    public int getV1() {
        return v1;
    }

    public int getV2() {
        return v2;
    }

    public int getVisible() {
        return visible;
    }

    /**
     * Any int is stored; nothing here keeps begin before end.
     */
    public void setBegin(int begin) {
        this.begin = begin;
    }

    public void setBuyerNumber(int buyerNumber) {
        this.buyerNumber = buyerNumber;
    }

    /**
     * The code is stored as given, with no range enforced.
     */
    public void setClazz(int clazz) {
        this.clazz = clazz;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setDeducteFire(int deducteFire) {
        this.deducteFire = deducteFire;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Stored as a plain string, not parsed or checked as a URL.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setModule2(int module2) {
        this.module2 = module2;
    }

    /**
     * Replaces the list reference; passing null makes getModules return null.
     */
    public void setModules(List<ShopMainJsonBean.ModulesBean> modules) {
        this.modules = modules;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderSuccessNumber(int orderSuccessNumber) {
        this.orderSuccessNumber = orderSuccessNumber;
    }

    public void setOriginalFire(int originalFire) {
        this.originalFire = originalFire;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Accepts null, which undoes the "" default.
     */
    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    /**
     * rest is independent of total and number; none is adjusted when another changes.
     */
    public void setRest(int rest) {
        this.rest = rest;
    }

    public void setReviewNumber(int reviewNumber) {
        this.reviewNumber = reviewNumber;
    }

    public void setSellNumber(int sellNumber) {
        this.sellNumber = sellNumber;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSuperItem(int superItem) {
        this.superItem = superItem;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getTopAd.
     */
    public void setTopAd(List<ShopMainJsonBean.Ad> topAd) {
        this.topAd = topAd;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setV1(int v1) {
        this.v1 = v1;
    }

    public void setV2(int v2) {
        this.v2 = v2;
    }

    /**
     * Any int is accepted; nothing here maps it to a boolean.
     */
    public void setVisible(int visible) {
        this.visible = visible;
    }
}
