/*
 * Holds one chat image and uploads it in the background. The Context constructor creates a fresh
 * local JPEG path, name, File and Uri in the "im" image directory. The four-argument constructor
 * only records id, status, url and path. upLoadFile sends imgFile to the image upload endpoint on
 * a new thread and reports the outcome back through the given Handler.
 */
package com.evvirel.iplaymtg.chat.beans;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;

import app.constants.AppConstants;
import app.util3.FileStorage;
import app.util3.FileUploader;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageChatBean {

    /**
     * id, status and url are set only by the four-argument constructor; the Context constructor
     * leaves them at 0 and null.
     */
    public int id;
    public int status;
    public String url;
    public String path;
    public String name;
    public Uri uri;
    public File imgFile;
    public ImageChatBean(Context context){
        Random random = new Random();
        // The prefix is epoch seconds plus a random number from 0 to 999999; seconds 1000 and
        // random 42 give the name 1000_42.jpg. Two beans created in the same second can share a
        // name only if the random values match.
        String fileNamePrefix = System.currentTimeMillis() / 1000 + "_" + random.nextInt(1000000);
        path = FileStorage.getImageDir(context,"im") + File.separator + fileNamePrefix + ".jpg";
        imgFile = new File(path);
        name = fileNamePrefix + ".jpg";
        uri = Uri.fromFile(imgFile);
    }

    /**
     * Leaves imgFile and uri null, so upLoadFile needs a bean from the Context constructor.
     */
    public ImageChatBean(int id, int status, String url, String path){
        this.id = id;
        this.status = status;
        this.url = url;
        this.path = path;
    }

    // Reports the result to the handler: what 1 carries the uploaded url, what 0 an error message
    public void upLoadFile(Handler handler,int bitmapId) {
        // The upload runs off the calling thread; the Handler delivers each Message on its own
        // looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The returned string is the server's JSON response, not a bare url; an empty
                // result is treated as a network failure.
                String url = FileUploader.uploadFile(imgFile, AppConstants.UploadImage2Url, new HashMap<String, String>(), "R");
                if (TextUtils.isEmpty(url)){
                    sendMsg(handler);
                }else {
                    try {
                        JSONObject resultJson = new JSONObject(url);
                        // Without "success":true the server's "msg" becomes the error text, and a
                        // missing msg gives an empty string.
                        if (resultJson.optBoolean("success")) {
                            Message message = Message.obtain();
                            message.what = 1;
                            // arg1 carries bitmapId in every outcome so the handler can tell which
                            // image the result belongs to.
                            message.arg1 = bitmapId;
                            message.obj = resultJson.optString("url");
                            handler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 0;
                            message.arg1 = bitmapId;
                            message.obj = resultJson.optString("msg");
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        // Unparseable responses are reported the same way as an empty one.
                        e.printStackTrace();
                        sendMsg(handler);
                    }
                }
            }

            private void sendMsg(Handler handler){
                Message message = Message.obtain();
                message.what = 0;
                message.arg1 = bitmapId;
                // Uses the application context for the text, so no Activity is needed on the
                // worker thread.
                message.obj = MyApplication.getContext().getString(R.string.network_error_2);
                handler.sendMessage(message);
            }
        }).start();
    }

}
