/*
 * Shows a two-page pager, a collection page and a read-history page, under two tabs whose text
 * size and weight follow the swipe. It also has an edit button that switches both pages in or out
 * of delete/edit mode. onCreate reads the night-mode flag and the starting page, builds both
 * fragments, then wires the tabs, pager and buttons. The editing flag is shared by the button and
 * the page listener. The button flips it, pushes it to both fragments and sends it as a local
 * broadcast, while any page change forces it back to false and pushes that to both fragments.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.user.adapter.CollectHistoryFragmentAdapter;
import com.evvirel.iplaymtg.user.fragment.CollectionFragment;
import com.evvirel.iplaymtg.user.fragment.ReadHistoryFragment;

import app.util3.StatusBarHelper;

import java.util.ArrayList;

public class UserCollectionActivity extends BaseFragmentActivity implements View.OnClickListener{

    public ViewPager viewPager;
    private CollectHistoryFragmentAdapter pagerAdapter;
    private SharedPreferences prefs;

    public LinearLayout pageLayout;
    public TextView textBg;
    public TextView editBtn;
    public ImageView cancelIv;
    /**
     * Shared edit state: onEditToggle flips it and onPageSelected resets it to false.
     */
    public boolean editing = false;
    private Context context;
    private ArrayList<Fragment> fragments;
    private CollectionFragment collectionFragment;
    private ReadHistoryFragment readHistoryFragment;
    private RelativeLayout.LayoutParams layoutParams;
    private TextView collectTab,historyTab;
    private TextView[] tabs;
    private boolean isNight;
    /**
     * Index of the first page to show; it indexes tabs directly and 1-curItem is used for the
     * other tab, so only 0 or 1 works.
     */
    private int curItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_collection_layout);
        initState();
        initViews();
        // Runs last, after isNight has been read in initState.
        StatusBarHelper.Companion.setStatusBarAdaptive(this,isNight);
    }

    private void initState(){
        context = this;
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        isNight = prefs.getBoolean("isNight", false);
        fragments = new ArrayList<>();
        collectionFragment = new CollectionFragment();
        readHistoryFragment = new ReadHistoryFragment();
        fragments.add(collectionFragment);
        fragments.add(readHistoryFragment);
        // Defaults to 0, the collection page, when the launching intent has no "cur_item" extra;
        // start(...) is what sets it.
        curItem = getIntent().getIntExtra("cur_item",0);
    }

    private void initViews(){

        pageLayout = findViewById(R.id.user_page);
        editBtn = findViewById(R.id.user_col_page_set);
        collectTab = findViewById(R.id.collect);
        historyTab = findViewById(R.id.history);
        textBg = findViewById(R.id.text_bg);

        editBtn.setOnClickListener(this::onEditToggle);
        cancelIv = findViewById(R.id.user_col_page_cancel_iv);
        cancelIv.setOnClickListener(this::onCancel);


        collectTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);
        // Both tabs get the same minimum width, measured from the history label with the collect
        // tab's paint, so the tab row keeps its width while font sizes change during a swipe.
        historyTab.setMinWidth((int)collectTab.getPaint().measureText(context.getResources().getString(R.string.history)));
        collectTab.setMinWidth((int)collectTab.getPaint().measureText(context.getResources().getString(R.string.history)));
        tabs = new TextView[2];
        tabs[0] = collectTab;
        tabs[1] = historyTab;


        pagerAdapter = new CollectHistoryFragmentAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.user_collect_vp);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 with two pages keeps both pages created when they are off screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // smallSize + sizeDelta equals largeSize, so tab sizes move between 14 and 20 sp.
            public float smallSize = 14;
            public float sizeDelta = 6;
            public float largeSize = 20;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Interpolate the tab text sizes and highlight the closer tab while swiping
                if(positionOffsetPixels > 0){
                    // Example: position 0, offset 0.25 gives tab 0 14+6*0.75=18.5 and tab 1
                    // 14+6*0.25=15.5. Tab 0 stays highlighted until the offset passes 0.5.
                    tabs[position].setTextSize(smallSize + (sizeDelta*(1-positionOffset)));
                    // position+1 is in range here because a positive pixel offset means the swipe
                    // is between position and the next page, which with two pages means position
                    // 0.
                    tabs[position+1].setTextSize(smallSize + (sizeDelta*positionOffset));

                    for(int i=0;i<tabs.length;i++){
                        styleTab(tabs[i],(positionOffset >0.5f? position+1: position) == i);
                    }
                }else{
                    // At rest only the current page's tab is styled as selected; sizes are left as
                    // the last scroll set them.
                    for(int i=0;i<tabs.length;i++){
                        styleTab(tabs[i],position == i);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Any page change leaves edit mode and restores the button label, so a page never
                // opens in delete or edit mode.
                editing = false;
                editBtn.setText(context.getResources().getString(R.string.verser_create));
                if (collectionFragment!=null){
                    collectionFragment.setDeleteMode(editing);
                }
                if (readHistoryFragment != null){
                    readHistoryFragment.setEditMode(editing);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (isNight){
            pageLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            cancelIv.setImageResource(R.drawable.new_night_back);
            editBtn.setTextColor(ContextCompat.getColor(context,R.color.color_9b9b9b));
        }

        pagerAdapter.setFragments(fragments);
        // Starting sizes are set directly to the large and small values, since no scroll has
        // happened yet.
        tabs[curItem].setTextSize(20);
        tabs[1-curItem].setTextSize(14);
        // Runs after setFragments, so the adapter already holds both pages when the starting page
        // is selected.
        viewPager.setCurrentItem(curItem);

    }


    private void onEditToggle(View v) {
        // The label switches between soft_update_cancel while editing and verser_create otherwise;
        // both fragments get the same new state.
        editing = !editing;

        if(editing){
            editBtn.setText(context.getResources().getString(R.string.soft_update_cancel));
        }else{
            editBtn.setText(context.getResources().getString(R.string.verser_create));
        }
        //编辑状态
        if (collectionFragment != null){
            collectionFragment.setDeleteMode(editing);
        }
        if (readHistoryFragment != null){
            readHistoryFragment.setEditMode(editing);
        }
        // Sends the new state as the "isEdit" extra of a local "setting_delete_State" broadcast to
        // any receivers registered for that action.
        Intent intent = new Intent("setting_delete_State");
        intent.putExtra("isEdit",editing);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void onCancel(View v){
        finish();
    }


    /**
     * Selected tabs get the title colour and a bold face; the others get the grey colour and the
     * normal face, with each colour pair depending on night mode.
     */
    private void styleTab(TextView textView,boolean selected){
        if(selected){
            textView.setTextColor(ContextCompat.getColor(context,isNight?R.color.night_first_title_color:R.color.color_323232));
        }else{
            textView.setTextColor(ContextCompat.getColor(context,isNight?R.color.color_787878:R.color.color_9b9b9b));
        }
        textView.setTypeface(selected?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
    }

    /**
     * cur must be 0 or 1, because it becomes curItem and indexes tabs.
     */
    public static void start(Context context,int cur){
        Intent intent = new Intent(context,UserCollectionActivity.class);
        intent.putExtra("cur_item",cur);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Maps the two tab ids to pages 0 and 1; clicks from other views do nothing.
        switch (v.getId()){
            case R.id.collect:
                viewPager.setCurrentItem(0);
                break;
            case R.id.history:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
