/*
 * Fetches the config each time loadConfig is called and hands it to a SimplePresenter view. The
 * constructor builds a Retrofit client against the tool base URL with a Gson converter, a signed
 * HTTP client and an RxJava3 adapter, so loadConfig can be called right after construction. The
 * request is tied to BasePresenter's lifecycle binding. A non-null bean goes to onSuccess, and a
 * null bean goes to onFailure with dataErrorMessage.
 */
package app.card.presenter;

import app.util3.rx.RxTransformers;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.ConfigBean;

import app.card.api.ConfigApi;
import app.constants.AppConstants;
import app.deck.presenter.BasePresenter;
import app.ui.presenter.SimplePresenter;
import app.util3.AppUtils;
import app.util3.HttpClientFactory;


import io.reactivex.rxjava3.functions.Consumer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds its own Retrofit instance against the tool base URL, with a client signed for "calrinia".
 */
public class ConfigPresenter extends BasePresenter {

    private SimplePresenter view;

    private ConfigApi api;

    private String baseUrl;

    private Retrofit retrofit;

    public ConfigPresenter(SimplePresenter view){
        this.view=view;
        baseUrl= AppConstants.ToolBaseUrl;

        retrofit=new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getSignedClient("calrinia"))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        api=retrofit.create(ConfigApi.class);
    }

    private void handleConfig(ConfigBean bean) throws Throwable {
        if (bean!=null) {
            view.onSuccess(bean);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    /**
     * Nothing is cached here, so every call posts again and delivers a fresh result.
     */
    public void loadConfig(){
        api.getConfig().compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe((bean)->{handleConfig(bean);}, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        // Network and parse errors both arrive here and are passed on as the
                        // throwable's message.
                        view.onFailure(throwable.getMessage());
                    }
                });
    }
}
