/*
 * Posts download events to a Handler bound to the given Looper, so the supplied Handler.Callback
 * receives them on that looper's thread. Each send method builds a pooled Message whose what is a
 * DownloadCodes value and whose Bundle carries the DownloadInfo under "downloadInfo". Progress
 * events add a "progress" float and error events add a "message" string. The receiving callback
 * must read exactly these keys.
 */
package h.n.a.b.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.cg.filedownload.model.DownloadInfo;

public class DownloadHandler extends Handler {

    /**
     * The callback sees every message first; this class overrides no handleMessage, so a callback
     * returning false leads to Handler's default handling.
     */
    public DownloadHandler(Looper looper, Callback callback){
        super(looper, callback);
    }

    private Message buildMessage(int what, DownloadInfo info){
        // Message.obtain reuses pooled instances; the looper recycles the message after dispatch,
        // so receivers should copy what they need rather than keep it.
        Message msg = Message.obtain();
        msg.what = what;
        Bundle data = new Bundle();
        // putSerializable only accepts a Serializable, so DownloadInfo travels in the Bundle as
        // such.
        data.putSerializable("downloadInfo", info);
        msg.setData(data);
        return msg;
    }

    private Message buildProgressMessage(int what, DownloadInfo info, float progress){
        Message msg = Message.obtain();
        msg.what = what;
        Bundle data = new Bundle();
        data.putSerializable("downloadInfo", info);
        data.putFloat("progress", progress);
        msg.setData(data);
        return msg;
    }

    private Message buildErrorMessage(int what, DownloadInfo info, String message){
        Message msg = Message.obtain();
        msg.what = what;
        Bundle data = new Bundle();
        data.putSerializable("downloadInfo", info);
        data.putString("message", message);
        msg.setData(data);
        return msg;
    }

    public void sendError(DownloadInfo info, String message){
        this.sendMessage(this.buildErrorMessage(DownloadCodes.MSG_ERROR, info, message));
    }

    public void sendStart(DownloadInfo info){
        this.sendMessage(buildMessage(DownloadCodes.MSG_START, info));
    }

    public void sendPause(DownloadInfo info){
        this.sendMessage(buildMessage(DownloadCodes.MSG_PAUSE, info));
    }

    public void sendComplete(DownloadInfo info){
        this.sendMessage(buildMessage(DownloadCodes.MSG_COMPLETE, info));
    }

    public void sendProgress(DownloadInfo info, float progress){
        this.sendMessage(buildProgressMessage(DownloadCodes.MSG_PROGRESS, info, progress));
    }
}
