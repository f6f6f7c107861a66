/*
 * Checks the article page's video bridge when the device is offline. The page is built with an
 * article id and title, then the active network is cleared. openVideo is called from a background
 * thread, as the page would call it. Running the main looper afterwards shows the toast it posted.
 */
package com.evvirel.iplaymtg.view.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.db.UserTaskDBManager;
import com.evvirel.iplaymtg.user.bean.UserTaskByUid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The article page's video bridge, which the web page calls on a background thread. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivity1Test {
    @Test
    public void aVideoTappedOfflineSaysTheNetworkIsDown() throws Exception {
        // This task row is stored before the activity is built.
        new UserTaskDBManager(RuntimeEnvironment.getApplication()).add(new UserTaskByUid(), "-100"); // the start's task row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity1.class)
                .putExtra("aid", 1).putExtra("title", "t");
        ArticleActivity1 page = Robolectric.buildActivity(ArticleActivity1.class, intent).setup().get();
        // A null active network makes the device offline. It is set after setup, so only the video
        // tap sees it.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The interface registered as videolistner is cast to its own type, so openVideo can be
        // called directly.
        ArticleActivity1.JsvInterface bridge = (ArticleActivity1.JsvInterface)
                shadowOf((WebView) page.findViewById(R.id.news_view)).getJavascriptInterface("videolistner");
        Thread js = new Thread(() -> bridge.openVideo("http://v.example/1.mp4"));
        js.start();
        // join waits for openVideo to return, so its post to the main thread is queued before the
        // looper idles.
        js.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("网络未连接"));
    }
}
