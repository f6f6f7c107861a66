/*
 * Drives the JavaScript bridges that each content web view registers, calling them directly as a
 * page would. The first test loops over three view types, opening the image viewer through
 * openImageTitle and copying through copyText. It then builds the viewer from the last intent and
 * checks its counter and close button. The second test calls toastText from a separate thread and
 * checks that the toast appears once the main looper runs.
 */
package com.evvirel.iplaymtg.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.Shown;

import com.evvirel.iplaymtg.news.ArticleImgsActivity;
import com.evvirel.iplaymtg.newshop.view.ShopWebView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** In each content web view an image tap opens the viewer at that image, and a long press copies. */
@RunWith(RobolectricTestRunner.class)
public class ContentWebViewListenersTest {
    @Test
    public void imageTapOpensTheViewerAndCopyReachesTheClipboard() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        String[] images = {"https://img.example/1.png", "https://img.example/2.png"};
        String[] titles = {"one", "two"};
        // The intent is kept outside the loop, so the one from the last view builds the viewer
        // afterwards.
        Intent viewer = null;
        for (WebView view : Arrays.asList(new MyWebView(screen), new H5WebView(screen, null, 0), new ShopWebView(screen))) {
            // The bridge names are looked up exactly as the views register them.
            Object imageListener = shadowOf(view).getJavascriptInterface("imagelistner");
            // Index 1 selects the second of the two images.
            ReflectionHelpers.callInstanceMethod(imageListener, "openImageTitle", ClassParameter.from(int.class, 1),
                    ClassParameter.from(String[].class, images), ClassParameter.from(String[].class, titles));
            viewer = shadowOf(screen).getNextStartedActivity();
            // The view's class name is the failure message, so a failing assertion tells which of
            // the three views broke.
            assertEquals(view.getClass().getSimpleName(), ArticleImgsActivity.class.getName(), viewer.getComponent().getClassName());
            assertArrayEquals(images, viewer.getStringArrayExtra("list"));
            assertEquals(1, viewer.getIntExtra("order", -1));

            Object copyListener = shadowOf(view).getJavascriptInterface("copylistner");
            // Each view copies a distinct text, so a clip left over from an earlier view cannot
            // pass the check.
            String code = "deck-code-" + view.getClass().getSimpleName();
            ReflectionHelpers.callInstanceMethod(copyListener, "copyText", ClassParameter.from(String.class, code));
            ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
        ArticleImgsActivity shown = Robolectric.buildActivity(ArticleImgsActivity.class, viewer).setup().get();
        // The viewer was opened at index 1 of two images, which it shows as 2/2.
        assertTrue(Shown.texts(shown.findViewById(R.id.rl_root)).contains("2/2"));
        Shown.tap(shown.findViewById(R.id.cancel));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void pageToastCalledOnTheBridgeThreadIsShown() throws InterruptedException {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // the app's own start-up calls end first: a failed one toasts, and the app reuses one toast for every text
        TestServer.settle();
        for (WebView view : Arrays.asList(new H5WebView(screen, null, 0), new H5RichWebView(screen))) {
            // Setting the view as content attaches it to the screen before its bridge is called.
            screen.setContentView(view);
            Object toastListener = shadowOf(view).getJavascriptInterface("toastlistener");
            String text = "saved " + view.getClass().getSimpleName();
            // the page's call arrives on the bridge's own thread, not the main one
            Thread bridge = new Thread(() -> ReflectionHelpers.callInstanceMethod(toastListener, "toastText",
                    ClassParameter.from(String.class, text)));
            bridge.start();
            // join returns only after toastText has run, so anything it posted to the main looper
            // is queued before the idle below.
            bridge.join();
            shadowOf(Looper.getMainLooper()).idle();
            // the view's own failed page load may toast after it, so the toast is looked for among all shown
            assertTrue(text, ShadowToast.showedToast(text));
        }
    }
}
