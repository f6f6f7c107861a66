package app.util3;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

/**
 * Waiting dialogs: a spinner with an optional tip below it. The dialogs are only built here; the
 * callers show and dismiss them.
 */
public class LoadingDialogs {

    /** Spinner only, cancelable by back and by touching outside. */
    public static Dialog createLoadingDialog(Context context) {
        return build(context, null, true, true, true);
    }

    /** Spinner with a tip, cancelable. */
    public static Dialog createLoadingDialogWithTip(Context context, String tip) {
        return build(context, tip, true, true, true);
    }

    /** Spinner only, without dimming the screen behind it. */
    public static Dialog createLoadingDialogQuiet(Context context) {
        return build(context, null, true, false, true);
    }

    /** Spinner with a tip that neither back nor an outside touch can close. */
    public static Dialog createNonCancelableLoadingDialog(Context context, String tip) {
        return build(context, tip, false, true, true);
    }

    /** Upload in progress: spinner with a tip, not cancelable. */
    public static Dialog createUploadingDialog(Context context, String tip) {
        return build(context, tip, false, true, true);
    }

    /** A message alone, without the spinner, closed by a touch. */
    public static Dialog createTextDialog(Context context, String message) {
        return build(context, message, true, true, false);
    }

    public static Dialog create(Context context) {
        return createLoadingDialog(context);
    }

    public static Dialog create(Context context, String tip) {
        return createLoadingDialogWithTip(context, tip);
    }

    public static Dialog createWithText(Context context, String tip) {
        return createLoadingDialogWithTip(context, tip);
    }

    private static Dialog build(Context context, String tip, boolean cancelable, boolean dim, boolean spinner) {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dp2px(context, 16.0F);
        layout.setPadding(padding, padding, padding, padding);
        if (spinner) {
            layout.addView(new ProgressBar(context));
        }
        TextView tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        if (TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setText(tip);
        }
        layout.addView(tipView);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null && !dim) {
            window.setDimAmount(0.0F);
        }
        return dialog;
    }
}
