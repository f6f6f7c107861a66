/*
 * Loads the tool configuration for one ConfigPresenter. The constructor builds a Retrofit client
 * from AppConstants.ToolBaseUrl, the app's Gson, the "hsdata" signed HTTP client and an RxJava 3
 * adapter. fetchConfig binds the request to this object's lifecycle through RxTransformers. A bean
 * then goes to presenter.onSuccess, and a null bean or an error goes to presenter.onFailure.
 */
package app.tavern.fetch;

import app.util3.rx.RxTransformers;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.ConfigBean;

import app.constants.AppConstants;
import app.deck.presenter.BasePresenter;
import app.tavern.api.ConfigApi;
import app.tavern.presenter.ConfigPresenter;
import app.util3.AppUtils;
import app.util3.HttpClientFactory;


import io.reactivex.rxjava3.functions.Consumer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * bindToLifecycle() and dataErrorMessage come from the deck package's BasePresenter superclass.
 */
public class ConfigFetcher extends BasePresenter {

    private String baseUrl;
    private Retrofit retrofit;
    private ConfigApi api;

    private ConfigPresenter presenter;

    public ConfigFetcher(ConfigPresenter presenter) {
        this.presenter = presenter;

        baseUrl = AppConstants.ToolBaseUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getSignedClient("hsdata"))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        api = retrofit.create(ConfigApi.class);
    }

    /**
     * A null bean is reported as a failure carrying the inherited dataErrorMessage, not passed to
     * onSuccess.
     */
    private void onConfigLoaded(ConfigBean bean) throws Throwable {
        if (bean != null) {
            presenter.onSuccess(bean);
        } else {
            presenter.onFailure(dataErrorMessage);
        }
    }


    public void fetchConfig() {
        api.getConfig()
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(
                        bean -> onConfigLoaded(bean),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The throwable's message may be null and is forwarded as is.
                                presenter.onFailure(throwable.getMessage());
                            }
                        }
                );
    }
}
