/*
 * Shows a guide page with three rows, and each row opens OtherMsgActivity with a different
 * AppConstants address under the url extra: the user protocol, the community norm and the
 * complaint guide. onCreate sets the layout, stores the context, reads night mode in initData and
 * then runs initViews. initViews finds every view, attaches the back and row listeners and, in
 * night mode, swaps colors and icons. initViews must follow both earlier steps, since it reads
 * context and nightMode.
 */
package com.evvirel.iplaymtg.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.chat.activity.OtherMsgActivity;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.constants.AppConstants;
import app.util3.StatusBarHelper;

public class NormGuideActivity extends BaseActivity {
   private Context context;
   private RelativeLayout rootLayout;
   private TextView titleView;
   private ImageView backButton;
   private TextView userProtocolText;
   private TextView communityNormText;
   private TextView complainGuideText;
   private ImageView userProtocolArrow;
   private ImageView communityNormArrow;
   private ImageView complainGuideArrow;
   private RelativeLayout userProtocolLayout;
   private RelativeLayout communityNormLayout;
   private RelativeLayout complainGuideLayout;
   private SharedPreferences preferences;
   /**
    * Read from the isNight preference; false leaves the layout's own colors in place.
    */
   private boolean nightMode = false;

   public NormGuideActivity() {
   }

   private void initData() {
      this.preferences = this.getSharedPreferences("iplaymtg", MODE_PRIVATE);
      this.nightMode = this.preferences.getBoolean("isNight", false);
   }

   /**
    * Each row is held as its layout, text and arrow. Clicks go on the layout so the whole row
    * responds, and the text and arrow are kept only to restyle them for night mode.
    */
   private void initViews() {
      this.rootLayout = (RelativeLayout)this.findViewById(R.id.page);
      this.titleView = (TextView)this.findViewById(R.id.page_title_tv);
      this.backButton = (ImageView)this.findViewById(R.id.page_cancel_iv);
      this.userProtocolText = (TextView)this.findViewById(R.id.userProtocolTv);
      this.communityNormText = (TextView)this.findViewById(R.id.communityNormTv);
      this.complainGuideText = (TextView)this.findViewById(R.id.complainGuideTv);
      this.userProtocolArrow = (ImageView)this.findViewById(R.id.userProtocolIv);
      this.communityNormArrow = (ImageView)this.findViewById(R.id.communityNormIv);
      this.complainGuideArrow = (ImageView)this.findViewById(R.id.complainGuideIv);
      this.userProtocolLayout = (RelativeLayout)this.findViewById(R.id.userProtocolRlay);
      this.communityNormLayout = (RelativeLayout)this.findViewById(R.id.communityNormRlay);
      this.complainGuideLayout = (RelativeLayout)this.findViewById(R.id.complainGuideRlay);
      this.titleView.setText(this.context.getString(R.string.norm_guide));
      // The back button only finishes this activity, returning to whatever started it.
      this.backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            NormGuideActivity.this.finish();
         }
      });
      // Each click builds a fresh intent whose only extra is the url string.
      this.userProtocolLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent(NormGuideActivity.this, OtherMsgActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", AppConstants.USER_PROTOCOL_URL);
            intent.putExtras(bundle);
            NormGuideActivity.this.startActivity(intent);
         }
      });
      // Same pattern as the row above, with the community norm address.
      this.communityNormLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent(NormGuideActivity.this, OtherMsgActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", AppConstants.COMMUNITY_NORM_URL);
            intent.putExtras(bundle);
            NormGuideActivity.this.startActivity(intent);
         }
      });
      // Same pattern again, with the complaint guide address.
      this.complainGuideLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent(NormGuideActivity.this, OtherMsgActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", AppConstants.COMPLAIN_GUIDE_URL);
            intent.putExtras(bundle);
            NormGuideActivity.this.startActivity(intent);
         }
      });
      // Night mode changes the page background, the title color, the back icon, the three row
      // texts and the three arrow icons. Nothing resets them, since the mode is read once per
      // creation.
      if (this.nightMode) {
         this.rootLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.night_background_color));
         this.titleView.setTextColor(ContextCompat.getColor(this.context, R.color.night_title_color));
         this.backButton.setImageResource(R.mipmap.back_night_icon);
         this.userProtocolText.setTextColor(this.context.getResources().getColor(R.color.color_9b9b9b));
         this.communityNormText.setTextColor(this.context.getResources().getColor(R.color.color_9b9b9b));
         this.complainGuideText.setTextColor(this.context.getResources().getColor(R.color.color_9b9b9b));
         this.userProtocolArrow.setImageResource(R.mipmap.right_arrow_night_icon);
         this.communityNormArrow.setImageResource(R.mipmap.right_arrow_night_icon);
         this.complainGuideArrow.setImageResource(R.mipmap.right_arrow_night_icon);
      }

   }

   /**
    * Takes no extras; the rows are fixed and the mode comes from preferences.
    */
   public static void start(Context context) {
      Intent intent = new Intent(context, NormGuideActivity.class);
      context.startActivity(intent);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_norm_guide_layout);
      // context must be set before initViews, which uses it for the title string and the colors.
      this.context = this;
      this.initData();
      this.initViews();
      StatusBarHelper.Companion.setStatusBarAdaptive(this, this.nightMode);
   }

   @Override
   public void onResume() {
      super.onResume();
   }
}
