/*
 * Checks three message-side behaviours with real Android pieces under Robolectric. MessageStore
 * writes a SysMsgBean row that UserMsgDbHelper reads back from MsgListTable.
 * MessageUtils.handleUrl turns an inner link into a started activity. notifyNewThingChanged writes
 * a flag into the app's shared preferences.
 */
package app.chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvirel.iplaymtg.chat.beans.SysMsgBean;
import com.evvirel.iplaymtg.news.ArticleReviewDetailActivity;

import app.database.MessageStore;
import app.database.UserMsgDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Notices are stored with their own dates, their links open what they name, and the new-thing flag reaches the shop screens. */
@RunWith(RobolectricTestRunner.class)
public class MessageNoticesTest {
    @Test
    public void savedNoticeKeepsItsCreationTime() {
        Application app = RuntimeEnvironment.getApplication();
        // the store's helper is process-wide; each test has its own app data
        ReflectionHelpers.setStaticField(MessageStore.class, "dbHelper", null);
        // Both the helper and its open database are cleared, so saveMessage opens a fresh one
        // against this test's app files.
        ReflectionHelpers.setStaticField(MessageStore.class, "database", null);
        SysMsgBean notice = new SysMsgBean();
        notice.setId(31);
        notice.setContent("Your order has shipped");
        notice.setIcon("");
        notice.setTypee("");
        notice.setLink("");
        notice.setOrigin("");
        notice.setInnerUrl("");
        notice.setOuterUrl("");
        notice.setCreated(1700000000);
        // readTime differs from created, so the check below shows that the created column is
        // filled from created and not from the read time.
        notice.setReadTime(1800000000L);

        MessageStore.saveMessage(notice);

        SQLiteDatabase db = new UserMsgDbHelper(app).getReadableDatabase();
        Cursor row = db.rawQuery("select created from MsgListTable where id = ?", new String[]{"31"});
        assertTrue(row.moveToFirst());
        // The stored value must come back unchanged when read as an int.
        assertEquals(1700000000, row.getInt(0));
        row.close();
    }

    @Test
    public void noticeLinkToAnArticleCommentOpensThatComment() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // The link's id is expected to reach the opened screen as the int extra commentId.
        MessageUtils.handleUrl(screen, "wanxiu://innerlink?type=article_comment&id=5", 0, true);

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleReviewDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("commentId", 0));
    }

    @Test
    public void newThingFlagIsWhereTheShopScreensReadIt() {
        Application app = RuntimeEnvironment.getApplication();

        MessageUtils.notifyNewThingChanged(app, true);

        // The flag is read from the iplaymtg preferences file under isNewThing, where the shop
        // screens look for it.
        assertTrue(app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).getBoolean("isNewThing", false));
    }
}
