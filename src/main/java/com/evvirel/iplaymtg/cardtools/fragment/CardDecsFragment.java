/*
 * Shows and edits a deck's text remark, capped at 200 characters, inside AddTagsAndDecActivity.
 * onCreateView inflates and binds the views, then reads the night-mode and user preferences and
 * the "game" and "deckid" arguments. onStart loads the remark from DeckDatabase and puts it in the
 * editor, and onPause trims the editor text and writes it back. The game type picks which deck
 * table is read and which tables are written, so loading and saving must test the same set of
 * types. Every database call is keyed by deckId and by gameCode, which is derived from gameType.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.common.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.common.base.BaseFragment;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;

import app.card.preview2.CardDeckHelper;
import app.database.DeckDatabase;

/**
 * 卡组的简介
 */
public class CardDecsFragment extends BaseFragment {
    @Bind(R.id.user_desc_input_et)
    public ContainsEmojiEditText userDescInputEt;
    @Bind(R.id.user_comment_input_ll)
    public RelativeLayout userCommentInputLl;

    private int gameType;
    private String gameCode;
    private int deckId, userId;
    private String remark;
    private View rootView;
    private Context context;


    public static CardDecsFragment newInstance() {
        return new CardDecsFragment();
    }

    private AddTagsAndDecActivity tagsActivity;
    private SharedPreferences prefs;
    private boolean nightMode;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.frame_deck_description_layout, null);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        readArguments();
        // The editor limit of 200 matches the 200-character cuts applied when showing and when
        // saving.
        userDescInputEt.setMax(200);
        return rootView;
    }

    private void readArguments() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        tagsActivity = (AddTagsAndDecActivity) getActivity();
        prefs = getActivity().getSharedPreferences("iplaymtg",
                Context.MODE_PRIVATE);
        nightMode = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId", 0);

        Bundle bundle = getArguments();
        // Missing keys default to 0; a gameType of 0 is outside the main-table set, so the
        // temporary table is used.
        gameType = bundle.getInt("game", 0);
        gameCode = CardDeckHelper.getGameNameById(gameType);
        deckId = bundle.getInt("deckid", 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading in onStart rereads the remark each time the fragment restarts, so text saved by
        // an earlier onPause is shown again.
        loadRemark();
        showRemark();
    }

    private void loadRemark() {
        DeckDatabase deckDb = DeckDatabase.getInstance(context);
        deckDb.openDatabase();
        // these game types keep their decks in the main table, the others in the temporary one
        if (gameType == 11 || gameType == 10 || gameType == 1 || gameType == 5 || gameType == 6 || gameType == 7 || gameType == 2) {
            DeckBean deck = deckDb.loadDeck(deckId, "deck_table", gameCode);
            // A deck that is not found gives an empty remark, which showRemark skips.
            remark = deck != null ? deck.getRemark() : "";
        } else {
            DeckBean deck = deckDb.loadDeck(deckId, "deck_tmp_table", gameCode);
            remark = deck != null ? deck.getRemark() : "";
        }

    }

    private void showRemark() {
        // An empty remark leaves whatever text the editor already holds.
        if (!TextUtils.isEmpty(remark)) {
            // For example, a stored remark of 250 characters is shown as its first 200.
            if (remark.length() > 200) {
                remark = remark.substring(0, 200);
            }
            userDescInputEt.setText(remark);
        }
        // Only night mode recolours the views; the day look comes from the layout itself.
        if (nightMode) {
            userDescInputEt.setTextColor(context.getResources().getColor(R.color.night_title_color));
            userCommentInputLl.setBackgroundResource(R.drawable.bg_335888_stoke_neight);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears both view fields through the generated ViewBinder.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Trimming before the length checks means text made only of spaces is saved as an empty
        // remark.
        String summary = userDescInputEt.getText().toString().trim();
        if (summary.length() <= 0) {
            summary = "";
        } else if (summary.length() > 200) {
            // A 230-character entry is saved as its first 200 characters.
            summary = summary.substring(0, 200);
        }
        DeckDatabase deckDb = DeckDatabase.getInstance(context);
        deckDb.openDatabase();
        // Main-table types write to both tables so the temporary copy stays in step; any other
        // type, such as 3, writes only the temporary table.
        if (gameType == 11 || gameType == 10 || gameType == 1 || gameType == 5 || gameType == 6 || gameType == 7 || gameType == 2) {
            deckDb.updateDeckField("remark", summary, deckId, gameCode);
            deckDb.updateTmpDeckField("remark", summary, deckId, gameCode);
        } else {
            deckDb.updateTmpDeckField("remark", summary, deckId, gameCode);
        }
    }
}
