/*
 * Combines a top-post result with a recommendation result for RxJava's two-source operators, such
 * as zip.
 */
package app.deck.presenter;

import com.evvirel.iplaymtg.bbs.bean.BBSTopPostJson;
import com.evvirel.iplaymtg.news.bean.RsFeedRecommendJson;

import io.reactivex.rxjava3.functions.BiFunction;

public final class FeedZipper implements BiFunction<BBSTopPostJson, RsFeedRecommendJson, RsFeedRecommendJson> {
    public static final FeedZipper INSTANCE = new FeedZipper();

    @Override
    public RsFeedRecommendJson apply(BBSTopPostJson bbsTopPostJson, RsFeedRecommendJson rsFeedRecommendJson) throws Throwable {
        // The output is the second argument itself, after attachTopPost runs.
        PostPresenter.attachTopPost(bbsTopPostJson, rsFeedRecommendJson);
        return rsFeedRecommendJson;
    }
}
