/*
 * Checks that each kind of feed and post row lays out its own block, and that tapping a block by
 * its visible content starts the expected screen. The rows covered are vote and deck rows in
 * MainActivity's community feed, a news row in HandpickFragment, a comment body in
 * PostWebActivity, the vote popup of PostTopicActivity and a chat row in MainMsgActivity. row
 * finds a visible list row by its shown text. within and assertDrawnIn check that a view sits
 * inside a block that is visible and sized. dropStarted empties the activity's started-Intent
 * queue before a tap, so the next Intent read is the tap's own. The seed database's static
 * instance is reset before each test, and the served paths are cleared after it.
 */
package com.evvirel.iplaymtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.bbs.activity.PostTopicActivity;
import com.evvirel.iplaymtg.bbs.activity.PostTopicActivityTest;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.chat.activity.MainMsgActivity;
import com.evvirel.iplaymtg.bbs.activity.PostWebActivity;
import com.evvirel.iplaymtg.bbs.fragment.BBSMainFragment;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.news.fragment.HandpickFragment;

import java.util.concurrent.TimeUnit;

import app.database.SeedDatabaseManager;
import app.link.route.LinkRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Post and feed rows draw their blocks. Each row type's block (vote, deck, news row, comment
 * body, chat row) and each popup's panel holds its own views, so a served row shows its block's views and not the
 * others', and a block is tapped by its visible label.
 */
