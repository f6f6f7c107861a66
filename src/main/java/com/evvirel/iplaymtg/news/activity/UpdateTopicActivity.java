/*
 * Edits a topic tag: its name, description, icon, background and class, plus its super admins, its
 * sub-zones and each sub-zone's admins. onCreate binds views, reads preferences and the tag id,
 * and wires listeners gated by TagPermissionUtils, then asks the presenter for the tag data.
 * Replies come back through showData, which dispatches on their type. HttpOkJson replies carry no
 * detail, so each request first stores pendingAction and the row or text it affects, and showData
 * applies the change from those fields. Picked photos are cropped in a sliding panel and uploaded,
 * and the resulting URLs wait for the final save.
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
import com.evvirel.iplaymtg.common.bean.CommentSearchJson;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.common.bean.HttpOkJson;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.bean.AddAdminBean;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.PhotosBean;
import com.evvirel.iplaymtg.news.bean.SubTagInfoBean;
import com.evvirel.iplaymtg.news.bean.TagAdminBean;
import com.evvirel.iplaymtg.news.bean.TagClassBean;
import com.evvirel.iplaymtg.news.bean.TagClassBeanJson;
import com.evvirel.iplaymtg.news.bean.TagDataBean;
import com.evvirel.iplaymtg.news.bean.TagInfoBean;
import com.evvirel.iplaymtg.news.bean.TagInfoBeforeEditBean;
import com.evvirel.iplaymtg.news.bean.UrlBean;
import com.evvirel.iplaymtg.news.radio.radio_service.GetPhotosService;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.RichMatrixImageView1;
import com.evvirel.iplaymtg.view.RichMatrixImageView2;
import com.evvirel.iplaymtg.view.YDEditDialog;
import com.evvirel.iplaymtg.view.YDSelectClassDialog;

import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.ActionConsumer;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.TagPermissionUtils;
import app.util3.ToastUtils;
import app.link.route.LinkRouter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class UpdateTopicActivity extends BaseActivity implements DataErrorView {
    /**
     * Set to this activity in initData. Dialogs, inflaters and the static helpers all read it, so
     * nothing here works before initData has run.
     */
    private Context appContext;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.rootView)
    public RelativeLayout rootView;
    @Bind(R.id.topic_name_tv)
    public TextView topic_name_tv;
    @Bind(R.id.topic_name_iv)
    public ImageView topic_name_iv;
    @Bind(R.id.my_topic_desc_tv)
    public TextView my_topic_desc_tv;
    @Bind(R.id.my_topic_desc_iv)
    public ImageView my_topic_desc_iv;
    @Bind(R.id.topic_admin_rl)
    public RelativeLayout topic_admin_rl;
    @Bind(R.id.create_region_rl)
    public RelativeLayout create_region_rl;
    @Bind(R.id.create_region_tv)
    public TextView create_region_tv;
    @Bind(R.id.my_topic_region_add_tv)
    public TextView my_topic_region_add_tv;
    @Bind(R.id.regions_ll)
    public LinearLayout regions_ll;
    @Bind(R.id.icon_iv)
    public CornerImageView icon_iv;
    @Bind(R.id.edit_icon_rl)
    public RelativeLayout edit_icon_rl;
    @Bind(R.id.edit_icon_iv)
    public ImageView edit_icon_iv;
    @Bind(R.id.topic_bg_iv)
    public ImageView topic_bg_iv;
    @Bind(R.id.replace_bg_tv)
    public TextView replace_bg_tv;
    @Bind(R.id.bg_name_rl)
    public RelativeLayout bg_name_rl;
    @Bind(R.id.my_topic_class_tv)
    public TextView my_topic_class_tv;
    @Bind(R.id.my_topic_class_iv)
    public ImageView my_topic_class_iv;
    @Bind(R.id.page_right_edit)
    public TextView page_right_edit;
    @Bind(R.id.admins_ll)
    public LinearLayout admins_ll;
    @Bind(R.id.topic_admin_tv)
    public TextView topic_admin_tv;
    @Bind(R.id.add_topic_admin_tv)
    public TextView add_topic_admin_tv;
    @Bind(R.id.imgViewR)
    public RelativeLayout imgViewR;
    @Bind(R.id.rich_img)
    public RichMatrixImageView1 rich_img;
    @Bind(R.id.rich_img1)
    public RichMatrixImageView2 rich_img1;
    @Bind(R.id.continue_photo)
    public TextView continue_photo;
    @Bind(R.id.confirm_photo)
    public TextView confirm_photo;
    @Bind(R.id.topic_desc_rl)
    public RelativeLayout topic_desc_rl;
    @Bind(R.id.topic_class_rl)
    public RelativeLayout topic_class_rl;
    @Bind(R.id.rl_rights)
    public RelativeLayout rl_rights;
    @Bind(R.id.tv_rights_title)
    public TextView tv_rights_title;
    @Bind(R.id.tv_rights_desc)
    public TextView tv_rights_desc;
    /**
     * Replaced by each showLoading call. dismissDialog and handler messages 2 and 3 close
     * whichever dialog was stored last.
     */
    private Dialog loadingDialog;
    private LocalDataStore userManager;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private boolean nightMode;
    private UserPresenter presenter;
    /**
     * Describes the photo being captured or picked. Its path is read back in onActivityResult and
     * in the PhotosBean event, so it must be created before either of those arrives.
     */
    private SimpleImgBean simpleImgBean;
    private PopupWindow popupWindow;
    /**
     * True while the user is changing the icon and false for the background. It decides which crop
     * view receives the photo, which crop method runs and which URL the upload fills.
     */
    private boolean iconMode;
    /**
     * Screen width in pixels, used as the off-screen translationX for both crop panel slide
     * animations.
     */
    private int slideDistance;
    /**
     * iconUrl and bgUrl start from the loaded tag and are replaced by upload results. The save
     * button refuses to submit while either of them is empty.
     */
    private String iconUrl;
    private String bgUrl;
    private Handler handler;
    private String uploadErrorMsg;
    private String tagName;
    private String tagDesc;
    private int tagId;
    /**
     * Set in registerBus; onDestroy unregisters only when it was set.
     */
    private EventBus instance;
    private TagDataBean tagDataBean;
    /**
     * A one-element list holding the tag id that the next TagPermissionUtils check applies to. The
     * row builders overwrite it with the id of the sub-zone or topic each row belongs to.
     */
    private List<TagDataBean> tagDataBeans;
    private List<TagClassBean> classList;
    // Which request the next HttpOkJson answers
    private int pendingAction;
    /**
     * Admins from the last AddAdminBean event, added as rows only once the server confirms with
     * pendingAction 1 or 2.
     */
    private List<TagAdminBean> pendingAdmins;
    /**
     * The sub-zone whose admin list is being extended. The row's add-admin button sets it, and it
     * becomes the target of an AddAdminBean request of type 2.
     */
    private int regionId;
    private TagClassBean selectedClass;
    /**
     * The row container and the removed rows are kept in fields because the HttpOkJson reply that
     * confirms a delete carries no reference to the row.
     */
    private LinearLayout regionAdminsLayout;
    private RelativeLayout removedSuperAdminRow;
    private RelativeLayout removedRegionAdminRow;
    private RelativeLayout removedRegionRow;
    private TextView editingRegionNameTv;
    private String newRegionName;
    private int userId;
    /**
     * A snapshot of the tag as loaded. On save it is compared with the current values, so an
     * unchanged form closes without sending a request.
     */
    private String originalTagName;
    private String originalTagDesc;
    private String originalIconUrl;
    private String originalBgUrl;
    private int originalClassId;
    /**
     * Class id from the loaded tag; showData uses it to preselect the matching entry once the
     * class list arrives.
     */
    private int tagClassId;

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Must run before initListener, which reads nightMode, tagId, appContext and presenter. tagId
     * falls back to -1 when the intent has no "tag_id" extra.
     */
    public void initData() {
        appContext = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        nightMode = prefs.getBoolean("isNight", false);
        tagId = getIntent().getIntExtra("tag_id", -1);
        presenter = new UserPresenter(this, this.appContext);

        // The local database is opened once here and closed in onDestroy.
        if (userManager == null) {
            userManager = LocalDataStore.getInstance();
            userManager.openDatabase();
        }

        // Created on the main thread during onCreate, so messages posted from the upload worker
        // thread are handled on the UI thread.
        handler = new ActivityHandler(this);
        slideDistance = AppUtils.getScreenWidth(this);
        // Defaults to 0 when the preference is absent; it is passed along with each image upload.
        userId = prefs.getInt("userId", 0);
    }

    /**
     * Wires every control on the screen. Editing through the text rows is attached only when
     * TagPermissionUtils grants "app/tag/edit" for tagId. The pencil icons get listeners either
     * way, but they are hidden further down when that permission is missing.
     */
    public void initListener() {
        pageTitleTv.setText(R.string.update_topic);
        pageCancelIv.setOnClickListener(this::onBackClick);
        // Night mode recolours only the title bar here; the status bar is adapted in onCreate.
        if (nightMode) {
            page.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            pageTitleTv.setTextColor(getResources().getColor(R.color.new_app_back_color));
        }

        // The permission list must hold tagId before any of the permission checks below run.
        tagDataBeans = new ArrayList<>();
        tagDataBean = new TagDataBean();
        tagDataBean.setTag_id(tagId);
        tagDataBeans.add(tagDataBean);

        topic_name_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDEditDialog dialog = new YDEditDialog(getAppContext(UpdateTopicActivity.this), getAppContext(UpdateTopicActivity.this).getString(R.string.edit_topic_name), topic_name_tv.getText().toString(), false);
                dialog.setListener(new YDEditDialog.ClickListenerInterface() {
                    @Override
                    public void onConfirm(String name) {
                        setTagName(UpdateTopicActivity.this, name);
                        topic_name_tv.setText(name);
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

        // Without edit permission the name text stays inert, and topic_name_iv is hidden further
        // down in the same case.
        if (TagPermissionUtils.getInstance().hasAdminPermission(tagDataBeans, "app/tag/edit")) {
            topic_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YDEditDialog dialog = new YDEditDialog(getAppContext(UpdateTopicActivity.this), getAppContext(UpdateTopicActivity.this).getString(R.string.edit_topic_name), topic_name_tv.getText().toString(), false);
                    dialog.setListener(new YDEditDialog.ClickListenerInterface() {
                        @Override
                        public void onConfirm(String name) {
                            setTagName(UpdateTopicActivity.this, name);
                            topic_name_tv.setText(name);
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
        }

        if (TagPermissionUtils.getInstance().hasAdminPermission(tagDataBeans, "app/tag/edit")) {
            topic_desc_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YDEditDialog dialog = new YDEditDialog(getAppContext(UpdateTopicActivity.this), getAppContext(UpdateTopicActivity.this).getString(R.string.edit_topic_desc), getTagDesc(UpdateTopicActivity.this), true);
                    dialog.setListener(new YDEditDialog.ClickListenerInterface() {
                        @Override
                        public void onConfirm(String text) {
                            setTagDesc(UpdateTopicActivity.this, text);
                            // Descriptions over 16 characters are cut for display only. A
                            // 20-character text shows its first 16 characters plus "...", 19 in
                            // all, while tagDesc keeps the full text that is submitted.
                            if (text.length() > 16) {
                                String desc = text.substring(0, 16) + "...";
                                my_topic_desc_tv.setText(desc);
                            } else {
                                my_topic_desc_tv.setText(text);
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
        }

        my_topic_desc_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDEditDialog dialog = new YDEditDialog(getAppContext(UpdateTopicActivity.this), getAppContext(UpdateTopicActivity.this).getString(R.string.edit_topic_desc), getTagDesc(UpdateTopicActivity.this), true);
                dialog.setListener(new YDEditDialog.ClickListenerInterface() {
                    @Override
                    public void onConfirm(String text) {
                        setTagDesc(UpdateTopicActivity.this, text);
                        if (text.length() > 16) {
                            String desc = text.substring(0, 16) + "...";
                            my_topic_desc_tv.setText(desc);
                        } else {
                            my_topic_desc_tv.setText(text);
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

        my_topic_region_add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sub-zone creation starts from an empty dialog. pendingAction 5 marks the reply.
                // The new sub-zone is not added locally; it appears when the tag info is reloaded
                // 2000 ms after success.
                YDEditDialog dialog = new YDEditDialog(getAppContext(UpdateTopicActivity.this), getAppContext(UpdateTopicActivity.this).getString(R.string.edit_topic_region), "", false);
                dialog.setListener(new YDEditDialog.ClickListenerInterface() {
                    @Override
                    public void onConfirm(String text) {
                        dialog.dismiss();
                        pendingAction = 5;
                        presenter.updateAccountBindCode(getTagId(UpdateTopicActivity.this), text);
                        showLoading(getAppContext(UpdateTopicActivity.this).getString(R.string.add_region));
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        add_topic_admin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Super admins use 1 here and region rows use 2. These are the same values
                // registerBus reads from AddAdminBean.getType() to choose between tagId and
                // regionId.
                AddTopicAdminActivity.launch(UpdateTopicActivity.getAppContext(UpdateTopicActivity.this), 1);
            }
        });

        if (TagPermissionUtils.getInstance().hasAdminPermission(tagDataBeans, "app/tag/edit")) {
            icon_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // iconMode is set before the popup opens, so the later photo, crop and upload
                    // all target the icon. The icon crop view rich_img1 is shown and the
                    // background crop view is hidden.
                    iconMode = true;
                    getPopupWindow(UpdateTopicActivity.this).showAtLocation(rootView, Gravity.CENTER, 0, -30);
                    rich_img.setVisibility(View.GONE);
                    rich_img1.setVisibility(View.VISIBLE);
                }
            });
            edit_icon_rl.setVisibility(View.VISIBLE);
            edit_icon_iv.setVisibility(View.VISIBLE);
            replace_bg_tv.setVisibility(View.VISIBLE);
            topic_name_iv.setVisibility(View.VISIBLE);
            my_topic_desc_iv.setVisibility(View.VISIBLE);
            my_topic_class_iv.setVisibility(View.VISIBLE);
        } else {
            edit_icon_rl.setVisibility(View.GONE);
            edit_icon_iv.setVisibility(View.GONE);
            replace_bg_tv.setVisibility(View.GONE);
            topic_name_iv.setVisibility(View.GONE);
            my_topic_desc_iv.setVisibility(View.GONE);
            my_topic_class_iv.setVisibility(View.GONE);
        }

        edit_icon_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconMode = true;
                getPopupWindow(UpdateTopicActivity.this).showAtLocation(rootView, Gravity.CENTER, 0, -30);
                rich_img.setVisibility(View.GONE);
                rich_img1.setVisibility(View.VISIBLE);
            }
        });

        replace_bg_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Background editing mirrors the icon case, with iconMode false and rich_img
                // visible.
                iconMode = false;
                getPopupWindow(UpdateTopicActivity.this).showAtLocation(rootView, Gravity.CENTER, 0, -30);
                rich_img.setVisibility(View.VISIBLE);
                rich_img1.setVisibility(View.GONE);
            }
        });

        if (TagPermissionUtils.getInstance().hasAdminPermission(tagDataBeans, "app/tag/edit")) {
            topic_class_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The class list stays null until the TagClassBeanJson reply arrives. Choosing
                    // a class only updates selectedClass, which is sent on save.
                    YDSelectClassDialog dialog = new YDSelectClassDialog(getAppContext(UpdateTopicActivity.this), getClassList(UpdateTopicActivity.this));
                    dialog.setClickListener(new YDSelectClassDialog.ClickListenerInterface() {
                        @Override
                        public void onSelect(TagClassBean bean) {
                            dialog.dismiss();
                            my_topic_class_tv.setText(bean.getTitle());
                            setSelectedClass(UpdateTopicActivity.this, bean);
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }

        my_topic_class_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YDSelectClassDialog dialog = new YDSelectClassDialog(getAppContext(UpdateTopicActivity.this), getClassList(UpdateTopicActivity.this));
                dialog.setClickListener(new YDSelectClassDialog.ClickListenerInterface() {
                    @Override
                    public void onSelect(TagClassBean bean) {
                        dialog.dismiss();
                        my_topic_class_tv.setText(bean.getTitle());
                        setSelectedClass(UpdateTopicActivity.this, bean);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        page_right_edit.setText(appContext.getString(R.string.confirm_reset));
        page_right_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save checks the fields in a fixed order and stops at the first empty one with a
                // toast: icon, background, name, description, then class.
                if (TextUtils.isEmpty(getIconUrl(UpdateTopicActivity.this))) {
                    ToastUtils.showToastWithAppContext("话题图标不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getBgUrl(UpdateTopicActivity.this))) {
                    ToastUtils.showToastWithAppContext("话题背景不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getTagName(UpdateTopicActivity.this))) {
                    ToastUtils.showToastWithAppContext("话题名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(getTagDesc(UpdateTopicActivity.this))) {
                    ToastUtils.showToastWithAppContext("话题简介不能为空");
                    return;
                }
                if (getSelectedClass(UpdateTopicActivity.this) == null) {
                    ToastUtils.showToastWithAppContext("话题分类不能为空");
                    return;
                }

                // selectedClass was already checked for null above. If all five values equal the
                // loaded snapshot, the screen closes without contacting the server.
                if (TextUtils.equals(getTagName(UpdateTopicActivity.this), getOriginalTagName(UpdateTopicActivity.this)) &&
                        TextUtils.equals(getTagDesc(UpdateTopicActivity.this), getOriginalTagDesc(UpdateTopicActivity.this)) &&
                        TextUtils.equals(getIconUrl(UpdateTopicActivity.this), getOriginalIconUrl(UpdateTopicActivity.this)) &&
                        TextUtils.equals(getBgUrl(UpdateTopicActivity.this), getOriginalBgUrl(UpdateTopicActivity.this)) &&
                        getSelectedClass(UpdateTopicActivity.this).getId() == getOriginalClassId(UpdateTopicActivity.this)) {
                    UpdateTopicActivity.this.finish();
                    return;
                }

                // pendingAction 8 makes showData post EDIT_TAG_TOPIC, show a toast and finish once
                // the reply succeeds.
                pendingAction = 8;
                presenter.publishPost(getTagId(UpdateTopicActivity.this), getTagName(UpdateTopicActivity.this), getTagDesc(UpdateTopicActivity.this), getIconUrl(UpdateTopicActivity.this), getBgUrl(UpdateTopicActivity.this), getSelectedClass(UpdateTopicActivity.this).getId());
            }
        });

        // The popup is full screen and focusable. Tapping its root view outside the two choices
        // dismisses it through onCancelClick.
        popupWindow = new PopupWindow(createPopupView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(appContext.getResources().getColor(android.R.color.transparent)));

        // Without add-super-admin permission, the header's visibility is left as the layout sets
        // it. addSuperAdmins later hides the header if the topic has no admins either.
        if (TagPermissionUtils.getInstance().hasAdminPermission(tagDataBeans, "app/tag/add-super-admin")) {
            topic_admin_tv.setVisibility(View.VISIBLE);
            add_topic_admin_tv.setVisibility(View.VISIBLE);
        } else {
            add_topic_admin_tv.setVisibility(View.GONE);
        }

        if (TagPermissionUtils.getInstance().hasAdminPermission(tagDataBeans, "app/tag/create-subzone")) {
            create_region_tv.setVisibility(View.VISIBLE);
            my_topic_region_add_tv.setVisibility(View.VISIBLE);
        } else {
            my_topic_region_add_tv.setVisibility(View.GONE);
        }

        // "Continue" reopens the source popup with iconMode unchanged, while the crop panel stays
        // open behind it.
        continue_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow(UpdateTopicActivity.this).showAtLocation(rootView, Gravity.CENTER, 0, -30);
            }
        });

        confirm_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop uses whichever crop view matches iconMode. A null bitmap only shows a
                // toast. A successful upload answers in showData as ImgeUpOneJson.
                Bitmap bitmap = null;
                if (isIconMode(UpdateTopicActivity.this)) {
                    bitmap = rich_img1.cropVisibleBitmap();
                } else {
                    bitmap = rich_img.cropVisibleArea();
                }
                if (bitmap != null) {
                    presenter.uploadBitmap(getAppContext(UpdateTopicActivity.this), bitmap, token, getUserId(UpdateTopicActivity.this));
                } else {
                    ToastUtils.showToastMessage(getAppContext(UpdateTopicActivity.this), getString(R.string.cropping_error));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1) {
            try {
                File file = new File(simpleImgBean.path);
                Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                media.setData(Uri.fromFile(file));
                appContext.sendBroadcast(media);
                startService(new Intent(appContext, GetPhotosService.class));
                slideInView(imgViewR);
                // The Glide load is skipped once the activity is finishing.
                if (!isFinishing()) {
                    GlideUtils.loadIntoImageView(this, Glide.with(this), isIconMode(UpdateTopicActivity.this) ? rich_img1 : rich_img, file.getPath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes the crop panel first when it is visible; only a back press with the panel hidden
     * finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (!imgViewR.isShown()) {
            finish();
        } else {
            slideOutView(imgViewR);
        }
    }

    /**
     * The order matters. Views are bound before any field is used, initData prepares the state
     * that initListener reads, and loadTagInfo needs the presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_topic);
        ButterKnife.bind(this);
        initData();
        initListener();
        loadTagInfo();
        registerBus();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    /**
     * Releases the database opened in initData and the bus subscription made in registerBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userManager != null) {
            userManager.close();
        }
        if (instance != null) {
            instance.unregister(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Single entry point for presenter results. Each instanceof branch is independent, and the
     * loading dialog is dismissed after a result of any type.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof TagInfoBeforeEditBean) {
            // The class list is requested only after tag info arrives, so tagClassId is already
            // set when the class reply is matched.
            fillTopicInfo((TagInfoBeforeEditBean) data);
            loadClassList();
        }
        if (data instanceof TagClassBeanJson) {
            classList = ((TagClassBeanJson) data).getData();
            if (classList != null && classList.size() > 0) {
                // Preselects the class whose id equals tagClassId. If none matches, the index
                // stays 0 and the first class is chosen. For example, ids 4, 9 and 12 with
                // tagClassId 9 select index 1, and with tagClassId 7 they select index 0.
                int index = 0;
                for (int i = 0; i < classList.size(); i++) {
                    if (classList.get(i).getId() == tagClassId) {
                        index = i;
                        break;
                    }
                }
                my_topic_class_tv.setText(classList.get(index).getTitle());
                selectedClass = classList.get(index);
            }
        }
        // A single TagDataBean becomes a SubTagInfoBean carrying only its id and name, so the row
        // it adds starts with no admins.
        if (data instanceof TagDataBean) {
            TagDataBean subTag = (TagDataBean) data;
            if (subTag != null) {
                SubTagInfoBean subTagInfoBean = new SubTagInfoBean();
                subTagInfoBean.setTag_id(subTag.getTag_id());
                subTagInfoBean.setTag_name(subTag.getTag_name());
                addRegionView(subTagInfoBean);
            }
        }
        if (data instanceof ImgeUpOneJson) {
            ImgeUpOneJson imgeUpOneJson = (ImgeUpOneJson) data;
            // The crop panel slides out whether or not the upload succeeded.
            slideOutView(imgViewR);
            if (imgeUpOneJson.isSuccess()) {
                // Only the first URL of a successful reply is used. An empty list leaves both URLs
                // and both images unchanged and sends no message.
                if (imgeUpOneJson.getData() != null && imgeUpOneJson.getData().size() > 0) {
                    if (isIconMode(UpdateTopicActivity.this)) {
                        iconUrl = imgeUpOneJson.getData().get(0).getUrl();
                    } else {
                        bgUrl = imgeUpOneJson.getData().get(0).getUrl();
                    }
                    // Message 2 goes through the handler, so the loading dialog is closed and the
                    // new image loaded in handleMessage on the main thread.
                    new Thread() {
                        @Override
                        public void run() {
                            getHandler(UpdateTopicActivity.this).sendEmptyMessage(2);
                        }
                    }.start();
                }
            } else {
                uploadErrorMsg = imgeUpOneJson.getRetMsg();
                handler.sendEmptyMessage(3);
            }
        }
        // Each branch applies the change stored when its request was sent. 1 adds the pending
        // admin rows to the topic list and 2 adds them to regionAdminsLayout. 3 and 4 remove the
        // stored admin row. 5 reloads tag info after 2000 ms, 6 writes the new sub-zone name, 7
        // removes the sub-zone row, and 8 announces the edit and closes.
        if (data instanceof HttpOkJson) {
            if (pendingAction == 1) {
                for (TagAdminBean admin : pendingAdmins) {
                    addSuperAdminView(admin);
                }
            } else if (pendingAction == 2) {
                for (TagAdminBean admin : pendingAdmins) {
                    addRegionAdminView(regionAdminsLayout, admin, regionId);
                }
            } else if (pendingAction == 3) {
                admins_ll.removeView(removedSuperAdminRow);
            } else if (pendingAction == 4) {
                regionAdminsLayout.removeView(removedRegionAdminRow);
            } else if (pendingAction == 5) {
                handler.sendEmptyMessageDelayed(1, 2000L);
            } else if (pendingAction == 6) {
                editingRegionNameTv.setText(newRegionName);
            } else if (pendingAction == 7) {
                regions_ll.removeView(removedRegionRow);
            } else if (pendingAction == 8) {
                HandleEvent handleEvent = new HandleEvent();
                handleEvent.setEventType(HandleEvent.EventType.EDIT_TAG_TOPIC);
                EventBus.getInstance().post(handleEvent);
                ToastUtils.showToastWithAppContext("修改成功");
                finish();
            }
        }
        // An error reply only shows its message; the stored row or text is left untouched.
        if (data instanceof HttpErrorJson) {
            ToastUtils.showToastWithAppContext(((HttpErrorJson) data).getRetMsg());
        }
        dismissDialog();
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToastWithAppContext(error);
        dismissDialog();
    }

    /**
     * With no admins, the header is hidden unless the add button is on screen, so an empty section
     * still shows when the user may add to it.
     */
    private void addSuperAdmins(List<TagAdminBean> admins) {
        if (admins != null && admins.size() > 0) {
            for (TagAdminBean admin : admins) {
                addSuperAdminView(admin);
            }
        } else {
            if (!add_topic_admin_tv.isShown()) {
                topic_admin_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the loaded values into the editable fields and into the original* snapshot, then
     * rebuilds the admin and sub-zone lists from scratch. removeAllViews runs first so that a
     * reload after creating a sub-zone does not duplicate rows. A null tag skips the topic fields
     * and admins, but sub-zones are still rebuilt.
     */
    private void fillTopicInfo(TagInfoBeforeEditBean editBean) {
        if (editBean != null) {
            TagInfoBean tag = editBean.getTag();
            if (tag != null) {
                tagName = tag.getTag_name();
                tagDesc = tag.getTag_desc();
                iconUrl = tag.getTag_icon();
                bgUrl = tag.getDay_bg_img();
                tagClassId = tag.getTag_class();
                originalTagName = tagName;
                originalTagDesc = tagDesc;
                originalIconUrl = iconUrl;
                originalBgUrl = bgUrl;
                originalClassId = tagClassId;
                topic_name_tv.setText(tagName);
                // This uses the same 16-character display cut as the description dialog.
                if (tagDesc.length() > 16) {
                    String desc = tagDesc.substring(0, 16) + "...";
                    my_topic_desc_tv.setText(desc);
                } else {
                    my_topic_desc_tv.setText(tagDesc);
                }
                GlideUtils.loadSmart(icon_iv, iconUrl);
                GlideUtils.loadSmart(topic_bg_iv, bgUrl);
                admins_ll.removeAllViews();
                addSuperAdmins(tag.getAdmin_user());
            }
            regions_ll.removeAllViews();
            addRegions(editBean.getSub_tags());
        }
    }

    /**
     * With no sub-zones, the header stays visible only when the add button is on screen.
     */
    private void addRegions(List<SubTagInfoBean> subTags) {
        if (subTags != null && subTags.size() > 0) {
            for (SubTagInfoBean subTag : subTags) {
                addRegionView(subTag);
            }
        } else {
            if (!my_topic_region_add_tv.isShown()) {
                create_region_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Other screens open this one here; tagId travels as the "tag_id" extra that initData reads.
     */
    public static void launch(Context context, int tagId) {
        Intent intent = new Intent(context, UpdateTopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag_id", tagId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void showToast(String content) {
        ToastUtils.showToastWithAppContext(content);
    }

    /**
     * Builds one admin row for a sub-zone. The tagId parameter is the sub-zone's id; it shadows
     * the field and is used both for the delete-admin permission check and for the delete request.
     */
    private void addRegionAdminView(LinearLayout adminsLayout, TagAdminBean admin, int tagId) {
        if (admin != null) {
            RelativeLayout adminView = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.item_topic_admin_rl, null);
            ImageView head = (ImageView) adminView.findViewById(R.id.conversation_logo);
            ImageView headHolder = (ImageView) adminView.findViewById(R.id.conversation_logo_bg);
            TextView name = (TextView) adminView.findViewById(R.id.my_topic_admin_name);
            TextView credits = (TextView) adminView.findViewById(R.id.user_time);
            ImageView holderHead = (ImageView) adminView.findViewById(R.id.levelHolderIv);
            TextView delete = (TextView) adminView.findViewById(R.id.my_topic_admin_del);

            // The avatar is loaded twice: first with a default, then at the search-avatar
            // dimension for both width and height.
            GlideUtils.loadWithDefault(head, admin.getHead(), 0, 0);
            int wh = (int) appContext.getResources().getDimension(R.dimen.search_user_head_wh);
            int[] whs = { wh, wh };
            GlideUtils.loadSizedAvatar(Glide.with(appContext), head, admin.getHead(), whs);
            headHolder.setImageResource(R.drawable.nav_default_icon_bg);
            AppUtils.setHtmlText(name, admin.getUsername());
            AppUtils.bindLevelBadge(appContext, Glide.with(appContext), LocalDataStore.getInstance(), admin.getCredits(), credits, holderHead);
            tagDataBeans = new ArrayList<>();
            tagDataBean = new TagDataBean();
            tagDataBean.setTag_id(tagId);
            tagDataBeans.add(tagDataBean);
            if (!TagPermissionUtils.getInstance().hasAdminPermission(tagDataBeans, "app/tag/delete-admin")) {
                delete.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.VISIBLE);
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout and row are stored on click rather than when the row is built,
                    // because several sub-zone rows coexist and the reply must remove the row
                    // actually clicked.
                    regionAdminsLayout = adminsLayout;
                    removedRegionAdminRow = adminView;
                    pendingAction = 4;
                    // The user id is wrapped as a one-element list string; user 42 becomes "[42]".
                    String userIdObject = "[" + admin.getUser_id() + "]";
                    presenter.setAccountSetting(tagId, userIdObject);
                }
            });

            adminsLayout.addView(adminView);
        }
    }

    /**
     * Builds the same row as a sub-zone admin, but checks delete-super-admin against the topic's
     * own tagId and adds the row to admins_ll.
     */
    private void addSuperAdminView(TagAdminBean admin) {
        if (admin != null) {
            RelativeLayout adminView = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.item_topic_admin_rl, null);
            ImageView head = (ImageView) adminView.findViewById(R.id.conversation_logo);
            ImageView headHolder = (ImageView) adminView.findViewById(R.id.conversation_logo_bg);
            TextView name = (TextView) adminView.findViewById(R.id.my_topic_admin_name);
            TextView credits = (TextView) adminView.findViewById(R.id.user_time);
            ImageView holderHead = (ImageView) adminView.findViewById(R.id.levelHolderIv);
            TextView delete = (TextView) adminView.findViewById(R.id.my_topic_admin_del);

            GlideUtils.loadWithDefault(head, admin.getHead(), 0, 0);
            int wh = (int) appContext.getResources().getDimension(R.dimen.search_user_head_wh);
            int[] whs = { wh, wh };
            GlideUtils.loadSizedAvatar(Glide.with(appContext), head, admin.getHead(), whs);
            headHolder.setImageResource(R.drawable.nav_default_icon_bg);
            AppUtils.setHtmlText(name, admin.getUsername());
            AppUtils.bindLevelBadge(appContext, Glide.with(appContext), LocalDataStore.getInstance(), admin.getCredits(), credits, holderHead);
            tagDataBeans = new ArrayList<>();
            tagDataBean = new TagDataBean();
            tagDataBean.setTag_id(tagId);
            tagDataBeans.add(tagDataBean);
            if (!TagPermissionUtils.getInstance().hasAdminPermission(tagDataBeans, "app/tag/delete-super-admin")) {
                delete.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.VISIBLE);
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action code and row are set before the request so that the reply removes
                    // exactly this row.
                    pendingAction = 3;
                    removedSuperAdminRow = adminView;
                    String userIdObject = "[" + admin.getUser_id() + "]";
                    presenter.updateAccountField(getTagId(UpdateTopicActivity.this), userIdObject);
                }
            });

            admins_ll.addView(adminView);
        }
    }

    /**
     * Builds one sub-zone row. It holds the name, edit and delete buttons gated by edit-subzone
     * and delete-subzone for this sub-zone's id, its admin rows, and an add-admin button gated by
     * add-admin.
     */
    private void addRegionView(SubTagInfoBean subTagInfoBean) {
        if (subTagInfoBean != null) {
            RelativeLayout regionView = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.item_topic_region_rl, null);
            TextView regionName = (TextView) regionView.findViewById(R.id.my_topic_region_tv2);
            regionName.setText(subTagInfoBean.getTag_name());
            ImageView editRegion = (ImageView) regionView.findViewById(R.id.my_topic_region_edit_iv);
            tagDataBeans = new ArrayList<>();
            tagDataBean = new TagDataBean();
            tagDataBean.setTag_id(subTagInfoBean.getTag_id());
            tagDataBeans.add(tagDataBean);
            if (!TagPermissionUtils.getInstance().hasAdminPermission(tagDataBeans, "app/tag/edit-subzone")) {
                editRegion.setVisibility(View.GONE);
            } else {
                editRegion.setVisibility(View.VISIBLE);
            }
            // RegionEditClickListener receives the row's name view so that the rename reply can
            // update it in place.
            editRegion.setOnClickListener(new RegionEditClickListener(this, regionName, subTagInfoBean));

            ImageView deleteRegion = (ImageView) regionView.findViewById(R.id.my_topic_region_del_iv);
            if (!TagPermissionUtils.getInstance().hasAdminPermission(tagDataBeans, "app/tag/delete-subzone")) {
                deleteRegion.setVisibility(View.GONE);
            } else {
                deleteRegion.setVisibility(View.VISIBLE);
            }
            deleteRegion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With pendingAction 7 and the stored row, showData removes this row from
                    // regions_ll once the reply succeeds.
                    pendingAction = 7;
                    removedRegionRow = regionView;
                    presenter.unfollowUser(subTagInfoBean.getTag_id());
                    showLoading(getAppContext(UpdateTopicActivity.this).getString(R.string.delete_region));
                }
            });

            LinearLayout admins = (LinearLayout) regionView.findViewById(R.id.admins_ll);
            if (subTagInfoBean.getAdmin_user() != null) {
                for (TagAdminBean regionAdmin : subTagInfoBean.getAdmin_user()) {
                    addRegionAdminView(admins, regionAdmin, subTagInfoBean.getTag_id());
                }
            }
            // The permission list is rebuilt because addRegionAdminView above reassigns it once
            // for each admin.
            tagDataBeans = new ArrayList<>();
            tagDataBean = new TagDataBean();
            tagDataBean.setTag_id(subTagInfoBean.getTag_id());
            tagDataBeans.add(tagDataBean);
            TextView regionAdminAdd = (TextView) regionView.findViewById(R.id.my_topic_region_add_admin);
            TextView regionAdminsName = (TextView) regionView.findViewById(R.id.my_topic_region_admin);
            if (!TagPermissionUtils.getInstance().hasAdminPermission(tagDataBeans, "app/tag/add-admin")) {
                regionAdminAdd.setVisibility(View.GONE);
                // Without add-admin permission, the admins label is also hidden when the sub-zone
                // has no admins.
                if (subTagInfoBean.getAdmin_user() == null || subTagInfoBean.getAdmin_user().size() <= 0) {
                    regionAdminsName.setVisibility(View.GONE);
                }
            } else {
                regionAdminAdd.setVisibility(View.VISIBLE);
            }
            regionAdminAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which sub-zone and which container the next AddAdminBean of type 2
                    // applies to.
                    regionId = subTagInfoBean.getTag_id();
                    regionAdminsLayout = admins;
                    AddTopicAdminActivity.launch(UpdateTopicActivity.getAppContext(UpdateTopicActivity.this), 2);
                }
            });

            UpdateTopicActivity.this.regions_ll.addView(regionView);
        }
    }

    /**
     * Requires mounted external storage, and the photo id is the current time in seconds. From API
     * 24 the output file is exposed through the app's FileProvider with a read grant; earlier
     * versions pass simpleImgBean.uri as it is. The result arrives in onActivityResult with
     * request code 1.
     */
    private void openCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent taker = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            simpleImgBean = new SimpleImgBean(appContext);
            simpleImgBean.id = (int) (System.currentTimeMillis() / 1000);
            simpleImgBean.status = 0;
            simpleImgBean.url = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                simpleImgBean.uri = FileProvider.getUriForFile(appContext, "com.evvirel.iplaymtg.fileprovider", simpleImgBean.imgFile);
                taker.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                taker.putExtra(MediaStore.EXTRA_OUTPUT, simpleImgBean.uri);
            } else {
                taker.putExtra(MediaStore.EXTRA_OUTPUT, simpleImgBean.uri);
            }
            startActivityForResult(taker, 1);
        } else {
            ToastUtils.showToastWithAppContext(getString(R.string.no_sd));
        }
    }

    private void loadTagInfo() {
        presenter.removeFollower(tagId);
    }

    private void loadClassList() {
        presenter.clearSession();
    }

    /**
     * Joins ids into a bracketed comma list. For 3 and 7 the builder holds "[3," then "[3,7,",
     * then the trailing comma is dropped and "]" added, giving "[3,7]". One id gives "[5]", and an
     * empty list gives "".
     */
    private String formatIdList(List<Integer> infos) {
        StringBuffer rst = new StringBuffer();
        for (int i = 0; i < infos.size(); i++) {
            if (i == 0) {
                rst.append("[");
            }
            rst.append(String.valueOf(infos.get(i)) + ",");
            if (i == infos.size() - 1) {
                rst = rst.deleteCharAt(rst.length() - 1);
                rst.append("]");
            }
        }
        return rst.toString();
    }

    /**
     * The popup closes first. Without camera permission, the explanation banner is shown and
     * request 100 is made; doCamera or doFailCamera hides the banner again.
     */
    private void onCameraClick(View v) {
        popupWindow.dismiss();
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            rl_rights.setVisibility(View.VISIBLE);
            tv_rights_title.setText(appContext.getString(R.string.camera_rights));
            tv_rights_desc.setText(appContext.getString(R.string.camera_rights_desc));
            PermissionGen.needPermission(this, 100,
                    new String[] { Manifest.permission.CAMERA });
        } else {
            rl_rights.setVisibility(View.GONE);
            openCamera();
        }
    }

    /**
     * Checks only read access but requests write and read together under code 200; doStorage or
     * doFailStorage hides the banner.
     */
    private void onStorageClick(View v) {
        popupWindow.dismiss();
        if (ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            rl_rights.setVisibility(View.VISIBLE);
            tv_rights_title.setText(appContext.getString(R.string.storage_rights));
            tv_rights_desc.setText(appContext.getString(R.string.storage_rights_desc));
            PermissionGen.needPermission(this, 200,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE });
        } else {
            rl_rights.setVisibility(View.GONE);
            openPhotoGallery();
        }
    }

    private void onCancelClick(View v) {
        popupWindow.dismiss();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Builds the popup with camera and gallery choices; a tap anywhere else on its root closes it.
     */
    private View createPopupView() {
        View popupView = LayoutInflater.from(appContext).inflate(R.layout.dialog_set_user_img, null);
        TextView camera = (TextView) popupView.findViewById(R.id.user_img_camera);
        TextView file = (TextView) popupView.findViewById(R.id.user_img_file);
        camera.setOnClickListener(this::onCameraClick);
        file.setOnClickListener(this::onStorageClick);
        popupView.setOnClickListener(this::onCancelClick);
        return popupView;
    }

    /**
     * Handles three messages on the main thread. 1 reloads tag info, sent 2000 ms after a sub-zone
     * is created. 2 closes the loading dialog and shows the new icon or background after an
     * upload. 3 closes the dialog and shows the upload error.
     */
    public class ActivityHandler extends Handler {

        private WeakReference<UpdateTopicActivity> reference;

        public ActivityHandler(UpdateTopicActivity activity) {
            reference = new WeakReference(activity);
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadTagInfo();
                    break;
                case 2:
                    if (getLoadingDialog(reference.get()) != null) {
                        getLoadingDialog(reference.get()).dismiss();
                    }
                    if (isIconMode(UpdateTopicActivity.this)) {
                        GlideUtils.loadSmart(reference.get().icon_iv, getIconUrl(UpdateTopicActivity.this));
                    } else {
                        GlideUtils.loadSmart(reference.get().topic_bg_iv, getBgUrl(UpdateTopicActivity.this));
                    }
                    break;
                case 3:
                    if (getLoadingDialog(reference.get()) != null) {
                        getLoadingDialog(reference.get()).dismiss();
                    }
                    // Falls back to the generic upload-failure string when the server sent no
                    // message.
                    if (TextUtils.isEmpty(getUploadErrorMsg(reference.get()))) {
                        showUploadError(reference.get(), reference.get().getString(R.string.push_user_heard_failed));
                    } else {
                        showUploadError(reference.get(), getUploadErrorMsg(reference.get()));
                    }
                default:
                    break;
            }
        }
    }

    /**
     * The static accessors below expose private state to the sub-zone listener classes and to
     * inner classes; each setter returns the value it just stored.
     */
    public static void showUploadError(UpdateTopicActivity activity, String error) {
        activity.showToast(error);
    }

    public static Context getAppContext(UpdateTopicActivity activity) {
        return activity.appContext;
    }

    public static String getTagName(UpdateTopicActivity activity) {
        return activity.tagName;
    }

    public static String getTagDesc(UpdateTopicActivity activity) {
        return activity.tagDesc;
    }

    public static Handler getHandler(UpdateTopicActivity activity) {
        return activity.handler;
    }

    public static String getUploadErrorMsg(UpdateTopicActivity activity) {
        return activity.uploadErrorMsg;
    }

    public static void reloadTagInfo(UpdateTopicActivity activity) {
        activity.loadTagInfo();
    }

    public static Dialog getLoadingDialog(UpdateTopicActivity activity) {
        return activity.loadingDialog;
    }

    public static String getIconUrl(UpdateTopicActivity activity) {
        return activity.iconUrl;
    }

    public static String getBgUrl(UpdateTopicActivity activity) {
        return activity.bgUrl;
    }

    public static UserPresenter getPresenter(UpdateTopicActivity activity) {
        return activity.presenter;
    }

    public static boolean isIconMode(UpdateTopicActivity activity) {
        return activity.iconMode;
    }

    public static List<TagClassBean> getClassList(UpdateTopicActivity activity) {
        return activity.classList;
    }

    public static TagClassBean getSelectedClass(UpdateTopicActivity activity) {
        return activity.selectedClass;
    }

    public static boolean setIconMode(UpdateTopicActivity activity, boolean iconMode) {
        activity.iconMode = iconMode;
        return activity.iconMode;
    }

    public static PopupWindow getPopupWindow(UpdateTopicActivity activity) {
        return activity.popupWindow;
    }

    public static TagClassBean setSelectedClass(UpdateTopicActivity activity, TagClassBean tagClassBean) {
        activity.selectedClass = tagClassBean;
        return activity.selectedClass;
    }

    public static LinearLayout setRegionAdminsLayout(UpdateTopicActivity activity, LinearLayout linearLayout) {
        activity.regionAdminsLayout = linearLayout;
        return activity.regionAdminsLayout;
    }

    public static int setRegionId(UpdateTopicActivity activity, int regionId) {
        activity.regionId = regionId;
        return activity.regionId;
    }

    /**
     * RegionEditDialogListener uses this to mark a rename, code 6, before sending its request.
     */
    public static int setPendingAction(UpdateTopicActivity activity, int pendingAction) {
        activity.pendingAction = pendingAction;
        return activity.pendingAction;
    }

    public static RelativeLayout setRemovedSuperAdminRow(UpdateTopicActivity activity, RelativeLayout row) {
        activity.removedSuperAdminRow = row;
        return activity.removedSuperAdminRow;
    }

    public static int getTagId(UpdateTopicActivity activity) {
        return activity.tagId;
    }

    public static RelativeLayout setRemovedRegionAdminRow(UpdateTopicActivity activity, RelativeLayout row) {
        activity.removedRegionAdminRow = row;
        return activity.removedRegionAdminRow;
    }

    public static String setTagName(UpdateTopicActivity activity, String tagName) {
        activity.tagName = tagName;
        return activity.tagName;
    }

    public static String setTagDesc(UpdateTopicActivity activity, String tagDesc) {
        activity.tagDesc = tagDesc;
        return activity.tagDesc;
    }

    public static TextView setEditingRegionNameTv(UpdateTopicActivity activity, TextView titleTv) {
        activity.editingRegionNameTv = titleTv;
        return activity.editingRegionNameTv;
    }

    public static String setNewRegionName(UpdateTopicActivity activity, String name) {
        activity.newRegionName = name;
        return activity.newRegionName;
    }

    public static RelativeLayout setRemovedRegionRow(UpdateTopicActivity activity, RelativeLayout row) {
        activity.removedRegionRow = row;
        return activity.removedRegionRow;
    }

    public static int getUserId(UpdateTopicActivity activity) {
        return activity.userId;
    }

    public static String getOriginalTagName(UpdateTopicActivity activity) {
        return activity.originalTagName;
    }

    public static String getOriginalTagDesc(UpdateTopicActivity activity) {
        return activity.originalTagDesc;
    }

    public static String getOriginalIconUrl(UpdateTopicActivity activity) {
        return activity.originalIconUrl;
    }

    public static String getOriginalBgUrl(UpdateTopicActivity activity) {
        return activity.originalBgUrl;
    }

    public static int getOriginalClassId(UpdateTopicActivity activity) {
        return activity.originalClassId;
    }

    /**
     * Prepares simpleImgBean and opens All_Photos_Activity with LinkRouter.pickCount limited to
     * one photo. The "from" extra carries this class's simple name so that the PhotosBean handler
     * in registerBus can recognise its own result.
     */
    private void openPhotoGallery() {
        simpleImgBean = new SimpleImgBean(appContext);
        simpleImgBean.id = (int) (System.currentTimeMillis() / 1000);
        simpleImgBean.status = 0;
        simpleImgBean.url = "";
        Intent intent = new Intent(appContext, All_Photos_Activity.class);
        intent.putExtra("from", getClass().getSimpleName());
        LinkRouter.pickCount = 1;
        UpdateTopicActivity.this.startActivity(intent);
    }

    /**
     * Moves the view from one screen width to the right into place over 500 ms. It becomes visible
     * when the animation starts, so the whole motion is seen.
     */
    public void slideInView(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", slideDistance, 0);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!view.isShown()) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.start();
    }

    /**
     * The reverse slide. The view is hidden only when the animation ends, so it stays visible
     * while it moves out.
     */
    public void slideOutView(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, slideDistance);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (view.isShown()) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * instance must be set before this is called. The subscription is tied to this activity
     * through addDisposable, and errors are only logged.
     */
    public void observeEvent(Class type, ActionConsumer call) {
        instance.addDisposable(this, instance.subscribe4(type, call, new ActionConsumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                Log.e("NewsMainPresenter", error.toString());
            }
        }));
    }

    /**
     * Subscribes to every event type and acts only on AddAdminBean and PhotosBean.
     */
    public void registerBus() {
        instance = EventBus.getInstance();
        observeEvent(Object.class, new ActionConsumer<Object>() {
            @Override
            public void accept(Object message) throws Throwable {
                if (message instanceof AddAdminBean) {
                    AddAdminBean addAdminBean = (AddAdminBean) message;
                    // The event type chooses the target: 1 sends the ids for the topic's tagId,
                    // and 2 for the sub-zone in regionId. The rows themselves are added only after
                    // the HttpOkJson reply.
                    pendingAction = addAdminBean.getType();
                    List<TagAdminBean> admins = new ArrayList<>();
                    List<Integer> userIds = new ArrayList<>();
                    for (CommentSearchJson.ListBean bean : addAdminBean.getBeanList()) {
                        TagAdminBean admin = new TagAdminBean();
                        // source_id must be a numeric string, because Integer.parseInt throws
                        // otherwise.
                        admin.setUser_id(Integer.parseInt(bean.getSource_id()));
                        admin.setUsername(bean.getUser_name());
                        admin.setHead(bean.getUser_head());
                        admin.setCredits(bean.getUser_credits());
                        admins.add(admin);
                        userIds.add(admin.getUser_id());
                    }
                    pendingAdmins = admins;
                    if (pendingAction == 1) {
                        presenter.updateBbsPost(tagId, formatIdList(userIds));
                    } else if (pendingAction == 2) {
                        presenter.updateBbsPost(regionId, formatIdList(userIds));
                    }
                }
                if (message instanceof PhotosBean) {
                    PhotosBean beans = (PhotosBean) message;
                    // Events from pickers opened by other screens are ignored by comparing the
                    // from value with this class's simple name.
                    if (!EmptyUtils.isEmptyString(beans.getFrom()) && beans.getFrom().equals(UpdateTopicActivity.this.getClass().getSimpleName())) {
                        File file = null;
                        // Only the last selected photo is kept; with pickCount set to 1 there is
                        // just one.
                        for (MyPhotoBean myPhotoBean : LinkRouter.selectedPhotos) {
                            file = new File(myPhotoBean.getImgFile());
                        }
                        if (file != null) {
                            File file1 = new File(simpleImgBean.path);
                            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file1);
                            intent.setData(uri);
                            appContext.sendBroadcast(intent);
                            startService(new Intent(appContext, GetPhotosService.class));
                            slideInView(imgViewR);
                            GlideUtils.loadIntoImageView(UpdateTopicActivity.this, Glide.with(UpdateTopicActivity.this), isIconMode(UpdateTopicActivity.this) ? rich_img1 : rich_img, file.getPath());
                        }
                        // The shared LinkRouter selection state is reset so the next picker starts
                        // with nothing selected.
                        for (MyPhotoBean myPhotoBean : LinkRouter.selectedPhotos) {
                            myPhotoBean.setSelector(false);
                        }
                        LinkRouter.pickCount = 0;
                        LinkRouter.selectedIndex = 0;
                        LinkRouter.selectedPhotos = new ArrayList<>();
                    }
                }
            }
        });
    }

    /**
     * Creates a dialog showing content as its tip and keeps it in loadingDialog, so that
     * dismissDialog and the handler can close it.
     */
    public void showLoading(String content) {
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, content);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Runs when request 100 is granted: it hides the banner and opens the camera.
     */
    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        rl_rights.setVisibility(View.GONE);
        openCamera();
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
        openPhotoGallery();
    }
}
