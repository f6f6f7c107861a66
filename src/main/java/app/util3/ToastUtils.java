/*
 * Shows short toasts by reusing one system toast and one custom-layout toast, both kept in static
 * fields, so a new message replaces the text of the existing toast instead of stacking a new one.
 * Calls for a finishing or destroyed Activity, or with an empty message, are dropped. On API 25
 * only, the toast's inner handler is wrapped by reflection in a ToastHandler, which logs
 * exceptions thrown while handling a message instead of letting them escape. Every show overload
 * ends in showToastMessage or showCustomToast.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;

import java.lang.reflect.Field;

public class ToastUtils {
    private static String lastShortMessage;
    private static String lastCustomMessage;
    public static Toast shortToast = null;
    public static Toast customToast = null;

    private static View customToastView;
    private static long lastShortTime;
    private static long lastCustomTime;
    private static long currentShortTime;
    private static long currentCustomTime;

    /**
     * Inflates a fresh layout on each call and points customToastView at it; the message goes into
     * msg_tv. The application context is used, so the static toast holds no Activity.
     */
    private static Toast createCustomToast(Context context, @NonNull String message) {
        context = context.getApplicationContext();
        customToastView = LayoutInflater.from(context).inflate(R.layout.cust_toast_layout, null);
        TextView tvMessage = customToastView.findViewById(R.id.msg_tv);
        tvMessage.setText(message);
        Toast custToast = new Toast(context);
        custToast.setGravity(Gravity.CENTER, 0, 0);
        custToast.setDuration(Toast.LENGTH_SHORT);
        custToast.setView(customToastView);
        return custToast;
    }

    /**
     * Looked up once in the static block, and only on API 25. If the lookup fails they stay null,
     * and hookToastHandler's catch skips the wrapping.
     */
    private static Field toastTnField;
    private static Field toastHandlerField;

    static {
        // Reads Toast's private mTN field and the mHandler field of that field's type, making both
        // accessible.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);
                Class<?> tnClass = toastTnField.getType();
                toastHandlerField = tnClass.getDeclaredField("mHandler");
                toastHandlerField.setAccessible(true);
            } catch (Exception ignore) {
            }
        }
    }

    private static void hookToastHandler(Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            Handler originalHandler = (Handler) toastHandlerField.get(tn);
            // A handler that is already wrapped is left as is, so a reused toast is wrapped
            // only once.
            if (!(originalHandler instanceof ToastHandler)) {
                toastHandlerField.set(tn, new ToastHandler(originalHandler));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * getString throws for an unknown resource ID; that happens before showToastMessage's try
     * block.
     */
    public static void showToast(Context context, int resId) {
        String msg = context.getString(resId);
        showToastMessage(context, msg);
    }

    @SuppressLint("ShowToast")
    public static void showToastMessage(Context context, String message) {
        if (context == null) return;
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            if (TextUtils.isEmpty(message)) return;
            if (shortToast == null) {
                // The toast is built with the application context and kept statically. Later
                // calls reuse it whatever context they pass.
                shortToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
                showToastInternal(shortToast);
                lastShortTime = System.currentTimeMillis();
            } else {
                currentShortTime = System.currentTimeMillis();
                if (message.equals(lastShortMessage)) {
                    if ((currentShortTime - lastShortTime) > 0) {
                        showToastInternal(shortToast);
                    } else {
                        shortToast.setText(message);
                    }
                } else {
                    lastShortMessage = message;
                    shortToast.setText(message);
                    showToastInternal(shortToast);
                }
            }
            lastShortTime = currentShortTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every show call passes through here, so the API 25 wrapping is always applied before show.
     */
    private static void showToastInternal(Toast toast) {
        if (toast == null) {
            return;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hookToastHandler(toast);
        }
        toast.show();
    }

    public static void showToastWithAppContext(String message) {
        showToastMessage(MyApplication.getContext(), message);
    }

    public static void show(Context context, String message) {
        showToastMessage(context, message);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToast(String message) {
        showToastWithAppContext(message);
    }

    public static void show(String message) {
        showToastWithAppContext(message);
    }

    public static void showShort(String message) {
        showToastWithAppContext(message);
    }

    public static void showMessage(String message) {
        showToastWithAppContext(message);
    }

    /** The app-styled toast (centred, themed background) from the application context. */
    public static void showToastWithAppThemeBg(String message) {
        showCustomToast(MyApplication.getContext(), message);
    }

    public static void showCustomToast(Context context, String message) {
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            if (EmptyUtils.isEmptyString(message)) {
                return;
            }
            // Returns while the application context is not available, even when an Activity was
            // passed in.
            if (MyApplication.getContext() == null) {
                return;
            }

            if (customToast == null) {
                // createCustomToast switches to the application context of whatever context is
                // given.
                customToast = createCustomToast(context, message);
                showToastInternal(customToast);
                lastCustomTime = System.currentTimeMillis();
            } else {
                currentCustomTime = System.currentTimeMillis();
                if (message.equals(lastCustomMessage)) {
                    if ((currentCustomTime - lastCustomTime) > 0) {
                        if (customToast == null) {
                            customToast = createCustomToast(MyApplication.getContext(), message);
                        } else {
                            try {
                                // Updates the existing toast in place, expecting the text view to
                                // be the second child of the root LinearLayout. If the layout
                                // differs or getView returns null, the exception leads to building
                                // a new toast.
                                LinearLayout linearLayout = (LinearLayout) customToast.getView();
                                TextView tvTmp = (TextView) linearLayout.getChildAt(1);
                                tvTmp.setText(message);
                            } catch (Exception e) {
                                customToast = createCustomToast(context, message);
                                e.printStackTrace();
                            }
                        }
                        showToastInternal(customToast);
                    }
                } else {
                    // A new message is stored so that a later call with the same text takes the
                    // repeat branch above.
                    lastCustomMessage = message;
                    if (customToast == null) {
                        customToast = createCustomToast(context, message);
                    } else {
                        try {
                            LinearLayout linearLayout = (LinearLayout) customToast.getView();
                            TextView tvTmp = (TextView) linearLayout.getChildAt(1);
                            tvTmp.setText(message);
                        } catch (Exception e) {
                            customToast = createCustomToast(context, message);
                            e.printStackTrace();
                        }
                    }
                    showToastInternal(customToast);
                }
            }
            lastCustomTime = currentCustomTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards every message to the original handler and logs any exception it throws, so a
     * failure while showing or hiding the toast does not reach the looper.
     */
    public static class ToastHandler extends Handler {
        private Handler wrappedHandler;

        public ToastHandler(Handler handler) {
            this.wrappedHandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                wrappedHandler.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
