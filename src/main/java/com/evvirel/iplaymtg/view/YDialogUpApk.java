/*
 * Offers an app update, downloads the APK in the background and hands it to the system installer.
 * On confirm it either starts DownloadApkThread at once or, lacking storage permission, asks
 * PermissionGen for it and waits for a HandleEvent on the EventBus subscription made in onCreate.
 * The worker thread never touches views; it stores progress in fields and posts MSG_* codes to the
 * handler, which updates the bar, shows toasts or installs and dismisses. isCancelled is the only
 * signal from the UI back to the worker.
 */
package com.evvirel.iplaymtg.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.radio.floating.FloatWindow;
import app.util3.EventBus;
import app.util3.FileStorage;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.namee.permissiongen.PermissionGen;

public class YDialogUpApk extends Dialog implements DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener, View.OnClickListener {

    private Context context;
    private View rootView;
    private ClickListenerInterface clickListener;
    private ImageView cancelButton;
    private ImageView logoView;
    private TextView titleView;
    private TextView contentText;
    private TextView confirmButton;
    private View animatedView;
    private TextView cancelDownButton;
    private String apkUrl;
    private String apkDir;
    private String apkFileName;
    private ProgressBar progressBar;
    private TextView downSizeText;
    /**
     * Volatile because the cancel click sets it on the UI thread while the download loop reads it
     * on a pool thread.
     */
    private volatile boolean isCancelled = false;
    /**
     * progress is a whole percent for the label, while progressValue keeps four digits of
     * precision (0 to 10000) for the bar; both are written by the worker and read by the handler.
     */
    private int progress;
    private int progressValue;
    private RelativeLayout mainLayout;
    private LinearLayout downingLayout;

    private RelativeLayout permissionLayout;
    private EventBus apiClient;

    private static final int MSG_SHOW_LAYOUT = 1;
    private static final int MSG_NO_SDCARD = 2;
    private static final int MSG_PROGRESS = 3;
    private static final int MSG_DOWNLOAD_DONE = 4;
    private static final int MSG_NO_PERMISSION = 5;

    private String updateContent = "";

    private boolean forceUpdate = false;


    /**
     * All view changes requested by DownloadApkThread pass through here so they run on the
     * handler's thread rather than on the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LAYOUT:
                    downingLayout.setVisibility(View.VISIBLE);
                    break;
                case MSG_NO_SDCARD:
                    ToastUtils.showToastMessage(context, context.getString(R.string.no_check_sd) + "！");
                    dismiss();
                    break;
                case MSG_PROGRESS:
                    progressBar.setProgress(progressValue);
                    downSizeText.setText(progress + "%");
                    break;
                // installApk reads apkDir, which the worker assigns before it sends this message.
                case MSG_DOWNLOAD_DONE:
                    installApk();
                    dismiss();
                    break;
                case MSG_NO_PERMISSION:
                    ToastUtils.showToastMessage(context, context.getString(R.string.check_storage_jurisdiction) + "！");
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private void init() {
        checkPrivilege();
    }

    /**
     * Only stores the arguments; views are built in onCreate. The APK always saves under the same
     * file name, so each download replaces the previous one.
     */
    public YDialogUpApk(Context context, String updateContent, String apkUrl, boolean forceUpdate) {
        super(context, R.style.MyDialogStyle);
        this.forceUpdate = forceUpdate;
        this.context = context;
        this.updateContent = updateContent;
        this.apkUrl = apkUrl;
        apkFileName = "iyingdi.apk";
        isCancelled = false;
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.app_updata_dialog_layout, null);
        setContentView(rootView);
        cancelButton = rootView.findViewById(R.id.cancel);
        logoView = rootView.findViewById(R.id.logo);
        titleView = rootView.findViewById(R.id.title);
        contentText = rootView.findViewById(R.id.dialog_content1);
        confirmButton = rootView.findViewById(R.id.up_confirm);
        downSizeText = rootView.findViewById(R.id.down_size);
        cancelDownButton = rootView.findViewById(R.id.down_cancel);
        mainLayout = rootView.findViewById(R.id.main_rl);
        downingLayout = rootView.findViewById(R.id.downing_ll);
        progressBar = rootView.findViewById(R.id.progress_bar);
        animatedView = rootView.findViewById(R.id.animated_dv);
        permissionLayout = rootView.findViewById(R.id.request_permission_layout);

