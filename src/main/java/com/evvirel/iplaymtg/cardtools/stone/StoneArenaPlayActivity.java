/*
 * Runs an arena-style draft for the "hearthstone" game: the player first picks one of three hero
 * cards, then makes up to thirty picks from three-card rounds, and each pick is written to a
 * temporary local deck. onCreate sets up the screen and calls onDraftRequest, and the presenter's
 * answers arrive in showData. There a HearthStoneCardListJson becomes three hero candidates, and a
 * HearthStoneDraftCardsBean supplies the rounds. The three select buttons go through selectCard,
 * which creates the deck on the hero pick and otherwise records the chosen card with markCard and
 * advances with showNextDraft. pickCount and requesting are the shared state that keeps these
 * steps in order, and after the final pick the round records in drafts go to HsDeckActivity.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneCardListJson;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDraftCardsBean;
import com.evvirel.iplaymtg.cardtools.common.DataAnalysisActivity;
import com.evvirel.iplaymtg.cardtools.common.DeckDraftActivity;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.preview2.CardDeckHelper;
import app.card.preview2.CardDrawUtil;
import app.card.preview2.CardStrings;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.DateUtils;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DataView so that the DataPresenter built in initData can hand results back through
 * showData and showResult.
 */
public class StoneArenaPlayActivity extends BaseActivity implements DataView {

    private RelativeLayout rootLayout;
    private ImageButton returnButton, listButton, statisticsButton;
    private ImageView leftImageView, middleImageView, rightImageView;
    private TextView leftSelectButton, middleSelectButton, rightSelectButton, hintText;
    private Dialog progressDialog;
    private SharedPreferences prefs;
    private String token;
    private int userId;
    private HashMap<String, Object> params;
    private DataPresenter presenter;
    private Context context;
    private DeckDatabase deckDatabase;
    private HearthStoneDraftCardsBean draftBean; // 选牌数据
    /**
     * The three hero candidates drawn in showData; a select button's index of 0, 1 or 2 picks the
     * entry at the same position.
     */
    private List<HearthStoneBean> factionCards;
    /**
     * Zero while the hero is being chosen; after that it counts the rounds shown so far. The round
     * currently on screen is therefore at pickCount - 1, which is the index markCard uses.
     */
    private int pickCount;
    /**
     * Set while a presenter call is outstanding and cleared in showData or showResult; it stops a
     * second request and blocks the hero pick until data has arrived.
     */
    public boolean requesting = false;
    /**
     * Stays -1 until createDeck takes a local id from the database; exit and the list and
     * statistics screens all use this value.
     */
    private int deckId = -1;
    // 动画插值器
    private Interpolator interpolator = new AccelerateInterpolator();
    /**
     * The hero chosen in createDeck; its id is passed to HsDeckActivity when the draft ends.
     */
    private HearthStoneBean heroBean;
    /**
     * Read from preferences in onStart, and used to choose the placeholder icon while card images
     * load.
     */
    private boolean nightMode;
    /**
     * Kept in a field so the dialog's listener can dismiss it through getYDialog.
     */
    private YDialog exitDialog;
    /**
     * Holds one JSON object per completed round, appended by recordDraftRound and sent as a string
     * when the deck detail screen opens.
     */
    private JSONArray drafts;

    /**
     * Static accessor that lets anonymous listeners reach the dialog. Like the other static
     * helpers below, it simply forwards to the given instance.
     */
    public static YDialog getYDialog(StoneArenaPlayActivity instance) {
        return instance.exitDialog;
    }

