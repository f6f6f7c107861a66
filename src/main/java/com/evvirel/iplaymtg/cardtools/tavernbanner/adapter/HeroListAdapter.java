/*
 * Shows the hero tier list: each row is one tier from HeroEchelonBean.getData(), with a heading
 * and a nested list of that tier's heroes. Binding a row builds a fresh HeroAdapter, passing the
 * row position as the tier index and forwarding the source name, so colours and click targets
 * follow the tier. Backgrounds and heading colours come from three sets chosen by position and the
 * "isNight" preference.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.HeroEchelonBean;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;

import app.image.glide.NumeralMap;

/**
 * 梯队列表
 */

public class HeroListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private HeroEchelonBean echelon;
    /**
     * Passed to each nested HeroAdapter when a row binds. setSourceName triggers no refresh, so it
     * should be set before setEchelon to reach every row.
     */
    private String sourceName;

    public HeroListAdapter(Context context) {
        this.context = context;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when no tier data has been set or the bean holds no list.
        if (echelon != null && echelon.getData() != null) {
            return echelon.getData().size();
        }
        return 0;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HeroListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_herolist, parent, false));
    }

    public void setEchelon(HeroEchelonBean echelon) {
        this.echelon = echelon;
        notifyDataSetChanged();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        HeroListViewHolder heroListViewHolder = (HeroListViewHolder) holder;
        // Animations are turned off, and a new layout manager and adapter replace the previous
        // ones, so a recycled row keeps nothing from the tier it showed before.
        heroListViewHolder.heroList.setItemAnimator(null);
        heroListViewHolder.heroList.setLayoutManager(new LinearLayoutManager(context));
        HeroAdapter heroAdapter = new HeroAdapter(context, position);
        heroListViewHolder.heroList.setAdapter(heroAdapter);
        // The heading uses a numeral from NumeralMap keyed by the 1-based tier number, falling
        // back to the plain digits when the key is absent. For example, position 0 looks up "1".
        String numeral = NumeralMap.numerals.containsKey(String.valueOf(position + 1)) ? NumeralMap.numerals.get(String.valueOf(position + 1)) : String.valueOf(position + 1);
        // The formatted echelon string is followed by a full-width bracketed tag, so position 2
        // ends with "（T3）".
        heroListViewHolder.echelonText.setText(String.format(context.getResources().getString(R.string.echelon), numeral) + "（T" + (position + 1) + "）");
        heroAdapter.setSourceName(sourceName);
        // Each entry of getData() is one tier's hero list, indexed by row position.
        heroAdapter.setHeroes(echelon.getData().get(position));


        boolean isNight = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNight", false);
        // Positions 0 and 1 have their own drawables, and every later tier uses the third. The
        // heading colour is changed only at night.
        if (position == 0) {
            if (isNight) {
                heroListViewHolder.echelonText.setTextColor(context.getResources().getColor(R.color.color_echelon_tv_1));
                heroListViewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_echelon_night_1));
            } else {
                heroListViewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_echelon_1));
            }
        } else if (position == 1) {
            if (isNight) {
                heroListViewHolder.echelonText.setTextColor(context.getResources().getColor(R.color.color_echelon_tv_2));
                heroListViewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_echelon_night_2));
            } else {
                heroListViewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_echelon_2));
            }
        } else {
            if (isNight) {
                heroListViewHolder.echelonText.setTextColor(context.getResources().getColor(R.color.color_echelon_tv_3));
                heroListViewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_echelon_night_3));
            } else {
                heroListViewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_echelon_3));
            }
        }
    }

    public class HeroListViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public TextView echelonText;
        public NoNestedRecyclerView heroList;

        public HeroListViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_herolist);
            echelonText = (TextView) itemView.findViewById(R.id.tv_echelon);
            heroList = (NoNestedRecyclerView) itemView.findViewById(R.id.rv_herolist);
        }
    }

}
