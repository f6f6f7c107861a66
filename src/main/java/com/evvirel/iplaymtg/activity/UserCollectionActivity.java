/*
 * Shows the signed-in user's saved articles in a pull-to-refresh list, filling it first from the
 * local collection database and then from a paged network request. Worker threads fetch and parse
 * JSON, store entries the database lacks, and post messages to mHandler. mHandler runs on the main
 * thread and merges results through setdata into oldlist, the adapter's backing list. A
 * toolbar-toggled delete mode or a context menu removes an entry locally, updates the list and
 * sends the removal to the server. Tapping an item loads its details and opens the matching
 * article screen.
 */
package com.evvirel.iplaymtg.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.db.CollectDBManager;
import com.evvirel.iplaymtg.model.MyArticle;
import com.evvirel.iplaymtg.model.UserCollectionArticle;
import app.util3.LoadingDialogs;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;
import com.evvirel.iplaymtg.tool.TimeRecord;
import com.evvirel.iplaymtg.view.news.AdinActivity;
import com.evvirel.iplaymtg.view.news.ArticleActivity1;
import com.evvirel.iplaymtg.view.news.TopicListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏界面
 */
public class UserCollectionActivity extends Activity {
	
	private Context context;
	private PullToRefreshListView listView;
	private ListView refreshableView;
	/**
	 * Filled only by paserJson and read only by getTime.
	 */
	private List<UserCollectionArticle>downList;//帖子列表
	/**
	 * Assigned by handler message 1 from the list a worker built, then copied into oldlist and
	 * emptied by setdata.
	 */
	private List<UserCollectionArticle>listfromNet;//网络请求的帖子列表
	private List<UserCollectionArticle>localList;//本地数据库缓存的帖子列表
	
	/**
	 * Created together with the adapter on the first setdata call, so it stays null until the
	 * first message 1; the footer refresh checks for that.
	 */
	private ArrayList<UserCollectionArticle>oldlist;//adapter用的帖子列表
	private LinearLayout empty;//无收藏
	private String error_msg;
	private CollectionArticleAdapter adapter;
	private SharedPreferences preferences;
	/**
	 * Re-read in onStart as well, so a token stored while this screen was in the background is
	 * used by later requests.
	 */
	private static String token;
	private boolean isNight;
	/**
	 * These article fields are filled by paserjson on a worker thread and read by handler case 123
	 * to build the launch bundle.
	 */
	private int aid;
	private String img;
	private int typee;
	private String title;
	private String aUrl;
	private String clazz;
	private int replies;
	private int articleId;
	private String url;
	/**
	 * Falls back to 720 when no width is stored; used only to place the empty-state image.
	 */
	private int screenWidth;
	
	private Dialog waitDialog;
	private CollectDBManager collectDBManager;
	/**
	 * Defaults to 0 when no user id is stored, and scopes every database query, insert and delete.
	 */
	private int userid;
	
