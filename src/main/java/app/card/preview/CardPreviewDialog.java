/*
 * Builds a full-screen overlay view that shows card images one at a time, either stepping through
 * a list with next and back buttons or showing a single card. createView inflates and wires the
 * view, and setIndex, called after it, loads the chosen card through updateCardView. showSubCard
 * and showSingleCard switch to single mode with a one-item list. The button handlers and
 * updateCardView share currentIndex, cards and showSingle. Closing, by the close button or by
 * releasing a touch on the outer area, is reported through FinishListener, which must be set
 * before the user can touch the view.
 */
package app.card.preview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.act.rxBean.CardBean;

import app.util3.GlideUtils;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CardPreviewDialog {
    private View rootView;
    private List<CardBean> cards;
    private Context context;
    private FinishListener finishListener;
    /**
     * Position in cards. List mode lets it reach cards.size(), one past the last card, where a
     * toast is shown instead of an image.
     */
    private int currentIndex = 0;
    private ImageView nextButton;
    private ImageView backButton;
    /**
     * Set by showSubCard and showSingleCard. Once true, updateCardView skips the list bounds
     * checks and the count test, and nothing here clears it.
     */
    private boolean showSingle = false;

    public CardPreviewDialog(Context context, List<CardBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    private void updateCardView() {
        if (showSingle) {
            ImageView imageView = (ImageView) rootView.findViewById(R.id.card_img_iv);
            // Single mode always loads img2, whatever the count. It reads cards.get(currentIndex)
            // on a one-item list, so currentIndex must be 0 here.
            GlideUtils.loadWithDefault(imageView, cards.get(currentIndex).getCard().getImg2(), 0, 0);
            TextView remarkTv = (TextView) rootView.findViewById(R.id.cardRemarkTv);
            if (!TextUtils.isEmpty(cards.get(currentIndex).getCard().getRemark())) {
                remarkTv.setText(cards.get(currentIndex).getCard().getRemark());
                remarkTv.setVisibility(View.VISIBLE);
            } else {
                remarkTv.setVisibility(View.GONE);
            }
        } else {
            // A null list or a one-card list leaves the view as it is in list mode.
            if (cards == null || cards.size() == 1) {
                return;
            }
            // List mode only acts on indexes 0 to size. Anything below 0 or above size leaves the
            // view unchanged.
            if (currentIndex < 0 || currentIndex > cards.size()) {
                return;
            }
            if (currentIndex == cards.size()) {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
            } else {
                ImageView imageView = (ImageView) rootView.findViewById(R.id.card_img_iv);
                TextView remarkTv = (TextView) rootView.findViewById(R.id.cardRemarkTv);
                // A count above 0 shows img2 and allows the remark. Example: count 0 loads img1
                // and hides the remark even when it has text.
                if (cards.get(currentIndex).getCount() > 0) {
                    GlideUtils.loadWithDefault(imageView, cards.get(currentIndex).getCard().getImg2(), 0, 0);
                } else {
                    GlideUtils.loadWithDefault(imageView, cards.get(currentIndex).getCard().getImg1(), 0, 0);
                }
                if (!TextUtils.isEmpty(cards.get(currentIndex).getCard().getRemark()) && cards.get(currentIndex).getCount() > 0) {
                    remarkTv.setText(cards.get(currentIndex).getCard().getRemark());
                    remarkTv.setVisibility(View.VISIBLE);
                } else {
                    remarkTv.setVisibility(View.GONE);
                }
            }
        }
    }

    public View createView() {
        // Reset first so that a failed inflation returns null rather than an earlier view.
        rootView = null;
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_act_card_layout, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getWindowWidth(context), ScreenUtils.getWindowHeight(context));
            rootView.setLayoutParams(layoutParams);
            // Consumes every touch so that touches do not pass to views behind the overlay.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            RelativeLayout cardImgBackground = (RelativeLayout) rootView.findViewById(R.id.card_img_rl);
            RelativeLayout rl_main = (RelativeLayout) rootView.findViewById(R.id.rl_main);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.card_img_iv);
            ImageView closeButton = (ImageView) rootView.findViewById(R.id.finish_btn_iv);
            nextButton = (ImageView) rootView.findViewById(R.id.next_card_iv);
            backButton = (ImageView) rootView.findViewById(R.id.back_card_iv);
            TextView remarkTv = (TextView) rootView.findViewById(R.id.cardRemarkTv);
            int w = ScreenUtils.getWindowWidth(context);
            // Card image is half the window width wide and w/7*5 tall, using integer division.
            // Example: w=1080 gives 540 by 154*5=770.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w / 2, w / 7 * 5);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(lp);
            // The remark box is the window width minus 70dp. Its height is 26.5% of that width.
            // Example: 870px wide gives 870*265/1000=230px.
            w -= ScreenUtils.dp2px(context, 70.0F);
            remarkTv.getLayoutParams().width = w;
            remarkTv.getLayoutParams().height = w * 265 / 1000;
            remarkTv.setLayoutParams(remarkTv.getLayoutParams());
            // Consumes every touch on the card area so that it does not propagate to parent views.
            cardImgBackground.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            rl_main.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Closes on finger release, not on press. finishListener must already be set.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        finishListener.onFinish();
                    }
                    return true;
                }
            });
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example with 3 cards: index 2 becomes 3 and the toast shows. Pressing next
                    // again keeps the index at 3 and shows the toast again.
                    if (cards == null || currentIndex < cards.size()) {
                        currentIndex++;
                    }
                    updateCardView();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back stops at 0. Next stops one step past the last card.
                    if (currentIndex == 0) {
                        return;
                    }
                    currentIndex--;
                    updateCardView();
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishListener.onFinish();
                }
            });
        } catch (Exception e) {
            // Errors are only printed. The returned view may then be null or only partly wired.
            e.printStackTrace();
        }
        return rootView;
    }

    public void showSubCard(CardBean.CardSubBean cardSub) {
        // Wraps the sub-card in a CardBean with count 1 so that it fits the list that
        // updateCardView reads.
        cards = new ArrayList<>();
        CardBean cardBean = new CardBean();
        cardBean.setCount(1);
        cardBean.setCard(cardSub);
        cards.add(cardBean);
        // The buttons exist only after createView. If this is called before it, they stay visible.
        if (nextButton != null) {
            nextButton.setVisibility(View.INVISIBLE);
        }
        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }
        showSingle = true;
    }

    public void showSingleCard(CardBean cardBean) {
        // Replaces the list without resetting currentIndex, so the index must be 0 before the view
        // refreshes.
        cards = new ArrayList<>();
        cards.add(cardBean);
        if (nextButton != null) {
            nextButton.setVisibility(View.INVISIBLE);
        }
        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }
        showSingle = true;
    }

    public void setCards(List<CardBean> cards) {
        // Replaces the list without resetting currentIndex or showSingle and without refreshing
        // the view.
        this.cards = cards;
    }

    public void setIndex(int index) {
        // Before createView the index is only stored. createView loads no card itself, so call
        // this after it to show one.
        currentIndex = index;
        if (rootView == null) {
            return;
        }
        updateCardView();
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface FinishListener {
        void onFinish();
    }

}
