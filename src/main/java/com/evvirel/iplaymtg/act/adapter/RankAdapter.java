/*
 * Lists users ranked by collection progress, one row per UserPromotionBean in the order received.
 * Each row shows the avatar, a rank number taken from its position, the name with a level title
 * looked up in LocalDataStore, and a progress bar scaled by whole cards against the total from
 * addData. addData either replaces the list (page 0) or appends a page. The row of the user whose
 * id was passed to the constructor gets a highlighted background.
 */
package com.evvirel.iplaymtg.act.adapter;

import android.content.Context;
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
import com.evvirel.iplaymtg.act.rxBean.UserPromotionBean;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.database.LocalDataStore;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private ArrayList<UserPromotionBean> items = new ArrayList<>();

    private LocalDataStore formatter;

    /**
     * Compared with each row's user id to decide which row to highlight.
     */
    private int currentUserId;

    /**
     * Denominator for the progress bar, overwritten by each addData call.
     */
    private int maxCards = 0;

    private int barWidth;

    public RankAdapter(Context context, int id) {
        this.context = context;
        this.currentUserId = id;
        // Full bar width in pixels; on a 1080 px window at density 3, that is 1080 − 450 = 630.
        this.barWidth = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 150.0F);
        formatter = LocalDataStore.getInstance();
        // Opened once here so getLevelTitle can query it during binding.
        formatter.openDatabase();
    }

    public void addData(ArrayList<UserPromotionBean> data, int page, int total) {
        // Page 0 starts over, and any other page appends to the existing rows.
        if (page == 0) {
            items.clear();
        }
        items.addAll(data);
        maxCards = total;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final UserPromotionBean user = items.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        GlideUtils.loadArticleImage(itemHolder.userIconIV, user.getUserHead(), user.getUserHead(), 0);
        // The rank comes from the list position, so it relies on the data arriving already sorted.
        itemHolder.userRankTv.setText((position + 1) + ".");
        String title = formatter.getLevelTitle(user.getUserCredits());
        itemHolder.userInfoTv.setText(user.getUserName() + "   " + title);
        // Multiplying before dividing avoids integer truncation; with barWidth 630, 12 whole cards
        // and a total of 40, the fill is 630*12/40 = 189 px.
        itemHolder.actUserCompleteIv.getLayoutParams().width = barWidth * user.getWholeCard() / maxCards;
        // Reassigning the params makes the view request a new layout for the changed width.
        itemHolder.actUserCompleteIv.setLayoutParams(itemHolder.actUserCompleteIv.getLayoutParams());
        itemHolder.actCompleteInfoTv.setText(user.getWholeCard() + "/" + maxCards);

        // Both branches set a colour because recycled holders keep the previous row's background.
        if (currentUserId == user.getUserId()) {
            itemHolder.itemRl.setBackgroundColor(ContextCompat.getColor(context, R.color.color_act_item_bg));
        } else {
            itemHolder.itemRl.setBackgroundColor(ContextCompat.getColor(context, R.color.a_transparent_background));
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's XML layout params are not applied and
        // RecyclerView supplies default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.item_act_rank_layout, null);
        return new ItemViewHolder(view);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.userRankTv)
        public TextView userRankTv;
        @Bind(R.id.userIconIV)
        public CircleImageView userIconIV;
        @Bind(R.id.userInfoTv)
        public TextView userInfoTv;
        @Bind(R.id.actUserCompleteBgIv)
        public ImageView actUserCompleteBgIv;
        @Bind(R.id.actUserCompleteIv)
        public ImageView actUserCompleteIv;
        @Bind(R.id.actCompleteInfoTv)
        public TextView actCompleteInfoTv;
        @Bind(R.id.itemRl)
        public RelativeLayout itemRl;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
