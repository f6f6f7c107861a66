// Stand-in for the MobSDK core of ShareSDK/SMSSDK (not served by any registry).
package com.mob;

import android.content.Context;

/**
 * Stores only the context and policy flag; init ignores appKey and appSecret, which MobSDK uses.
 */
public class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void init(Context ctx, String appKey, String appSecret) {
        init(ctx);
    }

    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void submitPolicyGrantResult(OperationCallback<Void> callback, boolean granted) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
