/*
 * Shows the details of one card and lets the user step through a list of card ids, collect or
 * uncollect the card, edit its tags and copy its name. onCreate reads the card id, game key,
 * position and id list from the launching intent, wires up the buttons and calls
 * presenter.sendCodeEvent for the current card. Replies come back through showData, which renders
 * the detail, updates the collected state or appends another page of ids. navigateCard moves
 * cardIndex within cardIds and calls loadMoreCards near the end of the loaded ids, guarded by the
 * loading flag. Rendering is chosen by the game key and builds the card views in code through
 * CardViewUtils.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardInfoBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.GwnetCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicShopBean;
import com.evvirel.iplaymtg.cardtools.bean.SercretCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.SercretInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.SerializableMap;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.cardtools.common.AddTag4CardActivity;
import com.evvirel.iplaymtg.cardtools.common.DeckListActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.CardTagAdapter;
import app.card.preview2.CardStrings;
import app.constants.AppConstants;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EmptyUtils;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;
import app.util3.StringUtils2;
import app.util3.Logger;
import app.util3.EventBus;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the DataView of its own DataPresenter, so presenter replies for this screen are
 * delivered to showData and showResult on this instance.
 */
public class CardDetailMagicActivity extends BaseActivity implements DataView {
	/**
	 * Set to this activity in initData. Helpers and listeners read it instead of the outer
	 * instance.
	 */
	private Context context;
	/**
	 * Name last shown by bindMagicCard, which the second function button copies to the clipboard.
	 * It stays empty until a magic card has been bound.
	 */
	private String cardName = "";

	/**
	 * The anonymous listeners in initActions read the activity's private state through static
	 * accessors like this one.
	 */
	public static String getCardName(CardDetailMagicActivity activity) {
		return activity.cardName;
	}

	/**
	 * Query parameters for fetching more ids. initData copies in the launching screen's filters,
	 * and loadMoreCards overwrites the 'page' entry on each call.
	 */
	private Map<String, Object> extraParams = new HashMap<>();

	private DataPresenter presenter;

	/**
	 * Most recent detail reply. It can belong to an earlier card than cardId when replies arrive
	 * late, which showCardDetail checks for. It is null until the first reply, and the collect
	 * button ignores taps until then.
	 */
	private CardInfoBean cardInfo;
	/**
	 * Game key from the intent, defaulting to an empty string. It picks the branch in
	 * showCardDetail and is passed with every presenter request.
	 */
	private String game;
	/**
	 * Id of the card on screen. navigateCard changes it and onActivityResult reuses it. Detail and
	 * collection replies for other ids are ignored.
	 */
	private int cardId;
	/**
	 * Ordered ids the user can step through. It is seeded from the 'cids' extra and extended by
	 * list replies in showData.
	 */
	private ArrayList<Integer> cardIds = new ArrayList<>();
	/**
	 * Position of cardId within cardIds, taken from the 'index' extra (default 0). A value of -1
	 * disables navigation.
	 */
	private int cardIndex;
	/**
	 * Next list page to request, incremented after each list reply. It is -1 when no 'page' extra
	 * is given; totalSize then stays 0, so navigateCard never asks for more.
	 */
	private int pageNum;
	/**
	 * Size of the full list, read only when a page number was supplied. More pages are fetched
	 * only while it exceeds cardIds.size().
	 */
	private int totalSize = 0;
	/**
	 * Keeps list-page requests from overlapping. Every showResult call clears it, and so does
	 * every showData call other than detail and collection responses.
	 */
	private boolean loading = false;
	/**
	 * Whether the FAQ text is expanded. It is reset to false each time a new FAQ view is built,
	 * because that view starts at two lines.
	 */
	private boolean faqExpanded = false;

	/**
	 * Read once from the 'isNight' preference. It selects night colors and icons both for the
	 * fixed views and for every view built during rendering.
	 */
	private boolean nightMode;
	/**
	 * From the 'ShowCardImg' preference (default true). When it is false, bindMagicCard passes the
	 * image name only on a Wi-Fi connection.
	 */
	private boolean showCardImage;
	private SharedPreferences prefs;

	public static int getCardId(CardDetailMagicActivity activity) {
		return activity.cardId;
	}

	public static CardInfoBean getCardInfo(CardDetailMagicActivity activity) {
		return activity.cardInfo;
	}


	public static DataPresenter getPresenter(CardDetailMagicActivity activity) {
		return activity.presenter;
	}

	public static Context getContext(CardDetailMagicActivity activity) {
		return activity.context;
	}

	public static String getGame(CardDetailMagicActivity activity) {
		return activity.game;
	}

	public static SharedPreferences getPrefs(CardDetailMagicActivity activity) {
		return activity.prefs;
	}

	/**
	 * Stored 'Token' preference, empty when absent. It is passed to each presenter request.
	 */
	private String token;

	public static String getToken(CardDetailMagicActivity activity) {
		return activity.token;
	}

