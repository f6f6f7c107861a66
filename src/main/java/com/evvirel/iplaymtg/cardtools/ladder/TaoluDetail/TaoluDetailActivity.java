/*
 * Shows the detail screen of one deck type, opened through start with a rank id, a deck id and a
 * title. It reads these extras and looks the rank up in the list from LadderData.getWildRanks. It
 * hosts three fragments in a ViewPager whose tabs and pages follow each other in both directions.
 * A drop-down popup, built on first use, lists the ranks; picking one restyles the entries,
 * updates the rank text and passes the new rank key to all three fragments. The inherited
 * nightMode flag chooses colors and icons throughout.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.Bean.LadderRankBean;
import com.evvirel.iplaymtg.cardtools.ladder.LadderPagerAdapter;
import com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.Zonglan.ZonglanFragment;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderTabLayout;
import com.evvirel.iplaymtg.common.base.BaseFragmentMainActivity;

import app.ladder.data.LadderData;
import app.util3.EmptyUtils;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class TaoluDetailActivity extends BaseFragmentMainActivity implements LadderTabLayout.OnLadderTabLayoutSelect {

    @Bind(R.id.taolu_detail_bg)
    public RelativeLayout taolu_detail_bg;
    @Bind(R.id.taolu_detail_title_layout)
    public RelativeLayout taolu_detail_title_layout;
    @Bind(R.id.taolu_detail_close)
    public ImageView taolu_detail_close;
    @Bind(R.id.taolu_detail_title)
    public TextView taolu_detail_title;
    @Bind(R.id.taolu_detail_tab)
    public LadderTabLayout tabLayout;
    @Bind(R.id.taolu_detail_rank_select)
    public ImageView iv_rank_select;
    @Bind(R.id.taolu_detail_rank)
    public TextView tv_tank_select;

    @Bind(R.id.taolu_detail_view_pager)
    public ViewPager viewPager;

    /**
     * Ranks offered in the popup, loaded once in initContent. selectedRank is the entry currently
     * chosen and stays null if the starting rank id matches no key.
     */
    public List<LadderRankBean> rankList;
    public LadderRankBean selectedRank;
    /**
     * Created on the first tap of the rank text and reused afterwards.
     */
    public PopupWindow rankPopup;
    public String rankId;
    public String rankName;
    public String taoluId;
    public String taoluName;
    public int currentPosition;

    public ZonglanFragment zonglanFragment;
    public AgainstSituationFragment againstFragment;
    public RemenTaopaiFragment remenFragment;

    public static void start(Context context, String rankId, String taoluId, String taoluName) {
        Intent intent = new Intent(context, TaoluDetailActivity.class);
        intent.putExtra("rankId", rankId);
        intent.putExtra("taoluId", taoluId);
        intent.putExtra("taoluName", taoluName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ladder_taolu_detail);
        // Views must be bound before the status bar helper and initContent use them.
        ButterKnife.bind(this);

        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, taolu_detail_title_layout,
                this.nightMode, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);

        initContent();
        initClickListeners();
    }

    private void initClickListeners() {
        taolu_detail_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_tank_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If rankList is empty, buildRankPopup leaves rankPopup null, so nothing is shown
                // and the build is tried again on the next tap.
                if (rankPopup == null) {
                    buildRankPopup();
                }
                if (rankPopup != null) {
                    // The popup drops below the rank text, shifted 25 dp left and 5 dp down.
                    rankPopup.showAsDropDown(tv_tank_select, -ScreenUtils.dip2px(TaoluDetailActivity.this
                    , 25.0F), ScreenUtils.dip2px(TaoluDetailActivity.this, 5.0F));
                }
            }
        });
    }

    private void initContent() {
        if (nightMode) {
            taolu_detail_bg.setBackgroundColor(getResources().getColor(R.color.night_background_color));
            taolu_detail_close.setImageResource(R.drawable.new_night_back);
            taolu_detail_title.setTextColor(getResources().getColor(R.color.new_app_back_color));
            iv_rank_select.setImageResource(R.drawable.ladder_ic_taolu_detail_popup_select_night);
            tv_tank_select.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        }

        rankId = getIntent().getStringExtra("rankId");
        taoluId = getIntent().getStringExtra("taoluId");
        taoluName = getIntent().getStringExtra("taoluName");
        taolu_detail_title.setText(taoluName);

        rankList = LadderData.getWildRanks();
        if (!EmptyUtils.isEmptyList(rankList)) {
            // An empty or missing rankId falls back to the key of the first rank in the list.
            if (TextUtils.isEmpty(rankId)) {
                rankId = rankList.get(0).getKey();
            }
            for (int i = 0; i < rankList.size(); i++) {
                // Keys are compared ignoring case and the first match wins. With no match,
                // rankName stays null and the rank text is set to null.
                if (rankList.get(i).getKey().equalsIgnoreCase(rankId)) {
                    rankName = rankList.get(i).getName();
                    selectedRank = rankList.get(i);
                    break;
                }
            }
        }

        tv_tank_select.setText(rankName);

        // Titles and fragments are added in the same order, so tab positions 0, 1 and 2 map to the
        // pages at those indexes.
        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.zonglan));
        titles.add(getResources().getString(R.string.duizhenqingkuang));
        titles.add(getResources().getString(R.string.rementaopai));

        if (tabLayout != null) {
            tabLayout.setTabs(titles, nightMode, 17, this);
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Each fragment starts with the rankId and taoluId from the intent; later rank changes
        // reach the fragments through applyRankSelection.
        zonglanFragment = ZonglanFragment.newInstance(rankId, taoluId);
        fragments.add(zonglanFragment);
        againstFragment = AgainstSituationFragment.newInstance(rankId, taoluId);
        fragments.add(againstFragment);
        remenFragment = RemenTaopaiFragment.newInstance(rankId, taoluId);
        fragments.add(remenFragment);

        LadderPagerAdapter adapter = new LadderPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive whichever one is shown, so all
        // three fragments keep their state while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The tab indicator follows the drag offset as the user swipes; onTabSelect covers
                // the other direction by moving the pager.
                tabLayout.setPosition(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setPosition(i);
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void buildRankPopup() {
        if (EmptyUtils.isEmptyList(rankList)) {
            return;
        }

        // The layout's root must be a CardView whose first child is a LinearLayout; the rank
        // entries are added to that container.
        CardView cardView = (CardView) LayoutInflater.from(this).inflate(R.layout.ladder_popup_taolu_detail, null);
        cardView.setCardBackgroundColor(ContextCompat.getColor(this,
                nightMode ? R.color.color_2C2C2C : R.color.white));

        LinearLayout rankContainer = (LinearLayout) cardView.getChildAt(0);

        for (int i = 0; i < rankList.size(); i++) {
            TextView rankTxt = new TextView(this);
            rankTxt.setTextSize(13);
            rankTxt.setGravity(Gravity.CENTER);
            rankTxt.setText(rankList.get(i)
                    .getName());
            // Each entry carries its LadderRankBean as a tag, which the click handler reads back
            // as the new selection.
            rankTxt.setTag(rankList.get(i));
            // The entry whose name matches the selected rank's name, ignoring case, is bold in the
            // darker color; the others use the normal typeface and the lighter color.
            if (selectedRank != null && rankList.get(i).getName().equalsIgnoreCase(selectedRank.getName())) {
                rankTxt.setTextColor(nightMode ? ContextCompat.getColor(this, R.color.color_9B9B9B)
                        : ContextCompat.getColor(this, R.color.color_323232));
                rankTxt.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                rankTxt.setTypeface(Typeface.DEFAULT);
                rankTxt.setTextColor(nightMode ? ContextCompat.getColor(this, R.color.color_787878)
                        : ContextCompat.getColor(this, R.color.color_9B9B9B));
            }
            rankTxt.setPadding(ScreenUtils.dip2px(this, 10.0F), ScreenUtils.dip2px(this, 10.0F)
            , ScreenUtils.dip2px(this, 10.0F), ScreenUtils.dip2px(this, 10.0F));

            rankContainer.addView(rankTxt);
            rankTxt.setOnClickListener(clickRank -> {
                // All entries are restyled, so only the tapped one is shown as selected.
                for (int j = 0; j < rankContainer.getChildCount(); j++) {
                    TextView tmpTxt = (TextView) rankContainer.getChildAt(j);
                    if (tmpTxt == clickRank) {
                        tmpTxt.setTextColor(nightMode ? ContextCompat.getColor(this, R.color.color_9B9B9B)
                                : ContextCompat.getColor(this, R.color.color_323232));
                        tmpTxt.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        tmpTxt.setTypeface(Typeface.DEFAULT);
                        tmpTxt.setTextColor(nightMode ? ContextCompat.getColor(this, R.color.color_787878)
                                : ContextCompat.getColor(this, R.color.color_9B9B9B));
                    }
                }

                selectedRank = (LadderRankBean) clickRank.getTag();

                // The popup is dismissed before the fragments are updated.
                if (rankPopup != null && rankPopup.isShowing()) {
                    rankPopup.dismiss();
                }

                applyRankSelection();
            });

        }

        rankPopup = new PopupWindow(cardView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it; focusable lets it take key events such as back.
        rankPopup.setBackgroundDrawable(new ColorDrawable());
        rankPopup.setFocusable(true);
        rankPopup.setOutsideTouchable(true);
        rankPopup.setContentView(cardView);
    }

    private void applyRankSelection() {
        // Uses the selectedRank set by the click handler. RemenTaopaiFragment.updateRankId
        // refetches at once when its page is visible; otherwise it stores the key for its next
        // load.
        rankName = selectedRank.getName();
        tv_tank_select.setText(rankName);
        if (zonglanFragment != null) {
            zonglanFragment.updateRankId(selectedRank.getKey());
            againstFragment.setRankId(selectedRank.getKey());
            remenFragment.updateRankId(selectedRank.getKey());
        }
    }

    @Override
    public void onTabSelect(int position, String name) {
        // Tab taps move the pager, whose onPageSelected then updates the tab and currentPosition.
        viewPager.setCurrentItem(position);
    }
}
