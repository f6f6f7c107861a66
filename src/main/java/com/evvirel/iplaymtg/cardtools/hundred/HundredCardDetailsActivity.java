/*
 * Shows one card's details (image, type, build, resolve, rarity, effect text with inline images,
 * related cards and keywords) and lets the user step through a list of card ids, copy the card
 * name, collect or uncollect the card and edit its tags. onCreate reads the launch extras, wires
 * the views and asks the DataPresenter for the current card. Replies come back through the
 * DataView callbacks, where showData either redraws everything from a HundredCardInfoJson or
 * updates the collect state from a CardCollectionJson. cardId, index and token are shared state:
 * card switching, the login receiver and the tag editor result all change or reuse them and then
 * request the card again. Effect text is built segment by segment, with image segments loaded on a
 * background thread and appended back on the UI thread.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.HundredCardBean;
import com.evvirel.iplaymtg.cardtools.bean.HundredCardInfoJson;
import com.evvirel.iplaymtg.cardtools.common.AddTag4CardActivity;
import com.evvirel.iplaymtg.common.base.BaseAppCompatActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.YDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.EventBus;
import app.util3.BitmapUtils;
import app.util3.EmptyUtils;
import app.util3.GlideUtils;
import app.util3.LoadingDialogs;
import app.util3.UserManager;
import app.util3.ScreenUtils;
import app.util3.StatusBarHelper;
import app.util3.ToastUtils;
import app.util3.VerticallyCenteredImageSpan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class HundredCardDetailsActivity extends BaseAppCompatActivity implements DataView {

    @Bind(R.id.page)
    public RelativeLayout page;
    @Bind(R.id.topmenu)
    public RelativeLayout topmenu;
    @Bind(R.id.pageTitleTv)
    public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv)
    public ImageView page_cancel_iv;
    @Bind(R.id.page_right_iv)
    public ImageView page_right_iv;
    @Bind(R.id.dv)
    public View dv;
    @Bind(R.id.collectLlay)
    public LinearLayout collectLlay;
    @Bind(R.id.collectIv)
    public ImageView collectIv;
    @Bind(R.id.collectTv)
    public TextView collectTv;
    @Bind(R.id.copyLlay)
    public LinearLayout copyLlay;
    @Bind(R.id.copyIv)
    public ImageView copyIv;
    @Bind(R.id.copyTv)
    public TextView copyTv;
    @Bind(R.id.upOneTv)
    public TextView upOneTv;
    @Bind(R.id.nextOneTv)
    public TextView nextOneTv;
    @Bind(R.id.iv)
    public ImageView iv;
    @Bind(R.id.typeTv)
    public TextView typeTv;
    @Bind(R.id.typeContentTv)
    public TextView typeContentTv;
    @Bind(R.id.buildTv)
    public TextView buildTv;
    @Bind(R.id.buildContentTv)
    public TextView buildContentTv;
    @Bind(R.id.effectTv)
    public TextView effectTv;
    @Bind(R.id.effectContentTv)
    public TextView effectContentTv;
    @Bind(R.id.resolveTv)
    public TextView resolveTv;
    @Bind(R.id.resolveContentTv)
    public TextView resolveContentTv;
    @Bind(R.id.rarityTv)
    public TextView rarityTv;
    @Bind(R.id.rarityContentTv)
    public TextView rarityContentTv;
    @Bind(R.id.relatedLlay)
    public LinearLayout relatedLlay;
    @Bind(R.id.keywordLlay)
    public LinearLayout keywordLlay;
    @Bind(R.id.keywordTv)
    public TextView keywordTv;
    @Bind(R.id.relatedLine)
    public View relatedLine;
    @Bind(R.id.relatedTv)
    public TextView relatedTv;

    /**
     * Id of the card now on screen. The launch extras and switchCard set it, and every reload and
     * collect request sends it.
     */
    private int cardId;
    private String game;
    private String token;
    /**
     * Last card details received. It stays null until the first HundredCardInfoJson arrives, which
     * is why the collect, copy and tag handlers return early while it is null.
     */
    private HundredCardInfoJson cardInfo;
    private Context context;

    /**
     * Ids the user can step through, filled once from the "cids" extra; index points into this
     * list.
     */
    private ArrayList<Integer> cardIds = new ArrayList<>();
    private int index;
    private LoginStateReceiver receiver;
    private DataPresenter presenter;
    /**
     * Shown by switchCard before a new card is requested. It is dismissed in showResult, or after
     * showData has drawn a HundredCardInfoJson.
     */
    private Dialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here. Views must be bound before initViews touches them, and initData must
        // set cardId, game and token before loadCardDetails sends them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hundred_card_details);
        ButterKnife.bind(this);
        initData();
        initViews();
        loadCardDetails();
        StatusBarHelper.Companion.setTransparentStatusBarWithTitle(this, topmenu, isNight, true);
        StatusBarHelper.Companion.setTopNotificationVisible(this, true);
    }

    private void initData() {
        context = this;
        presenter = new DataPresenter(this, this);
        Bundle bundle = getIntent().getExtras();
        // launch supplies all four extras. getExtras and the "cids" array are used without null
        // checks, so any other way of starting this activity must also supply "cids".
        cardId = bundle.getInt("cardId", 0);
        game = bundle.getString("game", "");
        index = bundle.getInt("index", 0);
        int[] cids = bundle.getIntArray("cids");
        for (int i = 0; i < cids.length; i++) {
            cardIds.add(cids[i]);
        }
        // The token is read once here and refreshed only by LoginStateReceiver after a login or
        // registration broadcast.
        token = preferences.getString("Token", "");
        // Four actions are registered, but onReceive acts only on the login and registration ones;
        // the receiver is unregistered in onDestroy.
        receiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Change_Night_State");
        intentFilter.addAction("Change_JIAZAI_State");
        intentFilter.addAction("user_regist_success");
        intentFilter.addAction("Change_Login_State");
        LocalBroadcastManager.getInstance(HundredCardDetailsActivity.this).registerReceiver(receiver, intentFilter);
    }

    private void initViews(){
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        pageTitleTv.setText(getString(R.string.single_card_details));
        dv.setVisibility(View.GONE);
        page_right_iv.setImageResource(R.drawable.tag_edite);
        page_right_iv.setVisibility(View.GONE);
        page.setBackgroundColor(isNight ? context.getResources().getColor(R.color.night_background_color) : context.getResources().getColor(R.color.white));
        typeTv.setText(getString(R.string.type_2) + ": ");
        buildTv.setText(getString(R.string.build_2) + ": ");
        rarityTv.setText(getString(R.string.search_rarity) + ": ");
        resolveTv.setText(getString(R.string.resolve_2) + ": ");
        effectTv.setText(getString(R.string.effect_two) + ": ");
        // Shows the "add to collection" state until the real state arrives with the card details.
        updateCollectState(false);

        page_cancel_iv.setOnClickListener(v -> onBackClick(v));
        page_right_iv.setOnClickListener(v -> onEditTagClick(v));
        if (isNight) {
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            page_cancel_iv.setImageResource(R.drawable.new_night_back);
        }
        collectLlay.setOnClickListener(v -> onCollectClick(v));
        copyLlay.setOnClickListener(v -> onCopyClick(v));
        // Colors the up and next buttons for the starting index before any switch happens.
        updateNavButtons();
        upOneTv.setOnClickListener(v -> onUpClick(v));
        nextOneTv.setOnClickListener(v -> onNextClick(v));
    }

    private void onCollectClick(View v) {
        // Before the first details reply there is nothing to collect, so taps are ignored.
        if (cardInfo == null) {
            return;
        }
        // A logged-out user is sent to the login screen instead. After login the receiver reloads
        // the card with the new token.
        if (!preferences.getBoolean("user_login_state", false)) {
            UserManager.getInstance().openLoginDefault(context);
            return;
        }
        // Uncollecting asks for confirmation first. Only the dialog's second button sends the
        // request; the other two only close it.
        if (cardInfo.isCollected()) {
            YDialog dialog = new YDialog(context, getString(R.string.besure_cancel_collect), "", getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error, 3);
            dialog.show();
            dialog.setListener(new YDialog.ClickListenerInterface() {
                @Override
                public void onFirstButtonClick() {
                    dialog.dismiss();
                }

                @Override
                public void onSecondButtonClick() {
                    dialog.dismiss();
                    // The anonymous listener reaches the activity's presenter, cardId and token
                    // through the static accessors, reading them when the button is pressed.
                    getPresenter(HundredCardDetailsActivity.this).sendSigmaEvent("hundredpattern", getCardId(HundredCardDetailsActivity.this), getToken(HundredCardDetailsActivity.this));
                }

                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }
            });
        } else {
            // Collecting is sent straight away, with empty strings for the last two arguments.
            presenter.sendDetailedEvent("hundredpattern", cardId, token, "", "");
        }
    }

    private void onCopyClick(View v) {
        if (cardInfo == null) {
            return;
        }
        // Copies only when the card and its name are present; otherwise the tap does nothing and
        // no toast is shown.
        if (!EmptyUtils.isNull(cardInfo.getCard()) && !EmptyUtils.isEmptyString(cardInfo.getCard().getName())) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(cardInfo.getCard().getName());
            ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.had_copy));
        }
    }

    private void onUpClick(View v) {
        switchCard(false);
    }

    private void onNextClick(View v) {
        switchCard(true);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onEditTagClick(View v) {
        if (cardInfo == null) {
            return;
        }
        Intent intent = new Intent(context, AddTag4CardActivity.class);
        Bundle bundle = new Bundle();
        // AddTag4CardActivity receives the game as a numeric id converted from the game string,
        // plus the current collection's id, tags and remark.
        bundle.putInt("game", CardStrings.gameIdOf(game));
        bundle.putInt("cardid", cardId);
        bundle.putInt("collectId", cardInfo.getCollection().getId());
        bundle.putString("tags", cardInfo.getCollection().getTags());
        bundle.putString("remark", cardInfo.getCollection().getRemark());
        intent.putExtras(bundle);
        // Request code 1024 is matched in onActivityResult, which reloads the card after the tags
        // change.
        startActivityForResult(intent, 1024);
    }

    /**
     * Moves index one step and requests the card at the new position; nothing happens when index
     * is -1 or there are fewer than two ids. Example with ids [7, 8, 9] and index 2: next shows
     * the later_no toast and keeps card 9. Previous sets index to 1 and cardId to 8, shows the
     * loading dialog and requests card 8.
     */
    private void switchCard(boolean next) {
        if (index != -1 && cardIds != null && cardIds.size() > 1) {
            if (next) {
                if (index < cardIds.size() - 1) {
                    index += 1;
                    cardId = cardIds.get(index);
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    presenter.recordSimpleEvent(game, cardId, token);
                } else {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
                }
            } else {
                if (index > 0) {
                    index -= 1;
                    cardId = cardIds.get(index);
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    presenter.recordSimpleEvent(game, cardId, token);
                } else {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.front_no));
                }
            }
            // Recolors the buttons after every step attempt, including one stopped at either end
            // of the list.
            updateNavButtons();
        }
    }

    // Walks the effect segments one by one; image segments are loaded off the main thread and continue the walk when done.
    private void appendEffectSegments(TextView tv, SpannableStringBuilder builder, List<Map> list, int position) {
        if (position == 0) {
            // Marks this walk as the current one for the view; an older walk's image callback
            // stops when it finds a different tag.
            tv.setTag(builder);
        }
        // Each segment is a map parsed from JSON. A missing "type" or an unrecognised type adds
        // nothing, and the walk moves on to the next segment.
        Map<String, Object> map = list.get(position);
        String type = "";
        if (map.containsKey("type")) {
            type = map.get("type").toString();
            // Text is appended with a trailing space so that a following image span has a
            // character to cover. Example: builder " " plus text "Gain 2" becomes " Gain 2 ",
            // length 8, and an image would then take index 7.
            if (type.equals("text") && map.containsKey("data") && !EmptyUtils.isEmptyString(map.get("data").toString())) {
                builder.append(map.get("data") + " ");
            }
            // Only this branch leaves the main thread. The walk pauses here and resumes in
            // appendImageSpan, so segments after an image are added only once that image has
            // loaded or failed.
            if (type.equals("url")) {
                String url = (String) map.get("data");
                if (!EmptyUtils.isEmptyString(url)) {
                    try {
                        new Thread(() -> {
                            loadImageSpan(url, builder, position, list, tv);
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A "url" segment with an empty address is skipped, just like an unknown
                    // segment.
                    if (position + 1 < list.size()) {
                        appendEffectSegments(tv, builder, list, position + 1);
                    } else {
                        tv.setText(builder);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            } else {
                if (position + 1 < list.size()) {
                    appendEffectSegments(tv, builder, list, position + 1);
                } else {
                    // The last segment ends the walk. The text is set, and LinkMovementMethod lets
                    // any clickable spans in it respond to taps.
                    tv.setText(builder);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        } else {
            if (position + 1 < list.size()) {
                appendEffectSegments(tv, builder, list, position + 1);
            } else {
                tv.setText(builder);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Runs on a background thread. If the load throws or returns null, the walk still continues on
     * the UI thread, without the image.
     */
    private void loadImageSpan(String url, SpannableStringBuilder builder, int position, List<Map> list, TextView tv) {
        Bitmap bitmap = null;
        try {
            // into(width, height).get() blocks this background thread until Glide delivers the
            // bitmap at its original size. Glide does not allow this blocking call on the main
            // thread.
            bitmap = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            Bitmap finalBitmap = bitmap;
            runOnUiThread(() -> {
                appendImageSpan(finalBitmap, builder, position, list, tv);
            });
        } else {
            runOnUiThread(() -> {
                appendImageSpan(null, builder, position, list, tv);
            });
        }
    }

    /**
     * Runs on the UI thread. The tag check drops the result of a walk that has been replaced, for
     * example after a reload where showData cleared the tag and started a new walk.
     */
    private void appendImageSpan(Bitmap bitmap, SpannableStringBuilder builder, int position, List<Map> list, TextView tv) {
        if (tv.getTag() != builder) {
            return;
        }
        if (bitmap != null) {
        Drawable drawable = new BitmapDrawable(bitmap);
        // The bitmap is scaled to a 40 dp square, and its bounds are set to that size, which is
        // the size the span draws it at.
        drawable = BitmapUtils.scaleDrawable(drawable, ScreenUtils.dp2px(context, 40f), ScreenUtils.dp2px(context, 40f));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        VerticallyCenteredImageSpan span = new VerticallyCenteredImageSpan(drawable);
        // The span covers the builder's last character: either the space after the preceding text
        // or the single " " the builder starts with. Another space is then appended so the next
        // text or image has its own character.
        builder.setSpan(span, builder.length() - 1, builder.length(), 0);
        builder.append(" ");
        }
        if (position + 1 < list.size()) {
            appendEffectSegments(tv, builder, list, position + 1);
        } else {
            tv.setText(builder);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Requests the current card with the stored game, cardId and token. switchCard and
     * onActivityResult make the same presenter call directly.
     */
    private void loadCardDetails() {
        if (presenter != null) {
            presenter.recordSimpleEvent(game, cardId, token);
        }
    }

    /**
     * page_right_iv stays hidden in both states; only the collect label and icon change.
     */
    private void updateCollectState(boolean isCollect) {
        if (isCollect) {
            page_right_iv.setVisibility(View.GONE);
            collectTv.setText(R.string.cancel_collect);
            collectIv.setImageResource(R.drawable.deck_mine_plus_night);
        } else {
            page_right_iv.setVisibility(View.GONE);
            collectTv.setText(R.string.add_to_collection);
            collectIv.setImageResource(R.drawable.deck_mine_add_night);
        }
    }

    /**
     * Picks each button's text color and background from the position. With fewer than two ids, or
     * index -1, both buttons get 725e40 text on the 88765a background. At the last index only up
     * gets white text on aa9679, at index 0 only next does, and between the two ends both do.
     * Example with three ids: index 0 brightens next only, index 1 brightens both, and index 2
     * brightens up only.
     */
    private void updateNavButtons() {
        if (index == -1 || cardIds == null || cardIds.size() <= 1) {
            upOneTv.setTextColor(context.getResources().getColor(R.color.color_725e40));
            nextOneTv.setTextColor(context.getResources().getColor(R.color.color_725e40));
            upOneTv.setBackgroundResource(R.drawable.bg_88765a_r5);
            nextOneTv.setBackgroundResource(R.drawable.bg_88765a_r5);
            return;
        }
        if (index >= cardIds.size() - 1) {
            upOneTv.setTextColor(context.getResources().getColor(R.color.white));
            nextOneTv.setTextColor(context.getResources().getColor(R.color.color_725e40));
            upOneTv.setBackgroundResource(R.drawable.bg_aa9679_r5);
            nextOneTv.setBackgroundResource(R.drawable.bg_88765a_r5);
        } else if (index <= 0) {
            upOneTv.setTextColor(context.getResources().getColor(R.color.color_725e40));
            nextOneTv.setTextColor(context.getResources().getColor(R.color.white));
            upOneTv.setBackgroundResource(R.drawable.bg_88765a_r5);
            nextOneTv.setBackgroundResource(R.drawable.bg_aa9679_r5);
        } else {
            upOneTv.setTextColor(context.getResources().getColor(R.color.white));
            nextOneTv.setTextColor(context.getResources().getColor(R.color.white));
            upOneTv.setBackgroundResource(R.drawable.bg_aa9679_r5);
            nextOneTv.setBackgroundResource(R.drawable.bg_aa9679_r5);
        }
    }

    /**
     * index must be the position of cardId within cids for the step buttons to start from the
     * right place. Passing -1 turns stepping off.
     */
    public static void launch(Context context, String game, int cardId, int[] cids, int index) {
        Intent intent = new Intent(context, HundredCardDetailsActivity.class);
        intent.putExtra("game", game);
        intent.putExtra("cardId", cardId);
        intent.putExtra("cids", cids);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    public void showResult(Object o) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1024 && resultCode == 1024) {
            int id = data.getExtras().getInt("cardId", 0);
            if (cardId == id) {
                presenter.recordSimpleEvent(game, cardId, token);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(HundredCardDetailsActivity.this).unregisterReceiver(receiver);
        }
    }

    @Override
    public void showData(Object o) {
        if (o instanceof CardCollectionJson) {
            CardCollectionJson json = (CardCollectionJson) o;
            // Collect replies for a card other than the one now shown are ignored, for example a
            // reply that arrives after the user has stepped to another card.
            if (json.getCollection().getCard() == cardId) {
                // A type of 1 marks the card as collected; any other type marks it as not
                // collected.
                if (json.getType() == 1) {
                    cardInfo.setIs_collection(true);
                    updateCollectState(true);
                } else {
                    cardInfo.setIs_collection(false);
                    updateCollectState(false);
                }
                // Posts CARD_COLLECT_CHANGE on the app EventBus whenever the shown card's collect
                // state is updated here, so that subscribers elsewhere receive the change.
                HandleEvent handleEvent = new HandleEvent();
                handleEvent.setEventType(HandleEvent.EventType.CARD_COLLECT_CHANGE);
                EventBus.getInstance().post(handleEvent);
            }
        } else if (o instanceof HundredCardInfoJson) {
            cardInfo = (HundredCardInfoJson) o;
            updateCollectState(cardInfo.isIs_collection());
            HundredCardBean cardBean = cardInfo.getCard();
            // An empty string is passed as the image address when the card bean is null.
            GlideUtils.loadWithLogging(Glide.with(this), iv, !EmptyUtils.isNull(cardBean) ? cardInfo.getCard().getImg() : "");
            // Clearing the tag makes any image load still running for the previous card's effect
            // text drop its result. The old text is also removed before the new walk starts.
            effectContentTv.setTag(null);
            effectContentTv.setText("");
            if (cardBean != null) {
                // The type line shows pertain and typee joined with "-" only when both are
                // non-empty; "A" and "B" give "A-B". Otherwise the have_no text is shown, as for
                // the other fields.
                typeContentTv.setText(!EmptyUtils.isEmptyString(cardBean.getPertain()) && !EmptyUtils.isEmptyString(cardBean.getTypee()) ? cardBean.getPertain() + "-" + cardBean.getTypee() : context.getString(R.string.have_no));
                buildContentTv.setText(!EmptyUtils.isEmptyString(cardBean.getCompose()) ? cardBean.getCompose() : context.getString(R.string.have_no));
                resolveContentTv.setText(!EmptyUtils.isEmptyString(cardBean.getDecompose()) ? cardBean.getDecompose() : context.getString(R.string.have_no));
                rarityContentTv.setText(!EmptyUtils.isEmptyString(cardBean.getRarity()) ? cardBean.getRarity() : context.getString(R.string.have_no));

                // The effect field holds a JSON array of segment maps. An empty array leaves the
                // effect view blank.
                if (!EmptyUtils.isEmptyString(cardBean.getEffect())) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<Map>>() {
                    }.getType();
                    List<Map> effectList = gson.fromJson(cardBean.getEffect(), listType);
                    if (!EmptyUtils.isEmptyList(effectList)) {
                        // The builder starts with one space so that a first segment which is an
                        // image still has a character for its span.
                        SpannableStringBuilder builder = new SpannableStringBuilder(" ");
                        appendEffectSegments(effectContentTv, builder, effectList, 0);
                    }
                }
            } else {
                typeContentTv.setText(context.getString(R.string.have_no));
                buildContentTv.setText(context.getString(R.string.have_no));
                rarityContentTv.setText(context.getString(R.string.have_no));
                resolveContentTv.setText(context.getString(R.string.have_no));
            }

            if (!EmptyUtils.isEmptyList(cardInfo.getRelated_card())) {
                relatedTv.setVisibility(View.VISIBLE);
                relatedLlay.setVisibility(View.VISIBLE);
                relatedLine.setVisibility(View.VISIBLE);
                // Old rows are removed first so that a reload does not add the related cards a
                // second time.
                relatedLlay.removeAllViews();
                List<HundredCardBean> cs = cardInfo.getRelated_card();
                for (int i = 0; i < cs.size(); i++) {
                    HundredCardBean bean = cs.get(i);
                    View itemView = LayoutInflater.from(context).inflate(R.layout.layout_hundred_related_card, null);
                    ImageView iv = itemView.findViewById(R.id.iv);
                    TextView nameTv = itemView.findViewById(R.id.nameTv);
                    TextView effectTv = itemView.findViewById(R.id.effectTv);
                    GlideUtils.loadConditionalMode(Glide.with(this), iv, bean.getImg(), ScreenUtils.dp2px(context, 2f), true, isNight);
                    nameTv.setText(bean.getName());
                    if (!EmptyUtils.isEmptyString(bean.getEffect())) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<Map>>() {
                        }.getType();
                        List<Map> effectList = gson.fromJson(bean.getEffect(), listType);
                        if (!EmptyUtils.isEmptyList(effectList)) {
                            SpannableStringBuilder builder = new SpannableStringBuilder(" ");
                            // Each related row has its own freshly inflated effect view, so its
                            // walk's tag never clashes with the main effect view or with other
                            // rows.
                            appendEffectSegments(effectTv, builder, effectList, 0);
                        }
                    }
                    relatedLlay.addView(itemView);
                }
            } else {
                relatedTv.setVisibility(View.GONE);
                relatedLlay.setVisibility(View.GONE);
                relatedLine.setVisibility(View.GONE);
            }

            if (!EmptyUtils.isEmptyList(cardInfo.getKeyword())) {
                keywordTv.setVisibility(View.VISIBLE);
                keywordLlay.setVisibility(View.VISIBLE);
                // Keyword rows are rebuilt the same way; each keyword becomes a bold TextView with
                // a 10 dp bottom margin.
                keywordLlay.removeAllViews();
                List<String> cs = cardInfo.getKeyword();
                for (int i = 0; i < cs.size(); i++) {
                    TextView keywordTv = new TextView(this);
                    keywordTv.setText(cs.get(i));
                    keywordTv.setTextSize(ScreenUtils.dp2px(context, 5f));
                    keywordTv.setTextColor(context.getResources().getColor(R.color.color_c8bb98));
                    keywordTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0,0,0, ScreenUtils.dp2px(context, 10f));
                    keywordTv.setLayoutParams(params);
                    keywordLlay.addView(keywordTv);
                }
            } else {
                keywordLlay.setVisibility(View.GONE);
                keywordTv.setVisibility(View.GONE);
            }
            // The dialog closes once all sections are drawn, even though effect images may still
            // be loading.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * These static helpers give the dialog listener and the receiver access to the activity's
     * private state. reloadCard goes through loadCardDetails and so always sends the current
     * token.
     */
    public static void reloadCard(HundredCardDetailsActivity activity) {
        activity.loadCardDetails();
    }

    public static int getCardId(HundredCardDetailsActivity activity){
        return activity.cardId;
    }

    public static String getToken(HundredCardDetailsActivity activity){
        return activity.token;
    }

    public static DataPresenter getPresenter(HundredCardDetailsActivity activity){
        return activity.presenter;
    }

    /**
     * As an inner class, the receiver reads and writes the activity's token and preferences
     * directly.
     */
    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // After a login or registration broadcast, the token is read again and the current
            // card is requested with it.
            if ("user_regist_success".equals(action) || "Change_Login_State".equals(action)) {
                token = preferences.getString("Token", "");
                reloadCard(HundredCardDetailsActivity.this);
            }
        }
    }
}
