/*
 * Builds Android Intents for the post, reward, shop, video, article, game and user-home screens,
 * and either returns them or starts them on the given Context. It also saves download tasks, edits
 * a comma-terminated seed-ID string, and keeps photo-picker selection state in public static
 * fields. Most builders catch parsing errors, print them and return an Intent that may lack extras
 * or a target class, which is why the open-style wrappers check for null before calling
 * startActivity. The two save methods look up a task by id and keep it when its URL equals the
 * result map's "src". Otherwise they delete the stored task and build a new one from the map's
 * string fields.
 */
package app.link.route;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.activity.MatchJumpActivity;
import com.evvirel.iplaymtg.bbs.activity.BBSPostListActivity;
import com.evvirel.iplaymtg.bbs.activity.PostVideoActivity;
import com.evvirel.iplaymtg.bbs.activity.PostWebActivity;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MessageJsonBean;
import com.evvirel.iplaymtg.gamecenter.carddetail.GameCenterActivity;
import com.evvirel.iplaymtg.gamecenter.carddetail.GameDetailActivity;
import com.evvirel.iplaymtg.news.ArticleActivity;
import com.evvirel.iplaymtg.news.Article_My_Video_Activity;
import com.evvirel.iplaymtg.news.RewardActivity;
import com.evvirel.iplaymtg.news.RewardListActivity;
import com.evvirel.iplaymtg.news.SubjectListActivity;
import com.evvirel.iplaymtg.news.activity.ArticleVideoActivity;
import com.evvirel.iplaymtg.news.activity.FeaturedActivity;
import com.evvirel.iplaymtg.news.activity.LiveActivity;
import com.evvirel.iplaymtg.news.adapter.FeedsNewsAdapter;
import com.evvirel.iplaymtg.news.adapter.PolymerizationAdapter;
import com.evvirel.iplaymtg.gamecenter.bean.FeedBean;
import com.evvirel.iplaymtg.news.bean.ImageFloder;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.UserSeedsJson;
import com.evvirel.iplaymtg.shop.activity.ShopDetailActivity;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.zxing.CaptureActivity;
import com.evvirel.iplaymtg.view.YDialog;

import app.lifecycle.MusicServiceConnection;
import app.database.DownloadTaskDao;
import app.database.LocalDataStore;
import app.database.SeedDatabaseManager;
import app.radio.download.DownloadTask;
import app.radio.floating.FloatWindow;
import app.radio.floating.RadioPopWindow;
import app.radio.model.RadioEntity;
import app.util3.AppUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * App 内跳转路由：构造并打开各页面的 Intent，另含下载任务保存、种子ID 更新与本地图片选择等静态辅助方法。
 */
public class LinkRouter {

    // ================================================================
    // [BBS] 论坛帖子域：构造 Intent / 打开 PostList / PostWeb / 通用 post
    // ================================================================

