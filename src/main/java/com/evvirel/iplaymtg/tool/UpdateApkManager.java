/*
 * Checks a remote version JSON on a background thread and, when its version code is higher than
 * the installed one, posts to a main-thread handler that asks the user to update. Confirming opens
 * a progress dialog and starts a second thread that streams the APK into an external-storage
 * folder, posting progress messages and, at end of stream, a finish message that opens the saved
 * file with the package installer. The threads, handler and dialogs share updateUrl, fileName,
 * progress, mSavePath and cancelUpdate. installMoreApp and the public showNoticeDialog set the URL
 * and file name directly and skip the version check.
 */
package com.evvirel.iplaymtg.tool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UpdateApkManager {

	private int newVerCode = 0;				// 最新版本号
	private String newVerName;				// 最新版本名

	private static final int DOWNLOAD = 3;		// 正在下载
	private static final int DOWNLOAD_FINISH = 4;		// 下载结束

	private String mSavePath;					// 下载保存路径
	private int progress;						// 下载进度
	private Context mContext;
	private Dialog mDownloadDialog;				// 下载进度条
	public ProgressBar mProgress;				// 进度条
	/**
	 * Volatile so that a cancel set from the dialog button on the UI thread is seen by the
	 * download loop.
	 */
	private volatile boolean cancelUpdate = false;		// 取消更新

	private int apkSize;						// APK文件大小
	private String updateUrl;
	private String fileName;

	private static final int HAS_UPDATE = 1;	// 有更新
	private static final int NO_UPDATE = 2;		// 没有更新

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the manager must
	 * be built on a thread with a Looper, normally the main thread, for the dialogs and progress
	 * updates to run there.
	 */
	private Handler mHandler = new MyHandler(this);

	/**
	 * Holds the manager weakly so queued messages do not keep it alive; if it has been collected,
	 * the message is dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<UpdateApkManager> updateApkManager;
		MyHandler(UpdateApkManager updateApkManager){
			this.updateApkManager=new WeakReference<UpdateApkManager>(updateApkManager);
		}
		public void handleMessage(Message msg) {
			UpdateApkManager manager=updateApkManager.get();
			if(manager!=null){
				switch (msg.what) {
				case HAS_UPDATE:
					manager.showNoticeDialog();
					break;
				case NO_UPDATE:
					break;
				case DOWNLOAD:
					// Reads the progress value most recently written by the download thread.
					manager.mProgress.setProgress(manager.progress);
					break;
				case DOWNLOAD_FINISH:
					manager.installApk();
					break;
				default:
					break;
				}
			}
		}
	}

	public UpdateApkManager(Context context){
		this.mContext = context;
	}

	public void checkUpdate(){
		new CheckUpdate().start();
	}


	private class CheckUpdate extends Thread{
		public void run() {
			try{
				String verjson = NetworkTool.getContent(Config.host("http://www.cardgame.example/") + "app/resource/ver.json");
				JSONObject json=new JSONObject(verjson);
				try {
					// If any field is missing or unparsable, the catch resets every field and sets
					// the code to -1, so the comparison below reports an update only if the
					// installed code is below -1.
					newVerCode=Integer.parseInt(json.getString("versionCode"));
					newVerName=json.getString("versionName");
					// getName keeps the last path segment, e.g. "dl/app.apk" becomes "app.apk", so
					// the file is written directly into the save folder.
					fileName=new File(json.getString("fileName")).getName();
					updateUrl=json.getString("url");
					// A value without "http" is treated as relative and appended after the host's
					// app/resource/ path, e.g. "app.apk".
					if(!updateUrl.contains("http")){
						updateUrl=Config.host("http://api.cardgame.example/")+"app/resource/"+updateUrl;
					}
					// Integer division truncates, e.g. a size of 2,621,440 gives 2560.
					apkSize=json.getInt("size")/1024;
				}catch (Exception e){
					newVerCode=-1;
					newVerName="";
					fileName="";
					updateUrl="";
					apkSize=0;
				}
				if(newVerCode>Config.getVerCode(mContext))
					mHandler.sendEmptyMessage(HAS_UPDATE);
				else
					mHandler.sendEmptyMessage(NO_UPDATE);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the download dialog straight away, with no version check or confirmation prompt.
	 */
	public void installMoreApp(String appUrl,String fileName){
		updateUrl=appUrl;
		this.fileName=new File(fileName).getName();
		showDownloadDialog();
	}

	/**
	 * 安装APK
	 */
	private void installApk(){
		File apkfile = new File(mSavePath,fileName);
		// Nothing is launched if the file is not there, for example when storage was not mounted.
		if (!apkfile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * 显示软件更新对话框
	 */
	private void showNoticeDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage("检测到新版本，立即更新吗?\n\n您当前的版本是："+Config.getVerName(mContext)+"\n最新的版本是："+newVerName+"\nApk文件大小："+apkSize+"MB\n(建议在Wifi环境下下载)");
		builder.setIcon(R.drawable.logo_iplaymtg);
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public void showNoticeDialog(String url,String apkname){
		// Keeps the text after the last slash, e.g. "a/b/c.apk" gives "c.apk"; with no slash the
		// whole name is kept.
		String[] strs=apkname.split("/");
		fileName=strs[strs.length-1];
		updateUrl=url;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("安装新应用");
		builder.setMessage("建议在Wifi环境下下载");
		builder.setIcon(R.drawable.logo_iplaymtg);
		builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("稍后安装", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		// Replaced on every dialog, so DOWNLOAD messages update the bar of the newest dialog.
		mProgress = (ProgressBar)v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		// Back and outside touches cannot close the dialog, so only the cancel button closes it,
		// and that button also sets cancelUpdate.
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.show();
		// Reset before the thread starts so a cancel from an earlier download does not stop this
		// one at once.
		cancelUpdate = false;
		new DownloadApkThread().start();
	}

	private class DownloadApkThread extends Thread{
		public void run() {
			try{
				// If external storage is not mounted nothing is downloaded and the dialog is
				// simply dismissed at the end.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					mSavePath = sdpath + "iplaymtg/apk";
					URL url = new URL(updateUrl);
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					// HttpURLConnection returns -1 here when the server sends no length.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = null;
					try {

					File file = new File(mSavePath);
					if (!file.exists()){
						file.mkdirs();
					}
					FileManager.clearDir(mSavePath);
					File apkFile = new File(mSavePath,fileName);
					fos = new FileOutputStream(apkFile);
					int count = 0;
					byte buf[] = new byte[1024];

					do{
						int numread = is.read(buf);
						count += numread;
						// Percentage of bytes received, e.g. 512,000 of 1,024,000 gives 50.
						progress =(int)(((float)count / length) * 100);
						//更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// A non-positive read marks end of stream, which triggers installation; a
						// cancel leaves the loop without sending DOWNLOAD_FINISH.
						if(numread <= 0){
							//下载完成通知安装
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						fos.write(buf,0,numread);
					}while(!cancelUpdate);//点击取消就停止下载.

					} finally {
						// Nested finally closes the input stream even if closing the output stream
						// throws.
						try {
							if (fos != null) {
								fos.close();
							}
						} finally {
							is.close();
						}
					}
				}

			}catch(Exception e){
				if(mDownloadDialog != null && mDownloadDialog.isShowing()){
					mDownloadDialog.dismiss();
				}
				e.printStackTrace();
			}
			// Reached after success, cancel or failure, so the progress dialog is always closed
			// when the thread ends.
			if(mDownloadDialog != null && mDownloadDialog.isShowing()){
				mDownloadDialog.dismiss();
			}

		}
	}

}
