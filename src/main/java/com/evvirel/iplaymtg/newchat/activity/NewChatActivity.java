/*
 * Runs a one-to-one chat screen. It loads paged history and the user's orders through a
 * ShopPresenter, and it sends text, emoji, photo, video, order and goods messages as JSON through
 * WsClientManager. It also updates the list from events on an app-wide event bus. Each outgoing
 * message is added to ChatListAdapter at once with a negative temporary id and status 1, then
 * matched back either by that id (upload results, uploaded-video events) or by a client chat id
 * made from the recipient id and the current milliseconds (server echoes and failures). A matching
 * echo sets status 0 and swaps in the server record id, while a closed connection or a failure
 * event sets status 2. onCreate must run initData before initViews, because the views use the user
 * id, night mode and preferences that initData loads.
 */
package com.evvirel.iplaymtg.newchat.activity;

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

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.ImgeUpOneJson;
import com.evvirel.iplaymtg.chat.beans.ImageChatBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgAcceptBean;
import com.evvirel.iplaymtg.chat.rxBeans.Mqtt.MsgBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.newchat.adapter.ChatListAdapter;
import com.evvirel.iplaymtg.newchat.adapter.OrderListAdapter;
import com.evvirel.iplaymtg.newchat.bean.ContentAttrBean;
import com.evvirel.iplaymtg.newchat.bean.ShopHistoryChatBean;
import com.evvirel.iplaymtg.newchat.bean.ShopHistoryChatListBean;
import com.evvirel.iplaymtg.newchat.bean.ShopOrderBean;
import com.evvirel.iplaymtg.newchat.bean.ShopOrderDataBean;
import com.evvirel.iplaymtg.newchat.bean.ShopOrderListDataBean;
import com.evvirel.iplaymtg.newchat.bean.UpMsgBean;
import com.evvirel.iplaymtg.newchat.bean.UpVideoMsgBean;
import com.evvirel.iplaymtg.newchat.bean.WsConnCloseBean;
import com.evvirel.iplaymtg.newchat.bean.WsDownDataFailBean;
import com.evvirel.iplaymtg.newchat.bean.WsDownDataMsgBean;
import com.evvirel.iplaymtg.newchat.bean.WsUpDataMsgBean;
import com.evvirel.iplaymtg.newchat.service.VideoCompressionService;
import com.evvirel.iplaymtg.news.All_Photos_Activity;
import com.evvirel.iplaymtg.news.activity.VideoPickActivity;
import com.evvirel.iplaymtg.news.bean.ExpressionsBean;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;
import com.evvirel.iplaymtg.news.bean.PhotosBean;
import com.evvirel.iplaymtg.news.bean.VideoDataBean;
import com.evvirel.iplaymtg.news.radio.radio_popwindow.ExpressionPopwindow;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.PasteEditText;
import com.evvirel.iplaymtg.view.YDialogEx;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.google.gson.Gson;

