/*
 * Downloads a URL into a local file with Apache HttpClient, optionally resuming after the bytes
 * already on disk by sending a Range header. download first sizes or deletes the old file. It then
 * sends the GET with timeouts, accepts only status 200 or 206 and unwraps gzip. Finally it copies
 * the body while reporting percentages to an optional listener and returns the bytes read in this
 * call.
 */
package app.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class FileDownloader {

    private static final int CONNECT_TIMEOUT = (10 * 1000);
    private static final int SOCKET_TIMEOUT = (40 * 1000);
    private static final int BUFFER_SIZE = 8 * 1024;

    public interface DownloadListener {
        public void onProgress(int percent);

        public void onComplete();
    }

    /**
     * Blocks until the body is fully read, so keep it off the main thread. Throws on any status
     * other than 200 or 206 and on I/O errors.
     */
    public static long download(String url, File file, boolean resume, DownloadListener listener) throws Exception {

        if (!resume) {
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }

        // For a freshly opened file, available() gives its size, which becomes the resume offset;
        // otherwise it stays 0 and no Range header goes out.
        int downloadedSize = 0;
        if (resume) {
            if (file.exists() && file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    downloadedSize = fis.available();
                } catch (IOException e) {
                    throw e;
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }
            }
        }

        long downloadTotalSize = 0;
        InputStream is = null;
        FileOutputStream fos = null;

        HttpGet httpGet = new HttpGet(url);
        // Continue after the bytes already written to the file
        if (downloadedSize > 0) {
            // Example: 5000 bytes on disk give "bytes=5000-", requesting offset 5000 through the
            // end.
            httpGet.addHeader("RANGE", "bytes=" + downloadedSize + "-");
        }
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            int responseCode = response.getStatusLine().getStatusCode();
            // 206 answers a range request; any other code throws before the file is opened for
            // writing.
            if (responseCode != 200 && responseCode != 206) {
                throw new Exception("Download file fail: " + url);
            }

            is = response.getEntity().getContent();
            // For a 206 reply this covers only the remaining range, so percentages describe this
            // call's portion.
            long fileTotalSize = response.getEntity().getContentLength();
            Header header = response.getFirstHeader("Content-Encoding");
            if (header != null && header.getValue().equalsIgnoreCase("gzip")) {
                is = new GZIPInputStream(is);
            }

            // Appends when the server continues the range; otherwise the file is written from the start.
            fos = new FileOutputStream(file, resume && responseCode == 206);
            byte[] buffer = new byte[BUFFER_SIZE];
            int readSize = 0;
            int curPercent = 0;
            while ((readSize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readSize);
                fos.flush();

                downloadTotalSize += readSize;
                if (listener != null) {
                    // Example: 50000 of 200000 bytes gives 100L*50000/200000 = 25; the long
                    // literal keeps the product from overflowing int.
                    int percentInt = (int) (100L * downloadTotalSize / fileTotalSize);
                    // curPercent counts the reports sent, so a report goes out only while that
                    // count does not exceed the current percentage; a run ending at 100 sends at
                    // most 101.
                    if (percentInt >= curPercent) {
                        curPercent++;
                        listener.onProgress(percentInt);
                    }
                }
            }

        } finally {
            // Runs on failure too, so the file, the stream and the client's connections are
            // released when execute or a read throws.
            if (fos != null) {
                fos.close();
            }
            if (is != null) {
                is.close();
            }
            httpClient.getConnectionManager().shutdown();
        }

        // A body with no bytes returns 0.
        if (downloadTotalSize < 0) {
            downloadTotalSize = 0;
        }

        // Skipped whenever an exception was thrown above.
        if (listener != null) {
            listener.onComplete();
        }

        return downloadTotalSize;
    }
}
