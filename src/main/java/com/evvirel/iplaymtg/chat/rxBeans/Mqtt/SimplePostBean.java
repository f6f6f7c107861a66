/*
 * One shape serves a post, a comment and a reply alike, so TopicBean can hold all three; each
 * field has a plain getter and setter with no checks.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

import java.util.List;

/**
 * A post or comment as shown in a reply notice. atUsers is the JSON of a list of AtUserBean; created is in seconds.
 */
public class SimplePostBean {
    private int id;
    private String title;
    private String content;
    /**
     * imgs is one String kept beside the single img, and nothing here splits it into images.
     */
    private String imgs;
    private int typee;
    private int receiverId;
    /**
     * The only list field; it stays null, not empty, when unset.
     */
    private List<Integer> tags_data;
    /**
     * Kept as raw text; getAtUsers returns it unparsed.
     */
    private String atUsers;
    /**
     * As an int, it tops out at 2147483647 seconds, about 68 years after its zero point.
     */
    private int created;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getTypee() {
        return typee;
    }

    public void setTypee(int typee) {
        this.typee = typee;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public List<Integer> getTags_data() {
        return tags_data;
    }

    public void setTags_data(List<Integer> tags_data) {
        this.tags_data = tags_data;
    }

    public String getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(String atUsers) {
        this.atUsers = atUsers;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
