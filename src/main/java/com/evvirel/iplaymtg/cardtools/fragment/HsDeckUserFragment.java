/*
 * Shows the user's Hearthstone decks as two HsEditDeckFragment pages in a pager with tab headers.
 * It also lets the user import a deck from a typed code, or start creating a wild or standard
 * deck. onCreateView binds the views, then runs initData, initViews and registerEvents in that
 * order, because the views use the presenter, preferences and page list that initData prepares. A
 * typed code goes to the DataPresenter, whose reply returns through showData to open the new deck
 * or report failure. A MsgBean posted on the EventBus sets the shared pageLocked flag, which stops
 * both swiping and tab taps.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.ViewPagerAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MsgBean;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneSetDeckFactionActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;
import com.google.android.material.appbar.AppBarLayout;

import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

/**
 * Implements DataView so the DataPresenter created in initData can call back into showData and
 * showResult.
 */
public class HsDeckUserFragment extends Fragment  implements DataView {

    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;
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
    @Bind(R.id.copy_tx)
    public TextView copyTx;
    @Bind(R.id.code_rl)
    public RelativeLayout codeRl;
    @Bind(R.id.deck_code_tx)
    public EditText deckCodeTx;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;

    /**
     * Pager pages in tab order: firstDeckFragment at index 0 under tab0, secondDeckFragment at
     * index 1 under tab1.
     */
    private ArrayList<Fragment> fragments;

    private HsEditDeckFragment firstDeckFragment;
    private HsEditDeckFragment secondDeckFragment;
    private DataPresenter deckCodeManager;
    private boolean nightMode;
    private Context context;
    /**
     * When true, swiping is turned off in the pager and taps on both tab titles are ignored; only
     * a MsgBean event changes it.
     */
    private boolean pageLocked = false;
    private DeckDatabase userSession;
    private SharedPreferences prefs;
    private int userId;
    /**
     * Read from preferences with an empty-string default and sent with every deck-code request.
     */
    private String token;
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
     * Added to the header offset and app bar height so the layout clears the status bar.
     */
    private int statusBarHeight;
    private View rootView;


    /**
     * Needs context already set, since the presenter, database and preferences all take it; it
     * also opens the deck database. Each page gets gameStr "hearthstone" and a "classes" int: the
     * first takes AppConstants.DefaultViewMode and the second takes AppConstants.CurrentTabIndex.
     * Both are read once, at the moment the fragment is created.
     */
    private void initData() {
        statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        deckCodeManager = new DataPresenter(this, context);
        userSession = DeckDatabase.getInstance(context);
        userSession.openDatabase();

        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Defaults are day mode, userId 0 and an empty token when nothing has been stored yet.
        nightMode = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId", 0);
        token = prefs.getString("Token", "");

        Bundle secondBundle = new Bundle();
        secondBundle.putString("gameStr", "hearthstone");
        secondBundle.putInt("classes", AppConstants.CurrentTabIndex);

        secondDeckFragment = new HsEditDeckFragment();
        secondDeckFragment.setArguments(secondBundle);

        Bundle firstBundle = new Bundle();
        firstBundle.putString("gameStr", "hearthstone");
        firstBundle.putInt("classes", AppConstants.DefaultViewMode);

        firstDeckFragment = new HsEditDeckFragment();
        firstDeckFragment.setArguments(firstBundle);

        // The add order fixes the page index, which selectTab and the tab click handlers rely on.
        fragments = new ArrayList<>();
        fragments.add(firstDeckFragment);
        fragments.add(secondDeckFragment);
    }


