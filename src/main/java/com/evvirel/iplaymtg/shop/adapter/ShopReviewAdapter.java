/*
 * Shows a RecyclerView list of shop item reviews, each with avatar, name styling from optional
 * badge JSON, level title, text, time, a five-star rating, attached images and an optional admin
 * reply. updateReviews replaces or appends the backing list, and RecyclerView then calls
 * onCreateViewHolder and onBindViewHolder for each row. Binding fills every view on every pass,
 * because holders are reused between rows. Clicks on the name, the avatar or the admin name open a
 * profile page when a login flag in shared preferences is set, and otherwise open login. Clicks on
 * an image open an image viewer at that index.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.bean.ShopDetailJsonBean;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.bean.BadgeUrlJson;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.google.gson.Gson;

import app.database.LocalDataStore;
import app.util3.FeedViewHelper;
import app.util3.ScreenUtils;
import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShopReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stays null until the first updateReviews call; getItemCount treats null as an empty list.
     */
    private List<ShopDetailJsonBean.ItemCommentsBean> reviews;
    /**
     * Assigned only in the constructor, so every row of one adapter uses the same theme.
     */
    private boolean nightMode = false;
    private RequestManager glideManager;
    private int screenWidth;
    /**
     * Thumbnail side for review images: one fifth of the screen width after a fixed inset. If
     * dp2px(60) returns 180 on a 1080-pixel screen, (1080 - 180) / 5 = 180.
     */
    private int smallImageSize;
    /**
     * Tile side for admin-reply images, with an 80dp inset. With dp2px(80) at 240 on a 1080-pixel
     * screen, (1080 - 240) / 5 = 168.
     */
    private int largeImageSize;
    private int imageMargin;
    /**
     * Read for the login flag that openUserProfile checks.
     */
    private SharedPreferences preferences;
    private ImageView clickedImage;
    /**
     * Opened in the constructor because AppUtils.getLevelTitle reads from it during each bind.
     */
    private LocalDataStore dataManager;

    public ShopReviewAdapter(Context mContext, boolean nightMode, RequestManager glideManager) {
        this.context = mContext;
        this.nightMode = nightMode;
        this.glideManager = glideManager;
        screenWidth = ScreenUtils.getWindowWidth(mContext);
        smallImageSize = (screenWidth - ScreenUtils.dp2px(mContext, 60.0F)) / 5;
        largeImageSize = (screenWidth - ScreenUtils.dp2px(mContext, 80.0F)) / 5;
        imageMargin = ScreenUtils.dp2px(mContext, 5.0F);
        preferences = mContext.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        dataManager = LocalDataStore.getInstance();
        dataManager.openDatabase();
    }

    /**
     * A previous total of 0 starts a fresh page: the list is created or cleared before the new
     * reviews are added. Any other value appends to what is already held, so the first call must
     * pass 0 to create the list.
     */
    public void updateReviews(List<ShopDetailJsonBean.ItemCommentsBean> reviews, int mPreviousTotal) {
        if (mPreviousTotal == 0) {
            if (this.reviews == null) {
                this.reviews = new ArrayList<>();
            } else {
                this.reviews.clear();
            }
        }
        this.reviews.addAll(reviews);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return reviews != null ? reviews.size() : 0;
    }

    /**
     * When the login flag is false, the user goes to login instead of the profile.
     */
    public void openUserProfile(int userId) {
        if (preferences.getBoolean("user_login_state", false)) {
            Intent intent = new Intent(context, HomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uid", userId);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            UserManager.getInstance().openLoginDefault(context);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The cast always holds, because onCreateViewHolder builds only this ViewHolder type.
        ShopDetailJsonBean.ItemCommentsBean reviewItem = reviews.get(position);

        GlideUtils.loadUserAvatar(holder.userIcon, reviewItem.getUser().getHead(), false);
        holder.reviewContent.setText(reviewItem.getItemComment().getContent());
        holder.userName.setText(reviewItem.getUser().getUsername());
        // Resets the level background to the default first; bindUserBadges replaces it only when
        // the badge JSON has a board image.
        holder.userLevelBg.setImageResource(R.drawable.leve_bg);

        // The badge field holds JSON text that Gson parses into border, name color, board and
        // badge list. Without it, the badge row is hidden and the avatar ring and name color fall
        // back to defaults.
        if (!TextUtils.isEmpty(reviewItem.getUser().getBadge())) {
            BadgeUrlJson badgeUrlJson = new Gson().fromJson(reviewItem.getUser().getBadge(), BadgeUrlJson.class);
            bindUserBadges(holder, badgeUrlJson);
        } else {
            holder.badgesLl.setVisibility(View.GONE);
            holder.userIconBg.setImageResource(R.drawable.nav_default_icon_bg);
            if (nightMode) {
                holder.userName.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            } else {
                holder.userName.setTextColor(context.getResources().getColor(R.color.color_4a));
            }
        }
        holder.user_level.setText(AppUtils.getLevelTitle(dataManager, context, reviewItem.getUser().getCredits()));

        // Only the last row gets 50dp of bottom padding. The else branch resets the padding,
        // because a recycled holder may have been the last row before.
        if (position == reviews.size() - 1) {
            holder.itemView.setPadding(0, 0, 0, ScreenUtils.dp2px(context, 50.0F));
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        holder.created_time_tv.setText(AppUtils.formatCommentTime(context, reviewItem.getItemComment().getCreated()));

        // Admin reply is shown as "name :content". Only the name part is clickable: with name
        // "Ann" and content "ok" the text is "Ann :ok", and the span covers characters 0 to 3.
        if (reviewItem.getCommentAdmin() != null) {
            holder.admin_rl.setVisibility(View.VISIBLE);
            String userName = reviewItem.getCommentAdmin().getManagerName();
            SpannableStringBuilder ss = new SpannableStringBuilder(userName + " :" +
                    reviewItem.getCommentAdmin().getContent());
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NotNull View widget) {
                    // The highlight turns red for the click and back to transparent afterwards, so
                    // no colored selection stays on the text.
                    boolean pressed = widget instanceof TextView;
                    if (pressed) {
                        ((TextView) widget).setHighlightColor(contextOf(ShopReviewAdapter.this).getResources().getColor(R.color.red));
                    }
                    openUserProfile(reviewItem.getCommentAdmin().getManager());
                    if (pressed) {
                        ((TextView) widget).setHighlightColor(contextOf(ShopReviewAdapter.this).getResources().getColor(R.color.transparent));
                    }
                }

                @Override
                public void updateDrawState(@NotNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    if (isNightMode(ShopReviewAdapter.this)) {
                        ds.setColor(contextOf(ShopReviewAdapter.this).getResources().getColor(R.color.color_9b9b9b));
                    } else {
                        ds.setColor(contextOf(ShopReviewAdapter.this).getResources().getColor(R.color.color_4a));
                    }
                }
            }, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView never passes touches to the ClickableSpan,
            // and the name would not react.
            holder.adminTv.setMovementMethod(new LinkMovementMethod());
            holder.adminTv.setText(ss);

            if (!TextUtils.isEmpty(reviewItem.getCommentAdmin().getImgs())) {
                // Image lists may use semicolons, commas or both: "a.jpg;b.jpg,c.jpg" gives three
                // entries. Old image views are removed first because a reused holder may still
                // show another row's images.
                String[] reviewImages = reviewItem.getCommentAdmin().getImgs().split(";|,");
                holder.admin_imgs_ll.removeAllViews();
                holder.admin_imgs_ll.setVisibility(View.VISIBLE);
                addLargeImages(reviewImages, holder.admin_imgs_ll);
            } else {
                holder.admin_imgs_ll.setVisibility(View.GONE);
            }
        } else {
            holder.admin_rl.setVisibility(View.GONE);
            holder.admin_imgs_ll.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(reviewItem.getItemComment().getImgs())) {
            String[] reviewImages = reviewItem.getItemComment().getImgs().split(";|,");
            holder.imgs_ll.removeAllViews();
            holder.imgs_ll.setVisibility(View.VISIBLE);
            addSmallImages(reviewImages, holder.imgs_ll);
        } else {
            holder.imgs_ll.setVisibility(View.GONE);
        }

        // Rate is compared against star indexes 0 to 4. A rate of 3 marks stars 0, 1 and 2 and
        // leaves 3 and 4 unmarked; 0 marks none, and anything at or above 5 marks all five.
        for (int i = 0; i < holder.stars.length; i++) {
            ImageView imageView = holder.stars[i];
            if (i < reviewItem.getItemComment().getRate()) {
                imageView.setImageResource(R.mipmap.shop_star_mark_icon);
            } else {
                imageView.setImageResource(R.mipmap.shop_star_unmark_icon);
            }
        }

        // Listeners are set on every bind, so each one captures the review now shown rather than
        // the review from an earlier use of the holder.
        holder.userName.setOnClickListener(view -> onUserNameClicked(reviewItem, view));
        holder.userIcon.setOnClickListener(view -> onUserIconClicked(reviewItem, view));

        // Runs last, so in night mode it overrides any name color chosen from badge JSON earlier.
        // There is no day branch, because nightMode never changes for an adapter and the layout's
        // own colors stay in place.
        if (nightMode) {
            holder.userName.setTextColor(ContextCompat.getColor(context, R.color.color_6e6e6e));
            holder.reviewContent.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            holder.adminTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            holder.admin_rl.setBackgroundResource(R.drawable.full_525252_solid);
            holder.dv.setBackgroundResource(R.drawable.shap_line_32);
            holder.created_time_tv.setTextColor(ContextCompat.getColor(context, R.color.color_52));
        }

    }

    private void onUserIconClicked(ShopDetailJsonBean.ItemCommentsBean itemBean, View view) {
        openUserProfile(itemBean.getUser().getId());
    }

    private void onUserNameClicked(final ShopDetailJsonBean.ItemCommentsBean itemBean, final View view) {
        openUserProfile(itemBean.getUser().getId());
    }

    /**
     * Clears and refills the badge row each time, so badges from a reused holder do not pile up.
     * The row is left visible but empty when the badge list is null or empty.
     */
    private void bindUserBadges(ViewHolder holder, BadgeUrlJson badgeUrlJson) {
        holder.badgesLl.setVisibility(View.VISIBLE);
        holder.badgesLl.removeAllViews();
        if (badgeUrlJson.getBadges() != null && badgeUrlJson.getBadges().size() != 0) {
            FeedViewHelper.addAvatarRow(context, badgeUrlJson.getBadges(), glideManager, holder.badgesLl);
        }
        if (!TextUtils.isEmpty(badgeUrlJson.getBorder())) {
            GlideUtils.loadLevelBackground(holder.userIconBg, badgeUrlJson.getBorder(), false);
        } else {
            holder.userIconBg.setImageResource(R.drawable.nav_default_icon_bg);
        }
        if (!TextUtils.isEmpty(badgeUrlJson.getColor())) {
            // Color.parseColor throws IllegalArgumentException when the color text is not a
            // recognized color format.
            holder.userName.setTextColor(Color.parseColor(badgeUrlJson.getColor()));
        } else {
            if (nightMode) {
                holder.userName.setTextColor(context.getResources().getColor(R.color.color_6e6e6e));
            } else {
                holder.userName.setTextColor(context.getResources().getColor(R.color.color_323232));
            }
        }

        // Without a board image, the level background keeps the default drawable set in
        // onBindViewHolder.
        if (!TextUtils.isEmpty(badgeUrlJson.getBoard())) {
            GlideUtils.loadLevelBackground(holder.userLevelBg, badgeUrlJson.getBoard(), false);
        }
    }

    /**
     * Static accessors give the anonymous ClickableSpan the adapter's context and theme.
     */
    public static Context contextOf(ShopReviewAdapter adapter) {
        return adapter.context;
    }

    public static boolean isNightMode(ShopReviewAdapter adapter) {
        return adapter.nightMode;
    }

    /**
     * Each image gets a square tile of largeImageSize with equal margins, center-cropped. The view
     * is added before its layout params are set. pos copies the loop counter so each listener
     * keeps its own index: three entries give listeners for 0, 1 and 2.
     */
    private void addLargeImages(String[] reviewImages, LinearLayout imagesLayout) {
        int i = 0;
        for (String reviewImage : reviewImages) {
            final int pos = i;
            ImageView imageView = new ImageView(context);
            imagesLayout.addView(imageView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(largeImageSize, largeImageSize);
            layoutParams.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            GlideUtils.loadConditionalMode(glideManager, imageView, reviewImage, 10, true, nightMode);

            // setTransitionName exists only from API 21, hence the version check. Every tile uses
            // the same name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setTransitionName("sharedView");
            }

            imageView.setOnClickListener(view -> showExpressionImages(reviewImages, pos, view));
            i = i + 1;
        }
    }

    /**
     * Same tile building as addLargeImages, but with smallImageSize for the review's own images.
     */
    private void addSmallImages(String[] reviewImages, LinearLayout imagesLayout) {
        int i = 0;
        for (String reviewImage : reviewImages) {
            final int pos = i;
            ImageView imageView = new ImageView(context);
            imagesLayout.addView(imageView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(smallImageSize, smallImageSize);
            layoutParams.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            GlideUtils.loadConditionalMode(glideManager, imageView, reviewImage, 10, true, nightMode);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setTransitionName("sharedView");
            }

            imageView.setOnClickListener(v -> showExpressionImagesAt2(reviewImages, pos, v));
            i = i + 1;
        }
    }

    /**
     * Rewrites the shared array in place: an entry with neither "http" nor "expression" gets the
     * expression path prefix, so "smile.png" becomes "img/expression/smile.png". A second click
     * sees the prefixed entry, which now contains "expression", and leaves it unchanged.
     */
    private void showExpressionImages(String[] images, int position, View view) {
        for (int i = 0; i < images.length; i++) {
            if (!images[i].contains("http") && !images[i].contains("expression")) {
                images[i] = "img/expression/" + images[i];
            }
        }
        AppUtils.openArticleImages(context, view, position, images, 1, null);
    }

    /**
     * Same rewrite as showExpressionImages, tested with indexOf instead of contains.
     */
    private void showExpressionImagesAt2(String[] images, int position, View view) {
        for (int i = 0; i < images.length; i++) {
            if (images[i].indexOf("http") < 0 && images[i].indexOf("expression") < 0) {
                images[i] = "img/expression/" + images[i];
            }
        }
        AppUtils.openArticleImages(context, view, position, images, 1, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the root's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.shop_review_list_item_layout,
                parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.star_ll)
        public LinearLayout star_ll;
        @Bind(R.id.one_iv)
        public ImageView one_iv;
        @Bind(R.id.two_iv)
        public ImageView two_iv;
        @Bind(R.id.three_iv)
        public ImageView three_iv;
        @Bind(R.id.four_iv)
        public ImageView four_iv;
        @Bind(R.id.five_iv)
        public ImageView five_iv;
        @Bind(R.id.user_icon_bg)
        public CircleImageView userIconBg;
        @Bind(R.id.user_icon)
        public CircleImageView userIcon;//用户头像
        @Bind(R.id.user_name)
        public TextView userName;//用户名称
        @Bind(R.id.levelHolderIv)
        public ImageView userLevelBg;//用户级别背景
        @Bind(R.id.review_content)
        public TextView reviewContent;//评论内容
        @Bind(R.id.admin_tv)
        public TextView adminTv;//管理员回复
        @Bind(R.id.created_time_tv)
        public TextView created_time_tv;
        @Bind(R.id.user_level)
        public TextView user_level; //用户等级
        @Bind(R.id.badges_ll)
        public LinearLayout badgesLl;
        @Bind(R.id.imgs_ll)
        public LinearLayout imgs_ll;
        @Bind(R.id.admin_imgs_ll)
        public LinearLayout admin_imgs_ll;
        /**
         * Not annotated, so the generated binder never sets it; the constructor fills it after
         * binding.
         */
        public ImageView[] stars;
        @Bind(R.id.admin_rl)
        public RelativeLayout admin_rl;
        @Bind(R.id.dv)
        public View dv;

        /**
         * ButterKnife.bind must run first, because the star fields are null until it does. The
         * array order gives star index 0 to one_iv and index 4 to five_iv, which is the order the
         * rating loop relies on.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            stars = new ImageView[5];
            stars[0] = one_iv;
            stars[1] = two_iv;
            stars[2] = three_iv;
            stars[3] = four_iv;
            stars[4] = five_iv;
        }
    }
}
