/*
 * Shows a two-player life counter whose views are all built in code and placed as fractions of the
 * display size. onCreate reads the display size and sets both life totals to 20. It then builds
 * every view inside the container frame and gives each clickable view a String tag and the shared
 * click listener. That listener dispatches on the tag to change a player's life total, change one
 * of two small 0 to 9 digits, confirm and reset both totals, open MagicDiceActivity, or finish.
 * Totals and digits are kept in int fields and copied into their TextViews after each change.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.model.MyBgImg;

/**
 * All state is per instance and is rebuilt in onCreate; savedInstanceState is only passed to the
 * superclass, so nothing is restored from it here.
 */
public class MagicCounterActivity extends BaseActivity
{

    /**
     * Frame looked up from the frame_sgs_counter layout; buildLayout empties it and adds every
     * view with explicit margins, so later children draw over earlier ones.
     */
    private FrameLayout container;
    /**
     * The two large life totals each take half the screen's width and height and together cover
     * the top half; they are created in buildLayout, so they are null until it runs.
     */
    private TextView leftCounter;
    private TextView rightCounter;
    private ImageView rollButton;

    private ImageView resetButton;
    private ImageView addOneLeftButton;
    private ImageView addFiveLeftButton;
    private ImageView reduceOneLeftButton;
    private ImageView reduceFiveLeftButton;

    private ImageView addOneRightButton;
    private ImageView addFiveRightButton;
    private ImageView reduceOneRightButton;
    private ImageView reduceFiveRightButton;

    private ImageView cancelButton;

    /**
     * Display size in pixels, set by initData; every size and margin in buildLayout is a fraction
     * of these values, mostly of the height.
     */
    private int screenWidth,screenHeight;
    /**
     * Life totals start at 20 in initData; adjustLife keeps each between 0 and 99.
     */
    private int leftLife;
    private int rightLife;

    /**
     * Set to this in onCreate before initData and buildLayout run, because those methods construct
     * views and the background bitmap with it.
     */
    private Context context;

    /**
     * Static accessors used by the anonymous click listener, each taking the activity as its first
     * argument instead of reaching the private fields directly.
     */
    public static Context getHostContext(MagicCounterActivity magicCounterActivity) {
        return magicCounterActivity.context;
    }

    /**
     * Stores the value and returns it unchanged; the reset dialog ignores the return value and
     * sets the TextView separately, so the field and its text must both be set to stay in step.
     */
    public static int setLeftLife(MagicCounterActivity magicCounterActivity, int i) {
        magicCounterActivity.leftLife = i;
        return i;
    }

    public static int setRightLife(MagicCounterActivity magicCounterActivity, int i) {
        magicCounterActivity.rightLife = i;
        return i;
    }

    public static TextView getLeftCounterText(MagicCounterActivity magicCounterActivity) {
        return magicCounterActivity.leftCounter;
    }

    public static TextView getRightCounterText(MagicCounterActivity magicCounterActivity) {
        return magicCounterActivity.rightCounter;
    }

    /**
     * Forwards to the private adjustLife; the side string picks the player.
     */
    public static void adjustLifeOf(MagicCounterActivity magicCounterActivity, int offset, String side) {
        magicCounterActivity.adjustLife(offset, side);
    }

