/*
 * Shows and edits one locally stored Magic deck. It loads the deck's card JSON and flattens it
 * into a list of section headers and card entries. It draws that list either as a sliding list or
 * as a grid of card images. Count changes, deletions and main/sideboard moves change the shared
 * items list and the running main and sideboard totals in place, and saveDeck turns them back into
 * deck JSON plus a colour string. A background thread fetches the deck's cards, and the Handler
 * reacts to messages by redrawing, or by sharing or exporting once a deck id is known. Header tags
 * and description are refreshed through the NotifyTag callback.
 */
package com.evvirel.iplaymtg.view.magic;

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
import android.util.TypedValue;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.evvirel.iplaymtg.model.MyMagicCard;
import com.evvirel.iplaymtg.model.MyMagicDeck;
import com.evvirel.iplaymtg.model.MyMagicSet;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.DisplayUtil;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.SaveImgTools;
import com.evvirel.iplaymtg.tools4card.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.tools4card.AddTagsAndDecActivity.NotifyTag;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.view.CatchCardActivity;
import com.evvirel.iplaymtg.view.CatchCardActivity.DeckType;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.SlideListView;
import com.evvirel.iplaymtg.view.SlideListView.OnMoveBackCallBack;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YDialog.ClickListenerInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own header clicks through onClick and receives tag and description edits through
 * notifyTag, after registering itself with AddTagsAndDecActivity in onCreate.
 */
public class MagicMyDeckActivity extends Activity implements OnClickListener,NotifyTag {
	/**
	 * setViews draws the list when this equals "list" and the grid for any other value.
	 */
	private String modle = "list";
	private Context context;
	/**
	 * Flattened deck model shared by the list adapter, the grid builder and saveDeck. Each
	 * SectionItem is followed by its EntryItems. initData rebuilds it from JSON, and count edits,
	 * removals and moves change it in place. Both views use its indexes directly, and the list
	 * offsets them by one for its header row.
	 */
	private ArrayList<Item> items;
	private ListAdapter lAdapter;
	private ImageView func_button_1;
	private ImageView func_button_2;
	private ImageView func_button_3;
	private ImageView func_button_4;
	private ImageView func_button_5;
	private ImageView savePic;
	private TextView deck_name;
	private EditText deck_name_edit;
	private TextView card_number;
	private SlideListView listView;
	/**
	 * Layout params shared by the list and the grid, built in initView so either view fills the
	 * space between topmenu and bottom_bar.
	 */
	private RelativeLayout.LayoutParams lp;
	// 背景界面
	private RelativeLayout page;

	// 夜间
	private boolean isNight;
	/**
	 * Id of the deck being edited, taken from the launching intent (0 when absent). The handler
	 * replaces it with the id carried in arg2. Sharing and image export in handler case 0 run only
	 * while it is positive.
	 */
	private int deckId;
	private MyMagicDeck magicDeck;
	private MyDeckCollectionManager manager;
	/**
	 * Running copy totals shown in the "主牌 / 备牌" counter. initData resets them, and every count
	 * change, removal and move adjusts them.
	 */
	private int sub_card_number;
	private int main_card_number;
	private Dialog dialog_wait;
	private String desc1;
	private SharedPreferences preferences;
	private InputMethodManager imm;
	private int userId;
	private String token;
	private int screenWidth;
	private String userName;
	private RelativeLayout deck_tags_rl;
	private List<String> tags1;
	private TextView tagsTx;
	private TextView decsTx;
	private TextView decsTx_indo;
	private ImageView card_showmore_tags_img;
	private ImageView seen_switch;
	/**
	 * Visibility value for this deck from the manager. The switch shows "on" only for 10, and the
	 * header click toggles between 1 and 10.
	 */
	private int visible;
	/**
	 * Set just before a card page is opened, so the next onResume skips setViews once and keeps
	 * the current in-memory items instead of reloading them.
	 */
	private boolean BackFromCard = false;
	private boolean hasShowDataInfo = false;
	/**
	 * One entry per main-deck copy, so a card with size 3 is added three times as the same object.
	 * Sideboard cards are not added. Passed to CatchCardActivity.
	 */
	private ArrayList<MyMagicCard> magic_list = new ArrayList<MyMagicCard>();
	private TextView tagsTx_info;
	private View hidden;
	/**
	 * Set when any card in the deck JSON has no local card data. It makes initData show the
	 * incomplete-data banner.
	 */
	private boolean hasNoDown = false;
	/**
	 * Created as a field on the main thread, so messages are handled on the UI thread. Cases 1 and
	 * 0 act only when arg1 is 2.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2439:
				// Re-enables the export button that the save-picture click disabled, and closes
				// the waiting dialog it opened.
				savePic.setClickable(true);
				dialog_wait.dismiss();
				break;
			case 1:
				if (msg.arg1 == 2) {
					// Adopts arg2 as the deck id on both the activity and the deck model before
					// running any pending action, so the share link and export URL use that id.
					// Share is checked before export, and each flag is cleared once it has been
					// used.
					deckId = msg.arg2;
					magicDeck.id = msg.arg2;
					if (isShared) {
						ShareDeck(deckId);
						isShared = false;
					} else if (isSaved) {
						String url = String
								.format(Config.host("http://images.example/") + "deckimg/mtg.php?deckId=%d&json=json",
										deckId);
						// SaveImgTools is given this same handler. Case 2439 above is the path
						// that makes savePic clickable again and dismisses dialog_wait.
						SaveImgTools saveImgTools = new SaveImgTools(url,
								context, handler);
						saveImgTools.execute();
						isSaved = false;
					}
				}
				break;
			case 0:
				// Message 0 shares or exports only when a positive deck id already exists.
				// Otherwise a pending image export is dropped and its button and dialog restored.
				if (msg.arg1 == 2) {
					if (deckId > 0) {
						if (isShared) {
							ShareDeck(deckId);
							isShared = false;
						} else if (isSaved) {
							String url = String
									.format(Config.host("http://images.example/") + "deckimg/mtg.php?deckId=%d&json=json",
											deckId);
							SaveImgTools saveImgTools = new SaveImgTools(url,
									context, handler);
							saveImgTools.execute();
							isSaved = false;
						}
					} else if (isSaved) {
						isSaved = false;
						savePic.setClickable(true);
						dialog_wait.dismiss();
					}
				}
				break;
			case 273:
				// Reloads the deck from local storage and redraws the current view on the UI
				// thread.
				setViews();
				break;
			}
		}
	};
	/**
	 * Set by the share button. The handler consumes it and clears it once a deck id is available.
	 */
	private boolean isShared = false;
	private CardTagAdapter adapter;
	/**
	 * Card ids in item order, one slot per EntryItem. Each entry's index points into it when the
	 * card and draw pages are opened.
	 */
	private int[] cids;
	/**
	 * Counter used while initData walks the JSON. It becomes each EntryItem.index and, at the end,
	 * the length of cids.
	 */
	private int cindex;
	/**
	 * Grid count badge that is faded out while the edit overlay is open for its card; null when no
	 * badge is hidden.
	 */
	private TextView hide_card_number = null;
	private RelativeLayout gridLayout;
	private View gridView;
	/**
	 * Index in items of the grid entry being edited, or -1 when the overlay is closed.
	 */
	private int active_card_index = -1;
	private RelativeLayout optLayout;
	private ImageView opt_card_add;
	private ImageView opt_card_subtract;
	private TextView opt_card_number;

