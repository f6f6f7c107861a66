/*
 * Represents one byte range of a segmented download and stores its progress as a fixed-size binary
 * record in a shared file. A record holds an int index followed by three longs: start, end and
 * downloaded length. The same layout is written by writeTo and saveProgress and read back by the
 * ByteBuffer constructor. Progress added with addProgress builds up in memory and only becomes the
 * downloaded length once saveProgress writes it. The state moves through PENDING, WORKING, SUCCESS
 * and FAILED.
 */
package com.netease.cg.filedownload.model;

import app.util4.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/** 分段下载任务类 */
public class Segment {
  /**
   * Field widths in bytes: 4 for the int index and 8 for each long, so RECORD_SIZE is 4 + 8 + 8 +
   * 8 = 28.
   */
  private static final int INDEX_SIZE = Integer.SIZE >> 3;
  private static final int START_POS_SIZE = Long.SIZE >> 3;
  private static final int END_POS_SIZE = Long.SIZE >> 3;
  private static final int DOWNLOADED_SIZE = Long.SIZE >> 3;
  public static final int RECORD_SIZE = INDEX_SIZE + START_POS_SIZE + END_POS_SIZE + DOWNLOADED_SIZE;
  private int index;
  private long startPos;
  private long endPos;
  private boolean endExclusive;
  private RandomAccessFile file;
  /**
   * Unsaved running total, including bytes added since the last saveProgress; downloadedLength
   * lags behind it until the next save.
   */
  private long downloadingLength;
  private long downloadedLength;
  private State state;

  public Segment(
      File resFile,
      int index,
      long startPos,
      long endPos,
      long downloadedLength,
      boolean endExclusive) {
    this.index = index;
    this.startPos = startPos;
    this.endPos = endPos;
    this.downloadedLength = downloadedLength;
    downloadingLength = downloadedLength;
    this.endExclusive = endExclusive;
    try {
      // Opened in "rws" mode, so each write also syncs content and metadata to storage. If the
      // file can't be opened, the field stays null and saveProgress becomes a no-op.
      file = new RandomAccessFile(resFile, "rws");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    // A segment restored with its full length already downloaded starts as SUCCESS, so it is not
    // handed out again.
    this.state = isComplete() ? State.SUCCESS : State.PENDING;
  }

  public Segment(File resFile, int index, long startPos, long endPos, boolean endExclusive) {
    this(resFile, index, startPos, endPos, 0L, endExclusive);
  }

  public Segment(File resFile, ByteBuffer buffer, boolean endExclusive) {
    // Java evaluates arguments left to right, so the buffer is read in the same int, long, long,
    // long order that writeTo uses.
    this(resFile, buffer.getInt(), buffer.getLong(), buffer.getLong(), buffer.getLong(), endExclusive);
  }

  public void markFailed() {
    this.state = State.FAILED;
  }

  public void markSuccess() {
    this.state = State.SUCCESS;
  }

  public void markWorking() {
    this.state = State.WORKING;
  }

  public void addProgress(long progress) {
    // Changes only the in-memory counter; isComplete and getCurrentPos still use the last saved
    // length.
    this.downloadingLength += progress;
  }

  public enum State {
    PENDING,
    WORKING,
    SUCCESS,
    FAILED
  }

  public long getDownloadedLength() {
    return downloadedLength;
  }

  public long getEndPos() {
    return endPos;
  }

  public int getIndex() {
    return index;
  }

  public long getCurrentPos() {
    return startPos + downloadedLength;
  }

  public State getState() {
    return state;
  }

  public boolean isComplete() {
    if (endExclusive) {
      // With an exclusive end, range 0 to 100 holds 100 bytes; with an inclusive end, range 0 to
      // 99 holds the same 100 bytes, hence the +1.
      return (endPos - startPos) == downloadedLength;
    } else {
      return (endPos - startPos + 1) == downloadedLength;
    }
  }

  public boolean isSettled() {
    // True only for SUCCESS or FAILED.
    return state != State.PENDING && state != State.WORKING;
  }

  public void closeFile() {
    IoUtils.closeQuietly(file);
  }

  public void saveProgress() {
    if (file == null) {
      return;
    }
    try {
      // 分段记录从文件偏移 16 字节处开始
      file.seek(index * RECORD_SIZE + 16);
      ByteBuffer buffer = ByteBuffer.allocate(RECORD_SIZE);
      buffer.putInt(index);
      buffer.putLong(startPos);
      buffer.putLong(endPos);
      buffer.putLong(downloadingLength);
      file.write(buffer.array());
      buffer.clear();
      // The saved length is updated only after the write succeeds, so on an IOException it keeps
      // the last persisted value.
      downloadedLength = downloadingLength;
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes the saved downloadedLength, not the unsaved downloadingLength, into the caller's buffer
   * at its current position.
   */
  public void writeTo(ByteBuffer buffer) {
    buffer.putInt(index);
    buffer.putLong(startPos);
    buffer.putLong(endPos);
    buffer.putLong(downloadedLength);
  }

  @Override
  public String toString() {
    return "Segment{"
        + "index="
        + index
        + ", startPos="
        + startPos
        + ", endPos="
        + endPos
        + ", downloadedLength="
        + downloadedLength
        + ", state="
        + state
        + '}';
  }
}
