/*
 * Shows a tag picker as a full-size overlay added to the activity's content view, with a dimmed
 * backdrop, a card of toggleable tags and cancel and OK buttons. The constructor builds the view
 * and displays it at once. Toggles act on clones of the given tags; only OK copies their flags
 * back into the original list and calls the listener with that list. Cancel or a tap on the
 * backdrop just removes the overlay, leaving the original tags unchanged.
 */
package app.cardfilter.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.AutoWrapView;

import app.deck.api.DeckSession;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TagPickDialog {
    private List<SelectableTag> tags;
    private Activity activity;
    private boolean night;
    private String title;
    private TagPickDialog.OnTagsConfirmedListener listener;
    private View rootView;
    private AutoWrapView tagLayout;
    /**
     * Clones of tags at the same indexes, edited by toggles until OK copies them back.
     */
    private List<SelectableTag> workingTags;

    public TagPickDialog(Activity activity, boolean night, List<SelectableTag> tags, String title, TagPickDialog.OnTagsConfirmedListener listener) {
        this.activity = activity;
        this.night = night;
        this.tags = tags;
        this.title = title;
        this.listener = listener;
        this.initView();
    }

    /**
     * The list index is stored as the view's tag for onTagClick. In the ColorStateList the
     * selected-state entry must come first, because the empty state set after it matches any
     * state.
     */
    private TextView createTagView(String text, boolean selected, int index, View.OnClickListener clickListener) {
        TextView tagView = new TextView(this.activity);
        tagView.setText(text);
        tagView.setTextSize(16.0F);
        int[][] states = new int[][]{{android.R.attr.state_selected}, new int[0]};
        int[] colors = new int[]{ContextCompat.getColor(this.activity, this.night ? R.color.color_0E1123 : com.kwad.sdk.R.color.white), ContextCompat.getColor(this.activity, this.night ? R.color.color_769BEB : R.color.color_1351D2)};
        tagView.setTextColor(new ColorStateList(states, colors));
        tagView.setBackground(ContextCompat.getDrawable(this.activity, this.night ? R.drawable.calrinia_selector_pick_tag_night : R.drawable.calrinia_selector_pick_tag_day));
        tagView.setGravity(Gravity.CENTER);
        tagView.setPadding(ScreenUtils.dip2px(this.activity, 17.0F), ScreenUtils.dip2px(this.activity, 3.0F), ScreenUtils.dip2px(this.activity, 17.0F), ScreenUtils.dip2px(this.activity, 3.0F));
        tagView.setSelected(selected);
        tagView.setTag(index);
        tagView.setOnClickListener(clickListener);
        return tagView;
    }

    /**
     * Children are added in list order right after removeAllViews, so child i of tagLayout is the
     * view for tag i, which toggleTag relies on.
     */
    private void fillTags() {
        this.tagLayout.removeAllViews();
        this.workingTags = new ArrayList();

        for (int i = 0; i < this.tags.size(); ++i) {
            this.workingTags.add(this.tags.get(i).clone());
            TextView tagView = this.createTagView(this.tags.get(i).label, this.tags.get(i).selected, i, (view) -> {
                TagPickDialog.this.onTagClick(view);
            });
            this.tagLayout.addView(tagView);
        }

    }

    private void initView() {
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.calrinia_dialog_card_pick_select_tag, null);
        this.rootView.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.color_55000000));
        this.rootView.setOnClickListener((view) -> {
            TagPickDialog.this.onRootClick(view);
        });
        CardView cardView = (CardView) this.rootView.findViewById(R.id.dialog_cardView);
        cardView.setCardBackgroundColor(ContextCompat.getColor(this.activity, this.night ? R.color.color_0E1123 : com.kwad.sdk.R.color.white));
        // Making the card clickable keeps taps inside it from reaching the backdrop's dismiss
        // listener.
        cardView.setClickable(true);
        ((TextView) this.rootView.findViewById(R.id.dialog_title)).setText(this.title);
        ((TextView) this.rootView.findViewById(R.id.dialog_title)).setTextColor(ContextCompat.getColor(this.activity, this.night ? R.color.color_769BEB : R.color.color_323232));
        this.tagLayout = (AutoWrapView) this.rootView.findViewById(R.id.dialog_tag_layout);
        this.tagLayout.setSpacing(9, 9);
        this.fillTags();
        ((TextView) this.rootView.findViewById(R.id.dialog_cancel)).setTextColor(ContextCompat.getColor(this.activity, this.night ? R.color.color_787878 : R.color.color_9B9B9B));
        ((TextView) this.rootView.findViewById(R.id.dialog_cancel)).setOnClickListener((view) -> {
            TagPickDialog.this.onCancelClick(view);
        });
        ((TextView) this.rootView.findViewById(R.id.dialog_ok)).setBackground(DeckSession.createSolidDrawable(this.activity, this.night ? R.color.color_769BEB : R.color.color_1351D2, 4.0F));
        ((TextView) this.rootView.findViewById(R.id.dialog_ok)).setOnClickListener((view) -> {
            TagPickDialog.this.onOkClick(view);
        });
        // Attaching here means constructing the dialog is enough to display it.
        this.show(this.activity);
    }

    private void onTagClick(View view) {
        this.toggleTag((Integer) view.getTag());
    }

    private void onRootClick(View view) {
        this.dismiss();
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    private void onOkClick(View view) {
        this.confirmSelection();
    }

    /**
     * Copies every flag, including ones switched off, so deselecting in the dialog clears the
     * original tag; the listener gets the whole list, not just the selected tags.
     */
    private void confirmSelection() {
        for (int i = 0; i < this.tags.size(); ++i) {
            this.tags.get(i).selected = this.workingTags.get(i).selected;
        }

        if (this.listener != null) {
            this.listener.onTagsConfirmed(this.tags);
        }

        this.dismiss();
    }

    /**
     * Updates the clone and the view's selected state together, leaving the original tag untouched
     * until OK.
     */
    private void toggleTag(int index) {
        this.workingTags.get(index).selected = !this.workingTags.get(index).selected;
        this.tagLayout.getChildAt(index).setSelected(this.workingTags.get(index).selected);
    }

    /**
     * Adds the overlay at full width and height as the last child of the activity's content
     * FrameLayout, so it draws above the existing content.
     */
    public void show(Activity activity) {
        FrameLayout rootGroup = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        rootGroup.addView(this.rootView, params);
    }

    /**
     * Hides and then detaches the overlay; the visibility change is what makes isShowing return
     * false afterwards.
     */
    public void dismiss() {
        this.rootView.setVisibility(8);
        ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
    }

    public boolean isShowing() {
        return this.rootView != null && this.rootView.getVisibility() == View.VISIBLE;
    }

    public interface OnTagsConfirmedListener {
        void onTagsConfirmed(List<SelectableTag> selectedTags);
    }
}
