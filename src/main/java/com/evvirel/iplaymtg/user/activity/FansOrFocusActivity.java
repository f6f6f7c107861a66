/*
 * Shows two FansAndFollowFragment lists for one user id as pages of a ViewPager, under two text
 * tabs; the first page is built with type 3 and the second with type 2. onCreate binds the views,
 * then initState takes night mode and ids from shared preferences and the launch extras. initViews
 * styles the page, initFragments fills the pager, and initTabs ties tab size, color and weight to
 * scrolling. Each later step reads fields set by an earlier one, so the order matters.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseFragmentActivity;
import com.evvirel.iplaymtg.news.adapter.SeedsPagerAdapter;
import com.evvirel.iplaymtg.user.fragment.FansAndFollowFragment;

import app.util3.StatusBarHelper;

import java.util.ArrayList;

public class FansOrFocusActivity extends BaseFragmentActivity implements View.OnClickListener {
   private Context context;
   /**
    * Chooses the first page shown: 2 opens page 1, and any other value opens page 0.
    */
   private int pageType = 2;
   private SeedsPagerAdapter pagerAdapter;
   /**
    * Indexed by pager position, so index 0 is follow_tv and index 1 is fans_tv.
    */
   private TextView[] tabViews;
   private boolean nightMode17;
   private SharedPreferences preferences;
   /**
    * The stored id of the current account; uid starts equal to it and is then replaced by the
    * launch extra.
    */
   private int userId;
   private int uid;

   public FansOrFocusActivity() {
   }

   /**
    * The page order set here fixes what each tab opens: position 0 gets the type 3 list and
    * position 1 the type 2 list, both for uid.
    */
   private void initFragments() {
      ArrayList fragments = new ArrayList();
      Fragment fansFragment = new FansAndFollowFragment();
      FansAndFollowFragment followFragment = new FansAndFollowFragment();
      Bundle fansArgs = new Bundle();
      fansArgs.putInt("uid", this.uid);
      fansArgs.putInt("type", 3);
      fansFragment.setArguments(fansArgs);
      Bundle followArgs = new Bundle();
      followArgs.putInt("uid", this.uid);
      followArgs.putInt("type", 2);
      followFragment.setArguments(followArgs);
      fragments.add(fansFragment);
      fragments.add(followFragment);
      this.pagerAdapter = new SeedsPagerAdapter(this.getSupportFragmentManager());
      this.view_pager.setAdapter(this.pagerAdapter);
      this.pagerAdapter.setFragments(fragments);
      this.follow_tv.setOnClickListener(this);
      this.fans_tv.setOnClickListener(this);
   }

   private void onCancelClick(View view) {
      this.finish();
   }

   private void initTabs() {
      // Both tabs get a minimum width equal to the R.string.fans text measured with follow_tv's
      // paint, so their widths hold while their text sizes change.
      this.fans_tv.setMinWidth((int)this.follow_tv.getPaint().measureText(this.context.getResources().getString(R.string.fans)));
      this.follow_tv.setMinWidth((int)this.follow_tv.getPaint().measureText(this.context.getResources().getString(R.string.fans)));
      this.tabViews = new TextView[]{this.follow_tv, this.fans_tv};
      this.view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         // The selected tab reaches baseSize plus sizeDelta, which is 20, and the other tab falls
         // to baseSize, which is 14.
         public float baseSize = 14.0F;
         public float sizeDelta = 6.0F;
         public float maxSize = 20.0F;

         @Override
         public void onPageSelected(int position) {
         }

         // Scales the tab text with the scroll offset and highlights the tab closest to the current position.
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A positive pixel offset means the pager lies between page position and page
            // position+1. With two pages, position is 0 here, so index position+1 stays in range.
            // For an offset of 0.25, tab 0 gets 14 + 6 * 0.75 = 18.5 and tab 1 gets 14 + 6 * 0.25
            // = 15.5.
            if (positionOffsetPixels > 0) {
               ((FansOrFocusActivity.this.tabViews)[position]).setTextSize(this.baseSize + this.sizeDelta * (1.0F - positionOffset));
               ((FansOrFocusActivity.this.tabViews)[position + 1]).setTextSize(this.baseSize + this.sizeDelta * positionOffset);

               for (int index = 0; index < FansOrFocusActivity.this.tabViews.length; ++index) {
                  // The highlight moves to the next tab only past halfway; at exactly 0.5 it stays
                  // on position.
                  if (positionOffset > 0.5F ? position + 1 == index : position == index) {
                     FansOrFocusActivity.this.tabViews[index].setTextColor(ContextCompat.getColor(FansOrFocusActivity.this.context, FansOrFocusActivity.this.nightMode17 ? R.color.color_D8D8D8 : R.color.color_323232));
                     FansOrFocusActivity.this.tabViews[index].setTypeface(Typeface.DEFAULT_BOLD);
                  } else {
                     FansOrFocusActivity.this.tabViews[index].setTextColor(ContextCompat.getColor(FansOrFocusActivity.this.context, FansOrFocusActivity.this.nightMode17 ? R.color.color_6e6e6e : R.color.color_9b9b9b));
                     FansOrFocusActivity.this.tabViews[index].setTypeface(Typeface.DEFAULT);
                  }
               }
            } else {
               // At rest only color and weight are set; the text sizes keep whatever the last
               // scroll or initTabs gave them.
               for (int index = 0; index < FansOrFocusActivity.this.tabViews.length; ++index) {
                  if (position == index) {
                     FansOrFocusActivity.this.tabViews[index].setTextColor(ContextCompat.getColor(FansOrFocusActivity.this.context, FansOrFocusActivity.this.nightMode17 ? R.color.color_D8D8D8 : R.color.color_323232));
                     FansOrFocusActivity.this.tabViews[index].setTypeface(Typeface.DEFAULT_BOLD);
                  } else {
                     FansOrFocusActivity.this.tabViews[index].setTextColor(ContextCompat.getColor(FansOrFocusActivity.this.context, FansOrFocusActivity.this.nightMode17 ? R.color.color_6e6e6e : R.color.color_9b9b9b));
                     FansOrFocusActivity.this.tabViews[index].setTypeface(Typeface.DEFAULT);
                  }
               }
            }

         }

         @Override
         public void onPageScrollStateChanged(int state) {
         }
      });
      // Opens the page that matches pageType and gives its tab the selected size of 20. Type 2
      // opens page 1 and enlarges fans_tv; any other type opens page 0 and enlarges follow_tv.
      this.view_pager.setCurrentItem(this.pageType == 2 ? 1 : 0);
      this.fans_tv.setTextSize(this.pageType == 2 ? 20.0F : 14.0F);
      this.follow_tv.setTextSize(this.pageType == 2 ? 14.0F : 20.0F);
   }

   /**
    * type picks the first page, as pageType does, and uid picks whose lists are shown; both travel
    * as intent extras that initState reads.
    */
   public static void launch(Context context, int uid, int type) {
      Intent intent = new Intent();
      intent.setClass(context, FansOrFocusActivity.class);
      Bundle bundle = new Bundle();
      bundle.putInt("type", type);
      bundle.putInt("uid", uid);
      intent.putExtras(bundle);
      context.startActivity(intent);
   }

   public void initState() {
      this.context = this;
      this.preferences = this.getSharedPreferences("iplaymtg", MODE_PRIVATE);
      this.token = this.preferences.getString("Token", "");
      this.nightMode17 = this.preferences.getBoolean("isNight", false);
      // Both ids fall back to 0 when no id is stored.
      this.uid = this.userId = this.preferences.getInt("userId", 0);
      Bundle extras = this.getIntent().getExtras();
      if (extras != null) {
         this.pageType = extras.getInt("type", 2);
         // When extras exist but hold no uid, getInt returns 0 and replaces the stored id.
         this.uid = extras.getInt("uid");
      }

   }

   /**
    * Only night mode changes anything here; the day look comes from the layout.
    */
   public void initViews() {
      this.pageCancelIv.setOnClickListener(FansOrFocusActivity.this::onCancelClick);
      if (this.nightMode17) {
         this.pageRL.setBackgroundColor(this.getResources().getColor(R.color.night_background_color));
         this.pageCancelIv.setImageResource(R.mipmap.back_night_icon);
      }

   }

   /**
    * Maps follow_tv to page 0 and fans_tv to page 1, matching tabViews; clicks on any other view
    * do nothing.
    */
   @Override
   public void onClick(View view) {
      int id = view.getId();
      if (id != R.id.fans_tv) {
         if (id == R.id.follow_tv) {
            this.view_pager.setCurrentItem(0);
         }
      } else {
         this.view_pager.setCurrentItem(1);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be set before ButterKnife binds, since every bound view is required.
      this.setContentView(R.layout.activity_fans);
      ButterKnife.bind(this);
      this.initState();
      this.initViews();
      this.initFragments();
      this.initTabs();
      StatusBarHelper.Companion.setStatusBarAdaptive(this, this.nightMode17);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Bind({R.id.fans_tv})
   public TextView fans_tv;
   @Bind({R.id.follow_tv})
   public TextView follow_tv;
   @Bind({R.id.null_view})
   public ImageView nullView;
   @Bind({R.id.page_cancel_iv})
   public ImageView pageCancelIv;
   @Bind({R.id.root_view})
   public RelativeLayout pageRL;
   @Bind({R.id.topmenu})
   public RelativeLayout topmenu;
   @Bind({R.id.view_pager})
   public ViewPager view_pager;
}
