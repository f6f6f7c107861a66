/*
 * Full-screen image viewer that takes a list of image paths and a start index from the intent. It
 * builds one zoomable MatrixImageView per path up front and pages through them in an
 * AlbumViewPager, with a 1-based counter. The selected index is kept in position so that the share
 * action shares the image currently on screen. Sharing goes through OnekeyShare, whose callbacks
 * re-enable the share button on the UI thread.
 */
package com.evvirel.iplaymtg.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.shop.bean.Goods;
import com.evvirel.iplaymtg.view.AlbumViewPager;
import com.evvirel.iplaymtg.view.MatrixImageView;
import com.mob.MobSDK;

import app.constants.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageActivty extends BaseActivity implements View.OnClickListener {
    private Context context;
    private List<View> imageViews;
    private AlbumViewPager viewPager;
    private ImageView shareBtn;
    private ImageView downloadBtn;
    private ImageView cancelBtn;
    private TextView counterText;//计数器

    /**
     * Index of the image on screen. It starts from the order extra and follows page selection.
     */
    private int position;
    private ArrayList<String> imagePaths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_act_layout);
        context = this;
        // MobSDK is initialised here, before shareImage can use OnekeyShare.
        MobSDK.init(this);
        imageViews = new ArrayList<>();
        initData();
        initViews();
    }

    private void initData() {
        // Extras must be present and include the list string array. order defaults to 0.
        Bundle bundle = getIntent().getExtras();
        imagePaths = bundle.getStringArrayList("list");
        position = bundle.getInt("order", 0);
    }

    private void initViews() {
        viewPager = (AlbumViewPager) findViewById(R.id.viewpager);
        cancelBtn = (ImageView) findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(this);
        counterText = (TextView) findViewById(R.id.counter);
        // Every page view is created here before the adapter exists, and the adapter only attaches
        // and detaches these same instances. An empty list gives an empty pager.
        for (int i = 0; i < imagePaths.size(); i++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            MatrixImageView imgView = new MatrixImageView(this);
            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imgView.setLayoutParams(layoutParams);
            Goods goods = new Goods(context);
            // Goods.getImgPath gives the display URL. The raw path is passed to loadImage as well,
            // together with a bundled default image.
            String showUrl = goods.getImgPath(imagePaths.get(i));
            imgView.loadImage(null, showUrl,
                    imagePaths.get(i), "img/article/article_default_big.png", 0, false,
                    AppConstants.BitmapDecodeOptions);
            imageViews.add(imgView);
        }

        MyAdapter adapter = new MyAdapter(imageViews);
        viewPager.setAdapter(adapter);
        // The current item is set before the listener is attached, so the counter is written once
        // by hand below rather than by onPageSelected.
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Stored so that the share case in onClick picks the image now shown.
                position = arg0;
                ImageActivty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the 1-based position. Example: index 2 of 5 images shows 3/5.
                        counterText.setText((position + 1) + "/" + imagePaths.size());
                    }
                });
            }
        });
        counterText.setText((position + 1) + "/" + imagePaths.size());
    }


    private void shareImage(String imagePath) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(getString(R.string.campsite_image));
        oks.setText(getString(R.string.share_image_by_iplaymtg) + "   ");

        // The shared image is the raw path from the intent list, not the URL produced by
        // getImgPath.
        oks.setImageUrl(imagePath);

        oks.setComment(getString(R.string.share));
        oks.setSite(getString(R.string.app_name));

        oks.setSilent(false);
        // Every outcome re-enables shareBtn. runOnUiThread keeps that view change on the main
        // thread whatever thread calls the callback.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                ImageActivty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareBtn.setClickable(true);
                    }
                });
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                ImageActivty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareBtn.setClickable(true);
                    }
                });
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                ImageActivty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareBtn.setClickable(true);
                    }
                });
            }
        });

        oks.show(ImageActivty.this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.art_img_share:
                String shareImagePath = imagePaths.get(position);
                shareImage(shareImagePath);
                break;
            case R.id.art_img_down:
                downloadBtn.setClickable(false);

                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Pages over the prebuilt views. instantiateItem attaches the view for an index and returns
     * that view as the page key, destroyItem detaches it, and isViewFromObject therefore compares
     * by identity.
     */
    public class MyAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public int getCount() {
            return mListViews.isEmpty() ? 0 : mListViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each time a view is attached it also gets the pager as its moving listener. The cast
            // holds because initViews builds only MatrixImageView entries.
            container.addView(mListViews.get(position));
            ((MatrixImageView) mListViews.get(position)).setOnMovingListener(viewPager);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}
