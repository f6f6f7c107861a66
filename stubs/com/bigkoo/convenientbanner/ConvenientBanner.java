// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served by any registry): a
// ViewPager of holder pages, under the short member names the app's code uses:
// p = setPages, k = setOnItemClickListener, r = startTurning, l = setOnPageChangeListener.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import h.c.a.c.b;

/**
 * Unlike the library, whose looping pager can be swiped past either end, pauses turning while
 * touched and shows page indicators, this pager has one page per item, stops at both ends when
 * swiped, draws no indicators and keeps turning under a finger.
 */
public class ConvenientBanner<T> extends FrameLayout {
    public interface HolderCreator {
        Object createHolder();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager viewPager;
    private final List<T> data = new ArrayList<>();
    private HolderCreator creator;
    private OnItemClickListener onItemClickListener;
    private boolean canLoop = true;
    private boolean turning;
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && data.size() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Looping here is only this jump from the last page back to page 0 (with 3 items:
                // 0, 1, 2, 0); with canLoop false the task ends at the last page and is not posted
                // again.
                if (next >= data.size()) {
                    if (!canLoop) {
                        return;
                    }
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** setPages: one page per item, each made and filled by a holder from the creator. */
    public ConvenientBanner<T> p(HolderCreator holderCreator, List<T> datas) {
        this.creator = holderCreator;
        data.clear();
        if (datas != null) {
            data.addAll(datas);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                b<T> holder = (b<T>) creator.createHolder();
                View page = holder.a(getContext());
                holder.b(getContext(), position, data.get(position));
                page.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    /** setOnItemClickListener. */
    public ConvenientBanner<T> k(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    /** startTurning: moves to the next page every autoTurningTime ms. */
    public ConvenientBanner<T> r(long autoTurningTime) {
        removeCallbacks(turnTask);
        turning = true;
        turningTime = autoTurningTime;
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public boolean isTurning() {
        return turning;
    }

    /** setOnPageChangeListener. */
    public ConvenientBanner<T> l(ViewPager.OnPageChangeListener listener) {
        viewPager.clearOnPageChangeListeners();
        if (listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
        return this;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }
}
