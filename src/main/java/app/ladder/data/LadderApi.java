package app.ladder.data;

import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderCareerRankingJson;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderConfigJson;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaoluDetailJson;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTaopaiJson;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderThermalAnalysisJson;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderTiduiTaoluJson;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderWildJson;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 天梯API接口
 */
public interface LadderApi {

    /**
     * 获取配置信息
     * @return 天梯配置数据
     */
    @POST("/hsdata/hearthstone/config")
    Observable<LadderConfigJson> fetchConfig();

    /**
     * 获取标准职业排行信息
     * @return 职业排行数据
     */
    @POST("/hsdata/hearthstone/standrard-class-rank")
    Observable<LadderCareerRankingJson> fetchStandardClassRank();

    /**
     * 获取标准牌组列表
     * @param classId 职业ID
     * @param page 页码
     * @param pageSize 每页数量
     * @param versionCode 版本号
     * @return 天梯牌组信息
     */
    @FormUrlEncoded
    @POST("/hsdata/hearthstone/standrard-desk-list")
    Observable<LadderTaopaiJson> fetchStandardDeskList(@Field("class_id") String classId, @Field("page") int page, @Field("page_size") int pageSize, @Field("version_code") int versionCode);

    /**
     * 获取狂野牌组列表
     * @param classId 职业ID
     * @param page 页码
     * @param pageSize 每页数量
     * @param versionCode 版本号
     * @return 天梯牌组信息
     */
    @FormUrlEncoded
    @POST("/hsdata/hearthstone/wild-desk-list")
    Observable<LadderTaopaiJson> fetchWildDeskList(@Field("class_id") String classId, @Field("page") int page, @Field("page_size") int pageSize, @Field("version_code") int versionCode);

    /**
     * 获取标准对战信息
     * @param rankRange 段位范围
     * @param archetypeId 套路ID
     * @param classId 职业ID
     * @return 天梯对战信息
     */
    @FormUrlEncoded
    @POST("/hsdata/hearthstone/standrard-matchups")
    Observable<LadderTaopaiJson> fetchStandardMatchups(@Field("rank_range") String rankRange, @Field("archetype_id") String archetypeId, @Field("class_id") String classId);

    /**
     * 获取 wind-desk-list 牌组数据
     * @return 牌组数据
     */
    @POST("/hsdata/hearthstone/wind-desk-list")
    Observable<LadderWildJson> fetchWindDeskList();

    /**
     * 获取套路详情
     * @param rankRange 段位范围
     * @param archetypeId 套路ID
     * @return 套路详情
     */
    @FormUrlEncoded
    @POST("/hsdata/hearthstone/archetype-info")
    Observable<LadderTaoluDetailJson> fetchArchetypeInfo(@Field("rank_range") String rankRange, @Field("archetype_id") String archetypeId);

    /**
     * 获取热门牌组列表
     * @param rankRange 段位范围
     * @param archetypeId 套路ID
     * @param page 页码
     * @param pageSize 每页数量
     * @param versionCode 版本号
     * @return 天梯热门牌组信息
     */
    @FormUrlEncoded
    @POST("/hsdata/hearthstone/popular-desks")
    Observable<LadderTaopaiJson> fetchPopularDesks(@Field("rank_range") String rankRange, @Field("archetype_id") String archetypeId, @Field("page") int page, @Field("page_size") int pageSize, @Field("version_code") int versionCode);

    /**
     * 获取套路热度列表
     * @param rankRange 段位范围
     * @return 天梯热度分析数据
     */
    @FormUrlEncoded
    @POST("/hsdata/hearthstone/archetype-popilarity-list")
    Observable<LadderThermalAnalysisJson> fetchPopularityList(@Field("rank_range") String rankRange);

    /**
     * 获取套路列表
     * @param rankRange 段位范围
     * @return 天梯套路信息
     */
    @FormUrlEncoded
    @POST("/hsdata/hearthstone/archetype-list")
    Observable<LadderTiduiTaoluJson> fetchArchetypeList(@Field("rank_range") String rankRange);
}
