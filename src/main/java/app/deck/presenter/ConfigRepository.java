/*
 * Fetches three kinds of app configuration over HTTP and reports each result to the
 * SummaryPresenter given to the constructor, through its onSuccess or onFailure callbacks. The
 * constructor builds two Retrofit clients for the same CommonService interface that differ only in
 * base URL, and each load method picks one: shop config goes through the second client, templates
 * and global config through the first. Every request is composed with the lifecycle transformer
 * from BasePresenter's bindToLifecycle. The load methods return nothing, so outcomes reach callers
 * only through the view callbacks.
 */
package app.deck.presenter;

import app.util3.rx.RxTransformers;
import android.content.Context;

import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.common.bean.TemplateJson;
import com.evvirel.iplaymtg.newshop.bean.ShopConfigBean;

import app.network.api.CommonService;
import app.presenter.SummaryPresenter;
import app.constants.AppConstants;
import app.util3.HttpClientFactory;
import app.util3.AppUtils;
import app.util3.ActionConsumer;


import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConfigRepository extends BasePresenter {
    public ConfigRepository(SummaryPresenter shopView) {
        super();
        this.shopView = shopView;
        this.appContext = MyApplication.getContext();
        // Primary client on ApiBaseUrl, used by loadTemplate and loadGlobalConfig; it is built
        // with the same converter, HttpClientFactory client and RxJava3 call adapter setup as the
        // second client.
        this.configApi = new Retrofit.Builder()
                .baseUrl(AppConstants.ApiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(CommonService.class);

        // Second client for the same interface, pointed at TradeBaseUrl; only loadShopConfig uses
        // it.
        this.configApiBackup = new Retrofit.Builder()
                .baseUrl(AppConstants.TradeBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(CommonService.class);
    }

    private CommonService configApi;
    private CommonService configApiBackup;
    private Context appContext;
    private SummaryPresenter shopView;

    // Note: this method is typically invoked only from within loadGlobalConfig.
    private void onGlobalConfig(GlobalBean t) throws Throwable {
        // Catching here keeps an exception thrown by the view's own success handler from being
        // routed by RxJava to onGlobalConfigError, where it would be reported as if the request
        // had failed.
        try {
            this.shopView.onSuccess(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Note: this method is typically invoked only from within loadGlobalConfig.
    private void onGlobalConfigError(Throwable e) throws Throwable {
        // The stack trace is logged, but only the message text reaches the view, so the view never
        // sees the exception type.
        e.printStackTrace();
        this.shopView.onFailure(e.getMessage());

    }

    public void loadShopConfig() {
        // Sends a signed body with no extra parameters.
        configApiBackup.getShopConfig(AppUtils.buildSignedBody())
                .compose(RxTransformers.withLifecycle(this.bindToLifecycle()))
                .subscribe(new Observer<ShopConfigBean>() {

                    @Override
                    public void onNext(ShopConfigBean t) {
                        ConfigRepository.this.shopView.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other load methods, errors here go through
                        // BasePresenter.handleError together with the view rather than straight to
                        // onFailure.
                        handleError(ConfigRepository.this.shopView, e);
                    }

                    @Override
                    public void onComplete() {

                    }

                    // The Disposable is dropped, so the only tie to the view's lifecycle is the
                    // transformer composed above.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                });
    }

    public void loadTemplate(Map<String, Object> params) {
        configApi.getPostTemplate(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(this.bindToLifecycle()))
                .subscribe(new ActionConsumer<TemplateJson>() {
                    @Override
                    public void accept(TemplateJson t) throws Throwable {
                        // A null result is reported as a failure carrying the shared
                        // dataErrorMessage instead of reaching onSuccess.
                        if (t != null) {
                            ConfigRepository.this.shopView.onSuccess(t);
                        } else {
                            ConfigRepository.this.shopView.onFailure(BasePresenter.dataErrorMessage);
                        }
                    }
                }, new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Throwable {
                        ConfigRepository.this.shopView.onFailure(e.getMessage());
                    }
                });
    }

    public void loadGlobalConfig() {
        // This map is local and created fresh on each call, carrying the OS version and device
        // model as the only form fields.
        Map<String, Object> cachedParams = new HashMap<String, Object>();
        cachedParams.put("system_version", AppUtils.getAndroidVersion());
        cachedParams.put("device_model", AppUtils.getDeviceModel());
        configApi.getAppInit(AppUtils.buildSignedFormBody(cachedParams))
                .compose(RxTransformers.withLifecycle(this.bindToLifecycle()))
                .subscribe(
                        t -> { onGlobalConfig(t); },
                        e -> { onGlobalConfigError(e); });
    }
}
