/*
 * Keeps a progress record for each running task, with one record in a fast slot and the rest in a
 * SparseArray, and forwards lifecycle events to one optional a_2 listener. j() creates a record
 * when a task starts, c() or d() fill it from an info object, b() and e() report progress from it,
 * and i() removes it and passes it to the listener. The slot takes the first task registered while
 * it is empty, and tasks started while it is taken go into the map. Inserts and removals are
 * synchronized on this, but lookups through f() are not.
 */
package h.l.a.m.j.g;

import android.util.SparseArray;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import h.l.a.g_2;
import h.l.a.m.d.c;

import java.util.concurrent.atomic.AtomicLong;

public class a {

    private b a;
    private final SparseArray<b> b = new SparseArray<>();
    private a_2 c;

    /**
     * Copies info.f(), info.l() and info.m() into e, f and g. It returns null without copying when
     * the task has no record, so each caller returns early.
     */
    @Nullable
    private b a(int taskId, @NonNull c info) {
        final b taskInfo = f(taskId);
        if (taskInfo == null) return null;
        taskInfo.e = info.f();
        taskInfo.f = info.l();
        taskInfo.g.set(info.m());

        return taskInfo;
    }

    public void b(g_2 task) {
        final b taskInfo = f(task.f());
        if (taskInfo == null) return;
        // d is cleared only when c and d are both set, which is the state d() leaves and a later
        // c() undoes.
        if (taskInfo.c && taskInfo.d) {
            taskInfo.d = false;
        }

        final a_2 callback = c;
        if (callback != null) {
            // The interface names these arguments blockCount, currentOffset and totalLength, in
            // that order.
            callback.c(task, taskInfo.e, taskInfo.g.get(),
                    taskInfo.f);
        }
    }

    public void c(g_2 task, @NonNull c info,
                  ResumeFailedCause failedCause) {
        final b taskInfo = a(task.f(), info);
        if (taskInfo == null) return;

        // Flag b is false on a fresh record, so the listener's i() fires only on the second and
        // later c() calls for the same record.
        if (taskInfo.b) {
            final a_2 callback = c;
            if (callback != null) {
                callback.i(task, failedCause);
            }
        }
        taskInfo.b = true;
        taskInfo.c = false;
        taskInfo.d = true;
    }

    public void d(int taskId, @NonNull c info) {
        final b taskInfo = a(taskId, info);
        if (taskInfo == null) return;
        taskInfo.b = true;
        taskInfo.c = true;
        taskInfo.d = true;
    }

    public void e(g_2 task, long increaseLen) {
        final b taskInfo = f(task.f());
        if (taskInfo == null) return;
        // The delta is added atomically. For example, g at 400 with increaseLen 100 reports 500
        // against total f.
        taskInfo.g.addAndGet(increaseLen);

        final a_2 callback = c;
        if (callback != null) {
            callback.e(task, taskInfo.g.get(), taskInfo.f);
        }
    }

    public b f(int taskId) {
        final b current = a;
        // Checks the slot first, then the map, and returns null for an id held by neither.
        if (current != null && current.a == taskId) return current;
        return b.get(taskId);
    }

    @Nullable
    public b g() {
        return a;
    }

    public void h(@NonNull a_2 listener) {
        this.c = listener;
    }

    public void i(
            g_2 task, EndCause cause,
            @Nullable Exception realCause) {
        final int taskId = task.f();
        b taskInfo;
        synchronized (this) {
            // Removal checks the slot before the map, which is the same order j() uses to place
            // the record.
            if (a != null && a.a == taskId) {
                taskInfo = a;
                a = null;
            } else {
                taskInfo = b.get(taskId);
                b.remove(taskId);
            }
        }

        // A task that was never registered still gets a zero-filled record, so the listener's d()
        // never receives null.
        if (taskInfo == null) taskInfo = new b(task.f());
        final a_2 callback = c;
        if (callback != null) {
            callback.d(task, cause, realCause, taskInfo);
        }
    }

    public void j(g_2 task) {
        final int taskId = task.f();
        final b taskInfo = new b(taskId);
        synchronized (this) {
            // For example, task 7 starts with the slot empty and takes it, and task 9 starting
            // meanwhile goes to the map. Once 7 ends, the slot is free for the next task that
            // starts.
            if (a == null) {
                a = taskInfo;
            } else {
                b.put(taskId, taskInfo);
            }
        }

        final a_2 callback = c;
        if (callback != null) {
            callback.j(task, taskInfo);
        }
    }

    public static class b {
        /**
         * b marks that c() or d() has filled the record. c is set by d() and cleared by c(). d is
         * set by both and cleared by b() while c is set.
         */
        public boolean b;
        public boolean c;
        public volatile boolean d;
        public int e;
        public long f;
        /**
         * An AtomicLong, so concurrent addAndGet calls from e() do not lose increments.
         */
        public final AtomicLong g = new AtomicLong();
        public final int a;

        public b(int taskId) {
            this.a = taskId;
        }

        public int a() {
            return a;
        }

        public long b() {
            return f;
        }
    }

    public interface a_2 {
        void j(@NonNull g_2 task, @NonNull b taskInfo);

        void i(@NonNull g_2 task,
               @NonNull ResumeFailedCause cause);

        void c(@NonNull g_2 task, @IntRange(from = 0) int blockCount,
               @IntRange(from = 0) long currentOffset, @IntRange(from = 0) long totalLength);

        void e(@NonNull g_2 task,
               @IntRange(from = 0) long currentOffset, @IntRange(from = 0) long totalLength);

        void d(@NonNull g_2 task,
               @NonNull EndCause endCause,
               @Nullable Exception cause,
               @NonNull b taskInfo);
    }
}
