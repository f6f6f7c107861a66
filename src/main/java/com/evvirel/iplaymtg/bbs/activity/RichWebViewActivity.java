/*
 * Runs a rich-text post editor built from two WebViews, an editor page and a preview page, both
 * loaded from URLs that carry the user's token, id, font and night settings. Native toolbar
 * buttons drive the editor by loading javascript: URLs. The page answers through a JS alert for
 * style state, evaluateJavascript for page info, and bridge objects for saved draft ids, link
 * requests and image requests. Picked or photographed images go to UserPresenter for upload and
 * come back through showData, which puts the URLs into the editor or, in cover mode, into the
 * preview. saveMode, coverMode and draftId are shared by click handlers and bridge callbacks, so
 * saveMode must be set before each saveDraft call.
 */
package com.evvirel.iplaymtg.bbs.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.adapter.TopicTagsAdapter;
import com.evvirel.iplaymtg.bbs.bean.RichTextBean;
import com.evvirel.iplaymtg.bbs.bean.RichWebUrlBean;
import com.evvirel.iplaymtg.bbs.bean.SaveRichBean;
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.cardtools.bean.ImgeUpOneJson;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.bean.ClazzAndRsTagBean;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.PhotosBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.news.bean.UpImageBean;
import com.evvirel.iplaymtg.news.radio.radio_service.GetPhotosService;
import com.evvirel.iplaymtg.user.activity.UserDraftBoxActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.RichDraftBean;
import com.evvirel.iplaymtg.view.H5RichWebView;
import com.evvirel.iplaymtg.view.Listener;
import com.evvirel.iplaymtg.view.RichMatrixImageView;
import com.evvirel.iplaymtg.view.YDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.constants.AppConstants;
import app.link.route.LinkRouter;
import app.radio.floating.FloatWindow;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.FileStorage;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RichWebViewActivity extends BaseAppCompatActivity implements View.OnClickListener, DataErrorView {
    /**
     * View references are filled by initEditViews, initPreviewViews and initTagsViews; onCreate
     * runs those before anything reads them.
     */
    private View divider1, divider2;
    private EditText editLoadEdit, otherChainEdit, otherChainTitleEdit;
    private TextView editLoadTv, otherChainTv, confirmOtherChainTv, loadConfirmTv, otherChainTitleTv;
    private LinearLayout paragraphLayout, fontLayout, otherLayout;
    /**
     * editWebView holds the editable page; previewWebView shows the saved draft and handles cover
     * upload, tag selection and release.
     */
    private H5RichWebView editWebView, previewWebView;
    private ImageView paragraphIv, pictureIv, closeIv, fontIv, boldIv, underlineIv, otherIv, editLoadCloseIv;
    private ImageView closeOtherChainIv, previewIv,
            saveIv, openOrCloseIv, draftIv, tagsBackIv;
    private TextView continuePhotoTv, confirmPhotoTv;
    private TextView smallTitleTv, titleTv, mainContentTv, quoteTv, ulTv, releaseTv, nextTv, bottomTv, continueEditingTv;
    private RelativeLayout editLoadLayout, otherChainLayout, previewLayout, imageViewLayout, rootLayout;
    private View backgroundView;

    /**
     * One shared picker popup with camera, album and cancel choices. It is created once in
     * initCameraPopup and shown from the picture button, the continue-photo button and the pages'
     * uploadImgs links.
     */
    private PopupWindow cameraPopup;
    /**
     * Runs uploads and the tag fetch. Its results come back through showData and showError,
     * because this activity is passed in as the DataErrorView.
     */
    private UserPresenter uploader;
    private String richTextPath;
    /**
     * Read from preferences and empty when nothing is stored. It is sent in every editor and
     * preview URL, with each upload and in the release call.
     */
    private String token;
    /**
     * Id from the launch extras, 0 when absent. It is the draft the editor first loads and, when
     * positive, it is posted on the EventBus after a successful release.
     */
    private int richId;
    /**
     * Window position of the font button, measured on its first click and reused afterwards to
     * place the font menu.
     */
    private int[] fontLocation;
    /**
     * Id of the saved draft as last reported by a JS bridge. Continue-editing reloads it, the
     * preview is built from it and release sends it with the chosen tags.
     */
    private int draftId;
    /**
     * -100 when no user id is stored.
     */
    private int userId;

    /**
     * Set when the picker opens, a photo is taken or the keyboard appears, and overwritten from
     * the page's hasChange flag before the draft box is opened. It is passed to that screen.
     */
    private boolean hasChanges;
    /**
     * True while the cover crop view is slid in, so back can close it even before the view reports
     * as shown.
     */
    private boolean imageViewShowing;

    /**
     * Toolbar modes kept in editMode. updateToolbar compares them with ==, so exactly one mode
     * applies at a time although the values look like bit flags.
     */
    public final int MODE_PICTURE = 1;
    public final int MODE_FONT = 2;
    public final int MODE_PARAGRAPH = 4;
    public final int MODE_OTHER = 8;
    private int editMode;
    /**
     * Tracked keyboard state. The toggle code sets it, and updateKeyboardHeight corrects it from
     * the real visible frame.
     */
    private boolean keyboardShown;
    private boolean tagsShowing;

    /**
     * True when the next image is meant as the post cover rather than for the body. A page's
     * uploadImgs link or a preview slide-in sets it. It is cleared by a preview slide-out, a
     * finished cover upload, an error, or the editor asking for body images.
     */
    private boolean coverMode;
    /**
     * Target of the current camera or album pick. openCamera writes the photo into its imgFile and
     * onActivityResult reads that file back.
     */
    private SimpleImgBean photoBean;
    private int screenWidth;
    /**
     * Style state of the editor's current selection. It is parsed from the page's alert or toggled
     * locally before being sent back to the page.
     */
    private RichTextBean richTextBean;
    private RecyclerView tagsRecyclerView;
    private TopicTagsAdapter tagsAdapter;
    private TextView selectorLabelTv, pageRightTv;
    private LinearLayout tagsLayout;
    private SharedPreferences preferences;
    /**
     * Start times in milliseconds for analytics durations. A value of 0 means no span is open, and
     * each logging site checks for that.
     */
    private long previewStartTime, tagSelectStartTime, pageResumeTime;
    /**
     * loadingDialog is created on the first crop and then reused; messageDialog holds the last
     * page message. onDestroy closes either one if it is showing.
     */
    private Dialog loadingDialog, messageDialog;
    /**
     * Tells DraftJsInterface what to do when the page reports a saved draft: SAVE_MODE_DRAFT shows
     * a toast, and any other value opens the preview.
     */
    private int saveMode;
    /**
     * Crop view for a chosen cover image; confirm_photo crops its bitmap and uploads it.
     */
    private RichMatrixImageView richImgView;
    private RelativeLayout rightsLayout;
    private TextView rightsTitleTv, rightsDescTv;

    /**
     * Last measured keyboard height in px, 0 when the keyboard is hidden.
     */
    private int keyboardHeight;
    private int visibleFrameHeight;
    /**
     * URL most recently loaded into the editor by loadEditorPage.
     */
    private String editorHtml;
    /**
     * The three save modes only need to be distinct. The code only ever compares saveMode with
     * SAVE_MODE_DRAFT for equality.
     */
    public final int SAVE_MODE_DRAFT = 3;
    public final int SAVE_MODE_PREVIEW = 6;
    public final int SAVE_MODE_NEXT = 4;
    private Context context;
    private GlobalBean globalBean;
    private String globalJson;
    /**
     * Overwritten from preferences in initData, which runs before the view setup that checks it.
     */
    private boolean nightMode = false;
    private String iconFileName = "Icon.png";
    private YDialog exitDialog;
    /**
     * Set only by the exit dialog's save choice. It makes the next draft-saved report close the
     * activity.
     */
    private boolean exitAfterSave;

    /**
     * Both pages share the app's mobile base URL; AppUtils.buildWebUrl adds the query data.
     */
    private String editorUrl = AppConstants.MobBaseUrl + "webview/tz/editor";
    private String previewUrl = AppConstants.MobBaseUrl + "webview/tz/preview";

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_web_view);
        context = this;
        // initData must come first. It creates the uploader, reads the token, user and nightMode,
        // and sets screenWidth, which the slide animations started during view setup use as their
        // distance.
        initData();
        initEditViews();
        // initPreviewViews also adds the editor's toast bridge, so initEditViews must have found
        // editWebView before this call.
        initPreviewViews();
        initTagsViews();
        // The listener fires on every layout pass and keeps the keyboard height current.
        addLayoutListener();
        // Starts loading the editor page with richId as the draft to open.
        initWebEditor();
        initCameraPopup();
        registerEventBus();
        // The tags arrive later through showData as a ClazzAndRsTagBean.
        requestTags();
        // Runs after every view is found. It only recolours when night mode is on, so day colours
        // come from the layouts.
        updateNightTheme();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    /**
     * Swaps backgrounds, text colours and icons to night variants. Nothing is restored for day
     * mode, so it is meant to run once, right after setup.
     */
    private void updateNightTheme() {
        if (nightMode) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            previewLayout.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            closeIv.setImageResource(R.drawable.new_night_back);
            tagsBackIv.setImageResource(R.drawable.new_night_back);
            titleTv.setTextColor(getResources().getColor(R.color.new_app_back_color));
            otherChainTitleTv.setTextColor(getResources().getColor(R.color.new_app_back_color));
            continueEditingTv.setTextColor(getResources().getColor(R.color.new_app_back_color));
            selectorLabelTv.setTextColor(getResources().getColor(R.color.new_app_back_color));
            otherChainTitleEdit.setTextColor(getResources().getColor(R.color.new_app_back_color));
            otherChainTitleEdit.setHintTextColor(getResources().getColor(R.color.text_gray));
            otherChainEdit.setTextColor(getResources().getColor(R.color.new_app_back_color));
            otherChainEdit.setHintTextColor(getResources().getColor(R.color.text_gray));
            saveIv.setImageResource(R.drawable.save_n);
            previewIv.setImageResource(R.drawable.preview_n);
            pictureIv.setImageResource(R.drawable.open_imgs_n);
            paragraphIv.setImageResource(R.drawable.set_paragraph_icon_n);
            draftIv.setImageResource(R.drawable.go_draft_n);
            otherIv.setImageResource(R.drawable.add_other_icon_n);
            previewWebView.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            divider1.setBackgroundColor(getResources().getColor(R.color.color_000000));
            divider2.setBackgroundColor(getResources().getColor(R.color.color_000000));
            otherChainLayout.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            otherLayout.setBackgroundColor(getResources().getColor(R.color.night_background_color));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView errors are printed and ignored so the lifecycle call still finishes.
        try {
            editWebView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the editor session in whole seconds. It is skipped when pageResumeTime is 0, as
        // after slideIn into the preview cleared it. Example: resumed at 10 000 ms and paused at
        // 73 500 ms logs 63.
        if (pageResumeTime > 0) {
            AnalyticsTracker.getInstance().trackEventWithProps(context, "post_richedit_close",
                    new String[]{"duration"}, (System.currentTimeMillis() - pageResumeTime) / 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            editWebView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Restarts the editor session timer that onPause reports.
        pageResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        if (tagsShowing || tagsLayout.isShown()) {
            slideView(tagsLayout, 2);
        } else if (imageViewLayout.isShown() || imageViewShowing) {
            slideView(imageViewLayout, 3);
        } else if (previewLayout.isShown() || coverMode) {
            slideView(previewLayout, 1);
        } else {
            requestEditorInfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionGen calls the method annotated with the matching code: 100 for the camera, 200
        // for storage.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Code 2 is the capture started by openCamera, which wrote the photo to photoBean's
            // file.
            if (requestCode == 2) {// 拍照的情况
                try {
                    File file = new File(photoBean.path);
                    // The media scan broadcast adds the new photo to the media store before
                    // GetPhotosService is started.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(file));
                    context.sendBroadcast(mediaScanIntent);
                    startService(new Intent(context, GetPhotosService.class));
                    // A cover photo goes to the crop view first and is uploaded only after
                    // confirm. A body photo is uploaded at once and inserted when showData gets
                    // the upload result.
                    if (coverMode) {
                        slideIn(imageViewLayout, 3);
                        GlideUtils.loadIntoImageView(this, Glide.with(this),
                                richImgView, file.getPath());
                    } else {
                        List<File> selectedFiles = new ArrayList<>();
                        selectedFiles.add(photoBean.imgFile);
                        uploader.uploadFiles(this, selectedFiles, token, userId);
                    }
                    // Any taken photo marks the draft as changed, even if the upload later fails.
                    hasChanges = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initPreviewViews() {
        previewLayout = findViewById(R.id.preview_layout);
        imageViewLayout = findViewById(R.id.imgViewR);
        continueEditingTv = findViewById(R.id.continue_editing);
        previewWebView = findViewById(R.id.pre_webView);
        releaseTv = findViewById(R.id.release);
        draftIv = findViewById(R.id.goto_draft_box);
        // Starts hidden. slideView with position 1 moves the layout one screen width right and
        // hides it at the end; it also clears coverMode and asks for the keyboard.
        slideView(previewLayout, 1);

        // Same setup as the editor's WebView, except for a 4 MB app cache limit and no app cache
        // path or enable call.
        WebSettings settings = previewWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the https pages load http images and scripts.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setAppCacheMaxSize(1024 * 1024 * 4);
        settings.setDatabasePath(getDatabasePath("html").getPath());
        settings.setSavePassword(false); //不保存密码，有帐号安全隐私的问题
        settings.setSupportZoom(true); //支持缩放
        settings.setAllowFileAccess(true);
        // File URLs may not read other files or network content, even though plain file access is
        // on.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // The editor's toast bridge is added here; the other two bridges belong to the preview
        // page.
        editWebView.addJavascriptInterface(new ToastJsInterface(context), "toastlistener");
        previewWebView.addJavascriptInterface(new ReleaseJsInterface(), "releaseRichPost");
        previewWebView.addJavascriptInterface(new TagsJsInterface(), "selectTagsListener");
        previewWebView.setFocusable(true);
        previewWebView.requestFocus();
        // Preview alerts keep the default handling; only the editor's alerts are parsed.
        previewWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        previewWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Refocuses after each page load so the page can take input right away.
                view.setFocusable(true);
                view.requestFocus();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // AppUtils.handleWebUrl decides the navigation using the domain list from the
                // global settings, or null when none is stored. Its listener only reacts to a link
                // with type uploadImgs, which switches to cover mode and opens the picker.
                return AppUtils.handleWebUrl(getActivityContext(RichWebViewActivity.this),
                        url, view, 0, globalBean != null ?
                                globalBean.getWebview_domain_json() : null, new Listener() {

                            @Override
                            public void onResult(HashMap<String, String> params, String json) {
                                boolean isExist = params != null;
                                if (isExist && "uploadImgs".equalsIgnoreCase(params.get("type"))) {
                                    coverMode = true;
                                    if (getPreviewWebView(RichWebViewActivity.this) != null) {
                                        // Posted to the WebView so the popup opens on the UI
                                        // thread after the current callback returns.
                                        getPreviewWebView(RichWebViewActivity.this).post(() -> showCameraPopup());
                                    }
                                }
                            }

                            private void showCameraPopup() {
                                getCameraPopup(RichWebViewActivity.this)
                                        .showAtLocation(getPreviewWebView(RichWebViewActivity.this), Gravity.CENTER, 0, -30);
                                hasChanges = true;
                            }
                        });
            }
        });

        continueEditingTv.setOnClickListener(this);
        releaseTv.setOnClickListener(this);
        draftIv.setOnClickListener(this);
    }

    /**
     * Finds the editor screen views and sends every toolbar and dialog click to onClick.
     */
    private void initEditViews() {
        rootLayout = findViewById(R.id.root);
        otherChainTitleTv = findViewById(R.id.edit_otherChain_title_tv);
        divider1 = findViewById(R.id.dv1);
        divider2 = findViewById(R.id.dv2);
        bottomTv = findViewById(R.id.bottom);
        smallTitleTv = findViewById(R.id.small_title);
        titleTv = findViewById(R.id.titleTv);
        mainContentTv = findViewById(R.id.main_content);
        quoteTv = findViewById(R.id.quote);
        ulTv = findViewById(R.id.ul);
        openOrCloseIv = findViewById(R.id.open_or_close);
        editWebView = findViewById(R.id.web_edit_view);
        paragraphLayout = findViewById(R.id.paragraph_ll);
        fontLayout = findViewById(R.id.font_ll);
        closeIv = findViewById(R.id.close_iv);
        paragraphIv = findViewById(R.id.paragraph_iv);
        fontIv = findViewById(R.id.chinese_select);
        pictureIv = findViewById(R.id.picture_iv);
        boldIv = findViewById(R.id.bold);
        underlineIv = findViewById(R.id.underline);
        otherIv = findViewById(R.id.other_iv);
        backgroundView = findViewById(R.id.background);
        otherLayout = findViewById(R.id.other_ll);
        editLoadTv = findViewById(R.id.edit_load_tv);
        editLoadCloseIv = findViewById(R.id.edit_load_rl_close_iv);
        closeOtherChainIv = findViewById(R.id.close_otherChain_iv);
        loadConfirmTv = findViewById(R.id.load_confirm_tv);
        editLoadLayout = findViewById(R.id.edit_load_rl);
        editLoadEdit = findViewById(R.id.edit_load);
        otherChainLayout = findViewById(R.id.edit_otherChain_rl);
        otherChainTv = findViewById(R.id.other_chain_tv);
        confirmOtherChainTv = findViewById(R.id.confirm_otherChain_tv);
        otherChainTitleEdit = findViewById(R.id.edit_otherChain_title);
        confirmPhotoTv = findViewById(R.id.confirm_photo);
        continuePhotoTv = findViewById(R.id.continue_photo);
        otherChainEdit = findViewById(R.id.edit_otherChain);
        nextTv = findViewById(R.id.next_tv);
        saveIv = findViewById(R.id.save_iv);
        previewIv = findViewById(R.id.preview_iv);
        richImgView = findViewById(R.id.rich_img);
        rightsLayout = findViewById(R.id.rights_rl);
        rightsTitleTv = findViewById(R.id.tv_rights_title);
        rightsDescTv = findViewById(R.id.tv_rights_desc);

        openOrCloseIv.setOnClickListener(this);
        fontIv.setOnClickListener(this);
        paragraphIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        boldIv.setOnClickListener(this);
        underlineIv.setOnClickListener(this);
        otherIv.setOnClickListener(this);
        editLoadTv.setOnClickListener(this);
        editLoadCloseIv.setOnClickListener(this);
        loadConfirmTv.setOnClickListener(this);
        otherChainTv.setOnClickListener(this);
        closeOtherChainIv.setOnClickListener(this);
        confirmOtherChainTv.setOnClickListener(this);
        pictureIv.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        saveIv.setOnClickListener(this);
        previewIv.setOnClickListener(this);
        smallTitleTv.setOnClickListener(this);
        mainContentTv.setOnClickListener(this);
        quoteTv.setOnClickListener(this);
        ulTv.setOnClickListener(this);
        confirmPhotoTv.setOnClickListener(this);
        continuePhotoTv.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        editWebView.setOnClickListener(this);
    }

    private void initTagsViews() {
        tagsLayout = findViewById(R.id.tags_layout);
        tagsBackIv = findViewById(R.id.tags_back_iv);
        selectorLabelTv = findViewById(R.id.selector_label_tv);
        pageRightTv = findViewById(R.id.page_right_tv);
        tagsRecyclerView = findViewById(R.id.recyclerView);
        // Starts gone and is also slid off screen below, so the first slideIn starts from the
        // right edge.
        tagsLayout.setVisibility(View.GONE);
        selectorLabelTv.setText(getResources().getString(R.string.selector_label));
        pageRightTv.setText(getResources().getString(R.string.send_2_comment));
        selectorLabelTv.setVisibility(View.VISIBLE);
        pageRightTv.setVisibility(View.VISIBLE);

        // The selection callbacks do nothing. The selection is read from the adapter only when the
        // send button is pressed.
        tagsAdapter = new TopicTagsAdapter(context, nightMode, new TopicTagsAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelected(List<SeedBean> seedBeans) {

            }

            @Override
            public void onDeselected(List<SeedBean> seedBeans) {

            }
        });
        tagsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        tagsRecyclerView.setAdapter(tagsAdapter);

        // Also clears tagsShowing; with tagSelectStartTime still 0 no analytics event is sent.
        slideView(tagsLayout, 2);
        tagsBackIv.setOnClickListener(this);
        pageRightTv.setOnClickListener(this);

        // Tag page colours are chosen here, separately from updateNightTheme.
        if (nightMode) {
            tagsLayout.setBackgroundColor(ContextCompat.getColor(
                    context, R.color.night_background_color));
            tagsBackIv.setImageResource(R.drawable.new_back_n_up);
        } else {
            tagsLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            tagsBackIv.setImageResource(R.drawable.new_back);
        }
    }

    private void initData() {
        uploader = new UserPresenter(this, context);
        // Every stored setting comes from the iplaymtg preferences file.
        preferences = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
        token = preferences.getString("Token", "");
        nightMode = preferences.getBoolean("isNight", false);
        globalJson = preferences.getString("global_json", "");
        // globalBean stays null when no global JSON is stored; both URL handlers check for that
        // before reading the domain list.
        if (!EmptyUtils.isEmptyString(globalJson)) {
            Gson gson = new Gson();
            globalBean = gson.fromJson(globalJson, GlobalBean.class);
        }
        // Screen width is the slide distance for every overlay animation.
        screenWidth = ScreenUtils.getWindowWidth(context);
        userId = preferences.getInt("userId", -100);
        richTextPath = FileStorage.getImageDir(getApplicationContext(), "richText") +
                File.separator + iconFileName;
        // Default mode, so a save report that no button started shows a toast.
        saveMode = SAVE_MODE_DRAFT;
        if (getIntent().getExtras() != null) {
            // richId defaults to 0 when the extra is missing, and keeps the field default 0 when
            // there are no extras at all.
            richId = getIntent().getExtras().getInt("richId", 0);
        }
    }

    private void registerEventBus() {
        // Subscribes to every event type and filters in onEventReceived; stream errors are
        // ignored. onDestroy unregisters this activity.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe(Object.class,
                o -> onEventReceived(o), throwable -> {

                }));
    }

    private void requestTags() {
        // Fetches the tag groups shown on the tags page.
        uploader.fetchPostFeed();
    }

    private void addLayoutListener() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateKeyboardHeight());
    }

    /**
     * A PhotosBean event means photos were chosen. The files are taken from
     * LinkRouter.selectedPhotos, not from the event itself.
     */
    private void onEventReceived(Object object) throws Throwable {
        if (object instanceof PhotosBean) {
            List<File> files = new ArrayList<>();
            File file = null;
            // After the loop, file holds the last selected photo; that is the one used as a cover.
            for (MyPhotoBean bean : LinkRouter.selectedPhotos) {
                file = new File(bean.getImgFile());
                files.add(file);
            }
            // In cover mode a non-GIF photo goes to the crop view. Otherwise, GIF covers included,
            // every selected file is uploaded at once and showData routes the result by coverMode.
            if (coverMode && file.getPath() != null && !file.getPath().contains(".gif")) {
                slideIn(imageViewLayout, 3);
                GlideUtils.loadIntoImageView(this, Glide.with(this),
                        richImgView, file.getPath());
            } else {
                uploader.uploadFiles(this, files, token, userId);
            }
            // Clears the shared selection so the next album visit starts empty.
            for (MyPhotoBean bean : LinkRouter.selectedPhotos) {
                bean.setSelector(false);
            }
            LinkRouter.pickCount = 0;
            LinkRouter.selectedIndex = 0;
            LinkRouter.selectedPhotos = new ArrayList<>();
        } else if (object instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) object;
            // When another screen closes the posting flow, this editor closes too.
            if (event.getEventType() == HandleEvent.EventType.SEND_POST_CLOSE) {
                finish();
            }
        }
    }

    private void initCameraPopup() {
        // Full-screen, focusable popup on a transparent background. A tap outside its buttons hits
        // the root view, whose listener dismisses it.
        cameraPopup = new PopupWindow(createSelectImgView(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        cameraPopup.setOutsideTouchable(true);
        cameraPopup.setBackgroundDrawable(new ColorDrawable(
                context.getResources().getColor(android.R.color.transparent)));
        cameraPopup.setOnDismissListener(() -> {
        });
    }

    /**********************web editor********************/

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebEditor() {
        WebSettings settings = editWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 8 MB app cache stored in the app's cache directory.
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        settings.setDatabasePath(getDatabasePath("html").getPath());
        settings.setSavePassword(false); //不保存密码，有帐号安全隐私的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setSupportZoom(true); //支持缩放
        settings.setAllowFileAccess(true);//设置可以访问本地文件
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Bridges the editor page calls by these names: link insertion, draft-saved reports and
        // image insertion.
        editWebView.addJavascriptInterface(new LinkJsInterface(context), "richtextlink");
        editWebView.addJavascriptInterface(new DraftJsInterface(), "ObtainDraft");
        editWebView.addJavascriptInterface(new ImgJsInterface(context), "richtextimg");
        editWebView.setFocusable(true);
        editWebView.requestFocus();

        // Loads richId, or 0 for a new post.
        loadEditorPage(richId);
        editWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.setFocusable(true);
                view.requestFocus();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return AppUtils.handleWebUrl(getActivityContext(RichWebViewActivity.this),
                        url, view, 0, globalBean != null ?
                                globalBean.getWebview_domain_json() : null, new Listener() {

                            @Override
                            public void onResult(HashMap<String, String> params, String json) {
                                boolean isExist = params != null;
                                if (isExist && "uploadImgs".equalsIgnoreCase(params.get("type"))) {
                                    // Same uploadImgs handling as on the preview page: switch to
                                    // cover mode and open the picker.
                                    coverMode = true;
                                    if (getEditWebView(RichWebViewActivity.this) != null) {
                                        getEditWebView(RichWebViewActivity.this).post(() -> showCameraPopup());
                                    }
                                }
                            }

                            private void showCameraPopup() {
                                getCameraPopup(RichWebViewActivity.this)
                                        .showAtLocation(getPreviewWebView(RichWebViewActivity.this),
                                                Gravity.CENTER, 0, -30);
                                hasChanges = true;
                            }
                        });
            }
        });
        editWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                try {
                    if (!EmptyUtils.isEmptyString(message)) {
                        Gson gson = new Gson();
                        richTextBean = gson.fromJson(message, RichTextBean.class);
                        updateStyleButtons();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } finally {
                    result.cancel();
                }
                return true;
            }
        });
    }

    /**
     * Builds the editor URL from the token, user id, the ComplexFont and isNight settings and a
     * draft id, then loads it. Startup passes richId; continue-editing passes draftId.
     */
    private void loadEditorPage(int draftId) {
        editorHtml = AppUtils.buildWebUrl(editorUrl, token, userId,
                preferences.getBoolean("ComplexFont", false),
                "", new RichWebUrlBean(String.valueOf(preferences.getBoolean("isNight", false)), draftId));
        editWebView.loadUrl(editorHtml);
    }

    /**
     * Used by back and the close button. It asks the page for its info and lets
     * confirmExitWithSave decide; without an editor view it simply finishes.
     */
    private void requestEditorInfo() {
        if (editWebView == null) {
            finish();
            return;
        }
        // evaluateJavascript hands the result to the callback on the UI thread as a JSON-encoded
        // string.
        editWebView.evaluateJavascript("javascript:getH5PageInfo()", value -> {
            confirmExitWithSave(value);
        });
    }

    // Leaves directly when nothing changed, otherwise asks whether to save the draft first
    private void confirmExitWithSave(String value) {
        try {
            // An empty reply, a null parse, a page without content or a page without changes
            // closes at once with no prompt.
            if (EmptyUtils.isEmptyString(value)) {
                finish();
                return;
            }
            SaveRichBean temp = AppUtils.parseSaveRichBean(value);
            if (temp == null) {
                finish();
                return;
            }
            if (temp.getHasContent() == 0) {
                finish();
                return;
            }
            if (temp.getHasChange() == 0) {
                finish();
                return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Confirm saves and then exits; cancel and the second button both close without saving.
        exitDialog = new YDialog(context, context.getString(R.string.is_issue_remind), "",
                context.getString(R.string.preserve), context.getString(R.string.cancel),
                R.drawable.nav_isexchange, 3);
        exitDialog.show();
        exitDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                // The floating window is hidden before leaving without saving.
                FloatWindow.hide();
                getExitDialog(RichWebViewActivity.this).dismiss();
                RichWebViewActivity.this.finish();
            }

            @Override
            public void doConfirm() {
                try {
                    // Sets the draft mode before the request so the page's save report shows a
                    // toast instead of opening the preview. The activity closes once that report
                    // arrives.
                    setSaveMode(RichWebViewActivity.this, SAVE_MODE_DRAFT);
                    exitAfterSave = true;
                    getEditWebView(RichWebViewActivity.this).loadUrl("javascript:window.saveDraft('0')");
                    getEditWebView(RichWebViewActivity.this).setFocusable(true);
                    getEditWebView(RichWebViewActivity.this).requestFocus();
                    getExitDialog(RichWebViewActivity.this).dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doBtn2() {
                FloatWindow.hide();
                getExitDialog(RichWebViewActivity.this).dismiss();
                RichWebViewActivity.this.finish();
            }
        });
    }

    /**
     * 获取当前js富文本工具条的状态
     */
    private void requestTextProperty() {
        // The page answers through alert, which the editor's onJsAlert parses into richTextBean.
        editWebView.loadUrl("javascript:alert(toolBar.getTextPropertyEvent())");
    }

    /**
     * 初始化js对象 richTextBean
     */
    public void ensureRichText() {
        // The style buttons call this first because no alert reply may have arrived yet.
        if (richTextBean == null) {
            richTextBean = new RichTextBean();
        }
    }

    private void resetFontIcon() {
        fontIv.setImageResource(R.drawable.set_text_icon);
    }

    /**
     * Shows bold and underline as checked from richTextBean. It then resets all four paragraph
     * buttons and highlights exactly one in blue; a style that matches none of the first three,
     * such as UL, highlights the list button.
     */
    private void updateStyleButtons() {
        if (richTextBean != null) {
            if (richTextBean.isBold()) {
                boldIv.setImageResource(R.drawable.text_bold_icon_check);
            } else {
                boldIv.setImageResource(R.drawable.text_bold_icon);
            }

            if (richTextBean.isT()) {
                underlineIv.setImageResource(R.drawable.text_underline_icon_check);
            } else {
                underlineIv.setImageResource(R.drawable.text_underline_icon);
            }

            smallTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            mainContentTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            quoteTv.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
            ulTv.setTextColor(ContextCompat.getColor(context, R.color.color_525252));
            if (richTextBean.getStyle().equalsIgnoreCase(RichTextBean.StyleTitle.SMALL_TITLE.getStyle())) {
                smallTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_3377ff));
            } else if (richTextBean.getStyle().equalsIgnoreCase(RichTextBean.StyleTitle.MAIN_CONTENT.getStyle())) {
                mainContentTv.setTextColor(ContextCompat.getColor(context, R.color.color_3377ff));
            } else if (richTextBean.getStyle().equalsIgnoreCase(RichTextBean.StyleTitle.QUOTE.getStyle())) {
                quoteTv.setTextColor(ContextCompat.getColor(context, R.color.color_3377ff));
            } else {
                ulTv.setTextColor(ContextCompat.getColor(context, R.color.color_3377ff));
            }
        }
    }

    /**********************web editor end********************/

    private void updateKeyboardHeight() {
        // Keyboard height is the root height minus the visible window frame. A 2000 px root with a
        // 1300 px visible frame gives 700 px. bottomTv takes that height as a spacer. The work
        // runs only when the value changes, since this fires on every layout pass.
        Rect rect = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(rect);
        visibleFrameHeight = rect.height();
        if (keyboardHeight != rootLayout.getHeight() - visibleFrameHeight) {
            keyboardHeight = rootLayout.getHeight() - visibleFrameHeight;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomTv.getLayoutParams();
            params.height = keyboardHeight;
            bottomTv.setLayoutParams(params);
            keyboardShown = keyboardHeight != 0;
            if (keyboardShown) {
                openOrCloseIv.setBackgroundResource(R.drawable.close_keyboard_selector);
                // The keyboard appearing counts as a change for the draft box flag.
                hasChanges = true;
            } else {
                openOrCloseIv.setBackgroundResource(R.drawable.open_keyboard_selector);
            }
        }
    }

    // 底部选择组件的显示隐藏
    private void fadeInViews(View... views) {
        // All fades play together over 800 ms. Each view becomes visible when its own fade starts,
        // so it appears from alpha 0.
        AnimatorSet fadeInSet = new AnimatorSet();
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            int index = i;
            fadeIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    views[index].setVisibility(View.VISIBLE);
                }
            });
            fadeInSet.play(fadeIn);
        }
        fadeInSet.setDuration(800);
        fadeInSet.start();
        // Always focuses the link title field, whichever views were passed in.
        otherChainTitleEdit.setFocusable(true);
        otherChainTitleEdit.requestFocus();
    }

    /**
     * Counterpart of fadeInViews. Views are set GONE only when their own fade ends, so they stay
     * visible, and can still be touched, for the 800 ms.
     */
    private void fadeOutViews(final View... views) {
        AnimatorSet fadeOutSet = new AnimatorSet();
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            int index = i;
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    views[index].setVisibility(View.GONE);
                }
            });
            fadeOutSet.play(fadeOut);
        }
        fadeOutSet.setDuration(800);
        fadeOutSet.start();
    }

    /**
     * Acts only when the requested state differs from keyboardShown, so repeated calls do nothing.
     * Showing focuses editWebView first because showSoftInput targets a focused view.
     */
    public void toggleKeyboard(boolean show) {
        if (show && !keyboardShown) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboardShown = true;
            editWebView.setFocusable(true);
            editWebView.requestFocus();
            if (imm != null) {
                imm.showSoftInput(editWebView, 0);
            }
        } else if (!show && keyboardShown) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboardShown = false;
            if (imm != null) {
                // Hiding uses the toolbar button's window token, which belongs to the same window
                // as the editor.
                imm.hideSoftInputFromWindow(openOrCloseIv.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Hides the keyboard before updateToolbar posts the picker popup.
     */
    private void switchToPictureMode() {
        editMode = MODE_PICTURE;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboardShown) {
            keyboardShown = false;
            if (imm != null) {
                imm.hideSoftInputFromWindow(openOrCloseIv.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        updateToolbar();
    }

    /**
     * Always resets the font icon, then applies editMode. Picture mode hides every menu and shows
     * the picker. Font, paragraph and other modes hide the other menus and toggle their own, so a
     * second tap on the same button closes it. With editMode still 0 only the icon reset happens.
     */
    private void updateToolbar() {
        resetFontIcon();
        if (editMode == MODE_PICTURE) {
            if (cameraPopup != null && pictureIv != null) {
                // Posted so the popup opens after the current click handling ends.
                pictureIv.post(() -> showPopupAtCenter());
            }
            paragraphLayout.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
        } else if (editMode == MODE_FONT) {
            paragraphLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
            if (fontLayout.isShown()) {
                fontLayout.setVisibility(View.GONE);
            } else {
                fontLayout.setVisibility(View.VISIBLE);
                // The checked icon is set only when the menu opens; closing keeps the reset icon.
                fontIv.setImageResource(R.drawable.set_text_icon_check);
            }
        } else if (editMode == MODE_PARAGRAPH) {
            otherLayout.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
            if (paragraphLayout.isShown()) {
                paragraphLayout.setVisibility(View.GONE);
            } else {
                paragraphLayout.setVisibility(View.VISIBLE);
            }
        } else if (editMode == MODE_OTHER) {
            paragraphLayout.setVisibility(View.GONE);
            fontLayout.setVisibility(View.GONE);
            if (otherLayout.isShown()) {
                otherLayout.setVisibility(View.GONE);
            } else {
                otherLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showPopupAtCenter() {
        // Centres the picker 30 px above the middle of the screen; opening it marks the draft as
        // changed.
        cameraPopup.showAtLocation(pictureIv, Gravity.CENTER, 0, -30);
        hasChanges = true;
    }

    private void openPhotoAlbum() {
        Intent intent = new Intent(context, All_Photos_Activity.class);
        photoBean = new SimpleImgBean(context);
        // Id is the current time in whole seconds.
        photoBean.id = (int) (System.currentTimeMillis() / 1000);
        photoBean.status = 0;
        photoBean.url = "";
        intent.putExtra("is_post", true);
        // LinkRouter.pickCount is 1 for a cover and 5 for body images; onEventReceived resets it
        // to 0 after a pick.
        if (coverMode) {
            LinkRouter.pickCount = 1;
        } else {
            LinkRouter.pickCount = 5;
        }
        LinkRouter.selectedIndex = 6;
        // Not started for a result; the pick is handled when a PhotosBean event reaches
        // onEventReceived.
        context.startActivity(intent);
    }

    private void openCamera() {
        String status = Environment.getExternalStorageState();
        // Needs mounted external storage; otherwise only a toast is shown.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoBean = new SimpleImgBean(context);
            photoBean.id = (int) (System.currentTimeMillis() / 1000);
            photoBean.status = 0;
            photoBean.url = "";
            // From Android N the output file is shared through the FileProvider with read
            // permission granted, because file URIs can no longer be passed to other apps there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoBean.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", photoBean.imgFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoBean.uri);
            } else {
                // Older versions use the uri the SimpleImgBean already holds.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoBean.uri);
            }
            // Code 2 is matched in onActivityResult.
            startActivityForResult(intent, 2);
        } else {
            ToastUtils.showToastWithAppContext(getString(R.string.no_sd));
        }
    }

    /**
     * Dismisses the picker, then opens the album or shows the rights banner and asks for read and
     * write storage under code 200. doStorage or doFailStorage hides the banner again.
     */
    private void onStorageClick(View v) {
        cameraPopup.dismiss();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            rightsLayout.setVisibility(View.VISIBLE);
            rightsTitleTv.setText(context.getString(R.string.storage_rights));
            rightsDescTv.setText(context.getString(R.string.storage_rights_desc));
            PermissionGen.needPermission(this, 200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            rightsLayout.setVisibility(View.GONE);
            openPhotoAlbum();
        }
    }

    /**
     * Same flow as storage for the camera permission, under code 100, ending in openCamera.
     */
    private void onCameraClick(View v) {
        cameraPopup.dismiss();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            rightsLayout.setVisibility(View.VISIBLE);
            rightsTitleTv.setText(context.getString(R.string.camera_rights));
            rightsDescTv.setText(context.getString(R.string.camera_rights_desc));
            PermissionGen.needPermission(this, 100, new String[]{Manifest.permission.CAMERA});
        } else {
            rightsLayout.setVisibility(View.GONE);
            openCamera();
        }
    }

    /**
     * PermissionGen calls these four methods by request code once the user answers; each first
     * hides the rights banner.
     */
    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        rightsLayout.setVisibility(View.GONE);
        openCamera();
    }

    @PermissionFail(requestCode = 100)
    public void doFailCamera() {
        rightsLayout.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
    }

    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        rightsLayout.setVisibility(View.GONE);
        openPhotoAlbum();
    }

    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        rightsLayout.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
    }

    private void onOutsideSelectClick(View v) {
        cameraPopup.dismiss();
    }

    private void onCancelSelectClick(View v) {
        cameraPopup.dismiss();
    }

    /**
     * Each picker button dismisses the popup before acting; a tap on the popup background counts
     * as cancel.
     */
    private View createSelectImgView() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_select_comment_img, null);
        TextView cameraImg = popupView.findViewById(R.id.user_img_camera);
        TextView storageImg = popupView.findViewById(R.id.user_img_file);
        TextView cancelImg = popupView.findViewById(R.id.user_img_cancel);
        cameraImg.setOnClickListener(v -> onCameraClick(v));
        storageImg.setOnClickListener(v -> onStorageClick(v));
        cancelImg.setOnClickListener(v -> onCancelSelectClick(v));
        popupView.setOnClickListener(v -> onOutsideSelectClick(v));
        return popupView;
    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String text) {
        // Backslashes are doubled first so the escapes added after them are not doubled again. For
        // example a'b becomes a\'b, and a line break becomes the two characters \n.
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tags_back_iv:
                if (tagsShowing || tagsLayout.isShown()) {
                    slideView(tagsLayout, 2);
                }
                break;
            case R.id.page_right_tv:
                // Release needs at least one selected tag. The page's releaseDraft gets JSON with
                // the draft id, token and selected tag ids; for draft 12 the text starts with
                // {"id":12,.
                if (tagsAdapter != null && !TextUtils.isEmpty(tagsAdapter.getSelectedIdsString())) {
                    previewWebView.loadUrl(String.format(Locale.getDefault(),
                            "javascript:window.releaseDraft('{\"id\":%d,\"token\":\"%s\",\"rstagids\":\"%s\"}')",
                            draftId, token, tagsAdapter != null ? tagsAdapter.getSelectedIdsString() : ""));
                } else {
                    ToastUtils.showToastMessage(context, context.getString(R.string.atlast_subscribe_one_tag));
                    // With nothing selected it refetches the tags and returns without releasing.
                    requestTags();
                    return;
                }
                break;
            case R.id.goto_draft_box:
                // Reads the page's change flag first so the draft box screen is told whether the
                // editor had changes.
                editWebView.evaluateJavascript("javascript:getH5PageInfo()", value -> {
                    handleDraftClose(value);
                });
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "post_richedit_draft_click");
                break;
            case R.id.continue_photo:
                cameraPopup.showAtLocation(continuePhotoTv, Gravity.CENTER, 0, -30);
                hasChanges = true;
                break;
            case R.id.other_chain_tv:
                // Opens the link dialog over the dimmed background. updateToolbar then applies the
                // current mode again, which toggles that mode's menu.
                fadeInViews(backgroundView, otherChainLayout);
                updateToolbar();
                break;
            case R.id.paragraph_iv:
                // Requests the current style before the menu opens, so the alert reply can
                // highlight the right paragraph button.
                editMode = MODE_PARAGRAPH;
                requestTextProperty();
                updateToolbar();
                break;
            case R.id.bold:
                ensureRichText();
                // Flips the local flag and sends the whole style bean to the page as its toString
                // text inside a single-quoted JS string.
                richTextBean.setBold(!richTextBean.isBold());
                editWebView.loadUrl("javascript:toolBar.setTextPropertyEvent('" + richTextBean.toString() + "')");
                updateToolbar();
                break;
            case R.id.underline:
                ensureRichText();
                richTextBean.setT(!richTextBean.isT());
                editWebView.loadUrl("javascript:toolBar.setTextPropertyEvent('" + richTextBean.toString() + "')");
                updateToolbar();
                break;
            case R.id.close_otherChain_iv:
                fadeOutViews(backgroundView, otherChainLayout);
                break;
            case R.id.confirm_otherChain_tv:
                fadeOutViews(backgroundView, otherChainLayout);
                // The dialog closes either way. The link is inserted only when title and URL are
                // both non-empty after trimming, and both are escaped for the single-quoted call.
                // insertOuterLink takes the URL first, then the title.
                String linkTitle = otherChainTitleEdit.getText().toString().trim();
                String linkUrl = otherChainEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(linkTitle) && !TextUtils.isEmpty(linkUrl)) {
                    editWebView.loadUrl("javascript:window.insertOuterLink('" + escapeJsString(linkUrl)
                            + "','" + escapeJsString(linkTitle) + "')");
                    editWebView.setFocusable(true);
                    editWebView.requestFocus();
                    AnalyticsTracker.getInstance().trackSimpleEvent(context, "post_richedit_url_add");
                    // Breaking here skips the empty-input toast below.
                    break;
                }
                ToastUtils.showToastMessage(context, context.getResources().getString(R.string.please_input_content));
                break;
            case R.id.other_iv:
                editMode = MODE_OTHER;
                requestTextProperty();
                updateToolbar();
                break;
            case R.id.edit_load_tv:
                fadeInViews(backgroundView, editLoadLayout);
                updateToolbar();
                break;
            case R.id.edit_load_rl_close_iv:
                fadeOutViews(backgroundView, editLoadLayout);
                break;
            case R.id.load_confirm_tv:
                fadeOutViews(backgroundView, editLoadLayout);
                String loadIntroduction = editLoadEdit.getText().toString().trim();
                // An empty introduction is skipped, but the editor is refocused in both cases.
                if (!TextUtils.isEmpty(loadIntroduction)) {
                    editWebView.loadUrl("javascript:toolBar.insertIntroduction('" + escapeJsString(loadIntroduction) + "')");
                }
                editWebView.setFocusable(true);
                editWebView.requestFocus();
                break;
            case R.id.close_iv:
                requestEditorInfo();
                break;
            case R.id.chinese_select:
                editMode = MODE_FONT;
                requestTextProperty();
                // fontLocation is measured only on the first open. The font menu's left margin is
                // then the button's window x minus 4 dp; for x = 300 px at density 2 that is 300 -
                // 8 = 292 px.
                if (fontLocation == null) {
                    fontLocation = new int[2];
                    fontIv.getLocationInWindow(fontLocation);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fontLayout.getLayoutParams();
                    layoutParams.setMargins(fontLocation[0] - ScreenUtils.dip2px(context, 4f), 0, 0, 0);
                    fontLayout.setLayoutParams(layoutParams);
                }
                updateToolbar();
                break;
            case R.id.picture_iv:
                switchToPictureMode();
                break;
            case R.id.open_or_close:
                // Same toggle as toggleKeyboard, driven by the keyboard button and the tracked
                // state.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (keyboardShown) {
                    keyboardShown = false;
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(openOrCloseIv.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } else {
                    keyboardShown = true;
                    editWebView.setFocusable(true);
                    editWebView.requestFocus();
                    if (imm != null) {
                        imm.showSoftInput(editWebView, 0);
                    }
                }
                break;
            case R.id.next_tv:
                // Next requires content but not changes; handleNextStep then saves with preview
                // behaviour.
                editWebView.evaluateJavascript("javascript:getH5PageInfo()", value -> {
                    handleNextStep(value);
                });
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "post_richedit_next_click");
                break;
            case R.id.save_iv:
                // Save checks content and changes in handleSaveDraft before asking the page to
                // save.
                editWebView.evaluateJavascript("javascript:getH5PageInfo()", value -> {
                    handleSaveDraft(value);
                });
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "post_richedit_save_click");
                break;
            case R.id.preview_iv:
                // Unlike save and next, preview does not check the page info first. saveMode makes
                // the draft-saved report open the preview.
                saveMode = SAVE_MODE_PREVIEW;
                editWebView.loadUrl("javascript:window.saveDraft('2')");
                editWebView.setFocusable(true);
                editWebView.requestFocus();
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "post_richedit_preview_click");
                break;
            case R.id.confirm_photo:
                // The loading dialog is reused. It is dismissed here only when cropping fails;
                // otherwise showData or showError dismisses it when the upload ends.
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, "正在裁剪...");
                }
                loadingDialog.show();
                Bitmap bitmap = richImgView.cropBitmap();
                if (bitmap != null) {
                    uploader.uploadBitmap(context, bitmap, token, userId);
                } else {
                    loadingDialog.dismiss();
                    ToastUtils.showToastMessage(context, getString(R.string.cropping_error));
                }
                break;
            case R.id.small_title:
                ensureRichText();
                // The paragraph style buttons set the style locally, push the bean to the page and
                // call updateToolbar, which toggles the menu of the current mode.
                richTextBean.setStyleEnum(RichTextBean.StyleTitle.SMALL_TITLE);
                editWebView.loadUrl("javascript:toolBar.setTextPropertyEvent('" + richTextBean.toString() + "')");
                updateToolbar();
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "post_richedit_title_click");
                break;
            case R.id.main_content:
                ensureRichText();
                richTextBean.setStyleEnum(RichTextBean.StyleTitle.MAIN_CONTENT);
                editWebView.loadUrl("javascript:toolBar.setTextPropertyEvent('" + richTextBean.toString() + "')");
                updateToolbar();
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "post_richedit_plain_click");
                break;
            case R.id.quote:
                ensureRichText();
                richTextBean.setStyleEnum(RichTextBean.StyleTitle.QUOTE);
                editWebView.loadUrl("javascript:toolBar.setTextPropertyEvent('" + richTextBean.toString() + "')");
                updateToolbar();
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "post_richedit_quote_click");
                break;
            case R.id.ul:
                ensureRichText();
                richTextBean.setStyleEnum(RichTextBean.StyleTitle.UL);
                editWebView.loadUrl("javascript:toolBar.setTextPropertyEvent('" + richTextBean.toString() + "')");
                updateToolbar();
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "post_richedit_list_click");
                break;
            case R.id.continue_editing:
                // A saved draft is reloaded into the editor before the preview slides out; leaving
                // the preview also requests the keyboard.
                if (draftId > 0) {
                    loadEditorPage(draftId);
                }
                slideView(previewLayout, 1);
                AnalyticsTracker.getInstance().trackSimpleEvent(context, "post_richedit_preview_back_click");
                break;
            case R.id.release:
                // Release is left to the preview page's releaseDraftDataCheck.
                previewWebView.loadUrl("javascript:window.releaseDraftDataCheck()");
                break;
            default:
                break;
        }
    }

    /**
     * Refuses with a toast when the page returns nothing, the text null, no content or no changes;
     * a JSON error still saves. The text null is what evaluateJavascript gives for a null or
     * undefined result.
     */
    private void handleSaveDraft(String value) {
        try {
            if (EmptyUtils.isEmptyString(value) || value.equals("null")) {
                ToastUtils.showToastWithAppContext("value is null");
                return;
            }
            SaveRichBean temp = AppUtils.parseSaveRichBean(value);
            if (temp == null) {
                ToastUtils.showToastWithAppContext("object is null");
                return;
            }
            if (temp.getHasContent() == 0) {
                ToastUtils.showToastWithAppContext(getString(R.string.no_need_save));
                return;
            }
            if (temp.getHasChange() == 0) {
                ToastUtils.showToastWithAppContext(getString(R.string.no_need_save_content));
                return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Draft mode makes the save report show a success or failure toast.
        saveMode = SAVE_MODE_DRAFT;
        editWebView.loadUrl("javascript:window.saveDraft('0')");
        editWebView.setFocusable(true);
        editWebView.requestFocus();
    }

    /**
     * hasChanges is overwritten from the page's flag only when the reply parses; otherwise the
     * locally tracked value is kept. A DRAFT_CLOSE event is posted before the draft box opens.
     */
    private void handleDraftClose(String value) {
        try {
            if (!EmptyUtils.isEmptyString(value)) {
                SaveRichBean bean = AppUtils.parseSaveRichBean(value);
                if (bean != null) {
                    hasChanges = bean.getHasChange() == 1;
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.DRAFT_CLOSE);
        EventBus.getInstance().post(event);
        UserDraftBoxActivity.start(context, hasChanges);
    }

    /**
     * Unlike saving, only content is required here, not changes.
     */
    private void handleNextStep(String value) {
        try {
            if (EmptyUtils.isEmptyString(value)) {
                ToastUtils.showToastWithAppContext("value is null");
                return;
            }
            SaveRichBean temp = AppUtils.parseSaveRichBean(value);
            if (temp == null) {
                ToastUtils.showToastWithAppContext("object is null");
                return;
            }
            if (temp.getHasContent() == 0) {
                ToastUtils.showToastWithAppContext(getString(R.string.input_content));
                return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Any mode other than draft makes DraftJsInterface open the preview after the save.
        saveMode = SAVE_MODE_NEXT;
        editWebView.loadUrl("javascript:window.saveDraft('2')");
        editWebView.setFocusable(true);
        editWebView.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        // Both WebViews are destroyed here, after the dialogs are closed.
        editWebView.destroy();
        previewWebView.destroy();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Slides a layout one screen width to the right over 500 ms and sets it GONE at the end if it
     * is still shown. Callers pass 1 for the preview, 2 for the tags page and 3 for the cover crop
     * view. Leaving the preview clears coverMode, requests the keyboard and restarts the editor
     * timer; leaving tags logs the selection time.
     */
    public void slideView(View view, int position) {
        ObjectAnimator slideAnimator = ObjectAnimator
                .ofFloat(view, "translationX", 0f, screenWidth);
        slideAnimator.setDuration(500);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (view.isShown()) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        if (position == 1) {
            coverMode = false;
            toggleKeyboard(true);
        } else if (position == 3) {
            imageViewShowing = false;
            toggleKeyboard(false);
        } else {
            tagsShowing = false;
        }
        // Durations are logged in whole seconds, and the start time is zeroed so the same span is
        // not logged twice.
        if (position == 2 && tagSelectStartTime > 0) {
            AnalyticsTracker.getInstance().trackEventWithProps(context, "tag_select_close",
                    new String[]{"duration"},
                    (System.currentTimeMillis() - tagSelectStartTime) / 1000);
            tagSelectStartTime = 0;
        } else if (position == 1 && previewStartTime > 0) {
            AnalyticsTracker.getInstance().trackEventWithProps(context, "post_richedit_preview_close",
                    new String[]{"duration"}, (System.currentTimeMillis() - previewStartTime) / 1000);
            previewStartTime = 0;
        }
        if (position == 1) {
            pageResumeTime = System.currentTimeMillis();
        }
        slideAnimator.start();
    }

    /**
     * Reverse of slideView: the view becomes VISIBLE as the slide starts from screenWidth.
     * Entering the preview sets coverMode, hides the keyboard, starts the preview timer, and logs
     * and clears the editor session so a following onPause does not log it again.
     */
    public void slideIn(View view, int position) {
        ObjectAnimator slideAnimator = ObjectAnimator
                .ofFloat(view, "translationX", screenWidth, 0f);
        slideAnimator.setDuration(500);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!view.isShown()) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        if (position == 1) {
            coverMode = true;
            toggleKeyboard(false);
        } else if (position == 3) {
            imageViewShowing = true;
            toggleKeyboard(false);
        } else {
            tagsShowing = true;
        }
        if (position == 2) {
            tagSelectStartTime = System.currentTimeMillis();
        } else if (position == 1) {
            previewStartTime = System.currentTimeMillis();
            if (pageResumeTime > 0) {
                AnalyticsTracker.getInstance().trackEventWithProps(context, "post_richedit_close",
                        new String[]{"duration"},
                        (System.currentTimeMillis() - pageResumeTime) / 1000);
            }
            pageResumeTime = 0;
        }
        slideAnimator.start();
    }

    /**
     * Receives every UserPresenter result and branches on its type; more than one branch may match
     * only if a type extends another.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof ImgeUpOneJson) {
            ImgeUpOneJson json = (ImgeUpOneJson) data;
            // The crop view closes whether the upload succeeded or failed.
            slideView(imageViewLayout, 3);
            if (json.getRetCode() == 0 && !EmptyUtils.isEmptyList(json.getData())) {
                if (coverMode) {
                    if (json.getData().get(0) != null) {
                        // The URL is wrapped in single quotes to form the JS string argument.
                        String coverUrl = "'" + json.getData().get(0).getUrl() + "'";
                        String url = "javascript:window.uploadCover(" + coverUrl + ")";
                        if (!url.contains("https") && url.contains("http")) {
                            url = url.replace("http", "https");
                        }
                        previewWebView.loadUrl(url);
                        coverMode = false;
                    }
                }
            } else {
                ToastUtils.showToastMessage(context, json.getRetMsg());
            }
            // The loading dialog opened by confirm_photo closes after any reply of this type.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        if (data instanceof UpImageBean) {
            UpImageBean bean = (UpImageBean) data;
            if (bean.getRetCode() == 0 && !EmptyUtils.isEmptyList(bean.getData())
                    && bean.getData().get(0) != null) {
                if (coverMode) {
                    String coverUrl = "'" + bean.getData().get(0).getUrl() + "'";
                    String url = "javascript:window.uploadCover(" + coverUrl + ")";
                    if (!url.contains("https") && url.contains("http")) {
                        url = url.replace("http", "https");
                    }
                    previewWebView.loadUrl(url);
                    coverMode = false;
                } else {
                    // Each URL is quoted and followed by a comma, the last comma is cut and the
                    // list is wrapped as a JSON array inside a JS string. For URLs a and b the
                    // result is '["a","b"]'. The list is non-empty here, so the cut stays in
                    // range.
                    StringBuilder urls = new StringBuilder();
                    for (int i = 0; i < bean.getData().size(); i++) {
                        urls.append("\"").append(bean.getData().get(i).getUrl()).append("\",");
                    }
                    String photoUrls = "'[" + urls.substring(0, urls.length() - 1) + "]'";
                    String url = "javascript:window.renderImgs(" + photoUrls + ")";
                    if (!url.contains("https") && url.contains("http")) {
                        // replaceAll takes a regex, but http has no special characters, so it acts
                        // like replace.
                        url = url.replaceAll("http", "https");
                    }
                    editWebView.loadUrl(url);
                }
            } else {
                ToastUtils.showToastMessage(context, bean.getRetMsg());
            }
        }

        if (data instanceof ClazzAndRsTagBean) {
            ClazzAndRsTagBean tags = (ClazzAndRsTagBean) data;
            // Fills the tags page with the class tag groups.
            tagsAdapter.setTagGroups(tags.clazz_tags);
        }
    }

    @Override
    public void showError(String msg) {
        // Any upload or fetch error ends cover mode, so the next pick goes to the body unless a
        // page asks for a cover again.
        if (coverMode) {
            coverMode = false;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public static void launch(Context context) {
        // Starts with no extras, so richId stays 0 and a new post is opened.
        context.startActivity(new Intent(context, RichWebViewActivity.class));
    }

    /**
     * Bridge named toastlistener on the editor page. toastText shows a non-empty message in a text
     * dialog on the UI thread, because bridge calls arrive on a WebView background thread.
     */
    public class ToastJsInterface {
        private Context context;

        public ToastJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void toastText(final String msg) {
            try {
                RichWebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!EmptyUtils.isEmptyString(msg)) {
                            showMessageDialog(msg);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showMessageDialog(String msg) {
        // Skipped while finishing so no window is opened for an activity that is closing; the
        // dialog is kept so onDestroy can close it.
        if (isFinishing()) {
            return;
        }
        messageDialog = LoadingDialogs.createTextDialog(context, msg);
        if (messageDialog != null) {
            messageDialog.show();
        }
    }

    /**
     * Bridge named releaseRichPost on the preview page. postMessage stores the id and shows the
     * page's text. For a positive id it posts the edited post's id when richId is set, opens the
     * post screen for the new id and closes the editor.
     */
    public class ReleaseJsInterface {
        private void showMessage(String msg) {
            showMessageDialog(msg);
        }

        @JavascriptInterface
        public void postMessage(final int id, final String value) {
            try {
                draftId = id;
                RichWebViewActivity.this.runOnUiThread(() -> showMessage(value));
                if (draftId > 0) {
                    if (richId > 0) {
                        RichDraftBean bean = new RichDraftBean();
                        bean.setPost_id(richId);
                        EventBus.getInstance().post(bean);
                    }
                    Intent intent = LinkRouter.buildWebPostIntent(getActivityContext(RichWebViewActivity.this),
                            String.valueOf(draftId), 0, 3);
                    RichWebViewActivity.this.startActivity(intent);
                    RichWebViewActivity.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bridge named selectTagsListener on the preview page. It slides the tags page in unless it is
     * already both flagged and shown, and logs a publish event.
     */
    public class TagsJsInterface {
        @JavascriptInterface
        public void selectTags() {
            RichWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RichWebViewActivity.this.runOnUiThread(() -> showTags());
                    AnalyticsTracker.getInstance().trackSimpleEvent(getActivityContext(RichWebViewActivity.this),
                            "post_richedit_preview_publish");
                }

                private void showTags() {
                    if (!tagsShowing || !getTagsLayout(RichWebViewActivity.this).isShown()) {
                        slideIn(getTagsLayout(RichWebViewActivity.this), 2);
                    }
                }
            });
        }
    }

    /**
     * Bridge named richtextimg on the editor page. A request for body images switches to picture
     * mode, which opens the picker, and clears coverMode so the upload goes into the body.
     */
    public class ImgJsInterface {
        private Context context;

        public ImgJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void insertImgs() {
            RichWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    enterPictureMode(RichWebViewActivity.this);
                    coverMode = false;
                }
            });
        }
    }

    /**
     * Bridge named richtextlink; insertLink fades in the link dialog over the dimmed background on
     * the UI thread.
     */
    public class LinkJsInterface {
        private Context context;

        public LinkJsInterface(Context context) {
            this.context = context;
        }

        private void showLinkViews() {
            RichWebViewActivity activity = RichWebViewActivity.this;
            fadeInViewsFor(activity, getBackgroundView(activity),
                    getOtherChainLayout(RichWebViewActivity.this));
        }

        @JavascriptInterface
        public void insertLink() {
            RichWebViewActivity.this.runOnUiThread(() -> showLinkViews());
        }
    }

    /**
     * Bridge named ObtainDraft on the editor page; the page calls postMessage with the saved draft
     * id.
     */
    public class DraftJsInterface {
        private void reloadEditor() {
            // Loads the preview page for the current draftId, queues a forced reload of it, and
            // slides the preview in, which turns cover mode on.
            final String editorHtml = AppUtils.buildWebUrl(previewUrl, token, userId,
                    preferences.getBoolean("ComplexFont", false),
                    "", new RichWebUrlBean(String.valueOf(preferences.getBoolean("isNight", false)), draftId));
            getPreviewWebView(RichWebViewActivity.this).loadUrl(editorHtml);
            getPreviewWebView(RichWebViewActivity.this).loadUrl("javascript:window.location.reload( true )");
            slideIn(getPreviewLayout(RichWebViewActivity.this), 1);
        }

        @JavascriptInterface
        public void postMessage(final int id) {
            RichWebViewActivity.this.draftId = id;
            // Preview and next modes reset to draft mode before reloading, so a later plain save
            // shows a toast. Example: preview_iv sets 6; the report sees 6 != 3, resets to 3 and
            // opens the preview.
            if (saveMode != SAVE_MODE_DRAFT) {
                saveMode = SAVE_MODE_DRAFT;
                RichWebViewActivity.this.runOnUiThread(() -> reloadEditor());
            } else {
                // A positive id counts as saved; 0 or less shows the failure text.
                ToastUtils.showToastWithAppContext(getString(
                        id > 0 ? R.string.save_success : R.string.save_failed));
                // Only the exit dialog sets this flag, so a plain save keeps the editor open.
                if (exitAfterSave) {
                    RichWebViewActivity.this.runOnUiThread(() -> RichWebViewActivity.this.finish());
                }
            }
        }
    }

    /**
     * Static accessors let the bridge and listener classes read and write this activity's fields
     * and reach its private methods; the setters return the value they stored.
     */
    public static int getRichId(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.richId;
    }

    public static SharedPreferences getPreferences(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.preferences;
    }

    public static YDialog getExitDialog(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.exitDialog;
    }

    public static int getSaveMode(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.saveMode;
    }

    public static int setSaveMode(RichWebViewActivity richWebViewActivity, int saveMode) {
        richWebViewActivity.saveMode = saveMode;
        return saveMode;
    }

    public static int getDraftId(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.draftId;
    }

    public static int setDraftId(RichWebViewActivity richWebViewActivity, int id) {
        richWebViewActivity.draftId = id;
        return id;
    }

    public static String getToken(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.token;
    }

    public static boolean setHasChanges(RichWebViewActivity richWebViewActivity, boolean hasChanges) {
        richWebViewActivity.hasChanges = hasChanges;
        return hasChanges;
    }

    public static RelativeLayout getOtherChainLayout(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.otherChainLayout;
    }

    public static int getUserId(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.userId;
    }

    public static RelativeLayout getPreviewLayout(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.previewLayout;
    }

    public static GlobalBean getGlobalBean(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.globalBean;
    }

    public static View getBackgroundView(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.backgroundView;
    }

    public static Context getActivityContext(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.context;
    }

    public static boolean setCoverMode(RichWebViewActivity richWebViewActivity, boolean coverMode) {
        richWebViewActivity.coverMode = coverMode;
        return coverMode;
    }

    public static void refreshStyleState(RichWebViewActivity richWebViewActivity) {
        richWebViewActivity.updateStyleButtons();
    }

    public static RichTextBean setRichTextBean(RichWebViewActivity richWebViewActivity, RichTextBean richTextBean) {
        richWebViewActivity.richTextBean = richTextBean;
        return richTextBean;
    }

    public static H5RichWebView getEditWebView(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.editWebView;
    }

    public static String getPreviewUrl(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.previewUrl;
    }

    public static void enterPictureMode(RichWebViewActivity richWebViewActivity) {
        richWebViewActivity.switchToPictureMode();
    }

    public static boolean isTagsShowing(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.tagsShowing;
    }

    public static PopupWindow getCameraPopup(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.cameraPopup;
    }

    public static void fadeInViewsFor(RichWebViewActivity richWebViewActivity, View... viewArr) {
        richWebViewActivity.fadeInViews(viewArr);
    }

    public static H5RichWebView getPreviewWebView(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.previewWebView;
    }

    public static void showMessageFrom(RichWebViewActivity richWebViewActivity, String message) {
        richWebViewActivity.showMessageDialog(message);
    }

    public static LinearLayout getTagsLayout(RichWebViewActivity richWebViewActivity) {
        return richWebViewActivity.tagsLayout;
    }
}
