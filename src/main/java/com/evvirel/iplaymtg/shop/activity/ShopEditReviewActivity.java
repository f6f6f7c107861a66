/*
 * Collects a star rating, a short text and up to five photos for each item of the current order,
 * then uploads the photos and sends all reviews in one request. onCreate builds one row per order
 * snapshot. Star clicks and the text watcher write straight into that row's SnapshotsBean, while
 * photos from the camera or the gallery are kept per sub item in subItemImages and shown in the
 * row's image strip, found through itemLayouts. currentSubItem is set when a row's add button
 * opens the chooser, and it decides which row a returning photo joins. On confirm the rows are
 * validated and each sub item's local files are uploaded one request at a time, with showData
 * starting the next upload until every group has URLs; then the review JSON is published with the
 * anonymous flag.
 */
package com.evvirel.iplaymtg.shop.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.SimpleImgBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.PhotosBean;
import com.evvirel.iplaymtg.news.bean.UpImageBean;
import com.evvirel.iplaymtg.news.bean.UrlBean;
import com.evvirel.iplaymtg.shop.bean.EditReviewSuccess;
import com.evvirel.iplaymtg.shop.bean.OrderListBean;
import com.evvirel.iplaymtg.shop.bean.ShopContent;
import com.evvirel.iplaymtg.shop.bean.ShopReviewBean;
import com.evvirel.iplaymtg.shop.bean.ShopReviewJsonBean;
import com.evvirel.iplaymtg.shop.bean.SnapshotsBean;
import com.evvirel.iplaymtg.shop.bean.SubItemSnapshotBean;
import com.evvirel.iplaymtg.view.CornerImageView;

import app.presenter.UserPresenter;
import app.shop.adapter.ReviewAdapter;
import shop.order.CartHelper;
import app.util3.EmptyUtils;
import app.util3.ToastUtils;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ActionConsumer;
import app.link.route.LinkRouter;
import app.view.DataErrorView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Acts as the presenter's view: showData receives both the upload results and the publish result,
 * and showError only closes the loading dialog.
 */
public class ShopEditReviewActivity extends BaseActivity implements View.OnClickListener, DataErrorView {
    private Context activityContext;
    private LinearLayout pageLayout;
    private RelativeLayout menuLayout;
    private TextView titleText;
    private TextView statusText;
    private TextView confirmButton;
    private ImageView backButton;
    private ImageView anonymousToggle;
    private ReviewAdapter reviewAdapter;
    private UserPresenter presenter;
    private RelativeLayout itemView;
    private View divider;
    private View topDivider;
    private View bottomDivider;
    private UpImageBean uploadResult;
    private RelativeLayout rightsLayout;
    private TextView rightsTitle;
    private TextView rightsDesc;
    private PopupWindow popupWindow;
    private LinearLayout contentLayout;
    private ShopReviewJsonBean reviewResult;
    /**
     * Review beans sent as JSON; rebuilt on each confirm and given their image URLs before
     * publishing.
     */
    private List<ShopReviewBean> reviews = new ArrayList<ShopReviewBean>();
    private SharedPreferences prefs;
    private Dialog loadingDialog;
    /**
     * Maps each sub item key to the LinearLayout holding that row's thumbnails; filled in
     * bindReviewItem and read when photos arrive.
     */
    private Map<String, LinearLayout> itemLayouts;
    /**
     * Sent as 1 when true and 0 when false in the publish call; it starts false, so the toggle
     * branch in initViews does not run on a fresh start.
     */
    private boolean anonymous = false;
    private boolean nightMode = false;
    private String token;
    private int userId;
    /**
     * Holds the last measured visible window height, not the keyboard's own height; 0 means no
     * layout pass has been measured yet.
     */
    private int keyboardHeight;
    private OrderListBean orderInfo = null;
    private String orderId;
    private LinearLayout reviewListLayout;
    private Timer timer = new Timer();
    /**
     * Side length in pixels of each square thumbnail and of the add button, computed in initData.
     */
    private int itemSize = 0;
    private String reviewJson;
    /**
     * Sub item whose add button last opened the chooser; camera and gallery results are attached
     * to this row.
     */
    private String currentSubItem;
    /**
     * Photos per sub item, capped at five by the picker count in openGallery and by the size check
     * in onActivityResult.
     */
    private Map<String, List<SimpleImgBean>> subItemImages;
    /**
     * Local files still to upload, per sub item; rebuilt on each confirm and holding only sub
     * items that have files.
     */
    private Map<String, List<File>> pendingFiles;
    /**
     * URLs returned per sub item; once it has as many keys as pendingFiles, the reviews are
     * published.
     */
    private Map<String, List<UrlBean>> uploadedUrls;
    /**
     * Sub item whose files are in the upload request now in flight, so showData can file the
     * returned URLs under it.
     */
    private String currentUploadKey;
    private TimerTask timerTask;
    /**
     * Photo being captured; created before the camera starts and read again when its result
     * arrives.
     */
    private SimpleImgBean pendingPhoto;
    private int itemMargin = 0;

