/*
 * Carries the settings of one advertisement entry: display name, type, style, timing and position
 * values, image and media strings, a jump target, and click and show counters. Every field is
 * private, with a matching getter and setter that store and return the value as is, with no checks
 * or derived values. No constructor is declared, so numbers start at 0 and strings at null until
 * they are set.
 */
package com.evvirel.iplaymtg.user.bean;

/**
 * No equals or hashCode is declared, so two instances with the same values are still different
 * keys in a HashMap or HashSet.
 */
public class GTAdBean {
    /**
     * clickNumber and showNumber are stored as int, so any value above 2147483647 cannot be held.
     */
    private int clickNumber;
    private String showName;
    private String type;
    private int creator;
    private String style;
    private int showIndex;
    /**
     * visible is an int rather than a boolean, so callers test it against numbers; this class
     * gives none of those numbers a meaning.
     */
    private int visible;
    /**
     * beginDate, endDate and created are plain ints; nothing here requires beginDate to come
     * before endDate.
     */
    private int endDate;
    private int created;
    private int beginDate;
    /**
     * width and height are separate ints with no link to the image strings below; an unset value
     * reads as 0.
     */
    private int width;
    private int id;
    private int height;
    private int weight;
    private String system;
    private int showNumber;
    /**
     * img, imgX, imgX2 and imgs are four independent strings; setting one leaves the others
     * unchanged.
     */
    private String imgX2;
    private String imgX;
    private String img;
    private String module;
    private int showTime;
    /**
     * jump, url and video are stored as given; this class neither parses nor checks them.
     */
    private String jump;
    private String position;
    private String title;
    private String remark;
    private String imgs;
    private String url;
    private String video;


    /**
     * The getters return fields directly, so String values come back as the same references that
     * were set.
     */
    public int getClickNumber() {
        return clickNumber;
    }

    public String getShowName() {
        return showName;
    }

    public String getType() {
        return type;
    }

    public int getCreator() {
        return creator;
    }

    public String getStyle() {
        return style;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public int getVisible() {
        return visible;
    }

    public int getEndDate() {
        return endDate;
    }

    public int getCreated() {
        return created;
    }

    public int getBeginDate() {
        return beginDate;
    }

    public int getWidth() {
        return width;
    }

    public int getId() {
        return id;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public String getSystem() {
        return system;
    }

    public int getShowNumber() {
        return showNumber;
    }

    public String getImgX2() {
        return imgX2;
    }

    public String getImgX() {
        return imgX;
    }

    public String getImg() {
        return img;
    }

    public String getModule() {
        return module;
    }

    public int getShowTime() {
        return showTime;
    }

    public String getJump() {
        return jump;
    }

    public String getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getImgs() {
        return imgs;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo() {
        return video;
    }


    /**
     * The setters accept any value, including null strings and negative numbers, and overwrite the
     * previous value.
     */
    public void setClickNumber(int clickNumber) {
        this.clickNumber = clickNumber;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setBeginDate(int beginDate) {
        this.beginDate = beginDate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
    }

    public void setImgX2(String imgX2) {
        this.imgX2 = imgX2;
    }

    public void setImgX(String imgX) {
        this.imgX = imgX;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(String video) {
        this.video = video;
    }

}
