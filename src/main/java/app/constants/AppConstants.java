/*
 * Holds the app's server bases, the API and page addresses built from them, and static fields that
 * screens read and write as shared state. Address constants are built once when the class
 * initializes: each endpoint appends a path to its base, and names ending in Format or holding %s
 * are templates for String.format whose slots must be filled in the order they appear. The mutable
 * shop, login and display fields start at "", 0, false or a fixed default, so readers see those
 * values until something assigns them. The static block sets up two shared decode options, and
 * GetVersionCode reads the installed version number.
 */
package app.constants;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.evvirel.iplaymtg.cardrecog.bean.GameInfoBean;
import com.evvirel.iplaymtg.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's base URLs, page URLs, display modes, colours and the shop/login state the screens
 * share. Every host goes through Config.host, so one setting points them all at another server.
 */
public class AppConstants {

    // 服务器
    public static final String ApiBaseUrl = Config.host("http://api.app-server.example/");
    public static final String ApiBaseUrlSecondary = Config.host("http://api.cardapp.example/");
    public static final String ApiBaseUrlTertiary = Config.host("http://api.cardgame.example/");
    public static final String ToolBaseUrl = Config.host("http://tools.cardgame.example/");
    public static final String GadgetsBaseUrl = Config.host("http://gadgets.cardgame.example/");
    public static final String TradeBaseUrl = Config.host("http://trade.app-server.example/");
    public static final String WwwCnBaseUrl = Config.host("http://www.app-server.example/");
    public static final String MobBaseUrl = Config.host("http://m.app-server.example/");
    public static final String BASE_URL = Config.host("http://shop.app-server.example/");
    /**
     * SHOP_BASE_URL is the same string as BASE_URL, so both names reach the same shop root;
     * changing one base changes both.
     */
    public static final String SHOP_BASE_URL = BASE_URL;
    public static final String ChatSocketUrl = Config.host("http://chat.app-server.example/").replaceFirst("^http", "ws") + "ws/";

    // 接口
    public static final String LevelListUrl = ApiBaseUrl + "app/user/levels";
    public static final String UploadHeadUrl = ApiBaseUrl + "app/user/uploadHead";
    public static final String UploadImage2Url = ApiBaseUrl + "app/upload/image";
    /**
     * The single slot sits inside the path, so the value must not contain "/" or it will add extra
     * path segments.
     */
    public static final String UserUpdateUrlFormat = ApiBaseUrl + "app/user/%s/update";
    public static final String CardCollectionUrl = ApiBaseUrlTertiary + "card/collection";
    public static final String CardCollectionItemUrlFormat = ApiBaseUrlTertiary + "card/collection/%s";
    /**
     * The slot is a query value inserted as is by String.format, so a value holding "&", "=" or
     * spaces must be encoded by the caller first.
     */
    public static final String SeriesPackageUrlFormat = ApiBaseUrlTertiary + "card/series/package?url=%s";
    /**
     * Two slots, filled in order: the token first, then the id. Swapping the arguments builds a
     * valid-looking address with the values in the wrong places.
     */
    public static final String AddressDefaultUrlFormat = TradeBaseUrl + "app-shopping/address/default?token=%s&id=%s";
    public static final String OrderAliPayUrlFormat = TradeBaseUrl + "app-shopping/order/%s/alipay";
    public static final String OrderWeixinPayUrlFormat = TradeBaseUrl + "app-shopping/order/%s/wxpay";
    /**
     * The slot fills the item segment before "/download", like the two order formats above it,
     * which put their slot before the payment path.
     */
    public static final String ActionRecordDownloadUrlFormat = TradeBaseUrl + "app-shopping/item/%s/download";

