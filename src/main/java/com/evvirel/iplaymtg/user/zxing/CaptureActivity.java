/*
 * Scans QR codes from the camera preview one frame at a time. onResume starts a fresh decode
 * thread and, with the camera permission, opens the camera either at once or from surfaceCreated;
 * openCamera then asks for a single frame. onPreviewFrame posts that frame to the decode thread,
 * then back on the UI thread either passes the text to handleDecode or asks for one more frame.
 * onPause undoes this in order: surface callback, camera, decode thread.
 */
package com.evvirel.iplaymtg.user.zxing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import app.util3.DeepLinkRouter;
import app.util3.ToastUtils;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: shows the camera and reads QR codes from its preview frames (zxing core). A code that
 * holds a link is routed like any link of the app (DeepLinkRouter), other text is shown; then the
 * page closes. Without the camera permission (the callers ask for it) the page only shows its
 * hint.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView previewView;
    /**
     * Non-null only between a successful openCamera and closeCamera. openCamera uses it to avoid
     * opening twice, and the UI-thread code checks it before asking for another frame.
     */
    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Set up once in onCreate to look for QR codes only, and used from the decode thread; decode
     * resets it after every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Becomes true at the first non-empty result, so later results from frames already being
     * decoded are ignored.
     */
    private boolean handled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        previewView = findViewById(R.id.capture_preview);
        findViewById(R.id.capture_back_iv).setOnClickListener(v -> finish());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new HandlerThread is made each time, because onPause quits the previous one and a Java
        // thread cannot be started twice.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            previewView.getHolder().addCallback(this);
            // surfaceCreated is not delivered again for a surface that already exists, as when
            // resuming with the preview surface still valid, so the camera is opened here in that
            // case.
            if (previewView.getHolder().getSurface() != null && previewView.getHolder().getSurface().isValid()) {
                openCamera(previewView.getHolder());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        previewView.getHolder().removeCallback(this);
        closeCamera();
        // quit() drops decode jobs that are still queued; a job already running still posts its
        // result to the UI thread.
        decodeThread.quit();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // One-shot callback: only the next frame is delivered, so at most one frame is decoded
            // at a time. onPreviewFrame asks again when a frame holds no code.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Each frame is decoded off the main thread; a frame without a code asks for the next one.
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera cam) {
        // The size is read here, before posting, because the decode job runs later on another
        // thread, when the camera may already be released.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decodeHandler.post(() -> {
            String text = decode(data, size.width, size.height);
            runOnUiThread(() -> {
                if (text != null) {
                    handleDecode(text);
                } else if (camera != null) {
                    camera.setOneShotPreviewCallback(CaptureActivity.this);
                }
            });
        });
    }

    public String decode(byte[] yuv, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * Routes what a code says and closes the scanner. Runs once per page.
     */
    public void handleDecode(String text) {
        if (handled || TextUtils.isEmpty(text)) {
            return;
        }
        handled = true;
        String content = text.trim();
        if (content.contains("://")) {
            DeepLinkRouter.openUrl(this, content);
        } else {
            ToastUtils.showToastMessage(this, content);
        }
        finish();
    }
}
