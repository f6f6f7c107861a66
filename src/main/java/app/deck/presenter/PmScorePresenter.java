/*
 * Runs two requests on one Retrofit proxy built on the secondary base URL with the default client,
 * and reports to the view it was given. Score lookups pass the parsed bean straight to the view.
 * The list load hands the list to a caller-supplied GeniusCallback first, but only when the reply
 * says it succeeded, and then always notifies the view. Both report any error as dataErrorMessage
 * without reading the server body.
 */
package app.deck.presenter;

import app.util3.rx.RxTransformers;
import com.evvirel.iplaymtg.cardtools.bean.PMGeniusBean;
import com.evvirel.iplaymtg.cardtools.bean.PmScoreBean;

import app.database.GeniusCallback;
import app.network.api.PokemonScoreService;
import app.constants.AppConstants;
import app.presenter.LoadCallback;
import app.presenter.UserPresenter;
import app.util3.HttpClientFactory;
import app.util3.AppUtils;


import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>Presenter for PM score requests.</p>
 */
public class PmScorePresenter extends BasePresenter {

    private LoadCallback view;
    private String tag = "PmModel";
    private PokemonScoreService pmApi;

    /**
     * The UserPresenter argument is stored as the LoadCallback, so it must implement that
     * interface for this assignment to compile.
     */
    public PmScorePresenter(UserPresenter view) {
        this.view = view;
        pmApi = new Retrofit.Builder()
                .baseUrl(AppConstants.ApiBaseUrlSecondary)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getDefaultClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(PokemonScoreService.class);
    }

    /** Load a PM score. */
    public void loadPmScore(final String type, final String score) {
        // type and score go to the service as plain arguments, with no signed form body.
        pmApi.postPmScore(type, score)
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<PmScoreBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PmScoreBean value) {
                        view.onSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is neither logged nor parsed, so HTTP and network failures
                        // look the same to the view.
                        view.onFailure(dataErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /** Load the pokemon list into callback (the local dex), then tell the view. */
    public void loadGeniusList(final GeniusCallback callback) {
        pmApi.getGeniusList()
                .compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(new Observer<PMGeniusBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PMGeniusBean value) {
                        // The callback only gets the list when the reply reports success. The view
                        // gets the whole bean either way, so it must check isSuccess itself.
                        if (value.isSuccess()) {
                            callback.onGeniusListLoaded(value.getGenius());
                        }
                        view.onSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onFailure(dataErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
