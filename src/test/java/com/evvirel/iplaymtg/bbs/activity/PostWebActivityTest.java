/*
 * Drives the web post page on post 5, opened through the intent LinkRouter builds for a post link.
 * Detail and comment-list are served, and requests() drains earlier requests. The main test checks
 * the reply count, the list's item count and the requests sent. It also checks that tapping 最新
 * asks for order=created, that the bundled page template defines createData, and that the comment
 * box shows its edit field. A second test serves a detail with no post and expects the no-post
 * image.
 */
package com.evvirel.iplaymtg.bbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.link.route.LinkRouter;
import app.util3.HostConfig;
import okhttp3.mockwebserver.RecordedRequest;

/** A post opens from its link, shows its detail from app/post/detail, then lists its comments, which 最新 sorts newest first. */
@RunWith(RobolectricTestRunner.class)
public class PostWebActivityTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /**
     * Drains every queued request into "path body" strings. What is taken is gone, so each call
     * returns only the requests made since the last one.
     */
    private static List<String> requests() throws InterruptedException {
        List<String> paths = new ArrayList<>();
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS)) != null) {
            // Path and body are joined by a space so callers can match both with startsWith and
            // contains.
            paths.add(request.getPath() + " " + request.getBody().readUtf8());
        }
        return paths;
    }

    @Test
    public void postShowsItsReplyCountAndListsItsComments() throws Exception {
        // reply_number 3 is the count the review number shows.
        TestServer.SERVER.serve("/app/post/detail", "{\"post\":{\"post_id\":5,\"id\":5,\"title\":\"Deck tech\","
                + "\"content\":\"<p>hi</p>\",\"reply_number\":3,\"post_type\":1},"
                + "\"author\":{\"user_id\":8,\"nickname\":\"ann\"},\"user\":{}}");
        // Two normal comments (31, 32) and one hot comment (33).
        TestServer.SERVER.serve("/app/post/comment-list", "{\"normal_comments\":[{\"main_comment\":{\"comment\":{\"id\":31,"
                + "\"content\":\"first\",\"created\":1700000000},\"user\":{\"user_id\":3,\"nickname\":\"bob\"}}},"
                + "{\"main_comment\":{\"comment\":{\"id\":32,\"content\":\"second\",\"created\":1700000100},\"user\":{\"user_id\":4,\"nickname\":\"cy\"}}}],\"hot_comments\":[{\"main_comment\":{\"comment\":{\"id\":33,"
                + "\"content\":\"hot one\",\"created\":1700000200},\"user\":{\"user_id\":5,\"nickname\":\"di\"}}}]}");
        // Called only to drop requests left over from earlier tests; the result is ignored.
        requests();

        // User 8, ann, the post's own author, is logged in before the page opens.
        com.evvirel.iplaymtg.user.AccountTestSupport.logIn(8, "ann");
        // The intent is built the way a link to post "5" would open it.
        Intent intent = LinkRouter.buildWebPostIntentDefault(RuntimeEnvironment.getApplication(), "5", 0);
        PostWebActivity post = Robolectric.buildActivity(PostWebActivity.class, intent).setup().get();
        TestServer.settle();

        assertEquals(View.VISIBLE, post.article_review_number.getVisibility());
        // The count text is reply_number, "3".
        assertEquals("3", post.article_review_number.getText().toString());
        // the post itself, its hot comment, then its two comments, drawn
        assertEquals(4, post.rv.getAdapter().getItemCount());
        // Texts are read from the list itself, so all three comment bodies must be bound in it.
        String shown = com.evvirel.iplaymtg.Shown.texts(post.rv);
        assertTrue(shown, shown.contains("hot one") && shown.contains("first") && shown.contains("second"));
        boolean detail = false;
        boolean comments = false;
        // The sort tap comes later, so only the loads from opening are seen here: detail with
        // post_id=5, and at least one comment-list.
        for (String request : requests()) {
            detail |= request.startsWith("/app/post/detail") && request.contains("post_id=5");
            comments |= request.startsWith("/app/post/comment-list");
        }
        assertTrue(detail);
        assertTrue(comments);
        // the comments lie under the post and the bar, so their sort word 最新 takes its touch and asks for the newest first
        com.evvirel.iplaymtg.Shown.tap(post.rv, "最新");
        TestServer.settle();
        // requests() drained everything earlier, so only requests sent after that, including the
        // tap's, are searched for order=created.
        assertTrue(requests().stream().anyMatch(r -> r.startsWith("/app/post/comment-list") && r.contains("order=created")));
        // the post body is the bundled template, whose createData the page calls with the post
        String template = new String(post.getAssets().open("web/" + HostConfig.POST_PAGE_FILE).readAllBytes(), "UTF-8");
        // createData must be defined in the template read from assets.
        assertTrue(template.contains("function createData("));

        // the comment box opens its panel, whose tap-outside area shows no placeholder word
        com.evvirel.iplaymtg.Shown.tap(post.articleReviewInputLayout);
        shown = com.evvirel.iplaymtg.Shown.texts(post);
        // content_edit shows once the panel is open.
        assertTrue(post.findViewById(com.evvirel.iplaymtg.R.id.content_edit).isShown());
        assertTrue(shown, !shown.contains("无标题"));
    }

    @Test
    public void aDetailWithoutItsPostShowsTheNoPostImage() {
        // The detail has an author and user but no post.
        TestServer.SERVER.serve("/app/post/detail", "{\"author\":{\"user_id\":8,\"nickname\":\"ann\"},\"user\":{}}");
        Intent intent = LinkRouter.buildWebPostIntentDefault(RuntimeEnvironment.getApplication(), "5", 0);
        PostWebActivity post = Robolectric.buildActivity(PostWebActivity.class, intent).setup().get();
        TestServer.settle();

        // no_review_iv turns visible when the detail carries no post.
        assertEquals(View.VISIBLE, post.no_review_iv.getVisibility());
    }
}
