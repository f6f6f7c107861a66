/*
 * Shows a list of factions, each row an image loaded from the faction's img URL together with its
 * name. The list arrives through setFactions, which redraws everything. onCreateViewHolder
 * inflates a row, and the holder sizes its image to roughly a third of the window width.
 * onBindViewHolder fills the row and wires a tap on the image to the listener, passing the
 * faction's name, so setListener must be called before any tap.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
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
import com.evvirel.iplaymtg.cardtools.bean.LohFactionListJson;

import app.util3.ImageLoader;
import app.util3.ScreenUtils;

import java.util.List;

public class LohFactionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FactionClickListener listener;
    private Context context;
    private List<LohFactionListJson.FactionsBean> factions;

    public LohFactionListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Zero rows until setFactions supplies a list; passing null also yields zero.
        return factions == null ? 0 : factions.size();
    }

    /**
     * The caller's list reference is kept, so later changes to it only show after another notify
     * call.
     */
    public void setFactions(List<LohFactionListJson.FactionsBean> factions) {
        this.factions = factions;
        notifyDataSetChanged();
    }

    public void setListener(FactionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final LohFactionListJson.FactionsBean faction = factions.get(position);
        FactionViewHolder viewHolder = (FactionViewHolder) holder;
        ImageLoader.loadArticleImage(viewHolder.factionIv, "xx", faction.getImg(), 0);
        viewHolder.factionNameTv.setText(faction.getName());
        viewHolder.factionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not null-checked, so a tap before setListener throws a
                // NullPointerException.
                listener.onFactionSelected(faction.getName());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_loh_faction_layout, parent, false);
        return new FactionViewHolder(view);
    }

    public class FactionViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.faction_iv)
        public ImageView factionIv;
        @Bind(R.id.faction_name_tv)
        public TextView factionNameTv;

        public FactionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Square side in pixels is a third of the window after subtracting 90 px; for example,
            // a 1080 px window gives (1080 - 90) / 3 = 330.
            int maxIvWidth = (ScreenUtils.getWindowWidth(context) - 90) / 3;
            // The 15 dp padding sits inside that square, shrinking the drawn image on every side.
            int padding = ScreenUtils.dp2px(context, 15);
            // These LinearLayout params only fit if the image's parent in list_loh_faction_layout
            // is a LinearLayout.
            LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(maxIvWidth, maxIvWidth);
            factionIv.setPadding(padding, padding, padding, padding);
            factionIv.setLayoutParams(ivParams);
        }
    }

    public interface FactionClickListener {
        void onFactionSelected(String faction);
    }
}