    /**
     * Dispatches each click by the String tag that setupButtons put on the view. The tag is cast
     * and compared with equals, so every view given this listener needs one of those tags. A tag
     * that matches no branch does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String sgsTag = (String) v.getTag();
            if(sgsTag.equals("sgs_tool_dice_roll"))
            {
                // Opens the dice screen on top of this one; this activity is not finished, so
                // going back returns to the same totals.
                Intent intent = new Intent(MagicCounterActivity.getHostContext(MagicCounterActivity.this),MagicDiceActivity.class);
                startActivity(intent);
            }
            else if(sgsTag.equals("sgs_tool_dice_reset"))
            {
                // Reset asks for confirmation first; only the positive button changes any state.
                new AlertDialog.Builder(MagicCounterActivity.getHostContext(MagicCounterActivity.this)).setTitle(R.string.reset_life_counter).setMessage(R.string.be_sure_reset_life_counter)
                        .setIcon(R.drawable.logo_iplaymtg)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Dismisses the dialog, then sets both fields and both texts to
                                // 20; the two small digits keep their current values.
                                dialog.dismiss();
                                MagicCounterActivity.setLeftLife(MagicCounterActivity.this, 20);
                                MagicCounterActivity.setRightLife(MagicCounterActivity.this, 20);
                                MagicCounterActivity.getLeftCounterText(MagicCounterActivity.this).setText("20");
                                MagicCounterActivity.getRightCounterText(MagicCounterActivity.this).setText("20");
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
            else if(sgsTag.equals("sgs_tool_dice_add_1_left"))
            {
                // The left-side buttons pass +1, +5, -1 or -5 with the side string "left"; any
                // other side string falls into adjustLife's right-player branch.
                MagicCounterActivity.adjustLifeOf(MagicCounterActivity.this, 1, "left");
            }
            else if(sgsTag.equals("sgs_tool_dice_add_5_left"))
            {
                MagicCounterActivity.adjustLifeOf(MagicCounterActivity.this, 5, "left");
            }
            else if(sgsTag.equals("sgs_tool_dice_reduce_1_left"))
            {
                MagicCounterActivity.adjustLifeOf(MagicCounterActivity.this, -1, "left");
            }
            else if(sgsTag.equals("sgs_tool_dice_reduce_5_left"))
            {
                MagicCounterActivity.adjustLifeOf(MagicCounterActivity.this, -5, "left");
            }
            else if(sgsTag.equals("sgs_tool_dice_add_1_right"))
            {
                MagicCounterActivity.adjustLifeOf(MagicCounterActivity.this, 1, "right");
            }
            else if(sgsTag.equals("sgs_tool_dice_add_5_right"))
            {
                MagicCounterActivity.adjustLifeOf(MagicCounterActivity.this, 5, "right");
            }
            else if(sgsTag.equals("sgs_tool_dice_reduce_1_right"))
            {
                MagicCounterActivity.adjustLifeOf(MagicCounterActivity.this, -1, "right");
            }
            else if(sgsTag.equals("sgs_tool_dice_reduce_5_right"))
            {
                MagicCounterActivity.adjustLifeOf(MagicCounterActivity.this, -5, "right");
            }
            else if(sgsTag.equals("magic_tool_dice_cancel"))
            {
                // Cancel closes the activity; the totals are not saved anywhere.
                MagicCounterActivity.this.finish();
            }
            else if(sgsTag.equals("magic_tool_right_sanjiao_up"))
            {
                // Arrow taps move a digit by one; the right-tagged arrows drive rightNumber and
                // the lift-tagged ones drive leftNumber.
                MagicCounterActivity.adjustNumberOf(MagicCounterActivity.this, 1, "right");
            }
            else if(sgsTag.equals("magic_tool_right_sanjiao_down"))
            {
                MagicCounterActivity.adjustNumberOf(MagicCounterActivity.this, -1, "right");
            }
            else if(sgsTag.equals("magic_tool_lift_sanjiao_up"))
            {
                MagicCounterActivity.adjustNumberOf(MagicCounterActivity.this, 1, "left");
            }
            else if(sgsTag.equals("magic_tool_lift_sanjiao_down"))
            {
                MagicCounterActivity.adjustNumberOf(MagicCounterActivity.this, -1, "left");
            }

        }
    };

    /**
     * Must run after buildLayout, since every view touched here is created there and is null
     * before then. The tags set here are the exact keys the click listener compares against, so a
     * tag string changed in one place must change in the other.
     */
    private void setupButtons()
    {
        this.rollButton.setTag("sgs_tool_dice_roll");
        this.resetButton.setTag("sgs_tool_dice_reset");
        this.addOneLeftButton.setTag("sgs_tool_dice_add_1_left");
        this.addFiveLeftButton.setTag("sgs_tool_dice_add_5_left");
        this.reduceOneLeftButton.setTag("sgs_tool_dice_reduce_1_left");
        this.reduceFiveLeftButton.setTag("sgs_tool_dice_reduce_5_left");
        this.addOneRightButton.setTag("sgs_tool_dice_add_1_right");
        this.addFiveRightButton.setTag("sgs_tool_dice_add_5_right");
        this.reduceOneRightButton.setTag("sgs_tool_dice_reduce_1_right");
        this.reduceFiveRightButton.setTag("sgs_tool_dice_reduce_5_right");
        this.cancelButton.setTag("magic_tool_dice_cancel");
        this.rightUpArrow.setTag("magic_tool_right_sanjiao_up");
        this.rightDownArrow.setTag("magic_tool_right_sanjiao_down");
        this.leftUpArrow.setTag("magic_tool_lift_sanjiao_up");
        this.leftDownArrow.setTag("magic_tool_lift_sanjiao_down");
        this.rightUpArrow.setOnClickListener(this.clickListener);
        this.rightDownArrow.setOnClickListener(this.clickListener);
        this.leftUpArrow.setOnClickListener(this.clickListener);
        this.leftDownArrow.setOnClickListener(this.clickListener);
        // The four arrows get the press-dimming touch listener as well as the click listener; the
        // buttons and cancel get only the click listener.
        this.rightUpArrow.setOnTouchListener(this.touchListener);
        this.rightDownArrow.setOnTouchListener(this.touchListener);
        this.leftUpArrow.setOnTouchListener(this.touchListener);
        this.leftDownArrow.setOnTouchListener(this.touchListener);
        this.cancelButton.setOnClickListener(this.clickListener);
        this.rollButton.setOnClickListener(this.clickListener);
        this.resetButton.setOnClickListener(this.clickListener);
        this.addOneLeftButton.setOnClickListener(this.clickListener);
        this.addFiveLeftButton.setOnClickListener(this.clickListener);
        this.reduceOneLeftButton.setOnClickListener(this.clickListener);
        this.reduceFiveLeftButton.setOnClickListener(this.clickListener);
        this.addOneRightButton.setOnClickListener(this.clickListener);
        this.addFiveRightButton.setOnClickListener(this.clickListener);
        this.reduceOneRightButton.setOnClickListener(this.clickListener);
        this.reduceFiveRightButton.setOnClickListener(this.clickListener);
    }

