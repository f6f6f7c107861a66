/*
 * Sends forum requests (tags, post and comment lists, votes, edits, deletions, moderation
 * switches, publishing) and reports each outcome to a single LoadCallback. Three Retrofit
 * instances of the same API interface are built in the constructor. bbsApi and newsApi use the
 * main base URL and the header client, with bodies signed by AppUtils. primaryApi uses the
 * tertiary base URL and the query client, and it takes raw maps or values. Every request is
 * composed with the inherited lifecycle binding. Results reach the callback as parsed beans or as
 * HandleEvent objects tagged with an event type, and most errors go through the overridden
 * handleError.
 */
package app.deck.presenter;

import app.util3.rx.RxTransformers;
import com.evvirel.iplaymtg.bbs.bean.BBSCommentCreateJson;
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.bbs.bean.BBSPostSendResultJson;
import com.evvirel.iplaymtg.bbs.bean.BBSReplysListJson;
import com.evvirel.iplaymtg.bbs.bean.BBSTopPostJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.NoInterestJson;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.news.bean.AllRequestBeanJson;
import com.evvirel.iplaymtg.news.bean.HotJsonBean;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendJson;
import com.evvirel.iplaymtg.news.bean.RsTagClazzBean;
import com.evvirel.iplaymtg.news.bean.RsTagClazzJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.network.api.CommunityApi;
import app.constants.AppConstants;
import app.presenter.LoadCallback;
import app.presenter.UserPresenter;
import app.util3.AppUtils;
import app.util3.HttpClientFactory;
import app.util3.JsonUtils;
import app.util3.EventBus;
import app.util3.UserManager;


