/*
 * Shows one deck of the verse card game and acts on it. The deck comes either from the local
 * DeckDatabase or from the server through DataPresenter, whose replies arrive in showData and
 * showResult. Once loaded, the cards are sorted by mana and laid out two per row, with a pie chart
 * of card groups and a cost histogram. Like, hate, open/close, share, image export and
 * copy-to-mine first check the deck's local updateStatus. When it is 0, saveDeck uploads the deck
 * and a pending flag records which action to resume when the upload reply reaches showData.
 * onCreate must run initViews before initDeck, because initDeck shows loadingDialog, which
 * initViews creates.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import com.evvirel.iplaymtg.config.Config;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.PostTopicActivity;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckCodeBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.DeckLikeOrHateBean;
import com.evvirel.iplaymtg.cardtools.bean.RelatedResBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.cardtools.common.CardSimulationActivity;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.Chart.ChartEntryBean;
import com.evvirel.iplaymtg.view.Chart.histogramChart.HistogramChart;
import com.evvirel.iplaymtg.view.Chart.pieChart.PieChart;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.FilletTextView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardStrings;
import app.card.preview2.DeckShare;
import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.ImageSaveTask;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.StringUtils2;
import app.util3.ToastUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerseDeckActivity extends BaseAppCompatActivity implements DataView {
	@Bind(R.id.hidden)
	public View hidden;
	@Bind(R.id.dv)
	public View dv;
	@Bind(R.id.dv1)
	public View dv1;
	@Bind(R.id.page)
	public RelativeLayout page;
	@Bind(R.id.page_right_iv)
	public ImageView page_right_iv;
	@Bind(R.id.page_cancel_tv)
	public TextView pageCancelTv;
	@Bind(R.id.page_right_tv)
	public TextView pageRightTv;
	@Bind(R.id.pie_info_view)
	public LinearLayout pieInfoView;
	@Bind(R.id.histogram_view)
	public HistogramChart histogramView;
	@Bind(R.id.pie_view)
	public PieChart pieView;
	@Bind(R.id.card_list_ll)
	public LinearLayout cardListLl;
	@Bind(R.id.page_cancel_iv)
	public ImageView pageCancelIv;
	@Bind(R.id.deck_tag_tl)
	public TagLayout deckTagTl;
	@Bind(R.id.tag_rl)
	public RelativeLayout tagRl;
	@Bind(R.id.description_tv)
	public TextView descriptionTv;
	@Bind(R.id.bottomRlay)
	public RelativeLayout bottomRlay;
	@Bind(R.id.copyLlay)
	public LinearLayout copyLlay;
	@Bind(R.id.likeIv)
	public ImageView likeIv;
	@Bind(R.id.numTv)
	public TextView numTv;
	@Bind(R.id.hateIv)
	public ImageView hateIv;
	@Bind(R.id.pickUpLlay)
	public LinearLayout pickUpLlay;
	@Bind(R.id.openLlay)
	public LinearLayout openLlay;
	@Bind(R.id.picOutLlay)
	public LinearLayout picOutLlay;
	@Bind(R.id.editeLlay)
	public LinearLayout editeLlay;
	@Bind(R.id.header_rl)
	public RelativeLayout headerRl;
	@Bind(R.id.header_bg_iv)
	public ImageView headerBgIv;
	@Bind(R.id.deck_code_tx)
	public TextView deckCodeTx;
	@Bind(R.id.copy_tx)
	public TextView copyTx;
	@Bind(R.id.code_rl)
	public RelativeLayout codeRl;
	@Bind(R.id.deck_code_tx2)
	public TextView deckCodeTx2;
	@Bind(R.id.copy_tx2)
	public TextView copyTx2;
	@Bind(R.id.code_r2)
	public RelativeLayout codeR2;
	@Bind(R.id.copy_tx3)
	public TextView copyTx3;
	@Bind(R.id.deck_name_tv)
	public TextView deckNameTv;
	@Bind(R.id.deck_name_edit_img)
	public ImageView deckNameEditImg;
	@Bind(R.id.deck_player_tv)
	public TextView deckPlayerTv;
	@Bind(R.id.deck_cast_tv)
	public TextView deckCastTv;
	@Bind(R.id.deck_id_tv)
	public TextView deckIdTv;
	@Bind(R.id.deck_faction_iv)
	public ImageView deckFactionIv;
	@Bind(R.id.deck_name_edit)
	public ContainsEmojiEditText deckNameEdit;
	@Bind(R.id.relative_tv)
	public TextView relativeTv;
	@Bind(R.id.relative_rl)
	public RelativeLayout relativeRl;
	@Bind(R.id.relatedLlay)
	public LinearLayout relatedLlay;
	@Bind(R.id.relatedTopTv)
	public TextView relatedTopTv;
	@Bind(R.id.func_lLay_1)
	public LinearLayout funcLLay1;
	@Bind(R.id.func_lLay_2)
	public LinearLayout funcLLay2;
	@Bind(R.id.func_lLay_3)
	public LinearLayout funcLLay3;
	@Bind(R.id.func_lLay_4)
	public LinearLayout funcLLay4;
	@Bind(R.id.func_lLay_5)
	public LinearLayout funcLLay5;
	@Bind(R.id.func_button_1)
	public ImageView funcButton1;
	@Bind(R.id.func_button_2)
	public ImageView funcButton2;
	@Bind(R.id.func_button_3)
	public ImageView funcButton3;
	@Bind(R.id.func_button_4)
	public ImageView funcButton4;
	@Bind(R.id.func_button_5)
	public ImageView funcButton5;
	@Bind(R.id.func_tv_1)
	public TextView funcTv1;
	@Bind(R.id.func_tv_2)
	public TextView funcTv2;
	@Bind(R.id.func_tv_3)
	public TextView funcTv3;
	@Bind(R.id.func_tv_4)
	public TextView funcTv4;
	@Bind(R.id.func_tv_5)
	public TextView funcTv5;
	@Bind(R.id.bottom_bar)
	public LinearLayout bottomBar;
	@Bind(R.id.loh_deck_skill_ll)
	public LinearLayout lohDeckSkillLl;
	@Bind(R.id.loh_deck_skill_tv)
	public TextView lohDeckSkillTv;
	@Bind(R.id.likeOrHateLlay)
	public LinearLayout likeOrHateLlay;
	@Bind(R.id.deck_tags_tv)
	public TextView deckTagsTv;
	@Bind(R.id.edit_tag_ll)
	public LinearLayout editTagLl;
	@Bind(R.id.edit_description_ll)
	public LinearLayout editDescriptionLl;
	@Bind(R.id.article_rl)
	public LinearLayout articleRl;
	@Bind(R.id.ll_card_piew)
	public LinearLayout llCardPiew;
	@Bind(R.id.openIv)
	public ImageView openIv;
	@Bind(R.id.copyIv)
	public ImageView copyIv;
	@Bind(R.id.pickUpIv)
	public ImageView pickUpIv;
	@Bind(R.id.openTv)
	public TextView openTv;
	@Bind(R.id.copyTv)
	public TextView copyTv;
	@Bind(R.id.pickUpTv)
	public TextView pickUpTv;
	@Bind(R.id.picOutIv)
	public ImageView picOutIv;
	@Bind(R.id.picOutTv)
	public TextView picOutTv;
	@Bind(R.id.editeIv)
	public ImageView editeIv;
	@Bind(R.id.editeTv)
	public TextView editeTv;
	@Bind(R.id.null_view)
	public ImageView nullView;
	@Bind(R.id.scroll_view)
	public NestedScrollView scrollView;
	@Bind(R.id.listSrlv)
	public RecyclerView listSrlv;
	@Bind(R.id.card_static_rl)
	public LinearLayout cardStaticRl;
	@Bind(R.id.bottombar)
	public LinearLayout bottombar;
	@Bind(R.id.cardRl)
	public RelativeLayout cardRl;
	@Bind(R.id.pie_title_tv)
	public TextView pieTitleTv;
	@Bind(R.id.histogram_title_tv)
	public TextView histogramTitleTv;
	@Bind(R.id.topmenu)
	public RelativeLayout topmenu;
	@Bind(R.id.toolbar)
	public RelativeLayout toolbar;
	@Bind(R.id.page_title_tv)
	public TextView pageTitleTv;
	/**
	 * Holds -1 from the intent for a new deck. initDeck replaces it with the next local id, and
	 * the DeckBean branch of showData replaces it with the server id after an upload.
	 */
	private int deckId;
	/**
	 * Defaults to an empty string when the extra is absent, while game below defaults to "verse".
	 * This is the value sent with like and hate requests.
	 */
	private String gameStr;
	private boolean edit;
	private boolean create;
	private Context context;
	private Dialog loadingDialog;
	private Dialog uploadDialog;
	private Dialog refreshDialog;
	private YDialog errorDialog;
	private CardTagThemeAdapter adapter;
	/**
	 * 0 means no vote, 1 liked and 2 hated, as set by showData. The like/hate branch reads the
	 * previous value to decide which counter to take back.
	 */
	private int likeState;
	private DataPresenter presenter;
	private SharedPreferences prefs;
	private VerseDeckBean deck;
	/**
	 * Compared with the deck's user in the DeckDetailJson branch of showData to decide isOwner.
	 */
	private int userId;
	/**
	 * Holds every card of the last load, including ids of 0 or below. Those are filtered out of
	 * cardList but still written back by loadDeck.
	 */
	private ArrayList<CardBean> cardBeans;
	/**
	 * Holds one count per entry of manaLevels, read by matching index when the histogram is built.
	 */
	private int[] manaCount;
	/**
	 * Holds card ids in cardList order, filled by the grid loop in bindDeckInfo and handed to the
	 * detail screen so it can page through the deck.
	 */
	private int[] cardIds;
	private boolean night;
	private DeckDatabase deckDb;
	private InputMethodManager inputMethodManager;
	/**
	 * Set when sharing had to wait for an upload; it is resumed after PUT_MY_DECK or a DeckBean
	 * reply.
	 */
	private boolean isShareTo = false;
	private boolean isAddTo = false;
	/**
	 * Nine histogram labels. The loop in bindDeckInfo reads manaCount[i] for each label, so
	 * countCostCurve must return at least nine values.
	 */
	private String[] manaLevels = {"0", "1", "2", "3", "4", "5", "6", "7+", ""};
	private String game = "verse";
	private CustomShareDialog shareDialog;
	private ArrayList<ChartEntryBean> pieData = new ArrayList<>();
	private ArrayList<ChartEntryBean> histogramData = new ArrayList<>();
	private List<RelatedResBean> relatedResBeans = new ArrayList<>();
	private CardListBean cardList;
	private DeckCodeBean deckCode;
	/**
	 * Set only in the DeckDetailJson branch of showData. Until the server detail arrives, only the
	 * create flag enables the owner controls.
	 */
	private boolean isOwner = false;
	/**
	 * likeWaiting, disWaiting and openWatting mark a like, hate or open toggle that waits for the
	 * deck upload started by saveDeck.
	 */
	private boolean likeWaiting = false;
	private boolean disWaiting = false;
	/**
	 * Running hate and like totals. numTv shows their difference.
	 */
	private int hate2;
	private int like2;
	private boolean openWatting = false;
	/**
	 * When set, a successful upload copies the deck code to the clipboard instead of finishing.
	 * Nothing in this class sets it to true.
	 */
	private boolean saveBeforeAdd = false;
	/**
	 * Marks an image export in progress or waiting for an upload. It also changes the upload
	 * dialog text and the text of the save-error dialog.
	 */
	private boolean downLoadPic = false;
	/**
	 * A Handler made without a Looper runs on the thread that builds the activity, the main
	 * thread, so the dialog can be touched here. Only message 2439 is handled. It closes
	 * uploadDialog and refreshDialog and clears downLoadPic.
	 */
	private Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//图片保存结束
			if (msg.what == 2439) {
				dismissIfShowing(uploadDialog);
				dismissIfShowing(refreshDialog);
				downLoadPic = false;
			}
		}
	};
	/**
	 * Keeps initDeck from sending the detail request more than once.
	 */
	private boolean deckInitNext = false;

	/**
	 * The order of steps matters. Views must be bound before initViews, dialogs must exist before
	 * initDeck may show loadingDialog, and applyTheme and the status bar both rely on night, which
	 * is read in initData.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deck_edit_verse_detail_layout);
		ButterKnife.bind(this);
		initData();
		initViews();
		applyTheme();
		initDeck();
		StatusBarHelper.Companion statusBar = StatusBarHelper.Companion;
		statusBar.setTransparentStatusBarWithTitle(this, topmenu, night, true);
		statusBar.setTopNotificationVisible(this, true);
	}


	private void initData() {
		context = this;
		// Night mode, the token and the user id come from the same "iplaymtg" preferences file.
		prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		night = prefs.getBoolean("isNight", false);

		presenter = new DataPresenter(this, this);
		token = prefs.getString("Token", "");
		userId = prefs.getInt("userId", 0);
		// The extras bundle is used without a null check, so the activity must be started with
		// extras.
		Bundle bundle = getIntent().getExtras();
		deckId = bundle.getInt("deckId", 0);
		gameStr = bundle.getString("gameStr", "");
		game = bundle.getString("gameStr", "verse");
		edit = bundle.getBoolean("isEdit", false);
		create = bundle.getBoolean("isCreate", false);
		// The database opened here stays open for the activity's life and is closed in onDestroy.
		deckDb = DeckDatabase.getInstance(context);
		deckDb.openDatabase();
	}


	/**
	 * Chooses one of three paths. A deckId of -1 creates a blank local deck, saves it with
	 * updateStatus 0 and reads it back through loadDeck. A deck with updateStatus 0 is offline and
	 * is read locally. Any other deck is requested from the server, and its DeckDetailJson arrives
	 * in showData.
	 */
	private void initDeck() {
		if (deckId == -1) {//新建
			// The new deck takes the next local id, so later database calls keyed by deckId find
			// it.
			deckId = deckDb.getNextLocalDeckId();
			DeckDetailJson detailJson = new DeckDetailJson();
			VerseDeckBean db = new VerseDeckBean();
			db.setMainCount(0);
			db.setSubCount(0);
			db.setId(deckId);
			db.setName("我的套牌");
			db.setPlayer(prefs.getString("userName", ""));
			db.setFormat("");
			db.setTags("");
			db.setRemark("");
			db.setUpdateStatus(0);
			detailJson.setBean(db);
			detailJson.setCards(new ArrayList<>());
			deckDb.saveDeck(db, "verse", userId, new ArrayList<>());
			loadDeck();
		} else {

			int updateStatus = deckDb.getUpdateStatus(deckId, "verse");
			if (updateStatus == 0) {//离线
				loadDeck();
			} else {//在线
				if (deckInitNext) {
					return;
				}
				deckInitNext = true;
				presenter.sendLabelEvent("verse", deckId, token);
				if (NetworkUtils.isNetworkConnected(context)) {
					// The loading dialog is shown only when connected. The DeckDetailJson branch
					// of showData dismisses it, as does showResult.
					loadingDialog.show();
				}
			}
		}
	}

	/**
	 * Reads the deck from local storage, but only when the temporary table's status for it is 0.
	 * Cards with id 0 or below are dropped from the displayed list. The rest are sorted by mana,
	 * ascending. Collections.sort is stable, so equal costs keep their stored order: manas 3,1,3
	 * become 1,3,3 with the two 3s unchanged in relative order.
	 */
	private void loadDeck() {
		int tmpStatus = deckDb.getTmpUpdateStatus(deckId, "verse");
		if (tmpStatus == 0) {
			DeckDetailJson deckDetailBean = deckDb.getDeckDetail(deckId, "card_table", "verse");
			if (deckDetailBean == null) {
				return;
			}
			cardList = new CardListBean();
			cardBeans = deckDetailBean.getCards();
			ArrayList<CardBean> cards = new ArrayList<>();
			for (int i = 0; i < cardBeans.size(); i++) {
				if (cardBeans.get(i).getId() > 0) {
					cards.add(cardBeans.get(i));
				}
			}
			Collections.sort(cards, new Comparator<CardBean>() {//按费用从低到高排序
						@Override
						public int compare(CardBean o1, CardBean o2) {
							VerseCardBean cardA = (VerseCardBean) o1;
							VerseCardBean cardB = (VerseCardBean) o2;
							if (cardA.getMana() < cardB.getMana()) {
								return -1;
							} else if (cardA.getMana() > cardB.getMana()) {
								return 1;
							} else {
								return 0;
							}
						}
					});
			cardList.setList(cards);
			deck = (VerseDeckBean) deckDetailBean.getBean();
			// The player name shown is the stored user name, whatever the deck row says.
			deck.setPlayer(prefs.getString("userName", "iplaymtg"));
			// Binding errors are caught and printed so a malformed deck does not crash the screen.
			try {
				bindDeckInfo();
				bindRelated();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Writes the whole card list back, including the cards filtered from the display. If
		// tmpStatus was not 0, this is whatever cardBeans held from an earlier load, and the call
		// is skipped when that is null.
		if (cardBeans != null) {
			deckDb.replaceCards(cardBeans, deckId, "verse");
		}
	}

	private void initViews() {
		// A deck being created shows the owner buttons (open, edit) and hides copy and image
		// export. For other decks, the DeckDetailJson branch of showData picks the buttons later.
		if (create) {
			copyLlay.setVisibility(View.GONE);
			openLlay.setVisibility(View.VISIBLE);
			picOutLlay.setVisibility(View.GONE);
			editeLlay.setVisibility(View.VISIBLE);
			page_right_iv.setVisibility(View.VISIBLE);
		} else {

			page_right_iv.setVisibility(View.VISIBLE);
		}

		// isOwner is still false here, so only the create flag enables name, tag and description
		// editing at this point.
		setEditable(isOwner || create);
		// The loading and upload dialogs are built before initDeck can show them. saveDeck
		// rebuilds uploadDialog with a different tip.
		shareDialog = new CustomShareDialog(context, 4);
		loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, "正在加载...");
		uploadDialog = LoadingDialogs.createLoadingDialogWithTip(context, "正在上传...");
		refreshDialog = LoadingDialogs.createLoadingDialog(this);
		pageTitleTv.setText(R.string.deck_details);
		bottomBar.setVisibility(View.GONE);
		bottomRlay.setVisibility(View.VISIBLE);
		pieView.setShowMode(PieChart.VALUE_MODE);
		pageCancelIv.setOnClickListener(v -> onBackClick(v));
		copyLlay.setOnClickListener(v -> onCopyClick(v));
		likeIv.setOnClickListener(v -> onLikeClick(v));
		hateIv.setOnClickListener(v -> onHateClick(v));
		pickUpLlay.setOnClickListener(v -> openSimulation(v));
		openLlay.setOnClickListener(v -> onOpenClick(v));
		picOutLlay.setOnClickListener(v -> onPicOutClick(v));
		page_right_iv.setOnClickListener(v -> onShareClick(v));
		editeLlay.setOnClickListener((View v) -> onEditClick(v));
		editTagLl.setOnClickListener(v -> onTagEditClick(v));
		//分享点击
		if (shareDialog != null) {
			shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {

				@Override
				public void onSpareClick() {
					// The login check reads the preference "user_login_state" rather than the
					// loginState used by the other handlers.
					if (!prefs.getBoolean("user_login_state", false)) {
						UserManager.getInstance().openLoginDefault(context);
					} else {
						showAddToMineDialog();
					}
				}

				@Override
				public void onExportImgClick() {
					if (deck == null) {
						return;
					}
					if (deck.getDeckImg() == null) {
						return;
					}
					// Setting downLoadPic before the task starts lets imageHandler clear it. It
					// also closes refreshDialog when message 2439 arrives.
					downLoadPic = true;
					ImageSaveTask task = new ImageSaveTask(deck.getDeckImg(), context, imageHandler, token);
					task.execute();
					refreshDialog.show();
				}

				@Override
				public void onYingdiClick() {
					if (deck == null) {
						return;
					}
					if (!loginState || EmptyUtils.isEmptyString(token)) {
						UserManager.getInstance().openLoginDefault(VerseDeckActivity.this);
					} else {
						PostTopicActivity.startWithDeck(VerseDeckActivity.this, deck, null, "verse");
					}
				}
			});
		}
		// The header background height is 70% of the window width; on a 1080 px wide window it is
		// 756 px. adjustHeaderHeight may later stretch it.
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getWindowWidth(context) * 7 / 10);
		headerBgIv.setLayoutParams(linearParams);
		copyTx.setOnClickListener(v -> copyNeteaseCode(v));
		codeR2.setOnClickListener(v -> sendAction(v));
		copyTx2.setOnClickListener(v -> onCopyTx2Click(v));
		copyTx3.setOnClickListener(v -> copyDeckCode(v));
		// The first function button stays hidden; applyTheme still sets its image.
		funcButton1.setVisibility(View.GONE);
		editDescriptionLl.setOnClickListener(v -> openDescriptionEditor(v));
		deckNameTv.setOnClickListener(v -> startNameEdit(v));
		// The lambda returns handleEditorAction's result, so the Done key both ends editing and
		// still reaches the default handling.
		deckNameEdit.setOnEditorActionListener((v, id, event) -> handleEditorAction(v, id, event));
		// The hidden overlay covers the screen while the name is edited, so tapping outside the
		// field commits the name.
		hidden.setOnClickListener(v -> finishNameEdit(v));

	}

	/**
	 * Opens the card editor for this deckId and faction, then finishes. The editor is handed the
	 * deck and this screen does not stay underneath it. The extra Bundle is empty.
	 */
	private void onEditClick(View v) {
		if (deck == null) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(context, VerseCreatDeckCardActivity.class);
		intent.putExtra("international", 0);
		intent.putExtra("deckId", deckId);
		intent.putExtra("faction", deck.getFaction());
		intent.putExtra("game", "verse");
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * Tap code 1 opens the shared tag and description screen on tags. onResume reloads the deck
	 * for owners, so the edited tags appear on return.
	 */
	private void onTagEditClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("tap", 1);
		bundle.putInt("game", CardDeckHelper.getGameTypeId("verse"));
		bundle.putInt("deckid", deckId);
		Intent intent = new Intent(context, AddTagsAndDecActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Tap code 2 opens the same screen on the description.
	 */
	private void openDescriptionEditor(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("tap", 2);
		bundle.putInt("game", CardDeckHelper.getGameTypeId("verse"));
		bundle.putInt("deckid", deckId);
		Intent intent = new Intent(context, AddTagsAndDecActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Swaps the name label for an edit field with the cursor at the end. It lets the page hand
	 * focus to descendants and raises the overlay that ends editing. The InputMethodManager stored
	 * here is used again in finishNameEdit, so that method relies on this one having run first.
	 */
	private void startNameEdit(View v) {
		deckNameTv.setVisibility(View.INVISIBLE);
		deckNameEdit.setText(deckNameTv.getText());
		deckNameEdit.setVisibility(View.VISIBLE);
		page.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		deckNameEdit.requestFocus();
		deckNameEdit.setCursorVisible(true);
		deckNameEdit.setSelection(deckNameTv.getText().length());

		hidden.setVisibility(View.VISIBLE);
		hidden.bringToFront();
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.toggleSoftInputFromWindow(v.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			finishNameEdit(v);
		}
		return false;
	}

	/**
	 * The button stays disabled until a reply arrives; the like/hate branch of showData or
	 * showResult re-enables it. A deck that exists only locally is uploaded first, and the
	 * DeckBean branch of showData then sends the like with code "1".
	 */
	private void onLikeClick(View v) {
		if (!loginState || EmptyUtils.isEmptyString(token)) {
			UserManager.getInstance().openLoginDefault(this);
			return;
		}
		if (deck == null) {
			return;
		}
		likeIv.setEnabled(false);
		if (deckDb.getUpdateStatus(deckId, "verse") == 0) {
			likeWaiting = true;
			saveDeck();
		} else {
			presenter.sendQuadEvent(gameStr, String.valueOf(deck.getId()), "1", token);
		}

	}

	/**
	 * Works like onLikeClick but with code "2", resumed through disWaiting.
	 */
	private void onHateClick(View v) {
		if (!loginState || EmptyUtils.isEmptyString(token)) {
			UserManager.getInstance().openLoginDefault(this);
			return;
		}
		if (deck == null) {
			return;
		}
		hateIv.setEnabled(false);

		if (deckDb.getUpdateStatus(deckId, "verse") == 0) {
			disWaiting = true;
			saveDeck();
		} else {
			presenter.sendQuadEvent(gameStr, String.valueOf(deck.getId()), "2", token);
		}
	}

	/**
	 * Disabled while the request runs. A local-only deck is uploaded first, and the open toggle
	 * resumes from openWatting once the upload reply arrives.
	 */
	private void onOpenClick(View v) {
		if (deck == null) {
			return;
		}

		openLlay.setEnabled(false);

		if (deckDb.getUpdateStatus(deckId, "verse") == 0) {
			openWatting = true;
			saveDeck();
		} else {
			toggleOpenState();
		}
	}

	/**
	 * Owners and creators leave through saveDeck, which finishes either at once or after the
	 * upload reply. Other users leave immediately.
	 */
	private void onBackClick(View v) {
		if (isOwner || create) {
			saveDeck();
		} else {
			finish();
		}
	}

	/**
	 * A local-only deck must be uploaded before it has a server image to download. The upload
	 * reply then calls downloadDeckImage with the returned image path.
	 */
	private void onPicOutClick(View v) {
		if (deck != null && deckDb.getUpdateStatus(deckId, "verse") == 0) {
			downLoadPic = true;
			saveDeck();
		} else {
			downloadDeckImage();

		}
	}

	/**
	 * Copying to one's own decks needs a login and a server copy of the deck. A local deck is
	 * uploaded first, and the confirm dialog appears from the DeckBean branch of showData.
	 */
	private void onCopyClick(View v) {
		if (!loginState || EmptyUtils.isEmptyString(token)) {
			UserManager.getInstance().openLoginDefault(this);
			return;
		}
		if (deck == null) {
			return;
		}
		if (deckDb.getUpdateStatus(deckId, "verse") == 0) {
			isAddTo = true;
			saveDeck();
		} else {
			showAddToMineDialog();
		}
	}

	/**
	 * Without a network connection, the click does nothing and shows no message.
	 */
	private void onShareClick(View v) {
		if (!NetworkUtils.isNetworkConnected(context)) {
			return;
		}
		if (deck == null) {
			return;
		}
		if (deckDb.getUpdateStatus(deckId, "verse") == 0) {
			isShareTo = true;
			saveDeck();
		} else {
			shareDeck();
		}
	}

	/**
	 * Passes the filtered, mana-sorted card list to the simulation screen as a Serializable extra.
	 */
	private void openSimulation(View v) {
		if (cardList == null) {
			return;
		}
		Intent intent = new Intent(context, CardSimulationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("cardList", cardList);
		bundle.putString("gameStr", "verse");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Fills the header, tag area, card grid and charts from deck and cardList, so both must be set
	 * before the call. The callers in loadDeck and the DeckDetailJson branch wrap it in try/catch.
	 */
	private void bindDeckInfo() {
		setEditable(isOwner || create);
		deckNameTv.setText(deck.getName());
		deckPlayerTv.setText("玩    家：" + deck.getPlayer());
		if (deck.getId() > 0) {
			deckIdTv.setText("套牌ID：" + deck.getId());
		} else {
			deckIdTv.setText("套牌ID：未上传");
		}
		deckCastTv.setText("打    造：" + deck.getPrice());
		GlideUtils.loadAvatarNoAnim(headerBgIv, "file:///android_asset/img/verse/deckfaction/" + deck.getFaction() + ".png", 10, false);
		descriptionTv.setVisibility(View.VISIBLE);

		// With a description, the edit button sits centred below the text. With none, it sits
		// beside the empty label, aligned to its top.
		if (!TextUtils.isEmpty(deck.getRemark())) {
			descriptionTv.setText("描    述：" + deck.getRemark());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, R.id.description_tv);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, ScreenUtils.dp2px(context, 9), 0, 0);
			editDescriptionLl.setLayoutParams(params);
		} else {
			descriptionTv.setText("描    述：");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.RIGHT_OF, R.id.description_tv);
			params.setMargins(ScreenUtils.dp2px(context, 6), 0, 0, 0);
			params.addRule(RelativeLayout.ALIGN_TOP, R.id.description_tv);
			editDescriptionLl.setLayoutParams(params);
		}
		deckTagsTv.setText("标    签：");
		deckTagTl.removeAllViews();
		// Tags are stripped of their square-bracket delimiters before display. The adapter is
		// created once, and later binds replace its items.
		if (!TextUtils.isEmpty(deck.getTags())) {
			deckTagsTv.setText("标    签：");
			tagRl.setVisibility(View.VISIBLE);
			//标签数据适配器
			if (adapter == null) {
				adapter = new CardTagThemeAdapter(this, StringUtils2.stripDelimiters(deck.getTags(), "[", "]"), false);
				deckTagTl.setAdapter(adapter);
			} else {
				adapter.replaceItems(StringUtils2.stripDelimiters(deck.getTags(), "[", "]"));
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, R.id.deck_tag_tl);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, ScreenUtils.dp2px(context, 9), 0, 0);
			editTagLl.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.RIGHT_OF, R.id.deck_tags_tv);
			params.setMargins(ScreenUtils.dp2px(context, 6), 0, 0, 0);
			params.addRule(RelativeLayout.ALIGN_TOP, R.id.deck_tags_tv);
			editTagLl.setLayoutParams(params);
		}
		// Posted so the header has been measured before adjustHeaderHeight compares heights.
		headerRl.post(() -> adjustHeaderHeight());
		//构建卡牌视图，每行两张
		cardListLl.removeAllViews();
		cardIds = new int[cardList.getList().size()];
		// The row count is n/2 rounded up, and the cards fill column by column: row i holds card i
		// on the left and card i + off on the right. For five cards off is 3, so the rows are
		// (0,3), (1,4) and (2, blank). For four cards the rows are (0,2) and (1,3). With no cards,
		// no row is built.
		int off = cardList.getList().size() / 2 + cardList.getList().size() % 2;
		for (int i = 0; i < off; i++) {
			LinearLayout line = CardViewUtils.createVerticalLayout(context);
			line.setOrientation(LinearLayout.HORIZONTAL);
			line.setWeightSum(2);
			cardListLl.addView(line);
			// On the last row of an odd-sized list, an empty weighted view takes the right half so
			// the single card keeps half the width.
			if (i == off - 1 && cardList.getList().size() % 2 == 1) {
				VerseCardBean bean = (VerseCardBean) cardList.getList().get(i);
				cardIds[i] = bean.getId();
				line.addView(createCardView(bean, i));
				View noCardView = new View(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.width = 0;
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				params.weight = 1;
				params.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f));
				noCardView.setLayoutParams(params);
				line.addView(noCardView);
			} else {
				VerseCardBean bean1 = (VerseCardBean) cardList.getList().get(i);
				VerseCardBean bean2 = (VerseCardBean) cardList.getList().get(i + off);
				cardIds[i + off] = bean2.getId();
				cardIds[i] = bean1.getId();
				line.addView(createCardView(bean1, i));
				line.addView(createCardView(bean2, i + off));
			}
		}

		//绑定饼状图
		Map<String, Integer> typeList = CardDeckHelper.countByGroup(cardList.getList(), "verse");
		pieData.clear();
		for (Map.Entry<String, Integer> entry : typeList.entrySet()) {
			ChartEntryBean data = new ChartEntryBean(entry.getKey(), entry.getValue(), CardDeckHelper.getTypeColor(context, entry.getKey()));
			pieData.add(data);
		}

		//绑定费用卡牌数量趋势图
		histogramData.clear();
		manaCount = CardDeckHelper.countCostCurve(cardList.getList(), "verse");
		int i = 0;
		for (String level : manaLevels) {
			// Every histogram bar uses the primary colour. The label and manaCount share the index
			// i.
			ChartEntryBean data = new ChartEntryBean(level, manaCount[i], getResources().getColor(R.color.primary_color));
			histogramData.add(data);
			i++;
		}
		bindCharts();
		bindDeckCode();
	}

	/**
	 * Inflates one card cell with half the row's width, set by weight 1 of a weight sum of 2. The
	 * thumbnail, the mana icon at img/verse/color/<mana>.png, the name and the deck count are
	 * shown. Rarity only changes the name colour: Legendary, Bronze and Gold have their own
	 * colours, and any other value gets silver. The index i is the card's position in cardList,
	 * used to open the detail screen.
	 */
	private View createCardView(VerseCardBean card, int i) {
		View cardItemView = LayoutInflater.from(context).inflate(R.layout.list_hs_card_item_layout, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		params.setMargins(ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f), ScreenUtils.dp2px(context, 7), ScreenUtils.dp2px(context, 0.5f));
		cardItemView.setLayoutParams(params);
		ViewHolder holder = new ViewHolder(cardItemView);
		String imgUrl = CardStrings.cardImagePath(context, "verse", "thumb", card.getThumbnail(), card.getSindex());
		GlideUtils.loadArticleImage(holder.itemImg, imgUrl, card.getThumbnail(), R.drawable.nav_card_loading);
		GlideUtils.loadSmart(holder.manaImgIv, "img/verse/color/" + card.getMana() + ".png");
		holder.cardNameTv.setText(card.getCname());
		if (card.getRarity().equals("Legendary")) {
			holder.cardNumberTv.setText(String.valueOf(card.getDeckSize()));
			holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_cf70e6));
		} else if (card.getRarity().equals("Bronze")) {
			holder.cardNumberTv.setText(String.valueOf(card.getDeckSize()));
			holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.verse_deck_broze));
		} else if (card.getRarity().equals("Gold")) {
			holder.cardNumberTv.setText(String.valueOf(card.getDeckSize()));
			holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
		} else {
			holder.cardNumberTv.setText(String.valueOf(card.getDeckSize()));
			holder.cardNameTv.setTextColor(context.getResources().getColor(R.color.verse_deck_silver));
		}
		holder.background.setOnClickListener(v -> openCardDetail(i, v));
		return cardItemView;
	}

	/**
	 * Sends cardIds with the index so the detail screen can move between the deck's cards starting
	 * from the tapped one.
	 */
	private void openCardDetail(int index, View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putIntArray("cids", cardIds);
		bundle.putInt("cardId", cardList.getList().get(index).getId());
		bundle.putString("game", "verse");
		Intent intent = new Intent(context, CardDetailVerseActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Builds one row per related resource, coloured for night or day mode. Nothing is rebuilt when
	 * the list is empty.
	 */
	private void bindRelated() {
		if (!EmptyUtils.isEmptyList(relatedResBeans)) {
			relatedTopTv.setVisibility(View.VISIBLE);
			relatedLlay.setVisibility(View.VISIBLE);
			relatedTopTv.setTextColor(context.getResources().getColor(night ? R.color.color_D8D8D8 : R.color.color_444444));
			relatedLlay.removeAllViews();
			for (int i = 0; i < relatedResBeans.size(); i++) {
				View view = LayoutInflater.from(context).inflate(R.layout.layout_related, null);
				TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
				TextView timeTv = (TextView) view.findViewById(R.id.timeTv);
				View line = view.findViewById(R.id.line);
				titleTv.setTextColor(context.getResources().getColor(night ? R.color.color_9b9b9b : R.color.color_444444));
				timeTv.setTextColor(context.getResources().getColor(night ? R.color.color_9b9b9b : R.color.color_787878));
				line.setBackground(context.getResources().getDrawable(night ? R.drawable.shap_line_78 : R.drawable.shap_line_d8));
				titleTv.setText(relatedResBeans.get(i).getTitle());
				// created is in seconds and is multiplied by 1000L before formatting. The long
				// literal keeps the product from overflowing int.
				timeTv.setText(DateUtils.formatDotDateStrict(relatedResBeans.get(i).getCreated() * 1000L));
				// Copied into a local for the lambda, which cannot capture the changing loop
				// variable.
				int index = i;
				view.setOnClickListener(v -> openRelatedLink(index, v));
				relatedLlay.addView(view);
			}
		}
	}

	/**
	 * 跳转相关
	 */
	private void openRelatedLink(int index, View v) {
		// Rows with a null entry or an empty link do nothing. The others open through
		// DeepLinkRouter with source "other".
		if (EmptyUtils.isNull(relatedResBeans.get(index))) {
			return;
		}
		if (EmptyUtils.isEmptyString(relatedResBeans.get(index).getLink())) {
			return;
		}
		DeepLinkRouter.openUrlFromSource(context, relatedResBeans.get(index).getLink(), "other");
	}

	/**
	 * Treats 0 as not open and any other value as open, with night or day icons.
	 */
	private void updateOpenState(int open) {
		if (open == 0) {
			openTv.setText(getString(R.string.not_open));
			openIv.setImageResource(night ? R.drawable.close_deck_n : R.drawable.close_deck);
		} else {
			openTv.setText(getString(R.string.open));
			openIv.setImageResource(night ? R.drawable.open_deck_n : R.drawable.open_deck);
		}
	}

	/**
	 * Gives the charts their data, then builds the legend three items per row. A new row starts
	 * when i % 3 == 0, so seven groups give rows of 3, 3 and 1. i = 0 always creates the first
	 * row, so line is set before use.
	 */
	private void bindCharts() {
		if (night) {
			histogramView.setmTitleTextColor(getResources().getColor(R.color.color_e7));
			pieView.setmTitleTextColor(getResources().getColor(R.color.color_e7));
			pieView.setmLineColor(getResources().getColor(R.color.color_e7));
		} else {
			pieView.setmTitleTextColor(getResources().getColor(R.color.primary_color));
		}
		pieView.setDataList(pieData);
		histogramView.setDataList(histogramData);
		pieInfoView.removeAllViews();
		LinearLayout line = null;
		for (int i = 0; i < pieData.size(); i++) {
			if (i % 3 == 0) {
				line = new LinearLayout(this);
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				line.setOrientation(LinearLayout.HORIZONTAL);
				lineParams.setMargins(ScreenUtils.dip2px(this, 0), ScreenUtils.dip2px(this, 3), ScreenUtils.dip2px(this, 0), ScreenUtils.dip2px(this, 3));
				line.setLayoutParams(lineParams);
				pieInfoView.addView(line);
			}
			View itemView = createColorItem(pieData.get(i).getLabel(), pieData.get(i).getColor(), pieData.get(i).getValue());
			line.addView(itemView);
		}
	}

	/**
	 * Each legend item is (window width − 80) / 6 px wide, 166 px on a 1080 px window. The label
	 * reads "<group>x<count>", with the float value truncated to int.
	 */
	private View createColorItem(String label, int color, float value) {
		View item = LayoutInflater.from(this).inflate(R.layout.color_item_view, null);
		FilletTextView colorView = item.findViewById(R.id.color_view);
		TextView infoView = item.findViewById(R.id.info_view);
		infoView.setText(label + "x" + (int) value);
		colorView.setCtvBackgroundColor(color);
		LinearLayout.LayoutParams itParams = new LinearLayout.LayoutParams((ScreenUtils.getWindowWidth(this) - 80) / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
		item.setLayoutParams(itParams);
		if (night) {
			infoView.setTextColor(getResources().getColor(R.color.color_e7));
		}
		return item;
	}

	/**
	 * The code row is hidden when the deck has no such code.
	 */
	private void bindDeckCode() {
		if (TextUtils.isEmpty(deck.getNeteaseCode())) {
			codeRl.setVisibility(View.GONE);
		} else {
			codeRl.setVisibility(View.VISIBLE);
			deckCodeTx.setText(deck.getNeteaseCode());
		}
	}

	/**
	 * The night branch overrides backgrounds, texts and icons. The day branch sets only icons and
	 * blue label colours and leaves the rest to the layout.
	 */
	private void applyTheme() {
		if (night) {
			page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
			cardStaticRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
			dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			pageCancelIv.setImageResource(R.drawable.new_night_back);

			funcButton1.setImageResource(R.drawable.nav_add_cards2_night);
			funcButton2.setImageResource(R.drawable.nav_simulation_night);
			funcButton3.setImageResource(R.drawable.nav_copy_mine_night);
			funcButton4.setImageResource(R.drawable.nav_edit_pic_out_night);
			deckCodeTx.setTextColor(context.getResources().getColor(R.color.white));
			funcTv1.setTextColor(context.getResources().getColor(R.color.white));
			funcTv2.setTextColor(context.getResources().getColor(R.color.white));
			funcTv3.setTextColor(context.getResources().getColor(R.color.white));
			funcTv4.setTextColor(context.getResources().getColor(R.color.white));
			funcTv5.setTextColor(context.getResources().getColor(R.color.white));
			funcButton5.setImageResource(R.drawable.nav_button_share_night);

			editeTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			editeIv.setImageResource(R.drawable.edite_blue_n);

			llCardPiew.setBackgroundResource(R.drawable.elevation_night2);
			deckCodeTx2.setBackgroundResource(R.drawable.bg_37_r3);
			deckCodeTx.setBackgroundResource(R.drawable.bg_37_r3);
			deckCodeTx2.setTextColor(context.getResources().getColor(R.color.color_d0));
			deckCodeTx2.setHintTextColor(context.getResources().getColor(R.color.color_d0));
			deckCodeTx.setTextColor(context.getResources().getColor(R.color.color_d0));
			picOutTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			pickUpTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			pickUpIv.setImageResource(R.drawable.pick_up_n);
			picOutIv.setImageResource(R.drawable.pick_out_n);
			page_right_iv.setImageResource(R.drawable.nav_button_share_night);
			openTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			openIv.setImageResource(R.drawable.close_deck_n);
			copyTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			copyIv.setImageResource(R.drawable.copy_deck_n);
		} else {
			funcButton1.setImageResource(R.drawable.nav_add_cards2);
			funcButton2.setImageResource(R.drawable.nav_simulation);
			funcButton3.setImageResource(R.drawable.nav_copy_mine);
			funcButton4.setImageResource(R.drawable.nav_edit_pic_out);
			funcButton5.setImageResource(R.drawable.nav_button_share);
			editeIv.setImageResource(R.drawable.edite_blue);
			editeTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
			picOutTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
			pickUpTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
			page_right_iv.setImageResource(R.drawable.nav_button_share);
			openTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
			openIv.setImageResource(R.drawable.close_deck);
			picOutIv.setImageResource(R.drawable.pic_out_blue);

		}
	}

	/**
	 * Type 2 (hated) and type 1 (liked) use gradients in opposite directions. Any other value uses
	 * the plain background.
	 */
	private void setLikeBackground(int type) {
		if (type == 2) {//已点踩
			likeOrHateLlay.setBackgroundResource(R.drawable.gradient_2d63ce_74c8ff_bg);
		} else if (type == 1) {//已点赞
			likeOrHateLlay.setBackgroundResource(R.drawable.gradient_74c8ff_2d63ce_bg);
		} else {
			likeOrHateLlay.setBackgroundResource(R.drawable.bg_3377ff_r8);
		}
	}

	/**
	 * Back is ignored while cardRl is visible. Owners and creators go through saveDeck, which
	 * finishes the activity once no upload is needed or the upload returns.
	 */
	@Override
	public void onBackPressed() {
		if (cardRl.isShown()) {
			return;
		}
		if (!isOwner && !create) {
			super.onBackPressed();
		} else {
			saveDeck();
		}
	}

	/**
	 * The dialog is built once, so its wording reflects the flags at the first failure and later
	 * failures reuse it. The listener is reset on every call. The first button drops a pending
	 * share or image export; otherwise it keeps the deck local and finishes. The second button
	 * retries saveDeck. Cancel clears the like, hate and open waits and re-enables their buttons.
	 */
	private void showSaveError() {
		if (errorDialog == null) {
			if (isShareTo) {
				errorDialog = new YDialog(context, "保存失败\n不能分享", "", "取消", "重试", R.drawable.nav_error, 3);
			} else if (downLoadPic) {
				errorDialog = new YDialog(context, "保存失败\n不能导出图片", "", "取消", "重试", R.drawable.nav_error, 3);
			} else {
				errorDialog = new YDialog(context, "\n保存套牌失败", "", "暂存本地", "重试", R.drawable.nav_error, 3);
			}
		}
		errorDialog.show();
		errorDialog.setListener(new YDialog.ClickListenerInterface() {
			@Override
			public void onFirstButtonClick() {
				errorDialog.dismiss();
				if (isShareTo) {
					isShareTo = false;
					errorDialog.dismiss();
				} else if (downLoadPic) {
					downLoadPic = false;
					errorDialog.dismiss();
				} else {
					refreshAndFinish();
				}
			}

			@Override
			public void onSecondButtonClick() {
				errorDialog.dismiss();
				saveDeck();
			}

			@Override
			public void onCancelClick() {
				errorDialog.dismiss();
				likeWaiting = false;
				disWaiting = false;
				openWatting = false;
				likeIv.setEnabled(true);
				hateIv.setEnabled(true);
				openLlay.setEnabled(true);
			}
		});
	}

	/**
	 * Other screens that show "my decks" receive this event and reload.
	 */
	private void broadcastRefresh() {
		HandleEvent handleEvent = new HandleEvent();
		handleEvent.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
		EventBus.getInstance().post(handleEvent);
	}

	/**
	 * 保存卡组，未保存的更新上去
	 */
	private void saveDeck() {
		if (deck != null) {
			if (deckDb.getUpdateStatus(deckId, "verse") == 0) {//未更新
				if (downLoadPic) {
					// The dialog is rebuilt on every call so its tip matches the reason for the
					// upload.
					uploadDialog = LoadingDialogs.createLoadingDialogWithTip(context, "下载中...");
				} else {
					uploadDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.uploading));
				}
				if (uploadDialog != null) {
					uploadDialog.show();
				}
				if (deck.getId() > 0) {//已上传过，更新
					presenter.sendFlaggedEvent("verse", token, deck.getId(), CardDeckHelper.buildDeckJson(cardList.getList(), "verse", deck));
				} else {//未上传过，新建
					presenter.sendLambdaEvent("verse", token, CardDeckHelper.buildDeckJson(cardList.getList(), "verse", deck));
				}
			} else {//已更新,直接退出
				deckDb.deleteDeck(deck.getId(), "verse");
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Shows or hides the tag, description and name edit controls together, and enables the name
	 * label so tapping it can start startNameEdit.
	 */
	private void setEditable(boolean editable) {
		if (editable) {

			editTagLl.setVisibility(View.VISIBLE);
			editDescriptionLl.setVisibility(View.VISIBLE);

			deckNameEditImg.setVisibility(View.VISIBLE);
			deckNameTv.setEnabled(true);
		} else {

			deckNameEditImg.setVisibility(View.GONE);
			editTagLl.setVisibility(View.GONE);
			editDescriptionLl.setVisibility(View.GONE);
			deckNameTv.setEnabled(false);
		}

	}


	/**
	 * Asks the server for the opposite of the current open state and shows an in-progress label.
	 * OPEN_DECK or CLOSE_DECK in showData then stores the new state.
	 */
	private void toggleOpenState() {
		if (deck == null) {
			return;
		}
		if (deck.getOpen() == 0) {
			openTv.setText(getString(R.string.opening));
			presenter.sendTypedEvent("verse", String.valueOf(deck.getId()), token, 1);
		} else {
			openTv.setText(getString(R.string.closing));
			presenter.sendTypedEvent("verse", String.valueOf(deck.getId()), token, 0);
		}
	}

	private void refreshAndFinish() {
		broadcastRefresh();
		finish();
	}

	private void dismissIfShowing(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Stretches the background image to the header's content height, and never shrinks it. If the
	 * header is 900 px and the image 756 px, the image becomes 900 px. Equal or smaller header
	 * heights change nothing.
	 */
	private void adjustHeaderHeight() {
		int height = 0;
		int maxHeight = 0;
		if (headerRl != null) {
			height = headerRl.getHeight();
		}
		if (headerBgIv != null) {
			maxHeight = headerBgIv.getHeight();
		}
		if (height > maxHeight) {
			if (headerBgIv != null) {
				ViewGroup.LayoutParams params = headerBgIv.getLayoutParams();
				params.height = height;
				// Setting the same params object again makes the view apply the changed height.
				headerBgIv.setLayoutParams(headerBgIv.getLayoutParams());
			}
		}
	}

	/**
	 * 下载卡组图
	 */
	private void downloadDeckImage() {
		if (deck == null) {
			return;
		}

		if (EmptyUtils.isEmptyString(deck.getDeckImg())) {
			return;
		}
		ImageSaveTask task = new ImageSaveTask(deck.getDeckImg(), context, imageHandler, token);
		task.execute();
		uploadDialog.show();
	}


	/**
	 * Also runs right after onCreate. For owners and creators it rereads the deck so edits made on
	 * the tag, description or card screens appear on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isOwner || create) {
			loadDeck();
		}
	}

	/**
	 * Dismisses dialogs so they do not leak past the activity, detaches the presenter so late
	 * replies are not delivered here, and closes the database opened in initData.
	 */
	@Override
	public void onDestroy() {
		dismissIfShowing(errorDialog);
		dismissIfShowing(uploadDialog);
		dismissIfShowing(refreshDialog);
		presenter.detachView();
		deckDb.close();
		super.onDestroy();
	}

	/**
	 * The share link embeds the deck id and a TC or SC suffix depending on whether complex font is
	 * enabled. The preview image path depends only on the game name.
	 */
	private void shareDeck() {
		if (deck == null) {
			return;
		}
		if (!loginState) {
			UserManager.getInstance().openLoginDefault(context);
			return;
		}
		if (shareDialog == null) {
			shareDialog = new CustomShareDialog(VerseDeckActivity.this, 4);
		}
		// The image path is built from the configured host plus a deck/share path, with "verse"
		// filled into the %s slot.
		String imgPath = String.format(Config.host("http://static.example/") + "deck/share/%s.jpg", "verse");//构建分享图
		String webUrl = String.format(AppConstants.DeckShareDetailUrlFormat, "verse", deck.getId(), AppUtils.isComplexFontEnabled(context) ? "TC" : "SC");//构建卡组链接
		shareDialog.setShareContent(deck.getName(), context.getString(R.string.share_decks_by_mtg) + " ", imgPath, webUrl, webUrl);
		shareDialog.setOwnPosts(isOwner || create);
		shareDialog.setShowYingdi(true);
		shareDialog.showBaseDialog();
		shareDialog.setCallback(new ShareActionListener());
	}

	/**
	 * General result or error path from the presenter; the result must be a String because it is
	 * cast to one for the toast. It ends every pending operation: buttons are re-enabled, all
	 * three dialogs are closed, every waiting flag is cleared, and the open label is restored from
	 * the deck.
	 */
	@Override
	public void showResult(Object result) {

		ToastUtils.showToastWithAppContext((String) result);
		likeIv.setEnabled(true);
		hateIv.setEnabled(true);
		if (!openLlay.isEnabled()) {
			openLlay.setEnabled(true);
		}
		if (deck != null) {
			updateOpenState(deck.getOpen());
		}
		dismissIfShowing(uploadDialog);
		dismissIfShowing(refreshDialog);
		dismissIfShowing(loadingDialog);
		if (openWatting) {
			openWatting = false;
		}
		if (disWaiting) {
			disWaiting = false;
		}
		if (likeWaiting) {
			likeWaiting = false;
		}
		if (isShareTo) {
			isShareTo = false;
		}
		if (downLoadPic) {
			downLoadPic = false;
		}
		if (isAddTo) {
			isAddTo = false;
		}
		if (deck != null) {
			if (deck.getOpen() == 0) {
				openTv.setText(R.string.not_open);
				openIv.setImageResource(night ? R.drawable.close_deck_n : R.drawable.close_deck);
			} else if (deck.getOpen() == 1) {
				openTv.setText(R.string.open);
				openIv.setImageResource(night ? R.drawable.open_deck_n : R.drawable.open_deck);
			}
		}
	}

	private void copyNeteaseCode(View v) {
		ClipboardManager cbm = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
		// Uses the legacy android.text.ClipboardManager. A missing code only shows a toast.
		if (deck.getNeteaseCode() != null) {
			cbm.setText(deck.getNeteaseCode());
			ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
		} else {
			ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_this_cards));
		}
	}

	private void sendAction(View v) {
		ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_send));
	}

	/**
	 * deckCode is filled by the DeckCodeBean reply to requestDynamicCode. Before that reply
	 * arrives, only a toast is shown.
	 */
	private void copyDeckCode(View v) {
		if (deckCode != null) {
			ClipboardManager cbm = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
			cbm.setText(deckCode.getDeckCode());
			ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
		} else {
			ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.no_this_cards));
		}
	}

	private void onCopyTx2Click(View v) {
		requestDynamicCode();
	}

	/**
	 * The reply arrives in showData as a DeckCodeBean and is shown in deckCodeTx2.
	 */
	private void requestDynamicCode() {
		presenter.sendCountEvent("verse", deckId);
	}


	/**
	 * Dispatches every presenter reply by its runtime type, and HandleEvent replies further by
	 * event type.
	 */
	@Override
	public void showData(Object data) {
		if (data instanceof DeckLikeOrHateBean) {
			DeckLikeOrHateBean likeOrHateBean = (DeckLikeOrHateBean) data;
			// The counters follow likeState. Suppose likeState is 2, like2 is 5 and hate2 is 3. A
			// type-1 reply makes hate2 2, like2 6 and likeState 1, so the net shown is 4. Type 0
			// takes back whichever vote was held.
			if (likeOrHateBean.getType() == 1) {
				ToastUtils.showToastMessage(context, getString(R.string.praise_success));
				if (likeState == 2) {
					hate2--;
				}
				like2++;
				likeState = 1;
			} else if (likeOrHateBean.getType() == 2) {
				ToastUtils.showToastMessage(context, getString(R.string.unlike_success));
				if (likeState == 1) {
					like2--;
				}
				hate2++;
				likeState = 2;
			} else if (likeOrHateBean.getType() == 0) {
				ToastUtils.showToastMessage(context, getString(R.string.cancel_success));
				if (likeState == 1) {
					like2--;
				} else if (likeState == 2) {
					hate2--;
				}
				likeState = 0;
			}
			hateIv.setEnabled(true);
			likeIv.setEnabled(true);
			updateLikeCount();
			setLikeBackground(likeOrHateBean.getType());
		} else if (data instanceof DeckDetailJson) {
			// A server detail replaces the local state. Cards are filtered and sorted as in
			// loadDeck, and the deck is stored locally with updateStatus 1 so later actions skip
			// the upload step.
			cardList = new CardListBean();
			DeckDetailJson deckDetailBean = (DeckDetailJson) data;
			cardBeans = deckDetailBean.getCards();
			ArrayList<CardBean> cards = new ArrayList<>();
			for (int i = 0; i < cardBeans.size(); i++) {
				if (cardBeans.get(i).getId() > 0) {
					cards.add(cardBeans.get(i));
				}
			}
			Collections.sort(cards, (o1, o2) -> {
				VerseCardBean cardA = (VerseCardBean) o1;
				VerseCardBean cardB = (VerseCardBean) o2;
				if (cardA.getMana() < cardB.getMana()) {
					return -1;
				} else if (cardA.getMana() > cardB.getMana()) {
					return 1;
				} else {
					return 0;
				}
			});
			cardList.setList(cards);
			deck = (VerseDeckBean) deckDetailBean.getBean();
			deck.setUpdateStatus(1);
			deckDb.saveDeck(deck, "verse", userId, cardList.getList());
			relatedResBeans = deckDetailBean.getRelatedRes();
			likeState = deckDetailBean.getLikeOrHate();
			setLikeBackground(likeState);
			like2 = deck.getLikes();
			hate2 = deck.getHates();

			updateLikeCount();
			if (deck != null) {
				// Anyone who is logged out or is not the deck's user is treated as a viewer: copy
				// and image export are shown, open and edit are hidden. The owner gets the
				// reverse, with the open state shown.
				if (!loginState || deck.getUser() != userId) {
					isOwner = false;
					copyLlay.setVisibility(View.VISIBLE);
					editeLlay.setVisibility(View.GONE);
					openLlay.setVisibility(View.GONE);
					picOutLlay.setVisibility(View.VISIBLE);
				} else {
					copyLlay.setVisibility(View.GONE);
					openLlay.setVisibility(View.VISIBLE);
					picOutLlay.setVisibility(View.GONE);
					editeLlay.setVisibility(View.VISIBLE);
					isOwner = true;
					updateOpenState(deck.getOpen());
				}
			}
			try {
				bindDeckInfo();
				bindRelated();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dismissIfShowing(loadingDialog);
		} else if (data instanceof HandleEvent) {
			HandleEvent handleEvent = (HandleEvent) data;
			if (handleEvent.getEventType() == HandleEvent.EventType.COPY_DECK) {
				isAddTo = false;
				broadcastRefresh();
				ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
			} else if (handleEvent.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
				deck.setCollected(false);
				deck.setCollection(null);

				//收藏刷新
				HandleEvent handleEvent1 = new HandleEvent();
				handleEvent1.setEventType(HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA);
				EventBus.getInstance().post(handleEvent1);
			} else if (handleEvent.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
				dismissIfShowing(uploadDialog);
				showSaveError();
			} else if (handleEvent.getEventType() == HandleEvent.EventType.PUT_MY_DECK) {
				dismissIfShowing(uploadDialog);
				deckDb.updateDeckField("updateStatus", String.valueOf(1), deckId, "verse");
				deckDb.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, "verse");
				if (handleEvent.getObject() != null && handleEvent.getObject() instanceof DeckBean) {
					deck.setCode(((DeckBean) handleEvent.getObject()).getCode());

					DeckBean bean = (DeckBean) handleEvent.getObject();
					bean.setRefresh(true);
					EventBus.getInstance().post(bean);

				}
				if (downLoadPic) {
					deck.setDeckImg(((DeckBean) handleEvent.getObject()).getDeckImg());
					downloadDeckImage();
					downLoadPic = false;
					broadcastRefresh();
				} else if (isShareTo) {
					//分享
					DeckShare.shareDeckByMode(deckId, "verse", deck.getName(), context, funcButton5, token);
					isShareTo = false;
					broadcastRefresh();
				} else if (saveBeforeAdd) {
					saveBeforeAdd = false;
					ClipboardManager cbm = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
					cbm.setText(deck.getCode());
					ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
					broadcastRefresh();
				} else if (openWatting) {
					broadcastRefresh();
					openWatting = false;
					toggleOpenState();
				} else {
					deckDb.deleteDeck(deck.getId(), "verse");
					refreshAndFinish();
				}
			} else if (handleEvent.getEventType() == HandleEvent.EventType.PUT_MY_DECK_ERR) {//保存套牌失败
				dismissIfShowing(uploadDialog);
				showSaveError();
			} else if (handleEvent.getEventType() == HandleEvent.EventType.OPEN_DECK) {//开启卡组
				deck.setOpen(1);
				updateOpenState(1);
				openLlay.setEnabled(true);
				broadcastRefresh();
			} else if (handleEvent.getEventType() == HandleEvent.EventType.CLOSE_DECK) {//关闭卡组
				deck.setOpen(0);
				updateOpenState(0);
				openLlay.setEnabled(true);
				broadcastRefresh();
			}
		} else if (data instanceof DeckBean) {//更新上传套牌的id
			deckDb.updateDeckField("id", String.valueOf(((DeckBean) data).getId()), deckId, "verse");
			deckDb.updateCardField("deckId", String.valueOf(((DeckBean) data).getId()), deckId, "verse");
			deckDb.updateTmpDeckField("id", String.valueOf(((DeckBean) data).getId()), deckId, "verse");
			deckDb.updateTmpCardField("deckId", String.valueOf(((DeckBean) data).getId()), deckId, "verse");
			VerseDeckBean bean1 = (VerseDeckBean) data;
			bean1.setRefresh(true);
			deckId = bean1.getId();
			deck = bean1;
			deckDb.updateDeckField("updateStatus", String.valueOf(1), deckId, "verse");
			deckDb.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, "verse");
			bindDeckInfo();
			dismissIfShowing(refreshDialog);
			dismissIfShowing(uploadDialog);
			VerseDeckBean bean = (VerseDeckBean) data;
			EventBus.getInstance().post(bean);
			// Resumes the first pending action in this order: copy-to-mine, like, hate, open
			// toggle, share, image export, code copy. With none pending, the local row is deleted
			// and the screen closes. isAddTo is cleared later by the dialog, by showResult or by
			// the COPY_DECK event.
			if (isAddTo) {
				showAddToMineDialog();
			} else if (likeWaiting) {
				broadcastRefresh();
				presenter.sendQuadEvent(gameStr, String.valueOf(deck.getId()), "1", token);
				likeWaiting = false;
			} else if (disWaiting) {
				broadcastRefresh();
				presenter.sendQuadEvent(gameStr, String.valueOf(deck.getId()), "2", token);
				disWaiting = false;
			} else if (openWatting) {
				broadcastRefresh();
				openWatting = false;
				toggleOpenState();
			} else if (isShareTo) {
				broadcastRefresh();
				shareDeck();
				isShareTo = false;
			} else if (downLoadPic) {
				broadcastRefresh();
				deck.setDeckImg(bean.getDeckImg());
				downLoadPic = false;
				downloadDeckImage();
			} else if (saveBeforeAdd) {
				broadcastRefresh();
				saveBeforeAdd = false;
				deck.setCode(bean.getCode());
				ClipboardManager cbm = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
				cbm.setText(bean.getCode());
				ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
			} else {
				deckDb.deleteDeck(deckId, "verse");
				refreshAndFinish();
			}
		} else if (data instanceof CardCollectionJson) {
			CardCollectionJson collectionJson = (CardCollectionJson) data;
			if (collectionJson.isSuccess()) {
				ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.collection_success));
			} else {
				ToastUtils.showToastWithAppContext(collectionJson.getMsg());
			}
		} else if (data instanceof DeckCodeBean) {
			deckCode = (DeckCodeBean) data;
			ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.get_dynamic_code));
			deckCodeTx2.setText(deckCode.getDeckCode());
		}
	}

	/**
	 * Passed to the share dialog as its callback. All three share outcomes are ignored.
	 */
	public class ShareActionListener implements PlatformActionListener {

		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {

		}

		@Override
		public void onCancel(Platform arg0, int arg1) {

		}
	}

	/**
	 * Commits the name only when the trimmed text is non-empty and differs from the current name.
	 * The update goes to both the deck table and the temporary table under the deck's id. Focus
	 * goes back to blocked, and the keyboard is hidden with the manager stored by startNameEdit.
	 */
	private void finishNameEdit(View v) {
		String editString = deckNameEdit.getEditableText().toString().trim();
		page.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		if (!TextUtils.isEmpty(editString) && !editString.equals(deck.getName())) {//有修改
			deck.setName(editString);
			deckDb.updateDeckField("name", deck.getName(), deck.getId(), "verse");
			deckDb.updateTmpDeckField("name", deck.getName(), deck.getId(), "verse");
		}
		deckNameEdit.setCursorVisible(false);
		deckNameEdit.clearFocus();
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		deckNameTv.setText(deck.getName());
		deckNameTv.setVisibility(View.VISIBLE);
		deckNameEdit.setVisibility(View.INVISIBLE);
		hidden.setVisibility(View.GONE);
	}

	/**
	 * Shows likes minus hates. A negative net is formatted from its absolute value with a leading
	 * minus: 2 likes and 5 hates give "-" + formatCount(3).
	 */
	private void updateLikeCount() {
		if (like2 - hate2 < 0) {
			numTv.setText("-" + AppUtils.formatCount(Math.abs(like2 - hate2)));
		} else {
			numTv.setText(AppUtils.formatCount(like2 - hate2));
		}
	}

	/**
	 * Asks for confirmation before copying the deck into the user's own decks. The first button
	 * sends the deck JSON, and a COPY_DECK event then clears isAddTo and refreshes. The second
	 * button and cancel only clear isAddTo.
	 */
	private void showAddToMineDialog() {
		YDialog dialog = new YDialog(context, "\n" + getString(R.string.is_add_my_created_deck), "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_isexchange, 3);
		dialog.show();
		dialog.setListener(new YDialog.ClickListenerInterface() {
			@Override
			public void onCancelClick() {
				isAddTo = false;
				dialog.dismiss();
			}

			@Override
			public void onFirstButtonClick() {
				dialog.dismiss();
				if (cardList == null) {
					return;
				}
				presenter.sendDeltaEvent("verse", token, CardDeckHelper.buildDeckJson(cardList.getList(), "verse", deck));
			}

			@Override
			public void onSecondButtonClick() {
				isAddTo = false;
				dialog.dismiss();
			}
		});
	}

	/**
	 * Holds the views of one inflated card cell, bound by ButterKnife from the view passed in.
	 */
	public static class ViewHolder {
		@Bind(R.id.mana_img_iv)
		public ImageView manaImgIv;
		@Bind(R.id.item_img)
		public ImageView itemImg;
		@Bind(R.id.card_name_tv)
		public TextView cardNameTv;
		@Bind(R.id.card_number_tv)
		public TextView cardNumberTv;
		@Bind(R.id.background)
		public ImageView background;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
