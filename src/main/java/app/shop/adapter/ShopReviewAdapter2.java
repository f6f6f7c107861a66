/*
 * Shows product reviews in a list row by row: the reviewer's name (masked for anonymous reviews),
 * avatar, badges, level title, star rating and review text. getView reuses a ReviewViewHolder from
 * the row tag, and bindView fills it, calling bindBadges when the user has badge JSON. setComments
 * supplies the list and the night flag and opens the LocalDataStore used for level titles. It
 * therefore has to run before any row whose user has non-zero credits is bound, because userHelper
 * is only assigned there. Tapping a named, non-anonymous user opens their home page if the login
 * flag is set, and the login screen otherwise.
 */
package app.shop.adapter;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.bean.ShopDetailJsonBean.ItemCommentsBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.google.gson.Gson;

import app.database.LocalDataStore;
import app.util3.ImageLoader;
import app.util3.UserManager;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店评论适配器
 */
public class ShopReviewAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private LocalDataStore userHelper;
    private List<ItemCommentsBean> comments = new ArrayList<>();
    private boolean isNight = false;
    private SharedPreferences prefs;
    private int screenWidth;

    /**
     * The helper argument is not stored; the level-title store is taken from
     * LocalDataStore.getInstance in setComments instead.
     */
    public ShopReviewAdapter2(Context context, LocalDataStore helper) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        prefs = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Read once here and later used by each holder to cap the width of the name.
        screenWidth = ScreenUtils.getWindowWidth(context);
    }

    private void bindView(final ItemCommentsBean item, ReviewViewHolder holder) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item != null) {
            if (item.getUser() != null) {
                if (!TextUtils.isEmpty(item.getUser().getUsername())) {
                    // Anonymous reviews show the masked name; the avatar is still loaded, but the
                    // click handlers below ignore taps.
                    if (item.getItemComment().getAnonymous() == 1) {
                        if (!TextUtils.isEmpty(maskUsername(item.getUser().getUsername()))) {
                            holder.getUserName().setText(maskUsername(item.getUser().getUsername()));
                        }
                    } else {
                        holder.getUserName().setText(item.getUser().getUsername());
                    }
                    // The avatar is only reloaded when a username is present, so a user with an
                    // empty name keeps the previous row's avatar.
                    ImageLoader.loadAvatar(holder.getUserAvatar(), item.getUser().getHead(), false);
                }
                if (!TextUtils.isEmpty(item.getUser().getBadge())) {
                    Gson gson = new Gson();
                    // The badge field holds JSON text, which Gson parses into the badge URLs,
                    // frame, name color and level board used by bindBadges.
                    BadgeUrlJson userBadges = gson.fromJson(item.getUser().getBadge(), BadgeUrlJson.class);
                    bindBadges(holder, userBadges);
                } else {
                    // Without badges the frame and level board go back to their default drawables,
                    // and old badge icons are removed so a recycled row shows none.
                    holder.getBadgesLayout().setVisibility(View.GONE);
                    holder.getAvatarBg().setImageResource(R.drawable.nav_default_icon_bg);
                    holder.getLevelHolder().setImageResource(R.drawable.nav_default_level_bg);
                    holder.getBadgesLayout().removeAllViews();
                    if (isNight) {
                        holder.getUserName().setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                    } else {
                        holder.getUserName().setTextColor(context.getResources().getColor(R.color.color_4a));
                    }
                }
                holder.getUserAvatar().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getItemComment().getAnonymous() == 1) {
                            //do not response to user clicks
                            return;
                        }
                        // An id of zero or below shows the toast instead of opening a profile.
                        if (item.getUser().getId() <= 0) {
                            ToastUtils.showToastMessage(context, context.getString(R.string.user_has_be_catch));
                            return;
                        }
                        openUserHome(item.getUser().getId());
                    }
                });
                holder.getUserName().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getItemComment().getAnonymous() == 1) {
                            //do not response to user clicks
                            return;
                        }
                        if (item.getUser().getId() <= 0) {
                            ToastUtils.showToastMessage(context, context.getString(R.string.user_has_be_catch));
                            return;
                        }
                        openUserHome(item.getUser().getId());
                    }
                });

                // The title comes from LocalDataStore for the credit amount; zero credits skip the
                // lookup and show "Lv0".
                if (item.getUser().getCredits() != 0) {
                    String lv = userHelper.getLevelTitle(item.getUser().getCredits());
                    holder.getUserTime().setText(lv);
                } else {
                    holder.getUserTime().setText("Lv0");
                }
            } else {
                // With no user object, the row uses the placeholder name and default avatar and
                // clears both click listeners so taps do nothing.
                holder.getUserName().setText(R.string.disappear_user);
                ImageLoader.loadAvatar(holder.getUserAvatar(), Config.host("http://images.example/") + "static/img/head_img.jpg", false);
                holder.getLevelHolder().setImageResource(R.drawable.nav_default_level_bg);
                holder.getBadgesLayout().setVisibility(View.GONE);
                holder.getBadgesLayout().removeAllViews();
                holder.getAvatarBg().setImageResource(R.drawable.nav_default_icon_bg);
                holder.getUserAvatar().setOnClickListener(null);
                holder.getUserName().setOnClickListener(null);
                if (isNight) {
                    holder.getUserName().setTextColor(context.getResources().getColor(R.color.new_app_back_color));
                } else {
                    holder.getUserName().setTextColor(context.getResources().getColor(R.color.color_4a));
                }
                holder.getUserTime().setText("Lv0");
            }
            // The comment's text content is written into the view held as timeCreated.
            holder.getTimeCreated().setText(item.getItemComment().getContent());
            // Marks the first rate stars: a rate of 3 marks stars 0 to 2 and leaves 3 and 4
            // unmarked; 5 or more marks all, 0 or less marks none.
            for (int i = 0; i < 5; i++) {
                if (i < item.getItemComment().getRate()) {
                    holder.getStars()[i].setImageResource(R.mipmap.shop_star_mark_icon);
                } else {
                    holder.getStars()[i].setImageResource(R.mipmap.shop_star_unmark_icon);
                }
            }
            // Night colors are only applied here and are not reset in day mode.
            if (isNight) {
                holder.getTimeCreated().setTextColor(context.getResources().getColor(R.color.night_text_color));
                holder.getReviewText().setTextColor(context.getResources().getColor(R.color.night_text_color));
                holder.getDivider().setBackgroundColor(context.getResources().getColor(R.color.color_525252));
            }
        }
    }

    /**
     * bind user badges
     */
    private void bindBadges(final ReviewViewHolder holder, BadgeUrlJson badge) {
        // Every badge icon shares this one 13 dp square params object; setMargins takes raw
        // pixels, so the 5 px margins are not scaled by density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.dp2px(context, 13.0F), ScreenUtils.dp2px(context, 13.0F));
        params.setMargins(5, 5, 5, 5);
        params.weight = 1.0F;
        params.gravity = Gravity.CENTER;
        holder.getBadgesLayout().setVisibility(View.VISIBLE);
        // Clearing before adding keeps a recycled row from piling up badges from earlier binds.
        holder.getBadgesLayout().removeAllViews();
        if (badge.getBadges() != null && badge.getBadges().size() != 0) {
            for (String badgeUrl : badge.getBadges()) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                ImageLoader.loadBadge(imageView, badgeUrl, false);
                holder.getBadgesLayout().addView(imageView);
            }
        }
        // The avatar frame is loaded even when the badge list is empty.
        ImageLoader.loadImage(holder.getAvatarBg(), badge.getFrame(), false, isNight);
        if (!TextUtils.isEmpty(badge.getColor())) {
            // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
            // for text it cannot parse.
            holder.getUserName().setTextColor(Color.parseColor(badge.getColor()));
        } else if (isNight) {
            holder.getUserName().setTextColor(context.getResources().getColor(R.color.new_app_back_color));
        } else {
            holder.getUserName().setTextColor(context.getResources().getColor(R.color.color_4a));
        }
        if (!TextUtils.isEmpty(badge.getBoard())) {
            ImageLoader.loadLevelBoard(holder.getLevelHolder(), badge.getBoard(), false);
        } else {
            holder.getLevelHolder().setImageResource(R.drawable.nav_default_level_bg);
        }
    }

    /**
     * 隐藏用户名的一部分
     */
    private StringBuilder maskUsername(String userName) {
        if (!TextUtils.isEmpty(userName)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < userName.length(); i++) {
                char c = userName.charAt(i);
                // The index 0 check keeps the first character, and the check against length minus
                // 2 keeps only the last.
                if (i < 1 || i > (userName.length() - 2)) {
                    builder.append(c);
                } else {
                    builder.append('*');
                }
            }
            return builder;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public ItemCommentsBean getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the root layout params from the item XML are not
            // applied.
            convertView = inflater.inflate(R.layout.shop_review_list_item, null);
            holder = new ReviewViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReviewViewHolder) convertView.getTag();
        }
        final ItemCommentsBean item = getItem(position);
        bindView(item, holder);
        return convertView;
    }

    /**
     * Inner rather than static so that its constructor can read the adapter's screenWidth.
     */
    public class ReviewViewHolder {
        private TextView userName;
        private CircleImageView avatar;
        private View divider;
        private CircleImageView avatarBg;
        private TextView userTime;
        private ImageView levelHolder;
        private LinearLayout badgesLayout;
        private RelativeLayout levelLayout;
        private LinearLayout reviewLayout;
        private TextView reviewText;
        private RelativeLayout articleLayout;
        private ImageView star1;
        private ImageView star2;
        private ImageView star3;
        private ImageView star4;
        private ImageView star5;
        private TextView timeCreated;
        private ImageView[] stars;

        public ReviewViewHolder(View v) {
            articleLayout = (RelativeLayout) v.findViewById(R.id.article_review_layout);
            avatarBg = (CircleImageView) v.findViewById(R.id.user_img_bg);
            avatar = (CircleImageView) v.findViewById(R.id.user_img);
            userName = (TextView) v.findViewById(R.id.user_name);
            // Caps the name at a third of the window width so long names do not push the level and
            // badges out of the row.
            userName.setMaxWidth(screenWidth / 3);
            levelLayout = (RelativeLayout) v.findViewById(R.id.rll_lv);
            levelHolder = (ImageView) v.findViewById(R.id.levelHolderIv);
            userTime = (TextView) v.findViewById(R.id.user_time);
            badgesLayout = (LinearLayout) v.findViewById(R.id.badges_ll);
            reviewLayout = (LinearLayout) v.findViewById(R.id.shop_review_linear_layout);
            reviewText = (TextView) v.findViewById(R.id.shop_star_review);
            star1 = (ImageView) v.findViewById(R.id.shop_star_one);
            star2 = (ImageView) v.findViewById(R.id.shop_star_two);
            star3 = (ImageView) v.findViewById(R.id.shop_star_three);
            star4 = (ImageView) v.findViewById(R.id.shop_star_four);
            star5 = (ImageView) v.findViewById(R.id.shop_star_five);
            timeCreated = (TextView) v.findViewById(R.id.user_time_created);
            divider = v.findViewById(R.id.shop_review_dv);

            // The array order sets which star bindView marks first for a given rate.
            stars = new ImageView[]{star1, star2, star3, star4, star5};
        }

        public TextView getUserName() {
            return userName;
        }

        public CircleImageView getUserAvatar() {
            return avatar;
        }

        public View getDivider() {
            return divider;
        }

        public LinearLayout getBadgesLayout() {
            return badgesLayout;
        }

        public CircleImageView getAvatarBg() {
            return avatarBg;
        }

        public TextView getUserTime() {
            return userTime;
        }

        public ImageView getLevelHolder() {
            return levelHolder;
        }

        public TextView getTimeCreated() {
            return timeCreated;
        }

        public ImageView[] getStars() {
            return stars;
        }

        public TextView getReviewText() {
            return reviewText;
        }
    }

    /**
     * 跳转到用户主页
     */
    public void openUserHome(int id) {
        // Goes by the stored login flag alone; when it is false the default login screen opens
        // instead of the profile.
        if (prefs.getBoolean("user_login_state", false)) {
            Intent intent = new Intent(context, HomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uid", id);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    public void setComments(List<ItemCommentsBean> comments, boolean isNight) {
        // Kept by reference; the night flag passed here holds for every row until the next call.
        this.comments = comments;
        this.isNight = isNight;
        // Assigned on each call and the database opened each time, which is what makes level-title
        // lookups in bindView possible.
        userHelper = LocalDataStore.getInstance();
        userHelper.openDatabase();
        notifyDataSetChanged();
    }
}
