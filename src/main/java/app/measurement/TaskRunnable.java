/*
 * Groups several small jobs into one Runnable type, picked by kind. Kind 0 calls zzkm.zzc(), kind
 * 1 does nothing, kind 3 tidies the registered executors, and kind 4 loads emoji data inside a
 * trace section. Kinds above 4 send a key event through Instrumentation. INSTANCE is a shared
 * kind-0 object.
 */
package app.measurement;

import android.app.Instrumentation;
import android.os.Trace;

import app.emoji.EmojiManager;
import app.scheduling.ExecutorRegistry;
import app.tracing.TraceState;

import com.google.android.gms.internal.measurement.zzkm;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class TaskRunnable implements Runnable {

    public static final TaskRunnable INSTANCE = new TaskRunnable(0);
    public final int kind;

    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    private final void noOp() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                zzkm.zzc();
                return;
            case 1:
                return;
            case 2:
                throw null;
            case 3:
                Set keySet = ExecutorRegistry.executors.keySet();
                // The loop iterates over a copy of the keys, so executors can be removed from the
                // registry without disturbing the iteration.
                ArrayList arrayList = new ArrayList(keySet);
                int size = arrayList.size();
                int index = 0;
                while (index < size) {
                    Object obj = arrayList.get(index);
                    index++;
                    ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) obj;
                    if (executor.isShutdown()) {
                        ExecutorRegistry.executors.remove(executor);
                    } else {
                        // Live executors are purged of cancelled tasks still waiting in their
                        // queues; shut-down ones are removed from the registry instead.
                        executor.purge();
                    }
                }
                return;
            case 4:
                try {
                    int mode = TraceState.mode;
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    // Loading runs only when the emoji instance already exists; otherwise the
                    // trace section stays empty.
                    if (EmojiManager.instance != null) {
                        EmojiManager.get().load();
                    }
                } finally {
                    // endSection sits in finally, so the section opened above is closed even if
                    // loading throws.
                    int mode = TraceState.mode;
                    Trace.endSection();
                }
                return;
            default:
                new Instrumentation().sendKeyDownUpSync(4);
                return;
        }
    }

    @Override // java.lang.Object
    public String toString() {
        // Only kind 1 gets a readable name; every other kind keeps the default Object form.
        switch (this.kind) {
            case 1:
                return "EmptyRunnable";
            default:
                return super.toString();
        }
    }
}
