/*
 * Shows the signed-in user's collected cards for the verse game as a four-column grid, with mana
 * and faction icon filters, a tag strip and a card count. onCreateView binds the views, then runs
 * initData, setupViews, applyTheme and subscribeEvents in that order; a logged-out user gets only
 * a login image and no request is sent. Every card query is built in requestParams, one shared map
 * that the filter, tag and paging code edit and that fetchCards hands to the presenter. Replies
 * come back through showData, which tells card pages, tag lists and collection changes apart by
 * type, or through showResult on failure. The loading and reloadPending flags keep one page
 * request in flight and replay a page-0 reset that arrives during a load.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.SearchCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.cardtools.verse.CardDetailVerseActivity;
import com.evvirel.iplaymtg.tool.BaseLazyFragment;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerView;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerViewAdapter;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.constants.AppConstants;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.UserManager;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏卡牌
 */
public class VerseCardCollectFragment extends BaseLazyFragment implements DataView {

    @Bind(R.id.name_rule_tx)
    public EditText nameRuleTx;
    @Bind(R.id.search_tx)
    public TextView searchTx;
    @Bind(R.id.linear_gwent_search)
    public RelativeLayout linearGwentSearch;
    @Bind(R.id.faction_ll)
    public LinearLayout factionLl;
    @Bind(R.id.mana_ll)
    public LinearLayout manaLl;
    @Bind(R.id.dv0)
    public View dv0;
    @Bind(R.id.tab_0_title)
    public TextView tab0Title;
    @Bind(R.id.tab_1_dv)
    public View tab1Dv;
    @Bind(R.id.tab_1_title)
    public TextView tab1Title;
    @Bind(R.id.tab_0_dv)
    public View tab0Dv;
    @Bind(R.id.tab_2_title)
    public TextView tab2Title;
    @Bind(R.id.select_item_ll)
    public LinearLayout selectItemLl;
    @Bind(R.id.power_11)
    public LinearLayout power11;
    @Bind(R.id.select_rl)
    public RelativeLayout selectRl;
    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.card_showmore_tags)
    public TextView cardShowmoreTags;
    @Bind(R.id.card_collection_dv0)
    public View cardCollectionDv0;
    @Bind(R.id.card_show_list_tv)
    public TextView cardShowListTv;
    @Bind(R.id.card_collection_dv1)
    public View cardCollectionDv1;
    @Bind(R.id.relative_gwent2_collect)
    public RelativeLayout relativeGwent2Collect;
    @Bind(R.id.card_collection_list)
    public LRecyclerView cardCollectionList;
    @Bind(R.id.Relative_collect_gwent2)
    public RelativeLayout RelativeCollectGwent2;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.list_srlv)
    public RecyclerView listSrlv;
    @Bind(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.null_view)
    public ImageView nullView;
    @Bind(R.id.recyclerView_rl)
    public RelativeLayout recyclerViewRl;
    @Bind(R.id.select_sub_ll)
    public LinearLayout selectSubLl;
    @Bind(R.id.cover_view)
    public View coverView;
    @Bind(R.id.card_rl)
    public RelativeLayout cardRl;
    @Bind(R.id.card_relative_gwent2)
    public RelativeLayout cardRelativeGwent2;
    @Bind(R.id.null_view2)
    public ImageView nullView2;
    @Bind(R.id.detail_gwent2)
    public RelativeLayout detailGwent2;

    private View rootView;
    /**
     * Read from preferences in initData; it chooses the colours in applyTheme and applyFilters and
     * is passed on to the card adapter.
     */
    private boolean nightMode = false;
    private Context context;

    private SharedPreferences prefs;
    /**
     * Decides in onCreateView whether cards are fetched or the login image is shown. The login
     * image's click handler also checks it.
     */
    private boolean loggedIn = false;
    /**
     * The saved token, sent as the token parameter of each card query and to submitToken.
     */
    private String token;
    private SearchCardListAdapter cardAdapter;
    private DataPresenter presenter;

    /**
     * The single query map for card pages. initData seeds it, the filter and tag code add and
     * remove keys, fetchCards sets page and alltag, and storeParams copies it for the detail
     * screen.
     */
    private HashMap<String, Object> requestParams;
    /**
     * While true, fetchCards only stops the swipe spinner and sends nothing. applyFilters sets it
     * back to false.
     */
    private boolean refreshing = false;
    /**
     * Set by fetchCards when it sends a request and cleared at the top of showData and showResult.
     * While it is set, further fetchCards calls send nothing, so repeated scroll callbacks can't
     * stack page requests.
     */
    private boolean loading = false;
    /**
     * Set when a page-0 reload is asked for during a load. The reply that then arrives is
     * discarded and page 0 is requested again.
     */
    private boolean reloadPending = false;
    /**
     * The next page to request. showData adds a received list at this index and then increments
     * it; every reset path sets it back to 0.
     */
    private int page = 0;
    /**
     * Taken from the page-0 reply only. It is shown in the list header and passed to the detail
     * screen.
     */
    private int totalCount = 0;
    private int userId;

    /**
     * Filled once in initFilterOptions. setupViews turns each entry of this list and of
     * factionNames into one filter icon.
     */
    private ArrayList<Integer> manaValues; //法术力值
    private ArrayList<String> factionNames; //阵营

    /**
     * Wraps cardAdapter for the LRecyclerView. showData notifies this wrapper after each reply.
     */
    private LRecyclerViewAdapter recyclerAdapter;
    /**
     * Must run after ButterKnife.bind and before setupViews and applyTheme. Those two read the
     * context, prefs, nightMode, the filter lists and tagAdapter built here, and fetchCards needs
     * presenter and requestParams.
     */
    private void initData(){
        context = getActivity();
        presenter = new DataPresenter(this, (FragmentActivity) context);
        // Missing keys fall back to the defaults given here: day mode, an empty token, logged out
        // and user id 0.
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        loggedIn = prefs.getBoolean("user_login_state", false);
        userId = prefs.getInt("userId", 0);
        requestParams = new HashMap<>();
        // These fixed parameters stay in the map for every request. page is overwritten by
        // fetchCards on each send, and alltag is added there.
        requestParams.put("statistic", "total");
        getArguments();
        // Hides the search bar and the select row and shows the collection panel, so only the
        // collection part of this layout is visible.
        if (null != linearGwentSearch) {
            linearGwentSearch.setVisibility(View.GONE);
        }
        if (null != selectItemLl) {
            selectItemLl.setVisibility(View.GONE);
        }
        if (null != RelativeCollectGwent2) {
            RelativeCollectGwent2.setVisibility(View.VISIBLE);
        }
        requestParams.put("token",token);
        requestParams.put("collect","1");
        requestParams.put("page",0);
        requestParams.put("international", -1);
        // The tag strip starts with just the all-tags label, which is also selectedTag's starting
        // value. showData replaces the list once a tag reply arrives.
        tagNames.add("全部");
        tagAdapter = new CardTagThemeAdapter(context, tagNames);
        initFilterOptions();
    }

    /**
     * Subscribes on the app EventBus under this fragment as the key, the same key onDestroyView
     * passes to unregister. CHANGE_TAGS_LIST reloads the tag list, and CARD_COLLECT_CHANGE
     * restarts card paging from page 0. TAGS_LIST_BUTTON_SHOW is checked on its own, not as an
     * else branch, and shows the show-more button only when the tag layout has more than two
     * lines.
     */
    private void subscribeEvents() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(Object.class,
                new ActionConsumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (object instanceof HandleEvent) {
                            HandleEvent event = (HandleEvent) object;
                            if (event.getEventType() == HandleEvent.EventType.CHANGE_TAGS_LIST) {
                                loadCollectedCards();
                            } else if (event.getEventType() == HandleEvent.EventType.CARD_COLLECT_CHANGE){
                                // page is reset before fetchCards so the reply lands at index 0.
                                // fetchCards still sends nothing if a load is already running.
                                page = 0;
                                fetchCards();
                            }
                            if (event.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                                if (cardTagTl.getLines() > 2) {
                                    if (null != cardShowmoreTags) {
                                        cardShowmoreTags.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }, new ActionConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception{

                    }
                }));
    }

    /**
     * Builds the fixed filter sets: nine faction names and mana costs 0 through 8. Each faction
     * name is also its icon file name. 8 is the top bucket: it is sent as manaMore and shown with
     * the 8+ image.
     */
    private void initFilterOptions() {
        //添加阵营和法力值
        factionNames = new ArrayList<>();
        factionNames.add("Forestcraft");
        factionNames.add("Swordcraft");
        factionNames.add("Runecraft");
        factionNames.add("Dragoncraft");
        factionNames.add("Shadowcraft");
        factionNames.add("Bloodcraft");
        factionNames.add("Havencraft");
        factionNames.add("Portalcraft");
        factionNames.add("Neutral");

        manaValues = new ArrayList<>();
        manaValues.add(0);
        manaValues.add(1);
        manaValues.add(2);
        manaValues.add(3);
        manaValues.add(4);
        manaValues.add(5);
        manaValues.add(6);
        manaValues.add(7);
        manaValues.add(8);
    }

    /**
     * Needs initData to have run first. Adds one icon per faction and mana value, and sets up the
     * card grid with its detail click and scroll paging. It also sets up the tag strip with its
     * expand toggle, swipe-refresh enabling for listSrlv, and tap-to-retry on the empty image.
     */
    private void setupViews(){
        nullView.setImageResource(R.drawable.nav_online_search_day);
        nullView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once logged in, tapping the login image does nothing.
                if (!loggedIn) {
                    UserManager.getInstance().openLoginWithFlag(context, 1);
                }
            }
        });
        if (!EmptyUtils.isEmptyList(factionNames)) {
            for (String faction : factionNames) {
                // Each icon is tagged faction plus its name, and the name also builds the asset
                // path; for example Forestcraft loads img/verse/faction/Forestcraft.png. These
                // icons are added to manaLl.
                ImageView filterIcon = createFilterIcon("faction", faction, "file:///android_asset/img/verse/faction/" + faction + ".png", 9);
                manaLl.addView(filterIcon);
            }
        }

        if (!EmptyUtils.isEmptyList(manaValues)) {
            for (Integer manaValue : manaValues) {
                // Costs 0 to 7 load images 0.png to 7.png. Cost 8 loads 8+.png because it doubles
                // as the eight-or-more filter in applyFilters. Mana icons go into factionLl.
                if (manaValue != 8) {
                    ImageView filterIcon = createFilterIcon("mana", String.valueOf(manaValue), "file:///android_asset/img/verse/color/"+manaValue+".png", 9);
                    factionLl.addView(filterIcon);
                } else {
                    ImageView filterIcon = createFilterIcon("mana", String.valueOf(manaValue), "file:///android_asset/img/verse/color/"+manaValue+"+.png", 9);
                    factionLl.addView(filterIcon);
                }
            }
        }

        // The ShowArticleImg preference defaults to true when it is not set.
        cardAdapter = new SearchCardListAdapter(context, nightMode, prefs.getBoolean("ShowArticleImg", true), gameType, Glide.with(this));
        cardAdapter.setListener(new SearchCardListAdapter.OnCardActionListener() {
            @Override
            public void onCardClick(int position) {
                try {
                    // Copies the current query into paramKeys and paramValues so the detail screen
                    // receives the same filters. position is used as an index into
                    // cardAdapter.getCardList().
                    storeParams(requestParams);
                    Bundle extras = new Bundle();
                    extras.putInt("index", position);
                    extras.putIntArray("cids", cardAdapter.getValidCardIds());
                    extras.putInt("cardId", cardAdapter.getCardList().get(position).getId());
                    extras.putInt("page", page);
                    extras.putInt("totalSize", totalCount);
                    extras.putString("game", "verse");
                    extras.putStringArrayList("keys", paramKeys);
                    extras.putStringArrayList("values", paramValues);
                    Intent intent = new Intent(context, CardDetailVerseActivity.class);
                    intent.putExtras(extras);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLookMoreClick(int position) {

            }
        });
        if (null != cardCollectionList) {
            cardCollectionList.setVisibility(View.VISIBLE);
        }
        recyclerAdapter = new LRecyclerViewAdapter(cardAdapter);
        if (null != cardCollectionList) {
            cardCollectionList.setAdapter(recyclerAdapter);
        }
        // Four columns. The scroll listener below only pages when the layout manager is a
        // GridLayoutManager.
        cardCollectionList.setLayoutManager(new GridLayoutManager(context, 4));
        cardCollectionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    int lastCompletePosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // Asks for the next page once the last visible item is within 8 of the end
                    // while scrolling down. For example, with 40 items loaded, reaching position
                    // 32 triggers fetchCards (32 >= 40 - 8). Repeat calls during one load send
                    // nothing because loading is set.
                    if (lastCompletePosition >= totalItemCount - 8 && dy > 0) {
                        fetchCards();
                    }
                }
            }
        });
        nullView.setImageResource(R.drawable.nav_online_search_day);

        // Returning true consumes every touch on the filter panel.
        selectSubLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the tag that is already selected sends no request.
                if (selectedTag.equals(tagNames.get(position))) {
                    return;
                } else {
                    selectedTag = tagNames.get(position);
                    tagAdapter.setSelectedPosition(position);
                    tagAdapter.notifyDataSetChanged();
                    // The all-tags label removes the tag filter rather than sending the label as a
                    // value.
                    if (selectedTag.equals(defaultTagLabel)) {
                        requestParams.remove("tag");
                    } else {
                        requestParams.put("tag", selectedTag);
                    }
                    // Resets to page 0; the fetch is deferred if a page is still loading.
                    reloadCards();
                }
            }
        });

        cardShowmoreTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != cardShowmoreTags) {
                    // The button text is the only record of the toggle state. When it reads 展开全部,
                    // the tag layout switches to show mode 1 and the text to 点击收起; any other text
                    // switches back to mode 2.
                    if (cardShowmoreTags.getText().equals("展开全部")) {
                        cardShowmoreTags.setText("点击收起");
                        if (null != cardTagTl) {
                            cardTagTl.setShowMode(1);
                        }
                    } else {
                        cardShowmoreTags.setText("展开全部");
                        if (null != cardTagTl) {
                            cardTagTl.setShowMode(2);
                        }
                    }
                }
                tagAdapter.notifyDataSetChanged();
            }
        });

        // Swipe-to-refresh is enabled only while the first child's top is at or below 0, that is,
        // with the list scrolled to its start. An empty list keeps index 0 and so enables it.
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int index = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    index = recyclerView.getChildAt(0).getTop();
                }
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setEnabled(index >= 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging from this list happens only when it uses a StaggeredGridLayoutManager. It
                // checks only the first span's last visible position, against the same 8-item
                // margin.
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    int[] lcp = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager())
                            .findLastVisibleItemPositions(null);
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();

                    if (lcp[0] >= totalItemCount - 8 && dy > 0) {
                        fetchCards();
                    }
                }
            }
        });

        // Tapping the empty or error image retries from page 0.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 0;
                fetchCards();
            }
        });
    }

    /**
     * Night mode recolours many of the bound views and switches the empty and login images to
     * their night versions. Day mode sets only a few backgrounds and the day login image;
     * everything else keeps its layout colours.
     */
    private void applyTheme() {
        if (nightMode) {
            dv0.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            topmenu.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            selectRl.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            nameRuleTx.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            nameRuleTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            selectSubLl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            power11.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            tab1Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            tab0Dv.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
            tab0Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab1Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            tab2Title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nameRuleTx.setHintTextColor(context.getResources().getColor(R.color.second_title_color));
            nameRuleTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            cardCollectionDv0.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            cardCollectionDv1.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            cardShowListTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            cardShowmoreTags.setTextColor(context.getResources().getColor(R.color.night_title_color));
            nullView.setImageResource(R.drawable.nav_online_search_night);
            nullView2.setImageResource(R.drawable.login_night);
            detailGwent2.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            RelativeCollectGwent2.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            relativeGwent2Collect.setBackgroundColor(context.getResources().getColor(R.color.color_5F5F5F));
            cardCollectionList.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
        } else {
            nullView2.setImageResource(R.drawable.login_day);
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            detailGwent2.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            recyclerViewRl.setBackgroundColor(context.getResources().getColor(R.color.color_F1F1F1));
            RelativeCollectGwent2.setBackgroundColor(context.getResources().getColor(R.color.color_EFEFEF));
            relativeGwent2Collect.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
    }

    private ArrayList<Integer> selectedManas = new ArrayList<>(); //选择的法力
    /**
     * A linear scan. Comparing Integer with int unboxes the Integer, so values are compared by
     * number.
     */
    private boolean containsMana(ArrayList<Integer> manas, int m) {
        boolean share = false;
        for (Integer mana : manas) {
            if (mana == m) {
                share = true;
            }
        }
        return share;
    }

    private ArrayList<String> selectedFactions = new ArrayList<>(); //选择的阵营
    private boolean containsFaction(ArrayList<String> factions, String faction) {
        boolean share = false;
        for (String f : factions) {
            if (f == faction) {
                share = true;
            }
        }
        return share;
    }

    /**
     * Builds one square filter icon sized from the screen width and returns it without a parent;
     * the caller adds it to a row. tag_one is the kind, mana or faction, and tag_two is its value.
     * Both are stored under tag_first and tag_second for the click handler, and their
     * concatenation is set as the plain tag.
     */
    @NonNull
    public ImageView createFilterIcon(String tag_one, String tag_two, String path, int divider){
        int scrWidth = ScreenUtils.getWindowWidth(context);
        // The side length uses integer math: the width left after 134dp, divided by 10, times 11,
        // divided by divider. For example, a 1080px screen at 3x density leaves 1080 - 402 = 678;
        // 678 / 10 = 67, 67 × 11 = 737, and 737 / 9 = 81px.
        int img1 = (scrWidth- ScreenUtils.dip2px(context,134f))/10*11/divider;
        // m0 and m1 are one twentieth of that tenth (67 / 20 = 3 in the example). Each is taken
        // off a 6dp side margin, giving 18 - 3 = 15px per side.
        int m0 = (((scrWidth- ScreenUtils.dip2px(context,134f))/10)/20);
        int m1 = (((scrWidth- ScreenUtils.dip2px(context,134f))/10)/20);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params_one = new LinearLayout.LayoutParams(img1, img1);
        params_one.setMargins(ScreenUtils.dp2px(context,6f)-m0,0, ScreenUtils.dp2px(context,6f)-m1,0);
        params_one.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(params_one);
        GlideUtils.loadAvatarNoAnim(imageView, path, 10, false);
        imageView.setTag(R.id.tag_first, tag_one);
        imageView.setTag(R.id.tag_second, tag_two);
        imageView.setTag(tag_one+tag_two);
        // Icons start in the unselected look, scaled to 0.82 at 0.6 alpha. A click switches
        // between this look and full size and full opacity.
        imageView.setScaleX((float) 0.82);
        imageView.setScaleY((float) 0.82);
        imageView.setAlpha((float) 0.6);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag1 = (String) view.getTag(R.id.tag_first);
                String tag2 = (String) view.getTag(R.id.tag_second);
                if (!TextUtils.isEmpty(tag1)) {
                    if (tag1.equals("mana")) {
                        // Mana toggle: a value already selected is dimmed and removed; otherwise
                        // the icon is brightened and the value added.
                        int mana = Integer.parseInt(tag2);
                        if (containsMana(selectedManas, mana)) {
                            view.setScaleX((float) 0.82);
                            view.setScaleY((float) 0.82);
                            view.setAlpha((float) 0.6);
                            for (int i = 0; i < selectedManas.size(); i++) {
                                if (selectedManas.get(i) == mana) {
                                    selectedManas.remove(i);
                                }
                            }
                        } else {
                            view.setScaleX((float) 1);
                            view.setScaleY((float) 1);
                            view.setAlpha((float) 1);
                            selectedManas.add(mana);
                        }
                    } else if (tag1.equals("faction")){
                        if (containsFaction(selectedFactions, tag2)) {
                            view.setScaleX((float) 0.82);
                            view.setScaleY((float) 0.82);
                            view.setAlpha((float) 0.6);
                            for (int i = 0; i < selectedFactions.size(); i++) {
                                if (selectedFactions.get(i) == tag2) {
                                    selectedFactions.remove(i);
                                }
                            }
                        } else {
                            view.setScaleX((float) 1);
                            view.setScaleY((float) 1);
                            view.setAlpha((float) 1);
                            selectedFactions.add(tag2);
                        }
                    }
                    // Every toggle rebuilds the query and reloads from page 0.
                    applyFilters();
                }
            }
        });
        return imageView;
    }

    /**
     * Turns the selections into request parameters. 8 becomes manaMore=8, the other costs go into
     * manaNormal, and factions go into faction. Each of these is a single value, or a comma-joined
     * string when more than one is chosen. For example, choosing 2, 8 and 5 sends manaMore=8 and
     * manaNormal "2,5", while choosing only 3 sends manaNormal as the Integer 3. It then resets
     * the tab colours, closes the select panel and reloads.
     */
    private void applyFilters() {
        //重新加载列表
        page = 0;
        refreshing = false;
        ArrayList<Integer> manas = new ArrayList<>();
        if (selectedManas.isEmpty()) {
            requestParams.remove("manaNormal");
            requestParams.remove("manaMore");
        } else {
            // manaMore is removed first, so deselecting 8 drops it; it is put back only while 8 is
            // still selected.
            requestParams.remove("manaMore");
            for (int i = 0; i < selectedManas.size(); i++) {
                if (selectedManas.get(i) == 8) {
                    requestParams.put("manaMore", 8);
                } else {
                    manas.add(selectedManas.get(i));
                }
            }
        }
        // Runs after the block above. When 8 is the only cost chosen, manas is empty and
        // manaNormal is removed here.
        if (manas.isEmpty()) {
            requestParams.remove("manaNormal");
        } else {
            if (manas.size() == 1) {
                requestParams.put("manaNormal", manas.get(0));
            } else {
                String manaString = null;
                for (int i = 0; i < manas.size(); i++) {
                    if (i == 0) {
                        manaString = String.valueOf(manas.get(0));
                    } else {
                        manaString = manaString + "," + String.valueOf(manas.get(i));
                    }
                }
                requestParams.put("manaNormal", manaString);
            }
        }

        if (selectedFactions.isEmpty()) {//选择阵营
            requestParams.remove("faction");
        } else {
            if (selectedFactions.size() == 1) {
                requestParams.put("faction", selectedFactions.get(0));
            } else {
                String factionString = null;
                for (int i = 0; i < selectedFactions.size(); i++) {
                    if (i == 0) {
                        factionString = selectedFactions.get(0);
                    } else {
                        factionString = factionString + "," + selectedFactions.get(i);
                    }
                }
                requestParams.put("faction", factionString);
            }
        }
        if (nightMode) {
            tab0Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            tab1Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
            tab2Title.setBackgroundColor(context.getResources().getColor(R.color.guide_color));
        } else {
            tab0Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab1Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
            tab2Title.setBackgroundColor(context.getResources().getColor(R.color.day_background_color));
        }
        // Closes the select panel and its cover once a filter has been applied.
        if (null != selectSubLl) {
            selectSubLl.setVisibility(View.GONE);
        }
        if (null != coverView) {
            coverView.setVisibility(View.GONE);
        }
        //重新加载.
        reloadCards();
    }

    /**
     * Resets to page 0. If a page is still loading, the fetch waits for that reply, which showData
     * (for a card page) or showResult then discards in favour of a fresh page-0 request.
     */
    private void reloadCards() {
        page = 0;
        if (loading) {
            reloadPending = true;
        } else {
            fetchCards();
        }
    }

    /**
     * Sends at most one request at a time: it returns early while refreshing and does nothing
     * while loading. alltag is 1 for page 0 and 0 for later pages. The query goes to
     * presenter.saveRecord with gameType.
     */
    private void fetchCards(){
        if (refreshing) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (!loading) {
            requestParams.put("page", page);
            if (page == 0) {
                requestParams.put("alltag", 1);
            } else {
                requestParams.put("alltag", 0);
            }
            loading = true;
            presenter.saveRecord(gameType, requestParams);
        }
    }

    /**
     * Failure path. The object is shown as a toast, so it must be a String. The error image
     * appears only when the adapter has no cards, and a pending reload is still carried out.
     */
    @Override
    public void showResult(Object object) {
        loading = false;
        ToastUtils.showToastWithAppContext((String) object);
        showEmptyView(R.drawable.nav_load_error);
        if (reloadPending) {
            reloadPending = false;
            page = 0;
            fetchCards();
        }
    }

    /**
     * Shows res in nullView only when cardAdapter exists and has no items; in every other case
     * nullView is hidden.
     */
    private void showEmptyView(int res) {
        if (null != cardAdapter && cardAdapter.getItemCount() == 0) {
            if (null != nullView) {
                nullView.setVisibility(View.VISIBLE);
                nullView.setImageResource(res);
            }
        } else {
            if (null != nullView) {
                nullView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parallel lists filled by storeParams; entry i of the keys belongs with entry i of the
     * values.
     */
    private ArrayList<String> paramKeys = new ArrayList<>();
    private ArrayList<String> paramValues = new ArrayList<>();
    /**
     * Flattens the map in its own iteration order, turning each value into a String with
     * String.valueOf; for example, an Integer page of 2 becomes "2". A null map leaves both lists
     * empty.
     */
    public void storeParams(HashMap<String, Object> map) {
        this.paramKeys.clear();
        this.paramValues.clear();
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            this.paramKeys.add(entry.getKey());
            this.paramValues.add(String.valueOf(entry.getValue()));
        }
    }

    /**
     * Called when the view opens while logged in, and on each CHANGE_TAGS_LIST event, including
     * the one showData posts after a collection change.
     */
    private void loadCollectedCards() {
        presenter.submitToken(gameType, token, "card");
    }

    private String placeholderText, searchText = "", filterText = "", cacheKey = "";
    private int selectedIndex = -1, previousIndex = -1, cardType = AppConstants.DefaultViewMode;

    /**
     * Order matters here: bind fills the fields that the next four calls use, and initData must
     * run before setupViews and applyTheme. When logged in, it fetches page 0 and the tag list;
     * when logged out, it shows the login image and hides the card area without sending any
     * request.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout attributes on the root view are not applied from
        // container.
        View view = inflater.inflate(R.layout.frament_gwent2_searchandcollect, null);
        ButterKnife.bind(this, view);
        initData();
        setupViews();
        applyTheme();
        subscribeEvents();

        if (!loggedIn) {
            if (null != nullView2) {
                nullView2.setVisibility(View.VISIBLE);
            }
            if (null != cardRelativeGwent2) {
                cardRelativeGwent2.setVisibility(View.GONE);
            }
            if (nightMode) {
                if (null != nullView2) {
                    nullView2.setImageResource(R.drawable.login_night);
                } else {
                    if (null != nullView2) {
                        nullView2.setImageResource(R.drawable.login_day);
                    }
                }
            }
        } else {
            fetchCards();
            loadCollectedCards();
        }
        return view;
    }

    /**
     * Sent with every presenter call and given to the card adapter.
     */
    private String gameType = "verse";
    /**
     * allTagLabel and defaultTagLabel hold the same text. The all-tags entry and the unfiltered
     * state are both checked against them.
     */
    private String allTagLabel = "全部";
    private String defaultTagLabel = "全部";
    /**
     * The label of the tag currently selected; it starts in the unfiltered state.
     */
    private String selectedTag = defaultTagLabel;
    private ArrayList<String> tagNames = new ArrayList<>();
    private CardTagThemeAdapter tagAdapter;
    /**
     * Unbinds the views, which nulls the bound fields, and drops the event subscription stored
     * under this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
    }

    /**
     * Success path for every reply type. A card page that arrives while a reload is pending is
     * dropped and page 0 is requested instead. TagsJson rebuilds tagNames behind the all-tags
     * label and falls back to no tag filter if the selected tag is gone. CardCollectionJson lowers
     * the count and posts CHANGE_TAGS_LIST.
     */
    @Override
    public void showData(Object object) {
        loading = false;
        if (reloadPending && object instanceof VerseCardListJson) {
            reloadPending = false;
            page = 0;
            fetchCards();
            return;
        }
        if (object instanceof VerseCardListJson) {
            if (page == 0) {
                totalCount = ((VerseCardListJson) object).getTotal();
            }
            // page++ passes the current index and then advances it: a page-0 reply is added at 0,
            // and the next fetch asks for page 1.
            cardAdapter.addCards(((VerseCardListJson) object).getList(), page++);
            showEmptyView(R.drawable.nav_no_seclet_card);
        }
        // Runs for every reply type, so the header text is also rewritten on tag and collection
        // replies.
        recyclerAdapter.notifyDataSetChanged();
        if (null != cardShowListTv) {
            cardShowListTv.setText("卡牌列表("+ totalCount +")");
        }
        if (object instanceof TagsJson) {
            TagsJson json = (TagsJson) object;
            // Removing the list from itself empties it in place.
            tagNames.removeAll(tagNames);
            tagNames.add(allTagLabel);
            boolean hasTag = false;
            if (!EmptyUtils.isEmptyList(json.getTags())) {
                for (TagsJson.TagsBean tags : json.getTags()) {
                    tagNames.add(tags.getTag());
                    if (!selectedTag.equals(defaultTagLabel)) {
                        if (selectedTag.equals(tags.getTag())) {
                            hasTag = true;
                        }
                    }
                }
            }
            // When the selected tag is no longer in the new list, the view goes back to unfiltered
            // and refetches from page 0. Because defaultTagLabel equals allTagLabel, the tag
            // parameter is removed.
            if (!hasTag && !selectedTag.equals(defaultTagLabel)) {
                selectedTag = defaultTagLabel;
                if (selectedTag.equals(allTagLabel)) {
                    requestParams.remove("tag");
                } else {
                    requestParams.put("tag", selectedTag);
                }
                page = 0;
                fetchCards();
            }
            if (null != cardTagTl) {
                cardTagTl.setShowMode(2);
            }
            tagAdapter.notifyDataSetChanged();
        }
        if (object instanceof CardCollectionJson) {
            CardCollectionJson json = (CardCollectionJson) object;
            if (null != cardShowListTv) {
                // The pre-decrement stores the new value: both the header and totalCount drop by
                // one.
                cardShowListTv.setText("卡牌列表("+ (--totalCount) +")");
            }
            HandleEvent event = new HandleEvent();
            event.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
            // This fragment's own subscriber receives the event and reloads the tag list.
            EventBus.getInstance().post(event);
        }

    }

}
