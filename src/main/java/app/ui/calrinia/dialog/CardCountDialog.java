/*
 * Shows a full-window overlay over the activity's content where the user picks how many copies of
 * a card to take, between 0 and the card's maximum. The constructor reads the card's current count
 * and limit and builds the views; showIn attaches the overlay hidden and makeVisible then shows
 * it. Minus and plus change a local count and gray out at the bounds. Only OK writes the count
 * back to the card and calls the OnSelectListener; Cancel or a click on the root layout closes
 * without saving.
 */
package app.ui.calrinia.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardBean;

import app.deck.api.DeckSession;
import app.util3.ImageLoader;

public class CardCountDialog {
    private boolean dark;
    private CardBean card;
    public TextView countText;
    private FrameLayout rootLayout;
    /**
     * Not read by the dialog; passed back unchanged to onSelect.
     */
    private boolean inDeck;
    private int maxNumber;
    /**
     * Working count, changed by the buttons and copied to the card only on OK.
     */
    private int selectNum;
    public View subtractButton;
    public View addButton;
    private Activity activity;
    private OnSelectListener listener;

    public CardCountDialog(Activity activity, boolean dark, CardBean card, boolean inDeck) {
        this.activity = activity;
        this.dark = dark;
        this.inDeck = inDeck;
        this.maxNumber = card.getMaxNumber();
        this.card = card;
        this.selectNum = card.getSelect_num();
        initViews();
    }

    private void initViews() {
        rootLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.calrinia_dialog_big_card_edit, null);

        rootLayout.setOnClickListener((v) -> dismiss());

        CardView cardView = (CardView) rootLayout.getChildAt(0);
        cardView.setCardBackgroundColor(ContextCompat.getColor(activity, dark ? R.color.color_0E1123 : R.color.white));

        ImageView imageView = rootLayout.findViewById(R.id.dialog_card);
        ImageLoader.loadSmart(imageView, card.getImg());

        subtractButton = rootLayout.findViewById(R.id.dialog_subtraction);
        subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with a maximum of 3 and a count of 3: minus gives 2 and plus is
                // re-enabled. Minus stays enabled; only reaching 0 disables it, which keeps the
                // count from going negative.
                selectNum--;
                countText.setText("x" + selectNum);
                addButton.setEnabled(true);
                addButton.setAlpha(1);
                if (selectNum == 0) {
                    subtractButton.setEnabled(false);
                    subtractButton.setAlpha(0.4f);
                }
            }
        });

        addButton = rootLayout.findViewById(R.id.dialog_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with a maximum of 2: from 1, plus gives 2, which meets maxNumber and
                // disables plus, while minus is re-enabled since the count is above 0.
                selectNum++;
                countText.setText("x" + selectNum);
                subtractButton.setEnabled(true);
                subtractButton.setAlpha(1);
                if (selectNum >= maxNumber) {
                    addButton.setEnabled(false);
                    addButton.setAlpha(0.4f);
                }
            }
        });

        // Sets the starting state from the bounds before any click, e.g. a card already at its
        // maximum opens with plus disabled.
        if (selectNum >= maxNumber) {
            addButton.setEnabled(false);
            addButton.setAlpha(0.4f);
        }
        // Likewise, if the count is already 0, subtract starts disabled.
        if (selectNum <= 0) {
            subtractButton.setEnabled(false);
            subtractButton.setAlpha(0.4f);
        }

        // Found after the click listeners that use it, which works because those only run after
        // initViews has returned.
        countText = rootLayout.findViewById(R.id.dialog_card_number);
        countText.setText("x" + selectNum);

        TextView cancelDialogButton = rootLayout.findViewById(R.id.dialog_cancel);
        cancelDialogButton.setTextColor(ContextCompat.getColor(activity, dark ? R.color.color_787878 : R.color.color_9B9B9B));
        cancelDialogButton.setOnClickListener((v) -> dismiss());

        TextView okDialogButton = rootLayout.findViewById(R.id.dialog_ok);
        okDialogButton.setBackground(DeckSession.createSolidDrawable(activity, R.color.color_1351D2, 4));
        okDialogButton.setOnClickListener((v) -> confirmSelection());
    }

    /**
     * The count is written into the shared card object before the listener runs, so the listener
     * sees the new select_num.
     */
    private void confirmSelection() {
        dismiss();
        card.setSelect_num(selectNum);
        if (listener != null) {
            listener.onSelect(inDeck, card);
        }
    }

    /**
     * Replaces the activity given to the constructor; the overlay stays hidden until makeVisible
     * is called.
     */
    public void showIn(Activity activity) {
        this.activity = activity;
        FrameLayout android_content = activity.getWindow().getDecorView().findViewById(android.R.id.content); // 这个是Activity最外层的一个FrameLayout,隶属于Activity
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        android_content.addView(rootLayout, params);
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Expects the overlay to be attached; afterwards rootLayout is null, so isShowing reports
     * false.
     */
    public void dismiss() {
        rootLayout.setVisibility(View.GONE);
        ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
        rootLayout = null;
    }

    public boolean isShowing() {
        return rootLayout != null && rootLayout.getVisibility() == View.VISIBLE;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void makeVisible() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    public interface OnSelectListener {
        void onSelect(boolean inDeck, CardBean card);
    }
}
