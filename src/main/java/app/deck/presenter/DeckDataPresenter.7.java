package app.deck.presenter;

import android.content.Context;
import android.text.TextUtils;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckConditionBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckSearchListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDraftCardsBean;
import com.evvirel.iplaymtg.cardtools.bean.HexCardBean;
import com.evvirel.iplaymtg.cardtools.bean.HexCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.google.gson.Gson;
import app.network.api.GameApi;
import app.presenter.DataPresenter;
import app.util3.EmptyUtils;
import app.util3.ClickThrottle;
import app.util3.Logger;
import app.util3.RxBus;
import app.core.main.util.rx.RxTransformers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * Issues deck and card requests for several games and hands the results back to the view. The deck
 * creation paths report every failure as a HandleEvent of type CREATE_DECK_ERROR through onData
 * rather than through onError, so a view must check the type of whatever onData receives. Card
 * list, hero and condition loads report failures through onError with a string resource instead.
 */
public class DeckDataPresenter extends BasePresenter {
    private Retrofit retrofit;
    private GameApi api;
    private Context context;
    /**
     * view and context are read only by parseCardList; every other method reaches the view through
     * getCallback(this) and the context through getContext(this).
     */
    private DataPresenter view;

    private String deckId;

    private String baseUrl;

    private ClickThrottle helper;

    private GameApi deckApi;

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
                .subscribe(new Observer<ResponseBody>() {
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
                });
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
                                handleDeckSearchBean(deckSearchListJson),
                        e -> handleDeckLikeFailure(e));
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
                            RxBus.getInstance().post(event);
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
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ResponseBody body) {
                        try {
                            String responseStr = body.string().trim();
                            Logger.getInstance().error("deck",responseStr+"");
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
}
