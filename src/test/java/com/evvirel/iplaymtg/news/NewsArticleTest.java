package com.evvirel.iplaymtg.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evvirel.iplaymtg.TestServer;

import app.link.route.LinkRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 17 and 19: an article link shows the server's page; a subject feed opens with its header. */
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
    public void subjectFeedOpensWithItsHeader() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SubjectListActivity.class)
                .putExtra("clazz", "subject").putExtra("superId", 8).putExtra("subject", 3)
                .putExtra("superTitle", "Spring set").putExtra("superIcon", "").putExtra("superDesc", "All the new cards")
                .putExtra("subSize", 4);
        SubjectListActivity subject = Robolectric.buildActivity(SubjectListActivity.class, open).setup().get();
        assertEquals(1, subject.recyclerView.getAdapter().getItemCount());
    }
}
