/*
 * Shows a list of FeedsBean entries in a RecyclerView, one row per entry, using the
 * list_feed_normal_game_item layout. onCreateViewHolder inflates a row and wraps it in
 * TrenderViewHolder, whose fields ButterKnife fills. onBindViewHolder then reads the entry's feed
 * for its thumbnail, title, date and reply count, applies night colours when the adapter was built
 * in night mode, and sets a click handler that opens the article. loadFeeds swaps or extends the
 * backing list and redraws every row, while setCompressThumb and setMode change how later binds
 * behave.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.gamecenter.bean.FeedsBean;

import app.link.route.LinkRouter;
import app.util3.DateUtils;
import app.util3.FeedViewHelper;
import app.util3.GlideUtils;
import app.util3.NetworkUtils;

import java.util.ArrayList;

public class TrenderAndOfficalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Used as the thumbnail compression flag only when the device is not on Wi-Fi; on Wi-Fi
     * onBindViewHolder passes true regardless of this value.
     */
    private boolean compressThumb;
    /**
     * Set once in the constructor with no setter, so every row bound by this adapter gets the same
     * theme.
     */
    private boolean nightMode;
    private boolean enabledFlag = true;
    /**
     * When this is 1, onBindViewHolder makes modeTv visible; other values leave its visibility
     * untouched.
     */
    private int mode = 0;

    /**
     * The initial empty list is replaced by the constructor's argument, so the adapter reads, and
     * through loadFeeds appends to, the caller's list rather than a private copy.
     */
    private ArrayList<FeedsBean> feeds = new ArrayList<>();

    public TrenderAndOfficalAdapter(Context context, boolean nightMode, ArrayList<FeedsBean> feedsBeans) {
        this.context = context;
        this.nightMode = nightMode;
        this.feeds = feedsBeans;
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    // Page 0 replaces the list, later pages are appended
    public void loadFeeds(ArrayList<FeedsBean> feedsBeans, int pageIndex) {
        // Only a null list is ignored, since size() is never negative. An empty list on page 0
        // empties the display, and an empty list on a later page adds nothing but still triggers a
        // full redraw.
        if (feedsBeans != null && feedsBeans.size() >= 0) {
            if (pageIndex == 0) {
                feeds = feedsBeans;
            }else{
                // Appending mutates whichever list page 0 or the constructor last supplied.
                feeds.addAll(feedsBeans);
            }
            // A full-data notification rebinds every visible row, which also picks up any change
            // made earlier through setCompressThumb or setMode.
            notifyDataSetChanged();
        }
    }
    public void setCompressThumb(boolean flag){
        compressThumb = flag;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    /**
     * Static accessor used by the row click handler to reach the adapter's context from inside the
     * anonymous listener.
     */
    public static Context getContext(TrenderAndOfficalAdapter adapter) {
        return adapter.context;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates TrenderViewHolder instances.
        TrenderViewHolder holder1 = (TrenderViewHolder) holder;
        final FeedsBean item = feeds.get(position);
        // Both branches load the row's feed icon into feedThumb; only the fourth argument differs
        // between them.
        if (NetworkUtils.isWifiConnected(context)) {
            GlideUtils.loadGlideWithState(holder1.feedThumb, item.getFeed().getIcon(), 0, true, nightMode);
        } else {
            GlideUtils.loadGlideWithState(holder1.feedThumb, item.getFeed().getIcon(), 0, compressThumb, nightMode);
        }
        FeedViewHelper.applyTextTheme(holder1.tag_layout,holder1.artTypeTv,nightMode);

        // No day branch resets these colours, which stays consistent only because nightMode cannot
        // change after construction. Within this block articleTimeTv and articleReplies are
        // coloured twice, and the later ContextCompat colour is the one that stays.
        if (nightMode) {
            holder1.listFeedNormalRl.setBackgroundResource(R.color.color_4a);
            holder1.articleTimeTv.setTextColor(context.getResources().getColor(R.color.second_title_color));
            holder1.dv1.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            holder1.articleReplies.setTextColor(context.getResources().getColor(R.color.second_title_color));
            holder1.feedTitle.setTextColor(context.getResources().getColor(R.color.night_title_color));
            holder1.dv0.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            holder1.articleBgRl.setBackgroundResource(R.drawable.layout_selector_night);
            holder1.articleReplyLogo.setImageResource(R.drawable.replay_comment_night_icon);
            holder1.articleTimeIcon.setImageResource(R.drawable.update_icon_night);
            holder1.articleTime.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            holder1.articleTimeTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            holder1.articleReplies.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
        }
        holder1.feedTitle.setText(item.getFeed().getTitle());
        // created is treated as seconds and scaled to milliseconds. The L suffix makes the product
        // long, so 1500000000 becomes 1500000000000 instead of overflowing int.
        holder1.articleTimeTv.setText(DateUtils.formatDotDate(item.getFeed().getCreated() * 1000L));

        // These visibilities are reset on every bind, so a recycled row never keeps a state left
        // over from the entry it showed before.
        holder1.dv0.setVisibility(View.GONE);
        holder1.playImg.setVisibility(View.GONE);
        holder1.articleRecommend.setVisibility(View.GONE);
        holder1.dv1.setVisibility(View.VISIBLE);
        holder1.articleReplies.setText(String.valueOf(item.getFeed().getReply()));

        if (mode == 1){
            holder1.modeTv.setVisibility(View.VISIBLE);
        }
        // This background is applied to every row, whether or not modeTv is shown.
        holder1.modeTv.setBackgroundResource(R.drawable.deck_mode_standard_bg);

        // The listener captures this bind's item and position. The source id is passed as a
        // string, and String.valueOf turns a null id into the text "null".
        holder1.articleBgRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkRouter.openArticleBySeed(getContext(TrenderAndOfficalAdapter.this),
                        String.valueOf(item.getFeed().getSourceID()), 1, 2,
                        "game", position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself. parent is
        // still passed so the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.list_feed_normal_game_item, parent, false);
        return new TrenderViewHolder(view);
    }

    /**
     * Holds the row's views. Every field is assigned by the generated ViewBinder when
     * ButterKnife.bind runs in the constructor.
     */
    public static class TrenderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.feed_thumb)
        public ImageView feedThumb;
        @Bind(R.id.article_recommend)
        public TextView articleRecommend;
        @Bind(R.id.play_img)
        public ImageView playImg;
        @Bind(R.id.feed_thumb_rl)
        public RelativeLayout feedThumbRl;
        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.article_time)
        public TextView articleTime;
        @Bind(R.id.feed_description)
        public TextView feedDescription;
        @Bind(R.id.tv)
        public TextView tv;
        @Bind(R.id.article_replies)
        public TextView articleReplies;
        @Bind(R.id.article_reply_logo)
        public ImageView articleReplyLogo;
        @Bind(R.id.art_type_tv)
        public TextView artTypeTv;
        @Bind(R.id.art_type_layout)
        public LinearLayout tag_layout;
        @Bind(R.id.article_time_tv)
        public TextView articleTimeTv;
        @Bind(R.id.article_time_icon)
        public ImageView articleTimeIcon;
        @Bind(R.id.time_rl)
        public RelativeLayout timeRl;
        @Bind(R.id.clazz_icon_iv)
        public ImageView clazzIconIv;
        @Bind(R.id.article_bg_rl)
        public RelativeLayout articleBgRl;
        @Bind(R.id.list_feed_normal_rl)
        public LinearLayout listFeedNormalRl;
        @Bind(R.id.dv1)
        public View dv1;
        @Bind(R.id.mode_tv)
        public TextView modeTv;

        public TrenderViewHolder(View view) {
            super(view);
            // Binding here, before the holder is returned, ensures the fields are set when
            // onBindViewHolder first touches them.
            ButterKnife.bind(this, view);
        }
    }
}
