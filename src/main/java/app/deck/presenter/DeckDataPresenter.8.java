package app.deck.presenter;

import android.content.Context;
import android.text.TextUtils;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.DraftBeanJson;
import com.evvirel.iplaymtg.cardtools.bean.FollowModuleListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohFactionListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohSkillListJsonBean;
import com.evvirel.iplaymtg.cardtools.bean.MagcialPriceBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.SearchOptionJsonBean;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.google.gson.Gson;
import app.network.api.GameApi;
import app.util3.EmptyUtils;
import app.util.EventBus;
import app.util.rx.RxTransformers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;

// Presenter that loads and sends deck, card, draft and search data through the network API.
public class DeckDataPresenter extends BasePresenter {

    private Retrofit retrofit2;
    private GameApi api;
    private Context context;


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
            r = api.deleteDecks(game, token, ids);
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
                .subscribe(bean -> handleConditionJsonBean(bean),
                        e -> handleDeleteFailure(e)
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
                .subscribe(new Observer<ResponseBody>() {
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
                });
    }

    /**
     * The caller's map gets version 926 in place. zip emits once both calls have answered. If
     * either fails, only handleDeckSearchError runs, so a failed condition request also hides the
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
                .subscribe(json -> handleDeckSearchListBean(json),
                        e -> handleDeckSearchError(e));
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
                                gwentCardListJson.setTotal(json.optInt("total", 0));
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
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String result = body.string().trim();
                            JSONObject json = new JSONObject(result);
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
                });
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

}
