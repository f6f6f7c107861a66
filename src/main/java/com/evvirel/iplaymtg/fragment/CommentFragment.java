/*
 * Shows the replies other users left on the signed-in user's comments, and lets the user answer
 * one or open its article. The cached replies are read first from the local comment database
 * (getData(2), then handler message 6 into setdata(2)). If nothing is cached on the first load, or
 * new messages are flagged, a network page is fetched on a worker thread instead. paserJson parses
 * it and posts message 1, and the handler then stores the rows, saves them to the database and
 * hands them to setdata(1). Worker threads and the main thread share error_msg, newlist and the
 * article fields, and every result reaches the UI through handler or mHandler messages.
 */
package com.evvirel.iplaymtg.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.UserMsgActivity;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.db.CommentDBManager;
import com.evvirel.iplaymtg.db.LevelDBManager;
import com.evvirel.iplaymtg.db.TaskDDBManager;
import com.evvirel.iplaymtg.db.UserTaskDBManager;
import com.evvirel.iplaymtg.model.UserComment;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;
import com.evvirel.iplaymtg.tool.ClickEvent;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.news.ArticleActivity1;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that must be attached to a UserMsgActivity; the list, input panel and both handlers all
 * work on the shared currentlist.
 */
public class CommentFragment extends  Fragment {

	/**
	 * Allows the single automatic network fetch that handler case 0 starts when nothing is loaded;
	 * it is cleared after that fetch.
	 */
	private boolean isFirst = true;
	/**
	 * Host activity cast in onAttach; it supplies myHandler.
	 */
	private UserMsgActivity acti;
	/**
	 * The host's handler; message 1 is sent to it after new replies are stored and after a reply
	 * is marked as opened.
	 */
	private Handler myHandler;
	/**
	 * Backing list for MyAdapter; setdata appends to it, and only a pull-down refresh clears it.
	 */
	private List<UserComment> currentlist;
	private Dialog waitDialog;
	/**
	 * Last load kind passed to getData: 1 is network, 2 is local database.
	 */
	private int type;
	private ImageView cancelbtn;
	private RelativeLayout edll;
	private ContainsEmojiEditText input;
	private ImageView conform;
	private Context context;
	private CommentDBManager dbManager;
	/**
	 * Id of the reply last tapped or answered; it is posted as the "comment" field and, plus
	 * 23456, used to find that row's view.
	 */
	private int currentCommentID;
	/**
	 * Handler message that hides the red unread mark on the row of currentCommentID.
	 */
	private static final int CLEAR_RED_MARK=11;
	/**
	 * Each failure path sets this text and then sends message 0, and handler case 0 reads it.
	 */
	private String error_msg;
	/**
	 * Latest page read from the local database; setdata(2) shows at most its first 20 rows.
	 */
	private List<UserComment> oldlist;
	private SharedPreferences preferences;
	private static String token;
	private long timestamp;
	private SharedPreferences.Editor editor;
	/**
	 * Replies parsed from the latest server response; paserJson replaces it each time and handler
	 * case 1 reads it.
	 */
	private List<UserComment> newlist;
	private LevelDBManager levelDBManager;
	private MyAdapter adapter;
	private PullToRefreshListView commentList;
	private String becommentUserName;
	private String commentcreated;
	private ListView listView;
	private int aid;
	private String title;
	private String img;
	private RelativeLayout comment_page;
	private int uid;
	private String info;
	private int screenWidth;
	private int maxId;
	/**
	 * Result of queryThecount for this uid; when false, getData(2) reports "no more" instead of
	 * querying.
	 */
	private boolean max;
	private String url;
	private List<String> keys;
	private List<String> values;
	private String currentArticleId;
	private int clazz;
	private int replies;
	private String clazz1;
	private boolean isNight;
	private int category;
	/**
	 * Lets mHandler open only one article screen until onResume resets it.
	 */
	private boolean aFirst=true;
	private int typee;
	/**
	 * Read from the launching intent; when true, the first local load is followed by a network
	 * refresh.
	 */
	private boolean hasNewMsg;
	private UserTaskDBManager taskManager;
	private TaskDDBManager ddbManager;
	private View view;