	/**
	 * Reads stored settings before initViews, which depends on isNight and screenWidth. It then
	 * shows cached collections at once and starts a first-page network load that replaces them on
	 * success.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_collection_layout) ;
		MyApplication.getInstance().addActivitys(this);
		context = this;
		waitDialog = LoadingDialogs.createLoadingDialogWithTip(this, "加载中…");
		preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		token = preferences.getString("Token", null);
		isNight = preferences.getBoolean("isNight", false);
		userid = preferences.getInt("userId", 0);
		screenWidth = preferences.getInt("screenWidth", 720);
		collectDBManager = new CollectDBManager(this);
		initViews();
		getLocalData();
		getNetData(token, 0, upDateTop);
		listView.setEmptyView(empty);
	}
	
	/**
	 * 获取本地数据
	 */
	private void getLocalData() {
		// The second argument is the current time in epoch seconds, the same unit as the stored
		// created values.
		localList = collectDBManager.query(userid, System.currentTimeMillis()/1000);
		// Any non-null result, even an empty one, goes through message 1 with arg1 3, which makes
		// setdata copy localList; a null result only ends any running refresh.
		if (localList != null) {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = 3;
			mHandler.sendMessage(msg);
		}else {
			error_msg = "您还没有收藏文章";
			mHandler.sendEmptyMessage(0);
		}
		
	}
	/**
	 * 从网络获取数据
	 * @param token
	 * @param cid
	 * @param type  1:top  2:footer
	 */
	private void getNetData(final String token, final int cid, final int type) {
		try {
			if(!NetStateUtils.isConnected(context)){
				mHandler.sendEmptyMessage(0);
				return;
			} else {
				// For cid 57 and token "abc" the query ends in id=57&token=abc; a null token is
				// formatted as the text "null".
				final String getCollectionData = String.format(Config.host("http://api.collection-service.example/") + "article/collection/list?size=20&version=311&id=%d&token=%s",
						Integer.valueOf(cid), token);
				new Thread(new Runnable() {
					public void run() {
						String data = null;
						NetworkTool tool = new NetworkTool(context);
						try {
							data = tool.getArticle(getCollectionData);
							if (TextUtils.isEmpty(data)) {
								mHandler.sendEmptyMessage(0);
							} else {
								perJson(data, type);
							}
						} catch (ConnectTimeoutException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(0);
						} 
					}
				}).start();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Json解析数据
	 * @param data
	 */
	private void perJson(String data, int type) {
		try {
			JSONObject jo = new JSONObject(data);
			if (jo.optBoolean("success")) {
				JSONArray ja = jo.getJSONArray("collections");
				if (ja.length() > 0) {
					final List<UserCollectionArticle> netList = new ArrayList<UserCollectionArticle>();
					for(int i = 0; i < ja.length(); i++) {
						UserCollectionArticle t = new UserCollectionArticle();
						JSONObject jso = ja.getJSONObject(i);
						t.setCreated(jso.optLong("created"));
						t.setId(jso.optInt("id"));
						t.setTitle(jso.optString("title"));
						t.setCid(jso.optInt("conllection"));
						netList.add(t);
						boolean ss = collectDBManager.queryIsCollect(userid, t.getId());
						if (!ss) {
							collectDBManager.add(jso.optInt("id"), String.valueOf(userid),jso.optString("title"),jso.optInt("conllection"),jso.optLong("created"));
						}
					}
					if (netList.size() > 0) {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = type;
						msg.obj = netList;
						mHandler.sendMessage(msg);
					} else 
						mHandler.sendEmptyMessage(0);
				} else 
					mHandler.sendEmptyMessage(0);
			} else 
				mHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(0);
		}			
	}
	
	/**
	 * 设置数据
	 * @param type 1:top  2:footer  3:local
	 */
	private void setdata(int type) {
		if (adapter == null) {
			adapter = new CollectionArticleAdapter();
			oldlist = new ArrayList<UserCollectionArticle>();
			refreshableView.setAdapter(adapter);
		}
		if (type == upDateTop) {
			// removeAll with the list itself clears it while keeping the same object the adapter
			// reads.
			oldlist.removeAll(oldlist);
			oldlist.addAll(listfromNet);
			adapter.notifyDataSetChanged();
		} else if (type == upDateFooter) {
			oldlist.addAll(oldlist.size(), listfromNet);
			adapter.notifyDataSetChanged();
		} else {
			oldlist.removeAll(oldlist);
			oldlist.addAll(localList);
			adapter.notifyDataSetChanged();
		}
		// Emptying the just-consumed page leaves listfromNet empty until the next network message
		// assigns a new list.
		if (listfromNet != null) {
			listfromNet.removeAll(listfromNet);
		}		
	}
		
	/**
	 * Runs from handler case 3 after the database delete. A deletePosition of -1 means the delete
	 * came from the context menu, so the row index comes from menuInfo.id, which is getItemId, the
	 * position in oldlist.
	 */
	protected void refreshView() {
		if (deletePosition < 0) {
			oldlist.remove(oldlist.get((int)menuInfo.id));
		} else {
			oldlist.remove(deletePosition);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStart() {
		super.onStart();
		token = preferences.getString("Token", null);
		boolean ss = TimeRecord.isSameDay(preferences.getLong("adtime", 0));
		boolean ss1 = false;
		if (ss) {
			ss1 = preferences.getBoolean("hasShowAd", false);
		} else {
			ss1 = false;
		}
		if (!ss1) {
			Intent intent = new Intent(context, AdinActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Json解析
	 * @param content
	 */
	protected void paserJson(String content) {
		try {
			JSONObject jo = new JSONObject(content);
			if (jo.getBoolean("success")) {
				downList = new ArrayList<UserCollectionArticle>();
				JSONArray ja = jo.getJSONArray("collections");
				if (ja.length() > 0) {
					for(int i = 0; i < ja.length(); i++) {
						UserCollectionArticle t = new UserCollectionArticle();
						JSONObject jso = ja.getJSONObject(i);
						t.setCreated(jso.optLong("created"));
						t.setId(jso.optInt("id"));
						t.setTitle(jso.optString("title"));
						t.setCid(jso.optInt("conllection"));
						
						boolean ss = collectDBManager.queryIsCollect(userid, jso.optInt("id"));
						if (!ss) {
							collectDBManager.add(jso.optInt("id"), jso.optString("title"),String.valueOf(userid),jso.optInt("conllection"),jso.optLong("created"));
						}
						
						downList.add(t);
					}
				}
				mHandler.sendEmptyMessage(1);
			} else {
				error_msg = jo.optString("msg");
				mHandler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.user_page);
		final ImageView delete = (ImageView) findViewById(R.id.user_col_page_set);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isDeleteModule) {
					isDeleteModule = true;
					delete.setImageResource(R.drawable.nav_settings_delete);
					if (adapter != null)
						adapter.notifyDataSetChanged();
				} else {
					isDeleteModule = false;
					delete.setImageResource(R.drawable.nav_settings_logo);
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
			}
		});
		ImageView cancel = (ImageView) findViewById(R.id.user_col_page_cancel_iv);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		listView = (PullToRefreshListView) findViewById(R.id.user_col_list_lv);
		refreshableView = listView.getRefreshableView();
		refreshableView.setFooterDividersEnabled(false);
		// BOTH enables pulling from either end; onRefresh tells the two apart by the current mode.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("拉起来就给你好看...");
		empty = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		empty.setGravity(Gravity.CENTER_HORIZONTAL);
		params.setMargins(10, 10, 10, 10);
		empty.setLayoutParams(params);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.nav_no_collect);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The empty-state image sits three eighths of the screen width down, e.g. 270 px for a
		// width of 720.
		imageParams.topMargin = screenWidth * 3/8;
		imageView.setLayoutParams(imageParams);
		empty.addView(imageView);
		refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps do nothing in delete mode, so they don't open an article while rows are
				// being removed.
				if (!isDeleteModule) {
					// 列表带有下拉刷新头部，位置需减一
					articleId = oldlist.get(position-1).getId();
					getArticleDetail(articleId);
				}
				
			}
		});
		refreshableView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu conMenu, View view,
					ContextMenu.ContextMenuInfo info) {
				conMenu.setHeaderTitle("文件操作");
				// Item id 1 matches the delete case in onContextItemSelected.
				conMenu.add(0, 1, 0, "删除");
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// With no rows loaded there is no cid to page from, so the refresh simply
					// ends.
					if (oldlist != null && oldlist.size() > 0) {
						int cid = oldlist.get(oldlist.size() - 1).getCid();
						getNetData(token, cid, upDateFooter);
					} else 
						mHandler.sendEmptyMessage(0);
					
				}
				if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getNetData(token, 0, upDateTop);
				}
			}
		});
		if (isNight) {
			layout.setBackgroundColor(Config.NIGHT_BG_ACT);
			refreshableView.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			refreshableView.setDividerHeight(2);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database this activity opened in onCreate.
		if (collectDBManager != null)
			collectDBManager.closeDB();
	}
	
	/**
	 * 请求文章数据
	 */
	protected void getArticleDetail(final int aid) {
		if (NetStateUtils.isConnected(this)) {
			final String aUrl = String.format(Config.host("http://api.collection-service.example/") + "article/%d?token=%s", Integer.valueOf(aid), token);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						NetworkTool tool = new NetworkTool(getApplicationContext());
						String data = tool.getContent(aUrl);
						if (TextUtils.isEmpty(data)) {
							error_msg = "网络异常";
							mHandler.sendEmptyMessage(0);
						} else {
							paserjson(data);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								toastShow("网络异常");
							}
						});
					}
				}
			}).start();
		} else {
			error_msg = "网络未连接";
			mHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * 文章数据json解析
	 * @param json
	 */
	protected void paserjson(String json) {
		Log.i("iplaymtg", json);
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.optBoolean("success")) {
				JSONObject jso = jo.optJSONObject("article");
				aUrl = jso.optString("content");
				replies = jso.optInt("reply");
				title = jso.optString("title");
				aid = jso.optInt("id");
				img = jso.optString("thumbnail");
				typee = jso.optInt("typee");
				clazz = jso.optString("clazz");
				mHandler.sendEmptyMessage(123);
			} else {
				error_msg = jo.optString("msg");
				mHandler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Message codes: 0 ends a refresh, 1 merges a list of the type in arg1, 3 confirms a delete,
	 * and 123 opens the fetched article.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The check is needed because message 0 also arrives while no refresh is running,
				// for example from getLocalData at startup.
				if (listView.isRefreshing()) 
					listView.onRefreshComplete();
				break;
			case 1:
				int type = msg.arg1;
				if (msg.obj != null)
					listfromNet = (List<UserCollectionArticle>) msg.obj;
				setdata(type);
				listView.onRefreshComplete();
				break;
			case 3:
				toastShow("删除成功");
				refreshView();
				break;
			case 123:
				Intent intent = new Intent(UserCollectionActivity.this,ArticleActivity1.class);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("aid", articleId);
				bundle1.putString("title", title);
				bundle1.putString("img", img);
				bundle1.putInt("replies", replies);
				bundle1.putString("clazz", clazz);
				bundle1.putInt("typee", typee);
				
				// Type 2 swaps the target to TopicListActivity while keeping the same bundle.
				switch(typee) {
				case 1:
					bundle1.putBoolean("isVote", false);
					break;
				case 2:
					intent = new Intent(UserCollectionActivity.this,TopicListActivity.class);
					break;
				case 3:
					bundle1.putBoolean("isVote", true);
					break;
				default: 
					break;
				}
				// isVote is true when clazz is "投票" or typee is 3, and false otherwise. For typee
				// 1 with any other clazz it ends false.
				if (clazz.equals("投票")) {
					bundle1.putBoolean("isVote", true);
				} else if (typee != 3) {
					bundle1.putBoolean("isVote", false);
				}
				MyArticle myArticle = new MyArticle(getApplicationContext());
				myArticle.id = articleId;
				myArticle.replies = replies;
				// The url passed on is built by MyArticle from the article id and reply count.
				bundle1.putString("url", myArticle.getArticleUrl());
				intent.putExtras(bundle1);
				startActivity(intent);
				break;
			}
		}
	};
	
	protected void toastShow(String msg) {
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast toast = Toast.makeText(this, msg, 0);
		toast.show();
	}

	/**
	 * Kept as a field so refreshView can find the long-pressed row after the delete message
	 * returns.
	 */
	private AdapterView.AdapterContextMenuInfo menuInfo;
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		switch(item.getItemId()) {
		case 1:
			// Header rows report an id of -1, so only real rows reach deleteCollection.
			if(menuInfo.id > -1){
				deleteCollection(oldlist.get((int) menuInfo.id).getId()+"");
			}
			result = true;
			break;
		default:
			result  =   super.onContextItemSelected(item);
			break;
		}
		return result;
	}
	
	
	/**
	 * Asks for confirmation before deleteCollection; the row index was already stored in
	 * deletePosition by the row's button.
	 */
	private void delete(final int id) {
		new AlertDialog.Builder(this).setIcon(R.drawable.logo_iplaymtg)
		  .setTitle("删除").setMessage("是否删除？")
		  .setPositiveButton("是",new DialogInterface.OnClickListener() {
			  @Override
			  public void onClick(DialogInterface dialog, int which) {
				  dialog.dismiss();
				  deleteCollection(id+"");
			  }
		  }).setNegativeButton("否",new DialogInterface.OnClickListener() {
			  @Override
			  public void onClick(DialogInterface dialog, int which) {
				  dialog.dismiss();
			  }
		  }).create().show();
	}

	/**
	 * 删除收藏
	 * @param aid
	 */
	private void deleteCollection(final String aid) {
		collectDBManager.deleteOldPerson(userid, Integer.valueOf(aid));
		mHandler.sendEmptyMessage(3);
		final List<String> keys = new ArrayList<String>();
		final List<String> values = new ArrayList<String>();
		keys.add("article");
		values.add(aid);
		keys.add("token");
		values.add(token);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					NetworkTool tool = new NetworkTool(getApplicationContext());
					String data = NetworkTool.post(Config.host("http://api.collection-service.example/") + "article/collection/delete", keys, values);
					if (!TextUtils.isEmpty(data)) {
						JSONObject jo = new JSONObject(data);
						boolean success = jo.optBoolean("success");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Returns the created value of the last row of downList, or 0 while downList is null.
	 */
	public long getTime() {
		long t = 0;
		if (downList != null) {
			downList.get(downList.size() - 1);
			t = downList.get(downList.size() - 1).getCreated();
		}
		
		return t;
	}
	
	/**
	 * 收藏列表适配器
	 */
	public class CollectionArticleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// oldlist is created in setdata before the adapter is set, so it is never null here.
			return oldlist.isEmpty()? 0 : oldlist.size();
		}

		@Override
		public UserCollectionArticle getItem(int position) {
			return oldlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, which is what lets onContextItemSelected use
			// menuInfo.id as an oldlist index.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Hondler hondler;
			// Recycled rows reuse the holder in their tag, so the findViewById lookups run only
			// for new rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_item_layout, null);
				hondler = new Hondler();
				hondler.title = (TextView) convertView.findViewById(R.id.collection_item_title);
				hondler.time = (TextView) convertView.findViewById(R.id.user_collection_time);
				hondler.delete = (ImageView) convertView.findViewById(R.id.user_collect_delete);
				convertView.setTag(hondler);
			} else {
				hondler = (Hondler) convertView.getTag();
			}
			
			final UserCollectionArticle userCollectionArticle = oldlist.get(position);
			if (isNight) {
				hondler.title.setTextColor(Config.NIGHT_TXT_COLOR);
				hondler.time.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			hondler.title.setText(userCollectionArticle.getTitle());
			// created is in epoch seconds and Date needs milliseconds, hence the factor of 1000.
			String date =new SimpleDateFormat("yyyy.MM.dd").format(new Date(userCollectionArticle.getCreated()*1000));
			hondler.time.setText(date);
			
			final int itemposition = position;
			if (isDeleteModule) {
				hondler.delete.setVisibility(View.VISIBLE);
			} else {
				hondler.delete.setVisibility(View.GONE);
				// Leaving delete mode resets deletePosition, so a later context-menu delete uses
				// menuInfo instead of a stale row index.
				deletePosition = -1;
			}
			hondler.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records which row to remove so that refreshView can drop it once the delete
					// is confirmed.
					deletePosition = itemposition;
					delete(userCollectionArticle.getId());
				}
			});
			return convertView;
		}
		
		/**
		 * Holds one row's views, kept as the row's tag.
		 */
		class Hondler {
			private TextView title;
			private TextView time;
			private ImageView delete;
		}
		
	}
	private List<String>keys;
	private List<String>values;
	/**
	 * Load-type codes passed as arg1 and compared in setdata; 3 is the local-data code.
	 */
	private int upDateTop = 1;
	private int upDateFooter = 2;
	private boolean isDeleteModule = false;
	private int deletePosition = -1;
	/**
	 * 返回
	 */
	private void cancel() {
		Intent intent = new Intent(this, UserCenterActivity.class);
		startActivity(intent);
	}
	@Override
	public void onBackPressed() {
		cancel();
	}
}
