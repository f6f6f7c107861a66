/*
 * Holds one resource entry as nine private fields, each with a public getter and setter and no
 * other logic. The class declares no superclass.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class CalriNiaRelatedRes {

    private String cardType;

    /**
     * cid and id are separate ints, and nothing here ties cid to any card object. Both read 0
     * until set.
     */
    private int cid;

    private int created;

    private int id;

    /**
     * img, res, title, cardType and resType are stored exactly as given, and no format is checked.
     */
    private String img;

    /**
     * reply is an int with no lower bound enforced, so a negative value is kept.
     */
    private int reply;

    private String res;

    private String resType;

    private String title;

    public String getCardType() {
        return cardType;
    }

    public int getCid() {
        return cid;
    }

    public int getCreated() {
        return created;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getReply() {
        return reply;
    }

    public String getRes() {
        return res;
    }

    public String getResType() {
        return resType;
    }

    public String getTitle() {
        return title;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    /**
     * created is stored unchanged, and nothing here converts or compares it.
     */
    public void setCreated(int created) {
        this.created = created;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
