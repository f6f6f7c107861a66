/*
 * Tests GwentThreeSelectOne's photo path without a camera. A blank, screen-sized JPEG is handed to
 * the capture listener stored in mCameraPreview, and the screen then posts a multipart request to
 * /gwent/card/assitent with parts pic1, pic2 and pic3. The reply has three card entries, and the
 * test checks how each is shown. The first shows its name and score. The second, with id 0 and
 * empty fields, is shown through gwentthreeNull2. The third, whose score is blank, shows the
 * no_grade_now text.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.tool.camear.CameraPreview;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Gwent photo pick: a photo of three cards is cut in three, uploaded, and each slice's result shown. */
@RunWith(RobolectricTestRunner.class)
public class GwentPhotoPickTest {

    @After
    public void tearDown() {
        TestServer.SERVER.clear();
    }

    @Test
    public void threeSlicesAreUploadedAndEachResultShown() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestServer.SERVER.serve("/gwent/card/assitent", "{\"success\":true,\"cards\":["
                + "{\"id\":1,\"cname\":\"杰洛特\",\"sysScore\":\"9.5\"},"
                + "{\"id\":0,\"cname\":\"\",\"sysScore\":\"\"},"
                + "{\"id\":3,\"cname\":\"希里\",\"sysScore\":\" \"}]}");
        GwentThreeSelectOne activity = Robolectric.buildActivity(GwentThreeSelectOne.class).setup().get();

        // The camera is a device: hand the screen's capture callback a photo as the camera would.
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The photo matches the screen's pixel size. Its content does not matter, because the
        // recognition reply is canned.
        Bitmap photo = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // ReflectionHelpers reads the listener field, the callback the screen registered on its
        // CameraPreview.
        CameraPreview.OnCameraStatusListener camera = ReflectionHelpers.getField(activity.mCameraPreview, "listener");
        // Passing JPEG bytes is the step a real capture would perform.
        camera.onPictureTaken(jpeg.toByteArray());
        TestServer.settle();

        RecordedRequest upload = null;
        RecordedRequest r;
        // Drains every recorded request, keeping the last one sent to /gwent/card/assitent.
        while ((r = TestServer.SERVER.getServer().takeRequest(100, TimeUnit.MILLISECONDS)) != null) {
            if (r.getPath().startsWith("/gwent/card/assitent")) {
                upload = r;
            }
        }
        String body = upload.getBody().readUtf8();
        // Each slice must be sent as its own multipart part, named pic1 through pic3.
        assertTrue(body.contains("name=\"pic1\"") && body.contains("name=\"pic2\"") && body.contains("name=\"pic3\""));

        assertEquals("杰洛特", activity.textHaveName.getText().toString());
        // The served score 9.5 is shown followed by one space.
        assertEquals("9.5 ", activity.textHave1Comment.getText().toString());
        // The second entry has id 0 and an empty name, and the screen must show its null view for
        // that slot.
        assertEquals(View.VISIBLE, activity.gwentthreeNull2.getVisibility());
        assertEquals("希里", activity.textHave3Name.getText().toString());
        // A score of a single space counts as no score, so no_grade_now is shown instead.
        assertEquals(activity.getString(R.string.no_grade_now), activity.textHave3Comment.getText().toString());
    }
}