import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PostPresenter extends BasePresenter {
    private String logTag = "AppUpModel";
    /**
     * Receives every result of every request; onSuccess is called with many unrelated types, so
     * the receiver must tell them apart by type.
     */
    private LoadCallback view;
    private CommunityApi newsApi, primaryApi, bbsApi;
    private String baseUrl;

    /**
     * The UserPresenter is kept only as the LoadCallback that all outcomes are delivered to.
     */
    public PostPresenter(UserPresenter view) {
        this.view = view;
        baseUrl = AppConstants.ApiBaseUrlTertiary;
        // Built over the baseUrl field, so changing that field afterwards does not affect this
        // instance.
        primaryApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getQueryClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(CommunityApi.class);

        // bbsApi and newsApi are configured identically, so they differ only in which endpoints
        // the methods below call on each.
        bbsApi = new Retrofit.Builder()
                .baseUrl(AppConstants.ApiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(CommunityApi.class);

        newsApi = new Retrofit.Builder()
                .baseUrl(AppConstants.ApiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getHeaderClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(CommunityApi.class);
    }

    // 获取分类标签
    public void loadTags() {
        // Sends a signed body with no extra parameters; the returned list is wrapped in a bean
        // before it is delivered.
        bbsApi.getFollowTagList(AppUtils.buildSignedBody())
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(this::onTagsLoaded,
                        this::onTagsError);
    }

    /**
     * Takes a raw ArrayList because the list is handed to the bean's setter unchanged.
     */
    private void onTagsLoaded(ArrayList tags) throws Throwable {
        RsTagClazzBean bean = new RsTagClazzBean();
        bean.setTags(tags);
        view.onSuccess(bean);
    }

    private void onTagsError(Throwable throwable) throws Throwable {
        handleError(view, throwable);
    }

    // 获取推荐内容
    public void loadRecommend(Map<String, Object> params) {
        // The caller's map supplies all query fields; paging and filtering are decided by the
        // caller.
        bbsApi.getPostList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(this::onRecommendLoaded,
                        this::onRecommendError);
    }

    private void onRecommendLoaded(RsFeedRecommendJson json) throws Throwable {
        if (json != null) {
            view.onSuccess(json);
        } else {
            // A missing body is reported as a data error rather than as an empty list.
            view.onFailure(dataErrorMessage);
        }
    }

    private void onRecommendError(Throwable throwable) throws Throwable {
        handleError(view, throwable);
    }

    // 获取分类置顶贴
    public void loadTagTopPost(int id) {
        Map<String, Object> params = new HashMap<>();
        // The tag id is the only parameter; the signing helper adds the rest.
        params.put("tag_id", id);
        bbsApi.getTopPostList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(this::onTopPostLoaded,
                        this::onTopPostError);
    }

    private void onTopPostLoaded(BBSTopPostJson json) throws Throwable {
        view.onSuccess(json);
    }

    private void onTopPostError(Throwable throwable) throws Throwable {
        handleError(view, throwable);
    }

    // 获取热点列表
    public void loadHot() {
        // Both a null body and any request error end in the same "hot_list_error" key, and errors
        // skip handleError, so the server message is not shown and no token refresh is attempted.
        bbsApi.getHotTop(AppUtils.buildSignedBody())
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(new Consumer<HotJsonBean>() {
                    @Override
                    public void accept(HotJsonBean json) throws Throwable {
                        if (json != null) {
                            view.onSuccess(json);
                        } else {
                            view.onFailure("hot_list_error");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        view.onFailure("hot_list_error");
                    }
                });
    }

    // 组合
    public void loadRecommendWithTop(Map<String, Object> params, Map<String, Object> topParams) {
        // zip waits for both requests and emits once; if either fails, the combined stream errors
        // and goes to handleError. The first map signs the top-post request and the second signs
        // the post-list request.
        Observable<RsFeedRecommendJson> zip = Observable.zip(
                bbsApi.getTopPostList(AppUtils.buildSignedFormBody(params)),
                bbsApi.getPostList(AppUtils.buildSignedFormBody(topParams)),
                PostPresenter::attachTopPost
        );

        zip.compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(this::onRecommendZipped,
                        this::onRecommendZipError);
    }

    /**
     * Returns the list unchanged when there is no top post, and returns null when the list itself
     * is null.
     */
    public static RsFeedRecommendJson attachTopPost(BBSTopPostJson topPostBean, RsFeedRecommendJson rsFeedRecommendJson) throws Throwable {
        if (rsFeedRecommendJson != null) {
            if (topPostBean != null) {
                rsFeedRecommendJson.setTopPostJson(topPostBean);
            }
        }
        return rsFeedRecommendJson;
    }

    private void onRecommendZipped(RsFeedRecommendJson json) throws Throwable {
        if (json != null) {
            view.onSuccess(json);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    private void onRecommendZipError(Throwable throwable) throws Throwable {
        handleError(view, throwable);
    }

    // 获取帖子详情
    public void loadPostListWithComments(Map<String, Object> params, Map<String, Object> commentParams) {
        // The detail response comes first and the comment list second, matching the parameter
        // order of attachCommentToPost.
        Observable<BBSPostListJson> zip = Observable.zip(
                bbsApi.getPostDetail(AppUtils.buildSignedFormBody(params)),
                bbsApi.getCommentList(AppUtils.buildSignedFormBody(commentParams)),
                PostPresenter::attachCommentToPost
        );

        zip.compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(this::onPostListZipped,
                        this::onPostListZipError);
    }

    public static BBSPostListJson attachCommentToPost(CommentBeanJson commentJson, BBSPostListJson postJson) throws Throwable {
        // Stores the post detail inside the comment-list bean, so the view gets both through one
        // onSuccess call.
        postJson.setBbsPost(commentJson);
        return postJson;
    }

    private void onPostListZipped(BBSPostListJson json) throws Throwable {
        if (json != null) {
            view.onSuccess(json);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    private void onPostListZipError(Throwable throwable) throws Throwable {
        handleError(view, throwable);
    }

    public void loadPostList(Map<String, Object> params) {
        // Uses the comment-list endpoint, and its result is typed as a post-list bean, the same
        // type the combined detail request produces.
        bbsApi.getCommentList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(this::onPostListLoaded,
                        this::onPostListError);
    }

    private void onPostListLoaded(BBSPostListJson json) throws Throwable {
        if (json != null) {
            view.onSuccess(json);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    private void onPostListError(Throwable throwable) throws Throwable {
        handleError(view, throwable);
    }

    // 获取帖子详情
    public void loadComments(Map<String, Object> params) {
        // Fetches a single post's detail without its comment list, which loadPostListWithComments
        // adds.
        bbsApi.getPostDetail(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(this::onCommentLoaded,
                        this::onCommentError);
    }

    private void onCommentLoaded(CommentBeanJson json) throws Throwable {
        if (json != null) {
            view.onSuccess(json);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    private void onCommentError(Throwable throwable) throws Throwable {
        handleError(view, throwable);
    }

    // 获取评论内容
    public void loadReplies(Map<String, Object> params) {
        // Loads the replies under one comment, as chosen by the caller's map.
        bbsApi.getCommentInfo(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(this::onRepliesLoaded,
                        this::onRepliesError);
    }

    private void onRepliesLoaded(BBSReplysListJson json) throws Throwable {
        if (json != null) {
            view.onSuccess(json);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    private void onRepliesError(Throwable throwable) throws Throwable {
        handleError(view, throwable);
    }
    // 点踩获取理由
    public void loadNoInterest(Map<String, Object> params) {
        // Fetches the reasons a user can pick when marking content as unwanted.
        bbsApi.getDislikeOptions(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(this::onNoInterestLoaded,
                        this::onNoInterestError);
    }

    private void onNoInterestLoaded(NoInterestJson json) throws Throwable {
        if (json != null) {
            view.onSuccess(json);
        } else {
            view.onFailure(dataErrorMessage);
        }
    }

    private void onNoInterestError(Throwable throwable) throws Throwable {
        handleError(view, throwable);
    }

    // 发表评论或评论回复
    public void createComment(Map<String, Object> params) {
        // onSubscribe ignores the Disposable because the lifecycle binding is what ends the
        // request early.
        bbsApi.createComment(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(new Observer<BBSCommentCreateJson>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(BBSCommentCreateJson value) {
                        // The created-comment bean is passed on without a null check.
                        view.onSuccess(value);

                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(view, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 点赞或点踩
    public void likeOrHateComment(int postId, int commentId, int action, int type) {
        // type is not sent to the server; it only chooses which event the view receives.
        Map<String, Object> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("comment_id", commentId);
        params.put("action", action);
        bbsApi.likeComment(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        HandleEvent event = new HandleEvent();
                        // Mapping: type 1 gives the review event, type 2 the second-level review
                        // event, and type 3 depends on action. For example, type 3 with action -1
                        // gives the cancel event, action 1 gives like, and action 2 gives hate.
                        // Any other combination, such as type 3 with action 0, still sends an
                        // event, but one with no event type set.
                        if (type == 1) {
                            event.setEventType(HandleEvent.EventType.REVIEW_POST_LIKE_OR_HATE);
                        } else if (type == 2) {
                            event.setEventType(HandleEvent.EventType.SECOND_POST_REIVEW_LIKE_OR_HATE);
                        } else if (type == 3) {
                            if (action < 0) {
                                event.setEventType(HandleEvent.EventType.CANCEL_LIKE_OR_HATE);
                            } else {
                                if (action == 1) {
                                    event.setEventType(HandleEvent.EventType.SEND_LIKE);

                                } else if (action == 2) {
                                    event.setEventType(HandleEvent.EventType.SEND_HATE);
                                }
                            }
                        }
                        view.onSuccess(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(view, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 热议贴自己点踩
    public void setNeverNotHot(Map<String, Object> params) {
        // Sends the caller's map unsigned through primaryApi; the reply is judged by its JSON
        // success flag rather than by the HTTP status.
        primaryApi.updateHotVisible(params)
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        String content;
                        try {
                            content = value.string();
                            JSONObject obj = new JSONObject(content);
                            // optBoolean is false when the field is missing, so a reply without
                            // success counts as a failure, and its msg text ("" if absent) is
                            // shown.
                            boolean success = obj.optBoolean("success");
                            if (success) {
                                HandleEvent event = new HandleEvent();
                                event.setEventType(HandleEvent.EventType.NEVER_NOT_HOT_BBSPOST_SUCEESS);
                                view.onSuccess(event);
                            } else {
                                view.onFailure(obj.optString("msg"));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            view.onFailure(dataErrorMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.onFailure(dataErrorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors skip handleError here, so the server's error body is not parsed
                        // and no token refresh is triggered.
                        view.onFailure(dataErrorMessage);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 设置置顶帖
    public void setTopPost(Map<String, Object> params) {
        // Same reply handling as setNeverNotHot, but a success produces the set-top event.
        primaryApi.updateTopPost(params)
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        String content;
                        try {
                            content = value.string();
                            JSONObject obj = new JSONObject(content);
                            boolean success = obj.optBoolean("success");
                            if (success) {
                                HandleEvent event = new HandleEvent();
                                event.setEventType(HandleEvent.EventType.SET_TOP_BBSPOST_SUCCESS);
                                view.onSuccess(event);
                            } else {
                                view.onFailure(obj.optString("msg"));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            view.onFailure(dataErrorMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.onFailure(dataErrorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onFailure(dataErrorMessage);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //删除评论
    public void deleteReview(int commentId) {
        // The comment id is the only parameter sent; a failure goes through handleError like the
        // other signed requests.
        Map<String, Object> params = new HashMap<>();
        params.put("comment_id", commentId);
        bbsApi.deleteComment(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // Any successful HTTP response counts as deleted for the forum pages,
                        // which read the event. The article pages read the body's success and
                        // msg as an AllRequestBeanJson, which follows it.
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.DELETE_POST_REVIEW_SUCCESS);
                        view.onSuccess(event);
                        // The body is read after the event is sent, so the view always gets the
                        // event before the parsed result.
                        view.onSuccess(JsonUtils.getInstance().getGson().fromJson(value.charStream(), AllRequestBeanJson.class));
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(view, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 修改帖子
    public void revisePost(Map<String, Object> params) {
        // Removes content from the caller's map, which changes that map, and passes it as its own
        // argument. For example, {post_id=5, content="hi"} becomes updatePost("hi", {post_id=5});
        // without the key, "" is sent.
        String content = "";
        if (params.containsKey("content")) {
            content = params.get("content").toString();
        }
        params.remove("content");

        primaryApi.updatePost(content, params)
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // A reply is judged by its success flag; a false or missing flag shows the
                        // reply's msg.
                        String content;
                        try {
                            content = value.string();
                            JSONObject obj = new JSONObject(content);
                            boolean success = obj.optBoolean("success");
                            if (success) {
                                HandleEvent event = new HandleEvent();
                                event.setEventType(HandleEvent.EventType.REVISE_POST_SUCCESS);
                                view.onSuccess(event);
                            } else {
                                view.onFailure(obj.optString("msg"));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            view.onFailure(dataErrorMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.onFailure(dataErrorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onFailure(dataErrorMessage);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //修改评论
    public void editComment(Map<String, Object> params) {
        // Any successful HTTP reply counts as an edited comment; the body is never read.
        bbsApi.updateComment(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        HandleEvent event = new HandleEvent();
                        event.setEventType(HandleEvent.EventType.REVISE_COMMENT_SUCCESS);
                        view.onSuccess(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(view, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void sendPost(Map<String, Object> params) {
        // Goes through newsApi; on failure, onSendPostError also notifies other screens through
        // the event bus.
        newsApi.editPost(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(this::onSendResultLoaded,
                        this::onSendPostError);
    }

    // 获取标签类别
    public void loadTagClazz() {
        // Errors become the fixed "bbs_tag_error" key instead of going through handleError.
        bbsApi.getTags(AppUtils.buildSignedBody())
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(this::onTagClazzLoaded,
                        this::onTagClazzError);
    }

    public void hateTopic(int tagId, String reason) {
        // Sends the tag id and reason directly, unsigned; the single catch covers both read and
        // JSON errors.
        primaryApi.blackTopic(tagId, reason)
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        String content;
                        try {
                            content = value.string();
                            JSONObject obj = new JSONObject(content);
                            boolean success = obj.optBoolean("success");
                            if (success) {
                                HandleEvent event = new HandleEvent();
                                event.setEventType(HandleEvent.EventType.HATE_TOPIC_SUCCESS);
                                view.onSuccess(event);
                            } else {
                                view.onFailure(obj.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onFailure(dataErrorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is neither logged nor parsed; only the generic data error text
                        // is reported.
                        view.onFailure(dataErrorMessage);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 获取屏蔽的话题
    public void loadBlackTopics(Map<String, Object> params) {
        // Sends the caller's map unsigned and passes the result straight to the view; errors use
        // handleError.
        primaryApi.getBlackTopicList(params)
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(json -> view.onSuccess(json),
                        throwable -> handleError(view, throwable));
    }

    public void submitForm(Map<String, Object> params) {
        // Passes the raw ResponseBody to the view, which becomes responsible for reading it.
        bbsApi.sharePost(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(this::onResponseBody,
                        this::onResponseBodyError);
    }

    public void fetchPostStatus(int postId) {
        Map<String, Object> params = new HashMap<>();
        params.put("post_id", postId);
        // Because the call returns a Retrofit Response, non-2xx statuses such as 400 arrive in
        // onNext rather than as an HttpException; handleResponse sorts them.
        bbsApi.publishPost(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleError(view, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    public void setCloseComment(int postId, int operation) {

        // operation 0 gives the comments-open event and 1 the comments-closed event; any other
        // value still sends an event with no type set.
        Map<String, Object> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("operation", operation);
        bbsApi.closeComment(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        HandleEvent event = new HandleEvent();
                        if (operation == 0) {
                            event.setEventType(HandleEvent.EventType.SEND_POST_CLOSE_COMMENT_OPEN);
                        } else if (operation == 1) {
                            event.setEventType(HandleEvent.EventType.SEND_POST_CLOSE_COMMENT_CLOSE);
                        }
                        view.onSuccess(event);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleError(view, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void setPostCommentSuspended(int postId, int operation) {
        // Same shape as setCloseComment, but for suspending comments: 0 means open and 1 means
        // suspended.
        Map<String, Object> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("operation", operation);
        bbsApi.suspendComment(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        HandleEvent event = new HandleEvent();
                        if (operation == 0) {
                            event.setEventType(HandleEvent.EventType.SEND_POST_SUSPEND_COMMENT_OPEN);
                        } else if (operation == 1) {
                            event.setEventType(HandleEvent.EventType.SEND_POST_SUSPEND_COMMENT_SUSPEND);
                        }
                        view.onSuccess(event);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        handleError(view, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void onSendResultLoaded(BBSPostSendResultJson bean) throws Throwable {
        view.onSuccess(bean);
    }

    /**
     * The error is shown first, then a save-error event goes on the global bus so listeners beyond
     * this view learn the send failed.
     */
    private void onSendPostError(Throwable throwable) throws Throwable {
        handleError(view, throwable);
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.SEND_POST_SAVE_ERR);
        EventBus.getInstance().post(event);
    }

    private void onTagClazzLoaded(RsTagClazzJson bean) throws Throwable {
        view.onSuccess(bean);
    }

    private void onTagClazzError(Throwable throwable) throws Throwable {
        // Errors skip handleError and become the fixed "bbs_tag_error" key.
        view.onFailure("bbs_tag_error");
    }

    private void onResponseBody(ResponseBody body) throws Throwable {
        view.onSuccess(body);
    }

    private void onResponseBodyError(Throwable throwable) throws Throwable {
        handleError(view, throwable);
    }

    // 获取推荐帖子
    public void loadRecommendFeed(int page, long lastPostCreated) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("last_post_created", lastPostCreated);
        // Page size is fixed at 30; page and the last post's creation time let the server continue
        // after the previous batch.
        params.put("size", 30);
        bbsApi.getRecommendList(AppUtils.buildSignedFormBody(params))
                .compose(RxTransformers.withLifecycle(bindToLifecycle()))
                .subscribe(this::onRecommendFeedLoaded,
                        this::onRecommendFeedError);
    }

    private void onRecommendFeedLoaded(RsFeedRecommendJson json) throws Throwable {
        view.onSuccess(json);
    }

    /**
     * Static accessor for the private callback, for code outside this class.
     */
    public static LoadCallback viewOf(PostPresenter presenter) {
        return presenter.view;
    }

    /**
     * Accepts a raw Response, so the call into handleResponse is an unchecked conversion.
     */
    public static void dispatchResponse(PostPresenter presenter, Response response) {
        presenter.handleResponse(response);
    }

    /**
     * Status 200 gives an empty HttpOkJson; status 400 gives the error body parsed as
     * HttpErrorJson, both through onSuccess. Other statuses produce no callback at all, and a read
     * failure is only logged.
     */
    private void handleResponse(Response<ResponseBody> response) {
        int statusCode = response.code();
        if (statusCode == 200) {
            HttpOkJson httpOkBean = new HttpOkJson<>();
            view.onSuccess(httpOkBean);
        } else if (statusCode == 400) {
            try {
                String content = response.errorBody().string();
                HttpErrorJson httpErrorListBean = JsonUtils.getInstance().getGson().fromJson(content, HttpErrorJson.class);
                view.onSuccess(httpErrorListBean);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void onRecommendFeedError(Throwable throwable) throws Throwable {
        view.onFailure("recommend_bbs_error");
    }

    /**
     * Replaces the parent's handling so that HTTP error bodies go to handleHttpErrorBody, which
     * can also refresh the token.
     */
    @Override
    public void handleError(LoadCallback back, Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            try {
                String content = httpException.response().errorBody().string();
                handleHttpErrorBody(content);
            } catch (IOException e1) {
                e1.printStackTrace();
                back.onFailure(dataErrorMessage);
            }
        } else {
            back.onFailure(dataErrorMessage);
        }
    }

    /**
     * Sends the parsed error bean to onSuccess and its retMsg to onFailure, in that order. retCode
     * 200002 additionally asks UserManager to refresh the token. If parsing or reading a field
     * throws, the exception's own message goes to onFailure instead.
     */
    private void handleHttpErrorBody(String content) {
        try {
            HttpErrorJson errorJson = JsonUtils.getInstance().getGson().fromJson(content, HttpErrorJson.class);
            view.onSuccess(errorJson);
            view.onFailure(errorJson.getRetMsg());
            if (errorJson.getRetCode() == 200002) {
                UserManager.getInstance().refreshToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.onFailure(e.getMessage());
        }
    }
}
