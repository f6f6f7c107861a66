/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each position shows list.get(position), and
 * that view itself serves as the page key.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.CreateCards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 分页适配器
 */
public class CardsPagerAdapter extends PagerAdapter {

    public Context context;
    public List<View> list;

    public CardsPagerAdapter(Context context, List<View> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(list.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = list.get(position);
        ViewParent viewParent = view.getParent();
        // A view may still be attached to another parent, and addView would throw if it were.
        // Detaching it first lets the same view be added again.
        if (viewParent != null) {
            ViewGroup vp = (ViewGroup) viewParent;
            vp.removeView(view);
        }
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
