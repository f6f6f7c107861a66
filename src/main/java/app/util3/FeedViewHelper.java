/*
 * Binds the views of feed and article rows through static helpers. Status-bar placeholder views
 * are sized and tinted by API level and night mode. Rows of tag or avatar icons are added only
 * while they fit the window width, and URLs and wanxiu deep links in text become clickable spans.
 * The like ("fire") and dislike ("water") controls, follow buttons, empty states, delete dialogs
 * and the inline feed video are also set here. Nothing is kept between calls except the shared
 * no-op click listener and the player-wide current-player and last-position fields that
 * playInFeedVideo reads and writes, and the methods at the end forward unchanged to earlier ones.
 */
package app.util3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.core.video.VideoAutoPlay;
import app.presenter.UserPresenter;

import cn.jzvd.Jzvd;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.PostVideoActivity;
import com.evvirel.iplaymtg.bbs.bean.BBSPostBean;
import com.evvirel.iplaymtg.view.JzVideoView;
import com.evvirel.iplaymtg.view.YDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedViewHelper {
    /**
     * Shared do-nothing listener. Setting any click listener makes a view clickable, so the
     * fire/water box given this one takes taps itself and they do not reach the row behind it.
     */
    private static View.OnClickListener EMPTY_CLICK_LISTENER = v -> {
    };
    public static final String VIDEO_TAG = "YDVideo";

    // 不使用主题色时高度为0，并向上收回15dp
    public static void applyListHeaderLayout(Context context, View container, boolean isNight, boolean isThemeColorByNight) {
        // The resizing branch runs only on KitKat or newer when there is no soft navigation bar.
        // context must be an Activity because of the cast, container must be non-null here, and
        // its params must be LinearLayout.LayoutParams. With a night theme the height is half the
        // status bar, for example 48px gives 24px; otherwise the height is 0 and the view is
        // pulled up by 15dp.
        if (StatusBarHelper.Companion.isAtLeastKitKat() && !AppUtils.hasSoftNavigationBar((Activity) context)) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) container.getLayoutParams();
            if (isThemeColorByNight) {
                layoutParams.height = StatusBarHelper.Companion.getStatusBarHeight(context) / 2;
            } else {
                layoutParams.height = 0;
                layoutParams.topMargin = -ScreenUtils.dp2px(context, 15);
            }
            container.setLayoutParams(layoutParams);

            // 将container设置为透明
            if (StatusBarHelper.Companion.isAtLeastMarshmallow()) {
                // VISIBLE with alpha 0 keeps the view's space while drawing nothing, and the night
                // color is already in place if the alpha is raised later.
                container.setVisibility(View.VISIBLE);
                container.setAlpha(0f);
                container.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            } else {
                //在4.4.xxx版本上，不该用深色
                container.setVisibility(View.GONE);
            }
        } else if (container != null) {
            // Reached on pre-KitKat devices or when a soft navigation bar exists. Alpha is reset
            // to 1 so a view faded by an earlier call is not left invisible; isNight plays no part
            // in any branch.
            container.setVisibility(View.GONE);
            container.setAlpha(1f);
        }
    }

    /**
     * Sizes container to exactly one status-bar height on KitKat and newer, otherwise hides it.
     * The cast requires the view to sit in a RelativeLayout, and the first branch needs a non-null
     * container.
     */
    public static void applyScreenHeight(Context context, View container) {
        if (StatusBarHelper.Companion.isAtLeastKitKat()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            layoutParams.height = StatusBarHelper.Companion.getStatusBarHeight(context);
            container.setLayoutParams(layoutParams);
            container.setVisibility(View.VISIBLE);
        } else if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts any LayoutParams type, unlike applyScreenHeight. On Marshmallow and newer the color
     * follows isNight and the view starts transparent. Between KitKat and Marshmallow the night
     * color is used whatever isNight is, at full opacity.
     */
    public static void applyNightBackground(Context context, View container, boolean isNight) {
        if (StatusBarHelper.Companion.isAtLeastKitKat()) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = StatusBarHelper.Companion.getStatusBarHeight(context);
            container.setLayoutParams(layoutParams);
            container.setVisibility(View.VISIBLE);

            // 将container设置为透明
            if (StatusBarHelper.Companion.isAtLeastMarshmallow()) {
                if (isNight) {
                    container.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                } else {
                    container.setBackgroundColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
                }
                container.setAlpha(0f);
            } else {
                container.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
                container.setAlpha(1f);
            }
        } else if (container != null) {
            container.setVisibility(View.GONE);
            container.setAlpha(1f);
        }
    }

    /**
     * Adds icons greedily while they fit. 74dp (45 + 29) counts as already used, and each icon is
     * 66dp wide (3 × 22dp) and 22dp high with a 3dp right margin. An icon is added only if the
     * window width minus the used width minus 10dp is at least 66dp. At density 1 on a 360px
     * window the free widths are 276, 207, 138 and 69, so four icons are added; the fifth check
     * gives 0 and fails. Every icon has the same width, so once one fails, all later ones fail
     * too. The parent is not cleared first.
     */
    public static void addTagImages(Context context, List<String> tagsArray, RequestManager glide, LinearLayout parent) {
        int currentLength = ScreenUtils.dp2px(context, 45 + 29);

        for (int i = 0; i < tagsArray.size(); i++) {
            final ImageView imageView = new ImageView(context);
            String imageIcon = tagsArray.get(i);
            int iconDimen = ScreenUtils.dp2px(context, 22);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconDimen * 3, iconDimen);

            if (ScreenUtils.getWindowWidth(context) - currentLength - ScreenUtils.dp2px(context, 10) >= (iconDimen * 3)) {
                currentLength += iconDimen * 3 + ScreenUtils.dp2px(context, 3);
                layoutParams.rightMargin = ScreenUtils.dp2px(context, 3);

                ImageLoader.loadPlain(glide, imageView, imageIcon);
                imageView.setLayoutParams(layoutParams);
                parent.addView(imageView);
            }
        }
    }


    /**
     * Uses the same width-fitting rule as addTagImages, step for step, on a list of avatar URLs.
     * Calling it twice on one parent appends a second row of icons rather than replacing the
     * first.
     */
    public static void addAvatarRow(Context context, List<String> imageIconList, RequestManager glide, LinearLayout parent) {
        int currentLength = ScreenUtils.dp2px(context, 45 + 29);

        for (int i = 0; i < imageIconList.size(); i++) {
            final ImageView imageView = new ImageView(context);
            String imageIcon = imageIconList.get(i);
            int iconDimen = ScreenUtils.dp2px(context, 22);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconDimen * 3, iconDimen);

            if (ScreenUtils.getWindowWidth(context) - currentLength - ScreenUtils.dp2px(context, 10) >= (iconDimen * 3)) {
                currentLength += iconDimen * 3 + ScreenUtils.dp2px(context, 3);
                layoutParams.rightMargin = ScreenUtils.dp2px(context, 3);

                ImageLoader.loadPlain(glide, imageView, imageIcon);
                imageView.setLayoutParams(layoutParams);
                parent.addView(imageView);
            }
        }
    }

    /**
     * Returning true from onTouch consumes every event, so the view's own touch handling,
     * including click detection, does not run. Taps and other gestures are reported only through
     * gestureListener.
     */
    public static void bindTouchGesture(View.OnClickListener listener, RelativeLayout container, GestureDetector.SimpleOnGestureListener gestureListener) {
        container.setOnTouchListener(new View.OnTouchListener() {
            // The detector is built once, when the touch listener is created, so it keeps its
            // gesture state across events; creating one per event would lose double-tap and fling
            // tracking.
            private GestureDetector gestureDetector = new GestureDetector(container.getContext(), gestureListener);

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }

        });
        // This click listener is still reached by performClick calls, such as those from
        // accessibility services, even though touches go to the detector.
        container.setOnClickListener(listener);
    }

    public static void setReplyIcon(ImageView reply_icon, boolean isNight) {
        if (isNight) {
            reply_icon.setImageResource(R.mipmap.feed_reply_night_icon);
        } else {
            reply_icon.setImageResource(R.mipmap.feed_reply_icon);
        }
    }

    /**
     * Sets the view to twice the status-bar height, for example 24px becomes 48px. It is shown
     * only on Marshmallow and newer; between KitKat and Marshmallow it is resized but hidden.
     * Params must be RelativeLayout.LayoutParams.
     */
    public static void applyScreenHeightVisibility(Context context, View mViewLine) {
        if (StatusBarHelper.Companion.isAtLeastKitKat()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewLine.getLayoutParams();
            layoutParams.height = StatusBarHelper.Companion.getStatusBarHeight(context) * 2;
            mViewLine.setLayoutParams(layoutParams);
            if (StatusBarHelper.Companion.isAtLeastMarshmallow()) {
                mViewLine.setVisibility(View.VISIBLE);
            } else {
                mViewLine.setVisibility(View.GONE);
            }
        } else if (mViewLine != null) {
            mViewLine.setVisibility(View.GONE);
        }
    }

    /**
     * Only the background drawable depends on isNight; both branches give the text the same color
     * resource.
     */
    public static void setTagStyle(LinearLayout layout, TextView textView, boolean isNight) {
        if (isNight) {
            layout.setBackgroundResource(R.drawable.solid_323232_2);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.app_text));
        } else {
            layout.setBackgroundResource(R.drawable.solid_f9f9f9_2);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.app_text));
        }
    }


    /**
     * Varargs: calling it with no views does nothing, and a null element throws when its context
     * is read.
     */
    public static void setTextColors(boolean isNight, TextView... textViews) {
        for (TextView textView : textViews) {
            if (isNight) {
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.content_title_color));
            } else {
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.second_title_color));
            }
        }
    }

    /**
     * A count of 0 or below uses INVISIBLE rather than GONE, so the pair keeps its space and
     * neighbors do not shift. The old text is left in place. A count of 5 shows "5".
     */
    public static void setCountVisibility(ImageView imageView, TextView textView, int count) {
        if (count > 0) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(count));
        } else {
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);
        }
    }

    public static void setDeleteReplyText(Context context, TextView textView, boolean isNight, boolean isDelete, String deleteStatus) {
        // The color is set before either branch, so deleted and standard-link texts share it.
        textView.setTextColor(ContextCompat.getColor(context, isNight ? R.color.delete_reply_color_n : R.color.delete_reply_color));
        if (isDelete) {
            // Deleted content shows deleteStatus as given, or an empty string when EmptyUtils
            // judges it empty. Otherwise deleteStatus goes to AppUtils.setCommunityStandardLink.
            textView.setText(EmptyUtils.isEmptyString(deleteStatus) ? "" : deleteStatus);
        } else {
            AppUtils.setCommunityStandardLink(context, textView, deleteStatus);
        }
    }

    /**
     * @param isError
     * @param unselectResId 没有选中的数据
     * @param selectResId   选中的数据
     * @param isUnselect
     * @param emptyState
     * @param emptyLayout
     * @param emptyIcon
     * @param emptyText
     */
    public static void showEmptyOrError(boolean isError, int unselectResId,
                                        int selectResId, boolean isUnselect, boolean emptyState,
                                        LinearLayout emptyLayout, ImageView emptyIcon, TextView emptyText) {
        // Only emptyLayout is null-checked; emptyIcon and emptyText must be non-null whenever
        // emptyState is false.
        if (emptyLayout == null) return;
        // When emptyState is true nothing is touched, so the layout keeps whatever visibility it
        // had. Otherwise the icon is selectResId when isUnselect is false, and unselectResId when
        // it is true.
        if (!emptyState) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyIcon.setImageResource(!isUnselect ?
                    selectResId : unselectResId);
            // Callers pass isError true for a failed or empty load and false when offline.
            emptyText.setText(isError ? R.string.verse_no_data : R.string.net_work_error);
        }
    }


    public static void setEmptyStateWithMargin(int margin, boolean isError, int unselectResId, int selectResId,
                                               boolean isUnselect, boolean emptyState, LinearLayout emptyLayout,
                                               ImageView emptyIcon, TextView emptyText) {
        // A null emptyLayout returns before the margin is touched, matching showEmptyOrError's own
        // early return.
        if (emptyLayout == null) return;

        // The cast requires emptyIcon to sit in a LinearLayout. The margin is in pixels, and left,
        // right and bottom are reset to 0. It is applied even when emptyState is true and the
        // delegate then changes nothing else.
        ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) emptyIcon.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(0, margin, 0, 0);
            emptyIcon.setLayoutParams(layoutParams);
        }

        showEmptyOrError(isError, unselectResId, selectResId, isUnselect, emptyState, emptyLayout, emptyIcon, emptyText);
    }

    /**
     * 设置linkify文字
     *
     * @param textView
     * @param text
     */
    public static void setLinkifiedText(TextView textView, String text) {
        // Null or empty text clears the view and adds no spans.
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
            return;
        }

        boolean isNewSpan = false;
        SpannableString ss;

        // Reuses the view's current SpannableString when it holds exactly the same characters.
        // Spans from earlier calls stay, and linkifyUrls adds its spans to that same object.
        if (!TextUtils.isEmpty(textView.getText()) && textView.getText() instanceof SpannableString && text.contentEquals(textView.getText())) {
            ss = (SpannableString) textView.getText();
        } else {
            isNewSpan = true;
            ss = new SpannableString(text);
        }

        // 链接总会被添加，只有新建的文字才设置点击方式
        boolean linkified = isNewSpan;
        // The non-short-circuit &= still runs linkifyUrls on a reused span. New text with one URL
        // gives true & true, so the movement method is set; a reused span gives false, so it is
        // not set again.
        linkified &= linkifyUrls(textView, ss);

        textView.setText(ss);
        if (linkified) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Like addTagImages, but the caller supplies the width already used. Icons are 18dp high (54dp
     * wide) for articles and 17dp (51dp) otherwise. At density 1 on a 360px window with
     * currentLength 100 and articleFlag true, the free widths are 250, 193, 139 and 85, so four
     * icons fit; the fifth sees 31, which is below 54.
     */
    public static void addSmallTagImages(Context context, List<String> tagArray, LinearLayout parent, RequestManager glide, int currentLength, boolean articleFlag) {
        int iconDimen = ScreenUtils.dp2px(context, articleFlag ? 18 : 17);

        for (int i = 0; i < tagArray.size(); i++) {
            final ImageView imageView = new ImageView(context);
            String imageIcon = tagArray.get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconDimen * 3, iconDimen);

            // Here the 10 is subtracted in raw pixels, not converted from dp as in addTagImages.
            if (ScreenUtils.getWindowWidth(context) - currentLength - 10 >= (iconDimen * 3)) {
                currentLength += iconDimen * 3 + ScreenUtils.dp2px(context, 3);

                // The first icon has no left margin and later ones have 3dp. Every icon gets a 2dp
                // top margin and a 3dp right margin.
                layoutParams.setMargins(ScreenUtils.dp2px(context, i == 0 ? 0 : 3), ScreenUtils.dp2px(context, 2), ScreenUtils.dp2px(context, 3), 0);

                ImageLoader.loadPlain(glide, imageView, imageIcon);
                imageView.setLayoutParams(layoutParams);
                parent.addView(imageView);
            }
        }
    }

    /**
     * Shows at most the first three thumbnails in one row, each a square. With maxContainWidth 330
     * and deviceRatio 6, each side is (330 − 12) / 3 = 106. The middle image's two 6px margins
     * make the total 3 × 106 + 12 = 330.
     */
    public static void showImageGrid(Context context, String[] thumbArray, RequestManager glide, LinearLayout parent, int maxContainWidth, int deviceRatio, int defaultWidthThumb, boolean isFitCenter, boolean isGrid) {
        // The parent is cleared first, so re-binding a recycled row replaces its images rather
        // than adding to them.
        parent.removeAllViews();
        if (thumbArray == null || thumbArray.length == 0) {
            parent.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.VISIBLE);
            for (int i = 0, thumbLength = Math.min(thumbArray.length, 3); i < thumbLength; i++) {

                String imageThumbUrl = thumbArray[i];

                final ImageView imageView = new ImageView(context);
                // The view is added before its params are read. Adding it makes the LinearLayout
                // give it generated LinearLayout.LayoutParams; a fresh ImageView has none, and the
                // cast below would receive null.
                parent.addView(imageView);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                int thumbDimen = (maxContainWidth - deviceRatio * 2) / 3;
                layoutParams.height = thumbDimen;
                layoutParams.width = thumbDimen;
                // i is always below 3 here, so i % 3 == 1 picks only the second image.
                layoutParams.leftMargin = i % 3 == 1 ? deviceRatio : 0;
                layoutParams.rightMargin = i % 3 == 1 ? deviceRatio : 0;
                imageView.setLayoutParams(layoutParams);

                // The four values after isGrid are defaultWidthThumb only at the ends. The first
                // image gets it in the first and fourth slots and the last image in the second and
                // third; a single image gets it in all four.
                ImageLoader.loadWithBackgroundTransform(glide, imageView, imageThumbUrl,
                        isFitCenter, isGrid, i == 0 ? defaultWidthThumb : 0, i == thumbLength - 1 ? defaultWidthThumb : 0,
                        i == thumbLength - 1 ? defaultWidthThumb : 0, i == 0 ? defaultWidthThumb : 0, thumbDimen, thumbDimen);

                // Copies i into an effectively final local for the lambda. A tap opens the whole
                // array at the tapped index, including images past the first three.
                int finalI = i;
                imageView.setOnClickListener(v -> AppUtils.openArticleImages(context, v, finalI, thumbArray, 1, null));
            }
        }
    }

    /**
     * 重新配置imageThumb imageView
     */
    public static void updateLikeCounts(Context context, TextView likeCounts, ImageView imageThumb, ImageView likeHate,
                                        boolean isLiked, boolean isHated, int countLike, int countHate, boolean isNight) {
        // Any exception is caught and printed, so a bad view leaves the row partly updated rather
        // than crashing. countHate matters only for the first test. With countLike 0 and countHate
        // 4 the count is hidden because formatCount gives "0".
        try {
            likeCounts.setMinEms(1);
            if (countLike <= 0 && countHate <= 0) {
                likeCounts.setVisibility(View.GONE);
                likeCounts.setText("0");
            } else {
                if (formatCount(context, countLike).equals("0")) {
                    likeCounts.setVisibility(View.GONE);
                } else {
                    likeCounts.setVisibility(View.VISIBLE);
                    likeCounts.setText(formatCount(context, countLike));
                }
            }

            // The hate icon shows R.drawable.article_review_hate only when isHated is true and
            // isLiked is false. Both the liked and the neutral state use
            // article_review_hate_hated, and the neutral state uses the same thumb icon as the
            // hated state.
            if (isLiked) {
                imageThumb.setImageResource(isNight ? R.mipmap.article_review_like_icon_select_n : R.mipmap.article_review_like_icon_select);
                likeHate.setImageResource(R.drawable.article_review_hate_hated);
            } else {
                if (isHated) {
                    likeHate.setImageResource(R.drawable.article_review_hate);
                    imageThumb.setImageResource(isNight ? R.mipmap.review_like_fire_night_icon : R.mipmap.review_liked_fire_icon);
                } else {
                    imageThumb.setImageResource(isNight ? R.mipmap.review_like_fire_night_icon : R.mipmap.review_liked_fire_icon);
                    likeHate.setImageResource(R.drawable.article_review_hate_hated);
                }
            }

            // isShown is also false when an ancestor is hidden. In that case the thumb's own
            // visibility is still forced to VISIBLE.
            if (!imageThumb.isShown()) {
                imageThumb.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新配置imageThumb imageView
     */
    public static void setFireCount(Context context, TextView likeCounts, ImageView imageThumb, boolean isLiked, int likeCount, boolean isNight) {
        // Uses formatCountWan, so only positive counts above 9999 are shortened. A count of 0 or
        // below still sets the get_fire text, but both views are hidden. The liked color does not
        // depend on isNight.
        likeCounts.setMinEms(1);
        if (likeCount > 0) {
            likeCounts.setText(formatCountWan(context, likeCount));
            imageThumb.setVisibility(View.VISIBLE);
            likeCounts.setVisibility(View.VISIBLE);
        } else {
            likeCounts.setText(R.string.get_fire);
            imageThumb.setVisibility(View.GONE);
            likeCounts.setVisibility(View.GONE);
        }

        if (isLiked) {
            imageThumb.setImageResource(R.mipmap.article_review_like_icon_select);
            likeCounts.setTextColor(context.getResources().getColor(R.color.color_e81919));
        } else {
            imageThumb.setImageResource(isNight ? R.mipmap.feed_fire_night_icon : R.mipmap.feed_fire_icon);
            likeCounts.setTextColor(context.getResources().getColor(isNight ? R.color.color_525252 : R.color.color_b9b9b9));
        }
    }


    /**
     * 重新配置imageThumb imageView
     */
    public static void setFireText(Context context, TextView likeCounts, ImageView imageThumb, boolean isLiked, String likeCount, boolean isNight) {
        likeCounts.setMinEms(1);

        // Only the exact string "0" hides the pair. Any other value, including an empty string or
        // null, is shown as it is.
        if (!"0".equalsIgnoreCase(likeCount)) {
            likeCounts.setText(likeCount);
            likeCounts.setVisibility(View.VISIBLE);
            imageThumb.setVisibility(View.VISIBLE);
        } else {
            likeCounts.setVisibility(View.GONE);
            imageThumb.setVisibility(View.GONE);
            likeCounts.setText(R.string.get_fire);
        }

        if (isLiked) {
            imageThumb.setImageResource(R.mipmap.article_review_like_icon_select);
            likeCounts.setTextColor(context.getResources().getColor(R.color.color_e81919));
        } else {
            imageThumb.setImageResource(isNight ? R.mipmap.feed_fire_night_icon : R.mipmap.feed_fire_icon);
            likeCounts.setTextColor(context.getResources().getColor(isNight ? R.color.color_525252 : R.color.color_b9b9b9));
        }
    }

    /**
     * @param context
     * @param llFire
     * @param likeCounts
     * @param imageThumb
     * @param likeHate
     * @param viewSplit
     * @param state
     * @param countLike
     * @param countHate
     * @param isNight
     * @param isThemeColorByNight
     */
    public static void setFireWaterState(Context context, LinearLayout llFire, TextView likeCounts, ImageView imageThumb,
                                         ImageView likeHate, View viewSplit, int state, int countLike, int countHate,
                                         boolean isNight, boolean isThemeColorByNight) {
        // For countLike above 0, formatCount returns at least "1", so the placeholder appears only
        // for counts of 0 or below.
        likeCounts.setMinEms(1);
        if (countLike > 0) {
            if (formatCount(context, countLike).equals("0")) {
                likeCounts.setText(R.string.get_fire);
            } else {
                likeCounts.setText(formatCount(context, countLike));
            }
        } else {
            likeCounts.setText(R.string.get_fire);
        }
        // State 1 is liked and state 2 is disliked. Every other value, including 0 and negatives,
        // falls to default and draws the neutral grey pair. Each branch sets only some properties,
        // so a recycled row keeps what an earlier state left. For example, state 2 neither changes
        // the count color nor the split background.
        switch (state) {
            default: // 变灰
                likeHate.setVisibility(View.VISIBLE);
                viewSplit.setVisibility(View.VISIBLE);
                imageThumb.setVisibility(View.VISIBLE);
                likeCounts.setVisibility(View.VISIBLE);
                imageThumb.setImageResource(isNight?R.mipmap.review_like_fire_night_icon : R.mipmap.review_like_fire_icon);
                likeHate.setImageResource(isNight ? R.mipmap.review_hate_water_night_icon : R.mipmap.review_hate_water_icon);
                likeCounts.setTextColor(context.getResources().getColor(isNight ? R.color.color_6a : R.color.color_afafaf));
                if (isThemeColorByNight) {
                    llFire.setBackgroundResource(isNight ? R.drawable.solid_414141_15 : R.drawable.solid_ededed_15);
                } else {
                    llFire.setBackgroundResource(isNight ? R.drawable.solid_323232_15 : R.drawable.solid_f9f9f9_15);
                }
                viewSplit.setBackgroundResource(isNight ? R.color.color_4d4d4d : R.color.color_D8D8D8);
                break;
            case 1:
                likeHate.setVisibility(View.GONE);
                viewSplit.setVisibility(View.GONE);
                imageThumb.setVisibility(View.VISIBLE);
                likeCounts.setVisibility(View.VISIBLE);
                imageThumb.setImageResource(R.mipmap.review_liked_fire_icon);
                llFire.setBackgroundResource(isNight ? R.drawable.solid_ac2525_15 : R.drawable.solid_e81919_bg_15);
                likeCounts.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
                break;
            case 2:
                likeHate.setVisibility(View.VISIBLE);
                viewSplit.setVisibility(View.GONE);
                imageThumb.setVisibility(View.GONE);
                likeCounts.setVisibility(View.GONE);
                likeHate.setImageResource(R.mipmap.review_hated_water_icon);
                llFire.setBackgroundResource(R.drawable.bg_1380f0_r15);
                break;
        }
        // Set on every call, whatever the state, so the box always takes its own taps.
        llFire.setOnClickListener(EMPTY_CLICK_LISTENER);
    }


    /**
     * Same drawing as setFireWaterState with booleans in place of the state code. isLiked is
     * checked first, so passing both flags draws the liked state; neither flag draws the neutral
     * grey pair.
     */
    public static void setFireWaterStateWithFlags(Context context, LinearLayout llFire, TextView likeCounts, ImageView imageThumb,
                                                  ImageView likeHate, View viewSplit, boolean isLiked, boolean isDisLiked, int countLike, int countHate,
                                                  boolean isNight, boolean isThemeColorByNight) {
        likeCounts.setMinEms(1);
        if (countLike > 0) {
            if (formatCount(context, countLike).equals("0")) {
                likeCounts.setText(R.string.get_fire);
            } else {
                likeCounts.setText(formatCount(context, countLike));
            }
        } else {
            likeCounts.setText(R.string.get_fire);
        }
        if (isLiked) {
            likeHate.setVisibility(View.GONE);
            viewSplit.setVisibility(View.GONE);
            imageThumb.setVisibility(View.VISIBLE);
            likeCounts.setVisibility(View.VISIBLE);
            imageThumb.setImageResource(R.mipmap.review_liked_fire_icon);
            llFire.setBackgroundResource(isNight ? R.drawable.solid_ac2525_15 : R.drawable.solid_e81919_bg_15);
            likeCounts.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
        } else if(isDisLiked) {
            likeHate.setVisibility(View.VISIBLE);
            viewSplit.setVisibility(View.GONE);
            imageThumb.setVisibility(View.GONE);
            likeCounts.setVisibility(View.GONE);
            likeHate.setImageResource(R.mipmap.review_hated_water_icon);
            llFire.setBackgroundResource(R.drawable.bg_1380f0_r15);
        }else {
            likeHate.setVisibility(View.VISIBLE);
            viewSplit.setVisibility(View.VISIBLE);
            imageThumb.setVisibility(View.VISIBLE);
            likeCounts.setVisibility(View.VISIBLE);
            imageThumb.setImageResource(isNight?R.mipmap.review_like_fire_night_icon : R.mipmap.review_like_fire_icon);
            likeHate.setImageResource(isNight ? R.mipmap.review_hate_water_night_icon : R.mipmap.review_hate_water_icon);
            likeCounts.setTextColor(context.getResources().getColor(isNight ? R.color.color_6a : R.color.color_afafaf));
            if (isThemeColorByNight) {
                llFire.setBackgroundResource(isNight ? R.drawable.solid_414141_15 : R.drawable.solid_ededed_15);
            } else {
                llFire.setBackgroundResource(isNight ? R.drawable.solid_323232_15 : R.drawable.solid_f9f9f9_15);
            }
            viewSplit.setBackgroundResource(isNight ? R.color.color_4d4d4d : R.color.color_D8D8D8);
        }
        llFire.setOnClickListener(EMPTY_CLICK_LISTENER);
    }


    /**
     * 重新配置imageThumb imageView
     */
    public static void updateArticleLikeState(Context context, TextView likeCounts, TextView likeHate, ImageView imageThumb,
                                       ImageView likeDisLike, boolean isLiked, boolean isDisLiked, int countLike, int countHate, boolean isNight) {
        // Same count rule and exception handling as updateLikeCounts, but it uses the article like
        // icons and isDisLiked. It also gives both count TextViews a rounded background that
        // follows isNight.
        try {
            likeCounts.setMinEms(1);
            if (countLike <= 0 && countHate <= 0) {
                likeCounts.setVisibility(View.GONE);
                likeCounts.setText("0");
            } else {
                if (formatCount(context, countLike).equals("0")) {
                    likeCounts.setVisibility(View.GONE);
                } else {
                    likeCounts.setVisibility(View.VISIBLE);
                    likeCounts.setText(formatCount(context, countLike));
                }
            }

            // likeDisLike shows R.drawable.article_review_hate only when the item is disliked and
            // not liked. The liked and neutral states both use article_review_hate_hated.
            if (isLiked) {
                imageThumb.setImageResource(isNight ? R.mipmap.article_review_like_icon_select_n : R.mipmap.article_review_like_icon_select);
                likeDisLike.setImageResource(R.drawable.article_review_hate_hated);
            } else if (isDisLiked) {
                likeDisLike.setImageResource(R.drawable.article_review_hate);
                imageThumb.setImageResource(isNight ? R.mipmap.article_review_like_icon_n : R.mipmap.article_review_like_icon);
            } else {
                imageThumb.setImageResource(isNight ? R.mipmap.article_review_like_icon_n : R.mipmap.article_review_like_icon);
                likeDisLike.setImageResource(R.drawable.article_review_hate_hated);
            }

            if (!imageThumb.isShown()) {
                imageThumb.setVisibility(View.VISIBLE);
            }
            likeCounts.setBackgroundResource(isNight ? R.drawable.bg_282828_r180 : R.drawable.bg_white_180);
            likeHate.setBackgroundResource(isNight ? R.drawable.bg_282828_r180 : R.drawable.bg_white_180);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the count only for positive values that do not format to "0"; countFire 12000 shows
     * formatCount's "1.2" plus its suffix. likeFire's label and color switch between had_liked and
     * get_fire.
     */
    public static void updateArticleLikeButton(Context context, TextView likeFire, TextView likeCount, ImageView imageThumb, boolean isLiked, int countFire, boolean isNight) {
        try {
            likeCount.setMinEms(1);
            if (countFire > 0) {
                if (formatCount(context, countFire).equals("0")) {
                    likeCount.setVisibility(View.GONE);
                } else {
                    likeCount.setVisibility(View.VISIBLE);
                    likeCount.setText(formatCount(context, countFire));
                }
            } else {
                likeCount.setVisibility(View.GONE);
                likeCount.setText("0");
            }

            if (isLiked) {
                likeFire.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_ac2525 : R.color.color_E81919));
                likeFire.setText(R.string.had_liked);
                imageThumb.setImageResource(isNight ? R.mipmap.article_review_like_icon_select_n : R.mipmap.article_review_like_icon_select);
            } else {
                likeFire.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_9b9b9b : R.color.color_323232));
                likeFire.setText(R.string.get_fire);
                imageThumb.setImageResource(isNight ? R.mipmap.article_review_like_icon_n : R.mipmap.article_review_like_icon);
            }

            if (!imageThumb.isShown()) {
                imageThumb.setVisibility(View.VISIBLE);
            }
            likeCount.setBackgroundResource(isNight ? R.drawable.bg_282828_r180 : R.drawable.bg_white_180);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A followed user hides holder2 and shows has_attention on the cancel selector, which follows
     * isNight. Otherwise holder2 shows and white attention text sits on selector_attention.
     */
    public static void setAttentionButton(Context context, LinearLayout view, TextView holder0, ImageView holder2, boolean isAttention, boolean isNight) {
        if (isAttention) {
            holder2.setVisibility(View.GONE);
            holder0.setText(R.string.has_attention);
            holder0.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_525252 : R.color.color_cbcbcb));
            view.setBackgroundResource(isNight ? R.drawable.selector_cancel_attention_n : R.drawable.selector_cancel_attention);
        } else {
            holder2.setVisibility(View.VISIBLE);
            holder0.setText(R.string.attention);
            holder0.setTextColor(ContextCompat.getColor(context, com.kwad.sdk.R.color.white));
            view.setBackgroundResource(R.drawable.selector_attention);
        }
    }

    /**
     * 设置关注按钮
     */
    public static void setAttentionButtonWithAlpha(Context context, LinearLayout view, TextView holder0, ImageView holder2, boolean isAttention, boolean isNight, boolean shouldShowAlpha) {
        // Alpha is written in only two of the three paths. Followed with shouldShowAlpha false
        // dims the view to 0.2, and not followed restores 1.0. Followed with shouldShowAlpha true
        // keeps whatever alpha the view already had.
        if (isAttention) {
            holder2.setVisibility(View.GONE);
            holder0.setText(R.string.has_attention);
            if(shouldShowAlpha) {
                view.setBackgroundResource(isNight ? R.drawable.selector_cancel_attention_n : R.drawable.selector_cancel_attention);
                holder0.setTextColor(ContextCompat.getColor(context, isNight ? R.color.color_525252 : R.color.color_cbcbcb));
            }else{
                view.setBackgroundResource(R.drawable.selector_attention);
                holder0.setTextColor(ContextCompat.getColor(context,R.color.color_ff));
                view.setAlpha(0.2f);
            }

        } else {
            view.setAlpha(1.0f);
            holder2.setVisibility(View.VISIBLE);
            holder0.setText(R.string.attention);
            holder0.setTextColor(ContextCompat.getColor(context, com.kwad.sdk.R.color.white));
            view.setBackgroundResource(R.drawable.selector_attention);
        }
    }

    public static void linkifyWanxiuLinks(TextView textView, String body) {
        // The span covers the whole match, so it includes the terminating space or '#' when one
        // follows, while the link is group 1 only. At least one character must follow
        // the '?'. Inside the class, '$' is a literal dollar sign.
        Pattern mLinkPattern = Pattern.compile("(wanxiu://(innerlink|outterlink)\\?[^\\s#$]+)(\\s|#|$)");
        Matcher mLinkMatcher = mLinkPattern.matcher(body);
        SpannableString ss = new SpannableString(body);

        while (mLinkMatcher.find()) {
            final String link = mLinkMatcher.group(1);
            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the span and
            // text inserted at its end does not. The span opens only group 1, never the trailing
            // delimiter.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    DeepLinkRouter.openUrl(widget.getContext(), link);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super applies the default link color and underline; the color is then
                    // replaced and the underline is kept.
                    super.updateDrawState(ds);
                    //设置文本颜色
                    ds.setColor(textView.getResources().getColor(R.color.btn_used_c));
                }
            }, mLinkMatcher.start(), mLinkMatcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        textView.setText(ss);
        // Set even when nothing matched, so the view always routes taps through its spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Puts an inline player into mediaContainer for the row at position. If a current player
     * exists and this position matches VideoAutoPlay.lastPlayingPosition, which the click
     * callbacks below record, that same player is moved here with its playback state. Otherwise
     * the container's first child is reused, or a new player is created, and given the cover and
     * URL. Exceptions are caught and printed.
     */
    public static void playInFeedVideo(Context context, FrameLayout mediaContainer, int position,
                                       String mediaUrl, String firstPic, int postId, int isRecommend) {
        try {
            JzVideoView videoView;
            if (Jzvd.CURRENT_JZVD != null && VideoAutoPlay.lastPlayingPosition == position) {
                // A view can have only one parent, and addView throws IllegalStateException for a
                // view that still has one, so the player is detached first.
                ViewGroup vp = (ViewGroup) Jzvd.CURRENT_JZVD.getParent();
                if (vp != null) {
                    vp.removeView(Jzvd.CURRENT_JZVD);
                }

                mediaContainer.removeAllViews();
                mediaContainer.addView(Jzvd.CURRENT_JZVD, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                videoView = (JzVideoView) Jzvd.CURRENT_JZVD;
            } else {
                // A reused container must hold a JzVideoView as child 0, or the cast throws and
                // the catch below swallows it.
                if (mediaContainer.getChildCount() == 0) {
                    videoView = new JzVideoView(mediaContainer.getContext());
                    mediaContainer.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else {
                    videoView = (JzVideoView) mediaContainer.getChildAt(0);
                }

                videoView.loadCover(mediaUrl, firstPic);
                videoView.setUrl(mediaUrl);
            }

            // The id and flags are applied on both paths, so a moved player is reconfigured for
            // this row.
            videoView.setId(R.id.jzvdplayer);
            videoView.setFeed(true);
            videoView.setPostId(String.valueOf(postId));

            // Only the value 1 marks the post as recommended; every other value clears the flag.
            if (isRecommend == 1) {
                videoView.setRecommend(true);
            } else {
                videoView.setRecommend(false);
            }

            // A static setting, so it applies to every player, not just this one.
            Jzvd.setVideoImageDisplayType(0);

            videoView.updateMuteIcon();
            videoView.setClickUi(new JzVideoView.ClickUi() {
                @Override
                public void onSurfaceClick() {
                    // Records the row before opening the video screen, so a later bind of this
                    // position picks up the same player. The callback is then cleared so further
                    // taps do not launch the screen again.
                    VideoAutoPlay.lastPlayingPosition = position;
                    PostVideoActivity.startWithAnchor(context, postId, mediaUrl, mediaContainer, position, 2);
                    videoView.setClickUi(null);
                }

                @Override
                public void onBackPressed() {
                    // Back also records the position, with the same effect on the next bind.
                    VideoAutoPlay.lastPlayingPosition = position;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearPagerListener(ViewPager viewPager) {
    }


    public static String formatCount(Context context, int fire) {
        if (fire > 9999 || fire < -9999) {
            // Counts above 9999 in magnitude are cut to one decimal without rounding, followed by
            // the ten_thousand string. 12345 gives 1 and 2345 / 1000 = 2, so "1.2". 19999 gives
            // "1.9", and 10000 gives "1.0".
            return fire / 10000 + "." + fire % 10000 / 1000 + context.getString(R.string.ten_thousand);
        } else {
            return fire + "";
        }
    }

    public static String formatCountWan(Context context, int fire) {
        // Only the positive side is shortened; negatives are always printed in full.
        if (fire > 9999) {
            return fire / 10000 + "." + fire % 10000 / 1000 + context.getString(R.string.ten_thousand);
        } else {
            return fire + "";
        }
    }

    public static YDialog showDeleteCommentDialog(Activity activity, final Context context,int article_id, String article_title, final UserPresenter presenter, int mComId, HashMap<String,Object> tackParams) {
        // The dialog is always built and returned, but shown only while activity is non-null and
        // not finishing, so callers may get one that was never shown. The listener is attached
        // after show, and taps can only reach it from later UI events.
        final YDialog dialog = new YDialog(context, context.getString(R.string.besure_delete_comment), "", context.getString(R.string.submit), context.getString(R.string.cancel), R.drawable.nav_isexchange, 3);
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
        dialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onFirstButtonClick() {
                // Dismisses first, then asks the presenter to delete mComId, shows a toast and
                // tracks the click with the article id. The other two buttons only dismiss.
                dialog.dismiss();
                presenter.deleteBbsPost(mComId);
                ToastUtils.showToastMessage(context, context.getString(R.string.data_is_deleting));
                EventTracker.getInstance().trackCommentDeleteClick(context,String.valueOf(mComId),String.valueOf(article_id),true,tackParams);
            }

            @Override
            public void onSecondButtonClick() {
                dialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static void fadeOutHide(View view) {
        // Does nothing for a null view or one that isShown reports as not displayed.
        if (view == null) return;
        if (view.isShown()) {
            // The view is left at alpha 0 and GONE, so showing it again needs its alpha restored.
            // The listener stays on the view's shared animator, so a later animate() call on this
            // view that sets no listener of its own also ends by hiding it.
            view.animate().alpha(0f).setDuration(600).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }).start();
        }
    }

    /**
     * Works like showDeleteCommentDialog, with the title chosen by topicIsOriginal.
     * shouldDeleteComment picks the target: 0 removes the post by post id, 1 and 2 delete by the
     * bean's id. Other values make no delete call, but the dialogs are still dismissed and the
     * toast still shows.
     */
    public static YDialog showDeleteTopicDialog(Activity activity, final Context context, String token, int isLogin, final BBSPostBean postBean, SharedPreferences sp, final UserPresenter userPresenter, Dialog topicDialog, BBSPostBean mHeardBean, int shouldDeleteComment, HashMap<String,Object> tackParams, boolean topicIsOriginal) {
        final YDialog deleteDialog;
        deleteDialog = new YDialog(context, context.getString(topicIsOriginal ? R.string.is_delete_this_topic_main : R.string.is_delete_this_topic_review), "", context.getString(R.string.submit), context.getString(R.string.cancel), R.drawable.nav_isexchange, 3);
        if (activity != null && !activity.isFinishing()) {
            deleteDialog.show();
        }

        deleteDialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onFirstButtonClick() {
                if (deleteDialog.isShowing()) deleteDialog.dismiss();
                Map<String, Object> map = new HashMap<>();
                // An empty or null token falls back to the "Token" preference, which defaults to
                // "".
                String targetToken = TextUtils.isEmpty(token) ? sp.getString("Token", "") : token;
                map.put("token", targetToken);
                map.put("visible", 0);
                if (shouldDeleteComment == 0) {
                    map.put("bbsPostId", postBean.getPost_id());
                    userPresenter.removeUserContent(postBean.getPost_id());
                } else if (shouldDeleteComment == 1) {
                    map.put("commentId", postBean.getId());
                    userPresenter.deleteBbsPost(postBean.getId());
                } else if (shouldDeleteComment == 2) {
                    map.put("replyId", postBean.getId());
                    userPresenter.deleteBbsPost(postBean.getId());
                }

                // The topic menu dialog, if given and showing, is closed along with the
                // confirmation.
                if (topicDialog != null && topicDialog.isShowing())
                    topicDialog.dismiss();

                ToastUtils.showToastMessage(context, context.getString(R.string.is_deleting));

                // Post deletion is tracked only when mHeardBean is non-null. Codes 1 and 2 make
                // the same tracking call with the login flag; other codes are not tracked.
                if(shouldDeleteComment == 0 && mHeardBean!=null) {
                    EventTracker.getInstance().trackPostMoreEdit(context, String.valueOf(mHeardBean.getPost_id()), EventTracker.getInstance().getType(mHeardBean.getPost_type()), String.valueOf(isLogin), true,tackParams);
                }else if(shouldDeleteComment == 1){
                    EventTracker.getInstance().trackCommentDeleteClick(context,String.valueOf(postBean.getId()),String.valueOf(isLogin),false,tackParams);
                }else if(shouldDeleteComment == 2){
                    EventTracker.getInstance().trackCommentDeleteClick(context,String.valueOf(postBean.getId()),String.valueOf(isLogin),false,tackParams);
                }
            }

            @Override
            public void onSecondButtonClick() {
                deleteDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                deleteDialog.dismiss();
            }
        });
        return deleteDialog;
    }

    private static boolean linkifyUrls(TextView textView, SpannableString textSpan) {
        // url正则表达式
        String regex = "(?i:http|https)://(?:[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|])";
        boolean matched = false;
        Matcher m = Pattern.compile(regex).matcher(textSpan.toString());
        while (m.find()) {
            matched = true;
            int start = m.start();
            int end = m.end();
            // The URL is cut from the same string the matcher scanned, so start and end index it
            // directly.
            String url = textSpan.toString().substring(start, end);
            ClickableSpan myClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        // Errors while opening the leave-app page are caught and printed, so a bad
                        // link does not crash the tap.
                        AppUtils.openLeaveAppPage(textView.getContext(), url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super is not called, so only this color is applied, without the default link
                    // color or underline.
                    ds.setColor(textView.getContext().getResources().getColor(R.color.color_71caf7)); // 相当于xml中设置颜色
                    ds.setUnderlineText(false); // 相当于xml中不显示下划线
                }
            };
            // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the URL does not join
            // the link.
            textSpan.setSpan(myClickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return matched;
    }


    // The names below are the ones some screens call; each does the work of the method it calls.

    public static void addBadges(Context context, List<String> badges, LinearLayout parent, RequestManager glide,
                                 int height, boolean articleFlag) {
        // height is passed through as the starting used width (currentLength), not as an icon
        // height.
        addSmallTagImages(context, badges, parent, glide, height, articleFlag);
    }

    public static void applyContent(TextView textView, String text) {
        // The same reuse rules apply: the same text on the same view keeps and adds to the
        // existing spans.
        setLinkifiedText(textView, text);
    }

    public static void linkifyLinks(TextView textView, String text) {
        setLinkifiedText(textView, text);
    }

    public static void linkifyText(TextView textView, String text) {
        setLinkifiedText(textView, text);
    }

    public static void applyTextTheme(LinearLayout layout, TextView textView, boolean isNight) {
        setTagStyle(layout, textView, isNight);
    }

    public static void bindDeletedContent(Context context, TextView textView, boolean isNight, boolean isDelete,
                                          String deleteStatus) {
        setDeleteReplyText(context, textView, isNight, isDelete, deleteStatus);
    }

    public static void bindLikeHate(Context context, LinearLayout llFire, TextView likeCounts, ImageView imageThumb,
                                    ImageView likeHate, View viewSplit, boolean isLiked, boolean isDisLiked,
                                    int countLike, int countHate, boolean isNight, boolean isThemeColorByNight) {
        // countHate is passed through but has no effect on the drawing.
        setFireWaterStateWithFlags(context, llFire, likeCounts, imageThumb, likeHate, viewSplit, isLiked, isDisLiked,
                countLike, countHate, isNight, isThemeColorByNight);
    }

    public static void setReplyFireWaterState(Context context, LinearLayout llFire, TextView likeCounts,
                                              ImageView imageThumb, ImageView likeHate, View viewSplit, int state,
                                              int countLike, int countHate, boolean isNight,
                                              boolean isThemeColorByNight) {
        // The state code follows setFireWaterState: 1 liked, 2 disliked, anything else neutral.
        setFireWaterState(context, llFire, likeCounts, imageThumb, likeHate, viewSplit, state, countLike, countHate,
                isNight, isThemeColorByNight);
    }

    public static void bindLikeViews(Context context, TextView likeCounts, TextView likeHate, ImageView imageThumb,
                                     ImageView likeDisLike, boolean isLiked, boolean isDisLiked, int countLike,
                                     int countHate, boolean isNight) {
        // likeHate must be a TextView here; it only gets the rounded background.
        updateArticleLikeState(context, likeCounts, likeHate, imageThumb, likeDisLike, isLiked, isDisLiked, countLike,
                countHate, isNight);
    }

    public static void updateLikeState(Context context, TextView likeCounts, TextView likeHate, ImageView imageThumb,
                                       ImageView likeDisLike, boolean isLiked, boolean isDisLiked, int countLike,
                                       int countHate, boolean isNight) {
        updateArticleLikeState(context, likeCounts, likeHate, imageThumb, likeDisLike, isLiked, isDisLiked, countLike,
                countHate, isNight);
    }

    public static void updateLikeViews(Context context, TextView likeCounts, TextView likeHate, ImageView imageThumb,
                                       ImageView likeDisLike, boolean isLiked, boolean isDisLiked, int countLike,
                                       int countHate, boolean isNight) {
        updateArticleLikeState(context, likeCounts, likeHate, imageThumb, likeDisLike, isLiked, isDisLiked, countLike,
                countHate, isNight);
    }

    public static void setDoubleTapListener(View.OnClickListener listener, RelativeLayout container,
                                            GestureDetector.SimpleOnGestureListener gestureListener) {
        // The same rule applies: touches go only to gestureListener, and listener is reached
        // through performClick.
        bindTouchGesture(listener, container, gestureListener);
    }

    public static void setPlaceholderHeight(Context context, View container) {
        // container must sit in a RelativeLayout, since the target casts its params.
        applyScreenHeight(context, container);
    }

    public static void setStatusBarPlaceholder(Context context, View container, boolean isNight) {
        // Accepts any parent layout type; on Marshmallow and newer the view is left transparent.
        applyNightBackground(context, container, isNight);
    }

    public static void setTopPlaceholder(Context context, View container, boolean isNight) {
        // Same call as setStatusBarPlaceholder; the two names reach identical behavior.
        applyNightBackground(context, container, isNight);
    }
}
