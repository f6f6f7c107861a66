/*
 * Shows a two-sided dice roller. The top half holds a large result number for the left and right
 * sides, the bottom half holds a 2x2 grid of 2-, 6-, 8- and 20-sided dice for each side, and a
 * centre button opens SgsCounterActivity. A tap on a die goes through the shared click listener to
 * startRoll, which runs a Timer whose ticks are posted through MyHandler to roll on the UI thread;
 * roll shows six random values in a row and then re-enables buttons. The field waitfor pairs two
 * taps into a round: the first tap locks every die except the same die on the other side, and the
 * second frees the board once its roll ends.
 */
package com.evvirel.iplaymtg.view.sgs;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.tool.Font;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ZMDJDiceActivity extends Activity {
    /**
     * Display size in pixels, read once in Initdata; every view position and size in initView is a
     * fraction of these two values.
     */
    private int screenWidth, screenHeight;

    private FrameLayout page;

    private ImageView magic_tool_dice_roll_2_left, magic_tool_dice_roll_6_left, magic_tool_dice_roll_8_left, magic_tool_dice_roll_20_left;
    private TextView magic_tool_dice_result_left;

    private ImageView magic_tool_dice_roll_2_right, magic_tool_dice_roll_6_right, magic_tool_dice_roll_8_right, magic_tool_dice_roll_20_right;
    private TextView magic_tool_dice_result_right;
    private ImageView magic_tool_dice_bg_mid;
    /**
     * The die on the opposite side that must be rolled next to complete the round, or null when no
     * round is half done; when it is set, roll re-enables only this view.
     */
    private View waitfor;
    /**
     * Last value rolled for each side; only roll writes them, and it also puts them in the
     * matching result view.
     */
    private int main_left, main_right;
    /**
     * Non-null only while a roll is running; startRoll ignores taps while it is set, and roll
     * cancels and clears it after the sixth tick.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * roll_number is the face count of the die being rolled; roll_time counts ticks of the current
     * roll from 0 up to 6, where it is reset to 0.
     */
    private int roll_number, roll_time;
    /**
     * Set by startRoll to "left" or "right"; roll writes to the right side for any value other
     * than "left".
     */
    private String roll_type;
    /**
     * Created during field initialisation on the thread that builds the activity, so
     * handleMessage, and with it roll, runs on the UI thread even though the Timer ticks on a
     * background thread.
     */
    private Handler handler = new MyHandler(this);
    private Random rand;

    /**
     * Static so it holds no hidden reference to the activity; the WeakReference lets a closed
     * activity be collected while timer messages are still queued, and handleMessage then drops
     * those messages.
     */
    private static class MyHandler extends Handler {
        WeakReference<ZMDJDiceActivity> mActivity;

        MyHandler(ZMDJDiceActivity activity) {
            mActivity = new WeakReference<ZMDJDiceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ZMDJDiceActivity activity = mActivity.get();
            if (activity != null) {
                activity.roll();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; calling it later
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frame_magic_counter);

        // Order matters: initView needs the screen size from Initdata, and initAction needs the
        // views that initView creates.
        Initdata();
        initView();
        initAction();
    }

    private void Initdata() {
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        screenWidth = outSize.x;
        screenHeight = outSize.y;
        // Start with no ticks counted, both results at 0 and no pending second tap.
        roll_time = 0;
        main_left = 0;
        main_right = 0;
        waitfor = null;
        rand = new Random();
    }

    private void initView() {
        page = (FrameLayout) findViewById(R.id.page);
        MyBgImg myBgImg = new MyBgImg(ZMDJDiceActivity.this);
        page.setBackgroundDrawable(new BitmapDrawable(myBgImg.getBgBitmap("img/bg/sgs_tool_dice_bg.jpg")));
        FrameLayout.LayoutParams params;

        //左边结果
        params = new FrameLayout.LayoutParams(screenWidth / 2, screenHeight / 2);
        params.topMargin = 0;
        params.leftMargin = 0;
        magic_tool_dice_result_left = new TextView(this);
        Font.SetTextTypeFace(this, magic_tool_dice_result_left);
        // On a 1080x1920 screen each result view is 540x960, covering one side of the top half,
        // and a text size of screenHeight/6 gives 320 px digits.
        magic_tool_dice_result_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenHeight / 6));
        magic_tool_dice_result_left.setTextColor(Color.WHITE);
        magic_tool_dice_result_left.setText("0");
        magic_tool_dice_result_left.setLayoutParams(params);
        magic_tool_dice_result_left.setGravity(Gravity.CENTER);
        page.addView(magic_tool_dice_result_left);
        //右边结果
        params = new FrameLayout.LayoutParams(screenWidth / 2, screenHeight / 2);
        params.topMargin = 0;
        params.leftMargin = (screenWidth / 2);
        magic_tool_dice_result_right = new TextView(this);
        Font.SetTextTypeFace(this, magic_tool_dice_result_right);
        magic_tool_dice_result_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenHeight / 6));
        magic_tool_dice_result_right.setTextColor(Color.WHITE);
        magic_tool_dice_result_right.setText("0");
        magic_tool_dice_result_right.setLayoutParams(params);
        magic_tool_dice_result_right.setGravity(Gravity.CENTER);
        page.addView(magic_tool_dice_result_right);

        //左边面板
        params = new FrameLayout.LayoutParams(screenWidth / 4, screenHeight / 4);
        params.topMargin = screenHeight * 3 / 4;
        params.leftMargin = screenWidth / 4;
        magic_tool_dice_roll_2_left = new ImageView(this);
        magic_tool_dice_roll_2_left.setImageResource(R.drawable.magic_tools_dice_add_5_selector);
        magic_tool_dice_roll_2_left.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_roll_2_left.setLayoutParams(params);
        page.addView(magic_tool_dice_roll_2_left);
        //左边面板
        params = new FrameLayout.LayoutParams(screenWidth / 4, screenHeight / 4);
        params.topMargin = screenHeight / 2;
        params.leftMargin = screenWidth / 4;
        magic_tool_dice_roll_20_left = new ImageView(this);
        magic_tool_dice_roll_20_left.setImageResource(R.drawable.magic_tools_dice_add_1_selector);
        magic_tool_dice_roll_20_left.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_roll_20_left.setLayoutParams(params);
        page.addView(magic_tool_dice_roll_20_left);
        //左边面板
        params = new FrameLayout.LayoutParams(screenWidth / 4, screenHeight / 4);
        params.topMargin = screenHeight * 3 / 4;
        params.leftMargin = 0;
        magic_tool_dice_roll_6_left = new ImageView(this);
        magic_tool_dice_roll_6_left.setImageResource(R.drawable.magic_tools_dice_dec_5_selector);
        magic_tool_dice_roll_6_left.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_roll_6_left.setLayoutParams(params);
        page.addView(magic_tool_dice_roll_6_left);
        //左边面板
        params = new FrameLayout.LayoutParams(screenWidth / 4, screenHeight / 4);
        params.topMargin = screenHeight / 2;
        params.leftMargin = 0;
        magic_tool_dice_roll_8_left = new ImageView(this);
        magic_tool_dice_roll_8_left.setImageResource(R.drawable.magic_tools_dice_dec_1_selector);
        magic_tool_dice_roll_8_left.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_roll_8_left.setLayoutParams(params);
        page.addView(magic_tool_dice_roll_8_left);

        //右边面板
        params = new FrameLayout.LayoutParams(screenWidth / 4, screenHeight / 4);
        params.topMargin = screenHeight * 3 / 4;
        params.leftMargin = screenWidth * 3 / 4;
        magic_tool_dice_roll_2_right = new ImageView(this);
        magic_tool_dice_roll_2_right.setImageResource(R.drawable.magic_tools_dice_add_5_selector);
        magic_tool_dice_roll_2_right.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_roll_2_right.setLayoutParams(params);
        page.addView(magic_tool_dice_roll_2_right);
        //右边面板
        params = new FrameLayout.LayoutParams(screenWidth / 4, screenHeight / 4);
        params.topMargin = screenHeight / 2;
        params.leftMargin = screenWidth * 3 / 4;
        magic_tool_dice_roll_20_right = new ImageView(this);
        magic_tool_dice_roll_20_right.setImageResource(R.drawable.magic_tools_dice_add_1_selector);
        magic_tool_dice_roll_20_right.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_roll_20_right.setLayoutParams(params);
        page.addView(magic_tool_dice_roll_20_right);
        //右边面板
        params = new FrameLayout.LayoutParams(screenWidth / 4, screenHeight / 4);
        params.topMargin = screenHeight * 3 / 4;
        params.leftMargin = screenWidth / 2;
        magic_tool_dice_roll_6_right = new ImageView(this);
        magic_tool_dice_roll_6_right.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_roll_6_right.setLayoutParams(params);
        page.addView(magic_tool_dice_roll_6_right);
        //右边面板
        params = new FrameLayout.LayoutParams(screenWidth / 4, screenHeight / 4);
        params.topMargin = screenHeight / 2;
        params.leftMargin = screenWidth / 2;
        magic_tool_dice_roll_8_right = new ImageView(this);
        magic_tool_dice_roll_8_right.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_roll_8_right.setLayoutParams(params);
        page.addView(magic_tool_dice_roll_8_right);

        // A full-screen line image added after the dice, so it draws over them; having no click
        // listener it is not clickable and does not take taps, which reach the dice underneath.
        FrameLayout.LayoutParams params_bg = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        ImageView back_bg = new ImageView(ZMDJDiceActivity.this);
        back_bg.setLayoutParams(params_bg);
        back_bg.setImageBitmap(myBgImg.getBgBitmap("img/bg/sgs_tool_dice_line.png"));
        back_bg.setScaleType(ImageView.ScaleType.FIT_XY);
        page.addView(back_bg);

        //中间
        params = new FrameLayout.LayoutParams(screenHeight / 8, screenHeight / 8);
        params.topMargin = (screenHeight / 2) - (screenHeight / 16);
        params.leftMargin = (screenWidth / 2) - (screenHeight / 16);
        magic_tool_dice_bg_mid = new ImageView(this);
        magic_tool_dice_bg_mid.setImageResource(R.drawable.sgs_tools_dice_cancel_selector);
        magic_tool_dice_bg_mid.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_bg_mid.setLayoutParams(params);
        page.addView(magic_tool_dice_bg_mid);


        // Each die gets the selector for its face count, replacing the image set when it was
        // created; the right 6 and 8 dice get their only image here.
        magic_tool_dice_roll_2_right.setImageResource(R.drawable.sgs_tools_dice_2_selector);
        magic_tool_dice_roll_6_right.setImageResource(R.drawable.sgs_tools_dice_6_selector);
        magic_tool_dice_roll_8_right.setImageResource(R.drawable.sgs_tools_dice_8_selector);
        magic_tool_dice_roll_20_right.setImageResource(R.drawable.sgs_tools_dice_20_selector);

        magic_tool_dice_roll_2_left.setImageResource(R.drawable.sgs_tools_dice_2_selector);
        magic_tool_dice_roll_6_left.setImageResource(R.drawable.sgs_tools_dice_6_selector);
        magic_tool_dice_roll_8_left.setImageResource(R.drawable.sgs_tools_dice_8_selector);
        magic_tool_dice_roll_20_left.setImageResource(R.drawable.sgs_tools_dice_20_selector);
    }


    private void initAction() {
        // The tags are the only way onClick tells the buttons apart, so each tag must match the
        // strings compared in onClick exactly.
        magic_tool_dice_roll_2_left.setTag("magic_tool_dice_roll_2_left");
        magic_tool_dice_roll_6_left.setTag("magic_tool_dice_roll_6_left");
        magic_tool_dice_roll_8_left.setTag("magic_tool_dice_roll_8_left");
        magic_tool_dice_roll_20_left.setTag("magic_tool_dice_roll_20_left");

        magic_tool_dice_roll_2_right.setTag("magic_tool_dice_roll_2_right");
        magic_tool_dice_roll_6_right.setTag("magic_tool_dice_roll_6_right");
        magic_tool_dice_roll_8_right.setTag("magic_tool_dice_roll_8_right");
        magic_tool_dice_roll_20_right.setTag("magic_tool_dice_roll_20_right");

        magic_tool_dice_bg_mid.setTag("magic_tool_dice_bg_mid");

        // All nine buttons share one listener.
        magic_tool_dice_roll_2_left.setOnClickListener(onClickListener);
        magic_tool_dice_roll_6_left.setOnClickListener(onClickListener);
        magic_tool_dice_roll_8_left.setOnClickListener(onClickListener);
        magic_tool_dice_roll_20_left.setOnClickListener(onClickListener);

        magic_tool_dice_roll_2_right.setOnClickListener(onClickListener);
        magic_tool_dice_roll_6_right.setOnClickListener(onClickListener);
        magic_tool_dice_roll_8_right.setOnClickListener(onClickListener);
        magic_tool_dice_roll_20_right.setOnClickListener(onClickListener);

        magic_tool_dice_bg_mid.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            // The tapped die is disabled at once so a repeated tap cannot start a second roll on
            // it; a tap on the centre button is re-enabled just below.
            v.setClickable(false);
            if (tag.equals("magic_tool_dice_roll_2_left")) {
                startRoll(2, "left");
            } else if (tag.equals("magic_tool_dice_roll_6_left")) {
                startRoll(6, "left");
            } else if (tag.equals("magic_tool_dice_roll_8_left")) {
                startRoll(8, "left");
            } else if (tag.equals("magic_tool_dice_roll_20_left")) {
                startRoll(20, "left");
            } else if (tag.equals("magic_tool_dice_roll_2_right")) {
                startRoll(2, "right");
            } else if (tag.equals("magic_tool_dice_roll_6_right")) {
                startRoll(6, "right");
            } else if (tag.equals("magic_tool_dice_roll_8_right")) {
                startRoll(8, "right");
            } else if (tag.equals("magic_tool_dice_roll_20_right")) {
                startRoll(20, "right");
            } else if (tag.equals("magic_tool_dice_bg_mid")) {
                // The centre button returns before the round logic below, so it never changes
                // waitfor or the dice states.
                v.setClickable(true);
                dofinish();
                return;
            }

            // First tap of a round: dim and disable every die, keep the tapped one at full alpha
            // as a marker, and make the same die on the other side the only one roll will enable.
            // The results are cleared before the first tick, which comes 100 ms after startRoll,
            // so the rolling side then fills in again.
            if (waitfor == null) {
                valid(false);

                if (tag.equals("magic_tool_dice_roll_2_left")) {
                    magic_tool_dice_roll_2_left.setAlpha(1f);
                    waitfor = magic_tool_dice_roll_2_right;
                } else if (tag.equals("magic_tool_dice_roll_6_left")) {
                    magic_tool_dice_roll_6_left.setAlpha(1f);
                    waitfor = magic_tool_dice_roll_6_right;
                } else if (tag.equals("magic_tool_dice_roll_8_left")) {
                    magic_tool_dice_roll_8_left.setAlpha(1f);
                    waitfor = magic_tool_dice_roll_8_right;
                } else if (tag.equals("magic_tool_dice_roll_20_left")) {
                    magic_tool_dice_roll_20_left.setAlpha(1f);
                    waitfor = magic_tool_dice_roll_20_right;
                } else if (tag.equals("magic_tool_dice_roll_2_right")) {
                    magic_tool_dice_roll_2_right.setAlpha(1f);
                    waitfor = magic_tool_dice_roll_2_left;
                } else if (tag.equals("magic_tool_dice_roll_6_right")) {
                    magic_tool_dice_roll_6_right.setAlpha(1f);
                    waitfor = magic_tool_dice_roll_6_left;
                } else if (tag.equals("magic_tool_dice_roll_8_right")) {
                    magic_tool_dice_roll_8_right.setAlpha(1f);
                    waitfor = magic_tool_dice_roll_8_left;
                } else if (tag.equals("magic_tool_dice_roll_20_right")) {
                    magic_tool_dice_roll_20_right.setAlpha(1f);
                    waitfor = magic_tool_dice_roll_20_left;
                }

                magic_tool_dice_result_left.setText("");
                magic_tool_dice_result_right.setText("");
            } else {
                // Second tap: the round is complete, so clearing waitfor makes roll call
                // valid(true) and re-enable every die when this roll ends.
                waitfor = null;
            }
        }
    };

    public void roll() {
        // nextInt(n) returns 0 to n-1, so adding 1 gives 1 to roll_number; a 20-sided roll yields
        // 1 to 20.
        int res = rand.nextInt(roll_number) + 1;

        if (roll_type.equals("left")) {
            main_left = res;
            magic_tool_dice_result_left.setText(Integer.toString(main_left));
        } else {
            main_right = res;
            magic_tool_dice_result_right.setText(Integer.toString(main_right));
        }
        // Each tick shows a fresh random value; the sixth, about 600 ms after the tap, is the
        // final result.
        roll_time++;
        if (roll_time == 6) {
            roll_time = 0;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            // With no pending opposite die, every die is enabled again; otherwise only the die the
            // other side must roll is enabled and shown at full alpha.
            if (waitfor == null) {
                valid(true);
            } else {
                waitfor.setAlpha(1f);
                waitfor.setClickable(true);
            }
        }

    }


    private void valid(boolean flag) {
        // An alpha of 0.4 marks dice that cannot be tapped; valid sets alpha and clickability of
        // all eight dice together and never touches the centre button.
        float alpha = (flag) ? 1f : 0.4f;

        magic_tool_dice_roll_2_right.setAlpha(alpha);
        magic_tool_dice_roll_6_right.setAlpha(alpha);
        magic_tool_dice_roll_8_right.setAlpha(alpha);
        magic_tool_dice_roll_20_right.setAlpha(alpha);
        magic_tool_dice_roll_2_left.setAlpha(alpha);
        magic_tool_dice_roll_6_left.setAlpha(alpha);
        magic_tool_dice_roll_8_left.setAlpha(alpha);
        magic_tool_dice_roll_20_left.setAlpha(alpha);

        magic_tool_dice_roll_2_right.setClickable(flag);
        magic_tool_dice_roll_6_right.setClickable(flag);
        magic_tool_dice_roll_8_right.setClickable(flag);
        magic_tool_dice_roll_20_right.setClickable(flag);
        magic_tool_dice_roll_2_left.setClickable(flag);
        magic_tool_dice_roll_6_left.setClickable(flag);
        magic_tool_dice_roll_8_left.setClickable(flag);
        magic_tool_dice_roll_20_left.setClickable(flag);

    }

    /**
     * Opens SgsCounterActivity; this activity is not finished here, so it stays on the back stack.
     */
    protected void dofinish() {
        Intent intent = new Intent(ZMDJDiceActivity.this, SgsCounterActivity.class);
        startActivity(intent);
    }


    private void startRoll(int number, String type) {
        // While a roll is running, calls do nothing, so roll_number and roll_type cannot change
        // mid-roll.
        if (timer == null) {
            roll_number = number;
            roll_type = type;
            timer = new Timer();
            // The TimerTask runs on the Timer's own thread and only posts a message; roll then
            // runs on the UI thread through handler. The first tick comes after 100 ms, then every
            // 100 ms until roll cancels the timer.
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
            timer.schedule(task, 100, 100);
        }
    }


}
