/*
 * Describes one goods item with text, image and colour strings, numeric values such as fire, day,
 * weight and endTime, and boolean state flags such as chose, unlock, permanent and priceless. Each
 * field has a plain accessor pair that stores and returns the value unchanged. No method derives
 * one field from another, so keeping them consistent is up to the code that sets them.
 */
package com.evvirel.iplaymtg.user.bean;

public class GoodsBean {
    private String title;
    private String description;
    private String info;
    private String typee;
    private int id;
    private boolean chose;
    /**
     * unlock and isNetUnLock are two separate flags; neither setter touches the other.
     */
    private boolean unlock;
    private int visible;
    private String img;
    private int day;
    private int fire;
    private String requirement;
    /**
     * endTime is a long while day and fire are ints, so only endTime can hold values beyond
     * 2147483647.
     */
    private long endTime;
    private boolean permanent;
    private String reward;
    private String innerLink;
    /**
     * The field is named isNetUnLock, but the accessors are isNetUnLock() and setNetUnLock(), so
     * JavaBeans introspection sees a property named netUnLock while a field-based mapper sees
     * isNetUnLock.
     */
    private boolean isNetUnLock;
    /**
     * defaultChose is an int kept apart from the boolean chose; setting one does not change the
     * other.
     */
    private int defaultChose;
    private int weight;
    private String color;
    private boolean priceless;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * The accessors follow the field name typee, so the bean property is typee, not type.
     */
    public String getTypee() {
        return typee;
    }

    public void setTypee(String typee) {
        this.typee = typee;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getFire() {
        return fire;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getInnerLink() {
        return innerLink;
    }

    public void setInnerLink(String innerLink) {
        this.innerLink = innerLink;
    }

    public boolean isNetUnLock() {
        return isNetUnLock;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this qualifier.
     */
    public void setNetUnLock(boolean netUnLock) {
        isNetUnLock = netUnLock;
    }

    public int getDefaultChose() {
        return defaultChose;
    }

    public void setDefaultChose(int defaultChose) {
        this.defaultChose = defaultChose;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isPriceless() {
        return priceless;
    }

    public void setPriceless(boolean priceless) {
        this.priceless = priceless;
    }
}
