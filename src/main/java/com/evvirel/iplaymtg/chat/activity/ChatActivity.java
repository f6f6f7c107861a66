/*
 * Runs a one-to-one chat screen that shows message history, sends text, picture and sticker
 * messages and lets the user block the other party or open their profile. onCreate loads settings
 * and intent extras, wires the views, shows cached messages from the local database, subscribes to
 * the event bus and asks for page 1 from the server. Each outgoing message is added to the list at
 * once with a negative local id and status 1; the server reply, routed back through getDataSuccess
 * or showData, swaps in the real id with status 0 or marks status 2 so the user can resend.
 * Pictures go through an upload step first, whose result carries the local id and triggers the
 * actual send. Fields such as requestParams, pageNum, loadingMore and blocked are shared between
 * the click handlers and the presenter callbacks.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.ImgeUpOneJson;
import com.evvirel.iplaymtg.chat.adapter.MsgListAdapter;
import com.evvirel.iplaymtg.chat.beans.ImageChatBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.BlackJsonBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgAcceptBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.bean.ExpressionsBean;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.PhotosBean;
import com.evvirel.iplaymtg.news.radio.radio_popwindow.ExpressionPopwindow;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.RelationshipListBean;
import com.evvirel.iplaymtg.user.bean.RelationshipListJson;
import com.evvirel.iplaymtg.user.bean.UserChatContentBean;
import com.evvirel.iplaymtg.user.bean.UserChatContentList;
import com.evvirel.iplaymtg.view.PasteEditText;
import com.evvirel.iplaymtg.view.YDialogEx;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.google.gson.Gson;

import app.chat.message.MessageUtils;
import app.database.ChatDatabase;
import app.link.route.LinkRouter;
import app.presenter.ShopPresenter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.view.PagedDataView;
import app.util3.AnalyticsTracker;
import app.util3.BitmapUtils;
import app.util3.EmptyUtils;
import app.util3.FileStorage;
import app.util3.KeyboardUtils;
import app.util3.MqttManager;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Presenters built in initData receive this activity as their view, so their results come back
 * through getDataSuccess, showData, showError, hideLoading and getDataFail below.
 */
