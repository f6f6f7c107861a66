/*
 * Declares the HTTP endpoints the app calls for its card game tools: game and set listings, card
 * and deck search, deck creation and deletion, pack-opening and draft simulations, collections,
 * tool follows, file uploads and map coordinate points. Retrofit builds the implementation at
 * runtime from these annotations, so each method only describes a request, and nothing is sent
 * until the returned RxJava Observable is subscribed. Most paths take the game identifier as a
 * path segment, so one method serves several games. Methods returning ResponseBody leave parsing
 * to the caller, while typed return values are decoded by whatever converter the Retrofit instance
 * was built with.
 */
package app.network.api;

import com.evvirel.iplaymtg.bbs.bean.ConditionJsonBean;
import com.evvirel.iplaymtg.bbs.bean.VideoUpJson;
import com.evvirel.iplaymtg.cardrecog.bean.CardRecogDataBean;
import com.evvirel.iplaymtg.cardrecog.bean.CardUpJson;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardListDataBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardShareImgBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckConditionBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckGameListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckLikeOrHateBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckSearchListJson;
import com.evvirel.iplaymtg.cardtools.bean.DraftBeanJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDraftCardsBean;
import com.evvirel.iplaymtg.cardtools.bean.HundredCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.HundredSetJson;
import com.evvirel.iplaymtg.cardtools.bean.ImgeUpOneJson;
import com.evvirel.iplaymtg.cardtools.bean.LohFactionListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohSkillListJsonBean;
import com.evvirel.iplaymtg.cardtools.bean.LorCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.LorCardsListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicDraftCardsJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicSameCardBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckAndConditionBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckAndPertainBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckDetailsBean;
import com.evvirel.iplaymtg.cardtools.bean.PokemonGetSignUsers;
import com.evvirel.iplaymtg.cardtools.bean.PokemonViewCloud;
import com.evvirel.iplaymtg.cardtools.bean.Pokemon_Created_Entity;
import com.evvirel.iplaymtg.cardtools.bean.Pokemon_Like_And_Hate;
import com.evvirel.iplaymtg.cardtools.bean.Pokemon_Report;
import com.evvirel.iplaymtg.cardtools.bean.Pokemon_SiginToPoint;
import com.evvirel.iplaymtg.cardtools.bean.Pokemon_UpDataPoint;
import com.evvirel.iplaymtg.cardtools.bean.SearchOptionJsonBean;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.cardtools.bean.ToolsSubModuleBeanJson;
import com.evvirel.iplaymtg.cardtools.bean.UnPackCardsJsonBean;
import com.evvirel.iplaymtg.cardtools.bean.UnPackCardsPostJsonBean;
import com.evvirel.iplaymtg.news.bean.UpImageBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Each subscription to a returned Observable issues its own HTTP call. Paths without a leading
 * slash resolve relative to the base URL's path, while paths starting with "/" replace that path
 * and resolve from the host root.
 */
public interface GameApi {

