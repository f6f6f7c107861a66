/*
 * Shows the user's decks for the "herolegend" game as two LohEditDeckFragment pages in a swipe
 * pager, with two tab titles above it that both follow and drive the current page. onCreate binds
 * the views. initData then reads screen metrics, opens the deck database, loads saved preferences
 * and builds both fragments. initViews sizes the header and app bar, wires the click and page
 * listeners and applies night or day colors, and registerBus then subscribes to the shared event
 * bus. Tab taps and page swipes both end in updateTabSelection. A MsgBean from the bus sets
 * noScroll, which locks swiping and tab taps until a later message clears it.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.ViewPagerAdapter;
import com.evvirel.iplaymtg.cardtools.bean.MsgBean;
import com.evvirel.iplaymtg.cardtools.fragment.LohEditDeckFragment;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;
import com.google.android.material.appbar.AppBarLayout;

import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.view.DataView;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ActionConsumer;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

public class LohDeckUserActivity extends BaseFragmentActivity implements DataView {

    //region 页面组件
    @Bind(R.id.header_rl)
    public RelativeLayout headerRl;
    @Bind(2131300736)
    public TextView pageTitleTv;
    @Bind(2131300719)
    public ImageView pageCancelIv;
    @Bind(2131297995)
    public View dv;
    @Bind(2131302972)
    public RelativeLayout toolbar;
    @Bind(R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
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
    @Bind(R.id.viewpager)
    public NoScrollHorizontalViewPager viewpager;
    @Bind(2131300710)
    public CoordinatorLayout page;
    @Bind(R.id.create_deck_btn)
    public TextView createDeckBtn;
    //endregion

    //region 页面变量
    private SharedPreferences preferences;
    //事件总线
    private EventBus eventBus;
    //fragments
    private LohEditDeckFragment firstFragment;
    private LohEditDeckFragment secondFragment;
    /**
     * Page order: index 0 holds firstFragment and index 1 holds secondFragment, matching tab 0 and
     * tab 1.
     */
    private ArrayList<Fragment> fragments;

    private Context context;

    private int statusBarHeight;
    private DeckDatabase userManager;
    /**
     * Read once in initData, so a later change to the preference affects only a newly created
     * activity.
     */
    private boolean isNight;

    //滑动设置
    private boolean noScroll = false;
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loh_user_deck_layout);
        // Must follow setContentView so the views exist; it fills the @Bind fields that initViews
        // uses.
        ButterKnife.bind(this);

        // Set before initData because its first calls take context.
        context = this;
        // Runs before initViews, which reads statusBarHeight, isNight and the fragments list
        // set here.
        initData();
        initViews();
        // Runs last because onMsgReceived writes to viewpager, which initViews has already
        // configured.
        registerBus();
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // eventBus is assigned only in registerBus, so the check covers an activity destroyed
        // before that ran.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void showResult(Object json) {

    }

    @Override
    public void showData(Object data) {

    }

    /**
     * Returns the activity's context field, which is the activity itself once onCreate has run and
     * null before that.
     */
    public static Context getContext(LohDeckUserActivity activity) {
        return activity.context;
    }

    private void initData() {
        statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        //数据库操作
        userManager = DeckDatabase.getInstance(context);
        userManager.openDatabase();
        //获取SP中的数据，包括当前登录用户的token和偏好设置
        preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        // Defaults to day colors when the key has never been saved.
        isNight = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        //初始化fragment
        Bundle secondBundle = new Bundle();
        // Both fragments get the same game string and differ only in the "classes" value.
        secondBundle.putString("gameStr", "herolegend");
        secondBundle.putInt("classes", AppConstants.CurrentTabIndex);
        secondFragment = new LohEditDeckFragment();
        secondFragment.setArguments(secondBundle);

        Bundle bundle = new Bundle();
        bundle.putString("gameStr", "herolegend");
        bundle.putInt("classes", AppConstants.DefaultViewMode);
        firstFragment = new LohEditDeckFragment();
        firstFragment.setArguments(bundle);

        // The order of these adds sets the page order that the adapter and the tab indices depend
        // on.
        fragments = new ArrayList<>();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
    }

    private void initViews() {

        // Casts the params to RelativeLayout.LayoutParams, so headerRl's parent must be a
        // RelativeLayout. The top margin is the status bar plus 49dp: with a 72px status bar at
        // density 3 it is 72 + 147 = 219px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerRl.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight + ScreenUtils.dip2px(context, 49.0F), 0, 0);
        headerRl.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams appBarParams = appBarLayout.getLayoutParams();
        // The height is the status bar plus 159dp: with a 72px status bar at density 3 it is 72 +
        // 477 = 549px.
        appBarParams.height = statusBarHeight + ScreenUtils.dip2px(context, 159.0F);
        appBarParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Reassigning the params makes the height and width changes take effect on the next
        // layout.
        appBarLayout.setLayoutParams(appBarParams);

        //关闭页面
        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //创建新牌组的按钮
        createDeckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到选择牌组阵营的页面
                Intent intent = new Intent();
                intent.setClass(getContext(LohDeckUserActivity.this), LohSetDeckFactionActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 48.0F), ScreenUtils.dp2px(context, 21.0F));
        rl3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl3.addRule(RelativeLayout.CENTER_VERTICAL);
        rl3.setMargins(0, 0, ScreenUtils.dp2px(context, 15.0F), 0);

        pageTitleTv.setText(R.string.my_decks);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this.getSupportFragmentManager(), fragments);
        // The adapter pages through the fragments list that initData built.
        viewpager.setAdapter(viewPagerAdapter);
        viewpager.setNoScroll(noScroll);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                //状态改变时触发(0->1or0->2or1->2『0表示静止，1表示正在滑动，2表示滑动完毕』)
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                //滑动过程中触发
            }

            // Keeps the tab styles in step when the user swipes between pages.
            @Override
            public void onPageSelected(int position) {
                //切换完毕，当前的position为切换后的位置
                setCurrentTab(LohDeckUserActivity.this, position);
            }
        });

        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While noScroll is set, tab taps are ignored as well as swipes.
                if (isNoScroll(LohDeckUserActivity.this)) {
                    return;
                }
                // Styles the tabs at once. setCurrentItem then fires onPageSelected when the page
                // changes, which applies the same index again and gives the same result.
                setCurrentTab(LohDeckUserActivity.this, 0);
                viewpager.setCurrentItem(0);
            }
        });

        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNoScroll(LohDeckUserActivity.this)) {
                    return;
                }
                setCurrentTab(LohDeckUserActivity.this, 1);
                viewpager.setCurrentItem(1);
            }
        });

        // Matches the pager's starting page, 0.
        updateTabSelection(0);
        // Only the night branch recolors the title, dividers, header and page; in day mode only
        // the toolbar is set, and the rest keep their layout colors.
        if (isNight) {
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            toolbar.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            headerRl.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        } else {
            toolbar.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
    }

    /**
     * Static entry point used from the listeners; it only forwards to updateTabSelection.
     */
    public static void setCurrentTab(LohDeckUserActivity activity, int position) {
        activity.updateTabSelection(position);
    }

    public static boolean isNoScroll(LohDeckUserActivity activity) {
        return activity.noScroll;
    }

    /**
     * The subscription is for Object.class, so every bus event arrives here and anything other
     * than a MsgBean is ignored. A mark of true locks swiping and tab taps; false unlocks them.
     */
    private void onMsgReceived(Object o) throws Throwable {
        if (o instanceof MsgBean) {
            MsgBean msgBean = (MsgBean) o;
            //禁止滑动
            noScroll = msgBean.isMark();
            viewpager.setNoScroll(noScroll);
        }
    }

    private void registerBus() {
        eventBus = EventBus.getInstance();
        //接收MsgBean的事件总线
        subscribe(Object.class, o -> onMsgReceived(o));
    }

    /**
     * Errors thrown by action are logged under the given tag. The disposable is registered in the
     * bus against this activity.
     */
    public void subscribe(Class type, ActionConsumer action) {
        Disposable disposable = eventBus.subscribe4(type, action, (e) -> Log.e("NewsMainPresenter", e.toString()));
        eventBus.addDisposable(this, disposable);
    }

    /**
     * 将标签设置为选中或非选中状态的样式
     *
     * @param tabTile 设置颜色的Title
     */
    private void setTabStyle(TextView tabTile, View viewLine, boolean selected) {
        //选中时的样式
        if (selected) {
            // The underline shows only for the selected tab. Its color follows isNight as read
            // in initData.
            viewLine.setVisibility(View.VISIBLE);
            if (isNight) {
                tabTile.setTextColor(context.getResources().getColor(R.color.night_title_color));
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                tabTile.setTextColor(context.getResources().getColor(R.color.primary_color));
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
            }
        } else {
            // An unselected tab hides its underline and uses the secondary title color in both
            // night and day modes.
            viewLine.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
            viewLine.setVisibility(View.GONE);
            //没选中时的样式
            tabTile.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
    }

    /**
     * 将指定序号的标签设为选中，另一个设为非选中
     */
    private void updateTabSelection(int index) {
        // Any index other than 0 selects tab 1; for example, index 5 styles tab 1 as selected and
        // tab 0 as unselected.
        if (index == 0) {
            setTabStyle(tab0Title, tab0Line, true);
            setTabStyle(tab1Title, tab1Line, false);
        } else {
            setTabStyle(tab0Title, tab0Line, false);
            setTabStyle(tab1Title, tab1Line, true);
        }
    }
}
