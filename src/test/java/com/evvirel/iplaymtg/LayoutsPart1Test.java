/*
 * Robolectric tests over a share popup and several screens, checking that what the code taps or
 * hides is the container holding the visible label. tapLabel lays out the tree, checks that the
 * label id lies inside the container and has a size, then taps the container through tap, which
 * also runs the main-looper work the click posted. editTexts gathers the input boxes in visible
 * parts of a tree for the topic-admin check. tearDown clears canned server replies and disconnects
 * the MqttManager singleton, so no connection opened by a chat screen carries into the next test.
 */
package com.evvirel.iplaymtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.util3.MqttManager;
import com.evvirel.iplaymtg.chat.activity.ChatActivity;
import com.evvirel.iplaymtg.news.activity.AddTopicAdminActivity;
import com.evvirel.iplaymtg.newchat.activity.NewChatActivity;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.view.CustomSharePop;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Containers the code taps or shows/hides hold their own icons and labels. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsPart1Test {

    /** Taps the view through the shared check, then lets the screen answer. */
    static void tap(View root, int id) {
        Shown.tap(root.findViewById(id));
        // Runs work the click posted to the main thread, such as the popup closing, before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The label shows inside the container that is tapped. */
    static void tapLabel(View root, int container, int label) {
        // Lays out the tree so the size check on the label reads measured values.
        Shown.texts(root);
        View box = root.findViewById(container);
        // findViewById searches the container and its descendants, so null means the label sits
        // outside the box that takes the tap.
        View word = box.findViewById(label);
        assertTrue("label inside its tap box", word != null);
        assertTrue(word.getHeight() > 0 && word.getWidth() > 0);
        tap(root, container);
    }

    /**
     * A view whose own visibility is not VISIBLE ends the walk for its whole subtree. Because the
     * walk starts at the root, an EditText inside a hidden panel is never collected, even when its
     * own flag is VISIBLE.
     */
    private static void editTexts(View view, List<EditText> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            out.add((EditText) view);
        }
        // The instanceof test in the condition makes the loop run zero times for a leaf view, and
        // guards each cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            editTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
        // Disconnected after every test because the manager is one shared instance for the whole
        // run.
        MqttManager.getInstance().disconnect();
    }

    @Test
    public void shareSheetShowsOnlyItsModesOptionsAndEachOptionIsTappedByItsLabel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> done = new ArrayList<>();
        // Each callback appends its own name, so done records the order of the taps; the post
        // sheet's share listener also appends the platform it is passed.
        CustomSharePop.OnClickListener record = new CustomSharePop.OnClickListener() {
            public void onFollow() { done.add("follow"); }
            public void onUpTag() { done.add("tag"); }
            public void onMasking() { done.add("masking"); }
            public void onCollect() { done.add("collect"); }
            public void onReport() { done.add("report"); }
            public void onMissTopic() { done.add("missTopic"); }
            public void onPicOut() { done.add("picOut"); }
            public void onUpdate() { done.add("update"); }
            public void onDelete() { done.add("delete"); }
            public void onHate() { done.add("hate"); }
            public void onYingdi() { done.add("yingdi"); }
            public void onCopyDeck() { done.add("copyDeck"); }
        };

        // a post's sheet: its share row and its actions, no game or article entries
        CustomSharePop post = new CustomSharePop(host, 0);
        post.setClickListener(record);
        post.setShareListener(done::add);
        post.showPostMenu(false);
        ShadowLooper.idleMainLooper();
        View sheet = post.getWindow().getDecorView();
        List<String> shown = Shown.list(sheet);
        // Shown.list yields the shown texts, so a hidden row's labels are absent. The QQ count of
        // one catches a second share row showing at the same time.
        assertTrue(shown.toString(), shown.contains("不看此人") && shown.contains("不看此话题") && shown.contains("QQ"));
        assertFalse(shown.toString(), shown.contains("上传卡组") || shown.contains("反馈") || shown.contains("微信收藏"));
        assertEquals(1, shown.stream().filter("QQ"::equals).count());
        tapLabel(sheet, R.id.report_l, R.id.report_tv);
        tapLabel(sheet, R.id.masking_l, R.id.no_post_user_tv);
        tapLabel(sheet, R.id.follow_l, R.id.follow_post_user_tv);
        tapLabel(sheet, R.id.hateLlay, R.id.hatePostTv);
        tapLabel(sheet, R.id.qq_l, R.id.qq_tv2);
        // The last entry, "qq", comes from the share listener, not from the click listener, which
        // is why it follows the four action names.
        assertEquals(List.of("report", "masking", "follow", "hate", "qq"), done);
        // Tapping the share entry closes the sheet.
        assertFalse(post.isShowing());

        // a deck's sheet (mode 4): copy deck and copy link instead of the post actions
        done.clear();
        CustomSharePop deck = new CustomSharePop(host, 4);
        deck.setClickListener(record);
        // The last argument is the link, and the clipboard check below expects exactly that text.
        deck.setShareContent("t", "x", "", "", "https://deck.example/1");
        deck.show();
        ShadowLooper.idleMainLooper();
        sheet = deck.getWindow().getDecorView();
        shown = Shown.list(sheet);
        assertFalse(shown.toString(), shown.contains("不看此人") || shown.contains("打标签") || shown.contains("上传卡组"));
        tapLabel(sheet, R.id.copyDeckLlay, R.id.copyDeckTv);
        tapLabel(sheet, R.id.wxcollect_l, R.id.wxcollect_tv);
        // The wxcollect tap adds no name, because this sheet has no share listener; it puts the
        // link on the clipboard instead.
        assertEquals(List.of("copyDeck"), done);
        ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://deck.example/1", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // an article's sheet (mode 3): its own share row, collect and report
        done.clear();
        CustomSharePop article = new CustomSharePop(host, 3);
        article.setClickListener(record);
        article.show();
        ShadowLooper.idleMainLooper();
        sheet = article.getWindow().getDecorView();
        shown = Shown.list(sheet);
        assertFalse(shown.toString(), shown.contains("不看此人") || shown.contains("上传卡组"));
        assertTrue(shown.toString(), shown.contains("收藏") && shown.contains("举报"));
        // The collect button is tapped without a label check. The wx tap that follows adds nothing
        // to done, since this sheet has no share listener.
        tap(sheet, R.id.collectIb);
        tapLabel(sheet, R.id.hateArticleLlay, R.id.hateArticleTv);
        tapLabel(sheet, R.id.wx_l, R.id.wx_tv);
        assertEquals(List.of("collect", "hate"), done);

        // a game's sheet (mode 6): only the game's options; upload and feedback reach the game
        List<Integer> game = new ArrayList<>();
        // The game listener gets numbers rather than names: by the final assertion, upload passes
        // 6 and feedback passes 1, in tap order.
        CustomSharePop games = new CustomSharePop(host, CustomSharePop.SHARE_TYPE_GAME);
        games.setGameShareListener(game::add);
        games.show();
        ShadowLooper.idleMainLooper();
        sheet = games.getWindow().getDecorView();
        shown = Shown.list(sheet);
        assertTrue(shown.toString(), shown.contains("上传卡组") && shown.contains("反馈"));
        assertFalse(shown.toString(), shown.contains("不看此人") || shown.contains("打标签") || shown.contains("举报"));
        tapLabel(sheet, R.id.game_load_ll, R.id.game_load_tv);
        tapLabel(sheet, R.id.feed_back_ll, R.id.feed_back_tv);
        assertEquals(List.of(6, 1), game);

        // a picture's sheet: the share row, not the game's options
        CustomSharePop picture = new CustomSharePop(host, CustomSharePop.SHARE_TYPE_PICTURE);
        picture.show();
        ShadowLooper.idleMainLooper();
        shown = Shown.list(picture.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("QQ"));
        assertFalse(shown.toString(), shown.contains("上传卡组") || shown.contains("反馈"));
    }

    /** Support and private chat: send shows only once text is typed; the picture entry shows its rights note. */
    @Test
    public void chatSendShowsOnlyOnceTextIsTypedAndThePictureEntryExplainsItsRights() {
        Context app = RuntimeEnvironment.getApplication();
        // Login state is written before the chat screens are built, since they read it while
        // starting.
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7).commit();
        NewChatActivity support = Robolectric.buildActivity(NewChatActivity.class, new Intent(app, NewChatActivity.class)
                .putExtra("id", 3).putExtra("user_id", 8).putExtra("userName", "support")).setup().get();
        View root = support.getWindow().getDecorView();
        // Labels are read from resources so the checks follow whichever string the layout uses.
        String send = support.getString(R.string.send_2_comment);
        assertFalse(Shown.list(root).contains(send));
        support.etSendmessage.setText("where is my order?");
        assertTrue(Shown.list(root).contains(send));
        // Text made only of spaces counts as empty, so the send button hides again.
        support.etSendmessage.setText("  ");
        assertFalse(Shown.list(root).contains(send));

        String picture = support.getString(R.string.image);
        assertFalse(Shown.list(root).contains(picture));
        // The toggle opens the extra panel, whose picture, photo and video entries are not shown
        // until then.
        Shown.tap(root.findViewById(R.id.iv_emoticons_checked));
        ShadowLooper.idleMainLooper();
        assertTrue(Shown.list(root).containsAll(List.of(picture, "拍照", support.getString(R.string.video))));
        // Tapping the picture entry swaps the entries for the storage-rights note, so the picture
        // label is gone afterwards.
        Shown.tap(root.findViewById(R.id.pic_tv));
        ShadowLooper.idleMainLooper();
        List<String> shown = Shown.list(root);
        assertTrue(shown.toString(), shown.contains(support.getString(R.string.storage_rights)) && !shown.contains(picture));
        assertTrue(root.findViewById(R.id.rl_rights).findViewById(R.id.tv_rights_title).getHeight() > 0);

        // The plain chat screen with is_kefu 0 gets the same send check, using its own text box.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("chat_id", 3).putExtra("is_kefu", 0).putExtra("kefu_type", "").putExtra("userName", "bob")).setup().get();
        View page = chat.getWindow().getDecorView();
        assertFalse(Shown.list(page).contains(send));
        chat.etSendmessage.setText("hello");
        assertTrue(Shown.list(page).contains(send));
    }

    /** Another user's home page: follow and message entries are tapped by their labels. */
    @Test
    public void homePageEntriesAreTappedByTheirLabels() throws Exception {
        AccountTestSupport.logIn(8, "Tester");
        // The profile reply has is_followed 0, so the page shows the follow entry and not the
        // already-followed label.
        TestServer.SERVER.serve("/app/get-user-info", "{\"user_id\":30,\"nickname\":\"Alice\",\"is_followed\":0,\"social_accounts\":[],\"in_use_medals\":{\"badges\":[]}}");
        TestServer.SERVER.serve("/app/follow-user", "{}");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("uid", 30)).setup().get();
        TextView name = home.findViewById(R.id.user_name);
        // Waits until the name view shows Alice, which means the profile reply has been applied.
        AccountTestSupport.settleUntil(() -> "Alice".contentEquals(name.getText()));
        // Requests made while the page loaded are forgotten, so requestTo below can only find the
        // follow request.
        AccountTestSupport.forgetRequests();
        View root = home.getWindow().getDecorView();

        // Both chat entries must start ChatActivity; each read removes the started intent, so the
        // second check sees only the second tap.
        Shown.tap(root.findViewById(R.id.chat_ll));
        assertEquals(ChatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Shown.tap(root.findViewById(R.id.ll_tv_chat));
        assertEquals(ChatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Shown.list(root).contains(home.getString(R.string.has_attention)));
        Shown.tap(root.findViewById(R.id.ll_tv_follow));
        TestServer.settle();
        // The body is form-encoded, so it contains the target user from the profile reply and the
        // follow action as key=value pairs.
        String asked = AccountTestSupport.requestTo("/app/follow-user").getBody().readUtf8();
        assertTrue(asked, asked.contains("target_user_id=30") && asked.contains("action=follow"));
    }

    /** Adding a topic admin: one search box, the one the screen reads. */
    @Test
    public void topicAdminSearchHasOneBoxAndItIsTheOneTheScreenReads() {
        AccountTestSupport.logIn(8, "Tester");
        AddTopicAdminActivity admins = Robolectric.buildActivity(AddTopicAdminActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddTopicAdminActivity.class)).setup().get();
        View root = admins.getWindow().getDecorView();
        // Laid out before collecting, so only input boxes in visible parts of the tree are
        // counted.
        Shown.texts(root);
        List<EditText> boxes = new ArrayList<>();
        editTexts(root, boxes);
        // Exactly one visible box, so the text set below goes to the box the screen watches.
        assertEquals(1, boxes.size());
        View clear = root.findViewById(R.id.cancel_search_btn);
        boxes.get(0).setText("ann");
        // The clear button shows for any text and is GONE again once the box is emptied.
        assertEquals(View.VISIBLE, clear.getVisibility());
        boxes.get(0).setText("");
        assertEquals(View.GONE, clear.getVisibility());
    }
}