    /**
     * Dismisses the loading dialog only when it exists and is showing, so calling it twice or
     * before initView does nothing.
     */
    private void closeProgress() {
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Toggles a 1.4x zoom on one card and shrinks any other card already enlarged; -1 only
     * shrinks. A scale of 1.0 means resting and 1.4 means enlarged.
     */
    private void animationCard(int current) {
        float scaleX_7_left = leftImageView.getScaleX();
        float scaleX_7_middle = middleImageView.getScaleX();
        float scaleX_7_right = rightImageView.getScaleX();
        // A scale strictly between about 1.0 and 1.4 on any card means an animation is still
        // running. The call is ignored so that a new animator does not start from a half-scaled
        // value.
        if ((scaleX_7_left > 1.001
                && scaleX_7_left < 1.399)
                || (scaleX_7_middle > 1.001
                && scaleX_7_middle < 1.399)
                || (scaleX_7_right > 1.001
                && scaleX_7_right < 1.399)) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(interpolator);
        // 执行选择(放大)动画
        if (current == 0) {
            ObjectAnimator scaleX7;
            ObjectAnimator scaleY7;
            // A resting card grows from 1 to 1.4 over 300 ms. Otherwise the card is treated as
            // enlarged and shrinks back over 100 ms.
            if (leftImageView.getScaleX() < 1.001) {
                scaleX7 = ObjectAnimator.ofFloat(leftImageView, "scaleX", 1f, 1.4f);
                scaleY7 = ObjectAnimator.ofFloat(leftImageView, "scaleY", 1f, 1.4f);
                scaleX7.setDuration(300);
                scaleY7.setDuration(300);
            } else {
                scaleX7 = ObjectAnimator.ofFloat(leftImageView, "scaleX", 1.4f, 1f);
                scaleY7 = ObjectAnimator.ofFloat(leftImageView, "scaleY", 1.4f, 1f);
                scaleX7.setDuration(100);
                scaleY7.setDuration(100);
            }

            animatorSet.playTogether(scaleX7, scaleY7);

            // If another card is enlarged, its 100 ms shrink is ordered before the chosen card's
            // animation. For example, with the middle card at 1.4 and a tap on the left card, the
            // middle shrinks for 100 ms and then the left grows for 300 ms.
            if (scaleX_7_middle > 1.399) {
                ObjectAnimator scaleX8 = ObjectAnimator.ofFloat(middleImageView, "scaleX", 1.4f, 1f);
                ObjectAnimator scaleY8 = ObjectAnimator.ofFloat(middleImageView, "scaleY", 1.4f, 1f);
                scaleX8.setDuration(100);
                scaleY8.setDuration(100);
                animatorSet.play(scaleX8).before(scaleX7);
                animatorSet.play(scaleY8).before(scaleY7);
            }
            if (scaleX_7_right > 1.399) {
                ObjectAnimator scaleX9 = ObjectAnimator.ofFloat(rightImageView, "scaleX", 1.4f, 1f);
                ObjectAnimator scaleY9 = ObjectAnimator.ofFloat(rightImageView, "scaleY", 1.4f, 1f);
                scaleX9.setDuration(100);
                scaleY9.setDuration(100);
                animatorSet.play(scaleX9).before(scaleX7);
                animatorSet.play(scaleY9).before(scaleY7);
            }

        } else if (current == 1) {
            ObjectAnimator scaleX8;
            ObjectAnimator scaleY8;
            if (middleImageView.getScaleX() < 1.001) {
                scaleX8 = ObjectAnimator.ofFloat(middleImageView, "scaleX", 1f, 1.4f);
                scaleY8 = ObjectAnimator.ofFloat(middleImageView, "scaleY", 1f, 1.4f);
                scaleX8.setDuration(300);
                scaleY8.setDuration(300);
            } else {
                scaleX8 = ObjectAnimator.ofFloat(middleImageView, "scaleX", 1.4f, 1f);
                scaleY8 = ObjectAnimator.ofFloat(middleImageView, "scaleY", 1.4f, 1f);
                scaleX8.setDuration(100);
                scaleY8.setDuration(100);
            }

            animatorSet.playTogether(scaleX8, scaleY8);

            if (scaleX_7_left > 1.399) {
                ObjectAnimator scaleX7 = ObjectAnimator.ofFloat(leftImageView, "scaleX", 1.4f, 1f);
                ObjectAnimator scaleY7 = ObjectAnimator.ofFloat(leftImageView, "scaleY", 1.4f, 1f);
                scaleX7.setDuration(100);
                scaleY7.setDuration(100);
                animatorSet.play(scaleX7).before(scaleX8);
                animatorSet.play(scaleY7).before(scaleY8);
            }
            if (scaleX_7_right > 1.399) {
                ObjectAnimator scaleX9 = ObjectAnimator.ofFloat(rightImageView, "scaleX", 1.4f, 1f);
                ObjectAnimator scaleY9 = ObjectAnimator.ofFloat(rightImageView, "scaleY", 1.4f, 1f);
                scaleX9.setDuration(100);
                scaleY9.setDuration(100);
                animatorSet.play(scaleX9).before(scaleX8);
                animatorSet.play(scaleY9).before(scaleY8);
            }

        } else if (current == 2) {
            ObjectAnimator scaleX9;
            ObjectAnimator scaleY9;
            if (rightImageView.getScaleX() < 1.001) {
                scaleX9 = ObjectAnimator.ofFloat(rightImageView, "scaleX", 1f, 1.4f);
                scaleY9 = ObjectAnimator.ofFloat(rightImageView, "scaleY", 1f, 1.4f);
                scaleX9.setDuration(300);
                scaleY9.setDuration(300);
            } else {
                scaleX9 = ObjectAnimator.ofFloat(rightImageView, "scaleX", 1.4f, 1f);
                scaleY9 = ObjectAnimator.ofFloat(rightImageView, "scaleY", 1.4f, 1f);
                scaleX9.setDuration(100);
                scaleY9.setDuration(100);
            }

            animatorSet.playTogether(scaleX9, scaleY9);

            if (scaleX_7_left > 1.399) {
                ObjectAnimator scaleX7 = ObjectAnimator.ofFloat(leftImageView, "scaleX", 1.4f, 1f);
                ObjectAnimator scaleY7 = ObjectAnimator.ofFloat(leftImageView, "scaleY", 1.4f, 1f);
                scaleX7.setDuration(100);
                scaleY7.setDuration(100);
                animatorSet.play(scaleX7).before(scaleX9);
                animatorSet.play(scaleY7).before(scaleY9);
            }
            if (scaleX_7_middle > 1.399) {
                ObjectAnimator scaleX8 = ObjectAnimator.ofFloat(middleImageView, "scaleX", 1.4f, 1f);
                ObjectAnimator scaleY8 = ObjectAnimator.ofFloat(middleImageView, "scaleY", 1.4f, 1f);
                scaleX8.setDuration(100);
                scaleY8.setDuration(100);
                animatorSet.play(scaleX8).before(scaleX9);
                animatorSet.play(scaleY8).before(scaleY9);
            }
        } else if (current == -1) {
            if (scaleX_7_left > 1.399) {
                ObjectAnimator scaleX7 = ObjectAnimator.ofFloat(leftImageView, "scaleX", 1.4f, 1f);
                ObjectAnimator scaleY7 = ObjectAnimator.ofFloat(leftImageView, "scaleY", 1.4f, 1f);
                scaleX7.setDuration(100);
                scaleY7.setDuration(100);
                animatorSet.playTogether(scaleX7, scaleY7);
            }
            if (scaleX_7_middle > 1.399) {
                ObjectAnimator scaleX8 = ObjectAnimator.ofFloat(middleImageView, "scaleX", 1.4f, 1f);
                ObjectAnimator scaleY8 = ObjectAnimator.ofFloat(middleImageView, "scaleY", 1.4f, 1f);
                scaleX8.setDuration(100);
                scaleY8.setDuration(100);
                animatorSet.playTogether(scaleX8, scaleY8);
            }
            if (scaleX_7_right > 1.399) {
                ObjectAnimator scaleX9 = ObjectAnimator.ofFloat(rightImageView, "scaleX", 1.4f, 1f);
                ObjectAnimator scaleY9 = ObjectAnimator.ofFloat(rightImageView, "scaleY", 1.4f, 1f);
                scaleX9.setDuration(100);
                scaleY9.setDuration(100);
                animatorSet.playTogether(scaleX9, scaleY9);
            }
        }

        animatorSet.start();
    }

    /**
     * Mid-draft, meaning at least one round shown but fewer than 30, the user must confirm before
     * the temporary deck is deleted. At 0 or 30 the deck for the current deckId is deleted at once
     * and the screen closes.
     */
    private void exit() {
        if (pickCount < 30 && pickCount > 0) {
            exitDialog = new YDialog(context, getString(R.string.catching_deck_remind), "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error, 9);
            exitDialog.show();
            exitDialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onFirstButtonClick() {
                    getYDialog(StoneArenaPlayActivity.this).dismiss();
                    getDatabase(StoneArenaPlayActivity.this).deleteDeck(getDeckId(StoneArenaPlayActivity.this), "hearthstone");
                    finish();
                }

                @Override
                public void onSecondButtonClick() {
                    getYDialog(StoneArenaPlayActivity.this).dismiss();
                }

                @Override
                public void onCancelClick() {
                    getYDialog(StoneArenaPlayActivity.this).dismiss();
                }
            });
        } else {
            // No confirmation here; when no hero has been picked yet, deckId is still -1.
            deckDatabase.deleteDeck(deckId, "hearthstone");
            finish();
        }
    }

