/*
 * Builds the event screen, then asks UserPresenter for the collection on each resume. The reply
 * comes back through showData. A complete reply is kept in collection and fills the title and the
 * adapter. The two links read their extras from that kept reply.
 */
package com.evvirel.iplaymtg.act.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.act.adapter.ActMainAdapter;
import com.evvirel.iplaymtg.act.rxBean.PromotionCollectionBean;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.presenter.UserPresenter;
import app.util3.ToastUtils;
import app.view.DataErrorView;

/**
 * Event page: the user's collection for the current promotion (progress title and cards) from
 * the promotion collection request, with links to open packs and to the event ranking.
 */
public class ActMainActivity extends BaseActivity implements DataErrorView {
    private UserPresenter presenter;
    private ActMainAdapter adapter;
    /**
     * Holds the last complete reply and is null until one arrives, so the pack and ranking taps do
     * nothing before the first load.
     */
    private PromotionCollectionBean collection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_main_layout);
        ImageView pageCancelIv = findViewById(R.id.page_cancel_iv);
        TextView unpackTv = findViewById(R.id.unpack_tv);
        TextView rankTv = findViewById(R.id.rank_tv);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        pageCancelIv.setOnClickListener(v -> finish());
        unpackTv.setOnClickListener(this::openUnpack);
        rankTv.setOnClickListener(this::openRanking);
        // ActMainAdapter sets full-span on its rows, so it needs a staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The adapter gets the activity's night-mode flag at creation, so it keeps the theme that
        // was current when the screen was built.
        adapter = new ActMainAdapter(this, isNight);
        adapter.setOnCardClickListener((position, id) -> {
        });
        recyclerView.setAdapter(adapter);
        // This activity is both the context and the DataErrorView, so replies come back to
        // showData and showError.
        presenter = new UserPresenter(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so packs opened in UnPackActivity show up.
        presenter.checkAccountName(token);
    }

    private void openUnpack(View v) {
        // Every value read below must be present, or a tap would throw on a null promotion or user
        // promotion.
        if (collection == null || collection.getPromotion() == null || collection.getUserPromotion() == null) {
            return;
        }
        Intent intent = new Intent(this, UnPackActivity.class);
        Bundle bundle = new Bundle();
        // UnPackActivity reads these three keys: the event id, the packs still unopened and the
        // title.
        bundle.putInt("actId", collection.getPromotion().getId());
        bundle.putInt("remainPackNum", collection.getUserPromotion().getRemainPack());
        bundle.putString("actTitle", collection.getPromotion().getTitle());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openRanking(View v) {
        if (collection == null || collection.getPromotion() == null) {
            return;
        }
        Intent intent = new Intent(this, LeaderboardsActivity.class);
        // The ranking screen needs only the event id, so a single extra is set without a Bundle.
        intent.putExtra("actId", collection.getPromotion().getId());
        startActivity(intent);
    }

    @Override
    public void showData(Object data) {
        if (data instanceof PromotionCollectionBean) {
            PromotionCollectionBean bean = (PromotionCollectionBean) data;
            // The screen is updated only when the reply succeeded and carries all three parts.
            // Anything else just shows the reply's message and leaves the previous data in place.
            if (bean.isSuccess() && bean.getUserPromotion() != null && bean.getPromotion() != null && bean.getCardList() != null) {
                collection = bean;
                ((TextView) findViewById(R.id.page_title_tv)).setText(bean.getPromotion().getTitle());
                // The bonus goes along with the cards so the adapter can show it next to the
                // progress toward partCard.
                adapter.updateDataWithBonus(bean.getCardList(), bean.getUserPromotion(), bean.getPromotion(), bean.getBonus());
            } else {
                ToastUtils.showToastWithAppContext(bean.getMsg());
            }
        }
    }

    @Override
    public void showError(String result) {
        // Request failures show the given text and leave the screen's current data untouched.
        ToastUtils.showToastWithAppContext(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached so no reply reaches this activity after it is destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
