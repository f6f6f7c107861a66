/*
 * Issues the feed-screen requests of one FeedService client on ApiBaseUrl and reports each outcome
 * to the StatusPresenter given to the constructor. Each load method builds a signed request body,
 * composes the call with the lifecycle transformer from bindToLifecycle, and subscribes a pair of
 * private handlers. Every success handler ends in the single onSuccess callback, passed objects of
 * different types, and every error handler ends in onFailure. Three load methods share the
 * cachedParams field and clear it first, while the others build a local map or send no parameters.
 */
package app.deck.presenter;

import app.util3.rx.RxTransformers;
import android.content.Context;

import com.evvirel.iplaymtg.bbs.bean.BBSInfoJson;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.news.bean.FeedSideJson;
import com.evvirel.iplaymtg.news.bean.FeedTagJson;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendJson;
import com.evvirel.iplaymtg.news.bean.SeedCommonJson;

import app.network.api.FeedService;
import app.presenter.StatusPresenter;
import app.util3.HttpClientFactory;
import app.util3.AppUtils;
import app.util3.JsonUtils;

import app.constants.AppConstants;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeedRepository extends BasePresenter {
    public FeedRepository(StatusPresenter feedView) {
        super();
        this.feedView = feedView;
        this.appContext = MyApplication.getContext();
        this.feedApi = new Retrofit.Builder()
                .baseUrl(AppConstants.ApiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(FeedService.class);
    }

    private Context appContext;
    private StatusPresenter feedView;
    private FeedService feedApi;
    /**
     * Shared by loadFeedTopTags, loadRecommend and loadTagFeed; each clears it before filling, so
     * a loadRecommend after loadTagFeed does not also send tag_id, page and version.
     */
    private Map<String, Object> cachedParams = new HashMap<String, Object>();

    /**
     * Error handler for loadSeedCommon; it also receives any exception thrown while onSeedCommon
     * processes the result, since RxJava routes a failing success consumer to the error consumer.
     */
    private void onSeedError(Throwable e1) throws Throwable {
        this.feedView.onFailure(e1.getMessage());

    }

    // Note: this method is typically invoked only from within loadFeedTopTags.
    private void onFeedTopTagsBody(ResponseBody body) throws Throwable {
        // The raw ResponseBody is passed on unparsed, leaving reading it to the view.
        this.feedView.onSuccess(body);
    }

    // Note: this method is typically invoked only from within loadFeedTopTags.
    private void onFeedTopTagsError(Throwable e1) throws Throwable {
        this.feedView.onFailure(e1.getMessage());

    }

    // Note: this method is typically invoked only from within loadTagInfo.
    private void onTagInfo(BBSInfoJson t) throws Throwable {
        this.feedView.onSuccess(t);
    }

    // Note: this method is typically invoked only from within loadTagInfo.
    private void onTagInfoError(Throwable e1) throws Throwable {
        e1.printStackTrace();
        this.feedView.onFailure(e1.getMessage());

    }

    // Note: this method is typically invoked only from within loadRecommend.
    private void onRecommend(RsFeedRecommendJson t) throws Throwable {
        this.feedView.onSuccess(t);
    }

    // Note: this method is typically invoked only from within loadRecommend.
    private void onRecommendError(Throwable e1) throws Throwable {
        e1.printStackTrace();
        // Reports the fixed string recommend_error instead of the exception message, so the view
        // gets the same text for every failure cause.
        this.feedView.onFailure("recommend_error");
    }

    // Note: this method is typically invoked only from within loadSide.
    private void onSide(FeedSideJson t) throws Throwable {
        this.feedView.onSuccess(t);
    }

    // Note: this method is typically invoked only from within loadSide.
    private void onSideError(Throwable e1) throws Throwable {
        e1.printStackTrace();
        this.feedView.onFailure(e1.getMessage());

    }

    // Note: this method is typically invoked only from within loadTagFeed.
    private void onTag(FeedTagJson t) throws Throwable {
        this.feedView.onSuccess(t);
    }

    // Note: this method is typically invoked only from within loadTagFeed.
    private void onTagError(Throwable e1) throws Throwable {
        // Sends the fixed string handpick_error, dropping both the exception message and the stack
        // trace.
        this.feedView.onFailure("handpick_error");
    }

    // Note: this method is typically invoked only from within loadSeedCommon.
    private void onSeedCommon(SeedCommonJson t) throws Throwable {
        // The result's parseJsonStringToListOrBean runs with the app context and the shared
        // JsonUtils Gson before the view receives it; if that call throws, onSeedError gets the
        // exception and onSuccess is never called.
        t.parseJsonStringToListOrBean(appContext, JsonUtils.getInstance().getGson());
        this.feedView.onSuccess(t);
    }

    public void loadFeedTopTags(String tagIds) {
        cachedParams.clear();
        cachedParams.put("feed_top_tags", tagIds);
        feedApi.updateFeedTopTags(AppUtils.buildSignedFormBody(cachedParams))
                .compose(RxTransformers.withLifecycle(this.bindToLifecycle()))
                .subscribe(
                        t -> { onFeedTopTagsBody(t); },
                        e1 -> { onFeedTopTagsError(e1); });
    }

    public void loadTagInfo(int tagId) {
        // A local map, so this call leaves cachedParams untouched.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tag_id", tagId);
        feedApi.getBbsInfo(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(this.bindToLifecycle()))
                .subscribe(
                        t -> { onTagInfo(t); },
                        e1 -> { onTagInfoError(e1); });
    }

    public void loadRecommend(int refreshAction) {
        cachedParams.clear();
        // Always asks for 10 items; refreshAction is passed through unchanged as refresh_action.
        cachedParams.put("size", 10);
        cachedParams.put("refresh_action", refreshAction);
        feedApi.getRecommendContentList(AppUtils.buildSignedFormBody(cachedParams))
                .compose(RxTransformers.withLifecycle(this.bindToLifecycle()))
                .subscribe(
                        t -> { onRecommend(t); },
                        e1 -> { onRecommendError(e1); });
    }

    public void loadSide(int tagId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tag_id", tagId);
        feedApi.getFeedSlide(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(this.bindToLifecycle()))
                .subscribe(
                        t -> { onSide(t); },
                        e1 -> { onSideError(e1); });
    }

    public void loadTagFeed(int tagId, int refreshAction, int version) {
        cachedParams.clear();
        cachedParams.put("tag_id", tagId);
        // refreshAction doubles as the page number, and the page size is fixed at 30.
        cachedParams.put("page", refreshAction);
        cachedParams.put("size", 30);
        // Page 1 forces version 0, while later pages send the caller's version: loadTagFeed(5, 1,
        // 42) sends version 0, and loadTagFeed(5, 2, 42) sends version 42.
        if (refreshAction == 1) {
            cachedParams.put("version", 0);
        } else {
            cachedParams.put("version", version);
        }
        feedApi.getTagContentList(AppUtils.buildSignedFormBody(cachedParams))
                .compose(RxTransformers.withLifecycle(this.bindToLifecycle()))
                .subscribe(
                        t -> { onTag(t); },
                        e1 -> { onTagError(e1); });
    }

    public void loadSeedCommon() {
        // Sends a signed body with no parameters.
        feedApi.getPersonalInfo(AppUtils.buildSignedBody())
                .compose(RxTransformers.withLifecycle(this.bindToLifecycle()))
                .subscribe(
                        t -> { onSeedCommon(t); },
                        e1 -> { onSeedError(e1); });
    }
}
