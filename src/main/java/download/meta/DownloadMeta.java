/*
 * Keeps the resume state of a segmented download in a binary meta file. The file holds a header
 * (version, total size, segment count) followed by one fixed-size record per segment. The
 * constructor either splits the total size into segments and writes a fresh file, or parses the
 * existing one. Completed segments are not kept in the list; their bytes are summed into
 * finishedLength, and arrangeSegments later moves settled segments there too.
 */
package download.meta;

import com.netease.cg.filedownload.model.Segment;

import app.util4.Logger;
import h.n.a.b.download.MultiSegmentDownloadTask;
import download.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 * meta file model, store task total size , segment size, segments
 */
public class DownloadMeta {

    public static final String META_TAG = "DownloadMeta";
    private static final int VERSION = 1;
    private static final int INT_BYTES = Integer.SIZE / Byte.SIZE;
    private static final int LONG_BYTES = Long.SIZE / Byte.SIZE;
    private static final int SEGMENT_COUNT_BYTES = INT_BYTES;

    public static final int HEADER_SIZE = INT_BYTES + LONG_BYTES + SEGMENT_COUNT_BYTES;

    private int version;

    private File metaFile;
    private long totalSize;
    private int segmentCount;
    private List<Segment> segments;
    private long finishedLength = 0;

    /**
     * The totalSize argument only drives a fresh split; when the file exists and reads
     * successfully, the stored total overwrites it.
     */
    public DownloadMeta(File metaFile, long totalSize) {
        this.metaFile = metaFile;
        this.totalSize = totalSize;
        segments = new ArrayList<>(this.segmentCount);
        if (!metaFile.exists()) {
            createMetaFile();
        } else {
            readMetaFile();
        }
    }

    /**
     * Complete segments are counted into finishedLength instead of being listed, so getSegments
     * holds only unfinished ones.
     */
    private void addSegment(Segment segment) {
        if (segment.isComplete()) {
            finishedLength += segment.getDownloadedLength();
            return;
        }
        segments.add(segment);
    }

    private int computeBufferSize() {
        // each serialized segment takes 28 bytes
        return segmentCount * 28 + HEADER_SIZE;
    }

    private void createMetaFile() {
        Logger.log("create meta file");
        try {
            metaFile.getParentFile().mkdirs();
            metaFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        version = VERSION;
        // 50 MB per segment unless the file is too small to fill every thread
        long singleSegmentSize = 52428800L;
        if (totalSize < MultiSegmentDownloadTask.THREAD_COUNT * 52428800L) {
            // Math.max keeps the segment size at least one byte, so the divisions below never
            // divide by zero when totalSize is smaller than THREAD_COUNT.
            singleSegmentSize = Math.max(1L, totalSize / MultiSegmentDownloadTask.THREAD_COUNT);
        }
        // Example with segment size 300 and total 1000: 1000/300 gives 3, and the remainder 100 is
        // at least 300/4 = 75, so a fourth segment is added. A remainder below a quarter instead
        // stays in the last segment, whose end is totalSize.
        segmentCount = (int) (totalSize / singleSegmentSize);
        if (totalSize % singleSegmentSize >= singleSegmentSize / 4) {
            segmentCount++;
        }

        for (int index = 0; index < segmentCount; index++) {
            // Offsets are computed as long values; a non-last endIndex is one byte before the next
            // segment's begin.
            long beginIndex = (long) index * singleSegmentSize;
            boolean isLast = (index == segmentCount - 1);
            long endIndex = isLast ? totalSize : (index + 1) * singleSegmentSize - 1;
            Segment segment = new Segment(metaFile, index, beginIndex, endIndex, isLast);
            addSegment(segment);
        }
        writeMetaFile();
    }

    private void readMetaFile() {
        Logger.log("read meta file");
        byte[] bytes = FileUtils.readBytes(metaFile);
        if (bytes == null || bytes.length <= 0) {
            Logger.log("read meta file failed");
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        version = buffer.getInt();
        totalSize = buffer.getLong();
        segmentCount = buffer.getInt();
        for (int index = 0; index < segmentCount; index++) {
            addSegment(new Segment(metaFile, buffer, index == segmentCount - 1));
        }
        buffer.clear();
    }

    private void writeMetaFile() {
        ByteBuffer buffer = ByteBuffer.allocate(computeBufferSize());
        buffer.putInt(version);
        buffer.putLong(totalSize);
        buffer.putInt(segmentCount);
        for (Segment segment : segments) {
            segment.writeTo(buffer);
        }
        FileUtils.writeBytes(metaFile, buffer.array(), true);
        buffer.clear();
    }

    public File getFile() {
        return metaFile;
    }

    /**
     * Returns total downloaded bytes: finishedLength as it stood on entry plus each listed
     * segment's downloaded length. Settled segments are removed and their length is moved into
     * finishedLength, so later calls count them only through finishedLength. Example:
     * finishedLength 100 with segments of 30 (settled) and 20 gives 150, leaving finishedLength
     * 130 and one segment.
     */
    public long arrangeSegments() {
        Iterator<Segment> iterator = segments.iterator();
        long downloadedSize = finishedLength;
        while (iterator.hasNext()) {
            Segment segment = iterator.next();
            long segmentSize = segment.getDownloadedLength();
            downloadedSize += segmentSize;
            if (segment.isSettled()) {
                finishedLength += segmentSize;
                iterator.remove();
            }
        }
        Logger.log("arrange end:" + Thread.currentThread().getId() + "finishedLength:" + finishedLength + ", segments:" + segments.size());
        return downloadedSize;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public boolean isSegmentsEmpty() {
        return segments.size() == 0;
    }

    public boolean isComplete() {
        return finishedLength == totalSize;
    }

    @Override
    public String toString() {
        return "DownloadMeta{" +
                "size=" + totalSize +
                ", segmentSize=" + segmentCount +
                ", segments=" + segments +
                '}';
    }
}
