// Stand-in for JPush (cn.jpush / cn.jiguang, not served by any registry): there is no push
// channel here, so registration gives no id and no message ever arrives.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
