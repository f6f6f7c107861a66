/*
 * Static helpers shared by screens, adapters and services, grouped by concern, keeping little
 * state of their own. The state they share is static: the time of the last accepted click, which
 * throttles isNotFastClick across the whole app, a notification flag, and a lazily made instance
 * needed only by the two uri-to-path methods. Preferences come from the private "iplaymtg" file;
 * the keys saveUserBean writes (userId, user_login_state) are the ones the cookie and login checks
 * read. Many public methods are one-line aliases forwarding to one implementation, so a behaviour
 * change belongs in the method they call.
 */
package app.util3;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.SaveRichBean;
import com.evvirel.iplaymtg.common.InitContentProvider;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.common.bean.AgreeBean;
import com.evvirel.iplaymtg.common.bean.GlobalBean;
import com.evvirel.iplaymtg.common.bean.ShareBean;
import com.evvirel.iplaymtg.news.ArticleImgsActivity;
import com.evvirel.iplaymtg.news.bean.AtUserBean;
import com.evvirel.iplaymtg.user.bean.UserBean;
import com.evvirel.iplaymtg.view.Listener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding4.view.RxView;

import app.database.LocalDataStore;
import app.link.route.LinkRouter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;
import okhttp3.FormBody;

/**
 * App-wide helpers: device and app info, text and number formatting, image lists, at-user spans,
 * click throttling, keyboard, clipboard, web links and signed request bodies.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";
    private static final String PREFS = "iplaymtg";
    private static final String INNER_LINK = "wanxiu://innerlink";
    /**
     * Used both by isNotFastClick and by the Rx throttle in subscribeThrottledClick, so both wait
     * one second.
     */
    private static final long THROTTLE_MILLIS = 1000;
    /**
     * One value for the whole app: an accepted click on any view blocks isNotFastClick everywhere
     * for the next second.
     */
    private static long lastClickTime;
    private static boolean notificationFlag;
    private static AppUtils instance;

    /**
     * Created on the first call; only the instance methods getRealPathFromUri and getPathFromUri
     * need an object.
     */
    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        // Every preference read here goes to the same private "iplaymtg" file.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ------------------------------------------------------------------ app and device info

    public static String getVersionName(Context context) {
        try {
            // Any failure, such as a missing package entry, yields "" rather than an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return context.getPackageManager().getApplicationLabel(info).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** A meta-data value from the manifest's application element, or "" when absent. */
    public static String getAppMetaData(Context context, String key) {
        try {
            // GET_META_DATA is required, otherwise ApplicationInfo.metaData comes back null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf turns non-string meta-data into text, so an integer entry 123 is
                // returned as "123".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMetaData(Context context, String key) {
        return getAppMetaData(context, key);
    }

    public static String getChannelName(Context context) {
        return getAppMetaData(context, "channel");
    }

    /** The device's wifi IPv4 address as dotted text, or "" without wifi. */
    public static String getIpAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wifi.getConnectionInfo().getIpAddress();
            if (ip == 0) return "";
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTopActivityName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is asked for; a failed lookup or an empty list gives "".
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Cookie header sent with query requests: the login token and user id. */
    public static String getTjHeaderCookie() {
        Context context = InitContentProvider.appContext;
        // appContext is null until InitContentProvider has set it, and then the cookie is "".
        if (context == null) return "";
        SharedPreferences sp = prefs(context);
        // Missing values give "token=;uid=0"; a stored token "abc" and user 42 give
        // "token=abc;uid=42".
        return "token=" + sp.getString("Token", "") + ";uid=" + sp.getInt("userId", 0);
    }

    public static boolean isUserLoggedIn(Context context) {
        return prefs(context).getBoolean("user_login_state", false);
    }

    public static boolean isComplexFontEnabled(Context context) {
        // A null context counts as the simplified font.
        return context != null && prefs(context).getBoolean("ComplexFont", false);
    }

    public static String getLanguageParam(boolean complexFont) {
        return complexFont ? "TC" : "SC";
    }

    public static String getUrlSuffix(int userId, boolean complexFont) {
        // Example: user 42 with the complex font gives "&uid=42&lang=TC".
        return "&uid=" + userId + "&lang=" + getLanguageParam(complexFont);
    }

    public static boolean isCompactLayout(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height over width below 16/9 counts as compact. 1280x800 gives 1.6, which is compact;
        // 1920x1080 gives exactly 16/9, which is not; a landscape screen is always compact.
        return dm.heightPixels * 1f / dm.widthPixels < 16f / 9f;
    }

    public static boolean hasSoftNavigationBar(Activity activity) {
        // No permanent menu key is taken to mean an on-screen navigation bar.
        return !ViewConfiguration.get(activity).hasPermanentMenuKey();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthPx(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    // ------------------------------------------------------------------ locale

    /** Traditional Chinese when complexFont, else simplified. */
    public static void setAppLocale(Context context, boolean complexFont) {
        // Changes the shared Resources configuration in place, so every later lookup through these
        // resources uses the new locale.
        Locale locale = complexFont ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static Context wrapLocaleContext(Context base) {
        if (base == null) return null;
        Locale locale = isComplexFontEnabled(base) ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
        // Copies the configuration, so base keeps its own locale and only the returned context
        // uses the chosen one; a null base returns null.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    // ------------------------------------------------------------------ activities

    public static boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityUnusable(Activity activity) {
        return isActivityDead(activity);
    }

    /** Closes the screen; when it was opened from outside the app (from 1), the home screen opens. */
    public static void finishActivity(Activity activity, int from) {
        // When the screen was opened with from == 1 and no home screen is registered, MainActivity
        // starts before finish(), so the user lands on the home screen and not outside the app.
        if (from == 1 && !MyApplicationHolder.hasMain()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
    }

    public static void finishAndOpenMain(Activity activity, int from) {
        finishActivity(activity, from);
    }

    public static void restartApp(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, leaving a fresh
        // MainActivity as its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void makeStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and the layout extended behind the bar.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTransparentTheme(Activity activity) {
        activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        makeStatusBarTransparent(activity);
    }

    // Swipe-back: the screen may be closed by swiping from its left edge.
    public static void setupSwipeBack(Activity activity) {
        // onCreate registers the page before getCurrentPage reads it, so this order must stay.
        com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper.onCreate(activity);
        com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper.getCurrentPage(activity).setSwipeBackEnable(true)
                .setSwipeEdgePercent(0.1f).setSwipeSensitivity(0.5f).setClosePercent(0.5f).setSwipeRelateEnable(false);
    }

    public static void setSwipeBackEnabled(Activity activity, boolean enabled) {
        com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper.getCurrentPage(activity).setSwipeBackEnable(enabled);
    }

    public static void resetSwipeBack(Activity activity) {
        com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper.onPostCreate(activity);
    }

    public static void releaseSwipeBack(Activity activity) {
        com.evvirel.iplaymtg.view.swipeBack.SwipeBackHelper.onDestroy(activity);
    }

    // ------------------------------------------------------------------ keyboard

    public static void hideSoftInput(Context context, View view) {
        if (view == null) return;
        // The window token of the given view identifies which window's keyboard to hide; a null
        // view does nothing.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean hideSoftInputForResult(Context context, View view) {
        if (view == null) return false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // True only when the keyboard was actually shown and has now been hidden.
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, View view) {
        if (view == null) return;
        // Focus comes first, because the input method shows the keyboard only for the focused
        // view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** True when the touch lies outside the given view while it is an EditText. */
    public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v instanceof EditText) {
            // Bounds are taken in window coordinates and compared strictly, so a touch exactly on
            // an edge counts as outside. A view that is not an EditText gives false.
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    // ------------------------------------------------------------------ clipboard

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The success toast appears only when a clipboard service exists; every copy alias below
        // shows the same toast.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtils.showToast(context, R.string.copy_success);
        }
    }

    public static void copyToClipboardLegacy(Context context, String text) {
        copyToClipboard(context, text);
    }

    public static void copyText(Context context, String text) {
        copyToClipboard(context, text);
    }

    public static void copyCodeToClipboard(Context context, String code) {
        copyToClipboard(context, code);
    }

    // ------------------------------------------------------------------ clicks

    /** True at most once per second across the app. */
    public static boolean isNotFastClick() {
        // The first call is always accepted because lastClickTime starts at 0. Calls at 0, 400 and
        // 1000 ms give true, false, true, and a rejected call does not move the window.
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= THROTTLE_MILLIS) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /** Clicks on the view reach the action at most once per second. */
    public static void subscribeThrottledClick(View view, ActionConsumer<Object> action) {
        if (view == null || action == null) return;
        // throttleFirst passes the first click of each second and drops the rest. If the action
        // throws, RxJava routes the error to printStackTrace and disposes the subscription, so
        // that view stops delivering clicks. RxBinding sets the view's single OnClickListener, so
        // binding again replaces the previous listener; it must be called on the main thread.
        RxView.clicks(view).throttleFirst(THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
                .subscribe(o -> action.accept(o), Throwable::printStackTrace);
    }

    /**
     * This and the following six methods forward unchanged to subscribeThrottledClick.
     */
    public static void setOneSecondClickThrottle(View view, ActionConsumer<Object> action) {
        subscribeThrottledClick(view, action);
    }

    public static void setThrottleClick(View view, ActionConsumer<Object> action) {
        subscribeThrottledClick(view, action);
    }

    public static void setThrottledClick(View view, ActionConsumer<Object> action) {
        subscribeThrottledClick(view, action);
    }

    public static void throttleClick(View view, ActionConsumer<Object> action) {
        subscribeThrottledClick(view, action);
    }

    public static void throttleClickAction(View view, ActionConsumer<Object> action) {
        subscribeThrottledClick(view, action);
    }

    public static void bindClick(View view, ActionConsumer<Object> action) {
        subscribeThrottledClick(view, action);
    }

    public static void setOnClick(View view, ActionConsumer<Object> action) {
        subscribeThrottledClick(view, action);
    }

    /** Kotlin form: the block runs at most once per second. */
    public static void click(View view, Function0<kotlin.Unit> block) {
        // The emitted click object is ignored; only the block runs.
        subscribeThrottledClick(view, o -> block.invoke());
    }

    // ------------------------------------------------------------------ animation and views

    public static void fadeIn(View view) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        // Made visible before the 300 ms fade starts, so the animation is actually drawn.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    public static void fadeOut(View view) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    public static int measureTextWidth(TextView textView, String text) {
        if (textView == null || text == null) return 0;
        // Uses the view's paint, so the result follows its text size and typeface; a null view or
        // text gives 0.
        return (int) textView.getPaint().measureText(text);
    }

    public static int measureTextBoundsHeight(TextView textView, String text) {
        Rect rect = new Rect();
        // Tight glyph bounds, which are usually smaller than the line height the TextView lays
        // out.
        textView.getPaint().getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    public static int measureViewHeight(View view) {
        // Both dimensions are unspecified, so the view is measured at its natural size; text that
        // would wrap at a real width is measured unwrapped.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    public static int applyAlphaToColor(float alpha, int color) {
        // The colour's own alpha is replaced. Example: alpha 0.5 gives round(127.5) = 128.
        return Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void setGradientBackground(View view, int[] colors, GradientDrawable.Orientation orientation) {
        view.setBackground(new GradientDrawable(orientation, colors));
    }

    public static void setRoundedBackground(View view, float[] radii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        view.setBackground(drawable);
    }

    public static GradientDrawable createTransparentOval(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.TRANSPARENT);
        return drawable;
    }

    /** The whole content of the scroll view drawn into one bitmap. */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int height = 0;
        // The height is the sum of the children's heights, so the bitmap covers the full
        // scrollable content, not just the visible part.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // Before layout the sizes are 0, and null is returned instead of creating a 0-sized
        // bitmap.
        if (scrollView.getWidth() <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first so transparent areas come out white in the capture.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    public static void setHtmlText(TextView textView, String html) {
        if (textView == null) return;
        textView.setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html));
    }

    // ------------------------------------------------------------------ numbers and text

    /** a / b rounded half-up to scale digits; 0 when b is 0. */
    public static double divideDecimal(double a, double b, int scale) {
        // A zero divisor gives 0 instead of an ArithmeticException. BigDecimal.valueOf keeps the
        // decimal form of the doubles; divideDecimal(2, 3, 2) gives 0.67.
        if (b == 0) return 0;
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** 10000 and more as "1.2w", otherwise the number itself. */
    public static String formatCount(int count) {
        if (count >= 10000) {
            // Example: 12345 gives 1.2345, formatted with "0.#" to "1.2w"; 99999 rounds to "10w".
            // Counts below 10000, negatives included, are returned as plain digits.
            return new DecimalFormat("0.#").format(count / 10000d) + "w";
        }
        return String.valueOf(count);
    }

    public static String formatCountShort(int count) {
        if (count >= 1000) {
            // Example: 1500 gives "1.5k" and 999 stays "999".
            return new DecimalFormat("0.#").format(count / 1000d) + "k";
        }
        return String.valueOf(count);
    }

    public static String formatNumber(int number) {
        return formatCount(number);
    }

    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /** 1 to 99 in Chinese numerals, e.g. 12 gives "十二". */
    public static String formatNumberChinese(int number) {
        // Negative numbers fall to index 0. For 10 to 99 a tens digit of 1 is left out, so 12
        // gives 十二, 20 gives 二十 and 35 gives 三十五; 100 and above come back as digits.
        if (number < 10) return CHINESE_DIGITS[Math.max(number, 0)];
        if (number < 100) {
            int tens = number / 10;
            int ones = number % 10;
            return (tens == 1 ? "" : CHINESE_DIGITS[tens]) + "十" + (ones == 0 ? "" : CHINESE_DIGITS[ones]);
        }
        return String.valueOf(number);
    }

    /** A price with its postage, e.g. "¥12.00" or "¥12.00(含运费¥3)". */
    public static String formatText(String total, String freight) {
        // Only an empty freight or exactly "0" is dropped; "0.00" still appears.
        // formatText("12.00", "3") gives "12.00(+3)".
        if (TextUtils.isEmpty(freight) || "0".equals(freight)) {
            return total;
        }
        return total + "(+" + freight + ")";
    }

    public static boolean isNumeric(String s) {
        // An optional minus followed by digits only: "-12" passes, "1.5" and "" do not. A passing
        // value can still be too large for Integer.parseInt.
        return !TextUtils.isEmpty(s) && s.matches("-?\\d+");
    }

    public static String capitalizeFirst(String s) {
        if (TextUtils.isEmpty(s)) return s;
        // Locale.ROOT keeps the upper-casing independent of the device language.
        return s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1);
    }

    /** Names longer than 10 characters are cut with "...". */
    public static String truncateTitle(String title) {
        if (title == null) return "";
        // Example: an 11-character title keeps its first 10 characters and gains "..."; null
        // becomes "".
        return title.length() > 10 ? title.substring(0, 10) + "..." : title;
    }

    public static String formatUsername(String name) {
        return truncateTitle(name);
    }

    public static String stripHtmlTags(String html) {
        if (html == null) return "";
        // Removes anything between < and >; entities such as &amp; are left as they are.
        return html.replaceAll("<[^>]*>", "");
    }

    public static String escapeRegex(String s) {
        return Pattern.quote(s);
    }

    /** Runs of the same character become one, e.g. "1,,2" gives "1,2". */
    public static String collapseRepeatedChars(String s) {
        if (s == null) return "";
        // Any run of one character collapses, so "aaab" gives "ab" and a double letter inside a
        // word is reduced too. "." does not match line breaks.
        return s.replaceAll("(.)\\1+", "$1");
    }

    public static boolean arrayContains(String[] array, String value) {
        // Compared with equals, so a null value matches a null element.
        return array != null && Arrays.asList(array).contains(value);
    }

    public static boolean isNotEmptyList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /** The items with duplicates removed, in order, re-split. */
    public static String[] joinAndSplit(String[] items) {
        // Null and empty entries are dropped and the first occurrence keeps its place: {"a", "",
        // "b", "a"} gives {"a", "b"}.
        LinkedHashSet<String> set = new LinkedHashSet<>();
        for (String s : items) {
            if (!TextUtils.isEmpty(s)) set.add(s);
        }
        return set.toArray(new String[0]);
    }

    public static void removeEmptyEntries(Map<String, ?> params) {
        if (params == null) return;
        // Removing through values() deletes the entries from the map itself, so the map must allow
        // removal. Only null and empty strings go; empty collections stay.
        params.values().removeIf(v -> v == null || (v instanceof String && TextUtils.isEmpty((String) v)));
    }

    public static String encodeBase64(String s) {
        try {
            // NO_WRAP keeps the output on one line, which the URL parameter below needs.
            return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** The url with the parameters appended as base64 JSON in "data". */
    public static String appendEncodedData(String url, Map<String, ?> params) {
        // JSON, then base64, then URL-encoding, so '+', '/' and '=' survive in the query. Example:
        // {"a":1} becomes eyJhIjoxfQ== and is sent as data=eyJhIjoxfQ%3D%3D.
        String data = encodeBase64(new Gson().toJson(params));
        try {
            data = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return url + (url.contains("?") ? "&" : "?") + "data=" + data;
    }

    public static String formatCommentTime(Context context, long created) {
        // Values below 100,000,000,000 are taken as seconds and multiplied by 1000, so both second
        // and millisecond timestamps work. The device's default time zone is used.
        long millis = created < 100000000000L ? created * 1000 : created;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static String parseErrorMessage(Throwable e) {
        if (e == null) return "";
        if (e instanceof retrofit2.HttpException) {
            // Only the status code is reported, e.g. "HTTP 404"; other errors give their message,
            // or toString() when the message is null.
            return "HTTP " + ((retrofit2.HttpException) e).code();
        }
        return e.getMessage() == null ? e.toString() : e.getMessage();
    }

    public static Gson createGson() {
        // serializeNulls writes null fields out, and setLenient accepts loosely formed JSON; a new
        // instance is made per call.
        return new GsonBuilder().serializeNulls().setLenient().create();
    }

    // ------------------------------------------------------------------ image strings

    /** Image lists come as "url1`url2`..." (backtick-separated). */
    public static String[] splitBacktickImageUrls(String imgs) {
        // Parts are trimmed and blanks dropped: "a` b``" gives {"a", "b"}.
        return splitNonEmpty(imgs, "`");
    }

    public static String[] splitBacktickItems(String imgs) {
        return splitNonEmpty(imgs, "`");
    }

    /** Lists separated by backticks or commas. */
    public static String[] splitImageUrls(String imgs) {
        // Either separator splits, so "a,b`c" gives three items, and a URL that contains a comma
        // is split as well.
        return splitNonEmpty(imgs, "[`,]");
    }

    public static String[] splitNonEmptyItems(String imgs) {
        return splitNonEmpty(imgs, "[`,]");
    }

    private static String[] splitNonEmpty(String s, String regex) {
        if (TextUtils.isEmpty(s)) return new String[0];
        List<String> out = new ArrayList<>();
        for (String part : s.split(regex)) {
            if (!TextUtils.isEmpty(part.trim())) out.add(part.trim());
        }
        return out.toArray(new String[0]);
    }

    /** Comma-separated images become backtick-separated. */
    public static String normalizeImageSeparators(String imgs) {
        if (imgs == null) return null;
        // Only commas change; null passes through as null.
        return imgs.replace(",", "`");
    }

    public static String convertImgs(String imgs) {
        return normalizeImageSeparators(imgs);
    }

    public static String formatImages(String imgs) {
        return normalizeImageSeparators(imgs);
    }

    public static String parseImages(String imgs) {
        return normalizeImageSeparators(imgs);
    }

    public static String getFirstImage(String imgs) {
        String[] arr = splitImageUrls(imgs);
        // The first entry after splitting on backticks or commas, or "" when there is none.
        return arr.length > 0 ? arr[0] : "";
    }

    public static String getFirstImg(String imgs) {
        return getFirstImage(imgs);
    }

    /**
     * Two numbers separated by x, * or _ right before a media extension; "pic_300x200.png" yields
     * 300 and 200. Matching is case-insensitive.
     */
    private static final Pattern SIZE_PATTERN = Pattern.compile("(\\d+)[x*_](\\d+)\\.(?:png|jpe?g|gif|webp|mp4)",
            Pattern.CASE_INSENSITIVE);

    /** Width and height carried in the url (".._300x200.png" or "?w=300&h=200"), or an empty array. */
    public static int[] parseImageSize(String url) {
        if (TextUtils.isEmpty(url)) return new int[0];
        // Uri.getQueryParameter throws for non-hierarchical URIs, and parseInt can overflow on
        // long digit strings. Both are caught, so the filename pattern is tried next.
        try {
            Uri uri = Uri.parse(url);
            String w = uri.getQueryParameter("w");
            String h = uri.getQueryParameter("h");
            if (isNumeric(w) && isNumeric(h)) {
                return new int[]{Integer.parseInt(w), Integer.parseInt(h)};
            }
        } catch (Exception ignored) {
        }
        Matcher m = SIZE_PATTERN.matcher(url);
        // find() takes the first match anywhere in the URL, not just in the last path segment.
        if (m.find()) {
            return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
        }
        return new int[0];
    }

    public static int[] getDefaultSize(String url) {
        int[] size = parseImageSize(url);
        // Callers get {0, 0} instead of an empty array when no size is known.
        return size.length == 2 ? size : new int[]{0, 0};
    }

    /** Width and height of a local image file as strings. */
    public static String[] getImageDimensions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is used; when decoding fails the sizes
        // are -1 and "-1" is returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new String[]{String.valueOf(options.outWidth), String.valueOf(options.outHeight)};
    }

    public static byte[] readFileBytes(String path) {
        try (InputStream in = new FileInputStream(path); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /** Saves the bitmap as a JPEG in the app's picture folder and returns the file. */
    public static File saveBitmapToFile(Bitmap bitmap) {
        Context context = InitContentProvider.appContext;
        // The app's own pictures folder on external storage, created when missing; the file name
        // is the current time in milliseconds.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir != null && !dir.exists()) dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100 has no alpha channel, so transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves a "data:image/..;base64," image into the gallery folder. */
    public static void saveBase64Image(Context context, String data) {
        try {
            // Everything up to the first comma, the data-URL header, is dropped; without a comma
            // the whole string is decoded.
            String base64 = data.contains(",") ? data.substring(data.indexOf(',') + 1) : data;
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // Bytes that are not an image give a null bitmap. compress then throws inside
            // saveBitmapToFile, which returns null, so the failure toast appears.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            File file = saveBitmapToFile(bitmap);
            if (file != null) {
                ToastUtils.showToastMessage(context, context.getString(R.string.image_path_remind) + file.getAbsolutePath());
            } else {
                ToastUtils.showToast(context, R.string.save_failed);
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, R.string.save_failed);
        }
    }

    /** A QR code of the content, size by size pixels; null when it cannot be encoded. */
    public static Bitmap createQrBitmap(String content, int size) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(content, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
            // Row-major pixels: index y*size + x holds module (x, y). RGB_565 has no alpha, which
            // suits black and white; encoding errors return null.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return null;
        }
    }

    /** A content or file uri as a file path. */
    public String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        // A file URI already carries the path and is returned without a query.
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media document ids look like "image:42"; the part after the colon is looked
                    // up in the images table.
                    String id = docId.split(":")[1];
                    return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{id});
                }
                if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // Download document ids must be numeric, otherwise parseLong throws and the
                    // method returns null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    return queryData(context, contentUri, null, null);
                }
            }
            // Any other content URI is asked directly for its DATA column.
            return queryData(context, uri, null, null);
        } catch (Exception e) {
            return null;
        }
    }

    public String getPathFromUri(Context context, Uri uri) {
        return getRealPathFromUri(context, uri);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        // try-with-resources closes the cursor and accepts a null one. The first row's DATA is
        // returned, and any error or empty result gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    // ------------------------------------------------------------------ image rows

    private static ImageView addImage(Context context, LinearLayout layout, String url, int width, int height,
                                      RequestManager manager, String[] all, int index) {
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        // Each image gets 5 dp of right and bottom margin and is loaded with 3 dp rounded corners.
        lp.setMargins(0, 0, ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 5));
        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(iv);
        GlideUtils.loadConditionalMode(manager, iv, url, ScreenUtils.dp2px(context, 3), true, false);
        // A tap opens the viewer over the whole set at this image's index, with type 1.
        iv.setOnClickListener(v -> openArticleImages(context, v, index, all, 1, null));
        return iv;
    }

    public static void addCommentImages(Context context, LinearLayout layout, String imgs, int height,
                                        RequestManager manager) {
        addImageRowWithSize(context, layout, imgs, height, manager);
    }

    public static void addCommentImages(Context context, LinearLayout layout, String imgs, RequestManager manager) {
        // The dimension resource is read in pixels and truncated to an int.
        addImageRowWithSize(context, layout, imgs, (int) context.getResources().getDimension(R.dimen.comment_img_height),
                manager);
    }

    /** Square images of the given size in one row, each opening the viewer. */
    public static void addImageRowWithSize(Context context, LinearLayout layout, String imgs, int size,
                                           RequestManager manager) {
        // Splits on backticks only, unlike addImagesByScreenWidth, which also splits on commas.
        String[] urls = splitBacktickImageUrls(imgs);
        for (int i = 0; i < urls.length; i++) {
            addImage(context, layout, urls[i], size, size, manager, urls, i);
        }
    }

    public static void addImageList(Context context, LinearLayout layout, List<String> urls, int width,
                                    RequestManager manager) {
        if (urls == null) return;
        String[] all = urls.toArray(new String[0]);
        for (int i = 0; i < all.length; i++) {
            addImage(context, layout, all[i], width, width, manager, all, i);
        }
    }

    /** Up to three images sharing the screen width. */
    public static void addImagesByScreenWidth(Context context, LinearLayout layout, String imgs,
                                              RequestManager manager, boolean load, boolean night) {
        String[] urls = splitImageUrls(imgs);
        // Three columns across the screen minus 40 dp. Example: 1080 px at density 3 gives (1080 -
        // 120) / 3 = 320 px per image.
        int size = (getScreenWidth(context) - ScreenUtils.dp2px(context, 40)) / 3;
        for (int i = 0; i < urls.length && i < 3; i++) {
            ImageView iv = addImage(context, layout, urls[i], size, size, manager, urls, i);
            // Loads the same view again with the caller's flags; Glide replaces the earlier
            // request made by addImage for this view.
            GlideUtils.loadConditionalMode(manager, iv, urls[i], ScreenUtils.dp2px(context, 3), load, night);
        }
    }

    /** Opens the image viewer at index over the urls. */
    public static void openArticleImages(Context context, View view, int index, String[] urls, int type,
                                         String[] titles) {
        // Nothing opens without any URL. The extras are list, titleList, type and order (the
        // starting index).
        if (context == null || urls == null || urls.length == 0) return;
        Intent intent = new Intent(context, ArticleImgsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("list", urls);
        bundle.putStringArray("titleList", titles);
        bundle.putInt("type", type);
        bundle.putInt("order", index);
        intent.putExtras(bundle);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ------------------------------------------------------------------ levels

    public static int getLevelNumber(LocalDataStore store, int credits) {
        // -1 signals that no level table is available.
        return store == null ? -1 : store.getLevelNumber(credits);
    }

    public static String getLevelTitle(LocalDataStore store, Context context, int credits) {
        return store == null ? "Lv.0" : store.getLevelTitle(credits);
    }

    /** The level title in the text view and its badge background in the image view. */
    public static void bindLevelBadge(Context context, RequestManager manager, LocalDataStore store, int credits,
                                      TextView levelTv, ImageView levelIv) {
        // The text is set whenever levelTv is given. The badge image is loaded only when the level
        // has a bgIcon; otherwise the image view keeps what it showed before.
        if (store == null) return;
        com.evvirel.iplaymtg.user.bean.LevelBean level = store.getLevelBean(credits);
        if (levelTv != null) levelTv.setText(store.getLevelTitle(credits));
        if (levelIv != null && level != null && !TextUtils.isEmpty(level.getBgIcon())) {
            GlideUtils.loadPlain(manager, levelIv, level.getBgIcon());
        }
    }

    public static void bindUserLevel(Context context, RequestManager manager, LocalDataStore store, int credits,
                                     TextView levelTv, ImageView levelIv) {
        bindLevelBadge(context, manager, store, credits, levelTv, levelIv);
    }

    // ------------------------------------------------------------------ user preferences

    public static void saveUserBean(SharedPreferences.Editor editor, UserBean user) {
        if (editor == null || user == null) return;
        // Values only go into the caller's editor, and the caller must still apply or commit. The
        // keys match those read by getTjHeaderCookie and isUserLoggedIn.
        editor.putInt("userId", user.getUser_id());
        editor.putString("userName", user.getNickname());
        editor.putString("imgUrl1", user.getAvatar());
        editor.putInt("credits", user.getCredits_score());
        editor.putInt("fire", user.getFire_coin());
        editor.putInt("user_role", user.getUser_role());
        editor.putBoolean("user_login_state", true);
    }

    public static void saveUserInfo(SharedPreferences.Editor editor, UserBean user) {
        saveUserBean(editor, user);
    }

    /** The third-party SDKs the user may switch on or off in the SDK settings, keyed by their consent flag: id, name, company, use. */
    public static List<AgreeBean> getAgreeList() {
        String[][] sdks = {
                {"agree_mob", "分享 SDK", "上海游昆信息技术有限公司", "分享到第三方平台"},
                {"agree_wx", "微信 SDK", "深圳市腾讯计算机系统有限公司", "微信登录与分享"},
                {"agree_qq", "QQ SDK", "深圳市腾讯计算机系统有限公司", "QQ 登录与分享"},
                {"agree_wb", "微博 SDK", "北京微梦创科网络技术有限公司", "微博分享"},
                {"agree_jpush", "推送 SDK", "深圳市和讯华谷信息技术有限公司", "消息推送"},
                {"agree_bugly", "崩溃统计 SDK", "深圳市腾讯计算机系统有限公司", "崩溃日志上报"},
                {"agree_ali_pay", "支付宝 SDK", "支付宝（中国）网络技术有限公司", "支付宝支付"},
                {"agree_wx_pay", "微信支付 SDK", "财付通支付科技有限公司", "微信支付"},
                {"agree_sigmob_ad", "Sigmob 广告 SDK", "北京创智汇聚科技有限公司", "广告投放"},
                {"agree_tt_ad", "穿山甲广告 SDK", "北京巨量引擎网络技术有限公司", "广告投放"},
                {"agree_tencent_ad", "优量汇广告 SDK", "深圳市腾讯计算机系统有限公司", "广告投放"},
                {"agree_ks_ad", "快手广告 SDK", "北京快手广告有限公司", "广告投放"},
                {"agree_baidu_ad", "百度广告 SDK", "北京百度网讯科技有限公司", "广告投放"},
                {"agree_lingye_ad", "灵业广告 SDK", "灵业", "广告投放"},
        };
        List<AgreeBean> list = new ArrayList<>();
        // Every entry starts as not agreed (false) and shares the same policy link and collection
        // text; only the four columns vary.
        for (String[] sdk : sdks) {
            list.add(new AgreeBean(sdk[0], sdk[1], sdk[2], sdk[3], app.constants.AppConstants.THIRD_PARTY_SDK_URL,
                    "SDK 自行采集并传输", false, ""));
        }
        return list;
    }

    // ------------------------------------------------------------------ analytics names

    /** The analytics name of a post type (post_question, post_deck, post_pk or post_normal). */
    public static String getPostTypeName(int postType) {
        // Delegates to EventTracker, which maps the post type to its analytics name.
        return EventTracker.getInstance().getType(postType);
    }

    public static String postTypeName(int postType) {
        return getPostTypeName(postType);
    }

    public static String getPostTypeName(com.evvirel.iplaymtg.bbs.bean.BBSPostBean post) {
        return EventTracker.getInstance().postTypeName(post);
    }

    public static String getPostSource(com.evvirel.iplaymtg.bbs.bean.BBSPostBean post) {
        return getPostTypeName(post);
    }

    public static String getSourcePlaceName(int place) {
        // 0 gives "home"; any other value gives "tag".
        return place == 0 ? "home" : "tag";
    }

    public static String getAdPlace(int place) {
        return getSourcePlaceName(place);
    }

    public static String getAdPlaceName(int place) {
        return getSourcePlaceName(place);
    }

    public static String getPlaceName(int place) {
        return getSourcePlaceName(place);
    }

    public static String getSearchTypeName(int type) {
        // Codes 1 to 4 have names; any other value, 0 included, gives "all".
        switch (type) {
            case 1:
                return "article";
            case 2:
                return "post";
            case 3:
                return "user";
            case 4:
                return "tag";
            default:
                return "all";
        }
    }

    // ------------------------------------------------------------------ sharing

    public static boolean isPlatformUnavailable(cn.sharesdk.framework.Platform platform) {
        // A null platform counts as unavailable, like one whose client app is missing.
        return platform == null || !platform.isClientValid();
    }

    public static boolean isMiniProgramShare(GlobalBean globalBean) {
        // True only when the feature flags exist and the share method equals "mini" exactly.
        return globalBean != null && globalBean.getFeatures_flag_json() != null
                && "mini".equals(globalBean.getFeatures_flag_json().getWechat_share_method());
    }

    public static boolean isWxMiniShare(GlobalBean globalBean) {
        return isMiniProgramShare(globalBean);
    }

    public static ShareBean parseShareBean(String json) {
        try {
            // Malformed JSON returns null, and Gson also returns null for null or empty input.
            return new Gson().fromJson(json, ShareBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static ShareBean parseShareBean(Map<String, String> params) {
        // Keys absent from the map leave their fields null.
        ShareBean bean = new ShareBean();
        bean.setTitle(params.get("title"));
        bean.setContent(params.get("content"));
        bean.setUrl(params.get("url"));
        bean.setImage(params.get("image"));
        bean.setMini_url(params.get("mini_url"));
        bean.setItem_name(params.get("item_name"));
        return bean;
    }

    public static SaveRichBean parseSaveRichBean(String json) {
        try {
            return new Gson().fromJson(json, SaveRichBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ web

    /** The page url with the user's token, id, language and the extra parameters appended. */
    public static String buildWebUrl(String url, String token, int userId, boolean complexFont, String extra,
                                     Object extraJson) {
        StringBuilder sb = new StringBuilder(url);
        // Example: "page?id=3" with token "t", user 42, simplified font and extraJson {"a":1}
        // gives "page?id=3&token=t&uid=42&lang=SC&data=%7B%22a%22%3A1%7D". The token is appended
        // without URL-encoding.
        sb.append(url.contains("?") ? "&" : "?");
        sb.append("token=").append(token == null ? "" : token);
        sb.append("&uid=").append(userId);
        sb.append("&lang=").append(getLanguageParam(complexFont));
        if (extraJson != null) {
            try {
                sb.append("&").append(TextUtils.isEmpty(extra) ? "data" : extra).append("=").append(URLEncoder.encode(new Gson().toJson(extraJson), "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return sb.toString();
    }

    private static String jsParams(String token, int userId, boolean complexFont, String skin) {
        // LinkedHashMap keeps the JSON key order token, uid, lang, skin. Gson leaves out null
        // values, so a null token is missing from the object.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("token", token);
        map.put("uid", userId);
        map.put("lang", getLanguageParam(complexFont));
        map.put("skin", skin);
        return new Gson().toJson(map);
    }

    public static void callJsSetParameters(WebView webView, String token, int userId, boolean complexFont,
                                           Object extra) {
        // A Boolean becomes "night" or "day". Any other extra is JSON-encoded and placed as a
        // string value, so {"x":1} arrives as "{\"x\":1}".
        String skin = extra instanceof Boolean ? ((Boolean) extra ? "night" : "day") : new Gson().toJson(extra);
        // evaluateJavascript must run on the main thread; no result callback is given.
        webView.evaluateJavascript("javascript:setParameters(" + jsParams(token, userId, complexFont, skin) + ")", null);
    }

    public static void callJsSetParameters(WebView webView, String token, int userId, boolean complexFont,
                                           boolean night) {
        // The cast selects the Object overload; without it this call would resolve to itself.
        callJsSetParameters(webView, token, userId, complexFont, (Object) night);
    }

    public static void callJsSetGameParameters(WebView webView, String token, int userId, boolean complexFont,
                                               Object extra) {
        // The extra is always JSON-encoded into skin, even when it is a Boolean.
        webView.evaluateJavascript("javascript:setGameParameters(" + jsParams(token, userId, complexFont,
                new Gson().toJson(extra)) + ")", null);
    }

    private static HashMap<String, String> queryMap(String url) {
        HashMap<String, String> map = new HashMap<>();
        if (!url.contains("?")) return map;
        // Splits at the first '?', then on '&', and on the first '=' of each pair. Values are
        // decoded but keys are not, a later duplicate key wins, and "b" with no '=' maps to "".
        for (String pair : url.split("\\?", 2)[1].split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], kv.length > 1 ? Uri.decode(kv[1]) : "");
        }
        return map;
    }

    /**
     * In-app links (wanxiu://innerlink?type=..) go to the listener and are consumed; web links on
     * the allowed domains (all when none are given) stay in the web view; other schemes open the
     * app that handles them.
     */
    public static boolean handleWebUrl(Context context, String url, WebView view, int level, List<String> domains,
                                       Listener listener) {
        // true means the URL is handled here and the web view should not load it; false lets the
        // web view load it.
        if (TextUtils.isEmpty(url)) return false;
        if (url.contains(INNER_LINK)) {
            HashMap<String, String> map = queryMap(url);
            if (map.containsKey("type") && listener != null) {
                listener.onResult(map, url);
            }
            // In-app links are consumed even without a type or a listener.
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // With no allowed domains every http(s) link stays in the web view.
            if (domains == null || domains.isEmpty()) return false;
            String host = Uri.parse(url).getHost();
            for (String d : domains) {
                // A domain d matches host d or any host ending in ".d", so a host that merely ends
                // in the letters of d, without the dot, goes to the browser.
                if (host != null && d != null && !d.isEmpty()
                        && (host.equals(d) || host.endsWith(d.startsWith(".") ? d : "." + d))) return false;
            }
            openInBrowser(context, url);
            return true;
        }
        // Any other scheme is handed to whatever app handles ACTION_VIEW for it.
        openUrlWithExternalApp(context, url);
        return true;
    }

    public static boolean interceptWebUrl(Context context, String url, WebView view, int level, List<String> domains,
                                          Listener listener) {
        return handleWebUrl(context, url, view, level, domains, listener);
    }

    public static void openInBrowser(Context context, String url) {
        try {
            // When no app handles the URL, startActivity throws ActivityNotFoundException, which
            // is printed and otherwise ignored.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openUrlWithExternalApp(Context context, String url) {
        openInBrowser(context, url);
    }

    public static void openOuterUrl(Context context, String url) {
        openInBrowser(context, url);
    }

    public static void openLeaveAppPage(Context context, String url) {
        openInBrowser(context, url);
    }

    public static void openSelectUser(Context context) {
        // Named by string, so this class compiles while the Kotlin picker screen is out of the build.
        Intent intent = new Intent().setClassName(context, "com.evvirel.iplaymtg.user.activity.SelectUserActivity");
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start the picker.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ------------------------------------------------------------------ signed request bodies

    /** Form body of the parameters plus timestamp and sign, as the server checks them. */
    public static FormBody buildSignedFormBody(Map<String, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // The TreeMap sorts keys, so the sign input does not depend on the caller's map order.
        Map<String, String> signMap = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Entries with a null key or value are left out of both the body and the sign.
                if (e.getKey() == null || e.getValue() == null) continue;
                String value = String.valueOf(e.getValue());
                signMap.put(e.getKey(), value);
                builder.add(e.getKey(), value);
            }
        }
        // Seconds, not milliseconds, and fixed when the body is built. A caller key "timestamp" is
        // replaced in the sign map but appears twice in the body.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        signMap.put("timestamp", timestamp);
        builder.add("timestamp", timestamp);
        // The sign covers every other field, and is itself the last form field. Example:
        // {"uid":42,"page":1} is signed over page, timestamp, uid in that order.
        builder.add("sign", app.util.SignUtils.buildSign(signMap));
        return builder.build();
    }

    public static FormBody buildSignedFormBodyAlt(Map<String, ?> params) {
        return buildSignedFormBody(params);
    }

    public static FormBody toSignedBody(Map<String, ?> params) {
        return buildSignedFormBody(params);
    }

    public static FormBody buildSignedBody() {
        // Without parameters the body holds only timestamp and sign.
        return buildSignedFormBody(null);
    }

    public static FormBody buildSignedBodyAlt() {
        return buildSignedFormBody(null);
    }

    // ------------------------------------------------------------------ at-users

    /** Each "@name" of the at-users in the text gets a link colour; clickable ones open the profile. */
    private static void linkAtUsers(Context context, List<AtUserBean> atUsers, String text,
                                    android.text.Spannable span, boolean clickable) {
        // The spans are set by index into text, so span must hold the same characters at the same
        // offsets.
        if (atUsers == null || text == null) return;
        int color = context.getResources().getColor(R.color.color_1380f0);
        for (AtUserBean user : atUsers) {
            if (user == null || TextUtils.isEmpty(user.content)) continue;
            // Matching is plain text, so a user named "ab" also marks the first three characters
            // of "@abc".
            String target = "@" + user.content;
            int from = 0;
            int idx;
            while ((idx = text.indexOf(target, from)) >= 0) {
                int end = idx + target.length();
                if (clickable) {
                    // Each span captures its own user id.
                    final int uid = user.user_id;
                    span.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            LinkRouter.openHomePage(context, String.valueOf(uid));
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(color);
                            // The link keeps the mention colour and has no underline.
                            ds.setUnderlineText(false);
                        }
                    }, idx, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    span.setSpan(new ForegroundColorSpan(color), idx, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Searching resumes after the match, so every occurrence is marked once per user.
                from = end;
            }
        }
    }

    public static void colorAtUserMentions(Context context, List<AtUserBean> atUsers, String text,
                                           android.text.Spannable span) {
        linkAtUsers(context, atUsers, text, span, false);
    }

    public static void linkAtUserMentions(Context context, List<AtUserBean> atUsers, String text,
                                          android.text.Spannable span) {
        linkAtUsers(context, atUsers, text, span, true);
    }

    public static void linkAtUserMentionsBuilder(Context context, List<AtUserBean> atUsers, String text,
                                                 SpannableStringBuilder builder) {
        linkAtUsers(context, atUsers, text, builder, true);
    }

    public static void linkAtUsersFromJson(Context context, Gson gson, String atUsersJson, String text,
                                           android.text.Spannable span) {
        // An empty string leaves the text unchanged, and so does a parse failure, which is
        // printed.
        if (TextUtils.isEmpty(atUsersJson)) return;
        try {
            List<AtUserBean> users = gson.fromJson(atUsersJson, new TypeToken<List<AtUserBean>>() {
            }.getType());
            linkAtUsers(context, users, text, span, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The text with its at-users linked (clickable only for a logged-in user when clickable). */
    public static void setTextWithAtUsers(Context context, TextView tv, String text, List<AtUserBean> atUsers,
                                          boolean loggedIn, boolean clickable) {
        if (tv == null) return;
        String content = text == null ? "" : text;
        SpannableString span = new SpannableString(content);
        // Mentions are clickable only when both flags are true; otherwise they are only coloured.
        linkAtUsers(context, atUsers, content, span, clickable && loggedIn);
        tv.setText(span);
        // A LinkMovementMethod is needed for ClickableSpan taps to reach onClick.
        if (clickable && loggedIn) tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setAtUserSpans(Context context, TextView tv, String text, List<AtUserBean> atUsers,
                                      boolean loggedIn, boolean clickable) {
        setTextWithAtUsers(context, tv, text, atUsers, loggedIn, clickable);
    }

    public static void setEditTextWithAtUsers(Context context, EditText et, String text, List<AtUserBean> atUsers,
                                              boolean loggedIn, boolean clickable) {
        if (et == null) return;
        String content = text == null ? "" : text;
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Mentions in an editable field are only coloured, whatever the flags; the cursor is then
        // placed at the end.
        linkAtUsers(context, atUsers, content, builder, false);
        et.setText(builder);
        et.setSelection(builder.length());
    }

    // ------------------------------------------------------------------ notifications

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // From Android O the app's notification page opens; before that, the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setNotificationFlag(boolean flag) {
        notificationFlag = flag;
    }

    /** Asks HandleEvent listeners to check the notification permission. */
    public static void postOpenNotificationEvent() {
        com.evvirel.iplaymtg.user.bean.HandleEvent event = new com.evvirel.iplaymtg.user.bean.HandleEvent();
        event.setEventType(com.evvirel.iplaymtg.user.bean.HandleEvent.EventType.OPEN_NOTIFICATION);
        // Listeners receiving this event decide how to check the permission.
        EventBus.getInstance().post(event);
    }

    /**
     * When notifications are off, a dialog offers the settings; it shows at most once a day unless
     * force is set.
     */
    public static void showNotificationDialog(Context context, SharedPreferences prefs, boolean night,
                                              boolean force) {
        // Only an activity can host the dialog; any other context does nothing.
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        if (isActivityDead(activity) || areNotificationsEnabled(activity)) return;
        long last = prefs.getLong("notification_dialog_time", 0);
        long now = System.currentTimeMillis();
        // One day is 86,400,000 ms: a dialog shown at 10:00 is not shown again before 10:00 the
        // next day unless force is set.
        if (!force && now - last < TimeUnit.DAYS.toMillis(1)) return;
        // The time is stored before the dialog shows, so dismissing it still counts as shown.
        prefs.edit().putLong("notification_dialog_time", now).apply();
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setMessage(R.string.notify_has_close)
                .setPositiveButton(R.string.confirm, (d, w) -> openNotificationSettings(activity))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static void checkNotificationPermission(Context activity, SharedPreferences prefs, boolean night,
                                                   boolean force) {
        showNotificationDialog(activity, prefs, night, force);
    }

    public static void showFollowTip(Context activity, SharedPreferences prefs, boolean night, boolean force) {
        showNotificationDialog(activity, prefs, night, force);
    }

    /** Runs the service in the foreground with a quiet notification. */
    public static void startForegroundNotification(Service service, boolean start) {
        if (!start) {
            // true removes the notification along with the foreground state.
            service.stopForeground(true);
            return;
        }
        String channelId = "foreground";
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O. Creating one that already exists with this id is
        // harmless, and IMPORTANCE_LOW keeps it silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null) {
            nm.createNotificationChannel(new NotificationChannel(channelId, getAppName(service),
                    NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(service, channelId)
                .setContentTitle(getAppName(service))
                .setSmallIcon(service.getApplicationInfo().icon)
                .build();
        // A fixed id of 1, so a later call replaces the same notification.
        service.startForeground(1, notification);
    }

    // ------------------------------------------------------------------ feed titles

    /** The title with a coloured "[type]" tag in front (vote posts and the like). */
    public static void setTextWithPostIcon(Context context, TextView tv, String title, int postType,
                                           boolean modifiedColor) {
        if (tv == null) return;
        // Type 16 gives 问答, 17 gives 卡组, 15 gives PK and anything else gives 帖子. The tag keeps a
        // trailing space inside the coloured range, so 15 with "abc" shows "[PK] abc".
        String tag = "[" + (postType == 16 ? "问答" : postType == 17 ? "卡组" : postType == 15 ? "PK" : "帖子") + "] ";
        SpannableStringBuilder builder = new SpannableStringBuilder(tag).append(title == null ? "" : title);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1380f0)), 0,
                tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    public static void setTextWithPostIcon(Context context, TextView tv, String title, String postType,
                                           boolean modifiedColor) {
        // A non-numeric type string becomes 0, which gets the default tag.
        setTextWithPostIcon(context, tv, title, isNumeric(postType) ? Integer.parseInt(postType) : 0, modifiedColor);
    }

    public static void setFeedTitleWithIcon(Context context, TextView tv, String title, Object post, boolean loggedIn) {
        // The title is shown as plain text; null becomes "".
        if (tv != null) tv.setText(title == null ? "" : title);
    }

    public static void setFeedRecommendTitleWithReward(Context context, TextView tv, String title, Object post,
                                                       boolean loggedIn) {
        if (tv != null) tv.setText(title == null ? "" : title);
    }

    public static void setFeedTagTitleWithReward(Context context, TextView tv, String title, Object item,
                                                 boolean autoPlay) {
        if (tv != null) tv.setText(title == null ? "" : title);
    }

    /** The post title with its at-users linked. */
    public static void setPostTitleWithIcon(Context context, TextView tv, String title, List<AtUserBean> atUsers,
                                            Object post, boolean loggedIn, int iconWidth, int iconHeight) {
        // Always asks for clickable mentions, so they link whenever the user is logged in.
        setTextWithAtUsers(context, tv, title, atUsers, loggedIn, true);
    }

    /** The deletion status text, its "community standard" part linking to the rules page. */
    public static void setCommunityStandardLink(Context context, TextView tv, String status) {
        if (tv == null) return;
        String text = status == null ? "" : status;
        SpannableString span = new SpannableString(text);
        // The first 《 and the first 》 bound the link, brackets included. In "违反《社区规范》" the span
        // runs from 2 to 8.
        int start = text.indexOf("《");
        int end = text.indexOf("》");
        if (start >= 0 && end > start) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    openInBrowser(context, app.constants.AppConstants.COMMUNITY_NORM_URL);
                }
            }, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The movement method is set only when a link was made, leaving other texts' touch
            // handling unchanged.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tv.setText(span);
    }

    /** Shop price combinations keyed by comma-separated attribute ids, whatever separator the server used. */
    public static <T> Map<String, T> mergeMallCombinations(Map<String, T> attrPriceMap) {
        Map<String, T> merged = new LinkedHashMap<>();
        if (attrPriceMap == null) return merged;
        for (Map.Entry<String, T> e : attrPriceMap.entrySet()) {
            // ;, _, | and - become commas, so "1;2_3" gives "1,2,3". Keys that become equal keep
            // the later value, and the source order is kept.
            merged.put(e.getKey().replaceAll("[;_|\\-]", ","), e.getValue());
        }
        return merged;
    }

    /** Tag ids out of a tag JSON array (objects with "id", or plain ids). */
    public static String[] parseTagIds(String tagJson) {
        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(tagJson)) {
            try {
                org.json.JSONArray array = new org.json.JSONArray(tagJson);
                for (int i = 0; i < array.length(); i++) {
                    Object o = array.get(i);
                    // An object contributes its "id" ("" when absent); any other element
                    // contributes its text.
                    ids.add(o instanceof org.json.JSONObject ? ((org.json.JSONObject) o).optString("id") : String.valueOf(o));
                }
            } catch (Exception e) {
                // Text that is not a JSON array falls back to splitting on backticks and commas,
                // so "3,5" gives {"3", "5"}.
                ids.addAll(Arrays.asList(splitImageUrls(tagJson)));
            }
        }
        return ids.toArray(new String[0]);
    }

    /** The hero class name from the strings ("hero_" + lower-case name), or the name itself. */
    public static String translateHeroClass(Context context, String heroClass) {
        if (TextUtils.isEmpty(heroClass)) return "";
        // "Mage" is looked up as the string resource "hero_mage". An id of 0 means no such string,
        // and the name is returned as given.
        int id = context.getResources().getIdentifier("hero_" + heroClass.toLowerCase(Locale.ROOT), "string",
                context.getPackageName());
        return id != 0 ? context.getString(id) : heroClass;
    }

    /** Keeps a reference to whether the home screen is running. */
    private static class MyApplicationHolder {
        static boolean hasMain() {
            try {
                // The home screen counts as present when MyApplication's namedActivities holds a
                // "mainActivity" entry. Any failure reads as absent, so finishActivity then starts
                // MainActivity.
                Map<String, Activity> activities = com.evvirel.iplaymtg.common.MyApplication.getInstance().namedActivities;
                return activities != null && activities.containsKey("mainActivity");
            } catch (Exception e) {
                return false;
            }
        }
    }
}
