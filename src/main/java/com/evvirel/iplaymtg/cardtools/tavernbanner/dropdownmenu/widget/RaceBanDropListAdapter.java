/*
 * Binds string choices into rows that have a text label and a check box, and gives the base
 * adapter a holder and the row layout id. Normal rows show plain white text with the box cleared.
 * Selected rows show bold white text with the box checked. Each bind also writes a debug log line.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import java.util.List;

public class RaceBanDropListAdapter extends BaseDropListAdapter<String, RaceBanDropListAdapter.ViewHolder> {
    public RaceBanDropListAdapter(List<String> selections) {
        super(selections);
    }

    @Override
    public ViewHolder createHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    public void onBindNormal(String selection, ViewHolder holder) {
        holder.mTextView.setTextColor(Color.WHITE);
        holder.mTextView.setText(selection);
        holder.mTextView.setTypeface(null,Typeface.NORMAL);
        holder.mCheckBox.setChecked(false);
        Log.d("RaceBanDropListAdapter", "onBindNormal");
    }

    @Override
    public void onBindSelected(String selection, ViewHolder holder) {
        holder.mTextView.setTextColor(Color.WHITE);
        holder.mTextView.setText(selection);
        holder.mTextView.setTypeface(null,Typeface.BOLD);
        holder.mCheckBox.setChecked(true);
        Log.d("RaceBanDropListAdapter", "onBindSelected");
    }

    @Override
    public int itemLayoutId() {
        return R.layout.ddm_item_raceban_drop_list;
    }

    public static class ViewHolder {
        public TextView mTextView;
        public CheckBox mCheckBox;
        public ViewHolder(View root) {
            // Both views are found by id in the row root given to createHolder; a layout without
            // these ids leaves them null and binding throws.
            mCheckBox = (CheckBox) root.findViewById(R.id.cb_raceban);
            mTextView = (TextView) root.findViewById(R.id.tv_raceban);
        }
    }
}
