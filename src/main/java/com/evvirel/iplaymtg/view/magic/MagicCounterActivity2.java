/*
 * Runs a full-screen two-sided score counter whose views are all built in code and laid out from
 * the screen size in pixels. onCreate reads the screen size and sets both main totals to 20, then
 * builds the views, then tags them and attaches listeners; that order matters because layout math
 * needs the size and the listeners need the views. Every tap goes through one click listener that
 * branches on the view's string tag and calls setMainNumber or setSecondaryNumber. Those methods
 * update the int fields and rewrite the matching TextView. Other taps roll dice in another
 * activity, reset after a confirmation dialog, or finish the activity.
 */
package com.evvirel.iplaymtg.view.magic;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.tool.Font;

/**
 * Activity holding two main totals and two small secondary counters, one of each per side, with
 * the widgets that display and change them.
 */
public class MagicCounterActivity2 extends Activity {
	private FrameLayout page;
	/**
	 * Tappable images, each tagged in initAction with its own field name so the shared click
	 * listener can tell them apart.
	 */
	private ImageView sgs_tool_dice_roll, sgs_tool_dice_reset,
	sgs_tool_dice_add_1_left, sgs_tool_dice_add_5_left,
	sgs_tool_dice_reduce_1_left, sgs_tool_dice_reduce_5_left,
	sgs_tool_dice_add_1_right, sgs_tool_dice_add_5_right,
	sgs_tool_dice_reduce_1_right, sgs_tool_dice_reduce_5_right,
	magic_tool_dice_cancel,magic_tool_right_sanjiao_up,magic_tool_right_sanjiao_down,
	magic_tool_lift_sanjiao_up,magic_tool_lift_sanjiao_down;

	/**
	 * Display views for the four counters; each is rewritten as text whenever its int field
	 * changes.
	 */
	private TextView sgs_tool_dice_main_left,sgs_tool_dice_main_right,
	magic_tool_right_number,magic_tool_lift_number;

	private Context context;
	/**
	 * Screen size from initData drives every size and margin in initView; main_left and main_right
	 * are the authoritative totals and the TextViews only mirror them.
	 */
	private int screenWidth, screenHeight, main_left,main_right;

