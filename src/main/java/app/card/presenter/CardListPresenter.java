/*
 * Fetches card lists for a MapPresenter view through a Retrofit client it builds itself, against
 * the tool base URL and with a signed HTTP client. Both public methods pass the caller's map as
 * form fields, bind the request to BasePresenter's lifecycle and route the parsed bean through a
 * handler. A non-null bean goes to view.onSuccess. A null bean sends dataErrorMessage to
 * view.onFailure, and any error sends its message there instead.
 */
package app.card.presenter;

import app.util3.rx.RxTransformers;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardListBean;

import app.card.api.CardListApi;
import app.constants.AppConstants;
import app.deck.presenter.BasePresenter;
import app.util3.AppUtils;
import app.util3.HttpClientFactory;

import app.ui.presenter.MapPresenter;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds its own Retrofit instance against the tool base URL, with a client signed for "calrinia".
 */
public class CardListPresenter extends BasePresenter {

    private MapPresenter view;

    private CardListApi api;

    private String baseUrl;

    private Retrofit retrofit;

    public CardListPresenter(MapPresenter view){
        this.view=view;
        baseUrl= AppConstants.ToolBaseUrl;

        retrofit=new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getSignedClient("calrinia"))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        api=retrofit.create(CardListApi.class);
    }

    /**
     * The two handlers are identical, so the view cannot tell from the callback which request
     * produced a bean.
     */
    private void handleList(CardListBean bean) throws Throwable {
        if (bean!=null) {
            view.onSuccess(bean);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }
    private void handleCollectedList(CardListBean bean) throws Throwable {
        if (bean!=null) {
            view.onSuccess(bean);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    /**
     * Each call starts an independent request, so overlapping calls can reach the view in either
     * order.
     */
    public void loadList(Map<String,Object> params){
        api.getCollectedCardList(params).compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe((bean)->{handleList(bean);}, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        view.onFailure(throwable.getMessage());
                    }
                });
    }

    public void loadCollectedList(Map<String,Object> params){
        api.getCardList(params).compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe((bean)->{handleCollectedList(bean);}, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        // getMessage() may return null, in which case onFailure receives null.
                        view.onFailure(throwable.getMessage());
                    }
                });
    }
}
