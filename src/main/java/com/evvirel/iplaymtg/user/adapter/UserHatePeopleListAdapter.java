/*
 * Shows a paged list of users in a RecyclerView; each row has an avatar, an optional medal border
 * and name colour, and a level title looked up from a credits score. updateData replaces the list
 * on page 0 and appends on later pages. A row click records its position and hands the row's bean
 * to the listener, and removeSelectedItem later drops that recorded row. Night mode is a flag that
 * holders read once when they are created and that bindings read again on every rebind.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.RelationshipListBean;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.database.LocalDataStore;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class UserHatePeopleListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RelationshipListBean> items = new ArrayList<>();

    private OnUserClickListener listener;
    private boolean nightMode = false;
    /**
     * -1 means no row is selected. A row click sets it, and removeSelectedItem and page-0 updates
     * reset it.
     */
    private int selectedPosition = -1;

    private RequestManager requestManager;

    /**
     * Turns a user's credits_score into a level title. Its database is opened once in the
     * constructor, before any bind reads from it.
     */
    private LocalDataStore creditsFormatter;
    private int screenWidth;
    private RelativeLayout.LayoutParams itemLayoutParams;
    public UserHatePeopleListAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
        screenWidth = ScreenUtils.getWindowWidth(context);
        creditsFormatter = LocalDataStore.getInstance();
        creditsFormatter.openDatabase();
    }



    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Drops the row whose position was recorded by the last click, then redraws the whole list.
     */
    public void removeSelectedItem() {
        if (selectedPosition > -1) {
            items.remove(selectedPosition);
            notifyDataSetChanged();
        }
        // Resets even when nothing was removed, so a second call cannot remove whichever row has
        // moved into the same index.
        selectedPosition = -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RelationshipListBean bean = items.get(position);
        MyListViewHolder itemHolder = (MyListViewHolder) holder;
        GlideUtils.loadWithLogging(requestManager, itemHolder.userPicIv, bean.avatar);
        // Recycled holders may still carry badge views from an earlier row, so the container is
        // emptied before this row is bound.
        itemHolder.badgesLl.removeAllViews();
        // With medals, bindMedals sets the border and the name colour. Without them, the default
        // border image and the current mode's name colour are written, so a recycled row does not
        // keep another user's medal look.
        if (bean.in_use_medals != null) {
            bindMedals(itemHolder, bean.in_use_medals);
        }else {
            //默认头像外圈背景
            itemHolder.userPicBg.setImageResource(R.drawable.nav_default_icon_bg);
            if (!nightMode) {
                itemHolder.userNicknameTv.setTextColor(context.getResources().getColor(R.color.color_1b));
            }else {
                itemHolder.userNicknameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
        }

        // The title is set on every bind even though the holder hides userLevelTv when it is
        // created.
        String title15 = creditsFormatter.getLevelTitle(bean.credits_score);
        itemHolder.userLevelTv.setText(title15);

        // Nicknames longer than 10 characters are cut. For example, "abcdefghijkl" (12 characters)
        // shows as "abcdefghij...", while a name of exactly 10 characters is shown whole.
        if (bean.nickname.length() > 10) {
            itemHolder.userNicknameTv.setText(bean.nickname.substring(0, 10) + "...");
        } else {
            itemHolder.userNicknameTv.setText(bean.nickname);
        }

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is recorded whether or not a listener is set, so removeSelectedItem
                // can act after any click.
                selectedPosition = position;
                if (listener != null)
                    listener.onUserClick(bean);
            }
        });
    }

    /**
     * Loads the medal border into the avatar background. The name colour is applied only when it
     * is non-empty and contains '#'; otherwise the default colour for the current mode is used.
     */
    private void bindMedals(MyListViewHolder itemHolder, RelationshipListBean.UseMedals useMedals) {
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context,20.0F),ScreenUtils.dp2px(context,20.0F));
        imageLayoutParams.setMargins(5, 5, 5, 5);
        imageLayoutParams.weight = 1.0f;
        GlideUtils.loadWithLogging(requestManager, itemHolder.userPicBg, useMedals.border);

        // For example, "#FF0000" is parsed and applied, while "red" has no '#' and falls through
        // to the mode's default colour.
        if (!TextUtils.isEmpty(useMedals.name_color) && useMedals.name_color.contains("#")) {
            itemHolder.userNicknameTv.setTextColor(Color.parseColor(useMedals.name_color));
        } else if (!nightMode) {
            itemHolder.userNicknameTv.setTextColor(context.getResources().getColor(R.color.color_1b));
        } else {
            itemHolder.userNicknameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_fans_or_focus, null);
        return new MyListViewHolder(view);
    }

    /**
     * Page 0 starts a fresh list and clears the selection; any other page appends. For example, 20
     * items on page 0 and then 20 on page 1 leaves 40 rows.
     */
    public void updateData(List<RelationshipListBean> list, int page) {
        if (page == 0) {
            items = new ArrayList<>();
            selectedPosition = -1;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinding every row re-applies the nickname colour. The colours set in the holder
     * constructor reach only holders created after this call.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    /**
     * Hides the level, badge and right-hand areas for every row. In night mode it also writes
     * night colours, using the adapter's flag as it stands when the holder is built.
     */
    public class MyListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_pic_bg)
        public CircleImageView userPicBg;
        @Bind(R.id.user_pic_iv)
        public CircleImageView userPicIv;
        @Bind(R.id.user_nickname_tv)
        public
        TextView userNicknameTv;
        @Bind(R.id.badges_ll)
        public LinearLayout badgesLl;
        @Bind(R.id.user_level_tv)
        public TextView userLevelTv;
        @Bind(R.id.item_content_rl)
        public RelativeLayout itemContentRl;
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.right_ll)
        public LinearLayout right_ll;
        public MyListViewHolder(View itemView) {
            super(itemView);
            // The fields must be bound before the visibility and colour calls below, which read
            // them.
            ButterKnife.bind(this, itemView);
            userLevelTv.setVisibility(View.GONE);
            badgesLl.setVisibility(View.GONE);
            right_ll.setVisibility(View.GONE);
            if (nightMode) {
                userNicknameTv.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
                userLevelTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
                dv0.setBackgroundColor(ContextCompat.getColor(context, R.color.color_52));
            }
        }
    }

    public interface OnUserClickListener {
        void onUserClick(RelationshipListBean data);
    }
}
