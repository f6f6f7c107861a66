/*
 * Shows a modal dialog where the user picks one of four colours and types an optional note, then
 * reports the choice for a given key. onCreate inflates the layout and looks up the views, then
 * binds the click handlers. The binding has to come after the lookups because the handlers and
 * updateColorImages use the view fields. The colour is kept in color as one of four lowercase
 * strings; bindListeners sets it to blue, and after that only the icon clicks change it, each one
 * redrawing all four icons. Confirm hands the key, the colour and the trimmed text to the callback
 * set by setListener, then dismisses; cancel only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;

import app.chat.callback.StringTripleCallback;

public class MarkOrderDialog extends Dialog {

    private Context context;
    private View rootView;
    private ImageView blueIcon;
    private ImageView greenIcon;
    private ImageView yellowIcon;
    private ImageView redIcon;
    private EditText contentInput;

    private RelativeLayout cancelButton;
    private RelativeLayout confirmButton;

    /**
     * Value taken from the constructor and passed back unchanged as the first argument of the
     * callback.
     */
    private String key;
    /**
     * Holds one of blue, green, yellow or red; updateColorImages compares it against these exact
     * strings.
     */
    private String color;

    /**
     * Must be set through setListener before the user taps confirm, because the confirm handler
     * calls it with no null check.
     */
    private StringTripleCallback listener;

    public MarkOrderDialog(@NonNull Context context, String key) {
        // Applies the Translucent_NoTitle theme; no views exist yet, since they are built in
        // onCreate.
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        this.key = key;

    }

    private void bindListeners() {

        // Sets the starting selection, and the immediate updateColorImages call makes the icons
        // show it before any tap.
        color = "blue";
        updateColorImages();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarkOrderDialog.this.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a note of only spaces arrives as an empty string; the
                // callback runs before the dialog is dismissed.
                listener.onResult(key, color, contentInput.getText().toString().trim());
                MarkOrderDialog.this.dismiss();
            }
        });

        blueIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                color = "blue";
                updateColorImages();
            }
        });

        greenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                color = "green";
                updateColorImages();
            }
        });

        yellowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                color = "yellow";
                updateColorImages();
            }
        });

        redIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                color = "red";
                updateColorImages();
            }
        });
    }

    private void initViews() {
        // Inflated without a parent and then set as the content view, so the findViewById calls
        // below search only this layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_mark_order, null);
        setContentView(rootView);

        blueIcon = rootView.findViewById(R.id.iv_blue);
        greenIcon = rootView.findViewById(R.id.iv_green);
        yellowIcon = rootView.findViewById(R.id.iv_yellow);
        redIcon = rootView.findViewById(R.id.iv_red);
        contentInput = rootView.findViewById(R.id.et_mark_content);

        cancelButton = rootView.findViewById(R.id.rl_cancel);
        confirmButton = rootView.findViewById(R.id.rl_confirm);
    }

    /**
     * Exactly one icon gets its marked_ drawable and the other three get their plain mark_
     * drawables; for example, color = "yellow" shows marked_yellow next to mark_blue, mark_green
     * and mark_red. A value outside the four strings matches no branch and leaves the icons as
     * they were. The drawables are fetched again on every call.
     */
    private void updateColorImages() {

        if (TextUtils.equals(color, "blue")) {
            blueIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.marked_blue));
            greenIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mark_green));
            yellowIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mark_yellow));
            redIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mark_red));
        } else if (TextUtils.equals(color, "green")) {
            blueIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mark_blue));
            greenIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.marked_green));
            yellowIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mark_yellow));
            redIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mark_red));
        } else if (TextUtils.equals(color, "yellow")) {
            blueIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mark_blue));
            greenIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mark_green));
            yellowIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.marked_yellow));
            redIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mark_red));
        } else if (TextUtils.equals(color, "red")) {
            blueIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mark_blue));
            greenIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mark_green));
            yellowIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mark_yellow));
            redIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.marked_red));
        }
    }

    /**
     * Can be called before or after the dialog is shown, because the listener is read only when
     * confirm is tapped.
     */
    public void setListener(StringTripleCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        bindListeners();

        // With both turned off, the back key and touches outside do nothing, so the dialog closes
        // only through cancel or confirm.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
