/*
 * Feeds a ViewPager with banner images and cycles through them. When there is at least one image,
 * the page count is fixed at MAX_SCROLL_VALUE, and each page position is wrapped onto the image
 * list with a modulo. setData replaces the image strings with the img of each AdBean and notifies
 * the pager; because getItemPosition returns POSITION_NONE, the pager rebuilds its pages after
 * that notification. Each page is a new ImageView loaded through GlideUtils, and a tap on it is
 * passed to the PageClickListener.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.gamecenter.bean.AdBean;

import app.util3.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter{
    private LayoutInflater mInflater;
    private Context mContext;
    private List<String> mItems;
    public static final int MAX_SCROLL_VALUE=10000;
    private List<AdBean> listbean = new ArrayList<>();
    public PageClickListener listener;

    public MyPagerAdapter(List<String> items, Context mCtx) {
        mContext = mCtx;
        mInflater = LayoutInflater.from(mCtx);
        mItems = items;
    }

    @Override
    public int getCount() {
        // With 3 images the pager sees 10000 pages, and with an empty list it reports 0 pages.
        return mItems.size() > 0 ? MAX_SCROLL_VALUE: 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView i = new ImageView(MyApplication.appContext);
        i.setScaleType(ImageView.ScaleType.FIT_XY);
        // Position 7 with 3 images reads index 7 % 3 = 1, the second image.
        GlideUtils.loadWithMode(i, mItems.get(position % mItems.size()), 5, true, false);
        i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the raw pager position (0 to 9999), not the wrapped index.
                listener.onPageClick(position);
            }
        });
        ViewParent mParent = i.getParent();
        if (mParent != null) {
            ViewGroup parent = (ViewGroup)mParent;
            parent.removeView(i);
        }

        container.addView(i);
        return i;
    }

    public interface PageClickListener{
        void onPageClick(int pos);
    }

    public void setData(List<AdBean> list){
        // mItems is the list passed to the constructor, so clearing and refilling it here also
        // changes the caller's list.
        mItems.clear();
        if(list != null && list.size() > 0){
            for(int i = 0; i < list.size(); i++){
                mItems.add(list.get(i).getImg());
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(PageClickListener listener){
        this.listener = listener;
    }

}
