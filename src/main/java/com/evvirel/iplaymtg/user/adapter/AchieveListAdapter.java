/*
 * Shows medals as sections, each a title row followed by a two-column grid of medals. updateMedals
 * splits the response into unlocked and locked medals and rebuilds items as header/grid pairs. The
 * unlocked section appears only when at least one medal is unlocked; the locked section appears
 * whenever showLocked is set, even when it is empty. The outer adapter picks each row's type by
 * whether the entry has a title, and for grid rows it builds a new nested ItemAdapter over that
 * entry's medals. Item heights are worked out once from the screen width in the constructor.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderNoNestedRecyclerView;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderRecyclerItemDecoration;
import com.evvirel.iplaymtg.user.bean.AchieveListBean;
import com.evvirel.iplaymtg.user.bean.MedalsBean;
import com.evvirel.iplaymtg.user.bean.MedalsResponse;
import com.evvirel.iplaymtg.view.AchievementGamePop;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.util3.ImageLoader;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AchieveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so the list shows nothing until updateMedals replaces it wholesale.
     */
    private List<AchieveListBean> items = new ArrayList<>();
    private Context context;
    private int screenWidth;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_LIST = 1;
    /**
     * Also handed to every medal popup the nested adapter opens.
     */
    private Boolean showLocked;
    /**
     * Read only while binding; setNightMode triggers no refresh, so it takes effect on the next
     * bind.
     */
    private boolean nightMode = false;

    /**
     * Inner class, so it reads the outer itemLayoutParams, which the outer constructor sets before
     * any holder can be created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout infoLayout;
        public TextView titleView;
        public ImageView lockView;
        private CircleImageView noFinishView;

        public ItemViewHolder(View view) {
            super(view);
            infoLayout=(RelativeLayout) view.findViewById(R.id.achieve_show_info2);
            imageView=(ImageView)view.findViewById(R.id.achieve_show_img2);
            lockView=(ImageView)view.findViewById(R.id.achieve_show_lock2);
            titleView=(TextView)view.findViewById(R.id.achieve_title2);
            noFinishView = view.findViewById(R.id.no_finish2);
            // The same LayoutParams object is shared by every item's info layout, so all items get
            // the height computed in the constructor.
            infoLayout.setLayoutParams(itemLayoutParams);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View divider1, divider2;

        public HeaderViewHolder(View view) {
            super(view);
            divider1 = view.findViewById(R.id.header_dv1);
            divider2 = view.findViewById(R.id.header_dv2);
            // Both dividers start hidden. onBindViewHolder later decides whether divider1 shows,
            // and divider2 stays hidden.
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            titleView = (TextView) view.findViewById(R.id.header_title);

        }
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        public LadderNoNestedRecyclerView recyclerView;
        public ListViewHolder(View view) {
            super(view);
            recyclerView = (LadderNoNestedRecyclerView) view.findViewById(R.id.item_card_recycler);
            // The cast assumes the grid's parent is a LinearLayout. The 8dp side margins are
            // applied only when layout params already exist.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            if (params != null) {
                params.setMargins(ScreenUtils.dip2px(context, 8.0F), 0, ScreenUtils.dip2px(context, 8.0F), 0);
            }
        }
    }
    //列表单个item baseadapter
    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Held by reference; a null list counts as zero medals.
         */
        private List<MedalsBean> medals;
        private Context context;

        public ItemAdapter(List<MedalsBean> items, Context context) {
            this.medals = items;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            if (medals != null) {
                return medals.size();
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // position is always below medals.size(), because getItemCount returns that size.
            MedalsBean bean = medals.get(position);
            final ItemViewHolder holder1 = (ItemViewHolder) holder;
            ImageLoader.loadWithConfig(holder1.imageView, bean.medal_appearance, 5, ImageLoader.bgColorRes(true, true )
                    , true, true, true, true);

            holder1.titleView.setText(bean.medal_name);
            holder1.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean captured here is the one bound at this position, so each tap opens
                    // the popup for its own medal.
                    new AchievementGamePop(ItemAdapter.this.context, AchievementGamePop.MODE_MEDAL, bean, null, AchieveListAdapter.this.showLocked).show();
                }
            });

            // An unlocked medal that is not in use shows the unfinished marker and no lock. A
            // locked medal shows only the lock. An unlocked medal in use shows neither.
            if (bean.is_unlock && !bean.is_used) {
                holder1.noFinishView.setVisibility(View.VISIBLE);
            } else {
                holder1.noFinishView.setVisibility(View.GONE);
            }
            if (bean.is_unlock) {
                holder1.lockView.setVisibility(View.GONE);
            } else {
                holder1.lockView.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item's size comes from the shared params the
            // holder sets, not from the parent grid.
            View view = LayoutInflater.from(this.context).inflate(R.layout.list_item_achieve_normal, null);
            return new ItemViewHolder(view);
        }
    }

    private LinearLayout.LayoutParams itemLayoutParams;

    public AchieveListAdapter(Context context, boolean showLocked) {
        this.context = context;
        this.showLocked = showLocked;
        screenWidth = ScreenUtils.getWindowWidth(context);
        // Half the screen width after 24dp of padding. For example, a 1080px screen at density 3
        // gives (1080 - 72) / 2 = 504, so items are (int)(504 * 0.6) = 302px tall.
        int w = (screenWidth - ScreenUtils.dip2px(context, 24.0F)) / 2;
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (w * 0.6f));

    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    /**
     * Entries without a title are grid rows, and entries with one are headers; no other type is
     * ever returned.
     */
    @Override
    public int getItemViewType(int position) {
        AchieveListBean bean = items.get(position);
        if (bean.title == null) {
            return TYPE_LIST;
        } else {
            return TYPE_HEADER;
        }
    }

    public void updateMedals(MedalsResponse data) {
        List<MedalsBean> dataListTemp = new ArrayList<>();
        List<MedalsBean> lockTemp = new ArrayList<>();
        // data.data must be non-null. Each group keeps the response's order.
        for (int i=0; i<data.data.size(); i++) {
            MedalsBean bean = data.data.get(i);
            if (bean.is_unlock) {
                dataListTemp.add(bean);

            } else {
                lockTemp.add(bean);
            }
        }

        items = new ArrayList<>();
        if (dataListTemp.size() > 0) {
            // Joins the resource strings around the unlocked count, so with 3 unlocked medals the
            // count 3 sits between the first two strings.
            String lockText = context.getString(R.string.have_deblocking) + dataListTemp.size()
                    + context.getString(R.string.ge) + context.getString(R.string.achievement);
            items.add(new AchieveListBean(lockText));
            items.add(new AchieveListBean(dataListTemp));
        }
        // Added whenever showLocked is set, even if lockTemp is empty, which gives a header above
        // an empty grid.
        if (showLocked) {
            items.add(new AchieveListBean(context.getString(R.string.not_deblocking_achievement)));
            items.add(new AchieveListBean(lockTemp));
        }
        // The whole list is rebuilt, so every row is refreshed rather than individual changes.
        notifyDataSetChanged();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AchieveListBean bean = items.get(position);
        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderViewHolder holder1 = (HeaderViewHolder) holder;
            holder1.divider2.setVisibility(View.GONE);
            // The first header gets no separator above it; later headers show divider1 to split
            // them from the grid before.
            if (position == 0) {
                holder1.titleView.setText(bean.title);
                holder1.divider1.setVisibility(View.GONE);

            } else {
                holder1.titleView.setText(bean.title);
                holder1.divider1.setVisibility(View.VISIBLE);
            }
            if (nightMode) {
                holder1.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                holder1.divider1.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            } else {
                holder1.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
                holder1.divider1.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ecf1f5));
            }

        } else if (getItemViewType(position) == TYPE_LIST) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            // Runs before addItemDecoration on every bind, because a recycled row already carries
            // the decoration added on its previous bind.
            listViewHolder.recyclerView.removeItemDecoration();
            listViewHolder.recyclerView.setItemAnimator(null);
            // A new two-column grid manager and a new adapter are set on each bind, so a recycled
            // row shows only this entry's medals.
            listViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            listViewHolder.recyclerView.addItemDecoration(new LadderRecyclerItemDecoration(2, ScreenUtils.dip2px(context, 8.0F), 0));
            ItemAdapter adapter = new ItemAdapter(bean.list, context);
            listViewHolder.recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The last branch is reached only for types other than the two that getItemViewType
        // returns, and then builds a single medal item.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.list_item_achieve_header, null);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_LIST) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.ladder_item_zonglan_cards, null);
            return new ListViewHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(R.layout.list_item_achieve_normal, null);
            return new ItemViewHolder(view);
        }

    }

}
