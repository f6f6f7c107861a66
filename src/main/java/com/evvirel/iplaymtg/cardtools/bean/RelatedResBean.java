/*
 * Holds one related resource entry: ids, type strings, a title, a link and a created value. It is
 * Serializable, so it can be passed through Java serialization.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.io.Serializable;

/**
 * @Description: 相关的攻略信息体
 */
public class RelatedResBean implements Serializable {

    private int did;
    private String resType;
    private String title;
    private String res;
    private String link;
    private int created;
    private String deckType;
    private int id;

    public int getCreated() {
        return created;
    }

    public String getDeckType() {
        return deckType;
    }

    public int getDid() {
        return did;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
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

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDeckType(String deckType) {
        this.deckType = deckType;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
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
