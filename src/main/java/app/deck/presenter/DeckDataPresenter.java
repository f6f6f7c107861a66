package app.deck.presenter;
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
import app.util3.rx.RxTransformers;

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

/**
 * Presenter for card and deck requests. Results go back to the DataPresenter given at
 * construction: onData for a usable result and onError with a message otherwise. Most handlers
 * check the bean's success flag before calling onData.
 */
public class DeckDataPresenter extends BasePresenter {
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
        if(game == "hearthstone"){
            isHearthStone = 1;
        }

        Observable<ResponseBody> call;
        if(game == "artifact"){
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
        Observable<DeckConditionBean> call = api.getAllConditions(game);
        Observable<NewDeckAndConditionBean> call2 = api.searchDecksWithCondition(game,paramsDic);
        // attaches the available filter conditions to the search result
        Observable<NewDeckAndConditionBean> zip3 = Observable.zip(call2, call, new BiFunction<NewDeckAndConditionBean, DeckConditionBean, NewDeckAndConditionBean>() {
            @Override
            public NewDeckAndConditionBean apply(NewDeckAndConditionBean newDeckAndPertainBean, DeckConditionBean deckConditionBean) throws Exception {
                // zip emits only after both requests have emitted, and it pairs them one to one. A
                // failure of either request fails the whole stream, which ends in
                // handleCardFailure. If the condition bean is null, the search result is passed on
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
            handleCardFailure(e);
        });

    }

    /**
     * Like loadCardWithCondition, this writes "version" into the caller's map before the request.
     */
    public void fetchLorCardsList(String game, Map<String, Object> paramsDic){

        paramsDic.put("version", 926);
        Observable<LorCardsListJson> call = api.getLorCardsList(game, paramsDic);
        call.compose(RxTransformers.lifecycleTransformer(bindToLifecycle())).subscribe(bean -> {
            handleLorCardsBean(bean);
        }, e -> {
            handleLorCardsFailure(e);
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

    private void handleConditionListResponse(ConditionJsonBean bean) throws Throwable{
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

    private void handleDeckSearchListBean(DeckSearchListJson bean) throws Throwable{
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

    private void handleDeckListResponse(DeckSearchListJson bean) throws Throwable{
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

    private void handlePertainDataResponse(NewDeckAndPertainBean o) throws Throwable {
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
     * All the failure handlers from here to handleDeckSearchFailure forward throwable.getMessage()
     * unchanged. For exceptions without a message the view receives null.
     */
    private void handleDeckFailure(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    private void handleHistoryFailure(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    private void handleMatchFailure(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    private void handleUpdateFailure(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    private void handleQueryFailure(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    private void handleRequestFailure(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    private void handleCardFailure(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    private void handleLikeFailure(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    private void handleLorCardsFailure(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    private void handleHundredSetFailure(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    private void handleConditionJsonFailure(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    private void handleConditionListFailure(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    private void handleDeckListFailure(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    private void handleDeckSearchError(Throwable throwable) throws Throwable {
        getCallback(DeckDataPresenter.this).onError(throwable.getMessage());
    }

    private void handleDeckSearchFailure(Throwable throwable) throws Throwable {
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
                    // A read or parse failure is only printed, so the view receives neither onData
                    // nor onError for this request.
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

}
