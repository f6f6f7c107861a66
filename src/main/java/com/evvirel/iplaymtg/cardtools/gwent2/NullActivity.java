/*
 * Screen that shows images passed to it. image1 gets a bitmap decoded from the launching intent's
 * "bitmap" byte-array extra, and image2 gets the public bitmap field as it stands during onCreate.
 * onClick opens the default login flow through UserManager.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.base.BaseActivity;

import app.view.DataView;
import app.util3.UserManager;

public class NullActivity extends BaseActivity implements DataView {
    private Context context = this;
    @Bind({R.id.image1})
    public ImageView image1;
    @Bind({R.id.image2})
    public ImageView image2;
    @Bind({R.id.image3})
    public ImageView image3;

    public Bitmap bitmap;

    public void onClick(View v) {
        UserManager.getInstance().openLoginDefault(context);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_null);
        ButterKnife.bind(this);
        // At this point the field is read before anything in this method assigns it.
        image2.setImageBitmap(bitmap);
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, image1 keeps whatever the layout gives it.
            byte[] bis = intent.getByteArrayExtra("bitmap");
            if (bis != null) {
                // This local variable shadows the bitmap field. If the bytes cannot be decoded,
                // decodeByteArray returns null and image1 is cleared.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                image1.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Both DataView callbacks do nothing here.
     */
    @Override
    public void showData(Object data) {

    }

    @Override
    public void showResult(Object data) {

    }
}
