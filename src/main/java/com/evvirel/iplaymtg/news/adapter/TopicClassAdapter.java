/*
 * Lays out a flat list of TagClassBean tags as rows of four TextView cells and lets the user pick
 * one tag at a time. setTags supplies the list, onBindViewHolder maps each row to its four tag
 * indexes, and bindCell restores the highlight from selectedIndex whenever rows are redrawn. A
 * click moves the highlight from the previously selected cell to the clicked one and reports the
 * tag through the listener given to setListener, which must be set before any click.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.TagClassBean;

import app.callback.TagClassListener;

import java.util.List;

/**
 * Shows tags in a grid of four per row; selection is tracked by tag index, and the highlighted
 * TextView is kept for resetting.
 */
public class TopicClassAdapter extends RecyclerView.Adapter<TopicClassAdapter.ClassViewHolder> {
    private Context context;
    private List<TagClassBean> tags;
    private TagClassListener listener;
    /**
     * The cell currently drawn as selected, kept so the next click can grey it out. bindCell
     * refreshes it whenever the selected index is bound.
     */
    private TextView selectedView;
    /**
     * Index into tags of the chosen tag, or -1 for none. It persists across rebinds and across
     * setTags.
     */
    private int selectedIndex = -1;

    public TopicClassAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rounds up to whole rows: 10 tags give (10 + 3) / 4 = 3 rows, and the last row holds only
     * tags 8 and 9.
     */
    @Override
    public int getItemCount() {
        // four tags per row
        return tags != null ? (tags.size() + 3) / 4 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ClassViewHolder holder, int position) {
        // Row position covers tag indexes position*4 to position*4+3; for example, row 2 holds
        // tags 8 to 11. tags is non-null here because getItemCount returns 0 without it. Cells
        // past the end are made INVISIBLE rather than GONE, so they still take up their space and
        // the row's other cells stay in their columns.
        if (position * 4 >= tags.size()) {
            holder.firstTv.setVisibility(View.INVISIBLE);
        } else {
            holder.firstTv.setText(tags.get(position * 4).getTitle());
            bindCell(holder.firstTv, position * 4);
            // The handler captures the row position from this bind and uses it to work out the tag
            // index when clicked.
            holder.firstTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Greys out the previous selection first, whichever row it sits in; before
                    // anything has been chosen, selectedView is null and this step is skipped.
                    if (selectedView != null) {
                        selectedView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                        selectedView.setBackground(ContextCompat.getDrawable(context, R.drawable.solid_9b9b9b_r6));
                    }
                    selectedView = holder.firstTv;
                    selectedIndex = position * 4;
                    selectedView.setTextColor(ContextCompat.getColor(context, R.color.color_1380F0));
                    selectedView.setBackground(ContextCompat.getDrawable(context, R.drawable.solid_1380f0_r6));
                    // Fires on every click, including a repeat click on the tag that is already
                    // selected.
                    listener.onTagClassSelected(tags.get(position * 4));
                }
            });
        }
        // The second, third and fourth cells repeat the first cell's pattern at offsets 1, 2 and
        // 3.
        if (position * 4 + 1 >= tags.size()) {
            holder.secondTv.setVisibility(View.INVISIBLE);
        } else {
            holder.secondTv.setText(tags.get(position * 4 + 1).getTitle());
            bindCell(holder.secondTv, position * 4 + 1);
            holder.secondTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedView != null) {
                        selectedView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                        selectedView.setBackground(ContextCompat.getDrawable(context, R.drawable.solid_9b9b9b_r6));
                    }
                    selectedView = holder.secondTv;
                    selectedIndex = position * 4 + 1;
                    selectedView.setTextColor(ContextCompat.getColor(context, R.color.color_1380F0));
                    selectedView.setBackground(ContextCompat.getDrawable(context, R.drawable.solid_1380f0_r6));
                    listener.onTagClassSelected(tags.get(position * 4 + 1));
                }
            });
        }
        if (position * 4 + 2 >= tags.size()) {
            holder.thirdTv.setVisibility(View.INVISIBLE);
        } else {
            holder.thirdTv.setText(tags.get(position * 4 + 2).getTitle());
            bindCell(holder.thirdTv, position * 4 + 2);
            holder.thirdTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedView != null) {
                        selectedView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                        selectedView.setBackground(ContextCompat.getDrawable(context, R.drawable.solid_9b9b9b_r6));
                    }
                    selectedView = holder.thirdTv;
                    selectedIndex = position * 4 + 2;
                    selectedView.setTextColor(ContextCompat.getColor(context, R.color.color_1380F0));
                    selectedView.setBackground(ContextCompat.getDrawable(context, R.drawable.solid_1380f0_r6));
                    listener.onTagClassSelected(tags.get(position * 4 + 2));
                }
            });
        }
        if (position * 4 + 3 >= tags.size()) {
            holder.fourthTv.setVisibility(View.INVISIBLE);
        } else {
            holder.fourthTv.setText(tags.get(position * 4 + 3).getTitle());
            bindCell(holder.fourthTv, position * 4 + 3);
            holder.fourthTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedView != null) {
                        selectedView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                        selectedView.setBackground(ContextCompat.getDrawable(context, R.drawable.solid_9b9b9b_r6));
                    }
                    selectedView = holder.fourthTv;
                    selectedIndex = position * 4 + 3;
                    selectedView.setTextColor(ContextCompat.getColor(context, R.color.color_1380F0));
                    selectedView.setBackground(ContextCompat.getDrawable(context, R.drawable.solid_1380f0_r6));
                    listener.onTagClassSelected(tags.get(position * 4 + 3));
                }
            });
        }
    }

    @NonNull
    @Override
    public ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_class_layout, null);
        return new ClassViewHolder(view);
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder {
        public TextView firstTv;
        public TextView secondTv;
        public TextView thirdTv;
        public TextView fourthTv;

        public ClassViewHolder(@NonNull View itemView) {
            super(itemView);
            firstTv = itemView.findViewById(R.id.class_tv1);
            secondTv = itemView.findViewById(R.id.class_tv2);
            thirdTv = itemView.findViewById(R.id.class_tv3);
            fourthTv = itemView.findViewById(R.id.class_tv4);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, and leaves selectedIndex unchanged, so an
     * earlier selection highlights whichever tag now sits at that index.
     */
    public void setTags(List<TagClassBean> tags) {
        this.tags = tags;
        this.notifyDataSetChanged();
    }

    public void setListener(TagClassListener listener) {
        this.listener = listener;
    }

    /**
     * Called for every shown cell on bind, so a recycled view gets the right look for its new tag.
     */
    private void bindCell(TextView tv, int index) {
        // Undoes an INVISIBLE state left from when this view last showed a short final row.
        tv.setVisibility(View.VISIBLE);
        boolean selected = index == selectedIndex;
        tv.setTextColor(ContextCompat.getColor(context, selected ? R.color.color_1380F0 : R.color.color_9b9b9b));
        tv.setBackground(ContextCompat.getDrawable(context, selected ? R.drawable.solid_1380f0_r6 : R.drawable.solid_9b9b9b_r6));
        // Points selectedView at the view now showing the chosen tag, because the view recorded at
        // click time may since have been recycled for another row.
        if (selected) {
            selectedView = tv;
        }
    }
}
