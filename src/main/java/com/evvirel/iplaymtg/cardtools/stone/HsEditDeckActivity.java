/*
 * Lists one game's decks in pages, filtered by tag and by faction, with an edit mode for marking
 * and deleting decks. It also offers ways to create a deck from a pasted code or through a
 * mode-specific screen. onCreate runs initData, which reads intent extras and preferences, builds
 * the shared request map params and registers a broadcast receiver. It then runs initViews, which
 * wires the listeners. requestDecks sends params through DataPresenter; the guards requestInFlight
 * and noMoreData decide whether it sends, and reload paths set page back to 0 first. When
 * classType equals AppConstants.DefaultViewMode, DeckDatabase decks are merged in and deleted
 * locally.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.HsDeckEditListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson;
import com.evvirel.iplaymtg.cardtools.bean.MsgBean;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ToastUtils;
import app.util3.StatusBarHelper;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.UserManager;
import app.util3.ActionConsumer;
import ad.utils.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The DataPresenter built in initData receives this activity as its view. showData and showResult
 * below are the callbacks it can deliver to.
 */
public class HsEditDeckActivity extends BaseActivity implements DataView {

    @Bind(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    private boolean isNight;
    private DeckHasChangeReceiver deckChangeReceiver;
    @Bind(R.id.null_iv)
    public ImageView nullView;
    @Bind(R.id.tag_tl)
    public TagLayout tagTl;
    private CardTagThemeAdapter tagAdapter;
    private ArrayList<String> tagList;
    /**
     * page is the index of the next page to request. A value of 0 marks a fresh load, which also
     * reloads local decks and asks the server for all tags and the total. showData advances page
     * after it applies a response.
     */
    private int classType, page = 0;
    /**
     * Set when a deck request is sent. While it is true, requestDecks returns without sending, so
     * repeated scroll-to-bottom events don't fire duplicate requests.
     */
    private boolean requestInFlight = false;
    @Bind(R.id.showmore_tags)
    public TextView showmoreTags;
    /**
     * currentTag starts as the localized "all" string, and responses whose tag differs from it are
     * not applied to the list. token is read again from preferences after a login broadcast.
     */
    private String gameStr, currentTag, token;
    @Bind(R.id.deck_title_tv)
    public TextView deckTitleTv;
    @Bind(R.id.deck_edit_tv)
    public TextView deckEditTv;
    @Bind(R.id.deck_list)
    public RecyclerView deckList;
    @Bind(R.id.swipe_refresh_layout)
    public SmartRefreshLayout swipeRefreshLayout;
    @Bind(R.id.delete_btn)
    public TextView deleteBtn;
    @Bind(R.id.deck_bottom_rl)
    public RelativeLayout deckBottomRl;
    private HsDeckEditListAdapter adapter;
    private SharedPreferences prefs;
    private ArrayList<DeckBean> decks;
    private DeckDatabase deckDataManager;

    @Bind(R.id.fragment_page)
    public RelativeLayout fragmentPage;
    private boolean editMode = false;

    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.dv2)
    public View dv2;

    private Context context;
    private int userId;
    private boolean loggedIn;
    private Dialog deletingDialog;

    private DataPresenter presenter;

    /**
     * Server-side deck count from the last page response. removeMarkedDecks lowers it, and
     * updateTitleCount adds the local decks to it for display outside collected mode.
     */
    private int totalCount;

    //create deck from cardcode
    @Bind(R.id.create_standard_ll)
    public LinearLayout createStandardLl;

    @Bind(R.id.create_wild_ll)
    public LinearLayout createWildLl;

    @Bind(R.id.create_classic_ll)
    public LinearLayout create_classic_ll;


    @Bind(R.id.select_mode_ll)
    public LinearLayout selectModeLl;
    @Bind(R.id.deck_code_tx)
    public EditText deckCodeTx;
    @Bind(R.id.copy_tx)
    public TextView copyTx;

    @Bind(R.id.liear_stonr_mycard_11)
    public LinearLayout liearStonrMycard11;


    @Bind(R.id.faction_ll)
    public LinearLayout faction_ll;

    /**
     * Faction names for the two icon rows. Each name also names the icon's asset image and becomes
     * the faction request parameter when its icon is selected.
     */
    private ArrayList<String> firstRowFactions;

    private ArrayList<String> secondRowFactions;


