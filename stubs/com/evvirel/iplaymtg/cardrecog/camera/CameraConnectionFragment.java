// Stand-in for the camera preview fragment (the camera is a device, not available here): it shows
// the given layout and reports the wanted preview size, turned 90 degrees like a back camera, to
// the listener. No frames are delivered to the image listener.
package com.evvirel.iplaymtg.cardrecog.camera;

import android.app.Fragment;
import android.media.ImageReader;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CameraConnectionFragment extends Fragment {

    public interface PreviewSizeListener {
        void onPreviewSizeChosen(Size size, int cameraRotation);
    }

    private PreviewSizeListener sizeListener;
    private ImageReader.OnImageAvailableListener imageListener;
    private int layoutId;
    private Size inputSize;
    private String cameraId;

    public static CameraConnectionFragment newInstance(PreviewSizeListener sizeListener,
                                                       ImageReader.OnImageAvailableListener imageListener,
                                                       int layoutId, Size inputSize) {
        CameraConnectionFragment fragment = new CameraConnectionFragment();
        fragment.sizeListener = sizeListener;
        fragment.imageListener = imageListener;
        fragment.layoutId = layoutId;
        fragment.inputSize = inputSize;
        return fragment;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (sizeListener != null) {
            sizeListener.onPreviewSizeChosen(inputSize, 90);
        }
    }
}
