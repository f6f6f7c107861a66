/*
 * Shows a two-page message screen, with comments on page 0 and toasts on page 1, in a ViewPager
 * kept in step with a RadioGroup. Selecting either a page or a button records currentTab,
 * recolours both button texts and queues SET_TAB_STATE. The handler then re-reads the unread state
 * of both database stores for userId and repaints the tab backgrounds and unread marks. Leaving by
 * the cancel button or Back updates the comment store for the same user.
 */
package com.evvirel.iplaymtg.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.adapter.MSGFragmentAdapter;
import com.evvirel.iplaymtg.db.CommentDBManager;
import com.evvirel.iplaymtg.db.ToastDBManager;
import com.evvirel.iplaymtg.fragment.CommentFragment;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.view.news.AdinActivity;

public class UserMsgActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView cancel;
	private ViewPager pager;
	private RadioButton comm;
	private RadioButton toas;
	private RadioGroup mGroup;
	private LayerDrawable ld;
	private MSGFragmentAdapter adapter;
	private int screenWidth;
	private Context context;
	private CommentDBManager commDBManager;
	private SharedPreferences preferences;
	private int userId;
	private LinearLayout msg_ll_bg;
	private LinearLayout tas_ll_bg;
	private ToastDBManager dbManager;
	@SuppressWarnings("unused")
	private int hasToast = 1;
	public static final int SET_TAB_STATE = 1;
	public static final int COMM_TAB = 1;
	public static final int TOAS_TAB = 2;
	/**
	 * Runs on the main thread. Every message first refreshes both unread flags from the databases,
	 * so the marks reflect the stores when the message is handled, not when it was sent. The
	 * selected tab gets the lighter background rgb(51, 88, 136), and the other tab gets the darker
	 * rgb(24, 49, 81).
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			queryToastAndComment();
			switch (msg.what) {
			case SET_TAB_STATE:
				if (COMM_TAB == currentTab) {
					tas_ll_bg.setBackgroundColor(Color.rgb(24, 49, 81));
					msg_ll_bg.setBackgroundColor(Color.rgb(51, 88, 136));
					reflashMark();
				}
				if (TOAS_TAB == currentTab) {
					msg_ll_bg.setBackgroundColor(Color.rgb(24, 49, 81));
					tas_ll_bg.setBackgroundColor(Color.rgb(51, 88, 136));
					reflashMark();
				}
				break;
			}
			
		}
		// Each mark follows only its own flag, so a tab can be marked whether or not it is the
		// selected one.
		private void reflashMark() {
			if(hasToasNoRead){
				showToasMark();
			}else{
				hideToasMark();
			}
			if(hasCommNoRead){
				showCommMark();
			}else{
				hideCommMark();
			}
		}
	};
	private ImageView msg_tab_bg;
	private ImageView tas_tab_bg;
	/**
	 * Starts as COMM_TAB, which matches page 0, the page the ViewPager shows first.
	 */
	private int currentTab = 1;
	/**
	 * hasToasNoRead is set in onCreate and again on every handler message. hasCommNoRead is set
	 * only by handler messages, so it stays false until a tab is first selected.
	 */
	private boolean hasToasNoRead=false;
	private boolean hasCommNoRead=false;
	private void showToasMark() {
		if(!tas_tab_bg.isShown()){
			tas_tab_bg.setVisibility(View.VISIBLE);
		}
	}
	private void showCommMark() {
		if(!msg_tab_bg.isShown()){
			msg_tab_bg.setVisibility(View.VISIBLE);
		}
	}
	private void hideToasMark() {
		if(tas_tab_bg.isShown()){
			tas_tab_bg.setVisibility(View.GONE);
		}
	}
	private void hideCommMark() {
		if(msg_tab_bg.isShown()){
			msg_tab_bg.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_msg_layout);
		MyApplication.getInstance().addActivitys(this);
		context = this;
		// userId defaults to 0 when no user is stored, and that 0 is then passed to both database
		// queries.
		preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		userId = preferences.getInt("userId", 0);
		// The launching Intent must carry extras; a missing hasNewMsg key reads as false.
		boolean hasNewMsg = getIntent().getExtras().getBoolean("hasNewMsg");
		CommentFragment fragment = new CommentFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("hasNewMsg", hasNewMsg);
		fragment.setArguments(bundle);
		// screenWidth falls back to 720 when the preference was never written.
		screenWidth = preferences.getInt("screenWidth", 720);
		dbManager = new ToastDBManager(this);
		commDBManager = new CommentDBManager(this);
		initViews();
		hasToastLocal();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The ad activity starts unless TimeRecord.isSameDay accepts adtime and hasShowAd is
		// stored as true. When the stored time is rejected, hasShowAd is not read, and the ad
		// opens on every start, including returns from other screens.
		Boolean sameDay=TimeRecord.isSameDay(preferences.getLong("adtime", 0));
		Boolean hasShowAd=false;
		if(sameDay){
			hasShowAd=preferences.getBoolean("hasShowAd", false);
		}
		if (!hasShowAd) {
			Intent intent = new Intent(context, AdinActivity.class);
			startActivity(intent);
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dbManager != null) {
			dbManager.closeDB();
		}
		System.gc();
	}

	private void hasToastLocal() {
		hasToasNoRead=dbManager.queryNoRead(userId);
	}

	private void initViews() {
		cancel = (ImageView) findViewById(R.id.user_msg_page_cancel_iv);
		cancel.setOnClickListener(this);
		adapter = new MSGFragmentAdapter(getSupportFragmentManager(), this);
		mGroup = (RadioGroup) findViewById(R.id.msg_tab_rg);
		comm = (RadioButton) findViewById(R.id.msg_commment_rb);
		toas = (RadioButton) findViewById(R.id.msg_toast_rb);
		msg_ll_bg = (LinearLayout) findViewById(R.id.msg_ll_bg);
		tas_ll_bg = (LinearLayout) findViewById(R.id.tas_ll_bg);
		msg_tab_bg = (ImageView) findViewById(R.id.msg_tab_bg);
		tas_tab_bg = (ImageView) findViewById(R.id.tas_tab_bg);
		Font.SetTextTypeFace(UserMsgActivity.this, toas,
				"MFLangQian_Noncommercial-Regular");
		Font.SetTextTypeFace(UserMsgActivity.this, comm,
				"MFLangQian_Noncommercial-Regular");
		pager = (ViewPager) findViewById(R.id.user_msg_vp);
		pager.setAdapter(adapter);
		// Paging checks the matching button, and checking a button selects the matching page, so
		// each path re-enters the other listener. The handler message is queued, so it is handled
		// after currentTab has been assigned.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					currentTab = COMM_TAB;
					comm.setTextColor(Color.rgb(238, 238, 238));
					toas.setTextColor(Color.rgb(144, 144, 144));
					handler.sendEmptyMessage(SET_TAB_STATE);
					mGroup.check(R.id.msg_commment_rb);
					break;
				case 1:
					currentTab = TOAS_TAB;
					toas.setTextColor(Color.rgb(238, 238, 238));
					comm.setTextColor(Color.rgb(144, 144, 144));
					handler.sendEmptyMessage(SET_TAB_STATE);
					mGroup.check(R.id.msg_toast_rb);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.msg_commment_rb:
					pager.setCurrentItem(0);
					currentTab = COMM_TAB;
					comm.setTextColor(Color.rgb(238, 238, 238));
					toas.setTextColor(Color.rgb(144, 144, 144));
					handler.sendEmptyMessage(SET_TAB_STATE);
					break;
				// Here currentTab is assigned after sendEmptyMessage. That still happens before
				// the queued message is handled on this thread, so the handler sees TOAS_TAB.
				case R.id.msg_toast_rb:
					pager.setCurrentItem(1);
					toas.setTextColor(Color.rgb(238, 238, 238));
					comm.setTextColor(Color.rgb(144, 144, 144));
					handler.sendEmptyMessage(SET_TAB_STATE);
					currentTab = TOAS_TAB;
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_msg_page_cancel_iv:
			// The comment store is updated for userId before leaving. The screen then opens
			// UserCenterActivity and finishes, so it does not stay behind that screen.
			commDBManager.update(userId);
			Intent intent = new Intent(this, UserCenterActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void sendMsg() {

	}
	
	/**
	 * Called at the start of every handler message; both queries run on the main thread.
	 */
	public void queryToastAndComment(){
		hasToasNoRead=dbManager.queryNoRead(userId);
		hasCommNoRead=commDBManager.queryNoRead(userId);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back updates the comment store the same way as the cancel button, but returns to the
		// previous screen instead of opening UserCenterActivity.
		commDBManager.update(userId);
		finish();
	}

}
