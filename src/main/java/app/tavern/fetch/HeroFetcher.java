/*
 * Runs the hero list and hero detail requests for one HeroPresenter and sends every outcome back
 * to it. The constructor builds a Retrofit client from AppConstants.ToolBaseUrl, the app's Gson,
 * the "hsdata" signed HTTP client and an RxJava 3 call adapter, so api is set before any fetch.
 * Each fetch puts its arguments into a form-field map and binds the request to this object's
 * lifecycle through RxTransformers. A bean then goes to presenter.onSuccess, and a null bean or an
 * error goes to presenter.onFailure.
 */
package app.tavern.fetch;

import app.util3.rx.RxTransformers;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.HeroEchelonBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.HeroInfoBean;

import app.constants.AppConstants;
import app.deck.presenter.BasePresenter;
import app.tavern.api.HeroApi;
import app.tavern.presenter.HeroPresenter;
import app.util3.AppUtils;
import app.util3.HttpClientFactory;


import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * bindToLifecycle() and dataErrorMessage are not declared here. They come from the deck package's
 * BasePresenter superclass.
 */
public class HeroFetcher extends BasePresenter {

    private String baseUrl;
    private Retrofit retrofit;
    private HeroApi api;

    /**
     * This field is set once by the constructor and not null-checked, so the presenter passed in
     * must be non-null.
     */
    private HeroPresenter presenter;

    public HeroFetcher(HeroPresenter presenter) {
        this.presenter = presenter;

        baseUrl = AppConstants.ToolBaseUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getSignedClient("hsdata"))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        api = retrofit.create(HeroApi.class);
    }

    /**
     * A null bean is turned into a failure carrying the inherited dataErrorMessage.
     */
    private void onHeroInfo(HeroInfoBean bean) throws Throwable {
        if (bean != null) {
            presenter.onSuccess(bean);
        } else {
            presenter.onFailure(dataErrorMessage);
        }
    }

    private void onHeroList(HeroEchelonBean bean) throws Throwable {
        if (bean != null) {
            presenter.onSuccess(bean);
        } else {
            presenter.onFailure(dataErrorMessage);
        }
    }

    /**
     * Sends hero_dbf_id and mmr_percent as form fields. Retrofit rejects a null value in a field
     * map, so both strings should be non-null.
     */
    public void fetchHeroInfo(String heroDbfId, String mmrPercent) {
        Map<String, String> m = new HashMap<>();
        m.put("hero_dbf_id", heroDbfId);
        m.put("mmr_percent", mmrPercent);

        api.heroInfo(m)
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(
                        bean -> onHeroInfo(bean),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // getMessage() can be null, and that null is passed straight to
                                // onFailure.
                                presenter.onFailure(throwable.getMessage());
                            }
                        }
                );
    }

    /**
     * The argument order is mmrPercent then banMinion, and they map to the mmr_percent and
     * ban_minion form fields. Swapping the arguments sends each value under the wrong field.
     */
    public void fetchHeroList(String mmrPercent, String banMinion) {
        Map<String, String> m = new HashMap<>();
        m.put("ban_minion",banMinion);
        m.put("mmr_percent", mmrPercent);
        api.heroList(m)
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(
                        bean -> onHeroList(bean),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The message may be null and is forwarded unchanged.
                                presenter.onFailure(throwable.getMessage());
                            }
                        }
                );
    }
}
