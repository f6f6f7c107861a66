/*
 * Declares Retrofit POST endpoints for a post template, app start-up data and shop settings, each
 * taking a caller-built RequestBody and emitting the converted bean through an RxJava Observable.
 */
package app.network.api;

import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.common.bean.TemplateJson;
import com.evvirel.iplaymtg.newshop.bean.ShopConfigBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CommonService {
    /**
     * The header fixes the content type that is sent, so the caller must already encode the body
     * as form fields.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("app/common/post-template")
    Observable<TemplateJson> getPostTemplate(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("app/common/app-init")
    Observable<GlobalBean> getAppInit(@Body RequestBody body);

    @POST("app-shopping/config")
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    Observable<ShopConfigBean> getShopConfig(@Body RequestBody body);
}