	/**
	 * These fields are filled by CardDetailMagicActivity$$ViewBinder during ButterKnife.bind in
	 * onCreate. They must not be used before that call.
	 */
	@Bind(R.id.toolbar)
	public RelativeLayout toolbar;
	@Bind(R.id.page_root)
	public RelativeLayout page;
	@Bind(R.id.page_title_tv)
	public TextView pageTitleTv;
	@Bind(R.id.page_cancel_iv)
	public ImageView pageCancelIv;
	@Bind(R.id.page_cancel_tv)
	public TextView pageCancelTv;
	@Bind(R.id.page_right_iv)
	public ImageView pageRightIv;
	@Bind(R.id.page_right_tv)
	public TextView pageRightTv;
	@Bind(R.id.topmenu)
	public RelativeLayout topmenu;
	@Bind(R.id.divider_view)
	public View dv;
	@Bind(R.id.card_detail_dv10)
	public View cardDetailDv10;
	@Bind(R.id.bottom_bar)
	public LinearLayout bottomBar;
	@Bind(R.id.card_info_ll)
	public LinearLayout cardInfoLl;

	@Bind(R.id.func_lLay_1)
	public LinearLayout func_lLay_1;
	@Bind(R.id.func_lLay_2)
	public LinearLayout func_lLay_2;

	@Bind(R.id.func_tv_1)
	public TextView funcTv1;
	@Bind(R.id.func_tv_2)
	public TextView funcTv2;
	@Bind(R.id.func_button_1)
	public ImageView funcButton1;
	@Bind(R.id.func_button_2)
	public ImageView funcButton2;
	@Bind(R.id.func_button_4)
	public TextView funcButton4;
	@Bind(R.id.func_button_5)
	public TextView funcButton5;

	@Bind(R.id.ScrollView)
	public ScrollView ScrollView;

	@Bind(R.id.relative_back)
	public RelativeLayout relativeBack;
	@Bind(R.id.image_back)
	public LinearLayout imageBack;

	/**
	 * Switches the top-right edit button and the first function button between the collected and
	 * uncollected looks. The edit button is shown only while collected, because its click handler
	 * reads cardInfo's collection. Text color depends only on night mode; the icon depends on both
	 * flags.
	 */
	private void refreshCollectState(boolean collected) {
		if (collected) {
			pageRightIv.setVisibility(View.VISIBLE);
			funcTv1.setText(R.string.cancel_collect);
			if (nightMode) {
				funcTv1.setTextColor(Color.parseColor("#D8D8D8"));
				funcButton1.setImageResource(R.drawable.deck_mine_plus_night);
			} else {
				funcTv1.setTextColor(Color.parseColor("#3B68B8"));
				funcButton1.setImageResource(R.drawable.deck_mine_plus);
			}
		} else {
			pageRightIv.setVisibility(View.GONE);
			funcTv1.setText(R.string.add_to_collection);
			if (nightMode) {
				funcTv1.setTextColor(Color.parseColor("#D8D8D8"));
				funcButton1.setImageResource(R.drawable.deck_mine_add_night);
			} else {
				funcTv1.setTextColor(Color.parseColor("#3B68B8"));
				funcButton1.setImageResource(R.drawable.deck_mine_add);
			}
		}
	}

	/**
	 * Requests the next page of ids, one request at a time. loading stays true until showData gets
	 * a reply that is neither detail nor collection, or until showResult runs. pageNum advances
	 * only when a list reply arrives, so after a failed request the next call asks for the same
	 * page again.
	 */
	private void loadMoreCards() {
		if (!loading) {
			loading = true;
			extraParams.put("page", pageNum);
			presenter.saveRecord(game, extraParams);
		}
	}

