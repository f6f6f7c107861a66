/*
 * Shows a paged, tag-filtered list of card decks, either the user's own decks or collected ones
 * depending on the "classes" argument, and lets the user mark and delete them. Requests go through
 * DataPresenter with the shared requestParams map, and replies come back through the DataView
 * callbacks showData and showResult. Those callbacks fill the adapter, rebuild the tag bar, update
 * the title count and advance page. In the own-deck view, the first page also loads locally stored
 * decks from DeckDatabase. Deleting local decks removes them at once, while marked server decks
 * are removed only when the presenter reports back with a HandleEvent. Reloads come from
 * pull-to-refresh, scrolling to the bottom, tag taps, local broadcasts and EventBus events, and
 * the page and loading fields decide which of them actually send a request.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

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

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.DeckEditListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson;
import com.evvirel.iplaymtg.cardtools.bean.MsgBean;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.MyScrollView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.UserManager;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditDeckFragment extends Fragment implements DataView {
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
    public SmartRefreshLayout swipeRefreshLayout;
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

    /**
     * Created in initData with this fragment as its DataView, and detached in onDestroyView.
     */
    private DataPresenter presenter;
    //刷新管理
    private RefreshManager refreshManager;

    //当前类型: 自己的，还是收藏的
    private int classType = AppConstants.CurrentTabIndex;
    /**
     * Game key sent with every server request and every local database query; it defaults to
     * "magic" when the argument is missing.
     */
    private String gameStr;

    private SharedPreferences prefs;
    /**
     * Read from preferences at creation and again when a login-state broadcast arrives; while it
     * is false, loadPage returns without loading anything.
     */
    private boolean loggedIn;
    private Context context;

    /**
     * Index of the next page to request. Every full reload sets it back to 0, and showData
     * advances it after it accepts a reply.
     */
    private int page = 0;
    //是否正在加载数据
    private boolean loading = false;

    //请求参数，包括token、页码和标签
    private Map<String,Object> requestParams;
    /**
     * Kept in step with the "token" entry of requestParams; the receiver re-reads both after login
     * or registration.
     */
    private String token;

    private CardTagThemeAdapter tagAdapter;
    /**
     * Tag names for the tag bar, with the "all" label first. The same list object is given to
     * tagAdapter, so it is refilled in place rather than replaced.
     */
    private ArrayList<String> tagList = new ArrayList<>();
    /**
     * Selected tag, compared with the tag carried by each DeckListJson so that replies for an
     * earlier selection are dropped.
     */
    private String currentTag;

    //编辑模式
    private boolean editMode = false;

    private Dialog dialog;

    /**
     * Server deck count from the last DeckListJson; deleteMarkedDecks lowers it by one for each
     * removed deck with a positive id.
     */
    private int totalCount;
    private boolean isNight;


    //卡组列表
    private ArrayList<DeckBean> decks;
    private DeckDatabase deckRepository;
    private DeckEditListAdapter adapter;

    //接受卡组编辑广播的广播接收者
    private DeckHasChangeReceiver receiver;

    /**
     * Falls back to 0 when no id is stored; it scopes the local deck queries and counts.
     */
    private int userId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deck_edit_layout,null);
        ButterKnife.bind(this,view);
        // initData must run before initViews, because the adapter and null-view images depend on
        // the context, gameStr, isNight and classType it reads; binding must come first, because
        // initViews and loadPage use the views.
        initData();
        initViews();
        // The first load runs only once the adapter, refreshManager and requestParams exist.
        loadPage();
        subscribeEvents();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // The receiver registered in initData is released here along with the dialog, presenter
        // view and the RxBus subscriptions made in onCreateView.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        EventBus.getInstance().unregister(this);
        dismissDialog();
        presenter.detachView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getInstance().unregister(this);
    }

    private void dismissDialog(){
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }

    private void initData(){

        context = getActivity();
        currentTag = getString(R.string.all);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);
        // getArguments() must not be null, so the fragment has to be created with an arguments
        // bundle; a missing key falls back to "magic" or CurrentTabIndex.
        gameStr = getArguments().getString("gameStr", "magic");
        classType = getArguments().getInt("classes", AppConstants.CurrentTabIndex);
        loggedIn = prefs.getBoolean("user_login_state", false);
        isNight = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId",0);

        token = prefs.getString("Token", "");
        //和服务器交互，传递token值
        requestParams = new HashMap<>();
        requestParams.put("token",token);

        //收藏的卡组用collect，自己的卡组用own
        if(classType == AppConstants.CurrentTabIndex){
            requestParams.put("collect", 1);
        } else {
            requestParams.put("own", 1);
        }

        // alltag asks for the tag list along with the decks; loadPage removes it again for every
        // page after the first.
        requestParams.put("alltag",1 );
        tagList.clear();
        // "all" is kept as the first tag so the filter can be cleared.
        tagList.add(getString(R.string.all));

        //操作本地数据库
        deckRepository = DeckDatabase.getInstance(context);
        // Opened once here and then used by loadLocalDecks, updateTitle and both delete paths.
        deckRepository.openDatabase();

        //注册广播监听
        receiver = new DeckHasChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("DeckHasChangeReceiver");
        filter.addAction("user_regist_success");
        filter.addAction("Change_Login_State");
        // The receiver writes fields of this fragment, and it is unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,filter);
    }

    private void initViews() {
        //卡组刷新状态
        refreshManager = new RefreshManager(swipeRefreshLayout);

        //适配器
        adapter = new DeckEditListAdapter(context, gameStr, isNight, classType);

        deckList.setLayoutManager(new LinearLayoutManager(context));
        deckList.setAdapter(adapter);

        deckTitleTv.setText(getString(R.string.all));

        //如果未登录，显示登录提示
        if(!loggedIn){
            // While logged out, the null view acts as a login prompt, and its click handler below
            // opens the login screen.
            nullView.setVisibility(View.VISIBLE);
            if(AppConstants.DefaultViewMode == classType) {
                if (isNight) {
                    nullView.setImageResource(R.drawable.login_night);
                } else {
                    nullView.setImageResource(R.drawable.login_day);
                }
            } else {
                nullView.setImageResource(R.drawable.nav_no_seclet_deck);
            }
        }

        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once logged in, tapping the empty or error image retries the load from the first
                // page.
                if(!loggedIn) {
                    UserManager.getInstance().openLoginDefault(context);
                }else{
                    page = 0;
                    loadPage();
                }
            }
        });

        //滚动事件监听
        tagsRl.setScanScrollChangedListener(new MyScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrollToBottom() {
                // Repeated hits at the bottom send nothing new while loading is true, because
                // loadPage checks that flag.
                loadPage();
            }

            @Override
            public void onScrollToMiddle() {
                // Pull-to-refresh is turned off while the list is scrolled away from the top and
                // turned back on at the top, unless edit mode is active.
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrollToTop() {
                if(editMode)
                    return;
                swipeRefreshLayout.setEnabled(true);
            }
        });

        refreshManager.setRefreshOnly(new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout refreshLayout) {
                page = 0;
                // Clearing loading lets the refresh go out even when an earlier request has not
                // answered yet.
                loading = false;
                loadPage();
            }
        });

        //顶部编辑按钮
        deckEditTv.setText(R.string.chanel_edit);
        deckEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) {
                    return;
                }
                //改变编辑状态
                editMode = !editMode;
                adapter.setEditMode(editMode);
                //同时修改显示内容
                if (editMode) {
                    deckEditTv.setText(R.string.complete);
                    deckBottomRl.setVisibility(View.VISIBLE);
                    // Entering edit mode clears every mark, so each new selection starts empty.
                    for(DeckBean decksBean : adapter.getDecks()){
                        decksBean.setMark(false);
                    }
                } else {
                    deckEditTv.setText(R.string.chanel_edit);
                    deckBottomRl.setVisibility(View.GONE);
                }
                MsgBean msgBean = new MsgBean();
                msgBean.setMark(editMode);
                // MsgBean carries the new edit state to other EventBus subscribers.
                EventBus.getInstance().post(msgBean);
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) {
                    return;
                }

                StringBuilder markedDeck = new StringBuilder();
                // Walks from the end and joins the ids of marked decks that have a positive id,
                // each followed by a comma; decks with an id of 0 or less are left out. Example:
                // marked ids 12 at index 0 and 7 at index 1 give "7,12,".
                for(int i = adapter.getDecks().size()-1; i >= 0 ; i--){

                    DeckBean decksBean = adapter.getDecks().get(i);

                    //收集已标记的服务器卡组id
                    if(decksBean.isMark()){
                        if(decksBean.getId() > 0) {
                            markedDeck.append(decksBean.getId());
                            markedDeck.append(",");
                        }
                    }

                }

                //自己的卡组：有服务器卡组则请求删除，否则只删除本地卡组
                if(AppConstants.DefaultViewMode == classType){

                    // When marked server decks exist, nothing is removed here; the list is pruned
                    // in deleteMarkedDecks once a NEED_REFRESH_MYDECK_DATA event comes back.
                    if(!TextUtils.isEmpty(markedDeck.toString())) {
                        //自己的服务器卡组
                        presenter.sendEtaTwoEvent(gameStr, token, markedDeck.toString());
                        displayDeletingDialog();
                    } else {
                        // Walking backwards keeps the indexes of decks not yet visited valid while
                        // items are removed. Decks whose updateStatus is not 0 leave the list but
                        // stay in the database.
                        for (int i = adapter.getDecks().size() - 1; i >= 0; i--) {

                            DeckBean decksBean = adapter.getDecks().get(i);

                            //移除已标记的卡组，本地卡组同时从数据库删除
                            if (decksBean.isMark()) {
                                if (decksBean.getUpdateStatus() == 0) {
                                    deckRepository.deleteDeck(decksBean.getId(), gameStr);
                                }
                                adapter.getDecks().remove(i);
                            }

                        }

                        adapter.notifyDataSetChanged();

                        //刷新标题数量
                        updateTitle();
                    }

                } else {
                    //取消收藏卡组
                    presenter.sendChiEvent(gameStr, token, markedDeck.toString());
                    // The list is pruned later, in deleteMarkedDecks, when an UNCOLLECTED_DECK
                    // event arrives.
                    displayDeletingDialog();
                }
            }
        });

        tagAdapter = new CardTagThemeAdapter(context, tagList);
        // Mode 2 is the starting tag-bar mode; the show-more button switches between modes 2 and
        // 1.
        tagTl.setShowMode(2);
        tagTl.setAdapter(tagAdapter);
        tagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //编辑中不允许筛选
                if(editMode)
                    return;
                //如果选择已选择的，不做处理
                if(currentTag.equals(tagList.get(position)))
                    return;
                //选择新的卡组标签，需要刷新数据
                currentTag = tagList.get(position);
                //改变选中状态
                tagAdapter.setSelectedPosition(position);
                tagAdapter.notifyDataSetChanged();

                //选择全部时去掉标签参数，然后重新请求卡组列表
                if(currentTag.equals(getString(R.string.all))){
                    requestParams.remove("tag");
                } else {
                    requestParams.put("tag",currentTag);
                }
                deckTitleTv.setText(currentTag);
                // A new filter restarts paging. Clearing loading lets this request go out even if
                // one for the old tag is still pending; showData then discards that older reply.
                page = 0;
                loading = false;
                loadPage();
            }
        });

        showmoreTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text holds the toggle state: unfold_all switches the bar to
                // mode 1, and any other text switches it back to mode 2.
                if(showmoreTags.getText().equals(getString(R.string.unfold_all))){
                    showmoreTags.setText(getString(R.string.click_pick_up));
                    tagTl.setShowMode(1);
                } else {
                    showmoreTags.setText(getString(R.string.unfold_all));
                    tagTl.setShowMode(2);
                }
                tagAdapter.notifyDataSetChanged();
            }
        });

        showDarkTheme();
    }

    private void showDarkTheme(){
        // Without night mode, these views keep their existing colours.
        if(isNight){
            dv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            deckBottomRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            deckTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckEditTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            showmoreTags.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }

    private void loadPage(){
        //未登录不进行数据加载
        if(!loggedIn){
            return;
        }

        // In the own-deck view, a first-page load also reloads the local decks for the current
        // tag. This runs even when a server request is already pending.
        if(AppConstants.DefaultViewMode == classType && page == 0){
            loadLocalDecks();
        }

        if (!loading) {
            loading = true;

            //第一次请求获取完整数据，否则获取不完整数据，第一次请求多一个标签请求参数
            if(page == 0) {
                requestParams.put("alltag", 1);
                requestParams.put("total", 1);
            } else {
                requestParams.remove("alltag");
            }
            // page is sent as it stands and is advanced only in showData. Example: after the
            // page-0 reply for "all" arrives, page becomes 1, and the next bottom scroll sends
            // page=1 without alltag.
            requestParams.put("page", page);

            presenter.sendOrderEvent(gameStr,requestParams);
        }
    }

    @Override
    public void showResult(Object data){
        // page is left unchanged, so the next loadPage asks for the same page again.
        loading = false;

        //加载失败且列表为空，显示错误图片
        if(page == 0 && adapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            nullView.setImageResource(R.drawable.nav_load_error);
        }

        if(refreshManager != null)
            refreshManager.finishRefreshAndLoad();

        // Also closes a deleting dialog left open by a delete request.
        dismissDialog();
    }

    @Override
    public void showData(Object data){
        if(data instanceof DeckListJson){

            DeckListJson deckListJson = (DeckListJson)data;

            if(deckListJson.getTags() != null && ! deckListJson.getTags().isEmpty()) {
                // The tag list is emptied and refilled, "all" first, only when the reply carries
                // tags. Calling setShowMode with the current mode reapplies that mode after the
                // change.
                tagList.removeAll(tagList);
                tagList.add(getString(R.string.all));
                for (TagsJson.TagsBean oneTag : deckListJson.getTags()) {
                    tagList.add(oneTag.getTag());
                }
                tagTl.setShowMode(tagTl.getMode());
                tagAdapter.notifyDataSetChanged();
            }

            //不是请求的当前页面数据抛弃
            if(currentTag.equals(deckListJson.getTag())) {
                //返回数据为空时传入空列表
                if (deckListJson.getDate() != null && deckListJson.getDate().getDecks() != null) {
                    adapter.updateDecks(deckListJson.getDate().getDecks(), page);
                } else {
                    adapter.updateDecks(new ArrayList<DeckBean>(), page);
                }
            }

            if(deckListJson.getDate() != null)
                totalCount = deckListJson.getDate().getTotal();

            updateTitle();

            if(refreshManager != null)
                refreshManager.finishRefreshAndLoad();
        }

        // HandleEvent replies finish deletes: UNCOLLECTED_DECK acts only in the collected view and
        // NEED_REFRESH_MYDECK_DATA only in the own view. The early return leaves page and loading
        // untouched.
        if(data instanceof HandleEvent){
            HandleEvent event = (HandleEvent)data;
            if(event.getEventType() == HandleEvent.EventType.UNCOLLECTED_DECK) {
                if(AppConstants.DefaultViewMode != classType){
                    deleteMarkedDecks();
                }
            } else if(event.getEventType() == HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA){
                if(AppConstants.DefaultViewMode == classType){
                    deleteMarkedDecks();
                }
            }

            return;
        }

        // Runs for every reply that is not a HandleEvent, including a DeckListJson for a stale
        // tag.
        if(adapter.getItemCount() > 0){
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
            if (AppConstants.DefaultViewMode == classType) {
                nullView.setImageResource(R.drawable.nav_edit_deck);
            } else {
                nullView.setImageResource(R.drawable.nav_no_seclet_deck);
            }
        }

        // A DeckListJson for another tag leaves page and loading unchanged, so paging for the
        // current tag is not disturbed; any other data type also advances page.
        if(!(data instanceof DeckListJson) || currentTag.equals(((DeckListJson) data).getTag())) {
            loading = false;
            //更新了新的数据，自增
            page++;
        }
    }

    private void deleteMarkedDecks(){

        // Works like the local delete path in initViews, but also lowers totalCount for removed
        // decks with a positive id. Local decks, which updateTitle counts separately, do not
        // change the server figure.
        for(int i = adapter.getDecks().size()-1; i >= 0 ; i--){

            DeckBean decksBean = adapter.getDecks().get(i);

            //移除已标记的卡组，本地卡组同时从数据库删除
            if(decksBean.isMark()){
                if(decksBean.getUpdateStatus() == 0) {
                    deckRepository.deleteDeck(decksBean.getId(), gameStr);
                }
                adapter.getDecks().remove(i);
                if(decksBean.getId() > 0) {
                    totalCount--;
                }
            }

        }

        adapter.notifyDataSetChanged();

        if(adapter.getItemCount() > 0){
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
            if (AppConstants.DefaultViewMode == classType) {
                nullView.setImageResource(R.drawable.nav_edit_deck);
            } else {
                nullView.setImageResource(R.drawable.nav_no_seclet_deck);
            }
            //退出编辑模式
            editMode = !editMode;
            adapter.setEditMode(editMode);
            deckEditTv.setText(R.string.chanel_edit);
            deckBottomRl.setVisibility(View.GONE);
            MsgBean msgBean = new MsgBean();
            msgBean.setMark(editMode);
            EventBus.getInstance().post(msgBean);
        }

        //刷新标题数量
        updateTitle();

        dismissDialog();
    }

    /**
     *  如果是自己的牌组，需要从本地数据库获取信息，显示到标题上
     */
    private void updateTitle(){
        // Example: with currentTag "all" and totalCount 5, the title reads all（5）. In the other
        // view, 3 local decks under that tag would make it all（8）.
        if(classType == AppConstants.CurrentTabIndex){
            deckTitleTv.setText(currentTag + "（" + totalCount + "）");
        } else {
            deckTitleTv.setText(currentTag + "（" + (totalCount + deckRepository.countLocalDecks(currentTag, userId, gameStr)) + "）");
        }
    }

    private void loadLocalDecks(){
        if(this.decks != null){
            this.decks.clear();
        }
        // The old list is emptied before the field points at the new query result, which
        // saveOriginalDecks then passes to the adapter.
        this.decks = deckRepository.getDecks(currentTag, userId, gameStr);
        adapter.saveOriginalDecks(decks);
    }

    private void subscribeEvents(){
        //消息通知
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class, new ActionConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(o instanceof HandleEvent) {
                    HandleEvent event = (HandleEvent)o;
                    // Own-deck and deck refresh events reload from page 0 only in the own view;
                    // collected-deck refresh events reload only in the collected view.
                    if(event.getEventType() == HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA ||event.getEventType() == HandleEvent.EventType.NEED_REFRESH_DECK_DATA ) {
                        if (AppConstants.DefaultViewMode == classType) {
                            page = 0;
                            loading = false;
                            loadPage();
                        }
                    } else if(event.getEventType() == HandleEvent.EventType.NEED_REFRESH_COLLECTDECK_DATA){
                        //如果是收藏，则重新加载
                        if(AppConstants.CurrentTabIndex == classType){
                            page = 0;
                            loading = false;
                            loadPage();
                        }
                    } else if(event.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW){
                        // The show-more button and its divider appear only when the tags wrap past
                        // two lines.
                        if(tagTl.getLines() > 2){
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
            // Errors from the event stream are ignored.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    private void displayDeletingDialog(){
        // Any earlier dialog is closed first, so at most one is showing; dismissDialog closes this
        // one when a reply arrives.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_deleting));
        dialog.show();
    }

    //接受卡组更改的广播
    public class DeckHasChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A deck-change broadcast reloads from page 0 only in the own view.
            if("DeckHasChangeReceiver".equals(intent.getAction())){
                if(AppConstants.DefaultViewMode == classType) {
                    page = 0;
                    loading = false;
                    loadPage();
                }
            } else if("user_regist_success".equals(intent.getAction()) || "Change_Login_State".equals(intent.getAction())){
                // After login or registration, the token and login flag are re-read from
                // preferences. A logged-in user gets the null view hidden, a refresh and a page-0
                // reload with the new token; otherwise only the two fields change.
                token = prefs.getString("Token", "");
                loggedIn = prefs.getBoolean("user_login_state", false);
                if(loggedIn) {
                    nullView.setVisibility(View.GONE);
                    if(refreshManager != null) {
                        refreshManager.autoRefresh();
                    }
                    requestParams.put("token",token);
                    page = 0;
                    loadPage();
                }
            }
        }
    }


}
