/*
 * Sends a PUT to an address URL built from a token and an id, on a new background thread, and
 * reports the outcome to the caller's Handler as an empty message. Each path shown ends in
 * MSG_SUCCESS or MSG_FAILURE. The Handler delivers the message on its own thread, so the caller
 * can update the UI there.
 */
package shop.order;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.constants.AppConstants;
import app.util3.HttpUtils2;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class RequestSender {
	  /**
	   * Message codes for the caller's Handler; this class sends only MSG_SUCCESS and MSG_FAILURE.
	   */
	  public static final int MSG_SUCCESS = 0x111;
      public static final int MSG_FAILURE = 0x112;//错误提示信息
      public static final int MSG_THIRD = 0x113;
      public static final int MSG_FOURTH = 0x114;

    public static void queryAndNotify(Context context,Handler handler,String id,String token) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils2 http = new HttpUtils2(context);
                try {
                    // The format gets the token first and then the id. Both parameter lists are
                    // empty.
                    String result = http.httpPut(String.format(AppConstants.AddressDefaultUrlFormat, token, id), new ArrayList<>(), new ArrayList<>());

                    // An empty or null body counts as failure.
                    if(TextUtils.isEmpty(result)) {
                        handler.sendEmptyMessage(MSG_FAILURE);
                        return;
                    }

                    JSONObject jo = null;
                    try {
                        // A body that is not valid JSON throws here; jo stays null and is reported
                        // as failure below.
                        jo = JSON.parseObject(result);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    if(jo == null) {
                        handler.sendEmptyMessage(MSG_FAILURE);
                        return;
                    }

                    // getBooleanValue gives false when "success" is missing, so only an explicit
                    // true counts as success.
                    if(jo.getBooleanValue("success") == false) {
                        handler.sendEmptyMessage(MSG_FAILURE);
                        return;
                    } else {
                        handler.sendEmptyMessage(MSG_SUCCESS);
                        return;
                    }
                } catch (ConnectTimeoutException e) {
                    // Each network error sends MSG_FAILURE as well, so the caller always gets a
                    // reply for these cases.
                    handler.sendEmptyMessage(MSG_FAILURE);
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    handler.sendEmptyMessage(MSG_FAILURE);
                    e.printStackTrace();
                } catch (IOException e) {
                    handler.sendEmptyMessage(MSG_FAILURE);
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }
}
