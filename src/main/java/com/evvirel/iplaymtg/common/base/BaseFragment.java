package com.evvirel.iplaymtg.common.base;

import com.trello.rxlifecycle4.components.support.RxFragment;

/**
 * Base for the app's fragments. A page of the main feed pager gets its page type from the
 * navigation bar entry, reports how opaque the top bar should be over it, and scrolls back to the
 * top when its tab is tapped again.
 */
public class BaseFragment extends RxFragment {
    private int pageType;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getPageType() {
        return pageType;
    }

    /**
     * The navigation bar's page type, as set by setPageType.
     */
    public int getFragmentType() {
        return pageType;
    }

    /**
     * Opacity of the top bar over this page, from 0 (see-through, over a header image) to 1.
     * Pages without a header image keep the bar opaque.
     */
    public float getTopAlpha() {
        return 1f;
    }

    public void scrollToTop() {
    }

    /**
     * Tapping the tab of the page already shown brings it back to its top.
     */
    public void onTabReselected() {
        scrollToTop();
    }
}
