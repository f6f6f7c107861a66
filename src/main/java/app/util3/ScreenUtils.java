/*
 * Collects stateless Android helpers for converting between dp, sp and pixels, measuring the
 * display, window, status bar and navigation bar, dimming a window and bolding text. Size queries
 * read either display metrics, which can leave out system bars, or the real display size, obtained
 * directly or by reflection depending on API level. The navigation bar height is then the
 * difference between the two. The only shared state is a static cache of real sizes, with one slot
 * per orientation, filled lazily by getRealScreenHeight.
 */
package app.util3;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

public class ScreenUtils {
    private static final int PORTRAIT_INDEX = 0;
    private static final int LANDSCAPE_INDEX = 1;
    /**
     * Slot 0 holds portrait and slot 1 every other orientation; each slot is filled on first use
     * and reused afterwards.
     */
    private static volatile Point[] realSizeCache = new Point[2];

    /**
     * 修改window的值
     *
     * @param value 0.0-1.0
     */
    public static void animateWindowAlpha(final Activity activity, float value) {
        // Runs from fully opaque down to value over 0.3 * 1200 = 360 ms, applying each frame
        // through setWindowAlpha.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, value);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            float animatedValue = (float) valueAnimator1.getAnimatedValue();
            setWindowAlpha(activity, animatedValue);
        });
        valueAnimator.setDuration((long) (0.3f * 1200));
        valueAnimator.start();
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dpToPxRounded(Context context, float dpValue) {
        // Math.round differs from dp2px for negatives: -1.2 dp at density 1 gives -1 here but 0
        // from dp2px, which truncates -0.7 toward zero.
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The window height without the status bar. */
    public static int getContentHeight(Context context) {
        // If the status bar dimension is missing, getStatusBarHeight returns -1, making this one
        // pixel larger than the window height.
        return getWindowHeight(context) - getStatusBarHeight(context);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds halves up for positive input: 10 dp at density 2.75
        // is 27.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getNavigationBarSettingKey() {
        String key;
        // Brand matching ignores case; an empty brand and any brand not listed fall back to the
        // same key as HUAWEI.
        if (TextUtils.isEmpty(Build.BRAND)) {
            key = "navigationbar_is_min";
        } else if (Build.BRAND.equalsIgnoreCase("HUAWEI")) {
            key = "navigationbar_is_min";
        } else if (Build.BRAND.equalsIgnoreCase("XIAOMI")) {
            key = "force_fsg_nav_bar";
        } else if (Build.BRAND.equalsIgnoreCase("VIVO")) {
            key = "navigation_gesture_on";
        } else if (Build.BRAND.equalsIgnoreCase("OPPO")) {
            key = "navigation_gesture_on";
        } else {
            key = "navigationbar_is_min";
        }

        return key;
    }

    public static int getNavigationBarHeight(Context context) {
        int adjust = 1;
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen",
                "android");
        // Non-Activity contexts keep adjust at 1 and get the system dimension unchecked; for an
        // Activity the dimension counts only while the navigation bar background view is visible.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            boolean hasNaviBar = hasNavigationBar(activity);
            adjust = hasNaviBar ? 1 : 0;
        }
        if (adjust == 1) {
            // A zero identifier means the dimension was not found, leaving the result 0.
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public static int[] getRealScreenSize(Context context) {
        int screenWidth = 0;
        int screenHeight = 0;
        int sdkInt = Build.VERSION.SDK_INT;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // API 14 to 16 read the raw width and height through Display methods looked up by
        // reflection.
        if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
                screenHeight = (Integer) Display.class.getMethod("getRawHeight")
                        .invoke(display);
            } catch (Exception e) {
                // keep the values from the display metrics
            }
        }
        // The two version ranges do not overlap, so at most one of the reflective lookups runs.
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point point = new Point();
                Class<?> c = Display.class;
                Class<?>[] p = new Class[1];
                p[0] = Point.class;
                Method getRealSize = c.getMethod("getRealSize", p);
                getRealSize.invoke(display, point);
                screenWidth = point.x;
                screenHeight = point.y;
            } catch (Exception e) {
                // keep the previously found values
            }
        }
        return new int[]{screenWidth, screenHeight};
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(@Nullable Context context) {
        // A null context yields 0 rather than throwing.
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWindowHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getRealScreenHeight(@Nullable Context context) {
        // A null context or an API below 17 falls back to getScreenHeight, which returns 0 for
        // null.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getScreenHeight(context);
        }

        // real size is cached separately per orientation
        final int orientation = context.getResources().getConfiguration().orientation;
        // Landscape, square and undefined orientations all share the landscape slot.
        final int index = orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT_INDEX : LANDSCAPE_INDEX;
        if (realSizeCache[index] == null) {
            WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));

            // Returns without caching, so the next call tries the lookup again.
            if (windowManager == null) {
                return getScreenHeight(context);
            }

            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            realSizeCache[index] = size;
        }

        // Once a slot is stored, the display is not queried again for that orientation.
        return realSizeCache[index].y;
    }

    public static int[] getScreenSize(Context context) {
        int screenWidth = 0;
        int screenHeight = 0;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        return new int[]{screenWidth, screenHeight};
    }

    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenWidthDp(Context context) {
        // Window width in dp: 1080 px at density 3 gives 360.
        return px2dp(context, getWindowWidth(context));
    }

    public static int getStatusBarHeight(Context context) {
        // Stays -1 when the system dimension is not found, so callers can tell it apart from a
        // real height of 0.
        int statusBarHeight = -1;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(
                    resourceId);
        }
        return statusBarHeight;
    }

    public static int getVirtualNavBarHeight(Context context) {
        int h = 0;
        // Settings.Global needs API 17; below that, or when the brand setting is 0 or absent, the
        // height stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int naviShow = Settings.Global.getInt(
                    context.getContentResolver(), getNavigationBarSettingKey(),
                    0);
            if (naviShow != 0) {
                int[] screenRH = getRealScreenSize(context);
                int[] screenH = getScreenSize(context);
                // Real height minus metrics height: 2340 real and 2210 reported gives a 130 px
                // bar.
                h = screenRH[1] - screenH[1];
            }
        }
        return h;
    }

    public static int getRealScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int screenWidth = 0;
        try {
            // Reads the full display metrics by reflection; if the lookup or call fails, it prints
            // the trace and returns 0.
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics",
                    DisplayMetrics.class);
            method.invoke(display, dm);
            screenWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWidth;
    }

    public static boolean hasNavigationBar(Activity activity) {
        // A missing, GONE or INVISIBLE background view all count as no navigation bar.
        View v = activity.findViewById(android.R.id.navigationBarBackground);
        if (v == null) {
            return false;
        }
        int vis = v.getVisibility();
        if (vis == View.GONE || vis == View.INVISIBLE) {
            return false;
        } else {
            return true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isNavigationBarEnabled(Context context) {
        // Uses the same brand key and default as getVirtualNavBarHeight, so an absent setting
        // reads as disabled.
        int naviShow = Settings.Global.getInt(
                context.getContentResolver(), getNavigationBarSettingKey(),
                0);
        return naviShow != 0;
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dp2px with the same round-half-up step: 28 px at density 2.75 is about 10.18
        // dp, giving 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font size setting, so the same pixels map to fewer sp
        // when text is enlarged.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 设置text为粗体
     */
    public static void setBold(TextView tv, boolean bold) {
        try {
            // A null view or paint is ignored; fake bold thickens strokes on the current paint
            // without changing the typeface, and any Throwable is only logged.
            if (tv != null) {
                Paint paint = tv.getPaint();
                if (paint != null) paint.setFakeBoldText(bold);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setDefaultTypeface(TextView tv, boolean bold) {
        if (tv != null) {
            // Replaces the whole typeface with the default family, dropping any custom font.
            tv.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // The dim flag is added on every call; changed attributes take effect only once
        // setAttributes hands them back to the window.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public static int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses the same rounding as dp2px but scales by scaledDensity, so the result grows with
        // the user's font size.
        return (int) (spValue * scale + 0.5f);
    }
}
