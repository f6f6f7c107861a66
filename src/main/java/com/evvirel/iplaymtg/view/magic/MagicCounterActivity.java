/*
 * Builds a two-player life counter screen entirely in code. Each side has a main count starting at
 * 20 and a secondary count starting at 0. Each side's text and buttons are rotated 90 or -90
 * degrees so they face opposite sides of the device. onCreate runs initData, initView and
 * initAction in that order, because view sizes come from the screen size and the listeners need
 * the built views. Button taps reach one shared click listener that dispatches on each view's
 * string tag to setMainNumber, setSecondaryNumber, a reset, or a launch of MagicDiceActivity. A
 * bottom panel slides between two top margins through slide() and a repeating runnable that share
 * the target, now, step and moving fields, while a help background fades with the panel's
 * position.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.tool.Font;

/**
 * Keeps each counter both as an int field and as the text of a TextView; every change in this
 * class writes both together, so the number shown always matches the field.
 */
public class MagicCounterActivity extends Activity {

    /**
     * Root FrameLayout from the layout resource; children added later are drawn above those added
     * earlier, so the order of addView calls in initView decides which view covers which.
     */
    private FrameLayout page;
    /**
     * Count displays: the secondary ones show 0 to 9 and the main ones 0 to 99, the ranges kept by
     * setSecondaryNumber and setMainNumber.
     */
    private TextView magic_tool_dice_secondary_left, magic_tool_dice_secondary_right, magic_tool_dice_main_left, magic_tool_dice_main_right;
    /**
     * Image buttons and decorations; the ones that take taps get a string tag in initAction that
     * the shared listeners compare against.
     */
    private ImageView magic_tool_dice_back_bg, magic_tool_dice_roll, magic_tool_dice_reset, magic_tool_dice_add_left, magic_tool_dice_reduce_left, magic_tool_dice_add_right, magic_tool_dice_reduce_right, magic_tool_dice_add_1_left, magic_tool_dice_add_5_left, magic_tool_dice_reduce_1_left, magic_tool_dice_reduce_5_left, magic_tool_dice_add_1_right, magic_tool_dice_add_5_right, magic_tool_dice_reduce_1_right, magic_tool_dice_reduce_5_right, magic_tool_dice_victory_left, magic_tool_dice_victory_right, bg_help_view;
    /**
     * front_help_view is a dimming overlay that resets the game when tapped; front_layout_indicate
     * is a transparent strip at the top of the sliding panel.
     */
    private View front_help_view, front_layout_indicate;
    /**
     * Sliding panel holding the roll, reset and secondary plus and minus buttons; only slide() and
     * its runnable move its top margin.
     */
    private RelativeLayout front_layout;

    /**
     * Display size in pixels from initData; every position and size built in initView is a
     * fraction of these two values.
     */
    private int screenWidth, screenHeight;
    /**
     * Current counts for each side; both reset paths restore 0 for the secondary counts and 20 for
     * the main ones.
     */
    private int secondary_left, secondary_right, main_left, main_right;

    /**
     * One params object is kept and edited in place by slide() and the runnable; setLayoutParams
     * must be called after each edit for the new margin to be laid out.
     */
    private FrameLayout.LayoutParams front_layout_layoutParams;
    /**
     * maxTop is the smaller margin, with the panel raised to cover the lower three quarters of the
     * screen; minTop is the larger one, leaving only the top eighth of screen height visible. On a
     * 1080 px tall screen these are 270 and 945.
     */
    private int minTop, maxTop;//控制底栏，最小和最大高度

    //计时
    private boolean clicked_once = false;
    private Handler myHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView; requesting it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout resource supplies only the root page; every other view is created in
        // initView.
        setContentView(R.layout.frame_magic_counter);

