/*
 * Loads a card's detail and sends collect requests, passing each outcome to a ResultPresenter
 * view. The constructor builds a Retrofit client with a Gson instance from AppUtils, a signed HTTP
 * client and an RxJava3 adapter, then creates the api that both request methods use. Each request
 * is composed with BasePresenter's lifecycle binding. A non-null result then goes to
 * view.onSuccess, while a null result or an error goes to view.onFailure.
 */
package app.card.presenter;

import app.util3.rx.RxTransformers;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardDetailBean;

import app.card.api.CardDetailApi;
import app.constants.AppConstants;
import app.deck.presenter.BasePresenter;
import app.util3.AppUtils;
import app.util3.HttpClientFactory;

import app.ui.presenter.ResultPresenter;

import io.reactivex.rxjava3.functions.Consumer;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds its own Retrofit instance against the tool base URL, with a client signed for "calrinia".
 */
public class CardDetailPresenter extends BasePresenter {

    private ResultPresenter view;

    private CardDetailApi api;

    private String baseUrl;

    private Retrofit retrofit;

    /**
     * The view is stored before any request can run, and every callback dereferences it, so it
     * must not be null.
     */
    public CardDetailPresenter(ResultPresenter view){
        this.view=view;
        baseUrl= AppConstants.ToolBaseUrl;

        retrofit=new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getSignedClient("calrinia"))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        api=retrofit.create(CardDetailApi.class);
    }

    /**
     * The collect response body reaches the view unread, so reading and closing it is left to the
     * view.
     */
    private void handleCollectResult(ResponseBody bean) throws Throwable {
        if (bean!=null) {
            view.onSuccess(bean);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }
    private void handleDetail(CardDetailBean bean) throws Throwable {
        if (bean!=null) {
            view.onSuccess(bean);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    public void collectCard(int card_id,String cancel){
        api.collectCard(card_id,cancel).compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe((bean)->{handleCollectResult(bean);}, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        // The throwable's message can be null, so the view may receive null as its
                        // failure text.
                        view.onFailure(throwable.getMessage());
                    }
                });
    }

    public void loadDetail(int card_id){
        api.getCardDetail(card_id).compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe((bean)->{handleDetail(bean);}, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        view.onFailure(throwable.getMessage());
                    }
                });
    }
}
