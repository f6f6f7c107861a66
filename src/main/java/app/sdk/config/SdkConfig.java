/*
 * Supplies fixed SDK settings: getWebViewUrl returns the webViewUrl constant and getChannelName
 * returns a hard-coded channel name, with nothing computed or read at run time.
 */
package app.sdk.config;

public class SdkConfig {
    private static final String webViewUrl = "http://open.game.163.com/dp-sdk/webview";
    private static final String webViewUrlSecond = "http://open.game.163.com/dp-sdk/webview";
    private static final String webViewUrlThird = "http://open.game.163.com/dp-sdk/webview";
    public static String getWebViewUrl(){
        return webViewUrl;
    }
    public static String getChannelName(){
        String channel = "yingyongbao";
        return channel;
    }
}
