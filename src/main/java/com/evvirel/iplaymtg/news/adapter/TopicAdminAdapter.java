/*
 * Lists user rows, each with a selection toggle. Selection is kept as adapter positions, not user
 * ids, and after every tap the whole position list goes to the IdsListener. Pages arrive through
 * addItems: page 1 resets both the rows and the selection, and later pages append.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.bean.CommentSearchJson;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.callback.IdsListener;
import app.database.LocalDataStore;
import app.util3.AppUtils;
import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicAdminAdapter extends RecyclerView.Adapter<TopicAdminAdapter.TopicAdminViewHolder> {
    private Context context;
    /**
     * Raw list. onBindViewHolder casts every element to CommentSearchJson.ListBean, so anything
     * else added here fails at bind time.
     */
    private List items = new ArrayList<>();

    private List<Integer> selectedPositions = new ArrayList<>();
    private IdsListener selectionListener;

    public TopicAdminAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull TopicAdminAdapter.TopicAdminViewHolder holder, int position) {

        CommentSearchJson.ListBean bean= (CommentSearchJson.ListBean) items.get(position);
        AppUtils.setHtmlText(holder.nameView,bean.getUser_name());
        // The avatar is loaded into the same view twice; the second load uses a square size read
        // from search_user_head_wh.
        GlideUtils.loadWithDefault(holder.logoView,bean.getUser_head(),0,0);
        int wh = (int) context.getResources().getDimension(R.dimen.search_user_head_wh);
        int[] resize={wh,wh};
        GlideUtils.loadSizedAvatar(Glide.with(context),holder.logoView,bean.getUser_head(),resize);
        holder.logoBgView.setImageResource(R.drawable.nav_default_icon_bg);
        // The level badge is derived from the user's credits and drawn into timeView and
        // levelView.
        AppUtils.bindLevelBadge(context, Glide.with(context), LocalDataStore.getInstance(), bean.getUser_credits(), holder.timeView, holder.levelView);


        // The icon is reset on every bind because recycled holders keep the previous row's image.
        if (selectedPositions.contains(position))
            holder.selectIcon.setImageResource(R.drawable.shop_review_select);
        else
            holder.selectIcon.setImageResource(R.drawable.shop_review_un_select);

        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap flips both the icon and the stored position. setSelectionListener must
                // have been called before the first tap, since the listener is invoked without a
                // null check.
                if (selectedPositions.contains(position)){
                    holder.selectIcon.setImageResource(R.drawable.shop_review_un_select);
                    // Integer.valueOf makes this remove the value, not an index. E.g. with [4, 7]
                    // and position 4, removing index 4 would throw instead of removing the 4.
                    selectedPositions.remove(Integer.valueOf(position));
                }else {
                    holder.selectIcon.setImageResource(R.drawable.shop_review_select);
                    selectedPositions.add(position);
                }
                // The adapter's own list is passed, so the listener's reference reflects later
                // toggles.
                selectionListener.onIdsSelected(selectedPositions);
            }
        });


    }

    @NonNull
    @Override
    public TopicAdminAdapter.TopicAdminViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_admin_item_layout, null);
        return new TopicAdminViewHolder(view);
    }

    public void addItems(List list, int currentPage) {
        // Appending keeps earlier positions valid; e.g. 20 rows from page 1 keep indices 0 to 19
        // while page 2 fills 20 onward.
        if (currentPage == 1) {
            items.clear();
            selectedPositions.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectionListener(IdsListener listener) {
        this.selectionListener = listener;
    }

    public class TopicAdminViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectIcon;
        public CircleImageView logoView;
        public CircleImageView logoBgView;
        public TextView nameView;
        public ImageView levelView;
        public TextView timeView;

        public TopicAdminViewHolder(@NonNull View convertView) {
            super(convertView);
            selectIcon = (ImageView) convertView.findViewById(R.id.select_iv);
            logoView = (CircleImageView) convertView.findViewById(R.id.conversation_logo);
            logoBgView = (CircleImageView) convertView.findViewById(R.id.conversation_logo_bg);
            nameView = (TextView) convertView.findViewById(R.id.conversation_name);
            levelView = (ImageView) convertView.findViewById(R.id.levelHolderIv);
            timeView = (TextView) convertView.findViewById(R.id.user_time);

        }
    }


}
