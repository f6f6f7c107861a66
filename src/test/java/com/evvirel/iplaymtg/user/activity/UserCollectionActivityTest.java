package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 39: the collected posts are listed; selecting all and deleting un-collects them. */
@RunWith(RobolectricTestRunner.class)
public class UserCollectionActivityTest {

    @Before
    public void logIn() throws InterruptedException {
        AccountTestSupport.logIn(8, "Tester");
        AccountTestSupport.forgetRequests();
    }

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    @Test
    public void collectionsAreListedAndMultiDeleted() throws Exception {
        TestServer.SERVER.serve("/app/get-collect-list", "{\"data\":["
                + "{\"created_at\":1700000000,\"author\":{\"nickname\":\"Ann\"},\"post\":{\"id\":101,\"title\":\"Deck guide\",\"type\":1}},"
                + "{\"created_at\":1700000100,\"author\":{\"nickname\":\"Bob\"},\"post\":{\"id\":102,\"title\":\"Patch notes\",\"type\":1}}]}");
        TestServer.SERVER.serve("/app/post/collect", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCollectionActivity.class);
        intent.putExtra("cur_item", 0);
        UserCollectionActivity activity = Robolectric.buildActivity(UserCollectionActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.post_list);
        AccountTestSupport.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        Shown.tap(activity.findViewById(R.id.user_col_page_set));
        Shown.tap(list.getChildAt(0).findViewById(R.id.user_collect_delete));
        Shown.tap(activity.findViewById(R.id.delete_cancel));
        Shown.tap(activity.findViewById(R.id.delete_confim));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Shown.tap(confirm.findViewById(R.id.button1));
        AccountTestSupport.settleUntil(() -> list.getAdapter().getItemCount() == 0);

        String sent = AccountTestSupport.requestTo("/app/post/collect").getBody().readUtf8();
        assertTrue(sent, sent.contains("101") && sent.contains("102"));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
