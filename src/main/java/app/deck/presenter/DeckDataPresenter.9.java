package app.deck.presenter;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.HexSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.HexSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.RelatedResBean;
import com.evvirel.iplaymtg.cardtools.bean.SeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsSeriesJson;
import com.evvirel.iplaymtg.cardtools.bean.TextArticles;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseSeriesBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseSeriesJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.google.gson.Gson;

import app.card.preview2.CardDeckHelper;
import app.network.api.GameApi;
import app.util3.Logger;
import app.util3.NumberUtil;
import app.util3.rx.RxTransformers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * Presenter for deck data. It updates and loads a deck's detail, deletes decks, and loads paged
 * series lists. Requests run on the io scheduler, results arrive on the Android main thread, and
 * they are bound to the lifecycle. Outcomes reach the view through callbackOf(this).showData or
 * showError.
 */
public class DeckDataPresenter extends BasePresenter {
    private GameApi api;
    private Retrofit retrofit, retrofit2;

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
                                        if (object2.has(contextOf(DeckDataPresenter.this).getString(R.string.master_card))){
                                            CardDeckHelper.parseCardsFromJson(contextOf(DeckDataPresenter.this).getString(R.string.master_card),
                                                    object2.getJSONObject(contextOf(DeckDataPresenter.this).getString(R.string.master_card)), beans, gameName);
                                            // The same static getter supplies both the main and
                                            // the sub count, so each count must be read directly
                                            // after its own parse call and before the next one.
                                            // Reordering these steps would store one section's
                                            // total under the other.
                                            bean.setMainCount(CardDeckHelper.getTotalCards());
                                        }
                                        if (object2.has(contextOf(DeckDataPresenter.this).getString(R.string.for_a_card))){
                                            CardDeckHelper.parseCardsFromJson(contextOf(DeckDataPresenter.this).getString(R.string.for_a_card),
                                                    object2.getJSONObject(contextOf(DeckDataPresenter.this).getString(R.string.for_a_card)), beans, gameName);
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
                                    callbackOf(DeckDataPresenter.this).showData(event);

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
                                                c.setPosTag(contextOf(DeckDataPresenter.this).getString(R.string.master_card));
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
                                    callbackOf(DeckDataPresenter.this).showData(event);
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
                                            c.setPosTag(contextOf(DeckDataPresenter.this).getString(R.string.master_card));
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
                                    callbackOf(DeckDataPresenter.this).showData(event);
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
                                        if (object2.has(contextOf(DeckDataPresenter.this).getString(R.string.master_card))){
                                            CardDeckHelper.parseCardsFromJson(contextOf(DeckDataPresenter.this).getString(R.string.master_card),
                                                    object2.getJSONObject(contextOf(DeckDataPresenter.this).getString(R.string.master_card)), beans, gameName);
                                            bean.setMainCount(CardDeckHelper.getTotalCards());
                                        }
                                        if (object2.has(contextOf(DeckDataPresenter.this).getString(R.string.for_a_card))){
                                            CardDeckHelper.parseCardsFromJson(contextOf(DeckDataPresenter.this).getString(R.string.for_a_card),
                                                    object2.getJSONObject(contextOf(DeckDataPresenter.this).getString(R.string.for_a_card)), beans, gameName);
                                            bean.setSubCount(CardDeckHelper.getTotalCards());
                                        }
                                    }
                                    if (ccb != null){
                                        bean.setCollection(ccb);
                                        bean.setCollected(true);
                                    } else bean.setCollected(false);
                                    detailJson.setCards(beans);
                                    event.setObject(bean);
                                    callbackOf(DeckDataPresenter.this).showData(event);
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
                                        if (object2.has(contextOf(DeckDataPresenter.this).getString(R.string.master_card))){
                                            // gwent cards go through parseGwentCards, which also
                                            // takes a context, and only the master_card section is
                                            // read.
                                            CardDeckHelper.parseGwentCards(contextOf(DeckDataPresenter.this), contextOf(DeckDataPresenter.this).getString(R.string.master_card),
                                                    object2.getJSONObject(contextOf(DeckDataPresenter.this).getString(R.string.master_card)), beans, gameName);
                                            bean.setMainCount(CardDeckHelper.getTotalCards());
                                        }
                                    }
                                    if (ccb != null){
                                        bean.setCollection(ccb);
                                        bean.setCollected(true);
                                    } else bean.setCollected(false);
                                    detailJson.setCards(beans);
                                    event.setObject(bean);
                                    callbackOf(DeckDataPresenter.this).showData(event);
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
                                        if (object2.has(contextOf(DeckDataPresenter.this).getString(R.string.master_card))){
                                            CardDeckHelper.parseCardsFromJson(contextOf(DeckDataPresenter.this).getString(R.string.master_card),
                                                    object2.getJSONObject(contextOf(DeckDataPresenter.this).getString(R.string.master_card)), beans, gameName);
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
                                    callbackOf(DeckDataPresenter.this).showData(event);
                                }
                            } else {
                                // When success is false or missing, the view gets two showError
                                // calls: first the error type, then the server's "msg". If "msg"
                                // is absent, the network_error_2 string is used instead.
                                HandleEvent.EventType type = HandleEvent.EventType.PUT_MY_DECK_ERR;
                                event.setEventType(type);
                                callbackOf(DeckDataPresenter.this).showError(type);
                                callbackOf(DeckDataPresenter.this).showError(object.optString("msg", contextOf(DeckDataPresenter.this).getString(R.string.network_error_2)));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            event.setEventType(HandleEvent.EventType.PUT_MY_DECK_ERR);
                            callbackOf(DeckDataPresenter.this).showData(event);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.PUT_MY_DECK_ERR);
                        callbackOf(DeckDataPresenter.this).showData(event);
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
                                callbackOf(DeckDataPresenter.this).showData(event);
                            } else {
                                // A non-success answer and an unparsable body both show
                                // data_error. Only a transport failure shows network_error_2.
                                callbackOf(DeckDataPresenter.this).showError(contextOf(DeckDataPresenter.this).getString(R.string.data_error));
                            }
                        } catch (Exception e){
                            callbackOf(DeckDataPresenter.this).showError(contextOf(DeckDataPresenter.this).getString(R.string.data_error));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callbackOf(DeckDataPresenter.this).showError(contextOf(DeckDataPresenter.this).getString(R.string.network_error_2));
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
                                    callbackOf(DeckDataPresenter.this).showData(mj);
                                } else if (gameName.equals("hearthstone")) {
                                    for (int i = 0; i < array.length(); i++) {
                                        HearthStoneSeriesBean b = gson.fromJson(array.get(i).toString(), HearthStoneSeriesBean.class);
                                        seriesBeans.add(b);
                                    }
                                    HearthStoneSeriesJson mj = new HearthStoneSeriesJson();
                                    mj.setSuccess(true);
                                    mj.setList(seriesBeans);
                                    callbackOf(DeckDataPresenter.this).showData(mj);
                                } else if (gameName.equals("sanguosha")) {
                                    for (int i = 0; i < array.length(); i++) {
                                        SgsSeriesBean b = gson.fromJson(array.get(i).toString(), SgsSeriesBean.class);
                                        seriesBeans.add(b);
                                    }
                                    SgsSeriesJson mj = new SgsSeriesJson();
                                    mj.setSuccess(true);
                                    mj.setList(seriesBeans);
                                    callbackOf(DeckDataPresenter.this).showData(mj);
                                } else if (gameName.equals("hex")) {
                                    for (int i = 0; i < array.length(); i++) {
                                        HexSeriesBean b = gson.fromJson(array.get(i).toString(), HexSeriesBean.class);
                                        seriesBeans.add(b);
                                    }
                                    HexSeriesJson mj = new HexSeriesJson();
                                    mj.setSuccess(true);
                                    mj.setList(seriesBeans);
                                    callbackOf(DeckDataPresenter.this).showData(mj);
                                } else if (gameName.equals("verse")) {
                                    for (int i = 0; i < array.length(); i++) {
                                        VerseSeriesBean b = gson.fromJson(array.get(i).toString(), VerseSeriesBean.class);
                                        seriesBeans.add(b);
                                    }
                                    VerseSeriesJson mj = new VerseSeriesJson();
                                    mj.setSuccess(true);
                                    mj.setList(seriesBeans);
                                    callbackOf(DeckDataPresenter.this).showData(mj);
                                }else if (gameName.equals("gwent")) {
                                    for (int i = 0; i < array.length(); i++) {
                                        GwentSeriesBean b = gson.fromJson(array.get(i).toString(), GwentSeriesBean.class);
                                        seriesBeans.add(b);
                                    }
                                    GwentSeriesJson mj = new GwentSeriesJson();
                                    mj.setSuccess(true);
                                    mj.setList(seriesBeans);
                                    callbackOf(DeckDataPresenter.this).showData(mj);
                                }
                            } else {
                                callbackOf(DeckDataPresenter.this).showError(object.optString("msg", contextOf(DeckDataPresenter.this).getString(R.string.network_error_2)));
                            }
                        } catch (Exception e) {
                            // Parse failures show parameter_error, while transport failures in
                            // onError show network_error_2.
                            callbackOf(DeckDataPresenter.this).showError(contextOf(DeckDataPresenter.this).getString(R.string.parameter_error));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        callbackOf(DeckDataPresenter.this).showError(contextOf(DeckDataPresenter.this).getString(R.string.network_error_2));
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



}
