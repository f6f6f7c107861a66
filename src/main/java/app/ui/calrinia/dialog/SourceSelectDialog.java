/*
 * Shows a full-screen overlay listing the given sources, one tappable row per entry, with day or
 * night colours. showDialog inflates the overlay fresh, fills the rows, then adds it over the
 * activity's content frame, so initDialog must run before attachTo. Tapping a row removes the
 * overlay and opens the card-creation screen with that source's value. Tapping the backdrop or the
 * cancel button only removes the overlay.
 */
package app.ui.calrinia.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.CreateCards.CreateCardsActivity;
import com.evvirel.iplaymtg.cardtools.youxiwang.bean.SourceBean;

import app.util3.ScreenUtils;

import java.util.List;

public class SourceSelectDialog {
    private Activity activity;
    private LinearLayout sourceContainer;
    private View dialogView;
    private boolean nightMode;
    /**
     * Read both when rows are built and on each click, where the row's stored position indexes
     * into this list, so the list must keep its order while the overlay is shown.
     */
    public List<SourceBean> sources;

    public SourceSelectDialog(Activity activity, boolean nightMode, List<SourceBean> sources) {
        this.activity = activity;
        this.nightMode = nightMode;
        this.sources = sources;
    }

    /**
     * 填充数据
     */
    private void populateSources() {
        // With a null or empty list no rows are added, and the card keeps only what its layout
        // inflates with.
        if (sources == null || sources.isEmpty()) {
            return;
        }

        sourceContainer.removeAllViews();

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // One params object with a 15dp top margin is shared by every row, so the first row is
        // also pushed 15dp below the top.
        itemParams.topMargin = ScreenUtils.dp2px(activity, 15F);

        for (int i = 0; i < sources.size(); i++) {
            FrameLayout item = (FrameLayout) LayoutInflater.from(activity)
                    .inflate(R.layout.calrinia_item_dialog_select_source, null);

            TextView name = item.findViewById(R.id.item_text);
            name.setText(sources.get(i).getName());
            // The position is stored as the tag so onSourceClicked can look the entry up again;
            // for example, the third row carries 2.
            item.setTag(i);
            name.setTextColor(ContextCompat.getColor(activity, nightMode ? R.color.color_A6BFF3 : com.kwad.sdk.R.color.white));

            item.setOnClickListener(this::onSourceClicked);
            sourceContainer.addView(item, itemParams);
        }
    }

    private void initDialog() {
        dialogView = LayoutInflater.from(activity).inflate(R.layout.calrinia_dialog_select_source, null);
        // The backdrop fills the screen and closes the overlay when tapped outside the card.
        dialogView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_55000000));
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        CardView dialogCardView = dialogView.findViewById(R.id.dialog_cardView);
        dialogCardView.setCardBackgroundColor(ContextCompat.getColor(activity, nightMode ?
                R.color.color_0E1123 : com.kwad.sdk.R.color.white));

        sourceContainer = dialogView.findViewById(R.id.dialog_layout);

        dialogView.findViewById(R.id.dialog_cancel).setOnClickListener(this::onCancelClicked);
        populateSources();
    }

    private void onSourceClicked(View v) {
        int index = (int) v.getTag();
        dismiss();
        // The overlay is removed before the new screen starts, so it is already gone on return.
        CreateCardsActivity.startWithSource(activity, sources.get(index).getValue());
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    /**
     * The overlay is added last with MATCH_PARENT size, so it is drawn above everything already in
     * the content frame.
     */
    public void attachTo(Activity activity) {
        this.activity = activity;
        android.widget.FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT
        );
        content.addView(dialogView, params);
    }

    /**
     * After removal, showing again needs showDialog, which inflates a new view.
     */
    public void dismiss() {
        dialogView.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) dialogView.getParent();
        parent.removeView(dialogView);
    }

    /**
     * True only between showDialog and dismiss, because dismiss sets the view to GONE; false
     * before the first show, when no view exists.
     */
    public boolean isShowing() {
        return dialogView != null && dialogView.getVisibility() == View.VISIBLE;
    }

    public void showDialog() {
        initDialog();
        attachTo(activity);
    }
}
