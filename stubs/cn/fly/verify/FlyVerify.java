// Stand-in for the one-key (operator) login SDK cn.fly.verify (not served by any registry): there
// is no operator channel here, so one-key login is not supported and every request fails.
package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.ui.component.LoginAdapter;

public class FlyVerify {
    private static final int NOT_SUPPORTED = 6119140;
    private static boolean debugMode;
    private static boolean policyGranted;
    private static boolean autoFinish;
    private static Class<? extends LoginAdapter> adapterClass;

    public static boolean isVerifySupport() {
        return false;
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAdapterClass(Class<? extends LoginAdapter> clazz) {
        adapterClass = clazz;
    }

    public static void autoFinishOAuthPage(boolean auto) {
        autoFinish = auto;
    }

    public static void finishOAuthPage() {
    }

    public static void preVerify(PreVerifyCallback callback) {
        if (callback != null) {
            callback.onFailure(notSupported());
        }
    }

    public static void verify(VerifyCallback callback) {
        if (callback != null) {
            callback.onFailure(notSupported());
        }
    }

    private static VerifyException notSupported() {
        return new VerifyException(NOT_SUPPORTED, "one-key login is not supported here (stand-in)");
    }
}
