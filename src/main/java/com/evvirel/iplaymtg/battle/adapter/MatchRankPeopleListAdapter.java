/*
 * Lists ranking entries in a RecyclerView. Each row shows a user's position, name, avatar and a
 * summary of games played, win rate and credit. appendRankings must first be called with page 0 to
 * create the list; later pages append, and every call rebinds all rows. The login flag is read
 * from shared preferences when the adapter is built and again on each avatar tap, which opens the
 * user's HomePageActivity or the login screen.
 */
package com.evvirel.iplaymtg.battle.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.battle.rxBean.RankingListBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;

import app.radio.floating.FloatWindow;
import app.util3.GlideUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MatchRankPeopleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Stays null until the first appendRankings call with pno 0, and getItemCount reports 0 until
     * then.
     */
    private List<RankingListBean> rankings;
    private boolean highlighted;
    /**
     * Cached login flag, re-read from preferences on every avatar click so that logging in after
     * the list appears takes effect.
     */
    private boolean isLogin;
    private SharedPreferences preferences;

    public MatchRankPeopleListAdapter(Context context, boolean highlighted) {
        this.context = context;
        this.highlighted = highlighted;
        preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isLogin = preferences.getBoolean("user_login_state", false);
    }

    @Override
    public int getItemCount() {
        return rankings != null ? rankings.size() : 0;
    }

    /**
     * Page 0 creates or clears the list before adding. Any other page appends, so the first call
     * must use pno 0, since only that path creates the list.
     */
    public void appendRankings(List<RankingListBean> rankings, int pno) {
        if (pno == 0) {
            if (this.rankings == null) {
                this.rankings = new ArrayList<>();
            } else {
                this.rankings.clear();
            }
        }
        this.rankings.addAll(rankings);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final RankingListBean bean = rankings.get(position);
        viewHolder.userName.setText(bean.getUser().getUserName());
        viewHolder.rankPosition.setText(bean.getRank() + "");
        GlideUtils.loadGlideWithState(viewHolder.userIcon, bean.getUser().getUserHead(), 0, true, highlighted);
        try {
            // Win rate is an integer percent, so 7 wins out of 9 games gives 700 / 9 = 77. With
            // zero games the division throws ArithmeticException, and the catch shows a fixed
            // fallback line instead.
            String text = context.getString(R.string.total_num) + ":  " + bean.getUser().getTotalVS() + "     " +
                    context.getString(R.string.over_all) + ":  " +
                    bean.getUser().getTotalWin() * 100 / bean.getUser().getTotalVS() + "%     " +
                    context.getString(R.string.mtg_integral) + ": " + bean.getUser().getWinCredit();
            viewHolder.informationTv.setText(text);
        } catch (Exception e) {
            viewHolder.informationTv.setText("总场次:  0     总胜率:  0%     营地积分: 0");
            e.printStackTrace();
        }

        // The top three rows are chosen by list position, not by the bean's rank value, and get a
        // 25sp number and the rank icon.
        if (position < 3) {
            viewHolder.rankPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rankPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            viewHolder.rankIcon.setVisibility(View.GONE);
        }
        // The lambda captures this row's bean, so a rebound holder gets a fresh listener for its
        // new entry.
        viewHolder.userIcon.setOnClickListener(view -> onUserIconClick(bean, view));


        // highlighted is fixed at construction because there is no setter, so the same styling
        // applies to every row.
        if (highlighted) {
            viewHolder.userName.setTextColor(ContextCompat.getColor(context,R.color.color_ff));
            viewHolder.informationTv.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
            viewHolder.rankPosition.setTextColor(ContextCompat.getColor(context,R.color.color_f7f7f7));
            viewHolder.rootView.setBackgroundResource(R.drawable.match_player_list_item_bg_n);
        }
    }

    /**
     * Re-reads the login flag before deciding. A logged-in user opens the tapped user's profile
     * with their id under "uid"; otherwise the login screen opens.
     */
    private void onUserIconClick(RankingListBean rankBean, View view) {
        isLogin = preferences.getBoolean("user_login_state", false);
        if (isLogin) {
            Intent intent = new Intent();
            intent.setClass(context, HomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uid", rankBean.getUser().getUserId());
            intent.putExtras(bundle);
            FloatWindow.hide();
            context.startActivity(intent);
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each row is a fresh match_rank_people_list_item bound through the ViewHolder below;
        // viewType is not used.
        View v = LayoutInflater.from(context).inflate(R.layout.match_rank_people_list_item, null);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_view)
        public RelativeLayout rootView;
        @Bind(R.id.user_icon)
        public ImageView userIcon;
        @Bind(R.id.user_name)
        public TextView userName;
        @Bind(R.id.information_tv)
        public TextView informationTv;
        @Bind(R.id.rank_icon)
        public ImageView rankIcon;
        @Bind(R.id.rank_position)
        public TextView rankPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
