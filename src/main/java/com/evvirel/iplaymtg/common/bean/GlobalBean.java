/*
 * Holds one snapshot of app-wide settings: update data (UpApkJson), several nested config beans,
 * lists of buttons, start-up ads, VIP entries, shopping agreements and web domains, a handful of
 * int levels and flags, and assorted URL and version strings. Each accessor reads or writes a
 * single field directly, with no validation, copying or derived values, so the object passed to a
 * setter is the same one every later getter returns and shares. Unset fields keep Java defaults
 * (null, 0, false), except vip_info_json, which starts as an empty list. Because the bean is
 * Serializable, serializing it writes every non-null field, so each referenced object must be
 * serializable as well.
 */
package com.evvirel.iplaymtg.common.bean;

import com.evvirel.iplaymtg.user.bean.UpApkJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GlobalBean implements Serializable {
    private RsFeedBgBean rsfeed_bg_setting;
    private String dayTaskRS;
    private List<ExtendTagsBean> extend_tags;
    private AiCardConfigBean ai_card_config;
    private String mallRS;
    /**
     * Held by reference; the UpApkJson given to the setter is the same object the getter later
     * returns.
     */
    private UpApkJson app_update_json;
    /**
     * A plain int, so an unset value and an explicit 0 read the same; nothing in this class maps
     * it to any mode.
     */
    private int grey_mode;
    /**
     * Defaults to false, and no code in this class sets it, so it stays false until
     * setSuccess(true) runs.
     */
    private boolean success;
    /**
     * Starts empty, so getVip_info_json returns non-null on a fresh bean, unlike top, sidebar and
     * the other lists; setVip_info_json(null) drops that guarantee.
     */
    private List<VipInfosBean> vip_info_json = new ArrayList<>();
    /**
     * Null until set, so callers iterating top or sidebar need a null check first.
     */
    private List<ButtonBean> top;
    private List<ButtonBean> sidebar;
    /**
     * ad_show_config, third_ad_config and external_ad are separate objects; setting one never
     * changes another.
     */
    private AdShowConfigBean ad_show_config;
    /**
     * Null until set; each ListBean carries its own start and end times and weight, none of them
     * checked here.
     */
    private List<ListBean> start_up_ads;
    /**
     * Stored as given, with no parsing or normalisation of the domain strings; empty and null
     * lists are both kept.
     */
    private List<String> webview_domain_json;
    private MineADBean my_page_ad;
    private String shopping_about_us_url;
    private String preid;
    private KefuUserBean kefu_user;
    /**
     * user_video_level, user_anonymous_level, user_post_level, user_vote_level and
     * user_post_after_hour are plain ints: 0 when unset, and any value, negative included, is
     * accepted.
     */
    private int user_video_level;
    private int user_anonymous_level;
    private BottomBarJsonBean bottom_tabbar_json;
    private int user_post_level;
    private int user_vote_level;
    private String gamecenter_page_url;
    /**
     * Uses the static nested External_ad below, so a value can be built without an existing
     * GlobalBean.
     */
    private External_ad external_ad;
    private ThirdAdConfigBean third_ad_config;
    private String post_template_version;
    /**
     * Null until set, like every list here apart from vip_info_json.
     */
    private List<ShoppingAgreementBean> shopping_agreement_config;
    private int user_post_after_hour;
    /**
     * FeatureFlagJson is an inner class, so building one needs an enclosing GlobalBean, e.g.
     * bean.new FeatureFlagJson().
     */
    private FeatureFlagJson features_flag_json;
    /**
     * A plain String, like dayTaskRS and mallRS; nothing in this class parses it.
     */
    private String yomobAd;

    public AdShowConfigBean getAd_show_config() {
        return ad_show_config;
    }

    public void setAd_show_config(AdShowConfigBean ad_show_config) {
        this.ad_show_config = ad_show_config;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing it changes this bean.
     */
    public List<ListBean> getStart_up_ads() {
        return start_up_ads;
    }

    public void setStart_up_ads(List<ListBean> start_up_ads) {
        this.start_up_ads = start_up_ads;
    }

    public AiCardConfigBean getAi_card_config() {
        return ai_card_config;
    }

    public void setAi_card_config(AiCardConfigBean ai_card_config) {
        this.ai_card_config = ai_card_config;
    }

    public RsFeedBgBean getRsfeed_bg_setting() {
        return rsfeed_bg_setting;
    }

    public void setRsfeed_bg_setting(RsFeedBgBean rsfeed_bg_setting) {
        this.rsfeed_bg_setting = rsfeed_bg_setting;
    }

    public String getDayTaskRS() {
        return dayTaskRS;
    }

    public void setDayTaskRS(String dayTaskRS) {
        this.dayTaskRS = dayTaskRS;
    }

    public List<ExtendTagsBean> getExtend_tags() {
        return extend_tags;
    }

    public void setExtend_tags(List<ExtendTagsBean> extend_tags) {
        this.extend_tags = extend_tags;
    }

    public String getMallRS() {
        return mallRS;
    }

    public void setMallRS(String mallRS) {
        this.mallRS = mallRS;
    }

    public UpApkJson getApp_update_json() {
        return app_update_json;
    }

    public void setApp_update_json(UpApkJson app_update_json) {
        this.app_update_json = app_update_json;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Same rule as the other list getters: the returned list is the field's own object.
     */
    public List<VipInfosBean> getVip_info_json() {
        return vip_info_json;
    }

    public void setVip_info_json(List<VipInfosBean> vip_info_json) {
        this.vip_info_json = vip_info_json;
    }

    public List<ButtonBean> getTop() {
        return top;
    }

    public void setTop(List<ButtonBean> top) {
        this.top = top;
    }

    public List<ButtonBean> getSidebar() {
        return sidebar;
    }

    public void setSidebar(List<ButtonBean> sidebar) {
        this.sidebar = sidebar;
    }

    public List<String> getWebview_domain_json() {
        return webview_domain_json;
    }

    public void setWebview_domain_json(List<String> webview_domain_json) {
        this.webview_domain_json = webview_domain_json;
    }

    public MineADBean getMy_page_ad() {
        return my_page_ad;
    }

    public void setMy_page_ad(MineADBean my_page_ad) {
        this.my_page_ad = my_page_ad;
    }

    public String getShopping_about_us_url() {
        return shopping_about_us_url;
    }

    public void setShopping_about_us_url(String shopping_about_us_url) {
        this.shopping_about_us_url = shopping_about_us_url;
    }

    public String getPreid() {
        return preid;
    }

    public void setPreid(String preid) {
        this.preid = preid;
    }

    public KefuUserBean getKefu_user() {
        return kefu_user;
    }

    public void setKefu_user(KefuUserBean kefu_user) {
        this.kefu_user = kefu_user;
    }

    public int getUser_video_level() {
        return user_video_level;
    }

    public void setUser_video_level(int user_video_level) {
        this.user_video_level = user_video_level;
    }

    public int getUser_anonymous_level() {
        return user_anonymous_level;
    }

    public void setUser_anonymous_level(int user_anonymous_level) {
        this.user_anonymous_level = user_anonymous_level;
    }

    public BottomBarJsonBean getBottom_tabbar_json() {
        return bottom_tabbar_json;
    }

    public void setBottom_tabbar_json(BottomBarJsonBean bottom_tabbar_json) {
        this.bottom_tabbar_json = bottom_tabbar_json;
    }

    public int getUser_post_level() {
        return user_post_level;
    }

    public void setUser_post_level(int user_post_level) {
        this.user_post_level = user_post_level;
    }

    public int getUser_vote_level() {
        return user_vote_level;
    }

    public void setUser_vote_level(int user_vote_level) {
        this.user_vote_level = user_vote_level;
    }

    public String getGamecenter_page_url() {
        return gamecenter_page_url;
    }

    public void setGamecenter_page_url(String gamecenter_page_url) {
        this.gamecenter_page_url = gamecenter_page_url;
    }

    public External_ad getExternal_ad() {
        return external_ad;
    }

    public void setExternal_ad(External_ad external_ad) {
        this.external_ad = external_ad;
    }

    /**
     * Static nested, so it holds no reference to a GlobalBean; its four values are all Strings, so
     * callers compare or parse text rather than read booleans.
     */
    public static class External_ad implements Serializable {
        private String open;
        private String news;
        private String community;
        private String recommend;

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getNews() {
            return news;
        }

        public void setNews(String news) {
            this.news = news;
        }

        public String getCommunity() {
            return community;
        }

        public void setCommunity(String community) {
            this.community = community;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }
    }

    public ThirdAdConfigBean getThird_ad_config() {
        return third_ad_config;
    }

    public void setThird_ad_config(ThirdAdConfigBean third_ad_config) {
        this.third_ad_config = third_ad_config;
    }

    public String getPost_template_version() {
        return post_template_version;
    }

    public void setPost_template_version(String post_template_version) {
        this.post_template_version = post_template_version;
    }

    public List<ShoppingAgreementBean> getShopping_agreement_config() {
        return shopping_agreement_config;
    }

    public void setShopping_agreement_config(List<ShoppingAgreementBean> shopping_agreement_config) {
        this.shopping_agreement_config = shopping_agreement_config;
    }

    public int getUser_post_after_hour() {
        return user_post_after_hour;
    }

    public void setUser_post_after_hour(int user_post_after_hour) {
        this.user_post_after_hour = user_post_after_hour;
    }

    public FeatureFlagJson getFeatures_flag_json() {
        return features_flag_json;
    }

    public void setFeatures_flag_json(FeatureFlagJson features_flag_json) {
        this.features_flag_json = features_flag_json;
    }

    public int getGrey_mode() {
        return grey_mode;
    }

    public void setGrey_mode(int grey_mode) {
        this.grey_mode = grey_mode;
    }

    public String getYomobAd() {
        return yomobAd;
    }

    public void setYomobAd(String yomobAd) {
        this.yomobAd = yomobAd;
    }

    /**
     * Non-static inner class: each instance holds a hidden reference to its enclosing GlobalBean,
     * and serializing one also writes that GlobalBean.
     */
    public class FeatureFlagJson implements Serializable {
        private boolean joint_login_show;
        private String wechat_share_method;

        public String getWechat_share_method() {
            return wechat_share_method;
        }

        public void setWechat_share_method(String wechat_share_method) {
            this.wechat_share_method = wechat_share_method;
        }

        /**
         * Reads false until set, since boolean fields default to false.
         */
        public boolean isJoint_login_show() {
            return joint_login_show;
        }

        public void setJoint_login_show(boolean joint_login_show) {
            this.joint_login_show = joint_login_show;
        }
    }
}
