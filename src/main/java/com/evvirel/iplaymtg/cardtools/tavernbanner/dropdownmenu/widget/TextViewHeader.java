/*
 * Turns a TextView into a dropdown header. Clicking the text view asks the show listener to open
 * the content, and each state change swaps the right-side arrow between up and down. A choice
 * replaces the text only when showOld is true.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.contract.DropdownHeader;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.listener.OnShowListener;

/**
 * The header of text view dropdown menu
 *
 */
public class TextViewHeader implements DropdownHeader<String> {

    private final TextView mTextView;

    public TextViewHeader(TextView view) {
        mTextView = view;
    }

    @Override
    public void onChange(boolean isShowing) {
        Resources mResource = mTextView.getContext().getResources();
        Drawable ic_up = mResource.getDrawable(R.drawable.ddm_ic_arrow_up);
        Drawable ic_down = mResource.getDrawable(R.drawable.ddm_ic_arrow_down);
        final Drawable dr = isShowing ? ic_up : ic_down;
        // Passing null for the other sides clears any left, top or bottom compound drawable.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, dr, null);
    }

    @Override
    public void setupShowListener(final OnShowListener listener) {
        mTextView.setOnClickListener(view -> listener.onShow(view));
    }

    @Override
    public void onChoose(String selectRaceID, String selectItem, boolean showOld) {
        if (showOld) {
            mTextView.setText(selectItem);
        }
    }
}
