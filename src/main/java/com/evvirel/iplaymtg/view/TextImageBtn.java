package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical column of an icon over a label that acts as one clickable, focusable button
 * (the upright form of HorzontalImagebtn).
 */
public class TextImageBtn extends LinearLayout {
    private ImageView imageView;
    private TextView textView;

    public TextImageBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both children get the same attrs, so XML attributes set on this view also apply to the
        // image and the text.
        imageView = new ImageView(context, attrs);
        textView = new TextView(context, attrs);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setClickable(true);
        this.setFocusable(true);
        this.setOrientation(LinearLayout.VERTICAL);
        this.addView(imageView);
        this.addView(textView);
    }
}
