/*
 * Tracks per-block and total byte progress for each running task and relays events to an optional
 * b_2 callback. An optional interceptor of type a can replace records and take over any event. f()
 * builds a record from an info object, b() and c() report a block starting and bytes arriving, and
 * i() removes the record. One record sits in field a and the rest sit in a SparseArray keyed by
 * the info's k(). Each interceptor hook that returns true stops the matching callback.
 */
package h.l.a.m.j.g;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.cause.EndCause;

import h.l.a.g_2;

public class b {

    @Nullable public c a;
    private final SparseArray<c> b = new SparseArray<>();

    private a d;
    public b_2 c;

    /**
     * Seeds block progress with info.e(i).c() for each index below info.f() and the total with
     * info.m(). The interceptor may then swap the record through e().
     */
    private synchronized c a(h.l.a.m.d.c info) {
        final SparseArray<Long> blockProgress = new SparseArray<>();
        final int blockCount = info.f();
        for (int i = 0; i < blockCount; i++) {
            blockProgress.put(i, info.e(i).c());
        }
        c record = new c(info, info.m(), blockProgress);

        final a interceptor = this.d;
        if (interceptor != null) {
            record = interceptor.e(record);
        }

        // The record goes to the slot when the slot is empty or already holds the same id,
        // replacing that record; otherwise it goes to the map.
        if (this.a != null && this.a.a.k() != info.k()) {
            b.put(info.k(), record);
        } else {
            this.a = record;
        }

        return record;
    }

    public void b(g_2 task,
                  int blockIndex) {
        final c record = d(task.f());
        if (record == null) return;

        final a interceptor = this.d;
        if (interceptor != null && interceptor.a(task, blockIndex, record)) {
            return;
        }

        final b_2 callback = this.c;
        if (callback != null) {
            // Block details come from the record's info, looked up with the same index.
            callback.i(task, blockIndex, record.a.e(blockIndex));
        }
    }

    public void c(g_2 task, int blockIndex,
                  long increaseBytes) {
        final c record = d(task.f());
        if (record == null) return;

        // The index must already be in the map, because for an absent one get returns null and
        // unboxing throws NullPointerException. For example, block 2 at 300 with increaseBytes 50
        // becomes 350, and the total grows by 50.
        long fixedIncreaseBytes = record.c.get(blockIndex) + increaseBytes;
        record.c.put(blockIndex, fixedIncreaseBytes);

        record.b += increaseBytes;

        // Progress is updated before the interceptor runs, so the interceptor sees the new values
        // even when it takes over the event.
        final a interceptor = this.d;
        if (interceptor != null
                && interceptor.d(task, blockIndex, increaseBytes, record)) {
            return;
        }

        final b_2 callback = this.c;
        if (callback != null) {
            callback.k(task, blockIndex, fixedIncreaseBytes);
            callback.o(task, record.b);
        }
    }

    public c d(int taskId) {
        // Compares the slot record's info k() with taskId, then falls back to the map. It returns
        // null when neither holds the id.
        if (this.a != null
                && this.a.a.k() == taskId) return this.a;
        return b.get(taskId);
    }

    @Nullable
    public c e() {
        return a;
    }

    public void f(g_2 task, h.l.a.m.d.c info, boolean isResume) {
        final c record = a(info);

        final a interceptor = this.d;
        if (interceptor != null && interceptor.b(task, info, isResume, record)) {
            return;
        }

        final b_2 callback = this.c;
        if (callback != null) callback.t(task, info, isResume, record);
    }

    public void g(@NonNull a interceptor) {
        this.d = interceptor;
    }

    public void h(@NonNull b_2 callback) {
        this.c = callback;
    }

    public synchronized void i(g_2 task,
                               EndCause cause, @Nullable Exception realCause) {
        final int taskId = task.f();
        c record;
        if (this.a != null
                && this.a.a.k() == taskId) {
            record = this.a;
            this.a = null;
        } else {
            record = b.get(taskId);
            b.remove(taskId);
        }

        if (record == null) {
            // A task with no stored record gets a fresh one with zero total and no blocks, built
            // from task.f(), task.i(), task.g() and task.e(). It passes through the interceptor's
            // e() like any other record.
            record = new c(new h.l.a.m.d.c(task.f(),
                    task.i(), task.g(), task.e()), 0, new SparseArray<Long>());
            final a interceptor = this.d;
            if (interceptor != null) {
                record = interceptor.e(record);
            }
        }

        final a interceptor = this.d;
        if (interceptor != null && interceptor.c(task, cause, realCause, record)) {
            return;
        }

        final b_2 callback = this.c;
        if (callback != null) {
            callback.d(task, cause, realCause, record);
        }
    }

    public static class c {
        public h.l.a.m.d.c a;
        public long b;
        public SparseArray<Long> c;

        public c(@NonNull h.l.a.m.d.c info, long totalProgress,
                 @NonNull SparseArray<Long> blockProgress) {
            this.a = info;
            this.b = totalProgress;
            this.c = blockProgress;
        }

        public SparseArray<Long> a() {
            // Returns a copy made with SparseArray.clone, so callers can change it without
            // touching the live map that c() returns.
            return c.clone();
        }

        public long b(int blockIndex) {
            // Unboxes the stored value, so an index with no entry throws NullPointerException.
            return c.get(blockIndex);
        }

        public SparseArray<Long> c() {
            return c;
        }

        public long d() {
            return b;
        }

        public h.l.a.m.d.c e() {
            return a;
        }
    }

    public interface b_2 {
        void t(g_2 task, @NonNull h.l.a.m.d.c info,
               boolean isResume, @NonNull c record);

        void k(g_2 task, int blockIndex,
               long currentBlockProgress);

        void o(g_2 task, long totalProgress);

        void i(g_2 task, int blockIndex,
               h.l.a.m.d.a info);

        void d(g_2 task,
               EndCause cause, @Nullable Exception realCause, @NonNull c record);
    }

    public interface a {
        boolean b(g_2 task, @NonNull h.l.a.m.d.c info,
                  boolean isResume, @NonNull c record);

        boolean d(@NonNull g_2 task, int blockIndex,
                  long increaseBytes, @NonNull c record);

        boolean a(g_2 task, int blockIndex,
                  c record);

        boolean c(g_2 task,
                  EndCause cause, @Nullable Exception realCause, @NonNull c record);

        /**
         * Returns the record to store in place of the given one, and that result is what later
         * hooks and callbacks receive.
         */
        c e(c record);
    }
}
