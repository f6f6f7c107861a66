/*
 * Handles taps on the button it is attached to (funcButton3 in VerseDeckEditActivity): a
 * signed-out user is sent to the default login screen, otherwise a confirm dialog is shown and
 * kept in the dialog field so AddToMyDeckDialogListener can dismiss it and send the deck.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

import app.util3.UserManager;

public class AddToMyDeckClickListener implements View.OnClickListener {
    public final VerseDeckEditActivity activity;

    public AddToMyDeckClickListener(VerseDeckEditActivity activity) {
        this.activity = activity;
    }

    YDialog dialog;

    @Override
    public void onClick(View v) {
        if(!activity.prefs.getBoolean("user_login_state", false)) {
            UserManager.getInstance().openLoginDefault(activity.context);
            return;
        }
        dialog = new YDialog(activity.context, "\n是否添加到我创建的套牌", "", "确定", "取消", R.drawable.nav_isexchange, 3);
        dialog.show();
        dialog.setListener(new AddToMyDeckDialogListener(this));
    }
}
