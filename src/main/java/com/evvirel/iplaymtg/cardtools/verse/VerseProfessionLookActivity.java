/*
 * Lists decks for one game type, filtered by faction and by tag, and fetches more pages as the
 * user scrolls down. onCreate builds the faction list and reads the request parameters and night
 * mode. It then wires the views, subscribes to the event bus and requests page 0. Every request
 * goes through DataPresenter.sendOrderEvent with one shared params map, and replies arrive in
 * showData or showResult. The pageIndex, loading, finished and reloadPending flags work together
 * so that one request at a time is sent from here, and paging stops after a short page.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.VerseDeckListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.DeckListJson;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.GlideUtils;
import app.util3.EventBus;
import app.util3.ScreenUtils;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements DataView so that the presenter created in initData can deliver its replies to
 * showData and showResult.
 */
public class VerseProfessionLookActivity extends BaseActivity implements DataView {

    // 绑定的视图
    @Bind(R.id.linear_group) public LinearLayout linearGroup;
    @Bind(R.id.card_tag_tl) public TagLayout cardTagTl;
    @Bind(R.id.card_collection_dv2) public View cardCollectionDv2;
    @Bind(R.id.card_showmore_tags) public TextView cardShowmoreTags;
    @Bind(R.id.card_collection_dv0) public View cardCollectionDv0;
    @Bind(R.id.deck_title) public TextView deckTitle;
    @Bind(R.id.deck_dv1) public View deckDv1;
    @Bind(R.id.dv1) public View dv1;
    @Bind(R.id.relative_grouplook_tab_gwent2) public LinearLayout relativeGrouplookTabGwent2;
    @Bind(R.id.date_rl) public RelativeLayout dateRl;

    // presenter & context
    private DataPresenter presenter;
    private Context context;
    private SharedPreferences preferences;
    private EventBus eventBus;

    // data
    private VerseDeckListAdapter adapter;
    /**
     * Page number sent as "page". Filter changes and retries set it back to 0, and only showData
     * advances it.
     */
    private int pageIndex = 0;
    private Map<String, Object> params;
    private boolean night;
    /**
     * True from the moment loadDecks sends a request until showData or showResult handles the
     * reply. loadDecks sends nothing while it is set.
     */
    private boolean loading;
    /**
     * Set by restartLoad when a filter changes while a request is out. The next reply is then
     * discarded, and a request is sent with the new params.
     */
    private boolean reloadPending = false;
    /**
     * Set once a page returns fewer than 30 decks. loadDecks and the scroll listener do nothing
     * while it is true.
     */
    private boolean finished = false;
    private String gameType = "verse";

    /**
     * Each name also forms the asset path of its icon in setupViews.
     */
    private ArrayList<String> factions;   // 8大阵营
    private ArrayList<String> classes;    // 9分职业

    /**
     * Parallel lists taken from the intent: key i is paired with value i in params.
     */
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();

    /**
     * Id of the selected faction, or empty when none is selected. applyFactionFilter turns it into
     * the "faction" entry of params.
     */
    private String faction = "";
    private String pendingTag = "";

    private CardTagThemeAdapter tagAdapter;
    private ArrayList<String> tags = new ArrayList<>();
    /**
     * The tag that currently filters the list. "全部" means no tag filter, so "tag" is left out of
     * params.
     */
    private String selectedTag = "全部";

