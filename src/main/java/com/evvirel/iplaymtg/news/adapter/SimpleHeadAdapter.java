/*
 * Runs a banner ViewPager that loops endlessly over a list of feed items. With more than one item
 * the count is Integer.MAX_VALUE, and each page position maps to an item by position modulo the
 * list size. destroyItem puts page views into a pool and instantiateItem takes them back out. Each
 * built page and each image tap is reported to an optional listener with the wrapped index, and a
 * tap also opens the item's URL.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.FeedSideBean;

import app.util3.AppUtils;
import app.util3.DeepLinkRouter;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.LinkedList;
import java.util.List;

public class SimpleHeadAdapter extends PagerAdapter {

    private List<FeedSideBean> beans;
    /**
     * Set, along with isNight, only by the second constructor; the first leaves both false.
     */
    private boolean show34G;
    private boolean isNight;

    public interface HeadEventListener {
        void onItemShown(FeedSideBean item, int position);
        void onItemClicked(FeedSideBean item, int position);
    }

    private HeadEventListener eventListener;

    /**
     * Pool of detached page views; destroyItem adds at the end and instantiateItem takes from the
     * front.
     */
    private LinkedList<View> views;
    private View[][] mImageViews;

    public void setEventListener(HeadEventListener listener) {
        this.eventListener = listener;
    }

    public SimpleHeadAdapter(View[][] mImageViews, List<FeedSideBean> dataList) {
        this.mImageViews = mImageViews;
        this.beans = dataList;
        views = new LinkedList<>();
    }

    public SimpleHeadAdapter(boolean show34G, boolean isNight, List<FeedSideBean> dataList) {
        this.show34G = show34G;
        this.beans = dataList;
        this.isNight = isNight;
        views = new LinkedList<>();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    // More than one item pages endlessly.
    @Override
    public int getCount() {
        // An empty list gives 0 pages and a single item 1 page, with no wrapping.
        return beans.size() > 1 ? Integer.MAX_VALUE : beans.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (views.size() > 0) {
            view = views.getFirst();
        }
        if (view == null) {
            // Inflated without a parent; the view is attached by container.addView below.
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.listview_header_layout, null);
        } else {
            views.removeFirst();
        }
        try {
            final ImageView dataBean = view.findViewById(R.id.list_header_view_iv);
            TextView title = view.findViewById(R.id.list_header_view_title);
            // Example: with 3 items, page 7 shows item 7 % 3 = 1.
            FeedSideBean item = beans.get(position % beans.size());
            title.setText(item.getTitle());
            // Visibility is set both ways because a pooled view may have hidden its title for an
            // earlier item.
            if (TextUtils.isEmpty(item.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dataBean.setLayoutParams(params);
            dataBean.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.color_1380f0));
            String imageUrl = item.getImg();
            GlideUtils.loadWithBackground(dataBean.getContext(), Glide.with(dataBean), dataBean, imageUrl,
                    ScreenUtils.dp2px(dataBean.getContext(), 5.0F), show34G, isNight);
            // The lambda captures the raw page position; onImageClicked wraps it before reporting.
            AppUtils.subscribeThrottledClick(dataBean, v -> onImageClicked(dataBean, item, position, v));
            container.addView(view);
            if (eventListener != null) {
                // Fires on every instantiation, so the same item is reported again each time the
                // pager builds one of its pages.
                eventListener.onItemShown(item, position % beans.size());
            }
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (view == null) {
            view = new View(container.getContext());
        }
        return view;

    }

    private void onImageClicked(ImageView dataBean, FeedSideBean item, int position, Object v) throws Throwable {
        // Opens the item's URL with an empty source string, then reports the click.
        DeepLinkRouter.openUrlFromSource(dataBean.getContext(), item.getUrl(), "");
        if (eventListener != null) {
            eventListener.onItemClicked(item, position % beans.size());
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager destroy and re-instantiate pages on notifyDataSetChanged, since pages do
        // not record their own position.
        return POSITION_NONE;
    }

    // Removed pages are kept for reuse in instantiateItem.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        if (view != null) {
            views.add(view);
        }
    }

}
