/*
 * Lays out an image followed by a text label in one horizontal, vertically centred, clickable and
 * focusable row, and exposes the label through getTextView.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HorzontalImagebtn extends LinearLayout {
    private ImageView imageViewbutton;
    private TextView textView;

    public HorzontalImagebtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both children get the same attrs, so attributes from the layout XML apply to the image
        // and the label alike.
        imageViewbutton = new ImageView(context, attrs);
        imageViewbutton.setPadding(20, 0, 0, 0);
        this.setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(context, attrs);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(20, 0, 20, 0);
        this.setClickable(true);
        this.setFocusable(true);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(imageViewbutton);
        this.addView(textView);
    }

    public TextView getTextView() {
        return textView;
    }

}
