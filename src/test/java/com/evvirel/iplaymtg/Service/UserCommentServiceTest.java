/*
 * Builds UserCommentService, gives it a user id and token through onHandleIntent, then passes
 * paserJson one comment. UserCommentDBManager must return that comment's content for user "7".
 */
package com.evvirel.iplaymtg.Service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.evvirel.iplaymtg.db.UserCommentDBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's comments that the service reads are kept for that user. */
@RunWith(RobolectricTestRunner.class)
public class UserCommentServiceTest {
    @Test
    public void parsedCommentsAreStoredForTheUser() {
        UserCommentService service = Robolectric.buildIntentService(UserCommentService.class).create().get();
        // onHandleIntent runs before paserJson; the int userId 7 given here is read back below as
        // the string "7".
        service.onHandleIntent(new Intent().putExtra("userId", 7).putExtra("token", "tok"));
        service.paserJson("{\"success\":true,\"comments\":[{\"id\":3,\"type\":1,\"article\":9,\"content\":\"hi\"}]}");

        assertEquals("hi", new UserCommentDBManager(RuntimeEnvironment.getApplication())
                .query(RuntimeEnvironment.getApplication(), "7", 0).get(0).getCommentcontent());
    }
}
