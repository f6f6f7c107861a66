package app.util3;

/**
 * Upload progress: bytes sent so far, the total, and whether the upload has finished.
 */
public interface ProgressListener {
    void onProgress(long uploaded, long total, boolean done);
}
