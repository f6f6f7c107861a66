/*
 * Finishes a sub-zone rename. On confirm it stores the pending rename in the activity and sends
 * the request. The row's name changes only later, when showData gets an HttpOkJson while the
 * pending action is 6.
 */
package com.evvirel.iplaymtg.news.activity;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDEditDialog;

public class RegionEditDialogListener implements YDEditDialog.ClickListenerInterface {

    private final RegionEditClickListener listener;
    private final YDEditDialog dialog;

    public RegionEditDialogListener(RegionEditClickListener listener, YDEditDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(String text) {
        dialog.dismiss();
        // The action code is set before the request so that the reply can be matched to this
        // rename and not to another pending action.
        UpdateTopicActivity.setPendingAction(listener.activity, 6);
        UpdateTopicActivity.setEditingRegionNameTv(listener.activity, listener.titleView);
        UpdateTopicActivity.setNewRegionName(listener.activity, text);
        UpdateTopicActivity.getPresenter(listener.activity).setAccountField(listener.bean.getTag_id(), text);
        listener.activity.showLoading(UpdateTopicActivity.getAppContext(listener.activity).getString(R.string.edit_region));
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
