/*
 * Lists one match's battle entries for the current user, page by page, and lets the user score a
 * match, run ban/pick, and file an appeal with text and pictures. onCreateView binds views, reads
 * the arguments, builds the list and the picture picker, requests page 0 and subscribes to the
 * event bus. Every presenter response comes back through getDataSuccess or getDataFail, which
 * branch on the result type. An appeal either uploads pictures first and submits once the URLs
 * return, or submits at once with an empty URL string. vsId, pickIndex, items and currentItem are
 * shared between adapter callbacks, picker handlers and presenter responses, so they must be set
 * before the requests that read them.
 */
package com.evvirel.iplaymtg.battle.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.adapter.MineLineAdapter;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchBean;
import com.evvirel.iplaymtg.battle.rxBean.BattleVSJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.ChatMatchBean;
import com.evvirel.iplaymtg.battle.rxBean.MatchVSJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.PickInfoJsonBean;
import com.evvirel.iplaymtg.battle.rxBean.VSAppealJsonBean;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.PhotosMatchBean;
import com.evvirel.iplaymtg.news.bean.UpImageToService;
import com.evvirel.iplaymtg.model.UpItems;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.evvirel.iplaymtg.view.YDBattleBanDialog;
import com.evvirel.iplaymtg.view.YDialogBattleScore;

import app.link.route.LinkRouter;
import app.presenter.ListPresenter;
import app.view.DataLoadView;
import app.util3.GlideUtils;
import app.util3.KeyboardUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * DataLoadView is the callback surface the ListPresenter built in initFields reports to: results,
 * failures and the loading hide used to stop the refresh spinner.
 */
