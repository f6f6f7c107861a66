package com.evvirel.iplaymtg.act.rxBean;

/**
 * The bonus of an event, shown once the part of the cards is collected.
 */
public class BonusBean {
    private String desc;
    private String img;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
