/*
 * Shows two draft boxes in a pager: UserDraftBoxFragment pages with "rich" false and true under
 * two tabs, styled during swipes like the collection screen. onCreate binds views with
 * ButterKnife, builds the fragments, subscribes to the app event bus, then wires the pager and
 * buttons. The more icon toggles edit mode only on the current page's fragment. A HandleEvent of
 * type DRAFT_CLOSE finishes the activity, and onDestroy unregisters the bus.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.view.SendPostReviewBiz;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.user.adapter.CollectHistoryFragmentAdapter;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.user.fragment.UserDraftBoxFragment;

import app.util3.EventBus;
import app.util3.StatusBarHelper;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

public class UserDraftBoxActivity extends BaseFragmentActivity implements SendPostReviewBiz.CommentResultListener{


    @Bind(R.id.moreIv)
    public ImageView moreIv;
     private UserDraftBoxFragment normalFragment;
     private UserDraftBoxFragment articleFragment;
     private CollectHistoryFragmentAdapter adapter;
    @Bind(R.id.ll)
 public LinearLayout ll;


    /**
     * Read from the HAS_CHANGE_EXTRA extra in initState, false when absent.
     */
    public boolean hasChange;

    public static final String HAS_CHANGE_EXTRA = "haschange";
    @Bind(R.id.cancelIv)
     public ImageView cancelIv;


    private Context context;

    @Bind(R.id.normalTv)
     public TextView normalTv;
    @Bind(R.id.articleTv)
     public TextView articleTv;
    @Bind(R.id.page_rly)
    public RelativeLayout pageRly;

    @Bind(R.id.vp)public ViewPager vp;

    @Bind(R.id.titleRlay)
    public RelativeLayout titleRlay;
    private ArrayList<Fragment> fragments;
    private EventBus eventBus;
    private TextView[] tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draftbox_layout_new);
        // Must follow setContentView and precede initViews, because the @Bind fields are null
        // until this call fills them.
        ButterKnife.bind(this);
        context = this;
        initState();
        registerEvents();
       initViews();
        // nightMode is inherited from BaseFragmentActivity, not declared in this class.
        StatusBarHelper.Companion.setStatusBarAdaptive(this, nightMode);
    }


    private void initState(){

        hasChange = getIntent().getBooleanExtra(HAS_CHANGE_EXTRA,false);
        fragments = new ArrayList<>();
        Bundle normalArgs = new Bundle();
        // The two fragments differ only in the "rich" argument. Index 0 gets false and index 1
        // gets true, matching the order of tabs.
        normalArgs.putBoolean("rich",false);
        normalFragment = new UserDraftBoxFragment();
        normalFragment.setArguments(normalArgs);
        fragments.add(normalFragment);

        Bundle articleArgs = new Bundle();
        articleArgs.putBoolean("rich",true);
        articleFragment = new UserDraftBoxFragment();
        articleFragment.setArguments(articleArgs);
        fragments.add(articleFragment);
    }


    private void initViews(){
        if (nightMode){
            pageRly.setBackgroundColor(ContextCompat.getColor(this, R.color.night_background_color));
            cancelIv.setImageResource(R.drawable.new_back_n_up);
            moreIv.setImageResource(R.drawable.nav_settings_logo_neight);
        }

        cancelIv.setOnClickListener(this::onCancel);
        normalTv.setOnClickListener(this::onNormalClick);
        articleTv.setOnClickListener(this::onArticleClick);
        moreIv.setOnClickListener(this::onMoreClick);

        // Each tab's minimum width comes from its own label here, unlike the shared width in the
        // collection screen.
        normalTv.setMinWidth((int) normalTv.getPaint().measureText(getResources().getString(R.string.normal_draft)));
        articleTv.setMinWidth((int) articleTv.getPaint().measureText(getResources().getString(R.string.article_draft)));
        tabs = new TextView[2];
        tabs[0] = normalTv;
        tabs[1] = articleTv;
        adapter = new CollectHistoryFragmentAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        vp.setCurrentItem(0);
        vp.setOffscreenPageLimit(2);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Sizes interpolate between 14 and 20 sp, the same as in the collection screen.
            public float smallSize = 14;
            public float sizeDelta = 6;
            public float largeSize = 20;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Interpolate the tab text sizes and highlight the closer tab while swiping
                if(positionOffsetPixels > 0){
                    // Example: position 0, offset 0.75 gives tab 0 14+6*0.25=15.5 and tab 1 18.5,
                    // and tab 1 is highlighted because the offset is past 0.5.
                    tabs[position].setTextSize(smallSize + (sizeDelta*(1-positionOffset)));
                    tabs[position+1].setTextSize(smallSize + (sizeDelta*positionOffset));

                    for(int i=0;i<tabs.length;i++){
                        styleTab(tabs[i],(positionOffset>0.5f? position+1 : position) == i);
                    }
                }else{
                    for(int i=0;i<tabs.length;i++){
                        styleTab(tabs[i],position == i);
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter.setFragments(fragments);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void onCancel(View view){
        finish();
    }

    private void onNormalClick(View view){
        // Switches only when another page is showing; the same holds in onArticleClick.
        if (vp.getCurrentItem()!=0){vp.setCurrentItem(0);}
    }

    private void onArticleClick(View view){
        if (vp.getCurrentItem()!=1){
            vp.setCurrentItem(1);
        }
    }



    /**
     * Sends the toggle to the fragment of the page now shown, so each page keeps its own edit
     * mode.
     */
    private void onMoreClick(View view){
        if (adapter!=null){
            if (vp.getCurrentItem()==0){
                if (normalFragment!=null){
                    normalFragment.toggleEditMode();
                }
            }else if (vp.getCurrentItem()==1){
                if (articleFragment!=null){
                    articleFragment.toggleEditMode();
                }
            }
        }
    }



    /**
     * Every posted object reaches here; anything but a DRAFT_CLOSE HandleEvent is ignored.
     */
    private void onEvent(Object event) throws Throwable {
        if (event instanceof HandleEvent){
            if (((HandleEvent) event).getEventType() == HandleEvent.EventType.DRAFT_CLOSE){
                finish();
            }
        }

    }

    private void registerEvents() {
        eventBus = EventBus.getInstance();
        // Subscribing with Object.class routes every event on the bus to onEvent.
        subscribeEvent(Object.class, event -> {
            onEvent(event);
        });
    }

    public void subscribeEvent(Class<Object> evenType, Consumer<Object> consumer) {
        // The error consumer is empty, so a failure in the stream is not reported here.
        Disposable disposable = eventBus.subscribe(evenType, consumer, throwable -> {
        });
        // The disposable is filed with this activity as key, the same key passed to
        // eventBus.unregister in onDestroy.
        eventBus.addDisposable(this, disposable);
    }




    private void styleTab(TextView textView,boolean selected){
       if(selected){
           textView.setTextColor(ContextCompat.getColor(context,nightMode?R.color.night_first_title_color:R.color.color_323232));
       }else{
           textView.setTextColor(ContextCompat.getColor(context,nightMode?R.color.color_787878: R.color.color_9b9b9b));

       }
       textView.setTypeface(selected? Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
    }


    /**
     * Puts hasChange in the extra that initState reads back.
     */
    public static void start(Context context, boolean hasChange){
        Intent intent = new Intent(context,UserDraftBoxActivity.class);
        intent.putExtra(HAS_CHANGE_EXTRA,hasChange);
        context.startActivity(intent);
    }

    @Override
    public void onError(Object obj) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // eventBus stays null if onCreate did not reach registerEvents.
        if(eventBus != null){
            eventBus.unregister(this);
        }
    }


    @Override
    public void onResult(Object obj) {

    }
}
