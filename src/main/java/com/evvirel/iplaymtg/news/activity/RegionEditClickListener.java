/*
 * Opens a text-edit dialog for one sub-zone row of UpdateTopicActivity, prefilled with the name
 * that row currently shows. It hands the entered text to RegionEditDialogListener, which sends the
 * rename.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.SubTagInfoBean;
import com.evvirel.iplaymtg.view.YDEditDialog;

public class RegionEditClickListener implements View.OnClickListener {

    /**
     * These fields are public so RegionEditDialogListener can reach the activity, the row's name
     * view and the sub-tag bean.
     */
    public final UpdateTopicActivity activity;
    public final TextView titleView;
    public final SubTagInfoBean bean;

    public RegionEditClickListener(UpdateTopicActivity activity, TextView titleView, SubTagInfoBean bean) {
        this.activity = activity;
        this.titleView = titleView;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        YDEditDialog dialog = new YDEditDialog(UpdateTopicActivity.getAppContext(activity), UpdateTopicActivity.getAppContext(activity).getString(R.string.edit_topic_region), titleView.getText().toString(), false);
        dialog.setListener(new RegionEditDialogListener(this, dialog));
        dialog.show();
    }
}
