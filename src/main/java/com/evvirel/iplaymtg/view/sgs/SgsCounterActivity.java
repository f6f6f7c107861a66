/*
 * A two-player life counter that fills the whole screen. Each side shows a total that starts at 30
 * and changes through four image buttons (+1, +5, -1, -5) in the lower half of the screen.
 * onCreate runs initData, then initView, then initAction, in that order: view sizes depend on the
 * screen size that initData reads, and the listeners attach to views that initView creates. Every
 * button gets a string tag and shares one click listener that dispatches on that tag, plus one
 * touch listener that dims a button while it is pressed. Reset asks for confirmation before
 * restoring both totals to 30, and the other centre and corner buttons open the dice screen or
 * MainActivity.
 */
package com.evvirel.iplaymtg.view.sgs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.tool.Font;

public class SgsCounterActivity extends Activity{
	
	private Context context;
	private FrameLayout page;
	/**
	 * Display size in pixels, set once in initData. Every size and margin in initView is a
	 * fraction of these two values.
	 */
	private int screenWidth,screenHeight;
	
	private ImageView sgs_tool_dice_roll;
	private ImageView sgs_tool_dice_reset;
	private ImageView sgs_tool_dice_add_1_left,sgs_tool_dice_add_5_left,sgs_tool_dice_reduce_1_left,sgs_tool_dice_reduce_5_left;
	private ImageView sgs_tool_dice_add_1_right,sgs_tool_dice_add_5_right,sgs_tool_dice_reduce_1_right,sgs_tool_dice_reduce_5_right;
	private ImageView sgs_tool_dice_cancel;
	
