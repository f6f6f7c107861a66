/*
 * Shows a full-screen popup where the user enters a red point and a blue point as text, prefilled
 * from the existing red and blue votes when they have content. The constructor inflates the
 * layout, sets the popup up, wires the views in bindViews and dims the host activity's window to
 * 0.8 alpha. The confirm button checks the red field and then the blue field, hands both trimmed
 * strings to the listener and closes the popup. Dismissing brings the activity's alpha back to 1.
 */
package com.evvirel.iplaymtg.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.Vote;

import app.util3.AppUtils;
import app.util3.EmptyUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.util3.ActionConsumer;

public class VotePopView extends PopupWindow implements PopupWindow.OnDismissListener {
    private View contentView;
    private Activity activity;
    private EditText redPointEt;
    private EditText bluePointEt;
    private TextView cancelTv;
    private TextView confirmTv;
    private RelativeLayout voteLayout;
    private Vote redVote;
    private Vote blueVote;
    private LayoutInflater inflater;
    /**
     * When this is null, the confirm button does nothing at all: no check, no callback and no
     * dismiss.
     */
    private OnClickListener clickListener;
    private boolean nightMode;

    public interface OnClickListener {
        void onConfirm(String redPoint, String bluePoint);
    }

    /**
     * The activity is dimmed here, when the popup is built, not when showAtBottom is called.
     * onDismiss is what brings it back.
     */
    public VotePopView(final Activity context, boolean nightMode, Vote redVote, Vote blueVote, OnClickListener clickListener) {
        this.activity = context;
        this.nightMode = nightMode;
        this.redVote = redVote;
        this.blueVote = blueVote;
        this.clickListener = clickListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root size attributes are ignored. The popup
        // size comes from the setWidth and setHeight calls below.
        contentView = inflater.inflate(R.layout.layout_vote_item, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.vote_pop_style);
        setBackgroundDrawable(AppUtils.createTransparentOval(context));
        // Must be focusable so the two EditText fields can take focus and keyboard input.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Points back to this class, so any dismissal, including an outside touch or back press,
        // runs onDismiss and restores the window alpha.
        setOnDismissListener(this);
        bindViews(context, nightMode);
        // dim the activity behind the popup
        ScreenUtils.animateWindowAlpha(context, 0.8f);

    }

    private void bindViews(final Context context, boolean nightMode) {
        cancelTv = (TextView) contentView.findViewById(R.id.cancelTv);
        confirmTv = (TextView) contentView.findViewById(R.id.confirmTv);
        redPointEt = (EditText) contentView.findViewById(R.id.redPointEt);
        bluePointEt = (EditText) contentView.findViewById(R.id.bluePointEt);
        voteLayout = (RelativeLayout) contentView.findViewById(R.id.voteRlay);
        RelativeLayout rootView = (RelativeLayout) contentView.findViewById(R.id.pageView);
        // Only night mode changes colours. Day mode keeps the colours from the layout.
        if (nightMode) {
            voteLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_000000));
            cancelTv.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            redPointEt.setHintTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            bluePointEt.setHintTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            bluePointEt.setHintTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            bluePointEt.setTextColor(ContextCompat.getColor(context, R.color.color_CBCBCB));
            redPointEt.setTextColor(ContextCompat.getColor(context, R.color.color_CBCBCB));
        }
        // Prefills only when the vote exists and its content is not empty. Otherwise the field
        // keeps its hint.
        if (null != redVote && !EmptyUtils.isEmptyString(redVote.getContent())) {
            redPointEt.setText(redVote.getContent());
        }
        if (null != blueVote && !EmptyUtils.isEmptyString(blueVote.getContent())) {
            bluePointEt.setText(blueVote.getContent());
        }
        // A tap on the full-page root, outside the vote panel, closes the popup.
        AppUtils.setOneSecondClickThrottle(rootView, new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                dismiss();
            }
        });
        // A tap on the vote panel hides the soft keyboard instead of closing, so taps inside the
        // panel don't fall through to the root's dismiss.
        AppUtils.setOneSecondClickThrottle(voteLayout, new ActionConsumer() {
            @Override
            public void accept(Object o) throws Throwable {
                AppUtils.hideSoftInput(context, redPointEt);
            }
        });
        AppUtils.setOneSecondClickThrottle(cancelTv, o -> onCancel(o));
        AppUtils.setOneSecondClickThrottle(confirmTv, o -> confirmSelection(context, o));
        redPointEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns and never cuts the text. Length is counted after trimming, so the
                // toast appears on every change, deletions included, while the trimmed text is 10
                // or more characters long. For example, "abcdefghij" gives a toast, and so do the
                // spaces around it.
                if (redPointEt.getText().toString().trim().length() >= 10) {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.max_ten_length));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bluePointEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same length warning as the red field, applied to the blue field.
                if (bluePointEt.getText().toString().trim().length() >= 10) {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.max_ten_length));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onCancel(Object o) throws Throwable {
        dismiss();
    }

    /**
     * Checks in a fixed order. An empty trimmed red point shows the red toast and stops before
     * blue is read. Only when both are non-empty is the listener called and the popup dismissed.
     * Whitespace-only input counts as empty.
     */
    private void confirmSelection(Context context, Object o) throws Throwable {
        if (null != clickListener) {
            String redPoint = redPointEt.getText().toString().trim();
            if (EmptyUtils.isEmptyString(redPoint)) {
                ToastUtils.showToastWithAppContext(context.getString(R.string.red_point));
                return;
            } else {
                String bluePoint = bluePointEt.getText().toString().trim();
                if (EmptyUtils.isEmptyString(bluePoint)) {
                    ToastUtils.showToastWithAppContext(context.getString(R.string.blue_point));
                    return;
                } else {
                    clickListener.onConfirm(redPoint, bluePoint);
                    dismiss();
                }
            }
        }
    }


    /**
     * The popup is MATCH_PARENT in both directions, so bottom gravity with zero offsets fills the
     * screen. The null check stops the show when there is no content view.
     */
    public void showAtBottom() {
        if (contentView == null) return;
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Runs for every dismissal path and sets the activity window's alpha back to fully opaque.
     */
    @Override
    public void onDismiss() {
        dismiss();
        ScreenUtils.animateWindowAlpha(activity, 1f);
    }
}
