/*
 * Shows the card-data packages of one game as expandable groups of sets, lets the user download,
 * update or delete a whole package, and lists the packages already stored on the device below.
 * Group button clicks post message 307 to the handler, which fills downloadBatch or updateBatch,
 * starts at most three download threads and two update requests, and queues the rest in waitList
 * and upwaitList. Worker threads and the manager report back through the same handler: a finished
 * download starts an unzip thread, and unzip, failure, update and delete replies each advance a
 * counter. When downloadcount and upcount reach the batch sizes, defaultData clears the batches
 * and reloads the lists. onCreate must run initData, then defaultData, then initViews, because the
 * adapters read the list and maps that defaultData fills.
 */
package com.evvirel.iplaymtg.tools4card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.model.CardDataManager;
import com.evvirel.iplaymtg.model.CardDataPackage;
import com.evvirel.iplaymtg.cardtools.bean.MyDataPackage;
import com.evvirel.iplaymtg.model.MyMagicSet;
import com.evvirel.iplaymtg.model.MySgsCard;
import com.evvirel.iplaymtg.model.MyStonePackage;
import com.evvirel.iplaymtg.tool.FileDownloadThread;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.view.AutoHListView;
import com.evvirel.iplaymtg.view.MyExpandableListView;
import com.evvirel.iplaymtg.view.MyImageView;
import com.evvirel.iplaymtg.view.MyProgressBar;
import com.evvirel.iplaymtg.view.YDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PackageDownloadActivity extends Activity {
	/**
	 * Progress bar of the group row last passed to setView; getGroupView compares pos with this
	 * row to redraw its spinner after views are recycled, and defaultData hides it.
	 */
	private MyProgressBar bar;
	private SharedPreferences preferences;
	/**
	 * Set to this activity in initData; the inner adapters and threads use it.
	 */
	private Context context;

	private AutoHListView hasDownLV;
	private MyExpandableListView typelist;
	private ImageView wifiManagerIm;
	private TextView wifiManagerTx, title, localInfo;
	private ImageView cancel;
	private View package_manager_dv1, package_manager_dv2, package_manager_dv3;
	private LinearLayout page;
	private ScrollView sv;

	private CardDataManager manager;
	private ExpandablelistAdapter adapter;
	private MyAdapter hasDownAdapater;

	/**
	 * Packages of the current game from manager.getCardDataStatus; the expandable adapter holds
	 * this same list object, so upDateStatus values written by the adapter are the ones the
	 * handler reads through list.get.
	 */
	private ArrayList<CardDataPackage> list;
	/**
	 * Sets of each package keyed by package id; after setData each non-empty list starts with a
	 * header entry named 包含以下, which is why the handler and downData work on subList(1, size).
	 */
	private HashMap<Integer, List<MyDataPackage>> maps;

	/**
	 * Sets of the current download run in start order; its size is the target downloadcount must
	 * reach.
	 */
	private List<MyDataPackage> downloadBatch = new ArrayList<MyDataPackage>();
	/**
	 * Sets of the current run not yet started because three downloads are already running; its
	 * head is started each time a download ends.
	 */
	private List<MyDataPackage> waitList = new ArrayList<MyDataPackage>();

	/**
	 * Sets with status 2 sent for update in the current run; upcount must reach its size.
	 */
	private ArrayList<MyDataPackage> updateBatch = new ArrayList<MyDataPackage>();
	/**
	 * Update requests held back beyond the first two; each 308 reply sends the head.
	 */
	private ArrayList<MyDataPackage> upwaitList = new ArrayList<MyDataPackage>();

	/**
	 * Group positions whose download, update or delete was started, appended in that order.
	 */
	private List<Integer> downList = new ArrayList<Integer>();
	private List<Integer> updateList = new ArrayList<Integer>();
	private List<Integer> deleteList = new ArrayList<Integer>();

	/**
	 * Locally stored packages shown by MyAdapter, reloaded by setNativeData.
	 */
	private ArrayList<MyDataPackage> nativePackageList;

	private boolean isWifiAutoDownload = false;
	private boolean isNight;

	/**
	 * Finished downloads in the run; advanced by UNZIP_FINISH and DOWNLOAD_FAILED, not by
	 * DOWNLOAD, so a set counts only once its unzip ends. Reset by defaultData.
	 */
	private int downloadcount = 0;
	/**
	 * Number of 308 update replies received in the run.
	 */
	private int upcount = 0;
	/**
	 * Group position of the accepted action; set when a 307 click is accepted and read by
	 * UNZIP_FINISH, the delete dialog and getGroupView.
	 */
	private int pos;
	/**
	 * token is sent with every manager request; tmpDir holds downloaded zips until unzip and is
	 * cleared in onDestroy.
	 */
	private String token, tmpDir;

	private int game;
	private String gameStr;
	private Bundle data;

	/**
	 * Message codes shared by the threads and the handler; DOWNLOADING and DOWNLOAD_FINISH travel
	 * as arg1 of a DOWNLOAD message.
	 */
	public static final int DOWNLOAD = 545;
	/**
	 * Maximum number of download threads downData starts at once.
	 */
	public static final int DOWNLOAD_NUM = 3;
	public static final int DOWNLOAD_FAILED = 546;
	public static final int UNZIP_FINISH = 547;
	public static final int PACKAGE_DELETE = 548;
	public static final int DOWNLOADING = 549;
	public static final int DOWNLOAD_FINISH = 550;

	public static final int SIGNAL_DOWNLOAD_THREAD_NUM = 2;

	/**
	 * Held from onResume to onPause so the screen stays on, dimmed, while this page is in front.
	 */
	private PowerManager.WakeLock mWakeLock;

	/**
	 * Created on the main thread and owning all batch state; the background threads change no
	 * batch list or counter, they only post messages here.
	 */
	private Handler handler = new Handler() {

		// The dialog shown for a non-wifi download or a delete; its listeners reach it through
		// this field.
		private YDialog yDialog;

		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Reply to manager.getDataList: stores the current time in seconds under gameStr plus
			// up, which defaultData passes as the time of the next request, then shows the
			// manager's fresh map.
			case 1:
				preferences.edit()
						.putLong(gameStr + "up",
								System.currentTimeMillis() / 1000).commit();
				// The old map is emptied before being replaced; the adapter receives the new one
				// through setData.
				maps.clear();
				maps = manager.map;
				setData();
				break;
			case 309:
				// Delete reply: arg1 is taken as the group position. setView with state 2 sets the
				// button text to 下载 but shows the bar with 删除中.
				setNativeData();
				setView(msg.arg1, 2, "下载");
				// Shared completion test, repeated in DOWNLOAD_FAILED, UNZIP_FINISH and 308. It holds only when every
				// queued download and update has reported back. defaultData then clears downloadBatch and
				// resets downloadcount.
				if (downloadcount >= downloadBatch.size() && upcount >= updateBatch.size()) {
					// Marks the package with status 0 in the manager once nothing else is pending.
					manager.updatePackStatus(game,
							list.get(msg.arg1).name, 0);
					adapter.notifyDataSetChanged();
					defaultData();
				}
				break;
			case 307:// 点击事件处理
				// type is the group's upDateStatus before the click listener added 10; arg2 is the
				// group position.
				final int type = msg.arg1;
				// While any run is unfinished the click is refused, and the +10 in-progress mark
				// added by the listener is taken back so the row returns to its old button.
				if (downloadcount < downloadBatch.size() || upcount < updateBatch.size()) {
					// 如果下载进程仍在进行
					if (list.get(msg.arg2).upDateStatus >= 10) {
						list.get(msg.arg2).upDateStatus = list.get(msg.arg2).upDateStatus - 10;
					}
					Toast.makeText(PackageDownloadActivity.this.context,
							"请等待其他操作完成", Toast.LENGTH_SHORT).show();
				} else {// 执行当前操作
					// pos is set only for accepted clicks. A type other than 0, 1 or 2 matches no
					// case below and nothing starts.
					pos = msg.arg2;
					switch (type) {
					case 0:
						// Download: on wifi it starts at once, on mobile data a dialog asks first,
						// and offline it toasts and undoes the mark.
						if (NetStateUtils.isConnected(context)) {
							if (NetStateUtils.isWifi(context)) {
								// 如果是Wifi状态下
								setView(pos, type, "下载中");
								downData(type, pos);
							} else {

								yDialog = new YDialog(context,
										"当前处于非wifi环境下\n是否继续下载", "",
										"继续",
										"取消",
										R.drawable.nav_error,
										3);
								yDialog.show();
								yDialog.setClicklistener(new YDialog.ClickListenerInterface() {

									// Both refusing buttons undo the +10 mark, so the row shows
									// its old button again.
									@Override
									public void doCancel() {
										yDialog.dismiss();
										if (list.get(pos).upDateStatus >= 10) {
											list.get(pos).upDateStatus = list
													.get(pos).upDateStatus - 10;
										}
									}

									@Override
									public void doBtn2() {
										yDialog.dismiss();
										// 取消非wifi环境下的下载
										if (list.get(pos).upDateStatus >= 10) {
											list.get(pos).upDateStatus = list
													.get(pos).upDateStatus - 10;
										}

									}

									@Override
									public void doConfirm() {
										// 非wifi环境下继续下载
										setView(pos, type,
												"下载中");
										// Confirming starts the download with the type and pos
										// captured from this click.
										downData(type, pos);
										yDialog.dismiss();
									}
								});
								yDialog.show();
							}

						} else {
							// 链接网络后重试
							if (list.get(msg.arg2).upDateStatus >= 10) {
								list.get(msg.arg2).upDateStatus = list.get(msg.arg2).upDateStatus - 10;
							}
							Toast.makeText(PackageDownloadActivity.this.context,
									"请链接网络后重试.",
									Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:// 更新
						// Update: sets with status 2 go to updateBatch, and if any set of the
						// package still has status 0 its missing sets are downloaded in the same
						// run, so both counters must finish before defaultData runs.
						if (NetStateUtils.isConnected(context)) {
							updateList.add(pos);
							setView(pos, type, "更新中");
							// temp1 skips the header at index 0 and is a view over the map's own
							// list.
							List<MyDataPackage> temp1 = maps.get(list.get(pos).id)
									.subList(1, maps.get(list.get(pos).id).size());
							boolean needDown = false;
							for (int i = 0; i < temp1.size(); i++) {
								if (temp1.get(i).status == 2) {
									updateBatch.add(updateBatch.size(), temp1.get(i));
								}
								if (temp1.get(i).status == 0) { // 需要下载的
									needDown = true;
								}
							}
							if (needDown) {
								downData(type, pos);
							}
							int size = updateBatch.size();

							// When requests are already held, every set of the package, not only
							// those with status 2, joins upwaitList and none is sent now.
							if (upwaitList.size() > 0) {
								upwaitList.addAll(upwaitList.size(), temp1);
								return;
							}
							// At most two update requests run at once. Example: size 5 sends items
							// 0 and 1 and holds 2, 3 and 4 in upwaitList; each 308 reply sends the
							// next.
							if (size > 2) {
								upwaitList.addAll(upwaitList.size(),
										 updateBatch.subList(2,size));
								for (int i = 0; i < 2; i++) {
									manager.getUpdateSeriesData(updateBatch.get(i).packid,
											token, updateBatch.get(i).dateline,
											gameStr, 2, handler);
								}
							} else {
								for (int i = 0; i < size; i++) {
									manager.getUpdateSeriesData(updateBatch.get(i).packid,
											token, updateBatch.get(i).dateline,
											gameStr, 2, handler);
								}
							}
						} else {
							// 链接网络后重试
							if (list.get(msg.arg2).upDateStatus >= 10) {
								list.get(msg.arg2).upDateStatus = list.get(msg.arg2).upDateStatus - 10;
							}
							Toast.makeText(PackageDownloadActivity.this.context,
									"请链接网络后重试.",
									Toast.LENGTH_SHORT).show();
						}
						break;
					// Delete asks for confirmation first; only doConfirm starts it, passing the
					// handler and pos to the manager.
					case 2:// 删除
						yDialog = new YDialog(context,
								"将要删除您的卡牌信息\n是否继续", "",
								"继续",
								"取消",
								R.drawable.nav_error, 3);

						yDialog.setClicklistener(new YDialog.ClickListenerInterface() {

							@Override
							public void doCancel() {
								if (list.get(pos).upDateStatus >= 10) {
									list.get(pos).upDateStatus = list.get(pos).upDateStatus - 10;
								}
								yDialog.dismiss();
							}

							@Override
							public void doBtn2() {
								if (list.get(pos).upDateStatus >= 10) {
									list.get(pos).upDateStatus = list.get(pos).upDateStatus - 10;
								}
								yDialog.dismiss();
							}

							@Override
							public void doConfirm() {
								yDialog.dismiss();
								deleteList.add(pos);
								setView(pos, type, "删除中");
								manager.deletePack4Native(game, list.get(pos).name,
										handler, pos);

								// Resets the mark to 0 instead of subtracting 10; getGroupView
								// recomputes the status from the sets on the next draw.
								if (list.get(pos).upDateStatus >= 10) {

									list.get(pos).upDateStatus = 0;
								}

								// Every set except the header is marked not downloaded, so the
								// group shows its full download size again.
								if (null != maps.get(list.get(pos).id)) {
									int sizetmp = maps.get(list.get(pos).id).size();
									for (int i = 1; i < sizetmp; i++) {
										maps.get(list.get(pos).id).get(i).status = 0;
									}
								}
							}
						});
						yDialog.show();
						break;
					}
				}
				break;
			case DOWNLOAD_FAILED:// 下载失败
				// A failed set still counts as finished. The head of waitList gets an update
				// request and a new thread, keeping up to three downloads going.
				downloadcount = downloadcount + 1;
				int count = waitList.size();
				if (count > 0) {
					manager.getUpdateSeriesData(waitList.get(0).packid,
							token, 0, gameStr, 0, handler);
					new DownloadFile(waitList.get(0)).start();
					waitList.remove(0);
				}
				if (downloadcount >= downloadBatch.size() && upcount >= updateBatch.size()) {
					defaultData();
				}
				break;
			case UNZIP_FINISH:// 解压完成界面数据刷新以及更新包信息下载
				downloadcount = downloadcount + 1;
				// setName is the zip file name; split takes a regex, so the escaped dot is literal
				// and the part before the first dot is matched against cardSet. Example: abc.zip
				// gives abc.
				String setName = (String) msg.getData().get("setName");
				String[] split = setName.split("\\.");
				// Only the group at pos is searched; clicks are refused while a run is open, so a
				// run's sets all belong to that group.
				int size = maps.get(list.get(pos).id).size();
				for (int i = 1; i < size; i++) {
					if (split[0].equals(maps.get(list.get(pos).id).get(i).cardSet)) {
						maps.get(list.get(pos).id).get(i).status = 1;
					}
				}
				// The manager marks the set stored and returns its package id, which is then sent
				// for update data with dateline 0.
				int packid = manager.updatePackageStatus(gameStr, split[0]);
				setNativeData();
				manager.getUpdateSeriesData(packid, token, 0, gameStr, 0,
						handler);

				if (downloadcount >= downloadBatch.size() && upcount >= updateBatch.size()) {
					// The tag of the first batch item tells the manager what to mark with status
					// 1; this must run before defaultData empties downloadBatch.
					manager.updatePackStatus(game,
							downloadBatch.get(0).tag, 1);
					defaultData();
				}
				adapter.notifyDataSetChanged();
				break;
			case DOWNLOAD:// 下载完成处理
				// arg1 DOWNLOADING needs no action; any other value means a finished file whose
				// name is in obj.
				int state = msg.arg1;
				switch (state) {
				case DOWNLOADING:// 下载中
					break;
				default:// 下载完成
					String path = (String) msg.obj;
					// The first constructor argument is not stored; gameStr gives the folder type
					// unless game selects another.
					new unzipFile(0, gameStr, path).start();

					// A finished download frees a slot, so the next waiting set starts here; the
					// count itself advances later when its unzip ends.
					int count1 = waitList.size();
					if (count1 > 0) {
						new DownloadFile(waitList.get(0)).start();
						waitList.remove(0);
					}
					break;
				}
				break;
			case 308:
				// Counts one finished update request.
				upcount = upcount + 1;
				int count2 = upwaitList.size();
				// A missing peckid value gives 0 and nothing is marked; the package is marked
				// stored only when the run has no downloads.
				int pid = msg.getData().getInt("peckid", 0);
				if (pid > 0) {
					if (downloadBatch.size() == 0) {
						manager.updatePackageStatus(gameStr, pid, 1);
					}
				}
				// Sends the next held request, keeping at most two in flight.
				if (count2 > 0) {
					manager.getUpdateSeriesData(upwaitList.get(0).packid,
							token, upwaitList.get(0).dateline, gameStr, 2,
							handler);
					upwaitList.remove(0);
				}
				if (downloadcount >= downloadBatch.size() && upcount >= updateBatch.size()) {
					defaultData();
				}
				break;
			}
		}

		/**
		 * 开启下载
		 */
		private void downData(final int type, final int pos) {
			// Adds each set of the group with status 0, skipping the header, to downloadBatch,
			// then starts up to DOWNLOAD_NUM threads.
			downList.add(pos);

			List<MyDataPackage> temp = maps.get(list.get(pos).id).subList(1, maps.get(list.get(pos).id).size());
			for (int i = 0; i < temp.size(); i++) {
				if (temp.get(i).status == 0) {
					downloadBatch.add(downloadBatch.size(), temp.get(i));
				}
			}
			int size = downloadBatch.size();
			// A queue already exists, so the new items join its tail and no thread starts here.
			// They are started one at a time by the DOWNLOAD and DOWNLOAD_FAILED handlers as earlier downloads end.
			if (waitList.size() > 0) {
				waitList.addAll(waitList.size(), temp);
				return;
			}
			// Example: 7 missing sets give a batch of 7; items 3 to 6 go to waitList and threads
			// start for items 0 to 2.
			if (size > DOWNLOAD_NUM) {
				waitList.addAll(waitList.size(), downloadBatch.subList(DOWNLOAD_NUM,size));
				for (int i = 0; i < DOWNLOAD_NUM; i++) {
					new DownloadFile(downloadBatch.get(i)).start();
				}
			} else {
				for (int i = 0; i < size; i++) {
					new DownloadFile(downloadBatch.get(i)).start();
				}
			}
		}
	};

	/**
	 * Text of the last bar set by setView, reused by getGroupView when it redraws that row.
	 */
	private String barTxt = "";
	/**
	 * Set in onDestroy; running downloadTask threads check it once a second and stop their
	 * workers.
	 */
	private boolean isDestroy = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.package_download_layout);
		// The wake lock is created here and acquired and released in onResume and onPause.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,"IPLAYMTG");
		initData();
		defaultData();
		initViews();

	}

	protected void onResume() {
		super.onResume();
		mWakeLock.acquire();
		StatService.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		mWakeLock.release();
		StatService.onPause(this);
	}

	/**
	 * Finds the row's button and bar by the tags getGroupView gives them and sets the button text.
	 * For states 0, 1 and 2 it shows the bar spinning with 下载中, 更新中 or 删除中, stores that text in
	 * barTxt and blocks further clicks. The bar found becomes the shared bar field.
	 */
	private void setView(int pos, int state, String title) {
		TextView tv = (TextView) typelist.findViewWithTag(new StringBuffer("postion" + pos).toString());
		tv.setText(title);
		if (state == 0) {
			bar = (MyProgressBar) typelist.findViewWithTag(new StringBuffer(
					String.valueOf(pos) + "postion").toString());
			bar.setVisibility(View.VISIBLE);
			bar.setIndeterminate(true);
			barTxt = "下载中";
			bar.setText("下载中");
			tv.setClickable(false);

		} else if (state == 2) {
			bar = (MyProgressBar) typelist.findViewWithTag(new StringBuffer(String.valueOf(pos) + "postion").toString());
			bar.setVisibility(View.VISIBLE);
			bar.setIndeterminate(true);
			bar.setText("删除中");
			barTxt = "删除中";
			tv.setClickable(false);

		} else if (state == 1) {
			bar = (MyProgressBar) typelist.findViewWithTag(new StringBuffer(String.valueOf(pos) + "postion").toString());
			bar.setVisibility(View.VISIBLE);
			bar.setIndeterminate(true);
			bar.setText("更新中");
			barTxt = "更新中";
			tv.setClickable(false);
		}
	}

	/**
	 * Creates the expandable adapter on the first call and afterwards only hands it the new list
	 * and maps; both paths refresh the stored-package list too.
	 */
	private void setData() {
		if (adapter == null) {
			adapter = new ExpandablelistAdapter(context, handler);
			adapter.setNight(isNight);
			adapter.setData(list, maps);
			typelist.setAdapter(adapter);
		} else {
			adapter.setData(list, maps);
		}
		setNativeData();
	}

	/**
	 * Reloads stored packages from the manager and redraws the lower list; needs hasDownAdapater,
	 * created in initViews.
	 */
	private void setNativeData() {
		nativePackageList = manager.getNativePackageList(gameStr);
		hasDownAdapater.notifyDataSetChanged();
	}

	/**
	 * Reads the token, night mode and this game's wifi flag from the app preferences, and game and
	 * gameStr from the intent extras with defaults 2 and magic.
	 */
	private void initData() {
		context = PackageDownloadActivity.this;
		preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		token = preferences.getString("Token", "");
		isNight = preferences.getBoolean("isNight", false);
		data = getIntent().getExtras();
		game = data.getInt("game", 2);
		isWifiAutoDownload = preferences.getBoolean("isWifiAutoDownload" + game, false);
		gameStr = data.getString("gameStr", "magic");
		manager = new CardDataManager(context);
		// Zips go to external storage when it is mounted, else to the app's internal files folder;
		// unzipFile picks its output base the same way.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			tmpDir = Environment.getExternalStorageDirectory() + "/iplaymtg/img/tmp/";
		} else {
			tmpDir = context.getFilesDir().getPath() + "/img/tmp/";
		}
	}

	private void initViews() {
		sv = (ScrollView) findViewById(R.id.package_manager_sv);
		sv.smoothScrollTo(0, 0);
		page = (LinearLayout) findViewById(R.id.page);
		title = (TextView) findViewById(R.id.package_page_title_tx);
		Font.SetTextTypeFace(PackageDownloadActivity.this, title, "zzgfylhgz");
		package_manager_dv1 = findViewById(R.id.package_manager_dv1);
		package_manager_dv2 = findViewById(R.id.package_manager_dv2);
		package_manager_dv3 = findViewById(R.id.package_manager_dv3);
		hasDownLV = (AutoHListView) findViewById(R.id.package_hasdown_listview);
		typelist = (MyExpandableListView) findViewById(R.id.package_manager_elv);
		wifiManagerTx = (TextView) findViewById(R.id.package_wifi_manager_tx);
		Font.SetTextTypeFace(context, wifiManagerTx, "MFLangQian_Noncommercial-Regular");
		wifiManagerIm = (ImageView) findViewById(R.id.package_wifi_manager_im);
		// Draws the switch before its listener is attached so it starts in the saved state.
		setWifiCantrol();
		wifiManagerIm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService.onEvent(context, "056", "pass", 1);
				// Toggles the flag, redraws the switch and saves it under isWifiAutoDownload plus
				// the game number, the key initData reads.
				isWifiAutoDownload = !isWifiAutoDownload;
				setWifiCantrol();
				preferences.edit()
						.putBoolean("isWifiAutoDownload" + game,
								isWifiAutoDownload).commit();
			}
		});
		localInfo = (TextView) findViewById(R.id.package_manager_local_info);
		cancel = (ImageView) findViewById(R.id.package_page_cancel_iv);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishDownload();

			}
		});
		// hasDownAdapater must exist before setData, which calls setNativeData.
		hasDownAdapater = new MyAdapter(context);
		hasDownLV.setAdapter(hasDownAdapater);
		setNightState();
		setData();
	}

	/**
	 * Refreshes the stored-package list each time the activity becomes visible.
	 */
	protected void onStart() {
		super.onStart();
		setNativeData();
	}

	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		// Clears the temporary zip folder after isDestroy has told running downloads to stop.
		FileManager.clearDir(tmpDir);
	}

	/**
	 * Back press goes through finishDownload so leaving during a download can be confirmed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finishDownload();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void finishDownload() {
		// Only pending downloads trigger the prompt; a run with only updates pending finishes at
		// once.
		if (downloadcount < downloadBatch.size()) {
			new AlertDialog.Builder(context)
					.setTitle("确认退出下载")
					.setMessage("还有数据包正在下载中，现在退出吗?")
					.setIcon(R.drawable.logo_iplaymtg)
					.setPositiveButton(R.string.exit_download,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Exit empties the queue so no new thread starts from it, and
									// sets both counters to -1, below every batch size.
									waitList.removeAll(waitList);
									downloadcount = -1;
									upcount = -1;
									finish();
								}
							})
					.setNegativeButton(R.string.continue_download,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
		} else {
			finish();
		}
	}

	/**
	 * Applies night colours only; in day mode the layout's own colours stay.
	 */
	public void setNightState() {
		if (isNight) {
			page.setBackgroundColor(Config.NIGHT_BG_ACT);
			package_manager_dv1
					.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			package_manager_dv2
					.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			package_manager_dv3
					.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
			typelist.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			typelist.setDividerHeight(2);
			hasDownLV.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			hasDownLV.setDividerHeight(2);
			wifiManagerTx.setTextColor(Config.NIGHT_HINT_TXT_COLOR);
			localInfo.setTextColor(Config.NIGHT_HINT_TXT_COLOR);
		}
	}

	private void setWifiCantrol() {
		if (isWifiAutoDownload) {
			wifiManagerIm.setImageResource(R.drawable.switch_on);
		} else {
			wifiManagerIm.setImageResource(R.drawable.switch_off);
		}
	}

	/**
	 * Reloads packages and their sets from the manager; when online it also asks for the server
	 * list since the time saved under gameStr plus up, passing the handler for the reply. The
	 * shared bar is hidden last.
	 */
	private void defaultData() {
		// Clears the finished batch so the next click starts with empty downloadBatch and updateBatch and zero
		// counters.
		if (!downloadBatch.isEmpty()) {
			// removeAll with the list itself empties it.
			downloadBatch.removeAll(downloadBatch);
			downloadcount = 0;
		}
		if (!updateBatch.isEmpty()) {
			updateBatch.removeAll(updateBatch);
			upcount = 0;
		}
		list = manager.getCardDataStatus(game);
		maps = manager.getNativeDataList(gameStr, list);
		long time = preferences.getLong(gameStr + "up", 0);
		if (NetStateUtils.isConnected(context)) {
			manager.getDataList(token, gameStr, game, list, time, handler);
		}
		// bar stays null until the first setView call.
		if (null != bar) {
			bar.setIndeterminate(false);
			bar.setVisibility(View.GONE);
		}
	}

	// ------------------------------自定义线程类----------------------------------------------------
	private class unzipFile extends Thread {
		/**
		 * Unzips one downloaded zip from tmpDir into the game's series image folder and posts
		 * UNZIP_FINISH, with the zip's name on success and an empty name on failure, so a failed
		 * unzip also advances downloadcount.
		 */
		private String type;
		private String set;

		/**
		 * i is not stored.
		 */
		public unzipFile(int i, String type, String set) {
			this.type = type;
			this.set = set;
		}

		public void run() {
			String dir = "";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				dir = Environment.getExternalStorageDirectory()
						+ "/iplaymtg/img/";
			} else {
				dir = context.getFilesDir().getPath() + "/img/";
			}
			// Game 3 writes under sgs and game 1 under stone; any other game keeps the type passed
			// in. Example: game 1 unzips into the img folder's stone/series.
			if (game == 3) {
				type = "sgs";
			} else if (game == 1) {
				type = "stone";
			}
			try {
				dir = dir + type + File.separator + "series";
				File file = new File(tmpDir, set);
				UnZipFolder(file.getAbsolutePath(), dir);
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = Message.obtain();
				msg.what = UNZIP_FINISH;
				msg.getData().putString("setName", "");
				handler.sendMessage(msg);
			}
		}

		/**
		 * Walks the entries in order, creating folders and writing files under outPathString, then
		 * posts the success message; an exception skips that message and reaches run.
		 */
		private void UnZipFolder(String zipFileString, String outPathString)
				throws Exception {
			ZipInputStream inZip = new ZipInputStream(new FileInputStream(
					zipFileString));
			try {
				ZipEntry zipEntry;
				String szName = "";
				while ((zipEntry = inZip.getNextEntry()) != null) {
					szName = zipEntry.getName();
					if (zipEntry.isDirectory()) {
						// 去掉目录名末尾的分隔符
						szName = szName.substring(0, szName.length() - 1);
						// Entries that resolve outside the output folder give null and are
						// skipped.
						File folder = resolveEntry(outPathString, szName);
						if (folder == null) {
							continue;
						}
						folder.mkdirs();
					} else {
						File file = resolveEntry(outPathString, szName);
						if (file == null) {
							continue;
						}
						File parentDir = file.getParentFile();
						if (parentDir != null && !parentDir.exists()) {
							parentDir.mkdirs();
						}
						// createNewFile leaves an existing file in place; the stream below
						// overwrites its contents.
						file.createNewFile();
						// get the output stream of the file
						FileOutputStream out = new FileOutputStream(file);
						try {
							int len;
							// Each entry is copied in 2048-byte chunks; inZip.read returns -1 at
							// the end of the current entry, not of the whole archive.
							byte[] buffer = new byte[2048];
							// read (len) bytes into buffer
							while ((len = inZip.read(buffer)) != -1) {
								// write (len) byte from buffer at the position 0
								out.write(buffer, 0, len);
								out.flush();
							}
						} finally {
							out.close();
						}
					}
				}
				Message msg = Message.obtain();
				msg.what = UNZIP_FINISH;
				msg.getData().putString("setName", set);
				handler.sendMessage(msg);
			} finally {
				inZip.close();
			}
		}

		/**
		 * Both paths are made canonical, which resolves . and .. parts, and the entry is kept only
		 * if it is the base itself or lies below it. The separator suffix stops a sibling such as
		 * series2 passing as inside series; an entry named ../x resolves beside series and gives
		 * null.
		 */
		private File resolveEntry(String outPathString, String entryName)
				throws IOException {
			File base = new File(outPathString).getCanonicalFile();
			File target = new File(outPathString + File.separator + entryName)
					.getCanonicalFile();
			if (target.equals(base)
					|| target.getPath().startsWith(base.getPath() + File.separator)) {
				return target;
			}
			return null;
		}
	}

	// 下载更新包
	private class DownloadFile extends Thread {

		/**
		 * The set to fetch; its url is the source and its cardSet names the zip in tmpDir.
		 */
		private MyDataPackage pack;

		public DownloadFile(MyDataPackage pack) {
			this.pack = pack;
		}

		/**
		 * When online, creates tmpDir if needed and hands cardSet.zip to a downloadTask with one
		 * worker; when offline no download starts and no message is posted.
		 */
		public void run() {
			try {
				if (NetStateUtils.isConnected(context)) {
					File file = new File(tmpDir);
					if (!file.exists()) {
						file.mkdirs();
					}
					File file1 = new File(tmpDir, pack.cardSet + ".zip");
					new downloadTask(pack.url, 1, file1.getPath())
							.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Splits one file across threadNum FileDownloadThread workers and polls them once a second
	 * until all report completion, then posts DOWNLOAD with DOWNLOAD_FINISH; any exception posts
	 * DOWNLOAD_FAILED instead.
	 */
	class downloadTask extends Thread {
		private String downloadUrl;// 下载链接地址
		private int threadNum;// 开启的线程数
		private String filePath;
		private int blockSize;// 每一个线程的下载量

		public downloadTask(String downloadUrl, int threadNum, String fileptah) {
			this.downloadUrl = downloadUrl;
			this.threadNum = threadNum;
			this.filePath = fileptah;
		}

		@Override
		public void run() {
			// 初始化多线程下载，创建线程数组
			FileDownloadThread[] threads = new FileDownloadThread[threadNum];
			try {
				URL url = new URL(downloadUrl);
				URLConnection conn = url.openConnection();
				// 读取下载文件总大小
				int fileSize = conn.getContentLength();
				// If the server reports no length (0 or -1), nothing starts and a failure message
				// is sent.
				if (fileSize > 0) {
					// 计算每条线程下载的数据长度
					blockSize = (fileSize % threadNum) == 0 ? fileSize
							/ threadNum : fileSize / threadNum + 1;
					File file = new File(filePath);
					// blockSize rounds up so the blocks cover the whole file: 10 bytes over 3
					// workers gives 10 / 3 + 1 = 4. Workers are numbered from 1.
					for (int i = 0; i < threads.length; i++) {
						threads[i] = new FileDownloadThread(url, file,
								blockSize, (i + 1));
						threads[i].setName("Thread:" + i);
						threads[i].start();// 启动线程
					}
					// Each pass resets and re-sums the workers' byte counts, so downloadedAllSize
					// ends as the total fetched.
					boolean isfinished = false;
					int downloadedAllSize = 0;
					while (!isfinished) {
						isfinished = true;
						downloadedAllSize = 0;
						for (int i = 0; i < threads.length; i++) {
							downloadedAllSize += threads[i].getDownloadLength();
							if (!threads[i].isCompleted()) {
								isfinished = false;
							}
						}
						// On destroy the workers are interrupted and the task returns without
						// posting, so the handler gets no report.
						if (isDestroy) {
							for (int i = 0; i < threads.length; i++) {
								threads[i].interrupt();
								threads[i] = null;
							}
							return;
						}
						// An interrupt during sleep throws InterruptedException, caught below as a
						// failure.
						sleep(1000);
					}
					// 下载完成后发送handler消息
					Message msg = new Message();
					msg.what = DOWNLOAD;
					msg.arg1 = DOWNLOAD_FINISH;
					msg.getData().putInt("size", downloadedAllSize);
					// obj carries the name derived from filePath; the DOWNLOAD handler resolves it
					// inside tmpDir.
					msg.obj = FileManager.getFileName(filePath);
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(DOWNLOAD_FAILED);
				}
			} catch (MalformedURLException e) {
				handler.sendEmptyMessage(DOWNLOAD_FAILED);
				e.printStackTrace();
			} catch (IOException e) {
				handler.sendEmptyMessage(DOWNLOAD_FAILED);
				e.printStackTrace();
			} catch (InterruptedException e) {
				handler.sendEmptyMessage(DOWNLOAD_FAILED);
				e.printStackTrace();
			} catch (Exception e) {
				handler.sendEmptyMessage(DOWNLOAD_FAILED);
				e.printStackTrace();
			}
		}
	}

	// -----------------------------------------Adapter---------------------------------------------------------------------
	public class ExpandablelistAdapter extends BaseExpandableListAdapter {
		/**
		 * These fields shadow the activity's context, maps, handler and isNight; managers is the
		 * same list object as the activity's list.
		 */
		private Context context;
		private List<CardDataPackage> managers;

		private Map<Integer, List<MyDataPackage>> maps;

		private Handler handler;
		boolean isNight;

		public ExpandablelistAdapter(Context context, Handler handler) {
			this.context = context;
			this.handler = handler;
		}

		public void setNight(boolean isNight) {
			this.isNight = isNight;
		}

		/**
		 * Stores the references and inserts a header entry named 包含以下 at index 0 of each non-empty
		 * set list that lacks one, so a repeated call adds no second header; each pack size is
		 * reset to 0 first. A package id with no list in maps makes the method return at once,
		 * before later packages and before notifyDataSetChanged.
		 */
		public void setData(List<CardDataPackage> managers,
				Map<Integer, List<MyDataPackage>> maps) {
			this.managers = managers;
			this.maps = maps;
			for (int i = 0; i < this.managers.size(); i++) {
				this.managers.get(i).size=0;
				List<MyDataPackage> list2=maps.get(this.managers.get(i).id);
				if (null==list2) {
					return;
				}
				int size = list2.size();
				if (size > 0) {
					MyDataPackage myDataPackage=new MyDataPackage();
					myDataPackage.name="包含以下";
					if (!list2.get(0).name.equals("包含以下")) {
						this.maps.get(this.managers.get(i).id).add(0, myDataPackage);
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Child 0 of every non-empty group is the header entry.
			return maps.get(managers.get(groupPosition).id).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder childHolder;
			if (convertView == null) {
				childHolder = new ChildHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.childlist_item_layout, null);
				childHolder.childName = (TextView) convertView
						.findViewById(R.id.child_name_tx);
				childHolder.childSize = (TextView) convertView
						.findViewById(R.id.child_size_tx);
				childHolder.childTime = (TextView) convertView
						.findViewById(R.id.child_time_tx);
				childHolder.isdownload = (ImageView) convertView
						.findViewById(R.id.isdownload);
				childHolder.dv1 = convertView.findViewById(R.id.pack_dv1);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}
			MyDataPackage set = (MyDataPackage) getChild(groupPosition, childPosition);
			// The header row shows only its name.
			if (childPosition == 0) {
				childHolder.childSize.setVisibility(View.GONE);
				childHolder.childTime.setVisibility(View.GONE);
			}else {
				childHolder.childSize.setVisibility(View.VISIBLE);
				childHolder.childTime.setVisibility(View.VISIBLE);
				// Integer division gives whole megabytes: 5,500,000 bytes gives 5371, then 5,
				// shown as 5MB.
				childHolder.childSize.setText(set.datasize / 1024 / 1024 + "MB");
				String tmpStr=String.valueOf(set.sort);
				// A sort value of six or more digits shows its first four and next two digits
				// joined by a dot, so 123456 shows as 1234.56; shorter values show as they are.
				if (tmpStr.length()>=6) {
					String tmp=tmpStr.substring(0, 4);
					String tmp1=tmpStr.substring(4, 6);
					childHolder.childTime.setText(tmp+"."+tmp1);
				}else {
					childHolder.childTime.setText(set.sort+"");
				}
			}
			childHolder.childName.setText("-" + set.name);
			if (set.status == 1) {
				childHolder.isdownload.setVisibility(View.VISIBLE);
			} else {
				childHolder.isdownload.setVisibility(View.INVISIBLE);
			}
			// The divider shows under the last child of each group except the last group.
			if (childPosition == maps.get(managers.get(groupPosition).id).size()-1
					&& groupPosition<managers.size()-1) {
				childHolder.dv1.setVisibility(View.VISIBLE);
				if (isNight) {
					childHolder.dv1.setBackgroundColor(Config.NIGHT_DIVIER_COLOR);
				}
			}else {
				childHolder.dv1.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return maps.get(managers.get(groupPosition).id).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return managers.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return managers.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder groupHolder;
			// Final copy of the position for the click listener.
			int positin=groupPosition;
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.grouplist_item1, typelist, false);
				groupHolder.groupName = (TextView) convertView
						.findViewById(R.id.group_name_text);
				groupHolder.groupInfo = (TextView) convertView
						.findViewById(R.id.group_info_tx);
				groupHolder.groupBtn = (TextView) convertView
						.findViewById(R.id.group_update_state);
				groupHolder.groupShow = (TextView) convertView
						.findViewById(R.id.group_show_state_tx);
				groupHolder.proBar = (MyProgressBar) convertView
						.findViewById(R.id.download_progress);
				groupHolder.grey_triangle = (ImageView) convertView
						.findViewById(R.id.grey_triangle);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			if (isNight) {
				groupHolder.groupName.setTextColor(Config.NIGHT_TXT_COLOR);
			}
			final CardDataPackage pack = (CardDataPackage) getGroup(groupPosition);
			groupHolder.groupName.setText(pack.name);
			Font.SetTextTypeFace(context, groupHolder.groupName, "MFLangQian_Noncommercial-Regular");
			// Counts sets with status 0 and 2, skipping the header; pack.size becomes the
			// megabytes of missing sets plus one per set awaiting update. Example: missing sets of
			// 3 MB and 4 MB and one update give 8.
			final int size = maps.get(pack.id).size();
			int count0 = 0;
			int count2 = 0;
			pack.size=0;
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					if (!maps.get(pack.id).get(i).name
							.equals("包含以下")) {
						int s = maps.get(pack.id).get(i).status;
						switch (s) {
						case 0:// 未下载
							count0 = count0 + 1;
							int size2=pack.size;
							pack.size=size2+maps.get(pack.id).get(i).datasize/1024/1024;
							break;
						case 1:// 已下载
							break;
						case 2:// 待更新新提示
							count2 = count2 + 1;
							pack.size=pack.size+(1);
							break;
						default:
							// Any other status is printed to the error stream and not counted.
							System.err.println(maps.get(pack.id).get(i).status);
						}
					}
				}
				// upDateStatus is recomputed on every draw. Missing sets give 0, or 1 when the
				// group showed update or delete, and keep 10 or 11; otherwise pending updates give
				// 1 and keep 11; otherwise 2, keeping 12.
				if (count0 > 0) {
					if (pack.upDateStatus == 1 || pack.upDateStatus==2) {
						pack.upDateStatus = 1;
					}else if (pack.upDateStatus == 10 || pack.upDateStatus==11) {

					}else {
						pack.upDateStatus = 0;
					}
				} else if (count2 > 0) {
					if (pack.upDateStatus == 11) {

					} else {
						pack.upDateStatus = 1;
					}
				} else {
					if (pack.upDateStatus == 12) {

					} else {
						pack.upDateStatus = 2;
					}
				}
			} else {
				// An empty set list, which never got a header, gives -1.
				pack.upDateStatus = -1;
			}
			groupHolder.groupInfo.setText("剩余下载数据大小:"+pack.size + "MB");
			if (isExpanded) {
				groupHolder.grey_triangle
						.setBackgroundResource(R.drawable.grey_triangle_top);
				groupHolder.groupShow.setText("收起内容");
			} else {
				groupHolder.groupShow
						.setText("查看内容");
				groupHolder.grey_triangle
						.setBackgroundResource(R.drawable.grey_triangle_down);
			}

			// Online, a click posts 307 with the current status and position after marking the
			// group in progress. Offline, download (0) and update (1) only toast; other statuses,
			// such as delete, are posted as when online.
			groupHolder.groupBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (NetStateUtils.isConnected(context)) {
						Message msg = Message.obtain();
						msg.what = 307;
						msg.arg1 = pack.upDateStatus;
						msg.arg2 = positin;
						// The +10 mark is added only once; a status already at 10 or more is
						// posted unchanged.
						if (pack.upDateStatus < 10) {
							managers.get(positin).upDateStatus = pack.upDateStatus
									+ 10;
						}
						handler.sendMessage(msg);
					}else if (pack.upDateStatus == 0 ||
							pack.upDateStatus == 1) {
						Toast.makeText(context, "请链接网络后重试.", Toast.LENGTH_SHORT).show();
					}else {
						Message msg = Message.obtain();
						msg.what = 307;
						msg.arg1 = pack.upDateStatus;
						msg.arg2 = positin;
						if (pack.upDateStatus < 10) {
							managers.get(positin).upDateStatus = pack.upDateStatus
									+ 10;
						}
						handler.sendMessage(msg);
					}
				}
			});
			// Redraws the spinner on the row at pos while the shared bar is showing, since
			// recycled views lose it; the status switch below hides it again for statuses -1 to 4.
			if (null != bar) {
				if (bar.isShown() && pos==positin) {
					groupHolder.proBar.setVisibility(View.VISIBLE);
					groupHolder.proBar.setIndeterminate(true);
					groupHolder.proBar.setText(barTxt);
					groupHolder.groupBtn.setClickable(false);
				}else {
					setBarState(groupHolder);
				}
			}else {
				setBarState(groupHolder);
			}
			// Button text, colour and background follow the status; 10, 11 and 12 show a spinner
			// and block clicks instead.
			switch (pack.upDateStatus) {
			case -1:// 无可用更新
				groupHolder.groupBtn.setText("下载");
				groupHolder.groupBtn.setTextColor(Color.rgb(186, 186, 204));
				groupHolder.groupBtn.setBackgroundResource(R.drawable.btn_download);
				setBarState(groupHolder);
				break;
			case 0:// 需要下载
				groupHolder.groupBtn.setText("下载");
				groupHolder.groupBtn.setTextColor(Color.rgb(104, 186, 114));
				groupHolder.groupBtn.setBackgroundResource(R.drawable.btn_download);
				setBarState(groupHolder);
				break;
			case 1:// 待更新
				groupHolder.groupBtn.setText("更新");
				groupHolder.groupBtn.setTextColor(Color.rgb(73, 144, 226));
				groupHolder.groupBtn.setBackgroundResource(R.drawable.btn_update);
				setBarState(groupHolder);
				break;
			case 2:// 删除
				groupHolder.groupBtn.setText("删除");
				groupHolder.groupBtn.setTextColor(Color.rgb(229, 117, 105));
				groupHolder.groupBtn.setBackgroundResource(R.drawable.btn_delete);
				setBarState(groupHolder);
				break;
			case 3:// 部分下载
				groupHolder.groupBtn.setText("继续");
				groupHolder.groupBtn.setBackgroundResource(R.drawable.btn_download);
				setBarState(groupHolder);
				break;
			case 4:// 下载暂停
				groupHolder.groupBtn.setText("暂停");
				groupHolder.groupBtn.setBackgroundResource(R.drawable.btn_download);
				setBarState(groupHolder);
				break;
			case 10:// 下载中
				groupHolder.proBar.setVisibility(View.VISIBLE);
				groupHolder.proBar.setIndeterminate(true);
				groupHolder.proBar.setText("下载中");
				groupHolder.groupBtn.setClickable(false);
				break;
			case 11:// 更新中
				groupHolder.proBar.setVisibility(View.VISIBLE);
				groupHolder.proBar.setIndeterminate(true);
				groupHolder.proBar.setText("更新中");
				groupHolder.groupBtn.setClickable(false);
				break;
			case 12:// 删除中
				groupHolder.proBar.setVisibility(View.VISIBLE);
				groupHolder.proBar.setIndeterminate(true);
				groupHolder.proBar.setText("删除中");
				groupHolder.groupBtn.setClickable(false);
				break;
			}
			// These are the tags setView searches for: the button gets postion plus the position,
			// the bar the position plus postion, the info text the position plus postion1.
			groupHolder.groupBtn.setTag("postion" + positin);
			groupHolder.proBar.setTag(new StringBuffer(String.valueOf(positin)).append("postion").toString());
			groupHolder.groupInfo.setTag(new StringBuffer(String.valueOf(positin)).append("postion1").toString());
			return convertView;
		}
		
		/**
		 * Hides the spinner and lets the button take clicks again.
		 */
		private void setBarState(GroupHolder groupHolder) {
			groupHolder.proBar.setVisibility(View.GONE);
			groupHolder.proBar.setIndeterminate(false);
			groupHolder.groupBtn.setClickable(true);
		}

		/**
		 * Ids are positions, matching getGroupId and getChildId.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Views of one group row, kept in its tag for reuse.
		 */
		class GroupHolder {
			TextView groupName;
			TextView groupShow;
			TextView groupBtn;
			TextView groupInfo;
			ImageView isNew;
			ImageView grey_triangle;
			MyProgressBar proBar;
		}

		class ChildHolder {
			TextView childName;
			TextView childTime;
			TextView childSize;
			ImageView isdownload;
			View dv1;
		}
	}

	// --------------------------------ListViewAdapter---------------------------------------------

	private class MyAdapter extends BaseAdapter {
		/**
		 * Lists nativePackageList for the stored-packages view; the three image helpers give
		 * thumbnail paths and urls per card type.
		 */
		private LayoutInflater mInflater;
		/**
		 * Built when the adapter is made in initViews, after initData has set context.
		 */
		MyMagicSet magicSet = new MyMagicSet(context);
		MySgsCard mySgsCard = new MySgsCard(context);
		MyStonePackage pack = new MyStonePackage(context);

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * Zero rows until setNativeData first runs.
		 */
		public int getCount() {
			return nativePackageList != null ? nativePackageList.size() : 0;
		}

		/**
		 * Gives null for an empty list or a position out of range.
		 */
		public Object getItem(int position) {
			if (nativePackageList != null && nativePackageList.size() > 0) {
				if (position >= 0 && position < nativePackageList.size()) {
					return nativePackageList.get(position);
				}
				return null;
			} else {
				return null;
			}
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.native_package_item_layout, null, false);
				holder.thumb = (MyImageView) convertView
						.findViewById(R.id.thumb);
				holder.cname = (TextView) convertView.findViewById(R.id.cname);
				holder.ename = (TextView) convertView.findViewById(R.id.env);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.size = (TextView) convertView.findViewById(R.id.size);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (isNight) {
				holder.cname.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.name.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.ename.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.size.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			// The thumbnail source depends on set.type, one helper per recognised type; any other
			// type leaves what the recycled view showed.
			MyDataPackage set = (MyDataPackage) getItem(position);
			if (set.type.equals("magic")) {
				holder.thumb.setMyImage(null, magicSet.getImgPath("series",
						set.cardSet, set.cardSet), magicSet.getSeriesUrl(set.cardSet),
						"img/magic/magic_card_default.png", Config.options);
			} else if (set.type.equals("sanguosha")) {
				holder.thumb
						.setCropImage(null, mySgsCard.getImgPath(set.name),
								mySgsCard.getSeriesUrl(set.cardSet), null, 0,
								false, Config.options);
			} else if (set.type.equals("hearthstone")) {
				holder.thumb.setCropImage(null, pack.getImgPath(set.packid),
						pack.getSeriesUrl(set.cardSet), null, 0, false,
						Config.options);
			}
			holder.cname.setText(set.name);
			Font.SetTextTypeFace(context, holder.cname, "MFLangQian_Noncommercial-Regular");
			holder.ename.setText(set.cardSet.toUpperCase());
			// pubTime is shown like sort: six or more characters become the first four and next
			// two joined by a dot.
			if (set.pubTime.length()>=6) {
				String tmp=set.pubTime.substring(0, 4);
				String tmp1=set.pubTime.substring(4,6);
				holder.name.setText(tmp+"."+tmp1);
			}else {
				holder.name.setText(set.pubTime);
			}
			// Whole megabytes by integer division, with suffix M.
			holder.size.setText((set.datasize / 1024 / 1024) + "M");
			return convertView;
		}

		private final class ViewHolder {
			public MyImageView thumb;
			public TextView cname;
			public TextView ename;
			public TextView name;
			public TextView size;
		}
	}
}
