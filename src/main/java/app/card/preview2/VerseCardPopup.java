/*
 * Shows one card's details in a full-window popup and lets the user switch between the base card
 * and its envolve card. createView must run first, because show, setupCardView and bindCardViews
 * look up every view through rootView. show sets loaded and calls setupCardView. setupCardView
 * resets the toggle and wires the switch strip. bindCardViews fills the shared text and image
 * views from whichever card showEnvolve selects. A touch released on cl is reported through
 * listener.onClose.
 */
package app.card.preview2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardInfoJson;

import app.util3.ImageLoader;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;

public class VerseCardPopup {

    private View rootView;
    private CardBean card;
    private Context context;

    /**
     * Set only by show; setupCardView returns immediately while this is still false.
     */
    private boolean loaded = false;
    /**
     * Chooses which card bindCardViews renders (false for base, true for envolve); setupCardView
     * resets it to false for each new payload.
     */
    private boolean showEnvolve = false;

    /**
     * Passed to CardStrings.cardImagePath for every image path; the constructor argument replaces
     * this default.
     */
    private String cardType = "verse";
    private int index = 0;

    /**
     * Must be assigned, through setListener or directly, before a touch on cl is released, because
     * the touch handler calls onClose on it without a check.
     */
    public VerseCardListener listener;

    /**
     * Stores only the context and cardType; no views exist until createView is called.
     */
    public VerseCardPopup(Context context, String cardType, ArrayList<CardBean> cards) {
        this.context = context;
        this.cardType = cardType;
    }

