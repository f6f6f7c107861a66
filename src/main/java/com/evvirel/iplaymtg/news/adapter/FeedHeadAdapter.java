/*
 * Feeds pre-built views to a pager from a grid with two rows and one column per bean. With more
 * than one bean the page count is effectively endless, and positions wrap around the beans.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evvirel.iplaymtg.news.bean.FeedsBean;

import java.util.List;

public class FeedHeadAdapter extends PagerAdapter {

    private View[][] mImageViews;
    private List<FeedsBean> beans;

    public FeedHeadAdapter(View[][] mImageViews, List<FeedsBean> beans) {
        this.mImageViews = mImageViews;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // An empty list also yields a count of one page.
        return beans.size() > 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            if (beans.size() == 1) {
                container.removeView(mImageViews[position / beans.size() % 2][0]);
            } else {
                // Removes the same grid cell that instantiateItem added for this position.
                container.removeView(mImageViews[position / beans.size() % 2][position % beans.size()]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        try {
            if (beans.size() == 1) {
                view = mImageViews[position / beans.size() % 2][0];
                container.addView(view);
            } else {
                // The row, position / size % 2, switches every full cycle; with 3 beans, position
                // 4 maps to row 1, column 1 and position 7 maps to row 0, column 1.
                view = mImageViews[position / beans.size() % 2][position % beans.size()];
                container.addView(mImageViews[position / beans.size() % 2][position % beans.size()], 0);
            }
        } catch (Exception e) {
            // A failed index or division, as with an empty list, leaves view null, so a blank View
            // is returned without being added to the container.
            e.printStackTrace();
            if (view == null) {
                view = new View(container.getContext());
            }
        }

        return view;

    }
}
