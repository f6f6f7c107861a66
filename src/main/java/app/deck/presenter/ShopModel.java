/*
 * Wraps shop, cart, order and payment endpoints of ShopService for a UserPresenter, which receives
 * every outcome. Each public method starts one Retrofit request, composes it with the lifecycle
 * transformer from the inherited bindToLifecycle(), and reports what comes back through
 * view.showResult or view.showError. Two proxies of the same interface point at different hosts
 * and HTTP clients: shopApi for catalogue, cart, order and some payment calls, and payApi for
 * signed payment, VIP and city requests. Typed responses are decoded by Gson. ResponseBody
 * responses are parsed here with org.json, which reads a success flag and turns it into a
 * HandleEvent or an error message. The view and both proxies are set once in the constructor and
 * only read afterwards, so the public methods do not depend on each other and can be called in any
 * order.
 */
package app.deck.presenter;

import app.util3.rx.RxTransformers;
import android.text.TextUtils;
import android.util.Log;

import com.evvirel.iplaymtg.common.bean.PayBean;
import com.evvirel.iplaymtg.common.bean.VipPayHistoryJson;
import com.evvirel.iplaymtg.news.bean.HotWordJsonBean;
import com.evvirel.iplaymtg.shop.bean.AddShopCarJsonBean;
import com.evvirel.iplaymtg.shop.bean.AddressJson;
import com.evvirel.iplaymtg.shop.bean.AliPayJsonBean;
import com.evvirel.iplaymtg.shop.bean.AliPayParams;
import com.evvirel.iplaymtg.shop.bean.CheckOrderStatusJsonBean;
import com.evvirel.iplaymtg.shop.bean.ConfirmOrderCarShopJson;
import com.evvirel.iplaymtg.shop.bean.CreateOrderByCartJson;
import com.evvirel.iplaymtg.shop.bean.DeliveryDetailBean;
import com.evvirel.iplaymtg.shop.bean.OrderDetailJsonBean;
import com.evvirel.iplaymtg.shop.bean.OrderListJsonBean;
import com.evvirel.iplaymtg.shop.bean.OrderOneShopJson;
import com.evvirel.iplaymtg.shop.bean.SearchListJsonBean;
import com.evvirel.iplaymtg.shop.bean.ShopCarDatasJsonBean;
import com.evvirel.iplaymtg.shop.bean.ShopDetailJsonBean;
import com.evvirel.iplaymtg.shop.bean.ShopMainJsonBean;
import com.evvirel.iplaymtg.shop.bean.ShopModuleJsonBean;
import com.evvirel.iplaymtg.shop.bean.ShopReviewJsonBean;
import com.evvirel.iplaymtg.shop.bean.ShopReviewListJsonBean;
import com.evvirel.iplaymtg.shop.bean.WXPayJsonBean;
import com.evvirel.iplaymtg.shop.bean.WXPayParams;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.google.gson.Gson;

import app.constants.AppConstants;
import app.network.api.ShopService;
import app.presenter.UserPresenter;
import app.util3.AppUtils;
import app.util3.HttpClientFactory;
import app.util3.Logger;


import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Networking here relies on members inherited from BasePresenter: bindToLifecycle(), handleError,
 * and the networkErrorMessage and dataErrorMessage strings shown when a request fails.
 */
public class ShopModel extends BasePresenter {
    private String logTag = ShopModel.class.getSimpleName();
    /**
     * Host for shopApi, copied from AppConstants.ApiBaseUrlTertiary in the constructor and not
     * changed later.
     */
    private String baseUrl;
    /**
     * Proxy used by most methods, built on the tertiary host with the query client; an endpoint
     * called through it must be served by that host.
     */
    private ShopService shopApi;
    /**
     * Sole sink for results and errors. It is never null-checked, so a ShopModel built with null
     * throws on the first callback.
     */
    private UserPresenter view;
    /**
     * Second ShopService proxy bound to AppConstants.ApiBaseUrl with the header client. Only
     * loadPaymentConfig, requestPay, requestWxPay, requestAliPay and loadVipPayHistory go through
     * it.
     */
    private ShopService payApi;
    /**
     * Only shopApi is created from this instance; the Retrofit behind payApi stays local to the
     * constructor.
     */
    private Retrofit retrofit;

