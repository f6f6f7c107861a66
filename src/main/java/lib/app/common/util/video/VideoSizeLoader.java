package lib.app.common.util.video;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Reads a video's width, height and duration (ms) from its metadata on a background thread, since
 * MediaMetadataRetriever reading a URL is blocking I/O, and reports them on the main thread.
 * Metadata without a size reports nothing.
 */
public class VideoSizeLoader {

    private final OnVideoSizeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VideoSizeLoader(OnVideoSizeListener listener) {
        this.listener = listener;
    }

    public void load(String videoUrl) {
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (videoUrl.startsWith("http")) {
                    retriever.setDataSource(videoUrl, new HashMap<>());
                } else {
                    retriever.setDataSource(videoUrl);
                }
                float width = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                float height = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                float duration = durationText == null ? 0 : Float.parseFloat(durationText);
                handler.post(() -> listener.onVideoSize(width, height, duration));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    public interface OnVideoSizeListener {
        void onVideoSize(float width, float height, float duration);
    }
}
