// Stand-in for the CJ (lingye) ad SDK (cj.mobile, not served by any registry): there is no ad
// network here, so every load reports "no ad" through the listener.
package cj.mobile.listener;

import android.view.View;

public interface CJNativeExpressListener {
    void loadSuccess(View view);

    void onShow(View view);

    void onClick(View view);

    void onClose(View view);

    void onError(String code, String message);
}
