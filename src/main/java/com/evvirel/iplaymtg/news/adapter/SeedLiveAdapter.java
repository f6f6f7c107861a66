/*
 * Shows live rooms in a two-column grid inside a RecyclerView. addLives packs incoming rooms into
 * TwoLiveBean pairs, and each pair is one adapter item. Binding takes a plain vertical container
 * and has fillRow fill it with horizontal rows of half-width cards. Cards are inflated again on
 * every bind instead of being recycled, and tapping one opens LiveActivity for that room. Card and
 * thumbnail sizes all come from the screen width read once in the constructor.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.activity.LiveActivity;
import com.evvirel.iplaymtg.news.bean.LiveBean;
import com.evvirel.iplaymtg.news.bean.TwoLiveBean;

import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SeedLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TwoLiveBean> items = new ArrayList<>();
    private Context context;
    /**
     * Read once in the constructor and used for every card and thumbnail width below.
     */
    private int screenWidth;
    private boolean nightMode;

    public SeedLiveAdapter(Context context) {
        this.context = context;
        this.screenWidth = ScreenUtils.getWindowWidth(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item view is an empty vertical container; its content is built in fillRow, not taken
        // from a layout.
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        return new TwoViewHolder(container);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dp2px(context, 3.0F), 0, ScreenUtils.dp2px(context, 3.0F), 0);
        TwoViewHolder newsHolder = (TwoViewHolder) holder;
        TwoLiveBean live = items.get(position);
        fillRow(live, newsHolder.rowLayout);
    }

    // Lays out the lives two per horizontal row.
    private void fillRow(TwoLiveBean live, LinearLayout container) {
        // Clearing first is required because a recycled container still holds the cards of the
        // pair it showed before.
        container.removeAllViews();
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Card width is half of the screen less 18dp, which covers the row's 6dp left margin plus
        // the 6dp right margin after each of two cards. Example: a 1080px screen at density 3
        // gives (1080 - 54) / 2 = 513px per card, and 18 + 513 + 18 + 513 + 18 = 1080.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dp2px(context, 18.0F)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(ScreenUtils.dp2px(context, 6.0F), 0, 0, 0);
        params1.setMargins(0, 0, ScreenUtils.dp2px(context, 6.0F), 0);
        LinearLayout row = null;
        for (int i = 0; i < live.getLiveBeen().size(); i++) {
            LiveBean live0 = live.getLiveBeen().get(i);
            // Even indices start a new horizontal row, so indices 0 and 1 share a row and index 2
            // begins the next; row is set before the first addView because index 0 is even.
            if (i % 2 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(rlp);
                container.addView(row);
            }
            // Inflated against the container only for its layout params; it is not attached there
            // but added to the row at the end of the loop.
            View view = LayoutInflater.from(context).inflate(R.layout.news_main_video_item, container, false);
            NormalViewHolder newsHolder = new NormalViewHolder(view);
            view.setLayoutParams(params1);
            newsHolder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.loadWithConfigExtra(newsHolder.icon, live0.getIcon(), 2, GlideUtils.bgColorRes(true, nightMode), nightMode, true, true, false, false);
            GlideUtils.loadUserAvatar(newsHolder.userIcon, live0.getUserIcon(), true);
            newsHolder.userName.setText(live0.getNickname());
            newsHolder.seeNumber.setText(AppUtils.formatCount(live0.getOnline()));
            newsHolder.title.setText(live0.getRoomName());
            newsHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LiveActivity.class);
                    // LiveActivity learns which room to open only from the "liveId" extra.
                    intent.putExtra("liveId", live0.getId());
                    context.startActivity(intent);
                }
            });
            // Only night mode sets a title colour; in day mode the freshly inflated card keeps its
            // layout colour.
            if (nightMode) {
                newsHolder.title.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            }
            row.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return items!=null? items.size():0;
    }

    // Groups the lives in pairs; page 0 replaces the current items.
    public void addLives(List<LiveBean> lives, int page) {
        if (page == 0) {
            items.clear();
        }
        TwoLiveBean live = null;
        for (int i = 0; i < lives.size(); i++) {
            // Odd indices join the pair created at the index just before, which is why live is
            // already set here.
            if (i % 2 == 1) {
                live.setLiveBeen(lives.get(i));
            } else {
                live = new TwoLiveBean();
                live.setLiveBeen(lives.get(i));
                items.add(live);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * No rebind is triggered; the flag takes effect for rows bound after this call.
     */
    public void setNightMode(boolean mode) {
        this.nightMode = mode;
    }

    /**
     * Holds the vertical container made in onCreateViewHolder.
     */
    public class TwoViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rowLayout;
        public TwoViewHolder(View itemView) {
            super(itemView);
            rowLayout = (LinearLayout) itemView;
        }
    }

    /**
     * Wraps one inflated card; fillRow creates one per card rather than the RecyclerView managing
     * it.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {

        private ImageView badgeIcon;
        private LinearLayout linear;
        private RelativeLayout itemRelative;
        private LinearLayout itemRoot;
        private ImageView icon;
        private ImageView userIcon;
        private TextView userName;
        private ImageView seeIcon;
        private TextView seeNumber;
        private TextView title;
        private TextView tvLabel;

        public NormalViewHolder(View itemView) {
            super(itemView);
            itemRoot = (LinearLayout) itemView;
            itemRelative = itemView.findViewById(R.id.news_main_item_relative);
            icon = itemView.findViewById(R.id.news_main_video_icon);
            userIcon = itemView.findViewById(R.id.news_main_video_user_icon);
            seeIcon = itemView.findViewById(R.id.news_main_video_see_icon);
            userName = itemView.findViewById(R.id.news_main_video_user_name);
            seeNumber = itemView.findViewById(R.id.news_main_video_see_number);
            linear = itemView.findViewById(R.id.news_main_video_linear);
            badgeIcon = itemView.findViewById(R.id.ll);
            tvLabel = itemView.findViewById(R.id.news_main_video_tv);
            title = itemView.findViewById(R.id.news_main_video_title);
            // The thumbnail is a card wide and 4/7 of that high; a 513px card gives 513 * 4 / 7 =
            // 293px, since the integer division truncates.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((screenWidth - ScreenUtils.dp2px(context, 18.0F)) / 2, ((screenWidth - ScreenUtils.dp2px(context, 18.0F)) / 2) * 4 / 7);
            icon.setLayoutParams(rlp);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            // Gives the inner linear layout the same width as the card.
            linear.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - ScreenUtils.dp2px(context, 18.0F)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }
}
