package app.deck.presenter;
import app.util3.rx.RxTransformers;
import android.content.Context;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.ConditionJsonBean;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.CardInfoBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckConditionBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckLikeOrHateBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckSearchListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwnetCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.HundredCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.HundredSetJson;
import com.evvirel.iplaymtg.cardtools.bean.LohInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.LorCardsListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckAndConditionBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckAndPertainBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckDetailsBean;
import com.evvirel.iplaymtg.cardtools.bean.SercretInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.StoneShareBean;
import com.evvirel.iplaymtg.cardtools.bean.UnPackCardsPostJsonBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaInfoJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.google.gson.Gson;
import app.constants.AppConstants;
import app.network.api.GameApi;
import app.presenter.DataPresenter;
import app.util3.HttpClientFactory;
import app.util3.ClickThrottle;
import app.util3.AppUtils;


import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import okhttp3.ResponseBody;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import android.text.TextUtils;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckCodeBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardBean;
import com.evvirel.iplaymtg.cardtools.bean.HexCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.LorCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.SercretCardBean;
import com.evvirel.iplaymtg.cardtools.bean.SercretCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaCardBean;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaCardListJson;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardListDataBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardShareImgBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckGameListBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckCardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.LeaderBean;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.RelatedResBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.TextArticles;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaSeriesListJson;
import app.card.preview2.CardDeckHelper;
import app.util3.NumberUtil;
import android.util.Log;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckSetJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.HexDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HexSetBean;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.LorDecksListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDraftCardsJson;
import com.evvirel.iplaymtg.cardtools.bean.SgsSetBean;
import com.evvirel.iplaymtg.cardtools.bean.StoneChartEntryBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.FollowListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.HexSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.HexSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.RecommendedGamesBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsSeriesJson;
import com.evvirel.iplaymtg.gamecenter.bean.AdBean;
import com.evvirel.iplaymtg.gamecenter.bean.EvaluateListBean;
import com.evvirel.iplaymtg.gamecenter.bean.EvaluateUserBean;
import com.evvirel.iplaymtg.gamecenter.bean.FeedBean;
import com.evvirel.iplaymtg.gamecenter.bean.FeedsBean;
import com.evvirel.iplaymtg.gamecenter.bean.FeedsListBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameCardDetailBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameCardListBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameDetailBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameEvaluateBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameInfoBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameListBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameUserBean;
import com.evvirel.iplaymtg.gamecenter.bean.UserBean;
import com.evvirel.iplaymtg.gamecenter.bean.UserPointBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameEvaluaterAllListBean;
import com.evvirel.iplaymtg.gamecenter.bean.MyEvaluateBean;
import com.evvirel.iplaymtg.gamecenter.bean.YiCodeBean;
import app.util3.Logger;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDraftCardsBean;
import app.util3.EmptyUtils;
import app.util3.EventBus;
import com.evvirel.iplaymtg.cardtools.bean.DraftBeanJson;
import com.evvirel.iplaymtg.cardtools.bean.FollowModuleListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohFactionListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohSkillListJsonBean;
import com.evvirel.iplaymtg.cardtools.bean.MagcialPriceBean;
import com.evvirel.iplaymtg.cardtools.bean.SearchOptionJsonBean;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.evvirel.iplaymtg.cardtools.bean.VerseSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseSeriesJson;
import android.annotation.SuppressLint;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactBean;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactlistJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesAllJson;
import com.evvirel.iplaymtg.cardtools.bean.ToolsSubModuleBeanJson;
import com.evvirel.iplaymtg.cardtools.bean.UnPackCardsJsonBean;

/**
 * Presenter for card and deck requests. Results go back to the DataPresenter given at
 * construction: onData for a usable result and onError with a message otherwise. Most handlers
 * check the bean's success flag before calling onData.
 * Presenter for card, series, tag and deck requests; results go back through the callback.
 * This presenter loads deck data for several card games. Every result goes to the callback from
 * getCallback as onData or onError, one callback per request. Calls built with
 * observeOn(mainThread) deliver on the main thread.
 * This presenter loads deck lists, deck sets, tags and draft data for several game categories.
 * Each category string picks the bean subclass used for parsing. Results reach getCallback(this)
 * on the main thread through onData, or through onError with a localized message. Each
 * subscription is bound to the lifecycle with bindToLifecycle().
 * Presenter that requests deck and game-center data through GameApi, turns the JSON into beans and
 * reports every outcome through getCallback(this).onData or onError.
 * Issues deck, card and evaluation requests through GameApi. Every result is delivered to the
 * callback from DeckDataPresenter.getCallback(this), either as data, as a HandleEvent, or as an
 * error message string.
 * Issues deck and card requests for several games and hands the results back to the view. The deck
 * creation paths report every failure as a HandleEvent of type CREATE_DECK_ERROR through onData
 * rather than through onError, so a view must check the type of whatever onData receives. Card
 * list, hero and condition loads report failures through onError with a string resource instead.
 * Presenter that loads and sends deck, card, draft and search data through the network API.
 * Presenter for deck data. It updates and loads a deck's detail, deletes decks, and loads paged
 * series lists. Requests run on the io scheduler, results arrive on the Android main thread, and
 * they are bound to the lifecycle. Outcomes reach the view through callbackOf(this).showData or
 * showError.
 * Presenter that issues GameApi requests and reports every outcome through the callback's onData
 * or onError. Each request is composed with bindToLifecycle().
 */
public class DeckDataPresenter extends BasePresenter {
    /**
     * view and context are read only by parseCardList; every other method reaches the view through
     * getCallback(this) and the context through getContext(this).
     */
    private DataPresenter view;
    /**
     * retrofit uses ApiBaseUrlTertiary with the query client; retrofit2 uses GadgetsBaseUrl with
     * the header client. Both use the same Gson and RxJava3 adapters.
     */
    private Retrofit retrofit, retrofit2;
    private GameApi api, deckApi;
    /**
     * deckId holds a base URL (GadgetsBaseUrl), not a deck id. It is the base URL passed to
     * retrofit2.
     */
    private String baseUrl, deckId;
    /**
     * searchCards reads resource strings from this field directly. The other handlers go through
     * getContext.
     * This context supplies the localized "all" fallback tag when a request map has no "tag".
     */
    private Context context;

    private ClickThrottle helper;

    private String tag = "CardToolModel";

    public DeckDataPresenter(DataPresenter view, Context context){
        this.view = view;
        baseUrl = AppConstants.ApiBaseUrlTertiary;
        deckId = AppConstants.GadgetsBaseUrl;
        this.context = context;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getQueryClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        // api goes to ApiBaseUrlTertiary. deckApi below uses the same GameApi interface against
        // GadgetsBaseUrl, so the same method name can reach a different host depending on which
        // field calls it.
        api = retrofit.create(GameApi.class);

        retrofit2 = new Retrofit.Builder()
                .baseUrl(deckId)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        deckApi = retrofit2.create(GameApi.class);

        helper = new ClickThrottle();
    }

    /**
     * Static accessor so the anonymous observers below can reach the view through
     * DeckDataPresenter.this.
     */
    public static DataPresenter getCallback(DeckDataPresenter model) {
        return model.view;
    }

    public static Context getContext(DeckDataPresenter model) {
        return model.context;
    }

