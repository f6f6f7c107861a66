/*
 * Wraps a Retrofit client for the match web service and turns each call into a callback on one
 * listener. Each public request method builds a parameter map, usually with fixed system and
 * version entries, and passes it to the generated MatchService proxy. The call runs on the RxJava
 * io scheduler, is bound to the presenter lifecycle through bindToLifecycle, and delivers its
 * result on the Android main thread. Most handlers pass a successful response bean to onSuccess
 * and send the server's msg or a generic error text to onFailure. For image upload, uploadImages
 * first runs each file through decodeAndCompress and compressBitmap to shrink it before the
 * multipart request.
 */
package app.deck.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchUserBean;
import com.evvirel.iplaymtg.battle.rxBean.BattleStateBean;
import com.evvirel.iplaymtg.battle.rxBean.BattleVSJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.GameListJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchChatJson;
import com.evvirel.iplaymtg.battle.rxBean.MatchChatManagerBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchFactionJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchMainJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchMsgBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchPlayerJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchRankingJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchVSJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.PickInfoJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.VSAppealJsonBean;
import com.evvirel.iplaymtg.news.bean.UpImageToService;
import com.google.gson.Gson;

import app.constants.AppConstants;
import app.network.api.MatchService;
import app.presenter.ListPresenter;
import app.util3.AppUtils;
import app.util3.HttpClientFactory;
import app.util3.StringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every result, including the parsed beans and the wrapped error states, goes to the single
 * listener given at construction. Callers must therefore keep one instance per listener and must
 * not expect a callback from methods that return early on an empty token.
 */
public class MatchRepository extends BasePresenter {
    private String tag = "PokemonModel";
    /**
     * Receives onSuccess with a response bean or onFailure with a message string; shared by every
     * request on this instance.
     */
    private ListPresenter listener;
    /**
     * Built once in the constructor and kept only so that api can be created from it.
     */
    private Retrofit retrofit;
    private MatchService api;
    private String baseUrl;

    /**
     * Builds the Retrofit client against AppConstants.ApiBaseUrlTertiary. It uses a Gson converter
     * from AppUtils.createGson to parse responses into beans, the query client from
     * HttpClientFactory, and the RxJava3 call adapter so service methods return observables that
     * the request methods below subscribe to.
     */
    public MatchRepository(ListPresenter listener) {
        this.listener = listener;
        baseUrl = AppConstants.ApiBaseUrlTertiary;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(AppUtils.createGson()))
                .client(HttpClientFactory.getQueryClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        // The proxy that every request method calls, so it must exist before any of them run;
        // assigning it here in the constructor guarantees that.
        api = retrofit.create(MatchService.class);
    }

