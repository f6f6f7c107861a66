/*
 * Callback a loader uses to ask its host view to redraw after each animation step.
 */
package com.evvirel.iplaymtg.view.CircleLoader;

public interface InvalidateListener {
    void onInvalidate();
}
