/*
 * Shows the cards of a saved deck draft in a list, reading them from a local DeckDatabase using
 * the deck id, game and source passed in the launching intent. onCreate binds the views and then
 * runs initData, initViews and loadDraftCards in that order. initData opens the database and reads
 * the preferences and extras that initViews needs to build the list adapter, and loadDraftCards
 * fills that adapter. The database stays open until onDestroy closes it. The bottom bar and four
 * of the five function buttons are hidden on this screen.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.CardListAdapter;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.TagLayout;
import com.mob.MobSDK;

import app.card.adapter.CardTagThemeAdapter;
import app.database.DeckDatabase;

import java.util.ArrayList;

public class DeckDraftActivity extends BaseActivity {
    private Context context;
    private boolean nightMode;
    private SharedPreferences prefs;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.divider)
    public View dv;
    @Bind(R.id.header_view_ll)
    public LinearLayout headerViewLl;
    @Bind(R.id.deck_dv1)
    public View deckDv1;
    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.deck_tags)
    public TextView deckTags;
    @Bind(R.id.deck_decs)
    public TextView deckDecs;
    @Bind(R.id.deck_tags_dv1)
    public View deckTagsDv1;
    @Bind(R.id.deck_tags_dv2)
    public View deckTagsDv2;
    @Bind(R.id.deck_tags_dv3)
    public View deckTagsDv3;
    @Bind(R.id.func_button_1)
    public ImageView funcButton1;
    @Bind(R.id.func_button_2)
    public ImageView funcButton2;
    @Bind(R.id.func_button_3)
    public ImageView funcButton3;
    @Bind(R.id.func_button_4)
    public ImageView funcButton4;
    @Bind(R.id.func_button_5)
    public ImageView funcButton5;
    @Bind(R.id.deck_tags_tl)
    public TagLayout deckTagsTl;
    private CardListAdapter adapter;
    private String game;
    private CardTagThemeAdapter tagAdapter;
    private ArrayList<String> tagList = new ArrayList<>();
    private int deckId;
    private DeckDatabase draftManager;
    /**
     * Holds the "from" extra, which defaults to 2 when absent; only the value 3 loads cards and
     * sets the night icon for funcButton1.
     */
    private int sourceType;

    /**
     * Must run before initViews because it sets context, prefs, nightMode and game, which the
     * adapter constructor reads. Missing extras fall back to defaults: source 2, deck id 0 and
     * game "magic".
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        Bundle bundle = getIntent().getExtras();
        sourceType = bundle.getInt("from", 2);
        deckId = bundle.getInt("deckId", 0);
        game = bundle.getString("gameStr", "magic");
        draftManager = DeckDatabase.getInstance(context);
        // Opened here and closed in onDestroy, so reloads triggered from the empty view can still
        // read from it.
        draftManager.openDatabase();
    }

    /**
     * Example: launched with from=3 and deckId=12, it reads deck 12 of the current game from
     * card_tmp_table and passes its cards to the adapter. With the default from=2 nothing is
     * loaded and the list stays empty.
     */
    private void loadDraftCards() {
        // only drafts opened from the temporary card table are loaded here
        if (sourceType == 3) {
            adapter.loadCards(draftManager.getDeckDetail(deckId, "card_tmp_table", game).getCards(), 0);
        }

    }

    private void initViews() {
        pageTitleTv.setText(R.string.sgs_draft_selected);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter takes the night flag and game from initData, and the "ShowArticleImg"
        // preference, which defaults to true.
        adapter = new CardListAdapter(context, nightMode, game, prefs.getBoolean("ShowArticleImg", true));
        adapter.setShowDivider(false);
        listSrlv.setLayoutManager(new LinearLayoutManager(context));
        listSrlv.setAdapter(adapter);
        listSrlv.setNestedScrollingEnabled(false);
        nullView.setImageResource(R.drawable.nav_load_error);
        // Tapping the error image retries through reloadDraft, which calls loadDraftCards again
        // with the same deck id and source.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadDraft(DeckDraftActivity.this);
            }
        });
        deckTagsTl.setControlLines(0);
        tagAdapter = new CardTagThemeAdapter(this, tagList, false);
        deckTagsTl.setAdapter(tagAdapter);
        // The bottom bar, the dv1 divider and every function button except funcButton2 are hidden.
        bottomBar.setVisibility(View.GONE);
        dv1.setVisibility(View.GONE);
        funcButton1.setVisibility(View.GONE);
        funcButton3.setVisibility(View.GONE);
        funcButton4.setVisibility(View.GONE);
        funcButton5.setVisibility(View.GONE);
        applyNightTheme();
    }

    /**
     * Changes colours and icons only when nightMode is true; in day mode the layout's own styling
     * stays. It runs after sourceType is known, because funcButton1 gets its night icon only for
     * source 3.
     */
    private void applyNightTheme() {
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckTagsDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcButton2.setImageResource(R.drawable.nav_button_graph_night);
            funcButton3.setImageResource(R.drawable.nav_simulation_night);
            funcButton4.setImageResource(R.drawable.nav_copy_mine_night);
            funcButton5.setImageResource(R.drawable.nav_button_share_night);
            deckTags.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckDecs.setTextColor(context.getResources().getColor(R.color.night_title_color));
            if (sourceType == 3) {
                funcButton1.setImageResource(R.drawable.nav_edit_pic_out_night);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind so the required views exist when they are
        // looked up; a missing id makes binding fail.
        setContentView(R.layout.activity_deck_detail_layout);
        MobSDK.init(this);
        ButterKnife.bind(this);
        initData();
        initViews();
        loadDraftCards();
    }

    /**
     * Closes the database opened in initData, tying its lifetime to the activity's.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        draftManager.close();
    }

    /**
     * Reruns loadDraftCards on the given activity; the empty-view click listener uses it.
     */
    public static void reloadDraft(DeckDraftActivity activity) {
        activity.loadDraftCards();
    }
}