    public static void openPostByType(Context context, int type, int value, int commentTopicFlag) {
        // The type picks the screen. 13 opens the web post page with from fixed at 2 through
        // buildWebPostIntentDefault, 11 opens the post list with from 0, and 14 hands the raw
        // number to the video post screen. Any other type does nothing, and any exception,
        // including one thrown by startActivity, is printed and swallowed.
        try {
            if (type == 13) {
                Intent intent = buildWebPostIntentDefault(context, String.valueOf(value), commentTopicFlag);
                context.startActivity(intent);
            } else if (type == 11) {
                openPostList(context, String.valueOf(value), commentTopicFlag);
            } else if (type == 14) {
                PostVideoActivity.start(context, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 1 and 13 go to the web post page with the caller's from. Every other type, including
     * 11 and 14, falls through to the post-list intent. The int value is turned into a string here
     * and parsed back by the builders, so it always arrives as a valid number.
     */
    public static void openPostWithFrom(Context context, int type, int value, int from, int commentTopicFlag) {
        try {
            Intent intent;
            if (type == 1 || type == 13) {
                intent = buildWebPostIntent(context, String.valueOf(value), commentTopicFlag, from);
            } else {
                intent = buildPostListIntent(context, String.valueOf(value), from, commentTopicFlag);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The short form fixes from at 0, so openPostList(ctx, "42", f) is the same call as
     * startPostList(ctx, "42", 0, f).
     */
    public static void openPostList(Context context, String value, int commentTopicFlag) {
        startPostList(context, value, 0, commentTopicFlag);
    }

    public static void startPostList(Context context, String value, int from, int commentTopicFlag) {
        // buildPostListIntent creates its Intent before parsing. It therefore returns an Intent
        // even for a non-numeric value, but that Intent has no target class, and startActivity's
        // failure on it lands in the catch below.
        try {
            Intent intent = buildPostListIntent(context, value, from, commentTopicFlag);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent buildPostListIntentFrom(Context context, String value, int from) {
        Intent intent = null;
        // If value is not a decimal int, parseInt throws after the Intent exists. The caller then
        // gets an empty Intent with no extras and no BBSPostListActivity target.
        try {
            intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("postId", Integer.parseInt(value));
            bundle.putInt("from", from);
            bundle.putInt("from", from);
            intent.putExtras(bundle);
            intent.setClass(context, BBSPostListActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * postId must parse as an int, for example "42" gives postId 42. On "abc" the method prints
     * the NumberFormatException and returns an empty Intent that has no target class.
     */
    public static Intent buildPostListIntent(Context context, String postId, int from, int commentTopicFlag) {
        Intent intent = null;
        try {
            intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("postId", Integer.parseInt(postId));
            bundle.putInt("from", from);
            intent.putExtras(bundle);
            intent.setClass(context, BBSPostListActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Fixes from at 2, the value that openPostByType's type-13 branch passes along.
     */
    public static Intent buildWebPostIntentDefault(Context context, String postId, int commentTopicFlag) {
        return buildWebPostIntent(context, postId, commentTopicFlag, 2);
    }

    public static Intent buildWebPostIntent(Context context, String postId, int commentTopicFlag, int from) {
        // The Intent is created outside the try, so the result is never null. A bad postId yields
        // an Intent with neither extras nor the PostWebActivity class.
        Intent intent = new Intent();
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("postId", Integer.parseInt(postId));
            bundle.putInt("from", from);
            intent.putExtras(bundle);
            intent.setClass(context, PostWebActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    // ================================================================
    // [Reward] 打赏域
    // ================================================================

    public static Intent buildRewardIntent(Context context, String aid) {
        Intent intent = null;
        try {
            // The floating window is hidden before aid is parsed. It stays hidden even when
            // parsing fails and the returned Intent is left empty.
            FloatWindow.hide();
            intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("article", Integer.parseInt(aid));
            intent.putExtras(bundle);
            intent.setClass(context, RewardActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    public static void openRewardList(Context context, String aid) {
        try {
            // The window is hidden first, as in buildRewardIntent. The ShopDetailActivity target
            // given to the constructor is replaced by setClass below, so RewardListActivity is
            // what opens. The id goes under "articleId", while the reward screen receives it as
            // "article".
            FloatWindow.hide();
            Intent intent = new Intent(context, ShopDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("articleId", Integer.parseInt(aid));
            intent.putExtras(bundle);
            intent.setClass(context, RewardListActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================================================================
    // [Utility] 小型辅助 —— 扫码 / 商品 / 视频播放
    // ================================================================

    public static void openScanner(Context context) {
        // Nothing here catches exceptions, so a failed startActivity reaches the caller.
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    public static void openShopDetail(Context context, String id, int from) {
        // buildShopDetailIntent returns the Intent it constructs directly, so this check passes
        // whenever that method returns normally.
        Intent intent = buildShopDetailIntent(context, id, from);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static Intent buildShopDetailIntent(Context context, String id, int from) {
        // FLAG_ACTIVITY_NEW_TASK lets the Intent be started from a non-Activity Context such as
        // the application. The id is passed through as a string without parsing, type is fixed at
        // 1, and the floating window is hidden as soon as the Intent is built, even if the caller
        // never starts it.
        Intent intent = new Intent(context, ShopDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("type", 1);
        bundle.putInt("from", from);
        intent.putExtras(bundle);
        FloatWindow.hide();
        return intent;
    }

    public static void playVideo(Context mContext, String src, String formatType) {
        // src must be non-empty and longer than five characters, otherwise the call does nothing
        // and shows no message. For example "a.mp4" (5 chars) is ignored. On Wi-Fi playback starts
        // at once with from 1. On another connected network a confirm dialog appears, and with no
        // network a toast is shown.
        if (!TextUtils.isEmpty(src) && src.length() > 5) {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                if (NetworkUtils.isWifiConnected(mContext)) {
                    Intent intent = buildVideoIntent(mContext, src, formatType, 1);
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                } else {
                    // The dialog offers continue and cancel buttons. Only the first button goes on
                    // to playback.
                    YDialog dialog = new YDialog(mContext, mContext.getString(R.string.you_are_usering_4g_to_play_video), "", mContext.getString(R.string.continue_), mContext.getString(R.string.cancel), R.drawable.nav_error, 3);
                    dialog.show();
                    dialog.setListener(new YDialog.ClickListenerInterface() {
                        @Override
                        public void onFirstButtonClick() {
                            // The dialog is dismissed before the video screen starts. The second
                            // button and the cancel callback only dismiss, so declining on mobile
                            // data simply leaves the user where they were.
                            dialog.dismiss();
                            Intent intent = buildVideoIntent(mContext, src, formatType, 1);
                            if (intent != null) {
                                mContext.startActivity(intent);
                            }
                        }

                        @Override
                        public void onSecondButtonClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                ToastUtils.showToastWithAppContext(mContext.getString(R.string.network_error_2));
            }
        }
    }

    public static Intent buildVideoIntent(Context mContext, String src, String formatType, int from) {
        // formatType is stored under the "screenDirection" key, and from under "from". playVideo
        // always passes 1 for from.
        Intent intent = new Intent(mContext, Article_My_Video_Activity.class);
        intent.putExtra("src", src);
        intent.putExtra("from", from);
        intent.putExtra("screenDirection", formatType);
        return intent;
    }

    // ================================================================
    // [Media] 音视频 DownloadTask 保存；种子ID 与本地图片选择
    // ================================================================

    /**
     * 根据传入的参数保存视频下载任务，并返回对应的 DownloadTask 对象
     *
     * @param downLoadService   视频下载任务的数据访问对象
     * @param id                视频 ID
     * @param type              附加信息，为 null 时保存为空串
     * @param downloadTask      下载任务对象
     * @param result            包含视频信息的 Map 对象
     * @param sp                SharedPreferences 对象，用于读取用户 ID
     * @return 对应视频的 DownloadTask 对象，出错时为 null
     */
    public static DownloadTask saveAndGetVideoTask(DownloadTaskDao downLoadService, int id, String type, DownloadTask downloadTask, Map<String, String> result, SharedPreferences sp) {
        // There are three outcomes. If a task with this id exists and its URL equals result "src",
        // it is saved again and returned. If the URL differs, the old row is deleted and a fresh
        // video task is built from result. If no task exists, a fresh one is built straight away.
        // Any exception makes the method return null, such as a missing "created", "id" or "size"
        // key or a non-numeric value in one of them.
        try {
            if (downLoadService.hasTask(id)) {
                DownloadTask dt = downLoadService.getTaskById(id);
                // A stored task whose URL is null makes equals throw here, which ends in the null
                // return below.
                if (dt.getUrl().equals(result.get("src"))) {
                    // 数据库已存在该缓存了
                    downLoadService.saveTask(dt);
                } else {
                    downLoadService.deleteTask(dt);
                    String title = result.get("title");
                    String decodeTitle = null;
                    try {
                        // Every '%' not followed by two hex digits becomes "%25", so URLDecoder
                        // does not reject stray percent signs. For example "a%zb%41" becomes
                        // "a%25zb%41" and decodes to "a%zbA". URLDecoder also turns '+' into a
                        // space. A null title throws NullPointerException and the method returns
                        // null.
                        decodeTitle = URLDecoder.decode(title.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    RadioEntity.AudioBean audio = new RadioEntity.AudioBean();
                    // "created" and "id" must be decimal ints. "length" may be missing or empty,
                    // and then becomes 0.
                    audio.setCreated(Integer.parseInt(result.get("created")));
                    audio.setIcon(result.get("icon"));
                    audio.setId(Integer.parseInt(result.get("id")));
                    if (!TextUtils.isEmpty(result.get("length"))) {
                        audio.setLength(Integer.parseInt(result.get("length")));
                    } else {
                        audio.setLength(0);
                    }
                    // Only the remark comes from the application Context's resources. Every other
                    // field is copied from result.
                    audio.setRemark(MyApplication.getContext().getString(R.string.but_has_nothing));
                    audio.setSize(Integer.parseInt(result.get("size")));
                    audio.setUrl(result.get("src"));
                    audio.setTitle(decodeTitle);
                    // A null type is stored as an empty subtitle. createVideoTask copies the
                    // subtitle into the task's extra info.
                    audio.setSubtitle(type != null ? type : "");
                    // The new task's id comes from result "id", not from the id argument. The two
                    // must agree if later lookups by id are to find it.
                    dt = createVideoTask(audio, sp, downLoadService, dt);
                }
                // This is either the stored task, saved again unchanged, or the newly created
                // replacement.
                return dt;
            } else {
                // This is the no-existing-task branch. It builds the same AudioBean as the
                // changed-URL branch.
                String title = result.get("title");
                String decodeTitle = null;
                try {
                    decodeTitle = URLDecoder.decode(title.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                RadioEntity.AudioBean audio = new RadioEntity.AudioBean();
                audio.setCreated(Integer.parseInt(result.get("created")));
                audio.setIcon(result.get("icon"));
                audio.setId(Integer.parseInt(result.get("id")));
                if (!TextUtils.isEmpty(result.get("length"))) {
                    audio.setLength(Integer.parseInt(result.get("length")));
                } else {
                    audio.setLength(0);
                }
                audio.setRemark(MyApplication.getContext().getString(R.string.but_has_nothing));
                audio.setSize(Integer.parseInt(result.get("size")));
                audio.setUrl(result.get("src"));
                audio.setTitle(decodeTitle);
                audio.setSubtitle(type != null ? type : "");
                // The caller's downloadTask is handed on, and the DownloadTask that
                // createVideoTask saves is what comes back.
                return createVideoTask(audio, sp, downLoadService, downloadTask);
            }
        } catch (Exception e) {
            // Every failure, from a missing map key to a DAO error, is printed and reported as a
            // null return.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This is the audio counterpart of saveAndGetVideoTask. It uses the radio DAO and
     * createMusicTask, and after saving it binds the task to the radio pop window. When the task
     * differs from the stored radio ID, it first stops the music service. The method returns
     * nothing, and every exception is printed and swallowed.
     */
    public static void saveVideoTask(app.radio.download.DownloadTaskDao downloadTaskDao, int id, DownloadTask task, Map<String, String> result, Context mContext, RadioPopWindow radioPopWindow, SharedPreferences sp) {
        try {
            if (downloadTaskDao.hasTaskById(id)) {
                DownloadTask queryTask = downloadTaskDao.getTaskById(id);
                // sameUrl is computed once and read again after the if/else. This keeps the
                // same-URL follow-up steps from running a second time on the changed-URL path.
                boolean sameUrl = queryTask.getUrl().equals(result.get("src"));
                if (sameUrl) {
                    // 数据库已存在该下载了
                    downloadTaskDao.saveTask(queryTask);
                } else {
                    // 数据库存在,但是连接不同,删除旧连接下载切换
                    downloadTaskDao.deleteTask(queryTask);
                    String title = result.get("title");
                    String decodeTitle = null;
                    try {
                        // Stray percent signs are escaped before decoding, as in
                        // saveAndGetVideoTask.
                        decodeTitle = URLDecoder.decode(title.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    RadioEntity.AudioBean audio = new RadioEntity.AudioBean();
                    // "created", "id" and "size" must parse as ints. A missing "length" becomes 0.
                    audio.setCreated(Integer.parseInt(result.get("created")));
                    audio.setIcon(result.get("icon"));
                    audio.setId(Integer.parseInt(result.get("id")));
                    if (!TextUtils.isEmpty(result.get("length"))) {
                        audio.setLength(Integer.parseInt(result.get("length")));
                    } else {
                        audio.setLength(0);
                    }
                    audio.setRemark(mContext.getString(R.string.but_has_nothing));
                    audio.setSize(Integer.parseInt(result.get("size")));
                    audio.setUrl(result.get("src"));
                    audio.setTitle(decodeTitle);
                    // The task is saved under result "id". The lookup that follows uses the id
                    // argument, so when the two differ it can return null and the pop window is
                    // not bound.
                    createMusicTask(audio, sp, downloadTaskDao);
                    queryTask = downloadTaskDao.getTaskById(id);
                    if (queryTask != null) {
                        // The task replaces current playback only when its id differs from the
                        // stored "radioId". The service is paused if it is playing and then
                        // stopped, while the same id leaves playback running.
                        // MusicServiceConnection.musicService must be non-null here, or the
                        // NullPointerException ends the method in the catch.
                        if (getRadioId(mContext) != queryTask.getId()) {
                            if (MusicServiceConnection.musicService.isPlaying()) {
                                MusicServiceConnection.musicService.pausePlayback();
                            }
                            // On this path stopPlayback runs whenever the ids differ. The same-URL
                            // path below guards it with the service's public playing field.
                            MusicServiceConnection.musicService.stopPlayback();
                        }
                        if (radioPopWindow != null) {
                            radioPopWindow.bindRadio(queryTask);
                            radioPopWindow.show3();
                        }
                    }
                }
                // This runs only for the same-URL path; the changed-URL path binds above. It stops
                // the current audio only when the task differs from the stored radio ID.
                if (sameUrl && queryTask != null && getRadioId(mContext) != queryTask.getId()) {
                    if (MusicServiceConnection.musicService.isPlaying()) {
                        MusicServiceConnection.musicService.pausePlayback();
                    }
                    // The stop depends on the playing field, not on the isPlaying() call used for
                    // the pause just above.
                    if (MusicServiceConnection.musicService.playing) {
                        MusicServiceConnection.musicService.stopPlayback();
                    }
                }
                // In the same-URL case the existing stored task is shown in the pop window. This
                // is the same bind-and-show pair the other branches run.
                if (sameUrl && radioPopWindow != null) {
                    radioPopWindow.bindRadio(queryTask);
                    radioPopWindow.show3();
                }
            } else {
                // 数据库没有该下载
                String title = result.get("title");
                // A null title throws here, and nothing is saved.
                String decodeTitle = null;
                try {
                    decodeTitle = URLDecoder.decode(title.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                RadioEntity.AudioBean audio = new RadioEntity.AudioBean();
                audio.setCreated(Integer.parseInt(result.get("created")));
                audio.setIcon(result.get("icon"));
                audio.setId(Integer.parseInt(result.get("id")));
                if (!TextUtils.isEmpty(result.get("length"))) {
                    audio.setLength(Integer.parseInt(result.get("length")));
                } else {
                    audio.setLength(0);
                }
                audio.setRemark(mContext.getString(R.string.but_has_nothing));
                audio.setSize(Integer.parseInt(result.get("size")));
                audio.setUrl(result.get("src"));
                audio.setTitle(decodeTitle);
                // The saved task is read back by the id argument before the pop window is bound.
                createMusicTask(audio, sp, downloadTaskDao);
                DownloadTask queryTask = downloadTaskDao.getTaskById(id);
                if (queryTask != null) {
                    // Playback is replaced only for a different radio id, as in the changed-URL
                    // branch.
                    if (getRadioId(mContext) != queryTask.getId()) {
                        if (MusicServiceConnection.musicService.isPlaying()) {
                            MusicServiceConnection.musicService.pausePlayback();
                        }
                        MusicServiceConnection.musicService.stopPlayback();
                    }
                    if (radioPopWindow != null) {
                        radioPopWindow.bindRadio(queryTask);
                        radioPopWindow.show3();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getRadioId(Context mContext) {
        // The application Context is used, so the same "download_task" preference file is read
        // whatever Context is passed in. When "radioId" was never written the result is 0, so a
        // task whose id is 0 counts as the current one.
        SharedPreferences sp = mContext.getApplicationContext().getSharedPreferences("download_task", Context.MODE_PRIVATE);
        return sp.getInt("radioId", 0);
    }

    public static DownloadTask createMusicTask(RadioEntity.AudioBean audio, SharedPreferences sp, app.radio.download.DownloadTaskDao downloadTaskDao) {
        // A missing "userId" key yields -100. Both branches store the value as read, so the task's
        // uid equals the preference, for example 7, 0 or -100.
        int uid = sp.getInt("userId", -100);
        DownloadTask downLoadSuccess = new DownloadTask();
        if (uid != 0) {
            downLoadSuccess.setUid(uid);
        } else {
            downLoadSuccess.setUid(0);
        }
        downLoadSuccess.setId(audio.getId());
        downLoadSuccess.setIs(0);
        // The folder sits under the app-specific external files directory, in a fixed music
        // subfolder that ends with a separator. getExternalFilesDir(null) returns null when shared
        // storage is unavailable, and then this line throws.
        String musicPath = MyApplication.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "iplaymtg" + File.separator + "music" + File.separator;
        downLoadSuccess.setParentPath(musicPath);
        // The file name is the sanitised title plus ".mp3". For example "AC/DC Live" gives "AC_DC
        // Live.mp3", and a null title gives "null.mp3". Two tasks with the same title map to the
        // same path.
        downLoadSuccess.setSavePath(musicPath + toFileName(audio.getTitle()) + ".mp3");
        downLoadSuccess.setTime((int) System.currentTimeMillis());
        downLoadSuccess.setUrl(audio.getUrl());
        downLoadSuccess.setCreated(audio.getCreated());
        downLoadSuccess.setIcon(audio.getIcon());
        downLoadSuccess.setLength(audio.getLength());
        downLoadSuccess.setPlaying(0);
        // The display name keeps the unsanitised title, so it can differ from the file name
        // derived above.
        downLoadSuccess.setName(audio.getTitle());
        downLoadSuccess.setDownLoadSize(0);
        downLoadSuccess.setTotalSize(audio.getSize());
        downLoadSuccess.setSpeed("200");
        downLoadSuccess.setSha("123");
        downLoadSuccess.setNum(123456);
        downLoadSuccess.setMark(MyApplication.getContext().getString(R.string.no_remark));
        downLoadSuccess.setDownState(200000);
        downLoadSuccess.setDownLoadTime(System.currentTimeMillis() * 1000L);
        // A null subtitle is stored as an empty string, so extra info is never null.
        downLoadSuccess.setExtraInfo(audio.getSubtitle() != null ? audio.getSubtitle() : "");
        // The new object is saved and also returned, so callers get the same instance the DAO
        // received.
        downloadTaskDao.saveTask(downLoadSuccess);
        return downLoadSuccess;
    }

    /**
     * Mirrors createMusicTask but uses the video DAO, a video subfolder and the ".mp4" extension.
     * The same userId default of -100 and the same title-to-file-name rule apply.
     */
    public static DownloadTask createVideoTask(RadioEntity.AudioBean audio, SharedPreferences sp, DownloadTaskDao downloadTaskDao, DownloadTask task) {
        int uid = sp.getInt("userId", -100);
        DownloadTask downLoadSuccess = new DownloadTask();
        if (uid != 0) {
            downLoadSuccess.setUid(uid);
        } else {
            downLoadSuccess.setUid(0);
        }
        downLoadSuccess.setId(audio.getId());
        downLoadSuccess.setIs(0);
        // Throws when getExternalFilesDir(null) returns null. saveAndGetVideoTask catches that and
        // returns null.
        String videoPath = MyApplication.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "iplaymtg" + File.separator + "video" + File.separator;
        downLoadSuccess.setParentPath(videoPath);
        downLoadSuccess.setSavePath(videoPath + toFileName(audio.getTitle()) + ".mp4");
        downLoadSuccess.setTime((int) System.currentTimeMillis());
        downLoadSuccess.setUrl(audio.getUrl());
        downLoadSuccess.setCreated(audio.getCreated());
        downLoadSuccess.setIcon(audio.getIcon());
        downLoadSuccess.setLength(audio.getLength());
        downLoadSuccess.setPlaying(0);
        downLoadSuccess.setName(audio.getTitle());
        downLoadSuccess.setDownLoadSize(0);
        downLoadSuccess.setTotalSize(audio.getSize());
        downLoadSuccess.setSpeed("200");
        downLoadSuccess.setSha("123");
        downLoadSuccess.setNum(123456);
        downLoadSuccess.setMark(MyApplication.getContext().getString(R.string.no_remark));
        downLoadSuccess.setDownState(200000);
        downLoadSuccess.setDownLoadTime(System.currentTimeMillis() * 1000L);
        downLoadSuccess.setExtraInfo(audio.getSubtitle() != null ? audio.getSubtitle() : "");
        downloadTaskDao.saveTask(downLoadSuccess);
        return downLoadSuccess;
    }

    /**
     * String.valueOf turns null into "null". Both slash kinds become '_', and so does the platform
     * separator, which is '/' on Android. For example "a\b/c" gives "a_b_c".
     */
    private static String toFileName(String title) {
        return String.valueOf(title).replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
    }

    /**
     * seedIDs is kept as a comma-terminated list. Selecting appends the id, and deselecting drops
     * every entry equal to it and any empty pieces. The stored copy loses the trailing comma,
     * while the returned string keeps it. On an exception the string as last assigned is returned.
     */
    public static String updateSeedIds(Context context, String seedIDs, boolean selected, String seedID) {
        try {
            if (selected) {
                // If the list lacks a trailing comma, one is added before the new id. For example
                // "3,5," plus "7" gives "3,5,7,", "3,5" plus "7" gives "3,5,7,", and "" gives
                // ",7,". Nothing checks for duplicates, so selecting 3 again on "3," gives "3,3,".
                StringBuilder buffer = new StringBuilder(seedIDs);
                if (!seedIDs.endsWith(",")) {
                    buffer.append(",");
                }
                seedIDs = buffer.append(seedID).append(",").toString();
            } else {
                // split drops trailing empty strings, and the empty-string check skips inner ones.
                // For example "3,7,,5,7," with seedID "7" rebuilds as "3,5,". Removing the only id
                // leaves "".
                String[] array = seedIDs.split(",");
                StringBuilder buffer = new StringBuilder();
                for (int i = 0; i < array.length; i++) {
                    if (!EmptyUtils.isEmptyString(array[i])) {
                        if (seedID.equals(array[i])) {
                            continue;
                        }
                        buffer.append(array[i]);
                        buffer.append(",");
                    }
                }
                seedIDs = buffer.toString();
            }
            UserSeedsJson userSeedsJson = new UserSeedsJson();
            // Both branches end in a comma whenever their result is non-empty, so cutting the last
            // character gives the stored form. For example "3,5," is stored as "3,5", and an empty
            // list is stored as "".
            userSeedsJson.setSeedIds(seedIDs.isEmpty() ? "" : seedIDs.substring(0, seedIDs.length() - 1));
            // A save failure is printed, and the updated comma-terminated string is still
            // returned.
            SeedDatabaseManager.getInstance(context).saveUserSeeds(userSeedsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seedIDs;
    }

    public static void addSelectedPhoto(MyPhotoBean myPhotoBean){
        // Appends to the shared static list without a duplicate check, so adding the same bean
        // twice leaves two entries.
        selectedPhotos.add(myPhotoBean);
    }

    public static void removeSelectedPhoto(String filePath) {
        try {
            // Removes every entry whose image file equals filePath, not just the first.
            // Iterator.remove avoids the ConcurrentModificationException a list.remove inside the
            // loop would raise. A null filePath throws, and the catch swallows it.
            if (selectedPhotos.size() != 0) {
                Iterator<MyPhotoBean> iterator = selectedPhotos.iterator();
                while (iterator.hasNext()) {
                    MyPhotoBean bean = iterator.next();
                    if (filePath.equals(bean.getImgFile())) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This list and those below are public, static and shared across all callers for the life of
     * the process.
     */
    public static List<MyPhotoBean> recentPhotos = new ArrayList<MyPhotoBean>();

    // 选中的照片列表
    public static List<MyPhotoBean> selectedPhotos = new ArrayList<MyPhotoBean>();

    /**
     * Starts at 0 and is not reset by resetPhotoLists.
     */
    public static int pickCount = 0;

    /**
     * Starts at 0. clearSelections sets it to -1.
     */
    public static int selectedIndex = 0;

    public static List<MyPhotoBean> pendingPhotos = new ArrayList<MyPhotoBean>();

    /**
     * Set semantics hold each path at most once.
     */
    public static HashSet<String> selectedPaths = new HashSet<>();

    public static int photoLimit = 0;

    /**
     * Null until resetPhotoLists first runs, so readers must expect null before that.
     */
    public static List<MyPhotoBean> photoCache;

    public static List<ImageFloder> albumFolders = new ArrayList<>();


    /**
     * Replaces five of the fields with fresh objects rather than clearing them, so code still
     * holding the old lists keeps their old contents. selectedPhotos, recentPhotos, pickCount and
     * selectedIndex are left as they are.
     */
    public static void resetPhotoLists() {
        pendingPhotos = new ArrayList<>();
        selectedPaths = new HashSet<>();
        photoLimit = 0;
        photoCache = new ArrayList<>();
        albumFolders =  new ArrayList<>();
    }


    /**
     * 重置本地相册的选择状态
     */
    public static void clearSelections() {
        // Beans stay in the list and are only unmarked. The list itself is emptied by
        // removeSelectedPhoto or by replacing it.
        if (selectedPhotos != null) {
            for (MyPhotoBean bean : selectedPhotos) {
                bean.setSelector(false);
            }
        }
        selectedIndex = -1;
    }

    // ================================================================
    // [LinkParsing] 链接解析域 —— 文章操作 / 内部链接 / 新闻消息打开
    // ================================================================

    public static boolean isInnerLink(String link) {
        // This is a plain substring match, so the scheme may appear anywhere in link. A null link
        // throws.
        return link.contains("wanxiu://innerlink") || isMemberOrPayLink(link);
    }

    /**
     * Both checks are substring matches, so either scheme counts anywhere in the string. A null
     * link throws.
     */
    public static boolean isMemberOrPayLink(String link) {
        return link.contains("wanxiu://member") || link.contains("wanxiu://webpay");
    }

    public static void openNotice(MessageJsonBean.NoticeBean n, Context context) {
        // The source id goes under "id" for every type and also under the type-specific key. Any
        // type other than the four named leaves the Intent without a class, and the failing
        // startActivity is caught. A null type throws at the first equals, and the catch swallows
        // it.
        try {

            Bundle bundle = new Bundle();
            bundle.putInt("id", n.getSourceId());
            bundle.putString("title", n.getTitle());
            bundle.putString("description", n.getDescription());
            Intent intent = new Intent();
            if (n.getType().equals("article") || n.getType().equals("video")) {
                bundle.putInt("aid", n.getSourceId());
                intent.setClass(context, ArticleActivity.class);
            } else if (n.getType().equals("ad")) {
                // Ad notices return before startActivity, so tapping them opens nothing here.
                return;
            } else if (n.getType().equals("bbs")) {
                bundle.putInt("topicId", n.getSourceId());
                intent.setClass(context, BBSPostListActivity.class);
            } else if (n.getType().equals("mall")) {
                // The shop screen receives the id as a string with type 1, matching
                // buildShopDetailIntent.
                bundle.putString("id", String.valueOf(n.getSourceId()));
                bundle.putInt("type", 1);
                intent.setClass(context, ShopDetailActivity.class);
            }
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openFeed(FeedBean feeds, Context context, LocalDataStore localDataStore, String fromTitle, String seedIDs, PolymerizationAdapter.FeedActionListener feedActionListener, FeedsNewsAdapter.FeedEventListener feedEventListener, int position) {
        // clazz picks the screen. Most branches record a read mark keyed by a negated id, so feed
        // id 42 is stored as -42. ad returns early after opening its URL, and live and recommend
        // replace the Intent. Any unknown clazz reaches startActivity with no target class and
        // ends in the catch.
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("id", feeds.getId());
            bundle.putString("title", feeds.getTitle());
            bundle.putString("img", feeds.getIcon());
            bundle.putString("description", feeds.getDescription());
            bundle.putInt("replies", feeds.getReply());
            bundle.putInt("seed", feeds.getSeed());
            Intent intent = new Intent();
            if (feeds.getClazz().equals("subject")) {
                intent.setClass(context, SubjectListActivity.class);
                bundle.putInt("superId", feeds.getId());
                bundle.putInt("subject", feeds.getSubject());
                bundle.putString("superTitle", feeds.getSuperTitle());
                bundle.putString("superIcon", feeds.getSuperIcon());
                bundle.putString("superDesc", feeds.getSuperDesc());
                bundle.putString("clazz", feeds.getClazz());
                bundle.putInt("subSize", feeds.getSubSize());
                // Subjects are marked read by the feed's own id, not its source id.
                localDataStore.markRead(-feeds.getId(), fromTitle, System.currentTimeMillis());
            } else if (feeds.getClazz().equals("article") || feeds.getClazz().equals("video")) {
                // aid is added only for numeric source ids. Otherwise the article screen gets the
                // common extras without "aid", and no read mark is written.
                if (AppUtils.isNumeric(feeds.getSourceID())) {
                    bundle.putInt("aid", Integer.parseInt(feeds.getSourceID()));
                }
                bundle.putInt("seedId", feeds.getSeedOriginal());
                bundle.putString("seedIDs", seedIDs);
                bundle.putString("statistics", "seed");
                if (feeds.getClazz().equals("video")) {
                    bundle.putString("url", feeds.getUrl());
                    intent.setClass(context, ArticleVideoActivity.class);
                } else {
                    intent.setClass(context, ArticleActivity.class);
                }
                if (AppUtils.isNumeric(feeds.getSourceID())) {
                    // Articles and videos are marked by the negated source id, so source "120" is
                    // stored as -120.
                    localDataStore.markRead(-Integer.parseInt(feeds.getSourceID()), fromTitle, System.currentTimeMillis());
                }
            } else if (feeds.getClazz().equals("ad")) {
                localDataStore.markRead(-feeds.getId(), fromTitle, System.currentTimeMillis());
                // 广告由其 url 自行跳转，不走下方的 startActivity
                if (!"none".equals(feeds.getJump())) {
                    String url = feeds.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // The ad opens through DeepLinkRouter with "seed" and the list position.
                        // The listeners are told only when the URL is non-empty and jump is not
                        // "none".
                        DeepLinkRouter.openUrlSafe(context, url, "seed", position);
                        if (feedActionListener != null) {
                            feedActionListener.onAdViewClick(feeds, position);
                        }
                        if (feedEventListener != null) {
                            feedEventListener.onFeedItemClicked(feeds, position);
                        }
                    }
                }
                return;
            } else if (feeds.getClazz().equals("bbs")) {
                intent.setClass(context, BBSPostListActivity.class);
                // The source id is parsed before the read mark. A non-numeric id therefore throws
                // here, so the feed is neither marked read nor opened.
                bundle.putInt("topicId", Integer.parseInt(feeds.getSourceID()));
                localDataStore.markRead(-feeds.getId(), fromTitle, System.currentTimeMillis());
            } else if (feeds.getClazz().equals("live")) {
                // A new Intent replaces the shared one, but the common bundle is still merged in
                // before starting. These items get no read mark.
                intent = new Intent(context, LiveActivity.class);
                intent.putExtra("liveId", feeds.getId());
            } else if (feeds.getClazz().equals("recommend")) {
                intent = new Intent(context, FeaturedActivity.class);
                intent.putExtra("recommendId", feeds.getId());
            } else if (feeds.getClazz().equals("mall")) {
                intent.setClass(context, ShopDetailActivity.class);
                bundle.putString("id", feeds.getSourceID());
                localDataStore.markRead(-feeds.getId(), fromTitle, System.currentTimeMillis());
            } else if (feeds.getClazz().equals("bbsPost")) {
                localDataStore.markRead(-Integer.parseInt(feeds.getSourceID()), fromTitle, System.currentTimeMillis());
                // The bundle is replaced, so title, image, replies and seed are dropped for posts.
                bundle = new Bundle();
                bundle.putInt("postId", Integer.parseInt(feeds.getSourceID()));
                // These extras are copied now. The putExtras after the branches merges the bundle
                // again, which is what carries the later statistics and seedIDs keys.
                intent.putExtras(bundle);
                bundle.putString("statistics","seed");
                bundle.putString("seedIDs",seedIDs);
                intent.setClass(context, PostWebActivity.class);
            }
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent buildArticleVideoIntent(Context context, int aid, String title, int seedId, int from) {
        Intent intent = null;
        try {
            // The title argument is stored under the "url" key, the same key openFeed's video
            // branch fills with the feed URL.
            intent = new Intent(context, ArticleVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("aid", aid);
            bundle.putString("url", title);
            bundle.putInt("seedId", seedId);
            intent.putExtras(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    public static void openArticle(Context context, String aid, int level, int from, int seedId, String statistics, int extraFlag) {
        // Passes an empty seedIDs string. The description is left empty further down.
        openArticleWithSeeds(context, aid, level, from, seedId, statistics, "", extraFlag);
    }

    public static void openArticleWithSeeds(Context context, String aid, int level, int from, int seedId, String statistics, String seedIDs, int extraFlag) {
        // createArticleIntent can return an Intent without extras. Only null is skipped here.
        try {
            Intent intent = createArticleIntent(context, aid, level, from, seedId, statistics, seedIDs, "", extraFlag);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openArticleBySeed(Context context, String aid, int level, int from, String statistics, int extraFlag) {
        // Passes 0 as the seed id and an empty seedIDs string.
        openArticleWithSeeds(context, aid, level, from, 0, statistics, "", extraFlag);
    }

    public static Intent buildArticleIntent(Context context, String aid, int level, int from, int seedId, String statistics, String seedIDs, int extraFlag) {
        // Public builder over createArticleIntent with an empty description.
        return createArticleIntent(context, aid, level, from, seedId, statistics, seedIDs, "", extraFlag);
    }

    private static Intent createArticleIntent(Context context, String aid, int level, int from, int seedId, String statistics, String seedIDs, String description, int extraFlag) {
        Intent intent = null;
        try {
            // The Intent targets ArticleActivity before parsing. A non-numeric aid therefore
            // returns an Intent that opens the article screen with no extras at all.
            intent = new Intent(context, ArticleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("aid", Integer.parseInt(aid));
            bundle.putString("title", "");
            bundle.putString("description", description);
            bundle.putString("img", "");
            bundle.putInt("replies", 0);
            bundle.putInt("from", from);
            // The level is passed on one deeper, so a caller at level 0 opens the article at level
            // 1.
            bundle.putInt("level", level + 1);
            bundle.putInt("seedId", seedId);
            bundle.putString("statistics", statistics);
            bundle.putString("seedIDs", seedIDs);
            intent.putExtras(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    // ================================================================
    // [Game] 游戏域
    // ================================================================

    public static void openGameCenter(Context context) {
        // Nothing here catches exceptions.
        Intent intent = new Intent(context, GameCenterActivity.class);
        context.startActivity(intent);
    }

    public static void openGameDetail(Context context, String title) {
        try {
            // title must hold the numeric game id, for example "15" gives id 15. from is fixed at
            // 2.
            Intent intent = new Intent(context, GameDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", Integer.parseInt(title));
            bundle.putInt("from", 2);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openGameDetailFrom(Context context, String title, int from) {
        // buildGameDetailIntent sets the target class before parsing, so a non-numeric title still
        // opens the detail screen, just without an id.
        Intent intent = buildGameDetailIntent(context, title, from);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static Intent buildGameDetailIntent(Context context, String title, int from) {
        Intent intent = null;
        try {
            // The target class is set first. Only the extras depend on the title parsing as an
            // int.
            intent = new Intent(context, GameDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", Integer.parseInt(title));
            bundle.putInt("from", from);
            intent.putExtras(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    public static void openHomePage(Context context, String title) {
        // No try block here, so an exception from startActivity reaches the caller.
        Intent intent = buildHomePageIntent(context, title);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static Intent buildHomePageIntent(Context context, String title) {
        Intent intent = null;
        try {
            // The target class is set before the uid is parsed, so a non-numeric title still
            // returns an Intent for HomePageActivity without "uid". The floating window is hidden
            // only after a successful parse.
            intent = new Intent();
            intent.setClass(context, HomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uid", Integer.parseInt(title));
            intent.putExtras(bundle);
            FloatWindow.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    public static void openMatchJump(Context context) {
        // Starts the match screen with no extras. Nothing here catches exceptions.
        context.startActivity(new Intent(context, MatchJumpActivity.class));
    }

    public static void playVideoWithDirection(Context mContext, String src, String direction, int articleId, boolean allow4g) {
        // The same five-character minimum as playVideo applies. This variant sends the article id
        // as "videoId" and no "from" extra.
        if (!TextUtils.isEmpty(src) && src.length() > 5) {
            // allow4g (a downloaded video) skips the connectivity check and the confirm dialog.
            // Without it, mobile data asks first and no network shows a toast.
            if (NetworkUtils.isNetworkConnected(mContext) || allow4g) {
                if (NetworkUtils.isWifiConnected(mContext) || allow4g) {
                    Intent intent = new Intent(mContext, Article_My_Video_Activity.class);
                    intent.putExtra("src", src);
                    intent.putExtra("videoId", articleId);
                    intent.putExtra("screenDirection", direction);
                    mContext.startActivity(intent);
                } else {
                    // The dialog is built as in playVideo. Only the first button goes on to
                    // playback, with the same three extras.
                    YDialog dialog = new YDialog(mContext, mContext.getString(R.string.you_are_usering_4g_to_play_video), "", mContext.getString(R.string.continue_), mContext.getString(R.string.cancel), R.drawable.nav_error, 3);
                    dialog.show();
                    dialog.setListener(new YDialog.ClickListenerInterface() {
                        @Override
                        public void onFirstButtonClick() {
                            dialog.dismiss();
                            Intent intent = new Intent(mContext, Article_My_Video_Activity.class);
                            intent.putExtra("src", src);
                            intent.putExtra("videoId", articleId);
                            intent.putExtra("screenDirection", direction);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onSecondButtonClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                ToastUtils.showToastWithAppContext(mContext.getString(R.string.network_error_2));
            }
        }
    }
}
