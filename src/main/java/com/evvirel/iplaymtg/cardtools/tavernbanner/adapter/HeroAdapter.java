/*
 * Renders one tier's heroes as rows showing portrait, name, average final placement and best
 * composition name. Tapping a row opens HeroAnalysisActivity for that hero. The tier index given
 * at construction picks which of three night-mode colour sets the rows use. The source name set by
 * the caller is forwarded to the analysis screen. HeroListAdapter creates one of these per tier
 * row and feeds it that tier's list.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.tavernbanner.activity.HeroAnalysisActivity;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.HeroBean;

import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 英雄列表
 */

public class HeroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HeroBean> heroes;
    /**
     * Zero-based tier index. Tiers 0 and 1 have their own night colours, and every higher index
     * shares the third set.
     */
    private int echelonIndex;
    /**
     * Stays null until setSourceName is called, and is passed unchanged to
     * HeroAnalysisActivity.launch.
     */
    private String sourceName;


    public HeroAdapter(Context context, int echelonIndex) {
        this.context = context;
        this.heroes = new ArrayList<>();
        this.echelonIndex = echelonIndex;
    }

    @Override
    public int getItemCount() {
        return heroes != null ? heroes.size() : 0;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HeroViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero, parent, false));
    }

    /**
     * Replaces the list and refreshes all rows; null is allowed and shows nothing.
     */
    public void setHeroes(List<HeroBean> heroes) {
        this.heroes = heroes;
        notifyDataSetChanged();
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Final so the click listener below can capture this row's hero.
        final HeroBean heroBean = heroes.get(position);
        HeroViewHolder heroViewHolder = (HeroViewHolder) holder;
        GlideUtils.loadSmart(heroViewHolder.heroImage, heroBean.getHero_img());
        heroViewHolder.nameText.setText(heroBean.getHero_name());
        // The ranking text is the localized ranking label, a space, then the average final
        // placement as the bean gives it.
        heroViewHolder.rankingText.setText(context.getResources().getString(R.string.ranking) + " " + heroBean.getAvg_final_placement());
        heroViewHolder.schoolText.setText(heroBean.getBest_composition_name());
        // The divider is hidden under the last row only. It is shown explicitly on the others
        // because recycled views may carry either state.
        if (position == heroes.size() - 1) {
            heroViewHolder.divider.setVisibility(View.GONE);
        } else {
            heroViewHolder.divider.setVisibility(View.VISIBLE);
        }


        boolean isNight = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNight", false);
        // Day mode keeps the layout's own colours. At night, name, ranking and composition text
        // share one colour and the divider gets another, chosen by tier.
        if (isNight) {
            if (echelonIndex == 0) {
                heroViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_1));
                heroViewHolder.rankingText.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_1));
                heroViewHolder.schoolText.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_1));
                heroViewHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_echelon_hero_div_1));
            } else if (echelonIndex == 1) {
                heroViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_2));
                heroViewHolder.rankingText.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_2));
                heroViewHolder.schoolText.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_2));
                heroViewHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_echelon_hero_div_2));
            } else {
                heroViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_3));
                heroViewHolder.rankingText.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_3));
                heroViewHolder.schoolText.setTextColor(context.getResources().getColor(R.color.color_echelon_hero_tv_3));
                heroViewHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_echelon_hero_div_3));
            }
        }

        // A new listener is attached on every bind, so a recycled row always opens the hero it
        // currently shows, identified by its dbf id.
        heroViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeroAnalysisActivity.launch(context, heroBean.getHero_dbf_id(), sourceName);
            }
        });
    }

    /**
     * Caches the six row views, looked up once per inflation.
     */
    public class HeroViewHolder extends RecyclerView.ViewHolder {

        public ImageView heroImage;
        public TextView nameText;
        public TextView rankingText;
        public TextView schoolText;
        public View divider;
        public RelativeLayout container;

        public HeroViewHolder(View itemView) {
            super(itemView);
            heroImage = (ImageView) itemView.findViewById(R.id.iv_hero);
            nameText = (TextView) itemView.findViewById(R.id.tv_hero);
            rankingText = (TextView) itemView.findViewById(R.id.tv_ranking);
            schoolText = (TextView) itemView.findViewById(R.id.tv_school);
            divider = itemView.findViewById(R.id.divider_hero);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_hero);
        }
    }

}
