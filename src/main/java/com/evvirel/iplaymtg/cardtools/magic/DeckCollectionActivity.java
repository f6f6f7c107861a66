/*
 * Shows the user's decks for one game in a pager that holds a single EditDeckFragment, and lets
 * the user start a new deck from a grid of formats. onCreate binds the views, then initData4 loads
 * night mode, the game string and the format list, then initViews wires the toolbar, tabs, pager
 * and create panel, and finally an event-bus subscription toggles pager swiping. Choosing a format
 * either sends a deck code to DataPresenter, whose answer returns through showData or showResult,
 * or opens MagicHighSearchActivity. The requesting flag and loadingDialog are shared between the
 * click handlers and those callbacks so that repeat taps are ignored while a code request is
 * pending.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.ViewPagerAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CheckedBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MsgBean;
import com.evvirel.iplaymtg.cardtools.fragment.EditDeckFragment;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;

import app.card.adapter.CheckedTypeAdapter;
import app.card.preview2.CardStrings;
import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.util3.EmptyUtils;
import app.util3.LoadingDialogs;
import app.util3.NetworkUtils;
import app.util3.EventBus;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.view.DataView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the DataView for its own DataPresenter, so request results come back through showData
 * and showResult.
 */
public class DeckCollectionActivity extends BaseAppCompatActivity implements DataView {