    /**
     * Both Retrofit instances are built eagerly, so constructing a ShopModel calls
     * AppUtils.createGson and HttpClientFactory before any request is made.
     */
    public ShopModel(UserPresenter view) {
        this.view = view;
        baseUrl = AppConstants.ApiBaseUrlTertiary;
        // Retrofit tries its built-in converters before the Gson one. Methods typed ResponseBody
        // therefore get the raw body, while bean types are decoded with the Gson from
        // AppUtils.createGson.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getQueryClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        shopApi = retrofit.create(ShopService.class);

        // Uses a different host and HttpClientFactory.getHeaderClient(), so moving a call from
        // shopApi to payApi, or back, sends it to the other server with other client settings.
        Retrofit payRetrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.ApiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        payApi = payRetrofit.create(ShopService.class);
    }

    /**
     * Requests one page of the user's orders. A bean whose isSuccess() is false becomes showError
     * with its getMsg(), so the view gets an OrderListJsonBean only on the success path.
     */
    public void loadOrderList(String token, int page, String search_key_word, String keyword) {
        shopApi.getMyOrders(token, page, search_key_word, keyword)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<OrderListJsonBean>() {
                    // The Disposable is not stored, so nothing in this class can cancel the
                    // request once it has started; the same holds for every Observer below.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderListJsonBean jsonBean) {
                        // isSuccess() separates failures the server reports inside a well-formed
                        // reply from data the view can render.
                        if (jsonBean.isSuccess()) {
                            view.showResult(jsonBean);
                        } else {
                            view.showError(jsonBean.getMsg());
                        }
                    }

                    // Transport failures, non-2xx HTTP statuses and JSON that Gson cannot decode
                    // all arrive here. They are shown with the generic networkErrorMessage, not
                    // the exception text.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    // Retrofit's observable completes right after its single onNext, so there is
                    // nothing left to do when it finishes.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches one order by order_no, with the same success and msg split as loadOrderList.
     */
    public void loadOrderDetail(String token, String order_no) {
        shopApi.getOrderDetail(token, order_no)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<OrderDetailJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderDetailJsonBean jsonBean) {
                        if (jsonBean.isSuccess()) {
                            view.showResult(jsonBean);
                        } else {
                            view.showError(jsonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Calls buyNow for one shop item and SKU hash. The OrderOneShopJson reaches the view only when
     * isSuccess() is true.
     */
    public void loadSingleOrder(String token, String shopId, String skuHashId) {
        shopApi.buyNow(token, shopId, skuHashId).compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<OrderOneShopJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrderOneShopJson jsonBean) {
                        if (jsonBean.isSuccess()) {
                            view.showResult(jsonBean);
                        } else {
                            view.showError(jsonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the query map for hot search words. rstagId is included only when positive: with type
     * 2 and rstagId 0 the map is {type=2, system=android, version=926}, and the server receives no
     * rstagId key.
     */
    public void loadHotWords(int type, int rstagId) {
        Map<String, Object> params = new HashMap<>();
        if (rstagId > 0) {
            params.put("rstagId", rstagId);
        }
        params.put("type", type);
        params.put("system", "android");
        params.put("version", 926);
        shopApi.getHotSearchWords(params)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<HotWordJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // There is no isSuccess() check here. Any HotWordJsonBean that decodes, even
                    // one the server flags as failed, is passed to the view.
                    @Override
                    public void onNext(HotWordJsonBean requestResult) {
                        view.showResult(requestResult);
                    }

                    // Unlike most methods in this class, this one reports failures with
                    // dataErrorMessage, and it calls the view before printing the stack trace.
                    @Override
                    public void onError(Throwable e) {
                        view.showError(dataErrorMessage);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards the decoded detail whatever its contents, so the view has to inspect the bean
     * itself for a server-side failure.
     */
    public void loadShopDetail(String token, String shopId) {
        shopApi.getShopDetail(token, shopId)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ShopDetailJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShopDetailJsonBean jsonBean) {
                        view.showResult(jsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The caller's map goes straight to getShopMain. Its keys must already match the server's
     * query names, because nothing is added or checked here.
     */
    public void loadShopMain(Map<String, String> params) {
        shopApi.getShopMain(params).compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ShopMainJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShopMainJsonBean jsonBean) {
                        view.showResult(jsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Pages through an item's comments. page and pageSize are passed as given with no bounds
     * check, and a failed bean becomes showError(getMsg()).
     */
    public void loadShopReviews(String itemId, int page, int pageSize) {
        shopApi.getItemComments(itemId, page, pageSize)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ShopReviewListJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShopReviewListJsonBean jsonBean) {
                        if (jsonBean.isSuccess()) {
                            view.showResult(jsonBean);
                        } else {
                            view.showError(jsonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Searches items with the f argument and a page number; the results are forwarded without an
     * isSuccess() check.
     */
    public void searchShop(String itemId, String f, int page) {
        shopApi.searchItems(itemId, f, page).compose(RxTransformers.bindLifecycle(bindToLifecycle())).subscribe(new Observer<SearchListJsonBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SearchListJsonBean requestResult) {
                view.showResult(requestResult);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.showError(networkErrorMessage);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same pass-through pattern as loadShopMain, but it calls getShopItemList and decodes the
     * reply as ShopModuleJsonBean.
     */
    public void loadShopModules(Map<String, String> params) {
        shopApi.getShopItemList(params).compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ShopModuleJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShopModuleJsonBean requestResult) {
                        view.showResult(requestResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends updateCarts with the cart ID string and address and expects the refreshed cart back.
     * loadCartItems also yields ShopCarDatasJsonBean, so the view cannot tell the two replies
     * apart by type alone.
     */
    public void loadShopCart(String token, String unbuyCartIds, String address) {
        shopApi.updateCarts(token, unbuyCartIds, address).compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ShopCarDatasJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShopCarDatasJsonBean shopCarDatasJsonBean) {
                        if (shopCarDatasJsonBean.isSuccess()) {
                            view.showResult(shopCarDatasJsonBean);
                        } else {
                            view.showError(shopCarDatasJsonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads one page of the cart and reports the reply through the usual isSuccess() split.
     */
    public void loadCartItems(int page, String token) {
        // Logs the page number at error level before each request. It is diagnostic output only
        // and does not change the call.
        Log.e("getShopCarDatasByRxJava", page+"===========");
        shopApi.getShopCart(page, token)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ShopCarDatasJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShopCarDatasJsonBean requestResult) {
                        if (requestResult.isSuccess()) {
                            view.showResult(requestResult);
                        } else {
                            view.showError(requestResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the default address. An AddressJson whose isSuccess() is false becomes showError
     * with its message.
     */
    public void loadAddress(String token) {
        shopApi.getDefaultAddress(token).compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<AddressJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AddressJson requestResult) {
                        if (requestResult.isSuccess()) {
                            view.showResult(requestResult);
                        } else {
                            view.showError(requestResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Marks an order as received. The reply is parsed here from the raw body, and on success the
     * view gets a HandleEvent of type SHOP_CONFIRM_RECEIPT instead of the response data.
     */
    public void confirmReceipt(String token, String orderId) {
        Logger.getInstance().error("sendConfirmShopByRxJava=", " orderId =" + orderId);
        shopApi.receiveOrder(token, orderId)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String requestResult;
                        try {
                            // string() reads the whole body into memory and closes it, so the body
                            // can be read only once.
                            requestResult = responseBody.string();
                            // An empty body counts as bad data and is shown as dataErrorMessage,
                            // not as a server-reported failure.
                            if (!TextUtils.isEmpty(requestResult)) {
                                JSONObject object = new JSONObject(requestResult);
                                // optBoolean returns false when success is missing or cannot be
                                // read as a boolean, so {"msg":"x"} is shown as error x. optString
                                // returns an empty string when msg is missing.
                                if (object.optBoolean("success")) {
                                    // The event carries only its type; any other field in the
                                    // response is dropped before the view sees it.
                                    HandleEvent event = new HandleEvent();
                                    event.setEventType(HandleEvent.EventType.SHOP_CONFIRM_RECEIPT);
                                    view.showResult(event);
                                } else {
                                    view.showError(object.optString("msg"));
                                }
                            } else {
                                view.showError(dataErrorMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.showError(dataErrorMessage);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts a score and a text comment for an order. Neither value is validated here, and the
     * server's isSuccess() decides which view method runs.
     */
    public void submitReview(String token, String orderId, int score, String content) {
        shopApi.submitItemComment(token, orderId, score, content).compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ShopReviewJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShopReviewJsonBean jsonBean) {
                        if (jsonBean.isSuccess()) {
                            view.showResult(jsonBean);
                        } else {
                            view.showError(jsonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends cancelOrder for the order and, on success, reports a HandleEvent of type
     * DELETE_ORDER_SUCCESS.
     */
    public void deleteOrder(String token, String orderId) {
        shopApi.cancelOrder(token, orderId)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String requestResult;
                        try {
                            // There is no empty-body check here. An empty string makes the
                            // JSONObject constructor throw, and the catch below turns that into
                            // dataErrorMessage, the same outcome the other raw-body handlers give
                            // for an empty reply.
                            requestResult = responseBody.string();
                            JSONObject object = new JSONObject(requestResult);
                            if (object.optBoolean("success")) {
                                HandleEvent event = new HandleEvent();
                                event.setEventType(HandleEvent.EventType.DELETE_ORDER_SUCCESS);
                                view.showResult(event);
                            } else {
                                view.showError(object.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.showError(dataErrorMessage);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Calls the server's deleteOrder endpoint, which is separate from the cancelOrder used by
     * deleteOrder above, and signals SHOP_ORDER_DELETE on success.
     */
    public void deleteShopOrder(String token, String orderId) {
        Logger.getInstance().error("token=", " unbuyCartIds =" + orderId);
        shopApi.deleteOrder(token, orderId)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String result;
                        try {
                            result = responseBody.string();
                            // Logs the raw reply text before it is parsed; this does not affect
                            // the outcome.
                            Log.e("shopMainJsonBean", "==" + result);
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject object = new JSONObject(result);
                                if (object.optBoolean("success")) {
                                    HandleEvent event = new HandleEvent();
                                    event.setEventType(HandleEvent.EventType.SHOP_ORDER_DELETE);
                                    view.showResult(event);
                                } else {
                                    view.showError(object.optString("msg"));
                                }
                            } else {
                                view.showError(dataErrorMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.showError(dataErrorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Likes an item using the raw-body pattern of confirmReceipt, and emits SHOP_LIKE_SUCCESS when
     * the success flag is true.
     */
    public void likeShopItem(String token, String itemId) {
        shopApi.likeItem(token, itemId)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String requestResult;
                        try {
                            requestResult = responseBody.string();
                            if (!TextUtils.isEmpty(requestResult)) {
                                JSONObject object = new JSONObject(requestResult);
                                if (object.optBoolean("success")) {
                                    HandleEvent event = new HandleEvent();
                                    event.setEventType(HandleEvent.EventType.SHOP_LIKE_SUCCESS);
                                    view.showResult(event);
                                } else {
                                    view.showError(object.optString("msg"));
                                }
                            } else {
                                view.showError(dataErrorMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.showError(dataErrorMessage);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds a SKU to the cart. goodsCount is sent as the caller's string, so any numeric or range
     * check rests with the caller and the server.
     */
    public void addToShopCart(String token, String cartId, String skuId, String goodsCount) {
        shopApi.addToCart(token, cartId, skuId, goodsCount).compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<AddShopCarJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AddShopCarJsonBean jsonBean) {
                        if (jsonBean.isSuccess()) {
                            view.showResult(jsonBean);
                        } else {
                            view.showError(jsonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests confirmCartOrder for the carts listed in unbuyCartIds and forwards the bean without
     * an isSuccess() check.
     */
    public void confirmOrderCart(String token, String unbuyCartIds) {
        Log.e("token=", " unbuyCartIds =" + unbuyCartIds);
        shopApi.confirmCartOrder(token, unbuyCartIds)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ConfirmOrderCarShopJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ConfirmOrderCarShopJson requestResult) {
                        view.showResult(requestResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 订单合并 支付宝支付接口
     */
    public void payMergedOrdersByAli(String token, String unbuyCartIds) {
        // Goes through shopApi, not payApi, and forwards the decoded AliPayJsonBean without
        // checking a success flag.
        Logger.getInstance().error("token=", " unbuyCartIds =" + unbuyCartIds);
        shopApi.aliPayMergedOrders(token, unbuyCartIds)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<AliPayJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AliPayJsonBean requestResult) {
                        view.showResult(requestResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * WeChat counterpart of payMergedOrdersByAli. It takes the same cart IDs, uses the same
     * shopApi host and forwards the WXPayJsonBean unchecked.
     */
    public void loadWxPayInfo(String token, String unbuyCartIds) {
        Log.e("token=", " unbuyCartIds =" + unbuyCartIds);
        shopApi.wxPayMergedOrders(token, unbuyCartIds)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<WXPayJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WXPayJsonBean requestResult) {
                        view.showResult(requestResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Polls an order's status. Only a bean with isSuccess() true reaches showResult; otherwise its
     * message is shown.
     */
    public void checkOrderStatus(String token, String orderId) {
        shopApi.checkOrderStatus(token, orderId).compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<CheckOrderStatusJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CheckOrderStatusJsonBean jsonBean) {
                        if (jsonBean.isSuccess()) {
                            view.showResult(jsonBean);
                        } else {
                            view.showError(jsonBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads delivery tracking from the raw body. Only the nested express value is decoded into
     * DeliveryDetailBean, and the rest of the envelope is dropped.
     */
    public void loadDeliveryDetail(String token, String orderId) {
        Logger.getInstance().error("token=", " orderId =" + orderId);
        shopApi.getExpressDetail(token, orderId)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String jsonString = null;
                        try {
                            jsonString = responseBody.string();
                            if (!TextUtils.isEmpty(jsonString)) {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                if (jsonObject.optBoolean("success")) {
                                    // optString turns a nested JSON object into its text, which
                                    // Gson then parses. If express is absent, the empty string
                                    // decodes to null and showResult receives null.
                                    String result = jsonObject.optString("express");
                                    // A fresh default Gson is used here rather than
                                    // AppUtils.createGson(), so adapters registered by that
                                    // factory do not apply to this bean.
                                    DeliveryDetailBean jsonBean = new Gson().fromJson(result, DeliveryDetailBean.class);
                                    view.showResult(jsonBean);
                                } else {
                                    view.showError(jsonObject.optString("msg"));
                                }
                            } else {
                                view.showError(dataErrorMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.showError(dataErrorMessage);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Calls getCities through payApi with the body from AppUtils.buildSignedBody(). The undecoded
     * ResponseBody goes to the view, which has to read it and, per OkHttp's rules, close it.
     */
    public void loadPaymentConfig() {
        payApi.getCities(AppUtils.buildSignedBody())
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody cityList) {
                        view.showResult(cityList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Creates an order from carts and an address. The extra params map is forwarded unchanged, and
     * the CreateOrderByCartJson goes to the view without a success check.
     */
    public void createOrderFromCart(String token, String unbuyCartIds, String address, Map<String, Object> params) {
        shopApi.createOrderFromCart(token, unbuyCartIds, address, params)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(new Observer<CreateOrderByCartJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CreateOrderByCartJson requestResult) {
                        view.showResult(requestResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.showError(networkErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Starts a VIP purchase: userId is sent as good_id, and type picks the endpoint. "wechat"
     * calls createVipOrder and "alipay" calls createAliVipOrder. Any other string sends nothing
     * and calls neither view method, and a null type throws NullPointerException from equals.
     */
    public void requestPay(int userId, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("good_id", userId);
        params.put("pay_channel", type);
        if (type.equals("wechat")) {
            createWxPayParams(params);
        } else if (type.equals("alipay")) {
            createAliPayParams(params);
        }
    }

    private void createWxPayParams(Map<String, Object> map) {
        // The two arguments are RxJava's onNext and onError consumers. If dispatchWxPay throws,
        // RxJava disposes the subscription and routes the Throwable to the error consumer.
        payApi.createVipOrder(AppUtils.buildSignedFormBody(map)).compose(RxTransformers.bindLifecycle(bindToLifecycle())).subscribe(wxPayParams -> dispatchWxPay(wxPayParams), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Shows the exception's own message, which may be null, rather than the shared
                // networkErrorMessage.
                view.showError(throwable.getMessage());
            }
        });
    }

    /**
     * Declared throws Throwable to fit RxJava 3's Consumer.accept, which may throw any Throwable.
     */
    private void dispatchWxPay(WXPayParams params) throws Throwable {
        if (params != null && params instanceof WXPayParams) {
            view.showResult(params);
        } else {
            view.showError(networkErrorMessage);
        }
    }

    /**
     * Alipay branch of requestPay. It signs the same good_id and pay_channel map and posts it to
     * createAliVipOrder.
     */
    private void createAliPayParams(Map<String, Object> map) {
        payApi.createAliVipOrder(AppUtils.buildSignedFormBody(map)).compose(RxTransformers.bindLifecycle(bindToLifecycle())).subscribe(aliPayParams ->
                dispatchAliPayResult(aliPayParams), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.showError(throwable.getMessage());
            }
        });
    }

    private void dispatchAliPayResult(AliPayParams params) throws Throwable {
        if (params != null && params instanceof AliPayParams) {
            view.showResult(params);
        } else {
            view.showError(networkErrorMessage);
        }
    }

    /**
     * Pays an existing order by WeChat. The signed form carries order_id and pay_channel=wechat,
     * and the WXPayParams from getWxPayOrder reach the view through dispatchWxPayResult.
     */
    public void requestWxPay(String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderNo);
        params.put("pay_channel", "wechat");
        payApi.getWxPayOrder(AppUtils.buildSignedFormBody(params)).compose(RxTransformers.bindLifecycle(bindToLifecycle())).subscribe(wxPayParams ->
                dispatchWxPayResult(wxPayParams), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.showError(throwable.getMessage());
            }
        });
    }

    private void dispatchWxPayResult(WXPayParams params) throws Throwable {
        if (params != null && params instanceof WXPayParams) {
            view.showResult(params);
        } else {
            view.showError(networkErrorMessage);
        }
    }

    /**
     * Alipay counterpart of requestWxPay. It posts order_id and pay_channel=alipay to
     * createAliWebPayOrder and hands the AliPayParams on through dispatchAliPay.
     */
    public void requestAliPay(String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderNo);
        params.put("pay_channel", "alipay");
        payApi.createAliWebPayOrder(AppUtils.buildSignedFormBody(params)).compose(RxTransformers.bindLifecycle(bindToLifecycle())).subscribe(alipayParams -> dispatchAliPay(alipayParams), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.showError(throwable.getMessage());
            }
        });
    }

    private void dispatchAliPay(AliPayParams params) throws Throwable {
        if (params != null && params instanceof AliPayParams) {
            view.showResult(params);
        } else {
            view.showError(networkErrorMessage);
        }
    }

    /**
     * Unlike the other payment requests, this one goes through shopApi and sends token and orderno
     * in a plain map, without AppUtils signing.
     */
    public void queryPayResult(String token, String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        // The key here is orderno, while requestWxPay and requestAliPay send order_id; each key
        // must match its own endpoint.
        params.put("orderno", orderNo);
        shopApi.payVip(params).compose(RxTransformers.bindLifecycle(bindToLifecycle())).subscribe(payBean -> dispatchPayBean(payBean), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.showError(throwable.getMessage());
            }
        });
    }

    /**
     * Declared throws Throwable so the lambda fits RxJava 3's Consumer. Anything thrown here
     * reaches the error consumer in queryPayResult.
     */
    private void dispatchPayBean(PayBean payBean) throws Throwable {
        if (payBean != null && payBean instanceof PayBean) {
            view.showResult(payBean);
        } else {
            view.showResult(networkErrorMessage);
        }
    }

    /**
     * Lists past VIP orders through payApi with a signed body. Unlike the other lambda
     * subscriptions, its errors go to the inherited handleError(view, throwable) instead of
     * showError with the raw message.
     */
    public void loadVipPayHistory() {
        payApi.getVipOrderList(AppUtils.buildSignedBody()).compose(RxTransformers.bindLifecycle(bindToLifecycle())).subscribe(vipPayHistoryJson -> dispatchVipPayHistory(vipPayHistoryJson), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(view, throwable);
            }
        });
    }

    /**
     * A non-null history goes to showResult whether or not it has any entries; only null falls
     * back to networkErrorMessage.
     */
    private void dispatchVipPayHistory(VipPayHistoryJson json) throws Throwable {
        if (json != null) {
            view.showResult(json);
        } else {
            view.showError(networkErrorMessage);
        }
    }
}
