/*
 * Exercises the post editor through its real entry points. These are intents carrying the extras
 * its start helpers would put, a tag picker started from a plain activity, and the main screen's
 * centre button. Each test serves the edit-post, publish, detail, tag or deck paths it needs, then
 * builds the activity and settles. It then reads started intents, finishing state, list text or
 * view visibility. openEditorInTag holds the shared logged-in, in-tag setup, and the last test
 * copies the picker's intent through a Parcel before building the picker.
 */
package com.evvirel.iplaymtg.bbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.bean.DeckGameCardBean;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.news.bean.SeedBean;
import com.evvirel.iplaymtg.user.bean.UserDraftBean;
import com.evvirel.iplaymtg.view.SendPostTopicView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Writing a post in a tag saves and publishes it, then opens the new post and closes the editor;
 * its tag picker lists the chosen tags and each tag group; from the centre button, a tag picked on send is
 * published with the post; its deck popup draws the served deck. */
@RunWith(RobolectricTestRunner.class)
public class PostTopicActivityTest {
    @After
    public void tearDown() {
        // Served replies live on the shared static server, so they are cleared after every test.
        TestServer.SERVER.clear();
    }

    /** The post editor opened from a tag page, logged in. */
    public static PostTopicActivity openEditorInTag() {
        Context app = RuntimeEnvironment.getApplication();
        // User 7 with token "tok" is logged in, and commit() makes this visible before the editor
        // reads it.
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        // Tag 11, Modern, is the tag the editor opens in.
        SeedBean tag = new SeedBean();
        tag.setId(11);
        tag.setTag("Modern");
        // the extras PostTopicActivity.startWithUserDraft puts
        Intent intent = new Intent(app, PostTopicActivity.class).putExtra("userDraft", (UserDraftBean) null)
                .putExtra("seedBean", tag).putExtra("subBean", (SeedBean) null);
        // With no draft and no sub-tag, the editor starts a fresh post in tag 11. settle lets
        // anything it asked for on start be answered.
        PostTopicActivity editor = Robolectric.buildActivity(PostTopicActivity.class, intent).setup().get();
        TestServer.settle();
        return editor;
    }

