/*
 * Runs whole flows in Robolectric against the shared mock server, checking both what the screens
 * end up showing and which requests were sent. The flows are: deleting one's own comment on two
 * article pages, changing the email from settings, creating decks from picked cards in two
 * builders, paging a deck page's comments, and adding tag admins. Each test serves canned JSON by
 * path, builds follow-up activities from the intents the app itself started, taps through views
 * and settles pending work. requests() drains what the server recorded, so calling it before a
 * step limits a later check to that step's calls.
 */
package com.evvirel.iplaymtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.cardtools.bean.PertainBean;
import com.evvirel.iplaymtg.cardtools.bean.TransmitPertainBean;
import com.evvirel.iplaymtg.cardtools.hundred.HundredDeckCreateActivity;
import com.evvirel.iplaymtg.cardtools.hundred.HundredDeckDetailsActivity;
import com.evvirel.iplaymtg.cardtools.lor.LorDeckDetailsActivity;
import com.evvirel.iplaymtg.cardtools.lor.LorDecksCreateActivity;
import com.evvirel.iplaymtg.cardtools.youxiwang.deck.square.CalriNiaDeckDetailsActivity;
import com.evvirel.iplaymtg.news.ArticleActivity;
import com.evvirel.iplaymtg.news.activity.AddTopicAdminActivity;
import com.evvirel.iplaymtg.news.activity.ArticleVideoActivity;
import com.evvirel.iplaymtg.news.activity.UpdateTopicActivity;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.user.activity.UserChangeInfoActivity;
import com.evvirel.iplaymtg.user.activity.UserChangeMailActivity;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.link.route.LinkRouter;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Flows that ran to their last step and then gave the wrong result, because the call a
 * screen makes did not answer what the screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinsTest {
    /**
     * The Robolectric application, used to build intents and to read the expected string
     * resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /** Every request the server saw since the last call, as "path body". */
    private static List<String> requests() throws Exception {
        List<String> sent = new ArrayList<>();
        RecordedRequest request;
        // Polls with a short timeout until nothing is queued. Draining empties the queue, so the
        // next call sees only newer requests.
        while ((request = TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS)) != null) {
            // URL-decodes path and body together, so a form body such as comment_id=41 can be
            // matched as plain text.
            sent.add(URLDecoder.decode(request.getPath() + " " + request.getBody().readUtf8(), "UTF-8"));
        }
        return sent;
    }

    /** The drawn view of that id (a page and its comment pane each hold one). */
    private static View shown(View root, int id) {
        // Depth-first search returning the first view with that id that is shown. isShown also
        // needs every ancestor visible, so a hidden copy with the same id is passed over.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        // The type test comes first in the condition, so a leaf view ends its branch with null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void deletingOnesCommentOnTheArticleAndTheVideoArticleMarksItsRow() throws Exception {
        // Empties the queue left by earlier tests before this flow sends anything.
        requests();
        AccountTestSupport.logIn(3, "u3");
        // Seconds, matching the created field of the served comments.
        long now = System.currentTimeMillis() / 1000;
        TestServer.SERVER.serve("/app/post/comment-delete", "{\"success\":true}");

        // the article page: one's own comment, second in the list
        TestServer.SERVER.serve("/app/article/comment-list", "{\"success\":true,\"normalCommentsCount\":2,\"normalComments\":["
                + "{\"comment\":{\"id\":40,\"content\":\"First take\",\"visible\":1,\"created\":" + now + "},\"user\":{\"id\":4,\"username\":\"u4\"}},"
                + "{\"comment\":{\"id\":41,\"content\":\"Great read\",\"visible\":1,\"created\":" + now + "},\"user\":{\"id\":3,\"username\":\"u3\"}}]}");
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
                LinkRouter.buildArticleIntent(app, "5", 0, 2, 0, "seed", "", 0)).setup().get();
        TestServer.settle();
        // The comment pane opens from the review-count bar.
        Shown.tap(article.findViewById(R.id.article_review_number_layout));
        View comments = article.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(Shown.texts(comments).contains("Great read"));
        ViewGroup rows = comments.findViewById(R.id.list_review);
        View own = null;
        // Keeps the last row whose text has Great read, finding the user's own comment whatever
        // order the rows are laid out in.
        for (int i = 0; i < rows.getChildCount(); i++) {
            own = Shown.texts(rows.getChildAt(i)).contains("Great read") ? rows.getChildAt(i) : own;
        }
        Shown.tap(own.findViewById(R.id.comment_menu));
        // Lets the row menu's posted work run before its delete option is tapped; button1 then
        // confirms the dialog.
        ShadowLooper.idleMainLooper();
        Shown.tap(article.delete_post_tv);
        Shown.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        TestServer.settle();
        String shown = Shown.texts(comments);
        // The row stays in the list but shows the deleted-comment text instead of its content, and
        // the other user's comment is untouched.
        assertTrue(shown, shown.contains(app.getString(R.string.this_comment_delete)) && !shown.contains("Great read")
                && shown.contains("First take"));
        // The decoded body proves the delete named comment 41, the user's own.
        assertTrue(String.join("\n", requests()).contains("/app/post/comment-delete comment_id=41"));

        // the video article page (at night, when its rows draw their menu icon): one's own comment, second in the list
        AccountTestSupport.prefs().edit().putBoolean("isNight", true).commit();
        TestServer.SERVER.serve("/app/post/detail", "{\"user\":{},\"post\":{\"post_id\":5,\"title\":\"Clip\",\"reply_number\":2}}");
        TestServer.SERVER.serve("/app/article/comment-list", "{\"normal_comments\":["
                + "{\"main_comment\":{\"comment\":{\"id\":1,\"content\":\"Nice video\",\"visible\":1},\"user\":{\"id\":4,\"username\":\"Ann\"}}},"
                + "{\"main_comment\":{\"comment\":{\"id\":2,\"content\":\"Great play\",\"visible\":1},\"user\":{\"id\":3,\"username\":\"u3\"}}}]}");
        ArticleVideoActivity video = Robolectric.buildActivity(ArticleVideoActivity.class, new Intent(app, ArticleVideoActivity.class)
                .putExtra("aid", 5).putExtra("url", "http://127.0.0.1/v.mp4").putExtra("replies", 2)).setup().get();
        TestServer.settle();
        // the page's bar (the article fragment keeps its own hidden copy of it)
        Shown.tap(video.findViewById(R.id.bottomRlay).findViewById(R.id.article_review_number_layout));
        TestServer.settle();
        // the pager slides to the comments page as it is drawn
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Advancing the clock a second and drawing the decor view onto a 360 by 800 bitmap lets
        // the pager carry out its slide to the comments page.
        video.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 800, Bitmap.Config.ARGB_8888)));
        RecyclerView list = video.findViewById(R.id.list_review);
        assertTrue(Shown.texts(list).contains("Great play"));
        // Adapter position 1 is the user's comment, the second one served.
        Shown.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.more_iv));
        ShadowLooper.idleMainLooper();
        Shown.texts(video);
        // Two views in the window share delete_tv, so only the shown one is tapped.
        Shown.tap(shown(video.getWindow().getDecorView(), R.id.delete_tv));
        Shown.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        TestServer.settle();
        Shown.texts(list);
        // Both holders are read by adapter position, covering the deleted row and the other one,
        // whichever children they are.
        shown = Shown.texts(list.findViewHolderForAdapterPosition(0).itemView) + Shown.texts(list.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(shown, shown.contains(app.getString(R.string.comment_has_deleted)) && !shown.contains("Great play")
                && shown.contains("Nice video"));
        // The delete names comment 2, the user's own.
        assertTrue(String.join("\n", requests()).contains("/app/post/comment-delete comment_id=2"));
    }

    @Test
    public void theEmailPageSavesAndSettingsShowTheNewAddress() throws Exception {
        // logIn returns the preferences it wrote; the saved email is read back from them.
        SharedPreferences prefs = AccountTestSupport.logIn(8, "Tester");
        // The save call answers type 1.
        TestServer.SERVER.serve("/app/post-for-json", "{\"type\":1,\"msg\":\"ok\"}");
        UserChangeInfoActivity settings = Robolectric.buildActivity(UserChangeInfoActivity.class).setup().get();
        Shown.texts(settings);
        Shown.tap(settings.findViewById(R.id.setting_mail_tv));
        // The mail page is built from the intent settings started, so it carries the same extras.
        Intent next = shadowOf(settings).getNextStartedActivity();
        UserChangeMailActivity mail = Robolectric.buildActivity(UserChangeMailActivity.class, next).setup().get();
        // the 404 toasts of requests made as the pages started (earlier tests' pages answer each resume) land before the tap:
        // the app keeps one toast and shows only its latest text
        TestServer.settle();
        // a mistyped address is refused on the page
        ((EditText) mail.findViewById(R.id.change_mail)).setText("new-at-mail.example.com");
        Shown.texts(mail);
        Shown.tap(mail.findViewById(R.id.save_mail));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.input_correct_email)));
        assertFalse(mail.isFinishing());
        ((EditText) mail.findViewById(R.id.change_mail)).setText("new@mail.example.com");
        Shown.tap(mail.findViewById(R.id.save_mail));
        // Keeps settling until the page finishes, since the save answer arrives asynchronously.
        AccountTestSupport.settleUntil(mail::isFinishing);

        assertTrue(mail.isFinishing());
        // The new address must reach the stored preferences, the settings page when read again,
        // and a sent request.
        assertEquals("new@mail.example.com", prefs.getString("email", ""));
        assertTrue(Shown.texts(settings).contains("new@mail.example.com"));
        assertTrue(String.join("\n", requests()).contains("new@mail.example.com"));
    }

    @Test
    public void runeterraAndHundredDecksBuiltFromPicksAreCreatedAndOpen() throws Exception {
        AccountTestSupport.logIn(5, "Builder");
        // One card is served for the search, so the builder has a row to pick.
        TestServer.SERVER.serve("/lor/card/search", "{\"success\":true,\"data\":[{\"id\":31,\"name\":\"Darius\",\"cname\":\"德莱厄斯\","
                + "\"rarityRef\":\"Champion\",\"typeRef\":\"Unit\",\"regionRef\":\"Noxus\",\"cost\":6,\"img\":\"\"}]}");
        TestServer.SERVER.serve("/lor/deck/create", "{\"success\":true,\"data\":{\"id\":77,\"name\":\"我的卡组\"}}");
        Activity lor = Robolectric.buildActivity(LorDecksCreateActivity.class,
                new Intent(app, LorDecksCreateActivity.class).putExtra("isCreateDeck", true)).setup().get();
        TestServer.settle();
        // creating before any card is picked does nothing
        Shown.texts(lor);
        Shown.tap(lor.findViewById(R.id.next_page_tv));
        // With nothing picked, the create tap opens no dialog: either none was ever shown or the
        // latest one is closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertCreatesAndOpens(lor, R.id.next_page_tv, "/lor/deck/create", LorDeckDetailsActivity.class);

        StringBuilder served = new StringBuilder();
        List<PertainBean> picked = new ArrayList<>();
        // Builds one picked category and one served card per name. Each card's pertain matches its
        // category, and ids run 51 to 54 because size is read after the add.
        for (String category : new String[]{"Knights", "Mages", "Rogues", "Clerics"}) {
            PertainBean pertain = new PertainBean();
            pertain.setName(category);
            picked.add(pertain);
            // The empty-builder check puts commas only between entries.
            served.append(served.length() == 0 ? "" : ",").append("{\"id\":").append(50 + picked.size()).append(",\"name\":\"")
                    .append(category).append(" one\",\"pertain\":\"").append(category).append("\",\"typee\":\"unit\",\"img\":\"\"}");
        }
        TestServer.SERVER.serve("/hundred/card/search", "{\"success\":true,\"data\":[" + served + "]}");
        TestServer.SERVER.serve("/hundred/deck/create", "{\"success\":true,\"data\":{\"id\":78,\"name\":\"我的卡组\"}}");
        // The picked categories travel in the TransmitPertainBean extra.
        Activity hundred = Robolectric.buildActivity(HundredDeckCreateActivity.class, new Intent(app, HundredDeckCreateActivity.class)
                .putExtra("isCreateDeck", true).putExtra("deckBean", new TransmitPertainBean(picked)))
                .setup().get();
        TestServer.settle();
        assertCreatesAndOpens(hundred, R.id.beSureTv, "/hundred/deck/create", HundredDeckDetailsActivity.class);
    }

    /** Picks the first card, creates the deck ("是"), and sees the create call and the new deck open. */
    private void assertCreatesAndOpens(Activity builder, int sure, String create, Class<?> details) throws Exception {
        // Picks the first card, creates the deck through its dialog, then checks the sent calls
        // and the started details page.
        RecyclerView cards = builder.findViewById(R.id.recyclerView);
        Shown.texts(builder);
        // Drains earlier calls so the check below sees only this step's.
        requests();
        Shown.tap(cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hs_card_iv));
        TextView sureTv = builder.findViewById(sure);
        Shown.tap(sureTv);
        // Once a card is picked, the confirm button reads create_decks_2.
        assertEquals(app.getString(R.string.create_decks_2), sureTv.getText().toString());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Shown.texts(confirm.getWindow().getDecorView()).contains(app.getString(R.string.is_create)));
        // button2 is the confirm here, after the dialog has been checked to ask is_create.
        Shown.tap(confirm.findViewById(R.id.button2));
        TestServer.settle();
        String sent = String.join("\n", requests());
        // create.replace turns /lor/deck/create into /lor/deck/search/vertical. That path must not
        // be called, so the create call is what the confirm sends.
        assertTrue(sent, sent.contains(create) && !sent.contains(create.replace("create", "search/vertical")));
        Intent opened = shadowOf(builder).getNextStartedActivity();
        assertEquals(details.getName(), opened.getComponent().getClassName());
        // The served deck ids are 77 and 78, so any id above 76 shows the served id was passed on
        // rather than the -1 default.
        assertTrue(opened.getIntExtra("deckId", -1) > 76);
        assertTrue(builder.isFinishing());
    }

    @Test
    public void theYuGiOhDeckPageListsItsCommentsAndPagesOn() throws Exception {
        // The detail's deck_name becomes the page title.
        TestServer.SERVER.serve("/calrinia/king/deck-detail", "{\"deck\":{\"deck_id\":21,\"deck_name\":\"青眼\"}}");
        TestServer.SERVER.serve("/calrinia/king/comment-list", "{\"normal_comments\":["
                + "{\"main_comment\":{\"comment\":{\"id\":1,\"content\":\"Strong build\",\"visible\":1},\"user\":{\"id\":4,\"username\":\"Ann\"}}},"
                + "{\"main_comment\":{\"comment\":{\"id\":2,\"content\":\"Needs more traps\",\"visible\":1},\"user\":{\"id\":6,\"username\":\"Bo\"}}}]}");
        CalriNiaDeckDetailsActivity deck = Robolectric.buildActivity(CalriNiaDeckDetailsActivity.class,
                new Intent(app, CalriNiaDeckDetailsActivity.class).putExtra("deckId", 21)).setup().get();
        TestServer.settle();
        String shown = Shown.texts(deck.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("Strong build") && shown.contains("Needs more traps"));
        assertEquals("青眼", ((TextView) deck.findViewById(R.id.page_title_tv)).getText().toString());

        // Drains the first load's calls, so the paging check sees only the second.
        requests();
        // The second page's answer replaces the first; the list must keep the earlier rows and add
        // this one.
        TestServer.SERVER.serve("/calrinia/king/comment-list", "{\"normal_comments\":["
                + "{\"main_comment\":{\"comment\":{\"id\":3,\"content\":\"Older thought\",\"visible\":1},\"user\":{\"id\":7,\"username\":\"Cy\"}}}]}");
        ((SmartRefreshLayout) deck.findViewById(R.id.refresh)).autoLoadMore();
        // Idling two seconds lets the load-more started by autoLoadMore run its request.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestServer.settle();
        shown = Shown.texts(deck.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("Older thought") && shown.contains("Strong build"));
        String sent = String.join("\n", requests());
        // Paging must ask for page=2 of the comments without reloading the deck detail.
        assertTrue(sent, sent.contains("/calrinia/king/comment-list") && sent.contains("page=2") && !sent.contains("deck-detail"));
    }

    @Test
    public void addedSuperAdminsAreSentToTheAddCallWithTheTopicId() throws Exception {
        // Gives the logged-in user the add-super-admin role node and lists tag 11 among their
        // super-admin tags.
        AccountTestSupport.logIn(7, "Owner").edit()
                .putString("tag_role_node_list", "{\"tag_super_admin\":[\"app/tag/add-super-admin\"]}")
                .putString("user_admin_tag", "{\"tag_super_admin\":[11]}").commit();
        TestServer.SERVER.serve("/app/get-tag-info-before-edit", "{\"tag\":{\"tag_id\":11,\"tag_name\":\"Modern\","
                + "\"tag_desc\":\"All about Modern\",\"tag_class\":2},\"sub_tags\":[]}");
        TestServer.SERVER.serve("/app/get-tag-classes", "{\"data\":[{\"id\":2,\"title\":\"Decks\"}]}");
        TestServer.SERVER.serve("/app/common/search", "{\"items\":[{\"source_id\":\"42\",\"user_name\":\"Zed\"}]}");
        TestServer.SERVER.serve("/app/add-tag-users", "{}");
        UpdateTopicActivity topic = Robolectric.buildActivity(UpdateTopicActivity.class,
                new Intent(app, UpdateTopicActivity.class).putExtra("tag_id", 11)).setup().get();
        TestServer.settle();
        Shown.texts(topic);
        Shown.tap(topic.add_topic_admin_tv);

        AddTopicAdminActivity add = Robolectric.buildActivity(AddTopicAdminActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();
        TestServer.settle(); // its bus subscription is made off the main thread
        EditText search = add.findViewById(R.id.user_sreach_et); // the field its binder reads
        search.setText("Zed");
        // Fires the keyboard's search action on the field.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TestServer.settle();
        // The existing reason on this line is kept.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the list's refresh header closes, as a user waits for it
        RecyclerView users = add.findViewById(R.id.list_srlv);
        Shown.texts(add);
        assertTrue(Shown.texts(users).contains("Zed"));
        requests();
        // confirming before choosing anyone keeps the page open
        Shown.tap(add.findViewById(R.id.page_right_tv));
        // Confirming with no one selected shows not_select_admin and leaves the page open.
        assertEquals(app.getString(R.string.not_select_admin), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Checks the first listed user, Zed, served with id 42.
        Shown.tap(users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_iv));
        Shown.tap(add.findViewById(R.id.page_right_tv));
        assertTrue(add.isFinishing());
        TestServer.settle();

        String sent = String.join("\n", requests());
        // The add call must carry tag_id=11 and the chosen id 42, and no remove call may be sent.
        assertTrue(sent, sent.contains("/app/add-tag-users") && sent.contains("tag_id=11") && sent.contains("42")
                && !sent.contains("remove-tag-users"));
    }

    /**
     * Searches twice on one page. The list must show the second keyword's result, so an edited
     * keyword triggers a new search.
     */
    @Test
    public void adminSearchRunsAgainForAnEditedKeyword() {
        TestServer.SERVER.serve("/app/common/search", "{\"items\":[{\"source_id\":\"42\",\"user_name\":\"Zed\"}]}");
        AddTopicAdminActivity add = Robolectric.buildActivity(AddTopicAdminActivity.class,
                new Intent(app, AddTopicAdminActivity.class)).setup().get();
        TestServer.settle();
        EditText search = add.findViewById(R.id.user_sreach_et);
        search.setText("Zed");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TestServer.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A new answer for the same path, so only a second request can bring Amy into the list.
        TestServer.SERVER.serve("/app/common/search", "{\"items\":[{\"source_id\":\"43\",\"user_name\":\"Amy\"}]}");
        search.setText("Amy");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TestServer.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(Shown.texts(add.findViewById(R.id.list_srlv)).contains("Amy"));
    }
}
