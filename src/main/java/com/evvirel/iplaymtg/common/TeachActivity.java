/*
 * Shows a tutorial as a swipeable series of full-screen images chosen by a lesson code from the
 * launch intent. onCreate reads the code, loads the matching bitmaps through MyBgImg, wraps each
 * in an ImageView page, builds one indicator dot per page and hands the pages to the inner
 * adapter. The page listener keeps the dots and the skip and complete buttons in step with the
 * selected page, and onDestroy recycles every loaded bitmap. bitmaps, pageViews and indicatorDots
 * always have the same length, which the adapter and updateIndicator rely on.
 */
package com.evvirel.iplaymtg.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.model.MyBgImg;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手教程
 *
 */
@SuppressWarnings("deprecation")
public class TeachActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Lesson codes matched by loadLessonImages; each selects one or more asset images.
     */
    public static final int LESSON_TOOL_DRAFT_2 = 165;
    public static final int LESSON_TOOL_DECK_1 = 162;
    public static final int LESSON_TOOL_DECK_2 = 163;
    public static final int LESSON_DRAFT_1_PLACEHOLDER = 164;
    public static final int LESSON_TOOL_MAIN_1 = 161;
    public static final int LESSON_TOOLS_DECK_6 = 166;

    /**
     * Used when the intent lacks the "leason" extra; no case in loadLessonImages matches it, so it
     * yields zero pages.
     */
    public static final int LESSON_DEFAULT = 193;
    public static final int LESSON_MAIN_11 = 225;
    public static final int LESSON_RADIO_DOWNLOAD = 2338;
    public static final int LESSON_BBS_1 = 2721;

    //种子教程
    public static final int LESSON_SEED_1_1 = 211;
    public static final int LESSON_SEED_2 = 212;
    //文章编辑教程
    public static final int LESSON_ARTICLE = 213;
    //派系教程
    public static final int LESSON_FACTION = 4049;
    public static final int LESSON_ARTICLE_REVIEW = 4083;

    public ViewGroup viewGroup;
    private ViewPager viewPager;
    private ImageView[] indicatorDots;
    private ImageView[] pageViews;
    public ImageView jumpOutView;
    public ImageView completeView;

    /**
     * Owned by this activity and recycled in onDestroy, so the bitmaps must not be shared with
     * other views.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    private int lessonId;

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_teach);
        // Must run before loadLessonImages, which reads the context and lessonId set here.
        readLessonArgs();
        viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        loadLessonImages(lessonId);
        jumpOutView = (ImageView) findViewById(R.id.jump_out);
        // Initial state is skip visible and complete hidden; updateIndicator switches them as
        // pages change.
        jumpOutView.setVisibility(View.VISIBLE);
        jumpOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TeachActivity.this.finish();
            }
        });
        completeView = (ImageView) findViewById(R.id.complete);
        completeView.setVisibility(View.GONE);
        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TeachActivity.this.finish();
            }
        });

        //将这些页面装到数组中，然后将数组装配到adapter中，最后给viewPager设置适配器

        int mPageNum = bitmaps.size();

        // With one page, the touch listener returns true, consuming every touch so the pager
        // cannot be swiped.
        if (mPageNum == 1) {
            pageViews = new ImageView[1];
            ImageView imageView;
            for (int i = 0; i < mPageNum; i++) {
                imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                pageViews[i] = imageView;
                imageView.setImageBitmap(bitmaps.get(0));
            }
            // 只有一页时拦截触摸，禁止滑动
            viewPager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });
        } else if (mPageNum == 2 || mPageNum == 3) {
            // Two- and three-page lessons build pages exactly as the general branch does;
            // bitmaps.size() equals mPageNum here.
            pageViews = new ImageView[bitmaps.size()];
            for (int i = 0; i < mPageNum; i++) {
                ImageView mImageView = new ImageView(this);
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageView.setImageBitmap(bitmaps.get(i));
                pageViews[i] = mImageView;
            }

        } else {
            // Also reached with zero bitmaps, giving empty arrays and an adapter count of 0.
            pageViews = new ImageView[mPageNum];
            for (int i = 0; i < mPageNum; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(bitmaps.get(i));
                pageViews[i] = imageView;
            }
        }
        // 创建底部小点数组，大小是要显示的图片的数量
        indicatorDots = new ImageView[mPageNum];
        // The first dot starts selected at 14 by 14 pixels in blue, and the rest are 12 by 12 in
        // grey, matching what updateIndicator later applies.
        for (int i = 0; i < indicatorDots.length; i++) {
            ImageView imgView = new ImageView(this);
            if (i == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(14, 14);
                layoutParams.setMargins(5, 0, 5, 0);
                imgView.setLayoutParams(layoutParams);
                indicatorDots[i] = imgView;
                indicatorDots[i].setBackgroundResource(R.drawable.point_blue);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(12, 12);
                layoutParams.setMargins(5, 0, 5, 0);
                imgView.setLayoutParams(layoutParams);
                indicatorDots[i] = imgView;
                indicatorDots[i].setBackgroundResource(R.drawable.point_grey);
            }
            viewGroup.addView(imgView);
        }
        // The page listener is attached after the adapter; the first page is selected explicitly.
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);

        // With one page, updateIndicator is called directly so complete replaces skip. With more
        // pages, the visibilities set above already match page 0.
        if (pageViews.length == 1) {
            updateIndicator(0);
        }
    }

    private void readLessonArgs() {
        context = this;
        Bundle bundle = getIntent().getExtras();
        // The extra is read under the key "leason" and falls back to LESSON_DEFAULT when absent.
        lessonId = bundle.getInt("leason", LESSON_DEFAULT);
    }

    private void loadLessonImages(int leasonId) {
        MyBgImg teachImg = new MyBgImg(context);

        // Each case appends its images in display order; an unmatched code leaves the list empty.
        // For example, LESSON_ARTICLE (213) adds three images, giving three pages and three dots.
        switch (leasonId) {
            case LESSON_TOOL_MAIN_1:
                Bitmap tutorialToolMain1Bitmap = teachImg.getBgBitmap("img/leason/tutorial_tool_main_1.png");
                bitmaps.add(tutorialToolMain1Bitmap);
                break;

            case LESSON_TOOL_DECK_1:
                Bitmap tutorialToolDeck1Bitmap = teachImg.getBgBitmap("img/leason/tutorial_tool_deck_1.png");
                bitmaps.add(tutorialToolDeck1Bitmap);
                break;

            case LESSON_TOOL_DECK_2:
                Bitmap tutorialToolDeck2Bitmap = teachImg.getBgBitmap("img/leason/tutorial_tool_deck_2.png");
                bitmaps.add(tutorialToolDeck2Bitmap);
                break;

            case LESSON_DRAFT_1_PLACEHOLDER:
                Bitmap tutorialToolDraft1Bitmap = teachImg.getBgBitmap("img/leason/tutorial_tool_draft_1.png");
                bitmaps.add(tutorialToolDraft1Bitmap);
                break;

            case LESSON_TOOL_DRAFT_2:
                Bitmap tutorialToolDraft2Bitmap = teachImg.getBgBitmap("img/leason/tutorial_tool_draft_2.png");
                bitmaps.add(tutorialToolDraft2Bitmap);
                break;

            case LESSON_TOOLS_DECK_6:
                Bitmap tutorialToolDeck6Bitmap = teachImg.getBgBitmap("img/leason/tutorial_tools_deck_6.png");
                bitmaps.add(tutorialToolDeck6Bitmap);
                break;

            case LESSON_SEED_1_1:
                Bitmap seed1Bitmap = teachImg.getBgBitmap("img/leason/seed_leason_1_1.png");
                bitmaps.add(seed1Bitmap);
                break;
            // Two images, so this lesson gets two swipeable pages.
            case LESSON_SEED_2:
                Bitmap seed2Bitmap = teachImg.getBgBitmap("img/leason/seed_leason_2_1.png");
                bitmaps.add(seed2Bitmap);
                Bitmap seed22Bitmap = teachImg.getBgBitmap("img/leason/seed_leason_2_2.png");
                bitmaps.add(seed22Bitmap);
                break;

            case LESSON_MAIN_11:
                Bitmap mainLesson11Bitmap = teachImg.getBgBitmap("img/leason/leason_main_11.png");
                bitmaps.add(mainLesson11Bitmap);
                break;
            case LESSON_ARTICLE:
                Bitmap articleBitmap = teachImg.getBgBitmap("img/leason/article_leason_1.png");
                bitmaps.add(articleBitmap);
                Bitmap articleBitmap2 = teachImg.getBgBitmap("img/leason/article_leason_2.png");
                bitmaps.add(articleBitmap2);
                Bitmap articleBitmap3 = teachImg.getBgBitmap("img/leason/article_leason_3.png");
                bitmaps.add(articleBitmap3);

                break;
            case LESSON_ARTICLE_REVIEW:
                Bitmap bitmapReview1 = teachImg.getBgBitmap("img/leason/teach_article_review_1.png");
                bitmaps.add(bitmapReview1);
                Bitmap bitmapReview2 = teachImg.getBgBitmap("img/leason/teach_article_review_2.png");
                bitmaps.add(bitmapReview2);

                break;
            case LESSON_FACTION:
                Bitmap bitmapFaction = teachImg.getBgBitmap("img/leason/teach_faction_1.png");
                bitmaps.add(bitmapFaction);
                break;

            case LESSON_RADIO_DOWNLOAD:
                Bitmap radioBitmap = teachImg.getBgBitmap("img/leason/radio_download_teach.png");
                bitmaps.add(radioBitmap);
                break;
            case LESSON_BBS_1:
                Bitmap bbsBitmap = teachImg.getBgBitmap("img/leason/leason_bbs_1.png");
                bitmaps.add(bbsBitmap);
                break;
        }
    }

    // 指引页面监听器
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    // 页面选中时调用
    @Override
    public void onPageSelected(int position) {

        // 设置底部小点选中状态
        updateIndicator(position);

    }

    /**
     * The selected dot grows to 14 pixels in blue, and all others shrink to 12 in grey. The
     * single-page check comes first, so one page always shows complete whatever the position.
     * Otherwise only the last index shows it: with three pages, positions 0 and 1 show skip, and
     * position 2 shows complete.
     */
    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorDots.length; i++) {
            if (i == position) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(14, 14);
                layoutParams.setMargins(5, 0, 5, 0);
                indicatorDots[i].setLayoutParams(layoutParams);
                indicatorDots[i].setBackgroundResource(R.drawable.point_blue);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(12, 12);
                layoutParams.setMargins(5, 0, 5, 0);
                indicatorDots[i].setLayoutParams(layoutParams);
                indicatorDots[i].setBackgroundResource(R.drawable.point_grey);
            }
        }

        //最后一页显示“完成”按钮
        if (pageViews.length == 1) {
            jumpOutView.setVisibility(View.GONE);
            completeView.setVisibility(View.VISIBLE);
        } else if (position != pageViews.length - 1) {
            jumpOutView.setVisibility(View.VISIBLE);
            completeView.setVisibility(View.GONE);
        } else {
            jumpOutView.setVisibility(View.GONE);
            completeView.setVisibility(View.VISIBLE);
        }
    }

    // 填充ViewPager的数据适配器
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Page count comes straight from pageViews, which onCreate fills before the adapter is
            // set.
            return pageViews.length;
        }

        /**
         * Uses the older View-based overload. It adds the prebuilt page for this index and returns
         * that same view as the key, which isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews[arg1]);
            return pageViews[arg1];
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Only detaches the view; it stays in pageViews and is added again if the page is
         * re-instantiated.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews[arg1]);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            // Recycles every bitmap after the views are torn down; any exception is printed.
            // System.gc() is only a request to the runtime.
            for (int i = 0; i < bitmaps.size(); i++) {
                bitmaps.get(i).recycle();
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
