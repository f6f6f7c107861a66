/*
 * Feeds a looping banner list. With two or more banners the count is Integer.MAX_VALUE and
 * positions wrap by modulo; one banner gives exactly one page, and a null or empty list gives
 * none. Each holder sizes its image to the given height with 15dp side margins, and on a tap opens
 * the URL of the banner bound last through DeepLinkRouter. setBanners swaps the list and refreshes
 * every page.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.bean.MineADBean;

import app.util3.DeepLinkRouter;
import app.util3.ImageLoader;
import app.util3.ScreenUtils;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
    private List<MineADBean> banners;
    /**
     * A Glide request manager tied to the context, used both to load and to clear images.
     */
    private RequestManager requestManager;
    private int bannerHeight;
    private Context context;

    public BannerAdapter(int bannerHeight, Context context) {
        this.bannerHeight = bannerHeight;
        this.context = context;
        requestManager = Glide.with(this.context);
    }
    @Override
    public int getItemCount() {
        if (banners != null && banners.size() > 0) {
            if (banners.size() == 1) {
                return 1;
            } else {
                // The near-endless count lets the list keep scrolling; bind maps each position
                // back with modulo.
                return Integer.MAX_VALUE;
            }

        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        // With 3 banners, position 7 maps to 7 % 3 = 1, the second banner. banners is non-empty
        // here because the count would otherwise be 0.
        MineADBean bean = banners.get(position % banners.size());
        // Null entries show no image, and the holder gets no click target.
        if (bean != null) {
            ImageLoader.loadWithLogging(requestManager, holder.imageView, bean.getIcon());
            holder.bind(bean, position);
        } else {
            // Clearing cancels any load still pending on the recycled view, so an old banner's
            // image cannot appear on this null slot.
            requestManager.clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
            holder.bind(null, position);
        }
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_center_banner_header_layout, parent, false);
        return new BannerViewHolder(view);
    }

    /**
     * The list is kept as given, not copied.
     */
    public void setBanners(List<MineADBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private int position;
        private MineADBean bean;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView =  itemView.findViewById(R.id.list_header_view_iv);
            // The cast assumes the image sits in a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.rightMargin = ScreenUtils.dp2px(context, 15.0F);
            params.leftMargin = ScreenUtils.dp2px(context, 15.0F);
            params.height = bannerHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Set once per holder. The handler reads the bean field at tap time, so it follows
            // whatever was bound last.
            imageView.setOnClickListener(v -> openBanner(v));
        }

        private void openBanner(View view) {
            if (bean != null) {
                DeepLinkRouter.openUrlSafe(BannerAdapter.this.context, bean.getUrl(), "other", 0);
            }
        }

        /**
         * Only the bean is kept; a null bean makes taps do nothing.
         */
        public void bind(MineADBean bean, int position) {
            this.bean = bean;
        }
    }

}
