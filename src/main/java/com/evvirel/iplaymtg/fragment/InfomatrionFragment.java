package com.evvirel.iplaymtg.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.news.activity.ChannelActivity;
import com.evvirel.iplaymtg.activity.UserCenterActivity;
import com.evvirel.iplaymtg.common.adapter.MainFragmentPagerAdapter;
import com.evvirel.iplaymtg.db.SQLHelper;
import com.evvirel.iplaymtg.model.ChannelItem;
import com.evvirel.iplaymtg.model.ChannelManage;
import app.util3.ScreenUtils;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.view.ColumnHorizontalScrollView;
import com.evvirel.iplaymtg.view.SlidingLayout;
import com.evvirel.iplaymtg.view.mainmenu.MenuFragment;
import com.evvirel.iplaymtg.view.news.ArticleListFragment1;
import com.evvirel.iplaymtg.view.news.SreachArticleActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class InfomatrionFragment extends Fragment {
	/** 设置频道请求码 */
	public static final int CHANNELREQUEST = 1;
	/** 设置频道返回结果码 */
	public static final int CHANNELRESULT = 10;
	/** 当前栏目列表 */
	private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	/** 列表栏目 */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	private ViewPager mViewPager;
	private TextView columnTextView;
	private int columnSelectIndex = 0;
	private MainFragmentPagerAdapter mAdapetr;
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private SlidingLayout slidingLayout;
	private View hintView;
	private View view;
	private ImageButton rightMenuButton;
	private ChangeNightStateBroadCast stateBroadCast;
	private SharedPreferences preferences;
	private boolean isNight;
	private LinearLayout tab;
	private Context context;
	private MyReceiver myReceiver;

	private long timestamp;
	private boolean hasFeedback;
	private boolean hasNewMsg;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (hasNewMsg|hasFeedback) {

					rightMenuButton.setImageResource(R.drawable.nav_has_msg_logo);
				} else {
					rightMenuButton
							.setImageResource(R.drawable.nav_user_center_logo);
				}
				break;

			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frame_information_layout, null);

		mScreenWidth = ScreenUtils.getScreenWidth(getActivity());
		mItemWidth = mScreenWidth / 5;
		context = getActivity();
		preferences = context.getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		setTopMenu();
		inintViews();

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		timestamp = preferences.getLong("timestamp", System.currentTimeMillis()/1000-60480);
		getMsgState();
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MY_BROADCAST");
		context.registerReceiver(myReceiver, filter);
		if (stateBroadCast == null) {
			stateBroadCast = new ChangeNightStateBroadCast();
			IntentFilter f = new IntentFilter();
			f.addAction("Change_Night_State");
			context.registerReceiver(stateBroadCast, f);
		}
	}

	private void getMsgState() {
		final String token = preferences.getString("Token", null);
		final String url = Config.host("http://www.appserver.example/") + String.format(
				"user/personal?timestamp=%s&count=%s&token=%s",
				timestamp + "", "0", token);
		if (!NetStateUtils.isConnected(context)) {
			handler.sendEmptyMessage(0);
			return;
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						NetworkTool tool = new NetworkTool(context);
						String data = tool.getContent(url);
						if (!TextUtils.isEmpty(data)) {
							JSONObject jo = new JSONObject(data);
							boolean success = jo.optBoolean("success");
							if (success) {
								hasNewMsg = jo.optBoolean("new");
								hasFeedback = jo.optBoolean("feedback");
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(0);
							}
						}else {
							handler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(myReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (stateBroadCast != null) {
			context.unregisterReceiver(stateBroadCast);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void setTopMenu() {

		slidingLayout = (SlidingLayout) getActivity().findViewById(
				R.id.framemain);
		ImageButton leftMenu = (ImageButton) view
				.findViewById(R.id.leftMenuButton);
		leftMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService.onEvent(getActivity(), "013", "pass", 1);
				FragmentTransaction fragmentTransaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				MenuFragment leftFragment = new MenuFragment();
				Bundle data = new Bundle();
				data.putString("module", "Info");
				leftFragment.setArguments(data);
				fragmentTransaction.replace(R.id.leftframe, leftFragment);
				fragmentTransaction.commit();
				if (slidingLayout.isLeftLayoutVisible()) {
					slidingLayout.scrollFromLeftToCenter();
					if (hintView.isShown()) {
						hintView.setVisibility(View.GONE);
					}
				} else {
					slidingLayout.scrollFromCenterToLeft();
					hintView.setVisibility(View.VISIBLE);
				}
			}
		});
		rightMenuButton = ((ImageButton) view
				.findViewById(R.id.rightMenuButton));
		rightMenuButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService.onEvent(getActivity(), "015", "pass", 1);
				Intent intent = new Intent();
				intent.setClass(getActivity(), UserCenterActivity.class);
				Bundle data = new Bundle();
				data.putString("module", "Info");
				intent.putExtras(data);
				getActivity().startActivity(intent);
				
			    rightMenuButton
						.setImageResource(R.drawable.nav_user_center_logo);

			}
		});
	}

	private void setIsNight() {
		if (isNight) {
			tab.setBackgroundColor(Color.argb(0xff, 0x32, 0x32, 0x32));
		} else {
			tab.setBackgroundColor(Color.argb(0xff, 0x18, 0x33, 0x51));
		}
	}

	private void inintViews() {
		hintView = view.findViewById(R.id.hintView);
		hintView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (slidingLayout.isLeftLayoutVisible()) {
					slidingLayout.scrollFromLeftToCenter();
					hintView.setVisibility(View.GONE);
				}
			}
		});

		tab = (LinearLayout) view.findViewById(R.id.menu);
		hintView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (slidingLayout.isLeftLayoutVisible()) {
					slidingLayout.scrollFromLeftToCenter();
					hintView.setVisibility(View.GONE);
				}
				return true;
			}
		});
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
				.findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) view
				.findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) view
				.findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) view
				.findViewById(R.id.rl_column);
		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
		mViewPager.setOffscreenPageLimit(3);

		ll_more_columns.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(getActivity(), "016", "pass", 1);
				Intent intent_channel = new Intent(getActivity()
						.getApplicationContext(), ChannelActivity.class);
				startActivityForResult(intent_channel, CHANNELREQUEST);
			}
		});
		
		ImageView searchbtn = (ImageView)view.findViewById(R.id.article_search_btn);
		searchbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatService.onEvent(getActivity(), "014", "pass", 1);
				Intent intent_search = new Intent(getActivity()
						.getApplicationContext(), SreachArticleActivity.class);
				startActivityForResult(intent_search, CHANNELREQUEST);
			}
		});
		
		setChangelView();
		setIsNight();
	}

	/**
	 * 当栏目项发生变化时候调用
	 * */
	private void setChangelView() {
		initColumnData();
		initTabColumn();
		initFragment();
	}

	/**
	 * 获取Column栏目 数据
	 * */
	private void initColumnData() {
		SQLHelper sqlHelper = new SQLHelper(getActivity());
		// 获取用户频道
		userChannelList.removeAll(userChannelList);
		userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
				sqlHelper).getUserChannel();

	}

	/**
	 * 初始化Column栏目项
	 * */
	private void initTabColumn() {
		mRadioGroup_content.removeAllViews();
		int count = userChannelList.size();
		mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth,
				mRadioGroup_content, null, null, ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mItemWidth, LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			columnTextView = new TextView(context);
			columnTextView.setTextAppearance(context,
					R.style.top_category_scroll_view_item_text);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			columnTextView.setId(i);
			Font.SetTextTypeFace(getActivity(), columnTextView, "MFLangQian_Noncommercial-Regular");
			columnTextView.setText(userChannelList.get(i).getNickname());
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			if (!isNight) {
				columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
				columnTextView
						.setTextColor(context
								.getResources()
								.getColorStateList(
										R.color.top_category_scroll_text_color_day));
			} else {
				columnTextView.setBackgroundResource(R.drawable.tab_buttong_bg);
				columnTextView
						.setTextColor(context
								.getResources()
								.getColorStateList(
										R.color.top_category_scroll_text_color_night));
			}
			columnTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);

						else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	/**
	 * 选择的Column里面的Tab
	 * */
	private void selectTab(int tab_postion) {

		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			int scrollX = left + width / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	/**
	 * 初始化Fragment
	 * */
	private void initFragment() {
		fragments.clear();// 清空
		int count = userChannelList.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("text", userChannelList.get(i).getName());
			data.putInt("id", userChannelList.get(i).getId());
			ArticleListFragment1 newfragment = new ArticleListFragment1();
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}
		if (mAdapetr == null) {
			mAdapetr = new MainFragmentPagerAdapter(getChildFragmentManager(),
					fragments);
			mViewPager.setOffscreenPageLimit(3);
			mViewPager.setAdapter(mAdapetr);
			mViewPager.setOnPageChangeListener(pageListener);;
		} else {
			mAdapetr.setFragments(fragments);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case CHANNELREQUEST:
			if (resultCode == CHANNELRESULT) {
				setChangelView();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * ViewPager切换监听方法
	 * */
	public OnPageChangeListener pageListener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			selectTab(position);
		}
	};

	class ChangeNightStateBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("Change_Night_State".equals(action)) {
				isNight = preferences.getBoolean("isNight", false);
				setIsNight();
				initTabColumn();
			}
		}
	}

	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("android.intent.action.MY_BROADCAST".equals(action)) {
				if (hintView.isShown()) {
					hintView.setVisibility(View.GONE);
				}
			}
		}
	}
}
