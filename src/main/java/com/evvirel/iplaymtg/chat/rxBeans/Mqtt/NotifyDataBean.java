/*
 * Holds one notification record: int ids and flags, a content string, a created time, an innerUrl
 * and a typee string, all behind plain getters and setters.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

public class NotifyDataBean {
    private int id;
    private int seed;
    private String content;
    private int visible;
    private int user;
    /**
     * The explicit 0 matches the default an int field gets anyway, so an unset created reads 0
     * either way.
     */
    private int created = 0;
    private String innerUrl;
    /**
     * Named typee, with getTypee and setTypee, so code reading it by name must use that spelling.
     */
    private String typee;

    public String getContent() {
        return content;
    }

    public int getCreated() {
        return created;
    }

    public int getId() {
        return id;
    }

    public String getInnerUrl() {
        return innerUrl;
    }

    public int getSeed() {
        return seed;
    }

    public String getTypee() {
        return typee;
    }

    public int getUser() {
        return user;
    }

    public int getVisible() {
        return visible;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInnerUrl(String innerUrl) {
        this.innerUrl = innerUrl;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    public void setTypee(String typee) {
        this.typee = typee;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
