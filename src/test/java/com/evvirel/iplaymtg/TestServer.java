package com.evvirel.iplaymtg;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalApiServer;

/**
 * The app's server for the tests: one stand-in on 127.0.0.1, set as Config's server before the app
 * loads (TestMyApplication touches it first). Tests hand it answers with SERVER.serve(path, json);
 * the start command hands it a folder of answers (-Dstart.answers).
 */
public final class TestServer {
    public static final LocalApiServer SERVER = start();

    private TestServer() {
    }

    private static LocalApiServer start() {
        try {
            String answers = System.getProperty("start.answers");
            return new LocalApiServer(answers == null ? null : new File(answers)).start().pointAppHere();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app's background calls reach the server and their answers reach the main thread: a round is
     * quiet when no new request came, nothing was waiting on the main looper before the round idled it, and
     * no call of the app's is still running on its background threads; four quiet rounds end the wait, and
     * 80 rounds end it in any case (a page that animates without end).
     */
    public static void settle() {
        int quiet = 0;
        int count = -1;
        for (int i = 0; i < 80 && quiet < 4; i++) {
            boolean waiting = !ShadowLooper.shadowMainLooper().isIdle();
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // the throw cleared the flag: the wait goes on, the cut round not counted as quiet
                continue;
            }
            int now = SERVER.getServer().getRequestCount();
            quiet = now == count && !waiting && !callRunning() ? quiet + 1 : 0;
            count = now;
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * True while one of the app's calls is on its way: an OkHttp call running on its dispatcher's thread, an
     * RxJava io worker that is not parked waiting for its next task, or a background looper (the scanner's
     * decode thread) handling a message. Only a running thread counts: one that waits (parked, sleeping or
     * blocked, such as a call left behind by an earlier test) is doing none of the app's work.
     */
    private static boolean callRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey().getState() != Thread.State.RUNNABLE) {
                continue;
            }
            boolean worker = thread.getKey().getName().startsWith("RxCachedThreadScheduler");
            boolean parked = false;
            boolean call = false;
            boolean looping = false;
            for (StackTraceElement frame : thread.getValue()) {
                String at = frame.getClassName() + "." + frame.getMethodName();
                parked |= at.equals("java.util.concurrent.ThreadPoolExecutor.getTask");
                call |= at.equals("okhttp3.internal.connection.RealCall$AsyncCall.run");
                looping |= at.equals("android.os.Handler.dispatchMessage");
            }
            if (worker && !parked || call || looping && thread.getKey() != Thread.currentThread()) {
                return true;
            }
        }
        return false;
    }
}
