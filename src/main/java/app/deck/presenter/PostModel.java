/*
 * Sends forum, article, reward, live-stream and tracking requests to the server and reports each
 * outcome to one LoadCallback. Most public methods put their arguments into a map, let AppUtils
 * turn it into a signed form body, call secondApiService, compose the request with
 * RxTransformers.applySchedulers(bindToLifecycle()), and hand the result to the view. Action
 * requests such as collecting, deleting, voting or liking answer with a HandleEvent whose event
 * type names the action. Load requests pass the parsed bean through. Failures mostly go through
 * handleError, which prefers the server's retMsg. The four tracking senders only log their
 * outcome, and createReward and loadRewardRecords report a fixed string.
 */
package app.deck.presenter;

import app.util3.rx.RxTransformers;
import android.content.Context;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.bbs.bean.BBSRankingListBean;
import com.evvirel.iplaymtg.bbs.bean.BBSReplysListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.bean.CommentSearchJson;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.news.bean.ArticleReviewListJson;
import com.evvirel.iplaymtg.news.bean.ClazzAndRsTagBean;
import com.evvirel.iplaymtg.news.bean.EmojiBean;
import com.evvirel.iplaymtg.news.bean.FeaturedJson;
import com.evvirel.iplaymtg.news.bean.FeaturedListJson;
import com.evvirel.iplaymtg.news.bean.HotWordsBean;
import com.evvirel.iplaymtg.news.bean.RewardFireRankList;
import com.evvirel.iplaymtg.news.bean.RewardRecordJson;
import com.evvirel.iplaymtg.news.bean.SeedTabBean;
import com.evvirel.iplaymtg.news.bean.ToolsBeanJson;
import com.evvirel.iplaymtg.tool.DeviceToken;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.constants.AppConstants;
import app.network.api.BbsApi;
import app.presenter.LoadCallback;
import app.util3.EmptyUtils;
import app.util3.HttpClientFactory;
import app.util3.AppUtils;
import app.util3.JsonUtils;
import app.util3.Logger;
import app.util3.UserManager;


import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no per-request state, since every field is set in the constructor. Each call starts its
 * own subscription, so overlapping calls may answer in any order on the same view. The view tells
 * the answers apart by the object's class or by the HandleEvent type.
 */
public class PostModel extends BasePresenter {
    private String tag = "ArticleModel";
    /**
     * The application context, not the view's. sendMessage, sendMessageWithLabel and
     * sendLogMessage use it to read the device token, and createReward and loadRewardRecords use
     * it to look up their failure strings.
     */
    private Context context;
    /**
     * Both are built from the same BbsApi interface but point at different base URLs and use
     * different OkHttp clients; each request method here calls secondApiService.
     */
    private BbsApi apiService, secondApiService;
    /**
     * The single receiver of every result and error. The constructor sets it once, and the code
     * reads it both directly and through getView.
     */
    private LoadCallback view;
    /**
     * Read only while the first Retrofit is built, because the builder parses the URL at that
     * moment. Assigning this field later does not change where apiService sends requests.
     */
    private String baseUrl = AppConstants.ApiBaseUrlTertiary;