    private int screenWidth = 0;
    public final static int REQUEST_CODE = 6029;
    public final static int LARGE_REQUEST_CODE = 602922;

    /**
     * Launches the system camera with request code 2, so case 2 of onActivityResult adds the shot,
     * and writes the output to the target held by a new pendingPhoto. On API 24 and later the
     * target is a content URI from the FileProvider with read permission granted, because plain
     * file URIs cannot be handed to other apps there. Without mounted external storage only a
     * toast is shown.
     */
    private void captureImage() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            pendingPhoto = new SimpleImgBean(activityContext);
            pendingPhoto.id = (int) (System.currentTimeMillis() / 1000);
            pendingPhoto.status = 0;
            pendingPhoto.url = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pendingPhoto.uri = FileProvider.getUriForFile(activityContext, "com.evvirel.iplaymtg.fileprovider", pendingPhoto.imgFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhoto.uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhoto.uri);
            }
            startActivityForResult(intent, 0x2);
        } else {
            ToastUtils.showToastWithAppContext(getString(R.string.no_sd));
        }
    }

    /**
     * Builds the photo source chooser as a full-screen, focusable popup; a background drawable is
     * set so that touches outside can dismiss it.
     */
    private void createPopupWindow() {
        popupWindow = new PopupWindow(buildPopupView(),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(activityContext.getResources().getColor( android.R.color.transparent)));
    }

    /**
     * Fills one inflated review row from a snapshot and appends it to reviewListLayout. The icon
     * comes from the parsed sub item snapshot when there is one, otherwise from the item content;
     * the title always comes from content, so with null content neither is set. The bean stays the
     * model: star clicks and typing write the rate and the text into it, and the confirm handler
     * reads them back.
     */
    private void bindReviewItem(SnapshotsBean bean,RelativeLayout item) {
        ImageView img = item.findViewById(R.id.shop_detail_img);
        TextView name = item.findViewById(R.id.shop_detail_title);
        TextView date = item.findViewById(R.id.shop_detail_title1);
        View line1 = item.findViewById(R.id.dv1);
        LinearLayout lineLayout1 = item.findViewById(R.id.shop_edit_review_linear_layout);
        TextView evaluate = item.findViewById(R.id.shop_review_tv);
        TextView tvRate = item.findViewById(R.id.tv_rate);
        ImageView starOne = item.findViewById(R.id.shop_star_one);
        ImageView starTwo = item.findViewById(R.id.shop_star_two);
        ImageView starThree = item.findViewById(R.id.shop_star_three);
        ImageView starFour = item.findViewById(R.id.shop_star_four);
        ImageView starFive = item.findViewById(R.id.shop_star_five);
        ImageView addImg = item.findViewById(R.id.add_icon);
        LinearLayout llt = item.findViewById(R.id.img_ll);
        EditText shop_detail_review_edit = item.findViewById(R.id.shop_detail_review_edit);
        View dv3 = item.findViewById(R.id.dv);

        // Both fields hold JSON text parsed into beans; either may come back null, and the
        // branches below handle that.
        SubItemSnapshotBean subSnap= JSON.parseObject(bean.getSubItemSnapshot(), SubItemSnapshotBean.class);
        ShopContent content = JSON.parseObject(bean.getContent(), ShopContent.class);

        date.setVisibility(View.GONE);
        if (subSnap != null && content != null) {

            GlideUtils.loadArticleIcon(img, subSnap.getIcon(), false);
            name.setText(content.getTitle());
        } else if (subSnap == null && content != null) {
            GlideUtils.loadArticleIcon(img, content.getIcon(), false);
            name.setText(content.getTitle());
        }

        // Registers the thumbnail strip under the sub item, so photos added later by the camera or
        // by the gallery event land in this row; a repeated sub item key would make the later row
        // replace the earlier one here.
        itemLayouts.put(bean.getSubItem(), llt);
        shop_detail_review_edit.setText(bean.getContext());
        tvRate.setText(activityContext.getString(R.string.shop_edit_review_click_star));
        tvRate.setTextColor(ContextCompat.getColor(activityContext, R.color.color_9b9b9b));
        // All stars are reset to unmarked before updateRatingStars marks the saved rating, so a
        // bean that already has a rate reopens with it shown.
        starOne.setImageResource(R.drawable.shop_star_unmark);
        starTwo.setImageResource(R.drawable.shop_star_unmark);
        starThree.setImageResource(R.drawable.shop_star_unmark);
        starFour.setImageResource(R.drawable.shop_star_unmark);
        starFive.setImageResource(R.drawable.shop_star_unmark);
        final ImageView[] shopRate = new ImageView[]{starOne, starTwo, starThree, starFour, starFive};

        updateRatingStars(shop_detail_review_edit, bean.getRate(), shopRate);

        // The add button gets the same square size and 6dp side margins as each thumbnail cell, so
        // the strip lines up.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addImg.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        layoutParams.setMargins(itemMargin, 0, itemMargin, 0);
        addImg.setLayoutParams(layoutParams);

        // Opening the chooser also records this row's sub item as the target for the next photo.
        addImg.setOnClickListener(view -> showImageChooser(bean,view));

        starOne.setOnClickListener(view -> setRateOne(bean,shop_detail_review_edit,shopRate,view));

        starTwo.setOnClickListener(view -> setRateTwo(bean,shop_detail_review_edit,shopRate,view));

        starThree.setOnClickListener(view -> setRateThree(bean,shop_detail_review_edit,shopRate,view));

        starFour.setOnClickListener(view -> setRateFour(bean,shop_detail_review_edit,shopRate,view));

        starFive.setOnClickListener(view -> setRateFive(bean,shop_detail_review_edit,shopRate,view));
        // The text is set before the watcher below is attached, so filling in a saved review does
        // not run the watcher.
        if(!TextUtils.isEmpty(bean.getContext())){
            shop_detail_review_edit.setText(bean.getContext());
        }else{
            shop_detail_review_edit.setText("");
        }

        shop_detail_review_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Beyond 50 characters the text is cut back to 50. That setText fires this
                // callback once more with exactly 50 characters, so the loop ends after one extra
                // pass; pasting 60 characters keeps the first 50.
                if (s.length() > 50) {
                    shop_detail_review_edit.setText(s.subSequence(0, 50));
                    ToastUtils.showToastMessage(activityContext, getString(R.string.comment_limit_140));
                }
                // Non-blank text is stored on the bean, trimmed. Blank text clears it.
                if (!TextUtils.isEmpty(shop_detail_review_edit.getText().toString().trim())) {
                    bean.setContext(shop_detail_review_edit.getText().toString().trim());
                } else {
                    bean.setContext("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Night mode only recolors this row; the day colors come from the layout.
        if (nightMode) {
            shop_detail_review_edit.setTextColor(activityContext.getResources().getColor(R.color.night_title_color));
            shop_detail_review_edit.setHintTextColor(activityContext.getResources().getColor(R.color.color_787878));
            dv3.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.night_dv_28));
            line1.setBackgroundColor(activityContext.getResources().getColor(R.color.night_dv_28));
            addImg.setImageResource(R.drawable.shop_reivew_add_img_icon_night);
            evaluate.setTextColor(activityContext.getResources().getColor(R.color.second_title_color));
            name.setTextColor(activityContext.getResources().getColor(R.color.night_first_title_color));
        }
        // Rows are appended in snapshot order.
        reviewListLayout.addView(item);
    }
    /**
     * Closes the chooser, then either starts the camera or shows the rights panel and asks for
     * CAMERA with code 0x64, which is 100 and so matches doCamera and doFailCamera.
     */
    private void requestCameraPermission(View view) {
        popupWindow.dismiss();
        if (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 申请相机权限
            rightsLayout.setVisibility(View.VISIBLE);
            rightsTitle.setText(getString(R.string.camera_rights));
            rightsDesc.setText(getString(R.string.camera_rights_desc));
            PermissionGen.needPermission(this, 0x64, new String[]{Manifest.permission.CAMERA});
        } else {
            rightsLayout.setVisibility(View.GONE);
            captureImage();
        }
    }

    /**
     * Checks only the read permission but asks for write and read together with code 0xc8, which
     * is 200, handled by doStorage and doFailStorage.
     */
    private void requestStoragePermission(View view) {
        popupWindow.dismiss();
        if (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请读写权限
            rightsLayout.setVisibility(View.VISIBLE);
            rightsTitle.setText(getString(R.string.storage_rights));
            rightsDesc.setText(getString(R.string.storage_rights_desc));
            PermissionGen.needPermission(this, 0xc8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            rightsLayout.setVisibility(View.GONE);
            openGallery();
        }
    }

    private void onCancelClick(View view) {
        popupWindow.dismiss();
    }

    private void onOutsideClick(View view) {
        popupWindow.dismiss();
    }

    /**
     * Shows the chooser centered, 30 px above center, and remembers the row's sub item; the popup
     * does not block, so currentSubItem is set before the user picks a source.
     */
    private void showImageChooser(SnapshotsBean bean, View v){
        popupWindow.showAtLocation(pageLayout, Gravity.CENTER, 0, -30);
        currentSubItem = bean.getSubItem();
    }

    /**
     * Each of the five star handlers stores the rate on the bean, where the confirm handler
     * validates it, and redraws the row's stars and hint for that rate.
     */
    private void setRateOne(SnapshotsBean bean, EditText review, ImageView[] shopRate, View v){
        bean.setRate(1);
        updateRatingStars(review, 1, shopRate);
    }

    private void setRateTwo(SnapshotsBean bean, EditText review, ImageView[] shopRate, View v){
        bean.setRate(2);
        updateRatingStars(review, 2, shopRate);
    }

    private void setRateThree(SnapshotsBean bean, EditText review, ImageView[] shopRate, View v){
        bean.setRate(3);
        updateRatingStars(review, 3, shopRate);
    }

    private void setRateFour(SnapshotsBean bean, EditText review, ImageView[] shopRate, View v){
        bean.setRate(4);
        updateRatingStars(review, 4, shopRate);
    }

    private void setRateFive(SnapshotsBean bean, EditText review, ImageView[] shopRate, View v){
        bean.setRate(5);
        updateRatingStars(review, 5, shopRate);
    }

    /**
     * Removes the first list entry equal to imgBean from its sub item and takes its cell out of
     * the strip; the list exists because the photo was added to it.
     */
    private void removeImage(String subItem, SimpleImgBean imgBean, LinearLayout llt, ImageGridHolder holder, View view){
        subItemImages.get(subItem).remove(imgBean);
        llt.removeView(holder.itemView);
    }

    /**
     * Opens the photo picker with LinkRouter.pickCount set to the room left in the current row.
     * The picker is started without a request code; its selection comes back as a PhotosBean event
     * handled in loadSelectedPhotos.
     */
    private void openGallery() {
        pendingPhoto = new SimpleImgBean(activityContext);
        pendingPhoto.id = (int) (System.currentTimeMillis() / 1000);
        pendingPhoto.status = 0;
        pendingPhoto.url = "";
        Intent intent = new Intent(activityContext, All_Photos_Activity.class);
        // At most five photos per item: only the remaining count may still be picked
        if (!TextUtils.isEmpty(currentSubItem)) {
            // Example: a row with 3 photos allows 5 - 3 = 2 more, and a row with no list yet
            // allows 5.
            LinkRouter.pickCount = 5 - (subItemImages.get(currentSubItem) != null ? subItemImages.get(currentSubItem).size() : 0);
        } else {
            LinkRouter.pickCount = 5;
        }

        activityContext.startActivity(intent);
    }

    /**
     * Subscribes once, from onCreate, to PhotosBean events from the picker and turns the shared
     * LinkRouter.selectedPhotos list into thumbnails in the current row. The subscription is tied
     * to this activity and released by unregister in onDestroy.
     */
    private void loadSelectedPhotos() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(PhotosBean.class,
                new ActionConsumer<PhotosBean>() {
                    @Override
                    public void accept(PhotosBean juSelectedEven) throws Exception {
                        // If currentSubItem has no registered row, llt is null; the photos are
                        // still stored in the map, but no cells are added.
                        LinearLayout llt = itemLayouts.get(currentSubItem);
                        for (MyPhotoBean photo : LinkRouter.selectedPhotos) {
                            SimpleImgBean imgBean = new SimpleImgBean(activityContext);
                            imgBean.id = (int) (System.currentTimeMillis() / 1000);
                            imgBean.url = "";
                            imgBean.path = photo.getImgFile();
                            // With no current row the photos are not stored, though the shared
                            // selection is still reset below.
                            if (!TextUtils.isEmpty(currentSubItem)) {
                                if (subItemImages.containsKey(currentSubItem)) {
                                    subItemImages.get(currentSubItem).add(imgBean);
                                } else {
                                    List<SimpleImgBean> subImgs = new ArrayList<>();
                                    subImgs.add(imgBean);
                                    subItemImages.put(currentSubItem, subImgs);
                                }
                                View newView = LayoutInflater.from(activityContext).inflate(R.layout.comment_gridview_item, null);
                                ImageGridHolder holder = new ImageGridHolder(newView);
                                if (llt != null) {
                                    // Inserting at childCount - 1 places each new cell before the
                                    // strip's last child, which stays at the end.
                                    llt.addView(holder.itemView, llt.getChildCount() - 1);
                                }
                                String imgPath = imgBean.getPath();
                                // The key is copied now so that a later change of currentSubItem
                                // cannot redirect this cell's delete button.
                                String subKey = currentSubItem;
                                if (!imgPath.contains("http")) {
                                    imgPath = "file://" + imgPath;
                                }
                                GlideUtils.loadArticleIcon(holder.photoImage, imgPath, false);
                                holder.deleteImage.setOnClickListener(view -> removeSubItemImage(subKey, imgBean, llt, holder, view));
                            }
                        }
                        // Clears the picker's shared static state so the next opening starts with
                        // nothing selected and no leftover count.
                        for (MyPhotoBean photo : LinkRouter.selectedPhotos) {
                            photo.setSelector(false);
                        }
                        LinkRouter.pickCount = 0;
                        LinkRouter.selectedIndex = 0;
                        LinkRouter.selectedPhotos = new ArrayList<>();
                    }

                    private void removeSubItemImage(String subKey, SimpleImgBean imgBean, LinearLayout llt, ImageGridHolder holder, View view) {
                        subItemImages.get(subKey).remove(imgBean);
                        llt.removeView(holder.itemView);
                    }
                },
                Throwable::printStackTrace));
    }

    /**
     * Marks the first rating stars and picks a hint for that rating. rating must be 0 to 5, since values
     * above 5 run past the five stars. A rating of 0 shows the advice hint, and 1 or 2 ask for a
     * reason.
     */
    private void updateRatingStars(EditText review, int rating, ImageView[] shopRate) {
        // All five stars are reset first so that lowering a rating clears the higher ones; then
        // the first rating stars are marked, so rating 2 marks indexes 0 and 1.
        for (int j = 0; j < shopRate.length; j++) {
            shopRate[j].setImageResource(R.mipmap.shop_star_unmark_icon);
        }
        for (int j = 0; j < rating; j++) {
            shopRate[j].setImageResource(R.mipmap.shop_star_mark_icon);
        }
        // Ratings 3, 4 and 5 each have their own hint; the confirm handler uses these same three
        // strings as the default text of an empty review.
        if (rating == 3) {
            review.setHint(R.string.mtg_noble);
        } else if (rating == 4) {
            review.setHint(R.string.mtg_shop_good_choice);
        } else if (rating == 5) {
            review.setHint(R.string.mtg_goods_trust);
        } else if (rating == 0) {
            review.setHint(R.string.shop_advise);
        } else {
            review.setHint(R.string.hope_point);
        }
    }

    /**
     * Must run first in onCreate: it sets activityContext, which the popup and every row binding
     * use, along with the sizes and maps that the rows fill.
     */
    private void initData() {
        activityContext = this;

        // Token, night mode and user id come from the app's preferences file; a missing user id
        // reads as -100.
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        token = prefs.getString("Token", "");
        nightMode = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId", -100);
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(activityContext, getString(R.string.commenting));
        itemLayouts = new HashMap<String, LinearLayout>();
        screenWidth = ScreenUtils.getWindowWidth(activityContext);
        // Fits five thumbnails in the width left after 72dp, using integer division; if dp2px
        // turns 72dp into 216 px on a 1080 px screen, each cell is (1080 - 216) / 5 = 172 px.
        itemSize = (screenWidth - ScreenUtils.dp2px(activityContext, 72.0F))/5;
        itemMargin = ScreenUtils.dp2px(activityContext, 6.0F);
        subItemImages = new HashMap<String, List<SimpleImgBean>>();
        pendingFiles = new HashMap<>();
        uploadedUrls = new HashMap<>();
    }

    /**
     * Reads the order from CartHelper and binds one row per snapshot; it runs after initViews
     * because bindReviewItem appends to reviewListLayout. With no current order the page stays
     * empty and confirm does nothing.
     */
    private void initDatas() {
        orderInfo = CartHelper.getCurrentOrder();
        presenter = new UserPresenter(this, activityContext);
        if(orderInfo != null) {

            orderId = orderInfo.getOrder().getId();
            for(SnapshotsBean bean : orderInfo.getSnapshots()){

                // itemView is overwritten for each snapshot, so afterwards it refers only to the
                // last row.
                itemView = (RelativeLayout) LayoutInflater.from(activityContext).inflate(R.layout.shop_edit_review_list_item,null);
                bindReviewItem(bean, itemView);
            }
        }
    }

    private void initViews() {

        pageLayout = (LinearLayout) findViewById(R.id.shop_review_page);
        reviewListLayout = (LinearLayout) findViewById(R.id.list_view);
        menuLayout = (RelativeLayout) findViewById(R.id.menu);
        titleText = (TextView) findViewById(R.id.menu_title);
        statusText = (TextView) findViewById(R.id.tv_is);
        confirmButton = (TextView) findViewById(R.id.tv_review_cofirm);
        backButton = (ImageView) findViewById(R.id.back);
        anonymousToggle = (ImageView) findViewById(R.id.iv_review);
        divider = findViewById(R.id.dv);
        topDivider = findViewById(R.id.dv1);
        bottomDivider = findViewById(R.id.bottom_dv);
        contentLayout = (LinearLayout) findViewById(R.id.llt);
        rightsLayout = (RelativeLayout) findViewById(R.id.rel_rights);
        rightsTitle = (TextView) findViewById(R.id.tv_rights_title);
        rightsDesc = (TextView) findViewById(R.id.tv_rights_desc);
        confirmButton.setOnClickListener(this);
        if (anonymous) {
            anonymousToggle.setImageResource(R.drawable.shop_review_un_select);
        }
        anonymousToggle.setOnClickListener(this);
        backButton.setOnClickListener(this);
        if (nightMode) {
            backButton.setImageResource(R.mipmap.back_night_icon);
            divider.setBackgroundColor(activityContext.getResources().getColor(R.color.color_525252));
            topDivider.setBackgroundColor(activityContext.getResources().getColor(R.color.color_525252));
            statusText.setTextColor(activityContext.getResources().getColor(R.color.second_title_color));
            titleText.setTextColor(activityContext.getResources().getColor(R.color.night_first_title_color));
            bottomDivider.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.night_dv_28));
            pageLayout.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.color_000000));
        }
    }

    /**
     * Inflates the chooser: camera and gallery each close the popup and go through a permission
     * check, while cancel and a tap on the root view only close it.
     */
    private View buildPopupView() {
        View view = LayoutInflater.from(activityContext).inflate(R.layout.dialog_select_comment_img, null);
        TextView goCamera = (TextView) view.findViewById(R.id.user_img_camera);
        TextView goPhoto = (TextView) view.findViewById(R.id.user_img_file);
        TextView cancel = (TextView) view.findViewById(R.id.user_img_cancel);
        goCamera.setOnClickListener(v -> requestCameraPermission(v));
        goPhoto.setOnClickListener(v -> requestStoragePermission(v));
        cancel.setOnClickListener(v -> onCancelClick(v));
        view.setOnClickListener(v -> onOutsideClick(v));
        return view;
    }

    /**
     * Granted callback for the camera request: hides the rights panel and starts the capture.
     */
    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        rightsLayout.setVisibility(View.GONE);
        captureImage();
    }

    /**
     * Denied callback for the camera request: hides the rights panel and only shows a toast.
     */
    @PermissionFail(requestCode = 100)
    public void doFailCamera() {
        rightsLayout.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
    }

    /**
     * Denied callback for the storage request; the gallery is not opened.
     */
    @PermissionFail(requestCode = 200)
    public void doFailStorage() {
        rightsLayout.setVisibility(View.GONE);
        ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
    }

    /**
     * Granted callback for the storage request: hides the rights panel and opens the picker.
     */
    @PermissionSuccess(requestCode = 200)
    public void doStorage() {
        rightsLayout.setVisibility(View.GONE);
        openGallery();
    }

    /**
     * Handles only RESULT_OK. Codes 0 and 1 turn the returned URI into a file path on
     * pendingPhoto. Code 2, the camera, scans the file into the media store and adds pendingPhoto
     * to the current row unless the row already has five. Any exception is printed and the photo
     * is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                case 1:
                    try {
                        Uri uri = data.getData();
                        pendingPhoto.path = AppUtils.getInstance().getRealPathFromUri(ShopEditReviewActivity.this, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        File file = new File(pendingPhoto.path);
                        // The media scanner broadcast makes the new photo visible to gallery apps.
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scannerIntent.setData(Uri.fromFile(file));
                        activityContext.sendBroadcast(scannerIntent);
                        LinearLayout llt = itemLayouts.get(currentSubItem);
                        // The camera path enforces the five-photo cap here, because the picker's
                        // pickCount does not apply to it; a row that already holds 5 photos
                        // ignores the new shot.
                        if (!TextUtils.isEmpty(currentSubItem)
                                && (subItemImages.get(currentSubItem) == null || subItemImages.get(currentSubItem).size() < 5)) {
                            if (subItemImages.containsKey(currentSubItem)) {
                                subItemImages.get(currentSubItem).add(pendingPhoto);
                            } else {
                                List<SimpleImgBean> subImgs = new ArrayList<>();
                                subImgs.add(pendingPhoto);
                                subItemImages.put(currentSubItem, subImgs);
                            }
                            View newView = LayoutInflater.from(activityContext).inflate(R.layout.comment_gridview_item, null);
                            ImageGridHolder holder = new ImageGridHolder(newView);
                            llt.addView(holder.itemView, llt.getChildCount() - 1);
                            String imgPath = pendingPhoto.getPath();
                            // The bean and the key are captured because pendingPhoto and
                            // currentSubItem are replaced by the next capture.
                            SimpleImgBean currentBean = pendingPhoto;
                            String subKey = currentSubItem;
                            if (!imgPath.contains("http")) {
                                imgPath = "file://" + imgPath;
                            }
                            GlideUtils.loadArticleIcon(holder.photoImage, imgPath, false);
                            holder.deleteImage.setOnClickListener(view -> removeImage(subKey,currentBean,llt,holder,view));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_review:
                if (anonymous) {
                    anonymous = false;
                    anonymousToggle.setImageResource(R.drawable.shop_review_un_select);
                } else {
                    anonymous = true;
                    anonymousToggle.setImageResource(R.drawable.shop_review_select);
                }
                break;
            case R.id.tv_review_cofirm:
                // Rebuilt on every confirm so that an earlier failed attempt leaves no stale
                // reviews, files or URLs behind.
                reviews = new ArrayList<>();
                pendingFiles = new HashMap<>();
                uploadedUrls = new HashMap<>();
                if (orderInfo == null) {
                    break;
                }
                for(SnapshotsBean bean : orderInfo.getSnapshots()) {
                    // Validation stops at the first failing item with a toast and returns before
                    // the loading dialog is shown. Every item needs a rate, and a rate below 3
                    // needs at least 5 characters of text; for example, rate 2 with "bad" (3
                    // characters) is rejected.
                    if (bean.getRate() <= 0) {
                        ToastUtils.showToastMessage(activityContext, getString(R.string.grade_goods_your_buy));
                        return;
                    }
                    if (bean.getRate() < 3 && TextUtils.isEmpty(bean.getContext())) {
                        ToastUtils.showToastMessage(activityContext, getString(R.string.hope_point));
                        return;
                    }
                    if (bean.getRate() < 3 && bean.getContext().length() < 5) {
                        ToastUtils.showToastMessage(activityContext, getString(R.string.hope_point));
                        return;
                    }
                    List<File> imgFiles = new ArrayList<>();
                    if (subItemImages.containsKey(bean.getSubItem())) {
                        for (SimpleImgBean imgBean : subItemImages.get(bean.getSubItem())) {
                            // Only photos without a URL are queued, since those still need
                            // uploading; each becomes a File built from its local path.
                            if (TextUtils.isEmpty(imgBean.getUrl())) {
                                imgFiles.add(new File(imgBean.getPath()));
                            }
                        }
                    }
                    if(!imgFiles.isEmpty()) {
                        pendingFiles.put(bean.getSubItem(), imgFiles);
                    }
                    ShopReviewBean evaluate;
                    // Empty text is replaced by the hint text of its rating. Only rates 3 to 5 can
                    // reach this point, because lower rates were required to have text, so the
                    // last branch covers rate 3.
                    if(TextUtils.isEmpty(bean.getContext())){
                        if (bean.getRate() == 5) {
                            evaluate = new ShopReviewBean(bean.getItem(), bean.getRate(), getString(R.string.mtg_goods_trust), bean.getSubItem());
                        } else if (bean.getRate() == 4) {
                            evaluate = new ShopReviewBean(bean.getItem(), bean.getRate(), getString(R.string.mtg_shop_good_choice), bean.getSubItem());
                        } else {
                            evaluate = new ShopReviewBean(bean.getItem(), bean.getRate(), getString(R.string.mtg_noble), bean.getSubItem());
                        }
                    }else{
                        evaluate = new ShopReviewBean(bean.getItem(), bean.getRate(), bean.getContext(), bean.getSubItem());
                    }
                    reviews.add(evaluate);
                }
                // Uploads the first sub item that has files; showData starts the next one when
                // this finishes, so uploads run strictly one after another, in the HashMap's
                // iteration order.
                if (pendingFiles != null && pendingFiles.size() > 0) {
                    for (String subItem : pendingFiles.keySet()) {
                        if (!pendingFiles.get(subItem).isEmpty()) {
                            currentUploadKey = subItem;
                            presenter.uploadFiles(activityContext, pendingFiles.get(subItem), token, userId);
                            break;
                        }
                    }
                }else {
                    // With no files to upload, the reviews are published at once, with anonymity
                    // sent as 1 or 0.
                    reviewJson = JSON.toJSONString(reviews);
                    if (anonymous) {
                        presenter.publishShopItem(orderId, token, 1, reviewJson);
                    } else {
                        presenter.publishShopItem(orderId, token, 0, reviewJson);
                    }
                }
                // The dialog stays up through the whole upload chain and is closed by showData or
                // showError.
                loadingDialog.show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_edit_review);
        initData();
        initViews();
        initDatas();
        createPopupWindow();
        loadSelectedPhotos();
        // Treats a drop of more than 200 px in visible height as the keyboard opening and hides
        // contentLayout, and a rise of more than 200 px as the keyboard closing, which shows it
        // again; the first pass only records the height. Example: 1920 then 1100 is a drop of 820,
        // so the layout hides; going back to 1920 shows it.
        pageLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 当布局的状态或者控件的可见性发生改变回调的接口
                        // 获取当前根视图在屏幕上显示的大小
                        Rect r = new Rect();
                        findViewById(R.id.shop_review_page).getWindowVisibleDisplayFrame(r);
                        int height = r.height();
                        if (0 == keyboardHeight) {
                            keyboardHeight = height;
                        } else {
                            if (keyboardHeight == height) {
                                // 高度一样，不予处理
                            } else {
                                if (keyboardHeight - height > 200) {
                                    // 弹起键盘了keyboardHeight - height的差值就是键盘高度
                                    keyboardHeight = height;
                                    contentLayout.setVisibility(View.GONE);
                                } else if (height - keyboardHeight > 200) {
                                    keyboardHeight = height;
                                    contentLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer and drops this activity's EventBus subscriptions, including the
        // PhotosBean one from loadSelectedPhotos.
        if (timer != null)
            timer.cancel();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method annotated with the matching
        // request code and outcome.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Receives both presenter results. A ShopReviewJsonBean ends the flow: on success the page
     * finishes, an EditReviewSuccess carrying the order id is posted and a toast is shown;
     * otherwise the server's message is shown. An UpImageBean continues the upload chain started
     * by the confirm handler.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof ShopReviewJsonBean) {
            loadingDialog.dismiss();
            reviewResult = (ShopReviewJsonBean) data;
            if (reviewResult.isSuccess()) {
                finish();
                EventBus.getInstance().post(new EditReviewSuccess(orderInfo.getOrder().getId()));
                ToastUtils.showToastMessage(activityContext, getString(R.string.comment_success));
            } else {
                ToastUtils.showToastMessage(activityContext, reviewResult.getMsg());
            }
        }
        if (data instanceof UpImageBean) {
            uploadResult = (UpImageBean) data;
            // A retCode of 0 with a non-empty URL list counts as success; anything else closes the
            // dialog and shows the server's message, and the reviews are not sent.
            if (uploadResult.getRetCode() == 0 && !EmptyUtils.isEmptyList(uploadResult.getData())) {
                uploadedUrls.put(currentUploadKey, uploadResult.getData());
                // Fewer URL groups than file groups means a sub item is still waiting, and the
                // first one without URLs is uploaded next. Example: with files for A and B and A
                // done, 1 < 2, so B uploads.
                if (uploadedUrls.size() < pendingFiles.size()) {
                    for(String subItem : pendingFiles.keySet()) {
                        if(!uploadedUrls.containsKey(subItem)) {
                            currentUploadKey = subItem;
                            presenter.uploadFiles(activityContext, pendingFiles.get(subItem), token, userId);
                            break;
                        }
                    }
                } else {
                    for(ShopReviewBean bean : reviews){
                        if(uploadedUrls.containsKey(bean.getSubitem())) {
                            // URLs are joined with a trailing semicolon, in the order returned;
                            // two URLs u1 and u2 become "u1;u2;".
                            String imgs = "";
                            for (UrlBean url : uploadedUrls.get(bean.getSubitem())) {
                                imgs += url.getUrl() + ";";
                            }
                            bean.setImgs(imgs);
                        }
                    }
                    // Every group has its URLs, so the reviews are published with the anonymous
                    // flag as 1 or 0.
                    reviewJson = JSON.toJSONString(reviews);
                    presenter.publishShopItem(orderId, token, anonymous ? 1 : 0, reviewJson);
                }
            } else {
                loadingDialog.dismiss();
                ToastUtils.showToastMessage(activityContext, uploadResult.getRetMsg());
            }

        }
    }

    @Override
    public void showError(String msg) {
        loadingDialog.dismiss();
    }

    /**
     * Wraps one inflated thumbnail cell and sizes its photo to the square itemSize with 6dp side
     * margins, matching the add button. It reads itemSize and itemMargin from the activity, so it
     * must be created after initData.
     */
    public class ImageGridHolder{
        private View itemView;

        private ImageView reupImage;
        private CornerImageView photoImage;
        private ImageView deleteImage;
        private TextView uploadInfo;
        public ImageGridHolder(View view){
            itemView = view;
            reupImage = (ImageView) view.findViewById(R.id.gv_item_reup_iv);
            photoImage = (CornerImageView) view.findViewById(R.id.gv_item_iv);
            deleteImage = (ImageView) view.findViewById(R.id.del_item_iv);
            uploadInfo = (TextView) view.findViewById(R.id.upload_info_tv);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoImage.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            layoutParams.setMargins(itemMargin, 0, itemMargin, 0);
            photoImage.setLayoutParams(layoutParams);
        }
    }
}
