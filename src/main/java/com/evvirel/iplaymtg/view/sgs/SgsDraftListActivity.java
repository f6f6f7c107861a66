/*
 * Lists sgs deck drafts, either the system drafts or the current user's, chosen by the "type"
 * intent extra, which defaults to "sys". onResume reloads the list from local storage each time
 * the screen is shown. For system drafts, onCreate also starts GetSgsDraft, which fetches newer
 * drafts at most once every ten minutes across the app when a connection is up. After the fetch it
 * signals MyHandler to reload from local storage. Each row shows a display number, faction icons
 * and a date, and opens SgsDraftHistoryActivity with the draft id and type.
 */
package com.evvirel.iplaymtg.view.sgs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MyApplication;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MySgsDraft;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.Font;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * sgs卡组草稿列表
 */
public class SgsDraftListActivity extends Activity {
	/**
	 * Sent by GetSgsDraft after a fetch; MyHandler reloads on any message without checking this
	 * code.
	 */
	private static final int REFRESH = 0x111;

	private SharedPreferences preferences;
	/**
	 * Read from preferences with 720 as fallback and passed to setFactions for every row.
	 */
	private int screenWidth;
	private boolean isNight;
	private int userId;
	private LinearLayout page;
	/**
	 * Any value other than "user" gets the master title, and only "sys" hides the edit button and
	 * starts the network fetch.
	 */
	private String type;

	private TextView titl;
	private ImageButton deckEditBtn;// 编辑按钮
	private PullToRefreshListView pullListView;
	private Context context;
	private ListView listView;
	private List<MySgsDraft.SgsDraft> draftList;// 本地数据
	private MyAdapter myAdapter;
	private MySgsDraft mySgsDraft;
	private MySgsCard mySgsCard;
	private TextView titleView;

	private Handler mHandler = new MyHandler(this);

