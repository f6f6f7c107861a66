/*
 * Lists topics from loadBlackTopics, supports pull-to-refresh, and removes a topic after the host
 * asks for it to be un-collected. Requests use the shared params map, which holds the stored token
 * and the current page. showData moves page and params forward after each successful list. A row
 * tap stores the topic and tells the host through OnTopicActionListener; the host then calls
 * toggleCollect, whose confirmation comes back to showData as a HandleEvent.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSTopicBean;
import com.evvirel.iplaymtg.bbs.bean.BBSTopicListJson;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.user.adapter.UserHateTopicListAdapter;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.presenter.UserPresenter;
import app.view.DataErrorView;
import app.util3.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class UserHateTopicListFragment extends BaseFragment implements DataErrorView, View.OnClickListener {
    /**
     * Request parameters sent with every list load: "token" is set once and "page" is updated as
     * paging moves on.
     */
    private Map<String, Object> params = new HashMap<>();
    private Context context;
    private boolean isNight = false;
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private UserHateTopicListAdapter adapter;
    private UserPresenter presenter;
    private SharedPreferences prefs;
    private BBSTopicListJson topicListJson;
    private BBSTopicBean topicBean;
    private String token;
    private OnTopicActionListener listener;
    /**
     * Page sent with the next list request. It goes up by one after each successful response.
     */
    private int page = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recyclerview, null);
        context = getActivity();
        initData();
        initView();
        return rootView;
    }

    private void initData() {
        // params is rebuilt here, so each new view starts with just the token and page 0.
        params = new HashMap<>();
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        token = prefs.getString("Token", "");
        isNight = prefs.getBoolean("isNight", false);
        params.put("token", token);
        params.put("page", page);
        presenter = new UserPresenter(this, context);
        // The first load starts before initView has built the adapter and swipe view, which
        // showData uses.
        presenter.loadBlackTopics(params);
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(context);
        swipeRefresh = rootView.findViewById(R.id.refresh_view);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        adapter = new UserHateTopicListAdapter(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A tap stores the topic for toggleCollect and notifies the host.
        adapter.setOnItemClickListener(this::onTopicSelected);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 0.
                resetPage();
            }
        });
        adapter.setNightMode(isNight);
    }

    /**
     * 主题选择回调事件
     *
     * @param topicBean
     */
    private void onTopicSelected(BBSTopicBean topicBean) {
        this.topicBean = topicBean;
        if (listener != null) {
            listener.onAction();
        }
    }

    @Override
    public void onClick(View v) {
    }


    private void resetPage() {
        page = 0;
        // page is written back into params because the presenter reads the page from the map, not
        // from the field.
        params.put("page", page);
        presenter.loadBlackTopics(params);
    }

    /**
     * 取消收藏所选主题
     */
    public void toggleCollect() {
        // Uses the topic stored by onTopicSelected, so a row must have been tapped first. The
        // false argument asks to remove the follow.
        presenter.setFollowOption(topicBean.getId(), false);
    }

    @Override
    public void showData(Object data) {
        if (data instanceof BBSTopicListJson) {
            topicListJson = (BBSTopicListJson) data;
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            // The adapter gets the page used for this request, and only then is page advanced. For
            // example, the first response is applied as page 0 and the next request asks for page
            // 1. A failed result keeps the same page and shows the server's message.
            if (topicListJson.isSuccess()) {
                adapter.updateData(topicListJson, page);
                page++;
                params.put("page", page);
            } else {
                ToastUtils.showToastMessage(context, topicListJson.getMsg());
            }
        }
        // Only COLLECT_CANCEL_OK is handled: it confirms the removal and drops the selected row.
        // Other event types are ignored.
        if (data instanceof HandleEvent) {
            HandleEvent handleEvent = (HandleEvent) data;
            if (handleEvent.getEventType() == HandleEvent.EventType.COLLECT_CANCEL_OK) {
                ToastUtils.showToastMessage(context, getString(R.string.remove_success));
                adapter.removeSelectedItem();
            }
        }
    }

    @Override
    public void showError(String msg) {
        // On failure the spinner is stopped and page is left unchanged, so the next refresh starts
        // from 0 again.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        ToastUtils.showToastMessage(context, msg);
    }

    /**
     * Item选择事件监听器
     *
     * @param listener
     */
    public void setListener(OnTopicActionListener listener) {
        this.listener = listener;
    }

    /**
     * 主题事件回调接口
     */
    public interface OnTopicActionListener {
        void onAction();
    }
}
