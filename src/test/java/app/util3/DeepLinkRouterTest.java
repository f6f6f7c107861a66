package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evvirel.iplaymtg.cardtools.stone.StoneArenaOptionActivity;
import com.evvirel.iplaymtg.common.StartActivity;
import com.evvirel.iplaymtg.gamecenter.carddetail.GameActivity;
import com.evvirel.iplaymtg.news.ArticleActivity;
import com.evvirel.iplaymtg.news.activity.FeaturedActivity;
import com.evvirel.iplaymtg.news.activity.LabelDetailsActivity;
import com.evvirel.iplaymtg.shop.activity.ShopDetailActivity;
import com.evvirel.iplaymtg.user.activity.HomePageActivity;
import com.evvirel.iplaymtg.user.activity.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Inner links open the screen their type names, with the link's values as extras. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Started activities are read from this activity's shadow, so links must be opened with it as
     * the context.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent open(String url) {
        DeepLinkRouter.openUrl(screen, url);
        // Returns null when the router starts nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void contentLinksOpenTheirScreens() {
        Intent tag = open("wanxiu://innerlink?type=tag&id=5");
        assertOpens(LabelDetailsActivity.class, tag);
        assertEquals(5, tag.getIntExtra("tagId", 0));

        Intent mall = open("wanxiu://innerlink?type=mall&id=77");
        assertOpens(ShopDetailActivity.class, mall);
        // The mall id arrives as a String, while tag and article ids arrive as ints, so each
        // assertion uses the matching getter.
        assertEquals("77", mall.getStringExtra("id"));
        // The link has no type value of its own for this screen, so the extra type 1 is set by the
        // router.
        assertEquals(1, mall.getIntExtra("type", 0));

        Intent article = open("wanxiu://innerlink?type=article&id=31");
        assertOpens(ArticleActivity.class, article);
        assertEquals(31, article.getIntExtra("aid", 0));
        // level 2 is likewise added by the router, not read from the link.
        assertEquals(2, article.getIntExtra("level", 0));
    }

    @Test
    public void recommendAndGameCentreLinksOpenTheirScreens() {
        Intent feature = open("wanxiu://innerlink?type=seedMenu&clazz=recommend&recommendId=12");
        assertOpens(FeaturedActivity.class, feature);
        assertEquals(12, feature.getIntExtra("recommendId", 0));

        // The game centre link needs nothing beyond its type.
        assertOpens(GameActivity.class, open("wanxiu://innerlink?type=gamecenter"));
    }

    @Test
    public void anAdLinkOpensItsScreenOnce() {
        DeepLinkRouter.handleAdLink(screen, "wanxiu://innerlink?type=mall&id=77", "iyingdi");
        assertOpens(ShopDetailActivity.class, shadowOf(screen).getNextStartedActivity());
        // A second read that finds nothing shows handleAdLink started only one activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void userPageAsksLoginUntilLoggedIn() {
        // Before login, the user page link opens the login screen instead.
        assertOpens(UserLoginActivity.class, open("wanxiu://innerlink?type=userpage&id=9"));

        // commit, not apply, so the flag is written before the next open reads it.
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit().putBoolean("user_login_state", true).commit();
        Intent page = open("wanxiu://innerlink?type=userpage&id=9");
        assertOpens(HomePageActivity.class, page);
        assertEquals(9, page.getIntExtra("uid", 0));
    }

    @Test
    public void unknownTypeLooksUpAToolAndWebLinksGoToTheBrowser() {
        assertOpens(StoneArenaOptionActivity.class, open("wanxiu://innerlink?type=tool&module=hs_arena"));
        // A type that matches no screen and no tool starts nothing.
        assertNull(open("wanxiu://innerlink?type=nothing&module=nothing"));

        Intent web = open("https://example.org/a");
        // Links outside the inner scheme become a plain ACTION_VIEW with the URL as data.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/a", web.getDataString());
    }

    @Test
    public void linkArrivingBeforeTheHomeIsKeptAndTheAppStarted() {
        DeepLinkRouter.openInnerUrl(app, "wanxiu://innerlink?type=tag&id=5");
        assertOpens(StartActivity.class, shadowOf(app).getNextStartedActivity());
        // The full link is kept unchanged under innerUrl, so it can still be opened once the app
        // has started.
        assertEquals("wanxiu://innerlink?type=tag&id=5",
                app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getString("innerUrl", null));
    }
}
