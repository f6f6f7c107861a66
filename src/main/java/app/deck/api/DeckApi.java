/*
 * Declares the deck service's HTTP endpoints as a Retrofit interface, so Retrofit can build the
 * calls at runtime. Each method sends a form-encoded POST to a fixed path. It returns an RxJava
 * Observable that emits either a parsed bean or the raw ResponseBody. Nothing is sent until the
 * Observable is subscribed. Methods that take a map send each entry as a form field, and the
 * others name each field explicitly.
 */
package app.deck.api;

import com.evvirel.iplaymtg.bbs.bean.BBSPostListJson;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.CreateDeckJson;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.HeroJson;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.MyDeskListJson;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckJsonBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckListJsonBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckOutBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.SeriesJsonBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.CalriNiaConfigBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DeckApi {
    /**
     * Retrofit sends every map entry as its own form field, and it throws if a key or value is
     * null, so callers must drop unset entries beforehand.
     */
    @FormUrlEncoded
    @POST("/calrinia/king/deck-create")
    Observable<CreateDeckJson> createDeck(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/calrinia/king/deck-list")
    Observable<DeckListJsonBean> getDeckList(@FieldMap Map<String, Object> query);

    /**
     * All ids travel in one deck_ids field as a single string that the caller has already joined.
     */
    @FormUrlEncoded
    @POST("/calrinia/king/deck-delete")
    Observable<ResponseBody> deleteDecks(@Field("deck_ids") String deckIds);

    /**
     * Paging is given per call through page and page_size rather than a map, so all four fields
     * are always sent.
     */
    @FormUrlEncoded
    @POST("/calrinia/king/my-deck-list")
    Observable<MyDeskListJson> getMyDeckList(
            @Field("source") int source,
            @Field("sort") String sort,
            @Field("page") int page,
            @Field("page_size") int pageSize
    );

    @FormUrlEncoded
    @POST("/calrinia/king/deck-detail")
    Observable<DeckJsonBean> getDeckDetail(@Field("deck_id") int deckId);

    /**
     * is_visible goes out as the given string unchanged, and no conversion from a boolean happens
     * here.
     */
    @FormUrlEncoded
    @POST("/calrinia/king/deck-change-status")
    Observable<ResponseBody> changeDeckStatus(
            @Field("deck_id") int deckId,
            @Field("is_visible") String isVisible
    );

    @FormUrlEncoded
    @POST("/calrinia/king/deck-series")
    Observable<SeriesJsonBean> getDeckSeries(
            @Field("page") int page,
            @Field("page_size") int pageSize
    );

    @FormUrlEncoded
    @POST("/calrinia/king/comment-list")
    Observable<BBSPostListJson> getCommentList(@FieldMap Map<String, Object> query);

    @POST("/calrinia/king/config")
    Observable<CalriNiaConfigBean> getConfig();

    @FormUrlEncoded
    @POST("/calrinia/king/deck-export")
    Observable<DeckOutBean> exportDeck(@Field("deck_id") int deckId);

    @FormUrlEncoded
    @POST("/calrinia/king/deck-copy")
    Observable<ResponseBody> copyDeck(@Field("deck_id") int deckId);

    @FormUrlEncoded
    @POST("/calrinia/king/deck-get-skills")
    Observable<HeroJson> getDeckSkills(@Field("source") int source);

    @FormUrlEncoded
    @POST("/calrinia/king/deck-update")
    Observable<ResponseBody> updateDeck(@FieldMap Map<String, Object> query);

    @FormUrlEncoded
    @POST("/calrinia/king/deck-favor")
    Observable<ResponseBody> favorDeck(
            @Field("deck_id") int deckId,
            @Field("op_type") String opType
    );
}
