/*
 * Holds process-wide static deck state: a ready flag, the user token and the last config bean,
 * which any caller can read or replace. It also checks the stored login flag, which can trigger
 * the login flow. Three helpers build GradientDrawables from color resources and dp sizes, each
 * converted to pixels through ScreenUtils.dip2px.
 */
package app.deck.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.cardtools.youxiwang.bean.CalriNiaConfigBean;

import app.util3.UserManager;
import app.util3.ScreenUtils;

public class DeckSession {
    public static final int PAGE_SIZE = 15;
    public static final String apiSecret = "YOUR_API_SECRET";
    public static final String apiKey = "YOUR_API_KEY";
    private static boolean ready;
    private static String userToken;
    private static CalriNiaConfigBean config;

    public static void setUserToken(String userToken) {
        DeckSession.userToken = userToken;
    }

    /**
     * Never returns null: a null or empty token yields "nologin", so callers can send the result
     * straight into a request.
     */
    public static String getUserToken() {
        if (TextUtils.isEmpty(userToken)) {
            return "nologin";
        }
        return userToken;
    }

    /**
     * Reads "user_login_state" from the private "iplaymtg" preferences and treats a missing value
     * as logged out. On false it asks UserManager to open the login flow before returning, so a
     * false result means login has already been requested.
     */
    public static boolean checkLogin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
        boolean isLogin = sharedPreferences.getBoolean("user_login_state", false);
        if (!isLogin) {
            UserManager.getInstance().openLoginDefault(context);
        }
        return isLogin;
    }

    /**
     * Starts false and changes only through setReady.
     */
    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean ready) {
        DeckSession.ready = ready;
    }

    public static void setConfig(CalriNiaConfigBean config) {
        DeckSession.config = config;
    }

    /**
     * After this, getConfig returns null until setConfig is called again, so readers must handle
     * null.
     */
    public static void clearConfig() {
        DeckSession.config = null;
    }

    public static CalriNiaConfigBean getConfig() {
        return config;
    }

    /**
     * Draws a dashed line shape whose stroke width is given in dp. The dash length and gap of 5
     * are passed as raw pixels, not converted like the width.
     */
    public static Drawable createStrokeDrawable(Context context, float strokeWidthDim, @ColorRes int colorResId) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.LINE);
        gradientDrawable.setStroke(ScreenUtils.dip2px(context, strokeWidthDim),
                ContextCompat.getColor(context, colorResId), 5, 5);
        return gradientDrawable;
    }

    /**
     * A filled shape with no stroke, whose corner radius is converted from dp.
     */
    public static Drawable createSolidDrawable(Context context, @ColorRes int colorResId, float cornerRadiusDim) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(context, colorResId));
        gradientDrawable.setCornerRadius(ScreenUtils.dip2px(context, cornerRadiusDim));
        return gradientDrawable;
    }

    /**
     * Combines a fill, a solid non-dashed stroke and rounded corners, and converts both the stroke
     * width and the radius from dp.
     */
    public static Drawable createStrokeSolidDrawable(Context context, @ColorRes int backgroundColorRes, float strokeWidthDim,
                                                     @ColorRes int strokeColorRes, float cornerRadiusDim) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(context, backgroundColorRes));
        gradientDrawable.setStroke(ScreenUtils.dip2px(context, strokeWidthDim),
                ContextCompat.getColor(context, strokeColorRes));
        gradientDrawable.setCornerRadius(ScreenUtils.dip2px(context, cornerRadiusDim));
        return gradientDrawable;
    }
}
