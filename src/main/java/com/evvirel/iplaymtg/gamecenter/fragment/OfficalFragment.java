/*
 * Shows a game's page: a paged feed list, plus a header card that lets the user subscribe to,
 * launch, install or download the game's Android package, with a circular progress view during a
 * download. onCreateView binds the views, reads the arguments and preferences into two parameter
 * maps, then sends requests through DataPresenter, whose results come back through showData to
 * append feeds or bind the card. A download runs from promptDownload to showGameSelectDialog, then
 * startDownload, then enqueueDownload, whose listener updates the header and posts state and
 * progress events on the shared EventBus. The handler in subscribeEvents reacts to those events,
 * so progress posted on the bus also drives this header when its total matches this game's size.
 */
package com.evvirel.iplaymtg.gamecenter.fragment;

import com.evvirel.iplaymtg.config.Config;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.gamecenter.adapter.TrenderAndOfficalAdapter;
import com.evvirel.iplaymtg.gamecenter.bean.AloneStart;
import com.evvirel.iplaymtg.gamecenter.bean.FeedsBean;
import com.evvirel.iplaymtg.gamecenter.bean.FeedsListBean;
import com.evvirel.iplaymtg.gamecenter.bean.FollowBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameCardListBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameEvaluaterAllListBean;
import com.evvirel.iplaymtg.gamecenter.bean.ProgressBean;
import com.evvirel.iplaymtg.gamecenter.tool.DownProgressView;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDialog;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import app.view.DataView;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.UserManager;
import app.database.LocalDataStore;
import app.presenter.DataPresenter;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's DataView, so every result enters through showData. The bound views
 * become null after onDestroyView, which is why the asynchronous callbacks check them before use.
 */
public class OfficalFragment extends BaseFragment implements DataView, DownProgressView.ProgressListener{

    private TrenderAndOfficalAdapter adapter;
    private View rootView;
    private Context context;
    private SharedPreferences prefs;
    private boolean isNight = false;
    private boolean showArticleImg = true;
    /**
     * Read from the "offical" argument, sent as "official" in gameParams and used as the adapter's
     * mode.
     */
    private int officialType = 0;
    /**
     * Feed seed from the arguments, sent with every feed request.
     */
    private int seed = 1;
    private String token;
    private int gameId;
    /**
     * Feed request parameters: the fixed seed plus the page number, which is rewritten before each
     * request.
     */
    private HashMap<String, Object> requestParams;
    /**
     * Shared parameter map for the game request and every analytics event. Keys added later, such
     * as token and download, stay in it for all later calls.
     */
    private HashMap<String, Object> gameParams;
    private DataPresenter presenter;
    private LocalDataStore dataManager;
    private String feedType = "feed";
    private GameEvaluaterAllListBean evaluaterList;
    private GameCardListBean gameCard;
    /**
     * True while a feed page request is in flight. loadNextPage sets it and only a FeedsListBean
     * reaching showData clears it, so scrolling cannot fire a second request in the meantime.
     */
    private boolean loading = false;
    /**
     * Zero-based index of the next feed page. showData passes the current value to the adapter and
     * then increments it.
     */
    private int page = 0;
    private ArrayList<FeedsBean> feedsList = new ArrayList<>();
    private boolean followed = false;
    private boolean userLoggedIn = false;
    /**
     * Replaced by the card's download URL in bindGameCard and by promptDownload. startDownload
     * downloads whatever value is here at that moment.
     */
    private String downloadUrl = Config.host("http://static.vendor.example/") + "install/client.client";
    /**
     * Set to 2 after a subscribe click and 3 after an unsubscribe click. showData uses it to pick
     * the toast when the follow/subscribe result event arrives.
     */
    private int subscribeState;
    private EventBus eventBus;
    /**
     * Last AloneStart value seen on the bus. enqueueDownload posts 1 on start, 2 on completion or
     * error, and 3 on cancel.
     */
    private int startState = 0;
    /**
     * Download progress in degrees, from 0 to 360.
     */
    private int progress;
    private String pendingTag;
    private boolean pendingFlag = false;
    private boolean downloading = false;
    private boolean completed = false;
    /**
     * Subscription flag toggled by the subscribe button and seeded from the card's user data.
     */
    private boolean subscribed = false;
    /**
     * Relative to the app-specific external files directory, not to the storage root.
     */
    public static final String DOWNLOAD_DIR = "/iplaymtg/download";
    /**
     * Default file name, kept when the download URL does not end in .apk.
     */
    private String apkName = "kk.apk";
    private DownloadTask downloadTask;
    private File downloadDir;
    private File apkFile;
    public class WorkerThread extends Thread {
        @Override
        public void run() {
            super.run();
        }
    }

