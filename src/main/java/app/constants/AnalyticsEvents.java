/*
 * Holds analytics event names and property keys as string constants, plus a nested PostKeys group
 * with three small int codes. Nothing here computes anything or holds state. Every value is fixed
 * when the class loads. Callers refer to the constants instead of typing the strings, so editing a
 * value here changes what every caller passes or compares.
 */
package app.constants;

public class AnalyticsEvents {
    /**
     * Nested group reached as AnalyticsEvents.PostKeys; no instance is needed because every member
     * is static. BBSPOST_TYPE and ARTICLE_TYPE are the only strings in the class whose value is
     * not the constant's name in lower case: BBSPOST_TYPE holds "bbspost", not "bbspost_type".
     */
    public static class PostKeys{
        public final static String BBSPOST_TYPE="bbspost";
        public final static String ARTICLE_TYPE="article";
        public final static String USER_ID="user_id";
        public final static String USER_NAME="user_name";
        public final static String USER_CREDITS="user_credits";
        public final static String VIP_TYPE="vip_type";
        public final static String FIRE="fire";
        public final static String IS_VIP="is_vip";

        /**
         * These are the only int constants in the class, holding just 1, 2 and 3. Their meaning
         * rests entirely on the code that compares against them, and changing one changes every
         * such comparison.
         */
        public static final int CODE_ONE = 1;
        public static final int CODE_TWO = 2;
        public static final int CODE_THREE = 3;
    }

    /**
     * Each top-level value is its constant's name in lower case; for example, SIDEBAR_DRAFT_CLICK
     * holds "sidebar_draft_click". Field names are unique, so no two of these values collide, and
     * new entries should keep both properties. These are compile-time constants, so their strings
     * are copied into the calling classes when those are compiled. An edited value takes effect
     * only after those callers are rebuilt.
     */
    public final static String SIDEBAR_DRAFT_CLICK="sidebar_draft_click";
    public final static String CANCLE_SAVE_POST="cancle_save_post";
    public final static String CLICK_SHARE_LITTLE_GAME="click_share_little_game";
    public final static String SIDEBAR_INVITE="sidebar_invite";
    public final static String CLICK_POST_MENU="click_post_menu";
    public final static String HOME_PAGE="home_page";
    public final static String FAVORITE_OPEN="favorite_open";
    public final static String POST_EDIT_EMOJI_CLICK="post_edit_emoji_click";
    public final static String FIND="find";
    public final static String HISTORY_OPEN="history_open";
    public final static String POST_EDIT_PIC_CLICK="post_edit_pic_click";
    public final static String COMMUNITY="community";
    public final static String APP_THEME_CHANGE="app_theme_change";
    public final static String POST_EDIT_ANONYMOUS_CLICK="post_edit_anonymous_click";
    public final static String SHOP="shop";
    public final static String APP_LOCAL_CHANGE="app_local_change";
    public final static String POST_EDIT_AT_CLICK="post_edit_at_click";
    public final static String MINE="mine";
    public final static String ACHIEVEMENT="achievement";
    public final static String POST_EDIT_TITLE_CLICK="post_edit_title_click";
    public final static String HOME_PAGE_TAG="home_page_tag";
    public final static String NOTIFY_ARTICLE_COMMENTS_CLICK="notify_article_comments_click";
    public final static String POST_EDIT_DRAFT_CLICK="post_edit_draft_click";
    public final static String COMMUNITY_RECOMMENDATION="community_recommendation";
    public final static String NOTIFY_BBSPOST_COMMENTS_CLICK="notify_bbspost_comments_click";
    public final static String POST_EDIT_PUBLISH_CLICK="post_edit_publish_click";
    public final static String TAG_DETAILS_NEWS="tag_details_news";
    public final static String NOTIFY_IM_CLICK="notify_im_click";

    /**
     * Blank lines separate rows, not features. Each row mixes names from editors, notifications,
     * tags and pages, so search by prefix rather than by position.
     */
    public final static String TAG_SELECT_OPEN="tag_select_open";
    public final static String TAG_DETAILS_COMMUNITY="tag_details_community";
    public final static String NOTIFY_AT_CLICK="notify_at_click";
    public final static String TAG_SELECT_CLOSE="tag_select_close";
    public final static String TAG_DETAILS_ASSOCIATED_TAG="tag_details_associated_tag";
    public final static String NOTIFY_LIKES_CLICK="notify_likes_click";

    /**
     * The POST_RICHEDIT_ names form a set apart from the POST_EDIT_ names above. Their values
     * differ even for the same action, for example post_edit_draft_click versus
     * post_richedit_draft_click, so code matching one never matches the other.
     */
    public final static String POST_RICHEDIT_CLOSE="post_richedit_close";
    public final static String RANK_LIST="rank_list";
    public final static String NOTIFY_FOLLOW_CLICK="notify_follow_click";

