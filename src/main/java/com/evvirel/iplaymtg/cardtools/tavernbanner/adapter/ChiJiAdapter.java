/*
 * Lists percentages as numbered horizontal bars. Each row shows its 1-based position, the value
 * followed by a percent sign, and a bar whose width is scaled from the value against the maxWidth
 * given at construction. setValues swaps the whole list and redraws every row.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;

import java.util.ArrayList;
import java.util.List;

public class ChiJiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * setValues may replace this with null, in which case getItemCount reports 0.
     */
    private List<Double> values;

    /**
     * Width in pixels used as the scale for the bars.
     */
    private int maxWidth;

    public ChiJiAdapter(Context context, int max) {
        this.context = context;
        this.values = new ArrayList<>();
        this.maxWidth = max;
    }

    public void setValues(List<Double> values) {
        this.values = values;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return values != null ? values.size() : 0;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChiJiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chiji, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        double param = values.get(position);

        ChiJiViewHolder chiJiViewHolder = (ChiJiViewHolder) holder;
        // Row numbers start at 1, so position 0 is shown as "1".
        chiJiViewHolder.numberText.setText(String.valueOf(position + 1));
        chiJiViewHolder.percentText.setText(param + "%");

//        百分值
        ViewGroup.LayoutParams layoutParams = chiJiViewHolder.areaLayout.getLayoutParams();
        // Width is value × 2 × maxWidth / 100, truncated to an int. For example, 25.0 with
        // maxWidth 400 gives 200 pixels, and 50.0 gives the full 400.
        layoutParams.width = (int) ((param * 2) * maxWidth / 100);
        chiJiViewHolder.areaLayout.setLayoutParams(layoutParams);
        // Night mode is read from the "isNight" preference on every bind.
        if (context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNight", false)) {
            chiJiViewHolder.numberText.setTextColor(context.getResources().getColor(R.color.color_787878));
        }
    }

    public class ChiJiViewHolder extends RecyclerView.ViewHolder {

        public TextView numberText;
        public LinearLayout areaLayout;
        public TextView percentText;

        public ChiJiViewHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
            areaLayout = (LinearLayout) itemView.findViewById(R.id.ll_chiji_area);
            percentText = (TextView) itemView.findViewById(R.id.tv_percentage);
        }
    }

}
