/*
 * Shows a ranked list of hot items in a RecyclerView, each row with its rank, title, content text
 * and an optional image. setItems copies the data into the adapter's own list and rebinds
 * everything. onBindViewHolder then lays out each row from its HotBean: it picks an image or
 * text-only layout, night or day colours, and a throttled click that opens the item's url and then
 * notifies the optional OnItemClickListener. setNightMode also rebinds all rows, while
 * setForceLoadImage and setOnItemClickListener only affect later binds.
 */
package com.evvirel.iplaymtg.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.HotBean;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.CornerImageView;

import app.util3.EmptyUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.DeepLinkRouter;
import app.util3.ActionConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门列表
 */
public class HotListAdapter extends RecyclerView.Adapter<HotListAdapter.ViewHolder> {

    /**
     * Adapter-owned list; setItems replaces its contents rather than the reference, so a caller's
     * list is never held.
     */
    private List<HotBean> items = new ArrayList<>();
    private Context context;
    private boolean nightMode;
    private OnItemClickListener onItemClickListener;
    private RequestManager requestManager;
    /**
     * When true, images load even off Wi-Fi; it is read only at bind time.
     */
    private boolean forceLoadImage;
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null root ignores the root's layout_ attributes from the XML;
        // RecyclerView supplies default layout params instead.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hot_list,null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        final HotBean hotBean = items.get(i);

        // The top three positions show a medal image and hide the text. From position 3 on, the
        // text shows the one-based rank; for example, i = 3 gives "4.".
        if (i <= 2) {
            viewHolder.numIv.setVisibility(View.VISIBLE);
            viewHolder.numTv.setVisibility(View.GONE);
            if (i == 0) {
                viewHolder.numIv.setImageResource(R.drawable.num_1);
            } else if (i == 1) {
                viewHolder.numIv.setImageResource(R.drawable.num_2);
            } else {
                viewHolder.numIv.setImageResource(R.drawable.num_3);
            }
        } else {
            viewHolder.numTv.setVisibility(View.VISIBLE);
            viewHolder.numIv.setVisibility(View.GONE);
            viewHolder.numTv.setText((i + 1) + ".");
        }

        // The spacer view is shown only under the last row; for example, with 10 items it shows
        // only at i = 9.
        if (!EmptyUtils.isEmptyList(items) && i == items.size() - 1) {
            viewHolder.holderView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.holderView.setVisibility(View.GONE);
        }

        viewHolder.titleTv.setText(hotBean.getTitle());
        viewHolder.contentTv.setText(hotBean.getContent());


        // These params are edited in place in both branches and reapplied below, so the content's
        // top margin matches the chosen layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.contentTv.getLayoutParams();
        // Text-only row: with no cover and no imgs, the content gets three lines and a 6 dp top
        // margin.
        if (EmptyUtils.isEmptyString(hotBean.getImgs()) && EmptyUtils.isEmptyString(hotBean.getCover())) {
            viewHolder.playIv.setVisibility(View.GONE);
            viewHolder.hotIv.setVisibility(View.GONE);
            viewHolder.contentTv.setMaxLines(3);
            params.setMargins(0, 0, 0,0);
            params.setMargins(0, ScreenUtils.dp2px(context,6),0,0);
        } else {
            String url = "";
            // Cover wins over imgs; otherwise the first entry of the split imgs is used, and url
            // stays empty if the split yields nothing.
            if (!EmptyUtils.isEmptyString(hotBean.getCover())) {
                url =  hotBean.getCover();
            } else {
                String[] split = AppUtils.splitBacktickImageUrls(hotBean.getImgs());
                if (!EmptyUtils.isEmptyArray(split)) {
                    url = split[0];
                }
            }
            // Images load when on Wi-Fi or when forceLoadImage is set; imageSizes carries the
            // holder's 109 x 73 dp target size in pixels.
            GlideUtils.loadWithType1Sized(requestManager, viewHolder.hotIv, url, ScreenUtils.dp2px(context, 10), NetworkUtils.isWifi(context) || forceLoadImage, nightMode, viewHolder.imageSizes);
            viewHolder.contentTv.setMaxLines(2);
            params.setMargins(0, 0, 0,0);
            viewHolder.hotIv.setVisibility(View.VISIBLE);
            // Only type 14 rows show the play overlay on the image.
            if (hotBean.getType() == 14) {
                viewHolder.playIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.playIv.setVisibility(View.GONE);
            }
        }

        viewHolder.contentTv.setLayoutParams(params);

        // The click only acts when the item has a url. The router runs first, then the listener
        // gets the bean and the position captured at bind time.
        AppUtils.subscribeThrottledClick(viewHolder.itemView, new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                if (!EmptyUtils.isEmptyString(hotBean.getUrl())) {
                    DeepLinkRouter.openUrl(context,hotBean.getUrl());
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(hotBean,i);
                    }
                }
            }
        });

        // Both branches set every themed colour and background, so a recycled row never keeps the
        // other mode's look.
        if (nightMode) {
            viewHolder.titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            viewHolder.contentTv.setTextColor(ContextCompat.getColor(context, R.color.color_52));
            viewHolder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_323232));
            viewHolder.parentLlay.setBackground(context.getResources().getDrawable(R.drawable.selector_hot_bg_n));
        } else {
            viewHolder.titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_52));
            viewHolder.contentTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            viewHolder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_e4e4e4));
            viewHolder.parentLlay.setBackground(context.getResources().getDrawable(R.drawable.selector_hot_bg));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public HotListAdapter(Context context, boolean nightMode, RequestManager requestManager) {
        this.context = context;
        this.nightMode = nightMode;
        this.requestManager = requestManager;
    }

    /**
     * Clears before copying, so passing null leaves the list empty after addAll throws, and no
     * refresh is posted.
     */
    public void setItems(List<HotBean> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        this.notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.numIv)
        public ImageView numIv;
        @Bind(R.id.numTv)
        public TextView numTv;
        @Bind(R.id.hotIv)
        public CornerImageView hotIv;
        @Bind(R.id.parentLlay)
        public LinearLayout parentLlay;
        @Bind(R.id.playIv)
        public ImageView playIv;
        @Bind(R.id.titleTv)
        public TextView titleTv;
        @Bind(R.id.contentTv)
        public TextView contentTv;
        @Bind(R.id.userRlay)
        public RelativeLayout userRlay;
        @Bind(R.id.iconIv)
        public CircleImageView iconIv;
        @Bind(R.id.iconBgIv)
        public CircleImageView iconBgIv;
        @Bind(R.id.nameTv)
        public TextView nameTv;
        @Bind(R.id.lineView)
        public View lineView;
        @Bind(R.id.attentionLlay)
        public LinearLayout attentionLlay;
        @Bind(R.id.attentionTv)
        public TextView attentionTv;
        @Bind(R.id.attentionIv)
        public ImageView attentionIv;
        @Bind(R.id.holderView)
        public View holderView;

        public int[] imageSizes;

        /**
         * The target image size is computed once per holder, in pixels from the item's context,
         * and reused on every bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageSizes = new int[2];
            imageSizes[0] = ScreenUtils.dp2px(itemView.getContext(), 109);
            imageSizes[1] = ScreenUtils.dp2px(itemView.getContext(), 73);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HotBean hotBean,int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does not refresh rows; the flag applies from the next bind.
     */
    public void setForceLoadImage(boolean forceLoadImage) {
        this.forceLoadImage = forceLoadImage;
    }
}