public class ChatActivity extends BaseActivity implements PagedDataView, DataErrorView {
    /**
     * These fields are filled by ButterKnife.bind in onCreate through ChatActivity$$ViewBinder,
     * which must list every one of them.
     */
    @Bind(2131300736)    public TextView pageTitleTv;
    @Bind(2131300719)    public ImageView pageCancelIv;
    @Bind(2131300730)    public ImageView pageRightIv;
    @Bind(2131299942)    public RecyclerView recyclerview;
    @Bind(2131297849)    public SmartRefreshLayout swiperefreshlayout;
    @Bind(R.id.et_sendmessage)    public PasteEditText etSendmessage;
    @Bind(R.id.edit_bg)    public LinearLayout edit_bg;
    @Bind(R.id.iv_emoticons_normal)    public ImageView ivEmoticonsNormal;
    @Bind(R.id.iv_emoticons_checked)    public ImageView ivEmoticonsChecked;
    @Bind(R.id.btn_send)    public TextView btnSend;
    @Bind(R.id.edittext_layout)    public RelativeLayout edittextLayout;
    @Bind(2131300710)    public RelativeLayout page;
    @Bind(R.id.rootView)    public RelativeLayout rootView;
    @Bind(R.id.setting_cover)    public View settingCover;
    @Bind(R.id.setting_hate)    public TextView settingHate;
    @Bind(R.id.see_user_info)    public TextView see_user_info;
    @Bind(R.id.setting_menu_cancel)    public TextView settingMenuCancel;
    @Bind(R.id.setting_layout_edit)    public LinearLayout settingLayoutEdit;
    @Bind(2131303085)    public RelativeLayout topmenu;
    @Bind(2131301742)    public RelativeLayout rl_rights;
    @Bind(R.id.tv_rights_title)    public TextView tv_rights_title;
    @Bind(R.id.tv_rights_desc)    public TextView tv_rights_desc;
    private String token;
    private boolean nightMode;
    private int userId;
    /**
     * The other party's id, read from the "chat_id" extra; it keys the local message cache, the
     * blocked check and every send in normal mode.
     */
    private int chatId;
    /**
     * 1 means a customer-service chat addressed by kefuType; 0 means a chat with user chatId. Any
     * other value makes loadMessages request nothing while sends take the normal-mode branch.
     */
    private int kefuMode;
    private String kefuType, userName;
    private MsgListAdapter msgAdapter;
    private ChatDatabase imManager;
    private Context context;
    private SharedPreferences prefs;
    private ShopPresenter imPresenter;
    private UserPresenter chatPresenter;
    private String inputText;
    private YDialogEx loadingDialog;
    private boolean noMoreData = false;
    private boolean loadingMore = false;
    /**
     * Source of temporary ids for messages not yet confirmed by the server; it starts at -1 and
     * goes down by one per message, so the first three outgoing messages get -1, -2 and -3 and can
     * be found again by their oldId.
     */
    private int tempMsgId = -1;
    /**
     * Next history page to request; it advances only when a page returns at least one message.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Built once in initData with the chat target and then reused by every send, which overwrites
     * content and the type key each time.
     */
    private Map<String, Object> requestParams    = new HashMap<>();
    /**
     * Whether the other party is currently blocked; it is set from the relationship list and
     * flipped by each successful block or unblock answer, and it drives the settings menu label.
     */
    private boolean blocked = false;
    /**
     * The camera shot in progress, kept between captureImage and onActivityResult because the
     * camera app writes to its file and only the request code comes back.
     */
    private ImageChatBean pendingImage;
    private PopupWindow popupWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail_layout);
        // Must come before initData and initViews because both touch bound views.
        ButterKnife.bind(this);
        // initData has to run first since initViews reads userName, kefuMode, prefs and imManager;
        // applyNightTheme comes after initViews so its night icon replaces the day icon that
        // initViews sets on pageRightIv; the bus subscription needs msgAdapter, which initViews
        // creates.
        initData();
        initViews();
        applyNightTheme();
        registerEventBus();
        loadMessages();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    @Override
    public void onDestroy() {
        // Undoes what initData set on MqttManager, marking no channel as open, so new messages for
        // this chat are treated as arriving outside the screen again.
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        MqttManager.getInstance().setLastChannelId(-1);
        MqttManager.getInstance().setChatPageOpen(false);
        if (imPresenter != null) {
            imPresenter.detachView();
        }
        if (chatPresenter != null) {
            chatPresenter.detachView();
        }

        MessageUtils.notifyNewMsgAccept(context);
    }

    /**
     * 初始化基本数据
     */
    private void initData() {
        // Flags the chat page as open in MqttManager; onDestroy clears it.
        MqttManager.getInstance().setChatPageOpen(true);
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        nightMode = prefs.getBoolean("isNight", false);
        context = this;
        imPresenter = new ShopPresenter(this);
        chatPresenter = new UserPresenter(this, this);
        imManager = ChatDatabase.getInstance(context);
        imManager.openDb();
        Bundle bundle = getIntent().getExtras();
        // Without extras chatId, kefuMode and kefuType keep their defaults of 0, 0 and null, and
        // userName stays null, so the chat targets user id 0.
        if (bundle != null) {
            chatId = bundle.getInt("chat_id", -1);
            kefuMode = bundle.getInt("is_kefu", 0);
            kefuType = bundle.getString("kefu_type", "");
            userName = bundle.getString("userName", getString(R.string.chat_details));
        }
        // The target key differs by mode, and since requestParams is shared, this entry rides
        // along on every later send.
        if (kefuMode == 1) {
            requestParams.put("kefu_type", kefuType);
        } else {
            requestParams.put("target_user_id", chatId);
        }
        MqttManager.getInstance().setLastChannelId(chatId);
        //获取该用户是否已经被屏蔽
        chatPresenter.blockUserWithPeriod(userId, 0, 10000);
        // Reused as the block confirmation dialog in onBlockClick; showData and showError dismiss
        // it when a request ends.
        loadingDialog = new YDialogEx(context, "", YDialogEx.TYPE_BLOCK, 0);
    }


    /**
     * 开启相册
     */
    private void openAlbum() {
        // The picker's choice is not returned here: a PhotosBean event later makes
        // registerEventBus read the picked photos from LinkRouter.selectedPhotos. pickCount and
        // selectedIndex are static fields set just before the picker opens.
        Intent intent = new Intent(context, All_Photos_Activity.class);
        intent.putExtra("from", getClass().getSimpleName());
        LinkRouter.pickCount = 3;
        LinkRouter.selectedIndex = 4;
        intent.putExtra("photonumber", 3);
        startActivity(intent);
    }

    private void captureImage() {
        // The id is the current time in seconds, so two shots in the same second would share it.
        pendingImage = new ImageChatBean(context);
        pendingImage.id = (int) (System.currentTimeMillis() / 1000);
        pendingImage.status = 0;
        pendingImage.url = "";
        // Without mounted external storage no camera intent is sent and only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pendingImage.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", pendingImage.imgFile);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImage.uri);
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImage.uri);
            }
            // Request code 2 is the one case handled in onActivityResult.
            startActivityForResult(cameraIntent, 2);
        } else {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_sd));
        }
    }

    /**
     * 获取消息详情
     */
    private void loadMessages() {
        // Stops a second page request while one is in flight or after a short page has shown the
        // history ended; the refresh spinner is closed here because no reply will close it.
        if (loadingMore || noMoreData) {
            swiperefreshlayout.finishRefresh();
            return;
        }
        loadingMore = true;
        // Normal chats ask for history by user id and customer-service chats by kefuType; both
        // pass pageNum and pageSize of 10, and the reply lands in getDataSuccess as a
        // UserChatContentList.
        if (kefuMode == 0) {
            imPresenter.updateGoodsCount(chatId, pageNum, pageSize);
        } else if (kefuMode == 1) {
            imPresenter.queryGoodsBySearch(kefuType, pageNum, pageSize);
        }
    }

    //照相权限的校验
    private void checkCameraPermission(View v) {
        // The picture-source popup is closed first so the permission banner and system dialog are
        // not shown under it.
        popupWindow.dismiss();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            rl_rights.setVisibility(View.VISIBLE);
            tv_rights_title.setText(getString(R.string.camera_rights));
            tv_rights_desc.setText(getString(R.string.camera_rights_desc));
            // Request code 100 routes the outcome to doCamera or doFailCamera through
            // PermissionGen; rl_rights shows the explanation while the system dialog is up.
            PermissionGen.needPermission(this, 100, new String[]{Manifest.permission.CAMERA});
        } else {
            rl_rights.setVisibility(View.GONE);
            captureImage();
        }
    }

    /*######################################################
                            以下为监听事件
     ######################################################*/


    private void onBackClick(View v) {
        finish();
    }

    /**
     * The keyboard is hidden before the menu and its dim cover appear, and the block entry's label
     * is chosen from the current blocked flag.
     */
    private void onSettingsClick(View v) {
        KeyboardUtils.hideKeyboard(context, etSendmessage);
        settingLayoutEdit.setVisibility(View.VISIBLE);
        settingCover.setVisibility(View.VISIBLE);
        if (blocked) {
            settingHate.setText(R.string.cancel_shield);
        } else {
            settingHate.setText(R.string.sheild_user);
        }
    }

    /**
     * Tapping the cover closes the menu only if it is showing.
     */
    private void hideSettingsMenu(View v) {
        if (settingLayoutEdit.isShown()) {
            settingLayoutEdit.setVisibility(View.GONE);
            settingCover.setVisibility(View.GONE);
        }
    }

    /**
     * Unblocking happens straight away, while blocking first asks for confirmation in
     * loadingDialog; either way the settings menu is closed.
     */
    private void onBlockClick(View v) {
        if (blocked) {
            chatPresenter.unblockUser(chatId);
        } else {
            loadingDialog.setClickListener(new YDialogEx.ClickListenerInterface() {
                @Override
                public void onCancel() {
                    loadingDialog.dismiss();
                }

                @Override
                public void onSecondButton() {
                    // The dialog stays open here; showData or showError dismisses it when the
                    // block request answers.
                    chatPresenter.blockUser(chatId);
                    AnalyticsTracker.getInstance().trackSimpleEvent(context, "im_block_click");
                }

                @Override
                public void onFirstButton() {
                    loadingDialog.dismiss();
                }
            });
            loadingDialog.show();
        }
        if (settingLayoutEdit.isShown()) {
            settingLayoutEdit.setVisibility(View.GONE);
            settingCover.setVisibility(View.GONE);
        }
    }

    private void onUserInfoClick(View v) {
        Intent intent = new Intent(context, HomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("uid", chatId);
        intent.putExtras(bundle);
        context.startActivity(intent);
        AnalyticsTracker.getInstance().trackSimpleEvent(context, "im_info_click");
        if (settingLayoutEdit.isShown()) {
            settingLayoutEdit.setVisibility(View.GONE);
            settingCover.setVisibility(View.GONE);
        }
    }

    /**
     * The spinner is closed right away and loadMessages then asks for the next older page, if more
     * remain.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        swiperefreshlayout.finishRefresh();
        loadMessages();
    }

    /**
     * Called from the adapter for a failed message; its existing local id is reused so the answer
     * updates the same row.
     */
    private void resendMessage(MsgBean msgBean) {
        if (msgBean.getType().equals("txt")) {
            sendMessage(1, msgBean.getContent(), msgBean.getId());
        } else {
            // An image with no content never finished its upload, so the file is uploaded again;
            // one with content already has a server URL and is only re-sent as type 2. With
            // neither content nor chatBean nothing is sent.
            if (TextUtils.isEmpty(msgBean.getContent())) {
                if (msgBean.getChatBean() != null) {
                    chatPresenter.uploadVideoFile(this, msgBean.getChatBean().imgFile, token, userId , msgBean.getId());
                }
            } else {
                sendMessage(2, msgBean.getContent(), msgBean.getId());
            }
        }
    }

    private void scrollToBottom(View v) {
        recyclerview.smoothScrollToPosition(msgAdapter.getItemCount());
    }

    /**
     * The message appears in the list with status 1 before the server is asked, so the user sees
     * it at once.
     */
    private void sendTextMessage(View v) {
        MsgBean newTextMsg = new MsgBean();
        newTextMsg.setType("txt");
        newTextMsg.setFriend(chatId);
        newTextMsg.setUser(userId);
        newTextMsg.setMsg_status(1);
        // Post-decrement: this message takes the current value and the next one gets one less.
        newTextMsg.setId(tempMsgId--);
        newTextMsg.setContent(inputText);
        newTextMsg.setCreated(System.currentTimeMillis() / 1000);
        msgAdapter.addMessage(newTextMsg);
        recyclerview.smoothScrollToPosition(msgAdapter.getItemCount());
        sendMessage(1, inputText, newTextMsg.getId());
        // Clearing the field last matters: the text watcher then resets inputText to empty and
        // hides the send button, so the send above has to read inputText first.
        etSendmessage.setText("");
    }

    private void showMoreMenu(View v) {
        KeyboardUtils.hideKeyboard(context, etSendmessage);
        // The popup offers camera or album; its clicks are wired in createPopupView.
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, -30);
    }

    private void showExpressionPanel(View v) {
        ExpressionPopwindow popWindow = new ExpressionPopwindow(context);
        popWindow.showAtBottom();
        KeyboardUtils.hideKeyboard(context, v);
    }

    /**
     * 注册事件总线接收事件
     */
    private void registerEventBus() {
        // One subscription for all event types, filtered below by class. If the stream reports an
        // error, the error handler subscribes again so the screen keeps receiving events.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // An incoming message is shown, scrolled to and saved to the local database with
                // flag 0.
                if (o instanceof MsgAcceptBean) {
                    msgAdapter.addMessage(((MsgAcceptBean) o).getIm_msg());
                    recyclerview.smoothScrollToPosition(msgAdapter.getItemCount());
                    imManager.saveMsg(((MsgAcceptBean) o).getIm_msg(), 0);
                } else if (o instanceof PhotosBean) {
                    int i = 0;
                    for (MyPhotoBean size : LinkRouter.selectedPhotos) {
                        // 底部img 形式给出
                        ImageChatBean chatBean = new ImageChatBean(context);
                        // Adding the loop index keeps image ids distinct within one second: three
                        // photos picked at second t get t, t+1 and t+2.
                        chatBean.id = (int) (System.currentTimeMillis() / 1000) + i++;
                        chatBean.status = 0;
                        chatBean.url = "";
                        chatBean.path = size.getImgFile();
                        chatBean.imgFile = new File(chatBean.path);
                        MsgBean newImgMsgBean = new MsgBean();
                        newImgMsgBean.setType("img");
                        newImgMsgBean.setFriend(chatId);
                        newImgMsgBean.setUser(userId);
                        newImgMsgBean.setChatBean(chatBean);
                        int[] wh = FileStorage.getImageSize(chatBean.path);
                        newImgMsgBean.setWidth(wh[0]);
                        newImgMsgBean.setHeigth(wh[1]);
                        newImgMsgBean.setCreated(System.currentTimeMillis() / 1000);
                        newImgMsgBean.setMsg_status(1);
                        newImgMsgBean.setId(tempMsgId--);
                        // The upload answer reaches showData as an ImgeUpOneJson carrying this
                        // local id, which then sends the returned URL.
                        chatPresenter.uploadVideoFile(ChatActivity.this, chatBean.imgFile, token, userId, newImgMsgBean.getId());
                        msgAdapter.addMessage(newImgMsgBean);
                        recyclerview.smoothScrollToPosition(msgAdapter.getItemCount());
                        // Selection flags are reset and the shared list is cleared so the next
                        // pick starts empty.
                        size.setSelector(false);
                    }
                    LinkRouter.selectedPhotos.clear();
                } else if (o instanceof ExpressionsBean) {
                    // 底部img 形式给出
                    ExpressionsBean expressionsBean = (ExpressionsBean) o;
                    MsgBean newbie = new MsgBean();
                    newbie.setCreated(System.currentTimeMillis() / 1000);
                    newbie.setType("img");
                    newbie.setWidth(400);
                    newbie.setHeigth(400);
                    newbie.setContent(expressionsBean.getImg());
                    newbie.setFriend(chatId);
                    newbie.setUser(userId);
                    newbie.setMsg_status(1);
                    newbie.setId(tempMsgId--);
                    msgAdapter.addMessage(newbie);
                    recyclerview.smoothScrollToPosition(msgAdapter.getItemCount());
                    sendMessage(2, expressionsBean.getImg(), newbie.getId());
                }
            }
        }, new ActionConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                registerEventBus();
            }
        }));
    }

    /**
     * type is 1 for text and 2 for an image URL. oldId is the local id, returned in the reply so
     * getDataSuccess can find the row.
     */
    private void sendMessage(int type, String content, int oldId) {
        // Because the map is shared, every send overwrites content and its type key;
        // customer-service chats use "content_type" and a form submit, others "type" and a map
        // submit.
        requestParams.put("content", content);
        if (kefuMode == 1) {
            requestParams.put("content_type", type);
            imPresenter.submitGoodsForm(requestParams, oldId);
        } else {
            requestParams.put("type", type);
            imPresenter.submitGoodsMap(requestParams, oldId);
        }
    }

    /**
     * The button shows only when the trimmed input is non-empty, so whitespace alone cannot be
     * sent.
     */
    private void updateSendButton() {
        if (TextUtils.isEmpty(inputText)) {
            btnSend.setVisibility(View.GONE);
        } else {
            btnSend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the title bar, message list, input field and popups; it needs initData's results and
     * creates the msgAdapter that later steps use.
     */
    private void initViews() {
        /* 0 初始化顶部导航栏*/
        pageCancelIv.setOnClickListener(v -> onBackClick(v));
        pageTitleTv.setText(userName);
        // The settings button is only shown outside customer-service mode, since blocking and
        // profile apply to a user chat.
        if (kefuMode != 1) pageRightIv.setVisibility(View.VISIBLE);
        pageRightIv.setImageResource(R.drawable.nav_settings_logo);
        pageRightIv.setOnClickListener(v -> onSettingsClick(v));
        settingHate.setOnClickListener(v -> onBlockClick(v));
        see_user_info.setOnClickListener(v -> onUserInfoClick(v));

        /* 1 加载列表数据*/
        popupWindow = new PopupWindow(createPopupView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        msgAdapter = new MsgListAdapter(context, userId, nightMode);
        // 先加载本地数据并显示到最新位置
        msgAdapter.prependMessages(imManager.getRecentMsgs(chatId, 0), 0);
        msgAdapter.setSelfAvatar(prefs.getString("imgUrl1", ""));
        // The badge JSON is parsed only when stored; its border becomes the frame around the
        // user's own avatar.
        if (!TextUtils.isEmpty(prefs.getString("badge", ""))) {
            BadgeUrlJson badgeUrlJson = new Gson().fromJson(prefs.getString("badge", ""), BadgeUrlJson.class);
            msgAdapter.setSelfAvatarBg(badgeUrlJson.getBorder());
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(msgAdapter);
        recyclerview.smoothScrollToPosition(msgAdapter.getItemCount());
        swiperefreshlayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        //失败消息重新发送
        msgAdapter.setListener(msg -> resendMessage(msg));
        /* 2 初始化输入框*/
        etSendmessage.setOnClickListener(v -> scrollToBottom(v));
        etSendmessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // inputText always holds the trimmed field text, which sendTextMessage later
                // sends.
                inputText = etSendmessage.getText().toString().trim();
                updateSendButton();
            }
        });
        btnSend.setOnClickListener(v -> sendTextMessage(v));
        ivEmoticonsChecked.setOnClickListener(v -> showMoreMenu(v));
        ivEmoticonsNormal.setOnClickListener(v -> showExpressionPanel(v));
        settingCover.setOnClickListener(v -> hideSettingsMenu(v));
    }


    /**
     * 应用夜间模式
     */
    private void applyNightTheme() {
        // Only the night branch restyles the menu, icons and input box; the day branch sets just
        // text colours and white backgrounds.
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            rootView.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            edittextLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
            pageCancelIv.setImageResource(R.mipmap.back_night_icon);
            pageRightIv.setImageResource(R.drawable.nav_settings_logo_neight);
            ivEmoticonsNormal.setImageResource(R.mipmap.nav_msg_emoji_night_icon);
            ivEmoticonsChecked.setImageResource(R.mipmap.nav_msg_pic_night_icon);
            settingLayoutEdit.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            settingHate.setBackgroundColor(context.getResources().getColor(R.color.color_53));
            see_user_info.setBackgroundColor(context.getResources().getColor(R.color.color_53));
            settingMenuCancel.setBackgroundColor(context.getResources().getColor(R.color.color_53));
            settingMenuCancel.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            etSendmessage.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            etSendmessage.setTextColor(context.getResources().getColor(R.color.second_title_color));
            see_user_info.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            edit_bg.setBackgroundResource(R.drawable.solid_323232_30);
        } else {
            etSendmessage.setHintTextColor(context.getResources().getColor(R.color.color_4a));
            etSendmessage.setTextColor(context.getResources().getColor(R.color.color_4a));
            rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
            page.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * 转换消息列表
     */
    private List<MsgBean> convertMessages(List<UserChatContentBean> list) {
        // Turns server history rows into list messages; a null list gives an empty list.
        List<MsgBean> msgList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MsgBean msgBean = new MsgBean();
                UserChatContentBean userChatContentBean = list.get(i);
                // msg_type 1 becomes "txt" and 2 becomes "img"; any other value leaves the type
                // unset. The sender's avatar is carried in a new ImageChatBean's url.
                if (userChatContentBean.getMsg_type() == 1) {
                    msgBean.setType("txt");
                } else if (userChatContentBean.getMsg_type() == 2) {
                    msgBean.setType("img");
                }
                msgBean.setContent(userChatContentBean.getMsg_content());
                msgBean.setUser(userChatContentBean.getUser_id());
                msgBean.setCreated(userChatContentBean.getCreated_at());
                msgBean.setId(userChatContentBean.getMsg_id());
                ImageChatBean chatBean = new ImageChatBean(context);
                chatBean.url = userChatContentBean.getAvatar();
                msgBean.setChatBean(chatBean);
                msgList.add(msgBean);
            }
        }
        return msgList;
    }

    /**
     * Starts the chat with the extras that initData reads; is_kefu 1 selects customer-service
     * mode.
     */
    public static void start(Context context, int chat_id, int is_kefu, String kefu_type, String userName) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat_id", chat_id);
        intent.putExtra("is_kefu", is_kefu);
        intent.putExtra("kefu_type", kefu_type);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    /**
     * Builds the camera-or-album popup; the camera choice goes through checkCameraPermission and
     * the album choice through a storage check with request code 200.
     */
    private View createPopupView(){
        View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_select_comment_img, null);
        TextView takePhoto = popupView.findViewById(R.id.user_img_camera);
        TextView selectPhoto = popupView.findViewById(R.id.user_img_file);
        TextView cancleButton = popupView.findViewById(R.id.user_img_cancel);
        takePhoto.setOnClickListener(v -> checkCameraPermission(v));
        selectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Only read access is checked, while both read and write are requested; the
                // outcome arrives in doStorage or doFailStorage.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    rl_rights.setVisibility(View.VISIBLE);
                    tv_rights_title.setText(context.getString(R.string.storage_rights));
                    tv_rights_desc.setText(context.getString(R.string.storage_rights_desc));
                    PermissionGen.needPermission(ChatActivity.this, 200, new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                } else {
                    rl_rights.setVisibility(View.GONE);
                    openAlbum();
                }
            }
        });
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        return popupView;
    }

    /**
     * PermissionGen calls these by request code: 100 is the camera, 200 storage. Each hides the
     * explanation banner, then continues or shows a toast.
     */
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to PermissionGen so it can invoke the annotated methods above.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so an aborted shot adds no message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    try {
                        // 直接在底部img 形式给出
                        MsgBean newImgMsgBean = new MsgBean();
                        newImgMsgBean.setType("img");
                        newImgMsgBean.setFriend(chatId);
                        newImgMsgBean.setUser(userId);
                        newImgMsgBean.setChatBean(pendingImage);
                        newImgMsgBean.setCreated(System.currentTimeMillis() / 1000);
                        newImgMsgBean.setMsg_status(1);
                        newImgMsgBean.setId(tempMsgId--);
                        // The photo is compressed in place before measuring and uploading, so the
                        // sizes below describe the compressed file.
                        BitmapUtils.compressImageFile(new File(pendingImage.path));
                        int[] wh = FileStorage.getImageSize(pendingImage.path);
                        newImgMsgBean.setWidth(wh[0]);
                        newImgMsgBean.setHeigth(wh[1]);
                        chatPresenter.uploadVideoFile(ChatActivity.this, newImgMsgBean.getChatBean().imgFile, token, userId, newImgMsgBean.getId());
                        msgAdapter.addMessage(newImgMsgBean);
                        recyclerview.smoothScrollToPosition(msgAdapter.getItemCount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*##############################################
                    以下为多接口实现相关
     #############################################*/

    @Override
    public void getDataSuccess(Object o) {
        // Clearing loadingMore first lets the next pull-to-refresh request another page.
        loadingMore = false;
        if (o instanceof UserChatContentBean) {
            UserChatContentBean userChatContentBean = (UserChatContentBean) o;
            if (userChatContentBean.isSuccess()) {
                // Searching from the end finds recent outgoing messages quickly; the first match
                // by local id is updated and the loop stops.
                for (int i = msgAdapter.getMessages().size() - 1; i >=0; i--) {
                    if (msgAdapter.getMessages().get(i).getId() == userChatContentBean.getOldId()) {
                        // Status 0 marks delivery, and the local id is swapped for the server's
                        // msg_id both on the row and in the adapter's id mapping.
                        msgAdapter.getMessages().get(i).setMsg_status(0);
                        msgAdapter.getMessages().get(i).setId(userChatContentBean.getMsg_id());
                        msgAdapter.updateMsgId(userChatContentBean.getOldId(), userChatContentBean.getMsg_id());
                        msgAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                // Status 2 marks the row as failed, which lets the adapter offer a resend through
                // resendMessage.
                for (int i = msgAdapter.getMessages().size() - 1; i >=0; i--) {
                    if (msgAdapter.getMessages().get(i).getId() == userChatContentBean.getOldId()) {
                        msgAdapter.getMessages().get(i).setMsg_status(2);
                        msgAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (o instanceof UserChatContentList) {
            UserChatContentList userChatContentList = (UserChatContentList) o;
            if (userChatContentList.getData().size() > 0) {
                // Keeps the view steady when older messages are added. Example: 25 rows shown and
                // page 2 adds 10, giving 35; the list scrolls to 35 - 25 - 1 = 9. On page 1 the
                // offset is 0, so it scrolls to the last row.
                int lastVisiblePosition = 0;
                if (pageNum != 1){
                    lastVisiblePosition = msgAdapter.getItemCount();
                }
                msgAdapter.prependMessages(convertMessages(userChatContentList.getData()), pageNum);
                recyclerview.getLayoutManager().scrollToPosition(msgAdapter.getItemCount() - lastVisiblePosition - 1);
                pageNum++;
                // A page shorter than pageSize of 10 means the history is exhausted. An empty page
                // changes nothing, not even pageNum, so a later refresh asks for the same page.
                if (userChatContentList.getData().size() < 10) {
                    noMoreData = true;
                }
            }
        }
    }



    @Override
    public void showData(Object o) {
        // Handles three reply types: an image upload result, the blocked-users list and a block or
        // unblock answer.
        if (o instanceof ImgeUpOneJson) {
            ImgeUpOneJson imgeUpOneJson = (ImgeUpOneJson) o;
            // An empty or null upload result marks the local message failed with a toast;
            // otherwise the returned URL is sent as an image message under the same local id.
            if (EmptyUtils.isEmptyList(imgeUpOneJson.getData()) || imgeUpOneJson.getData().get(0) == null) {
                for (int i = msgAdapter.getMessages().size() - 1; i >= 0; i--) {
                    if (msgAdapter.getMessages().get(i).getId() == imgeUpOneJson.getOldId()) {
                        msgAdapter.getMessages().get(i).setMsg_status(2);
                        msgAdapter.notifyDataSetChanged();
                        ToastUtils.showToastWithAppContext(getString(R.string.send_failed));
                        break;
                    }
                }
            } else {
                sendMessage(2, imgeUpOneJson.getData().get(0).getUrl(), imgeUpOneJson.getOldId());
            }
        } else if (o instanceof RelationshipListJson) {
            // Only sets blocked to true when chatId is listed; an empty list leaves the flag
            // unchanged.
            List<RelationshipListBean> list = ((RelationshipListJson) o).data;
            if (EmptyUtils.isEmptyList(list)) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i).user_id == chatId) {
                    blocked = true;
                    break;
                }
            }
        } else if (o instanceof BlackJsonBean) {
            BlackJsonBean blackJsonBean = (BlackJsonBean) o;
            if (blackJsonBean.isSuccess()) {
                // The flag is flipped, not set, so it assumes each successful answer belongs to
                // one block or unblock request.
                blocked = !blocked;
            } else {
                ToastUtils.showToastWithAppContext(blackJsonBean.getMsg());
            }
            if (loadingDialog != null){
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showToastWithAppContext(errorMsg);
        if (loadingDialog != null){
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Resets the paging guard and closes the refresh spinner; the null check covers a call
        // before the views are bound.
        loadingMore = false;
        if (swiperefreshlayout != null) {
            swiperefreshlayout.finishRefresh();
        }

    }

    @Override
    public void getDataFail(String msg) {
        // Resets the paging guard so the failed page can be requested again on the next refresh.
        loadingMore = false;
        ToastUtils.showToastWithAppContext(msg);
    }

}