    /**
     * Builds both API clients at once. A base URL whose path does not end in "/" makes
     * Retrofit.Builder throw here, so the constants must keep that form.
     */
    public PostModel(LoadCallback view) {
        this.view = view;
        this.context = MyApplication.getContext();

        // GsonConverterFactory parses response bodies with the app's shared Gson.
        // RxJava3CallAdapterFactory lets BbsApi methods return Observables, which the rest of the
        // class composes and subscribes to.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getQueryClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(BbsApi.class);

        // Uses the same converter and call adapter as the first client and differs only in base
        // URL and OkHttp client. Because every method in this class calls secondApiService,
        // changing this client changes all of them.
        Retrofit rt = new Retrofit.Builder()
                .baseUrl(AppConstants.ApiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        secondApiService = rt.create(BbsApi.class);
    }

    /**
     * Acts as the zip combiner for loadPostListPair. It stores the post detail on the list object
     * and returns that same list, so the view receives one BBSPostListJson that carries both
     * answers. It is declared to throw Throwable so it fits RxJava 3's BiFunction.
     */
    public static BBSPostListJson withBbsPost(CommentBeanJson commentBeanJson, BBSPostListJson postListJson) throws Throwable {
        postListJson.setBbsPost(commentBeanJson);
        return postListJson;
    }

    /**
     * Only forwards to recordAd, so the view receives recordAd's answer or its error like any
     * other result.
     */
    public void prefetch(Map<String, Object> params) {
        recordAd(params);
    }

    /**
     * The collected flag is never sent: both directions make the same collectPost request. The
     * flag only decides which HandleEvent type the view gets afterwards.
     */
    public void setPostCollected(String postId, boolean collected) {
        Map<String, Object> params = new HashMap<>();
        // The id travels as a String under the plural key post_ids. deletePost puts an int under
        // the same key.
        params.put("post_ids", postId);

        // The signed form body is built before the subscription starts. The composed transformer
        // ties the request to the lifecycle that BasePresenter's bindToLifecycle returns.
        secondApiService.collectPost(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        // The response body is not read; any value reaching onNext counts as
                        // success.
                        HandleEvent event = new HandleEvent();
                        // Example: setPostCollected("42", false) sends post_ids=42 and, on
                        // success, reports COLLECT_CANCEL_OK.
                        if(collected) {
                            event.setEventType(HandleEvent.EventType.COLLECT_OK);
                        } else {
                            event.setEventType(HandleEvent.EventType.COLLECT_CANCEL_OK);
                        }
                        getView(PostModel.this).onSuccess(event);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // HTTP errors and network errors both end here. handleError turns them
                        // into a single onFailure message for the view.
                        handleError(getView(PostModel.this), e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards the caller's map unchanged. A result goes to showCommentSearch, which passes it on
     * or reports dataErrorMessage when it is null, and an error goes to handleError.
     */
    public void searchComments(@NotNull Map<String, Object> params) {
        secondApiService.search(AppUtils.buildSignedFormBody(params))

                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> showCommentSearch(it),
                        e -> onCommentSearchError(e)
                );
    }

    /**
     * The int postId is stored boxed in the map, unlike the String ids in setPostCollected and
     * hidePosts, and the signed body builder receives it as is.
     */
    public void deletePost(int postId) {
        Map<String, Object> params = new HashMap<>();
        params.put("post_ids", postId);

        secondApiService.deletePost(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {

                        HandleEvent event = new HandleEvent();
                        // DELETE_POST_SUCCESS is the only outcome the view sees from this method,
                        // apart from errors.
                        event.setEventType(HandleEvent.EventType.DELETE_POST_SUCCESS);
                        getView(PostModel.this).onSuccess(event);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleError(getView(PostModel.this), e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike deletePost, this receives the full Retrofit Response. It therefore checks the status
     * code itself instead of relying on Retrofit to raise HTTP errors.
     */
    public void hidePosts(String postId) {
        Map<String, Object> params = new HashMap<>();
        params.put("post_ids", postId);

        // With a Response wrapper, Retrofit emits non-2xx answers through onNext. onError is left
        // for network and conversion failures.
        secondApiService.deletePostWithResponse(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> response) {

                        // Only exactly 200 counts as success. Example: a 204 goes to the else
                        // branch, where errorBody() is null for a successful response; the
                        // NullPointerException is caught and the view receives dataErrorMessage.
                        if(response.code() == 200) {
                            // A fresh, empty HttpOkJson only signals success; the content of the
                            // 200 response is not read.
                            HttpOkJson json = new HttpOkJson();
                            getView(PostModel.this).onSuccess(json);
                        } else {
                            // If reading or parsing the error body throws, the exception is
                            // printed and the view is told of the failure.
                            try {
                                String body = response.errorBody().string();
                                // The raw error text is parsed into an HttpErrorJson and delivered
                                // through onSuccess, not onFailure. A retCode of 200002 also
                                // refreshes the token.
                                handleErrorBody(PostModel.this, body);
                            } catch (Exception e) {
                                e.printStackTrace();
                                getView(PostModel.this).onFailure(dataErrorMessage);
                            }
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleError(getView(PostModel.this), e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends post_ids as a String, just like hidePosts, and reports DELETE_POST_HISTORY without
     * reading the body.
     */
    public void deletePostHistory(String postId) {
        Map<String, Object> params = new HashMap<>();
        params.put("post_ids", postId);

        secondApiService.deleteBrowsingHistory(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {

                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.DELETE_POST_HISTORY);
                        getView(PostModel.this).onSuccess(event);


                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleError(getView(PostModel.this), e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends only tag_id, so following and unfollowing make the same editFollowTag request.
     * collected picks SEED_TAG or CANCEL_SEED_TAG for the event.
     */
    public void setSeedTag(int tagId, boolean collected) {
        Map<String, Object> params = new HashMap<>();
        params.put("tag_id", tagId);

        secondApiService.editFollowTag(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {

                        HandleEvent event = new HandleEvent();
                        if(collected) {
                            event.setEventType(HandleEvent.EventType.SEED_TAG);
                        } else {
                            event.setEventType(HandleEvent.EventType.CANCEL_SEED_TAG);
                        }
                        getView(PostModel.this).onSuccess(event);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleError(getView(PostModel.this), e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * recentTags goes out as one string under tag_ids. Its format and order are whatever the
     * caller built; nothing here checks them.
     */
    public void updateInterests(String recentTags) {
        Map<String, Object> params = new HashMap<>();
        params.put("tag_ids", recentTags);

        secondApiService.updateFollowTagsOrder(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {

                        HandleEvent event = new HandleEvent();
                        // The view gets only the INTERESTS event type; the new order is not echoed
                        // back.
                        event.setEventType(HandleEvent.EventType.INTERESTS);
                        getView(PostModel.this).onSuccess(event);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleError(getView(PostModel.this), e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * action is sent unchanged. Every action reports the same MAIN_POST_LIKE_OR_HATE event, so a
     * view that needs the direction must remember the action it asked for.
     */
    public void likePost(int postId, int action) {
        Map<String, Object> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("action", action);

        secondApiService.likePost(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {

                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.MAIN_POST_LIKE_OR_HATE);
                        getView(PostModel.this).onSuccess(event);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleError(getView(PostModel.this), e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Has no parameters, so it uses buildSignedBody instead of buildSignedFormBody. On success the
     * parsed EmojiBean goes straight to onSuccess.
     */
    public void loadEmojis() {
        secondApiService.getStickersInfo(AppUtils.buildSignedBody())
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<EmojiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(EmojiBean emojiBean) {

                        getView(PostModel.this).onSuccess(emojiBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(getView(PostModel.this), e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * map1 feeds the post-detail request and map2 feeds the comment-list request. Swapping them
     * would send each endpoint the wrong parameters.
     */
    public void loadPostListPair(Map<String, Object> map1, Map<String, Object> map2) {
        Observable<CommentBeanJson> observable1 = secondApiService.getPostDetail(AppUtils.buildSignedFormBody(map1));
        Observable<BBSPostListJson> observable2 = secondApiService.getArticleCommentList(AppUtils.buildSignedFormBody(map2));
        // zip subscribes to both requests and calls withBbsPost once each has emitted. If either
        // fails, zip disposes the other and only onPostListPairError runs, so the view never gets
        // half a result.
        Observable.zip(observable1, observable2, PostModel::withBbsPost)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> showPostListPair(it),
                        it -> onPostListPairError(it)
                );
    }

    /**
     * The option index is sent under the key faction. On success the view gets VOTE_SUCCESS
     * without the updated counts.
     */
    public void votePost(int postId, int index) {
        Map<String, Object> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("faction", index);

        secondApiService.votePost(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {

                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.VOTE_SUCCESS);
                        getView(PostModel.this).onSuccess(event);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleError(getView(PostModel.this), e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Despite the name, this calls getPostDetail and yields a CommentBeanJson. That is the same
     * request that forms the first half of loadPostListPair.
     */
    public void loadComments(Map<String, Object> params) {
        secondApiService.getPostDetail(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> showComment(it),
                        it -> onCommentError(it)
                );
    }

    /**
     * Builds one backtick-separated line and sends it as the single msg parameter. The view is not
     * called on either outcome; a success is only logged.
     */
    public void sendMessage(int postId, String cardId, @androidx.annotation.NonNull String msgType,
                            @androidx.annotation.NonNull String msgTitle, @androidx.annotation.NonNull String msgContent,
                            @androidx.annotation.NonNull String from, String playerId) {

        // Example: postId 12 with an empty cardId gives "12``" followed by the token. With cardId
        // "c5" it gives "12`c5`". Either way the card field keeps its position. The line has ten
        // fields, ending with the millisecond time, the literal android, msgType, msgTitle,
        // msgContent, from and playerId. A null playerId becomes the text null. Each value must be
        // free of backticks for the field positions to hold.
        String msg = postId + "`" + (EmptyUtils.isEmpty(cardId) ? "`" : cardId + "`") + DeviceToken.getToken(context) + "`" + System.currentTimeMillis() +
                "`android`" + msgType + "`" + msgTitle + "`" + msgContent + "`" + from + "`" + playerId;
        // Writes the whole line, device token included, to Logger under the tag "----".
        Logger.getInstance().error("----", "msg:" + msg);

        Map<String, Object> param = new HashMap<>();
        param.put("msg", msg);

        // The error consumer is empty, so a failed send does not reach the view or handleError.
        secondApiService.sendKafkaEvent(AppUtils.buildSignedFormBody(param))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Throwable {
                        Logger.getInstance().error("----", responseBody.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {

                    }
                });
    }

    public void loadPostList(Map<String, Object> params) {
        // Result goes to showPostList and errors to handleError. This is the same comment-list
        // request that loadPostListPair pairs with the post detail.
        secondApiService.getArticleCommentList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> showPostList(it),
                        it -> onPostListError(it)
                );
    }

    /**
     * The article page's comments (ArticleReviewFragment): the view receives an ArticleReviewListJson.
     */
    public void loadArticleReviews(Map<String, Object> params) {
        // Passes the ArticleReviewListJson to the view field directly, without a null check.
        // Errors go through handleError like the observer-based methods.
        secondApiService.getArticleReviewList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> handleError(view, it)
                );
    }

    /**
     * Uses the same ten-field layout as sendMessage, except that the last field carries labelId
     * instead of playerId.
     */
    public void sendMessageWithLabel(int postId, String cardId,
                                     @androidx.annotation.NonNull String msgType, @androidx.annotation.NonNull String msgTitle,
                                     @androidx.annotation.NonNull String msgContent, @androidx.annotation.NonNull String from,
                                     String labelId) {
        // As in sendMessage, an empty or null cardId collapses to an empty field. Any non-empty
        // value is placed between backticks unchanged.
        String msg = postId + "`" + (EmptyUtils.isEmpty(cardId) ? "`" : cardId + "`") + DeviceToken.getToken(context) + "`" + System.currentTimeMillis() +
                "`android`" + msgType + "`" + msgTitle + "`" + msgContent + "`" + from + "`" + labelId;
        Logger.getInstance().error("----", "msg:" + msg);

        Map<String, Object> params = new HashMap<>();
        params.put("msg", msg);

        // Like sendMessage, it only logs a success, and its empty error consumer leaves a failure
        // unreported.
        secondApiService.sendKafkaEvent(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Throwable {
                        Logger.getInstance().error("----", responseBody.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {

                    }
                });
    }

    /**
     * The result type BBSReplysListJson goes through showReplies, which reports dataErrorMessage
     * in place of a null result.
     */
    public void loadReplies(Map<String, Object> params) {
        secondApiService.getArticleCommentInfo(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> showReplies(it),
                        it -> onRepliesError(it)
                );
    }

    /**
     * Builds nine fields: it has no from field, so labelId follows msgContent directly. A reader
     * expecting the ten-field layout of sendMessage would misplace the last field.
     */
    public void sendLogMessage(int postId, String cardId,
                               @androidx.annotation.NonNull String msgType, @androidx.annotation.NonNull String msgTitle,
                               @androidx.annotation.NonNull String msgContent, String labelId) {
        String msg = postId + "`" + (EmptyUtils.isEmpty(cardId) ? "`" : cardId + "`") + DeviceToken.getToken(context) + "`" + System.currentTimeMillis() +
                "`android`" + msgType + "`" + msgTitle + "`" + msgContent + "`" + labelId;
        // Logs the bare line under the tag "====", unlike the "msg:" prefix and "----" tag in the
        // other two senders.
        Logger.getInstance().error("====", msg);

        Map<String, Object> params = new HashMap<>();
        params.put("msg", msg);

        secondApiService.sendKafkaEvent(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Throwable {
                        Logger.getInstance().error("----", responseBody.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {

                    }
                });
    }

    /**
     * id, page and size are sent as featured_id, page and size. Paging here is by page number,
     * unlike loadSubjectFeeds.
     */
    public void loadFeatured(int id, int page, int size) {
        Map<String, Object> params = new HashMap<>();
        params.put("featured_id", id);
        params.put("page", page);
        params.put("size", size);

        secondApiService.getFeaturedPosts(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> showFeatured(it),
                        it -> onFeaturedError(it)
                );
    }

    /**
     * Paged by the id of the last feed shown, 0 for the first page.
     */
    public void loadSubjectFeeds(int subjectId, int lastFeedId) {
        // Example: loadSubjectFeeds(7, 0) asks for the first page of subject 7. The next call
        // passes the id of the last feed then shown.
        Map<String, Object> params = new HashMap<>();
        params.put("subject_id", subjectId);
        params.put("last_feed_id", lastFeedId);

        secondApiService.getSubjectContentList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> handleError(view, it)
                );
    }

    public void loadSubjectInfo(int feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feed_id", feedId);

        // Keyed by feed_id, not subject_id. The raw result goes to the view without a null check.
        secondApiService.getSubjectInfo(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> handleError(view, it)
                );
    }

    /**
     * type goes out as search_type, and the HotWordsBean reaches the view unchanged.
     */
    public void loadHotWords(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("search_type", type);

        secondApiService.getHotWords(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<HotWordsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HotWordsBean hotWordsBean) {

                        getView(PostModel.this).onSuccess(hotWordsBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(getView(PostModel.this), e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Maps the four arguments to source_id, source_type, report_type and report_content. The view
     * receives the raw ResponseBody, which OkHttp allows to be read only once.
     */
    public void reportContent(int id, int type, int reportType, String detail) {
        Map<String, Object> params = new HashMap<>();
        params.put("source_id", id);
        params.put("source_type", type);
        params.put("report_type", reportType);
        params.put("report_content", detail);

        secondApiService.reportPost(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {

                        getView(PostModel.this).onSuccess(responseBody);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleError(getView(PostModel.this), e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadClazzTags() {
        // Takes no parameters, so it uses buildSignedBody. showClazzTags forwards the bean
        // unchecked, and the anonymous error consumer routes failures through handleError.
        secondApiService.getPostTags(AppUtils.buildSignedBody())
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> showClazzTags(it),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleError(getView(PostModel.this), throwable);
                            }
                        }
                );
    }

    public void loadSearchTags(Map<String, Object> params) {
        // The caller's map is sent as is; the result and errors go straight to the view field.
        secondApiService.getSearchTags(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> handleError(view, it)
                );
    }

    /**
     * limit is sent under the key size, the same key loadFeatured uses for its page length.
     */
    public void loadRewardFireRank(int postId, int page, int limit) {
        Map<String, Object> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("page", page);
        params.put("size", limit);

        secondApiService.getRewardFireRank(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<RewardFireRankList>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull RewardFireRankList list) {

                        getView(PostModel.this).onSuccess(list);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleError(getView(PostModel.this), e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadRewardNum() {
        // Takes no parameters and uses buildSignedBody; the parsed answer goes unchanged to the
        // view.
        secondApiService.getRewardNum(AppUtils.buildSignedBody())
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> handleError(view, it)
                );
    }

    /**
     * A failure is reported as create_failed, the message on which the reward screen lets its pay
     * button be tapped again.
     */
    public void createReward(int articleId, String money, String message) {
        // The article id is sent under the key article. money stays a String, so its formatting is
        // whatever the caller passes.
        Map<String, Object> params = new HashMap<>();
        params.put("article", articleId);
        params.put("money", money);
        params.put("message", message);

        secondApiService.createReward(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> view.onFailure(context.getString(R.string.create_failed))
                );
    }

    /**
     * pay is "weixinpay" or "alipay"; the answer carries the parameters for that payment.
     */
    public void payReward(String rewardId, String pay) {
        // The answer goes unchanged to the view. Errors use handleError, so here, unlike
        // createReward, the server's retMsg can reach the screen.
        Map<String, Object> params = new HashMap<>();
        params.put("reward_id", rewardId);
        params.put("pay", pay);

        secondApiService.payReward(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> handleError(view, it)
                );
    }

    public void loadRewardRank(Map<String, Object> params) {
        // Sends the caller's map unchanged; this is a separate endpoint from the fire rank in
        // loadRewardFireRank.
        secondApiService.getRewardRank(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> handleError(view, it)
                );
    }

    /**
     * The top rewards and the pages of the record come from two paths. Each answer is marked with
     * its type, which decides whether the screen replaces or extends its list. A failure is
     * reported as gain_failed, on which the screen may ask for the page again.
     */
    public void loadRewardRecords(int articleId, int page, RewardRecordJson.DataType type) {
        // Sends article and page only; the page length is left to the server.
        Map<String, Object> params = new HashMap<>();
        params.put("article", articleId);
        params.put("page", page);
        // One body is built and handed to whichever endpoint type picks: REWARD_TOP uses
        // getRewardTop, and any other value uses getRewardList.
        FormBody body = AppUtils.buildSignedFormBody(params);

        (type == RewardRecordJson.DataType.REWARD_TOP ? secondApiService.getRewardTop(body) : secondApiService.getRewardList(body))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> {
                            // The type is written onto the received object before the view sees
                            // it. Without that, the view could not tell a top list from a record
                            // page, because both arrive as the same class.
                            it.setDataType(type);
                            view.onSuccess(it);
                        },
                        it -> view.onFailure(context.getString(R.string.gain_failed))
                );
    }

    public void loadSeedTabs(Map<String, Object> params) {
        // The result goes through showSeedTabs, which substitutes dataErrorMessage for a null
        // bean.
        secondApiService.getRelateTagList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> showSeedTabs(it),
                        it -> onSeedTabError(it)
                );
    }

    /**
     * Builds a longer tracking line than the other senders and sends it the same way. There is no
     * device token or current time in it; the caller supplies the times instead.
     */
    public void sendDetailedMessage(int postId, String cardId, String category,
                                    long parentCreate, long create, String messageContent, int respPid, int postLevel, int page,
                                    @androidx.annotation.NonNull String labelIds, long enter, int deviceLevel, int avgFps, int stuck) {
        // Counts 17 fields: postId, cardId, category, parentCreate, the literal android, two
        // fields holding one space each, create, messageContent, respPid, postLevel, page,
        // labelIds, enter, deviceLevel, avgFps and stuck. cardId is inserted directly here, so a
        // null becomes the text null instead of an empty field.
        String msg = postId + "`" + cardId + "`" + category + "`" + parentCreate + "`android` ` `" + create + "`" + messageContent + "`" +
                respPid + "`" + postLevel + "`" + page + "`" + labelIds + "`" + enter + "`" + deviceLevel + "`" + avgFps + "`" + stuck;

        Map<String, Object> params = new HashMap<>();
        params.put("msg", msg);

        // Nothing is logged before sending, unlike the other three senders. The response is only
        // logged, and a failure is ignored.
        secondApiService.sendKafkaEvent(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Throwable {
                        Logger.getInstance().error("----", responseBody.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {

                    }
                });
    }

    public void loadRanking(@NotNull Map<String, Object> params) {
        // Calls getBallotRank. showRanking passes the BBSRankingListBean on without a null check,
        // and failures go through handleError.
        secondApiService.getBallotRank(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> showRanking(it),
                        it -> onRankingError(it)
                );
    }

    public void loadGuessRank(Map<String, Object> params) {
        // Sends the caller's map; the parsed answer and any error go straight to the view field.
        secondApiService.getGuessRank(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> handleError(view, it)
                );
    }

    public void loadQuizRank(Map<String, Object> params) {
        // Has the same shape as loadGuessRank but calls the getQuizRank endpoint.
        secondApiService.getQuizRank(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> handleError(view, it)
                );
    }

    public void loadFeaturedList(Map<String, Object> params) {
        // On success the FeaturedListJson reaches the view unchanged.
        secondApiService.getFeaturedList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new Observer<FeaturedListJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FeaturedListJson featuredListJson) {

                        getView(PostModel.this).onSuccess(featuredListJson);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed here and again inside handleError before the
                        // view hears of the error.
                        e.printStackTrace();
                        handleError(getView(PostModel.this), e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void loadLiveList(Map<String, Object> params) {
        // The caller's map picks the list; the answer goes straight to the view.
        secondApiService.getLiveList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> handleError(view, it)
                );
    }

    public void loadLiveTypes() {
        // Takes no parameters, so it uses buildSignedBody.
        secondApiService.getLiveTypes(AppUtils.buildSignedBody())
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> handleError(view, it)
                );
    }

    public void loadLive(int liveId) {
        Map<String, Object> params = new HashMap<>();
        // live_id is the only parameter; the detail object goes unchanged to the view.
        params.put("live_id", liveId);

        secondApiService.getLiveDetail(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> handleError(view, it)
                );
    }

    public void loadLivePlayUrl(int liveId) {
        Map<String, Object> params = new HashMap<>();
        // Sends the same live_id key as loadLive but asks for the play URL answer instead of the
        // detail.
        params.put("live_id", liveId);

        secondApiService.getLivePlayUrl(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> handleError(view, it)
                );
    }

    public void loadTools(Map<String, Object> params) {
        // The result goes through showTools, which substitutes dataErrorMessage for a null
        // ToolsBeanJson.
        secondApiService.getTagTools(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> showTools(it),
                        it -> onToolsError(it)
                );
    }

    // Records an ad event; the params go to the server as query values.
    public void recordAd(Map<String, Object> params) {
        // Unlike every other request here, the map is passed to recordAd as is, without a signed
        // form body. Whatever the endpoint returns is handed to onSuccess.
        secondApiService.recordAd(params)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(
                        it -> view.onSuccess(it),
                        it -> handleError(view, it)
                );
    }

    /**
     * Lambda target for searchComments; it only delegates to handleError on the shared view.
     */
    private void onCommentSearchError(Throwable e) throws Throwable {
        handleError(view, e);
    }

    /**
     * Receives the combined list from withBbsPost. A null result becomes dataErrorMessage instead
     * of reaching onSuccess.
     */
    private void showPostListPair(BBSPostListJson it) throws Throwable {
        if (it != null) {
            view.onSuccess(it);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    private void onPostListPairError(Throwable it) throws Throwable {
        handleError(view, it);
    }

    /**
     * Shared by loadComments. It forwards a non-null CommentBeanJson and otherwise reports
     * dataErrorMessage.
     */
    private void showComment(CommentBeanJson it) throws Throwable {
        if (it != null) {
            view.onSuccess(it);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    private void onCommentError(Throwable it) throws Throwable {
        handleError(view, it);
    }

    /**
     * Used by loadPostList only; the combined pair goes through showPostListPair instead.
     */
    private void showPostList(BBSPostListJson it) throws Throwable {
        if (it != null) {
            view.onSuccess(it);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    private void onPostListError(Throwable it) throws Throwable {
        handleError(view, it);
    }

    /**
     * Forwards the replies for loadReplies, or reports dataErrorMessage in place of a null answer.
     */
    private void showReplies(BBSReplysListJson it) throws Throwable {
        if (it != null) {
            view.onSuccess(it);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    private void onRepliesError(Throwable it) throws Throwable {
        handleError(view, it);
    }

    /**
     * Forwards the FeaturedJson from loadFeatured, or reports dataErrorMessage if it is null.
     */
    private void showFeatured(FeaturedJson it) throws Throwable {
        if (it != null) {
            view.onSuccess(it);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    private void onFeaturedError(Throwable it) throws Throwable {
        handleError(view, it);
    }

    /**
     * Unlike the other show methods, this forwards its argument without a null check.
     */
    private void showClazzTags(ClazzAndRsTagBean it) throws Throwable {
        view.onSuccess(it);
    }

    /**
     * Forwards the SeedTabBean from loadSeedTabs, or reports dataErrorMessage if it is null.
     */
    private void showSeedTabs(SeedTabBean it) throws Throwable {
        if (it != null) {
            view.onSuccess(it);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    private void onSeedTabError(Throwable it) throws Throwable {
        handleError(view, it);
    }

    /**
     * Passes the ranking through without a null check, like showClazzTags.
     */
    private void showRanking(BBSRankingListBean it) throws Throwable {
        view.onSuccess(it);
    }

    private void onRankingError(Throwable it) throws Throwable {
        handleError(view, it);
    }

    /**
     * Forwards the ToolsBeanJson from loadTools, or reports dataErrorMessage if it is null.
     */
    private void showTools(ToolsBeanJson it) throws Throwable {
        if (it != null) {
            view.onSuccess(it);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    private void onToolsError(Throwable it) throws Throwable {
        handleError(view, it);
    }

    /**
     * Turns any error into one onFailure call. An HTTP error yields the server's retMsg; any other
     * error yields dataErrorMessage from the base class.
     */
    @Override
    public void handleError(LoadCallback view, Throwable ex) {
        ex.printStackTrace();
        if (ex instanceof HttpException) {
            HttpException httpException = (HttpException) ex;
            try {
                // The error body may be read only once, and a null response or body throws here.
                // That throw lands in the catch below.
                String body = httpException.response().errorBody().string();
                JSONObject jsonObject = new JSONObject(body);
                jsonObject.optInt("retCode");
                // Example: a body of {"retCode":5,"retMsg":"Too many requests"} reports "Too many
                // requests". A body without retMsg reports an empty string, because optString
                // returns "" for a missing key.
                String msg = jsonObject.optString("retMsg");

                view.onFailure(msg);

            } catch (Exception e) {
                e.printStackTrace();
                // When the body is not JSON, the view receives the exception's own message, such
                // as the JSONException text, instead of a server message.
                view.onFailure(e.getMessage());

            }


        } else {
            // Network, timeout and conversion errors all end here with the same generic message.
            view.onFailure(dataErrorMessage);

        }
    }

    /**
     * Used for the non-200 answers in hidePosts. The parsed HttpErrorJson goes to onSuccess, so
     * the view must check its class to see that the request failed.
     */
    private void handleHttpError(String body) {
        HttpErrorJson errorJson = JsonUtils.getInstance().getGson().fromJson(body, HttpErrorJson.class);
        view.onSuccess(errorJson);

        // Only retCode 200002 triggers a token refresh, and it happens after the view has been
        // told. If Gson throws or returns null, hidePosts' catch reports dataErrorMessage.
        if (errorJson.getRetCode() == 200002) {
            UserManager.getInstance().refreshToken();
        }
    }

    /**
     * Static bridge from the anonymous observer in hidePosts to the private handleHttpError of the
     * given model.
     */
    public static void handleErrorBody(PostModel model, String body) {
        model.handleHttpError(body);
    }

    /**
     * Returns the callback fixed at construction; the anonymous observers use it to reach the same
     * object that the lambdas read from the view field.
     */
    public static LoadCallback getView(PostModel model) {
        return model.view;
    }

    /**
     * Lambda target for searchComments; it forwards the CommentSearchJson, or reports
     * dataErrorMessage if it is null.
     */
    private void showCommentSearch(CommentSearchJson it) throws Throwable {
        if (it != null) {
            view.onSuccess(it);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }
}
