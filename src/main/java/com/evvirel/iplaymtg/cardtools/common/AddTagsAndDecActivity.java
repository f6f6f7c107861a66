/*
 * Shows a two-tab screen for a deck's labels and remarks: a ViewPager whose pages come from
 * DeckAddTagsCollectionFragmentAdapter, with two text tabs above it. onCreate binds the views
 * first. initData then reads the token, game type, deck id, starting tab and night flag from
 * preferences and intent extras, and opens the deck database. initViews builds the pager from
 * those values. The tab colors are set from three places: tab clicks, page changes and the
 * starting-tab check. The cancel icon and the back key both call release before the activity
 * closes.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckAddTagsCollectionFragmentAdapter;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;

import app.database.DeckDatabase;

public class AddTagsAndDecActivity extends BaseFragmentActivity {

    @Bind(R.id.text_button) public TextView textButton;
    @Bind(R.id.text_button1) public TextView textButton1;
    @Bind(R.id.user_msg_vp) public ViewPager pager;

    @Bind(R.id.tv_page_title) public TextView pageTitleTv;
    @Bind(R.id.iv_page_cancel) public ImageView pageCancelIv;
    @Bind(R.id.top_divider) public View dv;
    @Bind(R.id.dv1) public View dv1;
    @Bind(R.id.rl_page_title) public RelativeLayout page;

    private boolean nightMode4;
    private Context context;
    private Bundle extras;
    private SharedPreferences prefs4;
    private int gameType;
    private int deckId;
    private DeckAddTagsCollectionFragmentAdapter pagerAdapter;
    /**
     * These are the values of the "tap" extra. PAGE_REMARK opens the pager on its second page; any
     * other value leaves it on the first.
     */
    public static final int PAGE_LABEL = 1;
    public static final int PAGE_REMARK = 2;
    private int tapMode;
    private DeckDatabase sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_add_tags_layout);
        // Binding needs setContentView to have run, and it must come before initViews, which uses
        // the bound fields right away.
        ButterKnife.bind(this);
        context = this;
        // initData must run first, because initViews and setTabTextColor read the gameType, deckId
        // and nightMode4 values it sets.
        initData();
        initViews();
    }

    private void initData() {
        prefs4 = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs4.getString("Token", "");
        // The next lines read from the extras directly, so the starting intent is expected to
        // carry a Bundle.
        extras = getIntent().getExtras();
        // Missing keys fall back to game 2, deck id 0 (the Bundle default) and the label tab.
        gameType = extras.getInt("game", 2);
        deckId = extras.getInt("deckid");
        tapMode = extras.getInt("tap", PAGE_LABEL);
        nightMode4 = prefs4.getBoolean("isNight", false);
        sessionManager = DeckDatabase.getInstance(context);
        sessionManager.openDatabase();
    }

    private void initViews() {
        pageTitleTv.setText(R.string.label_and_describe);
        pagerAdapter = new DeckAddTagsCollectionFragmentAdapter(getSupportFragmentManager(), context, gameType, deckId);
        textButton.setText(R.string.label);
        textButton1.setText(R.string.remark);
        // The label tab starts highlighted, matching the pager's first page.
        setTabTextColor(textButton1, false);
        setTabTextColor(textButton, true);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 belongs to the label tab and page 1 to the remark tab. Any other position
                // leaves the colors as they are.
                switch (position) {
                    case 0:
                        setTabTextColor(textButton1, false);
                        setTabTextColor(textButton, true);
                        break;
                    case 1:
                        setTabTextColor(textButton, false);
                        setTabTextColor(textButton1, true);
                        break;
                    default:
                        break;
                }
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The colors are also set here, so the tabs are updated even when the pager is
                // already on page 0.
                pager.setCurrentItem(0);
                setTabTextColor(textButton1, false);
                setTabTextColor(textButton, true);
            }
        });
        textButton1.setOnClickListener(this::onRemarkClick);
        pageCancelIv.setOnClickListener(this::onCancelClick);
        // A "tap" extra of 2 opens the screen on the remark page.
        if (tapMode == PAGE_REMARK) {
            pager.setCurrentItem(1);
            setTabTextColor(textButton1, false);
            setTabTextColor(textButton1, true);
        }
        // Night mode swaps the back icon and recolors the title, both dividers and the title bar
        // background. By day the layout's own colors stay.
        if (nightMode4) {
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        }
    }

    /**
     * Does for page 1 what the label tab's click handler does for page 0.
     */
    private void onRemarkClick(View view) {
        pager.setCurrentItem(1);
        setTabTextColor(textButton1, true);
        setTabTextColor(textButton, false);
    }

    /**
     * Calls release before finish, the same order onBackPressed uses.
     */
    private void onCancelClick(View view) {
        release();
        finish();
    }

    /**
     * set text button text color
     */
    private void setTabTextColor(TextView tv, boolean isSelect) {
        // At night a selected tab gets the night title color, and by day the primary color. An
        // unselected tab gets the second title color in both modes.
        if (nightMode4) {
            if (isSelect) {
                tv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.second_title_color));
            }
        } else {
            if (isSelect) {
                tv.setTextColor(context.getResources().getColor(R.color.primary_color));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.second_title_color));
            }
        }
    }

    private void release() {
    }

    @Override
    public void onBackPressed() {
        // The back key and the cancel icon both leave through release.
        release();
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
