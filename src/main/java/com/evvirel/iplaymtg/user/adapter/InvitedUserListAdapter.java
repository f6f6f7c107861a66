/*
 * Shows invited users in a list, each row with an avatar, a nickname and a registration date.
 * setUsers replaces the whole list and refreshes it. onBindViewHolder fills one row and, in night
 * mode, switches its background and text colours.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.InvitedInfoJson;

import app.util3.DateUtils;
import app.util3.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友邀请列表适配类
 */
public class InvitedUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * An owned copy of the users: setUsers copies into it, so later changes to the caller's list
     * do not show here.
     */
    private List<InvitedInfoJson.InviteUser> invitedUsers = new ArrayList<>();
    private String label;
    private Context context;
    private boolean nightMode = false;

    public InvitedUserListAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    /**
     * imgs must be non-null, since addAll throws NullPointerException on null; an empty list
     * empties the view.
     */
    public void setUsers(List<InvitedInfoJson.InviteUser> imgs) {
        this.invitedUsers.clear();
        this.invitedUsers.addAll(imgs);
        notifyDataSetChanged();
    }

    /**
     * 显示用户已注册的个数
     */
    @Override
    public int getItemCount() {
        return invitedUsers != null ? invitedUsers.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        InvitedInfoJson.InviteUser inviteUser = invitedUsers.get(position);

        ViewHolder userInviteViewHolder = (ViewHolder) holder;
        ImageLoader.loadRoundedPlaceholder(userInviteViewHolder.userIcon, inviteUser.avatar, false, nightMode);
        userInviteViewHolder.userName.setText(inviteUser.nickname);
        //时间戳转字符串
        String strDate = DateUtils.formatDotDate(inviteUser.created_at * 1000l);
        userInviteViewHolder.registerTime.setText(strDate);
        // nightMode is fixed at construction, so every row gets the same styling and no day branch
        // is needed to undo it on recycled rows.
        if(nightMode) {
            userInviteViewHolder.root_view.setBackgroundResource(R.drawable.invited_people_item_night_bg);
            userInviteViewHolder.userName.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
            userInviteViewHolder.registerTime.setTextColor(ContextCompat.getColor(context, R.color.color_BCBCBC));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, leaving attachment to
        // RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invited_user_list_item, parent, false);
        return new ViewHolder(layoutView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.user_icon)
        public ImageView userIcon;
        @Bind(R.id.user_name)
        public TextView userName;
        @Bind(R.id.user_level)
        public TextView userLevel;
        @Bind(R.id.register_time)
        public TextView registerTime;
        @Bind(R.id.root_view)
        public RelativeLayout root_view;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
