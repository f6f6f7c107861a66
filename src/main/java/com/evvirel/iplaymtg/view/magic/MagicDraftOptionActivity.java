/*
 * Builds the draft-mode menu screen, whose buttons open set selection, the saved draft deck list
 * or draft settings, and whose back button returns to the main screen. onCreate loads the shared
 * "iplaymtg" preferences first, then initData decides whether to show a download banner, then
 * setViews wires the buttons. The banner appears when the stored notice time is not the same day,
 * and it hides itself after six seconds or on either of its taps. onResume paints the background
 * bitmap into the view found by setViews, and onDestroy recycles that bitmap.
 */
package com.evvirel.iplaymtg.view.magic;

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
import com.evvirel.iplaymtg.model.MyMagicCardData;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.view.YDialog;

public class MagicDraftOptionActivity extends Activity {

	private ImageView beginLayout;
	private ImageView historLayout;
	private ImageView settingLayout;
	private RelativeLayout page;
	private Context context;
	private boolean isNight;
	private View pageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_magic_draft_option);
		context = this;
		preferences = context.getSharedPreferences("iplaymtg",
				Context.MODE_PRIVATE);
		initData();
		setViews();

	}

	/**
	 * Assigned in onCreate before initData runs, because initData and setHeadToastView read and
	 * write it.
	 */
	private SharedPreferences preferences;
	/**
	 * Stays false only when the last banner time is not the same day; initData then shows the
	 * banner and stores true.
	 */
	private boolean showTop;

	/**
	 * Records the current time as draftNoticeTime, so reopening the screen the same day finds
	 * showTop true and skips the banner.
	 */
	private void setHeadToastView() {
		preferences.edit().putLong("draftNoticeTime", System.currentTimeMillis())
				.commit();
		final RelativeLayout toast_rl = (RelativeLayout) findViewById(R.id.cardinfo_layout);
		toast_rl.setVisibility(View.VISIBLE);
		final TextView tv2 = (TextView) findViewById(R.id.toast_check_to_jump);
		ImageView iv = (ImageView) findViewById(R.id.toast_check_to_cancel);
		tv2.setText("下载更多的数据包,可以体验更多系列的轮抓   前往下载 >");
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent(context,
						PackageDownloadActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("game", 2);
				bundle.putString("gameStr", "magic");
				intent3.putExtras(bundle);
				context.startActivity(intent3);
				// Hides the banner after starting the download screen, so it is gone when the user
				// comes back.
				changeHeadViewStates(toast_rl);
			}
		});
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				preferences.edit().putBoolean("showTop", true).commit();
				changeHeadViewStates(toast_rl);

			}
		});
		// A background thread sleeps so the UI thread is not blocked during the six-second wait.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					Thread.sleep(6000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The banner's visibility may only be changed on the UI thread, so the hide is
				// posted back there.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						changeHeadViewStates(toast_rl);
					}
				});

			}
		}).start();
	}

	private void changeHeadViewStates(RelativeLayout toast_rl) {
		toast_rl.setVisibility(View.GONE);
	}

	/**
	 * Example: if the banner was last shown yesterday, sameDay is false, so showTop becomes false
	 * and the banner is shown, then showTop is saved as true.
	 */
	private void initData() {

		Boolean sameDay = TimeRecord.isSameDay(preferences.getLong(
				"draftNoticeTime", 0));
		if (sameDay) {
			// If the key is missing, the default is true, so a same-day entry without a stored
			// flag shows no banner.
			showTop = preferences.getBoolean("showTop", true);
		} else {
			showTop = false;
		}
		if (!showTop) {
			setHeadToastView();
			preferences.edit().putBoolean("showTop", true).commit();
		}
	}

	private void setViews() {
		page = (RelativeLayout) findViewById(R.id.page);
		TextView pageView = (TextView) findViewById(R.id.magic_draft_title);
		Font.SetTextTypeFace(this, pageView, "zzgfylhgz");
		// A local preferences object over the same "iplaymtg" file; it shadows the field for the
		// rest of this method.
		SharedPreferences preferences = this.getSharedPreferences(
				"iplaymtg", Context.MODE_PRIVATE);
		@SuppressWarnings("unused")
		int width = preferences.getInt("screenWidth", 720);
		isNight = preferences.getBoolean("isNight", false);
		beginLayout = (ImageView) findViewById(R.id.magic_draft_begin);
		historLayout = (ImageView) findViewById(R.id.magic_draft_history);
		settingLayout = (ImageView) findViewById(R.id.magic_draft_settings);
		
		ImageView page_back_iv = (ImageView) findViewById(R.id.magic_draft_page_cancel_iv);
		page_back_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the main screen explicitly before finishing, instead of only popping back
				// to whatever screen was below.
				Intent intent = new Intent(MagicDraftOptionActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		beginLayout.setOnClickListener(new View.OnClickListener() {
			private YDialog dialog;

			@Override
			public void onClick(View arg0) {
				StatService.onEvent(context, "121", "pass", 1);
				MyMagicCardData cardData = new MyMagicCardData(context);
				// Online play is not offered; a draft can start only when at least one scored set
				// exists locally.
				int size = cardData.getScoredSet().size();
				if (size > 0) {
					Intent intent = new Intent(MagicDraftOptionActivity.this,
							MagicDraftSelectSetActivity.class);
					startActivity(intent);
				} else {
					// With no scored sets, the dialog's confirm button sends the user to the
					// package download screen with the same magic extras the banner uses.
					dialog = new YDialog(context,
							"由于新版本升级,暂不支持在线游戏，请下载卡牌数据包", "", "前往下载", "取消",
							R.drawable.nav_error, 3);
					dialog.show();
					dialog.setClicklistener(new YDialog.ClickListenerInterface() {

						@Override
						public void doConfirm() {
							Intent intent3 = new Intent(context,
									PackageDownloadActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("game", 2);
							bundle.putString("gameStr", "magic");  
							intent3.putExtras(bundle);
							context.startActivity(intent3);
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

				}
			}
		});
		historLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StatService.onEvent(context, "122", "pass", 1);
				Intent intent = new Intent(MagicDraftOptionActivity.this,
						MagicDraftDeckListActivity.class);
				// "mine" selects which deck list the list screen shows.
				intent.putExtra("deckType", "mine");
				startActivity(intent);
			}
		});
		settingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StatService.onEvent(context, "123", "pass", 1);
				Intent intent = new Intent(MagicDraftOptionActivity.this,
						MagicDraftSettingActivity.class);
				startActivity(intent);
			}
		});
		// Kept as a field because onResume sets its background and onDestroy recycles it.
		pageview = findViewById(R.id.pageview1);

		// In day mode the layout's own background is left unchanged.
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
		}
	}
	private View.OnTouchListener myTouchListener = new View.OnTouchListener() {

		@SuppressWarnings("deprecation")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			/** 改变背景图 */
			case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.color.rect_alpha_96);
				break;
			/** 恢复成原本的背景图 */
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
					v.setBackgroundResource(R.color.rect_alpha_64);
				break;
			}
			return false;
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		String imgfile = "img/magic/magic_draft_background1.png";
		MyBgImg myBgImg = new MyBgImg(this);
		// Runs on every resume, so the background bitmap is loaded again and attached to the view
		// each time the screen comes back.
		pageview.setBackgroundDrawable(new BitmapDrawable(myBgImg.getBgBitmap(imgfile)));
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
		// The cast assumes the background is still the BitmapDrawable set in onResume.
		BitmapDrawable bd = (BitmapDrawable) pageview
				.getBackground();
		if (bd != null) {
			Bitmap bm = bd.getBitmap();
			// Recycling a bitmap twice is avoided by checking isRecycled first.
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
				System.gc();
			}

		}
	}
}
