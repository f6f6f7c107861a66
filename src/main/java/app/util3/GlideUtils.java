/*
 * Wraps Glide for image views: most public methods are thin aliases that pick a placeholder, an
 * error image, a corner radius, a size or a crop, then hand off to a few private helpers. Most
 * loads end in into, which drops the call when the manager or view is null and passes the source
 * through model so "img/" asset paths become android_asset URIs. loadOrHolder and sized add the
 * load gate, showing only the placeholder when loading is off or the source is empty, while
 * options turns a positive radius into a centre crop plus rounded corners. Methods that take a
 * Context first ask isDead, so no request starts for a finishing or destroyed activity. The bitmap
 * helpers report through callbacks, or block in downloadBitmap, and saveShareImage and saveImage
 * write images to storage.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.InitContentProvider;

import app.image.glide.RoundedCornersTransformation;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Glide loading helpers shared by the screens. Paths starting with "img/" are assets, other
 * strings are URLs or file paths. A radius of 0 or less means no rounding. Where a call takes a
 * "load" flag (wifi or the user's "always load images" choice), false shows only the placeholder.
 * Night mode picks the night placeholders.
 */
public class GlideUtils {
    /**
     * Log tag for the warnings written by loadWithLogging, downloadBitmap and saveShareImage.
     */
    private static final String TAG = "GlideUtils";
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /** Bitmap results of {@link #loadBitmapCallback}: each implementation overrides the one it uses. */
    public interface BitmapCallback {
        /**
         * Each method is an empty default, so an implementation overrides just the one it wants;
         * loadBitmapCallback calls all three, in order, with the same bitmap.
         */
        default void onBitmapLoaded(Bitmap bitmap) {}

        default void onBitmapReady(Bitmap bitmap) {}

        default void onResourceReady(Bitmap resource) {}
    }

    /** Result of {@link #loadBitmap}: the bitmap, or null when loading failed. */
    public interface BitmapListener {
        /**
         * Called once per loadBitmap call, either with the decoded bitmap or with null when Glide
         * reports the load as failed.
         */
        void onBitmap(@Nullable Bitmap bitmap);
    }

    /** Result of {@link #loadWithCallback}. */
    public interface DrawableCallback {
        void onFailed();

        void onDrawableReady(Drawable resource);
    }

    // ------------------------------------------------------------------ placeholders and colours

    public static int loadingIconRes(boolean night) {
        // The generic loading image, used as both placeholder and error image by most of the
        // day/night helpers below.
        return night ? R.drawable.bbs_loading_n : R.drawable.bbs_loading;
    }

    /** 1 small square, 2 square, 3 landscape, 4 portrait. */
    public static int loadingIconByType(boolean night, int type) {
        // Type 3 has no case of its own, so it falls to the default like any unlisted number:
        // loadingIconByType(true, 3) returns bbs_loading_n, the same as loadingIconRes(true).
        switch (type) {
            case 1:
                return night ? R.drawable.nav_card_default_small_icon_night : R.drawable.nav_card_default_small_icon;
            case 2:
                return night ? R.drawable.nav_card_default_icon_night : R.drawable.nav_card_default_icon;
            case 4:
                return night ? R.drawable.web_loading_n : R.drawable.web_loading;
            default:
                return loadingIconRes(night);
        }
    }

    /**
     * Type 1 placeholder, used by loadIcon(manager...), loadImage(Context...) and
     * loadRoundedWithBorder.
     */
    public static int squareIconRes(boolean night) {
        return loadingIconByType(night, 1);
    }

    /**
     * Type 2 placeholder, used by loadWithType2 and loadCenterCrop.
     */
    public static int getLogoPlaceholder(boolean night) {
        return loadingIconByType(night, 2);
    }

    /** Background colour behind a loading image; transparent when no background is wanted. */
    public static int bgColorRes(boolean withBackground, boolean night) {
        // Only loadWithBackground calls this, and it always passes true, so in this class the
        // result is one of the two grey shades.
        if (!withBackground) {
            return android.R.color.transparent;
        }
        return night ? R.color.color_1E1E1E : R.color.color_F0F0F0;
    }

    // ------------------------------------------------------------------ internals

    private static Object model(Object src) {
        if (src instanceof String) {
            String s = (String) src;
            if (s.startsWith("img/")) {
                return ASSET_PREFIX + s;
            }
        }
        return src;
    }

    private static boolean isDead(Context context) {
        // Walks down the chain of wrapped contexts until it reaches an Activity or a context that
        // is not a ContextWrapper, so a themed or other wrapper around an activity is judged by
        // that activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the walk stops there; a null
            // base ends the loop too, since null is not a ContextWrapper.
            if (base == context) break;
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // A context that never reaches an Activity, such as the application context, counts as
        // alive; only null counts as dead.
        return context == null;
    }

    private static RequestManager with(ImageView view) {
        // Glide.with(View) ties the request to the lifecycle of the fragment or activity that
        // holds the view, so it is paused or cleared with that screen.
        return Glide.with(view);
    }

