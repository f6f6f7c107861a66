/*
 * Shows a list of image-and-name items. Each row hands its picture to GlideUtils and sets the name
 * text. setItems replaces the list and redraws all rows, and a null list yields no rows.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.ImageNameBean;

import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 随从
 */

public class EntourageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty so the adapter can be attached and queried before setItems is called.
     */
    private List<ImageNameBean> items;

    public EntourageAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, not a copy, and refreshes every row.
     */
    public void setItems(List<ImageNameBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntourageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entourage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        EntourageViewHolder entourageViewHolder = (EntourageViewHolder) holder;
        ImageNameBean bean = items.get(position);
        GlideUtils.loadSmart(entourageViewHolder.image, bean.getImg());
        entourageViewHolder.name.setText(bean.getName());
        // The name colour is overridden only in night mode, and the "isNight" preference is reread
        // on each bind.
        if (context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNight", false)) {
            entourageViewHolder.name.setTextColor(context.getResources().getColor(R.color.color_afafaf));
        }
    }

    /**
     * Holds the image and name views, looked up once per inflated row so that binding skips the
     * lookups.
     */
    public class EntourageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;

        public EntourageViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.item_img);
            name = (TextView) itemView.findViewById(R.id.item_name);
        }
    }

}
