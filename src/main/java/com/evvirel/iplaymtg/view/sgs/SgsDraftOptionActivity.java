/*
 * Entry menu for the draft tool: three image buttons start a draft, open the user's draft history,
 * or open settings, and each one logs a StatService event before navigating. Starting a draft
 * first asks MySgsCard for its scored set list. If that list is empty, a YDialog offers to open
 * PackageDownloadActivity in place of SgsDraftSelectSetActivity. onResume loads the page
 * background bitmap from an asset path, and onDestroy recycles whatever bitmap is then set as that
 * background. The night flag from shared preferences only changes the page background colour.
 */
package com.evvirel.iplaymtg.view.sgs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MyBgImg;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.view.YDialog;

public class SgsDraftOptionActivity extends Activity {
	
	private ImageView beginLayout, historLayout, settingLayout;
	private RelativeLayout page;
	private View pageview1;
	private boolean isNight;
	private SharedPreferences preferences;
	/**
	 * Set in onCreate before setViews, because the click listeners built there use it for stats
	 * calls, MySgsCard and the dialog.
	 */
	Context context;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_draft_option);
		context = this;
		setViews();
	}
	
	
	private void setViews(){
		page = (RelativeLayout) findViewById(R.id.page);
		pageview1 = findViewById(R.id.pageview1);
		TextView pageView = (TextView) findViewById(R.id.magic_draft_title);
		pageView.setText("阵面对决模拟轮抽");
		Font.SetTextTypeFace(this, pageView, "zzgfylhgz");
		ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setBackgroundResource(R.drawable.nav_zmdj_tools_logo);
		
		preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		preferences.getInt("screenWidth", 720);
		

		beginLayout = (ImageView) findViewById(R.id.magic_draft_begin);
		historLayout = (ImageView) findViewById(R.id.magic_draft_history);
		settingLayout = (ImageView) findViewById(R.id.magic_draft_settings);
		
		ImageView cancel = (ImageView) findViewById(R.id.magic_draft_page_cancel_iv);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the other buttons, cancel finishes this activity after opening
				// MainActivity.
				Intent intent = new Intent(SgsDraftOptionActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		beginLayout.setOnClickListener(new View.OnClickListener() {
			// Kept as a field of the listener so the dialog callbacks below can dismiss the same
			// instance that was shown.
			private YDialog dialog;
			@Override
			public void onClick(View v) {
				
				StatService.onEvent(context, "124", "pass", 1);
				MySgsCard mySgsCard = new MySgsCard(context);
				// An empty set list means the download prompt is shown and no draft is started.
				if(mySgsCard.getScoredSetList().size() == 0){
					dialog = new YDialog(context, "由于新版本升级,暂不支持在线游戏，请下载卡牌数据包",
							"", "前往下载", "取消",
							R.drawable.nav_error, 3);
					dialog.show();
					dialog.setClicklistener(new YDialog.ClickListenerInterface() {
						
						@Override
						public void doConfirm() {
							Intent intent = new Intent(context, PackageDownloadActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("game", 3);
							bundle.putString("gameStr", "sanguosha");
							intent.putExtras(bundle);
							context.startActivity(intent);
							// The dialog is dismissed after the download screen has been started,
							// so leaving the dialog does not undo the navigation.
							dialog.dismiss();
						}
						
						@Override
						public void doCancel() {
							dialog.dismiss();
						}
						
						@Override
						public void doBtn2() {
							dialog.dismiss();
						}
					});
						
				}else{
					Intent intent = new Intent(SgsDraftOptionActivity.this, SgsDraftSelectSetActivity.class);
					startActivity(intent);
				}
			}
		});
		
		historLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "125", "pass", 1); 
				Intent intent = new Intent(SgsDraftOptionActivity.this, SgsDraftListActivity.class);
				// The "user" type extra goes to the history list; the edit screen also loads its
				// drafts with "user".
				intent.putExtra("type", "user");
				startActivity(intent);
			}
		});
		
		settingLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "126", "pass", 1); 
				Intent intent = new Intent(SgsDraftOptionActivity.this, SgsDraftSettingActivity.class);
				startActivity(intent);
			}
		});
		
		
		
		if(isNight){
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
		}
	}
	
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so the background bitmap is rebuilt from the asset each time the
		// activity comes back to the front.
		String imgfile = "img/sgs/sgs_background1.png";
		MyBgImg myBgImg = new MyBgImg(this);
		pageview1.setBackgroundDrawable(new BitmapDrawable(
				myBgImg.getBgBitmap(imgfile)));
		
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The cast depends on onResume having set a BitmapDrawable as this view's background.
		BitmapDrawable bd = (BitmapDrawable) pageview1.getBackground();
		if (bd != null) {
			Bitmap bm = bd.getBitmap();
			// The isRecycled check keeps the same bitmap from being recycled twice.
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
				System.gc();
			}
		}
	}
	
	private View.OnTouchListener myTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.color.rect_alpha_96);
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				v.setBackgroundResource(R.color.rect_alpha_64);
				break;
			}
			return false;
		}
	};
	
	
	
}
