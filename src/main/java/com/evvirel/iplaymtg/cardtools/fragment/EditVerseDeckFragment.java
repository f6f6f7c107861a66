/*
 * Lists the signed-in user's decks for one game, with tag and faction filters, paging, an edit
 * mode for removing marked decks, and a code field that creates a deck. A deckType equal to
 * CurrentTabIndex shows collected decks, and any other value shows owned decks; a deckType equal
 * to DefaultViewMode also merges decks from the local DeckDatabase. Requests go out through
 * DataPresenter and come back in showData or showResult. loadDecks builds each request from the
 * shared params map, gated by the loading, noMore and requesting flags. Every filter change,
 * pull-to-refresh, broadcast or event-bus refresh first resets pageIndex and those flags, while
 * scrolling to the bottom asks for the next page.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckEditListAdapter;
import com.evvirel.iplaymtg.cardtools.adapter.VerseMyDeckAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson;
import com.evvirel.iplaymtg.cardtools.bean.MsgBean;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.cardtools.verse.VerseDeckActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.MyScrollView;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ToastUtils;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.UserManager;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditVerseDeckFragment extends Fragment implements DataView {

    @Bind(R.id.tag_tl)
    public TagLayout tagTl;
    @Bind(R.id.dv2)
    public View dv2;
    @Bind(R.id.showmore_tags)
    public TextView showmoreTags;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.deck_list)
    public RecyclerView deckList;
    @Bind(R.id.tags_rl)
    public MyScrollView tagsRl;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.deck_title_tv)
    public TextView deckTitleTv;
    @Bind(R.id.deck_edit_tv)
    public TextView deckEditTv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.delete_btn)
    public TextView deleteBtn;
    @Bind(R.id.deck_bottom_rl)
    public RelativeLayout deckBottomRl;
    @Bind(R.id.linear_faction)
    public LinearLayout linearFaction;
    @Bind(R.id.recycle_mydeck)
    public RecyclerView recycleMydeck;
    @Bind(R.id.ll_inclede)
    public LinearLayout llInclede;
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.loginView)
    public ImageView loginView;

    private Context context;

    private String gameStr;
    private boolean loggedIn;

    /**
     * Compared with the tag echoed in each list response, so a page for a different tag is not
     * added; the value "全部" means no tag key is sent.
     */
    private String currentTag = "全部";  //当前标签
    /**
     * Replaced from the classes argument in initData, and it decides both the collect/own query
     * and whether local decks take part.
     */
    private int deckType = AppConstants.CurrentTabIndex;

    private ArrayList<DeckBean> decks;  //主要是支持  本地卡组
    /**
     * Index of the next page to request; showData advances it after each accepted page, and every
     * reset path sets it back to 0.
     */
    private int pageIndex = 0;
    /**
     * Set when a list request goes out and cleared by showData or showResult; while it is set,
     * loadDecks sends nothing.
     */
    private boolean loading = false;

    /**
     * Holds at most one progress dialog, because showProgressDialog dismisses the current one
     * before creating the next.
     */
    private Dialog loadingDialog;
    /**
     * Taken from each list response. removeMarkedDecks decrements it per removed server deck, so
     * the title stays current until the next reload.
     */
    private int deckCount;  //线上卡组总数
    private int userId;
    /**
     * Opened in initData, then used for local deck reads, deletes and per-tag counts.
     */
    private DeckDatabase deckManager;
    private DeckHasChangeReceiver deckChangeReceiver;

    private CardTagThemeAdapter tagAdapter;
    /**
     * Backing list of tagAdapter. showData rebuilds it in place with "全部" first, so the adapter
     * keeps seeing the same list object.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private boolean isNight;

    //是否为编辑模式
    private boolean editMode = false;

    private SharedPreferences sharedPreferences;
    private VerseMyDeckAdapter myDeckAdapter;
    /**
     * Name of the selected faction, or empty for none; each faction view compares it with its own
     * second tag to toggle selection.
     */
    private String faction = "";
    private String token;
    private ArrayList<String> regions;
    private ArrayList<String> factions;
    private DataPresenter presenter;
    /**
     * Blocks a second create request until showResult, a DeckBean reply or CREATE_DECK_ERROR
     * clears it.
     */
    private boolean busy = false;
    private DeckEditListAdapter deckEditAdapter;
    /**
     * Shared query for every list request. Keys are added or removed in place, so each keeps its
     * last value until a path changes it.
     */
    private Map<String, Object> params;

    /**
     * initData must run first, because initViews and loadDecks read the context, login state,
     * factions and params that it sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container decides the root's layout parameters.
        View view = inflater.inflate(R.layout.fragment_dect_verse_edit_layout, null);
        ButterKnife.bind(this, view);

        initData();
        initViews();
        applyNightBackground();

        loadDecks();

        subscribeEvents();
        return view;
    }

    /**
     * Requires the fragment to have an arguments bundle, which supplies gameStr and classes.
     */
    private void initData() {
        context = getActivity();
        sharedPreferences = context.getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);
        gameStr = getArguments().getString("gameStr", "magic");
        deckType = getArguments().getInt("classes", AppConstants.CurrentTabIndex);
        isNight = sharedPreferences.getBoolean("isNight", false);
        userId = sharedPreferences.getInt("userId", 0);
        loggedIn = sharedPreferences.getBoolean("user_login_state", false);
        token = sharedPreferences.getString("Token", "");
        params = new HashMap<>();
        params.put("token", token);
        // The collected tab sends collect=1, and every other deckType sends own=1.
        if (deckType == AppConstants.CurrentTabIndex) params.put("collect", 1);
        else params.put("own", 1);
        // alltag=1 asks for the tag list as well; loadDecks sets it again for page 0 and removes
        // it for later pages.
        params.put("alltag", 1);
        tags.add("全部");

        deckManager = DeckDatabase.getInstance(context);
        deckManager.openDatabase();

        // Registered here and unregistered in onDestroyView, giving one registration per created
        // view.
        deckChangeReceiver = new DeckHasChangeReceiver();
        IntentFilter filter4 = new IntentFilter();
        filter4.addAction("DeckHasChangeReceiver");
        filter4.addAction("user_regist_success");
        filter4.addAction("Change_Login_State");
        LocalBroadcastManager.getInstance(context).registerReceiver(deckChangeReceiver, filter4);

        // Has to fill factions before initViews builds one icon per faction.
        initFactionData();

    }

    private void applyNightBackground() {
        if (isNight) {
            page.setBackgroundResource(R.color.verse_card_bg_night);
            llInclede.setBackgroundResource(R.drawable.elevation_image_night);
        }
    }

    /**
     * If login later broadcasts Change_Login_State, DeckHasChangeReceiver picks up the new token
     * and reloads the list.
     */
    private void startLogin(View v) {
        UserManager.getInstance().openLoginDefault(context);
    }

    /**
     * Walks the adapter list backwards so that remove(i) never shifts an entry still to be
     * visited. Marked decks with updateStatus 0 are also deleted from the local database. Only
     * marked decks with a positive id lower deckCount. For example, marks on ids 12, 0 and 40
     * remove three rows but lower deckCount by 2.
     */
    private void removeMarkedDecks() {
        for (int i = deckEditAdapter.getDecks().size() - 1; i >= 0; i--) {
            DeckBean deck = deckEditAdapter.getDecks().get(i);
            if (deck.isMark()) {
                if (deck.getUpdateStatus() == 0) {
                    deckManager.deleteDeck(deck.getId(), gameStr);
                }
                deckEditAdapter.getDecks().remove(i);
                if (deck.getId() > 0) {
                    deckCount--;
                }
            }
        }
        deckEditAdapter.notifyDataSetChanged();
        // When the list ends up empty, editMode is flipped, which leaves edit mode when this runs
        // from it. The button and bottom bar are then reset, and a MsgBean tells other subscribers
        // that marking is off.
        if (deckEditAdapter.getItemCount() > 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
            int viewMode = AppConstants.DefaultViewMode;
            editMode = !editMode;
            deckEditAdapter.setEditMode(editMode);
            deckEditTv.setText("编辑");
            deckBottomRl.setVisibility(View.GONE);
            MsgBean bean = new MsgBean();
            bean.setMark(editMode);
            EventBus.getInstance().post(bean);
        }
        updateTitle();
        dismissLoadingDialog();
    }

    /**
     * The subscription is tied to this fragment through addDisposable and is released in
     * onDestroyView, so each created view has exactly one subscription.
     */
    private void subscribeEvents() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                // Only HandleEvent objects are acted on; all other bus traffic is ignored.
                if (object instanceof HandleEvent) {
                    HandleEvent event = (HandleEvent) object;
                    if (event.getEventType() == HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA || event.getEventType() == HandleEvent.EventType.NEED_REFRESH_DECK_DATA) {
                        // Owned-deck refreshes reload only the DefaultViewMode tab, and collect
                        // refreshes reload only the collected tab. Both clear the paging flags
                        // first, or loadDecks would drop the request.
                        if (AppConstants.DefaultViewMode == deckType) {
                            pageIndex = 0;
                            loading = false;
                            noMore = false;
                            loadDecks();
                        }
                    } else if (event.getEventType() == HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA) {
                        if (AppConstants.CurrentTabIndex == deckType) {
                            pageIndex = 0;
                            loading = false;
                            noMore = false;
                            loadDecks();
                        }
                    } else if (event.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                        // The expand control appears only when the tags wrap past two lines.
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
        }));
    }

    /**
     * Each faction name is both the icon's asset file name and the faction value put into params;
     * regions holds the one entry passed to the deck adapter.
     */
    private void initFactionData() {
        factions = new ArrayList<>();
        factions.add("Forestcraft");
        factions.add("Swordcraft");
        factions.add("Runecraft");
        factions.add("Dragoncraft");
        factions.add("Shadowcraft");

        factions.add("Bloodcraft");
        factions.add("Havencraft");
        factions.add("Portalcraft");

        regions = new ArrayList<>();
        regions.add("国服");
    }

    private void initViews() {
        // The login overlay covers the list while logged out; loadDecks returns early in that
        // state, so nothing is fetched.
        if (!loggedIn) {
            loginView.setVisibility(View.VISIBLE);
            if (isNight) {
                loginView.setImageResource(R.drawable.login_night);
                loginView.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            } else {
                loginView.setImageResource(R.drawable.login_day);
                loginView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        myDeckAdapter = new VerseMyDeckAdapter(context, regions, isNight);
        // Horizontal strip hosting the deck-code entry, whose search callback is wired below.
        recycleMydeck.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recycleMydeck.setAdapter(myDeckAdapter);

        deckEditAdapter = new DeckEditListAdapter(context, gameStr, isNight, deckType);
        deckList.setLayoutManager(new LinearLayoutManager(context));
        deckList.setAdapter(deckEditAdapter);
        deckTitleTv.setText("全部");

        //登录--点击事件
        loginView.setOnClickListener(v -> startLogin(v));

        // Retry from the empty image. loading is left unchanged, so the retry sends nothing while
        // a request is still outstanding.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pageIndex = 0;
                noMore = false;
                loadDecks();
            }
        });

        myDeckAdapter.setSearchListener(new VerseMyDeckAdapter.OnSearchListener() {
            @Override
            public void onSearch(int userRegion, String courseCode) {
                // Empty codes and taps while a create is in flight are ignored. Setting
                // pendingAction to 2 makes showProgressDialog show the creating message.
                if (TextUtils.isEmpty(courseCode)) {
                    return;
                }
                if (busy) {
                    return;
                }
                pendingAction = 2;
                busy = true;

                showProgressDialog();
                presenter.sendEtaEvent("verse", token, courseCode);
            }
        });

        tagsRl.setScanScrollChangedListener(new MyScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrollToBottom() {
                loadDecks();
            }

            @Override
            public void onScrollToMiddle() {
                // Pull-to-refresh is enabled only at the top of the scroll, and never while
                // editing.
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrollToTop() {
                if (EditVerseDeckFragment.this.editMode) {
                    return;
                }
                swipeRefreshLayout.setEnabled(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loading = false;
                noMore = false;
                loadDecks();
            }
        });

        // Each icon carries "faction" and the faction name as keyed tags, plus their concatenation
        // as a plain tag that the click handler later uses with findViewWithTag.
        for (String faction : factions) {
            ImageView imageView = createFactionView("faction", faction, "file:///android_asset/img/verse/faction/" + faction + ".png", 8);
            linearFaction.addView(imageView);
        }
        deckEditTv.setText(getString(R.string.verser_create));
        deckEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode clears every mark so a new selection starts empty; the
                // MsgBean tells other subscribers which mode is active.
                if (deckEditAdapter != null) {
                    editMode = !editMode;
                    deckEditAdapter.setEditMode(editMode);
                    if (editMode) {
                        deckEditTv.setText("完成");
                        deckBottomRl.setVisibility(View.VISIBLE);
                        for (DeckBean bean : deckEditAdapter.getDecks()) {
                            bean.setMark(false);
                        }
                    } else {
                        deckEditTv.setText("编辑");
                        deckBottomRl.setVisibility(View.GONE);
                    }
                    MsgBean bean = new MsgBean();
                    bean.setMark(editMode);
                    EventBus.getInstance().post(bean);
                }
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deckEditAdapter != null) {

                    // Collects the positive ids of marked decks, walking backwards, so marks on
                    // ids 3 then 7 yield "7,3,".
                    StringBuilder sb = new StringBuilder();
                    for (int i = deckEditAdapter.getDecks().size() - 1; i >= 0; i--) {
                        DeckBean deck = deckEditAdapter.getDecks().get(i);
                        if (deck.isMark() && deck.getId() > 0) {
                            sb.append(deck.getId());
                            sb.append(",");
                        }
                    }
                    // In the DefaultViewMode tab, an empty id string means only local decks are
                    // marked, so they are removed here with no server call. Otherwise removal
                    // waits for showData to receive NEED_REFRESH_MYDECK_DATA.
                    if (AppConstants.DefaultViewMode == deckType) {
                        if (TextUtils.isEmpty(sb.toString())) {
                            for (int i = deckEditAdapter.getDecks().size() - 1; i >= 0; i--) {
                                DeckBean deck = deckEditAdapter.getDecks().get(i);
                                if (deck.isMark()) {
                                    if (deck.getUpdateStatus() == 0) {
                                        deckManager.deleteDeck(deck.getId(), gameStr);
                                    }
                                    deckEditAdapter.getDecks().remove(i);
                                }
                            }
                            deckEditAdapter.notifyDataSetChanged();
                            updateTitle();
                        } else {
                            presenter.sendEtaTwoEvent(gameStr, token, sb.toString());
                            showProgressDialog();
                        }
                    } else {
                        // In the collected tab the ids go to sendChiEvent, and showData removes
                        // the rows when UNCOLLECTED_DECK arrives.
                        presenter.sendChiEvent(gameStr, token, sb.toString());
                        showProgressDialog();
                    }
                }

            }
        });
        tagAdapter = new CardTagThemeAdapter(context, tags);
        // Mode 2 pairs with the unfold_all label, and mode 1 with click_pick_up, in the
        // showmoreTags handler.
        tagTl.setShowMode(2);
        tagTl.setAdapter(tagAdapter);
        tagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tag taps are ignored in edit mode and when the tapped tag is already current.
                if (editMode) return;
                if (currentTag.equals(tags.get(position))) return;
                currentTag = tags.get(position);
                tagAdapter.setSelectedPosition(position);
                tagAdapter.notifyDataSetChanged();
                // "全部" removes the tag key rather than sending it as a value.
                if (currentTag.equals("全部")) {
                    params.remove("tag");
                } else {
                    params.put("tag",currentTag);
                }
                deckTitleTv.setText(currentTag);
                pageIndex = 0;
                noMore = false;
                loading = false;
                loadDecks();

            }
        });
        showmoreTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the next state by comparing the current label text, so the label and
                // tagTl's mode flip together.
                if (showmoreTags.getText().equals(getString(R.string.unfold_all))) {
                    showmoreTags.setText(getString(R.string.click_pick_up));
                    tagTl.setShowMode(1);
                } else {
                    showmoreTags.setText(getString(R.string.unfold_all));
                    tagTl.setShowMode(2);
                }
                tagAdapter.notifyDataSetChanged();
            }
        });

        //白天黑夜模式
        applyNightTheme();
    }

    /**
     * The deck-change action reloads only the DefaultViewMode tab. Register and login actions
     * reread the token and login state, and once logged in they hide the overlay, update params
     * and reload from page 0.
     */
    public class DeckHasChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DeckHasChangeReceiver".equals(intent.getAction())) {
                if (AppConstants.DefaultViewMode == deckType) {
                    pageIndex = 0;
                    loading = false;
                    noMore = false;
                    loadDecks();
                }
            } else if ("user_regist_success".equals(intent.getAction()) || "Change_Login_State".equals(intent.getAction())) {
                token = sharedPreferences.getString("Token", "");
                loggedIn = sharedPreferences.getBoolean("user_login_state", false);
                if (loggedIn) {
                    loginView.setVisibility(View.GONE);

                    pageIndex = 0;
                    loading = false;
                    noMore = false;
                    params.put("token", token);
                    loadDecks();
                }
            }
        }
    }

    /**
     * Applies night colors only; the day colors come from the layout itself.
     */
    private void applyNightTheme() {
        if (isNight) {
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            deckBottomRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            deckTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckEditTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            showmoreTags.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }

    /**
     * Unregisters the receiver and bus subscriptions and dismisses the dialog so none outlive the
     * view, then detaches the presenter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(deckChangeReceiver);
        EventBus.getInstance().unregister(this);
        dismissLoadingDialog();
        presenter.detachView();
        // A create reply can no longer arrive, so the next view may create again.
        busy = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters from the bus again at detach.
        EventBus.getInstance().unregister(this);
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Does nothing while logged out. In the DefaultViewMode tab, page 0 first reloads local decks
     * into the adapter, even when the server request below is then gated.
     */
    private void loadDecks() {

        if (!loggedIn)
            return;

        if (AppConstants.DefaultViewMode == deckType && pageIndex == 0) {
            loadLocalDecks();
        }
        // Both loading and requesting gate the request. The reset paths clear loading and noMore
        // and set pageIndex to 0, which lets a first-page request through while requesting is set.
        if (!loading && !noMore && (!requesting || pageIndex == 0)) {
            loading = true;
            requesting = true;
            // Page 0 sends alltag=1 and total=1. Later pages drop alltag but keep total, so page 1
            // goes out with total=1, page=1 and no alltag.
            if (pageIndex == 0) {
                params.put("alltag", 1);
                params.put("total", 1);
            } else params.remove("alltag");
            params.put("page", pageIndex);
            presenter.sendOrderEvent(gameStr, params);
        }
    }

    /**
     * Loads the local decks matching the current tag, user and game, and hands them to the adapter
     * through saveOriginalDecks.
     */
    private void loadLocalDecks() {
        if (decks != null) {
            decks.clear();
        }
        decks = deckManager.getDecks(currentTag, userId, gameStr);
        deckEditAdapter.saveOriginalDecks(decks);
    }

    /**
     * The collected tab shows the server total. The owned tab adds the local count for the tag, so
     * 12 server decks plus 3 local decks show as "全部（15）".
     */
    private void updateTitle() {
        if (deckType == AppConstants.CurrentTabIndex) {
            deckTitleTv.setText(currentTag + "（" + deckCount + "）");
        } else {
            deckTitleTv.setText(currentTag + "（" + (deckCount + deckManager.countLocalDecks(currentTag, userId, gameStr)) + "）");
        }
    }

    /**
     * pendingAction 2 shows the creating message once and resets to 0, so later calls show the
     * deleting message.
     */
    private void showProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (pendingAction == 2) {
            loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, "正在创建...");
            pendingAction = 0;
        } else {
            loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, "正在删除...");
        }

        loadingDialog.show();
    }

    @Override
    public void showResult(Object object) {
        loading = false;
        requesting = false;
        busy = false;
        if (pageIndex == 0 && deckEditAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            nullView.setImageResource(R.drawable.nav_load_error);
        }

        swipeRefreshLayout.setRefreshing(false);
        dismissLoadingDialog();
    }

    /**
     * Set once a page returns fewer than 30 decks, after which loadDecks stops asking until a
     * reset clears it.
     */
    public boolean noMore = false;
    /**
     * Second gate in loadDecks; a reset to page 0 bypasses it even while it is set.
     */
    public boolean requesting = false;
    //2--创建卡组
    private int pendingAction = 0;

    @Override
    public void showData(Object object) {
        if (object instanceof DeckListJson) {
            DeckListJson deckListJson = (DeckListJson) object;
            if (deckListJson.getTags() != null && !deckListJson.getTags().isEmpty()) {
                // removeAll(tags) empties the list in place before it is refilled.
                tags.removeAll(tags);
                tags.add("全部");
                for (TagsJson.TagsBean tagsBean : deckListJson.getTags()) {
                    tags.add(tagsBean.getTag());
                }
                // Reapplying the current mode makes tagTl lay out the new tags without changing
                // expanded or collapsed state.
                tagTl.setShowMode(tagTl.getMode());
                tagAdapter.notifyDataSetChanged();

            }
            // Drops pages answering an earlier tag; pageIndex++ passes this page's index to the
            // adapter and then advances it.
            if (currentTag.equals(deckListJson.getTag())) {
                if (deckListJson.getDate() != null && deckListJson.getDate().getDecks() != null) {
                    deckEditAdapter.updateDecks(deckListJson.getDate().getDecks(), pageIndex++);
                    // A full page of 30 allows another request, while 12 marks the last page.
                    if (deckListJson.getDate().getDecks().size() < 30) {
                        noMore = true;
                    }
                } else {
                    deckEditAdapter.updateDecks(new ArrayList<DeckBean>(), pageIndex++);
                }
            }
            if (deckListJson.getDate() != null) {
                deckCount = deckListJson.getDate().getTotal(); //获取总共卡组
            }
            updateTitle();
            swipeRefreshLayout.setRefreshing(false);
        }
        // A DeckBean means a create succeeded: it posts a refresh for owned decks and opens
        // VerseDeckActivity on the new deck's id.
        if (object instanceof DeckBean) {
            busy = false;
            HandleEvent event1 = new HandleEvent();
            event1.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
            EventBus.getInstance().post(event1);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context, VerseDeckActivity.class);
            bundle.putInt("deckId", ((DeckBean) object).getId());
            bundle.putString("gameStr", "verse");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        // Delete and uncollect confirmations return early, so the empty-view update and flag
        // clearing below do not run for them.
        if (object instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) object;
            if (event.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                if (AppConstants.DefaultViewMode != deckType) {
                    removeMarkedDecks(); //移除
                }
            } else if (event.getEventType() == HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA) {
                if (AppConstants.DefaultViewMode == deckType) {
                    removeMarkedDecks();
                }
            } else if (event.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                busy = false;
                dismissLoadingDialog();
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.input_normal_code));
            }
            return;
        }

        // The empty image depends on the tab: the edit prompt for DefaultViewMode, and the
        // no-selection image otherwise.
        if (deckEditAdapter.getItemCount() > 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
            if (AppConstants.DefaultViewMode == deckType) {
                nullView.setImageResource(R.drawable.nav_edit_hs_deck);
            } else {
                nullView.setImageResource(R.drawable.nav_no_seclet_deck);
            }
        }

        loading = false;
        requesting = false;
        dismissLoadingDialog();
    }

    @NonNull
    public ImageView createFactionView(String factionName, String defaultValue, String imagePath, int maxCount) {
        int space = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, maxCount * 5 + 45)) / maxCount;
        int margin = ScreenUtils.dip2px(context, 5f);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(space, space);
        linearParam.setMargins(margin, margin, 0, 0);
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(linearParam);
        GlideUtils.loadAvatarNoAnim(imageView, imagePath, 0, false);

        imageView.setTag(R.id.tag_first, factionName);
        imageView.setTag(R.id.tag_second, defaultValue);
        imageView.setTag(factionName + defaultValue);
        imageView.setScaleX(.82f);
        imageView.setScaleY(.82f);
        imageView.setAlpha(0.6f);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String chooserTag = (String) v.getTag(R.id.tag_first);
                String value = (String) v.getTag(R.id.tag_second);
                // Tapping the selected faction dims it and clears the filter. Tapping another one
                // dims the previous icon, found through the concatenated tag, and brings this one
                // to full size. Either way the query restarts.
                if (!TextUtils.isEmpty(chooserTag)) {
                    if (chooserTag.equals("faction")) {
                        if (faction.equals(value)) {
                            v.setScaleX(0.82f);
                            v.setScaleY(0.82f);
                            v.setAlpha(0.6f);
                            faction = "";
                        } else {
                            if (!TextUtils.isEmpty(faction)) {
                                linearFaction.findViewWithTag(chooserTag + faction).setScaleX(.82f);
                                linearFaction.findViewWithTag(chooserTag + faction).setScaleY(.82f);
                                linearFaction.findViewWithTag(chooserTag + faction).setAlpha(0.6f);
                            }
                            v.setScaleX(1);
                            v.setScaleY(1);
                            v.setAlpha(1f);
                            faction = value;
                        }
                    }
                    resetQuery();
                }
            }
        });
        return imageView;
    }

    /**
     * Resets paging, sets or removes the faction key to match the selection, then reloads from
     * page 0.
     */
    private void resetQuery() {
        pageIndex = 0;
        loading = false;
        noMore = false;
        if (TextUtils.isEmpty(faction)) {
            params.remove("faction");
        } else {
            params.put("faction", faction);
        }
        loadDecks();
    }
}
