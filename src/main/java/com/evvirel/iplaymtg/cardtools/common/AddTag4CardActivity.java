/*
 * Edits the tags and short remark on one card in the user's collection and sends them through the
 * presenter. onCreate binds views; initData then reads login values from preferences and card,
 * collection and game ids plus the existing tags from the intent, loading saved suggestion tags or
 * a preset list for the game. Every handler edits shared state: selectedTags, shown in the edit
 * layout and held to six, and commentTags, the reusable suggestions that can be deleted in manage
 * mode. The title's right button saves and stores the suggestions; showData either fills the
 * screen from fetched collection data or finishes with a result.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardInfoBean;
import com.evvirel.iplaymtg.cardtools.bean.MyCardCollection;
import com.evvirel.iplaymtg.cardtools.bean.MyCardStore;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.ContainsEmojiAnd15EditText;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.TagLayout;

import app.card.adapter.CardTagAdapter;
import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.util3.LoadingDialogs;
import app.util3.EventBus;
import app.util3.StringUtils2;
import app.util3.ToastUtils;
import app.view.DataView;

import java.util.ArrayList;
import java.util.List;

public class AddTag4CardActivity extends BaseActivity implements View.OnClickListener, DataView {
    /**
     * Set to this in onCreate before initData and initViews, which use it for resources, storage,
     * the presenter and dialogs.
     */
    private Context context;
    /**
     * Created in initData; issues both the collection fetch and the save, and the replies are
     * handled in showData and showResult.
     */
    private DataPresenter presenter;
    private boolean nightMode;
    /**
     * Login token from preferences, empty when absent; passed with both presenter calls.
     */
    private String token;
    private int userId;
    /**
     * Read from the lowercase extra key "cardid" and 0 when missing; it is sent back under
     * "cardId" in finishWithResult.
     */
    private int cardId;
    /**
     * Created in initViews, shown in saveCollection and hidden through dismissDialog on every
     * reply path and in onDestroy.
     */
    private Dialog loadingDialog;
    @Bind(R.id.card_add_tag_fra_dv0)
    public View cardAddTagFraDv0;
    @Bind(R.id.card_add_tag_fra_dv2)
    public View cardAddTagFraDv2;
    @Bind(R.id.add_tags_4_card_tx)
    public TextView addTags4CardTx;
    @Bind(R.id.card_add_tag_fra_dv1)
    public View cardAddTagFraDv1;
    @Bind(R.id.card_add_tag_fra_smart_tx)
    public TextView cardAddTagFraSmartTx;
    @Bind(R.id.comment_tags_4_card_tx)
    public TextView commentTags4CardTx;

    /**
     * Divider that initViews recolours in night mode.
     */
    public @Bind(2131297995) View dv;

    @Bind(R.id.card_des_input_et)
    public ContainsEmojiAnd15EditText cardDesInputEt;
    @Bind(R.id.card_add_tags4card_edit_tx)
    public TextView cardAddTags4cardEditTx;
    @Bind(R.id.card_tag_edit_tl)
    public TagLayout cardTagEditTl;
    @Bind(R.id.card_tag_edit_default_tx)
    public TextView cardTagEditDefaultTx;
    @Bind(R.id.card_tag_smart_tl)
    public TagLayout cardTagSmartTl;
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
    @Bind(R.id.card_add_description_rl)
    public RelativeLayout cardAddDescriptionRl;
    //用户自己保存的
    private List<String> commentTags = new ArrayList<>();
    //编辑中正选得到的
    private List<String> selectedTags = new ArrayList<>();
    //编辑状态
    private boolean manageMode = false;
    /**
     * Built in initTagViews: editTagsAdapter over selectedTags, smartTagsAdapter over commentTags.
     * showData hands the edit adapter its replacement list through setItems.
     */
    private CardTagAdapter editTagsAdapter, smartTagsAdapter;
    /**
     * Local store for the saved suggestion tags and the per-card updateState.
     */
    private MyCardStore cardStore;
    /**
     * Starts as the intent's remark; showData replaces it with the fetched collection's remark.
     */
    private String remark;
    /**
     * 0 means no collection id was passed. initData then requests the card's collection, and
     * showData fills this value from the reply.
     */
    private int collectionId;

    public @Bind(2131300710) RelativeLayout page;
    public @Bind(2131300736) TextView pageTitleTv;
    public @Bind(2131300719) ImageView pageCancelIv;
    /**
     * Game id from the intent. It picks the preset suggestion list in initData and hides the
     * remark row for ids 5 and 6.
     */
    private int game;
    private SharedPreferences prefs;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    /**
     * Holds updateState, which is loaded from cardStore and set to 0 whenever selectedTags gains
     * or loses a tag.
     */
    private MyCardCollection myCardCollection;

    /**
     * Posts CHANGE_TAGS_LIST on the event bus for any subscribers. It then closes the dialog,
     * returns result code 1024 with the card id to the caller, and finishes.
     */
    private void finishWithResult() {
        HandleEvent handleEvent = new HandleEvent();
        handleEvent.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
        EventBus.getInstance().post(handleEvent);
        dismissDialog();
        Intent intent = new Intent();
        intent.setClass(context, CardDetailActivity.class);
        Bundle b = new Bundle();
        b.putInt("cardId", cardId);
        intent.putExtras(b);
        setResult(1024, intent);
        finish();
    }

    /**
     * The null and isShowing checks let this run from every exit path, including onDestroy when no
     * save was made.
     */
    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Hides the soft keyboard using the window token of whichever view has focus at that moment.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Collects each selected tag that is not already a suggestion and inserts the batch before the
     * last existing suggestion rather than at the end. It then saves the whole list under the user
     * and game, with the same third argument 1 that initData loads with. Example: commentTags [A,
     * B, C] and selectedTags [B, X] give [A, B, X, C].
     */
    private void mergeTags() {
        List<String> newTags = new ArrayList<>();
        for (String tag : selectedTags) {
            if (commentTags == null || !commentTags.contains(tag)) {
                newTags.add(tag);
            }
        }
        if (commentTags != null && commentTags.size() > 0) {
            commentTags.addAll(commentTags.size() - 1, newTags);
        } else if (commentTags != null) {
            // An empty suggestion list simply takes all the new tags.
            commentTags.addAll(newTags);
        }

        // Deletions made in manage mode also reach storage here, because the full commentTags list
        // is written back.
        cardStore.insertTags(commentTags, userId, game, 1);

    }

    /**
     * Shows the loading dialog, then rejects a trimmed remark longer than 15 characters with a
     * toast and hides the dialog again.
     */
    private void saveCollection() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        String desString = cardDesInputEt.getText().toString().trim();
        if (desString.length() > 15) {
            dismissDialog();
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.exceed_limit_15));
        } else {
            // Joins the non-empty selected tags as bracketed text, the format initData and
            // showData parse back. Example: [Red, T2] becomes "[Red][T2]", and no tags give an
            // empty string.
            String r_tags = "";
            for (int i = 0; i < selectedTags.size(); i++) {
                if (!TextUtils.isEmpty(selectedTags.get(i))) {
                    r_tags += "[" + selectedTags.get(i) + "]";
                }
            }
            // Sends the tags and remark for collectionId; showData finishes the screen when a
            // CardCollectionJson arrives.
            presenter.sendWideEvent(collectionId, token, r_tags, desString);
        }
    }

    /**
     * Shows the tag layout when anything is selected and the placeholder text otherwise; run it
     * after every change to selectedTags.
     */
    private void updateTagVisibility() {
        if (selectedTags.size() > 0) {
            cardTagEditTl.setVisibility(View.VISIBLE);
            cardTagEditDefaultTx.setVisibility(View.GONE);
        } else {
            cardTagEditTl.setVisibility(View.GONE);
            cardTagEditDefaultTx.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs initData to have run so that both lists, remark and myCardCollection exist. It fills
     * the remark box and wires the click listeners and both tag layouts.
     */
    private void initTagViews() {
        if (remark != null && remark.length() > 0) {
            cardDesInputEt.setText(remark);
        }
        pageCancelIv.setOnClickListener(this);
        cardTagBtnCancel.setOnClickListener(this);
        cardTagComfirmBtn.setOnClickListener(this);
        addTags4CardTx.setOnClickListener(this);
        commentTags4CardTx.setOnClickListener(this);
        editTagsAdapter = new CardTagAdapter(context, selectedTags);
        editTagsAdapter.setShowImage(true);
        cardTagEditTl.setAdapter(editTagsAdapter);
        cardTagEditTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Tapping a selected tag removes the one at that position and marks the card's
                // state as changed.
                selectedTags.remove(i);
                editTagsAdapter.notifyDataSetChanged();
                myCardCollection.updateState = 0;
                updateTagVisibility();
            }
        });

        smartTagsAdapter = new CardTagAdapter(context, commentTags);
        cardTagSmartTl.setAdapter(smartTagsAdapter);
        cardTagSmartTl.setItemClickListener(new TagLayout.TagItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // In manage mode a tap deletes the suggestion and hides the layout once none are
                // left.
                if (manageMode) {     //管理状态
                    commentTags.remove(i);
                    smartTagsAdapter.notifyDataSetChanged();
                    if (commentTags.size() <= 0) {
                        cardTagSmartTl.setVisibility(View.GONE);
                    }
                } else {    //不是管理状态，修改正选选中标签
                    // Otherwise the tapped suggestion is added to selectedTags. If it is already
                    // selected, only a toast is shown and the method returns before any refresh.
                    for (int j = 0; j < selectedTags.size(); j++) {
                        if (selectedTags.get(j).equals(commentTags.get(i))) {
                            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.label_can_not_repetition));
                            return;
                        }
                    }
                    // Example: with six tags already selected, size() < 6 fails and only the limit
                    // toast shows, though both adapters still refresh.
                    if (selectedTags.size() < 6) {
                        selectedTags.add(commentTags.get(i));
                        myCardCollection.updateState = 0;
                    } else {
                        ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.label_limit_6));
                    }
                    editTagsAdapter.notifyDataSetChanged();
                    smartTagsAdapter.notifyDataSetChanged();
                    updateTagVisibility();
                }
            }
        });


    }

    /**
     * Preset suggestions for game 2: two localized labels and four format names.
     */
    private List<String> getFormatTags() {
        //2.赛制
        List<String> commentTags = new ArrayList<>();
        commentTags.add(getString(R.string.the_collecting_single_card));
        commentTags.add(getString(R.string.this_selling_single_card));
        commentTags.add("EDH");
        commentTags.add("T2");
        commentTags.add("T1.5");
        commentTags.add("Modern");
        return commentTags;
    }

    /**
     * Preset suggestions for game 3.
     */
    private List<String> getCollectionTags() {
        //3.收藏夹
        List<String> commentTags = new ArrayList<>();
        commentTags.add(getString(R.string.the_collecting_single_card));
        commentTags.add(getString(R.string.this_selling_single_card));
        commentTags.add(getString(R.string.decks_can_user));
        return commentTags;
    }

    /**
     * Preset suggestions for game 1 and for any game id not matched in initData.
     */
    private List<String> getCategoryTags() {
        //1.分类
        List<String> commentTags = new ArrayList<>();
        commentTags.add(getString(R.string.control_category));
        commentTags.add(getString(R.string.fast_break_category));
        commentTags.add(getString(R.string.combination_category));
        commentTags.add(getString(R.string.middle_speed_category));
        commentTags.add(getString(R.string.fight_face_category));
        commentTags.add(getString(R.string.month_rush_high_ladder));
        return commentTags;
    }

    /**
     * Flips the soft keyboard between shown and hidden through InputMethodManager.toggleSoftInput.
     */
    private void toggleKeyboard(View v) {
        //Toggle输入法的开启/关闭
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }


    /**
     * Loads everything the rest of the screen depends on, so it must run before initViews and
     * initTagViews. It expects the launching intent to carry extras.
     */
    private void initData() {
        myCardCollection = new MyCardCollection();
        prefs = getSharedPreferences("iplaymtg", MODE_PRIVATE);
        presenter = new DataPresenter(this, this);
        nightMode = prefs.getBoolean("isNight", false);
        token = prefs.getString("Token", "");
        userId = prefs.getInt("userId", 0);
        Bundle args = getIntent().getExtras();
        cardId = args.getInt("cardid", 0);
        collectionId = args.getInt("collectId", 0);
        game = args.getInt("game", 0);

        cardStore = new MyCardStore(context);
        // Saved suggestions for this user and game; when there are none, the switch below picks a
        // preset list.
        commentTags = cardStore.getCommentUseTags(userId, game, 1);

        // updateState is read for this card and reset to 0 by any tag edit.
        myCardCollection.updateState = cardStore.getupdateState(userId, game, cardId);

        if (commentTags == null || commentTags.size() == 0) {
            switch (game) {
                case 1:
                    commentTags = getCategoryTags();
                    break;
                case 2:
                    commentTags = getFormatTags();
                    break;
                case 3:
                    // 收藏夹名字
                    commentTags = getCollectionTags();
                    break;
                default:
                    commentTags = getCategoryTags();
                    break;
            }
        }

        // Existing tags arrive as bracketed text and are pulled out from between the [ and ]
        // markers, the same format saveCollection sends.
        selectedTags = StringUtils2.extractBetween(args.getString("tags", ""), "[", "]");
        remark = args.getString("remark", "");
        // Without a collection id, the card's collection is fetched, and showData applies the
        // reply.
        if (collectionId == 0) {
            presenter.sendCodeEvent(CardStrings.gameKeyById(game), cardId, token);
        }
    }


    private void initViews() {
        // Consumes every touch, so the views under the overlay cannot be tapped while the tag
        // input row is open.
        hideview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(context, getString(R.string.updating));
        pageTitleTv.setText(R.string.editor_label_remark);
        // Only night mode recolours views; day colours come from the layout.
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_bg_color));
            cardAddTagFraDv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cardAddTagFraDv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cardAddTagFraDv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cardTagEditDefaultTx.setTextColor(context.getResources().getColor(R.color.color_9a));
            cardDesInputEt.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            cardAddTags4cardEditTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            cardAddTagFraSmartTx.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));

        }
        pageRightTv.setVisibility(View.VISIBLE);
        pageRightTv.setTextColor(context.getResources().getColor(R.color.color_ff));
        pageRightTv.setBackgroundResource(R.drawable.full_blue_btn_voil);
        pageRightTv.setText(R.string.complete);
        // saveCollection sends the request first, then mergeTags stores the suggestions locally.
        // The screen closes only when the reply reaches showData.
        pageRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCollection();
                mergeTags();
            }
        });
        // For game ids 5 and 6 the remark row is hidden.
        switch (game) {
            case 5:
            case 6:
                cardAddDescriptionRl.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Handles message replies: it closes the dialog and shows the result as a toast, so the result
     * must be a String.
     */
    @Override
    public void showResult(Object result) {
        dismissDialog();
        ToastUtils.showToastWithAppContext((String) result);
    }

    /**
     * Closes the screen without saving or setting a result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the views given this listener in initTagViews.
        switch (v.getId()) {
            // Opens the custom tag input row and its touch-blocking overlay unless six tags are
            // already selected.
            case R.id.add_tags_4_card_tx:
                if (selectedTags.size() >= 6) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.label_limit_6));
                } else {
                    toggleKeyboard(cardTagInputEt);
                    if (!cardTagInputLl.isShown()) {
                        cardTagInputLl.setVisibility(View.VISIBLE);
                        hideview.setVisibility(View.VISIBLE);
                        cardTagInputEt.setFocusable(true);
                        cardTagInputEt.setFocusableInTouchMode(true);
                        cardTagInputEt.requestFocus();
                        cardTagInputEt.requestFocusFromTouch();
                    }
                }

                break;
            case R.id.card_tag_btn_cancel:
                if (cardTagInputLl.isShown()) {
                    hideKeyboard();
                    cardTagInputEt.setText("");
                    cardTagInputLl.setVisibility(View.GONE);
                    hideview.setVisibility(View.GONE);
                }
                break;
            // Accepts a trimmed tag of 1 to 6 characters. A tag that is too long shows a toast and
            // keeps the row open. A duplicate returns early and also leaves the row open. An empty
            // entry adds nothing but closes the row.
            case R.id.card_tag_comfirm_btn:
                String temp = cardTagInputEt.getText().toString().trim();
                if (temp != null && temp.length() > 6) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.label_length_limit_6));
                    break;
                }
                for (int i = 0; i < selectedTags.size(); i++) {
                    if (selectedTags.get(i).equals(temp)) {
                        return;
                    }
                }

                if (temp != null && temp.length() > 0) {
                    selectedTags.add(temp);
                    myCardCollection.updateState = 0;
                    editTagsAdapter.notifyDataSetChanged();
                }
                cardTagInputEt.setText("");
                if (cardTagInputLl.isShown()) {
                    hideKeyboard();
                    cardTagInputEt.setText("");
                    cardTagInputLl.setVisibility(View.GONE);
                    hideview.setVisibility(View.GONE);
                }
                updateTagVisibility();
                break;
            // Toggles manage mode, which switches a suggestion tap from select to delete. It also
            // flips the adapter's image display and the button label.
            case R.id.comment_tags_4_card_tx:
                manageMode = !manageMode;
                if (manageMode) {
                    smartTagsAdapter.setShowImage(true);
                    commentTags4CardTx.setText(R.string.editor_complete);
                } else {
                    smartTagsAdapter.setShowImage(false);
                    commentTags4CardTx.setText(R.string.manage_label);
                }
                break;
            case R.id.page_cancel_iv:
                finish();
                break;
        }
    }

    /**
     * Order matters here. Views are bound and context is set before initData and initViews use
     * them, and initTagViews wires the adapters only after both lists are loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_add_tags_4card_layout);
        ButterKnife.bind(this);
        context = this;
        initData();
        initViews();
        updateTagVisibility();
        initTagViews();
    }

    /**
     * Unbinds the views, then closes any open loading dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        dismissDialog();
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
    public void onStop() {
        super.onStop();
    }

    /**
     * A CardCollectionJson reply to the save finishes the screen. A CardInfoBean reply to the
     * initial fetch replaces collectionId, the selected tags and the remark. Any exception while
     * reading it is only printed.
     */
    @Override
    public void showData(Object data) {
        if (data instanceof CardCollectionJson) {
            finishWithResult();
        }
        // Collection details of this card, requested when no collection id was passed in
        if (data instanceof CardInfoBean) {
            try {
                CardInfoBean cardInfoBean = (CardInfoBean) data;
                CardCollectionBean cardCollectionBean = cardInfoBean.getCollection();
                // Taking the id from the reply lets a later save target this card's existing
                // collection.
                collectionId = cardCollectionBean.getId();
                selectedTags = StringUtils2.extractBetween(cardCollectionBean.getTags(), "[", "]");
                updateTagVisibility();
                remark = cardCollectionBean.getRemark();
                // selectedTags was reassigned above, so the edit adapter is given the current
                // list.
                editTagsAdapter.setItems(selectedTags);
                editTagsAdapter.setShowImage(true);
                if (remark != null && remark.length() > 0) {
                    cardDesInputEt.setText(remark);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