    // 分享和网页
    public static final String ArticleUrlFormat = WwwCnBaseUrl + "article/%s.html";
    public static final String VideoArticleUrlPrefixAlt = WwwCnBaseUrl + "html/video/article.html?id=";
    public static final String PostUrlFormat = WwwCnBaseUrl + "post/%s.html";
    public static final String POST_SHARE_URL = WwwCnBaseUrl + "html/share/post.html?postId=%s";
    public static final String VIDEO_POST_SHARE_URL = WwwCnBaseUrl + "html/share/video.html?postId=%s";
    /**
     * Seven slots, filled in order: postId, token, read, fontSize, noImg, lang, skin. With fewer
     * arguments String.format throws MissingFormatArgumentException. Extra arguments are silently
     * ignored, so a wrong order is not reported.
     */
    public static final String POST_WEB_URL = WwwCnBaseUrl + "html/post/post.html?postId=%s&token=%s&read=%s&fontSize=%s&noImg=%s&lang=%s&skin=%s";
    /**
     * Three slots: the first names the page file before ".html", then deckId, then lang. The
     * detail format below instead takes game, deckId and lang, all as query values.
     */
    public static final String DeckShareUrlFormat = WwwCnBaseUrl + "html/deck/%s.html?deckId=%s&lang=%s";
    public static final String DeckShareDetailUrlFormat = WwwCnBaseUrl + "html/deck/detail.html?game=%s&deckId=%s&lang=%s";
    /**
     * Unlike its neighbours this template has no base; its first slot takes the whole page
     * address, so the host comes entirely from the caller.
     */
    public static final String DraftShareUrlFormat = "%s?draftId=%s&lang=%s";
    public static final String ShareMatchUrlFormat = WwwCnBaseUrl + "html/webgame/match/share.html?matchId=%s&skin=%s";
    public static final String ShopShareUrlFormat = BASE_URL + "share/item.html?id=%s&skin=%s";
    /**
     * Ends in "?", so callers append the query pairs directly with no leading "&".
     */
    public static final String ShopDetailUrl = BASE_URL + "item/detail.html?";
    public static final String ActivityTopicUrl = WwwCnBaseUrl + "html/activity/topic.html";
    public static final String USER_AGREEMENT_URL = WwwCnBaseUrl + "html/agreement/user.html";
    /**
     * Alias of USER_AGREEMENT_URL; both names open the same page.
     */
    public static final String USER_PROTOCOL_URL = USER_AGREEMENT_URL;
    public static final String PRIVACY_POLICY_URL = WwwCnBaseUrl + "html/agreement/privacy.html";
    public static final String CHILDREN_PRIVACY_URL = WwwCnBaseUrl + "html/agreement/children.html";
    public static final String PERSONAL_INFO_LIST_URL = WwwCnBaseUrl + "html/agreement/personal_info.html";
    public static final String THIRD_PARTY_SDK_URL = WwwCnBaseUrl + "html/agreement/third_sdk.html";
    public static final String COMMUNITY_NORM_URL = WwwCnBaseUrl + "html/agreement/community.html";
    public static final String COMPLAIN_GUIDE_URL = WwwCnBaseUrl + "html/agreement/complain.html";
    public static final String SpreadTermUrl = MobBaseUrl + "spread/term.html";
    public static final String SpreadPolicyUrl = MobBaseUrl + "spread/policy.html";
    public static final String SpreadPolicyThirdUrl = MobBaseUrl + "spread/policy_third.html";
    public static final String SpreadPolicyLogoutUrl = MobBaseUrl + "spread/policy_logout.html";
    public static final String SpreadPrivacyChildrenUrl = MobBaseUrl + "spread/privacy_children.html";
    public static final String SpreadComnormsUrl = MobBaseUrl + "spread/comnorms.html";
    public static final String SpreadNoticeUrl = MobBaseUrl + "spread/notice.html";
    public static final String SpreadInviteUrl = MobBaseUrl + "spread/invite.html";
    public static final String SpreadInviteRuleUrl = MobBaseUrl + "spread/invite_rule.html";

