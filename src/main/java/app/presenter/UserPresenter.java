/*
 * Central presenter for account, forum, post, shop, upload and score screens. It owns seven
 * models, each built with this presenter as its LoadCallback, and turns each screen request into
 * at most one model call, often after packing the arguments into a parameter map under fixed keys.
 * Model results come back through onSuccess and onFailure, or their aliases showData, showResult
 * and showError, and reach the DataErrorView only while one is attached. A long run of alias
 * methods at the end chains into the methods above, sometimes through two hops. detachView clears
 * the view, calls resume on every model and clears the ClickThrottle.
 */
package app.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.RewardRecordJson;
import com.evvirel.iplaymtg.newshop.bean.NewAddressBean;
import com.evvirel.iplaymtg.user.activity.UserLoginActivity;

import app.database.GeniusCallback;
import app.deck.presenter.AppUpdateModel;
import app.deck.presenter.ChatPresenter;
import app.deck.presenter.PmScorePresenter;
import app.deck.presenter.PostModel;
import app.deck.presenter.PostPresenter;
import app.deck.presenter.ShopModel;
import app.deck.presenter.ToolsRepository;
import app.deck.presenter.UserModel;
import app.util3.ClickThrottle;
import app.util3.EmptyUtils;
import app.util3.JsonUtils;
import app.util3.ProgressListener;
import app.view.DataErrorView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

public class UserPresenter implements BasePresenter<DataErrorView>, LoadCallback{

    /**
     * Set by attachView and nulled by detachView; every view call sits under a null check, so
     * results that arrive after detach are dropped.
     */
    private DataErrorView view;
    /**
     * Stored by the constructor and read only in onFailure to look up the lose_efficacy string;
     * the upload methods receive their own Context as an argument instead.
     */
    private Context context;
    private PostPresenter bbsModel;
    private PostModel userModel;
    private ShopModel shopModel;
    private UserModel accountModel;
    private ToolsRepository uploadModel;
    private AppUpdateModel postModel;
    private PmScorePresenter profileModel;
    /**
     * Within this class it is only created, handed out through getRequestManager and cleared on
     * detach.
     */
    private ClickThrottle requestManager;


    public UserPresenter(DataErrorView view, Context activity) {
        attachView(view);
        this.view=view;
        this.context=activity;
        // The model fields are set once here and never nulled, so request methods stay callable
        // after detachView, but their results are then discarded by the view checks.
        bbsModel=new PostPresenter(this);
        userModel=new PostModel(this);
        accountModel=new UserModel(this);
        shopModel=new ShopModel(this);
        postModel=new AppUpdateModel(this);
        uploadModel=new ToolsRepository(this);
        profileModel=new PmScorePresenter(this);
        requestManager=new ClickThrottle();
    }

    /**
     * Calls resume on the seven models in the order bbs, user, account, shop, post, upload and
     * profile; each null check only guards a field the constructor has already set.
     */
    private void releaseModels() {
        if (bbsModel!=null) {
            bbsModel.resume();
        }
        if (userModel!=null) {
            userModel.resume();
        }
        if (accountModel!=null) {
            accountModel.resume();
        }
        if (shopModel!=null) {
            shopModel.resume();
        }
        if (postModel!=null) {
            postModel.resume();
        }
        if (uploadModel!=null) {
            uploadModel.resume();
        }
        if (profileModel!=null) {
            profileModel.resume();
        }
    }