    /**
     * Builds the whole screen in code. The top half holds the two life totals, and the bottom half
     * is a grid of four quarter-width, quarter-height buttons per player. Roll, reset, cancel and
     * the digit controls are overlaid at computed points. On a 1920 by 1080 display, each grid
     * button is 480 by 270 and the totals use 180 px text.
     */
    private void buildLayout()
    {
        this.container = (FrameLayout)findViewById(R.id.container);
        // Clears anything the inflated layout placed in the container, so the views added below
        // are its only children; in a FrameLayout the order of addView sets the drawing order,
        // bottom first.
        this.container.removeAllViews();

        // The background covers the full screen and is added first so it sits beneath everything;
        // FIT_XY stretches the bitmap to the screen's ratio.
        FrameLayout.LayoutParams bg_params = new FrameLayout.LayoutParams(this.screenWidth,this.screenHeight);
        ImageView bg_imageview = new ImageView(this.context);
        bg_imageview.setLayoutParams(bg_params);
        bg_imageview.setImageBitmap(new MyBgImg(this.context).getBgBitmap("img/magic/magic_tool_dice_bg1.png"));
        bg_imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        this.container.addView(bg_imageview);

        FrameLayout.LayoutParams param_left_counter = new FrameLayout.LayoutParams(this.screenWidth/2,this.screenHeight/2);
        param_left_counter.topMargin = 0;
        param_left_counter.leftMargin = 0;
        this.leftCounter = new TextView(this.context);
        // Text size is in raw pixels at one sixth of the screen height, so it scales with the
        // display; a height of 1080 gives 180 px digits.
        this.leftCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.screenHeight/6);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        this.leftCounter.setTextColor(-1);
        this.leftCounter.setText("20");
        this.leftCounter.setLayoutParams(param_left_counter);
        this.leftCounter.setGravity(Gravity.CENTER);
        this.container.addView(this.leftCounter);

