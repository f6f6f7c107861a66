/*
 * Has the same shape as JudegeNestedScrollView: a NestedScrollView with a needScroll flag that
 * setNeedScroll only stores, plus a reference typed as JudegeNestedScrollView; no scrolling method
 * is overridden.
 */
package com.evvirel.iplaymtg.gamecenter.tool;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class JudegeNewNestedScrollView extends NestedScrollView {
    private boolean needScroll = false;

    private JudegeNestedScrollView parentScrollView;

    private int scrollX = 0;
    private int scrollY = 0;
    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }
    public JudegeNewNestedScrollView(Context context) {
        super(context);
    }
    /**
     * Layout inflation from XML calls this constructor.
     */
    public JudegeNewNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JudegeNewNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
