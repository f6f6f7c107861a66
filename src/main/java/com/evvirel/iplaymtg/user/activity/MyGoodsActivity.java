/*
 * Shows the user's item screen: a header with name, avatar, level, name colour, border image and
 * up to three badges, plus three tabs of NameColorFragment for borders, badges and name colours.
 * onCreate reads stored user data and the "badge" JSON from preferences, builds the header, builds
 * the tabs, then subscribes to the event bus. showMedalDetail opens a detail overlay for one item
 * and remembers it in selectedMedal. Its buttons either start a presenter request or open a link.
 * showData applies the reply: it updates the header, rewrites the "badge" preference and refreshes
 * the matching fragment item. An UPDATE_LOCAL_USER_INFO event rereads that preference and reloads
 * every tab.
 */
package com.evvirel.iplaymtg.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.common.bean.HttpErrorJson;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerStateAdapter;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.bean.MedalsBean;
import com.evvirel.iplaymtg.user.fragment.NameColorFragment;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import app.database.LocalDataStore;
import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.JsonUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import java.util.ArrayList;

import okhttp3.ResponseBody;

/**
 * ================================================
 * 描述：我的物品页（头像框、勋章、昵称颜色）
 * ================================================
 */
public class MyGoodsActivity extends BaseFragmentActivity implements DataErrorView {
	/**
	 * All fields annotated with Bind are filled by ButterKnife.bind in onCreate, through the
	 * generated binder. They stay null until then.
	 */
	@Bind(R.id.pageCancleIv)
	public ImageView pageCancleIv;
	@Bind(R.id.pageTitleTv)
	public TextView pageTitleTv;
	@Bind(R.id.toolbar)
	public RelativeLayout toolbar;
	@Bind(R.id.userRlay)
	public RelativeLayout userRlay;
	@Bind(R.id.iv)
	public ImageView iv;
	@Bind(R.id.bgIv)
	public ImageView bgIv;
	@Bind(R.id.badgeLlay)
	public LinearLayout badgeLlay;
	@Bind(R.id.nameTv)
	public TextView nameTv;
	@Bind(R.id.levelIv)
	public ImageView levelIv;
	@Bind(R.id.levelTv)
	public TextView levelTv;
	@Bind(R.id.tabLayout)
	public TabLayout tabLayout;
	@Bind(R.id.viewPager)
	public ViewPager viewPager;
	@Bind(R.id.page)
	public RelativeLayout page;

	/**
	 * topmenu is the view handed to StatusBarHelper at the end of onCreate.
	 */
	@Bind(R.id.topmenu)
	public RelativeLayout topmenu;
	/**
	 * coverRlay is the item detail overlay that showMedalDetail shows. The back key and the cancel
	 * icon close it before anything else.
	 */
	@Bind(R.id.coverRlay)
	public RelativeLayout coverRlay;
	@Bind(R.id.parentLlay)
	public LinearLayout parentLlay;
	@Bind(R.id.titleTv)
	public TextView titleTv;
	@Bind(R.id.contentTv)
	public TextView contentTv;
	@Bind(R.id.colorIv)
	public CornerImageView colorIv;
	@Bind(R.id.badgeIv)
	public ImageView badgeIv;
	@Bind(R.id.requireTv)
	public TextView requireTv;
	@Bind(R.id.requireContentTv)
	public TextView requireContentTv;
	@Bind(R.id.validTimeTv)
	public TextView validTimeTv;
	@Bind(R.id.validTimeContentTv)
	public TextView validTimeContentTv;
	@Bind(R.id.beSureTv)
	public TextView beSureTv;

	/**
	 * fireRlay is the confirmation panel for unlocking with fire. onBeSureClick opens it and
	 * onOkClick, onCancelClick and onFireCloseClick hide it.
	 */
	@Bind(R.id.fireRlay)
	public RelativeLayout fireRlay;
	@Bind(R.id.fireLlay)
	public LinearLayout fireLlay;
	@Bind(R.id.fireTv)
	public TextView fireTv;
	@Bind(R.id.cancelTv)
	public TextView cancelTv;
	@Bind(R.id.okTv)
	public TextView okTv;
	@Bind(R.id.headLlay)
	public LinearLayout headLlay;

