/*
 * Turns AppBarLayout offset callbacks into three states and calls onStateChanged only when the
 * state changes. An offset of 0 is EXPANDED, an absolute offset at least the total scroll range is
 * COLLAPSED, and anything between is IDLE; with a range of 300, offset -300 gives COLLAPSED and
 * -150 IDLE. Since the state starts as IDLE, a first in-between offset reports nothing.
 */
package com.evvirel.iplaymtg.view;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State state = State.IDLE;

    /**
     * This method is called when the scroll state of the appBarLayout changes
     * @param appBarLayout layout
     * @param state state
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }

            state = State.COLLAPSED;
        } else {

            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

}
