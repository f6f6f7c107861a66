/*
 * Describes one notice entry with an integer id, creation time and read flag, plus six string
 * fields, all exposed through plain getters and setters and a toString that lists all nine.
 */
package com.evvirel.iplaymtg.newshop.bean;

public class ShopNoticeBean {

    private int id;
    private String title;
    private String content;
    /**
     * Held as a 32-bit int, so no value above 2147483647 can be stored here; unset, it reads 0.
     */
    private int created_at;
    /**
     * An int rather than a boolean, so this class puts no limit on which values appear; unset, it
     * is 0.
     */
    private int is_read;
    private String link_url;
    private String img;
    private String order_id;
    /**
     * The field is spelled racking_number and its accessors use the same spelling, so anything
     * matching on the name must use it exactly as written.
     */
    private String racking_number;

    public String getContent() {
        return content;
    }

    public int getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getRacking_number() {
        return racking_number;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setRacking_number(String racking_number) {
        this.racking_number = racking_number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Numbers print bare and strings in single quotes, with unset strings shown as 'null'.
        return "ShopNoticeBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", created_at=" + created_at +
                ", is_read=" + is_read +
                ", link_url='" + link_url + '\'' +
                ", img='" + img + '\'' +
                ", order_id='" + order_id + '\'' +
                ", racking_number='" + racking_number + '\'' +
                '}';
    }
}
