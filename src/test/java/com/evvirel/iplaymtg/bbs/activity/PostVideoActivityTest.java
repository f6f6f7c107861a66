/*
 * Opens the video post page on post 5, using a video address on the test server and canned detail
 * and comment-list replies. After draining earlier requests and settling, it checks three things.
 * The player in the videoView frame must point at that address. A comment-list request for
 * post_id=5 must have gone out. The post's author and body and the comment with its author must be
 * drawn.
 */
package com.evvirel.iplaymtg.bbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.view.JzVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** A video post opens its player on the video's address, draws the post's top, then its comments below it. */
@RunWith(RobolectricTestRunner.class)
public class PostVideoActivityTest {
    @After
    public void tearDown() {
        // The static server's replies are cleared so later tests start with nothing served.
        TestServer.SERVER.clear();
    }

    @Test
    public void videoPostPlaysItsVideoAndAsksForItsComments() throws InterruptedException {
        // The video address is built on the test server's url, so the comparison below matches it
        // exactly.
        String video = TestServer.SERVER.url() + "v/5.mp4";
        // Post 5 by ann, with body "Final game" and reply_number 1.
        TestServer.SERVER.serve("/app/post/detail", "{\"post\":{\"post_id\":5,\"id\":5,\"title\":\"Match replay\","
                + "\"content\":\"Final game\",\"reply_number\":1},\"author\":{\"user_id\":8,\"nickname\":\"ann\"},\"user\":{}}");
        // One normal comment, 31, "nice play" by bob, and no hot comments.
        TestServer.SERVER.serve("/app/post/comment-list", "{\"normal_comments\":[{\"main_comment\":{\"comment\":{\"id\":31,"
                + "\"content\":\"nice play\",\"created\":1700000000},\"user\":{\"user_id\":3,\"username\":\"bob\"}}}],\"hot_comments\":[]}");
        // takeRequest returns null after 10 ms with nothing queued, so draining here means the
        // check below sees only this start's requests.
        while (TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS) != null) {
            // drop what earlier starts asked for
        }
        // the extras PostVideoActivity.startWithUrl puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostVideoActivity.class)
                .putExtra("id", 5).putExtra("url", video).putExtra("pos", 0);
        // The intent carries post id 5, the video url and pos 0.
        PostVideoActivity post = Robolectric.buildActivity(PostVideoActivity.class, intent).setup().get();
        TestServer.settle();

        FrameLayout container = post.findViewById(R.id.videoView);
        // The player sits in the videoView frame at index 0; the cast fails if anything else is
        // there.
        JzVideoView player = (JzVideoView) container.getChildAt(0);
        // jzDataSource holds the address the player was given, which must be exactly the url from
        // the intent.
        assertEquals(video, player.jzDataSource.getCurrentUrl().toString());
        boolean comments = false;
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS)) != null) {
            // post_id=5 in the body ties the comment-list request to this post.
            comments |= request.getPath().startsWith("/app/post/comment-list") && request.getBody().readUtf8().contains("post_id=5");
        }
        assertTrue(comments);
        // the post's top (author, body) and its comment with its author, drawn
        String shown = Shown.texts(post);
        // All four texts must be drawn, and the combined text is the message on failure.
        assertTrue(shown, shown.contains("ann") && shown.contains("Final game") && shown.contains("nice play") && shown.contains("bob"));
    }
}