    /**
     * Does nothing when there is no network. On Wi-Fi it goes straight to the confirm dialog. On
     * other networks it first shows a data-usage warning, and only its first button continues. The
     * URL is stored only once the user continues, so declining keeps the previous value.
     */
    private void promptDownload(Context context,String downloadUrl,String gameInfoId){
        if(NetworkUtils.isNetworkConnected(context)){
            if(NetworkUtils.isWifiConnected(context)){
                this.downloadUrl = downloadUrl;
                showGameSelectDialog();
            }else{
                final YDialog dialog = new YDialog(context,getResources().getString(R.string.down_install_package_will_consumption_flow),"",getResources().getString(R.string.submit),getResources().getString(R.string.cancel),0,3);
                dialog.show();
                dialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onFirstButtonClick() {
                        dialog.dismiss();
                        OfficalFragment.this.downloadUrl = downloadUrl;
                        showGameSelectDialog();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        // Declining hides the progress view so the header shows its buttons again.
                        if(view1!=null){
                            view1.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        if(view1!=null){
                            view1.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Runs on the thread started by the dialog's confirm button. It first rebuilds the task and
     * paths from downloadUrl, because apkFile is only set by that step. A parseable APK already on
     * disk is installed instead of being downloaded again. Any exception is only printed.
     */
    private void startDownload() {
        try {
            prepareDownloadTask(downloadUrl);
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                if(apkFile.exists()&&apkFile.isFile()&&isApkValid(apkFile.getPath())){
                    installApk(apkFile);
                    if(view1!=null){
                        view1.setVisibility(View.GONE);
                    }
                }else{
                    enqueueDownload();
                }
            } else {//SD卡不存在
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_read_write_limits));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Bind(R.id.list_item_srl)
    public RecyclerView listSrlv;

    @Bind(R.id.image_icon_gam)
    public ImageView imageIconGam;

    @Bind(R.id.send_post_tv2)
    public TextView sendPostTv2;

    @Bind(R.id.image_iv_download)
    public ImageView imageIvDownload;

    @Bind(R.id.image_iv_download2)
    public ImageView imageIvDownload2;

    /**
     * Circular download progress view, shown while a download runs and hidden whenever the
     * download/open button is shown again.
     */
    @Bind(R.id.view1)
    public DownProgressView view1;

    @Bind(R.id.send_layout2)
    public RelativeLayout sendLayout2;

    @Bind(R.id.text_game)
    public TextView textGame;

    @Bind(R.id.rl_imageandfollow)
    public RelativeLayout rlImageandfollow;

    @Bind(R.id.text_game_follow)
    public TextView textGameFollow;

    @Bind(R.id.text_game_down)
    public TextView textGameDown;

    @Bind(R.id.rl_down_game)
    public RelativeLayout rlDownGame;

    @Bind(R.id.rl_game_back)
    public RelativeLayout rlGameBack;

    /**
     * The order matters. Views must be bound before initData touches listSrlv, and initData must
     * fill the context, flags, maps and presenter before the adapter, theme and requests use them.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_off_game, null);
        ButterKnife.bind(this,rootView);
        initData();
        initRecyclerView();
        applyNightTheme();
        loadNextPage();
        sendGameStats();
        subscribeEvents();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so callbacks that outlive the view see null views from
        // here on.
        ButterKnife.unbind(this);
    }

    /**
     * Sends gameParams under the "game" key through the presenter. Any reply comes back through
     * showData.
     */
    private void sendGameStats(){
        presenter.sendDeltaMapEvent("game",gameParams);
    }

    /**
     * The loading guard keeps a single page request in flight. The page number put into
     * requestParams is the same index showData hands to the adapter when the reply arrives.
     */
    private void loadNextPage(){
        if(!loading){
            requestParams.put("page",page);
            loading = true;
            presenter.sendGammaMapEvent(feedType,requestParams);
        }
    }

    /**
     * Requires an arguments bundle; int keys that are absent read as 0. It runs after binding
     * because it disables nested scrolling on the list. The token is put into gameParams only when
     * one is stored and is removed otherwise.
     */
    private void initData(){
        context = getActivity();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight",false);
        showArticleImg = prefs.getBoolean("ShowArticleImg",true);
        requestParams = new HashMap<>();
        gameParams = new HashMap<>();
        Bundle bundle = getArguments();
        officialType = bundle.getInt("offical");
        seed = bundle.getInt("seed");
        gameId = bundle.getInt("id");
        requestParams.put("seed",seed);
        gameParams.put("official",officialType);
        gameParams.put("gameId",gameId);
        // The game id is sent under both "gameId" and "id".
        gameParams.put("id",gameId);
        gameParams.put("system","android");
        presenter = new DataPresenter(this,context);
        listSrlv.setNestedScrollingEnabled(false);
        page = 0;
        token = prefs.getString("Token", "");
        userLoggedIn = prefs.getBoolean("user_login_state", false);
        dataManager = LocalDataStore.getInstance();
        dataManager.openDatabase();
        if(!TextUtils.isEmpty(token)){
            gameParams.put("token",token);
        }else{
            gameParams.remove("token");
        }
    }

    private void reportMarkEvent(String clickName) {
        presenter.sendMarkMapEvent(clickName,gameParams);
    }

    /**
     * Stores the status (1 on start, 2 on completion, from enqueueDownload) in gameParams before
     * sending, so the "download" key remains in the map for every later event.
     */
    private void trackDownload(int downloadStatus){
        gameParams.put("download",downloadStatus);
        presenter.sendPageMapEvent("game", gameParams);
    }

    /**
     * Uses the URL's last path segment as the file name when the URL ends in .apk; for example, a
     * URL ending in /files/game.apk gives game.apk. With no slash, the whole string becomes the
     * name. Otherwise apkName keeps its current value. Progress callbacks are throttled to one
     * every 16 ms, and passIfAlreadyCompleted(false) makes the task download again instead of
     * skipping a finished file.
     */
    private void prepareDownloadTask(String path) {
        if(path.endsWith(".apk")){
            apkName = path.substring(path.lastIndexOf("/")+1);
        }
        initStoragePath();
        DownloadTask.Builder builder = new DownloadTask.Builder(path,downloadDir);
        downloadTask = builder.setFilename(apkName)
                .setMinIntervalMillisCallbackProcess(16)
                .setPassIfAlreadyCompleted(false)
                .build();
        StatusUtil.Status status = StatusUtil.getStatus(downloadTask);
        if (status == StatusUtil.Status.RUNNING || status == StatusUtil.Status.IDLE) {
        } else if (status == StatusUtil.Status.COMPLETED) {
        }
    }

    /**
     * getExternalFilesDir(null) is the app's own external directory, and mkdirs creates any
     * missing parents. apkFile is built from the current apkName, so prepareDownloadTask must set
     * the name first.
     */
    private void initStoragePath() {
        downloadDir = new File(context.getExternalFilesDir(null).getAbsolutePath()+DOWNLOAD_DIR);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        apkFile = new File(downloadDir.getPath()+"/"+apkName);
    }

    private void initRecyclerView(){
        adapter = new TrenderAndOfficalAdapter(context,isNight,feedsList);
        adapter.setCompressThumb(showArticleImg);
        adapter.setMode(officialType);
        // A single-column vertical staggered grid, so the span arrays below hold exactly one
        // entry.
        listSrlv.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        listSrlv.setAdapter(adapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                layoutManager.findLastVisibleItemPositions(null);
                int[] lastPositions = new int[layoutManager.getSpanCount()];
                layoutManager. findLastVisibleItemPositions(lastPositions);
                int lastPosition = findMaxValue(lastPositions);
                // Loads more only when the last item is visible and that item's index is at least
                // 22. With 23 items and index 22 visible, a load fires; with 22 items it never
                // does.
                if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1 &&
                        lastPosition>=22) {
                    loadNextPage();
                }
            }
        });
    }

    /**
     * Only the night colors are applied here; the day colors come from the layout.
     */
    private void applyNightTheme(){
        if(isNight){
            sendLayout2.setBackgroundResource(R.drawable.relative_shape_corners_night);
            rlGameBack.setBackgroundColor(context.getResources().getColor(R.color.color_42));
            textGame.setTextColor(context.getResources().getColor(R.color.color_ff));
        }
    }

    /**
     * Called from showData for each card result; a null card is ignored. The card's Android status
     * text is compared with the localized download string to choose between the download button
     * and the follow area. It then records the download URL and size. The button becomes an open
     * icon when the package has a launcher activity or a valid APK is already downloaded. It
     * becomes an update icon when a newer version than the stored one is available. Exceptions
     * propagate to showData.
     */
    private void bindGameCard(GameCardListBean gameCard) throws Exception {
        if(gameCard==null){
            return;
        }
        GlideUtils.loadImage(imageIconGam, gameCard.getGame().getIcon(), 10, isNight);
        // A nonzero size is what lets the ProgressBean handler in subscribeEvents start reacting.
        totalSize = gameCard.getGameInfo().getSize();
        sendPostTv2.setText(gameCard.getGame().getName());
        if(gameCard.getGame().getStatusAndroid().equals(context.getString(R.string.download))){
            imageIvDownload.setImageResource(R.drawable.game_down_white);
            rlImageandfollow.setVisibility(View.GONE);
            imageIvDownload.setVisibility(View.VISIBLE);
            textGameDown.setVisibility(View.VISIBLE);
        }else{
            rlImageandfollow.setVisibility(View.VISIBLE);
            imageIvDownload.setVisibility(View.GONE);
            textGameDown.setVisibility(View.GONE);
        }
        // Subscription state is read only when the card carries user data; otherwise subscribed
        // keeps its earlier value.
        if(gameCard.isHasuser()){
            subscribed = gameCard.getGameUser().getSubscribeAndroid() != 0;
            if(gameCard.getGameUser().getSubscribeAndroid() != 0){
                imageIvDownload2.setImageResource(R.drawable.game_follow_white);
                sendLayout2.setVisibility(View.GONE);
            }else{
                imageIvDownload2.setImageResource(R.drawable.game_unfollow_white);
            }
        }
        textGameFollow.setText(gameCard.getGame().getStatusAndroid());
        // A logged-out user is sent to login with flag 1 and nothing is toggled. Otherwise the
        // click reports the change, flips subscribed and sets subscribeState so that showData can
        // choose the toast later.
        imageIvDownload2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!userLoggedIn){
                    UserManager.getInstance().openLoginWithFlag(context, 1);
                    return;
                }
                if(subscribed){
                    reportMarkEvent("unsubscribe");
                    subscribeState = 3;
                    subscribed = false;
                    imageIvDownload2.setImageResource(R.drawable.game_unfollow_white);
                }else{
                    reportMarkEvent("subscribe");
                    subscribeState = 2;
                    subscribed = true;
                    imageIvDownload2.setImageResource(R.drawable.game_follow_white);
                    sendLayout2.setVisibility(View.GONE);
                }
            }
        });
        this.downloadUrl = gameCard.getGameInfo().getDownloadUrl();
        ArrayList<String> list = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Lists every launcher activity on the device. A match on the card's package name means
        // the game is installed.
        List<ResolveInfo> reList = context.getPackageManager().queryIntentActivities(
                intent, 0);
        for(int i=0;i<reList.size();i++){
            ActivityInfo activityInfo = reList.get(i).activityInfo;
            String pak = activityInfo.packageName;
            String cls = activityInfo.name;
            CharSequence lab = activityInfo.loadLabel(context.getPackageManager());
            if(pak.equals(gameCard.getGame().getPackageName())){
                if(isNight){
                    imageIvDownload.setImageResource(R.drawable.game_open_night);
                }else{
                    imageIvDownload.setImageResource(R.drawable.game_open);
                }
                sendLayout2.setVisibility(View.GONE);
            }
        }
        eventBus = EventBus.getInstance();
        // Keeps startState in step with the AloneStart events that the download listener posts.
        subscribeEvent(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if(o instanceof AloneStart){
                    AloneStart aloneStart = (AloneStart)o;
                    startState = aloneStart.getStart();
                }
            }
        });
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String apkName = this.apkName;
            if(gameCard.getGameInfo().getDownloadUrl().endsWith(".apk")){
                apkName = gameCard.getGameInfo().getDownloadUrl().substring(gameCard.getGameInfo().getDownloadUrl().lastIndexOf("/")+1);
            }
            File downloadDir = new File(context.getExternalFilesDir(null).getAbsolutePath()+DOWNLOAD_DIR);
            if (!downloadDir.exists()) {
                downloadDir.mkdir();
            }
            File apkFile = new File(downloadDir.getPath()+"/"+apkName);
            // A parseable APK already in the download folder also counts as ready, so the button
            // shows the open icon and the progress view hides.
            if(apkFile.exists()&&apkFile.isFile()&&isApkValid(apkFile.getPath())){
                if(view1!=null){
                    view1.setVisibility(View.GONE);
                }
                if(isNight){
                    imageIvDownload.setImageResource(R.drawable.game_open_night);
                }else{
                    imageIvDownload.setImageResource(R.drawable.game_open);
                }
                sendLayout2.setVisibility(View.GONE);
            }
        } else {//SD卡不存在
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_read_write_limits));
        }
        // The "look" preferences hold a version number per game ename, with -1 when none is
        // stored. For example, a stored 3, a card iVersion of 5 and download status give the
        // update icon. A stored -1 or an iVersion of 0 leaves the icon unchanged.
        SharedPreferences preferences = context.getSharedPreferences("look", Context.MODE_PRIVATE);
        int doubleVersion = preferences.getInt(gameCard.getGame().getEname(), -1);
        if(gameCard.getGameInfo().getiVersion()!=0&&
                doubleVersion< gameCard.getGameInfo().getiVersion()&&
                gameCard.getGameInfo().getVersion()!=null &&
                gameCard.getGame().getStatusAndroid().equals(context.getString(R.string.download))){
            if(doubleVersion == -1){
            }else {
                if(gameCard.getGameInfo().getiVersion()!=0&&
                        doubleVersion< gameCard.getGameInfo().getiVersion()&&
                        gameCard.getGame().getStatusAndroid().equals(context.getString(R.string.download))){
                    if(doubleVersion == -1){
                    }else {
                        if (isNight) {
                            imageIvDownload.setImageResource(R.drawable.game_update_night);
                        } else {
                            imageIvDownload.setImageResource(R.drawable.game_update_day);
                        }
                        textGameDown.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The listener uses the card passed to this call, not the field.
        imageIvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gameCard==null){
                    return;
                }
                launchOrDownloadGame(gameCard.getGame().getPackageName(),gameCard);
            }
        });
    }

    /**
     * Tries to start the installed game. Any exception while getting or starting its launch intent
     * falls into the catch. There, a valid downloaded APK is installed; otherwise the download
     * prompt is shown.
     */
    public void launchOrDownloadGame(String packageName, GameCardListBean gameCard){
        try {
            if(view1!=null){
                view1.setVisibility(View.GONE);
            }
            PackageManager packageManager = context.getPackageManager();
            Intent it = packageManager.getLaunchIntentForPackage(packageName);
            startActivity(it);
        }catch (Exception e){
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String apkName = this.apkName;
                if(gameCard.getGameInfo().getDownloadUrl().endsWith(".apk")){
                    apkName = gameCard.getGameInfo().getDownloadUrl().substring(gameCard.getGameInfo().getDownloadUrl().lastIndexOf("/")+1);
                }
                File downloadDir = new File(context.getExternalFilesDir(null).getAbsolutePath()+DOWNLOAD_DIR);
                if (!downloadDir.exists()) {
                    downloadDir.mkdir();
                }
                File apkFile = new File(downloadDir.getPath()+"/"+apkName);
                if(apkFile.exists()&&apkFile.isFile()&&isApkValid(apkFile.getPath())){
                    installApk(apkFile);
                    if(view1!=null){
                        view1.setVisibility(View.GONE);
                    }
                }else{
                    // pendingTag is set to the game name followed by the localized download word.
                    pendingTag = gameCard.getGame().getName()+getString(R.string.download);
                    promptDownload(context,gameCard.getGameInfo().getDownloadUrl(),String.valueOf(gameCard.getGameInfo().getId()));
                }
            } else {//SD卡不存在
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_read_write_limits));
            }
        }
    }

    /**
     * Single entry point for presenter results, dispatched by type. A feed page is appended and
     * loading is cleared so scrolling can request the next page. A card is bound and its follow
     * flag stored; an exception while binding is printed and leaves the rest of the card unbound.
     * A follow/subscribe HandleEvent shows a toast chosen by subscribeState: 2 gives success, 3
     * gives cancel, and any other value shows nothing.
     */
    @Override
    public void showData(@NonNull Object data) {
        if(data instanceof FeedsListBean){
            // Post-increment: the first page is passed with 0, and page becomes 1.
            adapter.loadFeeds(((FeedsListBean)data).getFeeds(),page++);
            loading = false;
        }
        if(data instanceof GameCardListBean){
            try {
                gameCard = (GameCardListBean) data;
                bindGameCard(gameCard);
                if(gameCard.isHasuser()){
                    followed = gameCard.getGameUser().getFollow()==0?false:true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        HandleEvent handleEvent = data instanceof HandleEvent ? (HandleEvent)data : null;
        if (data instanceof HandleEvent && handleEvent.getEventType() == HandleEvent.EventType.GAEMW_FOLLOW_AND_SUB) {
            if(subscribeState==2){
                ToastUtils.showToastMessage(context,getString(R.string.appointment_success));
            }else if(subscribeState==3) {
                ToastUtils.showToastMessage(context, getString(R.string.cancel_success));
            }
        }
    }

    /**
     * Returns the largest entry of a non-empty array; for example, {4, 9, 7} gives 9. With one
     * span it returns the single entry.
     */
    private int findMaxValue(int[] array) {
        int maxValue = array[0];
        for (int value : array) {
            if (value> maxValue) {
                maxValue = value;
            }
        }
        return maxValue;
    }

    /**
     * The remaining DataView callbacks have no effect in this fragment.
     */
    @Override
    public void showResult(Object data) {

    }

    public void hideLoading() {

    }

    public void showEmpty() {

    }

    public void showLoading() {

    }

    /**
     * Starts the prepared task asynchronously, so downloadTask must already have been built by
     * prepareDownloadTask. The listener mirrors each state on this header and on the bus:
     * AloneStart 1 on start, 2 on completion or error, 3 on cancel, plus ProgressBean events, so
     * other bus listeners can follow the same download.
     */
    private void enqueueDownload() {
        downloadTask.enqueue(new DownloadListener1() {
            @Override
            public void connected(@androidx.annotation.NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

            }
            @Override
            public void taskEnd(@androidx.annotation.NonNull DownloadTask task, @androidx.annotation.NonNull EndCause cause, @Nullable Exception realCause, @androidx.annotation.NonNull Listener1Assist.Listener1Model model) {
                // Completion reports status 2, hides the progress view and turns the button into
                // the open icon.
                if(cause == EndCause.COMPLETED) {
                    trackDownload(2);
                    EventBus.getInstance().post(new AloneStart(2));
                    downloading = false;
                    if(view1!=null){
                        view1.setVisibility(View.GONE);
                    }
                    if(imageIvDownload != null){
                        imageIvDownload.setVisibility(View.VISIBLE);
                    }
                    // These 2, 2 values are what the ProgressBean handler in subscribeEvents
                    // matches with its getTotal()==2 check to switch the header to open.
                    EventBus.getInstance().post(new ProgressBean(2,2));
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.download_complete));
                    if(view1!=null){
                        view1.setVisibility(View.GONE);
                    }
                    if(imageIvDownload != null){
                        imageIvDownload.setVisibility(View.VISIBLE);
                        completed = true;
                        if(isNight){
                            imageIvDownload.setImageResource(R.drawable.game_open_night);
                        }else {
                            imageIvDownload.setImageResource(R.drawable.game_open);
                        }
                    }
                }else if(cause == EndCause.CANCELED){
                    // Cancel posts AloneStart 3, which makes the subscribeEvents handler pause the
                    // progress view rather than hide it.
                    downloading = true;
                    AloneStart aloneStart = new AloneStart(3);
                    aloneStart.setStart(3);
                    EventBus.getInstance().post(aloneStart);
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.download_stop));
                }else if(cause == EndCause.ERROR){
                    downloading = false;
                    if(view1!=null){
                        view1.setVisibility(View.GONE);
                    }
                    if(imageIvDownload != null){
                        imageIvDownload.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.download_failed));
                    EventBus.getInstance().post(new AloneStart(2));
                }else if(cause == EndCause.FILE_BUSY){
                }else if(cause == EndCause.SAME_TASK_BUSY){
                    // An identical task is already running, so the progress view stays up.
                    if(view1!=null){
                        view1.setVisibility(View.VISIBLE);
                    }
                    if(imageIvDownload != null){
                        imageIvDownload.setVisibility(View.GONE);
                    }
                }else if(cause == EndCause.PRE_ALLOCATE_FAILED){
                }
            }

            @Override
            public void progress(@androidx.annotation.NonNull DownloadTask task, long currentOffset, long totalLength) {
                // Example: 5,000,000 of 20,000,000 bytes gives 360 × 5,000,000 / 20,000,000 = 90.
                // Multiplying in long before dividing keeps the fraction from truncating to 0.
                long downloaded = currentOffset;
                // progress is expressed in degrees (0..360) for the circular progress view
                long progreess = 360 * downloaded / totalLength;
                progress =  (int)progreess;
                if(view1!=null){
                    view1.setmProgress(progress);
                }
                // The event carries the total length so that receivers can match it against their
                // own game's size.
                ProgressBean progressBean = new ProgressBean(totalLength, downloaded * 360 / totalLength);
                EventBus.getInstance().post(progressBean);
            }

            @Override
            public void retry(@androidx.annotation.NonNull DownloadTask task, @androidx.annotation.NonNull ResumeFailedCause cause) {

            }

            // Reports status 1 and swaps the button for the progress view.
            @Override
            public void taskStart(@androidx.annotation.NonNull DownloadTask task, @androidx.annotation.NonNull Listener1Assist.Listener1Model info) {
                trackDownload(1);
                EventBus.getInstance().post(new AloneStart(1));
                downloading = true;
                if(view1!=null){
                    view1.setVisibility(View.VISIBLE);
                }
                if(imageIvDownload != null){
                    imageIvDownload.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Confirm runs startDownload on a new thread and closes the dialog. Cancel hides the progress
     * view. Dismissing the dialog by back or by an outside touch starts nothing.
     */
    private void showGameSelectDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View convertView = View.inflate(context,R.layout.dialog_game_select,null);
        builder.setView(convertView);
        // 设置对话框是否可以取消
        builder.setCancelable(true);

        RelativeLayout relativeLayout = convertView.findViewById(R.id.rl_back);
        TextView textTitle = convertView.findViewById(R.id.text_title);
        TextView textConfrim = convertView.findViewById(R.id.text_confrim);
        TextView textCancel = convertView.findViewById(R.id.text_cancel);

        // Night mode keeps the layout's own colors, while day mode sets a light background and
        // dark text.
        if(isNight){
        }else {
            relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ff));
            textTitle.setTextColor(context.getResources().getColor(R.color.color_4a));
            textConfrim.setTextColor(context.getResources().getColor(R.color.color_4a));
            textCancel.setTextColor(context.getResources().getColor(R.color.color_4a));
        }
        textTitle.setText(R.string.about_app_download);

        final AlertDialog alertDialog = builder.create();
        textConfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        startDownload();
                    }
                }).start();
                alertDialog.dismiss();
            }
        });
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(view1!=null){
                    view1.setVisibility(View.GONE);
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * A file counts as valid when the package manager can parse it as an archive. An unparsable
     * file gives null, and any exception gives false.
     */
    public boolean isApkValid(String path) {
        boolean isValid = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(path,
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                isValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }


    public void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.evvirel.iplaymtg.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * FollowBean types 0 and 1 are ignored. Type 2 shows the followed icon and hides the subscribe
     * layout; any other type shows the unfollowed icon and shows the layout. ProgressBean drives
     * the progress view. AloneStart 3 pauses it and 4 resumes it.
     */
    private void subscribeEvents() {
        eventBus = EventBus.getInstance();
        subscribeEvent(Object.class, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if(o instanceof FollowBean){
                    FollowBean followBean = (FollowBean) o;
                    if(followBean.getType()!=0&&followBean.getType()!=1) {
                        if (followBean.getType() == 2) {
                            imageIvDownload2.setImageResource(R.drawable.game_follow_white);
                            sendLayout2.setVisibility(View.GONE);
                        } else {
                            imageIvDownload2.setImageResource(R.drawable.game_unfollow_white);
                            sendLayout2.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (o instanceof ProgressBean) {
                    ProgressBean progressBean = (ProgressBean) o;
                    // Until a card has been bound, totalSize is 0 and every progress event is
                    // dropped.
                    if(totalSize==0){
                        return;
                    }
                    if(progressBean.getTotal()==2){
                        if(view1!=null) {
                            view1.setVisibility(View.GONE);
                        }
                        if(view1!=null){
                            imageIvDownload.setVisibility(View.VISIBLE);
                            textGameDown.setVisibility(View.GONE);
                            if(isNight){
                                imageIvDownload.setImageResource(R.drawable.game_open_night);
                            }else {
                                imageIvDownload.setImageResource(R.drawable.game_open);
                            }
                        }
                        return;
                    }
                    // Only events whose total is within 10,485,760 of totalSize are shown, so
                    // downloads of other games do not move this view. A total of 52,000,000
                    // against a size of 50,000,000 differs by 2,000,000 and is shown.
                    if(Math.abs(progressBean.getTotal() -totalSize)<1024*1024*10) {
                        int progress = (int) progressBean.getProgress();
                        if (view1 != null) {
                            view1.setVisibility(View.VISIBLE);
                            view1.setmProgress(progress);
                        }
                        if (imageIvDownload != null) {
                            textGameDown.setVisibility(View.GONE);
                            imageIvDownload.setVisibility(View.GONE);
                        }
                    }
                }
                if (o instanceof AloneStart) {
                    AloneStart evaluateDelete = (AloneStart) o;
                    if (evaluateDelete.getStart() == 3) {
                        if(view1!=null){
                            view1.pause();
                        }
                    }
                    if (evaluateDelete.getStart() == 4) {
                        if(view1!=null){
                            view1.resume();
                        }
                    }
                }
            }
        });
    }

    /**事件通信*/
    public void subscribeEvent(Class obj, Consumer observer) {
        // eventBus must be assigned before this call, as both callers do. The wrapper prints any
        // exception from the observer instead of letting it reach the stream, so the subscription
        // stays alive for later events, and stream errors are swallowed. The disposable is
        // registered with the bus under this fragment.
        Disposable disposable = eventBus.subscribe4(obj, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                try {
                    observer.accept(o);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });
        eventBus.addDisposable(this, disposable);
    }
    /**
     * Game size from the last bound card; zero means no card has been bound yet.
     */
    private long totalSize = 0;
}
