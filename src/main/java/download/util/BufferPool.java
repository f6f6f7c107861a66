/*
 * Keeps up to 16 spare byte arrays in one shared deque. acquire hands back the first pooled array
 * at least as large as asked, which may be longer than size, or else a new one; release returns
 * arrays for reuse.
 */
package download.util;

import java.util.ArrayDeque;

/**
 * Reuses the read buffers of the segment workers, so each download thread doesn't allocate anew.
 */
public class BufferPool {

    private static final int MAX_POOLED = 16;
    private static final ArrayDeque<byte[]> pool = new ArrayDeque<>();

    public static byte[] acquire(int size) {
        synchronized (pool) {
            for (byte[] buffer : pool) {
                if (buffer.length >= size) {
                    pool.remove(buffer);
                    return buffer;
                }
            }
        }
        return new byte[size];
    }

    public static void release(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        synchronized (pool) {
            if (pool.size() < MAX_POOLED) {
                pool.push(buffer);
            }
        }
    }
}
