/*
 * Exercises the Mine tab. host() adds UserInfoFragment to a bare FragmentActivity; row() lays out
 * module_list tall enough that every position has a view holder. Tests seed the iplaymtg
 * preferences (login state, user fields, global config) before the fragment or MainActivity is
 * built. They then read the header row and tap menu rows, checking the next started activity or
 * counting update dialogs. Row 0 is the header, row 5 opens the blocked list or login, row 7 runs
 * the update check and row 8 opens UserChangeInfoActivity. The levels test also follows the header
 * into UserTaskActivity.
 */
package com.evvirel.iplaymtg.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.common.MainActivity;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.user.activity.UserTaskActivity;
import com.evvirel.iplaymtg.user.activity.UserChangeInfoActivity;
import com.evvirel.iplaymtg.view.YDialogUpApk;
import com.evvirel.iplaymtg.user.activity.UserHateInfoActivity;
import com.evvirel.iplaymtg.user.activity.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The Mine tab shows the stored user in its header, with the level the levels served at the start give
 * (as the task page does), and its menu opens the account screens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    private static FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserInfoFragment()).commitNow();
        // Lets requests and callbacks started by the fragment finish before the test reads its
        // views.
        TestServer.settle();
        return activity;
    }

    private static View row(FragmentActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.module_list);
        // The 20000-pixel height lays out all nine rows; with a shorter height, positions off
        // screen would have no holder and give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void loggedInHeaderShowsTheStoredUserAndTheMenuOpensBlocked() {
        // Writes straight to the iplaymtg preferences; fans 12 is expected as the header's fan
        // count.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 8)
                .putString("userName", "Tester").putInt("fans", 12).commit();
        FragmentActivity activity = host();

        RecyclerView list = activity.findViewById(R.id.module_list);
        // Nine rows: the header plus the menu entries.
        assertEquals(9, list.getAdapter().getItemCount());
        View header = row(activity, 0);
        assertEquals("Tester", ((TextView) header.findViewById(R.id.user_name)).getText().toString());
        assertEquals("12", ((TextView) header.findViewById(R.id.tv_fans_num)).getText().toString());
        // The login prompt is hidden when a user is stored.
        assertEquals(View.GONE, header.findViewById(R.id.login_tv).getVisibility());

        // Row 5, when logged in, opens the blocked list.
        Shown.tap(row(activity, 5).findViewById(R.id.itemRl));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserHateInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutTheMenuAsksForLogin() {
        // Nothing is written to preferences, so the fragment sees no login.
        FragmentActivity activity = host();

        View header = row(activity, 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.login_tv).getVisibility());

        // The same row opens login instead while logged out.
        Shown.tap(row(activity, 5).findViewById(R.id.itemRl));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Counts the YDialogUpApk dialogs among all dialogs shown so far, so the count adds up across
     * taps.
     */
    private static int updatePrompts() {
        int shown = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown += dialog instanceof YDialogUpApk ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void updateRowRunsTheHomesUpdateCheckAndSettingsRowOpensWhereTheGearLeads() {
        // The stored config announces Android version 1000 with force_update, and the test expects
        // a prompt for it.
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit().putString("global_json",
                "{\"app_update_json\":{\"android\":{\"version\":1000,\"force_update\":true,\"remark\":\"-\",\"url\":\"\"}}}").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shown.tap(main.findViewById(R.id.userrlay));
        ShadowLooper.idleMainLooper();
        // One prompt after switching to the Mine tab and idling the main looper.
        assertEquals(1, updatePrompts());

        // Finds the UserInfoFragment among MainActivity's fragments to reach its list.
        RecyclerView list = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserInfoFragment)
                .findFirst().get().getView().findViewById(R.id.module_list);
        // Measured and laid out before each lookup, so the holder for the position exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        Shown.tap(list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.itemRl));
        // The update row runs the same check and adds a second prompt.
        assertEquals(2, updatePrompts());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        Shown.tap(list.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.itemRl));
        // Row 8 starts UserChangeInfoActivity.
        assertEquals(UserChangeInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void levelsServedAtTheStartShowOnTheMineTabAndTheTaskPage() {
        // Stores 150 credits on top of the login.
        AccountTestSupport.logIn(8, "Tester").edit().putInt("credits", 150).commit();
        // Two levels: Lv.1 from 0 to 100 and Lv.2 from 100 to 300; 150 credits fall in Lv.2.
        TestServer.SERVER.serve("/app/update-user-config", "{\"data\":[{\"id\":1,\"level\":1,\"title\":\"Lv.1\",\"min\":0,\"max\":100},"
                + "{\"id\":2,\"level\":2,\"title\":\"Lv.2\",\"min\":100,\"max\":300}]}");
        TestServer.SERVER.serve("/app/get-user-center-task", "{\"user_credits\":150,\"items\":[]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the served levels be handled before the Mine tab is opened.
        TestServer.settle();
        Shown.tap(main.findViewById(R.id.userrlay));
        ShadowLooper.idleMainLooper();

        RecyclerView list = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserInfoFragment)
                .findFirst().get().getView().findViewById(R.id.module_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lv.2", ((TextView) header.findViewById(R.id.user_level)).getText().toString());

        Shown.tap(header.findViewById(R.id.three_ll));
        // The task page is built from the intent the header tap started.
        UserTaskActivity tasks = Robolectric.buildActivity(UserTaskActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestServer.settle();
        // the header counts up to the level and the experience still needed, over two seconds
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        String shown = Shown.texts(tasks);
        // With 150 credits in Lv.2 (100 to 300), the page reads Lv2 and 150/200.
        assertTrue(shown, shown.contains("Lv2") && shown.contains("距下一级150/200EXP"));
    }
}
