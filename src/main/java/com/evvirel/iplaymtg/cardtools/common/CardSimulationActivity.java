/*
 * Simulates drawing cards from a deck. The passed card list is expanded into one deck entry per
 * copy, and three CatchCardFragment pages show battlefield, hand and cemetery. Each draw posts a
 * CatchCardBean on the shared EventBus. CardNumberBean events coming back on the same bus update
 * the counts in the tab titles. deckIndex and turnNumber are shared by the draw, next-turn and
 * reset actions. onStart deals the opening hand once through resetCatch.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.ViewPagerAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardListBean;
import com.evvirel.iplaymtg.cardtools.bean.CardNumberBean;
import com.evvirel.iplaymtg.cardtools.bean.CatchCardBean;
import com.evvirel.iplaymtg.cardtools.fragment.CatchCardFragment;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.DeckViews;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.Collections;

public class CardSimulationActivity extends BaseFragmentActivity {
	public SharedPreferences prefs;
	private boolean nightMode;
	/**
	 * Holds one entry per copy, so a card with deck size 3 appears three times as the same
	 * CardBean object.
	 */
	private ArrayList<CardBean> deck = new ArrayList<CardBean>();
	private String gameType;
	private EventBus bus;
	private ArrayList<Fragment> fragments = new ArrayList<>();
	/**
	 * Opening hand size. It defaults to 7 and is overridden by the game type in initState.
	 */
	private int initialDraw = 7;
	/**
	 * Position of the next card to draw. Since the last reset it also equals the number of cards
	 * drawn.
	 */
	private int deckIndex = 0;
	private boolean started = false;
	/**
	 * Passed as the "from" value of each drawn card, so every card records the turn it came in.
	 */
	private int turnNumber = 1;
	private Context context;
	private CardListBean cardList;

	/**
	 * Receives every object posted on the bus and ignores anything that is not a CardNumberBean.
	 * For example, a hand-mode bean with count 5 turns the hand tab title into the hand_deck text
	 * followed by "(5)".
	 */
	private void updateTabCounts(Object o) throws Throwable {
		if (o instanceof CardNumberBean) {
			CardNumberBean bean = (CardNumberBean) o;
			if (bean.getClasses() == CatchCardFragment.MODE_HAND) {
				tab1Title.setText(getString(R.string.hand_deck) + "(" + bean.getCount() + ")");
			} else if (bean.getClasses() == CatchCardFragment.MODE_BATTLEFIELD) {
				tab0Title.setText(getString(R.string.battlefield) + "(" + bean.getCount() + ")");
			} else if (bean.getClasses() == CatchCardFragment.MODE_CEMETERY) {
				tab2Title.setText(getString(R.string.cemetery) + "(" + bean.getCount() + ")");
			}
		}
	}

	/**
	 * The pre-increment means the first press moves the turn from 1 to 2 and draws one card tagged
	 * with turn 2.
	 */
	private void advanceTurn() {
		drawCard(++turnNumber);
	}

	/**
	 * With a 40-card deck and deckIndex 0, last is set to 39, the number left after this draw.
	 * Once deckIndex reaches the deck size, or the deck is empty, the call returns and posts
	 * nothing.
	 */
	private void drawCard(int from) {
		if (deck == null || deckIndex < 0 || deckIndex >= deck.size()) {
			return;
		}
		CatchCardBean bean = new CatchCardBean();
		bean.setClasses(CatchCardFragment.MODE_HAND);
		bean.setFrom(from);
		bean.setLast(deck.size() - deckIndex - 1);
		bean.setBean(deck.get(deckIndex++));
		EventBus.getInstance().post(bean);
	}

	/**
	 * The reset event is posted before any card of the new hand. With a 4-card deck and an opening
	 * draw of 7, the loop posts 4 cards, and the later calls return early, leaving deckIndex at 4.
	 */
	private void resetCatch() {
		HandleEvent event = new HandleEvent();
		event.setEventType(HandleEvent.EventType.RESET_CATCH);
		EventBus.getInstance().post(event);
		shuffleDeck();
		deckIndex = 0;
		turnNumber = 1;
		for (int i = 0; i < initialDraw; i++) {
			drawCard(turnNumber);
		}
		// Runs on the UI thread so the view updates are safe for any caller. The
		// hand count is deckIndex, which here equals the cards just dealt.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (tab1Line != null) {
					tab1Title.setText(getString(R.string.hand_deck) + "(" + deckIndex + ")");
				}
				if (tab0Title != null) {
					tab0Title.setText(getString(R.string.battlefield) + "(0)");
				}
				if (tab2Title != null) {
					tab2Title.setText(getString(R.string.cemetery) + "(0)");
				}
			}
		});
	}

	/**
	 * bus is assigned before subscribe runs, because subscribe uses the field.
	 */
	private void initBus() {
		bus = EventBus.getInstance();
		subscribe(Object.class, new ActionConsumer<Object>() {
			@Override
			public void accept(Object o) throws Throwable {
				updateTabCounts(o);
			}
		});
	}

	/**
	 * A selected tab gets the night or primary color on both its title and its line. An unselected
	 * tab hides its line and greys its title.
	 */
	private void styleTab(TextView title, View line, boolean selected) {
		if (selected) {
			line.setVisibility(View.VISIBLE);
			if (nightMode) {
				title.setTextColor(context.getResources().getColor(R.color.night_title_color));
				line.setBackgroundColor(context.getResources().getColor(R.color.night_title_color));
			} else {
				title.setTextColor(context.getResources().getColor(R.color.primary_color));
				line.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
			}
		} else {
			line.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
			line.setVisibility(View.GONE);
			title.setTextColor(context.getResources().getColor(R.color.second_title_color));
		}
	}

	/**
	 * Values other than 0, 1 and 2 change nothing. The indices match the order of the fragments
	 * list.
	 */
	private void selectTab(int tab) {
		if (tab == 0) {
			styleTab(tab0Title, tab0Line, true);
			styleTab(tab1Title, tab1Line, false);
			styleTab(tab2Title, tab2Line, false);
		} else if (tab == 1) {
			styleTab(tab0Title, tab0Line, false);
			styleTab(tab1Title, tab1Line, true);
			styleTab(tab2Title, tab2Line, false);
		} else if (tab == 2) {
			styleTab(tab0Title, tab0Line, false);
			styleTab(tab1Title, tab1Line, false);
			styleTab(tab2Title, tab2Line, true);
		}
	}

    /**
     * The views must be bound, context set and nightMode read before setupViews and
     * applyNightTheme run, because both use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catch_card);
        ButterKnife.bind(this);
        context = this;
		prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
		prefs.getString("Token", "");
        initState();
        setupViews();
        applyNightTheme();
		initBus();
    }

	/**
	 * The intent extras must contain a "cardList" entry. Cards with an id of 0 or less, or whose
	 * posTag equals the for_a_card text, are left out of the deck. Unknown game types keep the
	 * opening draw of 7.
	 */
	public void initState() {
		Bundle bundle = getIntent().getExtras();
		cardList = (CardListBean) bundle.getSerializable("cardList");
		for (CardBean cardBean : cardList.getList()) {
			if (cardBean.getId() > 0 && !cardBean.getPosTag().equals(getString(R.string.for_a_card))) {
				for (int i = 0; i < cardBean.getDeckSize(); i++) {
					deck.add(cardBean);
				}
			}
		}
		gameType = bundle.getString("gameStr", "magic");
		if (gameType.equals("sanguosha")) {
			initialDraw = 3;
		} else if (gameType.equals("magic")) {
			initialDraw = 7;
		} else if (gameType.equals("hearthstone")) {
			initialDraw = 3;
		} else if (gameType.equals("verse")) {
			initialDraw = 3;
		} else if (gameType.equals("herolegend")) {
			initialDraw = 5;
		}
		// Fragments are added as battlefield, hand, cemetery so that list position equals tab
		// index 0, 1, 2.
		Fragment fragment0 = new CatchCardFragment();
		Bundle bundle0 = new Bundle();
		bundle0.putString("gameStr", gameType);
		bundle0.putInt("classes", CatchCardFragment.MODE_BATTLEFIELD);
		fragment0.setArguments(bundle0);
		fragments.add(fragment0);

		Fragment fragment1 = new CatchCardFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("gameStr", gameType);
		bundle1.putInt("classes", CatchCardFragment.MODE_HAND);
		fragment1.setArguments(bundle1);
		fragments.add(fragment1);

		Fragment fragment2 = new CatchCardFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("gameStr", gameType);
		bundle2.putInt("classes", CatchCardFragment.MODE_CEMETERY);
		fragment2.setArguments(bundle2);
		fragments.add(fragment2);
	}

	/**
	 * Shuffles the list in place. deckIndex is not touched here, so resetCatch sets it back to 0
	 * itself.
	 */
	public void shuffleDeck() {
		Collections.shuffle(deck);
	}

	public void setupViews() {
		// Drawing a card uses the current turn without advancing it.
		catchCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawCard(turnNumber);
			}
		});
		nextCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				advanceTurn();
			}
		});
		resetCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is created on the first press and reused afterwards. The listener is
				// set again on each press.
				if (resetDialog == null) {
					resetDialog = new YDialog(context,
							getString(R.string.is_reset_catch), "",
							context.getResources().getString(R.string.confirm),
							context.getResources().getString(R.string.cancel),
							R.drawable.nav_error, 7);
				}
				resetDialog.show();
				resetDialog.setListener(new YDialog.ClickListenerInterface() {

					@Override
					public void onCancelClick() {
						resetDialog.dismiss();
					}

					// Only the first button resets. The other two choices just close the dialog.
					@Override
					public void onFirstButtonClick() {
						resetDialog.dismiss();
						resetCatch();
					}

					@Override
					public void onSecondButtonClick() {
						resetDialog.dismiss();
					}
				});
			}
		});

		resetCard.addView(DeckViews.createBottomItem(getString(R.string.reset), context, nightMode));
		nextCard.addView(DeckViews.createBottomItem(getString(R.string.next_turn), context, nightMode));
		catchCard.addView(DeckViews.createBottomItem(getString(R.string.catch_a_card), context, nightMode));

		pageCancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 48.0F), ScreenUtils.dp2px(context, 24.0F));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.setMargins(0, 0, ScreenUtils.dp2px(context, 15.0F), 0);
		pageTitleTv.setText(R.string.simulation_snatch_up);

		tab0Title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectTab(0);
				viewPager.setCurrentItem(0);
			}
		});
		tab1Title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectTab(1);
				viewPager.setCurrentItem(1);
			}
		});
		tab2Title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectTab(2);
				viewPager.setCurrentItem(2);
			}
		});
		// Page order follows the fragments list. setOffscreenPageLimit(3) covers all three pages,
		// so none of them is destroyed while swiping. Opening on page 1 shows the hand first.
		viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setCurrentItem(1);
		viewPager.setOffscreenPageLimit(3);
	}

	/**
	 * Errors from the subscriber are logged instead of propagated. The subscription is keyed on
	 * this activity, the same key onDestroy passes to unregister.
	 */
	public void subscribe(Class clz, ActionConsumer onNext) {
		bus.addDisposable(this, bus.subscribe(clz, onNext, new ActionConsumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {
				Log.e("NewsMainPresenter", "" + throwable.toString());
			}
		}));
	}

	/**
	 * bus stays null if onCreate never reached initBus, which is why the check is needed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		if (bus != null) {
			bus.unregister(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * onStart runs every time the activity becomes visible again. The started flag is read and set
	 * only on the UI thread, so returning to the screen does not reshuffle or redeal.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Deals the opening hand once, half a second after start.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!started) {
							resetCatch();
							started = true;
						}
					}
				});
			}
		}).start();
	}

	/**
	 * In day mode nothing is changed, and the layout's own colors stay.
	 */
	public void applyNightTheme() {
		if (nightMode) {
			page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
			tabBar.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
			pageCancelIv.setImageResource(R.drawable.new_night_back);
			pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			dv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			dv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			dv4.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
		}
	}

	@Bind(R.id.fragment_container)
	public ViewPager viewPager;
	@Bind(R.id.page_title_tv)
	public TextView pageTitleTv;
	@Bind(R.id.page_cancel_iv)
	public ImageView pageCancelIv;
	@Bind(R.id.divider)
	public View dv;
	private YDialog resetDialog;
	@Bind(R.id.reset_card)
	public LinearLayout resetCard;
	@Bind(R.id.next_card)
	public LinearLayout nextCard;
	@Bind(R.id.catch_card)
	public LinearLayout catchCard;
	@Bind(R.id.dv1)
	public View dv1;
	@Bind(R.id.dv2)
	public View dv2;
	@Bind(R.id.dv3)
	public View dv3;
	@Bind(R.id.dv4)
	public View dv4;
	@Bind(R.id.page)
	public RelativeLayout page;
	@Bind(R.id.tab_0_title)
	public TextView tab0Title;
	@Bind(R.id.tab_0_line)
	public View tab0Line;
	@Bind(R.id.tab_1_title)
	public TextView tab1Title;
	@Bind(R.id.tab_1_line)
	public View tab1Line;
	@Bind(R.id.tab_2_title)
	public TextView tab2Title;
	@Bind(R.id.tab_2_line)
	public View tab2Line;
	@Bind(R.id.tab_bar)
	public LinearLayout tabBar;
}