import app.presenter.ShopPresenter;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.view.PagedDataView;
import app.chat.callback.MessageSender;
import app.chat.callback.StringTripleCallback;
import app.chat.callback.VoidCallback;
import app.chat.websocket.WsClientManager;
import app.chat.message.MessageUtils;
import app.link.route.LinkRouter;
import app.util3.BitmapUtils;
import app.util3.EmptyUtils;
import app.util3.FileStorage;
import app.util3.GlideUtils;
import app.util3.KeyboardUtils;
import app.util3.MqttManager;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.DateUtils;
import app.util3.StringUtils;
import app.util3.ActionConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class NewChatActivity extends BaseActivity implements PagedDataView, DataErrorView {

	/**
	 * Set to this activity in initData and used wherever a Context is needed, including inside
	 * anonymous listeners.
	 */
	private Context context;
	/**
	 * Read from the isNight preference. It picks the colors in applyTheme and is passed to both
	 * adapters and to the status bar helper.
	 */
	private boolean nightMode;
	/**
	 * Set when a history page returns fewer than historyPageSize records. Once it is true,
	 * loadHistory only stops the refresh spinner.
	 */
	private boolean noMoreHistory = false; // no more history page
	/**
	 * True from the queryGoodsOrder call until the next hideLoading, getDataSuccess or
	 * getDataFail. While it is true, a second history request is blocked.
	 */
	private boolean loadingHistory = false; // loading history
	private boolean noMoreOrders = false; // no more orders page
	private boolean loadingOrders = false; // loading orders
	/**
	 * Taken from the intent and overwritten by every WsDownDataMsgBean that arrives. It is passed
	 * to deleteGoods on pause and on back.
	 */
	private int chatListId = 0; // chat id
	/**
	 * Source of temporary ids for unconfirmed messages. Each new pending bubble takes the current
	 * value and then decrements it, so ids run -1, -2, -3 and each pending message gets its own.
	 * Upload results and video events use that id to find the bubble again.
	 */
	private int tempIdCounter = -1; // temp id
	/**
	 * Starts at 1 and is incremented after each non-empty history page. Page 1 adds the 'last'
	 * marker and scrolls to the newest item.
	 */
	private int historyPage = 1; // history page now
	private int historyPageSize = 10; // number of chat history page
	private int orderPage = 1; // order page now
	private int orderPageSize = 20; // number of order page
	/**
	 * Typed text that begins with this prefix is sent as content type 5 instead of as a text
	 * message.
	 */
	private static final String goodIdPrefix = "#商品Id:";
	private String orderId;
	private String userName;
	private String dialogId;
	private int toUserId;
	/**
	 * Record id of the last item of the previous history page, sent as the cursor for the next
	 * request. It is 0 on the first request.
	 */
	private int lastRecordId = 0; // load more history id
	/**
	 * Login token from preferences, passed with every upload call.
	 */
	private String token;
	private int userId;
	private Map<String, Object> extraParams = new HashMap<>();
	private String inputText;
	/**
	 * Full-screen, focusable popup with camera, album and cancel choices, built by
	 * createPopupView.
	 */
	private PopupWindow popupWindow;
	private ChatListAdapter chatAdapter;
	private SharedPreferences prefs;
	/**
	 * Holds the camera target from startCamera until onActivityResult, which finds it again
	 * through request code 2.
	 */
	private ImageChatBean pendingImage; // new image bean
	/**
	 * Built with this activity as its view. It serves the history, order list, single order, goods
	 * and deleteGoods calls.
	 */
	private ShopPresenter chatPresenter; // chat presenter
	private OrderListAdapter orderAdapter;
	/**
	 * Built with this activity as both context and view. It uploads picked and captured images,
	 * and ImgeUpOneJson results are handled in showData.
	 */
	private UserPresenter uploadPresenter;

	@Bind(R.id.iv_emoticons_normal)
	public ImageView ivEmoticonsNormal;
	@Bind(R.id.iv_emoticons_checked)
	public ImageView ivEmoticonsChecked;
	@Bind(R.id.photo_tv)
	public TextView photo_tv;
	@Bind(R.id.report_user)
	public TextView report_user;
	@Bind(R.id.btn_send)
	public TextView btnSend;
	@Bind(R.id.recyclerview)
	public RecyclerView recyclerview;
	@Bind(R.id.et_sendmessage)
	public PasteEditText etSendmessage;
	@Bind(R.id.edit_bg)
	public LinearLayout edit_bg;
	@Bind(R.id.swiperefreshlayout)
	public SmartRefreshLayout swiperefreshlayout;
	@Bind(R.id.pageTitleTv)
	public TextView pageTitleTv;
	@Bind(R.id.pageCancelIv)
	public ImageView pageCancelIv;
	@Bind(R.id.pageRightIv)
	public ImageView pageRightIv;
	@Bind(R.id.edittext_layout)
	public RelativeLayout edittextLayout;
	@Bind(R.id.page)
	public RelativeLayout page;
	@Bind(R.id.rootView)
	public RelativeLayout rootView;
	@Bind(R.id.setting)
	public ImageView setting;
	@Bind(R.id.setting_stick)
	public TextView setting_stick;
	@Bind(R.id.setting_menu_cancel)
	public TextView settingMenuCancel;
	@Bind(R.id.setting_layout_edit)
	public LinearLayout settingLayoutEdit;
	@Bind(R.id.topmenu)
	public RelativeLayout topmenu;
	@Bind(R.id.pic_photo_video_ll)
	public LinearLayout pic_photo_video_ll;
	@Bind(R.id.pic_tv)
	public TextView pic_tv;
	@Bind(R.id.video_tv)
	public TextView video_tv;
	@Bind(R.id.order_tv)
	public TextView order_tv;
	@Bind(R.id.rl_send_order_msg)
	public RelativeLayout rl_send_order_msg;
	@Bind(R.id.tv_send_order_id)
	public TextView tv_send_order_id;
	@Bind(R.id.tv_send_order_date)
	public TextView tv_send_order_date;
	@Bind(R.id.iv_send_order_close)
	public ImageView iv_send_order_close;
	@Bind(R.id.iv_send_order_img)
	public ImageView iv_send_order_img;
	@Bind(R.id.tv_send_order_name)
	public TextView tv_send_order_name;
	@Bind(R.id.tv_send_order_num)
	public TextView tv_send_order_num;
	@Bind(R.id.tv_send_order_status)
	public TextView tv_send_order_status;
	@Bind(R.id.tv_send_order_price)
	public TextView tv_send_order_price;
	@Bind(R.id.tv_send_order_select)
	public TextView tv_send_order_select;
	@Bind(R.id.tv_send_order_send)
	public TextView tv_send_order_send;
	@Bind(R.id.rl_mine_order)
	public RelativeLayout rl_mine_order;
	@Bind(R.id.srlv_order)
	public RecyclerView srlv_order;
	@Bind(R.id.srl_order)
	public SmartRefreshLayout srl_order;
	@Bind(R.id.iv_mine_order_close)
	public ImageView iv_mine_order_close;
	@Bind(R.id.rl_rights)
	public RelativeLayout rl_rights;
	@Bind(R.id.tv_rights_title)
	public TextView tv_rights_title;
	@Bind(R.id.tv_rights_desc)
	public TextView tv_rights_desc;

	/**
	 * Blocking dialog created in initData. showError dismisses it if it is showing.
	 */
	private YDialogEx dialog;
	private boolean initialized = false;

	/**
	 * The extra keys written here are the keys initData reads. Renaming one side alone leaves that
	 * value at its default: 0 for ints, null for strings.
	 */
	public static void launch(Context context, int chatListId, String dialogId, int userId, String orderId, String userName) {
		Intent intent = new Intent(context, NewChatActivity.class);
		intent.putExtra("id", chatListId);
		intent.putExtra("dialog_id", dialogId);
		intent.putExtra("user_id", userId);
		intent.putExtra("order_id", orderId);
		intent.putExtra("userName", userName);
		context.startActivity(intent);
	}

	/**
	 * The order of these calls matters. initData loads the preferences and extras that initViews
	 * and applyTheme read, and the event bus subscription is in place before the first history and
	 * order requests go out.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_chat_detail_layout);
		ButterKnife.bind(this);

		initData();
		initViews();
		applyTheme();
		registerEventBus();

		// load data
		loadHistory();
		loadOrderInfo();

		// Init status bar adaptive
		StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
	}

	/**
	 * Marks in MqttManager that a chat detail is open (onDestroy clears the flag) and reads the
	 * token, user id and night mode from the iplaymtg preferences. It then builds both presenters
	 * and copies the launch extras. Without extras the ids stay 0 and the strings stay null.
	 */
	private void initData() {
		MqttManager.getInstance().setInChatDetail(true); // enter detail page flag
		prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		token = prefs.getString("Token", "");
		userId = prefs.getInt("userId", 0);
		nightMode = prefs.getBoolean("isNight", false);

		context = this;
		chatPresenter = new ShopPresenter(this);
		uploadPresenter = new UserPresenter(this, this);

		Bundle args = getIntent().getExtras();
		if (args != null) {
			chatListId = args.getInt("id");
			dialogId = args.getString("dialog_id");
			toUserId = args.getInt("user_id");
			userName = args.getString("userName");
			orderId = args.getString("order_id");
		}
        dialog = new YDialogEx(context, "", YDialogEx.TYPE_BLOCK, 0);
	}

	/**
	 * Wires every listener and both lists. The handlers below either toggle the panels or call
	 * into the send and load paths.
	 */
	private void initViews() {
		// set the back key
		pageCancelIv.setOnClickListener(v -> onBackClick(v));
		// set the user name
		pageTitleTv.setText(userName);

		// create popupwindow
		popupWindow = new PopupWindow(createPopupView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);

		// set up adapter
		chatAdapter = new ChatListAdapter(context, userId, nightMode);
		// When the adapter reports an order action with three strings, they are passed unchanged
		// to submitGoodsOrder.
		chatAdapter.setOrderListener(new StringTripleCallback() {

			@Override
			public void onResult(String message, String toId, String orderId) {
				chatPresenter.submitGoodsOrder(message, toId, orderId);
			}

		});

		// Any click reported by the adapter closes the order panel if it is showing.
		chatAdapter.setClickListener(new VoidCallback() {

			@Override
			public void call() {
				if (rl_mine_order.isShown()) {
					rl_mine_order.setVisibility(View.GONE);
				}
			}

		});

		recyclerview.smoothScrollToPosition(chatAdapter.getItemCount());
		// The user's own avatar comes from the imgUrl1 preference. The badge JSON, when present,
		// supplies the border drawn around it.
		chatAdapter.setSendHeaderUrl(prefs.getString("imgUrl1", ""));
		if (!TextUtils.isEmpty(prefs.getString("badge", ""))) {
			BadgeUrlJson badgeUrlJson = new Gson().fromJson(prefs.getString("badge", ""), BadgeUrlJson.class);
			chatAdapter.setSendHeaderBgUrl(badgeUrlJson.getBorder());
		}

		recyclerview.setLayoutManager(new LinearLayoutManager(context));
		recyclerview.setAdapter(chatAdapter);

		// enable refresh for history
		swiperefreshlayout.setOnRefreshListener(layout -> onHistoryRefresh(layout));

		// set up resend listener
		chatAdapter.setMessageActionListener(message -> resendMessage(message));

		// input click
		etSendmessage.setOnClickListener(v -> onInputClick(v));

		// input change
		etSendmessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Stored trimmed, so input made only of spaces counts as empty and hides the send
				// button. onSendClick sends this trimmed value.
				inputText = etSendmessage.getText().toString().trim();
				updateSendButton();
			}
		});

		// send button
		btnSend.setOnClickListener(v -> onSendClick(v));

		// emoticon toggle
		ivEmoticonsChecked.setOnClickListener(v -> onEmoticonToggle(v));
		// image
		pic_tv.setOnClickListener(v -> onPictureClick(v));

		// The photo, video and order buttons of the attachment panel each close the panel before
		// they act.
		photo_tv.setOnClickListener(v -> openCamera(v));
		video_tv.setOnClickListener(v -> openVideoPicker(v));
		order_tv.setOnClickListener(v -> openMineOrders(v));

		// emoticon
		ivEmoticonsNormal.setOnClickListener(v -> onEmoticonClick(v));

		// setting
		setting.setVisibility(View.VISIBLE);
		// The settings icon toggles the menu. Stick, report and cancel each close it again.
		setting.setOnClickListener(v -> onSettingClick(v));
		setting_stick.setOnClickListener(v -> onStickClick(v));
		report_user.setOnClickListener(v -> onReportClick(v));
		settingMenuCancel.setOnClickListener(v -> onSettingCancelClick(v));

		iv_send_order_close.setOnClickListener(v -> onCloseSendOrderClick(v));

		orderAdapter = new OrderListAdapter(context, nightMode, Glide.with(this));
		// Picking an order in the panel closes the panel and sends the adapter's string as an
		// order message.
		orderAdapter.setSendListener(new MessageSender() {
			@Override
			public void send(String jsonData) {
				rl_mine_order.setVisibility(View.GONE);
				sendOrderMessage(jsonData);
			}
		});
		srlv_order.smoothScrollToPosition(orderAdapter.getItemCount());
		srlv_order.setLayoutManager(new LinearLayoutManager(context));
		srlv_order.setAdapter(orderAdapter);
		srl_order.setEnableLoadMore(true);
		// Load-more stops its animation at once. loadOrders then either fetches orderPage or
		// returns when a request is running or every page is loaded.
		srl_order.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				srl_order.finishLoadMore();
                loadOrders();
			}
		});
		srl_order.setOnRefreshListener(layout -> onOrderRefresh(layout));
		iv_mine_order_close.setOnClickListener(v -> onCloseMineOrderClick(v));
		tv_send_order_select.setOnClickListener(v -> onSelectOrderClick(v));
		tv_send_order_send.setOnClickListener(v -> onSendOrderClick(v));
		// The empty handler makes the card clickable, so taps on it are consumed and do not reach
		// the views beneath it.
		rl_send_order_msg.setOnClickListener(v -> {
			
		});
	}

	/**
	 * Night mode recolors the page, title, menu and input, and swaps the icons. Day mode sets only
	 * the input colors and the white backgrounds.
	 */
	private void applyTheme() {
		if (nightMode) {
			page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
			rootView.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
			edittextLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
			pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
			pageCancelIv.setImageResource(R.mipmap.back_night_icon);
			pageRightIv.setImageResource(R.drawable.nav_settings_logo_neight);
			ivEmoticonsNormal.setImageResource(R.mipmap.nav_msg_emoji_night_icon);
			settingLayoutEdit.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			setting_stick.setBackgroundColor(context.getResources().getColor(R.color.color_53));
			report_user.setBackgroundColor(context.getResources().getColor(R.color.color_53));
			settingMenuCancel.setBackgroundColor(context.getResources().getColor(R.color.color_53));
			settingMenuCancel.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
			etSendmessage.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
			etSendmessage.setTextColor(context.getResources().getColor(R.color.second_title_color));
			setting_stick.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
			report_user.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
			edit_bg.setBackgroundResource(R.drawable.solid_323232_30);
		} else {
			etSendmessage.setHintTextColor(context.getResources().getColor(R.color.color_4a));
			etSendmessage.setTextColor(context.getResources().getColor(R.color.color_4a));
			rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
			page.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Calls deleteGoods with the current chat list id on every pause. onBackClick makes the
		// same call before finishing.
		chatPresenter.deleteGoods(chatListId);
	}

	private void registerEventBus() {
		// A single subscription receives every Object event and is tied to this activity through
		// addDisposable. Stream errors go to the empty error consumer and are dropped.
		EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class,
				new ActionConsumer<Object>() {
					@Override
					public void accept(Object event) throws Exception {

						// MsgAcceptBean, PhotosBean and ExpressionsBean form one else-if chain.
						// The later types are each tested with a separate if, so every event is
						// checked against all of them.
						if (event instanceof MsgAcceptBean) {
							// MQTT
							chatAdapter.addMessage(((MsgAcceptBean) event).getIm_msg());
							recyclerview.smoothScrollToPosition(chatAdapter.getItemCount());
						} else if (event instanceof PhotosBean) {
							// photo
							int i = 0;
							// Turns each photo left in LinkRouter.selectedPhotos into a pending
							// image message and starts its upload. The shared list is cleared
							// afterwards, so the same picks are not sent again.
							for (MyPhotoBean bean : LinkRouter.selectedPhotos) {
								ImageChatBean imgChat = new ImageChatBean(context);
								// Seconds plus the loop index keep ids distinct within one batch.
								// At 1000 s, three photos get 1000, 1001 and 1002.
								imgChat.id = (int) (System.currentTimeMillis() / 1000) + i;
								imgChat.status = 0;
								imgChat.url = "";
								imgChat.path = bean.getImgFile();
								imgChat.imgFile = new File(imgChat.path);

								// send photo
								MsgBean message = new MsgBean();
								message.setType("img");
								message.setUser(userId);
								message.setChatBean(imgChat);
								// Size is read from the file on disk: index 0 is the width and
								// index 1 is the height.
								int[] size = FileStorage.getImageSize(imgChat.path);
								message.setWidth(size[0]);
								message.setHeigth(size[1]);
								message.setCreated(System.currentTimeMillis() / 1000);
								message.setMsg_status(1);
								message.setId(tempIdCounter--);

								// The temporary id travels with the upload, so showData can find
								// this bubble through getOldId when the result comes back.
								uploadPresenter.uploadVideoFile(NewChatActivity.this, imgChat.imgFile, token, userId,
										message.getId());
								chatAdapter.addMessage(message);
								recyclerview.smoothScrollToPosition(chatAdapter.getItemCount());

								bean.setSelector(false);
								i++;
							}
							LinkRouter.selectedPhotos.clear();
						} else if (event instanceof ExpressionsBean) {
							// emoji
							ExpressionsBean expressionBean = (ExpressionsBean) event;
							// An emoji goes out as an image message with a fixed 400 by 400 size
							// and the emoji's image address as its content. No upload is needed,
							// so it is sent straight away as type 2.
							MsgBean msgBean = new MsgBean();
							msgBean.setCreated(System.currentTimeMillis() / 1000);
							msgBean.setType("img");
							msgBean.setWidth(400);
							msgBean.setHeigth(400);
							msgBean.setContent(expressionBean.getImg());
							msgBean.setUser(userId);
							msgBean.setMsg_status(1);
							msgBean.setId(tempIdCounter--);
							// The client chat id is the recipient id, an underscore and the
							// milliseconds. Recipient 42 at 123456789 ms gives "42_123456789".
							// Echoes and failure events find the bubble again by this string.
							String ClientChatId = toUserId + "_" + System.currentTimeMillis();
							msgBean.setClient_chat_id(ClientChatId);

							chatAdapter.addMessage(msgBean);
							recyclerview.smoothScrollToPosition(chatAdapter.getItemCount());
							sendUpMessage(2, expressionBean.getImg(), ClientChatId, "");
						}
						// Server record push. The chat list id is taken from every such record
						// before the record is handled.
						if (event instanceof WsDownDataMsgBean) {
							WsDownDataMsgBean msgBean = (WsDownDataMsgBean) event;
							chatListId = msgBean.getData().getChat_list_id();

							// When the record's recipient is not this user, the record is handled
							// as the echo of a message sent from here. Otherwise it is an incoming
							// message.
							if (msgBean.getData().getTo_user().getUser_id() != userId) {
								if (msgBean.getData().getContent_type() != 5) {
									// Scans from the newest bubble, and only the first match is
									// updated.
									for (int i = chatAdapter.getMessages().size() - 1; i >= 0; i--) {
										if (TextUtils.equals(chatAdapter.getMessages().get(i).getClient_chat_id(),
												msgBean.getData().getClient_chat_id())) {
											// Status 0 marks the bubble as delivered. Video echoes
											// also supply the final video and cover URLs, and
											// order echoes supply the order details.
											chatAdapter.getMessages().get(i).setMsg_status(0);
											if (msgBean.getData().getContent_type() == 3) {
												chatAdapter.getMessages().get(i).setVideo_url(msgBean.getData().getContent());
												chatAdapter.getMessages().get(i).setCover_url(msgBean.getData().getContent_attr().getVideo_cover());
											}
											if (msgBean.getData().getContent_type() == 4) {
												chatAdapter.getMessages().get(i).setShopOrderBean(msgBean.getData().getContent_attr().getOrder_info());
											}
											// The adapter moves its time-visibility entry from the
											// temporary id to the record id. This has to happen
											// before setId, while the old id can still be read
											// from the bubble.
											chatAdapter.replaceTimeVisibleId(chatAdapter.getMessages().get(i).getId(), msgBean.getData().getRecord_id());
											chatAdapter.getMessages().get(i).setId(msgBean.getData().getRecord_id());
											chatAdapter.notifyDataSetChanged();
											break;
										}
									}
								} else {
									// Goods messages (type 5) get no local bubble in onSendClick,
									// so their echo is added as a new 'good' entry.
									MsgBean messageItem = new MsgBean();
									messageItem.setType("good");
									messageItem.setContent(msgBean.getData().getContent());
									messageItem.setUser(msgBean.getData().getUser().getUser_id());
									messageItem.setCreated((msgBean.getData().getCreated_at()));
									messageItem.setId(msgBean.getData().getRecord_id());
									messageItem.setShopGoodBean(msgBean.getData().getContent_attr().getGood_info());

									chatAdapter.addMessage(messageItem);
									recyclerview.smoothScrollToPosition(chatAdapter.getItemCount());
								}
							} else {
								// Incoming message. Types 1 to 5 map to txt, img, video, order and
								// good, and any other type leaves the type unset. The sender's
								// avatar is carried in an ImageChatBean.
								MsgBean message = new MsgBean();
								if (msgBean.getData().getContent_type() == 1) {
									message.setType("txt");
								} else if (msgBean.getData().getContent_type() == 2) {
									message.setType("img");
								} else if (msgBean.getData().getContent_type() == 3) {
									message.setType("video");
								} else if (msgBean.getData().getContent_type() == 4) {
									message.setType("order");
								} else if (msgBean.getData().getContent_type() == 5) {
									message.setType("good");
								}
								if (msgBean.getData().getContent_type() == 3) {
									message.setVideo_url(msgBean.getData().getContent());
								}
								if (msgBean.getData().getContent_type() == 4) {
									message.setShopOrderBean(msgBean.getData().getContent_attr().getOrder_info());
								}
								if (msgBean.getData().getContent_type() == 5) {
									message.setShopGoodBean(msgBean.getData().getContent_attr().getGood_info());
								}
								message.setContent(msgBean.getData().getContent());
								message.setUser(msgBean.getData().getUser().getUser_id());
								message.setCreated(msgBean.getData().getCreated_at());
								message.setId(msgBean.getData().getRecord_id());
								ImageChatBean chatBean = new ImageChatBean(context);
								chatBean.url = msgBean.getData().getUser().getAvatar();
								message.setChatBean(chatBean);

								chatAdapter.addMessage(message);
								recyclerview.smoothScrollToPosition(chatAdapter.getItemCount());
							}
						}
						// Connection closed: every bubble still at status 1 becomes failed (2).
						// The list is redrawn once, and only if something changed.
						if (event instanceof WsConnCloseBean) {
							boolean needUpdate = false;
							for (int i = chatAdapter.getMessages().size() - 1; i >= 0; i--) {
								if (chatAdapter.getMessages().get(i).getMsg_status() == 1) {
									chatAdapter.getMessages().get(i).setMsg_status(2);
									needUpdate = true;
								}
							}
							if (needUpdate) {
								chatAdapter.notifyDataSetChanged();
							}
						}
						// Server rejection: the newest bubble with the same client chat id is
						// marked failed, and the server's event message is shown.
						if (event instanceof WsDownDataFailBean) {
							WsDownDataFailBean msgBean = (WsDownDataFailBean) event;
							for (int i = chatAdapter.getMessages().size() - 1; i >= 0; i--) {
								if (TextUtils.equals(chatAdapter.getMessages().get(i).getClient_chat_id(), msgBean.getData().getClient_chat_id())) {
									chatAdapter.getMessages().get(i).setMsg_status(2);
									chatAdapter.notifyDataSetChanged();
									ToastUtils.showToastWithAppContext(msgBean.getData().getEvent_msg());
									break;
								}
							}
						}
						// A picked video is compressed by VideoCompressionService while a pending
						// bubble holding the local path is shown. The send happens later, when an
						// UpVideoMsgBean arrives.
						if (event instanceof VideoDataBean) {
							VideoDataBean videoBean = (VideoDataBean) event;
							// start video compression
							Intent intent = new Intent(context, VideoCompressionService.class);
							intent.putExtra(VideoCompressionService.videoPathKey, videoBean.getPath());
							context.startService(intent);

							// pending video message
							MsgBean message = new MsgBean();
							message.setType("video");
							message.setMsg_status(1);
							message.setUser(userId);
							message.setId(tempIdCounter--);
							message.setVideo_path(videoBean.getPath());
							message.setCreated(System.currentTimeMillis() / 1000);

							chatAdapter.addMessage(message);
							recyclerview.smoothScrollToPosition(chatAdapter.getItemCount());

						}
						// Video ready: the bubble is found by its temporary id and given a new
						// client chat id, then a type 3 message with the cover URL is sent. The
						// message is sent even when no bubble matches.
						if (event instanceof UpVideoMsgBean) {
							UpVideoMsgBean videoBean = (UpVideoMsgBean) event;
							MsgBean message = null;
							for (int i = chatAdapter.getMessages().size() - 1; i >= 0; i--) {
								if (chatAdapter.getMessages().get(i).getId() == videoBean.getId()) {
									message = chatAdapter.getMessages().get(i);
									break;
								}
							}
							// send
							String ClientChatId = toUserId + "_" + System.currentTimeMillis();
							if (message != null) {
								message.setClient_chat_id(ClientChatId);
							}
							sendUpMessage(3, videoBean.getVideo_url(), ClientChatId, videoBean.getCover_url());
						}
					}
				},
				new ActionConsumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
					}
				}));
	}

	private void loadOrderInfo() {
		// The presenter is asked only when the launch intent carried an order id. A
		// ShopOrderDataBean result in getDataSuccess fills the order card.
		if (!TextUtils.isEmpty(orderId)) {
			chatPresenter.deleteGoodsByName(orderId);
		}
	}

	private void loadOrders() {
		// Returns early while a request is running or after the last page, but still stops both
		// animations so no spinner is left running.
		if (loadingOrders || noMoreOrders) {
			srl_order.finishRefresh();
			srl_order.finishLoadMore();
			return;
		}
		loadingOrders = true;
		// Requests page orderPage of 20 orders for the chat partner. getDataSuccess advances
		// orderPage.
		chatPresenter.saveGoodsInfo(toUserId, orderPage, orderPageSize);
	}

	private void loadHistory() {
		// Same guard as for orders, but only the pull animation of the history list is stopped.
		if (loadingHistory || noMoreHistory) {
			swiperefreshlayout.finishRefresh();
			return;
		}
		loadingHistory = true;
		// History is requested by dialog id with lastRecordId as the cursor. historyPage only
		// counts pages on this side.
		chatPresenter.queryGoodsOrder(dialogId, lastRecordId, historyPageSize);
	}

	/**
	 * Converts server history records to adapter beans and keeps the server's order.
	 */
	private List<MsgBean> toMsgBeans(List<ShopHistoryChatBean> list) {
		List<MsgBean> beans = new ArrayList<>();
		// A null list gives an empty result without the marker.
		if (list == null)
			return beans;

		// On the first page with data, a 'last' marker owned by the current user is placed before
		// the records.
		if (list.size() > 0 && historyPage == 1) {
			MsgBean last = new MsgBean();
			last.setUser(userId);
			last.setType("last");
			beans.add(last);
		}

		for (int i = 0; i < list.size(); i++) {
			MsgBean message = new MsgBean();
			ShopHistoryChatBean msgBean = list.get(i);
			// Same type mapping as for pushed records: 1 to 5 become txt, img, video, order and
			// good, and other values leave the type unset.
			if (msgBean.getContent_type() == 1) {
				message.setType("txt");
			} else if (msgBean.getContent_type() == 2) {
				message.setType("img");
			} else if (msgBean.getContent_type() == 3) {
				message.setType("video");
			} else if (msgBean.getContent_type() == 4) {
				message.setType("order");
			} else if (msgBean.getContent_type() == 5) {
				message.setType("good");
			}
			if (msgBean.getContent_type() == 3) {
				message.setVideo_url(msgBean.getContent());
			}
			if (msgBean.getContent_type() == 4) {
				message.setShopOrderBean(msgBean.getContent_attr().getOrder_info());
			}
			if (msgBean.getContent_type() == 5) {
				message.setShopGoodBean(msgBean.getContent_attr().getGood_info());
			}
			message.setContent(msgBean.getContent());
			message.setUser(msgBean.getUser().getUser_id());
			message.setCreated(msgBean.getCreated_at());
			message.setId(msgBean.getRecord_id());
			ImageChatBean imgChat = new ImageChatBean(context);
			imgChat.url = msgBean.getUser().getAvatar();
			message.setChatBean(imgChat);

			beans.add(message);
		}

		return beans;
	}

	/**
	 * Calls deleteGoods for this chat, as onPause does, then finishes the activity.
	 */
	private void onBackClick(View v) {
		chatPresenter.deleteGoods(chatListId);
		finish();
	}

	private void onHistoryRefresh(RefreshLayout refreshLayout) {
		// The pull animation stops at once, because loadHistory may return without making a
		// request.
		swiperefreshlayout.finishRefresh();
		// load history
		loadHistory();
	}

	/**
	 * Scrolls to the newest message and closes both the attachment panel and the order card.
	 */
	private void onInputClick(View v) {
		recyclerview.smoothScrollToPosition(chatAdapter.getItemCount());
		pic_photo_video_ll.setVisibility(View.GONE);
		ivEmoticonsChecked.setImageResource(R.drawable.new_chat_open);
		rl_send_order_msg.setVisibility(View.GONE);
	}

	/**
	 * Hides the keyboard, then toggles the attachment panel. The icon shows close while the panel
	 * is open and open otherwise. Opening the panel also closes the order card.
	 */
	private void onEmoticonToggle(View v) {
		KeyboardUtils.hideKeyboard(context, etSendmessage);
		if (pic_photo_video_ll.getVisibility() == View.VISIBLE) {
			pic_photo_video_ll.setVisibility(View.GONE);
			ivEmoticonsChecked.setImageResource(R.drawable.new_chat_open);
		} else {
			rl_send_order_msg.setVisibility(View.GONE);
			pic_photo_video_ll.setVisibility(View.VISIBLE);
			ivEmoticonsChecked.setImageResource(R.drawable.new_chat_close);
		}
	}

	private void onPictureClick(View v) {
		pic_photo_video_ll.setVisibility(View.GONE);
		ivEmoticonsChecked.setImageResource(R.drawable.new_chat_open);
		// Without read access, the rights banner explains storage use while PermissionGen asks for
		// read and write under code 200. doStorage or doFailStorage continues the flow from there.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			rl_rights.setVisibility(View.VISIBLE);
			tv_rights_title.setText(context.getString(R.string.storage_rights));
			tv_rights_desc.setText(context.getString(R.string.storage_rights_desc));
			PermissionGen.needPermission(NewChatActivity.this, 200,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
			return;
		}
		rl_rights.setVisibility(View.GONE);
		openAlbum();
	}

	private void openCamera(View v) {
		pic_photo_video_ll.setVisibility(View.GONE);
		ivEmoticonsChecked.setImageResource(R.drawable.new_chat_open);
		// Camera requests use code 100, which doCamera and doFailCamera answer.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			rl_rights.setVisibility(View.VISIBLE);
			tv_rights_title.setText(context.getString(R.string.camera_rights));
			tv_rights_desc.setText(context.getString(R.string.camera_rights_desc));
			PermissionGen.needPermission(NewChatActivity.this, 100,
					new String[]{Manifest.permission.CAMERA});
		} else {
			rl_rights.setVisibility(View.GONE);
			startCamera();
		}
	}

	private void openVideoPicker(View v) {
		pic_photo_video_ll.setVisibility(View.GONE);
		ivEmoticonsChecked.setImageResource(R.drawable.new_chat_open);
		Intent videoIntent = new Intent(context, VideoPickActivity.class);
		context.startActivity(videoIntent);
	}

	/**
	 * Shows the order panel and asks for the next order page. After the last page, only the
	 * animations are stopped.
	 */
	private void openMineOrders(View v) {
		pic_photo_video_ll.setVisibility(View.GONE);
		ivEmoticonsChecked.setImageResource(R.drawable.new_chat_open);
		rl_mine_order.setVisibility(View.VISIBLE);
		loadOrders();
	}

	private void onEmoticonClick(View view) {
		new ExpressionPopwindow(context).showAtBottom();
		KeyboardUtils.hideKeyboard(context, view);
	}

	private void onSettingClick(View view) {
		if (settingLayoutEdit.isShown()) {
			settingLayoutEdit.setVisibility(View.GONE);
		} else {
			settingLayoutEdit.setVisibility(View.VISIBLE);
		}
	}

	private void onStickClick(View v) {
		settingLayoutEdit.setVisibility(View.GONE);
	}

	/**
	 * Closes the menu and shows the report-success message. No request is made here.
	 */
	private void onReportClick(View v) {
		settingLayoutEdit.setVisibility(View.GONE);
		ToastUtils.showToastWithAppContext(context.getString(R.string.report_user_success));
	}

	private void onSettingCancelClick(View v) {
		settingLayoutEdit.setVisibility(View.GONE);
	}

	private void onCloseSendOrderClick(View v) {
		rl_send_order_msg.setVisibility(View.GONE);
	}

	/**
	 * Pull-to-refresh restarts order paging at page 1 and clears the end flag before loading.
	 */
	private void onOrderRefresh(RefreshLayout refreshlayout) {
		srl_order.finishRefresh();
		orderPage = 1;
		noMoreOrders = false;
		loadOrders();
	}

	private void onCloseMineOrderClick(View v) {
		rl_mine_order.setVisibility(View.GONE);
	}

	/**
	 * Swaps the order card for the order panel and loads orders.
	 */
	private void onSelectOrderClick(View v) {
		rl_send_order_msg.setVisibility(View.GONE);
		rl_mine_order.setVisibility(View.VISIBLE);
		loadOrders();
	}

	/**
	 * Sends the order id from the launch intent as an order message and hides the card.
	 */
	private void onSendOrderClick(View v) {
		rl_send_order_msg.setVisibility(View.GONE);
		sendOrderMessage(orderId);
	}

	/**
	 * Builds the popup's content. The camera and album choices use the same permission checks and
	 * request codes as the panel buttons, and tapping cancel or the background dismisses the
	 * popup.
	 */
	private View createPopupView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_comment_img, null);
		TextView takeImageTv = (TextView) view.findViewById(R.id.user_img_camera);
		TextView selectImageTv = (TextView) view.findViewById(R.id.user_img_file);
		TextView cancelImageTv = (TextView) view.findViewById(R.id.user_img_cancel);

		takeImageTv.setOnClickListener(v -> onCameraOptionClick(v));
		selectImageTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				if (ContextCompat.checkSelfPermission(context,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					rl_rights.setVisibility(View.VISIBLE);
					tv_rights_title.setText(context.getString(R.string.storage_rights));
					tv_rights_desc.setText(context.getString(R.string.storage_rights_desc));
					PermissionGen.needPermission(NewChatActivity.this, 200,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
					return;
				}
				rl_rights.setVisibility(View.GONE);
				openAlbum();
			}
		});
		cancelImageTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		return view;
	}

	private void onCameraOptionClick(View v) {
		// dismiss popup
		popupWindow.dismiss();
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			rl_rights.setVisibility(View.VISIBLE);
			tv_rights_title.setText(context.getString(R.string.camera_rights));
			tv_rights_desc.setText(context.getString(R.string.camera_rights_desc));
			PermissionGen.needPermission(NewChatActivity.this, 100,
					new String[]{Manifest.permission.CAMERA});
		} else {
			rl_rights.setVisibility(View.GONE);
			startCamera();
		}
	}

	/**
	 * One timestamp serves as both the client chat id suffix and the bubble's time in seconds.
	 * Text that starts with goodIdPrefix is sent as type 5 with no local bubble. Other text first
	 * gets a pending bubble and is then sent as type 1.
	 */
	private void onSendClick(View v) {
		long time = System.currentTimeMillis();
		String ClientChatId = toUserId + "_" + time;
		if (inputText.startsWith(goodIdPrefix)) {
			sendUpMessage(5, inputText, ClientChatId, "");
		} else {
			MsgBean message = new MsgBean();
			message.setType("txt");
			message.setUser(userId);
			message.setMsg_status(1);
			message.setId(tempIdCounter--);
			message.setContent(inputText);
			message.setCreated(time / 1000);
			message.setClient_chat_id(ClientChatId);
			chatAdapter.addMessage(message);
			recyclerview.smoothScrollToPosition(chatAdapter.getItemCount());
			sendUpMessage(1, inputText, ClientChatId, "");
		}

		// clear edit text
		etSendmessage.setText("");
	}

	private void resendMessage(MsgBean message) {
		// Text and order resends reuse the original client chat id, so a later echo or failure
		// still matches the same bubble.
		if (message.getType().equals("txt")) {
			sendUpMessage(1, message.getContent(), message.getClient_chat_id(), "");
		} else if (message.getType().equals("img")) {
			// An image with empty content never got a server URL, so its local file is uploaded
			// again under the same temporary id. Otherwise the URL is sent again under a new
			// client chat id.
			if (TextUtils.isEmpty(message.getContent())) {
				// resend
				if (message.getChatBean() != null) {
					uploadPresenter.uploadVideoFile(NewChatActivity.this, message.getChatBean().imgFile, token, userId,
							message.getId());
				}
			} else {
				String clientId = toUserId + "_" + System.currentTimeMillis();
				message.setClient_chat_id(clientId);
				sendUpMessage(2, message.getContent(), clientId, "");
			}
		} else if (message.getType().equals("order")) {
			sendUpMessage(4, message.getContent(), message.getClient_chat_id(), "");
		} else {
			// Any other type is handled as a video: compression restarts from the stored local
			// path, and the bubble goes back to pending (1).
			Intent intent = new Intent(context, VideoCompressionService.class);
			intent.putExtra(VideoCompressionService.videoPathKey, message.getVideo_path());
			context.startService(intent);
			message.setMsg_status(1);

			chatAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens the album picker with a limit of 9. The PhotosBean handler reads the picks from
	 * LinkRouter.selectedPhotos.
	 */
	private void openAlbum() {
		Intent intent = new Intent(context, All_Photos_Activity.class);
		String classFrom = getClass().getSimpleName();
		intent.putExtra("from", classFrom);
		// Sets the static picker fields in LinkRouter. The photonumber extra carries the same
		// limit.
		LinkRouter.pickCount = 9;
		LinkRouter.selectedIndex = 4;
		intent.putExtra("photonumber", 9);
		startActivity(intent);
	}

	/**
	 * Prepares pendingImage and starts the system camera under request code 2, which
	 * onActivityResult checks.
	 */
	private void startCamera() {
		pendingImage = new ImageChatBean(context);
		pendingImage.id = (int) (System.currentTimeMillis() / 1000);
		pendingImage.status = 0;
		pendingImage.url = "";
		// Without mounted external storage, no camera is started and a message is shown instead.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// From Android 7 (API 24) a file URI cannot be passed to another app, so the target
			// file is shared through the FileProvider with read permission granted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				pendingImage.uri = FileProvider.getUriForFile(context, "com.evvirel.iplaymtg.fileprovider", pendingImage.imgFile);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImage.uri);
			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImage.uri);
			}
			startActivityForResult(intent, 2);
		} else {
			ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_sd));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Only a successful capture under code 2 is handled. Other results pass straight to
			// the superclass.
			if (requestCode == 2) {
				try {
					MsgBean message = new MsgBean();
					message.setType("img");
					message.setUser(userId);
					message.setChatBean(pendingImage);
					message.setCreated(System.currentTimeMillis() / 1000);
					message.setMsg_status(1);
					message.setId(tempIdCounter--);
					// Compression runs before the size is read and before the upload starts, so
					// both see the compressed file.
					File file = new File(pendingImage.path);
					// compress photo
					BitmapUtils.compressImageFile(file);
					// image size
					int[] size = FileStorage.getImageSize(pendingImage.path);
					message.setWidth(size[0]);
					message.setHeigth(size[1]);

					// send photo
					uploadPresenter.uploadVideoFile(NewChatActivity.this, message.getChatBean().imgFile, token, userId,
							message.getId());

					chatAdapter.addMessage(message);
					recyclerview.smoothScrollToPosition(chatAdapter.getItemCount());
				} catch (Exception e) {
					// A failure here is only logged. If it happens before the upload and
					// addMessage calls, no bubble is added and nothing is sent.
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Wraps one outgoing message as event 1001 around an UpMsgBean addressed to toUserId and sends
	 * it as a fastjson string. Callers use 1 for text, 2 for image, 3 for video, 4 for order and 5
	 * for goods.
	 */
	private void sendUpMessage(int contentType, String content, String clientId, String coverUrl) {
		WsUpDataMsgBean upMsgBean = new WsUpDataMsgBean();
		upMsgBean.setEvent_id(1001);
		UpMsgBean msgBean = new UpMsgBean();
		msgBean.setTo_user(toUserId);
		msgBean.setContent(content);
		msgBean.setContent_type(contentType);
		// content_attr is attached only when a cover URL is given, and only the video path passes
		// one.
		if (!TextUtils.isEmpty(coverUrl)) {
			ContentAttrBean attrBean = new ContentAttrBean();
			attrBean.setVideo_cover(coverUrl);
			msgBean.setContent_attr(attrBean);
		}
		msgBean.setClient_chat_id(clientId);
		upMsgBean.setData(msgBean);

		WsClientManager.getInstance().sendMessage(JSON.toJSONString(upMsgBean));
	}

	/**
	 * Fills the order card from a fetched order, and a null order leaves the card untouched. The
	 * date is formatted from seconds, and the price gets a ¥ prefix.
	 */
	private void showSendOrderCard(ShopOrderBean orderBean) {
		if (orderBean != null) {
			rl_send_order_msg.setVisibility(View.VISIBLE); // display
			tv_send_order_id.setText(context.getString(R.string.new_shop_order) + orderBean.getOrder_id()); // order id
			tv_send_order_date.setText(context.getString(R.string.order_created) + "：" + DateUtils.formatDateFromSeconds(orderBean.getCreated_at()));
			GlideUtils.loadWithLogging(Glide.with(context), iv_send_order_img, orderBean.getImg());
			tv_send_order_name.setText(orderBean.getOrder_name());
			tv_send_order_num.setText(context.getString(R.string.total) + orderBean.getGood_number() + context.getString(R.string.jian) + context.getString(R.string.goods));
			tv_send_order_status.setText(StringUtils.getOrderStatusText(context, orderBean.getStatus()));
			tv_send_order_price.setText("¥" + orderBean.getTotal_amount());
		}
	}

	/**
	 * The bubble content and the type 4 payload are both the given string: either the launch order
	 * id or the string from the order adapter.
	 */
	private void sendOrderMessage(String orderId) {
		MsgBean message = new MsgBean();
		message.setType("order");
		message.setUser(userId);
		message.setMsg_status(1);
		message.setId(tempIdCounter--);
		message.setContent(orderId);
		long time = System.currentTimeMillis();
		message.setCreated(time / 1000);
		String ClientChatId = toUserId + "_" + time;
		message.setClient_chat_id(ClientChatId);
		chatAdapter.addMessage(message);
		recyclerview.smoothScrollToPosition(chatAdapter.getItemCount());
		// send to server
		sendUpMessage(4, orderId, ClientChatId, "");
	}

	/**
	 * The send button and the attachment toggle swap places. Empty or null input shows the toggle,
	 * and any text shows the send button and closes the attachment panel.
	 */
	private void updateSendButton() {
		if (TextUtils.isEmpty(inputText)) {
			btnSend.setVisibility(View.GONE);
			ivEmoticonsChecked.setVisibility(View.VISIBLE);
		} else {
			btnSend.setVisibility(View.VISIBLE);
			ivEmoticonsChecked.setVisibility(View.GONE);
			pic_photo_video_ll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Hands the result to PermissionGen, which calls the method annotated with the matching
		// request code and outcome.
		PermissionGen.onRequestPermissionsResult(NewChatActivity.this, requestCode, permissions, grantResults);
	}

	// dynamic permission success
	@PermissionSuccess(requestCode = 200)
	public void doStorage() {
		// Storage granted (code 200): the banner is hidden and the album opens.
		rl_rights.setVisibility(View.GONE);
		openAlbum();
	}

	// dynamic permission fail
	@PermissionFail(requestCode = 200)
	public void doFailStorage() {
		// Storage denied: the banner is hidden and a message is shown. The album stays closed.
		rl_rights.setVisibility(View.GONE);
		ToastUtils.showToastWithAppContext(getString(R.string.no_write_jurisdiction));
	}

	// dynamic permission success
	@PermissionSuccess(requestCode = 100)
	public void doCamera() {
		// Camera granted (code 100): the banner is hidden and the camera starts.
		rl_rights.setVisibility(View.GONE);
		startCamera();
	}

	// dynamic permission fail
	@PermissionFail(requestCode = 100)
	public void doFailCamera() {
		// Camera denied: the banner is hidden and a message is shown instead.
		rl_rights.setVisibility(View.GONE);
		ToastUtils.showToastWithAppContext(getString(R.string.no_camera_jurisdiction));
	}

	@Override
	public void showData(Object data) {
		// Upload result for an image bubble, matched by getOldId against the temporary id.
		if (data instanceof ImgeUpOneJson) {
			ImgeUpOneJson imgeUpOneJson = (ImgeUpOneJson) data;
			// An empty list or a null first entry counts as a failed upload. The matching bubble
			// is marked failed (2) and a toast is shown.
			if (EmptyUtils.isEmptyList(imgeUpOneJson.getData()) || imgeUpOneJson.getData().get(0) == null) {
				for (int i = chatAdapter.getMessages().size() - 1; i >= 0; i--) {
					if (chatAdapter.getMessages().get(i).getId() == imgeUpOneJson.getOldId()) {
						chatAdapter.getMessages().get(i).setMsg_status(2);
						chatAdapter.notifyDataSetChanged();
						ToastUtils.showToastWithAppContext(getString(R.string.send_failed));
						break;
					}
				}
			} else {
				// On success the bubble gets a new client chat id, and the first returned URL is
				// sent as a type 2 message.
				String ClientChatId = toUserId + "_" + System.currentTimeMillis();
				MsgBean message = null;
				for (int i = chatAdapter.getMessages().size() - 1; i >= 0; i--) {
					if (chatAdapter.getMessages().get(i).getId() == imgeUpOneJson.getOldId()) {
						message = chatAdapter.getMessages().get(i);
						break;
					}
				}
				if (message != null) {
					message.setClient_chat_id(ClientChatId);
				}
				sendUpMessage(2, imgeUpOneJson.getData().get(0).getUrl(), ClientChatId, "");
			}
		}
	}

	@Override
	public void showError(String errorMsg) {
		ToastUtils.showToastWithAppContext(errorMsg);
		// Besides showing the message, this closes the blocking dialog if it is open.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {
		// Clears both request flags and stops both pull animations. The null checks cover calls
		// that arrive after the views are unbound.
		loadingHistory = false;
		if (swiperefreshlayout != null) {
			swiperefreshlayout.finishRefresh();
		}
		loadingOrders = false;
		if (srl_order != null) {
			srl_order.finishRefresh();
		}
	}

	@Override
	public void getDataSuccess(Object data) {
		// Cleared for every result type, not only for history.
		loadingHistory = false;
		if (data instanceof ShopHistoryChatListBean) {

			ShopHistoryChatListBean bean = (ShopHistoryChatListBean) data;
			if (bean.getData() != null && bean.getData().size() > 0) {
				// add new data
				int previousVisibleItem = 0;
				// For later pages the old item count is kept so the list keeps its place. With 25
				// items before and 10 added, the target is 35 - 25 - 1 = 9. On page 1 the offset
				// is 0, which gives the last item.
				if (historyPage != 1) {
					previousVisibleItem = chatAdapter.getItemCount();
				}
				chatAdapter.addMessages(toMsgBeans(bean.getData()), historyPage);

				recyclerview.getLayoutManager().scrollToPosition(
						chatAdapter.getItemCount() - previousVisibleItem - 1);

				// next page
				historyPage++;

				// A page shorter than 10 means there are no older records left.
				if (bean.getData().size() < historyPageSize) {
					noMoreHistory = true;
				}
				// The last record of this page becomes the cursor for the next request.
				lastRecordId = bean.getData().get(bean.getData().size() - 1).getRecord_id();
			}

		}
		// Cleared for every result type, not only for order lists.
		loadingOrders = false;
		if (data instanceof ShopOrderListDataBean) {
			ShopOrderListDataBean orderListDataBean = (ShopOrderListDataBean) data;
			// Fewer than 20 rows ends order paging. A null list leaves paging open.
			if (orderListDataBean.getData() != null && orderListDataBean.getData().getRows() != null
					&& orderListDataBean.getData().getRows().size() < orderPageSize) {
				noMoreOrders = true;
			}
			// setData receives the page number before it is incremented, so the first result
			// arrives as page 1.
			orderAdapter.setData(orderListDataBean, orderPage);
			orderPage++;
		}
		if (data instanceof ShopOrderDataBean) {
			showSendOrderCard(((ShopOrderDataBean) data).getData());
		}

		if (data instanceof HandleEvent) {
			if (((HandleEvent) data).getEventType() == HandleEvent.EventType.NEW_SHOP_MARK_ORDER) {
				ToastUtils.showToastWithAppContext(context.getString(R.string.mark_order_sucess));
			}
		}
	}

	@Override
	public void getDataFail(String msg) {
		// Clears both request flags, so the next pull or load-more can try again.
		loadingHistory = false;
		loadingOrders = false;
		ToastUtils.showToastWithAppContext(msg);
	}

    @Override
    public void onDestroy() {
        // Undoes the setup from initData. It drops the event bus registration, resets the
        // MqttManager channel id to -1, clears the chat-detail flag and detaches both presenters.
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        MqttManager.getInstance().setLastChannelId(-1);
        MqttManager.getInstance().setInChatDetail(false);
        if (chatPresenter != null) {
            chatPresenter.detachView();
        }
        if (uploadPresenter != null) {
            uploadPresenter.detachView();
        }
        // Runs after the chat-detail flag has been cleared.
        MessageUtils.notifyNewMsgAccept(context);
    }
}
