/*
 * Runs one SegmentWorker for the middle segment of a 12-byte download, against a server that
 * answers the range request with the whole file and a 200 status. The temp file already holds the
 * first and last segments, with zeros in the middle. The assertion requires the file to be
 * byte-for-byte unchanged afterwards.
 */
package h.n.a.b.download;

import static org.junit.Assert.assertEquals;

import com.netease.cg.filedownload.model.DownloadInfo;
import com.netease.cg.filedownload.model.Segment;

import download.meta.DownloadMeta;
import ncg.sdk.core.GameCenterConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A segment of a multi-part download, against a server that answers its range request. */
@RunWith(RobolectricTestRunner.class)
public class SegmentWorkerTest {
    @Test
    public void aWholeFileAnswerToARangeLeavesTheOtherSegmentsAlone() throws Exception {
        // The config is initialised with the test application before the worker runs.
        GameCenterConfig.init(RuntimeEnvironment.getApplication());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("abcdefghijkl")); // 200: the range is ignored
        server.start();
        File dir = Files.createTempDirectory("seg").toFile();
        File temp = new File(dir, "game.tmp");
        // The 12 bytes form three segments of four. Bytes 0-3 and 8-11 are filled, and bytes 4-7
        // are zero.
        Files.write(temp.toPath(), "abcd\0\0\0\0ijkl".getBytes(StandardCharsets.UTF_8)); // segments 0 and 2 done
        // 12 matches the length of the temp file and the served body.
        DownloadMeta meta = new DownloadMeta(new File(dir, "game.meta"), 12);
        DownloadInfo info = new DownloadInfo(null, null, temp.getPath(), null, null);
        // 4 and 7 are the first and last bytes of the zeroed middle segment.
        Segment second = new Segment(meta.getFile(), 1, 4, 7, false);
        new SegmentWorker(new MultiSegmentDownloadTask(info), server.url("/game.apk").toString(), temp, meta, second).call();
        server.shutdown();
        // The middle stays zero, and abcd and ijkl are untouched, so none of the 200 body was
        // written into the file.
        assertEquals("abcd\0\0\0\0ijkl", new String(Files.readAllBytes(temp.toPath()), StandardCharsets.UTF_8));
    }
}