    // Sends the JSON text as the "field_json" value of the given field
    private void saveField(String key, String json) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("field_json",json);
        // The same key names the request and, when reached from saveFieldValue, is also the only
        // key inside the JSON text.
        accountModel.postForJson(key, params);
    }

    /**
     * Forwards the model's result object unchanged; showData and showResult both lead here.
     */
    @Override
    public void onSuccess(Object object) {
        if (view!=null) {
            view.showData(object);
        }
    }

    @Override
    public void detachView() {
        // The view is cleared before any model is touched, so a reply fired while the models are
        // resumed or the throttle is cleared reaches no screen.
        view=null;
        releaseModels();
        if (requestManager != null) {
            requestManager.clear();
        }
    }

    /**
     * Replaces any earlier view; calling it again after detachView lets later results reach the
     * new view.
     */
    @Override
    public void attachView(DataErrorView view) {
        this.view=view;
    }

    @Override
    public void onFailure(String error) {
        if (view!=null) {
            if (!EmptyUtils.isEmptyString(error)) {
                // Any error that EmptyUtils does not treat as empty reaches showError with the
                // same text, whether or not it contains the lose_efficacy string.
                if (context!=null&&error.contains(context.getString(R.string.lose_efficacy))) {
                    view.showError(error);
                }else {
                    view.showError(error);
                }
            }
        }
    }

    // Names the models report under, joined to onSuccess and onFailure.
    public void showData(Object data) { onSuccess(data); }

    public void showResult(Object data) { onSuccess(data); }

    public void showError(String error) { onFailure(error); }

    public void setAccountField(int index, String content) {
        accountModel.updateTagName(index,content);
    }

    public void updateAccountField(int id, String apply_reason) {
        accountModel.subscribeTagUsers(id,apply_reason);
    }

    public void checkAccountName(String tagNames) {
        accountModel.getPromotionCollection(tagNames);
    }

    public void fetchAccountOrder() {
        accountModel.getUserStatusInfo();
    }

    public void logoutAccount() {
        accountModel.openUpHead();
    }

    /**
     * The token travels under delete_token as the only entry in the map given to
     * submitUserSettings.
     */
    public void deleteAccountToken(String token) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("delete_token",token);
        accountModel.submitUserSettings(params);
    }

    /**
     * Watch the order: the second parameter goes under bind_token and the first under username.
     */
    public void bindAccount(String token,String bindToken) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("bind_token",bindToken);
        params.put("username",token);
        accountModel.submitRecord(params);
    }

    public void removeAccountById(int uid) {
        accountModel.getUserDynamicList(uid);
    }

    public void setAccountLevel(String type, int result) {
        accountModel.getRankList(type,result);
    }

    public void fetchAccountMedal(String type, int source) {
        accountModel.getMedals(type,source);
    }

    /**
     * Passes the redeem code and type to buyCard; updateAccountStatus reaches the same call
     * through here.
     */
    public void checkAccountCount(String redeem_code,int type) {
        accountModel.buyCard(redeem_code,type);
    }

    public void queryAccountCount() {
        accountModel.getOrderNum();
    }

    public void fetchAccountPage(int catalogType, String catalogValue, int limit) {
        accountModel.getUserEventList(catalogType,catalogValue,limit);
    }

    public void removeAccountByKey(String checkedIds) {
        accountModel.scanQrCode(checkedIds);
    }

    /**
     * Unlike its account-model neighbours, this goes to the shop model's requestAliPay;
     * queryShopOrder reaches it too.
     */
    public void loadAccountStatus(String checkedIds) {
        shopModel.requestAliPay(checkedIds);
    }

    public void queryAccountList(String data, int what, int limit) {
        accountModel.getCampFireList(data,what,limit);
    }

    public void updateAccountSetting(String data,int what) {
        accountModel.reportCardVote(data,what);
    }

    public void updateAccountInfo(String data, long cardNum,String transactionId,String orderNo) {
        accountModel.reportChannel(data, cardNum,transactionId,orderNo);
    }

    public void setFollowStateOf(String followType, int userId, int carp) {
        // action 5 follows and 6 unfollows the user; other actions send nothing
        switch (carp){
            // Action 1 has its own case, yet like every value other than 5 and 6 it sends no
            // request.
            case 1:
                break;
            case 5:
                accountModel.followUser("follow", userId);
                break;
            case 6:
                accountModel.followUser("unfollow", userId);
                break;
        }
    }

    /**
     * addTagUsers here and removeTagUsers below take the same (id, text) pair; setAccountSetting
     * reaches the remove side.
     */
    public void updateBbsPost(int userId, String content) {
        accountModel.addTagUsers(userId, content);
    }

    public void updateUserData(int userId, String deviceId) {
        accountModel.removeTagUsers(userId,deviceId);
    }

    public void queryUserData(Map<String,Object> data) {
        userModel.loadSeedTabs(data);
    }

    /**
     * Both the raw pair and a map holding it as setting_id and setting_status go to
     * saveLocalSetting. For example, ("push", 1) sends push, 1 and {setting_id: push,
     * setting_status: 1}.
     */
    public void updateSettingStatus(String operate,int status) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("setting_id",operate);
        params.put("setting_status",status);
        accountModel.saveLocalSetting(operate,status, params);
    }

    /**
     * submitAccountForm and verifyAccount both end in updateSetting; this one passes the caller's
     * map as is.
     */
    public void submitAccountForm(Map<String, Object> map) {
        accountModel.updateSetting(map);
    }

    /**
     * Routes the map to the forum model's loadComments, which is a different call from the
     * PostModel loadComments used by loadPostDetail.
     */
    public void submitProfileChange(Map<String, Object> map) {
        bbsModel.loadComments(map);
    }

    public void submitAccountBind(String validateCode, String myphone, String tourCode, String inputMe, int type) {
        accountModel.applyWithdraw(validateCode, myphone, tourCode, inputMe, type);
    }

    /**
     * Sends an empty map to checkCloseStatus; updateAccount sends a caller's map to the same
     * method.
     */
    public void updateAccountBind() {
        accountModel.checkCloseStatus(new WeakHashMap<>());
    }

    public void updateAccountBindCode(int domainSyncId, String androidId) {
        accountModel.createTag(domainSyncId, androidId);
    }


    /**
     * getRelationshipList takes two trailing ints, here the days and a fixed 30, so blocking for 7
     * days sends (userId, "block", 7, 30).
     */
    public void blockUserWithDays(int userId, int days) {
        accountModel.getRelationshipList(userId, "block", days, 30);
    }

    /**
     * Same call with hours and minutes in those two slots; for example, 2 hours 15 minutes sends
     * (userId, "block", 2, 15).
     */
    public void blockUserWithPeriod(int userId, int hours, int minutes) {
        accountModel.getRelationshipList(userId, "block", hours, minutes);
    }

    /**
     * Uses followUser with "block", the same model method that setFollowStateOf uses for follow
     * and unfollow.
     */
    public void blockUser(int follow_id) {
        accountModel.followUser("block", follow_id);
    }

    public void unblockUser(int userId) {
        accountModel.followUser("unblock", userId);
    }

    /**
     * suspendComment and updateUserMessage both arrive here with the post id and the operation
     * unchanged.
     */
    public void setPostCommentSuspended(int userId, int sign) {
        bbsModel.setPostCommentSuspended(userId, sign);
    }

    /**
     * Sends the one-entry map {post_id: postId}; fetchBbsPostMap, reportShareSuccess and sharePost
     * all reach bbsModel.submitForm through here.
     */
    public void submitAccountPost(int postId) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("post_id", postId);
        bbsModel.submitForm(params);
    }

    public void cancelAllRequests() {
        accountModel.getSocialAccountTypes();
    }

    public void fetchBbsById(int tid) {
        bbsModel.loadTagTopPost(tid);
    }

    public void clearBbsCache() {
        bbsModel.loadTags();
    }

    public void fetchPostFeed() {
        userModel.loadClazzTags();
    }

    public void clearAccountData() {
        accountModel.getAccountState();
    }

    public void queryOrderStatus(int orderId, int status, int express_id) {
        userModel.loadFeatured(orderId, status, express_id);
    }

    public void addShopItem(String goodsCate, String goodsCateId) {
        shopModel.deleteOrder(goodsCate, goodsCateId);
    }

    public void updateShopItem(int shop_id, String remark) {
        shopModel.loadCartItems(shop_id, remark);
    }

    public void modifyShopItem(String type, String shop_id) {
        shopModel.loadShopDetail(type, shop_id);
    }

    public void filterShopItems(String type, String orderKey, int shipMode) {
        shopModel.searchShop(type, orderKey, shipMode);
    }

    public void updateShopItemInfo(int place_id, String pay, @NonNull String domainSyncId, @NonNull String reason, @NonNull String distance, @NonNull String photoUrl, String userAgent) {
        userModel.sendMessage(place_id,pay,domainSyncId,reason,distance,photoUrl,userAgent);
    }

    /**
     * Returns the same ClickThrottle for the whole life of the presenter; detachView clears it but
     * never replaces it.
     */
    public ClickThrottle getRequestManager() {
        return requestManager;
    }


    /**
     * The keys differ from the parameter names: user_id becomes token, event_id becomes bbsPostId
     * and isPaused becomes top. setTop and setPostTop both end here.
     */
    public void setBbsTop(String user_id, int event_id, int isPaused) {
        HashMap<String,Object> params= new HashMap<>();
        params.put("token", user_id);
        params.put("bbsPostId", event_id);
        params.put("top", isPaused);
        bbsModel.setTopPost(params);
    }

    public void setShopTag(int event_id, String tag) {
        bbsModel.hateTopic(event_id, tag);
    }

    public void loadBlackTopics(Map<String, Object> map) {
        bbsModel.loadBlackTopics(map);
    }

    public void checkAccountNameByValue(String mobile) {
        accountModel.scanQrCodeForPoint(mobile);
    }

    public void queryShopWithParams(String type, String serialNo, String cate, Map<String,Object> params) {
        shopModel.createOrderFromCart(type, serialNo, cate, params);
    }

    public void modifyAccountStatus(int userId, String result) {
        accountModel.updateItemById(userId,result);
    }

    /**
     * This six-argument overload goes to updateTag; publishPost(int) is a separate request that
     * ends in fetchPostStatus.
     */
    public void publishPost(int postId, String type, String body, String lastVersion, String postVersion, int status) {
        accountModel.updateTag(postId, type, body, lastVersion, postVersion, status);
    }

    /**
     * The five arguments map in order to username, joint_login, union_id, access_token and
     * joint_data before quickLogin.
     */
    public void jointLogin(String domainNickname,String phoneNumber,String user_id,String phone,String nickname) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("username",domainNickname);
        params.put("joint_login",phoneNumber);
        params.put("union_id",user_id);
        params.put("access_token",phone);
        params.put("joint_data",nickname);
        accountModel.quickLogin(params);
    }

    public void updateBbsItemInfo(int place_id, String pay, @NonNull String domainSyncId, @NonNull String reason, @NonNull String distance, @NonNull String userAgent, String username) {
        userModel.sendMessageWithLabel(place_id,pay,domainSyncId,reason,distance,userAgent,username);
    }

    /**
     * Same shape as updateBbsItemInfo with one string fewer, sent to sendLogMessage.
     */
    public void updateAccountMedia(int pay_id, String pay, @NonNull String domainSyncId, @NonNull String reason, @NonNull String distance, String username) {
        userModel.sendLogMessage(pay_id,pay,domainSyncId,reason,distance,username);
    }

    public void fetchAccountInfo() {
        accountModel.getInviteInfo();
    }


    public void updateUserLevel(int status, int targetId) {
        userModel.votePost(status, targetId);
    }

    public void publishShopItem(String shop_id, String orderType, int orderNo, String cart_ids) {
        shopModel.submitReview(shop_id, orderType, orderNo, cart_ids);
    }

    /**
     * Sends a fresh empty HashMap, so updateUserConfig receives no parameters from this path.
     */
    public void fetchAccountList() {
        accountModel.updateUserConfig(new HashMap<>());
    }

    public void updateShopName(String orderSn, String exchange_code) {
        shopModel.loadOrderDetail(orderSn, exchange_code);
    }

    /**
     * Each upload method hands the caller's Context, not the stored one, to the ToolsRepository
     * together with its file or bitmap arguments.
     */
    public void uploadFiles(Context context, List<File> files, String password, int isFavorite) {
        uploadModel.compressAndUploadImages(context, files, password, isFavorite);
    }

    public void updateShopPrice(String shop_id, String userInfo) {
        shopModel.likeShopItem(shop_id, userInfo);
    }

    public void fetchTokenInfo(String orderNo) {
        accountModel.getFeeWithdrawInfo(orderNo);
    }

    public void updateShopOrder(String orderSn, String exchange_code) {
        shopModel.loadDeliveryDetail(orderSn, exchange_code);
    }

    public void refreshShopData() {
        shopModel.loadVipPayHistory();
    }

    public void queryShopByTag(String categoryRate, String redeemValue) {
        shopModel.queryPayResult(categoryRate, redeemValue);
    }

    public void queryShopByGoods(int relyId,String externalUserId) {
        shopModel.requestPay(relyId, externalUserId);
    }

    public void queryShopByKey(String goodsNo, String gname) {
        shopModel.deleteShopOrder(goodsNo, gname);
    }

    /**
     * Sets seed tag carp with true; unsetFollowState sends false for the same tag, and
     * setUserAuthority reaches this method.
     */
    public void setFollowState(String setKey, int carp) {
        userModel.setSeedTag(carp,true);
    }

    /**
     * Fills the last two loadOrderList arguments with empty strings; queryShopItemList passes them
     * from its own caller instead.
     */
    public void fetchShopByType(String type, int shop_id) {
        shopModel.loadOrderList(type, shop_id, "","");
    }

    public void updateShopItemState(int shop_id, int status) {
        accountModel.getCollectedCardsPage(shop_id, status);
    }

    public void uploadImageFile(Context context, File savefile, String val, int isFavorite) {
        uploadModel.compressAndUploadImage(context, savefile, val, isFavorite);
    }

    public void submitShopInfo(String shop_id, String goods_id, String source_id) {
        shopModel.loadShopCart(shop_id, goods_id, source_id);
    }

    public void setShopState(int shop_id, int sort) {
        shopModel.loadHotWords(shop_id, sort);
    }

    public void submitShopMap(Map<String, Object> map) {
        bbsModel.loadReplies(map);
    }


    public void queryShopByKeyword(String auto_load) {
        shopModel.requestWxPay(auto_load);
    }


    public void updateBbsTime(int title, long date) {
        bbsModel.loadRecommendFeed(title, date);
    }

    /**
     * Sends token, visible fixed at 0 and postId to setNeverNotHot; setPostNeverHot sends only
     * postId to the same method.
     */
    public void hidePost(String token, int postId) {
        HashMap<String,Object> map=  new HashMap<>();
        map.put("token", token);
        map.put("visible", 0);
        map.put("postId", postId);
        bbsModel.setNeverNotHot(map);
    }


    public void queryShopItemList(String tagMsg,int shipMode,String remarks,String extraId) {
        shopModel.loadOrderList(tagMsg, shipMode, remarks, extraId);
    }

    public void fetchUnreadCount() {
        accountModel.getUserCenterTask();
    }

    /**
     * Packs the three values as draft_type, page and size. For example, ("rich", 1, 20) gives
     * {draft_type: rich, page: 1, size: 20}.
     */
    public void fetchDraftList(String app_type,int page,int size) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("draft_type",app_type);
        params.put("page",page);
        params.put("size",size);
        accountModel.getRichDraft(params);
    }

    /**
     * The avatar key takes phoneNumber and the nickname key takes tagName. invite_code is added
     * only when the third argument is neither null nor empty, since TextUtils.isEmpty covers both.
     */
    public void updateProfile(String tagName, String phoneNumber,String nickname) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("avatar",phoneNumber);
        params.put("nickname",tagName);
        if (!TextUtils.isEmpty(nickname)) {
            params.put("invite_code",nickname);
        }
        accountModel.submitPost(params);
    }

    public void uploadBitmap(Context context, Bitmap url, String carp, int wallet_id) {
        uploadModel.compressAndUploadBitmap(context, url, carp, wallet_id);
    }

    public void clearBbsData() {
         bbsModel.loadHot();
    }

    public void submitShopOrderForm(String shop_id, String deliveryType, String tagName, String phoneNumber) {
        shopModel.addToShopCart(shop_id, deliveryType, tagName, phoneNumber);
    }

    /**
     * Wraps kuId as user_id for getUserInfo; queryUserById reaches here too.
     */
    public void saveUserMap(int kuId) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("user_id",kuId);
        accountModel.getUserInfo(params);
    }

    public void fetchMessageList(String content, int wwwwwww, int txtSize, int support_mode, int support_id) {
        accountModel.getCashRecords(content, wwwwwww, txtSize, support_mode, support_id);
    }

    public void uploadFile(Context context, File file) {
        uploadModel.compressAndUploadFile(context, file);
    }

    /** Sends the url of an uploaded card photo to be recognised for the given game. */
    public void saveUploadedImage(String url, String gameId) {
        uploadModel.recognizeCard(url, gameId);
    }

    /**
     * The string id and the collected flag go to setPostCollected; the int-id aliases convert the
     * id with String.valueOf first.
     */
    public void setAccountOption(String addr, boolean collected) {
        userModel.setPostCollected(addr, collected);
    }

    public void saveTag(String couponLabel, String distance, String categoryRate, String realMoney, int verifyType, String username) {
        accountModel.saveTag(couponLabel, distance, categoryRate, realMoney, verifyType, username);
    }

    public void uploadAvatarBitmap(Context context, Bitmap savePath, String accountId, int actionType) {
        uploadModel.uploadBitmap(context, savePath, accountId, actionType);
    }

    /**
     * Builds a new ChatPresenter that reports to this presenter on every call; that instance is
     * not one of the models releaseModels resumes.
     */
    public void setGoodsType(int id, int theta) {
        new ChatPresenter(this).setShopTop(id,theta);
    }

    /**
     * The type is "password" when target equals UserLoginActivity.MODE_PHONE and "sms" for any
     * other value. areaCode is sent as username and phone as password.
     */
    public void loginWithPassword(String areaCode, String phone, int target) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("username",areaCode);
        params.put("password",phone);
        params.put("type",target== UserLoginActivity.MODE_PHONE?"password":"sms");
        accountModel.loginByPassword(params);
    }

    public void uploadVideoFile(Context context, File file, String username, int userId, int needRefresh) {
        uploadModel.compressAndUploadImageWithId(context, file, username, userId, needRefresh);
    }

    public void fetchShopList() {
        shopModel.loadPaymentConfig();
    }

    public void uploadShopInfo() {
        accountModel.getShopAddressList();
    }

    public void logoutUser() {
        accountModel.getUserPriceDetail();
    }

    public void loadAccountSettings() {
        accountModel.checkSession();
    }

    /**
     * Maps app_tokens, tokenTime, appKey and code to app_key, token, op_token and operator, in
     * that order.
     */
    public void loginWithOperator(String app_tokens,String tokenTime,String appKey,String code) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("app_key",app_tokens);
        params.put("token",tokenTime);
        params.put("op_token",appKey);
        params.put("operator",code);
        accountModel.loginByPhone(params);
    }

    /**
     * Same PostModel.prefetch call that ExtraPresenter.submitUserInfo makes.
     */
    public void submitUserInfo(Map<String,Object> params) {
        userModel.prefetch(params);
    }

    public void submitBbsMap(Map<String, Object> params) {
        bbsModel.loadPostList(params);
    }

    /**
     * Same model call as reportAdEvent, which skips this method and calls recordAd directly.
     */
    public void saveUserConfig(Map<String,Object> params) {
        userModel.recordAd(params);
    }

    public void updateOrderStatus(int pay_status, int status) {
        accountModel.loadUserListPage(pay_status,status);
    }

    public void removeItemById(int toJson) {
        accountModel.deleteAddress(toJson);
    }

    public void checkUserByName(String clusterService) {
        userModel.hidePosts(clusterService);
    }

    /**
     * Turns the int id into its decimal string before setAccountOption, so 42 becomes "42".
     * changeCollect and setFollowOption enter here.
     */
    public void setAccountOptionOf(int accountId, boolean result) {
        setAccountOption(String.valueOf(accountId),result);
    }

    public void submitClientInfo(Map<String, Object> params) {
        // The entry client=android is written into the caller's map, so the map must accept put
        // and the caller sees the added entry afterwards.
        params.put("client","android");
        bbsModel.revisePost(params);
    }

    public void uploadMedia(String mimeType, ProgressListener prodId, int tpId, int tourCode, String phoneNumber, int tourist) {
        uploadModel.uploadVideo(mimeType, prodId, tpId, tourCode, phoneNumber, tourist);
    }

    public void loadPostData(Map<String, Object> map) {
        userModel.searchComments(map);
    }

    /**
     * Sent as the single entry refresh_token; refreshAccessToken reaches here.
     */
    public void refreshToken(String refreshToken) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("refresh_token",refreshToken);
        accountModel.refreshToken(params);
    }

    public void loadPostDetail(@NotNull Map<String, Object> map) {
        userModel.loadComments(map);
    }

    /**
     * Goes to the PostModel's loadPostList, not the PostPresenter method of the same name that
     * submitBbsMap uses; submitPostForm arrives here.
     */
    public void loadCommentList(Map<String, Object> map) {
        userModel.loadPostList(map);
    }

    public void reportContent(int postId, int parentType, int parentId, String reason) {
        userModel.reportContent(postId, parentType, parentId, reason);
    }

    public void uploadContent(int type, String content) {
        uploadModel.updatePushToken(type, content);
    }

    /**
     * submitProfile receives username, token and new_password here, while updateNickname sends the
     * same method only a nickname entry.
     */
    public void resetPassword(String username, String newPassword, String token) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("username",username);
        params.put("token",token);
        params.put("new_password",newPassword);
        accountModel.submitProfile(params);
    }

    public void queryPost(String key) {
        userModel.deletePostHistory(key);
    }

    /**
     * Both shop map methods take String-valued maps, unlike the Object-valued maps used elsewhere
     * in this class.
     */
    public void submitShopParams(Map<String, String> map) {
        shopModel.loadShopModules(map);
    }

    public void loadPostPage(int id, int page, int size) {
        userModel.loadRewardFireRank(id, page, size);
    }

    public void loadRewardNum() {
        userModel.loadRewardNum();
    }

    public void createReward(int articleId, String money, String message) {
        userModel.createReward(articleId, money, message);
    }

    public void payReward(String rewardId, String pay) {
        userModel.payReward(rewardId, pay);
    }

    public void loadRewardRank(Map<String, Object> map) {
        userModel.loadRewardRank(map);
    }

    public void loadRewardRecords(int articleId, int page, RewardRecordJson.DataType type) {
        userModel.loadRewardRecords(articleId, page, type);
    }

    public void loadGuessRank(Map<String, Object> map) {
        userModel.loadGuessRank(map);
    }

    public void loadQuizRank(Map<String, Object> map) {
        userModel.loadQuizRank(map);
    }

    public void submitShopOrder(Map<String, String> map) {
        shopModel.loadShopMain(map);
    }

    /**
     * Makes the same recognizeCard call as saveUploadedImage, with key first and value second.
     */
    public void uploadData(String key, String value) {
        uploadModel.recognizeCard(key, value);
    }

    public void loadShopList(String type, int page, int size) {
        shopModel.loadShopReviews(type, page, size);
    }

    public void loadUserData(int userId) {
        accountModel.getYdSdkAuthData(userId);
    }

    public void loadUserPage(int userId) {
        accountModel.buyMedal(userId);
    }

    public void loadUserDetail(int userId) {
        accountModel.getYdSdkAuthToken(userId);
    }

    public void checkShopOrder(String orderSn, String code) {
        shopModel.checkOrderStatus(orderSn, code);
    }

    public void updateShopOrderState(String orderSn, String state) {
        shopModel.confirmReceipt(orderSn, state);
    }

    public void searchPost(String keyword) {
        userModel.updateInterests(keyword);
    }

    public void loadUserList(int userId, int page, int size) {
        accountModel.getTagMembers(userId, page, size);
    }

    public void updateNickname(String nickname) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("nickname",nickname);
        accountModel.submitProfile(params);
    }

    public void loadRelatedPosts(Map<String, Object> map) {
        userModel.loadFeaturedList(map);
    }

    /**
     * Sends type and username to setSetting; updateVerifyType reaches here with the same argument
     * order.
     */
    public void checkUsername(String username, String type) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("type",type);
        params.put("username",username);
        accountModel.setSetting(params);
    }

    public void loadPostTabs(Map<String, Object> map) {
        userModel.loadTools(map);
    }

    /**
     * Collections.singletonMap gives an immutable one-entry map {postId: postId}; hidePost sends
     * the same model method a mutable three-entry map.
     */
    public void setPostNeverHot(int postId) {
        bbsModel.setNeverNotHot(Collections.<String, Object>singletonMap("postId", postId));
    }

    public void fetchOrderInfo(String orderSn, String type) {
        shopModel.confirmOrderCart(orderSn, type);
    }

    // With the filter both maps are sent, otherwise only params
    public void loadTopics(Map<String, Object> filter, Map<String, Object> params, boolean withFilter) {
        if (withFilter) {
            bbsModel.loadRecommendWithTop(filter, params);
        } else {
            bbsModel.loadRecommend(params);
        }
    }

    // List type 2 loads followers, 3 the followed users, 30 per page
    public void fetchFollowList(String type, int userId, int page, int listType) {
        // Any listType other than 2 or 3 sends no request; page fills the slot that
        // blockUserWithDays uses for days.
        if (2 == listType) {
            accountModel.getRelationshipList(userId, "follower", page, 30);
        } else if (3 == listType) {
            accountModel.getRelationshipList(userId, "following", page, 30);
        }
    }

    /**
     * Same PostModel.loadHotWords call that ExtraPresenter.deleteUserById makes.
     */
    public void loadTagPosts(int tagId) {
        userModel.loadHotWords(tagId);
    }

    public void loadUserRecord(int userId) {
        accountModel.deleteTag(userId);
    }

    public void refreshBbs() {
        bbsModel.loadTagClazz();
    }

    public void submitUserForm(String first, String second, String third) {
        accountModel.withdrawToAlipay(first, second, third);
    }

    public void queryPostData(Map<String, Object> map) {
        bbsModel.loadNoInterest(map);
    }

    public void loadUserItems(int userId) {
        accountModel.getTopicAdmins(userId);
    }

    /**
     * Builds {key: value}, turns it into JSON with Gson and sends it under key. For example,
     * ("sign", "hi") sends field_json = {"sign":"hi"} to postForJson("sign", ...).
     */
    public void saveFieldValue(String key, String value) {
        WeakHashMap<String,String> map= new WeakHashMap<>();
        map.put(key, value);
        saveField(key, JsonUtils.getInstance().getGson().toJson(map));
    }

    public void fetchShopGoods(String shop_id, String goods_id, String source_id) {
        shopModel.loadSingleOrder(shop_id, goods_id, source_id);
    }

    public void unsetFollowState(String setKey, int carp) {
        userModel.setSeedTag(carp,false);
    }

    public void submitPostData(Map<String, Object> map) {
        bbsModel.sendPost(map);
    }

    public void fetchGoodsInfo(String goodsId, String type) {
        shopModel.loadWxPayInfo(goodsId, type);
    }

    /**
     * Sends an empty map to getNotificationNumber; fetchAccountMap reaches this request.
     */
    public void loadUserSettings() {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        accountModel.getNotificationNumber(params);
    }

    public void updatePostState(int postId, int type, int state, int value) {
        bbsModel.likeOrHateComment(postId, type, state, value);
    }

    /**
     * Same updateSetting call as submitAccountForm, but with a map built from username, token and
     * type; updateAccountBind with three strings ends here.
     */
    public void verifyAccount(String username, String token, String type) {
        WeakHashMap<String,Object> params= new WeakHashMap<>();
        params.put("username",username);
        params.put("token",token);
        params.put("type",type);
        accountModel.updateSetting(params);
    }

    public void searchUser(String keyword) {
        accountModel.getUnpackPromotion(keyword);
    }

    public void submitPostInfo(Map<String, Object> map) {
        bbsModel.createComment(map);
    }

    public void fetchAccountConfig() {
        accountModel.getTagClasses();
    }

    public void fetchAccountSummary() {
        accountModel.getTagList();
    }

    public void loadUserTasks(int userId) {
        accountModel.claimMedal(userId);
    }

    /**
     * These two methods are the only calls routed to the score model.
     */
    public void submitScore(String key, String value) {
        profileModel.loadPmScore(key, value);
    }

    public void loadGeniusList(GeniusCallback callback) {
        profileModel.loadGeniusList(callback);
    }

    public void fetchPostById(int postId) {
        bbsModel.fetchPostStatus(postId);
    }

    public void loadUserOrders(int userId) {
        accountModel.getTagInfoBeforeEdit(userId);
    }

    // With the filter both maps are sent, otherwise only params
    public void loadPosts(Map<String, Object> filter, Map<String, Object> params, boolean withFilter) {
        if (withFilter) {
            bbsModel.loadPostListWithComments(filter, params);
        } else {
            // Without the filter this is the same bbsModel.loadPostList call that submitBbsMap
            // makes.
            bbsModel.loadPostList(params);
        }
    }

    public void addAddress(NewAddressBean bean) {
        accountModel.saveAddress(bean);
    }

    public void updateUserField(int userId, String value) {
        accountModel.setTagUsers(userId, value);
    }

    public void queryPostInfo(Map<String, Object> map) {
        bbsModel.editComment(map);
    }

    public void fetchShopInfo(String shop_id, String type) {
        shopModel.payMergedOrdersByAli(shop_id, type);
    }

    public void loadTagGroups() {
        userModel.loadEmojis();
    }

    /**
     * Same userModel.likePost call that the likePost alias makes directly.
     */
    public void updatePostStatus(int postId, int status) {
        userModel.likePost(postId, status);
    }

    public void loadUserByName(String name) {
        accountModel.scanQrCodeForResult(name);
    }

    public void fetchOrderStatus(String orderSn) {
        shopModel.loadAddress(orderSn);
    }

    // Names the post, comment and follow callers use, joined to the methods above that do the job.
    public void collectPost(int postId, boolean collected) { setAccountOption(String.valueOf(postId), collected); }

    /**
     * Reaches userModel.votePost through updateUserLevel, with postId as the status argument and
     * index as targetId.
     */
    public void votePost(int postId, int index) { updateUserLevel(postId, index); }

    public void likePost(int postId, int action) { userModel.likePost(postId, action); }

    public void deletePost(int postId) { userModel.deletePost(postId); }

    public void report(int sourceId, int sourceType, int reportType, String content) { reportContent(sourceId, sourceType, reportType, content); }

    /**
     * hateTopic, hideTopic and queryBbsDetail all reach bbsModel.hateTopic through setShopTag,
     * with the post id and token unchanged.
     */
    public void hateTopic(int postId, String token) { setShopTag(postId, token); }

    public void hideTopic(int postId, String token) { setShopTag(postId, token); }

    public void closeComment(int postId, int operation) { bbsModel.setCloseComment(postId, operation); }

    public void suspendComment(int postId, int operation) { setPostCommentSuspended(postId, operation); }

    /**
     * likeComment and voteComment make the same likeOrHateComment call, as do updatePostState and
     * updateBbsFlags.
     */
    public void likeComment(int postId, int commentId, int action, int type) { bbsModel.likeOrHateComment(postId, commentId, action, type); }

    public void voteComment(int postId, int commentId, int action, int type) { bbsModel.likeOrHateComment(postId, commentId, action, type); }

    public void deleteComment(int commentId) { bbsModel.deleteReview(commentId); }

    /**
     * This three-argument overload reaches the follow switch, while followUser(int) claims a medal
     * through loadUserTasks.
     */
    public void followUser(String token, int userId, int action) { setFollowStateOf(token, userId, action); }

    public void setTop(String token, int id, int top) { setBbsTop(token, id, top); }

    public void setPostTop(String token, int id, int top) { setBbsTop(token, id, top); }

    public void getComments(Map<String, Object> params) { submitBbsMap(params); }

    /**
     * Plain alias of detachView, with the same clearing order.
     */
    public void detach() { detachView(); }

    // Names the account, forum and upload screens call, joined to the methods above that do the job.
    public void changeCollect(int postId, boolean collected) { setAccountOptionOf(postId, collected); }

    /**
     * Like changeCollect, this ends in userModel.setPostCollected with the id converted to a
     * string.
     */
    public void setFollowOption(int postId, boolean collected) { setAccountOptionOf(postId, collected); }

    public void checkUserExists(String tagIds) { searchPost(tagIds); }

    public void clearSession() { fetchAccountConfig(); }

    public void fetchCurrentUser() { fetchAccountSummary(); }

    /**
     * Passes the token through searchUser to accountModel.getUnpackPromotion.
     */
    public void deleteAccount(String token) { searchUser(token); }

    public void deleteBbsPost(int commentId) { deleteComment(commentId); }

    public void removeUserContent(int postId) { deletePost(postId); }

    public void deleteUserPost(int tagId) { loadUserItems(tagId); }

    public void fetchAccountMap() { loadUserSettings(); }

    public void loadBbsCache() { queryAccountCount(); }

    public void fetchBbsMessages() { fetchAccountOrder(); }

    /**
     * fetchBbsPostMap, reportShareSuccess and sharePost send identical {post_id} requests through
     * submitAccountPost.
     */
    public void fetchBbsPostMap(int postId) { submitAccountPost(postId); }

    public void reportShareSuccess(int postId) { submitAccountPost(postId); }

    public void sharePost(int postId) { submitAccountPost(postId); }

    /**
     * Overloads are told apart by arity: one int claims a medal through loadUserTasks, and three
     * arguments go to setFollowStateOf.
     */
    public void followUser(int medalId) { loadUserTasks(medalId); }

    public void queryPostCount(int medalId) { loadUserPage(medalId); }

    /**
     * This method and submitBbsOrAccountAction both choose between loadPostListWithComments and
     * loadPostList by the boolean, through loadPosts.
     */
    public void getPostComments(Map<String, Object> postParams, Map<String, Object> params, boolean withPost) { loadPosts(postParams, params, withPost); }

    public void submitBbsOrAccountAction(Map<String, Object> postParams, Map<String, Object> params, boolean withPost) { loadPosts(postParams, params, withPost); }

    /**
     * Chooses loadRecommendWithTop or loadRecommend through loadTopics.
     */
    public void saveBbsOrAccount(Map<String, Object> topParams, Map<String, Object> params, boolean withTop) { loadTopics(topParams, params, withTop); }

    /**
     * Both detail aliases reach userModel.loadComments through loadPostDetail.
     */
    public void getPostDetail(Map<String, Object> map) { loadPostDetail(map); }

    public void queryBbsDetailMap(Map<String, Object> map) { loadPostDetail(map); }

    public void likeOrHate(int postId, int action) { likePost(postId, action); }

    public void updateUserRank(int postId, int action) { likePost(postId, action); }

    public void loadUserMessages() { loadTagGroups(); }

    /**
     * Both aliases produce the field_json request that saveFieldValue builds.
     */
    public void modifyUserInfo(String key, String value) { saveFieldValue(key, value); }

    public void saveJsonField(String key, String value) { saveFieldValue(key, value); }

    /**
     * Single-int overload of publishPost; like removeBbsPost, it ends in bbsModel.fetchPostStatus.
     */
    public void publishPost(int postId) { fetchPostById(postId); }

    public void removeBbsPost(int postId) { fetchPostById(postId); }

    public void queryBbsDetail(int postId, String token) { setShopTag(postId, token); }

    /**
     * All three hide aliases send visible 0 through hidePost, with the token first.
     */
    public void setBbsVisible(String token, int postId) { hidePost(token, postId); }

    public void setNeverHot(String token, int postId) { hidePost(token, postId); }

    public void setPostNotHot(String token, int postId) { hidePost(token, postId); }

    /**
     * queryBbsList and sendPost both reach bbsModel.sendPost through submitPostData.
     */
    public void queryBbsList(Map<String, Object> map) { submitPostData(map); }

    public void sendPost(Map<String, Object> map) { submitPostData(map); }

    public void updateBbsStatusMap(Map<String, Object> map) { queryPostInfo(map); }

    public void updateBbsInfo(Map<String, Object> map) { submitPostInfo(map); }

    public void submitBbsForm(Map<String, Object> map) { queryPostData(map); }

    /**
     * queryBbsRecord ends in getYdSdkAuthData and requestAuthToken ends in getYdSdkAuthToken, each
     * with the id unchanged.
     */
    public void queryBbsRecord(int appId) { loadUserData(appId); }

    public void requestAuthToken(int appId) { loadUserDetail(appId); }

    /**
     * lastUserId fills the page slot of getTagMembers, through loadUserList.
     */
    public void queryRecommendList(int tagId, int lastUserId, int size) { loadUserList(tagId, lastUserId, size); }

    /**
     * Routes the id to shopModel.requestAliPay through loadAccountStatus.
     */
    public void queryShopOrder(String orderId) { loadAccountStatus(orderId); }

    public void queryUserById(int userId) { saveUserMap(userId); }

    public void queryUserDetail(String postIds) { queryPost(postIds); }

    public void refreshAccessToken(String token) { refreshToken(token); }

    public void refreshBbsList() { refreshBbs(); }

    /**
     * removeFollower reaches getTagInfoBeforeEdit and unfollowUser reaches deleteTag.
     */
    public void removeFollower(int tagId) { loadUserOrders(tagId); }

    public void unfollowUser(int tagId) { loadUserRecord(tagId); }

    public void setAccountSetting(int tagId, String userIds) { updateUserData(tagId, userIds); }

    public void reportAdEvent(Map<String, Object> map) { userModel.recordAd(map); }

    public void reportUserAction(int postId, String userId, String type, String title, String content, String from, String tagIds) { updateShopItemInfo(postId, userId, type, title, content, from, tagIds); }

    public void requestFeaturedList(Map<String, Object> map) { loadRelatedPosts(map); }

    public void loadLiveList(Map<String, Object> params) { userModel.loadLiveList(params); }

    public void loadLiveTypes() { userModel.loadLiveTypes(); }

    public void loadLive(int liveId) { userModel.loadLive(liveId); }

    public void loadLivePlayUrl(int liveId) { userModel.loadLivePlayUrl(liveId); }

    /**
     * The three-argument setFollowState reaches the follow switch; the two-argument one sets a
     * seed tag instead.
     */
    public void setFollowState(String followType, int userId, int action) { setFollowStateOf(followType, userId, action); }

    /**
     * setFollowStatus clears the seed tag with false and setUserAuthority sets it with true; each
     * passes tagId as the tag.
     */
    public void setFollowStatus(String token, int tagId) { unsetFollowState(token, tagId); }

    public void setUserAuthority(String token, int tagId) { setFollowState(token, tagId); }

    public void setUploadOption(int source, String data) { uploadContent(source, data); }

    public void setUserStatus(int userId, int page) { accountModel.getCollectList(userId, page); }

    public void submitAccountAuth(String name, String desc, String icon, String bg, int classId, String rps) { saveTag(name, desc, icon, bg, classId, rps); }

    public void submitDraft(Map<String, Object> map) { userModel.loadReplies(map); }

    public void submitPostForm(Map<String, Object> map) { loadCommentList(map); }

    public void loadArticleReviews(Map<String, Object> map) { userModel.loadArticleReviews(map); }

    public void submitUserAction(Map<String, Object> map) { loadPostTabs(map); }

    /**
     * The caller's map goes to checkCloseStatus; the no-argument updateAccountBind sends an empty
     * map instead.
     */
    public void updateAccount(Map<String, Object> map) { accountModel.checkCloseStatus(map); }

    public void deleteItem(Map<String, Object> map) { accountModel.deleteItem(map); }

    /**
     * In this three-string overload, username, code and type become the username, token and type
     * entries built by verifyAccount.
     */
    public void updateAccountBind(String username, String code, String type) { verifyAccount(username, code, type); }

    public void updateAccountDetail(String orderId, String phone, String account) { submitUserForm(orderId, phone, account); }

    /**
     * Chains through checkAccountCount to accountModel.buyCard, with token as the redeem code.
     */
    public void updateAccountStatus(String token, int number) { checkAccountCount(token, number); }

    /**
     * Same likeOrHateComment call as likeComment, reached through updatePostState.
     */
    public void updateBbsFlags(int postId, int commentId, int action, int type) { updatePostState(postId, commentId, action, type); }

    /**
     * updateBbsPostCount closes comments through setCloseComment, and updateUserMessage suspends
     * them through setPostCommentSuspended.
     */
    public void updateBbsPostCount(int postId, int operation) { closeComment(postId, operation); }

    public void updateUserMessage(int postId, int operation) { suspendComment(postId, operation); }

    /**
     * userId lands in the source argument of getMedals, through fetchAccountMedal.
     */
    public void updateBbsStatus(String type, int userId) { fetchAccountMedal(type, userId); }

    /**
     * Reaches loadRewardFireRank with postId, page and size unchanged.
     */
    public void updateUserPrivacy(int postId, int page, int size) { loadPostPage(postId, page, size); }

    public void updateUserSettings(Map<String, Object> map) { userModel.loadRanking(map); }

    public void updateUserStatus(int sourceId, int sourceType, int reportType, String content) { reportContent(sourceId, sourceType, reportType, content); }

    public void updateVerifyType(String username, String type) { checkUsername(username, type); }

    /**
     * width and height fill tpId and tourCode, token fills phoneNumber and userId fills tourist on
     * their way to uploadModel.uploadVideo.
     */
    public void uploadVideo(String path, ProgressListener listener, int width, int height, String token, int userId) { uploadMedia(path, listener, width, height, token, userId); }
}
