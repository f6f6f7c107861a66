/*
 * Shows a two-sided dice roller. The top half holds a left and a right result number. The bottom
 * half holds two 2x2 grids of d2, d6, d8 and d20 buttons, with a centre button that opens
 * MagicCounterActivity. onCreate reads the display size, builds the views from it, then wires tags
 * and one shared click listener, in that order. A die click starts a Timer that posts to a Handler
 * every 100 ms; on the main thread, that side's number gets a new random face six times and the
 * roll then stops. Between rolls, selectedView records the matching die on the other side, so
 * after the first roll only that die is usable. Clicking it clears the selection, so the second
 * roll re-enables every die.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.model.MyBgImg;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MagicDiceActivity extends BaseActivity {

    /**
     * Which result text the running roll writes to; onRollTick treats "left" as the left text and
     * any other value as the right.
     */
    private String side;
    private ImageView cancelButton;
    private ImageView die6RightView;
    private FrameLayout diceFrame;
    private ImageView die8LeftView;
    private ImageView die8RightView;
    private ImageView die6LeftView;
    private ImageView die20LeftView;
    private int leftResult;
    private TextView leftValueText;
    private ImageView die20RightView;
    private int rightResult;
    private TextView rightValueText;
    private ImageView die2RightView;
    /**
     * Face count of the die being rolled, set by startRolling and used as the bound for
     * Random.nextInt, so each tick yields 1 to diceSides.
     */
    private int diceSides;
    private ImageView die2LeftView;

    /**
     * Created during construction on the main thread, so the no-argument Handler constructor binds
     * it to the main looper and timer ticks are handled where views may be touched.
     */
    private Handler handler = new RollHandler(this);
    private int screenWidth;
    private int screenHeight;
    private Random random;
    /**
     * Die on the opposite side that stays usable after the current roll; null means no pairing is
     * in progress and all dice get re-enabled when a roll ends.
     */
    private View selectedView;
    /**
     * Ticks done in the current roll; reset to 0 when it reaches 6.
     */
    private int rollCount = 0;
    private TimerTask rollTask;
    /**
     * Non-null while a roll runs; startRolling checks it to refuse a second concurrent roll, and
     * onRollTick nulls it when the roll ends.
     */
    private Timer rollTimer;

    /**
     * Receives the tick messages posted from the timer thread and forwards them to onRollTick. It
     * holds the activity weakly so queued messages don't keep a finished activity alive, and drops
     * a message once the activity has been collected.
     */
    public static class RollHandler extends Handler {

        public WeakReference<MagicDiceActivity> activityRef;

        public RollHandler(MagicDiceActivity activity) {
            this.activityRef = new WeakReference<MagicDiceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MagicDiceActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onRollTick();
        }
    }

    /**
     * One listener shared by all eight dice and the centre button, told apart by the string tags
     * set in bindDiceTags.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            String tag = (String) view.getTag();

            // Lock the tapped view at once so repeat taps during its roll are ignored; a die
            // becomes clickable again only through applyDiceState or the selectedView step in
            // onRollTick.
            view.setClickable(false);

            // Map the tag to face count and side; the roll's first visible change comes 100 ms
            // later, on the first timer tick.
            if (tag.equals("magic_tool_dice_roll_2_left")) {
                rollDieFromClick(MagicDiceActivity.this, 2, "left");
            } else if (tag.equals("magic_tool_dice_roll_6_left")) {
                rollDieFromClick(MagicDiceActivity.this, 6, "left");
            } else if (tag.equals("magic_tool_dice_roll_8_left")) {
                rollDieFromClick(MagicDiceActivity.this, 8, "left");
            } else if (tag.equals("magic_tool_dice_roll_20_left")) {
                rollDieFromClick(MagicDiceActivity.this, 20, "left");
            } else if (tag.equals("magic_tool_dice_roll_2_right")) {
                rollDieFromClick(MagicDiceActivity.this, 2, "right");
            } else if (tag.equals("magic_tool_dice_roll_6_right")) {
                rollDieFromClick(MagicDiceActivity.this, 6, "right");
            } else if (tag.equals("magic_tool_dice_roll_8_right")) {
                rollDieFromClick(MagicDiceActivity.this, 8, "right");
            } else if (tag.equals("magic_tool_dice_roll_20_right")) {
                rollDieFromClick(MagicDiceActivity.this, 20, "right");
            } else if (tag.equals("magic_tool_dice_bg_mid")) {
                // The centre button is not a die: restore its clickability and leave before the
                // selection logic, which only concerns dice.
                view.setClickable(true);
                openCounter();
                return;
            }

            // First roll of a pair: dim and lock every die, relight the tapped one, and remember
            // the same die on the other side as the one to unlock when this roll ends. For
            // example, tapping the left d8 selects die8RightView.
            if (getSelectedView(MagicDiceActivity.this) == null) {
                setDiceEnabled(MagicDiceActivity.this, false);

                if (tag.equals("magic_tool_dice_roll_2_left")) {
                    getDie2LeftView(MagicDiceActivity.this).setAlpha(1);
                    setSelectedView(MagicDiceActivity.this, getDie2RightView(MagicDiceActivity.this));
                } else if (tag.equals("magic_tool_dice_roll_6_left")) {
                    getDie6LeftView(MagicDiceActivity.this).setAlpha(1);
                    setSelectedView(MagicDiceActivity.this, getDie6RightView(MagicDiceActivity.this));
                } else if (tag.equals("magic_tool_dice_roll_8_left")) {
                    getDie8LeftView(MagicDiceActivity.this).setAlpha(1);
                    setSelectedView(MagicDiceActivity.this, getDie8RightView(MagicDiceActivity.this));
                } else if (tag.equals("magic_tool_dice_roll_20_left")) {
                    getDie20LeftView(MagicDiceActivity.this).setAlpha(1);
                    setSelectedView(MagicDiceActivity.this, getDie20RightView(MagicDiceActivity.this));
                } else if (tag.equals("magic_tool_dice_roll_2_right")) {
                    getDie2RightView(MagicDiceActivity.this).setAlpha(1);
                    setSelectedView(MagicDiceActivity.this, getDie2LeftView(MagicDiceActivity.this));
                } else if (tag.equals("magic_tool_dice_roll_6_right")) {
                    getDie6RightView(MagicDiceActivity.this).setAlpha(1);
                    setSelectedView(MagicDiceActivity.this, getDie6LeftView(MagicDiceActivity.this));
                } else if (tag.equals("magic_tool_dice_roll_8_right")) {
                    getDie8RightView(MagicDiceActivity.this).setAlpha(1);
                    setSelectedView(MagicDiceActivity.this, getDie8LeftView(MagicDiceActivity.this));
                } else if (tag.equals("magic_tool_dice_roll_20_right")) {
                    getDie20RightView(MagicDiceActivity.this).setAlpha(1);
                    setSelectedView(MagicDiceActivity.this, getDie20LeftView(MagicDiceActivity.this));
                }

                // 选中一个骰子后，清除所有 Text
                getLeftValueText(MagicDiceActivity.this).setText("");
                getRightValueText(MagicDiceActivity.this).setText("");

            } else {
                // Second roll of a pair: clearing the selection makes onRollTick re-enable every
                // die when this roll finishes, so a new pair can start.
                setSelectedView(MagicDiceActivity.this, null);
            }
        }
    };

    /**
     * Static accessors let the anonymous listener and timer task reach the activity's fields
     * through an explicit instance.
     */
    public static Handler getHandler(MagicDiceActivity activity) {
        return activity.handler;
    }

    public static ImageView getDie2LeftView(MagicDiceActivity activity) {
        return activity.die2LeftView;
    }

    public static ImageView getDie2RightView(MagicDiceActivity activity) {
        return activity.die2RightView;
    }

    public static ImageView getDie6LeftView(MagicDiceActivity activity) {
        return activity.die6LeftView;
    }

    public static ImageView getDie6RightView(MagicDiceActivity activity) {
        return activity.die6RightView;
    }

    public static ImageView getDie8LeftView(MagicDiceActivity activity) {
        return activity.die8LeftView;
    }

    public static ImageView getDie8RightView(MagicDiceActivity activity) {
        return activity.die8RightView;
    }

    public static ImageView getDie20LeftView(MagicDiceActivity activity) {
        return activity.die20LeftView;
    }

    /**
     * Must run after buildLayout, which creates these views. Each tag string is exactly what the
     * click listener compares against, so a tag changed here must change there too.
     */
    private void bindDiceTags() {
        this.die2LeftView.setTag("magic_tool_dice_roll_2_left");
        this.die6LeftView.setTag("magic_tool_dice_roll_6_left");
        this.die8LeftView.setTag("magic_tool_dice_roll_8_left");
        this.die20LeftView.setTag("magic_tool_dice_roll_20_left");
        this.die2RightView.setTag("magic_tool_dice_roll_2_right");
        this.die6RightView.setTag("magic_tool_dice_roll_6_right");
        this.die8RightView.setTag("magic_tool_dice_roll_8_right");
        this.die20RightView.setTag("magic_tool_dice_roll_20_right");
        this.cancelButton.setTag("magic_tool_dice_bg_mid");

        this.die2LeftView.setOnClickListener(this.clickListener);
        this.die6LeftView.setOnClickListener(this.clickListener);
        this.die8LeftView.setOnClickListener(this.clickListener);
        this.die20LeftView.setOnClickListener(this.clickListener);
        this.die2RightView.setOnClickListener(this.clickListener);
        this.die6RightView.setOnClickListener(this.clickListener);
        this.die8RightView.setOnClickListener(this.clickListener);
        this.die20RightView.setOnClickListener(this.clickListener);
        this.cancelButton.setOnClickListener(this.clickListener);
    }

    /**
     * Lays out views in absolute pixels through FrameLayout margins, using the size read by
     * initData, so it must run after initData. The top half holds two result texts, each half the
     * width. In the bottom half, each side's four dice fill a 2x2 grid of quarter-width,
     * quarter-height cells.
     */
    private void buildLayout() {
        diceFrame = (FrameLayout) findViewById(R.id.id_magic_counter_frame);
        MyBgImg bgImg = new MyBgImg(this);
        diceFrame.setBackgroundDrawable(new BitmapDrawable(bgImg.getBgBitmap("img/magic/magic_tool_dice_bg1.png")));

        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams((screenWidth / 2), (screenHeight / 2));
        leftParams.topMargin = 0;
        leftParams.leftMargin = 0;
        leftValueText = new TextView(this);
        // Text size is a sixth of screen height in pixels, e.g. a 1920 px tall screen gives 320 px
        // digits.
        leftValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight / 6));
        leftValueText.setTextColor(0xFFFFFFFF);
        leftValueText.setText("0");
        leftValueText.setLayoutParams(leftParams);
        leftValueText.setGravity(Gravity.CENTER);
        diceFrame.addView(leftValueText);

        FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams((screenWidth / 2), (screenHeight / 2));
        rightParams.topMargin = 0;
        rightParams.leftMargin = (screenWidth / 2);
        rightValueText = new TextView(this);
        rightValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight / 6));
        rightValueText.setTextColor(0xFFFFFFFF);
        rightValueText.setText("0");
        rightValueText.setLayoutParams(rightParams);
        rightValueText.setGravity(Gravity.CENTER);
        diceFrame.addView(rightValueText);

        // A topMargin of 3/4 height puts a die on the bottom row, and 1/2 height puts it on the
        // upper row of the lower half. On a 1080x1920 screen, this cell is 270x480 at (270, 1440).
        FrameLayout.LayoutParams diceParams = new FrameLayout.LayoutParams((screenWidth / 4), (screenHeight / 4));
        diceParams.topMargin = (screenHeight * 3) / 4;
        diceParams.leftMargin = (screenWidth / 4);
        die2LeftView = new ImageView(this);
        die2LeftView.setImageResource(R.drawable.magic_tools_dice_add_5_selector);
        die2LeftView.setScaleType(ScaleType.FIT_XY);
        die2LeftView.setLayoutParams(diceParams);
        diceFrame.addView(die2LeftView);

        // A fresh params object for each die, so no two views share one instance and its margins.
        diceParams = new FrameLayout.LayoutParams((screenWidth / 4), (screenHeight / 4));
        diceParams.topMargin = (screenHeight / 2);
        diceParams.leftMargin = (screenWidth / 4);
        die20LeftView = new ImageView(this);
        die20LeftView.setImageResource(R.drawable.magic_tools_dice_add_1_selector);
        die20LeftView.setScaleType(ScaleType.FIT_XY);
        die20LeftView.setLayoutParams(diceParams);
        diceFrame.addView(die20LeftView);

        diceParams = new FrameLayout.LayoutParams((screenWidth / 4), (screenHeight / 4));
        diceParams.topMargin = (screenHeight * 3) / 4;
        diceParams.leftMargin = 0;
        die6LeftView = new ImageView(this);
        die6LeftView.setImageResource(R.drawable.magic_tools_dice_dec_5_selector);
        die6LeftView.setScaleType(ScaleType.FIT_XY);
        die6LeftView.setLayoutParams(diceParams);
        diceFrame.addView(die6LeftView);

        diceParams = new FrameLayout.LayoutParams((screenWidth / 4), (screenHeight / 4));
        diceParams.topMargin = (screenHeight / 2);
        diceParams.leftMargin = 0;
        die8LeftView = new ImageView(this);
        die8LeftView.setImageResource(R.drawable.magic_tools_dice_dec_1_selector);
        die8LeftView.setScaleType(ScaleType.FIT_XY);
        die8LeftView.setLayoutParams(diceParams);
        diceFrame.addView(die8LeftView);

        diceParams = new FrameLayout.LayoutParams((screenWidth / 4), (screenHeight / 4));
        diceParams.topMargin = (screenHeight * 3) / 4;
        // Right-side cells use left margins of 3/4 and 1/2 of the width, mirroring the left side's
        // 1/4 and 0.
        diceParams.leftMargin = (screenWidth * 3) / 4;
        die2RightView = new ImageView(this);
        die2RightView.setImageResource(R.drawable.magic_tools_dice_add_5_selector);
        die2RightView.setScaleType(ScaleType.FIT_XY);
        die2RightView.setLayoutParams(diceParams);
        diceFrame.addView(die2RightView);

        diceParams = new FrameLayout.LayoutParams((screenWidth / 4), (screenHeight / 4));
        diceParams.topMargin = (screenHeight / 2);
        diceParams.leftMargin = (screenWidth * 3) / 4;
        die20RightView = new ImageView(this);
        die20RightView.setImageResource(R.drawable.magic_tools_dice_add_1_selector);
        die20RightView.setScaleType(ScaleType.FIT_XY);
        die20RightView.setLayoutParams(diceParams);
        diceFrame.addView(die20RightView);

        diceParams = new FrameLayout.LayoutParams((screenWidth / 4), (screenHeight / 4));
        diceParams.topMargin = (screenHeight * 3) / 4;
        diceParams.leftMargin = (screenWidth / 2);
        die6RightView = new ImageView(this);
        die6RightView.setScaleType(ScaleType.FIT_XY);
        die6RightView.setLayoutParams(diceParams);
        diceFrame.addView(die6RightView);

        diceParams = new FrameLayout.LayoutParams((screenWidth / 4), (screenHeight / 4));
        diceParams.topMargin = (screenHeight / 2);
        diceParams.leftMargin = (screenWidth / 2);
        die8RightView = new ImageView(this);
        die8RightView.setScaleType(ScaleType.FIT_XY);
        die8RightView.setLayoutParams(diceParams);
        diceFrame.addView(die8RightView);

        // Spans the whole lower half from the midline; added after the dice, so FrameLayout draws
        // it above them.
        ImageView lineView = new ImageView(this);
        FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(screenWidth, (screenHeight / 2));
        lineParams.topMargin = screenHeight / 2;
        lineView.setLayoutParams(lineParams);
        lineView.setImageResource(R.drawable.nav_tools_line);
        lineView.setScaleType(ScaleType.FIT_XY);
        diceFrame.addView(lineView);

        // A square of side height/8, centred on the screen midpoint by subtracting half its side
        // from both margins. On a 1080x1920 screen it is 240 px at (420, 840).
        FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams((screenHeight / 8), (screenHeight / 8));
        cancelParams.topMargin = (screenHeight / 2) - (screenHeight / 16);
        cancelParams.leftMargin = (screenWidth / 2) - (screenHeight / 16);
        cancelButton = new ImageView(this);
        cancelButton.setImageResource(R.drawable.magic_tools_dice_cancel_selector);
        cancelButton.setScaleType(ScaleType.FIT_XY);
        cancelButton.setLayoutParams(cancelParams);
        // Added last so it is drawn on top of the line image and gets taps at the centre.
        diceFrame.addView(cancelButton);

        // 为 die2RightView，die6RightView，die8RightView，die20RightView和 die2LeftView，die6LeftView，die8LeftView，die20LeftView添加骰子
        die2RightView.setImageResource(R.drawable.magic_tools_dice_2_selector);
        die6RightView.setImageResource(R.drawable.magic_tools_dice_6_selector);
        die8RightView.setImageResource(R.drawable.magic_tools_dice_8_selector);
        die20RightView.setImageResource(R.drawable.magic_tools_dice_20_selector);
        die2LeftView.setImageResource(R.drawable.magic_tools_dice_2_selector);
        die6LeftView.setImageResource(R.drawable.magic_tools_dice_6_selector);
        die8LeftView.setImageResource(R.drawable.magic_tools_dice_8_selector);
        die20LeftView.setImageResource(R.drawable.magic_tools_dice_20_selector);
    }

    /**
     * Reads the display size in pixels into screenWidth and screenHeight, which buildLayout
     * divides for every position, and resets the results and the selection.
     */
    private void initData() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        this.leftResult = 0;
        this.rightResult = 0;
        this.selectedView = null;
        this.random = new Random();
    }

    /**
     * Entry point used by the click listener; delegates to startRolling on the given activity.
     */
    public static void rollDieFromClick(MagicDiceActivity activity, int sides, String side) {
        activity.startRolling(sides, side);
    }

    /**
     * A running timer makes this return at once, so a tap during a roll starts no second roll.
     */
    private void startRolling(int sides, String side) {
        if (this.rollTimer != null) {
            return;
        }

        // 启动计时器
        this.diceSides = sides;
        this.side = side;
        // A new Timer for each roll, since the previous one has been cancelled and a cancelled
        // Timer cannot schedule again.
        this.rollTimer = new Timer();
        this.rollTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's background thread, so it only posts message 1; the handler
                // then calls onRollTick on the main thread, where the TextViews may be changed.
                getHandler(MagicDiceActivity.this).sendEmptyMessage(1);
            }
        };
        // First tick after 100 ms, then one every 100 ms, so a six-tick roll ends about 600 ms
        // after the tap.
        this.rollTimer.schedule(this.rollTask, 100, 100);
    }

    public static View getSelectedView(MagicDiceActivity activity) {
        return activity.selectedView;
    }

    public static ImageView getDie20RightView(MagicDiceActivity activity) {
        return activity.die20RightView;
    }

    /**
     * Returns the view it stored, so the call can be used inline.
     */
    public static View setSelectedView(MagicDiceActivity activity, View view) {
        activity.selectedView = view;
        return view;
    }

    /**
     * false dims every die to 40% opacity and blocks taps; true restores full opacity and taps.
     * The centre button is left as it is either way.
     */
    private void applyDiceState(boolean enabled) {
        float alphaValue;
        if (!enabled) {
            alphaValue = 0.4f;
        } else {
            alphaValue = 1;
        }
        die2RightView.setAlpha(alphaValue);
        die6RightView.setAlpha(alphaValue);
        die8RightView.setAlpha(alphaValue);
        die20RightView.setAlpha(alphaValue);
        die2LeftView.setAlpha(alphaValue);
        die6LeftView.setAlpha(alphaValue);
        die8LeftView.setAlpha(alphaValue);
        die20LeftView.setAlpha(alphaValue);
        die2RightView.setClickable(enabled);
        die6RightView.setClickable(enabled);
        die8RightView.setClickable(enabled);
        die20RightView.setClickable(enabled);
        die2LeftView.setClickable(enabled);
        die6LeftView.setClickable(enabled);
        die8LeftView.setClickable(enabled);
        die20LeftView.setClickable(enabled);
    }

    public static void setDiceEnabled(MagicDiceActivity activity, boolean enabled) {
        activity.applyDiceState(enabled);
    }

    public static TextView getLeftValueText(MagicDiceActivity activity) {
        return activity.leftValueText;
    }

    public static TextView getRightValueText(MagicDiceActivity activity) {
        return activity.rightValueText;
    }

    /**
     * Reached from the centre button; this activity stays in the back stack beneath the counter
     * screen.
     */
    public void openCounter() {
        // 启动 MagicCounterActivity
        startActivity(new Intent(this, MagicCounterActivity.class));
    }

    /**
     * Called once per timer tick on the main thread. Each tick shows a fresh face from 1 to
     * diceSides inclusive, e.g. a d6 gives nextInt(6)+1, in 1..6. The number on the chosen side
     * changes six times, and the last value is the one that stays.
     */
    public void onRollTick() {
        // 随机选择一个点数
        int result = this.random.nextInt(this.diceSides) + 1;
        if (this.side.equals("left")) {
            this.leftResult = result;
            leftValueText.setText(Integer.toString(result));
        } else {
            this.rightResult = result;
            rightValueText.setText(Integer.toString(result));
        }
        this.rollCount++;
        // The sixth tick ends the roll: reset the count, stop the timer so startRolling accepts
        // the next roll, then unlock either every die or only the selected counterpart.
        if (this.rollCount == 6) {
            this.rollCount = 0;
            if (this.rollTimer != null) {
                this.rollTimer.cancel();
                this.rollTimer = null;
            }
            if (this.selectedView == null) {
                setDiceEnabled(this, true);
            } else {
                // Only the counterpart becomes usable; the die just rolled stays at full opacity
                // but unclickable until the pair's second roll ends.
                this.selectedView.setAlpha(1);
                this.selectedView.setClickable(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView installs the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frame_magic_counter);

        // initData, buildLayout and bindDiceTags must run in this order, each using what the
        // previous one set up.
        initData();
        buildLayout();
        bindDiceTags();
    }

}
