package com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.contract;

import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.listener.OnChooseListener;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.listener.OnShowListener;
import com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.listener.OnStateChangeListener;

/**
 * The header of a dropdown menu
 *
 */
public interface DropdownHeader<T> extends OnChooseListener<T>, OnStateChangeListener {

    /**
     * Set dropdown menu show listener
     *
     */
    void setupShowListener(OnShowListener listener);

}
