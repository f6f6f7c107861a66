package app.deck.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactBean;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactlistJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckConditionBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.HexSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.HexSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesAllJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckAndPertainBean;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.ToolsSubModuleBeanJson;
import com.evvirel.iplaymtg.cardtools.bean.UnPackCardsJsonBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseSeriesJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.google.gson.Gson;
import app.network.api.GameApi;
import app.util3.EmptyUtils;
import app.util3.rx.RxTransformers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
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
 * Presenter that issues GameApi requests and reports every outcome through the callback's onData
 * or onError. Each request is composed with bindToLifecycle().
 */
public class DeckDataPresenter extends BasePresenter {
    private GameApi api;
    private GameApi deckApi;
    private Retrofit retrofit2;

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
                        e -> handleHistoryFailure(e));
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
        Observable<DeckConditionBean> conditionBeanObservable = api.getAllConditions(token);
        Observable<NewDeckAndPertainBean> beanObservable = api.searchDeckAndPertain(token, params);
        // Attach the filter conditions to the deck search result
        Observable.zip(beanObservable, conditionBeanObservable,
                (BiFunction<NewDeckAndPertainBean, DeckConditionBean, NewDeckAndPertainBean>) (bean, deckConditionBean) -> {
                    if (bean != null) {
                        if (deckConditionBean != null) {
                            bean.setConditionBean(deckConditionBean.getData());
                        }
                        return bean;
                    }
                    // RxJava 3 rejects null values, so returning null here reaches
                    // handleMatchFailure as a NullPointerException rather than reaching
                    // handleDeckDataResponse.
                    return null;
                }).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(bean -> handleDeckDataResponse(bean), e -> handleMatchFailure(e));
    }


    /**
     * Searches cards and delivers an ArtifactlistJson. The list and total come from the "data"
     * object of the reply.
     */
    public void loadArtifacts(String account, Map<String, Object> params) {
        api.searchCardsPost(account, params).subscribeOn(Schedulers.io())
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
                .subscribe(bean -> handlePertainDataResponse(bean)
                        , e -> handleQueryFailure(e));

    }

    /**
     * Same pairing as loadDeckWithCondition, but built on searchCards and with a different success
     * handler.
     */
    public void loadNewDeckWithConditionJson(String token, Map<String, Object> params) {
        params.put("version", 926);
        Observable.zip(api.searchCards(token, params), api.getAllConditions(token),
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
                }).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(bean -> handleDeckConditionResponse(bean), e -> handleRequestFailure(e));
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
                        e -> handleUpdateFailure(e));
    }
}