    /**
     * Order matters here. initLists and initData must run before setupViews, which reads factions,
     * context, night, faction and tagAdapter. loadDecks then needs both params and presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouplook_gewent2);
        ButterKnife.bind(this);
        initLists();
        initData();
        setupViews();
        subscribeEvents();
        loadDecks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's link to this view when the screen is destroyed.
        presenter.detachView();
    }

    @Override
    public void showData(Object data) {
        // A filter changed while this request was out, so the reply is dropped and a request is
        // sent with the current params.
        if (reloadPending) {
            reloadPending = false;
            loading = false;
            loadDecks();
            return;
        }
        boolean reloadFirstPage = false;
        if (data instanceof DeckListJson) {
            DeckListJson json = (DeckListJson) data;
            // Pages hold at most 30 decks. For example, a page of 12 marks the list as finished,
            // and scrolling stops asking for more.
            if (json.getDate().getDecks().size() < 30) {
                finished = true;
            }
            // The adapter receives the page number along with the decks, so it can tell the first
            // page from later ones.
            adapter.updateDecks(json.getDate().getDecks(), pageIndex);
            tags.clear();
            tags.add("全部");
            // needAll ends up true only when a selected tag other than "全部" appears among the tags
            // the server just returned.
            boolean needAll = false;

            for (String tag : json.getSysTags()) {
                tags.add(tag);
                if (!selectedTag.equals("全部")) {
                    if (selectedTag.equals(tag)) {
                        needAll = true;
                    }
                }
            }

            // Example: the selected tag is "X" but the reply lists only A and B, so needAll stays
            // false. The filter falls back to "全部", and page 0 is requested again once this page
            // has been shown.
            if (!needAll && !selectedTag.equals("全部")) {
                selectedTag = "全部";
                if ("全部".equals("全部")) {
                    params.remove("tag");
                } else {
                    params.put("tag", selectedTag);
                }
                reloadFirstPage = true;
            }

            cardTagTl.setShowMode(cardShowmoreTags.getText().equals("点击收起") ? 1 : 2);
            tagAdapter.replaceItems(tags);
            tagAdapter.notifyDataSetChanged();
        }

        // The empty image depends only on the adapter's item count after this page, not on which
        // filter produced it.
        if (adapter.getItemCount() > 0) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
        }
        // pageIndex advances so that the next scroll asks for the following page. A reload sets it
        // back to 0 and clears finished, so loadDecks is not blocked.
        loading = false;
        pageIndex++;
        if (reloadFirstPage) {
            pageIndex = 0;
            finished = false;
            loadDecks();
        }
    }

    @Override
    public void showResult(Object data) {
        if (reloadPending) {
            reloadPending = false;
            loading = false;
            loadDecks();
            return;
        }
        loading = false;
        if (pageIndex == 0) {
            if (adapter.getItemCount() == 0) {
                nullView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The faction names must match the image file names in the verse faction asset folder.
     */
    private void initLists() {
        factions = new ArrayList<>();
        factions.add("Forestcraft");
        factions.add("Swordcraft");
        factions.add("Runecraft");
        factions.add("Dragoncraft");
        factions.add("Shadowcraft");
        factions.add("Bloodcraft");
        factions.add("Havencraft");
        factions.add("Portalcraft");

        classes = new ArrayList<>();
        classes.add("Druid");
        classes.add("Hunter");
        classes.add("Mage");
        classes.add("Paladin");
        classes.add("Priest");
        classes.add("Rogue");
        classes.add("Shaman");
        classes.add("Warlock");
        classes.add("Warrior");
    }

