/*
 * Binds string choices into rows of the percentage item layout. It gives the base adapter a
 * holder, the row layout id and two bind styles. Unselected rows get light blue normal text and
 * selected rows get bold white text, and both styles set the row text and the typeface.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;

import java.util.List;

public class PercentageDropListAdapter extends BaseDropListAdapter<String, PercentageDropListAdapter.ViewHolder> {
    public PercentageDropListAdapter(List<String> selections) {
        super(selections);
    }

    @Override
    public ViewHolder createHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    public void onBindNormal(String selection, ViewHolder holder) {
        holder.mTextView.setTextColor(Color.parseColor("#7DBDFF"));
        holder.mTextView.setText(selection);
        holder.mTextView.setTypeface(null,Typeface.NORMAL);
    }

    @Override
    public void onBindSelected(String selection, ViewHolder holder) {
        holder.mTextView.setTextColor(Color.WHITE);
        holder.mTextView.setText(selection);
        holder.mTextView.setTypeface(null,Typeface.BOLD);
    }

    @Override
    public int itemLayoutId() {
        return R.layout.ddm_item_percentage_drop_list;
    }

    public static class ViewHolder {
        public TextView mTextView;
        public ViewHolder(View root) {
            // Holds the row's text view, found by id in the root passed to createHolder, so each
            // bind writes straight to it.
            mTextView = (TextView) root.findViewById(R.id.ctv_percentage);
        }
    }
}
