/*
 * Robolectric tests that find an entry by the words it shows and check that the entry is the
 * container that takes the tap. Each test finds the label, checks that its parent carries the
 * expected id, taps that parent, and reads the activity the tap started. login stores a logged-in
 * user in the app's preferences before any screen is built, so screens see a user from their first
 * read. TestServer replies set up inside a test are cleared by tearDown after each test. The
 * pertain test also reads the bean handed to the deck builder, to check that every picked cell
 * reached it.
 */
package com.evvirel.iplaymtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.activity.UserConfigActivity;
import com.evvirel.iplaymtg.bbs.fragment.BBSMainFragment;
import com.evvirel.iplaymtg.bbs.fragment.BBSRecommendFragment;
import com.evvirel.iplaymtg.cardtools.CardLayoutsFinalTest;
import com.evvirel.iplaymtg.cardtools.activity.DecksActivity;
import com.evvirel.iplaymtg.cardtools.bean.PertainBean;
import com.evvirel.iplaymtg.cardtools.bean.TransmitPertainBean;
import com.evvirel.iplaymtg.cardtools.hundred.HundredDeckCreateActivity;
import com.evvirel.iplaymtg.cardtools.hundred.SelectPertainActivity;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.news.activity.CreateTopicActivity;
import com.evvirel.iplaymtg.news.fragment.MyTopicFragment;
import com.evvirel.iplaymtg.view.user.PackageDownloadActivity;

