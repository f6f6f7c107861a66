/*
 * Holds one recommended post and keeps several nested structures as raw JSON strings (tags, deck
 * info, vote options). It builds derived values from them only on request. parseVoteJson turns
 * vote_option_json into voteList using a Gson the caller supplies, so voteList stays null until
 * that method or setVoteList runs. setRstagTitlesBeanList stores the tag list and, when the list
 * is non-empty, rebuilds rsTagsIds as a bracketed, comma-separated list of ids. Several int fields
 * have both int and Integer setters.
 */
package com.evvirel.iplaymtg.news.bean;

import android.text.TextUtils;

import com.evvirel.iplaymtg.bbs.bean.Vote;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util3.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class RsFeedRecommendBean {

    private int id;
    private int rs_feed_created;
    private int replied;
    private String content;
    private String cover;
    private String imgs;
    private String url;
    private String title;
    private int type;
    private String tag_json;
    private int remuneration_created;
    private String video_url;
    private String deck_info_json;
    private String vote_option_json;
    private List<RstagTitlesBean> rstagTitlesBeanList;
    /**
     * Starts as "", so getRsTagsIds returns an empty string until setRstagTitlesBeanList receives
     * a non-empty list or setRsTagsIds is called.
     */
    private String rsTagsIds = "";
    private int reply_num;
    private int like_num;

    /**
     * Stays null until parseVoteJson or setVoteList runs, so callers should run parseVoteJson
     * before reading getVoteList.
     */
    private List<Vote> voteList;

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getDeck_info_json() {
        return deck_info_json;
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

    public int getRemuneration_created() {
        return remuneration_created;
    }

    public int getReplied() {
        return replied;
    }

    public int getReply_num() {
        return reply_num;
    }

    public String getRsTagsIds() {
        return rsTagsIds;
    }

    public int getRs_feed_created() {
        return rs_feed_created;
    }

    public List<RstagTitlesBean> getRstagTitlesBeanList() {
        return rstagTitlesBeanList;
    }

    public String getTag_json() {
        return tag_json;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the int field boxed as an Integer, so the result is never null.
     */
    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public List<Vote> getVoteList() {
        return voteList;
    }

    public String getVote_option_json() {
        return vote_option_json;
    }

    /**
     * Needs a non-null Gson only when vote_option_json is non-empty; otherwise gson is never
     * touched. A null or empty string yields a fresh empty list rather than null.
     */
    public void parseVoteJson(Gson gson) {
        if(!TextUtils.isEmpty(vote_option_json)) {
            // The anonymous TypeToken subclass keeps the ArrayList<Vote> type past erasure so that
            // Gson builds Vote objects. If Gson throws on malformed JSON, the assignment never
            // happens and voteList keeps its old value.
            voteList = gson.fromJson(vote_option_json, new TypeToken<ArrayList<Vote>>(){}.getType());
        } else {
            voteList = new ArrayList<>();
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDeck_info_json(String deck_info_json) {
        this.deck_info_json = deck_info_json;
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

    public void setRemuneration_created(int remuneration_created) {
        this.remuneration_created = remuneration_created;
    }

    public void setReplied(int replied) {
        this.replied = replied;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public void setRsTagsIds(String rsTagsIds) {
        this.rsTagsIds = rsTagsIds;
    }

    public void setRs_feed_created(int rs_feed_created) {
        this.rs_feed_created = rs_feed_created;
    }

    public void setRstagTitlesBeanList(List<RstagTitlesBean> rstagTitlesBeanList) {
        this.rstagTitlesBeanList = rstagTitlesBeanList;
        // When the list counts as empty, rsTagsIds is left as it was, so it can still hold ids
        // from an earlier list.
        if(EmptyUtils.isEmptyList(rstagTitlesBeanList)) {
            return;
        }

        StringBuilder tag_ids = new StringBuilder();
        for(RstagTitlesBean bean : rstagTitlesBeanList) {
            tag_ids.append(bean.getId()).append(",");
        }

        // The loop leaves a trailing comma, which substring drops: ids 3 and 17 build "3,17," and
        // then "[3,17]", and a single id 5 gives "[5]".
        rsTagsIds = "[" + tag_ids.toString().substring(0, tag_ids.length() - 1) + "]";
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

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVoteList(List<Vote> voteList) {
        this.voteList = voteList;
    }

    public void setVote_option_json(String vote_option_json) {
        this.vote_option_json = vote_option_json;
    }

    /**
     * The Integer overloads of setRemuneration_created, setReply_num and setType unbox their
     * argument, so passing null throws NullPointerException; a call with a plain int picks the int
     * overload.
     */
    public void setRemuneration_created(Integer remuneration_created) {
        this.remuneration_created = remuneration_created;
    }

    public void setReply_num(Integer reply_num) {
        this.reply_num = reply_num;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
