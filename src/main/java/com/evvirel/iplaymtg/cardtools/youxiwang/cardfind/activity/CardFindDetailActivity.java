/*
 * Shows the details of one card out of the id list in DataUtils.cardIdList, with collect,
 * copy-name, previous/next and a pop-up adjustment panel. onCreate binds views, reads the intent
 * extras, wires listeners and applies the theme; the created and resumed flags let the first load
 * run once, 200 ms after both are set. ResultPresenter reports back through showData: a
 * CardDetailBean fills the list, title and adjustment text, and a ResponseBody counts as a
 * finished collect toggle that flips is_collect. Previous/next close this screen and start a new
 * one for the neighbouring id.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderRecyclerItemDecoration;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.adapter.CardFindDetailAdapter;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardDetailBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.util.DataUtils;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.view.MyLinearLayoutManager;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.RefreshManager;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import app.ui.presenter.ResultPresenter;
import app.util.ViewUtils;
import app.view.DataErrorView;
import app.util3.UserManager;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;

import okhttp3.ResponseBody;

public class CardFindDetailActivity extends BaseFragmentActivity implements DataErrorView {

    @Bind(R.id.page) public RelativeLayout page;
    @Bind(R.id.menu) public RelativeLayout menu;
    @Bind(R.id.cancelIv) public ImageView cancelIv;
    @Bind(R.id.card_find_title) public TextView card_find_title;
    @Bind(R.id.refresh_layout) public SmartRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view) public NoNestedRecyclerView recyclerView;
    @Bind(R.id.sv_adjust_text) public ScrollView sv_adjust_text;
    @Bind(R.id.rl_adjust_text) public RelativeLayout rl_adjust_text;
    @Bind(R.id.iv_bottom) public LinearLayout iv_bottom;
    @Bind(R.id.img_collect) public ImageView img_collect;
    @Bind(R.id.tv_collect) public TextView tv_collect;
    @Bind(R.id.img_copy) public ImageView img_copy;
    @Bind(R.id.tv_copy) public TextView tv_copy;
    @Bind(R.id.tv_adjust_all) public TextView tv_adjust_all;
    @Bind(R.id.tv_adjust_text_all) public TextView tv_adjust_text_all;
    @Bind(R.id.tv_prev) public TextView tv_prev;
    @Bind(R.id.tv_next) public TextView tv_next;
    @Bind(R.id.ll_collect) public LinearLayout ll_collect;
    @Bind(R.id.ll_copy) public LinearLayout ll_copy;

    /**
     * Read from the "card_id" extra, or -1 when the extra is absent; every detail and collect
     * request uses this id.
     */
    private int cardId;

    /**
     * tryLoadData needs both created and resumed, and dataRequested stops it from scheduling the
     * first load more than once per instance.
     */
    public boolean created;
    public boolean resumed;
    public boolean dataRequested;
    private RefreshManager refreshManager;
    private CardFindDetailAdapter adapter;
    private ResultPresenter presenter;
    /**
     * Index of this card in DataUtils.cardIdList, or -1 when absent. It decides whether prev/next
     * are enabled and which neighbour they open.
     */
    private int cardPos;
    /**
     * Null until the first CardDetailBean arrives; collect, copy and the collect styling do
     * nothing while it is null.
     */
    private CardDetailBean cardDetail;
    /**
     * Only a pull-to-refresh sets this, and showData or showError clears it, so the delayed first
     * load does not block a pull.
     */
    private boolean loading;

    /**
     * Must run before initViews and applyTheme, because both read cardPos.
     */
    private void initState() {
        cardId = getIntent().getIntExtra("card_id", -1);
        cardPos = getIntent().getIntExtra("card_pos", -1);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.refresh_layout);

        cancelIv.setOnClickListener(view -> finish());

        ll_collect.setOnClickListener(view -> toggleCollect());

        ll_copy.setOnClickListener(view -> copyCardName());

        // A pull while a request is in flight is ignored, so at most one pulled request runs at a
        // time.
        refreshManager = new RefreshManager(refreshLayout);
        refreshManager.setRefreshListener(new RefreshManager.RefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout refreshLayout) {
                if (loading) {
                    return;
                }
                loading = true;
                requestDetail();
            }
        });

        // The adapter gets the night flag at construction; setDetail later redraws it with the
        // card data.
        adapter = new CardFindDetailAdapter(this, nightMode);
        // With no item animator, nothing animates when setDetail replaces the adapter's content.
        recyclerView.setItemAnimator(null);
        // 25 dp is converted to pixels for the screen's density before it is given to the
        // decoration.
        recyclerView.addItemDecoration(new LadderRecyclerItemDecoration(0, ScreenUtils.dip2px(this, 25.0F)));
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Prev is disabled on the first card. Example: with 3 ids, position 0 disables prev and
        // position 2 (size 3 minus 1) disables next.
        if (cardPos == 0) {
            tv_prev.setEnabled(false);
        } else {
            tv_prev.setEnabled(true);
        }

        if (cardPos == DataUtils.cardIdList.size()-1) {
            tv_next.setEnabled(false);
        } else {
            tv_next.setEnabled(true);
        }

        tv_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() only schedules this screen to close, so the launch below still runs
                // from this context. Stepping through cards replaces screens rather than stacking
                // them, and a second tap before this screen is gone steps no further.
                if (isFinishing()) return;
                finish();
                // Example: from position 3, the new screen opens the id at index 2 with position
                // 2.
                cardPos = cardPos - 1;
                launchCard(CardFindDetailActivity.this, DataUtils.cardIdList.get(cardPos), cardPos);
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFinishing()) return;
                finish();
                // An exception from the list lookup or the id parsing is only printed; finish()
                // has already run, so this screen closes either way.
                try {
                    cardPos = cardPos + 1;
                    launchCard(CardFindDetailActivity.this, DataUtils.cardIdList.get(cardPos), cardPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Night mode recolours the page, header and bottom bar. In both modes, prev and next get a
     * greyed style only at the list ends where initViews disabled them.
     */
    private void applyTheme() {
        if (nightMode) {
            page.setBackgroundColor(this.getResources().getColor(R.color.color_1E1E1E));
            cancelIv.setImageResource(R.drawable.new_night_back);
            card_find_title.setTextColor(this.getResources().getColor(R.color.white));
            iv_bottom.setBackground(this.getResources().getDrawable(R.drawable.main_bottom_night_bg));
            img_collect.setImageResource(R.drawable.calrinia_collect_n);
            tv_collect.setTextColor(this.getResources().getColor(R.color.color_cbcbcb));
            img_copy.setImageResource(R.drawable.calrinia_copy_n);
            tv_copy.setTextColor(this.getResources().getColor(R.color.color_cbcbcb));
            refreshLayout.setBackgroundColor(this.getResources().getColor(R.color.color_000000));

            if (cardPos == 0) {
                tv_prev.setBackground(this.getResources().getDrawable(R.drawable.bg_333333_r3));
                tv_prev.setTextColor(this.getResources().getColor(R.color.color_787878));
            }

            if (cardPos == DataUtils.cardIdList.size()-1) {
                tv_next.setBackground(this.getResources().getDrawable(R.drawable.bg_333333_r3));
                tv_next.setTextColor(this.getResources().getColor(R.color.color_787878));
            }
        } else {
            if (cardPos == 0) {
                tv_prev.setBackground(this.getResources().getDrawable(R.drawable.bg_f9f9f9_r3));
                tv_prev.setTextColor(this.getResources().getColor(R.color.color_D8D8D8));
            }

            if (cardPos == DataUtils.cardIdList.size()-1) {
                tv_next.setBackground(this.getResources().getDrawable(R.drawable.bg_f9f9f9_r3));
                tv_next.setTextColor(this.getResources().getColor(R.color.color_D8D8D8));
            }
        }
    }

    /**
     * The id string is parsed with Integer.parseInt, so it must be numeric: "42" becomes extra 42,
     * and anything else throws NumberFormatException before the launch.
     */
    public static void launchCard(Context context, String cardId, int pos) {
        Intent intent = new Intent(context, CardFindDetailActivity.class);
        intent.putExtra("card_id", Integer.parseInt(cardId));
        intent.putExtra("card_pos", pos);
        context.startActivity(intent);
    }

    /**
     * The Handler is created on the calling thread's looper, so requestDetail runs on that thread
     * 200 ms later.
     */
    public void refreshDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDetail();
            }
        }, 200);
    }

    /**
     * Only opens the panel; if it is already visible nothing changes, and dispatchTouchEvent does
     * the closing. Opening dims the surrounding views, and in day mode it also passes true to
     * adapter.setDetail.
     */
    public void toggleAdjustPanel() {
        //显示调整说明面板
        if (sv_adjust_text.getVisibility() == View.GONE) {
            sv_adjust_text.setVisibility(View.VISIBLE);

            if (nightMode) {
                sv_adjust_text.setBackground(this.getResources().getDrawable(R.drawable.bg_0e1123_r30));

                tv_adjust_all.setTextColor(this.getResources().getColor(R.color.color_6f92de));
                tv_adjust_text_all.setTextColor(this.getResources().getColor(R.color.color_6f92de));
                card_find_title.setTextColor(this.getResources().getColor(R.color.color_606060));
                tv_collect.setTextColor(this.getResources().getColor(R.color.color_525252));
                tv_copy.setTextColor(this.getResources().getColor(R.color.color_525252));
                tv_prev.setTextColor(this.getResources().getColor(R.color.color_9B9B9B));
                tv_next.setTextColor(this.getResources().getColor(R.color.color_9B9B9B));

                // tv_collect's colour was just overwritten above, so the collected state is
                // applied again to keep the button consistent.
                if (cardDetail != null && cardDetail.getIs_collect() == 1) {
                    img_collect.setImageDrawable(getResources().getDrawable(R.drawable.calrinia_collected));
                    tv_collect.setText(getResources().getString(R.string.card_find_collected));
                    tv_collect.setTextColor(this.getResources().getColor(R.color.color_1380f0));
                } else {
                    tv_collect.setText(getResources().getString(R.string.card_find_collect));
                    tv_collect.setTextColor(this.getResources().getColor(R.color.color_cbcbcb));
                }
            } else {
                // Day mode greys the whole page instead of changing text colours as night mode
                // does.
                page.setBackgroundColor(this.getResources().getColor(R.color.color_9B9B9B));
                refreshLayout.setBackgroundColor(this.getResources().getColor(R.color.color_787878));
                adapter.setDetail(cardDetail, true);
                iv_bottom.setBackground(this.getResources().getDrawable(R.drawable.bg_9b9b9b_r5));

                if (cardDetail != null && cardDetail.getIs_collect() == 1) {
                    img_collect.setImageDrawable(getResources().getDrawable(R.drawable.calrinia_collected));
                    tv_collect.setText(getResources().getString(R.string.card_find_collected));
                    tv_collect.setTextColor(this.getResources().getColor(R.color.color_1380f0));
                } else {
                    tv_collect.setText(getResources().getString(R.string.card_find_collect));
                    tv_collect.setTextColor(this.getResources().getColor(R.color.color_525252));
                }
            }
        }
    }

    /**
     * On each ACTION_DOWN outside the visible panel, the panel hides and the colours from
     * toggleAdjustPanel are restored. The event always goes on to super, so the same tap still
     * reaches the view under it.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        //触摸面板以外的区域时隐藏调整说明面板
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            if (sv_adjust_text.getVisibility() == View.VISIBLE && !ViewUtils.isTouchInside(sv_adjust_text, x, y)) {
                sv_adjust_text.setVisibility(View.GONE);

                if (nightMode) {
                    card_find_title.setTextColor(this.getResources().getColor(R.color.white));
                    tv_collect.setTextColor(this.getResources().getColor(R.color.color_787878));
                    tv_copy.setTextColor(this.getResources().getColor(R.color.color_787878));

                    if (cardDetail != null && cardDetail.getIs_collect() == 1) {
                        img_collect.setImageDrawable(getResources().getDrawable(R.drawable.calrinia_collected));
                        tv_collect.setText(getResources().getString(R.string.card_find_collected));
                        tv_collect.setTextColor(this.getResources().getColor(R.color.color_1380f0));
                    } else {
                        tv_collect.setText(getResources().getString(R.string.card_find_collect));
                        tv_collect.setTextColor(this.getResources().getColor(R.color.color_cbcbcb));
                    }
                } else {
                    // Undoes the day-mode dimming: the page, list background and bottom bar return
                    // to normal, and the adapter is redrawn with false.
                    page.setBackgroundColor(this.getResources().getColor(R.color.white));
                    refreshLayout.setBackgroundColor(this.getResources().getColor(R.color.color_F9F9F9));
                    adapter.setDetail(cardDetail, false);
                    iv_bottom.setBackground(this.getResources().getDrawable(R.drawable.main_bottom_bg));

                    if (cardDetail != null && cardDetail.getIs_collect() == 1) {
                        img_collect.setImageDrawable(getResources().getDrawable(R.drawable.calrinia_collected));
                        tv_collect.setText(getResources().getString(R.string.card_find_collected));
                        tv_collect.setTextColor(this.getResources().getColor(R.color.color_1380f0));
                    } else {
                        tv_collect.setText(getResources().getString(R.string.card_find_collect));
                        tv_collect.setTextColor(this.getResources().getColor(R.color.color_525252));
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * ButterKnife.bind must come before initViews, because the listeners attach to the bound
     * fields.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_find_detail);
        ButterKnife.bind(this);
        initState();
        initViews();
        applyTheme();

        // resumed is still false here, so this call schedules nothing; the first load starts from
        // onResume.
        created = true;
        tryLoadData();

        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached and dropped so that no result reaches this activity after it
        // is destroyed.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override public void onResume() {
        super.onResume();
        resumed = true;
        tryLoadData();
    }

    private void tryLoadData() {
        // dataRequested is set as soon as the load is scheduled, so later resumes do not load
        // again.
        if (created && resumed && !dataRequested) {
            refreshDelayed();
            dataRequested = true;
        }
    }

    /**
     * A logged-out user is sent to login instead. Otherwise the presenter is created if needed,
     * DataUtils.token is filled from preferences when empty, and loadPage gets "no" when
     * is_collect is 0 and "yes" for any other value.
     */
    private void toggleCollect() {
        SharedPreferences sharedata = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        if (!sharedata.getBoolean("user_login_state", false)) {
            UserManager.getInstance().openLoginDefault(this);
        } else {
            if (presenter == null) {
                presenter = new ResultPresenter(this);
            }
            if (TextUtils.isEmpty(DataUtils.token)) {
                DataUtils.token = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getString("Token", "");
            }
            // Before the first detail arrives, tapping collect sends nothing.
            if (cardDetail != null) {
                presenter.loadPage(cardId, cardDetail.getIs_collect() == 0 ? "no" : "yes");
            }
        }
    }

    /**
     * Copies the card's name as plain text and shows a toast; before the first detail arrives it
     * does nothing.
     */
    private void copyCardName() {
        if (cardDetail != null) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("calrinia_card_name", cardDetail.getCname()));
            ToastUtils.showToastWithAppContext("复制牌名成功！");
        }
    }

    /**
     * The presenter is created on first use and shared with toggleCollect; onDestroy detaches and
     * clears it.
     */
    private void requestDetail() {
        if (presenter == null) {
            presenter = new ResultPresenter(this);
        }
        presenter.refresh(cardId);
    }

    /**
     * Clears loading and ends any refresh animation first, so a pull works again whatever type the
     * result has.
     */
    @Override public void showData(Object data) {
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        if (data instanceof CardDetailBean) {
            cardDetail = (CardDetailBean) data;
            if (cardDetail == null) {
                return;
            }

            // false selects the normal list style; toggleAdjustPanel passes true for the dimmed
            // style.
            adapter.setDetail(cardDetail, false);
            card_find_title.setText(cardDetail.getCname());
            tv_adjust_text_all.setText(cardDetail.getAdjustment());
        }

        // A ResponseBody counts as the answer to a collect toggle. is_collect flips 0 to 1 or 1 to
        // 0 with a matching toast, and any other value stays as it is.
        if (data instanceof ResponseBody) {
            if (cardDetail == null) {
                return;
            }

            if (cardDetail.getIs_collect() == 0) {
                ToastUtils.showToastWithAppContext("收藏成功！");
                cardDetail.setIs_collect(1);
            } else if (cardDetail.getIs_collect() == 1) {
                ToastUtils.showToastWithAppContext("取消收藏成功！");
                cardDetail.setIs_collect(0);
            }
        }

        // The collect button is restyled after both result types. Any is_collect value other than
        // 0 or 1 leaves the button unchanged.
        if (cardDetail != null) {
            if (cardDetail.getIs_collect() == 1) {
                img_collect.setImageDrawable(getResources().getDrawable(R.drawable.calrinia_collected));
                tv_collect.setTextColor(this.getResources().getColor(R.color.color_1380f0));
                tv_collect.setText(getResources().getString(R.string.card_find_collected));
            } else if (cardDetail.getIs_collect() == 0) {
                if (nightMode) {
                    img_collect.setImageDrawable(getResources().getDrawable(R.drawable.calrinia_collect_n));
                    tv_collect.setText(getResources().getString(R.string.card_find_collect));
                    tv_collect.setTextColor(this.getResources().getColor(R.color.color_cbcbcb));
                } else {
                    img_collect.setImageDrawable(getResources().getDrawable(R.drawable.calrinia_collect));
                    tv_collect.setText(getResources().getString(R.string.card_find_collect));
                    tv_collect.setTextColor(this.getResources().getColor(R.color.color_525252));
                }
            }
        }
    }

    /**
     * Clears loading and ends the refresh, so the user can pull again after a failure, then shows
     * the message as a toast.
     */
    @Override public void showError(String errorMsg) {
        loading = false;
        if (refreshManager != null) {
            refreshManager.finishRefreshAndLoad();
        }
        ToastUtils.showToastWithAppContext(errorMsg);
    }

}
