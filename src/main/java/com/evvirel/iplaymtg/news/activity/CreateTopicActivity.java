/*
 * Screen for creating a topic. The user enters a name, a description, any number of regions and a
 * class, picks an icon and a background image, and submits everything through a UserPresenter.
 * Images come either from the camera (result code 1) or from the in-app photo picker, which
 * answers with an event on the shared EventBus. They appear in one of two crop views inside the
 * slide-in panel imgViewR, and confirm_photo sends the cropped bitmap to the presenter. The
 * editingIcon flag decides which crop view is used and whether an upload result fills iconUrl or
 * bgUrl. Presenter replies arrive in showData, which hands upload outcomes to UploadHandler for
 * the UI update.
 */
package com.evvirel.iplaymtg.news.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.cardtools.bean.ImgeUpOneJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.PhotosBean;
import com.evvirel.iplaymtg.news.bean.TagClassBean;
import com.evvirel.iplaymtg.news.bean.TagClassBeanJson;
import com.evvirel.iplaymtg.news.bean.UrlBean;
import com.evvirel.iplaymtg.news.radio.radio_service.GetPhotosService;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.RichMatrixImageView1;
import com.evvirel.iplaymtg.view.RichMatrixImageView2;
import com.evvirel.iplaymtg.view.YDEditDialog;
import com.evvirel.iplaymtg.view.YDSelectClassDialog;

import app.link.route.LinkRouter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.EmptyUtils;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.LoadingDialogs;
import app.util3.FileStorage;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ActionConsumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Implements DataErrorView so the presenter can return results through showData and errors through
 * showError.
 */
public class CreateTopicActivity extends BaseActivity implements DataErrorView {
    /**
     * These fields are public because CreateTopicActivity$$ViewBinder assigns them directly. They
     * are null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.bg_name_rl)
    public RelativeLayout bg_name_rl;
    @Bind(R.id.confirm_photo)
    public TextView confirm_photo;
    @Bind(R.id.continue_photo)
    public TextView continue_photo;
    @Bind(R.id.edit_icon_iv)
    public ImageView edit_icon_iv;
    @Bind(R.id.icon_iv)
    public ImageView icon_iv;
    @Bind(R.id.imgViewR)
    public RelativeLayout imgViewR;
    @Bind(R.id.my_topic_class_iv)
    public ImageView my_topic_class_iv;
    @Bind(R.id.my_topic_class_tv)
    public TextView my_topic_class_tv;
    @Bind(R.id.my_topic_desc_hint_tv)
    public TextView my_topic_desc_hint_tv;
    @Bind(R.id.my_topic_desc_iv)
    public ImageView my_topic_desc_iv;
    @Bind(R.id.my_topic_desc_tv)
    public TextView my_topic_desc_tv;
    @Bind(R.id.my_topic_region_add_tv)
    public TextView my_topic_region_add_tv;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_right_edit)
    public TextView page_right_edit;
    @Bind(R.id.regions_ll)
    public LinearLayout regions_ll;
    @Bind(R.id.replace_bg_tv)
    public TextView replace_bg_tv;
    @Bind(R.id.rich_img)
    public RichMatrixImageView1 rich_img;
    @Bind(R.id.rich_img1)
    public RichMatrixImageView2 rich_img1;
    @Bind(R.id.rl_rights)
    public RelativeLayout rl_rights;
    @Bind(R.id.rootView)
    public RelativeLayout rootView;
    @Bind(R.id.topic_bg_iv)
    public CornerImageView topic_bg_iv;
    @Bind(R.id.topic_bg_mask_iv)
    public CornerImageView topic_bg_mask_iv;
    @Bind(R.id.topic_class_rl)
    public RelativeLayout topic_class_rl;
    @Bind(R.id.topic_desc_rl)
    public RelativeLayout topic_desc_rl;
    @Bind(R.id.topic_name_hint_iv)
    public ImageView topic_name_hint_iv;
    @Bind(R.id.topic_name_hint_tv)
    public TextView topic_name_hint_tv;
    @Bind(R.id.topic_name_iv)
    public ImageView topic_name_iv;
    @Bind(R.id.topic_name_tv)
    public TextView topic_name_tv;
    @Bind(R.id.tv_rights_desc)
    public TextView tv_rights_desc;
    @Bind(R.id.tv_rights_title)
    public TextView tv_rights_title;

    private Context context;
    /**
     * The shared EventBus instance, assigned in subscribeEvents. subscribeTo dereferences it, so
     * it must be set before any subscription is made.
     */
    private EventBus newsPresenter;
    private UserPresenter topicPresenter;
    /**
     * Read from the isNight preference (default false). setupViews uses it for the header colours
     * and onCreate uses it for the status bar.
     */
    private boolean isNight;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Read in initData with default 0 and passed to the presenter's uploadBitmap. uploadHead reads
     * the same preference key itself, with a default of -100.
     */
    private int userId;
    /**
     * Defaults to the first class of the server list in showData, and is replaced by the class
     * dialogs. Submitting is refused while it is null.
     */
    private TagClassBean selectedClass;