    /**
     * Sends the chosen hero's faction through the presenter, guarded by requesting so that
     * repeated taps send only one request while waiting.
     */
    private void onFactionSelected(int index) {
        if (!requesting) {
            requesting = true;
            presenter.sendKappaEvent(factionCards.get(index).getFaction());
        }
    }

    /**
     * Starts the first presenter request from onCreate under the same requesting guard; its answer
     * is expected back in showData.
     */
    private void onDraftRequest() {
        if (!requesting) {
            requesting = true;
            presenter.clearAll();
        }
    }

    /**
     * Resets the pick counter and stores the chosen hero. It then writes an empty temporary deck
     * under a new local id and asks for the draft rounds for that hero's faction.
     */
    private void createDeck(int index) {
        pickCount = 0;
        heroBean = factionCards.get(index);
        deckId = deckDatabase.getNextLocalDeckId();
        DeckDetailJson deckDetailJson = new DeckDetailJson();
        HearthStoneDeckBean hearthStoneDeckBean = new HearthStoneDeckBean();
        hearthStoneDeckBean.setMainCount(0);
        hearthStoneDeckBean.setSubCount(0);
        hearthStoneDeckBean.setId(deckId);
        // The deck name joins the hero's faction, its cname and a compact form of the current
        // date.
        hearthStoneDeckBean.setName(heroBean.getFaction() + heroBean.getCname() + DateUtils.formatCompactDate(System.currentTimeMillis()));
        hearthStoneDeckBean.setPlayer(prefs.getString("userName", ""));
        hearthStoneDeckBean.setFormat("");
        hearthStoneDeckBean.setClazzCount("");
        hearthStoneDeckBean.setFaction(heroBean.getFaction());
        hearthStoneDeckBean.setTags("[" + getString(R.string.arena_deck) + "]");
        hearthStoneDeckBean.setRemark("");
        hearthStoneDeckBean.setUpdateStatus(0);
        hearthStoneDeckBean.setPrice(0);
        // The update time is stored in whole seconds, because the milliseconds are divided by 1000
        // before the cast to int.
        hearthStoneDeckBean.setUpdated((int) (System.currentTimeMillis() / 1000));

        deckDetailJson.setBean(hearthStoneDeckBean);
        deckDetailJson.setCards(new ArrayList<>());
        // The deck and an empty card list are saved through saveTmpDeck; markCard later adds cards
        // to this deck under the same deckId.
        deckDatabase.saveTmpDeck(hearthStoneDeckBean, "hearthstone", userId, new ArrayList<>());
        onFactionSelected(index);
    }

