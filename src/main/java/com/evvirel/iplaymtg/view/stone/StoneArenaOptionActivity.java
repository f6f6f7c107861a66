/*
 * Shows a Hearthstone arena menu with a start button, a history button and a back control. Both
 * buttons log a statistics event and then pass through checkCardImgs. That method opens the play
 * or deck-history screen only when the card data package is present, and for play only when at
 * least three local heroes exist. Otherwise it shows a dialog that leads to the package download
 * screen. The background colour is set from the stored night-mode flag each time the activity
 * starts.
 */
package com.evvirel.iplaymtg.view.stone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.cardtools.bean.MyDataPackage;
import com.evvirel.iplaymtg.model.MyStoneHero;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tools4card.PackageDownloadActivity;
import com.evvirel.iplaymtg.view.YDialog;
import com.evvirel.iplaymtg.view.YDialog.ClickListenerInterface;

public class StoneArenaOptionActivity extends Activity implements OnClickListener{

	private LinearLayout stoneArea;
	private ImageButton startBtn;
	private ImageButton historyBtn;
	private ImageView stone_option_cancel;
	
	private SharedPreferences preferences;
	private boolean isNight;
	private Context context;
	/**
	 * Read once in onCreate. It sizes both buttons, so the default 0 makes them 0 by 0 pixels.
	 */
	private int screenWidth;
	
	/**
	 * Shared by both dialog paths. The anonymous listeners dismiss through this field, so it must
	 * hold the dialog they belong to.
	 */
	private YDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_stone_arena_option);
		context=this;
		preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		screenWidth=preferences.getInt("screenWidth", 0);
		isNight=preferences.getBoolean("isNight", false);
		
		setViews();
	}

	private void setViews() {
		stoneArea=(LinearLayout) findViewById(R.id.stoneArena);
		startBtn=(ImageButton) findViewById(R.id.startButton);
		historyBtn=(ImageButton) findViewById(R.id.historyButton);
		stone_option_cancel=(ImageView)findViewById(R.id.stone_option_cancel);
		stone_option_cancel .setOnClickListener(this);
		TextView stone_option_title=(TextView) findViewById(R.id.stone_option_title);
		TextView stone_option_start_tx=(TextView) findViewById(R.id.stone_option_start_tx);
		TextView stone_option_history_tx=(TextView) findViewById(R.id.stone_option_history_tx);
		//设置字体
		Font.SetTextTypeFace(context,stone_option_title,"zzgfylhgz");
		Font.SetTextTypeFace(context,stone_option_start_tx,"MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(context,stone_option_history_tx,"MFLangQian_Noncommercial-Regular");
		
		// Each button is a square half the stored width wide. For example, a width of 1080 gives
		// 540 by 540.
		startBtn.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2, screenWidth/2));
		startBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The event is logged before the data check, so it counts taps even when only the
				// download dialog appears.
				StatService.onEvent(context, "118", "pass", 1);
				checkCardImgs("play");
				
			}

		});
		historyBtn.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/2, screenWidth/2));
		historyBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "119", "pass", 1);
				checkCardImgs("history");
				
			}

		});
	}
	
	//百度统计
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	/**
	 * type "play" leads to the play screen and any other value leads to the deck list. In every
	 * case the data package is checked first, and the user gets the download dialog when a
	 * requirement fails.
	 */
	private void checkCardImgs(String type){
		MyDataPackage mdp=new MyDataPackage(StoneArenaOptionActivity.this);
		int status=mdp.checkDownloaded("hearthstone");
		// A status above zero lets the tap go ahead. Zero or below falls to the download dialog in
		// the else branch.
		if(status>0){
			Intent intent=new Intent();
			if(type.equals("play")){
				MyStoneHero mh = new MyStoneHero(context);
				int howMany = mh.getLocalHeroList().size();
				// Zero, one or two local heroes are not enough to play. For example, with 2 heroes
				// the dialog is shown instead.
				if(howMany<3){
	        		dialog=new YDialog(context, "由于新版本升级,暂不支持在线游戏\n请下载卡牌数据包", "", "前往下载", "取消", R.drawable.nav_error, 4);
	        		dialog.show();
	        		dialog.setClicklistener(new ClickListenerInterface(){
						@Override
						public void doConfirm() {	        			
							Intent downloadDialog=new Intent(context, PackageDownloadActivity.class);
							Bundle data=new Bundle();
							// These extras tell the download screen which game's package to offer.
							data.putInt("game",1);
							data.putString("gameStr","hearthstone");
							downloadDialog.putExtras(data);
							context.startActivity(downloadDialog);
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
					// Returning here skips startActivity, because the intent has no target class
					// yet.
					return;
				}
				intent.setClass(this,StoneArenaPlayActivity.class);
			}else{
				// The deck list receives eventID -1, type 3 and InDraft true along with a fixed
				// title.
				intent.setClass(this, StoneDeckListActivity.class);
				intent.putExtra("eventID", -1);
				intent.putExtra("type",3);
				intent.putExtra("eventName", "我的炉石竞技场");
				intent.putExtra("InDraft", true);
			}
			startActivity(intent);
		}else{
    		// This dialog is built the same way as the one for too few heroes, but it is attached
    		// to this activity instance.
    		dialog=new YDialog(StoneArenaOptionActivity.this, "由于新版本升级,暂不支持在线游戏\n请下载卡牌数据包", "", "前往下载", "取消", R.drawable.nav_error, 4);
    		dialog.show();
    		dialog.setClicklistener(new ClickListenerInterface(){
				@Override
				public void doConfirm() {	        			
					Intent downloadDialog=new Intent(context, PackageDownloadActivity.class);
					Bundle data=new Bundle();
					data.putInt("game",1);
					data.putString("gameStr","hearthstone");
					downloadDialog.putExtras(data);
					context.startActivity(downloadDialog);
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

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.stone_option_cancel://返回导航页
			// MainActivity is started explicitly and finish() then removes this screen, so the
			// back key does not return here.
			intent= new Intent(context,MainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	//判断日夜间模式
	@Override
	protected void onStart() {
		super.onStart();		
		// The flag is read again on every start, so a mode change made while this screen was
		// hidden takes effect on return. stoneArea already exists because onCreate runs first.
		isNight=preferences.getBoolean("isNight", false);
        setNightState();
	}
    private void setNightState(){
    	if(isNight){
    		stoneArea.setBackgroundColor(Config.NIGHT_BG_ACT);
    	}else{
    		stoneArea.setBackgroundColor(Config.DAY_BG_ACT);
    	}
    }
	
}
