/*
 * Handles callbacks from the Tencent XG push SDK, and nearly all of them only write log lines. The
 * one lasting effect is in onRegisterResult: on success it stores the device token under
 * "xg_token" in the "iplaymtg" shared preferences, where other code can read it. Pass-through
 * messages are logged, and a "key" field in their custom JSON is pulled out and logged.
 * Notification clicks, tag queries, attributes and accounts are accepted and ignored.
 */
package com.evvirel.iplaymtg.common.push;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

    // 通知展示
    @Override
    public void onNotificationShowedResult(Context context,
                                           XGPushShowedResult notifiShowedRlt) {
        // Without a context or a result there is nothing to report, so the callback returns
        // silently.
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        Log.d("----", "您有1条新消息, 通知被展示 ， " + notifiShowedRlt.toString()+", PushChannel:" +notifiShowedRlt.getPushChannel());
    }

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // The code treats errorCode 0 as success; any other value is logged with the code
        // appended.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d("TPushReceiver", text);
    }

    // 设置tag
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // The tag name is wrapped in quotes so an empty name still shows up in the log.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
    }

    // 删除tag
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);

    }

    // 通知点击回调
    @Override
    public void onNotificationClickedResult(Context context,
                                            XGPushClickedResult message) {
    }

    // 注册结果
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
            //保存token值
            context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit().putString("xg_token", token).apply();
        } else {
            // On failure nothing is stored, so a previously saved token stays in place.
            text = message + "注册失败错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        String text = "收到消息:" + message.toString();

        // Only non-empty custom content is parsed. A missing or null "key" is skipped, and a parse
        // error prints a stack trace and falls through to the logging below.
        if(customContent != null && customContent.length() != 0) {
            try {
                JSONObject json = new JSONObject(customContent);
                if(!json.isNull("key")){
                    String value = json.getString("key");
                    Log.d("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("LC", "++++++++++++++++透传消息");
        Log.d("TPushReceiver", text);
    }

    /**
     * Left empty, so tag query results are received and dropped.
     */
    @Override
    public void onQueryTagsResult(Context arg0, int arg1, String arg2,
            String arg3) {

    }

    @Override
    public void onDeleteAttributeResult(Context arg0, int errCode,
                                        String attr) {
    }

    @Override
    public void onSetAttributeResult(Context arg0, int errCode, String attr) {
    }

	@Override
	public void onDeleteAccountResult(Context arg0, int arg1, String arg2) {
		
	}

	@Override
	public void onSetAccountResult(Context arg0, int arg1, String arg2) {
		
	}

}