	/**
	 * Steps to the neighbouring id in cardIds and requests its details. It does nothing unless the
	 * list holds at least two ids and cardIndex is not -1. At either end of the list it shows a
	 * toast instead of moving.
	 */
	private void navigateCard(boolean forward) {
		if (cardIndex != -1 && cardIds != null && cardIds.size() > 1) {
			if (forward) {
				if (cardIndex < cardIds.size() - 1) {
					cardId = cardIds.get(cardIndex + 1);
					cardIndex++;
					presenter.sendCodeEvent(game, cardId, token);
					// Prefetches when the list size minus the new index is at most 4 and totalSize
					// says more cards exist. Example: with 20 ids loaded and cardIndex moving to
					// 16, 20 - 16 = 4, so a page is requested if totalSize is above 20. With
					// totalSize 0, nothing is requested.
					if ((cardIds.size() - cardIndex <= 4) && (totalSize > cardIds.size()))
						loadMoreCards();
				} else {
					ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
				}
			} else {
				if (cardIndex > 0) {
					cardId = cardIds.get(cardIndex - 1);
					cardIndex--;
					presenter.sendCodeEvent(game, cardId, token);
				} else {
					ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.front_no));
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles the return from the tag editor started with request code 1024 in initActions. A
		// result code of 1024 for the same card re-requests the details so the new tags and remark
		// show. The returned intent must carry extras, since getExtras() is dereferenced directly.
		if (requestCode == 1024 && resultCode == 1024) {
			if (cardId == data.getExtras().getInt("cardId", 0))
				presenter.sendCodeEvent(game, cardId, token);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardmagical_layout);
		ButterKnife.bind(this);

		// Order matters here. initData creates the presenter and reads the game, cardId and token
		// that the request below needs. applyNightTheme must follow initActions because it
		// replaces icons that initActions sets.
		initData();
		initActions();
		applyNightTheme();

		presenter.sendCodeEvent(game, cardId, token);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.detachView();
		System.gc();
	}

	/**
	 * Handles each reply by its type. A CardInfoBean replaces cardInfo and re-renders. A
	 * CardCollectionJson for the current card sets the collected state: type 1 stores the returned
	 * collection and marks the card collected. Any other type marks it uncollected, posts
	 * CHANGE_TAGS_LIST on the EventBus and re-renders, which drops the tag and remark sections.
	 * List replies append their ids and advance pageNum.
	 */
	@Override
	public void showData(Object o) {
		if (o instanceof CardInfoBean) {
			cardInfo = (CardInfoBean) o;
			showCardDetail();
		} else if (o instanceof CardCollectionJson) {
			CardCollectionJson json = (CardCollectionJson) o;
			// A reply for a card the user has already navigated away from is dropped, so it cannot
			// change the state of the card now shown.
			if (json.getCollection().getCard() == cardId) {
				if (json.getType() == 1) {
					cardInfo.setCollection(json.getCollection());
					cardInfo.setCollected(true);
					refreshCollectState(true);
				} else {
					HandleEvent handleEvent = new HandleEvent();
					handleEvent.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
					EventBus.getInstance().post(handleEvent);

					cardInfo.setCollected(false);
					refreshCollectState(false);
					showCardDetail();
				}
			}

		}

		if (!(o instanceof CardInfoBean || o instanceof CardCollectionJson))
			loading = false;

		// Ids are appended exactly as received, with no duplicate check. An empty list still
		// advances pageNum.
		if (o instanceof MagicCardListJson) {
			MagicCardListJson json = (MagicCardListJson) o;
			for (CardBean bean : json.getList()) {
				cardIds.add(bean.getId());
			}

			pageNum++;
		} else if (o instanceof HexCardListJson) {
			HexCardListJson json = (HexCardListJson) o;
			for (CardBean bean : json.getList()) {
				cardIds.add(bean.getId());
			}

			pageNum++;
		} else if (o instanceof HearthStoneCardListJson) {
			HearthStoneCardListJson json = (HearthStoneCardListJson) o;
			for (CardBean bean : json.getList()) {
				cardIds.add(bean.getId());
			}

			pageNum++;
		} else if (o instanceof GwentCardListJson) {
			GwentCardListJson json = (GwentCardListJson) o;
			for (CardBean bean : json.getList()) {
				cardIds.add(bean.getId());
			}

			pageNum++;
		} else if (o instanceof LohCardListJson) {
			LohCardListJson json = (LohCardListJson) o;
			for (CardBean bean : json.getList()) {
				cardIds.add(bean.getId());
			}

			pageNum++;
		} else if (o instanceof VerseCardListJson) {
			VerseCardListJson json = (VerseCardListJson) o;
			for (CardBean bean : json.getList()) {
				cardIds.add(bean.getId());
			}

			pageNum++;
		} else if (o instanceof SgsCardListJson) {
			SgsCardListJson json = (SgsCardListJson) o;
			for (CardBean bean : json.getList()) {
				cardIds.add(bean.getId());
			}

			pageNum++;
		} else if (o instanceof SercretCardListJson) {
			SercretCardListJson json = (SercretCardListJson) o;
			for (CardBean bean : json.getList()) {
				cardIds.add(bean.getId());
			}

			pageNum++;
		}
	}

	/**
	 * Error path. It clears loading so a later navigation can retry the same page, then logs the
	 * payload, which must be a String for the cast to succeed.
	 */
	@Override
	public void showResult(Object o) {
		loading = false;
		Logger.getInstance().error("card", (String) o);
	}

	/**
	 * Reads everything the screen needs before any request is sent. The intent must carry extras
	 * and a 'cids' int array, because both are dereferenced without a null check.
	 */
	private void initData() {
		context = this;

		prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		presenter = new DataPresenter(this, context);

		Bundle bundle = this.getIntent().getExtras();
		cardId = bundle.getInt("cardId", 0);
		game = bundle.getString("game", "");
		cardIndex = bundle.getInt("index", 0);
		for (int id : bundle.getIntArray("cids")) cardIds.add(id);

		nightMode = prefs.getBoolean("isNight", false);
		showCardImage = prefs.getBoolean("ShowCardImg", true);
		token = prefs.getString("Token", "");

		// Paging parameters are read only when the caller supplied a non-negative 'page'.
		pageNum = bundle.getInt("page", -1);
		if (pageNum >= 0) {
			totalSize = bundle.getInt("totalSize", 0);
			// Filters arrive as a SerializableMap under 'map'. When EmptyUtils.isNull reports no
			// map, they arrive as parallel 'keys' and 'values' lists matched by index. In that
			// case both lists must exist, and values must be at least as long as keys.
			if (!EmptyUtils.isNull(bundle.getSerializable("map"))) {
				SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("map");
				if (serializableMap != null && serializableMap.getMap() != null)
					extraParams.putAll(serializableMap.getMap());
			} else {
				ArrayList<String> keys = bundle.getStringArrayList("keys");
				ArrayList<String> values = bundle.getStringArrayList("values");
				for (int i = 0; i < keys.size(); i++) {
					extraParams.put(keys.get(i), values.get(i));
				}
			}
		}
	}

	/**
	 * Sets up the title bar and bottom buttons. Listener bodies reach activity state through the
	 * static accessors.
	 */
	private void initActions() {
		pageTitleTv.setText(R.string.single_card_details);
		pageCancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The edit button is made visible here and then hidden by refreshCollectState(false)
		// below. It first appears only once a collected card is rendered.
		pageRightIv.setImageResource(R.drawable.btn_edit_info);
		pageRightIv.setVisibility(View.VISIBLE);
		pageRightIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the numeric game id, the card id and the current collection's id, tags
				// and remark to the tag editor. It relies on cardInfo holding a collection, which
				// is true while the button is visible.
				Intent cardTagIntent = new Intent(getContext(CardDetailMagicActivity.this), AddTag4CardActivity.class);

				Bundle bundle = new Bundle();
				bundle.putInt("game", CardStrings.gameIdOf(getGame(CardDetailMagicActivity.this)));
				bundle.putInt("cardid", getCardId(CardDetailMagicActivity.this));
				bundle.putInt("collectId", getCardInfo(CardDetailMagicActivity.this).getCollection().getId());
				bundle.putString("tags", getCardInfo(CardDetailMagicActivity.this).getCollection().getTags());
				bundle.putString("remark", getCardInfo(CardDetailMagicActivity.this).getCollection().getRemark());
				cardTagIntent.putExtras(bundle);
				startActivityForResult(cardTagIntent, 1024);
			}
		});

		refreshCollectState(false);
		func_lLay_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps are ignored until the first detail reply has been stored.
				if (getCardInfo(CardDetailMagicActivity.this) == null)
					return;

				// If the 'user_login_state' preference says the user is not logged in, the login
				// screen opens instead of the collection changing.
				if (!getPrefs(CardDetailMagicActivity.this).getBoolean("user_login_state", false)) {
					UserManager.getInstance().openLoginDefault(getContext(CardDetailMagicActivity.this));
					return;
				}

				// A collected card asks for confirmation before sendSigmaEvent. An uncollected
				// card calls sendDetailedEvent at once with two empty strings. Neither branch
				// touches the UI; updates wait for showData's CardCollectionJson branch.
				if (getCardInfo(CardDetailMagicActivity.this).isCollected()) {
					final YDialog dialog = new YDialog(getContext(CardDetailMagicActivity.this), getString(R.string.besure_cancel_collect), "",
									getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error, 3);
					dialog.show();
					dialog.setListener(new YDialog.ClickListenerInterface() {
						@Override
						public void onCancelClick() {
							dialog.dismiss();
						}

						@Override
						public void onFirstButtonClick() {
							dialog.dismiss();

							presenter.sendSigmaEvent(
									getGame(CardDetailMagicActivity.this),
									getCardId(CardDetailMagicActivity.this),
									getToken(CardDetailMagicActivity.this));
						}

						@Override
						public void onSecondButtonClick() {
							dialog.dismiss();
						}
					});
				} else {
					presenter.sendDetailedEvent(getGame(CardDetailMagicActivity.this),
							getCardId(CardDetailMagicActivity.this),
							getToken(CardDetailMagicActivity.this),
							"", "");
				}
			}
		});

		funcTv2.setText(R.string.copy_deck_name);
		func_lLay_2.setVisibility(View.VISIBLE);
		funcButton2.setImageResource(R.drawable.btn_relative_card);
		func_lLay_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager cmb = (ClipboardManager) getContext(CardDetailMagicActivity.this).getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies nothing while cardName is still empty, which is the case until
				// bindMagicCard has run.
				if ( !TextUtils.isEmpty(getCardName(CardDetailMagicActivity.this)) ) {
					cmb.setText(getCardName(CardDetailMagicActivity.this));
					ToastUtils.showToastWithAppContext(getContext(CardDetailMagicActivity.this).getResources().getString(R.string.had_copy));
				}
			}
		});

		// Previous and next buttons. All range checks and toasts live in navigateCard.
		funcButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateCard(false);
			}
		});
		funcButton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateCard(true);
			}
		});
	}

	/**
	 * Changes nothing in day mode, where colors come from the layout and from initActions. In
	 * night mode it recolors the page, title, dividers and back panel, and swaps in night icons.
	 */
	private void applyNightTheme() {
		if (nightMode) {
			page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
			pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			pageCancelIv.setImageResource(R.drawable.new_night_back);
			funcButton2.setImageResource(R.drawable.btn_relative_card_night);
			pageRightIv.setImageResource(R.drawable.btn_edit_info_night);

			dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			cardDetailDv10.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			relativeBack.setBackgroundResource(R.drawable.magical_backgroud_night);
			funcTv2.setTextColor(context.getResources().getColor(R.color.night_title_color));
		}
	}

	/**
	 * Renders cardInfo with the binder for the current game, but only when the reply's card id
	 * equals cardId. This keeps a late reply for an earlier card from overwriting the screen. A
	 * failed cast to the game-specific type, or any error thrown while binding, is caught and
	 * printed instead of ending the activity.
	 */
	private void showCardDetail() {
		try {
			if (cardInfo != null) {
				switch (game) {
					case "magic":
							if (cardId == ((MagicCardInfoJson) cardInfo).getCard().getId())
								bindMagicCard((MagicCardInfoJson) cardInfo);
						break;
					case "hearthstone":
							if (cardId == ((HearthStoneJson) cardInfo).getCard().getId())
								bindHearthStoneCard((HearthStoneJson) cardInfo);
						break;
					case "hex":
							if (cardId == ((HexCardInfoJson) cardInfo).getCard().getId())
								bindHexCard((HexCardInfoJson) cardInfo);
						break;
					case "sanguosha":
							if (cardId == ((SgsCardInfoJson) cardInfo).getCard().getId())
								bindSgsCard((SgsCardInfoJson) cardInfo);
						break;
					case "gwent":
							if (cardId == ((GwnetCardInfoJson) cardInfo).getCard().getId())
								bindGwentCard((GwnetCardInfoJson) cardInfo);
						break;
					case "herolegend":
							if (cardId == ((LohInfoJson) cardInfo).getCard().getId())
								bindLohCard((LohInfoJson) cardInfo);
						break;
					case "verse":
							if (cardId == ((VerseCardInfoJson) cardInfo).getCard().getId())
								bindVerseCard((VerseCardInfoJson) cardInfo);
						break;
					case "realmduels":
							if (cardId == ((SercretInfoJson) cardInfo).getCard().getId())
								bindRealmDuelsCard((SercretInfoJson) cardInfo);
						break;
					// Unknown game keys, including the empty default, render nothing.
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the tags and remark sections of a collected card. Nothing is added when the card is not
	 * collected or when both strings are empty. One leading divider appears when either string is
	 * present. A second, margin divider separates tags from remark only when both exist.
	 */
	private void addCollectionInfo(CardInfoBean bean, LinearLayout container) {
		if (bean.isCollected()) {
			if (!TextUtils.isEmpty(bean.getCollection().getTags())
					|| !TextUtils.isEmpty(bean.getCollection().getRemark()))
				container.addView(CardViewUtils.createInsetDividerView(context, LinearLayout.VERTICAL, 10, nightMode));

			if (!TextUtils.isEmpty(bean.getCollection().getTags())) {
				container.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.label), nightMode));
				TagLayout tagLayout = CardViewUtils.createTagLayout(context);
				tagLayout.setmLineSpacing(ScreenUtils.dp2px(context, 5));
				tagLayout.setmTagSpacing(ScreenUtils.dp2px(context, 5));
				container.addView(tagLayout);

				// The tags string goes to StringUtils2.splitBetweenMarkers with "[" and "]" as
				// markers. The resulting list fills the TagLayout through CardTagAdapter.
				List<String> tags = StringUtils2.splitBetweenMarkers(bean.getCollection().getTags(), "[", "]");

				CardTagAdapter tagAdapter = new CardTagAdapter(this, tags);
				tagLayout.setAdapter(tagAdapter);
			}

			if (!TextUtils.isEmpty(bean.getCollection().getRemark())) {
				if (!TextUtils.isEmpty(bean.getCollection().getTags()))
					container.addView(CardViewUtils.createMarginDividerView(context, LinearLayout.VERTICAL, 12, nightMode));

				container.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.remark), nightMode));
				container.addView(CardViewUtils.createDescriptionView(context, "", bean.getCollection().getRemark(), nightMode, game, 8));
			}

		}
	}

	/**
	 * Rebuilds the whole detail screen from one reply. Both containers are emptied first, so
	 * moving to another card replaces the views rather than stacking them. Sections are appended
	 * top to bottom: image, price view, text attributes, artist, formats, optional FAQ, other
	 * versions, collection info, related cards, related decks and shops.
	 */
	private void bindMagicCard(MagicCardInfoJson json) throws Exception {
		refreshCollectState(json.isCollected());

		cardInfoLl.removeAllViews();
		imageBack.removeAllViews();

		cardName = json.getCard().getCname();

		// The image is sized from the window width: width * 5 / 7 wide and width tall. Example: a
		// 1080 px window gives 5400 / 7 = 771 px by 1080 px.
		int imageWidth = ScreenUtils.getWindowWidth(context);
		ImageView cardIv = new ImageView(context);
		cardIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth * 5 / 7, imageWidth);
		lp.setMargins(0, ScreenUtils.dp2px(context, 22), 0, ScreenUtils.dp2px(context, 22));
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		cardIv.setLayoutParams(lp);
		// The image name is passed only when it exists and images are enabled or Wi-Fi is
		// connected. Otherwise an empty string is passed with the same path and placeholder.
		if (!TextUtils.isEmpty(json.getCard().getImg()) &&
		 (showCardImage || NetworkUtils.isWifiConnected(context))) {
			GlideUtils.loadArticleImage(cardIv,
					CardStrings.cardImagePath(context, game, "card",
							json.getCard().getSeriesAbbr(), json.getCard().getImg()),
					json.getCard().getImg(),
					R.drawable.stone_big_default);
		} else {
			GlideUtils.loadArticleImage(cardIv,
					CardStrings.cardImagePath(context, game, "card",
							json.getCard().getSeriesAbbr(), json.getCard().getImg()),
					"",
					R.drawable.stone_big_default);
		}

		imageBack.addView(cardIv);

		ViewGroup.LayoutParams rParams = relativeBack.getLayoutParams();
		// The back panel's height is the image height plus the 22 dp top and bottom margins, 44 dp
		// in total.
		rParams.height = imageWidth + ScreenUtils.dp2px(context, 44);
		relativeBack.setLayoutParams(rParams);

		LinearLayout mainVerticalLayout = CardViewUtils.createVerticalLayout(context);
		cardInfoLl.addView(mainVerticalLayout);

		View orderView = CardViewUtils.createMagicPriceView(context, json.getCard(), nightMode, showCardImage, game);
		mainVerticalLayout.addView(orderView);
		if (game.equals("magic"))
			orderView.setVisibility(View.GONE);

		mainVerticalLayout.addView(CardViewUtils.createInsetDividerView(context, LinearLayout.VERTICAL, 10, nightMode));
		mainVerticalLayout.addView(CardViewUtils.createAbilityTextView(context, getString(R.string.chinese_name) + ": ", json.getCard().getCname(), nightMode, game, 12));
		mainVerticalLayout.addView(CardViewUtils.createAbilityTextView(context, getString(R.string.english_name) + ": ", json.getCard().getEname(), nightMode, game, 12));
		// The type line joins main and sub type with "~", so A and B give A~B. When the sub type
		// is empty, it shows the main type alone.
		mainVerticalLayout.addView(CardViewUtils.createAbilityTextView(context, getString(R.string.type_bs_colon), json.getCard().getMainType() + (TextUtils.isEmpty(json.getCard().getSubType()) ? "" : ("~" + json.getCard().getSubType())), nightMode, game, 12));
		mainVerticalLayout.addView(CardViewUtils.createAbilityTextView(context, getString(R.string.extraordinary_talent_bs_colon), json.getCard().getRule(), nightMode, game, 12));
		mainVerticalLayout.addView(CardViewUtils.createAbilityTextView(context, getString(R.string.background_narrative) + ": ", json.getCard().getDescription(), nightMode, game, 12));
		mainVerticalLayout.addView(CardViewUtils.createArtistLinkRow(context, nightMode, json.getCard().getArtist(), game));
		mainVerticalLayout.addView(CardViewUtils.createMagicFormatView(context, getString(R.string.format_information) + ":", json, nightMode, game, 15));

		// The FAQ is added only when present. It starts capped at two lines, ending in an
		// ellipsis.
		if (!TextUtils.isEmpty(json.getCard().getFaq())) {
			final TextView faqTv = new TextView(context);
			faqTv.setMaxLines(2);
			faqExpanded = false;
			if (nightMode) {
				faqTv.setTextColor(getResources().getColor(R.color.night_title_color));
			} else {
				faqTv.setTextColor(getResources().getColor(R.color.color_444444));
			}
			faqTv.setText(getString(R.string.search_rule) + "FAQ:" + json.getCard().getFaq());
			faqTv.setEllipsize(TextUtils.TruncateAt.END);
			faqTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			LinearLayout.LayoutParams faqLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			faqLayoutParams.setMargins(ScreenUtils.dip2px(context, 15), ScreenUtils.dip2px(context, 12), ScreenUtils.dip2px(context, 15), 0);
			faqTv.setGravity(Gravity.CENTER_VERTICAL);
			faqTv.setLayoutParams(faqLayoutParams);
			// Tapping toggles between the two-line preview and the full FAQ text
			faqTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!faqExpanded) {
						faqTv.setMaxLines(Integer.MAX_VALUE);
						faqExpanded = true;
					} else {
						faqTv.setMaxLines(2);
						faqExpanded = false;
					}
				}
			});
			mainVerticalLayout.addView(faqTv);
		}

		// Other printings. The header's More> text is set only when there are more than 5 entries;
		// tapping it opens MagicShopActivity with version 1.
		if (json.getSameCards() != null && json.getSameCards().size() > 0) {
			mainVerticalLayout.addView(CardViewUtils.createInsetDividerView(context, LinearLayout.VERTICAL, 10, nightMode));

			RelativeLayout versionRl = new RelativeLayout(context);
			TextView versionTv = new TextView(context);
			RelativeLayout.LayoutParams versionRlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			versionRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			versionRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			versionRlLayoutParams.leftMargin = 30;
			versionRlLayoutParams.topMargin = 15;
			versionRlLayoutParams.bottomMargin = 10;
			versionTv.setText(R.string.all_versions);
			versionTv.setLayoutParams(versionRlLayoutParams);
			versionRl.addView(versionTv);

			final TextView moreTv = new TextView(context);
			RelativeLayout.LayoutParams moreRlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			moreRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			moreRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			moreRlLayoutParams.rightMargin = 30;
			moreRlLayoutParams.topMargin = 15;
			moreRlLayoutParams.bottomMargin = 10;
			if (json.getSameCards().size() > 5) {
				moreTv.setText(getString(R.string.more) + ">");
			}
			moreTv.setLayoutParams(moreRlLayoutParams);
			versionRl.addView(moreTv);
			if (nightMode) {
				versionTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
				moreTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			} else {
				versionTv.setTextColor(context.getResources().getColor(R.color.color_444444));
				moreTv.setTextColor(context.getResources().getColor(R.color.primary_color));
			}
			mainVerticalLayout.addView(versionRl);
			moreTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle;
					bundle = new Bundle();
					bundle.putInt("cardId", cardId);
					bundle.putString("game", game);
					bundle.putInt("version", 1);
					Intent intent = new Intent(getContext(CardDetailMagicActivity.this), MagicShopActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// The first pass calls buildSameVersionsView, which swaps the current card to index 0
			// of this same list. The rows for indexes 1 to 4 therefore read the reordered list,
			// and at most five rows are shown. Example: with 8 versions and the current one at
			// index 6, it takes the first row, items 1 to 4 follow, and More> shows because 8 > 5.
			for (int i = 0; i < json.getSameCards().size(); i++) {
				if (i == 0) {
					mainVerticalLayout.addView(buildSameVersionsView(json.getSameCards()));
				} else if (i != 5) {
					mainVerticalLayout.addView(
							CardViewUtils.createMagicVersionView(context, json.getSameCards().get(i), nightMode, false, game));
				} else break;
			}
		}

		addCollectionInfo(json, mainVerticalLayout);

		// Related cards are all listed, with no cap on their number.
		if (json.getRelatedCards() != null && json.getRelatedCards().size() > 0) {
			mainVerticalLayout.addView(CardViewUtils.createInsetDividerView(context, LinearLayout.VERTICAL, 10, nightMode));
			mainVerticalLayout.addView(CardViewUtils.createPrimaryTitleView(context, getString(R.string.about_cards), nightMode));
			for (int i = 0; i < json.getRelatedCards().size(); i++) {
				mainVerticalLayout.addView(
						CardViewUtils.createRelativeCardView(context, json.getRelatedCards().get(i), nightMode, showCardImage, game));
			}
		}

		if (json.getRelatedDecks() != null && json.getRelatedDecks().size() > 0) {
			// The related-cards section already added a divider, so the deck section adds its own
			// only when that section was skipped.
			if (json.getRelatedCards() == null || json.getRelatedCards().size() <= 0)
				mainVerticalLayout.addView(CardViewUtils.createInsetDividerView(context, LinearLayout.VERTICAL, 10, nightMode));
			RelativeLayout versionRl = new RelativeLayout(context);
			TextView versionTv = new TextView(context);
			RelativeLayout.LayoutParams versionRlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			versionRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			versionRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			versionRlLayoutParams.leftMargin = 30;
			versionRlLayoutParams.topMargin = 15;
			versionRlLayoutParams.bottomMargin = 10;
			versionTv.setText(R.string.about_decks_group);
			versionTv.setLayoutParams(versionRlLayoutParams);
			versionRl.addView(versionTv);

			final TextView moreTv = new TextView(context);
			RelativeLayout.LayoutParams moreRlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			moreRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			moreRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			moreRlLayoutParams.rightMargin = 30;
			moreRlLayoutParams.topMargin = 15;
			moreRlLayoutParams.bottomMargin = 10;
			if (json.getRelatedDecks().size() > 5) {
				moreTv.setText(getString(R.string.more) + ">");
			}
			moreTv.setLayoutParams(moreRlLayoutParams);
			versionRl.addView(moreTv);
			if (nightMode) {
				versionTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
				moreTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			} else {
				versionTv.setTextColor(context.getResources().getColor(R.color.color_444444));
				moreTv.setTextColor(context.getResources().getColor(R.color.primary_color));
			}
			mainVerticalLayout.addView(versionRl);
			moreTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putString("format", "");
					bundle.putString("eventName", "");
					bundle.putInt("eventID", 0);
					bundle.putInt("cardId", cardId);
					bundle.putString("gameStr", game);
					bundle.putInt("game", CardStrings.gameIdOf(game));
					Intent intent = new Intent(getContext(CardDetailMagicActivity.this), DeckListActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// At most five decks are shown, and More> appears only beyond five. It opens
			// DeckListActivity for this card, with empty format and event fields.
			for (int i = 0; i < json.getRelatedDecks().size(); i++) {
				if (i == 5) break;
				mainVerticalLayout.addView(
						CardViewUtils.createMagicDeckView(context, json.getRelatedDecks().get(i), nightMode, showCardImage, game));
			}
		}

		// The shop section has no divider and lists at most three shops. More> shows only beyond
		// three and opens MagicShopActivity without the version extra that the versions header
		// sends.
		if (json.getShop() != null && json.getShop().size() > 0) {
			RelativeLayout versionRl = new RelativeLayout(context);
			TextView versionTv = new TextView(context);
			RelativeLayout.LayoutParams versionRlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			versionRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			versionRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			versionRlLayoutParams.leftMargin = 30;
			versionRlLayoutParams.topMargin = 15;
			versionRlLayoutParams.bottomMargin = 10;
			versionTv.setText(R.string.recommend_deck_shop);
			versionTv.setLayoutParams(versionRlLayoutParams);
			versionRl.addView(versionTv);

			final TextView moreTv = new TextView(context);
			RelativeLayout.LayoutParams moreRlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			moreRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			moreRlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			moreRlLayoutParams.rightMargin = 30;
			moreRlLayoutParams.topMargin = 15;
			moreRlLayoutParams.bottomMargin = 10;
			if (json.getShop().size() > 3) {
				moreTv.setText(getString(R.string.more) + ">");
			}
			moreTv.setLayoutParams(moreRlLayoutParams);
			versionRl.addView(moreTv);
			if (nightMode) {
				versionTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
				moreTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			} else {
				versionTv.setTextColor(context.getResources().getColor(R.color.color_444444));
				moreTv.setTextColor(context.getResources().getColor(R.color.primary_color));
			}
			mainVerticalLayout.addView(versionRl);
			ArrayList<MagicShopBean> list = new ArrayList<>();
			for (int i = 0; i < json.getShop().size(); i++) list.add(json.getShop().get(i));
			moreTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putInt("cardId", cardId);
					bundle.putString("game", game);
					Intent intent = new Intent(getContext(CardDetailMagicActivity.this), MagicShopActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			for (int i = 0; i < json.getShop().size(); i++) {
				if (i == 3) break;
				mainVerticalLayout.addView(
						CardViewUtils.createMagicShopView(context, json.getShop().get(i), nightMode, showCardImage, game));
			}
		}
	}

	/**
	 * Builds one row for the first entry of list: a 20 dp rarity icon with a text line to its
	 * right. It first swaps the current card to index 0, which changes the caller's list. If that
	 * entry is the current card, the text is its series name with the current marker. Otherwise
	 * the text shows the series name with the low and average prices, and both views get card
	 * click listeners. If the current card is missing from the list, the first entry is shown as
	 * another printing.
	 */
	private View buildSameVersionsView(final List<MagicCardBean> list) {
		RelativeLayout refreshView = CardViewUtils.createRelativeRow(context);
		// Move the currently shown card to the front of the list
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == cardId) {
				Collections.swap(list, 0, i);
				break;
			}
		}
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				MagicCardBean bean = list.get(i);
				ImageView imageView = new ImageView(this);
				GlideUtils.loadArticleImage(imageView, CardStrings.rarityImagePath(context, game, bean.getSeriesAbbr(), bean.getRarity()),
						CardStrings.rarityImageUrl(game, bean.getSeriesAbbr(), bean.getRarity()),
						GlideUtils.squareIconRes(nightMode));
				// The icon gets id 12345 + i so that the text can be laid out RIGHT_OF it.
				imageView.setId(12345 + i);
				RelativeLayout.LayoutParams iparams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 20),
						ScreenUtils.dp2px(context, 20));
				if (i == 0) {
					iparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}
				if (i == 1) {
					iparams.addRule(RelativeLayout.BELOW, 12345);
				} else {
					iparams.addRule(RelativeLayout.BELOW, 12345 + i - 1);
				}
				iparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				iparams.setMargins(4, 12, 4, 12);
				imageView.setLayoutParams(iparams);
				refreshView.addView(imageView);

				TextView textView = new TextView(this);
				if (bean.getId() == cardId)
					textView.setText(bean.getSeriesName() + "(" + getString(R.string.settings_current_code) + ")");
				else
					textView.setText(bean.getSeriesName() + getString(R.string.low_price) + bean.getPriceToTBL() +
							(getString(R.string.average_price)) + bean.getPriceToTBA());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				if (nightMode)
					textView.setTextColor(AppConstants.ColorGray155);
				else textView.setTextColor(Color.rgb(17, 17, 17));
				textView.setId(123456 + i);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				RelativeLayout.LayoutParams tParams =
						new RelativeLayout.LayoutParams((ScreenUtils.getWindowWidth(context) - 80), ScreenUtils.dp2px(context, 20));
				if (i == 0) {
					tParams = new RelativeLayout.LayoutParams(ScreenUtils.getWindowWidth(context), ScreenUtils.dp2px(context, 20));
					tParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}
				if (i == 1) {
					tParams.addRule(RelativeLayout.BELOW, 12345);
				} else {
					tParams.addRule(RelativeLayout.BELOW, 12345 + i - 1);
				}
				tParams.addRule(RelativeLayout.RIGHT_OF, 12345 + i);
				tParams.setMargins(4, 12, 4, 12);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setLayoutParams(tParams);
				// The text view is tagged with "tag" plus the card id, so id 42 gives "tag42".
				textView.setTag("tag" + bean.getId());
				if (bean.getId() != cardId) {
					CardViewUtils.bindCardClickListener(imageView, game);
					CardViewUtils.bindCardClickListener(textView, game);
				}

				refreshView.addView(textView);

			}
		}
		return refreshView;
	}

	/**
	 * Reached from showCardDetail only when game is "hearthstone" and the reply's card id matches
	 * cardId.
	 */
	private void bindHearthStoneCard(HearthStoneJson json) throws Exception {

	}

	private void bindVerseCard(final VerseCardInfoJson json) throws Exception {

	}

	private void bindLohCard(final LohInfoJson json) throws Exception {

	}

	private void bindSgsCard(final SgsCardInfoJson json) throws Exception {

	}

	private void bindHexCard(final HexCardInfoJson json) throws Exception {

	}

	private void bindGwentCard(final GwnetCardInfoJson json) throws Exception {
	}

	/**
	 * Reached from showCardDetail only when game is "realmduels" and the reply's card id matches
	 * cardId.
	 */
	private void bindRealmDuelsCard(final SercretInfoJson json) {
	}

}
