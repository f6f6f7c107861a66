/*
 * Shows a paged, tag-filtered list of decks for one game, built from server pages plus locally
 * saved decks. When deckType equals AppConstants.CurrentTabIndex it lists collected decks;
 * otherwise it lists the user's own decks. onCreateView binds views, then initData reads arguments
 * and preferences and builds the shared requestParams map, then initViews wires the adapter and
 * listeners. requestDecks sends each page through DataPresenter, and results come back through the
 * DataView callbacks showData and showResult. The shared fields pageIndex, loading and noMoreData
 * gate paging; every reload trigger resets them first. Edit mode lets the user mark decks to
 * delete or uncollect, and the marked rows are removed when the success event arrives.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.evvirel.iplaymtg.cardtools.loh.LohSetDeckFactionActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.UserManager;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements DataView so the presenter can hand responses back to showData and showResult.
 */
public class LohEditDeckFragment extends Fragment implements DataView {
    private String token;
    private int userId;
    private SharedPreferences sharedPreferences;
    private boolean isNight;
    private boolean isLogin;

    /**
     * The default is replaced in initData by the "classes" argument; it selects both the request
     * flag and which reload events apply.
     */
    private int deckType = AppConstants.CurrentTabIndex;
    /**
     * Next page number to request; showData passes it to the adapter and then increments it for
     * each page that matches the current tag.
     */
    private int pageIndex = 0;
    /**
     * True while a server page request is in flight. requestDecks refuses to send while it is set,
     * and showData or showResult clear it.
     */
    private boolean loading = false;
    /**
     * Deck total from the last server response; removeMarkedDecks lowers it locally as server
     * decks are removed.
     */
    private int totalCount;
    private boolean editMode = false;
    /**
     * Set once a page arrives with fewer than 30 decks, which stops further scroll loads until a
     * reset.
     */
    public boolean noMoreData = false;
    private String gameStr;
    private RelativeLayout.LayoutParams layoutParams;
    private CardTagThemeAdapter tagAdapter;
    /**
     * Shared with tagAdapter and mutated in place; index 0 is always the "all" label.
     */
    private ArrayList<String> tagNames = new ArrayList<>();

    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.tag_tl)
    public TagLayout tagTl;
    @Bind(R.id.showmore_tags)
    public TextView showmoreTags;
    @Bind(R.id.dv2)
    public View dv2;
    @Bind(R.id.deck_title_tv)
    public TextView deckTitleTv;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.deck_edit_tv)
    public TextView deckEditTv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.deck_list)
    public RecyclerView deckList;
    @Bind(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @Bind(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.delete_btn)
    public TextView deleteBtn;
    @Bind(R.id.deck_bottom_rl)
    public RelativeLayout deckBottomRl;
    @Bind(R.id.fragment_page)
    public RelativeLayout fragmentPage;
    @Bind(R.id.create_deck_btn)
    public TextView createDeckBtn;
    @Bind(R.id.header_rl)
    public RelativeLayout headerRl;

    private HsDeckEditListAdapter adapter;
    /**
     * Selected tag label; responses for any other tag do not touch the deck list.
     */
    private String currentTag;
    private DataPresenter presenter;
    private DeckDatabase deckManager;
    private ArrayList<DeckBean> deckBeans;
    /**
     * One map reused across every request, holding token, collect or own, alltag, total, page and
     * optionally tag.
     */
    private Map<String, Object> requestParams;
    private Dialog loadingDialog;
    private Dialog deletingDialog;
    private DeckHasChangeReceiver receiver;
    private Context context;

    /**
     * For the own-decks mode on page 0, local decks are loaded before the guard, so they refresh
     * even while a server request is running. The server request itself goes out only when loading
     * and noMoreData are both false.
     */
    private void requestDecks() {
        if (AppConstants.DefaultViewMode == deckType && pageIndex == 0) {
            loadLocalDecks();
        }
        if (loading || noMoreData)
            return;
        loading = true;
        if (pageIndex == 0) {
            // Page 0 asks for the tag list and the total. Later pages drop alltag, while total
            // stays in the map.
            requestParams.put("alltag", 1);
            requestParams.put("total", 1);
        } else {
            requestParams.remove("alltag");
        }
        requestParams.put("page", pageIndex);

        presenter.sendOrderEvent(gameStr, requestParams);
        // A new dialog is created on every send but shown only past page 0.
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.loading));
        if (pageIndex != 0) {
            loadingDialog.show();
        }
    }

    /**
     * Empties the previous list, then replaces it with the database decks for the current tag,
     * user and game and hands them to the adapter as backup decks.
     */
    private void loadLocalDecks() {
        // 加载本地保存的卡组
        if (deckBeans != null)
            deckBeans.clear();
        deckBeans = deckManager.getDecks(currentTag, userId, gameStr);
        adapter.setBackupDecks(deckBeans);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Unlike dismissLoading, this also drops the reference, so the call is harmless when repeated.
     */
    private void dismissDeleting() {
        if (deletingDialog != null) {
            deletingDialog.dismiss();
            deletingDialog = null;
        }
    }

    /**
     * Any earlier deleting dialog is closed first, so only one is on screen.
     */
    private void showDeletingDialog() {
        if (deletingDialog != null) {
            deletingDialog.dismiss();
            deletingDialog = null;
        }
        deletingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_deleting));
        deletingDialog.show();
    }

    /**
     * Receives the local broadcast registered in initData. Only the own-decks mode reloads, and it
     * resets all three paging flags so the guard in requestDecks lets the request through.
     */
    public class DeckHasChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DeckHasChangeReceiver".equals(intent.getAction())) {
                //更新界面
                if (AppConstants.DefaultViewMode == deckType) {
                    pageIndex = 0;
                    loading = false;
                    noMoreData = false;
                    requestDecks();
                }
            }
        }
    }

    /**
     * Must run before initViews, since the adapter is built from context, gameStr, isNight and
     * deckType. It expects getArguments() to be non-null. The receiver registered here is
     * unregistered in onDestroyView.
     */
    private void initData() {
        context = getActivity();
        currentTag = getString(R.string.all);
        sharedPreferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);

        gameStr = getArguments().getString("gameStr", "magic");
        deckType = getArguments().getInt("classes", AppConstants.CurrentTabIndex);
        isNight = sharedPreferences.getBoolean("isNight", false);
        userId = sharedPreferences.getInt("userId", 0);
        isLogin = sharedPreferences.getBoolean("user_login_state", false);
        token = sharedPreferences.getString("Token", "");

        requestParams = new HashMap<>();
        pageIndex = 0;
        loading = false;
        noMoreData = false;
        requestParams.put("token", token);
        // The same deckType test decides the collect versus own flag that the server sees on every
        // page.
        if (deckType == AppConstants.CurrentTabIndex) {
            requestParams.put("collect", 1);
        } else {
            requestParams.put("own", 1);
        }
        requestParams.put("alltag", 1);
        // Seeds "all" at index 0 before any server tags arrive.
        tagNames.add(getString(R.string.all));

        deckManager = DeckDatabase.getInstance(context);
        deckManager.openDatabase();
        receiver = new DeckHasChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DeckHasChangeReceiver");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    /**
     * Needs the bound views and the data set up by initData.
     */
    private void initViews() {
        adapter = new HsDeckEditListAdapter(context, gameStr, isNight, deckType);
        deckList.setLayoutManager(new LinearLayoutManager(context));
        deckList.setAdapter(adapter);

        deckTitleTv.setText(getString(R.string.all));

        createDeckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, LohSetDeckFactionActivity.class);
                startActivity(intent);
            }
        });
        // When logged in, only pageIndex is reset here, so the server request still depends on
        // loading and noMoreData being false.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    UserManager.getInstance().openLoginWithFlag(context, 1);
                } else {
                    pageIndex = 0;
                    requestDecks();
                }
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View view = v.getChildAt(0);
                // Fires only when the scroll offset exactly equals content height minus viewport
                // height. For example, with a 2400 px child and a 1600 px viewport it fires at
                // scrollY 800. The guard in requestDecks stops repeat sends.
                if (scrollY == view.getMeasuredHeight() - v.getMeasuredHeight()) {
                    requestDecks();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // noMoreData and loading are reset, so a pull while a request is in flight still
                // reloads.
                pageIndex = 0;
                noMoreData = false;
                loading = false;
                requestDecks();
            }
        });
        deckEditTv.setText(R.string.chanel_edit);
        // Entering edit mode clears every deck's mark. Both directions post a MsgBean carrying the
        // new mode to EventBus listeners.
        deckEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                    MsgBean msgBean = new MsgBean();
                    msgBean.setMark(editMode);
                    EventBus.getInstance().post(msgBean);
                }
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    // Collects the ids of marked decks with a positive id as comma-joined text
                    // with a trailing comma. Walking from the end, a list with marked ids 5 then 9
                    // gives "9,5,".
                    StringBuilder deckIds = new StringBuilder();
                    for (int i = adapter.getDecks().size() - 1; i >= 0; i--) {
                        DeckBean deckBean = adapter.getDecks().get(i);
                        if (deckBean.isMark() && deckBean.getId() > 0) {
                            deckIds.append(deckBean.getId()).append(",");
                        }
                    }
                    if (AppConstants.DefaultViewMode == deckType) {
                        // No server ids means only local decks are marked, so they are removed at
                        // once. Otherwise removal waits for the success event that showData passes
                        // to removeMarkedDecks.
                        if (TextUtils.isEmpty(deckIds.toString())) {
                            // Walking backwards keeps the unvisited indexes valid after remove(i).
                            for (int i = adapter.getDecks().size() - 1; i >= 0; i--) {
                                DeckBean deckBean = adapter.getDecks().get(i);
                                if (deckBean.isMark()) {
                                    // 删除本地保存
                                    if (deckBean.getUpdateStatus() == 0)
                                        deckManager.deleteDeck(deckBean.getId(), gameStr);
                                    adapter.getDecks().remove(i);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            updateTitle();
                        } else {
                            // 服务器上delete
                            presenter.sendUpsilonEvent(gameStr, token, deckIds.toString());
                            showDeletingDialog();
                        }
                    } else {
                        // 取消收藏
                        presenter.sendChiEvent(gameStr, token, deckIds.toString());
                        showDeletingDialog();
                    }
                }
            }
        });

        tagAdapter = new CardTagThemeAdapter(context, tagNames);
        tagTl.setShowMode(2);
        tagTl.setAdapter(tagAdapter);
        // Ignored in edit mode and when the tag is already selected. Choosing "all" drops the tag
        // parameter; any choice resets paging and reloads from page 0.
        tagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int idx) {
                if (editMode) {
                    return;
                }
                if (currentTag.equals(tagNames.get(idx))) {
                    return;
                }
                currentTag = tagNames.get(idx);

                tagAdapter.setSelectedPosition(idx);
                tagAdapter.notifyDataSetChanged();
                if (currentTag.equals(getString(R.string.all))) {
                    requestParams.remove("tag");
                } else {
                    requestParams.put("tag", currentTag);
                }
                deckTitleTv.setText(currentTag);
                pageIndex = 0;
                loading = false;
                noMoreData = false;
                requestDecks();
            }
        });
        showmoreTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        if (isNight) {
            deckBottomRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckEditTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }

    /**
     * Collected mode shows the server total alone; own mode adds the local count from the
     * database. For example, tag "all" with totalCount 12 and 3 local decks gives "all（15）".
     */
    private void updateTitle() {
        if (deckType == AppConstants.CurrentTabIndex) {
            deckTitleTv.setText(currentTag + "（" + totalCount + "）");
        } else {
            deckTitleTv.setText(currentTag + "（" + (totalCount + deckManager.countLocalDecks(currentTag, userId, gameStr)) + "）");
        }
    }

    /**
     * Runs after a server delete or uncollect succeeds, and walks backwards so remove(i) is safe.
     * Only decks with a positive id lower totalCount.
     */
    private void removeMarkedDecks() {
        for (int i = adapter.getDecks().size() - 1; i >= 0; i--) {
            DeckBean deckBean = adapter.getDecks().get(i);
            if (deckBean.isMark()) {
                // 删除本地保存
                if (deckBean.getUpdateStatus() == 0)
                    deckManager.deleteDeck(deckBean.getId(), gameStr);
                adapter.getDecks().remove(i);
                // totalCount drops by one for every removed server deck. The title then stays in
                // step without a new server request.
                if (deckBean.getId() > 0)
                    totalCount--;
            }
        }
        adapter.notifyDataSetChanged();
        // When the list empties, the empty image for the mode is shown and the view leaves edit
        // mode the same way the edit button does: label reset, bottom bar hidden, MsgBean posted.
        if (adapter.getItemCount() > 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
            if (AppConstants.DefaultViewMode == deckType) {
                nullView.setImageResource(R.drawable.nav_edit_hs_deck);
            } else {
                nullView.setImageResource(R.drawable.nav_no_seclet_deck);
            }
            editMode = !editMode;
            adapter.setEditMode(editMode);
            deckEditTv.setText(getString(R.string.chanel_edit));
            deckBottomRl.setVisibility(View.GONE);
            MsgBean msgBean = new MsgBean();
            msgBean.setMark(editMode);
            EventBus.getInstance().post(msgBean);
        }
        updateTitle();
        dismissDeleting();
    }

    /**
     * Subscribes to every EventBus object and keeps only HandleEvent. The disposable is keyed by
     * this and released by unregister(this) in onDestroyView and onDetach. Errors reach an empty
     * consumer and are dropped.
     */
    private void registerEventListener() {
        EventBus.getInstance().addDisposable(this,
                EventBus.getInstance().subscribe(Object.class, new Consumer<Object>() {
                            @Override
                            public void accept(Object event) throws Exception {
                                if (event instanceof HandleEvent) {
                                    final HandleEvent eventChoice = (HandleEvent) event;
                                    if (eventChoice.getEventType() == HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA
                                            || eventChoice.getEventType() == HandleEvent.EventType.NEED_REFRESH_DECK_DATA) {
                                        if (AppConstants.DefaultViewMode == deckType) {
                                            pageIndex = 0;
                                            noMoreData = false;
                                            loading = false;
                                            requestDecks();
                                        }
                                    } else if (eventChoice.getEventType() == HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA) {
                                        if (AppConstants.CurrentTabIndex == deckType) {
                                            pageIndex = 0;
                                            noMoreData = false;
                                            loading = false;
                                            requestDecks();
                                        }
                                    } else if (eventChoice.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                                        // The show-more control and its divider appear only when
                                        // the tags wrap past two lines.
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
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }
                )
        );
    }

    @Override
    public void showData(Object o) {
        if (o instanceof DeckListJson) {
            DeckListJson packJson = (DeckListJson) o;
            if (packJson.getTags() != null && !packJson.getTags().isEmpty()) {
                tagNames.removeAll(tagNames);
                tagNames.add(getString(R.string.all));
                for (TagsJson.TagsBean tags : packJson.getTags()) {
                    tagNames.add(tags.getTag());
                }
                // Reapplies the current mode so the layout is recomputed for the new tags.
                tagTl.setShowMode(tagTl.getMode());
                tagAdapter.notifyDataSetChanged();
            }

            if (currentTag.equals(packJson.getTag())) {
                if (packJson.getDate() != null && packJson.getDate().getDecks() != null) {
                    // Passes the page just loaded, then advances pageIndex; a missing deck list
                    // still advances it with an empty page.
                    adapter.updateDecks(packJson.getDate().getDecks(), pageIndex++);
                    if (packJson.getDate().getDecks().size() < 30) {
                        noMoreData = true;
                    }
                } else {
                    adapter.updateDecks(new ArrayList<>(), pageIndex++);
                }
            }
            if (packJson.getDate() != null)
                totalCount = packJson.getDate().getTotal();
            updateTitle();
            swipeRefreshLayout.setRefreshing(false);
            dismissLoading();
        } else if (o instanceof HandleEvent) {
            HandleEvent eventChoice = (HandleEvent) o;
            if (eventChoice.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                if (AppConstants.DefaultViewMode != deckType) {
                    removeMarkedDecks();
                }
            } else if (eventChoice.getEventType() == HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA
                    || eventChoice.getEventType() == HandleEvent.EventType.DELETE_DECKS_SUCCESS) {
                if (AppConstants.DefaultViewMode == deckType) {
                    removeMarkedDecks();
                }
            }
            // Returning here leaves loading as it was; only deck pages and other non-event objects
            // reach the reset below.
            return;
        }
        loading = false;
    }

    @Override
    public void showResult(Object o) {
        // This is the generic completion path. It clears the loading flag, the spinner and the
        // dialogs so later requests and deletes are not blocked.
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        dismissLoading();
        dismissDeleting();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loh_deck_edit_layout, null);
        ButterKnife.bind(this, view);

        initData();
        initViews();
        // A logged-out user sees the login image with the list hidden, and no request is sent.
        if (!isLogin) {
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
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        EventBus.getInstance().unregister(this);
        dismissDeleting();
        presenter.detachView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
