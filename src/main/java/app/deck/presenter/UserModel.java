/*
 * Sends user, tag, shop and history requests to remote endpoints and reports each outcome to the
 * UserPresenter held in view. Each public method builds a parameter map, sends it through one of
 * four Retrofit service instances and passes the stream through
 * RxTransformers.applySchedulers(bindToLifecycle()) before subscribing. Most calls wrap their map
 * with AppUtils.toSignedBody or AppUtils.buildSignedBody, while the apiClient calls send the raw
 * map. Failures are routed through handleRequestError and handleErrorBody, which turn an HTTP
 * error body into an HttpErrorJson for the view and call UserManager.refreshToken when its retCode
 * is 200002. The view tells successes apart by bean class, by the type number set on HttpOkJson or
 * by the event type on HandleEvent, so it has to branch on these.
 */
package app.deck.presenter;

import app.util3.rx.RxTransformers;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvirel.iplaymtg.act.rxBean.BuyResultJsonBean;
import com.evvirel.iplaymtg.act.rxBean.PromotionCollectionBean;
import com.evvirel.iplaymtg.act.rxBean.RankJsonBean;
import com.evvirel.iplaymtg.act.rxBean.UnpackPromotionJsonBean;
import com.evvirel.iplaymtg.cardtools.bean.AllTagJsonBean;
import com.evvirel.iplaymtg.cardtools.bean.Pokemon_SiginToPoint;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.BlackJsonBean;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.news.bean.TagClassBeanJson;
import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.news.bean.TagInfoBeforeEditBean;
import com.evvirel.iplaymtg.news.bean.TagListBean;
import com.evvirel.iplaymtg.news.bean.TopicAdminUserBean;
import com.evvirel.iplaymtg.news.bean.TopicMemberUserBean;
import com.evvirel.iplaymtg.newshop.bean.NewAddressBean;
import com.evvirel.iplaymtg.newshop.bean.NewAddressListBean;
import com.evvirel.iplaymtg.newshop.bean.OrderNumDataBean;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.CloseCheckJson;
import com.evvirel.iplaymtg.user.bean.CollectJson;
import com.evvirel.iplaymtg.user.bean.FollowJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.InvitedInfoJson;
import com.evvirel.iplaymtg.user.bean.LoginJson;
import com.evvirel.iplaymtg.user.bean.LoginQuickJson;
import com.evvirel.iplaymtg.user.bean.MedalsResponse;
import com.evvirel.iplaymtg.user.bean.NotificationNumberJson;
import com.evvirel.iplaymtg.user.bean.RefreshTokenJson;
import com.evvirel.iplaymtg.user.bean.RelationshipListJson;
import com.evvirel.iplaymtg.user.bean.RichDraftBeanJson;
import com.evvirel.iplaymtg.user.bean.SocialAccountTypeData;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.user.bean.UserCampFireData;
import com.evvirel.iplaymtg.user.bean.UserCashData;
import com.evvirel.iplaymtg.user.bean.UserCenterTaskJson;
import com.evvirel.iplaymtg.user.bean.UserConfigJson;
import com.evvirel.iplaymtg.user.bean.UserDynamicListJson;
import com.evvirel.iplaymtg.user.bean.UserFeeWithdrawInfoBean;
import com.evvirel.iplaymtg.user.bean.UserPriceDetailJson;
import com.evvirel.iplaymtg.user.bean.UserStatusInfoJson;
import com.evvirel.iplaymtg.user.bean.YdSdkAuthDataBean;
import com.evvirel.iplaymtg.user.bean.YdSdkAuthTokenBean;

import app.network.api.ApiService;
import app.network.api.BbsApi;
import app.constants.AppConstants;
import app.presenter.UserPresenter;
import app.util3.EmptyUtils;
import app.util3.HttpClientFactory;
import app.util3.AppUtils;
import app.util3.JsonUtils;
import app.util3.UserManager;


import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Uses bindToLifecycle, dataErrorMessage and dataErrorFallback without declaring them, so they
 * come from BasePresenter's hierarchy. Whatever bindToLifecycle returns is passed into every
 * request's transformer, so each request is tied to this presenter's lifecycle source.
 */