    private String topicName;
    private String topicDesc;
    /**
     * Server URLs of the uploaded icon and background. Only a successful ImgeUpOneJson in showData
     * sets them, and both must be non-empty before submit.
     */
    private String iconUrl;
    private String bgUrl;
    private PopupWindow popupWindow;
    /**
     * True while the icon is being chosen, false for the background. It is set by the button that
     * opened the photo menu and read by confirm_photo, handlePhotoEvent, onActivityResult,
     * showData and UploadHandler.
     */
    private boolean editingIcon;
    /**
     * A fixed file in the app's user storage directory, named by iconFileName. uploadBitmap
     * overwrites it on every upload, and cropUri initially points at it.
     */
    private File iconFile;
    private String iconPath;
    private String iconFileName = "Icon.jpg";

    /**
     * Plain launcher for this screen. It passes no extras, so every creation starts with empty
     * fields.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CreateTopicActivity.class);
        context.startActivity(intent);

    }

    /**
     * Inflates one region row and appends it to regions_ll. Each row carries its own edit and
     * delete handlers bound to that row. buildRegionsJson later reads the text back from the row's
     * my_topic_region_tv2. The row's admin sub-layout is hidden on this screen.
     */
    private void addRegionView(String region) {
        final RelativeLayout region_rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_topic_region_rl, null);
        TextView region_tv = region_rl.findViewById(R.id.my_topic_region_tv2);
        ImageView edit_region_iv = region_rl.findViewById(R.id.my_topic_region_edit_iv);
        ImageView del_region_iv = region_rl.findViewById(R.id.my_topic_region_del_iv);

