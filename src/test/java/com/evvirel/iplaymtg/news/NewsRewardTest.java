/*
 * Reward screens are reached the way the app reaches them: a deep link is routed from a throwaway
 * activity, and the Intent it started is used to build the reward, ranking or record activity.
 * Answers are canned per path on the shared TestServer.SERVER, and TestServer.settle() lets
 * pending requests finish before anything is checked. AccountTestSupport records the requests the
 * screens send, so a test can read back a form body and check its fields. Login runs before each
 * test and the served answers are cleared after it, so no test sees another's state.
 */
package com.evvirel.iplaymtg.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.link.route.LinkRouter;
import app.util3.DeepLinkRouter;

/**
 * Tipping an author lists the served amounts, arms pay only while one is picked, makes the
 * order and hands its payment to WeChat, and keeps a pasted note to 200 characters; the article's
 * ranking and reward record list their rows.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsRewardTest {
    @Before
    public void logIn() throws InterruptedException {
        // Logs in as user 8, "Tester"; the ranking test depends on this id to find the user's own
        // row.
        AccountTestSupport.logIn(8, "Tester");
        // Drops whatever was recorded during login, so later lookups by path find only this test's
        // own requests.
        AccountTestSupport.forgetRequests();
    }

    @After
    public void clearServer() {
        // SERVER is static and outlives a test; without clearing, a reply served here could answer
        // a request made in the next test.
        TestServer.SERVER.clear();
    }

    /**
     * Returns the Intent the router started, without launching it; Robolectric gives null if the
     * link started nothing, and the build that follows would then fail.
     */
    private static Intent opened(String link) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openUrl(screen, link);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void servedAmountsArePaidThroughWeChatOnceTheOrderIsMade() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The amounts arrive as one comma-separated string; it is split into rows and also cached
        // under "rewardNum".
        TestServer.SERVER.serve("/app/article/reward-num", "{\"list\":\"2,6,66\"}");
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class,
                opened("wanxiu://innerlink?type=reward&id=5")).setup().get();
        TestServer.settle();
        assertEquals(Arrays.asList("2元", "6元", "66元"), Shown.list(reward.recyclerView));
        assertEquals("2,6,66", app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getString("rewardNum", ""));

        // The pay button's background colour when it is armed, compared below against
        // ColorDrawable backgrounds.
        int armed = ContextCompat.getColor(app, R.color.btn_used_c);
        // Row 1 is the "6元" amount, which is why the order body must contain money=6; the first
        // tap picks it, the second unpicks it.
        Shown.tap(reward.recyclerView.getChildAt(1).findViewById(R.id.text_item));
        Shown.tap(reward.recyclerView.getChildAt(1).findViewById(R.id.text_item));
        assertTrue(armed != ((ColorDrawable) reward.payTv.getBackground()).getColor());
        // A third tap picks the same row again, so pay is armed for the steps below.
        Shown.tap(reward.recyclerView.getChildAt(1).findViewById(R.id.text_item));
        assertEquals(armed, ((ColorDrawable) reward.payTv.getBackground()).getColor());

        // The order is not made the first time (no answer): pay can be tapped again.
        AccountTestSupport.forgetRequests();
        // The note is sent as message=thanks in the order body.
        reward.editTv.setText("thanks");
        Shown.tap(reward.payTv);
        TestServer.settle();
        // Served only after the failed attempt: the order answers with reward id r9, which the pay
        // request must send back as reward_id.
        TestServer.SERVER.serve("/app/article/reward", "{\"success\":true,\"reward\":{\"id\":\"r9\"}}");
        TestServer.SERVER.serve("/app/article/reward-pay", "{\"success\":true,\"reward\":{\"pay\":\"weixinpay\"},"
                + "\"params\":{\"prepayid\":\"wx1\",\"noncestr\":\"n1\",\"timestamp\":1700000000,\"sign\":\"s1\"}}");
        Shown.tap(reward.payTv);
        TestServer.settle();
        // The pay-method dialog must offer WeChat pay; tapping its btn1 sends pay=weixinpay, as
        // the checks further down show.
        assertTrue(Shown.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(reward.getString(R.string.wechat_pay)));
        Shown.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        TestServer.settle();

        // Bodies are read as UTF-8 form text, and each field is checked with contains, so the
        // order of fields does not matter.
        String order = AccountTestSupport.requestTo("/app/article/reward").getBody().readUtf8();
        assertTrue(order, order.contains("article=5") && order.contains("money=6") && order.contains("message=thanks"));
        String pay = AccountTestSupport.requestTo("/app/article/reward-pay").getBody().readUtf8();
        assertTrue(pay, pay.contains("reward_id=r9") && pay.contains("pay=weixinpay"));
        // The served WeChat SDK is asked to pay; with no WeChat on the device it does not.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq")));
    }

    @Test
    public void aLongPastedNoteKeepsItsFirst200Characters() {
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class,
                opened("wanxiu://innerlink?type=reward&id=5")).setup().get();
        // 5000 characters, far more than the 200 the note allows.
        String pasted = "0123456789".repeat(500);
        reward.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("note", pasted));
        reward.editTv.setText("thanks ");
        reward.editTv.requestFocus();
        // The caret goes after "thanks " (7 characters), so the paste is added at the end; 7 + 193
        // = 200, so only the first 193 pasted characters are kept.
        reward.editTv.setSelection(7);
        reward.editTv.onTextContextMenuItem(android.R.id.paste);
        assertEquals("thanks " + pasted.substring(0, 193), reward.editTv.getText().toString());
    }

    @Test
    public void rankingAndRewardRecordListTheirRows() throws Exception {
        // A null row among the ranking's is skipped.
        TestServer.SERVER.serve("/app/article/reward-rank", "{\"rank\":[{\"rank\":1,\"userId\":3,\"username\":\"Ann\",\"rewardfire\":90},"
                + "null,{\"rank\":2,\"userId\":8,\"username\":\"Tester\",\"rewardfire\":40}]}");
        // A rewardlist link opens the ranking for article 5.
        RankingListActivity ranking = Robolectric.buildActivity(RankingListActivity.class,
                opened("wanxiu://innerlink?type=rewardlist&id=5")).setup().get();
        TestServer.settle();
        List<String> shown = Shown.list(ranking.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ann", "90", "Tester", "40")));
        // No user rank is served separately; "2" comes from the logged-in user 8 matching the
        // served row that has rank 2.
        assertEquals("2", ranking.userRankTv.getText().toString());
        assertTrue(AccountTestSupport.requestTo("/app/article/reward-rank").getBody().readUtf8().contains("article=5"));

        TestServer.SERVER.serve("/app/article/reward-top", "{\"rewards\":[{\"reward\":{\"message\":\"great\"},\"user\":{\"id\":3,\"username\":\"Ann\"}},"
                + "{\"reward\":{},\"user\":{\"id\":4,\"username\":\"Bob\"}}]}");
        TestServer.SERVER.serve("/app/article/reward-list", "{\"rewards\":[{\"reward\":{\"message\":\"nice\"},\"user\":{\"id\":5,\"username\":\"Cy\"}},"
                + "{\"reward\":{},\"user\":{\"id\":6,\"username\":\"Dee\"}}]}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The record list is opened through LinkRouter.openRewardList with the article id, not
        // through a deep link.
        LinkRouter.openRewardList(screen, "5");
        RewardListActivity record = Robolectric.buildActivity(RewardListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        TestServer.settle();
        String none = record.getString(R.string.gold_master_no_leave_message);
        // Expected order: the top-3 header, then each top row's message (or the no-message text
        // when its reward is empty), its TOP label and its user name; then the record header and
        // the plain rows without TOP labels. Texts made only of digits and dots are filtered out
        // so the check does not depend on them.
        assertEquals(Arrays.asList(record.getString(R.string.gold_master_top3), "great", "TOP1", "Ann", none, "TOP2", "Bob",
                        record.getString(R.string.reward_record), "nice", "Cy", none, "Dee"),
                Shown.list(record.recyclerView).stream().filter(text -> !text.matches("[0-9.]+")).collect(Collectors.toList()));
    }
}
