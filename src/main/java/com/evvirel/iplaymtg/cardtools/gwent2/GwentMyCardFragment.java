/*
 * Shows the user's Gwent decks in a list that combines decks from the local DeckDatabase with
 * pages fetched from the server, and supports filtering by tag or faction and deleting decks in
 * edit mode. onCreateView binds the views, reads settings from SharedPreferences, builds the
 * faction icons, tag layout and adapter, then starts the first load. Every reload goes through
 * loadDecks, which sends the shared requestParams map through DataPresenter; replies come back in
 * showData, which fills the adapter page by page and updates the title count. pageIndex, isLoading
 * and noMoreData form the paging state, which filters, refreshes, bus events and replies either
 * reset or advance.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.GwentListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson;
import com.evvirel.iplaymtg.cardtools.bean.MsgBean;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.MyScrollView;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardStrings;
import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.UserManager;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ActionConsumer;
import app.view.DataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GwentMyCardFragment extends Fragment implements DataView{
    /**
     * Tag labels shown in tagTl. The first entry is always the localized "all" label, followed by
     * the tags from the latest server reply that carried any.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private int userId;
    private String token;
    private DeckDatabase deckManager;
    private GwentListAdapter listAdapter;
    private Context context;
    private boolean isNight;
    /**
     * Query map shared by every request. loadDecks, tag clicks and the faction filter add or
     * remove keys in place, so a key stays set until something removes it.
     */
    private Map<String, Object> requestParams;
    private DataPresenter presenter;
    private View rootView;
    /**
     * Server deck total from the last reply; it is lowered locally as server decks are deleted.
     */
    private int totalCount;
    private SharedPreferences prefs;
    private ArrayList<DeckBean> decks;
    private EventBus eventBus;
    private CardTagThemeAdapter tagAdapter;
    /**
     * Passed to GwentListAdapter, and compared with AppConstants.CurrentTabIndex in
     * updateTitleText to decide whether local decks are added to the shown count.
     */
    private int displayMode = 1;
    private Dialog loadingDialog;

    private String selectedFaction = "";
    /**
     * Next page to request. showData passes it to the adapter and then advances it; each reset
     * sets it back to 0.
     */
    private int pageIndex = 0;
    /**
     * Set when a page returns fewer than 30 decks; after that, loadDecks sends no request until a
     * reset clears it.
     */
    public boolean noMoreData = false;
    private boolean isEditMode = false;//是否是编辑模式
    /**
     * True from the moment a request is sent until showData or showResult handles a reply; while
     * true, loadDecks sends nothing.
     */
    private boolean isLoading = false;
    /**
     * Position of the highlighted faction icon inside linearDeckMycardTop, or -1 when no faction
     * is selected.
     */
    private int selectedFactionIndex = -1;
    private String gameType = "gwent";
    private boolean isLoggedIn;
    private ArrayList<String> factions;
    private boolean isComplexFont;
    private String currentTag;//当前选中的标签

    @Bind(R.id.relative_deck_mycard_top)
    public RelativeLayout relativeDeckMycardTop;
    @Bind(R.id.linear_deck_mycard_top)
    public LinearLayout linearDeckMycardTop;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.tag_tl)
    public TagLayout tagTl;
    @Bind(R.id.dv2)
    public View dv2;
    @Bind(R.id.showmore_tags)
    public TextView showmoreTags;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.deck_title_tv)
    public TextView deckTitleTv;
    @Bind(R.id.deck_edit_tv)
    public TextView deckEditTv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.deck_list)
    public RecyclerView deckList;
    @Bind(R.id.tags_rl)
    public MyScrollView tagsRl;
    @Bind(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.delete_btn)
    public TextView deleteBtn;
    @Bind(R.id.deck_bottom_rl)
    public RelativeLayout deckBottomRl;
    @Bind(R.id.text_mycard_gwent2)
    public TextView textMycardGwent2;
    @Bind(R.id.card_mydeck_gwent2)
    public RelativeLayout cardMydeckGwent2;
    @Bind(R.id.null_view2)
    public ImageView nullView2;
    /**
     * 关闭加载对话框
     */
    private void dismissLoadingDialog() {
        // The null check lets this run when no dialog was ever shown. Clearing the field lets
        // showDeletingDialog create a new dialog next time.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 加载卡组数据
     */
    private void loadDecks() {
        // Page 0 always rebuilds the local part of the list first, even when a request is running
        // or no more server data is expected. This way the stored decks match the current tag
        // straight away.
        if (pageIndex == 0) {
            loadLocalDecks();
        }
        if (isLoading || noMoreData)
            return;
        isLoading = true;
        // The first page also asks for alltag and total. Later pages remove alltag, while total
        // stays in the map from the first request.
        if (pageIndex == 0) {
            requestParams.put("alltag", 1);
            requestParams.put("total", 1);
        } else {
            requestParams.remove("alltag");
        }
        requestParams.put("page", pageIndex);
        // The replies handled in showData and showResult clear isLoading again.
        presenter.sendOrderEvent(gameType, requestParams);
    }

    /**
     * 加载本地卡组
     */
    private void loadLocalDecks() {
        // The previous list is emptied, then a new one for currentTag, userId and gameType is read
        // from the database and set as the adapter's base decks.
        if (decks != null) decks.clear();
        decks = deckManager.getDecks(currentTag, userId, gameType);
        listAdapter.setBaseDecks(decks);
    }

    /**
     * 关于针对初始化数据的操作单独处理
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initData() {
        // Needs the views already bound and a non-null arguments bundle. It sets context,
        // presenter, prefs and requestParams, which initViews and loadDecks use afterwards.
        context = getActivity();
        currentTag = getString(R.string.all);
        presenter = new DataPresenter(this, context);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Falls back to gwent when the arguments carry no gameStr.
        gameType = getArguments().getString("gameStr","gwent");
        isNight = prefs.getBoolean("isNight", false);
        isComplexFont = prefs.getBoolean("ComplexFont", false);
        isLoggedIn = prefs.getBoolean("user_login_state", false);
        userId = prefs.getInt("userId", 0);
        token = prefs.getString("Token", "");
        // Every request carries the token and own=1. alltag=1 is set here as well, so it is
        // present for the first load.
        requestParams = new HashMap<>();
        requestParams.put("token", token);
        requestParams.put("alltag", 1);
        requestParams.put("own", 1);
        // Seeds the tag list with the "all" label, so the tag layout has its default entry before
        // any server reply arrives.
        tags.add(getString(R.string.all));

        deckManager = DeckDatabase.getInstance(context);
        deckManager.openDatabase();
        // Chooses the create-deck image variant from the ComplexFont setting read above.
        textMycardGwent2.setBackground(getResources().getDrawable(isComplexFont ? R.drawable.gwent_mycard_create_tw : R.drawable.gwent_mycard_create));
    }

    /**
     * 接收RxBus传递过来的事件数据
     *
     * @param object
     */
    private void onEventReceived(Object object) throws Throwable {
        // Both refresh branches reset paging completely, including isLoading, so the reload is
        // sent even if an earlier request is still marked as running.
        if (object instanceof HandleEvent) {
            if (((HandleEvent) object).getEventType() == HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA
                    || ((HandleEvent) object).getEventType() == HandleEvent.EventType.NEED_REFRESH_DECK_DATA) {
                this.pageIndex = 0;
                this.noMoreData = false;
                this.isLoading = false;
                this.loadDecks();
            } else if (((HandleEvent) object).getEventType() == HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA) {
                this.pageIndex = 0;
                this.noMoreData = false;
                this.isLoading = false;
                this.loadDecks();
            } else if (((HandleEvent) object).getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                // The expand button and its divider appear only once the tag layout wraps past two
                // lines.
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

    private void onLoginClick(View view) {
        // Does nothing for signed-in users. isLoggedIn is read only once, in initData.
        if (!isLoggedIn) {
            UserManager loginManager = UserManager.getInstance();
            loginManager.openLoginWithFlag(context, 1);
        }
    }

    /**
     * 移除已标记的卡组
     */
    private void deleteMarkedDecks() {
        // Walks from the end, so remove(i) never shifts an index the loop has not yet visited.
        // Only decks with updateStatus 0 are deleted from the database, but every marked deck
        // leaves the list.
        for (int i = listAdapter.getDecks().size() - 1; i >= 0; i--) {
            DeckBean deleteItem = listAdapter.getDecks().get(i);
            if (deleteItem.isMark()) {
                if (deleteItem.getUpdateStatus() == 0)
                    deckManager.deleteDeck(deleteItem.getId(), gameType);
                listAdapter.getDecks().remove(i);
                // Counts every removed server deck, so the title shows the new number before the
                // next load.
                if (deleteItem.getId() > 0)
                    totalCount--;
            }
        }
        listAdapter.notifyDataSetChanged();

        // If the list ends up empty, the empty image is shown and edit mode is flipped, with its
        // label and bottom bar reset. The new mode is then posted as a MsgBean.
        if (listAdapter.getItemCount() > 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
            nullView.setImageResource(R.drawable.nav_no_seclet_deck);
            isEditMode = !isEditMode;
            listAdapter.setEditMode(isEditMode);
            deckEditTv.setText(R.string.chanel_edit);
            deckBottomRl.setVisibility(View.GONE);
            MsgBean bean = new MsgBean();
            bean.setMark(isEditMode);
            EventBus.getInstance().post(bean);
        }
        updateTitleText();
        // Closes the deleting dialog that the delete button opened.
        dismissLoadingDialog();
    }

    private void registerEventBus() {
        eventBus = EventBus.getInstance();
        // Subscribes to every event type; onEventReceived itself filters for HandleEvent.
        subscribeEvent(Object.class, object -> onEventReceived(object));
    }

    private void initFactions() {
        // Six factions, which matches the one-sixth icon width in createFactionIcon. The last
        // label is localized, while the other five are fixed names.
        factions = new ArrayList<>();
        factions.add("Northern");
        factions.add("Scoiatael");
        factions.add("Skellige");
        factions.add("Monsters");
        factions.add("Nilfgaard");
        factions.add(getString(R.string.Syndicate));
    }

    private void initViews() {
        nullView2.setOnClickListener(view -> {
            onLoginClick(view);
        });
        textMycardGwent2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GwentSetDeckFactionActivity.class);
                startActivity(intent);
            }
        });
        // Each icon's index equals its position in linearDeckMycardTop. The click handler relies
        // on this to find the previously selected icon with getChildAt.
        for (int i = 0; i < factions.size(); i++) {
            String faction = factions.get(i);
            String path ="img/gwent2/faction/"+ CardStrings.normalizeFaction(faction) +".png";
            linearDeckMycardTop.addView(createFactionIcon("faction", path, i));
        }

        // The adapter is created here, so loadDecks must not run before initViews.
        listAdapter = new GwentListAdapter(context, gameType,isNight, displayMode);
        deckList.setLayoutManager(new LinearLayoutManager(context));
        deckList.setAdapter(listAdapter);

        deckTitleTv.setText(getString(R.string.all));
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty image reloads the local decks for page 0. The paging flags are
                // left as they are, so a running or exhausted load still blocks the server
                // request.
                pageIndex = 0;
                loadDecks();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears noMoreData but not isLoading, so a refresh during an
                // outstanding request only reloads the local decks.
                pageIndex = 0;
                noMoreData = false;
                loadDecks();
            }
        });

        deckEditTv.setText(R.string.chanel_edit);
        deckEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listAdapter != null) {
                    // Entering edit mode clears every mark, so a new selection starts empty. Both
                    // directions post the new mode in a MsgBean.
                    isEditMode = !isEditMode;
                    listAdapter.setEditMode(isEditMode);
                    if (isEditMode) {
                        deckEditTv.setText(R.string.complete);
                        deckBottomRl.setVisibility(View.VISIBLE);
                        for (DeckBean deckBean : listAdapter.getDecks()) {
                            deckBean.setMark(false);
                        }
                    } else {
                        deckEditTv.setText(R.string.chanel_edit);
                        deckBottomRl.setVisibility(View.GONE);
                    }

                    MsgBean bean = new MsgBean();
                    bean.setMark(isEditMode);
                    EventBus.getInstance().post(bean);
                }
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listAdapter != null) {
                    StringBuilder buffer = new StringBuilder();
                    // Collects the ids of marked decks that exist on the server (id above 0) as a
                    // comma-separated string with a trailing comma. Because the loop runs
                    // backwards, marked ids 12 at position 0 and 40 at position 3 give "40,12,".
                    for (int i = listAdapter.getDecks().size() - 1; i >= 0; i--) {
                        DeckBean tmpBean = listAdapter.getDecks().get(i);
                        if (tmpBean.isMark()) {
                            if ((tmpBean.getId() > 0)) {
                                buffer.append(tmpBean.getId());
                                buffer.append(",");
                            }
                        }
                    }

                    // When no server deck is marked, deletion happens at once and only locally,
                    // and totalCount is not changed.
                    if (TextUtils.isEmpty(buffer.toString())) {
                        for (int i = listAdapter.getDecks().size() - 1; i >= 0; i--) {
                            DeckBean tmpBean = listAdapter.getDecks().get(i);
                            if (tmpBean.isMark()) {
                                if (tmpBean.getUpdateStatus() == 0)
                                    deckManager.deleteDeck(tmpBean.getId(), gameType);
                                listAdapter.getDecks().remove(i);
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                        updateTitleText();
                    } else {
                        // In this case the list stays unchanged for now. The marked decks are
                        // removed in deleteMarkedDecks once showData receives a HandleEvent.
                        presenter.sendUpsilonEvent(gameType, token, buffer.toString());
                        showDeletingDialog();
                    }
                }
            }
        });
        tagAdapter = new CardTagThemeAdapter(context, tags);
        tagTl.setShowMode(2);
        tagTl.setAdapter(tagAdapter);
        tagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tag taps are ignored in edit mode, and also when the tapped tag is already
                // selected.
                if (isEditMode)
                    return;
                if (currentTag.equals(tags.get(position)))
                    return;
                currentTag = tags.get(position);
                tagAdapter.setSelectedPosition(position);
                tagAdapter.notifyDataSetChanged();

                // The "all" tag means no tag filter, so the key is removed instead of being sent.
                if (currentTag.equals(getString(R.string.all))) {
                    requestParams.remove("tag");
                } else {
                    requestParams.put("tag", currentTag);
                }
                deckTitleTv.setText(currentTag);
                // A new tag restarts paging completely, including isLoading, so its first page is
                // always requested.
                pageIndex = 0;
                isLoading = false;
                noMoreData = false;
                loadDecks();
            }
        });

        showmoreTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label doubles as the expand state. It is compared with the
                // unfold_all text to decide whether to switch the layout to mode 1 or back to mode
                // 2.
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
        applyNightTheme();
    }

    private void applyNightTheme() {
        // Only the night branch recolours views. In day mode they keep their layout colours, and
        // only the login image changes.
        if (isNight) {
            deckBottomRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));

            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            deckEditTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));

            nullView2.setImageResource(R.drawable.login_night);
        } else {
            nullView2.setImageResource(R.drawable.login_day);
        }
    }

    private void applyFactionFilter() {
        pageIndex = 0;
        noMoreData = false;
        isLoading = false;

        // Paging is fully reset above, so the filtered first page is always requested. An empty
        // faction or "All" removes the filter key; otherwise the normalized name is sent.
        if (TextUtils.isEmpty(selectedFaction) || selectedFaction.equals("All")) {
            requestParams.remove("faction");
        } else {
            requestParams.put("faction", selectedFaction);
        }

        loadDecks();
    }

    /**
     * 更新当前卡组数
     */
    private void updateTitleText() {
        // Example: with totalCount 5 and 2 matching local decks, the else branch shows the tag
        // followed by 7 in full-width parentheses. When displayMode equals CurrentTabIndex, only 5
        // is shown.
        if (displayMode == AppConstants.CurrentTabIndex) {
            deckTitleTv.setText(currentTag + "（" + totalCount + "）");
        } else {
            deckTitleTv.setText(currentTag + "（" + (totalCount + deckManager.countLocalDecks(currentTag, userId, gameType)) + "）");
        }
    }

    /**
     * 显示正在删除对话框
     */
    private void showDeletingDialog() {
        // Any earlier dialog is closed first, so the field never refers to more than one loading
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_deleting));
        loadingDialog.show();
    }

    @NonNull
    public ImageView createFactionIcon(String text, String temp, final int index) {
        // Each icon is a square one sixth of the window width after subtracting 10dp, so six icons
        // fit in a row. For a 1080px window at density 3 this gives (1080 - 30) / 6 = 175px.
        int width = (ScreenUtils.getWindowWidth(context) - ScreenUtils.dip2px(context, 10.0F)) / 6;
        int padding = ScreenUtils.dip2px(context, 8.0F);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        lp.setMargins(0, 0, 0, 0);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(lp);
        GlideUtils.loadAssetImage(Glide.with(this), imageView, temp);
        // Unselected icons are drawn at 0.82 scale and 0.6 alpha; the selected icon goes to full
        // size and full opacity.
        imageView.setScaleX(0.82f);
        imageView.setScaleY(0.82f);
        imageView.setAlpha(0.6f);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param) {
                // 判断当前点击的是不是已选中的
                if (selectedFactionIndex == index) {
                    // 点击已选中 → 取消选中
                    param.setScaleX(0.82f);
                    param.setScaleY(0.82f);
                    param.setAlpha(0.6f);
                    selectedFactionIndex = -1;
                    selectedFaction = "";
                } else {
                    // 点击未选中 → 选中
                    // 先取消之前选中的
                    ImageView oldSelected = (ImageView) linearDeckMycardTop.getChildAt(selectedFactionIndex);
                    // With no previous selection the index is -1, for which getChildAt returns
                    // null, so nothing is reset.
                    if (oldSelected != null) {
                        oldSelected.setScaleX(0.82f);
                        oldSelected.setScaleY(0.82f);
                        oldSelected.setAlpha(0.6f);
                    }
                    // 选中当前
                    param.setScaleX(1.0f);
                    param.setScaleY(1.0f);
                    param.setAlpha(1.0f);
                    selectedFactionIndex = index;
                    selectedFaction = CardStrings.normalizeFaction(factions.get(index));
                }

                // Both selecting and deselecting a faction reload the list through
                // applyFactionFilter.
                applyFactionFilter();
            }
        });
        return imageView;
    }

    /**
     * 订阅事件通知
     *
     * @param eventType
     * @param consumer
     */
    public void subscribeEvent(Class eventType, ActionConsumer consumer) {
        // Errors from the subscription are only logged. The disposable is registered with this
        // fragment as owner, which is the same object passed to eventBus.unregister in
        // onDestroyView and onDetach.
        eventBus.addDisposable(this, eventBus.subscribe(eventType, consumer, (ActionConsumer<Throwable>) throwable -> {
            Log.e("NewsMainPresenter", throwable.toString());
        }));
    }

    @Override
    public void showResult(Object resultString) {
        // Ends the loading flag, the refresh spinner and the deleting dialog, leaving the list and
        // pageIndex unchanged.
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        dismissLoadingDialog();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The order matters here. Views are bound before initData uses them, the factions must
        // exist before initViews builds the icons, and initViews creates the adapter that
        // loadDecks needs.
        rootView = inflater.inflate(R.layout.frament_gwent_deck_home_two, null);
        ButterKnife.bind(this, rootView);
        initData();
        initFactions();
        initViews();
        // Signed-out users see only the login image, and no request is sent. Signed-in users get
        // the refresh spinner and the first page.
        if (!isLoggedIn) {
            nullView2.setVisibility(View.VISIBLE);
            cardMydeckGwent2.setVisibility(View.GONE);
            if (isNight) {
                nullView2.setImageResource(R.drawable.login_night);
            } else {
                nullView2.setImageResource(R.drawable.login_day);
            }
        } else {
            swipeRefreshLayout.setRefreshing(true);
            loadDecks();
        }
        registerEventBus();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are nulled here, and the dialog and presenter are released as well. The
        // event bus is unregistered both here and in onDetach; the null check covers the case
        // where registerEventBus was never reached.
        ButterKnife.unbind(this);
        dismissLoadingDialog();
        presenter.detachView();
        if (eventBus != null)
            eventBus.unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (eventBus != null)
            eventBus.unregister(this);
    }

    @Override
    public void showData(Object data) {
        if (data instanceof DeckListJson) {
            DeckListJson result = (DeckListJson) data;
            // Tags are replaced only when the reply contains some; an empty or missing tag list
            // keeps the current tags. The rebuilt list starts with the "all" label, so it stays
            // first.
            if (result.getTags() != null && !result.getTags().isEmpty()) {
                tags.removeAll(tags);
                tags.add(getString(R.string.all));

                for (TagsJson.TagsBean tagsBean : result.getTags()) {
                    tags.add(tagsBean.getTag());
                }
                // Reapplies the layout's current show mode to the changed tag list.
                tagTl.setShowMode(tagTl.getMode());
                tagAdapter.notifyDataSetChanged();
            }

            // Decks are applied only if the reply is for the tag that is still selected, so a late
            // reply for an earlier tag does not overwrite the list. The total below is taken in
            // either case.
            if (currentTag.equals(result.getTag())) {
                if (result.getDate() != null && result.getDate().getDecks() != null) {
                    // pageIndex is passed before being advanced, so the first reply goes in as
                    // page 0 and leaves pageIndex at 1. A page with fewer than 30 decks, such as
                    // 12, marks the end of the data.
                    listAdapter.updateDecks(result.getDate().getDecks(), pageIndex++);
                    if (result.getDate().getDecks().size() < 30)
                        noMoreData = true;
                } else {
                    // A reply without decks still advances the page, passing an empty list.
                    listAdapter.updateDecks(new ArrayList<>(), pageIndex++);
                }
            }
            if (result.getDate() != null)
                totalCount = result.getDate().getTotal();
            updateTitleText();
            swipeRefreshLayout.setRefreshing(false);
        } else if (data instanceof HandleEvent) {
            deleteMarkedDecks();
            return;
        }
        isLoading = false;
    }
}
