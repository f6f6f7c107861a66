// Stand-in for JPush (cn.jpush / cn.jiguang, not served by any registry): there is no push
// channel here, so registration gives no id and no message ever arrives.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