    public final static String POST_RICHEDIT_PREVIEW_CLOSE="post_richedit_preview_close";
    public final static String SEARCH_RESULT="search_result";
    public final static String NOTIFY_FOLLOW_CONTENT_CLICK="notify_follow_content_click";
    public final static String POST_RICHEDIT_URL_ADD="post_richedit_url_add";
    public final static String USER_PAGE="user_page";
    public final static String IM_BLOCK_CLICK="im_block_click";

    public final static String POST_RICHEDIT_TITLE_CLICK="post_richedit_title_click";
    public final static String MESSAGE_PAGE="message_page";
    public final static String IM_INFO_CLICK="im_info_click";
    public final static String POST_RICHEDIT_PLAIN_CLICK="post_richedit_plain_click";

    public final static String FRIENDS_TRENDS="friends_trends";
    public final static String NOTIFICATION_PAGEVIEW="notification_pageview";
    public final static String POST_RICHEDIT_QUOTE_CLICK="post_richedit_quote_click";

    public final static String NOTIFICATION_CLOSE="notification_close";
    public final static String POST_RICHEDIT_LIST_CLICK="post_richedit_list_click";

    public final static String TRENDS_PAGEVIEW="trends_pageview";
    public final static String POST_RICHEDIT_DRAFT_CLICK="post_richedit_draft_click";

    public final static String TRENDS_CLOSE="trends_close";
    public final static String POST_RICHEDIT_SAVE_CLICK="post_richedit_save_click";
    /**
     * The MALL_ITEM_ and MALL_CONFIRM_ names run in order from opening an item, through cart and
     * buy clicks, to order confirmation and payment. They are interleaved with editor and comment
     * names.
     */
    public final static String MALL_ITEM_OPEN="mall_item_open";
    public final static String POST_RICHEDIT_PREVIEW_CLICK="post_richedit_preview_click";
    public final static String MALL_ITEM_SHARE="mall_item_share";
    public final static String POST_RICHEDIT_NEXT_CLICK="post_richedit_next_click";
    public final static String MALL_ITEM_ADD_CART="mall_item_add_cart";
    public final static String POST_RICHEDIT_PREVIEW_BACK_CLICK="post_richedit_preview_back_click";
    public final static String MALL_ITEM_DELETE_CART="mall_item_delete_cart";
    public final static String POST_RICHEDIT_PREVIEW_PUBLISH="post_richedit_preview_publish";
    public final static String MALL_ITEM_BUY_CLICK="mall_item_buy_click";
    public final static String OPEN_POST_EXIT_COMMENT_POPUP="open_post_exit_comment_popup";
    public final static String MALL_ITEM_CART_BUY_CLICK="mall_item_cart_buy_click";
    public final static String OPEN_ARTICLE_EXIT_COMMENT_POPUP="open_article_exit_comment_popup";
    public final static String GUEST_LOGIN="guest_login";
    public final static String MALL_CONFIRM_ORDER_OPEN="mall_confirm_order_open";
    public final static String COMMENT_EDIT_CLOSE="comment_edit_close";

    /**
     * One sign-in flow spans four separate strings: a pageview, a click, an other-way click and a
     * close. A handler must match each of them to cover the whole flow.
     */
    public final static String PHONE_NUMBER_SIGN_IN_PAGEVIEW="phone_number_sign_in_pageview";
    public final static String MALL_CONFIRM_ORDER_CLICK="mall_confirm_order_click";
    public final static String COMMENT_EDIT_EMOJI_CLICK="comment_edit_emoji_click";

    public final static String PHONE_NUMBER_SIGN_IN_CLICK="phone_number_sign_in_click";
    public final static String MALL_CONFIRM_PAY_CLICK="mall_confirm_pay_click";
    public final static String COMMENT_EDIT_PIC_CLICK="comment_edit_pic_click";

    public final static String OTHER_WAY_SIGN_IN_CLICK="other_way_sign_in_click";
    public final static String HOMEPAGE_PAGEVIEW="homepage_pageview";
    public final static String COMMENT_EDIT_ANONYMOUS_CLICK="comment_edit_anonymous_click";

    public final static String PHONE_NUMBER_SIGN_IN_CLOSE="phone_number_sign_in_close";
    public final static String HOMEPAGE_IM="homepage_im";
    public final static String COMMENT_EDIT_AT_CLICK="comment_edit_at_click";


    public final static String USER_LOGIN="user_login";
    public final static String HOMEPAGE_FOLLOW="homepage_follow";
    public final static String TAB_BANNERTOP_PAGEVIEW="tab_bannertop_pageview";

