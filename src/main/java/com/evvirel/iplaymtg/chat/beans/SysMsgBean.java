/*
 * Holds one system message: content, icon, type, link, origin, inner and outer urls, menu id,
 * timestamps, read state, alert flag and user id. It is a plain holder with getters and setters.
 * SysMsgJsonBean carries lists of it for the top and main sections.
 */
package com.evvirel.iplaymtg.chat.beans;

public class SysMsgBean{

    private int id;
    /**
     * menu starts at -1 rather than 0, so a message whose menu was never set can be told apart
     * from a menu with id 0.
     */
    private int menu = -1;
    private String content;
    private String icon;
    private String typee;
    private String link;
    private String origin;
    /**
     * endTime and created are ints while readTime is a long; the code applies no unit conversion
     * between them.
     */
    private int endTime;
    private int created;
    /**
     * The field is named readed, but its accessors are getRead and setRead.
     */
    private int readed;
    private String innerUrl;
    private String outerUrl;
    private int alert;
    private int user;
    /**
     * Starts at 0 until setReadTime is called.
     */
    private long readTime = 0;

    public int getAlert() {
        return alert;
    }

    public String getContent() {
        return content;
    }

    public int getCreated() {
        return created;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getInnerUrl() {
        return innerUrl;
    }

    public String getLink() {
        return link;
    }

    public int getMenu() {
        return menu;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    /**
     * Returns readed as a raw int; no mapping to true or false is applied here.
     */
    public int getRead() {
        return readed;
    }

    public long getReadTime() {
        return readTime;
    }

    public String getTypee() {
        return typee;
    }

    public int getUser() {
        return user;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInnerUrl(String innerUrl) {
        this.innerUrl = innerUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMenu(int menu) {
        this.menu = menu;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    /**
     * Writes the readed field; no check ties it to readTime.
     */
    public void setRead(int read) {
        this.readed = read;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setTypee(String typee) {
        this.typee = typee;
    }

    public void setUser(int user) {
        this.user = user;
    }


}
