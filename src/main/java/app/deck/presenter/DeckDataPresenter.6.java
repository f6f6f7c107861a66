package app.deck.presenter;

import android.text.TextUtils;
import android.util.Log;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsDeckBean;
import com.evvirel.iplaymtg.gamecenter.bean.EvaluateListBean;
import com.evvirel.iplaymtg.gamecenter.bean.EvaluateUserBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameEvaluateBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameEvaluaterAllListBean;
import com.evvirel.iplaymtg.gamecenter.bean.MyEvaluateBean;
import com.evvirel.iplaymtg.gamecenter.bean.YiCodeBean;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.google.gson.Gson;

import app.card.preview2.CardDeckHelper;
import app.network.api.GameApi;
import app.presenter.DataPresenter;
import app.util3.Logger;
import app.util3.NumberUtil;
import app.util3.rx.RxTransformers;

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
 * Issues deck, card and evaluation requests through GameApi. Every result is delivered to the
 * callback from DeckDataPresenter.getCallback(this), either as data, as a HandleEvent, or as an
 * error message string.
 */
public class DeckDataPresenter extends BasePresenter {

    private GameApi api;
    private Retrofit retrofit,retrofit2;
    private String baseUrl;
    private DataPresenter view;
    private String deckId;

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
                                    // throw here. The catch below then only prints the stack
                                    // trace.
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

}
