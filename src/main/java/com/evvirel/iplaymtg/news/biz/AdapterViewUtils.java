/*
 * Holds RecyclerView view holders for news list items; each holder fills its child view fields
 * with ButterKnife in its constructor and then adjusts them. RsTagRecommendViewHolder sizes a
 * tag-recommendation card to the screen width, while UserViewHolder shows an avatar over a fixed
 * background image.
 */
package com.evvirel.iplaymtg.news.biz;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.RsTagBean;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.util3.ScreenUtils;

public class AdapterViewUtils {

    public static class RsTagRecommendViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.feed_img_iv)
        public ImageView feedImgIv;
        @Bind(R.id.like_number)
        public TextView like_number;
        @Bind(R.id.replay_number)
        public TextView replay_number;
        @Bind(R.id.feed_title)
        public TextView feedTitle;
        @Bind(R.id.post_context)
        public TextView post_context;
        @Bind(R.id.post_title)
        public TextView post_title;
        @Bind(R.id.feed_related_tv)
        public TextView feedRelatedTv;
        @Bind(R.id.feed_related_user_ll)
        public LinearLayout feedRelatedUserLl;
        @Bind(R.id.full_tv)
        public TextView full_tv;
        @Bind(R.id.article_bg_rl)
        public RelativeLayout articleBgRl;
        @Bind(R.id.list_feed_normal_rl)
        public LinearLayout listFeedNormalRl;
        @Bind(R.id.center_dv)
        public View center_dv;
        @Bind(R.id.user_icon)
        public CircleImageView user_icon;
        @Bind(R.id.like_icon)
        public ImageView like_icon;
        @Bind(R.id.replay_icon)
        public ImageView replay_icon;
        @Bind(R.id.contentTv)
        public TextView contentTv;
        @Bind(R.id.attentionTv)
        public TextView attentionTv;

        private RsTagBean rsTagBean;
        private Context context;

        /**
         * ButterKnife.bind has to run first, because listFeedNormalRl stays null until the binder
         * fills it. The card width becomes two thirds of the window width in integer math; for
         * example, a 1080-pixel window gives 1080 * 2 / 3 = 720 pixels. Height follows the
         * content, and a 22 dp bottom margin is converted to pixels for the current screen.
         */
        public RsTagRecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            int mWidth = ScreenUtils.getWindowWidth(context);
            mWidth = mWidth * 2 / 3;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, ScreenUtils.dp2px(context, 22.0F));
            listFeedNormalRl.setLayoutParams(lp);
        }

        public RsTagBean getRsTagBean() {
            return rsTagBean;
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_icon_bg)
        public CircleImageView userIconBg;
        @Bind(R.id.user_icon)
        public CircleImageView userIcon;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once right after binding, so every holder starts with the same default
            // background behind the avatar.
            userIconBg.setImageResource(R.drawable.nav_default_icon_bg);
        }
    }

}
