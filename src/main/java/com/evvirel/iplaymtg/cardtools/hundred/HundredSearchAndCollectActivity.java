/*
 * Hosts a two-page pager for the game string "hundred". Both pages are the same fragment class,
 * told apart only by their "classes" argument, and are labelled as inquiry and collection.
 * onCreate binds the views, then initState builds the preferences, night flag and fragments that
 * initViews attaches to the pager, so initState must run first. Tab clicks and page changes both
 * go through updateTabs, which colours the active title and shows its underline.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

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
import com.evvirel.iplaymtg.cardtools.hundred.fragment.HundredSearchAndCollectFragment;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;

import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.view.DataView;
import app.util3.StatusBarHelper;

import java.util.ArrayList;

public class HundredSearchAndCollectActivity extends BaseFragmentActivity implements DataView {

	@Bind(R.id.tab_0_title)
	public TextView tab0Title;
	@Bind(R.id.tab_0_line)
	public View tab0Line;
	@Bind(R.id.tab_1_title)
	public TextView tab1Title;
	@Bind(R.id.tab_1_line)
	public View tab1Line;
	@Bind(R.id.page)
	public RelativeLayout page;
	@Bind(R.id.topmenu)
	public RelativeLayout topmenu;
	@Bind(R.id.ViewPager_gwent2)
	public NoScrollHorizontalViewPager ViewPagerGwent2;
	@Bind(R.id.dv1)
	public View dv1;
	@Bind(R.id.pageCancelIv)
	public ImageView pageCancelIv;

	/**
	 * Page order matters: index 0 is inquireFragment and index 1 is collectFragment, matching tab0
	 * and tab1.
	 */
	private ArrayList<Fragment> fragments;
	private HundredSearchAndCollectFragment inquireFragment;
	private HundredSearchAndCollectFragment collectFragment;

	private Context context;
	private DeckDatabase helper;
	private boolean isNight;
	private SharedPreferences preferences;
	/**
	 * Passed to the pager and checked by both tab listeners, so while it is true, tab clicks are
	 * ignored as well as swipes.
	 */
	private boolean noScroll = false;

	private void initState() {
		context = this;
		helper = DeckDatabase.getInstance(this);
		helper.openDatabase();

		preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		// Read once, so a later change to the preference does not restyle this screen.
		isNight = preferences.getBoolean("isNight", false);

		Bundle collectArgs = new Bundle();
		collectArgs.putString("gameStr", "hundred");
		// The two fragments differ only in this "classes" value, taken from two different
		// AppConstants fields.
		collectArgs.putInt("classes", AppConstants.CurrentTabIndex);
		collectFragment = new HundredSearchAndCollectFragment();
		collectFragment.setArguments(collectArgs);
		Bundle inquireArgs = new Bundle();
		inquireArgs.putString("gameStr", "hundred");
		inquireArgs.putInt("classes", AppConstants.DefaultViewMode);
		inquireFragment = new HundredSearchAndCollectFragment();
		inquireFragment.setArguments(inquireArgs);
		fragments = new ArrayList<>();
		fragments.add(inquireFragment);
		fragments.add(collectFragment);
		tab0Title.setText(R.string.single_inquire);
		tab1Title.setText(R.string.single_card_collection);
	}

	private void initViews() {
		pageCancelIv.setOnClickListener(this::onCancelClick);
		ViewPagerAdapter vpAdpter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
		ViewPagerGwent2.setAdapter(vpAdpter);
		ViewPagerGwent2.setNoScroll(noScroll);
		// Keeps the tab highlight in step with the page the pager settles on, whether it was
		// reached by a swipe or by a tab click.
		ViewPagerGwent2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// For page 1 the login flag is read, but both outcomes call updateTabs with 1, so
				// login state does not change the highlight.
				if (position == 1) {
					boolean loginState = preferences.getBoolean("user_login_state", false);
					if (loginState) {
						updateTabs(1);
					} else {
						updateTabs(position);
					}
				} else {
					updateTabs(position);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		tab0Title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Otherwise the highlight is updated first and the pager then moves, and
				// onPageSelected repeats the same update when the page actually changes.
				if (noScroll){
					return;
				}
				updateTabs(0);
				ViewPagerGwent2.setCurrentItem(0);
			}
		});
		tab1Title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (noScroll){
					return;
				}
				updateTabs(1);
				ViewPagerGwent2.setCurrentItem(1);
			}
		});

		// Starts on tab 0 to match the pager's initial page.
		updateTabs(0);

		// Runs after updateTabs(0), so in night mode both underlines start with the gradient
		// drawable, and the next updateTabs call replaces each with a solid colour.
		if (isNight) {
			pageCancelIv.setImageResource(R.drawable.new_night_back);
			page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
			tab0Line.setBackgroundResource(R.drawable.seed_gradient_n);
			tab1Line.setBackgroundResource(R.drawable.seed_gradient_n);
		}
	}

	private void onCancelClick(View view) {
		finish();
	}

	/**
	 * A selected tab gets a visible underline in the same colour as its title, night or primary.
	 * An unselected tab's title turns second_title_color and its underline is removed from layout
	 * with GONE.
	 */
	private void updateTab(TextView title, View line, boolean visible) {
		if (visible) {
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
	 * Only 0 selects the first tab; any other index, for example 2, selects the second.
	 */
	private void updateTabs(int index) {
		if (index == 0) {
			updateTab(tab0Title, tab0Line, true);
			updateTab(tab1Title, tab1Line, false);
		} else {
			updateTab(tab0Title, tab0Line, false);
			updateTab(tab1Title, tab1Line, true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gwent_search_and_collect);
		ButterKnife.bind(this);
		initState();
		initViews();
		// Reads isNight, so it has to follow initState.
		StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, isNight, true);
		StatusBarHelper.Companion.setTopNotificationVisible(this, true);
	}

	/**
	 * DataView callbacks are left empty, as no presenter is created in this class.
	 */
	@Override
	public void showResult(Object data) {

	}

	@Override
	public void showData(Object data) {

	}
}