    /**
     * Ad names come as show/click pairs for three placements (startup, popup and button).
     * NATIVE_ADS_SHOW and NATIVE_ADS_CLICK further down use an ADS prefix instead of AD, so a
     * prefix match on "ad_" misses them.
     */
    public final static String AD_STARTUP_SHOW="ad_startup_show";
    public final static String HOMEPAGE_ACCOUNTS="homepage_accounts";
    public final static String VIDEO_UP="video_up";

    public final static String AD_STARTUP_CLICK="ad_startup_click";
    public final static String HOMEPAGE_PAGECLOSE="homepage_pageclose";
    public final static String CLICK_JOIN_DISCUSSION="click_join_discussion";

    public final static String AD_POPUP_SHOW="ad_popup_show";
    public final static String HOMEPAGE_CONTENT_CLICK="homepage_content_click";
    public final static String CLICK_QUICK_ENTRY="click_quick_entry";

    public final static String AD_POPUP_CLICK="ad_popup_click";
    public final static String HOMEPAGE_BACKGROUND_CLICK="homepage_background_click";
    public final static String HIDE_TAG="hide_tag";

    public final static String AD_BUTTON_SHOW="ad_button_show";
    public final static String MY_USER_PAGE="my_user_page";
    public final static String ADD_TAG="add_tag";

    public final static String AD_BUTTON_CLICK="ad_button_click";
    public final static String OTHER_USER_PAGE="other_user_page";
    public final static String CLICK_COMMUNITY_TAG="click_community_tag";

    public final static String USER_REGISTER="user_register";
    public final static String POST_OPEN="post_open";
    public final static String CLICK_COMMUNITY_MORE_TOPIC="click_community_more_topic";

    public final static String MESSAGE_CLICK="message_click";
    public final static String POST_ORDINARY="post_ordinary";
    public final static String CLICK_WRITE_POST="click_write_post";

    public final static String INTEREST_PAGEVIEW="interest_pageview";
    public final static String POST_GALLERY="post_gallery";
    public final static String TAG_PAGEVIEW="tag_pageview";

    public final static String INTEREST_CLOSE="interest_close";
    public final static String POST_SHOOT="post_shoot";
    public final static String CLOSE_TAG="close_tag";

    public final static String TOOL_PAGEVIEW="tool_pageview";
    public final static String POST_RICH="post_rich";
    public final static String TAG_SQUARE_PAGEVIEW="tag_square_pageview";

    public final static String TOOL_OPEN="tool_open";
    public final static String POST_PK="post_pk";
    public final static String CLICK_CONTENT="click_content";

    public final static String TOOL_OPEN_RECENT="tool_open_recent";
    public final static String POST_QUESTION="post_question";
    public final static String CLICK_POST="click_post";

    public final static String TOOL_PAGECLOSE="tool_pageclose";
    public final static String POST_VIDEO="post_video";
    public final static String NATIVE_ADS_SHOW="native_ads_show";

    /**
     * SIDEBAR_OPEN and the five SIDEBAR_OPEN_ names are all distinct values, so an exact match
     * never confuses them. A prefix match on "sidebar_open" catches all six.
     */
    public final static String SIDEBAR_OPEN="sidebar_open";
    public final static String POST_DECK="post_deck";
    public final static String NATIVE_ADS_CLICK="native_ads_click";

    public final static String SIDEBAR_OPEN_HISTORYNFAVORITE="sidebar_open_historynfavorite";
    public final static String POST_CANCEL="post_cancel";
    public final static String CLICK_RELOAD_LITTLE_GAME="click_reload_little_game";

    public final static String SIDEBAR_OPEN_FOLLOWS="sidebar_open_follows";
    public final static String POST_EDIT_OPEN="post_edit_open";
    public final static String CLICK_FEEDBACK_LITTLE_GAME="click_feedback_little_game";

    public final static String SIDEBAR_OPEN_FANS="sidebar_open_fans";
    public final static String POST_EDIT_CLOSE="post_edit_close";
    /**
     * The six little-game names are spread over several rows but all end in "_little_game", for
     * example click_set_little_game and click_quit_little_game.
     */
    public final static String CLICK_CANCLE_SET_LITTLE_GAME="click_cancle_set_little_game";

    public final static String SIDEBAR_OPEN_HOMEPAGE="sidebar_open_homepage";
    public final static String VIDEO_EDIT_CLOSE="video_edit_close";
    public final static String CLICK_SET_LITTLE_GAME="click_set_little_game";


    public final static String SIDEBAR_OPEN_ITEM="sidebar_open_item";
    public final static String CLICK_QUIT_POST="click_quit_post";
    public final static String CLICK_QUIT_LITTLE_GAME="click_quit_little_game";


}
