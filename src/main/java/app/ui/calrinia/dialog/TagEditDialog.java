/*
 * Builds a bottom-anchored overlay for editing a tag list and a description, with recommended
 * tags, chosen tags plus an add chip, and a text field. The constructor copies the chosen tags and
 * builds every view at once, so the recommended list must already be non-null; attachTo then adds
 * the overlay hidden, and show makes it visible. Recommended-tag taps and text typed in an
 * InputDialog add tags, while a tap on a chosen tag removes it, and each change rebuilds the
 * chosen row. OK closes the overlay and hands the tags and description to the callback; close,
 * cancel and backdrop taps only close it.
 */
package app.ui.calrinia.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.CalriNia.Widget.AutoWrapView;

import app.deck.api.DeckSession;
import app.util3.KeyboardUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the input listener lets onInput receive the text typed into the InputDialog opened
 * by the add chip.
 */
public class TagEditDialog implements InputDialog.OnInputListener {
    private Activity activity;
    private boolean nightMode;
    private RelativeLayout tagDialogView;
    private AutoWrapView recommendTagsView;
    private AutoWrapView selectedTagsView;

    private List<String> recommendTags;
    /**
     * Owned by this dialog; the callback receives this list itself, not a further copy.
     */
    private List<String> selectedTags;
    private TagConfirmListener callback;
    private String initialDescription;
    private EditText descriptionEdit;

    public TagEditDialog(Activity activity, boolean nightMode, List<String> recommendTags, List<String> selectedTags, String description) {
        this.activity = activity;
        this.nightMode = nightMode;
        this.recommendTags = recommendTags;
        // Copying keeps edits out of the caller's list until confirm; a null argument gives an
        // empty list.
        this.selectedTags = new ArrayList<>();
        if (selectedTags != null) {
            this.selectedTags.addAll(selectedTags);
        }
        this.initialDescription = description;
        initViews();
    }

    public static void onOkClicked(TagEditDialog dialog) {
        dialog.submitSelection();
    }

    /**
     * Builds one chip whose text is stored as the tag of its TextView, so the handlers recover the
     * tag text with getTag; only the TextView gets the click listener, and the delete icon shows
     * only on chosen tags.
     */
    private View createTagView(String text, boolean isSelectedTag, View.OnClickListener clickListener) {
        View tagView = LayoutInflater.from(activity).inflate(R.layout.calrinia_tag_view, null);
        TextView textView = tagView.findViewById(R.id.tag_tv);

        Drawable background = DeckSession.createStrokeSolidDrawable(activity, nightMode ? R.color.color_0E1123 : com.kwad.sdk.R.color.white, 1f, nightMode ? R.color.color_769BEB : R.color.color_1351D2, 3f);
        textView.setBackground(background);
        textView.setTextColor(ContextCompat.getColor(activity, nightMode ? R.color.color_769BEB : R.color.color_1351D2));
        textView.setText(text);

        // This cast holds only while tag_tv's parent in calrinia_tag_view is a RelativeLayout.
        // Selected tags are shifted down 3dp, and a negative margin lets them extend 7dp to the
        // right.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        if (isSelectedTag) {
            params.topMargin = ScreenUtils.dp2px(activity, 3f);
            params.rightMargin = -ScreenUtils.dp2px(activity, 7f);
        } else {
            params.rightMargin = 0;
            params.rightMargin = 0;
        }
        textView.setOnClickListener(clickListener);

