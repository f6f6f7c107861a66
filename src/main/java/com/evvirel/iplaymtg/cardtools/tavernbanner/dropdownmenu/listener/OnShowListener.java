package com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.listener;

import android.view.View;

/**
 * Headers call this on click, passing the clicked header view as anchor.
 */
public interface OnShowListener {

    /**
     * Called when dropdown menu need show its content
     *
     * @param anchor the view of dropdown menu
     */
    void onShow(View anchor);

}