        // Order matters: initView reads the screen size and margins set here, then initAction
        // attaches listeners to the views initView created. Swapping the calls would dereference
        // null fields.
        initData();
        initView();
        initAction();

    }

    //初始化数据
    private void initData() {

        // getSize gives the usable display size in pixels, which can exclude system bars; the
        // layout is keyed to this value, not to the page's measured size.
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // Starting counts; the reset button and a tap on front_help_view restore these same
        // values.
        secondary_left = 0;
        secondary_right = 0;
        main_left = 20;
        main_right = 20;

        maxTop = screenHeight / 4;
        minTop = screenHeight * 7 / 8;

    }

    //初始化页面元素
    private void initView() {

        // Every view below is placed on this FrameLayout by absolute pixel margins rather than by
        // XML layout rules.
        page = (FrameLayout) findViewById(R.id.page);

        //背景部分
        FrameLayout.LayoutParams back_bg_layoutParams = new FrameLayout.LayoutParams(screenWidth * 3 / 8, FrameLayout.LayoutParams.FILL_PARENT);
        // The strip is 3/8 of the width with a left margin of 5/16, so it is centered: 5/16 + 3/16
        // = 1/2.
        magic_tool_dice_back_bg = new ImageView(this);
        back_bg_layoutParams.leftMargin = screenWidth * 5 / 16;
        magic_tool_dice_back_bg.setLayoutParams(back_bg_layoutParams);

        // One MyBgImg loads all three bitmaps this method uses by path: this strip, the help
        // background and the panel background.
        MyBgImg myBgImg = new MyBgImg(this);
        magic_tool_dice_back_bg.setImageBitmap(myBgImg.getBgBitmap("img/magic/magic_tool_dice_back_bg.png"));
        magic_tool_dice_back_bg.setScaleType(ImageView.ScaleType.FIT_XY);
        page.addView(magic_tool_dice_back_bg);


        //左辅助计数
        FrameLayout.LayoutParams secondary_left_layoutParams = new FrameLayout.LayoutParams(screenHeight * 3 / 16, screenHeight * 3 / 16);
        // Square box with side 3H/16. Its left margin is the target center minus half the side, so
        // the center lands at 13/32 of the width. The right box uses 19/32, mirrored about the
        // middle because 13/32 + 19/32 = 1.
        secondary_left_layoutParams.topMargin = 0;
        secondary_left_layoutParams.leftMargin = screenWidth * 13 / 32 - screenHeight * 3 / 32;
        magic_tool_dice_secondary_left = new TextView(this);
        // Rotation turns the text about the view's center without changing its layout box, so the
        // margins still place the center. The left side uses +90 and the right side -90, so each
        // faces its own player.
        magic_tool_dice_secondary_left.setRotation(90f);
        Font.SetTextTypeFace(this, magic_tool_dice_secondary_left);
        // Text size is set in raw pixels from the screen height, so it scales with the display
        // rather than with the user's font setting.
        magic_tool_dice_secondary_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 8);
        magic_tool_dice_secondary_left.setTextColor(Color.rgb(204, 210, 210));
        magic_tool_dice_secondary_left.setText("0");
        magic_tool_dice_secondary_left.setLayoutParams(secondary_left_layoutParams);
        magic_tool_dice_secondary_left.setGravity(Gravity.CENTER);
        page.addView(magic_tool_dice_secondary_left);


        //右辅助计数
        FrameLayout.LayoutParams secondary_right_layoutParams = new FrameLayout.LayoutParams(screenHeight * 3 / 16, screenHeight * 3 / 16);
        secondary_right_layoutParams.topMargin = 0;
        // Mirror of the left secondary box: center at 19/32 of the width with the same 3H/32
        // half-side offset.
        secondary_right_layoutParams.leftMargin = screenWidth * 19 / 32 - screenHeight * 3 / 32;
        magic_tool_dice_secondary_right = new TextView(this);
        magic_tool_dice_secondary_right.setRotation(-90f);
        Font.SetTextTypeFace(this, magic_tool_dice_secondary_right);
        magic_tool_dice_secondary_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 8);
        magic_tool_dice_secondary_right.setTextColor(Color.rgb(204, 210, 210));
        magic_tool_dice_secondary_right.setText("0");
        magic_tool_dice_secondary_right.setLayoutParams(secondary_right_layoutParams);
        magic_tool_dice_secondary_right.setGravity(Gravity.CENTER);
        page.addView(magic_tool_dice_secondary_right);


        //左主计数
        FrameLayout.LayoutParams main_left_layoutParams = new FrameLayout.LayoutParams(screenWidth * 3 / 8, screenWidth * 3 / 16);
        // Vertically centered: the top margin is H/2 minus half the box height 3W/16. The
        // horizontal center lands at W/5 + 3W/16 = 31/80 of the width.
        main_left_layoutParams.topMargin = screenHeight / 2 - screenWidth * 3 / 32;
        main_left_layoutParams.leftMargin = screenWidth * 1 / 5;
        magic_tool_dice_main_left = new TextView(this);
        magic_tool_dice_main_left.setRotation(90f);
        Font.SetTextTypeFace(this, magic_tool_dice_main_left);
        magic_tool_dice_main_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 7);
        magic_tool_dice_main_left.setTextColor(Color.WHITE);
        magic_tool_dice_main_left.setText("20");
        magic_tool_dice_main_left.setLayoutParams(main_left_layoutParams);
        magic_tool_dice_main_left.setGravity(Gravity.CENTER);
        page.addView(magic_tool_dice_main_left);


        //右主计数
        FrameLayout.LayoutParams main_right_layoutParams = new FrameLayout.LayoutParams(screenWidth * 3 / 8, screenWidth * 3 / 16);
        main_right_layoutParams.topMargin = screenHeight / 2 - screenWidth * 3 / 32;
        // The right main box centers at 17/40 + 3/16 = 49/80 of the width, mirroring the left
        // one's 31/80.
        main_right_layoutParams.leftMargin = screenWidth * 17 / 40;
        magic_tool_dice_main_right = new TextView(this);
        magic_tool_dice_main_right.setRotation(-90f);
        Font.SetTextTypeFace(this, magic_tool_dice_main_right);
        magic_tool_dice_main_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 7);
        magic_tool_dice_main_right.setTextColor(Color.WHITE);
        magic_tool_dice_main_right.setText("20");
        magic_tool_dice_main_right.setLayoutParams(main_right_layoutParams);
        magic_tool_dice_main_right.setGravity(Gravity.CENTER);
        page.addView(magic_tool_dice_main_right);


        //左加五
        FrameLayout.LayoutParams magic_tool_dice_add_5_left_layoutParams = new FrameLayout.LayoutParams(screenHeight / 2, screenHeight * 5 / 18);
        // Buttons are H/2 wide and 5H/18 tall before rotation; subtracting half of each from the
        // target point centers them there. This one centers at (5W/64, H/4) and the +1 button at
        // 15W/64. The minus buttons sit at 3H/4, and the right side mirrors to 59/64 and 49/64
        // because 5 + 59 = 15 + 49 = 64.
        magic_tool_dice_add_5_left_layoutParams.topMargin = screenHeight / 4 - screenHeight * 5 / 36;
        magic_tool_dice_add_5_left_layoutParams.leftMargin = screenWidth * 5 / 64 - screenHeight / 4;
        magic_tool_dice_add_5_left = new ImageView(this);
        magic_tool_dice_add_5_left.setImageResource(R.drawable.magic_tool_dice_add_5);
        magic_tool_dice_add_5_left.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_add_5_left.setLayoutParams(magic_tool_dice_add_5_left_layoutParams);
        magic_tool_dice_add_5_left.setRotation(90f);
        page.addView(magic_tool_dice_add_5_left);


        //左加一
        FrameLayout.LayoutParams magic_tool_dice_add_1_left_layoutParams = new FrameLayout.LayoutParams(screenHeight / 2, screenHeight * 5 / 18);
        magic_tool_dice_add_1_left_layoutParams.leftMargin = screenWidth * 15 / 64 - screenHeight / 4;
        magic_tool_dice_add_1_left_layoutParams.topMargin = screenHeight / 4 - screenHeight * 5 / 36;
        magic_tool_dice_add_1_left = new ImageView(this);
        magic_tool_dice_add_1_left.setImageResource(R.drawable.magic_tool_dice_add_1);
        magic_tool_dice_add_1_left.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_add_1_left.setLayoutParams(magic_tool_dice_add_1_left_layoutParams);
        magic_tool_dice_add_1_left.setRotation(90f);
        page.addView(magic_tool_dice_add_1_left);


        //左减五
        FrameLayout.LayoutParams magic_tool_dice_reduce_5_left_layoutParams = new FrameLayout.LayoutParams(screenHeight / 2, screenHeight * 5 / 18);
        // Same column as the +5 button, moved to the lower quarter: it is centered at 3H/4 instead
        // of H/4.
        magic_tool_dice_reduce_5_left_layoutParams.topMargin = screenHeight * 3 / 4 - screenHeight * 5 / 36;
        magic_tool_dice_reduce_5_left_layoutParams.leftMargin = screenWidth * 5 / 64 - screenHeight / 4;
        magic_tool_dice_reduce_5_left = new ImageView(this);
        magic_tool_dice_reduce_5_left.setImageResource(R.drawable.magic_tool_dice_reduce_5);
        magic_tool_dice_reduce_5_left.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_reduce_5_left.setLayoutParams(magic_tool_dice_reduce_5_left_layoutParams);
        magic_tool_dice_reduce_5_left.setRotation(90f);
        page.addView(magic_tool_dice_reduce_5_left);


        //左减一
        FrameLayout.LayoutParams magic_tool_dice_reduce_1_left_layoutParams = new FrameLayout.LayoutParams(screenHeight / 2, screenHeight * 5 / 18);
        magic_tool_dice_reduce_1_left_layoutParams.topMargin = screenHeight * 3 / 4 - screenHeight * 5 / 36;
        magic_tool_dice_reduce_1_left_layoutParams.leftMargin = screenWidth * 15 / 64 - screenHeight / 4;
        magic_tool_dice_reduce_1_left = new ImageView(this);
        magic_tool_dice_reduce_1_left.setImageResource(R.drawable.magic_tool_dice_reduce_1);
        magic_tool_dice_reduce_1_left.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_reduce_1_left.setLayoutParams(magic_tool_dice_reduce_1_left_layoutParams);
        magic_tool_dice_reduce_1_left.setRotation(90f);
        page.addView(magic_tool_dice_reduce_1_left);


        //右加五
        FrameLayout.LayoutParams magic_tool_dice_add_5_right_layoutParams = new FrameLayout.LayoutParams(screenHeight / 2, screenHeight * 5 / 18);
        magic_tool_dice_add_5_right_layoutParams.topMargin = screenHeight / 4 - screenHeight * 5 / 36;
        magic_tool_dice_add_5_right_layoutParams.leftMargin = screenWidth * 59 / 64 - screenHeight / 4;
        magic_tool_dice_add_5_right = new ImageView(this);
        magic_tool_dice_add_5_right.setImageResource(R.drawable.magic_tool_dice_add_5);
        magic_tool_dice_add_5_right.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_add_5_right.setLayoutParams(magic_tool_dice_add_5_right_layoutParams);
        magic_tool_dice_add_5_right.setRotation(-90f);
        page.addView(magic_tool_dice_add_5_right);


        //右加一
        FrameLayout.LayoutParams magic_tool_dice_add_1_right_layoutParams = new FrameLayout.LayoutParams(screenHeight / 2, screenHeight * 5 / 18);
        magic_tool_dice_add_1_right_layoutParams.topMargin = screenHeight / 4 - screenHeight * 5 / 36;
        magic_tool_dice_add_1_right_layoutParams.leftMargin = screenWidth * 49 / 64 - screenHeight / 4;
        magic_tool_dice_add_1_right = new ImageView(this);
        magic_tool_dice_add_1_right.setImageResource(R.drawable.magic_tool_dice_add_1);
        magic_tool_dice_add_1_right.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_add_1_right.setLayoutParams(magic_tool_dice_add_1_right_layoutParams);
        magic_tool_dice_add_1_right.setRotation(-90f);
        page.addView(magic_tool_dice_add_1_right);


        //右减五
        FrameLayout.LayoutParams magic_tool_dice_reduce_5_right_layoutParams = new FrameLayout.LayoutParams(screenHeight / 2, screenHeight * 5 / 18);
        magic_tool_dice_reduce_5_right_layoutParams.topMargin = screenHeight * 3 / 4 - screenHeight * 5 / 36;
        magic_tool_dice_reduce_5_right_layoutParams.leftMargin = screenWidth * 59 / 64 - screenHeight / 4;
        magic_tool_dice_reduce_5_right = new ImageView(this);
        magic_tool_dice_reduce_5_right.setImageResource(R.drawable.magic_tool_dice_reduce_5);
        magic_tool_dice_reduce_5_right.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_reduce_5_right.setLayoutParams(magic_tool_dice_reduce_5_right_layoutParams);
        magic_tool_dice_reduce_5_right.setRotation(-90f);
        page.addView(magic_tool_dice_reduce_5_right);


        //右减一
        FrameLayout.LayoutParams magic_tool_dice_reduce_1_right_layoutParams = new FrameLayout.LayoutParams(screenHeight / 2, screenHeight * 5 / 18);
        magic_tool_dice_reduce_1_right_layoutParams.topMargin = screenHeight * 3 / 4 - screenHeight * 5 / 36;
        magic_tool_dice_reduce_1_right_layoutParams.leftMargin = screenWidth * 49 / 64 - screenHeight / 4;
        magic_tool_dice_reduce_1_right = new ImageView(this);
        magic_tool_dice_reduce_1_right.setImageResource(R.drawable.magic_tool_dice_reduce_1);
        magic_tool_dice_reduce_1_right.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_reduce_1_right.setLayoutParams(magic_tool_dice_reduce_1_right_layoutParams);
        magic_tool_dice_reduce_1_right.setRotation(-90f);
        page.addView(magic_tool_dice_reduce_1_right);


        // Full-screen help background, hidden until the runnable shows it with an alpha that
        // tracks the panel position. It is added before front_layout so the panel draws above it.
        bg_help_view = new ImageView(this);
        FrameLayout.LayoutParams bg_help_view_layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        bg_help_view.setLayoutParams(bg_help_view_layoutParams);
        bg_help_view.setScaleType(ImageView.ScaleType.FIT_XY);
        bg_help_view.setImageBitmap(myBgImg.getBgBitmap("img/magic/magic_tool_dice_back_bg_help.png"));
        page.addView(bg_help_view);
        bg_help_view.setVisibility(View.GONE);


        // The panel starts fully raised at maxTop; the slide() call at the end of initView lowers
        // it to minTop as the screen opens.
        front_layout = new RelativeLayout(this);

        //控制底栏显示与关闭
        front_layout_layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, screenHeight * 3 / 4);
        // A height of 3H/4 with a top margin of H/4 puts the panel's bottom exactly at the screen
        // bottom when raised.
        front_layout_layoutParams.topMargin = maxTop;
        front_layout.setLayoutParams(front_layout_layoutParams);
        front_layout.setBackgroundDrawable(new BitmapDrawable(myBgImg.getBgBitmap("img/magic/magic_tool_dice_front_bg.png")));


        // Panel buttons are placed by RelativeLayout rules against the panel's own edges, so they
        // keep their positions relative to the panel while it slides.
        RelativeLayout.LayoutParams magic_tool_dice_roll_layoutParams = new RelativeLayout.LayoutParams(screenWidth * 7 / 64, screenWidth * 7 / 64);
        magic_tool_dice_roll_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        magic_tool_dice_roll_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Offsets of H*19/90 down and W*9/128 in from the panel's top-right corner; the reset
        // button below uses the same right inset from the bottom-right corner instead.
        magic_tool_dice_roll_layoutParams.setMargins(0, screenHeight * 19 / 90, screenWidth * 9 / 128, 0);
        magic_tool_dice_roll = new ImageView(this);
        magic_tool_dice_roll.setImageResource(R.drawable.magic_tool_dice_roll);
        magic_tool_dice_roll.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_roll.setLayoutParams(magic_tool_dice_roll_layoutParams);
        front_layout.addView(magic_tool_dice_roll);


        RelativeLayout.LayoutParams magic_tool_dice_reset_layoutParams = new RelativeLayout.LayoutParams(screenWidth * 7 / 64, screenWidth * 7 / 64);
        magic_tool_dice_reset_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        magic_tool_dice_reset_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        magic_tool_dice_reset_layoutParams.setMargins(0, 0, screenWidth * 9 / 128, screenHeight * 7 / 90);
        magic_tool_dice_reset = new ImageView(this);
        magic_tool_dice_reset.setImageResource(R.drawable.magic_tool_dice_reset);
        magic_tool_dice_reset.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_reset.setLayoutParams(magic_tool_dice_reset_layoutParams);
        front_layout.addView(magic_tool_dice_reset);


        // Secondary buttons are squares with side 33W/320. The four are spread by left margins of
        // 355/1280, 47/128, 675/1280 and 79/128 of the width, with two on the panel's bottom row
        // and two on its top row.
        RelativeLayout.LayoutParams magic_tool_dice_add_left_layoutParams = new RelativeLayout.LayoutParams(screenWidth * 33 / 320, screenWidth * 33 / 320);
        magic_tool_dice_add_left_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        magic_tool_dice_add_left_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        magic_tool_dice_add_left_layoutParams.setMargins(screenWidth * 355 / 1280, 0, 0, screenHeight * 7 / 90);
        magic_tool_dice_add_left = new ImageView(this);
        magic_tool_dice_add_left.setImageResource(R.drawable.magic_tool_dice_add);
        magic_tool_dice_add_left.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_add_left.setLayoutParams(magic_tool_dice_add_left_layoutParams);
        front_layout.addView(magic_tool_dice_add_left);

        RelativeLayout.LayoutParams magic_tool_dice_reduce_left_layoutParams = new RelativeLayout.LayoutParams(screenWidth * 33 / 320, screenWidth * 33 / 320);
        // reduce_left sits on the top row and add_left on the bottom row; on the right side it is
        // the other way round.
        magic_tool_dice_reduce_left_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        magic_tool_dice_reduce_left_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        magic_tool_dice_reduce_left_layoutParams.setMargins(screenWidth * 47 / 128, screenHeight * 19 / 90, 0, 0);
        magic_tool_dice_reduce_left = new ImageView(this);
        magic_tool_dice_reduce_left.setImageResource(R.drawable.magic_tool_dice_reduce);
        magic_tool_dice_reduce_left.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_reduce_left.setLayoutParams(magic_tool_dice_reduce_left_layoutParams);
        magic_tool_dice_reduce_left.setRotation(90);
        front_layout.addView(magic_tool_dice_reduce_left);


        RelativeLayout.LayoutParams magic_tool_dice_reduce_right_layoutParams = new RelativeLayout.LayoutParams(screenWidth * 33 / 320, screenWidth * 33 / 320);
        magic_tool_dice_reduce_right_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        magic_tool_dice_reduce_right_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        magic_tool_dice_reduce_right_layoutParams.setMargins(screenWidth * 675 / 1280, 0, 0, screenHeight * 7 / 90);
        magic_tool_dice_reduce_right = new ImageView(this);
        magic_tool_dice_reduce_right.setImageResource(R.drawable.magic_tool_dice_reduce);
        magic_tool_dice_reduce_right.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_reduce_right.setLayoutParams(magic_tool_dice_reduce_right_layoutParams);
        magic_tool_dice_reduce_right.setRotation(90);
        front_layout.addView(magic_tool_dice_reduce_right);


        RelativeLayout.LayoutParams magic_tool_dice_add_right_layoutParams = new RelativeLayout.LayoutParams(screenWidth * 33 / 320, screenWidth * 33 / 320);
        magic_tool_dice_add_right_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        magic_tool_dice_add_right_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        magic_tool_dice_add_right_layoutParams.setMargins(screenWidth * 79 / 128, screenHeight * 19 / 90, 0, 0);
        magic_tool_dice_add_right = new ImageView(this);
        magic_tool_dice_add_right.setImageResource(R.drawable.magic_tool_dice_add);
        magic_tool_dice_add_right.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_add_right.setLayoutParams(magic_tool_dice_add_right_layoutParams);
        front_layout.addView(magic_tool_dice_add_right);


        //添加隐形View
        RelativeLayout.LayoutParams front_layout_indicate_layoutParams = new RelativeLayout.LayoutParams(screenWidth * 3 / 8, screenHeight / 8);
        front_layout_indicate_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        front_layout_indicate_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A plain View is not clickable, so taps on this transparent strip pass through to
        // front_layout's click listener and toggle the panel.
        front_layout_indicate = new View(this);
        front_layout_indicate.setBackgroundColor(Color.TRANSPARENT);
        front_layout_indicate.setLayoutParams(front_layout_indicate_layoutParams);
        front_layout.addView(front_layout_indicate);


        // Added after the counters and main buttons, so the panel covers whatever part of them
        // lies under it.
        page.addView(front_layout);


        // Dimming overlay at alpha 196 of 255 over all earlier views. While visible, its click
        // listener receives taps anywhere, because the victory images above it take no clicks.
        front_help_view = new View(this);
        FrameLayout.LayoutParams help_view_layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        front_help_view.setLayoutParams(help_view_layoutParams);
        front_help_view.setBackgroundColor(Color.argb(196, 0, 0, 0));
        page.addView(front_help_view);
        front_help_view.setVisibility(View.GONE);   //初始不可见


        //左胜利
        FrameLayout.LayoutParams magic_tool_dice_victory_left_layoutParams = new FrameLayout.LayoutParams(screenHeight / 2, screenHeight * 37 / 393);
        // Victory images are H/2 by 37H/393 before rotation and are centered vertically at H/2,
        // horizontally at 5/32 and 27/32 of the width. They are added last so they draw above the
        // dimming overlay.
        magic_tool_dice_victory_left_layoutParams.topMargin = screenHeight / 2 - screenHeight * 37 / 786;
        magic_tool_dice_victory_left_layoutParams.leftMargin = screenWidth * 5 / 32 - screenHeight / 4;
        magic_tool_dice_victory_left = new ImageView(this);
        magic_tool_dice_victory_left.setImageResource(R.drawable.magic_tool_dice_victory);
        magic_tool_dice_victory_left.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_victory_left.setLayoutParams(magic_tool_dice_victory_left_layoutParams);
        magic_tool_dice_victory_left.setRotation(90f);
        page.addView(magic_tool_dice_victory_left);
        // GONE removes the view from both layout and touch handling, not just from drawing.
        magic_tool_dice_victory_left.setVisibility(View.GONE);   //初始不可见

        //右胜利
        FrameLayout.LayoutParams magic_tool_dice_victory_right_layoutParams = new FrameLayout.LayoutParams(screenHeight / 2, screenHeight * 37 / 393);
        magic_tool_dice_victory_right_layoutParams.topMargin = screenHeight / 2 - screenHeight * 37 / 786;
        magic_tool_dice_victory_right_layoutParams.leftMargin = screenWidth * 27 / 32 - screenHeight / 4;
        magic_tool_dice_victory_right = new ImageView(this);
        magic_tool_dice_victory_right.setImageResource(R.drawable.magic_tool_dice_victory);
        magic_tool_dice_victory_right.setScaleType(ImageView.ScaleType.FIT_XY);
        magic_tool_dice_victory_right.setLayoutParams(magic_tool_dice_victory_right_layoutParams);
        magic_tool_dice_victory_right.setRotation(-90f);
        page.addView(magic_tool_dice_victory_right);
        magic_tool_dice_victory_right.setVisibility(View.GONE);   //初始不可见

        // Starts the opening slide from maxTop down to minTop; the steps run later on the main
        // thread, after onCreate has returned.
        slide();
    }

    //初始化触发事件
    private void initAction() {

        // These tags are the keys that onClickListener and touchMainButton compare with equals.
        // Any view given either listener must carry one of these exact strings, since a missing
        // tag would make tag.equals throw.
        magic_tool_dice_roll.setTag("magic_tool_dice_roll");
        magic_tool_dice_reset.setTag("magic_tool_dice_reset");
        magic_tool_dice_add_left.setTag("magic_tool_dice_add_left");
        magic_tool_dice_reduce_left.setTag("magic_tool_dice_reduce_left");
        magic_tool_dice_add_right.setTag("magic_tool_dice_add_right");
        magic_tool_dice_reduce_right.setTag("magic_tool_dice_reduce_right");
        magic_tool_dice_add_1_left.setTag("magic_tool_dice_add_1_left");
        magic_tool_dice_add_5_left.setTag("magic_tool_dice_add_5_left");
        magic_tool_dice_reduce_1_left.setTag("magic_tool_dice_reduce_1_left");
        magic_tool_dice_reduce_5_left.setTag("magic_tool_dice_reduce_5_left");
        magic_tool_dice_add_1_right.setTag("magic_tool_dice_add_1_right");
        magic_tool_dice_add_5_right.setTag("magic_tool_dice_add_5_right");
        magic_tool_dice_reduce_1_right.setTag("magic_tool_dice_reduce_1_right");
        magic_tool_dice_reduce_5_right.setTag("magic_tool_dice_reduce_5_right");

        // All fourteen tagged views share one click listener; front_layout and front_help_view get
        // their own below.
        magic_tool_dice_roll.setOnClickListener(onClickListener);
        magic_tool_dice_reset.setOnClickListener(onClickListener);
        magic_tool_dice_add_left.setOnClickListener(onClickListener);
        magic_tool_dice_reduce_left.setOnClickListener(onClickListener);
        magic_tool_dice_add_right.setOnClickListener(onClickListener);
        magic_tool_dice_reduce_right.setOnClickListener(onClickListener);

        magic_tool_dice_add_1_left.setOnClickListener(onClickListener);
        magic_tool_dice_add_5_left.setOnClickListener(onClickListener);
        magic_tool_dice_reduce_1_left.setOnClickListener(onClickListener);
        magic_tool_dice_reduce_5_left.setOnClickListener(onClickListener);
        magic_tool_dice_add_1_right.setOnClickListener(onClickListener);
        magic_tool_dice_add_5_right.setOnClickListener(onClickListener);
        magic_tool_dice_reduce_1_right.setOnClickListener(onClickListener);
        magic_tool_dice_reduce_5_right.setOnClickListener(onClickListener);

        // Touch listeners run before the click listener and return false, so the press feedback
        // they draw does not stop the click from firing.
        magic_tool_dice_add_1_left.setOnTouchListener(touchMainButton);
        magic_tool_dice_add_5_left.setOnTouchListener(touchMainButton);
        magic_tool_dice_reduce_1_left.setOnTouchListener(touchMainButton);
        magic_tool_dice_reduce_5_left.setOnTouchListener(touchMainButton);
        magic_tool_dice_add_1_right.setOnTouchListener(touchMainButton);
        magic_tool_dice_add_5_right.setOnTouchListener(touchMainButton);
        magic_tool_dice_reduce_1_right.setOnTouchListener(touchMainButton);
        magic_tool_dice_reduce_5_right.setOnTouchListener(touchMainButton);

        magic_tool_dice_add_right.setOnTouchListener(touchSecondaryButton);
        magic_tool_dice_reduce_right.setOnTouchListener(touchSecondaryButton);
        magic_tool_dice_reduce_left.setOnTouchListener(touchSecondaryButton);
        magic_tool_dice_add_left.setOnTouchListener(touchSecondaryButton);
        magic_tool_dice_reset.setOnTouchListener(touchSecondaryButton);
        magic_tool_dice_roll.setOnTouchListener(touchSecondaryButton);

        //点击控制底栏显示与隐藏
        front_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                slide();
            }
        });


        front_help_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same reset as the reset button, plus hiding both victory images and the overlay
                // itself, but without moving the panel.
                magic_tool_dice_victory_left.setVisibility(View.GONE);
                magic_tool_dice_victory_right.setVisibility(View.GONE);
                front_help_view.setVisibility(View.GONE);

                secondary_left = 0;
                secondary_right = 0;
                main_left = 20;
                main_right = 20;

                magic_tool_dice_secondary_left.setText("0");
                magic_tool_dice_secondary_right.setText("0");
                magic_tool_dice_main_left.setText("20");
                magic_tool_dice_main_right.setText("20");
            }
        });

    }

    //点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Runs before the tag dispatch on every tap of a tagged button.
            setTimeOut();
            String tag = (String) view.getTag();

            // A tag that matches no branch falls through and does nothing.
            if (tag.equals("magic_tool_dice_roll")) {

                // Opens MagicDiceActivity without finishing this one.
                Intent startIntent = new Intent(MagicCounterActivity.this, MagicDiceActivity.class);
                startActivity(startIntent);

            } else if (tag.equals("magic_tool_dice_reset")) {

                // Restores the start counts in both fields and text, then calls slide(), which
                // moves the panel to whichever of its two positions is farther from where it is
                // now.
                secondary_left = 0;
                secondary_right = 0;
                main_left = 20;
                main_right = 20;

                magic_tool_dice_secondary_left.setText("0");
                magic_tool_dice_secondary_right.setText("0");
                magic_tool_dice_main_left.setText("20");
                magic_tool_dice_main_right.setText("20");

                slide();

            } else if (tag.equals("magic_tool_dice_add_left")) {

                // Secondary buttons step by 1; main buttons step by 1 or 5, with the sign giving
                // the direction.
                setSecondaryNumber(1, "left");

            } else if (tag.equals("magic_tool_dice_reduce_left")) {

                setSecondaryNumber(-1, "left");

            } else if (tag.equals("magic_tool_dice_add_right")) {

                setSecondaryNumber(1, "right");

            } else if (tag.equals("magic_tool_dice_reduce_right")) {

                setSecondaryNumber(-1, "right");

            } else if (tag.equals("magic_tool_dice_add_1_left")) {

                setMainNumber(1, "left");

            } else if (tag.equals("magic_tool_dice_add_5_left")) {

                setMainNumber(5, "left");

            } else if (tag.equals("magic_tool_dice_reduce_1_left")) {

                setMainNumber(-1, "left");

            } else if (tag.equals("magic_tool_dice_reduce_5_left")) {

                setMainNumber(-5, "left");

            } else if (tag.equals("magic_tool_dice_add_1_right")) {

                setMainNumber(1, "right");

            } else if (tag.equals("magic_tool_dice_add_5_right")) {

                setMainNumber(5, "right");

            } else if (tag.equals("magic_tool_dice_reduce_1_right")) {

                setMainNumber(-1, "right");

            } else if (tag.equals("magic_tool_dice_reduce_5_right")) {

                setMainNumber(-5, "right");

            }
        }
    };

    //触摸事件
    private View.OnTouchListener touchMainButton = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Swaps the button image to its pressed drawable on ACTION_DOWN and back on ACTION_UP
            // or ACTION_CANCEL. Both sides share each drawable pair, so one tag test covers left
            // and right.
            String tag = (String) v.getTag();
            // resId stays 0 for ACTION_MOVE and any other action, and the check below then leaves
            // the image as it is.
            int resId = 0;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (tag.equals("magic_tool_dice_add_1_left") || tag.equals("magic_tool_dice_add_1_right")) {
                        resId = R.drawable.magic_tool_dice_add_1_active;
                    } else if (tag.equals("magic_tool_dice_add_5_left") || tag.equals("magic_tool_dice_add_5_right")) {
                        resId = R.drawable.magic_tool_dice_add_5_active;
                    } else if (tag.equals("magic_tool_dice_reduce_1_left") || tag.equals("magic_tool_dice_reduce_1_right")) {
                        resId = R.drawable.magic_tool_dice_reduce_1_active;
                    } else if (tag.equals("magic_tool_dice_reduce_5_left") || tag.equals("magic_tool_dice_reduce_5_right")) {
                        resId = R.drawable.magic_tool_dice_reduce_5_active;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel is handled like up so that a drag off the button still restores the
                    // normal image.
                    if (tag.equals("magic_tool_dice_add_1_left") || tag.equals("magic_tool_dice_add_1_right")) {
                        resId = R.drawable.magic_tool_dice_add_1;
                    } else if (tag.equals("magic_tool_dice_add_5_left") || tag.equals("magic_tool_dice_add_5_right")) {
                        resId = R.drawable.magic_tool_dice_add_5;
                    } else if (tag.equals("magic_tool_dice_reduce_1_left") || tag.equals("magic_tool_dice_reduce_1_right")) {
                        resId = R.drawable.magic_tool_dice_reduce_1;
                    } else if (tag.equals("magic_tool_dice_reduce_5_left") || tag.equals("magic_tool_dice_reduce_5_right")) {
                        resId = R.drawable.magic_tool_dice_reduce_5;
                    }
                    break;
            }

            if (resId > 0) {
                ImageView view = (ImageView) v;
                view.setImageResource(resId);
            }

            return false; //让事件继续响应
        }
    };

    private View.OnTouchListener touchSecondaryButton = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Dims the view to 60% opacity while pressed and restores full opacity on release or
            // cancel. It reads no tag, so it also serves the reset and roll buttons.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha((float) 0.6);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha((float) 1.0);
                    break;
            }

            return false; //让事件继续响应
        }
    };

    /**
     * Sets clicked_once the first time it is called; every later call finds the flag already set
     * and returns at once.
     */
    private void setTimeOut() {

        if (!clicked_once) {
            clicked_once = true;

            if (!clicked_once) {
                myHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        int topMargin = front_layout_layoutParams.topMargin;

                        front_layout_layoutParams.topMargin = topMargin + 1;
                        front_layout.setLayoutParams(front_layout_layoutParams);
                        front_layout.postInvalidate();

                        front_layout_layoutParams.topMargin = topMargin;
                        front_layout.setLayoutParams(front_layout_layoutParams);
                        front_layout.postInvalidate();
                    }
                };

                Thread t = new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(100);// 休眠0.1秒后在主线程里执行
                            myHandler.sendEmptyMessage(111);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                t.start();
            }
        }
    }


    /**
     * Adds value to one side's secondary count and clamps the result to 0..9; for example, 9 + 1
     * gives 10, which is stored as 9. Any direction other than "left" changes the right side.
     */
    private void setSecondaryNumber(int value, String direction) {

        if (direction.equals("left")) {
            secondary_left += value;

            if (secondary_left > 9) {
                secondary_left = 9;
            }
            if (secondary_left < 0) {
                secondary_left = 0;
            }
            magic_tool_dice_secondary_left.setText(Integer.toString(secondary_left));
        } else {
            secondary_right += value;

            if (secondary_right > 9) {
                secondary_right = 9;
            }
            if (secondary_right < 0) {
                secondary_right = 0;
            }
            magic_tool_dice_secondary_right.setText(Integer.toString(secondary_right));
        }

    }

    /**
     * Adds value to one side's main count, raises a negative result to 0 and wraps 100 or more
     * with % 100, so only two digits show. For example, 98 + 5 = 103 becomes 3, and 2 - 5 = -3
     * becomes 0.
     */
    private void setMainNumber(int value, String direction) {

        if (direction.equals("left")) {
            main_left += value;

            if (main_left < 0) {
                main_left = 0;
            }
            if (main_left >= 100) {
                main_left = main_left % 100;
            }
            magic_tool_dice_main_left.setText(Integer.toString(main_left));
        } else {
            main_right += value;

            if (main_right < 0) {
                main_right = 0;
            }
            if (main_right >= 100) {
                main_right = main_right % 100;
            }
            magic_tool_dice_main_right.setText(Integer.toString(main_right));
        }
    }


    @Override
    protected void onDestroy() {

        // System.gc() only asks the runtime for a collection; the runtime may ignore the request.
        super.onDestroy();

        //手动回收内存
        System.gc();
    }

    // 底栏滑动部分
    private int target, now, step;
    /**
     * moving is true from slide() until the runnable reaches target. slide() ignores calls in that
     * window, so two animations never step the same margin.
     */
    private boolean moving = false;
    /**
     * Created during field initialization with the no-argument constructor, so it binds to the
     * looper of the thread that constructs the activity, the main thread; the runnable therefore
     * changes views there.
     */
    private Handler movingHandler = new Handler();

    /**
     * Starts an animated move from the live margin to the far position. On a 1080 px screen,
     * moving from 270 toward 945 gives step = 675 / 15 = 45 px every 10 ms. The 2 px floor keeps
     * short distances from stepping by 0 and never arriving.
     */
    public void slide() {
        if (moving)
            return;
        now = front_layout_layoutParams.topMargin;
        // The midpoint decides the direction: (945 + 270) / 2 = 607 on 1080 px. A margin of 270 is
        // below 607, so the target is 945; a margin of 945 heads back to 270.
        if (now < (minTop + maxTop) / 2)
            target = minTop;
        else
            target = maxTop;
        //每次移动的像素步长
        step = (target - now) / 15;
        //步长至少为2像素
        if (target > now && step < 2)
            step = 2;
        else if (target < now && step > -2)
            step = -2;
        // Set before the first post, so a second slide() during the 10 ms delay is already
        // ignored.
        moving = true;
        movingHandler.postDelayed(runnable, 10);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Integer division can leave a remainder, so the last step may pass the target. The
            // check below pins now to target and clears moving, which also ends the reposting. For
            // example, 270 stepping by 45 reaches 945 after 15 ticks.
            now += step;
            if ((target == minTop && now >= minTop) || (target == maxTop && now <= maxTop)) {
                now = target;
                moving = false;
            }
            front_layout_layoutParams.topMargin = now;
            front_layout.setLayoutParams(front_layout_layoutParams);

            // pre maps the margin to 0 at minTop and 1 at maxTop, because maxTop - minTop is
            // negative. At 607 on 1080 px, (607 - 945) / (270 - 945) ≈ 0.5. Above 0.1 the help
            // background shows at that alpha, so it fades in as the panel rises and disappears as
            // it nears minTop.
            float pre = (float) (now - minTop) / (maxTop - minTop);
            if (pre > 0.1) {
                bg_help_view.setVisibility(View.VISIBLE);
                bg_help_view.setAlpha(pre);
            } else
                bg_help_view.setVisibility(View.GONE);

            // Reschedules itself every 10 ms while moving; removeCallbacks at the end drops any
            // pending copy of this runnable.
            if (moving) {
                movingHandler.postDelayed(this, 10);
            } else {
                movingHandler.removeCallbacks(runnable);
            }
        }
    };
}
