/*
 * Keeps one floating overlay view, a rotating round avatar, in static fields, with static calls to
 * show, hide and re-show it. show inflates the layout, adds it to the WindowManager and hides it
 * at once, so it appears only when showIfPlaying finds the music service playing and userClosed
 * false. Tapping the avatar reads a task id saved in SharedPreferences and loads that task. It
 * then opens a RadioPopWindow bound to the task and hides the overlay again. hide, showIfPlaying,
 * loadAvatar and the click toggles do nothing until show has set the views.
 */
package app.radio.floating;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.lifecycle.MusicServiceConnection;
import app.radio.download.DownloadTask;
import app.radio.download.DownloadTaskDao;
import app.util3.GlideUtils;

public class FloatWindow {


    private static SharedPreferences prefs;
    /**
     * showIfPlaying reads this flag, and while it is true the overlay is not made visible again.
     */
    public static boolean userClosed = false;
    private static CircleImageView avatarView;

    public static RadioPopWindow popupWindow;

    public static LinearLayout floatView;

    public static void show(Context context) {
        final WindowManager.LayoutParams param = new WindowManager.LayoutParams();

        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


        // 设置背景区域为透明
        param.format = PixelFormat.RGBA_8888;

        // API 26 and up uses the application overlay type. API 25 gets TYPE_PHONE, and API 24 or
        // lower gets TYPE_TOAST, because the middle test is strictly greater than N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            param.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            param.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // 设置悬浮窗的长和宽
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        param.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // With right-bottom gravity these offsets count from the right and bottom edges: 50 px in
        // from the right and 200 px up from the bottom.
        param.x = 50;
        param.y = 200;
        param.width = WindowManager.LayoutParams.WRAP_CONTENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;


        floatView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.float_layout, null);
        mWindowManager.addView(floatView, param);

        avatarView = (CircleImageView) floatView.findViewById(R.id.float_id);
        // UNSPECIFIED specs let the layout compute its wrap-content size.
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        avatarView.setOnClickListener(v -> {
            Activity activity = MyApplication.getActivity();
            if (activity != null) {
                downloadController = new DownloadTaskDao();

                // Yields 0 when no id has been saved.
                int radioId = getSavedTaskId(context);
                DownloadTask currentDownloadTask = downloadController.getTaskById(radioId);
                popupWindow = new RadioPopWindow(activity);
                popupWindow.setExtraLayout(floatView);
                popupWindow.bindRadio(currentDownloadTask);
                if (!popupWindow.isShowing()) {
                    popupWindow.show3();
                }
                FloatWindow.hide();
            }
        });

        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.floating_window);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        avatarView.startAnimation(operatingAnim);
        // The view is added but hidden straight away, and only showIfPlaying makes it visible
        // later.
        FloatWindow.hide();
    }

    /**
     * Also stores the preferences object in the static prefs field.
     */
    public static int getSavedTaskId(Context context) {
        prefs = context.getSharedPreferences("download_task", Context.MODE_PRIVATE);
        return prefs.getInt("radioId", 0);
    }

    public static LinearLayout getFloatView() {
        return floatView;
    }

    public static void loadAvatar(String url) {

        // Before show has run there is no avatar, so the call does nothing. The launcher icon is
        // the fallback image.
        if (avatarView != null) {
            String replace = url;
            GlideUtils.loadWithDefault(avatarView, replace, 18, R.mipmap.ic_launcher);
        }
    }

    public static DownloadTaskDao downloadController;

    public static void hide() {

        try {
            if (floatView != null) {
                // Only a view that is shown is set to GONE. Exceptions are printed and swallowed.
                if (floatView.isShown()) {
                    floatView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showIfPlaying() {
        try {
            if (MusicServiceConnection.musicService != null) {
                // All four checks must pass: a bound service that is playing, an existing view
                // that is hidden, and userClosed false.
                if (MusicServiceConnection.musicService.isPlaying()) {
                    if (floatView != null) {
                        if (!floatView.isShown()) {
                            if (!userClosed) {
                                floatView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用点击事件
     */
    public static void disableClick() {
        if (avatarView == null) {
            return;
        }
        avatarView.setClickable(false);
    }

    /**
     * 启用点击事件
     */
    public static void enableClick() {
        if (avatarView == null) {
            return;
        }
        avatarView.setClickable(true);
    }

}