import java.util.ArrayList;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Entries with no icon are tapped by their words; the Hundred pertain cells hold their picture and name. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsFinalBTest {
    @After
    public void tearDown() {
        // Drops this test's canned server replies so the next test starts with none.
        TestServer.SERVER.clear();
    }

    private static void login() {
        // Stored with commit, which writes at once, so an activity built on the next line already
        // sees the token, the user id and the login flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("hasNewAgreeRule", true).putBoolean("user_login_state", true)
                .putString("Token", "tok7").putInt("userId", 42).putString("userName", "Ann").commit();
    }

    /** The one drawn view showing the word, after a layout of the whole tree. */
    private static View shownWord(View root, String word) {
        // Laid out first so the width and height check below reads measured sizes, not zeros.
        Shown.texts(root);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also returns views hidden by their own flag or an ancestor's, and it
        // matches any text containing the word, so only shown matches are counted. A second shown
        // view containing the word then fails the size check of one, with the word as the message.
        found.removeIf(v -> !v.isShown());
        assertEquals(word, 1, found.size());
        View label = found.get(0);
        // A label that is shown but has a zero width or height would be in the tree but not
        // visible to a user.
        assertTrue(word, label.getWidth() > 0 && label.getHeight() > 0);
        return label;
    }

    /** Taps the entry that holds the word, and returns the screen it starts. */
    private static Intent tapByWord(Activity activity, View root, String word, int entryId) {
        // The label's direct parent must be the entry with the expected id, so the tap lands on
        // the container that owns the click.
        View entry = (View) shownWord(root, word).getParent();
        assertEquals(word, entryId, entry.getId());
        Shown.tap(entry);
        // Returns the intent queued by the tap and removes it from the queue, so each call sees
        // only starts made since the previous call.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the first fragment of the given type, or null when none matches; callers use the
     * result directly, so a missing fragment stops the test at that line.
     */
    private static <T extends Fragment> T find(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void entriesWithoutIconsAreTappedByTheirWords() {
        // legacy settings: the three offline data packages
        UserConfigActivity settings = Robolectric.buildActivity(UserConfigActivity.class).setup().get();
        View page = settings.getWindow().getDecorView();
        // Each pair holds an entry's label and the "type" extra its download screen should get;
        // ids lines up with it by index, so index 1 pairs the second label, "stone" and
        // user_iplaymtg_stone.
        String[][] packages = {{"万智牌数据包", "magic"}, {"炉石传说数据包", "stone"}, {"阵面对决数据包", "sgs"}};
        int[] ids = {R.id.user_iplaymtg_magic, R.id.user_iplaymtg_stone, R.id.user_iplaymtg_zmdj};
        for (int i = 0; i < ids.length; i++) {
            View entry = (View) shownWord(page, packages[i][0]).getParent();
            assertEquals(packages[i][0], ids[i], entry.getId());
            Shown.tap(entry);
            // Read once per loop pass, so each entry is checked against the start its own tap
            // made.
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(PackageDownloadActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(packages[i][1], next.getStringExtra("type"));
        }

        // community home, my topics: the header's create entry
        login();
        // Empty lists for the tag-follow and recommend requests let the community page finish
        // loading with no posts.
        TestServer.SERVER.serve("/app/bbs/tags-follow-list", "[]");
        TestServer.SERVER.serve("/app/bbs/recommend-list", "{\"posts\":[]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The gamellay entry is tapped, then the centre pager jumps straight to page 2 without a
        // scroll animation.
        Shown.tap(main.findViewById(R.id.gamellay));
        ((ViewPager) main.findViewById(R.id.main_centerframe_vp)).setCurrentItem(2, false);
        // Settle, idle the main looper for one second, then settle again: the first pass completes
        // pending requests, the idle runs work posted with a delay of up to a second, and the last
        // pass completes requests that work started.
        TestServer.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.settle();
        BBSMainFragment home = find(main.getSupportFragmentManager().getFragments(), BBSMainFragment.class);
        BBSRecommendFragment recommend = find(home.getChildFragmentManager().getFragments(), BBSRecommendFragment.class);
        Shown.tap(recommend.tags_ll.getChildAt(0)); // the my-topic tab
        TestServer.settle();
        MyTopicFragment topics = find(recommend.getChildFragmentManager().getFragments(), MyTopicFragment.class);
        RecyclerView list = topics.getView().findViewById(R.id.module_list);
        // The list is laid out first because findViewHolderForAdapterPosition returns null for a
        // position with no bound view.
        Shown.texts(list);
        // Adapter position 0 is the header that holds the create entry.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        View create = (View) shownWord(header, "创建话题").getParent();
        assertEquals(R.id.create_topic_rl, create.getId());
        Shown.tap(create);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateTopicActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void hundredNewDeckPicksFourPertainsByTheirCellsAndGoesOnToTheBuilder() {
        login();
        // Five pertains are offered and only four are picked, so the final check also shows that
        // the unpicked one is not passed on.
        DecksActivity square = CardLayoutsFinalTest.hundredSquareWithFivePertains();
        Shown.tap(square.findViewById(R.id.createDeckLlay));
        Intent pick = shadowOf(square).getNextStartedActivity();
        assertEquals(SelectPertainActivity.class.getName(), pick.getComponent().getClassName());

        // The activity is built from the captured intent, so it gets the same extras the square
        // sent.
        SelectPertainActivity screen = Robolectric.buildActivity(SelectPertainActivity.class, pick).setup().get();
        TestServer.settle();
        View root = screen.getWindow().getDecorView();
        for (int i = 1; i <= 4; i++) {
            View cell = (View) shownWord(root, "所属" + i).getParent();
            assertEquals(R.id.pertainLlay, cell.getId());
            Shown.tap(cell);
            // the cell's check mark is shown once it is picked
            cell = (View) shownWord(root, "所属" + i).getParent();
            assertEquals(View.VISIBLE, cell.findViewById(R.id.selectIv).getVisibility());
        }
        Shown.tap(screen.goTv);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HundredDeckCreateActivity.class.getName(), next.getComponent().getClassName());
        // The TreeSet sorts the names and drops repeats, so a list [所属3, 所属1, 所属2, 所属4] prints as
        // "[所属1, 所属2, 所属3, 所属4]" and passes, while a repeated name shrinks the set and fails.
        TreeSet<String> picked = new TreeSet<>();
        for (PertainBean bean : ((TransmitPertainBean) next.getSerializableExtra("deckBean")).getList()) {
            picked.add(bean.getName());
        }
        assertEquals("[所属1, 所属2, 所属3, 所属4]", picked.toString());
    }
}
