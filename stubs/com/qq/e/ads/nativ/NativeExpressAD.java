// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served by any registry): there is no ad
// network here; only what the app's code calls is present.
package com.qq.e.ads.nativ;

import com.qq.e.ads.cfg.VideoOption;

public class NativeExpressAD {
    private VideoOption videoOption;

    public void setVideoOption(VideoOption option) {
        this.videoOption = option;
    }

    public VideoOption getVideoOption() {
        return videoOption;
    }
}
