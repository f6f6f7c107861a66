package app.deck.presenter;

import android.text.TextUtils;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.FollowListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.HexSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.HexSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.RecommendedGamesBean;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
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
import com.google.gson.Gson;
import app.network.api.GameApi;
import app.presenter.DataPresenter;
import app.util3.ClickThrottle;
import app.util3.rx.RxTransformers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter that requests deck and game-center data through GameApi, turns the JSON into beans and
 * reports every outcome through getCallback(this).onData or onError.
 */
public class DeckDataPresenter extends BasePresenter {

    private DataPresenter callback;
    private GameApi api;
    private ClickThrottle helper;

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
        api.getAllConditions(type).compose(RxTransformers.applyLifecycle(bindToLifecycle())).subscribe(bean -> handleConditionJsonResponse(bean), throwable -> handleCopyFailure(throwable));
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

}
