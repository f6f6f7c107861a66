/*
 * Holds one image for a comment upload and sends it to the server on a background thread. The
 * Context constructor picks a fresh local file path and Uri for a new image; the other constructor
 * wraps an existing item. upLoadFile reports the outcome to a Handler, tagging each message with
 * this item's id in arg1.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.UploadNet;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpItems {
	public int id;
	public int status;
	public String url;
	public String path;
	public Uri uri;
	public File imgFile;
	/**
	 * 初始化path和Uri
	 */
	public UpItems(Context context) {
		// The file name is the current time in whole seconds, e.g. 1700000000123 ms becomes
		// 1700000000.jpg, so two items created within the same second share a path.
		path = FileManager.getImgDir(context, "comment") + File.separator
				+ System.currentTimeMillis() / 1000 + ".jpg";
		imgFile = new File(path);
		uri = Uri.fromFile(imgFile);
	}

	/**
	 * Leaves uri and imgFile null; only the Context constructor sets them.
	 */
	public UpItems(int id, int status, String url, String path) {
		this.id = id;
		this.status = status;
		this.url = url;
		this.path = path;
	}
	/**
	 * 上传图片，结果通过handler返回：what为1表示成功，0表示失败
	 */
	public void upLoadFile(final List<String> fileAttrs,
			final List<File> files, final Handler handler) {
		
		// 在子线程中上传图片
		Thread networkTask = new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking network call, which is why it runs on its own thread; messages reach
				// the handler's thread.
				String result = UploadNet.net(Config.host("http://www.upload-host.example/") + "file/upload/img",
						fileAttrs, fileAttrs, fileAttrs,
						files);
				// A null or empty reply is treated as a network failure.
				if (TextUtils.isEmpty(result)) {
						sendMsg(handler);
				} else {
					JSONObject jo = null;
					try {
						jo = new JSONObject(result);
						// Success sends what 1 with the returned url in obj; otherwise what 0 with
						// the server's msg text.
						if (jo.optBoolean("success")) {
							Message msg = Message.obtain();
							msg.what = 1;
							msg.arg1 = id;
							msg.obj = jo.optString("url");
							handler.sendMessage(msg);

						} else {
							Message msg = Message.obtain();
							msg.what = 0;
							msg.arg1 = id;
							msg.obj = jo.optString("msg");
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						// A reply that is not valid JSON gets the same generic failure as an empty
						// one.
						e.printStackTrace();
						sendMsg(handler);
					}
				}
				
			}
			private void sendMsg(Handler handler){
				Message msg = Message.obtain();
				msg.what = 0;
				msg.arg1 = id;
				msg.obj = "网络异常";
				handler.sendMessage(msg);
			}
		});
		networkTask.start();
	}	
}
