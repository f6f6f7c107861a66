/*
 * Lists a tag's description followed by its related tags in a RecyclerView. setTagData rebuilds
 * items so that index 0 is always an RsTagBean, using the data's tag or an empty placeholder. Any
 * related tags follow it. getItemViewType and onCreateViewHolder choose the holder type from the
 * item's class, and onBindViewHolder fills DescriptionWH or BriefWH to match. Taps on a related
 * tag pass through a click throttle and reach OnTagClickListener. setNightMode and setShowBorder
 * change flags that are read during binding, then redraw every row.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.RsTagBean;
import com.evvirel.iplaymtg.news.bean.RsTagJsonBean;
import com.evvirel.iplaymtg.news.bean.RstagAndFollowBean;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.view.CornerImageView;

import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BriefAdapter extends RecyclerView.Adapter {
    private final static int TYPE_DESCRIPTION = 0;
    private final static int TYPE_BRIEF = 1;
    private Context context;
    private RequestManager glideManager;
    /**
     * Read on each bind to choose the related-tag background, the title colour and the image
     * loading mode.
     */
    private boolean nightMode;
    /**
     * ORed with the Wi-Fi check to form the flag passed to GlideUtils for related-tag icons.
     */
    private boolean showBorder;
    /**
     * Holds mixed types: an RsTagBean at index 0, then whatever getRelatedtags returns. Only
     * RstagAndFollowBean entries are bound as related tags.
     */
    private List<Object> items = new ArrayList<>();
    private OnTagClickListener tagListener;

    public BriefAdapter(Context context, RequestManager glideManager, OnTagClickListener tagListener) {
        this.context = context;
        this.tagListener = tagListener;
        this.glideManager = glideManager;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An RsTagBean gets the description view type and every other class, including null, gets
        // the brief type. This keeps the types in step with the casts in onBindViewHolder.
        if (items.get(position) instanceof RsTagBean) {
            return TYPE_DESCRIPTION;
        } else return TYPE_BRIEF;
    }

    /**
     * The id is just the index, so the same item gets a different id once the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only an empty list is guarded, so position must be a valid index. Entries that are not
     * RstagAndFollowBean are left unchanged and not redrawn.
     */
    public void setFollowAt(boolean isFollow, int position) {
        if (items.size() > 0 && items.get(position) instanceof RstagAndFollowBean) {
            RstagAndFollowBean bean = ((RstagAndFollowBean) items.get(position));
            if (bean == null) return;
            bean.setFollow(isFollow);
            notifyItemChanged(position);
        }
    }

    /**
     * A null argument leaves the current items in place. Otherwise the list is cleared and
     * rebuilt, so earlier positions passed to setFollowAt may no longer refer to the same item.
     */
    public void setTagData(RsTagJsonBean data) {
        if (EmptyUtils.isNull(data)) return;
        items.clear();
        if (data.getTag() != null) items.add(data.getTag());
        else items.add(new RsTagBean());
        if (!EmptyUtils.isEmptyList(data.getRelatedtags())) items.addAll(data.getRelatedtags());
        notifyDataSetChanged();
    }

    /**
     * notifyDataSetChanged is needed because the colours are applied only during binding, not kept
     * in the holders.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // A null entry binds nothing, so the holder keeps whatever content it showed before.
        if (items.get(position) == null) return;
        if (items.get(position) instanceof RsTagBean) {
            DescriptionWH wh = (DescriptionWH) holder;
            RsTagBean bean = (RsTagBean) items.get(position);
            if (bean == null) return;
            // Turns the two-character sequence backslash-n in the server text into a real line
            // break. The text "a\nb" as received becomes two lines, a and b.
            wh.descriptionTv.setText(bean.getResumeDescription() != null ? bean.getResumeDescription().replace("\\n", "\n") : "");
        } else if (items.get(position) instanceof RstagAndFollowBean) {
            BriefWH wh = (BriefWH) holder;
            RstagAndFollowBean bean = (RstagAndFollowBean) items.get(position);
            if (bean == null) return;
            if (bean.getRstag() != null) {
                GlideUtils.loadWithBackground(context, glideManager, wh.relatedIv,
                        bean.getRstag().getIcon(), 10, NetworkUtils.isWifiConnected(context) || showBorder,
                        nightMode);
                wh.relatedTitleTv.setText(bean.getRstag().getTag());
                // The count view is always cleared and never given a number here.
                wh.attentionCountTv.setText("");
                wh.titleTv.setText(bean.getRstag().getDescription());
            }
            // The colours are set outside the getRstag check, so they apply even when the tag is
            // null and are reset on every bind of a recycled holder.
            wh.briefBgLlay.setBackgroundResource(nightMode ? R.drawable.solid_282828_5 : R.drawable.solid_f9f9f9_5);
            wh.relatedTitleTv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_D8D8D8 : R.color.color_787878));
            // The throttle wraps clicks on the whole background, and the lambda captures the bean
            // from this bind, so the listener receives that bean's tag.
            AppUtils.setOneSecondClickThrottle(wh.briefBgLlay, o -> dispatchRelatedClick(bean, o));
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_DESCRIPTION builds a BriefWH. Both layouts are inflated
        // without a parent, so their root layout params are not applied.
        if (viewType == TYPE_DESCRIPTION)
            return new DescriptionWH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_description_layout, null));
        else return new BriefWH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_brief_layout, null));
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        notifyDataSetChanged();
    }

    /**
     * Clicks are ignored when no listener was supplied. The tag passed on comes from getRstag and
     * may be null.
     */
    private void dispatchRelatedClick(RstagAndFollowBean bean, Object o) throws Throwable {
        if (tagListener != null) tagListener.onRelatedTagClick(bean.getRstag());
    }


    public static class DescriptionWH extends RecyclerView.ViewHolder {
        @Bind(R.id.descriptionTv)
        public TextView descriptionTv;

        @Bind(R.id.relatedBriefTv)
        public TextView relatedBriefTv;

        @Bind(R.id.descriptionLlay)
        public LinearLayout descriptionLlay;

        public DescriptionWH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Because the item was inflated with no parent, this gives the description block full
            // width and content height.
            descriptionLlay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public static class BriefWH extends RecyclerView.ViewHolder {
        @Bind(R.id.briefBgLlay)
        public LinearLayout briefBgLlay;

        @Bind(R.id.relatedIv)
        public CornerImageView relatedIv;

        @Bind(R.id.relatedTitleTv)
        public TextView relatedTitleTv;

        @Bind(R.id.attentionCountTv)
        public TextView attentionCountTv;

        @Bind(R.id.contentTv)
        public TextView titleTv;

        @Bind(R.id.brieLlay)
        public LinearLayout brieLlay;

        public BriefWH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks implemented by the host screen. In this class only onRelatedTagClick is invoked,
     * from the throttled click on a related tag.
     */
    public interface OnTagClickListener {

        void onRelatedTagClick(SeedBean tag);

        void onFollowChanged(boolean isFollow, int follows, int position);
    }


}
