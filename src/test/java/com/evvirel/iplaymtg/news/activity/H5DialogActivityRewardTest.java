/*
 * Each test routes an h5_dialog link and builds H5DialogActivity from the Intent it started;
 * dialogType picks what the dialog shows. Reward mode lists amounts and, on confirm, posts a
 * RewardFireBean on the app EventBus, or starts login when the user is logged out. The rank modes
 * fetch rows from TestServer and list them, and a ballot rank marks the user's own place using the
 * userId stored in the "iplaymtg" preferences. The class has no @After, so a test that serves
 * answers clears them itself.
 */
package com.evvirel.iplaymtg.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.news.bean.RewardFireBean;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.user.activity.UserLoginActivity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util3.DeepLinkRouter;
import app.util3.EventBus;

/**
 * An h5_dialog link opens the translucent dialog for its mode; the guess, quiz and ballot
 * ranks list their served rows, a ballot's with the user's own row.
 */
@RunWith(RobolectricTestRunner.class)
public class H5DialogActivityRewardTest {
    /**
     * Checks the router picked H5DialogActivity, then measures and lays out the amount list at
     * 1080x2000; until it is laid out the RecyclerView has no view holders, and
     * findViewHolderForAdapterPosition would return null.
     */
    private H5DialogActivity open(String link) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkRouter.openUrl(screen, link);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(H5DialogActivity.class.getName(), opened.getComponent().getClassName());
        H5DialogActivity dialog = Robolectric.buildActivity(H5DialogActivity.class, opened).setup().get();
        RecyclerView amounts = dialog.findViewById(R.id.selectFireRv);
        amounts.measure(0, 0);
        amounts.layout(0, 0, 1080, 2000);
        return dialog;
    }

    @Test
    public void rewardDialogSendsThePickedAmountForThePost() throws Exception {
        // The stored login flag makes confirm send the reward; the second test, without it, is
        // asked to log in.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).commit();
        H5DialogActivity dialog = open("wanxiu://innerlink?type=h5_dialog&dialogType=reward&post=12");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.selectFireRlay).getVisibility());
        RecyclerView amounts = dialog.findViewById(R.id.selectFireRv);
        // Six amounts are offered, with none served, so they come from the dialog itself.
        assertEquals(6, amounts.getAdapter().getItemCount());

        // The bus subscribes on a background thread: wait until a marker event comes through.
        List<Object> sent = new ArrayList<>();
        // Every event on the bus of any type is collected into sent; errors are ignored.
        Disposable listening = EventBus.getInstance().subscribe4(Object.class, sent::add, e -> { });
        String marker = "listening";
        // At most 200 rounds of 5 ms each, about one second: the marker is posted until it comes
        // back, which proves the subscription is live. Idling the main looper each round lets any
        // delivery queued there run.
        for (int i = 0; i < 200 && !sent.contains(marker); i++) {
            EventBus.getInstance().post(marker);
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        // Drops the markers, so sent holds only what the taps cause.
        sent.clear();
        // Adapter position 2 is the 100 amount, as the next line checks.
        TextView hundred = amounts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.guessTv);
        assertEquals("100", hundred.getText().toString());
        Shown.tap(hundred);
        Shown.tap(dialog.findViewById(R.id.selectFireBeSureTv));
        ShadowLooper.idleMainLooper();
        listening.dispose();

        // Keeps the last RewardFireBean among the collected events and skips the others; if none
        // came, reward stays null and the checks below fail with an exception.
        RewardFireBean reward = null;
        for (Object event : sent) {
            if (event instanceof RewardFireBean) {
                reward = (RewardFireBean) event;
            }
        }
        // The fire amount is the picked text "100", and the post id is post=12 from the link.
        assertEquals("100", reward.getFire());
        assertEquals("12", reward.getPostId());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void loggedOutConfirmAsksLoginAndRulesModeShowsTheRules() {
        // Robolectric gives each test fresh preferences, so here the user is logged out.
        H5DialogActivity reward = open("wanxiu://innerlink?type=h5_dialog&dialogType=reward&post=12");
        Shown.tap(reward.findViewById(R.id.selectFireBeSureTv));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(reward).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reward.isFinishing());

        // guess_rule mode shows the rules text, and its close button ends the dialog.
        H5DialogActivity rules = open("wanxiu://innerlink?type=h5_dialog&dialogType=guess_rule");
        assertEquals(View.VISIBLE, rules.findViewById(R.id.guessRuleSv).getVisibility());
        assertEquals(rules.getString(R.string.guess_rule_text), ((TextView) rules.findViewById(R.id.guessRuleTv)).getText().toString());
        Shown.tap(rules.findViewById(R.id.rankingCloseIv));
        assertTrue(rules.isFinishing());
    }

    @Test
    public void guessRankTabsAndQuizHeroesListServedRows() throws Exception {
        AccountTestSupport.forgetRequests();
        // The first answer fills the default tab from richRankingList.
        TestServer.SERVER.serve("/app/article/guess-rank", "{\"richRankingList\":[{\"rank\":1,\"username\":\"Ann\",\"fire\":500},"
                + "{\"rank\":2,\"username\":\"Bob\",\"fire\":300}]}");
        H5DialogActivity guess = open("wanxiu://innerlink?type=h5_dialog&dialogType=guess_rank&articleId=12");
        TestServer.settle();
        assertTrue(Shown.list(guess.getWindow().getDecorView()).containsAll(Arrays.asList("Ann", "500", "Bob", "300")));

        // A new answer for the same path is served for the winner tab, which reads winRankingList;
        // "Ann" must be gone from the list.
        TestServer.SERVER.serve("/app/article/guess-rank", "{\"winRankingList\":[{\"rank\":1,\"username\":\"Cy\",\"fire\":70},"
                + "{\"rank\":2,\"username\":\"Dee\",\"fire\":60}]}");
        Shown.tap(guess.winnerTv);
        TestServer.settle();
        List<String> win = Shown.list(guess.getWindow().getDecorView());
        assertTrue(win.toString(), win.containsAll(Arrays.asList("Cy", "70", "Dee", "60")) && !win.contains("Ann"));
        // The first guess-rank request is looked up and discarded, so the body checked next is the
        // winner tab's, carrying name=win and the link's articleId.
        AccountTestSupport.requestTo("/app/article/guess-rank");
        String asked = AccountTestSupport.requestTo("/app/article/guess-rank").getBody().readUtf8();
        assertTrue(asked, asked.contains("name=win") && asked.contains("articleId=12"));

        // A hero row without its user is left blank.
        TestServer.SERVER.serve("/app/quiz/rank", "{\"quiz\":{\"userPassed\":2},\"list\":[{\"user\":{\"username\":\"Eve\"},"
                + "\"userQuiz\":{\"complete\":1700000000}},{\"userQuiz\":{}},{\"user\":{\"username\":\"Fay\"},\"userQuiz\":{}}]}");
        H5DialogActivity quiz = open("wanxiu://innerlink?type=h5_dialog&dialogType=qa_rank&quizId=4");
        TestServer.settle();
        List<String> heroes = Shown.list(quiz.getWindow().getDecorView());
        // The header joins the total text, the quiz's userPassed count (2) and the pass text; the
        // named rows show, and the row without a user leaves no name.
        assertTrue(heroes.toString(), heroes.containsAll(Arrays.asList(
                quiz.getString(R.string.total) + 2 + quiz.getString(R.string.hero_list_pass), "Eve", "Fay")));
        assertTrue(AccountTestSupport.requestTo("/app/quiz/rank").getBody().readUtf8().contains("quizId=4"));
    }

    @Test
    public void ballotRankShowsTheUsersOwnPlace() {
        // userId 42 matches the second served ballot row.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putInt("userId", 42).commit();
        TestServer.SERVER.serve("/app/post/ballot-rank", "{\"data\":[{\"user_id\":7,\"username\":\"Ann\",\"reward_fire\":30},"
                + "{\"user_id\":42,\"username\":\"Tester\",\"reward_fire\":9}]}");
        // ballotId switches guess_rank mode to the ballot-rank path, with post_id also taken from
        // the link.
        H5DialogActivity rank = open("wanxiu://innerlink?type=h5_dialog&dialogType=guess_rank&ballotId=3&post_id=12");
        TestServer.settle();
        // This class has no @After, so the served answer is dropped here.
        TestServer.SERVER.clear();

        assertEquals("Tester", rank.userNameTv.getText().toString());
        // The ballot rows carry no rank field; "2" is the 1-based place of user 42 in the served
        // list.
        assertEquals("2", rank.userRankTv.getText().toString());
    }
}