        FrameLayout.LayoutParams param_right_counter = new FrameLayout.LayoutParams(this.screenWidth/2,this.screenHeight/2);
        param_right_counter.topMargin = 0;
        param_right_counter.leftMargin = this.screenWidth/2;
        this.rightCounter = new TextView(this.context);
        this.rightCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.screenHeight/6);
        this.rightCounter.setTextColor(-1);
        this.rightCounter.setText("20");
        this.rightCounter.setLayoutParams(param_right_counter);
        this.rightCounter.setGravity(Gravity.CENTER);
        this.container.addView(this.rightCounter);

        // Left player's grid in quarter cells: +5 at column 1 on the 3/4 row, +1 at column 1 on
        // the 1/2 row, -5 at column 0 on the 3/4 row, -1 at column 0 on the 1/2 row. The plus
        // buttons therefore sit nearer the centre, and the five-step buttons sit on the bottom
        // row.
        FrameLayout.LayoutParams param_add_5_left = new FrameLayout.LayoutParams(this.screenWidth/4,this.screenHeight/4);
        param_add_5_left.topMargin = this.screenHeight*3/4;
        param_add_5_left.leftMargin = this.screenWidth/4;
        this.addFiveLeftButton = new ImageView(this.context);
        this.addFiveLeftButton.setImageResource(R.drawable.magic_tools_dice_add_5_selector);
        this.addFiveLeftButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addFiveLeftButton.setLayoutParams(param_add_5_left);
        this.container.addView(this.addFiveLeftButton);

        FrameLayout.LayoutParams param_add_1_left = new FrameLayout.LayoutParams(this.screenWidth/4,this.screenHeight/4);
        param_add_1_left.topMargin = this.screenHeight/2;
        param_add_1_left.leftMargin = this.screenWidth/4;
        this.addOneLeftButton = new ImageView(this.context);
        this.addOneLeftButton.setImageResource(R.drawable.magic_tools_dice_add_1_selector);
        this.addOneLeftButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addOneLeftButton.setLayoutParams(param_add_1_left);
        this.container.addView(this.addOneLeftButton);

        FrameLayout.LayoutParams param_minus_5_left = new FrameLayout.LayoutParams(this.screenWidth/4,this.screenHeight/4);
        param_minus_5_left.topMargin = this.screenHeight*3/4;
        param_minus_5_left.leftMargin = 0;
        this.reduceFiveLeftButton = new ImageView(this.context);
        this.reduceFiveLeftButton.setImageResource(R.drawable.magic_tools_dice_dec_5_selector);
        this.reduceFiveLeftButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.reduceFiveLeftButton.setLayoutParams(param_minus_5_left);
        this.container.addView(this.reduceFiveLeftButton);

        FrameLayout.LayoutParams param_minus_1_left = new FrameLayout.LayoutParams(this.screenWidth/4,this.screenHeight/4);
        param_minus_1_left.topMargin = this.screenHeight/2;
        param_minus_1_left.leftMargin = 0;
        this.reduceOneLeftButton = new ImageView(this.context);
        this.reduceOneLeftButton.setImageResource(R.drawable.magic_tools_dice_dec_1_selector);
        this.reduceOneLeftButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.reduceOneLeftButton.setLayoutParams(param_minus_1_left);
        this.container.addView(this.reduceOneLeftButton);

        // The right player's grid uses the same rows as the left, with the minus buttons in the
        // column starting at w/2 and the plus buttons in the column starting at 3w/4.
        FrameLayout.LayoutParams param_add_5_right = new FrameLayout.LayoutParams(this.screenWidth/4,this.screenHeight/4);
        param_add_5_right.topMargin = this.screenHeight*3/4;
        param_add_5_right.leftMargin = this.screenWidth*3/4;
        this.addFiveRightButton = new ImageView(this.context);
        this.addFiveRightButton.setImageResource(R.drawable.magic_tools_dice_add_5_selector);
        this.addFiveRightButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addFiveRightButton.setLayoutParams(param_add_5_right);
        this.container.addView(this.addFiveRightButton);

        FrameLayout.LayoutParams param_add_1_right = new FrameLayout.LayoutParams(this.screenWidth/4,this.screenHeight/4);
        param_add_1_right.topMargin = this.screenHeight/2;
        param_add_1_right.leftMargin = this.screenWidth*3/4;
        this.addOneRightButton = new ImageView(this.context);
        this.addOneRightButton.setImageResource(R.drawable.magic_tools_dice_add_1_selector);
        this.addOneRightButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addOneRightButton.setLayoutParams(param_add_1_right);
        this.container.addView(this.addOneRightButton);

        FrameLayout.LayoutParams param_minus_5_right = new FrameLayout.LayoutParams(this.screenWidth/4,this.screenHeight/4);
        param_minus_5_right.topMargin = this.screenHeight*3/4;
        param_minus_5_right.leftMargin = this.screenWidth/2;
        this.reduceFiveRightButton = new ImageView(this.context);
        this.reduceFiveRightButton.setImageResource(R.drawable.magic_tools_dice_dec_5_selector);
        this.reduceFiveRightButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.reduceFiveRightButton.setLayoutParams(param_minus_5_right);
        this.container.addView(this.reduceFiveRightButton);

        FrameLayout.LayoutParams param_minus_1_right = new FrameLayout.LayoutParams(this.screenWidth/4,this.screenHeight/4);
        param_minus_1_right.topMargin = this.screenHeight/2;
        param_minus_1_right.leftMargin = this.screenWidth/2;
        this.reduceOneRightButton = new ImageView(this.context);
        this.reduceOneRightButton.setImageResource(R.drawable.magic_tools_dice_dec_1_selector);
        this.reduceOneRightButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.reduceOneRightButton.setLayoutParams(param_minus_1_right);
        this.container.addView(this.reduceOneRightButton);

        // Divider image spanning the full width over the lower half. It is added after the grid so
        // it draws on top of it, and as a plain ImageView it is not clickable, so taps still reach
        // the buttons beneath.
        ImageView line = new ImageView(this.context);
        FrameLayout.LayoutParams param_line = new FrameLayout.LayoutParams(this.screenWidth,this.screenHeight/2);
        param_line.topMargin = this.screenHeight/2;
        line.setLayoutParams(param_line);
        line.setImageResource(R.drawable.nav_tools_line);
        line.setScaleType(ImageView.ScaleType.FIT_XY);
        this.container.addView(line);

        // Square roll button h/8 on a side, centred on the screen's midpoint: each margin is the
        // centre minus half the size, h/16. With 1920 by 1080 the size is 135, the top margin is
        // 540 minus 67, giving 473, and the left margin is 960 minus 67, giving 893.
        FrameLayout.LayoutParams param_roll = new FrameLayout.LayoutParams(this.screenHeight/8,this.screenHeight/8);
        param_roll.topMargin = this.screenHeight/2 - this.screenHeight/16;
        param_roll.leftMargin = this.screenWidth/2 - this.screenHeight/16;
        this.rollButton = new ImageView(this.context);
        this.rollButton.setImageResource(R.drawable.magic_tools_dice_roll_selector);
        this.rollButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.rollButton.setLayoutParams(param_roll);
        this.container.addView(this.rollButton);

        // Reset is a 3h/32 square centred on (w/2, 3h/4), between the two players' five-step
        // buttons; with h = 1080 that is 101 px, offset by a half size of 50 px.
        FrameLayout.LayoutParams param_reset = new FrameLayout.LayoutParams(this.screenHeight*3/32,this.screenHeight*3/32);
        param_reset.topMargin = this.screenHeight*3/4 - this.screenHeight*3/64;
        param_reset.leftMargin = this.screenWidth/2 - this.screenHeight*3/64;
        this.resetButton = new ImageView(this.context);
        this.resetButton.setImageResource(R.drawable.magic_tools_dice_reset_selector);
        this.resetButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.resetButton.setLayoutParams(param_reset);
        this.container.addView(this.resetButton);

        // Cancel sits in the top-left corner as an h/8 square, inset h/32 from both edges.
        FrameLayout.LayoutParams param_cancel = new FrameLayout.LayoutParams(this.screenHeight/8,this.screenHeight/8);
        param_cancel.topMargin = this.screenHeight/32;
        param_cancel.leftMargin = this.screenHeight/32;
        this.cancelButton = new ImageView(this.context);
        this.cancelButton.setImageResource(R.drawable.magic_tools_cancel);
        this.cancelButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.cancelButton.setLayoutParams(param_cancel);
        this.container.addView(this.cancelButton);

        // The right digit controls stack vertically just left of the centre line: up arrow at
        // h/96, number box at 3h/16, down arrow at 31h/96, each leaving gaps of about h/96. The
        // arrow's left margin works out so that the arrow's centre, w/2 - h/18 - h/12 + h/48,
        // equals the box's centre, w/2 - h/18 - h/16, which keeps the arrow horizontally centred
        // over the box; integer division can shift this by a pixel.
        FrameLayout.LayoutParams param_right_up = new FrameLayout.LayoutParams(this.screenHeight/6,this.screenHeight/6);
        param_right_up.topMargin = this.screenHeight/96;
        param_right_up.leftMargin = this.screenWidth/2 - this.screenHeight/18 - this.screenHeight/6 + this.screenHeight/48;
        this.rightUpArrow = new ImageView(this.context);
        this.rightUpArrow.setImageResource(R.drawable.tools_magic_tools_sanjiao_up);
        this.rightUpArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        this.rightUpArrow.setLayoutParams(param_right_up);
        this.container.addView(this.rightUpArrow);

        FrameLayout.LayoutParams param_right_down = new FrameLayout.LayoutParams(this.screenHeight/6,this.screenHeight/6);
        param_right_down.topMargin = this.screenHeight*31/96;
        param_right_down.leftMargin = this.screenWidth/2 - this.screenHeight/18 - this.screenHeight/6 + this.screenHeight/48;
        this.rightDownArrow = new ImageView(this.context);
        this.rightDownArrow.setImageResource(R.drawable.tools_magic_tools_sanjiao_down);
        this.rightDownArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        this.rightDownArrow.setLayoutParams(param_right_down);
        this.container.addView(this.rightDownArrow);

        FrameLayout.LayoutParams param_right_number = new FrameLayout.LayoutParams(this.screenHeight/8,this.screenHeight/8);
        param_right_number.topMargin = this.screenHeight*3/16;
        param_right_number.leftMargin = this.screenWidth/2 - this.screenHeight/18 - this.screenHeight/8;
        // The right digit's text starts at "0" to match rightNumber; the size of 22 is in scaled
        // pixels, unlike the raw-pixel life totals.
        this.rightNumberView = new TextView(this.context);
        this.rightNumberView.setBackgroundResource(R.drawable.nav_magic_tools_number_bg);
        this.rightNumberView.setText("0");
        this.rightNumberView.setTextColor(-1);
        this.rightNumberView.setTextSize(22.0F);
        this.rightNumberView.setGravity(Gravity.CENTER);
        this.rightNumberView.setLayoutParams(param_right_number);
        this.container.addView(this.rightNumberView);

        FrameLayout.LayoutParams param_lift_up = new FrameLayout.LayoutParams(this.screenHeight/6,this.screenHeight/6);
        param_lift_up.topMargin = this.screenHeight/96;
        param_lift_up.leftMargin = this.screenWidth/2 + this.screenHeight/18 - this.screenHeight/48;
        this.leftUpArrow = new ImageView(this.context);
        this.leftUpArrow.setImageResource(R.drawable.tools_magic_tools_sanjiao_up);
        this.leftUpArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        this.leftUpArrow.setLayoutParams(param_lift_up);
        this.container.addView(this.leftUpArrow);

        FrameLayout.LayoutParams param_left_down = new FrameLayout.LayoutParams(this.screenHeight/6,this.screenHeight/6);
        param_left_down.topMargin = this.screenHeight*31/96;
        param_left_down.leftMargin = this.screenWidth/2 + this.screenHeight/18 - this.screenHeight/48;
        this.leftDownArrow = new ImageView(this.context);
        this.leftDownArrow.setImageResource(R.drawable.tools_magic_tools_sanjiao_down);
        this.leftDownArrow.setScaleType(ImageView.ScaleType.FIT_XY);
        this.leftDownArrow.setLayoutParams(param_left_down);
        this.container.addView(this.leftDownArrow);

        FrameLayout.LayoutParams param_left_number = new FrameLayout.LayoutParams(this.screenHeight/8,this.screenHeight/8);
        param_left_number.topMargin = this.screenHeight*3/16;
        param_left_number.leftMargin = this.screenWidth/2 + this.screenHeight/18;
        this.leftNumberView = new TextView(this.context);
        // Only this digit view receives an id, taken from an integer resource.
        this.leftNumberView.setId(getResources().getInteger(R.integer.magic_tool_lift_number));
        this.leftNumberView.setBackgroundResource(R.drawable.nav_magic_tools_number_bg);
        this.leftNumberView.setText("0");
        this.leftNumberView.setTextColor(-1);
        this.leftNumberView.setTextSize(22.0F);
        this.leftNumberView.setGravity(Gravity.CENTER);
        this.leftNumberView.setLayoutParams(param_left_number);
        this.container.addView(this.leftNumberView);
    }

    /**
     * Adds offset to one side's total, then normalises it: below zero becomes 0, and 100 or more
     * is reduced modulo 100, so 97 plus 5 gives 102, which is stored and shown as 2. Any side
     * other than "left" updates the right player. The field is updated before the text is set in
     * both branches, so the display matches the stored value.
     */
    private void adjustLife(int offset, String side)
    {
        if(side.equals("left"))
        {
            this.leftLife+=offset;
            if(this.leftLife < 0)
            {
                this.leftLife=0;
            }
            if(this.leftLife >=100)
            {
                this.leftLife=this.leftLife%100;
            }
            this.leftCounter.setText(Integer.toString(this.leftLife));
        }
        else
        {
            this.rightLife+=offset;
            if(this.rightLife < 0)
            {
                this.rightLife=0;
            }
            if(this.rightLife >=100)
            {
                this.rightLife=this.rightLife%100;
            }
            this.rightCounter.setText(Integer.toString(this.rightLife));
        }
    }

    /**
     * Forwards to adjustNumber; called by the arrow branches of the click listener.
     */
    public static void adjustNumberOf(MagicCounterActivity magicCounterActivity, int offset, String side) {
        magicCounterActivity.adjustNumber(offset, side);
    }
    /**
     * Digit state for each side: the box view, its two arrows, and a value kept between 0 and 9.
     * The int fields are initialised when the activity is constructed, before onCreate, but the
     * views stay null until buildLayout.
     */
    private TextView leftNumberView;
    private ImageView leftUpArrow;
    private ImageView leftDownArrow;
    private int leftNumber = 0;
    private TextView rightNumberView;
    private ImageView rightUpArrow;
    private ImageView rightDownArrow;
    private int rightNumber = 0;
    /**
     * Steps one side's digit by offset and clamps it to 0 through 9, so pressing up at 9 leaves 9
     * and pressing down at 0 leaves 0. The clamps apply to the summed value, so a larger offset
     * would also be pinned. Side strings other than "left" go to the right digit.
     */
    private void adjustNumber(int offset,String side)
    {
        if(side.equals("left"))
        {
            this.leftNumber+=offset;
            if(this.leftNumber > 9)
            {
                this.leftNumber=9;
            }
            if(this.leftNumber < 0)
            {
                this.leftNumber=0;
            }
            this.leftNumberView.setText(Integer.toString(this.leftNumber));
        }
        else
        {
            this.rightNumber+=offset;
            if(this.rightNumber > 9)
            {
                this.rightNumber=9;
            }
            if(this.rightNumber < 0)
            {
                this.rightNumber=0;
            }
            this.rightNumberView.setText(Integer.toString(this.rightNumber));
        }
    }

    /**
     * As a field initialiser, this listener exists from construction, before setupButtons
     * registers it on the arrows.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Dims a pressed arrow to 60% opacity and restores it on up, cancel or outside.
            // Returning false leaves the event unconsumed, so the click listener still fires.
            int action = event.getAction();
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6F);
                    break;
                // Up, cancel and outside fall through together to restore full opacity; other
                // actions, such as move, leave the alpha as it was set.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    v.setAlpha(1.0F);
            }
            return false;
        }
    };

    /**
     * Reads the display size in pixels into screenWidth and screenHeight, which buildLayout
     * depends on, so it must run first. Both totals start at 20, matching the "20" text that
     * buildLayout writes.
     */
    private void initData() {
        Display display = this.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        this.screenWidth = point.x;
        this.screenHeight = point.y;
        this.leftLife = 20;
        this.rightLife = 20;
    }

    /**
     * Order matters here: the no-title feature must be requested before setContentView, context
     * must be set before any view is built, initData supplies the sizes buildLayout uses, and
     * setupButtons needs the views buildLayout creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.frame_sgs_counter);
        this.context = this;
        this.initData();
        this.buildLayout();
        this.setupButtons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after teardown; the runtime is free to ignore the request.
        System.gc();
    }
}
