/*
 * Builds four Retrofit service proxies in the constructor, each with its own base URL, and then
 * runs one chat, shop or notification request per public method. Each request method puts its
 * arguments into a map, turns the map into a signed form body with AppUtils, and calls a single
 * endpoint. It then applies the lifecycle transformer from bindToLifecycle() and hands the result
 * to the single LoadCallback view. Loaders pass the parsed bean straight through. Actions that
 * return a bare ResponseBody report a HandleEvent instead, and its event type says what finished.
 * Most failures go through handleError, which shows the server's retMsg when an HTTP error body
 * can be parsed and dataErrorMessage otherwise.
 */
package app.deck.presenter;

import app.util3.rx.RxTransformers;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.BlackJsonBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.ChatChannelListJson;
import com.evvirel.iplaymtg.newchat.bean.ShopHistoryChatListBean;
import com.evvirel.iplaymtg.newchat.bean.ShopKefuDataBean;
import com.evvirel.iplaymtg.newchat.bean.ShopNoticeChannelListBean;
import com.evvirel.iplaymtg.newchat.bean.ShopOrderDataBean;
import com.evvirel.iplaymtg.newchat.bean.ShopOrderListDataBean;
import com.evvirel.iplaymtg.newshop.bean.ShopNoticeListBean;
import com.evvirel.iplaymtg.user.bean.FollowJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.UserChatContentBean;
import com.evvirel.iplaymtg.user.bean.UserChatContentList;
import com.evvirel.iplaymtg.user.bean.UserMsgNotifiList;
import com.evvirel.iplaymtg.user.bean.UserMsgPostList;

import app.network.api.RelationshipService;
import app.network.api.ApiService;
import app.constants.AppConstants;
import app.presenter.LoadCallback;
import app.util3.HttpClientFactory;
import app.util3.AppUtils;


import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>Presenter for all chat-related operations, including private chat, channels,
 * notifications, posts and the shop chat module.</p>
 */
public class ChatPresenter extends BasePresenter {

    /**
     * Set in the constructor and used only as the base URL for socialApi.
     */
    private String baseUrl;
    /**
     * Relationship proxy on the tertiary base URL with the default client; no method in this class
     * calls it.
     */
    private RelationshipService socialApi;
    /**
     * Relationship proxy on the main base URL with the default client; changeFollowState is the
     * only caller.
     */
    private RelationshipService socialApiWeb;
    /**
     * Proxy under the main base URL plus "app/", with the header client; it serves private chat,
     * customer-service chat, notifications and posts.
     */
    private ApiService chatApi;

    /** Shop chat module API. */
    private ApiService shopApi;

    /**
     * Every result of every type arrives through this one onSuccess. The view has to dispatch on
     * the runtime class, or on the HandleEvent type, to tell the replies apart.
     */
    private LoadCallback view;