    @Bind(R.id.toolBar)
    public RelativeLayout toolBar;
    @Bind(R.id.page_cancel_iv)
    public ImageView page_cancel_iv;
    @Bind(R.id.page_title_tv)
    public TextView page_title_tv;

    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initViews, which uses the bound views. initData must
        // precede initViews, which reads the context, gameStr, isNight, tagList and faction lists
        // that initData sets.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_hs_deck_edit_layout);

        ButterKnife.bind(this);
        initData();
        initViews();

        // When logged out, the list is hidden and a login image is shown; the nullView click
        // handler opens login from it. No deck request is sent until a login broadcast reaches
        // DeckHasChangeReceiver.
        if (!loggedIn) {
            nullView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);

            if (isNight) {
                nullView.setImageResource(R.drawable.login_night);
            } else {
                nullView.setImageResource(R.drawable.login_day);
            }
        } else {
            requestDecks();
        }

        registerEventListener();

        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this,topmenu,isNight,true);
        StatusBarHelper.Companion.setTopNotificationVisible(this,true);

        // userId falls back to 0 when no user is stored in preferences.
        AdManager.getInstance().showInterstitial(this, prefs.getInt("userId", 0),null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event subscription and the receiver registered at startup are removed here, since
        // their handlers read fields that ButterKnife.unbind sets to null. Open dialogs are
        // dismissed and the presenter is detached.
        EventBus.getInstance().unregister(this);
        ButterKnife.unbind(this);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(deckChangeReceiver);
        dismissDeletingDialog();
        dismissLoadingDialog();
        presenter.detachView();
    }

    /**
     * Replaces decks with the database rows matching currentTag, userId and gameStr and hands them
     * to the adapter as backup decks. The old list object is emptied before the reference is
     * replaced.
     */
    private void reloadLocalDecks() {
        if (decks != null) {
            decks.clear();
        }

        decks = deckDataManager.getDecks(currentTag, userId, gameStr);

        adapter.setBackupDecks(decks);

    }

    private Dialog loadingDialog;

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private Map<String, Object> params;

    /**
     * In local mode, local decks are reloaded on every page-0 call before the guards are checked.
     * They therefore refresh even when no server request goes out.
     */
    private void requestDecks() {

        if (AppConstants.DefaultViewMode == classType && page == 0) {

            reloadLocalDecks();

        }
        // No request is sent while one is pending, or after a short page has set noMoreData.
        // Callers that start over reset these flags first.
        if (requestInFlight || noMoreData) {
            return;
        }
        requestInFlight = true;

        // Page 0 asks for all tags and the total; later pages drop alltag but keep total once it
        // is set. For example, the first call sends token, own or collect, alltag 1, total 1 and
        // page 0, and the third call sends page 2 without alltag.
        if (page == 0) {
            params.put("alltag", 1);
            params.put("total", 1);
        } else {
            params.remove("alltag");
        }
        params.put("page", page);
        presenter.sendOrderEvent(gameStr, params);

        // The previous loading dialog is dismissed before a new one replaces the reference. The
        // dialog is shown only for pages after the first.
        dismissLoadingDialog();
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.loading));
        if (page != 0) {
            loadingDialog.show();
        }
    }

    private void initViews() {
        page_title_tv.setText(context.getResources().getString(R.string.my_decks_all));

        // Six icons go in the first row and five in the second. Each icon loads its image from the
        // asset folder by the faction's name, for example Mage.png.
        for (String factionNmae : firstRowFactions) {
            liearStonrMycard11.addView(createFactionIcon("faction", factionNmae, "file:///android_asset/img/stone/searchFaction/" + factionNmae + ".png"));
        }
        for (String factionNmae : secondRowFactions) {
            faction_ll.addView(createFactionIcon("faction", factionNmae, "file:///android_asset/img/stone/searchFaction/" + factionNmae + ".png"));
        }

        adapter = new HsDeckEditListAdapter(context, gameStr, isNight, classType);
        deckList.setLayoutManager(new LinearLayoutManager(context));
        deckList.setAdapter(adapter);

        deckTitleTv.setText(getString(R.string.all));

        page_cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The empty-state image doubles as a button. When logged out it opens login; when logged
        // in it retries from page 0, subject to the guards in requestDecks.
        nullView.setOnClickListener(v ->{
            if (!loggedIn) {
                UserManager.getInstance().openLogin(context, 1);
            } else {
                page = 0;
                requestDecks();
            }
        });

        // The next page loads only when scrollY equals the child's measured height minus the
        // viewport's. For example, 3000 px of content in an 1800 px viewport triggers at scrollY
        // 1200. Repeated hits are absorbed by the guards in requestDecks.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    requestDecks();
                }
            }
        });

        refreshManager = new RefreshManager(swipeRefreshLayout);
        // Pull-to-refresh restarts from page 0 and clears noMoreData before requesting. The
        // spinner is stopped by finishRefreshAndLoad in showData or showResult.
        refreshManager.setRefreshOnly(new RefreshManager.RefreshListener() {

            @Override
            public void onRefresh(SmartRefreshLayout refreshLayout) {
                page = 0;
                noMoreData=false;

                requestDecks();
            }


        });

        // Creates a deck from the trimmed code; empty input, or a creation already pending, is
        // ignored. copyInProgress is cleared in showData when a DeckBean or a CREATE_DECK_ERROR
        // event arrives.
        copyTx.setOnClickListener(v -> {
            String code = deckCodeTx.getText().toString().trim();
            if (!TextUtils.isEmpty(code) && !copyInProgress) {
                copyInProgress = true;
                presenter.sendZetaEvent("hearthstone", token, code);

            }

        });

        // The wild, standard and classic buttons all open StoneSetDeckFactionActivity and differ
        // only in the mode extra they pass.
        createWildLl.setOnClickListener(v -> {
            Intent i = new Intent();
            i.setClass(context, StoneSetDeckFactionActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("mode", "wild");
            i.putExtras(bundle);

            startActivity(i);
        });
        createStandardLl.setOnClickListener(v -> {
            Intent i = new Intent();
            i.setClass(context, StoneSetDeckFactionActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("mode", "standard");

            i.putExtras(bundle);

            startActivity(i);
        });


        create_classic_ll.setOnClickListener(v -> {
            openClassicFactionPicker(v);
        });

        deckEditTv.setText(R.string.chanel_edit);

        // Toggles edit mode. Entering it clears every loaded deck's mark, so no earlier selection
        // gets deleted, and shows the delete bar. In both directions the new state is posted as a
        // MsgBean on the EventBus for other subscribers.
        deckEditTv.setOnClickListener(v -> {
            if (adapter != null) {
                editMode = !editMode;
                adapter.setEditMode(editMode);
                if (editMode) {
                    deckEditTv.setText(R.string.complete);
                    deckBottomRl.setVisibility(View.VISIBLE);
                    for (DeckBean deckBean : adapter.getDecks()) {
                        deckBean.setMark(false);
                    }

                } else {
                    deckEditTv.setText(R.string.chanel_edit);
                    deckBottomRl.setVisibility(View.GONE);
                }
                MsgBean bean = new MsgBean();
                bean.setMark(editMode);
                EventBus.getInstance().post(bean);
            }
        });
        // Collects the ids of marked decks that have positive ids, walking from the end, into a
        // comma list with a trailing comma. For example, marked decks with ids 5 and 9 at
        // positions 0 and 2 give "9,5,". Decks with an id of 0 or below are left out.
        deleteBtn.setOnClickListener(v -> {
            if (adapter != null) {
                StringBuilder ids = new StringBuilder();
                for (int i = adapter.getDecks().size() - 1; i >= 0; i--) {
                    DeckBean deckBean = adapter.getDecks().get(i);
                    if (deckBean.isMark() && deckBean.getId() > 0) {
                        ids.append(deckBean.getId()).append(",");
                    }
                }
                // In local mode with no positive ids, deletion happens right here. Every marked
                // deck leaves the list, but only those with updateStatus 0 are also deleted from
                // the database.
                if (AppConstants.DefaultViewMode == classType) {
                    // 本地
                    if (TextUtils.isEmpty(ids.toString())) {
                        // Walking backwards keeps the remaining indexes valid as items are
                        // removed.
                        for (int i = adapter.getDecks().size() - 1; i >= 0; i--) {

                            DeckBean deckBean = adapter.getDecks().get(i);
                            if (deckBean.isMark()) {
                                if (deckBean.getUpdateStatus() == 0) {
                                    deckDataManager.deleteDeck(deckBean.getId(), gameStr);
                                }
                                adapter.getDecks().remove(i);
                            }
                        }

                        adapter.notifyDataSetChanged();

                        updateTitleCount();
                    } else {
                        // For server deletion, the list is trimmed later in showData through
                        // removeMarkedDecks. The non-local branch below sends the ids even when
                        // the string is empty.
                        presenter.sendUpsilonEvent(gameStr, token, ids.toString());
                        showDeletingDialog();
                    }
                } else {
                    presenter.sendChiEvent(gameStr, token, ids.toString());
                    showDeletingDialog();
                }
            }

        });
        // showData edits tagList in place and then calls notifyDataSetChanged on this adapter.
        tagAdapter = new CardTagThemeAdapter(context, tagList);
        tagTl.setShowMode(2);
        tagTl.setAdapter(tagAdapter);
        // Tag taps are ignored in edit mode or when the tag is already selected. The localized
        // "all" tag removes the tag filter instead of sending it. The list then restarts from page
        // 0 with both guard flags cleared.
        tagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int index) {

                if (editMode) {
                    return;
                }
                if (currentTag.equals(tagList.get(index))) {
                    return;
                } else {
                    currentTag = tagList.get(index);
                    tagAdapter.setSelectedPosition(index);
                    tagAdapter.notifyDataSetChanged();
                }
                if (currentTag.equals(getString(R.string.all))) {
                    params.remove("tag");
                } else {
                    params.put("tag", currentTag);
                }
                deckTitleTv.setText(currentTag);
                page = 0;
                requestInFlight = false;
                noMoreData=false;
                requestDecks();
            }
        });

        // Switches between show modes 1 and 2 by comparing the button text with the unfold string,
        // so the label and the mode must stay in step.
        showmoreTags.setOnClickListener(v -> {
            if (showmoreTags.getText().equals(getString(R.string.unfold_all))) {
                showmoreTags.setText(getString(R.string.click_pick_up));
                tagTl.setShowMode(1);
            } else {
                showmoreTags.setText(getString(R.string.unfold_all));
                tagTl.setShowMode(2);
            }
            tagAdapter.notifyDataSetChanged();
        });

        applyNightTheme();
    }

    /**
     * Only applies night colours; nothing changes when isNight is false.
     */
    private void applyNightTheme() {
        if (isNight) {
            fragmentPage.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            deckBottomRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));

            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            deckEditTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));

            toolBar.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            page_title_tv.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));


        }
    }

    /**
     * Writes the current faction choice into params, removing the key when none is picked, then
     * restarts paging with both guards cleared.
     */
    private void resetAndReload() {
        page = 0;
        noMoreData=false;
        requestInFlight = false;

        if (TextUtils.isEmpty(selectedFaction)) {
            params.remove("faction");
        } else {
            params.put("faction", selectedFaction);
        }
        requestDecks();
    }


    private void initData() {
        context = this;
        currentTag = getString(R.string.all);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);

        presenter = new DataPresenter(this, context);

        // gameStr selects the game for both the requests and the database. classType defaults to
        // AppConstants.CurrentTabIndex; that value picks the collect filter, and any other value
        // picks own.
        gameStr = getIntent().getStringExtra("gameStr");
        classType = getIntent().getIntExtra("classes", AppConstants.CurrentTabIndex);

        isNight = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId", 0);
        loggedIn = prefs.getBoolean("user_login_state", false);

        token = prefs.getString("Token", "");

        // params lives for the whole activity and is changed by requestDecks, tag taps, faction
        // taps and login. Filters set earlier therefore stay in place for later pages.
        params = new HashMap<>();
        params.put("token", token);
        if (classType == AppConstants.CurrentTabIndex) {
            params.put("collect", 1);
        } else {
            params.put("own", 1);
        }
        params.put("alltag", 1);
        tagList = new ArrayList<>();
        // The list starts with the "all" entry so the tag row has an item before the first
        // response.
        tagList.add(getString(R.string.all));
        deckDataManager = DeckDatabase.getInstance(context);
        deckDataManager.openDatabase();

        deckChangeReceiver = new DeckHasChangeReceiver();

        // The receiver reloads on deck changes and reacts to registration or login-state changes.
        // It stays registered until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("DeckHasChangeReceiver");
        filter.addAction("user_regist_success");
        filter.addAction("Change_Login_State");

        LocalBroadcastManager.getInstance(context).registerReceiver(deckChangeReceiver, filter);

        initFactionLists();
    }

    private void initFactionLists() {
        firstRowFactions = new ArrayList<>();
        firstRowFactions.add("Demonhunter");
        firstRowFactions.add("Druid");
        firstRowFactions.add("Hunter");
        firstRowFactions.add("Mage");
        firstRowFactions.add("Paladin");
        firstRowFactions.add("Priest");


        secondRowFactions = new ArrayList<>();
        secondRowFactions.add("Rogue");
        secondRowFactions.add("Shaman");
        secondRowFactions.add("Warlock");
        secondRowFactions.add("Warrior");
        secondRowFactions.add("Deathknight");
    }

    /**
     * Launch helper. The extra keys must match the ones read in initData.
     */
    public static void start(Context context, String gameStr, int classType) {
        Intent starter = new Intent(context, HsEditDeckActivity.class);
        starter.putExtra("gameStr", gameStr);
        starter.putExtra("classes", classType);
        context.startActivity(starter);
    }

    private RefreshManager refreshManager;
    private boolean copyInProgress = false;
    /**
     * Set when a page comes back with fewer than 30 decks; the reload paths clear it.
     */
    public boolean noMoreData = false;

    /**
     * Completion callback: clears the in-flight flag, stops the refresh spinner and dismisses both
     * dialogs.
     */
    @Override
    public void showResult(Object o) {
        requestInFlight = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }

        dismissDeletingDialog();
        dismissLoadingDialog();

    }

    private void dismissDeletingDialog() {
        if (deletingDialog != null) {
            deletingDialog.dismiss();
            deletingDialog = null;
        }
    }

    /**
     * Collected mode shows only the server total. Otherwise the local decks for the tag are added;
     * for example, totalCount 12 with 3 local decks shows the tag followed by （15）.
     */
    private void updateTitleCount() {

        if (classType == AppConstants.CurrentTabIndex) {
            // 收藏
            deckTitleTv.setText(currentTag + "（" + totalCount + "）");
        } else {
            int localCount = deckDataManager.countLocalDecks(currentTag, userId, gameStr);
            deckTitleTv.setText(currentTag + "（" + (totalCount + localCount) + "）");
        }
    }

    /**
     * Dispatches on the result type. A DeckBean is a deck created from a code, a DeckListJson is a
     * page of decks, and a HandleEvent reports a creation error or a removal.
     */
    @Override
    public void showData(Object o) {
        if (o instanceof DeckBean) {
            // Clears the code box, posts a refresh event that the subscriber in
            // registerEventListener handles in local mode, and opens the new deck by its id.
            deckCodeTx.setText("");
            copyInProgress = false;

            HandleEvent event = new HandleEvent();
            event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
            EventBus.getInstance().post(event);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context, HsDeckActivity.class);
            bundle.putInt("deckId", ((DeckBean) o).getId());
            bundle.putString("gameStr", "hearthstone");
            intent.putExtras(bundle);

            context.startActivity(intent);


            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.code_create_success));

        } else if (o instanceof DeckListJson) {

            DeckListJson json = (DeckListJson) o;
            // Tags are replaced only when the response carries a non-empty list, and "all" is kept
            // first. setShowMode is then called again with the current mode.
            if (json.getTags() != null && !json.getTags().isEmpty()) {
                tagList.removeAll(tagList);
                tagList.add(getString(R.string.all));
                for (TagsJson.TagsBean tagsBean : json.getTags()) {
                    tagList.add(tagsBean.getTag());
                }

                tagTl.setShowMode(tagTl.getMode());
                tagAdapter.notifyDataSetChanged();
            }

            // A page is applied only if its tag equals currentTag, so a late reply for an earlier
            // tag is dropped. updateDecks gets page before it is incremented. A page of fewer than
            // 30 decks, for example 12, sets noMoreData, while exactly 30 allows another request.
            // A missing deck list still advances page.
            if (currentTag.equals(json.getTag())) {
                if (json.getDate() != null && json.getDate().getDecks() != null) {
                    adapter.updateDecks(json.getDate().getDecks(), page++);
                    if (json.getDate().getDecks().size() < 30) {
                        noMoreData = true;
                    }
                } else {
                    adapter.updateDecks(new ArrayList<>(), page++);
                }
            }

            // totalCount is replaced only when the response carries data.
            if (json.getDate() != null) {
                totalCount = json.getDate().getTotal();
            }
            // This only hides the empty view; an empty response leaves its visibility unchanged.
            if (loggedIn && adapter.getItemCount() > 0) {
                nullView.setVisibility(View.GONE);
            }

            updateTitleCount();

            if (refreshManager != null) {
                refreshManager.finishRefreshAndLoad();
            }
            dismissLoadingDialog();
        } else if (o instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) o;

            if (event.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                copyInProgress = false;

                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.code_create_failed));
            } else if (event.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {

                // A removal reported in non-local mode trims the marked decks from the list.
                if (AppConstants.DefaultViewMode != classType) {
                    removeMarkedDecks();
                }
            } else if (event.getEventType() == HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA
                    || event.getEventType() == HandleEvent.EventType.DELETE_DECKS_SUCCESS) {
                // 本地
                if (AppConstants.DefaultViewMode == classType) {
                    removeMarkedDecks();
                }
                // Returning here skips clearing requestInFlight below for these two event types.
                return;
            }
        }
        requestInFlight = false;

    }

    /**
     * Walks backwards so index removal stays valid. totalCount drops by one per removed server deck,
     * e.g. 10 with 3 marked becomes 7.
     */
    private void removeMarkedDecks() {
        for (int i = adapter.getDecks().size() - 1; i >= 0; i--) {
            DeckBean deckBean = adapter.getDecks().get(i);
            if (deckBean.isMark()) {
                if (deckBean.getUpdateStatus() == 0) {
                    // 删掉本地的对应项
                    deckDataManager.deleteDeck(deckBean.getId(), gameStr);
                }
                adapter.getDecks().remove(i);

                // 数据被删除了，总数需要跟着减少
                if (deckBean.getId() > 0) {
                    totalCount--;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // When the list empties, the empty view shows an image chosen by mode. editMode is
        // flipped, the edit button text is reset and the delete bar is hidden, and the new state
        // is posted as a MsgBean.
        if (adapter.getItemCount() > 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
            if (AppConstants.DefaultViewMode == classType) {
                nullView.setImageResource(R.drawable.nav_edit_hs_deck);
            } else {
                nullView.setImageResource(R.drawable.nav_no_seclet_deck);
            }
            editMode = !editMode;
            adapter.setEditMode(editMode);
            deckEditTv.setText(R.string.chanel_edit);
            deckBottomRl.setVisibility(View.GONE);
            MsgBean bean = new MsgBean();
            bean.setMark(editMode);
            EventBus.getInstance().post(bean);
        }

        // The title is refreshed from the lowered totalCount before the deleting dialog closes.
        updateTitleCount();

        dismissDeletingDialog();
    }


    /**
     * Any existing deleting dialog is dismissed before a new one is created, so this method never
     * leaves two open.
     */
    private void showDeletingDialog() {
        if (deletingDialog != null) {
            deletingDialog.dismiss();
            deletingDialog = null;
        }
        deletingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_deleting));

        deletingDialog.show();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * The subscription is stored with addDisposable under this activity, and onDestroy unregisters
     * it. Errors go to the second consumer, which ignores them.
     */
    private void registerEventListener() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe(Object.class, new ActionConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o instanceof HandleEvent) {
                            HandleEvent event = (HandleEvent) o;
                            if (event.getEventType() == HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA
                                    || event.getEventType() == HandleEvent.EventType.NEED_REFRESH_DECK_DATA) {

                                // Deck-change events restart only the local-mode list, and
                                // collection events restart only the collected one.
                                if (AppConstants.DefaultViewMode == classType) {
                                    page = 0;
                                    noMoreData=false;
                                    requestInFlight = false;
                                    requestDecks();
                                }
                            } else if (event.getEventType() == HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA) {
                                if (AppConstants.CurrentTabIndex == classType) {
                                    page = 0;
                                    noMoreData=false;
                                    requestInFlight = false;
                                    requestDecks();
                                }

                            } else if (event.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                                // The show-more button and its divider appear only when the tags
                                // span more than two lines.
                                if (tagTl.getLines() > 2) {
                                    dv2.setVisibility(View.VISIBLE);
                                    showmoreTags.setVisibility(View.VISIBLE);
                                } else {
                                    dv2.setVisibility(View.GONE);
                                    showmoreTags.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }

        ));
    }


    /**
     * An inner class, so it can read and reset the activity's paging state, params and views.
     */
    public class DeckHasChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Deck changes trigger a reload only in local mode.
            if ("DeckHasChangeReceiver".equals(intent.getAction())) {
                if (AppConstants.DefaultViewMode == classType) {
                    page = 0;
                    noMoreData = false;
                    requestInFlight = false;
                    requestDecks();
                }

            } else if ("user_regist_success".equals(intent.getAction()) || "Change_Login_State".equals(intent.getAction())) {
                // A login or registration re-reads the token and login state. When logged in, the
                // list is shown, a refresh is started, params gets the new token and page 0 is
                // requested.
                token = prefs.getString("Token", "");
                loggedIn = prefs.getBoolean("user_login_state", false);
                if (loggedIn) {
                    nullView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    if (refreshManager != null) {
                        refreshManager.autoRefresh();
                    }
                    page = 0;
                    requestInFlight = false;
                    params.put("token", token);
                    requestDecks();

                }
            }

        }
    }

    /**
     * An empty value means no faction filter; otherwise it holds the selected icon's name, which
     * is also part of its view tag.
     */
    private String selectedFaction = "";

    public ImageView createFactionIcon(String itemType, String itemValue, String itemViewUrl) {

        // The icon side is the window width minus 14 dp, divided by 6, so six icons fill a row.
        // For example, a 1080 px width at density 3 gives (1080 − 42) / 6 = 173 px. topMargin
        // holds that width.
        int topMargin = ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 14.0F);

        int imgSize = topMargin / 6;

        int marginHorizontal = ScreenUtils.dip2px(context, 0.0F);

        ImageView imgView = new ImageView(context);

        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgSize, imgSize);
        imgParams.setMargins(marginHorizontal, marginHorizontal, marginHorizontal, marginHorizontal);

        imgParams.gravity = Gravity.CENTER_HORIZONTAL;

        imgView.setLayoutParams(imgParams);

        GlideUtils.loadAvatarNoAnim(imgView, itemViewUrl,10, false);
        // 通过setTag()设置索引
        imgView.setTag(R.id.tag_first, itemType);
        // The plain tag, type followed by value (for example factionMage), lets findViewWithTag
        // locate the icon in either row.
        imgView.setTag(R.id.tag_second, itemValue);
        imgView.setTag(itemType + itemValue);

        // Icons start with the unselected look of 0.82 scale and 0.6 alpha; the selected look is
        // full scale and full opacity.
        imgView.setScaleX(0.82f);
        imgView.setScaleY(0.82f);
        imgView.setAlpha(0.6f);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String itemType = (String) v.getTag(R.id.tag_first);
                String itemValue = (String) v.getTag(R.id.tag_second);
                if (TextUtils.isEmpty(itemType)) {
                    return;
                }
                if (itemType.equals("faction")) {
                    // Tapping the selected faction clears the choice. Tapping another faction dims
                    // the previous one in whichever row holds it, then highlights the new one.
                    if (selectedFaction.equals(itemValue)) {

                        v.setScaleX(0.82f);
                        v.setScaleY(0.82f);
                        v.setAlpha(0.6f);


                        selectedFaction = "";
                    } else {
                        // 清理建包的恢复默认状态
                        if (!TextUtils.isEmpty(selectedFaction)) {
                            if (liearStonrMycard11.findViewWithTag(itemType + selectedFaction) != null) {
                                liearStonrMycard11.findViewWithTag(itemType + selectedFaction).setScaleX(0.82f);
                                liearStonrMycard11.findViewWithTag(itemType + selectedFaction).setScaleY(0.82f);
                                liearStonrMycard11.findViewWithTag(itemType + selectedFaction).setAlpha(0.6f);
                            }

                            if (faction_ll.findViewWithTag(itemType + selectedFaction) != null) {
                                faction_ll.findViewWithTag(itemType + selectedFaction).setScaleX(0.82f);
                                faction_ll.findViewWithTag(itemType + selectedFaction).setScaleY(0.82f);
                                faction_ll.findViewWithTag(itemType + selectedFaction).setAlpha(0.6f);
                            }
                        }

                        // 选择形态的变更
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        v.setAlpha(1.0f);

                        selectedFaction = itemValue;

                    }
                }

                // Every tap with a non-empty type reloads the list with the faction filter as it
                // now stands.
                resetAndReload();

            }
        });

        return imgView;
    }

    /**
     * Opens the creation screen with the mode extra set to classic.
     */
    private void openClassicFactionPicker(View v) {


        Intent i = new Intent();
        i.setClass(context, StoneSetDeckFactionActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("mode", "classic");
        i.putExtras(bundle);

        startActivity(i);

    }

}
