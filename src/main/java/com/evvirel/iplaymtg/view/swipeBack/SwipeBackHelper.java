package com.evvirel.iplaymtg.view.swipeBack;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe back: dragging an activity from its left edge to the right slides it away and finishes
 * it. Each activity calls onCreate before setContentView, onPostCreate and onDestroy from its own
 * methods of the same names, and sets up its page through getCurrentPage.
 */
public class SwipeBackHelper {
    private static final List<SwipeBackPage> pages = new ArrayList<>();

    public static void onCreate(Activity activity) {
        if (findPage(activity) == null) {
            pages.add(new SwipeBackPage(activity));
        }
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page != null) {
            page.attach();
        }
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page != null) {
            pages.remove(page);
        }
    }

    /**
     * The page of this activity; an activity that skipped onCreate gets one now.
     */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page == null) {
            page = new SwipeBackPage(activity);
            pages.add(page);
        }
        return page;
    }

    /**
     * The page opened before this one, which moves along when relate is on.
     */
    static SwipeBackPage getPrePage(SwipeBackPage page) {
        int index = pages.indexOf(page);
        return index > 0 ? pages.get(index - 1) : null;
    }

    private static SwipeBackPage findPage(Activity activity) {
        for (SwipeBackPage page : pages) {
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }
}
