/*
 * Shows a grid of faction images taken from a list of card beans and passes a tapped bean to a
 * listener. setFactions supplies the list and refreshes the grid. onCreateViewHolder inflates a
 * row whose image is sized from the window width. onBindViewHolder builds each image path from the
 * bean's faction and a font preference that the constructor reads once.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;

import app.card.preview2.CardStrings;
import app.util3.ImageLoader;
import app.util3.ScreenUtils;

import java.util.List;

public class GwentFactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CardBean> factions;
    private Context context;

    public FactionSelectListener listener;

    /**
     * Read once from the private preferences, so a later change to the setting only shows in a
     * newly built adapter.
     */
    private boolean complexFont;

    public GwentFactionAdapter(Context context){
        this.context = context;
        SharedPreferences sp = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        this.complexFont = sp.getBoolean("ComplexFont", false);
    }

    @Override
    public int getItemCount() {
        // Zero until setFactions has been called, so an adapter with no list draws nothing.
        return factions == null ? 0 : factions.size();
    }

    public void setFactions(List<CardBean> factions){
        this.factions = factions;
        this.notifyDataSetChanged();
    }

    public void setListener(FactionSelectListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every element of the list must be a GwentCardBean, or this cast throws.
        final GwentCardBean cardBean = (GwentCardBean)factions.get(position);
        FactionViewHolder factionViewHolder = (FactionViewHolder) holder;
        // With the faction normalized to N, the path is img/gwent2/select/N.png, or
        // img/gwent2/select/N_tw.png when complexFont is on.
        String factionUrl = "img/gwent2/";
        factionUrl += "select" + "/";
        factionUrl += CardStrings.normalizeFaction(cardBean.getFaction());
        // traditional-Chinese variant of the image
        if (complexFont)
            factionUrl += "_tw";
        factionUrl += ".png";
        ImageLoader.loadSmart(factionViewHolder.factionIv, factionUrl);

        factionViewHolder.factionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setListener must have been called before the first tap, because the listener is
                // called here without a check.
                listener.select(cardBean);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_hs_faction_layout, parent, false);
        return new FactionViewHolder(v);
    }

    public class FactionViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.faction_iv)
        public ImageView factionIv;
        @Bind(R.id.faction_name_tv)
        public TextView factionNameTv;
        public FactionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each image is a square half the window width less 28 px. A 1080 px window gives
            // (1080 - 28) / 2 = 526 px, with 7 dp of padding on every side.
            int bgwidth = (ScreenUtils.getWindowWidth(context) - 28) / 2;
            int padding = ScreenUtils.dp2px(context, 7.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bgwidth, bgwidth);
            factionIv.setPadding(padding, padding, padding, padding);
            factionIv.setLayoutParams(params);
        }
    }

    public interface FactionSelectListener{
        public void select(GwentCardBean info);
    }
}
