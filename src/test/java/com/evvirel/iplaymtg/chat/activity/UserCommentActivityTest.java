/*
 * Checks the comment and reply notice page, opened with its "typee" extra, against the TestServer
 * stub. The tests cover a failed load, where the error panel shows and the back button still
 * finishes the screen. They also cover a loaded list that is then destroyed, and a reply that
 * arrives through MsgAcceptService and appears in the list.
 */
package com.evvirel.iplaymtg.chat.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.chat.service.MsgAcceptService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The comment notices page, whose list failed to load, still goes back through its bar. */
@RunWith(RobolectricTestRunner.class)
public class UserCommentActivityTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void failedCommentPageStillGoesBack() {
        // nothing served: the error panel shows under the title bar, the bar's back above it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCommentActivity.class).putExtra("typee", "comment");
        UserCommentActivity comments = Robolectric.buildActivity(UserCommentActivity.class, intent).setup().get();
        TestServer.settle();
        // isShown is true only if the panel and all of its parents are visible, so the panel must
        // really be on screen.
        assertTrue(comments.netErrorLlay.isShown());
        // A tap on the bar's back image must finish the screen even though the list never loaded.
        Shown.tap(comments.pageCancelIv);
        assertTrue(comments.isFinishing());
    }

    @Test
    public void leavingTheCommentPageWithTwoCommentsListedCloses() {
        // Two comment notices are served, with the higher notice id first.
        TestServer.SERVER.serve("/app/get-notification-post-list", "{\"data\":[{\"notice_id\":2,\"comment\":{\"comment_id\":12,\"content\":\"Nice\"}},"
                + "{\"notice_id\":1,\"comment\":{\"comment_id\":11,\"content\":\"Good\"}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCommentActivity.class).putExtra("typee", "comment");
        ActivityController<UserCommentActivity> comments = Robolectric.buildActivity(UserCommentActivity.class, intent).setup();
        TestServer.settle();
        assertTrue(Shown.list(comments.get().postList).contains("Good"));
        // Takes the screen through pause, stop and destroy with two rows listed. The test passes
        // as long as none of these steps throws.
        comments.pause().stop().destroy();
    }

    @Test
    public void aReplyArrivingOnTheRepliesPageIsListed() {
        // the replies page, its list not loaded (nothing served), gets a reply to one's post
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UserCommentActivity.class).putExtra("typee", "bbs");
        UserCommentActivity replies = Robolectric.buildActivity(UserCommentActivity.class, intent).setup().get();
        TestServer.settle();
        // im_notify is a JSON string inside the message. It carries the reply's content and the
        // username of the user who replied.
        Intent reply = new Intent(app, MsgAcceptService.class).putExtra("message", "{\"type\":\"im_notify_post\",\"im_notify\":"
                + "\"{\\\"reply\\\":{\\\"content\\\":\\\"Nice deck\\\"},\\\"reply_user\\\":{\\\"username\\\":\\\"ann\\\"}}\"}");
        Robolectric.buildIntentService(MsgAcceptService.class, reply).create().get().onHandleIntent(reply);
        TestServer.settle();
        // The reply reaches the already open page and is listed even though the page's own list
        // request failed.
        assertTrue(Shown.list(replies.postList).contains("Nice deck"));
    }
}
