/*
 * Adjusts an activity's status bar across Android versions: its colour, its translucency, whether
 * content draws underneath it, and whether its icons are dark. Each public method checks the SDK
 * level itself. From Lollipop the window draws the bar background with a transparent or solid
 * colour, while KitKat falls back to the translucent-status window flag. When content is drawn
 * under a transparent bar, setTransparentStatusBarWithTitle inserts a placeholder view, as high as
 * the status bar, above the given title view. setTopNotificationVisible later shows or hides that
 * same view by its id. The four methods with a try block print and swallow any exception.
 */
package app.util3

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.evvirel.iplaymtg.R

class StatusBarHelper {

    companion object {

        /**
         * Read from the running SDK level on every access, so the value is never cached.
         */
        val isAtLeastKitKat: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

        val isAtLeastMarshmallow: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

        /**
         * Does nothing below Marshmallow, where the light-status-bar flag does not exist.
         */
        fun setStatusBarDarkMode(activity: Activity, isDark: Boolean) {
            if (isAtLeastMarshmallow) {
                val window = activity.window
                val decorView = window.getDecorView()
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                if (isDark) {
                    // isDark picks the light-status-bar flag, which draws dark icons over a light
                    // bar. Both branches replace every other visibility flag and keep content laid
                    // out under the bar.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                } else {//恢复状态栏白色样式
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                }
            }
        }

        /**
         * Inserts a placeholder as the first child of the title's parent, full width and as high
         * as the status bar, so content that now extends under the bar is pushed down. In a
         * RelativeLayout the title is also anchored BELOW it, because index 0 alone does not
         * position children there. In a LinearLayout, index 0 already stacks the placeholder on
         * top. Any other parent type adds nothing and skips the colouring.
         */
        private fun addTopNotificationPlaceholder(activity: Activity, titleView: View, isNeedChange: Boolean, isNight: Boolean, isNeedTranst: Boolean) {
            var topNotificationView: View? = null
            if (titleView.getParent() is RelativeLayout) {
                val mainLayout = titleView.getParent() as RelativeLayout
                topNotificationView = View(mainLayout.getContext())
                topNotificationView.setId(R.id.top_notification_id)
                mainLayout.addView(topNotificationView, 0, RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)))
                val params = titleView.getLayoutParams() as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.top_notification_id)
                titleView.setLayoutParams(params)

            } else if (titleView.getParent() is LinearLayout) {
                val mainLayout = titleView.getParent() as LinearLayout
                topNotificationView = View(mainLayout.getContext())
                topNotificationView.setId(R.id.top_notification_id)
                mainLayout.addView(topNotificationView, 0, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)))
            }

            if (topNotificationView != null) {
                // Colour precedence: isNeedTranst wins, then isNeedChange forces the night colour,
                // and only then does isNight choose night or day. Example: isNeedChange true with
                // isNight false still gives the night colour.
                if (isNeedTranst) {
                    topNotificationView!!.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent))
                } else if (isNeedChange) {
                    topNotificationView!!.setBackgroundColor(ContextCompat.getColor(activity, R.color.night_background_color))
                } else {
                    if (isNight) {
                        topNotificationView!!.setBackgroundColor(ContextCompat.getColor(activity, R.color.night_background_color))
                    } else {
                        topNotificationView!!.setBackgroundColor(ContextCompat.getColor(activity, R.color.day_background_color))
                    }
                }
            }
        }

        /**
         * Looks up the framework dimen by name at run time; when the identifier is not found the
         * result stays 0, so the placeholder gets zero height.
         */
        fun getStatusBarHeight(activity: Context): Int {
            var result = 0
            val resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = activity.getResources().getDimensionPixelSize(resourceId)
            }
            return result
        }

        /**
         * Expects the placeholder with top_notification_id to exist in the activity, as added by
         * setTransparentStatusBarWithTitle; GONE also frees the space it took.
         */
        fun setTopNotificationVisible(activity: Activity, isShow: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val topNotificationView = activity.findViewById<View>(R.id.top_notification_id) as View
                if (isShow) {
                    topNotificationView.setVisibility(View.VISIBLE)
                } else {
                    topNotificationView.setVisibility(View.GONE)
                }
            }
        }

        /**
         * On Lollipop and later the bar becomes transparent with content laid out beneath it, and
         * the placeholder then fills the bar's area. In day mode from Marshmallow the icons turn
         * dark. On SDK 21 and 22 they cannot, so in day mode isNeedChange asks for the night
         * placeholder colour. Example: SDK 22 with isNight false gives isNeedChange true.
         */
        fun setTransparentStatusBarWithTitle(activity: Activity, topTitleView: View, isNight: Boolean, isNeedTranst: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        var isNeedChange = false
                        val window = activity.getWindow()
                        var uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        if (!isNight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            uiVisibility = uiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        } else if (!isNight) {
                            isNeedChange = true
                        }
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        window.setStatusBarColor(Color.TRANSPARENT)
                        val decorView = window.getDecorView()
                        decorView.setSystemUiVisibility(uiVisibility)
                        addTopNotificationPlaceholder(activity, topTitleView, isNeedChange, isNight, isNeedTranst)
                    } else {
                        // On KitKat the translucent-status flag is ORed into the existing window
                        // flags, and the placeholder always takes the isNeedChange colour path.
                        val window = activity.getWindow()
                        val winParams = window.getAttributes()
                        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        winParams.flags = winParams.flags or bits
                        window.setAttributes(winParams)
                        addTopNotificationPlaceholder(activity, topTitleView, true, isNight, isNeedTranst)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Same window setup as setTransparentStatusBarWithTitle but adds no placeholder, so the
         * caller's layout must leave room under the bar itself.
         */
        fun setStatusBarImmersive(activity: Activity, isNight: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val window = activity.getWindow()
                        var uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        if (!isNight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            uiVisibility = uiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        window.setStatusBarColor(Color.TRANSPARENT)
                        val decorView = window.getDecorView()
                        decorView.setSystemUiVisibility(uiVisibility)
                    } else {
                        val window = activity.getWindow()
                        val winParams = window.getAttributes()
                        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        winParams.flags = winParams.flags or bits
                        window.setAttributes(winParams)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        /**
         * Never sets the light-status-bar flag, so the icons keep their default colour whatever
         * the theme.
         */
        fun setStatusBarTransparent(activity: Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val window = activity.getWindow()
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        window.setStatusBarColor(Color.TRANSPARENT)
                        val decorView = window.getDecorView()
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                    } else {
                        val window = activity.getWindow()
                        val winParams = window.getAttributes()
                        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        winParams.flags = winParams.flags or bits
                        window.setAttributes(winParams)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        /**
         * Paints the bar with the day or night background colour. uiVisibility starts at 0, so
         * earlier fullscreen-layout flags are cleared and content sits below the bar again.
         */
        fun setStatusBarColorMode(activity: Activity, isNight: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val window = activity.getWindow()
                        var uiVisibility = 0
                        if (!isNight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            uiVisibility = uiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        if (isNight) {
                            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.night_background_color))
                        } else {
                            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.day_background_color))
                        }
                        val decorView = window.getDecorView()
                        decorView.setSystemUiVisibility(uiVisibility)
                    } else {
                        // Below Lollipop no bar colour can be set, so only the translucent flag is
                        // applied and isNight has no effect.
                        val window = activity.getWindow()
                        val winParams = window.getAttributes()
                        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        winParams.flags = winParams.flags or bits
                        window.setAttributes(winParams)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        /**
         * Has no try block. Below Marshmallow it only clears the translucent flag, on KitKat and
         * later, and leaves the bar colour untouched.
         */
        fun setStatusBarAdaptive(activity: Activity, isNight: Boolean) {
            val window = activity.getWindow()

            // 适配 Android 4.4 及以上版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            // 适配 Android 6.0 及以上版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                // Night mode replaces all visibility flags with 0, while day mode ORs the light
                // flag into the current ones, so earlier flags survive only in day mode.
                if (isNight) {
                    window.setStatusBarColor(ContextCompat.getColor(activity, R.color.night_background_color))
                    val decorView = window.getDecorView()
                    decorView.setSystemUiVisibility(0) // 适配深色主题
                } else {
                    val decorView = window.getDecorView()
                    val systemUiVisibility = decorView.getSystemUiVisibility()
                    decorView.setSystemUiVisibility(systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) // 适配浅色主题
                    window.setStatusBarColor(ContextCompat.getColor(activity, R.color.day_background_color))
                }
            }

            // From Marshmallow the content frame's foreground is removed; the cast to a nullable
            // FrameLayout lets the null check cover a missing content view.
            val androidContent = window.findViewById(android.R.id.content) as FrameLayout?
            if (androidContent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                androidContent.setForeground(null)
            }
        }
    }

}
