/*
 * Displays an image whose taps step an InviteView through person indexes; start launches it from
 * any context.
 */
package com.evvirel.iplaymtg.common;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.InviteView;

public class TextActivity extends AppCompatActivity {

    private ImageView imageView;
    private ImageView gifView;
    private InviteView inviteView;
    private int clickCount = 0;
    private String gifUrl = Config.host("http://static-test.example/") + "common/2019/07/09/226759ab-4d4d-41c9-904d-98de92d6d7f1_sample_gif.gif";
    private String imageUrl = "https://ss2.baidu.com/-vo3dSag_xI4khGko9WTAnF6hhy/image/h%3D300/sign=705ffa145fda81cb51e685cd6267d0a4/4bed2e738bd4b31c5a30865b89d6277f9f2ff8c6.jpg";

    /**
     * Starts this activity from any supplied context with an explicit intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TextActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        gifView = findViewById(R.id.gifIv);
        imageView = findViewById(R.id.iv);
        inviteView = findViewById(R.id.inviteView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap passes the current count to setPerson and then increments it. After
                // setPerson(20) the count is 21, so the next tap resets it and passes 0, cycling
                // through 0 to 20.
                if (clickCount > 20) {
                    clickCount = 0;
                }
                inviteView.setPerson(clickCount++);
            }
        });

    }
}
