package com.evvirel.iplaymtg.news.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 13 and 14: the home feed page and a channel (tag) page of SeedsFragment load from the server. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    private static Fragment show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.settle();
        return fragment;
    }

    @Test
    public void homeFeedListsRecommendedPosts() {
        TestServer.SERVER.serve("/app/feed/recommend-content-list", "{\"success\":true,\"posts\":["
                + "{\"post\":{\"id\":1,\"type\":5,\"title\":\"First\"},\"author\":{}},"
                + "{\"post\":{\"id\":2,\"type\":5,\"title\":\"Second\"},\"author\":{}}]}");
        Fragment page = show(new RecommendFragment());
        RecyclerView list = page.getView().findViewById(R.id.news_list);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void channelPageListsTagContent() {
        TestServer.SERVER.serve("/app/feed/tag-content-list", "{\"list\":["
                + "{\"feed\":{\"id\":1,\"type\":5,\"title\":\"First\"},\"author\":{}},"
                + "{\"feed\":{\"id\":2,\"type\":5,\"title\":\"Second\"},\"author\":{}}],\"version\":1}");
        Bundle args = new Bundle();
        args.putInt("seedId", 7);
        Fragment page = new HandpickFragment();
        page.setArguments(args);
        show(page);
        RecyclerView list = page.getView().findViewById(R.id.news_list);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
