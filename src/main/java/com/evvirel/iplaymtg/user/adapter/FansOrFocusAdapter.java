/*
 * Displays a list of user relationship entries, each row showing avatar, medal border, nickname,
 * level title and a follow-state button. refreshData loads or appends pages and seeds each entry's
 * is_following from mutual_follow. onBindViewHolder then styles the button from that value, from
 * whether the row is the logged-in user, and from whether the list owner is that user. Clicks on a
 * row's content or its button reach the OnItemActionListener with the row position and
 * ACTION_CONTENT_CLICK or ACTION_RIGHT_CLICK. toggleFollow rewrites one entry's is_following
 * according to mode and rebinds that row.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.RelationshipListBean;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.database.LocalDataStore;
import app.util3.ImageLoader;
import app.view.listener.OnItemActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     Description	:  关注/粉丝列表适配器
 *
 * </pre>
 */
public class FansOrFocusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Action codes passed to OnItemActionListener.onAction as its second argument: 1 for the row
     * body, 2 for the button area.
     */
    public final static int ACTION_CONTENT_CLICK = 1;
    public final static int ACTION_RIGHT_CLICK = 2;
    private List<RelationshipListBean> relations = new ArrayList<>();
    private Context context;
    /**
     * Selects how toggleFollow changes is_following; only the values 2 and 3 change anything.
     */
    private int mode;
    /**
     * userId is the logged-in user and ownerId the user whose list is shown; equal values mean the
     * viewer is looking at their own list.
     */
    private int userId;
    private int ownerId;
    private boolean nightMode;
    /**
     * Turns credits_score into a level title during binding.
     */
    private LocalDataStore creditFormatter;
    private OnItemActionListener listener;

    /**
     * 适配器构造函数
     *
     * @param context  context
     * @param mode     列表类型
     * @param userId   当前登录用户
     * @param ownerId  当前展示的用户
     * @param nonNight 展示模式
     */
    public FansOrFocusAdapter(final Context context, int mode, int userId, int ownerId, boolean nonNight) {
        this.context = context;
        this.mode = mode;
        this.userId = userId;
        this.ownerId = ownerId;
        this.nightMode = nonNight;
        // The database is opened here, before any bind calls getLevelTitle on this instance.
        creditFormatter = LocalDataStore.getInstance();
        creditFormatter.openDatabase();
    }

    public static boolean isNightMode(FansOrFocusAdapter adapter) {
        return adapter.nightMode;
    }

    public static Context getContext(FansOrFocusAdapter adapter) {
        return adapter.context;
    }

    /**
     * 点击列表项内容，通知监听器
     */
    private void onContentClick(View view) {
        if (listener != null) {
            // The tag is the position stored by onBindViewHolder; with no listener set, the click
            // is ignored.
            int pos = (int) view.getTag();
            listener.onAction(pos, ACTION_CONTENT_CLICK);
        }
    }

    private void onRightClick(View view) {
        if (listener != null) {
            int pos = (int) view.getTag();
            listener.onAction(pos, ACTION_RIGHT_CLICK);
        }
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return relations != null ? relations.size() : 0;
    }

    /**
     * Returns null rather than throwing when position is outside 0..size-1, e.g. -1 or size.
     */
    public RelationshipListBean getItem(int position) {
        if (position < 0 || position >= relations.size()) {
            return null;
        }
        return relations.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyListViewHolder listViewHolder = (MyListViewHolder) holder;
        RelationshipListBean relationshipListBean = relations.get(position);
        // The logged-in user's own row hides the follow button entirely.
        if (relationshipListBean.user_id == userId)
            listViewHolder.right_ll.setVisibility(View.GONE);
        else
            listViewHolder.right_ll.setVisibility(View.VISIBLE);
        // For 0 (not followed) on the viewer's own list, the button invites following with the add
        // icon, white text and a gradient background; on another user's list it shows the grey
        // not-followed label. 1 and 2 show the followed and mutual labels in the grey style. Any
        // other value leaves the button as it was last bound.
        if (0 == relationshipListBean.is_following) {
            if (ownerId == userId) {
                listViewHolder.add_tv.setVisibility(View.VISIBLE);
                listViewHolder.friend_tv.setText(context.getResources().getString(R.string.attention));
                listViewHolder.friend_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                listViewHolder.right_ll.setBackgroundResource(R.drawable.gradient_0c6dd3_1c86f4_bg);
            } else {
                listViewHolder.add_tv.setVisibility(View.GONE);
                listViewHolder.right_ll.setBackgroundResource(nightMode ? R.drawable.bg_32_r90 : R.drawable.solid_f7f7f7_30);
                listViewHolder.friend_tv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_787878 : R.color.color_9b9b9b));
                listViewHolder.friend_tv.setText(context.getResources().getString(R.string.no_attention));
            }
        } else if (1 == relationshipListBean.is_following) {
            listViewHolder.add_tv.setVisibility(View.GONE);
            listViewHolder.right_ll.setBackgroundResource(nightMode ? R.drawable.bg_32_r90 : R.drawable.solid_f7f7f7_30);
            listViewHolder.friend_tv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_787878 : R.color.color_9b9b9b));
            listViewHolder.friend_tv.setText(context.getResources().getString(R.string.has_attention));
        } else if (2 == relationshipListBean.is_following) {
            listViewHolder.add_tv.setVisibility(View.GONE);
            listViewHolder.right_ll.setBackgroundResource(nightMode ? R.drawable.bg_32_r90 : R.drawable.solid_f7f7f7_30);
            listViewHolder.friend_tv.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.color_787878 : R.color.color_9b9b9b));
            listViewHolder.friend_tv.setText(context.getResources().getString(R.string.attention_each_other));
        }
        // The nickname colour is reset on every bind because a medal colour applied below may have
        // changed it on a recycled row.
        if (!this.nightMode) {
            listViewHolder.userNicknameTv.setTextColor(context.getResources().getColor(R.color.day_title_color));
        } else {
            listViewHolder.userNicknameTv.setTextColor(context.getResources().getColor(R.color.night_first_title_color));
        }
        ImageLoader.loadRoundedPlaceholder(listViewHolder.userPicIv, relationshipListBean.avatar, false, nightMode);
        // Clears any badge views left in a recycled row.
        listViewHolder.badgesLl.removeAllViews();
        if (null != relationshipListBean.in_use_medals) {
            ImageLoader.loadRoundedPlaceholder(listViewHolder.userPicBg, relationshipListBean.in_use_medals.border, false, nightMode);
            // The medal colour is used only when it is non-empty and contains '#', e.g. "#FF8800".
            // It must still be a format Color.parseColor accepts, or that call throws
            // IllegalArgumentException.
            if (!TextUtils.isEmpty(relationshipListBean.in_use_medals.name_color) && relationshipListBean.in_use_medals.name_color.contains("#")) {
                listViewHolder.userNicknameTv.setTextColor(Color.parseColor(relationshipListBean.in_use_medals.name_color));
            }
        } else {
            listViewHolder.userPicBg.setImageResource(R.drawable.nav_default_icon_bg);
        }
        String levelTitle = creditFormatter.getLevelTitle(relationshipListBean.credits_score);
        listViewHolder.userLevelTv.setText(levelTitle);
        listViewHolder.userNicknameTv.setText(relationshipListBean.nickname);
        // Storing the position as the tag lets the shared click handlers report which row was
        // tapped.
        listViewHolder.itemContentRl.setTag(position);
        listViewHolder.itemContentRl.setOnClickListener(this::onContentClick);
        listViewHolder.right_ll.setTag(position);
        listViewHolder.right_ll.setOnClickListener(this::onRightClick);
    }

    /**
     * Out-of-range positions are ignored. In mode 2 the state flips between 0 and 2, and 1 stays
     * 1. In mode 3, a state of 0 becomes mutual_follow when that is 1 or 2, and everything else
     * becomes 0; e.g. follow 0 with mutual_follow 2 gives 2, and follow 1 gives 0. In other modes
     * the value is unchanged, but the row is still rebound.
     */
    public void toggleFollow(int pos) {
        if (pos < 0 || pos >= relations.size()) return;
        RelationshipListBean bean = relations.get(pos);
        int mutualFollow = bean.mutual_follow;
        int follow = bean.is_following;
        if (2 == mode) {
            if (follow == 0)
                follow = 2;
            else if (follow == 2)
                follow = 0;
        } else if (3 == mode) {
            if (follow == 0 && mutualFollow == 2)
                follow = 2;
            else if (follow == 0 && mutualFollow == 1)
                follow = 1;
            else
                follow = 0;
        }
        bean.is_following = follow;
        notifyItemChanged(pos);
    }

    @NonNull
    @Override
    public MyListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_fans_or_focus, parent, false);
        return new MyListViewHolder(view);
    }

    /**
     * Holds the row views bound by ButterKnife. In night mode the level text and divider colours
     * are set once here, while the nickname colour is set again on every bind.
     */
    public class MyListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_pic_bg)
        public CircleImageView userPicBg;
        @Bind(R.id.user_pic_iv)
        public CircleImageView userPicIv;
        @Bind(R.id.user_nickname_tv)
        public TextView userNicknameTv;
        @Bind(R.id.badges_ll)
        public LinearLayout badgesLl;
        @Bind(R.id.right_ll)
        public LinearLayout right_ll;
        @Bind(R.id.user_level_tv)
        public TextView userLevelTv;
        @Bind(R.id.friend_tv)
        public TextView friend_tv;
        @Bind(R.id.add_tv)
        public TextView add_tv;
        @Bind(R.id.item_content_rl)
        public RelativeLayout itemContentRl;
        @Bind(R.id.dv0)
        public View dv0;

        public MyListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            if (isNightMode(FansOrFocusAdapter.this)) {
                userNicknameTv.setTextColor(getContext(FansOrFocusAdapter.this).getResources().getColor(R.color.night_first_title_color));
                userLevelTv.setTextColor(getContext(FansOrFocusAdapter.this).getResources().getColor(R.color.night_title_color));
                dv0.setBackgroundColor(getContext(FansOrFocusAdapter.this).getResources().getColor(R.color.night_line_color));
            }
        }
    }

    /**
     * Page 0 replaces the list and any other page appends. Each incoming entry's is_following is
     * overwritten with its mutual_follow, which also changes the caller's objects; relations must
     * be non-null.
     */
    public void refreshData(List<RelationshipListBean> relations, int page) {
        if (page == 0)
            this.relations.clear();
        for (int i = 0; i < relations.size(); i++)
            relations.get(i).is_following = relations.get(i).mutual_follow;
        this.relations.addAll(relations);
        notifyDataSetChanged();
    }

}
