/*
 * Loads one image, either by decoding a cached file or by downloading it through ImageDecoder and
 * writing it to the cache path, then hands the result to a Handler. Call setOnCompleteHandler
 * before run executes, because run posts to the handler once the network check passes. run always
 * forces a download, while loadBitmap called alone can serve the image from the cache. The handler
 * passes the bitmap, or null on any failure, to onLoadComplete on the thread that created it.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import app.util3.ImageDecoder;
import app.util3.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MyImageViewTask implements Runnable {
	public String imageUrl;
	public String filePath;
	public BitmapFactory.Options options;
	public Context context;
	private OnCompleteHandler onCompleteHandler;
	
	public MyImageViewTask(String url, String filePath, BitmapFactory.Options options, Context context) {
		this.imageUrl = url;
		this.filePath = filePath;
		this.options = options;
		this.context = context;
	}
	
	/**
	 * Cuts at whichever separator, '/' or '\\', comes later, so "a/b\\c.png" gives "a/b". With no
	 * separator both indexes are -1 and substring throws, and loadBitmap's catch turns that into a
	 * null result.
	 */
	public String getParentDirectory(String path) {
		int indexOf = path.lastIndexOf("/");
		int lastIndexOf2 = path.lastIndexOf("\\");
		int endIndex = indexOf;
		if (indexOf <= lastIndexOf2) {
			endIndex = lastIndexOf2;
		}
		return path.substring(0, endIndex);
	}
	public Bitmap loadBitmap(final String filePath, final String url, final boolean isFinal) {
		try {
			File directory = new File(getParentDirectory(filePath));
			if (!directory.exists()) {
				directory.mkdirs();
			}
			File mFile = new File(filePath);
			boolean value = !mFile.exists();
			// The cached file is decoded only when it exists and isFinal is false. Otherwise the
			// image is fetched again and, if the fetch succeeds, written to the file.
			if (!isFinal && !value) {
				FileInputStream fileInputStream = new FileInputStream(MyImageViewTask.this.filePath);
				Bitmap decodeStream = (options != null) ? BitmapFactory.decodeStream(fileInputStream, null, options) : BitmapFactory.decodeStream(fileInputStream);
				fileInputStream.close();
				return decodeStream;
			}
			Bitmap fetchBitmap = ImageDecoder.fetchBitmap(url);
			if (fetchBitmap == null) {
				return null;
			}
			if (!mFile.exists()) {
				mFile.createNewFile();
			}
			OutputStream out = null;
			try {
				out = new FileOutputStream(mFile);
				// The last four characters of the URL choose PNG or JPEG. A URL shorter than four
				// characters throws here, and the outer catch makes the method return null.
				if (".png".equals(url.substring(url.length() - 4))) {
					fetchBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
				} else {
					fetchBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					out.close();
				}
			}
			return fetchBitmap;
		} catch (Exception e2) {
			e2.printStackTrace();
			return null;
		}
	}

	public void setOnCompleteHandler(OnCompleteHandler onCompleteHandler) {
		this.onCompleteHandler = onCompleteHandler;
	}

	@Override
	public void run() {
		if (NetworkUtils.isNetworkConnected(context)) {
			Bitmap loadImage = loadBitmap(filePath, imageUrl, true);
			// Message code 290 carries the bitmap, which may be null. No message is sent while the
			// network is down.
			onCompleteHandler.sendMessage(onCompleteHandler.obtainMessage(290, loadImage));
		}
	}
	
	public static class OnCompleteHandler extends Handler {
		public String key;
		public OnCompleteHandler(String key) {
			super();
			this.key = key;
		}
		@Override
		public void handleMessage(Message msg) {
			onLoadComplete((Bitmap)msg.obj);
		}
		public void onLoadComplete(Bitmap result) {}
	}
}
