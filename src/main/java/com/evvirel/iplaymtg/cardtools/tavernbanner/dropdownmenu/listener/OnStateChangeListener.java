package com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.listener;

/**
 * Listen the dropdown menu state change
 *
 */
public interface OnStateChangeListener {

    /**
     * Called when dropdown menu state change
     *
     * @param isShowing true when dropdown menu show its content, otherwise false
     */
    void onChange(boolean isShowing);

}