    /**
     * Must run after ButterKnife.bind and initData, because it touches bound views and uses
     * statusBarHeight, fragments and the presenter.
     */
    private void initViews() {
        RelativeLayout.LayoutParams llBack = (RelativeLayout.LayoutParams) headerRL.getLayoutParams();
        llBack.setMargins(0, statusBarHeight+ ScreenUtils.dip2px(context, 49), 0, 0);
        headerRL.setLayoutParams(llBack);

        ViewGroup.LayoutParams appBarParams = appBarLayout.getLayoutParams();
        // The app bar is 159dp tall plus the status bar, while the header starts 49dp below the
        // status bar, leaving 110dp for the header content.
        appBarParams.height = statusBarHeight+ ScreenUtils.dip2px(context, 159);
        appBarParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        appBarLayout.setLayoutParams(appBarParams);

        copyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deckNumStr = deckCodeTx.getText().toString().trim();
                // The code is trimmed, so blank or whitespace-only input sends nothing. submitting
                // blocks a second request until showData clears it.
                if (!TextUtils.isEmpty(deckNumStr) && !submitting) {
                    submitting = true;
                    // The reply arrives later through showData as a DeckBean on success or a
                    // CREATE_DECK_ERROR HandleEvent on failure.
                    deckCodeManager.sendZetaEvent("hearthstone", token, deckNumStr);
                }
            }
        });


        // Both create buttons open StoneSetDeckFactionActivity and differ only in the "mode"
        // extra: "wild" here, "standard" below.
        createWildLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, StoneSetDeckFactionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mode", "wild");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        createStandardLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, StoneSetDeckFactionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mode", "standard");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(context, 48), ScreenUtils.dp2px(context, 21));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(0, 0, ScreenUtils.dp2px(context, 15), 0);

        pageTitleTv.setText(R.string.my_decks);

        // The child fragment manager ties the two pages to this fragment's lifecycle rather than
        // the activity's.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // pageLocked is still false here, because the bus subscription that can change it is made
        // after initViews.
        viewpager.setNoScroll(pageLocked);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step when the user swipes instead of tapping.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tab0Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A locked pager also ignores tab taps, so the page cannot change by any route.
                if (pageLocked) return;
                selectTab(0);
                viewpager.setCurrentItem(0);

            }
        });

        tab1Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageLocked) return;
                selectTab(1);
                viewpager.setCurrentItem(1);
            }
        });
        // The pager starts on item 0, so tab 0 is styled as selected before any page event fires.
        selectTab(0);

        // In day mode only the toolbar colour is set; the back icon, title, dividers and page keep
        // their layout colours.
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
     * Subscribes to every object on the bus and reacts only to MsgBean. The subscription is filed
     * under this fragment so that unregister(this) can release it. The error consumer does
     * nothing.
     */
    private void registerEvents() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // A MsgBean tells whether swiping between the tabs is locked
                if (o instanceof MsgBean) {
                    MsgBean msgBean = (MsgBean) o;
                    pageLocked = msgBean.isMark();
                    viewpager.setNoScroll(pageLocked);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    /**
     * A selected tab shows its underline, with title and underline in night_title_color or
     * primary_color. An unselected tab hides its underline and uses second_title_color in either
     * mode.
     */
    private void updateTabStyle(TextView tabTitle, View tabLine, boolean selected) {
        if (selected) {
            tabLine.setVisibility(View.VISIBLE);
            if (nightMode) {
                tabTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
                tabLine.setBackgroundColor(context.getResources().getColor(R.color.night_title_color));
            } else {
                tabTitle.setTextColor(context.getResources().getColor(R.color.primary_color));
                tabLine.setBackgroundColor(context.getResources().getColor(R.color.primary_color));
            }
        } else {
            tabLine.setBackgroundColor(context.getResources().getColor(R.color.second_title_color));
            tabLine.setVisibility(View.GONE);
            tabTitle.setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
    }

    /**
     * Position 0 selects the first tab; any other value selects the second, so the two tabs are
     * never both highlighted.
     */
    private void selectTab(int position) {
        if (position == 0) {
            updateTabStyle(tab0Title, tab0Line, true);
            updateTabStyle(tab1Title, tab1Line, false);
        } else {
            updateTabStyle(tab0Title, tab0Line, false);
            updateTabStyle(tab1Title, tab1Line, true);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_hs_user_deck_layout, null);
        // Binding must come before initData and initViews, which read the bound fields.
        ButterKnife.bind(HsDeckUserFragment.this, rootView);
        // Set before initData, which uses it immediately.
        context = getActivity();

        initData();
        initViews();
        registerEvents();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bus handler touches viewpager, so the subscription is released with the view;
        // onDestroy makes the same call again.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Set when a code is sent and cleared only by a DeckBean or a CREATE_DECK_ERROR event; until
     * then copy taps send nothing.
     */
    private boolean submitting = false;

    @Override
    public void showData(Object data) {
        // On success it clears the input and resets submitting. It posts NEED_REFRESH_MYDECK_DATA
        // so deck lists reload, then opens HsDeckActivity with the new deck's id and shows a
        // success toast.
        if (data instanceof DeckBean) {
            deckCodeTx.setText("");
            submitting = false;
            HandleEvent event = new HandleEvent();
            event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
            EventBus.getInstance().post(event);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context, HsDeckActivity.class);
            bundle.putInt("deckId", ((DeckBean) data).getId());
            bundle.putString("gameStr", "hearthstone");
            intent.putExtras(bundle);
            context.startActivity(intent);

            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.code_create_success));
        } else if (data instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) data;
            // Other HandleEvent types are ignored and leave submitting as it was.
            if (handleEvent.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                submitting = false;
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.code_create_failed));
            }
        }
    }


    @Override
    public void showResult(Object data) {
    }


}