public class UserModel extends BasePresenter {
    /**
     * Receives every result and error. Only the one-argument constructor sets it, so on an
     * instance built with the no-argument constructor this is null, and any callback that reaches
     * the view would dereference null.
     */
    private UserPresenter view;
    /**
     * Built once per instance and used only to create apiClient. Its base URL is kept in baseUrl.
     */
    private Retrofit retrofit;
    private String baseUrl;
    private String TAG = "UserModel";
    /**
     * Service bound to AppConstants.ApiBaseUrlTertiary through HttpClientFactory.getQueryClient.
     * The methods that use it send a plain map carrying token, the literal version 926 and system
     * "android", with no signing step.
     */
    private ApiService apiClient;
    /**
     * Builds all four services so that every public method can run. Each builder gets its own Gson
     * from AppUtils.createGson and an RxJava3 call adapter, which is what lets the service
     * interfaces return streams instead of Call objects.
     */
    public UserModel(UserPresenter view) {
        this.view = view;
        baseUrl = AppConstants.ApiBaseUrlTertiary;
        // The query client is used only for apiClient; the other three services use the header
        // client, so they take their headers from that client.
        retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getQueryClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        apiClient = retrofit.create(ApiService.class);
        // Retrofit resolves relative endpoint paths against the base URL, so every userApi path
        // lands under "app/". Retrofit rejects a base URL that does not end in a slash, and this
        // suffix ends in one.
        userApi = new Retrofit.Builder().baseUrl(AppConstants.ApiBaseUrl+"app/")
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory( RxJava3CallAdapterFactory.create())
                .build().create(ApiService.class);
        // Same header client as userApi but on the root ApiBaseUrl, and bound to the BbsApi
        // interface rather than ApiService. Only loadUserListPage uses it.
        historyApi = new Retrofit.Builder().baseUrl(AppConstants.ApiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory( RxJava3CallAdapterFactory.create())
                .build().create(BbsApi.class);
        // Shop service, rooted at TradeBaseUrl plus "app-shopping/". It serves the address,
        // order-count and item-update calls.
        shopApi = new Retrofit.Builder().baseUrl(AppConstants.TradeBaseUrl+"app-shopping/")
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory( RxJava3CallAdapterFactory.create())
                .build().create(ApiService.class);
    }
    /**
     * Creates only retrofit and apiClient. view, userApi, historyApi and shopApi stay null, so of
     * the request methods only the apiClient-based ones have a service to call.
     */
    public UserModel() {
        baseUrl = AppConstants.ApiBaseUrlTertiary;
        retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getQueryClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        apiClient = retrofit.create(ApiService.class);
    }
    /**
     * Static accessor for the view field, used by the anonymous observers and lambdas as
     * UserModel.getView(UserModel.this). It returns the same object as the field itself.
     */
    public static UserPresenter getView(UserModel get){
        return get.view;
    }
    /**
     * Main service for user, tag, medal, login and setting endpoints, built on
     * AppConstants.ApiBaseUrl plus "app/".
     */
    private ApiService userApi;

    /**
     * Browsing-history service, typed as BbsApi.
     */
    private BbsApi historyApi;

    /**
     * Shop service built on TradeBaseUrl.
     */
    private ApiService shopApi;
    /**
     * Common failure path. An HttpException has its error body parsed and handed to
     * handleErrorBody, which reports through the field view rather than mView. Any other
     * throwable, and any failure while reading or parsing the body, ends in
     * mView.showError(dataErrorMessage). Example: a 401 with body {"retCode":200002,...} gives the
     * view an HttpErrorJson and then starts a token refresh, while a timeout gives only the
     * generic message.
     */
    public void handleRequestError(UserPresenter mView, Throwable e){
        e.printStackTrace();
        if (e instanceof HttpException){
            HttpException httpException = (HttpException) e;

            try {
                // errorBody().string() drains the body, so it can be read only once. Nothing else
                // may read it before this point.
                handleErrorBody(httpException.response().errorBody().string());
            } catch (IOException ioException) {
                ioException.printStackTrace();
                mView.showError(dataErrorMessage);
            } catch (Exception ex){//其它不可预见错误。
                ex.printStackTrace();
                mView.showError(dataErrorMessage);
            }
        }else {
            // Retrofit reports transport problems (no connection, timeout) and exceptions thrown
            // downstream as non-HTTP throwables, so these get only the generic message.
            mView.showError(dataErrorMessage);
        }
    }

    /**
     * Declared to throw Throwable so it can be called from an RxJava Consumer lambda, whose accept
     * may throw. Because the call returns Response<ResponseBody>, Retrofit emits non-2xx replies
     * here instead of raising an HttpException, so the status code is checked by hand.
     */
    private void onUpHeadResponse(Response<ResponseBody> responseBodyResponse) throws Throwable {
        if (responseBodyResponse.code() == 200){
            HandleEvent handleEvent = new HandleEvent();
            // Success is signalled by a HandleEvent of type UP_HEAD_OPEN rather than by any data
            // from the response body, which is not read.
            handleEvent.setEventType(HandleEvent.EventType.UP_HEAD_OPEN);
            view.showData(handleEvent);
        }else{
            try {
                String errorBody = responseBodyResponse.errorBody().string();
                // Gson returns null for an empty string, which is why the null check below falls
                // back to dataErrorMessage. Unlike handleErrorBody, this path shows retMsg through
                // showError and never triggers a token refresh.
                HttpErrorJson json = JsonUtils.getInstance().getGson().fromJson(errorBody,HttpErrorJson.class);
                if (json != null){
                    view.showError(json.getRetMsg());
                }else {
                    view.showError(dataErrorMessage);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Passes the throwable's own message to showError with no parsing; that message can be null
     * for some exceptions.
     */
    private void onErrorMessage(Throwable throwable) throws Throwable {
        view.showError(throwable.getMessage());
    }

    /**
     * Turns a 200 reply into an HttpOkJson of type 5 whose object is the caller's type string, so
     * the view can tell which postForJson call finished. Example: type "like" and body
     * {"msg":"done","type":2} give resultType 2, msg "done", object "like". A body {"x":1} gives
     * resultType 0 and leaves msg unset.
     */
    private void handleOkResponse(String type,Response<ResponseBody> responseBodyResponse) throws Throwable {
        if (responseBodyResponse.code() == 200){
            String readStr = responseBodyResponse.body().string();
            HttpOkJson json = new HttpOkJson();
            // An empty 200 body reports dataErrorFallback, which is a different message from the
            // dataErrorMessage used for failures.
            if (EmptyUtils.isEmpty(readStr)){
                view.showError(dataErrorFallback);
            }else{
                // A body that is not a JSON object makes this constructor throw JSONException.
                // Called from the subscribe lambda, RxJava routes that exception to the error
                // consumer, so it ends in handleFailure and shows dataErrorMessage.
                JSONObject jsonObject = new JSONObject(readStr);
                String msg = jsonObject.optString("msg","");
                int type1 = jsonObject.optInt("type",0);
                json.setResultType(type1);
                // msg is copied only when non-empty, so an absent or blank "msg" leaves
                // HttpOkJson's own default in place.
                if (!EmptyUtils.isEmpty(msg)){
                    json.setMsg(msg);
                }
                json.setObject(type);
                json.setType(5);
                view.showData(json);
            }
        }else{
            try {
                String errorBody = responseBodyResponse.errorBody().string();
                // Non-200 replies go through the shared error-body path, so a retCode of 200002
                // here also triggers a token refresh.
                handleErrorBody(errorBody);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Adapter with a throws clause so a Consumer lambda can call handleRequestError with this
     * instance's view.
     */
    private void handleFailure(Throwable throwable) throws Throwable {
        handleRequestError(view,throwable);
    }

    /**
     * 请求接口错误，解析错误包
     */
    private void handleErrorBody(String errorBody){
        HttpErrorJson json = JsonUtils.getInstance().getGson().fromJson(errorBody,HttpErrorJson.class);
        // The error is delivered through showData, not showError, so the view has to recognise
        // HttpErrorJson by its class. The bean is sent before the retCode check, so the view
        // always sees the error even when a refresh follows.
        view.showData(json);
        // Only this one retCode starts UserManager's token refresh; every other code is left to
        // the view.
        if (json.getRetCode() == 200002){
            UserManager.getInstance().refreshToken();
        }
    }

    //获取用户收藏的卡牌列表
    public void getCollectList(int userId,int page){
        Map<String,Object> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("page",page);
        map.put("size",30);
        // The call is typed to CollectJson, so Retrofit raises an HttpException for non-2xx
        // replies and those arrive in onError instead of onNext.
        userApi.getCollectList(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(new Observer<CollectJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CollectJson o) {
                UserModel.getView(UserModel.this).showData(o);
            }

            @Override
            public void onError(Throwable e) {
                handleRequestError(UserModel.getView(UserModel.this),e);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    //获取用户的浏览记录列表
    public void loadUserListPage(int userId,int page){
        Map<String,Object> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("page",page);
        map.put("size",30);
        historyApi.getBrowsingHistory(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(o -> UserModel.getView(UserModel.this).showData(o),
                        e -> handleRequestError(UserModel.getView(UserModel.this), e));
    }

    /**
     * 检查登录状态，成功时返回类型为7的结果。
     */
    public void checkSession(){
        userApi.checkSession(AppUtils.buildSignedBody())
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(responseBodyResponse -> {
                    if (responseBodyResponse.code() == 200){
                        HttpOkJson json = new HttpOkJson();
                        json.setType(7);
                        UserModel.getView(UserModel.this).showData(json);
                    }else{
                        try {
                            String errorBody = responseBodyResponse.errorBody().string();
                            // The error body's retMsg goes to showError, or dataErrorMessage when
                            // the body parses to null. This branch never refreshes the token,
                            // unlike the shared handleErrorBody path.
                            HttpErrorJson json = JsonUtils.getInstance().getGson().fromJson(errorBody,HttpErrorJson.class);
                            if (json != null){
                                UserModel.getView(UserModel.this).showError(json.getRetMsg());
                            }else {
                                UserModel.getView(UserModel.this).showError(dataErrorMessage);
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }, throwable -> {
                    // Shows the raw exception message rather than dataErrorMessage, so a failure
                    // with no message passes null to showError.
                    UserModel.getView(UserModel.this).showError(throwable.getMessage());
                });
    }

    //获取动态列表。
    public void getUserDynamicList(int page){
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("size",30);
        userApi.getDynamicList(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<UserDynamicListJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserDynamicListJson o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * 按id更新商品
     */
    public void updateItemById(int id, String updateJson){
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        map.put("update_json",updateJson);
        shopApi.updateItemById(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(responseBodyResponse -> {
                    if (responseBodyResponse.code() == 200){
                        HttpOkJson json = new HttpOkJson();
                        UserModel.getView(UserModel.this).showData(json);
                    }else{
                        try {
                            String string = responseBodyResponse.errorBody().string();
                            // Non-200 bodies go through forwardErrorBody, which is handleErrorBody
                            // under a static name. Any exception while reading is swallowed by the
                            // empty catch, so the view then receives nothing.
                            forwardErrorBody(UserModel.this,string);
                        } catch (Exception e) {

                        }
                    }
                }, throwable -> handleRequestError(UserModel.getView(UserModel.this),throwable));
    }

    //获取用户邀请信息
    public void getInviteInfo(){
        userApi.getInviteInfo(AppUtils.buildSignedBody())
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<InvitedInfoJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(InvitedInfoJson o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 订单提现到支付宝
     * @param orderId
     * @param phoneNumber
     * @param alipayAccount
     */
    public void withdrawToAlipay(String orderId,String phoneNumber,String alipayAccount){
        Map<String,Object> map = new HashMap<>();
        map.put("order_id",orderId);
        map.put("phone_number",phoneNumber);
        map.put("alipay_account",alipayAccount);
        userApi.withdrawOrderToAlipay(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody o) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setSuccess(true);
                        baseBean.setMsg(o.toString());
                        view.showData(baseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setSuccess(false);
                        // For an HTTP error the body is read as JSON. optInt and optString supply
                        // 0 and "" when retCode or retMsg is missing, so a body {} gives retCode 0
                        // and an empty message rather than falling back to dataErrorMessage.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            try {
                                String string = httpException.response().errorBody().string();
                                JSONObject jsonObject = new JSONObject(string);
                                int retCode = jsonObject.optInt("retCode");
                                String retMsg = jsonObject.optString("retMsg");
                                baseBean.setRetCode(retCode);
                                baseBean.setMsg(retMsg);
                            } catch (IOException|JSONException ioException) {
                                baseBean.setMsg(dataErrorMessage);
                            }
                        } else {
                            baseBean.setMsg(dataErrorMessage);
                        }
                        view.showData(baseBean);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //获取用户勋章列表。
    public void getMedals(String transmission_str,int userId){
        Map<String,Object> map = new HashMap<>();
        map.put("medal_types",transmission_str);
        map.put("user_id",userId);
        userApi.getMedals(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<MedalsResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull MedalsResponse medalsResponse) {
                        UserModel.getView(UserModel.this).showData(medalsResponse);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //以单独的json包返回
    public void postForJson(String type, Map<String, Object> map){
        userApi.postForJson(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(response -> {

                    handleOkResponse(type,response);

                }, throwable -> {

                    handleFailure(throwable);

                });
    }
    //获取用户的收货地址列表接口,对应商城。
    public void getShopAddressList(){
        shopApi.getShopAddressList(AppUtils.buildSignedBody())
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<NewAddressListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NewAddressListBean o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取扫码信息
     * @param qrCode
     */
    public void scanQrCode(String qrCode){
        Map<String,Object> qr_code = new HashMap<>();
        qr_code.put("qr_code",qrCode);
        userApi.scanQrCode(AppUtils.toSignedBody(qr_code))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取用户的状态信息
     */
    public void getUserStatusInfo(){
        userApi.getUserStatusInfo(AppUtils.toSignedBody(new WeakHashMap<>()))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<UserStatusInfoJson>() {
                    @Override
                    public void accept(UserStatusInfoJson o) throws Throwable {
                        view.showData(o);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        handleRequestError(UserModel.getView(UserModel.this),throwable);
                    }
                });
    }

    /**
     * 扫码签到，成功时返回Pokemon_SiginToPoint
     * @param qrCode
     */
    public void scanQrCodeForPoint(String qrCode){
        Map<String,Object> qr_code = new HashMap<>();
        qr_code.put("qr_code",qrCode);
        userApi.scanQrCodeForPoint(AppUtils.toSignedBody(qr_code))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody o) {
                        Pokemon_SiginToPoint pokemon = new Pokemon_SiginToPoint();
                        pokemon.setSuccess(true);
                        UserModel.getView(UserModel.this).showData(pokemon);

                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取通知数量
     * @param params
     */
    public void getNotificationNumber(Map<String, Object> params){
        userApi.getNotificationNumber(AppUtils.toSignedBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<NotificationNumberJson>() {
                    @Override
                    public void accept(NotificationNumberJson o) throws Throwable {
                        UserModel.getView(UserModel.this).showData(o);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        handleRequestError(UserModel.getView(UserModel.this),throwable);
                    }
                });
    }

    /**
     * 获取扫码信息
     * @param qrCode
     */
    public void scanQrCodeForResult(String qrCode){
        Map<String,Object> qr_code = new HashMap<>();
        qr_code.put("qr_code",qrCode);
        userApi.scanQrCodeForResult(AppUtils.toSignedBody(qr_code))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Uses apiClient with an unsigned map: token, the literal version 926 and system "android".
     * Errors show only dataErrorMessage, with no body parsing and no token refresh.
     */
    public void getUnpackPromotion(String token){
        Map<String,Object> map = new HashMap<>();
        map.put("token",token);
        map.put("version", 926);
        map.put("system","android");
        apiClient.getUnpackPromotion(map)
                .compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(new Observer<UnpackPromotionJsonBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UnpackPromotionJsonBean unpackPromotionJsonBean) {
                view.showData(unpackPromotionJsonBean);
            }

            @Override
            public void onError(Throwable e) {
                UserModel.getView(UserModel.this).showError(dataErrorMessage);
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // onComplete only prints to standard output; the view is not told about
                // completion.
                System.out.println("onComplete");
            }
        });
    }

    /**
     * 申请提现
     */
    public void applyWithdraw(String realName,String identityCard,String phoneNumber,String alipayAccount,int amount){
        Map<String,Object> map = new HashMap<>();
        map.put("real_name",realName);
        map.put("identity_card",identityCard);
        map.put("phone_number",phoneNumber);
        map.put("alipay_account",alipayAccount);
        map.put("amount",amount);
        userApi.applyWithdraw(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody o) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setSuccess(true);
                        baseBean.setMsg(o.toString());
                        view.showData(baseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseBean baseBean = new BaseBean();
                        baseBean.setSuccess(false);
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            try {
                                String string = httpException.response().errorBody().string();
                                JSONObject jsonObject = new JSONObject(string);
                                // Missing fields default to 0 and "", as in withdrawToAlipay, so
                                // an error body without retMsg shows an empty message.
                                int retCode = jsonObject.optInt("retCode");
                                String retMsg = jsonObject.optString("retMsg");
                                baseBean.setRetCode(retCode);
                                baseBean.setMsg(retMsg);
                            } catch (IOException|JSONException ioException) {
                                baseBean.setMsg(dataErrorMessage);
                            }
                        } else {
                            baseBean.setMsg(dataErrorMessage);
                        }
                        view.showData(baseBean);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 获取商城各种订单状态的数量
     */
    public void getOrderNum(){
        shopApi.getOrderNum(AppUtils.buildSignedBody()).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<OrderNumDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderNumDataBean o) {
                        view.showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends app_id and forwards the YdSdkAuthDataBean. It is paired with getYdSdkAuthToken, which
     * takes the same parameter but returns a token bean.
     */
    public void getYdSdkAuthData(int appId){
        Map<String,Object> map = new HashMap<>();
        map.put("app_id",appId);
        userApi.getYdSdkAuthData(AppUtils.toSignedBody(map)).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<YdSdkAuthDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YdSdkAuthDataBean o) {
                        view.showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Same unsigned apiClient map as getUnpackPromotion, and failures are likewise reduced to
     * dataErrorMessage.
     */
    public void getPromotionCollection(String token){
        Map<String,Object> map = new HashMap<>();
        map.put("token",token);
        map.put("version",926);
        map.put("system","android");
        apiClient.getPromotionCollection(map)
                .compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(new Observer<PromotionCollectionBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PromotionCollectionBean promotionCollectionBean) {
                view.showData(promotionCollectionBean);
            }

            @Override
            public void onError(Throwable e) {
                UserModel.getView(UserModel.this).showError(dataErrorMessage);
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
            }
        });
    }

    /**
     * получить токен
     */
    public void getYdSdkAuthToken(int appId){
        Map<String,Object> map = new HashMap<>();
        map.put("app_id",appId);
        userApi.getYdSdkAuthToken(AppUtils.toSignedBody(map)).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<YdSdkAuthTokenBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YdSdkAuthTokenBean o) {
                        view.showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取用户排名
     */
    public void getRankList(String token,int page){
        Map<String,Object> map = new HashMap<>();
        map.put("token",token);
        map.put("page",page);
        map.put("version",926);
        map.put("system","android");
        apiClient.getRankList(map).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(new Observer<RankJsonBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RankJsonBean rankJsonBean) {
                view.showData(rankJsonBean);
            }

            @Override
            public void onError(Throwable e) {
                UserModel.getView(UserModel.this).showError(dataErrorMessage);
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
            }
        });
    }

    /**
     * 获取用户收藏的卡片列表
     */
    public void getCollectedCardsPage(int userId,int page){
        Map<String,Object> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("page",page);
        map.put("size",30);
        userApi.getCollectedCards(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<CollectJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CollectJson o) {
                        try {
                            UserModel.getView(UserModel.this).showData(o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //获取第三方登陆账号显示信息。
    public void getSocialAccountTypes(){
        userApi.getSocialAccountTypes(AppUtils.buildSignedBody())
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<SocialAccountTypeData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull SocialAccountTypeData socialAccountTypeData) {
                        UserModel.getView(UserModel.this).showData(socialAccountTypeData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     *分区管理员列表
     */
    public void getTopicAdmins(int tagId){
        Map<String,Object> map = new HashMap<>();
        map.put("tag_id",tagId);
        userApi.getTopicAdmins(AppUtils.toSignedBody(map)).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<TopicAdminUserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TopicAdminUserBean o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取话题分区分类
     */
    public void getTagClasses(){
        HashMap<String,Object> map = new HashMap<>();
        userApi.getTagClasses(AppUtils.toSignedBody(map)).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<TagClassBeanJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TagClassBeanJson o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     *分区编辑前请求分区的信息
     */
    public void getTagInfoBeforeEdit(int tagId){
        Map<String,Object> map = new HashMap<>();
        map.put("tag_id",tagId);
        userApi.getTagInfoBeforeEdit(AppUtils.toSignedBody(map)).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<TagInfoBeforeEditBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TagInfoBeforeEditBean o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 获取话题分区列表
     */
    public void getTagList(){
        HashMap<String,Object> map = new HashMap<>();
        userApi.getTagList(AppUtils.toSignedBody(map)).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<TagListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TagListBean o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     *分区成员列表
     */
    public void getTagMembers(int tagId,int lastUserId,int size){
        Map<String,Object> map = new HashMap<>();
        map.put("tag_id",tagId);
        map.put("last_user_id",lastUserId);
        map.put("size",size);
        userApi.getTagMembers(AppUtils.toSignedBody(map)).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<TopicMemberUserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TopicMemberUserBean o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * 获取所有话题分区
     */
    public void getAllTags(){
        userApi.getAllTags(AppUtils.buildSignedBody())
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<AllTagJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AllTagJsonBean allTagJsonBean) {
                        UserModel.getView(UserModel.this).showData(allTagJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * 用户配置请求，返回UserConfigJson
     */
    public void updateUserConfig(Map<String,Object> map){
        userApi.updateUserConfig(AppUtils.toSignedBody(map)).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<UserConfigJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull UserConfigJson userConfigJson) {
                        UserModel.getView(UserModel.this).showData(userConfigJson);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * 获取用户中心任务信息
     */
    public void getUserCenterTask(){
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        userApi.getUserCenterTask(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<UserCenterTaskJson>() {
                    @Override
                    public void accept(UserCenterTaskJson userCenterTaskJson) throws Throwable {
                        view.showData(userCenterTaskJson);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        handleRequestError(UserModel.getView(UserModel.this),throwable);
                    }
                });
    }
    /**
     * Signs the caller's map and forwards the RichDraftBeanJson. Errors take the shared
     * handleRequestError path.
     */
    public void getRichDraft(Map<String,Object> map){

        userApi.getRichDraft(AppUtils.toSignedBody(map)).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<RichDraftBeanJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull RichDraftBeanJson richDraftBeanJson) {
                        UserModel.getView(UserModel.this).showData(richDraftBeanJson);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //按事件类型获取用户的动态列表。
    public void getUserEventList(int user_id,String event_types,int page){
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("size",30);
        map.put("user_id",user_id);
        map.put("event_types",event_types);
        userApi.getUserEventList(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<UserDynamicListJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserDynamicListJson o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //获取订单的提现信息。
    public void getFeeWithdrawInfo(String orderId){
        Map<String, Object> map = new HashMap<>();
        map.put("order_id",orderId);
        userApi.getFeeWithdrawInfo(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<UserFeeWithdrawInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserFeeWithdrawInfoBean o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //获取用户信息。
    public void getUserInfo(Map<String, Object> map){

        userApi.getUserInfo(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull ResponseBody responseBody) {
                        try {
                            // string() drains the body, and the same text is then given to
                            // JsonUtils' Gson.
                            String transmission = responseBody.string();
                            UserBean userBean = JsonUtils.getInstance().getGson().fromJson(transmission,UserBean.class);
                            UserModel.getView(UserModel.this).showData(userBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // HTTP and transport failures alike show only dataErrorMessage. No error
                        // body is read, so a 200002 retCode does not start a token refresh on this
                        // path.
                        UserModel.getView(UserModel.this).showError(dataErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //获取用户价格明细。
    public void getUserPriceDetail(){
        userApi.getUserPriceDetail(AppUtils.toSignedBody(new HashMap<>()))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<UserPriceDetailJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserPriceDetailJson o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fire-and-forget report through apiClient. Both consumers are empty, so neither success nor
     * failure reaches the view.
     */
    public void reportChannel(String channel, long advId, String cid, String imei){
        // The token is read from the app's private shared preferences under "Token" and defaults
        // to "" when none is stored. It is sent alongside channel, advId, clickId and imei.
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        String transmission = preferences.getString("Token", "");
        Map<String,Object> map = new HashMap<>();
        map.put("channel",channel);
        map.put("advId",advId);
        map.put("clickId",cid);
        map.put("imei",imei);
        map.put("token",transmission);

        apiClient.reportChannel(map)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Throwable {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {

                    }
                });

    }

    /**
     * 添加管理员
     * @param tagId
     */
    public void addTagUsers(int tagId,String userIds) {
        Map<String,Object> map = new HashMap<>();
        map.put("tag_id",tagId);
        map.put("user_ids",userIds);
        userApi.addTagUsers(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(responseBodyResponse -> {
                    if (responseBodyResponse.code() == 200){
                        HttpOkJson json = new HttpOkJson();
                        UserModel.getView(UserModel.this).showData(json);
                    }else {
                        try {
                            String string = responseBodyResponse.errorBody().string();
                            forwardErrorBody(UserModel.this,string);
                        } catch (Exception e) {

                        }
                    }
                }, throwable -> {
                    handleRequestError(UserModel.getView(UserModel.this),throwable);
                });
    }
    /**
     * 删除管理员
     * @param tagId
     */
    public void removeTagUsers(int tagId,String userIds) {
        Map<String,Object> map = new HashMap<>();
        map.put("tag_id",tagId);
        map.put("user_ids",userIds);
        userApi.removeTagUsers(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(responseBodyResponse -> {
                    if (responseBodyResponse.code() == 200){
                        HttpOkJson json = new HttpOkJson();
                        UserModel.getView(UserModel.this).showData(json);
                    }else{
                        try {
                            String string = responseBodyResponse.errorBody().string();
                            forwardErrorBody(UserModel.this,string);
                        } catch (Exception e) {

                        }
                    }
                }, throwable -> handleRequestError(UserModel.getView(UserModel.this),throwable));
    }
    //获取账号的状态。
    public void getAccountState(){
        Map<String, Object> map = new WeakHashMap<>();
        userApi.getAccountState(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> responseBodyResponse) throws Throwable {
                        if (responseBodyResponse.code() == 200){
                            HttpOkJson json = new HttpOkJson();
                            UserModel.getView(UserModel.this).showData(json);
                        }else{
                            try {
                                String string = responseBodyResponse.errorBody().string();
                                forwardErrorBody(UserModel.this,string);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        handleRequestError(UserModel.getView(UserModel.this),throwable);
                    }
                });
    }
    /**
     * A 200 reply gives an HttpOkJson of type 3. Only a 400 has its error body parsed, so any
     * other non-200 status, such as 201 or 500, produces no callback at all.
     */
    public void submitRecord(Map<String, Object> map){
        userApi.submitRecord(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull Response<ResponseBody> responseBodyResponse) {
                        if (responseBodyResponse.code() == 200){
                            HttpOkJson json = new HttpOkJson();
                            json.setType(3);
                            UserModel.getView(UserModel.this).showData(json);
                        }else if (responseBodyResponse.code() == 400){
                            try {
                                String string = responseBodyResponse.errorBody().string();
                                forwardErrorBody(UserModel.this,string);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * A 200 reply gives an HttpOkJson of type 6, which is how the view tells this success apart
     * from setSetting's type 4.
     */
    public void updateSetting(Map<String, Object> map) {
        userApi.updateSetting(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(responseBodyResponse -> {
                    if (responseBodyResponse.code() == 200){
                        HttpOkJson json = new HttpOkJson();
                        json.setType(6);
                        UserModel.getView(UserModel.this).showData(json);
                    }else{
                        try {
                            String string = responseBodyResponse.errorBody().string();
                            forwardErrorBody(UserModel.this,string);
                        } catch (Exception e) {

                        }
                    }
                }, throwable -> {
                    handleRequestError(UserModel.getView(UserModel.this),throwable);
                });
    }

    /**
     * Delegates both outcomes to the private helpers: onUpHeadResponse checks the status code, and
     * onErrorMessage shows the exception message.
     */
    public void openUpHead() {
        userApi.openUpHead(AppUtils.buildSignedBody())
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(responseBodyResponse -> {
                    onUpHeadResponse(responseBodyResponse);
                }, throwable -> {
                    onErrorMessage(throwable);
                });
    }

    /**
     * The result is a LoginJson, so non-2xx replies arrive as HttpException. A 400 has its body
     * shown through showData as an HttpErrorJson, without the token-refresh check; any other
     * status, or a transport failure, shows dataErrorMessage.
     */
    public void loginByPassword(Map<String,Object> map) {
        userApi.loginByPassword(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<LoginJson>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull LoginJson loginJson) {
                        view.showData(loginJson);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException){
                            HttpException httpException = (HttpException) e;
                            if (httpException.code()==400){
                                try {
                                    String errorBody = httpException.response().errorBody().string();
                                    HttpErrorJson json = JsonUtils.getInstance().getGson().fromJson(errorBody,HttpErrorJson.class);
                                    // If reading the body fails the exception is only printed, and
                                    // the view receives nothing for that 400.
                                    view.showData(json);
                                } catch (IOException ioException) {
                                    ioException.printStackTrace();
                                }
                            }else {
                                view.showError(dataErrorMessage);
                            }
                        }else {
                            view.showError(dataErrorMessage);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Copies each field of the address bean into the map under camelCase keys, unlike the
     * snake_case keys used by the other calls here. Getters that return null put null values into
     * the map.
     */
    public void saveAddress(NewAddressBean newAddressBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("provinceName",newAddressBean.getProvinceName());
        map.put("cityName",newAddressBean.getCityName());
        map.put("countyName",newAddressBean.getCountyName());
        map.put("postalCode",newAddressBean.getPostalCode());
        map.put("detailInfo",newAddressBean.getDetailInfo());
        map.put("telNumber",newAddressBean.getTelNumber());
        map.put("userName",newAddressBean.getUserName());
        map.put("isDefault",newAddressBean.getIsDefault());
        shopApi.saveAddress(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(responseBodyResponse -> {
                    if (responseBodyResponse.code() == 200){
                        HttpOkJson json = new HttpOkJson();
                        UserModel.getView(UserModel.this).showData(json);
                    }else {
                        try {
                            String string = responseBodyResponse.errorBody().string();
                            forwardErrorBody(UserModel.this,string);
                        } catch (Exception e) {

                        }
                    }
                }, throwable -> {
                    handleRequestError(UserModel.getView(UserModel.this),throwable);
                });
    }

    /**
     * Signs the caller's phone-login map and forwards the LoginJson. Unlike loginByPassword,
     * errors go through handleRequestError, so an error body reaches the view as an HttpErrorJson
     * and retCode 200002 triggers a refresh.
     */
    public void loginByPhone(Map<String, Object> map) {
        userApi.loginByPhone(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<LoginJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull LoginJson loginJson) {
                        UserModel.getView(UserModel.this).showData(loginJson);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 创建分区
     * @param parentId
     * @param tagName
     */
    public void createTag(int parentId, String tagName) {
        Map<String,Object> map = new HashMap<>();
        map.put("parent_id",parentId);
        map.put("tag_name",tagName);
        userApi.createTag(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<TagDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TagDataBean o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Any failure, including an HTTP error with a readable body, shows only dataErrorMessage.
     */
    public void quickLogin(Map<String, Object> map) {
        userApi.quickLogin(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<LoginQuickJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull LoginQuickJson loginQuickJson) {
                        UserModel.getView(UserModel.this).showData(loginQuickJson);
                    }

                    @Override
                    public void onError(Throwable e) {
                        UserModel.getView(UserModel.this).showError(dataErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * 创建分区（含分类、图标、背景和子分区）
     * @param tagName
     * @param tagDesc
     * @param tagIcon
     * @param dayBgImg
     * @param tagClass
     */
    public void saveTag(String tagName, String tagDesc, String tagIcon, String dayBgImg, int tagClass,String subZoneNames) {
        Map<String,Object> map = new HashMap<>();
        map.put("tag_name",tagName);
        map.put("tag_desc",tagDesc);
        map.put("tag_icon",tagIcon);
        map.put("day_bg_img",dayBgImg);
        map.put("tag_class",tagClass);
        if (!TextUtils.isEmpty(subZoneNames)){
            map.put("subzone_names",subZoneNames);
        }
        userApi.saveTag(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(responseBodyResponse -> {
                    if (responseBodyResponse.code() == 200){
                        HttpOkJson json = new HttpOkJson();
                        UserModel.getView(UserModel.this).showData(json);
                    }else{
                        try {
                            String string = responseBodyResponse.errorBody().string();
                            forwardErrorBody(UserModel.this,string);
                        } catch (Exception e) {

                        }
                    }
                }, throwable -> handleRequestError(UserModel.getView(UserModel.this),throwable));
    }
    /**
     * Signs the caller's map and forwards the CloseCheckJson.
     */
    public void checkCloseStatus(Map<String,Object> map) {
        userApi.checkCloseStatus(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<CloseCheckJson>() {
                    @Override
                    public void accept(CloseCheckJson o) throws Throwable {
                        UserModel.getView(UserModel.this).showData(o);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        handleRequestError(UserModel.getView(UserModel.this),throwable);
                    }
                });
    }

    //购买勋章。
    public void buyMedal(int medalId){
        Map<String, Object> map = new HashMap<>();
        map.put("medal_id",medalId);
        userApi.buyMedal(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        HandleEvent handleEvent = new HandleEvent();
                        handleEvent.setEventType(HandleEvent.EventType.PAY_GOODS_SUCCESS);
                        UserModel.getView(UserModel.this).showData(handleEvent);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     * On 200 the view gets an untyped HttpOkJson; a non-200 body goes to forwardErrorBody. The
     * error consumer has an empty body, so failures that Retrofit raises as exceptions produce no
     * callback.
     */
    public void submitUserSettings(Map<String, Object> map){
        userApi.submitUserSettings(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(responseBodyResponse -> {
                    if (responseBodyResponse.code() == 200){
                        HttpOkJson json = new HttpOkJson();
                        UserModel.getView(UserModel.this).showData(json);
                    }else {
                        try {
                            String string = responseBodyResponse.errorBody().string();
                            forwardErrorBody(UserModel.this,string);
                        } catch (Exception e) {

                        }
                    }

                }, throwable -> {

                });
    }

    /**
     * Sends token, size, the literal version 926 and system "android" unsigned through apiClient,
     * and forwards the BuyResultJsonBean. Failures show dataErrorMessage only.
     */
    public void buyCard(String token, int size) {
        Map<String,Object> map = new HashMap<>();
        map.put("token",token);
        map.put("size",size);
        map.put("version",926);
        map.put("system","android");
        apiClient.buyCard(map)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<BuyResultJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BuyResultJsonBean buyResultJsonBean) {
                        view.showData(buyResultJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        UserModel.getView(UserModel.this).showError(dataErrorMessage);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                    }
                });
    }


    /**
     * 根据地址id删除地址
     * @param id
     */
    public void deleteAddress(int id){
        Map<String, Object> map = new HashMap<>();
        map.put("id",id);
        shopApi.deleteAddress(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(responseBodyResponse -> {
                    if (responseBodyResponse.code() == 200){
                        HttpOkJson json = new HttpOkJson();
                        UserModel.getView(UserModel.this).showData(json);
                    }else {
                        try {
                            String string = responseBodyResponse.errorBody().string();
                            forwardErrorBody(UserModel.this,string);
                        } catch (Exception e) {

                        }
                    }
                }, throwable -> {
                    handleRequestError(UserModel.getView(UserModel.this),throwable);
                });
    }

    /**
     * 反馈卡片投票
     */
    public void reportCardVote(String token,int cardId){
        Map<String,Object> map = new HashMap<>();
        map.put("token",token);
        map.put("cardId",cardId);
        map.put("version",926);
        map.put("system","android");
        apiClient.reportCardVote(map).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onError(Throwable e) {
                UserModel.getView(UserModel.this).showError(dataErrorMessage);
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
            }
        });
    }

    /**
     * @param tagId
     */
    public void subscribeTagUsers(int tagId,String userIds) {
        Map<String,Object> map = new HashMap<>();
        map.put("tag_id",tagId);
        map.put("user_ids",userIds);
        userApi.subscribeTagUsers(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> responseBodyResponse) throws Throwable {
                        if (responseBodyResponse.code() == 200){
                            HttpOkJson json = new HttpOkJson();
                            UserModel.getView(UserModel.this).showData(json);
                        }else{
                            try {
                                String string = responseBodyResponse.errorBody().string();
                                forwardErrorBody(UserModel.this,string);
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        handleRequestError(UserModel.getView(UserModel.this),throwable);
                    }
                });
    }



    /**
     * Forwards the new RefreshTokenJson. Which error path runs depends on
     * AppConstants.IsLoggedInFlag.
     */
    public void refreshToken(Map<String,Object> map) {
        userApi.refreshToken(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<RefreshTokenJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull RefreshTokenJson refreshTokenJson) {
                        UserModel.getView(UserModel.this).showData(refreshTokenJson);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With the flag set, the failure takes the shared path, so an error body
                        // with retCode 200002 starts another UserManager refresh. With it clear,
                        // UserManager.refreshPersonalInfo is called instead and the view is not
                        // told.
                        if (AppConstants.IsLoggedInFlag){
                            handleRequestError(UserModel.getView(UserModel.this),e);

                        }else
                        UserManager.getInstance().refreshPersonalInfo();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 删除分区
     * @param tagId
     */
    public void deleteTag(int tagId) {
        Map<String,Object> map = new HashMap<>();
        map.put("tag_id",tagId);

        userApi.deleteTag(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> responseBodyResponse) throws Throwable {
                        if (responseBodyResponse.code() == 200){
                            HttpOkJson json = new HttpOkJson();
                            UserModel.getView(UserModel.this).showData(json);
                        }else{
                            try {
                                String string = responseBodyResponse.errorBody().string();
                                forwardErrorBody(UserModel.this,string);
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        handleRequestError(UserModel.getView(UserModel.this),throwable);
                    }
                });

    }

    /**
     * Same status handling as submitRecord, except that success is an untyped HttpOkJson. A
     * non-200, non-400 status produces no callback.
     */
    public void submitPost(Map<String, Object> map) {
        userApi.submitPost(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull Response<ResponseBody> responseBodyResponse) {
                        if (responseBodyResponse.code() == 200){
                            HttpOkJson json = new HttpOkJson();
                            UserModel.getView(UserModel.this).showData(json);
                        }else if (responseBodyResponse.code() == 400){
                            try {
                                String string = responseBodyResponse.errorBody().string();
                                forwardErrorBody(UserModel.this,string);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 设置分区用户
     * @param tagId
     */
    public void setTagUsers(int tagId,String userIds) {
        Map<String,Object> map = new HashMap<>();
        map.put("tag_id",tagId);
        map.put("user_ids",userIds);
        userApi.setTagUsers(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(responseBodyResponse -> {
                    if (responseBodyResponse.code() == 200){
                        HttpOkJson json = new HttpOkJson();
                        UserModel.getView(UserModel.this).showData(json);
                    }else{
                        try {
                            String string = responseBodyResponse.errorBody().string();
                            forwardErrorBody(UserModel.this,string);
                        } catch (Exception e) {

                        }
                    }
                }, throwable -> handleRequestError(UserModel.getView(UserModel.this),throwable));
    }

    /**
     * The success bean depends on the exact action string: "follow" gives a FollowBean, "unfollow"
     * a HandleEvent of type TYPE_DELETE_FANS_OR_FOLLOW, and "block" or "unblock" a BlackJsonBean
     * with success true. Any other action sends the request but shows nothing.
     */
    public void followUser(String action,int targetUserId){
        Map<String,Object> map = new HashMap<>();
        map.put("action",action);
        map.put("target_user_id",targetUserId);
        userApi.followUser(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody o) {
                        if ("follow".equals(action)){
                            FollowJson.FollowBean followBean = new FollowJson.FollowBean();
                            followBean.setFollowing(targetUserId);
                            UserModel.getView(UserModel.this).showData(followBean);
                            // The stored "follow" count is updated locally only after the server
                            // accepts the request. Example: a stored 4 becomes 5.
                            SharedPreferencesUtils.getInstance().putInt("follow",SharedPreferencesUtils.getInstance().getInt("follow",0)+1);
                        }else if ("unfollow".equals(action)){
                            HandleEvent handleEvent = new HandleEvent();
                            handleEvent.setEventType(HandleEvent.EventType.TYPE_DELETE_FANS_OR_FOLLOW);
                            UserModel.getView(UserModel.this).showData(handleEvent);
                            // The decrement is clamped at zero: a stored 0 gives -1 and Math.max
                            // stores 0, while a stored 3 stores 2.
                            int num  = SharedPreferencesUtils.getInstance().getInt("follow",0)-1;
                            SharedPreferencesUtils.getInstance().putInt("follow",Math.max(num, 0));
                        }else if ("block".equals(action)){
                            BlackJsonBean blackJsonBean = new BlackJsonBean();
                            blackJsonBean.setId(targetUserId);
                            blackJsonBean.setSuccess(true);
                            UserModel.getView(UserModel.this).showData(blackJsonBean);
                        } else if ("unblock".equals(action)){
                            BlackJsonBean blackJsonBean = new BlackJsonBean();
                            blackJsonBean.setId(targetUserId);
                            blackJsonBean.setSuccess(true);
                            UserModel.getView(UserModel.this).showData(blackJsonBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the message from AppUtils.parseErrorMessage when it is non-empty,
                        // and otherwise the throwable's own message. This path never calls
                        // handleErrorBody, so it never starts a token refresh.
                        String s = AppUtils.parseErrorMessage(e);
                        if (!EmptyUtils.isEmpty(s)){
                            UserModel.getView(UserModel.this).showError(s);
                        }else
                        UserModel.getView(UserModel.this).showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //领取勋章。
    public void claimMedal(int medalId){
        Map<String, Object> map = new HashMap<>();
        map.put("medal_id",medalId);
        userApi.claimMedal(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        UserModel.getView(UserModel.this).showData(responseBody);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //获取个人的关注列表（自己/其他用户）或者粉丝列表。
    public void getRelationshipList(int userId,String relationType,int page,int size){
        Map<String,Object> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("relation_type",relationType);
        map.put("page",page);
        map.put("size",size);
        userApi.getRelationshipList(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<RelationshipListJson>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull RelationshipListJson o) {
                        UserModel.getView(UserModel.this).showData(o);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 更新分区名称
     * @param tagId
     * @param tagName
     */
    public void updateTagName(int tagId, String tagName) {
        Map<String,Object> map = new HashMap<>();
        map.put("tag_id",tagId);
        map.put("tag_name",tagName);
        userApi.updateTagName(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> responseBodyResponse) throws Throwable {
                        if (responseBodyResponse.code() == 200){
                            HttpOkJson json = new HttpOkJson();
                            UserModel.getView(UserModel.this).showData(json);
                        }else{
                            try {
                                String string = responseBodyResponse.errorBody().string();
                                forwardErrorBody(UserModel.this,string);
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        handleRequestError(UserModel.getView(UserModel.this),throwable);
                    }
                });
    }

    /**
     * A 200 reply gives an HttpOkJson of type 2. The error consumer is empty, so exceptions raised
     * by Retrofit never reach the view.
     */
    public void submitProfile(Map<String, Object> map) {
        userApi.submitProfile(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> responseBodyResponse) throws Throwable {
                        if (responseBodyResponse.code() == 200){
                            HttpOkJson json = new HttpOkJson();
                            json.setType(2);
                            UserModel.getView(UserModel.this).showData(json);
                        }else{
                            try {
                                String string = responseBodyResponse.errorBody().string();
                                forwardErrorBody(UserModel.this,string);
                            } catch (Exception e) {

                            }
                        }
                    }
                },throwable -> {

                });
    }

    /**
     * 更新分区信息
     * @param tagId
     * @param tagName
     * @param tagDesc
     * @param tagIcon
     * @param dayBgImg
     * @param tagClass
     */
    public void updateTag(int tagId, String tagName, String tagDesc, String tagIcon, String dayBgImg, int tagClass) {
        Map<String,Object> map = new HashMap<>();
        map.put("tag_id",tagId);
        map.put("tag_name",tagName);
        map.put("tag_desc",tagDesc);
        map.put("tag_icon",tagIcon);
        map.put("day_bg_img",dayBgImg);
        map.put("tag_class",tagClass);
        userApi.updateTag(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> responseBodyResponse) throws Throwable {
                        if (responseBodyResponse.code() == 200){
                            HttpOkJson json = new HttpOkJson();
                            UserModel.getView(UserModel.this).showData(json);
                        }else{
                            try {
                                String string = responseBodyResponse.errorBody().string();
                                forwardErrorBody(UserModel.this,string);
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        handleRequestError(UserModel.getView(UserModel.this),throwable);
                    }
                });
    }

    /**
     * Despite its name, the type parameter is the whole request map, signed and sent unchanged. A
     * 200 gives an untyped HttpOkJson.
     */
    public void deleteItem(Map<String,Object> type){
        userApi.deleteItem(AppUtils.toSignedBody(type))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<Response<ResponseBody>>() {
            @Override
            public void accept(Response<ResponseBody> responseBodyResponse) throws Throwable {
                if (responseBodyResponse.code() == 200){
                    HttpOkJson json = new HttpOkJson();
                    UserModel.getView(UserModel.this).showData(json);
                }else{
                    try {
                        String string = responseBodyResponse.errorBody().string();
                        forwardErrorBody(UserModel.this,string);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        },throwable -> {
            handleRequestError(UserModel.getView(UserModel.this),throwable);
        });
    }
    /**
     * Sends the caller's fire_type, page and size and forwards the UserCampFireData.
     */
    public void getCampFireList(String fire_type, int page,int size){
        Map<String,Object> map = new HashMap<>();
        map.put("fire_type",fire_type);
        map.put("page",page);
        map.put("size",size);
        userApi.getCampFireList(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<UserCampFireData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@androidx
                    .annotation.NonNull UserCampFireData userCampFireData) {
                        UserModel.getView(UserModel.this).showData(userCampFireData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A 200 reply gives an HttpOkJson of type 4 whose object is the very map that was sent, so the
     * view can apply the saved values without a second request.
     */
    public void setSetting(Map<String, Object> map) {
        userApi.setSetting(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull Response<ResponseBody> responseBodyResponse) {
                        if (responseBodyResponse.code() == 200){
                            HttpOkJson json = new HttpOkJson();
                            json.setType(4);
                            json.setObject(map);
                            UserModel.getView(UserModel.this).showData(json);
                        }else {
                            try {
                                String string = responseBodyResponse.errorBody().string();
                                forwardErrorBody(UserModel.this,string);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * start_time and end_time are ints sent exactly as given, so the caller chooses their unit and
     * range. The UserCashData page is forwarded.
     */
    public void getCashRecords(String cash_type, int page,int size,int start_time,int end_time){
        Map<String,Object> map = new HashMap<>();
        map.put("cash_type",cash_type);
        map.put("page",page);
        map.put("size",size);
        map.put("start_time",start_time);
        map.put("end_time",end_time);
        userApi.getCashRecords(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<UserCashData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@androidx
                    .annotation.NonNull UserCashData userCashData) {
                        UserModel.getView(UserModel.this).showData(userCashData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The signed map goes to the server, while key and value are used only locally after a 200
     * reply.
     */
    public void saveLocalSetting(String key, int value, Map<String, Object> map) {
        userApi.saveLocalSetting(AppUtils.toSignedBody(map))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull Response<ResponseBody> responseBodyResponse) {
                        if (responseBodyResponse.code() == 200){
                            HttpOkJson json = new HttpOkJson();
                            // Key and value are joined with a backtick, so key "theme" with value
                            // 1 gives "theme`1". The view has to split on that character.
                            json.setObject(key+"`"+value);
                            // Writes the preference only after the server returns 200, so a failed
                            // save leaves the local value unchanged.
                            SharedPreferencesUtils.getInstance().putInt(key,value);
                            UserModel.getView(UserModel.this).showData(json);
                        }else{
                            try {
                                String string = responseBodyResponse.errorBody().string();
                                forwardErrorBody(UserModel.this,string);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRequestError(UserModel.getView(UserModel.this),e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Static entry point to the private handleErrorBody for the observers and lambdas. It reports
     * through the instance's view, sending the error to showData and starting a token refresh on
     * retCode 200002.
     */
    public static void forwardErrorBody(UserModel get,String string){
        get.handleErrorBody(string);}
}
