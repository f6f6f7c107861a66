/*
 * Retrofit declarations for community posts, comments and tags, returning RxJava 3 Observables.
 * The app/post and app/bbs endpoints POST caller-built form bodies as in BbsApi, while the bbsplus
 * endpoints pass their arguments as URL query parameters, two of them with PUT and no declared
 * body and one with a single form field. Leading-slash paths resolve from the host root and the
 * others under the base URL's path.
 */
package app.network.api;

import com.evvirel.iplaymtg.bbs.bean.BBSCommentCreateJson;
import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.bbs.bean.BBSPostSendResultJson;
import com.evvirel.iplaymtg.bbs.bean.BBSReplysListJson;
import com.evvirel.iplaymtg.bbs.bean.BBSTopPostJson;
import com.evvirel.iplaymtg.bbs.bean.BBSTopicListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.bean.NoInterestJson;
import com.evvirel.iplaymtg.news.bean.HotJsonBean;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendJson;
import com.evvirel.iplaymtg.news.bean.RsTagClazzJson;
import com.evvirel.iplaymtg.news.bean.RsTagListBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CommunityApi {
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/post/comment-info")
    Observable<BBSReplysListJson> getCommentInfo(@Body RequestBody body);

    /**
     * Returns a bare ArrayList, so the reply's top-level JSON has to be an array rather than an
     * object.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/bbs/tags-follow-list")
    Observable<ArrayList<RsTagListBean>> getFollowTagList(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/bbs/tags")
    Observable<RsTagClazzJson> getTags(@Body RequestBody body);

    /**
     * Like closeComment, suspendComment, deleteComment and likeComment, this returns the raw body
     * unparsed.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/comment-update")
    Observable<ResponseBody> updateComment(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/close-comment")
    Observable<ResponseBody> closeComment(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/post/dislike-options")
    Observable<NoInterestJson> getDislikeOptions(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/suspend-comment")
    Observable<ResponseBody> suspendComment(@Body RequestBody body);

    /**
     * The topic id and token are sent in the URL query string, and the POST goes out with an empty
     * body.
     */
    @POST("bbsplus/topic/black")
    Observable<ResponseBody> blackTopic(@Query("topicId") int topicId, @Query("token") String token);

    @POST("bbsplus/topic/blackList")
    Observable<BBSTopicListJson> getBlackTopicList(@QueryMap Map<String, Object> options);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/post/comment-list")
    Observable<BBSPostListJson> getCommentList(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/comment-delete")
    Observable<ResponseBody> deleteComment(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/bbs/recommend-list")
    Observable<RsFeedRecommendJson> getRecommendList(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/post/share")
    Observable<ResponseBody> sharePost(@Body RequestBody body);

    /**
     * Same endpoint and result type as BbsApi.getPostDetail.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/post/detail")
    Observable<CommentBeanJson> getPostDetail(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/comment-like")
    Observable<ResponseBody> likeComment(@Body RequestBody body);

    /**
     * content goes into the form-encoded body as its one field, while each other option travels in
     * the query string.
     */
    @FormUrlEncoded
    @PUT("bbsplus/post/update")
    Observable<ResponseBody> updatePost(@Field("content") String content, @QueryMap Map<String, Object> options);

    /**
     * No body is declared, so Retrofit sends the PUT with an empty body and all options in the
     * URL.
     */
    @PUT("bbsplus/post/updateHotVisible")
    Observable<ResponseBody> updateHotVisible(@QueryMap Map<String, Object> options);

    /**
     * Wrapped in Response so the caller sees the status code and headers of a publish even when it
     * is not 2xx.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/publish")
    Observable<Response<ResponseBody>> publishPost(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/comment-create")
    Observable<BBSCommentCreateJson> createComment(@Body RequestBody body);

    @PUT("bbsplus/post/update/top")
    Observable<ResponseBody> updateTopPost(@QueryMap Map<String, Object> options);

    /**
     * getPostList and getRecommendList both parse into RsFeedRecommendJson from different paths.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/bbs/post-list")
    Observable<RsFeedRecommendJson> getPostList(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/bbs/top-post-list")
    Observable<BBSTopPostJson> getTopPostList(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/post/edit-post")
    Observable<BBSPostSendResultJson> editPost(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/bbs/hot-top")
    Observable<HotJsonBean> getHotTop(@Body RequestBody body);
}