	/**
	 * Static and holding the activity weakly, so a pending message does not keep the activity
	 * alive; if the activity is gone the message is dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<SgsDraftListActivity> mActivity;

		MyHandler(SgsDraftListActivity activity) {
			mActivity = new WeakReference<SgsDraftListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final SgsDraftListActivity activity = mActivity.get();
			if (activity != null) {
				// Reloads the system list, because the only sender is GetSgsDraft, which runs for
				// the "sys" type.
				activity.draftList = activity.mySgsDraft.getLocalDraftList(-1, null, -1, null,null, "sys", -1,-1);
				activity.myAdapter.notifyDataSetChanged();
			}
		}
	}

	private class GetSgsDraft extends Thread {
		public void run() {
			/**
			 * 系统草稿最多每10分钟更新一次
			 */
			MyApplication app = MyApplication.getInstance();
			// Seconds, the same unit stored in sgsSysDraftUpdateTime.
			long time = System.currentTimeMillis() / 1000;
			// With a last update at 1000 s, at 1500 s the test 1000 <= 900 fails and nothing is
			// fetched, while at 1700 s 1000 <= 1100 passes; the time sits on the application
			// object, so it holds across instances of this screen.
			if (app.sgsSysDraftUpdateTime <= time - 10 * 60) {
				ConnStatus connStatus = new ConnStatus(context);
				boolean mobile = connStatus.getMobileStatus();
				boolean wifi = connStatus.getWifiStatus();
				if (mobile || wifi) {
					// 有网的情况下获取系统草稿
					int count = mySgsDraft.getSysDraftCount();
					// Stamped before the fetch, so a slow or failed fetch still blocks another try
					// for ten minutes.
					app.sgsSysDraftUpdateTime = time;
					// Passes the current local count of system drafts and 50; the screen then
					// reloads from local storage through MyHandler instead of using a result from
					// this call.
					mySgsDraft.selectDrafts(-1, null, -1, null,null, "sys",count, 50);
					mHandler.sendEmptyMessage(REFRESH);
				}
			}
		}
	}


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_sgs_deck_list);
		setData();
		setViews();
	}

	private void setData() {
		context = this;
		preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		// -1 when no user is stored; onResume uses it to load personal drafts.
		userId = preferences.getInt("userId", -1);
		screenWidth = preferences.getInt("screenWidth", 720);
		isNight = preferences.getBoolean("isNight", false);
		// getExtras must not be null, so whoever starts this screen must add at least one extra; a
		// missing "type" falls back to "sys".
		type = this.getIntent().getExtras().getString("type", "sys");
		mySgsDraft = new MySgsDraft(context);
		mySgsCard = new MySgsCard(context);

		if (type.equals("sys")) {
			// 获取系统草稿，拉取最新的
			GetSgsDraft g = new GetSgsDraft();
			g.start();
		}
	}

	private void setViews() {
		page = (LinearLayout) findViewById(R.id.page);
		ImageView goBack = (ImageView) findViewById(R.id.sgs_history_page_cancel_iv);

		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleView = (TextView) findViewById(R.id.deck_list);
		titl = (TextView) findViewById(R.id.sgs_deck_title);

		if (this.type.equals("user")) {
			titleView.setText(getResources().getString(
					R.string.sgs_draft_history));// 设置标题
		} else {
			titleView.setText(getResources().getString(
					R.string.sgs_draft_master));// 设置标题
		}
		Font.SetTextTypeFace(SgsDraftListActivity.this, titleView,
				"zzgfylhgz");// 设置标题字体

		deckEditBtn = (ImageButton) this.findViewById(R.id.deckEditButton);
		deckEditBtn.setImageResource(R.drawable.nav_settings_logo);

		deckEditBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						SgsDraftListEditActivity.class);
				startActivity(intent);
			}
		});
		// System drafts have no edit screen, so the button is hidden for them.
		if (type.equals("sys")) {
			deckEditBtn.setVisibility(View.GONE);
		}

		/**
		 * 列表控件初始化，关闭下拉刷新
		 */
		this.pullListView = (PullToRefreshListView) this
				.findViewById(R.id.deckList);
		// Pull-to-refresh is off, so the list only changes through onResume and MyHandler.
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);

		this.listView = pullListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);

		// 设置列表为空的视图
		RelativeLayout noItemRL = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.no_item_default_img_layout, null);
		ImageView no_item_img = (ImageView) noItemRL.findViewById(R.id.no_item_img);
		no_item_img.setImageResource(R.drawable.nav_no_draft);
		// The pull list shows this view while the adapter has no rows.
		pullListView.setEmptyView(noItemRL);

		// 夜间模式
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			titl.setTextColor(Config.NIGHT_TXT_COLOR);
			View view = findViewById(R.id.sgs_dv1);
			view.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);

			listView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so changes from the edit or history screens appear; system
		// drafts are read with -1 as the user id, personal ones with the stored userId.
		if (type.equals("sys")) {// 加载系统草稿
			draftList = mySgsDraft.getLocalDraftList(-1, null, -1, null,
					null, type, -1, -1);
		} else {// 加载个人草稿
			draftList = mySgsDraft.getLocalDraftList(userId, null, -1, null,
					null, type, -1, -1);
		}
		myAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is the number of drafts.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return draftList != null ? draftList.size() : 0;
		}

		/**
		 * Returns the draft at the given position, or null if out of range.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return draftList != null && draftList.size() > 0 && position >= 0
					&& position < draftList.size() ? draftList.get(position)
					: null;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				// Passing the list as parent with attach false gives the row layout params without
				// adding it to the list.
				convertView = mInflater.inflate(R.layout.list_sgs_deck_item,
						listView, false);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.deckName);
				holder.infoView = (TextView) convertView
						.findViewById(R.id.deckPlayer);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.deckTime);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.deckFaction);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 夜间模式
			if (isNight) {
				holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.infoView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.timeView
						.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}

			final MySgsDraft.SgsDraft draft = (MySgsDraft.SgsDraft) getItem(position);
			/** 赋值 */
			Font.SetTextTypeFace(SgsDraftListActivity.this, holder.nameView,
					"MFLangQian_Noncommercial-Regular");
			int id = draft.id;
			// 系统草稿的id从10000000开始，显示时换算为从1开始的编号
			if (id >= 10000000) {
				id = draft.id - 10000000 + 1;
			}
			holder.nameView.setText(id + "_" + draft.faction + "_"
					+ draft.user_name);

			if (type.equals("user")) {
				holder.infoView.setText("玩家：" + draft.user_name);
			} else {
				holder.infoView.setText("玩家：" + draft.user_name);
			}

			// dateline is in seconds, and the 1000L factor keeps the product in long.
			long millis = draft.dateline * 1000L;

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			String days = sdf.format(new Date(millis));
			holder.timeView.setText(days);
			
			// Fills the row's faction layout from draft.faction, using screenWidth for sizing.
			mySgsCard.setFactions(holder.layout, draft.faction, screenWidth);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle b = new Bundle();
					// The raw id is passed on, not the display number shown in the row.
					b.putInt("id", draft.id);
					b.putString("type", type);
					Intent intent = new Intent(context,
							SgsDraftHistoryActivity.class);
					intent.putExtras(b);
					startActivity(intent);
				}

			});

			convertView.setClickable(true);
			return convertView;
		}

		private class ViewHolder {
			public TextView nameView;
			public TextView infoView;
			public TextView timeView;
			public LinearLayout layout;
		}

	}
}
