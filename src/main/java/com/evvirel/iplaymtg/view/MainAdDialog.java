package com.evvirel.iplaymtg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;

import app.util3.DeepLinkRouter;
import app.util3.ScreenUtils;

/**
 * Pop-up ad over the home screen: the ad image with a close button under it. A tap on the image
 * opens the ad's url (unless its jump is "none"), reports the click and closes the dialog;
 * onDismiss runs however the dialog is closed.
 */
public class MainAdDialog extends Dialog {

    public MainAdDialog(Context context, RequestManager glideManager, String img, final String url, final String jump, final ClickListener clickListener) {
        super(context, R.style.MyDialogStyle);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView adIv = new ImageView(context);
        adIv.setAdjustViewBounds(true);
        rootLayout.addView(adIv, new LinearLayout.LayoutParams((int) (ScreenUtils.getWindowWidth(context) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView closeIv = new ImageView(context);
        closeIv.setImageResource(R.drawable.bg_close_pop);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 32), ScreenUtils.dp2px(context, 32));
        closeParams.topMargin = ScreenUtils.dp2px(context, 20);
        rootLayout.addView(closeIv, closeParams);
        setContentView(rootLayout);
        glideManager.load(img).into(adIv);
        adIv.setOnClickListener(v -> {
            if (!"none".equals(jump)) {
                DeepLinkRouter.openUrlFromSource(context, url, "other");
            }
            clickListener.onAdClick();
            dismiss();
        });
        closeIv.setOnClickListener(v -> dismiss());
        setOnDismissListener(dialog -> clickListener.onDismiss());
    }

    public interface ClickListener {
        void onAdClick();

        void onDismiss();
    }
}