	/**
	 * context is the activity itself, assigned in onCreate before initState, which needs it for
	 * getSharedPreferences.
	 */
	private Context context;
	private SharedPreferences prefs;
	private String userName;
	private String avatarUrl;
	/**
	 * credits is read from preferences and only used to look up the level title.
	 */
	private int credits;
	private LocalDataStore levelHelper;
	private UserPresenter presenter;
	private SeedsPagerStateAdapter pagerAdapter;
	/**
	 * The three fragments are the same class. They differ only in the "type" argument set in
	 * setupTabs.
	 */
	private NameColorFragment nameColorFragment, badgeFragment, borderFragment;
	/**
	 * The list order border, badge, name_color decides the tab order. It must match tabNames and
	 * the goodsType-to-index mapping.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	/**
	 * goodsType is the "type" intent extra. It is null when the screen is opened through start,
	 * which leads to tab 0.
	 */
	private String goodsType;
	private Dialog loadingDialog;
	/**
	 * selectedMedal holds the item last passed to showMedalDetail. onOkClick and showData read it,
	 * so a reply is applied to whichever item was opened last.
	 */
	private MedalsBean selectedMedal;
	/**
	 * badgeJson is the raw "badge" preference string and badgeConfig is its parsed form.
	 * badgeConfig stays null until applyUserStyle parses a non-empty string or showData creates
	 * one.
	 */
	private String badgeJson;
	private BadgeUrlJson badgeConfig;

	/**
	 * The database is opened only on the first call. initState must run before setupViews, which
	 * uses levelHelper, credits, userName, avatarUrl and badgeJson.
	 */
	private void initState() {
		if (levelHelper == null) {
			levelHelper = LocalDataStore.getInstance();
			levelHelper.openDatabase();
		}

		// The "badge" key is rewritten by saveBadgeConfig.
		prefs = context.getSharedPreferences("iplaymtg", MODE_PRIVATE);
		// Each missing preference falls back to an empty string or 0, so the header shows a blank
		// name and the placeholder avatar.
		userName = prefs.getString("userName", "");
		avatarUrl = prefs.getString("imgUrl1", "");
		badgeJson = prefs.getString("badge", "");
		credits = prefs.getInt("credits", 0);

		goodsType = getIntent().getStringExtra("type");
		// The activity is passed twice, in the two roles the UserPresenter constructor takes. It
		// implements DataErrorView, whose showData and showError receive replies.
		presenter = new UserPresenter(this, this);
	}

	private void setupViews() {
		// The loading dialog is created once here. It is shown before presenter requests and
		// dismissed in showData and showError.
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		pageCancleIv.setOnClickListener(v -> onPageCancel(v));
		pageTitleTv.setText(getString(R.string.my_goods));
		if (nightMode) {
			pageTitleTv.setTextColor(getResources().getColor(R.color.night_first_title_color));
			page.setBackgroundResource(R.color.night_background_color);
			headLlay.setBackgroundResource(R.drawable.shadow_bottom_n);
			viewPager.setBackgroundResource(R.color.color_000000);

			nameTv.setTextColor(getResources().getColor(R.color.color_D8D8D8));
			pageCancleIv.setImageResource(R.drawable.back_white);

			parentLlay.setBackgroundResource(R.drawable.bg_00_r6);
			titleTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
			contentTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
			requireTv.setTextColor(context.getResources().getColor(R.color.color_4a));
			validTimeTv.setTextColor(context.getResources().getColor(R.color.color_4a));
			requireContentTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
			validTimeContentTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));

