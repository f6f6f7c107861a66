/*
 * Shows the signed-in user's decks for one game in a paged list, on either a collection tab or an
 * own-decks tab chosen by the "classes" argument. Local decks from DeckDatabase come first, and
 * server pages are requested through DataPresenter, whose answers return through showData and
 * showResult. One set of state, made up of page, loading, noMoreData and requestParams, drives
 * every reload. Tag chips, faction icons, pull-to-refresh, scrolling to the bottom, bus events and
 * local broadcasts all reset that state and then call loadDecks. An edit mode lets the user mark
 * decks and delete them, and for Hearthstone a deck code can be imported.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.HsDeckEditListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson;
import com.evvirel.iplaymtg.cardtools.bean.MsgBean;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.cardtools.stone.HsDeckActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneSetDeckFactionActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HsEditDeckFragment extends Fragment implements DataView {

    @Bind(R.id.deck_title_tv)
    public TextView deckTitleTv;
    @Bind(R.id.deck_edit_tv)
    public TextView deckEditTv;
    @Bind(R.id.dv1) public View dv1;
    @Bind(R.id.deck_list) public RecyclerView deckList;
    @Bind(R.id.nestedScrollView) public NestedScrollView nestedScrollView;
    @Bind(R.id.swipe_refresh_layout) public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.delete_btn) public TextView deleteBtn;
    @Bind(R.id.deck_bottom_rl) public RelativeLayout deckBottomRl;
    @Bind(R.id.fragment_page) public RelativeLayout fragmentPage;

    @Bind(R.id.liear_stonr_mycard_11)
    public LinearLayout liearStonrMycard11;


    @Bind(R.id.deck_code_tx)
    public EditText deckCodeTx;
    @Bind(R.id.copy_tx)
    public TextView copyTx;

    @Bind(R.id.create_wild_ll)
    public LinearLayout createWildLl;

    @Bind(R.id.create_standard_ll)
    public LinearLayout createStandardLl;

    @Bind(R.id.select_mode_ll)
    public LinearLayout selectModeLl;

    @Bind(R.id.nullView)
    public ImageView nullView;

    private Context activity;
    /**
     * 收藏页或构筑卡组页
     */
    private int classesType = AppConstants.CurrentTabIndex;
    /**
     * Read from preferences, with 0 when no user has been stored. It is used only to query local
     * decks.
     */
    private int userId;
    private SharedPreferences preferences;
    private boolean nightMode;
    private String token;
    /**
     * Query sent with every list request. It always holds "token", plus either "collect" or "own".
     * It also holds "page", and it picks up "alltag", "total", "tag" and "faction" as filters
     * change.
     */
    private Map<String, Object> requestParams;
    /**
     * Index of the next page to request. Only showData advances it, after each list response for
     * the selected tag, and every reload path sets it back to 0.
     */
    private int page = 0;
    /**
     * True while a list request is pending, which makes loadDecks return early. showData and
     * showResult clear it.
     */
    private boolean loading = false;


    private DeckDatabase deckDao;
    private DataPresenter presenter;

    private HsDeckEditListAdapter adapter;
    /**
     * Server-side deck count from the last list response. removeMarkedDecks lowers it for each
     * removed deck with a positive id.
     */
    private int totalCount;
    private Dialog loadingDialog;

    private DeckHasChangeReceiver deckChangeReceiver;
    private boolean loggedIn;

    @Bind(R.id.dv0)
    public View dv0;

    private boolean editMode = false;
    private Dialog deletingDialog;

    /**
     * Set by showData when a page brings fewer than 30 decks. It stops further page loads until a
     * reset clears it.
     */
    public boolean noMoreData = false;
    private String gameStr;
    /**
     * Local decks last read from DeckDatabase and handed to the adapter as its backup list.
     */
    private ArrayList<DeckBean> decks;



    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Guards the deck-code import so that repeated taps send only one request. Only the DeckBean
     * branch of showData sets it false again.
     */
    private boolean deckCopying = false;

    private ArrayList<String> factions;
    /**
     * Faction filter. An empty string means no faction is selected, and then no "faction" key is
     * sent.
     */
    private String selectedFaction = "";

    /**
     * The order here matters: views are bound first, initData fills the state and reads the
     * arguments, and initViews then wires the views that depend on both. A signed-out user sees
     * only the login image, and no load is made.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hs_deck_edit_tab_layout, null);
        ButterKnife.bind(this, view);
        initData();
        initViews();
        if (!loggedIn) {
            nullView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            if (nightMode) {
                nullView.setImageResource(R.drawable.login_night);
            } else {
                nullView.setImageResource(R.drawable.login_day);
            }
        } else {
            loadDecks();
        }
        registerEventBus();
        return view;
    }

    /**
     * Listens on the app bus for refresh requests. Each type of request is acted on only by the
     * fragment instance whose classesType matches the tab it concerns. Tag-layout notices also
     * arrive here.
     */
    private void registerEventBus() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                if (obj instanceof HandleEvent) {
                    //注意每次都要重置page，和noMoreData状态
                    HandleEvent event = (HandleEvent) obj;
                    if (event.getEventType() == HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA || event.getEventType() == HandleEvent.EventType.NEED_REFRESH_DECK_DATA) {
                        if (AppConstants.DefaultViewMode == classesType) {
                            page = 0;
                            noMoreData = false;
                            loading = false;
                            loadDecks();
                        }
                    } else if (event.getEventType() == HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA) {
                        if (AppConstants.CurrentTabIndex == classesType) {
                            page = 0;
                            noMoreData = false;
                            loading = false;
                            loadDecks();
                        }
                    } else if (event.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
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
        }, new Consumer<Throwable>() {
            // Errors from the bus are ignored; the subscription stays until onDestroyView
            // unregisters this fragment.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));

    }

    /**
     * Dismisses the dialog but keeps the reference, and loadDecks replaces it on the next call.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The field is nulled after dismissing, so showDeletingDialog and this method can each run
     * more than once without error.
     */
    private void dismissDeletingDialog() {
        if (deletingDialog != null) {
            deletingDialog.dismiss();
            deletingDialog = null;
        }
    }

    /**
     * Loads the next page of decks. On page 0 of the own-decks tab it first reloads local decks,
     * and it does this even when a request is pending. It then sends one server request, unless
     * one is already pending or the last page came back short.
     */
    private void loadDecks() {
        if (AppConstants.DefaultViewMode == classesType && page == 0) {
            refreshDeckList();
        }
        if (loading || noMoreData) return;
        loading = true;
        // The first page asks for the full tag list and the total count. Later pages drop
        // "alltag", but "total" stays in the map once it has been set.
        if (page == 0) {
            requestParams.put("alltag", 1);
            requestParams.put("total", 1);
        } else {
            requestParams.remove("alltag");
        }
        requestParams.put("page", page);
        presenter.sendOrderEvent(gameStr, requestParams);
        // A new dialog is created on every call, but it is shown only for later pages; on page 0
        // the swipe indicator or the empty list stands in for it.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(activity, getString(R.string.loading));
        if (page != 0) {
            loadingDialog.show();
        }
    }

    /**
     * Clears the list that was last given to the adapter before fetching a new one, so the
     * adapter's previous backup list is emptied as well as replaced.
     */
    private void refreshDeckList() {
        if (decks != null) {
            decks.clear();
        }
        decks = deckDao.getDecks(selectedTag, userId, gameStr);
        adapter.setBackupDecks(decks);
    }

    /**
     * Requires fragment arguments, because getArguments() is read without a null check. "gameStr"
     * defaults to "magic", and "classes" defaults to the collection tab.
     */
    private void initData() {
        activity = getActivity();
        selectedTag = getString(R.string.all);
        preferences = activity.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, activity);

        gameStr = getArguments().getString("gameStr", "magic");
        classesType = getArguments().getInt("classes", AppConstants.CurrentTabIndex);
        nightMode = preferences.getBoolean("isNight", false);

        userId = preferences.getInt("userId", 0);
        loggedIn = preferences.getBoolean("user_login_state",false);
        token = preferences.getString("Token", "");
        requestParams = new HashMap<>();
        page = 0;
        loading = false;
        noMoreData = false;
        requestParams.put("token", token);
        // The collection tab asks the server for collected decks, and any other value of
        // classesType asks for owned decks.
        if (classesType == AppConstants.CurrentTabIndex) {
            requestParams.put("collect", 1);
        } else {
            requestParams.put("own", 1);
        }
        requestParams.put("alltag", 1);
        // The "all" entry always stays first in tags, and showData rebuilds the list with it in
        // front.
        tags.add(getString(R.string.all));

        deckDao = DeckDatabase.getInstance(activity);
        deckDao.openDatabase();

        // The receiver is unregistered in onDestroyView, so it lives exactly as long as the view.
        deckChangeReceiver = new DeckHasChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DeckHasChangeReceiver");
        LocalBroadcastManager.getInstance(activity).registerReceiver(deckChangeReceiver, intentFilter);

        // Must run before initViews, which iterates factions when the game is "hearthstone".
        initFactions();
    }

    /**
     * Applies a finished delete to the list. It walks backwards so that removing an index never
     * shifts entries that have not been visited yet. Only decks with updateStatus 0 are deleted
     * from the database, and only decks with a positive id lower the server total.
     */
    private void removeMarkedDecks() {
        for (int i = adapter.getDecks().size() - 1; i >= 0; i--) {
            DeckBean deck = adapter.getDecks().get(i);
            if (deck.isMark()) {
                if (deck.getUpdateStatus() == 0) {
                    deckDao.deleteDeck(deck.getId(), gameStr);
                }
                adapter.getDecks().remove(i);
                if (deck.getId() > 0) {
                    totalCount--;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // If nothing is left, the empty image is shown and edit mode is flipped, which takes the
        // screen out of edit mode because deletion is only reachable from it. MsgBean then tells
        // other listeners about the new mode.
        if (adapter.getItemCount() > 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
            if (AppConstants.DefaultViewMode == classesType) {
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
        updateTitle();
        dismissDeletingDialog();
    }

    /**
     * Fixed list of ten faction names, which initViews also uses to build asset image paths. For
     * other games it stays null, and initViews never reads it then.
     */
    private void initFactions(){
        if ("hearthstone".equals(gameStr)) {
            factions = new ArrayList<>();
            factions.add("Druid");
            factions.add("Hunter");
            factions.add("Mage");
            factions.add("Paladin");
            factions.add("Priest");
            factions.add("Rogue");
            factions.add("Shaman");
            factions.add("Warlock");
            factions.add("Warrior");
            factions.add("Neutral");
        }


    }


    /**
     * Builds the whole UI state once. The faction row exists only for Hearthstone, and every
     * listener here funnels into loadDecks or an edit and delete action.
     */
    private void initViews() {

        toolbar.setVisibility(View.GONE);


        if ("hearthstone".equals(gameStr)) {

            liearStonrMycard11.setVisibility(View.VISIBLE);
            for (String temp : factions) {
                liearStonrMycard11.addView(createFactionView("faction",temp,"file:///android_asset/img/stone/searchFaction/" + temp + ".png"));
            }

        }else{
            liearStonrMycard11.setVisibility(View.GONE);
        }

        adapter = new HsDeckEditListAdapter(activity, gameStr, nightMode, classesType);
        deckList.setLayoutManager(new LinearLayoutManager(activity));
        deckList.setAdapter(adapter);
        deckTitleTv.setText(getString(R.string.all));
        // The empty image works as a button: it opens login when signed out, and otherwise retries
        // from page 0 without clearing loading or noMoreData.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loggedIn) {
                    UserManager.getInstance().openLoginWithFlag(activity,1);
                } else {
                    page = 0;
                    loadDecks();
                }
            }
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only at the exact bottom, where scrollY equals the child's height minus
                // the viewport's. For example, with a 2400 px list in a 1600 px view, it fires at
                // scrollY 800. loadDecks then filters out repeated calls.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    loadDecks();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loading is reset here, so a refresh while a request is pending still reloads.
                page = 0;
                noMoreData = false;
                loading = false;
                loadDecks();
            }
        });
        copyTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is ignored. The code is always sent for "hearthstone" whatever
                // gameStr is, and success comes back as a DeckBean in showData.
                String code = deckCodeTx.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    if (!deckCopying) {
                        deckCopying = true;
                        presenter.sendZetaEvent("hearthstone", token, code);
                    }
                }
            }
        });

        // The wild and standard buttons differ only in the "mode" extra handed to
        // StoneSetDeckFactionActivity.
        createWildLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(activity, StoneSetDeckFactionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mode","wild");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        createStandardLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(activity, StoneSetDeckFactionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mode","standard");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        
        deckEditTv.setText(R.string.chanel_edit);
        deckEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles edit mode. Entering it clears every mark, so an earlier selection never
                // carries over, and it shows the bottom bar with the delete button. Either way, a
                // MsgBean carries the new mode to other listeners.
                if (adapter != null) {
                    editMode = !editMode;
                    adapter.setEditMode(editMode);
                    if (editMode) {
                        deckEditTv.setText(R.string.complete);
                        deckBottomRl.setVisibility(View.VISIBLE);
                        for (DeckBean deck : adapter.getDecks()) {
                            deck.setMark(false);
                        }
                    } else {
                        deckEditTv.setText(R.string.chanel_edit);
                        deckBottomRl.setVisibility(View.GONE);
                    }
                    MsgBean bean = new MsgBean();
                    bean.setMark(editMode);
                    EventBus.getInstance().post(bean);
                }
            }
        });
        // Collects the ids of marked decks that have a positive id, in reverse list order, each
        // followed by a comma. For example, marked decks 7 and 12 in that list order give "12,7,".
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    StringBuilder ids = new StringBuilder();
                    for (int i = adapter.getDecks().size() - 1; i >= 0; i--) {
                        DeckBean deck = adapter.getDecks().get(i);
                        if (deck.isMark() && deck.getId() > 0) {
                            ids.append(deck.getId());
                            ids.append(",");
                        }
                    }
                    // On the own-decks tab, a selection with no server decks in it is removed
                    // locally at once. Otherwise a request is sent and the deleting dialog waits
                    // for the reply.
                    if (AppConstants.DefaultViewMode == classesType) {
                        if (TextUtils.isEmpty(ids.toString())) {
                            for (int i = adapter.getDecks().size() - 1; i >= 0; i--) {
                                DeckBean deck = adapter.getDecks().get(i);
                                if (deck.isMark()) {
                                    if (deck.getUpdateStatus() == 0) {
                                        deckDao.deleteDeck(deck.getId(), gameStr);
                                    }
                                    adapter.getDecks().remove(i);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            updateTitle();
                        } else {
                            presenter.sendEtaTwoEvent(gameStr, token, ids.toString());
                            showDeletingDialog();
                        }
                    } else {
                        presenter.sendChiEvent(gameStr, token, ids.toString());
                        showDeletingDialog();
                    }
                }
            }
        });
        
        tagAdapter = new CardTagThemeAdapter(activity, tags);
        tagTl.setShowMode(2);
        tagTl.setAdapter(tagAdapter);
        // Tag taps are ignored in edit mode and when the tag is already selected. Choosing "all"
        // drops the "tag" filter, and any other tag sets it. The paging state is then reset and
        // the list reloads from page 0.
        tagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (editMode)return;
                if (selectedTag.equals(tags.get(position))) {
                    return;
                }
                selectedTag = tags.get(position);
                tagAdapter.setSelectedPosition(position);
                tagAdapter.notifyDataSetChanged();
                if (selectedTag.equals(getString(R.string.all))) {
                    requestParams.remove("tag");
                } else {
                    requestParams.put("tag", selectedTag);
                }
                deckTitleTv.setText(selectedTag);
                page = 0;
                loading = false;
                noMoreData = false;
                loadDecks();
            }
        });
        // The button's own text serves as the state. Showing the unfold text means the chips are
        // collapsed, so a tap switches to mode 1 and changes the text to the collapse label, and a
        // second tap switches back.
        showmoreTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Only night mode changes these colors; the layout's own colors stand for day mode.
        if (nightMode) {
            deckBottomRl.setBackgroundColor(activity.getResources().getColor(R.color.night_background_color));
            dv0.setBackgroundColor(activity.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(activity.getResources().getColor(R.color.night_dividing_line_color));
            dv2.setBackgroundColor(activity.getResources().getColor(R.color.night_dividing_line_color));
            deckEditTv.setTextColor(activity.getResources().getColor(R.color.night_title_color));
            deckTitleTv.setTextColor(activity.getResources().getColor(R.color.night_title_color));
        }

    }

    /**
     * The collection tab shows the server total alone. The own-decks tab adds the local decks for
     * the same tag, so a server total of 5 and 2 local decks under tag "Aggro" show "Aggro（7）".
     */
    private void updateTitle() {
        if (classesType == AppConstants.CurrentTabIndex) {
            deckTitleTv.setText(selectedTag + "（" + totalCount + "）");
        } else {
            int localCount = deckDao.countLocalDecks(selectedTag, userId, gameStr);
            deckTitleTv.setText(selectedTag + "（" + (totalCount + localCount) + "）");
        }
    }

    /**
     * Any earlier deleting dialog is dismissed before a new one is made, so the field never loses
     * track of a showing dialog.
     */
    private void showDeletingDialog() {
        if (deletingDialog != null) {
            deletingDialog.dismiss();
            deletingDialog = null;
        }
        deletingDialog = LoadingDialogs.createLoadingDialogWithTip(activity, getString(R.string.is_deleting));
        deletingDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // The views are unbound here, so the bus subscription ends here too.
        EventBus.getInstance().unregister(this);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(deckChangeReceiver);
        dismissDeletingDialog();
        presenter.detachView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The bus is unregistered here as well as in onDestroyView.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Receives every presenter result, and the type of the object decides the branch. Each branch
     * except NEED_REFRESH_MYDECK_DATA ends by clearing loading.
     */
    @Override
    public void showData(Object obj) {
        // A successful deck-code import: the input is cleared, the copy guard is released, deck
        // lists are told to refresh, and the new deck opens in HsDeckActivity.
        if (obj instanceof DeckBean) {
            deckCodeTx.setText("");
            deckCopying = false;
            HandleEvent event = new HandleEvent();
            event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
            EventBus.getInstance().post(event);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(activity, HsDeckActivity.class);
            bundle.putInt("deckId", ((DeckBean) obj).getId());
            bundle.putString("gameStr", "hearthstone");
            intent.putExtras(bundle);
            activity.startActivity(intent);
            ToastUtils.showToastWithAppContext(activity.getResources().getString(R.string.code_create_success));
        } else if (obj instanceof DeckListJson) {
            DeckListJson deckList = (DeckListJson) obj;
            // The tag list is rebuilt only when the response carries tags, which are requested on
            // page 0. Re-setting the current show mode makes the layout lay the chips out again.
            if (deckList.getTags() != null && !deckList.getTags().isEmpty()) {
                tags.removeAll(tags);
                tags.add(getString(R.string.all));
                for (TagsJson.TagsBean tag : deckList.getTags()) {
                    tags.add(tag.getTag());
                }
                tagTl.setShowMode(tagTl.getMode());
                tagAdapter.notifyDataSetChanged();
            }
            // A response whose tag no longer matches the selection is not added to the list, and
            // page does not advance. Its total still updates the title count.
            if (selectedTag.equals(deckList.getTag())) {
                if (deckList.getDate() != null && deckList.getDate().getDecks() != null) {
                    // page++ passes the current index and then advances it. For example, a first
                    // page of 30 decks moves page from 0 to 1, and a later page of 12 decks sets
                    // noMoreData.
                    adapter.updateDecks(deckList.getDate().getDecks(), page++);
                    if (deckList.getDate().getDecks().size() < 30) {
                        noMoreData = true;
                    }
                } else {
                    adapter.updateDecks(new ArrayList<DeckBean>(), page++);
                }
            }
            if (deckList.getDate() != null) {
                totalCount = deckList.getDate().getTotal();
            }
            updateTitle();
            swipeRefreshLayout.setRefreshing(false);
            dismissLoadingDialog();
        } else if (obj instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) obj;
            if (event.getEventType() == HandleEvent.EventType.CREATE_DECK_ERROR) {
                ToastUtils.showToastWithAppContext(activity.getResources().getString(R.string.code_create_failed));
            } else if (event.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                // Each of the two tabs removes its marked decks on its own completion event.
                if (AppConstants.DefaultViewMode != classesType) {
                    removeMarkedDecks();
                }
            } else if (event.getEventType() == HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA) {
                if (AppConstants.DefaultViewMode == classesType) {
                    removeMarkedDecks();
                }
                // Returns before loading is cleared, because this event comes from a deletion and
                // not from a list request.
                return;
            }
        }
        loading = false;
    }

    @Override
    public void showResult(Object obj) {
        // Generic completion path: clears the pending flag, the swipe indicator and the loading
        // and delete dialogs.
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        dismissLoadingDialog();
        dismissDeletingDialog();
    }

    /**
     * Reacts to the "DeckHasChangeReceiver" local broadcast that initData registers. The instance
     * check below limits it to the own-decks tab.
     */
    public class DeckHasChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DeckHasChangeReceiver".equals(intent.getAction())) {
                // Only the DefaultViewMode instance reloads, from the first page of the server list
                // too.
                if (AppConstants.DefaultViewMode == classesType) {
                    page = 0;
                    loading = false;
                    noMoreData = false;
                    loadDecks();
                }
            }
        }
    }

    /**
     * Backed by tags and shared between initViews and showData, which both notify it after
     * changes.
     */
    private CardTagThemeAdapter tagAdapter;
    @Bind(R.id.tag_tl)
    public TagLayout tagTl;
    @Bind(R.id.dv2)
    public View dv2;
    @Bind(R.id.showmore_tags)
    public TextView showmoreTags;

    /**
     * Tag names shown as chips, with the localized "all" entry always at index 0.
     */
    private ArrayList<String> tags = new ArrayList<>();


    /**
     * Currently selected tag name. It starts as the "all" string and is compared with each
     * response's tag.
     */
    private String selectedTag;


    /**
     * Builds one faction icon. Its size is the window width minus 14 dp, divided by 10, so ten
     * icons fit in a row. For example, at 1080 px wide and density 3, (1080 − 42) / 10 = 103 px.
     * Unselected icons are shrunk to 0.82 and dimmed to 0.6 alpha.
     */
    public ImageView createFactionView(String type, String name, String url) {
        int stoneImgSize = (ScreenUtils.getWindowWidth(activity) - ScreenUtils.dip2px(activity, 14)) / 10;
        int leftMargin = ScreenUtils.dip2px(activity, 0);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(stoneImgSize,stoneImgSize);


        layoutParams.setMargins(leftMargin, leftMargin, leftMargin, leftMargin);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);


        GlideUtils.loadAvatarNoAnim(imageView,url,10,false);

        imageView.setTag(R.id.tag_first, type);
        imageView.setTag(R.id.tag_second, name);

        // The plain tag type+name, such as "factionMage", lets the click handler find the
        // previously selected icon with findViewWithTag.
        imageView.setTag(type+name);

        imageView.setScaleX(0.82f);
        imageView.setScaleY(0.82f);
        imageView.setAlpha(0.6f);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = (String) v.getTag(R.id.tag_first);
                String name = (String) v.getTag(R.id.tag_second);

                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("faction")) {

                        // Tapping the selected faction deselects it. Tapping another faction dims
                        // the old one, highlights the new one and stores its name. The list is
                        // reloaded whenever the type is non-empty.
                        if(selectedFaction.equals(name)){
                            v.setScaleX(0.82f);
                            v.setScaleY(0.82f);
                            v.setAlpha(0.6f);
                            selectedFaction = "";
                        }else{
                            if (!TextUtils.isEmpty(selectedFaction)) {
                                liearStonrMycard11.findViewWithTag(type + selectedFaction).setScaleX(0.82f);
                                liearStonrMycard11.findViewWithTag(type + selectedFaction).setScaleY(0.82f);
                                liearStonrMycard11.findViewWithTag(type + selectedFaction).setAlpha(0.6f);
                            }

                            v.setScaleX(1f);
                            v.setScaleY(1f);
                            v.setAlpha(1f);

                            selectedFaction = name;
                        }
                    }
                   applyFactionAndReload();
                }
            }
        });

        return imageView;
    }



    /**
     * Starts the query over for the new faction: it resets paging, adds "faction" to the request
     * or drops it when none is selected, and loads from page 0.
     */
    private  void applyFactionAndReload(){
        page = 0;
        noMoreData = false;
        loading = false;
        if (TextUtils.isEmpty(selectedFaction)) {
            requestParams.remove("faction");
        } else {
            requestParams.put("faction", selectedFaction);
        }
        loadDecks();
    }
}
