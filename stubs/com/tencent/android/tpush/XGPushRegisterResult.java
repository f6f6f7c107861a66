// Stand-in for Tencent XG push (com.tencent.android.tpush, not served by any registry): there is
// no push channel here, so the receiver is never handed a result.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private String token = "";

    public String getToken() {
        return token;
    }
}
