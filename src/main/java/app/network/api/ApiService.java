/*
 * Declares the HTTP calls that Retrofit turns into a client. Each method names a path relative to
 * the base URL, and its return type decides how the reply reaches the subscriber. POST methods
 * send a form-encoded RequestBody, while GET methods put the map's entries into the query string.
 * Three return shapes occur: a bean decoded by the converter registered on the Retrofit instance,
 * a raw ResponseBody the caller reads itself, and Response<ResponseBody>, which also exposes the
 * status code and headers. Every call is an Observable, so nothing is sent until something
 * subscribes, and the Retrofit instance needs an RxJava3 call adapter.
 */
package app.network.api;

import com.evvirel.iplaymtg.act.rxBean.BuyResultJsonBean;
import com.evvirel.iplaymtg.act.rxBean.PromotionCollectionBean;
import com.evvirel.iplaymtg.act.rxBean.RankJsonBean;
import com.evvirel.iplaymtg.act.rxBean.UnpackPromotionJsonBean;
import com.evvirel.iplaymtg.cardtools.bean.AllTagJsonBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatChannelListJson;
import com.evvirel.iplaymtg.newchat.bean.ShopHistoryChatListBean;
import com.evvirel.iplaymtg.newchat.bean.ShopKefuDataBean;
import com.evvirel.iplaymtg.newchat.bean.ShopNoticeChannelListBean;
import com.evvirel.iplaymtg.newchat.bean.ShopOrderDataBean;
import com.evvirel.iplaymtg.newchat.bean.ShopOrderListDataBean;
import com.evvirel.iplaymtg.news.bean.TagClassBeanJson;
import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.news.bean.TagInfoBeforeEditBean;
import com.evvirel.iplaymtg.news.bean.TagListBean;
import com.evvirel.iplaymtg.news.bean.TopicAdminUserBean;
import com.evvirel.iplaymtg.news.bean.TopicMemberUserBean;
import com.evvirel.iplaymtg.newshop.bean.NewAddressListBean;
import com.evvirel.iplaymtg.newshop.bean.OrderNumDataBean;
import com.evvirel.iplaymtg.newshop.bean.ShopNoticeListBean;
import com.evvirel.iplaymtg.user.bean.CloseCheckJson;
import com.evvirel.iplaymtg.user.bean.CollectJson;
import com.evvirel.iplaymtg.user.bean.InvitedInfoJson;
import com.evvirel.iplaymtg.user.bean.LoginJson;
import com.evvirel.iplaymtg.user.bean.LoginQuickJson;
import com.evvirel.iplaymtg.user.bean.MedalsResponse;
import com.evvirel.iplaymtg.user.bean.NotificationNumberJson;
import com.evvirel.iplaymtg.user.bean.RefreshTokenJson;
import com.evvirel.iplaymtg.user.bean.RelationshipListJson;
import com.evvirel.iplaymtg.user.bean.RichDraftBeanJson;
import com.evvirel.iplaymtg.user.bean.SocialAccountTypeData;
import com.evvirel.iplaymtg.user.bean.UserCampFireData;
import com.evvirel.iplaymtg.user.bean.UserCashData;
import com.evvirel.iplaymtg.user.bean.UserCenterTaskJson;
import com.evvirel.iplaymtg.user.bean.UserChatContentBean;
import com.evvirel.iplaymtg.user.bean.UserChatContentList;
import com.evvirel.iplaymtg.user.bean.UserConfigJson;
import com.evvirel.iplaymtg.user.bean.UserDynamicListJson;
import com.evvirel.iplaymtg.user.bean.UserFeeWithdrawInfoBean;
import com.evvirel.iplaymtg.user.bean.UserMsgNotifiList;
import com.evvirel.iplaymtg.user.bean.UserMsgPostList;
import com.evvirel.iplaymtg.user.bean.UserPriceDetailJson;
import com.evvirel.iplaymtg.user.bean.UserStatusInfoJson;
import com.evvirel.iplaymtg.user.bean.YdSdkAuthDataBean;
import com.evvirel.iplaymtg.user.bean.YdSdkAuthTokenBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Account, tag, address and chat endpoints. UserModel and ChatPresenter each build it on their own base
 * URL; every POST takes the signed form body from AppUtils, and the GETs take a plain query map.
 */
