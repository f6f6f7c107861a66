/*
 * Shows a two-page pager of relative deck lists with a tab bar above it, reading saved settings
 * and intent extras first, then building the views. Swiping the pager checks the matching radio
 * button, and checking a button moves the pager, so both listeners restyle the tab texts and the
 * two indicator strips to match the current page. A night setting swaps the page and divider
 * colours, and the cancel icon closes the screen.
 */
package com.evvirel.iplaymtg.tools4card;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.adapter.RelativeDeckListAdapter;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.tool.Font;

public class RelativeDeckListActivity extends FragmentActivity {
    private ViewPager pager;
    private RadioGroup mGroup;
    private RadioButton add_decs, add_tags;
    private RelativeDeckListAdapter adapter;
    private TextView title;
    private SharedPreferences preferences;
    private int userId;
    private String token;
    private Bundle data;
    private Context context;
    private int game, eventID, deckid, cardid;
    private String format, eventName;
    private TextView text_button, text_button1;
    private boolean isNight;
    private View dv0;
    private RelativeLayout page;
    private ImageView cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_relative_magic_deck_list);
        context = this;
        initDatas();
        initViews();
        setNight();
    }

    private void setNight() {
        // Only the night case changes colours; the day look comes from the layout as inflated.
        if(isNight) {
            page.setBackgroundColor(Config.NIGHT_BG_ACT);
            dv0.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
        }
    }

    /**
     * Assumes the activity was started with extras; with none, getExtras returns null and the
     * first getInt call throws.
     */
    private void initDatas() {
        // Missing keys fall back to a userId of 0, an empty token and day mode.
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        userId = preferences.getInt("userId", 0);
        token = preferences.getString("Token", "");
        isNight = preferences.getBoolean("isNight", false);
        data = getIntent().getExtras();
        game = data.getInt("game", 2);
        data = getIntent().getExtras();
        // When the intent has no game extra, game ends as 1.
        game = data.getInt("game", 1);
        format = data.getString("format", "T2");
        // When the caller sends none, eventID stays -1 and cardid 0.
        eventID = data.getInt("eventID", -1);
        eventName = data.getString("eventName", "");
        cardid = data.getInt("cardid", 0);
    }

    private void initViews() {
        // The adapter gets game and deckid as they stand when initViews runs, so initDatas must
        // have run first.
        adapter = new RelativeDeckListAdapter(getSupportFragmentManager(),context, game, deckid);
        page = (RelativeLayout) findViewById(R.id.page);
        dv0 = findViewById(R.id.relative_dv1);
        pager = (ViewPager) findViewById(R.id.user_msg_vp);
        mGroup = (RadioGroup) findViewById(R.id.card_add_tag_tab_rg);
        add_decs = (RadioButton) findViewById(R.id.card_add_dec_rb);
        add_tags = (RadioButton) findViewById(R.id.card_add_tag_rb);
        text_button = (TextView) findViewById(R.id.text_button);
        text_button1 = (TextView) findViewById(R.id.text_button1);
        // 06 is an octal literal worth 6; this strip starts highlighted because the pager opens on
        // page 0, the tag page.
        text_button1.setBackgroundColor(Color.rgb(06,
                53, 108));// 设置选中背景颜色
        title = (TextView) findViewById(R.id.card_add_tag_page_title);
        Font.SetTextTypeFace(this, title, "zzgfylhgz");
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 pairs with the tag button and page 1 with the deck button. Checking a
                // button that is already checked does not fire the group listener again, so the
                // two listeners settle after one round.
                switch (i) {
                    case 0:
                        add_tags.setTextColor(Color.rgb(238, 238, 238));// 设置选中字体颜色
                        add_decs.setTextColor(Color.rgb(144,
                                144, 144));// 设置不选中字体颜色
                        add_decs.setBackgroundColor(Color.rgb(24,
                                49, 81));// 设置不选中颜色
                        add_tags.setBackgroundColor(Color.rgb(51,
                                88, 136));// 设置选中背景颜色
                        mGroup.check(R.id.card_add_tag_rb);
                        break;
                    case 1:
                        add_decs.setTextColor(Color.rgb(238, 238, 238));
                        add_tags.setBackgroundColor(Color.rgb(24,
                                49, 81));
                        add_decs.setBackgroundColor(Color.rgb(51,
                                88, 136));
                        add_tags.setTextColor(Color.rgb(144, 144, 144));
                        mGroup.check(R.id.card_add_dec_rb);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Besides the tab texts, this swaps which strip gets the dark blue: text_button1
                // for the tag tab and text_button for the deck tab, with the other set to light
                // grey.
                switch (i) {
                    case R.id.card_add_tag_rb:
                        // Moving to a different page raises onPageSelected, which re-checks this
                        // same button and sets the tab background colours that this branch leaves
                        // alone.
                        pager.setCurrentItem(0);
                        add_tags.setTextColor(Color.rgb(238, 238, 238));
                        add_decs.setTextColor(Color.rgb(144, 144, 144));
                        text_button1.setBackgroundColor(Color.rgb(06,
                                53, 108));
                        text_button.setBackgroundColor(Color.rgb(238,
                                238, 238));
                        break;
                    case R.id.card_add_dec_rb:
                        pager.setCurrentItem(1);
                        add_decs.setTextColor(Color.rgb(238, 238, 238));
                        add_tags.setTextColor(Color.rgb(144, 144, 144));
                        text_button.setBackgroundColor(Color.rgb(06,
                                53, 108));
                        text_button1.setBackgroundColor(Color.rgb(238,
                                238, 238));
                        break;
                }
            }
        });
        cancel = (ImageView) findViewById(R.id.card_add_tag_page_cancel_iv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the activity without setting a result.
                finish();
            }
        });
    }

    /**
     * Each message, whatever its what value, reaches the default branch and is ignored.
     */
    public Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

}
