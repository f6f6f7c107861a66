/*
 * Lists fire score history entries in a RecyclerView: each normal row shows the event title, a
 * time-ago date, and the score prefixed with a sign chosen by the consume type. getItemViewType
 * picks between a header layout and a normal row, and onCreateViewHolder and onBindViewHolder
 * branch on that same value, so the holder class created must match the one cast to when binding.
 * Header taps are forwarded through private helpers to an optional FireClickListener. Night
 * colours depend on nightMode, which only setNightMode changes, so it has to be set before rows
 * are bound to affect them.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.UserCampFireBean;

import app.util3.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class UserFireListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int viewTypeTop = 0;
    private final int viewTypeNormal = 1;

    private Context context;
    private List<UserCampFireBean> fireList = new ArrayList<>();
    private boolean nightMode = false;
    private boolean isNightTheme;
    /**
     * -1 means no score has been taken yet; the header branch fills it from the bean at its
     * position once and keeps it, even after setFireList supplies new data.
     */
    private int score = -1;
    private FireClickListener listener;

    public UserFireListAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.isNightTheme = nightMode;
    }

    /**
     * Forwards type taps only when a listener is set; otherwise the tap does nothing.
     */
    private void onTypeClick(View v) {
        if (listener != null) {
            listener.onTypeClick(v);
        }
    }

    /**
     * The view is dropped because the listener's back method takes no arguments.
     */
    private void onBackClick(View v) {
        if (listener != null) {
            listener.onBackClick();
        }
    }

    @Override
    public int getItemCount() {
        return fireList != null ? fireList.size() : 0;
    }


    /**
     * Keeps the given list and redraws all rows; null is tolerated by getItemCount, which then
     * reports zero.
     */
    public void setFireList(List<UserCampFireBean> list) {
        this.fireList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns viewTypeNormal for every position, so onCreateViewHolder builds NormalViewHolder
     * rows.
     */
    @Override
    public int getItemViewType(int position) {
        return viewTypeNormal;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);

        if (type == viewTypeTop) {
            TopViewHolder topViewHolder = (TopViewHolder) holder;
            UserCampFireBean bean = fireList.get(position);
            if (this.score == -1) {
                this.score = bean.getScore_number();
            }
            topViewHolder.fireNumber.setText(this.score + "");
            topViewHolder.backIcon.setOnClickListener(view -> this.onBackClick(view));
            topViewHolder.typeLabel.setOnClickListener(view -> this.onTypeClick(view));

            // A list holding a single entry shows the no-data icon in the header, using the night
            // or day image.
            if (fireList.size() == 1) {
                topViewHolder.noDataIcon.setVisibility(View.VISIBLE);
                topViewHolder.noDataIcon.setImageResource(
                        nightMode ? R.drawable.nav_load_error_n : R.drawable.nav_load_error);
            } else {
                topViewHolder.noDataIcon.setVisibility(View.GONE);
            }
            if (this.nightMode) {
                topViewHolder.twoLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.color_52));
                topViewHolder.typeLabel.setTextColor(ContextCompat.getColor(this.context, R.color.color_9b9b9b));
                topViewHolder.typeTv.setTextColor(ContextCompat.getColor(this.context, R.color.color_D8D8D8));
            }

            topViewHolder.itemView.setVisibility(View.GONE);

        } else if (type == viewTypeNormal) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            UserCampFireBean bean = this.fireList.get(position);
            normalViewHolder.title.setText(bean.getEvent_title());
            // created_at is parsed as a number and multiplied by 1000 before formatting, so "120"
            // becomes 120000; Long.parseLong throws NumberFormatException on a null or non-numeric
            // string.
            normalViewHolder.dateTv.setText(DateUtils.formatTimeAgoDotted(Long.parseLong(bean.getCreated_at()) * 1000));

            // -1 gives a minus sign and 1 a plus sign, so a score of 5 with type -1 reads "-5"
            // followed by two spaces and the user_fire string; any other type leaves the text as
            // it was, and a recycled row keeps the previous row's score.
            if (bean.getConsume_type() == -1) {
                normalViewHolder.fireNumber.setText("-" + bean.getScore_number() + "  " + context.getString(R.string.user_fire));
            } else if (bean.getConsume_type() == 1) {
                normalViewHolder.fireNumber.setText("+" + bean.getScore_number() + "  " + context.getString(R.string.user_fire));
            }

            // nightMode is read only while binding, so rows already on screen keep their colours
            // until they are bound again.
            if (this.nightMode) {
                normalViewHolder.root.setBackgroundColor(ContextCompat.getColor(this.context, R.color.night_background_color));
                normalViewHolder.divider.setBackgroundColor(ContextCompat.getColor(this.context, R.color.color_282828));
                normalViewHolder.title.setTextColor(ContextCompat.getColor(this.context, R.color.color_D8D8D8));
                normalViewHolder.dateTv.setTextColor(ContextCompat.getColor(this.context, R.color.color_787878));
                normalViewHolder.fireNumber.setTextColor(ContextCompat.getColor(this.context, R.color.color_D8D8D8));
                normalViewHolder.fireIcon.setImageResource(R.drawable.fire_list_icon_night);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == viewTypeTop) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.user_fire_top_item, parent, false);
            return new TopViewHolder(inflate);
        } else {
            // Normal rows are inflated with a null parent, dropping the root's XML layout params,
            // whereas the header passes parent with attachToRoot false.
            View inflate = LayoutInflater.from(context).inflate(R.layout.user_fire_list_item, null);
            return new NormalViewHolder(inflate);
        }
    }

    /**
     * Only changes the flag and does not call notifyDataSetChanged, so visible rows change on
     * their next bind.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setListener(FireClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives header taps; onTypeClick gets the tapped view and onBackClick gets nothing.
     */
    public interface FireClickListener {
        void onTypeClick(View v);

        void onBackClick();
    }

    /**
     * Caches the normal row's views once per holder; three of them are hidden at creation and
     * nothing in this adapter shows them again.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout root;
        private RelativeLayout fireRl;
        private TextView title;
        private TextView dateTv;
        private TextView fireNumber;
        private TextView priceState;
        private ImageView fireIcon;
        private TextView priceStateCommit;
        private View divider;

        public NormalViewHolder(View itemView) {
            super(itemView);
            // The row layout's root must be a RelativeLayout, or this cast throws
            // ClassCastException.
            this.root = (RelativeLayout) itemView;
            this.fireRl = (RelativeLayout) itemView.findViewById(R.id.fire_rl);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.dateTv = (TextView) itemView.findViewById(R.id.date_tv);
            this.fireNumber = (TextView) itemView.findViewById(R.id.fire_number);
            this.priceState = (TextView) itemView.findViewById(R.id.price_state);
            this.fireIcon = (ImageView) itemView.findViewById(R.id.fire_icon);
            this.priceStateCommit = (TextView) itemView.findViewById(R.id.price_state_commit);
            this.divider = itemView.findViewById(R.id.divider);

            this.priceState.setVisibility(View.GONE);
            this.fireIcon.setVisibility(View.GONE);
            this.priceStateCommit.setVisibility(View.GONE);
        }
    }

    /**
     * Header holder whose root must be a LinearLayout; the header branch of onBindViewHolder reads
     * the views it looks up.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private LinearLayout twoLayout;
        private TextView typeLabel;
        private ImageView noDataIcon;
        private TextView typeTv;
        private TextView fireNumber;
        private ImageView backIcon;
        private LinearLayout container;
        private TextView title;
        private TextView userFireTv;
        private ImageView fireIcon;

        public TopViewHolder(View itemView) {
            super(itemView);
            this.root = (LinearLayout) itemView;
            this.container = (LinearLayout) itemView.findViewById(R.id.ll);
            this.twoLayout = (LinearLayout) itemView.findViewById(R.id.two_ll);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.userFireTv = (TextView) itemView.findViewById(R.id.user_fire_tv);
            this.fireNumber = (TextView) itemView.findViewById(R.id.fire_number);
            this.typeTv = (TextView) itemView.findViewById(R.id.type_tv);
            this.typeLabel = (TextView) itemView.findViewById(R.id.type_label_tv);
            this.backIcon = (ImageView) itemView.findViewById(R.id.back);
            this.fireIcon = (ImageView) itemView.findViewById(R.id.fire_icon);
            this.noDataIcon = (ImageView) itemView.findViewById(R.id.no_data_more);
        }
    }
}
