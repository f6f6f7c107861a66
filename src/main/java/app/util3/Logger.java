/*
 * Writes messages to the Android log at a chosen level and splits messages longer than 4000
 * characters into several entries. The public methods log only while the static enabled flag is
 * true.
 */
package app.util3;

import android.util.Log;

public class Logger {
  private static boolean enabled;

  private static final int levelInfo = 0;
  private static final int levelVerbose = 1;
  private static final int levelDebug = 2;
  private static final int levelWarn = 3;
  private static final int levelError = 4;

  private static Logger instance;

  /**
   * Lazy and unsynchronized; all state is static, so any instance logs the same way.
   */
  public static Logger getInstance() {
    if (instance == null) {
      instance = new Logger();
    }

    return instance;
  }

  /**
   * Levels outside 0 to 4 match no case and print nothing.
   */
  private static void printLog(int level, String tag, String message) {
    switch (level) {
      case levelInfo:
        Log.i(tag, message);
        break;
      case levelVerbose:
        Log.v(tag, message);
        break;
      case levelDebug:
        Log.d(tag, message);
        break;

      case levelWarn:
        Log.w(tag, message);
        break;
      case levelError:
        Log.e(tag, message);
        break;
    }
  }

  /**
   * Null or empty tags and messages are dropped silently. A 9000-character message gives three
   * entries tagged tag+0, tag+4000 and tag+8000, holding 4000, 4000 and 1000 characters; the last
   * segment is clamped to the message length.
   */
  private static void printLong(int priority, String tag, String msg) {
    if (tag == null || tag.length() == 0 || msg == null || msg.length() == 0) {
      return;
    }

    int segmentSize = 4000;
    int length = msg.length();
    if (length <= segmentSize) {
      printLog(priority, tag, msg);

    } else {
      // 按固定长度分段输出，标签后附加段的起始位置
      int index = 0;
      String logContent = null;
      while (index < msg.length()) {
        int end = index + segmentSize;
        if (end < msg.length()) {
          logContent = msg.substring(index, end);
        } else {
          logContent = msg.substring(index, msg.length());
        }
        printLog(priority, tag + index, logContent);
        index = end;
      }
    }
  }

  public void debug(String tag, String message) {
    if (enabled) {
      printLong(levelDebug, tag, message);
    }
  }

  public void error(String tag, String message) {
    if (enabled) {
      printLong(levelError, tag, message);
    }
  }

  public void info(String tag, String message) {
    if (enabled) {
      printLong(levelInfo, tag, message);
    }
  }

  public void warn(String tag, String message) {
    if (enabled) {
      printLong(levelWarn, tag, message);
    }
  }
}