	public static CommentFragment newInstance() {
		return new CommentFragment();
	}
	/**
	 * Runs after a reply is sent. It compares this user's stored review count with task 4's
	 * frequency to pick the toast, then stores count+1. Example: frequency 3 and count 2 gives the
	 * task title with credits (plus fire when fire > 0) and stores 3; at count 3, 3<3 fails and
	 * the plain success text is shown.
	 */
	protected void updataTask() {
		taskManager=new UserTaskDBManager(getActivity());
		ddbManager=new TaskDDBManager(getActivity());
		UserTaskByUid task = taskManager.query(getActivity(),uid+"");
		UserTask querytask2 = ddbManager.querytask(4);
		int reviewCount = task.getReviewCount();
		if(reviewCount<querytask2.getFrequency()){
			if(querytask2.getFire()>0){
				info =querytask2.getTitle()+" +"+querytask2.getCredits()+"积分 "+querytask2.getFire()+"营火";
			}else{
				info =querytask2.getTitle()+" +"+querytask2.getCredits()+"积分 ";
			}
		}else{
			info ="评论成功";
		}
		// The count grows even past the frequency, so every later reply keeps the plain message.
		taskManager.update(uid+"", 4, reviewCount+1, System.currentTimeMillis());
		toastshow(info);
	}
	/**
	 * Applies a loaded batch to currentlist and refreshes the adapter. t=1 takes newlist from the
	 * server: "up" replaces the list and any other position appends. t=2 appends up to 20 rows
	 * from oldlist. The adapter is created on the first batch of either kind.
	 */
	protected void setdata(int t, String position) {
		if (t == 1) {
			Log.i("iplaymtg", "t=" + t + "newlist---size ==" + newlist.size());
			if(adapter==null){
				adapter = new MyAdapter();
				listView.setAdapter(adapter);
			}
			if ("up".equals(position)) {
				// Removing the list from itself empties it, so a pull-down shows only the newest
				// page.
				currentlist.removeAll(currentlist);
				currentlist.addAll(newlist);
				adapter.notifyDataSetChanged();
			}else{
				currentlist.addAll(currentlist.size(), newlist);
				adapter.notifyDataSetChanged();
			}
		}
		if (t == 2) {
			List<UserComment> tmp=new ArrayList<UserComment>();
			// With 35 cached rows only the first 20 are shown. The next getData(2) queries from
			// the last shown row's created time, so the other 15 are read again then.
			if(oldlist.size()>20){
				tmp = oldlist.subList(0, 20);
			}else{
				tmp=oldlist;
			}
			if(adapter==null){
				adapter = new MyAdapter();
				currentlist.addAll(tmp);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				// On the first local load, a pending new-message flag starts a pull-down network
				// fetch that replaces the cached rows.
				if(hasNewMsg){
					getData(1, "up");
					hasNewMsg=true;
				}
			}else{
				currentlist.addAll(currentlist.size(), tmp);
				adapter.notifyDataSetChanged();
			}
		}
		Log.i("iplaymtg", "t=" + t + "currentlist---size ==" + currentlist.size());
	}

	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frame_user_comment_layout, null);
		context=getActivity();
		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		hasNewMsg = getActivity().getIntent().getExtras().getBoolean("hasNewMsg");
		preferences = getActivity().getSharedPreferences("iplaymtg", Activity.MODE_PRIVATE);
		isNight = preferences.getBoolean("isNight", false);
		waitDialog = LoadingDialogs.createLoadingDialogWithTip(getActivity(), "加载中…");
		currentlist = new ArrayList<UserComment>();
		oldlist=new ArrayList<UserComment>();
		// token is static, so every instance shares it; onStart reads it again.
		token = preferences.getString("Token", null);
		timestamp = preferences.getLong("timestamp", 0);
		becommentUserName = preferences.getString("userName", null);
		uid=preferences.getInt("userId", 0);
		// Defaults to 720 when no width was saved; it sets the empty-view image margin.
		screenWidth = preferences.getInt("screenWidth", 720);
		dbManager=new CommentDBManager(context);
		levelDBManager=new LevelDBManager(context);
		max = dbManager.queryThecount(String.valueOf(uid));
		initViews();
		getData(2, "");//先读本地
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		maxId=dbManager.selectMaxId(uid);
		token = preferences.getString("Token", null);
	}
	/**
	 * t=1 fetches a server page on a new thread. t=2 queries the local database on the calling
	 * thread. Both report only through handler messages 0, 1 or 6.
	 */
	private void getData(int t, final String position) {
		type = t;
		// Only network loads are refused when offline; local reads still run.
		if (!NetStateUtils.isConnected(getActivity())&&t==1) {
			error_msg = "亲 网络断开了";
			handler.sendEmptyMessage(0);
		}
		else {
			if (t == 1) {
				int id=0;
				// "up" asks from id 0. Any other position sends the last shown row's id as the
				// cursor, e.g. last id 5120 gives id=5120; with an empty list it stays 0.
				if("up".equals(position)){
					id = 0;
				}else{
					if(currentlist!=null&&currentlist.size()>0){
						id = currentlist.get(currentlist.size()-1).getCommentid();
					}
				}
				// url is a field written here and read by the worker thread; a missing token
				// formats as the text "null".
				url = String.format(Config.host("http://www.comment-server.example/") + "comment/reply/list?id=%d&token=%s&version=311",id,token);
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							String json = NetworkTool.getContent(url);
							// An empty response is reported like a network failure.
							if (TextUtils.isEmpty(json)) {
								error_msg = "网络异常";
								handler.sendEmptyMessage(0);
							} else {
								paserJson(json, position);
							}
						} catch (Exception e) {
							error_msg = "网络异常";
							handler.sendEmptyMessage(0);
							e.printStackTrace();
						}
					}
				}).start();
			}
			if (t == 2) {
				if(!max){//读取的数据已经是最大值
					error_msg = "没有更多了";
					handler.sendEmptyMessage(0);
				}
				else{
					// The cutoff is the last shown row's created time, or the current time in
					// seconds when nothing is shown, so each local page continues where the last
					// one ended.
					if(currentlist.size()>0){
						commentcreated = currentlist.get(currentlist.size() - 1).getCommentcreated();
					}else{
						commentcreated = String.valueOf(System.currentTimeMillis()/1000);
					}
					oldlist=dbManager.query(getActivity(),String.valueOf(uid),commentcreated);
					// "NO" is a marker the handler never toasts; with both lists empty it triggers
					// the first network fetch.
					if(oldlist.isEmpty()){
						error_msg = "NO";
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(6);
					}
				}
			}
		}
	}


	/**
	 * Runs on the worker thread. It builds newlist from "comments", keeping only type-2 entries
	 * and taking each one's read state from the local database, then posts message 1 with the
	 * position as obj. When success is false, the server's msg is sent as the error.
	 */
	protected void paserJson(String json,String position) {
		try {
			JSONObject jo = new JSONObject(json);
			boolean success = jo.optBoolean("success");
			if (success) {
				JSONArray ja = jo.optJSONArray("comments");
				// An empty array yields the silent "NO" marker, so pulling up past the last page
				// simply stops.
				if (ja.length() >= 1) {//接口数据
					
					if("up".equals(position)){
					}
					newlist = new ArrayList<UserComment>();
					newlist.clear();
					for (int i = 0; i < ja.length(); i++) {
						UserComment comment = new UserComment(getActivity());
						JSONObject jso = ja.getJSONObject(i);
						// Entries of other types are skipped, so newlist can be empty even when
						// the array is not; message 1 is still sent then.
						if(jso.optInt("type")==2){
							JSONObject commentExt = jso.optJSONObject("commentExt");//要评论的评论
							JSONObject userext = jso.optJSONObject("userExt");
							comment.setArticletitle(jso.optString("articleTitle"));
							comment.setArticlecontent("content");
							comment.setArticleid(jso.optLong("article")+"");
							comment.setArticletime("1");
							// commentExt is the comment that was replied to; its content and time
							// fill the comcomment fields shown as the quoted text.
							comment.setComcommentcontent(commentExt.optString("content"));
							comment.setComcommentcreated(commentExt.optLong("created")+"");
							comment.setUsericon(userext.optString("head"));
							comment.setUsername(userext.optString("username"));
							comment.setUsercreated(userext.optLong("created")+"");
							comment.setUserid(jso.optLong("someone")+"");
							comment.setCredits(userext.optInt("credits"));
							comment.setCommentid(jso.optInt("id"));
							comment.setCommenttype(jso.optInt("type"));
							comment.setCommentcontent(jso.optString("content"));
							comment.setCommentcreated(jso.optLong("created")+"");
							// The read state comes from the local database, so a reply already
							// opened stays unmarked after a refresh; tag 1 shows the red mark.
							int isRead = dbManager.queryisRead(jso.optInt("id"));
							comment.setTag(isRead);
							newlist.add(comment);
						}
					}
					Message msg = new Message();
					msg.what = 1;
					// The position travels with the message so case 1 can pass it on to setdata.
					msg.obj=position;
					handler.sendMessage(msg);
				}else{
					error_msg = "NO";
					handler.sendEmptyMessage(0);
				}
			}else{
				error_msg = jo.optString("msg");
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			error_msg = "数据异常";
			handler.sendEmptyMessage(0);
		}
	}
	/**
	 * Main-thread dispatcher: 0 is an error, 1 a server page, 3 a reply sent, 6 a local page, plus
	 * CLEAR_RED_MARK. Cases 0, 1 and 6 all end the pull-to-refresh animation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 错
				if(waitDialog.isShowing()){
					waitDialog.cancel();
				}
				// The "NO" marker, the session-expired text and the no-more text are handled
				// silently.
				if (!"NO".equals(error_msg) && !"身份失效".equals(error_msg) && !"没有更多了".equals(error_msg)) {
					toastshow(error_msg);
				}
				commentList.onRefreshComplete();
				// When neither source has produced anything yet, one pull-down network load
				// starts; isFirst stops later empty results from repeating it.
				if(oldlist.isEmpty()&&currentlist.isEmpty()&&isFirst){
					commentList.setRefreshing();
					getData(1, "up");
					isFirst=false;
				}
				break;
			case 1:
				if(waitDialog.isShowing()){
					waitDialog.cancel();
				}
				String position=(String) msg.obj;
				editor = preferences.edit();
				// Saves the time of this successful fetch, in seconds, under "timestamp".
				timestamp = System.currentTimeMillis() / 1000;
				editor.putLong("timestamp", timestamp);
				editor.commit();
				for (int i = 0; i < newlist.size(); i++) {
					// The level text is derived from credits before saving, so cached rows carry
					// it too.
					String lev=levelDBManager.query(newlist.get(i).getCredits());
					newlist.get(i).setUserlevel(lev);
				}
				// Rows are persisted before display so a later getData(2) can return them.
				dbManager.add(newlist, String.valueOf(uid));
				myHandler.sendEmptyMessage(1);
				setdata(1,position);
				if(commentList.isRefreshing()) commentList.onRefreshComplete();
				break;

			case 3:
				input.setText("");
				if (edll != null && edll.getVisibility() == View.VISIBLE) {
					edll.setVisibility(View.GONE);
				}
				updataTask();
				break;
			case 6:
				if(waitDialog.isShowing()){
					waitDialog.cancel();
				}
				setdata(2,"");
				commentList.onRefreshComplete();
			case CLEAR_RED_MARK:
				// 清除消息标记
				View view = commentList.findViewById(currentCommentID + 23456);
				if (view != null) {
					MyAdapter.Hondler tag = (MyAdapter.Hondler) view.getTag();
					tag.msg_red_mark.setVisibility(View.GONE);
				}
				break;
			}
		}

	};
	/**
	 * Wires the reply panel, the send and cancel buttons, the two-way pull list, its empty view
	 * and night colours. It relies on view and screenWidth being set first.
	 */
	private void initViews() {
		comment_page=(RelativeLayout) view.findViewById(R.id.comment_page);
		// 完成输入
		edll = (RelativeLayout) view.findViewById(R.id.user_comment_input_ll);
		input =(ContainsEmojiEditText) view.findViewById(R.id.user_comment_input_et);
		cancelbtn=(ImageView) view.findViewById(R.id.review_btn_cancel);
		cancelbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled for one second through TimeCount to absorb repeated taps; onFinish
				// re-enables both buttons.
				cancelbtn.setClickable(false);;
				new TimeCount(1000, 1000).start();
				hideSoftKeyboard(getActivity());
				edll.setVisibility(View.GONE);
			}
		});
		conform=(ImageView) view.findViewById(R.id.send_user_comment_btn);
		conform.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				conform.setClickable(false);;
				new TimeCount(1000, 1000).start();
				String pin = input.getText().toString().trim();
				// Validation failures go through handler case 0 so they appear as toasts.
				if(TextUtils.isEmpty(pin)){
					error_msg="评论不能为空";
					handler.sendEmptyMessage(0);
				}
				else if(!NetStateUtils.isConnected(getActivity())){
					error_msg="亲 网络未连接";
					handler.sendEmptyMessage(0);
				}
				else{
					conform.setClickable(false);;
					keys = new ArrayList<String>();
					values = new ArrayList<String>();
					keys.add("content");
					keys.add("article");
					keys.add("comment");//被评论的评论id
					keys.add("type");
					keys.add("token");
					values.add(pin);
					// The article and comment ids were set by the row's reply button; type "2"
					// marks the post as a reply to a comment.
					values.add(currentArticleId);
					values.add(currentCommentID+"");
					values.add("2");
					values.add(token);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								String post = NetworkTool.post(Config.host("http://www.comment-server.example/") + "comment/send", keys, values);
								if(TextUtils.isEmpty(post)){
									error_msg="亲 网络未连接";
									handler.sendEmptyMessage(0);
								}else{
									JSONObject j=new JSONObject(post);
									if(j.optBoolean("success")){
										// Case 3 clears the input, hides the panel and updates the
										// task count.
										handler.sendEmptyMessage(3);
									}else{
										error_msg=j.optString("msg");
										handler.sendEmptyMessage(0);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								error_msg = "网络异常";
								handler.sendEmptyMessage(0);
							}
						}
					}).start();;
					ClickEvent.hideKeyboard(context, conform);
				}
			}
		});
		
		commentList = (PullToRefreshListView) view.findViewById(R.id.user_comment_List);
		// Pulling from the start reloads with "up" and replaces the list; pulling from the end
		// loads with "down" and appends after the last id.
		commentList.setMode(Mode.BOTH);
		commentList.getLoadingLayoutProxy(false, true).setPullLabel("拉起来就给你好看...");
		listView = commentList.getRefreshableView();
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		// 空列表也显示图片
		LinearLayout empty = new LinearLayout(getActivity());
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		empty.setGravity(Gravity.CENTER_HORIZONTAL);
		params.setMargins(10, 10, 10, 10);
		empty.setLayoutParams(params);
		ImageView imageView = new ImageView(getActivity());
		imageView.setBackgroundResource(R.drawable.nav_no_comment);
		LayoutParams imageParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// With a width of 720, the top margin is 720*5/16 = 225 px.
		imageParams.topMargin = screenWidth * 5 / 16;
		imageView.setLayoutParams(imageParams);
		empty.addView(imageView);
		listView.setEmptyView(empty);
		
		commentList.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
		commentList.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state hides the reply panel.
				if (edll != null && edll.getVisibility() == View.VISIBLE) {
					edll.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		commentList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (commentList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					Log.i("iplaymtg", "下拉刷新");
					type = 1;
					getData(type, "up");
				}
				if (commentList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					Log.i("iplaymtg", "上拉刷新");
					getData(1, "down");
				}

			}
		});
		if (isNight) {
			comment_page.setBackgroundColor(com.evvirel.iplaymtg.config.Config.NIGHT_BG_ACT);
			listView.setDivider(new ColorDrawable(com.evvirel.iplaymtg.config.Config.NIGHT_DIVIER_COLOR));
			listView.setDividerHeight(2);
		}
		
	}

	/**
	 * Returns without a toast when the fragment is detached, because getActivity() is null then.
	 */
	protected void toastshow(String info) {
		if (getActivity() == null) {
			return;
		}
		Toast toast = Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT);
		toast.show();
	}

	// ---隐藏输入键盘-----------------------------------------------
	@SuppressLint("ClickableViewAccessibility") 
	public void setupUI(View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(getActivity());
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	/**
	 * Hides the keyboard only when some view has focus, since the window token comes from the
	 * focused view.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
	// ---隐藏输入键盘-----------------------------------------------

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fetches one article by id on a worker thread and hands the body to paserjson. Offline or
	 * empty responses toast through mHandler case 0; exceptions inside the thread are only
	 * printed.
	 */
	protected void getArticleDetail(int aid) {
		if (NetStateUtils.isConnected(context)) {
			final String aUrl = String.format(Config.host("http://www.comment-server.example/") + "article/%d?token=%s", aid,token);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String data = NetworkTool.getContent(aUrl);
						if (TextUtils.isEmpty(data)) {
							error_msg = "数据异常";
							mHandler.sendEmptyMessage(0);
						} else {
							paserjson(data);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			error_msg = "网络未连接";
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Runs on the worker thread. It stores the article fields into members that mHandler case 123
	 * reads after the message arrives.
	 */
	protected void paserjson(String json) {
		Log.i("iplaymtg", json);
		try {
			JSONObject jo = new JSONObject(json);
			boolean success = jo.optBoolean("success");
			if (success) {
				JSONObject jso = jo.optJSONObject("article");
				replies = jso.optInt("reply");
				title = jso.optString("title");
				aid = jso.optInt("id");
				img = jso.optString("thumbnail");
				clazz1 = jso.optString("clazz");
				typee = jso.optInt("typee");
				mHandler.sendEmptyMessage(123);
			} else {
				error_msg = jo.optString("msg");
				mHandler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			error_msg = "数据异常";
			mHandler.sendEmptyMessage(0);
		}
		
	}

	/**
	 * Renders currentlist. Both a row tap and the reply button record the reply in the database,
	 * clear its model tag and hide its red mark.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return currentlist.isEmpty() ? 0 : currentlist.size();
		}

		@Override
		public UserComment getItem(int position) {
			return currentlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			Hondler hondler=null;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.usercomment_layout, null);
				hondler=new Hondler();
				hondler.rl=(RelativeLayout) convertView.findViewById(R.id.user_comment_info);
				hondler.title = (TextView) convertView.findViewById(R.id.comment_article_title);
				hondler.timeTv=(TextView) convertView.findViewById(R.id.comment_time);
				hondler.becommentuserNametv=(TextView) convertView.findViewById(R.id.becomment_user_name);
				hondler.becommentcontent=(TextView) convertView.findViewById(R.id.becomment_content);
				hondler.replyUsername=(TextView) convertView.findViewById(R.id.comment_user_name);
				hondler.replyContent = (TextView) convertView.findViewById(R.id.comment_content);
				hondler.userIcon = (MyImageView) convertView.findViewById(R.id.comment_usericon);
				hondler.userCommentbtn=(ImageView) convertView.findViewById(R.id.user_comment_btn);
				hondler.msg_red_mark=(ImageView) convertView.findViewById(R.id.msg_red_mark);
				convertView.setTag(hondler);
			}else{
				hondler=(Hondler) convertView.getTag();
			}
			if (isNight) {
				hondler.rl.setBackgroundColor(Color.rgb(64, 64, 64));
				hondler.title.setTextColor(com.evvirel.iplaymtg.config.Config.NIGHT_TXT_COLOR);
				hondler.becommentuserNametv.setTextColor(com.evvirel.iplaymtg.config.Config.NIGHT_TXT_COLOR);
				hondler.timeTv.setTextColor(com.evvirel.iplaymtg.config.Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				hondler.replyContent.setTextColor(com.evvirel.iplaymtg.config.Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				hondler.becommentcontent.setTextColor(com.evvirel.iplaymtg.config.Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				hondler.replyUsername.setTextColor(com.evvirel.iplaymtg.config.Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			final UserComment comment = currentlist.get(position);
			final String articleid = comment.getArticleid();
			final int commentID = comment.getCommentid();
			hondler.title.setText("原帖："+comment.getArticletitle());
			hondler.becommentuserNametv.setText(becommentUserName+"：");
			hondler.becommentcontent.setText(comment.getComcommentcontent());
			hondler.replyContent.setText(comment.getCommentcontent());
			Font.SetTextTypeFace(getActivity(), hondler.replyUsername, "MFLangQian_Noncommercial-Regular");
			hondler.replyUsername.setText(comment.getUsername());
			// The created time is stored as seconds in a string; multiplying by 1000 gives
			// milliseconds, e.g. "1600" becomes 1600000.
			long timestamp = Long.parseLong(comment.getCommentcreated())*1000;
			String date = TimeRecord.GetCommentDate(timestamp);
			hondler.timeTv.setText(comment.getUserlevel()+" "+date);
			hondler.rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentCommentID=commentID;
					// Passes uid and this reply's created time to the database and sets the model
					// tag to 0, so later binds show no mark.
					dbManager.update(uid,comment.getCommentcreated());
					comment.setTag(0);
					myHandler.sendEmptyMessage(1);
					handler.sendEmptyMessage(CLEAR_RED_MARK);//隐藏提示消息
					// The id arrives as a string built from a long in paserJson and is parsed back
					// to an int here.
					getArticleDetail(Integer.valueOf(articleid));
				}
			});
			hondler.userCommentbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					edll.setVisibility(View.VISIBLE);
					currentArticleId=articleid;
					currentCommentID=commentID;
					dbManager.update(uid,comment.getCommentcreated());
					comment.setTag(0);
					myHandler.sendEmptyMessage(1);
					handler.sendEmptyMessage(CLEAR_RED_MARK);//隐藏提示消息
					input.requestFocus();
					InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// Opens the keyboard for the input that was just focused.
					imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
			if(comment.getUsericon()!=null){
				// Icons are requested only while a network connection exists.
				if (NetStateUtils.isConnected(context)) {
					hondler.userIcon.setShapeImage(comment.getImgPath(comment.getUsericon()),comment.getUsericon(),null, 2,false,Config.options);
			    }
			}
			// The 23456 offset gives each row a view id derived from its comment id, which
			// CLEAR_RED_MARK looks up.
			convertView.setId(commentID+23456);//行ID唯一
			if(comment.getTag()==1){
				hondler.msg_red_mark.setVisibility(View.VISIBLE);
			}else{
				hondler.msg_red_mark.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		/**
		 * View holder stored as each row's tag; handler CLEAR_RED_MARK also reads it to reach
		 * msg_red_mark.
		 */
		class Hondler{
			private RelativeLayout rl;
			private TextView title;
			private TextView timeTv;
			private TextView becommentuserNametv;
			private TextView becommentcontent;
			private TextView replyUsername;
			private TextView replyContent;
			private MyImageView userIcon;
			private ImageView userCommentbtn;
			private ImageView msg_red_mark;
		}
	}	
	
	/**
	 * Handles article-detail results: 0 shows the error toast, and 123 opens the article screen
	 * with the fields stored by paserjson.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://错误

				toastshow(error_msg);
				break;
			case 123:// 文章详情
				// Further launches are blocked until onResume, so several quick taps open one
				// article screen.
				if(aFirst){
					aFirst=false;
					Intent intent = new Intent(context,ArticleActivity1.class);
					Bundle bundle = new Bundle();
					bundle.putInt("aid", aid);
					bundle.putString("title", title);
					bundle.putString("img", img);
					bundle.putInt("replies", replies);
					bundle.putString("url", "https:www.baidu.com");
					bundle.putString("clazz", clazz1);
					bundle.putInt("typee", typee);
					// isVote is set from typee: 1 gives false and 3 gives true. The checks below
					// then override it: the vote category gives true, and any typee other than 3
					// gives false. For example, typee 1 with the vote category ends true.
					switch (typee) {
						case  1:
							bundle.putBoolean("isVote", false);
							break;
	
						case  3:
							bundle.putBoolean("isVote", true);
							break;
						default:
							break;
					}
					// clazz1 comes from optString, which yields "" rather than null when the field
					// is missing.
					if(clazz1.equals("投票")){
						bundle.putBoolean("isVote", true);
					}else if(typee != 3){
						bundle.putBoolean("isVote", false);
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
		
	};
	@Override
	public void onResume() {
		super.onResume();
		aFirst=true;
	}

	/**
	 * One-shot timer; new TimeCount(1000, 1000) re-enables both buttons after one second,
	 * whichever button started it.
	 */
	class TimeCount extends CountDownTimer {    
	    public TimeCount(long millisInFuture, long countDownInterval) {    
	        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔    
	    }    
	    @Override    
	    public void onFinish() { 
	    	conform.setClickable(true);   
	    	cancelbtn.setClickable(true);   
	    }    
	    @Override    
	    public void onTick(long millisUntilFinished) {} 
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		acti=(UserMsgActivity) activity;
		myHandler=acti.handler;
	}

}