@RunWith(RobolectricTestRunner.class)
public class RowBlockLayoutsTest {
    /**
     * The static field named instance is set to null through reflection, so the next use of the
     * manager has to create it again for this test's application.
     */
    @Before
    public void freshSeedDatabase() {
        // seed.db's manager is a process-wide singleton; each test has its own app data.
        ReflectionHelpers.setStaticField(SeedDatabaseManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    /** The row of a list under root that shows the text. */
    private static View row(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).getVisibility() == View.VISIBLE && Shown.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        // The instanceof test sits in the loop condition, so a plain View ends with no iterations.
        // A RecyclerView with no matching row is then searched as a ViewGroup, so a list nested
        // inside a row can still be found.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = row(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * True only when block is a strict ancestor of view; a view is never within itself.
     */
    private static boolean within(View view, View block) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == block) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the block's visibility and the view's size are checked; the view's own visibility is
     * not.
     */
    private static void assertDrawnIn(View block, View view) {
        assertTrue(within(view, block));
        assertEquals(View.VISIBLE, block.getVisibility());
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
    }

    /**
     * Pops every Intent the activity has recorded, so the first getNextStartedActivity after the
     * next tap returns that tap's Intent and not one left from startup.
     */
    private static void dropStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened on its own
        }
    }

    @Test
    public void communityFeedRowsShowTheirVoteOrDeckBlockAndTheDeckOpensByItsName() {
        // The agree-rule flag is written to the iplaymtg preferences before MainActivity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE)
                .edit().putBoolean("hasNewAgreeRule", true).commit();
        // The followed-tag list gives the community page one tag. The recommend list holds two
        // posts: a type 15 post whose vote_option_json has two options, and a type 1 post with a
        // deck_info_json. Each is embedded as an escaped JSON string.
        TestServer.SERVER.serve("/app/bbs/tags-follow-list", "[{\"clazz\":\"tag\",\"follow\":true,"
                + "\"tag\":{\"id\":11,\"title\":\"Modern\",\"icon\":\"\",\"font_color\":\"#c0392b\"}}]");
        TestServer.SERVER.serve("/app/bbs/recommend-list", "{\"posts\":["
                + "{\"post\":{\"id\":1,\"type\":15,\"title\":\"Which deck wins?\",\"content\":\"vote\",\"vote_option_json\":"
                + "\"[{\\\"faction\\\":1,\\\"content\\\":\\\"Burn\\\",\\\"num\\\":3},{\\\"faction\\\":2,\\\"content\\\":\\\"Tron\\\",\\\"num\\\":1}]\"},"
                + "\"author\":{\"id\":7,\"username\":\"Ann\"}},"
                + "{\"post\":{\"id\":2,\"type\":1,\"title\":\"My list\",\"content\":\"deck inside\",\"deck_info_json\":"
                + "\"{\\\"id\\\":5,\\\"deckType\\\":\\\"magic\\\",\\\"name\\\":\\\"Jund\\\",\\\"format\\\":\\\"Modern\\\",\\\"rarityInfo\\\":{}}\"},"
                + "\"author\":{\"id\":8,\"username\":\"Ben\"}}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom bar's gamellay is tapped and the centre ViewPager set to page 2 without
        // animation.
        Shown.tap(main.findViewById(R.id.gamellay));
        ((ViewPager) main.findViewById(R.id.main_centerframe_vp)).setCurrentItem(2, false);
        // Settling, idling one second and settling again gives any requests started by the first
        // responses or by delayed main-looper tasks a chance to be answered too.
        TestServer.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();
        View list = null; // the community page's (the home page's 推荐 tab holds the same feed)
        // Keeps the view of the last BBSMainFragment found. list stays null when there is none,
        // and the tab lookup below then throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            list = fragment instanceof BBSMainFragment ? fragment.getView() : list;
        }
        // the page opens on the topics feed, or on my topics when the login state changed meanwhile: its tab shows the feed
        Shown.tap(((ViewGroup) list.findViewById(R.id.tags_ll)).getChildAt(1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();
        // the tag pages slide to it as they are drawn
        for (int i = 0; i < 2; i++) {
            // The decor view is drawn twice into a 360 by 800 bitmap, with one second of looper
            // time after each draw.
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 800, Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // The whole page's texts are kept as the failure message if the vote row is missing.
        String page = Shown.texts(main);

        View vote = row(list, "Which deck wins?");
        assertNotNull(page, vote);
        assertDrawnIn(vote.findViewById(R.id.voteRlay), vote.findViewById(R.id.redTv));
        assertDrawnIn(vote.findViewById(R.id.voteRlay), vote.findViewById(R.id.blueTv));
        assertEquals(View.GONE, vote.findViewById(R.id.deckRlay).getVisibility());

        View deck = row(list, "My list");
        String shown = Shown.texts(deck);
        // The deck block shows the format in brackets before the name, "[Modern]Jund", from the
        // deck_info_json's format and name. "Burn", an option of the other post's vote, must not
        // appear in this row.
        assertTrue(shown, shown.contains("[Modern]Jund") && !shown.contains("Burn"));
        assertEquals(View.GONE, deck.findViewById(R.id.voteRlay).getVisibility());
        View deckName = deck.findViewById(R.id.deckNameTv);
        assertDrawnIn(deck.findViewById(R.id.deckRlay), deckName);
        // deckNameTv must sit inside both deckRlay and parentRlay; parentRlay is the block tapped
        // below.
        View deckBlock = deck.findViewById(R.id.parentRlay);
        assertDrawnIn(deckBlock, deckName);

        dropStarted(main);
        Shown.tap(deckBlock);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        // The deck block opens the magic details screen with deckId 5, the id from the served
        // deck_info_json.
        assertEquals("com.evvirel.iplaymtg.cardtools.magic.MagicDetailsActivity", opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("deckId", 0));
    }

    @Test
    public void channelNewsRowHoldsItsTitleAndOpensItsArticle() {
        // One feed of type 12 with an innerlink url to article 31; the tap is expected to carry
        // that id as aid.
        TestServer.SERVER.serve("/app/feed/tag-content-list", "{\"list\":["
                + "{\"feed\":{\"id\":31,\"type\":12,\"title\":\"Ravnica returns\",\"url\":\"wanxiu://innerlink?type=article&id=31\"},\"author\":{}}],"
                + "\"version\":1}");
        // HandpickFragment is hosted in a bare FragmentActivity with seedId 7 and added with
        // commitNow, so its view exists once the transaction returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("seedId", 7);
        Fragment page = new HandpickFragment();
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TestServer.settle();
        RecyclerView list = page.getView().findViewById(R.id.news_list);
        // Lays the host out on 1080 by 6000 so the news row is bound and sized before row searches
        // the list.
        Shown.texts(host);

        View news = row(list, "Ravnica returns");
        assertNotNull(Shown.texts(list), news);
        View rowBlock = news.findViewById(R.id.article_bg_rl);
        assertDrawnIn(rowBlock, news.findViewById(R.id.feed_title));
        // a news row holds no community post blocks (those rows have their own layout)
        assertNull(news.findViewById(R.id.rlNewsTopicParent));
        assertNull(news.findViewById(R.id.voteRlay));

        dropStarted(host);
        Shown.tap(rowBlock);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(31, opened.getIntExtra("aid", 0));
    }

    @Test
    public void postCommentBodyHoldsItsTextAndItsReplyAndLikeButtons() {
        // Both the post detail and its comment list are served. The one normal comment's content,
        // "first", is the text row looks for.
        TestServer.SERVER.serve("/app/post/detail", "{\"post\":{\"post_id\":5,\"id\":5,\"title\":\"Deck tech\","
                + "\"content\":\"<p>hi</p>\",\"reply_number\":1,\"post_type\":1},"
                + "\"author\":{\"user_id\":8,\"nickname\":\"ann\"},\"user\":{}}");
        TestServer.SERVER.serve("/app/post/comment-list", "{\"normal_comments\":[{\"main_comment\":{\"comment\":{\"id\":31,"
                + "\"content\":\"first\",\"created\":1700000000},\"user\":{\"user_id\":3,\"nickname\":\"bob\"}}}],"
                + "\"hot_comments\":[]}");
        // The Intent is built by LinkRouter for post 5, rather than by hand.
        Intent intent = LinkRouter.buildWebPostIntentDefault(RuntimeEnvironment.getApplication(), "5", 0);
        PostWebActivity post = Robolectric.buildActivity(PostWebActivity.class, intent).setup().get();
        TestServer.settle();
        Shown.texts(post);

        View comment = row(post.rv, "first");
        assertNotNull(Shown.texts(post.rv), comment);
        View body = comment.findViewById(R.id.article_review_layout);
        // Checks a nesting: the comment text and reply button inside the body, the reply's text
        // inside the reply button, and the like count inside like_and_hate_ll.
        assertDrawnIn(body, comment.findViewById(R.id.article_review));
        View replyButton = comment.findViewById(R.id.commentLlayOne);
        assertDrawnIn(body, replyButton);
        assertDrawnIn(replyButton, comment.findViewById(R.id.commentTv));
        assertDrawnIn(comment.findViewById(R.id.like_and_hate_ll), comment.findViewById(R.id.likeHateNumTv));
    }

    @Test
    public void votePopupPanelHoldsItsFieldsAndButtonsAndConfirmsTheVote() {
        // Opens the editor through the shared helper in PostTopicActivityTest.
        PostTopicActivity editor = PostTopicActivityTest.openEditorInTag();

        Shown.tap(editor.findViewById(R.id.sendVoteIv));
        // The popup is reached through reflection, by the editor's sendView field and then that
        // object's votePopView field.
        Object sendView = ReflectionHelpers.getField(editor, "sendView");
        PopupWindow popup = ReflectionHelpers.getField(sendView, "votePopView");
        View page = popup.getContentView();
        Shown.texts(page);
        View panel = page.findViewById(R.id.voteRlay);
        assertDrawnIn(panel, page.findViewById(R.id.redPointEt));
        assertDrawnIn(panel, page.findViewById(R.id.bluePointEt));
        assertDrawnIn(panel, page.findViewById(R.id.confirmTv));
        // The panel itself must be visible and sized inside pageView, the popup's outer view.
        assertDrawnIn(page.findViewById(R.id.pageView), panel);

        // a tap on the panel keeps it open; its confirm word sends both sides to the post
        Shown.tap(panel);
        assertTrue(popup.isShowing());
        ((EditText) page.findViewById(R.id.redPointEt)).setText("Burn");
        ((EditText) page.findViewById(R.id.bluePointEt)).setText("Tron");
        // Both option fields are filled before confirm, so the vote holds two sides when it closes
        // the popup.
        Shown.tap(page.findViewById(R.id.confirmTv));
        assertFalse(popup.isShowing());
        // After confirm, sendView's voteRlay block must be shown in the editor.
        View voteBlock = ReflectionHelpers.getField(sendView, "voteRlay");
        assertTrue(voteBlock.isShown());
    }

    @Test
    public void messageCentreChatRowHoldsNameAndMessageAndOpensTheChat() {
        // Login state, token and user id 7 are written to the iplaymtg preferences before the
        // message centre opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        // One channel, with user 3. The chat Intent's chat_id must equal that user_id.
        TestServer.SERVER.serve("/app/get-chat-channel-list", "{\"data\":["
                + "{\"user_id\":3,\"nickname\":\"bob\",\"last_content\":\"see you at FNM\",\"last_type\":1}]}");
        MainMsgActivity centre = Robolectric.buildActivity(MainMsgActivity.class).setup().get();
        TestServer.settle();
        // the list sits in a refresh layout that places it on the second pass
        Shown.texts(centre.list_view);

        View chat = row(centre.list_view, "see you at FNM");
        assertNotNull(Shown.texts(centre.list_view), chat);
        View content = chat.findViewById(R.id.item_content_rl);
        assertDrawnIn(content, chat.findViewById(R.id.conversation_name));
        assertDrawnIn(content, chat.findViewById(R.id.conversation_last_context));
        // the delete button is the swipe view's menu, beside the content
        View swipe = chat.findViewById(R.id.swipeMenuView);
        // The content and the delete button must both sit inside swipeMenuView.
        assertTrue(within(content, swipe) && within(chat.findViewById(R.id.btnDelete), swipe));

        dropStarted(centre);
        Shown.tap(content);
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        // The chat row opens ChatActivity for the other user's id, 3, not for the logged-in id 7.
        assertEquals(3, opened.getIntExtra("chat_id", 0));
    }
}
