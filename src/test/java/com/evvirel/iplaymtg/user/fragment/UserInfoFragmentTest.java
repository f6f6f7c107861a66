package com.evvirel.iplaymtg.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.activity.UserHateInfoActivity;
import com.evvirel.iplaymtg.user.activity.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 37: the Mine tab shows the stored user in its header, and its menu opens the account screens. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    private static FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserInfoFragment()).commitNow();
        TestServer.settle();
        return activity;
    }

    private static View row(FragmentActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.module_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void loggedInHeaderShowsTheStoredUserAndTheMenuOpensBlocked() {
        RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 8)
                .putString("userName", "Tester").putInt("fans", 12).commit();
        FragmentActivity activity = host();

        RecyclerView list = activity.findViewById(R.id.module_list);
        assertEquals(9, list.getAdapter().getItemCount());
        View header = row(activity, 0);
        assertEquals("Tester", ((TextView) header.findViewById(R.id.user_name)).getText().toString());
        assertEquals("12", ((TextView) header.findViewById(R.id.tv_fans_num)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.login_tv).getVisibility());

        row(activity, 5).findViewById(R.id.itemRl).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserHateInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutTheMenuAsksForLogin() {
        FragmentActivity activity = host();

        View header = row(activity, 0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.login_tv).getVisibility());

        row(activity, 5).findViewById(R.id.itemRl).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
