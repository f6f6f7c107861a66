/*
 * Shows a game's list of evaluations in a single-column RecyclerView and lets the user like an
 * evaluation or change a score. onCreateView inflates and binds the layout, reads settings and
 * arguments, builds the adapter and listeners, subscribes to the event bus and requests the first
 * page. Page requests go through the presenter with a shared parameter map, and results return
 * through showData, which appends the page and clears the loading flag. Likes and score changes
 * share a single actionType field, which showData reads to decide whether a success result toggles
 * a like or shows a score toast.
 */
package com.evvirel.iplaymtg.gamecenter.fragment;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.gamecenter.adapter.EvaluateAdapter;
import com.evvirel.iplaymtg.gamecenter.bean.EvaluateListBean;
import com.evvirel.iplaymtg.gamecenter.bean.FloatBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameEvaluateBean;
import com.evvirel.iplaymtg.gamecenter.bean.GameEvaluaterAllListBean;
import com.evvirel.iplaymtg.user.bean.HandleEvent;

import app.database.LocalDataStore;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.ToastUtils;
import app.util3.EventBus;
import app.util3.UserManager;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;

/**
 * Implements DataView so the presenter can return page data through showData and messages through
 * showResult.
 */
public class WordsFragment extends Fragment implements DataView {
    @Bind(R.id.demo_srl)
    public RecyclerView demoSrl;
    @Bind(R.id.send_post_tv)
    public TextView sendPostTv;
    @Bind(R.id.send_layout)
    public LinearLayout send_layout;
    @Bind(R.id.top_view)
    public View topView;
    @Bind(R.id.delete_post_tv)
    public TextView deletePostTv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.no_hot_post_tv)
    public TextView noHotPostTv;
    @Bind(R.id.dv2)
    public View dv2;
    @Bind(R.id.top_post_tv)
    public TextView topPostTv;
    @Bind(R.id.dv3)
    public View dv3;
    @Bind(R.id.revise_post_tv)
    public TextView revisePostTv;
    @Bind(R.id.dv4)
    public View dv4;
    @Bind(R.id.collect_post_tv)
    public TextView collectPostTv;
    @Bind(R.id.dv5)
    public View dv5;
    @Bind(R.id.follow_post_user_tv)
    public TextView followPostUserTv;
    @Bind(R.id.dv6)
    public View dv6;
    @Bind(R.id.hate_post_user_tv)
    public TextView hatePostUserTv;
    @Bind(R.id.dv7)
    public View dv7;
    @Bind(R.id.hate_topic_tv)
    public TextView hateTopicTv;
    @Bind(R.id.dv9)
    public View dv9;
    @Bind(R.id.report_post_tv)
    public TextView reportPostTv;
    @Bind(R.id.dv8)
    public View dv8;
    @Bind(R.id.cancel_tv)
    public TextView cancelTv;
    @Bind(R.id.bottom_ll)
    public LinearLayout bottomLl;
    @Bind(R.id.more_layout)
    public LinearLayout moreLayout;
    @Bind(R.id.btn)
    public Button btn;
    @Bind(R.id.null_view_game)
    public ImageView nullViewGame;


    private View rootView;
    private Context context;
    private EvaluateAdapter adapter;


    /**
     * Read from preferences in initData and passed to the adapter when it is built.
     */
    private boolean isNight = false;
    /**
     * Overwritten from the "seed" argument before any request uses it.
     */
    private int gameId = 2;

    /**
     * Current score. A "point" argument of -1 becomes 10, and FloatBean events replace it before a
     * score request is sent.
     */
    private int point = 3;

    /**
     * Set while a page request is outstanding. Only a list result in showData clears it.
     */
    private boolean isLoading = false;
    /**
     * Index of the next page to request. It starts at 0 and advances once per list result.
     */
    private int page = 0;
    private HashMap<String, Object> params;

    private DataPresenter presenter;// 数据请求类
    private LocalDataStore session;
    private EventBus rxBus;
    private int userId;
    private SharedPreferences preferences;
    private String token;
    private HashMap<String, Object> voteParams;//投票
    private HashMap<String, Object> pointParams;//评分
    private boolean autoRefresh = true;//自动刷新

    private int actionType = 0;//0表示进入，1 表示点赞  2 表示 评分

    /**
     * The order matters: binding must come before initData and setupViews touch the views, and
     * loadPage needs the params and presenter created in initData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied from a
        // container.
        rootView = inflater.inflate(R.layout.fragment_words, null);
        ButterKnife.bind(this, rootView);
        initData();
        setupViews();
        subscribeEvents();
        setupListeners();
        initOptions();
        loadPage();
        return rootView;
    }

    /**
     * Unbinding nulls the view fields, which is why setScrollEnabled and updateEmptyView check for
     * null. Unregistering removes the subscriptions added in subscribeEvent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (rxBus != null) {
            rxBus.unregister(this);
        }
    }

    /**
     * Requires arguments to be set. getArguments returning null would throw here, and a missing
     * "seed" or "point" reads as 0.
     */
    private void initData() {
        context = getActivity();
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);

        params = new HashMap<>();

        voteParams = new HashMap<>();

        userId = preferences.getInt("userId", 0);

        Bundle arguments = getArguments();
        gameId = arguments.getInt("seed");
        point = arguments.getInt("point");
        if (point == -1) {
            point = 10;
        }

        params.put("gameId", gameId);

        presenter = new DataPresenter(this, context);

        token = preferences.getString("Token", "");
        // params and pointParams read the stored token again before each request. voteParams takes
        // the current token field on every like.
        params.put("token", token);

        pointParams = new HashMap<>();
        pointParams.put("token", token);
        pointParams.put("gameId", gameId);

        session = LocalDataStore.getInstance();
        session.openDatabase();
        // The views are already bound by this point, so this disables nested scrolling on the
        // list.
        setScrollEnabled(false);
    }

    private void subscribeEvents() {
        rxBus = EventBus.getInstance();
        // Subscribes to Object.class, so every bus event arrives here and is filtered by
        // instanceof.
        subscribeEvent(Object.class, event -> {
            // A like event re-reads the stored token and user id so that later like requests use
            // the current login.
            if (event instanceof HandleEvent
                    && ((HandleEvent) event).getEventType() == HandleEvent.EventType.GAME_CENTER_LIKE) {
                try {
                    token = preferences.getString("Token", "");
                    userId = preferences.getInt("userId", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (event instanceof GameEvaluateBean) {
                GameEvaluateBean evaluateBean = (GameEvaluateBean) event;
                if(adapter!=null){
                    adapter.markLiked(evaluateBean);
                }
            }

            if (event instanceof FloatBean) {
                FloatBean floatBean = (FloatBean) event;
                // Truncates the float score, for example 7.5 becomes 7, before it goes into the
                // request and the toast.
                point = (int) floatBean.getPoint();
                pointParams.put("point", point);
                pointParams.put("token", preferences.getString("Token", ""));
                // Marks the next like-type result as a score change, so showData shows the toast
                // instead of toggling a like.
                actionType = 2;
                sendRequest("point", pointParams);
            }
        });
    }

    private void sendRequest(String action, HashMap<String, Object> params) {
        this.presenter.sendOptionsEvent(action, params);
    }

    @Override
    public void showData(Object o) {
        if (o instanceof GameEvaluaterAllListBean) {
            GameEvaluaterAllListBean gameEvaluaterAllListBean = (GameEvaluaterAllListBean) o;
            // Passes the current page, then increments it. The first result uses page 0, and the
            // next loadPage sends 1.
            adapter.setEvaluateList(gameEvaluaterAllListBean.getList(), page++);
            // Clears the flag only after the list is applied, so scrolling cannot request the same
            // page twice.
            isLoading = false;
            updateEmptyView();
        }

        // A success result is interpreted by whichever action last set actionType. With actionType
        // 0, nothing happens.
        if (o instanceof HandleEvent
                && ((HandleEvent) o).getEventType() == HandleEvent.EventType.GAME_CENTER_LIKE) {
            if (actionType == 1) {
                if (adapter != null) {
                    adapter.toggleLike();
                }
            } else if (actionType == 2) {
                ToastUtils.showToastMessage(context, getString(R.string.grade_modification_to) + point + getString(R.string.point));
            }
        }
    }

    @Override
    public void showResult(Object o) {
        // Assumes the presenter always sends a String here. Any other type would throw a
        // ClassCastException.
        ToastUtils.showToastWithAppContext((String) o);
    }

    private void setupViews() {
        adapter = new EvaluateAdapter(context, isNight, session, Glide.with(this));
        // A span count of 1 gives a single vertical column, so findLastVisibleItemPositions fills
        // one slot.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        demoSrl.setLayoutManager(layoutManager);
        adapter.setScore(point);
        demoSrl.setAdapter(adapter);

        adapter.setSendClickListener(new EvaluateAdapter.OnSendClickListener() {
            @Override
            public void onClick() {
                if (!preferences.getBoolean("user_login_state", false)) {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }
        });

        demoSrl.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 items and the last visible position 12, 12 >= 20 - 8 triggers
                // loadPage. The isLoading guard then drops further triggers until that page
                // arrives.
                int[] positions = new int[((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()];
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(positions);
                // load the next page when the last visible item is 8 from the end
                if (findMax(positions) >= recyclerView.getLayoutManager().getItemCount() - 8) {
                    loadPage();
                }
            }
        });

        adapter.setLikeListener(new EvaluateAdapter.OnLikeListener() {
            @Override
            public void onLike(int id) {
                // Likes are only sent when logged in. Otherwise the login screen opens instead.
                if (preferences.getBoolean("user_login_state", false)) {
                    voteParams.put("token", token);
                    // The id from the adapter is used as an index into its list to find the
                    // evaluation's server id.
                    voteParams.put("evaluateId", adapter.getEvaluateList().get(id).getGameEvaluate().getId());
                    actionType = 1;
                    sendRequest("up", voteParams);
                } else {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }
        });

        adapter.setItemClickListener(new EvaluateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!preferences.getBoolean("user_login_state", false)) {
                    UserManager.getInstance().openLoginDefault(context);
                }
            }
        });

    }

    public void setScrollEnabled(boolean scrollEnabled) {
        if (demoSrl == null) {
            return;
        }
        demoSrl.setNestedScrollingEnabled(scrollEnabled);
    }

    /**
     * Expects a non-empty array, because index 0 seeds the maximum.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public void updateEmptyView() {
        if (nullViewGame == null) {
            return;
        }
        // The image is shown only when the adapter reports exactly one item. Any other count,
        // including 0, hides it.
        if (adapter.getItemCount() == 1) {
            nullViewGame.setVisibility(View.VISIBLE);
        } else {
            nullViewGame.setVisibility(View.GONE);
        }
    }

    /**
     * The flag turns repeated scroll triggers into a single request until showData receives a
     * list.
     */
    private void loadPage() {
        if (!isLoading) {
            // params is reused for every page. Only the "page" and "token" entries change between requests.
            params.put("page", page);
            params.put("token", preferences.getString("Token", ""));
            isLoading = true;
            presenter.sendRawMap(params);
        }
    }

    private void setupListeners() {
    }

    private void initOptions() {

    }

    /**
     * Errors from the bus stream are passed to an empty consumer and dropped. The disposable is
     * registered under this fragment so that unregister(this) in onDestroyView can dispose it.
     */
    public void subscribeEvent(Class type, Consumer consumer) {
        Disposable disposable = rxBus.subscribe4(type, consumer, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });
        rxBus.addDisposable(this, disposable);
    }
}
