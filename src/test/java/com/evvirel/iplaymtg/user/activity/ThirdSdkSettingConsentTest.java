/*
 * Checks the third-party SDK consent screen and the policy screen. The first test taps one switch
 * in the settings list, then reads the "iplaymtg" preferences through prefs() to see which consent
 * flags were written, and checks that the WindMill ad SDK reports it is initialised. The second
 * follows a policy row to the intent it starts, then builds OtherMsgActivity from that intent and
 * checks the URL its WebView loaded.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.chat.activity.OtherMsgActivity;
import com.evvirel.iplaymtg.tool.SharedPreferencesUtils;
import com.windmill.sdk.WindMillAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.constants.AppConstants;

/** Each SDK has a consent switch stored in "iplaymtg"; the policy pages open in the web page. */
@RunWith(RobolectricTestRunner.class)
public class ThirdSdkSettingConsentTest {
    private SharedPreferences prefs() {
        // Opens the file by the same name the screen writes to, so the assertions see what the app
        // stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
    }

    @Test
    public void switchingAnSdkOnStoresTheConsentAndStartsIt() {
        // Stored as false first, so the later true read proves that the tap wrote it.
        SharedPreferencesUtils.getInstance().saveBoolean("hasNewAgreeRule", false);
        ThirdSdkSettingActivity screen = Robolectric.buildActivity(ThirdSdkSettingActivity.class).setup().get();
        RecyclerView list = screen.listSrlv;
        // The row count is fixed at 14, and the position 8 used below depends on this order.
        assertEquals(14, list.getAdapter().getItemCount());

        int sigmob = 8;
        // Scrolled and idled first so the row at position 8 is bound;
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        list.scrollToPosition(sigmob);
        ShadowLooper.idleMainLooper();
        Shown.tap(list.findViewHolderForAdapterPosition(sigmob).itemView.findViewById(R.id.check_item));

        assertTrue(prefs().getBoolean("agree_sigmob_ad", false));
        assertTrue(prefs().getBoolean("agree_tobid_ad", false));
        assertTrue(prefs().getBoolean("hasNewAgreeRule", false));
        // Checks that the SDK was started, not only that its flag was stored.
        assertTrue(WindMillAd.sharedAds().isInit());
        // Switching one on stores the defaults: ids not stored yet become on.
        assertTrue(prefs().getBoolean("agree_mob", false));
    }

    @Test
    public void policyRowsOpenTheirPageInTheAppsWebPage() {
        PolicyProtocolActivity policies = Robolectric.buildActivity(PolicyProtocolActivity.class).setup().get();
        Shown.tap(policies.findViewById(R.id.privacyPolicyRlay));
        // getNextStartedActivity only returns the recorded intent and launches nothing, so the
        // page is built from it below.
        Intent opened = shadowOf(policies).getNextStartedActivity();
        assertEquals(OtherMsgActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(AppConstants.SpreadPolicyUrl, opened.getStringExtra("url"));

        OtherMsgActivity page = Robolectric.buildActivity(OtherMsgActivity.class, opened).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // Compared with startsWith, so the check passes when the loaded URL has more after the
        // policy address; the loaded URL is the failure message.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(AppConstants.SpreadPolicyUrl));
    }
}
