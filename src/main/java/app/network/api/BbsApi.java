/*
 * Retrofit declarations for the article, post, reward, tag, feed and live endpoints, each
 * returning an RxJava 3 Observable that sends its request when subscribed. All but one method
 * POSTs a caller-built RequestBody under a form-urlencoded Content-Type header, so the body has to
 * be form-encoded already; the reply is converted into the named bean, or left as a raw
 * ResponseBody for the caller to read. Paths with a leading slash resolve from the host root while
 * the others resolve under the base URL's path, so the two styles reach the same server path only
 * when the base URL has no path.
 */
package app.network.api;

import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.bbs.bean.BBSRankingListBean;
import com.evvirel.iplaymtg.bbs.bean.BBSReplysListJson;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.common.bean.CommentSearchJson;
import com.evvirel.iplaymtg.news.bean.ArticleReviewListJson;
import com.evvirel.iplaymtg.news.bean.ClazzAndRsTagBean;
import com.evvirel.iplaymtg.news.bean.EmojiBean;
import com.evvirel.iplaymtg.news.bean.FeaturedJson;
import com.evvirel.iplaymtg.news.bean.FeaturedListJson;
import com.evvirel.iplaymtg.news.bean.FeedJson;
import com.evvirel.iplaymtg.news.bean.FeedsBean;
import com.evvirel.iplaymtg.news.bean.HotWordsBean;
import com.evvirel.iplaymtg.news.bean.LiveTypeBean;
import com.evvirel.iplaymtg.news.bean.LiveTypeJson;
import com.evvirel.iplaymtg.news.bean.NumberBean;
import com.evvirel.iplaymtg.news.bean.OneLiveJson;
import com.evvirel.iplaymtg.news.bean.QuizJson;
import com.evvirel.iplaymtg.news.bean.RankingListBean;
import com.evvirel.iplaymtg.news.bean.RewardFireRankList;
import com.evvirel.iplaymtg.news.bean.RewardJson;
import com.evvirel.iplaymtg.news.bean.RewardPayJson;
import com.evvirel.iplaymtg.news.bean.RewardRecordJson;
import com.evvirel.iplaymtg.news.bean.SearchTagsBean;
import com.evvirel.iplaymtg.news.bean.SeedLiveJson;
import com.evvirel.iplaymtg.news.bean.SeedTabBean;
import com.evvirel.iplaymtg.news.bean.ToolsBeanJson;
import com.evvirel.iplaymtg.user.bean.CollectJson;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface BbsApi {
    /**
     * Returns the same BBSReplysListJson type as CommunityApi.getCommentInfo, but for the article
     * path rather than the post path.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/article/comment-info")
    Observable<BBSReplysListJson> getArticleCommentInfo(@Body RequestBody body);

    /**
     * A ResponseBody result is emitted unparsed, and a non-2xx reply arrives as an Observable
     * error instead of a body.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/collect")
    Observable<ResponseBody> collectPost(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/bbs/relate-tag-list")
    Observable<SeedTabBean> getRelateTagList(@Body RequestBody body);

    /**
     * Wrapping in Response emits non-2xx replies as values with their status code and headers,
     * unlike deletePost below, which posts to the same path.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/delete")
    Observable<Response<ResponseBody>> deletePostWithResponse(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/reward-fire-rank")
    Observable<RewardFireRankList> getRewardFireRank(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/article/reward-num")
    Observable<NumberBean> getRewardNum(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/article/reward")
    Observable<RewardJson> createReward(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/article/reward-pay")
    Observable<RewardPayJson> payReward(@Body RequestBody body);

    /**
     * getRewardRank and getGuessRank both parse into RankingListBean, so the two rankings share
     * one result type.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/article/reward-rank")
    Observable<RankingListBean> getRewardRank(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/article/reward-top")
    Observable<RewardRecordJson> getRewardTop(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/article/reward-list")
    Observable<RewardRecordJson> getRewardList(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/common/search")
    Observable<CommentSearchJson> search(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/like")
    Observable<ResponseBody> likePost(@Body RequestBody body);

    /**
     * The ballot ranking uses BBSRankingListBean, a different type from the reward and guess
     * rankings.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/ballot-rank")
    Observable<BBSRankingListBean> getBallotRank(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/article/guess-rank")
    Observable<RankingListBean> getGuessRank(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/quiz/rank")
    Observable<QuizJson> getQuizRank(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/tags")
    Observable<ClazzAndRsTagBean> getPostTags(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/bbs/search-tags")
    Observable<SearchTagsBean> getSearchTags(@Body RequestBody body);

    /**
     * Reading and deleting browsing history are two separate POSTs under the user path; the delete
     * reply is left unparsed.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/user/browsing-history")
    Observable<CollectJson> getBrowsingHistory(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/user/delete-browsing-history")
    Observable<ResponseBody> deleteBrowsingHistory(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/article/comment-list")
    Observable<BBSPostListJson> getArticleCommentList(@Body RequestBody body);

    /** The same list, read as the article page's hot and normal comments. */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/article/comment-list")
    Observable<ArticleReviewListJson> getArticleReviewList(@Body RequestBody body);

    /**
     * Posts an event through the common path and leaves the reply unparsed.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/common/kafka")
    Observable<ResponseBody> sendKafkaEvent(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/bbs/tag-tools")
    Observable<ToolsBeanJson> getTagTools(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/common/stickers-info")
    Observable<EmojiBean> getStickersInfo(@Body RequestBody body);

    /**
     * Same path and result type as CommunityApi.getPostDetail, so either interface can load a
     * post.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/post/detail")
    Observable<CommentBeanJson> getPostDetail(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/user/edit-follow-tag")
    Observable<ResponseBody> editFollowTag(@Body RequestBody body);

    /**
     * The only method here without a body or the form header: the options go into the URL query
     * string of a POST, and the ad path resolves under the base URL's path.
     */
    @POST("ad/v2/record")
    Observable<BaseBean> recordAd(@QueryMap Map<String, Object> options);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/common/hot-word")
    Observable<HotWordsBean> getHotWords(@Body RequestBody body);

    /**
     * Vote and report replies stay raw bodies, so the caller decides how to read the outcome.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/vote")
    Observable<ResponseBody> votePost(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/report")
    Observable<ResponseBody> reportPost(@Body RequestBody body);

    /**
     * Returns only the body, so a failed HTTP status surfaces as an Observable error rather than
     * as a Response value.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/post/delete")
    Observable<ResponseBody> deletePost(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/bbs/featured-posts")
    Observable<FeaturedJson> getFeaturedPosts(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/feed/subject-content-list")
    Observable<FeedJson> getSubjectContentList(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/feed/subject-info")
    Observable<FeedsBean> getSubjectInfo(@Body RequestBody body);

    /**
     * getFeaturedPosts resolves under the base URL's path, while this leading-slash path resolves
     * from the host root.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/bbs/featured")
    Observable<FeaturedListJson> getFeaturedList(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/live/list")
    Observable<SeedLiveJson> getLiveList(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/live/types")
    Observable<LiveTypeJson> getLiveTypes(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/live/detail")
    Observable<OneLiveJson> getLiveDetail(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/live/play-url")
    Observable<LiveTypeBean> getLivePlayUrl(@Body RequestBody body);

    /**
     * Posts the new tag order and leaves the reply unparsed.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/user/follow-tags-order")
    Observable<ResponseBody> updateFollowTagsOrder(@Body RequestBody body);
}
