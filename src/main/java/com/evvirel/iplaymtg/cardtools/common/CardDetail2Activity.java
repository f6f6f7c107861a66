/*
 * Shows one Gwent card's details and lets the user step through a list of card ids, collect or
 * uncollect the card, edit its tags and remark, and browse related decks. onCreate reads the
 * intent extras and preferences in initData, wires the listeners in initViews, applies night
 * colours, and then sends the first card request and the first deck-page request through a
 * DataPresenter. Results handed to showData are dispatched on their type: card info redraws the
 * detail area, a collection result flips the collect control, and a deck result fills the list
 * adapter. The shared params map carries query keys between loadPage, reloadCards and
 * bindGwentCard, and the loading flag keeps page requests from overlapping.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.adapter.GwentDeckCardAdpter;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.CardCollectionJson;
import com.evvirel.iplaymtg.cardtools.bean.CardInfoBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckCardJson;
import com.evvirel.iplaymtg.cardtools.bean.GwnetCardInfoJson;
import com.evvirel.iplaymtg.cardtools.bean.RelatedDecks;
import com.evvirel.iplaymtg.cardtools.biz.CardViewUtils;
import com.evvirel.iplaymtg.common.base.BaseActivity;
import com.evvirel.iplaymtg.user.bean.HandleEvent;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.YDialog;

import app.card.adapter.CardTagAdapter;
import app.card.preview2.CardStrings;
import app.presenter.DataPresenter;
import app.view.DataView;
import app.util3.NetworkUtils;
import app.util3.ToastUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;
import app.util3.StringUtils2;
import app.util3.Logger;
import app.util3.EventBus;
import app.util3.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @Description:gwent（GWENT）单卡页
 */
public class CardDetail2Activity extends BaseActivity implements DataView {

    /**
     * Set to this activity in initData and used wherever a Context is needed; it is null until
     * initData runs.
     */
    private Context context;

    @Bind(R.id.page_title_tv) public TextView pageTitleTv;
    @Bind(R.id.page_cancel_iv) public ImageView pageCancelIv;
    @Bind(R.id.page_cancel_tv) public TextView pageCancelTv;
    @Bind(R.id.page_right_iv) public ImageView pageRightIv;
    @Bind(R.id.page_right_tv) public TextView pageRightTv;
    @Bind(R.id.topmenu) public RelativeLayout topmenu;
    @Bind(R.id.divider_view) public View dv;
    @Bind(R.id.toolbar) public RelativeLayout toolbar;
    @Bind(R.id.card_detail_dv10) public View cardDetailDv10;
    @Bind(R.id.func_lLay_1) public LinearLayout funcLLay1;
    @Bind(R.id.func_button_1) public ImageView funcButton1;
    @Bind(R.id.func_tv_1) public TextView funcTv1;
    @Bind(R.id.func_button_2) public ImageView funcButton2;
    @Bind(R.id.func_button_4) public ImageView funcButton4;
    @Bind(R.id.set_number_tx) public TextView setNumberTx;
    @Bind(R.id.func_button_5) public ImageView funcButton5;
    @Bind(R.id.bottom_bar) public LinearLayout bottomBar;
    @Bind(R.id.card_c_name) public TextView cardCName;
    @Bind(R.id.card_c3_name) public TextView cardC3Name;
    @Bind(R.id.top_menu) public RelativeLayout topMenu;
    @Bind(R.id.card_info_ll) public LinearLayout cardInfoLl;
    @Bind(R.id.ScrollView) public ScrollView ScrollView;
    @Bind(R.id.page) public RelativeLayout page;
    @Bind(R.id.image_back_gwent2detail) public ImageView imageBackGwent2detail;
    @Bind(R.id.image_card_top_back) public ImageView imageCardTopBack;
    @Bind(R.id.card_info_detail) public LinearLayout cardInfoDetail;
    @Bind(R.id.text_about) public TextView textAbout;
    @Bind(R.id.text_about2) public TextView textAbout2;
    @Bind(R.id.recycler_gwent) public RecyclerView listSrlv;
    @Bind(R.id.Relative_collect_about) public RelativeLayout RelativeCollectAbout;
    @Bind(R.id.card_group) public TextView cardGroup;
    @Bind(R.id.card_nature) public TextView cardNature;
    @Bind(R.id.card_raity) public TextView cardRaity;
    @Bind(R.id.card_land) public TextView cardLand;
    @Bind(R.id.card_forge_2) public TextView cardForge2;
    @Bind(R.id.card_forge_3) public TextView cardForge3;
    @Bind(R.id.linear_forge) public LinearLayout linearForge;
    @Bind(R.id.card_decompose_2) public TextView cardDecompose2;
    @Bind(R.id.card_decompose_3) public TextView cardDecompose3;
    @Bind(R.id.card_decompose_4) public TextView cardDecompose4;
    @Bind(R.id.linear_decompose) public LinearLayout linearDecompose;
    @Bind(R.id.card_change_2) public TextView cardChange2;
    @Bind(R.id.card_change_3) public TextView cardChange3;
    @Bind(R.id.linear_change) public LinearLayout linearChange;
    @Bind(R.id.card_forge) public TextView cardForge;
    @Bind(R.id.card_decompose) public TextView cardDecompose;

