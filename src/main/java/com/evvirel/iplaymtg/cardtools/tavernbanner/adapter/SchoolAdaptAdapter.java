/*
 * Shows a list of SchoolAdaptBean entries as rows. Each row has a name, a signed impact value, a
 * popularity percentage and a horizontal strip of images, and the strip is driven by its own
 * SchoolImageListAdapter. The analysisSource held here is handed to each nested image adapter when
 * a row binds, while the row's own tap reads it only when tapped. Both lead to
 * SchoolAnalysisActivity for that entry's composition id. Every bind reads night mode again from
 * the "iplaymtg" shared preferences.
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
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.SchoolAdaptBean;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SchoolAdaptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty, but setItems can replace it with null, and getItemCount then reports zero
     * rows.
     */
    private List<SchoolAdaptBean> items;
    private String analysisSource;

    public SchoolAdaptAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public String getAnalysisSource() {
        return analysisSource;
    }

    public void setAnalysisSource(String analysisSource) {
        this.analysisSource = analysisSource;
    }

    /**
     * Keeps the caller's list by reference, then asks every visible row to rebind.
     */
    public void setItems(List<SchoolAdaptBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final SchoolAdaptBean school = items.get(i);
        SchoolAdaptViewHolder holder = (SchoolAdaptViewHolder) viewHolder;
        holder.name.setText(school.getName());
        // getComp_impact must be non-null for startsWith. A value that already starts with a minus
        // is shown unchanged, so "-1.5" shows as "<label> -1.5", while any other value gets a plus
        // inserted, so "3.2" shows as "<label> +3.2".
        if (school.getComp_impact().startsWith("-")) {
            holder.heroPromotion.setText(context.getResources().getString(R.string.hero_promotion) + " " + school.getComp_impact());
        } else {
            holder.heroPromotion.setText(context.getResources().getString(R.string.hero_promotion) + " +" + school.getComp_impact());
        }
        // Popularity is printed as given with a percent sign appended, so 12.5 shows as "<label>
        // 12.5%".
        holder.popularity.setText(context.getResources().getString(R.string.popularity)+" "+school.getPopularity()+"%");
        // Stripes alternate by position: rows 0, 2, 4 get one drawable and rows 1, 3, 5 the other.
        // The night-mode branch below replaces whichever was picked.
        if (i%2 == 0) {
            holder.row.setBackground(context.getResources().getDrawable(R.drawable.bg_f9f9f9_r5));
        } else {
            holder.row.setBackground(context.getResources().getDrawable(R.drawable.bg_ff_r5));
        }
        // A new layout manager and image adapter are made on every bind, so a recycled row cannot
        // keep images or a composition id from the item it showed before.
        holder.imageList.setItemAnimator(null);
        holder.imageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        SchoolImageListAdapter adapter = new SchoolImageListAdapter(context);
        holder.imageList.setAdapter(adapter);
        adapter.setClickable(true);
        // The composition id is turned into a string here because the nested adapter and the
        // analysis screen take it as text.
        adapter.setCompositionId(String.valueOf(school.getComposition_id()));
        adapter.setAnalysisSource(analysisSource);
        adapter.setImages(school.getList());
        // Night mode dims all three texts and swaps in a darker pair of stripe drawables with the
        // same even/odd pattern.
        if (context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNight",false)) {
            holder.name.setTextColor(context.getResources().getColor(R.color.color_787878));
            holder.heroPromotion.setTextColor(context.getResources().getColor(R.color.color_787878));
            holder.popularity.setTextColor(context.getResources().getColor(R.color.color_787878));
            if (i%2 == 0) {
                holder.row.setBackground(context.getResources().getDrawable(R.drawable.bg_2c_r5));
            } else {
                holder.row.setBackground(context.getResources().getDrawable(R.drawable.bg_1e1e1e_r5));
            }
        }
        // The listener captures this row's bean, so a tap always opens the item that was bound
        // last.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolAnalysisActivity.start(context, String.valueOf(school.getComposition_id()), analysisSource);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SchoolAdaptViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_schooladapt, viewGroup, false));
    }

    /**
     * Caches the views of item_schooladapt so binding does not look them up again.
     */
    public class SchoolAdaptViewHolder extends RecyclerView.ViewHolder {

        public TextView name, heroPromotion, popularity;
        public NoNestedRecyclerView imageList;
        public RelativeLayout row;

        public SchoolAdaptViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_school);
            heroPromotion = itemView.findViewById(R.id.tv_hero_promotion);
            popularity = itemView.findViewById(R.id.tv_popularity);
            imageList = itemView.findViewById(R.id.rv_schooladapt_imagelist);
            row = itemView.findViewById(R.id.rl_schooladapt);
        }

    }
}
