// Stand-in for the ShareSDK (not served by any registry): no client is present here, so
// every share, authorize and user-info call reports an error to its listener.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
