/*
 * Hosts a non-swipeable pager that holds BattleSubLineFragment and, when the match state is at
 * least 4 and the user entry has a non-zero signined value, BattleSubMineLineFragment ahead of it,
 * with two tab labels to switch between them. onCreateView binds the views, then initData reads
 * preferences and the "matchBean" argument to build the fragment list, then initListeners hands
 * that same list to the pager adapter, then subscribeChatMatch rebuilds it when match updates
 * arrive on the EventBus. A local broadcast shows or hides a cover view. The result button fetches
 * the user's record through ListPresenter, and a successful fetch opens the rank image.
 */
package com.evvirel.iplaymtg.battle.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchUserBean;
import com.evvirel.iplaymtg.battle.rxBean.BattleMatchsBean;
import com.evvirel.iplaymtg.battle.rxBean.ChatMatchBean;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;

import app.presenter.ListPresenter;
import app.view.DataLoadView;
import app.util3.AppUtils;
import app.util3.EventBus;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;

import java.util.ArrayList;

public class BattleLineFragment extends BaseFragment implements DataLoadView {

    @Bind(R.id.mine_line_tv)
    public TextView mineLineTv;

    @Bind(R.id.battle_line_tv)
    public TextView battleLineTv;

    @Bind(R.id.lineViewPager)
    public NoScrollHorizontalViewPager lineViewPager;
    @Bind(R.id.titleRl)
    public RelativeLayout titleRl;

    @Bind(R.id.hide_view)
    public View hideView;

    @Bind(R.id.battle_result_tv)
    public TextView battleResultTv;

    /**
     * The same list object is handed to pagerAdapter in initListeners. initData and the event
     * handler clear and refill it in place instead of replacing it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private SeedsPagerAdapter pagerAdapter;

    private BattleSubLineFragment battleSubLineFragment;
    private BattleSubMineLineFragment mineSubLineFragment;


    private Context context;
    private FragmentManager childFragmentManager;

    private boolean isNight = false;

    private String token;

    private SharedPreferences preferences;

    private BattleMatchsBean matchBean;

    private HideStateReceiver hideStateReceiver;
    /**
     * Last "status" extra from a Change_Hide_State broadcast; false until one arrives.
     */
    private boolean hiddenState = false;
    private ListPresenter presenter;

    /**
     * Must run after ButterKnife.bind, because it sets the visibility of titleRl and
     * battleResultTv, and before initListeners, which passes the fragment list to the adapter. It
     * needs a "matchBean" argument; without one, matchBean is null and reading its match throws.
     */
    private void initData() {
        context = getActivity();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);
        token = preferences.getString("Token", "");
        childFragmentManager = getChildFragmentManager();
        presenter = new ListPresenter(this);
        matchBean = (BattleMatchsBean) getArguments().getSerializable("matchBean");

        mineSubLineFragment = new BattleSubMineLineFragment();
        battleSubLineFragment = new BattleSubLineFragment();

        // Both child fragments share this one bundle, so they get the same night flag, match id,
        // token and user id, which is 0 when none is stored.
        Bundle bundle = new Bundle();

        bundle.putBoolean("isNight", isNight);
        bundle.putInt("matchID", matchBean.getMatch().getId());
        bundle.putString("token", preferences.getString("Token", ""));
        bundle.putInt("userId", preferences.getInt("userId", 0));
        mineSubLineFragment.setArguments(bundle);
        battleSubLineFragment.setArguments(bundle);

