/*
 * Closes the play-history action menu on click; PlayHistoryItemListener attaches it to the edit
 * button, so that button only hides the menu.
 */
package com.evvirel.iplaymtg.news.radio.radio_fragment;

import android.view.View;

/**
 * 菜单隐藏监听器
 */
public class MenuHideClickListener implements View.OnClickListener {

    public final PlayHistoryItemListener listener;

    public MenuHideClickListener(PlayHistoryItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.fragment.hideMenu();
    }
}
