/*
 * Lists the compositions of one tier as vertical rows. Each row shows a name, an average final
 * placement, a popularity percentage and a horizontal strip of board images from a nested
 * SchoolImageListAdapter. The echelon index given at construction is used only to choose
 * night-mode colours, and SchoolListAdapter passes the tier's position for it. The row, its
 * ranking area and, through the nested adapter, each image all open SchoolAnalysisActivity with
 * the composition dbf id and the analysisSource. The nested adapter gets analysisSource when the
 * row binds, while the row listeners read the field when tapped.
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
import com.evvirel.iplaymtg.cardtools.tavernbanner.activity.SchoolAnalysisActivity;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.SchoolBean;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SchoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SchoolBean> items;
    private String analysisSource;
    /**
     * Zero-based tier index. 0 and 1 each have their own night colours, and every other value,
     * including any negative one, falls to the third set.
     */
    private int echelon;

    public SchoolAdapter(Context context, int echelon) {
        this.context = context;
        items = new ArrayList<>();
        this.echelon = echelon;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setAnalysisSource(String analysisSource) {
        this.analysisSource = analysisSource;
    }

    /**
     * Stores the list by reference. A null list gives zero rows, so onBindViewHolder is never
     * reached with it.
     */
    public void setItems(List<SchoolBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final SchoolBean school = items.get(i);
        SchoolViewHolder holder = (SchoolViewHolder) viewHolder;
        holder.name.setText(school.getComposition_name());
        // The average placement is printed as the bean returns it after the label, so 3.5 shows as
        // "<label> 3.5". Popularity gets a percent sign in the same way.
        holder.ranking.setText(context.getResources().getString(R.string.ranking)+" "+school.getAvg_final_placement());
        holder.popularity.setText(context.getResources().getString(R.string.popularity)+" "+school.getPopularity()+"%");
        holder.imageList.setItemAnimator(null);
        holder.imageList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        // A fresh nested adapter is made per bind, so a recycled row never shows the previous
        // composition's board or id.
        SchoolImageListAdapter adapter = new SchoolImageListAdapter(context);
        holder.imageList.setAdapter(adapter);
        adapter.setAnalysisSource(analysisSource);
        adapter.setCompositionId(school.getComposition_dbf_id());
        adapter.setClickable(true);
        adapter.setImages(school.getTypical_final_board());
        // Only the last row hides its divider. Both branches set visibility because a recycled
        // holder keeps whatever an earlier bind left. For example, in a list of 3 rows the divider
        // shows under rows 0 and 1 but not under row 2.
        if (i == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The text and divider colours change only at night, picked by the echelon index, for
        // example echelon 5 uses the tier-3 colours. In day mode the layout's own colours stand.
        if (context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNight", false)) {
            switch (echelon) {
                case 0:
                    holder.name.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_1));
                    holder.ranking.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_1));
                    holder.popularity.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_1));
                    holder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_echelon_hero_div_1));
                    break;
                case 1:
                    holder.name.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_2));
                    holder.ranking.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_2));
                    holder.popularity.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_2));
                    holder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_echelon_hero_div_2));
                    break;
                default:
                    holder.name.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_3));
                    holder.ranking.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_3));
                    holder.popularity.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_3));
                    holder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_echelon_hero_div_3));
                    break;
            }
        }
        // Both the whole row and the ranking area send the same id and source to the analysis
        // screen.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolAnalysisActivity.start(context, school.getComposition_dbf_id(), analysisSource);
            }
        });
        holder.rankRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolAnalysisActivity.start(context, school.getComposition_dbf_id(), analysisSource);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SchoolViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_school, viewGroup, false));
    }

    /**
     * Holds the views of item_school, including the two separate tappable layouts.
     */
    public class SchoolViewHolder extends RecyclerView.ViewHolder {

        public TextView name, ranking, popularity;
        public NoNestedRecyclerView imageList;
        public View divider;
        public RelativeLayout row,rankRow;

        public SchoolViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_school);
            ranking = itemView.findViewById(R.id.tv_ranking);
            popularity = itemView.findViewById(R.id.tv_popularity);
            imageList = itemView.findViewById(R.id.rv_school_imagelist);
            divider = itemView.findViewById(R.id.divider_school);
            row = itemView.findViewById(R.id.rl_school);
            rankRow = itemView.findViewById(R.id.rl_tv);
        }

    }
}
