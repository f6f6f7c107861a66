/*
 * Renders an activity item that also shows another user's card, such as the user who was followed.
 * It uses the fields of bean.event_data: avatar, medal border and name colour, nickname and
 * personal remark. The constructor binds all annotated fields, both inherited and new, before any
 * bind call can use them. bindFollow first runs the base bindData for the author row and then
 * styles and fills the card. It hides the card when event_data is null.
 */
package com.evvirel.iplaymtg.chat.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.UserDynamicListBean;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.util3.GlideUtils;

public class FollowDynamicVH extends DynamicVH {

    @Bind(R.id.user_information_relative)
    public RelativeLayout user_information_relative;
    @Bind(R.id.user_information_icon)
    public CircleImageView user_information_icon;
    @Bind(R.id.user_information_icon_bg)
    public ImageView user_information_icon_bg;
    @Bind(R.id.user_information_name)
    public TextView user_information_name;
    @Bind(R.id.user_information_abstract)
    public TextView user_information_abstract;

    public FollowDynamicVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        // Binds this class's and DynamicVH's @Bind fields in one call; without it every view field
        // stays null and bindFollow fails.
        ButterKnife.bind(this, itemView);
    }

    /**
     * isFollow is passed in by callers but not read here; the other arguments go straight to
     * bindData.
     */
    public void bindFollow(UserDynamicListBean bean, int position, boolean isNight, boolean isLogin, boolean isMine, RequestManager manager, boolean isClick, boolean isFollow){
        super.bindData(bean, position, isNight, isLogin,isMine,manager,isClick);
        // The card background and name colour follow the theme on every bind, and a medal colour
        // further down may override the name colour.
        if(isNight){
            user_information_relative.setBackground(ContextCompat.getDrawable(context, R.drawable.rect_525252_night));
            user_information_name.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
        }else{
            user_information_relative.setBackground(ContextCompat.getDrawable(context,R.drawable.full_f7f7f7_solid));
            user_information_name.setTextColor(context.getResources().getColor(R.color.color_4a));
        }

        // The listener is set on every bind and checks event_data when tapped rather than when
        // bound, so a tap on a hidden card does nothing if the data is missing.
        user_information_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.event_data!=null) {
                    HomePageActivity.start(context, bean.event_data.user_id);
                }
            }
        });
        // Returning here skips all card fields, which keep the previous item's content while the
        // card is GONE.
        if (bean.event_data == null) {
            user_information_relative.setVisibility(View.GONE);
            return;
        }
        user_information_relative.setVisibility(View.VISIBLE);
        GlideUtils.loadAvatarNoAnim(user_information_icon, bean.event_data.avatar, 0, isNight);
        // A medal border replaces the default frame only when a medal is present and its border is
        // non-empty; otherwise the default frame is restored for recycled views.
        if (bean.event_data.in_use_medals != null && !TextUtils.isEmpty(bean.event_data.in_use_medals.border)) {
            GlideUtils.loadPlain(manager, user_information_icon_bg, bean.event_data.in_use_medals.border);
        } else {
            user_information_icon_bg.setImageResource(R.drawable.nav_default_icon_bg);
        }
        if (bean.event_data.in_use_medals != null && !TextUtils.isEmpty(bean.event_data.in_use_medals.name_color) && bean.event_data.in_use_medals.name_color.contains("#")) {
            user_information_name.setTextColor(Color.parseColor(bean.event_data.in_use_medals.name_color));
        }
        // An empty or null remark shows the no_user_description text instead.
        if (TextUtils.isEmpty(bean.event_data.personal_remark)) {
            user_information_abstract.setText(context.getResources().getString(R.string.no_user_description));
        } else {
            user_information_abstract.setText(bean.event_data.personal_remark);
        }
        user_information_name.setText(bean.event_data.nickname);
    }
}
