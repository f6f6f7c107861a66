/*
 * Describes one tab with an id, title, three int module values, background images for day, night
 * and a community day view, and two flags. It also keeps a raw custom module JSON string and a
 * list of SeedInfoBean sub-tags. The class is Serializable and has no logic beyond its accessors.
 */
package com.evvirel.iplaymtg.news.bean;

import java.io.Serializable;
import java.util.List;

public class SeedTabBean implements Serializable {
    private int    id;
    /**
     * Starts empty rather than null, so getTitle returns a String unless a setter stores null.
     */
    private String title      = "";
    private int    feed_module;
    /**
     * feed_module, post_module and tool_module are plain ints that default to 0, and this class
     * gives no meaning to any particular value.
     */
    private int    post_module;
    private int    tool_module;
    /**
     * Kept as an unparsed string, and nothing in this class turns it into objects.
     */
    private String custom_module_json;
    private String bg_img;
    private String night_bg_img;
    private String community_day_bg_img;
    /**
     * Both flags default to false, and their getters use the is prefix: isFollow and isFeed_top.
     */
    private boolean        follow;
    private boolean        feed_top;
    /**
     * Null until set, so callers must handle a tab that has no sub-tag list.
     */
    private List<SeedInfoBean> sub_tag_list;

    public String getBg_img() {
        return bg_img;
    }

    public String getCommunity_day_bg_img() {
        return community_day_bg_img;
    }

    public String getCustom_module_json() {
        return custom_module_json;
    }

    public int getFeed_module() {
        return feed_module;
    }

    public int getId() {
        return id;
    }

    public String getNight_bg_img() {
        return night_bg_img;
    }

    public int getPost_module() {
        return post_module;
    }

    public List<SeedInfoBean> getSub_tag_list() {
        return sub_tag_list;
    }

    public String getTitle() {
        return title;
    }

    public int getTool_module() {
        return tool_module;
    }

    public boolean isFeed_top() {
        return feed_top;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public void setCommunity_day_bg_img(String community_day_bg_img) {
        this.community_day_bg_img = community_day_bg_img;
    }

    public void setCustom_module_json(String custom_module_json) {
        this.custom_module_json = custom_module_json;
    }

    public void setFeed_module(int feed_module) {
        this.feed_module = feed_module;
    }

    public void setFeed_top(boolean feed_top) {
        this.feed_top = feed_top;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNight_bg_img(String night_bg_img) {
        this.night_bg_img = night_bg_img;
    }

    public void setPost_module(int post_module) {
        this.post_module = post_module;
    }

    public void setSub_tag_list(List<SeedInfoBean> sub_tag_list) {
        this.sub_tag_list = sub_tag_list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTool_module(int tool_module) {
        this.tool_module = tool_module;
    }
}
