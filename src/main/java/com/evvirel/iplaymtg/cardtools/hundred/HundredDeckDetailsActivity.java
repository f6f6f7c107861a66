/*
 * Shows one hundred-format deck fetched by id and keeps a local copy in DeckDatabase. The owner
 * can rename it, edit its tags and remark, and open or close it; users can like or hate it, copy
 * it, export its image or share it. onCreate runs initData, initViews and applyNightTheme before
 * loadDeck, because the request and the views need the id, presenter and dialogs those steps set
 * up. Replies come back through the DataView callbacks: showData branches on the reply's type, and
 * showResult handles a message string. An action on a deck whose local update status is 0 first
 * sets a pending flag and calls saveDeck, and the save reply in showData then runs that action.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import com.evvirel.iplaymtg.config.Config;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.activity.PostTopicActivity;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckLikeOrHateBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckDetailsBean;
import com.evvirel.iplaymtg.cardtools.bean.PertainBean;
import com.evvirel.iplaymtg.cardtools.bean.PertainListBean;
import com.evvirel.iplaymtg.cardtools.bean.RelatedResBean;
import com.evvirel.iplaymtg.cardtools.common.AddTagsAndDecActivity;
import com.evvirel.iplaymtg.cardtools.hundred.adapter.SearchCardListAdapter;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.ContainsEmojiEditText;
import com.evvirel.iplaymtg.view.CustomShareDialog;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.CardTagThemeAdapter;
import app.card.preview2.CardDeckHelper;
import app.constants.AppConstants;
import app.database.DeckDatabase;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.AppUtils;
import app.util3.DateUtils;
import app.util3.DeepLinkRouter;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.ImageSaveTask;
import app.util3.LoadingDialogs;
import app.util3.UserManager;
import app.util3.EventBus;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.StringUtils2;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HundredDeckDetailsActivity extends BaseAppCompatActivity implements DataView {
    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.pageTitleTv)
    public TextView pageTitleTv;
    @Bind(R.id.pageCancelIv)
    public ImageView pageCancelIv;
    @Bind(R.id.dividerTop)
    public View dv;
    @Bind(R.id.deck_name_tv)
    public TextView deckNameTv;
    @Bind(R.id.deck_player_tv)
    public TextView deckPlayerTv;
    @Bind(R.id.timeTv)
    public TextView timeTv;
    @Bind(R.id.tag_rl)
    public RelativeLayout tagRl;
    @Bind(R.id.description_tv)
    public TextView descriptionTv;
    @Bind(R.id.deck_tag_tl)
    public TagLayout deckTagTl;
    @Bind(R.id.deck_name_edit_img)
    public ImageView deckNameEditImg;
    @Bind(R.id.deck_name_edit)
    public ContainsEmojiEditText deckNameEdit;
    @Bind(R.id.edit_tag_ll)
    public LinearLayout editTagLl;
    @Bind(R.id.edit_description_ll)
    public LinearLayout editDescriptionLl;
    @Bind(R.id.hidden)
    public View hidden;
    @Bind(R.id.page_right_tv)
    public TextView pageRightTv;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.bottom_bar)
    public LinearLayout bottomBar;
    @Bind(R.id.relatedLlay)
    public LinearLayout relatedLlay;
    @Bind(R.id.bottomRlay)
    public RelativeLayout bottomRlay;
    @Bind(R.id.pickUpLlay)
    public LinearLayout pickUpLlay;
    @Bind(R.id.pickUpIv)
    public ImageView pickUpIv;
    @Bind(R.id.pickUpTv)
    public TextView pickUpTv;
    @Bind(R.id.picOutLlay)
    public LinearLayout picOutLlay;
    @Bind(R.id.picOutIv)
    public ImageView picOutIv;
    @Bind(R.id.picOutTv)
    public TextView picOutTv;
    @Bind(R.id.likeOrHateLlay)
    public LinearLayout likeOrHateLlay;
    @Bind(R.id.likeIv)
    public ImageView likeIv;
    @Bind(R.id.numTv)
    public TextView numTv;
    @Bind(R.id.hateIv)
    public ImageView hateIv;
    @Bind(R.id.page_right_iv)
    public ImageView page_right_iv;
    @Bind(R.id.openLlay)
    public LinearLayout openLlay;
    @Bind(R.id.openIv)
    public ImageView openIv;
    @Bind(R.id.openTv)
    public TextView openTv;
    @Bind(R.id.editeLlay)
    public LinearLayout editeLlay;
    @Bind(R.id.editeTv)
    public TextView editeTv;
    @Bind(R.id.editeIv)
    public ImageView editeIv;
    @Bind(R.id.copyLlay)
    public LinearLayout copyLlay;
    @Bind(R.id.copyIv)
    public ImageView copyIv;
    @Bind(R.id.copyTv)
    public TextView copyTv;
    @Bind(R.id.relatedTopTv)
    public TextView relatedTopTv;
    @Bind(R.id.dv1)
    public View dv1;
    @Bind(R.id.descriptionRlay)
    public RelativeLayout descriptionRlay;
    @Bind(R.id.pertainLlay)
    public LinearLayout pertainLlay;
    @Bind(R.id.recyclerView)
    public RecyclerView recyclerView;

    @Bind(R.id.deck_code_tx)
    public TextView deck_code_tx;
    @Bind(R.id.copy_tx)
    public TextView copyCodeTv;

    /**
     * Created in bindPertainData only when pertain data exists; onPertainItemClick does nothing
     * while it is null.
     */
    private SearchCardListAdapter cardAdapter;

    private CustomShareDialog shareDialog;
    private Context context;
    /**
     * Opened in initData and closed in onDestroy; every update-status read and local write in this
     * class goes through it under the "hundred" type.
     */
    private DeckDatabase deckStore;
    private SharedPreferences sharedPreferences;
    /**
     * Read from the iplaymtg preferences, 0 when absent; showData compares it with the deck's user
     * to decide ownership.
     */
    private int userId;
    private int deckId;

    // 1：点赞、2：点灭  0：取消点赞或点灭
    private int likeOrHate;
    private Dialog loadingDialog;
    private Dialog saveDialog;
    private InputMethodManager inputMethodManager;

    // Actions waiting for the unsaved local deck to be uploaded first
    private boolean isCreate;
    private boolean pendingEdit;
    private boolean pendingShare = false;
    private boolean pendingImage = false;
    private boolean pendingCopyCode = false;

    /**
     * Set in showData once the deck arrives, so until then only isCreate enables the owner views.
     */
    private boolean isOwner = false;
    private boolean pendingLike = false;
    private boolean pendingHate = false;
    private boolean pendingOpen = false;
    private boolean pendingCopy = false;


    private NewDeckBean deck;
    private DataPresenter presenter;
    private NewDeckDetailsBean deckDetails;
    /**
     * Replaced by the reply's related resources in showData; bindRelatedViews builds one row per
     * entry, and onRelatedItemClick indexes into it by row position.
     */
    private List<RelatedResBean> relatedList = new ArrayList<>();
    /**
     * Maps each pertain entry to its card list. pertainList keeps the same keys in reply order,
     * and that order drives the thumbnail row, buildCardListText and the first selection.
     */
    private Map<PertainBean, List<PertainBean>> pertainMap = new HashMap<PertainBean, List<PertainBean>>();
    private List<PertainBean> pertainList = new ArrayList<>();
    /**
     * Stays true until refreshPertainViews draws its first thumbnail. That thumbnail shows its
     * select mark even when unchecked, matching the first entry's cards that bindPertainData
     * shows.
     */
    private boolean firstPertainPending = true;
    private CardTagThemeAdapter tagAdapter;

    private YDialog exitDialog;
    private Dialog imageDialog;
    /**
     * Local counters seeded from the deck in showData and moved by each like or hate reply, so
     * numTv updates without a reload.
     */
    private int likeCount;
    private int hateCount;

    /**
     * ImageSaveTask is given this handler. A message whose what is 2439 clears pendingImage and
     * closes the image dialog shown when the task started; other messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2439) {
                pendingImage = false;
                dismissIfShowing(imageDialog);
            }
        }
    };
    /**
     * Defers to the base class, so the back key does not pass through onBackOrExit and its save
     * prompt, unlike the close icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hundred_decks_details);
        ButterKnife.bind(this);
        initData();
        initViews();
        applyNightTheme();
        // loadDeck needs the loading dialog made in initViews. With deckId 0 no request is sent
        // and the views stay unfilled.
        loadDeck();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialogs so none outlives the window, detaches the presenter from this
        // view, and closes the database opened in initData.
        super.onDestroy();
        dismissIfShowing(saveDialog);
        dismissIfShowing(imageDialog);
        dismissIfShowing(loadingDialog);

        if (presenter != null) {
            presenter.detachView();
        }

        if (deckStore != null) {
            deckStore.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only owners and creators reload. While the local update status is 0, remark and tags are
        // read again from the local deck table and the header is re-bound, so changes stored
        // locally while this screen was hidden show on return.
        if (isCreate || isOwner) {
            if (deck != null) {
                if (deckStore.getUpdateStatus(deckId, "hundred") == 0) {
                    DeckBean bean = deckStore.loadDeck(deckId, "deck_table", "hundred");
                    if (bean != null) {
                        deck.setRemark(bean.getRemark());
                        deck.setTags(bean.getTags());
                        bindDeckInfo();
                    }
                }
            }
        }
    }

    @Override
    public void showData(Object o) {
        if (o instanceof NewDeckDetailsBean) {
            NewDeckDetailsBean bean = (NewDeckDetailsBean) o;
            // The whole reply is kept so onEditClick can pass it on. The deck is written to the
            // local store at once under the current userId.
            deckDetails = bean;
            deck = deckDetails.getDeck();
            relatedList = deckDetails.getRelatedRes();
            deckStore.saveDeck(deck, "hundred", userId, new ArrayList<>());
            // The stored vote picks the background: 1 and 2 each get a gradient, any other value
            // gets the plain one.
            likeOrHate = bean.getLike_or_hate();
            updateLikeHateBackground(likeOrHate);

            if (deck != null) {
                // The user owns the deck when logged in with the deck's user equal to userId, or
                // when the screen was launched with isCreate. Owners get the open and edit
                // buttons; others get copy and image export.
                if ((loginState && deck.getUser() == userId) || isCreate) {
                    copyLlay.setVisibility(View.GONE);
                    openLlay.setVisibility(View.VISIBLE);
                    picOutLlay.setVisibility(View.GONE);
                    editeLlay.setVisibility(View.VISIBLE);
                    isOwner = true;
                    updateOpenState(deck.getOpen());
                } else {
                    copyLlay.setVisibility(View.VISIBLE);
                    isOwner = false;
                    editeLlay.setVisibility(View.GONE);
                    openLlay.setVisibility(View.GONE);
                    picOutLlay.setVisibility(View.VISIBLE);
                }
            }

            setOwnerViews(isOwner);
            // Counts fall back to 0 without a deck, so numTv shows 0.
            likeCount = deck != null ? deck.getLikes() : 0;
            hateCount = deck != null ? deck.getHates() : 0;
            refreshLikeHateCounts();

            // Exceptions while building the pertain or related views are printed and swallowed, so
            // the loading dialog below still closes.
            try {
                bindPertainData();
                bindRelatedViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissIfShowing(loadingDialog);
        } else if (o instanceof NewDeckBean) {
            // A NewDeckBean reply marks the deck saved. It is broadcast with its refresh flag set,
            // and the update status becomes 1 in both local tables, so later actions no longer
            // wait on saveDeck.
            NewDeckBean bean = (NewDeckBean) o;
            bean.setRefresh(true);
            EventBus.getInstance().post(bean);
            postRefreshEvent();
            deckStore.updateDeckField("updateStatus", String.valueOf(1), deckId, "hundred");
            deckStore.updateTmpDeckField("updateStatus", String.valueOf(1), deckId, "hundred");

            // At most one pending action runs per save, checked in this order. A save with nothing
            // pending can only come from onBackOrExit choosing to save, so the final branch
            // deletes the local copy and closes the screen.
            if (pendingEdit) {
                pendingEdit = false;
                deckDetails.setDeck(deck);
                HundredDeckCreateActivity.launchWithDetails(this, deckId, deckDetails, true);
                finish();
            } else if (pendingCopy) {
                showAddDeckDialog();
            } else if (pendingLike) {
                postRefreshEvent();
                presenter.sendQuadEvent("hundred", String.valueOf(deck.getId()), "1", token);
                pendingLike = false;
            } else if (pendingHate) {
                postRefreshEvent();
                presenter.sendQuadEvent("hundred", String.valueOf(deck.getId()), "2", token);
                pendingHate = false;
            } else if (pendingOpen) {
                postRefreshEvent();
                pendingOpen = false;
                toggleOpen();
            } else if (pendingShare) {
                postRefreshEvent();
                shareDeck();
                pendingShare = false;
            } else if (pendingImage) {
                postRefreshEvent();
                deck.setDeckImg(((DeckBean) o).getDeckImg());
                pendingImage = false;
                downloadDeckImage();
            } else if (pendingCopyCode) {
                postRefreshEvent();
                pendingCopyCode = false;
                deck.setCode(((DeckBean) o).getCode());
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(((DeckBean) o).getCode());
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
            } else {
                deckStore.deleteDeck(deckId, "hundred");
                finish();
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } else if (o instanceof DeckLikeOrHateBean) {
            DeckLikeOrHateBean bean = (DeckLikeOrHateBean) o;
            // Each reply moves one vote. For example, with likeOrHate 2, 5 likes and 3 hates, a
            // type 1 reply gives hateCount 2, likeCount 6, likeOrHate 1, and numTv shows 4. Type 0
            // undoes whichever vote was held.
            if (bean.getType() == 1) {
                ToastUtils.showToastMessage(context, getString(R.string.praise_success));
                if (likeOrHate == 2) {
                    hateCount--;
                }
                likeCount++;
                likeOrHate = 1;
            } else if (bean.getType() == 2) {
                ToastUtils.showToastMessage(context, getString(R.string.unlike_success));
                if (likeOrHate == 1) {
                    likeCount--;
                }
                hateCount++;
                likeOrHate = 2;
            } else if (bean.getType() == 0) {
                ToastUtils.showToastMessage(context, getString(R.string.cancel_success));
                if (likeOrHate == 1) {
                    likeCount--;
                } else if (likeOrHate == 2) {
                    hateCount--;
                }
                likeOrHate = 0;
            }

            // onLikeClick and onHateClick disabled these icons before sending, so they are
            // re-enabled once a reply arrives.
            hateIv.setEnabled(true);
            likeIv.setEnabled(true);
            refreshLikeHateCounts();
            // The background follows the reply type, which is the value just stored in likeOrHate.
            updateLikeHateBackground(bean.getType());
        } else if (o instanceof HandleEvent) {
            HandleEvent event = (HandleEvent) o;
            // Delete success and delete failure both close the screen; only success posts the
            // refresh event.
            if (event.getEventType() == HandleEvent.EventType.DELETE_DECKS_SUCCESS) {
                postRefreshEvent();
                ToastUtils.showToastWithAppContext(context.getString(R.string.delete_success));
                finish();
            } else if (event.getEventType() == HandleEvent.EventType.DELETE_DECKS_FAILEd) {
                ToastUtils.showToastWithAppContext(context.getString(R.string.delete_fail));
                finish();
            } else if (event.getEventType() == HandleEvent.EventType.COPY_DECK) {
                pendingCopy = false;
                postRefreshEvent();
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_success));
            } else if (event.getEventType() == HandleEvent.EventType.COPY_DECK_ERR) {
                pendingCopy = false;
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.copy_failed));
            } else if (event.getEventType() == HandleEvent.EventType.OPEN_DECK) {
                deck.setOpen(1);
                updateOpenState(1);
                openLlay.setEnabled(true);
                postRefreshEvent();
            } else if (event.getEventType() == HandleEvent.EventType.CLOSE_DECK) {
                deck.setOpen(0);
                updateOpenState(0);
                openLlay.setEnabled(true);
                postRefreshEvent();
            }
        }
    }

    /**
     * Failure path: the argument must be a String message, which is shown as a toast. The like,
     * hate and open controls are re-enabled, all three dialogs close, and the pending edit, open,
     * like, hate, share, image and copy actions are dropped, so the next tap starts fresh.
     */
    @Override
    public void showResult(Object o) {
        ToastUtils.showToastWithAppContext((String) o);
        likeIv.setEnabled(true);
        hateIv.setEnabled(true);
        if (!openLlay.isEnabled()) {
            openLlay.setEnabled(true);
        }

        dismissIfShowing(saveDialog);
        dismissIfShowing(imageDialog);
        dismissIfShowing(loadingDialog);
        pendingEdit = false;
        if (pendingOpen) {
            pendingOpen = false;
        }

        if (pendingHate) {
            pendingHate = false;
        }

        if (pendingLike) {
            pendingLike = false;
        }

        if (pendingShare) {
            pendingShare = false;
        }

        if (pendingImage) {
            pendingImage = false;
        }

        if (pendingCopy) {
            pendingCopy = false;
        }

        // Redraws the open label from the deck's stored state to undo toggleOpen's in-progress
        // text. Only values 0 and 1 are handled; any other value leaves the label as it is.
        if (deck != null) {
            if (deck.getOpen() == 0) {
                openTv.setText(R.string.not_open);
                openIv.setImageResource(isNight ? R.drawable.close_deck_n : R.drawable.close_deck);
            } else if (deck.getOpen() == 1) {
                openTv.setText(R.string.open);
                openIv.setImageResource(isNight ? R.drawable.open_deck_n : R.drawable.open_deck);
            }
        }
    }

    /**
     * With an unsaved deck, the share waits for the save reply. Without a deck it goes straight to
     * shareDeck, which returns at once.
     */
    private void onShareClick(View view) {
        if (deck != null) {
            if (deckStore.getUpdateStatus(deckId, "hundred") == 0) {
                pendingShare = true;
                saveDeck();
                return;
            }
        }
        shareDeck();
    }

    /**
     * Needs a login and a non-empty token; otherwise the login screen opens. The like icon stays
     * disabled until a like or hate reply, or showResult, re-enables it.
     */
    private void onLikeClick(View view) {
        if (loginState && !EmptyUtils.isEmptyString(token)) {
            if (deck == null) {
                return;
            }
            likeIv.setEnabled(false);
            if (deckStore.getUpdateStatus(deckId, "hundred") == 0) {
                pendingLike = true;
                saveDeck();
            } else {
                presenter.sendQuadEvent("hundred", String.valueOf(deck.getId()), "1", token);
            }
        } else {
            UserManager.getInstance().openLoginDefault(this);
        }
    }

    /**
     * Works like onLikeClick, but sends type 2 and disables the hate icon.
     */
    private void onHateClick(View view) {
        if (loginState && !EmptyUtils.isEmptyString(token)) {
            if (deck == null) {
                return;
            }
            hateIv.setEnabled(false);
            if (deckStore.getUpdateStatus(deckId, "hundred") == 0) {
                pendingHate = true;
                saveDeck();
            } else {
                presenter.sendQuadEvent("hundred", String.valueOf(deck.getId()), "2", token);
            }
        } else {
            UserManager.getInstance().openLoginDefault(this);
        }
    }

    /**
     * An unsaved deck is saved first, with pendingOpen set. Otherwise openLlay is disabled until
     * the OPEN_DECK or CLOSE_DECK event, or showResult, re-enables it.
     */
    private void onOpenClick(View view) {
        if (deckStore.getUpdateStatus(deckId, "hundred") == 0) {
            pendingOpen = true;
            saveDeck();
            return;
        }
        if (deck != null) {
            openLlay.setEnabled(false);
            toggleOpen();
        }
    }

    /**
     * An unsaved deck is saved first, and the save reply supplies the image address. With no image
     * address nothing happens. imageDialog stays up until the handler's message arrives.
     */
    private void onPicOutClick(View view) {
        if (deck != null) {
            if (deckStore.getUpdateStatus(deckId, "hundred") == 0) {
                pendingImage = true;
                saveDeck();
                return;
            }
        }

        if (deck == null) {
            return;
        }
        if (deck.getDeckImg() == null) {
            return;
        }
        new ImageSaveTask(deck.getDeckImg(), context, handler, token).execute();
        if (imageDialog != null) {
            imageDialog.show();
        }
    }

    /**
     * Passes the deck and its loaded details to HundredDeckCreateActivity in edit mode and closes
     * this screen; an unsaved deck is saved first. Exceptions are printed and swallowed.
     */
    private void onEditClick(View view) {
        try {
            if (deck == null) {
                return;
            }
            if (deckStore.getUpdateStatus(deckId, "hundred") == 0) {
                pendingEdit = true;
                saveDeck();
                return;
            }
            deckDetails.setDeck(deck);
            HundredDeckCreateActivity.launchWithDetails(this, deckId, deckDetails, true);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the name label for an editor holding the same text, with the cursor at the end. The
     * page passes focus to its children only while editing. The hidden view is brought to the
     * front so that tapping it commits the name through commitDeckName.
     */
    private void onDeckNameClick(View view) {
        deckNameTv.setVisibility(View.INVISIBLE);
        deckNameEdit.setText(deckNameTv.getText());
        deckNameEdit.setVisibility(View.VISIBLE);
        page.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        deckNameEdit.requestFocus();
        deckNameEdit.setCursorVisible(true);
        deckNameEdit.setSelection(deckNameTv.getText().length());
        hidden.setVisibility(View.VISIBLE);
        hidden.bringToFront();
        // commitDeckName uses this field, so it must run after this method.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is toggled only when an input method is active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.toggleSoftInputFromWindow(view.getWindowToken(), 1, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Commits on the Done action; returning false keeps the editor's default handling of Done.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            commitDeckName(v);
        }
        return false;
    }

    /**
     * The new name is trimmed and written to both local tables when it is non-empty and differs
     * from the stored one; saveDeck later sends it as the deck's name. A blank or unchanged entry
     * is discarded, and the label goes back to the deck's name. The page blocks focus to its
     * children again so the editor cannot regain it. deck must be non-null.
     */
    private void commitDeckName(View view) {
        String name = deckNameEdit.getEditableText().toString().trim();
        page.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (!TextUtils.isEmpty(name) && !name.equals(deck.getName())) {
            deck.setName(name);
            deckStore.updateDeckField("name", deck.getName(), deck.getId(), "hundred");
            deckStore.updateTmpDeckField("name", deck.getName(), deck.getId(), "hundred");
        }
        deckNameEdit.setCursorVisible(false);
        deckNameEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        deckNameTv.setText(deck.getName());
        deckNameTv.setVisibility(View.VISIBLE);
        deckNameEdit.setVisibility(View.INVISIBLE);
        hidden.setVisibility(View.GONE);
    }

    /**
     * Opens AddTagsAndDecActivity with tap 1; onEditDescriptionClick uses tap 2. Both pass the
     * game type id and deckid of this deck.
     */
    private void onEditTagClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("tap", 1);
        bundle.putInt("game", CardDeckHelper.getGameTypeId("hundred"));
        bundle.putInt("deckid", deckId);
        Intent intent = new Intent(context, AddTagsAndDecActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void onEditDescriptionClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("tap", 2);
        bundle.putInt("game", CardDeckHelper.getGameTypeId("hundred"));
        bundle.putInt("deckid", deckId);
        Intent intent = new Intent(context, AddTagsAndDecActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Owners and creators go through the save prompt; other users just close the screen.
     */
    private void onCloseClick(View view) {
        if (isOwner || isCreate) {
            onBackOrExit();
        } else {
            finish();
        }
    }

    /**
     * Copying needs a login and a token. An unsaved deck is saved first, and the confirm dialog
     * then opens from the save reply.
     */
    private void onCopyClick(View view) {
        if (loginState && !EmptyUtils.isEmptyString(token)) {
            if (deck == null) {
                return;
            }
            if (deckStore.getUpdateStatus(deckId, "hundred") == 0) {
                pendingCopy = true;
                saveDeck();
                return;
            }
            showAddDeckDialog();
        } else {
            UserManager.getInstance().openLoginDefault(this);
        }
    }

    /**
     * Copies the deck code only when it is non-empty; otherwise the tap does nothing.
     */
    private void onCopyCodeClick(View view) {
        if (deck != null && !EmptyUtils.isEmptyString(deck.getCode())) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(deck.getCode());
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
        }
    }

    /**
     * position is the row index captured in bindRelatedViews; rows without a link ignore taps.
     */
    private void onRelatedItemClick(int position, View view) {
        if (!EmptyUtils.isNull(relatedList.get(position))) {
            if (!EmptyUtils.isEmptyString(relatedList.get(position).getLink())) {
                DeepLinkRouter.openUrlFromSource(context, relatedList.get(position).getLink(), "other");
            }
        }
    }

    /**
     * Shows the tapped entry's cards and makes it the only checked entry. Taps are ignored before
     * the card grid exists, or for entries with no card list. Every entry is unchecked first, and
     * pb comes from pertainList through refreshPertainViews, so the toggle below always leaves it
     * checked.
     */
    private void onPertainItemClick(PertainBean pb, View view) {
        if (cardAdapter == null) {
            return;
        }

        if (pertainMap.get(pb) == null) {
            return;
        }

        for (PertainBean pp : pertainList) {
            if (pp == null) {
                continue;
            }
            pp.setChecked(false);
        }

        List<PertainBean> list = pertainMap.get(pb);
        cardAdapter.updateCards(list, 0);

        // The entry is taken out before its checked flag changes and put back afterwards, so the
        // map stores the key in its new state.
        pertainMap.remove(pb);
        pb.setChecked(!pb.isChecked());
        pertainMap.put(pb, list);
        refreshPertainViews();
    }

    /**
     * Reads deckId (0 when absent) and isCreate from the extras that launch and launchForEdit set;
     * the extras bundle must exist. The database is opened here and closed in onDestroy.
     */
    private void initData() {
        context = this;
        sharedPreferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, this);
        userId = sharedPreferences.getInt("userId", 0);
        Bundle bundle = getIntent().getExtras();
        deckId = bundle.getInt("deckId", 0);
        isCreate = bundle.getBoolean("isCreate", false);
        deckStore = DeckDatabase.getInstance(context);
        deckStore.openDatabase();
    }

    /**
     * Shows the owner views early for creators; showData applies them again after the real
     * ownership check.
     */
    private void initViews() {
        dv1.setVisibility(View.GONE);
        pickUpLlay.setVisibility(View.GONE);
        dv.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        bottomRlay.setVisibility(View.VISIBLE);
        page_right_iv.setVisibility(View.VISIBLE);
        pageTitleTv.setText(R.string.deck_details);
        recyclerView.setNestedScrollingEnabled(false);

        setOwnerViews(isOwner || isCreate);

        shareDialog = new CustomShareDialog(context, 4);
        saveDialog = LoadingDialogs.createNonCancelableLoadingDialog(context, getString(R.string.saving));
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        imageDialog = LoadingDialogs.createLoadingDialog(this);

        pageCancelIv.setOnClickListener(v -> onCloseClick(v));
        copyLlay.setOnClickListener(v -> onCopyClick(v));
        editDescriptionLl.setOnClickListener(v -> onEditDescriptionClick(v));
        editTagLl.setOnClickListener(v -> onEditTagClick(v));
        deckNameTv.setOnClickListener(v -> onDeckNameClick(v));
        deckNameEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        hidden.setOnClickListener(v -> commitDeckName(v));
        likeIv.setOnClickListener(v -> onLikeClick(v));
        hateIv.setOnClickListener(v -> onHateClick(v));
        openLlay.setOnClickListener(v -> onOpenClick(v));
        picOutLlay.setOnClickListener(v -> onPicOutClick(v));
        page_right_iv.setOnClickListener(v -> onShareClick(v));
        editeLlay.setOnClickListener(v -> onEditClick(v));

        copyCodeTv.setOnClickListener(v -> onCopyCodeClick(v));
        if (shareDialog != null) {
            // Handles the share dialog's actions: post a topic with the deck, export its image, or
            // copy it.
            shareDialog.withClickListener(new CustomShareDialog.OnClickListener() {
                @Override
                public void onYingdiClick() {
                    if (deck == null) {
                        return;
                    }
                    if (loginState && !EmptyUtils.isEmptyString(token)) {
                        PostTopicActivity.startWithDeck(HundredDeckDetailsActivity.this, deck, null, "hundred");
                    } else {
                        UserManager.getInstance().openLoginDefault(HundredDeckDetailsActivity.this);
                    }

                }

                // Unlike onPicOutClick, this does not wait for an unsaved deck to be saved.
                @Override
                public void onExportImgClick() {
                    if (deck == null) {
                        return;
                    }
                    if (deck.getDeckImg() == null) {
                        return;
                    }
                    pendingImage = true;
                    new ImageSaveTask(deck.getDeckImg(), context, handler, token).execute();
                    imageDialog.show();
                }

                // Reads login from the stored user_login_state preference rather than loginState,
                // and sets pendingCopy before showing the confirm dialog.
                @Override
                public void onSpareClick() {
                    if (!sharedPreferences.getBoolean("user_login_state", false)) {
                        UserManager.getInstance().openLoginDefault(context);
                        return;
                    }
                    pendingCopy = true;
                    showAddDeckDialog();
                }
            });
        }
    }

    /**
     * Only positive ids are requested; showData's deck-details branch closes the loading dialog.
     */
    private void loadDeck() {
        if (deckId > 0) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            presenter.sendMarkEvent("hundred", deckId, token);
        }
    }

    /**
     * Uploads the deck's name, author, tags, remark and card text under deckId, along with the
     * token. Callers set their pending flag first, and the NewDeckBean branch in showData acts on
     * it.
     */
    private void saveDeck() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        if (deck == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("id", deckId);
        map.put("name", deck.getName());
        map.put("author", deck.getAuthor());
        map.put("tags", deck.getTags());
        // The card text is built from the pertain data, so it stays empty until details have been
        // bound.
        map.put("cards", buildCardListText());
        map.put("token", token);
        map.put("remark", deck.getRemark());
        presenter.sendExtraEvent("hundred", map);
    }

    /**
     * Fills the header from deck; bindPertainData calls it, and onResume calls it again after
     * reading local edits.
     */
    private void bindDeckInfo() {
        deckNameTv.setText(deck.getName());
        deckPlayerTv.setText(deck.getAuthor());
        // created is in seconds. Multiplying by 1000L keeps the arithmetic in long: 3,000,000 s
        // becomes 3,000,000,000 ms, which is past the int range.
        timeTv.setText(DateUtils.formatDotDateStrict(deck.getCreated() * 1000L));

        // An empty code leaves the previous text in deck_code_tx.
        if (!EmptyUtils.isEmptyString(deck.getCode())) {
            deck_code_tx.setText(deck.getCode());
        }

        if (!EmptyUtils.isEmptyString(deck.getRemark())) {
            descriptionTv.setText(deck.getRemark());
            descriptionTv.setVisibility(View.VISIBLE);
        } else {
            descriptionTv.setVisibility(View.GONE);
        }

        // Tags are a comma-separated string. The adapter is made once and later refreshed with
        // replaceItems, and editTagLl is then placed 9dp below the tag layout, centred.
        if (!EmptyUtils.isEmptyString(deck.getTags())) {
            deckTagTl.setVisibility(View.VISIBLE);
            if (tagAdapter == null) {
                tagAdapter = new CardTagThemeAdapter(this, StringUtils2.splitComma(deck.getTags()), false);
                tagAdapter.setTheme("hundred");
                deckTagTl.setAdapter(tagAdapter);
            } else {
                tagAdapter.replaceItems(StringUtils2.splitComma(deck.getTags()));
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.deck_tag_tl);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, ScreenUtils.dp2px(context, 9), 0, 0);
            editTagLl.setLayoutParams(layoutParams);
        } else {
            // Without tags, the tag layout stays visible only when isCreate and isOwner are both
            // true.
            if (!isCreate || !isOwner) {
                deckTagTl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Collects each non-null pertain entry and its cards into pertainList and pertainMap, draws
     * the thumbnail row, then builds a three-column card grid showing the first entry's cards.
     * Without a deck nothing is bound. With no pertain entries, only the header is bound.
     */
    private void bindPertainData() {
        if (deck == null) {
            return;
        }
        bindDeckInfo();

        if (!EmptyUtils.isEmptyList(deckDetails.getPertain())) {
            for (int i = 0; i < deckDetails.getPertain().size(); i++) {
                if (EmptyUtils.isNull(deckDetails.getPertain().get(i))) {
                    continue;
                }
                PertainListBean bean = deckDetails.getPertain().get(i);
                pertainList.add(bean.getPertain());
                pertainMap.put(bean.getPertain(), bean.getCardList());
            }

            if (EmptyUtils.isEmptyMap(pertainMap)) {
                return;
            }
            refreshPertainViews();

            cardAdapter = new SearchCardListAdapter(context, isNight, "hundred", Glide.with(this), 1);
            recyclerView.setLayoutManager(new GridLayoutManager(HundredDeckDetailsActivity.this, 3));
            recyclerView.setAdapter(cardAdapter);
            cardAdapter.setClickListener(new SearchCardListAdapter.OnCardClickListener() {

                @Override
                public void onCardClick(int position) {
                    // Passes the tapped card's id together with the adapter's full id list and the
                    // position.
                    HundredCardDetailsActivity.launch(HundredDeckDetailsActivity.this.context, "hundred", cardAdapter.getItems().get(position).getId(), cardAdapter.getCardIds(), position);
                }

                @Override
                public void onCardLongClick(int postion) {

                }
            });

            if (!EmptyUtils.isEmptyList(pertainList) && pertainList.get(0) != null) {
                if (pertainMap.get(pertainList.get(0)) != null) {
                    cardAdapter.updateCards(pertainMap.get(pertainList.get(0)), 0);
                }
            }
        }
    }

    /**
     * 0 shows the closed label and icon; any other value shows the open ones, using the night
     * icons when isNight is set.
     */
    private void updateOpenState(int open) {
        if (open == 0) {
            openTv.setText(getString(R.string.not_open));
            openIv.setImageResource(isNight ? R.drawable.close_deck_n : R.drawable.close_deck);
        } else {
            openTv.setText(getString(R.string.open));
            openIv.setImageResource(isNight ? R.drawable.open_deck_n : R.drawable.open_deck);
        }
    }

    /**
     * Requests the opposite of the current state: 0 asks for 1, and anything else asks for 0. The
     * progress text stays until an OPEN_DECK or CLOSE_DECK event, or showResult, redraws the
     * label.
     */
    private void toggleOpen() {
        if (deck == null) {
            return;
        }
        if (deck.getOpen() == 0) {
            openTv.setText(getString(R.string.opening));
            presenter.sendTypedEvent("hundred", String.valueOf(deck.getId()), token, 1);
        } else {
            openTv.setText(getString(R.string.closing));
            presenter.sendTypedEvent("hundred", String.valueOf(deck.getId()), token, 0);
        }
    }

    /**
     * Called from the save reply; the handler closes imageDialog when its message arrives.
     */
    private void downloadDeckImage() {
        new ImageSaveTask(deck.getDeckImg(), context, handler, token).execute();
        imageDialog.show();
    }

    /**
     * Confirming sends the copy request for deckId, only when deckId is positive, and the outcome
     * comes back as a COPY_DECK or COPY_DECK_ERR event. The other two ways of closing the dialog
     * clear pendingCopy.
     */
    private void showAddDeckDialog() {
        final YDialog dialog = new YDialog(context, "\n" + getString(R.string.is_add_my_created_deck), "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_isexchange, 3);
        dialog.show();
        dialog.setListener(new YDialog.ClickListenerInterface() {
            @Override
            public void onFirstButtonClick() {
                dialog.dismiss();
                if (deckId <= 0) return;
                presenter.sendEpsilonEvent("hundred", deckId, token);
            }

            @Override
            public void onSecondButtonClick() {
                pendingCopy = false;
                dialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                pendingCopy = false;
                dialog.dismiss();
            }
        });
    }

    /**
     * Needs a login. The link uses the deck id and picks the TC or SC variant from
     * AppUtils.isComplexFontEnabled. It is passed to the dialog twice, and the background image
     * path is built on the configured image host.
     */
    private void shareDeck() {
        if (deck == null) {
            return;
        }
        if (!loginState) {
            UserManager.getInstance().openLoginDefault(context);
            return;
        }
        String bg = String.format(Config.host("http://images.example/") + "deck/share/%s.jpg", "hundred");
        String url = AppUtils.isComplexFontEnabled(context) ? String.format(AppConstants.DeckShareDetailUrlFormat, "baiwen", deck.getId(), "TC") :
                String.format(AppConstants.DeckShareDetailUrlFormat, "baiwen", deck.getId(), "SC");
        shareDialog.setShareContent(deck.getName(), context.getString(R.string.share_decks_by_mtg) + " ", bg, url, url);
        shareDialog.setOwnPosts(isOwner || isCreate);
        shareDialog.show();
        shareDialog.setCallback(new EmptyShareListener());
    }

    /**
     * true shows the rename, tag and remark controls plus open and edit, and hides copy. false
     * only hides the editing controls and disables renaming; showData sets copy, open and edit
     * itself.
     */
    private void setOwnerViews(boolean isOwner) {
        if (isOwner) {
            editTagLl.setVisibility(View.VISIBLE);
            editDescriptionLl.setVisibility(View.VISIBLE);
            deckNameEditImg.setVisibility(View.VISIBLE);
            copyLlay.setVisibility(View.GONE);
            openLlay.setVisibility(View.VISIBLE);
            editeLlay.setVisibility(View.VISIBLE);
            deckNameTv.setEnabled(true);
        } else {
            deckNameEditImg.setVisibility(View.GONE);
            editTagLl.setVisibility(View.GONE);
            editDescriptionLl.setVisibility(View.GONE);
            deckNameTv.setEnabled(false);
        }
    }

    /**
     * Shows likes minus hates. A negative total gets a leading minus and formatCount receives its
     * magnitude: 2 likes and 5 hates give "-" followed by formatCount(3).
     */
    private void refreshLikeHateCounts() {
        if ((likeCount - hateCount) < 0) {
            numTv.setText("-" + AppUtils.formatCount(Math.abs(likeCount - hateCount)));
        } else {
            numTv.setText(AppUtils.formatCount(likeCount - hateCount));
        }
    }

    /**
     * Marks 2 and 1 select two gradient backgrounds; any other value selects the plain one.
     */
    private void updateLikeHateBackground(int mark) {
        if (mark == 2) {
            likeOrHateLlay.setBackgroundResource(R.drawable.gradient_2d63ce_74c8ff_bg);
        } else if (mark == 1) {
            likeOrHateLlay.setBackgroundResource(R.drawable.gradient_74c8ff_2d63ce_bg);
        } else {
            likeOrHateLlay.setBackgroundResource(R.drawable.bg_3377ff_r8);
        }
    }

    /**
     * Rebuilds the whole thumbnail row from pertainList on each call, skipping null entries;
     * tapping a thumbnail calls onPertainItemClick.
     */
    private void refreshPertainViews() {
        pertainLlay.removeAllViews();
        for (int i = 0; i < pertainList.size(); i++) {
            PertainBean pertainBean = pertainList.get(i);
            if (pertainBean == null) {
                continue;
            }
            View view = LayoutInflater.from(HundredDeckDetailsActivity.this.context).inflate(R.layout.layout_pertain_details, null);
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.pertainLlay);
            ImageView img = (ImageView) view.findViewById(R.id.iv);
            ImageView selectIv = (ImageView) view.findViewById(R.id.selectIv);
            if (firstPertainPending) {
                selectIv.setVisibility(View.VISIBLE);
                firstPertainPending = false;
            } else {
                if (pertainBean.isChecked()) {
                    selectIv.setVisibility(View.VISIBLE);
                } else {
                    selectIv.setVisibility(View.GONE);
                }
            }

            // Fits four square tiles across, each (window width − 72dp) / 4. At 1080px wide and 3x
            // density that is (1080 − 216) / 4 = 216px. Every tile except the last gets a 16dp
            // right gap.
            int width = (ScreenUtils.getWindowWidth(HundredDeckDetailsActivity.this.context) - ScreenUtils.dp2px(HundredDeckDetailsActivity.this.context, 72)) / 4;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);

            if (i < pertainList.size() - 1) {
                layoutParams.setMargins(0, 0, ScreenUtils.dp2px(HundredDeckDetailsActivity.this.context, 16), 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            rl.setLayoutParams(layoutParams);

            GlideUtils.loadWithLogging(Glide.with(HundredDeckDetailsActivity.this),
                    img, pertainBean.getThumbnail());
            img.setOnClickListener(v -> onPertainItemClick(pertainBean, v));
            pertainLlay.addView(view);
        }
    }

    /**
     * Writes one "name count" line per entry: each pertain entry with count 1, followed by its
     * cards with their size. For example, entry A holding card B of size 2 gives "A 1\nB 2\n". An
     * empty pertainList gives an empty string.
     */
    private String buildCardListText() {
        if (EmptyUtils.isEmptyList(pertainList)) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pertainList.size(); i++) {
            if (pertainList.get(i) == null) {
                continue;
            }
            PertainBean bean = pertainList.get(i);
            builder.append(bean.getName() + " 1");
            builder.append("\n");
            if (pertainMap.get(bean) != null) {
                List<PertainBean> list = pertainMap.get(bean);
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j) == null) {
                        continue;
                    }
                    PertainBean pertain = list.get(j);
                    builder.append(pertain.getName() + " " + pertain.getSize());
                    builder.append("\n");
                }
            }
        }
        String data = builder.toString();
        return EmptyUtils.isEmptyString(data) ? "" : data;
    }

    /**
     * Hides the section for an empty list. Otherwise it rebuilds one row per item, showing title
     * and date, and each row captures its index for onRelatedItemClick.
     */
    private void bindRelatedViews() {
        if (EmptyUtils.isEmptyList(relatedList)) {
            relatedTopTv.setVisibility(View.GONE);
            relatedLlay.setVisibility(View.GONE);
        } else {
            relatedTopTv.setVisibility(View.VISIBLE);
            relatedLlay.setVisibility(View.VISIBLE);
            relatedLlay.removeAllViews();
            for (int i = 0; i < relatedList.size(); i++) {
                View view = LayoutInflater.from(HundredDeckDetailsActivity.this.context).inflate(R.layout.layout_related, null);
                TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
                TextView timeTv = (TextView) view.findViewById(R.id.timeTv);
                View desView = view.findViewById(R.id.line);

                titleTv.setTextColor(HundredDeckDetailsActivity.this.context.getResources().getColor(R.color.color_a29675));
                timeTv.setTextColor(HundredDeckDetailsActivity.this.context.getResources().getColor(R.color.color_948a71));
                desView.setBackground(HundredDeckDetailsActivity.this.context.getResources().getDrawable(R.drawable.shap_line_a29675));
                titleTv.setText(relatedList.get(i).getTitle());
                timeTv.setText(DateUtils.formatDotDateStrict(relatedList.get(i).getCreated() * 1000L));
                final int position = i;
                view.setOnClickListener(v -> onRelatedItemClick(position, v));
                relatedLlay.addView(view);
            }
        }

    }

    /**
     * Sets night or day colours and icons. The open icon starts as closed; for owners,
     * updateOpenState redraws it once details arrive.
     */
    private void applyNightTheme() {
        if (isNight) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            picOutTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pickUpTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            openTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            editeTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            editeIv.setImageResource(R.drawable.edite_blue_n);
            openIv.setImageResource(R.drawable.close_deck_n);
            pickUpIv.setImageResource(R.drawable.pick_up_n);
            picOutIv.setImageResource(R.drawable.pick_out_n);
            page_right_iv.setImageResource(R.drawable.nav_button_share_night);
            copyTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            copyIv.setImageResource(R.drawable.copy_deck_n);
        } else {
            page.setBackgroundColor(context.getResources().getColor(R.color.white));
            picOutTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            pickUpTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            openTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            editeTv.setTextColor(context.getResources().getColor(R.color.color_3b68b8));
            editeIv.setImageResource(R.drawable.edite_blue);
            openIv.setImageResource(R.drawable.close_deck);
            picOutIv.setImageResource(R.drawable.pic_out_blue);
            page_right_iv.setImageResource(R.drawable.nav_button_share);
        }
    }

    /**
     * isCreate gives owner controls and the save prompt regardless of the deck's user.
     */
    public static void launch(Context context, int deckId, boolean isCreate) {
        Intent intent = new Intent(context, HundredDeckDetailsActivity.class);
        intent.putExtra("deckId", deckId);
        intent.putExtra("isCreate", isCreate);
        context.startActivity(intent);
    }

    /**
     * Sets the same extras as launch, plus isEditDeck.
     */
    public static void launchForEdit(Context context, int deckId, boolean isCreate, boolean isEditDeck) {
        Intent intent = new Intent(context, HundredDeckDetailsActivity.class);
        intent.putExtra("deckId", deckId);
        intent.putExtra("isCreate", isCreate);
        intent.putExtra("isEditDeck", isEditDeck);
        context.startActivity(intent);
    }

    /**
     * Ignores share outcomes; each callback does nothing.
     */
    public class EmptyShareListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    }

    /**
     * Posts a NEED_REFRESH_MYDECK_DATA event on the app EventBus after changes made from this
     * screen.
     */
    private void postRefreshEvent() {
        HandleEvent event = new HandleEvent();
        event.setEventType(HandleEvent.EventType.NEED_REFRESH_MYDECK_DATA);
        EventBus.getInstance().post(event);
    }

    /**
     * When the deck has unsaved local changes, asks whether to save. The first button closes
     * without saving. The second calls saveDeck with no pending flag, so the save reply deletes
     * the local copy and finishes. Otherwise the screen closes at once. The dialog is made once,
     * and its listener is set again on each call.
     */
    private void onBackOrExit() {
        try {
            if (deckStore.getUpdateStatus(deckId, "hundred") == 0 && deck != null) {
                if (exitDialog == null) {
                    exitDialog = new YDialog(context, "\n" + getString(R.string.is_save_decks), "", getString(R.string.string_no), getString(R.string.string_yes), R.drawable.nav_error, 3);
                }
                exitDialog.show();
                exitDialog.setListener(new YDialog.ClickListenerInterface() {
                    @Override
                    public void onCancelClick() {
                        exitDialog.dismiss();
                    }

                    @Override
                    public void onFirstButtonClick() {
                        exitDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        exitDialog.dismiss();
                        saveDeck();
                    }
                });
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts null, and dismisses only a dialog that is showing.
     */
    private void dismissIfShowing(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
