/*
 * Carries the full set of fields for one shop item: numbers, float prices and costs, and strings,
 * each behind a plain getter and setter. Nothing is validated or computed; unset numbers read as 0
 * and unset strings as null, except introduction, which starts as an empty string. toString prints
 * each of the fields, so a new field also needs an entry there to show up in logs.
 * ShopCartListBean refers to this type through its item field.
 */
package com.evvirel.iplaymtg.shop.bean;

public class ShopContent {

    private int begin;
    private int buyerNumber;
    private int clazz;
    private String client;
    /**
     * cost, income, originalPrice and price are floats, so decimal amounts are held only
     * approximately; Float.toString still prints 19.9f as "19.9".
     */
    private float cost;
    private int created;
    /**
     * credits is an int while price is a float; this class keeps them apart and never converts one
     * into the other.
     */
    private int credits;
    /**
     * Kept as a plain string; it is not parsed or checked as a URL here.
     */
    private String downloadUrl;
    private String enTitle;
    private int end;
    private String exchange;
    private int fire;
    private int frequency;
    private String icon;
    private String icon2;
    /**
     * The id is a String rather than a number, so compare ids with equals, not ==.
     */
    private String id;
    private float income;
    private String module;
    private int module2;
    private int number;
    private int orderNumber;
    private int orderSuccessNumber;
    private int originalFire;
    private float originalPrice;
    private int pageView;
    private String picture;
    private String picture2;
    private String platform;
    private float price;
    private String promotion;
    private int rate;
    private int recommended;
    private int rest;
    private int reviewNumber;
    private int sellNumber;
    /**
     * singleExpense is declared among the other counters, but toString prints it last, after
     * visible.
     */
    private int singleExpense;
    private int superItem;
    private String title;
    /**
     * This is the only field with a non-null default, so getIntroduction returns "" on a new
     * instance until a setter replaces it.
     */
    private String introduction = "";
    private int total;
    private int v1;
    private int v2;
    private int visible;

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

    /**
     * Returns the stored float unchanged; no rounding or currency handling happens here.
     */
    public float getCost() {
        return cost;
    }

    public int getCreated() {
        return created;
    }

    public int getCredits() {
        return credits;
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

    /**
     * Returns whatever was last set; originalFire is a separate field, and neither value is
     * derived from the other.
     */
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

    public float getIncome() {
        return income;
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

    /**
     * Independent of price: no discount or difference is computed here, so callers compare the two
     * values themselves.
     */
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

    public int getSingleExpense() {
        return singleExpense;
    }

    public int getSuperItem() {
        return superItem;
    }

    public String getTitle() {
        return title;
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
     * Stores any int, including 0 or negative values; nothing here keeps begin before end.
     */
    public void setBegin(int begin) {
        this.begin = begin;
    }

    public void setBuyerNumber(int buyerNumber) {
        this.buyerNumber = buyerNumber;
    }

    /**
     * The int is stored as given, with no range enforced.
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

    /**
     * icon and icon2 are separate fields; setting one leaves the other as it was, so the other may
     * still be null.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncome(float income) {
        this.income = income;
    }

    /**
     * Accepts null, after which getIntroduction and toString show null instead of "".
     */
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setModule2(int module2) {
        this.module2 = module2;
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
     * Unlike ShopListBean, where picture2 starts as "", picture2 here starts as null.
     */
    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Takes any float, including negative values and NaN, without checks.
     */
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
     * rest is independent of total and number; changing one does not adjust the others.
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

    public void setSingleExpense(int singleExpense) {
        this.singleExpense = singleExpense;
    }

    public void setSuperItem(int superItem) {
        this.superItem = superItem;
    }

    public void setTitle(String title) {
        this.title = title;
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

    @Override
    public String toString() {
        // Builds one line of the form ShopContent{begin=…, …}, with string fields in single quotes
        // and numbers bare. A null string prints as 'null', so null and the text "null" look
        // alike: a title of "Deck" and a null id give title='Deck' and id='null'.
        return "ShopContent{" +
                "begin=" + begin +
                ", buyerNumber=" + buyerNumber +
                ", clazz=" + clazz +
                ", client='" + client + '\'' +
                ", cost=" + cost +
                ", created=" + created +
                ", credits=" + credits +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", enTitle='" + enTitle + '\'' +
                ", end=" + end +
                ", exchange='" + exchange + '\'' +
                ", fire=" + fire +
                ", frequency=" + frequency +
                ", icon='" + icon + '\'' +
                ", icon2='" + icon2 + '\'' +
                ", id='" + id + '\'' +
                ", income=" + income +
                ", module='" + module + '\'' +
                ", module2=" + module2 +
                ", number=" + number +
                ", orderNumber=" + orderNumber +
                ", orderSuccessNumber=" + orderSuccessNumber +
                ", originalFire=" + originalFire +
                ", originalPrice=" + originalPrice +
                ", pageView=" + pageView +
                ", picture='" + picture + '\'' +
                ", picture2='" + picture2 + '\'' +
                ", platform='" + platform + '\'' +
                ", price=" + price +
                ", promotion='" + promotion + '\'' +
                ", rate=" + rate +
                ", recommended=" + recommended +
                ", rest=" + rest +
                ", reviewNumber=" + reviewNumber +
                ", sellNumber=" + sellNumber +
                ", superItem=" + superItem +
                ", title='" + title + '\'' +
                ", introduction='" + introduction + '\'' +
                ", total=" + total +
                ", v1=" + v1 +
                ", v2=" + v2 +
                ", visible=" + visible +
                ", singleExpense=" + singleExpense +
                '}';
    }
}
