/*
 * Shows a paged list of forum topics; each row has a square icon, a title, a description, a
 * participant count and a divider. updateData takes a BBSTopicListJson and replaces the list on
 * page 0 or appends its list on later pages. Clicking a row records its position and hands its
 * bean to the listener, and removeSelectedItem drops that recorded row. Every bind ends with
 * applyNightColors, which restores a row's day look from the colours its ItemViewHolder captured
 * when it was created.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSTopicBean;
import com.evvirel.iplaymtg.bbs.bean.BBSTopicListJson;

import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class UserHateTopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BBSTopicBean> items = new ArrayList<>();
    private OnTopicClickListener listener;
    private boolean nightMode = false;
    /**
     * Set only by a click made while a listener is registered; -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private int screenWidth;
    private RelativeLayout.LayoutParams itemLayoutParams;
    public UserHateTopicListAdapter(Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getWindowWidth(context);
        // The icon is a square whose side is 20% of the window width; a 1080 px window gives 216 x
        // 216 px. setMargins takes left, top, right and bottom, so the icon gets 15dp on three
        // sides and 10dp on the right. A single params instance is shared by every holder.
        itemLayoutParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.2F), (int) (screenWidth * 0.2F));
        itemLayoutParams.setMargins(ScreenUtils.dp2px(context,15.0F),ScreenUtils.dp2px(context,15.0F),ScreenUtils.dp2px(context,10.0F),ScreenUtils.dp2px(context,15.0F));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Removes the row recorded by the last registered click, then resets the selection even when
     * nothing was removed.
     */
    public void removeSelectedItem() {
        if (selectedPosition > -1) {
            items.remove(selectedPosition);
            notifyDataSetChanged();
        }
        selectedPosition = -1;
    }

    /**
     * Page 0 discards the old rows and the selection first. Every other page appends
     * data.getList() to the rows already shown.
     */
    public void updateData(BBSTopicListJson data, int page) {
        if (page == 0) {
            items = new ArrayList<>();
            selectedPosition = -1;
        }
        items.addAll(data.getList());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BBSTopicBean bean = items.get(position);
        ItemViewHolder itemHolder =(ItemViewHolder) holder;
        GlideUtils.loadWithState(itemHolder.topicIconIv, bean.getImg(), true, nightMode);
        // The participant count is joined directly to the localized suffix string.
        itemHolder.peopleNumberTv.setText(bean.getUserCount() + context.getString(R.string.person_has_participation));
        itemHolder.infoTv.setText(bean.getDescription());
        itemHolder.titleTv.setText(bean.getTitle());
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Without a listener a click does nothing, so removeSelectedItem has no row to
                    // drop.
                    selectedPosition = position;
                    listener.onTopicClick(bean);
                }
            }
        });
        // Runs on every bind because a recycled holder may still carry colours from the other
        // mode.
        applyNightColors(itemHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_list_item, null);
        return new ItemViewHolder(view);
    }

    public void setOnItemClickListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    /**
     * Writes night colours in night mode. In day mode the colours the views were inflated with are restored.
     */
    public void applyNightColors(ItemViewHolder holder) {
        if (nightMode) {
            holder.titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            holder.infoTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            holder.peopleNumberTv.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            holder.dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
        } else {
            holder.titleTv.setTextColor(holder.titleDayColors);
            holder.infoTv.setTextColor(holder.infoDayColors);
            holder.peopleNumberTv.setTextColor(holder.peopleNumberDayColors);
            // newDrawable makes a fresh drawable from the saved state, so a holder never reuses a
            // drawable instance. If the divider had no background when the holder was created, it
            // is left without one.
            holder.dividerView.setBackground(holder.dividerDayBackground != null ? holder.dividerDayBackground.newDrawable() : null);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootView;
        private TextView titleTv;
        private TextView infoTv;
        private TextView peopleNumberTv;
        private ImageView topicIconIv;
        private View dividerView;
        private ColorStateList titleDayColors;
        private ColorStateList infoDayColors;
        private ColorStateList peopleNumberDayColors;
        private Drawable.ConstantState dividerDayBackground;
        /**
         * Looks up the row's views and captures their inflated day colours and divider background,
         * before applyNightColors can overwrite them.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = (RelativeLayout) itemView;
            titleTv = itemView.findViewById(R.id.topic_title);
            infoTv = itemView.findViewById(R.id.topic_info);
            peopleNumberTv = itemView.findViewById(R.id.people_number);
            topicIconIv = itemView.findViewById(R.id.topic_icon);
            // Gives the icon the shared square size computed in the adapter constructor.
            topicIconIv.setLayoutParams(itemLayoutParams);
            dividerView = itemView.findViewById(R.id.dv0);
            titleDayColors = titleTv.getTextColors();
            infoDayColors = infoTv.getTextColors();
            peopleNumberDayColors = peopleNumberTv.getTextColors();
            Drawable dividerBackground = dividerView.getBackground();
            dividerDayBackground = dividerBackground != null ? dividerBackground.getConstantState() : null;
        }
    }


    public interface OnTopicClickListener {
        void onTopicClick(BBSTopicBean data);
    }
}
