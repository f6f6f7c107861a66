/*
 * Shows two pages of MagicalPriceFragment for the "magic" game, given classes 0 and 1, under tabs
 * titled with the up and down ranking strings. onCreate binds the views, then initState reads the
 * night flag and builds the fragment list, then initViews hands that list to the pager and links
 * tabs to pages, then applyNightTheme recolours the frame. Tab styling always goes through
 * updateTab, whether the user swipes or taps a title, so the highlighted tab follows the current
 * page.
 */
package com.evvirel.iplaymtg.cardtools.magic;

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
import com.evvirel.iplaymtg.cardtools.fragment.MagicalPriceFragment;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;

import java.util.ArrayList;

public class MagicPriceActivity extends BaseFragmentActivity {
    @Bind(R.id.iv_back)
    public ImageView pageCancelIv;

    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_0_line)
    public View tab0Line;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_1_line)
    public View tab1Line;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.ViewPager_gwent2)
    public NoScrollHorizontalViewPager ViewPagerGwent2;
    @Bind(R.id.page)
    public RelativeLayout page;

    private Context context;
    private boolean isNight = false;
    private SharedPreferences prefs;
    /**
     * List order sets the page index: page 0 gets classes 0 and page 1 gets classes 1.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Only set by its initializer here, so swiping stays enabled and the tab click guards never
     * return early.
     */
    private boolean noScroll = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwent_search_and_collect);
        ButterKnife.bind(this);
        initState();
        initViews();
        applyNightTheme();
    }

    private void initState() {
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        Fragment fragment = new MagicalPriceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameStr", "magic");
        bundle.putInt("classes", 0);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        fragment = new MagicalPriceFragment();
        // A new Bundle is made for the second fragment, so the first fragment's arguments are not
        // changed.
        bundle = new Bundle();
        bundle.putString("gameStr", "magic");
        bundle.putInt("classes", 1);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void initViews() {
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Closes the screen; there is no save step.
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab0Title.setText(R.string.up_ranking);
        tab1Title.setText(R.string.down_ranking);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        ViewPagerGwent2.setAdapter(adapter);
        ViewPagerGwent2.setNoScroll(noScroll);
        ViewPagerGwent2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step when the page changes by swiping.
                updateTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noScroll) {
                    return;
                }
                // Styling first means the tabs update even if the pager reports no page change,
                // for example when the tab's page is already shown.
                updateTab(0);
                ViewPagerGwent2.setCurrentItem(0);
            }
        });
        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noScroll) {
                    return;
                }
                updateTab(1);
                ViewPagerGwent2.setCurrentItem(1);
            }
        });
        // Styles tab 0 as selected to match the pager's initial page.
        updateTab(0);
    }

    /**
     * Runs after initViews, so it only changes the back icon, the page background and the divider;
     * the tab colours have already followed isNight through updateTab.
     */
    private void applyNightTheme() {
        if (isNight) {
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
        }
    }

    /**
     * A selected tab shows its underline in the night title colour or the primary colour. An
     * unselected tab gets the secondary title colour, and its underline is hidden.
     */
    private void setTabStyle(TextView title, View line, boolean isSelected) {
        if (isSelected) {
            line.setVisibility(View.VISIBLE);
            if (isNight) {
                title.setTextColor(context.getResources().getColor(R.color.night_title_color));
                line.setBackgroundColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.primary_color));
                line.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
            }
        } else {
            line.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
            line.setVisibility(View.GONE);
            title.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
    }

    /**
     * Any index other than 0 selects tab 1; with two pages, 1 is the only other value.
     */
    private void updateTab(int index) {
        if (index == 0) {
            setTabStyle(tab0Title, tab0Line, true);
            setTabStyle(tab1Title, tab1Line, false);
        } else {
            setTabStyle(tab0Title, tab0Line, false);
            setTabStyle(tab1Title, tab1Line, true);
        }
    }
}
