package com.evvirel.iplaymtg;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