        ImageView deleteView = tagView.findViewById(R.id.tag_del);
        deleteView.setVisibility(isSelectedTag ? android.view.View.VISIBLE : android.view.View.GONE);
        deleteView.setImageResource(nightMode ? R.drawable.calrinia_ic_create_deck_delete_tag_n : R.drawable.calrinia_ic_create_deck_delete_tag);
        textView.setTag(text);
        return tagView;
    }

    /**
     * 初始化所有视图
     */
    private void initViews() {
        // The root must be a RelativeLayout; its first child is the card that gets the rounded
        // background.
        tagDialogView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.calrinia_dialog_edit_tag, null);
        tagDialogView.setOnClickListener(this::onBackgroundClicked);
        tagDialogView.getChildAt(0).setBackground(DeckSession.createSolidDrawable(activity, nightMode ? R.color.color_0E1123 : com.kwad.sdk.R.color.white, 7f));

        TextView titleText = tagDialogView.findViewById(R.id.dialog_title);
        titleText.setTextColor(ContextCompat.getColor(activity, nightMode ? R.color.color_769BEB : R.color.color_323232));

        ImageView closeButton = tagDialogView.findViewById(R.id.dialog_close);
        closeButton.setImageResource(nightMode ? R.drawable.calrinia_ic_create_deck_close_n : R.drawable.calrinia_ic_create_deck_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView recommendTitle = tagDialogView.findViewById(R.id.dialog_recommend_tag_title);
        recommendTitle.setTextColor(ContextCompat.getColor(activity, nightMode ? R.color.color_769BEB : R.color.color_323232));

        recommendTagsView = tagDialogView.findViewById(R.id.dialog_recommend_tag_layout);
        refreshRecommendTags();

        TextView selectedTitle = tagDialogView.findViewById(R.id.dialog_selected_tag_title);
        selectedTitle.setTextColor(ContextCompat.getColor(activity, nightMode ? R.color.color_769BEB : R.color.color_323232));

        selectedTagsView = tagDialogView.findViewById(R.id.dialog_selected_tag_layout);
        refreshSelectedTags();

        TextView descTitle;
        descTitle = tagDialogView.findViewById(R.id.dialog_desc_title);
        descTitle.setTextColor(ContextCompat.getColor(activity, nightMode ? R.color.color_769BEB : R.color.color_323232));

        descriptionEdit = tagDialogView.findViewById(R.id.dialog_desc_edit);
        descriptionEdit.setBackground(DeckSession.createSolidDrawable(activity, nightMode ? R.color.color_272E5D : R.color.color_F9F9F9, 4f));
        descriptionEdit.setHintTextColor(ContextCompat.getColor(activity, nightMode ? R.color.color_5E68AD : R.color.color_AFAFAF));
        descriptionEdit.setTextColor(ContextCompat.getColor(activity, nightMode ? R.color.color_769BEB : R.color.color_323232));

        // A null or empty description leaves the field empty so its hint stays visible.
        if (!TextUtils.isEmpty(initialDescription)) {
            descriptionEdit.setText(initialDescription);
        }

        TextView cancelButton = tagDialogView.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView okButton = tagDialogView.findViewById(R.id.dialog_ok);
        okButton.setBackground(DeckSession.createSolidDrawable(activity, R.color.color_1351D2, 4f));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClicked(TagEditDialog.this);
            }
        });
    }

    /**
     * 刷新推荐标签列表
     */
    private void refreshRecommendTags() {
        // Called only from initViews, so the recommended row reflects the list as it was at
        // construction.
        recommendTagsView.setSpacing(5, 5);
        recommendTagsView.removeAllViews();

        for (int i = 0; i < recommendTags.size(); i++) {
            View tagView = createTagView(recommendTags.get(i), false, this::onRecommendTagClicked);
            recommendTagsView.addView(tagView);
        }
    }

    /**
     * 刷新已选标签列表
     */
    private void refreshSelectedTags() {
        // The row is rebuilt from scratch on each change, and the add chip always goes last; with
        // tags a and b the row holds a, b, then the add chip.
        selectedTagsView.setSpacing(2, 2);
        selectedTagsView.removeAllViews();
        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }
        if (selectedTags != null && !selectedTags.isEmpty()) {
            for (int i = 0; i < selectedTags.size(); i++) {
                View tagView = createTagView(selectedTags.get(i), true, this::onSelectedTagClicked);
                selectedTagsView.addView(tagView);
            }
        }

        View addTagView = LayoutInflater.from(activity).inflate(R.layout.calrinia_add_tag_view, null);
        ImageView addIcon = addTagView.findViewById(R.id.add_tag_img);
        // The day icon is the one set by the layout; only night mode swaps it.
        if (nightMode) {
            addIcon.setImageResource(R.drawable.calrinia_ic_create_deck_add_tag_n);
        }
        TextView addText = addTagView.findViewById(R.id.add_tag_tv);
        addText.setTextColor(ContextCompat.getColor(activity, nightMode ? R.color.color_769BEB : R.color.color_1351D2));
        addTagView.setOnClickListener(this::onAddTagClicked);
        selectedTagsView.addView(addTagView);
    }

    private void onBackgroundClicked(View v) {
        dismiss();
    }

    private void onRecommendTagClicked(View v) {
        String tagText = (String) v.getTag();

        // Matching uses String.equals, so tags that differ only in letter case both pass.
        if (selectedTags.contains(tagText)) {
            ToastUtils.showToastMessage(activity, activity.getResources().getString(R.string.label_can_not_repetition));
            return;
        }

        // Caps the list at six: with five tags the sixth is added, and with six the limit message
        // is shown instead.
        if (selectedTags.size() < 0x6) {
            selectedTags.add(tagText);
            refreshSelectedTags();
        } else {
            ToastUtils.showToastMessage(activity, activity.getResources().getString(R.string.label_limit_6));
        }
    }

    private void onSelectedTagClicked(View v) {
        String tagText = (String) v.getTag();

        // Removes only the first equal entry, so a duplicate passed in at construction would stay
        // once.
        selectedTags.remove(tagText);
        refreshSelectedTags();
    }

    private void onAddTagClicked(View v) {
        // The same six-tag limit is checked before the input dialog opens; the typed text arrives
        // in onInput.
        if (selectedTags.size() < 0x6) {
            InputDialog inputDialog = new InputDialog(activity, nightMode, "", 6);
            inputDialog.show(activity);
            inputDialog.setOnInputListener(this);
            inputDialog.toggle();
        } else {
            ToastUtils.showToastMessage(activity, activity.getResources().getString(R.string.label_limit_6));
        }
    }

    private void submitSelection() {
        // The text is read before dismiss so the value is taken while the field is still attached,
        // and the callback runs only after the overlay is gone.
        String description = descriptionEdit.getText().toString();
        dismiss();
        if (callback != null) {
            callback.onConfirm(selectedTags, description);
        }
    }

    @Override
    public void onInput(String input) {
        // The six-tag limit is not checked here, only in onAddTagClicked before the input dialog
        // opens.
        if (selectedTags.contains(input)) {
            ToastUtils.showToastMessage(activity, activity.getResources().getString(R.string.label_can_not_repetition));
            return;
        }
        selectedTags.add(input);
        refreshSelectedTags();
    }

    /**
     * Bottom gravity anchors the overlay, and it is added GONE, so show must be called afterwards
     * to make it visible.
     */
    public void attachTo(Activity activity) {
        this.activity = activity;
        android.widget.FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = android.view.Gravity.BOTTOM;
        content.addView(tagDialogView, params);
        tagDialogView.setVisibility(android.view.View.GONE);
    }

    public void dismiss() {
        // The keyboard is hidden first because the description field may hold focus when the
        // overlay is removed.
        KeyboardUtils.hideKeyboard(descriptionEdit, activity);
        tagDialogView.setVisibility(View.GONE);
        android.view.ViewGroup parent = (android.view.ViewGroup) tagDialogView.getParent();
        parent.removeView(tagDialogView);
    }

    /**
     * True only between show and dismiss, since attachTo adds the view GONE.
     */
    public boolean isShowing() {
        return tagDialogView != null && tagDialogView.getVisibility() == View.VISIBLE;
    }

    public void setCallback(TagConfirmListener callback) {
        this.callback = callback;
    }

    public void show() {
        tagDialogView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the final tag list and the description text when OK is pressed.
     */
    public interface TagConfirmListener {
        void onConfirm(List<String> tags, String description);
    }
}
