/*
 * Base activity that opens the back camera, turns preview frames into ARGB pixels on demand and
 * hands frames to a subclass one at a time. onCreate either installs a CameraConnectionFragment at
 * once or first asks for camera permission; after a refusal the activity finishes 3 s later. Once
 * the fragment reports the preview size, onImageAvailable copies each frame's YUV planes, sets
 * busy and calls processImage, and frames that arrive while busy is set are closed unread. The
 * subclass calls processPixels to get pixels and releaseImage to free the frame. postBackground
 * runs work on an "inference" thread that exists only between onResume and onPause.
 */
package com.evvirel.iplaymtg.cardrecog.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Trace;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.evvirel.iplaymtg.R;

import app.vision.render.ImageUtils;

import java.nio.ByteBuffer;

/**
 * Camera Activity, refreshing the preview
 */
public abstract class CameraActivity extends AppCompatActivity
    implements ImageReader.OnImageAvailableListener, Camera.PreviewCallback, CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

  private static final int REQUEST_CAMERA_PERMISSION = 1;
  private static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;

  /**
   * Set when the chosen camera is external or reports FULL hardware support or better.
   */
  private boolean supportsFullLevel;
  /**
   * True when every entry is 0, which is PERMISSION_GRANTED, and also for an empty array.
   */
  private static boolean allZero(int[] a) {
    for (int i : a) {
      if (i != 0) {
        return false;
      }
    }
    return true;
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  private String findBackCameraId() {
    CameraManager camMgr = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
    try {
      for (final String cameraId : camMgr.getCameraIdList()) {
        CameraCharacteristics characteristics = camMgr.getCameraCharacteristics(cameraId);
        Integer cOrientation = characteristics.get(CameraCharacteristics.LENS_FACING);
        if (cOrientation != null && cOrientation == CameraCharacteristics.LENS_FACING_FRONT)
          continue;

        StreamConfigurationMap map = characteristics.get(
              CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
          continue;
        }

        supportsFullLevel =
              (cOrientation == CameraCharacteristics.LENS_FACING_EXTERNAL ||isHardwareLevelAtLeast(characteristics, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL));
        return cameraId;
      }
    } catch (CameraAccessException e) {

    }
    return null;
  }

  private boolean hasCameraPermission() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          return checkSelfPermission(CAMERA_PERMISSION) == PackageManager.PERMISSION_GRANTED;
      } else {
          return true;
      }
  }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  private boolean isHardwareLevelAtLeast(final CameraCharacteristics c, final int targetLevel) {
    final int level = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
    // The LEGACY constant does not follow capability order, so it only matches itself. For the
    // other levels a larger value means more support: asking for FULL on a LEVEL_3 camera gives 1
    // <= 3, which is true.
    if (level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
      return targetLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }
    return targetLevel <= level;
  }

  private void requestCameraPermission() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (shouldShowRequestPermissionRationale(CAMERA_PERMISSION)) {
              Toast.makeText(this, context.getString(R.string.scan_card_camera_permission), Toast.LENGTH_LONG).show();
          }
          // The overlay stays visible until onRequestPermissionsResult hides it, whatever the
          // answer.
          permissionOverlay.setVisibility(View.VISIBLE);
          requestPermissions(new String[] {CAMERA_PERMISSION}, REQUEST_CAMERA_PERMISSION);
      }
  }

  /**
   * Zero until a preview size is known; onImageAvailable drops every frame while either one is
   * zero.
   */
  public int previewWidth = 0;
  public int previewHeight = 0;

  public Context context;
  private RelativeLayout permissionOverlay;

  private Handler handler;
  private HandlerThread handlerThread;
  private Runnable postInferenceCallback;
  private Runnable imageConverter;
  private boolean busy = false;

  /**
   * One array per YUV plane, created on first use at the buffer's capacity and refilled in place
   * by later frames.
   */
  private byte[][] yuvPlanes = new byte[3][];
  private int yRowStride;
  /**
   * ARGB output of previewWidth * previewHeight ints, for example 307200 for 640x480, allocated
   * once.
   */
  private int[] pixelBuffer;

  /**
   * Copies the bytes out so they stay usable after the Image is closed; get fills the whole target
   * array starting at the buffer's position.
   */
  public void copyPlanes(final Image.Plane[] planes, final byte[][] writeSpace) {
    for (int i = 0; i < planes.length; ++i) {
      final ByteBuffer buffer = planes[i].getBuffer();
      if (writeSpace[i] == null) {
        writeSpace[i] = new byte[buffer.capacity()];
      }
      buffer.get(writeSpace[i]);
    }
  }

  /**
   * Converts the latest copied frame on the calling thread and returns the shared buffer, which
   * the next conversion overwrites. onImageAvailable must have built imageConverter before this is
   * called.
   */
  public int[] processPixels() {
    imageConverter.run();
    return pixelBuffer;
  }

    /**
     * Turns the display's Surface rotation constant into degrees; an unmatched value gives 0.
     */
    public int getDisplayRotation() {
        int ret = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                ret = 0;
                break;
            case Surface.ROTATION_90:
                ret = 90;
                break;
            case Surface.ROTATION_180:
                ret = 180;
                break;
            case Surface.ROTATION_270:
                ret = 270;
                break;
        }
        return ret;
    }

  /**
   * Closes the current frame and clears busy, and until it runs every new frame is discarded. Call
   * it after processPixels, because the next frame refills yuvPlanes.
   */
  public void releaseImage() {
    if(postInferenceCallback != null)
      postInferenceCallback.run();
  }

  /**
   * Synchronized with onResume and onPause so the handler cannot change during a post; while
   * paused, the runnable is dropped.
   */
  public synchronized void postBackground(final Runnable r) {
    if (handler != null) {
      handler.post(r);
    }
  }

    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 2) {
                CameraActivity.this.finish();
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public void setupCameraFragment() {
      String cameraId = findBackCameraId();
      // The size callback stores the width and height before the subclass hears of them, and that
      // is what lets onImageAvailable start taking frames.
      final CameraConnectionFragment camera2Fragment = CameraConnectionFragment.newInstance(
          new CameraConnectionFragment.PreviewSizeListener() {
              //获得预览区域的大小
              @Override
              public void onPreviewSizeChosen(final Size size, final int rotation) {
                  previewHeight = size.getHeight();
                  previewWidth = size.getWidth();
                  CameraActivity.this.onPreviewSizeChosen(size, rotation);
              }
          },this,
          getLayoutId(), getDesiredSize());

      camera2Fragment.setCameraId(cameraId);
      getFragmentManager().beginTransaction().replace(R.id.container, camera2Fragment).commit();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    setContentView(R.layout.activity_camera);
    permissionOverlay = findViewById(R.id.permission_overlay);

      if (hasCameraPermission()) {
          setupCameraFragment();
      } else {
          requestCameraPermission();
      }

  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void onPreviewFrame(final byte[] bytes, final Camera camera) {
    // On this Camera path the frame bytes are not used. The first frame only sets the preview
    // size, sizes pixelBuffer and reports the size with a fixed rotation of 90, and any failure
    // drops the frame.
    if (busy) {
      return;
    }

    try {
      if (pixelBuffer == null) {
        final Camera.Size previewSize = camera.getParameters().getPreviewSize();
        previewHeight = previewSize.height;
        previewWidth = previewSize.width;
        pixelBuffer = new int[previewWidth * previewHeight];
        onPreviewSizeChosen(new Size(previewSize.width, previewSize.height), 90);
      }
    } catch (final Exception e) {
      return;
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void onImageAvailable(final ImageReader reader) {
    if (previewWidth == 0 || previewHeight == 0) {
      return;
    }
    if (pixelBuffer == null) {
        pixelBuffer = new int[previewWidth * previewHeight];
    }

    Image image = null;

    try {
        // acquireLatestImage skips older queued images, so only the newest frame is looked at.
        image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        // A dropped image still has to be closed, or the reader runs out of images to hand out.
        if (busy) {
            image.close();
            return;
        }

        busy = true;
        final Image img = image;

        Trace.beginSection("imageAvailable");

        final Image.Plane[] planes = image.getPlanes();

        copyPlanes(planes, yuvPlanes);

        // The strides are read now because the Image may be closed before the converter runs.
        yRowStride = planes[0].getRowStride();

        final int uvRowStride = planes[1].getRowStride();
        final int uvPixelStride = planes[1].getPixelStride();

        // Built for each frame but not run here; processPixels runs it when the subclass wants
        // pixels.
        imageConverter = new Runnable() {
            @Override
            public void run() {
                ImageUtils.yuv420pToArgb(
                    yuvPlanes[0],
                    yuvPlanes[1],
                    yuvPlanes[2],
                    previewWidth,
                    previewHeight,
                    yRowStride,
                    uvRowStride,
                    uvPixelStride,
                    pixelBuffer);
            }
            };

        postInferenceCallback = new Runnable() {
            @Override
            public void run() {
                img.close();
                busy = false;
            }
            };

        // From here on the subclass owns the frame and must finish with releaseImage.
        processImage();
    } catch (final Exception e) {
      // On failure the frame is closed and busy cleared, so the next frame can be taken.
      if (image != null) {
        image.close();
        busy = false;
      }
      Trace.endSection();
      return;
    }
    Trace.endSection();
  }

  @Override
  public synchronized void onResume() {
    super.onResume();

    // A new thread is made on every resume because onPause stops the old one and drops it.
    handlerThread = new HandlerThread("inference");
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
  }

  @Override
  public synchronized void onPause() {
    // quitSafely lets work already posted finish, and join waits for it before the handler is
    // cleared.
    handlerThread.quitSafely();

    try {
      handlerThread.join();
        handlerThread = null;
        handler = null;
    } catch (final InterruptedException e) {

    }

    super.onPause();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void onRequestPermissionsResult(
      final int requestCode, final String[] permissions, final int[] grantResults) {
     super.onRequestPermissionsResult(requestCode, permissions, grantResults);
     if (requestCode == REQUEST_CAMERA_PERMISSION) {
        permissionOverlay.setVisibility(View.GONE);
        // The length check makes a cancelled request, which returns no results, count as a
        // refusal.
        if (grantResults.length > 0 && allZero(grantResults)) {
            setupCameraFragment();
        } else {
            Toast.makeText(this, context.getString(R.string.scan_card_camera_permission), Toast.LENGTH_LONG).show();
            // Leaves the toast on screen for 3000 ms before message 2 finishes the activity.
            finishHandler.sendEmptyMessageDelayed(2, 3000);
        }
     }
  }

  @Override
  public void onClick(final View view) {}
  @Override
  public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {}

  /**
   * Called once for each accepted frame, with busy set.
   */
  public abstract void processImage();

  public abstract void onPreviewSizeChosen(final Size size, final int rotation);

  public abstract Size getDesiredSize();

  public abstract int getLayoutId();

  public abstract void onCameraSelected(int cameraId);

  public abstract void onCamera2Changed(boolean isChanged);
}
