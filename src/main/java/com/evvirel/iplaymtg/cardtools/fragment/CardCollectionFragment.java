/*
 * Shows the logged-in user's collected cards for one game in a paged list, filtered by a row of
 * tag chips, with pull-to-refresh and loading of further pages on scroll. onCreateView binds the
 * views, reads preferences and fragment arguments into a shared params map, builds the adapters
 * and subscribes to the event bus. It then either shows a login image or asks DataPresenter for
 * the first card page and the tag list. Results come back through showData on success or
 * showResult on error, dispatched by the type of the result object. The params map, currentPage
 * and the loading flag are shared by every request path: refresh, tag clicks, scroll paging and
 * bus events.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.SwipeMenuCardListAdapter;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HexCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.LohCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.TagsJson;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardListJson;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerView;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerViewAdapter;
import com.evvirel.iplaymtg.view.MyScrollView;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.CardTagThemeAdapter;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EventBus;
import app.util3.UserManager;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardCollectionFragment extends BaseFragment implements DataView {

    @Bind(R.id.page_title_tv)
    public TextView pageTitleTv;

    @Bind(R.id.page_cancel_iv)
    public ImageView pageCancelIv;
    @Bind(R.id.page_right_iv)
    public ImageView pageRightIv;

    @Bind(R.id.divider_view)
    public View dv;

    @Bind(R.id.card_tag_tl)
    public TagLayout cardTagTl;
    @Bind(R.id.card_tags_rl)
    public MyScrollView cardTagsRl;
    @Bind(R.id.card_showmore_tags)
    public TextView cardShowmoreTags;

    @Bind(R.id.card_collection_dv0)
    public View cardCollectionDv0;

    @Bind(R.id.card_show_list_tv)
    public TextView cardShowListTv;

    @Bind(R.id.card_collection_dv1)
    public View cardCollectionDv1;

    @Bind(R.id.card_collection_dv2)
    public View cardCollectionDv2;

    @Bind(R.id.card_collection_list)
    public LRecyclerView cardCollectionList;

    @Bind(R.id.page_layout)
    public RelativeLayout page;

    @Bind(R.id.null_view)
    public ImageView nullView;

    @Bind(R.id.toolbar)
    public RelativeLayout toolbar;

    @Bind(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * rootView holds the inflated layout, which onCreateView returns.
     */
    private View rootView;
    private Context context;

    private SharedPreferences preferences;
    private String token;
    private String gameType;
    private DataPresenter presenter;
    /**
     * This is the zero-based page index sent as "page". Each card-list response loads at the
     * current value and then increments it. Refresh, a tag change, a vanished tag and a
     * collection-change event reset it to 0.
     */
    private int currentPage = 0;
    /**
     * Taken from the server only when page 0 arrives. It is decremented locally when a card is
     * uncollected, and it serves as the stop condition for scroll paging.
     */
    private int total;
    private String title;

    private boolean nightMode;
    private boolean loggedIn;
    /**
     * Set by requestCards and cleared by card-list responses, by showResult and by onDestroyView.
     * While it is true, new card requests are dropped rather than queued.
     */
    private boolean loading = false;

    private SwipeMenuCardListAdapter cardListAdapter;
    private LRecyclerViewAdapter recyclerAdapter;
    /**
     * These request parameters are reused on every card request. "tag" is present only while a
     * specific tag is selected, and "page" and "alltag" are overwritten on each call.
     */
    private HashMap<String, Object> params;

    /**
     * This is the chosen tag name. The localized "all" string means no tag filter is applied.
     */
    private String selectedTag;
    private CardTagThemeAdapter tagAdapter;
    /**
     * This list is shared with tagAdapter by reference. Index 0 is always the "all" entry, so
     * position 0 in the tag row means no filter.
     */
    private ArrayList<String> tagNames = new ArrayList<>();

    /**
     * initData must run before initView, because initView uses preferences, tagAdapter and params
     * set up there. Both run after binding, because initView writes to the bound views. The layout
     * is inflated without a parent, so its root layout parameters are not resolved against the
     * container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_card_collection_layout, null);
        ButterKnife.bind(this, rootView);
        initData();
        initView();
        registerEventBus();

        // A logged-out user gets a login image instead of the list and the tag row, and no request
        // is sent. The nullView click listener then opens the login screen.
        if (!loggedIn) {
            nullView.setVisibility(View.VISIBLE);
            cardTagsRl.setVisibility(View.GONE);
            if (nightMode) {
                nullView.setImageResource(R.drawable.login_night);
            } else {
                nullView.setImageResource(R.drawable.login_day);
            }
        } else {
            requestCards();
            requestTags();
        }

        return rootView;
    }

    /**
     * Sends the request for page currentPage through saveRecord. alltag is 1 only for page 0 and 0
     * for later pages. For example, after two pages have loaded, currentPage is 2, so page=2 and
     * alltag=0 are sent. A call made while a request is in flight does nothing, even if
     * currentPage was just reset.
     */
    private void requestCards() {
        if (!loading) {
            loading = true;
            params.put("page", currentPage);
            if (currentPage == 0) {
                params.put("alltag", 1);
            } else {
                params.put("alltag", 0);
            }
            if (presenter == null) {
                presenter = new DataPresenter(this, context);
            }
            presenter.saveRecord(gameType, params);
        }
    }

    /**
     * Fetches the tag list for gameType. It is not guarded by the loading flag, and its result
     * reaches showData as a TagsJson.
     */
    private void requestTags() {
        if (presenter == null) {
            presenter = new DataPresenter(this, context);
        }
        presenter.submitToken(gameType, token, "card");
    }

    /**
     * getArguments is dereferenced without a null check, so the fragment must be created with an
     * arguments bundle. gameType falls back to "magic" when "gameStr" is absent.
     */
    private void initData() {
        context = getActivity();
        selectedTag = getString(R.string.all);
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = preferences.getString("Token", "");
        presenter = new DataPresenter(this, context);
        Bundle bundle = getArguments();
        gameType = bundle.getString("gameStr", "magic");
        title = bundle.getString("sTitle", getString(R.string.single_card_collection));
        nightMode = preferences.getBoolean("isNight", false);
        loggedIn = preferences.getBoolean("user_login_state", false);
        // These are the base parameters for every card request. "page" starts at 0 and is
        // overwritten by requestCards.
        params = new HashMap<>();
        params.put("statistic", "total");
        params.put("token", token);
        params.put("collect", "1");
        params.put("page", 0);
        // Seeding "all" gives the tag row its default entry before the server's tags arrive.
        tagNames.add(getString(R.string.all));
        tagAdapter = new CardTagThemeAdapter(context, tagNames);
    }

    /**
     * Receives every successful presenter result and branches on its runtime type: a card-list
     * page, a tag list, or a collection change.
     */
    @Override
    public void showData(Object object) {
        // Tag and collection results are not answers to requestCards. They leave the flag alone,
        // so a card request still in flight keeps blocking new ones.
        if (!(object instanceof TagsJson) && !(object instanceof CardCollectionJson)) {
            loading = false;
        }
        swipeRefreshLayout.setRefreshing(false);
        // Each game's list type follows the same path. total is captured only on page 0, and
        // loadCards receives the page index before the increment. For example, the first response
        // calls loadCards(list, 0) and leaves currentPage at 1.
        if (object instanceof MagicCardListJson) {
            if (currentPage == 0) {
                total = ((MagicCardListJson) object).getTotal();
            }
            cardListAdapter.loadCards(((MagicCardListJson) object).getList(), currentPage ++);
            updateNullView(R.drawable.nav_no_seclet_card);
        } else if (object instanceof LohCardListJson) {
            if (currentPage == 0) {
                total = ((LohCardListJson) object).getTotal();
            }
            cardListAdapter.loadCards(((LohCardListJson) object).getList(), currentPage ++);
            updateNullView(R.drawable.nav_no_seclet_card);
        } else if (object instanceof VerseCardListJson) {
            if (currentPage == 0) {
                total = ((VerseCardListJson) object).getTotal();
            }
            cardListAdapter.loadCards(((VerseCardListJson) object).getList(), currentPage ++);
            updateNullView(R.drawable.nav_no_seclet_card);
        } else if (object instanceof HexCardListJson) {
            if (currentPage == 0) {
                total = ((HexCardListJson) object).getTotal();
            }
            cardListAdapter.loadCards(((HexCardListJson) object).getList(), currentPage ++);
            updateNullView(R.drawable.nav_no_seclet_card);
        } else if (object instanceof HearthStoneCardListJson) {
            if (currentPage == 0) {
                total = ((HearthStoneCardListJson) object).getTotal();
            }
            cardListAdapter.loadCards(((HearthStoneCardListJson) object).getList(), currentPage ++);
            updateNullView(R.drawable.nav_no_seclet_card);
        } else if (object instanceof GwentCardListJson) {
            if (currentPage == 0) {
                total = ((GwentCardListJson) object).getTotal();
            }
            cardListAdapter.loadCards(((GwentCardListJson) object).getList(), currentPage ++);
            updateNullView(R.drawable.nav_no_seclet_card);
        } else if (object instanceof SgsCardListJson) {
            if (currentPage == 0) {
                total = ((SgsCardListJson) object).getTotal();
            }
            cardListAdapter.loadCards(((SgsCardListJson) object).getList(), currentPage ++);
            updateNullView(R.drawable.nav_no_seclet_card);
        }
        // The right-hand icon is hidden for this list type only.
        if (object instanceof LohCardListJson) {
            pageRightIv.setVisibility(View.GONE);
        }
        // These lines run for every result type, including tags and collection changes. The
        // adapter's total, params and the "(total)" label are therefore refreshed each time.
        cardListAdapter.setTotalSize(total);
        cardListAdapter.setKeyValues(params);
        recyclerAdapter.notifyDataSetChanged();
        cardShowListTv.setText(getString(R.string.deck_list) + "(" + total + ")");
        // Rebuilds the tag names in place, because tagAdapter shares the list: clear, re-add
        // "all", then append the server's tags. A null entry returns from showData at once,
        // keeping the tags added so far and skipping the steps below. An exception, such as a null
        // list, is printed, and the list is left with only "all" plus any tags already added.
        if (object instanceof TagsJson) {
            TagsJson tagsJson = (TagsJson) object;
            tagNames.removeAll(tagNames);
            tagNames.add(getString(R.string.all));
            boolean has = false;
            try {
                List<TagsJson.TagsBean> tags = tagsJson.getTags();
                for (TagsJson.TagsBean tag : tags) {
                    if (tag == null) {
                        return;
                    }
                    tagNames.add(tag.getTag());
                    if (!selectedTag.equals(getString(R.string.all))) {
                        if (selectedTag.equals(tag.getTag())) {
                            has = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If a specific tag was selected and is missing from the new list, the filter falls
            // back to "all" and page 0 is reloaded. Because selectedTag was just set to "all", the
            // tag parameter is removed.
            if (!has && !selectedTag.equals(getString(R.string.all))) {
                selectedTag = getString(R.string.all);
                tagAdapter.setSelectedPosition(0);
                if (selectedTag.equals(getString(R.string.all))) {
                    params.remove("tag");
                } else {
                    params.put("tag", selectedTag);
                }
                currentPage = 0;
                requestCards();
            }
            // After every rebuild, the tag row returns to show mode 2 with the "unfold all" label.
            cardTagTl.setShowMode(2);
            cardShowmoreTags.setText(getString(R.string.unfold_all));
            tagAdapter.notifyDataSetChanged();
        }

        // The label was already written with the old total above. Here it is rewritten with total
        // minus one; for example, 10 becomes 9. The card is removed from the adapter, and
        // CHANGE_TAGS_LIST is posted, which this fragment's own subscriber receives and answers by
        // refetching the tags.
        if (object instanceof CardCollectionJson) {
            CardCollectionJson collectionJson = (CardCollectionJson) object;
            // 更新总数
            cardShowListTv.setText(getString(R.string.deck_list) + "(" + (-- total) + ")");
            cardListAdapter.removeCard(collectionJson.getCollection().getCard());
            HandleEvent changeEvent = new HandleEvent();
            changeEvent.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
            EventBus.getInstance().post(changeEvent);
        }
    }

    /**
     * Receives every object posted to the bus, because the subscription is for Object.class. The
     * tag-button check is separate from the first chain, and it only ever makes the button and
     * divider visible when the tag layout wraps past two lines.
     */
    private void onHandleEvent(Object event) throws Throwable {
        if (event instanceof HandleEvent) {
            HandleEvent event1 = (HandleEvent) event;
            if (event1.getEventType() == HandleEvent.EventType.CHANGE_TAGS_LIST) {
                requestTags();
            } else if (event1.getEventType() == HandleEvent.EventType.CARD_COLLECT_CHANGE) {
                currentPage = 0;
                requestCards();
            }
            if (event1.getEventType() == HandleEvent.EventType.TAGS_LIST_BUTTON_SHOW) {
                if (cardTagTl.getLines() > 2) {
                    cardShowmoreTags.setVisibility(View.VISIBLE);
                    cardCollectionDv2.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * The subscription is keyed by this fragment and torn down in onDestroyView and onDestroy.
     * Errors thrown by onHandleEvent go to an empty handler and are dropped.
     */
    private void registerEventBus() {
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe(Object.class, this::onHandleEvent, throwable -> { }));
    }

    /**
     * This is the error path: it clears loading and the spinner and shows the error text, so the
     * object must be a String. The error image appears only when the list is empty.
     */
    @Override
    public void showResult(Object object) {
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.showToastWithAppContext((String) object);
        updateNullView(R.drawable.nav_load_error);
    }

    private void initView() {
        // The fragment's own toolbar is always hidden.
        toolbar.setVisibility(View.GONE);

        // The click opens the login screen only when the user is logged out. The empty or error
        // images shown to logged-in users do nothing when tapped.
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loggedIn) {
                    UserManager.getInstance().openLoginWithFlag(context, 1);
                }
            }
        });
        // The "ShowArticleImg" preference defaults to true when it is not set.
        cardListAdapter = new SwipeMenuCardListAdapter(context, nightMode, gameType, preferences.getBoolean("ShowArticleImg", true));
        cardListAdapter.setDeleteListener(new SwipeMenuCardListAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, int code) {
                // A code of 0 is ignored. Any other code asks for confirmation, then sends
                // sendSigmaEvent with that code and the token.
                if (code == 0) {
                    return;
                }
                YDialog dialog = new YDialog(context,
                        getString(R.string.besure_cancel_collect),
                        "",
                        getString(R.string.submit),
                        getString(R.string.cancel),
                        R.drawable.nav_error,
                        3);
                dialog.show();
                dialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onFirstButtonClick() {
                        dialog.dismiss();
                        if (presenter == null) {
                            // This fallback casts the host activity to DataView, so it only works
                            // when that activity implements it.
                            presenter = new DataPresenter((DataView) context, context);
                        }
                        presenter.sendSigmaEvent(gameType, code, token);
                    }

                    @Override
                    public void onSecondButtonClick() {
                        dialog.dismiss();
                    }
                });
            }
        });
        // The wrapping adapter is the one notified in showData, so both adapters must stay paired.
        recyclerAdapter = new LRecyclerViewAdapter(cardListAdapter);
        cardCollectionList.setAdapter(recyclerAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        cardCollectionList.setLayoutManager(layoutManager);
        // Paging is driven by the tag scroll view reaching its bottom. A request is skipped only
        // when total is positive and every card is loaded: total 25 with 25 items sends nothing. A
        // total of 0 never stops requests. Pull-to-refresh is enabled only at the top, so it does
        // not fight scrolling.
        cardTagsRl.setScanScrollChangedListener(new MyScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrollToBottom() {
                if (total > 0 && total == cardListAdapter.getItemCount()) {
                    return;
                }
                requestCards();
            }

            @Override
            public void onScrollToMiddle() {
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrollToTop() {
                swipeRefreshLayout.setEnabled(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the next response set total again and pass page 0 to
                // loadCards.
                currentPage = 0;
                requestCards();
            }
        });
        cardTagTl.setAdapter(tagAdapter);
        cardTagTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the already-selected tag does nothing. Otherwise the tag parameter is
                // set, or removed for "all", and the list restarts at page 0.
                if (selectedTag.equals(tagNames.get(position))) {
                    return;
                }
                selectedTag = tagNames.get(position);
                tagAdapter.setSelectedPosition(position);
                tagAdapter.notifyDataSetChanged();
                if (selectedTag.equals(getString(R.string.all))) {
                    params.remove("tag");
                } else {
                    params.put("tag", selectedTag);
                }
                currentPage = 0;
                requestCards();
            }
        });

        cardShowmoreTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label text decides the toggle. Mode 1 pairs with the "pick up" label
                // and mode 2 with "unfold all".
                if (cardShowmoreTags.getText().equals(getString(R.string.unfold_all))) {
                    cardShowmoreTags.setText(getString(R.string.click_pick_up));
                    cardTagTl.setShowMode(1);
                } else {
                    cardShowmoreTags.setText(getString(R.string.unfold_all));
                    cardTagTl.setShowMode(2);
                }
                tagAdapter.notifyDataSetChanged();
            }
        });
        // Night colours are applied after the views are bound. Day mode keeps the layout's
        // defaults.
        applyNightTheme();
    }

    @Override
    public void onDestroy() {
        // Detaching and unregistering repeat what onDestroyView already did, for the case where
        // this runs after it.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound view fields, so the presenter and bus subscription are
        // released here as well as in onDestroy; onCreateView sets them up again.
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getInstance().unregister(this);
        // Clearing the flag ensures the first request after the view is recreated is not dropped
        // by a flag left set by a request pending at teardown.
        loading = false;
        ButterKnife.unbind(this);
    }

    private void applyNightTheme() {
        // Only the night branch exists; nothing here resets the colours to day values.
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cardCollectionDv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cardCollectionDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cardCollectionDv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));

            pageRightIv.setImageResource(R.drawable.nav_button_filter_night);
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            cardShowListTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            cardShowmoreTags.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
        }
    }

    /**
     * The given image is shown only when the adapter holds zero items; otherwise the image is
     * hidden. Callers pick the empty-list image after data arrives and the error image after a
     * failure.
     */
    private void updateNullView(int i) {
        if (cardListAdapter != null && cardListAdapter.getItemCount() == 0) {
            nullView.setVisibility(View.VISIBLE);
            nullView.setImageResource(i);
        } else {
            nullView.setVisibility(View.GONE);
        }
    }
}