	private TextView sgs_tool_dice_main_left,sgs_tool_dice_main_right;
	/**
	 * Current life totals. setMainNumber keeps them within 0..99 and copies each change into its
	 * TextView, and the reset dialog sets both back to 30.
	 */
	private int main_left,main_right;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frame_sgs_counter);
		context=this;
		initData();
		initView();
		initAction();
	}
	
	private void initData(){
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
		// Starting totals. initView writes the text "30" directly, so these values must match it.
		main_left=30;
		main_right=30;
	}
	
	private void initView(){
		page=(FrameLayout)findViewById(R.id.page);
		// Clearing the inflated children leaves the page holding only the views added below. Their
		// add order is their drawing order: background, counts, buttons, line overlay, then the
		// roll, reset and cancel buttons on top.
		page.removeAllViews();
		
		FrameLayout.LayoutParams pageParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
		
		ImageView back_bg = new ImageView(context);
		back_bg.setLayoutParams(pageParams);
		MyBgImg myBgImg=new MyBgImg(context);
		back_bg.setImageBitmap(myBgImg.getBgBitmap("img/bg/sgs_tool_dice_bg.jpg"));
		back_bg.setScaleType(ImageView.ScaleType.FIT_XY);
		page.addView(back_bg);
		
		// Places the left total in the top-left quadrant, half the screen wide and half high. The
		// right total below takes the top-right quadrant.
		FrameLayout.LayoutParams mainRightCountParams = new FrameLayout.LayoutParams(screenWidth/2, screenHeight/2);
		mainRightCountParams.topMargin=0;
		mainRightCountParams.leftMargin=0;
		sgs_tool_dice_main_left=new TextView(context);
		Font.SetTextTypeFace(context, sgs_tool_dice_main_left);
		// The text size is in raw pixels, a sixth of the screen height, so a 1920 px tall screen
		// gives 320 px digits.
		sgs_tool_dice_main_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight/6);
		sgs_tool_dice_main_left.setTextColor(Color.WHITE);
		sgs_tool_dice_main_left.setText("30");
		sgs_tool_dice_main_left.setLayoutParams(mainRightCountParams);
		sgs_tool_dice_main_left.setGravity(Gravity.CENTER);
		page.addView(sgs_tool_dice_main_left);
		
		FrameLayout.LayoutParams mainLeftCountParams = new FrameLayout.LayoutParams(screenWidth/2, screenHeight/2);
		mainLeftCountParams.topMargin=0;
		mainLeftCountParams.leftMargin=screenWidth/2;
		sgs_tool_dice_main_right=new TextView(context);
		Font.SetTextTypeFace(context, sgs_tool_dice_main_right);
		sgs_tool_dice_main_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight/6);
		sgs_tool_dice_main_right.setTextColor(Color.WHITE);
		sgs_tool_dice_main_right.setText("30");
		sgs_tool_dice_main_right.setLayoutParams(mainLeftCountParams);
		sgs_tool_dice_main_right.setGravity(Gravity.CENTER);
		page.addView(sgs_tool_dice_main_right);
		
		// Each adjust button is a quarter of the width by a quarter of the height. The +1/-1 row
		// starts at half height and the +5/-5 row at three quarters. On the left, reduce sits in
		// column 0 and add in column width/4. On a 1080x1920 screen this +5 button is 270x480 at
		// left 270, top 1440.
		FrameLayout.LayoutParams addFiveLeftParams = new FrameLayout.LayoutParams(screenWidth/4, screenHeight/4);
		// The multiply comes before the integer division, so 1920*3/4 gives exactly 1440.
		addFiveLeftParams.topMargin=screenHeight*3/4;
		addFiveLeftParams.leftMargin=screenWidth/4;
		sgs_tool_dice_add_5_left=new ImageView(context);
		sgs_tool_dice_add_5_left.setImageResource(R.drawable.sgs_tool_dice_add_5);
		sgs_tool_dice_add_5_left.setScaleType(ImageView.ScaleType.FIT_XY);
		sgs_tool_dice_add_5_left.setLayoutParams(addFiveLeftParams);
		page.addView(sgs_tool_dice_add_5_left);
		
		FrameLayout.LayoutParams addOneLeftParams = new FrameLayout.LayoutParams(screenWidth/4, screenHeight/4);
		addOneLeftParams.topMargin=screenHeight/2;
		addOneLeftParams.leftMargin=screenWidth/4;
		sgs_tool_dice_add_1_left=new ImageView(context);
		sgs_tool_dice_add_1_left.setImageResource(R.drawable.sgs_tool_dice_add_1);
		sgs_tool_dice_add_1_left.setScaleType(ImageView.ScaleType.FIT_XY);
		sgs_tool_dice_add_1_left.setLayoutParams(addOneLeftParams);
		page.addView(sgs_tool_dice_add_1_left);
		
		FrameLayout.LayoutParams reduceFiveLeftParams = new FrameLayout.LayoutParams(screenWidth/4, screenHeight/4);
		reduceFiveLeftParams.topMargin=screenHeight*3/4;
		reduceFiveLeftParams.leftMargin=0;
		sgs_tool_dice_reduce_5_left=new ImageView(context);
		sgs_tool_dice_reduce_5_left.setImageResource(R.drawable.sgs_tool_dice_reduce_5);
		sgs_tool_dice_reduce_5_left.setScaleType(ImageView.ScaleType.FIT_XY);
		sgs_tool_dice_reduce_5_left.setLayoutParams(reduceFiveLeftParams);
		page.addView(sgs_tool_dice_reduce_5_left);
		
		FrameLayout.LayoutParams reduceOneLeftParams = new FrameLayout.LayoutParams(screenWidth/4, screenHeight/4);
		reduceOneLeftParams.topMargin=screenHeight/2;
		reduceOneLeftParams.leftMargin=0;
		sgs_tool_dice_reduce_1_left=new ImageView(context);
		sgs_tool_dice_reduce_1_left.setImageResource(R.drawable.sgs_tool_dice_reduce_1);
		sgs_tool_dice_reduce_1_left.setScaleType(ImageView.ScaleType.FIT_XY);
		sgs_tool_dice_reduce_1_left.setLayoutParams(reduceOneLeftParams);
		page.addView(sgs_tool_dice_reduce_1_left);
		
		// Right-side buttons mirror the left: reduce in the column at width/2, add in the column
		// at width*3/4.
		FrameLayout.LayoutParams addFiveRightParams = new FrameLayout.LayoutParams(screenWidth/4, screenHeight/4);
		addFiveRightParams.topMargin=screenHeight*3/4;
		addFiveRightParams.leftMargin=screenWidth*3/4;
		sgs_tool_dice_add_5_right=new ImageView(context);
		sgs_tool_dice_add_5_right.setImageResource(R.drawable.sgs_tool_dice_add_5);
		sgs_tool_dice_add_5_right.setScaleType(ImageView.ScaleType.FIT_XY);
		sgs_tool_dice_add_5_right.setLayoutParams(addFiveRightParams);
		page.addView(sgs_tool_dice_add_5_right);
		
		FrameLayout.LayoutParams addOneRightParams = new FrameLayout.LayoutParams(screenWidth/4, screenHeight/4);
		addOneRightParams.topMargin=screenHeight/2;
		addOneRightParams.leftMargin=screenWidth*3/4;
		sgs_tool_dice_add_1_right=new ImageView(context);
		sgs_tool_dice_add_1_right.setImageResource(R.drawable.sgs_tool_dice_add_1);
		sgs_tool_dice_add_1_right.setScaleType(ImageView.ScaleType.FIT_XY);
		sgs_tool_dice_add_1_right.setLayoutParams(addOneRightParams);
		page.addView(sgs_tool_dice_add_1_right);
		
		FrameLayout.LayoutParams reduceFiveRightParams = new FrameLayout.LayoutParams(screenWidth/4, screenHeight/4);
		reduceFiveRightParams.topMargin=screenHeight*3/4;
		reduceFiveRightParams.leftMargin=screenWidth/2;
		sgs_tool_dice_reduce_5_right=new ImageView(context);
		sgs_tool_dice_reduce_5_right.setImageResource(R.drawable.sgs_tool_dice_reduce_5);
		sgs_tool_dice_reduce_5_right.setScaleType(ImageView.ScaleType.FIT_XY);
		sgs_tool_dice_reduce_5_right.setLayoutParams(reduceFiveRightParams);
		page.addView(sgs_tool_dice_reduce_5_right);
		
		FrameLayout.LayoutParams reduceOneRightParams = new FrameLayout.LayoutParams(screenWidth/4, screenHeight/4);
		reduceOneRightParams.topMargin=screenHeight/2;
		reduceOneRightParams.leftMargin=screenWidth/2;
		sgs_tool_dice_reduce_1_right=new ImageView(context);
		sgs_tool_dice_reduce_1_right.setImageResource(R.drawable.sgs_tool_dice_reduce_1);
		sgs_tool_dice_reduce_1_right.setScaleType(ImageView.ScaleType.FIT_XY);
		sgs_tool_dice_reduce_1_right.setLayoutParams(reduceOneRightParams);
		page.addView(sgs_tool_dice_reduce_1_right);
		
		// This full-screen overlay is added after the adjust buttons, so it is drawn over them.
		ImageView back_bg_2 = new ImageView(context);
		back_bg_2.setLayoutParams(pageParams);
		back_bg_2.setImageBitmap(myBgImg.getBgBitmap("img/bg/sgs_tool_dice_line.png"));
		back_bg_2.setScaleType(ImageView.ScaleType.FIT_XY);
		page.addView(back_bg_2);
		
		// A square of side height/8, centred on the screen midpoint by subtracting half its side
		// (height/16) from each margin. At 1080x1920: side 240, left 540-120=420, top 960-120=840.
		FrameLayout.LayoutParams rollDiceParams = new FrameLayout.LayoutParams(screenHeight/8, screenHeight/8);
		rollDiceParams.topMargin=screenHeight/2-screenHeight/16;
		rollDiceParams.leftMargin=screenWidth/2-screenHeight/16;;
		sgs_tool_dice_roll=new ImageView(context);
		sgs_tool_dice_roll.setImageResource(R.drawable.sgs_tool_dice_roll);
		sgs_tool_dice_roll.setScaleType(ImageView.ScaleType.FIT_XY);
		sgs_tool_dice_roll.setLayoutParams(rollDiceParams);
		page.addView(sgs_tool_dice_roll);
		
		FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(screenHeight/8, screenHeight/8);
		// The same square is centred horizontally on the line at three quarters height, between
		// the +5/-5 buttons of the two players.
		cancelParams.topMargin=screenHeight*3/4-screenHeight/16;
		cancelParams.leftMargin=screenWidth/2-screenHeight/16;;
		sgs_tool_dice_reset=new ImageView(context);
		sgs_tool_dice_reset.setImageResource(R.drawable.sgs_tool_dice_reset);
		sgs_tool_dice_reset.setScaleType(ImageView.ScaleType.FIT_XY);
		sgs_tool_dice_reset.setLayoutParams(cancelParams);
		page.addView(sgs_tool_dice_reset);
		
		FrameLayout.LayoutParams cancelParams2 = new FrameLayout.LayoutParams(screenHeight/8, screenHeight/8);
		// The exit button sits in the top-left corner, inset by height/32 on both axes.
		cancelParams2.topMargin=screenHeight/32;
		cancelParams2.leftMargin=screenHeight/32;;
		sgs_tool_dice_cancel=new ImageView(context);
		sgs_tool_dice_cancel.setImageResource(R.drawable.magic_tools_cancel);
		sgs_tool_dice_cancel.setScaleType(ImageView.ScaleType.FIT_XY);
		sgs_tool_dice_cancel.setLayoutParams(cancelParams2);
		page.addView(sgs_tool_dice_cancel);
		
	}
	
	private void initAction() {
		// 设置每个部件的标签
		sgs_tool_dice_roll.setTag("sgs_tool_dice_roll");
		sgs_tool_dice_reset.setTag("sgs_tool_dice_reset");
		sgs_tool_dice_add_1_left.setTag("sgs_tool_dice_add_1_left");
		sgs_tool_dice_add_5_left.setTag("sgs_tool_dice_add_5_left");
		sgs_tool_dice_reduce_1_left.setTag("sgs_tool_dice_reduce_1_left");
		sgs_tool_dice_reduce_5_left.setTag("sgs_tool_dice_reduce_5_left");
		sgs_tool_dice_add_1_right.setTag("sgs_tool_dice_add_1_right");
		sgs_tool_dice_add_5_right.setTag("sgs_tool_dice_add_5_right");
		sgs_tool_dice_reduce_1_right.setTag("sgs_tool_dice_reduce_1_right");
		sgs_tool_dice_reduce_5_right.setTag("sgs_tool_dice_reduce_5_right");
		sgs_tool_dice_cancel.setTag("sgs_tool_dice_cancel");
		// 设置每个部件的监听
		sgs_tool_dice_roll.setOnClickListener(onClickListener);
		sgs_tool_dice_reset.setOnClickListener(onClickListener);
		sgs_tool_dice_add_1_left.setOnClickListener(onClickListener);
		sgs_tool_dice_add_5_left.setOnClickListener(onClickListener);
		sgs_tool_dice_reduce_1_left.setOnClickListener(onClickListener);
		sgs_tool_dice_reduce_5_left.setOnClickListener(onClickListener);
		sgs_tool_dice_add_1_right.setOnClickListener(onClickListener);
		sgs_tool_dice_add_5_right.setOnClickListener(onClickListener);
		sgs_tool_dice_reduce_1_right.setOnClickListener(onClickListener);
		sgs_tool_dice_reduce_5_right.setOnClickListener(onClickListener);
		sgs_tool_dice_cancel.setOnClickListener(onClickListener);
		// 设置每个部件的触屏监听
		sgs_tool_dice_add_1_left.setOnTouchListener(touchMainButton);
		sgs_tool_dice_add_5_left.setOnTouchListener(touchMainButton);
		sgs_tool_dice_reduce_1_left.setOnTouchListener(touchMainButton);
		sgs_tool_dice_reduce_5_left.setOnTouchListener(touchMainButton);
		sgs_tool_dice_add_1_right.setOnTouchListener(touchMainButton);
		sgs_tool_dice_add_5_right.setOnTouchListener(touchMainButton);
		sgs_tool_dice_reduce_1_right.setOnTouchListener(touchMainButton);
		sgs_tool_dice_reduce_5_right.setOnTouchListener(touchMainButton);
		sgs_tool_dice_reset.setOnTouchListener(touchMainButton);
		sgs_tool_dice_roll.setOnTouchListener(touchMainButton);
		sgs_tool_dice_cancel.setOnTouchListener(touchMainButton);
	}
	
	//更改生命数值
	private void setMainNumber(int number,String side){
		// Any side value other than "left" updates the right player.
		if(side.equals("left")){
			main_left+=number;
			// The total never goes below zero: 3 minus 5 gives 0.
			if(main_left<0){
				main_left=0;
			}
			// Totals of 100 or more wrap around by modulo, so 98 plus 5 gives 3. With steps of at
			// most 5, one wrap always lands back in 0..99.
			if(main_left>=100){
				main_left=main_left%100;
			}
			// The text is updated only after clamping, so the screen always matches the stored
			// total.
			sgs_tool_dice_main_left.setText(Integer.toString(main_left));
		}else{
			main_right+=number;
			if(main_right<0){
				main_right=0;
			}
			if(main_right>=100){
				main_right=main_right%100;
			}
			sgs_tool_dice_main_right.setText(Integer.toString(main_right));
		}	
	}
	
	private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			// Every view that uses this listener was given a String tag in initAction, so the cast
			// holds for them.
			String tag = (String) v.getTag();
			if (tag.equals("sgs_tool_dice_roll")) {
				//掷骰子面板
				Intent intent = new Intent(context, ZMDJDiceActivity.class);
				startActivity(intent);
			} else if (tag.equals("sgs_tool_dice_reset")) {
				//重置生命计数器
				AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("重置生命计数器").setMessage("确定要重置生命计数器？")
				.setIcon(R.drawable.logo_iplaymtg)
				.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						// Fields and text are reset together, to the same 30 that initData and
						// initView use.
						main_left=30;
						main_right=30;
						sgs_tool_dice_main_left.setText("30");
						sgs_tool_dice_main_right.setText("30");
					}
				})
				.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				})
				.create();
				dialog.show();
			} else if (tag.equals("sgs_tool_dice_add_1_left")) {
				setMainNumber(1, "left");
			} else if (tag.equals("sgs_tool_dice_add_5_left")) {
				setMainNumber(5, "left");
			} else if (tag.equals("sgs_tool_dice_reduce_1_left")) {
				setMainNumber(-1, "left");
			} else if (tag.equals("sgs_tool_dice_reduce_5_left")) {
				setMainNumber(-5, "left");
			} else if (tag.equals("sgs_tool_dice_add_1_right")) {
				setMainNumber(1, "right");
			} else if (tag.equals("sgs_tool_dice_add_5_right")) {
				setMainNumber(5, "right");
			} else if (tag.equals("sgs_tool_dice_reduce_1_right")) {
				setMainNumber(-1, "right");
			} else if (tag.equals("sgs_tool_dice_reduce_5_right")) {
				setMainNumber(-5, "right");
			} else if (tag.equals("sgs_tool_dice_cancel")) {
				// Starts MainActivity as a new activity. This activity is not finished here.
				Intent intent = new Intent(SgsCounterActivity.this, MainActivity.class);
				startActivity(intent);
			}
		}
	};
	
	//设置按钮按下时暂时透明
	private View.OnTouchListener touchMainButton=new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Dims the button to 60% opacity while the finger is down, as visual press
						// feedback.
						v.setAlpha((float) 0.6);
						break;
					case MotionEvent.ACTION_UP:
						v.setAlpha((float) 1);
						break;
					case MotionEvent.ACTION_CANCEL:
					// A cancelled or outside gesture restores full opacity, the same as a normal
					// release, so a button is not left dimmed.
					case MotionEvent.ACTION_OUTSIDE:
					v.setAlpha((float) 1);
						break;
				}
				// Returning false leaves the event unconsumed, so the view's own handling runs and
				// the click listener fires.
				return false;
			}
	};
	
}
