/*
 * Shows a swipeable tutorial made of full-screen images, picked by the "leason" extra, which
 * defaults to CARD_LEASON1. onCreate loads the lesson's bitmaps and builds one ImageView page per
 * bitmap. It also adds a row of dot indicators, one per page, and hands the pages to MyAdapter on
 * the ViewPager. Selecting a page enlarges its dot and, on the last page, swaps the skip button
 * for the complete button; both buttons finish the activity. onDestroy recycles every loaded
 * bitmap.
 */
package com.evvirel.iplaymtg.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.tool.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class TeachActivity extends Activity implements ViewPager.OnPageChangeListener {
    /**
     * These lesson codes come in through the "leason" extra; setDafaultImgIdArray maps each one to
     * its image list and page count.
     */
    public static final int SET_LEASON1 = 160;
    public static final int SET_LEASON2 = 161;
    public static final int SET_LEASON3 = 162;
    public static final int SET_LEASON4 = 163;
    public static final int CARD_LEASON1 = 176;
    public static final int CARD_LEASON2 = 177;
    public static final int CARD_LEASON3 = 178;
    public static final int CARD_LEASON4 = 179;
    public static final int CARD_LEASON5 = 180;
    public static final int DATA_LEASON1 = 193;
    public static final int CATCH_LEASON1 = 209;
    ViewGroup group;
    ImageView jump_out;
    ImageView complete;
    private int type;
    private ViewPager viewPager;
    private Context context;
    private ImageView[] mImageViews;
    private ImageView[] tips;
    /**
     * Filled once in onCreate and recycled in onDestroy; its order is the page order.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_teach);
        initDefaultData();
        group = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The images must be loaded before the visibility checks below and before the pages are
        // built from bitmaps.
        setDafaultImgIdArray(type);
        jump_out = (ImageView) findViewById(R.id.jump_out);
        // 209 is CATCH_LEASON1: the skip button becomes 90x14 dp and moves to the bottom-left
        // corner with 7 dp margins.
        if (type == 209) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 90), DisplayUtil.dip2px(context, 14));
            rl.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl.bottomMargin = DisplayUtil.dip2px(context, 7);
            rl.leftMargin = DisplayUtil.dip2px(context, 7);
            jump_out.setLayoutParams(rl);
        }
        jump_out.setVisibility(View.VISIBLE);
        jump_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        complete = (ImageView) findViewById(R.id.complete);
        complete.setVisibility(View.GONE);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 180 is CARD_LEASON5, the only one-page lesson, so complete must show from the start;
        // selecting page 0 when it is already current fires no page callback.
        if (type == 180) {
            jump_out.setVisibility(View.GONE);
            complete.setVisibility(View.VISIBLE);
        }
        // The page count decides the branch. An unknown lesson code loads no images, so both
        // arrays are empty and the pager has no pages.
        int i = bitmaps.size();
        if (i == 1) {
            mImageViews = new ImageView[1];
            for (int k = 0; k < i; k++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageViews[k] = imageView;
                imageView.setImageBitmap(bitmaps.get(0));
            }
            // a single page must not be swiped
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming every touch keeps the ViewPager from ever seeing a drag.
                    return true;
                }
            });
        } else if (i == 2 || i == 3) {
            mImageViews = new ImageView[bitmaps.size()];
            for (int k = 0; k < i; k++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(bitmaps.get(k));
                mImageViews[k] = imageView;
            }
        } else {
            mImageViews = new ImageView[bitmaps.size()];
            for (int k = 0; k < i; k++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(bitmaps.get(k));
                mImageViews[k] = imageView;
            }
        }
        // There is one dot per page, added in page order so that dot k matches page k; the first
        // starts as a 14 px blue dot and the rest as 12 px grey ones (raw pixels, not dp).
        tips = new ImageView[i];
        for (int k = 0; k < tips.length; k++) {
            ImageView imageView = new ImageView(this);
            if (k == 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);
                lp.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(lp);
                tips[k] = imageView;
                tips[k].setBackgroundResource(R.drawable.point_blue);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
                lp.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(lp);
                tips[k] = imageView;
                tips[k].setBackgroundResource(R.drawable.point_grey);
            }
            group.addView(imageView);
        }
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(this);
        // Page 0 is already current, so this fires no callback; the starting dot and button state
        // were set above.
        viewPager.setCurrentItem(0);
    }


    private void initDefaultData() {
        context = this;
        Bundle args = getIntent().getExtras();
        // A missing extra falls back to 176, CARD_LEASON1.
        type = args.getInt("leason", 176);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        setImageBackground(position);

    }

    /**
     * New layout params are set on every dot on each selection. With 3 pages and selection 2, dot
     * 2 becomes 14 px blue and the rest 12 px grey; since 2 equals length-1, complete replaces
     * skip.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);
                lp.setMargins(5, 0, 5, 0);
                tips[i].setLayoutParams(lp);
                tips[i].setBackgroundResource(R.drawable.point_blue);
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
                lp.setMargins(5, 0, 5, 0);
                tips[i].setLayoutParams(lp);
                tips[i].setBackgroundResource(R.drawable.point_grey);
            }
        }
        // A one-page tutorial always shows complete.
        if (mImageViews.length == 1) {
            jump_out.setVisibility(View.GONE);
            complete.setVisibility(View.VISIBLE);
        } else {
            if (selectItems != mImageViews.length - 1) {
                jump_out.setVisibility(View.VISIBLE);
                complete.setVisibility(View.GONE);
            } else {
                jump_out.setVisibility(View.GONE);
                complete.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Serves the prebuilt ImageViews. instantiateItem returns the view itself as the page key, so
     * the identity check in isViewFromObject matches it; destroyItem detaches that same view so it
     * can be added again later.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView(mImageViews[position]);

        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(mImageViews[position]);

            return mImageViews[position];
        }
    }

    /**
     * Each case appends its images in page order; a code with no case adds nothing.
     */
    private void setDafaultImgIdArray(int type) {
        MyBgImg myBgImg = new MyBgImg(context);
        Bitmap bgBitmap;
        switch (type) {
            case SET_LEASON1:
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_deck_leason1_1.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_deck_leason1_2.png");
                bitmaps.add(bgBitmap);
                break;
            case SET_LEASON2:
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_deck_leason2_1.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_deck_leason2_2.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_deck_leason2_3.png");
                bitmaps.add(bgBitmap);
                break;
            case SET_LEASON3:
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_deck_leason3_1.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_deck_leason3_2.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_deck_leason3_3.png");
                bitmaps.add(bgBitmap);
                break;
            case SET_LEASON4:
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_deck_leason4_1.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_deck_leason4_2.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_deck_leason4_3.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_deck_leason4_4.png");
                bitmaps.add(bgBitmap);
                break;
            case CARD_LEASON1:
                //卡牌收藏
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_card_collect_one.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_card_collect_two.png");
                bitmaps.add(bgBitmap);
                break;
            case CARD_LEASON2:
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_card_leason2_1.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_card_leason2_2.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_card_leason2_3.png");
                bitmaps.add(bgBitmap);
                break;
            case CARD_LEASON3:
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_card_leason3_1.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_card_leason3_2.png");
                bitmaps.add(bgBitmap);
                break;
            case CARD_LEASON4:
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_card_leason4_1.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_card_leason4_2.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_card_leason4_3.png");
                bitmaps.add(bgBitmap);
                break;
            case CARD_LEASON5:
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_card_leason5_1.png");
                bitmaps.add(bgBitmap);
                break;
            case DATA_LEASON1:
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_data_leason1_1.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_data_leason1_2.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_data_leason1_3.png");
                bitmaps.add(bgBitmap);
                break;
            case CATCH_LEASON1:
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_catch_leason1_1.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_catch_leason1_2.png");
                bitmaps.add(bgBitmap);
                bgBitmap = myBgImg.getBgBitmap("img/leason/teach_catch_leason1_3.png");
                bitmaps.add(bgBitmap);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放图片内存
        for (int i = 0; i < bitmaps.size(); i++) {
            // Frees each bitmap's pixel memory; no view may draw these bitmaps after this point.
            bitmaps.get(i).recycle();
        }
        // Asks the runtime to collect the now-unused objects; this is only a hint.
        System.gc();

    }
}
