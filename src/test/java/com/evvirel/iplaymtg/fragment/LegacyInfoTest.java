package com.evvirel.iplaymtg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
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

/** Job 102: a legacy info channel page lists a channel's articles from the server when pulled down. */
@RunWith(RobolectricTestRunner.class)
public class LegacyInfoTest {
    /** What the legacy Application (activity/MyApplication, not the declared one) does at start for these pages. */
    @Before
    public void initImageLoader() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void channelPageListsArticles() {
        TestServer.SERVER.serve("/article/list", "{\"articles\":["
                + "[\"11\",\"First\",\"1700000000\",\"ann\",3,\"\",\"\",\"\",\"x\",0,\"\",1],"
                + "[\"12\",\"Second\",\"1700000100\",\"ann\",0,\"\",\"\",\"\",\"x\",0,\"\",1]]}");
        // one channel page as InfomatrionFragment builds it
        Bundle data = new Bundle();
        data.putString("text", "news");
        data.putInt("id", 5);
        ArticleListFragment1 page = new ArticleListFragment1();
        page.setArguments(data);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        PullToRefreshListView pull = page.getView().findViewById(R.id.articleList);
        page.onRefresh(pull);
        TestServer.settle();

        ListView list = pull.getRefreshableView();
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        String shown = Shown.texts(list);
        assertTrue(shown, shown.contains("First") && shown.contains("Second"));
    }
}
