/*
 * Streams a file into an OkHttp request in reads of at most 2048 bytes, flushing after each and
 * reporting the running byte count to an optional ProgressListener; contentLength() is the file
 * size, so done is true once the count reaches it.
 */
package app.util3;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file request body that tells its ProgressListener how many bytes have been written so far.
 */
public class ProgressRequestBody extends RequestBody {
    private static final int SEGMENT_SIZE = 2048;
    private final File file;
    private final ProgressListener listener;

    public ProgressRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long uploaded = 0;
        try (Source source = Okio.source(file)) {
            long read;
            // Each read moves up to SEGMENT_SIZE bytes into the sink's buffer; with full reads a
            // 5000-byte file reports 2048, 4096, then 5000 with done true.
            while ((read = source.read(sink.getBuffer(), SEGMENT_SIZE)) != -1) {
                uploaded += read;
                sink.flush();
                if (listener != null) {
                    listener.onProgress(uploaded, total, uploaded == total);
                }
            }
        }
    }
}
