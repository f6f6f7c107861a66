/*
 * Holds one hot-list entry with its counts as ints and its JSON-named fields as raw strings that
 * nothing here parses. toString prints every field on one line, quoting the strings and leaving
 * the numbers bare.
 */
package com.evvirel.iplaymtg.news.bean;

public class HotBean {

    private String content;
    private String cover;
    private String dev_info_json;
    private int id;
    private String imgs;
    /**
     * Unlike FeedTagBean, the like and reply counts are ints here, so an unset value reads 0.
     */
    private int like_num;
    private int reply_num;
    private String tag_json;
    private String title;
    /**
     * Stored as a bare int with no range check.
     */
    private int type; //内容类型
    private String url;
    private String vote_option_json;


    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getDev_info_json() {
        return dev_info_json;
    }

    public int getId() {
        return id;
    }

    public String getImgs() {
        return imgs;
    }

    public int getLike_num() {
        return like_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public String getTag_json() {
        return tag_json;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVote_option_json() {
        return vote_option_json;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDev_info_json(String dev_info_json) {
        this.dev_info_json = dev_info_json;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public void setTag_json(String tag_json) {
        this.tag_json = tag_json;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVote_option_json(String vote_option_json) {
        this.vote_option_json = vote_option_json;
    }

    /**
     * Prints in a fixed order that differs from the field order: id, title, type, content,
     * tag_json, imgs, cover, reply_num, like_num, dev_info_json, vote_option_json, url.
     */
    @Override
    public String toString() {
        // Null strings print inside the quotes, so id 5 with no title yields HotBean{id=5,
        // title='null', ...}.
        return "HotBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", tag_json='" + tag_json + '\'' +
                ", imgs='" + imgs + '\'' +
                ", cover='" + cover + '\'' +
                ", reply_num=" + reply_num +
                ", like_num=" + like_num +
                ", dev_info_json='" + dev_info_json + '\'' +
                ", vote_option_json='" + vote_option_json + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