    public View createView() {
        rootView = null;
        // Each call replaces rootView, so later show calls bind to the most recently created view
        // tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.frame_verse_carrd_layout, null);
        // The popup is sized to the full window width and height that ScreenUtils reports.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getWindowWidth(context), ScreenUtils.getWindowHeight(context));
        rootView.setLayoutParams(layoutParams);
        // Returning true consumes every touch on the root, so touches do not pass through to views
        // behind the popup.
        rootView.setOnTouchListener((view, motionEvent) -> true);

        ConstraintLayout cl = rootView.findViewById(R.id.cl_verse_single);
        ImageView imageView = rootView.findViewById(R.id.imageView2);
        TextView textView = rootView.findViewById(R.id.textView14);

        // Returning true for every action, including ACTION_DOWN, keeps the gesture on cl so
        // ACTION_UP is delivered; only ACTION_UP triggers onClose, which gives one close per tap.
        cl.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                listener.onClose();
            }
            return true;
        });
        return rootView;
    }

    /**
     * rootView must already exist, so createView has to be called before this.
     */
    public void show(VerseCardInfoJson data) {
        loaded = true;
        setupCardView(data);
    }

    public void setListener(VerseCardListener l) {
        listener = l;
    }


    /**
     * Puts the popup in base-card state: the toggle flag is false, the left and right backgrounds
     * show the base side, and the strip is hidden. The strip is made visible only when the card's
     * main type equals the literal "随从". data.getCard() and its main type must be non-null here.
     */
    private void setupCardView(VerseCardInfoJson data) {
        if (!loaded) {
            return;
        }
        VerseCardBean cardBean = data.getCard();
        TextView imageView3 = rootView.findViewById(R.id.imageView3);
        TextView imageView5 = rootView.findViewById(R.id.imageView5);
        LinearLayout linearLayout4 = rootView.findViewById(R.id.linearLayout4);
        showEnvolve = false;
        imageView3.setBackgroundResource(R.drawable.verrse_left_no_night);
        imageView5.setBackgroundResource(R.drawable.verse_right_btn_night);
        linearLayout4.setVisibility(View.GONE);
        if (!data.getCard().getMainType().equals("随从")) {
            linearLayout4.setVisibility(View.GONE);
        } else {
            linearLayout4.setVisibility(View.VISIBLE);
        }

        // The click listener captures this same data, so every toggle re-renders the payload
        // passed to this call.
        linearLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Flips showEnvolve, swaps the two backgrounds to mark the active side, then
                    // re-renders. If rendering throws, the exception is printed and the flag stays
                    // flipped.
                    if (!isEnvolve()) {
                        setEnvolve(true);
                        imageView3.setBackgroundResource(R.drawable.verse_left_btn_night);
                        imageView5.setBackgroundResource(R.drawable.verse_right_no_night);
                        updateCard(VerseCardPopup.this, data);
                    } else {
                        setEnvolve(false);
                        imageView3.setBackgroundResource(R.drawable.verrse_left_no_night);
                        imageView5.setBackgroundResource(R.drawable.verse_right_btn_night);
                        updateCard(VerseCardPopup.this, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindCardViews(data);
    }

    private boolean isEnvolve() {
        return showEnvolve;
    }

    /**
     * Returns the value it just stored.
     */
    private boolean setEnvolve(boolean b) {
        showEnvolve = b;
        return b;
    }

    /**
     * Static helper that re-renders by calling bindCardViews on the given popup.
     */
    private static void updateCard(VerseCardPopup cardPopup, VerseCardInfoJson data) {
        cardPopup.bindCardViews(data);
    }

    /* ===============================
       数据绑定
       =============================== */
    private void bindCardViews(VerseCardInfoJson data) {
        // Both branches fill the same views by the same rules, one from getCard and the other from
        // getEnvolveCard. If the chosen bean is null the method returns early, and the views keep
        // whatever they showed before.
        VerseCardBean card = data.getCard();
        TextView textView14 = rootView.findViewById(R.id.textView14);
        TextView textView15 = rootView.findViewById(R.id.textView15);
        TextView textView16 = rootView.findViewById(R.id.textView16);
        TextView textView17 = rootView.findViewById(R.id.textView17);
        TextView textView18 = rootView.findViewById(R.id.textView18);
        TextView textView19 = rootView.findViewById(R.id.textView19);
        TextView textView20 = rootView.findViewById(R.id.textView20);
        TextView textView21 = rootView.findViewById(R.id.textView21);
        TextView textView22 = rootView.findViewById(R.id.textView22);
        TextView textView23 = rootView.findViewById(R.id.textView23);
        TextView textView24 = rootView.findViewById(R.id.textView24);
        ImageView imageView = rootView.findViewById(R.id.imageView2);

        if (!showEnvolve) {
            // ===== 原卡 =====
            if (card == null) return;

            textView14.setText(card.getCname());
            textView15.setText(card.getJname());
            textView16.setText(card.getEname());
            // The raw rarity goes through CardStrings.localizeVerseCoin before the label is
            // prefixed.
            textView17.setText("稀有度：" + CardStrings.localizeVerseCoin(card.getRarity()));
            textView18.setText("职    业：" + card.getFaction());

            if (!TextUtils.isEmpty(card.getSubType())) {
                // A non-empty sub type is joined to the main type with a hyphen; a null or empty
                // sub type shows the main type alone.
                textView19.setText("类    型：" + card.getMainType() + "-" + card.getSubType());
            } else {
                textView19.setText("类    型：" + card.getMainType());
            }

            textView20.setText("系    列：" + card.getSeriesName());

            // The forge value is read as a code: -1 shows the cannot-forge text, 0 shows the
            // no-data text, and any other value is printed as is. For example, 400 appears as the
            // label followed by 400.
            if (card.getForge() == -1) {
                textView21.setText("打    造：无法打造");
            } else if (card.getForge() == 0) {
                textView21.setText("打    造：暂无数据");
            } else {
                textView21.setText("打    造：" + card.getForge());
            }

            // Uses the same -1 / 0 / number coding as forge.
            if (card.getDecompose() == -1) {
                textView22.setText("分    解：无法分解");
            } else if (card.getDecompose() == 0) {
                textView22.setText("分    解：暂无数据");
            } else {
                textView22.setText("分    解：" + card.getDecompose());
            }

            // TextUtils.isEmpty treats null and "" alike, so both show the placeholder text.
            if (!TextUtils.isEmpty(card.getCv())) {
                textView23.setText("声    优：" + card.getCv());
            } else {
                textView23.setText("声    优：暂无");
            }

            if (!TextUtils.isEmpty(card.getCrule())) {
                textView24.setText("规    则：" + card.getCrule());
            } else {
                textView24.setText("规    则：暂无");
            }

            // The image path is built from the context, cardType, the fixed segment "card", the
            // series abbreviation and the image name. stone_big_default is the placeholder
            // drawable.
            if (!TextUtils.isEmpty(card.getImg()) && NetworkUtils.isWifiConnected(context)) {
                ImageLoader.loadArticleImage(
                        imageView,
                        CardStrings.cardImagePath(context, cardType, "card", card.getSeriesAbbr(), card.getImg()),
                        card.getImg(),
                        R.drawable.stone_big_default
                );
            } else {
                ImageLoader.loadArticleImage(
                        imageView,
                        CardStrings.cardImagePath(context, cardType, "card", card.getSeriesAbbr(), card.getImg()),
                        card.getImg(),
                        R.drawable.stone_big_default
                );
            }

        } else {
            // ===== 进化卡 =====
            VerseCardBean envolve = data.getEnvolveCard();
            // With no envolve card the method returns, leaving the base card's text on screen even
            // though the toggle now shows the envolve side.
            if (envolve == null) return;

            textView14.setText(envolve.getCname());
            textView15.setText(envolve.getJname());
            textView16.setText(envolve.getEname());
            textView17.setText("稀有度：" + CardStrings.localizeVerseCoin(envolve.getRarity()));
            textView18.setText("职    业：" + envolve.getFaction());

            if (!TextUtils.isEmpty(envolve.getSubType())) {
                textView19.setText("类    型：" + envolve.getMainType() + "-" + envolve.getSubType());
            } else {
                textView19.setText("类    型：" + envolve.getMainType());
            }

            textView20.setText("系    列：" + envolve.getSeriesName());

            // Same forge coding as the base branch: -1, 0, or a printed number.
            if (envolve.getForge() == -1) {
                textView21.setText("打    造：无法打造");
            } else if (envolve.getForge() == 0) {
                textView21.setText("打    造：暂无数据");
            } else {
                textView21.setText("打    造：" + envolve.getForge());
            }

            if (envolve.getDecompose() == -1) {
                textView22.setText("分    解：无法分解");
            } else if (envolve.getDecompose() == 0) {
                textView22.setText("分    解：暂无数据");
            } else {
                textView22.setText("分    解：" + envolve.getDecompose());
            }

            if (!TextUtils.isEmpty(envolve.getCv())) {
                textView23.setText("声    优：" + envolve.getCv());
            } else {
                textView23.setText("声    优：暂无");
            }

            if (!TextUtils.isEmpty(envolve.getCrule())) {
                textView24.setText("规    则：" + envolve.getCrule());
            } else {
                textView24.setText("规    则：暂无");
            }

            if (!TextUtils.isEmpty(envolve.getImg()) && NetworkUtils.isWifiConnected(context)) {
                ImageLoader.loadArticleImage(
                        imageView,
                        CardStrings.cardImagePath(context, cardType, "card", envolve.getSeriesAbbr(), envolve.getImg()),
                        envolve.getImg(),
                        R.drawable.stone_big_default
                );
            } else {
                ImageLoader.loadArticleImage(
                        imageView,
                        CardStrings.cardImagePath(context, cardType, "card", envolve.getSeriesAbbr(), envolve.getImg()),
                        envolve.getImg(),
                        R.drawable.stone_big_default
                );
            }
        }
    }

    /**
     * Callback contract for the popup's owner; onClose is called when a touch on cl is released.
     */
    public interface VerseCardListener {
        void onFlip();

        void onClose();
    }
}