    /**
     * Filled by the generated DeckCollectionActivity$$ViewBinder, which needs these fields public.
     * They are null before ButterKnife.bind and after ButterKnife.unbind.
     */
    @Bind(R.id.deck_collect_fr)
    public NoScrollHorizontalViewPager deckCollectFr;
    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;
    @Bind(R.id.tab_bar)
    public LinearLayout tabBar;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_0_line)
    public View tab0Line;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_1_line)
    public View tab1Line;
    @Bind(R.id.page_cancel_iv)
    public ImageView page_cancel_iv;
    @Bind(R.id.page_title_tv)
    public TextView page_title_tv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.createRlay)
    public RelativeLayout createRlay;
    @Bind(R.id.create_parent)
    public RelativeLayout createParent;
    @Bind(R.id.top_llay)
    public LinearLayout topLlay;
    @Bind(R.id.stor_llay)
    public LinearLayout storLlay;
    @Bind(R.id.magic_code_llay)
    public LinearLayout magicCodeLlay;
    @Bind(R.id.gridview)
    public GridView gridview;
    @Bind(R.id.magic_code_et)
    public EditText magicCodeEt;
    @Bind(R.id.magic_code_tv)
    public TextView magicCodetv;
    /**
     * Set to this activity in onCreate before initData4 runs, because initData4 and initViews use
     * it for resources, preferences and toasts.
     */
    private Context context;
    private SharedPreferences prefs;
    private RelativeLayout lin_night;
    private String gameStr;
    private EditDeckFragment editFragment;
    private TextView rightTv;
    private View divider1;
    private View dv1;
    /**
     * Looked up in initViews by the same id as deckCollectFr, so both fields name one
     * NoScrollHorizontalViewPager.
     */
    private NoScrollHorizontalViewPager pager;
    private DeckDatabase deckManager;
    private boolean nightMode;
    private ArrayList<Fragment> fragments;
    private DataPresenter presenter;
    private Dialog loadingDialog;
    /**
     * Holds the last swipe-lock value received from a MsgBean. initViews applies the starting
     * value, false, to the pager.
     */
    private boolean noScroll = false;

    /**
     * The contentId of the format chosen in the grid, such as "modern". It is reset to empty when
     * the create panel is dismissed or a deck is created.
     */
    private String selectedContentId = "";

    /**
     * True while a deck-code request is pending. It is set before presenter.sendXiEvent and
     * cleared in showResult and showData, and it makes repeat taps return early.
     */
    private boolean requesting = false;

    /**
     * Must run after context is set and before initViews, which reads the nightMode, fragments,
     * presenter and checkedItems set here. Any exception is only printed, which leaves every field
     * after the failing step unset.
     */
    private void initData4() {
        try {
            deckManager = DeckDatabase.getInstance(context);
            deckManager.openDatabase();
            prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            nightMode = prefs.getBoolean("isNight", false);
            // gameStr comes from the intent extra written by start. It is passed unchanged to
            // EditDeckFragment through the bundle, together with the default view mode.
            gameStr = getIntent().getStringExtra("gameStr");
            Bundle bundle = new Bundle();
            bundle.putString("gameStr", gameStr);
            bundle.putInt("classes", AppConstants.DefaultViewMode);
            presenter = new DataPresenter(this, this);

            editFragment = new EditDeckFragment();
            editFragment.setArguments(bundle);

            fragments = new ArrayList<>();
            fragments.add(editFragment);

            // Each entry pairs a localized label with the format id later handed to sendXiEvent or
            // MagicHighSearchActivity. The list order is the order given to CheckedTypeAdapter;
            // for example, index 3 is the modern entry with id "modern".
            checkedItems.add(new CheckedBean(context.getString(R.string.standard)+"(T2)", "t20"));
            checkedItems.add(new CheckedBean(context.getString(R.string.pioneer), "pioneer"));
            checkedItems.add(new CheckedBean(context.getString(R.string.historical), "historic"));
            checkedItems.add(new CheckedBean(context.getString(R.string.modern)+"(M)", "modern"));
            checkedItems.add(new CheckedBean(context.getString(R.string.transmitting)+"(T1.5)", "t15"));
            checkedItems.add(new CheckedBean(context.getString(R.string.selected_specially)+"(T1)", "t10"));
            checkedItems.add(new CheckedBean(context.getString(R.string.fight_for_master), "brawl"));
            checkedItems.add(new CheckedBean(context.getString(R.string.commander), "edh"));
            checkedItems.add(new CheckedBean(context.getString(R.string.alchemy), "alchemy"));
            checkedItems.add(new CheckedBean(context.getString(R.string.explorer), "explorer"));
            checkedItems.add(new CheckedBean(context.getString(R.string.free_pattern), "free"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the page's initial state: the toolbar is shown, the tab bar and two layout blocks are
     * hidden, and code entry and the grid are shown. It then attaches the click handlers, the
     * pager adapter and the night colours.
     */
    private void initViews() {
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        page_title_tv.setText(context.getResources().getString(R.string.my_decks_all));
        pager = findViewById(R.id.deck_collect_fr);
        toolbar.setVisibility(View.VISIBLE);
        tabBar.setVisibility(View.GONE);
        topLlay.setVisibility(View.GONE);
        storLlay.setVisibility(View.GONE);
        magicCodeLlay.setVisibility(View.VISIBLE);
        gridview.setVisibility(View.VISIBLE);
        // The code field and the create panel get their night or day backgrounds here. The
        // remaining night colours are applied at the end of this method.
        magicCodeEt.setBackground(ContextCompat.getDrawable(context, nightMode ? R.drawable.bg_30_r3 : R.drawable.bg_f3_r3));
        createRlay.setBackgroundResource(nightMode ? R.drawable.bg_4a4a4a_r3 : R.drawable.bg_ffffff_r3);
        divider1 = findViewById(R.id.divider1);
        dv1 = findViewById(R.id.dv1);
        lin_night = (RelativeLayout) findViewById(R.id.lin_night);
        rightTv = (TextView) findViewById(R.id.page_right_tv);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setBackgroundResource(R.drawable.bg_create_deck);
        rightTv.setTextColor(getResources().getColor(R.color.color_ff));
        rightTv.setText(R.string.create);
        page_cancel_iv.setOnClickListener(v -> {
            finish();
        });
        // Opening the create panel needs a network connection and a logged-in user. If either
        // check fails, a toast is shown or login is started, and the panel stays closed.
        rightTv.setOnClickListener(v -> {
            if(!NetworkUtils.isNetworkConnected(context)){
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.network_not_connect_wait));
                return;
            }
            if(!loginState){
                UserManager.getInstance().startLogin(context);
                return;
            }
            // A new adapter in select mode is built from the same checkedItems on each tap, so the
            // grid starts fresh each time the panel opens.
            CheckedTypeAdapter adapter = new CheckedTypeAdapter(context, checkedItems, nightMode);
            adapter.setSelectMode(true);
            gridview.setAdapter(adapter);
            adapter.setOnItemClickListener((bean, position) -> {
                selectedContentId = bean.contentId;
                // The trimmed code decides the path. With text such as " ABC12 ", the code "ABC12"
                // is sent with the localized format, and the panel hides while the loading dialog
                // shows. With blank text, the search screen opens for the chosen format instead.
                if(!EmptyUtils.isEmptyString(magicCodeEt.getText().toString().trim())){
                    // A tap while a code request is pending sends nothing, although
                    // selectedContentId has already been updated.
                    if(requesting)return;
                    createParent.setVisibility(View.GONE);
                    requesting = true;
                    loadingDialog.show();
                    // Uses the token field that LoginReceiver refreshes from preferences.
                    presenter.sendXiEvent(gameStr, token, magicCodeEt.getText().toString().trim(), CardStrings.localizeFormat(selectedContentId));
                }else{
                    MagicHighSearchActivity.launcher.start(context, true, -1, bean.contentId);
                    createParent.setVisibility(View.GONE);
                }
            });
            createParent.setVisibility(View.VISIBLE);
        });
        // Tapping outside the panel closes it and clears both the chosen format and the typed
        // code, the same reset that onBackPressed does.
        createParent.setOnClickListener(v -> {
            createParent.setVisibility(View.GONE);
            selectedContentId = "";
            magicCodeEt.setText("");
        });
        // This button never sends a request itself. It only tells the user what is still needed: a
        // code when the field is blank, otherwise a format to tap in the grid.
        magicCodetv.setOnClickListener(v -> {
            if(requesting)return;
            if (TextUtils.isEmpty(magicCodeEt.getText().toString().trim())) {
                ToastUtils.showToastWithAppContext(context.getString(R.string.input_deck_code));
            } else {
                ToastUtils.showToastWithAppContext(context.getString(R.string.please_select_competition));
            }
        });
        // Each tab title restyles the tabs and moves the pager. The page listener below then calls
        // selectTab for the same position, which gives the same styling.
        tab0Title.setOnClickListener(v -> {
            selectTab(0);
            pager.setCurrentItem(0);
        });
        tab1Title.setOnClickListener(v -> {
            selectTab(1);
            pager.setCurrentItem(1);
        });
        // fragments, as built in initData4, holds only EditDeckFragment, so the adapter has one
        // page.
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        // Starts with swiping allowed because noScroll is false; onMsgEvent changes it later.
        pager.setNoScroll(noScroll);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
        });
        // Applies the first tab's style before the pager reports any page change.
        selectTab(0);
        if (nightMode) {
            lin_night.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            divider1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            toolbar.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            page_title_tv.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
            magicCodeEt.setHintTextColor(context.getResources().getColor(R.color.color_d0));
            magicCodeEt.setTextColor(context.getResources().getColor(R.color.color_d0));
        }
    }

    /**
     * Built in its field initializer, so the list already exists when initData4 appends the
     * formats during onCreate. initData4 runs once per activity instance, so the entries are not
     * duplicated.
     */
    private List<CheckedBean> checkedItems=new ArrayList<>();

    /**
     * Static entry point that lets a caller holding the activity restyle the tabs without reaching
     * the private selectTab.
     */
    public static void onPageTabSelected(DeckCollectionActivity activity, int position) {
        activity.selectTab(position);
    }

    /**
     * A selected tab shows its underline and title in the night title colour or the primary
     * colour. An unselected tab hides its line and greys its title with second_title_color.
     */
    private void updateTabStyle(TextView title, View line, boolean isSelect) {
        if (isSelect) {
            line.setVisibility(View.VISIBLE);
            if (nightMode) {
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
     * Any position other than 0 selects the second tab, so position 1 and, say, position 5 are
     * styled the same.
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

    /**
     * The subscription below delivers events of every type, so only MsgBean instances have an
     * effect. isMark true locks pager swiping and false frees it.
     */
    private void onMsgEvent(Object o) throws Throwable {
        if (o instanceof MsgBean) {
            MsgBean evt = (MsgBean) o;
            noScroll = evt.isMark();
            pager.setNoScroll(noScroll);
        }
    }

    /**
     * Ties the subscription to this activity through addDisposable. Errors from the stream go to
     * the empty handler.
     */
    private void registerEventBus() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, event -> onMsgEvent(event), throwable -> {}));
    }

    /**
     * Lets the inner LoginReceiver reach the private prefs, which stays null until initData4 sets
     * it.
     */
    public static SharedPreferences getPrefs(DeckCollectionActivity activity) {
        return activity.prefs;
    }

    /**
     * Refreshes the cached token and login state when the login state changes.
     */
    public class LoginReceiver extends BroadcastReceiver {
        /**
         * Only the registration-success and login-state-change actions refresh token and
         * loginState from the "iplaymtg" preferences; other actions are ignored. When the keys are
         * absent, the token defaults to empty and the login flag to false.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("user_regist_success".equals(action) || "Change_Login_State".equals(action)) {
                token = DeckCollectionActivity.getPrefs(DeckCollectionActivity.this).getString("Token", "");
                loginState = getPrefs(DeckCollectionActivity.this).getBoolean("user_login_state", false);
            }
        }
    }

    /**
     * The gameStr passed here is the extra that initData4 reads back and forwards to
     * EditDeckFragment.
     */
    public static void start(Context context,String gameStr) {
        Intent intent=new Intent(context,DeckCollectionActivity.class);
        intent.putExtra("gameStr",gameStr);
        context.startActivity(intent);
    }

    /**
     * Ends a code request. A String result is shown as a toast, and any result clears requesting
     * and hides the loading dialog so the grid accepts a new tap.
     */
    @Override
    public void showResult(Object result) {
        if (result instanceof String) {
            ToastUtils.showToastWithAppContext(result.toString());
        }
        requesting = false;
        loadingDialog.dismiss();
    }

    /**
     * Back first closes an open create panel and resets its selection and code. Only when the
     * panel is not showing does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if(createParent!=null&&createParent.isShown()){
            createParent.setVisibility(View.GONE);
            selectedContentId = "";
            magicCodeEt.setText("");
        }else{
            super.onBackPressed();
        }
    }

    /**
     * The order matters. The layout must be inflated before ButterKnife.bind, context must be set
     * before initData4, and initData4 must run before initViews, which reads nightMode, fragments
     * and presenter. The status bar call uses the nightMode that initData4 loaded.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deck_collect_layout);
        ButterKnife.bind(this);
        context = this;
        initData4();
        initViews();
        registerEventBus();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, nightMode, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
    }

    /**
     * Dismisses a showing loading dialog before the window goes away. It then unregisters this
     * activity from EventBus, clears the bound views and detaches the presenter.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        ButterKnife.unbind(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A DeckBean means the code produced a deck: the create state is reset, the deck's details
     * page is opened by id, and a success toast is shown. A HandleEvent means the request failed;
     * only the request state is cleared, so the typed code and chosen format remain.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof DeckBean) {
            requesting = false;
            DeckBean deckBean = (DeckBean) data;
            selectedContentId = "";
            magicCodeEt.setText("");
            loadingDialog.dismiss();
            requesting = false;
            MagicDetailsActivity.launch(context, "magic", deckBean.getId(),false);
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.code_create_success));
        } else if (data instanceof HandleEvent) {
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.code_create_failed));
            requesting = false;
            loadingDialog.dismiss();
        }
    }
}