    /**
     * Opened from the "iplaymtg" file in initData; read for login state, night mode, image display
     * and the token.
     */
    private SharedPreferences preferences;

    private DataPresenter presenter;

    private String token;

    private String game;

    /**
     * The last card info accepted by showData. It stays null until the first one arrives, which is
     * why the collect click and refreshCardInfo check it first.
     */
    private CardInfoBean cardInfo;

    /**
     * Query map shared by loadPage, reloadCards and bindGwentCard. It starts with the browsing
     * keys copied from the intent plus setId. Each request step removes or overwrites keys in
     * place, so its content at any call depends on which calls ran before.
     */
    private Map<String, Object> params = new HashMap<String, Object>();
    private int cardId;

    private boolean showCardImage;

    /**
     * Ids the user can step through, filled from the cids extra. index is the position of the
     * shown card in this list; after switchCard, cardId is the element at index.
     */
    private ArrayList<Integer> cardIds = new ArrayList<>();
    private int index;

    private boolean nightMode;

    private RelatedDecks spareDecks;
    private int spareCount;

    private GwentDeckCardAdpter adapter;

    /**
     * When positive, this is shown after the slash in the position counter; otherwise the counter
     * shows the size of cardIds.
     */
    private int totalSize = 0;
    private String setName;
    private int setId;
    /**
     * Starts from the page extra, or -1 when that extra is absent. It rises by one for each deck
     * result in showData, and loadPage passes it to saveRecord.
     */
    private int pageIndex;
    /**
     * True while a loadPage request is in flight. showData and showResult clear it, and loadPage
     * does nothing while it is set.
     */
    private boolean loading = false;

    /**
     * Set by the first deck result; once it is true, the scroll listener stops calling loadPage.
     */
    private boolean decksLoaded = false;

    private ArrayList<DeckCardBean> decks = new ArrayList<DeckCardBean>();

