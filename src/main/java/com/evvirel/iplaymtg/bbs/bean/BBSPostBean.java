/*
 * Carries one post as private fields, each with a getter that returns it and a setter that assigns
 * it. Nothing is validated or derived. Many values sit in more than one field, often a @Deprecated
 * camelCase field beside an underscore-named one, and sometimes with a separate string such as
 * at_users_json beside a typed list. Every setter writes only its own field, so the copies never
 * sync and a reader must use the field the producer filled. A few fields have non-zero or non-null
 * initializers, so a fresh instance is not all nulls and zeros.
 */
package com.evvirel.iplaymtg.bbs.bean;

import com.evvirel.iplaymtg.news.bean.AtUserBean;
import com.evvirel.iplaymtg.news.bean.TagDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BBSPostBean implements Serializable {
    /**
     * 匿名
     **/
    private int anonymous;

    /**
     * Three separate fields hold at-user data: this string, the at_users list and the
     * at_users_json string. None is filled from another, so a bean may carry any one of them while
     * the others stay null.
     */
    @Deprecated
    private String atUsers;
    private List<AtUserBean> at_users;
    private String at_users_json;
    private boolean author_delete;
    private int ban_comment;
    @Deprecated
    private int clazz;
    private String client;
    private int close_comment;
    private boolean collected;
    /**
     * Starts as an empty string, as do imgs, title, video_url and the deprecated simpleContent, so
     * their getters return "" on a fresh bean while cover, description and simple_content return
     * null. The setters store whatever they receive, including null, and nothing restores the
     * empty default afterwards.
     */
    private String content = "";
    private CopyRightBean copyright;
    /*** cover 封面*/
    private String cover;
    /**
     * created and created_at are independent ints with their own accessors. Setting one leaves the
     * other at 0, so callers must read whichever one was filled.
     */
    private int created;
    private int created_at;

    @Deprecated
    private String deckInfo;

    /**
     * Kept apart from the deprecated deckInfo string; each is changed only by its own setter.
     */
    private String deck_info_json;
    private String description;
    @Deprecated
    private int feed;
    private int feed_created;
    private int fire_number;
    /**
     * hate_num, the deprecated hates and hates_number are three unrelated ints, so setHate_num(3)
     * still leaves getHates_number() at 0 on a fresh bean. The same split holds for like_num,
     * likes and likes_number, and for reply, reply_num and reply_number.
     */
    private int hate_num;
    @Deprecated
    private int hates;

    private int hates_number;
    /*** id 发帖子ID*/
    private int id;
    private String imgs = "";
    private String iphome;
    /**
     * Its accessors are named isManager() and setManager(boolean), so JavaBeans introspection
     * reports a property called manager, not isManager.
     */
    private boolean isManager;
    private int is_comment;
    /**
     * Both is_visible and visible start at 1 rather than 0, so a bean whose value is never set
     * reports 1 from either getter. BBSSimpleBean's is_visible has no initializer and starts at 0.
     */
    private int is_visible = 1;
    @Deprecated
    private String jump;
    private int like_num;
    @Deprecated
    private int likes;

    private int likes_number;
    private String link_json;
    private String mina_share_image;

    /*** moduleId 发帖版块*/
    private int module_id;

    private int post_id;
    private int post_type;

    /**
     * receiverId and receiver_id, like receiverName and receiver_name, are separate fields with
     * separate accessors; setReceiverId(5) leaves getReceiver_id() at 0.
     */
    private int receiverId;
    private int receiver_id;
    private String receiverName;
    private String receiver_name;
    @Deprecated
    private float remuneration;
    private int remuneration_created;
    @Deprecated
    private int replied;
    @Deprecated
    private int reply;
    private int reply_num;
    private int reply_number;
    /**
     * Declared as a raw List, so the element type is not checked at compile time. Callers must
     * cast each element, and a wrong cast fails with ClassCastException only when that element is
     * read.
     */
    private List reward_fire_rank;
    private int reward_fire_total;
    private int rs_feed_created;
    @Deprecated
    private String rstagtitles;
    @Deprecated
    private int rsfeed;
    @Deprecated
    private int seedId;
    @Deprecated
    private String simpleContent = "";
    /**
     * Starts null while the deprecated simpleContent starts as "", so on a fresh bean
     * getSimple_content() returns null and getSimpleContent() returns "".
     */
    private String simple_content;
    private int source_id;
    private int source_type;
    private int steam_wishlist_status;
    private List<TagDataBean> tags_data;
    @Deprecated
    private String thumbnail;
    /*** title 标题*/
    private String title = "";
    /*** top 是否置顶*/
    private int top = -1;
    @Deprecated
    private int topicId;
    @Deprecated
    private String topicTitle;
    @Deprecated
    private int typee;
    @Deprecated
    private int updated = 0;
    private String username;
    @Deprecated
    private int userId;
    private String video_url = "";
    /*** visible 可见*/
    private int visible = 1;
    private String vote_json;
    /**
     * vote_option starts null while the deprecated voteOptions starts as an empty ArrayList, so
     * only getVoteOptions() is non-null on a fresh bean; vote_json is a third, separate string.
     */
    private List<Vote> vote_option;
    @Deprecated
    private List<Vote> voteOptions = new ArrayList<>();

    private boolean expand;

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    @Deprecated
    public String getAtUsers() {
        return atUsers;
    }

    @Deprecated
    public void setAtUsers(String atUsers) {
        this.atUsers = atUsers;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * bean. The setter likewise keeps the caller's list, and every list getter here behaves the
     * same way.
     */
    public List<AtUserBean> getAt_users() {
        return at_users;
    }

    public void setAt_users(List<AtUserBean> at_users) {
        this.at_users = at_users;
    }

    public String getAt_users_json() {
        return at_users_json;
    }

    public void setAt_users_json(String at_users_json) {
        this.at_users_json = at_users_json;
    }

    public boolean isAuthor_delete() {
        return author_delete;
    }

    public void setAuthor_delete(boolean author_delete) {
        this.author_delete = author_delete;
    }

    public int getBan_comment() {
        return ban_comment;
    }

    public void setBan_comment(int ban_comment) {
        this.ban_comment = ban_comment;
    }

    @Deprecated
    public int getClazz() {
        return clazz;
    }

    @Deprecated
    public void setClazz(int clazz) {
        this.clazz = clazz;
    }

    @Deprecated
    public String getClient() {
        return client;
    }

    @Deprecated
    public void setClient(String client) {
        this.client = client;
    }

    public int getClose_comment() {
        return close_comment;
    }

    public void setClose_comment(int close_comment) {
        this.close_comment = close_comment;
    }

    @Deprecated
    public boolean isCollected() {
        return collected;
    }

    @Deprecated
    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CopyRightBean getCopyright() {
        return copyright;
    }

    public void setCopyright(CopyRightBean copyright) {
        this.copyright = copyright;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    @Deprecated
    public String getDeckInfo() {
        return deckInfo;
    }

    @Deprecated
    public void setDeckInfo(String deckInfo) {
        this.deckInfo = deckInfo;
    }

    public String getDeck_info_json() {
        return deck_info_json;
    }

    public void setDeck_info_json(String deck_info_json) {
        this.deck_info_json = deck_info_json;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Deprecated
    public int getFeed() {
        return feed;
    }

    @Deprecated
    public void setFeed(int feed) {
        this.feed = feed;
    }

    public int getFeed_created() {
        return feed_created;
    }

    public void setFeed_created(int feed_created) {
        this.feed_created = feed_created;
    }

    public int getFire_number() {
        return fire_number;
    }

    public void setFire_number(int fire_number) {
        this.fire_number = fire_number;
    }

    public int getHate_num() {
        return hate_num;
    }

    public void setHate_num(int hate_num) {
        this.hate_num = hate_num;
    }

    @Deprecated
    public int getHates() {
        return hates;
    }

    @Deprecated
    public void setHates(int hates) {
        this.hates = hates;
    }

    public int getHates_number() {
        return hates_number;
    }

    public void setHates_number(int hates_number) {
        this.hates_number = hates_number;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getIphome() {
        return iphome;
    }

    public void setIphome(String iphome) {
        this.iphome = iphome;
    }

    @Deprecated
    public boolean isManager() {
        return isManager;
    }

    @Deprecated
    public void setManager(boolean manager) {
        isManager = manager;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public int getIs_visible() {
        return is_visible;
    }

    public void setIs_visible(int is_visible) {
        this.is_visible = is_visible;
    }

    @Deprecated
    public String getJump() {
        return jump;
    }

    @Deprecated
    public void setJump(String jump) {
        this.jump = jump;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    @Deprecated
    public int getLikes() {
        return likes;
    }

    @Deprecated
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getLikes_number() {
        return likes_number;
    }

    public void setLikes_number(int likes_number) {
        this.likes_number = likes_number;
    }

    public String getLink_json() {
        return link_json;
    }

    public void setLink_json(String link_json) {
        this.link_json = link_json;
    }

    public String getMina_share_image() {
        return mina_share_image;
    }

    public void setMina_share_image(String mina_share_image) {
        this.mina_share_image = mina_share_image;
    }

    public int getModule_id() {
        return module_id;
    }

    public void setModule_id(int module_id) {
        this.module_id = module_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getPost_type() {
        return post_type;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    @Deprecated
    public float getRemuneration() {
        return remuneration;
    }

    @Deprecated
    public void setRemuneration(float remuneration) {
        this.remuneration = remuneration;
    }

    public int getRemuneration_created() {
        return remuneration_created;
    }

    public void setRemuneration_created(int remuneration_created) {
        this.remuneration_created = remuneration_created;
    }

    @Deprecated
    public int getReplied() {
        return replied;
    }

    @Deprecated
    public void setReplied(int replied) {
        this.replied = replied;
    }

    @Deprecated
    public int getReply() {
        return reply;
    }

    @Deprecated
    public void setReply(int reply) {
        this.reply = reply;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public int getReply_number() {
        return reply_number;
    }

    public void setReply_number(int reply_number) {
        this.reply_number = reply_number;
    }

    public List getReward_fire_rank() {
        return reward_fire_rank;
    }

    public void setReward_fire_rank(List reward_fire_rank) {
        this.reward_fire_rank = reward_fire_rank;
    }

    public int getReward_fire_total() {
        return reward_fire_total;
    }

    public void setReward_fire_total(int reward_fire_total) {
        this.reward_fire_total = reward_fire_total;
    }

    public int getRs_feed_created() {
        return rs_feed_created;
    }

    public void setRs_feed_created(int rs_feed_created) {
        this.rs_feed_created = rs_feed_created;
    }

    @Deprecated
    public String getRstagtitles() {
        return rstagtitles;
    }

    @Deprecated
    public void setRstagtitles(String rstagtitles) {
        this.rstagtitles = rstagtitles;
    }

    @Deprecated
    public int getRsfeed() {
        return rsfeed;
    }

    @Deprecated
    public void setRsfeed(int rsfeed) {
        this.rsfeed = rsfeed;
    }

    @Deprecated
    public int getSeedId() {
        return seedId;
    }

    @Deprecated
    public void setSeedId(int seedId) {
        this.seedId = seedId;
    }

    @Deprecated
    public String getSimpleContent() {
        return simpleContent;
    }

    @Deprecated
    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public String getSimple_content() {
        return simple_content;
    }

    public void setSimple_content(String simple_content) {
        this.simple_content = simple_content;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public int getSteam_wishlist_status() {
        return steam_wishlist_status;
    }

    public void setSteam_wishlist_status(int steam_wishlist_status) {
        this.steam_wishlist_status = steam_wishlist_status;
    }

    public List<TagDataBean> getTags_data() {
        return tags_data;
    }

    public void setTags_data(List<TagDataBean> tags_data) {
        this.tags_data = tags_data;
    }

    @Deprecated
    public String getThumbnail() {
        return thumbnail;
    }

    @Deprecated
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns -1 for a bean whose top was never set, because the field starts at -1 rather than 0,
     * so a caller testing for 0 or 1 sees neither.
     */
    @Deprecated
    public int getTop() {
        return top;
    }

    @Deprecated
    public void setTop(int top) {
        this.top = top;
    }

    @Deprecated
    public int getTopicId() {
        return topicId;
    }

    @Deprecated
    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    @Deprecated
    public String getTopicTitle() {
        return topicTitle;
    }

    @Deprecated
    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    @Deprecated
    public int getTypee() {
        return typee;
    }

    @Deprecated
    public void setTypee(int typee) {
        this.typee = typee;
    }

    @Deprecated
    public int getUpdated() {
        return updated;
    }

    @Deprecated
    public void setUpdated(int updated) {
        this.updated = updated;
    }

    @Deprecated
    public String getUsername() {
        return username;
    }

    @Deprecated
    public void setUsername(String username) {
        this.username = username;
    }

    @Deprecated
    public int getUserId() {
        return userId;
    }

    @Deprecated
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getVote_json() {
        return vote_json;
    }

    public void setVote_json(String vote_json) {
        this.vote_json = vote_json;
    }

    public List<Vote> getVote_option() {
        return vote_option;
    }

    public void setVote_option(List<Vote> vote_option) {
        this.vote_option = vote_option;
    }

    /**
     * Returns a non-null empty list on a fresh bean, but after setVoteOptions(null) it returns
     * null.
     */
    @Deprecated
    public List<Vote> getVoteOptions() {
        return voteOptions;
    }

    @Deprecated
    public void setVoteOptions(List<Vote> voteOptions) {
        this.voteOptions = voteOptions;
    }

}
