package com.evvirel.iplaymtg.tool.camear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Live picture of the back camera. takePicture hands the JPEG bytes to OnCameraStatusListener
 * and keeps them, so getBitmap returns the last picture taken (null before the first). A touch
 * focuses the camera and shows the FocusView at the touched point.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnCameraStatusListener {
        void onPictureTaken(byte[] data);
    }

    private Camera camera;
    private FocusView focusView;
    private OnCameraStatusListener listener;
    private byte[] lastPicture;
    private boolean taking = false;

    private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera cam) {
            taking = false;
            lastPicture = data;
            if (listener != null) {
                listener.onPictureTaken(data);
            }
            // The preview stops after a picture; start it again for the next one.
            if (camera != null) {
                try {
                    camera.startPreview();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    public void setFocusView(FocusView focusView) {
        this.focusView = focusView;
    }

    public void setOnCameraStatusListener(OnCameraStatusListener listener) {
        this.listener = listener;
    }

    /** The picture arrives later through OnCameraStatusListener.onPictureTaken. */
    public void takePicture() {
        if (camera == null || taking) {
            return;
        }
        taking = true;
        try {
            camera.takePicture(null, null, pictureCallback);
        } catch (RuntimeException e) {
            taking = false;
            e.printStackTrace();
        }
    }

    /** The last picture taken, decoded; null before the first one. */
    public Bitmap getBitmap() {
        if (lastPicture == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(lastPicture, 0, lastPicture.length);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && camera != null) {
            if (focusView != null) {
                focusView.beginFocus(event.getX(), event.getY());
            }
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera cam) {
                        if (focusView != null) {
                            focusView.endFocus(success);
                        }
                    }
                });
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera != null) {
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
