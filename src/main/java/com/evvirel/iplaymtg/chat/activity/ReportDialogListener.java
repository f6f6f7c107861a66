/*
 * Handles the buttons of the report input dialog. Confirming builds a report for the activity's
 * current itemId and hands its fields to the activity's presenter, cancelling just closes the
 * dialog, and the reason button opens a scrolling picker whose choice is written back into the
 * input dialog. It keeps no dialog of its own and reads it through
 * ReportClickListener.getReportDialog on every call, so it acts on whichever dialog that listener
 * created last.
 */
package com.evvirel.iplaymtg.chat.activity;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.ReportBean;
import com.evvirel.iplaymtg.view.YDInputDialog;
import com.evvirel.iplaymtg.view.YdScollDialog;

import app.util3.ReportHelper;
import app.util3.ToastUtils;

public class ReportDialogListener implements YDInputDialog.ClickListenerInterface {
    public final ReportClickListener clickListener;

    public ReportDialogListener(ReportClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void setReason(String inputText) {
        ReportClickListener.getReportDialog(this.clickListener).setSelectedReason(inputText);
    }

    @Override
    public void onConfirm(String inputText) {
        // itemId is read when confirm is pressed, not when the dialog was built, so it is whatever
        // ActivityHandler stored last. The dialog is dismissed only after the presenter call and
        // the thanks toast.
        ReportBean reportBean = ReportHelper.getInstance().buildReport(UserCommentActivity.getContext(this.clickListener.activity),
            UserCommentActivity.getItemId(this.clickListener.activity), 2, inputText);
        UserCommentActivity.getPresenter(this.clickListener.activity).updateGoodsField(reportBean.getSource_id(), reportBean.getSource_type(), reportBean.getReport_type(), reportBean.getReport_content());
        ToastUtils.showToastWithAppContext(UserCommentActivity.getContext(this.clickListener.activity).getResources().getString(R.string.thanks));
        ReportClickListener.getReportDialog(this.clickListener).dismiss();
    }

    @Override
    public void onCancel() {
        ReportClickListener.getReportDialog(this.clickListener).dismiss();
    }

    @Override
    public void onReasonClick() {
        YdScollDialog ydDialog=new YdScollDialog(UserCommentActivity.getContext(this.clickListener.activity), "",
            clickListener.activity.getResources().getStringArray(R.array.hates_array),
            clickListener.activity.getString(R.string.submit),
            clickListener.activity.getString(R.string.cancel), 1);
        ydDialog.show();
        // The picker's listener is attached after show(). A picked reason only sets the input
        // dialog's selected reason and does not submit anything.
        ydDialog.setClickListener(reason -> setReason(reason));
    }
}
