/*
 * Shows the user's Hearthstone decks as two swipeable pages with a tab header, offers two buttons
 * that start creating a "wild" or "standard" deck, and imports a deck from a pasted code. onCreate
 * binds the views, then calls initData, initView and initEventBus in that order. initView reads
 * statusBarHeight and fragments, which initData fills in. An import sends the code through the
 * presenter, and copyPending blocks repeat sends until showData receives either a DeckBean or a
 * CREATE_DECK_ERROR event. MsgBean objects posted on the shared EventBus switch noScroll, which
 * locks both swiping and tab clicks.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.ViewPagerAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MsgBean;
import com.evvirel.iplaymtg.cardtools.fragment.HsEditDeckFragment;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;
import com.google.android.material.appbar.AppBarLayout;

import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;
import app.view.DataView;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

public class HsDeckUserActivity extends BaseFragmentActivity implements DataView {
    @Bind(R.id.page_title_tv)
   public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
   public ImageView pageCancelIv;
    @Bind(R.id.divider)
   public  View dv;
    @Bind(R.id.viewpager)
    public NoScrollHorizontalViewPager viewpager;
    @Bind(R.id.tab_0_title)
   public TextView tab0Title;
    @Bind(R.id.tab_0_line)
   public View tab0Line;
    @Bind(R.id.tab_1_title)
   public TextView tab1Title;
    @Bind(R.id.tab_1_line)
   public View tab1Line;
    @Bind(R.id.deck_code_tx)
   public EditText deckCodeTx;
    @Bind(R.id.copy_tx)
   public TextView copyTx;
    @Bind(R.id.code_rl)
   public RelativeLayout codeRl;
    @Bind(R.id.toolbar)
   public RelativeLayout toolbar;
    @Bind(R.id.header_rl)
   public RelativeLayout headerRL;
    @Bind(R.id.app_bar_layout)
   public AppBarLayout appBarLayout;
    @Bind(R.id.create_wild_ll)
   public LinearLayout createWildLl;
    @Bind(R.id.page)
   public CoordinatorLayout page;
    @Bind(R.id.dv1)
   public View dv1;
    @Bind(R.id.create_standard_ll)
   public LinearLayout createStandardLl;
    /**
     * When true, swiping in viewpager is disabled and tab clicks are ignored. onMsgEvent sets it
     * from MsgBean.isMark().
     */
    private boolean noScroll = false;

    private Context context;
    /**
     * Measured in pixels. It is added to the header margin and the app bar height so content sits
     * below the status bar.
     */
    private int statusBarHeight;
    private DeckDatabase cardDataManager;
    private SharedPreferences prefs;
    private boolean nightMode;
    /**
     * Read from prefs, with defaults of 0 and "" when the keys are absent. The token is sent along
     * with each deck-code import.
     */
    private int userId;
    private String token;

    /**
     * List order defines the pages: index 0 is firstFragment and index 1 is secondFragment,
     * matching the positions selectTab handles.
     */
    private ArrayList<Fragment> fragments;

    private HsEditDeckFragment secondFragment;
    private HsEditDeckFragment firstFragment;

    /**
     * Built with this activity as its DataView, so request results come back through showData and
     * showResult.
     */
    private DataPresenter presenter;

    private EventBus eventBus;
    /**
     * True from the moment a code is sent until showData handles a success or a CREATE_DECK_ERROR,
     * so repeated taps on copyTx send nothing.
     */
    private boolean copyPending= false;

    /**
     * Needs context, which onCreate sets before calling this.
     */
    private void initData() {
        statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        presenter = new DataPresenter(this, context);
        cardDataManager = DeckDatabase.getInstance(context);
        cardDataManager.openDatabase();
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId",0);
        token = prefs.getString("Token", "");

        // The two fragments differ only in their "classes" argument. Both are given "hearthstone"
        // as gameStr.
        Bundle secondArgs = new Bundle();
        secondArgs.putString("gameStr", "hearthstone");
        secondArgs.putInt("classes", AppConstants.CurrentTabIndex);
        secondFragment = new HsEditDeckFragment();
        secondFragment.setArguments(secondArgs);

        Bundle firstArgs = new Bundle();
        firstArgs.putString("gameStr", "hearthstone");
        firstArgs.putInt("classes", AppConstants.DefaultViewMode);
        firstFragment = new HsEditDeckFragment();
        firstFragment.setArguments(firstArgs);
        fragments = new ArrayList<>();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
    }

    private void initView() {
        RelativeLayout.LayoutParams headerRLParam = (RelativeLayout.LayoutParams) headerRL.getLayoutParams();
        // The top margin is the status bar plus 49dp. For example, a 24px status bar at density 2
        // gives 24 + 98 = 122px.
        headerRLParam.setMargins(0, statusBarHeight + ScreenUtils.dip2px(context, 49), 0, 0);
        headerRL.setLayoutParams(headerRLParam);

        ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
        // The app bar height is the status bar plus 159dp, and its width fills the parent.
        layoutParams.height = statusBarHeight + ScreenUtils.dip2px(context, 159);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        appBarLayout.setLayoutParams(layoutParams);

        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        copyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty and is ignored, just like input sent while
                // a request is still pending.
                String code = deckCodeTx.getText().toString().trim();
                if(TextUtils.isEmpty(code)||copyPending)
                    return;
                // Set before the request goes out, so a second tap during the round trip returns
                // early.
                copyPending = true;
                presenter.sendZetaEvent("hearthstone", token, code);
            }
        });

        // Both create buttons open StoneSetDeckFactionActivity. The only difference is the "mode"
        // extra, which is "wild" here and "standard" below.
        createWildLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(context, StoneSetDeckFactionActivity.class);
                Bundle b = new Bundle();
                b.putString("mode", "wild");
                i.putExtras(b);
                startActivity(i);
            }
        });

        createStandardLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(context, StoneSetDeckFactionActivity.class);
                Bundle b = new Bundle();
                b.putString("mode", "standard");
                i.putExtras(b);
                startActivity(i);
            }
        });

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 48), ScreenUtils.dp2px(context, 21));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.setMargins(0, 0, ScreenUtils.dp2px(context, 15), 0);
        pageTitleTv.setText(R.string.my_decks);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // Uses the initial false value; onMsgEvent changes the lock later.
        viewpager.setNoScroll(noScroll);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab header in sync when the page changes by swiping.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring the click while locked stops the tabs from getting around the swipe
                // lock.
                if (noScroll) {
                    return;
                }
                selectTab(0);
                viewpager.setCurrentItem(0);
            }
        });

        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noScroll) {
                    return;
                }
                selectTab(1);
                viewpager.setCurrentItem(1);
            }
        });

        // Highlights tab 0 first, matching the pager's starting page.
        selectTab(0);
        // In night mode several views get night colours. In day mode only the toolbar background
        // is set, and the other views keep their layout colours.
        if (nightMode) {
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            toolbar.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));

        } else {
            toolbar.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
    }

    /**
     * Because the subscription is for Object.class, every object posted on the bus arrives here.
     * Only MsgBean is acted on, for example isMark() == true locks paging.
     */
    private void onMsgEvent(Object object) throws Throwable {
        if(object instanceof MsgBean){
            noScroll = ((MsgBean)object).isMark();
            viewpager.setNoScroll(noScroll);
        }
    }

    /**
     * eventBus has to be assigned before subscribe runs, because subscribe reads that field.
     */
    private void initEventBus() {
        eventBus = EventBus.getInstance();
        subscribe(Object.class, (ActionConsumer<Object>) this::onMsgEvent);
    }

    /**
     * 设置指定选项卡的状态
     */
    private void setTabState(TextView tab, View line, boolean selected) {
        // The selected tab shows its underline in the title colour for night mode or the primary
        // colour for day mode. An unselected tab hides its underline and uses the secondary title
        // colour.
        if (selected) {
            line.setVisibility(View.VISIBLE);
            if (nightMode) {
                tab.setTextColor(context.getResources().getColor(R.color.night_title_color));
                line.setBackgroundColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                tab.setTextColor(context.getResources().getColor(R.color.primary_color));
                line.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
            }
        } else {
            line.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
            line.setVisibility(View.GONE);
            tab.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
    }

    /**
     * Any position other than 0 selects tab 1.
     */
    private void selectTab(int position) {
        if (position == 0) {
            setTabState(tab0Title, tab0Line, true);
            setTabState(tab1Title, tab1Line, false);
        } else {
            setTabState(tab0Title, tab0Line, false);
            setTabState(tab1Title, tab1Line, true);
        }
    }

    /**
     * Errors from a subscriber are only logged, under the tag "NewsMainPresenter". The disposable
     * is registered against this activity, the same key that onDestroy passes to unregister.
     */
    public  void subscribe(Class type, ActionConsumer next) {
        Disposable disposable = eventBus.subscribe4(type, next, (ActionConsumer<Throwable>) throwable -> Log.e("NewsMainPresenter", throwable.toString()));
        eventBus.addDisposable(this, disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hs_user_deck_layout);
        ButterKnife.bind(this);
        context = HsDeckUserActivity.this;
        initData();
        initView();
        initEventBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // eventBus is still null if onCreate never reached initEventBus.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    /**
     * The onPause, onResume and onStart overrides only forward to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * This screen does nothing with results delivered here.
     */
    @Override
    public void showResult(Object result) {

    }

    /**
     * On success, a DeckBean clears the code field, releases copyPending, posts a refresh event,
     * opens the new deck and shows a success toast. On failure, a CREATE_DECK_ERROR event releases
     * copyPending and shows a failure toast.
     */
    @Override
    public void showData(Object data) {
        if(data instanceof DeckBean){
            deckCodeTx.setText("");
            copyPending = false;
            HandleEvent event = new HandleEvent();
            // This activity's own Object.class subscription also receives this event, but
            // onMsgEvent ignores anything that is not a MsgBean.
            event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
            EventBus.getInstance().post(event);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context, HsDeckActivity.class);
            // HsDeckActivity is given the created deck's id and the same "hearthstone" gameStr.
            bundle.putInt("deckId", ((DeckBean) data).getId());
            bundle.putString("gameStr", "hearthstone");
            intent.putExtras(bundle);
            context.startActivity(intent);
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.code_create_success));
        } else if(data instanceof  HandleEvent){
            // A HandleEvent of any other type is ignored, and copyPending stays set.
            if(((HandleEvent) data).getEventType()== HandleEvent.EventType.CREATE_DECK_ERROR){
                copyPending = false;
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.code_create_failed));
            }
        }
    }
}
