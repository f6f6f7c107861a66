// Stand-in for the ShareSDK (not served by any registry): no client is present here, so
// every share, authorize and user-info call reports an error to its listener.
// The SDK's authorize page is never shown here, so the adapter's hooks are not called.
package cn.sharesdk.framework.authorize;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AuthorizeAdapter {
    private Activity activity;
    private String platformName;
    private TitleLayout titleLayout;

    public void onCreate() {
    }

    public void hideShareSDKLogo() {
    }

    public String getPlatformName() {
        return platformName;
    }

    public Activity getActivity() {
        return activity;
    }

    public TitleLayout getTitleLayout() {
        return titleLayout;
    }

    public static class TitleLayout extends LinearLayout {
        private final TextView tvTitle;

        public TitleLayout(Context context) {
            super(context);
            tvTitle = new TextView(context);
            addView(tvTitle);
        }

        public TextView getTvTitle() {
            return tvTitle;
        }
    }
}
