/*
 * Robolectric tests for the topic editor. openTopicEditor marks the user as logged in and as owner
 * of tag 11 through the app's shared preferences, serves the tag's details and the tag classes,
 * opens UpdateTopicActivity for tag 11, and returns it after TestServer.settle(). Each test then
 * drains the loading requests, acts, and reads the remaining requests to check whether an
 * /app/update-tag request was sent, and that the editor finishes.
 */
package com.evvirel.iplaymtg.news.activity;

import com.evvirel.iplaymtg.Shown;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** A topic admin edits the topic's description; the edit is sent and the editor closes. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTopicActivityTest {
    @After
    public void tearDown() {
        // Clears the served paths after every test so that one test's answers cannot reach the
        // next.
        TestServer.SERVER.clear();
    }

    private UpdateTopicActivity openTopicEditor() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes the preferences synchronously, so the login and role values are in place
        // before the activity reads them.
        app.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit()
                .putBoolean("user_login_state", true).putString("Token", "tok").putInt("userId", 7)
                // the topic's owner, who may edit it (the edit icons show only with app/tag/edit)
                .putString("tag_role_node_list", "{\"tag_owner\":[\"app/tag/edit\"]}")
                .putString("user_admin_tag", "{\"tag_owner\":[11]}").commit();
        // The loaded tag has the description "All about Modern" and class 2, so saving without an
        // edit has no change to send.
        TestServer.SERVER.serve("/app/get-tag-info-before-edit", "{\"tag\":{\"tag_id\":11,\"tag_name\":\"Modern\","
                + "\"tag_desc\":\"All about Modern\",\"tag_icon\":\"http://127.0.0.1/i.png\","
                + "\"day_bg_img\":\"http://127.0.0.1/b.png\",\"tag_class\":2},\"sub_tags\":[]}");
        TestServer.SERVER.serve("/app/get-tag-classes", "{\"data\":[{\"id\":1,\"title\":\"Games\"},{\"id\":2,\"title\":\"Decks\"}]}");
        Intent intent = new Intent(app, UpdateTopicActivity.class).putExtra("tag_id", 11);
        UpdateTopicActivity editor = Robolectric.buildActivity(UpdateTopicActivity.class, intent).setup().get();
        TestServer.settle();
        return editor;
    }

    @Test
    public void editedDescriptionIsSentAndTheEditorCloses() throws InterruptedException {
        TestServer.SERVER.serve("/app/update-tag", "{}");
        UpdateTopicActivity editor = openTopicEditor();
        // Drains the load requests so that the loop after the save sees only what the save sent.
        while (TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS) != null) {
            // drop the loads
        }

        Shown.tap(editor.findViewById(R.id.my_topic_desc_iv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameField1)).setText("Decks and news of Modern");
        // button1 confirms the dialog, which only stages the new description; tapping
        // page_right_edit is what saves it.
        Shown.tap(dialog.findViewById(R.id.button1));
        Shown.tap(editor.findViewById(R.id.page_right_edit));
        TestServer.settle();

        boolean sent = false;
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS)) != null) {
            // The body is form-encoded, so the spaces in the new description appear as %20.
            sent |= request.getPath().startsWith("/app/update-tag")
                    && request.getBody().readUtf8().contains("tag_desc=Decks%20and%20news%20of%20Modern");
        }
        assertTrue(sent);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void unchangedTopicClosesWithoutSending() throws InterruptedException {
        UpdateTopicActivity editor = openTopicEditor();
        while (TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS) != null) {
            // drop the loads
        }

        Shown.tap(editor.findViewById(R.id.page_right_edit));
        TestServer.settle();

        assertTrue(editor.isFinishing());
        RecordedRequest request;
        while ((request = TestServer.SERVER.getServer().takeRequest(10, TimeUnit.MILLISECONDS)) != null) {
            // Every request left after the save is checked, and none of them may be an update.
            assertFalse(request.getPath().startsWith("/app/update-tag"));
        }
    }
}
