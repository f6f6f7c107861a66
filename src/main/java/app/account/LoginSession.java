/*
 * Clears and records the signed-in user's session in a SharedPreferences store. The logout method
 * removes the account keys and sets the login flag to false. It then removes the QZone, Sina Weibo
 * and WeChat accounts from ShareSDK, sends a local "Change_Login_State" broadcast, clears menus
 * and notification counts, and stops ChannelService. The three save methods each write through one
 * editor and finish with apply(), so their values are stored together.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.evvirel.iplaymtg.chat.service.ChannelService;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.evvirel.iplaymtg.user.bean.UserBean;

import app.database.MessageStore;
import app.util3.AppUtils;

public class LoginSession {

    public static void logout(Context context, SharedPreferences sp) {
        // Every removal and the putBoolean below land together on the single apply() at the end.
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("userId");
        editor.remove("userName");
        editor.remove("userGroup");
        editor.remove("Token");
        editor.remove("userPwd");
        editor.remove("userIcon");
        editor.remove("credits");
        editor.remove("userCookie");
        editor.remove("timestamp");
        editor.remove("qq_openid");
        editor.remove("badge");
        editor.remove("qq_access_token");
        editor.remove("qq_expires_in");
        editor.remove("userLoginTime");
        editor.remove("phone");
        editor.remove("email");
        editor.remove("background");
        editor.remove("userbind");
        editor.remove("QQopenId");
        editor.remove("SINAopenId");
        editor.remove("Wxopenid");
        editor.remove("user_description");
        editor.remove("comment_num");
        editor.remove("msg_num");
        editor.remove("post_num");
        editor.remove("other_num");
        editor.remove("sys_num");
        editor.remove("isShowUserInfo");
        editor.remove("user_created");
        editor.remove("lastLiginTime");
        editor.remove("imPassWord");
        editor.remove("refresh_token");
        editor.remove("badge");
        editor.remove("fans");
        editor.remove("userKey");
        editor.remove("follow");
        // The login flag is written as false rather than removed, so readers get an explicit false
        // instead of falling back to their own default.
        editor.putBoolean("user_login_state", false);
        editor.remove("vipId");
        editor.remove("vipType");
        editor.remove("user_description");
        editor.remove("imgUrl1");
        editor.remove("Token_new");
        editor.apply();


        Platform pf;
        // The QZone account is removed only when isClientValid() is true. Weibo and WeChat are
        // removed whenever getPlatform returns a platform.
        pf = ShareSDK.getPlatform(QZone.NAME);
        if (null != pf) {
            if (pf.isClientValid()) {
                pf.removeAccount(true);
            }
        }

        pf = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (null != pf) {
            pf.removeAccount(true);
        }

        pf = ShareSDK.getPlatform(Wechat.NAME);
        if (null != pf) {
            pf.removeAccount(true);
        }

        // This is sent after apply(), so receivers that read the preferences already see the
        // cleared session. Only receivers registered with LocalBroadcastManager in this process
        // get it.
        Intent intent = new Intent("Change_Login_State");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        MessageStore.clearMenus();
        SharedPreferencesUtils.clearNotificationNums(sp);

        // Any exception from stopService is caught and printed, so logout still finishes after the
        // preferences and the broadcast are done.
        try {
            Intent stopChannelService=new Intent(context, ChannelService.class);
            context.stopService(stopChannelService);
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    public static void saveToken(SharedPreferences sp, String token) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Token", token);
        editor.apply();
    }

    /**
     * The user fields go through AppUtils.saveUserBean on the same editor, so the token, passwords
     * and user data are applied in one batch.
     */
    public static void saveUserSession(SharedPreferences sp, UserBean user, String token, String imPassword, String password, String refreshToken) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Token", token);
        editor.putString("imPassWord", imPassword);
        editor.putString("userPwd", password);
        editor.putString("refresh_token", refreshToken);
        AppUtils.saveUserBean(editor, user);
        editor.apply();
    }

    /**
     * Reads the clock twice: "lastLiginTime" gets milliseconds as a long, and "userLoginTime" gets
     * whole seconds cast to int. For example, 5,250 ms is stored as 5 s. The two calls can differ
     * by a few milliseconds.
     */
    public static void saveLoginTime(SharedPreferences sp, String token) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Token", token);
        editor.putLong("lastLiginTime", System.currentTimeMillis());
        editor.putInt("userLoginTime", (int) (System.currentTimeMillis() / 1000L));
        editor.apply();
    }
}