    /**
     * Entry point for the three select buttons, with current being 0, 1 or 2. At pickCount 0 it is
     * the hero pick, from 1 to 29 it records a card and shows the next round, and at 30 it records
     * the last card and finishes.
     */
    private void selectCard(int current) {
        // Nothing has loaded yet, so there is nothing to select.
        if (draftBean == null && factionCards == null) {
            return;
        }
        // Any enlarged card is shrunk before the cards change.
        animationCard(-1);
        // 30张
        if (pickCount == 30) {
            leftSelectButton.setClickable(false);
            middleSelectButton.setClickable(false);
            rightSelectButton.setClickable(false);
            markCard(current);
            openDeckDetail();
            return;
        }
        if (pickCount < 30) {
            if (pickCount == 0) {
                // A hero pick is ignored until the hero list request has come back.
                if (requesting) {
                    return;
                }
                // Restores full opacity and clickability on the cards and buttons before the draft
                // rounds begin.
                leftImageView.setAlpha(1.0f);
                middleImageView.setAlpha(1.0f);
                rightImageView.setAlpha(1.0f);

                leftSelectButton.setAlpha(1.0f);
                leftSelectButton.setClickable(true);
                middleSelectButton.setAlpha(1.0f);
                middleSelectButton.setClickable(true);
                rightSelectButton.setAlpha(1.0f);
                rightSelectButton.setClickable(true);

                createDeck(current);
                listButton.setVisibility(View.VISIBLE);
                statisticsButton.setVisibility(View.VISIBLE);
            } else {
                markCard(current);
                showNextDraft();
            }
        }
    }

