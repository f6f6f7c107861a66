package app.deck.presenter;

import android.content.Context;
import android.util.Log;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckSetJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.HexDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HexSetBean;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.LorDecksListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckSetBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDraftCardsJson;
import com.evvirel.iplaymtg.cardtools.bean.SgsDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsSetBean;
import com.evvirel.iplaymtg.cardtools.bean.StoneChartEntryBean;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckSetBean;
import com.google.gson.Gson;
import app.network.api.GameApi;
import app.util3.ClickThrottle;
import app.util.rx.RxTransformers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Map;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * This presenter loads deck lists, deck sets, tags and draft data for several game categories.
 * Each category string picks the bean subclass used for parsing. Results reach getCallback(this)
 * on the main thread through onData, or through onError with a localized message. Each
 * subscription is bound to the lifecycle with bindToLifecycle().
 */
public class DeckDataPresenter extends BasePresenter {

    /**
     * This context supplies the localized "all" fallback tag when a request map has no "tag".
     */
    private Context context;
    private GameApi api;
    private ClickThrottle helper;
    private Retrofit retrofit;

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
     * and the failures to handleLikeFailure.
     */
    public void queryDeckSearch(String category,Map<String, Object> paramsMap){
        paramsMap.put("version", 926);
        api.openDeck(category, paramsMap)
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(deckSearchListJson -> {
                    handleDeckSearchResponse(deckSearchListJson);
                }, throwable -> {
                    handleLikeFailure(throwable);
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
     * and the failures to handleShareFailure.
     */
    public void queryHundredSets(String category,Map<String,Object> paramsMap){
        paramsMap.put("version", 926);
        api.getHundredSetList(category, paramsMap).compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(jsonObject -> {
                    handleHundredSetResponse(jsonObject);
                }, throwable -> {
                    handleShareFailure(throwable);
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
                        getCallback(DeckDataPresenter.this).onData(responseBody);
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

}
