/*
 * Runs the article, article comment and subject screens against replies served by the shared test
 * server. The builders make comment JSON: comment returns one entry left open so callers can add a
 * reply1 field before closing it, and commentList wraps entries with their count. requests drains
 * what the server recorded, so a test can clear earlier traffic, act, then check the paths and
 * bodies sent. The long article test walks one session in order: comments, paging, posting, like,
 * collect, delete. Each step relies on the screen state the previous one left.
 */
package com.evvirel.iplaymtg.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.link.route.LinkRouter;
import app.util3.DeepLinkRouter;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** An article link shows the server's page and its comments; a subject feed opens with its header. */
@RunWith(RobolectricTestRunner.class)
public class NewsArticleTest {
    @Test
    public void articleLinkShowsTheArticlePageFromTheAppServer() {
        // Article id 5; the expected page URL is the test server's base URL followed by
        // article/5.html.
        Intent open = LinkRouter.buildArticleIntent(RuntimeEnvironment.getApplication(), "5", 0, 2, 0, "seed", "", 0);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
        WebView page = (WebView) article.webLlay.getChildAt(0);
        assertEquals(TestServer.SERVER.url() + "article/5.html", shadowOf(page).getLastLoadedUrl());
    }

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /**
     * Each entry is the path, a space, then the UTF-8 body. Each wait lasts 10 ms and the loop
     * stops at the first empty one, so every call also empties the queue for the next.
     */
    private static List<String> requests() throws InterruptedException {
        List<String> sent = new ArrayList<>();
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS)) != null) {
            sent.add(request.getPath() + " " + request.getBody().readUtf8());
        }
        return sent;
    }

    /**
     * The count field equals the number of entries passed, so two comments give
     * normalCommentsCount 2.
     */
    private static String commentList(String... comments) {
        return "{\"success\":true,\"normalCommentsCount\":" + comments.length + ",\"normalComments\":["
                + String.join(",", comments) + "]}";
    }

    /**
     * The returned object lacks its final closing brace; callers append either "}" or more fields
     * followed by "}". created is the current time in whole seconds.
     */
    private static String comment(int id, int user, String text) {
        return "{\"comment\":{\"id\":" + id + ",\"content\":\"" + text + "\",\"visible\":1,\"created\":"
                + System.currentTimeMillis() / 1000 + "},\"user\":{\"id\":" + user + ",\"username\":\"u" + user + "\"}";
    }

    @Test
    public void articlePageHostsItsCommentsAndItsControlsSendTheirRequests() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit().putBoolean("user_login_state", true)
                .putString("Token", "tok").putInt("userId", 3).commit();
        // Comment 41 is by user 3, the logged-in user, and is the one deleted at the end; its
        // reply1 is expected on screen as bob：Agreed.
        String own = comment(41, 3, "Great read") + ",\"reply1\":{\"id\":50,\"username\":\"bob\",\"content\":\"Agreed\"}}";
        String other = comment(42, 4, "Too long") + "}";
        TestServer.SERVER.serve("/app/article/comment-list", commentList(own, other));
        TestServer.SERVER.serve("/app/post/comment-create", "{\"author\":{},\"comment\":{\"comment_id\":60},\"user\":{}}");
        TestServer.SERVER.serve("/app/post/like", "{}");
        TestServer.SERVER.serve("/app/post/collect", "{}");
        TestServer.SERVER.serve("/app/post/comment-delete", "{}");
        // Discards any requests already recorded, so the final check sees only this session's
        // traffic.
        requests();
        Intent open = LinkRouter.buildArticleIntent(app, "5", 0, 2, 0, "seed", "", 0);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
        TestServer.settle();

        // the comment count opens the comments: both served, with the reply under the first
        Shown.tap(article.findViewById(R.id.article_review_number_layout));
        // The comments open as the activity's first fragment; its view is used to find the list
        // and its controls.
        View comments = article.getSupportFragmentManager().getFragments().get(0).getView();
        String shown = Shown.texts(article);
        assertTrue(shown, shown.contains("Great read") && shown.contains("bob：Agreed") && shown.contains("Too long"));
        com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout pull = comments.findViewById(R.id.art_swrl);
        // Loading more must ask for comments after the last one shown, whose id is 42.
        pull.autoLoadMore();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestServer.settle();
        assertTrue(requests().stream().anyMatch(r -> r.startsWith("/app/article/comment-list") && r.contains("&id=42&")));

        // a comment of five letters is refused; a longer one is sent and the list, read again, shows it
        Shown.tap(comments.findViewById(R.id.article_review_input_layout));
        ViewGroup content = article.findViewById(android.R.id.content);
        View input = null;
        // If no child holds content_edit, input stays null and the next line fails.
        for (int i = 0; i < content.getChildCount(); i++) {
            // the input laid over the comments, after the page's own (hidden) one
            input = content.getChildAt(i).findViewById(R.id.content_edit) != null ? content.getChildAt(i) : input;
        }
        ((EditText) input.findViewById(R.id.content_edit)).setText("short");
        Shown.tap(input.findViewById(R.id.send_tv));
        // A five-letter comment gets the issue_content_limit_6 toast, and the final check confirms
        // it was never sent.
        assertEquals(app.getString(R.string.issue_content_limit_6), ShadowToast.getTextOfLatestToast());
        // Swapped in before sending, so the list read again after posting starts with comment 60,
        // the comment_id the create reply returns.
        TestServer.SERVER.serve("/app/article/comment-list", commentList(comment(60, 3, "Well written piece") + "}", own, other));
        ((EditText) input.findViewById(R.id.content_edit)).setText("Well written piece");
        Shown.tap(input.findViewById(R.id.send_tv));
        TestServer.settle();
        assertTrue(Shown.texts(comments).contains("Well written piece"));

        // back on the article: like, then collect from the share sheet
        Shown.tap(comments.findViewById(R.id.user_col_page_cancel_iv));
        Shown.tap(article.articleLikeRlay);
        TestServer.settle();
        // After the like request, centerTv reads 1.
        assertEquals("1", article.centerTv.getText().toString());
        Shown.tap(article.article_share_number_layout);
        // The collect control is tapped through the parent of posts_collect_img in the latest
        // dialog, the share sheet.
        Shown.tap(((View) ShadowDialog.getLatestDialog().findViewById(R.id.posts_collect_img).getParent()));
        TestServer.settle();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.collection_success)));

        // one's own comment: its menu offers delete, which asks and then deletes it
        Shown.tap(article.findViewById(R.id.article_review_number_layout));
        Shown.texts(comments);
        // After the reread the list holds comments 60, 41 and 42, so child 1 is the user's own
        // comment 41, which the delete request names.
        Shown.tap(((ViewGroup) comments.findViewById(R.id.list_review)).getChildAt(1).findViewById(R.id.comment_menu));
        // Lets the menu appear before its delete entry is tapped.
        ShadowLooper.idleMainLooper();
        Shown.tap(article.delete_post_tv);
        Dialog confirm = ShadowDialog.getLatestDialog();
        Shown.tap(confirm.findViewById(R.id.button1));
        TestServer.settle();
        String sent = String.join("\n", requests());
        // Form bodies are URL-encoded, so spaces show as %20; the five-letter comment must never
        // appear in any request.
        assertTrue(sent, sent.contains("/app/post/comment-create") && sent.contains("content=Well%20written%20piece")
                && !sent.contains("content=short") && sent.contains("/app/post/like post_id=5&action=1")
                && sent.contains("/app/post/collect post_ids=5") && sent.contains("/app/post/comment-delete comment_id=41"));
    }

    @Test
    public void articleCommentsShowACommenterWhoseBadgeIsNull() {
        // The badge is the text "null", not a JSON null, and the comment must still show.
        TestServer.SERVER.serve("/app/article/comment-list", commentList(comment(41, 4, "Great read")
                .replace("\"username\":\"u4\"", "\"username\":\"u4\",\"badge\":\"null\"") + "}"));
        Intent open = LinkRouter.buildArticleIntent(RuntimeEnvironment.getApplication(), "5", 0, 2, 0, "seed", "", 0);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
        TestServer.settle();
        Shown.tap(article.findViewById(R.id.article_review_number_layout));
        assertTrue(Shown.texts(article).contains("Great read"));
    }

    @Test
    public void articleCommentLinkShowsTheCommentAndItsReplies() {
        // A main comment on article 5 with two replies, each with an empty user object.
        TestServer.SERVER.serve("/app/article/comment-info", "{\"main_comment\":{\"comment\":{\"id\":3,\"content\":\"Main\",\"source_id\":5},"
                + "\"user\":{\"username\":\"Ann\"}},\"reply_comments\":[{\"comment\":{\"id\":4,\"content\":\"Reply one\"},\"user\":{}},"
                + "{\"comment\":{\"id\":6,\"content\":\"Reply two\"},\"user\":{}}]}");
        HashMap<String, String> link = new HashMap<>();
        link.put("type", "article_comment");
        link.put("id", "3");
        // Routed as the app routes an article_comment link for comment id 3.
        Intent open = DeepLinkRouter.buildIntent(RuntimeEnvironment.getApplication(), link, "", 0, null, 0);
        ArticleReviewDetailActivity comments = Robolectric.buildActivity(ArticleReviewDetailActivity.class, open).setup().get();
        TestServer.settle();
        String shown = Shown.texts(comments.findViewById(R.id.list_review));
        assertTrue(shown, shown.contains("Main") && shown.contains("Reply one") && shown.contains("Reply two"));
    }

    @Test
    public void commentsWithoutTheirUserStillShow() {
        // No user objects at all, on either the main comment or the reply.
        TestServer.SERVER.serve("/app/article/comment-info", "{\"main_comment\":{\"comment\":{\"id\":3,\"content\":\"Main\",\"source_id\":5}},"
                + "\"reply_comments\":[{\"comment\":{\"id\":4,\"content\":\"Reply one\"}}]}");
        HashMap<String, String> link = new HashMap<>();
        link.put("type", "article_comment");
        link.put("id", "3");
        Intent open = DeepLinkRouter.buildIntent(RuntimeEnvironment.getApplication(), link, "", 0, null, 0);
        ArticleReviewDetailActivity comments = Robolectric.buildActivity(ArticleReviewDetailActivity.class, open).setup().get();
        TestServer.settle();
        String shown = Shown.texts(comments.findViewById(R.id.list_review));
        assertTrue(shown, shown.contains("Main") && shown.contains("Reply one"));
    }

    @Test
    public void subjectFeedOpensWithItsHeader() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SubjectListActivity.class)
                .putExtra("clazz", "subject").putExtra("superId", 8).putExtra("subject", 3)
                .putExtra("superTitle", "Spring set").putExtra("superIcon", "").putExtra("superDesc", "All the new cards")
                .putExtra("subSize", 4);
        SubjectListActivity subject = Robolectric.buildActivity(SubjectListActivity.class, open).setup().get();
        // Nothing is served for the feed, so the single item comes from the extras alone.
        assertEquals(1, subject.recyclerView.getAdapter().getItemCount());
    }
}
