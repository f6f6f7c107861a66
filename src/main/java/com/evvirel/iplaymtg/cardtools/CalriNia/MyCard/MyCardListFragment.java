/*
 * Shows a paged list of decks for one source, with pull-to-refresh and load-more, fetched through
 * a DeckPresenter that answers in showData or showError. The first load waits until the activity
 * is created and the page is visible, then asks the refresh manager to refresh. Each request asks
 * for 15 decks, and the page counter decides in showData whether a reply replaces or extends the
 * list, while the loading flag keeps refresh and load-more from overlapping. An edit mode,
 * switched from outside, marks every deck editable so taps report selections to selectListener
 * instead of opening details.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.MyCard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Bean.MyDeskListJson;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.DashDividerItemDecoration;
import com.evvirel.iplaymtg.cardtools.ladder.LadderBaseRecyclerAdapter;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.square.CalriNiaDeckDetailsActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.deck.callback.DeckCallback;
import app.deck.api.DeckPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.UserManager;

import java.util.List;

public class MyCardListFragment extends BaseFragment implements DataErrorView {
    /**
     * Read from shared preferences before initViews, which picks dark or light colors for the
     * empty view, divider and adapter from it.
     */
    private boolean night = false;

    private String orderBy = "new";
    private DeckPresenter presenter;

    /**
     * Next page to request, starting at 1; showData advances it after each successful reply.
     */
    private int page = 1;

    @Bind(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    @Bind(R.id.recycler_view)
    public NoNestedRecyclerView recyclerView;

    private MyCardListAdapter adapter;

    private RefreshManager refreshManager;

    /**
     * Zero until readArguments copies it from the "source" argument; a nonzero value is kept
     * across later starts.
     */
    private int source;


    @Bind(R.id.list_no_data_img)
    public ImageView list_no_data_img;
    @Bind(R.id.list_no_data_tv)
    public TextView list_no_data_tv;


    private boolean loading;
    private boolean editMode = false;
    public DeckCallback selectListener;

    public DashDividerItemDecoration decoration;

    /**
     * These three flags gate the first load in startIfReady: created is set in onActivityCreated,
     * userVisible follows the visibility hint, and needsLoad, once set by a refresh, stops later
     * visibility changes from starting another load.
     */
    public boolean userVisible;
    public boolean created;
    public boolean needsLoad;

    public static MyCardListFragment newInstance(int source) {
        MyCardListFragment f = new MyCardListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("source", source);
        f.setArguments(bundle);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ladder_list, null);
        ButterKnife.bind(this, view);
        loadNightMode();
        initViews();
        return view;
    }

    private void loadNightMode() {
        if (getActivity() != null) {
            SharedPreferences sp = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
            night = sp.getBoolean("isNight", false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        created = true;
        // The 100 ms delay defers the first check past onActivityCreated; setUserVisibleHint also
        // calls startIfReady, so whichever of the two happens last with both flags set starts the
        // load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startIfReady();
            }
        }, 100);
    }

    private void startIfReady() {
        if (created && userVisible && !needsLoad) {
            readArguments();
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (source == 0) {
            source = args.getInt("source");
        }
        refreshManager.autoRefresh();
    }

    private void initViews() {
        if (night) {
            list_no_data_img.setImageResource(R.drawable.nav_load_error_n);
            list_no_data_tv.setTextColor(getResources().getColor(R.color.color_555555));
        }
        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshAndLoadMore(new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout refreshLayout) {
                // Only one request at a time; showData and showError clear this flag. page is
                // reset after the check, so a skipped pull leaves the in-flight page alone.
                if (loading) {
                    return;
                }
                loading = true;
                page = 1;
                requestPage();
                // Set after the request is sent, so startIfReady won't start another load when
                // visibility changes later.
                needsLoad = true;
            }
        }, new RefreshManager.LoadMoreListenr() {
            @Override
            public void onLoadMore(SmartRefreshLayout refreshLayout) {
                if (loading) {
                    return;
                }
                loading = true;
                requestPage();
            }
        });
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        decoration = new DashDividerItemDecoration(ScreenUtils.dip2px(getContext(), 0.5f), ContextCompat.getColor(getContext(), night ? R.color.color_525252 : R.color.color_D8D8D8));
        recyclerView.addItemDecoration(decoration);
        adapter = new MyCardListAdapter(getContext(), night);
        adapter.setOnItemClickListener(new LadderBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DeckBean bean = adapter.getItem(position);
                // In edit mode a tap flips the deck's select flag, tells selectListener, and
                // redraws just that row; otherwise it opens the details screen by deck id.
                if (bean.is_edit()) {
                    if (bean.is_select()) {
                        selectListener.onDeckAdded(bean);
                        bean.set_select(false);
                    } else {
                        selectListener.onDeckRemoved(bean);
                        bean.set_select(true);
                    }
                    adapter.notifyItemChanged(position);
                } else {
                    CalriNiaDeckDetailsActivity.start(getContext(), bean.getDeck_id());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Restarts from page 1 without the loading guard. When visible it requests at once; when
     * hidden it only clears needsLoad, so the next time the page becomes visible startIfReady
     * loads again through the refresh manager.
     */
    public void resetAndLoad() {
        page = 1;
        if (userVisible) {
            requestPage();
        } else {
            needsLoad = false;
        }
    }

    public MyCardListFragment setSelectListener(DeckCallback selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    private void requestPage() {
        if (presenter == null) {
            presenter = new DeckPresenter(this);
        }
        presenter.loadMyDecks(source, orderBy, page, 15);
    }

    public void enterEditMode() {
        // Entering edit mode turns load-more back on; exitEditMode marks the list as having no
        // more data.
        refreshManager.setNoMoreData(false);
        editMode = true;
        updateItemsEditState();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public void exitEditMode() {
        refreshManager.setNoMoreData(true);
        editMode = false;
        updateItemsEditState();
    }

    private void updateItemsEditState() {

        // Stamps the current mode on every loaded deck and clears each selection, then redraws all
        // rows, so re-entering edit mode starts with nothing selected.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            DeckBean bean = adapter.getItem(i);
            if (bean != null) {
                bean.set_edit(editMode);
                bean.set_select(false);
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        startIfReady();
    }

    @Override
    public void showData(Object object) {
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        if (object instanceof MyDeskListJson) {
            MyDeskListJson deskListJson = (MyDeskListJson) object;
            List<DeckBean> lists = deskListJson.data;

            // New decks take the current edit mode, so a page loaded while editing matches the
            // rows already shown.
            for (int i = 0; i < lists.size(); i++) {
                lists.get(i).set_edit(editMode);
            }

            // A short page ends paging: with 15 per request, a reply of 14 or fewer turns
            // load-more off, and the divider gives the last row 106 dp of bottom space instead of
            // a divider.
            refreshManager.setNoMoreData(lists.size() < 15);

            decoration.setLastBottomOffset(lists.size() < 15 ? ScreenUtils.dip2px(getContext(), 106) :0);

            // page++ hands back the page this reply answers and moves the counter on. Example:
            // after a refresh page is 1, so this reply replaces the list, scrolls to the top if
            // rows were shown, updates the empty view and leaves page at 2; the next load-more
            // asks for page 2 and its reply is appended, leaving page at 3.
            int o = page++;
            if (o == 1) {
                if (adapter.getItemCount() > 0) {
                    recyclerView.smoothScrollToPosition(0);
                }
                adapter.setItems(lists);
                updateEmptyView(lists);
            } else {
                adapter.addItems(lists);
            }
        }
    }

    /**
     * The empty-state image and text show only for a null or empty list, and are checked only on a
     * first-page reply.
     */
    private void updateEmptyView(List<DeckBean> lists) {
        if (lists == null || lists.isEmpty()) {
            list_no_data_img.setVisibility(View.VISIBLE);
            list_no_data_tv.setVisibility(View.VISIBLE);
        }else{
            list_no_data_img.setVisibility(View.GONE);
            list_no_data_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        // An error text containing "402" is treated as an expired login: a fixed message is shown
        // and the login screen opened; any other text is shown as it is.
        if (!TextUtils.isEmpty(error) && error.contains("402")) {
            ToastUtils.showToastWithAppContext(getString(R.string.login_state_have_lose_efficacy));
            UserManager.getInstance().openLoginDefault(getContext());
        } else {
            ToastUtils.showToastWithAppContext(error);
        }
    }

    public boolean isLoading() {
        return loading;
    }

}
