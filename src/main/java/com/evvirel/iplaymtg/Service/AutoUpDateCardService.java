/*
 * Downloads and unpacks card data packages in the background for each game whose auto-download
 * preference is set, using the saved token. For each enabled game, update starts one network
 * thread per package tag, and JsonData stores each returned series and starts a downloadTask for
 * stored packages with status 0 that are visible. A finished download reaches handler as a
 * DOWNLOAD message, which starts an unzipFile thread; unzipping posts UNZIP_FINISH so the package
 * status is updated. Already stored packages wait in nativePackageList and are passed to
 * getUpdateSeriesData one per 308 message.
 */
package com.evvirel.iplaymtg.Service;

import com.evvirel.iplaymtg.config.Config;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvirel.iplaymtg.model.CardDataManager;
import com.evvirel.iplaymtg.cardtools.bean.MyDataPackage;
import com.evvirel.iplaymtg.tool.FileDownloadThread;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoUpDateCardService extends IntentService {
	private SharedPreferences preferences;
	private Context context;
	private CardDataManager manager;
	/**
	 * Queue of stored packages awaiting an update request, shared by update on the worker thread
	 * and by handler, so every access is synchronized on the service instance; it grows across
	 * games within one service instance.
	 */
	private ArrayList<MyDataPackage> nativePackageList;

	private String tmpDir;
	private String token;
	
	/**
	 * Values for handler's what field; DOWNLOADING and DOWNLOAD_FINISH are sent instead in arg1 of
	 * a DOWNLOAD message.
	 */
	public final static int DOWNLOAD = 545;
	public final static int DOWNLOAD_FAILED = 546;
	public final static int UNZIP_FINISH = 547;
	public final static int PACKAGE_DELETE = 548;
	public final static int DOWNLOADING = 549;
	public final static int DOWNLOAD_FINISH = 550;

	public AutoUpDateCardService() {
		super("IPLAYMTG");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Runs on the IntentService worker thread; tmpDir must be set here before any downloadTask
		// or unzipFile resolves paths against it.
		context = this;
		preferences = context.getSharedPreferences("iplaymtg", 0);

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			tmpDir = Environment.getExternalStorageDirectory()
					+ "/iplaymtg/img/tmp/";
		} else {
			tmpDir = context.getFilesDir().getPath() + "/img/tmp/";
		}

		token = preferences.getString("Token", "");
		manager = new CardDataManager(context);

		// Flags 1, 2 and 3 map to a game key and the numeric id given to getDownLoadPackList; e.g.
		// only isWifiAutoDownload2 true runs only update("magic", 2).
		boolean stone = preferences.getBoolean("isWifiAutoDownload1", false);
		if (stone) {
			update("hearthstone", 1);
		}

		boolean magic = preferences.getBoolean("isWifiAutoDownload2", false);
		if (magic) {
			update("magic", 2);
		}
		
		boolean zmdj = preferences.getBoolean("isWifiAutoDownload3", false);
		if (zmdj) {
			update("sanguosha", 3);
		}
	}

	/**
	 * Starts the tag checks, then appends the game's stored packages to the shared queue and
	 * requests an update for the head only; later entries are pulled by the 308 case of handler.
	 * The lock covers just the queue changes.
	 */
	private void update(String game, int ga) {
		ArrayList<String> downLoadPackList = manager
				.getDownLoadPackList(ga);
		getDataByTag(downLoadPackList, game);
		ArrayList<MyDataPackage> packages = manager.getNativePackageList(game);
		MyDataPackage first = null;
		synchronized (this) {
			if (nativePackageList == null) {
				nativePackageList = new ArrayList<MyDataPackage>();
			}
			if (packages != null) {
				nativePackageList.addAll(packages);
			}
			if (nativePackageList.size() > 0) {
				first = nativePackageList.remove(0);
			}
		}
		if (first != null) {
			manager.getUpdateSeriesData(
					first.packid,
					token,
					first.dateline,
					first.type, 2, handler);
		}
	}

	/**
	 * Each tag gets its own thread and its own key and value lists, posted as form fields with
	 * timestamp "0"; nothing is sent when NetStateUtils reports no connection. JsonData runs on
	 * that background thread, so several tags may be parsed at once.
	 */
	private void getDataByTag(ArrayList<String> tag, final String gameStr) {
		for (int i = 0; i < tag.size(); i++) {
			final String tag1 = tag.get(i);

			List<String> keys = new ArrayList<String>();
			List<String> values = new ArrayList<String>();

			keys.add("token");
			keys.add("tags");
			keys.add("timestamp");

			values.add(token);
			values.add(tag.get(i));
			values.add("0");

			final String url = String.format(
					Config.host("http://www.cardhub.example/") + "series/package/%s/check", gameStr);
			try {
				if (NetStateUtils.isConnected(context)) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								String data = NetworkTool.post(url, keys, values);
								if (!TextUtils.isEmpty(data)) {
									JsonData(tag1, data);
									handler.sendEmptyMessage(1);
								}

							} catch (ConnectTimeoutException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}).start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Created on the main thread, where Android constructs services, so handleMessage runs there
	 * rather than on the worker or download threads.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// A 308 message carries gameStr and peckid; a positive id sets that package's status
			// to 1, then the next queued package, if any, is requested, so stored packages go one
			// after another.
			case 308:
				String gameSt = msg.getData().getString("gameStr");
				int pid = msg.getData().getInt("peckid", 0);
				if (pid > 0) {
					manager.updatePackageStatus(gameSt, pid, 1);
				}

				MyDataPackage next = null;
				synchronized (AutoUpDateCardService.this) {
					if (nativePackageList != null && nativePackageList.size() > 0) {
						next = nativePackageList.remove(0);
					}
				}
				if (next != null) {
					manager.getUpdateSeriesData(
							next.packid, token,
							next.dateline,
							next.type, 2, handler);
				}
				break;
			// The part of setName before the first dot is the set key, e.g. "M10.zip" gives "M10";
			// gameStr here is the folder type chosen by unzipFile, such as "stone".
			case UNZIP_FINISH:
				String setName = (String) msg.getData().get("setName");
				String gameStr = (String) msg.getData().get("gameStr");
				String[] split = setName.split("\\.");
				manager.updatePackageStatus(gameStr, split[0]);
				break;
			// Progress ticks (arg1 DOWNLOADING) are ignored. The game number comes from the suffix
			// of gameStr: magic 2, hearthstone 1, sanguosha 3; any other suffix starts nothing.
			case DOWNLOAD:
				int pos = msg.arg1;
				if (pos != DOWNLOADING) {
					String path = (String) msg.obj;
					String gameStr001 = msg.getData().getString("gameStr");
					if (gameStr001.endsWith("magic")) {
						new unzipFile(0, gameStr001, path, 2).start();
					} else if (gameStr001.endsWith("hearthstone")) {
						new unzipFile(0, gameStr001, path, 1).start();
					} else if(gameStr001.endsWith("sanguosha")){
						new unzipFile(0, gameStr001, path, 3).start();
					}
				}
				break;
			}
		}
	};

	/**
	 * Expects success true and an array under the key equal to tag; entries with a null series are
	 * skipped. A missing array or a non-numeric pubTime throws, and the calling thread's catch
	 * drops the remaining entries.
	 */
	private void JsonData(String tag, String data) throws JSONException {
		JSONObject jo = new JSONObject(data);
		if (jo.optBoolean("success")) {
			JSONArray ja = jo.optJSONArray(tag);
			int count = ja.length();
			for (int j = 0; j < count; j++) {
				MyDataPackage dataPackage = new MyDataPackage(context);

				JSONObject jso = ja.optJSONObject(j);
				JSONObject series = jso.optJSONObject("series");
				JSONObject pack = jso.optJSONObject("package");
				if (!jso.isNull("series")) {
					dataPackage.id = series.optInt("id");
					dataPackage.size = series.optInt("size");
					dataPackage.name = series.optString("name");
					dataPackage.type = pack.optString("clazz");
					dataPackage.tag = pack.optString("tag");
					dataPackage.url = pack.optString("url");
					dataPackage.cardSet = series.optString("abbr");
					dataPackage.dateline = series.optInt("updated");

					String pubTime = series.optString("pubTime", "0");
					if (TextUtils.isEmpty(pubTime)) {
						pubTime = "0";
					}
					dataPackage.sort = Integer.parseInt(pubTime);
					dataPackage.packid = pack.optInt("id");
					dataPackage.datasize = pack.optInt("size", 0);
					dataPackage.visible = series.optInt("visible");
					dataPackage = manager.insert2Table(dataPackage);
					// insert2Table returns the stored row; status 0 with visible above 0 triggers
					// an update request from dateline 0 and a download, with the package clazz
					// passed as gameStr to pick the unzip folder later.
					if (dataPackage.status == 0 && dataPackage.visible > 0) {
						manager.getUpdateSeriesData(dataPackage.packid, token,
								0L, dataPackage.type, 2, handler);
						new downloadTask(dataPackage, dataPackage.type).start();
					}
				}
			}
		}
	}

	class downloadTask extends Thread {
		private String downloadUrl;
		private int threadNum;
		private String filePath;
		private int blockSize;
		private String gameStr;

		public downloadTask(MyDataPackage pack, String gameStr) {
			File dir = new File(tmpDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(tmpDir, pack.cardSet + ".zip");
			this.downloadUrl = pack.url;
			this.threadNum = 1;
			this.filePath = file.getPath();
			this.gameStr = gameStr;
		}

		@Override
		public void run() {
			FileDownloadThread[] threads = new FileDownloadThread[threadNum];
			try {
				// Rejects a target whose canonical path leaves tmpDir, e.g. a cardSet of "../x";
				// the trailing separator keeps a sibling such as "tmpOther" from matching the
				// prefix.
				String tmpCanonical = new File(tmpDir).getCanonicalPath()
						+ File.separator;
				if (!new File(this.filePath).getCanonicalPath().startsWith(
						tmpCanonical)) {
					handler.sendEmptyMessage(DOWNLOAD_FAILED);
					return;
				}
				URL url = new URL(this.downloadUrl);
				URLConnection conn = url.openConnection();
				int fileSize = conn.getContentLength();
				// A length of zero or less skips the download and sends no message. Block size
				// rounds up: 1000 bytes over 3 threads gives 334; with threadNum 1 it is the whole
				// 1000.
				if (fileSize > 0) {
					// 计算每条线程下载的数据长度
					this.blockSize = (fileSize % threadNum) == 0 ? fileSize
							/ threadNum : fileSize / threadNum + 1;
					// 生成本地文件
					File file = new File(this.filePath);
					for (int i = 0; i < threads.length; i++) {
						// 启动线程下载数据
						threads[i] = new FileDownloadThread(url, file,
								blockSize, (i + 1));
						threads[i].setName("Thread:" + i);
						threads[i].start();
                    }

					// Polls once a second until every thread reports completion, recomputing the
					// total from zero each pass and sending it as a DOWNLOADING progress message.
					boolean isfinished = false;
					int downloadedAllSize = 0;
					while (!isfinished) {// 循环判断线程池中的线程是否执行完毕
						isfinished = true;
						// 当前所有线程下载总量
						downloadedAllSize = 0;
						for (int i = 0; i < threads.length; i++) {
							downloadedAllSize += threads[i]
									.getDownloadLength();
							if (!threads[i].isCompleted()) {
								isfinished = false;
							}
						}
						Message msg = new Message();
						msg.what = DOWNLOAD;
						msg.arg1 = DOWNLOADING;
						msg.getData().putInt("size", downloadedAllSize);
						handler.sendMessage(msg);
						Thread.sleep(1000);
					}
					// The final message carries gameStr and, as obj, the name from FileManager,
					// which the DOWNLOAD case hands to unzipFile.
					Message msg = new Message();
					msg.what = DOWNLOAD;
					msg.arg1 = DOWNLOAD_FINISH;
					msg.getData().putString("gameStr", gameStr);
					msg.getData().putInt("size", downloadedAllSize);
					msg.obj = FileManager.getFileName(filePath);
					handler.sendMessage(msg);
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

	/**
	 * Extracts a zip from tmpDir into the storage root's img/<type>/series folder, then posts
	 * UNZIP_FINISH.
	 */
	private class unzipFile extends Thread {
		private String type;
		private String set;
		private int game;

		public unzipFile(int id, String type, String set, int game) {
			this.type = type;
			this.set = set;
			this.game = game;
		}

		@Override
		public void run() {
			String dir = "";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				dir = Environment.getExternalStorageDirectory()
						+ "/iplaymtg/img/";
			} else {
				dir = context.getFilesDir().getPath() + "/img/";
			}
			// Game 3 unpacks under "sgs" and game 1 under "stone"; game 2 keeps the passed
			// gameStr, e.g. "magic".
			if (game == 3) {
				type = "sgs";
			}else if(game==1){
				type="stone";
			}
			dir = dir + type + File.separatorChar + "series";
			File file = new File(tmpDir, set);
			// If extraction throws, the thread returns without posting UNZIP_FINISH, so the
			// package status is left as it was.
			try {
				UnZipFolder(file.getAbsolutePath(), dir);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			Message msg = Message.obtain();
			msg.what = UNZIP_FINISH;
			msg.getData().putString("setName", set);
			msg.getData().putString("gameStr", type);
			handler.sendMessage(msg);
		}

		/**
		 * Entries whose canonical path falls outside outPathString are skipped, so names with
		 * "../" cannot write elsewhere; other entries are created or overwritten in place.
		 */
		private void UnZipFolder(String zipFileString, String outPathString)
				throws Exception {
			ZipInputStream inZip = new ZipInputStream(new FileInputStream(
					zipFileString));
			try {
				String outCanonical = new File(outPathString).getCanonicalPath()
						+ File.separator;
				ZipEntry zipEntry;
				while ((zipEntry = inZip.getNextEntry()) != null) {
					String szName = zipEntry.getName();
					if (zipEntry.isDirectory()) {
						// strip the trailing slash of the folder name
						szName = szName.substring(0, szName.length() - 1);
						File folder = new File(outPathString + File.separator
								+ szName);
						// skip entries that would land outside the target folder
						if (!folder.getCanonicalPath().startsWith(outCanonical)) {
							continue;
						}
						folder.mkdirs();
					} else {
						File file = new File(outPathString + File.separator
								+ szName);
						// skip entries that would land outside the target folder
						if (!file.getCanonicalPath().startsWith(outCanonical)) {
							continue;
						}
						// Needs the parent folder to exist already, for example from an earlier
						// directory entry; otherwise it throws and extraction stops.
						file.createNewFile();
						// get the output stream of the file
						FileOutputStream out = new FileOutputStream(file);
						try {
							// read returns -1 at the end of the current entry, not of the archive,
							// so each file receives only its own bytes.
							int len;
							byte[] buffer = new byte[1024];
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
			} finally {
				inZip.close();
			}
		}
	}
}
