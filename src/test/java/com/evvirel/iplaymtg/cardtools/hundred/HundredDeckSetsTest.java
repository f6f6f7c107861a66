package com.evvirel.iplaymtg.cardtools.hundred;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Hundred: the deck sets page draws the server's sets as tiles once they arrive. */
@RunWith(RobolectricTestRunner.class)
public class HundredDeckSetsTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void setsPageDrawsTheServersSets() {
        TestServer.SERVER.serve("/hundred/set/list", "{\"success\":true,\"data\":["
                + "{\"hundredSet\":{\"id\":1,\"name\":\"a\",\"total\":3}},{\"hundredSet\":{\"id\":2,\"name\":\"b\",\"total\":4}}]}");
        HundredDecksSetActivity sets = Robolectric.buildActivity(HundredDecksSetActivity.class).setup().get();
        TestServer.settle();

        // the grid as the window last laid it out, with no layout forced by the test
        RecyclerView grid = sets.recyclerView;
        assertEquals(2, grid.getChildCount());
        assertEquals("a", ((TextView) grid.getChildAt(0).findViewById(R.id.nameTv)).getText().toString());
        assertEquals("b", ((TextView) grid.getChildAt(1).findViewById(R.id.nameTv)).getText().toString());
    }
}
