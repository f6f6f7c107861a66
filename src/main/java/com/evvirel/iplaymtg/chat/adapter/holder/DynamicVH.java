/*
 * Renders one user activity item in a RecyclerView: the author's avatar with medal border, the
 * name, how long ago it happened, and a line saying what the author did. bindData must run after
 * the @Bind fields have been filled (FollowDynamicVH's constructor does this), and it also uses
 * the context passed to the constructor. It applies the night or day colours first and then lets
 * medal data override them. When isClick is false, it attaches throttled taps on the avatar and
 * the name that open the author's home page. The two track methods only send analytics events
 * built from an event and post type.
 */
package com.evvirel.iplaymtg.chat.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.UserDynamicListBean;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.util3.AnalyticsTracker;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.GlideUtils;

public class DynamicVH extends RecyclerView.ViewHolder {
    @Bind(R.id.user_icon)
    public CircleImageView user_icon;
    @Bind(R.id.user_icon_bg)
    public ImageView user_icon_bg;
    @Bind(R.id.user_name)
    public TextView user_name;
    @Bind(R.id.timeTv)
    public TextView timeTv;
    @Bind(R.id.user_do_thing)
    public TextView user_do_thing;

    /**
     * Used for colours, drawables and starting HomePageActivity; FollowDynamicVH reads it too.
     */
    public Context context;

    public DynamicVH(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
    }

    public void bindData(UserDynamicListBean bean, int position, boolean isNight, boolean isLogin,
                         boolean isMine, RequestManager manager, boolean isClick) {
        // Theme colours are set on every bind because recycled holders keep the colours from their
        // previous item.
        if (isNight) {
            user_name.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            user_do_thing.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
        } else {
            user_do_thing.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            user_name.setTextColor(context.getResources().getColor(R.color.color_4a));
        }
        GlideUtils.loadAvatarNoAnim(user_icon, bean.author.avatar, 0, isNight);
        // The default border is set before the medal check so a recycled view never shows the
        // previous item's medal border when this author has none.
        user_icon_bg.setImageResource(R.drawable.nav_default_icon_bg);
        user_name.setText(bean.author.nickname);
        if (bean.author.in_use_medals != null) {
            // The medal colour is applied only when it is non-empty and contains '#', and it
            // overrides the theme colour set above.
            if (!TextUtils.isEmpty(bean.author.in_use_medals.name_color) && bean.author.in_use_medals.name_color.contains("#")) {
                user_name.setTextColor(Color.parseColor(bean.author.in_use_medals.name_color));
            }
            if (!TextUtils.isEmpty(bean.author.in_use_medals.border)) {
                GlideUtils.loadPlain(manager, user_icon_bg, bean.author.in_use_medals.border);
            }
        }
        // Listeners are attached only when isClick is false; otherwise the avatar and name get no
        // tap handler from this method.
        if (!isClick) {
            AppUtils.subscribeThrottledClick(user_icon, aVoid -> openAuthorHomePage(bean, aVoid));
            AppUtils.subscribeThrottledClick(user_name, aVoid -> openAuthorHomePageByName(bean,aVoid));
        }
        // created_at is in seconds
        String formatTime = DateUtils.formatTimeAgoDotted(bean.created_at * 1000L) + "  ";
        // For created_at 90 the formatter receives 90000 ms; two spaces are appended after the
        // formatted text.
        timeTv.setText(formatTime);
        // Event type 1 picks its text from the post type: 14, 15, 16 and 17 each have their own
        // string, 21 and 22 share the article string, and any other post type falls back to the
        // topic string.
        if (bean.event_type == 1) {
            if (bean.event_data.post_type == 14)
                user_do_thing.setText(R.string.issue_video_post);
            else if (bean.event_data.post_type == 15) {
                user_do_thing.setText(R.string.release_vote_post);
            } else if (bean.event_data.post_type == 16)
                user_do_thing.setText(R.string.issue_qaa_post);
            else if (bean.event_data.post_type == 17)
                user_do_thing.setText(R.string.release_deck_post);
            else if (bean.event_data.post_type == 21 || bean.event_data.post_type==22) {
                user_do_thing.setText(R.string.issue_article);
            } else
                user_do_thing.setText(R.string.issue_topic);
        } else if (bean.event_type == 2) {
            user_do_thing.setText(R.string.issue_follow_up);
        } else if (bean.event_type == 3) {
            user_do_thing.setText(R.string.follow_user);
        } else if (bean.event_type == 4) {
            user_do_thing.setText(R.string.take_vote_post);
        } else if (bean.event_type == 5) {
            user_do_thing.setText(R.string.like_post);
        }
    }

    /**
     * Picks one of three events. On a self page, isMine sends my_user_page and otherwise
     * click_post with the source place other_user_page; when not on a self page it sends
     * friends_trends. post_type and event_type are sent as strings, e.g. post type 14 and event
     * type 1 give "14" and "1".
     */
    public void trackUserPageClick(int event_type, int post_type, boolean isMine, boolean isSelfPage) {
        if (isSelfPage) {
            if (isMine)
                AnalyticsTracker.getInstance().trackEventWithProps(context,
                        "my_user_page", new String[]{"source_type", "source_id"}, post_type + "", event_type + "");
            else
                AnalyticsTracker.getInstance().trackEventWithKeys(context,
                        "click_post", new String[]{"source_place", "post_type", "source_id"}, "other_user_page", post_type + "", event_type + "");
        } else
            AnalyticsTracker.getInstance().trackEventWithProps(context,
                    "friends_trends", new String[]{"source_type", "source_id"}, post_type + "", event_type + "");
    }

    /**
     * The values are sent in the order event_type then post_type, under the keys source_type and
     * source_id.
     */
    public void trackFollowContentClick(int event_type, int post_type) {
        AnalyticsTracker.getInstance().trackEventWithProps(context, "notify_follow_content_click",
                new String[]{"source_type", "source_id"}, event_type + "", post_type + "");
    }

    /**
     * Runs from the avatar's throttled click; opens the home page of bean.author.user_id.
     */
    private void openAuthorHomePage(UserDynamicListBean bean, Object o) throws Throwable {
        HomePageActivity.start(context, bean.author.user_id);
    }

    /**
     * Same target as the avatar handler, but wired to taps on the name.
     */
    private void openAuthorHomePageByName(UserDynamicListBean bean,Object o) throws Throwable{
        HomePageActivity.start(context, bean.author.user_id);
    }
}
