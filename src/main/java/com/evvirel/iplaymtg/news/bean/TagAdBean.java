/*
 * Holds one ad record as plain fields: dates, counters, size, image and icon strings, a jump
 * target, module and position strings, and show settings. Every field has a matching getter and
 * setter, and the class does no parsing, checking or conversion. Ints default to 0 and strings to
 * null when never set. Callers must therefore do any date handling, image selection or visibility
 * filtering themselves.
 */
package com.evvirel.iplaymtg.news.bean;

public class TagAdBean {
    /**
     * beginDate, endDate and created are plain ints, not Date or long values, so any conversion to
     * a time happens outside this class.
     */
    private int beginDate;
    /**
     * clickNumber and showNumber are stored counts, and nothing here increments them.
     */
    private int clickNumber;
    private int created;
    private int creator;
    /**
     * Kept as an unparsed string, and its format is not read here.
     */
    private String data;
    private int endDate;
    /**
     * width and height are plain ints and default to 0, so a caller computing an aspect ratio must
     * guard against dividing by zero height.
     */
    private int height;
    private String icon;
    private String iconTitle;
    private int id;
    private String img;
    /**
     * img, imgX and imgX2 are separate strings, and this class never picks one of them.
     */
    private String imgX;
    private String imgX2;
    /**
     * A single String despite the plural name, so any splitting into several images is left to
     * callers.
     */
    private String imgs;
    /**
     * jump and url are stored side by side, and nothing here decides which one is used.
     */
    private String jump;
    private String mallItemModule;
    private String module;
    /**
     * Held as a String rather than a number, so callers that need an index must convert it.
     */
    private String position;
    private String remark;
    private String resID;
    /**
     * showIndex, showNumber and showTime are plain ints with no range checks.
     */
    private int showIndex;
    private String showName;
    private int showNumber;
    private int showTime;
    private String style;
    private String system;
    private String title;
    private String type;
    private String url;
    /**
     * An int, not a boolean, so callers compare it against whatever values they expect.
     */
    private int visible;
    /**
     * weight defaults to 0 like the other ints, and no ordering by weight happens here.
     */
    private int weight;
    private int width;

    public int getBeginDate() {
        return beginDate;
    }

    public int getClickNumber() {
        return clickNumber;
    }

    public int getCreated() {
        return created;
    }

    public int getCreator() {
        return creator;
    }

    public String getData() {
        return data;
    }

    public int getEndDate() {
        return endDate;
    }

    public int getHeight() {
        return height;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getImgX() {
        return imgX;
    }

    public String getImgX2() {
        return imgX2;
    }

    public String getImgs() {
        return imgs;
    }

    public String getJump() {
        return jump;
    }

    public String getMallItemModule() {
        return mallItemModule;
    }

    public String getModule() {
        return module;
    }

    public String getPosition() {
        return position;
    }

    public String getRemark() {
        return remark;
    }

    public String getResID() {
        return resID;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public String getShowName() {
        return showName;
    }

    public int getShowNumber() {
        return showNumber;
    }

    public int getShowTime() {
        return showTime;
    }

    public String getStyle() {
        return style;
    }

    public String getSystem() {
        return system;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getVisible() {
        return visible;
    }

    public int getWeight() {
        return weight;
    }

    public int getWidth() {
        return width;
    }

    public void setBeginDate(int beginDate) {
        this.beginDate = beginDate;
    }

    public void setClickNumber(int clickNumber) {
        this.clickNumber = clickNumber;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgX(String imgX) {
        this.imgX = imgX;
    }

    public void setImgX2(String imgX2) {
        this.imgX2 = imgX2;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setMallItemModule(String mallItemModule) {
        this.mallItemModule = mallItemModule;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