    /**
     * Loads one card. The game name picks the bean class used to parse the raw body. A name not in
     * the list leaves the bean null and is reported as parameter_error.
     */
    public void loadCardInfo(String game, int id, String lang){
        int isHearthStone = 0;
        if("hearthstone".equals(game)){
            isHearthStone = 1;
        }

        Observable<ResponseBody> call;
        if("artifact".equals(game)){
            call = api.getCard(game, id, lang, isHearthStone);
        }
        else{
            call = api.getCardById(game, id, lang, isHearthStone);
        }

        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    CardInfoBean bean;
                    // An OkHttp ResponseBody can be read only once, so the text is kept in json
                    // and every parse below uses that copy.
                    String json = o.string().trim();
                    Gson gson = new Gson();
                    bean = null;
                    if (game.equals("magic")) {
                        bean = gson.fromJson(json, MagicCardInfoJson.class);
                    }
                    else if (game.equals("hearthstone")) {
                        bean = gson.fromJson(json, HearthStoneJson.class);

                    }
                    else if (game.equals("sanguosha")) {
                        bean = gson.fromJson(json, SgsCardInfoJson.class);
                    }
                    else if (game.equals("hex")) {
                        bean = gson.fromJson(json, HexCardInfoJson.class);
                    }
                    else if (game.equals("gwent")) {
                        bean = gson.fromJson(json, GwnetCardInfoJson.class);
                    }
                    else if (game.equals("verse")) {
                        bean = gson.fromJson(json, VerseCardInfoJson.class);
                    }
                    else if (game.equals("herolegend")) {
                        bean = gson.fromJson(json, LohInfoJson.class);
                    }
                    else if (game.equals("realmduels")) {
                        bean = gson.fromJson(json, SercretInfoJson.class);
                    }
                    else if (game.equals("calrinia")) {
                        bean = gson.fromJson(json, CalriNiaInfoJson.class);
                    }
                    else if(game.equals("artifact")){
                        bean = gson.fromJson(json, ArtifactCardInfoJson.class);
                    }
                    // Null here means the game matched none of the names above. The server's msg
                    // is forwarded only when a bean was parsed and its success flag is false.
                    if(bean != null){

                        if(bean.isSuccess()){
                            getCallback(DeckDataPresenter.this).onData(bean);
                        }
                        else{
                            getCallback(DeckDataPresenter.this).onError(bean.getMsg());
                        }
                    }
                    else {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.parameter_error));
                    }

                }catch (Exception e){
                    // A read or parse failure is shown with the same parameter_error text as an
                    // unknown game, so the view cannot tell the two apart.
                    getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.parameter_error));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Writes "version" into the caller's map, so the caller's map is changed and any version it
     * already held is replaced.
     */
    public void loadCardWithCondition(String game, Map<String, Object> paramsDic){

        paramsDic.put("version", 926);
        Observable<ConditionJsonBean> call = api.getAllConditions(game);
        Observable<NewDeckAndConditionBean> call2 = api.searchDecksWithCondition(game,paramsDic);
        // attaches the available filter conditions to the search result
        Observable<NewDeckAndConditionBean> zip3 = Observable.zip(call2, call, new BiFunction<NewDeckAndConditionBean, ConditionJsonBean, NewDeckAndConditionBean>() {
            @Override
            public NewDeckAndConditionBean apply(NewDeckAndConditionBean newDeckAndPertainBean, ConditionJsonBean deckConditionBean) throws Exception {
                // zip emits only after both requests have emitted, and it pairs them one to one. A
                // failure of either request fails the whole stream, which ends in
                // handleDeckFailure. If the condition bean is null, the search result is passed on
                // without conditions.
                if(newDeckAndPertainBean != null){
                    if (deckConditionBean != null){
                        newDeckAndPertainBean.setConditionBean(deckConditionBean.getData());
                    }
                    return newDeckAndPertainBean;
                }
                else
                    return null;
            }
        });
        zip3.compose(RxTransformers.lifecycleTransformer(bindToLifecycle())).subscribe(bean -> {
            handleConditionDataResponse(bean);
        },e -> {
            handleDeckFailure(e);
        });

    }

    /**
     * Like loadCardWithCondition, this writes "version" into the caller's map before the request.
     */
    public void fetchLorCardsList(String game, Map<String, Object> paramsDic){

        paramsDic.put("version", 926);
        Observable<LorCardsListJson> call = api.getLorDeckListWithSet(game, paramsDic);
        call.compose(RxTransformers.lifecycleTransformer(bindToLifecycle())).subscribe(bean -> {
            handleLorCardsBean(bean);
        }, e -> {
            handleDeckFailure(e);
        });

    }

    public void getHundredCardInfo(String game, int appId, String lang){
        api.getHundredCardInfo(game, appId, lang).compose(RxTransformers.lifecycleTransformer(bindToLifecycle())).subscribe(new Consumer<HundredCardInfoJson>() {
            @Override
            public void accept(HundredCardInfoJson baseJsonObstacle2) {
                if(baseJsonObstacle2.isSuccess())
                    getCallback(DeckDataPresenter.this).onData(baseJsonObstacle2);
                else getCallback(DeckDataPresenter.this).onError(baseJsonObstacle2.getMsg());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // getMessage() may be null, so onError can receive null for failures that carry no
                // message.
                getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
            }
        });
    }

    /**
     * The bean goes to onData without a check of its success flag, so the view has to check it.
     * Here errors and exceptions from the view callback are only printed and never reach onError.
     */
    public void finishUnpack(String game, HashMap<String, Object> paramsDic){
        Observable<UnPackCardsPostJsonBean> call = api.finishUnpack(game, paramsDic);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<UnPackCardsPostJsonBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UnPackCardsPostJsonBean bean) {
                try {
                    getCallback(DeckDataPresenter.this).onData(bean);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The body is parsed only when game equals "lor", ignoring case. For any other game the body
     * is read and neither onData nor onError is called.
     */
    private void handleLorCardsResponse(String game, ResponseBody o) throws Throwable{
        try {
            String json = o.string().trim();
            if ("lor".equalsIgnoreCase(game)) {
                Gson gson = new Gson();
                LorCardsListJson listBean = gson.fromJson(json, LorCardsListJson.class);
                if(listBean.isSuccess()){
                    getCallback(DeckDataPresenter.this).onData(listBean);
                }
                else
                    getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
            }

        } catch (Exception e) {
            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
            e.printStackTrace();
        }
    }

    private void handleDeckSearchResponse(DeckSearchListJson bean) throws Throwable{
        try {
            if(bean.getSuccess()){
                getCallback(DeckDataPresenter.this).onData(bean);
            }
            else
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));

        } catch (Exception e) {
            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
            e.printStackTrace();
        }
    }

    private void handleHundredSetResponse(HundredSetJson bean) throws Throwable{
        try {
            if(bean.isSuccess()){
                getCallback(DeckDataPresenter.this).onData(bean);
            }
            else
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));

        } catch (Exception e) {
            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
            e.printStackTrace();
        }
    }

    private void handleConditionJsonResponse(ConditionJsonBean bean) throws Throwable{
        try {
            if(bean.isSuccess()){
                getCallback(DeckDataPresenter.this).onData(bean);
            }
            else
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));

        } catch (Exception e) {
            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
            e.printStackTrace();
        }
    }

    private void handleLorCardsBean(LorCardsListJson bean) throws Throwable{
        try {
            if(bean.isSuccess()){
                getCallback(DeckDataPresenter.this).onData(bean);
            }
            else
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));

        } catch (Exception e) {
            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
            e.printStackTrace();
        }
    }

    /**
     * A bean with success false gets the data_error text. An exception thrown here sends the
     * exception's own message, which may be null.
     */
    private void handleConditionDataResponse(NewDeckAndConditionBean newDeckAndConditionBean) throws Throwable {
        try {
            if(newDeckAndConditionBean.isSuccess()){
                getCallback(DeckDataPresenter.this).onData(newDeckAndConditionBean);
            }
            else
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));

        } catch (Exception e) {
            getCallback(DeckDataPresenter.this).onError(e.getMessage());
            e.printStackTrace();
        }
    }

    private void handlePertainBeanResponse(NewDeckAndPertainBean bean) throws Throwable {
        try {
            if(bean.isSuccess()){
                getCallback(DeckDataPresenter.this).onData(bean);
            }
            else
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));

        } catch (Exception e) {
            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
            e.printStackTrace();
        }
    }

    /**
     * Unlike handleConditionDataResponse, a failed response passes the server's msg on to the
     * view.
     */
    private void handleNewDeckConditionResponse(NewDeckAndConditionBean newDeckAndConditionBean) throws Throwable {
        try {
            if(newDeckAndConditionBean.isSuccess()){
                getCallback(DeckDataPresenter.this).onData(newDeckAndConditionBean);
            }
            else
                getCallback(DeckDataPresenter.this).onError(newDeckAndConditionBean.getMsg());

        } catch (Exception e) {
            getCallback(DeckDataPresenter.this).onError(e.getMessage());
            e.printStackTrace();
        }
    }

    private void handlePertainResponse(NewDeckAndPertainBean newDeckAndPertainBean) throws Throwable {
        try {
            if(newDeckAndPertainBean.isSuccess()){
                getCallback(DeckDataPresenter.this).onData(newDeckAndPertainBean);
            }
            else
                getCallback(DeckDataPresenter.this).onError(newDeckAndPertainBean.getMsg());

        } catch (Exception e) {
            getCallback(DeckDataPresenter.this).onError(e.getMessage());
            e.printStackTrace();
        }
    }

    private void handleDeckDataResponse(NewDeckAndPertainBean o) throws Throwable {
        try {
            if(o.isSuccess()) {
                getCallback(DeckDataPresenter.this).onData(o);
            }
            else
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
        } catch (Exception e) {
            getCallback(DeckDataPresenter.this).onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * onData runs only when "success" is true and "data" is present. "data" must be a JSON object;
     * any other value makes getJSONObject throw, and the view gets dataErrorMessage. When "msg" is
     * absent, network_error_2 is used instead.
     */
    private void handleNewDeckResponse(ResponseBody o) throws Throwable{
        try{
            JSONObject jsonObject;

            String json = o.string().trim();
            jsonObject = new JSONObject(json);
            if(jsonObject.optBoolean("success")){
                if(jsonObject.has("data")){
                    Gson gson = new Gson();
                    NewDeckBean newDeckBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), NewDeckBean.class);
                    getCallback(DeckDataPresenter.this).onData(newDeckBean);

                }
                else {
                    getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                }
            }
            else {
                getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
            }

        }catch (Exception e){
            e.printStackTrace();
            getCallback(DeckDataPresenter.this).onError(dataErrorMessage);
        }
    }

    /**
     * The same as handleNewDeckResponse except when "data" is missing: here the view gets
     * dataErrorMessage, not the server's msg.
     */
    private void handleDeckDataJson(ResponseBody o) throws Throwable{
        try{
            JSONObject jsonObject;

            String json = o.string().trim();
            jsonObject = new JSONObject(json);
            if(jsonObject.optBoolean("success")){
                if(jsonObject.has("data")){
                    Gson gson = new Gson();
                    NewDeckBean newDeckBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), NewDeckBean.class);
                    getCallback(DeckDataPresenter.this).onData(newDeckBean);
                }
                else {
                    getCallback(DeckDataPresenter.this).onError(dataErrorMessage);
                }
            }
            else {
                getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
            }

        }catch (Exception e){
            e.printStackTrace();
            getCallback(DeckDataPresenter.this).onError(dataErrorMessage);
        }
    }

    /**
     * Success and failure both arrive through onData as a HandleEvent (COPY_DECK or
     * COPY_DECK_ERR). onError is used only when the body cannot be read or parsed.
     */
    private void handleCopyDeckResponse(ResponseBody o) throws Throwable {
        try {

            JSONObject jsonObject;

            String json = o.string().trim();
            jsonObject = new JSONObject(json);
            HandleEvent event = new HandleEvent();
            if(jsonObject.optBoolean("success")){

                event.setEventType(HandleEvent.EventType.COPY_DECK);
                getCallback(DeckDataPresenter.this).onData(event);
            }
            else {
                event.setEventType(HandleEvent.EventType.COPY_DECK_ERR);
                getCallback(DeckDataPresenter.this).onData(event);
            }

        }catch (Exception e){
            e.printStackTrace();
            getCallback(DeckDataPresenter.this).onError(dataErrorMessage);
        }

    }

    /**
     * An openFlag of 1 produces OPEN_DECK. Any other value, including 0 or negative numbers,
     * produces CLOSE_DECK.
     */
    private void handleDeckOpenResponse(int openFlag, ResponseBody o) throws Throwable {
        try {

            JSONObject jsonObject;

            String json = o.string().trim();
            jsonObject = new JSONObject(json);
            if(jsonObject.optBoolean("success")){

                HandleEvent event = new HandleEvent();
                event.setEventType(openFlag == 1 ? HandleEvent.EventType.OPEN_DECK : HandleEvent.EventType.CLOSE_DECK);
                getCallback(DeckDataPresenter.this).onData(event);
            }
            else
                getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
        }catch (Exception e){
            // This catch passes the exception's message, which may be null, and prints no stack
            // trace.
            getCallback(DeckDataPresenter.this).onError(e.getMessage());
        }

    }

    /**
     * A null bean and an exception both give the shared dataErrorMessage. A bean with success
     * false gives the server's msg.
     */
    private void handleDeckLikeResponse(DeckLikeOrHateBean bean) throws Throwable{
        try {
            if(bean != null){
                if(bean.isSuccess()){
                    getCallback(DeckDataPresenter.this).onData(bean);
                }
                else {
                    getCallback(DeckDataPresenter.this).onError(bean.getMsg());
                }
            }
            else {
                getCallback(DeckDataPresenter.this).onError(BasePresenter.dataErrorMessage);
            }


        } catch (Exception e) {
            e.printStackTrace();
            getCallback(DeckDataPresenter.this).onError(BasePresenter.dataErrorMessage);
        }
    }

    private void handleDeleteDecksResponse(ResponseBody o) throws Throwable {
        // The event is created before the try so the catch can reuse it. A deletion result
        // therefore always arrives through onData, either as DELETE_DECKS_SUCCESS or
        // DELETE_DECKS_FAILEd, and never through onError.
        HandleEvent event = new HandleEvent();
        try{
            String json = o.string().trim();
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.optBoolean("success")){
                event.setEventType(HandleEvent.EventType.DELETE_DECKS_SUCCESS);
                getCallback(DeckDataPresenter.this).onData(event);
            }
            else {
                event.setEventType(HandleEvent.EventType.DELETE_DECKS_FAILEd);
                getCallback(DeckDataPresenter.this).onData(event);
            }
        }catch (Exception e){
            e.printStackTrace();
            event.setEventType(HandleEvent.EventType.DELETE_DECKS_FAILEd);
            getCallback(DeckDataPresenter.this).onData(event);
        }
    }

    private void handleDeckConditionResponse(DeckConditionBean deckConditionBean) throws Throwable {
        try {
            if (deckConditionBean.isSuccess()) {
                getCallback(DeckDataPresenter.this).onData(deckConditionBean);
            }
            else getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));

        } catch (Exception e) {
            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
            e.printStackTrace();
        }
    }

    private void handleDeckConditionBean(DeckConditionBean deckConditionBean) throws Throwable {
        // There is no try here. The null check is the only guard, and a null bean and a failed
        // bean are both reported as dataErrorMessage.
        if (deckConditionBean != null && deckConditionBean.isSuccess()) {
            getCallback(DeckDataPresenter.this).onData(deckConditionBean);
        }
        else getCallback(DeckDataPresenter.this).onError(BasePresenter.dataErrorMessage);
    }

    private void handleDeckDetailsBean(NewDeckDetailsBean deckConditionBean) throws Throwable {
        if (deckConditionBean != null && deckConditionBean.isSuccess()) {
            getCallback(DeckDataPresenter.this).onData(deckConditionBean);
        }
        else getCallback(DeckDataPresenter.this).onError(BasePresenter.dataErrorMessage);
    }

    /**
     * The failure handler forwards throwable.getMessage()
     * unchanged. For exceptions without a message the view receives null.
     */
    private void handleDeckFailure(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    /**
     * Posts the unpack share request and passes the parsed StoneShareBean to onData.
     */
    public void shareStone(String type, Map<String, Object> map, String unPackJson, File imgFile){
        Observable<ResponseBody> call = api.createUnpackShare(type, map, unPackJson);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String json = o.string().trim();
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(json);
                    StoneShareBean bean = new StoneShareBean();
                    // A missing or false "success" is treated as failure. In that case an empty
                    // StoneShareBean still goes to onData, so the view must tell an empty bean
                    // apart from a real share result.
                    if(jsonObject.optBoolean("success", false)){
                        // The already parsed JSONObject is turned back into text so Gson can map
                        // the whole response, not only "data", into StoneShareBean.
                        bean = gson.fromJson(jsonObject.toString(), StoneShareBean.class);
                    }
                    getCallback(DeckDataPresenter.this).onData(bean);
                }
                catch (Exception e){
                    // A read or parse failure is reported to the view as data_error.
                    e.printStackTrace();
                    getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                }
            }

            @Override
            public void onError(Throwable e) {
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //卡牌详情
    public void loadCardInfo2(String game, int cardId, String systemToken) {
        // Sent as the request's type parameter on every call of this method.
        int type = 1;
        // observeOn comes before subscribe, so onNext, including reading the response body, runs
        // on the Android main thread.
        api.getCardById(game, cardId, systemToken, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBodys) {
                        try {
                            // The body can be read only once, so the text is kept here for all the
                            // branches below.
                            String json = responseBodys.string().trim();
                            Gson gson = new Gson();
                            CardInfoBean bean = null;
                            // Game names are matched exactly and case-sensitively. An unrecognized
                            // game leaves bean null and is reported as parameter_error. Gson also
                            // returns null for an empty body, which takes the same path.
                            if (game.equals("magic")) {
                                bean = gson.fromJson(json, MagicCardInfoJson.class);
                            } else if (game.equals("hearthstone")) {
                                bean = gson.fromJson(json, HearthStoneJson.class);
                            } else if (game.equals("sanguosha")) {
                                bean = gson.fromJson(json, SgsCardInfoJson.class);
                            } else if (game.equals("hex")) {
                                bean = gson.fromJson(json, HexCardInfoJson.class);
                            } else if (game.equals("gwent")) {
                                bean = gson.fromJson(json, GwnetCardInfoJson.class);
                            } else if (game.equals("verse")) {
                                bean = gson.fromJson(json, VerseCardInfoJson.class);
                            } else if (game.equals("herolegend")) {
                                bean = gson.fromJson(json, LohInfoJson.class);
                            } else if (game.equals("realmduels")) {
                                bean = gson.fromJson(json, SercretInfoJson.class);
                            } else if (game.equals("calrinia")) {
                                bean = gson.fromJson(json, CalriNiaInfoJson.class);
                            } else if (game.equals("artifact")) {
                                bean = gson.fromJson(json, ArtifactCardInfoJson.class);
                            }
                            // A bean that parsed but reports failure forwards the server's own
                            // message. Only a null bean gets the generic text.
                            if (bean != null) {
                                if (bean.isSuccess()) {
                                    getCallback(DeckDataPresenter.this).onData(bean);
                                } else {
                                    getCallback(DeckDataPresenter.this).onError(bean.getMsg());
                                }
                            } else {
                                // Reached when the game is unrecognized or the body was empty, so
                                // both cases show the same text as a parse exception.
                                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.parameter_error));
                            }

                        } catch (Exception e) {
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.parameter_error));
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //爐石系列
    public void loadHearthStoneSeries(String game) {
        api.getUnpackSeriesList(game, 926).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBodys) {
                        try {
                            String json = responseBodys.string().trim();
                            Gson gson = new Gson();
                            JSONObject js = new JSONObject(json);
                            // A missing "success" field is treated as failure. The server's "msg"
                            // is preferred over the localized fallback.
                            if (!js.optBoolean("success",false)) {
                                getCallback(DeckDataPresenter.this).onError(js.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                                return;
                            }
                            // getJSONArray throws when "seriesList" is absent or not an array, and
                            // the catch below reports parameter_error.
                            JSONArray array = js.getJSONArray("seriesList");
                            ArrayList<SeriesBean> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                // Each element is re-serialized and parsed as
                                // HearthStoneSeriesBean, whatever game was passed in.
                                HearthStoneSeriesBean bean = gson.fromJson(array.get(i).toString(), HearthStoneSeriesBean.class);
                                list.add(bean);
                            }
                            // Marked successful here because the server's success flag was already
                            // checked above.
                            HearthStoneSeriesJson listJson = new HearthStoneSeriesJson();
                            listJson.setSuccess(true);
                            listJson.setList(list);
                            getCallback(DeckDataPresenter.this).onData(listJson);


                        } catch (Exception e) {
                            e.printStackTrace();
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.parameter_error));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passes the throwable's message unchanged, and getMessage() may return
                        // null.
                        getCallback(DeckDataPresenter.this).onError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void createDeck(String token, Map<String, Object> params) {
        // Writes into the caller's map, replacing any existing "version" entry. The map passed in
        // must be mutable.
        params.put("version", 926);
        api.getDeckListWithSet(token, params)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(pertainBean -> handlePertainBeanResponse(pertainBean), throwable -> handleDeckFailure(throwable));
    }

    /**
     * A response whose isSuccess() is false is reported with its own msg. Transport failures
     * report the throwable's message.
     */
    public void loadLorCardInfo(String game, int cardId, String systemToken) {
        api.getLorCardInfo(game, cardId, systemToken)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<LorCardInfoJson>() {
                    @Override
                    public void accept(LorCardInfoJson lorCardInfoJson) throws Exception {
                        if (lorCardInfoJson.isSuccess()) {
                            getCallback(DeckDataPresenter.this).onData(lorCardInfoJson);
                        } else {
                            getCallback(DeckDataPresenter.this).onError(lorCardInfoJson.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
                    }
                });
    }

    //卡牌标签
    public void loadTags(String token, Map<String, Object> params) {
        api.getCollectionTagList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<TagsJson>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TagsJson tagsJson) {
                        getCallback(DeckDataPresenter.this).onData(tagsJson);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network failure reports the same localized message, and the
                        // throwable itself is discarded.
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void updateCollectionTags(int cid, String token, String tags, String remark) {
        Map<String, Object> params = new HashMap<>();
        // With no token the method returns before any request, and no callback fires.
        if (TextUtils.isEmpty(token)) return;
        params.put("token", token);
        params.put("remark", remark);
        // TextUtils.isEmpty covers both null and "". In either case the literal "DELETE" is sent
        // in place of a tag list.
        if (TextUtils.isEmpty(tags)) {
            params.put("tags", "DELETE");
        } else {
            params.put("tags", tags);
        }
        api.updateCollectedCard(cid, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        // The whole body goes through Gson as CardCollectionJson, and the result
                        // is marked with type 2 before it is handed to the callback.
                        try {
                            String json = responseBody.string().trim();
                            Gson gson = new Gson();
                            CardCollectionJson bean = gson.fromJson(json, CardCollectionJson.class);
                            bean.setType(2);
                            if (bean != null) {
                                if (bean.isSuccess()) {
                                    getCallback(DeckDataPresenter.this).onData(bean);
                                } else {
                                    getCallback(DeckDataPresenter.this).onError(bean.getMsg());
                                }
                            } else {
                                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.parameter_error));
                            }

                        } catch (Exception e) {
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.parameter_error));
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures map to one localized message, and the exception text is
                        // not forwarded.
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadDeckCondition(String token, Map<String, Object> params) {
        // Adds "system" to the caller's map in place, overwriting any existing value. The map must
        // be mutable.
        params.put("system", "android");
        api.searchCardsWithCondition(token, params).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(pertainBean -> handleDeckConditionBean(pertainBean), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
                    }
                });
    }

    /**
     * The request is sent only for its side effect. The response and any error are ignored, and no
     * callback fires.
     */
    public void sendRecord(int did, String accessKey) {
        api.getToolView(did, accessKey, 926)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadCardPreview(String game, Map<String, Object> params) {
        // Response parsing is left to handleDeckDataJson. Transport failures report the
        // throwable's message, which may be null.
        api.updateDeck(game, params)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(responseBody -> handleDeckDataJson(responseBody), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
                    }
                });
    }

    /**
     * Page size is fixed at 30, and page is forwarded unchanged. A network error here produces no
     * callback. Only a delivered body reaches parseCardList.
     */
    public void loadCardPage(String game, int id, String token, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("page", page);
        params.put("size", 30);
        api.getSeriesCards(game, id, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        DeckDataPresenter.this.parseCardList(responseBody, game);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Search results are split by game into typed list wrappers. The wrapper's success and total
     * are set here, not copied from the response object.
     */
    public void searchCards(String game, Map<String, Object> paramsMap) {
        // Computed once, before the request. It checks the map's values, not its keys, for the
        // localized hero string. An empty result means the search did not ask for heroes, and the
        // hearthstone branch then drops hero-class cards.
        String hero = paramsMap.containsValue(context.getString(R.string.hero))
                ? context.getString(R.string.hero) : "";
        api.searchCards(game, paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Parsing happens on the main thread because observeOn precedes
                            // subscribe.
                            String json = responseBody.string().trim();
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(json);
                            List<CardBean> list = new ArrayList<>();
                            // A missing "success" field counts as failure. A missing "msg" falls
                            // back to the localized network_error_2 text.
                            if (!jsonObject.optBoolean("success",false)) {
                                getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                                return;
                            }

                            // A success response without "data", or whose "data" lacks "cards",
                            // yields an empty list with total 0 rather than an error. If "data"
                            // holds something other than an object, getJSONObject throws and the
                            // catch reports data_error.
                            JSONObject data = null;
                            JSONArray array;
                            if (jsonObject.has("data")) {
                                data = jsonObject.getJSONObject("data");
                                if (data != null) {
                                    if (data.has("cards")) {
                                        array = data.getJSONArray("cards");
                                    } else {
                                        array = new JSONArray();
                                    }
                                } else {
                                    array = new JSONArray();
                                }
                            } else {
                                // With no "data" key, an empty object stands in, so every total
                                // below reads as 0.
                                data = new JSONObject();
                                array = new JSONArray();
                            }

                            // Only the games listed below produce a callback. Any other game
                            // value, even on a successful response, ends this handler without
                            // onData or onError.
                            if (game.equals("magic")) {
                                for (int i = 0; i < array.length(); i++) {
                                    if (array.get(i) == null) continue;
                                    list.add(gson.fromJson(array.get(i).toString(), MagicCardBean.class));
                                }
                                MagicCardListJson cardListJson = new MagicCardListJson();
                                cardListJson.setSuccess(true);
                                cardListJson.setList(list);
                                // A missing "total" falls back to 0, so a caller paging by total
                                // sees no further pages.
                                cardListJson.setTotal(data != null ? data.optInt("total", 0) : 0);
                                getCallback(DeckDataPresenter.this).onData(cardListJson);
                            } else if (game.equals("hearthstone")) {
                                for (int i = 0; i < array.length(); i++) {
                                    if (array.get(i) == null) continue;
                                    // Each element is re-serialized to text and parsed as the
                                    // game's own bean type.
                                    CardBean cardBean = gson.fromJson(array.get(i).toString(), HearthStoneBean.class);
                                    // Hero cards are only kept when the search asked for heroes
                                    if (cardBean != null && cardBean.getClazz().equals(getContext(DeckDataPresenter.this).getString(R.string.hero)) && TextUtils.isEmpty(hero)) {
                                        continue;
                                    }
                                    list.add(cardBean);
                                }
                                HearthStoneCardListJson cardListJson = new HearthStoneCardListJson();
                                cardListJson.setSuccess(true);
                                cardListJson.setList(list);
                                cardListJson.setTotal(data != null ? data.optInt("total", 0) : 0);
                                getCallback(DeckDataPresenter.this).onData(cardListJson);
                            } else if (game.equals("herolegend")) {
                                for (int i = 0; i < array.length(); i++) {
                                    if (array.get(i) == null) continue;
                                    list.add(gson.fromJson(array.get(i).toString(), LohCardBean.class));
                                }
                                LohCardListJson cardListJson = new LohCardListJson();
                                cardListJson.setSuccess(true);
                                cardListJson.setList(list);
                                cardListJson.setTotal(data != null ? data.optInt("total", 0) : 0);
                                getCallback(DeckDataPresenter.this).onData(cardListJson);
                            } else if (game.equals("sanguosha")) {
                                for (int i = 0; i < array.length(); i++) {
                                    if (array.get(i) == null) continue;
                                    CardBean bean1 = gson.fromJson(array.get(i).toString(), SgsCardBean.class);
                                    list.add(bean1);
                                }
                                SgsCardListJson cardListJson = new SgsCardListJson();
                                cardListJson.setSuccess(true);
                                cardListJson.setList(list);
                                cardListJson.setTotal(data != null ? data.optInt("total", 0) : 0);
                                getCallback(DeckDataPresenter.this).onData(cardListJson);
                            } else if (game.equals("hex")) {
                                for (int i = 0; i < array.length(); i++) {
                                    if (array.get(i) == null) continue;
                                    list.add(gson.fromJson(array.get(i).toString(), HexCardBean.class));
                                }
                                HexCardListJson cardListJson = new HexCardListJson();
                                cardListJson.setSuccess(true);
                                cardListJson.setList(list);
                                cardListJson.setTotal(data != null ? data.optInt("total", 0) : 0);
                                getCallback(DeckDataPresenter.this).onData(cardListJson);
                            } else if (game.equals("gwent")) {
                                for (int i = 0; i < array.length(); i++) {
                                    if (array.get(i) == null) continue;
                                    list.add(gson.fromJson(array.get(i).toString(), GwentCardBean.class));
                                }
                                GwentCardListJson cardListJson = new GwentCardListJson();
                                cardListJson.setSuccess(true);
                                cardListJson.setList(list);
                                cardListJson.setList(list);
                                cardListJson.setTotal(data != null ? data.optInt("total", 0) : 0);
                                getCallback(DeckDataPresenter.this).onData(cardListJson);
                            } else if (game.equals("verse")) {
                                for (int i = 0; i < array.length(); i++) {
                                    if (array.get(i) == null) continue;
                                    list.add(gson.fromJson(array.get(i).toString(), VerseCardBean.class));
                                }
                                VerseCardListJson cardListJson = new VerseCardListJson();
                                cardListJson.setSuccess(true);
                                cardListJson.setList(list);
                                cardListJson.setTotal(data != null ? data.optInt("total", 0) : 0);
                                getCallback(DeckDataPresenter.this).onData(cardListJson);
                            } else if (game.equals("realmduels")) {
                                for (int i = 0; i < array.length(); i++) {
                                    if (array.get(i) == null) continue;
                                    list.add(gson.fromJson(array.get(i).toString(), SercretCardBean.class));
                                }
                                SercretCardListJson cardListJson = new SercretCardListJson();
                                cardListJson.setSuccess(true);
                                cardListJson.setList(list);
                                cardListJson.setTotal(data != null ? data.optInt("total", 0) : 0);
                                getCallback(DeckDataPresenter.this).onData(cardListJson);
                            } else if (game.equals("calrinia")) {
                                for (int i = 0; i < array.length(); i++) {
                                    if (array.get(i) == null) continue;
                                    list.add(gson.fromJson(array.get(i).toString(), CalriNiaCardBean.class));
                                }
                                CalriNiaCardListJson cardListJson = new CalriNiaCardListJson();
                                cardListJson.setSuccess(true);
                                cardListJson.setList(list);
                                cardListJson.setTotal(data != null ? data.optInt("total", 0) : 0);
                                getCallback(DeckDataPresenter.this).onData(cardListJson);
                            }
                        } catch (Exception e) {
                            // Any parse failure, including a malformed element inside "cards",
                            // discards the whole page and reports data_error.
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void refreshTags(Map<String, Object> paramsMap) {
        api.getCollectionTagList(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<TagsJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TagsJson json) {
                        getCallback(DeckDataPresenter.this).onData(json);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same handling as loadTags. Errors collapse to the localized
                        // network_error_2 text.
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 读取牌码
     */
    public void loadDeckCode(String game, int did) {
        Map<String, Object> params = new HashMap<>();
        // did is added only when positive. Zero or a negative value sends the request without it.
        if (did > 0) {
            params.put("did", did);
        }
        params.put("version", 926);
        api.getDeckCode(game, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String json = body.string().trim();
                            Gson gson = new Gson();
                            JSONObject js = new JSONObject(json);
                            // optBoolean without a default treats a missing or non-boolean
                            // "success" as false.
                            if (js.optBoolean("success")) {
                                DeckCodeBean bean = new DeckCodeBean();
                                // The instance created above only supplies the target class. Gson
                                // returns a new object parsed from the full response, so top-level
                                // fields map onto DeckCodeBean.
                                bean = gson.fromJson(js.toString(), bean.getClass());
                                getCallback(DeckDataPresenter.this).onData(bean);
                            } else {
                                // Unlike the other handlers, the failure texts in this method are
                                // literal strings, not string resources.
                                getCallback(DeckDataPresenter.this).onError("没有此套牌码");
                            }


                        } catch (Exception e) {
                            getCallback(DeckDataPresenter.this).onError("数据异常");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCallback(DeckDataPresenter.this).onError("网络异常");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadCalriNiaSeries(String gameType,int type,Map<String, Object> params){
        api.getCardSearchOption(gameType,type,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result =responseBody.string().trim();
                            Gson gson=new Gson();
                            JSONObject jsonObject = new JSONObject(result);
                            ArrayList<CalriNiaSeriesBean> series=new ArrayList<>();
                            ArrayList<CalriNiaSeriesBean> commons=new ArrayList<>();
                            ArrayList<CalriNiaSeriesBean> types=new ArrayList<>();
                            if (jsonObject.optBoolean("success",false)){

                                JSONObject optionjson=jsonObject.getJSONObject("option_json");
                                // "option_json", "sortType" and "type_filtrator" are required.
                                // getJSONObject and getJSONArray throw when they are missing,
                                // which reports parameter_error instead of partial data.
                                JSONArray sortTypes=optionjson.getJSONArray("sortType");
                                for (int i=0;i<sortTypes.length();i++){
                                    // Each element is turned back into JSON text and mapped by
                                    // Gson. An element that does not fit the bean's shape throws
                                    // and fails the whole load.
                                    CalriNiaSeriesBean bean = gson.fromJson(sortTypes.get(i).toString(),CalriNiaSeriesBean.class);
                                    series.add(bean);
                                }

                                // When this key is absent or not an array, commons stays empty
                                // and the empty list is still handed on.
                                if (optionjson.optJSONArray("common_filtrator") != null) {
                                    JSONArray filtratorCommons = optionjson.getJSONArray("common_filtrator");
                                    for (int i = 0;i<filtratorCommons.length();i++){
                                        CalriNiaSeriesBean bean=gson.fromJson(filtratorCommons.get(i).toString(),CalriNiaSeriesBean.class);
                                        commons.add(bean);
                                    }
                                }

                                JSONArray typeFilters=optionjson.getJSONArray("type_filtrator");
                                for (int i=0;i<typeFilters.length();i++){
                                    CalriNiaSeriesBean bean=gson.fromJson(typeFilters.get(i).toString(),CalriNiaSeriesBean.class);
                                    types.add(bean);
                                }

                                CalriNiaSeriesListJson json=new CalriNiaSeriesListJson();
                                json.setSortType(series);
                                json.setCommon_filtrator(commons);
                                json.setType_filtrator(types);
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(json);

                            }else {
                                // The server's "msg" is shown when present. Otherwise the
                                // network_error_2 text is used.
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg",DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                            }

                        }catch (Exception exception){
                            // Any parse or mapping failure lands here with one generic message.
                            // The exception itself is not reported.
                            DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.parameter_error));

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures always report network_error_2. The throwable's own
                        // message is not passed on.
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


        public void loadDecks(String gameType, Map<String, Object> params){
            // This writes into the caller's map and replaces any "version" it already held. The
            // map must be mutable.
            params.put("version", 926);
            api.getCardDecks(gameType, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<ResponseBody>bindToLifecycle())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String result = responseBody.string().trim();
                                Gson gson = new Gson();
                                JSONObject jsonObject = new JSONObject(result);
                                if(jsonObject.optBoolean("success", false)){
                                    JSONArray decksArray;
                                    // A successful response without "decks" is treated as an empty
                                    // list rather than an error.
                                    if (jsonObject.has("decks")) {
                                        decksArray = jsonObject.getJSONArray("decks");
                                    } else {
                                        decksArray = new JSONArray();
                                    }



                                    ArrayList<DeckCardBean> deckCardBeans=new ArrayList<>();
                                    if(decksArray.length()>0){
                                        for(int i=0;i<decksArray.length();i++){
                                            // Only gwent entries are turned into beans. For any
                                            // other gameType the loop adds nothing, and the
                                            // callback still receives success with an empty list.
                                            if(gameType.equals("gwent")){
                                                JSONObject deckObject=decksArray.getJSONObject(i);
                                                GwentDeckCardBean deckCardBean = gson.fromJson(deckObject.get("deck").toString(), GwentDeckCardBean.class);
                                                deckCardBeans.add(deckCardBean);
                                            }
                                        }
                                    }

                                    DeckCardJson deckCardJson=new DeckCardJson();
                                    deckCardJson.setSuccess(true);
                                    deckCardJson.setDecks(deckCardBeans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(deckCardJson);
                                }else {
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg",DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                                }
                            } catch (Exception e) {
                                // Parse failures report data_error, while loadCalriNiaSeries reports
                                // parameter_error for the same kind of failure.
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.data_error));
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }



       public void loadDeckCardList(String gameId,int page,int pageSize){
           Map<String, Object> params = new HashMap<>();
           params.put("game_id", gameId);
           params.put("page", page);
           params.put("page_size", pageSize);
           // The parameters are wrapped into a signed form body. The response is mapped straight
           // into DeckCardListDataBean, with no success check here.
           deckApi.getCardDeckList(AppUtils.buildSignedFormBodyAlt(params))
                   .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                   .subscribe(new Observer<DeckCardListDataBean>() {
                       @Override
                       public void onSubscribe(Disposable d) {

                       }

                       @Override
                       public void onNext(DeckCardListDataBean deckCardListDataBean) {
                           // The bean is handed on as received. Any success or paging checks are
                           // left to the callback.
                           DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(deckCardListDataBean);
                       }

                       @Override
                       public void onError(Throwable e) {
                           DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(e.getMessage());
                       }

                       @Override
                       public void onComplete() {

                       }
                   });
       }


       public void loadDeckShareImage(String gameId,int deckId){
           Map<String, Object> params = new HashMap<>();
           params.put("game_id", gameId);
           params.put("deck_id", deckId);
           // This has the same signed-body pattern as the card list, with game_id and deck_id as
           // the only parameters.
           deckApi.getCardDeckShareImage(AppUtils.buildSignedFormBodyAlt(params))
                   .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                   .subscribe(new Observer<DeckCardShareImgBean>() {
                       @Override
                       public void onSubscribe(Disposable d) {

                       }

                       @Override
                       public void onNext(DeckCardShareImgBean deckCardShareImgBean) {
                           DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(deckCardShareImgBean);
                       }

                       @Override
                       public void onError(Throwable e) {
                           DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(e.getMessage());
                       }

                       @Override
                       public void onComplete() {

                       }
                   });
       }

    /**
     * Loads the detail of a deck and parses it according to the game type.
     */
    public void loadDeckDetail(final String type, int deckId, String token) {
        Map<String, Object> params = new HashMap<>();
        // The token is sent only when it is non-null and non-empty. Anonymous requests simply omit
        // it.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("format", "json");
        // The fixed "version" and "format" values are sent with every detail request, whatever the
        // type.
        params.put("version", 926);
        Observable<ResponseBody> observable;
        // gwent and verse use getDeck. Every other type uses getDeckById with the same parameters.
        if (type.equals("gwent") || type.equals("verse")){
            observable = api.getDeck(type,deckId,params);
        }else {
            observable = api.getDeckById(type,deckId,params);
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string().trim();
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(result);

                            // A missing or non-boolean "success" counts as failure, because
                            // optBoolean defaults to false.
                            if (jsonObject.optBoolean("success")) {
                                CardCollectionBean collectionBean = null;
                                // A deck counts as collected only when "collected" is true. If it
                                // is true, "collection" is required: getJSONObject throws when it
                                // is absent, and the whole response then fails through the outer
                                // catch.
                                if (jsonObject.has("collected")&&jsonObject.optBoolean("collected")) {
                                    JSONObject collectionObject = jsonObject.getJSONObject("collection");
                                    collectionBean = gson.fromJson(collectionObject.toString(), CardCollectionBean.class);
                                }
                                if (type.equals("magic")) {
                                    DeckDetailJson deckListJson = new DeckDetailJson();
                                    MagicDeckBean deckBean = null;

                                    // "deck" is required. Without it getJSONObject throws, and the
                                    // callback gets the exception message through the outer catch.
                                    deckBean = gson.fromJson(jsonObject.getJSONObject("deck").toString(),MagicDeckBean.class);

                                    deckListJson.setBean(deckBean);

                                    if(jsonObject.has("price")) {
                                        // The rounded double goes through its string form into
                                        // Float.valueOf. The price is stored as a float on the
                                        // deck bean.
                                        deckBean.setPrice(Float.valueOf(String.valueOf(NumberUtil.roundDouble(jsonObject.getDouble("price"), 1))));
                                    }
                                    //判断是否喜欢该套牌
                                    if (jsonObject.has("like_or_hate")) {
                                        // getInt throws when the value is not numeric, failing the
                                        // whole magic response. The hearthstone and verse branches
                                        // use optInt, which falls back to 0 instead.
                                        deckListJson.setLikeOrHate(jsonObject.getInt("like_or_hate"));
                                    }
                                    if (jsonObject.has("relatedRes")) {

                                        ArrayList<RelatedResBean> relatedResBeans=new ArrayList<>();
                                        JSONArray relatedResJsonArray=jsonObject.getJSONArray("relatedRes");
                                        int resLen=relatedResJsonArray.length();
                                        for (int i=0;i<resLen;i++){
                                            RelatedResBean relatedResBean=gson.fromJson(relatedResJsonArray.getJSONObject(i).toString(),RelatedResBean.class);
                                            relatedResBeans.add(relatedResBean);
                                        }

                                        deckListJson.setRelatedRes(relatedResBeans);
                                    }


                                    //卡表列表
                                    ArrayList<CardBean> cardBeans = new ArrayList<CardBean>();

                                    if (jsonObject.has("cards")) {
                                        JSONObject cardObject = jsonObject.getJSONObject("cards");
                                        //主卡或召唤物卡
                                        if (cardObject.has(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card))) {
                                            CardDeckHelper.parseCardsFromJson(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card), cardObject.getJSONObject(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card)), cardBeans, type);
                                            // The count is read right after this parse call and
                                            // before the sub-card parse. Keep that order so main
                                            // and sub counts each follow their own section.
                                            int mainCount = CardDeckHelper.getTotalCards();
                                            deckBean.setMainCount(mainCount);

                                        }
                                        //副卡
                                        if (cardObject.has(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.for_a_card))) {
                                            CardDeckHelper.parseCardsFromJson(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.for_a_card), cardObject.getJSONObject(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.for_a_card)), cardBeans, type);
                                            // This is read after the second parse call, separately
                                            // from the main count above. Do not merge the two
                                            // reads into one after both parses.
                                            int subCount = CardDeckHelper.getTotalCards();
                                            deckBean.setSubCount(subCount);
                                        }

                                    }

                                    // The collected flag is set in both cases, so the bean never
                                    // keeps a value that came from the "deck" JSON.
                                    if(collectionBean!=null) {
                                        deckBean.setCollection(collectionBean);
                                        deckBean.setCollected(true);
                                    }else{
                                        deckBean.setCollected(false);
                                    }

                                    // The card list may be empty when "cards" or both sections are
                                    // absent. It is still set, never left null.
                                    deckListJson.setCards(cardBeans);

                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(deckListJson);

                                } else if (type.equals("hearthstone")){
                                    DeckDetailJson deckListJson = new DeckDetailJson();
                                    HearthStoneDeckBean deckBean =gson.fromJson(jsonObject.getJSONObject("deck").toString(), HearthStoneDeckBean.class);
                                    deckListJson.setBean(deckBean);
                                    //判断是否喜欢该套牌
                                    if (jsonObject.has("like_or_hate")) {
                                        // optInt returns 0 for a non-numeric value, so a bad value
                                        // never fails this branch.
                                        deckListJson.setLikeOrHate(jsonObject.optInt("like_or_hate"));
                                    }
                                    //卡表列表
                                    ArrayList<CardBean> cardBeans = new ArrayList<CardBean>();

                                        // Without "sortedCards" the main count is never set and
                                        // the card list stays empty.
                                        if (jsonObject.has("sortedCards")) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("sortedCards");
                                            int cardLen = jsonArray.length();
                                            int cardCount = 0;
                                            for (int i = 0; i < cardLen; i++) {
                                                // Each entry must hold a "card" object and an
                                                // integer "size". Either one missing throws and
                                                // fails the whole response.
                                                HearthStoneBean hearthStoneBean = gson.fromJson(jsonArray.getJSONObject(i).getJSONObject("card").toString(), HearthStoneBean.class);
                                                // Cards with negative mana are dropped. They are
                                                // neither listed nor added to the main count.
                                                if (hearthStoneBean.getMana()>=0) {
                                                    hearthStoneBean.setDeckSize(jsonArray.getJSONObject(i).getInt("size"));
                                                    hearthStoneBean.setPosTag(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card));
                                                    // The main count is the sum of the per-card "size"
                                                    // values, not the number of entries. For example,
                                                    // sizes 2, 2 and 1 give a count of 5 from three
                                                    // cards.
                                                    cardCount = cardCount + hearthStoneBean.getDeckSize();
                                                    cardBeans.add(hearthStoneBean);
                                                }
                                            }
                                            deckBean.setMainCount(cardCount);
                                        }

                                        // This follows the same related-resource parsing as the
                                        // magic branch. Entries must be JSON objects.
                                        if(jsonObject.has("relatedRes")){

                                            ArrayList<RelatedResBean> relatedResBeans=new ArrayList<>();
                                            JSONArray relatedResJsonArray=jsonObject.getJSONArray("relatedRes");
                                            int resLen=relatedResJsonArray.length();
                                            for (int i=0;i<resLen;i++){
                                                RelatedResBean relatedResBean=gson.fromJson(relatedResJsonArray.getJSONObject(i).toString(),RelatedResBean.class);
                                                relatedResBeans.add(relatedResBean);
                                            }

                                            deckListJson.setRelatedRes(relatedResBeans);
                                        }

                                    if(collectionBean!=null){
                                        deckBean.setCollection(collectionBean);
                                        deckBean.setCollected(true);
                                    }else{
                                        deckBean.setCollected(false);
                                    }

                                    deckListJson.setCards(cardBeans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(deckListJson);


                                } else if (type.equals("herolegend")){
                                    DeckDetailJson deckListJson = new DeckDetailJson();
                                    LohDeckBean deckBean =gson.fromJson(jsonObject.getJSONObject("deck").toString(), LohDeckBean.class);
                                    deckListJson.setBean(deckBean);
                                    //卡表列表
                                    ArrayList<CardBean> cardBeans = new ArrayList<CardBean>();

                                    if (jsonObject.has("sortedCards")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("sortedCards");
                                        int cardLen = jsonArray.length();
                                        int cardCount = 0;
                                        for (int i = 0; i < cardLen; i++) {
                                            LohCardBean lohCardBean = gson.fromJson(jsonArray.getJSONObject(i).getJSONObject("card").toString(), LohCardBean.class);

                                            lohCardBean.setDeckSize(jsonArray.getJSONObject(i).getInt("size"));
                                            lohCardBean.setPosTag(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card));
                                            // Unlike hearthstone, no card is filtered here. Every
                                            // entry's size adds to the count, for example sizes 3
                                            // and 1 give 4.
                                            cardCount = cardCount + lohCardBean.getDeckSize();
                                            cardBeans.add(lohCardBean);
                                        }
                                        deckBean.setMainCount(cardCount);
                                    }
                                    // The same collection rule applies as in the other branches:
                                    // collected is true only when a collection was parsed.
                                    if(collectionBean!=null) {
                                        deckBean.setCollection(collectionBean);
                                        deckBean.setCollected(true);
                                    }else{
                                        deckBean.setCollected(false);
                                    }
                                    deckListJson.setCards(cardBeans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(deckListJson);


                                } else if (type.equals("sanguosha")) {

                                        DeckDetailJson deckListJson = new DeckDetailJson();
                                        SgsDeckBean deckBean =gson.fromJson(jsonObject.getJSONObject("deck").toString(), SgsDeckBean.class);
                                        deckListJson.setBean(deckBean);

                                        //卡表列表
                                        ArrayList<CardBean> cardBeans = new ArrayList<CardBean>();

                                        // The same two-section layout as magic is used, including
                                        // the locale-dependent section keys.
                                        if (jsonObject.has("cards")) {
                                            JSONObject cardObject = jsonObject.getJSONObject("cards");
                                            //主卡或召唤物卡
                                            if (cardObject.has(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card))) {
                                                CardDeckHelper.parseCardsFromJson(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card), cardObject.getJSONObject(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card)), cardBeans, type);
                                                int mainCount = CardDeckHelper.getTotalCards();
                                                deckBean.setMainCount(mainCount);
                                            }
                                            //副卡
                                            if (cardObject.has(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.for_a_card))) {
                                                CardDeckHelper.parseCardsFromJson(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.for_a_card), cardObject.getJSONObject(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.for_a_card)), cardBeans, type);
                                                int subCount = CardDeckHelper.getTotalCards();
                                                deckBean.setSubCount(subCount);
                                            }
                                        }


                                    if(collectionBean!=null) {
                                        deckBean.setCollection(collectionBean);
                                        deckBean.setCollected(true);
                                    }else{
                                        deckBean.setCollected(false);
                                    }
                                    deckListJson.setCards(cardBeans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(deckListJson);



                                } else if (type.equals("hex")) {
                                    // hex decks are not parsed here

                                } else if (type.equals("gwent")) {
                                    DeckDetailJson deckListJson = new DeckDetailJson();

                                    GwentDeckBean deckBean = null;

                                    deckBean = gson.fromJson(jsonObject.getJSONObject("deck").toString(), GwentDeckBean.class);

                                    deckListJson.setBean(deckBean);

                                    //卡表列表
                                    ArrayList<CardBean> cardBeans = new ArrayList<CardBean>();

                                    //判断是否喜欢该套牌
                                    if (jsonObject.has("like_or_hate")) {
                                        deckListJson.setLikeOrHate(jsonObject.getInt("like_or_hate"));
                                    }

                                    // The leader is optional and mapped separately from the deck
                                    // bean.
                                    if(jsonObject.has("leader")){
                                        deckListJson.setLeader(gson.fromJson(jsonObject.getJSONObject("leader").toString(),LeaderBean.class));
                                    }
                                    if (jsonObject.has("cards")) {
                                        JSONObject cardObject = jsonObject.getJSONObject("cards");
                                        //主卡或召唤物卡
                                        if (cardObject.has(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card))) {
                                            // Gwent cards use parseGwentCards, which also takes
                                            // the Context. Only the master section is read, so the
                                            // sub count is never set for gwent.
                                            CardDeckHelper.parseGwentCards(DeckDataPresenter.getContext(DeckDataPresenter.this),DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card), cardObject.getJSONObject(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card)), cardBeans, type);
                                            int mainCount = CardDeckHelper.getTotalCards();
                                            deckBean.setMainCount(mainCount);

                                        }
                                    }

                                    if(collectionBean!=null) {
                                        deckBean.setCollection(collectionBean);
                                        deckBean.setCollected(true);
                                    }else{
                                        deckBean.setCollected(false);
                                    }

                                    deckListJson.setCards(cardBeans);

                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(deckListJson);

                                } else if (type.equals("verse")) {
                                    DeckDetailJson deckListJson = new DeckDetailJson();

                                    VerseDeckBean deckBean = null;

                                    deckBean = gson.fromJson(jsonObject.getJSONObject("deck").toString(), VerseDeckBean.class);

                                    deckListJson.setBean(deckBean);



                                    //卡表列表
                                    ArrayList<CardBean> cardBeans = new ArrayList<CardBean>();

                                    //判断是否喜欢该套牌
                                    if (jsonObject.has("like_or_hate")) {
                                        deckListJson.setLikeOrHate(jsonObject.optInt("like_or_hate"));
                                    }

                                    if (jsonObject.has("cards")) {
                                        JSONObject cardObject = jsonObject.getJSONObject("cards");
                                        //主卡或召唤物卡
                                        if (cardObject.has(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card))) {
                                            CardDeckHelper.parseCardsFromJson(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card), cardObject.getJSONObject(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card)), cardBeans, type);
                                            int mainCount = CardDeckHelper.getTotalCards();
                                            deckBean.setMainCount(mainCount);

                                        }
                                    }
                                    // Text articles are parsed only in the verse branch. An empty
                                    // array leaves the articles unset rather than set to an empty
                                    // list.
                                    if(jsonObject.has("textArticles")){
                                        JSONArray textArticlesJsonArray=jsonObject.getJSONArray("textArticles");
                                        if(textArticlesJsonArray.length()>0&&textArticlesJsonArray!=null){
                                            ArrayList<TextArticles> textArticles=new ArrayList<>();
                                            for(int i=0;i<textArticlesJsonArray.length();i++){
                                                TextArticles textArticle=gson.fromJson(textArticlesJsonArray.getJSONObject(i).toString(),TextArticles.class);
                                                textArticles.add(textArticle);
                                            }
                                            deckListJson.setTextArticles(textArticles);
                                        }
                                    }
                                    if(jsonObject.has("relatedRes")){

                                        ArrayList<RelatedResBean> relatedResBeans=new ArrayList<>();
                                        JSONArray relatedResJsonArray=jsonObject.getJSONArray("relatedRes");
                                        int resLen=relatedResJsonArray.length();
                                        for (int i=0;i<resLen;i++){
                                            RelatedResBean relatedResBean=gson.fromJson(relatedResJsonArray.getJSONObject(i).toString(),RelatedResBean.class);
                                            relatedResBeans.add(relatedResBean);
                                        }

                                        deckListJson.setRelatedRes(relatedResBeans);
                                    }
                                    if(collectionBean!=null) {
                                        deckBean.setCollection(collectionBean);
                                        deckBean.setCollected(true);
                                    }else{
                                        deckBean.setCollected(false);
                                    }
                                    deckListJson.setCards(cardBeans);

                                        // onData for verse is delivered inside this branch, after
                                        // the collection flag and the cards are set.
                                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(deckListJson);
                                    }

                                } else {
                                // An unsuccessful response uses the server's "msg" if present,
                                // otherwise the fixed fallback text.
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg", "无此套牌"));
                            }

                    } catch (Exception e) {
                        // Any exception in parsing ends here. getMessage may be null, so the
                        // callback can receive a null message.
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Network errors pass the throwable's message through unchanged, which may be
                    // null.
                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
    }

    public void loadDeckInfo(String gameId,int deckId,String token){
        // The token is passed straight to the API call here, unlike loadDeckDetail, which adds it
        // only when non-empty.
        api.getDeckInfo(gameId,deckId,token)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(newDeckDetailsBean -> handleDeckDetailsBean(newDeckDetailsBean), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
                    }
                });
    }

    public void loadDeckGameList(){
        // This request has no parameters of its own. Only the signed body is sent.
        deckApi.getCardDeckGameList(AppUtils.buildSignedBodyAlt())
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<DeckGameListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DeckGameListBean deckGameListBean) {
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(deckGameListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 获取卡组列表
     * @param category 游戏类型
     * @param paramsMap 请求参数
     */
    public void loadDecks2(String category,final Map<String, Object> paramsMap){
        // The tag is read before the request is made, so the callback gets the tag this request
        // was made for. If there is no "tag" key, the localized "all" string is used. A non-String
        // value throws ClassCastException on the calling thread before any request.
        final String tagName = paramsMap.containsKey("tag") ? (String) paramsMap.get("tag") : context.getString(R.string.all);
        // This writes into the caller's map and replaces any "version" the caller put there. The
        // same map then carries it on later calls too.
        paramsMap.put("version", 926);
        api.searchDecksVertical(category, paramsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String s = responseBody.string().trim();
                    Gson gson = new Gson();
                    DeckListJson data = gson.fromJson(s, DeckListJson.class);
                    data.setTag(tagName);
                    JSONObject obj = new JSONObject(s);
                    // A top-level "date" key is the only success test here. Without it, the "msg"
                    // text is reported, or dataErrorMessage if "msg" is missing.
                    if (obj.has("date")) {
                        if (obj.has("total")) {
                            // The top-level "total" is copied into the date bean because the deck
                            // list reads it from there. If "total" is absent, any value Gson put
                            // there stays.
                            data.getDate().setTotal(obj.optInt("total", 0));
                        }
                        JSONObject dateJson = obj.optJSONObject("date");
                        // Gson parsed the whole response into DeckListJson with base DeckBean
                        // elements. Each deck is parsed again here into its category's subclass,
                        // and the result replaces the list, so subclass-only fields are kept.
                        if (dateJson.has("decks")) {
                            ArrayList<DeckBean> beanList = new ArrayList<>();
                            JSONArray listArray = dateJson.optJSONArray("decks");
                            for (int i = 0; i < listArray.length(); i++) {
                                DeckBean bean;
                                // category must be non-null. A null throws inside the try and is
                                // reported as a data error. Unknown categories fall through to
                                // MagicDeckBean.
                                if (category.equals("magic")) {
                                    bean = gson.fromJson(listArray.getJSONObject(i).toString(), MagicDeckBean.class);

                                } else if (category.equals("hearthstone")) {
                                    bean = gson.fromJson(listArray.getJSONObject(i).toString(), HearthStoneDeckBean.class);

                                }else if (category.equals("sanguosha")) {
                                    bean = gson.fromJson(listArray.getJSONObject(i).toString(), SgsDeckBean.class);

                                }else if (category.equals("hex")) {
                                    bean = gson.fromJson(listArray.getJSONObject(i).toString(), HexDeckBean.class);

                                }else if (category.equals("gwent")) {
                                    bean = gson.fromJson(listArray.getJSONObject(i).toString(), GwentDeckBean.class);

                                }else if(category.equals("herolegend")) {
                                    bean = gson.fromJson(listArray.getJSONObject(i).toString(), LohDeckBean.class);
                                }else if(category.equals("verse")) {
                                    bean = gson.fromJson(listArray.getJSONObject(i).toString(), VerseDeckBean.class);
                                } else {
                                    bean = gson.fromJson(listArray.getJSONObject(i).toString(), MagicDeckBean.class);

                                }
                                beanList.add(bean);
                            }
                            data.getDate().setDecks(beanList);
                        }
                        getCallback(DeckDataPresenter.this).onData(data);
                    } else {
                        String msg = new JSONObject(s).optString("msg", dataErrorMessage);
                        getCallback(DeckDataPresenter.this).onError(msg);
                    }
                } catch (Exception e) {
                    // Any parse failure is reported with the fixed data_error string, including a
                    // missing field or a deck that is not an object. It is never reported with the
                    // server's "msg" text.
                    getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

                // Transport and HTTP failures all map to network_error_2, and the Throwable itself
                // is not passed on.
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * This also writes "version" into the caller's map. The results go to handleDeckSearchResponse
     * and the failures to handleDeckFailure.
     */
    public void queryDeckSearch(String category,Map<String, Object> paramsMap){
        paramsMap.put("version", 926);
        api.searchOpenDecks(category, paramsMap)
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(deckSearchListJson -> {
                    handleDeckSearchResponse(deckSearchListJson);
                }, throwable -> {
                    handleDeckFailure(throwable);
                });
    }

    /**
     * 卡组分类
     */
    public void loadDeckSets(String category,String page){
        api.getSetListByClass(category, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String s = responseBody.string().trim();
                    Gson gson = new Gson();
                    JSONObject obj = new JSONObject(s);
                    // A missing "success" key counts as false. The "msg" text, or else the
                    // network_error_2 string, goes to onError.
                    if (obj.optBoolean("success", false)) {
                        JSONArray newSets,recommendSets;
                        // A missing array becomes empty, so the matching group and its marker are
                        // left out instead of throwing.
                        if(obj.has("newSets")){
                            newSets = obj.getJSONArray("newSets");
                        }else {
                            newSets = new JSONArray();
                        }
                        if(obj.has("recommendSets")){
                            recommendSets = obj.getJSONArray("recommendSets");
                        }else {
                            recommendSets = new JSONArray();
                        }
                        ArrayList<DeckSetBean> setList = new ArrayList<>();
                        if (newSets.length() > 0) {
                            //----新卡组----
                            DeckSetBean newTag = new DeckSetBean();
                            // A bean with id -1 is inserted ahead of the newSets entries as the
                            // group marker in the flat list. It is added only when that group is
                            // non-empty, so a missing or empty newSets array leaves no marker.
                            // Only the id is set on it.
                            newTag.setId(-1);
                            setList.add(newTag);
                            for (int i = 0; i < newSets.length(); i++) {
                                if (category.equals("magic")) {
                                    setList.add(gson.fromJson(newSets.get(i).toString(),MagicDeckSetBean.class));
                                } else if(category.equals("hearthstone")) {
                                    setList.add(gson.fromJson(newSets.get(i).toString(),HearthStoneDeckSetBean.class));
                                }else if(category.equals("sanguosha")){
                                    setList.add(gson.fromJson(newSets.get(i).toString(),SgsSetBean.class));
                                }else if(category.equals("hex")){
                                    setList.add(gson.fromJson(newSets.get(i).toString(),HexSetBean.class));
                                }else if(category.equals("verse")){
                                    setList.add(gson.fromJson(newSets.get(i).toString(),VerseDeckSetBean.class));
                                }else if(category.equals("herolegend")){
                                    setList.add(gson.fromJson(newSets.get(i).toString(),LohDeckSetBean.class));
                                } else {
                                    // Any category not named above, gwent included, is parsed as
                                    // GwentDeckSetBean. Artifact is not mapped in this method, so
                                    // it lands here as well.
                                    setList.add(gson.fromJson(newSets.get(i).toString(),GwentDeckSetBean.class));
                                }
                            }
                        }

                        if(recommendSets.length() > 0) {
                            //----推荐卡组----
                            DeckSetBean recoTag = new DeckSetBean();
                            // The id -2 marker opens the recommendSets group and always follows
                            // the -1 group when both exist. With 2 new sets and 3 recommended, the
                            // list has 7 entries: -1, 2 sets, -2, 3 sets.
                            recoTag.setId(-2);
                            setList.add(recoTag);
                            for (int i = 0; i < recommendSets.length(); i++) {
                                if (category.equals("magic")) {
                                    setList.add(gson.fromJson(recommendSets.get(i).toString(),MagicDeckSetBean.class));
                                } else if(category.equals("hearthstone")) {
                                    setList.add(gson.fromJson(recommendSets.get(i).toString(),HearthStoneDeckSetBean.class));
                                }else if(category.equals("sanguosha")){
                                    setList.add(gson.fromJson(recommendSets.get(i).toString(),SgsSetBean.class));
                                }else if(category.equals("hex")){
                                    setList.add(gson.fromJson(recommendSets.get(i).toString(),HexSetBean.class));
                                }else if(category.equals("verse")){
                                    setList.add(gson.fromJson(recommendSets.get(i).toString(),VerseDeckSetBean.class));
                                }else if(category.equals("herolegend")){
                                    setList.add(gson.fromJson(recommendSets.get(i).toString(),LohDeckSetBean.class));
                                }else {
                                    setList.add(gson.fromJson(recommendSets.get(i).toString(),GwentDeckSetBean.class));
                                }
                            }
                        }
                        // Unlike loadDeckSetList, this result sets no total or tag. Only success
                        // and the combined list with markers are set.
                        DeckSetJson json = new DeckSetJson();
                        json.setSuccess(true);
                        json.setSets(setList);
                        getCallback(DeckDataPresenter.this).onData(json);
                    } else {
                        getCallback(DeckDataPresenter.this).onError(obj.optString("msg",getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                    }
                } catch (Exception e) {
                    getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void loadDeckSetList(String category,final Map<String, Object> paramsMap){
        Observable<ResponseBody> observable;
        // gwent and verse use searchSets and every other category uses postSetList. The parsing
        // below is the same for both.
        if(category.equals("gwent")||category.equals("verse")){
            observable =  api.searchSets(category, paramsMap);
        }else{
            observable =  api.postSetList(category, paramsMap);
        }

        // The tag is read the same way as in loadDecks2. The callback gets it together with the
        // tags string from the response.
        final String tag = paramsMap.containsKey("tag") ? (String) paramsMap.get("tag") : context.getString(R.string.all);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String s = responseBody.string().trim();
                    Log.i("1111111111111ps",s);
                    Gson gson = new Gson();
                    JSONObject obj = new JSONObject(s);
                    // getString converts a non-string "tags" value to its text. An absent key
                    // gives an empty string. It is read before the success check, but it is used
                    // only on success.
                    String tags = obj.has("tags")?obj.getString("tags"):"";
                    if (obj.optBoolean("success", false)) {
                        JSONArray sets;
                        if(obj.has("sets")){
                            sets = obj.getJSONArray("sets");
                        }else {
                            sets = new JSONArray();
                        }

                        ArrayList<DeckSetBean> setList = new ArrayList<>();
                        if (sets.length() > 0) {
                            for (int i = 0; i < sets.length(); i++) {
                                if (category.equals("magic")) {
                                    setList.add(gson.fromJson(sets.get(i).toString(),MagicDeckSetBean.class));
                                } else if(category.equals("hearthstone")) {
                                    setList.add(gson.fromJson(sets.get(i).toString(),HearthStoneDeckSetBean.class));
                                }else if(category.equals("sanguosha")){
                                    setList.add(gson.fromJson(sets.get(i).toString(),SgsSetBean.class));
                                }else if(category.equals("hex")){
                                    setList.add(gson.fromJson(sets.get(i).toString(),HexSetBean.class));
                                }else if(category.equals("herolegend")){
                                    setList.add(gson.fromJson(sets.get(i).toString(),LohDeckSetBean.class));
                                }else if(category.equals("verse")){
                                    setList.add(gson.fromJson(sets.get(i).toString(),VerseDeckSetBean.class));
                                }else if(category.equals("artifact")){
                                    setList.add(gson.fromJson(sets.get(i).toString(),ArtifactDeckSetBean.class));
                                } else {
                                    setList.add(gson.fromJson(sets.get(i).toString(),GwentDeckSetBean.class));
                                }
                            }
                        }
                        ArrayList<StoneChartEntryBean> chartList = new ArrayList<>();
                        // factionInfo is read only for hearthstone. Other categories never get
                        // setFactionInfo, so their chart data stays as DeckSetJson sets it by
                        // default.
                        if("hearthstone".equals(category)){
                            if(obj.has("factionInfo")){
                                JSONArray chartDatas = obj.getJSONArray("factionInfo");
                                if(chartDatas.length()>0){
                                    for (int i = 0; i < chartDatas.length(); i++) {
                                        chartList.add(gson.fromJson(chartDatas.get(i).toString(),StoneChartEntryBean.class));
                                    }
                                }
                            }
                        }
                        DeckSetJson json = new DeckSetJson();
                        // total is set only when the key is present. Otherwise it keeps
                        // DeckSetJson's own default.
                        if(obj.has("total")){
                            json.setTotal(obj.optInt("total", 0));
                        }
                        json.setTag(tag);
                        json.setSuccess(true);
                        json.setTags(tags);
                        json.setSets(setList);
                        if("hearthstone".equals(category)){
                            json.setFactionInfo(chartList);
                        }
                        getCallback(DeckDataPresenter.this).onData(json);
                    } else {
                        getCallback(DeckDataPresenter.this).onError(obj.optString("msg",getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                    }
                } catch (Exception e) {
                    getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
            }

            @Override
            public void onComplete() {
            }
        });

    }

    //获取lor卡组列表
    public void loadLorDecks(String category, Map<String, Object> params) {
        api.getSetList(category, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            String s = responseBody.string();
                            // Only the "lor" category, in any letter case, produces a callback.
                            // For any other category the body is read and then dropped, and
                            // neither onData nor onError is called.
                            if ("lor".equalsIgnoreCase(category)) {
                                Gson gson = new Gson();
                                LorDecksListJson data = gson.fromJson(s, LorDecksListJson.class);
                                getCallback(DeckDataPresenter.this).onData(data);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * This also writes "version" into the caller's map. The results go to handleHundredSetResponse
     * and the failures to handleDeckFailure.
     */
    public void queryHundredSets(String category,Map<String,Object> paramsMap){
        paramsMap.put("version", 926);
        api.getHundredSetList(category, paramsMap).compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(jsonObject -> {
                    handleHundredSetResponse(jsonObject);
                }, throwable -> {
                    handleDeckFailure(throwable);
                });
    }

    //获取卡组标签
    public void loadTags(String category, String set_id) {
        api.getSetTagList(category, set_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            String s = responseBody.string().trim();
                            JSONObject json = new JSONObject(s);
                            // optBoolean without a default treats a missing "success" as false.
                            // That case reports data_error with no server message.
                            if (json.optBoolean("success")) {
                                // The tags string is passed on as one value and is not split here.
                                // A missing key gives an empty string.
                                String tag = json.optString("tags", "");
                                TagsJson.TagsBean bean = new TagsJson.TagsBean();
                                bean.setTag(tag);
                                getCallback(DeckDataPresenter.this).onData(bean);
                            } else {
                                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            }
                        } catch (Exception e) {
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void loadMagicDraftCards(String auth, int stage, int archtype) {
        // Here the version goes in as a call argument, not a map entry. It is the same 926 used by
        // the other requests in this class.
        Observable<MagicDraftCardsJson> observable = api.getDraftCards(auth, stage, archtype, 926);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<MagicDraftCardsJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MagicDraftCardsJson magicDraftCardsJson) {
                        // The typed response goes to the callback as received. No success check or
                        // field handling is done here.
                        getCallback(DeckDataPresenter.this).onData(magicDraftCardsJson);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other loaders, this passes the Throwable itself to onError,
                        // not a localized message.
                        getCallback(DeckDataPresenter.this).onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void loadDraftDecks(String category, String type, int draftSetId) {
        api.getDraftList(category, type, draftSetId, 926).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            String s = responseBody.string().trim();
                            Gson gson = new Gson();
                            // The result is built here, not parsed by Gson. The date bean is
                            // created first so getDate() is never null, even when "drafts" is
                            // missing and no deck list is set.
                            DeckListJson data = new DeckListJson();
                            DeckListJson.DateBean dateBean = new DeckListJson.DateBean();
                            data.setDate(dateBean);
                            JSONObject obj = new JSONObject(s);
                            if (obj.has("drafts")) {
                                ArrayList<DeckBean> beanList = new ArrayList<>();
                                JSONArray listArray = obj.optJSONArray("drafts");
                                for (int i = 0; i < listArray.length(); i++) {
                                    DeckBean bean;
                                    if (category.equals("magic")) {
                                        bean = gson.fromJson(listArray.getJSONObject(i).toString(),MagicDeckBean.class);
                                    } else if(category.equals("hearthstone")) {
                                        bean = gson.fromJson(listArray.getJSONObject(i).toString(),HearthStoneDeckBean.class);
                                    }else if(category.equals("sanguosha")) {
                                        bean = gson.fromJson(listArray.getJSONObject(i).toString(),SgsDeckBean.class);
                                    }else if(category.equals("hex")) {
                                        bean = gson.fromJson(listArray.getJSONObject(i).toString(),HexDeckBean.class);
                                    } else {
                                        bean = gson.fromJson(listArray.getJSONObject(i).toString(),MagicDeckBean.class);
                                    }
                                    // The player comes from each draft's "username" field and
                                    // overwrites whatever Gson set. A missing username gives an
                                    // empty string, not null.
                                    bean.setPlayer(listArray.getJSONObject(i).optString("username", ""));
                                    beanList.add(bean);
                                }
                                data.getDate().setDecks(beanList);
                            }
                            getCallback(DeckDataPresenter.this).onData(data);
                        } catch (Exception e) {
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private DataPresenter callback;

    public void loadSeries(String type) {
        // All the Observer-based loads below follow this pattern. The request runs on the io
        // scheduler, and onNext/onError run on the main thread, so the JSON parsing in onNext also
        // happens on the main thread.
        api.getDraftSeries(type, 926).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                // Unlike the other loads, this one forwards the throwable's own message rather
                // than a string resource, so the text shown depends on the exception raised.
                getCallback(DeckDataPresenter.this).onError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            // The Disposable is not kept in any load here, so a request cannot be cancelled from
            // this class. Ending it early is left to the bindToLifecycle() transformer.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // ResponseBody.string() reads the whole body and closes it, so it can be
                    // called only once per response.
                    String response = value.string().trim();
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(response);
                    // If "success" is absent, it counts as false. A boolean true and the string
                    // "true" both count as success.
                    boolean success = jsonObject.optBoolean("success", false);
                    if (success) {
                        // If "list" is missing or is not an array, this throws, and the caller
                        // gets parameter_error rather than an empty list.
                        JSONArray arr = jsonObject.getJSONArray("list");
                        // One list typed as SeriesBean serves every branch. Each *SeriesJson
                        // receives it through setList, so the subtype of the elements depends only
                        // on the branch taken.
                        ArrayList<SeriesBean> beans = new ArrayList<>();
                        // A null type throws here. The throw is inside the try, so it is reported
                        // as parameter_error.
                        if (type.equals("magic")) {
                            MagicSeriesBean bean;
                            for (int i = 0; i < arr.length(); i++) {
                                bean = gson.fromJson(arr.get(i).toString(), MagicSeriesBean.class);
                                beans.add(bean);
                            }
                            MagicSeriesJson mj = new MagicSeriesJson();
                            mj.setSuccess(true);
                            mj.setList(beans);
                            getCallback(DeckDataPresenter.this).onData(mj);
                        } else if (type.equals("hearthstone")) {
                            HearthStoneSeriesBean bean;
                            for (int i = 0; i < arr.length(); i++) {
                                bean = gson.fromJson(arr.get(i).toString(), HearthStoneSeriesBean.class);
                                beans.add(bean);
                            }
                            HearthStoneSeriesJson mj = new HearthStoneSeriesJson();
                            mj.setSuccess(true);
                            mj.setList(beans);
                            getCallback(DeckDataPresenter.this).onData(mj);
                        } else if (type.equals("sanguosha")) {
                            SgsSeriesBean bean;
                            for (int i = 0; i < arr.length(); i++) {
                                bean = gson.fromJson(arr.get(i).toString(), SgsSeriesBean.class);
                                beans.add(bean);
                            }
                            SgsSeriesJson mj = new SgsSeriesJson();
                            mj.setSuccess(true);
                            mj.setList(beans);
                            getCallback(DeckDataPresenter.this).onData(mj);
                        } else if (type.equals("hex")) {
                            HexSeriesBean bean;
                            for (int i = 0; i < arr.length(); i++) {
                                bean = gson.fromJson(arr.get(i).toString(), HexSeriesBean.class);
                                beans.add(bean);
                            }
                            HexSeriesJson mj = new HexSeriesJson();
                            mj.setSuccess(true);
                            mj.setList(beans);
                            getCallback(DeckDataPresenter.this).onData(mj);
                        } else if (type.equals("gwent")) {
                            GwentSeriesBean bean;
                            for (int i = 0; i < arr.length(); i++) {
                                bean = gson.fromJson(arr.get(i).toString(), GwentSeriesBean.class);
                                beans.add(bean);
                            }
                            GwentSeriesJson mj = new GwentSeriesJson();
                            mj.setSuccess(true);
                            mj.setList(beans);
                            getCallback(DeckDataPresenter.this).onData(mj);
                        }
                    } else {
                        // Only an absent "msg" falls back to network_error_2. A present msg, even
                        // an empty one, is passed on as it is.
                        getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                    }
                }catch (Exception e){
                    // Body read, JSON, Gson and type failures all end here with the same
                    // parameter_error text.
                    getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.parameter_error));
                }
            }
        });
    }

    /**
     * Loads the faction entries for a game. The key "factions" must hold an array of objects. For
     * "verse", the result is a VerseCardListJson. For any other value, including null, it is a
     * GwentCardListJson.
     */
    public void loadFactionCards(String faction) {
        api.getFactionList(faction, 926).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                // The throwable is dropped. Every transport failure shows the same network_error_2
                // text.
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String response = value.string().trim();
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.optBoolean("success");
                    if (success) {
                        List<CardBean> list = new ArrayList<>();
                        JSONArray arr = jsonObject.getJSONArray("factions");
                        // Only the exact string "verse" takes this branch. A null faction throws
                        // here and is reported as data_error.
                        if (faction.equals("verse")) {
                            JSONObject object;
                            for (int i = 0; i < arr.length(); i++) {
                                // An element that is not a JSON object throws. One bad element
                                // fails the whole response, and no partial list is delivered.
                                object = arr.getJSONObject(i);
                                VerseCardBean bean = new VerseCardBean();
                                // Ids are not read from the response. Every entry gets -1, in both
                                // branches.
                                bean.setId(-1);
                                // Missing name or image fields become empty strings, never null.
                                bean.setCname(object.optString("cname", ""));
                                bean.setEname(object.optString("ename", ""));
                                bean.setThumbnail(object.optString("img", ""));
                                list.add(bean);
                            }
                            VerseCardListJson vj = new VerseCardListJson();
                            vj.setSuccess(true);
                            vj.setList(list);
                            getCallback(DeckDataPresenter.this).onData(vj);
                        } else {
                            JSONObject object;
                            for (int i = 0; i < arr.length(); i++) {
                                object = arr.getJSONObject(i);
                                GwentCardBean bean = new GwentCardBean();
                                bean.setId(-1);
                                bean.setCname(object.optString("cname", ""));
                                bean.setEname(object.optString("ename", ""));
                                bean.setThumbnail(object.optString("img", ""));
                                list.add(bean);
                            }
                            GwentCardListJson mj = new GwentCardListJson();
                            mj.setSuccess(true);
                            mj.setList(list);
                            getCallback(DeckDataPresenter.this).onData(mj);
                        }

                    } else {
                        // A false or missing "success" and a parse failure both yield data_error,
                        // so the caller cannot tell them apart.
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                    }
                } catch (Exception e) {
                    getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                    e.printStackTrace();
                }
            }
        });

    }

    public ClickThrottle getHelper() {
        return helper;
    }

    /**
     * When type is 0, params is sent as "token". Any other type sends it as "ids". A null or empty
     * params leaves the key out, and only "version" is sent.
     */
    public void loadFollowList(String params, int type) {
        Map<String, Object> map = new HashMap<>();
        if (type == 0) {
            if (!TextUtils.isEmpty(params)){
                map.put("token", params);
            }
        } else {
            if (!TextUtils.isEmpty(params))
                map.put("ids", params);
        }
        // Every load here sends 926 as "version". Keep the methods in step if it changes.
        map.put("version", 926);
        api.getToolFollowList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String response = value.string().trim();
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.optBoolean("success");
                    if (success) {
                        // The body is parsed twice: with org.json only to read "success", then
                        // whole with Gson into FollowListJson.
                        FollowListJson dj = gson.fromJson(response, FollowListJson.class);
                        getCallback(DeckDataPresenter.this).onData(dj);
                    } else {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.get_data_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures here report network_error_2, the same text used for transport
                    // errors.
                    getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                }
            }
        });
    }

    /**
     * The caller's params map is modified: "version" is added to it. The map must be non-null and
     * mutable. A null or read-only map throws right here, before any request, and no callback is
     * made.
     */
    public void loadGameList(String gameType, Map<String,Object> params) {
        params.put("version", 926);
        api.getGameListItems(gameType, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String response = value.string().trim();
                    Gson gson = new Gson();
                    // The whole response must also parse as GameListBean. A Gson failure here
                    // skips the inner block and is reported as data_error by the outer catch.
                    GameListBean gameListBean = gson.fromJson(response, GameListBean.class);
                    // The inner catch covers building the result by hand from org.json. Its
                    // failures also report data_error.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.optBoolean("success",false);
                        if (success) {
                            // Each of "ad", "list", "feeds" and "recommendedGames" is optional. An
                            // absent key gives an empty list in the result. A key that is present
                            // but not an array throws, and the caller gets data_error.
                            JSONArray adArray = new JSONArray();
                            if (jsonObject.has("ad")){
                                adArray = jsonObject.getJSONArray("ad");
                            }
                            JSONArray listArray = new JSONArray();
                            if (jsonObject.has("list")){
                                listArray = jsonObject.getJSONArray("list");
                            }
                            JSONArray feedsArray = new JSONArray();
                            if (jsonObject.has("feeds")){
                                feedsArray = jsonObject.getJSONArray("feeds");
                            }
                            JSONArray recommendArray = new JSONArray();
                            if (jsonObject.has("recommendedGames")){
                                recommendArray = jsonObject.getJSONArray("recommendedGames");
                            }
                            AdBean adBean;
                            ArrayList<AdBean> adBeans = new ArrayList<>();
                            if (adArray.length() > 0){
                                adBean = new AdBean();
                                for (int i = 0; i < adArray.length(); i++){
                                    adBean = gson.fromJson(adArray.get(i).toString(),AdBean.class);
                                    adBeans.add(adBean);
                                }
                            }
                            GameDetailBean gameDetailBean;
                            ArrayList<GameDetailBean> gameDetailBeanList = new ArrayList<>();
                            if (listArray.length() > 0){
                                gameDetailBean = new GameDetailBean();
                                for (int i = 0; i < listArray.length(); i++){
                                    gameDetailBean = gson.fromJson(listArray.get(i).toString(),GameDetailBean.class);
                                    gameDetailBeanList.add(gameDetailBean);
                                }
                            }
                            RecommendedGamesBean bean;
                            ArrayList<RecommendedGamesBean> list = new ArrayList<>();
                            if (recommendArray.length() > 0){
                                bean = new RecommendedGamesBean();
                                for (int i = 0; i < recommendArray.length(); i++){
                                    bean = gson.fromJson(recommendArray.get(i).toString(),RecommendedGamesBean.class);
                                    list.add(bean);
                                }
                            }
                            JSONObject object;
                            UserBean userBean;
                            FeedBean feedBean;
                            FeedsBean feedsBean;
                            ArrayList<FeedsBean> feedsList = new ArrayList<>();
                            for (int i = 0; i < feedsArray.length(); i++){
                                // Each feed entry must be a JSON object with "user" and "feed"
                                // objects. Otherwise the cast or getJSONObject throws, and no
                                // feeds are delivered for the whole response.
                                object = (JSONObject) feedsArray.get(i);
                                userBean = new UserBean();
                                feedBean = new FeedBean();
                                feedsBean = new FeedsBean();
                                userBean = gson.fromJson(object.getJSONObject("user").toString(),UserBean.class);
                                feedBean = gson.fromJson(object.getJSONObject("feed").toString(),FeedBean.class);
                                feedsBean.setFeed(feedBean);
                                feedsBean.setUser(userBean);
                                feedsList.add(feedsBean);
                            }
                            GameListBean gl = new GameListBean();
                            gl.setSuccess(true);
                            gl.setAd(adBeans);
                            gl.setList(gameDetailBeanList);
                            gl.setRecommendedGames(list);
                            gl.setFeeds(feedsList);
                            getCallback(DeckDataPresenter.this).onData(gl);

                        } else {
                            getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg",getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                    }
                } catch (Exception e) {
                    getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads only the feed list, from the same kind of entries as loadGameList. As there, "version"
     * is added to the caller's params map, which must be non-null and mutable.
     */
    public void loadFeeds(String type,Map<String,Object> params){
        params.put("version", 926);
        api.getGameList(type, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String response = value.string().trim();
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.optBoolean("success", false);
                    if (success) {
                        JSONArray feedsArray = new JSONArray();
                        if (jsonObject.has("feeds")){
                            feedsArray = jsonObject.getJSONArray("feeds");
                        }
                        JSONObject object;
                        UserBean userBean;
                        FeedBean feedBean;
                        FeedsBean feedsBean;
                        ArrayList<FeedsBean> feedsList = new ArrayList<>();
                        for (int i = 0; i < feedsArray.length(); i++){
                            object = (JSONObject) feedsArray.get(i);
                            userBean = new UserBean();
                            feedBean = new FeedBean();
                            feedsBean = new FeedsBean();
                            userBean = gson.fromJson(object.getJSONObject("user").toString(),UserBean.class);
                            feedBean = gson.fromJson(object.getJSONObject("feed").toString(),FeedBean.class);
                            feedsBean.setFeed(feedBean);
                            feedsBean.setUser(userBean);
                            feedsList.add(feedsBean);
                        }
                        FeedsListBean flb = new FeedsListBean();
                        flb.setSuccess(true);
                        flb.setFeeds(feedsList);
                        getCallback(DeckDataPresenter.this).onData(flb);
                    } else {
                        getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg",getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                    }
                } catch (Exception e) {
                    getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the other loads, this one sets no schedulers here and sends no version. Threading and
     * lifecycle binding are left to RxTransformers.applyLifecycle. Results go to
     * handleConditionJsonResponse and failures to handleCopyFailure.
     */
    public void loadConditions(String type){
        api.getAllConditions(type).compose(RxTransformers.applyLifecycle(bindToLifecycle())).subscribe(bean -> handleConditionJsonResponse(bean), throwable -> handleDeckFailure(throwable));
    }

    /**
     * Loads one game's detail page. "version" is added to the caller's params map, which must be
     * non-null and mutable. The result is a single GameCardListBean holding the game, its info,
     * the optional user and point data, feeds and evaluates.
     */
    public void loadGameDetail(String id, Map<String,Object> params){
        params.put("version", 926);
        api.getGameInfo(id, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String response = value.string().trim();
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean success = jsonObject.optBoolean("success", false);
                        if (success) {
                            // If "game" or "gameInfo" is absent, an empty object "{}" is parsed
                            // instead. Gson then returns a bean with default field values, not
                            // null, so setGame and setGameInfo always receive an object.
                            JSONObject gameObject = new JSONObject();
                            if (jsonObject.has("game")){
                                gameObject = jsonObject.getJSONObject("game");
                            }
                            JSONObject gameInfoObject = new JSONObject();
                            if (jsonObject.has("gameInfo")){
                                gameInfoObject = jsonObject.getJSONObject("gameInfo");
                            }
                            JSONArray feedsArray = new JSONArray();
                            if (jsonObject.has("feeds")){
                                feedsArray = jsonObject.getJSONArray("feeds");
                            }
                            JSONArray evaluatesArray = new JSONArray();
                            if (jsonObject.has("evaluates")){
                                evaluatesArray = jsonObject.getJSONArray("evaluates");
                            }
                            JSONObject userObject = new JSONObject();
                            // guBean and pointBean stay null unless their keys are present. The
                            // has* flags below let the caller avoid reading them when absent.
                            GameUserBean guBean = null;
                            if (jsonObject.has("gameUser")){
                                userObject = jsonObject.getJSONObject("gameUser");
                                guBean = new GameUserBean();
                                guBean = gson.fromJson(userObject.toString(), GameUserBean.class);
                            }
                            JSONObject pointObject = new JSONObject();
                            UserPointBean pointBean = null;
                            if (jsonObject.has("userPoint")){
                                pointObject = jsonObject.getJSONObject("userPoint");
                                pointBean = new UserPointBean();
                                pointBean = gson.fromJson(pointObject.toString(), UserPointBean.class);
                            }
                            GameCardDetailBean gameBean = new GameCardDetailBean();
                            gameBean = gson.fromJson(gameObject.toString(), GameCardDetailBean.class);
                            GameInfoBean gameInfoBean = new GameInfoBean();
                            gameInfoBean = gson.fromJson(gameInfoObject.toString(), GameInfoBean.class);
                            GameCardListBean gameCardListBean = new GameCardListBean();
                            gameCardListBean.setSuccess(true);
                            gameCardListBean.setGame(gameBean);
                            gameCardListBean.setGameInfo(gameInfoBean);
                            // hasuser and haspoint mirror key presence exactly, so the flag is
                            // true only when the matching bean was parsed.
                            if (jsonObject.has("gameUser")){
                                gameCardListBean.setGameUser(guBean);
                                gameCardListBean.setHasuser(true);
                            }else {
                                gameCardListBean.setHasuser(false);
                            }
                            if (jsonObject.has("userPoint")){
                                gameCardListBean.setUserPoint(pointBean);
                                gameCardListBean.setHaspoint(true);
                            }else {
                                gameCardListBean.setHaspoint(false);
                            }
                            // haveFeeds tracks key presence, not contents. For example, "feeds":
                            // [] gives haveFeeds true with an empty feed list, while a missing key
                            // gives false with the same empty list.
                            if (jsonObject.has("feeds")){
                                gameCardListBean.setHaveFeeds(true);
                            }else {
                                gameCardListBean.setHaveFeeds(false);
                            }

                            JSONObject object;
                            UserBean userBean;
                            FeedBean feedBean;
                            FeedsBean feedsBean;
                            ArrayList<FeedsBean> feedsList = new ArrayList<>();
                            for (int i = 0; i < feedsArray.length(); i++){
                                object = (JSONObject) feedsArray.get(i);
                                userBean = new UserBean();
                                feedBean = new FeedBean();
                                feedsBean = new FeedsBean();
                                userBean = gson.fromJson(object.getJSONObject("user").toString(),UserBean.class);
                                feedBean = gson.fromJson(object.getJSONObject("feed").toString(),FeedBean.class);
                                feedsBean.setFeed(feedBean);
                                feedsBean.setUser(userBean);
                                feedsList.add(feedsBean);
                            }
                            gameCardListBean.setFeeds(feedsList);
                            GameEvaluateBean evaluateBean;
                            EvaluateUserBean evaluateUserBean;
                            EvaluateListBean evaluateListBean;
                            ArrayList<EvaluateListBean> evaluateList = new ArrayList<>();
                            for (int i = 0; i < evaluatesArray.length(); i++){
                                // Each evaluate entry must be an object with "gameEvaluate" and
                                // "evaluateUser" objects. A single malformed entry fails the whole
                                // detail response with data_error.
                                object = (JSONObject) evaluatesArray.get(i);
                                evaluateBean = new GameEvaluateBean();
                                evaluateUserBean = new EvaluateUserBean();
                                evaluateListBean = new EvaluateListBean();
                                evaluateBean = gson.fromJson(object.getJSONObject("gameEvaluate").toString(),GameEvaluateBean.class);
                                evaluateUserBean = gson.fromJson(object.getJSONObject("evaluateUser").toString(),EvaluateUserBean.class);
                                evaluateListBean.setEvaluateUser(evaluateUserBean);
                                evaluateListBean.setGameEvaluate(evaluateBean);
                                evaluateList.add(evaluateListBean);
                            }
                            gameCardListBean.setEvaluates(evaluateList);
                            gameCardListBean.setSuccess(true);
                            getCallback(DeckDataPresenter.this).onData(gameCardListBean);
                        } else {
                            getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg",getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                    }
                } catch (Exception e) {
                    getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success is handed to handleCopyDeckResponse. Failures go to the callback's onError with the
     * throwable's message, which can be null.
     */
    public void sendRequest(String gameType, int id,String token) {
        api.copyDeck(gameType,id, token).compose(RxTransformers.applyLifecycle(bindToLifecycle()))
                .subscribe(this::handleCopyDeckResponse, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
                    }
                });
    }

    public void copyDeck(String gameType, String token, String data) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("data", data);
        Observable<ResponseBody> observable;
        // gwent and verse go through createStandardDeck, and every other game type goes through
        // postStandardDeck. createDeck uses the same routing, so keep the two in step.
        if (gameType.equals("gwent")||gameType.equals("verse")){
            observable = api.createStandardDeck(gameType,params);
        }else {
            observable = api.postStandardDeck(gameType,params);
        }
        // The request runs on the io scheduler, and results are delivered on the Android main
        // thread, so callback methods may touch views. bindToLifecycle ties the subscription to
        // the presenter's lifecycle.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string().trim();
                            Logger.getInstance().error("card", response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optBoolean("success")){
                                Gson gson=new Gson();
                                // Only magic gets the returned deck parsed and flagged as copied.
                                // Other game types receive a plain COPY_DECK event without deck
                                // data.
                                if (gameType.equals("magic")){
                                    MagicDeckBean magicDeckBean=gson.fromJson(jsonObject.optString("deck"),MagicDeckBean.class);
                                    // Gson returns null for a missing or null "deck", which would
                                    // throw here. The catch below then reports COPY_DECK_ERR.
                                    magicDeckBean.setCopyDeck(true);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(magicDeckBean);
                                }else {
                                    HandleEvent event = new HandleEvent();
                                    event.setEventType(HandleEvent.EventType.COPY_DECK);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
                                }

                            }else {
                                // A response without success=true becomes a COPY_DECK_ERR event,
                                // not an onError call. Callers must listen for the event type.
                                HandleEvent event = new HandleEvent();
                                event.setEventType(HandleEvent.EventType.COPY_DECK_ERR);
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            HandleEvent event = new HandleEvent();
                            event.setEventType(HandleEvent.EventType.COPY_DECK_ERR);
                            DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures use the same COPY_DECK_ERR event as a rejected
                        // response, so callers cannot tell the two apart.
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.COPY_DECK_ERR);
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
                    }
                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Sends follow and unfollow changes in one batch. The outcome is reported only as a success or
     * failure event.
     */
    public void changeModules(String token, String modules, String unModules) {
        Map<String, Object> params = new HashMap<>();
        // token and modules are left out of the request when empty. unFollowModules is always
        // sent, as an empty string when there is nothing to unfollow.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        // The same version number is also sent by loadEvaluates and loadDeckDetail.
        params.put("version", 926);
        if (!TextUtils.isEmpty(modules)) {
            params.put("modules", modules);
        }
        if (!TextUtils.isEmpty(unModules)) {
            params.put("unFollowModules", unModules);
        } else {
            params.put("unFollowModules", "");
        }
        api.followToolBatch(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string().trim();
                            // A non-success response, an unparsable body and a network error all
                            // lead to USER_CHANGE_MODULE_FAI.
                            if (new JSONObject(response).optBoolean("success")) {
                                HandleEvent event = new HandleEvent();
                                event.setEventType(HandleEvent.EventType.USER_CHANGE_MODULE_SUCCESS);
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
                            } else {
                                HandleEvent event = new HandleEvent();
                                event.setEventType(HandleEvent.EventType.USER_CHANGE_MODULE_FAI);
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            HandleEvent event = new HandleEvent();
                            event.setEventType(HandleEvent.EventType.USER_CHANGE_MODULE_FAI);
                            DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.USER_CHANGE_MODULE_FAI);
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * params and headers are passed straight to postOAuthCode. A success delivers the whole
     * response parsed as a YiCodeBean.
     */
    public void loadYiCode(Map<String, Object> params, Map<String, Object> headers) {
        api.postOAuthCode(params, headers).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string().trim();
                            Log.i("1111111111112","onNext: "+response);
                            Gson gson = new Gson();
                            JSONObject json = new JSONObject(response);
                            // Success is decided by "code" equal to 200, not by a "success" flag.
                            // A missing or non-integer "code" throws and is reported as
                            // data_error.
                            if (json.getInt("code") == 200) {
                                YiCodeBean yiCodeBean = gson.fromJson(response, YiCodeBean.class);
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(yiCodeBean);
                            } else {
                                // The server's "msg" is shown when present. Otherwise the generic
                                // network error string is used.
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(json.optString("msg",DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.data_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("111111111123", "onResponse: --err--" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The result combines the page of evaluations with the current user's own evaluation, when the
     * server returns one.
     */
    public void loadEvaluates(Map<String, Object> data) {
        // Writes "version" into the caller's map, so the map passed in is changed and any existing
        // "version" is overwritten.
        data.put("version", 926);
        api.getEvaluateList("game", data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string().trim();
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optBoolean("success", false)) {
                                JSONArray list;
                                // A response without "list" yields an empty list rather than an
                                // error.
                                if (jsonObject.has("list")) {
                                    list = jsonObject.getJSONArray("list");
                                } else {
                                    list = new JSONArray();
                                }
                                MyEvaluateBean myEvaluateBean = new MyEvaluateBean();
                                JSONObject myEvaluate = null;
                                if (jsonObject.has("myEvaluate")) {
                                    myEvaluate = jsonObject.getJSONObject("myEvaluate");
                                    GameEvaluateBean gameEvaluateBean = new GameEvaluateBean();
                                    EvaluateUserBean evaluateUserBean = new EvaluateUserBean();
                                    if (myEvaluate.has("gameEvaluate")) {
                                        JSONObject gameEvaluate = myEvaluate.getJSONObject("gameEvaluate");
                                        gameEvaluateBean = gson.fromJson(gameEvaluate.toString(), GameEvaluateBean.class);
                                    }
                                    // "evaluateUser" is required whenever "myEvaluate" exists,
                                    // because getJSONObject throws and the whole response becomes
                                    // data_error. "gameEvaluate" is optional and falls back to an
                                    // empty bean.
                                    evaluateUserBean = gson.fromJson(myEvaluate.getJSONObject("evaluateUser").toString(), EvaluateUserBean.class);
                                    myEvaluateBean.setEvaluateUser(evaluateUserBean);
                                    myEvaluateBean.setGameEvaluate(gameEvaluateBean);
                                }

                                ArrayList<EvaluateListBean> listBeans = new ArrayList<>();
                                for (int i = 0; i < list.length(); i++) {
                                    // Each entry is cast to JSONObject. A non-object entry throws
                                    // ClassCastException, and an entry missing "gameEvaluate" or
                                    // "evaluateUser" throws JSONException. Either one fails the
                                    // whole list with data_error.
                                    JSONObject jsonObject1 = (JSONObject) list.get(i);
                                    EvaluateListBean listBean = new EvaluateListBean();
                                    GameEvaluateBean gameEvaluateBean = new GameEvaluateBean();
                                    EvaluateUserBean evaluateUserBean = new EvaluateUserBean();
                                    gameEvaluateBean = gson.fromJson(jsonObject1.getJSONObject("gameEvaluate").toString(), GameEvaluateBean.class);
                                    evaluateUserBean = gson.fromJson(jsonObject1.getJSONObject("evaluateUser").toString(), EvaluateUserBean.class);
                                    listBean.setEvaluateUser(evaluateUserBean);
                                    listBean.setGameEvaluate(gameEvaluateBean);
                                    listBeans.add(listBean);

                                }
                                GameEvaluaterAllListBean bean = new GameEvaluaterAllListBean();
                                bean.setSuccess(true);
                                bean.setList(listBeans);
                                // has reports whether "myEvaluate" came back at all. userHave
                                // additionally requires its "gameEvaluate", so has=true with
                                // userHave=false means a user entry without a game evaluation.
                                if (jsonObject.has("myEvaluate")) {
                                    bean.setMyEvaluate(myEvaluateBean);
                                    bean.setHas(true);
                                    // myEvaluate is non-null here because this branch uses the
                                    // same has("myEvaluate") test that assigned it above.
                                    if (myEvaluate.has("gameEvaluate")) {
                                        bean.setUserHave(true);
                                    } else {
                                        bean.setUserHave(false);
                                    }
                                } else {
                                    bean.setHas(false);
                                    bean.setUserHave(false);
                                }
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(bean);
                            } else {
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg",DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                            }
                        } catch (Exception e) {
                            DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The game type picks the endpoint. Results arrive as a HearthStoneCardListJson with success
     * set to true.
     */
    public void loadHearthStoneCards(String gameType, Map<String, Object> data) {
        api.getDeckCards(gameType,data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String response = responseBody.string().trim();
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("success", false)) {
                        JSONArray list;
                        // A missing "cards" array gives an empty list, not an error, so callers
                        // get success with no cards.
                        if (jsonObject.has("cards")) {
                            list = jsonObject.getJSONArray("cards");
                        } else {
                            list = new JSONArray();
                        }
                        List<CardBean> cardBeans = new ArrayList<>();
                        HearthStoneBean bean = null;
                        for (int i = 0; i < list.length(); i++) {
                            bean = gson.fromJson(list.get(i).toString(), HearthStoneBean.class);
                            // hero cards are left out of the list
                            if (bean == null || !bean.getClazz().equals(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.hero))) {
                                cardBeans.add(bean);
                            }
                        }
                        HearthStoneCardListJson hearthStoneCardListJson = new HearthStoneCardListJson();
                        hearthStoneCardListJson.setSuccess(true);
                        hearthStoneCardListJson.setList(cardBeans);
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(hearthStoneCardListJson);
                    } else {
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg",DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                    }
                } catch (Exception e) {
                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.data_error));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * saveData is sent as-is under "data" together with the token. On success the callback gets a
     * DeckBean carrying only the new id and image.
     */
    public void createDeck(String gameType, String token, String saveData) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("data", saveData);
        Observable<ResponseBody> observable;
        if (gameType.equals("gwent")||gameType.equals("verse")){
            observable = api.createStandardDeck(gameType,map);
        }else {
            observable = api.postStandardDeck(gameType,map);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string().trim();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optBoolean("success")) {
                                // optJSONObject returns null when "deck" is absent. The next line
                                // then throws, and the catch reports CREATE_DECK_ERROR.
                                JSONObject json = jsonObject.optJSONObject("deck");
                                DeckBean deckBean = new DeckBean();
                                // Only id and deckImg are taken from the returned deck. The rest
                                // of the DeckBean keeps its defaults.
                                deckBean.setId(json.optInt("id"));
                                deckBean.setDeckImg(json.optString("deckImg"));
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(deckBean);
                            } else {
                                // Failures of every kind are reported as a CREATE_DECK_ERROR event
                                // through onData, never through onError.
                                HandleEvent event = new HandleEvent();
                                event.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
                            }
                        } catch (Exception e) {
                            HandleEvent event = new HandleEvent();
                            event.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                            DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The result is delivered per game type: magic, hearthstone and sanguosha each build a
     * DeckDetailJson. A non-success response or any parse failure reports data_error, and a
     * transport failure reports network_error_2.
     */
    public void loadDeckDetail(int deckId, String token,String gameType) {
        api.getDraftDeck(gameType,deckId, token, 926).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string().trim();
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optBoolean("success")) {
                                CardCollectionBean cardCollectionBean = null;
                                // The collection is parsed only when "collected" is true. In that
                                // case "collection" is required, and getJSONObject throws if it is
                                // missing, which ends in data_error.
                                if (jsonObject.has("collected")) {
                                    if (jsonObject.optBoolean("collected")) {
                                        cardCollectionBean = gson.fromJson(jsonObject.getJSONObject("collection").toString(), CardCollectionBean.class);
                                    }
                                }
                                if (gameType.equals("magic")) {
                                    DeckDetailJson deckDetailJson = new DeckDetailJson();
                                    MagicDeckBean bean = gson.fromJson(jsonObject.getJSONObject("draft").toString(), MagicDeckBean.class);
                                    deckDetailJson.setBean(bean);
                                    // The remark is the localized grade label, a full-width colon,
                                    // the score, then the localized point suffix.
                                    bean.setRemark(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.this_grade) + "：" + bean.getScore() + DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.point));
                                    bean.setTags("[" + DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.wheel_catch_deck) + "]");
                                    bean.setPlayer(jsonObject.getJSONObject("draft").optString("username"));
                                    if (jsonObject.has("price")){
                                        // The price is passed through NumberUtil.roundDouble with
                                        // 1 as its second argument, then through its string form
                                        // into a Float. It is only set when "price" exists. A
                                        // non-numeric value makes getDouble throw, and the result
                                        // is data_error.
                                        bean.setPrice(Float.valueOf(String.valueOf(NumberUtil.roundDouble(jsonObject.getDouble("price"), 1))));
                                    }
                                    ArrayList<CardBean> cards = new ArrayList<>();
                                    if (jsonObject.has("cards")) {
                                        JSONObject cardJson = jsonObject.getJSONObject("cards");
                                        if (cardJson.has(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card))) {
                                            // The keys of the "cards" object are looked up by
                                            // localized string resources, so the response must use
                                            // the same text as R.string.master_card and
                                            // R.string.for_a_card in the device locale. Otherwise
                                            // both counts stay unset and the list stays empty.
                                            CardDeckHelper.parseCardsFromJson(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card), cardJson.getJSONObject(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card)), cards, gameType);
                                            // getTotalCards() is read right after the parse call
                                            // it belongs to. Keep each parse and its count read
                                            // paired and in this order, or the main and side
                                            // counts will be taken from the wrong parse.
                                            bean.setMainCount(CardDeckHelper.getTotalCards());
                                        }
                                        if (cardJson.has(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.for_a_card))) {
                                            CardDeckHelper.parseCardsFromJson(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.for_a_card), cardJson.getJSONObject(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.for_a_card)), cards, gameType);
                                            // Read only after the side section is parsed. Moving
                                            // this above the second parse call would give it the
                                            // main section's result.
                                            bean.setSubCount(CardDeckHelper.getTotalCards());
                                        }
                                    }

                                    if (cardCollectionBean != null) {
                                        bean.setCollection(cardCollectionBean);
                                        bean.setCollected(true);
                                    } else {
                                        bean.setCollected(false);
                                    }
                                    deckDetailJson.setCards(cards);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(deckDetailJson);
                                } else if (gameType.equals("hearthstone")) {
                                    DeckDetailJson deckDetailJson = new DeckDetailJson();
                                    HearthStoneDeckBean bean = gson.fromJson(jsonObject.getJSONObject("draft").toString(), HearthStoneDeckBean.class);
                                    bean.setRemark(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.this_grade) + "：" + bean.getScore() + DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.point));
                                    bean.setPlayer(bean.getUsername());
                                    bean.setTags("[" + DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.arena_deck) + "]");
                                    deckDetailJson.setBean(bean);
                                    ArrayList<CardBean> cards = new ArrayList<>();
                                    if (jsonObject.has("sortedCards")) {
                                        // count is local to this branch and starts at zero for
                                        // every call, unlike the helper totals used by the other
                                        // branches.
                                        int count = 0;
                                        JSONArray cardsJson = jsonObject.getJSONArray("sortedCards");
                                        int size = cardsJson.length();
                                        for (int i = 0; i < size; i++) {
                                            HearthStoneBean card = gson.fromJson(cardsJson.getJSONObject(i).getJSONObject("card").toString(), HearthStoneBean.class);
                                            // Cards with negative mana are dropped and not
                                            // counted. mainCount is the sum of the "size" fields
                                            // of the cards kept; for example, kept entries of size
                                            // 2, 2 and 1 give 5.
                                            if (card.getMana() >= 0) {
                                                card.setDeckSize(cardsJson.getJSONObject(i).getInt("size"));
                                                card.setPosTag(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card));
                                                count += card.getDeckSize();
                                                cards.add(card);
                                            }
                                        }
                                        // Set only when "sortedCards" is present, so without it
                                        // the bean keeps whatever mainCount Gson parsed.
                                        bean.setMainCount(count);
                                    }
                                    if (cardCollectionBean != null) {
                                        bean.setCollection(cardCollectionBean);
                                        bean.setCollected(true);
                                    } else {
                                        bean.setCollected(false);
                                    }
                                    deckDetailJson.setCards(cards);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(deckDetailJson);
                                } else if (gameType.equals("sanguosha")) {
                                    DeckDetailJson deckDetailJson = new DeckDetailJson();
                                    // Sanguosha reads its bean from "deck", while magic and
                                    // hearthstone read from "draft".
                                    SgsDeckBean bean = gson.fromJson(jsonObject.getJSONObject("deck").toString(), SgsDeckBean.class);
                                    deckDetailJson.setBean(bean);
                                    ArrayList<CardBean> cards = new ArrayList<>();
                                    if (jsonObject.has("cards")) {
                                        JSONObject cardJson = jsonObject.getJSONObject("cards");
                                        if (cardJson.has(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card))) {
                                            CardDeckHelper.parseCardsFromJson(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card), cardJson.getJSONObject(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.master_card)), cards, gameType);
                                            // Same pairing as the magic branch: each count is read
                                            // directly after its own parse call.
                                            bean.setMainCount(CardDeckHelper.getTotalCards());
                                        }
                                        if (cardJson.has(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.for_a_card))) {
                                            CardDeckHelper.parseCardsFromJson(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.for_a_card), cardJson.getJSONObject(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.for_a_card)), cards, gameType);
                                            bean.setSubCount(CardDeckHelper.getTotalCards());
                                        }
                                    }
                                    if (cardCollectionBean != null) {
                                        bean.setCollection(cardCollectionBean);
                                        bean.setCollected(true);
                                    } else {
                                        bean.setCollected(false);
                                    }
                                    deckDetailJson.setCards(cards);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(deckDetailJson);
                                } else if (gameType.equals("hex")) {

                                } else if (gameType.equals("gwent")) {

                                }
                            } else {
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            }

                        } catch (Exception e) {
                            DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Sends the share code together with the user token, and the game string selects the endpoint.
     * Every outcome reaches onData: a server refusal, unparseable JSON and a network error all
     * arrive as a CREATE_DECK_ERROR event, and success arrives as a DeckBean.
     */
    public void createDeckFromCode(String game, String uid, String deckCode) {
        Map<String, String> params = new HashMap<>();
        params.put("token", uid);
        params.put("code", deckCode);
        api.createDeck(game, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(createDeckObserver());
    }

    /**
     * Reply handling shared by createDeckFromCode and createDeckWithCards.
     */
    private Observer<ResponseBody> createDeckObserver() {
        return new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBody body) {
                        try {
                            // body.string() reads the whole body and closes it, so the body can be
                            // consumed only once in this handler.
                            String responseStr = body.string().trim();
                            Logger.getInstance().error("deck",responseStr+"");
                            JSONObject jsonObject = new JSONObject(responseStr);
                            // optBoolean returns false when "success" is missing or is not a
                            // boolean, so such replies take the error branch.
                            if(jsonObject.optBoolean("success")){
                                // If "success" is true but "deck" is absent, deckJson is null and
                                // the next line throws. The catch block then turns that into
                                // CREATE_DECK_ERROR.
                                JSONObject deckJson = jsonObject.optJSONObject("deck");
                                DeckBean deck = new DeckBean();
                                // optInt returns 0 when "id" is missing or not numeric, so a
                                // DeckBean with id 0 can reach the view.
                                deck.setId(deckJson.optInt("id"));
                                getCallback(DeckDataPresenter.this).onData(deck);
                            }else{
                                HandleEvent handleEvent = new HandleEvent();
                                handleEvent.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                                getCallback(DeckDataPresenter.this).onData(handleEvent);
                            }
                        }catch (Exception e){
                            HandleEvent handleEvent = new HandleEvent();
                            handleEvent.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                            getCallback(DeckDataPresenter.this).onData(handleEvent);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        HandleEvent handleEvent = new HandleEvent();
                        handleEvent.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                        getCallback(DeckDataPresenter.this).onData(handleEvent);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                };
    }

    /**
     * Gson maps the reply straight into HearthStoneDraftCardsBean, and there is no success check
     * here. Both a network failure and a conversion failure surface in onError as the
     * network_error_2 message.
     */
    public void loadDraftCards(String game) {
        api.getHearthstoneDraftCards(game, 926)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<HearthStoneDraftCardsBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull HearthStoneDraftCardsBean hearthStoneDraftCardsBean) {
                        getCallback(DeckDataPresenter.this).onData(hearthStoneDraftCardsBean);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uses the same parameters and the same reply handling as createDeckFromCode, but sends them
     * through createDeckWithStrings instead of createDeck.
     */
    public void createDeckByToken(String game, String uid, String deckCode) {
        Map<String, String> params = new HashMap<>();
        params.put("token", uid);
        params.put("code", deckCode);
        api.createDeckWithStrings(game, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBody body) {
                        try {
                            String responseStr = body.string().trim();
                            Logger.getInstance().error("deck",""+responseStr);
                            JSONObject jsonObject = new JSONObject(responseStr);
                            if(jsonObject.optBoolean("success")){
                                JSONObject deckJson = jsonObject.optJSONObject("deck");
                                DeckBean deck = new DeckBean();
                                deck.setId(deckJson.optInt("id"));
                                getCallback(DeckDataPresenter.this).onData(deck);
                            }else{
                                HandleEvent handleEvent = new HandleEvent();
                                handleEvent.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                                getCallback(DeckDataPresenter.this).onData(handleEvent);
                            }
                        }catch (Exception e){
                            HandleEvent handleEvent = new HandleEvent();
                            handleEvent.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                            getCallback(DeckDataPresenter.this).onData(handleEvent);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        HandleEvent handleEvent = new HandleEvent();
                        handleEvent.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                        getCallback(DeckDataPresenter.this).onData(handleEvent);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * On success the view receives a HearthStoneCardListJson with success set to true. A server
     * refusal reports the server's "msg", falling back to network_error_2. Any parsing exception
     * reports data_error.
     */
    public void loadHearthStoneHeroes() {
        api.getHearthstoneDraftHero(926)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBody body) {
                        try {
                            String responseStr = body.string().trim();
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(responseStr);
                            if (jsonObject.optBoolean("success", false)) {
                                JSONArray jsonList;
                                // The key is read exactly as spelled, "heros". If the key is
                                // missing, the view gets an empty list rather than an error.
                                if (jsonObject.has("heros"))
                                    jsonList = jsonObject.getJSONArray("heros");
                                else jsonList = new JSONArray();
                                List<CardBean> cardList = new ArrayList<>();
                                for (int i = 0; i < jsonList.length(); i++) {
                                    // Each element is turned back into text and run through Gson.
                                    // One element that cannot be mapped into HearthStoneBean
                                    // therefore sends the whole reply down the data_error path.
                                    cardList.add(gson.fromJson(jsonList.get(i).toString(), HearthStoneBean.class));
                                }
                                HearthStoneCardListJson cardListBean = new HearthStoneCardListJson();
                                cardListBean.setSuccess(true);
                                cardListBean.setList(cardList);
                                getCallback(DeckDataPresenter.this).onData(cardListBean);
                            } else {
                                getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                            }
                        } catch (Exception e) {
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));

                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * gwent and verse are posted through createStandardDeck, and every other game through
     * postStandardDeck. The reply is then parsed into the deck bean type for that game.
     */
    public void loadDeckDetail(String game, String uid, String deckData) {
        Map<String, String> params = new HashMap<>();
        params.put("token", uid);
        params.put("data", deckData);
        Observable<ResponseBody> observable;
        // A null game throws here, before any request is made.
        if (game.equals("gwent") || game.equals("verse")) {
            observable = api.createStandardDeck(game, params);
        } else {
            observable = api.postStandardDeck(game, params);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBody body) {
                        try {
                            String responseStr = body.string().trim();
                            JSONObject jsonObject = new JSONObject(responseStr);
                            if (jsonObject.optBoolean("success")) {
                                // Only magic, verse, hearthstone and gwent are turned into deck
                                // beans. Any other game gets CREATE_DECK_ERROR even when the
                                // server reports success. When "deck" is absent, the view receives
                                // an empty bean of the game's type.
                                if (game.equals("magic")) {
                                    MagicDeckBean magicDeckBean = new MagicDeckBean();
                                    if (jsonObject.has("deck")) {
                                        magicDeckBean = new Gson().fromJson(jsonObject.getJSONObject("deck").toString(), MagicDeckBean.class);
                                    }
                                    getCallback(DeckDataPresenter.this).onData(magicDeckBean);
                                } else if (game.equals("verse")) {
                                    VerseDeckBean magicDeckBean = new VerseDeckBean();
                                    if (jsonObject.has("deck")) {
                                        magicDeckBean = new Gson().fromJson(jsonObject.getJSONObject("deck").toString(), VerseDeckBean.class);
                                    }
                                    getCallback(DeckDataPresenter.this).onData(magicDeckBean);
                                } else if (game.equals("hearthstone")) {
                                    HearthStoneDeckBean hearthStoneBean = new HearthStoneDeckBean();
                                    if (jsonObject.has("deck")) {
                                        hearthStoneBean = new Gson().fromJson(jsonObject.getJSONObject("deck").toString(), HearthStoneDeckBean.class);
                                    }
                                    getCallback(DeckDataPresenter.this).onData(hearthStoneBean);
                                } else if (game.equals("gwent")) {
                                    GwentDeckBean gwentDeckBean = new GwentDeckBean();
                                    if (jsonObject.has("deck")) {
                                        gwentDeckBean = new Gson().fromJson(jsonObject.getJSONObject("deck").toString(), GwentDeckBean.class);
                                    }
                                    getCallback(DeckDataPresenter.this).onData(gwentDeckBean);
                                } else {
                                    HandleEvent handleEvent = new HandleEvent();
                                    handleEvent.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                                    getCallback(DeckDataPresenter.this).onData(handleEvent);
                                }
                            } else {
                                HandleEvent handleEvent = new HandleEvent();
                                handleEvent.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                                getCallback(DeckDataPresenter.this).onData(handleEvent);
                            }
                        } catch (Exception e) {
                            HandleEvent handleEvent = new HandleEvent();
                            handleEvent.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                            getCallback(DeckDataPresenter.this).onData(handleEvent);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        HandleEvent handleEvent = new HandleEvent();
                        handleEvent.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                        getCallback(DeckDataPresenter.this).onData(handleEvent);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * "version" is written into the caller's own map, so the caller sees the extra key afterwards,
     * and an unmodifiable map would throw here. zip waits for both requests. If either one fails,
     * the combined stream fails and handleDeckLikeFailure receives that error.
     */
    public void searchDecks(String game, Map<String, Object> params) {
        params.put("version", 926);
        Observable.zip(api.searchOpenDecks(game, params),
                api.getHundredAllPertain(),
                (DeckSearchListJson searchListJson, DeckConditionBean conditionBean) -> {
                    if (searchListJson == null && conditionBean == null) {
                        return null;
                    } else {
                        // The condition list is attached to the search result only when it has
                        // entries. Otherwise the search result is returned without it.
                        if (conditionBean != null && !EmptyUtils.isEmpty(conditionBean.getData())) {
                            searchListJson.setPertainList((ArrayList) conditionBean.getData());
                            return searchListJson;
                        } else if (searchListJson != null) {
                            return searchListJson;
                        } else {
                            DeckSearchListJson deckSearchListJson = new DeckSearchListJson();
                            deckSearchListJson.setPertainList((ArrayList) conditionBean.getData());
                            return null;
                        }
                    }

                })
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(deckSearchListJson ->
                                handleDeckSearchResponse(deckSearchListJson),
                        e -> handleDeckFailure(e));
    }

    /**
     * Parses synchronously on whatever thread calls it and reports through the view field. On
     * success the "list" array must be present, because getJSONArray throws if it is missing and
     * that ends in parameter_error. A game outside the five handled here produces no callback at
     * all.
     */
    public void parseCardList(ResponseBody body, String game) {
        try {
            String responseStr = body.string().trim();
            Logger.getInstance().error("card",responseStr+"");
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(responseStr);
            if (jsonObject.optBoolean("success", false)) {
                // Unlike the hero and land loads, a missing key here is treated as an error, not
                // as an empty list.
                JSONArray jsonList = jsonObject.getJSONArray("list");
                List<CardBean> cardList = new ArrayList<>();
                if (game.equals("magic")) {
                    for (int i = 0; i < jsonList.length(); i++) {
                        cardList.add(gson.fromJson(jsonList.get(i).toString(), MagicCardBean.class));
                    }
                    MagicCardListJson cardListBean = new MagicCardListJson();
                    cardListBean.setSuccess(true);
                    cardListBean.setList(cardList);
                    view.onData(cardListBean);
                } else if (game.equals("hearthstone")) {
                    for (int i = 0; i < jsonList.length(); i++) {
                        cardList.add(gson.fromJson(jsonList.get(i).toString(), HearthStoneBean.class));
                    }
                    HearthStoneCardListJson cardListBean = new HearthStoneCardListJson();
                    cardListBean.setSuccess(true);
                    cardListBean.setList(cardList);
                    view.onData(cardListBean);
                }else if (game.equals("sanguosha")) {
                    for (int i = 0; i < jsonList.length(); i++) {
                        cardList.add(gson.fromJson(jsonList.get(i).toString(), SgsCardBean.class));
                    }
                    SgsCardListJson cardListBean = new SgsCardListJson();
                    cardListBean.setSuccess(true);
                    cardListBean.setList(cardList);
                    view.onData(cardListBean);
                } else if (game.equals("hex")) {
                    for (int i = 0; i < jsonList.length(); i++) {
                        cardList.add(gson.fromJson(jsonList.get(i).toString(), HexCardBean.class));
                    }
                    HexCardListJson cardListBean = new HexCardListJson();
                    cardListBean.setSuccess(true);
                    cardListBean.setList(cardList);
                    view.onData(cardListBean);
                } else if (game.equals("gwent")) {
                    for (int i = 0; i < jsonList.length(); i++) {
                        cardList.add(gson.fromJson(jsonList.get(i).toString(), GwentCardBean.class));
                    }
                    GwentCardListJson cardListBean = new GwentCardListJson();
                    cardListBean.setSuccess(true);
                    cardListBean.setList(cardList);
                    view.onData(cardListBean);
                }

            } else {
                // A refusal reports the server's "msg" when it is present, and network_error_2
                // otherwise.
                view.onError(jsonObject.optString("msg", context.getString(R.string.network_error_2)));
            }
        } catch (Exception e) {
            view.onError(context.getString(R.string.parameter_error));
            e.printStackTrace();
        }
    }

    /**
     * data is sent as "faction" and identity as "leader". Besides the id, the reply supplies
     * deckImg, which becomes an empty string when it is absent.
     */
    public void createDeckWithLeader(String game, String uid, String data, String identity, String deckImage) {
        Map<String, String> params = new HashMap<>();
        params.put("token", uid);
        params.put("faction", data);
        params.put("leader", identity);
        api.createStandardDeck(game, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBody body) {
                        try {
                            String responseStr = body.string().trim();
                            JSONObject jsonObject = new JSONObject(responseStr);
                            if (jsonObject.optBoolean("success")) {
                                JSONObject deckJson = jsonObject.optJSONObject("deck");
                                DeckBean deck = new DeckBean();
                                deck.setId(deckJson.optInt("id"));
                                deck.setDeckImg(deckJson.optString("deckImg"));
                                getCallback(DeckDataPresenter.this).onData(deck);
                            } else {
                                HandleEvent handleEvent = new HandleEvent();
                                handleEvent.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                                getCallback(DeckDataPresenter.this).onData(handleEvent);
                            }
                        } catch (Exception e) {
                            HandleEvent handleEvent = new HandleEvent();
                            handleEvent.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                            getCallback(DeckDataPresenter.this).onData(handleEvent);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        HandleEvent handleEvent = new HandleEvent();
                        handleEvent.setEventType(HandleEvent.EventType.CREATE_DECK_ERROR);
                        getCallback(DeckDataPresenter.this).onData(handleEvent);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A null bean and a bean whose isSuccess is false both produce data_error, so the view only
     * ever receives successful condition beans.
     */
    public void loadDeckConditions() {
        api.getHundredAllPertain()
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<DeckConditionBean>() {
                    @Override
                    public void accept(DeckConditionBean deckConditionBean) throws Exception {
                        if (deckConditionBean!=null&&deckConditionBean.isSuccess()){
                            getCallback(DeckDataPresenter.this).onData(deckConditionBean);
                        }else {
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                    }
                });
    }

    /**
     * Returns before building any request or calling back when uid is empty, so the view gets no
     * response in that case.
     */
    public void collectCard(String game, int cardId, String uid, String remark, String tags) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        params.put("token", uid);
        // tags and remark are left out entirely when they are empty, so the server never receives
        // those keys with blank values.
        if (!TextUtils.isEmpty(tags)) {
            params.put("tags", tags);
        }
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }
        params.put("clazz", game);
        params.put("card", cardId);
        api.postCardCollection(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<CardCollectionJson>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull CardCollectionJson cardCollectionJson) {
                        if (cardCollectionJson.isSuccess()) {
                            // The result is marked with type 1 before it reaches the view.
                            cardCollectionJson.setType(1);
                            getCallback(DeckDataPresenter.this).onData(cardCollectionJson);
                            // The RxBus broadcast goes out only on success and only after the
                            // direct callback. Other subscribers to CARD_COLLECT_CHANGE learn of
                            // the change without holding a reference to this presenter.
                            HandleEvent event = new HandleEvent();
                            event.setEventType(HandleEvent.EventType.CARD_COLLECT_CHANGE);
                            EventBus.getInstance().post(event);
                        } else {
                            // The server's message is passed through unchanged, so it may be null
                            // if the reply carries none.
                            getCallback(DeckDataPresenter.this).onError(cardCollectionJson.getMsg());
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * type is always sent as "1", and deckName travels under the "format" key. Reply handling
     * matches createDeckFromCode.
     */
    public void createDeckWithCards(String game, String uid, String deckData, String deckName) {
        Map<String, String> params = new HashMap<>();
        params.put("token", uid);
        params.put("cards", deckData);
        params.put("type", "1");
        params.put("format", deckName);
        api.createDeckForm(game, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(createDeckObserver());
    }

    /**
     * A missing "lands" key gives an empty list. Only magic produces data; for any other game a
     * successful reply calls back nothing. A server refusal reports "msg", falling back to
     * network_error_2, and parsing exceptions report data_error.
     */
    public void loadLandCards(String game) {
        api.getDraftLands(game, 926)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBody body) {
                        try {
                            String responseStr = body.string().trim();
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(responseStr);
                            if (jsonObject.optBoolean("success", false)) {
                                JSONArray jsonList;
                                if (jsonObject.has("lands"))
                                    jsonList = jsonObject.getJSONArray("lands");
                                else jsonList = new JSONArray();
                                List<CardBean> cardList = new ArrayList<>();
                                if (game.equals("magic")) {
                                    for (int i = 0; i < jsonList.length(); i++) {
                                        MagicCardBean bean = gson.fromJson(jsonList.get(i).toString(), MagicCardBean.class);
                                        // Every land bean gets deck size 20 and the for_a_card
                                        // position tag before the list is delivered. The tag is
                                        // read from the presenter's context on each iteration.
                                        bean.setDeckSize(20);
                                        bean.setPosTag(getContext(DeckDataPresenter.this).getString(R.string.for_a_card));
                                        cardList.add(bean);
                                    }
                                    MagicCardListJson cardListBean = new MagicCardListJson();
                                    cardListBean.setSuccess(true);
                                    cardListBean.setList(cardList);
                                    getCallback(DeckDataPresenter.this).onData(cardListBean);
                                }
                            } else {
                                getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                            }
                        } catch (Exception e) {
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The card ids and feature card are passed as given. Failures forward e.getMessage(), which is
     * null for exceptions created without a message.
     */
    public void validateDeck(String game, String token, String cardIds, String featureCard) {
        api.likeOrHateDeck(game, token, cardIds, featureCard)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(deckLikeOrHateBean -> handleDeckLikeResponse(deckLikeOrHateBean),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                getCallback(DeckDataPresenter.this).onError(e.getMessage());
                            }
                        });
    }

    /**
     * params reach createDeckWithParams unchanged. Failures forward e.getMessage(), which can be
     * null.
     */
    public void loadCardData(String game, Map<String, Object> params) {
        api.createDeckWithParams(game, params)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(body -> handleNewDeckResponse(body),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                getCallback(DeckDataPresenter.this).onError(e.getMessage());
                            }
                        });
    }

    public void loadFactionList(String game) {
        // Work runs on the IO scheduler and results come back on the main thread, so callbacks may
        // touch views. bindToLifecycle ends the stream when the bound lifecycle ends, and then no
        // callback fires at all.
        api.getDeckFactionList(game)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<LohFactionListJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LohFactionListJson json) {
                        getCallback(DeckDataPresenter.this).onData(json);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure lands here and is shown as the generic network message,
                        // including a body the converter cannot map to LohFactionListJson.
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));


                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Posts to a path the caller chooses. The caller's map is changed in place, so it must be
     * mutable; with an immutable map, put throws before any request is sent.
     */
    public void likeGameCenter(String path, Map<String, Object> param) {
        // Every request built from this map carries version 926, and any "version" key the caller
        // set is overwritten.
        param.put("version", 926);
        api.getGameEvaluate(path, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String result = body.string().trim();
                            Gson gson = new Gson();
                            JSONObject json = new JSONObject(result);
                            // A missing or non-boolean "success" counts as failure.
                            boolean success = json.optBoolean("success", false);
                            if (success) {
                                HandleEvent event = new HandleEvent();
                                event.setEventType(HandleEvent.EventType.GAME_CENTER_LIKE);
                                getCallback(DeckDataPresenter.this).onData(event);
                            } else {
                                // Shows the server's "msg" when there is one, otherwise the
                                // generic network message.
                                String msg = json.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                                getCallback(DeckDataPresenter.this).onError(msg);
                            }
                        } catch (Exception e) {
                            // Reached when the body cannot be read or is not a JSON object, so the
                            // user sees data_error, not a network error.
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends deleteCollectedCard for one card. With an empty or null token it returns at once, and
     * neither a callback nor an event fires.
     */
    public void collectCard(String game, int cardId, String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        api.deleteCollectedCard(game, cardId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String result = body.string().trim();
                            Gson gson = new Gson();
                            CardCollectionJson json = gson.fromJson(result, CardCollectionJson.class);
                            // Before it reaches the caller, the reply gets a collection holding
                            // only the given card id, and its type is set to 2. These come from
                            // the arguments, not from the server.
                            CardCollectionBean collection = new CardCollectionBean();
                            collection.setCard(cardId);
                            json.setCollection(collection);
                            json.setType(2);
                            if (json != null) {
                                if (json.isSuccess()) {
                                    getCallback(DeckDataPresenter.this).onData(json);
                                    // This runs only on success. Besides the direct callback, a
                                    // CARD_COLLECT_CHANGE event goes to the shared EventBus, so
                                    // listeners outside this presenter learn of the change.
                                    HandleEvent event = new HandleEvent();
                                    event.setEventType(HandleEvent.EventType.CARD_COLLECT_CHANGE);
                                    EventBus.getInstance().post(event);
                                } else {
                                    getCallback(DeckDataPresenter.this).onError(json.getMsg());
                                }
                            } else {
                                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.parameter_error));
                            }
                        } catch (Exception e) {
                            // Any read or parse failure is reported as parameter_error.
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.parameter_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passes the raw exception message, which can be null.
                        getCallback(DeckDataPresenter.this).onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only game and letter vary. The 1 and the 926 go out unchanged on every call.
     */
    public void loadSkillList(String game, String letter) {
        api.getSkillList(game, letter, 1, 926)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<LohSkillListJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LohSkillListJsonBean json) {
                        getCallback(DeckDataPresenter.this).onData(json);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * As in likeGameCenter, the caller's map gets version 926 in place and must be mutable.
     */
    public void followAndSubscribe(String path, Map<String, Object> param) {
        param.put("version", 926);
        api.postGame(path, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String result = body.string().trim();
                            Gson gson = new Gson();
                            JSONObject json;
                            // The inner catch covers JSON parsing and the callbacks, and the outer
                            // one covers reading the body. Both report data_error, so the caller
                            // cannot tell them apart.
                            try {
                                json = new JSONObject(result);
                                boolean success = json.optBoolean("success", false);
                                if (success) {
                                    HandleEvent event = new HandleEvent();
                                    event.setEventType(HandleEvent.EventType.GAEMW_FOLLOW_AND_SUB);
                                    getCallback(DeckDataPresenter.this).onData(event);
                                } else {
                                    String msg = json.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                                    getCallback(DeckDataPresenter.this).onError(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            }
                        } catch (Exception e) {
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * game must not be null. "lor" is the only game sent through deleteDecksByToken, and every
     * other game uses deleteDecks. ids goes out as one string.
     */
    public void deleteDecks(String game, String token, String ids) {
        Observable<ResponseBody> r;
        if (game.equals("lor")) {
            r = api.deleteDecksByToken(game, token, ids);
        } else {
            r = api.deleteDecks(game, ids, token);
        }
        r.compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(body -> handleDeleteDecksResponse(body), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.DELETE_DECKS_FAILEd);
                        getCallback(DeckDataPresenter.this).onData(event);
                    }
                });
    }

    /**
     * This is the same condition request that loadCombinedCondition zips with the deck search.
     */
    public void loadDeckCondition(String game) {
        api.getAllConditions(game)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(bean -> handleConditionJsonResponse(bean),
                        e -> handleDeckFailure(e)
                );
    }

    /**
     * Calls createDraft with the caller's params.
     */
    public void loadDraftList(String game, Map<String, Object> param) {
        api.createDraft(game, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<DraftBeanJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DraftBeanJson json) {
                        getCallback(DeckDataPresenter.this).onData(json);
                    }

                    // A failure becomes an unsuccessful DraftBeanJson carrying the get_error
                    // message and is sent through onData. Callers must branch on isSuccess,
                    // because onError is never called here.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        DraftBeanJson json = new DraftBeanJson();
                        json.setSuccess(false);
                        json.setMsg(getContext(DeckDataPresenter.this).getString(R.string.get_error));
                        getCallback(DeckDataPresenter.this).onData(json);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * deckId goes out as a string, followed by 926.
     */
    public void uncollectDeck(String game, String token, String deckId) {
        api.deleteDeckCollection(game, deckId, token, 926)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(uncollectDeckObserver());
    }

    /**
     * Reply handling shared by uncollectDeck and removeDeckFromCollection.
     */
    private Observer<ResponseBody> uncollectDeckObserver() {
        return new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String result = body.string().trim();
                            JSONObject json = new JSONObject(result);
                            // optBoolean without a default still gives false for a missing key.
                            // Every failure shows data_error, and the server's msg is never passed
                            // on.
                            boolean success = json.optBoolean("success");
                            if (success) {
                                HandleEvent event = new HandleEvent();
                                event.setEventType(HandleEvent.EventType.UNCOLLECTED_DECK);
                                getCallback(DeckDataPresenter.this).onData(event);
                            } else {
                                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            }

                        } catch (Exception e) {
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                };
    }

    /**
     * The caller's map gets version 926 in place. zip emits once both calls have answered. If
     * either fails, only handleDeckFailure runs, so a failed condition request also hides the
     * deck list.
     */
    public void loadCombinedCondition(String game, Map<String, Object> params) {
        params.put("version", 926);
        // Attaches the region list of the search conditions to the deck search result.
        Observable.zip(api.searchOpenDecks(game, params),
                api.getAllConditions(game),
                (deckList, condition) -> {
                    if (deckList != null) {
                        // The region list is copied only when the condition, its data and a
                        // non-empty region list are all present. Otherwise the deck list passes
                        // through unchanged.
                        if (condition != null && !EmptyUtils.isNull(condition.getData())
                                && !EmptyUtils.isEmptyList(condition.getData().getRegion())) {
                            deckList.setRegionList((ArrayList) condition.getData().getRegion());
                        }
                        return deckList;
                    } else {
                        return null;
                    }
                })
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(json -> handleDeckSearchResponse(json),
                        e -> handleDeckFailure(e));
    }

    /**
     * Every file is labelled image/png, whatever its real format. Form fields are numbered from 1,
     * so three files go out as pic1, pic2 and pic3. An empty list still sends a request, just with
     * no parts.
     */
    public void uploadImages(List<File> list) {
        List<MultipartBody.Part> parts = new ArrayList<>(list.size());
        // Form fields are named pic1, pic2, ...
        for (int i = 0; i < list.size(); i++) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), list.get(i));
            parts.add(MultipartBody.Part.createFormData("pic" + (i + 1), list.get(i).getName(), requestBody));
        }
        api.uploadGwentCardAssistant(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String result = body.string().trim();
                            Gson gson = new Gson();
                            JSONObject json = new JSONObject();
                            List<CardBean> cards = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(result);
                            boolean success = jsonObject.optBoolean("success", false);
                            if (success) {
                                // A successful reply without a "cards" array throws here and is
                                // reported as data_error.
                                JSONArray results = jsonObject.getJSONArray("cards");
                                for (int i = 0; i < results.length(); i++) {
                                    // Each entry is parsed as GwentCardBean and stored in a list
                                    // typed CardBean.
                                    cards.add(gson.fromJson(results.get(i).toString(), GwentCardBean.class));
                                }
                                GwentCardListJson gwentCardListJson = new GwentCardListJson();
                                gwentCardListJson.setSuccess(true);
                                gwentCardListJson.setList(cards);
                                gwentCardListJson.setTotal(jsonObject.optInt("total", 0));
                                getCallback(DeckDataPresenter.this).onData(gwentCardListJson);
                            } else {
                                String msg = jsonObject.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                                getCallback(DeckDataPresenter.this).onError(msg);
                            }
                        } catch (Exception e) {
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The token and deck id go out as form parameters.
     */
    public void loadCollection(String game, String token, int deckId) {
        Map<String, Object> param = new HashMap<>();
        param.put("token", token);
        param.put("deck", deckId);
        api.postDeckCollection(game, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(ResponseBody body) {
                                   try {
                                       String result = body.string().trim();
                                       JSONObject json = new JSONObject(result);
                                       Gson gson = new Gson();
                                       boolean success = json.optBoolean("success");
                                       if (success) {
                                           // A successful reply without a "collection" object
                                           // throws and is reported as data_error.
                                           CardCollectionBean collectionBean = gson.fromJson(json.getJSONObject("collection").toString(), CardCollectionBean.class);
                                           getCallback(DeckDataPresenter.this).onData(collectionBean);
                                       } else {
                                           // An unsuccessful reply shows data_error; the server's
                                           // msg is not used.
                                           getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                                       }

                                   } catch (Exception e) {
                                       getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                                       e.printStackTrace();
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                               }

                               @Override
                               public void onComplete() {

                               }
                           }
                );
    }

    public void loadRankList(String game, Map<String, Object> param) {
        api.getCardPriceRank(game, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        String result = null;
                        try {
                            result = body.string().trim();
                            Gson gson = new Gson();
                            JSONObject json = new JSONObject(result);
                            boolean success = json.optBoolean("success", false);
                            if (success) {
                                JSONArray results;
                                // A missing rankList is treated as an empty array, so a successful
                                // reply with no entries still builds an empty list.
                                if (json.has("rankList")) {
                                    results = json.getJSONArray("rankList");
                                } else {
                                    results = new JSONArray();
                                }
                                List<CardBean> cards = new ArrayList<>();
                                MagicCardListJson magicCardListJson;
                                // In this branch the entries are parsed as MagcialPriceBean, and
                                // total falls back to 0 when absent.
                                if (game.equals("magic")) {
                                    for (int i = 0; i < results.length(); i++) {
                                        cards.add(gson.fromJson(results.get(i).toString(), MagcialPriceBean.class));
                                    }
                                    magicCardListJson = new MagicCardListJson();
                                    magicCardListJson.setSuccess(true);
                                    magicCardListJson.setList(cards);
                                    magicCardListJson.setTotal(json.optInt("total", 0));
                                    getCallback(DeckDataPresenter.this).onData(magicCardListJson);
                                }
                            } else {
                                String msg = json.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                                getCallback(DeckDataPresenter.this).onError(msg);
                            }
                        } catch (Exception e) {
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The same version goes into the request and into handleDeckOpenResponse, so the handler sees
     * the value the server got.
     */
    public void loadCardSearch(String game, String deckString, String lan, int version) {
        api.openDeck(game, deckString, lan, version)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(body -> handleDeckOpenResponse(version, body), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Passes the raw exception message, which can be null.
                        getCallback(DeckDataPresenter.this).onError(e.getMessage());

                    }
                });
    }

    /**
     * Sends the same UNCOLLECTED_DECK event as uncollectDeck, so a listener cannot tell which path
     * removed the deck.
     */
    public void removeDeckFromCollection(String game, String token, int deckId) {
        api.deleteDeckFromCollection(game, deckId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(uncollectDeckObserver());
    }

    /**
     * When type is 0, id is sent as "token"; any other value sends it as "ids". Both branches use
     * the same endpoint and the same map.
     */
    public void loadFollowModules(String id, int type) {
        Observable<ResponseBody> observable;
        Map<String, Object> param = new HashMap<>();
        if (type == 0) {
            param.put("token", id);
            observable = api.getToolFollowModules(param);
        } else {
            param.put("ids", id);
            observable = api.getToolFollowModules(param);
        }
        param.put("version", 926);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String result = body.string().trim();
                            Gson gson = new Gson();
                            JSONObject json = new JSONObject(result);
                            // The flag is checked on the org.json copy first. Only on success is
                            // the whole body parsed again, this time with Gson.
                            boolean success = json.optBoolean("success");
                            if (success) {
                                FollowModuleListJson moduleListJson = gson.fromJson(result, FollowModuleListJson.class);
                                getCallback(DeckDataPresenter.this).onData(moduleListJson);
                            } else {
                                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.get_data_error));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Unlike most methods here, a read or parse failure shows the network
                            // message rather than data_error.
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The caller's map gets version 926 in place and must be mutable.
     */
    public void loadJsonResult(String path, Map<String, Object> param) {
        param.put("version", 926);
        api.postDownload(path, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String result = body.string().trim();
                            Gson gson = new Gson();
                            JSONObject json;
                            try {
                                json = new JSONObject(result);
                                boolean success = json.optBoolean("success", false);
                                if (success) {
                                    // The caller gets the string re-serialized from the parsed
                                    // JSONObject, not the raw body. Whitespace can differ from
                                    // what the server sent.
                                    getCallback(DeckDataPresenter.this).onData(json.toString());
                                } else {
                                    String msg = json.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                                    getCallback(DeckDataPresenter.this).onError(msg);
                                }
                            } catch (Exception e) {
                                // A body that is not a JSON object is reported as data_error, the
                                // same as a failure to read the body.
                                e.printStackTrace();

                                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            }
                        } catch (Exception e) {
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends deleteDraft with deckId, token and 926.
     */
    public void sendDeckAction(String game, String token, int deckId) {
        api.deleteDraft(game, deckId, token, 926)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures reach the callback with the generic network message.
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadSearchOptions(String game) {
        // "verse" and 926 are fixed, and only game varies.
        api.getCardSearchOptions("verse", 926, game)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Observer<SearchOptionJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SearchOptionJsonBean b) {
                        getCallback(DeckDataPresenter.this).onData(b);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure shows the generic network message, including a body that
                        // cannot be mapped to SearchOptionJsonBean.
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Sends the deck token and data. gwent and verse go through updateStandardDeckById, and every
     * other game goes through updateStandardDeck. The response is parsed per game, and the deck
     * bean is delivered in a PUT_MY_DECK event. gameName must not be null, because equals is
     * called on it before the request is built.
     */
    public void loadDeckDetail(final String gameName, String token, int deckId, String data){
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        // "token" and "data" form the request map, and data is sent as given without any check.
        map.put("data", data);
        ((gameName.equals("gwent") || gameName.equals("verse")) ?
                api.updateStandardDeckById(gameName, deckId, map) :
                api.updateStandardDeck(gameName, deckId, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // The event is created before parsing so that the catch block can reuse it
                        // for the error type.
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.PUT_MY_DECK);
                        try {
                            // The body can be read only once, so the trimmed text is kept and
                            // every later lookup uses the parsed object.
                            String js = value.string().trim();
                            Gson gson = new Gson();
                            JSONObject object = new JSONObject(js);
                            // optBoolean yields false when "success" is missing or not a boolean,
                            // so such responses take the error branch.
                            if (object.optBoolean("success")){
                                CardCollectionBean ccb = null;
                                // A collection is parsed only when "collected" is true. If
                                // "collected" is true but "collection" is absent, getJSONObject
                                // throws and the whole response ends in the catch below as
                                // PUT_MY_DECK_ERR.
                                if (object.has("collected") && object.optBoolean("collected")){
                                    ccb = gson.fromJson(object.getJSONObject("collection").toString(), CardCollectionBean.class);
                                }
                                // The branches match gameName exactly and case-sensitively. A
                                // successful response for a name not listed here produces no
                                // callback at all.
                                if (gameName.equals("magic")){
                                    DeckDetailJson detailJson = new DeckDetailJson();
                                    // If "deck" is missing, counts, price and collection state are
                                    // written onto this empty bean, and that bean is still
                                    // delivered.
                                    MagicDeckBean bean = new MagicDeckBean();
                                    if (object.has("deck")){
                                        bean = gson.fromJson(object.getJSONObject("deck").toString(), MagicDeckBean.class);
                                        detailJson.setBean(bean);
                                    }
                                    if (object.has("price")){
                                        // The price goes through NumberUtil.roundDouble with 1,
                                        // then through a String into a Float. For example, a
                                        // rounded 12.3 becomes "12.3" and then 12.3f. getDouble
                                        // throws if "price" is not numeric, which ends in the
                                        // catch.
                                        bean.setPrice(Float.valueOf(String.valueOf(NumberUtil.roundDouble(object.getDouble("price"), 1))));
                                    }
                                    if (object.has("like_or_hate")){
                                        // getInt throws on a non-numeric value and fails the whole
                                        // response. The hearthstone and verse branches use optInt
                                        // instead, which falls back to 0.
                                        detailJson.setLikeOrHate(object.getInt("like_or_hate"));
                                    }
                                    if (object.has("relatedRes")){
                                        ArrayList<RelatedResBean> relatedResBeans = new ArrayList<>();
                                        JSONArray array = object.getJSONArray("relatedRes");
                                        int count = array.length();
                                        for(int i = 0; i < count; i++){
                                            relatedResBeans.add(gson.fromJson(array.getJSONObject(i).toString(), RelatedResBean.class));
                                        }
                                        detailJson.setRelatedRes(relatedResBeans);
                                    }
                                    ArrayList<CardBean> beans = new ArrayList<>();
                                    if (object.has("cards")){
                                        JSONObject object2 = object.getJSONObject("cards");
                                        // The keys of the "cards" object are matched against the
                                        // app's own string resources master_card and for_a_card.
                                        // The server's section names must equal those resource
                                        // values, or the section is skipped and its count stays
                                        // unset.
                                        if (object2.has(getContext(DeckDataPresenter.this).getString(R.string.master_card))){
                                            CardDeckHelper.parseCardsFromJson(getContext(DeckDataPresenter.this).getString(R.string.master_card),
                                                    object2.getJSONObject(getContext(DeckDataPresenter.this).getString(R.string.master_card)), beans, gameName);
                                            // The same static getter supplies both the main and
                                            // the sub count, so each count must be read directly
                                            // after its own parse call and before the next one.
                                            // Reordering these steps would store one section's
                                            // total under the other.
                                            bean.setMainCount(CardDeckHelper.getTotalCards());
                                        }
                                        if (object2.has(getContext(DeckDataPresenter.this).getString(R.string.for_a_card))){
                                            CardDeckHelper.parseCardsFromJson(getContext(DeckDataPresenter.this).getString(R.string.for_a_card),
                                                    object2.getJSONObject(getContext(DeckDataPresenter.this).getString(R.string.for_a_card)), beans, gameName);
                                            bean.setSubCount(CardDeckHelper.getTotalCards());
                                        }
                                    }
                                    // The collected flag is always set explicitly: true only when
                                    // a collection was parsed above, false otherwise.
                                    if (ccb != null){
                                        bean.setCollection(ccb);
                                        bean.setCollected(true);
                                    } else bean.setCollected(false);
                                    detailJson.setCards(beans);
                                    // Only the deck bean travels in the event. Counts and
                                    // collection state must therefore be stored on the bean before
                                    // this call.
                                    event.setObject(bean);
                                    getCallback(DeckDataPresenter.this).onData(event);

                                } else if (gameName.equals("hearthstone")){
                                    DeckDetailJson detailJson = new DeckDetailJson();
                                    HearthStoneDeckBean bean = new HearthStoneDeckBean();
                                    if (object.has("deck")){
                                        bean = gson.fromJson(object.getJSONObject("deck").toString(), HearthStoneDeckBean.class);
                                        detailJson.setBean(bean);
                                    }
                                    if (object.has("like_or_hate")){
                                        detailJson.setLikeOrHate(object.optInt("like_or_hate"));
                                    }
                                    ArrayList<CardBean> beans = new ArrayList<>();
                                    // Each sortedCards entry must hold a "card" object and an
                                    // integer "size". A missing one throws and fails the response.
                                    if (object.has("sortedCards")){
                                        JSONArray array = object.getJSONArray("sortedCards");
                                        int count = array.length();
                                        int mCount = 0;
                                        for (int i = 0; i < count; i++){
                                            // Gson maps each card separately, so a card that fails
                                            // to parse aborts the whole list rather than being
                                            // skipped.
                                            HearthStoneBean c = gson.fromJson(array.getJSONObject(i).getJSONObject("card").toString(), HearthStoneBean.class);
                                            // Cards with negative mana are dropped and do not
                                            // count toward the main total. For example, sizes 2
                                            // and 1 with mana 3 and -1 give a main count of 2 and
                                            // one card in the list.
                                            if (c.getMana() >= 0) {
                                                c.setDeckSize(array.getJSONObject(i).getInt("size"));
                                                c.setPosTag(getContext(DeckDataPresenter.this).getString(R.string.master_card));
                                                mCount += c.getDeckSize();
                                                beans.add(c);
                                            }
                                        }
                                        // The main count is set only when sortedCards is present.
                                        // Without it, the bean keeps whatever count the deck JSON
                                        // gave it.
                                        bean.setMainCount(mCount);
                                    }
                                    if (object.has("relatedRes")){
                                        ArrayList<RelatedResBean> relatedResBeans = new ArrayList<>();
                                        JSONArray array = object.getJSONArray("relatedRes");
                                        int count = array.length();
                                        for(int i = 0; i < count; i++){
                                            relatedResBeans.add(gson.fromJson(array.getJSONObject(i).toString(), RelatedResBean.class));
                                        }
                                        detailJson.setRelatedRes(relatedResBeans);
                                    }
                                    if (ccb != null){
                                        bean.setCollection(ccb);
                                        bean.setCollected(true);
                                    } else bean.setCollected(false);
                                    detailJson.setCards(beans);
                                    event.setObject(bean);
                                    getCallback(DeckDataPresenter.this).onData(event);
                                } else if (gameName.equals("herolegend")){
                                    DeckDetailJson detailJson = new DeckDetailJson();
                                    LohDeckBean bean = new LohDeckBean();
                                    if (object.has("deck")){
                                        bean = gson.fromJson(object.getJSONObject("deck").toString(), LohDeckBean.class);
                                        detailJson.setBean(bean);
                                    }
                                    ArrayList<CardBean> beans = new ArrayList<>();
                                    if (object.has("sortedCards")){
                                        JSONArray array = object.getJSONArray("sortedCards");
                                        int count = array.length();
                                        int mCount = 0;
                                        for (int i = 0; i < count; i++){
                                            // Unlike the hearthstone branch, there is no mana
                                            // filter here, so every entry in sortedCards is added
                                            // and its size counted.
                                            LohCardBean c = gson.fromJson(array.getJSONObject(i).getJSONObject("card").toString(), LohCardBean.class);
                                            c.setDeckSize(array.getJSONObject(i).getInt("size"));
                                            c.setPosTag(getContext(DeckDataPresenter.this).getString(R.string.master_card));
                                            mCount += c.getDeckSize();
                                            beans.add(c);
                                        }
                                        bean.setMainCount(mCount);
                                    }
                                    if (ccb != null){
                                        bean.setCollection(ccb);
                                        bean.setCollected(true);
                                    } else bean.setCollected(false);
                                    detailJson.setCards(beans);
                                    event.setObject(bean);
                                    getCallback(DeckDataPresenter.this).onData(event);
                                } else if (gameName.equals("sanguosha")){
                                    DeckDetailJson detailJson = new DeckDetailJson();
                                    SgsDeckBean bean = new SgsDeckBean();
                                    if (object.has("deck")){
                                        bean = gson.fromJson(object.getJSONObject("deck").toString(), SgsDeckBean.class);
                                        detailJson.setBean(bean);
                                    }
                                    ArrayList<CardBean> beans = new ArrayList<>();
                                    if (object.has("cards")){
                                        JSONObject object2 = object.getJSONObject("cards");
                                        if (object2.has(getContext(DeckDataPresenter.this).getString(R.string.master_card))){
                                            CardDeckHelper.parseCardsFromJson(getContext(DeckDataPresenter.this).getString(R.string.master_card),
                                                    object2.getJSONObject(getContext(DeckDataPresenter.this).getString(R.string.master_card)), beans, gameName);
                                            bean.setMainCount(CardDeckHelper.getTotalCards());
                                        }
                                        if (object2.has(getContext(DeckDataPresenter.this).getString(R.string.for_a_card))){
                                            CardDeckHelper.parseCardsFromJson(getContext(DeckDataPresenter.this).getString(R.string.for_a_card),
                                                    object2.getJSONObject(getContext(DeckDataPresenter.this).getString(R.string.for_a_card)), beans, gameName);
                                            bean.setSubCount(CardDeckHelper.getTotalCards());
                                        }
                                    }
                                    if (ccb != null){
                                        bean.setCollection(ccb);
                                        bean.setCollected(true);
                                    } else bean.setCollected(false);
                                    detailJson.setCards(beans);
                                    event.setObject(bean);
                                    getCallback(DeckDataPresenter.this).onData(event);
                                } else if (gameName.equals("hex")){

                                } else if (gameName.equals("gwent")){
                                    DeckDetailJson detailJson = new DeckDetailJson();
                                    GwentDeckBean bean = new GwentDeckBean();
                                    if (object.has("deck")){
                                        bean = gson.fromJson(object.getJSONObject("deck").toString(), GwentDeckBean.class);
                                        detailJson.setBean(bean);
                                    }
                                    ArrayList<CardBean> beans = new ArrayList<>();
                                    if (object.has("cards")){
                                        JSONObject object2 = object.getJSONObject("cards");
                                        if (object2.has(getContext(DeckDataPresenter.this).getString(R.string.master_card))){
                                            // gwent cards go through parseGwentCards, which also
                                            // takes a context, and only the master_card section is
                                            // read.
                                            CardDeckHelper.parseGwentCards(getContext(DeckDataPresenter.this), getContext(DeckDataPresenter.this).getString(R.string.master_card),
                                                    object2.getJSONObject(getContext(DeckDataPresenter.this).getString(R.string.master_card)), beans, gameName);
                                            bean.setMainCount(CardDeckHelper.getTotalCards());
                                        }
                                    }
                                    if (ccb != null){
                                        bean.setCollection(ccb);
                                        bean.setCollected(true);
                                    } else bean.setCollected(false);
                                    detailJson.setCards(beans);
                                    event.setObject(bean);
                                    getCallback(DeckDataPresenter.this).onData(event);
                                } else if (gameName.equals("verse")){
                                    DeckDetailJson detailJson = new DeckDetailJson();
                                    VerseDeckBean bean = new VerseDeckBean();
                                    if (object.has("deck")){
                                        bean = gson.fromJson(object.getJSONObject("deck").toString(), VerseDeckBean.class);
                                        detailJson.setBean(bean);
                                    }
                                    ArrayList<CardBean> beans = new ArrayList<>();
                                    if (object.has("like_or_hate")){
                                        detailJson.setLikeOrHate(object.optInt("like_or_hate"));
                                    }
                                    // verse reads only the master_card section, so no sub count is
                                    // set here.
                                    if (object.has("cards")){
                                        JSONObject object2 = object.getJSONObject("cards");
                                        if (object2.has(getContext(DeckDataPresenter.this).getString(R.string.master_card))){
                                            CardDeckHelper.parseCardsFromJson(getContext(DeckDataPresenter.this).getString(R.string.master_card),
                                                    object2.getJSONObject(getContext(DeckDataPresenter.this).getString(R.string.master_card)), beans, gameName);
                                            bean.setMainCount(CardDeckHelper.getTotalCards());
                                        }
                                    }
                                    if (object.has("textArticles")){
                                        JSONArray array = object.getJSONArray("textArticles");
                                        if (array.length() > 0 && array != null){
                                            ArrayList<TextArticles> textBeans = new ArrayList<>();
                                            for (int i = 0; i < array.length(); i++){
                                                textBeans.add(gson.fromJson(array.getJSONObject(i).toString(), TextArticles.class));
                                            }
                                            detailJson.setTextArticles(textBeans);
                                        }
                                    }
                                    if (object.has("relatedRes")){
                                        ArrayList<RelatedResBean> relatedResBeans = new ArrayList<>();
                                        JSONArray array = object.getJSONArray("relatedRes");
                                        int count = array.length();
                                        for(int i = 0; i < count; i++){
                                            relatedResBeans.add(gson.fromJson(array.getJSONObject(i).toString(), RelatedResBean.class));
                                        }
                                        detailJson.setRelatedRes(relatedResBeans);
                                    }
                                    if (ccb != null){
                                        bean.setCollection(ccb);
                                        bean.setCollected(true);
                                    } else bean.setCollected(false);
                                    detailJson.setCards(beans);
                                    event.setObject(bean);
                                    getCallback(DeckDataPresenter.this).onData(event);
                                }
                            } else {
                                // When success is false or missing, the view gets two showError
                                // calls: first the error type, then the server's "msg". If "msg"
                                // is absent, the network_error_2 string is used instead.
                                HandleEvent.EventType type = HandleEvent.EventType.PUT_MY_DECK_ERR;
                                event.setEventType(type);
                                getCallback(DeckDataPresenter.this).onError(type);
                                getCallback(DeckDataPresenter.this).onError(object.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            event.setEventType(HandleEvent.EventType.PUT_MY_DECK_ERR);
                            getCallback(DeckDataPresenter.this).onData(event);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.PUT_MY_DECK_ERR);
                        getCallback(DeckDataPresenter.this).onData(event);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes a deck. On success the view is told to reload its deck list through
     * NEED_REFRESH_MYDECK_DATA.
     */
    public void deleteDeck(String gameName, String id, String token){
        api.deleteDeckWithVersion(gameName, token, id, 926)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String js = value.string().trim();
                            // The raw response is logged at error level under the "DELETE" tag,
                            // whether the delete succeeded or not.
                            Logger.getInstance().error("DELETE", "-0-" + js);
                            JSONObject object = new JSONObject(js);
                            if (object.optBoolean("success")){
                                HandleEvent event = new HandleEvent();
                                event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
                                getCallback(DeckDataPresenter.this).onData(event);
                            } else {
                                // A non-success answer and an unparsable body both show
                                // data_error. Only a transport failure shows network_error_2.
                                getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            }
                        } catch (Exception e){
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads one page of series for a game. The page number is passed to the API unchanged.
     */
    public void loadSeriesList(String gameName, int page) {
        api.getSeriesListByPage(gameName, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String js = value.string().trim();
                            Gson gson = new Gson();
                            JSONObject object = new JSONObject(js);
                            if (object.optBoolean("success", false)) {
                                // getJSONArray throws when "list" is missing, which ends in the
                                // catch as parameter_error rather than a network error.
                                JSONArray array = object.getJSONArray("list");
                                ArrayList<SeriesBean> seriesBeans = new ArrayList<>();
                                // Only the listed games produce a callback. Any other gameName
                                // with a successful response leaves the view without data or an
                                // error.
                                if (gameName.equals("magic")) {
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each element is turned back into JSON text so that Gson
                                        // can map it onto the game's own series bean type.
                                        MagicSeriesBean b = gson.fromJson(array.get(i).toString(), MagicSeriesBean.class);
                                        seriesBeans.add(b);
                                    }
                                    MagicSeriesJson mj = new MagicSeriesJson();
                                    // success is set to true by hand, because this point is
                                    // reached only when the response said success.
                                    mj.setSuccess(true);
                                    mj.setList(seriesBeans);
                                    getCallback(DeckDataPresenter.this).onData(mj);
                                } else if (gameName.equals("hearthstone")) {
                                    for (int i = 0; i < array.length(); i++) {
                                        HearthStoneSeriesBean b = gson.fromJson(array.get(i).toString(), HearthStoneSeriesBean.class);
                                        seriesBeans.add(b);
                                    }
                                    HearthStoneSeriesJson mj = new HearthStoneSeriesJson();
                                    mj.setSuccess(true);
                                    mj.setList(seriesBeans);
                                    getCallback(DeckDataPresenter.this).onData(mj);
                                } else if (gameName.equals("sanguosha")) {
                                    for (int i = 0; i < array.length(); i++) {
                                        SgsSeriesBean b = gson.fromJson(array.get(i).toString(), SgsSeriesBean.class);
                                        seriesBeans.add(b);
                                    }
                                    SgsSeriesJson mj = new SgsSeriesJson();
                                    mj.setSuccess(true);
                                    mj.setList(seriesBeans);
                                    getCallback(DeckDataPresenter.this).onData(mj);
                                } else if (gameName.equals("hex")) {
                                    for (int i = 0; i < array.length(); i++) {
                                        HexSeriesBean b = gson.fromJson(array.get(i).toString(), HexSeriesBean.class);
                                        seriesBeans.add(b);
                                    }
                                    HexSeriesJson mj = new HexSeriesJson();
                                    mj.setSuccess(true);
                                    mj.setList(seriesBeans);
                                    getCallback(DeckDataPresenter.this).onData(mj);
                                } else if (gameName.equals("verse")) {
                                    for (int i = 0; i < array.length(); i++) {
                                        VerseSeriesBean b = gson.fromJson(array.get(i).toString(), VerseSeriesBean.class);
                                        seriesBeans.add(b);
                                    }
                                    VerseSeriesJson mj = new VerseSeriesJson();
                                    mj.setSuccess(true);
                                    mj.setList(seriesBeans);
                                    getCallback(DeckDataPresenter.this).onData(mj);
                                }else if (gameName.equals("gwent")) {
                                    for (int i = 0; i < array.length(); i++) {
                                        GwentSeriesBean b = gson.fromJson(array.get(i).toString(), GwentSeriesBean.class);
                                        seriesBeans.add(b);
                                    }
                                    GwentSeriesJson mj = new GwentSeriesJson();
                                    mj.setSuccess(true);
                                    mj.setList(seriesBeans);
                                    getCallback(DeckDataPresenter.this).onData(mj);
                                }
                            } else {
                                getCallback(DeckDataPresenter.this).onError(object.optString("msg", getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                            }
                        } catch (Exception e) {
                            // Parse failures show parameter_error, while transport failures in
                            // onError show network_error_2.
                            getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.parameter_error));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Submits a deck search with the given params. The result goes to handleLorCardsResponse
     * together with gameName, and failures go to handleDeckFailure.
     */
    public void submitDeck(String gameName, Map<String, Object> params) {
        // The caller's map is modified in place. A reused map keeps the "version" entry, and it is
        // overwritten with 926 on each call.
        params.put("version", 926);
        api.searchDecks(gameName, params)
                .compose(RxTransformers.withSchedulers(bindToLifecycle()))
                .subscribe(result -> handleLorCardsResponse(gameName, result), e -> handleDeckFailure(e));
    }

    /**
     * Switches the user's followed module. Every outcome sends a HandleEvent to onData: success
     * when the server reports "success", and USER_CHANGE_MODULE_FAI for a false flag, a parse
     * failure or a network error.
     */
    public void changeModule(String token, int module) {
        Map<String, Object> params = new HashMap<>();
        // The token is optional; when it is null or empty, the request is sent without it.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        // The same version value, 926, is sent by every request in this class that carries a
        // version.
        params.put("version", 926);
        params.put("module", module);
        api.followTool(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    // ResponseBody can be read only once, so the text is read into a string a
                    // single time and parsed from that.
                    String jsonStr = body.string().trim();
                    JSONObject object = new JSONObject(jsonStr);
                    // optBoolean yields false when "success" is missing, so a reply without that
                    // key is treated as a failure.
                    boolean b = object.optBoolean("success");
                    if (b) {
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.USER_CHANGE_MODULE_SUCCESS);
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
                    } else {
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.USER_CHANGE_MODULE_FAI);
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HandleEvent event = new HandleEvent();
                    event.setEventType(HandleEvent.EventType.USER_CHANGE_MODULE_FAI);
                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
                }

            }

            @Override
            public void onError(Throwable e) {
                HandleEvent event = new HandleEvent();
                event.setEventType(HandleEvent.EventType.USER_CHANGE_MODULE_FAI);
                DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(event);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads one page of series for a module and wraps the page in the module's Json type, with
     * success forced to true.
     */
    public void loadSeries(String module, int pageIndex, int tag) {
        api.getSeriesListRotated(module, pageIndex, tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String json = responseBody.string().trim();
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(json);
                            boolean success = jsonObject.optBoolean("success", false);
                            if (success) {
                                // getJSONArray throws when "list" is missing or not an array,
                                // which lands in the catch below as parameter_error. An empty
                                // array still delivers an empty list.
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                ArrayList<SeriesBean> beans = new ArrayList<>();
                                // The module string alone picks the bean class. A module matching
                                // none of these branches delivers neither onData nor onError, so
                                // the caller gets no reply.
                                if (module.equals("magic")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        beans.add(gson.fromJson(jsonArray.get(i).toString(), MagicSeriesBean.class));
                                    }
                                    MagicSeriesJson seriesJson = new MagicSeriesJson();
                                    seriesJson.setSuccess(true);
                                    seriesJson.setList(beans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(seriesJson);
                                } else if (module.equals("hearthstone")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        beans.add(gson.fromJson(jsonArray.get(i).toString(), HearthStoneSeriesBean.class));
                                    }
                                    HearthStoneSeriesJson seriesJson = new HearthStoneSeriesJson();
                                    seriesJson.setSuccess(true);
                                    seriesJson.setList(beans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(seriesJson);
                                } else if (module.equals("sanguosha")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        beans.add(gson.fromJson(jsonArray.get(i).toString(), SgsSeriesBean.class));
                                    }
                                    SgsSeriesJson seriesJson = new SgsSeriesJson();
                                    seriesJson.setSuccess(true);
                                    seriesJson.setList(beans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(seriesJson);
                                } else if (module.equals("hex")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        beans.add(gson.fromJson(jsonArray.get(i).toString(), HexSeriesBean.class));
                                    }
                                    HexSeriesJson seriesJson = new HexSeriesJson();
                                    seriesJson.setSuccess(true);
                                    seriesJson.setList(beans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(seriesJson);
                                } else if (module.equals("verse")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        beans.add(gson.fromJson(jsonArray.get(i).toString(), VerseSeriesBean.class));
                                    }
                                    VerseSeriesJson seriesJson = new VerseSeriesJson();
                                    seriesJson.setSuccess(true);
                                    seriesJson.setList(beans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(seriesJson);
                                } else if (module.equals("gwent")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        beans.add(gson.fromJson(jsonArray.get(i).toString(), GwentSeriesBean.class));
                                    }
                                    GwentSeriesJson seriesJson = new GwentSeriesJson();
                                    seriesJson.setSuccess(true);
                                    seriesJson.setList(beans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(seriesJson);
                                }
                            } else {
                                // When the server marks failure, its "msg" is shown if present,
                                // otherwise the generic network error.
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg", DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                            }
                        } catch (Exception e) {
                            // Any parse or Gson mapping failure, including a malformed body, is
                            // reported as parameter_error.
                            DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.parameter_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures always map to network_error_2; the throwable's
                        // message is dropped.
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Searches decks and their pertain data; the method refs below handle the result and the
     * failure.
     */
    public void loadNewDeck(String type, Map<String, Object> params) {
        // This writes into the caller's map, so the map must be mutable, and any "version" the
        // caller set is overwritten.
        params.put("version", 926);
        api.searchDeckAndPertain(type, params)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        bean -> handlePertainResponse(bean),
                        e -> handleDeckFailure(e));
    }

    @SuppressLint("CheckResult")
    public void loadMapData(String token) {
        // The subscription result is not kept, so the request can end early only through
        // bindToLifecycle().
        api.getAllConditionMap(token).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(new Consumer<Map>() {
            @Override
            public void accept(Map map) throws Exception {
                // A null map or a map without "success" is reported the same way as an explicit
                // failure.
                if (map != null && map.containsKey("success")) {
                    // The cast and unboxing throw if "success" is null or not a Boolean; RxJava
                    // then routes that exception to the error consumer below, so the caller gets
                    // its message through onError instead of dataErrorMessage.
                    if ((Boolean) map.get("success")) {
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(map);
                    } else {
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(BasePresenter.dataErrorMessage);
                    }
                } else {
                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(BasePresenter.dataErrorMessage);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Passes the throwable's own message, which may be null, rather than a localized
                // string.
                DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
            }
        });
    }

    /**
     * Loads every series of a module in one request instead of paging, using the same response
     * handling as loadSeries.
     */
    public void loadAllSeries(String module) {
        api.getSeriesListBySize(module, -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String json = responseBody.string().trim();
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(json);
                            boolean success = jsonObject.optBoolean("success", false);
                            if (success) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                ArrayList<SeriesBean> beans = new ArrayList<>();
                                // Magic is the only module delivered as MagicSeriesAllJson with a
                                // list typed to MagicSeriesBean. The other modules reuse the same
                                // Json types as loadSeries.
                                if (module.equals("magic")) {
                                    ArrayList<MagicSeriesBean> magicBeans = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        magicBeans.add(gson.fromJson(jsonArray.get(i).toString(), MagicSeriesBean.class));
                                    }
                                    MagicSeriesAllJson seriesJson = new MagicSeriesAllJson();
                                    seriesJson.setSuccess(true);
                                    seriesJson.setList(magicBeans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(seriesJson);
                                } else if (module.equals("hearthstone")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        beans.add(gson.fromJson(jsonArray.get(i).toString(), HearthStoneSeriesBean.class));
                                    }
                                    HearthStoneSeriesJson seriesJson = new HearthStoneSeriesJson();
                                    seriesJson.setSuccess(true);
                                    seriesJson.setList(beans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(seriesJson);
                                } else if (module.equals("sanguosha")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        beans.add(gson.fromJson(jsonArray.get(i).toString(), SgsSeriesBean.class));
                                    }
                                    SgsSeriesJson seriesJson = new SgsSeriesJson();
                                    seriesJson.setSuccess(true);
                                    seriesJson.setList(beans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(seriesJson);
                                } else if (module.equals("hex")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        beans.add(gson.fromJson(jsonArray.get(i).toString(), HexSeriesBean.class));
                                    }
                                    HexSeriesJson seriesJson = new HexSeriesJson();
                                    seriesJson.setSuccess(true);
                                    seriesJson.setList(beans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(seriesJson);
                                } else if (module.equals("verse")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        beans.add(gson.fromJson(jsonArray.get(i).toString(), VerseSeriesBean.class));
                                    }
                                    VerseSeriesJson seriesJson = new VerseSeriesJson();
                                    seriesJson.setSuccess(true);
                                    seriesJson.setList(beans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(seriesJson);
                                } else if (module.equals("gwent")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        beans.add(gson.fromJson(jsonArray.get(i).toString(), GwentSeriesBean.class));
                                    }
                                    GwentSeriesJson seriesJson = new GwentSeriesJson();
                                    seriesJson.setSuccess(true);
                                    seriesJson.setList(beans);
                                    DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(seriesJson);
                                }
                            } else {
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg", DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                            }
                        } catch (Exception e) {
                            DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.parameter_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs the deck search and the full condition list in parallel and delivers the deck result
     * with the conditions attached.
     */
    public void loadDeckWithCondition(String token, Map<String, Object> params) {
        params.put("version", 926);
        // Both observables are cold; nothing is sent until zip subscribes to them below.
        Observable<ConditionJsonBean> conditionBeanObservable = api.getAllConditions(token);
        Observable<NewDeckAndPertainBean> beanObservable = api.searchDeckAndPertain(token, params);
        // Attach the filter conditions to the deck search result
        Observable.zip(beanObservable, conditionBeanObservable,
                (BiFunction<NewDeckAndPertainBean, ConditionJsonBean, NewDeckAndPertainBean>) (bean, deckConditionBean) -> {
                    if (bean != null) {
                        if (deckConditionBean != null) {
                            bean.setConditionBean(deckConditionBean.getData());
                        }
                        return bean;
                    }
                    // RxJava 3 rejects null values, so returning null here reaches
                    // handleDeckFailure as a NullPointerException rather than reaching
                    // handleDeckDataResponse.
                    return null;
                }).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(bean -> handleDeckDataResponse(bean), e -> handleDeckFailure(e));
    }

    /**
     * Searches cards and delivers an ArtifactlistJson. The list and total come from the "data"
     * object of the reply.
     */
    public void loadArtifacts(String account, Map<String, Object> params) {
        api.searchCards(account, params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String json = responseBody.string().trim();
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(json);
                            boolean success = jsonObject.optBoolean("success", false);
                            JSONObject summaryObj = null;
                            JSONArray jsonArray = null;
                            if (success) {
                                // A reply without "data" yields an empty list with total 0. A
                                // "data" object without "cards" also yields an empty list, but
                                // still reads its own "total".
                                if (jsonObject.has("data")) {
                                    summaryObj = jsonObject.getJSONObject("data");
                                    if (summaryObj == null) {
                                        jsonArray = new JSONArray();
                                    } else if (summaryObj.has("cards")) {
                                        jsonArray = summaryObj.getJSONArray("cards");
                                    } else {
                                        jsonArray = new JSONArray();
                                    }
                                } else {
                                    summaryObj = new JSONObject();
                                    jsonArray = new JSONArray();
                                }
                                List<ArtifactBean> beans = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    beans.add(gson.fromJson(jsonArray.get(i).toString(), ArtifactBean.class));
                                }
                                ArtifactlistJson listJson = new ArtifactlistJson();
                                listJson.setSuccess(true);
                                listJson.setList(beans);
                                // Defaults to 0 when "total" is absent, so the total can be
                                // smaller than the list size when the server omits it.
                                listJson.setTotal(summaryObj.optInt("total", 0));
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(listJson);
                            } else {
                                DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(jsonObject.optString("msg", DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2)));
                            }
                        } catch (Exception e) {
                            // Parsing failures here report data_error, while the series loaders
                            // report parameter_error for the same kind of failure.
                            DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Delivers the typed sub-module response as is, with no check of its success flag.
     */
    public void loadSubModule(int module) {
        api.getModuleTools(module, 926).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<ToolsSubModuleBeanJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ToolsSubModuleBeanJson toolsSubModuleBeanJson) {

                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(toolsSubModuleBeanJson);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(DeckDataPresenter.getContext(DeckDataPresenter.this).getString(R.string.network_error_2));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs the deck search together with the pertain list request; that second request takes no
     * token.
     */
    public void loadDeckPertainWithConditions(String token, Map<String, Object> params) {
        params.put("version", 926);
        Observable<NewDeckAndPertainBean> beanObservable = api.searchDeckAndPertain(token, params);
        Observable<DeckConditionBean> conditionBeanObservable = api.getHundredAllPertain();
        // Merge the pertain list into the deck result when it is not empty
        Observable.zip(beanObservable, conditionBeanObservable, new BiFunction<NewDeckAndPertainBean, DeckConditionBean, NewDeckAndPertainBean>() {
            @Override
            public NewDeckAndPertainBean apply(NewDeckAndPertainBean bean, DeckConditionBean deckConditionBean) throws Exception {
                if (bean != null || deckConditionBean != null) {
                    if (deckConditionBean != null && !EmptyUtils.isEmptyList(deckConditionBean.getData())) {
                        bean.setPertainList((ArrayList) deckConditionBean.getData());
                    } else {
                        if (bean != null) {
                            return bean;
                        } else {
                            NewDeckAndPertainBean andPertainBean = new NewDeckAndPertainBean();
                            andPertainBean.setPertainList(deckConditionBean.getData());
                        }
                    }
                    return bean;
                }
                return null;
            }
        }).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(bean -> handleDeckDataResponse(bean)
                        , e -> handleDeckFailure(e));

    }

    /**
     * Same pairing as loadDeckWithCondition, but built on searchCards and with a different success
     * handler.
     */
    public void loadNewDeckWithConditionJson(String token, Map<String, Object> params) {
        params.put("version", 926);
        Observable.zip(api.searchCardsWithCondition(token, params), api.getAllConditions(token),
                (bean, deckConditionBean) -> {
                    if (bean != null) {
                        if (deckConditionBean != null) {
                            // Attaches the whole conditions response, whereas
                            // loadDeckWithCondition attaches only its data.
                            bean.setConditionJsonBean(deckConditionBean);
                        }
                        return bean;
                    }
                    return null;
                }).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(bean -> handleDeckConditionResponse(bean), e -> handleDeckFailure(e));
    }

    /**
     * Opens a pack for seriesId, delivering the typed response directly to onData.
     */
    public void loadUnpackCards(String token, int seriesId,int unpackMode, HashMap<String, Object> info){
        Observable<UnPackCardsJsonBean> cardsJsonBeanObservable = null;
        // Only mode 1 creates an unpack with the extra info. Any other value uses
        // unlimitedUnpackCards and ignores info.
        if (unpackMode == 1){
            cardsJsonBeanObservable = api.createUnpack(token,seriesId,926,info);
        } else {
            cardsJsonBeanObservable = api.unlimitedUnpackCards(token,seriesId,926);
        }
        cardsJsonBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<UnPackCardsJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UnPackCardsJsonBean jsonBean) {
                        // An exception thrown by the callback is printed and swallowed, so it
                        // never reaches onError.
                        try {
                            DeckDataPresenter.getCallback(DeckDataPresenter.this).onData(jsonBean);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The raw exception message is passed through and may be null, unlike the
                        // loaders that send a localized network_error_2.
                        DeckDataPresenter.getCallback(DeckDataPresenter.this).onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Searches decks with the given conditions in a single request, with no zip and no extra
     * condition fetch.
     */
    public void loadNewDeckCondition(String token, Map<String, Object> params) {
        params.put("version", 926);
        api.searchDecksWithCondition(token, params)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        bean -> handleNewDeckConditionResponse(bean),
                        e -> handleDeckFailure(e));
    }
}