public interface ApiService {
    /**
     * Response<ResponseBody> carries the status, headers and raw body. With the RxJava3 adapter, a
     * non-2xx reply still arrives through onNext, so the caller must check isSuccessful() or
     * code() itself and read errorBody() for a failed reply; only transport failures reach
     * onError.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("add-tag-users")
    Observable<Response<ResponseBody>> addTagUsers(@Body RequestBody body);

    /**
     * A bare ResponseBody return makes a non-2xx status arrive as an HttpException in onError. A
     * success gives an unparsed stream that can be read once; string() reads it fully and closes
     * it.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("apply-withdraw")
    Observable<ResponseBody> applyWithdraw(@Body RequestBody body);

    @GET("buy-card")
    Observable<BuyResultJsonBean> buyCard(@QueryMap Map<String, Object> map);

    /**
     * Returns the raw body, so the caller parses the outcome from the text itself; claimMedal
     * works the same way.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("buy-medal")
    Observable<ResponseBody> buyMedal(@Body RequestBody body);

    /**
     * A bean return type is decoded by the converter on the Retrofit instance. A non-2xx status,
     * or a body the converter cannot parse, ends the stream in onError and emits nothing.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("check-close-status")
    Observable<CloseCheckJson> checkCloseStatus(@Body RequestBody body);

    /**
     * Returned as Response so the caller still sees the HTTP status when it is an error status,
     * instead of receiving an exception.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("check-session")
    Observable<Response<ResponseBody>> checkSession(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("claim-medal")
    Observable<ResponseBody> claimMedal(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("clean-read-chats")
    Observable<ResponseBody> cleanReadChats(@Body RequestBody body);

    /**
     * The Content-Type header declared on each POST matches the application/x-www-form-urlencoded
     * type of the OkHttp FormBody that AppUtils.buildSignedFormBody builds. A body of any other
     * kind would go out labelled with this type.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("create-tag")
    Observable<TagDataBean> createTag(@Body RequestBody body);

    /**
     * Address removal; with saveAddress and getShopAddressList it makes up the address calls. The
     * first two give status-checked raw replies, while the list is decoded into
     * NewAddressListBean.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("delete-address")
    Observable<Response<ResponseBody>> deleteAddress(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("delete-chat")
    Observable<ResponseBody> deleteChat(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("delete-chat-channel")
    Observable<ResponseBody> deleteChatChannel(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("delete-item")
    Observable<Response<ResponseBody>> deleteItem(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("delete-notification")
    Observable<ResponseBody> deleteNotification(@Body RequestBody body);

    /**
     * Tag changes (delete, save, update, update-tag-name and the tag-user calls) all return
     * Response<ResponseBody>. Their callers must therefore check the status themselves; an error
     * status does not arrive in onError.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("delete-tag")
    Observable<Response<ResponseBody>> deleteTag(@Body RequestBody body);

    /**
     * With the RxJava3 adapter, each subscription runs its own HTTP call, so subscribing twice
     * sends the request twice. The body is sent exactly as built, with the timestamp and sign
     * fixed when AppUtils created it.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("follow-user")
    Observable<ResponseBody> followUser(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-account-state")
    Observable<Response<ResponseBody>> getAccountState(@Body RequestBody body);

    /**
     * Decoded into AllTagJsonBean; this and the other tag reads below take the same signed form
     * body as the writes.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-all-tags")
    Observable<AllTagJsonBean> getAllTags(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-camp-fire-list")
    Observable<UserCampFireData> getCampFireList(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-cash-records")
    Observable<UserCashData> getCashRecords(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-chat-channel-list")
    Observable<ChatChannelListJson> getChatChannelList(@Body RequestBody body);

    /**
     * Decodes into the same UserChatContentList type as getKefuContentList, so both conversation
     * views can share one parsing path.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-chat-content-list")
    Observable<UserChatContentList> getChatContentList(@Body RequestBody body);

    /**
     * The history reply uses the ShopHistoryChatListBean type, not the UserChatContentList used by
     * the two content-list calls.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-chat-history")
    Observable<ShopHistoryChatListBean> getChatHistory(@Body RequestBody body);

    /**
     * Shares CollectJson with getCollectedCards; the two differ only in path.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-collect-list")
    Observable<CollectJson> getCollectList(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-collected-cards")
    Observable<CollectJson> getCollectedCards(@Body RequestBody body);

    /**
     * Shares UserDynamicListJson with getUserEventList, so a list screen can feed either reply to
     * the same code.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-dynamic-list")
    Observable<UserDynamicListJson> getDynamicList(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-fee-withdraw-info")
    Observable<UserFeeWithdrawInfoBean> getFeeWithdrawInfo(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-invite-info")
    Observable<InvitedInfoJson> getInviteInfo(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-kefu-chat-list")
    Observable<ShopKefuDataBean> getKefuChatList(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-kefu-content-list")
    Observable<UserChatContentList> getKefuContentList(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-medals")
    Observable<MedalsResponse> getMedals(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-notice-channel-list")
    Observable<ShopNoticeChannelListBean> getNoticeChannelList(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-notice-list")
    Observable<ShopNoticeListBean> getNoticeList(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-notifi-list")
    Observable<UserMsgNotifiList> getNotifiList(@Body RequestBody body);

    /**
     * Decoded into NotificationNumberJson; the per-kind lists come from getNotifiList and
     * getNotificationPostList.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-notification-number")
    Observable<NotificationNumberJson> getNotificationNumber(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-notification-post-list")
    Observable<UserMsgPostList> getNotificationPostList(@Body RequestBody body);

    /**
     * Order calls return three distinct beans: the list, the messages of an order and the counts
     * from getOrderNum.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-order-list")
    Observable<ShopOrderListDataBean> getOrderList(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-order-messages")
    Observable<ShopOrderDataBean> getOrderMessages(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-order-num")
    Observable<OrderNumDataBean> getOrderNum(@Body RequestBody body);

    /**
     * Plain GET decoded into a bean. The map goes into the URL unsigned, and a null value in it
     * makes Retrofit throw before any request is sent.
     */
    @GET("get-promotion-collection")
    Observable<PromotionCollectionBean> getPromotionCollection(@QueryMap Map<String, Object> map);

