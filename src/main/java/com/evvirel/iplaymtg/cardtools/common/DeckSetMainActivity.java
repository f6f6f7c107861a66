/*
 * Lists deck sets for the game named in the intent in a two-column staggered grid. They load once
 * on create through DataPresenter, and again whenever the empty-state image is tapped. For
 * hearthstone and herolegend it also builds a row of faction icons, and tapping one opens
 * StoneDeckListActivity filtered by that faction. The search button opens a game-specific search
 * screen. The loading flag and the loading dialog cover each request, and the DataView callbacks
 * showData and showResult both end it.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckSetListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckSetJson;
import com.evvirel.iplaymtg.cardtools.gwent.GwentSearchDeckActivity;
import com.evvirel.iplaymtg.cardtools.loh.LohSearchDeckActivity;
import com.evvirel.iplaymtg.cardtools.magic.MagicDeckSearchActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneDeckListActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneSearchDeckActivity;
import com.evvirel.iplaymtg.cardtools.verse.VerseSearchDeckActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;

import java.util.ArrayList;

public class DeckSetMainActivity extends BaseActivity implements DataView {

    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;
    @Bind(R.id.null_view)
    public ImageView nullView;

    @Bind(R.id.div_first)
    public View dv;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.card_list_swipe_refresh_layout)
    public SmartRefreshLayout cardListSwipeRefreshLayout;
    @Bind(R.id.list_ll)
    public LinearLayout listLl;
    @Bind(R.id.deck_faction_title)
    public TextView deckFactionTitle;
    @Bind(R.id.faction_ll)
    public LinearLayout factionLl;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.faction_rl)
    public RelativeLayout factionRl;


    private boolean night;
    private DataPresenter presenter;
    private DeckSetListAdapter adapter;
    private SharedPreferences prefs;
    private String token;

    private Context context;
    private Dialog loadingDialog;
    private String gameStr, title;
    private ArrayList<String> factions;
    /**
     * Stays true from the moment loadDecks sends a request until showData or showResult runs.
     * While it is set, further loadDecks calls do nothing.
     */
    private boolean loading = false;

    /**
     * Reads gameStr, title, night and context, so initData must run first. The loading dialog is
     * created here, which is why loadDecks may only be called after this method.
     */
    private void setupViews() {
        pageTitleTv.setText(title);
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The search button is hidden for sanguosha and shown for every other game.
        if(!gameStr.equals("sanguosha")){
            pageRightIv.setVisibility(View.VISIBLE);
        }
        // Only hearthstone and herolegend get the faction row. For other games factions stays null
        // and factionRl's visibility is not changed.
        if(gameStr.equals("hearthstone")){
            factionRl.setVisibility(View.VISIBLE);
            loadHearthstoneFactions();
            // The nine class names serve both as asset file names and as the icon tags, and a
            // count of 9 makes createFactionIcon fit nine icons.
            for(String faction : factions){
                String imgPath = "file:///android_asset/img/stone/searchFaction/" + faction + ".png";
                ImageView iv = createFactionIcon(faction, imgPath, 9);
                factionLl.addView(iv);
            }
        }else if(gameStr.equals("herolegend")){
            factionRl.setVisibility(View.VISIBLE);
            deckFactionTitle.setText(R.string.genus);
            loadHeroLegendFactions();
            for(String faction : factions){
                // Here each faction is a localized string, so CardStrings.toElementCode turns it
                // into the asset name. The tag still holds the localized string.
                String imgPath = "file:///android_asset/img/loh/color/" + CardStrings.toElementCode(faction) + ".png";
                ImageView iv = createFactionIcon(faction, imgPath, 6);
                factionLl.addView(iv);
            }
        }
        loadingDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.loading));

        // In night mode, applyNightTheme, called at the end of this method, replaces this image
        // with the night filter icon.
        pageRightIv.setImageResource(R.drawable.nav_search_btn);
        pageRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent();
                // Each of the five handled games opens its own search activity.
                if(getGameStr(DeckSetMainActivity.this).equals("magic")){
                    searchIntent.setClass(getAppContext(DeckSetMainActivity.this), MagicDeckSearchActivity.class);
                }else if(getGameStr(DeckSetMainActivity.this).equals("hearthstone")){
                    searchIntent.setClass(getAppContext(DeckSetMainActivity.this), StoneSearchDeckActivity.class);
                }else if(getGameStr(DeckSetMainActivity.this).equals("gwent")){
                    searchIntent.setClass(getAppContext(DeckSetMainActivity.this), GwentSearchDeckActivity.class);
                }else if(getGameStr(DeckSetMainActivity.this).equals("verse")){
                    searchIntent.setClass(getAppContext(DeckSetMainActivity.this), VerseSearchDeckActivity.class);
                } else if (getGameStr(DeckSetMainActivity.this).equals("herolegend")) {
                    searchIntent.setClass(getAppContext(DeckSetMainActivity.this), LohSearchDeckActivity.class);
                }
                startActivity(searchIntent);
            }
        });
        adapter = new DeckSetListAdapter(context, gameStr, night);
        // Two columns stacked vertically; the grid is filled by adapter.updateSets in showData.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        listSrlv.setLayoutManager(layoutManager);
        listSrlv.setAdapter(adapter);
        // Pull-to-refresh is turned off, so tapping nullView is the only way to reload.
        cardListSwipeRefreshLayout.setEnableRefresh(false);
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadFromNullView(DeckSetMainActivity.this);
            }
        });
        applyNightTheme();
    }

    /**
     * The strings are resolved from resources, so the list follows the device language. Their
     * order sets the order of the icons.
     */
    private void loadHeroLegendFactions() {
        factions = new ArrayList<>();
        factions.add(getString(R.string.fire));
        factions.add(getString(R.string.sun));
        factions.add(getString(R.string.wind));
        factions.add(getString(R.string.dark));
        factions.add(getString(R.string.water));
        factions.add(getString(R.string.soil));
    }

    private void applyNightTheme() {
        if (night) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageRightIv.setImageResource(R.drawable.nav_button_filter_night);
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckFactionTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }

    }

    /**
     * Also sets context, which setupViews and createFactionIcon use. "sTitle" falls back to the
     * decks_square string when absent.
     */
    private void initData() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs.getString("Token", "");
        presenter = new DataPresenter(this, context);

        Bundle bundle = getIntent().getExtras();
        gameStr = bundle.getString("gameStr", "magic");
        title = bundle.getString("sTitle", getString(R.string.decks_square));
        night = prefs.getBoolean("isNight", false);
    }

    private static String getGameStr(DeckSetMainActivity deckSetMainActivity) {
        return deckSetMainActivity.gameStr;
    }

    private static Context getAppContext(DeckSetMainActivity deckSetMainActivity) {
        return deckSetMainActivity.context;
    }

    /**
     * Sends the empty-state tap to loadDecks, whose loading guard drops it if a request is still
     * open.
     */
    private static void reloadFromNullView(DeckSetMainActivity deckSetMainActivity) {
        deckSetMainActivity.loadDecks();
    }

    private void loadDecks() {
        if (!loading) {
            loading = true;
            loadingDialog.show();
            // The presenter was built with this activity as its DataView. The arguments are passed
            // through as given.
            presenter.sendSetEvent(gameStr, "common", 6);
        }
    }

    /**
     * These English class names become asset file names, so they must match the files under
     * img/stone/searchFaction.
     */
    private void loadHearthstoneFactions() {
        factions = new ArrayList<>();
        factions.add("Druid");
        factions.add("Hunter");
        factions.add("Mage");
        factions.add("Paladin");
        factions.add("Priest");
        factions.add("Rogue");
        factions.add("Shaman");
        factions.add("Warlock");
        factions.add("Warrior");
    }

    @Override
    public void showData(Object obj) {
        if (obj instanceof DeckSetJson) {
            DeckSetJson deckSetJson = (DeckSetJson) obj;
            adapter.updateSets(deckSetJson.getSets(), 0);
            if (adapter.getItemCount() > 0) {
                nullView.setVisibility(View.GONE);
            }
        }
        // Cleared for every object, so a later tap on nullView can start a new request.
        loading = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showResult(Object obj) {
        if (adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
        }
        loading = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list_layout);
        ButterKnife.bind(this);
        initData();
        setupViews();
        loadDecks();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed if still showing so it does not outlive the activity's window,
        // and then the presenter is detached from this view.
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        presenter.detachView();
    }

    @NonNull
    public ImageView createFactionIcon(String faction, String imgPath, int count) {
        // Icon size is a ninth of the row; the margins spread `count` icons evenly across the width
        int width = ScreenUtils.getWindowWidth(context);
        // E.g. take a 1080-wide window with the 94 and 22 insets converting to 282 and 66.
        // perWidth = (1080-282)/9 = 88 after integer division. For count 9 the margin is
        // (1080-792-66)/9/2 = 12, and for count 6 it is (1080-528-66)/6/2 = 40.
        int perWidth = (width - ScreenUtils.dip2px(context, 94.0F)) / 9;
        int bornWidth = (width - perWidth * (count) - ScreenUtils.dip2px(context, 22.0F)) / (count) / 2;
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(perWidth, perWidth);
        ivLp.setMargins(bornWidth, 0, bornWidth, 0);
        ivLp.gravity = Gravity.CENTER_HORIZONTAL;
        iv.setLayoutParams(ivLp);
        GlideUtils.loadAvatarNoAnim(iv, imgPath, 0, false);
        // The tag carries the faction to the click listener, which reads it back from the clicked
        // view.
        iv.setTag(faction);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter is a single key "faction" paired with this icon's tag, sent with
                // gameStr.
                Bundle atBundle = new Bundle();
                ArrayList<String> keys = new ArrayList<String>();
                ArrayList<String> values = new ArrayList<String>();
                keys.add("faction");
                values.add((String) view.getTag());
                atBundle.putStringArrayList("keys", keys);
                atBundle.putStringArrayList("values", values);
                atBundle.putString("gameStr", getGameStr(DeckSetMainActivity.this));
                // Both hearthstone and herolegend icons open StoneDeckListActivity, with gameStr
                // passed along with the filter.
                Intent showIntent = new Intent(getAppContext(DeckSetMainActivity.this), StoneDeckListActivity.class);
                showIntent.putExtras(atBundle);
                startActivity(showIntent);
            }
        });
        return iv;
    }
}
