/*
 * Schedules game APK downloads, limits how many run at once, and relays their events to a UI
 * callback on the main thread. Each game is keyed by DownloadPathUtils.getKey and has a cached
 * DownloadInfo in downloadInfos. enqueueDownload puts a key in waitingKeys, and a scheduler thread
 * waiting on this object's monitor moves it to runningKeys and runs a MultiSegmentDownloadTask on
 * the executor. Task events reach TaskListener, which updates state, posts through mainHandler
 * back to handleMessage, and wakes the scheduler. Pending games are persisted through
 * GameInfoStore and resubmitted at startup, and a friend proxy, when set, may take a download
 * instead of the local queue.
 */
package app.download2;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.cg.center.sdk.gamemanager.NCGGameInfo;
import com.netease.cg.filedownload.model.DownloadInfo;
import com.netease.cg.filedownload.model.GameDownLoadState;
import com.netease.cg.filedownload.net.NCGNetFriendProxy;

import app.download2.callback.NetworkStateListener;
import h.n.a.b.download.DownloadHandler;
import h.n.a.b.download.DownloadListener;
import h.n.a.b.download.MultiSegmentDownloadTask;
import h.n.a.b.gamedata.GameInfoStore;
import download.notification.NotificationDispatcher;
import app.util4.Logger;
import ncg.sdk.core.GameCenterConfig;
import ncg.sdk.core.SdkInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DownloadManager implements Handler.Callback, NetworkStateListener {

    /**
     * Returns the one instance, which the holder class builds on first use; building it also
     * starts the scheduler and restores saved games.
     */
    public static DownloadManager getInstance() {
        return SingletonHolder.get();
    }

    private NotificationDispatcher getRecordStore() {
        return NotificationDispatcher.getInstance();
    }

    /**
     * Loads the saved pending games on the executor and hands them to submitGameList; the loaded
     * map becomes gameInfos, the set applyGameInfoChange later edits and persists.
     */
    private void restoreGameInfos() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                gameInfos = GameInfoStore.getInstance().load();
                submitGameList(GameCenterConfig.getApplication(), gameInfos);
            }
        });
    }

    private DownloadInfo getDownloadInfo(NCGGameInfo gameInfo) {
        String key = DownloadPathUtils.getKey(gameInfo);
        return getOrCreateDownloadInfo(key, gameInfo);
    }

    /**
     * Returns the cached DownloadInfo for the key, creating it with a new TaskListener on first
     * use. When DownloadInfo.create returns null nothing is cached, so null comes back and a later
     * call tries again.
     */
    private DownloadInfo getOrCreateDownloadInfo(String key, NCGGameInfo gameInfo) {
        if (!downloadInfos.containsKey(key)) {
            DownloadInfo downloadInfo = DownloadInfo.create(gameInfo, new TaskListener());
            if (downloadInfo == null) {
                Logger.debug( "game info is invalidate");
                return null;
            }
            downloadInfos.put(key, downloadInfo);
        }
        return downloadInfos.get(key);
    }

    /**
     * 单个游戏下载成功时调用，用于上报
     */
    private void reportToFriendProxy(boolean report, DownloadInfo info) {
        if (report && info != null && friendProxy != null) {
            // The proxy (DownloadHandler) has no completion hook; its cancel would delete the
            // finished APK, so the completion is only logged.
            Logger.debug("download complete: " + info.getKey());
        }
    }

    /**
     * Asks the friend proxy about the game only when report is set and both game and proxy exist;
     * onError is the caller.
     */
    private synchronized void reportGameInfo(NCGGameInfo gameInfo, boolean report) {
        if (report && gameInfo != null && friendProxy != null) {
            friendProxy.canDownload(gameInfo);
        }
    }

    /**
     * A key is alive while it waits in the queue or has a running task; this check keeps a key
     * from being queued or started twice.
     */
    private boolean isAlive(String key) {
        return waitingKeys.contains(key) || runningKeys.contains(key);
    }

    /**
     * Adds or removes one game in gameInfos and persists the whole map. A call that changes
     * nothing (adding a key already there, removing one that is not) returns before writing, while
     * an action matching neither case still writes.
     */
    private synchronized void applyGameInfoChange(int action, DownloadInfo info) {
        if (info == null || info.getGameInfo() == null || info.getKey() == null) {
            return;
        }
        if (gameInfos == null) {
            gameInfos = new HashMap<>();
        }
        switch (action) {
            case ACTION_ADD:
                if (gameInfos.containsKey(info.getKey())) {
                    return;
                }
                gameInfos.put(info.getKey(), info.getGameInfo());
                break;
            case ACTION_REMOVE:
                if (!gameInfos.containsKey(info.getKey())) {
                    return;
                }
                gameInfos.remove(info.getKey());
                break;
        }
        // The map is copied under the lock so the background write sees this state and not edits
        // made while it runs.
        final HashMap<String, NCGGameInfo> snapshot = new HashMap<>(gameInfos);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                GameInfoStore.getInstance().update(snapshot);
            }
        });
    }

    public void setUiCallback(DownloadCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    public void setFriendProxy(NCGNetFriendProxy friendProxy) {
        this.friendProxy = friendProxy;
    }

    /**
     * Creates and caches the game's DownloadInfo without queuing it.
     */
    public void registerGame(NCGGameInfo gameInfo) {
        getDownloadInfo(gameInfo);
    }

    public synchronized void queueGame(NCGGameInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }
        String key = DownloadPathUtils.getKey(gameInfo);
        getOrCreateDownloadInfo(key, gameInfo);
        enqueueDownload(key);
    }

    /**
     * Unknown or already alive keys are ignored. Otherwise the download is marked pending through
     * its listener, which also persists it, before the key is queued and the scheduler woken.
     */
    public synchronized void enqueueDownload(String key) {
        if (isAlive(key)) {
            return;
        }
        DownloadInfo downloadInfo = downloadInfos.get(key);
        if (downloadInfo == null) {
            return;
        }
        downloadInfo.getListener().onPaused(downloadInfo);
        waitingKeys.offer(key);
        notifyScheduler();
    }

    /**
     * The friend proxy gets the download first; only when no proxy is set, the game is null, or
     * enqueue returns false does the game go to the local queue. Example: with no proxy set, ret
     * stays false and queueGame runs.
     */
    public synchronized void startDownload(Application context, NCGGameInfo gameInfo) {
        boolean ret = false;
        if (friendProxy != null && gameInfo != null) {
            DownloadInfo downloadInfo = getDownloadInfo(gameInfo);
            ret = friendProxy.enqueue(context, downloadInfo);
        }
        if (!ret) {
            queueGame(gameInfo);
        }
    }

    /**
     * Disconnects are ignored. On a connected change, a network type of 0 resumes every unfinished
     * download and any other type pauses all active ones.
     */
    @Override
    public void onStateChanged(int networkType, boolean isConnected) {
        if (!isConnected) {
            return;
        }
        if (networkType == 0) {
            resumeUnfinishedDownloads();
        } else {
            pauseActiveDownloads();
        }
    }

    /**
     * Runs on the main looper through DownloadHandler. The DownloadInfo, message and progress come
     * from the message bundle, and without a DownloadInfo nothing happens. The notification
     * dispatcher is updated before the UI callback check, so notifications follow downloads even
     * with no UI attached.
     */
    @Override
    public boolean handleMessage(Message msg) {
        DownloadInfo downloadInfo = null;
        String message = "";
        float progress = 0;
        Bundle bundle = msg.getData();
        if (bundle != null) {
            downloadInfo = (DownloadInfo) bundle.getSerializable("downloadInfo");
            message = bundle.getString("message");
            progress = bundle.getFloat("progress");
        }

        if (downloadInfo == null) {
            return true;
        }

        getRecordStore().onDownloadUpdated(downloadInfo);
        if (uiCallback == null){
            return true;
        }

        // msg.what picks the UI callback and other codes are dropped. Start reports the progress
        // stored on the info, while progress reports the value carried in the bundle.
        switch (msg.what) {
            case 994: {
                uiCallback.onStart(downloadInfo.getGameInfo(), downloadInfo.getProgress());
                break;
            }
            case 995: {
                uiCallback.onProgress(downloadInfo.getGameInfo(), progress);
                break;
            }
            case 992: {
                uiCallback.onPending(downloadInfo.getGameInfo());
                break;
            }
            case 998: {
                uiCallback.onFinish(downloadInfo.getGameInfo());
                break;
            }
            case 997: {
                uiCallback.onFailure(downloadInfo.getGameInfo(), message);
                break;
            }
        }
        return true;
    }

    /**
     * Hands every non-null game in the map to the friend proxy in one enqueueAll call. Without a
     * proxy it does nothing; the startup restore also goes through here and likewise does nothing
     * then.
     */
    public synchronized void submitGameList(Application context, Map<String, NCGGameInfo> gameInofList) {
        if (friendProxy == null || gameInofList == null || gameInofList.entrySet() == null) {
            return;
        }
        Iterator iterable = gameInofList.entrySet().iterator();
        List<DownloadInfo> list = new ArrayList<>();
        while (iterable.hasNext()) {
            Map.Entry entry = (Map.Entry) iterable.next();
            NCGGameInfo gameInfo = (NCGGameInfo) entry.getValue();
            if (gameInfo == null) {
                continue;
            }

            DownloadInfo downloadInfo = getDownloadInfo(gameInfo);
            list.add(downloadInfo);
        }
        friendProxy.enqueueAll(context, list);
    }

    /**
     * Maps the game to its key and pauses it; a null game is ignored.
     */
    public synchronized void pauseGame(NCGGameInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }
        String key = DownloadPathUtils.getKey(gameInfo);
        pauseDownload(key);
    }

    // 调度线程在 DownloadManager 锁上等待
    private void notifyScheduler() {
        synchronized (this) {
            // Wakes the scheduler so it re-checks the queue after a key is queued or a running
            // slot frees.
            notifyAll();
        }
    }

    /**
     * Pauses, through the listener's onFailed, each download that is waiting or running; idle or
     * finished ones are left alone.
     */
    private void pauseActiveDownloads() {
        for (Map.Entry<String, DownloadInfo> entry : downloadInfos.entrySet()) {
            DownloadInfo info = entry.getValue();
            if (info == null) {
                continue;
            }
            if (isAlive(info.getKey())) {
                info.getListener().onFailed(info);
            }
        }
    }

    /**
     * Re-queues every known download not yet DOWNLOADED; enqueueDownload skips keys that are
     * already alive.
     */
    private void resumeUnfinishedDownloads() {
        for (Map.Entry<String, DownloadInfo> entry : downloadInfos.entrySet()) {
            DownloadInfo info = entry.getValue();
            if (info == null) {
                continue;
            }
            if (info.getDownLoadState() == GameDownLoadState.DOWNLOADED) {
                continue;
            }
            enqueueDownload(entry.getKey());
        }
    }

    /**
     * Starts the scheduler thread at most once; the constructor is the caller.
     */
    private void startScheduler() {
        if (scheduleThread != null) {
            return;
        }
        Thread thread = new Thread("TaskScheduleThread") {
            @Override
            public void run() {
                // Loops for the life of the process. It starts the oldest waiting key while fewer
                // than maxThreads run, and otherwise waits on the manager lock until notifyScheduler.
                while (true) {
                    try {
                        synchronized (DownloadManager.this) {
                            // wait releases the manager lock while idle, so queue and listener
                            // methods can run; after a wake-up the loop re-checks both conditions.
                            if (!waitingKeys.isEmpty() && runningKeys.size() < maxThreads) {
                                final String key = waitingKeys.poll();
                                // startTask is synchronized on the same object, which this thread
                                // may re-enter because Java monitors are reentrant.
                                startTask(key);
                            } else {
                                DownloadManager.this.wait();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception is logged and the thread sleeps five seconds before
                        // looping, so a repeating failure does not spin.
                        Logger.error("ensureScheduleRun error", e);
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        };
        scheduleThread = thread;
        thread.start();
    }

    /**
     * Cancels any earlier task for the key, records the key as running and runs the new task on
     * the executor. A key with no DownloadInfo is dropped, having already left the waiting queue.
     */
    private synchronized void startTask(String key) {
        DownloadInfo info = downloadInfos.get(key);
        if (info == null) {
            return;
        }

        // Cancelling first keeps at most one task per key in tasks.
        stopTask(info);

        final MultiSegmentDownloadTask task = MultiSegmentDownloadTask.create(info);
        runningKeys.add(key);
        tasks.put(key, task);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.debug( "run-start:" + info.toString());
                task.scheduleDownloadTask();
                Logger.debug( "run-over:" + info.toString());
            }
        });
    }

    /**
     * Cancels the key's task if there is one and removes the key from runningKeys and tasks, which
     * frees a running slot; with no task it only clears the collections.
     */
    private synchronized void stopTask(DownloadInfo info) {
        String key = info.getKey();
        MultiSegmentDownloadTask lastTask = tasks.get(key);
        if (lastTask != null) {
            lastTask.cancel();
        }
        runningKeys.remove(key);
        tasks.remove(key);
    }

    private synchronized void removeWaiting(DownloadInfo info) {
        waitingKeys.remove(info.getKey());
    }

    /**
     * Only a waiting or running download is paused, through onFailed, which takes it off the
     * queue, cancels its task and marks it PAUSE.
     */
    public synchronized void pauseDownload(String key) {
        DownloadInfo info = downloadInfos.get(key);
        if (info == null) {
            return;
        }
        if (isAlive(info.getKey())) {
            info.getListener().onFailed(info);
        }
    }

    public static class SingletonHolder {

        /**
         * The JVM initialises this holder class once, under its own lock, the first time get is
         * called.
         */
        private static final DownloadManager INSTANCE = new DownloadManager();

        private SingletonHolder() {
        }

        public static DownloadManager get() {
            return INSTANCE;
        }
    }

    /**
     * The running limit is the track config value clamped to 1..10: 0 or a negative value gives 1,
     * 15 gives 10, 4 gives 4. The same number is the executor's core size, with 10 as its maximum.
     */
    private DownloadManager() {
        int threads = SdkInitializer.getSdk().getTrackConfig().getVersion();
        maxThreads = Math.min(MAX_POOL_SIZE, Math.max(threads, 1));
        mainHandler = new DownloadHandler(Looper.getMainLooper(), this);
        // With an unbounded queue the executor does not grow past its core size, so work beyond
        // maxThreads waits in the queue.
        executor = new ThreadPoolExecutor(maxThreads, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        waitingKeys = new LinkedList<>();
        downloadInfos = new HashMap<>();
        runningKeys = new LinkedList<>();
        tasks = new HashMap<String, MultiSegmentDownloadTask>();

        // The collections are built before the scheduler thread starts, and Thread.start makes
        // them visible to it; restoreGameInfos comes last because it needs the executor.
        NetworkMonitor.getInstance().addListener(this);
        startScheduler();

        restoreGameInfos();
    }

    private static final int ACTION_ADD = 1;
    private static final int ACTION_REMOVE = 2;
    private static final int MAX_POOL_SIZE = 10;
    private static final int KEEP_ALIVE_SECONDS = 60;

    private DownloadCallback uiCallback;
    /**
     * Keys in the order they were queued; the scheduler takes the oldest first.
     */
    private final Queue<String> waitingKeys;
    private ExecutorService executor;
    private final Map<String, DownloadInfo> downloadInfos;
    /**
     * Keys whose task was started and not yet stopped; its size is the running count the scheduler
     * checks.
     */
    private final Queue<String> runningKeys;
    /**
     * The current task per key, so a later start or a pause can cancel it.
     */
    private final Map<String, MultiSegmentDownloadTask> tasks;
    private DownloadHandler mainHandler;
    private NCGNetFriendProxy friendProxy;
    private Thread scheduleThread;
    /**
     * Static, but set by the constructor; the scheduler compares runningKeys.size() against it.
     */
    private static int maxThreads = 1;
    /**
     * Games pending download, keyed like downloadInfos; null until restored or first changed.
     */
    private HashMap<String, NCGGameInfo> gameInfos;

    /**
     * Receives events from each task. Complete, error and pause each stop the task and wake the
     * scheduler, so the freed slot is reused.
     */
    public class TaskListener implements DownloadListener {

        @Override
        public void onProgress(DownloadInfo info, long currentLength) {
            // Progress needs a positive length and a known file size; otherwise the update is
            // dropped.
            if (currentLength <= 0 || info.getFileSize() <= 0) {
                return;
            }

            // Truncated to one decimal place: 333 of 1000 bytes gives 333 * 1000 / 1000 = 333,
            // cast to int 333, divided by 10 gives 33.3.
            float progress = (int) (currentLength * 1000.0f / info.getFileSize()) / 10.0f;
            if (progress >= 100.0f) {
                progress = 100;
            }

            // State changes and a post happen only when the one-decimal value changes, which caps
            // posts at about a thousand per download however many byte updates arrive.
            if (info.getProgress() != progress) {
                Logger.debug( "doOnDownloading" + info.toString());
                info.setDownloadSize(currentLength);
                info.setDownLoadState(GameDownLoadState.DOWNLOADING);
                info.setProgress(progress);
                mainHandler.sendProgress(info, progress);
            }
        }

        @Override
        public void onComplete(DownloadInfo info, boolean report) {
            Logger.debug("Download onSuccess ," + info.toString());
            stopTask(info);
            info.setProgress(100.0f);
            info.setDownLoadState(GameDownLoadState.DOWNLOADED);
            mainHandler.sendComplete(info);
            notifyScheduler();
            // Removing the game from the persisted set keeps it from being submitted again at
            // startup.
            applyGameInfoChange(ACTION_REMOVE, info);
            reportToFriendProxy(report, info);
        }

        @Override
        public void onError(DownloadInfo info, Exception e, boolean report) {
            stopTask(info);
            info.setDownLoadState(GameDownLoadState.FAILED);
            mainHandler.sendError(info, e.getMessage());
            notifyScheduler();
            reportGameInfo(info.getGameInfo(), report);
        }

        @Override
        public void onFailed(DownloadInfo info) {
            removeWaiting(info);
            stopTask(info);
            info.setDownLoadState(GameDownLoadState.PAUSE);
            mainHandler.sendStart(info);
            notifyScheduler();
        }

        @Override
        public void onPaused(DownloadInfo info) {
            info.setDownLoadState(GameDownLoadState.PENDING);
            mainHandler.sendPause(info);
            applyGameInfoChange(ACTION_ADD, info);
        }
    }
}
