/*
 * Checks the nickname change flow: once the served status shows, a name is entered and sent, a
 * confirm dialog must show it, and the dialog's confirming button posts it to submit-profile.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A new nickname is first shown in the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class UserUpNickNameActivityTest {
    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    @Test
    public void newNicknameAsksForConfirmation() throws Exception {
        // Logs in inside the test, as this class has no setup method.
        AccountTestSupport.logIn(8, "Tester");
        // left_days 3 is expected on screen as 3天.
        TestServer.SERVER.serve("/app/get-user-status-info", "{\"left_days\":3,\"campfire_cost\":100}");
        UserUpNickNameActivity page = Robolectric.buildActivity(UserUpNickNameActivity.class).setup().get();
        // sending waits for the served status, shown as its days in the introduction
        AccountTestSupport.settleUntil(() -> Shown.texts(page).contains("3天"));
        ((EditText) page.findViewById(R.id.review_et)).setText("Mage");
        Shown.tap(page.findViewById(R.id.review_btn_send));
        // Takes the dialog shown last, which is the one opened by the send tap.
        Dialog confirm = ShadowDialog.getLatestDialog();
        String shown = Shown.texts(confirm.getWindow().getDecorView());
        assertTrue(shown, confirm.isShowing() && shown.contains("Mage"));

        // Cleared here, so the submit-profile request found below comes from the confirming tap.
        AccountTestSupport.forgetRequests();
        Shown.tap(confirm.findViewById(R.id.button2));
        TestServer.settle();
        // No reply is served for submit-profile; only the sent form is checked.
        String sent = AccountTestSupport.requestTo("/app/submit-profile").getBody().readUtf8();
        assertTrue(sent, sent.contains("nickname=Mage"));
    }
}