        fragments.clear();
        // With two pages, the mine page sits at index 0 and the other at index 1, matching the
        // indexes the tab handlers use. Otherwise only BattleSubLineFragment is added and the tab
        // row is hidden.
        if (matchBean.getMatch().getState() >= 4) {
            if (matchBean.getUser() != null && matchBean.getUser().getSignined() != 0) {
                fragments.add(mineSubLineFragment);
                fragments.add(battleSubLineFragment);
                titleRl.setVisibility(View.VISIBLE);
                // The result button is shown only when finished equals 1.
                if (matchBean.getUser().getFinished() == 1) {
                    battleResultTv.setVisibility(View.VISIBLE);
                }
            } else {
                fragments.add(battleSubLineFragment);
                titleRl.setVisibility(View.GONE);
            }
        } else {
            fragments.add(battleSubLineFragment);
            titleRl.setVisibility(View.GONE);
        }


    }

    private void subscribeChatMatch() {
        // The subscription is stored under this fragment, the same key that onDestroyView and
        // onDestroy pass to EventBus.unregister.
        EventBus.getInstance().addDisposable(this, EventBus.getInstance().subscribe4(ChatMatchBean.class, new ActionConsumer<ChatMatchBean>() {
            @Override
            public void accept(ChatMatchBean chatMatchBean) throws Exception {
                if (chatMatchBean instanceof ChatMatchBean) {
                    matchBean.setMatch(chatMatchBean.getMatch());
                    matchBean.setUser(chatMatchBean.getMatchUser());
                    // Applies the same page rule as initData to the updated match and user, but
                    // leaves battleResultTv as it is.
                    fragments.clear();
                    if (matchBean.getMatch().getState() >= 4) {
                        if (matchBean.getUser() != null && matchBean.getUser().getSignined() != 0) {
                            fragments.add(mineSubLineFragment);
                            fragments.add(battleSubLineFragment);
                            titleRl.setVisibility(View.VISIBLE);
                        } else {
                            fragments.add(battleSubLineFragment);
                            titleRl.setVisibility(View.GONE);
                        }
                    } else {
                        fragments.add(battleSubLineFragment);
                        titleRl.setVisibility(View.GONE);
                    }
                }
            }
        }, new ActionConsumer<Throwable>() {
            // Errors from the subscription are ignored.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));

    }

    /**
     * Position 0 fills the mine tab and outlines the other; any other position does the reverse.
     * In night mode only the backgrounds change here, because initListeners sets both labels to
     * white once.
     */
    private void updateTabs(int position) {
        if (position == 0) {
            mineLineTv.setBackgroundResource(R.drawable.bg_blue_r31);
            if (isNight) {
                battleLineTv.setBackgroundResource(R.drawable.bg_color_stroke_78_r31);
            } else {
                mineLineTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                battleLineTv.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                battleLineTv.setBackgroundResource(R.drawable.bg_color_stroke_blue_r31);
            }
        } else {
            battleLineTv.setBackgroundResource(R.drawable.bg_blue_r31);
            if (isNight) {
                mineLineTv.setBackgroundResource(R.drawable.bg_color_stroke_78_r31);
            } else {
                mineLineTv.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
                battleLineTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
                mineLineTv.setBackgroundResource(R.drawable.bg_color_stroke_blue_r31);
            }

        }
    }

    private void initListeners() {
        lineViewPager.setNoScroll(true);
        mineLineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab row is visible only when two pages were built, so index 1 exists
                // whenever these tabs can be tapped.
                lineViewPager.setCurrentItem(0, false);
                updateTabs(0);
            }
        });

        battleLineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineViewPager.setCurrentItem(1, false);
                updateTabs(1);
            }
        });

        battleResultTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a user entry. The presenter's answer arrives in getDataSuccess or
                // getDataFail.
                if (matchBean.getUser() != null) {
                    presenter.fetchSingle(token, matchBean.getUser().getId());
                }
            }
        });

        //初始化viewPager
        //创建适配器
        pagerAdapter = new SeedsPagerAdapter(childFragmentManager);
        pagerAdapter.setFragments(fragments);

        lineViewPager.setAdapter(pagerAdapter);

        //viewPager增加监听
        lineViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step with the current page, however the page changed.
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Styles the first tab to match the pager's starting page, 0.
        updateTabs(0);

        if (isNight) {
            mineLineTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
            battleLineTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_match_line_layout, null);
        ButterKnife.bind(this, view);
        initData();
        initListeners();
        subscribeChatMatch();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hideStateReceiver != null) {
            // onStop has already unregistered the receiver made in onStart, so this does nothing.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(hideStateReceiver);
        }
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Runs right after unbinding, when titleRl, which the event handler uses, has already
        // become null.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is made on each start and removed in onStop, so it listens only while the
        // fragment is started.
        hideStateReceiver = new HideStateReceiver();
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("Change_Hide_State");
        LocalBroadcastManager.getInstance(context).registerReceiver(hideStateReceiver, intentToReceiveFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(hideStateReceiver);
        super.onStop();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 刷新当前详情
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this page becomes visible, the mine child is told that it is visible too, whether
        // or not it is in the pager; any exception from it is printed and ignored.
        if (isVisibleToUser && mineSubLineFragment != null) {
            try {
                mineSubLineFragment.setUserVisibleHint(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class HideStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Change_Hide_State".equals(intent.getAction())) {
                hiddenState = intent.getBooleanExtra("status", false);
                // The null check covers times when the views are unbound and hideView has been
                // cleared.
                if (hideView != null) {
                    hideView.setVisibility(hiddenState ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void getDataSuccess(Object data) {
        // Only a BattleMatchUserBean with a non-empty rank image opens the viewer, with no anchor
        // view; all other results are ignored.
        if (data instanceof BattleMatchUserBean) {
            BattleMatchUserBean bean = (BattleMatchUserBean) data;
            if (!TextUtils.isEmpty(bean.getRankImg())) {
                String[] urls = new String[1];
                urls[0] = bean.getRankImg();
                AppUtils.openArticleImages(getActivity(), null, 0, urls, 1, null);
            }
        }
    }

    @Override
    public void getDataFail(String msg) {
        // A failure shows the presenter's message as a toast.
        ToastUtils.showToastWithAppContext(msg);
    }
}