public class BattleSubMineLineFragment extends Fragment implements DataLoadView {
    private ListPresenter presenter;
    @Bind(R.id.battle_dv)
    public View battleDv;
    @Bind(R.id.battle_appeal_et)
    public EditText battleAppealEt;
    private Dialog loadingDialog;
    @Bind(R.id.select_title_tv)
    public TextView selectTitleTv;
    @Bind(R.id.select_cancel_tv)
    public TextView selectCancelTv;
    @Bind(R.id.select_confirm_tv)
    public TextView selectConfirmTv;
    @Bind(R.id.hide_view)
    public RelativeLayout hideView;
    @Bind(R.id.select_ll)
    public LinearLayout selectLl;
    private PopupWindow popupWindow;
    /**
     * loading blocks a second page request while one is in flight. noMore turns true once a page
     * returns fewer than 30 entries.
     */
    private boolean loading = false, noMore = false, isNight, complexFont;
    @Bind(R.id.picture_ll)
    public LinearLayout pictureLl;
    private MineLineAdapter adapter;
    @Bind(R.id.recycler_view)
    public RecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.rl_rights)
    public RelativeLayout rl_rights;
    @Bind(R.id.tv_rights_title)
    public TextView tv_rights_title;
    @Bind(R.id.tv_rights_desc)
    public TextView tv_rights_desc;
    /**
     * page is the index of the next page to request; it advances only after a successful list
     * response. vsId holds the match chosen by the last adapter callback and is used by the appeal
     * submit and the ban/pick order request.
     */
    private int page = 0, vsId, pickIndex, userId = 0;
    private Context context;
    private String token, appealText, uploadedUrls;
    /**
     * Pictures chosen for the appeal now being written; refreshPictures draws one tile per entry.
     */
    private ArrayList<UpItems> items = new ArrayList<>();
    /**
     * Item prepared before the camera opens; it joins items only when the capture returns
     * RESULT_OK.
     */
    private UpItems currentItem;
    /**
     * Rebuilt on every confirm from those items whose path is an existing file.
     */
    private List<File> imageFiles = new ArrayList<>();
    private int maxPictures = 5, matchId;
    private BattleMatchBean battleMatch;
    private PickInfoJsonBean pickInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout_* attributes on the root element of the layout are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_sub_mine_line_layout, null);
        // Binding must come before initViews, which reads the bound views.
        ButterKnife.bind(this, view);
        // initFields has to run first because initViews and loadData need context, presenter,
        // token and matchId.
        initFields();
        initViews();
        loadData();
        // The subscription lasts until onDestroyView unsubscribes it.
        registerBusEvents();
        return view;
    }

    /**
     * Issues at most one page request at a time and none after the last page. loading is set back
     * to false when a response arrives, by pull-to-refresh or by a ChatMatchBean bus event.
     */
    private void loadData() {
        if (!noMore && !loading) {
            loading = true;
            presenter.fetchCounted(token, matchId, page);
        }
    }

    private void initFields() {
        presenter = new ListPresenter(this);
        context = getActivity();
        // getArguments must return a bundle; absent keys fall back to 0, false or an empty token.
        matchId = getArguments().getInt("matchID", 0);
        isNight = getArguments().getBoolean("isNight", false);
        token = getArguments().getString("token", "");
        userId = getArguments().getInt("userId", 0);
        SharedPreferences mPreferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // ComplexFont selects the alternate empty-state images and is passed on to the adapter.
        complexFont = mPreferences.getBoolean("ComplexFont", false);

    }

    private void initViews() {
        // Night colours override the layout defaults only in night mode; day mode keeps the XML
        // colours.
        if (isNight) {
            selectTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            selectCancelTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            selectConfirmTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
            selectLl.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            battleDv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            battleAppealEt.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
            battleAppealEt.setHintTextColor(ContextCompat.getColor(context, R.color.color_787878));
        }
        // The picker popup is built once and reused for every add-picture tap. The transparent
        // background, together with outside-touchable, lets touches outside it dismiss it.
        popupWindow = new PopupWindow(buildPickerView(), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        adapter = new MineLineAdapter(context, isNight, userId, complexFont);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh stays enabled only while the first laid-out child's top is not
                // above the list's top edge. An empty list counts as 0, so refresh stays
                // available.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                    int lastVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // More loads when the last visible position is within 4 of the end, the user
                    // is scrolling down and that position exceeds 10. With 40 rows, for example,
                    // positions 36 to 39 trigger it; a list of 11 rows or fewer never triggers it.
                    if (lastVisibleItem >= recyclerView.getLayoutManager().getItemCount() - 4) {
                        // 正在往上滑动
                        if (dy > 0) {
                            if (lastVisibleItem > 10) {
                                loadData();
                            }
                        }
                    }
                }
            }
        });
        selectCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panel also broadcasts Change_Hide_State with status false, the same
                // message confirm sends. Opening the panel sends true.
                hideView.setVisibility(View.GONE);
                Intent intent = new Intent("Change_Hide_State");
                intent.putExtra("status", false);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        selectConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to stop a second tap from submitting twice. It is enabled again only
                // when the panel reopens through status -1.
                selectConfirmTv.setClickable(false);
                Intent intent = new Intent("Change_Hide_State");
                intent.putExtra("status", false);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                hideView.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(context, v);
                int size = items.size();
                appealText = battleAppealEt.getText().toString().trim();
                // Length is checked on the trimmed text. Fewer than 5 characters shows
                // appeal_limit_5 and more than 2000 shows appeal_limit_2000; in both cases nothing
                // is sent and the panel is already hidden.
                if (null != appealText && appealText.length() >= 5) {
                    if (appealText.length() > 2000) {
                        ToastUtils.showToastMessage(context, getString(R.string.appeal_limit_2000));
                    } else {
                        // A dialog that is still showing is kept rather than stacked with a new
                        // one.
                        if (null == loadingDialog || !loadingDialog.isShowing()) {
                            loadingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.appealing));
                            loadingDialog.show();
                        }
                        // Newlines become <br> only after the length check, so each newline counts
                        // as one character. For example, "ab\ncd" has length 5, passes, and is
                        // sent as "ab<br>cd".
                        if (appealText.contains("\n")) {
                            appealText = appealText.replaceAll("\\n", "<br>");
                        }
                        imageFiles.clear();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                File file = new File(items.get(i).path);
                                if (file.exists()) {
                                    imageFiles.add(file);
                                }
                            }
                        }
                        // With files present, submission waits for the UpImageToService response
                        // in getDataSuccess, which builds uploadedUrls and then calls fetchStatus.
                        if (imageFiles.size() != 0) {
                            loadingDialog.show();
                            //图片先上传完再提交主帖  需要回调
                            presenter.uploadFiles(imageFiles);
                        } else {
                            uploadedUrls = "";
                            loadingDialog.show();
                            presenter.fetchStatus(token, vsId, appealText, uploadedUrls);
                        }
                    }
                } else {
                    ToastUtils.showToastMessage(context, getString(R.string.appeal_limit_5));
                }
            }
        });
        adapter.setActionListener(new MineLineAdapter.MatchActionListener() {
            @Override
            public void onMatchStateClick(MatchVSJsonBean.MatchVSBean matchVSBean, int status) {
                // vsId is stored before branching; the appeal panel opened by status -1 will
                // submit against this match.
                vsId = matchVSBean.getVS().getId();
                if (status == 0) {
                    YDialogBattleScore dialog = new YDialogBattleScore(context, matchVSBean, Integer.MAX_VALUE, isNight);
                    dialog.show();
                    dialog.setClickListener(new YDialogBattleScore.ClickListenerInterface() {
                        @Override
                        public void onConfirm(int leftCount, int centerCount, int rightCount) {
                            presenter.fetchRanked(token, leftCount, centerCount, rightCount);
                        }
                    });

                } else if (status == -1) {
                    // Returning here keeps a panel that is already open from having its pictures
                    // cleared.
                    if (hideView.isShown()) {
                        return;
                    }
                    hideView.setVisibility(View.VISIBLE);
                    selectConfirmTv.setClickable(true);
                    Animation alphaAnim = AnimationUtils.loadAnimation(context,R.anim.alpha_anim_0);
                    alphaAnim.setDuration(500L);
                    hideView.setAnimation(alphaAnim);
                    // Pictures reset each time the panel opens, while the text field is cleared
                    // only after a successful submit.
                    items.clear();
                    Intent intent = new Intent("Change_Hide_State");
                    intent.putExtra("status", true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    refreshPictures();
                }
            }

            @Override
            public void onBanPickClick(int pickI, int matchVSBean) {
                // A pick index of 0 or less is ignored. Both values are stored because the ban
                // dialog's confirm, after the PickInfoJsonBean response, sends them with
                // fetchOrdered.
                if (pickI > 0) {
                    vsId = matchVSBean;
                    pickIndex = pickI;
                    presenter.fetchBatch(token, matchId, pickI);
                }

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging so the next request is page 0. loading is forced false so that a
                // request still in flight cannot block the refresh.
                noMore = false;
                loading = false;
                page = 0;
                loadData();
            }
        });

    }

    /**
     * Rebuilds the whole picture row from items on every change: one tile per item, followed by an
     * add tile while fewer than maxPictures are chosen.
     */
    private void refreshPictures() {
        pictureLl.removeAllViews();
        for (UpItems it : items) {
            View layout = LayoutInflater.from(context).inflate(R.layout.comment_gridview_item, null);
            AppealViewHolder viewHolder = new AppealViewHolder(layout);
            String imagePath = it.path;
            if (!imagePath.contains("http")) {
                imagePath = "file://" + it.path;
            }
            GlideUtils.loadImage(viewHolder.gvItemIv, imagePath, false);
            viewHolder.delItemIv.setTag(it);
            viewHolder.delItemIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tile's tag holds its item, so the first element of items equal to it is
                    // removed and the row is redrawn.
                    items.remove(v.getTag());
                    refreshPictures();
                }
            });
            pictureLl.addView(layout);
        }
        if (items.size() < maxPictures) {
            View uploadGridItemView = LayoutInflater.from(context).inflate(R.layout.item_battle_add_picture_layout, null);
            // Fits five tiles across after 72dp of total spacing. For example, a 1080px-wide
            // screen at density 3 gives (1080 - 216) / 5 = 172px square tiles, with 18px margins
            // on each side.
            int layoutW = (ScreenUtils.getScreenWidth(context)-ScreenUtils.dip2px(context,72f))/5;
            int margin = ScreenUtils.dip2px(context, 6f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutW, layoutW);
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            uploadGridItemView.setLayoutParams(layoutParams);
            pictureLl.addView(uploadGridItemView);
            uploadGridItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prepares a fresh currentItem for the camera path; openAlbum replaces it with
                    // its own new item. The id is epoch seconds, so items made in the same second
                    // share an id.
                    currentItem = new UpItems(context);
                    currentItem.id = (int) (System.currentTimeMillis() / 1000);
                    currentItem.status = 0;
                    currentItem.url = "";
                    // Centred over the appeal panel, shifted 30px up.
                    popupWindow.showAtLocation(hideView, Gravity.CENTER, 0, -30);
                }
            });
        }

    }

    /**
     * Camera and album both check their permission before acting, and tapping the popup background
     * dismisses it.
     */
    private View buildPickerView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_comment_img, null);
        TextView cameraTv = (TextView) view.findViewById(R.id.user_img_camera);
        TextView fileTv = (TextView) view.findViewById(R.id.user_img_file);
        TextView cancelTv = (TextView) view.findViewById(R.id.user_img_cancel);

        cameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // When permission is missing, the rl_rights banner explains it while PermissionGen
                // asks. Code 100 routes the answer to doCamera or doFailCamera, and both hide the
                // banner.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    rl_rights.setVisibility(View.VISIBLE);
                    tv_rights_title.setText(context.getString(R.string.camera_rights));
                    tv_rights_desc.setText(context.getString(R.string.camera_rights_desc));
                    PermissionGen.needPermission(BattleSubMineLineFragment.this,
                            100,
                            new String[]{
                                    Manifest.permission.CAMERA
                            });
                } else {
                    rl_rights.setVisibility(View.GONE);
                    captureImage();
                }
            }
        });
        fileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Only the write permission is checked here, while the request under code 200 asks
                // for write and read together.
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    rl_rights.setVisibility(View.VISIBLE);
                    tv_rights_title.setText(context.getString(R.string.storage_rights));
                    tv_rights_desc.setText(context.getString(R.string.storage_rights_desc));
                    PermissionGen.needPermission(BattleSubMineLineFragment.this,
                            200,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            });
                } else {
                    rl_rights.setVisibility(View.GONE);
                    openAlbum();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return view;
    }

    /**
     * An inner class rather than a static one, because it reads the fragment's context to size the
     * thumbnail.
     */
    public class AppealViewHolder {
        @Bind(R.id.gv_item_iv)
        public CornerImageView gvItemIv;
        @Bind(R.id.del_item_iv)
        public ImageView delItemIv;

        public AppealViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Uses the same size formula as the add tile so that picture and add tiles line up.
            int layoutW = (ScreenUtils.getScreenWidth(context)-ScreenUtils.dip2px(context,72f))/5;
            int margin = ScreenUtils.dip2px(context, 6f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutW, layoutW);
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            gvItemIv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Relies on currentItem being set by the add-tile click. If external storage is not mounted,
     * only the no_sd toast appears.
     */
    private void captureImage() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //参数：1.上下文，2.Manifest中定义的provider权限，3.共享的文件
                currentItem.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", currentItem.imgFile);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //设置拍照后图片保存到File对象所对应的目录
                intent.putExtra(MediaStore.EXTRA_OUTPUT, currentItem.uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, currentItem.uri);
            }
            // Request code 2 is the one onActivityResult checks before adding the photo.
            startActivityForResult(intent, 2);
        } else {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_sd));
        }
    }

    @PermissionSuccess(requestCode = 100)
    public void doCamera() {
        rl_rights.setVisibility(View.GONE);
        captureImage();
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
        openAlbum();
    }

    /**
     * 选择图片
     */
    private void openAlbum() {
        currentItem = new UpItems(context);
        currentItem.id = (int) (System.currentTimeMillis() / 1000);
        currentItem.status = 0;
        currentItem.url = "";
        Intent openAlbumIntent = new Intent(context, All_Photos_Activity.class);
        // The album may pick only the remaining slots; with 2 pictures already chosen, pickCount
        // is 3. Its selections come back as a PhotosMatchBean bus event rather than through
        // onActivityResult.
        LinkRouter.pickCount = 5 - items.size();
        LinkRouter.selectedIndex = 10;
        startActivity(openAlbumIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding lets PermissionGen call the @PermissionSuccess and @PermissionFail methods
        // that match the request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list is redrawn on becoming visible only after a page has loaded, which is when
        // battleMatch is set.
        if (isVisibleToUser) {//可见
            try {
                if (null != battleMatch) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera result adds currentItem. Whether its file exists is checked
        // later, when the appeal is confirmed.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {//拍照
                try {
                    items.add(currentItem);
                    refreshPictures();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, and unsubscribing stops bus events from calling
        // refreshPictures or loadData against views that are gone.
        ButterKnife.unbind(this);
        EventBus.getInstance().unsubscribe(this);
    }

    public void registerBusEvents() {
        EventBus.getInstance().addSubscription(this,
                EventBus.getInstance().doSubscribe(Object.class, new ActionConsumer<Object>() {
                    @Override
                    public void accept(Object chatMatchBean) throws Exception {
                        if (chatMatchBean instanceof ChatMatchBean) {
                            loading = false;
                            noMore = false;
                            page = 0;
                            loadData();
                        } else if (chatMatchBean instanceof PhotosMatchBean) {
                            Log.e("PhotosMatchBean=", chatMatchBean.toString() + "  selector=" + LinkRouter.selectedPhotos.size());
                            // The shared router state is reset, and the selection cleared after
                            // copying, so the next album opening starts empty.
                            LinkRouter.pickCount = 0;
                            LinkRouter.selectedIndex = 0;
                            for (MyPhotoBean bean : LinkRouter.selectedPhotos) {
                                UpItems item = new UpItems(context);
                                item.id = (int) (System.currentTimeMillis() / 1000);
                                item.status = 0;
                                item.url = "";
                                item.path = bean.getImgFile();
                                try {
                                    items.add(item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            LinkRouter.clearSelections();
                            LinkRouter.selectedPhotos = new ArrayList<>();
                            refreshPictures();
                        }
                    }
                }, new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    @Override
    public void getDataSuccess(Object object) {
        if (object instanceof MatchVSJsonBean) {
            loading = false;
            try {
                // page is passed before it is incremented, so the adapter receives the index of
                // the page just received.
                adapter.appendMatches(((MatchVSJsonBean) object).getMatchVS(), page);
                battleMatch = ((MatchVSJsonBean) object).getMatch();
                adapter.setBanPickMode(battleMatch.getBan());
                page++;
                // A short page marks the end. For example, 30 entries lead to page 1 being
                // requested next, while 12 entries set noMore.
                if (((MatchVSJsonBean) object).getMatchVS().size() < 30) {
                    noMore = true;
                }
                // The empty-state image depends on night mode and ComplexFont; showEmptyState
                // keeps it hidden whenever the list has rows.
                if (isNight) {
                    showEmptyState(complexFont ? R.drawable.nav_no_vs_icon_night_tw : R.drawable.nav_no_vs_icon_night);
                } else {
                    showEmptyState(complexFont ? R.drawable.nav_no_vs_icon_tw : R.drawable.nav_no_vs_icon);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (object instanceof PickInfoJsonBean) {
            try {
                pickInfo = (PickInfoJsonBean) object;
                // The ban dialog's confirmed selection is sent with the vsId and pickIndex that
                // onBanPickClick stored.
                if (pickInfo.getSuccess()) {
                    YDBattleBanDialog dialog = new YDBattleBanDialog(context, pickInfo, isNight);
                    dialog.show();
                    dialog.setClickListener(new YDBattleBanDialog.ClickListenerInterface() {
                        @Override
                        public void onSelectionConfirmed(String selection) {
                            presenter.fetchOrdered(token, vsId, pickIndex, selection);
                        }
                    });

                } else {
                    ToastUtils.showToastMessage(context, pickInfo.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (object instanceof BattleVSJsonBean) {
            try {
                BattleVSJsonBean vsJsonBean = (BattleVSJsonBean) object;
                // Replaces a single match row in place instead of reloading the page.
                adapter.updateMatch(vsJsonBean.getMatchVS());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (object instanceof UpImageToService) {
            UpImageToService upImageToService = (UpImageToService) object;
            if (upImageToService.isSuccess()) {
                uploadedUrls = "";
                // The URLs are joined with a trailing separator, so ["a", "b"] becomes "a;b;". The
                // text submitted is the appealText kept at confirm time.
                for (String url : upImageToService.getUrls()) {
                    uploadedUrls += url + ";";
                }
                //提交投诉
                presenter.fetchStatus(token, vsId, appealText, uploadedUrls);
            } else {
                // A failed upload only closes the dialog; no appeal is submitted and no message is
                // shown.
                loadingDialog.dismiss();
            }

        } else if (object instanceof VSAppealJsonBean) {
            BaseBean vsAppealBean = (VSAppealJsonBean) object;
            if (vsAppealBean.getSuccess()) {
                //投诉成功
                ToastUtils.showToastMessage(context, getString(R.string.submit_success_wait));
                // Only the text is cleared on success. Chosen pictures remain in items until the
                // panel reopens.
                battleAppealEt.setText("");
            } else {
                ToastUtils.showToastMessage(context, vsAppealBean.getMsg());
            }
            // The loading dialog closes on both success and failure.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void getDataFail(String fail) {
        // Clearing loading lets scrolling retry after a failure. page was not advanced, so the
        // same page is requested again.
        loading = false;
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        showEmptyState(R.drawable.nav_load_error);
        ToastUtils.showToastWithAppContext(fail);
    }

    private void showEmptyState(int imgID) {
        // The placeholder is hidden whenever the adapter has rows; its image is changed only when
        // it is shown.
        if (null != adapter && adapter.getItemCount() != 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
            nullView.setImageResource(imgID);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // The null check matters because unbind nulls this field, and a presenter response can
        // still arrive after onDestroyView.
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
        }

    }
}
