/*
 * Holds one feed entry as plain strings and ints, plus two derived values. parseVoteJson reads
 * vote_option_json with a Gson instance the caller supplies and stores the result in voteList.
 * setRstagTitlesBeanList stores the tag list and rebuilds rsTagsIds from its ids. voteList stays
 * null until parseVoteJson or setVoteList runs, and a later setVote_option_json does not refresh
 * it, so set the JSON first and parse after.
 */
package com.evvirel.iplaymtg.news.bean;

import android.text.TextUtils;

import com.evvirel.iplaymtg.bbs.bean.Vote;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util3.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedTagBean {
    private String content;
    private String cover;
    private String deck_info_json;
    private int id;
    private String imgs;
    /**
     * Like reply_num, this is kept as a string, unlike the int counts in HotBean.
     */
    private String like_num;
    private int remuneration_created;
    private String reply_num;
    private String source_id;
    private String style;
    private String tag_json;
    private String title;
    private int type;
    private String url;
    private String video_url;
    private String vote_option_json;
    /**
     * Filled only by parseVoteJson or setVoteList, and null before either runs.
     */
    private List<Vote> voteList;

    /**
     * Starts as an empty string, so getRsTagsIds returns "" rather than null until something sets
     * it.
     */
    private String rsTagsIds = "";//深度标签ID拼接生成的String
    private List<RstagTitlesBean> rstagTitlesBeanList;//深度标签List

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

    public String getLike_num() {
        return like_num;
    }

    public int getRemuneration_created() {
        return remuneration_created;
    }

    public String getReply_num() {
        return reply_num;
    }

    public String getRsTagsIds() {
        return rsTagsIds;
    }

    public List<RstagTitlesBean> getRstagTitlesBeanList() {
        return rstagTitlesBeanList;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getStyle() {
        return style;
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
     * A null or empty vote_option_json gives an empty list, not null, so callers can iterate
     * voteList right after this call. The anonymous TypeToken subclass keeps the ArrayList<Vote>
     * element type at runtime, which Gson needs to build Vote objects.
     */
    public void parseVoteJson(Gson mGson) {
        if (!TextUtils.isEmpty(vote_option_json))
            voteList = mGson.fromJson(vote_option_json, new TypeToken<ArrayList<Vote>>(){}.getType());
        else voteList = new ArrayList<>();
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

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public void setRemuneration_created(int remuneration_created) {
        this.remuneration_created = remuneration_created;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    /**
     * Setting this directly skips the id joining in setRstagTitlesBeanList, so the two values can
     * disagree.
     */
    public void setRsTagsIds(String rsTagsIds) {
        this.rsTagsIds = rsTagsIds;
    }

    /**
     * When EmptyUtils reports the list as empty, rsTagsIds keeps whatever it held before; it is
     * not reset to "".
     */
    public void setRstagTitlesBeanList(List<RstagTitlesBean> rstagTitlesBeanList) {
        this.rstagTitlesBeanList = rstagTitlesBeanList;
        //深度标签List拼接成"[id,id,...]"形式的String
        if (!EmptyUtils.isEmptyList(rstagTitlesBeanList)) {
            StringBuilder sb = new StringBuilder();
            // Each id is followed by a comma, so ids 3 and 7 build "3,7,".
            for (RstagTitlesBean titlesBean : rstagTitlesBeanList)
                sb.append(titlesBean.getId()).append(",");
            // Dropping the last character removes the trailing comma, so "3,7," becomes "[3,7]".
            // The list is non-empty here, so the builder holds at least one comma and the cut
            // length is never negative.
            rsTagsIds = "[" + sb.toString().substring(0, sb.length() - 1) + "]";
        }
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public void setStyle(String style) {
        this.style = style;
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


}
