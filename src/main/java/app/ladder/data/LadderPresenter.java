/*
 * Fetches ladder data over HTTP and hands each reply to a LadderViewPresenter. The constructor
 * builds a Retrofit client for the LadderApi endpoints with Gson parsing, a signed HTTP client and
 * an RxJava 3 call adapter. Each load method subscribes to one endpoint and routes the result the
 * same way: a missing body or a non-zero return code goes to showError, and a good body goes to
 * showData. Every subscription is collected in disposables so resume can drop them all at once.
 * The matchups and popular-desk loads also keep a handle to their latest request, so a repeat call
 * cancels the previous one.
 */
package app.ladder.data;

import app.util3.rx.RxTransformers;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderCareerRankingJson;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderConfigJson;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaoluDetailJson;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaopaiJson;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderThermalAnalysisJson;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTiduiTaoluJson;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderWildJson;

import app.deck.presenter.BasePresenter;
import app.util3.AppUtils;
import app.util3.HttpClientFactory;
import app.constants.AppConstants;


import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LadderPresenter extends BasePresenter {

    /**
     * Receiver of every outcome; set once in the constructor and never replaced.
     */
    private LadderViewPresenter callback;

    /**
     * Holds every subscription the load methods start, so all pending requests can be disposed in
     * one call.
     */
    public  CompositeDisposable          disposables;

    private LadderApi api;

    /**
     * Latest matchups and popular-desk subscriptions, kept so a new call of the same kind can
     * cancel the one still pending. Each is null until its first call.
     */
    public DisposableObserver matchupsObserver;
    public DisposableObserver popularDesksObserver;

    /**
     * Disposes every pending request, so none of their replies reach callback afterwards.
     * LadderViewPresenter calls this when its view detaches.
     */
    @Override
    public void resume() {
        super.resume();
        if(disposables != null)
        {
            disposables.dispose();
        }
    }

    public LadderPresenter(LadderViewPresenter callback){
        this.callback = callback;
        disposables = new CompositeDisposable();
        // Each presenter builds its own Retrofit and LadderApi, so base URL, converter and client
        // stay fixed for its lifetime.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppConstants.ToolBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getSignedClient("hsdata"))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build();
        api = retrofit.create(LadderApi.class);
    }

    /**
     * Requests the standard class ranking; the reply reaches callback as a
     * LadderCareerRankingJson.
     */
    public void loadCareerRanking() {
        DisposableObserver observer = api.fetchStandardClassRank().compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribeWith(new DisposableObserver<LadderCareerRankingJson>() {
                    @Override
                    public void onNext(LadderCareerRankingJson ladderCareerRankingJson) {
                        // A null body and a non-zero return code both count as failure: the first
                        // shows the generic dataErrorMessage, the second the server's own retMsg.
                        // Only a code of exactly 0 counts as success.
                        if (ladderCareerRankingJson == null) {
                            callback.showError(dataErrorMessage);
                        } else if (ladderCareerRankingJson.getRetCode() != 0) {
                            callback.showError(ladderCareerRankingJson.getRetMsg());
                        } else {
                            callback.showData(ladderCareerRankingJson);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parse failures lose their detail here; the view only sees
                        // dataErrorMessage.
                        callback.showError(dataErrorMessage);
                    }

                    // Nothing happens on completion; the reply is fully handled in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
        // Registered so resume can cancel it along with every other pending request.
        disposables.add(observer);
    }

    /**
     * Fetches the ladder configuration, delivered to callback as a LadderConfigJson, with the same
     * routing as loadCareerRanking.
     */
    public void loadConfig() {
        DisposableObserver observer = api.fetchConfig().compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribeWith(new DisposableObserver<LadderConfigJson>() {
                    @Override
                    public void onNext(LadderConfigJson ladderConfigJson) {
                        if (ladderConfigJson == null) {
                            callback.showError(dataErrorMessage);
                        } else if (ladderConfigJson.getRetCode() != 0) {
                            callback.showError(ladderConfigJson.getRetMsg());
                        } else {
                            callback.showData(ladderConfigJson);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.showError(dataErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposables.add(observer);
    }

    /**
     * Requests one page of standard desks for a class; the four arguments go straight to the form
     * fields class_id, page, page_size and version_code.
     */
    public void loadStandardDeskList(String classId, int page, int pageSize, int versionCode) {
        DisposableObserver observer = api.fetchStandardDeskList(classId, page, pageSize, versionCode)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribeWith(new DisposableObserver<LadderTaopaiJson>() {
                    @Override
                    public void onNext(LadderTaopaiJson ladderTaopaiJson) {
                        if (ladderTaopaiJson == null) {
                            callback.showError(dataErrorMessage);
                        } else if (ladderTaopaiJson.getRetCode() != 0) {
                            callback.showError(ladderTaopaiJson.getRetMsg());
                        } else {
                            callback.showData(ladderTaopaiJson);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.showError(dataErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposables.add(observer);
    }

    /**
     * Same as loadStandardDeskList apart from the endpoint. Both deliver a LadderTaopaiJson, so
     * callback cannot tell a wild page from a standard one by type alone.
     */
    public void loadWildDeskList(String classId, int page, int pageSize, int versionCode) {
        DisposableObserver observer = api.fetchWildDeskList(classId, page, pageSize, versionCode)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribeWith(new DisposableObserver<LadderTaopaiJson>() {
                    @Override
                    public void onNext(LadderTaopaiJson ladderTaopaiJson) {
                        if (ladderTaopaiJson == null) {
                            callback.showError(dataErrorMessage);
                        } else if (ladderTaopaiJson.getRetCode() != 0) {
                            callback.showError(ladderTaopaiJson.getRetMsg());
                        } else {
                            callback.showData(ladderTaopaiJson);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.showError(dataErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposables.add(observer);
    }

    /**
     * Arguments arrive as archetype, rank range, class, but the API takes the rank range first, so
     * they are reordered in the call below.
     */
    public void loadMatchups(String archetypeId, String rankRange, String classId) {
        // Cancels the previous matchups request first, so when the selection changes quickly only
        // the latest reply reaches callback.
        if(matchupsObserver != null)matchupsObserver.dispose();
        // The chained assignment stores the new subscription in matchupsObserver and also adds it
        // to disposables below.
        DisposableObserver observer = matchupsObserver = api.fetchStandardMatchups(rankRange, archetypeId, classId)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribeWith(new DisposableObserver<LadderTaopaiJson>() {
                    @Override
                    public void onNext(LadderTaopaiJson ladderMatchupsJson) {
                        if (ladderMatchupsJson == null) {
                            callback.showError(dataErrorMessage);
                        } else if (ladderMatchupsJson.getRetCode() != 0) {
                            callback.showError(ladderMatchupsJson.getRetMsg());
                        } else {
                            callback.showData(ladderMatchupsJson);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.showError(dataErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposables.add(observer);
    }

    /**
     * Also swaps the first two arguments for the API. Unlike loadMatchups, a new call leaves
     * earlier archetype-info requests running.
     */
    public void loadArchetypeInfo(String archetypeId, String rankRange) {
        DisposableObserver observer = api.fetchArchetypeInfo(rankRange, archetypeId)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribeWith(new DisposableObserver<LadderTaoluDetailJson>() {
                    @Override
                    public void onNext(LadderTaoluDetailJson ladderTaoluDetailJson) {
                        if (ladderTaoluDetailJson == null) {
                            callback.showError(dataErrorMessage);
                        } else if (ladderTaoluDetailJson.getRetCode() != 0) {
                            callback.showError(ladderTaoluDetailJson.getRetMsg());
                        } else {
                            callback.showData(ladderTaoluDetailJson);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.showError(dataErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposables.add(observer);
    }

    /**
     * Paged popular desks for one archetype and rank range; the archetype and rank range are
     * swapped to match the API's order.
     */
    public void loadPopularDesks(String archetypeId, String rankRange, int page, int pageSize, int versionCode) {
        // As in loadMatchups, the pending popular-desk request is cancelled, so a page change or
        // reload delivers only the newest page.
        if(popularDesksObserver != null)popularDesksObserver.dispose();
        DisposableObserver observer = popularDesksObserver = api.fetchPopularDesks(rankRange, archetypeId, page, pageSize, versionCode)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribeWith(new DisposableObserver<LadderTaopaiJson>() {
                    @Override
                    public void onNext(LadderTaopaiJson ladderDesksJson) {
                        if (ladderDesksJson == null) {
                            callback.showError(dataErrorMessage);
                        } else if (ladderDesksJson.getRetCode() != 0) {
                            callback.showError(ladderDesksJson.getRetMsg());
                        } else {
                            callback.showData(ladderDesksJson);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.showError(dataErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposables.add(observer);
    }

    /**
     * Archetype popularity for a rank range, delivered as LadderThermalAnalysisJson.
     */
    public void loadPopularityList(String rankRange) {
        DisposableObserver observer = api.fetchPopularityList(rankRange)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribeWith(new DisposableObserver<LadderThermalAnalysisJson>() {
                    @Override
                    public void onNext(LadderThermalAnalysisJson ladderThermalJson) {
                        if (ladderThermalJson == null) {
                            callback.showError(dataErrorMessage);
                        } else if (ladderThermalJson.getRetCode() != 0) {
                            callback.showError(ladderThermalJson.getRetMsg());
                        } else {
                            callback.showData(ladderThermalJson);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.showError(dataErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposables.add(observer);
    }

    /**
     * Archetype list for a rank range, delivered as LadderTiduiTaoluJson.
     */
    public void loadArchetypeList(String rankRange) {
        DisposableObserver observer = api.fetchArchetypeList(rankRange)
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribeWith(new DisposableObserver<LadderTiduiTaoluJson>() {
                    @Override
                    public void onNext(LadderTiduiTaoluJson ladderTiduiTaoluJson) {
                        if (ladderTiduiTaoluJson == null) {
                            callback.showError(dataErrorMessage);
                        } else if (ladderTiduiTaoluJson.getRetCode() != 0) {
                            callback.showError(ladderTiduiTaoluJson.getRetMsg());
                        } else {
                            callback.showData(ladderTiduiTaoluJson);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.showError(dataErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposables.add(observer);
    }

    /**
     * Calls the wind-desk-list endpoint with no parameters; unlike loadWildDeskList, the reply
     * type is LadderWildJson.
     */
    public void loadWindDeskList() {
        DisposableObserver observer = api.fetchWindDeskList()
                .compose(RxTransformers.bindLifecycle(bindToLifecycle()))
                .subscribeWith(new DisposableObserver<LadderWildJson>() {
                    @Override
                    public void onNext(LadderWildJson ladderArchetypeListJson) {
                        // Routing matches the other loads: only a non-null reply with return code
                        // 0 reaches showData.
                        if (ladderArchetypeListJson == null) {
                            callback.showError(dataErrorMessage);
                        } else if (ladderArchetypeListJson.getRetCode() != 0) {
                            callback.showError(ladderArchetypeListJson.getRetMsg());
                        } else {
                            callback.showData(ladderArchetypeListJson);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.showError(dataErrorMessage);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        disposables.add(observer);
    }
}
