/*
 * Saves a remote image in the background to DCIM/iplaymtg on external storage, adds it to the
 * media store and opens ArticleImgsActivity on the saved file. If the URL contains "json", it
 * instead fetches that JSON, reads its "img" field and starts a new task for that address. Most
 * outcomes send message 2439 to the given handler. A non-empty result string is shown as a toast
 * when the task finishes.
 */
package com.evvirel.iplaymtg.tool;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvirel.iplaymtg.view.news.ArticleImgsActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class SaveImgTools extends AsyncTask<String, Void, String> {

    /**
     * The address to fetch; it decides whether the task downloads an image or resolves a JSON
     * reply first.
     */
    private String imgurl = "";
    private Handler handler;
    private Context context;

    public SaveImgTools(String imgurl, Context context, Handler handler) {
        this.imgurl = imgurl;
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        try {
            if (NetStateUtils.isConnected(context)) {
                // Any URL containing "json" anywhere is handled as a JSON lookup, not as an image.
                if (imgurl.indexOf("json") < 0) {
                    InputStream inStream = null;
                    File file = null;
                    String sdcard = Environment.getExternalStorageDirectory()
                            .toString();
                    File f = new File(sdcard + "/DCIM/iplaymtg");
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    String strs[] = imgurl.split("/");
                    String fileImgName = strs[strs.length - 1];
                    if (imgurl.indexOf("hs") > 0) {
                        fileImgName = "hs" + fileImgName;
                    } else if (imgurl.indexOf("mtg") > 0) {
                        fileImgName = "mtg" + fileImgName;
                    } else {
                        fileImgName = "sgs" + fileImgName;
                    }
                    // An existing file with the same name is overwritten when the stream opens.
                    file = new File(sdcard + "/DCIM/iplaymtg/" + fileImgName);
                    URL url = new URL(imgurl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    FileOutputStream os = null;
                    try {
                        conn.setRequestMethod("GET");
                        conn.setConnectTimeout(20 * 1000);
                        if (conn.getResponseCode() == HttpStatus.SC_OK) {
                            inStream = conn.getInputStream();
                        } else {
                            // A non-200 status becomes an exception; the outer catch turns it into
                            // a toast such as "保存失败！HTTP 404".
                            throw new IOException("HTTP " + conn.getResponseCode());
                        }
                        byte[] buffer = new byte[1024 * 4];
                        int len = -1;
                        os = new FileOutputStream(file);
                        while ((len = inStream.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                        os.close();
                    } finally {
                        closeQuietly(os);
                        closeQuietly(inStream);
                        conn.disconnect();
                    }
                    try {
                        // The media store copy is optional: a FileNotFoundException is only
                        // logged, and the viewer still opens the saved file.
                        MediaStore.Images.Media.insertImage(
                                context.getContentResolver(),
                                file.getAbsolutePath(), fileImgName, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    String[] imagePaths = new String[1];
                    Intent intent = new Intent(context,
                            ArticleImgsActivity.class);
                    Bundle bundle = new Bundle();
                    imagePaths[0] = file.getPath();
                    // The viewer gets a one-element path list with order 0, so it shows this image
                    // first.
                    bundle.putInt("type", 2);
                    bundle.putStringArray("list", imagePaths);
                    bundle.putInt("order", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    result = "图片已保存至：" + file.getAbsolutePath();
                    handler.sendEmptyMessage(2439);
                } else {
                    // This branch leaves result empty, so no toast appears. A non-empty "img"
                    // starts a new task that reports for itself; an empty one sends no message to
                    // the handler.
                    String json = NetworkTool.getContent(imgurl);
                    if (TextUtils.isEmpty(json)) {
                        handler.sendEmptyMessage(2439);
                    } else {
                        JSONObject jsonObject = new JSONObject(json);
                        imgurl = jsonObject.optString("img", "");
                        if (imgurl.length() > 0) {
                            new SaveImgTools(imgurl, context, handler)
                                    .execute();
                        }
                    }
                }
            } else {
                result = "保存失败！ 请在有网络的情况下导出套牌";
                handler.sendEmptyMessage(2439);
            }
        } catch (Exception e) {
            result = "保存失败！" + e.getLocalizedMessage();
            handler.sendEmptyMessage(2439);
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground; an empty result shows nothing.
        if (!"".equals(result)) {
            MsgBox("提示", result);
        }
    }

    /**
     * Closes if non-null and only logs an IOException, so cleanup in a finally block never throws.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void MsgBox(String title, String msg) {
        Toast.makeText(context, title + ":" + msg, Toast.LENGTH_SHORT).show();
    }
}
