/*
 * Replays a saved arena draft round by round, showing the three cards offered in each round with
 * the picked one at full opacity and the others dimmed. onCreate loads the deck draft for the
 * intent's deckId and the stored user id, parses its rounds JSON into ja, builds the views, finds
 * the highest round number and then renders round 1 through setCards. The shared round field
 * normally holds the number of the round after the one on screen, because setCards increments it,
 * and onResume and nextRound rely on that. Tapping a card toggles a 1.4x zoom through expandImg.
 * Passing the last round shows the deck score and closes the screen.
 */
package com.evvirel.iplaymtg.view.stone;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyStoneCard;
import com.evvirel.iplaymtg.model.MyStoneDeck;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.view.MyImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoneArenaHistoryActivity extends Activity {
	private Context context;
	private SharedPreferences preferences;
	private boolean isNight;
	private IplaymtgDB iplaymtgDB;
	private ImageButton returnBtn,statisticBtn,cardListBtn;
	private MyImageView leftImageBtn,middleImageBtn,rightImageBtn;
	private TextView hintTxt,leftSelectBtn,middleSelectBtn,rightSelectBtn;
	private RelativeLayout arenaLayout;
	/**
	 * Round records parsed from deck.rounds; each object has a "round" number and a "cards" array
	 * of offered cards.
	 */
	private JSONArray ja ;
	/**
	 * Scratch holder for the round object being read by setCards and getMaxRound.
	 */
	private JSONObject jo;
	private MyStoneCard card;
	private MyStoneDeck deck;
	/**
	 * round is the number of the next round to render: setCards shows round N and leaves it at
	 * N+1.
	 */
	private int deckId,round;
	/**
	 * Per-slot card data filled from the stone_card table, indexed by card position 0 (left), 1
	 * (middle), 2 (right).
	 */
	private String[] imgs = new String[3],factions = new String[3];
	private int[] serials = new int[3];
	/**
	 * Kept only if getMaxRound fails before assigning; otherwise it is replaced by the highest
	 * round number in ja.
	 */
	private int maxRounds = 30;
	/**
	 * Shared by every AnimatorSet built in expandImg.
	 */
	private Interpolator interpolator = new AccelerateInterpolator();
	//按钮响应
		private OnTouchListener imageButtonTouchListener = new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView view = (TextView)v;
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					break;
				default:break;
				}
				return false;
			}
			
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_stone_arena);
		context = this;
		iplaymtgDB = IplaymtgDB.getInstance(context);
		preferences = getSharedPreferences("iplaymtg",Activity.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		// A missing user id defaults to 0 and is passed to getLocalDeckDraft together with deckId.
		int uid = preferences.getInt("userId", 0);
		Bundle bundle = getIntent().getExtras(); 
		deckId = bundle.getInt("deckId", 0);
		card = new MyStoneCard(this);
		deck = new MyStoneDeck(this);
		deck.getLocalDeckDraft(deckId, uid);
		try {
			ja = new JSONArray(deck.rounds);
		} catch (JSONException e) {
			finish();
		}
		//初始化
		setViews();
		setViewLayouts();
		setViewActions();
		// getMaxRound must run before setCards so the hint shows the real total; round 1 is
		// rendered first and setCards leaves round at 2.
		getMaxRound();
		round = 1;
		setCards();
	}
	//初始化控件
		private void setViews(){
			returnBtn = (ImageButton)findViewById(R.id.returnButton);
			hintTxt = (TextView)findViewById(R.id.hintText);
			statisticBtn = (ImageButton)findViewById(R.id.statisticsButton);
			cardListBtn = (ImageButton)findViewById(R.id.listButton);
			leftImageBtn = (MyImageView)findViewById(R.id.leftImageView);
			middleImageBtn = (MyImageView)findViewById(R.id.middleImageView);
			rightImageBtn = (MyImageView)findViewById(R.id.rightImageView);
			leftSelectBtn = (TextView)findViewById(R.id.leftSelectButton);
			middleSelectBtn = (TextView)findViewById(R.id.middleSelectButton);
			rightSelectBtn = (TextView)findViewById(R.id.rightSelectButton);
			Font.SetTextTypeFace(context, hintTxt, "zzgfylhgz");//设置字体
			arenaLayout = (RelativeLayout)findViewById(R.id.stoneArena);
			if(isNight){
				arenaLayout.setBackgroundColor(Config.NIGHT_BG_ACT);
			}
		}
		//设置控件布局
		private void setViewLayouts(){
			WindowManager wm = getWindowManager();
			Display display = wm.getDefaultDisplay();
			Point point = new Point();
			display.getSize(point);
			int pageWidth = point.x;
			int pageHeight = point.y;
			if(pageWidth > 0){
				// Each card image takes a third of the screen width and 14/24 of its height,
				// placed 5/24 down with side padding of height/36; e.g. a 1080x1920 display gives
				// 360x1120 images with a 400 px top margin and 53 px padding.
				int imgHeight = pageHeight*14/24;
				int imgY = pageHeight*5/24;
				int imgPadding = pageHeight/36;

				//Left Image
				LayoutParams params = new LayoutParams(pageWidth/3,imgHeight);
				// -1 is RelativeLayout.TRUE, which turns the rule on.
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				params.setMargins(0, imgY, 0, 0);
				leftImageBtn.setLayoutParams(params);
				leftImageBtn.setPadding(imgPadding, 0, imgPadding, 0);
				// bringToFront puts the image on top of its siblings' drawing order, so an
				// enlarged image is drawn over them.
				leftImageBtn.bringToFront();
				//Middle Image
				LayoutParams params2 = new LayoutParams(pageWidth/3,imgHeight);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				params2.setMargins(0, imgY, 0, 0);
				middleImageBtn.setLayoutParams(params2);
				middleImageBtn.setPadding(imgPadding, 0, imgPadding, 0);
				middleImageBtn.bringToFront();
				//Right Image
				LayoutParams params3 = new LayoutParams(pageWidth/3,imgHeight);
				params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				params3.setMargins(0, imgY, 0, 0);
				rightImageBtn.setLayoutParams(params3);
				rightImageBtn.setPadding(imgPadding, 0, imgPadding, 0);
				rightImageBtn.bringToFront();
			}
			// Only the middle button is used, as the next-round control; the side select buttons
			// are hidden.
			middleSelectBtn.setText("下一轮");
			Font.SetTextTypeFace(context, middleSelectBtn, "MFLangQian_Noncommercial-Regular");
			leftSelectBtn.setVisibility(TextView.INVISIBLE);
			rightSelectBtn.setVisibility(TextView.INVISIBLE);
		}
		//设置控件响应事件
		private void setViewActions(){
			returnBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					finish();
					
				}
			});
			statisticBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Opens the mana statistics screen with finished false; the deck id key here
					// is "deckid" in lower case, unlike the "deckId" key used for the card list.
					Bundle bundle = new Bundle();
					bundle.putBoolean("finished", false);
					bundle.putString("cards", deck.cards);
					bundle.putInt("deckid", deck.id);
					bundle.putInt("from", 3);
					Intent intent = new Intent(StoneArenaHistoryActivity.this, StoneArenaManaActivity1.class);
					intent.putExtras(bundle);
		            startActivity(intent);
					
				}
			});
			cardListBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Opens the deck list view for this draft with finished true, the card string
					// and faction, and both from and type set to 3.
					Bundle bundle = new Bundle();
					bundle.putBoolean("finished", true);
					bundle.putInt("deckId", deck.id);
					bundle.putString("cards", deck.cards);
					bundle.putString("faction", deck.faction);
					bundle.putInt("from", 3);
					bundle.putInt("type", 3);
					Intent intent = new Intent(StoneArenaHistoryActivity.this, StoneDeckActivity.class);
					intent.putExtras(bundle);
		            startActivity(intent);
					
				}
			});
			leftImageBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Positions passed to expandImg are the slots 0, 1 and 2 for left, middle and
					// right.
					expandImg(0);
				}
			});
			middleImageBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					expandImg(1);
				}
			});
			rightImageBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					expandImg(2);
				}
			});
			middleSelectBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Logs a statistics event with id "120" and label "pass" before advancing.
					StatService.onEvent(context, "120", "pass", 1);
					nextRound();
				}
				
			});
			middleSelectBtn.setOnTouchListener(imageButtonTouchListener);
		}
		//百度统计
		@Override
		protected void onPause(){
	        super.onPause();
	        // Pairs with StatService.onResume in onResume for session tracking.
	        StatService.onPause(this);
	    }
		@SuppressLint("NewApi")
		private void expandImg(int position){
			float Xscale1 = leftImageBtn.getScaleX(),
					Xscale2 = middleImageBtn.getScaleX(),
					Xscale3 = rightImageBtn.getScaleX();
	    	// A scale strictly between 1.001 and 1.399 means an animation is in progress, so taps
	    	// are ignored until it settles; the margins avoid exact float comparison with 1.0 and
	    	// 1.4.
	    	if((Xscale1 > 1.001 && Xscale1 < 1.399) || (Xscale2 > 1.001 && Xscale2 < 1.399) || (Xscale3 > 1.001 && Xscale3 < 1.399)){
	    		return;
	    	}
	    	AnimatorSet aset = new AnimatorSet();
			aset.setInterpolator(interpolator);
	    	// The tapped image grows from 1 to 1.4 over 300 ms if it is at rest, or shrinks back
	    	// over 100 ms if it is already enlarged.
	    	if(position == 0){
	    		ObjectAnimator animCardsX,animCardsY;
	    		if(Xscale1 < 1.001){
	    			animCardsX = ObjectAnimator.ofFloat(leftImageBtn, "scaleX", 1f,1.4f);
			    	animCardsY = ObjectAnimator.ofFloat(leftImageBtn, "scaleY", 1f,1.4f);
			    	animCardsX.setDuration(300);
			    	animCardsY.setDuration(300);
	    		}else{
	    			animCardsX = ObjectAnimator.ofFloat(leftImageBtn, "scaleX", 1.4f,1f);
			    	animCardsY = ObjectAnimator.ofFloat(leftImageBtn, "scaleY", 1.4f,1f);
			    	animCardsX.setDuration(100);
			    	animCardsY.setDuration(100);
	    		}
	    		aset.playTogether(animCardsX,animCardsY);
				// Any other enlarged image is shrunk in 100 ms before the tapped one starts, so
				// only one image stays zoomed.
				if(Xscale2 > 1.399){
					ObjectAnimator animUnitX = ObjectAnimator.ofFloat(middleImageBtn, "scaleX", 1.4f,1.0f);
			    	ObjectAnimator animUnitY = ObjectAnimator.ofFloat(middleImageBtn, "scaleY", 1.4f,1.0f);
			    	animUnitX.setDuration(100);
			    	animUnitY.setDuration(100);
					aset.play(animUnitX).before(animCardsX);
					aset.play(animUnitY).before(animCardsY);
				}
				if(Xscale3 > 1.399){
					ObjectAnimator animUnitX = ObjectAnimator.ofFloat(rightImageBtn, "scaleX", 1.4f,1.0f);
			    	ObjectAnimator animUnitY = ObjectAnimator.ofFloat(rightImageBtn, "scaleY", 1.4f,1.0f);
			    	animUnitX.setDuration(100);
			    	animUnitY.setDuration(100);
					aset.play(animUnitX).before(animCardsX);
					aset.play(animUnitY).before(animCardsY);
				}
	    	}else if(position == 1){
	    		ObjectAnimator animCardsX,animCardsY;
	    		if(Xscale2 < 1.001){
	    			animCardsX = ObjectAnimator.ofFloat(middleImageBtn, "scaleX", 1f,1.4f);
			    	animCardsY = ObjectAnimator.ofFloat(middleImageBtn, "scaleY", 1f,1.4f);
			    	animCardsX.setDuration(300);
			    	animCardsY.setDuration(300);
	    		}else{
	    			animCardsX = ObjectAnimator.ofFloat(middleImageBtn, "scaleX", 1.4f,1f);
			    	animCardsY = ObjectAnimator.ofFloat(middleImageBtn, "scaleY", 1.4f,1f);
			    	animCardsX.setDuration(100);
			    	animCardsY.setDuration(100);
	    		}
	    		aset.playTogether(animCardsX,animCardsY);
				if(Xscale1 > 1.399){
					ObjectAnimator animUnitX = ObjectAnimator.ofFloat(leftImageBtn, "scaleX", 1.4f,1.0f);
			    	ObjectAnimator animUnitY = ObjectAnimator.ofFloat(leftImageBtn, "scaleY", 1.4f,1.0f);
			    	animUnitX.setDuration(100);
			    	animUnitY.setDuration(100);
					aset.play(animUnitX).before(animCardsX);
					aset.play(animUnitY).before(animCardsY);
				}
				if(Xscale3 > 1.399){
					ObjectAnimator animUnitX = ObjectAnimator.ofFloat(rightImageBtn, "scaleX", 1.4f,1.0f);
			    	ObjectAnimator animUnitY = ObjectAnimator.ofFloat(rightImageBtn, "scaleY", 1.4f,1.0f);
			    	animUnitX.setDuration(100);
			    	animUnitY.setDuration(100);
					aset.play(animUnitX).before(animCardsX);
					aset.play(animUnitY).before(animCardsY);
				}
	    	}else if(position == 2){
	    		ObjectAnimator animCardsX,animCardsY;
	    		if(Xscale3 < 1.001){
	    			animCardsX = ObjectAnimator.ofFloat(rightImageBtn, "scaleX", 1f,1.4f);
			    	animCardsY = ObjectAnimator.ofFloat(rightImageBtn, "scaleY", 1f,1.4f);
			    	animCardsX.setDuration(300);
			    	animCardsY.setDuration(300);
	    		}else{
	    			animCardsX = ObjectAnimator.ofFloat(rightImageBtn, "scaleX", 1.4f,1f);
			    	animCardsY = ObjectAnimator.ofFloat(rightImageBtn, "scaleY", 1.4f,1f);
			    	animCardsX.setDuration(100);
			    	animCardsY.setDuration(100);
	    		}
	    		aset.playTogether(animCardsX,animCardsY);
				if(Xscale1 > 1.399){
					ObjectAnimator animUnitX = ObjectAnimator.ofFloat(leftImageBtn, "scaleX", 1.4f,1.0f);
			    	ObjectAnimator animUnitY = ObjectAnimator.ofFloat(leftImageBtn, "scaleY", 1.4f,1.0f);
			    	animUnitX.setDuration(100);
			    	animUnitY.setDuration(100);
					aset.play(animUnitX).before(animCardsX);
					aset.play(animUnitY).before(animCardsY);
				}
				if(Xscale2 > 1.399){
					ObjectAnimator animUnitX = ObjectAnimator.ofFloat(middleImageBtn, "scaleX", 1.4f,1.0f);
			    	ObjectAnimator animUnitY = ObjectAnimator.ofFloat(middleImageBtn, "scaleY", 1.4f,1.0f);
			    	animUnitX.setDuration(100);
			    	animUnitY.setDuration(100);
					aset.play(animUnitX).before(animCardsX);
					aset.play(animUnitY).before(animCardsY);
				}
	    	}else if(position == -1){
	    		ObjectAnimator animCardsX,animCardsY;
				if(Xscale1 > 1.399){
					animCardsX = ObjectAnimator.ofFloat(leftImageBtn, "scaleX", 1.4f,1.0f);
			    	animCardsY = ObjectAnimator.ofFloat(leftImageBtn, "scaleY", 1.4f,1.0f);
			    	animCardsX.setDuration(100);
			    	animCardsY.setDuration(100);
			    	aset.playTogether(animCardsX,animCardsY);
				}
				if(Xscale2 > 1.399){
					animCardsX = ObjectAnimator.ofFloat(middleImageBtn, "scaleX", 1.4f,1.0f);
			    	animCardsY = ObjectAnimator.ofFloat(middleImageBtn, "scaleY", 1.4f,1.0f);
			    	animCardsX.setDuration(100);
			    	animCardsY.setDuration(100);
			    	aset.playTogether(animCardsX,animCardsY);
				}
				if(Xscale3 > 1.399){
					animCardsX = ObjectAnimator.ofFloat(rightImageBtn, "scaleX", 1.4f,1.0f);
			    	animCardsY = ObjectAnimator.ofFloat(rightImageBtn, "scaleY", 1.4f,1.0f);
			    	animCardsX.setDuration(100);
			    	animCardsY.setDuration(100);
			    	aset.playTogether(animCardsX,animCardsY);
				}
	    	}
	    	// Starts only when some animator was added; e.g. -1 with nothing enlarged does
	    	// nothing.
	    	if(aset.getChildAnimations().size() >0)aset.start();
		}
		@SuppressWarnings("deprecation")
		private void setCards(){
			int tmp;
			try {
				// Scans ja for the object whose "round" equals the current round and stops at the
				// first match; if none matches, the images keep the previous round's cards, but
				// the hint and round still advance.
				for(int i=0;i<ja.length();i++){
					jo = ja.getJSONObject(i);
					tmp = jo.getInt("round");
					if(tmp == round){
						JSONArray tmpJa = jo.getJSONArray("cards");
						for(int ii=0;ii<tmpJa.length();ii++){
							JSONObject tmpJo = tmpJa.getJSONObject(ii);
							// position selects the slot 0..2; picked 0 dims the slot and picked 1
							// restores it to full opacity.
							int pIndex = tmpJo.getInt("position");
							int picked = tmpJo.getInt("picked");
							// Clearing the slot first means a card not found in stone_card is
							// shown with an empty faction, serial 0 and a null image value.
							factions[pIndex] = "";
							serials[pIndex] = 0;
							imgs[pIndex] = null;
							String name = tmpJo.optString("name");
							String fact = tmpJo.optString("faction");
							if(TextUtils.isEmpty(factions[pIndex])){
								// isLocked is a shared flag guarding iplaymtgDB.db; when
								// waitForLock returns true, setCards returns without updating the
								// hint or advancing round.
								if(iplaymtgDB.isLocked){
									if(iplaymtgDB.waitForLock())
										return;
								}
								iplaymtgDB.isLocked = true;
								// Looks up the card by name and faction; only the first row is
								// used.
								Cursor c = iplaymtgDB.db.rawQuery("select id,package_name,img,pindex from stone_card where cName = ? and faction = ?", new String[]{name,fact});
								if(c.moveToNext()){
									serials[pIndex] = c.getInt(c.getColumnIndex("pindex"));
									factions[pIndex] = c.getString(c.getColumnIndex("package_name"));
									imgs[pIndex] = c.getString(c.getColumnIndex("img"));
								}
								c.close();
								iplaymtgDB.isLocked = false;
							}
							//左边
							if(pIndex == 0){
								// Clearing the bitmap drops the previous round's picture before
								// setMyImage is given the local path, the image value and the
								// default image path.
								leftImageBtn.setImageBitmap(null);
								leftImageBtn.setMyImage(null, card.getImgPath("card", factions[pIndex], serials[pIndex]), imgs[pIndex], card.getDefaultImgPath("card"), Config.options);
								// Unpicked cards drop to 0.6 alpha and picked ones return to 1;
								// the 0.99 and 0.61 thresholds test the current alpha without
								// exact float equality.
								if(picked == 0 && leftImageBtn.getAlpha()>0.99){
									leftImageBtn.setAlpha(0.6f);
								}else if(picked == 1 && leftImageBtn.getAlpha()<0.61){
									leftImageBtn.setAlpha(1f);
								}
							}
							//中间
							if(pIndex == 1){
								middleImageBtn.setImageBitmap(null);
								middleImageBtn.setMyImage(null, card.getImgPath("card", factions[pIndex], serials[pIndex]), imgs[pIndex], card.getDefaultImgPath("card"), Config.options);
								if(picked == 0 && middleImageBtn.getAlpha()>0.99){
									middleImageBtn.setAlpha(0.6f);
								}else if(picked == 1 && middleImageBtn.getAlpha()<0.61){
									middleImageBtn.setAlpha(1f);
								}
							}
							//右边
							if(pIndex == 2){
								rightImageBtn.setImageBitmap(null);
								rightImageBtn.setMyImage(null, card.getImgPath("card", factions[pIndex], serials[pIndex]), imgs[pIndex], card.getDefaultImgPath("card"), Config.options);
								if(picked == 0 && rightImageBtn.getAlpha()>0.99){
									rightImageBtn.setAlpha(0.6f);
								}else if(picked == 1 && rightImageBtn.getAlpha()<0.61){
									rightImageBtn.setAlpha(1f);
								}
							}
						}
						break;
					}
				}
				// E.g. with round 3 of 30 the hint ends in (3/30), after which round becomes 4.
				hintTxt.setText("轮次 ("+round+"/"+maxRounds+")");
				round ++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//百度统计
		public void onResume(){
			super.onResume();
			StatService.onResume(this);
			// On first start onCreate has already left round at 2, so this re-renders round 1;
			// after returning from the statistics or card list screens, it re-renders the round on
			// screen with alpha and zoom reset first.
			if(round>1){
				round --;
				leftImageBtn.setAlpha(1f);
				middleImageBtn.setAlpha(1f);
				rightImageBtn.setAlpha(1f);
				expandImg(-1);
				setCards();
			}
		}
		//下一轮
		private void nextRound(){
			expandImg(-1);
			// round already points past the round on screen, so it exceeds maxRounds only after
			// the last round has been shown; e.g. with 30 rounds, pressing next while round 30 is
			// shown sees round 31 and opens the score dialog.
			if(round>maxRounds){
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
		        builder.setIcon(android.R.drawable.ic_dialog_info);
		        builder.setTitle("游戏得分");
		        builder.setMessage("您的得分是： " + deck.score+"分");
		        builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Confirming the dialog also closes the replay.
						finish();
					}
		        });
		        builder.create().show();
			}else{
				setCards();
			}
		}
		private void getMaxRound(){
			// The highest "round" value becomes maxRounds; an empty ja gives 0, so the first next
			// press goes straight to the score dialog.
			int tmp,maxRound = 0;
			try {
				for(int i=0;i<ja.length();i++){
					jo = ja.getJSONObject(i);
					tmp = jo.getInt("round");
					if(maxRound<tmp){
						maxRound = tmp;
					}
				}
				maxRounds = maxRound;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