    @Test
    public void publishedPostOpensAndTheEditorCloses() {
        // a new post is saved through edit-post (post_id 0), which gives its id, then published
        TestServer.SERVER.serve("/app/post/edit-post", "{\"post_id\":42}");
        // publish answers with an empty object; only edit-post's post_id, 42, is carried into the
        // opened post.
        TestServer.SERVER.serve("/app/post/publish", "{}");
        PostTopicActivity editor = openEditorInTag();

        ((EditText) editor.findViewById(R.id.title_edit)).setText("Deck tech");
        ((EditText) editor.findViewById(R.id.content_edit)).setText("Four of each");
        // sendTv is an activity field read directly rather than looked up by id.
        Shown.tap(editor.sendTv);
        TestServer.settle();

        // The next started activity is the post page. Its postId 42 can only come from the
        // edit-post reply, so the save step ran before the page opened.
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(BBSPostListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(42, opened.getIntExtra("postId", 0));
        // isFinishing turns true once finish() has been called, which is how a closed editor is
        // detected.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void editingAVideoPostShowsNoImageForTheVideo() {
        // post_type 14 with a video address in imgs is the case under test: that address must not
        // appear among the editor's images.
        TestServer.SERVER.serve("/app/post/detail", "{\"post\":{\"post_id\":5,\"post_type\":14,\"title\":\"Clip\","
                + "\"content\":\"Watch this\",\"imgs\":\"http://video.example/clip.mp4\"}}");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        // the extras PostTopicActivity.startWithRichDraft puts for a saved video post
        Intent intent = new Intent(app, PostTopicActivity.class)
                .putExtra(SendPostTopicView.POST_TYPE_KEY, 14).putExtra(SendPostTopicView.POST_ID_KEY, 5);
        // Only the type and id extras are set, so post 5's title and body must come from the
        // served app/post/detail reply.
        PostTopicActivity editor = Robolectric.buildActivity(PostTopicActivity.class, intent).setup().get();
        TestServer.settle();

        // the post is loaded, and its video location is not offered as a picture
        assertEquals("Clip", ((EditText) editor.findViewById(R.id.title_edit)).getText().toString());
        // getSendView is a static accessor for the editor's send view. An empty image list means
        // the .mp4 address was left out.
        assertTrue(PostTopicActivity.getSendView(editor).getImgList().isEmpty());
    }

    @Test
    public void postWithoutContentIsNotSent() {
        PostTopicActivity editor = openEditorInTag();

        ((EditText) editor.findViewById(R.id.title_edit)).setText("Deck tech");
        // Only the title was filled, so the content is still empty when send is tapped.
        Shown.tap(editor.sendTv);
        TestServer.settle();

        // Nothing is started and the editor keeps running, so a post with an empty body goes no
        // further.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void tagPickerShowsTheChosenTagsAndEachGroup() {
        // One class, Formats, holding Modern (id 11) and Legacy (id 12).
        TestServer.SERVER.serve("/app/post/tags", "{\"clazz_tags\":[{\"clazz\":\"Formats\",\"tags\":["
                + "{\"id\":11,\"tag\":\"Modern\"},{\"id\":12,\"tag\":\"Legacy\"}]}]}");
        SeedBean modern = new SeedBean();
        modern.setId(11);
        modern.setTag("Modern");
        // A bare Activity is used as the caller, so the intent startForPost starts can be read
        // back from its shadow.
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        // Modern is passed as the already chosen tag, with its id also given as the string "11".
        TopicTagsActivity.startForPost(post, new ArrayList<>(Arrays.asList(modern)), "11", 2, 42, 1);
        TopicTagsActivity picker = Robolectric.buildActivity(TopicTagsActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();
        TestServer.settle();

        // Shown.list reads the recycler view's item texts in order. containsAll checks presence,
        // not order, and the list is the message on failure.
        List<String> shown = Shown.list(picker.findViewById(R.id.recycler_view));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(picker.getString(R.string.delete_all),
                "Formats", "Modern", "Legacy")));
    }

    @Test
    public void deckPopupFromTheEditorDrawsTheServedDeck() {
        // An empty card-deck game list is served alongside the deck search, so both requests the
        // popup may make get an answer.
        TestServer.SERVER.serve("/app/deck-post/card-deck-game-list", "{\"data\":[]}");
        // total 1 and one deck under date.decks, named Face Hunter with format Standard.
        TestServer.SERVER.serve("/hearthstone/deck/search/vertical", "{\"total\":1,\"date\":{\"decks\":["
                + "{\"id\":4,\"name\":\"Face Hunter\",\"format\":\"Standard\",\"faction\":\"Hunter\"}]}}");
        PostTopicActivity editor = openEditorInTag();
        // Tapping the deck button opens the popup; settle lets the served deck be drawn into it.
        Shown.tap(editor.findViewById(R.id.sendDeckIv));
        TestServer.settle();

        // the deck's name is shown in the popup's list on the test screen, and the deck's card that holds it is picked
        View name = Shown.withText(shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView(), "[Standard]Face Hunter");
        // Two parents up from the name text is the deck's card. Its id is checked so the tap lands
        // on the card and not on a wrapper.
        View card = (View) name.getParent().getParent();
        assertEquals(R.id.parentRlay, card.getId());
        Shown.tap(card);
        // checkLlay turns visible once the card is picked.
        assertEquals(View.VISIBLE, card.findViewById(R.id.checkLlay).getVisibility());
    }

