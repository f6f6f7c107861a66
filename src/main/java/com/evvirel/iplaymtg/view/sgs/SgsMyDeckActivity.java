/*
 * Shows one of the user's saved decks as a sliding list under a header of tags, description and a
 * visibility switch, and lets the user rename the deck, change card counts and open related
 * screens. onCreate reads the deck id from the intent, starts GetHttpDeck to fetch cards, and
 * builds the views. setViews then reloads the deck from local storage into deck.listItems, which
 * the list adapter, optCard and changeCardPosition all change in place. Leaving the screen,
 * exporting an image and sharing each call saveDeck(false), and the share and export flags set
 * before that call decide what handler does with the reply. Tag edits return through notifyTag,
 * and background threads report to mHandler.
 */
package com.evvirel.iplaymtg.view.sgs;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import app.card.adapter.CardTagAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyDeckCollectionManager;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MySgsDeck;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.SaveImgTools;
import com.evvirel.iplaymtg.tools4card.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.view.CatchCardActivity;
import com.evvirel.iplaymtg.view.CatchCardActivity.DeckType;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SlideListView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YDialog.ClickListenerInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SgsMyDeckActivity extends Activity implements View.OnClickListener,AddTagsAndDecActivity.NotifyTag{
	/**
	 * Message codes for mHandler. MyHandler acts on GET_DECK and DEL_DECK, and any other code
	 * reaches its default branch.
	 */
	private final static int NEW_DECK = 4096;
	private final static int UPDATE_DECK = 4097;
	private final static int UPDATE_DECK_NAME = 4098;
	private final static int DEL_DECK = 4099;
	private final static int GET_DECK = 273;

	private SlideListView listView;
	private SharedPreferences preferences;
	private ListAdapter lAdapter;
	private RelativeLayout page;
	private MySgsCard mySgsCard;
	private MySgsDeck mySgsDeck;
	private MySgsDeck.Deck deck;
	private Context context;
	private TextView deck_name, card_number, tagsTx_info, decsTx_indo, decsTx, tagsTx;
	private EditText deck_name_edit;
	/**
	 * Set just before a list row opens SgsCardActivity, so the next onResume skips the reload in
	 * setViews once and keeps the in-memory deck. setViews clears it again.
	 */
	private boolean BackFromCard = false;
	private Dialog dialog_wait;
	private ImageView savePic, card_showmore_tags_img, card_showmore_tags_img1;
	private ImageView seen_switch;
	/**
	 * Both come from preferences. screenWidth falls back to 720 and sizes the hint images and the
	 * mana icons in each row.
	 */
	private int uid, screenWidth;
	/**
	 * ShareDeck appends the numeric deck id to this prefix, so id 57 gives the prefix followed by
	 * 57.
	 */
	private String token, userName, DeckShareUrl = Config.host("http://share.example/") + "deck/sgs/share.html#!deckId=";
	/**
	 * Set by the share button before saveDeck(false). handler reads it when the save reply arrives
	 * and clears it once the share sheet is opened.
	 */
	private boolean isShared = false;
	/**
	 * Replies to saveDeck(false) arrive here. Only arg1 == 3 is acted on, other than ending a pending export. isShared and isSaved,
	 * set just before the save, choose what happens next, and sharing wins when both are set. Each
	 * flag is cleared once used so a later save does not repeat the action.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Undoes exactly what the export button set: the button becomes clickable again
				// and the wait dialog closes.
				case 2439:
					savePic.setClickable(true);
					dialog_wait.dismiss();
					break;
				// arg2 carries the deck id from the reply. It is stored before either branch runs,
				// so both the share link and the image URL use that id.
				case 1:
					if (msg.arg1 == 3) {
						deck.deck.id = msg.arg2;
						if (isShared) {
							ShareDeck(deck.deck.id);
							isShared = false;
						} else if (isSaved) {
							// With id 57 the %d placeholder yields ...deckId=57&json=json.
							// SaveImgTools is given this same handler.
							String savePicUrl = String.format(Config.host("http://deckimg.example/") + "deckimg/sgs.php?deckId=%d&json=json",
									deck.deck.id);
							SaveImgTools saveImgTools = new SaveImgTools(savePicUrl, context, handler);
							saveImgTools.execute();
							isSaved = false;
						}
					} else {
						// Only a pending export is ended here. isShared is left as it was, so a
						// pending share stays flagged until a later reply.
						endExport();
					}

					break;
				case 0:
					// What 0 carries no id, so the share runs only when the deck already has a
					// positive id. An export request is dropped here, its flag reset and its wait dialog closed.
					if (msg.arg1 == 3 && deck.deck.id > 0) {
						if (isShared) {
							ShareDeck(deck.deck.id);
							isShared = false;
						} else {
							endExport();
						}
					} else {
						endExport();
					}
					break;
				default:
					break;
			}

		}
	};

	private InputMethodManager imm;
	private RelativeLayout.LayoutParams lp;
	private RelativeLayout deck_tags_rl, deck_decs_rl;
	/**
	 * Flipped by each changeCardPosition call. When a row slides back while it is set, onMoveBack
	 * refreshes the adapter once and clears it.
	 */
	private boolean changePos=false;
	private View hidden;
	/**
	 * These dividers are shown and hidden together with the description block (dv1) and the tags
	 * block (dv2). dv3 is always hidden.
	 */
	View deck_tags_dv1, deck_tags_dv2,deck_tags_dv3;
	private List<String> tags1;
	private String desc1;
	private TagLayout tagsTl;
	private CardTagAdapter adapter;
	/**
	 * Holds the activity only weakly (see MyHandler). GetHttpDeck and UpdateDeckName post to it
	 * from their worker threads.
	 */
	private Handler mHandler = new MyHandler(this);
	private boolean isShowTags=false,isShowDecs=false;
	private TextView decsInfo,if_seen_switch;
	/**
	 * Visibility value read from the manager for this deck. The switch shows on only for 10, and
	 * tapping it moves between 1 and 10.
	 */
	private int visible;
	/**
	 * Mirrors the hasShowDataInfo1 preference. When true, the banner about incomplete card data
	 * starts hidden.
	 */
	private boolean hasShowDataInfo;
	private ImageView func_button_1, func_button_2, func_button_3, func_button_4, func_button_5;
	private MyDeckCollectionManager manager;
	private boolean isNight;
	private RelativeLayout tip_layout;
	/**
	 * Set by the export button before saveDeck(false). handler or endExport clears it once the
	 * reply is handled.
	 */
	protected boolean isSaved;

	/**
	 * initData must run first because initView uses the context it sets. A GET_DECK message from
	 * the fetch thread is handled on the main thread only after onCreate returns, so the views
	 * exist by then.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_sgs_deck_mine);
		initData();
		initView();
	}

	/**
	 * Reads login data and display settings from the iplaymtg preferences, creates the deck model
	 * and the manager, and registers this activity as the tag callback. It then starts the network
	 * fetch.
	 */
	private void initData() {
		context = this;
		ShareSDK.initSDK(this);
		AddTagsAndDecActivity.setNotifyTag(this);
		mySgsCard = new MySgsCard(this);
		mySgsDeck = new MySgsDeck(this);
		deck = mySgsDeck.new Deck();
		manager = new MyDeckCollectionManager(context);
		preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		uid = preferences.getInt("userId", 0);
		token = preferences.getString("Token", "iplaymtg");
		userName = preferences.getString("userName", "iplaymtg");
		hasShowDataInfo = preferences.getBoolean("hasShowDataInfo1", false);
		isNight = preferences.getBoolean("isNight", false);
		screenWidth = preferences.getInt("screenWidth", 720);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The intent must carry extras, because getExtras() returns null when there are none and
		// this call would then throw. A missing deckId key gives 0.
		deck.deck.id = bundle.getInt("deckId", 0);
		visible = manager.getMineDeckVisible(deck.deck.id, 3);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Runs off the main thread. A non-empty result overwrites deck.deck.cards directly.
		new GetHttpDeck().start();
	}

	/**
	 * Reloads the deck through setViews, then may overlay a hint. The hint is about adding cards
	 * when the list is empty and about swiping left otherwise. Each hint's preference flag is
	 * written as soon as the hint is shown, so each hint appears only on the first resume that
	 * reaches its branch.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Must come before the size check, since it refills deck.listItems.
		setViews();
		if (deck.listItems.size() == 0) {
			boolean tip_magic_deck_new_card = preferences.getBoolean("tip_magic_deck_new_card", false);
			if (!tip_magic_deck_new_card) {
				tip_layout = new RelativeLayout(context);
				RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				nlp.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
				tip_layout.setLayoutParams(nlp);
				// argb(32, 0, 0, 0) is black at about 12.5% opacity. The overlay sits above the
				// bottom bar and covers the rest of the page.
				tip_layout.setBackgroundColor(Color.argb(32, 0, 0, 0));
				ImageView tip_img = new ImageView(context);
				// With the default width of 720, the image is 240 by 180 pixels.
				RelativeLayout.LayoutParams nlp1 = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 4);
				nlp1.setMargins(20, 20, 20, 20);
				nlp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				nlp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				tip_img.setLayoutParams(nlp1);
				tip_img.setScaleType(ScaleType.FIT_CENTER);
				tip_img.setImageResource(R.drawable.tip_deck_new_card);
				tip_img.setAlpha(1.0f);
				tip_layout.addView(tip_img);
				// The whole overlay fades to alpha 0 over 4 seconds and is then set GONE, so it
				// stops taking touches. Tapping the image hides it sooner.
				tip_layout.animate().setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						tip_layout.setVisibility(View.GONE);

					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				}).setDuration(4000).alpha(0.0f).start();
				tip_img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tip_layout.setVisibility(View.GONE);
					}
				});
				// Added last, so it is drawn above the list. setList also brings it to the front
				// on later reloads.
				page.addView(tip_layout);
				SharedPreferences.Editor pEditor = preferences.edit();
				pEditor.putBoolean("tip_magic_deck_new_card", true);
				pEditor.commit();
			}
		} else {
			boolean tip_magic_deck_swipe_left = preferences.getBoolean("tip_magic_deck_swipe_left", false);
			if (!tip_magic_deck_swipe_left) {
				tip_layout = new RelativeLayout(context);
				RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				nlp.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
				tip_layout.setLayoutParams(nlp);
				tip_layout.setBackgroundColor(Color.argb(32, 0, 0, 0));
				ImageView tip_img = new ImageView(context);
				RelativeLayout.LayoutParams nlp1 = new RelativeLayout.LayoutParams(screenWidth / 3, screenWidth / 4);
				// A top margin of screenWidth / 4 (180 at width 720) keeps the image clear of the
				// list header.
				nlp1.setMargins(20, screenWidth / 4, 20, 20);
				nlp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				nlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tip_img.setLayoutParams(nlp1);
				tip_img.setScaleType(ScaleType.FIT_CENTER);
				tip_img.setImageResource(R.drawable.tip_deck_swipe_left);
				tip_img.setAlpha(1.0f);
				tip_layout.addView(tip_img);
				// Same fade-and-hide as the empty-deck hint, but over 5 seconds.
				tip_layout.animate().setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						tip_layout.setVisibility(View.GONE);

					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				}).setDuration(5000).alpha(0.0f).start();
				tip_img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tip_layout.setVisibility(View.GONE);
					}
				});
				page.addView(tip_layout);
				SharedPreferences.Editor pEditor = preferences.edit();
				pEditor.putBoolean("tip_magic_deck_swipe_left", true);
				pEditor.commit();
			}
		}
	}

	/**
	 * When returning from a card page the in-memory deck is kept and the flag is consumed.
	 * Otherwise the deck is reread from local storage, grouped by filterDeck, and the list, name,
	 * counts, tags and description are redrawn.
	 */
	private void setViews() {
		if (BackFromCard) {
			BackFromCard = false;
		} else {
			// deck.deck is replaced as a whole here, so any in-memory state not written back
			// beforehand is gone.
			deck.deck = mySgsDeck.getLocalDeckMine(deck.deck.id, uid, 3);
			deck.filterDeck(deck.deck.cards);
			// The first call builds the list header, which creates adapter and decsInfo used a few
			// lines below.
			setList();
			deck_name.setText(deck.deck.name);
			Font.SetTextTypeFace(SgsMyDeckActivity.this, deck_name, "MFLangQian_Noncommercial-Regular");
			deck_name_edit.setText(deck_name.getText());
			card_number.setText("主牌：" + deck.main_card_number + "    备牌：" + deck.sub_card_number);
			// Null tags leave the adapter's current items in place, though it is still refreshed.
			if (deck.deck.tags != null) {
				adapter.setItems(deck.deck.tags);
			}
			adapter.notifyDataSetChanged();
			decsInfo.setText(deck.deck.description);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	/**
	 * A back press saves and finishes, then still hands the event to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			confirmFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts the save with upload (isNext false) and finishes at once, without waiting for the
	 * reply.
	 */
	private void confirmFinish() {
		saveDeck(false);
		finish();
	}

	/**
	 * Acts only while an export is pending. It restores the export button and closes the wait
	 * dialog, and leaves isShared untouched.
	 */
	private void endExport() {
		if (isSaved) {
			isSaved = false;
			savePic.setClickable(true);
			dialog_wait.dismiss();
		}
	}

	/**
	 * exportDeck writes the list back into the deck and updateDeck stores it locally. isNext true
	 * stops there and is used before moving to another screen. False also uploads through the
	 * manager, with handler passed for the reply.
	 */
	@SuppressLint("DefaultLocale") private void saveDeck(boolean isNext) {
		deck.exportDeck();
		deck.updateDeck(userName, uid);
		if (!isNext)
			manager.SaveMyDeck(deck.deck.id, uid, 3, token, handler);
	}

	private void initView() {
		// Single wait dialog for image export. The export button shows it, and endExport or
		// message 2439 dismisses it.
		dialog_wait = LoadingDialogs.createUploadingDialog(context, "正在保存...");
		page = (RelativeLayout) findViewById(R.id.page);
		ImageView preserveButton = (ImageView) findViewById(R.id.sgs_play_page_cancel_iv);
		preserveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 卡牌返回按钮
				SgsMyDeckActivity.this.confirmFinish();
			}
		});
		// The same local is reused for the tag editor button. The editor reports back through
		// notifyTag, registered in initData.
		preserveButton = (ImageView) findViewById(R.id.edit_tags);
		preserveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "113", "pass", 1);
				Bundle bundle = new Bundle();
				bundle.putInt("game", 3);
				bundle.putInt("deckid", deck.deck.id);
				Intent intent = new Intent(context, AddTagsAndDecActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		TextView title = (TextView) findViewById(R.id.sgs_sets_title);
		title.setText("套牌详情");
		Font.SetTextTypeFace(SgsMyDeckActivity.this, title, "zzgfylhgz");
		func_button_1 = (ImageView) findViewById(R.id.func_button_1);
		func_button_2 = (ImageView) findViewById(R.id.func_button_2);
		func_button_3 = (ImageView) findViewById(R.id.func_button_3);
		func_button_4 = (ImageView) findViewById(R.id.func_button_4);
		func_button_5 = (ImageView) findViewById(R.id.func_button_5);
		savePic = (ImageView) findViewById(R.id.stone_deck_save_pic_img);
		savePic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty deck only shows a toast. Otherwise isSaved is set before saveDeck so
				// the reply knows to fetch the image, and the button stays disabled until the
				// export ends.
				int size = deck.listItems.size();
				if (size > 0) {
					isSaved = true;
					saveDeck(false);
					savePic.setClickable(false);
					dialog_wait.show();
				} else {
					isSaved = false;
					Toast.makeText(context, "套牌还是空的，请建立套牌后再导出吧", Toast.LENGTH_SHORT).show();
				}
			}
		});

		lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.sgs_dv1);
		func_button_1.setImageResource(R.drawable.deck_add);
		func_button_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// saveDeck(true) stores edits locally without uploading, so the set screen sees
				// the current cards. An empty list is not saved.
				if (deck.listItems.size() > 0) {
					saveDeck(true);
				}
				Intent intent = new Intent(context, SgsSetActivity.class);
				intent.putExtra("deckId", deck.deck.id);
				startActivity(intent);
			}
		});
		func_button_2.setImageResource(R.drawable.nav_button_graph);
		func_button_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deck.listItems.size() > 0) {
					saveDeck(true);
					// exportCardIds fills deck.cardIds, which is passed as the cards extra below.
					deck.exportCardIds();
				}
				Intent intent = new Intent(SgsMyDeckActivity.this, SgsManaActivity.class);
				intent.putExtra("cards", deck.cardIds);
				intent.putExtra("InDraft", false);
				startActivity(intent);
			}
		});
		func_button_3.setImageResource(R.drawable.nav_monizhuaqi);
		func_button_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setIds(-1) prepares deck.cids for the draw screen. The static DeckType is set
				// before the activity starts, so CatchCardActivity reads it when it starts.
				deck.setIds(-1);
				Intent intent = new Intent(SgsMyDeckActivity.this, CatchCardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("sgs_card", deck.deck.cards);
				bundle.putInt("cardfrom", 2);
				bundle.putIntArray("cids", deck.cids);
				intent.putExtras(bundle);
				CatchCardActivity.setDeckType(DeckType.ZMDJ);
				startActivity(intent);
			}
		});
		func_button_4.setImageResource(R.drawable.nav_copy_mine);
		func_button_4.setOnClickListener(new OnClickListener() {
			private YDialog dialog;

			@Override
			public void onClick(View v) {
				dialog = new YDialog(context, "\n" + "是否添加到我创建的套牌", "", "确定", "取消",
						R.drawable.nav_isexchange, 3);
				dialog.show();
				dialog.setClicklistener(new ClickListenerInterface() {
					@Override public void doConfirm() {
						dialog.dismiss();
						// The copy request goes through the manager with handler for its reply.
						manager.Export2MineDeck(deck.deck.id, uid, 3, token, handler, 2);
					}

					@Override public void doCancel() {
						dialog.dismiss();
					}

					@Override public void doBtn2() {
						dialog.dismiss();
					}
				});
			}
		});
		func_button_5.setImageResource(R.drawable.nav_button_share);
		func_button_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int size = deck.listItems.size();
				// isShared is set before saveDeck(false), so handler opens the share sheet with
				// the returned id. A worker thread re-enables the button on the UI thread after
				// one second, so taps within that second are ignored.
				if (size > 0) {
					isShared = true;
					saveDeck(false);
					func_button_5.setClickable(false);
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(1000);
								runOnUiThread(new Runnable() {
									public void run() {
										func_button_5.setClickable(true);
									}
								});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else {
					Toast.makeText(context, "套牌还是空的，请建立套牌后再分享吧", Toast.LENGTH_LONG).show();
				}
			}
		});
		deck_name = (TextView) findViewById(R.id.deck_name);
		deck_name_edit = (EditText) findViewById(R.id.deck_name_edit);
		card_number = (TextView) findViewById(R.id.card_number);
		// Swaps the label for the edit field and puts the cursor at the end, capped at 20; a
		// 25-character name puts it at 20. It shows the hidden overlay so a tap outside commits,
		// and toggles the soft keyboard.
		deck_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deck_name.setVisibility(View.INVISIBLE);
				deck_name_edit.setText(deck_name.getText());
				deck_name_edit.setVisibility(View.VISIBLE);
				deck_name_edit.requestFocus();
				deck_name_edit.setCursorVisible(true);
				int pos = deck_name.getText().length();
				if (pos >= 20) pos = 20;
				deck_name_edit.setSelection(pos);
				hidden.setVisibility(View.VISIBLE);
				hidden.bringToFront();
				imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.toggleSoftInputFromWindow(v.getWindowToken(), 1, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				card_number.setText("主牌：" + deck.main_card_number + "    备牌：" + deck.sub_card_number);
			}
		});
		deck_name_edit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only a non-empty name that differs from the current one is applied, and its
				// update runs on UpdateDeckName's thread. The edit mode closes either way.
				// Returning false lets default editor handling run too.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String newName = deck_name_edit.getEditableText().toString();
					if (newName != null && newName.length() > 0 && !newName.equals(deck.deck.name)) {
						deck.deck.name = newName;
						deck_name.setText(newName);
						new UpdateDeckName().start();
					}
					deck_name_edit.setCursorVisible(false);
					deck_name_edit.clearFocus();
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					deck_name.setVisibility(View.VISIBLE);
					deck_name_edit.setVisibility(View.INVISIBLE);
					hidden.setVisibility(View.GONE);
				}
				return false;
			}
		});
		hidden = findViewById(R.id.hidden);
		// Tapping outside commits any differing text, including empty text, and calls
		// updateDeckName on the main thread. It then closes edit mode the same way as Done.
		hidden.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String newName = deck_name_edit.getEditableText().toString();
				if (!newName.equals(deck.deck.name)) {
					deck.deck.name = newName;
					deck.updateDeckName(uid);
				}
				deck_name_edit.setCursorVisible(false);
				deck_name_edit.clearFocus();
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				deck_name.setText(newName);
				deck_name.setVisibility(View.VISIBLE);
				deck_name_edit.setVisibility(View.INVISIBLE);
				hidden.setVisibility(View.GONE);
			}
		});
		hidden.setVisibility(View.GONE);
		// Night mode recolours only the static page views here. List rows and the header apply
		// their own night colours.
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			View sgs_dv1 = findViewById(R.id.sgs_dv1);
			sgs_dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			deck_name_edit.setHintTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			deck_name_edit.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			card_number.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			deck_name.setTextColor(Config.NIGHT_TXT_COLOR);
		}
	}

	/**
	 * Shows the incomplete-data banner above the list unless hasShow is true. The banner hides on
	 * a tap of the download link, on the close icon, or after 3 seconds. Only the close icon saves
	 * hasShowDataInfo1. The other two set the field only, which keeps the banner hidden for later
	 * setList calls in this activity.
	 */
	private void setHeadToastView(boolean hasShow) {
		final RelativeLayout toastRL = (RelativeLayout) findViewById(R.id.cardinfo_layout);
		final RelativeLayout topmenu = (RelativeLayout) findViewById(R.id.my_cardinfo_list_rl);
		// This one params object starts anchored below the banner. changeHeadViewStates later
		// re-anchors the same instance.
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, R.id.cardinfo_layout);
		topmenu.setLayoutParams(lp);
		if (hasShow) {
			toastRL.setVisibility(View.GONE);
		} else {
			toastRL.setVisibility(View.VISIBLE);
			topmenu.setLayoutParams(lp);
		}
		TextView tv2 = (TextView) findViewById(R.id.toast_check_to_jump);
		ImageView iv = (ImageView) findViewById(R.id.toast_check_to_cancel);
		tv2.setText("部分卡牌数据不全有待完善    前往下载 >");
		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PackageDownloadActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("game", 3);
				bundle.putString("gameStr", "sanguosha");
				intent.putExtras(bundle);
				context.startActivity(intent);
				hasShowDataInfo = true;
				changeHeadViewStates(toastRL, topmenu, lp);
			}
		});
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				preferences.edit().putBoolean("hasShowDataInfo1", true).commit();
				hasShowDataInfo = true;
				changeHeadViewStates(toastRL, topmenu, lp);
			}
		});
		// The timer sleeps on a worker thread and switches to the UI thread before touching views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hasShowDataInfo = true;
						changeHeadViewStates(toastRL, topmenu, lp);
					}
				});
			}
		}).start();
	}

	/**
	 * addRule with the BELOW verb replaces the earlier cardinfo_layout anchor, because each verb
	 * holds one anchor. The menu therefore moves up under toptitle once the banner is gone.
	 */
	private void changeHeadViewStates(final RelativeLayout toastRL, final RelativeLayout topmenu,
			final RelativeLayout.LayoutParams lp) {
		toastRL.setVisibility(View.GONE);
		lp.addRule(RelativeLayout.BELOW, R.id.toptitle);
		topmenu.setLayoutParams(lp);
	}

	/**
	 * Called on every setViews. The list, its header and its adapter are built only while listView
	 * is null, and later calls only refresh.
	 */
	private void setList() {
		// The banner is offered only when deck.deck.hasNoDown is set.
		if (deck.deck.hasNoDown)	setHeadToastView(hasShowDataInfo);
		if (listView == null) {
			listView = (SlideListView) findViewById(R.id.mine_edit_deck_list);
			listView.init(156);
			listView.setSelector(new ColorDrawable(0));
			listView.setOnMoveBackCallBack(new SlideListView.OnMoveBackCallBack() {
				@Override
				public void onMoveUp() {
				}

				// After a row slides back, the count text is redrawn and a pending zone move is
				// shown by one adapter refresh.
				@Override
				public void onMoveBack() {
					card_number.setText("主牌：" + deck.main_card_number + "    备牌：" + deck.sub_card_number);
					if(changePos){
						changePos=false;
						lAdapter.notifyDataSetChanged();
					}
				}
			});
			listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
			if (isNight) {
				listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			} else {
				listView.setDivider(getResources().getDrawable(R.drawable.nav_divider_sigleline));
			}
			listView.setDividerHeight(2);
			// The header is added before setAdapter, which ListView requires on older platform
			// versions.
			listView.addHeaderView(setHeadView());
			lAdapter = new ListAdapter(this);
			listView.setAdapter(lAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// A click while a row is slid open only clears activeView. The header takes
					// position 0, so list item n - 1 matches position n.
					if (listView.activeView != null) {
						listView.activeView = null;
					} else if (position > 0) {
						MySgsDeck.Item i = deck.listItems.get(position - 1);
						if (!i.isSection()) {
							// Saves locally before leaving, and BackFromCard then stops onResume
							// from reloading over these edits.
							saveDeck(true);
							MySgsDeck.DeckItem ei = (MySgsDeck.DeckItem) i;
							// Cards with a negative id are not opened.
							if (ei.card.id >= 0) {
								BackFromCard = true;
								// setIds computes deck.index and deck.cids for the card page from
								// this row.
								deck.setIds(position - 1);
								Bundle bundle = new Bundle();
								bundle.putInt("id", ei.card.id);
								bundle.putInt("index", deck.index);
								bundle.putIntArray("cids", deck.cids);
								bundle.putInt("deckFrom", 2);
								Intent intent = new Intent(SgsMyDeckActivity.this, SgsCardActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}
				}
			});
		}
		lAdapter.notifyDataSetChanged();
		if (tip_layout != null) {
			tip_layout.bringToFront();
		}
	}
	/**
	 * Moves a card row's count between zones. Moving an amount of 2 to 主牌 takes 2 off
	 * sub_card_number and adds 2 to main_card_number, and the reverse for any other pos. The row's
	 * section position is rewritten to pos and its section amount reduced.
	 */
	private void changeCardPosition(String pos, int position) {
		MySgsDeck.Item item = deck.listItems.get(position);
		if (item.isSection()) return;
		MySgsDeck.DeckItem ei = (MySgsDeck.DeckItem) item;
		ei.section.position = pos;
		if (pos.equals("主牌")) {
			deck.sub_card_number -= ei.amount;
			deck.main_card_number += ei.amount;
		} else {
			deck.sub_card_number += ei.amount;
			deck.main_card_number -= ei.amount;
		}
		ei.section.amount -= ei.amount;
		String tag = ei.section.tag;
		int size = deck.listItems.size();
		int newIndex = -1;
		// Looks for a section with the same tag whose position differs from pos. The last match
		// adds the amount and sets newIndex, one further on when that section is 主牌.
		for (int i = 0; i < size; i++) {
			MySgsDeck.Item item1 = deck.listItems.get(i);
			if (item1.isSection()) {
				MySgsDeck.SectionItem si = (MySgsDeck.SectionItem) item1;
				if (!si.position.equals(pos) && si.tag.equals(tag)) {
					si.amount += ei.amount;
					newIndex=i;
					if (si.position.equals("主牌")) {
						newIndex++;
					}
				}
			}
		}
		// The row is moved only when a match gave an index above 0.
		if(newIndex>0){
			deck.listItems.remove(ei);
			deck.listItems.add(newIndex,ei);
		}
		changePos = !changePos;
	}

	/**
	 * Draws deck.listItems directly as section rows and card rows, reusing recycled views by the
	 * tag_first marker. Its click handlers change the same list and the activity's totals.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater vi;

		public ListAdapter(Context context) {
			vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Null-safe so the list can be bound before the deck is loaded.
			return deck.listItems != null ? deck.listItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (deck.listItems == null || deck.listItems.size() <= 0 || position < 0
					|| position >= deck.listItems.size())
				return null;
			else
				return deck.listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Boolean keeps = false;
			MySgsDeck.Item i = deck.listItems.get(position);
			if (i == null) return convertView;
			if (i.isSection()) {
				MySgsDeck.SectionItem si = (MySgsDeck.SectionItem) i;
				if (convertView != null) {
					// The adapter reports a single view type, so a recycled view may be of the
					// other kind. The tag_first marker decides whether it can be reused.
					String tag = (String) convertView.getTag(R.id.tag_first);
					if (tag.equals("section")) keeps = true;
				}
				if (!keeps) {
					convertView = vi.inflate(R.layout.list_item_deck_section, listView, false);
					convertView.setOnClickListener(null);
					convertView.setOnLongClickListener(null);
					convertView.setLongClickable(false);
					convertView.setTag(R.id.tag_first, "section");
					convertView.setTag(R.id.tag_moving, "no");
				}
				// The plain tag "tag position" lets setCardNumber find this header with
				// findViewWithTag.
				convertView.setTag(si.tag + " " + si.position);
				TextView section = (TextView) convertView.findViewById(R.id.deck_section_text);
				if(isNight){
					section.setTextColor(Config.NIGHT_TXT_COLOR);
				}
				section.setText(si.getText());
			} else {
				final MySgsDeck.DeckItem ei = (MySgsDeck.DeckItem) i;
				if (convertView != null) {
					String tag = (String) convertView.getTag(R.id.tag_first);
					if (tag.equals("entity")) keeps = true;
				}
				final ViewHolder holder;
				if (!keeps) {
					holder = new ViewHolder();
					convertView = vi.inflate(R.layout.list_sgs_my_card_item_new, null);
					holder.name = (TextView) convertView.findViewById(R.id.name);
					holder.ability = (TextView) convertView.findViewById(R.id.ability);
					holder.type = (TextView) convertView.findViewById(R.id.type);
					holder.rarity = (MyImageView) convertView.findViewById(R.id.rarity);
					holder.mana_layout = (LinearLayout) convertView.findViewById(R.id.mana_layout);
					convertView.setTag(R.id.tag_first, "entity");
					convertView.setTag(R.id.tag_second, holder);
				} else {
					holder = (ViewHolder) convertView.getTag(R.id.tag_second);
				}
				Font.SetTextTypeFace(SgsMyDeckActivity.this,holder.name,"MFLangQian_Noncommercial-Regular");
				if(isNight){
					holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
					holder.type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
					holder.ability.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				}
				holder.name.setText(ei.card.name);
				// Attack and defence are hidden only when both are 0 or less. Attack 3 with hp 0
				// still shows 攻3  防0.
				if (ei.card.hp <= 0 && ei.card.attack <= 0) {
					holder.ability.setText("");
				} else {
					holder.ability.setText("攻" + ei.card.attack + "  防" + ei.card.hp);
				}
				holder.type.setText(ei.card.type);
				holder.rarity.setMyImage(null, mySgsCard.getSetImgPathNew(ei.card.rarity, ei.card.set_abbr),
						mySgsCard.getRarityUrl(ei.card.set_abbr, ei.card.rarity), null, Config.options);
				mySgsCard.setManas(holder.mana_layout, ei.card.mana,ei.card.loyalty,ei.card.faction, ei.card.loyalty_str,
						screenWidth);
				final TextView hide_card_number = (TextView) convertView.findViewById(R.id.card_number_select);
				// Colour 0 is fully transparent, so this field is kept but invisible.
				hide_card_number.setTextColor(0);
				final TextView card_number = (TextView) convertView.findViewById(R.id.card_number);
				card_number.setText(Integer.toString(ei.amount));
				ImageView card_add = (ImageView) convertView.findViewById(R.id.card_add);
				ImageView card_subtract = (ImageView) convertView.findViewById(R.id.card_subtract);
				final ImageView card_pos_main = (ImageView) convertView.findViewById(R.id.card_pos_main);
				final ImageView card_pos_side = (ImageView) convertView.findViewById(R.id.card_pos_side);
				// Alpha 0.6 marks the row's zone and alpha 0 hides the other marker.
				if (ei.section.position.equals("备牌")) {
					card_pos_main.setAlpha(0.0f);
					card_pos_side.setAlpha(0.6f);
				} else {
					card_pos_main.setAlpha(0.6f);
					card_pos_side.setAlpha(0.0f);
				}
				// Alpha under 0.5 means the row is in 主牌, so the tap sends it to 备牌, and the other
				// way round. The markers are updated before changeCardPosition.
				card_pos_side.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String pos="主牌";
						if(v.getAlpha()<0.5){
							pos="备牌";
						}
						if(pos.equals("主牌")){
							card_pos_main.setAlpha(0.6f);
							card_pos_side.setAlpha(0.0f);
						}else{
							card_pos_main.setAlpha(0.0f);
							card_pos_side.setAlpha(0.6f);
						}
						changeCardPosition(pos, position);
					}
				});
				card_pos_main.setVisibility(View.GONE);
				card_pos_side.setVisibility(View.GONE);
				// Clearing the plain tag keeps card rows from matching the section lookup in
				// setCardNumber.
				convertView.setTag("");
				convertView.setTag(R.id.tag_moving, "move");
				final View itemView = convertView;
				// Tapping the count slides the row open to reveal the add and subtract buttons.
				card_number.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listView.slide(itemView);
					}
				});
				card_add.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is the one bound in getView. After rows are removed,
						// notifyDataSetChanged rebinds the rows with fresh positions.
						optCard(card_number, 1, position);
					}
				});
				card_subtract.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						optCard(card_number, -1, position);
					}
				});
			}
			return convertView;
		}

		/**
		 * Changes a card's count by get (+1 or -1). For cards whose type lacks 基本领土, increases are
		 * refused once the total across all rows with the same card id reaches 3. With 2 in main
		 * and 1 in side, the total is 3 and +1 only shows the toast. A result below zero is
		 * ignored, and a result of zero asks before removing the row.
		 */
		private void optCard(TextView item_card_number, int get, int position) {
			MySgsDeck.Item i = deck.listItems.get(position);
			if (i.isSection()) return;
			final MySgsDeck.DeckItem ei = (MySgsDeck.DeckItem) i;
			if (!ei.card.type.contains("基本领土")) {
				int tmp_total = 0;
				int size = deck.listItems.size();
				for (int n = 0; n < size; n++) {
					MySgsDeck.Item tmp_item = deck.listItems.get(n);
					if (tmp_item.isSection()) {
						continue;
					}
					MySgsDeck.DeckItem tmp_entity_item = (MySgsDeck.DeckItem) tmp_item;
					if (tmp_entity_item.card.id == ei.card.id) {
						tmp_total += tmp_entity_item.amount;
					}
				}
				if (tmp_total >= 3 && get > 0) {
					Toast toast = Toast.makeText(context, "一张牌不能放置超过3张", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
			}
			if (ei.amount + get < 0) return;
			if (ei.amount + get == 0) {
				AlertDialog dlg = new AlertDialog.Builder(context).setTitle("删除卡牌")
						.setMessage("确定将此卡牌从套牌中删除?").setIcon(R.drawable.logo_iplaymtg)
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// get was -1 and the amount was 1, so each total drops by exactly
								// 1.
								if (ei.section.position.equals("备牌")) {
									deck.sub_card_number -= 1;
								} else {
									deck.main_card_number -= 1;
								}
								// card_number here is the activity's header count text, not the
								// row's count view.
								card_number.setText("主牌：" + deck.main_card_number + "    备牌：" + deck.sub_card_number);
								ei.section.amount -= 1;
								// The section row is removed once its amount reaches 0, then the
								// card row, both by object.
								if (ei.section.amount <= 0) deck.listItems.remove(ei.section);
								deck.listItems.remove(ei);
								lAdapter.notifyDataSetChanged();
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
				dlg.show();
			} else {
				// The row's own count view is updated at once. setCardNumber then adjusts the
				// totals and the section header.
				ei.amount += get;
				item_card_number.setText(Integer.toString(ei.amount));
				setCardNumber(get, position);
			}
		}

		/**
		 * Adds get to the zone total and the section amount. It then redraws only a visible
		 * section header, found by its "tag position" tag. A header scrolled out of view is
		 * redrawn by getView later.
		 */
		private void setCardNumber(int get, int position) {
			MySgsDeck.Item item = deck.listItems.get(position);
			if (item.isSection()) return;
			MySgsDeck.DeckItem ei = (MySgsDeck.DeckItem) item;
			if (ei.section.position.equals("备牌")) {
				deck.sub_card_number += get;
			} else {
				deck.main_card_number += get;
			}
			ei.section.amount += get;
			String tag = ei.section.tag + " " + ei.section.position;
			View v = listView.findViewWithTag(tag);
			if (v != null) {
				TextView sectionView = (TextView) v.findViewById(R.id.deck_section_text);
				sectionView.setText(ei.section.getText());
			}
		}
	}

	/**
	 * Cached on each card row under tag_second, so reused rows skip the view lookups.
	 */
	private final class ViewHolder {
		public MyImageView rarity;
		public TextView name;
		public TextView ability;
		public TextView type;
		public LinearLayout mana_layout;
	}

	// ////////////////用于分享套牌的社交控件///////////
	private void ShareDeck(int did) {
		// Builds the share sheet around the link DeckShareUrl + did, so did 57 links to the prefix
		// plus 57. A local image path is set under external storage when mounted and under the app
		// files directory otherwise, and the remote logo URL is set as well. The sheet is shown as
		// a dialog.
		OnekeyShare oks = new OnekeyShare();
		String url = DeckShareUrl + did;
		oks.setTitle(deck.deck.name);
		oks.setTitleUrl(url);
		oks.setText("我通过旅法者营地跟你分享我的套牌  " + url);
		String imgdir = "/img/";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg" + imgdir;
		else
			imgdir = context.getFilesDir().getPath() + imgdir;
		imgdir = imgdir + ".png";
		oks.setImagePath(imgdir);
		String img = Config.host("http://static.example/") + "/app/img/brand/logo_sgs.png";
		oks.setImageUrl(img);
		oks.setUrl(url);
		oks.setComment(context.getString(R.string.share));
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setSilent(false);
		oks.setDialogMode();
		oks.show(context);
	}

	// ///////////设置卡片头部显示信息//////////////
	private View setHeadView() {
		// Built once by setList. Its views are kept in fields that onClick, notifyTag and setViews
		// use later. The description and tags blocks, with their dividers, are hidden when empty.
		View headView = LayoutInflater.from(context).inflate(R.layout.deck_tags_decs_my_headview, null);
		seen_switch = (ImageView) headView.findViewById(R.id.seen_switch);
		deck_tags_dv2 = headView.findViewById(R.id.deck_tags_dv2);
		deck_tags_dv3 = headView.findViewById(R.id.deck_tags_dv3);
		deck_tags_dv1 = headView.findViewById(R.id.deck_tags_dv1);
		deck_tags_dv3.setVisibility(View.GONE);
		tagsTx = (TextView) headView.findViewById(R.id.deck_tags);
		decsTx = (TextView) headView.findViewById(R.id.deck_decs);
		tagsTx_info = (TextView) headView.findViewById(R.id.deck_tags_zhankai);
		decsTx_indo = (TextView) headView.findViewById(R.id.deck_decs_zhankai);
		decsInfo = (TextView) headView.findViewById(R.id.deck_decs_info);
		tagsTl = (TagLayout) headView.findViewById(R.id.deck_tags_tl);
		deck_tags_rl = (RelativeLayout) headView.findViewById(R.id.deck_tags_rl);
		deck_decs_rl = (RelativeLayout) headView.findViewById(R.id.deck_decs_rl);
		card_showmore_tags_img = (ImageView) headView.findViewById(R.id.card_showmore_tags_img);
		card_showmore_tags_img1 = (ImageView) headView.findViewById(R.id.card_showmore_tags_img1);
		decsInfo.setText(deck.deck.description);
		// setDefaultTags hands the adapter the deck's own tag list object when it is non-empty,
		// and a new empty list otherwise.
		adapter = new CardTagAdapter(context, setDefaultTags());
		tagsTl.setAdapter(adapter);
		if (deck.deck.description != null && !deck.deck.description.equals("")) {
			headView.findViewById(R.id.deck_decs_rl).setVisibility(View.VISIBLE);
			deck_tags_dv1.setVisibility(View.VISIBLE);
		} else {
			headView.findViewById(R.id.deck_decs_rl).setVisibility(View.GONE);
			deck_tags_dv1.setVisibility(View.GONE);
		}
		if (deck.deck.tags != null && deck.deck.tags.size() != 0) {
			headView.findViewById(R.id.deck_tags_rl).setVisibility(View.VISIBLE);
			deck_tags_dv2.setVisibility(View.VISIBLE);
		} else {
			headView.findViewById(R.id.deck_tags_rl).setVisibility(View.GONE);
			deck_tags_dv2.setVisibility(View.GONE);
		}
		// These clicks go to this activity's onClick, which dispatches by view id.
		decsTx.setOnClickListener(this);
		tagsTx.setOnClickListener(this);
		seen_switch.setOnClickListener(this);
		if(isNight){
			// if_seen_switch is only looked up in night mode.
			if_seen_switch = (TextView) headView.findViewById(R.id.if_seen_switch);
			deck_tags_dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			deck_tags_dv2.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			tagsTx.setTextColor(Config.NIGHT_TXT_COLOR);
			decsTx.setTextColor(Config.NIGHT_TXT_COLOR);
			decsInfo.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			if_seen_switch.setTextColor(Config.NIGHT_TXT_COLOR);
		}
		setVisibleState();
		return headView;
	}

	private void setVisibleState() {
		// Only 10 shows the on image, and every other value shows off.
		if (visible == 10) {
			seen_switch.setImageResource(R.drawable.switch_on);
		} else {
			seen_switch.setImageResource(R.drawable.switch_off);
		}
	}

	private List<String> setDefaultTags() {
		List<String> list = new ArrayList<String>();
		if (deck.deck.tags != null && deck.deck.tags.size() > 0) {
			list = deck.deck.tags;
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.deck_tags:
				if (isShowTags) {
					tagsTx_info.setText("展开全部");
					tagsTl.setVisibility(View.GONE);
					card_showmore_tags_img.setImageResource(R.drawable.triangle_down);
				} else {
					tagsTx_info.setText("收起全部");
					tagsTl.setVisibility(View.VISIBLE);
					card_showmore_tags_img.setImageResource(R.drawable.triangle);
				}
				isShowTags=isShowTags?false:true;
				break;
			case R.id.deck_decs:
				if (isShowDecs) {
					decsTx_indo.setText("展开全部");
					decsInfo.setVisibility(View.GONE);
					card_showmore_tags_img1.setImageResource(R.drawable.triangle_down);
				} else {
					decsInfo.setVisibility(View.VISIBLE);
					decsTx_indo.setText("收起全部");
					card_showmore_tags_img1.setImageResource(R.drawable.triangle);
				}
				isShowDecs=isShowDecs?false:true;
				break;
			case R.id.seen_switch:
				StatService.onEvent(context, "111", "pass", 1);
				// 1 becomes 10 and any other value, 10 included, becomes 1. The new value is
				// stored through the manager and the switch image redrawn.
				if (visible == 1) {
					visible = 10;
				} else {
					visible = 1;
				}
				manager.setMineDeckVisible(deck.deck.id, 3, visible);
				setVisibleState();
				break;
			default:
				break;
		}
	}

	/**
	 * Callback from the tag editor. Empty strings are removed in place and the index steps back
	 * after each removal, so adjacent empties are caught: [a, "", "", b] becomes [a, b]. The
	 * blocks are then shown or hidden as in setHeadView and the adapter is refreshed.
	 */
	@Override
	public void notifyTag(List<String> tags, String desc) {
		for(int i=0;i<tags.size();i++){
			if(tags.get(i).equals("")){
				tags.remove(i);
				i--;
			}
		}
		if (desc == null || desc.equals("")) {
			deck_decs_rl.setVisibility(View.GONE);
			deck_tags_dv1.setVisibility(View.GONE);
		} else {
			deck_decs_rl.setVisibility(View.VISIBLE);
			deck_tags_dv1.setVisibility(View.VISIBLE);
		}
		if (tags == null || tags.size() == 0) {
			deck_tags_rl.setVisibility(View.GONE);
			deck_tags_dv2.setVisibility(View.GONE);
		} else {
			deck_tags_rl.setVisibility(View.VISIBLE);
			deck_tags_dv2.setVisibility(View.VISIBLE);
		}
		if (tags != null) adapter.setItems(tags);
		adapter.notifyDataSetChanged();
		decsInfo.setText(desc);
	}

	/**
	 * Static, with a weak reference, so queued messages do not hold the activity. Messages that
	 * arrive after the activity has been collected are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<SgsMyDeckActivity> mActivity;
		MyHandler(SgsMyDeckActivity activity) {
			mActivity = new WeakReference<SgsMyDeckActivity>(activity);
		}
		public void handleMessage(Message msg) {
			SgsMyDeckActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
					case GET_DECK:
						activity.setViews();
						break;
					case DEL_DECK:
						activity.finish();
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Fetches only when a mobile or Wi-Fi connection is reported. An empty or null result leaves
	 * deck.deck.cards unchanged, and mHandler is passed to the data call.
	 */
	private class GetHttpDeck extends Thread {
		@Override
		public void run() {
			ConnStatus connStatus = new ConnStatus(context);
			if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
				String cards = mySgsDeck.getDeckCards(deck.deck.id, token, uid, 2, mHandler);
				if (!TextUtils.isEmpty(cards)) {
					deck.deck.cards = cards;
				}
			}
		}
	}

	/**
	 * Runs the name update off the main thread, then posts UPDATE_DECK_NAME to mHandler.
	 */
	public class UpdateDeckName extends Thread {
		public void run() {
			deck.updateDeckName(uid);
			mHandler.sendEmptyMessage(UPDATE_DECK_NAME);
		}
	}
}
