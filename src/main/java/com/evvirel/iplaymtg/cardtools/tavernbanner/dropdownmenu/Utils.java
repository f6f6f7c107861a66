/*
 * Converts between dp and px with the system display density.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.dropdownmenu;

import android.content.res.Resources;

public class Utils {

    /**
     * dp转px
     *
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values: 1 dp at density 2.75 gives
        // 3.25, so 3 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     *
     */
    public static int px2dp(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);

    }

}
