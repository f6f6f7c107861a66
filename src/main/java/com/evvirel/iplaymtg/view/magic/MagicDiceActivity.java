/*
 * A two-player dice screen. Each half of the screen has a d2, d6, d8 and d20 button, and each half
 * shows its own result. initView builds the whole layout in code as fractions of the display size.
 * The listener in initAction starts a roll and then dims every die except the matching one on the
 * other side. startRoll fires a Timer every 100 ms, and each tick reaches roll() on the main
 * thread through MyHandler. After six ticks roll() stops the Timer and either hands the turn to
 * the waiting die or re-enables all dice. The centre button starts MagicCounterActivity2 instead.
 */
package com.evvirel.iplaymtg.view.magic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.tool.Font;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MagicDiceActivity extends Activity {
	/**
	 * Created while the activity object is constructed, so its Handler binds to that thread's
	 * looper, and roll() runs there rather than on the Timer thread.
	 */
	private Handler handler = new MyHandler(this);
	/**
	 * Sides of the die currently rolling; roll() draws from 1 to roll_number.
	 */
	private int roll_number;
	/**
	 * Either "left" or "right"; any other value makes roll() write to the right side.
	 */
	private String roll_type;
	/**
	 * Counts the ticks of the current roll; reset to 0 when it reaches 6.
	 */
	private int roll_time = 0;
	/**
	 * The opposite-side die that must roll next, or null when no second roll is pending.
	 */
	private View waitfor;
	private Random rand;
	/**
	 * Non-null only while a roll animates; startRoll ignores clicks until roll() clears it.
	 */
	private Timer timer;
	private TimerTask task;
	/**
	 * Last result shown for each side.
	 */
	private int main_left;
	private int main_right;
	private int screenWidth, screenHeight;
	
	private FrameLayout page;
	private ImageView d1_l,d1_r,d2_l,d2_r,d3_l,d3_r,d4_l,d4_r,d5;
	private TextView r1_l, r1_r;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which locks the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frame_magic_counter);
		
		// initData must run first, because initView sizes every view from screenWidth and
		// screenHeight.
		initData();
		initView();
		initAction();
	}
	
	private void initData() {
		WindowManager WM = getWindowManager();
		Display display = WM.getDefaultDisplay();
		Point size = new Point();
		// Full display size in pixels; every position below is a fraction of these two values.
		display.getSize(size);
		screenWidth = size.x;
		screenHeight= size.y;
		main_left = 0;
		main_right = 0;
		waitfor = null;
		rand = new Random();
	}

	private void initView(){
		page = (FrameLayout)findViewById(R.id.page);
		
		MyBgImg myBgImg = new MyBgImg(this);
		page.setBackgroundDrawable(new BitmapDrawable(myBgImg.getBgBitmap("img/magic/magic_tool_dice_bg1.png")));
		
		//上方-左-结果
		FrameLayout.LayoutParams result1LeftParams = new LayoutParams(screenWidth / 2, screenHeight / 2);
		// Each result label covers one top quarter of the screen: half the width and half the
		// height.
		result1LeftParams.topMargin = 0;
		result1LeftParams.leftMargin = 0;
		r1_l = new TextView(MagicDiceActivity.this);
		Font.SetTextTypeFace(MagicDiceActivity.this, r1_l);
		// Text height is a sixth of the screen height, e.g. 320 px on a 1920 px tall screen.
		r1_l.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 6);
		r1_l.setTextColor(Color.WHITE);
		r1_l.setText("0");
		r1_l.setLayoutParams(result1LeftParams);
		r1_l.setGravity(Gravity.CENTER);
		page.addView(r1_l);
		
		//上方-右-结果
		FrameLayout.LayoutParams result1RightParams = new LayoutParams(screenWidth / 2, screenHeight / 2);
		result1RightParams.topMargin = 0;
		result1RightParams.leftMargin = screenWidth / 2;
		r1_r = new TextView(MagicDiceActivity.this);
		Font.SetTextTypeFace(MagicDiceActivity.this, r1_r);
		r1_r.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 6);
		r1_r.setTextColor(Color.WHITE);
		r1_r.setText("0");
		r1_r.setLayoutParams(result1RightParams);
		r1_r.setGravity(Gravity.CENTER);
		page.addView(r1_r);

		//左侧-按钮2
		FrameLayout.LayoutParams dice1LeftParams = new LayoutParams(screenWidth / 4, screenHeight / 4);
		// Dice buttons tile the bottom half as a 4×2 grid of quarter-size cells. On 1080×1920 each
		// cell is 270×480, and this one sits at left 270, top 1440.
		dice1LeftParams.topMargin = screenHeight * 3 / 4;
		dice1LeftParams.leftMargin = screenWidth / 4;
		d1_l = new ImageView(MagicDiceActivity.this);
		d1_l.setImageResource(R.drawable.magic_tools_dice_add_5_selector);
		d1_l.setScaleType(ScaleType.FIT_XY);
		d1_l.setLayoutParams(dice1LeftParams);
		page.addView(d1_l);
		
		//左侧-按钮20
		FrameLayout.LayoutParams dice2LeftParams = new LayoutParams(screenWidth / 4, screenHeight / 4);
		dice2LeftParams.topMargin = screenHeight / 2;
		dice2LeftParams.leftMargin = screenWidth / 4;
		d2_l = new ImageView(MagicDiceActivity.this);
		d2_l.setImageResource(R.drawable.magic_tools_dice_add_1_selector);
		d2_l.setScaleType(ScaleType.FIT_XY);
		d2_l.setLayoutParams(dice2LeftParams);
		page.addView(d2_l);
		
		//左-下-按钮6
		FrameLayout.LayoutParams dice3LeftParams = new LayoutParams(screenWidth / 4, screenHeight / 4);
		dice3LeftParams.topMargin = screenHeight * 3 / 4;
		dice3LeftParams.leftMargin = 0;
		d3_l = new ImageView(MagicDiceActivity.this);
		d3_l.setImageResource(R.drawable.magic_tools_dice_dec_5_selector);
		d3_l.setScaleType(ScaleType.FIT_XY);
		d3_l.setLayoutParams(dice3LeftParams);
		page.addView(d3_l);
		
		//左侧-按钮8
		FrameLayout.LayoutParams dice4LeftParams = new LayoutParams(screenWidth / 4, screenHeight / 4);
		dice4LeftParams.topMargin = screenHeight / 2;
		dice4LeftParams.leftMargin = 0;
		d4_l = new ImageView(MagicDiceActivity.this);
		d4_l.setImageResource(R.drawable.magic_tools_dice_dec_1_selector);
		d4_l.setScaleType(ScaleType.FIT_XY);
		d4_l.setLayoutParams(dice4LeftParams);
		page.addView(d4_l);
		
		//右侧-按钮2
		FrameLayout.LayoutParams dice1RightParams = new LayoutParams(screenWidth / 4, screenHeight / 4);
		dice1RightParams.topMargin = screenHeight * 3 / 4;
		dice1RightParams.leftMargin = screenWidth * 3 / 4;
		d1_r = new ImageView(MagicDiceActivity.this);
		d1_r.setImageResource(R.drawable.magic_tools_dice_add_5_selector);
		d1_r.setScaleType(ScaleType.FIT_XY);
		d1_r.setLayoutParams(dice1RightParams);
		page.addView(d1_r);
		
		//右侧-按钮20
		FrameLayout.LayoutParams dice2RightParams = new LayoutParams(screenWidth / 4, screenHeight / 4);
		dice2RightParams.topMargin = screenHeight / 2;
		dice2RightParams.leftMargin = screenWidth *3 / 4;
		d2_r = new ImageView(MagicDiceActivity.this);
		d2_r.setImageResource(R.drawable.magic_tools_dice_add_1_selector);
		d2_r.setScaleType(ScaleType.FIT_XY);
		d2_r.setLayoutParams(dice2RightParams);
		page.addView(d2_r);
		//右-下-按钮6
		FrameLayout.LayoutParams dice3RightParams = new LayoutParams(screenWidth / 4, screenHeight / 4);
		dice3RightParams.topMargin = screenHeight * 3 / 4;
		dice3RightParams.leftMargin = screenWidth / 2;
		d3_r = new ImageView(MagicDiceActivity.this);
		d3_r.setScaleType(ScaleType.FIT_XY);
		d3_r.setLayoutParams(dice3RightParams);
		page.addView(d3_r);
		
		//右侧-按钮8
		FrameLayout.LayoutParams dice4RightParams = new LayoutParams(screenWidth / 4, screenHeight / 4);
		dice4RightParams.topMargin = screenHeight / 2;
		dice4RightParams.leftMargin = screenWidth / 2;
		d4_r = new ImageView(MagicDiceActivity.this);
		d4_r.setScaleType(ScaleType.FIT_XY);
		d4_r.setLayoutParams(dice4RightParams);
		page.addView(d4_r);
		
		//底部 分界线 和 中间按钮
		ImageView back_bg_2 = new ImageView(MagicDiceActivity.this);
		FrameLayout.LayoutParams backParams_2 = new LayoutParams(screenWidth, screenHeight / 2);
		backParams_2.topMargin = screenHeight / 2;
		back_bg_2.setLayoutParams(backParams_2);
		back_bg_2.setImageResource(R.drawable.nav_tools_line);
		back_bg_2.setScaleType(ScaleType.FIT_XY);
		page.addView(back_bg_2);

		// A square one-eighth of the screen height across, centred on the screen midpoint. On
		// 1080×1920 it is 240×240 at left 420, top 840.
		FrameLayout.LayoutParams midParams = new LayoutParams(screenHeight / 8, screenHeight / 8);
		midParams.topMargin = screenHeight / 2 - screenHeight / 16;
		midParams.leftMargin = screenWidth / 2 - screenHeight / 16;
		d5 = new ImageView(MagicDiceActivity.this);
		d5.setImageResource(R.drawable.magic_tools_dice_cancel_selector);
		d5.setScaleType(ScaleType.FIT_XY);
		d5.setLayoutParams(midParams);
		page.addView(d5); 
		
		// These calls replace any image set above, so each pair of buttons ends up showing a d2,
		// d6, d8 or d20 face.
		d1_r.setImageResource(R.drawable.magic_tools_dice_2_selector);
		d3_r.setImageResource(R.drawable.magic_tools_dice_6_selector);
		d4_r.setImageResource(R.drawable.magic_tools_dice_8_selector);
		d2_r.setImageResource(R.drawable.magic_tools_dice_20_selector);
		
		d1_l.setImageResource(R.drawable.magic_tools_dice_2_selector);
		d3_l.setImageResource(R.drawable.magic_tools_dice_6_selector);
		d4_l.setImageResource(R.drawable.magic_tools_dice_8_selector);
		d2_l.setImageResource(R.drawable.magic_tools_dice_20_selector);
	}
	
	private void initAction(){
		// onClick tells the buttons apart only by these tag strings, so a tag and its match in
		// onClick must be changed together.
		d1_l.setTag("magic_tool_dice_roll_2_left");
		d3_l.setTag("magic_tool_dice_roll_6_left");
		d4_l.setTag("magic_tool_dice_roll_8_left");
		d2_l.setTag("magic_tool_dice_roll_20_left");
		
		d1_r.setTag("magic_tool_dice_roll_2_right");
		d3_r.setTag("magic_tool_dice_roll_6_right");
		d4_r.setTag("magic_tool_dice_roll_8_right");
		d2_r.setTag("magic_tool_dice_roll_20_right");	
		d5.setTag("magic_tool_dice_bg_mid");
		d1_l.setOnClickListener(onClickListener);
		d3_l.setOnClickListener(onClickListener);
		d4_l.setOnClickListener(onClickListener);
		d2_l.setOnClickListener(onClickListener);
		d1_r.setOnClickListener(onClickListener);
		d3_r.setOnClickListener(onClickListener);
		d4_r.setOnClickListener(onClickListener);
		d2_r.setOnClickListener(onClickListener);
		d5.setOnClickListener(onClickListener);
	}
	
	private OnClickListener onClickListener  = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every view given this listener carries a String tag; a view without one would fail
			// the equals calls below.
			String ivName = (String) v.getTag();
			// Blocks a second tap on this die during its own roll; the centre button turns this
			// back on just below.
			v.setClickable(false);
			if(ivName.equals("magic_tool_dice_roll_2_left")){
				startRoll(2,"left");
			}else if(ivName.equals("magic_tool_dice_roll_6_left")){
				startRoll(6, "left");
			}else if(ivName.equals("magic_tool_dice_roll_8_left")){
				startRoll(8, "left");
			}else if(ivName.equals("magic_tool_dice_roll_20_left")){
				startRoll(20, "left");
			}else if(ivName.equals("magic_tool_dice_roll_2_right")){
				startRoll(2, "right");
			}else if(ivName.equals("magic_tool_dice_roll_6_right")){
				startRoll(6, "right");
			}else if(ivName.equals("magic_tool_dice_roll_8_right")){
				startRoll(8, "right");
			}else if(ivName.equals("magic_tool_dice_roll_20_right")){
				startRoll(20, "right");
			}else if(ivName.equals("magic_tool_dice_bg_mid")){
				v.setClickable(true);
				dofinish();
				return;
			}
			
			//第一次投掷：锁定其他骰子，等待另一侧的同类骰子
			if(waitfor == null){
				// First roll of a pair: dim and disable all dice, keep the tapped one fully
				// visible, and point waitfor at the same die on the other side. This runs on the
				// main thread before any tick can, so roll() still sees waitfor set when this roll
				// ends.
				valid(false);
				if(ivName.equals("magic_tool_dice_roll_2_left")){
					d1_l.setAlpha(1);
					waitfor = d1_r;
				}else if(ivName.equals("magic_tool_dice_roll_6_left")){
					d3_l.setAlpha(1);
					waitfor = d3_r;
				}else if(ivName.equals("magic_tool_dice_roll_8_left")){
					d4_l.setAlpha(1);
					waitfor = d4_r;
				}else if(ivName.equals("magic_tool_dice_roll_20_left")){
					d2_l.setAlpha(1);
					waitfor = d2_r;
				}else if(ivName.equals("magic_tool_dice_roll_2_right")){
					d1_r.setAlpha(1);
					waitfor = d1_l;
				}else if(ivName.equals("magic_tool_dice_roll_6_right")){
					d3_r.setAlpha(1);
					waitfor = d3_l;
				}else if(ivName.equals("magic_tool_dice_roll_8_right")){
					d4_r.setAlpha(1);
					waitfor = d4_l;
				}else if(ivName.equals("magic_tool_dice_roll_20_right")){
					d2_r.setAlpha(1);
					waitfor = d2_l;
				}
				// Clearing both labels marks a new pair; the first roll's ticks then fill in its
				// side.
				r1_l.setText("");
				r1_r.setText("");
			}
			else{
				// Second roll of the pair: with waitfor null, roll() re-enables every die once
				// this roll ends.
				waitfor = null;
			}
		}
	};
	
	public void roll(){
		// nextInt(n) gives 0 to n-1, so adding 1 gives a face from 1 to n. For a d6, 0..5 becomes
		// 1..6.
		int res = rand.nextInt(roll_number) + 1 ;
			if(roll_type.equals("left")){
				main_left = res;
				r1_l.setText(Integer.toString(main_left));
			}
			else {
				main_right = res;
				r1_r.setText(Integer.toString(main_right));
			}

		// Each tick shows a new random value, so the sixth value, shown about 600 ms after the
		// tap, is the one that stays.
		roll_time++;
		if(roll_time == 6){
			roll_time = 0;
			if(timer != null){
				timer.cancel();
				timer = null;
			}
			if(waitfor == null){
				valid(true);
			}
			else {
				// The first roll is done, so only the partner die is made opaque and clickable;
				// valid(false) left the others dimmed and disabled.
				waitfor.setAlpha(1);
				waitfor.setClickable(true);
			}
		}
	}
	
	/**
	 * Sets all eight dice buttons together: full opacity and clickable when true, 0.4 alpha and
	 * not clickable when false. The centre button is never touched.
	 */
	private void valid(boolean zongkai){
		float opaque;
		if(zongkai){
			opaque = 1;
		}else{
			opaque = 0.4f;
		}
		d1_r.setAlpha(opaque);
		d3_r.setAlpha(opaque);
		d4_r.setAlpha(opaque);
		d2_r.setAlpha(opaque);
		
		d1_l.setAlpha(opaque);
		d3_l.setAlpha(opaque);
		d4_l.setAlpha(opaque);
		d2_l.setAlpha(opaque);
		
		d1_r.setClickable(zongkai);
		d3_r.setClickable(zongkai);
		d4_r.setClickable(zongkai);
		d2_r.setClickable(zongkai);
		
		d1_l.setClickable(zongkai);
		d3_l.setClickable(zongkai);
		d4_l.setClickable(zongkai);
		d2_l.setClickable(zongkai);
	}
	
	protected void dofinish(){
		// Starts the counter screen without calling finish(), so this activity stays on the back
		// stack.
		Intent intent = new Intent(this,MagicCounterActivity2.class);
		startActivity(intent);
	}
	
	private void startRoll(int number,String type) {
		// While a Timer exists the call does nothing, so a roll already in progress keeps its
		// number and side.
		if(timer == null){
			roll_number = number;
			roll_type = type;
			timer = new Timer();
			task = new TimerTask() {
				public void run() {
					// Runs on the Timer's own thread. It only posts a message, and the UI work
					// happens in roll() on the handler's thread.
					handler.sendEmptyMessage(1);
				}
			};
			// First tick after 100 ms, then every 100 ms until roll() cancels the Timer on the
			// sixth tick.
			timer.schedule(task, 100, 100);
		}
	}
	
	/**
	 * Holds the activity only weakly, so queued tick messages do not keep a closed screen in
	 * memory.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MagicDiceActivity> mActivity;
		MyHandler(MagicDiceActivity activity) {
			mActivity = new WeakReference<MagicDiceActivity> (activity);
		}
		@Override
		public void handleMessage(Message msg) {
			// Null once the activity has been collected, in which case the tick is dropped.
			MagicDiceActivity activity = mActivity.get(); 
            if (activity != null) {
                activity.roll();
            }
		}
	};
}
