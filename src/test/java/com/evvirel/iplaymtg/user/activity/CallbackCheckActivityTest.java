/*
 * Tests the password-reset code screen and the verify-code screen against the shared server. open
 * builds the reset screen with smtype 1 and isStart -1 and fills in the phone number, so each test
 * only adds a code and password or clears a field. On that screen, sending a code posts
 * set-setting, and a valid submit posts submit-profile and then finishes. The VerifyCodeActivity
 * tests open that screen with the extras its callers pass and check which code type it asks for.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Resetting the password with an SMS code (smtype 1, opened from the login page; the code screen of the older chain, which also checks a bind code). */
@RunWith(RobolectricTestRunner.class)
public class CallbackCheckActivityTest {

    @Before
    public void setUp() throws InterruptedException {
        // Only opens the preferences; unlike the other account tests, no session is stored here.
        AccountTestSupport.prefs();
        // Drops requests left by earlier tests so that each requestTo below sees only this test's
        // calls.
        AccountTestSupport.forgetRequests();
    }

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    private static CallbackCheckActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallbackCheckActivity.class);
        intent.putExtra("smtype", 1);
        intent.putExtra("isStart", -1);
        CallbackCheckActivity activity = Robolectric.buildActivity(CallbackCheckActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.callback_tephone)).setText("13800000000");
        return activity;
    }

    @Test
    public void theCodeIsRequestedThenTheNewPasswordAccepted() throws Exception {
        TestServer.SERVER.serve("/app/set-setting", "{}");
        TestServer.SERVER.serve("/app/submit-profile", "{}");
        CallbackCheckActivity activity = open();

        TextView getCode = activity.findViewById(R.id.get_code_btn);
        // Before any tap, the button shows the get-code label.
        assertEquals(activity.getString(R.string.getcheckcode), getCode.getText().toString());
        Shown.tap(getCode);
        // A sent code makes the button unclickable, so that is the condition for settling.
        AccountTestSupport.settleUntil(() -> !getCode.isClickable());
        String ask = AccountTestSupport.requestTo("/app/set-setting").getBody().readUtf8();
        // The phone number is sent with its 86_ prefix in a reset_password code request.
        assertTrue(ask, ask.contains("type=reset_password") && ask.contains("username=86_13800000000"));
        assertFalse(getCode.isClickable());

        ((EditText) activity.findViewById(R.id.phone_code_input)).setText("5678");
        ((EditText) activity.findViewById(R.id.password_set_et)).setText("secret99");
        Shown.tap(activity.findViewById(R.id.submit_code_tv));
        // A successful reset finishes the screen, so settling stops there.
        AccountTestSupport.settleUntil(activity::isFinishing);

        String reset = AccountTestSupport.requestTo("/app/submit-profile").getBody().readUtf8();
        // The SMS code travels as token beside the new password.
        assertTrue(reset, reset.contains("new_password=secret99") && reset.contains("token=5678"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPasswordShorterThanSixIsNotSent() throws Exception {
        CallbackCheckActivity activity = open();
        ((EditText) activity.findViewById(R.id.phone_code_input)).setText("5678");
        ((EditText) activity.findViewById(R.id.password_set_et)).setText("12345");

        Shown.tap(activity.findViewById(R.id.submit_code_tv));
        // One settle gives any request time to go out, so the null check below means none was
        // sent.
        TestServer.settle();

        // requestTo waits up to 100 ms per request and returns null when no submit-profile call is
        // found.
        assertEquals(null, AccountTestSupport.requestTo("/app/submit-profile"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachMissingFieldIsNamedInTheOneToast() {
        CallbackCheckActivity activity = open();
        ((EditText) activity.findViewById(R.id.callback_tephone)).setText("");
        Shown.tap(activity.findViewById(R.id.submit_code_tv));
        // The tap with an empty phone raises a toast, which is kept to compare with the second
        // tap.
        Toast shown = ShadowToast.getLatestToast();

        ((EditText) activity.findViewById(R.id.callback_tephone)).setText("13800000000");
        Shown.tap(activity.findViewById(R.id.submit_code_tv));

        // The second tap still lacks the code and password, and the latest toast is the same
        // object as before, so one toast serves every missing-field message.
        assertSame(shown, ShadowToast.getLatestToast());
        // The toast's message view reads the forum_post_input_hint string.
        assertEquals(activity.getString(R.string.forum_post_input_hint),
                ((TextView) shown.getView().findViewById(R.id.msg_tv)).getText().toString());
    }

    @Test
    public void theCodeScreenSendsACodeThenPassesTheCheckedCodeOn() throws Exception {
        TestServer.SERVER.serve("/app/set-setting", "{}");
        TestServer.SERVER.serve("/app/update-setting", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class)
                .putExtra("changePwdOrNumber", 1).putExtra("phoneNum", "86_13800000000");
        VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        // Opening with changePwdOrNumber 1 sends the reset_password code request without any tap.
        TestServer.settle();
        assertTrue(AccountTestSupport.requestTo("/app/set-setting").getBody().readUtf8().contains("type=reset_password"));

        code.user_verify_code_edit.setText("5678");
        // Typing the code is enough: the screen checks it through update-setting and then starts
        // the next screen, with no submit tap.
        AccountTestSupport.settleUntil(() -> shadowOf(code).peekNextStartedActivity() != null);

        assertTrue(AccountTestSupport.requestTo("/app/update-setting").getBody().readUtf8().contains("token=5678"));
        // The checked code leads on to PwdSetActivity.
        assertEquals(PwdSetActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aResendWhileBindingAsksForABindCode() throws Exception {
        TestServer.SERVER.serve("/app/set-setting", "{}");
        // as BindPhoneActivity opens it once the bind code has been sent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class)
                .putExtra("changePwdOrNumber", 2).putExtra("phoneNum", "86_13800000000");
        // The controller is kept so that the page can be paused, stopped and destroyed at the end
        // of the test.
        ActivityController<VerifyCodeActivity> page = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup();
        VerifyCodeActivity code = page.get();
        // the resend count-down runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After 61 seconds of main-looper time the countdown has run out, and the resend view
        // shows the again_push label.
        assertEquals(code.getString(R.string.again_push), code.user_verify_code_resend.getText().toString());

        Shown.tap(code.user_verify_code_resend);
        TestServer.settle();

        String ask = AccountTestSupport.requestTo("/app/set-setting").getBody().readUtf8();
        // With changePwdOrNumber 2, the resend asks for a bind code rather than a reset code.
        assertTrue(ask, ask.contains("type=bind"));
        page.pause().stop().destroy();
    }
}
