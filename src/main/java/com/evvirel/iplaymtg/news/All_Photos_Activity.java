/*
 * Lets the user browse the device's images and pick a limited number of them, using three panels:
 * a folder list with a strip of recent photos, a grid for one folder, and a full-screen pager
 * preview. A background thread reads MediaStore, builds a newest-first photo list and one entry
 * per directory, and publishes them through LinkRouter. It then signals uiHandler, which builds
 * the folder list and the strip on the main thread. Tapping a folder fills the grid, paged 500 at
 * a time for large folders, and slides that panel in; tapping a photo opens the pager over the
 * chosen album. The selection lives in LinkRouter.selectedPhotos and in each bean's selector flag,
 * so each toggle re-syncs the confirm button and the adapters. Confirming posts an EventBus event
 * and finishes.
 */
package com.evvirel.iplaymtg.news;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.bean.ImageFloder;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.PhotosBean;
import com.evvirel.iplaymtg.news.bean.PhotosMatchBean;
import com.evvirel.iplaymtg.view.AlbumViewPager;
import com.evvirel.iplaymtg.view.AutoHGridView;
import com.evvirel.iplaymtg.view.AutoHListView;
import com.evvirel.iplaymtg.view.DragCloseHelper;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.photo.adapter.FolderListAdapter;
import app.photo.adapter.PhotoGridAdapter;
import app.photo.adapter.PhotoSelectGridAdapter;
import app.link.route.LinkRouter;
import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

import uk.co.senab.photoview.PhotoView;

/**
 * Serves as the item-click listener for the folder list and as the click listener for buttons in
 * all three panels; onClick dispatches by view id.
 */
