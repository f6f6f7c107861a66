/*
 * Drives two screens through Robolectric against the shared test server: the deck picker, opened
 * with the intent the post editor makes, and a tag page's community list. Each test serves canned
 * JSON by path, starts the activity, settles pending work, then reads the drawn views. It checks
 * that a view sits inside its block, is visible and has a size, and that taps check the deck,
 * close the picker or open the sort popup.
 */
package com.evvirel.iplaymtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.bbs.activity.SelectDeckActivity;
import com.evvirel.iplaymtg.news.activity.LabelDetailsActivity;
import com.evvirel.iplaymtg.news.fragment.CommunityFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The post editor's deck picker draws a hearthstone deck row and checks it, and a tag
 * page's community header holds its sort word inside the sort entry, which opens the sort choices.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityLayoutsTest {
    @After
    public void tearDown() {
        // Drops the canned answers, so the next test starts with none served.
        TestServer.SERVER.clear();
    }

    /**
     * Passes only if the view is nested under block, block is visible and the view was laid out
     * with a non-zero size.
     */
    private static void assertDrawnIn(View block, View view) {
        boolean within = false;
        // Walks every ancestor up to the root. Within turns true if any ancestor is block, so a
        // view drawn in a sibling container fails even when it shows the same text.
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            within |= p == block;
        }
        assertTrue(within);
        assertEquals(View.VISIBLE, block.getVisibility());
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
    }

    @Test
    public void postEditorDeckPickerDrawsAHearthstoneDeckAndChecksIt() {
        // Commits a logged-in state with a token and user id synchronously, before the picker is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        TestServer.SERVER.serve("/hearthstone/deck/search/vertical", "{\"total\":1,\"date\":{\"decks\":["
                + "{\"id\":4,\"name\":\"Face Hunter\",\"format\":\"Standard\",\"faction\":\"Hunter\",\"price\":2400}]}}");
        // the intent the post editor's deck entry makes (SendPostTopicView.openDeckDetail)
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // Launch starts an intent from the host activity; the test takes that started intent and
        // builds the picker from it, so the picker gets exactly the extras the editor passes.
        SelectDeckActivity.Companion.launch(editor, "hearthstone", 1);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        SelectDeckActivity picker = Robolectric.buildActivity(SelectDeckActivity.class, intent).setup().get();
        // Lets the deck search call return and reach the list before any view is read.
        TestServer.settle();

        String shown = Shown.texts(picker);
        // The served format is shown in brackets before the deck name.
        assertTrue(shown, shown.contains("[Standard]Face Hunter"));
        RecyclerView list = picker.findViewById(R.id.list_srlv);
        View row = list.getChildAt(0);
        View deckBlock = row.findViewById(R.id.parentRlay);
        assertDrawnIn(deckBlock, row.findViewById(R.id.deckNameTv));
        assertEquals(View.GONE, row.findViewById(R.id.userRlay).getVisibility());

        // a tap on the deck checks it
        Shown.tap(deckBlock);
        // Reads the picker again after the tap, and only then fetches the first row's check icon
        // anew, because the row may have been rebound.
        Shown.texts(picker);
        ImageView check = list.getChildAt(0).findViewById(R.id.selectIv);
        // Compares the resource the drawable was made from, so the row must show the checked image
        // specifically.
        assertEquals(R.drawable.checked_series, shadowOf(check.getDrawable()).getCreatedFromResId());

        // the confirm under the list, tapped by its word, hands the deck back and closes the picker
        TextView sure = picker.findViewById(R.id.beSureTv);
        assertEquals(picker.getString(R.string.submit), sure.getText().toString());
        assertTrue(sure.isShown() && sure.getWidth() > 0 && sure.getHeight() > 0);
        Shown.tap(sure);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void tagCommunityHeaderSortEntryShowsItsWordAndOpensTheSortChoices() {
        // The tag answer gives a title, a post module and one sub tag. The other two paths give no
        // pinned posts and one post.
        TestServer.SERVER.serve("/app/bbs/relate-tag-list", "{\"id\":11,\"title\":\"Modern\",\"post_module\":1,"
                + "\"sub_tag_list\":[{\"id\":21,\"title\":\"Decks\"}]}");
        TestServer.SERVER.serve("/app/bbs/top-post-list", "{\"posts\":[]}");
        TestServer.SERVER.serve("/app/bbs/post-list", "{\"posts\":["
                + "{\"post\":{\"id\":1,\"title\":\"Burn primer\",\"content\":\"Bolt them\"},\"author\":{\"id\":7,\"username\":\"Ann\"}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelDetailsActivity.class).putExtra("tagId", 11);
        LabelDetailsActivity tag = Robolectric.buildActivity(LabelDetailsActivity.class, intent).setup().get();
        TestServer.settle();
        // The tag page's first fragment is taken as the community list, and its rv field is read
        // directly.
        CommunityFragment community = (CommunityFragment) tag.getSupportFragmentManager().getFragments().get(0);
        Shown.texts(community.rv);

        // The sort entry is looked up as follow_tv in the list's first child, the header; the sort
        // word must be drawn inside it and read newest_topic.
        View sortEntry = community.rv.getChildAt(0).findViewById(R.id.follow_tv);
        assertNotNull(sortEntry);
        TextView sortWord = sortEntry.findViewById(R.id.tag_class_tv);
        assertDrawnIn(sortEntry, sortWord);
        assertEquals(tag.getString(R.string.newest_topic), sortWord.getText().toString());

        Shown.tap(sortEntry);
        // sortPopup is read from the activity's field and must exist and be showing after the tap.
        PopupWindow sortChoices = ReflectionHelpers.getField(tag, "sortPopup");
        assertNotNull(sortChoices);
        assertTrue(sortChoices.isShowing());
    }
}
