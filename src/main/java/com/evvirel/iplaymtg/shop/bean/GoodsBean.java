/*
 * Holds one shop item as in the sample, and adds cart-side state that the user sets: the selected
 * address, a remark, the editing and selection flags and a bundle count. It is Serializable with a
 * fixed serialVersionUID. Its only non-String object field, AddressBean, is Serializable too, so a
 * whole item including its address can be serialized. toString prints every instance field, with
 * the nested address printed through AddressBean.toString.
 */
package com.evvirel.iplaymtg.shop.bean;

import java.io.Serializable;

/**
 * 伪代码:
 * "goods":[{"area":"", "begin":0, "clazz":2, "client":"", "created":1462347338,
 * "credits":0, "detail":"", "downloadUrl":"", "enTitle":"", "end":0,
 * "exchange":"", "fire":0, "frequency":0, "icon":"", "id":"" ,"module":"",
 * "number":0, "picture":"/upload/item/0647defa9fd1970c038769b83ef7aa6c-48.png",
 * "platform":"", "price":48.0, "rest":0, "title":"囚徒图标48", "total":0, "visible":1 } ]
 */
public class GoodsBean implements Serializable {
    /**
     * The fixed id keeps the serialized form readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 831447774132308570L;

    /**
     * Each String field below starts as "" and each number as 0, so getters and toString give
     * empty values rather than null on a new bean; only addresss has no default.
     */
    private String area = "";

    private int begin = 0;

    /**
     * clazz is an int here, while Goods keeps clazz as a String, so values must be converted when
     * moving between the two.
     */
    private int clazz = 0;

    private String client = "";

    private int created = 0;

    private int credits = 0;

    private String detail = "";

    private String downloadUrl = ""; // 去商城详情,其中的文件下载地址;

    private String enTitle = "";

    private int end = 0;

    private String exchange = "";

    private int fire = 0;

    private int frequency = 0;

    private String icon = "";

    /**
     * Held as a String, quoted in the sample, so compare ids with equals, not numerically.
     */
    private String id = "";

    private String module = "";

    private int number = 0;

    private String picture = "";

    private String platform = "";// 商品平台

    /**
     * Read as a double, e.g. 48.0 in the sample, while Goods stores price as an int.
     */
    private double price = 0; // 实物 元

    private int rest = 0;// 剩余的数量

    private String title = "";

    private int total = 0;

    private int visible = 0;

    //以下是用户自己添加的属性 =================================================

    private double weight = 0; // 这个为重量 , 以千克为单位(物品购物时重量)
    private String summary = ""; // 描述, 添加到购物车时

    // summary 为从购物车返回得出, 在购物车选择商品, 及点击商品查看商品时显示...

    private String level = "";// 合并处理后的 字符,出售动态会用到

    /**
     * Null until setAddresss is called, so toString prints "null" for it in that case.
     */
    private AddressBean addresss;//用户当前选中的地址;

    private String remark = ""; // 备注

    private boolean isEditing = false;// 购物车编辑框,true表示 显示文本框,false,表示显示文本


    /**
     * 购物车中的选中标志
     */
    private boolean isChildSelected = false;

    /**
     * 表示这个商品的穿搭的数量, 也就是套餐的个数..
     */
    private int selectsize = 0;

    /**
     * The name has three s's, matching the field; setAddresss is its pair.
     */
    public AddressBean getAddresss() {
        return addresss;
    }

    public String getArea() {
        return area;
    }

    public int getBegin() {
        return begin;
    }

    public int getClazz() {
        return clazz;
    }

    public String getClient() {
        return client;
    }

    public int getCreated() {
        return created;
    }

    public int getCredits() {
        return credits;
    }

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

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getModule() {
        return module;
    }

    public int getNumber() {
        return number;
    }

    public String getPicture() {
        return picture;
    }

    public String getPlatform() {
        return platform;
    }

    public double getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public int getRest() {
        return rest;
    }

    public int getSelectsize() {
        return selectsize;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public int getVisible() {
        return visible;
    }

    public double getWeight() {
        return weight;
    }

    public boolean isChildSelected() {
        return isChildSelected;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setAddresss(AddressBean addresss) {
        this.addresss = addresss;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    /**
     * The setter drops the "is" prefix, so bean-style tools see the property as childSelected,
     * read through isChildSelected().
     */
    public void setChildSelected(boolean childSelected) {
        isChildSelected = childSelected;
    }

    public void setClazz(int clazz) {
        this.clazz = clazz;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * The setter drops the "is" prefix, so the bean property is editing, read through isEditing().
     */
    public void setEditing(boolean editing) {
        isEditing = editing;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    /**
     * No range check: it starts at 0, and any int passed in is stored.
     */
    public void setSelectsize(int selectsize) {
        this.selectsize = selectsize;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Fields print in declaration order except addresss, which comes last; serialVersionUID is
        // static and is left out.
        return "GoodsBean{" +
                "area='" + area + '\'' +
                ", begin=" + begin +
                ", clazz=" + clazz +
                ", client='" + client + '\'' +
                ", created=" + created +
                ", credits=" + credits +
                ", detail='" + detail + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", enTitle='" + enTitle + '\'' +
                ", end=" + end +
                ", exchange='" + exchange + '\'' +
                ", fire=" + fire +
                ", frequency=" + frequency +
                ", icon='" + icon + '\'' +
                ", id='" + id + '\'' +
                ", module='" + module + '\'' +
                ", number=" + number +
                ", picture='" + picture + '\'' +
                ", platform='" + platform + '\'' +
                ", price=" + price +
                ", rest=" + rest +
                ", title='" + title + '\'' +
                ", total=" + total +
                ", visible=" + visible +
                ", weight=" + weight +
                ", summary='" + summary + '\'' +
                ", level='" + level + '\'' +
                ", remark='" + remark + '\'' +
                ", isEditing=" + isEditing +
                ", isChildSelected=" + isChildSelected +
                ", selectsize=" + selectsize +
                ", addresss=" + addresss +
                '}';
    }
}
