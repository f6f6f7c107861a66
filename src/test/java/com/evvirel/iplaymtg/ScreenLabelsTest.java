/*
 * Opens a series of login, settings, shop and card tool screens under Robolectric and checks that
 * each shows a fixed set of label words. assertShows builds the activity named by the Intent's
 * component, lets the test server settle, and compares the words against Shown.list of the decor
 * view. Screens opened after the login call run as user 8. Two screens get their server data
 * served just before they open.
 */
package com.evvirel.iplaymtg;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evvirel.iplaymtg.cardtools.common.CardActivity;
import com.evvirel.iplaymtg.cardtools.ladder.LadderActivity;
import com.evvirel.iplaymtg.cardtools.stone.StoneArenaOptionActivity;
import com.evvirel.iplaymtg.shop.activity.AddRemarkActivity;
import com.evvirel.iplaymtg.shop.activity.AddressListActivity;
import com.evvirel.iplaymtg.user.AccountTestSupport;
import com.evvirel.iplaymtg.user.activity.AutoPlayActivity;
import com.evvirel.iplaymtg.user.activity.NormGuideActivity;
import com.evvirel.iplaymtg.user.activity.UserChangeInfoActivity;
import com.evvirel.iplaymtg.user.activity.UserLoginActivity;
import com.evvirel.iplaymtg.user.activity.UserPersonalSettingActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buttons, rows and titles that no code fills show their words when their screens open. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLabelsTest {
    @After
    public void clearServer() {
        TestServer.SERVER.clear();
    }

    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @SuppressWarnings("unchecked")
    private static void assertShows(Intent intent, String... words) {
        Class<? extends Activity> screen;
        try {
            // The activity class is read back from the Intent's component, so one Intent both
            // names the screen and carries its extras into buildActivity. An unknown class becomes
            // an AssertionError, so the test fails instead of erroring.
            screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestServer.settle();
        List<String> shown = Shown.list(activity.getWindow().getDecorView());
        // Each word must equal one whole shown text, since list splits the texts at line breaks; a
        // word that is only part of a longer label does not match.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(words)));
    }

    @Test
    public void settingsLoginAndToolScreensShowTheirWords() {
        assertShows(intent(UserLoginActivity.class).putExtra("isStart", -1), "+86", "获取验证码", "账号密码登录", "其他登录方式");
        assertShows(intent(NormGuideActivity.class), "用户协议", "社区规范", "投诉指引");
        // Every assertShows from here on runs logged in as user 8.
        AccountTestSupport.logIn(8, "Tester");
        assertShows(intent(UserChangeInfoActivity.class), "个人设置", "昵称", "视频自动播放", "夜间模式", "退出登录");
        assertShows(intent(UserPersonalSettingActivity.class), "个人设置", "关闭个性化内容推荐");
        assertShows(intent(AutoPlayActivity.class), "关闭", "仅WiFi", "移动网络和WiFi");
        // An empty address list is served before the address screen opens, so the screen is
        // checked with no rows.
        TestServer.SERVER.serve("/app-shopping/get-shop-address-list", "{\"data\":[]}");
        assertShows(intent(AddressListActivity.class), "新建收货地址");
        assertShows(intent(AddRemarkActivity.class).putExtra("type", 1), "备注", "完成");
        assertShows(intent(StoneArenaOptionActivity.class), "竞技场", "开始", "历史记录");
        assertShows(intent(CardActivity.class).putExtra("type", 1).putExtra("game", 1), "卡组广场", "职业", "职业热度");
        TestServer.SERVER.serve("/hsdata/hearthstone/config", "{\"retCode\":0,\"archatype_popularity_rank_range\":"
                + "[{\"key\":\"top\",\"name\":\"传说\"}],\"archetype_rank_range\":[{\"key\":\"all\",\"name\":\"全部\"}],\"player_class\":{}}");
        assertShows(intent(LadderActivity.class), "职业胜率", "热度分析", "更多卡组");
    }
}
