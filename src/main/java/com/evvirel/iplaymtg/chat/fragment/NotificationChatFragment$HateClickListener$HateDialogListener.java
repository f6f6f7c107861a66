/*
 * Reacts to the buttons of the report input dialog that NotificationChatFragment$HateClickListener
 * opens, reaching the fragment's context, report id and presenter through the listener's fragment
 * field and static accessors. onReasonClick shows a scrolling list of the hates_array reasons and
 * writes the picked text back into the open input dialog. onConfirm builds a report for the
 * current reportId with the typed content, passes its four fields to the presenter, shows a thanks
 * toast and closes the dialog; onCancel only closes it. All three read the dialog stored in the
 * listener, so they depend on onClick having created it.
 */
package com.evvirel.iplaymtg.chat.fragment;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.user.bean.ReportBean;
import com.evvirel.iplaymtg.view.YDInputDialog;
import com.evvirel.iplaymtg.view.YdScollDialog;

import app.util3.ReportHelper;
import app.util3.ToastUtils;

public class NotificationChatFragment$HateClickListener$HateDialogListener implements YDInputDialog.ClickListenerInterface {

    public final NotificationChatFragment$HateClickListener clickListener;

    public NotificationChatFragment$HateClickListener$HateDialogListener(
            NotificationChatFragment$HateClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    /**
     * 弹出举报列表
     */
    @Override
    public void onReasonClick() {
        final YdScollDialog dialog = new YdScollDialog(NotificationChatFragment.getContext(clickListener.fragment), "",
                clickListener.fragment.getResources().getStringArray(R.array.hates_array),
                clickListener.fragment.getString(R.string.submit),
                clickListener.fragment.getString(R.string.cancel), 1);
        dialog.show();
        dialog.setClickListener(description -> fillDescription(description));
    }

    @Override
    public void onCancel() {
        NotificationChatFragment$HateClickListener.getInputDialog(clickListener).dismiss();
    }

    @Override
    public void onConfirm(String content) {
        ReportBean bean = ReportHelper.getInstance().buildReport(NotificationChatFragment.getContext(clickListener.fragment),
                NotificationChatFragment.getReportId(clickListener.fragment), 2, content);
        NotificationChatFragment.getPresenter(clickListener.fragment).updateGoodsField(bean.getSource_id(),
                bean.getSource_type(), bean.getReport_type(), bean.getReport_content());
        ToastUtils.showToastWithAppContext(NotificationChatFragment.getContext(clickListener.fragment).getResources()
                .getString(R.string.thanks));
        NotificationChatFragment$HateClickListener.getInputDialog(clickListener).dismiss();
    }

    private void fillDescription(String description) {
        NotificationChatFragment$HateClickListener.getInputDialog(clickListener).setSelectedReason(description);
    }
}
