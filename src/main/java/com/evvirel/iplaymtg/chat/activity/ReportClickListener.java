/*
 * Opens the report dialog for the row picked in UserCommentActivity's action panel and attaches a
 * ReportDialogListener to it. That listener reaches the dialog again through getReportDialog. Each
 * click with a positive itemId builds a fresh dialog and overwrites the field, so the accessor
 * returns the one made last.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDInputDialog;

public class ReportClickListener implements View.OnClickListener {
    private YDInputDialog reportDialog;
    public final UserCommentActivity activity;

    public ReportClickListener(UserCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // itemId is -1 after the panel is cancelled, so a report is offered only while a row with
        // a positive itemId is held. The panel is hidden in both cases.
        if (UserCommentActivity.getItemId(this.activity) > 0) {
            reportDialog = new YDInputDialog(UserCommentActivity.getContext(this.activity), this.activity.getString(R.string.describe_report), this.activity.getResources().getStringArray(R.array.hates_array), this.activity.getString(R.string.submit), this.activity.getString(R.string.cancel), 2);
            reportDialog.setListener(
                new ReportDialogListener(this)
            );
            reportDialog.show();
        }
        UserCommentActivity.hideReviewPanel(this.activity);
    }

    public static YDInputDialog getReportDialog(ReportClickListener reportClickListener) {
        return reportClickListener.reportDialog;
    }
}
