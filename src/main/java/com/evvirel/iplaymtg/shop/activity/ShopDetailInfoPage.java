/*
 * Builds and drives one snap page of a shop detail screen: a square image pager with a page
 * counter, a header info block, and a review section inside a scroll view. The constructor looks
 * up every view once. updateData stores the detail, night flag and source tag, and bindShopDetail
 * then rebuilds the header, the pager pages and the review section from them. getRootView, isAtTop
 * and isAtBottom fulfil the McoySnapPage contract, scroll offsets go out through ScrollCallback,
 * and onArrowStateChanged swaps the hint text and rotates the arrow. showPlaceholder fills the
 * header from a URL alone and adds one pager page.
 */
package com.evvirel.iplaymtg.shop.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.shop.bean.ShopDetailJsonBean;
import com.evvirel.iplaymtg.shop.biz.ShopBiz;
import com.evvirel.iplaymtg.view.AutoHListView;
import com.evvirel.iplaymtg.view.CircleImageView;
import com.evvirel.iplaymtg.view.ShopDetailPageLayout;
import com.evvirel.iplaymtg.view.ShopDetailScrollView;

import app.database.LocalDataStore;
import app.shop.adapter.ShopReviewAdapter2;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailInfoPage implements ShopDetailPageLayout.McoySnapPage, View.OnClickListener {

    private View rootView = null;
    private ShopDetailJsonBean shopDetail;
    private ViewPager viewPager;
    private TextView pageNumber, noReviewText, topMoveText, seeAllReview;
    private ImageView topImage;
    private boolean nightMode = false;
    /**
     * Pager pages, one inflated layout per picture URL. bindShopDetail replaces the list, and the
     * list is handed by reference to ExpressionAdapter, which reads it on every call.
     */
    public List<LinearLayout> pageViews = new ArrayList<>();
    private CircleImageView avatarImage;
    private View topDivider, dividerView;
    private RelativeLayout shopInfoLayout, pageContainer;
    private TextView reviewTitle;
    private AutoHListView reviewList;
    private ShopReviewAdapter2 reviewAdapter;
    private Context context;
    private LocalDataStore shopDataProvider;
    /**
     * pagerHeight takes the window width, so the pager and each image are square: a 1080 px wide
     * window gives a 1080 x 1080 pager.
     */
    private int screenHeight, pagerHeight;
    private ShopDetailScrollView scrollView = null;
    /**
     * Set only by bindShopDetail and null before it runs, so the static getter and the page-change
     * listener depend on a bind having happened.
     */
    private List<String> pictureUrls;
    public String sourceTag;
    public ScrollCallback scrollCallback;

    /**
     * Static accessors that take the page instance, letting outside code read the picture list and
     * the counter view.
     */
    public static List getPictureUrls(ShopDetailInfoPage shopDetailInfoPage) {
        return shopDetailInfoPage.pictureUrls;
    }

    public static TextView getPageNumberView(ShopDetailInfoPage shopDetailInfoPage) {
        return shopDetailInfoPage.pageNumber;
    }

    public ShopDetailInfoPage(Context context, View pageView, LocalDataStore dataStore) {
        this.context = context;
        this.rootView = pageView;
        pagerHeight = ScreenUtils.getWindowWidth(context);
        screenHeight = ScreenUtils.getWindowHeight(context);
        shopDataProvider = dataStore;
        // initViews uses context, pagerHeight and shopDataProvider, so it must run after all three
        // are assigned.
        initViews(rootView);
    }

    @NonNull
    private List<String> splitPictures(String string) {
        List<String> pictureUrls = new ArrayList<>();
        // String.split drops trailing empty pieces but keeps inner ones, so "a,b," yields [a, b]
        // and "a,,b" yields [a, , b]. Nothing is trimmed, so spaces after commas stay in the URLs.
        // Callers pass only non-empty strings.
        String sub[] = string.split(",");
        for (int i = 0; i < sub.length; i++) {
            String url = sub[i];
            pictureUrls.add(url);
        }
        return pictureUrls;
    }

    private void initViews(View pageView) {
        scrollView = (ShopDetailScrollView) pageView.findViewById(R.id.product_scrollview);
        viewPager = (ViewPager) pageView.findViewById(R.id.shop_detail_view_page);
        topImage = pageView.findViewById(R.id.top_image);
        // Fixes the pager height to pagerHeight before any page is added.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pagerHeight);
        viewPager.setLayoutParams(layoutParams);
        shopInfoLayout = (RelativeLayout) pageView.findViewById(R.id.shop_info);
        topDivider = pageView.findViewById(R.id.divider_view);
        dividerView = pageView.findViewById(R.id.dv1);
        reviewTitle = (TextView) pageView.findViewById(R.id.shop_detail_review);
        seeAllReview = (TextView) pageView.findViewById(R.id.see_all_review);
        topMoveText = (TextView) pageView.findViewById(R.id.top_move);
        noReviewText = (TextView) pageView.findViewById(R.id.no_review);
        avatarImage = pageView.findViewById(R.id.iv_amg);
        reviewList = pageView.findViewById(R.id.shop_detail_review_list);
        reviewAdapter = new ShopReviewAdapter2(context, shopDataProvider);
        reviewList.setAdapter(reviewAdapter);
        // Forwards every scroll change to scrollCallback without a null check, so
        // setScrollCallback must be called before the user can scroll.
        scrollView.setMyScrollListener(new ShopDetailScrollView.HoverScrollListener() {
            @Override
            public void onScrollChanged(int x, int y) {
                scrollCallback.onScroll(x, y);
            }
        });
        pageNumber = pageView.findViewById(R.id.img_pager_number);
        pageContainer = pageView.findViewById(R.id.rl);
    }

    private void bindShopDetail() {
        if (shopDetail != null) {
            // The header is rebuilt on each bind, so repeated updateData calls do not stack header
            // views.
            shopInfoLayout.removeAllViews();
            shopInfoLayout.addView(ShopBiz.createHeadInfoView(context, shopDetail, nightMode, sourceTag));
            viewPager.removeAllViews();
            // picture2 takes priority over picture. When both are empty the pager gets no pages
            // and the counter reads 1/0.
            if (!TextUtils.isEmpty(shopDetail.getItem().getPicture2())) {
                pictureUrls = splitPictures(shopDetail.getItem().getPicture2());
            } else if (!TextUtils.isEmpty(shopDetail.getItem().getPicture())) {
                pictureUrls = splitPictures(shopDetail.getItem().getPicture());
            } else {
                pictureUrls = new ArrayList<>();
            }
            // A fresh list for each bind, so pages from an earlier bind or from showPlaceholder
            // are dropped.
            pageViews = new ArrayList<>();
            for (int i = 0; i < pictureUrls.size(); i++) {
                //加载布局文件
                LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
                final ImageView iv = (ImageView) ll.findViewById(R.id.imageView);
                TextView tv = (TextView) ll.findViewById(R.id.list_header_view_title);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pagerHeight);
                iv.setLayoutParams(layoutParams);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadImage(iv, pictureUrls.get(i), 0, true, nightMode);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                tv.setVisibility(View.GONE);
                tv.setText("");
                //添加到List中
                pageViews.add(ll);
            }

            //设置适配器
            ExpressionAdapter mExpressionAdapter = new ExpressionAdapter(pageViews);
            // The adapter reads pageViews by reference, so the list must stay unchanged while this
            // adapter is attached.
            viewPager.setAdapter(mExpressionAdapter);
            viewPager.setCurrentItem(0);
            pageNumber.setText(1 + "/" + pictureUrls.size());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The position is zero based, so the third of five pictures shows 3/5.
                    pageNumber.setText((i + 1) + "/" + pictureUrls.size());
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            reviewAdapter.setComments(shopDetail.getItemComments(), nightMode);
        }
        // With no item the count is left blank and the title ends in "()". Otherwise 5 reviews
        // gives "(5)".
        if (shopDetail == null || shopDetail.getItem() == null) {
            reviewTitle.setText(context.getString(R.string.goods_evaluate) + "(" + "" + ")");
        } else {
            reviewTitle.setText(context.getString(R.string.goods_evaluate) + "(" + shopDetail.getItem().getReviewNumber() + ")");
        }
        if (shopDetail != null && shopDetail.getItem() != null) {
            // With 4 reviews the see-all link shows and the empty text hides. With 2 both hide.
            // With 0 the link hides and the empty text shows. onClick reads shopDetail.getItem(),
            // which this guard checked when the listener was attached.
            if (shopDetail.getItem().getReviewNumber() > 3) {
                seeAllReview.setVisibility(View.VISIBLE);
                seeAllReview.setOnClickListener(this);
            } else {
                seeAllReview.setVisibility(View.GONE);
            }
            if (shopDetail.getItem().getReviewNumber() == 0) {
                noReviewText.setVisibility(View.VISIBLE);
            } else {
                noReviewText.setVisibility(View.GONE);
            }
        }

        if (nightMode) {
            reviewTitle.setTextColor(ContextCompat.getColor(context, R.color.new_app_back_color));
            seeAllReview.setTextColor(ContextCompat.getColor(context, R.color.night_title_color));
            noReviewText.setTextColor(ContextCompat.getColor(context, R.color.second_title_color));
            topMoveText.setTextColor(ContextCompat.getColor(context, R.color.white));
            topDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_525252));
            dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_525252));
            scrollView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4a));
            pageContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.color_525252));
            topImage.setImageResource(R.drawable.pull_up_refresh_night);
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtTop() {
        return true;
    }


    @Override
    public boolean isAtBottom() {
        // The scroll view's first child holds the content. With content 2000 px, a viewport of 800
        // px and scrollY 1200, the check is 2000 >= 2000, so it returns true.
        return scrollView.getScrollY() + scrollView.getHeight() >= scrollView.getChildAt(0).getMeasuredHeight();
    }

    public void scrollToBottom(Handler handler) {
        // Scrolls down by the content height; ScrollView clamps the offset to its scroll range.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getMeasuredHeight());
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public void showPlaceholder(String cloudUrl, boolean nightMode) {
        // Stores the night flag so the header and the page image load in the same mode.
        this.nightMode = nightMode;
        shopInfoLayout.removeAllViews();
        shopInfoLayout.addView(ShopBiz.createHeadInfoViewSimple(context, cloudUrl, nightMode));
        //加载布局文件
        LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
        final ImageView iv = (ImageView) ll.findViewById(R.id.imageView);
        TextView tv = (TextView) ll.findViewById(R.id.list_header_view_title);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pagerHeight);
        iv.setLayoutParams(layoutParams);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loadImage(iv, "123", 0, true, nightMode);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv.setVisibility(View.GONE);
        tv.setText("");
        //添加到List中
        pageViews.add(ll);

        //设置适配器
        ExpressionAdapter mExpressionAdapter = new ExpressionAdapter(pageViews);
        viewPager.setAdapter(mExpressionAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Serves prebuilt views. Each page's key object is its own view, which is why isViewFromObject
     * compares by identity and destroyItem only detaches the view, so it can be added again later.
     */
    public class ExpressionAdapter extends PagerAdapter {
        private List<LinearLayout> mLinearLayout;

        public ExpressionAdapter(List<LinearLayout> gridview) {
            this.mLinearLayout = gridview;
        }

        @Override
        public int getCount() {
            return mLinearLayout.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mLinearLayout.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mLinearLayout.get(position));
            return mLinearLayout.get(position);
        }
    }

    public void updateData(ShopDetailJsonBean shopDetailJsonBean, boolean nightModeNew, String source) {
        shopDetail = shopDetailJsonBean;
        nightMode = nightModeNew;
        sourceTag = source;
        // Each call rebinds fully, so it can be repeated with new data.
        bindShopDetail();
    }

    public void onArrowStateChanged(int state) {
        // State 0 shows the pull-up hint and turns the arrow from 180 to 360 degrees, which looks
        // the same as 0, so the next rotateArrowDown starting at 0 does not jump. Any other state
        // shows the pull-down hint.
        if (state == 0) {
            topMoveText.setText(R.string.up_to_examine_details);
            rotateArrowUp();
        } else {
            topMoveText.setText(R.string.down_to_hint_details);
            rotateArrowDown();
        }
    }

    public void rotateArrowDown() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(topImage, "rotation", 0, 180f).setDuration(500);
        // The pivot is set to the image centre so the arrow spins in place. Width and height are
        // zero until the view has been laid out.
        topImage.setPivotX(topImage.getWidth() / 2);
        topImage.setPivotY(topImage.getHeight() / 2);
        animator.start();
    }

    public void rotateArrowUp() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(topImage, "rotation", 180f, 360f).setDuration(500);
        topImage.setPivotX(topImage.getWidth() / 2);
        topImage.setPivotY(topImage.getHeight() / 2);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.see_all_review) {
            Intent intent = new Intent(context, ShopReviewListActivity.class);
            // Passes the item id as the "shopId" extra that ShopReviewListActivity reads in
            // initDatas.
            intent.putExtra("shopId", shopDetail.getItem().getId());
            context.startActivity(intent);
        }
    }

    /**
     * Receives the scroll view's offsets from the listener set in initViews.
     */
    public interface ScrollCallback {
        void onScroll(int newX, int newY);
    }
}
