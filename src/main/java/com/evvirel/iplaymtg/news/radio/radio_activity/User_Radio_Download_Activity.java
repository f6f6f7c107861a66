/*
 * Hosts a two-page download screen with a Radio_Vp_Fragment_Download page at index 0 and a
 * Radio_Vp_Fragment_Downloading page at index 1. initState reads the night and teach flags from
 * shared preferences, takes the isVideo flag from the launching intent, passes it to both
 * fragments as arguments and then builds the page array. initViews hands that array to the
 * adapter, so initState must run first. The tab texts mirror the pager: a tap on a tab selects its
 * page, and each page change enlarges the selected tab's text. The night flag also sets the layout
 * colours and the status-bar style.
 */
package com.evvirel.iplaymtg.news.radio.radio_activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.news.radio.radio_adapter.ViewPagerFragmentAdapter;
import com.evvirel.iplaymtg.news.radio.radio_fragment.Radio_Vp_Fragment_Download;
import com.evvirel.iplaymtg.news.radio.radio_fragment.Radio_Vp_Fragment_Downloading;

import app.radio.download.DownloadTask;
import app.radio.download.DownloadTaskDao;
import app.util3.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class User_Radio_Download_Activity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private List<DownloadTask> downloadItems = new ArrayList<>();//缓存列表项
    private List<DownloadTask> downloadingItems = new ArrayList<>();//正在缓存列表列表项
    private DownloadTask pendingItems;//等待缓存列表项
    private TextView downloadTab, downloadingTab;//tab,缓存，正在缓存
    private LinearLayout rootLayout;
    private RelativeLayout radioLayout;
    private Radio_Vp_Fragment_Download downloadFragment;//缓存fragment
    private Radio_Vp_Fragment_Downloading downloadingFragment;//正在缓存fragment
    private ImageView cancelImage; //返回
    private Fragment[] fragments; //vPFragment
    private SharedPreferences preferences;
    public FragmentManager fragmentManager;//碎片管理
    private ViewPager viewPager;
    private ViewPagerFragmentAdapter pagerAdapter;//viewPager适配器
    public LayoutInflater layoutInflater;//模板加载
    private DownloadTaskDao downloadManager;
    private boolean isTeach = false, isVideo = false;//导播课程状态  和视频音频状态
    private boolean isNight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user__music__download);
        fragmentManager = getSupportFragmentManager();//获取fragment
        layoutInflater = getLayoutInflater();//获取加载模板
        initState();
        initViews();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    private void initState() {

        downloadManager = new DownloadTaskDao();
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        // Both flags default to false when their keys are missing from the "iplaymtg" preferences
        // file.
        isNight = preferences.getBoolean("isNight", false);//是否夜间模式
        isTeach = preferences.getBoolean("radioIsTeach", false);//是否导播版
        // An intent without the "isVideo" extra yields false, and both fragments then receive
        // false.
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        // One Bundle instance is given to both fragments, so both read the same isVideo value; the
        // arguments are set before the adapter receives the fragments.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVideo", isVideo);
        downloadFragment = new Radio_Vp_Fragment_Download();
        downloadFragment.setArguments(bundle);
        downloadingFragment = new Radio_Vp_Fragment_Downloading();
        downloadingFragment.setArguments(bundle);
        // Index 0 is the download page and index 1 is the downloading page, matching the cases in
        // onClick and onPageSelected.
        fragments = new Fragment[]{downloadFragment, downloadingFragment};
    }


    private void initViews() {

        rootLayout = findViewById(R.id.user_radio_download_activity);
        radioLayout = findViewById(R.id.radio_user_download);
        downloadTab = findViewById(R.id.user_radio_download);
        downloadingTab = findViewById(R.id.user_radio_downloading);
        pagerAdapter = new ViewPagerFragmentAdapter(fragmentManager, fragments);
        downloadingTab.setOnClickListener(this);
        downloadTab.setOnClickListener(this);
        viewPager = findViewById(R.id.user_radio_download_vp_fragment);
        viewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both fragments attached while the other page is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        // The sizes for page 0 are set up front because the pager starts on page 0; after that,
        // onPageSelected keeps them in step.
        downloadTab.setTextSize(20);
        downloadingTab.setTextSize(14);
        cancelImage = findViewById(R.id.article_page_cancel_iv);
        cancelImage.setOnClickListener(this);
        // Night mode repaints both the root and the inner layout, swaps the back icon and
        // recolours both tabs; in day mode the layout's own colours stay.
        if (isNight) {
            radioLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
            rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
            cancelImage.setImageResource(R.drawable.new_night_back);
            downloadTab.setTextColor(getResources().getColor(R.color.new_app_back_color));
            downloadingTab.setTextColor(getResources().getColor(R.color.new_app_back_color));
        }
    }


    //Activity回退
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_radio_download:
                viewPager.setCurrentItem(0);
                break;
            case R.id.user_radio_downloading:
                viewPager.setCurrentItem(1);
                break;
            case R.id.article_page_cancel_iv:
                finish();
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the app-wide current activity while paused, so it points to this screen only
        // between onResume and onPause.
        MyApplication.setActivity(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.setActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // For example, a swipe to the downloading page gives position 1, and the else branch
        // shrinks the download tab to 14 and grows the downloading tab to 20.
        if (position == 0) {
            downloadTab.setTextSize(20);
            downloadingTab.setTextSize(14);
        } else {
            downloadTab.setTextSize(14);
            downloadingTab.setTextSize(20);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