    /**
     * Encodes the bitmap in the format named by type, then checks the encoded size and, above a
     * threshold, re-encodes it as JPEG at a lower quality. A type other than jpeg, jpg or png
     * writes nothing, so the stream stays at length 0, no threshold matches and an empty stream is
     * returned. Because every re-encode is JPEG, a large png input comes back as JPEG bytes, which
     * uploadImages detects with isJpeg.
     */
    private ByteArrayOutputStream compressBitmap(Bitmap bitmap, String type) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The jpeg and jpg types take the same path: a full-quality JPEG that serves as the size
        // measurement for the checks below.
        if ("jpeg".equals(type)) {
            //压缩到输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        } else if ("jpg".equals(type)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        } else if ("png".equals(type)) {
            // PNG is lossless, so the quality value has no effect and this output is usually the
            // largest of the three formats, making a JPEG re-encode below more likely.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        // The thresholds are checked from largest to smallest and each re-encode starts again from
        // the bitmap, so only one branch runs. A 3 MB first encode fails the 4 MB test and matches
        // the 2 MB test, so it is re-encoded at quality 30. The new size is not checked again, so
        // the result can still be above the threshold that chose it.
        if (baos.toByteArray().length > 4 * 1024 * 1024) {//判断如果图片大于4M,进行压缩

            // Without the reset, the new encode would be appended after the full-quality bytes
            // instead of replacing them.
            baos.reset();//重置baos即清空baos

            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);//以质量20重新压缩，把压缩后的数据存放到baos中

        } else if (baos.toByteArray().length > 2 * 1024 * 1024) {//判断如果图片大于2M,进行压缩

            baos.reset();//重置baos即清空baos

            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);//以质量30重新压缩，把压缩后的数据存放到baos中

        } else if (baos.toByteArray().length > 1 * 1024 * 1024) {//判断如果图片大于1M,进行压缩

            baos.reset();//重置baos即清空baos

            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);//以质量40重新压缩，把压缩后的数据存放到baos中
        }
        // Second size pass, reached only when the first pass did not re-encode. Above 800 KB it
        // re-encodes at quality 70, above 600 KB at 80, and above 400 KB at 90. This encode also
        // starts from the bitmap and replaces the full-quality output. For example, 500 KB from
        // the first encode ends up as JPEG quality 90.
        else if (baos.toByteArray().length > 800 * 1024) {//判断如果图片大于800K,进行压缩

            baos.reset();//重置baos即清空baos

            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);//以质量70重新压缩，把压缩后的数据存放到baos中
        } else if (baos.toByteArray().length > 600 * 1024) {//判断如果图片大于600K,进行压缩

            baos.reset();//重置baos即清空baos

            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);//以质量80重新压缩，把压缩后的数据存放到baos中
        } else if (baos.toByteArray().length > 400 * 1024) {//判断如果图片大于400K,进行压缩

            baos.reset();//重置baos即清空baos

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);//以质量90重新压缩，把压缩后的数据存放到baos中

        }
        // The caller takes the bytes with toByteArray; the stream is never closed, which has no
        // effect for a ByteArrayOutputStream.
        return baos;
    }

    /**
     * Decodes the image at path in two passes: the first reads only the dimensions, then a sample
     * size is chosen and the second decodes the scaled-down pixels. The bitmap is then passed to
     * compressBitmap with the same type.
     */
    private ByteArrayOutputStream decodeAndCompress(String path, String type) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        // In bounds-only mode the decoder fills outWidth and outHeight without allocating pixel
        // memory and returns null, so the result is ignored.
        BitmapFactory.decodeFile(path, newOpts);
        // The same options object is reused for the real decode. This flag must be cleared or the
        // second decodeFile would also return no bitmap.
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // The target box is 720 wide by 1280 tall. Only the longer side is compared against its
        // limit to choose the ratio.
        float hh = 1280f;
        float ww = 720f;
        int be = 1;
        // The ratio is truncated to an int. A 3000x2000 landscape image gives 3000 / 720 = 4.16,
        // so the ratio is 4. A 2000x4000 portrait image gives 4000 / 1280 = 3.125, so the ratio is
        // 3. A square image (w == h) is scaled by width, like a landscape one.
        if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放

            be = (int) (newOpts.outWidth / ww);

        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放

            be = (int) (newOpts.outHeight / hh);

        }

        // A ratio is only computed when the side exceeds its limit, so it is at least 1 whenever a
        // branch runs. This line keeps inSampleSize at 1 or more in every case.
        if (be <= 0) be = 1;

        // The decoder rounds inSampleSize down to a power of two. The landscape example with ratio
        // 4 decodes 3000x2000 as 750x500, while the portrait example with ratio 3 decodes at half
        // size, giving 1000x2000.
        newOpts.inSampleSize = be;//设置采样率

        // The scaled bitmap is the only full decode, so memory use is set by the subsampled size
        // and not by the file's full resolution.
        Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);

        return compressBitmap(bitmap, type);
    }


    /**
     * Requests one page of the match list, 30 entries per page. The token is added only when
     * non-empty, and the game filter is left out when region is empty or "all". state, matchStat,
     * myMatch and page are always sent as given.
     */
    public void getMatchList(String token, String region, String state, int page, int matchStat, int myMatch) {
        Map<String, Object> map = new WeakHashMap<>();

        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        // The value "all" means no game filter, so the game key is simply absent from the request.
        if (!TextUtils.isEmpty(region) && !region.equals("all")) {
            map.put("game", region);
        }
        // The page size is sent as the string "30", while chat paging sends an int; both end up as
        // the same text in the request.
        map.put("size", "30");
        map.put("system", "android");
        map.put("version", 926);
        map.put("matchStat", matchStat);
        map.put("myMatch", myMatch);
        map.put("page", page);
        map.put("state", state);
        // subscribeOn moves the network call to the io scheduler, and observeOn runs the observer
        // on the main thread so the listener can touch views. The lifecycle transformer sits
        // between them so the subscription ends with the bound lifecycle.
        api.getMatchList(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MatchMainJsonBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MatchMainJsonBean loginInfoBean) {
                        // A response that parsed but has its success flag false is reported as a
                        // failure carrying the server's own message.
                        if (loginInfoBean.getSuccess()) {
                            listener.onSuccess(loginInfoBean);
                        } else {
                            listener.onFailure(loginInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors and response conversion errors both end up here and are
                        // reported with the same generic dataErrorMessage text; the stack trace is
                        // only printed.
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches one match by id. The token is optional and is added only when non-empty, so the
     * request is still sent for a user who is not logged in.
     */
    public void getMatchDetail(String token, int matchId) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("system", "android");
        map.put("version", 926);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        map.put("id", matchId);
        api.getMatch(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MatchJsonBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MatchJsonBean loginInfoBean) {
                        if (loginInfoBean.getSuccess()) {
                            listener.onSuccess(loginInfoBean);
                        } else {
                            listener.onFailure(loginInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the user's own matches. With an empty token it returns before any request, so the
     * listener receives no callback at all. filter true sends finished -1 and false sends finished
     * 1; for example, filter false asks for finished = 1.
     */
    public void getFinishedMatches(String token, String region, int page, boolean filter) {
        Map<String, Object> map = new WeakHashMap<>();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (!TextUtils.isEmpty(region) && !region.equals("all")) {
            map.put("game", region);
        }
        map.put("size", "30");
        map.put("system", "android");
        map.put("version", 926);
        map.put("finished", filter ? -1 : 1);
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        map.put("page", page);
        api.getUserMatch(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MatchMainJsonBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MatchMainJsonBean loginInfoBean) {
                        if (loginInfoBean.getSuccess()) {
                            listener.onSuccess(loginInfoBean);
                        } else {
                            listener.onFailure(loginInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the game list with visible set to 1 and no token or paging, so every call asks for the
     * same full list.
     */
    public void getGameList() {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("system", "android");
        map.put("version", 926);
        map.put("visible", 1);
        api.getGames(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GameListJsonBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GameListJsonBean loginInfoBean) {
                        if (loginInfoBean.getSuccess()) {
                            listener.onSuccess(loginInfoBean);
                        } else {
                            listener.onFailure(loginInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Loads chat messages older than earliest, 30 at a time, for the chat identified by
     * matchUserId, which is sent as groupChatId. To page further back, a caller passes the
     * smallest id already loaded as earliest.
     */
    public void getChatMessages(String token, int matchUserId, int earliest) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("system", "android");
        map.put("version", 926);
        map.put("token", token);
        map.put("groupChatId", matchUserId);
        map.put("beforeId", earliest);
        map.put("size", 30);
        // In this chain observeOn comes before the lifecycle transformer, so the lifecycle binding
        // is applied after the switch to the main thread.
        api.getChatList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<MatchChatJson>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MatchChatJson loginInfoBean) {
                        if (loginInfoBean.getSuccess()) {
                            listener.onSuccess(loginInfoBean);
                        } else {
                            listener.onFailure(loginInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the factions for gameId. It needs a token: with an empty one it returns without a
     * request or any listener callback.
     */
    public void getFactions(String token, String gameId) {
        Map<String, Object> map = new WeakHashMap<>();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        map.put("system", "android");
        map.put("version", 926);
        map.put("token", token);
        map.put("game", gameId);
        api.getFactions(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MatchFactionJsonBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MatchFactionJsonBean loginInfoBean) {
                        if (loginInfoBean.getSuccess()) {
                            listener.onSuccess(loginInfoBean);
                        } else {
                            listener.onFailure(loginInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Sends the caller's map unchanged, with no system, version or token added, so the caller must
     * supply every parameter. The ranking bean is forwarded without checking its success flag, so
     * the listener has to inspect it.
     */
    public void getRanking(Map<String, Object> map) {
        api.getStatList(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MatchRankingJsonBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MatchRankingJsonBean matchRankingJsonBean) {

                        listener.onSuccess(matchRankingJsonBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Fetches one page of players, 30 per page, for matchId.
     */
    public void getMatchPlayers(String token, int page, int matchId) {
        Map<String, Object> map = new WeakHashMap<>();
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
        }
        map.put("size", "30");
        map.put("system", "android");
        map.put("version", 926);
        map.put("token", token);
        map.put("matchId", matchId);
        map.put("page", page);
        api.getMatchPlayers(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MatchPlayerJsonBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MatchPlayerJsonBean loginInfoBean) {
                        if (loginInfoBean.getSuccess()) {
                            listener.onSuccess(loginInfoBean);
                        } else {
                            listener.onFailure(loginInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Fetches one versus entry of a match; the id argument is sent under the page key.
     */
    public void getVsDetail(String token, int matchId, int id) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("system", "android");
        map.put("version", 926);
        map.put("token", token);
        map.put("matchId", matchId);
        map.put("page", id);
        api.getVsUser(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<MatchVSJsonBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MatchVSJsonBean infoBean) {
                        if (infoBean.getSuccess()) {
                            listener.onSuccess(infoBean);
                        } else {
                            listener.onFailure(infoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the pick information for userId within matchId. Token, matchId and userId are all
     * sent as given, without checks.
     */
    public void getPickInfo(String token, int matchId, int userId) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("system", "android");
        map.put("version", 926);
        map.put("token", token);
        map.put("matchId", matchId);
        map.put("userId", userId);
        api.getVsPickInfo(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PickInfoJsonBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PickInfoJsonBean loginInfoBean) {
                        if (loginInfoBean.getSuccess()) {
                            listener.onSuccess(loginInfoBean);
                        } else {
                            listener.onFailure(loginInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads the raw response and parses it by hand instead of through the Gson converter. When
     * success is true, the matchUser object becomes a BattleMatchUserBean. Otherwise an empty bean
     * is still passed to onSuccess, so the listener cannot tell a server-side failure from the
     * callback alone.
     */
    public void getMatchUser(String token, int matchUserId) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("system", "android");
        map.put("version", 926);
        map.put("token", token);
        map.put("matchUserId", matchUserId);
        api.getRankImage(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            // The body can be read only once; string() consumes it in full.
                            String result = body.string().trim();
                            JSONObject obj = new JSONObject(result);
                            BattleMatchUserBean user = new BattleMatchUserBean();
                            // optBoolean gives false when success is missing or not a boolean, so
                            // such a response takes the empty-bean path.
                            if (obj.optBoolean("success")) {
                                // getJSONObject throws when success is true but matchUser is
                                // missing, and the catch then reports dataErrorFallback.
                                user = new Gson().fromJson(obj.getJSONObject("matchUser").toString(), BattleMatchUserBean.class);
                            }
                            listener.onSuccess(user);
                        } catch (Exception e) {
                            // Reading or JSON errors use dataErrorFallback, which is separate from
                            // the dataErrorMessage used for transport errors in onError.
                            listener.onFailure(dataErrorFallback);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Bans or unbans userId in the chat given by matchUserId, which is sent as groupChatId; ban is
     * passed through as given. The outcome comes back as a MatchMsgBean with id set to userId.
     */
    public void banChatUser(String token, int matchUserId, int userId, int ban) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("system", "android");
        map.put("version", 926);
        map.put("token", token);
        map.put("groupChatId", matchUserId);
        map.put("userId", userId);
        map.put("ban", ban);
        api.banChatUser(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {

                        try {
                            String result = body.string().trim();
                            JSONObject obj = new JSONObject(result);
                            MatchMsgBean msgBean = new MatchMsgBean();
                            msgBean.setId(userId);
                            // The server result becomes a status on the bean instead of a separate
                            // callback: 0 for success and 2 for failure, both delivered through
                            // onSuccess.
                            if (obj.optBoolean("success")) {
                                msgBean.setMsg_status(0);
                            } else {
                                msgBean.setMsg_status(2);
                            }
                            listener.onSuccess(msgBean);
                        } catch (Exception e) {
                            listener.onFailure(dataErrorFallback);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets the visible value of the chat with id gropId. The response bean is forwarded to
     * onSuccess without checking its success flag.
     */
    public void setChatManager(String token, int gropId, int visible) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("system", "android");
        map.put("version", 926);
        map.put("token", token);
        map.put("id", gropId);
        map.put("visible", visible);
        api.updateChat(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MatchChatManagerBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MatchChatManagerBean loginInfoBean) {
                        listener.onSuccess(loginInfoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Registers the user for a match with the chosen pick. An empty token returns early with no
     * request and no callback. gameid is sent as gameName and factionId as pick, and password is
     * included only when non-empty.
     */
    public void submitPick(String token, String gameid, int matchId, String factionId, String password) {
        Map<String, Object> map = new WeakHashMap<>();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        map.put("system", "android");
        map.put("version", 926);
        map.put("token", token);
        map.put("gameName", gameid);
        map.put("matchId", matchId);
        map.put("pick", factionId);
        if (!TextUtils.isEmpty(password)) {
            map.put("password", password);
        }
        api.registerMatch(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BattleStateBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BattleStateBean loginInfoBean) {
                        if (loginInfoBean.getSuccess()) {
                            listener.onSuccess(loginInfoBean);
                        } else {
                            listener.onFailure(loginInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Signs the user in to a match. Like submitPick it returns without a request or callback when
     * the token is empty, and it reports the server msg when success is false.
     */
    public void joinMatch(String token, int matchId) {
        Map<String, Object> map = new WeakHashMap<>();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        map.put("system", "android");
        map.put("version", 926);
        map.put("token", token);
        map.put("matchId", matchId);
        api.signInMatch(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BattleStateBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BattleStateBean loginInfoBean) {
                        if (loginInfoBean.getSuccess()) {
                            listener.onSuccess(loginInfoBean);
                        } else {
                            listener.onFailure(loginInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends a chat message with the given type and content, adding atUserIds only when non-empty.
     * The i argument is never sent; it is copied into the result bean's id so the listener can tie
     * the reply to the message that caused it.
     */
    public void sendChatMessage(String token, int groupChatId, String type, String content, int i, String atUserIds) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("system", "android");
        map.put("version", 926);
        map.put("token", token);
        map.put("groupChatId", groupChatId);
        map.put("type", type);
        map.put("content", content);
        if (!TextUtils.isEmpty(atUserIds)) {
            map.put("atUserIds", atUserIds);
        }
        api.sendChat(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {

                        try {
                            String result = body.string().trim();
                            JSONObject obj = new JSONObject(result);
                            MatchMsgBean msgBean = new MatchMsgBean();
                            // Status 0 on success and 2 on failure follow the same convention as
                            // banChatUser, so one handler can process both results.
                            msgBean.setId(i);
                            if (obj.optBoolean("success")) {
                                msgBean.setMsg_status(0);
                            } else {
                                msgBean.setMsg_status(2);
                                // org.json's getString throws when msg is absent. A failed reply
                                // without msg therefore reaches the catch and is reported as
                                // dataErrorFallback instead of status 2.
                                msgBean.setMsg(obj.getString("msg") != null ? obj.getString("msg") : "");
                            }
                            listener.onSuccess(msgBean);
                        } catch (Exception e) {
                            listener.onFailure(dataErrorFallback);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Files an appeal for the versus entry matchId, which is sent as VSId, with img passed as imgs
     * in whatever format the caller built. Both the server reply and transport errors reach the
     * listener through onSuccess, so the listener must check the bean's success flag.
     */
    public void submitAppeal(String token, int matchId, String content, String img) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("system", "android");
        map.put("version", 926);
        map.put("token", token);
        map.put("description", content);
        map.put("VSId", matchId);
        map.put("imgs", img);
        api.createAppeal(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<VSAppealJsonBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VSAppealJsonBean loginInfoBean) {
                        listener.onSuccess(loginInfoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors are turned into a failed VSAppealJsonBean carrying
                        // dataErrorMessage. The appeal screen therefore handles them on the same
                        // path as a rejected appeal.
                        BaseBean appealJsonBean = new VSAppealJsonBean();
                        appealJsonBean.setSuccess(Boolean.FALSE);
                        appealJsonBean.setMsg(dataErrorMessage);
                        listener.onSuccess(appealJsonBean);

                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Bans banUser in the versus entry matchId, which is sent as VSId. ban is a string here,
     * unlike the int used in banChatUser.
     */
    public void banPlayer(String token, int matchId, int userId, String ban) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("system", "android");
        map.put("version", 926);
        map.put("token", token);
        map.put("ban", ban);
        map.put("VSId", matchId);
        map.put("banUser", userId);
        api.banVs(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BattleVSJsonBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BattleVSJsonBean loginInfoBean) {
                        if (loginInfoBean.getSuccess()) {
                            listener.onSuccess(loginInfoBean);
                        } else {
                            listener.onFailure(loginInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Submits both players' scores for the versus entry vsId, as userScore1 and userScore2 in
     * argument order.
     */
    public void submitScore(String token, int vsId, int score1, int score2) {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("system", "android");
        map.put("version", 926);
        map.put("token", token);
        map.put("userScore1", score1);
        map.put("VSId", vsId);
        map.put("userScore2", score2);
        api.commitVsScore(map).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BattleVSJsonBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BattleVSJsonBean loginInfoBean) {
                        if (loginInfoBean.getSuccess()) {
                            listener.onSuccess(loginInfoBean);
                        } else {
                            listener.onFailure(loginInfoBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Checks for the two-byte JPEG start-of-image marker 0xFF 0xD8. Data shorter than two bytes,
     * such as the empty output for an unmatched type, returns false.
     */
    private static boolean isJpeg(byte[] data) {
        return data.length > 1 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8;
    }

    /**
     * Builds one multipart request from all supported files and uploads it in a single call. Files
     * whose extension is not jpeg, png or jpg (compared without case) are skipped. If none
     * qualify, the request is still sent with an empty part list, and the response is forwarded to
     * onSuccess without a success check.
     */
    public void uploadImages(List<File> files) {

        List<MultipartBody.Part> imageBodies = new ArrayList<>(files.size());
        // Counts only the files that are added, so the field names stay continuous (file0, file1,
        // ...) even when files are skipped.
        int def = 0;
        // Replaced for each accepted file before it is used; the skip branch continues before the
        // part is added, so an earlier body is never sent again.
        RequestBody fileBody = null;

        for (File f : files) {
            String name = f.getName();
            if (StringUtils.getExtension(name).equalsIgnoreCase(".jpeg")) {
                fileBody = RequestBody.create(MediaType.parse("image/jpeg"), decodeAndCompress(f.getPath(), "jpeg").toByteArray());
            } else if (StringUtils.getExtension(name).equalsIgnoreCase(".png")) {
                // A png above 400 KB after its first encode is re-encoded as JPEG by
                // compressBitmap. The bytes are checked here instead of trusting the requested
                // type.
                byte[] png = decodeAndCompress(f.getPath(), "png").toByteArray();
                if (isJpeg(png)) {
                    fileBody = RequestBody.create(MediaType.parse("image/jpeg"), png);
                    // Removes the last four characters, the extension with its dot, so "card.PNG"
                    // is sent as "card.jpg" to match the JPEG content type.
                    name = name.substring(0, name.length() - 4) + ".jpg";
                } else {
                    fileBody = RequestBody.create(MediaType.parse("image/png"), png);
                }
            } else if (StringUtils.getExtension(name).equalsIgnoreCase(".jpg")) {
                // A .jpg file is labelled image/jpg, while a .jpeg file gets image/jpeg, even
                // though both go through the same JPEG encoding.
                fileBody = RequestBody.create(MediaType.parse("image/jpg"), decodeAndCompress(f.getPath(), "jpg").toByteArray());
            } else {
                continue;
            }
            // Each part gets its own form field name, numbered in list order as file0, file1 and
            // so on. The original file name is sent as the part's file name, with .jpg in place
            // of .png when the bytes were re-encoded as JPEG.
            imageBodies.add(MultipartBody.Part.createFormData("file" + (def++), name, fileBody));
        }

        // The whole list goes in one call, so any transport failure reports the upload as failed
        // and no per-file result is given.
        api.uploadImage(imageBodies)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpImageToService>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UpImageToService upImageToService) {
                        listener.onSuccess(upImageToService);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFailure(dataErrorMessage);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

}
