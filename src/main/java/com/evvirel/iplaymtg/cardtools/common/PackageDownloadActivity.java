/*
 * Manages card-data packages for one game: an expandable list shows each series as a group with
 * its child packages, and the user can download or delete one child or a whole group. Taps in
 * PackageAdapter only post messages. DownloadHandler runs on the main thread, changes each child's
 * status code, starts DownloadTask threads and dialogs, and reacts to results. DownloadTask hands
 * the URL to MultiThreadDownloader, and its finished message makes the handler start UnzipTask and
 * the next package from waitList. downloadedCount and deleteDoneCount, compared with the sizes of
 * downloadingList and completedList, block new actions while work is outstanding and trigger
 * loadPackageData once everything is counted.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardDataManager;
import com.evvirel.iplaymtg.cardtools.bean.CardDataPackage;
import com.evvirel.iplaymtg.cardtools.bean.MyDataPackage;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.view.CircleLoader.MKLoader;
import com.evvirel.iplaymtg.view.MyExpandableListView;
import com.evvirel.iplaymtg.view.YDialog;

import app.util3.DownloadThread;
import app.util3.FileStorage;
import app.util3.LoadingDialogs;
import app.util3.Logger;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import ad.utils.AdManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PackageDownloadActivity extends BaseActivity{

	/**
	 * A MSG_DOWNLOAD_FINISHED arg1 with this value makes the handler neither unzip nor advance the
	 * queue. The downloader itself sends ARG_DOWNLOAD_DONE.
	 */
	public static final int ARG_SKIP_UNZIP = 549;
	/**
	 * The what code for a tap on a child row. arg1 carries the child's status, and the row
	 * position travels through selectedGroupPos and selectedChildPos.
	 */
	private static final int MSG_CHILD_ACTION = 2453;
	public static final int ARG_DOWNLOAD_DONE = 550;
	/**
	 * The what code posted by MultiThreadDownloader on success. obj holds the downloaded file's
	 * name for UnzipTask.
	 */
	public static final int MSG_DOWNLOAD_FINISHED = 545;
	/**
	 * The what code for any download exception. It names no package, so the handler only counts it
	 * and moves the queue on.
	 */
	public static final int MSG_DOWNLOAD_FAILED = 546;
	/**
	 * The what code posted after extraction. The data bundle's setName is the zip name, or empty
	 * when unzipping threw.
	 */
	public static final int MSG_UNZIP_FINISHED = 547;


	@Bind(R.id.package_manager_sv)
	public ScrollView packageManagerSv;
	@Bind(R.id.package_manager_dv1)
	public View packageManagerDv1;
	@Bind(R.id.package_manager_elv)
	public MyExpandableListView packageManagerElv;
	/**
	 * Zips are saved in this directory before extraction. initData chooses it and onDestroy
	 * empties it.
	 */
	private String tmpDir;
	@Bind(R.id.page)
	public LinearLayout page;
	@Bind(R.id.dv)
	public View dv;
	@Bind(R.id.page_title_tv)
	public TextView pageTitleTv;

	/**
	 * Passed to loadPackageData in onCreate. true asks the server for updates when the device is
	 * online.
	 */
	public boolean autoLoad = true;
	/**
	 * Reload mode used after a batch finishes. false rebuilds the list from local data only.
	 */
	public boolean forceLoad = false;
	@Bind(R.id.page_cancel_iv)
	public ImageView pageCancelIv;
	@Bind(R.id.package_down_info_tx)
	public TextView packageDownInfoTx;
	/**
	 * Screen-dim wake lock, held from onResume to onPause so the screen stays on, dimmed, while
	 * the page is in front.
	 */
	private PowerManager.WakeLock wakeLock;

	/**
	 * The group spinner most recently shown by updateChildStatus. loadPackageData hides it after
	 * each reload.
	 */
	private MKLoader loader;
	private boolean isNight;
	private SharedPreferences preferences;
	/**
	 * Loading dialog shown while the server update runs. Message 1 dismisses it.
	 */
	private Dialog updateDialog;
	private CardDataManager cardDataManager;

	private int gameType;
	/**
	 * Series headers in list order. Group positions index this list, and packageMap is keyed by
	 * each entry's id.
	 */
	private ArrayList<CardDataPackage> cardPackages;
	/**
	 * Children per series id. The adapter is given this same map, so status changes made here
	 * appear after notifyDataSetChanged.
	 */
	private HashMap<Integer, List<MyDataPackage>> packageMap;
	/**
	 * Every package queued in the current batch, whether started or waiting. downloadedCount must
	 * reach its size before the batch counts as done.
	 */
	private List<MyDataPackage> downloadingList=new ArrayList<MyDataPackage>();
	/**
	 * Packages queued but not yet started. Each finished or failed download starts the head of
	 * this list.
	 */
	private List<MyDataPackage> waitList=new ArrayList<MyDataPackage>();
	/**
	 * Children sent through the status-2 child action. deleteDoneCount is compared with its size.
	 */
	private ArrayList<MyDataPackage> completedList=new ArrayList<MyDataPackage>();
	private List<Integer> deletedIds=new ArrayList<Integer>();
	private int downloadedCount=0;//包含了截至目前的包是否下载成功 包括下载失败也认为下载成功 都是算作已经进行过下载的包
	/**
	 * Incremented by message 308. It must reach the size of completedList before new actions or a
	 * reload are allowed.
	 */
	private int deleteDoneCount=0;
	private String token;
	private String gameStr;
	private int selectedGroupPos=-1;//用来标识下载或者删除子包的时候的那个组的下标
	/**
	 * Child position for the same tap. Both positions are -1 when no child action is pending.
	 */
	private int selectedChildPos=-1;
	private Context context;
	private Bundle extras;
	/**
	 * Created on the activity's thread, so messages posted by download and unzip threads are
	 * handled on the main thread.
	 */
	private Handler handler = new DownloadHandler();
	/**
	 * The group that the running download belongs to. The busy checks in messages 307 and
	 * MSG_CHILD_ACTION stop it changing while work is still uncounted.
	 */
	private int currentGroup;
	/**
	 * Set in onDestroy. MultiThreadDownloader polls it to interrupt its worker threads.
	 */
	private boolean isDestroyed=false;


	/**
	 * The lists and counters above are changed here on the main thread. Worker threads report only
	 * by posting messages.
	 */
	public class DownloadHandler extends Handler {

		/**
		 * Confirmation dialog that the listeners below dismiss. Each new prompt overwrites it.
		 */
		private YDialog dialog;

		@Override
		public void handleMessage(Message msg) {
			// arg1 is read before the switch, but each case gives it its own meaning: a flag, a
			// status or a group position.
			final int id = msg.arg1;
			switch (msg.what) {
				case 1://加载本地数据完成 或网络检查更新完成 用更新后的包数据map更新本地包
					// Stores the time in seconds. loadPackageData passes it to getDataList as the
					// last update time on the next reload.
					SharedPreferences.Editor editor = preferences.edit();
					editor.putLong(gameStr + "up", System.currentTimeMillis()/1000).apply();
					// In local mode, loadPackageData copies packageMap into cardDataManager.map
					// before sending this message, so this reads back the same map.
					packageMap = cardDataManager.map;
					// Any exception while dismissing is printed, and initAdapter still runs.
					try{
						if (updateDialog.isShowing()) {
							updateDialog.dismiss();
						}
					}catch (Exception e){
						e.printStackTrace();
					}
					initAdapter();
					break;
				case MSG_DOWNLOAD_FINISHED://设置下载完成
					// ARG_SKIP_UNZIP ends handling here. MultiThreadDownloader sends
					// ARG_DOWNLOAD_DONE, which takes the else branch.
					if (id == ARG_SKIP_UNZIP) {
					} else {
						String name = (String) msg.obj;
						// Extraction runs on its own thread and reports MSG_UNZIP_FINISHED.
						// downloadedCount is not touched until that message arrives.
						new UnzipTask(0, gameStr, name).start();
						// One finished download frees a slot, so exactly one waiting package
						// starts, and status 3 shows it as downloading.
						if (waitList.size()>0){
							new DownloadTask(waitList.get(0)).start();
							waitList.get(0).status=3;
							waitList.remove(0);
						}
					}
					break;
				case MSG_DOWNLOAD_FAILED:
					// A failure carries no package, so no child status changes here. The count
					// alone lets the batch finish.
					downloadedCount++;
					if (waitList.size()>0){
						// Requests the next package's series data from the data manager, with mode
						// 0 and a zero timestamp, before starting its download.
						cardDataManager.getUpdateSeriesData(waitList.get(0).packid, token,0L,gameStr,0,handler);
						new DownloadTask(waitList.get(0)).start();
						waitList.get(0).status=3;
						waitList.remove(0);
					}

					// Example: with 4 downloads and no removals, the fourth counted result,
					// success or failure, makes 4>=4 and 0>=0, so the selection is cleared and the
					// list reloaded.
					if (downloadedCount>=downloadingList.size()&&deleteDoneCount>=completedList.size()){
						resetSelection();
						loadPackageData(forceLoad);
					}
					break;
				case MSG_UNZIP_FINISHED://设置下载解压完成
					downloadedCount++;
					String setName = (String) msg.getData().get("setName");
					// A zip name such as "ABC.zip" splits to "ABC", which is compared with each
					// child's cardSet. The empty name from a failed unzip gives an empty first
					// part.
					String[] set = setName.split("\\.");
					// currentGroup is the position of the group being downloaded, set from msg.arg2
					// in message 307 or from the tapped child's group; packageMap is keyed by its id.
					int length = packageMap.get(cardPackages.get(currentGroup).id).size();
					for (int i = 0; i < length; i++) {
						if (set[0].equals(packageMap.get(cardPackages.get(currentGroup).id).get(i).cardSet)) {
							packageMap.get(cardPackages.get(currentGroup).id).get(i).status = 1;
						}
					}
					// Also records the set as downloaded in the data manager under the game
					// string.
					cardDataManager.updatePackageStatus(gameStr, set[0]);
					if (downloadedCount>=downloadingList.size()&&deleteDoneCount>=completedList.size()){
						// Marks the series as downloaded using the tag of the batch's first
						// package, just before loadPackageData clears downloadingList.
						cardDataManager.updatePackStatus(gameType, downloadingList.get(0).tag,1);
						loadPackageData(forceLoad);
					}
					// Runs on every unzip result, so any pending child tap is forgotten.
					resetSelection();
					adapter.notifyDataSetChanged();
					break;
				case 307://动态设置状态
					// Here arg1 is the group's upDateStatus from getGroupView: 0 is download all,
					// 1 is already downloading, -1 is delete all.
					int idx = msg.arg1;
					// Rejects group actions while any queued download or removal is still
					// uncounted.
					if (downloadedCount<downloadingList.size()||deleteDoneCount<completedList.size()){
						ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.wait_another_action_complete));
						return;
					}
					currentGroup = msg.arg2;
					switch (idx) {
						case 0:
							if (!NetworkUtils.isNetworkConnected(context)) {
								ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.connect_network_then_retry));
								return;
							}
							// On Wi-Fi the download starts at once. On other connections a dialog
							// asks first, and its confirm runs the same steps in
							// DownloadConfirmListener.
							if (NetworkUtils.isWifiConnected(context)) {
								updateChildStatus(currentGroup, idx, getString(R.string.package_downloading));
								startDownloads(idx, currentGroup);
								adapter.notifyDataSetChanged();
							}else{
								dialog = new YDialog(context, getString(R.string.no_wifi_download_remind), "", getString(R.string.continue_), getString(R.string.cancel), R.drawable.nav_error, 3);
								dialog.show();
								dialog.setListener(new DownloadConfirmListener(idx));
								dialog.show();
							}
							break;
						// A group that is already downloading has nothing to start, so the tap
						// does nothing.
						case 1:
							break;
						case -1:
							dialog = new YDialog(context, getString(R.string.will_delete_your_decks_info_remind), "", getString(R.string.delete), getString(R.string.cancel), R.drawable.nav_error, 3);
							dialog.setListener(new DeleteAllListener(idx));
							dialog.show();
							break;
					}
					break;
				case 308://删除子包完成
					deleteDoneCount++;
					// The reload waits for both counters, so a removal that finishes while
					// downloads run only resets the selection.
					if (downloadedCount>=downloadingList.size()&&deleteDoneCount>=completedList.size()){
						loadPackageData(forceLoad);
					}
					resetSelection();
					break;
				case 309://下载失败或解压失败 尤其注意
					// Here arg1 is a group position. The group's button gets the download label
					// back, while updateChildStatus still shows its spinner and disables the
					// button until the reload redraws the row.
					updateChildStatus(msg.arg1, 2, getString(R.string.package_download));
					if (downloadedCount>=downloadingList.size()&&deleteDoneCount>=completedList.size()){
						// Marks that series as not downloaded in the data manager before the
						// reload.
						cardDataManager.updatePackStatus(gameType, cardPackages.get(msg.arg1).name,0);
						adapter.notifyDataSetChanged();
						loadPackageData(forceLoad);
					}
					break;
				case MSG_CHILD_ACTION:
					// arg1 is the tapped child's status: 0 is not downloaded, 1 or 2 is
					// downloaded. Other codes mean work is in progress and fall through the
					// switch.
					int index = msg.arg1;
					if (downloadedCount<downloadingList.size()||deleteDoneCount<completedList.size()){
						ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.wait_another_action_complete));
						return;
					}

					// && binds tighter than ||, so a network is required only for statuses 0 and
					// 1. Status 2 and in-progress codes pass while offline.
					if (NetworkUtils.isNetworkConnected(context)||index!=0&&index!=1) {
						switch (index) {
							case 0:
								// Ties the unzip result to the tapped child's group.
								currentGroup = selectedGroupPos;
								downloadingList.add(packageMap.get(cardPackages.get(selectedGroupPos).id).get(selectedChildPos));
								// Starts the head of downloadingList. That is this child once
								// loadPackageData has emptied the list after the previous batch.
								new DownloadTask(downloadingList.get(0)).start();
								packageMap.get(cardPackages.get(selectedGroupPos).id).get(selectedChildPos).status = 3;
								adapter.notifyDataSetChanged();
								break;
							case 1: {
								dialog = new YDialog(context, getString(R.string.will_delete_your_decks_info_remind), "", getString(R.string.package_delete), getString(R.string.cancel), R.drawable.nav_error, 3);
								dialog.setListener(new DeleteConfirmListener());
								dialog.show();
								break;
							}
							case 2:
								// The child joins completedList, and getUpdateSeriesData is called
								// with its packid, its dateline and mode 2. Status 5 shows as
								// deleting until a 308 message is counted.
								completedList.add(packageMap.get(cardPackages.get(selectedGroupPos).id).get(selectedChildPos));
								cardDataManager.getUpdateSeriesData(completedList.get(completedList.size()-1).packid,token,completedList.get(completedList.size()-1).dateline,gameStr,2,handler);
								packageMap.get(cardPackages.get(selectedGroupPos).id).get(selectedChildPos).status = 5;
								adapter.notifyDataSetChanged();
								break;
						}
					}else{
						ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.connect_network_then_retry));
					}
					break;
			}
		}

		/**
		 * Queues every not-downloaded child of the group as waiting (status 6). Example: five new
		 * children give size 5, so indices 0 to 2 start with status 3 and indices 3 and 4 go to
		 * waitList. If waitList already holds packages, the group's whole child list is appended
		 * to it instead and nothing starts here.
		 */
		private void startDownloads(int action, int currentGroup) {
			List<MyDataPackage> childPackagesList = packageMap.get(cardPackages.get(currentGroup).id);
			for (int i=0;i<childPackagesList.size();i++){
				if (childPackagesList.get(i).status==0){
					downloadingList.add(downloadingList.size(),childPackagesList.get(i));
					childPackagesList.get(i).status=6;
				}
			}
			int size=downloadingList.size();
			if (waitList.size()>0) {
				waitList.addAll(waitList.size(),childPackagesList);
			}else{
				if (size>3) {
					waitList.addAll(waitList.size(),downloadingList.subList(3, size));
					for (int i=0;i<3;i++) {
						new DownloadTask(downloadingList.get(i)).start();
						downloadingList.get(i).status=3;
					}
				}else{
					for (int i=0;i<size;i++) {
						new DownloadTask(downloadingList.get(i)).start();
						downloadingList.get(i).status=3;
					}
				}
			}
		}

		/**
		 * Confirms removal of every child in currentGroup, with one data-manager call per child
		 * name.
		 */
		private class DeleteAllListener implements YDialog.ClickListenerInterface {
			private final int idx;

			protected DeleteAllListener(int idx) {
				this.idx = idx;
			}

			@Override
			public void doCancel() {
				dialog.dismiss();
			}

			@Override
			public void doConfirm() {
				dialog.dismiss();
				deletedIds.add(currentGroup);
				updateChildStatus(currentGroup, idx, getString(R.string.deleting));
				// Each child is marked 4 (deleting) and redrawn, then set to 0 (not downloaded)
				// after a 500 ms pause. The pause runs on the thread that invoked the listener.
				for (int i = 0;i<packageMap.get(cardPackages.get(currentGroup).id).size();i++) {
					cardDataManager.deletePack4NativeByPackname(gameType, cardPackages.get(currentGroup).name, handler, packageMap.get(cardPackages.get(currentGroup).id).get(i).name);
					packageMap.get(cardPackages.get(currentGroup).id).get(i).status = 4;
					adapter.notifyDataSetChanged();
					try {
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
					packageMap.get(cardPackages.get(currentGroup).id).get(i).status = 0;
				}
			}

			@Override
			public void doBtn2() {
				dialog.dismiss();
			}
		}

		/**
		 * Confirms removal of the single child chosen by the last tap, so selectedGroupPos and
		 * selectedChildPos must still hold that tap.
		 */
		private class DeleteConfirmListener implements YDialog.ClickListenerInterface {
			@Override
			public void doCancel() {
				dialog.dismiss();
			}

			@Override
			public void doConfirm() {
				dialog.dismiss();
				deletedIds.add(selectedGroupPos);
				// Lookup or deletion errors, such as positions already reset to -1, are printed,
				// and the list is redrawn anyway.
				try {
					cardDataManager.deletePack4NativeByPackname(gameType, cardPackages.get(selectedGroupPos).name, handler, packageMap.get(cardPackages.get(selectedGroupPos).id).get(selectedChildPos).name);
					packageMap.get(cardPackages.get(selectedGroupPos).id).get(selectedChildPos).status = 4;
					adapter.notifyDataSetChanged();
					try {
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
					packageMap.get(cardPackages.get(selectedGroupPos).id).get(selectedChildPos).status = 0;
					resetSelection();
				} catch (Exception e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void doBtn2() {
				dialog.dismiss();
			}
		}

		/**
		 * Runs the Wi-Fi steps of message 307 after the user accepts downloading over another
		 * connection.
		 */
		private class DownloadConfirmListener implements YDialog.ClickListenerInterface {
			private final int idx;

			protected DownloadConfirmListener(int idx) {
				this.idx = idx;
			}

			@Override
			public void doCancel() {
				dialog.dismiss();
			}

			@Override
			public void doConfirm() {
				updateChildStatus(currentGroup, idx, context.getString(R.string.package_downloading));
				startDownloads(idx, currentGroup);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}

			@Override
			public void doBtn2() {
				dialog.dismiss();
			}
		}
	}



	/**
	 * Rebuilds cardPackages and packageMap from local data. It then either asks the server for
	 * changes (isUpdate and online) or posts message 1 at once so the handler refreshes the
	 * adapter. Only message 1 calls initAdapter, so with isUpdate and no network, this call does
	 * not refresh the rows.
	 */
	private void loadPackageData(final boolean isUpdate) {
		// Starts a new batch. The counter is reset together with the list so the completion checks
		// compare fresh values.
		if (!downloadingList.isEmpty()){
			downloadingList.removeAll(downloadingList);
			downloadedCount = 0;
		}
		cardPackages = cardDataManager.getCardDataStatus(gameType);
		packageMap = cardDataManager.getNativeDataList(gameStr, cardPackages);//获取包数据存储起来备用
		// Seconds stored by message 1, or 0 when no update has been recorded for this game.
		long updateTime = preferences.getLong(gameStr + "up", 0);
		if (isUpdate){
			if (NetworkUtils.isNetworkConnected(context)) {//网络检测更新
				cardDataManager.getDataList(token, gameStr, gameType, cardPackages, updateTime, handler);//获取网络的包数据，传递给本地，并能更新本地数据之后更新原始数据
				// updateDialog must exist before this call, which is why onCreate creates it
				// before loadPackageData.
				updateDialog.show();
			}
		}else{
			// Shares the freshly read map with the manager so message 1 reads it back.
			cardDataManager.map = packageMap;
			handler.sendEmptyMessage(1);
		}
		if (loader != null) {
			loader.setVisibility(View.GONE);
		}
	}


	/**
	 * Extracts a downloaded zip from tmpDir into the game's series image folder.
	 */
	public class UnzipTask extends Thread {
		private String zipName;
		private String srcPath;

		/**
		 * srcPath starts as gameStr, and run may replace it according to the activity's gameType
		 * field.
		 */
		public UnzipTask(int gameType, String gameStr, String zipName) {
			this.srcPath = gameStr;
			this.zipName = zipName;
		}

		@Override
		public void run() {
			String path;
			// Uses external app storage when it is mounted and the internal files directory
			// otherwise, matching the choice made for tmpDir in initData.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				path = context.getExternalFilesDir(null).getAbsolutePath() + "/iplaymtg/img/";
			} else {
				path = context.getFilesDir().getPath() + "/img/";
			}
			// gameType 3 and 1 use fixed folder names. Any other type keeps gameStr.
			if (gameType==3){
				srcPath = "sgs";
			}else if (gameType==1){
				srcPath = "stone";
			}
			try {
				// Example: the default game (type 2, "magic") on external storage extracts to
				// <external files>/iplaymtg/img/magic/series.
				String targetDir = path + srcPath + File.separator+""+"series";//解压出来的导出路径
				unzip(new File(
						tmpDir,
						zipName).getAbsolutePath(),targetDir);
			} catch (Exception e) {
				e.printStackTrace();
				// The failure message carries an empty setName, so the handler still counts the
				// package even though no child matches it.
				Message msg = Message.obtain();
				msg.what = MSG_UNZIP_FINISHED;
				msg.getData().putString("setName", "");
				handler.sendMessage(msg);
			}
		}


		/**
		 * Streams each entry under targetDir and creates directories as they appear. Success is
		 * reported from inside this method. An IOException here is printed and nothing is posted,
		 * while other exceptions propagate to run.
		 */
		private void unzip(String zippath, String targetDir) throws Exception {
			ZipInputStream zis = null;
			ZipEntry entry = null;
			try {
				zis = new ZipInputStream(new FileInputStream(zippath));
				// The canonical root gets a trailing separator, so a sibling folder whose name
				// merely starts with the same text fails the prefix test.
				String targetRoot = new File(targetDir).getCanonicalPath() + File.separator;
				while ((entry = zis.getNextEntry()) != null) {
					String dirstr = entry.getName();
					if (entry.isDirectory()) {
						// Directory entry names end with a separator, which is dropped before the
						// path is built.
						dirstr = dirstr.substring(0, dirstr.length() - 1);
						File dir = new File(targetDir+File.separator+dirstr);
						// skip entries that would land outside the target directory
						if (!(dir.getCanonicalPath() + File.separator).startsWith(targetRoot)) {
							continue;
						}
						dir.mkdirs();
					} else {
						File file = new File(targetDir+File.separator+dirstr);
						if (!file.getCanonicalPath().startsWith(targetRoot)) {
							continue;
						}
						// Relies on an earlier directory entry having created the parent folder.
						// Otherwise createNewFile throws an IOException, which ends extraction
						// without a message.
						file.createNewFile();
						FileOutputStream out = new FileOutputStream(file);
						int len = 0;
						// Copies 2 KB at a time. read returns -1 at the end of the current entry,
						// not at the end of the whole archive.
						byte buffer[] = new byte[2048];
						// 将ZipInputStream中的数据写入到OutputStream中
						while ((len = zis.read(buffer)) != -1) {
							out.write(buffer, 0, len);
							out.flush();
						}
						out.close();
					}
				}
				Message msg = Message.obtain();
				msg.what = MSG_UNZIP_FINISHED;
				msg.getData().putString("setName", zipName);
				handler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(null != zis) {
					zis.close();
				}
			}
		}

	}
	//多线程下载
	public class MultiThreadDownloader extends Thread {
		/**
		 * Number of parts the file is split into. DownloadTask uses 1.
		 */
		private int threadCount;
		private String savePath;
		/**
		 * Expected size, used when the server reports no length.
		 */
		private int fileSize;
		private String downLoadUrl;
		/**
		 * Bytes per part, rounded up.
		 */
		private int block;

		public MultiThreadDownloader(String downLoadUrl, int threadCount,String savePath,int fileSize) {
			this.downLoadUrl=downLoadUrl;
			this.threadCount=threadCount;
			this.savePath=savePath;
			this.fileSize=fileSize;
		}
		/**
		 * Splits the download among threadCount DownloadThread workers and polls them once a
		 * second until all report finished, then posts MSG_DOWNLOAD_FINISHED. Any exception posts
		 * MSG_DOWNLOAD_FAILED instead.
		 */
		@Override
		public void run() {
			DownloadThread[] threads = new DownloadThread[threadCount];
			try {
				URL url = new URL(downLoadUrl);
				// This connection is used only to read the content length. Each worker is handed
				// the URL, the file, the block size and a 1-based index.
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
				conn.setRequestProperty("Accept-Language", "zh-CN");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Connection", "Keep-Alive");
				// getContentLength returns -1 when the length is unknown, in which case the size
				// from the package data is kept.
				int fileLength = conn.getContentLength();
				if(fileLength>0){
					fileSize=fileLength;
				}
				//根据文件大小和线程数计算每条线程应该下载的文件大小
				block = (fileSize%threadCount==0)? (fileSize/threadCount):(fileSize/threadCount+ 1);
				// Example for the block size above: 10 bytes over 3 threads leaves remainder 1, so
				// block is 10/3+1 = 4. With threadCount 1, block equals the whole size.
				File file = new File(savePath);
				for (int i = 0; i < threadCount; i++) {
					//开启线程进行下载
					threads[i] = new DownloadThread(url, file, block, (i + 1));
					threads[i].setName("Thread:"+ i);
					threads[i].start();
				}
				boolean isfinished = false;
				int downloadedAllSize = 0;
				while (!isfinished) {
					// Assumes the download is finished until a worker says otherwise. The byte
					// total is rebuilt from scratch on each pass.
					isfinished = true;
					downloadedAllSize = 0;
					for (int i = 0; i < threadCount; i++) {
						downloadedAllSize += threads[i].getDownloadedBytes();
						if (!threads[i].isFinished()) {
							isfinished = false;
						}
					}
					// Once the activity is destroyed, each worker is interrupted and its slot
					// cleared.
					if (isDestroyed){
						//销毁线程
						for (int i = 0; i < threadCount; i++) {
							threads[i].interrupt();
							threads[i] = null;
						}
					}
					// If this thread is interrupted during the sleep, the InterruptedException
					// branch reports a failure.
					Thread.sleep(1000);
				}
				// arg1 ARG_DOWNLOAD_DONE makes the handler unzip the file named in obj and start
				// the next waiting package.
				Message msg = new Message();
				msg.what = MSG_DOWNLOAD_FINISHED;
				msg.arg1 = ARG_DOWNLOAD_DONE;
				msg.getData().putInt("size",downloadedAllSize);
				msg.obj=FileStorage.getFileName(savePath);
				handler.sendMessage(msg);
			} catch (MalformedURLException e) {
				handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
				e.printStackTrace();
			} catch (IOException e) {
				handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
				e.printStackTrace();
			} catch (InterruptedException e) {
				handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
				e.printStackTrace();
			} catch (Exception e) {
				handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
				e.printStackTrace();
			}
		}
	}


	/**
	 * Prepares tmpDir and starts a single-part MultiThreadDownloader for one package, saving it as
	 * <cardSet>.zip.
	 */
	public class DownloadTask extends Thread {

		private MyDataPackage dPackage;

		public DownloadTask(MyDataPackage myDataPackage) {
			dPackage = myDataPackage;
		}

		@Override
		public void run() {
			try {
				// Without a network this returns silently, and no message is posted for this
				// package.
				if (!NetworkUtils.isNetworkConnected(context)) {
					return;
				}
				File tmpFile = new File(tmpDir);
				if (!tmpFile.exists()) {
					tmpFile.mkdirs();
				}
				// The file name becomes the unzip name, so cardSet must match the text before the
				// first dot that MSG_UNZIP_FINISHED compares.
				File saveFile = new File(tmpDir, dPackage.cardSet + ".zip");
				new MultiThreadDownloader(dPackage.url, 1, saveFile.getPath(), dPackage.datasize).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * While downloads remain uncounted, asks before leaving. Otherwise finishes at once.
	 */
	private void showExitDialog(){
		if (downloadedCount<downloadingList.size()) {
			new AlertDialog.Builder(context)
					.setTitle(R.string.submit_cancel_download)
					.setMessage(R.string.data_package_downloading_remind)
					.setIcon(R.drawable.logo_iplaymtg)
					.setPositiveButton(R.string.exit_download, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							// Leaving drops the queued packages and sets both counters to -1
							// before finishing. Running downloads are stopped later, when
							// onDestroy sets isDestroyed.
							waitList.removeAll(waitList);
							downloadedCount=-1;
							deleteDoneCount=-1;
							finish();
						}
					})
					.setNegativeButton(R.string.continue_download, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).create().show();
		}else {
			finish();
		}
	}

	/**
	 * Created once by initAdapter and then reused. Handler cases call notifyDataSetChanged on it,
	 * so it must exist before they run.
	 */
	private PackageAdapter adapter;

	/**
	 * Adapter over the series list and the children map. Row actions are forwarded to the handler
	 * rather than performed here.
	 */
	public class PackageAdapter extends BaseExpandableListAdapter {

		private List<CardDataPackage> packages;
		public boolean nightMode;
		/**
		 * The same map object the activity holds, until setData replaces it.
		 */
		private Map<Integer, List<MyDataPackage>> packageMap;//将包裹进行数据处理之后的Map
		private Context context;
		private Handler handler;

		public PackageAdapter(Context context, Handler handler) {
			super();
			this.context = context;
			this.handler = handler;
		}

		/**
		 * Stores both references, zeroes each series size and notifies the list. It returns
		 * without notifying as soon as a series has no entry in the map.
		 */
		public void setData(List<CardDataPackage> packages, Map<Integer, List<MyDataPackage>> packageMap) {
					this.packages = packages;
					this.packageMap = packageMap;
					for (int i=0;i<this.packages.size();i++){
						this.packages.get(i).size=0;
						if (this.packageMap.get(this.packages.get(i).id) == null) {
							return;
						}

					}
					notifyDataSetChanged();
		}

		public void setNightMode(boolean nightMode) {
			this.nightMode=nightMode;
		}


		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Children are looked up by the id of the series at groupPosition, so packages and
			// packageMap must come from the same load.
			return packageMap.get(packages.get(groupPosition).id).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}


		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// A recycled row keeps the visibility, colour and clickability set by its previous
			// item. Only the properties set below are refreshed.
			final ChildHolder holder;
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.childlist_item_layout, null);

				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.child_item_ll);
				holder.nameText = (TextView) convertView.findViewById(R.id.child_name_tx);
				holder.sizeText = (TextView) convertView.findViewById(R.id.child_size_tx);
				holder.timeText = (TextView) convertView.findViewById(R.id.child_time_tx);
				holder.downloadIcon = (ImageView) convertView.findViewById(R.id.isdownload);
				holder.updateStateText = (TextView) convertView.findViewById(R.id.group_update_state);
				holder.progressLoader = (MKLoader) convertView.findViewById(R.id.download_progress);
				holder.downloadLayout = (RelativeLayout) convertView.findViewById(R.id.child_down_rl);

				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			final MyDataPackage item = (MyDataPackage) getChild(groupPosition, childPosition);
			holder.sizeText.setVisibility(View.VISIBLE);
			holder.timeText.setVisibility(View.GONE);
			holder.downloadLayout.setVisibility(View.VISIBLE);
			// Sizes are whole MB: 5,500,000 bytes / 1024 / 1024 gives 5, and anything under
			// 1,048,576 bytes shows 0MB.
			holder.sizeText.setText(item.datasize/1024/1024+"MB");
			String sortText = String.valueOf(item.sort);
			// Values of six or more digits print as four digits, a dot and the next two, dropping
			// the rest, so 1234567 becomes 1234.56. Shorter values print unchanged.
			if (sortText.length()>=6) {
				String beforeDot = sortText.substring(0, 4);
				String afterDot = sortText.substring(4, 6);
				holder.timeText.setText(beforeDot + "." + afterDot);
			}else{
				holder.timeText.setText(item.sort+"");
			}
			holder.nameText.setText("-"+ item.name);
			//判断是否已经下载，是更改图片显示
			if (item.status==1) {//已下载为1
				holder.downloadIcon.setVisibility(View.VISIBLE);
				holder.downloadIcon.setImageResource(R.drawable.nav_download_ok);
				if (nightMode) {
					holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.night_dividing_line_color));
				} else {
					holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.day_dividing_line_color));
				}
			} else {
				holder.downloadIcon.setVisibility(View.INVISIBLE);
				if (nightMode) {
					holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.night_edit_bg_color));
				} else {
					holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
				}
			}
			// Status codes: 0 not downloaded, 1 and 2 downloaded, 3 downloading, 4 and 5 deleting,
			// 6 waiting. Any other code leaves the label as the recycled row had it.
			switch (item.status) {
				case 0:
					holder.updateStateText.setText(R.string.download);
					holder.updateStateText.setTextColor(context.getResources().getColor(R.color.primary_color));
					holder.updateStateText.setVisibility(View.VISIBLE);
					holder.progressLoader.setVisibility(View.INVISIBLE);
					break;
				case 1:
				case 2://已经下载
					holder.updateStateText.setText(R.string.delete);
					holder.updateStateText.setTextColor(Color.rgb(229, 117, 105));
					holder.updateStateText.setVisibility(View.VISIBLE);
					holder.progressLoader.setVisibility(View.INVISIBLE);
					break;
				case 3:
					holder.updateStateText.setText(R.string.package_downloading);
					holder.updateStateText.setTextColor(context.getResources().getColor(R.color.primary_color));
					holder.updateStateText.setVisibility(View.VISIBLE);
					holder.progressLoader.setVisibility(View.VISIBLE);
					holder.updateStateText.setClickable(false);
					break;
				case 4:
				case 5:
					holder.updateStateText.setText(R.string.deleting);
					holder.progressLoader.setVisibility(View.VISIBLE);
					holder.updateStateText.setClickable(false);
					break;
				case 6://等待下载
					holder.updateStateText.setText(R.string.waiting);
					holder.updateStateText.setTextColor(context.getResources().getColor(R.color.primary_color));
					holder.progressLoader.setVisibility(View.VISIBLE);
					break;
			}

			// A new listener is attached on every bind so it captures this item and its positions.
			holder.updateStateText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!NetworkUtils.isNetworkConnected(context)) {
						// Offline taps on status 0 or 2 stop here. Other statuses go to the
						// handler, which checks the network again for 0 and 1.
						if (item.status==0||item.status==2) {
							ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.connect_network_then_retry));
							return;
						}
					}

					Message msg=Message.obtain();
					msg.what = MSG_CHILD_ACTION;
					msg.arg1=item.status;
					// The positions travel through activity fields, not the message, so the
					// handler and the delete listener read whichever row was tapped last.
					selectedGroupPos = groupPosition;
					selectedChildPos = childPosition;
					handler.sendMessage(msg);
				}
			});

			return convertView;

		}

		public class ChildHolder {
			public  TextView nameText;
			public  TextView sizeText;
			public  TextView timeText;
			public RelativeLayout downloadLayout;
			public LinearLayout itemLayout;
			public ImageView downloadIcon;
			public TextView updateStateText;
			public MKLoader progressLoader;
		}

		/**
		 * Every series id needs an entry in packageMap, or this throws.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return packageMap.get(packages.get(groupPosition).id).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return packages.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return packages.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Recomputes the series' upDateStatus and remaining size from its children on every bind,
		 * then draws the button for that state. Message 307 sends this value. Example: children
		 * with statuses 1, 0 and 3 give packUncompleteCount 1 and packDownCount 1, so upDateStatus
		 * is 1, the title shows 1/3 downloaded and the size adds both children's MB.
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			final GroupHolder holder;
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.grouplist_item, packageManagerElv, false);
				holder.nameText = (TextView) convertView.findViewById(R.id.group_name_text);
				holder.dividerView = convertView.findViewById(R.id.dv1);
				holder.infoText = (TextView) convertView.findViewById(R.id.group_info_tx);
				holder.updateStateText = (TextView) convertView.findViewById(R.id.group_update_state);
				holder.showStateText = (TextView) convertView.findViewById(R.id.group_show_state_tx);
				holder.progressLoader = (MKLoader) convertView.findViewById(R.id.download_progress);
				holder.triangleView = (ImageView) convertView.findViewById(R.id.grey_triangle);

				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}

			if (nightMode){
				holder.nameText.setTextColor(context.getResources().getColor(R.color.night_title_color));
				holder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			}

			final CardDataPackage cardPackage = (CardDataPackage) getGroup(groupPosition);
			int length = packageMap.get(cardPackage.id).size();
			// Starts at -1 (delete all), which remains when no child is 0, 3 or 6, including a
			// series with no children.
			cardPackage.upDateStatus = -1;
			cardPackage.size=0;
			int packUncompleteCount=0;
			int packDownCount=0;
			if (length>0) {
				for (int i = 0; i < length; i++) {
					switch (packageMap.get(cardPackage.id).get(i).status) {
						case 0:
							cardPackage.size += packageMap.get(cardPackage.id).get(i).datasize/1024/1024;
							packUncompleteCount++;
							break;
						case 3:
						case 6:
							cardPackage.size += packageMap.get(cardPackage.id).get(i).datasize/1024/1024;
							packDownCount++;
							break;
					}
				}
                // A running or waiting child outranks a not-downloaded one, so a partly started
                // series shows as downloading.
                if (packDownCount>0){
					cardPackage.upDateStatus=1;
				}else if (packUncompleteCount>0){
					cardPackage.upDateStatus=0;
				}
			}

			if (length==0) {
				holder.nameText.setText(cardPackage.name+"("+getString(R.string.package_downloaded)+"0/0"+")");
			}else{
				holder.nameText.setText(cardPackage.name + "(" + getString(R.string.package_downloaded)+(length - packUncompleteCount-packDownCount) + "/" + (length) + ")");
			}
			holder.infoText.setText(getString(R.string.another_download_size)+":"+cardPackage.size+"MB");
			if (isExpanded) {
				holder.triangleView.setBackgroundResource(R.drawable.grey_triangle_top);
				holder.showStateText.setText(R.string.pack_up_content);
			} else {
				holder.showStateText.setText(R.string.examine_content);
				holder.triangleView.setBackgroundResource(R.drawable.grey_triangle_down);
			}
			holder.updateStateText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only offline taps on download all are stopped here. Delete all and the
					// downloading state still reach the handler.
					if (!NetworkUtils.isNetworkConnected(context)&&cardPackage.upDateStatus==0) {
							ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.connect_retry));
							return;
					}

					Message msg=Message.obtain();
					msg.what = 307;
					msg.arg1=cardPackage.upDateStatus;
					msg.arg2=groupPosition;
					handler.sendMessage(msg);
				}
			});

			switch (cardPackage.upDateStatus) {
				case -1:
					holder.updateStateText.setText(R.string.delete_all);
					holder.updateStateText.setTextColor(Color.rgb(229, 117, 105));
					holder.updateStateText.setBackgroundResource(R.drawable.btn_delete);
					holder.updateStateText.setVisibility(View.VISIBLE);
					holder.progressLoader.setVisibility(View.INVISIBLE);
					break;
				case 0:
					holder.updateStateText.setText(R.string.download_all);
					holder.updateStateText.setTextColor(context.getResources().getColor(R.color.primary_color));
					holder.updateStateText.setBackgroundResource(R.drawable.full_blue_stoke_voil);
					holder.progressLoader.setVisibility(View.INVISIBLE);
					holder.updateStateText.setVisibility(View.VISIBLE);
					break;
				case 1:
					holder.updateStateText.setText(R.string.package_downloading);
					holder.updateStateText.setTextColor(context.getResources().getColor(R.color.primary_color));
					holder.updateStateText.setBackgroundResource(R.drawable.full_blue_stoke_voil);
					holder.progressLoader.setVisibility(View.VISIBLE);
					holder.updateStateText.setVisibility(View.VISIBLE);
					break;
			}
			// updateChildStatus finds this row's button and spinner by these tags; group 2, for
			// example, gives "postion2" and "2postion". The tags are reset on every bind, so
			// recycled rows follow their current group.
			holder.updateStateText.setTag("postion"+groupPosition);
			holder.progressLoader.setTag(groupPosition+"postion");
			holder.infoText.setTag(groupPosition+"postion1");

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, as getGroupId and getChildId return them.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public class GroupHolder {
			public  TextView nameText;
			public  TextView infoText;
			public TextView updateStateText;
			public TextView showStateText;
			public MKLoader progressLoader;
			public ImageView triangleView;
			public View dividerView;
		}
	}

	/**
	 * -1 marks that no child tap is pending.
	 */
	public void resetSelection(){
		selectedGroupPos=-1;
		selectedChildPos=-1;
	}

	/**
	 * The first call creates the adapter and attaches it to the list. Later calls only hand it the
	 * current data.
	 */
	private void initAdapter() {
		if (adapter == null) {
			adapter = new PackageAdapter(context, handler);
			adapter.setNightMode(isNight);
			adapter.setData(cardPackages, packageMap);
			packageManagerElv.setAdapter(adapter);
		}else{
			adapter.setData(cardPackages, packageMap);
		}
	}

	/**
	 * Changes a group's button text, shows its spinner and disables the button, finding both
	 * through the tags set in getGroupView. The row must currently be in the list for the lookup
	 * to find it. The spinner is kept in loader so the next loadPackageData hides it.
	 */
	private void updateChildStatus(int currentGroup, int action,String info) {
		Logger.getInstance().error("down", "" + info);
		TextView textView = (TextView)packageManagerElv.findViewWithTag("postion"+currentGroup);
		textView.setText(info);
		if (action!=0){
			loader = (MKLoader) packageManagerElv.findViewWithTag(currentGroup+"postion");
			loader.setVisibility(View.VISIBLE);
			textView.setClickable(false);
		}else{
			loader = (MKLoader) packageManagerElv.findViewWithTag(currentGroup+"postion");
			loader.setVisibility(View.VISIBLE);
			textView.setClickable(false);
		}
	}

	/**
	 * Reads the token, the night flag and the game selection. The launching intent must carry
	 * extras, since the result of getExtras is used directly. gameType defaults to 2 and gameStr
	 * to "magic".
	 */
	private void initData(){
		context = this;
		preferences = getSharedPreferences("iplaymtg", MODE_PRIVATE);
		token = preferences.getString("Token", "");
		isNight = preferences.getBoolean("isNight", false);
		extras = getIntent().getExtras();
		gameType = extras.getInt("game", 2);
		gameStr = extras.getString("gameStr", "magic");

		cardDataManager = new CardDataManager(context);
		// tmpDir sits under the same img root that UnzipTask extracts into.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			tmpDir=context.getExternalFilesDir(null).getAbsolutePath() + "/iplaymtg/img/tmp/";
		} else {
			tmpDir=context.getFilesDir().getPath() + "/img/tmp/";
		}
	}

	/**
	 * Must run after ButterKnife.bind, since it uses the bound views.
	 */
	private void initViews(){
		packageManagerSv.smoothScrollTo(0,0);
		pageTitleTv.setText(R.string.image_package_manage);
		pageCancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});
		packageManagerElv.setFooterDividersEnabled(true);
		dv.setVisibility(View.GONE);
		applyNightTheme();
		initAdapter();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Only switches to night colours. Day colours come from the layout.
	 */
	public void applyNightTheme() {
		if (isNight) {
			page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
			packageManagerDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
			pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
			packageDownInfoTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
			pageCancelIv.setImageResource(R.drawable.new_night_back);
		}
	}

	/**
	 * Order matters: views are bound first, updateDialog is created before loadPackageData may
	 * show it, and initData sets the context, preferences and manager that loadPackageData uses.
	 * When autoLoad is false, message 1 is only queued, so initViews creates the adapter before
	 * the handler refreshes it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.package_download_layout);
		ButterKnife.bind(this);
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		updateDialog = LoadingDialogs.createLoadingDialogWithTip(this, getString(R.string.is_update_data));
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "IPLAYMTG");
		initData();
		loadPackageData(autoLoad);
		initViews();
		AdManager.getInstance().showInterstitial(this, SharedPreferencesUtils.getInstance().getUserId(), null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroyed=true;//销毁activity设置这个boolean
		ButterKnife.unbind(this);
		FileStorage.clearDirectory(tmpDir);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through the same exit check as the cancel icon.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			showExitDialog();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each pause releases the hold taken by the preceding onResume.
		wakeLock.release();

	}

	@Override
	public void onResume() {
		super.onResume();
		wakeLock.acquire();
	}
}
