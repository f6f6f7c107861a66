/*
 * Rate-limits actions per tag by storing, in a map shared across instances, the whole second each
 * tag was last let through.
 */
package app.util3;

import java.util.HashMap;
import java.util.Map;

public class ClickThrottle {
  private static Map<String, Long> timestamps = new HashMap<>();

  public void clear() {
    try {
      timestamps.clear();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean isThrottled(String tag) {
    boolean isThrottled = false;
    long now = System.currentTimeMillis() / 1000L;
    if (timestamps.containsKey(tag)) {
      // The gap must exceed one whole second: stored 100 and now 101 is throttled, while now 102
      // passes; throttled calls keep the old time.
      if (now - timestamps.get(tag) > 1L) { // 如果当前时间减去当前tag时间超过一秒，则允许执行执行。
        timestamps.put(tag, now);
      } else {
        isThrottled = true;
      }
    } else {
      timestamps.put(tag, now);
    }
    return isThrottled;
  }

  public boolean isPending(String tag) {
    return isThrottled(tag);
  }

  public boolean isRequesting(String tag) {
    return isThrottled(tag);
  }
}
