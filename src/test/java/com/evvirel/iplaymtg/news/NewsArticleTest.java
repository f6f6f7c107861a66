package com.evvirel.iplaymtg.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;

import java.util.HashMap;

import app.link.route.LinkRouter;
import app.util3.DeepLinkRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 17 and 19: an article link shows the server's page and its comments; a subject feed opens with its header. */
@RunWith(RobolectricTestRunner.class)
public class NewsArticleTest {
    @Test
    public void articleLinkShowsTheArticlePageFromTheAppServer() {
        Intent open = LinkRouter.buildArticleIntent(RuntimeEnvironment.getApplication(), "5", 0, 2, 0, "seed", "", 0);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
        WebView page = (WebView) article.webLlay.getChildAt(0);
        assertEquals(TestServer.SERVER.url() + "article/5.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void articleCommentLinkShowsTheCommentAndItsReplies() {
        TestServer.SERVER.serve("/app/article/comment-info", "{\"main_comment\":{\"comment\":{\"id\":3,\"content\":\"Main\",\"source_id\":5},"
                + "\"user\":{\"username\":\"Ann\"}},\"reply_comments\":[{\"comment\":{\"id\":4,\"content\":\"Reply one\"},\"user\":{}},"
                + "{\"comment\":{\"id\":6,\"content\":\"Reply two\"},\"user\":{}}]}");
        HashMap<String, String> link = new HashMap<>();
        link.put("type", "article_comment");
        link.put("id", "3");
        Intent open = DeepLinkRouter.buildIntent(RuntimeEnvironment.getApplication(), link, "", 0, null, 0);
        ArticleReviewDetailActivity comments = Robolectric.buildActivity(ArticleReviewDetailActivity.class, open).setup().get();
        TestServer.settle();
        String shown = Shown.texts(comments.findViewById(R.id.list_review));
        assertTrue(shown, shown.contains("Main") && shown.contains("Reply one") && shown.contains("Reply two"));
    }

    @Test
    public void subjectFeedOpensWithItsHeader() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SubjectListActivity.class)
                .putExtra("clazz", "subject").putExtra("superId", 8).putExtra("subject", 3)
                .putExtra("superTitle", "Spring set").putExtra("superIcon", "").putExtra("superDesc", "All the new cards")
                .putExtra("subSize", 4);
        SubjectListActivity subject = Robolectric.buildActivity(SubjectListActivity.class, open).setup().get();
        assertEquals(1, subject.recyclerView.getAdapter().getItemCount());
    }
}
