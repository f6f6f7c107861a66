// Stand-in for the QQ open SDK (com.tencent.tauth, not served by any registry): no QQ sign-in
// result ever comes back, so onActivityResult handles nothing.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
