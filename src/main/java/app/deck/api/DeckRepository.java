/*
 * Runs the deck tool's network requests through a Retrofit DeckApi and reports each outcome to the
 * DeckPresenter that created it. Every public method starts one request (loadDeckDetails starts
 * two), binds it with RxTransformers.bindLifecycle and the bindToLifecycle of the inherited
 * BasePresenter, and subscribes a success and an error handler. Success handlers pass the body to
 * presenter.showData, or pass dataErrorMessage to showError if it is null. Most error handlers
 * pass the exception message to showError. Like, open and copy successes become HandleEvent
 * markers, so the view learns which action succeeded rather than seeing the response body.
 */
package app.deck.api;

import app.util3.rx.RxTransformers;
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.CreateDeckJson;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.HeroJson;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.MyDeskListJson;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckDetailsJson;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckJsonBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckListJsonBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckOutBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.SeriesJsonBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.CalriNiaConfigBean;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.constants.AppConstants;
import app.deck.presenter.BasePresenter;
import app.util3.AppUtils;
import app.util3.HttpClientFactory;


import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeckRepository extends BasePresenter {
    /**
     * Created once in the constructor and shared by every request method.
     */
    private DeckApi api;
    /**
     * Sole receiver of results; every handler reports through it.
     */
    private DeckPresenter presenter;
    public CompositeDisposable disposables;

    /**
     * Stores the presenter before building the API, so handlers can report through it;
     * DeckPresenter builds one repository per presenter.
     */
    public DeckRepository(DeckPresenter presenter){
        this.presenter = presenter;
        disposables = new CompositeDisposable();

        // Responses are parsed with the Gson from AppUtils.createGson, and every call goes through
        // the client that HttpClientFactory signs for "calrinia".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.ToolBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getSignedClient("calrinia"))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        // The RxJava 3 call adapter added above lets DeckApi methods return the Observables that
        // each request method composes and subscribes to.
        api = retrofit.create(DeckApi.class);
    }

    /**
     * Ignores the exception and shows a fixed retry-later notice, unlike the other error handlers,
     * which show the exception message.
     */
    private void onDeckOutError(Throwable e) throws Throwable {
        presenter.showError("图片正在生成中，请稍后重试...");
    }

    /**
     * The body is passed on unread, so the view must consume it itself.
     */
    private void onImageSuccess(ResponseBody it) throws Throwable {
        if (it != null) {
            presenter.showData(it);
        } else {
            presenter.showError(dataErrorMessage);
        }
    }

    private void onImageError(Throwable e) throws Throwable {
        presenter.showError(e.getMessage());
    }

    /**
     * Wraps the bare deck in a DeckDetailsJson, with only the deck set, so loadDeck gives the view
     * the same type as loadDeckDetails.
     */
    private void onDeckLoaded(DeckJsonBean it) throws Throwable {
        if (it != null) {
            DeckDetailsJson bean = new DeckDetailsJson();
            bean.setDeckJsonBean(it);
            presenter.showData(bean);
        } else {
            presenter.showError(dataErrorMessage);
        }
    }

    private void onDeckLoadError(Throwable e) throws Throwable {
        presenter.showError(e.getMessage());
    }

    private void onBbsPostsLoaded(BBSPostListJson it) throws Throwable {
        if (it != null) {
            presenter.showData(it);
        } else {
            presenter.showError(dataErrorMessage);
        }
    }

    private void onBbsPostsError(Throwable e) throws Throwable {
        presenter.showError(e.getMessage());
    }

    private void onHeroLoaded(HeroJson it) throws Throwable {
        if (it != null) {
            presenter.showData(it);
        } else {
            presenter.showError(dataErrorMessage);
        }
    }

    private void onHeroError(Throwable e) throws Throwable {
        presenter.showError(e.getMessage());
    }

    private void onDeckListLoaded(DeckListJsonBean it) throws Throwable {
        if (it != null) {
            presenter.showData(it);
        } else {
            presenter.showError(dataErrorMessage);
        }
    }

    private void onDeckListError(Throwable e) throws Throwable {
        presenter.showError(e.getMessage());
    }

    private void onSeriesLoaded(SeriesJsonBean it) throws Throwable {
        if (it != null) {
            presenter.showData(it);
        } else {
            presenter.showError(dataErrorMessage);
        }
    }

    private void onSeriesError(Throwable e) throws Throwable {
        presenter.showError(e.getMessage());
    }

    private void onConfigLoaded(CalriNiaConfigBean it) throws Throwable {
        if (it != null) {
            presenter.showData(it);
        } else {
            presenter.showError(dataErrorMessage);
        }
    }

    private void onConfigError(Throwable e) throws Throwable {
        presenter.showError(e.getMessage());
    }

    /**
     * Lets the anonymous callbacks in loadDeckDetails reach the presenter field of a given
     * repository.
     */
    public static DeckPresenter getPresenter(DeckRepository deckRepository) {
        return deckRepository.presenter;
    }

    private void onMyDecksLoaded(MyDeskListJson it) throws Throwable {
        if (it != null) {
            presenter.showData(it);
        } else {
            presenter.showError(dataErrorMessage);
        }
    }

    private void onMyDecksError(Throwable e) throws Throwable {
        presenter.showError(e.getMessage());
    }

    /**
     * The body's content is never read: any non-null body counts as success, and the view receives
     * only a TOOLS_DECK_LIKE event.
     */
    private void onLikeSuccess(ResponseBody it) throws Throwable {
        if (it != null) {
            HandleEvent handleEvent = new HandleEvent();
            handleEvent.setEventType(HandleEvent.EventType.TOOLS_DECK_LIKE);
            presenter.showData(handleEvent);
        } else {
            presenter.showError(dataErrorMessage);
        }
    }

    private void onLikeError(Throwable e) throws Throwable {
        presenter.showError(e.getMessage());
    }

    /**
     * Same as onLikeSuccess but marks the event TOOLS_DECK_OPEN.
     */
    private void onOpenSuccess(ResponseBody it) throws Throwable {
        if (it != null) {
            HandleEvent handleEvent = new HandleEvent();
            handleEvent.setEventType(HandleEvent.EventType.TOOLS_DECK_OPEN);
            presenter.showData(handleEvent);
        } else {
            presenter.showError(dataErrorMessage);
        }
    }

    private void onOpenError(Throwable e) throws Throwable {
        presenter.showError(e.getMessage());
    }

    /**
     * Same as onLikeSuccess but marks the event TOOLS_DECK_COPY.
     */
    private void onCopySuccess(ResponseBody it) throws Throwable {
        if (it != null) {
            HandleEvent handleEvent = new HandleEvent();
            handleEvent.setEventType(HandleEvent.EventType.TOOLS_DECK_COPY);
            presenter.showData(handleEvent);
        } else {
            presenter.showError(dataErrorMessage);
        }
    }

    /**
     * Unlike the like, open and copy handlers, this forwards the raw body to the view.
     */
    private void onSaveSuccess(ResponseBody it) throws Throwable {
        if (it != null) {
            presenter.showData(it);
        } else {
            presenter.showError(dataErrorMessage);
        }
    }

    private void onCopyError(Throwable e) throws Throwable {
        presenter.showError(e.getMessage());
    }

    private void onSaveError(Throwable e) throws Throwable {
        presenter.showError(e.getMessage());
    }

    private void onCreateDeckLoaded(CreateDeckJson it) throws Throwable {
        if (it != null) {
            presenter.showData(it);
        } else {
            presenter.showError(dataErrorMessage);
        }
    }

    private void onCreateDeckError(Throwable e) throws Throwable {
        presenter.showError(e.getMessage());
    }

    private void onDeckOutLoaded(DeckOutBean it) throws Throwable {
        if (it != null) {
            presenter.showData(it);
        } else {
            presenter.showError(dataErrorMessage);
        }
    }

    /**
     * type goes straight to api.copyDeck; on success the view gets a TOOLS_DECK_COPY event, not
     * data.
     */
    public void copyDeck(int type) {
        api.copyDeck(type)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(this::onCopySuccess, this::onCopyError);
    }

    /**
     * The whole query map is sent unchanged; the parsed CreateDeckJson reaches the view.
     */
    public void createDeck(Map<String, Object> query) {
        api.createDeck(query)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(this::onCreateDeckLoaded, this::onCreateDeckError);
    }

    /**
     * Failures reach the view as the fixed notice from onDeckOutError, not as the exception's
     * message.
     */
    public void loadDeckOut(int deckId) {
        api.exportDeck(deckId)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(this::onDeckOutLoaded, this::onDeckOutError);
    }

    /**
     * The result goes to the view as a raw ResponseBody through onImageSuccess.
     */
    public void loadImage(String url) {
        api.deleteDecks(url)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(this::onImageSuccess, this::onImageError);
    }

    /**
     * Uses the same endpoint as the first half of loadDeckDetails but fetches no comments; the
     * view still receives a DeckDetailsJson.
     */
    public void loadDeck(int deckId) {
        api.getDeckDetail(deckId)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(this::onDeckLoaded, this::onDeckLoadError);
    }

    /**
     * Comments alone, as a BBSPostListJson; DeckPresenter.loadDeckFiltered routes here when its
     * flag is false.
     */
    public void loadBbsPosts(Map<String, Object> query) {
        api.getCommentList(query)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(this::onBbsPostsLoaded, this::onBbsPostsError);
    }

    /**
     * Observable.zip pairs the first emission of each request into one DeckDetailsJson, so the
     * view gets a single update. If either request fails, the zip fails as a whole and only the
     * error consumer runs, so no partial result is shown.
     */
    public void loadDeckDetails(int deckId, Map<String, Object> map) {
        Observable.zip(
                api.getDeckDetail(deckId),
                api.getCommentList(map),
                new BiFunction<DeckJsonBean, BBSPostListJson, DeckDetailsJson>() {
                    @Override
                    public DeckDetailsJson apply(DeckJsonBean t1, BBSPostListJson t2) throws Throwable {
                        // t1 is the deck detail and t2 the comment list, in the order the two
                        // sources were passed to zip.
                        DeckDetailsJson detailsJson = new DeckDetailsJson();
                        detailsJson.setBbsPostListJson(t2);
                        detailsJson.setDeckJsonBean(t1);
                        return detailsJson;
                    }
                })
        .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
        .subscribe(new Consumer<DeckDetailsJson>() {
            @Override
            public void accept(DeckDetailsJson detailsJson) throws Throwable {
                // Plain this here would be the Consumer, so DeckRepository.this is needed to reach
                // the repository's presenter.
                DeckRepository.getPresenter(DeckRepository.this).showData(detailsJson);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // A failure from either request lands here with that request's exception message.
                DeckRepository.getPresenter(DeckRepository.this).showError(throwable.getMessage());
            }
        });
    }

    /**
     * Calls api.getDeckSkills with type; the parsed HeroJson reaches the view.
     */
    public void loadHero(int type) {
        api.getDeckSkills(type)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(this::onHeroLoaded, this::onHeroError);
    }

    public void loadDeckList(Map<String, Object> query) {
        api.getDeckList(query)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(this::onDeckListLoaded, this::onDeckListError);
    }

    public void loadSeries(int page, int mode) {
        api.getDeckSeries(page, mode)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(this::onSeriesLoaded, this::onSeriesError);
    }

    public void loadConfig() {
        api.getConfig()
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(this::onConfigLoaded, this::onConfigError);
    }

    /**
     * Arguments are passed in order to api.getMyDeckList; paging state is kept by the caller, not
     * here.
     */
    public void loadMyDecks(int type, String sort, int page, int pageSize) {
        api.getMyDeckList(type, sort, page, pageSize)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(this::onMyDecksLoaded, this::onMyDecksError);
    }

    /**
     * max and type go straight to api.favorDeck; success reaches the view only as a
     * TOOLS_DECK_LIKE event.
     */
    public void likeDeck(int max, String type) {
        api.favorDeck(max, type)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(this::onLikeSuccess, this::onLikeError);
    }

    /**
     * Calls api.changeDeckStatus with the same argument pair as likeDeck; success is reported as a
     * TOOLS_DECK_OPEN event.
     */
    public void openDeck(int max, String type) {
        api.changeDeckStatus(max, type)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(this::onOpenSuccess, this::onOpenError);
    }

    /**
     * The query map goes to api.updateDeck and the raw response body comes back through
     * onSaveSuccess.
     */
    public void saveDeck(Map<String, Object> query) {
        api.updateDeck(query)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribe(this::onSaveSuccess, this::onSaveError);
    }
}
