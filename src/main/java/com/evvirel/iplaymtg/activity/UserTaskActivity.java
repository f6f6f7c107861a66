/*
 * Shows the stored user's task list, with the progress of each task and a summary of how many are
 * done. onCreate loads the user's counters into task through UserTaskDBManager, then loads the
 * task definitions with ids 1 to 4 into downList through TaskDDBManager. It then posts message 1,
 * so setdata runs on the main looper only after initView has found the views. setdata binds
 * UserTaskAdapter and builds the summary with getCompleteNum; both compare each task's frequency
 * against the matching counter in task. Tapping a row opens UserTaskDetailActivity with that
 * task's id and url, and onStart opens AdinActivity unless an ad was already recorded today.
 */
package com.evvirel.iplaymtg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.db.TaskDDBManager;
import com.evvirel.iplaymtg.db.UserTaskDBManager;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.view.news.AdinActivity;

import java.util.ArrayList;
import java.util.List;

public class UserTaskActivity extends Activity {

	private ListView tasklist;
	private ArrayList<UserTask> downList;
	private UserTaskDBManager dbManager;
	private TaskDDBManager ddbManager;
	private static final String TAG = UserTaskActivity.class.getSimpleName();
	private static String token;
	private String error_msg;
	private List<ImageView> list;
	private UserTaskByUid task;
	/**
	 * Created on the main thread, so its messages run there after the current callback returns.
	 * What 0 shows error_msg as a centred toast unless it equals the 身份失效 text; what 1 rebuilds
	 * the list through setdata.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (!"身份失效".equals(error_msg)) {
					toastshow(error_msg);
				}
				break;
			case 1:
				setdata();
				break;
			default:
				break;
			}
		}
	};

	private Resources res;
	private ImageView adIv;
	/**
	 * Reset to zero at the start of every getCompleteNum call, so repeated refreshes do not
	 * accumulate.
	 */
	private int completeNum = 0;
	private TextView  task_complete;
	private Context context;
	private SharedPreferences preferences;
	/**
	 * Pixel width read from preferences, falling back to 320 when absent; only used to size the ad
	 * image.
	 */
	private int screenwidth;
	private int userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_task_act_layout);
		MyApplication.getInstance().addActivitys(this);
		context = this;
		preferences = getSharedPreferences("iplaymtg",0);
		token = preferences.getString("Token", null);
		screenwidth = preferences.getInt("screenWidth", 320);
		Log.i(TAG, token != null ? "token present" : "token missing");
		userId = preferences.getInt("userId", 0);
		// Must run before the list is bound, because getView and getCompleteNum read the counters
		// from task.
		qureyDB();
		// Only posts the refresh message here, so setdata runs after initView below has assigned
		// tasklist and task_complete.
		getdatafromNet();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-read on every start so a token stored by another screen is picked up.
		token = preferences.getString("Token", null);
		// The ad screen opens unless adtime falls on today and hasShowAd is true; a missing adtime
		// (0) or a flag left from an earlier day both count as not shown.
		Boolean sameDay = TimeRecord.isSameDay(preferences.getLong("adtime", 0L));
		boolean hasShowAd = false;
		if(sameDay)
				hasShowAd = preferences.getBoolean("hasShowAd", false);
		if(!hasShowAd){
			Intent intent = new Intent(context,AdinActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the definitions database opened in getdatafromNet.
		if(ddbManager != null)
			ddbManager.closeDB();
	}
	/*
	 * 从本地数据库读取任务列表
	 */
	private void getdatafromNet() {
			downList = new ArrayList<UserTask>();
			ddbManager = new TaskDDBManager(this);
			// Queries the definitions with ids 1 through 4 in that order, one row each, so the
			// list holds four entries and the size check below passes.
			for(int i = 1;i<5;i++){
				UserTask querytask = ddbManager.querytask(i);
				downList.add(querytask);
			}
			if(downList.size() > 0)
				handler.sendEmptyMessage(1);
	}
	
	private void qureyDB(){
		if(dbManager == null)
			dbManager = new UserTaskDBManager(this);
		// Counters are keyed by userId as a string; userId is 0 when no id was stored.
		task = dbManager.query(this, userId+"");
	}
	
	/*
	 * 刷新界面
	 */
	protected void setdata() {
		
		res = getResources();
		// res must be assigned before getCompleteNum formats the summary strings.
		getCompleteNum();
		tasklist.setAdapter(new UserTaskAdapter(downList));
		tasklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(UserTaskActivity.this, UserTaskDetailActivity.class);
				Bundle bundle = new Bundle();
				// Indexes downList directly, which matches the rows because the adapter wraps that
				// same list.
				bundle.putInt("taskId", downList.get(position).getId());
				bundle.putString("url", downList.get(position).getUrl());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	private void initView() {
		adIv = (ImageView) findViewById(R.id.task_ad_iv);
		// Height is 4/7 of the width with integer division; for example, a width of 320 gives
		// 1280/7 = 182 px.
		LinearLayout.LayoutParams l1= new LinearLayout.LayoutParams(screenwidth,screenwidth*4/7);
		adIv.setLayoutParams(l1);
		tasklist = (ListView) findViewById(R.id.user_task_list);
		task_complete = (TextView) findViewById(R.id.user_task_complete);
		Font.SetTextTypeFace(context, task_complete, "MFLangQian_Noncommercial-Regular");
		((ImageView)findViewById(R.id.user_task_page_cancel_iv)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the user center without finishing this screen, so the task list stays on
				// the back stack.
				Intent intent = new Intent(UserTaskActivity.this,UserCenterActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	protected void toastshow(String info) {
		    Toast toast=Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT);  
		    toast.setGravity(Gravity.CENTER, 0, 0);  
		    toast.show(); 
	}
	
	public class UserTaskAdapter extends BaseAdapter {
		private List<UserTask> mlist;

		public UserTaskAdapter(List<UserTask> list) {
			this.mlist = list;
		}

		@Override
		public int getCount() {
			// Equivalent to size(); an empty list gives 0 either way.
			return mlist.isEmpty() ? 0 : mlist.size();
		}

		@Override
		public UserTask getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Honlder honlder;
			// Holder pattern: a new row is inflated and its five child views are looked up once,
			// and recycled rows reuse them through the view tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.user_task_item_layout, null);
				honlder = new Honlder();
				honlder.tasktitle = (TextView) convertView
						.findViewById(R.id.user_task_title_tv);
				honlder.taskJifen = (TextView) convertView
						.findViewById(R.id.user_task_jifen_tv);
				honlder.taskLogo = (ImageView) convertView
						.findViewById(R.id.user_task_item_iv);
				honlder.fireIcon = (ImageView) convertView
						.findViewById(R.id.nav_fire_iv);
				honlder.taskprogess = (TextView) convertView
						.findViewById(R.id.task_progress_num);
				convertView.setTag(honlder);
			} else {
				honlder = (Honlder) convertView.getTag();
			}
			UserTask t = getItem(position);
			honlder.tasktitle.setText(t.getTitle());
			String info = null;;
			boolean mark = false;
			// Each id maps to one counter: 1 login, 2 read, 3 support, 4 review. Once the counter
			// reaches the frequency the text is capped and the row is marked done; for example,
			// frequency 3 with loginCount 5 gives (3/3), while loginCount 1 gives (1/3).
			if(t.getId() == 1){
				if(t.getFrequency() <= task.getLoginCount()){
					mark = true;
					info = "("+t.getFrequency()+"/"+t.getFrequency()+")";
				}else{
					info = "("+task.getLoginCount()+"/"+t.getFrequency()+")";
				}
			}else if(t.getId() == 2){
				if(t.getFrequency() <= task.getReadCount()){
					mark = true;
					info = "("+t.getFrequency()+"/"+t.getFrequency()+")";
				}else{
					info = "("+task.getReadCount()+"/"+t.getFrequency()+")";
				}
			}else if(t.getId() == 4){
				if(t.getFrequency() <= task.getReviewCount()){
					mark = true;
					info = "("+t.getFrequency()+"/"+t.getFrequency()+")";
				}else{
					info = "("+task.getReviewCount()+"/"+t.getFrequency()+")";
				}
			}else if(t.getId() == 5){
				
			}else if(t.getId() == 3){
				if(t.getFrequency() <= task.getSupportCount()){
					mark = true;
					info = "("+t.getFrequency()+"/"+t.getFrequency()+")";
				}else{
					info = "("+task.getSupportCount()+"/"+t.getFrequency()+")";
				}
			}
			// Id 5 and any id not listed leave info null, so the progress text is cleared and the
			// row shows as not done.
			honlder.taskprogess.setText(info);
			// Both branches set both the image and the colour, because a recycled row may carry
			// the other state: green with the check image when done, near-black with the unchecked
			// image otherwise.
			if (mark) {
				honlder.taskLogo.setImageResource(R.drawable.nav_set_ok);
				honlder.taskprogess.setTextColor(Color.rgb(102, 186, 113));
			} else {
				honlder.taskLogo.setImageResource(R.drawable.nav_set_no);
				honlder.taskprogess.setTextColor(Color.rgb(27, 27, 27));
			}
			
			// The fire reward and its icon appear only when fire is positive; INVISIBLE keeps the
			// icon's space, so the reward text does not shift between rows.
			if(t.getFire() > 0){
				honlder.taskJifen.setText("+" + t.getCredits() + "积分"+"   +" + t.getFire());
				honlder.fireIcon.setVisibility(View.VISIBLE);
			}else{
				honlder.fireIcon.setVisibility(View.INVISIBLE);
				honlder.taskJifen.setText("+" + t.getCredits() + "积分");
			}
			Font.SetTextTypeFace(context, honlder.taskprogess, "MFLangQian_Noncommercial-Regular");
			Font.SetTextTypeFace(context, honlder.tasktitle, "MFLangQian_Noncommercial-Regular");
			return convertView;
		}

		class Honlder {
			private TextView tasktitle;
			private TextView taskJifen;
			private TextView taskprogess;
			private ImageView taskLogo;
			private ImageView fireIcon;
		}
	}
	
	/**
	 * Applies the same id-to-counter rule as getView, counting a task once its counter reaches its
	 * frequency. With 4 tasks and 3 done, (3/4) is inserted into user_task_complete_detail_0;
	 * detail_1 is used only when every task is done. The result is parsed as HTML, so markup in
	 * those strings is rendered.
	 */
	private int getCompleteNum(){
		completeNum = 0;
		for(int i = 0;i<downList.size();i++){
			UserTask t = downList.get(i);
			if(t.getId() == 1){
				if(t.getFrequency() <= task.getLoginCount())
					completeNum++;
			}else if(t.getId() == 2){
				if(t.getFrequency() <= task.getReadCount())
					completeNum++;
			}else if(t.getId() == 4){
				if(t.getFrequency() <= task.getReviewCount())
					completeNum++;
			}else if(t.getId() == 5){
				
			}else if(t.getId() == 3){
				if(t.getFrequency() <= task.getSupportCount())
					completeNum++;
			}
		}
		String typeS;
		if(completeNum == downList.size())
			typeS = String.format(res.getString(R.string.user_task_complete_detail_1), "("+Integer.toString(completeNum)+"/"+downList.size()+")");
		else
			typeS = String.format(res.getString(R.string.user_task_complete_detail_0), "("+Integer.toString(completeNum)+"/"+downList.size()+")");
		task_complete.setText(Html.fromHtml(typeS));
		return completeNum;
	}
	


	/**
	 * Pager over the ImageViews in list. Each page object is the view itself, so isViewFromObject
	 * compares identity and destroyItem removes the same view that instantiateItem added.
	 */
	class TaskAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return list.isEmpty() ? 0 : list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container,
				int position) {
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(list.get(position));
		}
		
	}
}
