/*
 * Turns a list of image strings into round thumbnails using Glide, applying CropTransformation
 * first and CircleCrop second. A single compositionId and analysisSource are shared by every
 * thumbnail. When clickable is set, each thumbnail opens SchoolAnalysisActivity with those values.
 * The parent adapters set these fields before calling setImages, and setImages then triggers the
 * rebind.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.tavernbanner.activity.SchoolAnalysisActivity;

import app.image.glide.CropTransformation;

import java.util.ArrayList;
import java.util.List;

public class SchoolImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Can be replaced with null through setImages, and getItemCount then treats it as an empty
     * strip.
     */
    private List<String> images;
    private String compositionId;
    private boolean clickable;
    private String analysisSource;

    public SchoolImageListAdapter(Context context) {
        this.context = context;
        images = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return images != null ? images.size() : 0;
    }

    public String getCompositionId() {
        return compositionId;
    }

    public String getAnalysisSource() {
        return analysisSource;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        String image = images.get(i);
        SchoolImageViewHolder holder = (SchoolImageViewHolder) viewHolder;
        // MultiTransformation runs its transformations in the order given, so the bitmap is
        // cropped first and then cut to a circle. The request is tied to the adapter's context.
        Glide.with(context).load(image).transform(new MultiTransformation(new CropTransformation(), new CircleCrop())).into(holder.image);
        // The listener is attached only when clickable is true. It reads compositionId and
        // analysisSource when tapped, so every thumbnail opens the same composition.
        if (clickable) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchoolAnalysisActivity.start(context, compositionId, analysisSource);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SchoolImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_school_image, viewGroup, false));
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setCompositionId(String compositionId) {
        this.compositionId = compositionId;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setAnalysisSource(String analysisSource) {
        this.analysisSource = analysisSource;
    }

    /**
     * Keeps the caller's list by reference and rebinds every visible thumbnail.
     */
    public void setImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public class SchoolImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public SchoolImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_school);
        }

    }
}
