/*
 * Declares Retrofit POST endpoints for the feed: recommended and tag-based content lists, slides,
 * bbs info, personal info, and an update of the top tags. Every method takes a caller-built
 * RequestBody, sent as a form, and returns an RxJava Observable of the response.
 */
package app.network.api;

import com.evvirel.iplaymtg.bbs.bean.BBSInfoJson;
import com.evvirel.iplaymtg.news.bean.FeedSideJson;
import com.evvirel.iplaymtg.news.bean.FeedTagJson;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendJson;
import com.evvirel.iplaymtg.news.bean.SeedCommonJson;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface FeedService {
    /**
     * The form content type set here replaces the body's own media type, so the body must hold
     * form-encoded fields.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("app/feed/recommend-content-list")
    Observable<RsFeedRecommendJson> getRecommendContentList(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("app/feed/slide")
    Observable<FeedSideJson> getFeedSlide(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("app/feed/bbs-info")
    Observable<BBSInfoJson> getBbsInfo(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("app/feed/tag-content-list")
    Observable<FeedTagJson> getTagContentList(@Body RequestBody body);

    /**
     * Returns the raw ResponseBody unparsed, so the subscriber must read and close it.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("app/feed/update-feed-top-tags")
    Observable<ResponseBody> updateFeedTopTags(@Body RequestBody body);

    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("app/common/personal-info")
    Observable<SeedCommonJson> getPersonalInfo(@Body RequestBody body);
}
