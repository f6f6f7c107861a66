// Stand-in for JPush (cn.jpush / cn.jiguang, not served by any registry): there is no push
// channel here, so registration gives no id and no message ever arrives.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
