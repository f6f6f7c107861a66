/*
 * Behaves exactly as FrameLayout: it declares only the four standard view constructors, and each
 * passes its arguments straight to the superclass.
 */
package com.evvirel.iplaymtg.gamecenter.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class JudegeFrameLayout extends FrameLayout {
    public JudegeFrameLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one LayoutInflater calls when the view is declared in XML.
     */
    public JudegeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JudegeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public JudegeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