    @GET("get-rank-list")
    Observable<RankJsonBean> getRankList(@QueryMap Map<String, Object> map);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-relationship-list")
    Observable<RelationshipListJson> getRelationshipList(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-rich-draft")
    Observable<RichDraftBeanJson> getRichDraft(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-shop-address-list")
    Observable<NewAddressListBean> getShopAddressList(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-social-account-types")
    Observable<SocialAccountTypeData> getSocialAccountTypes(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-tag-classes")
    Observable<TagClassBeanJson> getTagClasses(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-tag-info-before-edit")
    Observable<TagInfoBeforeEditBean> getTagInfoBeforeEdit(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-tag-list")
    Observable<TagListBean> getTagList(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-tag-members")
    Observable<TopicMemberUserBean> getTagMembers(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-topic-admins")
    Observable<TopicAdminUserBean> getTopicAdmins(@Body RequestBody body);

    /**
     * Same GET shape as getPromotionCollection and getRankList: a query map in and a decoded bean
     * out.
     */
    @GET("get-unpack-promotion")
    Observable<UnpackPromotionJsonBean> getUnpackPromotion(@QueryMap Map<String, Object> map);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-user-center-task")
    Observable<UserCenterTaskJson> getUserCenterTask(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-user-event-list")
    Observable<UserDynamicListJson> getUserEventList(@Body RequestBody body);

    /**
     * Unlike the other get-user-* calls, this one returns the raw body, so the caller parses it
     * and an HTTP error arrives as HttpException.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-user-info")
    Observable<ResponseBody> getUserInfo(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-user-price-detail")
    Observable<UserPriceDetailJson> getUserPriceDetail(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-user-status-info")
    Observable<UserStatusInfoJson> getUserStatusInfo(@Body RequestBody body);

    /**
     * Both yd-sdk calls decode into their own beans; the interface itself sets no order between
     * them.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-yd-sdk-auth-data")
    Observable<YdSdkAuthDataBean> getYdSdkAuthData(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("get-yd-sdk-auth-token")
    Observable<YdSdkAuthTokenBean> getYdSdkAuthToken(@Body RequestBody body);

    /**
     * Shares LoginJson with loginByPhone, so both login paths can be handled by one success path;
     * quickLogin decodes into LoginQuickJson instead.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("login-by-password")
    Observable<LoginJson> loginByPassword(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("login-by-phone")
    Observable<LoginJson> loginByPhone(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("mark-order")
    Observable<ResponseBody> markOrder(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("open-up-head")
    Observable<Response<ResponseBody>> openUpHead(@Body RequestBody body);

    /**
     * Generic form POST returning Response, so the caller gets status, headers and raw body and
     * parses the JSON itself.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("post-for-json")
    Observable<Response<ResponseBody>> postForJson(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("quick-login")
    Observable<LoginQuickJson> quickLogin(@Body RequestBody body);

    /**
     * Decoded into RefreshTokenJson; as with every bean return, a non-2xx status goes to onError
     * rather than onNext.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("refresh-token")
    Observable<RefreshTokenJson> refreshToken(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("remove-tag-users")
    Observable<Response<ResponseBody>> removeTagUsers(@Body RequestBody body);

    /**
     * GET whose reply is left raw: the map is sent in the query string, and the caller reads or
     * closes the body.
     */
    @GET("report-card-vote")
    Observable<ResponseBody> reportCardVote(@QueryMap Map<String, Object> map);

    @GET("report-channel")
    Observable<ResponseBody> reportChannel(@QueryMap Map<String, Object> map);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("save-address")
    Observable<Response<ResponseBody>> saveAddress(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("save-local-setting")
    Observable<Response<ResponseBody>> saveLocalSetting(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("save-tag")
    Observable<Response<ResponseBody>> saveTag(@Body RequestBody body);

    /**
     * The three scan-qr-code calls all return the raw body, and each is its own path with its own
     * form fields.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("scan-qr-code")
    Observable<ResponseBody> scanQrCode(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("scan-qr-code-for-point")
    Observable<ResponseBody> scanQrCodeForPoint(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("scan-qr-code-for-result")
    Observable<ResponseBody> scanQrCodeForResult(@Body RequestBody body);

    /**
     * Sending returns the stored message as UserChatContentBean, the same type sendKefuMessage
     * returns.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("send-chat-message")
    Observable<UserChatContentBean> sendChatMessage(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("send-kefu-message")
    Observable<UserChatContentBean> sendKefuMessage(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("set-chat-top")
    Observable<ResponseBody> setChatTop(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("set-notice-read")
    Observable<ResponseBody> setNoticeRead(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("set-setting")
    Observable<Response<ResponseBody>> setSetting(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("set-tag-users")
    Observable<Response<ResponseBody>> setTagUsers(@Body RequestBody body);

    /**
     * Submissions (post, profile, record, user settings) return Response, so success is judged
     * from the status code and raw body by the caller.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("submit-post")
    Observable<Response<ResponseBody>> submitPost(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("submit-profile")
    Observable<Response<ResponseBody>> submitProfile(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("submit-record")
    Observable<Response<ResponseBody>> submitRecord(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("submit-user-settings")
    Observable<Response<ResponseBody>> submitUserSettings(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("subscribe-tag-users")
    Observable<Response<ResponseBody>> subscribeTagUsers(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("update-item-by-id")
    Observable<Response<ResponseBody>> updateItemById(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("update-setting")
    Observable<Response<ResponseBody>> updateSetting(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("update-tag")
    Observable<Response<ResponseBody>> updateTag(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("update-tag-name")
    Observable<Response<ResponseBody>> updateTagName(@Body RequestBody body);

    /**
     * Among the update-* calls, only this one returns a decoded bean; the others return
     * Response<ResponseBody>.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("update-user-config")
    Observable<UserConfigJson> updateUserConfig(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("withdraw-order-to-alipay")
    Observable<ResponseBody> withdrawOrderToAlipay(@Body RequestBody body);
}