    private static RequestOptions options(int radius, int placeholder, int error) {
        RequestOptions options = new RequestOptions();
        // Centre crop runs before rounding, so the corners are cut on the cropped image that fills
        // the view. A radius of 0 or less adds no transformation, and Glide's usual scale type
        // handling applies instead.
        if (radius > 0) {
            options = options.transform(new CenterCrop(), new RoundedCorners(radius));
        }
        // A resource id of 0 means no placeholder or error image here, so callers pass 0 for a
        // bare load.
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        return options;
    }

    private static void into(RequestManager manager, ImageView view, Object src, RequestOptions options) {
        // Null manager or view is silently ignored, so callers may pass a view that was not found,
        // or a manager they could not get, without checking first.
        if (manager == null || view == null) return;
        manager.load(model(src)).apply(options).into(view);
    }

    /** With load false only the placeholder shows; an empty source shows the placeholder too. */
    private static void loadOrHolder(RequestManager manager, ImageView view, Object src, int radius,
                                     boolean load, int placeholder) {
        if (manager == null || view == null) return;
        // An empty string counts as no source, so a row with a blank URL gets the placeholder
        // rather than a failed request.
        if (!load || src == null || (src instanceof String && TextUtils.isEmpty((String) src))) {
            // Clearing cancels any request still pending on the view, so a recycled list row
            // cannot later be overwritten by the image of the row it used to show.
            manager.clear(view);
            view.setImageResource(placeholder);
            return;
        }
        // The placeholder doubles as the error image, so a failed load looks the same as one that
        // has not finished.
        into(manager, view, src, options(radius, placeholder, placeholder));
    }

    private static void sized(RequestManager manager, ImageView view, Object src, int radius, boolean load,
                              int placeholder, int[] size) {
        if (manager == null || view == null) return;
        if (!load || src == null || (src instanceof String && TextUtils.isEmpty((String) src))) {
            manager.clear(view);
            view.setImageResource(placeholder);
            return;
        }
        RequestOptions options = options(radius, placeholder, placeholder);
        // The override is applied only for a two-element array with both sides positive; otherwise
        // Glide sizes the image from the view's measured size.
        if (size != null && size.length == 2 && size[0] > 0 && size[1] > 0) {
            options = options.override(size[0], size[1]);
        }
        into(manager, view, src, options);
    }

    // ------------------------------------------------------------------ plain loads

    public static void load(RequestManager manager, ImageView view, String url) {
        // Bare request options: Glide's default caching, scale type handling and crossfade-free
        // display apply.
        into(manager, view, url, new RequestOptions());
    }

    public static void loadPlain(RequestManager manager, ImageView view, String url) {
        into(manager, view, url, new RequestOptions());
    }

    public static void loadPlainCached(RequestManager manager, ImageView view, String url) {
        // DiskCacheStrategy.ALL keeps both the downloaded data and the transformed result on disk.
        into(manager, view, url, new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    public static void loadWithLogging(RequestManager manager, ImageView view, String url) {
        if (manager == null || view == null) return;
        manager.load(model(url)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object m, @NonNull Target<Drawable> target,
                                        boolean isFirstResource) {
                Log.w(TAG, "load failed: " + m, e);
                // Returning false lets Glide go on to show the error image (if any) on the target;
                // the listener only logs.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object m, Target<Drawable> target,
                                           @NonNull DataSource dataSource, boolean isFirstResource) {
                // False here too, so Glide still sets the drawable on the view.
                return false;
            }
        }).into(view);
    }

    public static void loadWithLogging_Origin(RequestManager manager, ImageView view, String url) {
        // SIZE_ORIGINAL decodes at the image's own pixel size instead of downsampling to the view.
        into(manager, view, url, new RequestOptions().override(Target.SIZE_ORIGINAL));
    }

    public static void loadSmart(ImageView view, String pathOrUrl) {
        if (view == null) return;
        // Unlike load, this gets its manager from the view itself, so the caller needs no
        // RequestManager.
        into(with(view), view, pathOrUrl, new RequestOptions());
    }

    public static void loadImage(ImageView view, String url) {
        loadSmart(view, url);
    }

    public static void loadImage(RequestManager manager, ImageView view, String url) {
        into(manager, view, url, new RequestOptions());
    }

    public static void loadImage(RequestManager manager, ImageView view, String url, int errorRes) {
        loadWithError(manager, view, url, errorRes);
    }

    public static void loadTransparentPlaceholder(RequestManager manager, ImageView view, String url) {
        into(manager, view, url, new RequestOptions().placeholder(android.R.color.transparent));
    }

    public static void loadAssetImage(RequestManager manager, ImageView view, String asset) {
        into(manager, view, asset, new RequestOptions());
    }

    public static void loadAssetImage(ImageView view, String asset) {
        if (view == null) return;
        into(with(view), view, asset, new RequestOptions());
    }

    public static void loadAssetRounded(RequestManager manager, ImageView view, String path, int radius) {
        // No placeholder or error image: options(radius, 0, 0) only adds the crop and rounding
        // when radius is positive.
        into(manager, view, path, options(radius, 0, 0));
    }