public class All_Photos_Activity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Intent extra key for post mode; onCreate reads the same key as a literal string. In post
     * mode every image type is listed and gifs can be picked.
     */
    public static final String EXTRA_IS_POST = "is_post";
    /**
     * Intent extra whose value is kept in fromSource and copied into the PhotosBean posted on
     * confirm.
     */
    public static final String EXTRA_FROM = "from";
    /**
     * Every scanned photo; queryPhotos sorts it newest first and then publishes it as
     * LinkRouter.recentPhotos.
     */
    public List<MyPhotoBean> allPhotos = new ArrayList();
    /**
     * Directories that already have a folder entry during a scan, so each directory yields at most
     * one ImageFloder.
     */
    public HashSet<String> folderDirs = new HashSet();
    /**
     * Folder entries shown in the folder list; after a scan, position 0 holds the synthetic
     * all-photos entry.
     */
    public List<ImageFloder> folders = new ArrayList();
    /**
     * Scratch list rebuilt for each folder in queryPhotos, used only to count that folder's
     * photos.
     */
    public List<MyPhotoBean> folderPhotos;
    private Context context;
    private GridView photoGridView;
    private TextView titleText;
    private TextView photoButton;
    private ImageView backButton;
    private TextView confirmTopButton;
    private TextView confirmButton;
    private SmartRefreshLayout refreshLayout;
    private PhotoGridAdapter photoAdapter;
    /**
     * Photos of the folder open in the grid, newest first; rebuilt on each folder selection.
     */
    private List<MyPhotoBean> currentPhotos = new ArrayList();
    private RelativeLayout rootLayout;
    private RelativeLayout folderPanel;
    private RelativeLayout previewPanel;
    private Dialog loadingDialog;
    private AutoHListView photosList;
    private AutoHGridView photosGrid;
    private FolderListAdapter gridAdapter;
    private PhotoSelectGridAdapter listAdapter;
    private RelativeLayout titleBar;
    private ScrollView photosScroll;
    private LinearLayout photoLayout;
    private RelativeLayout topLayout;
    private TextView confirmTextView;
    private TextView counterView;
    private ImageView cancelButton;
    private ImageView selectImageView;
    /**
     * Screen width in pixels; a quarter of it sizes each cell in the photo adapters.
     */
    private int screenWidth;
    /**
     * Same pixel width, used as the off-screen translationX in the folder panel animations.
     */
    private int displayWidth;
    private RefreshManager refreshManager;
    private EventBus rxBus;
    private String bucketName;
    private String currentFolderName;
    private String currentParent;
    private String albumName;
    private String fromSource;
    private AlbumViewPager viewPager;
    /**
     * One inflated page per photo in displayPhotos, in the same order, so one pager index
     * addresses both lists.
     */
    private List<View> pageViews;
    /**
     * Post mode flag from the intent; it widens the MediaStore query and allows gifs to be
     * selected.
     */
    private boolean isPost;
    /**
     * Pager position of the previewed photo; static, so it is shared by every instance of this
     * activity.
     */
    private static int currentIndex;
    /**
     * File path that openFolder uses to choose the starting page; empty means the passed index is
     * kept.
     */
    private String targetPath = "";
    /**
     * Photos of the album being previewed. It can be LinkRouter.recentPhotos itself or a subList
     * view of it, so selector flags changed through it show in the shared list.
     */
    public List<MyPhotoBean> displayPhotos = new ArrayList();
    /**
     * Guard that keeps loadNextPage from running again while it is appending a page.
     */
    private boolean loadingPage = false;
    /**
     * Created with only a callback, so it handles messages on the thread that built the activity,
     * the main thread, where adapter setup must run. Only code 272 is handled: queryPhotos sends
     * it as 0x110, the same value, and initDatas sends it directly when cached data exists.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 272) {
                try {
                    // Dismissed here and again in finally, so the dialog closes even when adapter
                    // setup throws.
                    getLoadingDialog(All_Photos_Activity.this).dismiss();

                    // gridAdapter holds the folder-list adapter shown in photosList, and
                    // listAdapter holds the photo-strip adapter shown in photosGrid; both size
                    // items at a quarter of the screen width.
                    setGridAdapter(All_Photos_Activity.this, new FolderListAdapter(All_Photos_Activity.this, getScreenWidth(All_Photos_Activity.this) / 4, Glide.with(All_Photos_Activity.this)));
                    setListAdapter(All_Photos_Activity.this, new PhotoSelectGridAdapter(All_Photos_Activity.this, getScreenWidth(All_Photos_Activity.this) / 4, Glide.with(All_Photos_Activity.this), isPostMode(All_Photos_Activity.this)));
                    getListAdapter(All_Photos_Activity.this).setListener(new PhotoSelectGridAdapter.PhotoSelectListener() {
                        @Override
                        public void onSelectChanged(boolean selected, MyPhotoBean bean) {
                            if (LinkRouter.selectedPhotos.size() > 0) {
                                getConfirmTextView(All_Photos_Activity.this).setBackgroundResource(R.drawable.full_green_btn_voil_press_2);
                                getConfirmTextView(All_Photos_Activity.this).setText(getString(R.string.complete) + "(" + LinkRouter.selectedPhotos.size() + ")");
                                getConfirmTextView(All_Photos_Activity.this).setTextColor(getResources().getColor(R.color.white));
                            } else {
                                getConfirmTextView(All_Photos_Activity.this).setBackgroundResource(R.drawable.full_9b9b9b_btn_voil_press);
                                getConfirmTextView(All_Photos_Activity.this).setText(R.string.complete);
                                getConfirmTextView(All_Photos_Activity.this).setTextColor(getResources().getColor(R.color.color_FFCBCBCB));
                            }
                            if (selected) {
                                // Counter labels are found by tag: the photo's folder entry is
                                // tagged with the bean's name, and the all-photos entry with a
                                // slash plus the all-photo string, so one toggle updates both.
                                TextView textView = getPhotosList(All_Photos_Activity.this).findViewWithTag(bean.getName());
                                TextView textView0 = getPhotosList(All_Photos_Activity.this).findViewWithTag("/" + getString(R.string.all_photo));
                                if (textView != null && !TextUtils.isEmpty(textView.getText().toString())) {
                                    // Label text is the selected string, a colon and a count, so
                                    // splitting on the colon puts the count at index 1. Example: a
                                    // count of 3 becomes 4 when the bean is now selected, or 2
                                    // when it is not; a drop to 0 clears the label.
                                    String[] numbers = textView.getText().toString().split(":");
                                    if (numbers.length >= 2) {
                                        int number = Integer.parseInt(numbers[1]);
                                        // The bean's selector flag sets the direction: true adds
                                        // one, false removes one.
                                        if (bean.isSelector()) {
                                            number++;
                                            textView.setText(getString(R.string.selected) + ":" + number);
                                        } else {
                                            number--;
                                            if (number == 0) {
                                                textView.setText("");
                                            } else {
                                                textView.setText(getString(R.string.selected) + ":" + number);
                                            }
                                        }
                                    }
                                } else if (textView != null) {
                                    // An empty label means nothing was counted yet in that folder,
                                    // so the first selection starts the count at 1.
                                    textView.setText(getString(R.string.selected) + ":" + 1);
                                }

                                // Same counting for the all-photos entry, which tracks the total
                                // across all folders.
                                if (textView0 != null && !TextUtils.isEmpty(textView0.getText().toString())) {
                                    String[] numbers = textView0.getText().toString().split(":");
                                    if (numbers.length >= 2) {
                                        int number = Integer.parseInt(numbers[1]);
                                        if (bean.isSelector()) {
                                            number++;
                                            textView0.setText(getString(R.string.selected) + ":" + number);
                                        } else {
                                            number--;
                                            if (number == 0) {
                                                textView0.setText("");
                                            } else {
                                                textView0.setText(getString(R.string.selected) + ":" + number);
                                            }
                                        }
                                    }
                                } else if (textView0 != null) {
                                    textView0.setText(getString(R.string.selected) + ":" + 1);
                                }
                            }
                        }

                        @Override
                        public void onItemClick(int position, String folderName, String from) {
                            try {
                                openFolderFrom(All_Photos_Activity.this, position, from, "", folderName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Each view gets its data only after its adapter is attached.
                    getPhotosList(All_Photos_Activity.this).setAdapter(getGridAdapter(All_Photos_Activity.this));
                    getGridAdapter(All_Photos_Activity.this).setFolders(folders);
                    getPhotosGrid(All_Photos_Activity.this).setAdapter(getListAdapter(All_Photos_Activity.this));

                    // The strip shows at most the eight newest photos; an empty recent list leaves
                    // the strip adapter without photos.
                    if (LinkRouter.recentPhotos.size() > 8) {
                        getListAdapter(All_Photos_Activity.this).setPhotos(LinkRouter.recentPhotos.subList(0, 8));
                    } else if (LinkRouter.recentPhotos.size() != 0) {
                        getListAdapter(All_Photos_Activity.this).setPhotos(LinkRouter.recentPhotos);
                    }
                    // Posting delays the scroll until the layout pass queued by the new adapters,
                    // so the scroll view ends at the top.
                    Runnable runnable = new Runnable() {
                        public void run() {
                            getPhotosScroll(All_Photos_Activity.this).scrollTo(0, 0);
                        }
                    };
                    getUiHandler(All_Photos_Activity.this).post(runnable);

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    getLoadingDialog(All_Photos_Activity.this).dismiss();
                }
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });
    /**
     * Pages of the current folder keyed from 0; filled only when the folder has more than 500
     * photos.
     */
    private Map<Integer, List<MyPhotoBean>> pagedPhotos = new HashMap<>();
    /**
     * Key of the next page to append; orientationOut resets it to 0.
     */
    private int pageIndex = 0;
    /**
     * True while the pager is dragging or settling; it makes dispatchTouchEvent and intercept keep
     * the drag-close helper out.
     */
    private boolean pageScrolling;
    private DragCloseHelper dragCloseHelper;
    /**
     * Listener currently attached to the pager, kept so openFolder can remove it before attaching
     * a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Appends the page at pageIndex to the grid and advances the index; it does nothing when
     * paging is not set up or the pages have run out. Example: with pages 0 to 2, three calls
     * append them all and a fourth finds no key.
     */
    private void loadNextPage() {
        if (loadingPage) return;
        loadingPage = true;
        if (!EmptyUtils.isEmptyMap(pagedPhotos) && pagedPhotos.containsKey(pageIndex)) {
            photoAdapter.addPhotos(pagedPhotos.get(pageIndex), pageIndex);
            pageIndex++;
        }
        loadingPage = false;
    }

    /**
     * Makes the preview closable by dragging: the helper gets previewPanel and the pager, and the
     * listener hides the title bar while dragging and shows it again afterwards.
     */
    private void setupDragClose() {
        dragCloseHelper = new DragCloseHelper(this);
        dragCloseHelper.setViews(previewPanel, viewPager);
        dragCloseHelper.setDragListener(new DragCloseHelper.DragCloseListener() {
            @Override
            public void onDragStarted() {
            }

            @Override
            public void onDragProgress(float progress) {
                // The title bar is fully hidden on any drag progress, whatever its amount.
                fadeTitleBar(All_Photos_Activity.this, 0f);
            }

            @Override
            public void onDragClosed(boolean finishActivity) {
                // Closing hides the preview and resets the drag offset, so the next opening starts
                // in place.
                getPreviewPanel(All_Photos_Activity.this).setVisibility(View.GONE);
                getDragCloseHelper(All_Photos_Activity.this).resetDragPosition();
                fadeTitleBar(All_Photos_Activity.this, 1f);
            }

            @Override
            public void onDragCancelled() {
                fadeTitleBar(All_Photos_Activity.this, 1f);
            }

            @Override
            public boolean intercept() {
                if (isPageScrolling(All_Photos_Activity.this)) {
                    return true;
                }
                try {
                    RelativeLayout view = (RelativeLayout) getPageViews(All_Photos_Activity.this).get(getViewPager(All_Photos_Activity.this).getCurrentItem());
                    PhotoView photoView = view.findViewById(R.id.image);
                    SubsamplingScaleImageView scaleImageView = view.findViewById(R.id.scaleIv);
                    if (scaleImageView.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                    // Only a photo at its normal scale can be dragged away
                    double scale = photoView.getScale();
                    // Tolerance around 1.0: a scale of 1.005 counts as normal, while 1.5 or 0.8
                    // does not.
                    return scale < 0.99 || scale > 1.01;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Sets up the folder grid panel; context, screenWidth and isPost must already be set, because
     * the grid adapter is built from them.
     */
    private void initPhotoViews() {
        photoGridView = this.findViewById(R.id.photo_gridView);
        confirmTopButton = (TextView) this.findViewById(R.id.confirm_over1);
        photoButton = (TextView) this.findViewById(R.id.photo);
        titleText = (TextView) this.findViewById(R.id.photo_title_tv);
        backButton = (ImageView) this.findViewById(R.id.back_iv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.photo_smart_ly);
        confirmTopButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        // This top button shows the cancel text; in onClick it closes the folder panel, like the
        // back button.
        confirmTopButton.setText(R.string.cancel);
        refreshManager = new RefreshManager(refreshLayout);
        // Only load-more is enabled; each pull appends the next page through onRefreshRequested.
        refreshManager.setLoadMoreOnly(layout -> onRefreshRequested(layout));
        // The adapter starts with the empty currentPhotos list; onFolderSelected later supplies
        // photos through addPhotos.
        photoAdapter = new PhotoGridAdapter(context, currentPhotos, screenWidth / 4, Glide.with(this), isPost);
        photoGridView.setAdapter(photoAdapter);
        photoAdapter.setListener(new PhotoGridAdapter.PhotoActionListener() {
            @Override
            public void onSelectChanged(MyPhotoBean bean, ImageView indicator) {
                if (getListAdapter(All_Photos_Activity.this) != null) {
                    getListAdapter(All_Photos_Activity.this).notifyDataSetChanged();
                }
                if (getGridAdapter(All_Photos_Activity.this) != null) {
                    getGridAdapter(All_Photos_Activity.this).notifyDataSetChanged();
                }
                if (LinkRouter.selectedPhotos.size() > 0) {
                    getConfirmTextView(All_Photos_Activity.this).setBackgroundResource(R.drawable.full_green_btn_voil_press_2);
                    getConfirmTextView(All_Photos_Activity.this).setText(getString(R.string.complete) + "(" + LinkRouter.selectedPhotos.size() + ")");
                    getConfirmTextView(All_Photos_Activity.this).setTextColor(ContextCompat.getColor(getActivityContext(All_Photos_Activity.this), R.color.white));
                } else {
                    getConfirmTextView(All_Photos_Activity.this).setBackgroundResource(R.drawable.full_9b9b9b_btn_voil_press);
                    getConfirmTextView(All_Photos_Activity.this).setText(R.string.complete);
                    getConfirmTextView(All_Photos_Activity.this).setTextColor(ContextCompat.getColor(getActivityContext(All_Photos_Activity.this), R.color.color_FFCBCBCB));
                }
            }

            @Override
            public void onItemClick(int position, String folderName, String clickFlag, String title) {
                try {
                    openFolderFrom(All_Photos_Activity.this, position, title, clickFlag, folderName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets up the preview panel's pager, close button, counter and select toggle.
     */
    private void initPreviewViews() {
        viewPager = (AlbumViewPager) this.findViewById(R.id.viewpager);
        cancelButton = (ImageView) this.findViewById(R.id.cancel);
        selectImageView = (ImageView) this.findViewById(R.id.select_image);
        cancelButton.setOnClickListener(this);
        counterView = (TextView) this.findViewById(R.id.counter);
        selectImageView.setOnClickListener(this);
    }

    /**
     * Runs on the worker thread that startPhotoScan starts. Any exception from the scan is shown
     * as a toast, and in every case the loading dialog is dismissed on the UI thread.
     */
    private void loadPhotosInBackground() {
        try {
            queryPhotos();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastWithAppContext(e.getMessage());
                }
            });
        } finally {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            });
        }
    }


    /**
     * Builds the preview album and pager for one album title and shows the preview panel. It
     * throws on an album with no photos; the listeners that call it catch and log this.
     */
    private void openFolder(int index, String title, String targetPath, String folderName) {

        currentIndex = index;
        albumName = title;
        this.targetPath = targetPath;
        bucketName = folderName;
        displayPhotos = new ArrayList();
        pageViews = new ArrayList();

        // The title chooses the source: the all-photos title uses the whole recent list, the
        // eight-photos title the strip's photos, and any other title the recent photos whose name
        // equals folderName.
        if (albumName.equals("/" + getResources().getString(R.string.all_photo))) {
            displayPhotos = LinkRouter.recentPhotos;
        } else if (albumName.equals("/" + getString(R.string.eight_photos))) {
            // The strip holds at most the first eight recent photos.
            displayPhotos = LinkRouter.recentPhotos.subList(0, Math.min(8, LinkRouter.recentPhotos.size()));
        } else {
            for (MyPhotoBean bean : LinkRouter.recentPhotos) {
                if (bean.getName().equals(bucketName)) {
                    displayPhotos.add(bean);
                }
            }
        }
        // A non-empty target path replaces index with the position of the matching file; if
        // several match, the last one wins. Example: index 3 with the target at position 10 opens
        // page 10.
        if (!TextUtils.isEmpty(this.targetPath)) {
            for (MyPhotoBean bean : displayPhotos) {
                if (bean.getImgFile().equals(this.targetPath)) {
                    currentIndex = displayPhotos.indexOf(bean);
                }
            }
        }

        // Pages are inflated up front, one per photo, but each image loads only when its page is
        // shown.
        for (int i = 0; i < displayPhotos.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_img_vp_item_layout, null);
            PhotoView image = (PhotoView) view.findViewById(R.id.image);
            SubsamplingScaleImageView scaleIv = (SubsamplingScaleImageView) view.findViewById(R.id.scaleIv);
            // Tapping the subsampling view or the photo view closes the preview.
            scaleIv.setOnClickListener(this::hidePreviewPanel);
            image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                public void onOutsidePhotoTap() {
                    getPreviewPanel(All_Photos_Activity.this).setVisibility(View.GONE);
                }

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    getPreviewPanel(All_Photos_Activity.this).setVisibility(View.GONE);
                }
            });
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setVisibility(View.GONE);
            // Titles are hidden; each carries the tag title followed by its index.
            textView.setTag("title" + i);
            pageViews.add(view);
        }

        MyAdapter viewPagerAdapter = new MyAdapter(pageViews);
        viewPager.setAdapter(viewPagerAdapter);
        // The page-change listener is attached only after setCurrentItem, so the starting page's
        // image has to be loaded here.
        loadPreviewImage(currentIndex);
        viewPager.setCurrentItem(currentIndex);
        // Keeps a single listener attached when the preview is opened again for another album.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // The counter is 1-based: page index 4 of 12 photos shows 5/12.
                currentIndex = arg0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCounterView(All_Photos_Activity.this).setText((currentIndex + 1) + "/" + displayPhotos.size());
                        refreshPreview(All_Photos_Activity.this, currentIndex);
                    }
                });
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Any state other than idle counts as scrolling, including settling after a fling.
                pageScrolling = arg0 != ViewPager.SCROLL_STATE_IDLE;
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        counterView.setText(currentIndex + 1 + "/" + displayPhotos.size());
        previewPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Load-more callback from the refresh layout; it ignores the layout and appends the next page.
     */
    private void onRefreshRequested(SmartRefreshLayout layout) {
        loadNextPage();
    }

    private void hidePreviewPanel(View view) {
        previewPanel.setVisibility(View.GONE);
    }

    /**
     * Reuses cached LinkRouter data when all four conditions hold and sends the ready message
     * directly. Otherwise it scans storage, but only when READ_EXTERNAL_STORAGE is granted, and
     * shows a toast when it is not or the check throws.
     */
    private void initDatas() {
        if (LinkRouter.pendingPhotos.size() > 0 && LinkRouter.selectedPaths == null && LinkRouter.photoLimit > 0 && LinkRouter.albumFolders.size() > 0) {
            allPhotos = LinkRouter.pendingPhotos;
            folderDirs = LinkRouter.selectedPaths;
            folders = LinkRouter.albumFolders;
            uiHandler.sendEmptyMessage(272);
        } else {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startPhotoScan();
                } else {
                    ToastUtils.showToastMessage(context, getString(R.string.check_write_limit));
                }
            } catch (Exception e) {
                ToastUtils.showToastMessage(context, getString(R.string.check_write_limit));
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the three panels and their controls, wires the clicks, and starts with the folder and
     * preview panels hidden.
     */
    private void initViews() {
        confirmButton = (TextView) this.findViewById(R.id.confirm_over);
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        topLayout = (RelativeLayout) findViewById(R.id.relative_top);
        photoLayout = (LinearLayout) findViewById(R.id.photo_ll);
        confirmTextView = (TextView) findViewById(R.id.comfirm_tv);
        photosGrid = (AutoHGridView) findViewById(R.id.photos_grid);
        photosList = (AutoHListView) findViewById(R.id.photos_list);
        photosScroll = (ScrollView) findViewById(R.id.photos_scroll);
        folderPanel = (RelativeLayout) findViewById(R.id.relative_2);
        initPhotoViews();
        previewPanel = (RelativeLayout) findViewById(R.id.relative_3);
        rootLayout = (RelativeLayout) findViewById(R.id.rootview);
        initPreviewViews();
        photosList.setOnItemClickListener(this);
        confirmTextView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        folderPanel.setVisibility(View.GONE);
        previewPanel.setVisibility(View.GONE);
        // Animating the folder panel out also puts it at translationX displayWidth, where
        // orientationCome starts, and resets pageIndex.
        orientationOut(folderPanel);
        previewPanel.setVisibility(View.GONE);
        // In night mode the root and folder panel get the night background color.
        if (isNight) {
            rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
            folderPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
        }

    }

    /**
     * Null check, because the dialog is created in onCreate and the worker thread can call this.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Replaces photoLayout's params with a 30 dp top margin; onCreate posts it so it applies after
     * the first layout.
     */
    private void adjustPhotoLayoutTop() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ScreenUtils.dp2px(context, 30f), 0, 0);
        photoLayout.setLayoutParams(params);
    }

    /**
     * Gives the top bar a fixed 85 dp height and a 15 dp top margin.
     */
    private void adjustTitleTop() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 85f));
        params.setMargins(0, ScreenUtils.dp2px(context, 15f), 0, 0);
        topLayout.setLayoutParams(params);
    }

    /**
     * Subscribes to every event type and filters by class: a MyPhotoBean means the selection
     * changed elsewhere, and a PhotosBean closes this screen.
     */
    private void registerBusEvents() {
        rxBus = EventBus.getInstance();
        subscribeEvent(Object.class, event -> {
            if (event instanceof MyPhotoBean) {
                MyPhotoBean bean = (MyPhotoBean) event;
                for (MyPhotoBean photo : LinkRouter.recentPhotos) {
                    bean.getImgFile().equals(photo.getImgFile());
                }
                // Refreshes both folder-panel adapters, resets the strip to the eight newest
                // photos, then updates the confirm button from the shared selection.
                if (getGridAdapter(All_Photos_Activity.this) != null) {
                    getGridAdapter(All_Photos_Activity.this).notifyDataSetChanged();
                }
                if (getListAdapter(All_Photos_Activity.this) != null) {
                    getListAdapter(All_Photos_Activity.this).notifyDataSetChanged();
                    if (LinkRouter.recentPhotos.size() > 8) {
                        getListAdapter(All_Photos_Activity.this).setPhotos(LinkRouter.recentPhotos.subList(0, 8));
                    } else if (LinkRouter.recentPhotos.size() != 0) {
                        getListAdapter(All_Photos_Activity.this).setPhotos(LinkRouter.recentPhotos);
                    }
                }
                if (LinkRouter.selectedPhotos.size() > 0) {
                    getConfirmTextView(All_Photos_Activity.this).setBackgroundResource(R.drawable.full_green_btn_voil_press_2);
                    getConfirmTextView(All_Photos_Activity.this).setText(getString(R.string.complete) + "(" + LinkRouter.selectedPhotos.size() + ")");
                    getConfirmTextView(All_Photos_Activity.this).setTextColor(getResources().getColor(R.color.white));
                } else {
                    getConfirmTextView(All_Photos_Activity.this).setBackgroundResource(R.drawable.full_9b9b9b_btn_voil_press);
                    getConfirmTextView(All_Photos_Activity.this).setText(R.string.complete);
                    getConfirmTextView(All_Photos_Activity.this).setTextColor(getResources().getColor(R.color.color_FFCBCBCB));
                }
            } else if (event instanceof PhotosBean) {
                finish();
            }
        });
    }

    /**
     * Loads the photo at index into its pre-inflated page and sets the select icon from the bean's
     * flag. Paths containing .gif go straight to Glide at window size; other files are first
     * decoded as a bitmap to measure them.
     */
    private void loadPreviewImage(int index) {
        if (displayPhotos.get(index).isSelector()) {
            selectImageView.setImageResource(R.drawable.pictures_selected);
        } else {
            selectImageView.setImageResource(R.drawable.picture_unselected);
        }
        String imgPath = this.displayPhotos.get(index).getImgFile();
        PhotoView img = pageViews.get(index).findViewById(R.id.image);
        SubsamplingScaleImageView scaleImageView = pageViews.get(index).findViewById(R.id.scaleIv);
        File file = new File(imgPath);
        if (imgPath.contains(".gif")) {
            GlideUtils.loadFileWithOptions(Glide.with(this), img, file, 0, R.drawable.nav_imgs_defualt, imgPath, ScreenUtils.getWindowWidth(this), ScreenUtils.getWindowHeight(this));
        } else {
            Glide.with(this).asBitmap().load(file).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@androidx.annotation.NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (resource == null) {
                        return;
                    }
                    // The test below uses integer division: a 500 by 4500 bitmap gives 9 and goes
                    // to the subsampling view, while 500 by 4000 gives exactly 8 and stays under
                    // 4096, so the PhotoView shows it.
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    // Very tall or very long images are shown in the subsampling view
                    if (height >= 4096 || height / width > 8) {
                        // Only one of the two views is visible on a page; intercept reads this to
                        // block drag-closing on long images.
                        img.setVisibility(View.GONE);
                        scaleImageView.setVisibility(View.VISIBLE);
                        try {
                            scaleImageView.setImage(ImageSource.uri(file.getAbsolutePath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Normal images are loaded again by path through GlideUtils, at window
                        // size, into the PhotoView.
                        GlideUtils.loadFileWithOptions(Glide.with(All_Photos_Activity.this), img, file, 0, R.drawable.nav_imgs_defualt, imgPath, ScreenUtils.getWindowWidth(All_Photos_Activity.this), ScreenUtils.getWindowHeight(All_Photos_Activity.this));
                    }
                }
            });
        }
    }

    /**
     * The static accessors below let the anonymous listeners reach this activity's fields and
     * methods through an explicit instance.
     */
    public static boolean isPostMode(All_Photos_Activity activity) {
        return activity.isPost;
    }

    public static AutoHListView getPhotosList(All_Photos_Activity activity) {
        return activity.photosList;
    }

    public static AutoHGridView getPhotosGrid(All_Photos_Activity activity) {
        return activity.photosGrid;
    }

    public static ScrollView getPhotosScroll(All_Photos_Activity activity) {
        return activity.photosScroll;
    }

    public static Handler getUiHandler(All_Photos_Activity activity) {
        return activity.uiHandler;
    }

    /**
     * Reads the shared static index, not a per-instance value.
     */
    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static int setCurrentIndex(int x) {
        return currentIndex = x;
    }

    public static TextView getCounterView(All_Photos_Activity activity) {
        return activity.counterView;
    }

    public static List getPageViews(All_Photos_Activity activity) {
        return activity.pageViews;
    }

    /**
     * Loads the image for page x; onPageSelected calls it.
     */
    public static void refreshPreview(All_Photos_Activity activity, int x) {
        activity.loadPreviewImage(x);
    }

    /**
     * Sets the title bar's alpha: 0 hides it, 1 shows it fully.
     */
    public static void fadeTitleBar(All_Photos_Activity activity, float v) {
        activity.setTitleBarAlpha(v);
    }

    public static RelativeLayout getPreviewPanel(All_Photos_Activity activity) {
        return activity.previewPanel;
    }

    public static DragCloseHelper getDragCloseHelper(All_Photos_Activity activity) {
        return activity.dragCloseHelper;
    }

    public static FolderListAdapter getGridAdapter(All_Photos_Activity activity) {
        return activity.gridAdapter;
    }

    public static FolderListAdapter setGridAdapter(All_Photos_Activity activity, FolderListAdapter adapter) {
        return activity.gridAdapter = adapter;
    }

    public static PhotoSelectGridAdapter getListAdapter(All_Photos_Activity activity) {
        return activity.listAdapter;
    }

    public static PhotoSelectGridAdapter setListAdapter(All_Photos_Activity activity, PhotoSelectGridAdapter listAdapter) {
        return activity.listAdapter = listAdapter;
    }

    public static TextView getConfirmTextView(All_Photos_Activity activity) {
        return activity.confirmTextView;
    }

    public static Context getActivityContext(All_Photos_Activity activity) {
        return activity.context;
    }

    public static boolean isPageScrolling(All_Photos_Activity activity) {
        return activity.pageScrolling;
    }

    private void setTitleBarAlpha(float v) {
        titleBar.setAlpha(v);
    }

    public static boolean setPageScrolling(All_Photos_Activity activity, boolean x) {
        return activity.pageScrolling = x;
    }

    /**
     * Splits list into consecutive subList views of at most size items, keyed from 0; num rounds
     * up. Example: 1203 photos with size 500 give num 3 and pages [0,500), [500,1000) and
     * [1000,1203). The pages are views of list, so list must not change structurally while they
     * are in use.
     */
    private Map<Integer, List<MyPhotoBean>> paginate(List<MyPhotoBean> list, int size) {
        int totalSize = list.size();
        int num = (totalSize + size - 1) / size;
        Map<Integer, List<MyPhotoBean>> map = new HashMap<>();

        for (int i = 0; i < num; i++) {
            int startPosition = i * size;
            int endPosition = (i + 1) * size;
            // Clamps the last page to the end of the list.
            if (endPosition >= totalSize) {
                endPosition = totalSize;
            }
            List<MyPhotoBean> lst = list.subList(startPosition, endPosition);
            map.put(i, lst);
        }
        return map;
    }

    public static AlbumViewPager getViewPager(All_Photos_Activity activity) {
        return activity.viewPager;
    }

    /**
     * Lets listeners open the preview; x is the starting page, which a matching targetPath can
     * replace.
     */
    public static void openFolderFrom(All_Photos_Activity activity, int x, String title, String targetPath, String folderName) {
        activity.openFolder(x, title, targetPath, folderName);
    }

    public static Dialog getLoadingDialog(All_Photos_Activity activity) {
        return activity.loadingDialog;
    }

    public static int getScreenWidth(All_Photos_Activity activity) {
        return activity.screenWidth;
    }

    /**
     * Needs mounted external storage; otherwise it shows a toast and returns without showing the
     * dialog. The scan runs on a new thread because MediaStore and file-system reads block.
     */
    public void startPhotoScan() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToastWithAppContext(getString(R.string.no_external_storage));
            return;
        }
        loadingDialog.show();
        new Thread(() -> {
            loadPhotosInBackground();
        }).start();
    }

    /**
     * Scans MediaStore into allPhotos and folders, then signals uiHandler. Any exception
     * propagates to loadPhotosInBackground.
     */
    public void queryPhotos() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = this.getContentResolver();
        Cursor mCursor;
        // Post mode lists every image type with no order; otherwise only JPEG and PNG rows are
        // returned, ordered by modification date ascending, the SQL default.
        if (isPost) {
            mCursor = mContentResolver.query(mImageUri, null, null, null, null);
        } else {
            mCursor = mContentResolver.query(mImageUri, null, "mime_type=? or mime_type=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        }
        String firstImage = null;
        File file;
        try {
        while (mCursor != null && mCursor.moveToNext()) {

            // Reads the file path from the DATA column; a file that is gone, is a directory or is
            // under 1024 bytes is skipped.
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

            file = new File(path);

            if (!file.exists() || file.isDirectory() || file.length() < 1024) continue;

            MyPhotoBean bean = new MyPhotoBean(path, false, file.lastModified(), file.getParent() != null ? file.getParent() : "");
            allPhotos.add(bean);

            if (firstImage == null) {
                firstImage = path;
            }
            File parentFile = new File(path).getParentFile();
            if (parentFile == null) {
                continue;
            }

            String dirPath = parentFile.getAbsolutePath();
            ImageFloder imageFloder;
            // A directory becomes one folder entry on its first photo. Directories whose path
            // contains drawable are never listed as folders, but their photos stay in allPhotos.
            if (dirPath.contains("drawable") || folderDirs.contains(dirPath)) {
                continue;
            } else {
                folderDirs.add(dirPath);
                imageFloder = new ImageFloder();
                imageFloder.setDir(dirPath);
                imageFloder.setFirstImagePath(path);
                imageFloder.setParent(file.getParent());
            }

            // The count below covers files in the directory ending in .jpg, .png, .jpeg or .gif
            // and larger than 1024 bytes, so it can differ from the number of photos MediaStore
            // returned for that directory.
            if (parentFile.list() == null) {
                continue;
            }
            String[] imageNames = parentFile.list(
                    (dir, filename) -> {

                        if (filename.endsWith(".jpg") || filename.endsWith(".png")
                                || filename.endsWith(".jpeg") || filename.endsWith(".gif"))
                            if (new File(dir, filename).length() > 1024)
                                return true;
                        return false;
                    });
            int picSize = 0;
            if (imageNames != null) {
                picSize = imageNames.length;
            }
            imageFloder.setCount(picSize);
            folders.add(imageFloder);

        }
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        // Newest first by the file's lastModified time, whatever order the query used.
        Collections.sort(allPhotos, (lhs, rhs) -> Long.compare(rhs.getTime(), lhs.getTime()));
        // 清空
        folderDirs = null;

        // Published for the rest of the app; later lookups in this class read
        // LinkRouter.recentPhotos.
        LinkRouter.recentPhotos = allPhotos;

        // Sets each folder's allnumber to the number of photos whose name matches the folder's
        // parent path.
        for (ImageFloder floder : folders) {
            folderPhotos = new ArrayList<>();
            for (MyPhotoBean bean : LinkRouter.recentPhotos) {
                if (bean.getName().equals(floder.getParent())) {
                    folderPhotos.add(bean);
                }
            }
            floder.setAllnumber(folderPhotos.size());
        }

        // Synthetic all-photos entry: both counts are the full list size, the selected count comes
        // from LinkRouter, and the cover is the newest photo. The local named folders hides the
        // field, so the insert at position 0 goes through this.folders.
        ImageFloder folders = new ImageFloder();
        folders.setCount(allPhotos.size());
        folders.setAllnumber(allPhotos.size());
        folders.setSeleternumber(LinkRouter.selectedPhotos.size());
        folders.setDir("/" + getString(R.string.all_photo));
        folders.setParent("/" + getString(R.string.all_photo));
        folders.setFirstImagePath(allPhotos.get(0).getImgFile());
        this.folders.add(0, folders);
        // 0x110 equals 272, the code uiHandler handles.
        uiHandler.sendEmptyMessage(0x110);
    }

    /**
     * Fills the grid with one folder's photos and slides the folder panel in. The all-photos entry
     * copies the whole recent list; any other folder matches photos by parent path.
     */
    public void onFolderSelected(int position) {
        currentFolderName = folders.get(position).getName();
        currentParent = folders.get(position).getParent();
        currentPhotos = new ArrayList();
        if (!currentFolderName.equals("/" + getString(R.string.all_photo))) {
            for (MyPhotoBean bean : LinkRouter.recentPhotos) {
                if (bean.getName().equals(currentParent)) {
                    currentPhotos.add(bean);
                }
            }
        } else {
            if (AppUtils.isNotEmptyList(LinkRouter.recentPhotos)) {
                currentPhotos.addAll(LinkRouter.recentPhotos);
            }
        }

        // Newest first, matching the order of the recent list.
        Collections.sort(currentPhotos, (lhs, rhs) -> Long.compare(rhs.getTime(), lhs.getTime()));

        // Clearing old pages keeps load-more from appending a previous folder's pages.
        pagedPhotos.clear();

        if (photoAdapter != null) {
            photoAdapter.setFolderPath(currentFolderName);
            // A folder with more than 500 photos is paged: the first page is appended now and the
            // rest on load-more. A smaller folder is added in one call as page 0.
            if (currentPhotos.size() > 500) {
                pagedPhotos = paginate(currentPhotos, 500);
                loadNextPage();
            } else {
                photoAdapter.addPhotos(currentPhotos, 0);
            }
        }

        // Every slash is dropped from the title, so a name like /A/B shows as AB.
        this.titleText.setText(currentFolderName.replace("/", ""));
        orientationCome(folderPanel);

    }

    /**
     * While the preview is shown and the pager is idle, the drag helper sees each touch first;
     * when it consumes a touch, the pager and its children do not get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (previewPanel.isShown() && !pageScrolling && dragCloseHelper != null) {
            if (dragCloseHelper.handleTouchEvent(ev)) return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back closes the preview first, then the folder panel, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (previewPanel.isShown()) {

            previewPanel.setVisibility(View.GONE);

        } else if (folderPanel.isShown()) {
            orientationOut(folderPanel);
        } else {
            // Leaving ends the session: pickCount and selectedIndex go to 0, and selected beans
            // are unflagged because they can be the same objects as in LinkRouter.recentPhotos.
            // The selection list is then replaced with a new empty one.
            LinkRouter.pickCount = 0;
            LinkRouter.selectedIndex = 0;
            if (LinkRouter.selectedPhotos.size() > 0) {
                for (MyPhotoBean bean : LinkRouter.selectedPhotos) {
                    bean.setSelector(false);
                }
            }
            LinkRouter.selectedPhotos = new ArrayList();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_image:
                // Outside post mode, a gif cannot be picked from the preview.
                if (!isPost && displayPhotos.get(currentIndex).getImgFile().endsWith(".gif")) {
                    ToastUtils.showToastWithAppContext(getResources().getString(R.string.not_support_this_pic));
                    return;
                }
                boolean selector = displayPhotos.get(currentIndex).isSelector();
                if (selector) {
                    displayPhotos.get(currentIndex).setSelector(false);
                    selectImageView.setImageResource(R.drawable.picture_unselected);
                    LinkRouter.removeSelectedPhoto(displayPhotos.get(currentIndex).getImgFile());
                } else if (LinkRouter.selectedPhotos.size() == LinkRouter.pickCount) {
                    ToastUtils.showToastMessage(context, getString(R.string.more_selected) + LinkRouter.pickCount + getString(R.string.pictures));
                } else {
                    selectImageView.setImageResource(R.drawable.pictures_selected);
                    displayPhotos.get(currentIndex).setSelector(true);
                    LinkRouter.addSelectedPhoto(displayPhotos.get(currentIndex));
                }

                // The button turns green with the count while anything is selected, and grey
                // otherwise.
                if (LinkRouter.selectedPhotos.size() > 0) {
                    confirmTextView.setBackgroundResource(R.drawable.full_green_btn_voil_press_2);
                    confirmTextView.setText(getString(R.string.complete) + "(" + LinkRouter.selectedPhotos.size() + ")");
                    confirmTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    confirmTextView.setBackgroundResource(R.drawable.full_9b9b9b_btn_voil_press);
                    confirmTextView.setText(R.string.complete);
                    confirmTextView.setTextColor(ContextCompat.getColor(context, R.color.color_FFCBCBCB));
                }
                // All three adapters refresh so their marks follow the toggle made in the preview.
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
                if (photoAdapter != null) {
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            // The photo, back and top cancel buttons all slide the folder panel out.
            case R.id.photo:
            case R.id.back_iv:
            case R.id.confirm_over1:
                orientationOut(folderPanel);
                break;
            case R.id.cancel:
                previewPanel.setVisibility(View.GONE);

                break;
            // Cancel from the main screen: the same reset as leaving through back, then finish
            // without posting an event.
            case R.id.confirm_over:
                LinkRouter.pickCount = 0;
                LinkRouter.selectedIndex = 0;
                if (LinkRouter.selectedPhotos.size() > 0) {
                    for (MyPhotoBean bean : LinkRouter.selectedPhotos) {
                        bean.setSelector(false);
                    }
                }
                LinkRouter.selectedPhotos = new ArrayList();
                finish();
                break;
            // Confirm needs at least one photo. A selectedIndex of 10 posts a PhotosMatchBean and
            // any other value a PhotosBean carrying fromSource. The selection stays in LinkRouter
            // for the receivers.
            case R.id.comfirm_tv:
                if (LinkRouter.selectedPhotos.size() == 0) {
                    ToastUtils.showToastMessage(this, getString(R.string.atlast_one_picture));
                    return;
                }
                if (LinkRouter.selectedIndex == 10) {
                    EventBus.getInstance().post(new PhotosMatchBean());
                } else {
                    PhotosBean bean = new PhotosBean();
                    bean.setFrom(fromSource);
                    EventBus.getInstance().post(bean);
                }
                finish();
                break;
        }
    }

    /**
     * Order matters here: screen width, context and isPost are set before initViews, because the
     * grid adapter built there uses them. The views exist before initDatas can send the ready
     * message, and the bus is subscribed after that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_photos);

        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.is_getting_all_photos));
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        displayWidth = screenWidth = outMetrics.widthPixels;

        context = this;
        isPost = getIntent().getBooleanExtra("is_post",false);
        fromSource = getIntent().getStringExtra(EXTRA_FROM);

        initViews();
        initDatas();
        registerBusEvents();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, photoLayout, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, false);
        if (StatusBarHelper.Companion.isAtLeastMarshmallow()) {
            photoLayout.post(this::adjustPhotoLayoutTop);
            topLayout.post(this::adjustTitleTop);
        }
        setupDragClose();

    }

    /**
     * Releases the subscriptions that subscribeEvent filed under this activity with addDisposable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rxBus != null) {
            rxBus.unregister(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            onFolderSelected(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pager adapter over the pre-inflated page views from openFolder.
     */
    public class MyAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));

        }

        @Override
        public int getCount() {
            return mListViews.isEmpty() ? 0 : mListViews.size();
        }

        /**
         * Pages are pre-inflated, so this only attaches the stored view and returns it as the key;
         * isViewFromObject then compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position));
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Slides view in from the right edge to its place over 300 ms, making it visible when the
     * animation starts.
     */
    public void orientationCome(final View view) {
        float curTranslationX = displayWidth;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                curTranslationX, 0);
        animator.addListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.setDuration(300).start();
    }

    /**
     * Slides view from its place out past the right edge over 300 ms and hides it when the
     * animation ends. It also resets pageIndex, so the next folder's paging starts at page 0.
     */
    public void orientationOut(final View view) {
        pageIndex = 0;
        float curTranslationX = 0;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                curTranslationX, displayWidth);
        animator.addListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.setDuration(300).start();
    }

    /**
     * Subscribes consumer to eventType on the shared bus and files the subscription under this
     * activity, so onDestroy can release it.
     */
    public void subscribeEvent(Class eventType, Consumer consumer) {
        Disposable disposable = rxBus.subscribe4(eventType, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // Errors in a subscriber are logged, not passed on.
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        rxBus.addDisposable(this, disposable);
    }

}