    /**
     * Shows the three cards of the round at index pickCount, then increments pickCount. For
     * example, with pickCount at 4, round 4 (the fifth) is shown and the hint reads 5/30.
     */
    private void showNextDraft() {
        if (draftBean == null) {
            return;
        }
        // Stops without changing pickCount when the round list is missing or has run out, so the
        // hint and the counter stay as they are.
        if (draftBean.getCards() == null || draftBean.getCards().size() <= pickCount) {
            return;
        }
        // Images are cleared before loading, so the previous round's cards are not seen while the
        // new images arrive.
        leftImageView.setImageBitmap(null);
        middleImageView.setImageBitmap(null);
        rightImageView.setImageBitmap(null);
        GlideUtils.loadImage(leftImageView, CardStrings.cardImagePath(context, "hearthstone", "card", draftBean.getCards().get(pickCount).getCard1().getSeriesAbbr(), draftBean.getCards().get(pickCount).getCard1().getImg()), draftBean.getCards().get(pickCount).getCard1().getImg(), CardStrings.defaultCardIcon(nightMode));
        GlideUtils.loadImage(middleImageView, CardStrings.cardImagePath(context, "hearthstone", "card", draftBean.getCards().get(pickCount).getCard2().getSeriesAbbr(), draftBean.getCards().get(pickCount).getCard2().getImg()), draftBean.getCards().get(pickCount).getCard2().getImg(), CardStrings.defaultCardIcon(nightMode));
        GlideUtils.loadImage(rightImageView, CardStrings.cardImagePath(context, "hearthstone", "card", draftBean.getCards().get(pickCount).getCard3().getSeriesAbbr(), draftBean.getCards().get(pickCount).getCard3().getImg()), draftBean.getCards().get(pickCount).getCard3().getImg(), CardStrings.defaultCardIcon(nightMode));
        pickCount++;
        hintText.setText(getString(R.string.select_cards) + " (" + pickCount + "/30)");
    }

