/*
 * Tests the QR scanner end to end under Robolectric. A plain activity opens the scanner through
 * the link router, and the intent it starts builds the scanner activity. frameShowing encodes a
 * link into a synthetic preview frame, which is handed to onPreviewFrame together with a camera
 * whose preview size matches the frame. The test then checks that the link was routed to the tag
 * page with its id, and that the scanner is finishing.
 */
package com.evvirel.iplaymtg.user.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.evvirel.iplaymtg.TestServer;
import com.evvirel.iplaymtg.news.activity.LabelDetailsActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.link.route.LinkRouter;

/** A QR code in the camera's preview frame is read and its app link is routed; the scanner then closes. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** A preview frame (NV21: the luminance plane, then the colour plane) that shows the code. */
    private static byte[] frameShowing(String text, int size) throws Exception {
        // The writer returns a size-by-size matrix, so each module maps to one pixel of the frame.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 holds size*size luminance bytes followed by half as many colour bytes. For 240 that
        // is 57600 + 28800 = 86400. The colour bytes stay zero, and only luminance carries the
        // code.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The frame is row-major, so pixel (x, y) sits at y*size+x. Set modules become
                // dark (0) and the rest white (255).
                frame[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void codeInAFrameOpensItsLinkAndClosesTheScanner() throws Exception {
        // The camera permission is granted before the scanner is built, so its set-up sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity seeds = Robolectric.buildActivity(Activity.class).setup().get();
        LinkRouter.openScanner(seeds);
        Intent intent = shadowOf(seeds).getNextStartedActivity();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // 240 by 240 matches the frame built below, so the size the camera reports agrees with the
        // bytes passed in.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);

        scanner.onPreviewFrame(frameShowing("wanxiu://innerlink?type=tag&id=5", 240), camera);
        TestServer.settle();

        Intent routed = shadowOf(scanner).getNextStartedActivity();
        assertEquals(LabelDetailsActivity.class.getName(), routed.getComponent().getClassName());
        // The id=5 in the link arrives as the int extra tagId. The default of 0 makes a missing
        // extra fail.
        assertEquals(5, routed.getIntExtra("tagId", 0));
        assertTrue(scanner.isFinishing());
    }
}
