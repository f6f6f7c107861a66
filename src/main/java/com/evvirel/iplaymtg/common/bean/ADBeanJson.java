/*
 * Holds two ADBean slots with getters only, so either stays null unless filled reflectively.
 */
package com.evvirel.iplaymtg.common.bean;

// lower_right_float_ad: 右下角 Icon  center_float_ad: 中间的 Icon
public class ADBeanJson {
    private ADBean center_float_ad;
    private ADBean lower_right_float_ad;

    public ADBean getCenter_float_ad() {
        return center_float_ad;
    }

    public ADBean getLower_right_float_ad() {
        return lower_right_float_ad;
    }
}