    // 商城页面
    public static final String SHOP_HOME_URL = BASE_URL + "#/home";
    public static final String SHOP_CART_URL = BASE_URL + "#/cart";
    /**
     * SHOP_CAR_LIST and SHOP_ORDER_LIST below are aliases of the cart and all-orders addresses,
     * not separate pages.
     */
    public static final String SHOP_CAR_LIST = SHOP_CART_URL;
    public static final String SHOP_ORDER_URL = BASE_URL + "#/order?type=all";
    public static final String SHOP_ORDER_LIST = SHOP_ORDER_URL;
    public static final String SHOP_PENDING_PAID = BASE_URL + "#/order?type=pending_paid";
    public static final String SHOP_WAIT_DELIVER = BASE_URL + "#/order?type=wait_deliver";
    public static final String SHOP_WAIT_RECEIVE = BASE_URL + "#/order?type=wait_receive";
    public static final String SHOP_COMPLETED = BASE_URL + "#/order?type=completed";
    public static final String SHOP_AFTER_SALES = BASE_URL + "#/order?type=after_sales";
    public static final String SHOP_INTEGRAL = BASE_URL + "#/score";
    public static final String SHOP_USER_CENTER_URL = BASE_URL + "#/user";
    /**
     * These three are key names, not addresses; a value stored under one must be read back with
     * the same constant.
     */
    public static final String WEB_URL_PARAM = "webFragmentParam";
    public static final String WEB_URL_EXTRA = "webGameParam";
    public static final String WEB_URL_EXTRA_PARAM = "webExtraParam";

    /** Shop settings, replaced by the shop config the server sends at start. */
    public static String host = "";
    public static String home = "";
    public static String shoppingCart = "";
    public static String shoppingCenter = "";
    public static String score = "";
    public static String version = "";
    public static String wxUserName = "";
    public static String wxAppId = "";
    /**
     * An int field defaults to 0 until the shop config assigns it.
     */
    public static int payEnv;
    public static String orderAll = "";
    public static String orderWaitDeliver = "";
    public static String orderWaitReceive = "";
    public static String orderCompleted = "";
    public static String orderPendingPaid = "";
    public static String orderAfterSales = "";
    public static String kefuUserId = "";
    public static String kefuTitle = "";
    /** A shop page to open once the user has logged in, or "". */
    public static String pendingShopUrl = "";
    /** Games that card recognition offers until the shop config says otherwise. */
    public static List<GameInfoBean> GameInfoList = new ArrayList<>();

    // 客服和小程序
    public static final int KEFU_UID = 1;
    public static final String KEFU_NAME = "客服";
    public static final String MINI_PROGRAM_ID = "";
    public static final String MINI_PROGRAM_USER_NAME = "";
    public static final int MINI_PROGRAM_TYPE = 0;
    public static final String WX_MINI_PROGRAM_ID = "";
    public static final String WX_MINI_PROGRAM_USER_NAME = "";
    public static final int WX_MINI_PROGRAM_TYPE = 0;
    public static final String MiniProgramIdPrimary = "";
    public static final String MiniProgramIdSecondary = "";
    public static final String WebSigningSecret = "";

    // 授权登录
    public static int authorizeAppId;
    public static String authorizePackage = "";
    /** Set when an authorization met an expired session; the login it opens clears it. */
    public static boolean IsLoggedInFlag;
    public static boolean IsShowAdFlag;

    // 列表模式
    public static final int DefaultViewMode = 2;
    public static final int CollectViewMode = 2;
    /**
     * Unlike the final view-mode and column values around it, these two are mutable, starting at 1
     * and "day".
     */
    public static int CurrentTabIndex = 1;
    public static final int DefaultColumnCount = 2;
    public static String ThemeMode = "day";

    // 颜色
    public static final int ColorBlack27 = Color.rgb(27, 27, 27);
    public static final int ColorDarkGray74 = Color.rgb(74, 74, 74);
    public static final int ColorGray83 = Color.rgb(83, 83, 83);
    public static final int ColorGray120 = Color.rgb(120, 120, 120);
    public static final int ColorGray155 = Color.rgb(155, 155, 155);
    public static final int ColorLightGray216 = Color.rgb(216, 216, 216);
    public static final int ColorLightGray238 = Color.rgb(238, 238, 238);

    /**
     * Both options objects are shared and mutable, so a caller that changes a field such as
     * inSampleSize changes it for every later decode that uses the same object.
     */
    public static final BitmapFactory.Options BitmapDecodeOptions = new BitmapFactory.Options();
    public static final BitmapFactory.Options BitmapDecodeOptions_565 = new BitmapFactory.Options();

    static {
        // ARGB_8888 stores 4 bytes per pixel with alpha. RGB_565 stores 2 bytes per pixel and no
        // alpha, so the _565 options halve memory but lose transparency.
        BitmapDecodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapDecodeOptions_565.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Asks the package manager for this app's own package and returns its versionCode. If the
     * lookup fails, it returns 0.
     */
    public static int GetVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
