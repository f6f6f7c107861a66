/*
 * Shows a list of image strings in a RecyclerView, one item per string, and reports taps on an
 * image to a listener. The constructor supplies the list, the context used to inflate rows and the
 * rounded flag. onCreateViewHolder inflates a row and lets ButterKnife fill its image field.
 * onBindViewHolder then loads the string at that position into the image with GlideUtils and
 * attaches a click handler.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

import app.util3.GlideUtils;

import java.util.ArrayList;

public class GameDetail4FragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty list created here is replaced by the constructor's argument, and the adapter keeps
     * the caller's list itself, not a copy.
     */
    private ArrayList<String> items = new ArrayList<>();
    private Context context;
    private boolean rounded;
    private ItemClickListener listener;

    public GameDetail4FragmentAdapter(Context context, ArrayList<String> items, boolean rounded) {
        this.context = context;
        this.items = items;
        this.rounded = rounded;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_gamedetail4fragment, null, false);
        GameDetail4FragmentAdapter.ViewHolder viewHolder = new GameDetail4FragmentAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        final GameDetail4FragmentAdapter.ViewHolder holder = (GameDetail4FragmentAdapter.ViewHolder) viewHolder;

        // rounded comes from the constructor and is applied to every item in the same way.
        GlideUtils.loadWithMode(holder.imgGame4fragment, items.get(i), 10, rounded, false);

        holder.imgGame4fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is the position captured when the row was bound, and listener has to be set
                // through setListener before any tap reaches here.
                listener.onItemClick(i, view);
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_game4fragment)
        public ImageView imgGame4fragment;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface ItemClickListener{
        void onItemClick(int position, View v);
    }
}
