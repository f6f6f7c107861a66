/*
 * Shows the outer list of tiers. Each position in SchoolEchelonBean.getData() holds the SchoolBean
 * list for one tier, shown under a tier label with its own vertical SchoolAdapter. The position is
 * also passed as that adapter's echelon index, so the nested rows' night colours follow the same
 * first, second and "all others" split used here for the tier backgrounds. analysisSource is
 * copied into each nested adapter when a tier binds, so it needs setting before the list is shown.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.SchoolBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.SchoolEchelonBean;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;

import app.image.glide.NumeralMap;

import java.util.List;

public class SchoolListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The bean or its data may be null, and getItemCount then reports zero tiers.
     */
    private SchoolEchelonBean echelonBean;
    private String analysisSource;

    public SchoolListAdapter(Context context) {
        this.context = context;
    }

    public void setAnalysisSource(String analysisSource) {
        this.analysisSource = analysisSource;
    }

    @Override
    public int getItemCount() {
        return echelonBean != null && echelonBean.getData() != null ? echelonBean.getData().size() : 0;
    }

    public void setEchelonBean(SchoolEchelonBean echelonBean) {
        this.echelonBean = echelonBean;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        List<SchoolBean> items = echelonBean.getData().get(i);
        SchoolListViewHolder holder = (SchoolListViewHolder) viewHolder;
        String echelon;
        // The one-based position, as a string, is looked up in NumeralMap.numerals. For example
        // position 0 looks up "1", and a position whose number has no entry, such as 11, falls
        // back to the plain digits "12".
        if (NumeralMap.numerals.containsKey(String.valueOf(i+1))) {
            echelon = NumeralMap.numerals.get(String.valueOf(i+1));
        } else {
            echelon = String.valueOf(i+1);
        }
        // The R.string.echelon pattern is filled with that numeral, then a full-width bracketed
        // "T" and the one-based number are appended, so position 2 ends in "（T3）".
        holder.echelonLabel.setText(String.format(context.getResources().getString(R.string.echelon), echelon)+"（T"+(i+1)+"）");
        holder.schoolList.setItemAnimator(null);
        holder.schoolList.setLayoutManager(new LinearLayoutManager(context));
        // A new SchoolAdapter is created per bind with the zero-based position as its echelon, so
        // a recycled tier never shows another tier's compositions.
        SchoolAdapter adapter = new SchoolAdapter(context, i);
        holder.schoolList.setAdapter(adapter);
        adapter.setAnalysisSource(analysisSource);
        adapter.setItems(items);
        // The night flag is read once per bind and is shared by all three tier branches below.
        boolean isNight = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNight",false);
        // Tiers one and two each get their own backgrounds, and every later tier shares the third
        // style. The label colour is changed only in night mode.
        if (i == 0) {
            if (isNight) {
                holder.echelonLabel.setTextColor(context.getResources().getColor(R.color.color_echelon_tv_1));
                holder.row.setBackground(context.getResources().getDrawable(R.drawable.bg_echelon_night_1));
            } else {
                holder.row.setBackground(context.getResources().getDrawable(R.drawable.bg_echelon_1));
            }
        } else if (i == 1) {
            if (isNight) {
                holder.echelonLabel.setTextColor(context.getResources().getColor(R.color.color_echelon_tv_2));
                holder.row.setBackground(context.getResources().getDrawable(R.drawable.bg_echelon_night_2));
            } else {
                holder.row.setBackground(context.getResources().getDrawable(R.drawable.bg_echelon_2));
            }
        } else {
            if (isNight) {
                holder.echelonLabel.setTextColor(context.getResources().getColor(R.color.color_echelon_tv_3));
                holder.row.setBackground(context.getResources().getDrawable(R.drawable.bg_echelon_night_3));
            } else {
                holder.row.setBackground(context.getResources().getDrawable(R.drawable.bg_echelon_3));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SchoolListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_schoollist, viewGroup, false));
    }

    /**
     * Caches the tier label, the background layout and the nested list from item_schoollist.
     */
    public class SchoolListViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout row;
        public TextView echelonLabel;
        public NoNestedRecyclerView schoolList;

        public SchoolListViewHolder(@NonNull View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.rl_schoollist);
            echelonLabel = itemView.findViewById(R.id.tv_echelon);
            schoolList = itemView.findViewById(R.id.rv_schoollist);
        }
    }
}
