/*
 * Declares the Retrofit endpoints for matches: listings and details, factions and players,
 * registration and sign-in, pairings with their scores and picks, appeals, rankings, the match
 * chat with its bans, and image upload. Apart from the upload, each method takes one Map whose
 * entries Retrofit writes into the URL query string, even for the POST calls, whose bodies stay
 * empty. Responses are converted to beans, except in sendChat, getRankImage and banChatUser, which
 * hand back the raw ResponseBody for the caller to read and close. Each method returns an RxJava
 * Observable.
 */
package app.network.api;

import com.evvirel.iplaymtg.battle.rxBean.BattleStateBean;
import com.evvirel.iplaymtg.battle.rxBean.BattleVSJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.GameListJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchChatJson;
import com.evvirel.iplaymtg.battle.rxBean.MatchChatManagerBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchFactionJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchMainJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchPlayerJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchRankingJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchVSJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.PickInfoJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.VSAppealJsonBean;
import com.evvirel.iplaymtg.news.bean.UpImageToService;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * A null key or value in any query map makes Retrofit throw IllegalArgumentException when the
 * request is built, so callers must drop such entries first. Values that are not strings are
 * turned into strings before they are URL-encoded. uploadImage is multipart: each
 * MultipartBody.Part in the list is added as it is, so the caller sets its name and content type.
 */
public interface MatchService {
    //比赛列表
    @GET("match/list")
    Observable<MatchMainJsonBean> getMatchList(@QueryMap Map<String, Object> map);

    //获取比赛详情
    @GET("match/get")
    Observable<MatchJsonBean> getMatch(@QueryMap Map<String, Object> map);

    //参赛阵营信息
    @GET("match/faction")
    Observable<MatchFactionJsonBean> getFactions(@QueryMap Map<String, Object> map);

    //取得player玩家信息
    @GET("match/players")
    Observable<MatchPlayerJsonBean> getMatchPlayers(@QueryMap Map<String, Object> map);

    //报名
    @POST("match/register")
    Observable<BattleStateBean> registerMatch(@QueryMap Map<String, Object> map);

    //签到
    @POST("match/signin")
    Observable<BattleStateBean> signInMatch(@QueryMap Map<String, Object> map);

    //获取选手对阵
    @GET("match/VS/get/user")
    Observable<MatchVSJsonBean> getVsUser(@QueryMap Map<String, Object> map);

    //提交选手对阵比分
    @POST("match/VS/commit/score")
    Observable<BattleVSJsonBean> commitVsScore(@QueryMap Map<String, Object> map);

    //通过对阵查询pick信息
    @GET("match/VS/pick/info")
    Observable<PickInfoJsonBean> getVsPickInfo(@QueryMap Map<String, Object> map);

    //某个选手查询对阵
    @GET("match/get/user")
    Observable<MatchMainJsonBean> getUserMatch(@QueryMap Map<String, Object> map);

    //获取游戏列表
    @GET("match/game")
    Observable<GameListJsonBean> getGames(@QueryMap Map<String, Object> map);

    //申诉
    @POST("match/appeal/create")
    Observable<VSAppealJsonBean> createAppeal(@QueryMap Map<String, Object> map);

    //排行榜
    @GET("match/stat/list")
    Observable<MatchRankingJsonBean> getStatList(@QueryMap Map<String, Object> map);

    //更新聊天记录信息
    @POST("match/chat/update")
    Observable<MatchChatManagerBean> updateChat(@QueryMap Map<String, Object> map);

    //发表聊天内容
    @POST("match/chat/send")
    Observable<ResponseBody> sendChat(@QueryMap Map<String, Object> map);

    //聊天记录
    @GET("match/chat/list")
    Observable<MatchChatJson> getChatList(@QueryMap Map<String, Object> map);

    //比赛积分图片
    @GET("match/rank/img")
    Observable<ResponseBody> getRankImage(@QueryMap Map<String, Object> map);

    //封禁对阵
    @POST("match/VS/ban")
    Observable<BattleVSJsonBean> banVs(@QueryMap Map<String, Object> map);

    //禁言聊天室用户
    @POST("match/chat/ban")
    Observable<ResponseBody> banChatUser(@QueryMap Map<String, Object> map);

    //上传图片
    @Multipart
    @POST("file/upload/img2")
    Observable<UpImageToService> uploadImage(@Part List<MultipartBody.Part> list);
}
