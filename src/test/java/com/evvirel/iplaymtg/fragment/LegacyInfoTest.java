/*
 * Opens the legacy MainActivity's information home against the test server and checks that the
 * first channel's article list shows the two served articles. Before each test the image loader is
 * initialised, and after it the served answers are cleared. The test stores two user channels
 * through ChannelManage, serves a two-row article list and builds the home with a CLEAR_TOP
 * intent. It then waits for the server traffic to settle before reading the fragments.
 */
package com.evvirel.iplaymtg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.db.SQLHelper;
import com.evvirel.iplaymtg.model.ChannelItem;
import com.evvirel.iplaymtg.model.ChannelManage;
import com.evvirel.iplaymtg.view.news.ArticleListFragment1;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy info home lists its first channel's articles from the server. */
@RunWith(RobolectricTestRunner.class)
public class LegacyInfoTest {
    /** What the legacy Application (activity/MyApplication, not the declared one) does at start for these pages. */
    @Before
    public void initImageLoader() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        // Served answers are cleared so later tests don't receive this one's articles.
        TestServer.SERVER.clear();
    }

    @Test
    public void moduleHomeListsTheFirstChannelsArticles() {
        // Each article is one JSON array of fields; the two rows differ in id, title and time.
        TestServer.SERVER.serve("/article/list", "{\"articles\":["
                + "[\"11\",\"First\",\"1700000000\",\"ann\",3,\"\",\"\",\"\",\"x\",0,\"\",1],"
                + "[\"12\",\"Second\",\"1700000100\",\"ann\",0,\"\",\"\",\"\",\"x\",0,\"\",1]]}");
        // the channels the legacy start stores
        ChannelManage.getManage(new SQLHelper(RuntimeEnvironment.getApplication())).saveUserChannel(
                Arrays.asList(new ChannelItem(5, "news", "News", 0, 0, 1), new ChannelItem(6, "decks", "Decks", 0, 1, 1)));
        // the legacy start's home, as its LoadingActivity opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // Waits until the article request has been answered before the list is read.
        TestServer.settle();
        InfomatrionFragment home = (InfomatrionFragment) main.getSupportFragmentManager().findFragmentById(R.id.centerframe);

        ViewPager pages = home.getView().findViewById(R.id.mViewPager);
        // The child fragment at the pager's current position is the first channel's article list.
        ArticleListFragment1 first = (ArticleListFragment1) home.getChildFragmentManager().getFragments().get(pages.getCurrentItem());
        ListView list = ((PullToRefreshListView) first.getView().findViewById(R.id.articleList)).getRefreshableView();
        // The list's adapter wraps the article adapter with the pull-to-refresh headers; only the
        // wrapped count equals the two articles.
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        String shown = Shown.texts(list);
        assertTrue(shown, shown.contains("First") && shown.contains("Second"));
    }
}
