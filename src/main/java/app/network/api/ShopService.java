/*
 * Declares the Retrofit endpoints for the shop and paid membership: cart, orders and their
 * tracking, merged-order payment over the weixin and ali paths, items, reviews, search, the
 * default address and cities. Most mall calls carry the token and ids as query parameters, while
 * every app/ call takes a caller-built form body. Two app/user paths are declared twice, and each
 * pair differs only in the bean the response becomes. All methods return RxJava Observables, and
 * ResponseBody results come back raw for the subscriber to read and close.
 */
package app.network.api;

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

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ShopService {

    /**
     * Every map entry becomes a query parameter, and a null key or value makes Retrofit throw. The
     * POST body is empty.
     */
    @POST("vip/charge/v1/pay")
    Observable<PayBean> payVip(@QueryMap Map<String, Object> map);

    /**
     * This PUT sends only query parameters, so its body is empty. A null carts or amounts is left
     * out of the URL.
     */
    @PUT("mall/v2/cart/updatecarts")
    Observable<ShopCarDatasJsonBean> updateCarts(@Query("token") String token, @Query("carts") String carts, @Query("amounts") String amounts);

    /**
     * Token, ip and the map go into the URL, while json is the only form field in the body.
     * Retrofit rejects a form-encoded method that has no field, so json must stay declared.
     */
    @FormUrlEncoded
    @POST("mall/v2/order/buy/merge")
    Observable<CreateOrderByCartJson> createOrderFromCart(@Query("token") String token, @Query("ip") String ip, @Field("json") String json, @QueryMap Map<String, Object> map);

    /**
     * page is a primitive and is always sent. A null status or refundStatus is omitted from the
     * query.
     */
    @GET("mall/v2/order/myorders")
    Observable<OrderListJsonBean> getMyOrders(@Query("token")String token, @Query("page")int page, @Query("status")String status, @Query("refundStatus")String refundStatus);

    @POST("app/common/cities-info")
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    Observable<ResponseBody> getCities(@Body RequestBody body);

    @POST("app/user/viporder-list")
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    Observable<VipPayHistoryJson> getVipOrderList(@Body RequestBody body);

    /**
     * Shares its path with createAliVipOrder. Only the bean the response is converted into
     * differs.
     */
    @POST("app/user/create-viporder")
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    Observable<WXPayParams> createVipOrder(@Body RequestBody body);

    /**
     * Shares its path with createAliWebPayOrder, but the response is read as WXPayParams instead.
     */
    @POST("app/user/webpay-order")
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    Observable<WXPayParams> getWxPayOrder(@Body RequestBody body);

    /**
     * ids is one string sent as a single query value. It is URL-encoded but not split.
     */
    @POST("mall/v2/order/pay/weixin/merge/app")
    Observable<WXPayJsonBean> wxPayMergedOrders(@Query("token")String token, @Query("ids")String ids);

    @POST("app/user/create-viporder")
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    Observable<AliPayParams> createAliVipOrder(@Body RequestBody body);

    @POST("app/user/webpay-order")
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    Observable<AliPayParams> createAliWebPayOrder(@Body RequestBody body);

    @POST("mall/v2/order/pay/ali/merge/app")
    Observable<AliPayJsonBean> aliPayMergedOrders(@Query("token")String token, @Query("ids")String ids);

    /**
     * orderId replaces {orderId} in the path after URL-encoding, and the POST body is empty.
     */
    @POST("mall/v2/order/{orderId}/check")
    Observable<CheckOrderStatusJsonBean> checkOrderStatus(@Path("orderId")String orderId, @Query("token")String token);

    @GET("mall/v2/order/{orderId}")
    Observable<OrderDetailJsonBean> getOrderDetail(@Path("orderId")String orderId, @Query("token")String token);

    @GET("mall/v2/order/express/detail")
    Observable<ResponseBody> getExpressDetail(@Query("token")String token, @Query("orderId")String orderId);

    /**
     * orderId, token and anonymous travel in the URL, and the review json goes in the form body.
     * anonymous is an int, so it is always present.
     */
    @POST("mall/v2/itemcomment")
    @FormUrlEncoded
    Observable<ShopReviewJsonBean> submitItemComment(@Query("orderId")String orderId, @Query("token")String token, @Query("anonymous")int anonymous, @Field("json")String json);

    @GET("mallplus/address/default")
    Observable<AddressJson> getDefaultAddress(@Query("token")String token);

    /**
     * shopId must not be null, because Retrofit rejects a null path value. A null token is dropped
     * from the query.
     */
    @GET("mall/v2/item/{shopId}")
    Observable<ShopDetailJsonBean> getShopDetail(@Path("shopId") String shopId, @Query("token")String token);

    /**
     * page and size are ints, so both are always sent.
     */
    @GET("mall/v2/itemcomment/{shopId}")
    Observable<ShopReviewListJsonBean> getItemComments(@Path("shopId")String shopId, @Query("page")int page, @Query("size")int size);

    /**
     * The Java parameter subItemId is sent under the query key subItem.
     */
    @POST("mall/v2/cart/buynow")
    Observable<OrderOneShopJson> buyNow(@Query("subItem")String subItemId, @Query("token")String token, @Query("size")String size);

    @POST("mall/v2/cart/buy/merge")
    Observable<ConfirmOrderCarShopJson> confirmCartOrder(@Query("token")String token, @Query("unbuyCartIds")String unbuyCartIds);

    /**
     * itemId and subItemId go out under the keys item and subItem.
     */
    @POST("mall/v2/cart")
    Observable<AddShopCarJsonBean> addToCart(@Query("token")String token, @Query("item")String itemId, @Query("subItem")String subItemId, @Query("size")String size);

    @GET("mall/v2/cart/byuser/{userId}")
    Observable<ShopCarDatasJsonBean> getShopCart(@Path("userId") int userId, @Query("token")String token);

    /**
     * orderId is sent under the query key id, as in deleteOrder.
     */
    @POST("mall/v2/order/receive")
    Observable<ResponseBody> receiveOrder(@Query("token")String token, @Query("id")String orderId);

    @POST("mall/v2/order/delete")
    Observable<ResponseBody> deleteOrder(@Query("token")String token, @Query("id")String orderId);

    @POST("mall/v2/order/{orderId}/cancel")
    Observable<ResponseBody> cancelOrder(@Path("orderId")String orderId, @Query("token")String token);

    /**
     * module2 is an int and is always sent, while a null key or client is omitted.
     */
    @GET("mall/v2/item/search")
    Observable<SearchListJsonBean> searchItems(@Query("key")String key, @Query("client")String client, @Query("module2")int module2);

    @POST("mall/v2/item/like")
    Observable<ResponseBody> likeItem(@Query("token")String token, @Query("item")String itemId);

    @GET("article/search/hot/v2")
    Observable<HotWordJsonBean> getHotSearchWords(@QueryMap Map<String, Object> map);

    /**
     * Takes a String map, unlike the Object maps elsewhere, so its values must already be strings.
     */
    @GET("mall/v2/item/list")
    Observable<ShopModuleJsonBean> getShopItemList(@QueryMap Map<String, String> map);

    @GET("mall/v2/item/main")
    Observable<ShopMainJsonBean> getShopMain(@QueryMap Map<String, String> map);
}
