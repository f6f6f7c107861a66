/*
 * Runs the composition list and detail requests for one CompositionPresenter and passes each
 * outcome back to it. The constructor builds a Retrofit client from AppConstants.ToolBaseUrl, the
 * app's Gson, the "hsdata" signed HTTP client and an RxJava 3 call adapter, so api is ready before
 * any fetch. Each fetch turns its arguments into form fields and binds the request to this
 * object's lifecycle through RxTransformers. A received bean then goes to presenter.onSuccess, and
 * an error goes to presenter.onFailure.
 */
package app.tavern.fetch;

import app.util3.rx.RxTransformers;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.SchoolEchelonBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.SchoolInfoBean;

import app.constants.AppConstants;
import app.deck.presenter.BasePresenter;
import app.tavern.api.CompositionApi;
import app.tavern.presenter.CompositionPresenter;
import app.util3.AppUtils;
import app.util3.HttpClientFactory;


import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The superclass is the deck package's BasePresenter. bindToLifecycle() and dataErrorMessage are
 * used below but not declared here, so they come from it.
 */
public class CompositionFetcher extends BasePresenter {

    private String baseUrl;
    private Retrofit retrofit;
    private CompositionApi api;

    /**
     * This is the only receiver of results. It is set once in the constructor and never
     * null-checked, so the caller must pass a non-null presenter.
     */
    private CompositionPresenter presenter;

    public CompositionFetcher(CompositionPresenter presenter) {
        this.presenter = presenter;

        baseUrl = AppConstants.ToolBaseUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getSignedClient("hsdata"))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        api = retrofit.create(CompositionApi.class);
    }

    /**
     * A null bean is not passed on. It is reported as a failure carrying the inherited
     * dataErrorMessage.
     */
    private void onCompositionInfo(SchoolInfoBean bean) throws Throwable {
        if (bean != null) {
            presenter.onSuccess(bean);
        } else {
            presenter.onFailure(dataErrorMessage);
        }
    }

    private void onCompositionList(SchoolEchelonBean bean) throws Throwable {
        if (bean != null) {
            presenter.onSuccess(bean);
        } else {
            presenter.onFailure(dataErrorMessage);
        }
    }


    /**
     * Sends composition_dbf_id and mmr_percent as form fields. Retrofit rejects a null value in a
     * field map, so both arguments should be non-null.
     */
    public void fetchCompositionInfo(String compositionDbfId, String mmrPercent) {
        Map<String, String> m = new HashMap<>();
        m.put("composition_dbf_id", compositionDbfId);
        m.put("mmr_percent", mmrPercent);

        api.compositionInfo(m)
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(
                        bean -> onCompositionInfo(bean),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // getMessage() can return null, and that null reaches onFailure
                                // unchanged.
                                presenter.onFailure(throwable.getMessage());
                            }
                        }
                );
    }

    /**
     * Sends only mmr_percent. The response is handled by onCompositionList, which uses the same
     * null rule as the detail request.
     */
    public void fetchCompositionList(String mmrPercent) {
        Map<String, String> m = new HashMap<>();
        m.put("mmr_percent", mmrPercent);
        api.compositionList(m)
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(
                        bean -> onCompositionList(bean),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                presenter.onFailure(throwable.getMessage());
                            }
                        }
                );
    }

}