	/**
	 * A single listener serves every button; adding a button needs both a setTag in initAction and
	 * a branch here.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every view registered with this listener gets a String tag in initAction; an
			// untagged view would give a null tag and equals would throw.
			String tag = (String) v.getTag();
			if (tag.equals("sgs_tool_dice_roll")) {
				// Opens MagicDiceActivity on top of this one, so the counters stay as they are on
				// return.
				Intent intent = new Intent(context, MagicDiceActivity.class);
				startActivity(intent);
			} else if (tag.equals("sgs_tool_dice_reset")) {
				// Nothing changes until the user confirms, so one stray tap cannot wipe the
				// totals.
				new AlertDialog.Builder(context)
				.setTitle("重置生命计数器")
				.setMessage("确定要重置生命计数器？")
				.setIcon(R.drawable.logo_iplaymtg)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only the two main totals go back to 20; secondary_left and
						// secondary_right keep their values.
						main_left = 20;
						main_right = 20;
						// The TextViews must be set by hand because they do not observe the int
						// fields.
						sgs_tool_dice_main_left.setText("20");
						sgs_tool_dice_main_right.setText("20");
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
			} else if (tag.equals("sgs_tool_dice_add_1_left")) {
				// Steps of 1 and 5 in either direction; setMainNumber applies the floor at 0 and
				// the wrap above 99.
				setMainNumber(1,"left");
			} else if (tag.equals("sgs_tool_dice_add_5_left")) {
				setMainNumber(5,"left");
			} else if (tag.equals("sgs_tool_dice_reduce_1_left")) {
				setMainNumber(-1,"left");
			} else if (tag.equals("sgs_tool_dice_reduce_5_left")) {
				setMainNumber(-5,"left");
			} else if (tag.equals("sgs_tool_dice_add_1_right")) {
				setMainNumber(1,"right");
			} else if (tag.equals("sgs_tool_dice_add_5_right")) {
				setMainNumber(5,"right");
			} else if (tag.equals("sgs_tool_dice_reduce_1_right")) {
				setMainNumber(-1,"right");
			} else if (tag.equals("sgs_tool_dice_reduce_5_right")) {
				setMainNumber(-5,"right");
			} else if (tag.equals("magic_tool_dice_cancel")) {
				finish();
			}else if (tag.equals("magic_tool_right_sanjiao_up")) {
				// The arrow buttons change the secondary counters by one, and setSecondaryNumber
				// keeps them within 0 to 9.
				setSecondaryNumber(1,"right");
			}else if (tag.equals("magic_tool_right_sanjiao_down")) {
				setSecondaryNumber(-1,"right");
			}else if (tag.equals("magic_tool_lift_sanjiao_up")) {
				setSecondaryNumber(1,"left");
			}else if (tag.equals("magic_tool_lift_sanjiao_down")) {
				setSecondaryNumber(-1,"left");
			}
		}

	};
	/**
	 * Secondary counters start at 0, matching the "0" text initView gives their TextViews.
	 */
	private int secondary_left = 0,secondary_right = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frame_sgs_counter);
		context = this;
		// initData must run before initView, because initView divides screenWidth and screenHeight
		// for every size and margin; initAction comes last because it calls setTag on the views
		// initView creates.
		initData();
		initView();
		initAction();
	}

	private void initData() {
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		// getSize fills the Point in pixels; with a 1080 by 1920 screen, each bottom button below
		// is 270 by 480.
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;

		// Starting totals, matching the "20" text initView puts in both main TextViews.
		main_left = 20;
		main_right = 20;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches every view built in initView before an explicit collection request.
		page.removeAllViews();
		System.gc();
	}

	private void initView() {
		page = (FrameLayout) findViewById(R.id.page);
		// Clears whatever the inflated layout put in page, so only the views added below remain,
		// stacked in the order they are added.
		page.removeAllViews();
		FrameLayout.LayoutParams back_bg_params = new FrameLayout.LayoutParams(
				screenWidth, screenHeight);
		ImageView back_bg = new ImageView(context);
		back_bg.setLayoutParams(back_bg_params);
		MyBgImg myApplication = new MyBgImg(context);
		back_bg.setImageBitmap(myApplication
				.getBgBitmap("img/magic/magic_tool_dice_bg1.png"));
		// FIT_XY stretches the bitmap to the full screen, ignoring its aspect ratio.
		back_bg.setScaleType(ScaleType.FIT_XY);
		page.addView(back_bg);

		// Top-left quarter of the screen; the left total is centred in it by Gravity.CENTER.
		FrameLayout.LayoutParams sgs_tool_dice_main_TW = new FrameLayout.LayoutParams(
				screenWidth/2, screenHeight/2);
		sgs_tool_dice_main_TW.topMargin = 0;
		sgs_tool_dice_main_TW.leftMargin = 0;

		sgs_tool_dice_main_left = new TextView(context);
		Font.SetTextTypeFace(context, sgs_tool_dice_main_left);
		// The unit is pixels, so the digits scale with the screen: a height of 1920 gives 320 px
		// text. The secondary numbers use setTextSize(22), which is in sp.
		sgs_tool_dice_main_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 6);
		sgs_tool_dice_main_left.setTextColor(Color.WHITE);
		sgs_tool_dice_main_left.setText("20");
		sgs_tool_dice_main_left.setLayoutParams(sgs_tool_dice_main_TW);
		sgs_tool_dice_main_left.setGravity(Gravity.CENTER);
		page.addView(sgs_tool_dice_main_left);

		FrameLayout.LayoutParams sgs_tool_dice_main_TW2 = new FrameLayout.LayoutParams(
				screenWidth/2, screenHeight/2);
		sgs_tool_dice_main_TW2.topMargin = 0;
		// Same size as the left total, shifted half a screen right to fill the top-right quarter.
		sgs_tool_dice_main_TW2.leftMargin = screenWidth/2;

		sgs_tool_dice_main_right = new TextView(context);
		Font.SetTextTypeFace(context, sgs_tool_dice_main_right);
		sgs_tool_dice_main_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 6);
		sgs_tool_dice_main_right.setTextColor(Color.WHITE);
		sgs_tool_dice_main_right.setText("20");
		sgs_tool_dice_main_right.setLayoutParams(sgs_tool_dice_main_TW2);
		sgs_tool_dice_main_right.setGravity(Gravity.CENTER);
		page.addView(sgs_tool_dice_main_right);

		// Bottom half holds a 2 by 2 grid of quarter-size cells per side: minus on the inner-left
		// column, plus on the next column, with steps of 1 in the upper row (top H/2) and steps of
		// 5 in the lower row (top 3H/4).
		FrameLayout.LayoutParams sgs_tool_dice_add_5_left_params = new FrameLayout.LayoutParams(
				screenWidth/4, screenHeight/4);
		sgs_tool_dice_add_5_left_params.topMargin = screenHeight * 3 / 4;
		sgs_tool_dice_add_5_left_params.leftMargin = screenWidth / 4;

		sgs_tool_dice_add_5_left = new ImageView(context);
		sgs_tool_dice_add_5_left
		.setImageResource(R.drawable.magic_tools_dice_add_5_selector);
		sgs_tool_dice_add_5_left.setScaleType(ScaleType.FIT_XY);
		sgs_tool_dice_add_5_left.setLayoutParams(sgs_tool_dice_add_5_left_params);
		page.addView(sgs_tool_dice_add_5_left);

		FrameLayout.LayoutParams sgs_tool_dice_add_1_left_params = new FrameLayout.LayoutParams(
				screenWidth / 4, screenHeight / 4);
		sgs_tool_dice_add_1_left_params.topMargin = screenHeight/2;
		sgs_tool_dice_add_1_left_params.leftMargin = screenWidth / 4;

		sgs_tool_dice_add_1_left = new ImageView(context);
		sgs_tool_dice_add_1_left
		.setImageResource(R.drawable.magic_tools_dice_add_1_selector);
		sgs_tool_dice_add_1_left.setScaleType(ScaleType.FIT_XY);
		sgs_tool_dice_add_1_left.setLayoutParams(sgs_tool_dice_add_1_left_params);
		page.addView(sgs_tool_dice_add_1_left);

		FrameLayout.LayoutParams sgs_tool_dice_reduce_5_left_params = new FrameLayout.LayoutParams(
				screenWidth/4, screenHeight/4);
		sgs_tool_dice_reduce_5_left_params.topMargin = screenHeight * 3 / 4;
		// Left side grid: -5 at x 0, +5 at x W/4, both at y 3H/4.
		sgs_tool_dice_reduce_5_left_params.leftMargin = 0;

		sgs_tool_dice_reduce_5_left = new ImageView(context);
		sgs_tool_dice_reduce_5_left
		.setImageResource(R.drawable.magic_tools_dice_dec_5_selector);
		sgs_tool_dice_reduce_5_left.setScaleType(ScaleType.FIT_XY);
		sgs_tool_dice_reduce_5_left.setLayoutParams(sgs_tool_dice_reduce_5_left_params);
		page.addView(sgs_tool_dice_reduce_5_left);

		FrameLayout.LayoutParams sgs_tool_dice_reduce_1_left_params = new FrameLayout.LayoutParams(
				screenWidth / 4, screenHeight / 4);
		sgs_tool_dice_reduce_1_left_params.topMargin = screenHeight/2;
		sgs_tool_dice_reduce_1_left_params.leftMargin = 0;

		sgs_tool_dice_reduce_1_left = new ImageView(context);
		sgs_tool_dice_reduce_1_left
		.setImageResource(R.drawable.magic_tools_dice_dec_1_selector);
		sgs_tool_dice_reduce_1_left.setScaleType(ScaleType.FIT_XY);
		sgs_tool_dice_reduce_1_left.setLayoutParams(sgs_tool_dice_reduce_1_left_params);
		page.addView(sgs_tool_dice_reduce_1_left);

		//--------------right---------

		FrameLayout.LayoutParams sgs_tool_dice_add_5_right_params = new FrameLayout.LayoutParams(
				screenWidth/4, screenHeight/4);
		sgs_tool_dice_add_5_right_params.topMargin = screenHeight * 3 / 4;
		// Right side grid mirrors the left: minus buttons at x W/2, plus buttons at x 3W/4.
		sgs_tool_dice_add_5_right_params.leftMargin = screenWidth * 3 / 4;

		sgs_tool_dice_add_5_right = new ImageView(context);
		sgs_tool_dice_add_5_right
		.setImageResource(R.drawable.magic_tools_dice_add_5_selector);
		sgs_tool_dice_add_5_right.setScaleType(ScaleType.FIT_XY);
		sgs_tool_dice_add_5_right.setLayoutParams(sgs_tool_dice_add_5_right_params);
		page.addView(sgs_tool_dice_add_5_right);

		FrameLayout.LayoutParams sgs_tool_dice_add_1_right_params = new FrameLayout.LayoutParams(
				screenWidth / 4, screenHeight / 4);
		sgs_tool_dice_add_1_right_params.topMargin = screenHeight/2;
		sgs_tool_dice_add_1_right_params.leftMargin = screenWidth * 3 / 4;

		sgs_tool_dice_add_1_right = new ImageView(context);
		sgs_tool_dice_add_1_right
		.setImageResource(R.drawable.magic_tools_dice_add_1_selector);
		sgs_tool_dice_add_1_right.setScaleType(ScaleType.FIT_XY);
		sgs_tool_dice_add_1_right.setLayoutParams(sgs_tool_dice_add_1_right_params);
		page.addView(sgs_tool_dice_add_1_right);

		FrameLayout.LayoutParams sgs_tool_dice_reduce_5_right_params = new FrameLayout.LayoutParams(
				screenWidth/4, screenHeight/4);
		sgs_tool_dice_reduce_5_right_params.topMargin = screenHeight * 3 / 4;
		sgs_tool_dice_reduce_5_right_params.leftMargin = screenWidth/2;

		sgs_tool_dice_reduce_5_right = new ImageView(context);
		sgs_tool_dice_reduce_5_right
		.setImageResource(R.drawable.magic_tools_dice_dec_5_selector);
		sgs_tool_dice_reduce_5_right.setScaleType(ScaleType.FIT_XY);
		sgs_tool_dice_reduce_5_right.setLayoutParams(sgs_tool_dice_reduce_5_right_params);
		page.addView(sgs_tool_dice_reduce_5_right);

		FrameLayout.LayoutParams sgs_tool_dice_reduce_1_right_params = new FrameLayout.LayoutParams(
				screenWidth / 4, screenHeight / 4);
		sgs_tool_dice_reduce_1_right_params.topMargin = screenHeight/2;
		sgs_tool_dice_reduce_1_right_params.leftMargin = screenWidth / 2;

		sgs_tool_dice_reduce_1_right = new ImageView(context);
		sgs_tool_dice_reduce_1_right
		.setImageResource(R.drawable.magic_tools_dice_dec_1_selector);
		sgs_tool_dice_reduce_1_right.setScaleType(ScaleType.FIT_XY);
		sgs_tool_dice_reduce_1_right.setLayoutParams(sgs_tool_dice_reduce_1_right_params);
		page.addView(sgs_tool_dice_reduce_1_right);

		// Added after the eight buttons, so this full-width strip over the bottom half draws above
		// them; it has no listener, so touches on it still reach the buttons beneath.
		ImageView back_bg_2 = new ImageView(context);
		FrameLayout.LayoutParams back_bg_2_params = new FrameLayout.LayoutParams(
				screenWidth, screenHeight / 2);
		back_bg_2_params.topMargin = screenHeight / 2;
		back_bg_2.setLayoutParams(back_bg_2_params);
		back_bg_2.setImageResource(R.drawable.nav_tools_line);
		back_bg_2.setScaleType(ScaleType.FIT_XY);
		page.addView(back_bg_2);

		// Square of side H/8 centred on the screen's midpoint: with H = 1920 it is 240 px wide
		// with top 960 - 120 = 840. Both margins subtract half the side, H/16, so the horizontal
		// offset also uses screenHeight.
		FrameLayout.LayoutParams sgs_tool_dice_roll_params = new FrameLayout.LayoutParams(
				screenHeight / 8, screenHeight / 8);
		sgs_tool_dice_roll_params.topMargin = screenHeight / 2
				- screenHeight / 16;
		sgs_tool_dice_roll_params.leftMargin = screenWidth / 2
				- screenHeight / 16;

		sgs_tool_dice_roll = new ImageView(context);
		sgs_tool_dice_roll
		.setImageResource(R.drawable.magic_tools_dice_roll_selector);
		sgs_tool_dice_roll.setScaleType(ScaleType.FIT_XY);
		sgs_tool_dice_roll.setLayoutParams(sgs_tool_dice_roll_params);
		page.addView(sgs_tool_dice_roll);

		FrameLayout.LayoutParams sgs_tool_dice_reset_params = new FrameLayout.LayoutParams(
				screenHeight * 3 / 32, screenHeight * 3 / 32);
		sgs_tool_dice_reset_params.topMargin = screenHeight * 3 / 4 - screenHeight * 3 / 64;
		sgs_tool_dice_reset_params.leftMargin = screenWidth / 2 - screenHeight * 3 / 64;

		sgs_tool_dice_reset = new ImageView(context);
		sgs_tool_dice_reset
		.setImageResource(R.drawable.magic_tools_dice_reset_selector);
		sgs_tool_dice_reset.setScaleType(ScaleType.FIT_XY);
		sgs_tool_dice_reset.setLayoutParams(sgs_tool_dice_reset_params);
		page.addView(sgs_tool_dice_reset);

		FrameLayout.LayoutParams magic_tool_dice_cancel_params = new FrameLayout.LayoutParams(
				screenHeight / 8, screenHeight / 8);
		// Inset H/32 from both the top and the left edge, so it sits in the left total's quarter.
		magic_tool_dice_cancel_params.topMargin = screenHeight / 32;
		magic_tool_dice_cancel_params.leftMargin = screenHeight / 32;

		magic_tool_dice_cancel = new ImageView(context);
		magic_tool_dice_cancel.setImageResource(R.drawable.magic_tools_cancel);
		magic_tool_dice_cancel.setScaleType(ScaleType.FIT_XY);
		magic_tool_dice_cancel.setLayoutParams(magic_tool_dice_cancel_params);
		page.addView(magic_tool_dice_cancel);



		// Arrow squares of side H/6 are centred horizontally on their number box: arrow left +
		// H/12 = W/2 - H/18 - H/16, the box centre. Vertically, up spans H/96 to 17H/96 and down
		// spans 31H/96 to 47H/96, leaving H/96 of space above and below the box at 18H/96 to
		// 30H/96.
		FrameLayout.LayoutParams magic_tool_right_sanjiao_up_params = new FrameLayout.LayoutParams(
				screenHeight / 6, screenHeight / 6);
		magic_tool_right_sanjiao_up_params.topMargin = screenHeight / 96;
		magic_tool_right_sanjiao_up_params.leftMargin = screenWidth / 2 - screenHeight / 18 - screenHeight / 6 + screenHeight / 48;

		magic_tool_right_sanjiao_up = new ImageView(context);
		magic_tool_right_sanjiao_up.setImageResource(R.drawable.tools_magic_tools_sanjiao_up);
		magic_tool_right_sanjiao_up.setScaleType(ScaleType.FIT_XY);
		magic_tool_right_sanjiao_up.setLayoutParams(magic_tool_right_sanjiao_up_params);
		page.addView(magic_tool_right_sanjiao_up);

		FrameLayout.LayoutParams magic_tool_right_sanjiao_down_params = new FrameLayout.LayoutParams(
				screenHeight / 6, screenHeight / 6);
		magic_tool_right_sanjiao_down_params.topMargin = screenHeight * 31 / 96;
		magic_tool_right_sanjiao_down_params.leftMargin = screenWidth / 2 - screenHeight / 18 - screenHeight / 6 + screenHeight / 48;

		magic_tool_right_sanjiao_down = new ImageView(context);
		magic_tool_right_sanjiao_down.setImageResource(R.drawable.tools_magic_tools_sanjiao_down);
		magic_tool_right_sanjiao_down.setScaleType(ScaleType.FIT_XY);
		magic_tool_right_sanjiao_down.setLayoutParams(magic_tool_right_sanjiao_down_params);
		page.addView(magic_tool_right_sanjiao_down);

		// Box of side H/8 whose right edge stops H/18 left of the centre line, so the "right"
		// secondary counter sits in the left half of the screen.
		FrameLayout.LayoutParams magic_tool_right_number_params = new FrameLayout.LayoutParams(
				screenHeight / 8, screenHeight / 8);
		magic_tool_right_number_params.topMargin = screenHeight * 3  / 16;
		magic_tool_right_number_params.leftMargin = screenWidth / 2 - screenHeight / 18 - screenHeight / 8;

		magic_tool_right_number = new TextView(context);
		magic_tool_right_number.setBackgroundResource(R.drawable.nav_magic_tools_number_bg);
		magic_tool_right_number.setText("0");
		magic_tool_right_number.setTextColor(Color.WHITE);
		magic_tool_right_number.setTextSize(22);
		magic_tool_right_number.setGravity(Gravity.CENTER);
		magic_tool_right_number.setLayoutParams(magic_tool_right_number_params);
		page.addView(magic_tool_right_number);



		// The "lift" controls mirror the right ones across the centre line and start H/18 right of
		// it, placing them in the right half. With H = 1920 their arrows start at W/2 + 106 - 40.
		FrameLayout.LayoutParams magic_tool_lift_sanjiao_up_params = new FrameLayout.LayoutParams(
				screenHeight / 6, screenHeight / 6);
		magic_tool_lift_sanjiao_up_params.topMargin = screenHeight / 96;
		magic_tool_lift_sanjiao_up_params.leftMargin = screenWidth / 2 + screenHeight / 18 - screenHeight / 48;

		magic_tool_lift_sanjiao_up = new ImageView(context);
		magic_tool_lift_sanjiao_up.setImageResource(R.drawable.tools_magic_tools_sanjiao_up);
		magic_tool_lift_sanjiao_up.setScaleType(ScaleType.FIT_XY);
		magic_tool_lift_sanjiao_up.setLayoutParams(magic_tool_lift_sanjiao_up_params);
		page.addView(magic_tool_lift_sanjiao_up);

		FrameLayout.LayoutParams magic_tool_lift_sanjiao_down_params = new FrameLayout.LayoutParams(
				screenHeight / 6, screenHeight / 6);
		magic_tool_lift_sanjiao_down_params.topMargin = screenHeight * 31 / 96;
		magic_tool_lift_sanjiao_down_params.leftMargin = screenWidth / 2 + screenHeight / 18 - screenHeight / 48;

		magic_tool_lift_sanjiao_down = new ImageView(context);
		magic_tool_lift_sanjiao_down.setImageResource(R.drawable.tools_magic_tools_sanjiao_down);
		magic_tool_lift_sanjiao_down.setScaleType(ScaleType.FIT_XY);
		magic_tool_lift_sanjiao_down.setLayoutParams(magic_tool_lift_sanjiao_down_params);
		page.addView(magic_tool_lift_sanjiao_down);

		FrameLayout.LayoutParams magic_tool_lift_number_params = new FrameLayout.LayoutParams(
				screenHeight / 8, screenHeight / 8);
		magic_tool_lift_number_params.topMargin = screenHeight * 3  / 16;
		// Left edge H/18 right of the centre, matching the gap on the other side.
		magic_tool_lift_number_params.leftMargin = screenWidth / 2 + screenHeight / 18;

		magic_tool_lift_number = new TextView(context);
		magic_tool_lift_number.setId(5485111);
		magic_tool_lift_number.setBackgroundResource(R.drawable.nav_magic_tools_number_bg);
		magic_tool_lift_number.setText("0");
		magic_tool_lift_number.setTextColor(Color.WHITE);
		magic_tool_lift_number.setTextSize(22);
		magic_tool_lift_number.setGravity(Gravity.CENTER);
		magic_tool_lift_number.setLayoutParams(magic_tool_lift_number_params);
		page.addView(magic_tool_lift_number);
	}

	private void initAction() {
		// These tag strings must match the literals compared in onClickListener exactly, or a tap
		// falls through every branch and does nothing.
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
		magic_tool_dice_cancel.setTag("magic_tool_dice_cancel");
		magic_tool_right_sanjiao_up.setTag("magic_tool_right_sanjiao_up");
		magic_tool_right_sanjiao_down.setTag("magic_tool_right_sanjiao_down");
		magic_tool_lift_sanjiao_up.setTag("magic_tool_lift_sanjiao_up");
		magic_tool_lift_sanjiao_down.setTag("magic_tool_lift_sanjiao_down");
		
		// Only the four arrow views get touchMainButton; that field is an instance initializer, so
		// it is already set when onCreate reaches this point, even though it is declared below.
		magic_tool_right_sanjiao_up.setOnClickListener(onClickListener);
		magic_tool_right_sanjiao_down.setOnClickListener(onClickListener);
		magic_tool_lift_sanjiao_up.setOnClickListener(onClickListener);
		magic_tool_lift_sanjiao_down.setOnClickListener(onClickListener);
		magic_tool_right_sanjiao_up
		.setOnTouchListener(touchMainButton);
		magic_tool_right_sanjiao_down
		.setOnTouchListener(touchMainButton);
		magic_tool_lift_sanjiao_up
		.setOnTouchListener(touchMainButton);
		magic_tool_lift_sanjiao_down
		.setOnTouchListener(touchMainButton);

		// The eight step buttons, reset, roll and cancel only get click handling; any pressed look
		// must come from their drawables.
		magic_tool_dice_cancel.setOnClickListener(onClickListener);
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
		
	}

	// Dims a button while it is pressed; returns false so the click still fires.
	@SuppressLint("ClickableViewAccessibility")
	private OnTouchListener touchMainButton = new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {

			// Only down, up, cancel and outside change alpha; move and other actions leave the
			// dimmed state alone until the gesture ends or is cancelled.
			switch (event.getAction()) {
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				view.setAlpha(1.0f);
				break;
			case MotionEvent.ACTION_DOWN:
				view.setAlpha(0.6f);
				break;
			}
			return false;
		}
	};
	/**
	 * Adds i to one secondary counter and clamps it to 0 to 9: at 9, +1 stays 9; at 0, -1 stays 0.
	 * Any side other than "left" updates the right counter.
	 */
	private void setSecondaryNumber(int i, String side) {
		if(side.equals("left")){
			secondary_left += i;
			if(secondary_left>9){
				secondary_left = 9;
			}
			if(secondary_left<0){
				secondary_left = 0;
			}
			// Writes to magic_tool_lift_number, the box placed right of centre.
			magic_tool_lift_number.setText(Integer.toString(secondary_left));
		}else{
			secondary_right += i;
			if(secondary_right>9){
				secondary_right = 9;
			}
			if(secondary_right<0){
				secondary_right = 0;
			}
			magic_tool_right_number.setText(Integer.toString(secondary_right));
		}
		
	}

	/**
	 * Adds i to one main total, raises negatives to 0, and takes values of 100 or more modulo 100.
	 * Examples: 3 - 5 = -2 shows 0, and 97 + 5 = 102 shows 2. Any side other than "left" updates
	 * the right total.
	 */
	private void setMainNumber(int i, String side) {
		if(side.equals("left")){
			main_left += i;
			if(main_left<0){
				main_left = 0;
			}
			// Steps are at most 5 and the total was at most 99 beforehand, so this branch only
			// sees 100 to 104 and leaves 0 to 4.
			if(main_left>=100){
				main_left = main_left%100;
			}
			sgs_tool_dice_main_left.setText(Integer.toString(main_left));
		}else{
			main_right += i;
			if(main_right<0){
				main_right = 0;
			}
			if(main_right>=100){
				main_right = main_right%100;
			}
			// The TextView is refreshed after clamping, so it shows the stored value and not the
			// raw sum.
			sgs_tool_dice_main_right.setText(Integer.toString(main_right));
		}
	}
}