    /**
     * Retrofit URL-encodes the game value before substituting it, so a value containing "/"
     * becomes %2F rather than a new segment. The map entries become query parameters even on this
     * POST, which sends no body.
     */
    @POST("game/{game}")
    Observable<ResponseBody> postGame(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * A null value inside any QueryMap makes Retrofit throw IllegalArgumentException when the call
     * is built, so callers must leave absent keys out of the map rather than map them to null.
     */
    @GET("{game}/list/game")
    Observable<ResponseBody> getGameList(@Path("game") String game, @QueryMap Map<String, Object> maps);

    @GET("{game}/get")
    Observable<ResponseBody> getGameInfo(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * The raw Map result has no fixed shape, so callers must cast its values themselves. This path
     * uses "all_condition" with an underscore, which is a different endpoint from getAllConditions
     * below.
     */
    @GET("{game}/card/all_condition")
    Observable<Map> getAllConditionMap(@Path("game") String game);

    @GET("{game}/card/all/condition")
    Observable<ConditionJsonBean> getAllConditions(@Path("game") String game);

    /**
     * The game is fixed in the path here rather than passed as a {game} segment.
     */
    @GET("hundred/card/all_pertain")
    Observable<DeckConditionBean> getHundredAllPertain();

    /**
     * Same endpoint as createDeckWithParams. The two differ only in the map's value type: String
     * here, Object there, where each value is converted to a string before it is appended to the
     * URL.
     */
    @POST("{game}/deck/create")
    Observable<ResponseBody> createDeckWithStrings(@Path("game") String game, @QueryMap Map<String, String> maps);

    @POST("{game}/deck/create")
    Observable<ResponseBody> createDeckWithParams(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * GET and POST variants of the same set-list path. getHundredSetList also calls it with GET
     * but decodes the reply into HundredSetJson, so the caller chooses a method by how it wants
     * the reply parsed.
     */
    @GET("{game}/set/list")
    Observable<ResponseBody> getSetList(@Path("game") String game, @QueryMap Map<String, Object> maps);

    @POST("{game}/set/list")
    Observable<ResponseBody> postSetList(@Path("game") String game, @QueryMap Map<String, Object> maps);

    @GET("{game}/set/list")
    Observable<HundredSetJson> getHundredSetList(@Path("game") String game, @QueryMap Map<String, Object> maps);

    @GET("{game}/set/tag/list")
    Observable<ResponseBody> getSetTagList(@Path("game") String game, @Query("type") String type);

    /**
     * Three methods share this path and send different query parameters. A primitive int query
     * value is always sent, so a page of 0 goes out as page=0 rather than being omitted.
     */
    @GET("{game}/series/list")
    Observable<ResponseBody> getSeriesListByPage(@Path("game") String game, @Query("page") int page);

    @GET("{game}/series/list")
    Observable<ResponseBody> getSeriesListBySize(@Path("game") String game, @Query("size") int size);

    /**
     * Sends both page and nationalRotate. Unlike the two variants above, it never sends size.
     */
    @GET("{game}/series/list")
    Observable<ResponseBody> getSeriesListRotated(@Path("game") String game, @Query("page") int page, @Query("nationalRotate") int rotate);

    /**
     * The fixed page parameter is sent alongside the map. If the map also holds a "page" key, both
     * appear in the URL.
     */
    @GET("{game}/card/search/option")
    Observable<ResponseBody> getCardSearchOption(@Path("game") String game, @Query("page") int page, @QueryMap Map<String, Object> maps);

    @GET("{game}/card/search")
    Observable<DeckConditionBean> searchCardsWithCondition(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * The leading slash makes this resolve from the host root. With a base URL whose path is /v1/,
     * this requests /{game}/card/search rather than /v1/{game}/card/search.
     */
    @POST("/{game}/card/search")
    Observable<ResponseBody> searchCards(@Path("game") String game, @QueryMap Map<String, Object> maps);

    @GET("{game}/series/{sid}/cards")
    Observable<ResponseBody> getSeriesCards(@Path("game") String game, @Path("sid") int sid, @QueryMap Map<String, Object> maps);

    /**
     * The card id is a path segment here, while getCard below sends it as the "id" query
     * parameter. A null token is left out of the URL, but relatedDeck, being an int, is always
     * sent.
     */
    @GET("{game}/card/{cardId}")
    Observable<ResponseBody> getCardById(@Path("game") String game, @Path("cardId") int cardId,
                                         @Query("token") String token,
                                         @Query("relatedDeck") int relatedDeck);

    @GET("{game}/card/get")
    Observable<ResponseBody> getCard(@Path("game") String game,
                                     @Query("id") int cardId,
                                     @Query("token") String token,
                                     @Query("relatedDeck") int relatedDeck);

    /**
     * Same id-and-token query shape as getCard, but at "card/info", without relatedDeck, and
     * decoded into LorCardInfoJson.
     */
    @GET("{game}/card/info")
    Observable<LorCardInfoJson> getLorCardInfo(@Path("game") String game,
                                               @Query("id") int cardId,
                                               @Query("token") String token);

    /**
     * Like getLorCardInfo, but at "card/card_info" and decoded into HundredCardInfoJson.
     */
    @GET("{game}/card/card_info")
    Observable<HundredCardInfoJson> getHundredCardInfo(@Path("game") String game,
                                                       @Query("id") int cardId,
                                                       @Query("token") String token);

    //查询卡牌预估
    @GET("{game}/card/price/rank")
    Observable<ResponseBody> getCardPriceRank(@Path("game") String game, @QueryMap Map<String, Object> maps);

    @GET("{game}/card/decks")
    Observable<ResponseBody> getCardDecks(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * Has no game segment, so collection tags are selected by the query map alone.
     */
    @GET("card/collection/tag/list")
    Observable<TagsJson> getCollectionTagList(@QueryMap Map<String, Object> maps);

    @GET("{game}/evaluate/list")
    Observable<ResponseBody> getEvaluateList(@Path("game") String game, @QueryMap Map<String, Object> maps);

    @FormUrlEncoded
    @POST("{game}/deck/create/standard")
    Observable<ResponseBody> createStandardDeck(@Path("game") String game, @FieldMap Map<String, String> maps);

    /**
     * Sends a PUT with the deck id in the path. updateStandardDeckById reaches an update by POST
     * with the id as a query parameter instead, while its fields still go in the form body.
     */
    @FormUrlEncoded
    @PUT("{game}/deck/{deckId}/standard")
    Observable<ResponseBody> updateStandardDeck(@Path("game") String game,
                                                @Path("deckId") int deckId,
                                                @FieldMap Map<String, Object> maps);

    @FormUrlEncoded
    @POST("{game}/deck/update/standard")
    Observable<ResponseBody> updateStandardDeckById(@Path("game") String game,
                                                    @Query("id") int deckId,
                                                    @FieldMap Map<String, Object> maps);

    /**
     * Posts to "deck/standard", a different path from createStandardDeck's "deck/create/standard",
     * with the same form-body shape.
     */
    @FormUrlEncoded
    @POST("{game}/deck/standard")
    Observable<ResponseBody> postStandardDeck(@Path("game") String game, @FieldMap Map<String, String> maps);

    /**
     * searchDecksWithCondition, searchDeckAndPertain and searchDecks all call this same
     * deck-search path. They differ only in how the reply is decoded.
     */
    @GET("{game}/deck/search")
    Observable<NewDeckAndConditionBean> searchDecksWithCondition(@Path("game") String game, @QueryMap Map<String, Object> maps);

    @GET("{game}/deck/search")
    Observable<NewDeckAndPertainBean> searchDeckAndPertain(@Path("game") String game, @QueryMap Map<String, Object> maps);


    /**
     * Shares its path with getLorDeckListWithSet. The two decode into NewDeckAndPertainBean and
     * LorCardsListJson respectively.
     */
    @GET("{game}/deck/list_with_set")
    Observable<NewDeckAndPertainBean> getDeckListWithSet(@Path("game") String game, @QueryMap Map<String, Object> maps);

    //获取元素分类信息
    @GET("{game}/set/list/{classes}")
    Observable<ResponseBody> getSetListByClass(@Path("game") String game, @Path("classes") String classes);

    @GET("{game}/deck/list_with_set")
    Observable<LorCardsListJson> getLorDeckListWithSet(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * Sends its map as a form body. createDeckForm, at the same path, sends the same kind of map
     * as URL query parameters with no body.
     */
    @FormUrlEncoded
    @POST("{game}/deck")
    Observable<ResponseBody> createDeck(@Path("game") String game, @FieldMap Map<String, String> maps);

    @POST("{game}/deck")
    Observable<ResponseBody> createDeckForm(@Path("game") String game, @QueryMap Map<String, String> maps);

    @POST("{game}/deck/update")
    Observable<ResponseBody> updateDeck(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * Sends the deck id as the "id" query parameter. getDeckById sends it as a path segment, and
     * its template placeholder setId is bound to the deckId argument.
     */
    @GET("{game}/deck/get")
    Observable<ResponseBody> getDeck(@Path("game") String game, @Query("id") int deckId, @QueryMap Map<String, Object> maps);

    @GET("{game}/deck/{setId}")
    Observable<ResponseBody> getDeckById(@Path("game") String game, @Path("setId") int deckId, @QueryMap Map<String, Object> maps);

    /**
     * Takes only the id and token, both as query parameters, and decodes into NewDeckDetailsBean.
     */
    @GET("{game}/deck/info")
    Observable<NewDeckDetailsBean> getDeckInfo(@Path("game") String game, @Query("id") int deckId, @Query("token") String token);

    @GET("{game}/deck/getDeckCode")
    Observable<ResponseBody> getDeckCode(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * All inputs travel in the query string, so this POST carries no body.
     */
    @POST("{game}/deck/copy")
    Observable<ResponseBody> copyDeck(@Path("game") String game, @Query("id") int deckId, @Query("token") String token);

    /**
     * The leading slash makes this resolve from the host root rather than below the base URL's
     * path.
     */
    @GET("/{game}/deck/cards")
    Observable<ResponseBody> getDeckCards(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * Takes the deck id as a String, while most other single-deck calls here take an int. The open
     * flag is an int and is therefore always sent.
     */
    @POST("{game}/deck/open_deck")
    Observable<ResponseBody> openDeck(@Path("game") String game,
                                      @Query("id") String deckId,
                                      @Query("token") String token,
                                      @Query("open") int open);

    /**
     * Uses the query key "ids". deleteDecksByToken and deleteDeckWithVersion reach the same delete
     * path with the key "id".
     */
    @POST("{game}/deck/delete")
    Observable<ResponseBody> deleteDecks(@Path("game") String game,
                                         @Query("ids") String deckIds,
                                         @Query("token") String token);

    @POST("{game}/deck/delete")
    Observable<ResponseBody> deleteDecksByToken(@Path("game") String game,
                                                @Query("id") String deckId,
                                                @Query("token") String token);

    @GET("{game}/deck/search")
    Observable<ResponseBody> searchDecks(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * Calls "deck/search_open", a separate path from the deck searches above, and decodes into
     * DeckSearchListJson.
     */
    @GET("{game}/deck/search_open")
    Observable<DeckSearchListJson> searchOpenDecks(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * The leading slash resolves from the host root. Version is the only query parameter.
     */
    @GET("/{game}/card/faction/list")
    Observable<ResponseBody> getFactionList(@Path("game") String game, @Query("version") int version);

    @POST("{game}/deck/search/vertical")
    Observable<ResponseBody> searchDecksVertical(@Path("game") String game, @QueryMap Map<String, Object> maps);

    @POST("/{game}/card/search/vertical")
    Observable<ResponseBody> searchCardsVertical(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * Has the same delete path as deleteDecks, but the leading slash makes it resolve from the
     * host root, and it adds a version parameter.
     */
    @POST("/{game}/deck/delete")
    Observable<ResponseBody> deleteDeckWithVersion(@Path("game") String game,
                                                   @Query("id") String deckIds,
                                                   @Query("token") String token,
                                                   @Query("version") int version);

    /**
     * Uses the snake_case key deck_id, where other deck calls use id. The reply is decoded into
     * DeckLikeOrHateBean.
     */
    @POST("{game}/deck/like_or_hate")
    Observable<DeckLikeOrHateBean> likeOrHateDeck(@Path("game") String game,
                                                  @Query("deck_id") String deckId,
                                                  @Query("type") String type,
                                                  @Query("token") String token);

    /**
     * The game is the last path segment here, after "/game/evaluate", and the path resolves from
     * the host root.
     */
    @GET("/game/evaluate/{game}")
    Observable<ResponseBody> getGameEvaluate(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * The unpack flow is split across this file: createUnpack and unlimitedUnpackCards return
     * drawn cards, this call posts the finish, and createUnpackShare posts a card list for
     * sharing.
     */
    @POST("{game}/unpack/finish")
    Observable<UnPackCardsPostJsonBean> finishUnpack(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * The series and version are fixed query parameters, with any extra keys appended from the
     * map.
     */
    @POST("{game}/unpack")
    Observable<UnPackCardsJsonBean> createUnpack(@Path("game") String game,
                                                 @Query("series") int series,
                                                 @Query("version") int version,
                                                 @QueryMap Map<String, Object> maps);

    @POST("{game}/unpack/unlimited")
    Observable<UnPackCardsJsonBean> unlimitedUnpackCards(@Path("game") String game,
                                                         @Query("series") int series,
                                                         @Query("version") int version);

    @FormUrlEncoded
    @POST("{game}/unpack/share/create")
    Observable<ResponseBody> createUnpackShare(@Path("game") String game,
                                               @QueryMap Map<String, Object> maps,
                                               @Field("cardList") String cardList);

    @GET("{game}/unpack/series/list")
    Observable<ResponseBody> getUnpackSeriesList(@Path("game") String game, @Query("version") int version);

    @GET("{game}/draft/series")
    Observable<ResponseBody> getDraftSeries(@Path("game") String game, @Query("version") int version);

    /**
     * A form-encoded POST whose Object values are converted to strings as form fields. The reply
     * is decoded into DraftBeanJson.
     */
    @FormUrlEncoded
    @POST("{game}/draft")
    Observable<DraftBeanJson> createDraft(@Path("game") String game, @FieldMap Map<String, Object> maps);

    /**
     * Every argument is a primitive int except game, so series, playerNumber and version are
     * always present in the URL.
     */
    @GET("{game}/draft/cards")
    Observable<MagicDraftCardsJson> getDraftCards(@Path("game") String game,
                                                  @Query("series") int series,
                                                  @Query("playerNumber") int playerNumber,
                                                  @Query("version") int version);

    @GET("{game}/card/option")
    Observable<SearchOptionJsonBean> getCardSearchOptions(@Path("game") String game,
                                                          @Query("version") int version,
                                                          @Query("type") String type);

    /**
     * The draft id is a path segment, and the token and version are query parameters.
     */
    @GET("{game}/draft/{id}/deck")
    Observable<ResponseBody> getDraftDeck(@Path("game") String game,
                                          @Path("id") int id,
                                          @Query("token") String token,
                                          @Query("version") int version);

    @GET("{game}/draft/list")
    Observable<ResponseBody> getDraftList(@Path("game") String game,
                                          @Query("token") String token,
                                          @Query("page") int page,
                                          @Query("version") int version);

    /**
     * A DELETE with no body, so every input travels in the path or the query string.
     */
    @DELETE("{game}/draft/{id}")
    Observable<ResponseBody> deleteDraft(@Path("game") String game,
                                         @Path("id") int id,
                                         @Query("token") String token,
                                         @Query("version") int version);

    /**
     * Deletes through POST from the host root, with clazz and decks as query values.
     * deleteDeckFromCollection instead sends a DELETE with clazz and the deck id as path segments.
     */
    @POST("/deck/collection/delete")
    Observable<ResponseBody> deleteDeckCollection(@Query("clazz") String clazz,
                                                  @Query("decks") String decks,
                                                  @Query("token") String token,
                                                  @Query("version") int version);

    @GET("hearthstone/draft/hero")
    Observable<ResponseBody> getHearthstoneDraftHero(@Query("version") int version);

    /**
     * The module id selects the tool list. The reply is decoded into ToolsSubModuleBeanJson.
     */
    @GET("tool/module/{moduleId}/tools")
    Observable<ToolsSubModuleBeanJson> getModuleTools(@Path("moduleId") int moduleId, @Query("version") int version);

    @GET("tool/{toolId}/view")
    Observable<ResponseBody> getToolView(@Path("toolId") int toolId,
                                         @Query("token") String token,
                                         @Query("version") int version);

    @GET("hearthstone/draft/cards")
    Observable<HearthStoneDraftCardsBean> getHearthstoneDraftCards(@Query("faction") String faction, @Query("version") int version);

    /**
     * Here the game segment comes after "deck/collection" rather than at the start of the path.
     */
    @POST("deck/collection/{game}")
    Observable<ResponseBody> postDeckCollection(@Path("game") String game, @QueryMap Map<String, Object> maps);

    @POST("card/collection")
    Observable<CardCollectionJson> postCardCollection(@QueryMap Map<String, Object> maps);

    @GET("/{game}/deck/faction/list")
    Observable<LohFactionListJson> getDeckFactionList(@Path("game") String game);

    @GET("{game}/deck/skill/list")
    Observable<LohSkillListJsonBean> getSkillList(@Path("game") String game,
                                                  @Query("faction") String faction,
                                                  @Query("neutral") int neutral,
                                                  @Query("version") int version);

    /**
     * The declared Content-Type replaces the body's own media type, so the RequestBody must
     * already hold form-encoded text such as a=1&b=2.
     */
    @POST("/app/common/report-push-token")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    Observable<ResponseBody> reportPushToken(@Body RequestBody requestBody);

    /**
     * The map goes into the query string, while param is serialized by the Retrofit converter into
     * the request body.
     */
    @POST("/api/v1/oauth2/code")
    Observable<ResponseBody> postOAuthCode(@QueryMap Map<String, Object> maps, @Body Object param);

    //上传图片，支持多图像
    @Multipart
    @POST("api/app-upload")
    Observable<UpImageBean> uploadImages(@Part List<MultipartBody.Part> parts, @PartMap() Map<String, Object> maps);

    //上传视频
    @Multipart
    @POST("api/app-upload-file")
    Observable<VideoUpJson> uploadVideo(@Part MultipartBody.Part part, @PartMap() Map<String, Object> maps);

    /**
     * The part map holds RequestBody values, which are sent as given. The Object-valued part maps
     * in uploadImages, uploadVideo and uploadImageOne are converted by the Retrofit converter
     * first. Each map key becomes a part name.
     */
    @Multipart
    @POST("api/card-upload")
    Observable<CardUpJson> uploadCardImage(@Part MultipartBody.Part part, @PartMap() Map<String, RequestBody> requestBodyMap);

    //上传单个图片
    @Multipart
    @POST("api/app-upload")
    Observable<ImgeUpOneJson> uploadImageOne(@Part MultipartBody.Part part, @PartMap() Map<String, Object> maps);

    /**
     * As with reportPushToken, the fixed header overrides the body's media type, so callers pass
     * form-encoded text.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("card/scan")
    Observable<CardRecogDataBean> scanCard(@Body RequestBody body);

    @POST("gwent/card/assitent")
    @Multipart
    Observable<ResponseBody> uploadGwentCardAssistant(@Part List<MultipartBody.Part> parts);

    /**
     * A DELETE keyed by collection class and deck id in the path, with only the token in the
     * query.
     */
    @DELETE("deck/collection/{clazz}/{deckId}")
    Observable<ResponseBody> deleteDeckFromCollection(@Path("clazz") String clazz,
                                                      @Path("deckId") int deckId,
                                                      @Query("token") String token);

    /**
     * followTool and followToolBatch take the same query-map shape and differ only by the "/batch"
     * path.
     */
    @POST("tool/follow")
    Observable<ResponseBody> followTool(@QueryMap Map<String, Object> maps);

    @POST("tool/follow/batch")
    Observable<ResponseBody> followToolBatch(@QueryMap Map<String, Object> maps);

    @GET("tool/follow/list")
    Observable<ResponseBody> getToolFollowList(@QueryMap Map<String, Object> maps);

    @GET("tool/follow/module/list")
    Observable<ResponseBody> getToolFollowModules(@QueryMap Map<String, Object> maps);

    /**
     * Removes a collected card addressed by game and card id. updateCollectedCard addresses a
     * collection entry by its own collectId instead.
     */
    @DELETE("card/collection/{game}/{cardId}")
    Observable<ResponseBody> deleteCollectedCard(@Path("game") String game, @Path("cardId") int cardId, @Query("token") String token);

    @PUT("card/collection/{collectId}")
    Observable<ResponseBody> updateCollectedCard(@Path("collectId") int collectId, @QueryMap Map<String, Object> maps);

    @GET("{game}/set/search")
    Observable<ResponseBody> searchSets(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * Calls "{game}/list", a different path from getGameList's "{game}/list/game".
     */
    @GET("{game}/list")
    Observable<ResponseBody> getGameListItems(@Path("game") String game, @QueryMap Map<String, Object> maps);

    @POST("{game}/download")
    Observable<ResponseBody> postDownload(@Path("game") String game, @QueryMap Map<String, Object> maps);

    /**
     * The leading slash resolves from the host root, and version is the only query value.
     */
    @GET("/{game}/draft/lands")
    Observable<ResponseBody> getDraftLands(@Path("game") String game, @Query("version") int version);

    /**
     * This and the next two deck-post calls share one pattern: a form-encoded body the caller
     * builds, under a header that fixes the content type.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/deck-post/card-deck-game-list")
    Observable<DeckGameListBean> getCardDeckGameList(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/deck-post/get-card-deck-list")
    Observable<DeckCardListDataBean> getCardDeckList(@Body RequestBody body);

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("app/deck-post/get-card-deck-share-img")
    Observable<DeckCardShareImgBean> getCardDeckShareImage(@Body RequestBody body);

    /**
     * The game is fixed as magic in the path, and only the card id varies.
     */
    @GET("magic/card/same/{cardId}")
    Observable<MagicSameCardBean> getSameMagicCards(@Path("cardId") int cardId);

    //创建宝可梦坐标点
    @POST("pokemon/coordinate")
    Observable<Pokemon_Created_Entity> createPokemonCoordinate(@QueryMap Map<String, String> maps);

    /**
     * Fetches a single coordinate point by id, passing the token as a query parameter.
     */
    @GET("pokemon/coordinate/{ytId}")
    Observable<PokemonViewCloud> getPokemonCoordinate(@Path("ytId") int ytId, @Query("token") String token);

    //获取正在报名地点人员名单
    @GET("pokemon/coordinate/{yuId}/users")
    Observable<PokemonGetSignUsers> getPokemonUsers(@Path("yuId") int yuId, @QueryMap Map<String, String> maps);

    /**
     * Uses the same path template as getPokemonUsers but sends no query parameters at all, so no
     * token accompanies the request.
     */
    @GET("pokemon/coordinate/{ytId}/users")
    Observable<PokemonGetSignUsers> getPokemonUsersByYtId(@Path("ytId") int ytId);

    //报名地点签到得分
    @POST("pokemon/coordinate/{ytId}/signin")
    Observable<Pokemon_SiginToPoint> signInPokemonCoordinate(@Path("ytId") int ytId, @QueryMap Map<String, String> maps);

    //地点的点赞和点踩
    @POST("pokemon/coordinate/{ytId}/action")
    Observable<Pokemon_Like_And_Hate> likeOrHatePokemon(@Path("ytId") int ytId, @QueryMap Map<String, String> maps);

    /**
     * The point id is a path segment, and any correction values go in the query string of this
     * bodiless POST.
     */
    @POST("pokemon/coordinate/{yuId}/correct")
    Observable<Pokemon_UpDataPoint> correctPokemonPoint(@Path("yuId") int yuId, @QueryMap Map<String, String> maps);

    /**
     * Follows the same shape as correctPokemonPoint, but posts to "/report" and decodes into
     * Pokemon_Report.
     */
    @POST("pokemon/coordinate/{yuId}/report")
    Observable<Pokemon_Report> reportPokemonCoordinate(@Path("yuId") int yuId, @QueryMap Map<String, String> maps);
}