	View deck_tags_dv3;
	View deck_tags_dv1;
	View deck_tags_dv2;
	private RelativeLayout deck_decs_rl;
	private TagLayout tagsTl;
	private ImageView card_showmore_tags_img1;
	private TextView decsInfo;
	/**
	 * Flipped by changeCardPosition. The list's onMoveBack redraws the adapter only while it is
	 * true, so a main/sideboard move shows up once the slid row returns.
	 */
	private boolean changePos = false;
	private ImageView opt_card_pos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_deck_mine);
		context = this;
		ShareSDK.initSDK(this);
		preferences = context.getSharedPreferences("iplaymtg",
				Activity.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		screenWidth = preferences.getInt("screenWidth", 720);
		// -100 is the fallback when no userId is stored. In that case userName is blanked.
		userId = preferences.getInt("userId", -100);
		hasShowDataInfo = preferences.getBoolean("hasShowDataInfo1", false);
		token = preferences.getString("Token", "");
		userName = preferences.getString("userName", "");
		if (userId == -100) {
			userName = "";
		}

		Intent intent = getIntent();
		Bundle args = intent.getExtras();
		deckId = args.getInt("deckId", 0);
		format = args.getString("format", "");
		// Registers this activity to receive tag and description updates from the edit page opened
		// by the edit_tags button.
		AddTagsAndDecActivity.setNotifyTag(this);

		magicDeck = new MyMagicDeck(this);
		manager = new MyDeckCollectionManager(context);
		visible = manager.getMineDeckVisible(deckId, 2);
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
	}

	/**
	 * Shows or hides the banner saying some card data is incomplete, with a link to the package
	 * download page. topmenu is first placed below the banner. Tapping the link, tapping cancel,
	 * or the 3-second timer then calls changeHeadViewStates, which hides the banner and moves
	 * topmenu back below the title. Only cancel writes hasShowDataInfo1 to preferences, so the
	 * other two paths hide the banner for this screen only.
	 */
	private void setHeadToastView(final boolean hasShow) {
		final RelativeLayout toastRL = (RelativeLayout) findViewById(R.id.cardinfo_layout);
		final RelativeLayout topmenu = (RelativeLayout) findViewById(R.id.topmenu);
		// One params object is shared with all three listeners. Later addRule(BELOW) calls on it
		// replace this anchor rather than adding a second one.
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(context, 100));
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
		// 点击“前往下载”
		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it3 = new Intent(context, PackageDownloadActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("game", 2);
				bundle.putString("gameStr", "magic");
				it3.putExtras(bundle);
				context.startActivity(it3);
				hasShowDataInfo = true;
				changeHeadViewStates(toastRL, topmenu, lp);
			}
		});
		// 点击“取消”
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				preferences.edit().putBoolean("hasShowDataInfo1", true).commit();
				hasShowDataInfo = true;
				changeHeadViewStates(toastRL, topmenu, lp);
			}
		});
		// 3秒后消失
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 返回到UI线程中修改，否则导致子线程异常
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
	 * Hides the banner and anchors topmenu below top_title. The BELOW rule overwrites the earlier
	 * anchor in the shared params, and setLayoutParams is needed again for the change to take
	 * effect.
	 */
	private void changeHeadViewStates(RelativeLayout toastRL,
			RelativeLayout topmenu, android.widget.RelativeLayout.LayoutParams lp) {
		toastRL.setVisibility(View.GONE);
		lp.addRule(RelativeLayout.BELOW, R.id.top_title);
		topmenu.setLayoutParams(lp);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		if (BackFromCard) {
			BackFromCard = false;
		} else {
			setViews();
			if (items.size() == 0) {
				boolean tip_magic_deck_new_card = preferences.getBoolean(
						"tip_magic_deck_new_card", false);
				if (!tip_magic_deck_new_card) {
					// The overlay sits above the bottom bar and is added last to page so it draws
					// over the list. setList and setGrid bring it to the front again after
					// swapping views.
					tip_layout = new RelativeLayout(context);
					RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					nlp.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
					tip_layout.setLayoutParams(nlp);
					tip_layout.setBackgroundColor(Color.argb(32, 0, 0, 0));
					ImageView tip_img = new ImageView(context);
					RelativeLayout.LayoutParams nlp1 = new RelativeLayout.LayoutParams(
							screenWidth / 3, screenWidth / 4);
					nlp1.setMargins(20, 20, 20, 20);
					nlp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					nlp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					tip_img.setLayoutParams(nlp1);
					tip_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
					tip_img.setImageResource(R.drawable.tip_deck_new_card);
					tip_img.setAlpha(1.0f);
					tip_layout.addView(tip_img);
					tip_layout.animate()
							.setListener(new Animator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator animator) {
								}

								@Override
								public void onAnimationEnd(Animator animator) {
									tip_layout.setVisibility(View.GONE);
								}

								@Override
								public void onAnimationCancel(Animator animator) {
								}

								@Override
								public void onAnimationRepeat(Animator animator) {
								}
							}).setDuration(4000).alpha(0.0f).start();
					tip_img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							tip_layout.setVisibility(View.GONE);
						}
					});
					page.addView(tip_layout);
					SharedPreferences.Editor pEditor = preferences.edit();
					pEditor.putBoolean("tip_magic_deck_new_card", true);
					pEditor.commit();
				}
			} else {
				boolean tip_magic_deck_swipe_left = preferences.getBoolean(
						"tip_magic_deck_swipe_left", false);
				if (!tip_magic_deck_swipe_left) {
					tip_layout = new RelativeLayout(context);
					RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					nlp.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
					tip_layout.setLayoutParams(nlp);
					tip_layout.setBackgroundColor(Color.argb(32, 0, 0, 0));
					ImageView tip_img = new ImageView(context);
					RelativeLayout.LayoutParams nlp1 = new RelativeLayout.LayoutParams(
							screenWidth / 3, screenWidth / 4);
					// The top margin equals the image height (screenWidth / 4), so at width 720
					// the swipe tip sits 180 px below the top right corner.
					nlp1.setMargins(20, screenWidth / 4, 20, 20);
					nlp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					nlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					tip_img.setLayoutParams(nlp1);
					tip_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
					tip_img.setImageResource(R.drawable.tip_deck_swipe_left);
					tip_img.setAlpha(1.0f);
					tip_layout.addView(tip_img);
					tip_layout.animate()
							.setListener(new Animator.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator animator) {
								}

								@Override
								public void onAnimationEnd(Animator animator) {
									tip_layout.setVisibility(View.GONE);
								}

								@Override
								public void onAnimationCancel(Animator animator) {
								}

								@Override
								public void onAnimationRepeat(Animator animator) {
								}
							}).setDuration(5000).alpha(0.0f).start();
					tip_img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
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
	}

	/**
	 * Loads the deck from local storage into magicDeck, then rebuilds items and the totals from
	 * magicDeck.cards through initData. It then redraws in the current mode and refreshes the
	 * name, the edit box and the counter. It touches views, so it has to run on the UI thread.
	 */
	private void setViews() {
		magicDeck.getLocalDeckMine(deckId, userId, 2);

		initData(magicDeck.cards);
		if (modle.equals("list")) {
			setList();
		} else {
			setGrid();
		}

		Font.SetTextTypeFace(this, deck_name, "MFLangQian_Noncommercial-Regular");
		deck_name.setText(magicDeck.name);
		// Keeps the hidden edit box in step with the label, so entering edit mode starts from the
		// current name.
		deck_name_edit.setText(deck_name.getText());
		card_number.setText("主牌：" + main_card_number + "    备牌："
				+ sub_card_number);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			confirmFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * saveDeck(false) saves locally and also asks the manager to sync with the server before the
	 * activity closes.
	 */
	private void confirmFinish() {
		saveDeck(false);
		finish();
	}

	@SuppressLint("DefaultLocale")
	private void initData(String jsonCards) {
		magic_list.clear();
		try {
			// Counters are reset because this runs on every setViews.
			main_card_number = 0;
			sub_card_number = 0;
			cindex = 0;
			JSONObject jcards = magicDeck.filterCards(jsonCards);
			items = new ArrayList<Item>();
			JSONObject jo;
			JSONArray ja;

			// 获得主牌
			jo = jcards.optJSONObject("MD");
			if (jo != null) {
				String types[] = { "Land", "Creature", "Other" };
				for (int m = 0; m < types.length; m++) {
					// getJSONArray throws when a group key is missing. Parsing then jumps to the
					// catch, and items keeps only what was added before that point.
					ja = jo.getJSONArray(types[m]);
					if (ja != null) {
						int number = 0;
						// Remembers where the section header went, so its number can be written
						// once the group's sizes are summed.
						int p = items.size();
						items.add(new SectionItem(0, types[m], "MD"));
						JSONObject jo2;
						for (int i = 0; i < ja.length(); i++) {
							jo2 = ja.optJSONObject(i);
							if (jo2 != null) {
								number += jo2.getInt("size");
								MyMagicCard card = new MyMagicCard(context);
								boolean hasCard = card.getLocalCard(jo2
										.optInt("cid"));
								String cName = jo2.getString("name");
								if (hasCard) {
									for (int j = 0; j < jo2.getInt("size"); j++) {
									}
								} else {
									// A card missing from local data becomes a placeholder that
									// uses the JSON cid as its id and the JSON name for both
									// names.
									card.id = jo2.optInt("cid");
									card.cName = cName;
									card.eName = card.cName;
									hasNoDown = true;
								}
								items.add(new EntryItem(types[m], "MD", jo2
										.getInt("size"), card, cindex++));
								// Adds the same card object once per copy to magic_list.
								for (int k = 0; k < jo2.optInt("size"); k++) {
									magic_list.add(card);
								}
							}
						}
						SectionItem item = (SectionItem) items.get(p);
						item.number = number;
						main_card_number += number;
					}
				}
			}

			// 获得备牌
			ja = jcards.optJSONArray("SB");
			if (ja != null) {
				int number = 0;
				int p = items.size();
				items.add(new SectionItem(0, "SB", "SB"));
				JSONObject jo2;
				for (int i = 0; i < ja.length(); i++) {
					jo2 = ja.optJSONObject(i);
					if (jo2 != null) {
						number += jo2.getInt("size");
						MyMagicCard card = new MyMagicCard(context);
						boolean hasCard = card.getLocalCard(jo2.optInt("cid"));
						String cName = jo2.getString("name");
						if (!hasCard) {
							card.id = jo2.optInt("cid");
							card.cName = cName;
							card.eName = card.cName;
							hasNoDown = true;
						}
						items.add(new EntryItem(getType(card), "SB", jo2
								.optInt("size"), card, cindex++));
					}
				}
				SectionItem item = (SectionItem) items.get(p);
				item.number = number;
				sub_card_number += number;
			}

			// cids gets exactly one slot per entry, filled in item order. With no entries, cids
			// keeps its previous value, which is null on the first load.
			if (cindex > 0) {
				cids = new int[cindex];
				int j = 0;
				for (int i = 0; i < items.size(); i++) {
					if (!items.get(i).isSection()) {
						EntryItem ei = (EntryItem) (items.get(i));
						cids[j] = ei.card.id;
						j++;
					}
				}
			}
			if (hasNoDown) {
				setHeadToastView(hasShowDataInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a card's type text to a group name. The creature marker is tested first, so text
	 * containing both markers is classed as Creature; anything matching neither becomes Other.
	 */
	private String getType(MyMagicCard card) {
		String type = "";
		if (card.type.contains("生物")) {
			type = "Creature";
		} else if (card.type.contains("地")) {
			type = "Land";
		} else {
			type = "Other";
		}
		return type;
	}

	/**
	 * Reverse mapping used for the saved "tag" field. A group name is matched on "Creature" and
	 * then "Land", and anything else, including "SB", becomes "其他".
	 */
	private String setType(String groupName) {
		String type = "";
		if (groupName.contains("Creature")) {
			type = "生物";
		} else if (groupName.contains("Land")) {
			type = "地";
		} else {
			type = "其他";
		}
		return type;
	}
	/**
	 * Turns every EntryItem into a JSON object {id, position, tag, cid, name, size} and counts
	 * copies per colour. It stores cards and the colour letters on magicDeck and saves locally.
	 * With isNext false it also calls manager.SaveMyDeck with the handler, whose messages carry on
	 * any pending share or export. Example: 4 red copies and 2 green copies give color "RG".
	 */
	private void saveDeck(boolean isNext) {
		String cards = null;
		String color = "";
		int size = this.items.size();
		try {
			JSONArray cs = new JSONArray();
			// Slots 0 to 4 are red, black, blue, green and white. They add up copies (amount), not
			// entries, and feed the R, B, U, G, W letters in that order.
			int colors[] = new int[5];
			for (int i = 0; i < size; i++) {
				Item item = this.items.get(i);
				if (!item.isSection()) {
					JSONObject card = new JSONObject();
					EntryItem ei = (EntryItem) item;

					// 统计颜色
					if (ei.card.red > 0) {
						colors[0] = colors[0] + ei.amount;
					}
					if (ei.card.black > 0) {
						colors[1] = colors[1] + ei.amount;
					}
					if (ei.card.blue > 0) {
						colors[2] = colors[2] + ei.amount;
					}
					if (ei.card.green > 0) {
						colors[3] = colors[3] + ei.amount;
					}
					if (ei.card.white > 0) {
						colors[4] = colors[4] + ei.amount;
					}

					card.put("id", ei.card.id);
					// An entry is saved as sideboard when either its group or its position is
					// "SB". A main-deck card moved to the sideboard keeps its group but has pos
					// "SB".
					if (ei.type.equals("SB") || ei.pos.equals("SB")) {
						card.put("position", "备牌");
					} else {
						card.put("position", "主牌");
					}
					card.put("tag", setType(ei.type));
					card.put("cid", ei.card.id);
					// The English name is used when the Chinese name is empty, as with placeholder
					// cards where both names are equal anyway.
					if (TextUtils.isEmpty(ei.card.cName)) {
						card.put("name", ei.card.eName);
					} else {
						card.put("name", ei.card.cName);
					}
					card.put("size", ei.amount);
					if (card != null && card.toString().length() > 10) {
						cs.put(cs.length(), card);
					}
				}
			}

			// 检测颜色
			if (colors[0] > 0) {
				color += "R";
			}
			if (colors[1] > 0) {
				color += "B";
			}
			if (colors[2] > 0) {
				color += "U";
			}
			if (colors[3] > 0) {
				color += "G";
			}
			if (colors[4] > 0) {
				color += "W";
			}

			for (int i = 0; i < cs.length(); i++) {
				if (cs.isNull(i)) {
					cs.remove(i);
				}
			}
			cards = cs.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If a JSONException was thrown above, cards is still null, and that null is what gets
		// stored and saved.
		magicDeck.cards = cards;
		magicDeck.color = color;
		magicDeck.save(userId, userName);

		if(!isNext){
			manager.SaveMyDeck(magicDeck.id, userId,
					2, token, handler);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Game format from the launching intent, passed on to MagicSetActivity when cards are added.
	 */
	private String format;

	/**
	 * Wires the buttons and header views and builds the shared layout params. It then sets
	 * magicDeck.id and starts GetHttpMagicDeck so the cards are fetched in the background. Night
	 * mode recolours the page after everything is wired.
	 */
	private void initView() {
		// The waiting dialog is shown during image export and closed by the handler on message
		// 2439 or when export is dropped.
		dialog_wait = LoadingDialogs.createUploadingDialog(context, "正在保存...");
		// 主界面
		page = (RelativeLayout) findViewById(R.id.page);

		// 返回键
		ImageView magic_page_cancel_iv = (ImageView) findViewById(R.id.magic_page_cancel_iv);
		magic_page_cancel_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmFinish();
			}
		});

		// 编辑标签和描述
		ImageView preserveButton = (ImageView) findViewById(R.id.edit_tags);
		preserveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				StatService.onEvent(context, "109", "pass", 1);
				Bundle b = new Bundle();
				b.putInt("game", 2);
				b.putInt("deckid", magicDeck.id);
				Intent it = new Intent(context, AddTagsAndDecActivity.class);
				it.putExtras(b);
				context.startActivity(it);
			}
		});

		// 保存图片按钮
		savePic = (ImageView) findViewById(R.id.stone_deck_save_pic_img);
		// Export disables the button, marks the export as pending, and saves with server sync, so
		// the handler's reply can start it once a deck id exists. items counts section headers
		// too, so any deck with at least one group passes this check.
		savePic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int size = items.size();
				if (size > 0) {
					savePic.setClickable(false);
					isSaved = true;
					saveDeck(false);
					dialog_wait.show();
				} else {
					Toast.makeText(context, "套牌还是空的，请建立套牌后再导出吧",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		TextView pageTitle = (TextView) findViewById(R.id.page_title);
		pageTitle.setText("套牌详情");
		Font.SetTextTypeFace(this, pageTitle, "zzgfylhgz");

		// 获得底部功能键
		func_button_1 = (ImageView) findViewById(R.id.func_button_1);
		func_button_2 = (ImageView) findViewById(R.id.func_button_2);
		func_button_3 = (ImageView) findViewById(R.id.func_button_3);
		func_button_4 = (ImageView) findViewById(R.id.func_button_4);
		func_button_5 = (ImageView) findViewById(R.id.func_button_5);

		// 列表与网格的布局参数
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.topmenu);
		lp.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);

		// 套牌编辑
		func_button_1.setImageResource(R.drawable.deck_add);
		// Saves locally without syncing, then opens the set browser with format and deckId.
		// onResume reloads the deck on return because BackFromCard is not set here.
		func_button_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveDeck(true);
				Intent it = new Intent(MagicMyDeckActivity.this,
						MagicSetActivity.class);
				it.putExtra("format", format);
				it.putExtra("deckId", deckId);
				MagicMyDeckActivity.this.startActivity(it);
			}
		});

		// 套牌法术图
		func_button_2.setImageResource(R.drawable.nav_button_graph);
		// Builds a space-separated id string with one id per main-deck copy of each card with a
		// positive id. Example: card 12 with amount 3 contributes "12 12 12 ".
		func_button_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveDeck(true);
				int size = items.size();
				String ids = "";
				for (int i = 0; i < size; i++) {
					Item item = items.get(i);
					if (!item.isSection()) {
						EntryItem ei = (EntryItem) item;
						if (ei.card.id > 0 && ei.pos.equals("MD")) {
							for (int j = 0; j < ei.amount; j++) {
								ids += ei.card.id + " ";
							}
						}
					}
				}

				Intent it = new Intent(MagicMyDeckActivity.this,
						MagicManaActivity.class);
				it.putExtra("cards", ids);
				it.putExtra("InDraft", false);
				MagicMyDeckActivity.this.startActivity(it);
			}
		});

		// 模拟抓取
		func_button_3.setImageResource(R.drawable.nav_monizhuaqi);
		// magic_list and cids are rebuilt only by initData, so they reflect the deck as last
		// loaded. The draw screen is told the deck type through a static setter before it starts.
		func_button_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, CatchCardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("magic_list", magic_list);
				bundle.putInt("cardfrom", 2);
				bundle.putIntArray("cids", cids);
				it.putExtras(bundle);
				CatchCardActivity.setDeckType(DeckType.MAGIC);
				context.startActivity(it);
			}
		});

		// 添加到我创建的套牌
		func_button_4.setImageResource(R.drawable.nav_copy_mine);
		// Asks for confirmation, then has the manager copy this deck into the user's own decks
		// with the handler receiving the result.
		func_button_4.setOnClickListener(new OnClickListener() {
			private YDialog dialog;
			@Override
			public void onClick(View v) {
				dialog = new YDialog(
						context, "\n是否添加到我创建的套牌", "", "确定",
						"取消", R.drawable.nav_isexchange, 3);
				dialog.show();
				dialog.setClicklistener(new ClickListenerInterface() {
					@Override
					public void doConfirm() {
						dialog.dismiss();
						manager.Export2MineDeck(deckId, userId,
								2, token, handler,
								2);
					}
					@Override
					public void doCancel() {
						dialog.dismiss();
					}
					@Override
					public void doBtn2() {
						dialog.dismiss();
					}
				});
			}
		});

		// 分享套牌
		func_button_5.setImageResource(R.drawable.nav_button_share);
		// Marks a share as pending and saves with sync, so the handler shares once a deck id is
		// known. An empty deck clears the flag and shows a toast. The button is disabled for 3
		// seconds in both cases to block repeated taps.
		func_button_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isShared = true;
				int size = items.size();
				if (size > 0) {
					saveDeck(false);
				} else {
					isShared = false;
					Toast.makeText(context, "套牌还是空的，请建立套牌后再分享吧",
							Toast.LENGTH_LONG).show();
				}
				func_button_5.setClickable(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(3000);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									func_button_5.setClickable(true);
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		// 套牌名
		deck_name = (TextView) findViewById(R.id.deck_name);
		Font.SetTextTypeFace(this, deck_name, "MFLangQian_Noncommercial-Regular");

		// 套牌编辑框
		deck_name_edit = (EditText) findViewById(R.id.deck_name_edit);
		// 套牌总数
		card_number = (TextView) findViewById(R.id.card_number);

		// 改变套牌名
		deck_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deck_name.setVisibility(View.INVISIBLE);
				deck_name_edit.setText(deck_name.getText());
				deck_name_edit.setVisibility(View.VISIBLE);
				deck_name_edit.requestFocus();
				deck_name_edit.setCursorVisible(true);
				deck_name_edit.setSelection(deck_name.getText().length());
				hidden.setVisibility(View.VISIBLE);
				hidden.bringToFront();
				imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.toggleSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.SHOW_IMPLICIT, 2);
				}
				card_number.setText("主牌：" + main_card_number + "    备牌："
						+ sub_card_number);
			}
		});

		// 监听完成按钮
		deck_name_edit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String newName = deck_name_edit.getEditableText()
							.toString();
					if (!newName.equals(magicDeck.name)) {
						magicDeck.name = newName;
						magicDeck.updateName(userId);
					}
					// 隐藏光标
					deck_name_edit.setCursorVisible(false);
					deck_name_edit.clearFocus();
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					deck_name.setText(newName);
					deck_name.setVisibility(View.VISIBLE);
					deck_name_edit.setVisibility(View.INVISIBLE);
					hidden.setVisibility(View.GONE);
				}
				return false;
			}
		});
		// Full-screen catcher shown only while editing. A tap on it commits the name the same way
		// as the Done action.
		hidden = findViewById(R.id.hidden);
		hidden.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String newName = deck_name_edit.getEditableText().toString();
				if (!newName.equals(magicDeck.name)) {
					magicDeck.name = newName;
					magicDeck.updateName(userId);
				}
				// 隐藏光标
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

		// The id is set before the fetch thread starts, so the background request and later saves
		// use the deck id from the intent.
		magicDeck.id = deckId;
		GetHttpMagicDeck GetHttpMagicDeck = new GetHttpMagicDeck();
		GetHttpMagicDeck.start();

		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			deck_name.setTextColor(Config.NIGHT_TXT_COLOR);
			deck_name_edit.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			card_number.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			View dv1 = findViewById(R.id.sigleline);
			dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
		}
	}

	/**
	 * Fetches the deck's cards only when a mobile or wifi connection is reported, and assigns the
	 * result to magicDeck.cards from this background thread. With no connection it does nothing,
	 * and the locally stored cards stay in use.
	 */
	private class GetHttpMagicDeck extends Thread {
		@Override
		public void run() {
			ConnStatus connStatus = new ConnStatus(context);
			if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
				magicDeck.cards = magicDeck.getDeckCards(deckId, token, userId,
						2, handler);
			}
		}
	}

	/**
	 * Creates the SlideListView once, with its header view and ListAdapter. On every call it swaps
	 * the attached view for the list and refreshes the adapter. The header row shifts positions by
	 * one, which is why item clicks read items.get(position - 1).
	 */
	private void setList() {
		if (listView == null) {
			// 背景列表
			listView = new SlideListView(this);
			listView.init(156);
			listView.setLayoutParams(lp);

			listView.setSelector(new ColorDrawable(0));
			// When a slid row returns, the counter is refreshed, and the adapter is redrawn only
			// if a main/sideboard move happened meanwhile.
			listView.setOnMoveBackCallBack(new OnMoveBackCallBack() {
				@Override
				public void onMoveBack() {
					card_number.setText("主牌：" + main_card_number + "    备牌："
							+ sub_card_number);
					if (changePos) {
						changePos = false;
						lAdapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onMoveUp() {
				}
			});

			listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
			if (isNight) {
				listView.setDivider(new ColorDrawable(
						Config.NIGHT_DIVIER_COLOR));
			} else {
				listView.setDivider(getResources().getDrawable(
						R.drawable.nav_divider_sigleline));
			}
			listView.setDividerHeight(2);

			listView.addHeaderView(setHeadView());
			lAdapter = new ListAdapter(this);
			listView.setAdapter(lAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A tap while a row is slid open only clears activeView and does not open the
					// card.
					if(listView.activeView!=null){
						listView.activeView=null;
					}else if (position > 0) {
						Item i = items.get(position-1);
						if (!i.isSection()) {
							// Saves locally first so the card page sees current counts.
							// BackFromCard keeps onResume from reloading over the in-memory list
							// on return.
							saveDeck(true);
							EntryItem ei = (EntryItem) i;
							if (ei.card.id >= 0) {
								BackFromCard = true;
								Bundle bundle = new Bundle();
								bundle.putInt("id", ei.card.id);
								bundle.putInt("index", ei.index);
								bundle.putIntArray("cids", cids);
								bundle.putInt("cardfrom",
										2);
								Intent intent = new Intent(MagicMyDeckActivity.this,
										MagicCardActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}
				}
			});
		}
		// Both views are detached if attached, so page always ends up holding exactly one of them.
		if (gridView != null && (gridView.getParent() != null)) {
			page.removeView(gridView);
		}
		if (listView != null && (listView.getParent() != null)) {
			page.removeView(listView);
		}
		page.addView(listView);
		lAdapter.notifyDataSetChanged();
		if (tip_layout != null) {
			tip_layout.bringToFront();
		}
	}

	/**
	 * Inflates a fresh grid on every call, so it always reflects the current items, and keeps any
	 * tip overlay above it.
	 */
	private void setGrid() {
		if (gridView != null && (gridView.getParent() != null)) {
			page.removeView(gridView);
		}
		if (listView != null && (listView.getParent() != null)) {
			page.removeView(listView);
		}
		setGridView();
		gridView.setLayoutParams(lp);
		page.addView(gridView);
		if (tip_layout != null) {
			tip_layout.bringToFront();
		}
	}

	/**
	 * Applies +1 or -1 to the grid entry at active_card_index. Cards other than basic lands and
	 * the named exception are capped at 4 copies summed over every entry with the same id, so 3 in
	 * the main deck plus 1 in the sideboard blocks any further add. The sideboard is capped at 15.
	 * Reaching zero asks for confirmation before removing the entry. Any other change updates the
	 * amount, the totals, the overlay, the badge and the section header.
	 */
	private void optGridCard(int get) {
		if (active_card_index >= 0) {
			Item item = items.get(active_card_index);
			if (!item.isSection()) {
				EntryItem ei = (EntryItem) item;
				if (!(ei.card.type.contains("基本地") || ei.card.cName.contains("无情鼠群"))) {
					int tmp_total = 0;
					int size = items.size();
					for (int i = 0; i < size; i++) {
						Item tmp_item = items.get(i);
						if (!tmp_item.isSection()) {
							EntryItem tmp_entity_item = (EntryItem) tmp_item;
							if (tmp_entity_item.card.id == ei.card.id) {
								tmp_total += tmp_entity_item.amount;
							}
						}
					}
					if (tmp_total >= 4 && get > 0) {
						Toast toast = Toast.makeText(context, "一张牌不能放置超过4张",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}
				// For example, with 15 sideboard copies an add gives 16 and is refused with a
				// toast.
				if (ei.pos.equals("SB") && (sub_card_number + get) > 15
						&& get > 0) {
					Toast toast = Toast.makeText(context, "备牌不能放置超过15张",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// A change that would go below zero is ignored.
					if (ei.amount + get < 0) {
						return;
					}
					if (ei.amount + get == 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setTitle("删除卡牌")
								.setMessage("确定将此卡牌从套牌中删除?")
								.setIcon(R.drawable.logo_iplaymtg)
								.setPositiveButton(R.string.confirm,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// Only an amount of 1 reaches this dialog, so
												// removing the entry takes exactly one copy off the
												// totals.
												if (ei.pos.equals("SB")) {
													sub_card_number--;
												} else {
													main_card_number--;
												}
												card_number.setText("主牌："
														+ main_card_number
														+ "    备牌："
														+ sub_card_number);
												int size = items.size();
												for (int i = 0; i < size; i++) {
													Item ti = items.get(i);
													if (ti.isSection()) {
														SectionItem si = (SectionItem) ti;
														// A sideboard entry matches the single "SB" section,
														// and a main entry matches the section with its
														// group name.
														if ((si.pos
																.equals("SB") && ei.pos
																.equals("SB"))
																|| (ei.pos
																		.equals("MD") && si.type
																		.equals(ei.type))) {
															si.number--;
															break;
														}
													}
												}
												// Removing the entry shifts later indexes, so the
												// hidden badge and active index are cleared and the
												// grid is rebuilt.
												items.remove(ei);
												hide_card_number = null;
												active_card_index = -1;
												setGrid();
											}
										})
								.setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create().show();
					} else {
						ei.amount = ei.amount + get;
						if (ei.pos.equals("SB")) {
							sub_card_number += get;
						} else {
							main_card_number += get;
						}
						card_number.setText("主牌：" + main_card_number + "    备牌："
								+ sub_card_number);
						opt_card_number.setText(Integer.toString(ei.amount));
						if (hide_card_number != null) {
							hide_card_number.setText(Integer
									.toString(ei.amount));
						}
						int size = items.size();
						// si keeps the last section checked even without a match. The header text
						// is updated only when a section view tagged with the group is found.
						SectionItem si = null;
						for (int i = 0; i < size; i++) {
							Item ti = items.get(i);
							if (ti.isSection()) {
								si = (SectionItem) ti;
								if ((si.pos.equals("SB") && ei.pos.equals("SB"))
										|| (ei.pos.equals("MD") && si.type
												.equals(ei.type))) {
									si.number += get;
									break;
								}
							}
						}
						String type = ei.type;
						if (ei.pos.equals("SB")) {
							type = "SB";
						}
						// In setGridView each section view is tagged with its SectionItem type, so
						// sideboard entries look up "SB".
						LinearLayout tmp_section = (LinearLayout) gridLayout
								.findViewWithTag(type);
						if (tmp_section != null && si != null) {
							TextView secText = (TextView) tmp_section
									.findViewById(R.id.deck_section_text);
							secText.setText(si.getText());
						}
					}
				}
			}
		}
	}

	/**
	 * Inflates the edit overlay once. It starts fully transparent and is reused across grid
	 * rebuilds by moving it into the new grid. Add and subtract call optGridCard. Tapping its
	 * number closes it and restores the hidden badge.
	 */
	private void setGridOptLayout() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		optLayout = (RelativeLayout) mInflater.inflate(
				R.layout.magic_deck_grid_opt, gridLayout, false);
		opt_card_number = (TextView) optLayout.findViewById(R.id.card_number);
		opt_card_add = (ImageView) optLayout.findViewById(R.id.card_add);
		opt_card_subtract = (ImageView) optLayout.findViewById(R.id.card_subtract);
		opt_card_pos = (ImageView) optLayout.findViewById(R.id.card_pos);
		optLayout.setAlpha(0.0f);

		// An empty click listener makes the overlay take the taps itself, so they do not fall
		// through to the card image underneath.
		optLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		opt_card_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				optGridCard(1);
			}
		});

		opt_card_subtract.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				optGridCard(-1);
			}
		});

		opt_card_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hide_card_number != null) {
					hide_card_number.animate().setDuration(100).alpha(1.0f).start();
					hide_card_number.setClickable(true);
				}
				optLayout.setAlpha(0.0f);
				optLayout.setVisibility(View.GONE);
				hide_card_number = null;
				active_card_index = -1;
			}
		});

		// Flips the position stored under tag_first, moves the entry whose index follows the first
		// three tag characters, then redraws the counter and the grid.
		opt_card_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String tag = (String) view.getTag();
				String pos = (String) view.getTag(R.id.tag_first);
				int index = Integer.parseInt(tag.substring(3));
				if (pos.equals("SB")) {// 切换主牌/备牌位置
					pos = "MD";
				} else {
					pos = "SB";
				}
				changeCardPosition(pos, index);

				changePos=false;
				optLayout.setAlpha(0.0f);
				card_number.setText("主牌：" + main_card_number + "    备牌："
						+ sub_card_number);
				setGrid();
			}
		});
		opt_card_pos.setVisibility(View.GONE);
	}

	/**
	 * Lays items out in a RelativeLayout. Each section is a full-width header, and entries flow
	 * two per row beneath it. View ids are 12345 plus the item index, so each view can anchor on
	 * earlier ones. Example with [S0,E1,E2,E3,S4,E5]: E1 sits below S0, E2 below S0 and right of
	 * E1, E3 below E2, S4 below E3, and E5 below S4.
	 */
	private void setGridView() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		gridView = (ScrollView) mInflater.inflate(R.layout.deck_grid, page, false);
		gridLayout = (RelativeLayout) gridView.findViewById(R.id.deck_cards);
		if (optLayout == null) {
			setGridOptLayout();
		} else {
			if (optLayout.getParent() != null) {
				RelativeLayout layout = (RelativeLayout) optLayout.getParent();
				layout.removeView(optLayout);
			}
		}
		gridLayout.addView(optLayout);

		int size = items.size();
		LinearLayout section;
		TextView sectionText;
		RelativeLayout.LayoutParams slp;
		boolean newLine = true;
		for (int i = 0; i < size; i++) {
			Item item = items.get(i);
			if (item.isSection()) {
				SectionItem si = (SectionItem) item;
				section = (LinearLayout) mInflater.inflate(
						R.layout.list_item_deck_section, gridLayout, false);
				sectionText = (TextView) section
						.findViewById(R.id.deck_section_text);
				if (isNight)
					sectionText.setTextColor(Config.NIGHT_TXT_COLOR);
				sectionText.setText(si.getText());
				section.setTag(si.type);
				// The index-based id lets later headers and cards anchor on this one through i +
				// 12345 - 1.
				section.setId(i + 12345);
				slp = new RelativeLayout.LayoutParams(screenWidth - 20,
						ScreenUtils.dp2px(context, 40));
				if (i == 0) {
					slp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				} else {
					slp.addRule(RelativeLayout.BELOW, i + 12345 - 1);
				}
				slp.setMargins(10, 10, 0, 5);
				newLine = true;
				section.setLayoutParams(slp);
				gridLayout.addView(section);
			} else {
				EntryItem ei = (EntryItem) item;
				RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(
						(screenWidth - 10) / 2, (screenWidth - 20) * 37 / 53);
				if (newLine) {
					nlp.addRule(RelativeLayout.BELOW, i + 12345 - 1);
					newLine = false;
					nlp.setMargins(5, 5, 0, 0);
				} else {
					// The right-hand cell aligns under whatever sits two items back and to the
					// right of its left neighbour.
					nlp.addRule(RelativeLayout.BELOW, i + 12345 - 2);
					nlp.addRule(RelativeLayout.RIGHT_OF, i + 12345 - 1);
					newLine = true;
					nlp.setMargins(0, 5, 0, 0);
				}

				// Entries with a positive id show the card image. Other entries show a plain text
				// cell with the name.
				if (ei.card.id > 0) {
					MyImageView card_img = new MyImageView(context);
					card_img.setCropImage(ei.card.getDefaultImgPath("card"),
							ei.card.getImgPath("card"), ei.card.img,
							"img/magic/magic_card_back.png", 0, false,
							Config.options);
					card_img.setTag("card" + i);
					card_img.setId(i + 12345);
					card_img.setLayoutParams(nlp);
					card_img.setPadding((screenWidth - 20) / 80, 6,
							(screenWidth - 20) / 80, 0);
					card_img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// A tap while the overlay is visible only closes it. Otherwise the
							// item index is read from the "card" tag and that card's page is
							// opened.
							if (optLayout.getAlpha() > 0.8) {
								if (hide_card_number != null) {
									hide_card_number.animate()
											.setDuration(100).alpha(1.0f)
											.start();
									hide_card_number.setClickable(true);
								}
								optLayout.setAlpha(0.0f);
								optLayout.setVisibility(View.GONE);
								hide_card_number = null;
								active_card_index = -1;
							} else {
								String tag = (String) v.getTag();
								int id = Integer.parseInt(tag.substring(4));
								// Index 0 is skipped; in items built by initData it is always a
								// section header.
								if (id > 0) {
									saveDeck(true);
									Item item = items.get(id);
									if (!item.isSection()) {
										EntryItem ei = (EntryItem) item;
										if (ei.card.id >= 0) {
											BackFromCard = true;
											Bundle bundle = new Bundle();
											bundle.putInt("id", ei.card.id);
											bundle.putInt("index", ei.index);
											bundle.putIntArray("cids", cids);
											Intent intent = new Intent(
													MagicMyDeckActivity.this,
													MagicCardActivity.class);
											intent.putExtras(bundle);
											startActivity(intent);
										}
									}
								}
							}
						}
					});

					gridLayout.addView(card_img);
				} else {
					TextView card_name = new TextView(context);
					card_name.setTextColor(Color.WHITE);
					card_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 24);
					card_name.setGravity(Gravity.CENTER);
					card_name.setText(ei.card.cName);
					card_name.setBackgroundResource(R.color.rect_alpha_128);
					card_name.setTag("card" + i);
					card_name.setId(i + 12345);
					card_name.setLayoutParams(nlp);
					gridLayout.addView(card_name);
				}
				// The count badge is a square a sixth of the usable width, at the card's
				// bottom-left corner; at width 720 that is 116 px.
				RelativeLayout.LayoutParams ulp = new RelativeLayout.LayoutParams(
						(screenWidth - 20) / 6, (screenWidth - 20) / 6);
				ulp.addRule(RelativeLayout.ALIGN_LEFT, i + 12345);
				ulp.addRule(RelativeLayout.ALIGN_BOTTOM, i + 12345);
				ulp.setMargins(18, 0, 0, 16);
				TextView card_number = new TextView(context);
				card_number.setTextColor(Color.rgb(220, 220, 220));
				card_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 10);
				card_number.setBackgroundResource(R.color.rect_alpha_128);
				card_number.setGravity(Gravity.CENTER);
				card_number.setText(Integer.toString(ei.amount));
				// Tapping a badge makes its entry the active one, fades this badge out, restores
				// any badge hidden before, and places the overlay over the card through the same
				// index-based id.
				card_number.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String tag = (String) v.getTag();
						// The "number" prefix is six characters long, so the rest of the tag is
						// the item index.
						int id = Integer.parseInt(tag.substring(6));
						if (id > 0) {
							active_card_index = id;
							Item item = items.get(id);
							if (!item.isSection()) {
								EntryItem ei = (EntryItem) item;
								v.animate().setDuration(100).alpha(0.0f)
										.start();
								v.setClickable(false);
								if (hide_card_number != null) {
									hide_card_number.animate()
											.setDuration(100).alpha(1.0f)
											.start();
									hide_card_number.setClickable(true);
								}
								hide_card_number = (TextView) v;
								optLayout.setAlpha(0.0f);
								optLayout.setVisibility(View.VISIBLE);
								android.widget.RelativeLayout.LayoutParams ulp = new RelativeLayout.LayoutParams(
										(screenWidth - 10) / 2 - 10, (screenWidth - 20) * 37 / 53 - 10);
								ulp.addRule(RelativeLayout.ALIGN_LEFT, id + 12345);
								ulp.addRule(RelativeLayout.ALIGN_BOTTOM, id + 12345);
								ulp.setMargins(5, 0, 0, 5);
								optLayout.setLayoutParams(ulp);
								optLayout.bringToFront();
								opt_card_number.setText(Integer.toString(ei.amount));
								optLayout.animate().setDuration(100).alpha(1.0f).start();
							}
						}
					}
				});
				card_number.setTag("number" + i);
				// Badge ids use a different offset, so they cannot collide with card and section
				// ids in the same layout.
				card_number.setId(i + 22345);
				card_number.setLayoutParams(ulp);
				gridLayout.addView(card_number);
			}
		}
	}

	// 在主牌与备牌之间移动卡牌，并更新各分组的数量
	private void changeCardPosition(String pos, int position) {
		Item item = items.get(position);
		if (!item.isSection()) {
			EntryItem ei = (EntryItem) item;
			ei.pos = pos;
			if (pos.equals("MD")) {
				sub_card_number -= ei.amount;
				main_card_number += ei.amount;
			} else {
				sub_card_number += ei.amount;
				main_card_number -= ei.amount;
			}
			int size = items.size();
			int newIndex = -1;
			for (int i = 0; i < size; i++) {
				Item item1 = items.get(i);
				if (item1.isSection()) {
					SectionItem si = (SectionItem) item1;
					if (si.pos.equals("MD")) {
						if (pos.equals("SB")) {
							if (si.type.equals(ei.type)) {
								si.number -= ei.amount;
							}
						} else {
							ei.type = getType(ei.card);
							if (si.type.equals(ei.type)) {
								si.number += ei.amount;
								newIndex = i + 1;
							}
						}
					} else if (si.pos.equals("SB")) {
						if (pos.equals("SB")) {
							si.number += ei.amount;
							newIndex = i;
						} else {
							si.number -= ei.amount;
						}
					}
				}
			}
			// The entry is removed before it is reinserted. When it sat before the target header,
			// removal moves that header up one place, so index i now lands just after it.
			if (newIndex > 0) {
				items.remove(ei);
				items.add(newIndex, ei);
			}
			// Flipped so the list's onMoveBack knows a redraw is needed.
			changePos = !changePos;
		}
	}

	/**
	 * One card line. type is its group (Land, Creature or Other), pos is "MD" or "SB", amount is
	 * its copy count, and index is its slot in cids.
	 */
	private class EntryItem implements Item {
		private String type;
		private String pos;
		private int amount = 0;
		private MyMagicCard card;
		private int index;
		public EntryItem(String type, String pos, int amount, MyMagicCard card, int index) {
			this.card = card;
			this.type = type;
			this.pos = pos;
			this.amount = amount;
			this.index = index;
		}
		@Override
		public boolean isSection() {
			return false;
		}
	}

	/**
	 * Lets items hold headers and card entries together; isSection tells which cast applies.
	 */
	private interface Item {
		boolean isSection();
	}

	/**
	 * Group header. type is a group name or "SB", pos is the part it belongs to, and number is the
	 * copy total shown in brackets.
	 */
	private class SectionItem implements Item {
		public String type;
		public int number;
		public String pos;
		public SectionItem(int number, String type, String pos) {
			this.number = number;
			this.type = type;
			this.pos = pos;
		}
		@Override
		public boolean isSection() {
			return true;
		}
		/**
		 * Any type other than the three main groups is labelled as sideboard; for example "SB"
		 * with number 7 gives "备牌 (7)".
		 */
		public String getText() {
			String text = "";
			if (type.equals("Land")) {
				text = "主牌 - 地 (" + number + ")";
			} else if (type.equals("Creature")) {
				text = "主牌 - 生物 (" + number + ")";
			} else if (type.equals("Other")) {
				text = "主牌 - 其它 (" + number + ")";
			} else {
				text = "备牌 (" + number + ")";
			}
			return text;
		}
	}

	/**
	 * Renders items row by row below the list header. tag_first records the row layout ("section",
	 * "entity" or "notfound"), so a recycled view is reused only for the same kind. The plain tag
	 * holds the section type, so setCardNumber can find a header row with findViewWithTag.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater vi;
		private MyMagicSet set;
		public ListAdapter(Context context) {
			set = new MyMagicSet(context);
			vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return ((items != null) && (items.size() > 0) && position >= 0 && position < items
					.size()) ? items.get(position) : null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// position is an index straight into items; the header view is not counted here.
			Item i = items.get(position);
			Boolean keeps = false;
			if (i != null) {
				if (i.isSection()) {
					final SectionItem si = (SectionItem) i;
					if (convertView != null) {
						String tag = (String) convertView.getTag(R.id.tag_first);
						if (tag.equals("section"))
							keeps = true;
					}
					if (!keeps) {
						convertView = vi.inflate(R.layout.list_item_deck_section,
								listView, false);
						convertView.setOnClickListener(null);
						convertView.setOnLongClickListener(null);
						convertView.setLongClickable(false);
						convertView.setTag(R.id.tag_first, "section");
						// Section rows are marked "no" under tag_moving, while entry rows get
						// "move" further down.
						convertView.setTag(R.id.tag_moving, "no");
					}
					convertView.setTag(si.type);
					TextView sectionView = (TextView) convertView
							.findViewById(R.id.deck_section_text);
					if (isNight)
						sectionView.setTextColor(Config.NIGHT_TXT_COLOR);
					sectionView.setText(si.getText());
				} else {
					final EntryItem ei = (EntryItem) i;
					// Entries with a positive id use the full card row. Others use the not-found
					// row that shows only the name.
					if (ei.card.id > 0) {
						if (convertView != null) {
							String tag = (String) convertView.getTag(R.id.tag_first);
							if (tag.equals("entity"))
								keeps = true;
						}
						if (!keeps) {
							convertView = vi.inflate(R.layout.list_magic_my_card_item_new,
									listView, false);
						}
						TextView cName = (TextView) convertView.findViewById(R.id.cName);
						TextView eName = (TextView) convertView.findViewById(R.id.eName);
						TextView type = (TextView) convertView.findViewById(R.id.type);
						MyImageView rarity = (MyImageView) convertView.findViewById(R.id.rarity);
						LinearLayout colors = (LinearLayout) convertView.findViewById(R.id.colors);
						convertView.setTag(R.id.tag_first, "entity");
						cName.setText(ei.card.cName);
						Font.SetTextTypeFace(MagicMyDeckActivity.this, cName, "MFLangQian_Noncommercial-Regular");
						eName.setText(ei.card.eName);
						type.setText(ei.card.type);
						if (TextUtils.isEmpty(ei.card.rarity)) {
							rarity.setVisibility(View.INVISIBLE);
						} else {
							rarity.setVisibility(View.VISIBLE);
							rarity.setMyImage(set.getDefaultImgPath(
									ei.card.rarity, ei.card.cardSet),
									set.getImgPathNew(ei.card.rarity,
											ei.card.cardSet), set.getRarityUrl(
											ei.card.cardSet, ei.card.rarity),
											"img/magic/magic_card_default.png",
											Config.options);
						}
						if (TextUtils.isEmpty(ei.card.mana)) {
							colors.setVisibility(View.INVISIBLE);
						} else {
							colors.setVisibility(View.VISIBLE);
							set.setColors(colors, ei.card.mana, screenWidth,
									"color", ei.card.cardSet);
						}
						if (isNight) {
							cName.setTextColor(Config.NIGHT_TXT_COLOR);
							eName.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
							type.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
						}
					} else {
						if (convertView != null) {
							String tag = (String) convertView.getTag(R.id.tag_first);
							if (tag.equals("notfound"))
								keeps = true;
						}
						if (!keeps) {
							convertView = vi.inflate(
									R.layout.list_magic_my_card_notfound,
									listView, false);
							convertView.setClickable(false);
							convertView.setTag(R.id.tag_first, "notfound");
						}
						TextView nameView = (TextView) convertView
								.findViewById(R.id.card_name);
						nameView.setText(ei.card.cName);
					}
					TextView card_number_select = (TextView) convertView
							.findViewById(R.id.card_number_select);
					// A colour of 0 is fully transparent, so this text is hidden.
					card_number_select.setTextColor(0);
					TextView card_number = (TextView) convertView
							.findViewById(R.id.card_number);
					card_number.setText(Integer.toString(ei.amount));
					ImageView card_add = (ImageView) convertView.findViewById(R.id.card_add);
					ImageView card_subtract = (ImageView) convertView.findViewById(R.id.card_subtract);
					ImageView card_pos_main = (ImageView) convertView.findViewById(R.id.card_pos_main);
					final ImageView card_pos_side = (ImageView) convertView.findViewById(R.id.card_pos_side);
					// The alpha of the two position icons records where the card is. Both icons
					// are then set GONE below.
					if (ei.pos.equals("SB")) {
						card_pos_main.setAlpha(0.0f);
						card_pos_side.setAlpha(0.6f);
					} else {
						card_pos_main.setAlpha(0.6f);
						card_pos_side.setAlpha(0.0f);
					}
					card_pos_side.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String pos = "MD";
							// A side icon below half alpha means the card is in the main deck, so
							// this tap moves it to the sideboard.
							if (view.getAlpha() < 0.5f) {
								pos = "SB";
							}
							if (pos.equals("MD")) {
								card_pos_main.setAlpha(0.6f);
								card_pos_side.setAlpha(0.0f);
							} else {
								card_pos_main.setAlpha(0.0f);
								card_pos_side.setAlpha(0.6f);
							}
							changeCardPosition(pos, position);
						}
					});
					card_pos_main.setVisibility(View.GONE);
					card_pos_side.setVisibility(View.GONE);
					// The plain tag is blanked so an entry row recycled from a header never
					// matches a section type in findViewWithTag.
					convertView.setTag("");
					convertView.setTag(R.id.tag_moving, "move");
					final View itemView = convertView;
					// Tapping the count asks the list to slide this row.
					card_number.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View args0) {
							listView.slide(itemView);
						}
					});
					card_add.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// position is captured when the row is bound, so the index refers to
							// items as they were at that moment.
							optCard(card_number, 1, position);
						}
					});
					card_subtract.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							optCard(card_number, -1, position);
						}
					});
				}
			}
			return convertView;
		}

		/**
		 * List version of the count change. Names containing any of the five listed land names,
		 * basic-land type text and the named exception skip the 4-copy cap. Every other card is
		 * capped at 4 summed over all entries with the same id. The sideboard is capped at 15.
		 * Reaching zero asks before removing the entry and redrawing the list.
		 */
		private void optCard(TextView item_card_number, int get, int position) {
			Item i = items.get(position);
			if (!i.isSection()) {
				EntryItem ei = (EntryItem) i;

				if (!(ei.card.cName.contains("海岛") || ei.card.cName.contains("平原")
						|| ei.card.cName.contains("沼泽")
						|| ei.card.cName.contains("树林")
						|| ei.card.cName.contains("山脉")
						|| ei.card.type.contains("基本地") || ei.card.cName
							.contains("无情鼠群"))) {
					int tmp_total = 0;
					int size1 = items.size();
					for (int n = 0; n < size1; n++) {
						Item tmp_item = items.get(n);
						if (!tmp_item.isSection()) {
							EntryItem tmp_entity_item = (EntryItem) tmp_item;
							if (tmp_entity_item.card.id == ei.card.id) {
								tmp_total += tmp_entity_item.amount;
							}
						}
					}
					if (tmp_total >= 4 && get > 0) {
						Toast toast = Toast.makeText(context, "一张牌不能放置超过4张",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}
				if (ei.pos.equals("SB") && (sub_card_number + get) > 15
						&& get > 0) {
					Toast toast = Toast.makeText(context, "备牌不能放置超过15张",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					if (ei.amount + get < 0) {
						return;
					}
					if (ei.amount + get == 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setTitle("删除卡牌")
								.setMessage("确定将此卡牌从套牌中删除?")
								.setIcon(R.drawable.logo_iplaymtg)
								.setPositiveButton(R.string.confirm,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												if (ei.pos.equals("SB")) {
													sub_card_number--;
												} else {
													main_card_number--;
												}
												// card_number here is the activity's counter field,
												// not the row's count view passed in as
												// item_card_number.
												card_number.setText("主牌："
														+ main_card_number
														+ "    备牌："
														+ sub_card_number);
												int size = items.size();
												for (int i = 0; i < size; i++) {
													Item ti = items.get(i);
													if (ti.isSection()) {
														SectionItem si = (SectionItem) ti;
														if ((si.pos
																.equals("SB") && ei.pos
																.equals("SB"))
																|| (ei.pos
																		.equals("MD") && si.type
																		.equals(ei.type))) {
															si.number--;
															break;
														}
													}
												}
												items.remove(ei);
												lAdapter.notifyDataSetChanged();
											}
										})
								.setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create().show();
					} else {
						//运行到这里说明有更改
						ei.amount = ei.amount + get;
						// The row's count is updated directly, then setCardNumber adjusts the
						// totals and the matching header.
						item_card_number.setText(Integer.toString(ei.amount));
						setCardNumber(get, position);
					}
				}
			}
		}

		/**
		 * Adds get to the total for the entry's part and to its matching section. Example: +1 on a
		 * main-deck Land adds 1 to main_card_number and to the Land header, so "(24)" becomes
		 * "(25)".
		 */
		private void setCardNumber(int get, int position) {
			Item item = items.get(position);
			if (!item.isSection()) {
				EntryItem ei = (EntryItem) item;
				if (ei.pos.equals("SB")) {
					sub_card_number += get;
				} else {
					main_card_number += get;
				}
				int size = items.size();
				SectionItem si = null;
				for (int i = 0; i < size; i++) {
					Item ti = items.get(i);
					if (ti.isSection()) {
						si = (SectionItem) ti;
						if ((si.pos.equals("SB") && ei.pos.equals("SB"))
								|| (ei.pos.equals("MD") && si.type
										.equals(ei.type))) {
							si.number += get;
							break;
						}
					}
				}
				String type = ei.type;
				if (ei.pos.equals("SB")) {
					type = "SB";
				}
				// Only header rows currently attached to the list are found. Off-screen headers
				// show the new number when getView binds them again.
				View v = listView.findViewWithTag(type);
				if (v != null && si != null) {
					TextView sectionView = (TextView) v
							.findViewById(R.id.deck_section_text);
					sectionView.setText(si.getText());
				}
			}
		}
	}

	/**
	 * Picks the image path on external storage when it is mounted, otherwise under the app's files
	 * directory, and builds the share link from deckId. The share dialog opens right away, while
	 * the image download started below may still be running.
	 */
	private void ShareDeck(int deckId) {
		String filePath = "/img/";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory()
					+ "/iplaymtg" + filePath;
		} else {
			filePath = context.getFilesDir().getPath() + filePath;
		}
		filePath += "mtgDeck.jpg";
		String url = Config.host("http://static.example/") + "/app/img/share/mtgDeck.jpg";
		// The image is saved to filePath off the UI thread, and both the local path and the URL
		// are handed to the dialog.
		final String localPath = filePath;
		final String imgUrl = url;
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileManager.saveHttpImg(localPath, imgUrl, false);
			}
		}).start();

		// Not silent and in dialog mode, so the user picks the target platform before anything is
		// sent.
		OnekeyShare oks = new OnekeyShare();
		String urlShare = Config.host("http://www.decks.example/") + "deck/mtg/share.html#!deckId="
				+ deckId;
		oks.setTitle(magicDeck.name);
		oks.setTitleUrl(urlShare);
		oks.setText("我通过旅法师营地跟你分享我的万智牌套牌  " + urlShare);
		oks.setImagePath(filePath);
		oks.setImageUrl(url);
		oks.setUrl(urlShare);
		oks.setComment(context.getString(R.string.share));
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(urlShare);
		oks.setSilent(false);
		oks.setDialogMode();

		oks.show(context);
	}

	/**
	 * Set by the export button. The handler consumes it once a deck id is known, or drops it and
	 * restores the button when no id arrived.
	 */
	protected boolean isSaved = false;
	/**
	 * The most recent tip overlay. setList and setGrid bring it to the front after swapping views.
	 */
	private RelativeLayout tip_layout;

	/**
	 * Inflates the list header holding tags, description and the visibility switch. The tag block
	 * and the description block are each hidden when empty. Their clicks go to the activity's
	 * onClick. It is called once, when the list is first built.
	 */
	private View setHeadView() {
		View headView = LayoutInflater.from(context).inflate(
				R.layout.deck_tags_decs_my_headview, null);
		seen_switch = (ImageView) headView.findViewById(R.id.seen_switch);
		deck_tags_dv3 = headView.findViewById(R.id.deck_tags_dv3);
		deck_tags_dv2 = headView.findViewById(R.id.deck_tags_dv2);
		deck_tags_dv1 = headView.findViewById(R.id.deck_tags_dv1);
		deck_tags_rl = (RelativeLayout) headView.findViewById(
				R.id.deck_tags_rl);
		deck_decs_rl = (RelativeLayout) headView.findViewById(
				R.id.deck_decs_rl);
		deck_tags_dv3.setVisibility(View.GONE);
		tagsTx = (TextView) headView.findViewById(R.id.deck_tags);
		decsTx = (TextView) headView.findViewById(R.id.deck_decs);
		tagsTx_info = (TextView) headView.findViewById(R.id.deck_tags_zhankai);
		decsTx_indo = (TextView) headView.findViewById(
				R.id.deck_decs_zhankai);
		decsInfo = (TextView) headView.findViewById(R.id.deck_decs_info);
		tagsTl = (TagLayout) headView.findViewById(R.id.deck_tags_tl);
		card_showmore_tags_img = (ImageView) headView.findViewById(R.id.card_showmore_tags_img);
		card_showmore_tags_img1 = (ImageView) headView.findViewById(R.id.card_showmore_tags_img1);
		decsInfo.setText(magicDeck.description);

		// When non-empty, the adapter receives the deck's own tags list object, not a copy.
		List<String> setDefaultTags = setDefaultTags();
		adapter = new CardTagAdapter(context, setDefaultTags);
		tagsTl.setAdapter(adapter);

		if (magicDeck.tags == null || magicDeck.tags.size() == 0) {
			deck_tags_rl.setVisibility(View.GONE);
		} else {
			deck_tags_rl.setVisibility(View.VISIBLE);
		}
		
		if (magicDeck.tags == null || magicDeck.tags.size() == 0) {
			deck_tags_dv1.setVisibility(View.GONE);
		} else {
			deck_tags_dv1.setVisibility(View.VISIBLE);
		}
		
		if (magicDeck.description == null
				|| magicDeck.description.equals("")) {
			deck_decs_rl.setVisibility(View.GONE);
			deck_tags_dv2.setVisibility(View.GONE);
		} else {
			deck_decs_rl.setVisibility(View.VISIBLE);
			deck_tags_dv2.setVisibility(View.VISIBLE);
		}
		tagsTx.setOnClickListener(this);
		decsTx.setOnClickListener(this);
		seen_switch.setOnClickListener(this);
		if (isNight) {
			TextView if_seen_switch = (TextView) headView.findViewById(R.id.if_seen_switch);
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

	/**
	 * Only 10 shows the switch as on. Any other value shows it as off.
	 */
	private void setVisibleState() {
		if (visible == 10) {
			seen_switch.setImageResource(R.drawable.switch_on);
		} else {
			seen_switch.setImageResource(R.drawable.switch_off);
		}
	}

	/**
	 * Returns magicDeck.tags itself when it has entries, otherwise a new empty list.
	 */
	private List<String> setDefaultTags() {
		List<String> list = new ArrayList<String>();
		if (magicDeck.tags != null && magicDeck.tags.size() > 0) {
			list = magicDeck.tags;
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
			isShowTags = !isShowTags;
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
			isShowDecs = !isShowDecs;
			break;

		case R.id.seen_switch:
			StatService.onEvent(context, "110", "pass", 1);
			if (visible == 1) {
				visible = 10;
			} else {
				visible = 1;
			}
			manager.setMineDeckVisible(deckId, 2, visible);
			setVisibleState();
			break;
		}
	}

	/**
	 * Both header blocks start collapsed; the first tap expands them.
	 */
	private boolean isShowTags = false;
	private boolean isShowDecs = false;

	@Override
	public void notifyTag(List<String> tags, String desc) {
		for (int i = 0; i < tags.size(); i++) {
			if (tags.get(i).equals("")) {
				tags.remove(i);
				i--;
			}
		}

		// 根据描述多少重新布局
		if (desc == null
				|| desc.equals("")) {
			deck_decs_rl.setVisibility(View.GONE);
			deck_tags_dv2.setVisibility(View.GONE);
		} else {
			deck_decs_rl.setVisibility(View.VISIBLE);
			deck_tags_dv2.setVisibility(View.VISIBLE);
		}
		// 根据标签去向重新布局
		if (tags == null || tags.size() == 0) {
			deck_tags_rl.setVisibility(View.GONE);
			deck_tags_dv1.setVisibility(View.GONE);
		} else {
			deck_tags_rl.setVisibility(View.VISIBLE);
			deck_tags_dv1.setVisibility(View.VISIBLE);
		}

		if (tags != null) {
			adapter.setItems(tags);
		}
		adapter.notifyDataSetChanged();
		decsInfo.setText(desc);
	}
}
