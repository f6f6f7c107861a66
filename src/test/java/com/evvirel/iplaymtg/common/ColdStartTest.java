/*
 * Walks the launcher through a fresh install and through a later start, reading the app's
 * "iplaymtg" preferences directly. On a first start the test waits for the consent dialog, checks
 * its text and taps its submit view, then expects the consent flag stored and the launcher
 * finishing. With the flag already set, no dialog may show. The home is then built on its own so
 * the menu, user and shop buttons can be tapped and the pager positions read.
 */
package com.evvirel.iplaymtg.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher holds the consent step, then opens the home, whose five pages its buttons show. */
@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {
    /**
     * Robolectric gives each test a fresh application, so this file starts empty in every test and
     * the first test sees a fresh install.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartAsksConsentBeforeTheHomeOpens() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs the work the launcher posted, which is what puts the consent dialog on screen
        // before getLatestDialog looks for it.
        ShadowLooper.idleMainLooper();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        String rows = Shown.texts(consent.getWindow().getDecorView());
        assertTrue(rows, rows.contains(start.getString(R.string.chick_look)));
        // Submitting is what should store the flag and close the launcher, so the main looper is
        // idled again before either is checked.
        Shown.tap(consent.findViewById(R.id.submitTv));
        ShadowLooper.idleMainLooper();

        // The default is false, so this passes only if the tap wrote true.
        assertTrue(prefs().getBoolean("hasNewAgreeRule", false));
        assertTrue(start.isFinishing());
    }

    @Test
    public void laterStartsGoStraightHomeWithFivePages() {
        // commit writes synchronously, so the flag is already stored when the launcher is created
        // on the next line.
        prefs().edit().putBoolean("hasNewAgreeRule", true).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(start.isFinishing());
        // Written as a negation so that a run which never created any dialog at all also passes.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.main_centerframe_vp);
        // The tap goes to the parent of the view showing "热榜", the clickable item that holds that
        // label.
        Shown.tap((View) Shown.withText(main.findViewById(R.id.menu_ll), "热榜").getParent());
        ShadowLooper.idleMainLooper();
        // The inner pager viewpager1, not the main one, moves to its second page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager1)).getCurrentItem());
        Shown.tap(main.findViewById(R.id.userrlay));
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
        Shown.tap(main.findViewById(R.id.shopllay));
        ShadowLooper.idleMainLooper();
        // Five pages in all, with the shop on the last one at index 4.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
        String bar = Shown.texts(main.findViewById(R.id.iv_bottom));
        assertTrue(bar, bar.contains(main.getString(R.string.first_page)) && bar.contains(main.getString(R.string.my_mtg)));
    }
}
