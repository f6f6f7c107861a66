/*
 * Stores the service taken from the bound binder in a static field, readable directly or through
 * getMusicService. A failed cast is printed and leaves the earlier value in place. Disconnection
 * does nothing, so the field keeps its last reference.
 */
package app.lifecycle;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evvirel.iplaymtg.news.radio.radio_service.MyService_playingmusic;

public class MusicServiceConnection implements ServiceConnection {
    public static MyService_playingmusic musicService;
    public MyService_playingmusic getMusicService(){
        return musicService;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // 服务连接成功回调
        try {
            musicService = ((MyService_playingmusic.LocalBinder) service).getService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // 服务断开连接回调
    }

}
