/*
 * Runs an arena draft screen in which the player first picks one of three heroes and then picks
 * one of three cards in each of 30 rounds, showing the options in three image views with a select
 * button under each. onCreate binds and sizes the views, wires the buttons, and starts a new
 * draft, which puts the hero choices on screen. Each select tap goes through selectCard, which
 * records the pick on the shared draft object, advances the shared round counter and loads the
 * next three options. Image taps only toggle a zoom on one card. Leaving early through the back
 * key or the return button deletes the unfinished deck, while the final pick posts the draft and
 * opens the finished deck screen.
 */
package com.evvirel.iplaymtg.view.stone;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.model.MyStoneDraft;
import com.evvirel.iplaymtg.model.MyStoneHero;
import com.evvirel.iplaymtg.model.MyStoneSet;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class StoneArenaPlayActivity extends Activity {

	private TextView hintTxt;
	private ImageButton returnBtn;
	private ImageButton statisticBtn;
	private ImageButton cardListBtn;
	private MyImageView leftImageBtn;
	private TextView leftSelectBtn;
	private MyImageView middleImageBtn;
	private TextView middleSelectBtn;
	private MyImageView rightImageBtn;
	private TextView rightSelectBtn;

	/**
	 * Read from the ShowCardImg preference in onCreate; when false, card images are set with no
	 * URL, so only the local path or the default image is used.
	 */
	private boolean showCardImg = true;
	/**
	 * Shared by every zoom AnimatorSet built in expandImg.
	 */
	private Interpolator interpolator = new AccelerateInterpolator ();

	private Context context;
	private SharedPreferences preferences;
	private int uid;
	private String token;
	/**
	 * Filled in initGame with the eName of each entry in the local set list, in list order.
	 */
	private List<String> listFaction;
	private MyStoneSet set;
	private MyStoneDraft draft;
	private MyStoneHero hero;
	private String userName;
	/**
	 * Draft progress: 0 while the heroes are shown, 1 to 30 while cards are offered, and 31 after
	 * the final pick just before the activity finishes.
	 */
	private int round;
	private RelativeLayout stoneArea;
	/**
	 * Refreshed from preferences in onStart rather than onCreate, so it follows the current
	 * setting each time the screen starts.
	 */
	private boolean isNight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_stone_arena);
		context = this;
		// Registers this activity with the application under the key stone_arena_play.
		MyApplication.getInstance().addActivity("stone_arena_play", this);
		preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		preferences.getBoolean("isNight", false);
		token = preferences.getString("Token", "");
		uid = preferences.getInt("userId", 0);
		showCardImg = preferences.getBoolean("ShowCardImg", true);

		setViews();
		setViewLayouts();
		setViewActions();
		initGame();
	}

	/**
	 * Starts a fresh draft for the stored user name, which defaults to anonymous, and resets round
	 * to 0 so the next select tap is treated as the hero choice.
	 */
	private void initGame() {
		userName = preferences.getString("userName", "anonymous");
		hero = new MyStoneHero(this);
		draft = new MyStoneDraft(this);
		set = new MyStoneSet(this);
		draft.newGame(userName);
		
		round = 0;
		// setHeros reads draft.heroList, so it runs only after draft.newGame.
		setHeros();
		 List<MyStoneSet> listSet=set.getLocalSetList();
         listFaction=new ArrayList<String>();
         for (int i = 0; i<listSet.size(); i++) {
			 listFaction.add(listSet.get(i).eName);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		isNight = preferences.getBoolean("isNight", false);
		if (isNight) {
			stoneArea.setBackgroundColor(Config.NIGHT_BG_ACT);
		} else {
			stoneArea.setBackgroundColor(Config.DAY_BG_ACT);
		}
	}

	private void setViews() {
		returnBtn = (ImageButton) this.findViewById(R.id.returnButton);
		hintTxt = (TextView) this.findViewById(R.id.hintText);
		statisticBtn = (ImageButton) this.findViewById(R.id.statisticsButton);
		cardListBtn = (ImageButton) this.findViewById(R.id.listButton);
		leftImageBtn = (MyImageView) this.findViewById(R.id.leftImageView);
		middleImageBtn = (MyImageView) this.findViewById(R.id.middleImageView);
		rightImageBtn = (MyImageView) this.findViewById(R.id.rightImageView);
		leftSelectBtn = (TextView) this.findViewById(R.id.leftSelectButton);
		middleSelectBtn = (TextView) this.findViewById(R.id.middleSelectButton);
		rightSelectBtn = (TextView) this.findViewById(R.id.rightSelectButton);

		Font.SetTextTypeFace(context, hintTxt,"zzgfylhgz");
		Font.SetTextTypeFace(context, leftSelectBtn,"MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(context, middleSelectBtn,"MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(context, rightSelectBtn,"MFLangQian_Noncommercial-Regular");
		// stoneArea is looked up here because onStart colours it, and onStart runs after onCreate
		// has called setViews.
		stoneArea = (RelativeLayout) this.findViewById(R.id.stoneArena);
	}

	/**
	 * Sizes the three card images from the display size, using integer division that truncates.
	 * For a 1080 by 1920 display, each image is 360 wide and 1120 tall (1920*14/24), sits 400
	 * below the top (1920*5/24) and gets 53 of side padding (1920/36). When the width reads as 0
	 * or less, the sizing is skipped and the layout file's sizes stay in force.
	 */
	private void setViewLayouts() {		
		WindowManager wm = getWindowManager();
	    Display display = wm.getDefaultDisplay();
	    Point point = new Point();
		display.getSize(point);
	    int deviceWidth = point.x;
	    int deviceHeight = point.y;

	    if (deviceWidth>0) {
	    	int cardHeight = deviceHeight * 14 / 24;
			int headerHeight = deviceHeight * 5 / 24;
			int padding = deviceHeight / 36;
			RelativeLayout.LayoutParams params = 
					new RelativeLayout.LayoutParams (deviceWidth / 3, cardHeight);
			// Left third: aligned to the parent's left edge, with the same top margin as the other
			// two so all three line up.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.setMargins(0, headerHeight, 0, 0);
			leftImageBtn.setLayoutParams(params);
			leftImageBtn.setPadding(padding, 0, padding, 0);
			// Moves the view to the top of its siblings' drawing order; the right image is moved
			// last, so it ends up topmost of the three.
			leftImageBtn.bringToFront();
			RelativeLayout.LayoutParams params1 = 
					new RelativeLayout.LayoutParams (deviceWidth / 3, cardHeight);
			// Middle third: centred horizontally in the parent.
			params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params1.setMargins(0, headerHeight, 0, 0);
			middleImageBtn.setLayoutParams(params1);
			middleImageBtn.setPadding(padding, 0, padding, 0);
			middleImageBtn.bringToFront();
			RelativeLayout.LayoutParams params2 = 
					new RelativeLayout.LayoutParams (deviceWidth / 3, cardHeight);
			// Right third: aligned to the parent's right edge.
			params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params2.setMargins(0, headerHeight, 0, 0);
			rightImageBtn.setLayoutParams(params2);
			rightImageBtn.setPadding(padding, 0, padding, 0);
			rightImageBtn.bringToFront();
	    }		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) { 
	        if (round<30) 
	        	draft.deck.deleteCard4Draft(draft.deck.id);
        }

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onPause() { 
        super.onPause(); 
        // Page statistics are paired with the activity lifecycle: a pause here, a resume in
        // onResume.
        StatService.onPause(this);
    } 

    @Override
    protected void onResume() { 
        super.onResume(); 
        StatService.onResume(this);
    } 
    
	/**
	 * Wires every button once from onCreate. Card images zoom through expandImg and select buttons
	 * pick through selectCard, each with position 0, 1 or 2 for left, middle and right.
	 */
	private void setViewActions() {
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back to the arena option screen and finishes this one, first deleting the
				// deck if the draft has not reached its final pick.
				Intent intent = new Intent(context,	StoneArenaOptionActivity.class);
				if (round<30) 
		        	draft.deck.deleteCard4Draft(draft.deck.id);
				startActivity(intent);
				finish();
			}
		});

		statisticBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the mana screen for the cards picked so far, with finished set to false
				// and from set to 3.
				StatService.onEvent(context, "116", "pass", 1);
				Bundle bundle = new Bundle();
				bundle.putBoolean("finished", false);
				bundle.putString("cards", draft.getCards());
				bundle.putInt("deckid", draft.deck.id);
				bundle.putInt("from", 3);
				Intent intent = new Intent(StoneArenaPlayActivity.this, StoneArenaManaActivity1.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		cardListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the deck screen for the draft in progress, passing the current round and
				// faction along with the cards.
				StatService.onEvent(context, "117", "pass", 1);
				Bundle bundle = new Bundle();
				bundle.putBoolean("finished", false);
				bundle.putString("cards", draft.getCards());
				bundle.putString("faction", draft.deck.faction);
				bundle.putInt("deckId", draft.deck.id);
				bundle.putInt("round", round);
				bundle.putInt("from", 3);
				Intent intent = new Intent(StoneArenaPlayActivity.this, StoneDeckActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		leftImageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				expandImg (0);
			}
		});
		
		middleImageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				expandImg (1);
			}
		});
		
		rightImageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				expandImg (2);
			}
		});
		
		leftSelectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectCard (0);
			}
		});
		
		middleSelectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectCard (1);
			}
		});

		rightSelectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectCard (2);
			}
		});
	}

	/**
	 * Toggles the card at position 0 to 2 between scale 1 and 1.4, first shrinking any other card
	 * that is enlarged; position -1 shrinks every enlarged card. Because animated floats may not
	 * land exactly on 1 or 1.4, a scale below 1.001 counts as normal, above 1.399 as enlarged, and
	 * anything between as still animating.
	 */
	private void expandImg (int position) {
		float leftScale = leftImageBtn.getScaleX();
		float middleScale = middleImageBtn.getScaleX();
		float rightScale = rightImageBtn.getScaleX();
		
		// Ignore taps while any card is still mid-animation
		if ((leftScale > 1.001 && leftScale <1.399) ||
				(middleScale > 1.001 && middleScale <1.399) || 
					(rightScale > 1.001 && rightScale <1.399)) {
			return;
		}
		// A single set holds all animators, so growth and shrinking run in the order given by the
		// builder calls below.
		AnimatorSet aset = new AnimatorSet();
		aset.setInterpolator(interpolator);
		if (position == 0) {
			ObjectAnimator scaleXAnimator, scaleYAnimator;
			if (leftScale < 1.001) {
				// Growing takes 300 ms and shrinking takes 100 ms.
				scaleXAnimator = ObjectAnimator.ofFloat(leftImageBtn, "scaleX", new float[]{1, 1.4f});
				scaleYAnimator = ObjectAnimator.ofFloat(leftImageBtn, "scaleY", new float[]{1, 1.4f});
				scaleXAnimator.setDuration(300);
				scaleYAnimator.setDuration(300);
			} else {
				scaleXAnimator = ObjectAnimator.ofFloat(leftImageBtn, "scaleX", new float[]{1.4f, 1});
				scaleYAnimator = ObjectAnimator.ofFloat(leftImageBtn, "scaleY", new float[]{1.4f, 1});
				scaleXAnimator.setDuration(100);
				scaleYAnimator.setDuration(100);
			}
			aset.playTogether(scaleXAnimator, scaleYAnimator);
			
			// Example: left is at 1 and middle is at 1.4 when left is tapped. Middle then shrinks
			// over 100 ms, played before left's animators, and left grows over the next 300 ms, so
			// at most one card is enlarged at a time.
			if (middleScale > 1.399) {
				ObjectAnimator media =
						ObjectAnimator.ofFloat(middleImageBtn, "scaleX", new float[]{1.4f, 1});
					ObjectAnimator scaleYAnimator2 =
						ObjectAnimator.ofFloat(middleImageBtn, "scaleY", new float[]{1.4f, 1});
				media.setDuration(100);
				scaleYAnimator2.setDuration(100);
				aset.play(media).before(scaleXAnimator);
				aset.play(scaleYAnimator2).before(scaleYAnimator);
			}
			
			if (rightScale > 1.399) {
				ObjectAnimator media =
					ObjectAnimator.ofFloat(rightImageBtn, "scaleX", new float[]{1.4f, 1});
				ObjectAnimator scaleYAnimator2 =
					ObjectAnimator.ofFloat(rightImageBtn, "scaleY", new float[]{1.4f, 1});
				media.setDuration(100);
				scaleYAnimator2.setDuration(100);
				aset.play(media).before(scaleXAnimator);
				aset.play(scaleYAnimator2).before(scaleYAnimator);
			}
		} else if (position == 1) {
			ObjectAnimator scaleXAnimator, scaleYAnimator;
			if (middleScale < 1.001) {
				scaleXAnimator = 
					ObjectAnimator.ofFloat(middleImageBtn, "scaleX", new float[]{1, 1.4f});
				scaleYAnimator = 
					ObjectAnimator.ofFloat(middleImageBtn, "scaleY", new float[]{1, 1.4f});
				scaleXAnimator.setDuration(300);
				scaleYAnimator.setDuration(300);
			} else {
				scaleXAnimator = 
					ObjectAnimator.ofFloat(middleImageBtn, "scaleX", new float[]{1.4f, 1});
				scaleYAnimator = 
					ObjectAnimator.ofFloat(middleImageBtn, "scaleY", new float[]{1.4f, 1});
				scaleXAnimator.setDuration(100);
				scaleYAnimator.setDuration(100);
			}
			aset.playTogether(scaleXAnimator, scaleYAnimator);
			
			// Same pattern with the middle card as target: any enlarged neighbour shrinks first.
			if (leftScale > 1.399) {
				ObjectAnimator media =
						ObjectAnimator.ofFloat(leftImageBtn, "scaleX", new float[]{1.4f, 1});
					ObjectAnimator scaleYAnimator2 =
						ObjectAnimator.ofFloat(leftImageBtn, "scaleY", new float[]{1.4f, 1});
				media.setDuration(100);
				scaleYAnimator2.setDuration(100);
				aset.play(media).before(scaleXAnimator);
				aset.play(scaleYAnimator2).before(scaleYAnimator);
			}
			
			if (rightScale > 1.399) {
				ObjectAnimator media =
						ObjectAnimator.ofFloat(rightImageBtn, "scaleX", new float[]{1.4f, 1});
					ObjectAnimator scaleYAnimator2 =
						ObjectAnimator.ofFloat(rightImageBtn, "scaleY", new float[]{1.4f, 1});
				media.setDuration(100);
				scaleYAnimator2.setDuration(100);
				aset.play(media).before(scaleXAnimator);
				aset.play(scaleYAnimator2).before(scaleYAnimator);
			}
		} else if (position == 2) {
			ObjectAnimator scaleXAnimator, scaleYAnimator;
			if (rightScale < 1.001) {
				scaleXAnimator = 
					ObjectAnimator.ofFloat(rightImageBtn, "scaleX", new float[]{1, 1.4f});
				scaleYAnimator = 
					ObjectAnimator.ofFloat(rightImageBtn, "scaleY", new float[]{1, 1.4f});
				scaleXAnimator.setDuration(300);
				scaleYAnimator.setDuration(300);
			} else {
				scaleXAnimator = 
					ObjectAnimator.ofFloat(rightImageBtn, "scaleX", new float[]{1.4f, 1});
				scaleYAnimator = 
					ObjectAnimator.ofFloat(rightImageBtn, "scaleY", new float[]{1.4f, 1});
				scaleXAnimator.setDuration(100);
				scaleYAnimator.setDuration(100);
			}
			aset.playTogether(scaleXAnimator, scaleYAnimator);
			
			// Same pattern with the right card as target.
			if (leftScale > 1.399) {
				ObjectAnimator media =
						ObjectAnimator.ofFloat(leftImageBtn, "scaleX", new float[]{1.4f, 1});
					ObjectAnimator scaleYAnimator2 =
						ObjectAnimator.ofFloat(leftImageBtn, "scaleY", new float[]{1.4f, 1});
				media.setDuration(100);
				scaleYAnimator2.setDuration(100);
				aset.play(media).before(scaleXAnimator);
				aset.play(scaleYAnimator2).before(scaleYAnimator);
			}
			
			if (middleScale > 1.399) {
				ObjectAnimator media =
						ObjectAnimator.ofFloat(middleImageBtn, "scaleX", new float[]{1.4f, 1});
					ObjectAnimator scaleYAnimator2 =
						ObjectAnimator.ofFloat(middleImageBtn, "scaleY", new float[]{1.4f, 1});
				media.setDuration(100);
				scaleYAnimator2.setDuration(100);
				aset.play(media).before(scaleXAnimator);
				aset.play(scaleYAnimator2).before(scaleYAnimator);
			}
		} else if (position == -1) {
			if (leftScale > 1.399) {
				ObjectAnimator 
				media =
					ObjectAnimator.ofFloat(leftImageBtn, "scaleX", new float[]{1.4f, 1});
				ObjectAnimator 
				media2 =
					ObjectAnimator.ofFloat(leftImageBtn, "scaleY", new float[]{1.4f, 1});
				media.setDuration(100);
				media2.setDuration(100);
				aset.playTogether(media, media2);
			}
			
			if (middleScale > 1.399) {
				ObjectAnimator 
				media =
					ObjectAnimator.ofFloat(middleImageBtn, "scaleX", new float[]{1.4f, 1});
				ObjectAnimator 
				media2 =
					ObjectAnimator.ofFloat(middleImageBtn, "scaleY", new float[]{1.4f, 1});
				media.setDuration(100);
				media2.setDuration(100);
				aset.playTogether(media, media2);
			}
			
			if (rightScale > 1.399) {
				ObjectAnimator 
				media =
					ObjectAnimator.ofFloat(rightImageBtn, "scaleX", new float[]{1.4f, 1});
				ObjectAnimator 
				media2 =
					ObjectAnimator.ofFloat(rightImageBtn, "scaleY", new float[]{1.4f, 1});
				media.setDuration(100);
				media2.setDuration(100);
				aset.playTogether(media, media2);
			}
		}
		aset.start();
	}

	/**
	 * Shows the first three entries of draft.heroList in the left, middle and right image views,
	 * each drawn from the hero's faction card bitmap. The list needs at least three entries, and
	 * the hero field ends up holding the third one.
	 */
	private void setHeros () {
		hintTxt.setText("选择英雄");
		hero = draft.heroList.get(0);
		Bitmap bm = hero.getBitmap(hero.faction, "card");
		leftImageBtn.setImageBitmap(bm);
		hero = draft.heroList.get(1);
		bm = hero.getBitmap(hero.faction, "card");
		middleImageBtn.setImageBitmap(bm);
		hero = draft.heroList.get(2);
		bm = hero.getBitmap(hero.faction, "card");
		rightImageBtn.setImageBitmap(bm);
	}

	/**
	 * Handles a select tap at position 0 to 2, first collapsing any zoomed card. Round 0 picks the
	 * hero, rounds 1 to 29 record a card pick and show the next three options, and round 30
	 * records the last pick and ends the draft. A round above 30 matches neither branch and only
	 * collapses the cards.
	 */
	private void selectCard (int position) {
		expandImg (-1);
		if (round == 30) {
			// Dims the images and disables the select buttons so no further pick can be made while
			// the finished deck screen opens.
			leftImageBtn.setAlpha(0.3F);
			leftSelectBtn.setAlpha(0.3F);
			leftSelectBtn.setClickable(false);
			middleImageBtn.setAlpha(0.3F);
			middleSelectBtn.setAlpha(0.3F);
			middleSelectBtn.setClickable(false);
			rightImageBtn.setAlpha(0.3F);
			rightSelectBtn.setAlpha(0.3F);
			rightSelectBtn.setClickable(false);
			draft.pickCard (round, position);
			draft.pickCard(position);
			// The game is ended before round is incremented and before the draft is posted with
			// the stored token; the deck's score and id are then read for the next screen.
			draft.endGame (uid, userName);
			round++;
			draft.postDraft(token);
			Bundle bundle = new Bundle();
			bundle.putBoolean("finished", true);
			bundle.putString("faction", draft.deck.faction);
			bundle.putString("cards", draft.getCards());
			bundle.putInt("score", draft.deck.score);
			bundle.putInt("deckId", draft.deck.id);
			bundle.putInt("from", 3);
			// The deck screen is opened with finished set to true, and this activity finishes, so
			// back does not return to a completed draft.
			bundle.putInt("type", 3);
			Intent intent = new Intent(this, StoneDeckActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		} else if (round < 30) {
			if (round == 0) {
				// The hero screen is the only step that chooses a hero. All three options are
				// restored to full opacity and made clickable, the state the card rounds start
				// from.
				draft.setHero(position);
				leftImageBtn.setAlpha(1F);
				middleImageBtn.setAlpha(1F);
				rightImageBtn.setAlpha(1F);
				leftSelectBtn.setAlpha(1F);
				leftSelectBtn.setClickable(true);
				middleSelectBtn.setAlpha(1F);
				middleSelectBtn.setClickable(true);
				rightSelectBtn.setAlpha(1F);
				rightSelectBtn.setClickable(true);
			} else {
				draft.pickCard(round, position);
				draft.pickCard(position);
			}
			round++;
			// round is incremented before setRoundCards, so the options loaded are for the next
			// round; for example, after the hero pick, round 1's cards are loaded and the hint
			// reads (1/30).
			draft.setRoundCards(round);
			// Clears the old images first, so a previous option does not stay visible while the
			// new image loads.
			leftImageBtn.setImageBitmap(null);
			middleImageBtn.setImageBitmap(null);
			rightImageBtn.setImageBitmap(null);
			// With images enabled, each option gets a URL from its package name and index, besides
			// the local path and default path; otherwise the URL is null.
			if(showCardImg){
				MyStoneCard card;
				// Options map by index: roundCards 0, 1 and 2 go to the left, middle and right
				// views, matching the positions that selectCard receives.
				card = draft.roundCards.get(0);
				leftImageBtn.setMyImage(
						null, 
						card.getImgPath("card", card.package_name, card.pindex), 
						card.getImgUrl(card.package_name, card.pindex), 
						card.getDefaultImgPath("card"), 
						Config.options);
				card = draft.roundCards.get(1);
				middleImageBtn.setMyImage(
						null, 
						card.getImgPath("card", card.package_name, card.pindex), 
						card.getImgUrl(card.package_name, card.pindex), 
						card.getDefaultImgPath("card"), 
						Config.options);
				card = draft.roundCards.get(2);
				rightImageBtn.setMyImage(
						null, 
						card.getImgPath("card", card.package_name, card.pindex), 
						card.getImgUrl(card.package_name, card.pindex), 
						card.getDefaultImgPath("card"), 
						Config.options);
			}else{
				MyStoneCard card;
				card = draft.roundCards.get(0);
				leftImageBtn.setMyImage(
						null, 
						card.getImgPath("card", card.package_name, card.pindex), 
						null, 
						card.getDefaultImgPath("card"), 
						Config.options);
				
				card = draft.roundCards.get(1);
				middleImageBtn.setMyImage(
						null, 
						card.getImgPath("card", card.package_name, card.pindex), 
						null, 
						card.getDefaultImgPath("card"), 
						Config.options);
				card = draft.roundCards.get(2);
				rightImageBtn.setMyImage(
						null, 
						card.getImgPath("card", card.package_name, card.pindex), 
						null, 
						card.getDefaultImgPath("card"), 
						Config.options);
			}
			// The count shows picks made so far plus the one now offered, out of 30.
			hintTxt.setText("选择卡牌 (" + round + "/30" + ")");
		}
	}
	
	/**
	 * Runs draft.deck.upload on its own thread, reading the activity's current draft field when
	 * run executes.
	 */
	public class UploadStoneDeck extends Thread {
		@Override
		public void run() {
			draft.deck.upload ();
		}
	}
}
