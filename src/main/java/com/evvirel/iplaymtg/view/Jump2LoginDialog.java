/*
 * Offers a login prompt in a YDialog and blocks clicks on FloatWindow while the prompt is up.
 * onShow disables those clicks and onDismiss enables them again.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.activity.UserLoginActivity;

import app.radio.floating.FloatWindow;

public class Jump2LoginDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private Context context;
    private YDialog dialog;

    public Jump2LoginDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call builds and shows a new YDialog. Each of its three buttons dismisses it, and the
     * first button also starts UserLoginActivity and hides FloatWindow.
     */
    public void showLoginPrompt() {
        dialog = new YDialog(context, context.getString(R.string.not_mtg_go_login), "", context.getString(R.string.click_login),
                context.getString(R.string.now_not_login), R.drawable.nav_isexchange, 5);
        dialog.show();
        dialog.setOnShowListener(this);
        dialog.setOnDismissListener(this);
        dialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }

            @Override
            public void onFirstButtonClick() {
                Intent intent = new Intent(context, UserLoginActivity.class);
                context.startActivity(intent);
                FloatWindow.hide();
                dialog.dismiss();
            }

            @Override
            public void onSecondButtonClick() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        FloatWindow.disableClick();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FloatWindow.enableClick();
    }
}
