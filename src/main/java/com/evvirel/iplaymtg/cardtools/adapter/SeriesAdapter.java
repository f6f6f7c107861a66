/*
 * Shows a checkable list of card series in a RecyclerView and lets the user toggle each one.
 * setSeries copies a new list into the adapter's own list and refreshes the rows. onBindViewHolder
 * fills each row's image, names, size, environment and format labels from its item. A throttled
 * tap flips the item's checked flag, redraws that row and reports the id and new state to the
 * listener, and does nothing until setOnSeriesCheckListener is called. The dimmed and hideExtras
 * flags are fixed at construction: dimmed greys the text, and hideExtras hides the environment and
 * format labels.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.MagicSeriesBean;

import app.util3.EmptyUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.VH> {

    /**
     * hideExtras keeps its default of false here, so the environment and format labels show.
     */
    public SeriesAdapter(Context context, RequestManager requestManager, boolean dimmed) {
        this.context = context;
        this.requestManager = requestManager;
        this.dimmed = dimmed;
    }

    /**
     * hideEnvironment is stored as hideExtras; true makes the environment and format labels
     * invisible in every row.
     */
    public SeriesAdapter(Context context, RequestManager requestManager, boolean dimmed, boolean hideEnvironment) {
        this.context = context;
        this.requestManager = requestManager;
        this.dimmed = dimmed;
        this.hideExtras = hideEnvironment;
    }

    private Context context;

    private boolean dimmed;
    private boolean hideExtras;

    private RequestManager requestManager;

    private OnSeriesCheckListener listener;

    /**
     * Owned by the adapter: setSeries copies entries into this list rather than keeping the
     * caller's list.
     */
    private List<MagicSeriesBean> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        MagicSeriesBean item = items.get(position);
        // INVISIBLE rather than GONE keeps the image's space in the row when there is no image.
        if (item == null || EmptyUtils.isEmptyString(item.getImg())) {
            holder.iv.setVisibility(View.INVISIBLE);
        } else {
            holder.iv.setVisibility(View.VISIBLE);
            GlideUtils.loadWithLogging(requestManager, holder.iv, item.getImg());
        }

        if (item != null) {
            if (item.isCheked()) {
                holder.checkIv.setImageResource(R.drawable.checked_series);
            } else {
                holder.checkIv.setImageResource(R.drawable.check);
            }
            holder.name_tv.setText(item.getName());
            // For example, a size of 12 shows 12 followed by the expand string, and a size of 0 or
            // less shows the not-available string.
            holder.numTv.setText(item.getSize() > 0 ? item.getSize() + context.getResources().getString(R.string.expand) : context.getResources().getString(R.string.not_available));
            String tempNameE = item.getEname();
            // Appends the abbreviation in parentheses only when it is non-empty, e.g. ename "Name"
            // with abbr "ABC" gives "Name(ABC)".
            tempNameE += EmptyUtils.isEmptyString(item.getAbbr()) ? "" : "(" + item.getAbbr() + ")";
            holder.nameETv.setText(tempNameE);
            holder.seriesTv.setVisibility(hideExtras ? View.INVISIBLE : View.VISIBLE);
            holder.seriesTv.setText(item.getcEnvironment());
            holder.otherTv.setVisibility(hideExtras ? View.INVISIBLE : View.VISIBLE);
            // The first positive count wins, checked in the order t20, modern, t15, t10. The EDH
            // case and every remaining case show the same "other" string.
            if (item.getT20() > 0) {
                holder.otherTv.setText("t20");
            } else if (item.getModern() > 0) {
                holder.otherTv.setText("modern");
            } else if (item.getT15() > 0) {
                holder.otherTv.setText("t15");
            } else if (item.getT10() > 0) {
                holder.otherTv.setText("t10");
            } else if (item.getEdh() > 0 || item.getEdhFrench() > 0) {
                holder.otherTv.setText(context.getResources().getString(R.string.other));
            } else {
                holder.otherTv.setText(context.getResources().getString(R.string.other));
            }
        } else {
            // A null item clears every text and shows the unchecked icon, so a recycled holder
            // shows nothing from its previous row.
            holder.name_tv.setText("");
            holder.numTv.setText("");
            holder.nameETv.setText("");
            holder.seriesTv.setText("");
            holder.otherTv.setText("");
            holder.checkIv.setImageResource(R.drawable.check);
        }
        // Colours are set only when dimmed is true; otherwise the layout's own colours stay.
        if (dimmed) {
            holder.name_tv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.numTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            holder.nameETv.setTextColor(context.getResources().getColor(R.color.color_5e5d5d));
            holder.otherTv.setTextColor(context.getResources().getColor(R.color.color_5e5d5d));
            holder.seriesTv.setTextColor(context.getResources().getColor(R.color.color_5e5d5d));
        }
        // AppUtils throttles taps to one per second. The item and position passed on are the ones
        // captured at bind time.
        AppUtils.setOneSecondClickThrottle(holder.itemView, o -> onCheckClicked(item, position, o));
    }

    private void onCheckClicked(MagicSeriesBean item, int position, Object o) throws Throwable {
        // The tap is ignored when there is no listener or the item is null. Otherwise the flag is
        // flipped before notifyItemChanged, so the rebind shows the new check icon, and the
        // listener then receives the updated state.
        if (listener != null && item != null) {
            item.setCheked(!item.isCheked());
            notifyItemChanged(position);
            listener.onCheckedChanged(item.getId(), item.isCheked());
        }
    }

    public static class VH extends RecyclerView.ViewHolder {

        @Bind(R.id.name_tv)
        public TextView name_tv;
        @Bind(R.id.numTv)
        public TextView numTv;
        @Bind(R.id.nameETv)
        public TextView nameETv;
        @Bind(R.id.iv)
        public ImageView iv;
        @Bind(R.id.checkIv)
        public ImageView checkIv;
        @Bind(R.id.seriesTv)
        public TextView seriesTv;
        @Bind(R.id.otherTv)
        public TextView otherTv;

        public VH(View rootView) {
            super(rootView);
            // Fills the @Bind fields from rootView; they stay null until this call runs.
            ButterKnife.bind(this,rootView);
        }

    }

    public void setSeries(List<MagicSeriesBean> list){
        if(list != null) {
            items.clear();//清除老数据
            items.addAll(list);//更新数据源
        }
        // A null list keeps the current items but still refreshes all rows.
        notifyDataSetChanged();
    }

    public void setOnSeriesCheckListener(OnSeriesCheckListener listener) {
        this.listener = listener;
    }

    /**
     * code receives the series id, and flag its new checked state.
     */
    public interface OnSeriesCheckListener {
        void onCheckedChanged(int code, boolean flag);
    }
}