        region_tv.setText(region);
        edit_region_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is prefilled with this row's current text, and confirming replaces
                // the text of this row only.
                YDEditDialog dialog = new YDEditDialog(context, context.getString(R.string.edit_topic_region), region_tv.getText().toString(), false);
                dialog.setListener(new YDEditDialog.ClickListenerInterface() {
                    @Override
                    public void onConfirm(String s) {
                        dialog.dismiss();
                        region_tv.setText(s);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        del_region_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the row is the whole deletion. buildRegionsJson reads the rows of
                // regions_ll at submit time, so there is no separate list to keep in step.
                regions_ll.removeView(region_rl);
            }
        });
        RelativeLayout admin_rl = region_rl.findViewById(R.id.my_topic_region_admin_rl);
        admin_rl.setVisibility(View.GONE);
        regions_ll.addView(region_rl);
    }

    /**
     * Requires mounted external storage; otherwise it only shows the no_sd toast. It creates a
     * fresh SimpleImgBean whose file and uri are the capture target, then starts the camera with
     * request code 1, which onActivityResult handles. The id is the time in whole seconds, for
     * example 1234567 ms becomes 1234.
     */
    private void launchCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imgBean = new SimpleImgBean(context);
            imgBean.id = (int) (System.currentTimeMillis() / 1000);
            imgBean.status = 0;
            imgBean.url = "";

            // From API 24 the output file is passed as a content URI from the FileProvider
            // authority, with read permission granted, because plain file URIs may not be handed
            // to another app there. The authority string must match the provider the app declares.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgBean.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", imgBean.imgFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgBean.uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgBean.uri);
            }

            startActivityForResult(intent, 1);
        } else {
            ToastUtils.showToastWithAppContext(getString(R.string.no_sd));
        }
    }

    /**
     * Builds a JSON array of region strings from the rows of regions_ll. For rows A and B: the
     * first pass appends [ and "A", and the second appends "B",. The last pass then drops the
     * trailing comma and appends ], giving ["A","B"]. A single row X is both first and last and
     * gives ["X"]. With no rows the loop never runs and the result is an empty string, not [].
     */
    private String buildRegionsJson() {
        //"["州1","州2"]"
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < regions_ll.getChildCount(); i++) {
            RelativeLayout region_rl = (RelativeLayout) regions_ll.getChildAt(i);
            TextView region_tv = region_rl.findViewById(R.id.my_topic_region_tv2);
            if (i == 0) {
                sb.append("[");
            }
            // Each region is quoted and followed by a comma. The comma after the last region is
            // removed in the branch below.
            sb.append("\"" + escapeJson(region_tv.getText().toString()) + "\",");
            if (i == regions_ll.getChildCount() - 1) {
                sb.deleteCharAt(sb.length() - 1);
                sb.append("]");
            }
        }
        return sb.toString();
    }

    /**
     * Backslashes are doubled before quotes are escaped. For input a"b the result is a\"b. If the
     * quote were escaped first, the backslash it gained would then be doubled, giving a\\"b.
     */
    private static String escapeJson(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Called once from onCreate, after the views are set up. It only asks the presenter to clear
     * its session.
     */
    private void loadPresenterData() {
        topicPresenter.clearSession();
    }


    /**
     * Closes the photo menu. If the camera permission is granted it launches the camera directly.
     * Otherwise it shows the rights banner explaining the camera permission and asks PermissionGen
     * for it with request code 100; doCamera or doFailCamera hides the banner when the answer
     * comes.
     */
    private void onCameraClick(View view) {
        popupWindow.dismiss();
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            rl_rights.setVisibility(View.VISIBLE);
            tv_rights_title.setText(context.getString(R.string.camera_rights));
            tv_rights_desc.setText(context.getString(R.string.camera_rights_desc));
            PermissionGen.needPermission(CreateTopicActivity.this, 100, new String[]{
                    Manifest.permission.CAMERA
            });
        } else {
            rl_rights.setVisibility(View.GONE);
            launchCamera();
        }
    }


    /**
     * The grant check uses READ_EXTERNAL_STORAGE only, but the request asks for both write and
     * read under code 200. The answer arrives in doStorage or doFailStorage.
     */
    private void onStorageClick(View view) {
        popupWindow.dismiss();
        int storagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            rl_rights.setVisibility(View.VISIBLE);
            tv_rights_title.setText(context.getString(R.string.storage_rights));
            tv_rights_desc.setText(context.getString(R.string.storage_rights_desc));
            PermissionGen.needPermission(CreateTopicActivity.this, 200, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            });
        } else {
            rl_rights.setVisibility(View.GONE);
            openPhotoPicker();
        }
    }


    private void onCancelDialogClick(View view) {
        popupWindow.dismiss();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Receives every event on the bus, because subscribeEvents subscribes with Object.class. It
     * acts only on a PhotosBean whose from value equals this class's simple name, which
     * openPhotoPicker set as the picker's from extra, so picks started by other screens are
     * ignored.
     */
    private void handlePhotoEvent(Object object) throws Throwable {

        if (object instanceof PhotosBean) {
            PhotosBean photosBean = (PhotosBean) object;
            if (!EmptyUtils.isEmptyString(photosBean.getFrom()) && photosBean.getFrom().equals(getClass().getSimpleName())) {

                File imgFile = null;
                // The loop keeps the last selected photo. pickCount is 1 from openPhotoPicker, so
                // the list normally holds at most one entry. An empty list leaves imgFile null and
                // nothing is shown.
                for (MyPhotoBean p : LinkRouter.selectedPhotos) {
                    imgFile = new File(p.getImgFile());
                }
                if (imgFile != null) {

                    // Same media scan and GetPhotosService start as the camera branch of
                    // onActivityResult. The scanned path comes from the imgBean that
                    // openPhotoPicker created.
                    File file = new File(imgBean.path);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    context.sendBroadcast(intent);

                    startService(new Intent(context, GetPhotosService.class));

                    slideIn(imgViewR);
                    // editingIcon selects the crop view that the icon or background button made
                    // visible when the menu was opened.
                    GlideUtils.loadIntoImageView(this, Glide.with(this), editingIcon ? rich_img1 : rich_img, imgFile.getPath());
                }
                // LinkRouter keeps picker state in static fields shared across screens. Here it is
                // reset: selection flags are cleared, the count and index are zeroed and the list
                // is replaced by an empty one, so the next picker session starts empty.
                for (MyPhotoBean p : LinkRouter.selectedPhotos) {
                    p.setSelector(false);
                }
                LinkRouter.pickCount = 0;
                LinkRouter.selectedIndex = 0;
                LinkRouter.selectedPhotos = new ArrayList<>();
            }

        }
    }

    /**
     * Runs on uploadThread. It reads the token and user id straight from prefs, using an empty
     * token and user id -100 when a key is missing, and hands the file to the presenter.
     */
    private void uploadHead(File file) {
        topicPresenter.uploadImageFile(context, file, prefs.getString("Token", ""), prefs.getInt("userId", -100));
    }

    /**
     * Per-pick image record, replaced each time the camera or the picker starts. Its path is what
     * gets media-scanned after a pick.
     */
    private SimpleImgBean imgBean;

    /**
     * Prepares a new imgBean, tags the picker intent with this class's simple name so
     * handlePhotoEvent can recognise the reply, and limits the selection to one photo through
     * LinkRouter.pickCount.
     */
    private void openPhotoPicker() {
        imgBean = new SimpleImgBean(context);
        imgBean.id = (int) (System.currentTimeMillis() / 1000);
        imgBean.status = 0;
        imgBean.url = "";
        Intent intent = new Intent(context, All_Photos_Activity.class);
        intent.putExtra("from", getClass().getSimpleName());
        LinkRouter.pickCount = 1;
        context.startActivity(intent);
    }

    /**
     * Horizontal distance used by slideIn and slideOut, set in initData. It is 0 before then, and
     * a slide would not move the view.
     */
    private int screenWidth;

    /**
     * Handles the system-crop result (onActivityResult code 2). It writes the bitmap over iconFile
     * as a quality-100 JPEG, uploads that file on a new thread and shows a loading dialog that
     * UploadHandler dismisses. Without a network it only shows a toast. Any exception while
     * writing or starting the upload is caught and reported with add_picture_failed.
     */
    private void uploadBitmap(Bitmap bitmap) {
        try {
            if (NetworkUtils.isNetworkConnected(context)) {
                List<String> list = new ArrayList<>();
                List<File> fileList = new ArrayList<>();
                String newFileName = iconFile.getAbsolutePath();
                if (iconFile.exists()) {
                    iconFile.delete();
                }
                File newfile = new File(newFileName);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newfile));
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos); // 将图片压缩到流中
                    bos.flush();
                } finally {
                    bos.close();
                }
                list.add("head");
                fileList.add(newfile); //文件数组
                // The presenter call runs off the main thread. newfile is effectively final, which
                // lets the lambda capture it.
                uploadThread = new Thread(() -> uploadHead(newfile));
                uploadThread.start();
                showLoading(getString(R.string.uploading_user_head_wait));
            } else {
                ToastUtils.showToastWithAppContext(getString(R.string.no_network_user_head_can_not_upload));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.add_picture_failed));
        }

    }

    private void showToast(String msg) {
        ToastUtils.showToastWithAppContext(msg);
    }

    /**
     * The dialog most recently created by showLoading. UploadHandler dismisses it when an upload
     * ends, whether it succeeded or failed.
     */
    private Dialog loadingDialog;
    private Thread uploadThread;
    private Handler handler;
    /**
     * Server message of the last failed upload. showData sets it before sending message 2 so the
     * handler can display it.
     */
    private String errorMsg;
    /**
     * The crop app writes here and onActivityResult code 2 reads from here, so both must see the
     * same value. initData points it at iconFile, and cropImage repoints it on Xiaomi devices.
     */
    private Uri cropUri;

    @Override
    public void showError(String errorMessage) {
        ToastUtils.showToastWithAppContext(errorMessage);
    }

    /**
     * Builds the full-screen content of popupWindow. The camera and file entries go to the
     * permission-checking handlers, and a tap anywhere else on the root dismisses the menu.
     */
    private View buildPhotoMenu() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_set_user_img, null);
        TextView camera_tv = (TextView) rootView.findViewById(R.id.user_img_camera);
        TextView file_tv = (TextView) rootView.findViewById(R.id.user_img_file);

        camera_tv.setOnClickListener(v -> {
            onCameraClick(v);
        });

        file_tv.setOnClickListener(v -> {
            onStorageClick(v);
        });

        rootView.setOnClickListener(v -> {
            onCancelDialogClick(v);
        });

        return rootView;
    }

    /**
     * PermissionGen calls these annotated methods after onRequestPermissionsResult forwards the
     * answer. Request code 100 belongs to the camera and 200 to storage, matching onCameraClick
     * and onStorageClick. Each method hides the rights banner first.
     */
    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        rl_rights.setVisibility(View.GONE);
        launchCamera();
    }


    @PermissionFail(requestCode = 100)
    public void doFailCamera() {
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
    }

    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        rl_rights.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        rl_rights.setVisibility(View.GONE);
        openPhotoPicker();
    }


    /**
     * Moves the view from its place to screenWidth to the right over 500 ms and hides it when the
     * animation ends. The isShown check skips the hide when the view is no longer on screen.
     */
    public void slideOut(View v) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX", 0, screenWidth);
        animator.setDuration(500L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (v.isShown()) {
                    v.setVisibility(View.GONE);
                }

            }
        });
        animator.start();
    }

    /**
     * Must run before setupViews and the photo flows. It sets the context, prefs, night flag,
     * presenter, icon file and cropUri, handler and screenWidth. The Handler is created here on
     * the main thread, so its messages run there. Mode 0 for the preferences file is MODE_PRIVATE.
     */
    public void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", 0);
        prefsEditor = prefs.edit();
        isNight = prefs.getBoolean("isNight", false);
        topicPresenter = new UserPresenter(this, context);
        iconPath = FileStorage.getDirPath(getApplicationContext(), "user") + File.separator + iconFileName;
        iconFile = new File(iconPath);

        cropUri = Uri.fromFile(iconFile);
        handler = new UploadHandler(this);
        screenWidth = AppUtils.getScreenWidth(this);
        userId = prefs.getInt("userId", 0);
    }


    /**
     * Subscribes onNext to events of eventType and registers the returned subscription with the
     * bus under this activity. An error from the stream is only logged, with the NewsMainPresenter
     * tag, and is not rethrown.
     */
    public void subscribeTo(Class eventType, ActionConsumer onNext) {
        newsPresenter.addDisposable(this, newsPresenter.subscribe4(eventType, onNext, new ActionConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.e("NewsMainPresenter", throwable.toString());

            }
        }));
    }

    /**
     * newsPresenter has to be assigned before subscribeTo, which reads it.
     */
    public void subscribeEvents() {
        newsPresenter = EventBus.getInstance();

        subscribeTo(Object.class, event -> handlePhotoEvent(event));
    }

    /**
     * Each call replaces loadingDialog, so UploadHandler can dismiss only the latest dialog. A
     * null result from LoadingDialogs is skipped.
     */
    public void showLoading(String message) {
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, message);
        if (loadingDialog != null) {
            loadingDialog.show();
        }

    }

    /**
     * Wires every control on the screen and creates the photo menu popup. It needs the bound views
     * plus the context, isNight and topicPresenter that initData sets.
     */
    public void setupViews() {
        pageTitleTv.setText(R.string.create_topic);
        pageCancelIv.setOnClickListener(view -> {
            onBackClick(view);
        });
        // Night mode only recolours the header: background, back icon and title colour.
        if (isNight) {
            page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            pageTitleTv.setTextColor(getResources().getColor(R.color.new_app_back_color));
        }

        // First name entry. Confirming stores topicName and swaps the hint text and icon for the
        // value text and icon, which stay visible from then on.
        topic_name_hint_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDEditDialog dialog = new YDEditDialog(context, context.getString(R.string.edit_topic_name), "", false);
                dialog.setListener(new YDEditDialog.ClickListenerInterface() {
                    @Override
                    public void onConfirm(String s) {
                        topicName = s;
                        topic_name_hint_tv.setVisibility(View.GONE);
                        topic_name_hint_iv.setVisibility(View.GONE);
                        topic_name_tv.setVisibility(View.VISIBLE);
                        topic_name_iv.setVisibility(View.VISIBLE);
                        topic_name_tv.setText(s);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Editing from the value icon prefills the dialog with the current name and only updates
        // the text, because the hint views are already hidden.
        topic_name_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDEditDialog dialog = new YDEditDialog(context, context.getString(R.string.edit_topic_name), topic_name_tv.getText().toString(), false);
                dialog.setListener(new YDEditDialog.ClickListenerInterface() {
                    @Override
                    public void onConfirm(String s) {
                        topicName = s;
                        topic_name_tv.setText(s);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        topic_name_hint_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDEditDialog dialog = new YDEditDialog(context, context.getString(R.string.edit_topic_name), "", false);
                dialog.setListener(new YDEditDialog.ClickListenerInterface() {
                    @Override
                    public void onConfirm(String s) {
                        topicName = s;
                        topic_name_hint_tv.setVisibility(View.GONE);
                        topic_name_hint_iv.setVisibility(View.GONE);
                        topic_name_tv.setVisibility(View.VISIBLE);
                        topic_name_iv.setVisibility(View.VISIBLE);
                        topic_name_tv.setText(s);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        topic_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDEditDialog dialog = new YDEditDialog(context, context.getString(R.string.edit_topic_name), "", false);
                dialog.setListener(new YDEditDialog.ClickListenerInterface() {
                    @Override
                    public void onConfirm(String s) {
                        topicName = s;
                        topic_name_hint_tv.setVisibility(View.GONE);
                        topic_name_hint_iv.setVisibility(View.GONE);
                        topic_name_tv.setVisibility(View.VISIBLE);
                        topic_name_iv.setVisibility(View.VISIBLE);
                        topic_name_tv.setText(s);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The description dialog is opened with topicDesc, which is null until the first confirm.
        topic_desc_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDEditDialog dialog = new YDEditDialog(context, context.getString(R.string.edit_topic_desc), topicDesc, true);
                dialog.setListener(new YDEditDialog.ClickListenerInterface() {
                    @Override
                    public void onConfirm(String s) {
                        topicDesc = s;
                        my_topic_desc_hint_tv.setVisibility(View.GONE);
                        my_topic_desc_tv.setVisibility(View.VISIBLE);
                        // The label shows at most 16 characters plus "...", while topicDesc keeps
                        // the full text. A 20-character description shows its first 16 characters
                        // and then "...", 19 characters in all; a 16-character one is shown whole.
                        if (s.length() > 16) {
                            my_topic_desc_tv.setText(s.substring(0, 16) + "...");
                        } else {
                            my_topic_desc_tv.setText(s);
                        }

                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        my_topic_desc_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDEditDialog dialog = new YDEditDialog(context, context.getString(R.string.edit_topic_desc), topicDesc, true);
                dialog.setListener(new YDEditDialog.ClickListenerInterface() {
                    @Override
                    public void onConfirm(String s) {
                        topicDesc = s;
                        my_topic_desc_hint_tv.setVisibility(View.GONE);
                        my_topic_desc_tv.setVisibility(View.VISIBLE);
                        if (s.length() > 16) {
                            my_topic_desc_tv.setText(s.substring(0, 16) + "...");
                        } else {
                            my_topic_desc_tv.setText(s);
                        }

                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Each confirmed entry becomes a new row through addRegionView. Duplicates are not
        // checked, so the same region can appear twice.
        my_topic_region_add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDEditDialog dialog = new YDEditDialog(context, context.getString(R.string.edit_topic_region), "", false);
                dialog.setListener(new YDEditDialog.ClickListenerInterface() {
                    @Override
                    public void onConfirm(String s) {
                        dialog.dismiss();
                        addRegionView(s);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Choosing the icon sets editingIcon and shows rich_img1 as the crop view; replace_bg_tv
        // below does the reverse with rich_img. The flag stays as set until one of these buttons
        // is tapped again.
        icon_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingIcon = true;
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, -30);
                rich_img.setVisibility(View.GONE);
                rich_img1.setVisibility(View.VISIBLE);
            }
        });
        edit_icon_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingIcon = true;
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, -30);
                rich_img.setVisibility(View.GONE);
                rich_img1.setVisibility(View.VISIBLE);
            }
        });
        replace_bg_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingIcon = false;
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, -30);
                rich_img.setVisibility(View.VISIBLE);
                rich_img1.setVisibility(View.GONE);
            }
        });

        // tagClasses is null until showData receives the class list, and it is passed to the
        // dialog as it is.
        topic_class_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDSelectClassDialog dialog = new YDSelectClassDialog(context, tagClasses);
                dialog.setClickListener(new YDSelectClassDialog.ClickListenerInterface() {
                    @Override
                    public void onSelect(TagClassBean tagClassBean) {
                        dialog.dismiss();
                        my_topic_class_tv.setText(tagClassBean.getTitle());
                        selectedClass = tagClassBean;
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        my_topic_class_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDSelectClassDialog dialog = new YDSelectClassDialog(context, tagClasses);
                dialog.setClickListener(new YDSelectClassDialog.ClickListenerInterface() {
                    @Override
                    public void onSelect(TagClassBean tagClassBean) {
                        dialog.dismiss();
                        my_topic_class_tv.setText(tagClassBean.getTitle());
                        selectedClass = tagClassBean;
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Fields are checked in the order icon, background, name, description, class. The first
        // empty one produces a toast and stops the submit. Regions are not required; with none,
        // buildRegionsJson passes an empty string.
        page_right_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(iconUrl)) {
                    ToastUtils.showToastWithAppContext("话题图标不能为空");
                    return;
                }
                if (TextUtils.isEmpty(bgUrl)) {
                    ToastUtils.showToastWithAppContext("话题背景不能为空");
                    return;
                }
                if (TextUtils.isEmpty(topicName)) {
                    ToastUtils.showToastWithAppContext("话题名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(topicDesc)) {
                    ToastUtils.showToastWithAppContext("话题简介不能为空");
                    return;
                }
                if (selectedClass == null) {
                    ToastUtils.showToastWithAppContext("话题分类不能为空");
                    return;
                }
                String rps = buildRegionsJson();
                topicPresenter.submitAccountAuth(topicName, topicDesc, iconUrl, bgUrl, selectedClass.getId(), rps);
            }
        });
        // The popup is created here. The listeners above only use it on a later tap, after this
        // line has run. Focusable and outside-touchable let a tap outside close the menu.
        popupWindow = new PopupWindow(buildPhotoMenu(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        // Reopens the photo menu without changing editingIcon, so the new photo goes to the same
        // crop view.
        continue_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, -30);
            }
        });
        // Crops the visible part of the active crop view and sends it straight to the presenter's
        // uploadBitmap, which is not this activity's uploadBitmap. A null crop shows the
        // cropping_error toast instead.
        confirm_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap;
                if (editingIcon) {
                    bitmap = rich_img1.cropVisibleBitmap();
                } else {
                    bitmap = rich_img.cropVisibleArea();
                }
                if (bitmap != null) {
                    topicPresenter.uploadBitmap(context, bitmap, token, userId);
                } else {
                    ToastUtils.showToastMessage(context, getString(R.string.cropping_error));
                }
            }
        });
    }

    /**
     * Counterpart of slideOut. It starts the view at screenWidth to the right and slides it to 0
     * over 500 ms, making it visible as the animation starts so it is seen while entering.
     */
    public void slideIn(View v) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX", screenWidth, 0);
        animator.setDuration(500L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!v.isShown()) {
                    v.setVisibility(View.VISIBLE);
                }

            }
        });
        animator.start();
    }

    /**
     * The order matters. bind comes first because initData and setupViews work with bound fields.
     * initData must precede setupViews for context, isNight and topicPresenter. The status bar is
     * adapted last, using isNight.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_topic);
        ButterKnife.bind(this);
        initData();
        setupViews();
        loadPresenterData();
        subscribeEvents();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Class list from the last TagClassBeanJson seen by showData; it stays null before that.
     */
    private List<TagClassBean> tagClasses;

    /**
     * Inner handler. It reaches some activity fields through activityRef and others, such as
     * editingIcon, iconUrl and the topic views, through the enclosing instance. Message 1 means an
     * upload succeeded and its URL is stored; message 2 means it failed.
     */
    public class UploadHandler extends Handler {
        private WeakReference<CreateTopicActivity> activityRef;

        public UploadHandler(CreateTopicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        @SuppressLint("CommitPrefEdits")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (activityRef.get().loadingDialog != null) {
                        activityRef.get().loadingDialog.dismiss();
                    }

                    // editingIcon is read when the message runs, so it must still describe the
                    // image that was uploaded.
                    if (editingIcon) {
                        GlideUtils.loadSmart(activityRef.get().icon_iv, iconUrl);
                    } else {
                        // A successful background load also shows the mask view and switches the
                        // name texts and the replace label to the color_ff colour, and the name
                        // edit icons to the edit_topic_w drawable.
                        if (!TextUtils.isEmpty(bgUrl)) {
                            GlideUtils.loadSmart(activityRef.get().topic_bg_iv, bgUrl);
                            topic_bg_mask_iv.setVisibility(View.VISIBLE);
                            topic_name_hint_tv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                            topic_name_tv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                            replace_bg_tv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                            topic_name_hint_iv.setImageResource(R.drawable.edit_topic_w);
                            topic_name_iv.setImageResource(R.drawable.edit_topic_w);
                        }
                    }
                    break;
                case 2:
                    if (activityRef.get().loadingDialog != null) {
                        activityRef.get().loadingDialog.dismiss();
                    }
                    // Falls back to the push_user_heard_failed string when the server sent no
                    // message.
                    if (TextUtils.isEmpty(activityRef.get().errorMsg)) {
                        activityRef.get().showToast(activityRef.get().getString(R.string.push_user_heard_failed));
                    } else {
                        activityRef.get().showToast(activityRef.get().errorMsg);
                    }
                    break;
            }
        }
    }

    /**
     * Starts the system crop activity with request code 2. It asks for a 1:1 aspect and a 600 by
     * 600 JPEG written to cropUri, which onActivityResult reads back. The read and write grant
     * flags let the crop app open a content URI on API 24 and up.
     */
    public void cropImage(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("noFaceDetection", true);
            intent.setDataAndType(uri, "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("scaleUpIfNeeded", true);//黑边
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//图片格式
        intent.putExtra("scaleUpIfNeeded", true);//去黑边
        // When the manufacturer is Xiaomi, the output goes to topic_head.jpg under the app's
        // external files directory, created first if missing. cropUri is updated too, so the
        // result is read from that same file. return-data false asks for the file only, without an
        // inline bitmap.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            File file = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/iplaymtg/img/user/", "topic_head.jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            cropUri = Uri.parse("file://" + file.getAbsolutePath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", false);

        }

        startActivityForResult(intent, 2);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled camera or crop returns with no effect.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result: the captured file at imgBean.path is media-scanned,
                // GetPhotosService is started, and the crop panel slides in showing the photo.
                case 1:
                    try {
                        final File imgFile = new File(imgBean.path);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(imgFile);
                        intent.setData(uri);
                        context.sendBroadcast(intent);

                        startService(new Intent(context, GetPhotosService.class));

                        slideIn(imgViewR);
                        // Glide is not started once the activity is finishing.
                        if (!this.isFinishing()) {
                            GlideUtils.loadIntoImageView(this, Glide.with(this), editingIcon ? rich_img1 : rich_img, imgFile.getPath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Crop result: the bitmap is read from cropUri, the location the crop intent
                    // was told to write to.
                    Bitmap bitmap = FileStorage.loadBitmapFromUri(context, cropUri);
                    if (bitmap != null) {
                        uploadBitmap(bitmap);
                    } else {
                        showToast(getString(R.string.add_picture_failed));
                    }

                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the crop panel is on screen, back closes the panel instead of leaving the screen.
        if (imgViewR.isShown()) {
            slideOut(imgViewR);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionGen needs this forward to call the annotated success and failure methods for
        // request codes 100 and 200.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void showData(Object object) {
        // Upload reply. On success with at least one entry, the first URL goes to iconUrl or bgUrl
        // according to editingIcon, and message 1 updates the preview. On failure the server
        // message is kept and message 2 reports it.
        if (object instanceof ImgeUpOneJson) {
            ImgeUpOneJson imgeUpOneJson = (ImgeUpOneJson) object;
            // The crop panel slides out for every upload reply, successful or not.
            slideOut(imgViewR);
            if (imgeUpOneJson.isSuccess()) {
                if (imgeUpOneJson.getData() != null && imgeUpOneJson.getData().size() > 0) {
                    if (editingIcon) {
                        iconUrl = imgeUpOneJson.getData().get(0).getUrl();
                    } else {
                        bgUrl = imgeUpOneJson.getData().get(0).getUrl();
                    }
                    handler.sendEmptyMessage(1);
                }
            } else {
                errorMsg = imgeUpOneJson.getRetMsg();
                handler.sendEmptyMessage(2);
            }
        }
        // A received class list preselects its first class, so the class check in the submit
        // handler passes unless the list is empty.
        if (object instanceof TagClassBeanJson) {
            TagClassBeanJson tagClassBeanJson = (TagClassBeanJson) object;
            tagClasses = tagClassBeanJson.getData();
            if (tagClasses != null && tagClasses.size() > 0) {
                my_topic_class_tv.setText(tagClasses.get(0).getTitle());
                selectedClass = tagClasses.get(0);
            }
        }
        // Creation succeeded: a CREATE_TAG_TOPIC event is posted for bus subscribers, a toast is
        // shown and the screen closes.
        if (object instanceof HttpOkJson) {
            HandleEvent handleEvent = new HandleEvent();
            handleEvent.setEventType(HandleEvent.EventType.CREATE_TAG_TOPIC);
            EventBus.getInstance().post(handleEvent);
            ToastUtils.showToastWithAppContext("创建成功");
            finish();
        }
        // Server-side errors are shown as a toast, and the screen stays open so the user can
        // retry.
        if (object instanceof HttpErrorJson) {
            HttpErrorJson errorJson = (HttpErrorJson) object;
            ToastUtils.showToastWithAppContext(errorJson.getRetMsg());
        }
    }
}
