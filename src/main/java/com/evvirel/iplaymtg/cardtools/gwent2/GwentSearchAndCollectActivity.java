/*
 * Shows a two-tab screen for gwent cards: a search page at index 0 and a collection page at index
 * 1, held in a pager that is set not to block swiping. onCreate inflates the layout, binds views,
 * then calls initState to read preferences and build both fragments, then initViews to attach the
 * pager adapter, click and page listeners, and the first tab highlight. selectPage is the single
 * place that restyles the two tab titles and underlines, whether the change comes from a swipe or
 * a tab click. nightMode8, read once from preferences, picks between the night and day colours
 * used throughout.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.ViewPagerAdapter;
import com.evvirel.iplaymtg.cardtools.fragment.GwentCollectFragment;
import com.evvirel.iplaymtg.cardtools.fragment.GwentSearchAndCollectFragment;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;

import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.view.DataView;
import app.util3.StatusBarHelper;
import ad.utils.AdManager;

import java.util.ArrayList;

/**
 * Both DataView callbacks are left empty, so this screen never reacts to presenter data.
 */
public class GwentSearchAndCollectActivity extends BaseFragmentActivity implements DataView {
    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_0_line)
    public View tab0Line;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_1_line)
    public View tab1Line;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.ViewPager_gwent2)
    public NoScrollHorizontalViewPager ViewPagerGwent2;
    @Bind(R.id.page)
    public RelativeLayout page;
    private DeckDatabase userSession;
    private SharedPreferences prefs;
    /**
     * Read only in initState, so a change to the "isNight" preference shows up here only when the
     * activity is created again.
     */
    private boolean nightMode8;
    private Context context;
    private ArrayList<Fragment> fragments;
    /**
     * Stays false in this class; it is passed to the pager and also makes both tab click handlers
     * return early when true.
     */
    private boolean noScroll = false;
    private GwentSearchAndCollectFragment searchFragment;
    private GwentCollectFragment collectFragment;

    @Override
    public void showData(Object data) {
    }

    @Override
    public void showResult(Object data) {
    }

    /**
     * Must run after ButterKnife.bind, because it writes to tab0Title and tab1Title, and before
     * initViews, which needs fragments, prefs and nightMode8.
     */
    private void initState() {
        context = this;
        userSession = DeckDatabase.getInstance(this);
        userSession.openDatabase();
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode8 = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        // Arguments for the collect page: game "gwent" with CollectViewMode as "classes".
        Bundle bundle = new Bundle();
        bundle.putString("gameStr", "gwent");
        bundle.putInt("classes", AppConstants.CollectViewMode);
        collectFragment = new GwentCollectFragment();
        collectFragment.setArguments(bundle);
        // A new Bundle is made so that the search page's values go into a separate object from the
        // one already given to collectFragment.
        bundle = new Bundle();
        bundle.putString("gameStr", "gwent");
        bundle.putInt("classes", AppConstants.DefaultViewMode);
        searchFragment = new GwentSearchAndCollectFragment();
        searchFragment.setArguments(bundle);

        // The order of adding sets the page index (search 0, collect 1), which selectPage and both
        // tab handlers rely on.
        fragments = new ArrayList<>();
        fragments.add(searchFragment);
        fragments.add(collectFragment);

        tab0Title.setText(R.string.single_inquire);
        tab1Title.setText(R.string.single_card_collection);
    }
    private void initViews() {
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ViewPagerAdapter adapter=new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        ViewPagerGwent2.setAdapter(adapter);
        // With noScroll false, swiping between the two pages stays enabled.
        ViewPagerGwent2.setNoScroll(noScroll);
        // Each path through onPageSelected calls selectPage with the selected index, so a swipe
        // restyles the tabs to match the page.
        ViewPagerGwent2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if(i==1){
                    if(prefs.getBoolean("user_login_state", false)){
                        selectPage(1);
                    }else {
                        selectPage(i);
                    }
                }else {
                    selectPage(i);
                }

            }
            @Override
            public void onPageScrolled(int arg0, float a, int b) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Restyles first, then moves the pager; when the page really changes, setCurrentItem fires
        // onPageSelected, which restyles again with the same index.
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(noScroll){
                    return;
                }
                selectPage(0);
                ViewPagerGwent2.setCurrentItem(0);
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(noScroll){
                    return;
                }
                selectPage(1);
                ViewPagerGwent2.setCurrentItem(1);
            }
        });
        // The pager opens on item 0 without firing onPageSelected, so the first tab is styled here
        // by hand.
        selectPage(0);
        // Runs after selectPage(0), so these gradient drawables replace the solid underline
        // colours it just set; the next selectPage call puts solid colours back.
        if(nightMode8){
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            tab0Line.setBackgroundResource(R.drawable.seed_gradient_n);
            tab1Line.setBackgroundResource(R.drawable.seed_gradient_n);
        }
    }
    /**
     * Index 0 highlights the first tab and any other value highlights the second. The active tab
     * gets a visible underline and a title and underline in night_title_color or primary_color;
     * the other tab's underline is hidden and coloured second_title_color. For example, index 1 in
     * day mode makes tab1Title and tab1Line primary_color and hides tab0Line.
     */
    private void selectPage(int index){
        if(index==0){
            if(nightMode8){
                tab0Line.setVisibility(View.VISIBLE);
                tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                tab0Line.setBackgroundColor(context.getResources().getColor(R.color.night_title_color));
                tab1Line.setVisibility(View.GONE);
                tab1Line.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
                tab1Title.setTextColor(context.getResources().getColor(R.color.second_title_color));
            }else {
                tab0Line.setVisibility(View.VISIBLE);
                tab0Title.setTextColor(context.getResources().getColor(R.color.primary_color));
                tab0Line.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
                tab1Line.setVisibility(View.GONE);
                tab1Line.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
                tab1Title.setTextColor(context.getResources().getColor(R.color.second_title_color));
            }

        }else {
            if(nightMode8){
                tab1Line.setVisibility(View.VISIBLE);
                tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                tab1Line.setBackgroundColor(context.getResources().getColor(R.color.night_title_color));
                tab0Line.setVisibility(View.GONE);
                tab0Line.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
                tab0Title.setTextColor(context.getResources().getColor(R.color.second_title_color));
            }else {
                tab1Line.setVisibility(View.VISIBLE);
                tab1Title.setTextColor(context.getResources().getColor(R.color.primary_color));
                tab1Line.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
                tab0Line.setVisibility(View.GONE);
                tab0Line.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
                tab0Title.setTextColor(context.getResources().getColor(R.color.second_title_color));
            }


        }
    }

    /**
     * The order matters: the layout must exist before binding, the bound views before initState,
     * and initState's fragments and preferences before initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwent_search_and_collect);
        ButterKnife.bind(this);
        initState();
        initViews();
        // Uses nightMode8 and topmenu, so it has to come after both binding and initState.
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this,topmenu,nightMode8,true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
        // Passes the stored "userId", or 0 when none is saved.
        AdManager.getInstance().showInterstitial(this,prefs.getInt("userId",0),null);
    }
}
