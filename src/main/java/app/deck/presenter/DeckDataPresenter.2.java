package app.deck.presenter;
import android.content.Context;
import android.text.TextUtils;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardInfoBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckCodeBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwnetCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardBean;
import com.evvirel.iplaymtg.cardtools.bean.HexCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.LorCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.SercretCardBean;
import com.evvirel.iplaymtg.cardtools.bean.SercretCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.SercretInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaCardBean;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaInfoJson;
import com.google.gson.Gson;
import app.network.api.GameApi;
import app.presenter.DataPresenter;
import app.util.rx.RxTransformers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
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

// Presenter for card, series, tag and deck requests; results go back through the callback.
public class DeckDataPresenter extends BasePresenter {

    /**
     * searchCards reads resource strings from this field directly. The other handlers go through
     * getContext.
     */
    private Context context;

    private GameApi api;

    private Retrofit retrofit2;

    //卡牌详情
    public void loadCardInfo2(String game, int cardId, String systemToken) {
        // Sent as the request's type parameter on every call of this method.
        int type = 1;
        // observeOn comes before subscribe, so onNext, including reading the response body, runs
        // on the Android main thread.
        api.getCardInfo(game, cardId, systemToken, type).subscribeOn(Schedulers.io())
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

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    //爐石系列
    public void loadHearthStoneSeries(String game) {
        api.getSeriesList(game, 926).subscribeOn(Schedulers.io())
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
        api.createDeck(token, params)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(pertainBean -> handlePertainBeanResponse(pertainBean), throwable -> handleOpenFailure(throwable));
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
        api.getTags(params)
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
        api.updateCollection(cid, params)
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
        api.getDeckCondition(token, params).compose(RxTransformers.applySchedulers(bindToLifecycle()))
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
        api.sendDeckRecord(did, accessKey, 926)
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
        api.getCardPreview(game, params)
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
        api.getCardPage(game, id, params)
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
        api.getTags(paramsMap)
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

    public void fetchTags(String systemToken, Map<String, Object> paramsMap) {
        api.getTags(paramsMap)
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
                        // Same handling as loadTags and refreshTags. Only paramsMap is sent with
                        // the request.
                        getCallback(DeckDataPresenter.this).onError(getContext(DeckDataPresenter.this).getString(R.string.network_error_2));

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
