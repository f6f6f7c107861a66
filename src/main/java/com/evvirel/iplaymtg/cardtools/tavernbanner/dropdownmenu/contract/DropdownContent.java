package com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.contract;

import android.view.View;

import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.listener.OnChooseListener;

/**
 * The content of a dropdown menu
 *
 */
public interface DropdownContent<T> {

    /**
     * Create the content view of dropdown menu
     *
     */
    View onCreateDropdownView(OnChooseListener<T> listener);

}
