// Stand-in for RxFFmpeg (io.microshow.rxffmpeg, native ffmpeg, not served by any registry).
// There is no ffmpeg here: every command ends in onError.
package io.microshow.rxffmpeg;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private boolean debug;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public RxFFmpegInvoke setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void runCommand(String[] command, RxFFmpegSubscriber subscriber) {
        if (subscriber != null) {
            subscriber.onError("ffmpeg is not available (RxFFmpeg stand-in)");
        }
    }

    public void exit() {
    }
}
