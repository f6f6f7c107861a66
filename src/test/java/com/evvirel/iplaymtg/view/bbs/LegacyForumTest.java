/*
 * Checks that the legacy forum fragment reloads its list when the tab or the board changes.
 * firstRow reads the name of the first data row after the list's headers. The fragment is
 * committed at once, so its views can be looked up immediately.
 */
package com.evvirel.iplaymtg.view.bbs;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The legacy forum page lists its rows for the chosen board and tab. */
@RunWith(RobolectricTestRunner.class)
public class LegacyForumTest {
    private static String firstRow(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Header rows come first in the adapter, so the first data row sits at index
        // getHeaderViewsCount. Each row is a map whose "name" entry is compared.
        return String.valueOf(((Map<?, ?>) adapter.getItem(list.getHeaderViewsCount())).get("name"));
    }

    @Test
    public void boardAndTabChoiceReloadTheList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so the list exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BBSFragment()).commitNow();
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.pulltorefresh_listview)).getRefreshableView();
        // This is the starting state: the first board and its latest tab.
        assertEquals("炉石传说最新", firstRow(list));

        Shown.tap(host.findViewById(R.id.hot_tag_rb));
        assertEquals("炉石传说热门", firstRow(list));

        GridView boards = host.findViewById(R.id.bbs_module_gv);
        // The second board cell, index 1, is tapped while the hot tab stays selected, so the list
        // shows that board's hot rows.
        Shown.tap(boards.getChildAt(1));
        assertEquals("万智牌热门", firstRow(list));
    }
}
