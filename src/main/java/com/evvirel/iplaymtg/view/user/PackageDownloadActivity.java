/*
 * Lists the downloadable card image packages of one game type, downloads each as a zip in two
 * parallel HTTP byte ranges, unzips it into the image folders and can delete an installed package
 * again. Row clicks and the download-all button start downloads on worker threads. At most three
 * packages run at once; the rest wait in a queue. Worker threads share each row's Item and report
 * back through a main-thread Handler by package id, and mapIdPackage turns that id into a list
 * index. Each Item's status moves from idle or waiting, through downloading and installing, to
 * installed, or back to idle after a failure or a delete.
 */
package com.evvirel.iplaymtg.view.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.cardtools.bean.MyDataPackage;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.Font;
import com.evvirel.iplaymtg.view.MyProgressBar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PackageDownloadActivity extends Activity {
	public ConnStatus connStatus;
	public Context context;
	/**
	 * Packages loaded from MyDataPackage for the current type; initData builds one Item per entry,
	 * in the same order.
	 */
	public List<MyDataPackage> listPackage;
	public MyDataPackage pack;
	public ListView listview;
	public Button downloadAllBtn;
	/**
	 * Sum of every listed package's size, filled by initData.
	 */
	public int totalSize;
	public static String type;
	/**
	 * Static folder where downloaded zips are written and read back by the unzip threads; onCreate
	 * points it at external storage when mounted, otherwise at app-private storage.
	 */
	public static String tmpDir;
	/**
	 * One Item per list row; the adapter, the Handler callbacks and the worker threads all read
	 * and change these same objects.
	 */
	public ArrayList<Item> items = new ArrayList<Item>();
	/**
	 * Package ids queued while all download slots are busy, served first-in first-out when a
	 * download finishes or fails.
	 */
	public List<Integer> waitList = new ArrayList<Integer>();
	/**
	 * Maps a package id to its index in items. SparseIntArray.get returns 0 for an unknown id, so
	 * such a lookup lands on the first row.
	 */
	public SparseIntArray mapIdPackage = new SparseIntArray();
	/**
	 * Most packages downloading at the same time, compared against curtask.
	 */
	public static final int DOWNLOAD_NUM = 3;
	/**
	 * Number of byte ranges, and so of SingalDownloadThread instances, each package is split into.
	 */
	public static final int SIGNAL_DOWNLOAD_THREAD_NUM = 2;
	/**
	 * Message codes posted by worker threads; MyHandler sends each to a method of the activity,
	 * with the package id in arg1.
	 */
	public static final int DOWNLOAD = 545;
	public static final int DOWNLOAD_FAILED = 546;
	public static final int UNZIP_FINISH = 547;
	public static final int PACKAGE_DELETE = 548;
	/**
	 * Packages now in status 2. It goes up when a download starts and down when updateProgress
	 * sees both ranges done or downloadFailed runs.
	 */
	public int curtask = 0;
	public ImageView titleView;
	private boolean isNight;
	private RelativeLayout layout;
	private EntryAdapter adapter;
	private SharedPreferences preferences;
	private SharedPreferences.Editor pEditor;
	private boolean showPrompt = true;
	
	/**
	 * Holds the activity through a WeakReference, so queued messages do not keep a finished
	 * activity alive; messages that arrive after it is collected are dropped.
	 */
	private static class MyHandler extends Handler {
        WeakReference<PackageDownloadActivity> mActivity;
 
        MyHandler(PackageDownloadActivity activity) {
            mActivity = new WeakReference<PackageDownloadActivity>(activity);
        }
 
        @Override
        public void handleMessage(Message msg) {
        	PackageDownloadActivity out = mActivity.get();
            if (out != null) {
            	switch(msg.what){
					case DOWNLOAD:
						out.updateProgress(msg.arg1);
						break;
					case PACKAGE_DELETE:
						out.packageDelete(msg.arg1);
						break;
					case DOWNLOAD_FAILED:
						out.downloadFailed(msg.arg1);
						break;
					case UNZIP_FINISH:
						out.finishUnzip(msg.arg1);
						break;
				}
            }
        }
    }
    /**
     * Created during activity construction on the main thread, so it is bound to the main looper
     * and every callback it makes changes UI and shared state on that thread.
     */
    private Handler mHandler = new MyHandler(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.frame_package_list);
		
		context = this;
		connStatus = new ConnStatus(this);
		preferences = context.getSharedPreferences("iplaymtg", 0);
		isNight = preferences.getBoolean("isNight", false);
		showPrompt = preferences.getBoolean("showPackageDownload", true);
		
		// The same storage choice is repeated by the unzip and delete threads when they build the
		// image folder paths.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	tmpDir = Environment.getExternalStorageDirectory() + "/iplaymtg/img/tmp/";
        } else {
        	tmpDir = context.getFilesDir().getPath() + "/img/tmp/";
        }
		
		pack = new MyDataPackage(this);
		// Falls back to "magic" when the intent has no "type" extra; spreadViews picks the title
		// image from it.
		type = this.getIntent().getExtras().getString("type", "magic");
		
		// The views have to exist before initData, which sets the adapter on listview, and before
		// setNightState, which colours layout and listview.
		this.setViews();
		this.spreadViews();
		this.setNightState();
		
		listPackage = pack.getLocalPackages(type);
		this.initData();
		this.wifiPrompt();
	}
	
	private void wifiPrompt(){
		// Shown only when Wi-Fi is off and the user has not chosen to stop the prompt; the message
		// recommends Wi-Fi before downloading image packages.
		if(!connStatus.getWifiStatus() && showPrompt == true){
    		new AlertDialog.Builder(context)
    			.setMessage("建议连接wifi后下载图片包")
    			.setIcon(R.drawable.logo_iplaymtg)
    			.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
    			}).setNegativeButton(R.string.no_more_prompt, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Saved under "showPackageDownload", the key onCreate reads, so the prompt
						// stays hidden on later visits.
						showPrompt = false;
						pEditor = preferences.edit();
						pEditor.putBoolean("showPackageDownload", showPrompt);
						pEditor.commit();
						dialog.dismiss();
					}
    			}).create().show();
    	}		
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Emptying the queue first means no waiting package is started later.
		waitList.clear();
		int size = items.size();
		for(int i = 0; i < size; i++){
			Item item = items.get(i);
			if(item != null){
				// Moving running items to status 4 makes their range threads leave the read loop.
				if(item.status == 2 || item.status == 3){
					item.status = 4;
					item.finished = 0;
				}
			}
		}
		FileManager.clearDir(tmpDir);
   	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret = false;
		// Back is routed through finishDownload, so leaving with downloads still running asks
		// first.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			finishDownload();
			ret = true;		
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * Counts items in status 2; with any running it asks to confirm, otherwise it finishes at
	 * once.
	 */
	private void finishDownload(){
		int size = items.size();
		int count = 0;
		for(int i = 0; i < size; i++){
			Item item = items.get(i);
			if(item != null && item.status == 2){
				count++;
			}
		}
		if(count > 0){
			new AlertDialog.Builder(context)
				.setTitle("确认退出下载")
				.setMessage("还有图片包正在下载中，现在退出吗?")
				.setIcon(R.drawable.logo_iplaymtg)
				.setPositiveButton(R.string.exit_download, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				})
				.setNegativeButton(R.string.continue_download, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
		} else {
			finish();
		}
	}
	
	private void setViews() {
    	ImageView backBtn = (ImageView) findViewById(R.id.user_package_page_cancel_iv);
    	
    	backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishDownload();
			}
		});
	}
	
	private void spreadViews() {
		layout = (RelativeLayout) findViewById(R.id.page);
		listview = (ListView) findViewById(R.id.listPackage);
		
		titleView = (ImageView) findViewById(R.id.package_page_title);
        if(type.equals("magic")){
        	titleView.setImageResource(R.drawable.magic_package_title);
        } else if(type.equals("stone")){
        	titleView.setImageResource(R.drawable.stone_package_title);
        } else if(type.equals("sgs")){
        	titleView.setImageResource(R.drawable.zmdj_package_title);
        }
        Font.SetTextTypeFace(this, titleView);
		
		downloadAllBtn = (Button) findViewById(R.id.downloadAllBtn);
		downloadAllBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refreshes the connection state before checking it, because ConnStatus was built
				// in onCreate.
				connStatus.setStatus();
				if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
					int size = items.size();
					for (int i = 0; i < size; i++) {
						Item item = items.get(i);
						// Skips packages whose pack.status is 2, the state setBtn shows as delete,
						// and items past waiting.
						if (item != null && item.pack.status != 2) {
							if(item.status <= 1){
								Button btn = (Button)listview.findViewWithTag(item);
								MyProgressBar bar = (MyProgressBar) listview.findViewWithTag("progressBar" + item.pack.id);
								// With three downloads running the item is queued as status 1;
								// otherwise it takes a slot and its DownloadFile thread starts
								// now.
								if(curtask >= DOWNLOAD_NUM){
									if(btn != null){
										btn.setText(R.string.package_download_wait);
	 									btn.setBackgroundResource(R.color.btn_brown);
									}
 									item.status = 1;
 									waitList.add(item.pack.id);
 								} else {
 									item.status = 2;
 									curtask++;
 									item.finished = 0;
 									item.cur = 0;

 									if(bar != null){
 										bar.setVisibility(View.VISIBLE);
	 	 								bar.setIndeterminate(false);
	 	 								bar.setProgress(0);
	 	 								bar.bringToFront();
 									}
 									
 									new DownloadFile(item.pack.id).start();
 								}
							}
						}
					}
				} else {
					Toast toast = Toast.makeText(context, "没有网络", Toast.LENGTH_SHORT);
	            	toast.setGravity(Gravity.CENTER, 0, 0);
	            	toast.show();
				}
			}

		});
	}
	
	public void setNightState() {
		if (isNight) {
			layout.setBackgroundColor(Config.NIGHT_BG_ACT);
			listview.setDivider(new ColorDrawable(Config.NIGHT_DIVIER_COLOR));
			listview.setDividerHeight(2);
		}
	}
	
	/**
	 * Rebuilds items from listPackage and then maps each package id to its row index, which every
	 * Handler callback relies on.
	 */
	private void initData() {
		int size = listPackage.size();
		totalSize = 0;
		items.clear();
		for (int i = 0; i < size; i++) {
			pack = listPackage.get(i);
			// Adds pack.size of each package; the same field is shown divided by 1024 with an "MB"
			// suffix.
			totalSize += pack.size;
			items.add(new Item(pack));
		}
		size = items.size();
		for(int i = 0; i < size; i++){
			mapIdPackage.append(items.get(i).pack.id, i);
		}
		adapter = new EntryAdapter(this, items);
		listview.setAdapter(adapter);
	}
	
	/**
	 * Mutable download state for one row. cur and finished are changed from range threads under
	 * the item's lock, and the other fields from the main thread.
	 */
	private class Item {
		public MyDataPackage pack;
        /**
         * 0 idle, 1 queued, 2 downloading, 4 stopped by onDestroy, 5 failed, 6 unzipping, 7
         * installed, 8 deleting.
         */
        public int status = 0;
        /**
         * Starts at 1 so the percent sum cur * 100 / total does not divide by zero before
         * DownloadFile stores the real length.
         */
        public long total = 1;
        public long cur = 0;
        /**
         * Count of range threads that have left their read loop; updateProgress starts the unzip
         * when it reaches SIGNAL_DOWNLOAD_THREAD_NUM.
         */
        public int finished = 0;
        
        public Item(MyDataPackage pack) {
            this.pack = pack;
        }
    }
	
	/**
	 * Rows are rebuilt from the Item state on each getView, so progress and button text survive
	 * row recycling.
	 */
	private class EntryAdapter extends ArrayAdapter<Item> {
		private ArrayList<Item> items;
		private LayoutInflater vi;
		private Item item;

		public EntryAdapter(Context context, ArrayList<Item> items) {
			super(context, 0, items);
			this.items = items;
			vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			// The ViewHolder stored as tag keeps the findViewById lookups to the first inflate of
			// each recycled row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = vi.inflate(R.layout.list_package_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
				holder.sizeView = (TextView) convertView.findViewById(R.id.size_view);
				holder.optView = (Button) convertView.findViewById(R.id.opt_view);
				holder.barView = (MyProgressBar) convertView.findViewById(R.id.download_progress);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if(isNight){
				holder.nameView.setTextColor(Config.NIGHT_TXT_COLOR);
				holder.sizeView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
				holder.optView.setTextColor(Config.NIGHT_TOOLS_HINT_TXT_COLOR);
			}
			
			item = items.get(position);
			if(item != null){
				Font.SetTextTypeFace(PackageDownloadActivity.this, holder.nameView, "MFLangQian_Noncommercial-Regular");
				holder.nameView.setText(item.pack.name);
				// Integer division: a size of 2048 shows "2MB", and 1500 shows "1MB".
				holder.sizeView.setText(item.pack.size / 1024 + "MB");
				holder.barView.setVisibility(View.GONE);
				// This tag is how handler callbacks and click code find the row's bar with
				// findViewWithTag; when the row is off screen the lookup gives null and those
				// updates are skipped.
				holder.barView.setTag("progressBar" + item.pack.id);
				
				setBtn(holder.optView, item.pack.status, item.status);
				
				// Progress is recomputed from cur and total, so a recycled row shows the right
				// percent, e.g. cur 300 of total 1200 gives 25.
				if(item.status == 2){
					holder.barView.setIndeterminate(false);
 					holder.barView.setProgress((int)(item.cur * 100L / item.total));
				}
				if(item.status == 6){
					holder.barView.setIndeterminate(true);
 					holder.barView.setText("安装…");
				}
				if(item.status == 8){
					holder.barView.setIndeterminate(true);
 					holder.barView.setText("删除…");
				}
 				// The bar stays visible only while a download, unzip or delete is under way; it
 				// was set GONE above for every other state.
 				if(item.status == 2 || item.status == 6 || item.status == 8){
 					holder.barView.setVisibility(View.VISIBLE);
 					holder.barView.bringToFront();
				}
				
				// The Item as tag lets the click listener act on the row's current item and lets
				// callbacks find this button with findViewWithTag.
				holder.optView.setTag(item);
				holder.optView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Button btn = (Button)v;
						Item it = (Item)v.getTag();
						// An installed package is deleted: status 8 shows the indeterminate bar,
						// and the delete thread later posts PACKAGE_DELETE.
						if(it.pack.status == 2){
							it.status = 8;
							MyProgressBar bar = (MyProgressBar) listview.findViewWithTag("progressBar" + it.pack.id);
							bar.setIndeterminate(true);
 							bar.setText("删除…");
 							bar.setVisibility(View.VISIBLE);
 							bar.bringToFront();
							new DeletePackageFile(it.pack.id, it.pack.type, it.pack.cardSet).start();
							
							int time = (int)(System.currentTimeMillis() / 1000);
							// Same update call as finishUnzip, with -1 and 0 where finishUnzip
							// passes the version and 2.
							pack.update(it.pack.type, it.pack.cardSet, -1, 0, it.pack.size, time);
						} else if (it.status == 0){
							connStatus.setStatus();
							if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
								// Same slot rule as download-all: three running means queue as
								// status 1, otherwise start now.
								if(curtask >= DOWNLOAD_NUM){
		 							btn.setText(R.string.package_download_wait);
		 							btn.setBackgroundResource(R.color.btn_brown);
		 							it.status = 1;
		 							waitList.add(it.pack.id);
		 						} else {
		 							MyProgressBar bar = (MyProgressBar) listview.findViewWithTag("progressBar" + it.pack.id);
		 							it.status = 2;
		 							curtask++;
		 							it.finished = 0;
		 							it.cur = 0;
		 							if(bar != null){
		 								bar.setVisibility(View.VISIBLE);
		 								bar.setIndeterminate(false);
		 								bar.setProgress(0);
		 								bar.bringToFront();
		 							}
									new DownloadFile(it.pack.id).start();
		 						}
		 					} else {
		 						Toast toast = Toast.makeText(context, "没有网络", Toast.LENGTH_SHORT);
		 		            	toast.setGravity(Gravity.CENTER, 0, 0);
		 		            	toast.show();
		 					}
						} else if(it.status == 1){
							if(it.pack.status == 0){
								btn.setText(R.string.package_download);
							} else {
								btn.setText(R.string.package_has_update);
							}
							int size = waitList.size();
							for(int i = 0; i < size; i++){
								if(waitList.get(i) == it.pack.id){
									// remove(int) removes by index, not by value, which is why the
									// index of the matching id is looked up first.
									waitList.remove(i);
									break;
								}
							}
							
							btn.setBackgroundResource(R.color.btn_green);
							it.status = 0;
						}
					}
				});
			}

			return convertView;
		}
		
		/**
		 * An installed package always shows the red delete button; otherwise download status 0
		 * shows download or update by package status, and 1 shows the brown waiting label.
		 */
		private void setBtn(Button btn, int package_status, int download_status){
			if(btn != null){
				if(package_status == 2){
 					btn.setText(R.string.package_delete);
 					btn.setBackgroundResource(R.color.btn_red);
 				} else {
 					if(download_status == 0){
 						if(package_status == 0){
 							btn.setBackgroundResource(R.color.btn_green);
 		 					btn.setText(R.string.package_download);
 						} else if(package_status == 1) {
 							btn.setBackgroundResource(R.color.btn_dack_green);
 		 					btn.setText(R.string.package_has_update);
 						}
 					} else if (download_status == 1) {
 						btn.setText(R.string.package_download_wait);
 						btn.setBackgroundResource(R.color.btn_brown);
 					}
 				}
			}
		}
	}
	
	private final class ViewHolder {
        public TextView nameView;
        public TextView sizeView;
        public MyProgressBar barView;
        public Button optView;
    }
	
	/**
	 * Opens a connection to the package URL to learn its length, then starts one
	 * SingalDownloadThread per byte range, all writing the same zip in tmpDir.
	 */
	private class DownloadFile extends Thread{

		private int id;

		public DownloadFile(int id) {
			this.id = id;
		}

		@Override
		public void run() {
			HttpURLConnection con;

			try {
				connStatus.setStatus();
        		if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
					Item item = items.get(mapIdPackage.get(id));
	
					URL url = new URL(item.pack.url);
					con = (HttpURLConnection) url.openConnection();
					con.connect();
	
					long length = con.getContentLength();
					item.cur = 0;
					item.finished = 0;
					item.total = length;

					// With length 1001 and two ranges, blockSize is 500: the first thread gets
					// bytes 0-499 and the last gets 500-1000, so the last range takes the
					// remainder.
					long blockSize = length / SIGNAL_DOWNLOAD_THREAD_NUM;

					File tmpDirFile = new File(tmpDir);
					if (!tmpDirFile.exists())
						tmpDirFile.mkdirs();
					File zipOutFile = new File(tmpDir, item.pack.cardSet
							+ ".zip");
	
					for (int i = 0; i < SIGNAL_DOWNLOAD_THREAD_NUM; i++) {
						if (i != SIGNAL_DOWNLOAD_THREAD_NUM - 1) {
							new SingalDownloadThread(id, url, zipOutFile, i
									* blockSize, (i + 1) * blockSize - 1, length).start();
						} else {
							new SingalDownloadThread(id, url, zipOutFile, i
									* blockSize, length - 1, length).start();
						}
					}
        		} else {
        			Toast toast = Toast.makeText(context, "没有网络", Toast.LENGTH_SHORT);
	            	toast.setGravity(Gravity.CENTER, 0, 0);
	            	toast.show();
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Downloads one inclusive byte range with an HTTP Range request into its part of the shared
	 * zip, adding to item.cur and posting DOWNLOAD messages as it goes.
	 */
	private class SingalDownloadThread extends Thread {

		private URL url;
		private File file;
		private int id;
		private long startPosition;
		private long curPosition;
		private long endPosition;
		private static final int BUFFER_SIZE = 1024;
		private int thread;
		private int turn = 0;

		public SingalDownloadThread(int id, URL url, File file,
				long startPosition, long endPosition, long totalSize) {
			super();
			this.id = id;
			this.url = url;
			this.file = file;
			this.startPosition = startPosition;
			this.curPosition = startPosition;
			this.endPosition = endPosition;
			// Sets how often progress is posted: a 3,072,000-byte file gives num 3072000 / 1024 /
			// 150 = 20 and thread 60, so a message every 60 reads.
			int num = (int) (totalSize / 1024 / 150L);
			this.thread = num * 3;
			// The first range starts its counter at 0. endPosition is length - 1 and never equals
			// totalSize, so the other range starts at num, e.g. 20, and sends its first message
			// after 40 reads. Under 153,600 bytes num and thread are 0, and only the final message
			// is sent.
			if(startPosition == 0){
				turn = 0;
			} else if(endPosition == totalSize){
				turn = num * SIGNAL_DOWNLOAD_THREAD_NUM;
			} else {
				turn = num;
			}
		}

		@Override
		public void run() {
			BufferedInputStream bis = null;
			RandomAccessFile fos = null;
			byte[] buf = new byte[BUFFER_SIZE];
			URLConnection con = null;
			Item item = items.get(mapIdPackage.get(id));
			if (item != null) {
				try {
					con = url.openConnection();
					con.setAllowUserInteraction(true);
					con.setRequestProperty("Range", "bytes=" + startPosition
							+ "-" + endPosition);

					// Each range thread opens the zip file on its own and seeks to its start, so
					// the two threads write disjoint byte spans of one file.
					fos = new RandomAccessFile(file, "rw");
					fos.seek(startPosition);
					bis = new BufferedInputStream(con.getInputStream());
					// A 200 answer ignores the range and starts at byte 0, so only a 206 fills it.
					if (((HttpURLConnection) con).getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
						throw new IOException("range not served");

					// The loop also ends as soon as the item leaves status 2, which is how
					// onDestroy stops running ranges. endPosition is inclusive, so the range's last
					// byte is read too.
					while (curPosition <= endPosition
							&& item.status == 2) {
						int len = bis.read(buf, 0, BUFFER_SIZE);
						if (len == -1) {
							break;
						}
						fos.write(buf, 0, len);
						curPosition = curPosition + len;
						// Both range threads of a package add to the same item, hence the lock
						// around the update.
						synchronized (item) {
							item.cur += len;
						}
						turn++;
						
						if(turn == thread){
							turn = 0;
							Message msg = Message.obtain();
							msg.what = DOWNLOAD;
							msg.arg1 = id;
							mHandler.sendMessage(msg);
						}
					}
					
					// Counted even when the loop left because status changed; updateProgress only
					// acts once both ranges have counted.
					synchronized (item) {
						item.finished += 1;
					}
					Message msg = Message.obtain();
					msg.what = DOWNLOAD;
					msg.arg1 = id;
					mHandler.sendMessage(msg);

					bis.close();
					fos.close();
				} catch (Exception e) {
					// Any failure, including a response other than 206, marks the item failed and
					// lets downloadFailed free its slot.
					item.status = 5;
					Message msg = Message.obtain();
					msg.what = DOWNLOAD_FAILED;
					msg.arg1 = id;
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * Runs on the main thread after a successful unzip: marks the package installed, saves that
	 * state with the current time in seconds, and turns the row into a delete button.
	 */
	public void finishUnzip(int id){
		Item item = items.get(mapIdPackage.get(id));
		item.pack.status = 2;
		item.status = 7;
		item.pack.update(item.pack.type, item.pack.cardSet, item.pack.version, 
				2, item.pack.size, (int)(System.currentTimeMillis() / 1000));

		MyProgressBar bar = (MyProgressBar) listview.findViewWithTag("progressBar" + item.pack.id);
		if(bar != null)
			bar.setVisibility(View.INVISIBLE);
		
		Button btn = (Button)listview.findViewWithTag(item);
		if(btn != null){
			btn.setText(R.string.package_delete);
			btn.setBackgroundResource(R.color.btn_red);
		}
	}
	
	/**
	 * Runs when the delete thread posts, on success or error, and puts the row back to a
	 * not-downloaded package with the green download button.
	 */
	public void packageDelete(int id){
		Item item = items.get(mapIdPackage.get(id));
		item.status = 0;
		item.pack.status = 0;
		MyProgressBar bar = (MyProgressBar) listview.findViewWithTag("progressBar" + item.pack.id);
		if(bar != null)
			bar.setVisibility(View.INVISIBLE);
		
		Button btn = (Button)listview.findViewWithTag(item);
		if(btn != null){
			btn.setText(R.string.package_download);
			btn.setBackgroundResource(R.color.btn_green);
		}
	}
	
	/**
	 * Shows the failed label, frees the slot, starts the first queued package if there is one,
	 * then after a one-second sleep on this thread resets the item to idle with the download
	 * label.
	 */
	public void downloadFailed(int id){
		Item item = items.get(mapIdPackage.get(id));
		MyProgressBar bar = (MyProgressBar) listview.findViewWithTag("progressBar" + item.pack.id);
		if(bar != null)
			bar.setVisibility(View.INVISIBLE);
		
		Button btn = (Button)listview.findViewWithTag(item);
		if(btn != null){
			btn.setText(R.string.package_download_failed);
			btn.setBackgroundResource(R.color.btn_green);
		}
		
		curtask--;
		item.status = 5;
		item.finished = 0;
		// The freed slot goes straight to the head of the queue, so curtask goes back up by one.
		if(waitList.size() > 0){
			int nid = waitList.get(0);
			waitList.remove(0);
			Item nItem = items.get(mapIdPackage.get(nid));
			if(nItem != null){
				nItem.finished = 0;
				nItem.cur = 0;
				curtask++;
				nItem.status = 2;
				MyProgressBar bar1 = (MyProgressBar) listview.findViewWithTag("progressBar" + nItem.pack.id);
				if(bar1 != null){
					bar1.setVisibility(View.VISIBLE);
					bar1.setIndeterminate(false);
					bar1.setProgress(0);
					bar1.bringToFront();
				}
				new DownloadFile(nItem.pack.id).start();
			}
		}
		try {
			Thread.sleep(1000);
			if(btn != null){
				btn.setText(R.string.package_download);
				btn.setBackgroundResource(R.color.btn_green);
			}
			item.status = 0;
			item.cur = 0;
			item.finished = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called for each DOWNLOAD message; it redraws the percent and, once both ranges have
	 * finished, moves the package on to unzipping.
	 */
	public void updateProgress(int id){
		Item item = items.get(mapIdPackage.get(id));
		MyProgressBar bar = (MyProgressBar) listview.findViewWithTag("progressBar" + item.pack.id);
		if(bar != null){
			int progress = (int)(item.cur * 100L / item.total);
			bar.setProgress(progress);
		}
		// Both range threads post a last DOWNLOAD message after counting; the status check makes
		// only the first one handled after finished reaches two start the unzip.
		if (item.status != 6 && item.finished == SIGNAL_DOWNLOAD_THREAD_NUM) {
			curtask--;
			item.status = 6;
			item.finished = 0;
			if(bar != null){
				bar.setIndeterminate(true);
				bar.setText("安装…");
			}
			new unzipFile(item.pack.id, item.pack.type, item.pack.cardSet).start();
			
			// The slot released above is handed to the next queued package in the same way
			// downloadFailed does.
			if(waitList.size() > 0){
				int nid = waitList.get(0);
				waitList.remove(0);
				Item nItem = items.get(mapIdPackage.get(nid));
				if(nItem != null){
					nItem.finished = 0;
					nItem.cur = 0;
					curtask++;
					nItem.status = 2;
					MyProgressBar bar1 = (MyProgressBar) listview.findViewWithTag("progressBar" + nItem.pack.id);
					if(bar1 != null){
						bar1.setVisibility(View.VISIBLE);
						bar1.setIndeterminate(false);
						bar1.setProgress(0);
						bar1.bringToFront();
					}
					new DownloadFile(nItem.pack.id).start();
				}
			}
		}
	}

	/**
	 * Extracts the downloaded zip from tmpDir into the image folders of the package's type,
	 * deletes the zip and posts UNZIP_FINISH. Any exception is swallowed and no message is posted,
	 * so the row stays in status 6.
	 */
	private class unzipFile extends Thread {
		private int id;
		private String type;
		private String set;
		public unzipFile(int id, String type, String set){
			this.id = id;
			this.type = type;
			this.set = set;
		}

		/**
		 * Compares canonical paths, so ".." steps and links are resolved first. Adding the
		 * separator keeps a sibling such as /sd/img2/x from matching base /sd/img.
		 */
		private boolean isInside(File base, File target) throws IOException {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		}

		@Override
		public void run() {
			// A type other than these three does nothing and posts no message.
			if(type.equals("stone")){
				unzipStoneImg();
			} else if(type.equals("magic")){
				unzipMagicImg();
			} else if(type.equals("sgs")){
				unzipSgsImg();
			}
		}
		
		/**
		 * Flattens every entry to its bare file name; entries whose path contains "card" go to the
		 * set's card folder, and all others to its thumb folder.
		 */
		private void unzipSgsImg(){
			String dir = "";
			try {
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					dir = Environment.getExternalStorageDirectory() + "/iplaymtg/img/";
				} else {
					dir = context.getFilesDir().getPath() + "/img/";
				}

				// Both folders are per type and set, for example <img>/sgs/card/<set> and
				// <img>/sgs/thumb/<set>.
				String carddir = dir + type + "/card/" + set;
				File cardDirFile = new File(carddir);
				if(!cardDirFile.exists())
					cardDirFile.mkdirs();
				
				String thumbdir = dir + type + "/thumb/" + set;
				File thumbDirFile = new File(thumbdir);
				if(!thumbDirFile.exists())
					thumbDirFile.mkdirs();
				
				BufferedInputStream is;
				String name;
				BufferedOutputStream ds;
				FileOutputStream fos;
				int BUFFER_SIZE = 1024;
				int count;
				byte data[] = new byte[BUFFER_SIZE];
				
				String zipFileName = set + ".zip";
				File tmpZip = new File(tmpDir, zipFileName);
				
				ZipFile zipFile = new ZipFile(tmpZip);
				Enumeration<?> entries = zipFile
						.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = ((ZipEntry) entries.nextElement());
					if (!entry.isDirectory()) {
						is = new BufferedInputStream(zipFile
								.getInputStream(entry));
						name = FileManager.getFileName(entry.getName());
						if(entry.getName().contains("card")){
							name = carddir + "/" + name;
						} else {
							name = thumbdir + "/" + name;
						}
						
						fos = new FileOutputStream(name);
						ds = new BufferedOutputStream(fos, BUFFER_SIZE);
						while ((count = is.read(data, 0, BUFFER_SIZE)) != -1) {
							ds.write(data, 0, count);
						}
						ds.flush();
						ds.close();
						is.close();
					}
					
				}
				zipFile.close();
				
				// The zip is deleted only after every entry has been written; an error before this
				// leaves it for onDestroy's FileManager.clearDir call.
				tmpZip.delete();
				
				Message msg = Message.obtain();
				msg.what = UNZIP_FINISH;
				msg.arg1 = id;
				mHandler.sendMessage(msg);
			} catch (Exception e) {

			}
		}
		
		/**
		 * Same layout and steps as unzipSgsImg, with the paths built from this thread's type.
		 */
		private void unzipMagicImg(){
			String dir = "";
			try {
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					dir = Environment.getExternalStorageDirectory() + "/iplaymtg/img/";
				} else {
					dir = context.getFilesDir().getPath() + "/img/";
				}

				String carddir = dir + type + "/card/" + set;
				File cardDirFile = new File(carddir);
				if(!cardDirFile.exists())
					cardDirFile.mkdirs();
				
				String thumbdir = dir + type + "/thumb/" + set;
				File thumbDirFile = new File(thumbdir);
				if(!thumbDirFile.exists())
					thumbDirFile.mkdirs();
				
				BufferedInputStream is;
				String name;
				BufferedOutputStream ds;
				FileOutputStream fos;
				int BUFFER_SIZE = 1024;
				int count;
				byte data[] = new byte[BUFFER_SIZE];
				
				String zipFileName = set + ".zip";
				File tmpZip = new File(tmpDir, zipFileName);
				
				ZipFile zipFile = new ZipFile(tmpZip);
				Enumeration<?> entries = zipFile
						.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = ((ZipEntry) entries.nextElement());
					if (!entry.isDirectory()) {
						is = new BufferedInputStream(zipFile
								.getInputStream(entry));
						name = FileManager.getFileName(entry.getName());
						if(entry.getName().contains("card")){
							name = carddir + "/" + name;
						} else {
							name = thumbdir + "/" + name;
						}
						
						fos = new FileOutputStream(name);
						ds = new BufferedOutputStream(fos, BUFFER_SIZE);
						while ((count = is.read(data, 0, BUFFER_SIZE)) != -1) {
							ds.write(data, 0, count);
						}
						ds.flush();
						ds.close();
						is.close();
					}
					
				}
				zipFile.close();
				
				tmpZip.delete();
				
				Message msg = Message.obtain();
				msg.what = UNZIP_FINISH;
				msg.arg1 = id;
				mHandler.sendMessage(msg);
			} catch (Exception e) {

			}
		}
		
		/**
		 * Keeps each entry's own relative path under the image root instead of splitting entries
		 * into card and thumb folders.
		 */
		private void unzipStoneImg(){
			String pre = "";
			try {
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					pre = Environment.getExternalStorageDirectory() + "/iplaymtg/img/";
				} else {
					pre = context.getFilesDir().getPath() + "/img/";
				}

				BufferedInputStream is;
				String name, dir;
				BufferedOutputStream ds;
				FileOutputStream fos;
				int BUFFER_SIZE = 1024;
				int count;
				byte data[] = new byte[BUFFER_SIZE];
				
				String zipFileName = set + ".zip";
				File tmpZip = new File(tmpDir, zipFileName);
				
				ZipFile zipFile = new ZipFile(tmpZip);
				Enumeration<?> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = ((ZipEntry) entries.nextElement());
					if (!entry.isDirectory()) {
						name = pre + entry.getName();
						// Entries whose path resolves outside the image root are skipped, and the
						// rest of the archive is still extracted.
						if (!isInside(new File(pre), new File(name))) {
							continue;
						}
						// The entry's parent folder is created first, since FileOutputStream does
						// not create missing directories.
						dir = pre + FileManager.getPath(entry.getName());
						File file = new File(dir);
						if(!file.exists())
							file.mkdirs();
						is = new BufferedInputStream(zipFile.getInputStream(entry));
						fos = new FileOutputStream(name);
						ds = new BufferedOutputStream(fos, BUFFER_SIZE);
						while ((count = is.read(data, 0, BUFFER_SIZE)) != -1) {
							ds.write(data, 0, count);
						}
						ds.flush();
						ds.close();
						is.close();
					}
					
				}
				zipFile.close();
				
				tmpZip.delete();
				
				Message msg = Message.obtain();
				msg.what = UNZIP_FINISH;
				msg.arg1 = id;
				mHandler.sendMessage(msg);
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Removes an installed package's image folders on a worker thread and then posts
	 * PACKAGE_DELETE so packageDelete can reset the row.
	 */
	private class DeletePackageFile extends Thread {
		private int id;
		private String type;
		private String set;
		public DeletePackageFile(int id, String type, String set){
			this.id = id;
			this.type = type;
			this.set = set;
		}

		@Override
		public void run() {
			Message msg = Message.obtain();
			msg.what = PACKAGE_DELETE;
			msg.arg1 = id;
			try{
				String dir = "", pre = "";
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					pre = Environment.getExternalStorageDirectory() + "/iplaymtg/img/";
				} else {
					pre = context.getFilesDir().getPath() + "/img/";
				}
				// A stone package whose set is also named "stone" removes the whole stone folder;
				// any other package removes only its set's card and thumb folders.
				if(type.equals("stone") && set.equals("stone")){
					dir = pre + type;
					FileManager.rmDir(dir);
				} else {
					dir = pre + type + "/card/" + set;
					FileManager.rmDir(dir);
					dir = pre + type + "/thumb/" + set;
					FileManager.rmDir(dir);
				}
				// Sleeps a second before posting, so the deleting bar stays up for at least that
				// long.
				sleep(1000);
				mHandler.sendMessage(msg);
			} catch (Exception e){
				// The message is also posted on error, so the row always leaves status 8.
				mHandler.sendMessage(msg);
			}
		}
	}
}
