/*
 * A ViewPager subclass that only forwards the two standard constructors and adds no behaviour of
 * its own.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class RecyclerViewOnViewPager2 extends ViewPager {
    public RecyclerViewOnViewPager2(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewOnViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
