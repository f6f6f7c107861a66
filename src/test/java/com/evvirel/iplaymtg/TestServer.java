package com.evvirel.iplaymtg;

import java.io.File;
import java.io.IOException;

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

    /** Lets the app's background calls reach the server and their answers reach the main thread. */
    public static void settle() {
        int quiet = 0;
        int count = -1;
        for (int i = 0; i < 80 && quiet < 4; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // the throw cleared the flag: the wait goes on, the cut round not counted as quiet
                continue;
            }
            int now = SERVER.getServer().getRequestCount();
            quiet = now == count ? quiet + 1 : 0;
            count = now;
        }
        ShadowLooper.idleMainLooper();
    }
}
