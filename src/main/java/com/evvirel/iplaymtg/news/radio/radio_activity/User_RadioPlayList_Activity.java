/*
 * Hosts a two-page playlist screen that swaps between an audio list fragment and a video list
 * fragment, both built when the activity object is created. The title texts and the pager stay in
 * step: a tap on a title moves the pager, and each page change resizes the titles so the selected
 * one is larger. A night flag read in initState sets the colours in initViews and the status-bar
 * style, so initState must run first. When the screen is destroyed it gathers the tasks of two
 * separate task stores and closes both databases unless a task is in one of three listed states.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.news.radio.radio_adapter.ViewPagerFragmentAdapter;
import com.evvirel.iplaymtg.news.radio.radio_fragment.Radio_Vp_Fragment_PlayList;
import com.evvirel.iplaymtg.news.radio.radio_fragment.Video_Vp_Fragment_PlayList;

import app.radio.download.DownloadTask;
import app.database.DownloadTaskDao;
import app.util3.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class User_RadioPlayList_Activity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private Radio_Vp_Fragment_PlayList radioFragment = new Radio_Vp_Fragment_PlayList();
    private Video_Vp_Fragment_PlayList videoFragment = new Video_Vp_Fragment_PlayList();
    /**
     * The array order fixes the page indexes: audio is page 0 and video is page 1, the same
     * indexes that onClick and onPageSelected use.
     */
    private Fragment[] fragments = {radioFragment, videoFragment}; //vPFragment
    public FragmentManager fragmentManager;//碎片管理
    private ViewPager viewPager;
    private ViewPagerFragmentAdapter pagerAdapter;//viewPager适配器
    public LayoutInflater layoutInflater;//模板加载
    private SharedPreferences preferences;
    private boolean isNight = false;//是否夜间

    private ImageView cancelImage;
    private TextView radioTitle, videoTitle;
    private LinearLayout menuLayout;

    private List<DownloadTask> radioItems = new ArrayList<>();
    private List<DownloadTask> videoItems = new ArrayList<>();
    private List<DownloadTask> allItems = new ArrayList<>();

    /**
     * Two task stores with the same simple name come from different packages; onDestroy reads the
     * tasks of both and closes each class's database.
     */
    public app.radio.download.DownloadTaskDao radioPlayer = new app.radio.download.DownloadTaskDao();
    public DownloadTaskDao videoPlayer = new DownloadTaskDao();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so these two
        // calls cannot swap places.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_music_play_list);
        fragmentManager = getSupportFragmentManager();
        layoutInflater = getLayoutInflater();
        initState();
        initViews();
        StatusBarHelper.Companion.setStatusBarAdaptive(this, isNight);
    }

    private void initState() {

        // Reads the shared "iplaymtg" preferences file; a missing "isNight" key yields false,
        // which keeps the day colours.
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        isNight = preferences.getBoolean("isNight", false);

    }

    private void initViews() {

        //加载播放列表fragment
        pagerAdapter = new ViewPagerFragmentAdapter(fragmentManager, fragments);
        viewPager = findViewById(R.id.user_radio_download_vp_fragment);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments attached while the other page is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        cancelImage = findViewById(R.id.article_page_cancel_iv);
        menuLayout = findViewById(R.id.menu);
        radioTitle = findViewById(R.id.radio_title);
        videoTitle = findViewById(R.id.video_title);
        videoTitle.setOnClickListener(this);
        radioTitle.setOnClickListener(this);
        cancelImage.setOnClickListener(this);

        // Only night mode changes colours here; in day mode the layout's own colours and back icon
        // stay.
        if (isNight) {//夜间模式
            findViewById(R.id.article_page_stick_layout).setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
            radioTitle.setTextColor(getResources().getColor(R.color.new_app_back_color));
            videoTitle.setTextColor(getResources().getColor(R.color.new_app_back_color));
            cancelImage.setImageResource(R.drawable.new_night_back);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio_title:
                viewPager.setCurrentItem(0);
                break;
            case R.id.video_title:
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
        //关闭数据库
        allItems.addAll(videoPlayer.getAllTasks());
        allItems.addAll(radioPlayer.getAllTasks());
        // keep the databases open while any task is still active
        for (DownloadTask task : allItems) {
            // The early return skips both close calls below; with no tasks at all, or none in
            // these three states, both databases are closed.
            if (task.getDownState() == 130 || task.getDownState() == 120 || task.getDownState() == 110) {
                return;
            }
        }
        app.radio.download.DownloadTaskDao.closeDatabase();
        DownloadTaskDao.closeDatabase();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With two pages, any position other than 0 is 1; for example, a tap on the video title
        // calls setCurrentItem(1), so the else branch sets audio to 14 and video to 18. initViews
        // sets no title sizes, so the first sizes come from the layout.
        if (position == 0) {
            radioTitle.setTextSize(18);
            videoTitle.setTextSize(14);
        } else {
            radioTitle.setTextSize(14);
            videoTitle.setTextSize(18);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