    /**
     * Clears the in-flight flag so the next loadPage can run, then logs the result, cast to
     * String, under the tag card.
     */
    @Override
    public void showResult(Object result) {
        loading = false;
        Logger.getInstance().error("card", (String) result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new card request is sent only when the tag editor, started with request code 1024,
        // also returns code 1024 and the id of the card still on screen. A result for a card the
        // user has since left is ignored.
        if (requestCode == 1024 && resultCode == 1024 && cardId == data.getExtras().getInt("cardId", 0)) {
            presenter.sendCodeEvent(game, cardId, token);
        }
    }

    /**
     * The order matters. ButterKnife.bind fills the view fields, and initData fills the values
     * that initViews reads. initViews sets day icons, which applyNightTheme then replaces. The
     * requests go last, because showData needs the adapter that initViews creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card2detial_layout);
        ButterKnife.bind(this);
        this.initData();

        this.initViews();

        this.applyNightTheme();

        presenter.sendCodeEvent(game, cardId, token);
        this.loadPage();
    }

    /**
     * Detaches this view from the presenter after the activity's own teardown, then asks the
     * runtime for a garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        System.gc();
    }

    /**
     * Switches the collect control between its two states. A collected card shows the edit button,
     * the cancel label and the plus icon. An uncollected card hides the edit button and shows the
     * add label and the add icon. The icon variant follows nightMode.
     */
    private void updateCollectButton(boolean collected) {
        if (collected) {
            pageRightIv.setVisibility(View.VISIBLE);
            funcTv1.setText(R.string.cancel_collect);
            if (nightMode) {
                funcButton1.setImageResource(R.drawable.deck_mine_plus_night);
            } else
                funcButton1.setImageResource(R.drawable.deck_mine_plus);
        } else {
            pageRightIv.setVisibility(View.GONE);
            funcTv1.setText(R.string.add_to_collection);
            if (nightMode) {
                funcButton1.setImageResource(R.drawable.deck_mine_add_night);
            } else
                funcButton1.setImageResource(R.drawable.deck_mine_add);
        }
    }

    /**
     * Dispatches on the runtime type of result. The block after the type checks runs for every
     * type, so RelativeCollectAbout's visibility ends up following the adapter's item count, even
     * after bindGwentCard has set it. Example: a card info result arriving while the adapter is
     * empty leaves the section hidden.
     */
    @Override
    public void showData(Object result) {
        if (result instanceof CardInfoBean) {
            cardInfo = (CardInfoBean) result;
            refreshCardInfo();
        } else if (result instanceof CardCollectionJson) {
            CardCollectionJson collectionJson = (CardCollectionJson) result;
            // Collection results for any card other than the one now shown are dropped; this
            // covers results that arrive after switchCard.
            if (collectionJson.getCollection().getCard() == cardId) {
                // Type 1 stores the returned collection on cardInfo and marks the card collected.
                // Any other type is handled as a removal: it also posts CHANGE_TAGS_LIST on the
                // event bus and redraws the detail, so the tag and remark rows disappear.
                if (collectionJson.getType() == 1) {
                    cardInfo.setCollection(collectionJson.getCollection());
                    cardInfo.setCollected(true);
                    this.updateCollectButton(true);
                } else {
                    HandleEvent event = new HandleEvent();
                    event.setEventType(HandleEvent.EventType.CHANGE_TAGS_LIST);
                    EventBus.getInstance().post(event);
                    cardInfo.setCollected(false);
                    this.updateCollectButton(false);
                    this.refreshCardInfo();
                }
            }
        } else if (result instanceof DeckCardJson) {
            // Each deck result advances pageIndex and replaces the list given to the adapter
            // instead of adding to it.
            pageIndex++;
            decksLoaded = true;
            DeckCardJson deckCards = (DeckCardJson) result;
            decks = deckCards.getDecks();
            if (decksLoaded == true && deckCards.getDecks().size() <= 0) {
                decks.removeAll(decks);
            }
            adapter.setDeckCards(decks, 0);
        }

        if (adapter.getItemCount() > 0) {
            RelativeCollectAbout.setVisibility(View.VISIBLE);
        } else {
            RelativeCollectAbout.setVisibility(View.GONE);
        }

        loading = false;
    }

    /**
     * The loading guard means a burst of scroll events sends one request. The same params map is
     * used twice. saveRecord receives it with page set to pageIndex and with the browsing keys and
     * setId still present. Those keys are then stripped, and the map becomes a query for this
     * card's decks (page 0, size 2) for sendMappedEvent.
     */
    private void loadPage() {
        if (!loading) {
            loading = true;
            params.put("page", pageIndex);
            presenter.saveRecord(game, params);

            params.remove("setId");
            params.remove("statistic");
            params.remove("size");
            params.remove("version");
            params.put("cards", cardId);
            params.put("page", 0);
            params.put("size", 2);

            presenter.sendMappedEvent(game, params);
        }
    }

    /**
     * Wires the title bar, collect, navigation and related-deck controls, and builds the deck
     * list. It reads context, game, nightMode, index and totalSize, so initData must run first.
     */
    private void initViews() {
        pageTitleTv.setText(R.string.single_card_details);

        pageCancelIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pageRightIv.setImageResource(R.drawable.btn_edit_info);
        pageRightIv.setVisibility(View.VISIBLE);
        pageRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddTag4CardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("game", CardStrings.gameIdOf(game));
                bundle.putInt("cardid", cardId);
                // The edit button is shown only by updateCollectButton(true), so this runs only
                // after the card has been marked collected. The collection's id, tags and remark
                // go to the editor, and its result comes back through onActivityResult with
                // request code 1024.
                bundle.putInt("collectId", cardInfo.getCollection().getId());
                bundle.putString("tags", cardInfo.getCollection().getTags());
                bundle.putString("remark", cardInfo.getCollection().getRemark());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1024);
            }
        }
        );

        // Hides the edit button made visible just above, until the card is known to be collected.
        updateCollectButton(false);

        funcLLay1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks that come before the first card info is loaded are ignored.
                if (cardInfo == null)
                    return;
                // A logged-out user is sent to login. For a collected card, a YDialog asks for
                // confirmation, and only its first button sends sendSigmaEvent. An uncollected
                // card goes straight to sendDetailedEvent, with empty strings as the last two
                // arguments.
                if (!preferences.getBoolean("user_login_state", false)) {
                    UserManager.getInstance().openLoginDefault(context);
                } else {
                    if (cardInfo.isCollected()) {
                        final YDialog dialog = new YDialog(context, getString(R.string.besure_cancel_collect), "",
                                getString(R.string.submit), getString(R.string.cancel), R.drawable.nav_error,
                                3);
                        dialog.show();
                        dialog.setListener(new YDialog.ClickListenerInterface() {

                            @Override
                            public void onCancelClick() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onFirstButtonClick() {
                                dialog.dismiss();
                                presenter.sendSigmaEvent(game, cardId, token);
                            }

                            @Override
                            public void onSecondButtonClick() {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        presenter.sendDetailedEvent(game, cardId, token, "", "");
                    }
                }
            }
        }
        );

        funcButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击向前一张
                switchCard(false);
            }
        }
        );
        funcButton5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击向后一张
                switchCard(true);
            }
        }
        );

        // 相关组卡器
        adapter = new GwentDeckCardAdpter(context, game, nightMode);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the list view's own
        // size. The posted notifyDataSetChanged runs on a later pass of the UI thread, after the
        // adapter set below is attached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listSrlv.setLayoutManager(layoutManager);
        listSrlv.setHasFixedSize(true);
        listSrlv.post(
                new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }
        );
        listSrlv.setAdapter(adapter);
        listSrlv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = ((LinearLayoutManager) listSrlv.getLayoutManager())
                        .findLastVisibleItemPosition();
                int totalItemCount = listSrlv.getLayoutManager().getItemCount();

                // Scroll paging runs only before the first deck result. Example: with 10 items, a
                // downward scroll (dy > 0) that makes item 6 the last visible passes 6 >= 10 - 4
                // and calls loadPage; an upward scroll never does.
                if (decksLoaded == false) {
                    if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                        CardDetail2Activity.this.loadPage();
                    }
                }
            }
        });
        // The counter is one-based. Example: index 2 with five ids and totalSize 0 shows "3/5";
        // with totalSize 120 it shows "3/120".
        setNumberTx.setText((index + 1) + "/" + (totalSize <= 0 ? cardIds.size() : totalSize));
        adapter.notifyDataSetChanged();

        textAbout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the deck list for this card. The game is passed both as its string and as
                // the id from CardStrings.gameIdOf; the format and event fields are left empty or
                // zero.
                Bundle b = new Bundle();
                b.putString("format", "");
                b.putString("eventName", "");
                b.putInt("eventID", 0);
                b.putInt("cardId", cardId);
                b.putString("gameStr", game);
                b.putInt("game", CardStrings.gameIdOf(game));
                Intent intent = new Intent(context, DeckListActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        }
        );
    }

    /**
     * Moves to the neighbouring id in cardIds and requests that card and its decks; at either end
     * it only shows a toast. With index -1, or with zero or one id, nothing changes. Example: with
     * four ids and index 3, next shows the later_no toast, while previous moves to index 2. The
     * counter is rewritten in every case that gets past the guards.
     */
    private void switchCard(boolean selectNext) {
        if (index == -1)
            return;
        if (cardIds == null || cardIds.size() <= 1)
            return;
        if (selectNext) {
            if (index < cardIds.size() - 1) {
                index++;
                cardId = cardIds.get(index);
                presenter.sendCodeEvent(game, cardId, token);
                reloadCards();
            } else {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.later_no));
            }
        } else {
            if (index > 0) {
                index--;
                cardId = cardIds.get(index);
                presenter.sendCodeEvent(game, cardId, token);
                reloadCards();
            } else {
                ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.front_no));
            }
        }
        setNumberTx.setText((index + 1) + "/" + (totalSize <= 0 ? cardIds.size() : totalSize));
    }

    /**
     * Rebuilds the deck query for the new card: it drops setId, statistic, size and version, sets
     * cards and page 0, and sends the map. Unlike loadPage, it neither touches loading nor calls
     * saveRecord, and size is not added back.
     */
    private void reloadCards() {
        params.put("cards", cardId);
        params.put("page", 0);
        params.remove("setId");
        params.remove("statistic");
        params.remove("size");
        params.put("cards", cardId);
        params.put("page", 0);
        params.remove("version");

        presenter.sendMappedEvent(game, params);
    }

    /**
     * Acts only in night mode, replacing the day drawables and colours set by initViews and the
     * layout. With nightMode false, the views keep those day values.
     */
    private void applyNightTheme() {
        if (nightMode) {
            page.setBackgroundColor(context.getResources().getColor(R.color.night_background_color));
            pageTitleTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            pageCancelIv.setImageResource(R.drawable.new_night_back);
            funcButton5.setImageResource(R.drawable.nav_btn_forward_night);
            funcButton4.setImageResource(R.drawable.nav_btn_back_night);
            pageRightIv.setImageResource(R.drawable.btn_edit_info_night);
            dv.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            cardDetailDv10.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
            setNumberTx.setBackgroundResource(R.drawable.tools_card_bg_night);
            setNumberTx.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            textAbout.setTextColor(context.getResources().getColor(R.color.color_ff));
            funcTv1.setTextColor(context.getResources().getColor(R.color.night_title_color));
        }
    }

    /**
     * Accepts cardInfo only for the gwent game, and only when its card id matches the card on
     * screen, so a result for a card left by switchCard cannot overwrite the screen. A failed cast
     * to GwnetCardInfoJson, or any failure while binding, is caught and printed, and the views
     * keep whatever binding had set so far.
     */
    private void refreshCardInfo() {
        try {

            if (cardInfo == null)
                return;
            if (!game.equals("gwent")) {
                return;
            }
            if (cardId != ((GwnetCardInfoJson) cardInfo).getCard().getId())
                return;

            bindGwentCard((GwnetCardInfoJson) cardInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the detail area for one card. The text rows are overwritten in place. cardInfoLl is
     * emptied first, and the ability, collection and related-card rows are rebuilt in a new
     * vertical layout that is then added to cardInfoLl.
     */
    private void bindGwentCard(GwnetCardInfoJson cardInfo2) throws Exception {

        updateCollectButton(cardInfo2.isCollected());

        cardInfoLl.removeAllViews();
        // The background image is chosen by the card's faction, passed through normalizeFaction to
        // build a path under img/gwent2/card/.
        imageBackGwent2detail.setVisibility(View.VISIBLE);
        // 根据派系加载背景图片
        GlideUtils.loadSmart(imageBackGwent2detail,
                "img/gwent2/card/" + CardStrings.normalizeFaction(cardInfo2.getCard().getFaction()) + ".png");

        cardCName.setText(" " + cardInfo2.getCard().getCname());
        cardC3Name.setText("  " + cardInfo2.getCard().getEname());
        cardGroup.setText("  " + this.getString(R.string.camp_bs_colon) + CardStrings.localizeRarity(cardInfo2.getCard().getFaction()));

        // The property row shows no_property when localizeRarity turns the attribute into an empty
        // string, and the localized attribute otherwise; both branches keep the row visible.
        if (CardStrings.localizeRarity(cardInfo2.getCard().getAttribute()).equals("")) {
            cardNature.setVisibility(View.VISIBLE);
            cardNature.setText(
                    "  " + this.getString(R.string.property_bs_colon) + this.getString(R.string.no_property));
        } else {
            cardNature.setVisibility(View.VISIBLE);
            cardNature.setText("  " + this.getString(R.string.property_bs_colon)
                    + CardStrings.localizeRarity(cardInfo2.getCard().getAttribute()));
        }

        cardRaity.setText(
                "  " + this.getString(R.string.search_rarity) + ": " + CardStrings.localizeRarity(cardInfo2.getCard().getRarity()));
        cardLand.setText("  " + this.getString(R.string.stance_bs_colon)
                + CardStrings.delocalizeAttackType(CardStrings.localizeRarity(cardInfo2.getCard().getLane())) + " ");

        // The normal and golden costs are joined with a slash across two views. For example, forge
        // 30 and gold forge 200 show as "30/" and "200". Decompose uses three views: "5/", "20+"
        // and the mPDecompose value.
        cardForge2.setText(cardInfo2.getCard().getForge() + "/");
        cardForge3.setText(String.valueOf(cardInfo2.getCard().getGoldForge()));

        cardDecompose2.setText(cardInfo2.getCard().getDecompose() + "/");
        cardDecompose3.setText(cardInfo2.getCard().getGoldDecompose() + "+");
        cardDecompose4.setText(String.valueOf(cardInfo2.getCard().getmPDecompose()));

        cardChange3.setText(String.valueOf(cardInfo2.getCard().getMeteoritePowder()));

        // 加入卡牌详细信息
        LinearLayout cardInfoLayout1 = CardViewUtils.createVerticalLayout(context);

        cardInfoDetail.addView(cardInfoLayout1);

        // Both branches load into imageCardTopBack with the same path and default icon. The card's
        // img value is passed as the third argument only when the card has an image and either
        // image display is on or Wi-Fi is connected.
        if (TextUtils.isEmpty(cardInfo2.getCard().getImg())
                || (!showCardImage && !NetworkUtils.isWifiConnected(context))) {

            GlideUtils.loadArticleImage(imageCardTopBack, CardStrings.cardImagePath(context, game,
                    "card", cardInfo2.getCard().getImg(), String.valueOf(cardInfo2.getCard().getSindex())), "",
                    CardStrings.defaultCardIcon(nightMode));

        } else {
            GlideUtils.loadArticleImage(imageCardTopBack, CardStrings.cardImagePath(context, game, "card",
                    cardInfo2.getCard().getImg(), String.valueOf(cardInfo2.getCard().getSindex())), cardInfo2.getCard().getImg(),
                    CardStrings.defaultCardIcon(nightMode));
        }

        LinearLayout cardInfoLayout2 = CardViewUtils.createVerticalLayout(context);

        cardInfoLayout2.addView(CardViewUtils.createGwentAbilityView(context, this.getString(R.string.capacity_colon),
                CardStrings.localizeRarity(cardInfo2.getCard().getRule()), nightMode, game, 12));

        cardInfoLl.addView(cardInfoLayout2);

        // Collection rows go below the ability row and above the related-card rows.
        this.addCollectionInfo(cardInfo2, cardInfoLayout2);

        // When there are related cards, they get a title and one row each, between two dividers;
        // otherwise a single divider closes the section.
        if (cardInfo2.getRelatedCards() != null && cardInfo2.getRelatedCards().size() > 0) {
            cardInfoLayout2.addView(CardViewUtils.createInsetDividerView(context, 1, 0, nightMode));
            cardInfoLayout2.addView(CardViewUtils.createPrimaryTitleView(context, this.getString(R.string.about_deck), nightMode));
            for (int i = 0; i < cardInfo2.getRelatedCards().size(); i++) {
                cardInfoLayout2.addView(CardViewUtils.createGwentAboutCardView(context, (CardBean) cardInfo2.getRelatedCards().get(i), nightMode,
                        showCardImage, game));
            }
            cardInfoLayout2.addView(CardViewUtils.createInsetDividerView(context, 1, 0, nightMode));
        } else {
            cardInfoLayout2.addView(CardViewUtils.createInsetDividerView(context, 1, 0, nightMode));
        }

        // A view can have only one parent, so RelativeCollectAbout is taken out of wherever it
        // sits (the layout, or the previous card's section) before it is appended here.
        if (RelativeCollectAbout.getParent() != null) {
            ((ViewGroup) RelativeCollectAbout.getParent()).removeView(RelativeCollectAbout);
        }
        // A non-zero card id shows the related-deck section and points params at this card, with
        // setId removed. With id 0, the section is hidden but still moved.
        if (cardId != 0) {
            RelativeCollectAbout.setVisibility(View.VISIBLE);
            cardInfoLayout2.addView(RelativeCollectAbout);
            params.remove("setId");
            params.put("cards", cardId);
        } else {
            RelativeCollectAbout.setVisibility(View.GONE);
            cardInfoLayout2.addView(RelativeCollectAbout);
        }

    }

    /**
     * Adds tag and remark rows only for a collected card. A leading divider appears when either
     * one exists. Tags get a title, a TagLayout with 5 dp spacing and a divider view with a 15 dp
     * top margin. A remark gets a title and a description, with a margin divider before it only
     * when tags were shown above.
     */
    private void addCollectionInfo(CardInfoBean cardInfo, LinearLayout cardInfoLayout) {
        if (cardInfo.isCollected()) {
            if (!TextUtils.isEmpty(cardInfo.getCollection().getTags())
                    || !TextUtils.isEmpty(cardInfo.getCollection().getRemark())) {
                cardInfoLayout.addView(CardViewUtils.createInsetDividerView(context, 1, 0, nightMode));
            }

            if (!TextUtils.isEmpty(cardInfo.getCollection().getTags())) {
                cardInfoLayout.addView(CardViewUtils.createPrimaryTitleView(context, this.getString(R.string.label), nightMode));
                TagLayout tagLayout = CardViewUtils.createTagLayout(context);
                tagLayout.setmLineSpacing(ScreenUtils.dp2px(context, 5.0F));
                tagLayout.setmTagSpacing(ScreenUtils.dp2px(context, 5.0F));
                cardInfoLayout.addView(tagLayout);

                // The tags string is split by StringUtils2.extractBetween into the pieces found
                // between "[" and "]", and that list is handed to CardTagAdapter.
                List<String> tags = StringUtils2.extractBetween(cardInfo.getCollection().getTags(), "[", "]");

                tagLayout.setAdapter(new CardTagAdapter(this, tags));

                View view = new View(context);
                if (nightMode) {
                    view.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                } else {
                    view.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, ScreenUtils.dip2px(context, 15.0F), 0, 0);
                view.setLayoutParams(layoutParams);
                cardInfoLayout.addView(view);
            }

            if (!TextUtils.isEmpty(cardInfo.getCollection().getRemark())) {
                if (!TextUtils.isEmpty(cardInfo.getCollection().getTags())) {
                    cardInfoLayout.addView(CardViewUtils.createMarginDividerView(context, 1, 12, nightMode));
                }

                cardInfoLayout.addView(CardViewUtils.createPrimaryTitleView(context, this.getString(R.string.remark), nightMode));
                cardInfoLayout.addView(CardViewUtils.createDescriptionView(context, "", cardInfo.getCollection().getRemark(), nightMode,
                        game, 8));
            }
        }
    }

    /**
     * Reads the launch extras and the preferences. The extras must hold a cids int array, and
     * index is the position of cardId within it. pageIndex defaults to -1. Only a non-negative
     * page brings in totalSize and the keys and values lists, which are copied pairwise into
     * params as strings.
     */
    private void initData() {
        context = CardDetail2Activity.this;
        preferences = getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        presenter = new DataPresenter(this, context);
        Bundle bundle = getIntent().getExtras();
        cardId = bundle.getInt("cardId", 0);
        game = bundle.getString("game", "");
        setName = bundle.getString("setName", "");
        setId = bundle.getInt("setId", 0);
        index = bundle.getInt("index", 0);
        int[] ids = bundle.getIntArray("cids");
        for (int id : ids) {
            cardIds.add(id);
        }
        nightMode = preferences.getBoolean("isNight", false);
        showCardImage = preferences.getBoolean("ShowCardImg", true);
        token = preferences.getString("Token", "");

        pageIndex = bundle.getInt("page", -1);
        if (pageIndex >= 0) {
            ArrayList<String> keys = bundle.getStringArrayList("keys");
            ArrayList<String> values = bundle.getStringArrayList("values");
            totalSize = bundle.getInt("totalSize", 0);
            for (int i = 0; i < keys.size(); i++) {
                params.put(keys.get(i), values.get(i));
                Logger.getInstance().error(keys.get(i), values.get(i));
            }
        }

        // setId is put last, so the first saveRecord call in loadPage receives it together with
        // the copied browsing keys.
        params.put("setId", setId);
    }

}