    /**
     * All four proxies are built eagerly here, so a presenter is ready to send requests as soon as
     * it exists. The two relationship proxies use the default client, while chatApi and shopApi
     * use the header client.
     */
    public ChatPresenter(LoadCallback view) {
        this.view = view;
        baseUrl = AppConstants.ApiBaseUrlTertiary;

        socialApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getDefaultClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(RelationshipService.class);

        socialApiWeb = new Retrofit.Builder()
                .baseUrl(AppConstants.ApiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getDefaultClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(RelationshipService.class);

        chatApi = new Retrofit.Builder()
                .baseUrl(AppConstants.ApiBaseUrl + "app/")
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(ApiService.class);

        // The shop proxy points at the trade host's "app-shopping/" path, so the shop methods
        // below can't be moved onto chatApi even though both share the ApiService interface.
        shopApi = new Retrofit.Builder()
                .baseUrl(AppConstants.TradeBaseUrl + "app-shopping/")
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Shared failure reporter for most requests. For example, an HttpException whose error body is
     * {"retCode":1,"retMsg":"busy"} ends in onFailure("busy"). A body that is not JSON, or any
     * other exception type, ends in onFailure(dataErrorMessage).
     */
    @Override
    public void handleError(LoadCallback mView, Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            HttpException err = ((HttpException) e);
            try {
                // The error body can be read as a string only once, so it is read a single time
                // here and parsed from that string.
                String msg = err.response().errorBody().string();
                JSONObject jsonObject = new JSONObject(msg);
                jsonObject.optInt("retCode");
                // optString gives an empty string when retMsg is absent, so a JSON body without
                // that key reaches the view as an empty message, not as dataErrorMessage.
                mView.onFailure(jsonObject.optString("retMsg"));
            } catch (IOException e1) {
                e1.printStackTrace();
                mView.onFailure(dataErrorMessage);
            } catch (JSONException e2) {
                e2.printStackTrace();
                mView.onFailure(dataErrorMessage);
            }
        } else {
            // Network failures such as timeouts or lost connections land here, because only
            // HttpException carries a server body.
            mView.onFailure(dataErrorMessage);
        }
    }

    /** Load a private chat's message list. */
    public void loadPrivateChat(int targetUserId, int page, int limit) {
        // The caller's limit is sent under the "size" key. Every key is signed into the form body,
        // so key names must match the server exactly.
        Map<String, Object> params = new HashMap<>();
        params.put("target_user_id", targetUserId);
        params.put("page", page);
        params.put("size", limit);
        // The lifecycle transformer is applied before subscribing so the request is tied to the
        // presenter's lifecycle and not left running on its own.
        chatApi.getChatContentList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<UserChatContentList>() {
                    // The Disposable is not kept; cancellation is left to the lifecycle
                    // transformer above.
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(UserChatContentList value) {
                        view.onSuccess(value);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Delete a private-chat channel. */
    public void deletePrivateChat(int targetUserId) {
        // The server's reply body is ignored. Success is reported as a DELETE_PRIVATE_CHAT event
        // that carries targetUserId as its id, so the view knows which channel to remove.
        Map<String, Object> params = new HashMap<>();
        params.put("target_user_id", targetUserId);
        chatApi.deleteChatChannel(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(@NonNull ResponseBody value) {
                        HandleEvent handleEvent = new HandleEvent();
                        handleEvent.setEventType(HandleEvent.EventType.DELETE_PRIVATE_CHAT);
                        handleEvent.setId(targetUserId);
                        view.onSuccess(handleEvent);
                    }
                    @Override public void onError(@NonNull Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Load the channel list. */
    public void loadChannelList(int page) {
        // Unlike the other list loaders, the page size is fixed at 30, so callers choose only the
        // page.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", 30);
        chatApi.getChatChannelList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ChatChannelListJson>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(@NonNull ChatChannelListJson value) {
                        view.onSuccess(value);
                    }
                    @Override public void onError(@NonNull Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Load customer-service chat records. */
    public void loadKefuChats(String type, int page, int limit) {
        // The type string is sent as kefu_type. The reply has the same list type as
        // loadPrivateChat, so the view can't tell the two replies apart by class alone.
        Map<String, Object> params = new HashMap<>();
        params.put("kefu_type", type);
        params.put("page", page);
        params.put("size", limit);
        chatApi.getKefuContentList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<UserChatContentList>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(UserChatContentList value) {
                        view.onSuccess(value);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Follow / unfollow / block / unblock a user. */
    public void changeFollowState(final String action, final int friendId) {
        // The action string is sent to the server unchanged and also picks the shape of the
        // success result in onNext.
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("target_user_id", friendId);
        socialApiWeb.updateRelationship(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override public void onSubscribe(Disposable d) {}
                    // The result shape depends on the action. "follow" gives a FollowBean with
                    // following set to friendId, and "unfollow" gives a TYPE_DELETE_FANS_OR_FOLLOW
                    // event that carries no id. "block" and "unblock" both give the same
                    // BlackJsonBean with success true, so the view cannot tell them apart from the
                    // bean alone. Any other action still sends the request, but the view hears
                    // nothing on success.
                    @Override public void onNext(ResponseBody value) {
                        if ("follow".equals(action)) {
                            FollowJson.FollowBean bean = new FollowJson.FollowBean();
                            bean.setFollowing(friendId);
                            view.onSuccess(bean);
                        } else if ("unfollow".equals(action)) {
                            HandleEvent handleEvent = new HandleEvent();
                            handleEvent.setEventType(HandleEvent.EventType.TYPE_DELETE_FANS_OR_FOLLOW);
                            view.onSuccess(handleEvent);
                        } else if ("block".equals(action)) {
                            BlackJsonBean bean = new BlackJsonBean();
                            bean.setId(friendId);
                            bean.setSuccess(true);
                            view.onSuccess(bean);
                        } else if ("unblock".equals(action)) {
                            BlackJsonBean bean = new BlackJsonBean();
                            bean.setId(friendId);
                            bean.setSuccess(true);
                            view.onSuccess(bean);
                        }
                    }
                    // This handler skips handleError, so any server retMsg is not shown; the view
                    // always gets dataErrorMessage here.
                    @Override public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onFailure(dataErrorMessage);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Send a private-chat message; the result (or failure) is tagged with {@code oldId}. */
    public void editUserChat(Map<String, Object> params, final int oldId) {
        // The caller builds the whole parameter map; it is only signed here. oldId never goes to
        // the server and is used only to label the result for the view.
        chatApi.sendChatMessage(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Consumer<UserChatContentBean>() {
                    @Override
                    public void accept(UserChatContentBean userChatContentBean) throws Throwable {
                        // The server's bean is marked as successful and stamped with oldId, so the
                        // view can match it to the pending message it showed locally.
                        if (userChatContentBean != null) {
                            userChatContentBean.setSuccess(true);
                            userChatContentBean.setOldId(oldId);
                        }
                        view.onSuccess(userChatContentBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // On failure a fresh bean is built with success false and the same oldId,
                        // and it is sent through onSuccess first. handleError then also calls
                        // onFailure. For example, oldId 7 with an HTTP error whose body holds
                        // retMsg "m" gives the view bean(success=false, oldId=7) and then
                        // onFailure("m"), in that order.
                        UserChatContentBean userChatContentBean = new UserChatContentBean();
                        userChatContentBean.setSuccess(false);
                        userChatContentBean.setOldId(oldId);
                        view.onSuccess(userChatContentBean);
                        handleError(view, throwable);
                    }
                });
    }

    /** Send a customer-service chat message; the result (or failure) is tagged with {@code oldId}. */
    public void modifyUserChat(Map<String, Object> params, final int oldId) {
        // Same flow as editUserChat, but it posts to the customer-service send endpoint, so the
        // view gets the same success/oldId tagging and the same two callbacks on failure.
        chatApi.sendKefuMessage(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Consumer<UserChatContentBean>() {
                    @Override
                    public void accept(UserChatContentBean userChatContentBean) throws Throwable {
                        if (userChatContentBean != null) {
                            userChatContentBean.setSuccess(true);
                            userChatContentBean.setOldId(oldId);
                        }
                        view.onSuccess(userChatContentBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        UserChatContentBean userChatContentBean = new UserChatContentBean();
                        userChatContentBean.setSuccess(false);
                        userChatContentBean.setOldId(oldId);
                        view.onSuccess(userChatContentBean);
                        handleError(view, throwable);
                    }
                });
    }

    // ---- Shop chat module ----

    /** Clear the unread count of a shop chat channel. */
    public void markShopRead(int chatId) {
        // The chat id goes under the "id" key. The NEW_SHOP_CLEAN_READ event carries no id, so the
        // view must remember which channel it cleared.
        Map<String, Object> params = new HashMap<>();
        params.put("id", chatId);
        shopApi.cleanReadChats(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(ResponseBody value) {
                        HandleEvent handleEvent = new HandleEvent();
                        handleEvent.setEventType(HandleEvent.EventType.NEW_SHOP_CLEAN_READ);
                        view.onSuccess(handleEvent);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Delete a shop chat channel. */
    public void deleteShopChat(int chatId) {
        // As with markShopRead, the NEW_SHOP_DELETE_CHAT event carries no chat id.
        Map<String, Object> params = new HashMap<>();
        params.put("id", chatId);
        shopApi.deleteChat(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(ResponseBody value) {
                        HandleEvent handleEvent = new HandleEvent();
                        handleEvent.setEventType(HandleEvent.EventType.NEW_SHOP_DELETE_CHAT);
                        view.onSuccess(handleEvent);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Load a shop chat's history. */
    public void loadShopHistory(String chatId, int lastId, int limit) {
        // History pages by cursor, not by page number. lastId goes to last_record_id and the
        // string chatId goes to dialog_id, so the next page is asked for with the last record id
        // of the previous reply.
        Map<String, Object> params = new HashMap<>();
        params.put("dialog_id", chatId);
        params.put("last_record_id", lastId);
        params.put("size", limit);
        shopApi.getChatHistory(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ShopHistoryChatListBean>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(ShopHistoryChatListBean value) {
                        view.onSuccess(value);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Load the shop customer-service data. */
    public void loadKefuData(int page, int limit) {
        // Pages the shop's customer-service chat list; limit is sent as "size".
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", limit);
        shopApi.getKefuChatList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ShopKefuDataBean>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(ShopKefuDataBean value) {
                        view.onSuccess(value);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Mark a shop order. */
    public void markShopOrder(String orderId, String markType, String note) {
        // The mark type is sent under the "color" key and the note under "message"; the server
        // reads these names, not the Java parameter names.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("color", markType);
        params.put("message", note);
        shopApi.markOrder(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(ResponseBody value) {
                        HandleEvent handleEvent = new HandleEvent();
                        handleEvent.setEventType(HandleEvent.EventType.NEW_SHOP_MARK_ORDER);
                        view.onSuccess(handleEvent);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Load the shop chat channel list. */
    public void loadShopChannels() {
        // No parameters are needed, so a signed body with no form fields is built instead of a
        // signed form map.
        shopApi.getNoticeChannelList(AppUtils.buildSignedBody())
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ShopNoticeChannelListBean>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(ShopNoticeChannelListBean value) {
                        view.onSuccess(value);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Load a shop notice list. */
    public void loadShopNotices(int channelType, int page, int limit) {
        // channelType is sent as "type" and picks which notice list the server returns.
        Map<String, Object> params = new HashMap<>();
        params.put("type", channelType);
        params.put("page", page);
        params.put("size", limit);
        shopApi.getNoticeList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ShopNoticeListBean>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(ShopNoticeListBean value) {
                        view.onSuccess(value);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Mark a shop notice as read. */
    public void setNoticeRead(int noticeId, int orderType) {
        // orderType is sent as "type" next to the notice id. The NEW_SHOP_NOTICE_SET_READ event
        // carries neither value back.
        Map<String, Object> params = new HashMap<>();
        params.put("id", noticeId);
        params.put("type", orderType);
        shopApi.setNoticeRead(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(ResponseBody value) {
                        HandleEvent handleEvent = new HandleEvent();
                        handleEvent.setEventType(HandleEvent.EventType.NEW_SHOP_NOTICE_SET_READ);
                        view.onSuccess(handleEvent);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Load the shop order list. */
    public void loadShopOrders(int userId, int page, int limit) {
        // userId is sent as "to_user", so the list is the orders involving that user, paged by
        // page and size.
        Map<String, Object> params = new HashMap<>();
        params.put("to_user", userId);
        params.put("page", page);
        params.put("size", limit);
        shopApi.getOrderList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ShopOrderListDataBean>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(ShopOrderListDataBean value) {
                        view.onSuccess(value);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Load a shop order's record. */
    public void loadShopOrder(String orderId) {
        // Fetches one order's record by its string id; the reply is passed to the view unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        shopApi.getOrderMessages(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ShopOrderDataBean>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(ShopOrderDataBean value) {
                        view.onSuccess(value);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Pin/unpin a shop chat channel. */
    public void setShopTop(int chatId, int topStatus) {
        // topStatus is sent unchanged as "is_top". The NEW_SHOP_SET_TOP event does not echo it, so
        // the view must keep the state it asked for.
        Map<String, Object> params = new HashMap<>();
        params.put("id", chatId);
        params.put("is_top", topStatus);
        shopApi.setChatTop(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(ResponseBody value) {
                        HandleEvent handleEvent = new HandleEvent();
                        handleEvent.setEventType(HandleEvent.EventType.NEW_SHOP_SET_TOP);
                        view.onSuccess(handleEvent);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Delete selected notifications. */
    public void deleteMessages(String groupId) {
        // The string is sent as "notice_ids" as given, with no splitting or checking here.
        Map<String, Object> params = new HashMap<>();
        params.put("notice_ids", groupId);
        // The same endpoint that deletePosts uses; only the event type reported on success
        // differs.
        chatApi.deleteNotification(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(ResponseBody value) {
                        HandleEvent handleEvent = new HandleEvent();
                        handleEvent.setEventType(HandleEvent.EventType.DELETE_MSG_SUCCESS);
                        view.onSuccess(handleEvent);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Load the notification list. */
    public void loadNotifications(int page, int size, String channel) {
        // The channel string is sent as notice_channel to pick which notifications are listed.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        params.put("notice_channel", channel);
        chatApi.getNotifiList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<UserMsgNotifiList>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(UserMsgNotifiList value) {
                        view.onSuccess(value);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Delete the selected posts/reviews. */
    public void deletePosts(String groupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("notice_ids", groupId);
        // The same endpoint and key as deleteMessages. The DELETE_POST_OR_REVIEW_SUCCESS event is
        // what lets the view know the post or review list was the one changed.
        chatApi.deleteNotification(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(ResponseBody body) {
                        HandleEvent handleEvent = new HandleEvent();
                        handleEvent.setEventType(HandleEvent.EventType.DELETE_POST_OR_REVIEW_SUCCESS);
                        view.onSuccess(handleEvent);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }

    /** Load the post/review list. */
    public void loadPosts(int page, int size, String channel) {
        // Same parameters as loadNotifications but a different endpoint, and it returns post or
        // review entries.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        params.put("notice_channel", channel);
        chatApi.getNotificationPostList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<UserMsgPostList>() {
                    @Override public void onSubscribe(Disposable d) {}
                    @Override public void onNext(UserMsgPostList value) {
                        view.onSuccess(value);
                    }
                    @Override public void onError(Throwable e) {
                        handleError(view, e);
                    }
                    @Override public void onComplete() {}
                });
    }
}