    private void setupViews() {
        pageTitleTv.setText("分职业查看");
        cardCollectionDv0.setVisibility(View.GONE);
        nullView.setImageResource(R.drawable.nav_online_search_day);

        // 渲染阵营图标
        for (String f : factions) {
            if (faction.equals(f)) {
                linearGroup.addView(createSelectedFactionIcon(this.gameType, "faction", CardStrings.normalizeVerseFaction(f), "file:///android_asset/img/verse/faction/" + f + ".png", 9));
            } else {
                linearGroup.addView(createFactionIcon(this.gameType, "faction", CardStrings.normalizeVerseFaction(f), "file:///android_asset/img/verse/faction/" + f + ".png", 9));
            }
        }

        pageCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the tag that is already selected does nothing, which avoids sending a
                // repeat request.
                if (selectedTag.equals(tags.get(position))) return;
                selectedTag = tags.get(position);
                tagAdapter.setSelectedPosition(position);
                tagAdapter.notifyDataSetChanged();
                if (selectedTag.equals("全部")) {
                    params.remove("tag");
                } else {
                    params.put("tag", selectedTag);
                }
                // A new tag restarts paging from page 0. restartLoad holds the request back if
                // another one is still out.
                pageIndex = 0;
                finished = false;
                restartLoad();
            }
        });

        cardShowmoreTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the only toggle state. Mode 1 pairs with "点击收起" and mode 2
                // with "展开全部", and showData keeps whichever mode the label shows.
                if (cardShowmoreTags.getText().equals("展开全部")) {
                    cardShowmoreTags.setText("点击收起");
                    cardTagTl.setShowMode(1);
                } else {
                    cardShowmoreTags.setText("展开全部");
                    cardTagTl.setShowMode(2);
                }
                tagAdapter.notifyDataSetChanged();
            }
        });

        // Pull-to-refresh is disabled. New pages come only from scrolling and from tapping the
        // empty image.
        swipeRefreshLayout.setEnableRefresh(false);
        adapter = new VerseDeckListAdapter(this.context, this.gameType, night);
        adapter.setShowSetName(true);
        listSrlv.setLayoutManager(new LinearLayoutManager(this.context));
        listSrlv.setAdapter(adapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = ((LinearLayoutManager) listSrlv.getLayoutManager()).findLastVisibleItemPosition();
                int totalItemCount = listSrlv.getLayoutManager().getItemCount();
                if (finished) {
                    return;
                }
                // Loads the next page when a downward scroll brings the last visible row within 4
                // of the end. For example, with 30 items, row 26 or later triggers it. loadDecks
                // ignores the call while a request is out.
                if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                    loadDecks();
                }
            }
        });

        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty image retries from page 0, even after the list was marked
                // finished.
                pageIndex = 0;
                finished = false;
                loadDecks();
            }
        });

        applyNightMode();
    }

    /**
     * Only switches views to night colors. Day colors are whatever the layout defines.
     */
    private void applyNightMode() {
        if (night) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageGwent2.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            deckDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            dv1.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            cardCollectionDv0.setBackgroundColor(context.getResources().getColor(R.color.color_525252));
        }
    }

    /**
     * An empty faction or "All" removes the filter; any other id is sent as "faction". Either way,
     * paging restarts at page 0.
     */
    private void applyFactionFilter() {
        pageIndex = 0;
        finished = false;
        if (!TextUtils.isEmpty(faction) && !faction.equals("All")) {
            params.put("faction", faction);
        } else {
            params.remove("faction");
        }
        restartLoad();
    }

    /**
     * Reads the game type (default "verse"), the starting request parameters and the preselected
     * faction from the intent extras. The faction and the tag adapter are set only when both key
     * and value lists are present.
     */
    private void initData() {
        this.presenter = new DataPresenter(this, this);
        this.context = this;
        preferences = this.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        Bundle bundle = this.getIntent().getExtras();
        this.gameType = bundle.getString("gameStr", "verse");
        keys = bundle.getStringArrayList("keys");
        values = bundle.getStringArrayList("values");
        night = preferences.getBoolean("isNight", false);
        params = new HashMap<>();
        if ((keys != null) && (values != null)) {
            for (int i = 0; i < keys.size(); i++) {
                params.put(keys.get(i), values.get(i));
            }
            faction = bundle.getString("tag");
            tagAdapter = new CardTagThemeAdapter(this.context, tags);
        }
    }

    /**
     * Builds one dimmed, square faction icon. Its side is one number-th of the window width less
     * 10dp, with half of a 30dp gap below it. Example: with a 1080px window and 10dp as 30px,
     * (1080 - 30) / 9 = 116px. The concatenated tag lets the click handler find the previously
     * selected icon with findViewWithTag.
     */
    public ImageView createFactionIcon(String gameType, String tagType, String tagId, String imageUrl, int number) {
        int widthWindow = ScreenUtils.getWindowWidth(this.context);
        int iconWidth = (widthWindow - ScreenUtils.dip2px(this.context, 10.0F)) / number;
        int iconHeight = iconWidth;
        int iconHeightChange = iconHeight;
        int marginTop = ScreenUtils.dip2px(this.context, 30.0F);

        ImageView itemImageView = new ImageView(this.context);
        itemImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams tIvPara = new LinearLayout.LayoutParams(iconWidth, iconHeightChange);
        tIvPara.setMargins(0, 0, 0, marginTop / 2);
        tIvPara.gravity = Gravity.CENTER_HORIZONTAL;
        itemImageView.setLayoutParams(tIvPara);
        GlideUtils.loadAvatarNoAnim(itemImageView, imageUrl, 10, false);

        itemImageView.setTag(R.id.tag_first, tagType);
        itemImageView.setTag(R.id.tag_second, tagId);
        itemImageView.setTag(tagType + tagId);
        itemImageView.setScaleX(0.82F);
        itemImageView.setScaleY(0.82F);
        itemImageView.setAlpha(0.6F);
        itemImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tagType = (String) v.getTag(R.id.tag_first);
                String tagId = (String) v.getTag(R.id.tag_second);
                if (!TextUtils.isEmpty(tagType)) {
                    if (tagType.equals("faction")) {
                        if (faction.equals(tagId)) {
                            v.setScaleX(0.82F);
                            v.setScaleY(0.82F);
                            v.setAlpha(0.6F);
                            faction = "";
                        } else {
                            if (!TextUtils.isEmpty(faction)) {
                                linearGroup.findViewWithTag(tagType + faction).setScaleX(0.82F);
                                linearGroup.findViewWithTag(tagType + faction).setScaleY(0.82F);
                                linearGroup.findViewWithTag(tagType + faction).setAlpha(0.6F);
                            }
                            v.setScaleX(1F);
                            v.setScaleY(1F);
                            v.setAlpha(1F);
                            faction = tagId;
                        }
                    }
                    applyFactionFilter();
                }
            }
        });
        return itemImageView;
    }

    /**
     * Same sizing, tags and click logic as createFactionIcon, but scale and alpha keep their
     * defaults, so the icon starts highlighted.
     */
    public ImageView createSelectedFactionIcon(String gameType, String tagType, String tagId, String imageUrl, int number) {
        int widthWindow = ScreenUtils.getWindowWidth(this.context);
        int iconWidth = (widthWindow - ScreenUtils.dip2px(this.context, 10.0F)) / number;
        int iconHeight = iconWidth;
        int iconHeightChange = iconHeight;
        int marginTop = ScreenUtils.dip2px(this.context, 30.0F);

        ImageView itemImageView = new ImageView(this.context);
        itemImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams tIvPara = new LinearLayout.LayoutParams(iconWidth, iconHeightChange);
        tIvPara.setMargins(0, 0, 0, marginTop / 2);
        tIvPara.gravity = Gravity.CENTER_HORIZONTAL;
        itemImageView.setLayoutParams(tIvPara);
        GlideUtils.loadAvatarNoAnim(itemImageView, imageUrl, 10, false);

        itemImageView.setTag(R.id.tag_first, tagType);
        itemImageView.setTag(R.id.tag_second, tagId);
        itemImageView.setTag(tagType + tagId);
        itemImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tagType = (String) v.getTag(R.id.tag_first);
                String tagId = (String) v.getTag(R.id.tag_second);
                if (!TextUtils.isEmpty(tagType)) {
                    if (tagType.equals("faction")) {
                        if (faction.equals(tagId)) {
                            v.setScaleX(0.82F);
                            v.setScaleY(0.82F);
                            v.setAlpha(0.6F);
                            faction = "";
                        } else {
                            if (!TextUtils.isEmpty(faction)) {
                                linearGroup.findViewWithTag(tagType + faction).setScaleX(0.82F);
                                linearGroup.findViewWithTag(tagType + faction).setScaleY(0.82F);
                                linearGroup.findViewWithTag(tagType + faction).setAlpha(0.6F);
                            }
                            v.setScaleX(1F);
                            v.setScaleY(1F);
                            v.setAlpha(1F);
                            faction = tagId;
                        }
                    }
                    applyFactionFilter();
                }
            }
        });
        return itemImageView;
    }

    /**
     * Subscribes to the shared bus and registers the subscription under this activity; errors are
     * only logged.
     */
    public void subscribeEvent(Class type, Consumer next) {
        Disposable disposable = eventBus.subscribe4(
                type,
                next,
                error -> Log.e("NewsMainPresenter", error.toString())
        );
        eventBus.addDisposable(this, disposable);
    }

    private void subscribeEvents() {
        this.eventBus = EventBus.getInstance();
        // Listening on Object.class delivers every event, and onHandleEvent keeps only HandleEvent
        // instances.
        subscribeEvent(Object.class, o -> onHandleEvent(o));
    }

    private void onHandleEvent(Object event) throws Throwable {
        if (event instanceof HandleEvent) {
            HandleEvent.EventType eventType = ((HandleEvent) event).getEventType();
            if (((HandleEvent) event).getEventType() == HandleEvent.EventType.CHANGE_TAGS_LIST) {
            }
            if (((HandleEvent) event).getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                // Shows the expand label and its divider only when the tags wrap past 2 lines.
                // Nothing in this handler hides them again.
                if (cardTagTl.getLines() > 2) {
                    cardShowmoreTags.setVisibility(View.VISIBLE);
                    cardCollectionDv2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Single entry point for requests. It is skipped once the list is finished and while a request
     * is out, so scroll events cannot stack up. Page 0 is sent with alltag 1 and later pages with
     * 0, together with any filters already in params.
     */
    private void loadDecks() {
        if (finished) return;
        if (!loading) {
            if (pageIndex == 0) {
                params.put("alltag", 1);
            } else {
                params.put("alltag", 0);
            }
            loading = true;
            params.put("page", pageIndex);
            presenter.sendOrderEvent(this.gameType, params);
        }
    }

    /**
     * Called after a filter change. If a request is out, it only sets reloadPending so that the
     * arriving reply triggers the new request; otherwise it loads at once.
     */
    private void restartLoad() {
        if (loading) {
            reloadPending = true;
        } else {
            loadDecks();
        }
    }

    // 绑定的视图
    @Bind(R.id.null_view) public ImageView nullView;
    @Bind(R.id.page_title_tv) public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv) public ImageView pageCancelIv;
    @Bind(R.id.page_cancel_tv) public TextView pageCancelTv;
    @Bind(R.id.page_right_iv) public ImageView pageRightIv;
    @Bind(R.id.page_right_tv) public TextView pageRightTv;
    @Bind(R.id.topmenu) public RelativeLayout topmenu;
    @Bind(R.id.divider) public View dv;
    @Bind(R.id.toolbar) public RelativeLayout toolbar;
    @Bind(R.id.list_srlv) public RecyclerView listSrlv;
    @Bind(R.id.swipeRefreshLayout) public SmartRefreshLayout swipeRefreshLayout;
    @Bind(R.id.page_gwent2) public RelativeLayout pageGwent2;
    /**
     * Root container; applyNightMode repaints it with the night background.
     */
    @Bind(R.id.page) public RelativeLayout page;
}
