/*
 * Opens a report input dialog for the entry chosen in NotificationChatFragment and keeps it, so
 * HateDialogListener can fill and close it through getInputDialog. A new dialog is built on each
 * click that passes the reportId check, and the fragment's edit panel is hidden either way.
 */
package com.evvirel.iplaymtg.chat.fragment;

import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDInputDialog;

/**
 * 点击举报弹出框
 */
public class NotificationChatFragment$HateClickListener implements View.OnClickListener {
    public final NotificationChatFragment fragment;
    private YDInputDialog inputDialog;

    public NotificationChatFragment$HateClickListener(NotificationChatFragment fragment) {
        this.fragment = fragment;
    }

    public static YDInputDialog getInputDialog(NotificationChatFragment$HateClickListener listener) {
        return listener.inputDialog;
    }

    @Override
    public void onClick(View v) {
        // reportId is -1 until ReviewHandler sets it and goes back to -1 on cancel or back, so in
        // those cases nothing opens.
        if (NotificationChatFragment.getReportId(fragment) > 0) {
            inputDialog = new YDInputDialog(NotificationChatFragment.getContext(fragment),
                    fragment.getString(R.string.describe_report),
                    fragment.getResources().getStringArray(R.array.hates_array), fragment.getString(R.string.submit),
                    fragment.getString(R.string.cancel), 2);
            inputDialog.setListener(new NotificationChatFragment$HateClickListener$HateDialogListener(this));
            inputDialog.show();
        }
        //隐藏编辑框
        NotificationChatFragment.hideReview(fragment);
    }

}
