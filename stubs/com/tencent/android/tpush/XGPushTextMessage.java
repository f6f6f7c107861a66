// Stand-in for Tencent XG push (com.tencent.android.tpush, not served by any registry): there is
// no push channel here, so the receiver is never handed a result.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private String title;
    private String content;
    private String customContent;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
