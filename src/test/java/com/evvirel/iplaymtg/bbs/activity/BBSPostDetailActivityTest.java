/*
 * Drives the forum comment page opened on comment id 9, using a canned /app/post/comment-info
 * reply with one main comment and two replies. A helper serves that reply, drains requests left by
 * earlier tests, and builds the activity. The tests then read the title, the recorded requests,
 * the clipboard and the drawn text. They cover the reply count in the title, the follow-up load of
 * the comment's post, a reply sent as a new comment under id 9, copying a long-pressed reply, and
 * replies shown when the main comment is missing.
 */
package com.evvirel.iplaymtg.bbs.activity;

import com.evvirel.iplaymtg.Shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** A comment opened from a notice shows its reply count and loads its post; a reply to it is a new comment. */
@RunWith(RobolectricTestRunner.class)
public class BBSPostDetailActivityTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /**
     * Serves the comment, empties the server's request queue, opens the page on comment 9 and
     * settles, so each caller's request checks see only what this start sent. Callers serve any
     * other path they need before calling it, as the reply test does with comment-create.
     */
    private static BBSPostDetailActivity openComment9() throws InterruptedException {
        // reply_num 2 is what the title shows, and source_id 5 is the post the page is expected to
        // load next. Replies 10 and 11 fill the rows below the main comment.
        TestServer.SERVER.serve("/app/post/comment-info", "{\"main_comment\":{\"comment\":{\"id\":9,\"reply_num\":2,"
                + "\"source_id\":5,\"content\":\"nice\"},\"user\":{\"user_id\":8}},"
                + "\"reply_comments\":[{\"comment\":{\"id\":10,\"content\":\"a\"},\"user\":{\"user_id\":3}},"
                + "{\"comment\":{\"id\":11,\"content\":\"b\"},\"user\":{\"user_id\":4}}]}");
        // takeRequest waits up to 10 ms and returns null when nothing arrives, so this loop ends
        // once the queue stays empty for that long.
        while (TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS) != null) {
            // drop what earlier starts asked for
        }
        // as an inner link to a comment opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBSPostDetailActivity.class).putExtra("commentId", 9);
        BBSPostDetailActivity comment = Robolectric.buildActivity(BBSPostDetailActivity.class, intent).setup().get();
        TestServer.settle();
        return comment;
    }

    @Test
    public void commentShowsItsRepliesAndLoadsItsPost() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        BBSPostDetailActivity comment = openComment9();

        // The title is the reply count, 2, followed by the string resource, so any count other
        // than reply_num fails here.
        assertEquals("2" + app.getString(R.string.tiao_return_topic),
                ((TextView) comment.findViewById(R.id.module_title)).getText().toString());
        boolean post = false;
        RecordedRequest request;
        // Each queued request is taken once. readUtf8 reads the form body, and post_id=5 ties the
        // detail request to source_id 5 from the comment reply.
        while ((request = TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS)) != null) {
            post |= request.getPath().startsWith("/app/post/detail") && request.getBody().readUtf8().contains("post_id=5");
        }
        assertTrue(post);
    }

    @Test
    public void aReplyToTheCommentIsSentAsANewComment() throws InterruptedException {
        // Only this test, the one that sends a reply, stores a logged-in session; it is committed
        // before the page is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok-8").commit();
        // comment-create is served before the helper runs, so the send later in this test gets an
        // answer.
        TestServer.SERVER.serve("/app/post/comment-create", "{}");
        BBSPostDetailActivity comment = openComment9();

        // Tapping the comment area of row 0 picks the comment being replied to, before the text is
        // typed.
        Shown.tap(BBSPostDetailActivity.getPostList(comment).getChildAt(0).findViewById(R.id.commentLlayOne));
        ((EditText) comment.findViewById(R.id.content_edit)).setText("well played, thanks");
        Shown.tap(comment.findViewById(R.id.send_tv));
        TestServer.settle();

        String sent = null;
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS)) != null) {
            // Every request is checked, so a reply sent as comment-update fails with its path as
            // the message.
            assertTrue(request.getPath(), !request.getPath().startsWith("/app/post/comment-update"));
            // Only a comment-create body is kept; if several were sent, the last one wins.
            sent = request.getPath().startsWith("/app/post/comment-create") ? request.getBody().readUtf8() : sent;
        }
        // parent_id=9 shows the reply went under comment 9. A null sent means no create request
        // was made at all.
        assertTrue(sent, sent != null && sent.contains("parent_id=9"));
    }

    @Test
    public void copyPutsTheLongPressedReplyOnTheClipboard() throws InterruptedException {
        BBSPostDetailActivity comment = openComment9();

        // Row 1 holds the first reply, whose content is "a", and a long press on its text brings
        // up the copy action.
        Shown.press(BBSPostDetailActivity.getPostList(comment).getChildAt(1).findViewById(R.id.article_review));
        // No settle is placed between the press, the tap and the clipboard read; the test relies
        // on them acting at once.
        Shown.tap(comment.findViewById(R.id.copyClickTv));

        ClipboardManager clip = (ClipboardManager) comment.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must be the reply's text, not the main comment's "nice".
        assertEquals("a", String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void repliesShowWhenTheMainCommentIsGone() throws InterruptedException {
        // Without main_comment, only reply_comments is left to draw. The helper is not used here
        // because it serves the full reply.
        TestServer.SERVER.serve("/app/post/comment-info", "{\"reply_comments\":[{\"comment\":{\"id\":10,"
                + "\"content\":\"still here\"},\"user\":{\"user_id\":3}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBSPostDetailActivity.class).putExtra("commentId", 9);
        BBSPostDetailActivity comment = Robolectric.buildActivity(BBSPostDetailActivity.class, intent).setup().get();
        TestServer.settle();

        // Shown.texts collects the page's drawn text, which must still include the lone reply.
        String shown = Shown.texts(comment);
        assertTrue(shown, shown.contains("still here"));
    }
}
