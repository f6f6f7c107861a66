/*
 * Shows a horizontally scrolling banner of FeedSideBean entries that appears to loop when there is
 * more than one entry. getItemCount reports Integer.MAX_VALUE in that case and onBindViewHolder
 * takes position modulo the list size. setFeeds stores the list, computes headerWidth from the
 * window width, and then notifies. Each BannerViewHolder reads headerWidth in its constructor, so
 * width must be set before any holder is built. A tap on a banner image opens its URL through
 * DeepLinkRouter and reports the tap to EventTracker with sourceId and the adapter position.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.FeedSideBean;

import app.util3.DeepLinkRouter;
import app.util3.EventTracker;
import app.util3.GlideUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    private List<FeedSideBean> feeds = new ArrayList<>();
    private Context context;
    private RequestManager glideManager;
    /**
     * When true, it is ORed with the Wi-Fi check to form the flag passed to GlideUtils for every
     * banner image.
     */
    private boolean highlighted;
    private boolean circular;
    /**
     * Set only by setFeeds and read when a holder is constructed, so holders built earlier keep
     * the width they were given.
     */
    private int headerWidth;
    /**
     * Reported as a string in each banner tap event so the tracker can tell which tab the banner
     * belongs to.
     */
    private int sourceId;

    public BannerAdapter(Context context, boolean highlighted, boolean circular, int sourceId) {
        this.sourceId = sourceId;
        this.context = context;
        this.highlighted = highlighted;
        this.circular = circular;
        glideManager = Glide.with(context);
    }

    /**
     * A null list gives 0 and a single feed gives 1, so one banner does not scroll. Two or more
     * feeds give Integer.MAX_VALUE.
     */
    @Override
    public int getItemCount() {
        // More than one banner: report an effectively endless count so the banner loops
        return feeds != null ? feeds.size() > 1 ? Integer.MAX_VALUE : feeds.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        // Maps the virtual position onto the real list. With 3 feeds, position 7 gives 7 % 3 = 1,
        // the second feed. This only runs when the count is non-zero, so the modulo never divides
        // by zero.
        FeedSideBean bean = feeds.get(position % feeds.size());
        // The load flag is true when Wi-Fi is connected or the adapter is highlighted. The size
        // array was fixed when the holder was built.
        GlideUtils.loadWithType3Sized(glideManager, holder.headerImage, bean.getImg(), 10,
                NetworkUtils.isWifiConnected(context) || highlighted, circular, holder.imageSize);
        holder.titleView.setText(bean.getTitle() != null ? bean.getTitle() : "");
        // The raw virtual position is stored, not the modulo index, so a tap on the second feed at
        // position 7 is tracked as "7".
        holder.bindItem(bean, position);
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so the holder sets the image size itself
        // instead of taking it from the parent.
        View headView = LayoutInflater.from(context).inflate(R.layout.banner_header_layout, null);
        return new BannerViewHolder(headView);
    }

    public void setFeeds(List<FeedSideBean> feeds) {
        this.feeds = feeds;
        // Screen width minus 36dp of margin. On a 1080px screen at density 3, 36dp is 108px, which
        // gives 972px. This is computed before notifyDataSetChanged so that holders created by the
        // refresh use the new width.
        headerWidth = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 36.0F);
        notifyDataSetChanged();
    }

    /**
     * This is a non-static inner class because its constructor and click handler read the
     * adapter's headerWidth, context and sourceId.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerImage;
        private RelativeLayout headerLayout;
        public int[] imageSize;
        private TextView titleView;
        private RelativeLayout.LayoutParams layoutParams;
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.list_header_view_iv);
            headerLayout = itemView.findViewById(R.id.listview_header_view_rl);
            layoutParams = (RelativeLayout.LayoutParams)
                    headerLayout.getLayoutParams();
            imageSize = new int[2];
            imageSize[0] = headerWidth;
            // The height keeps a 68:38 width-to-height ratio using integer division. A width of
            // 972 gives 972 * 38 / 68 = 543, with the remainder dropped.
            imageSize[1] = headerWidth * 38 / 68;
            headerImage.setLayoutParams(new RelativeLayout.LayoutParams(imageSize[0], imageSize[1]));
            titleView = itemView.findViewById(R.id.list_header_view_title);
            // The listener is attached once per holder and reads the bean and position stored by
            // the latest bindItem, so it follows rebinding.
            headerImage.setOnClickListener(this::onItemClick);
        }

        /**
         * Does nothing until bindItem has run. Otherwise it opens the bean's URL with source
         * "other" and then logs a top-banner tap carrying sourceId, the virtual position and the
         * URL.
         */
        private void onItemClick(View view) {
            if(bean != null) {
                DeepLinkRouter.openUrlSafe(context, bean.getUrl(), "other",0);
                EventTracker.getInstance().trackTabBannerTop(context,
                        String.valueOf(sourceId), false, String.valueOf(position),
                        "", bean.getUrl(), new HashMap<>());
            }
        }

        public void bindItem(FeedSideBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        /**
         * Written by bindItem on each bind and read only by onItemClick.
         */
        private FeedSideBean bean;
        private int position;
    }
}
