/*
 * Renders a game detail screen as a RecyclerView list and drives downloading, installing and
 * launching the game's Android package. Rows are fixed by position: 0 is the video or header
 * image, 1 the card with follow, subscribe and download controls, 2 the description and
 * screenshots, 3 up to five related articles, and 4 onward up to five user evaluations, all read
 * from the bean passed to setData. A download runs from launchOrDownloadGame through
 * showDataConfirm, downloadOrInstall and prepareDownloadTask into downloadGame, whose okdownload
 * listener updates the card and posts AloneStart and ProgressBean events on the app EventBus.
 * Handlers subscribed once, on the first card bind, read those events back and update
 * currentHolder, so the card row has to be bound before bus events can reach the screen.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import com.evvirel.iplaymtg.config.Config;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.CommentBeanJson;
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz;
import com.evvirel.iplaymtg.gamecenter.bean.AloneStart;
import com.evvirel.iplaymtg.gamecenter.bean.EvaluateListBean;
import com.evvirel.iplaymtg.gamecenter.bean.EvaluateUserBean;
import com.evvirel.iplaymtg.gamecenter.bean.FeedsBean;
import com.evvirel.iplaymtg.gamecenter.bean.FollowBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameCardDetailBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameCardListBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameEvaluateBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameInfoBean;
import com.evvirel.iplaymtg.gamecenter.bean.HoldBean;
import com.evvirel.iplaymtg.gamecenter.bean.ProgressBean;
import com.evvirel.iplaymtg.gamecenter.bean.StopAndStartBean;
import com.evvirel.iplaymtg.gamecenter.bean.TopicIdBean;
import com.evvirel.iplaymtg.gamecenter.tool.DownProgressView;
import com.evvirel.iplaymtg.news.activity.LabelDetailsActivity;
import com.evvirel.iplaymtg.news.fragment.VideoArticleFragment;
import com.evvirel.iplaymtg.news.fragment.VideoArticleReviewFragment;
import com.evvirel.iplaymtg.news.media.PlayerManager;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.swipeBack.SwipeListener;
import com.google.gson.Gson;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import app.database.LocalDataStore;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.link.route.LinkRouter;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class DeetailFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
        , PlayerManager.PlayerStateListener, SeekBar.OnSeekBarChangeListener, DataView, SwipeListener
        , SendPostReviewBiz.CommentResultListener, VideoArticleReviewFragment.ReviewActionListener, VideoArticleFragment.ArticleListener
        , ViewPager.OnPageChangeListener, DownProgressView.ProgressListener {

    /**
     * Folder under the app's external files directory where packages are stored;
     * prepareDownloadTask and bindRecommend append this constant, and launchOrDownloadGame repeats
     * the same literal, so all three places must change together.
     */
    public static final String DOWNLOAD_PATH = "/iplaymtg/download";
    private String content;
    private String imgsString;
    private int point;
    /**
     * Set from TopicIdBean bus events in handleTopicEvent; -1 stands until one arrives.
     */
    private int topicId = -1;
    private EventBus eventBus;
    private RequestManager glideManager;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder: typeRecommend
     * 0, typeImage 1, typeHot 2, typeWord 3, typeVideo 4; they must stay distinct or a row gets
     * the wrong holder.
     */
    private int typeImage = 1;
    private Context context;
    private Dialog dialog;
    private String[] imgUrls;
    /**
     * Window width in pixels, cached once in the constructor; addImageGrid derives the thumbnail
     * size from it.
     */
    private int screenWidth;
    private HotMoreCallback hotMoreCallback;
    public WordMoreCallback wordMoreCallback;
    public ActionCallback actionCallback;
    private int typeHot = 2;
    private int typeWord = 3;
    private LocalDataStore numberFormatter;
    /**
     * Related articles copied by setData; bindHotGames shows at most five of them.
     */
    private ArrayList<FeedsBean> feeds = new ArrayList<>();
    private GameInfoBean gameInfo;
    private GameCardDetailBean gameCardDetail;
    private GameCardListBean gameCardList;
    private boolean nightMode = false;
    private DataPresenter statsManager;
    /**
     * At most five evaluations copied by setData; each one adds a row after the four fixed rows.
     */
    private ArrayList<EvaluateListBean> evaluates = new ArrayList<>();
    /**
     * Recomputed on every pass of the addImageGrid loop, so it follows the current screenWidth.
     */
    private int itemWidth;
    /**
     * Target file and folder of the current download, rebuilt by prepareDownloadTask; apkFileName
     * keeps its last value whenever a URL does not end in .apk, starting from kk.apk.
     */
    private File apkFile;
    private File downloadDir;
    private String apkFileName = "kk.apk";
    /**
     * Overwritten with gameInfo's download URL on every card bind and by showDataConfirm just
     * before a download starts.
     */
    private String apkUrl = Config.host("http://static.download.example/") + "install/app.package";
    /**
     * Last AloneStart code seen on the bus, stored by handleAloneStartEvent, including codes this
     * adapter posts itself.
     */
    private int downloadState = 0;
    private boolean isFirstLoad = true;
    /**
     * Latest progress on the 0..360 scale, written by the download listener.
     */
    private int progress;
    /**
     * Holders from the most recent bind of the video and card rows; the bus handlers and the
     * stop/start handler act on currentHolder, so they reach only the card that was bound last.
     */
    private ViedoViewHolder videoHolder;
    private ReViewHolder currentHolder;
    /**
     * Set true when a task starts or is canceled, and false when it completes or fails.
     */
    private boolean downloadCompleted = false;
    private PlayerManager playerManager;
    /**
     * Package size taken from gameInfo in bindRecommend; handleProgressEvent accepts only progress
     * whose total lies close to it.
     */
    private long totalSize = 0L;
    private boolean isNetworkConnected = true;
    private boolean wifiConnected = false;

    /**
     * One map reused for every stats report, so each call overwrites its download and gameId
     * entries.
     */
    private HashMap<String, Object> params = new HashMap<>();

    /**
     * Keeps the collaborators and caches the window width and the iplaymtg preferences; until
     * setData runs, every bind method returns early, yet getItemCount still reports the four fixed
     * rows.
     */
    public DeetailFragmentAdapter(Context context, boolean nightMode, LocalDataStore numberFormatter, DataPresenter statsManager,
                                 RequestManager glideManager) {
        this.context = context;
        this.nightMode = nightMode;
        this.glideManager = glideManager;
        this.numberFormatter = numberFormatter;
        this.statsManager=statsManager;
        // addImageGrid reads the ShowArticleImg switch from these preferences.
        prefs = context.getSharedPreferences("iplaymtg",
                Context.MODE_PRIVATE);
        screenWidth = ScreenUtils.getWindowWidth(context);
        timer = new Timer();
    }

    /**
     * The okdownload task for the current package; it stays null until prepareDownloadTask runs,
     * and handleStopStartEvent branches on that.
     */
    private DownloadTask task;
    private int recommend = 0;
    private int typeRecommend= 0;
    private int typeVideo= 4;
    private Activity activity;

    private boolean isNewReply = false;
    private boolean expanded = false;
    private boolean contentExpanded = false;
    private boolean isRun = false;
    /**
     * Set by handleStopStartEvent when a start request arrives before any task exists.
     */
    private boolean continuousDownload = false;
    /**
     * installed and downloadStopped turn true only when a completed download still finds the
     * holder's download icon.
     */
    private boolean installed = false;
    private boolean downloadStopped = false;
    private FollowCallback followCallback;
    private SubscribeCallback subscribeCallback;
    private OuterUrlCallback outerUrlCallback;
    private SharedPreferences prefs;
    private Timer timer;
    /**
     * Turns true on the first card bind so the four bus subscriptions are made once per adapter
     * rather than on every rebind.
     */
    private boolean busSubscribed = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == typeRecommend) {
            view = inflateView(R.layout.list_game_fragemt_recommend);
            return new ReViewHolder(view);
        } else if (viewType == typeImage) {
            view = inflateView(R.layout.list_game_fragment_detail);
            return new IMGViewHolder(view);
        } else if (viewType == typeHot) {
            view = inflateView(R.layout.item_channel_hot2);
            return new HOTViewHolder(view);
        } else if (viewType == typeVideo) {
            view = inflateView(R.layout.item_game_fragment_video);
            return new ViedoViewHolder(view);
        } else {
            view = inflateView(R.layout.list_game_fragment_word);
            return new WordViewHolder(view);
        }
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return super.onFailedToRecycleView(holder);
    }

    /**
     * Holds either the header image or the video player inside its card; bindVideo shows one and
     * hides the other.
     */
    public class ViedoViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_game)
        public ImageView imgGame;

        @Bind(R.id.top_r2)
        public CardView topR2;
        @Bind(R.id.detail_player)
        public JzvdStd detailPlayer;
        @Bind(R.id.rl_game_card)
        public RelativeLayout rlGameCard;

        public ViedoViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from itemView; every holder field is null until this runs,
            // which is why each holder binds in its constructor.
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Card row: name, icon, developer and publisher, score, platform icons, the follow and
     * subscribe icons, and the download icon that the DownProgressView replaces while a package
     * downloads.
     */
    public class ReViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.imag_icon)
        public ImageView imagIcon;
        @Bind(R.id.text_ename)
        public TextView textEname;
        @Bind(R.id.ll_four)
        public LinearLayout llFour;

        @Bind(R.id.image_sys_icon)
        public LinearLayout imageSysIcon;
        @Bind(R.id.text_name)
        public TextView textName;
        @Bind(R.id.text_factory)
        public TextView textFactory;
        @Bind(R.id.text_publisher)
        public TextView publisherTv;
        @Bind(R.id.text_point)
        public TextView textPoint;
        @Bind(R.id.text_point_game)
        public TextView textPointGame;
        @Bind(R.id.download_game2)
        public TextView downloadGame2;
        @Bind(R.id.image_iv_comment)
        public ImageView imageIvComment;
        @Bind(R.id.image_iv_topic)
        public ImageView imageIvTopic;
        @Bind(R.id.image_iv_follow)
        public ImageView imageIvFollow;
        @Bind(R.id.image_iv_follow2)
        public ImageView imageIvFollow2;
        @Bind(R.id.image_iv_download)
        public ImageView imageIvDownload;
        @Bind(R.id.image_iv_download2)
        public ImageView imageIvDownload2;
        @Bind(R.id.view1)
        public DownProgressView view1;
        @Bind(R.id.text_follow)
        public TextView textFollow;
        @Bind(R.id.rl_title)
        public RelativeLayout rlTitle;
        @Bind(R.id.ll_recommend)
        public LinearLayout llRecommend;

        public ReViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Description row with an expandable text, file facts and a horizontal strip of screenshots.
     */
    public class IMGViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_detail)
        public TextView textDetail;
        @Bind(R.id.text_more)
        public TextView textMore;
        @Bind(R.id.text_size)
        public TextView textSize;
        @Bind(R.id.ll_detail)
        public LinearLayout llDetail;
        @Bind(R.id.text_day)
        public TextView textDay;
        @Bind(R.id.text_version)
        public TextView textVersion;
        @Bind(R.id.text_detail_game)
        public TextView textDetailGame;
        @Bind(R.id.rl_more)
        public RelativeLayout rlMore;
        @Bind(R.id.v1)
        public View v1;
        @Bind(R.id.v0)
        public View v0;
        @Bind(R.id.v4)
        public View v4;
        @Bind(R.id.v7)
        public View v7;
        @Bind(R.id.text_deve)
        public TextView textDeve;
        @Bind(R.id.text_summary)
        public TextView textSummary;
        @Bind(R.id.text_develop)
        public TextView textDevelop;
        @Bind(R.id.text_content_summary)
        public TextView textContentSummary;
        @Bind(R.id.text_motion_factory)
        public TextView textMotionFactory;
        @Bind(R.id.text_image)
        public TextView textImage;
        @Bind(R.id.page_detail_game)
        public LinearLayout pageDetailGame;
        @Bind(R.id.tl_gamedetail)
        public RelativeLayout tlGamedetail;

        public IMGViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Passes straight to downloadOrInstall; showDataConfirm calls it only after its network checks
     * and, off Wi-Fi, after the user confirms.
     */
    private void startDownload(final ReViewHolder holder, boolean isLaunch) {
        downloadOrInstall(holder, isLaunch);
    }

    /**
     * Enqueues the prepared task with a listener bound to the given holder, so prepareDownloadTask
     * must have set task first; the callbacks keep updating that holder object even after the list
     * rebinds or recycles it.
     */
    private void downloadGame(final ReViewHolder holder) {
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                // Reports code 1 to the stats presenter and posts AloneStart(1), which
                // handleAloneStartEvent stores in downloadState.
                reportDownloadState(1);
                EventBus.getInstance().post(new AloneStart(1));
                downloadCompleted = true;
                // Swaps the download icon for the progress view as soon as the transfer begins.
                if (holder.view1 != null) {
                    holder.view1.setVisibility(View.VISIBLE);
                }
                if (holder.imageIvDownload != null) {
                    holder.imageIvDownload.setVisibility(View.GONE);
                }
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                // Scale the progress to 0..360 for the progress view
                long percent = currentOffset * 360 / totalLength;
                // For example 26,214,400 bytes of 104,857,600 gives 26,214,400 * 360 / 104,857,600
                // = 90; multiplying before dividing in long arithmetic keeps small fractions from
                // being truncated to zero.
                progress = (int) percent;
                if (holder.view1 != null) {
                    holder.view1.setmProgress(progress);
                }
                // The same value goes out with the real total, so handleProgressEvent can match it
                // against totalSize and update whichever card is current.
                ProgressBean progressBean = new ProgressBean(totalLength, percent);
                EventBus.getInstance().post(progressBean);
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                // Completion hides the progress view, posts AloneStart(2) and the finishing
                // ProgressBean, records the version, then switches the card to the open icon.
                if (cause == EndCause.COMPLETED) {
                    EventBus.getInstance().post(new AloneStart(2));
                    downloadCompleted = false;
                    if (holder.view1 != null) {
                        holder.view1.setVisibility(View.GONE);
                    }
                    if (holder.imageIvDownload != null) {
                        holder.imageIvDownload.setVisibility(View.VISIBLE);
                    }
                    // A total of 2 marks a finished download
                    ProgressBean progressBean = new ProgressBean(2, 2);
                    EventBus.getInstance().post(progressBean);
                    // Skipped until setData has supplied both beans, since the key and the value
                    // come from them; bindRecommend later reads this entry to decide whether to
                    // show the update icon.
                    if (gameCardDetail != null && gameInfo != null) {
                        // Remember the downloaded version of this game
                        SharedPreferences preferences = context.getSharedPreferences("look", context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = preferences.edit();
                        // Keyed by the game's ename, so a later download of the same game
                        // overwrites the stored version.
                        edit.putInt(gameCardDetail.getEname(), gameInfo.getiVersion());
                        // commit blocks until the preferences are written, unlike apply.
                        edit.commit();
                    }
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.download_complete));
                    if (holder.view1 != null) {
                        holder.view1.setVisibility(View.GONE);
                    }
                    // The flags below are set only when the holder still has its download icon.
                    if (holder.imageIvDownload != null) {
                        holder.imageIvDownload.setVisibility(View.VISIBLE);
                        installed = true;
                        holder.downloadGame2.setVisibility(View.GONE);
                        if (nightMode) {
                            holder.imageIvDownload.setImageResource(R.drawable.game_open_night);
                        } else {
                            holder.imageIvDownload.setImageResource(R.drawable.game_open);
                        }
                        downloadStopped = true;
                    }
                    return;

                } else if (cause == EndCause.CANCELED) {
                    // Cancellation, which handleStopStartEvent also triggers, leaves the progress
                    // view in place and posts AloneStart with code 3, on which handleProgressEvent
                    // pauses the progress view.
                    downloadCompleted = true;
                    AloneStart aloneState = new AloneStart(3);
                    aloneState.setStart(3);
                    EventBus.getInstance().post(aloneState);
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.download_stop));
                    return;
                } else if (cause == EndCause.ERROR) {
                    // An error restores the download icon and posts AloneStart(2), the same code
                    // as a completed download.
                    downloadCompleted = false;
                    if (holder.view1 != null) {
                        holder.view1.setVisibility(View.GONE);
                    }
                    if (holder.imageIvDownload != null) {
                        holder.imageIvDownload.setVisibility(View.VISIBLE);
                    }
                    EventBus.getInstance().post(new AloneStart(2));
                } else if (cause == EndCause.FILE_BUSY) {

                } else if (cause == EndCause.SAME_TASK_BUSY) {
                    // A second enqueue of a task that is already running keeps the progress view
                    // showing instead of the icon.
                    if (holder.view1 != null) {
                        holder.view1.setVisibility(View.VISIBLE);
                    }
                    if (holder.imageIvDownload != null) {
                        holder.imageIvDownload.setVisibility(View.GONE);
                    }
                } else if (cause == EndCause.PRE_ALLOCATE_FAILED) {

                }
            }
        });
    }

    /**
     * Splits the evaluation's image string and builds rows of square thumbnails inside detailIv;
     * onBindViewHolder clears detailIv first, so a rebind does not add duplicate rows.
     */
    private void addImageGrid(LinearLayout detailIv, String imgUrls) {
        String[] urls = AppUtils.splitImageUrls(imgUrls);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView image = null;
        String url = null;
        LinearLayout ll = null;
        for (int i = 0; i < urls.length; i++) {
            // For example a 1080 px screen at density 3 gives (1080 - 216) / 3 = 288 px per
            // thumbnail; integer division drops any remainder.
            itemWidth = (screenWidth - ScreenUtils.dp2px(context, 72)) / 3;
            LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            imageLp.setMargins(ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2),
                    ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 2));
            // With four images, indexes 0 and 2 open new rows and 1 and 3 join them, giving a 2 by
            // 2 grid; any other count opens a row at indexes 0, 3, 6 and so on.
            if (urls.length == 4) {
                // Four images are laid out two per row
                int flag = i % 2;
                if (flag == 0) {
                    ll = new LinearLayout(context);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.setLayoutParams(lp);
                    detailIv.addView(ll);
                    url = urls[i];
                    image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setLayoutParams(imageLp);
                }
                if (flag == 1) {
                    url = urls[i];
                    image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setLayoutParams(imageLp);
                }
            } else {
                // Otherwise three images per row
                int flag = i % 3;
                if (flag == 0) {
                    ll = new LinearLayout(context);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.setLayoutParams(lp);
                    detailIv.addView(ll);
                    url = urls[i];
                    image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setLayoutParams(imageLp);
                }
                if (flag == 1) {
                    url = urls[i];
                    image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setLayoutParams(imageLp);
                }
                if (flag == 2) {
                    url = urls[i];
                    image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setLayoutParams(imageLp);
                }
            }
            // Bare file names become asset paths under img/expression, and full URLs lose their
            // _tn. part, so a name ending pic_tn.jpg loads as pic.jpg.
            if (image != null) {
                if (!url.contains("http")) {
                    url = "img/expression/" + url;
                } else {
                    url = url.replace("_tn.", ".");
                }
                // Off Wi-Fi with ShowArticleImg turned off, a bundled placeholder replaces every
                // image; the switch counts as on when it has never been stored.
                if (!NetworkUtils.isWifiConnected(context) && !prefs.getBoolean("ShowArticleImg", true)) {
                    url = "img/article/nav_review_default_img.png";
                    GlideUtils.loadAssetWithState(glideManager, image, "img/article/nav_review_default_img.png", 10, nightMode);
                } else {
                    GlideUtils.loadConditionalMode(glideManager, image, url, 10, true, nightMode);
                }
                // Captures the loop index so the click opens the viewer at the tapped image.
                final int index = i;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rewrites the shared urls array in place into asset paths before opening
                        // the viewer; the expression test keeps a repeated click from adding the
                        // prefix a second time.
                        for (int i = 0; i < urls.length; i++) {
                            if (urls[i].indexOf("http") < 0 && urls[i].indexOf("expression") < 0) {
                                urls[i] = "img/expression/" + urls[i];
                            }
                        }
                        AppUtils.openArticleImages(context, v, index, urls, 1, null);
                    }
                });
                // Each image joins the row most recently opened by the index arithmetic above.
                ll.addView(image);
            }
        }
    }


    /**
     * Gates a download on connectivity: with no network nothing happens, on Wi-Fi the download
     * starts at once, and on any other network a YDialog asks first.
     */
    private void showDataConfirm(Context context, String downloadUrl, String seed, ReViewHolder holder,
                                 boolean isLaunch) {
        if (NetworkUtils.isNetworkConnected(context)) {
            if (NetworkUtils.isWifiConnected(context)) {
                // Stores the URL in apkUrl, from which downloadOrInstall builds the task.
                apkUrl = downloadUrl;
                startDownload(holder, isLaunch);
            } else {
                final YDialog dialog = new YDialog(context, context.getString(R.string.down_install_package_will_consumption_flow),
                        "", context.getString(R.string.submit), context.getString(R.string.cancel), 0, 3);
                dialog.show();
                dialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onFirstButtonClick() {
                        dialog.dismiss();
                        apkUrl = downloadUrl;
                        startDownload(holder, isLaunch);
                    }

                    // Cancel and the second button both hide the progress view and close the
                    // dialog without downloading.
                    @Override
                    public void onCancelClick() {
                        if (holder.view1 != null) {
                            holder.view1.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        if (holder.view1 != null) {
                            holder.view1.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * With isLaunch, a package already present and parseable is installed instead of downloaded
     * again, and any exception on the way is printed and swallowed; without it the task is rebuilt
     * and enqueued straight away.
     */
    private void downloadOrInstall(ReViewHolder holder, boolean isLaunch) {
        if (isLaunch) {
            try {
                prepareDownloadTask(apkUrl);
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // Install directly when a valid apk is already on disk
                    File f = new File(apkFile.getPath());
                    if (f.exists() && f.isFile() && isValidApkFile(f.getPath())) {
                        installApk(apkFile);
                        if (holder.view1 != null) {
                            holder.view1.setVisibility(View.GONE);
                        }
                    } else {
                        downloadGame(holder);
                    }
                } else {
                    // With storage not mounted there is only a toast and no download.
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_read_write_limits));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // This path checks neither the storage state nor an existing file.
            prepareDownloadTask(apkUrl);
            downloadGame(holder);
        }
    }

    /**
     * Inflates without a parent, so layout_ attributes on the XML root are dropped.
     */
    private View inflateView(int resId) {
        return View.inflate(context, resId, null);
    }

    /**
     * Derives the file name, makes sure the download folder exists, and builds a new task that
     * replaces any previous one in task.
     */
    private void prepareDownloadTask(String downloadUrl) {
        // A URL ending in /game-2.1.apk yields game-2.1.apk; other URLs reuse whatever name
        // apkFileName already holds.
        if (downloadUrl.endsWith(".apk")) {
            apkFileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        }
        // getExternalFilesDir(null) is the app-specific external folder; mkdirs also creates any
        // missing parent folders.
        downloadDir = new File(context.getExternalFilesDir(null).getAbsolutePath() + DOWNLOAD_PATH);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        apkFile = new File(downloadDir.getPath() + "/" + apkFileName);
        // Progress callbacks arrive at most every 16 ms, and setPassIfAlreadyCompleted(false)
        // makes a task whose file already finished download again instead of ending at once as
        // completed.
        task = new DownloadTask.Builder(downloadUrl, downloadDir).setFilename(apkFileName).setMinIntervalMillisCallbackProcess(16).setPassIfAlreadyCompleted(false).build();
        StatusUtil.Status status = StatusUtil.getStatus(task);
        if (status == StatusUtil.Status.RUNNING || status == StatusUtil.Status.IDLE) {

        } else if (status == StatusUtil.Status.COMPLETED) {

        } else {

        }
    }

    /**
     * hotMoreCallback must be set through setHotMoreCallback before the more link is tapped.
     */
    private void onHotMoreClick(View v) {
        hotMoreCallback.onHotMoreClick();
    }

    /**
     * position indexes feeds; currentPos is the adapter position of the hot row, 3, as passed on
     * by bindHotGames.
     */
    private void onHotItemClick(int position, int currentPos, View v) {
        LinkRouter.openArticleBySeed(context, String.valueOf(feeds.get(position).getFeed().getSourceID()),
                1, 2, "game", currentPos);
    }

    /**
     * Receives every bus event, since it is subscribed for Object, and keeps only TopicIdBean and
     * HoldBean payloads.
     */
    private void handleTopicEvent(Object event) throws Throwable {
        if (event instanceof TopicIdBean) {
            TopicIdBean bean = (TopicIdBean) event;
            topicId = bean.getTopicId();
        }
        if (event instanceof HoldBean) {
            HoldBean holdBean = (HoldBean) event;
            content = holdBean.getContent();
            point = holdBean.getPoint();
            imgsString = holdBean.getImgs_string();
        }
    }

    /**
     * A StopAndStartBean with isStart true stops the running task; with false it enqueues the
     * existing task again for currentHolder.
     */
    private void handleStopStartEvent(Object event) throws Throwable {
        if (event instanceof StopAndStartBean) {
            StopAndStartBean bean = (StopAndStartBean) event;
            if (bean.isStart()) {
                if (task != null) {
                    task.cancel();
                } else {
                    // With no task yet, downloadOrInstall prepares the package and may start it,
                    // then the new task is canceled at once, which leaves task set for a later
                    // enqueue.
                    continuousDownload = true;
                    downloadOrInstall(currentHolder, true);
                    task.cancel();
                }
            } else {
                if (task != null) {
                    downloadGame(currentHolder);
                }
            }
        }
    }

    /**
     * Stores the code of each AloneStart event, whoever posted it.
     */
    private void handleAloneStartEvent(Object event) throws Throwable {
        if (event instanceof AloneStart) {
            AloneStart aloneStart = (AloneStart) event;
            downloadState = aloneStart.getStart();
        }
    }

    /**
     * Mirrors download progress from the bus onto currentHolder, so a card bound after the
     * download began still shows it.
     */
    private void handleProgressEvent(Object event) throws Throwable {
        if (event instanceof ProgressBean) {
            ProgressBean progressBean = (ProgressBean) event;
            // A total of 2 marks a finished download
            if (progressBean.getTotal() == 2) {
                if (currentHolder == null) {
                    return;
                }
                if (currentHolder.view1 != null) {
                    currentHolder.view1.setVisibility(View.GONE);
                }
                if (currentHolder.view1 != null) {
                    currentHolder.imageIvDownload.setVisibility(View.VISIBLE);
                }
            } else {
                // Only totals within 10485760 bytes of this game's size are shown: with totalSize
                // 52,428,800, an event with total 52,430,000 differs by 1,200 and is applied,
                // while events whose total differs more are ignored.
                if (Math.abs(progressBean.getTotal() - totalSize) < 10485760) {
                    int actualProgress = (int) (progressBean.getProgress());
                    if (currentHolder.view1 != null) {
                        currentHolder.view1.setVisibility(View.VISIBLE);
                        currentHolder.view1.setmProgress(actualProgress);
                    }
                    if (currentHolder.imageIvDownload != null) {
                        currentHolder.imageIvDownload.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (event instanceof AloneStart) {
            AloneStart aloneStart = (AloneStart) event;
            // Code 3, posted on cancel, pauses the progress view; code 4 resumes it.
            if (aloneStart.getStart() == 3) {
                DownProgressView view = currentHolder.view1;
                if (view != null) {
                    view.pause();
                }
            }
            if (aloneStart.getStart() == 4) {
                DownProgressView view = currentHolder.view1;
                if (view != null) {
                    view.resume();
                }
            }
        }
    }

    /**
     * Sends the download code and game id to the stats presenter as a game page event; nothing is
     * sent until both the presenter and gameCardDetail are present.
     */
    private void reportDownloadState(int downloadState) {
        if (statsManager == null) {
            return;
        }
        if (gameCardDetail == null) {
            return;
        }
        params.put("download", downloadState);
        params.put("gameId", gameCardDetail.getId());
        statsManager.sendPageMapEvent("game", params);
    }

    /**
     * Fills the badge strip, avatar frame, name colour and level background from the parsed badge
     * JSON; the strip is cleared first so a recycled row does not stack old badges.
     */
    private void bindUserBadges(WordViewHolder holder, BadgeUrlJson badgeUrlJson) {
        LinearLayout.LayoutParams badgeLp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 15),
                ScreenUtils.dp2px(context, 15));
        // Badges are 15 dp squares with weight 1 and a 5 px left gap, centred in the strip.
        badgeLp.setMargins(5, 0, 0, 0);
        badgeLp.weight = 1;
        badgeLp.gravity = Gravity.CENTER;
        holder.userBageLl.removeAllViews();
        if (badgeUrlJson.getBadges() == null || badgeUrlJson.getBadges().size() == 0) {

        } else {
            for (String url : badgeUrlJson.getBadges()) {
                ImageView badgeImage = new ImageView(context);
                badgeImage.setLayoutParams(badgeLp);
                GlideUtils.loadArticleIcon(badgeImage, url, false);
                holder.userBageLl.addView(badgeImage);
            }
        }
        GlideUtils.loadRoundedPlaceholder(holder.userIconBg, badgeUrlJson.getFrame(), false, nightMode);
        if (!TextUtils.isEmpty(badgeUrlJson.getColor())) {
            // The colour string goes through Color.parseColor, which accepts forms such as #RRGGBB
            // and throws IllegalArgumentException on text it cannot read.
            holder.userName.setTextColor(Color.parseColor(badgeUrlJson.getColor()));
        } else {
            // Without a colour the name falls back to the grey for the current mode.
            if (nightMode) {
                holder.userName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                holder.userName.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }
        if (!TextUtils.isEmpty(badgeUrlJson.getBoard())) {
            GlideUtils.loadLevelBackground(holder.userLevelBg, badgeUrlJson.getBoard(), false);
        } else {
            holder.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
        }
    }

    /**
     * Fills the description row; it returns without touching the row until setData has provided
     * both gameInfo and gameCardDetail.
     */
    private void bindGameDetail(IMGViewHolder holder) {
        GameInfoBean info = gameInfo;
        if (info != null) {
            if (info == null) {
                return;
            }
            if (gameCardDetail == null) {
                return;
            }
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.N) {
                holder.textDetail.setText(info.getIllustrate());
            } else {
                holder.textDetail.setText(info.getIllustrate());
            }
            if (nightMode) {
                holder.pageDetailGame.setBackgroundResource(R.color.color_42);
                holder.textDeve.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                holder.textDetail.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                holder.textMore.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                holder.textDetailGame.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                holder.textSize.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                holder.textVersion.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                holder.textDay.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                holder.textDevelop.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                holder.textImage.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                holder.textSummary.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                holder.textContentSummary.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            }
            // LinkMovementMethod makes link spans inside the text respond to taps.
            holder.textDetail.setMovementMethod(LinkMovementMethod.getInstance());
            if (sdkInt >= Build.VERSION_CODES.N) {
                holder.textContentSummary.setText(gameInfo.getDescription());
            } else {
                holder.textContentSummary.setText(gameInfo.getDescription());
            }
            holder.textContentSummary.setMovementMethod(LinkMovementMethod.getInstance());
            // The more toggle appears only for illustrations of 40 or more characters; the
            // threshold counts characters, not rendered lines.
            if (gameInfo.getIllustrate().length() >= 40) {
                holder.rlMore.setVisibility(View.VISIBLE);
            } else {
                holder.rlMore.setVisibility(View.GONE);
            }
            // expanded is an adapter field, not kept per row, and starts false, so the first tap
            // lifts the line limit and the next one sets two lines again.
            holder.rlMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        holder.textDetail.setMaxLines(2);
                        holder.textMore.setText(R.string.unfold_more);
                        expanded = false;
                    } else {
                        holder.textDetail.setMaxLines(Integer.MAX_VALUE);
                        holder.textMore.setText(R.string.click_pick_up);
                        expanded = true;
                    }
                }
            });
            // Bytes to whole megabytes by integer division: 157,286,400 gives 150, and anything
            // under 1,048,576 gives 0.
            long sizeMb = gameInfo.getSize() / 1024L / 1024L;
            holder.textSize.setText(context.getString(R.string.file_size) + "\uff1a" + sizeMb + "M");
            // The update time is stored in seconds and is scaled to milliseconds for formatting.
            holder.textDay.setText(context.getString(R.string.date_updated) + "\uff1a"
                    + DateUtils.formatDate(gameInfo.getUpdateTime() * 1000L));
            holder.textVersion.setText(context.getString(R.string.settings_current_code) + "\uff1a"
                    + gameInfo.getVersion());
            holder.textDevelop.setText(context.getString(R.string.development_manufacturer) + "\uff1a"
                    + gameCardDetail.getDeveloper());
            // This line shows the app name after the developer label, whatever the game's
            // developer is.
            holder.textMotionFactory.setText(context.getString(R.string.development_manufacturer) + "\uff1a"
                    + context.getString(R.string.app_name));
            // Screenshots come as one semicolon-separated string, and each piece gets its own
            // item; the strip is cleared first so a rebind does not duplicate them.
            String[] imgs = gameInfo.getImgs().split(";");
            ArrayList<String> list = new ArrayList<>();
            for (String img : imgs) {
                list.add(img);
            }
            holder.llDetail.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final View itemView = View.inflate(context, R.layout.list_item_gamedetail4fragment, null);
                ImageView image = (ImageView) itemView.findViewById(R.id.img_game4fragment);
                GlideUtils.loadWithMode(image, list.get(i), 5, nightMode, false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(lp);
                final int index = i;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the viewer at the tapped index over the full screenshot list.
                        AppUtils.openArticleImages(context, itemView, index, imgs, 1, imgUrls);
                    }
                });
                // The margins go onto the params object already attached to itemView, so they
                // still take effect when it is laid out.
                lp.setMargins(30, 0, 30, 0);
                itemView.setTag(i);
                holder.llDetail.addView(itemView);
            }
        }
    }

    /**
     * Fills the card row and wires its buttons, then picks the download icon; later checks
     * overwrite earlier picks, so the order below decides what shows: status icon, then the
     * launcher check, then a finished file on disk, then a newer version.
     */
    private void bindRecommend(ReViewHolder holder) {
        if (gameCardDetail != null) {
            if (nightMode) {
                holder.llRecommend.setBackgroundResource(R.color.color_42);
                holder.rlTitle.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                holder.llFour.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                holder.textName.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                holder.textEname.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                holder.textFactory.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                holder.publisherTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            }
            // Night colours are applied before this check, so a card with gameCardDetail but no
            // gameInfo is only recoloured.
            if (gameInfo == null) {
                return;
            }
            GlideUtils.loadAvatarNoAnim(holder.imagIcon, gameCardDetail.getIcon(), 10, nightMode);
            holder.textName.setText(gameCardDetail.getName());
            holder.textEname.setText(gameCardDetail.getFollow() + gameCardDetail.getSubscribe()
                    + context.getString(R.string.person_attention));
            if (!EmptyUtils.isEmpty(gameCardDetail.getDeveloper())) {
                holder.textFactory.setVisibility(View.VISIBLE);
                holder.textFactory.setText(context.getString(R.string.develpor) + gameCardDetail.getDeveloper());
            } else {
                holder.textFactory.setVisibility(View.GONE);
            }
            if (!EmptyUtils.isEmpty(gameCardDetail.getPublisher())) {
                holder.publisherTv.setVisibility(View.VISIBLE);
                holder.publisherTv.setText(context.getString(R.string.publisher) + gameCardDetail.getPublisher());
            } else {
                holder.publisherTv.setVisibility(View.GONE);
            }
            int gamePoint = gameCardDetail.getPoint();
            String apkName = apkFileName;
            // Points are divided by ten for display, so 85 shows as 8.5; a zero point leaves the
            // text view as it was.
            if (gamePoint != 0) {
                float score = gameCardDetail.getPoint();
                holder.textPointGame.setText("" + score / 10.0F);
            }
            String[] systemImgs;
            if (gameCardDetail != null) {
                // Platform icons come from a comma-separated list and are drawn as 40 by 40 px
                // images; the container is cleared first.
                systemImgs = gameCardDetail.getSystemImgs().split(",");
            } else {
                systemImgs = new String[0];
            }
            holder.imageSysIcon.removeAllViews();
            for (int i = 0; i < systemImgs.length; i++) {
                ImageView sysIcon = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(40, 40);
                lp.leftMargin = 15;
                lp.topMargin = 10;
                sysIcon.setLayoutParams(lp);
                GlideUtils.loadWithMode(sysIcon, systemImgs[i], 15, nightMode, true);
                holder.imageSysIcon.addView(sysIcon);
            }
            eventBus = EventBus.getInstance();
            // subscribe is true only on the first card bind; the four subscribeEvent calls below
            // all test it, so each handler is attached once per adapter.
            boolean subscribe = !busSubscribed;
            busSubscribed = true;
            if (subscribe) {
                subscribeEvent(Object.class, event -> handleTopicEvent(event));
            }
            holder.imageIvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The package size becomes the reference total that handleProgressEvent compares
            // incoming progress against.
            totalSize = gameInfo.getSize();
            holder.imageIvTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gameInfo != null && gameInfo.getTagId() > 0) {
                        LabelDetailsActivity.launch(context, gameInfo.getTagId());
                    }
                }
            });
            if (gameCardDetail == null) {
                return;
            }
            // getStatusAndroid is compared with localized resource text, so it must equal the
            // order_game or download string of the current language to match.
            if (gameCardDetail.getStatusAndroid().equals(context.getString(R.string.order_game))) {
                // A non-zero getSubscribeAndroid gives the game_follow image, otherwise
                // game_follow_day; in this state the follow icon is hidden and the subscribe icon
                // shown.
                if (gameCardList.isHasuser()) {
                    if (gameCardList.getGameUser().getSubscribeAndroid() != 0) {
                        holder.imageIvFollow2.setImageResource(R.drawable.game_follow);
                    } else {
                        holder.imageIvFollow2.setImageResource(R.drawable.game_follow_day);
                    }
                }
                holder.imageIvFollow.setVisibility(View.GONE);
                holder.imageIvFollow2.setVisibility(View.VISIBLE);
                holder.textFollow.setText(context.getResources().getString(R.string.order_game));
                holder.downloadGame2.setText(context.getResources().getString(R.string.ordering_game));
            } else {
                // Outside the order state the follow icon reflects getFollow, and a missing user
                // or user record falls back to the unfollowed image.
                if (gameCardList != null && gameCardList.isHasuser()) {
                    if (gameCardList.getGameUser() != null && gameCardList.getGameUser().getFollow() != 0) {
                        holder.imageIvFollow.setImageResource(R.drawable.game_follow);
                    } else {
                        holder.imageIvFollow.setImageResource(R.drawable.game_follow_day);
                    }
                } else {
                    holder.imageIvFollow.setImageResource(R.drawable.game_follow_day);
                }
                holder.imageIvFollow2.setVisibility(View.GONE);
                holder.imageIvFollow.setVisibility(View.VISIBLE);
                holder.textFollow.setText(context.getResources().getString(R.string.follow_game));
                holder.downloadGame2.setText(context.getResources().getString(R.string.download));
            }
            // Both clicks pass the game's tag id, or -1 without gameInfo, to their callbacks,
            // which must be set before the icons are tapped.
            holder.imageIvFollow2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subscribeCallback.onSubscribeClick(gameInfo != null ? gameInfo.getTagId() : -1);
                }
            });
            holder.imageIvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followCallback.onFollowClick(gameInfo != null ? gameInfo.getTagId() : -1);
                }
            });
            eventBus = EventBus.getInstance();
            if (subscribe) {
                subscribeEvent(Object.class, event -> handleStopStartEvent(event));
            }
            // apkUrl now points at this game's package for later downloads.
            apkUrl = gameInfo.getDownloadUrl();
            // Only the download status shows imageIvDownload; any other status shows
            // imageIvDownload2 instead.
            if (gameCardDetail.getStatusAndroid().equals(context.getString(R.string.download))) {
                holder.imageIvDownload.setImageResource(R.drawable.game_dowload_day);
                holder.imageIvDownload2.setVisibility(View.GONE);
                holder.imageIvDownload.setVisibility(View.VISIBLE);
            } else {
                holder.imageIvDownload2.setVisibility(View.VISIBLE);
                holder.imageIvDownload.setVisibility(View.GONE);
            }
            new ArrayList<>();
            // Show the open icon when the game is already installed
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Lists the device's launcher activities and compares package names; on Android 11 and
            // later the list holds only packages visible to this app under package visibility
            // rules.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            for (int i = 0; i < list.size(); i++) {
                ActivityInfo activityInfo = list.get(i).activityInfo;
                String packageName = activityInfo.packageName;
                String name = activityInfo.name;
                activityInfo.loadLabel(context.getPackageManager());
                // A match hides the download label and turns the icon into the open icon.
                if (packageName.equals(gameCardDetail.getPackageName())) {
                    holder.downloadGame2.setVisibility(View.GONE);
                    if (nightMode) {
                        holder.imageIvDownload.setImageResource(R.drawable.game_open_night);
                    } else {
                        holder.imageIvDownload.setImageResource(R.drawable.game_open);
                    }
                }
            }
            eventBus = EventBus.getInstance();
            if (subscribe) {
                subscribeEvent(Object.class, event -> handleAloneStartEvent(event));
            }
            // A parseable package already in the download folder also switches the card to the
            // open icon; the file name follows the same rule as prepareDownloadTask.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (gameInfo.getDownloadUrl().endsWith(".apk")) {
                    apkName = gameInfo.getDownloadUrl().substring(gameInfo.getDownloadUrl().lastIndexOf("/") + 1);
                }
                File dir = new File(context.getExternalFilesDir(null).getAbsolutePath() + DOWNLOAD_PATH);
                if (!dir.exists()) {
                    // mkdir creates only the last folder, while prepareDownloadTask uses mkdirs.
                    dir.mkdir();
                }
                File file = new File(dir.getPath() + "/" + apkName);
                if (file.exists() && file.isFile() && isValidApkFile(file.getPath())) {
                    if (holder.view1 != null) {
                        holder.view1.setVisibility(View.GONE);
                    }
                    holder.downloadGame2.setVisibility(View.GONE);
                    if (nightMode) {
                        holder.imageIvDownload.setImageResource(R.drawable.game_open_night);
                    } else {
                        holder.imageIvDownload.setImageResource(R.drawable.game_open);
                    }
                }
            } else {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_read_write_limits));
            }
            Context currentContext = context;
            if (currentContext == null) {
                return;
            }
            if (gameCardDetail == null) {
                return;
            }
            if (gameInfo == null) {
                return;
            }
            // Version recorded after the last completed download of this game
            int lookedVersion = currentContext.getSharedPreferences("look", Context.MODE_PRIVATE)
                    .getInt(gameCardDetail.getEname(), -1);
            // The update icon needs a non-zero current version, a lower recorded version, the
            // download status and a record at all: recorded 3 with current 5 shows it, while -1
            // means no finished download was recorded and leaves the icon alone.
            if (gameInfo.getiVersion() != 0 && lookedVersion < gameInfo.getiVersion() && gameInfo.getVersion() != null
                    && gameCardDetail.getStatusAndroid().equals(context.getString(R.string.download)) && lookedVersion != -1) {
                if (gameInfo.getiVersion() != 0 && lookedVersion < gameInfo.getiVersion()
                        && gameCardDetail.getStatusAndroid().equals(context.getString(R.string.download)) && lookedVersion != -1) {
                    if (nightMode) {
                        holder.imageIvDownload.setImageResource(R.drawable.game_update_night);
                    } else {
                        holder.imageIvDownload.setImageResource(R.drawable.game_update_day);
                    }
                    holder.downloadGame2.setVisibility(View.GONE);
                }
                // Both branches give the icon the same action: open the external download URL when
                // gameInfo has one and report the tag id to outerUrlCallback if it is set; with no
                // external URL a tap does nothing.
                holder.imageIvDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!EmptyUtils.isNull(gameInfo) && !EmptyUtils.isEmpty(gameInfo.getDownloadOuterUrl())) {
                            AppUtils.openOuterUrl(context, gameInfo.getDownloadOuterUrl());
                            if (outerUrlCallback != null) {
                                outerUrlCallback.onOuterUrlClick(gameInfo != null ? gameInfo.getTagId() : -1);
                            }
                        }
                    }
                });
            } else {
                // Same click action as the update branch above.
                holder.imageIvDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!EmptyUtils.isNull(gameInfo) && !EmptyUtils.isEmpty(gameInfo.getDownloadOuterUrl())) {
                            AppUtils.openOuterUrl(context, gameInfo.getDownloadOuterUrl());
                            if (outerUrlCallback != null) {
                                outerUrlCallback.onOuterUrlClick(gameInfo != null ? gameInfo.getTagId() : -1);
                            }
                        }
                    }
                });
            }
            // Last of the four once-only subscriptions.
            eventBus = EventBus.getInstance();
            if (subscribe) {
                subscribeEvent(Object.class, event -> handleProgressEvent(event));
            }
        }
    }

    /**
     * Related-articles row; llChannel receives one inflated item per shown feed.
     */
    public class HOTViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_name)
        public TextView textName;
        @Bind(R.id.ll_hot_top)
        public LinearLayout llHotTop;
        @Bind(R.id.ll_hot_game)
        public LinearLayout llHotGame;
        @Bind(R.id.ll_channel)
        public LinearLayout llChannel;
        @Bind(R.id.text_hot_more)
        public TextView textHotMore;
        @Bind(R.id.text_hot_name)
        public TextView textHotName;

        public HOTViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Evaluation row: author with badges and level, five star images, text with a length toggle,
     * an optional image grid and an optional official reply.
     */
    public class WordViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_icon)
        public CircleImageView userIcon;
        @Bind(R.id.user_name)
        public TextView userName;
        @Bind(R.id.release_date)
        public TextView releaseDate;
        @Bind(R.id.reply_icon)
        public ImageView replyIcon;
        @Bind(R.id.reply_number)
        public TextView replyNumber;
        @Bind(R.id.text_name_word)
        public TextView textNameWord;
        @Bind(R.id.rl2)
        public RelativeLayout rl2;
        @Bind(R.id.rl1)
        public RelativeLayout rl1;
        @Bind(R.id.hot_tv)
        public TextView hotTv;
        @Bind(R.id.title_textView)
        public TextView titleTextView;
        @Bind(R.id.levelHolderIv)
        public ImageView userLevelBg;
        @Bind(R.id.user_level)
        public TextView userLevel;
        @Bind(R.id.context_textView1)
        public TextView contextTextView1;
        @Bind(R.id.iv1)
        public ImageView imageview1;
        @Bind(R.id.iv2)
        public ImageView imageview2;
        @Bind(R.id.iv3)
        public ImageView imageview3;
        @Bind(R.id.iv4)
        public ImageView imageview4;
        @Bind(R.id.iv5)
        public ImageView imageview5;
        @Bind(R.id.topic_title_tv)
        public TextView topicTitleTv;
        @Bind(R.id.right_iv)
        public ImageView rightIv;
        @Bind(R.id.context_textView)
        public TextView contextTextView;
        @Bind(R.id.title_tv)
        public TextView titleTv;
        @Bind(R.id.review_post_tv)
        public TextView reviewPostTv;
        @Bind(R.id.post_detail_top_ll)
        public LinearLayout postDetailTopLl;
        @Bind(R.id.rl_words)
        public LinearLayout rlWords;
        @Bind(R.id.like_ll)
        public LinearLayout likeLl;
        @Bind(R.id.like_tv)
        public TextView likeTv;
        @Bind(R.id.like_icon)
        public ImageView likeIcon;
        @Bind(R.id.iv_receive_icon)
        public ImageView ivReceiveIcon;
        @Bind(R.id.user_icon_bg)
        public CircleImageView userIconBg;
        @Bind(R.id.ll_word)
        public RelativeLayout llWord;
        @Bind(R.id.reply_number1)
        public TextView replyNumber1;
        @Bind(R.id.imgs_ll)
        public LinearLayout imgsLl;
        @Bind(R.id.text_more_word)
        public TextView textMoreWord;
        @Bind(R.id.content_number)
        public TextView contentNumber;
        @Bind(R.id.see_more_ll)
        public LinearLayout seeMoreLl;
        @Bind(R.id.see_more_l)
        public RelativeLayout seeMoreL;
        @Bind(R.id.review_context)
        public TextView reviewContext;
        @Bind(R.id.hot_replay_rl)
        public RelativeLayout hotReplayRl;
        @Bind(R.id.dv1)
        public View dv1;
        @Bind(R.id.dv)
        public View dv;
        @Bind(R.id.user_bage_ll)
        public LinearLayout userBageLl;

        public WordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setActionCallback(ActionCallback callback) {
        actionCallback = callback;
    }

    @Override
    public int getItemCount() {
        // Four fixed rows plus one per evaluation: three evaluations give seven rows, at positions
        // 4 to 6.
        return 4 + evaluates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows are fixed by position, so evaluations begin at position 4, which onBindViewHolder
        // relies on when it indexes evaluates with position - 4.
        if (position == 0) {
            return typeVideo;
        } else if (position == 1) {
            return typeRecommend;
        } else if (position == 2) {
            return typeImage;
        } else if (position == 3) {
            return typeHot;
        } else {
            return typeWord;
        }
    }

    /**
     * Subscribes to bus events of the given type; a subscription that ends with an error is renewed.
     */
    public void subscribeEvent(Class event, Consumer consumer) {
        // eventBus must be set before this runs, which bindRecommend does ahead of each call; on
        // an error the stack trace is printed and this method calls itself with the same type and
        // handler.
        Disposable disposable = eventBus.subscribe4(event, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                throwable.printStackTrace();
                subscribeEvent(event, consumer);
            }
        });
        // Each disposable, renewals included, is handed to the bus's addDisposable under this
        // adapter.
        eventBus.addDisposable(this, disposable);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The empty overrides in the rest of the class satisfy the implemented listener interfaces and
     * take no action.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onError() {
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onCommentPosted(Object commentBean) {
    }

    @Override
    public void onReplyRequested(int commentId, int replyId, int replyUserId, String content) {

    }

    @Override
    public void onReset() {
    }

    @Override
    public void onPositionChanged(float newPosition, int categoryId) {
    }

    public void setWordMoreCallback(WordMoreCallback callback) {
        this.wordMoreCallback = callback;
    }

    public void setHotMoreCallback(HotMoreCallback callback) {
        this.hotMoreCallback = callback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Receives the game's tag id, or -1 without gameInfo, when the follow icon is tapped.
     */
    public interface FollowCallback {
        void onFollowClick(int tagId);
    }

    /**
     * Receives the tag id after the external download URL has been opened.
     */
    public interface OuterUrlCallback {
        void onOuterUrlClick(int tagId);
    }

    public void setOuterUrlCallback(OuterUrlCallback outerUrlCallback) {
        this.outerUrlCallback = outerUrlCallback;
    }

    public void setFollowCallback(FollowCallback followCallback) {
        this.followCallback = followCallback;
    }

    public void setSubscribeCallback(SubscribeCallback subscribeCallback) {
        this.subscribeCallback = subscribeCallback;
    }

    /**
     * Applies a follow or subscribe result to the held GameCardListBean and rebinds every row so
     * the card icons follow: type 0 sets follow to 1, type 1 sets it to 0, type 2 sets
     * subscribeAndroid to 1 and any other type sets it to 0, the last two also setting the status
     * text to follow.
     */
    public void updateFollowState(FollowBean bean) {
        try {
            if (bean.getType() == 0) {
                gameCardList.setHasuser(true);
                gameCardList.getGameUser().setFollow(1);
            } else if (bean.getType() == 1) {
                gameCardList.setHasuser(true);
                gameCardList.getGameUser().setFollow(0);
            } else if (bean.getType() == 2) {
                gameCardList.getGame().setStatusAndroid(context.getString(R.string.follow));
                gameCardList.getGameUser().setSubscribeAndroid(1);
            } else {
                gameCardList.getGame().setStatusAndroid(context.getString(R.string.follow));
                gameCardList.getGameUser().setSubscribeAndroid(0);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces all data and refreshes the list; getFeeds and getEvaluates must not return null,
     * since addAll and size are called on them.
     */
    public void setData(GameCardListBean bean, int position) {
        gameCardList = bean;
        feeds.clear();
        feeds.addAll(bean.getFeeds());
        gameInfo = bean.getGameInfo();
        gameCardDetail = bean.getGame();
        evaluates.clear();
        // Show at most five evaluations
        int count = 5;
        // For example eight evaluations keep the first five, and three keep all three.
        if (bean.getEvaluates().size() < 5) {
            count = bean.getEvaluates().size();
        }
        for (int i = 0; i < count; i++) {
            evaluates.add(bean.getEvaluates().get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Builds up to five article items from feeds into llChannel, clearing it first; type is the
     * adapter position, passed through to the click handler.
     */
    private void bindHotGames(HOTViewHolder holder, int type) {
        if (gameInfo == null) {
            return;
        }
        if (gameCardDetail == null) {
            return;
        }
        if (nightMode) {
            holder.textName.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            holder.textHotMore.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
        }
        holder.textHotMore.setOnClickListener(v -> onHotMoreClick(v));
        int size = feeds.size() >= 5 ? 5 : feeds.size();
        holder.llChannel.removeAllViews();
        for (int i = 0; i < size; i++) {
            final View itemView = View.inflate(context, R.layout.list_item_gamecenter_hot, null);
            TextView textTitle = (TextView) itemView.findViewById(R.id.text_hot_title);
            ImageView imagHot = (ImageView) itemView.findViewById(R.id.imag_hot_iv);
            // textTitle and textHotTitle resolve to the same view, so the title set further down
            // is what shows.
            textTitle.setText(feeds.get(i).getFeed().getDescription());
            TextView textHotTitle = (TextView) itemView.findViewById(R.id.text_hot_title);
            TextView textTtpe = (TextView) itemView.findViewById(R.id.text_type);
            TextView textIcomment = (TextView) itemView.findViewById(R.id.comment_num);
            LinearLayout llHot = (LinearLayout) itemView.findViewById(R.id.ll_hot);
            if (nightMode) {
                llHot.setBackgroundResource(R.drawable.elevation_image_night);
                textHotTitle.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                textTtpe.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                textIcomment.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                textTitle.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            }
            GlideUtils.loadWithMode(imagHot, feeds.get(i).getFeed().getIcon(), 5, nightMode, false);
            int finalI = i;
            llHot.setOnClickListener(v -> onHotItemClick(finalI, type, v));
            textHotTitle.setText(feeds.get(i).getFeed().getTitle());
            textTtpe.setText("" + feeds.get(i).getFeed().getAuthor());
            textIcomment.setText(String.valueOf(feeds.get(i).getFeed().getReply()));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);
            lp.setMargins(30, 0, 30, 0);
            itemView.setTag(i);
            holder.llChannel.addView(itemView);
        }
    }

    /**
     * Dispatches on holder class rather than position; binding the card also records it as
     * currentHolder, the target of every bus-driven progress update.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        if (holder1 instanceof ReViewHolder) {
            this.currentHolder = (ReViewHolder) holder1;
            bindRecommend(currentHolder);
        } else if (holder1 instanceof IMGViewHolder) {
            IMGViewHolder holder2 = (IMGViewHolder) holder1;
            bindGameDetail(holder2);
        } else if (holder1 instanceof HOTViewHolder) {
            HOTViewHolder holder3 = (HOTViewHolder) holder1;
            bindHotGames(holder3, position);
            if (nightMode) {
                holder3.llHotGame.setBackgroundResource(R.color.color_42);
                holder3.llHotTop.setBackgroundResource(R.color.color_42);
                holder3.textName.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                holder3.textHotName.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            } else {
                holder3.llHotGame.setBackgroundResource(R.color.color_f9);
                holder3.llHotTop.setBackgroundResource(R.color.color_f9);
            }
            // The section hides when there are no feeds, and the more link shows only with three
            // or more.
            if (feeds.size() <= 0) {
                holder3.llHotGame.setVisibility(View.GONE);
            } else {
                holder3.llHotGame.setVisibility(View.VISIBLE);
            }
            if (feeds.size() <= 2) {
                holder3.textHotMore.setVisibility(View.GONE);
            } else {
                holder3.textHotMore.setVisibility(View.VISIBLE);
            }
        } else if (holder1 instanceof ViedoViewHolder) {
            ViedoViewHolder holder2 = (ViedoViewHolder) holder1;
            this.videoHolder = holder2;
            bindVideo(holder2,context);
            if (nightMode) {
                holder2.rlGameCard.setBackgroundColor(context.getResources().getColor(R.color.color_203e76));
            }
        } else {
            WordViewHolder holder4 = (WordViewHolder) holder1;
            // Only the first evaluation row, position 4, shows the section title and the more
            // link.
            if (position == 4) {
                holder4.textNameWord.setVisibility(View.VISIBLE);
                holder4.textMoreWord.setVisibility(View.VISIBLE);
            } else {
                holder4.textNameWord.setVisibility(View.GONE);
                holder4.textMoreWord.setVisibility(View.GONE);
            }
            if (nightMode) {
                holder4.textNameWord.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
                holder4.textMoreWord.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            }
            // wordMoreCallback must be set before this link is tapped.
            holder4.textMoreWord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wordMoreCallback.onWordMoreClick();
                }
            });

            EvaluateUserBean evaluateUser = new EvaluateUserBean();
            GameEvaluateBean gameEvaluate = new GameEvaluateBean();
            // position - 4 maps row 4 to the first evaluation.
            evaluateUser = evaluates.get(position - 4).getEvaluateUser();
            gameEvaluate = evaluates.get(position - 4).getGameEvaluate();
            if (nightMode) {
                holder4.llWord.setBackgroundResource(R.color.color_42);
            }
            // Default images are reset before loading so a recycled row does not keep the previous
            // author's pictures while the new ones load.
            holder4.userIconBg.setImageResource(R.drawable.nav_default_icon_bg);
            holder4.userIcon.setImageResource(R.drawable.noavatar);
            holder4.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
            GlideUtils.loadWithMode(holder4.userIcon, gameEvaluate.getUserHead(), 5, nightMode, true);
            if (nightMode) {
                holder4.userName.setTextColor(context.getResources().getColor(R.color.second_title_color));
                holder4.releaseDate.setTextColor(context.getResources().getColor(R.color.second_title_color));
                holder4.titleTextView.setTextColor(context.getResources().getColor(R.color.second_title_color));
                holder4.dv.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                holder4.dv1.setBackgroundColor(context.getResources().getColor(R.color.color_52));
                holder4.rlWords.setBackgroundResource(R.drawable.elevation_night2);
                holder4.hotTv.setTextColor(context.getResources().getColor(R.color.second_title_color));
                holder4.reviewContext.setTextColor(context.getResources().getColor(R.color.second_title_color));
            }
            // The badge field holds JSON for BadgeUrlJson, and Gson throws on malformed text;
            // without a badge, the level background, badges and name colour return to their
            // defaults.
            if (!TextUtils.isEmpty(evaluateUser.getBadge())) {
                Gson gson = new Gson();
                BadgeUrlJson badgeUrlJson = gson.fromJson(evaluateUser.getBadge(), BadgeUrlJson.class);
                bindUserBadges(holder4, badgeUrlJson);
            } else {
                holder4.userLevelBg.setImageResource(R.drawable.nav_default_level_bg);
                holder4.userBageLl.removeAllViews();
                if (nightMode) {
                    holder4.userName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                } else {
                    holder4.userName.setTextColor(context.getResources().getColor(R.color.color_4a));
                }
            }
            holder4.userName.setText(gameEvaluate.getUserName());
            holder4.releaseDate.setText(DateUtils.formatTimeAgoShort(gameEvaluate.getCreated() * 1000L));
            holder4.titleTextView.setText(gameEvaluate.getContent());
            // numberFormatter turns the user's credits into a level title.
            String level = numberFormatter.getLevelTitle(evaluateUser.getCredits());
            holder4.userLevel.setText(level);
            // Texts longer than 100 characters show the expand control.
            if (gameEvaluate.getContent().length() > 100) {
                holder4.contentNumber.setVisibility(View.VISIBLE);
            } else {
                holder4.contentNumber.setVisibility(View.GONE);
            }
            // contentExpanded is an adapter field that every bind overwrites with that
            // evaluation's isMoreOpen, and the click listener reads and flips this shared value:
            // when true a tap sets 1000 max lines, when false it sets 5.
            contentExpanded = gameEvaluate.isMoreOpen();

            holder4.contentNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentExpanded) {
                        contentExpanded = false;
                        holder4.titleTextView.setMaxLines(1000);
                        holder4.contentNumber.setText(R.string.click_pick_up);
                    } else {
                        contentExpanded = true;
                        holder4.titleTextView.setMaxLines(5);
                        holder4.contentNumber.setText(R.string.click_open);
                    }
                }
            });
            if (!TextUtils.isEmpty(gameEvaluate.getOfficialReply())) {
                holder4.hotReplayRl.setVisibility(View.VISIBLE);
                holder4.dv1.setVisibility(View.VISIBLE);
                holder4.reviewContext.setText(gameEvaluate.getOfficialReply());
            } else {
                holder4.dv1.setVisibility(View.GONE);
                holder4.hotReplayRl.setVisibility(View.GONE);
            }
            // A reply over 50 characters shows the see-more row and the reply toggle, whose open
            // state is kept per evaluation in isIsopen.
            if (!TextUtils.isEmpty(gameEvaluate.getOfficialReply()) && gameEvaluate.getOfficialReply().length() > 50) {
                holder4.replyNumber.setVisibility(View.VISIBLE);
                holder4.seeMoreLl.setVisibility(View.VISIBLE);
            } else {
                holder4.seeMoreLl.setVisibility(View.GONE);
                holder4.seeMoreL.setVisibility(View.GONE);
            }
            final GameEvaluateBean evaluate = gameEvaluate;
            holder4.replyNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (evaluate.isIsopen()) {
                        evaluate.setIsopen(false);
                        holder4.reviewContext.setMaxLines(1000);
                        holder4.replyNumber.setText(R.string.click_pick_up);
                    } else {
                        evaluate.setIsopen(true);
                        holder4.reviewContext.setMaxLines(2);
                        holder4.replyNumber.setText(R.string.click_open);
                    }
                }
            });
            // The grid is cleared before addImageGrid so a rebind does not append a second copy.
            if (!TextUtils.isEmpty(gameEvaluate.getImg())) {
                holder4.imgsLl.setVisibility(View.VISIBLE);
                holder4.imgsLl.removeAllViews();
                addImageGrid(holder4.imgsLl, gameEvaluate.getImg());
            } else {
                holder4.imgsLl.setVisibility(View.GONE);
            }
            // Points become whole stars by integer division by 20: 80 gives 4, 99 gives 4, 100
            // gives 5, and anything under 20 gives 0, leaving every star empty.
            bindStars(holder4, gameEvaluate.getPoint() / 20);
        }
    }

    /**
     * A head URL containing mp4 anywhere gets the video player with a poster loaded from the same
     * URL; anything else is shown as a still image.
     */
    private void bindVideo(ViedoViewHolder holder, Context context){
        if (gameInfo == null){
            return;
        }
        if (gameInfo.getHead().indexOf("mp4") == -1){
            holder.topR2.setVisibility(View.GONE);
            holder.imgGame.setVisibility(View.VISIBLE);
            GlideUtils.loadAvatarNoAnim(holder.imgGame, gameInfo.getHead(), 10, nightMode);
        }else {
            holder.imgGame.setVisibility(View.GONE);
            holder.topR2.setVisibility(View.VISIBLE);
            if (context == null){
                return;
            }
            holder.detailPlayer.setUp(gameInfo.getHead(), "");
            GlideUtils.loadFramed(glideManager, holder.detailPlayer.posterImageView, gameInfo.getHead(), 3);
        }


    }

    /**
     * Entry point for the card's download action: with isLaunch it first tries to start the
     * installed package; without it, or when launching fails, the download goes through
     * showDataConfirm.
     */
    public void launchOrDownloadGame(String packageName, GameCardListBean gameCardListBean,
                                     ReViewHolder holder,
                                     boolean isLaunch) {
        if (isLaunch) {
            try {
                if (holder.view1 != null) {
                    holder.view1.setVisibility(View.GONE);
                }
                // getLaunchIntentForPackage returns null for a package that is not installed or
                // has no launcher activity, and passing null to startActivity throws, which sends
                // control to the catch.
                Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(mainIntent);
            } catch (Exception e) {
                // Not installed: install a downloaded apk or download it
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // The name rule matches prepareDownloadTask and the folder literal equals
                    // DOWNLOAD_PATH, so this finds the file a previous download wrote.
                    String apkFileName = this.apkFileName;
                    if (gameCardListBean.getGameInfo().getDownloadUrl().endsWith(".apk")) {
                        apkFileName = gameCardListBean.getGameInfo().getDownloadUrl().substring(
                                gameCardListBean.getGameInfo().getDownloadUrl().lastIndexOf("/") + 1);
                    }
                    File downloadDir = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/iplaymtg/download");
                    if (!downloadDir.exists()) {
                        downloadDir.mkdir();
                    }
                    File apkFile = new File(downloadDir.getPath() + "/" + apkFileName);

                    File f = new File(apkFile.getPath());
                    if (f.exists() && f.isFile() && isValidApkFile(f.getPath())) {
                        installApk(apkFile);
                        if (holder.view1 != null) {
                            holder.view1.setVisibility(View.GONE);
                        }
                    } else {
                        showDataConfirm(context, gameCardListBean.getGameInfo().getDownloadUrl(),
                                String.valueOf(gameCardListBean.getGameInfo().getId()), holder, isLaunch);
                    }
                } else {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_read_write_limits));
                }
            }
        } else {
            showDataConfirm(context, gameCardListBean.getGameInfo().getDownloadUrl(),
                    String.valueOf(gameCardListBean.getGameInfo().getId()), holder, isLaunch);
        }
    }

    /**
     * Animates translationY from 0 to -370 px over 500 ms, so the view first jumps back to 0; the
     * update listener is attached after start.
     */
    public void slideUp(final View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, -370);
        animator.setTarget(view);
        animator.setDuration(500).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatvalue = (float) animation.getAnimatedValue();
                view.setTranslationY(floatvalue);
            }
        });
    }

    /**
     * Mirror of slideUp, moving the view 370 px down from 0.
     */
    public void slideDown(final View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 370);
        animator.setTarget(view);
        animator.setDuration(500).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatvalue = (float) animation.getAnimatedValue();
                view.setTranslationY(floatvalue);
            }
        });
    }

    /**
     * Resets all five stars, then fills the first point stars and tags them 1 to point; values
     * outside 1 to 5 leave every star empty with tag 0.
     */
    public void bindStars(WordViewHolder holder, int point) {
        resetStars(holder);
        switch (point) {
            case 5:
                holder.imageview1.setImageResource(R.drawable.start_full);
                holder.imageview2.setImageResource(R.drawable.start_full);
                holder.imageview3.setImageResource(R.drawable.start_full);
                holder.imageview4.setImageResource(R.drawable.start_full);
                holder.imageview5.setImageResource(R.drawable.start_full);
                holder.imageview1.setTag(1);
                holder.imageview2.setTag(2);
                holder.imageview3.setTag(3);
                holder.imageview4.setTag(4);
                holder.imageview5.setTag(5);
                break;
            case 4:
                holder.imageview1.setImageResource(R.drawable.start_full);
                holder.imageview2.setImageResource(R.drawable.start_full);
                holder.imageview3.setImageResource(R.drawable.start_full);
                holder.imageview4.setImageResource(R.drawable.start_full);
                holder.imageview1.setTag(1);
                holder.imageview2.setTag(2);
                holder.imageview3.setTag(3);
                holder.imageview4.setTag(4);
                break;
            case 3:
                holder.imageview1.setImageResource(R.drawable.start_full);
                holder.imageview2.setImageResource(R.drawable.start_full);
                holder.imageview3.setImageResource(R.drawable.start_full);
                holder.imageview1.setTag(1);
                holder.imageview2.setTag(2);
                holder.imageview3.setTag(3);
                break;
            case 2:
                holder.imageview1.setImageResource(R.drawable.start_full);
                holder.imageview2.setImageResource(R.drawable.start_full);
                holder.imageview1.setTag(1);
                holder.imageview2.setTag(2);
                break;
            case 1:
                holder.imageview1.setImageResource(R.drawable.start_full);
                holder.imageview1.setTag(1);
                break;
        }
    }

    /**
     * Treats a file as a package when PackageManager can parse it; a missing, partial or corrupt
     * file gives null and so false, and any exception is printed and also gives false.
     */
    public boolean isValidApkFile(String fileName) {
        boolean is = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(fileName,
                    PackageManager.GET_ACTIVITIES);
            if (info != null)
                is = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    public void resetStars(WordViewHolder holder) {
        holder.imageview1.setImageResource(R.drawable.start_empty);
        holder.imageview1.setTag(0);
        holder.imageview2.setImageResource(R.drawable.start_empty);
        holder.imageview2.setTag(0);
        holder.imageview3.setImageResource(R.drawable.start_empty);
        holder.imageview3.setTag(0);
        holder.imageview4.setImageResource(R.drawable.start_empty);
        holder.imageview4.setTag(0);
        holder.imageview5.setImageResource(R.drawable.start_empty);
        holder.imageview5.setTag(0);
    }

    /**
     * Opens the system installer for the file; FLAG_ACTIVITY_NEW_TASK is needed because context
     * may not be an Activity.
     */
    public void installApk(final File apkFile) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.N) {
            // From Android N on, the file has to be shared through the FileProvider
            Uri fileUri = FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.evvirel.iplaymtg.fileprovider",
                    apkFile);
            // The read grant lets the installer open the content URI; the authority string must
            // match the FileProvider declared for the app.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(fileUri,
                    "application/vnd.android.package-archive");
        } else {
            // Before N a plain file URI is handed to the installer.
            install.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(install);
    }

    /**
     * Only the share layout id reacts, with a toast; other views are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.article_share_number_layout) {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.this_is_share));
        }
    }

    /**
     * Receives the game's tag id, or -1 without gameInfo, when the subscribe icon is tapped.
     */
    public interface SubscribeCallback {
        void onSubscribeClick(int tagId);
    }

    @Override
    public void onActionChanged(boolean action, boolean isLiked, boolean isReply) {
    }

    /**
     * Called when the more link on the first evaluation row is tapped.
     */
    public interface WordMoreCallback {
        void onWordMoreClick();
    }

    /**
     * Called when the more link of the related-articles row is tapped.
     */
    public interface HotMoreCallback {
        void onHotMoreClick();
    }

    /**
     * Stored through setActionCallback for the host screen.
     */
    public interface ActionCallback {
        void onActionClick();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLike() {
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onResult(Object result) {
    }

    @Override
    public void showData(Object errorJson) {
    }

    @Override
    public void onCommentReceived(CommentBeanJson json) {
    }

    @Override
    public void onResorbResult(boolean resorbEnable, int needProperty, int havedProperty, int propertyId,
                               String needCond, int occupy) {
    }

    @Override
    public void onReviewSubmitted(String text, String images, String label, boolean checked, int id, int parentId,
                                  int userId, String name, int type, String extra) {
    }

    @Override
    public void onMessage(Object msg) {
    }

    @Override
    public void onLightListener(float progress) {
    }

    @Override
    public void onVoiceListener(String value) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onPlay() {
    }
}
