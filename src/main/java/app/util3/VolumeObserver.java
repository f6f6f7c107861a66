/*
 * Reports changes in music-stream volume to a single listener. registerReceiver attaches a
 * VolumeReceiver to the system volume-changed broadcast on the given context. The receiver ignores
 * other streams, reads the current volume through the observer and passes it to the listener. The
 * receiver holds the observer only weakly. Expected order: construct, setListener,
 * registerReceiver, and later unregisterReceiver on the same context, which also drops the
 * listener.
 */
package app.util3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class VolumeObserver {
    private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private AudioManager audioManager;
    private Context context ;
    private VolumeListener listener;
    private VolumeReceiver receiver;
    /**
     * Guards unregisterReceiver, so calling it before registering, or a second time, does nothing.
     */
    private boolean registered = false;

    public VolumeObserver(Context c) {
        context = c;
        // The application context is used for AudioManager, while registration uses the context
        // that was passed in.
        audioManager = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }

    public static class VolumeReceiver extends BroadcastReceiver {
        /**
         * A weak reference, so a registered receiver does not by itself keep the observer and its
         * listener alive.
         */
        private WeakReference<VolumeObserver> receiverRef;

        public VolumeReceiver(VolumeObserver view){
            receiverRef = new WeakReference<>(view);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if(ACTION_VOLUME_CHANGED.equals(intent.getAction())){
                // A missing stream-type extra defaults to -1, which never equals STREAM_MUSIC, so
                // such broadcasts are ignored.
                if(intent.getIntExtra(EXTRA_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC){
                    VolumeObserver observer = receiverRef.get();
                    if(observer!=null) {
                        VolumeListener listener = observer.getListener();
                        if(listener!=null){
                            int currentVolume = observer.getVolume();
                            // A negative volume occurs only when there is no AudioManager, and no
                            // callback is made then.
                            if(currentVolume >= 0){
                                listener.onVolumeChanged(currentVolume);
                            }
                        }
                    }
                }
            }
        }
    }

    public int getVolume() {
        if(audioManager != null){
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }else{
            return -1;
        }
    }

    public int getMaxVolume() {
        if(audioManager != null){
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }else{
            return 15;
        }
    }

    public VolumeListener getListener() {
        return listener;
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void registerReceiver() {
        receiver = new VolumeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VOLUME_CHANGED);
        // The receiver is tied to this context, so unregisterReceiver must run on the same
        // observer before that context goes away.
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregisterReceiver() {
        if(registered) {
            try{
                context.unregisterReceiver(receiver);
                // The listener is cleared and the flag reset only when unregistering succeeds; if
                // it throws, registered stays true and a later call tries again.
                listener = null;
                registered = false;
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }


}
