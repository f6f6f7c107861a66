package com.evvirel.iplaymtg.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;

import app.util3.DeepLinkRouter;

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

    private static String reply(int id, String name) {
        return "{\"comment\":{\"id\":" + id + ",\"source_id\":3,\"reply_num\":2,\"content\":\"c\"},\"user\":{\"username\":\"" + name + "\"}}";
    }

    /** The user name drawn in a row, scrolled into a phone-sized list. */
    private static String userShown(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.user_name)).getText().toString();
    }

    @Test
    public void commentLinkListsTheCommentsReplies() {
        TestServer.SERVER.serve("/app/article/comment-info", "{\"main_comment\":" + reply(7, "Main")
                + ",\"reply_comments\":[" + reply(8, "Ann") + "," + reply(9, "Bo") + "]}");
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", 0).edit().putBoolean("user_login_state", true).commit();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DeepLinkRouter.openUrl(from, "wanxiu://innerlink?type=article_comment&id=7");
        Intent open = shadowOf(from).getNextStartedActivity();
        ArticleReviewDetailActivity detail = Robolectric.buildActivity(ArticleReviewDetailActivity.class, open).setup().get();
        TestServer.settle();

        RecyclerView list = detail.findViewById(R.id.list_review);
        assertEquals("Ann", userShown(list, 1));
        assertEquals("Bo", userShown(list, 2));
    }
}
