/*
 * Lets the user keep up to six tags on one deck, pick them from a suggestion list, and saves them
 * when the screen is paused. onCreateView runs a fixed sequence: view binding, then init reading
 * preferences and creating the stores, then loadData reading the game and deck from the arguments
 * and filling the two lists, then bindEvent handing those lists to the two tag adapters, and
 * finally the visibility and night-style passes. Clicks and tag taps change userTags and smartTags
 * in place, then notify the adapters. onPause writes userTags to the deck database in a per-game
 * string format and stores the grown suggestion list through cardStore.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.MyCardStore;
import com.evvirel.iplaymtg.cardtools.bean.MyDeckCollection;
import com.evvirel.iplaymtg.cardtools.bean.MyDeckCollectionManager;
import com.evvirel.iplaymtg.cardtools.common.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagAdapter;
import app.card.preview2.CardDeckHelper;
import app.database.DeckDatabase;
import app.util3.StringUtils2;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CardTagsFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.card_add_tags4card_edit_tx)
    public TextView cardAddTags4cardEditTx;
    @Bind(R.id.card_tag_edit_tl)
    public TagLayout cardTagEditTl;
    @Bind(R.id.card_tag_edit_default_tx)
    public TextView cardTagEditDefaultTx;
    @Bind(R.id.add_tags_4_card_tx)
    public TextView addTags4CardTx;
    @Bind(R.id.card_add_tags4card_edit_rl)
    public RelativeLayout cardAddTags4cardEditRl;
    @Bind(R.id.card_add_tag_fra_dv1)
    public View cardAddTagFraDv1;
    @Bind(R.id.card_add_tag_fra_smart_tx)
    public TextView cardAddTagFraSmartTx;
    @Bind(R.id.card_tag_smart_tl)
    public TagLayout cardTagSmartTl;
    @Bind(R.id.scrollView1)
    public ScrollView scrollView1;
    @Bind(R.id.comment_tags_4_card_tx)
    public TextView commentTags4CardTx;
    @Bind(R.id.card_add_tag_fra_smart_rl)
    public RelativeLayout cardAddTagFraSmartRl;
    @Bind(R.id.hideview)
    public View hideview;
    @Bind(R.id.card_tag_input_et)
    public ContainsEmojiEditText cardTagInputEt;
    @Bind(R.id.card_tag_btn_cancel)
    public ImageView cardTagBtnCancel;
    @Bind(R.id.card_tag_comfirm_btn)
    public ImageView cardTagComfirmBtn;
    @Bind(R.id.card_tag_input_ll)
    public RelativeLayout cardTagInputLl;

    private View rootView;
    /**
     * Suggested tags shown in the lower layout. loadData replaces this list; after that, edit-mode
     * taps and the merge in onPause change it in place.
     */
    private List<String> smartTags = new ArrayList<>();
    /**
     * Tags currently on the deck, held to at most six by the checks in this class. loadData
     * replaces this list and later edits change it in place.
     */
    private List<String> userTags = new ArrayList<>();

    /**
     * When true, tapping a suggestion deletes it instead of adding it to the deck; the manage
     * button flips it.
     */
    private boolean isEditMode;

    private SharedPreferences prefs;
    private boolean isNightMode;

    private Context context;
    private MyCardStore cardStore;
    /**
     * Carries the user, game and deck ids, the tag list and updatestatus. loadData sets
     * updatestatus to 1 and every tag change resets it to 0.
     */
    private MyDeckCollection deckCollection;
    private int userId;
    private int deckId;
    private int gameType;

    private CardTagAdapter editAdapter;
    private CardTagAdapter smartAdapter;
    private MyDeckCollectionManager deckCollectionManager;

    private AddTagsAndDecActivity activity;

    /**
     * Each built-in list is a fresh ArrayList, so deleting suggestions in edit mode never alters
     * the defaults a later call returns. This one is used when no stored suggestions exist for
     * game type 2.
     */
    private List<String> getFormatTags() {
        List<String> tags = new ArrayList<>();
        tags.add(getString(R.string.wait_for_collection_deck_list));
        tags.add(getString(R.string.wait_for_sell_single_deck_list));
        tags.add("EDH");
        tags.add("T2");
        tags.add("T1.5");
        tags.add("Modern");
        return tags;
    }

    /**
     * Recolors three views only when night mode is on; otherwise the layout colors are left as
     * inflated.
     */
    private void setnightstyle() {
        if (isNightMode) {
            cardAddTagFraDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cardAddTagFraSmartTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            cardAddTags4cardEditTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }

    }

    /**
     * Default suggestions for game type 3.
     */
    private List<String> getDeckTypeTags() {
        List<String> tags = new ArrayList<>();
        tags.add(getString(R.string.wait_for_collection_deck_list));
        tags.add(getString(R.string.wait_for_sell_single_deck_list));
        tags.add(getString(R.string.match_decks));
        tags.add(getString(R.string.recreation_decks));
        return tags;
    }

    /**
     * Default suggestions for game type 1 and for any game type without its own case.
     */
    private List<String> getDeckStyleTags() {
        List<String> tags = new ArrayList<>();
        tags.add(getString(R.string.control_decks));
        tags.add(getString(R.string.quick_attack_deck));
        tags.add(getString(R.string.combination_technique_decks));
        tags.add(getString(R.string.middle_speed_decks));
        tags.add(getString(R.string.no_friend_decks));
        tags.add(getString(R.string.this_month_ladder_decks));
        tags.add(getString(R.string.normal_pattern));
        tags.add(getString(R.string.wild_pattern));
        return tags;
    }

    /**
     * Default suggestions for game type 6.
     */
    private List<String> getPlayStyleTags() {
        List<String> tags = new ArrayList<>();
        tags.add(getString(R.string.quick_attack));
        tags.add(getString(R.string.middle_speed));
        tags.add(getString(R.string.control));
        tags.add(getString(R.string.combination_technique));
        tags.add(getString(R.string.high_ladder));
        tags.add(getString(R.string.battle));
        tags.add(getString(R.string.recreation));
        tags.add(getString(R.string.local_tyrant));
        tags.add(getString(R.string.civilian));
        return tags;
    }

    /**
     * Toggles the input method rather than forcing it open. Calling it when the input panel opens
     * and again when it closes shows and then hides the keyboard.
     */
    private void showSoftkeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Reads 'game' and 'deckid' from the arguments, each defaulting to 0, so arguments must be set
     * before the view is created. Stored suggestions are tried first; only a null or empty result
     * falls back to a built-in list chosen by game type.
     */
    private void loadData() {
        Bundle b = getArguments();
        gameType = b.getInt("game", 0);
        deckId = b.getInt("deckid", 0);

        deckCollection.userid = userId;
        deckCollection.game = gameType;
        deckCollection.deckid = deckId;
        deckCollection.updatestatus = 1;

        if (cardStore != null) {
            // Suggestions saved earlier by onPause for this user and game, fetched with the same
            // third argument, 2, that onPause passes to insertTags.
            smartTags = cardStore.getCommentUseTags(userId, gameType, 2);

        }
        if (smartTags == null || smartTags.size() == 0) {
            switch (gameType) {
                case 1:
                    smartTags = getDeckStyleTags();
                    break;
                case 2:
                    smartTags = getFormatTags();
                    break;
                case 3:
                    smartTags = getDeckTypeTags();
                    break;
                case 6:
                    smartTags = getPlayStyleTags();
                    break;
                default:
                    smartTags = getDeckStyleTags();
                    break;

            }

        }


        DeckDatabase dd = DeckDatabase.getInstance(context);
        dd.openDatabase();
        // Games 1, 2, 5, 6, 7, 10 and 11 read their tags from deck_table. Games 10 and 11 parse
        // them as comma-separated and the others as bracketed entries, matching the formats
        // onPause writes, for example 'EDH,T2,' or '[EDH][T2]'.
        if (gameType == 11 || gameType == 10
                || gameType == 1 || gameType == 5 || gameType == 6
                || gameType == 7 || gameType == 2) {
            if (dd.loadDeck(deckId, "deck_table", CardDeckHelper.getGameNameById(gameType)) != null) {

                if (gameType == 10 || gameType == 11) {
                    userTags = StringUtils2.splitByComma(dd.loadDeck(deckId, "deck_table",
                            CardDeckHelper.getGameNameById(gameType)).getTags());
                } else {
                    userTags = StringUtils2.splitBetween(dd.loadDeck(deckId, "deck_table",
                            CardDeckHelper.getGameNameById(gameType)).getTags(), "[", "]");
                }
            }
        } else {
            // The existence check here looks in deck_table, while the tags below are read from
            // deck_tmp_table.
            if (dd.loadDeck(deckId, "deck_table", CardDeckHelper.getGameNameById(gameType)) != null) {
                if (gameType == 10 || gameType == 11) {
                    userTags = StringUtils2.splitByComma(dd.loadDeck(deckId, "deck_table",
                            CardDeckHelper.getGameNameById(gameType)).getTags());
                } else {
                    // the tags of the other games are read from the deck's working copy
                    userTags = StringUtils2.splitBetween(dd.loadDeck(deckId, "deck_tmp_table",
                            CardDeckHelper.getGameNameById(gameType)).getTags(), "[", "]");
                }
            }
        }

    }

    /**
     * Must run before loadData, which needs userId, deckCollection and cardStore. The host
     * activity has to be an AddTagsAndDecActivity or the cast throws ClassCastException; userId
     * defaults to 0 when no preference is stored.
     */
    private void init() {
        context = getActivity();
        activity = (AddTagsAndDecActivity) getActivity();
        prefs = getActivity().getSharedPreferences("iplaymtg",
                Context.MODE_PRIVATE);
        isNightMode = prefs.getBoolean("isNight", false);
        userId = prefs.getInt("userId", 0);
        deckCollection = new MyDeckCollection();
        cardStore = new MyCardStore(context);
        deckCollectionManager = new MyDeckCollectionManager(context);


    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindEvent() {
        cardTagComfirmBtn.setOnClickListener(this);
        cardTagBtnCancel.setOnClickListener(this);
        addTags4CardTx.setOnClickListener(this);
        commentTags4CardTx.setOnClickListener(this);
        // The adapters are built here, after loadData, because loadData replaces the list fields;
        // an adapter built earlier would receive the initial empty lists.
        editAdapter = new CardTagAdapter(context, userTags);
        cardTagEditTl.setAdapter(editAdapter);
        cardTagEditTl.setItemClickListener(new TagLayout.TagItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // A tap removes the deck tag at that position at once, with no confirmation, and
                // marks the collection as changed.
                userTags.remove(position);
                editAdapter.notifyDataSetChanged();
                deckCollection.updatestatus = 0;
                refreshTagViews();

            }
        });


        smartAdapter = new CardTagAdapter(context, smartTags);
        cardTagSmartTl.setAdapter(smartAdapter);
        cardTagSmartTl.setItemClickListener(new TagLayout.TagItemClickListener() {

            @Override
            public void onItemClick(int position) {

                // In edit mode a tap deletes the suggestion. Otherwise the tap adds it to the deck
                // tags, unless it is already present or six tags are held.
                if (isEditMode) {
                    smartTags.remove(position);

                } else {
                    for (int i = 0; i < userTags.size(); i++) {
                        if (userTags.get(i).equals(smartTags.get(position))) {
                            // An existing tag returns early and skips the notify and refresh calls
                            // below, so nothing visible changes.
                            return;
                        }
                    }
                    // Example: with five deck tags the tapped suggestion becomes the sixth; with
                    // six, the toast is shown and the list stays as it is.
                    if (userTags.size() < 6) {

                        userTags.add(smartTags.get(position));
                        deckCollection.updatestatus = 0;
                    } else {
                        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.label_limit_6));
                    }
                    editAdapter.notifyDataSetChanged();
                }
                smartAdapter.notifyDataSetChanged();
                refreshTagViews();

            }
        });

        // Returning true consumes every touch on the input panel, so touches do not fall through
        // to the views beneath it.
        cardTagInputLl.setOnTouchListener((v, event) -> true);
    }


    /**
     * Sets no arguments; the caller must supply a Bundle with 'game' and 'deckid' before the view
     * is created.
     */
    public static CardTagsFragment newInstance() {
        return new CardTagsFragment();
    }

    /**
     * Shows the deck tag layout, or the default text in its place when there are no tags. The
     * suggestion layout is hidden when its list is empty, for example after every suggestion was
     * deleted in edit mode.
     */
    private void refreshTagViews() {
        if (userTags.size() > 0) {
            cardTagEditTl.setVisibility(View.VISIBLE);
            // setShowImage is only ever switched on for the deck tag adapter in this class, never
            // off.
            editAdapter.setShowImage(true);
            cardTagEditDefaultTx.setVisibility(View.GONE);
        } else {
            cardTagEditTl.setVisibility(View.GONE);
            cardTagEditDefaultTx.setVisibility(View.VISIBLE);
        }
        if (smartTags.size() > 0) {
            cardTagSmartTl.setVisibility(View.VISIBLE);
        } else {
            cardTagSmartTl.setVisibility(View.GONE);
        }

    }


    public void showToast(String msg) {
        ToastUtils.showToastWithAppContext(msg);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Refuses to open the input panel when six tags are held. Otherwise it opens the panel
            // only if hidden, so a second tap while it is visible does nothing.
            case R.id.add_tags_4_card_tx:
                if (userTags != null) {
                    if (userTags.size() >= 6) {
                        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.label_limit_6_2));
                        return;
                    }
                }

                if (!cardTagInputLl.isShown()) {
                    cardTagInputLl.setVisibility(View.VISIBLE);

                    // The cancel and confirm branches call the same toggle again when they close
                    // the panel, which keeps the keyboard state paired with the panel.
                    showSoftkeyboard(cardTagInputEt);
                    cardTagInputEt.setFocusable(true);
                    cardTagInputEt.setFocusableInTouchMode(true);
                    cardTagInputEt.requestFocus();
                }
                break;
            case R.id.card_tag_btn_cancel:
                if (cardTagInputLl.isShown()) {
                    cardTagInputLl.setVisibility(View.GONE);
                    cardTagInputEt.setText("");
                    showSoftkeyboard(cardTagInputEt);
                }

                break;
            case R.id.card_tag_comfirm_btn:
                // The checks run in order: count, then length, then duplicate. Example: '  Aggro '
                // trims to 'Aggro', 5 characters, and passes; 'Midrange', 8 characters, is
                // rejected with the length toast.
                String tag = cardTagInputEt.getText().toString().trim();
                if (userTags != null) {
                    if (userTags.size() >= 6) {
                        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.label_num_overrun));
                        return;
                    }
                }

                if (tag.length() > 6) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.label_length_limit_6));
                    return;
                }
                if (userTags != null) {
                    for (int i = 0; i < userTags.size(); i++) {
                        if (userTags.get(i).equals(tag)) {
                            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.label_can_not_repetition));
                            return;
                        }
                    }
                }

                // Empty input is not added but still closes the panel below, so confirming with
                // nothing typed acts like cancel.
                if (tag.length() > 0) {
                    userTags.add(tag);
                    deckCollection.updatestatus = 0;
                    editAdapter.notifyDataSetChanged();
                }

                if (cardTagInputLl.isShown()) {
                    cardTagInputEt.setText("");
                    cardTagInputLl.setVisibility(View.GONE);
                    showSoftkeyboard(cardTagInputEt);
                }
                refreshTagViews();

                break;
            case R.id.comment_tags_4_card_tx:
                // The label and suggestion images are set for the mode being entered, and only
                // then does the flag flip. Example: leaving false shows the images and the
                // completion label, and later suggestion taps delete.
                if (isEditMode) {
                    smartAdapter.setShowImage(false);
                    commentTags4CardTx.setText(R.string.manage_label);
                } else {
                    smartAdapter.setShowImage(true);
                    commentTags4CardTx.setText(R.string.editor_complete);
                }

                isEditMode = !isEditMode;
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must come first because bindEvent, refreshTagViews and setnightstyle
        // dereference the bound fields.
        rootView = inflater.inflate(R.layout.card_add_tag_fra_layout, null);
        ButterKnife.bind(this, rootView);
        init();
        loadData();
        bindEvent();
        refreshTagViews();
        setnightstyle();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        System.gc();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Runs on every pause, not only when the screen is left, so the tags are written again each
     * time.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (userTags != null) {
            // deckCollection receives the same list object, so later edits to userTags also show
            // in deckCollection.tags.
            deckCollection.tags = userTags;

        } else {
            deckCollection.tags = new ArrayList<>();
        }
        DeckDatabase dd = DeckDatabase.getInstance(context);
        dd.openDatabase();
        StringBuilder tagString = new StringBuilder();
        // Example: deck tags EDH and T2 become 'EDH,T2,' for games 10 and 11, with a trailing
        // comma, and '[EDH][T2]' for every other game; no tags gives an empty string.
        for (String tag : userTags) {
            if (gameType == 10 || gameType == 11) {
                tagString.append(tag);
                tagString.append(",");
            } else {
                tagString.append("[" + tag + "]");
            }
        }
        // Games that loadData reads from deck_table are written to both tables; all other games
        // are written only to the working copy.
        if (gameType == 11 || gameType == 10
                || gameType == 1 || gameType == 5 || gameType == 6
                || gameType == 7 || gameType == 2) {
            dd.updateDeckField("tags", tagString.toString(), deckId, CardDeckHelper.getGameNameById(gameType));
            dd.updateTmpDeckField("tags", tagString.toString(), deckId, CardDeckHelper.getGameNameById(gameType));
        } else {
            dd.updateTmpDeckField("tags", tagString.toString(), deckId, CardDeckHelper.getGameNameById(gameType));

        }

        // remember the user's tags that are not suggested yet, before the last suggestion
        List<String> newTags = new ArrayList<>(userTags);
        if (smartTags != null) {
            newTags.removeAll(smartTags);
        }
        if (smartTags != null && smartTags.size() > 0) {
            // Example: suggestions [A, B, C] and deck tags [B, X] leave newTags [X], and inserting
            // at index size - 1 gives [A, B, X, C].
            smartTags.addAll(smartTags.size() - 1, newTags);
        } else if (smartTags != null) {
            // With an empty suggestion list, the new tags are simply appended.
            smartTags.addAll(newTags);
        }

        // Persists the whole suggestion list, built-in defaults included, with the same user, game
        // and third argument that loadData passes to getCommentUseTags, so the next load finds
        // them.
        cardStore.insertTags(smartTags, userId, gameType, 2);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
