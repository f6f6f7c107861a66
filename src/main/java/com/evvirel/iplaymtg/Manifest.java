/*
 * Holds the app's push-message permission name as a string constant.
 */
package com.evvirel.iplaymtg;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.evvirel.iplaymtg.permission.JPUSH_MESSAGE";
    }
}