    /**
     * Builds a record of the round number, the three card ids and the chosen slot, then appends it
     * to drafts.
     */
    private void recordDraftRound(HearthStoneDraftCardsBean.CardsBean cardsBean) {
        try {
            JSONObject round = new JSONObject();
            JSONObject card1 = new JSONObject();
            JSONObject card2 = new JSONObject();
            JSONObject card3 = new JSONObject();
            round.put("round", cardsBean.getRound());
            card1.put("id", cardsBean.getCard1().getId());
            card2.put("id", cardsBean.getCard2().getId());
            card3.put("id", cardsBean.getCard3().getId());
            round.put("card1", card1);
            round.put("card2", card2);
            round.put("card3", card3);
            // selected is the 1-based slot of the marked card, or 0 if none is marked; if more
            // than one were marked, the later slot would win.
            int selected = 0;
            if (cardsBean.getCard1().isMark) {
                selected = 1;
            }
            if (cardsBean.getCard2().isMark) {
                selected = 2;
            }
            if (cardsBean.getCard3().isMark) {
                selected = 3;
            }
            round.put("selected", selected);
            drafts.put(round);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the three hero candidates and hides the list and statistics buttons, since no deck
     * exists yet. It reads exactly indexes 0 to 2, which showData only allows when the list has
     * three entries.
     */
    private void showFactionSelection() {
        leftImageView.setAlpha(1.0f);
        leftSelectButton.setAlpha(1.0f);
        leftSelectButton.setClickable(true);
        middleImageView.setAlpha(1.0f);
        middleSelectButton.setAlpha(1.0f);
        middleSelectButton.setClickable(true);
        rightImageView.setAlpha(1.0f);
        rightSelectButton.setAlpha(1.0f);
        rightSelectButton.setClickable(true);

        listButton.setVisibility(View.GONE);
        statisticsButton.setVisibility(View.GONE);
        GlideUtils.loadImage(leftImageView, CardStrings.cardImagePath(context, "hearthstone", "card", factionCards.get(0).getSeriesAbbr(), factionCards.get(0).getImg()), factionCards.get(0).getImg(), CardStrings.defaultCardIcon(nightMode));
        GlideUtils.loadImage(middleImageView, CardStrings.cardImagePath(context, "hearthstone", "card", factionCards.get(1).getSeriesAbbr(), factionCards.get(1).getImg()), factionCards.get(1).getImg(), CardStrings.defaultCardIcon(nightMode));
        GlideUtils.loadImage(rightImageView, CardStrings.cardImagePath(context, "hearthstone", "card", factionCards.get(2).getSeriesAbbr(), factionCards.get(2).getImg()), factionCards.get(2).getImg(), CardStrings.defaultCardIcon(nightMode));
        hintText.setText(getString(R.string.stone_set_faction));
    }

    /**
     * Gives all three card views one shared width, calculated from the window width. Example: a
     * window of 1080 px where dp2px gives 3 px per unit: 1080 - 360 = 720, then (720 - 30) * 7 /
     * 10 = 483 px.
     */
    private void calculateDraftLayout() {
        int margin = ScreenUtils.dp2px(context, 10);
        int screenWidth = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 120);
        int cardWidth = (screenWidth - margin) * 7 / 10;
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(cardWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 60-unit bottom margin keeps the card views clear of the area beneath them; each card
        // is also centred horizontally.
        cardParams.setMargins(0, 0, 0, ScreenUtils.dip2px(context, 60));
        cardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        leftImageView.setLayoutParams(cardParams);
        middleImageView.setLayoutParams(cardParams);
        rightImageView.setLayoutParams(cardParams);
    }

    private void addListener() {
        returnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(StoneArenaPlayActivity.this);
            }
        });
        listButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the draft list while the draft is still running, marked unfinished and
                // carrying the current pickCount as the round.
                Bundle bundle = new Bundle();
                bundle.putBoolean("finished", false);
                bundle.putInt("deckId", getDeckId(StoneArenaPlayActivity.this));
                bundle.putInt("round", getPickCount(StoneArenaPlayActivity.this));
                bundle.putInt("from", 3);
                bundle.putString("gameStr", "hearthstone");
                Intent draftDeckList = new Intent(StoneArenaPlayActivity.this, DeckDraftActivity.class);
                draftDeckList.putExtras(bundle);
                StoneArenaPlayActivity.this.startActivity(draftDeckList);
            }
        });
        statisticsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Groups the temporary deck's cards into counts, then copies the map into parallel
                // key and count arrays. Both arrays follow the map's iteration order, so index i
                // in colorKeys matches index i in colorValues.
                Map<String, Integer> values = CardDeckHelper.countByGroup(getDatabase(StoneArenaPlayActivity.this).getDeckDetail(getDeckId(StoneArenaPlayActivity.this), "card_tmp_table", "hearthstone").getCards(), "hearthstone");
                String[] keys = new String[values.size()];
                int[] count = new int[values.size()];
                int mapIndex = 0;
                for (Map.Entry<String, Integer> entry : values.entrySet()) {
                    keys[mapIndex] = entry.getKey();
                    count[mapIndex] = entry.getValue();
                    mapIndex++;
                }
                Bundle draftDeckBundle = new Bundle();
                // The mana data is calculated by a second read of the same temporary deck.
                draftDeckBundle.putIntArray("manas", CardDeckHelper.countManaCost7(getContext(StoneArenaPlayActivity.this), getDatabase(StoneArenaPlayActivity.this).getDeckDetail(getDeckId(StoneArenaPlayActivity.this), "card_tmp_table", "hearthstone").getCards(), "hearthstone"));
                draftDeckBundle.putIntArray("colorValues", count);
                draftDeckBundle.putStringArray("colorKeys", keys);
                Intent infoIntent = new Intent();
                draftDeckBundle.putString("gameStr", "hearthstone");
                infoIntent.putExtras(draftDeckBundle);
                infoIntent.setClass(StoneArenaPlayActivity.this, DataAnalysisActivity.class);
                startActivity(infoIntent);
            }
        });
        // The card images themselves ignore taps; only the select buttons below them act.
        leftImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        middleImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Each button passes its position: 0 for left, 1 for middle and 2 for right.
        leftSelectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCard(StoneArenaPlayActivity.this, 0);
            }
        });
        middleSelectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCard(StoneArenaPlayActivity.this, 1);
            }
        });
        rightSelectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCard(StoneArenaPlayActivity.this, 2);
            }
        });

    }

    /**
     * Uses the same formula as calculateDraftLayout but without subtracting the margin. With the
     * example window above this gives 720 * 7 / 10 = 504 px. It is applied once the draft rounds
     * arrive.
     */
    private void calculateNarrowLayout() {
        int margin = ScreenUtils.dp2px(context, 10);
        int screenWidth = ScreenUtils.getWindowWidth(context) - ScreenUtils.dp2px(context, 120);
        int cardWidth = (screenWidth - 0 * margin) * 7 / 10;
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(cardWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        cardParams.setMargins(0, 0, 0, ScreenUtils.dip2px(context, 60));
        cardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        leftImageView.setLayoutParams(cardParams);
        middleImageView.setLayoutParams(cardParams);
        rightImageView.setLayoutParams(cardParams);
    }

    /**
     * Creates the loading dialog and looks up the views. It must run after initData, because both
     * use the context set there.
     */
    private void initView() {
        // 加载中框
        progressDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.is_loading_normal));
        returnButton = findViewById(R.id.returnButton);
        listButton = findViewById(R.id.listButton);
        statisticsButton = findViewById(R.id.statisticsButton);
        leftImageView = findViewById(R.id.leftImageView);
        middleImageView = findViewById(R.id.middleImageView);
        rightImageView = findViewById(R.id.rightImageView);
        leftSelectButton = findViewById(R.id.leftSelectButton);
        middleSelectButton = findViewById(R.id.middleSelectButton);
        rightSelectButton = findViewById(R.id.rightSelectButton);
        hintText = findViewById(R.id.hintText);
        rootLayout = findViewById(R.id.stoneArena);
    }

    /**
     * Ends the draft by opening HsDeckActivity with the deck id, hero id and round records. It
     * then finishes this screen so that back navigation does not return to a completed draft.
     */
    private void openDeckDetail() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("finished", true);
        bundle.putInt("deckId", deckId);
        bundle.putInt("hero", heroBean.getId());
        bundle.putInt("deckId", deckId);
        bundle.putInt("from", 3);
        bundle.putString("gameStr", "hearthstone");
        bundle.putString("drafts", drafts.toString());
        Intent draftDeckList = new Intent(this, HsDeckActivity.class);
        draftDeckList.putExtras(bundle);
        startActivity(draftDeckList);
        finish();
    }

    /**
     * Marks the chosen card in the round on screen (pickCount - 1) and records that round. It then
     * adds one copy of the card to the temporary deck. An index other than 0, 1 or 2 records the
     * round but changes no card.
     */
    private void markCard(int index) {
        CardBean cardBean = null;
        if (index == 0) {
            cardBean = draftBean.getCards().get(pickCount - 1).getCard1();
            draftBean.getCards().get(pickCount - 1).getCard1().isMark = true;
        } else if (index == 1) {
            cardBean = draftBean.getCards().get(pickCount - 1).getCard2();
            draftBean.getCards().get(pickCount - 1).getCard2().isMark = true;
        } else if (index == 2) {
            cardBean = draftBean.getCards().get(pickCount - 1).getCard3();
            draftBean.getCards().get(pickCount - 1).getCard3().isMark = true;
        }
        recordDraftRound(draftBean.getCards().get(pickCount - 1));
        if (cardBean != null) {
            // The count is looked up under the master_card tag. A card already in the deck gets
            // the count plus one (an existing single copy becomes 2). A new card is saved with
            // size 1 and tagged first, and both cases then write the size through updateCardSize.
            int count = deckDatabase.getCardSize(getString(R.string.master_card), deckId, cardBean.getId(), "hearthstone");
            if (count != 0) {
                cardBean.setDeckSize(count + 1);
            } else {
                cardBean.setDeckSize(1);
                cardBean.setPosTag(getString(R.string.master_card));
                deckDatabase.saveCard(cardBean, "card_tmp_table", deckId, "hearthstone");
            }
            deckDatabase.updateCardSize(cardBean, deckId, "hearthstone");
        }
    }

    /**
     * Sets the context, preferences, user id, presenter and database before any view work.
     * onCreate calls it first, because the methods after it depend on these fields.
     */
    private void initData() {
        context = this;
        // Registers this activity with the application under the key stone_arena_play.
        MyApplication.getInstance().putActivity("stone_arena_play", this);
        prefs = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        presenter = new DataPresenter(this, context);
        params = new HashMap<>();
        params.put("clazz", getString(R.string.hero));
        deckDatabase = DeckDatabase.getInstance(context);
        // The database is opened here and closed in onDestroy, so all deck reads and writes must
        // happen within the activity's lifetime.
        deckDatabase.openDatabase();
        drafts = new JSONArray();
    }

    /**
     * Static bridge used by the return button; it runs the same exit path as the hardware back
     * key.
     */
    public static void onBackClick(StoneArenaPlayActivity instance) {
        instance.exit();
    }

    public static int getDeckId(StoneArenaPlayActivity instance) {
        return instance.deckId;
    }

    public static int getPickCount(StoneArenaPlayActivity instance) {
        return instance.pickCount;
    }

    public static DeckDatabase getDatabase(StoneArenaPlayActivity instance) {
        return instance.deckDatabase;
    }

    public static Context getContext(StoneArenaPlayActivity instance) {
        return instance.context;
    }

    /**
     * Static bridge used by the select button listeners to reach the private selectCard.
     */
    public static void selectCard(StoneArenaPlayActivity instance, int current) {
        instance.selectCard(current);
    }

    /**
     * Presenter callback without data: it clears the request guard and hides the loading dialog.
     */
    @Override
    public void showResult(Object o) {
        requesting = false;
        closeProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_stone_arena);
        initData();
        initView();
        calculateDraftLayout();
        addListener();
        onDraftRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initData and dismisses the loading dialog if it is still
        // showing.
        deckDatabase.close();
        closeProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to exit, so mid-draft it asks for confirmation instead
        // of closing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The night setting is read again on every start, and only the night colours are applied
        // here.
        nightMode = prefs.getBoolean("isNight", false);
        if (nightMode) {
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            returnButton.setImageResource(R.drawable.new_night_back);
            listButton.setImageResource(R.drawable.nav_has_selected_night);
            statisticsButton.setImageResource(R.drawable.nav_mana_night);
            findViewById(R.id.dv0).setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            hintText.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }

    /**
     * Receives presenter data and clears the request guard. A card list becomes the three hero
     * candidates, and draft rounds switch the layout and show the first round.
     */
    @Override
    public void showData(Object o) {
        requesting = false;
        if (o instanceof HearthStoneCardListJson) {
            factionCards = CardDrawUtil.drawRandomCards(((HearthStoneCardListJson) o).getList());
            pickCount = 0;
            // The hero choice is shown only when exactly three candidates were drawn; otherwise
            // the screen stays as it is.
            if (factionCards != null && factionCards.size() == 3) {
                showFactionSelection();
            }
        }
        if (o instanceof HearthStoneDraftCardsBean) {
            draftBean = (HearthStoneDraftCardsBean) o;
            // The wider card layout is applied before the first round is shown, and showNextDraft
            // moves pickCount from 0 to 1.
            calculateNarrowLayout();
            showNextDraft();
        }
    }
}