    public static void loadAssetRoundImage(RequestManager manager, ImageView view, String path, int radius) {
        loadAssetRounded(manager, view, path, radius);
    }

    public static void loadAssetRoundedOnly(RequestManager manager, ImageView view, String path, int radius) {
        // bitmapTransform with RoundedCorners alone rounds without the centre crop that options
        // adds, so the image keeps its own framing.
        into(manager, view, path, radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(radius))
                : new RequestOptions());
    }

    public static void loadAssetWithState(RequestManager manager, ImageView view, String path, int radius,
                                          boolean night) {
        int holder = loadingIconRes(night);
        // Same crop and rounding as loadAssetRounded, with the day or night loading icon shown
        // while loading and on failure.
        into(manager, view, path, options(radius, holder, holder));
    }

    public static void loadResourceImage(RequestManager manager, ImageView view, int resId, int radius) {
        // The int is boxed to an Integer, which model passes through, and Glide loads it as a
        // drawable resource.
        into(manager, view, resId, options(radius, 0, 0));
    }

    public static void loadResourceRounded(RequestManager manager, ImageView view, int resId, int radius) {
        loadResourceImage(manager, view, resId, radius);
    }

    public static void loadWithTypeSized(RequestManager manager, ImageView view, int resId, int radius) {
        loadResourceImage(manager, view, resId, radius);
    }

    public static void loadFitImage(RequestManager manager, ImageView view, String url, int radius) {
        // Fit-centre keeps the whole image inside the view; with a radius the MultiTransformation
        // fits first, then rounds the fitted bitmap.
        RequestOptions options = radius > 0 ? RequestOptions.bitmapTransform(
                new com.bumptech.glide.load.MultiTransformation<>(new FitCenter(), new RoundedCorners(radius)))
                : RequestOptions.fitCenterTransform();
        into(manager, view, url, options);
    }

    public static void loadFramed(RequestManager manager, ImageView view, String url, int radius) {
        // frame(0) asks Glide's video decoder for the frame at 0 microseconds, so a video source
        // shows its first frame; for a still image it has no effect.
        into(manager, view, url, options(radius, 0, 0).frame(0));
    }

    // ------------------------------------------------------------------ error / placeholder resources

    public static void loadWithError(RequestManager manager, ImageView view, String url, int errorRes) {
        // errorRes serves as both placeholder and error image; the four methods below only forward
        // to this one.
        into(manager, view, url, new RequestOptions().error(errorRes).placeholder(errorRes));
    }

    public static void loadWithErrorRes(RequestManager manager, ImageView view, String url, int errorRes) {
        loadWithError(manager, view, url, errorRes);
    }

    public static void loadBorder(RequestManager manager, ImageView view, String url, int errorRes) {
        loadWithError(manager, view, url, errorRes);
    }

    public static void loadSafelyWithPlaceholder(RequestManager manager, ImageView view, String url,
                                                 int placeholder) {
        loadWithError(manager, view, url, placeholder);
    }

    public static void loadWithDrawableRes(RequestManager manager, ImageView view, String url, int res) {
        if (manager == null || view == null) return;
        // A blank URL clears any pending load and shows res at once instead of starting a request.
        if (TextUtils.isEmpty(url)) {
            manager.clear(view);
            view.setImageResource(res);
            return;
        }
        // dontAnimate shows the loaded image without any transition from the placeholder.
        into(manager, view, url, new RequestOptions().placeholder(res).error(res).dontAnimate());
    }

    public static void loadWithErrorOverride(RequestManager manager, ImageView view, String url, int errorRes,
                                             int width, int height) {
        // width and height go straight to override, without the positive check that sized makes.
        into(manager, view, url, new RequestOptions().error(errorRes).placeholder(errorRes).override(width, height));
    }

    public static void loadBorderImageSized(RequestManager manager, ImageView view, String url, int errorRes,
                                            int width, int height) {
        loadWithErrorOverride(manager, view, url, errorRes, width, height);
    }

    public static void loadConditional(RequestManager manager, ImageView view, String url, int radius, boolean load,
                                       int errorRes) {
        loadOrHolder(manager, view, url, radius, load, errorRes);
    }

    public static void loadConditionalSized(RequestManager manager, ImageView view, String url, int radius,
                                            boolean load, int errorRes, int width, int height) {
        // The two sizes are packed into the array form sized expects; a zero or negative side
        // means no override.
        sized(manager, view, url, radius, load, errorRes, new int[]{width, height});
    }

    public static void loadBorderImage(RequestManager manager, ImageView view, String url, int radius, boolean load,
                                       int errorRes, int width, int height) {
        loadConditionalSized(manager, view, url, radius, load, errorRes, width, height);
    }

    public static void loadWithOptions(RequestManager manager, ImageView view, String url, int radius,
                                       int placeholder) {
        into(manager, view, url, options(radius, placeholder, placeholder));
    }

    public static void loadRoundedOverride(RequestManager manager, ImageView view, String url, int radius,
                                           int placeholder, int width, int height) {
        // Always loads: load is fixed to true, so only an empty URL falls back to the placeholder.
        sized(manager, view, url, radius, true, placeholder, new int[]{width, height});
    }

    public static void loadWithPlaceholderIdSized(RequestManager manager, ImageView view, String url, int radius,
                                                  boolean load, int placeholder, int[] size) {
        // size may be null or of any length; sized then skips the override.
        sized(manager, view, url, radius, load, placeholder, size);
    }

    // ------------------------------------------------------------------ day / night states

    public static void loadConditionalMode(RequestManager manager, ImageView view, String url, int radius,
                                           boolean load, boolean night) {
        // The day or night loading icon is the placeholder, the error image and the image shown
        // when load is false; the next two methods only forward here.
        loadOrHolder(manager, view, url, radius, load, loadingIconRes(night));
    }

    public static void loadWithHolder(RequestManager manager, ImageView view, String url, int radius, boolean load,
                                      boolean night) {
        loadConditionalMode(manager, view, url, radius, load, night);
    }

    public static void loadRoundImage(RequestManager manager, ImageView view, String url, int radius, boolean load,
                                      boolean night) {
        loadConditionalMode(manager, view, url, radius, load, night);
    }

    public static void loadWithType2(RequestManager manager, ImageView view, String url, int radius, boolean load,
                                     boolean night) {
        // Type 2 picks the card default icon as the placeholder.
        loadOrHolder(manager, view, url, radius, load, loadingIconByType(night, 2));
    }

    public static void loadWithType2Sized(RequestManager manager, ImageView view, String url, int radius,
                                          boolean load, boolean night) {
        // Type 3 falls to the default of loadingIconByType, so this shows the generic loading
        // icon, not the card icon of loadWithType2.
        loadOrHolder(manager, view, url, radius, load, loadingIconByType(night, 3));
    }

    public static void loadWithType1Sized(RequestManager manager, ImageView view, String url, int radius,
                                          boolean load, boolean night, int[] size) {
        // Type 1 gives the small card icon as placeholder, with the optional override from size.
        sized(manager, view, url, radius, load, loadingIconByType(night, 1), size);
    }

    public static void loadWithType2Sized(RequestManager manager, ImageView view, String url, int radius,
                                          boolean load, boolean night, int[] size) {
        // Overload of the method above that also takes a size; the placeholder is again the type 3
        // one.
        sized(manager, view, url, radius, load, loadingIconByType(night, 3), size);
    }

    public static void loadWithType3Sized(RequestManager manager, ImageView view, String url, int radius,
                                          boolean load, boolean night, int[] size) {
        // Same placeholder and sizing as the sized loadWithType2Sized overload.
        sized(manager, view, url, radius, load, loadingIconByType(night, 3), size);
    }

    /** For images without a known size: the caller's target sizes the view once decoded. */
    public static void loadIntoTarget(RequestManager manager, ImageView view, String url, int radius, boolean load,
                                      boolean night, Target<Drawable> target) {
        if (manager == null || view == null) return;
        int holder = loadingIconByType(night, 3);
        // When loading is off, the URL is empty or there is no target, loadOrHolder takes over;
        // with a null target but a usable URL that still loads straight into the view.
        if (!load || TextUtils.isEmpty(url) || target == null) {
            loadOrHolder(manager, view, url, radius, load, holder);
            return;
        }
        // The holder is set on the view by hand because the request goes to the caller's target,
        // which may not show a placeholder on this view.
        view.setImageResource(holder);
        // Placeholder 0 leaves only the error image in the options, since the view already shows
        // the holder; the target receives the drawable and does the rest.
        manager.load(model(url)).apply(options(radius, 0, holder)).into(target);
    }

    public static void loadWithSwitch(RequestManager manager, ImageView view, String url, int radius,
                                      boolean night) {
        // Same as loadConditionalMode with loading always on.
        loadConditionalMode(manager, view, url, radius, true, night);
    }

    public static void loadWithDayNight(RequestManager manager, ImageView view, String url, boolean night) {
        int holder = loadingIconRes(night);
        // No rounding or crop; the loading icon is both placeholder and error image.
        into(manager, view, url, new RequestOptions().placeholder(holder).error(holder));
    }

    public static void loadWithDayNightContext(Context context, ImageView view, String url, boolean night) {
        // Skips the load for a finished or destroyed activity, where Glide.with(context) would not
        // accept the request.
        if (isDead(context)) return;
        loadWithDayNight(Glide.with(context), view, url, night);
    }

    public static void loadWithBackground(Context context, RequestManager manager, ImageView view, String url,
                                          int radius, boolean load, boolean night) {
        if (isDead(context)) return;
        if (view != null) {
            // The grey background goes on first so it shows behind the placeholder and behind any
            // transparent parts of the loaded image.
            view.setBackgroundResource(bgColorRes(true, night));
        }
        loadConditionalMode(manager, view, url, radius, load, night);
    }

    public static void loadIcon(RequestManager manager, ImageView view, String url, boolean night) {
        int holder = squareIconRes(night);
        into(manager, view, url, new RequestOptions().placeholder(holder).error(holder));
    }

    public static void loadIcon(ImageView view, String url, int radius, boolean night) {
        if (view == null) return;
        // Loading is always on here, so only an empty URL shows the placeholder.
        loadConditionalMode(with(view), view, url, radius, true, night);
    }

    public static void loadGlideWithState(ImageView view, String url, int radius, boolean load, boolean night) {
        if (view == null) return;
        loadConditionalMode(with(view), view, url, radius, load, night);
    }

    public static void loadImage(ImageView view, String url, int radius, boolean load, boolean night) {
        loadGlideWithState(view, url, radius, load, night);
    }

    public static void loadWithState(ImageView view, String url, boolean load, boolean night) {
        // Radius 0, so no crop or rounding is added.
        loadGlideWithState(view, url, 0, load, night);
    }

    public static void loadSizedWithState(ImageView view, String url, boolean load, boolean night, int width,
                                          int height) {
        if (view == null) return;
        // Radius 0 and an optional size override; sized ignores the override when width or height
        // is not positive.
        sized(with(view), view, url, 0, load, loadingIconRes(night), new int[]{width, height});
    }

    public static void loadAvatar(ImageView view, String url, boolean load, boolean night, int width, int height) {
        if (view == null) return;
        RequestManager manager = with(view);
        // The noavatar image is the placeholder, the error image and the image shown when load is
        // false or the URL is empty, whatever night is.
        int holder = R.drawable.noavatar;
        if (!load || TextUtils.isEmpty(url)) {
            manager.clear(view);
            view.setImageResource(holder);
            return;
        }
        // Circle crop at the given override size; no positive check is made on width and height
        // here.
        into(manager, view, url, RequestOptions.circleCropTransform().placeholder(holder).error(holder)
                .override(width, height));
    }

    public static void loadAvatar(ImageView view, String url, int radius, boolean night) {
        loadAvatarNoAnim(view, url, radius, night);
    }

    public static void loadAvatar(RequestManager manager, ImageView view, String url) {
        into(manager, view, url, RequestOptions.circleCropTransform().placeholder(R.drawable.noavatar)
                .error(R.drawable.noavatar));
    }

    public static void loadAvatarNoAnim(ImageView view, String url, int radius, boolean night) {
        if (view == null) return;
        int holder = loadingIconRes(night);
        // Despite the name this is the general day/night rounded load; dontAnimate shows the
        // result without a transition, and the five methods below forward here.
        into(with(view), view, url, options(radius, holder, holder).dontAnimate());
    }

    public static void loadAvatarSmall(ImageView view, String url, int radius, boolean night) {
        loadAvatarNoAnim(view, url, radius, night);
    }

    public static void loadImage(ImageView view, String url, int radius, boolean night) {
        loadAvatarNoAnim(view, url, radius, night);
    }

    public static void loadRoundImage(ImageView view, String url, int radius, boolean night) {
        loadAvatarNoAnim(view, url, radius, night);
    }

    public static void loadPmImage(ImageView view, String url, int radius) {
        loadAvatarNoAnim(view, url, radius, false);
    }

    public static void loadWithDefault(ImageView view, String url, int radius, int placeholder) {
        if (view == null) return;
        // The same placeholder and error resource, with the crop and rounding of options when
        // radius is positive.
        into(with(view), view, url, options(radius, placeholder, placeholder));
    }

    /** crop true crops to the view, false fits the whole image in. */
    public static void loadWithMode(ImageView view, String url, int radius, boolean night, boolean crop) {
        if (view == null) return;
        int holder = loadingIconRes(night);
        RequestOptions options = new RequestOptions().placeholder(holder).error(holder);
        if (radius > 0) {
            // With a radius the chosen crop or fit runs before rounding; without one it is the
            // only transformation.
            options = options.transform(crop ? new CenterCrop() : new FitCenter(), new RoundedCorners(radius));
        } else {
            options = crop ? options.centerCrop() : options.fitCenter();
        }
        into(with(view), view, url, options);
    }

    public static void loadWithConfig(ImageView view, String url, int radius, int bgColorRes, boolean topLeft,
                                      boolean topRight, boolean bottomLeft, boolean bottomRight) {
        if (view == null) return;
        // The background resource is set before loading so the colour fills the view while the
        // image is missing or where it is transparent.
        view.setBackgroundResource(bgColorRes);
        RequestOptions options = new RequestOptions();
        if (radius > 0) {
            // The four flags go to RoundedCornersTransformation.setCorners, after a centre crop;
            // with radius 0 neither is applied.
            options = options.transform(new CenterCrop(), new RoundedCornersTransformation(radius)
                    .setCorners(topLeft, topRight, bottomLeft, bottomRight));
        }
        into(with(view), view, url, options);
    }

    public static void loadWithConfigExtra(ImageView view, String url, int radius, int bgColorRes, boolean night,
                                           boolean topLeft, boolean topRight, boolean bottomLeft,
                                           boolean bottomRight) {
        if (view == null) return;
        view.setBackgroundResource(bgColorRes);
        int holder = loadingIconRes(night);
        // Same as loadWithConfig plus the day or night loading icon as placeholder and error
        // image.
        RequestOptions options = new RequestOptions().placeholder(holder).error(holder);
        if (radius > 0) {
            options = options.transform(new CenterCrop(), new RoundedCornersTransformation(radius)
                    .setCorners(topLeft, topRight, bottomLeft, bottomRight));
        }
        into(with(view), view, url, options);
    }

    // ------------------------------------------------------------------ boolean-style helpers

    public static void loadArticleIcon(ImageView view, String url, boolean night) {
        if (view == null) return;
        // Day mode uses the large article image while night uses the night loading icon, and the
        // centre crop is applied in both.
        int holder = night ? R.drawable.bbs_loading_n : R.drawable.article_default_big;
        into(with(view), view, url, new RequestOptions().centerCrop().placeholder(holder).error(holder));
    }

    public static void loadRoundedPlaceholder(ImageView view, String url, boolean circle, boolean night) {
        if (view == null) return;
        int holder = loadingIconRes(night);
        // circle picks a circle crop; false leaves Glide's default handling for the view's scale
        // type.
        RequestOptions options = circle ? RequestOptions.circleCropTransform() : new RequestOptions();
        into(with(view), view, url, options.placeholder(holder).error(holder));
    }

    public static void loadImage(ImageView view, String url, boolean circle, boolean night) {
        loadRoundedPlaceholder(view, url, circle, night);
    }

    public static void loadImage(ImageView view, String url, boolean night) {
        loadRoundedPlaceholder(view, url, false, night);
    }

    public static void loadLevelBackground(ImageView view, String url, boolean night) {
        if (view == null) return;
        // The default level background is the placeholder and the error image; night does not
        // change it.
        into(with(view), view, url, new RequestOptions().placeholder(R.drawable.nav_default_level_bg)
                .error(R.drawable.nav_default_level_bg));
    }

    public static void loadBadgeBorder(ImageView view, String url, boolean circle, boolean night) {
        if (view == null) return;
        RequestOptions options = circle ? RequestOptions.circleCropTransform() : new RequestOptions();
        // The default icon background is the placeholder and error image, with an optional circle
        // crop.
        into(with(view), view, url, options.placeholder(R.drawable.nav_default_icon_bg)
                .error(R.drawable.nav_default_icon_bg));
    }

    public static void loadUserAvatar(ImageView view, String url, boolean circle) {
        if (view == null) return;
        RequestOptions options = circle ? RequestOptions.circleCropTransform() : new RequestOptions();
        // noavatar covers both the loading and the failed state.
        into(with(view), view, url, options.placeholder(R.drawable.noavatar).error(R.drawable.noavatar));
    }

    public static void loadCircleAvatarDefault(RequestManager manager, ImageView view, String url) {
        into(manager, view, url, RequestOptions.circleCropTransform().placeholder(R.drawable.noavatar)
                .error(R.drawable.noavatar));
    }

    public static void loadCircleAvatar(Context context, RequestManager manager, ImageView view, String url) {
        if (isDead(context)) return;
        // Same load as loadCircleAvatarDefault, skipped when the context's activity is finishing
        // or destroyed.
        loadCircleAvatarDefault(manager, view, url);
    }

    public static void loadCircleWithPlaceholder(Context context, RequestManager manager, ImageView view, String url,
                                                 int placeholder) {
        if (isDead(context)) return;
        into(manager, view, url, RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder));
    }

    public static void loadSafely(Context context, RequestManager manager, ImageView view, String url,
                                  int placeholder) {
        if (isDead(context)) return;
        loadWithError(manager, view, url, placeholder);
    }

    public static void loadSizedAvatar(RequestManager manager, ImageView view, String url, int[] size) {
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.noavatar)
                .error(R.drawable.noavatar);
        // Same check as sized: only a two-element array with both sides positive overrides the
        // size.
        if (size != null && size.length == 2 && size[0] > 0 && size[1] > 0) {
            options = options.override(size[0], size[1]);
        }
        into(manager, view, url, options);
    }

    public static void loadMedalImage(RequestManager manager, ImageView view, String url, boolean unlocked) {
        if (manager == null || view == null) return;
        // The alpha below is set right away, not when the image arrives, so unlocked false also
        // dims whatever the view shows until then.
        into(manager, view, url, new RequestOptions());
        // Locked medals show greyed out.
        view.setAlpha(unlocked ? 1f : 0.4f);
    }

    public static void loadCenterCrop(Context context, ImageView view, String url, boolean night) {
        if (isDead(context)) return;
        int holder = getLogoPlaceholder(night);
        // This request is bound to the context's lifecycle, not the view's, and uses the type 2
        // placeholder.
        into(Glide.with(context), view, url, new RequestOptions().centerCrop().placeholder(holder).error(holder));
    }

    public static void loadErrorOnly(Context context, ImageView view, String url, boolean night) {
        if (isDead(context)) return;
        // No placeholder, so the view keeps its previous content until the image or the error
        // image arrives.
        into(Glide.with(context), view, url, new RequestOptions().error(night ? R.drawable.nav_load_error_n
                : R.drawable.nav_load_error));
    }

    public static void loadPlaceholderError(Context context, ImageView view, String url, boolean night) {
        if (isDead(context)) return;
        int holder = loadingIconRes(night);
        // Loading icon while waiting, the separate load-error image on failure.
        into(Glide.with(context), view, url, new RequestOptions().placeholder(holder)
                .error(night ? R.drawable.nav_load_error_n : R.drawable.nav_load_error));
    }

    public static void loadImage(Context context, ImageView view, String url, boolean night) {
        if (isDead(context)) return;
        int holder = squareIconRes(night);
        into(Glide.with(context), view, url, new RequestOptions().placeholder(holder).error(holder));
    }

    public static void showImage(Context context, ImageView view, String url, boolean night) {
        // Same as loadImage(Context, ImageView, String, boolean).
        loadImage(context, view, url, night);
    }

    public static void loadRoundedWithBorder(Context context, ImageView view, String url, boolean night,
                                             int radius) {
        if (isDead(context)) return;
        int holder = squareIconRes(night);
        // The type 1 placeholder with crop and rounding from options.
        into(Glide.with(context), view, url, options(radius, holder, holder));
    }

    /** skipCache true reloads from the server instead of the caches. */
    public static void loadRoundedCenterCrop(Context context, ImageView view, String url, boolean skipCache,
                                             int radius) {
        if (isDead(context)) return;
        RequestOptions options = options(radius, R.drawable.article_default_big, R.drawable.article_default_big);
        if (skipCache) {
            // The image is neither read from nor written to the memory or disk cache, so each call
            // fetches it again.
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        into(Glide.with(context), view, url, options);
    }

    // ------------------------------------------------------------------ local files

    /** The local copy is used when it exists, otherwise the URL; with neither only the placeholder shows. */
    public static void loadArticleImage(ImageView view, String localPath, String url, int placeholder) {
        if (view == null) return;
        Object src = null;
        // The local file wins whenever it exists; otherwise the URL is used, and a blank URL
        // leaves no source.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            src = new File(localPath);
        } else if (!TextUtils.isEmpty(url)) {
            src = url;
        }
        RequestManager manager = with(view);
        if (src == null) {
            manager.clear(view);
            // With placeholder 0 the view is just cleared and stays empty.
            if (placeholder != 0) view.setImageResource(placeholder);
            return;
        }
        // A File source is not passed through the asset rewrite; model only changes strings.
        into(manager, view, src, new RequestOptions().placeholder(placeholder).error(placeholder));
    }

    public static void loadImage(ImageView view, String localPath, String url, int placeholder) {
        loadArticleImage(view, localPath, url, placeholder);
    }

    public static void loadLocalOrRemote(ImageView view, String localPath, String url) {
        // Placeholder 0: nothing is shown while loading or on failure.
        loadArticleImage(view, localPath, url, 0);
    }

    public static void loadFile(RequestManager manager, ImageView view, File file) {
        into(manager, view, file, new RequestOptions());
    }

    public static void loadFileRounded(RequestManager manager, ImageView view, File file, int radius,
                                       boolean night) {
        int holder = loadingIconRes(night);
        // Rounded crop with the loading icon as placeholder and error image.
        into(manager, view, file, options(radius, holder, holder));
    }

    public static void loadFileWithOptions(RequestManager manager, ImageView view, File file, int radius,
                                           int placeholder, String path, int maxWidth, int maxHeight) {
        // A missing or null file falls back to path, which goes through model, so an "img/" asset
        // path also works here.
        Object src = file != null && file.exists() ? file : path;
        // With a radius the image is centre-cropped and rounded; without one, fitCenter keeps it
        // whole inside the view.
        RequestOptions options = radius > 0 ? options(radius, placeholder, placeholder)
                : options(radius, placeholder, placeholder).fitCenter();
        // The size limit is applied only when both maxWidth and maxHeight are positive.
        if (maxWidth > 0 && maxHeight > 0) {
            options = options.override(maxWidth, maxHeight);
        }
        into(manager, view, src, options);
    }

    /** A frame of a local video at the given time (microseconds). */
    public static void loadFileFrame(RequestManager manager, ImageView view, File video, int radius,
                                     int placeholder, long frameTimeMicros) {
        RequestOptions options = options(radius, placeholder, placeholder);
        // TARGET_FRAME takes microseconds: a frame two seconds in is 2_000_000.
        into(manager, view, video, options.set(VideoDecoder.TARGET_FRAME, frameTimeMicros));
    }

    public static void loadVideoFrame(RequestManager manager, ImageView view, File video, int radius,
                                      int placeholder, long frameTimeMicros) {
        // Same as loadFileFrame.
        loadFileFrame(manager, view, video, radius, placeholder, frameTimeMicros);
    }

    public static void loadIntoImageView(Context context, RequestManager manager, ImageView view, String path) {
        if (isDead(context)) return;
        // new File(path) needs a non-null path. DiskCacheStrategy.NONE stores no disk copy, so the
        // local file is read again on each uncached load.
        into(manager, view, new File(path), new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE));
    }

    public static void loadUri(Context context, RequestManager manager, ImageView view, Uri uri, int placeholder) {
        if (isDead(context)) return;
        // SIZE_ORIGINAL decodes the image at full size, with the placeholder doubling as the error
        // image.
        into(manager, view, uri, new RequestOptions().placeholder(placeholder).error(placeholder)
                .override(Target.SIZE_ORIGINAL));
    }

    public static void loadWithCallback(Context context, RequestManager manager, ImageView view, String url,
                                        int placeholder, final DrawableCallback callback) {
        // Default options: the placeholder and a full-size decode; the overload below takes the
        // caller's options as they are.
        loadWithCallback(context, manager, view, url, placeholder, callback,
                new RequestOptions().placeholder(placeholder).override(Target.SIZE_ORIGINAL));
    }

    public static void loadWithCallback(Context context, RequestManager manager, ImageView view, String url,
                                        int placeholder, final DrawableCallback callback, RequestOptions options) {
        // Nothing happens, and the callback is never called, when the activity is gone or the
        // manager or view is null.
        if (isDead(context) || manager == null || view == null) return;
        manager.load(model(url)).apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object m,
                                                @NonNull Target<Drawable> target, boolean isFirstResource) {
                        // The callback hears of the failure, and returning false still lets Glide
                        // show the error image if the options set one.
                        if (callback != null) callback.onFailed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object m,
                                                   Target<Drawable> target, @NonNull DataSource dataSource,
                                                   boolean isFirstResource) {
                        // The callback gets the drawable, and returning false still lets Glide set
                        // it on the view.
                        if (callback != null) callback.onDrawableReady(resource);
                        return false;
                    }
                }).into(view);
    }

    // ------------------------------------------------------------------ bitmaps

    public static void loadBitmapImage(RequestManager manager, ImageView view, Bitmap bitmap, int width,
                                       int height) {
        if (manager == null || view == null || bitmap == null) return;
        // The bitmap is scaled to width x height and centre-cropped before display; a null bitmap
        // is ignored.
        manager.load(bitmap).apply(new RequestOptions().override(width, height).centerCrop()).into(view);
    }

    public static void loadDrawableOverride(RequestManager manager, ImageView view, Bitmap bitmap, int width,
                                            int height) {
        loadBitmapImage(manager, view, bitmap, width, height);
    }

    public static void loadBitmap(RequestManager manager, String url, final BitmapListener listener) {
        if (manager == null) return;
        // The no-argument CustomTarget asks for the original size, so the bitmap is not fitted to
        // any view.
        manager.asBitmap().load(model(url)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) listener.onBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failure becomes a null bitmap, so the listener can tell the two outcomes apart
                // with one method.
                if (listener != null) listener.onBitmap(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void loadBitmapCallback(RequestManager manager, String url, final BitmapCallback callback) {
        if (manager == null) return;
        manager.asBitmap().load(model(url)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback == null) return;
                // The three defaults are called in this order with the same bitmap; a failed load
                // calls none of them, as onLoadFailed is not overridden.
                callback.onBitmapLoaded(resource);
                callback.onBitmapReady(resource);
                callback.onResourceReady(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Blocking download; call off the main thread. Null when it fails. */
    public static Bitmap downloadBitmap(String url) {
        try {
            // get() waits for the load, so this blocks its thread; any exception, such as a failed
            // or interrupted load, is logged and yields null.
            return Glide.with(InitContentProvider.appContext).asBitmap().load(model(url)).submit().get();
        } catch (Exception e) {
            Log.w(TAG, "download failed: " + url, e);
            return null;
        }
    }

    /** Saves the bitmap as a PNG under files/iplaymtg/share/ and returns its file name, or null. */
    public static String saveShareImage(Bitmap bitmap) {
        if (bitmap == null) return null;
        Context context = InitContentProvider.appContext;
        // The folder is under the app's external files folder, made on first use; if it cannot be
        // made, null is returned.
        File dir = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "iplaymtg"
                + File.separator + "share");
        if (!dir.exists() && !dir.mkdirs()) return null;
        // The time in milliseconds makes each name distinct, so two saves at different moments do
        // not overwrite each other.
        String fileName = "share_" + System.currentTimeMillis() + ".png";
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return fileName;
        } catch (Exception e) {
            Log.w(TAG, "save failed", e);
            return null;
        }
    }

    /** Saves a web image to the gallery. */
    public static void saveImage(Context context, String url) {
        // The handler runs on the main looper, so any message posted to it is handled on the UI
        // thread.
        new ImageSaveTask(url, context, new Handler(Looper.getMainLooper()), null).execute();
    }

    // ------------------------------------------------------------------ animation

    /** A short press-and-release scale on the clicked view. */
    public static void playClickAnimation(Context context, View view) {
        if (view == null) return;
        // Shrinks to 90% on both axes around the view's centre.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        // One reverse repeat plays the shrink back out, so the view ends at full size after about
        // 200 ms.
        animation.setRepeatCount(1);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(animation);
    }
}
