/*
 * Serves as the interceptor for the block-progress tracker. It wraps each record in c.b, which
 * adds one i_2 for the task and one for each block, and routes every event to its own listener.
 * Each hook returns true, so while this is installed the tracker's own b_2 callback never fires.
 * The casts to c.b hold for records the tracker created while this interceptor was installed,
 * since it runs each new record through e().
 */
package h.l.a.m.j.g;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.cause.EndCause;

import h.l.a.g_2;
import h.l.a.i_2;

public class c implements h.l.a.m.j.g.b.a {

    private a a;

    @Override
    public boolean a(g_2 task, int blockIndex, h.l.a.m.j.g.b.c record) {
        b segmentRecord = (b) record;
        // Calls c() on the block's i_2 before notifying. An index with no entry makes get return
        // null, and the call then throws.
        segmentRecord.e.get(blockIndex).c();

        if (a != null) {
            a.e(task, blockIndex, record.a.e(blockIndex), segmentRecord.f(blockIndex));
        }
        return true;
    }

    @Override
    public boolean b(g_2 task, @NonNull h.l.a.m.d.c info, boolean isResume, @NonNull h.l.a.m.j.g.b.c record) {
        if (a != null) {
            a.n(task, info, isResume, (b) record);
        }
        return true;
    }

    @Override
    public boolean c(g_2 task, EndCause cause, @Nullable Exception realCause, @NonNull h.l.a.m.j.g.b.c record) {
        final b segmentRecord = (b) record;
        segmentRecord.d.c();

        if (this.a != null) {
            a.c(task, cause, realCause, segmentRecord.d);
        }
        return true;
    }

    @Override
    public boolean d(@NonNull g_2 task, int blockIndex, long increaseBytes, @NonNull h.l.a.m.j.g.b.c record) {
        final b segmentRecord = (b) record;
        // The same byte count goes to the block's i_2 and to the task-level one.
        segmentRecord.e.get(blockIndex).b(increaseBytes);
        segmentRecord.d.b(increaseBytes);

        if (a != null) {
            // record.c already holds the block total that the tracker updated before this hook
            // ran.
            a.s(task, blockIndex, record.c.get(blockIndex), segmentRecord.f(blockIndex));
            a.j(task, record.b, segmentRecord.d);
        }
        return true;
    }

    @Override
    public h.l.a.m.j.g.b.c e(h.l.a.m.j.g.b.c record) {
        return new b(record);
    }

    public void f(a listener) {
        this.a = listener;
    }

    public interface a {
        void n(@NonNull g_2 task, @NonNull h.l.a.m.d.c info,
               boolean isResume, @NonNull b record);

        void s(@NonNull g_2 task, int blockIndex,
               long currentBlockProgress, @NonNull i_2 info);

        void j(@NonNull g_2 task, long totalProgress,
               @NonNull i_2 info);

        void e(@NonNull g_2 task, int blockIndex,
               h.l.a.m.d.a info, @NonNull i_2 infoRecord);

        void c(@NonNull g_2 task,
               @NonNull EndCause cause, @Nullable Exception realCause, @NonNull i_2 record);
    }

    public static class b extends h.l.a.m.j.g.b.c {
        public final i_2 d;
        public final SparseArray<i_2> e;

        public b(h.l.a.m.j.g.b.c record, i_2 taskInfo,
                 SparseArray<i_2> blockInfos) {
            // Shares the info and block-progress map with the given record and copies its total.
            // The i_2 objects come from the caller.
            super(record.a, record.b, record.c);
            this.d = taskInfo;
            this.e = blockInfos;
        }

        public i_2 f(int index) {
            return this.e.get(index);
        }

        public i_2 g() {
            return this.d;
        }

        public b(h.l.a.m.j.g.b.c record) {
            super(record.a, record.b, record.c);
            this.d = new i_2();
            this.e = new SparseArray<>();
            // Creates one fresh i_2 for each block index below a.f(), so the indices match the
            // block-progress map the tracker seeded.
            final int blockCount = this.a.f();
            for (int i = 0; i < blockCount; i++) {
                e.put(i, new i_2());
            }
        }
    }
}