			fireLlay.setBackgroundResource(R.drawable.bg_00_r6);
			fireTv.setTextColor(context.getResources().getColor(R.color.color_b3b3b3));
			cancelTv.setTextColor(context.getResources().getColor(R.color.color_787878));
		} else {
			parentLlay.setBackgroundResource(R.drawable.solid_ffffff_r5);
		}

		// An empty title or the exact string "lv:0" both display as "Lv0". Any other title is
		// shown unchanged.
		String level = levelHelper.getLevelTitle(credits);
		if (!TextUtils.isEmpty(level) && !level.equals("lv:0")) {
			levelTv.setText(level);
		} else {
			levelTv.setText("Lv0");
		}

		nameTv.setText(userName);
		// R.drawable.noavatar is the fallback image passed along with avatarUrl.
		GlideUtils.loadSafely(context, Glide.with(this), iv, avatarUrl, R.drawable.noavatar);

		// Called last so the stored name colour overrides the nameTv colour set for night mode
		// above.
		applyUserStyle();
	}

	/**
	 * Closes the topmost layer first: the detail overlay, then the fire panel, and only then the
	 * screen. Unlike onBackPressed, finishing through this icon posts no UPDATE_LOCAL_USER_INFO
	 * event.
	 */
	private void onPageCancel(View v) {
		if (coverRlay.isShown()) {
			coverRlay.setVisibility(View.GONE);
		} else if (fireRlay.isShown()) {
			fireRlay.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	/**
	 * Subscribes to every event type and filters in onEventReceived. The error handler is empty,
	 * so subscription errors produce no output. The subscription is registered with addDisposable
	 * keyed by this activity.
	 */
	private void registerEventBus() {
		EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, o -> onEventReceived(o), throwable -> {
		}));
	}

	/**
	 * Reacts only to UPDATE_LOCAL_USER_INFO. It rereads the "badge" preference, reapplies it to
	 * the header and reloads whichever fragments exist. Any exception during the refresh is
	 * printed and swallowed.
	 */
	private void onEventReceived(Object o) throws Throwable {
		if (o instanceof HandleEvent) {
			if (((HandleEvent) o).getEventType().equals(HandleEvent.EventType.UPDATE_LOCAL_USER_INFO)) {
				try {
					//更新牌色、边框、勋章
					badgeJson = prefs.getString("badge", "");
					applyUserStyle();
					if (nameColorFragment != null) {
						nameColorFragment.loadData();
					}
					if (badgeFragment != null) {
						badgeFragment.loadData();
					}
					if (borderFragment != null) {
						borderFragment.loadData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * With an empty preference nothing is changed, so the header keeps its current colour, border
	 * and badges. A colour is applied only if it contains "#", which is the form Color.parseColor
	 * accepts.
	 */
	private void applyUserStyle() {
		if (!TextUtils.isEmpty(badgeJson)) {
			Gson gson = new Gson();
			badgeConfig = gson.fromJson(badgeJson, BadgeUrlJson.class);
			if (badgeConfig == null) return;
			if (!TextUtils.isEmpty(badgeConfig.getColor()) && badgeConfig.getColor().contains("#")) {
				nameTv.setTextColor(Color.parseColor(badgeConfig.getColor()));
			}
			if (!TextUtils.isEmpty(badgeConfig.getBorder())) {
				// The border image loads into bgIv, behind the avatar, and getBoard's image loads
				// into levelIv.
				GlideUtils.loadWithLogging(Glide.with(this), bgIv, badgeConfig.getBorder());
			}
			if (!TextUtils.isEmpty(badgeConfig.getBoard())) {
				GlideUtils.loadWithLogging(Glide.with(this), levelIv, badgeConfig.getBoard());
			}
			showBadges(badgeConfig);
		}
	}

	/**
	 * The container is emptied first so repeated calls do not stack images. It also stays empty
	 * when there are no badges.
	 */
	private void showBadges(BadgeUrlJson badges) {
		badgeLlay.removeAllViews();
		if (badges == null || badges.getBadges() == null || badges.getBadges().size() == 0) {
			return;
		}

		for (int j = 0; j < badges.getBadges().size(); j++) {
			// At most three badges are drawn. For example, with five stored URLs only indices 0 to
			// 2 appear.
			if (j >= 3) {
				break;
			}

			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String imgUrl = badges.getBadges().get(j);
			// Badge size in pixels: 136*1.5 = 204 wide and 35*1.5 = 52.5, truncated to 52 high,
			// keeping roughly the 136:35 shape.
			int width = (int) (136 * 1.5);
			int height = (int) (35 * 1.5);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
			layoutParams.setMargins(5, 0, 5, 0);
			GlideUtils.loadPlain(Glide.with(this), imageView, imgUrl);
			imageView.setLayoutParams(layoutParams);
			badgeLlay.addView(imageView);
		}
	}

	private void setupTabs() {
		nameColorFragment = new NameColorFragment();
		badgeFragment = new NameColorFragment();
		borderFragment = new NameColorFragment();
		Bundle borderArgs = new Bundle();
		borderArgs.putString("type", "border");
		borderFragment.setArguments(borderArgs);
		fragments.add(borderFragment);
		Bundle badgeArgs = new Bundle();
		badgeArgs.putString("type", "badge");
		badgeFragment.setArguments(badgeArgs);
		fragments.add(badgeFragment);
		Bundle nameColorArgs = new Bundle();
		nameColorArgs.putString("type", "name_color");
		nameColorFragment.setArguments(nameColorArgs);
		fragments.add(nameColorFragment);

		pagerAdapter = new SeedsPagerStateAdapter(getSupportFragmentManager());
		pagerAdapter.setFragments(fragments);
		viewPager.setAdapter(pagerAdapter);
		// With three pages a limit of 3 keeps every page attached. This matters because
		// onEventReceived and showData call into all three fragments.
		viewPager.setOffscreenPageLimit(3);
		// border maps to 0, badge to 1 and name_color to 2. A null, empty or unknown type stays at
		// 0.
		int currentTab = 0;
		if (!EmptyUtils.isEmptyString(goodsType)) {
			if (goodsType.equals("border")) {
				currentTab = 0;
			} else if (goodsType.equals("badge")) {
				currentTab = 1;

			} else if (goodsType.equals("name_color")) {
				currentTab = 2;
			}
		}
		viewPager.setCurrentItem(currentTab);
		// setupWithViewPager creates one tab per adapter page. The custom tab views are therefore
		// set afterwards, and tabNames[i] relies on exactly three pages.
		tabLayout.setupWithViewPager(viewPager);
		String[] tabNames = {getString(R.string.head_frame),
				getString(R.string.badge),
				getString(R.string.name_color)};
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab == null) continue;

			View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_tv, null);
			TextView tv = view.findViewById(R.id.tv);
			tv.setText(tabNames[i]);

			// The initial selection is styled here because the listener is attached only after
			// this loop.
			tv.setTextAppearance(context, i == currentTab ? R.style.TabLayoutTextSelect : R.style.TabLayoutText);
			if (nightMode) {
				tv.setTextColor(getResources().getColor(i == currentTab ? R.color.color_D8D8D8 : R.color.color_787878));
			} else {
				tv.setTextColor(getResources().getColor(i == currentTab ? R.color.color_52 : R.color.color_787878));
			}

			// The TextView itself, not the inflated root, becomes the custom view. The listener's
			// findViewById(R.id.tv) still works because a view matching that id returns itself.
			tab.setCustomView(tv);
		}

		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				//未选中状态(tab的字体颜色=灰色)
				try {
					TextView tv = tab.getCustomView().findViewById(R.id.tv);
					tv.setTextAppearance(MyGoodsActivity.this.context, R.style.TabLayoutText);
					// Unselected tabs use the same grey in day and night mode. Only the selected
					// colour depends on nightMode.
					tv.setTextColor(getResources().getColor(R.color.color_787878));
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				//选中状态
				try {
					TextView tvSelected = tab.getCustomView().findViewById(R.id.tv);
					tvSelected.setTextAppearance(MyGoodsActivity.this.context, R.style.TabLayoutTextSelect);
					tvSelected.setTextColor(MyGoodsActivity.this.getResources().getColor(MyGoodsActivity.this.nightMode ? R.color.color_D8D8D8 : R.color.color_52));

				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout must exist before ButterKnife.bind, the fields must be bound
		// before setupViews, and setupTabs needs goodsType from initState.
		setContentView(R.layout.activity_my_goods);
		ButterKnife.bind(this);
		context = this;

		initState();

		setupViews();

		setupTabs();

		registerEventBus();

		StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, nightMode, true);
		StatusBarHelper.Companion.setTopNotificationVisible(this, true);
	}

	/**
	 * A null item is ignored and the overlay stays as it was. For badge items, meaning any
	 * medal_type other than name_color or border, an item in use keeps an enabled "cancel use"
	 * button. For name colours and borders, an item in use gets a disabled button.
	 */
	public void showMedalDetail(MedalsBean t) {
		selectedMedal = t;
		if (t != null) {
			coverRlay.setVisibility(View.VISIBLE);
			coverRlay.setOnClickListener(v -> hideCover(v));

			titleTv.setText(t.medal_name);
			if (!EmptyUtils.isEmptyString(t.medal_desc)) {
				contentTv.setVisibility(View.VISIBLE);
				contentTv.setText(t.medal_desc);
			} else {
				contentTv.setVisibility(View.GONE);
			}

			requireContentTv.setText(t.acquire_desc);

			if (!t.medal_type.equals("name_color") && !t.medal_type.equals("border")) {
				//勋章
				beSureTv.setEnabled(true);
				badgeIv.setVisibility(View.VISIBLE);
				colorIv.setVisibility(View.GONE);
				//判断按钮状态
				if (t.is_used) {
					//正在使用
					beSureTv.setText(getString(R.string.cancel_use));
					beSureTv.setTextColor(context.getResources().getColor(R.color.white));
					beSureTv.setBackgroundResource(R.drawable.bg_3b6b8b_r6);
				} else if (t.is_unlock) {
					//已解锁未使用
					beSureTv.setText(getString(R.string.click_use));
					beSureTv.setTextColor(context.getResources().getColor(R.color.white));
					beSureTv.setBackgroundResource(R.drawable.bg_3b6b8b_r6);
				} else {
					//未解锁
					if (t.acquire_type == 1 && t.unlock_fire > 0) {
						//去解锁
						beSureTv.setText(getString(R.string.unlock_this_goods));
						beSureTv.setTextColor(context.getResources().getColor(R.color.white));
						beSureTv.setBackgroundResource(R.drawable.bg_f8a00d_r6);
						beSureTv.setEnabled(true);
					} else if (t.acquire_type == 2 && !TextUtils.isEmpty(t.inner_link)) {
						//去完成活动
						beSureTv.setText(getString(R.string.unlock_this_goods));
						beSureTv.setTextColor(context.getResources().getColor(R.color.white));
						beSureTv.setBackgroundResource(R.drawable.bg_f8a00d_r6);
						beSureTv.setEnabled(true);
					} else if (t.acquire_type == 3) {
						//去购买
						beSureTv.setText(getString(R.string.buy_iplaymtg_card));
						beSureTv.setTextColor(context.getResources().getColor(R.color.white));
						beSureTv.setBackgroundResource(R.drawable.bg_e81919_r6);
						beSureTv.setEnabled(true);
					} else {
						beSureTv.setText(getString(R.string.can_not_unlock));
						beSureTv.setTextColor(context.getResources().getColor(nightMode ? R.color.color_9b9b9b : R.color.white));
						beSureTv.setBackgroundResource(nightMode ? R.drawable.bg_31_r6 : R.drawable.bg_bcbcbc_r6);
						beSureTv.setEnabled(false);
					}
				}

				if (!EmptyUtils.isEmptyString(t.medal_appearance)) {
					// 136*2.2 = 299.2, truncated to 299 px wide. The height is 299*35/136 =
					// 10465/136, which integer division makes 76 px, keeping the 136:35 badge
					// ratio.
					int width = (int) (136 * 2.2);
					int height = width * 35 / 136;
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
					layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					badgeIv.setLayoutParams(layoutParams);
					GlideUtils.loadWithLogging(Glide.with(this), badgeIv, t.medal_appearance);
				}
			} else {
				//牌色、边框
				badgeIv.setVisibility(View.GONE);
				colorIv.setVisibility(View.VISIBLE);
				beSureTv.setEnabled(true);
				if (t.is_used) {
					//正在使用
					beSureTv.setText(getString(R.string.is_using));
					beSureTv.setTextColor(context.getResources().getColor(nightMode ? R.color.color_9b9b9b : R.color.white));
					beSureTv.setBackgroundResource(R.drawable.bg_31_r6);
					beSureTv.setEnabled(false);
				} else if (t.is_unlock) {
					//已解锁未使用
					beSureTv.setText(getString(R.string.besure_us));
					beSureTv.setTextColor(context.getResources().getColor(R.color.white));
					beSureTv.setBackgroundResource(R.drawable.bg_3b6b8b_r6);
					beSureTv.setEnabled(true);
				} else {
					//未解锁
					if (t.acquire_type == 1 && t.unlock_fire > 0) {
						//去解锁
						beSureTv.setText(getString(R.string.unlock_this_goods));
						beSureTv.setTextColor(context.getResources().getColor(R.color.white));
						beSureTv.setBackgroundResource(R.drawable.bg_f8a00d_r6);
						beSureTv.setEnabled(true);
					} else if (t.acquire_type == 2 && !TextUtils.isEmpty(t.inner_link)) {
						//去完成活动
						beSureTv.setText(getString(R.string.unlock_this_goods));
						beSureTv.setTextColor(context.getResources().getColor(R.color.white));
						beSureTv.setBackgroundResource(R.drawable.bg_f8a00d_r6);
						beSureTv.setEnabled(true);
					} else if (t.acquire_type == 3) {
						//去购买
						beSureTv.setText(getString(R.string.buy_iplaymtg_card));
						beSureTv.setTextColor(context.getResources().getColor(R.color.white));
						beSureTv.setBackgroundResource(R.drawable.bg_e81919_r6);
						beSureTv.setEnabled(true);
					} else {
						beSureTv.setText(getString(R.string.can_not_unlock));
						beSureTv.setTextColor(context.getResources().getColor(nightMode ? R.color.color_9b9b9b : R.color.white));
						beSureTv.setBackgroundResource(nightMode ? R.drawable.bg_31_r6 : R.drawable.bg_bcbcbc_r6);
						beSureTv.setEnabled(false);
					}
				}

				if (t.medal_type.equals("name_color")) {
					String color = t.medal_appearance;
					if (!EmptyUtils.isEmptyString(color)) {
						// The colour filter tints the plain red drawable, so the preview shows the
						// item's colour.
						int co = Color.parseColor(color);
						colorIv.setColorFilter(co);
						colorIv.setImageResource(R.color.red);
					}
				} else {
					String icon = t.medal_appearance;
					// The filter is cleared because the same colorIv is reused across calls and
					// may still carry a previous name colour's tint.
					colorIv.setColorFilter(null);
					GlideUtils.loadWithLogging(Glide.with(this), colorIv, icon);
				}
			}

			//有效期
			if (t.expired_time == null) {
				// A missing expiry counts as permanent.
				validTimeContentTv.setText(getString(R.string.permanent));
			} else {
				// "fixed" holds end_time in seconds, which is multiplied by 1000 into
				// milliseconds. "since" shows a day count. Any other type is shown as permanent.
				if (t.expired_time.type.equals("forever")) {
					//永久
					validTimeContentTv.setText(getString(R.string.permanent));
				} else if (t.expired_time.type.equals("fixed")) {
					//在给定时间内
					validTimeContentTv.setText(DateUtils.formatChineseDate(t.expired_time.end_time * 1000L));
				} else if (t.expired_time.type.equals("since")) {
					//领取后的有效期
					validTimeContentTv.setText(t.expired_time.day + context.getString(R.string.day));
				} else {
					validTimeContentTv.setText(getString(R.string.permanent));
				}
			}
			// The listeners are replaced on every call, so beSureTv acts on this call's item. okTv
			// instead reads selectedMedal, which this call also set.
			beSureTv.setOnClickListener(v -> onBeSureClick(t, v));
			okTv.setOnClickListener(v -> onOkClick(v));
			cancelTv.setOnClickListener(v -> onCancelClick(v));
			fireRlay.setOnClickListener(v -> onFireCloseClick(v));
		}
	}

	private void hideCover(View v) {
		coverRlay.setVisibility(View.GONE);
	}

	/**
	 * For an unlocked item, the request goes to presenter.followUser with medal_id, and showData
	 * then toggles is_used. For a locked item, type 1 opens the fire confirmation panel showing
	 * unlock_fire. Types 2 and 3, or any item with a link, open inner_link through DeepLinkRouter.
	 */
	private void onBeSureClick(MedalsBean t, View v) {
		coverRlay.setVisibility(View.GONE);
		if (t.is_unlock) {
			//已解锁的点击确定就使用或删除勋章
			if (loadingDialog != null) {
				loadingDialog.show();
			}
			presenter.followUser(t.medal_id);
		} else {
			//未解锁的点击确定按钮就跳转链接或者解锁勋章
			if (t.acquire_type == 1) {
				fireRlay.setVisibility(View.VISIBLE);
				fireTv.setText(getString(R.string.besure_pay) + t.unlock_fire + getString(R.string.fire_to_unlock));
			} else if (t.acquire_type == 2 && !TextUtils.isEmpty(t.inner_link)) {
				//跳转链接
				DeepLinkRouter.openUrlFromSource(this, t.inner_link, "other");
			} else if (t.acquire_type == 3) {
				//充值页面
				DeepLinkRouter.openUrlFromSource(this, t.inner_link, "other");
			} else if (!TextUtils.isEmpty(t.inner_link)) {
				//跳转链接
				DeepLinkRouter.openUrlFromSource(this, t.inner_link, "other");
			} else if (t.acquire_type == 1) {
				fireRlay.setVisibility(View.VISIBLE);
				fireTv.setText(getString(R.string.besure_pay) + t.unlock_fire + getString(R.string.fire_to_unlock));
			}
		}
	}

	/**
	 * This is the confirm button of the fire panel. It sends selectedMedal's medal_id to
	 * presenter.queryPostCount, and a PAY_GOODS_SUCCESS HandleEvent in showData marks the item
	 * unlocked.
	 */
	private void onOkClick(View v) {
		coverRlay.setVisibility(View.GONE);
		fireRlay.setVisibility(View.GONE);
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		//去解锁
		presenter.queryPostCount(selectedMedal.medal_id);
	}

	private void onCancelClick(View v) {
		fireRlay.setVisibility(View.GONE);
	}

	private void onFireCloseClick(View v) {
		fireRlay.setVisibility(View.GONE);
	}

	/**
	 * No "type" extra is added, so the screen opens on the border tab.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, MyGoodsActivity.class));
	}

	/**
	 * 保存勋章配置
	 *
	 * @param urls
	 */
	private void saveBadgeConfig(BadgeUrlJson urls) {
		// Keeping badgeJson in step means a later applyUserStyle parses the new value even before
		// the asynchronous apply() has written it.
		badgeJson = JsonUtils.getInstance().getGson().toJson(urls);
		prefs.edit().putString("badge", badgeJson).apply();
	}

	/**
	 * Overlays close first, as in onPageCancel. Only an actual exit posts UPDATE_LOCAL_USER_INFO
	 * so other subscribers reread the saved user style.
	 */
	@Override
	public void onBackPressed() {
		if (coverRlay.isShown()) {
			coverRlay.setVisibility(View.GONE);
			return;
		}
		if (fireRlay.isShown()) {
			fireRlay.setVisibility(View.GONE);
			return;
		}
		HandleEvent event = new HandleEvent();
		event.setEventType(HandleEvent.EventType.UPDATE_LOCAL_USER_INFO);
		EventBus.getInstance().post(event);
		super.onBackPressed();
	}

	@Override
	public void showData(Object data) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// A ResponseBody reply counts as a successful use or cancel of selectedMedal. Its is_used
		// flag is flipped locally before the header and preference are updated.
		if (data instanceof ResponseBody) {
			//使用或者取消勋章、牌色成功
			selectedMedal.is_used = !selectedMedal.is_used;
			if (badgeConfig == null) {
				badgeConfig = new BadgeUrlJson();
			}
			if (selectedMedal.medal_type.equals("border")) {
				GlideUtils.loadWithLogging(Glide.with(this), bgIv, selectedMedal.medal_appearance);

				badgeConfig.setBorder(selectedMedal.medal_appearance);
				saveBadgeConfig(badgeConfig);
				if (borderFragment != null) {
					borderFragment.updateItem(false, selectedMedal);
				}
			} else if (selectedMedal.medal_type.equals("badge")) {
				String medalName = selectedMedal.medal_appearance;
				if (badgeConfig.getBadges() == null) {
					ArrayList<String> badgeArray = new ArrayList<>();
					badgeConfig.setBadges(badgeArray);
				}
				// Badges toggle by URL. For example, with [a, b] selecting b leaves [a], and then
				// selecting c gives [a, c]. showBadges then redraws at most three of them.
				if (badgeConfig.getBadges().contains(medalName)) {
					badgeConfig.getBadges().remove(medalName);
				} else {
					badgeConfig.getBadges().add(medalName);
				}
				saveBadgeConfig(badgeConfig);
				showBadges(badgeConfig);
				if (badgeFragment != null) {
					badgeFragment.updateItem(false, selectedMedal);
				}
			} else if (selectedMedal.medal_type.equals("name_color")) {
				if (EmptyUtils.isEmptyString(selectedMedal.medal_appearance)) {
					// An empty colour is replaced by the default text colour for the current mode
					// before it is parsed and saved.
					selectedMedal.medal_appearance = nightMode ? "#d8d8d8" : "#525252";
				}
				String color = selectedMedal.medal_appearance;
				//刷新牌色
				nameTv.setTextColor(Color.parseColor(color));

				badgeConfig.setColor(color);
				saveBadgeConfig(badgeConfig);
				if (nameColorFragment != null) {
					nameColorFragment.updateItem(false, selectedMedal);
				}
			}
		}

		// After a successful fire payment the item is marked unlocked, and the matching fragment
		// is refreshed with true instead of the false passed after a use change.
		if (data instanceof HandleEvent) {
			if (((HandleEvent) data).getEventType().equals(HandleEvent.EventType.PAY_GOODS_SUCCESS)) {
				ToastUtils.showToastWithAppContext(getString(R.string.pay_success_2));
				selectedMedal.is_unlock = true;
				if (selectedMedal.medal_type.equals("border")) {
					borderFragment.updateItem(true, selectedMedal);
				} else if (selectedMedal.medal_type.equals("badge")) {
					badgeFragment.updateItem(true, selectedMedal);
				} else if (selectedMedal.medal_type.equals("name_color")) {
					nameColorFragment.updateItem(true, selectedMedal);
				}
			}
		}

		// Server errors show their retMsg as a toast. An empty message shows nothing beyond
		// dismissing the dialog.
		if (data instanceof HttpErrorJson) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			HttpErrorJson errorJson = (HttpErrorJson) data;
			if (errorJson != null && !TextUtils.isEmpty(errorJson.getRetMsg())) {
				ToastUtils.showToastWithAppContext(errorJson.getRetMsg());
			}
		}
	}

	@Override
	public void showError(String errorInfo) {
		// Every failure closes the loading dialog opened before the request and shows errorInfo as
		// a toast.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		ToastUtils.showToastWithAppContext(errorInfo);
	}
}
