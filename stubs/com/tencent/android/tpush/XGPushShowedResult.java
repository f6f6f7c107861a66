// Stand-in for Tencent XG push (com.tencent.android.tpush, not served by any registry): there is
// no push channel here, so the receiver is never handed a result.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private String title;
    private String content;
    private int pushChannel;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getPushChannel() {
        return pushChannel;
    }
}
