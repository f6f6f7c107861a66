/*
 * Opens four screens under Robolectric and checks that texts set in their layouts appear in the
 * drawn view tree, as collected by Shown.list from each window's decor view. The helper shown
 * builds an intent from key and value pairs, runs the activity through setup and returns its
 * texts. The comment screen is read twice, before and after a row action is invoked by reflection,
 * because its menu texts only appear once that action has run. TestServer.SERVER is cleared after
 * each test so served answers do not carry over.
 */
package com.evvirel.iplaymtg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evvirel.iplaymtg.Shown;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.cardtools.magic.MagicDraftSettingActivity;
import com.evvirel.iplaymtg.chat.activity.UserCommentActivity;
import com.evvirel.iplaymtg.user.AccountTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Labels, buttons and titles that no code fills show their words when the screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLabelsTest {

    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    /** The texts the screen draws once it is started from intent (with extras as its callers send). */
    private static List<String> shown(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // extras is read as key and value pairs, so ("a", "1", "b", "2") puts a=1 and b=2; with an
        // odd count, extras[i + 1] is past the end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() drives create, start and resume, so texts set in any of those steps are in the
        // returned list.
        return Shown.list(Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView());
    }

    @Test
    public void labelsNoCodeFillsShowTheirWords() {
        // The screens below open with the account stored by logIn, with id 8 and name Tester.
        AccountTestSupport.logIn(8, "Tester");
        List<String> about = shown(AboutUsActivity.class);
        // The list's toString is the failure message, so a failed check prints every text the
        // screen drew.
        assertTrue(about.toString(), about.containsAll(Arrays.asList("关于我们", "版本号")));

        List<String> invite = shown(UserTaskDetailActivity.class);
        assertTrue(invite.toString(), invite.containsAll(Arrays.asList("成功邀请列表", "好友邀请规则")));
        // frequency counts exact matches, so both a missing copy and a third view with the same
        // text fail this check.
        assertEquals(invite.toString(), 2, Collections.frequency(invite, "邀请好友"));    // the title and the button

        // the comment menu starts gone; a comment row's action (onItemAction) opens it
        Intent comments = new Intent(RuntimeEnvironment.getApplication(), UserCommentActivity.class).putExtra("typee", "comment");
        // Built here instead of through shown because the same activity instance is needed for the
        // reflective call below.
        UserCommentActivity commentScreen = Robolectric.buildActivity(UserCommentActivity.class, comments).setup().get();
        // Only one menu text is checked here, and its absence is what gives the later containsAll
        // its meaning.
        assertTrue(!Shown.list(commentScreen.getWindow().getDecorView()).contains("回复"));
        // Each ClassParameter gives its argument a declared type so reflection finds the
        // four-parameter method; int.class is needed because a boxed Integer would not match a
        // primitive parameter.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(commentScreen, "onItemAction",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 0),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 0),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Object.class, null),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 1));
        // Runs the main-thread work posted by the action, so the menu is in the view tree before
        // it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        List<String> commentMenu = Shown.list(commentScreen.getWindow().getDecorView());
        assertTrue(commentMenu.toString(), commentMenu.containsAll(Arrays.asList("删除", "举报", "取消", "回复")));

        List<String> draftSettings = shown(MagicDraftSettingActivity.class);
        assertTrue(draftSettings.toString(), draftSettings.containsAll(Arrays.asList("图片模式", "AI数量")));
    }
}
