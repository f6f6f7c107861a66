package app.deck.presenter;
import android.text.TextUtils;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardListDataBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardShareImgBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckGameListBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckCardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.LeaderBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.RelatedResBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.TextArticles;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.CalriNiaSeriesListJson;
import com.google.gson.Gson;

import app.card.preview2.CardDeckHelper;
import app.network.api.GameApi;
import app.util3.AppUtils;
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
import java.util.Map;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * This presenter loads deck data for several card games. Every result goes to the callback from
 * getCallback as onData or onError, one callback per request. Calls built with
 * observeOn(mainThread) deliver on the main thread.
 */
public class DeckDataPresenter extends BasePresenter {
    private GameApi api;
    private Retrofit retrofit;
    private GameApi deckApi;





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

                                // When this flag is false, commons stays empty and the empty list
                                // is still handed on.
                                if (optionjson.optBoolean("common_filtrator",false)) {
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

}
