/*
 * Forces every ViewPager page-change scroll to run for a fixed 50 ms, whatever duration the pager
 * asks for. injectScroller swaps this scroller into the pager's private mScroller field by
 * reflection. If that swap fails, the pager keeps its own scroller. Both startScroll overloads
 * route to the same fixed duration.
 */
package app.util3;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class FixedScroller extends Scroller  //控制viewpager切换动画持续时间
{
    /**
     * Milliseconds used by both startScroll overrides in place of whatever duration the caller
     * passed.
     */
    private int scrollDuration = 50; // 滑动时长  值越大滑动越慢

    public FixedScroller(Context context)
    {
        super(context);
    }

    public FixedScroller(Context context, Interpolator interpolator)
    {
        super(context, interpolator);
    }

    public FixedScroller(Context context, Interpolator interpolator,
                         boolean flywheel)
    {
        super(context, interpolator, flywheel);
    }

    public static void injectScroller(View viewPager)
    {
        try
        {
            // The field is looked up on the ViewPager class itself, so the view passed in must be
            // a ViewPager instance; any other view makes set throw.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            // Any failure, such as a missing field or a wrong view type, is swallowed by the empty
            // catch below, and the pager keeps its original scroller.
            f.set(viewPager, new FixedScroller(viewPager.getContext()));
        } catch (Exception ignored)
        {
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        // The requested duration is discarded, so drags, flings and setCurrentItem animations all
        // take scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy)
    {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