    @Test
    public void deckPopupForACardGameDeckSwitchesToATappedGameTab() {
        TestServer.SERVER.serve("/app/deck-post/card-deck-game-list", "{\"data\":[]}");
        // Zero decks are served, so the popup's tabs are all there is to check.
        TestServer.SERVER.serve("/hearthstone/deck/search/vertical", "{\"total\":0,\"date\":{\"decks\":[]}}");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        // a card-game deck, whose game has none of the popup's fixed tabs, as PostTopicActivity.startWithDeck puts it
        DeckGameCardBean cardDeck = new DeckGameCardBean();
        // The deck carries a name and game ptcg.
        cardDeck.setDeck_name("Electric box");
        cardDeck.setGame("ptcg");
        // These are the extras startWithDeck puts: the deck, no tag, game ptcg and post type 17.
        Intent intent = new Intent(app, PostTopicActivity.class).putExtra("deck", cardDeck)
                .putExtra("seedBean", (SeedBean) null).putExtra("game", "ptcg").putExtra(SendPostTopicView.POST_TYPE_KEY, 17);
        PostTopicActivity editor = Robolectric.buildActivity(PostTopicActivity.class, intent).setup().get();
        TestServer.settle();
        // Here the deck popup opens from an editor started with a card-game deck, not from a tag.
        Shown.tap(editor.findViewById(R.id.sendDeckIv));
        TestServer.settle();

        View popup = shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView();
        // The magic tab is found by its string resource, and its parent is the tab view that takes
        // the tap.
        View magicTab = (View) Shown.withText(popup, editor.getString(R.string.magic)).getParent();
        Shown.tap(magicTab);
        // A visible selectView marks the tapped magic tab as the current one.
        assertEquals(View.VISIBLE, magicTab.findViewById(R.id.selectView).getVisibility());
    }

    @Test
    public void fromTheCentreButtonAPostWithAPickedTagIsPublished() throws Exception {
        // AccountTestSupport logs in user 7, named Tester.
        AccountTestSupport.logIn(7, "Tester");
        // The tags, edit-post and publish replies are all served up front, because the first send
        // only opens the picker and the second one saves and publishes.
        TestServer.SERVER.serve("/app/post/tags", "{\"clazz_tags\":[{\"clazz\":\"Formats\",\"tags\":["
                + "{\"id\":11,\"tag\":\"Modern\"},{\"id\":12,\"tag\":\"Legacy\"}]}]}");
        TestServer.SERVER.serve("/app/post/edit-post", "{\"post_id\":42}");
        TestServer.SERVER.serve("/app/post/publish", "{}");
        // The editor is started by tapping the main screen's centre button, and its intent is read
        // from the main activity's shadow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shown.tap(main.findViewById(R.id.send_post_ll));
        PostTopicActivity editor = Robolectric.buildActivity(PostTopicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.title_edit)).setText("Deck tech");
        ((EditText) editor.findViewById(R.id.content_edit)).setText("Four of each");
        // This first tap of send is the one that leads to the picker.
        Shown.tap(editor.sendTv);

        // with no tag yet, send opens the tag picker (its extras copied, as the system hands them over); a tap
        // on a tag picks it and closes the picker
        Parcel handedOver = Parcel.obtain();
        shadowOf(editor).getNextStartedActivity().writeToParcel(handedOver, 0);
        // setDataPosition(0) rewinds the parcel; without it, createFromParcel would read from the
        // end of what was written.
        handedOver.setDataPosition(0);
        TopicTagsActivity picker = Robolectric.buildActivity(TopicTagsActivity.class, Intent.CREATOR.createFromParcel(handedOver)).setup().get();
        // settle lets the picker's tags request be answered, so Legacy is in the list.
        TestServer.settle();
        Shown.texts(picker);
        // Legacy's text sits two levels below the row that takes the tap.
        Shown.tap((View) Shown.withText(picker.findViewById(R.id.recycler_view), "Legacy").getParent().getParent());
        // idleMainLooper runs what is queued on the main thread before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isFinishing());

        // The publish looked up below must come from the second send, after the tag was picked.
        AccountTestSupport.forgetRequests();
        Thread.sleep(1100); // the send button takes one tap a second
        // With Legacy now picked, this tap goes on to save and publish.
        Shown.tap(editor.sendTv);
        TestServer.settle();
        RecordedRequest published = AccountTestSupport.requestTo("/app/post/publish");
        // A null result means no request to /app/post/publish was found.
        assertTrue(published != null);
        // postId 42 again comes from the edit-post reply.
        assertEquals(42, shadowOf(editor).getNextStartedActivity().getIntExtra("postId", 0));
    }
}
