/*
 * Binds a list of achievements to rows that show only each achievement's title. The row count
 * comes from the list given to the constructor, and a null list shows no rows.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.AchievementJson;

import java.util.List;

public class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.MyListViewHolder> {

    private List<AchievementJson.AchievementsBean> achievements;
    private Context context;

    public AchievementAdapter(Context context, List<AchievementJson.AchievementsBean> achievements) {
        this.context = context;
        this.achievements = achievements;
    }

    @Override
    public void onBindViewHolder(@NonNull MyListViewHolder holder, int position) {
        // Each item must carry a non-null achievement, or this chained lookup fails while binding.
        holder.titleView.setText(achievements.get(position).getAchievement().getTitle());
    }


    @NonNull
    @Override
    public MyListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the row's XML layout params without
        // adding the view twice.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_achievement, parent, false);
        return new MyListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return achievements!=null ? achievements.size() : 0;
    }


    class MyListViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;

        public MyListViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
