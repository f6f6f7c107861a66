// Stand-in for RxFFmpeg (io.microshow.rxffmpeg, native ffmpeg, not served by any registry).
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {
    public RxFFmpegCommandList() {
        add("ffmpeg");
        add("-y");
    }

    public RxFFmpegCommandList append(String s) {
        add(s);
        return this;
    }

    /** With log false, the leading "ffmpeg" word is left out as the real list does. */
    public String[] build(boolean log) {
        String[] command = toArray(new String[0]);
        if (!log && command.length > 0) {
            String[] rest = new String[command.length - 1];
            System.arraycopy(command, 1, rest, 0, rest.length);
            return rest;
        }
        return command;
    }
}
