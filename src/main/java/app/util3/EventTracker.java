/*
 * Builds named analytics events from screen actions and sends them through TDAnalytics. Most
 * public methods pick an event name from their flags, fill a parameter map and hand it to
 * trackEvent. trackEvent turns every value into text, adds the user or device id under gaeaId and
 * accountId with serverId "1", and tracks the event. trackSimpleEvent sends the same id fields
 * with no other properties. Many methods take a caller-owned HashMap and clear it before filling
 * it, so the caller's map is overwritten and can be reused from one call to the next. The shared
 * instance from getInstance caches the "iplaymtg" SharedPreferences the first time an event is
 * sent.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.thinkingdata.analytics.TDAnalytics;

import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.tool.DeviceToken;
import com.evvirel.iplaymtg.user.bean.MedalsBean;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    /**
     * Created on the first getInstance call and reused by every later caller.
     */
    private static EventTracker instance;
    /**
     * Loaded from the Context of the first event sent, then reused for every later event, so login
     * state and userId are always read from this one file.
     */
    private SharedPreferences preferences;

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }
    /**
     * Fresh map for methods that build their own parameters instead of reusing one passed in by
     * the caller.
     */
    private HashMap<String,Object> newParams(){
        return new HashMap<>();
    }

    /**
     * Maps the post's numeric type to a name: 16 gives "post_question", 17 "post_deck", 15
     * "post_pk", and any other value "post_normal". A null post gives an empty string instead of a
     * type.
     */
    public String postTypeName(BBSPostBean post){
        if(post == null){
            return "";
        } else if(post.getPost_type() == 16){
            return "post_question";
        } else if(post.getPost_type() == 17){
            return "post_deck";
        } else if(post.getPost_type() == 15){
            return "post_pk";
        } else {
            return "post_normal";
        }
    }
    /**
     * isStandalone is an int flag and only 1 counts as true, so 0 and 2 are both sent as false and
     * reach TDAnalytics as the text "false".
     */
    public void trackTopicMoreClick(Context context,int isStandalone){
        HashMap<String,Object> params = newParams();
        params.put("is_standalone", isStandalone == 1);
        trackEvent(context,"tab_news_recommend_topic_more_click",params);
    }

    /**
     * The caller's map is emptied first, so entries from its previous event are not sent again;
     * most methods below follow the same clear-then-fill pattern.
     */
    public void trackSearchHotwordClick(Context context,String word,String type, @NotNull HashMap<String, Object> params){
        params.clear();
        params.put("hotword", word);
        params.put("type", type);
        trackEvent(context,"search_hotword_click",params);
    }

    public void trackNavigationBarClick(Context context,String navName,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("navigation_name", navName);
        trackEvent(context,"click_navigation_bar",params);
    }
    /**
     * Sends only the id fields; isArticle picks the article or the post event name.
     */
    public void trackArticleCommentMoreClick(Context context,boolean isArticle){
        trackSimpleEvent(context, isArticle?"article_comment_more_click":"post_comment_more_click");
    }
    /**
     * A null bean sends nothing. medal_type must be non-null because equals is called on it
     * outside any try block. "name_color" selects the name-color event, "border" the head-frame
     * event, and every other type the badge event; medal_id is sent as text.
     */
    public void trackMedalClick(Context context, MedalsBean bean, @NotNull HashMap<String, Object> params){
        if(bean == null)
            return;
        params.clear();
        params.put("item_id", String.valueOf(bean.medal_id));
        String eventName;
        if(bean.medal_type.equals("name_color")){
            eventName = "item_name_color_click";
        } else if(bean.medal_type.equals("border")){
            eventName = "item_headframe_click";
        } else {
            eventName = "item_badge_click";
        }
        trackEvent(context,eventName,params);
    }
    /**
     * Chooses one of six events from isBbs and sourceType. sourceType must be non-null, since
     * equals runs before trackEvent's try block. For example, isBbs false with "ad" sends
     * tab_news_banner_click with ad_id taken from feedId, while isBbs true with "ad" takes ad_id
     * from sourceId. tag_id and is_standalone go with every branch.
     */
    public void trackTabFeedClick(Context context, String feedId, String sourceType, String sourceId
                                 ,int position,int tagId,int isStandAlone,boolean isBbs){
        HashMap<String, Object> params = newParams();
        params.put("tag_id", String.valueOf(tagId));
        params.put("is_standalone", isStandAlone == 1);
        if(isBbs){
            if(sourceType.equals("top")){
                params.put("source_id",sourceId);
                trackEvent(context,"tab_bbs_top_click",params);
            } else if(sourceType.equals("ad")){
                params.put("ad_id", sourceId);
                params.put("position", String.valueOf(position));
                trackEvent(context,"tab_bbs_banner_click",params);
            } else {
                params.put("source_id",sourceId);
                trackEvent(context,"tab_bbs_click",params);
            }
        } else {
            if(sourceType.equals("ad")){
                params.put("ad_id", feedId);
                params.put("position", String.valueOf(position));
                trackEvent(context,"tab_news_banner_click",params);
            } else if(sourceType.equals("rstag")){
                // A recommended-topic item reports its feedId as target_tag_id and sends no source
                // fields.
                params.put("target_tag_id", feedId);
                trackEvent(context,"tab_news_recommend_topic_click",params);
            } else {
                // Any other source type in the news feed reports all three identifiers.
                params.put("feed_id",feedId);
                params.put("source_id",sourceId);
                params.put("source_type", sourceType);
                trackEvent(context,"tab_news_click",params);
            }
        }
    }
    public void trackCommentEditClick(Context context,boolean isArticle){
        trackSimpleEvent(context, isArticle?"article_comment_edit":"post_comment_edit_click");
    }
    public void trackCommentReplyEditClick(Context context,boolean isArticle){
        trackSimpleEvent(context, isArticle?"article_comment_reply_edit":"post_comment_reply_edit");
    }
    /**
     * isStandAlone is a boxed Boolean, so null is sent as the text "null" after trackEvent's
     * String.valueOf conversion.
     */
    public void trackTabBannerShow(Context context,String tagId,Boolean isStandAlone,String adId
            ,int position,boolean isBbs){
        HashMap<String, Object> params = newParams();
        params.put("tag_id", tagId);
        params.put("is_standalone", isStandAlone);
        params.put("ad_id",adId);
        params.put("position",String.valueOf(position));
        trackEvent(context, isBbs?"tab_bbs_banner_show":"tab_news_banner_show",params);
    }
    /**
     * adFeedPlace is sent as text. ad_info is added only when non-empty, so null and "" both leave
     * the key out. isShow picks the show event over the click event.
     */
    public void trackOtherAds(Context context, String adType, int adFeedPlace
                             ,String adSource, String adId, String adInfo, boolean isShow){
        HashMap<String, Object> params = newParams();
        params.put("ad_type", adType);
        params.put("ad_feed_place", String.valueOf(adFeedPlace));
        params.put("ad_source", adSource);
        params.put("ad_id", adId);
        if(!TextUtils.isEmpty(adInfo)){
            params.put("ad_info", adInfo);
        }
        trackEvent(context,isShow?"other_ads_show":"other_ads_click",params);
    }
    public void trackRelatedTagClick(Context context, String tagId, @NonNull HashMap<String, Object> params){
        params.clear();
        params.put("tag_id", tagId);
        trackEvent(context, "post_related_tag_click",params);
    }
    /**
     * tagIds stays an array here; trackEvent joins it with commas, so {"3","7"} is sent as "3,7".
     */
    public void trackResourceClick(Context context,String type,String place
                        ,String sourceId,String[] tagIds,@NotNull HashMap<String, Object> params){
        params.clear();
        params.put("source_type", type);
        params.put("source_place", place);
        params.put("source_id", sourceId);
        params.put("tag_ids", tagIds);
        trackEvent(context,"resource_click",params);
    }
    /**
     * Articles report only source_id, while posts report post_id and post_type.
     * trackMoreFavoriteClick uses the same split.
     */
    public void trackMoreReportClick(Context context, String id, String type, boolean isArticle, @NonNull HashMap<String, Object> params){
        params.clear();
        if(isArticle){
            params.put("source_id", id);
        } else {
            params.put("post_id", id);
            params.put("post_type", type);
        }
        trackEvent(context, isArticle?"article_more_report_click":"post_more_report_click",params);
    }

    public void trackCommentReportClick(Context context,boolean isArticle){
        trackSimpleEvent(context,isArticle?"article_comment_report_click":"post_comment_report_click");
    }
    /**
     * isDelete picks the delete event over the edit event; both carry the same three fields.
     */
    public void trackPostMoreEdit(Context context,String id, String claze,String operater,boolean isDelete,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("post_id", id);
        params.put("operater", operater);
        params.put("post_type", claze);
        trackEvent(context, isDelete?"post_more_delete_click":"post_more_edit_click",params);
    }
    /**
     * postId and claze are ints turned into text here, and isSuccess stays a Boolean until
     * trackEvent converts it, so all four values arrive as strings.
     */
    public void trackSavePost(Context context,String position,boolean isSuccess,int postId,int claze,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("save_kind",position);
        params.put("is_save_success",isSuccess);
        params.put("post_id",String.valueOf(postId));
        params.put("type",String.valueOf(claze));
        trackEvent(context,"click_save_post",params);
    }
    public void trackVideoSpeedSelect(Context context,String speed,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("rates_speed", speed);
        trackEvent(context,"video_speed_select",params);
    }
    public void trackPostFunctionClick(Context context,String function,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("function", function);
        trackEvent(context,"click_post_function",params);
    }
    public void trackPostMenuPlugClick(Context context,String function,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("plug", function);
        trackEvent(context,"click_post_menu_plug",params);
    }
    /**
     * gaeaId and accountId hold the same id here, and serverId is "1". A name that EmptyUtils
     * reports as empty sends nothing. Any exception is printed and swallowed, for example one from
     * a null context while preferences are not yet cached.
     */
    public void trackSimpleEvent(Context context,String eventName){
        try {
            if(!EmptyUtils.isEmptyString(eventName)){
                HashMap<String,String> paramMap = new HashMap<>();
                // The preferences field is shared with trackEvent, so whichever method runs first
                // loads it and the other reuses it.
                if(preferences == null){
                    preferences = context.getSharedPreferences(
                            "iplaymtg", context.MODE_PRIVATE);
                }
                // logged-in users are identified by user id, others by device id
                String id;
                if(preferences.getBoolean("user_login_state", false)){
                    // A logged-in user with no stored userId is reported as "0".
                    id = String.valueOf(preferences.getInt("userId", 0));
                } else {
                    id = DeviceToken.getOrCreateDeviceId(context);
                }
                paramMap.put("gaeaId",id);
                paramMap.put("accountId",id);
                paramMap.put("serverId","1");
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, String> pair : paramMap.entrySet()) {
                    jsonObject.put(pair.getKey(), pair.getValue());
                }
                TDAnalytics.track(eventName, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A String[] value is joined with commas; every other value is converted with String.valueOf,
     * so true becomes "true", 5L becomes "5" and
     * null becomes "null". param must be non-null; otherwise the exception is caught and the event
     * is dropped. Errors are printed and swallowed, never rethrown.
     */
    public void trackEvent(Context context,String eventName,HashMap<String, Object> param){
        try {
            if(!EmptyUtils.isEmptyString(eventName)){
                // Every value is flattened to a String before the JSON is built, so numbers and
                // booleans reach TDAnalytics as text; for example, a duration of 1500L becomes
                // "1500".
                HashMap<String,String> paramMap = new HashMap<>();
                for (Map.Entry<String, Object> pair : param.entrySet()) {
                    // Entries with a null key are skipped, but a null value is still sent as
                    // "null".
                    if(pair.getKey() != null)
                        paramMap.put(pair.getKey(),pair.getValue() instanceof String[]
                                ? TextUtils.join(",", (String[]) pair.getValue())
                                : String.valueOf(pair.getValue()));
                }
                if(preferences == null){
                    preferences = context.getSharedPreferences(
                            "iplaymtg", context.MODE_PRIVATE);
                }
                String id;
                if(preferences.getBoolean("user_login_state", false)){
                    id = String.valueOf(preferences.getInt("userId", 0));
                } else {
                    id = DeviceToken.getOrCreateDeviceId(context);
                }
                // These are written after the caller's values, so a caller key named gaeaId,
                // accountId or serverId is replaced here.
                paramMap.put("gaeaId",id);
                paramMap.put("accountId",id);
                paramMap.put("serverId","1");
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, String> pair : paramMap.entrySet()) {
                    jsonObject.put(pair.getKey(), pair.getValue());
                }
                TDAnalytics.track(eventName, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * isBlock picks the block event, otherwise the follow event; both send user_id and post_type.
     */
    public void trackPostMoreBlockClick(Context context,String userId,String postType,boolean isBlock,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("user_id", userId);
        params.put("post_type", postType);
        trackEvent(context, isBlock?"post_more_block_click":"post_more_follow_click",params);
    }
    /**
     * place is sent only for clicks; the pageview event carries just type.
     */
    public void trackHomeSearchResult(Context context,String type,boolean isClick,int place,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("type", type);
        if(isClick){
            params.put("place", String.valueOf(place));
        }
        trackEvent(context, isClick?"home_search_result_click":"home_search_result_pageview",params);
    }
    /**
     * isArticle changes only the event name; sort_by is the single field.
     */
    public void trackCommentSort(Context context,String sortBy,boolean isArticle,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("sort_by", sortBy);
        trackEvent(context, isArticle?"article_comment_sort":"post_comment_sort",params);
    }
    public void trackMoreFavoriteClick(Context context, String id, String type, boolean isArticle, @NonNull HashMap<String, Object> params){
        params.clear();
        if(isArticle){
            params.put("source_id", id);
        } else {
            params.put("post_id", id);
            params.put("post_type", type);
        }
        trackEvent(context, isArticle?"article_more_favorite_click":"post_more_favorite_click",params);
    }
    /**
     * Below Android 8.0 (API 26) nothing is sent and params is left untouched. params is not
     * null-checked; the trackCloseSubtab alias always passes a map because it goes through props.
     */
    public void trackCloseTabSubtab(Context context,String familyTagId,String subtagName
            ,long duration,HashMap<String, Object> params){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        }
        params.clear();
        params.put("family_tag_id",familyTagId);
        params.put("subtag_name",subtagName);
        params.put("duration", duration);
        trackEvent(context,"close_tab_subtab",params);
    }
    /**
     * The post branch sends the type under post_claze, not the post_type key used by the report
     * and favorite methods.
     */
    public void trackMoreShareClick(Context context,String type, String id
                              ,String share_channel,boolean isArticle,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("share_channel", share_channel);
        if(isArticle){
            params.put("source_id", id);
        } else {
            params.put("post_id", id);
            params.put("post_claze", type);
        }
        trackEvent(context, isArticle?"article_more_share_click":"post_more_share_click",params);
    }
    /**
     * Fixed event that carries ad_id only; trackTabBannerView sends the matching show event.
     */
    public void trackTabBannerClick(Context context, String id){
        HashMap<String, Object> params = newParams();
        params.put("ad_id", id);
        trackEvent(context,"tab_banner_click",params);
    }
    /**
     * duration goes with both events. Articles add source_id and is_video; posts add post_id and
     * post_type, and isVideo is not sent for posts.
     */
    public void trackPageClose(Context context,String id,Boolean isVideo,long duration
                              ,boolean isArticle,String claze,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("duration", duration);
        if(isArticle){
            params.put("source_id", id);
            params.put("is_video", isVideo);
            trackEvent(context,"article_pageclose",params);
        } else {
            params.put("post_id", id);
            params.put("post_type", claze);
            trackEvent(context,"post_pageclose",params);
        }
    }
    public void trackTabBannerView(Context context, String id){
        HashMap<String, Object> params = newParams();
        params.put("ad_id", id);
        trackEvent(context,"tab_banner_show",params);
    }
    /**
     * Three flags pick one of eight events: isArticle chooses the prefix, isSide the "sidecomment"
     * or "upcomment" name, and isPageview pageview or close. duration is sent only on close, and
     * posts add post_type only on pageview. For example, a post with isSide and isPageview sends
     * post_sidecomment_pageview with post_id and post_type.
     */
    public void trackCommentPageDuration(Context context,boolean isArticle,boolean isPageview,int id
                     ,long duration,String claze,@NonNull HashMap<String, Object> params,boolean isSide){
        params.clear();
        if(isArticle){
            params.put("article_id", String.valueOf(id));
            if(!isPageview)
                params.put("duration", duration);
            if(isSide){
                trackEvent(context,isPageview?"article_sidecomment_pageview":"article_sidecomment_close",params);
            } else {
                trackEvent(context,isPageview?"article_upcomment_pageview":"article_upcomment_close",params);
            }
        } else {
            params.put("post_id", String.valueOf(id));
            if(!isPageview){
                params.put("duration", duration);
            } else {
                params.put("post_type", claze);
            }
            if(isSide){
                trackEvent(context,isPageview?"post_sidecomment_pageview":"post_sidecomment_close",params);
            } else {
                trackEvent(context,isPageview?"post_upcomment_pageview":"post_upcomment_close",params);
            }
        }
    }
    /**
     * position is passed through as the given string. source_id and source_url are each added only
     * when non-empty.
     */
    public void trackTabBannerTop(Context context,String tagId,boolean isStandAlone,String index,
                                  String sourceId,String sourceUrl,HashMap<String, Object> params){
        params.clear();
        params.put("tag_id",tagId);
        params.put("is_standalone",isStandAlone);
        params.put("position",index);
        if(!EmptyUtils.isEmptyString(sourceId))
            params.put("source_id",sourceId);
        if(!EmptyUtils.isEmptyString(sourceUrl))
            params.put("source_url",sourceUrl);
        trackEvent(context,"tab_bannertop_click",params);
    }


    /**
     * tagId is sent under the key structure.
     */
    public void trackCommentPageview(Context context,String tagId,boolean isArticle,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("structure",tagId);
        trackEvent(context,isArticle?"article_comment_pageview":"post_comment_pageview",params);
    }
    /**
     * Below Android 8.0 nothing is sent. Unlike most methods here, params is not cleared first, so
     * any entries already in it are sent along with tag_id, is_standalone and duration.
     */
    public void trackTabClose(Context context,String tagId,boolean isStandAlone,long duration,HashMap<String, Object> params){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        }
        params.put("tag_id",tagId);
        params.put("is_standalone",isStandAlone);
        params.put("duration", duration);
        trackEvent(context,"tab_close",params);
    }
    /**
     * The id key depends on the target: source_id for articles, post_id for posts. isLike picks
     * like over hate, and isCancel is sent as a field rather than changing the event.
     */
    public void trackLikeClick(Context context,String id,boolean isArticle,boolean isLike
                               ,boolean isCancel,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put(isArticle?"source_id":"post_id",id);
        params.put("is_cancel",isCancel);
        if(isArticle){
            trackEvent(context,isLike?"article_like_click":"article_hate_click",params);
        } else {
            trackEvent(context,isLike?"post_like_click":"post_hate_click",params);
        }
    }
    public void trackCloseTag(Context context,String place,String tagId
            ,long duration,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("tag_place",place);
        params.put("tag_id",tagId);
        params.put("duration", duration);
        trackEvent(context,"close_tag",params);
    }
    /**
     * Sends the same events as trackLikeClick and adds tag_ids, which trackEvent joins with
     * commas. For posts only, op is added as source_type.
     */
    public void trackLikeClickWithTags(Context context, String id, boolean isArticle, boolean isLike
                            , boolean isCancel, String[] tags,String op, @NonNull HashMap<String, Object> params){
        params.clear();
        params.put(isArticle?"source_id":"post_id",id);
        params.put("is_cancel",isCancel);
        params.put("tag_ids", tags);
        if(isArticle){
            trackEvent(context,isLike?"article_like_click":"article_hate_click",params);
        } else {
            params.put("source_type", op);
            trackEvent(context,isLike?"post_like_click":"post_hate_click",params);
        }
    }
    public void trackTagPageview(Context context,String place,String tagId,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("tag_place",place);
        params.put("tag_id",tagId);
        trackEvent(context,"tag_pageview",params);
    }
    /**
     * Both branches send type, source_id and author_id, and source_id and author_id both carry id.
     * Articles add the tags under tagsId. Posts add them under tags_Id, plus the rank fields and
     * the template version from HostConfig.
     */
    public void trackPagePageview(Context context, String id, boolean isArticle, String claze
                                 , String[] tagIds, int rankTopPlace, String nowPlace,long firstTime
                                 , String fontSize, @NonNull HashMap<String, Object> params){
        params.clear();
        params.put("type",claze);
        params.put("source_id",id);
        params.put("author_id",id);
        if(isArticle){
            params.put("tagsId", tagIds);
            trackEvent(context,"article_pageview",params);
        } else {
            params.put("tags_Id", tagIds);
            params.put("rank_top_place",rankTopPlace);
            params.put("now_rank_place",nowPlace);
            params.put("first_rank_time",firstTime);
            params.put("template_version",HostConfig.getInstance().getTemplateVersion(context));
            trackEvent(context,"post_pageview",params);
        }
    }
    /**
     * Below Android 8.0 nothing is sent. tagId must be non-null; a tagId of "0" clears params and
     * sends nothing. tab_pageview is chosen when EmptyUtils reports topicName empty, otherwise
     * tab_subtab_pageview. subtag_name is put in both cases, and null becomes "null".
     */
    public void trackTabPageview(Context context,String tagId,boolean isStandAlone,String topicName,HashMap<String, Object> params){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        }
        params.clear();
        if(tagId.equals("0"))
            return;
        params.put("tag_id",tagId);
        params.put("is_standalone",isStandAlone);
        params.put("subtag_name",topicName);
        trackEvent(context,EmptyUtils.isEmptyString(topicName)?"tab_pageview":"tab_subtab_pageview",params);
    }
    /**
     * Fills the post-only rank fields with fixed values: rank_top_place 0, now_rank_place "" and
     * first_rank_time 0.
     */
    public void trackPagePageviewDefault(Context context, String id, boolean isArticle, String claze
            , String[] tagIds,String fontSize, @NonNull HashMap<String, Object> params){
        trackPagePageview(context, id, isArticle, claze, tagIds, 0,"",0, fontSize, params);
    }
    /**
     * A null params map sends nothing. The map is not cleared, so earlier entries go out with this
     * event.
     */
    public void trackToolsClick(Context context,String tagId,boolean isStandAlone,String name,HashMap<String, Object> params){
        if(params == null)
            return;
        params.put("tag_id",tagId);
        params.put("is_standalone",isStandAlone);
        params.put("tool_name",name);
        trackEvent(context,"tab_tools_click",params);
    }
    public void trackCloseAssociatedTag(Context context,String place,String id
            ,long duration,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("family_tag_id",place);
        params.put("tag_id",id);
        params.put("duration", duration);
        trackEvent(context,"close_associated_tag",params);
    }
    /**
     * A null map sends nothing. An isFollow of -1 sends topic_square_tab_click. Any other value
     * sends the follow event, with is_follow true only for 1, so 0 gives false.
     */
    public void trackTopicSquareTabClick(Context context,String id,int isFollow,HashMap<String, Object> params){
        if(params == null)
            return;
        params.clear();
        params.put("tag_id",id);
        if(isFollow != -1){
            params.put("is_follow",isFollow == 1);
            trackEvent(context,"topic_square_tab_follow_click",params);
        } else {
            trackEvent(context,"topic_square_tab_click",params);
        }
    }
    public void trackAssociatedTagPageview(Context context,String place,String id,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("family_tag_id",place);
        params.put("tag_id",id);
        trackEvent(context,"associated_tag_pageview",params);
    }
    /**
     * sid goes under source_id and action under operater.
     */
    public void trackCommentEditOperator(Context context,String sid,String action,boolean isArticle,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("source_id",sid);
        params.put("operater",action);
        trackEvent(context,isArticle?"article_comment_edit_click":"post_comment_more_edit_click",params);
    }
    public void trackCommentFollowClick(Context context,boolean isArticle){
        trackSimpleEvent(context,isArticle?"article_comment_follow_click":"post_comment_follow_click");
    }
    /**
     * id is sent under postid; the duration and the two flags become text in trackEvent.
     */
    public void trackVideoPlay(Context context, String id, String location, long duration
                              , boolean isComplete , boolean playFailure, @NonNull HashMap<String, Object> params){
        params.clear();
        params.put("video_playlocation", location);
        params.put("video_playtime", duration);
        params.put("is_playcomplete", isComplete);
        params.put("is_playfailure", playFailure);
        params.put("postid", id);
        trackEvent(context,"post_video_play",params);
    }
    public void trackCommentBlockClick(Context context,boolean isArticle){
        trackSimpleEvent(context,isArticle?"article_comment_block_click":"post_comment_block_click");
    }
    public void trackShareCommentClose(Context context){
        trackSimpleEvent(context,"close_share_commmet");
    }
    public void trackCloseRankList(Context context,long duration,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("duration", duration);
        trackEvent(context,"close_rank_list",params);
    }
    public void trackCommentClose(Context context,long duration,String structure ,boolean isArticle,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("structure",structure);
        params.put("duration", duration);
        trackEvent(context,isArticle?"article_comment_close":"post_comment_close",params);
    }
    /**
     * isDelete is reported as is_cancel and claze as comment_place. post_type is added only for
     * posts, as source_type. isLike picks like over hate.
     */
    public void trackCommentLikeClick(Context context,String id,boolean isDelete,boolean isLike
                        ,boolean isArticle,String claze,String post_type,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("source_id",id);
        params.put("is_cancel",isDelete);
        params.put("comment_place",claze);
        if(!isArticle)
            params.put("source_type",post_type);
        if(isLike){
            trackEvent(context,isArticle?"article_comment_like_click":"post_comment_like_click",params);
        } else {
            trackEvent(context,isArticle?"article_comment_hate_click":"post_comment_hate_click",params);
        }
    }
    /**
     * son becomes family_commmet_id only when non-empty. num and share_callback are ints that
     * trackEvent sends as text, and the tags are comma-joined.
     */
    public void trackShareComment(Context context,String id,String source ,String son
            ,String[] tags,String share_place,String claze,int num
            ,String share ,int share_callback,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("source_id",id);
        params.put("commmet_id",source);
        if(!EmptyUtils.isEmptyString(son))
            params.put("family_commmet_id",son);
        params.put("tags_id",tags);
        params.put("commmet_level",claze);
        params.put("like_number",num);
        params.put("share_channel",share);
        params.put("share_callback",share_callback);
        trackEvent(context,"share_commmet",params);
    }
    public void trackTabSortClick(Context context,String id,boolean isStandAlone,String sort,HashMap<String, Object> params){
        if(params == null)
            return;
        params.put("tag_id",id);
        params.put("is_standalone",isStandAlone);
        params.put("sort_type",sort);
        trackEvent(context,"tab_bbs_sort",params);
    }
    /**
     * Sends eight content fields; trackEvent joins tagIds with commas.
     */
    public void trackClickContent(Context context,String place,String tagId,String familyTagId
                               ,String feedPlace,String type ,String authorId
                               ,String sid, String tagIds[], @NonNull HashMap<String, Object> params){
        params.clear();
        params.put("source_place",place);
        params.put("tag_id",tagId);
        params.put("family_tag_id",familyTagId);
        params.put("feed_place",feedPlace);
        params.put("type",type);
        params.put("author_id",authorId);
        params.put("source_id",sid);
        params.put("tags_id",tagIds);
        trackEvent(context,"click_content",params);
    }
    /**
     * Fills the same fields as trackClickContent but sends client_post straight to TDAnalytics,
     * skipping trackEvent. No gaeaId, accountId or serverId is added, and values keep their own
     * types instead of being turned into text.
     */
    public void trackClientPost(Context context,String place,String tagId,String familyTagId
                                ,String feedPlace,String type ,String authorId
                                ,String sid, String tagIds[], @NonNull HashMap<String, Object> params){
        params.clear();
        params.put("source_place",place);
        params.put("tag_id",tagId);
        params.put("family_tag_id",familyTagId);
        params.put("feed_place",feedPlace);
        params.put("type",type);
        params.put("author_id",authorId);
        params.put("source_id",sid);
        params.put("tags_id",tagIds);
        try{
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Object> pair : params.entrySet()) {
                jsonObject.put(pair.getKey(), pair.getValue());
            }
            TDAnalytics.track("client_post", jsonObject);
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
    public void trackCommentDeleteClick(Context context,String id,String action ,boolean isArticle,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("source_id",id);
        params.put("operater",action);
        trackEvent(context,isArticle?"article_comment_delete_click":"post_comment_delete_click",params);
    }
    /**
     * id is an int sent as text under post_id.
     */
    public void trackChoseEditDraft(Context context,String claze,int id,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("post_id",String.valueOf(id));
        params.put("type",claze);
        trackEvent(context,"chose_edit_draft",params);
    }
    /**
     * duration comes from DateUtils.getAbsDifference between startTime and
     * System.currentTimeMillis(). isSearchResult picks the close event over the quit event.
     */
    public void trackHomeSearchResultClose(Context context, long startTime,boolean isSearchResult,@NonNull HashMap<String, Object> params){
        params.clear();
        params.put("duration", DateUtils.getAbsDifference(startTime,System.currentTimeMillis()));
        trackEvent(context, isSearchResult?"home_search_result_close":"home_search_result_quit",params);
    }
    /**
     * isPost chooses between post and comment drafts. Posts send tag_ids plus article_id or
     * post_id, chosen by isBbsArticle. Comments send comment_id plus article_id or post_id, chosen
     * by isArticle. Because of the try block, a null id in the comment branch is printed rather
     * than thrown.
     */
    public void trackCreateFromDraft(Context context,String id,boolean isArticle
                                     ,boolean isPost,String[] tagIds,String cid
            ,boolean isBbsArticle, @NotNull HashMap<String, Object> params){
        try {
            params.clear();
            if(isPost){
                params.put("tag_ids", tagIds);
                if(isBbsArticle){
                    params.put("article_id", id);
                    trackEvent(context,"bbsarticle_create_from_draft",params);
                } else {
                    params.put("post_id", id);
                    trackEvent(context,"bbspost_create_from_draft",params);
                }
            } else {
                params.put("comment_id", cid);
                // "-1" means no source id, fall back to the comment id
                if(id.equals("-1")){
                    id = cid;
                }
                if(isArticle){
                    params.put("article_id", id);
                } else {
                    params.put("post_id", id);
                }
                trackEvent(context,isArticle?"article_comment_from_draft":"bbspost_comment_from_draft",params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same mapping as postTypeName, for a bare post_type value; for example, 17 gives "post_deck".
     */
    public String getType(int post_type){
        if (post_type == 16) {
            return "post_question";
        } else if (post_type == 17) {
            return "post_deck";
        } else if (post_type == 15) {
            return "post_pk";
        } else {
            return "post_normal";
        }
    }

    // The names below are the ones the screens call; each sends the event of the method it calls.

    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> props(HashMap<?, ?> params) {
        // A null map becomes a fresh empty one, so the callee's clear and put calls have a target.
        // Otherwise the same map is cast and returned, so the caller's own map is the one that
        // gets filled.
        return params == null ? new HashMap<>() : (HashMap<String, Object>) params;
    }

    public String getPostType(BBSPostBean post) {
        return postTypeName(post);
    }

    public void trackEntryClick(Context context, int isStandalone) {
        trackTopicMoreClick(context, isStandalone);
    }

    public void trackClick(Context context, String eventName) {
        trackSimpleEvent(context, eventName);
    }

    /**
     * Going through props lets screens pass maps with wildcard types.
     */
    public void trackPageView(Context context, String tagId, boolean isStandAlone, String topicName, HashMap<?, ?> params) {
        trackTabPageview(context, tagId, isStandAlone, topicName, props(params));
    }

    public void trackCloseSubtab(Context context, String familyTagId, String subtagName, long duration, HashMap<?, ?> params) {
        trackCloseTabSubtab(context, familyTagId, subtagName, duration, props(params));
    }

    public void trackTagClick(Context context, String tagId, HashMap<String, Object> params) {
        trackRelatedTagClick(context, tagId, params);
    }

    public void trackMoreEditPost(Context context, String id, String claze, String operater, boolean isDelete, HashMap<String, Object> params) {
        trackPostMoreEdit(context, id, claze, operater, isDelete, params);
    }

    /**
     * Sends the same events as trackMoreEditPost; isDelete still decides between delete and edit.
     */
    public void trackPostDelete(Context context, String id, String claze, String operater, boolean isDelete, HashMap<String, Object> params) {
        trackPostMoreEdit(context, id, claze, operater, isDelete, params);
    }

    public void trackMoreFollowOrBlock(Context context, String userId, String postType, boolean isBlock, HashMap<String, Object> params) {
        trackPostMoreBlockClick(context, userId, postType, isBlock, params);
    }

    public void trackUserRelation(Context context, String userId, String postType, boolean isBlock, HashMap<String, Object> params) {
        trackPostMoreBlockClick(context, userId, postType, isBlock, params);
    }

    public void trackPostReport(Context context, String id, String type, boolean isArticle, HashMap<String, Object> params) {
        trackMoreReportClick(context, id, type, isArticle, params);
    }

    public void trackReport(Context context, String id, String type, boolean isArticle, HashMap<String, Object> params) {
        trackMoreReportClick(context, id, type, isArticle, params);
    }

    public void trackCollect(Context context, String id, String type, boolean isArticle, HashMap<String, Object> params) {
        trackMoreFavoriteClick(context, id, type, isArticle, params);
    }

    public void trackCommentDelete(Context context, String id, String action, boolean isArticle, HashMap<String, Object> params) {
        trackCommentDeleteClick(context, id, action, isArticle, params);
    }

    /**
     * trackVote, trackCommentVote and trackCommentLike all send the comment like or hate events
     * built by trackCommentLikeClick.
     */
    public void trackVote(Context context, String id, boolean isDelete, boolean isLike, boolean isArticle, String claze,
                          String postType, HashMap<String, Object> params) {
        trackCommentLikeClick(context, id, isDelete, isLike, isArticle, claze, postType, params);
    }

    public void trackCommentVote(Context context, String id, boolean isDelete, boolean isLike, boolean isArticle,
                                 String claze, String postType, HashMap<String, Object> params) {
        trackCommentLikeClick(context, id, isDelete, isLike, isArticle, claze, postType, params);
    }

    public void trackCommentLike(Context context, String id, boolean isDelete, boolean isLike, boolean isArticle,
                                 String claze, String postType, HashMap<String, Object> params) {
        trackCommentLikeClick(context, id, isDelete, isLike, isArticle, claze, postType, params);
    }

    /**
     * trackPostVote, trackPostLike and trackLike all go through trackLikeClickWithTags, so they
     * send article or post like or hate events with tags.
     */
    public void trackPostVote(Context context, String id, boolean isArticle, boolean isLike, boolean isCancel,
                              String[] tags, String op, HashMap<String, Object> params) {
        trackLikeClickWithTags(context, id, isArticle, isLike, isCancel, tags, op, params);
    }

    public void trackPostLike(Context context, String id, boolean isArticle, boolean isLike, boolean isCancel,
                              String[] tags, String op, HashMap<String, Object> params) {
        trackLikeClickWithTags(context, id, isArticle, isLike, isCancel, tags, op, params);
    }

    public void trackLike(Context context, String id, boolean isArticle, boolean isLike, boolean isCancel,
                          String[] tags, String op, HashMap<String, Object> params) {
        trackLikeClickWithTags(context, id, isArticle, isLike, isCancel, tags, op, params);
    }

    public void trackReadSection(Context context, boolean isArticle, boolean isPageview, int id, long duration,
                                 String claze, HashMap<String, Object> params, boolean isSide) {
        trackCommentPageDuration(context, isArticle, isPageview, id, duration, claze, params, isSide);
    }

    /**
     * Sends article_pageclose or post_pageclose with the duration, through trackPageClose.
     */
    public void trackReadDuration(Context context, String id, Boolean isVideo, long duration, boolean isArticle,
                                  String claze, HashMap<String, Object> params) {
        trackPageClose(context, id, isVideo, duration, isArticle, claze, params);
    }

    public void trackPostView(Context context, String id, boolean isArticle, String claze, String[] tagIds,
                              String fontSize, HashMap<?, ?> params) {
        // Uses the fixed rank values of trackPagePageviewDefault.
        trackPagePageviewDefault(context, id, isArticle, claze, tagIds, fontSize, props(params));
    }

    public void trackPostRead(Context context, String id, boolean isArticle, String claze, String[] tagIds,
                              String fontSize, HashMap<?, ?> params) {
        trackPagePageviewDefault(context, id, isArticle, claze, tagIds, fontSize, props(params));
    }

    public void trackSaveResult(Context context, String position, boolean isSuccess, int postId, int claze,
                                HashMap<String, Object> params) {
        trackSavePost(context, position, isSuccess, postId, claze, params);
    }

    /**
     * trackComment, trackCommentInput, trackCommentInputClick and trackCommentClick all send the
     * comment-edit event.
     */
    public void trackComment(Context context, boolean isArticle) {
        trackCommentEditClick(context, isArticle);
    }

    public void trackCommentInput(Context context, boolean isArticle) {
        trackCommentEditClick(context, isArticle);
    }

    public void trackCommentInputClick(Context context, boolean isArticle) {
        trackCommentEditClick(context, isArticle);
    }

    public void trackCommentClick(Context context, boolean isArticle) {
        trackCommentEditClick(context, isArticle);
    }

    public void trackReplyClick(Context context, boolean isArticle) {
        trackCommentReplyEditClick(context, isArticle);
    }

    /**
     * Both this and trackCommentLongClick send the comment-more event.
     */
    public void trackCommentMore(Context context, boolean isArticle) {
        trackArticleCommentMoreClick(context, isArticle);
    }

    public void trackCommentLongClick(Context context, boolean isArticle) {
        trackArticleCommentMoreClick(context, isArticle);
    }

    public void trackFollowClick(Context context, boolean isArticle) {
        trackCommentFollowClick(context, isArticle);
    }

    public void trackBlockClick(Context context, boolean isArticle) {
        trackCommentBlockClick(context, isArticle);
    }

    public void trackCommentReport(Context context, boolean isArticle) {
        trackCommentReportClick(context, isArticle);
    }

    public void trackReportClick(Context context, boolean isArticle) {
        trackCommentReportClick(context, isArticle);
    }

    /**
     * Sends the hate event names with the id fields only, while trackCommentLikeClick sends the
     * same names with comment fields.
     */
    public void trackCommentHate(Context context, boolean isArticle) {
        trackSimpleEvent(context, isArticle ? "article_comment_hate_click" : "post_comment_hate_click");
    }

    public void trackEvent(Context context, String eventName) {
        trackSimpleEvent(context, eventName);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> params) {
        // Copies a general Map into a HashMap so the main trackEvent can run. A HashMap argument
        // picks the HashMap overload instead, because it is more specific. A null map is passed on
        // as null, and that call drops the event.
        trackEvent(context, eventName, params == null ? null : new HashMap<>(params));
    }

    public void trackPageView(Context context, String tagId, boolean isStandAlone, HashMap<?, ?> params) {
        trackTabPageview(context, tagId, isStandAlone, "", props(params));
    }

    /** duration is in whole seconds, as text. */
    public void trackPageStay(Context context, String tagId, String place, String duration, HashMap<String, Object> params) {
        // duration must parse as a long: "30" becomes 30L, while null or "1.5" throws
        // NumberFormatException here, outside any try block, so nothing is sent. place and tagId
        // swap positions on the way to trackCloseTag.
        trackCloseTag(context, place, tagId, Long.parseLong(duration), params);
    }

    public void trackPostCollect(Context context, String id, String type, boolean isArticle, HashMap<String, Object> params) {
        trackMoreFavoriteClick(context, id, type, isArticle, params);
    }
}
