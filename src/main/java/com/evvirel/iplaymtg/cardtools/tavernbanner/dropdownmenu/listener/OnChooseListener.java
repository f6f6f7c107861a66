package com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu.listener;

/**
 * Both contents pass positions as strings, so T is String in practice.
 */
public interface OnChooseListener<T> {

    /**
     * Called when user choose a item
     *
     * @param raceID the id of the choice
     * @param selectedItem the selected item
     * @param showOld whether the header shows the selected item
     */
    void onChoose(T raceID, T selectedItem, boolean showOld);

}