        // Together with the 40% max height below, this lets long release notes scroll inside the
        // text view; a 2000 px tall window caps it at 800 px.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!TextUtils.isEmpty(updateContent)) {
            contentText.setText(updateContent);
        } else {
            // With no release notes supplied, a single dash-prefixed generic line is shown
            // instead.
            contentText.setText("-" + context.getString(R.string.repair_know_bug));
        }

        contentText.setMaxHeight((int) (ScreenUtils.getWindowHeight(context) * 0.4f));

        // A forced update hides the close icon and the animated view, and since the dialog is also
        // non-cancellable the user cannot skip the update this way.
        cancelButton.setVisibility(forceUpdate ? View.INVISIBLE : View.VISIBLE);
        animatedView.setVisibility(forceUpdate ? View.INVISIBLE : View.VISIBLE);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelDownButton.setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
    }

    /**
     * Returns quietly if the expected file is absent, so no install intent is fired after a
     * download that produced no file.
     */
    private void installApk() {
        File apkFile = new File(apkDir, apkFileName);
        if (!apkFile.exists()) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", apkFile);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        }
        context.startActivity(i);
    }

    /**
     * Reached for every object posted on the bus; only the two permission outcomes for the APK
     * update are acted on, and either way the permission prompt layout is hidden first.
     */
    private void onHandleEvent(Object o) throws Throwable {
        if (o instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) o;

            // 用户授予应用更新的权限
            if (event.getEventType() == HandleEvent.EventType.GIVE_PRIVELEGE_UPDATE_APK) {
                permissionLayout.setVisibility(View.GONE);
                MyApplication.getThreadPool().execute(new DownloadApkThread());
            } else if (event.getEventType() == HandleEvent.EventType.NOT_GIVE_PRIVELEGE_UPDATE_APK) {
                permissionLayout.setVisibility(View.GONE);
                handler.sendEmptyMessage(MSG_NO_PERMISSION);
            }
        }
    }

    public class DownloadApkThread extends Thread {

        private DownloadApkThread() {
        }

        @Override
        public void run() {
            try {
                handler.sendEmptyMessage(MSG_SHOW_LAYOUT);

                FileOutputStream fos = null;
                InputStream is = null;
                // The APK is written under the app's external files directory, so the download
                // only proceeds when external storage is mounted; otherwise the user is told and
                // the dialog closes.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String rootDir = context.getExternalFilesDir(null).getAbsolutePath() + "/";
                    apkDir = rootDir + "iplaymtg/apk";
                    try {
                        URL url = new URL(apkUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        // Asking for identity encoding keeps the server from compressing the body,
                        // so getContentLength matches the bytes read and the percentage reaches
                        // 100.
                        connection.setRequestProperty("Accept-Encoding", "identity");
                        connection.setRequestProperty("Connection", "Keep-Alive");
                        connection.connect();
                        int fileLength = connection.getContentLength();
                        is = connection.getInputStream();

                        File dir = new File(apkDir);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The target directory is cleared before the new file is opened, so old
                        // contents do not sit beside the new APK.
                        FileStorage.clearDirectory(apkDir);

                        File apkFile = new File(apkDir, apkFileName);
                        fos = new FileOutputStream(apkFile);

                        byte[] buf = new byte[1024];
                        int len = 0;
                        int count = 0;
                        while (true) {
                            len = is.read(buf);
                            count += len;
                            // For example, 512000 of 1024000 bytes gives progress = 50 and
                            // progressValue = 5000.
                            progress = (int) (((float) count / fileLength) * 100);
                            progressValue = (int) (((float) count) / fileLength * 10000);
                            handler.sendEmptyMessage(MSG_PROGRESS);
                            // A read of zero or fewer bytes marks the end of the stream, which is
                            // when installation is triggered; a cancelled download leaves the loop
                            // by the other break and never installs.
                            if (len <= 0) {
                                handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                                break;
                            }
                            fos.write(buf, 0, len);
                            if (isCancelled) {
                                break;
                            }

                        }
                        fos.close();
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // After a network or disk failure the downloading view is swapped back for
                        // the main view, so the user can press confirm again.
                        handler.post(() -> {
                            downingLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                        });
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    }
                } else {
                    handler.sendEmptyMessage(MSG_NO_SDCARD);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface ClickListenerInterface {

        void onConfirm(String downUrl);

        void onCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Registers the event-bus subscription, which must be in place before confirm can request
        // permission and wait for its result.
        init();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        FloatWindow.enableClick();
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        FloatWindow.disableClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.up_confirm:
                // The main view is hidden before the branch, so either the download view or the
                // permission prompt takes its place.
                mainLayout.setVisibility(View.GONE);
                try {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        MyApplication.getThreadPool().execute(new DownloadApkThread());
                    } else {
                        permissionLayout.setVisibility(View.VISIBLE);
                        // The context is cast to Activity for the permission request; if the cast
                        // or request throws, the catch below shows the storage-permission toast.
                        PermissionGen.needPermission((Activity) context, 210, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToastMessage(context, context.getString(R.string.check_storage_jurisdiction));
                    downingLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.down_cancel:
                // Sets the flag before dismissing, so the worker stops after its current write and
                // never sends MSG_DOWNLOAD_DONE.
                isCancelled = true;
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The subscription is added to apiClient's disposables under this dialog instance, and errors
     * from the stream are only logged with the class name as tag.
     */
    public void subscribe(Class eventType, ActionConsumer onNext) {
        apiClient.addDisposable(YDialogUpApk.this, apiClient.subscribe4(eventType, onNext,
                (ActionConsumer<Throwable>) e -> Log.e("YDialogUpApk", e.toString())));
    }

    /**
     * Must run before subscribe, which dereferences apiClient.
     */
    public void checkPrivilege() {
        apiClient = EventBus.getInstance();
        // Subscribing to Object.class delivers every bus event; onHandleEvent does the filtering.
        subscribe(Object.class, o -> onHandleEvent(o));
    }

    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }
}
