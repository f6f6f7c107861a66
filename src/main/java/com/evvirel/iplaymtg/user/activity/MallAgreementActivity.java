/*
 * Lists shopping agreements in a vertical RecyclerView under a titled bar with a back button; the
 * agreements are kept as a JSON array in shared preferences under SHOPPING_AGREEMENT_CONFIG_JSON.
 * onCreate sets the layout and stores the context. Then initData reads the preferences and night
 * mode, before initViews, which needs both. initViews finds the views, parses the JSON into
 * ShoppingAgreementBean items for the adapter and applies the night colors.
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.common.bean.ShoppingAgreementBean;
import com.evvirel.iplaymtg.user.adapter.MallAgreementListAdapter;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util3.StatusBarHelper;

import java.util.List;

public class MallAgreementActivity extends BaseActivity {
   private Context context;
   private RelativeLayout rootLayout;
   private TextView titleView;
   private ImageView backButton;
   private NoNestedRecyclerView recyclerView;
   private MallAgreementListAdapter adapter;
   private SharedPreferences preferences;
   /**
    * Read from isNight in initData; it decides both the page colors and the status bar style.
    */
   private boolean nightMode = false;

   public MallAgreementActivity() {
   }

   private void initData() {
      this.preferences = this.getSharedPreferences("iplaymtg", MODE_PRIVATE);
      this.nightMode = this.preferences.getBoolean("isNight", false);
   }

   private void initViews() {
      this.rootLayout = (RelativeLayout)this.findViewById(R.id.page);
      this.titleView = (TextView)this.findViewById(R.id.page_title_tv);
      this.backButton = (ImageView)this.findViewById(R.id.page_cancel_iv);
      this.recyclerView = (NoNestedRecyclerView)this.findViewById(R.id.rv_mall_agreement);
      this.titleView.setText(this.context.getString(R.string.mall_agreement));
      this.backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            MallAgreementActivity.this.finish();
         }
      });
      // With no item animator, list updates appear without animation.
      this.recyclerView.setItemAnimator(null);
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
      this.adapter = new MallAgreementListAdapter(this.context);
      this.recyclerView.setAdapter(this.adapter);
      Gson gson = new Gson();
      // Gson needs the TypeToken to keep the element type ShoppingAgreementBean at runtime; a
      // plain List class would yield generic maps instead.
      List agreements = (List)gson.fromJson(this.preferences.getString("SHOPPING_AGREEMENT_CONFIG_JSON", ""), (new TypeToken<List<ShoppingAgreementBean>>() {
      }).getType());
      this.adapter.setAgreements(agreements);
      // Day colors come from the layout; only night mode overrides the background, the title color
      // and the back icon.
      if (this.nightMode) {
         this.rootLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.night_background_color));
         this.titleView.setTextColor(ContextCompat.getColor(this.context, R.color.night_title_color));
         this.backButton.setImageResource(R.mipmap.back_night_icon);
      }

   }

   /**
    * Needs no extras, since every input comes from shared preferences.
    */
   public static void start(Context context) {
      Intent intent = new Intent(context, MallAgreementActivity.class);
      context.startActivity(intent);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_mall_agreement_layout);
      // context must be set before initViews, which uses it for the title string, the colors and
      // the adapter.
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
