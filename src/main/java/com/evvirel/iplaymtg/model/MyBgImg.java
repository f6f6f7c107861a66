package com.evvirel.iplaymtg.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the pictures used as backgrounds: bundled ones from the assets, downloaded ones from a
 * file. A picture that cannot be read gives null.
 */
public class MyBgImg {
    private final Context context;

    public MyBgImg(Context context) {
        this.context = context;
    }

    /**
     * path is relative to the assets folder, e.g. "img/bg/loading1.png".
     */
    public Bitmap getBgBitmap(String path) {
        return getBgBitmap(path, true);
    }

    /**
     * fromAssets false reads path as a file on the device.
     */
    public Bitmap getBgBitmap(String path, boolean fromAssets) {
        if (path == null) {
            return null;
        }
        if (!fromAssets) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
