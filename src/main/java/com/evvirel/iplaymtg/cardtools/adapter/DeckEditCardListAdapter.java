/*
 * Feeds a RecyclerView with one flat list in which section titles are marked by bean id -1 and
 * every other row is a card. Card rows are filled per game string. In edit mode, plus and minus go
 * through updateCardCount into the maps from setDeckMaps. Otherwise they change the bean's deck
 * size, notify the listener and adjust the title count through updateSeriesSize, and a row
 * reaching zero is removed via messageHandler. cardIds and the recorded title positions let a row
 * tap open the detail screen at the right index. appendCards must run before rows bind, and
 * setDeckMaps before any edit-mode bind.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HexCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardBean;
import com.evvirel.iplaymtg.cardtools.common.CardDetailActivity;
import com.evvirel.iplaymtg.cardtools.magic.CardDetailMagicActivity;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerViewAdapter;
import com.evvirel.iplaymtg.view.SwipeMenuView;

import app.card.preview2.CardStrings;
import app.util3.AssetImageUtils;
import app.util3.HtmlImageFormatter;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeckEditCardListAdapter extends RecyclerView.Adapter<LRecyclerViewAdapter.ViewHolder> {

    /**
     * Rows whose bean id is -1 use titleViewType and every other row uses cardViewType.
     * getItemViewType, onCreateViewHolder and the holder casts in onBindViewHolder all depend on
     * this split.
     */
    private static int cardViewType = 1;
    private static  int titleViewType = 0;
    /**
     * Title and card rows in display order. The list is null until appendCards first runs, and
     * getItemCount treats that as zero rows.
     */
    private List<CardBean> cards;
    /**
     * Edit-mode counts keyed by card id. setDeckMaps supplies them and updateCardCount changes
     * them in place. Binding in edit mode reads them, so setDeckMaps must come first.
     */
    private HashMap<Integer, CardBean> mainCards;
    private HashMap<Integer, CardBean> subCards;
    private Context context;
    /**
     * Called when the position icon is tapped and when counts change outside edit mode, so it must
     * be set before those taps happen.
     */
    public OnCardChangeListener listener;
    private boolean nightMode;
    private String game;
    /**
     * Ids of card rows only, in list order, rebuilt by rebuildCardIds. A row tap passes the array
     * to the detail screen together with an index from adjustPosition.
     */
    private int[] cardIds;
    /**
     * keys and values are parallel lists filled by setKeyValues. Entry n of one belongs with entry
     * n of the other when both go to the detail screen.
     */
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();
    private int totalSize = 0;
    /**
     * appendCards sets this to t + 1, so after loading page index 0 it holds 1.
     */
    private int page;
    /**
     * Adapter position of the row whose swipe menu this adapter opened, or -1 when none is open.
     * closeSwipeMenu resets it to -1.
     */
    private int openPosition = -1;
    /**
     * The last parent given to onCreateViewHolder. closeSwipeMenu searches it for the open row's
     * menu by tag.
     */
    private ViewGroup parentGroup;
    /**
     * Becomes true on the first plus or minus tap. Nothing in this class sets it back, and
     * isMenuOpened exposes it.
     */
    private boolean menuOpened = false;
    private boolean editMode;

    //记录标题位置
    private List<Integer> titlePositions = new ArrayList<>();
    /**
     * Set in onAttachedToRecyclerView. While it is null, postRefresh neither refreshes nor
     * retries.
     */
    private RecyclerView recyclerView;

    /**
     * game picks the branch in onBindViewHolder and the asset folder for cost icons. editMode
     * decides, for the adapter's whole lifetime, whether counts go to the two maps or to the beans
     * themselves.
     */
    public DeckEditCardListAdapter(Context context, boolean nightMode, String game, boolean editMode) {
        this.context = context;
        this.nightMode = nightMode;
        this.game = game;
        this.editMode = editMode;
    }


    @Override
    public LRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remembered so closeSwipeMenu can later search this parent for a row's menu by its tag.
        parentGroup = parent;
        if (viewType == titleViewType)
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.list_title_item, parent, false));
        return new ClistViewHolder(LayoutInflater.from(context).inflate(R.layout.list_edit_deck_card_item, parent, false));

    }

    @Override
    public void onBindViewHolder(final LRecyclerViewAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The row kind comes from the bean alone, using the same id -1 test as getItemViewType.
        // That keeps the holder casts below consistent with the holder created for the position.
        final CardBean bean = cards.get(position);

        // 标题
        if (bean.getId() == -1) {
            //记录标题位置
            if (!titlePositions.contains(position)) {
                // A title's position is recorded only once that title row is bound. The list is
                // kept sorted, so adjustPosition can stop at the first title past a card.
                titlePositions.add(position);
                Collections.sort(titlePositions);
            }
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            // Only the title at position 0 gets a 5 dp top divider. Later titles get a zero-height
            // divider.
            if (position == 0) {
                viewHolder.dv0.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 5F)));
            } else
                viewHolder.dv0.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 0)));
            // Joins series name, a dash, the abbreviation and the count in parentheses. For
            // example, name N, abbreviation AB and size 3 show as N-AB(3). updateSeriesSize
            // changes that count.
            viewHolder.text1.setText(bean.getSeriesName() + "-" + bean.getSeriesAbbr() + "(" + bean.getSeriesSize() + ")");
            viewHolder.dv0.setVisibility(View.VISIBLE);
            viewHolder.dv1.setVisibility(View.VISIBLE);

        }
        // 卡片
        else {
            final ClistViewHolder clistHolder = (ClistViewHolder) holder;
            // Holders are reused, so each bind re-enables the menu, re-tags it with this position,
            // and closes it if an earlier bind left it open.
            clistHolder.swipeMenuView.setSwipeEnabled(true);
            clistHolder.swipeMenuView.setTag("pos" + position);
            if (clistHolder.swipeMenuView.isMenuOpen()) {
                clistHolder.swipeMenuView.closeMenu();
            }
            /*
             * magic
             */
            if (game.equals("magic")) {
                // Each game branch casts the bean to its own subclass. cards must therefore hold
                // that subclass for the current game, or the cast throws.
                MagicCardBean magicCardBean = (MagicCardBean) bean;
                clistHolder.cName.setText(magicCardBean.getCname());
                clistHolder.eName.setText(magicCardBean.getEname());

                // Zero attack with zero defense counts as having no stats, so the type line leaves
                // out the x/y part. Attack 2 and defense 3 add 2/3.
                if (magicCardBean.getAttack() == 0 && magicCardBean.getDefense() == 0) {
                    setTypeText(clistHolder.type, magicCardBean.getMainType(), magicCardBean.getSubType(), "");
                } else {
                    setTypeText(clistHolder.type, magicCardBean.getMainType(), magicCardBean.getSubType(), magicCardBean.getAttack() + "/" + magicCardBean.getDefense());
                }

                if (!magicCardBean.getMainType().equals(context.getString(R.string.essential)) || !magicCardBean.getMainType().equals(context.getString(R.string.land))) {
                    // The cost goes through the mana-symbol helpers into HTML with image tags.
                    // Html.fromHtml then resolves each tag through the getter below, one asset per
                    // symbol.
                    Spanned res = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.wrapManaSymbols(CardStrings.parseManaSymbols(magicCardBean.getMana())), "{", "}", "9B9B9B"), new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String s) {
                            // A symbol name s maps to img/<game>/color/s.png. Bounds must be set
                            // before Html places the image, and here they are 18 dp square.
                            Drawable d = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + s + ".png", context);
                            //设置高度
                            d.setBounds(0, 0, ScreenUtils.dp2px(context, 18), ScreenUtils.dp2px(context, 18));
                            return d;
                        }
                    }, null);

                    clistHolder.colors.setText(res);
                }
            }
            /*
             * 炉石传说
             */
            if (game.equals("hearthstone")) {
                HearthStoneBean hearthStoneBean = (HearthStoneBean) bean;
                clistHolder.cName.setText(hearthStoneBean.getCname());
                clistHolder.eName.setText(hearthStoneBean.getEname());

                if (hearthStoneBean.getAttack() == 0 && hearthStoneBean.getHp() == 0) {
                    setTypeText(clistHolder.type, CardStrings.localizeClassOrNeutral(hearthStoneBean.getFaction()), hearthStoneBean.getRace() + " " + hearthStoneBean.getClazz(), "");
                } else {
                    setTypeText(clistHolder.type, CardStrings.localizeClassOrNeutral(hearthStoneBean.getFaction()), hearthStoneBean.getRace() + " " + hearthStoneBean.getClazz(), hearthStoneBean.getAttack() + "/" + hearthStoneBean.getHp());
                }

                // The numeric cost becomes symbol text the same way. The icons in this branch are
                // 15 dp, smaller than the 18 dp used above.
                Spanned res = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.parseManaSymbols(String.valueOf(hearthStoneBean.getMana())), "{", "}", "9B9B9B"), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String s) {
                        Drawable d = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + s + ".png", context);
                        //设置高度
                        d.setBounds(0, 0, ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 15));
                        return d;
                    }
                }, null);

                clistHolder.colors.setText(res);

                // Rarity is rewritten in place on the bean: a localized label, or the matching
                // English word, becomes that English key. A later bind of the same bean matches
                // the English test directly. Any other value hides the icon.
                clistHolder.rarity.setVisibility(View.VISIBLE);
                if (hearthStoneBean.getRarity().equalsIgnoreCase(context.getString(R.string.normal)) || hearthStoneBean.getRarity().equals("common")) {
                    hearthStoneBean.setRarity("common");
                } else if (hearthStoneBean.getRarity().equalsIgnoreCase(context.getString(R.string.rarity)) || hearthStoneBean.getRarity().equals("rare")) {
                    hearthStoneBean.setRarity("rare");
                } else if (hearthStoneBean.getRarity().equalsIgnoreCase(context.getString(R.string.epic)) || hearthStoneBean.getRarity().equals("epic")) {
                    hearthStoneBean.setRarity("epic");
                } else if (hearthStoneBean.getRarity().equalsIgnoreCase(context.getString(R.string.legend)) || hearthStoneBean.getRarity().equals("legend")) {
                    hearthStoneBean.setRarity("legend");
                } else {
                    clistHolder.rarity.setVisibility(View.GONE);
                }
            }
            /*
             * 三国杀
             */
            if (game.equals("sanguosha")) {
                SgsCardBean sgsCardBean = (SgsCardBean) bean;
                clistHolder.cName.setText(sgsCardBean.getName());
                // This branch has no second name, so eName is cleared. Otherwise a reused row
                // would keep the previous card's text.
                clistHolder.eName.setText("");
                clistHolder.type.setText(sgsCardBean.getMainType());

                Spanned res = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.parseManaSymbols(String.valueOf(sgsCardBean.getMana())), "{", "}", "9B9B9B"), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String s) {
                        Drawable d = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + s + ".png", context);
                        //设置高度
                        d.setBounds(0, 0, ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 15));
                        return d;
                    }
                }, null);

                clistHolder.colors.setText(res);
            }
            /*
             * 昆特牌
             */
            if (game.equals("gwent")) {
                GwentCardBean gwentCardBean = (GwentCardBean) bean;
                clistHolder.cName.setText(gwentCardBean.getCname());
                clistHolder.eName.setText(gwentCardBean.getEname());
                setTypeText(clistHolder.type, gwentCardBean.getFaction(), gwentCardBean.getClane(), CardStrings.localizeLoyalty(gwentCardBean.getLoyalty()));
                // Zero power hides the colors view and any other value shows it. Visibility is set
                // on every bind of this branch, so a reused row cannot stay hidden by mistake.
                if (gwentCardBean.getPower() == 0)
                    clistHolder.colors.setVisibility(View.GONE);
                else
                    clistHolder.colors.setVisibility(View.VISIBLE);
                Spanned res = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.parseManaSymbols(String.valueOf(gwentCardBean.getPower())), "{", "}", "9B9B9B"), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String s) {
                        Drawable d = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + s + ".png", context);
                        //设置高度
                        d.setBounds(0, 0, ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 15));
                        return d;
                    }
                }, null);

                clistHolder.colors.setText(res);
            }
            /*
             * Hex
             */
            if (game.equals("hex")) {
                HexCardBean hexCardBean = (HexCardBean) bean;
                clistHolder.cName.setText(hexCardBean.getCname());
                clistHolder.eName.setText(hexCardBean.getEname());

                if (hexCardBean.getAttack() == 0 && hexCardBean.getDefense() == 0) {
                    setTypeText(clistHolder.type, CardStrings.localizeClassOrNeutral(hexCardBean.getMainType()), hexCardBean.getSubType() + " " + hexCardBean.getClazz(), "");
                } else {
                    setTypeText(clistHolder.type, hexCardBean.getMainType(), hexCardBean.getSubType() + " " + hexCardBean.getClazz(), hexCardBean.getAttack() + "/" + hexCardBean.getDefense());
                }

                // The color threshold and total cost are joined into one string before it is
                // parsed into symbols.
                Spanned res = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.parseManaSymbols(hexCardBean.getColorThreshold() + hexCardBean.getTotalmana()), "{", "}", "9B9B9B"), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String s) {
                        // Only this branch lowercases the symbol name, so its asset file names
                        // must be lower case.
                        Drawable d = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + s.toLowerCase() + ".png", context);
                        //设置高度
                        d.setBounds(0, 0, ScreenUtils.dp2px(context, 15), ScreenUtils.dp2px(context, 15));
                        return d;
                    }
                }, null);

                clistHolder.colors.setText(res);
            }

            // One game loads its rarity icon from a bundled path built from the raw rarity value.
            // The others pass CardStrings values built from game, series abbreviation and rarity,
            // plus a default icon chosen by night mode.
            if (game.equals("gwent")) {
                GlideUtils.loadSmart(clistHolder.rarity, "img/gwent/rarity/" + bean.getRarity() + ".png");
            } else {
                GlideUtils.loadArticleImage(
                        clistHolder.rarity,
                        CardStrings.rarityImagePath(context, game, bean.getSeriesAbbr(), bean.getRarity()),
                        CardStrings.rarityImageUrl(game, bean.getSeriesAbbr(), bean.getRarity()),
                        CardStrings.defaultSmallCardIcon(nightMode)
                );
            }

            clistHolder.editBg.setTag("bg" + position);
            // An open menu is simply closed. Otherwise a menu open at another position is closed
            // first, so only one row stays open, and then this row opens and becomes openPosition.
            clistHolder.editBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clistHolder.swipeMenuView.isMenuOpen()) {
                        clistHolder.swipeMenuView.closeMenu();
                        return;
                    }
                    if (openPosition != position && openPosition >= 0) {
                        closeSwipeMenu();
                    }
                    clistHolder.swipeMenuView.openMenu();
                    openPosition = position;
                    if (editMode) {
                        clistHolder.editSubTv.setVisibility(View.VISIBLE);
                        clistHolder.editMainTv.setVisibility(View.VISIBLE);
                        clistHolder.editSubTv.setVisibility(View.VISIBLE);
                        clistHolder.editMainTv.setVisibility(View.VISIBLE);
                    }
                }
            });

            clistHolder.editTv.setText(String.valueOf(bean.getDeckSize()));
            if (editMode) {
                // A card found in either map gets the selected background and shows both counters.
                // The side it is missing from shows 0.
                if (mainCards.containsKey(bean.getId()) || subCards.containsKey(bean.getId())) {
                    if (mainCards.containsKey(bean.getId())) {
                        clistHolder.editMainTv.setText(String.valueOf(mainCards.get(bean.getId()).getDeckSize()));
                    } else {
                        clistHolder.editMainTv.setText(String.valueOf(0));
                    }
                    if (subCards.containsKey(bean.getId())) {
                        clistHolder.editSubTv.setText(String.valueOf(subCards.get(bean.getId()).getDeckSize()));
                    } else {
                        clistHolder.editSubTv.setText(String.valueOf(0));
                    }

                    if (nightMode) {
                        clistHolder.editBg.setImageResource(R.drawable.nav_select_card_night);
                    } else {
                        clistHolder.editBg.setImageResource(R.drawable.nav_select_card);
                    }

                    clistHolder.editSubTv.setVisibility(View.VISIBLE);
                    clistHolder.editMainTv.setVisibility(View.VISIBLE);
                } else {
                    // A card in neither map hides both counters and resets them to 0, so a reused
                    // row does not keep another card's numbers.
                    clistHolder.editSubTv.setVisibility(View.GONE);
                    clistHolder.editMainTv.setVisibility(View.GONE);
                    clistHolder.editSubTv.setText("0");
                    clistHolder.editMainTv.setText("0");
                    if (nightMode) {
                        clistHolder.editBg.setImageResource(R.drawable.nav_no_select_card_night);
                    } else {
                        clistHolder.editBg.setImageResource(R.drawable.nav_no_select_card);
                    }
                }
            } else {
                clistHolder.editTv.setText(String.valueOf(bean.getDeckSize()));
            }

            // In edit mode, the tap flips the tag between the master-card string and the other
            // string and swaps the icon to match. updateCardCount uses that tag to pick mainCards
            // or subCards. Outside edit mode, the tap closes any open menu and reports this
            // position to the listener.
            clistHolder.cardPosMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        if (((String) clistHolder.cardPosMain.getTag(R.id.tag_first)).equals(context.getString(R.string.master_card))) {
                            clistHolder.cardPosMain.setTag(R.id.tag_first, context.getString(R.string.for_a_card));
                            if (nightMode) {
                                clistHolder.cardPosMain.setImageResource(R.drawable.nav_card_type_sub_night);
                            } else {
                                clistHolder.cardPosMain.setImageResource(R.drawable.nav_card_type_sub_day);
                            }
                        } else {
                            clistHolder.cardPosMain.setTag(R.id.tag_first, context.getString(R.string.master_card));
                            if (nightMode) {
                                clistHolder.cardPosMain.setImageResource(R.drawable.nav_card_type_main_night);
                            } else {
                                clistHolder.cardPosMain.setImageResource(R.drawable.nav_card_type_main_day);
                            }
                        }

                    } else {
                        closeSwipeMenu();
                        listener.onPositionSelected(position);
                    }
                }
            });

            // In edit mode every bind starts on the main-type icon. Outside edit mode, the icon
            // shows main or sub from the bean's position tag.
            if (editMode) {
                if (nightMode) {
                    clistHolder.cardPosMain.setImageResource(R.drawable.nav_card_type_main_night);
                } else {
                    clistHolder.cardPosMain.setImageResource(R.drawable.nav_card_type_main_day);
                }
            } else {
                if (bean.getPosTag().equals(context.getString(R.string.master_card))) {
                    if (nightMode) {
                        clistHolder.cardPosMain.setImageResource(R.drawable.nav_card_main_night);
                    } else {
                        clistHolder.cardPosMain.setImageResource(R.drawable.nav_card_main_day);
                    }
                } else {
                    if (nightMode) {
                        clistHolder.cardPosMain.setImageResource(R.drawable.nav_card_sub_night);
                    } else {
                        clistHolder.cardPosMain.setImageResource(R.drawable.nav_card_sub_day);
                    }

                }
            }
            // Runs after the icon choice on every bind, so a freshly bound row in edit mode counts
            // into mainCards, matching its main icon, until the icon is tapped.
            clistHolder.cardPosMain.setTag(R.id.tag_first, context.getString(R.string.master_card));

            //加号
            clistHolder.cardAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit mode adds one in the map picked by the tag. Otherwise the bean's own
                    // deck size rises by one, the new value is shown, the listener gets this
                    // position, and the matching title count grows by one.
                    if (editMode) {
                        updateCardCount(clistHolder, bean, 1);
                    } else {
                        bean.setDeckSize(bean.getDeckSize() + 1);
                        clistHolder.editTv.setText(String.valueOf(bean.getDeckSize()));
                        listener.onCardCountChanged(position, bean);
                        updateSeriesSize(bean, 1);
                    }
                    menuOpened = true;
                }
            });

            //减号

            clistHolder.cardSubtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit mode subtracts in the map picked by the tag. Otherwise nothing happens
                    // unless the deck size is above zero.
                    if (editMode) {
                        updateCardCount(clistHolder, bean, -1);
                    } else {
                        //当卡片数大于0
                        if (bean.getDeckSize() > 0) {
                            //卡片数减1
                            final int count = bean.getDeckSize() - 1;
                            bean.setDeckSize(count);

                            listener.onCardCountChanged(position, bean);
                            // When the count reaches zero, the title count is left as it is and
                            // the row itself goes. Above zero, only the label and the title count
                            // change: 3 becomes 2 and the title drops by one.
                            if (count == 0) {
                                closeSwipeMenu();

                                // The row is removed and card ids are rebuilt later through
                                // messageHandler, carrying the position and bean.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // arg1 carries the position captured when this row was
                                        // bound. messageHandler removes exactly that index.
                                        Message message = Message.obtain();
                                        message.arg1 = position;
                                        message.obj = bean;
                                        messageHandler.sendMessage(message);
                                    }
                                }).start();
                            } else {
                                //更新显示文字
                                clistHolder.editTv.setText(String.valueOf(count));
                                updateSeriesSize(bean, -1);
                            }
                        }
                    }
                    menuOpened = true;
                }
            });
            //点击卡片
            clistHolder.cardItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row whose menu is open does nothing. A tap on another row while
                    // a menu is open only closes that menu. The detail screen opens only when no
                    // menu is open.
                    if (openPosition == position)
                        return;
                    else if (openPosition != position && openPosition >= 0) {
                        closeSwipeMenu();
                    } else {
                        Bundle bundle = new Bundle();
                        // The detail screen receives the whole id array and this card's index into
                        // it, so it can step to neighbouring cards. Paging data and the key and
                        // value lists go along with it.
                        bundle.putInt("index", adjustPosition(position));
                        bundle.putIntArray("cids", cardIds);
                        bundle.putInt("cardId", bean.getId());
                        bundle.putString("game", game);
                        bundle.putInt("page", page);
                        bundle.putInt("totalSize", totalSize);
                        bundle.putString("game", game);
                        bundle.putStringArrayList("keys", keys);
                        bundle.putStringArrayList("values", values);
                        Intent i;
                        // One game uses its own detail activity, and every other game uses the
                        // common one.
                        if (game.equals("magic"))
                            i = new Intent(context, CardDetailMagicActivity.class);
                        else
                            i = new Intent(context, CardDetailActivity.class);
                        i.putExtras(bundle);
                        context.startActivity(i);
                    }
                }
            });
        }
    }

    /**
     * Applies i (+1 or -1 from the buttons) to the map picked by the position icon's tag: the
     * master-card string selects mainCards and anything else selects subCards. A stored count
     * changes unless it is already 0 and i is not positive, so 1 goes to 0 and then stays at 0. A
     * card not yet in the map is added as a clone with count 1. The counter text is then read back
     * from the map.
     */
    private void updateCardCount(ClistViewHolder holder, CardBean bean, int i) {
        String posString = (String) holder.cardPosMain.getTag(R.id.tag_first);
        // An empty tag means no side is chosen, so nothing changes.
        if (TextUtils.isEmpty(posString)) {
            return;
        }
        if (posString.equals(context.getString(R.string.master_card))) {
            if (mainCards.containsKey(bean.getId())) {
                int currentCount = mainCards.get(bean.getId()).getDeckSize();
                if (currentCount > 0 || i > 0) {
                    mainCards.get(bean.getId()).setDeckSize(currentCount + i);
                }
            } else {
                CardBean cb;
                try {
                    // The map gets a clone, so its count is kept apart from the deck size of the
                    // bean in cards. If cloning throws, nothing is added.
                    cb = bean.clone();
                    cb.setDeckSize(1);
                    mainCards.put(bean.getId(), cb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.editMainTv.setText(String.valueOf(mainCards.get(bean.getId()).getDeckSize()));
        } else {
            if (subCards.containsKey(bean.getId())) {
                int currentCount = subCards.get(bean.getId()).getDeckSize();
                if (currentCount > 0 || i > 0) {
                    subCards.get(bean.getId()).setDeckSize(currentCount + i);
                }
            } else {
                CardBean cb;
                try {
                    cb = bean.clone();
                    cb.setDeckSize(1);
                    subCards.put(bean.getId(), cb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.editSubTv.setText(String.valueOf(subCards.get(bean.getId()).getDeckSize()));
        }
    }

    /**
     * Scans from the end for a title row whose abbreviation equals the card's clazz and whose name
     * equals its position tag. It adds update to that title's count and stops at the first match.
     * A count reaching zero removes the title; otherwise that one row is redrawn on a later pass.
     * If no title matches, nothing changes.
     */
    private void updateSeriesSize(CardBean dataBean, int update) {
        for (int i = cards.size() - 1; i >= 0; i--) {
            //找到卡片所在标题
            if (cards.get(i).getId() == -1 && cards.get(i).getSeriesAbbr().equals(dataBean.getClazz()) && cards.get(i).getSeriesName().equals(dataBean.getPosTag())) {
                //更新标题下当前卡片数量
                cards.get(i).setSeriesSize(cards.get(i).getSeriesSize() + update);
                if (cards.get(i).getSeriesSize() == 0) {
                    cards.remove(i);
                    // Removing the title shifts every later row, so a full refresh is posted
                    // rather than a single-row change.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            postRefresh();
                        }
                    });
                } else {
                    notifyItemChangedDelayed(i);
                }
                break;
            }
        }
    }

    //移除数量为0的卡片并刷新其后的条目
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler runs this on the looper of the thread that built the
            // adapter. cardIds is rebuilt right after the removal, so later detail taps index the
            // shortened list.
            final int position = msg.arg1;
            cards.remove(position);
            rebuildCardIds();
            notifyItemRemoved(position);
            // Rows after the removed one have moved up by one, but their click listeners and tags
            // still hold their old positions, so they are rebound. Example: removing 4 from 10
            // rows leaves 9 and rebinds rows 4 to 8. When the last row was removed, nothing
            // follows it.
            post(new Runnable() {
                @Override
                public void run() {
                    if (position != cards.size()) {
                        notifyItemRangeChanged(position, cards.size() - position);
                    }
                }
            });
        }
    };


    public List<CardBean> getCards() {
        return cards;
    }

    /*
     * 衔接最初集合的索引位置
     */
    private int adjustPosition(int position) {
        // Turns an adapter position into an index among card rows only, which is what cardIds
        // holds. With titles at 0 and 5, position 7 steps down to 6 and then 5, and the card is
        // cardIds[5]. It expects the recorded title positions in ascending order and stops at the
        // first title after the position.
        int index = position;
        for (int i : titlePositions) {
            if (i < position)
                index--;
            if (i > position)
                break;
        }
        return index;
    }

    private void refreshItems() {
        notifyDataSetChanged();
    }

    private void postRefresh() {
        // The refresh only runs while the list is attached, not laying out and not scrolling.
        // Otherwise, while attached, it is tried again on a later pass.
        try {
            if (recyclerView != null && !recyclerView.isComputingLayout() && recyclerView
                    .getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                // Even when a refresh is allowed it is posted, not run inline, so it happens after
                // the current call returns.
                new Handler().post(() -> refreshItems());
            } else if (recyclerView != null) {
                recyclerView.postOnAnimation(() -> postRefresh());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * t is the page index just loaded: t == 0 replaces the whole list, and any other t appends.
     * For example, t = 2 sets page to 3. The refresh is posted, but cardIds is rebuilt at once, so
     * ids match the list before any tap.
     */
    public void appendCards(List<CardBean> data, int t) {
        page = t + 1;
        if (cards == null)
            cards = new ArrayList<CardBean>();
        if (t == 0)
            cards.removeAll(cards);
        cards.addAll(data);
        postRefresh();
        rebuildCardIds();
    }


    /**
     * The first pass counts title rows to size the array exactly. The second copies card ids in
     * order. Rows T, 11, 12, T, 13 give [11, 12, 13].
     */
    private void rebuildCardIds() {
        int index = 0;
        int titleCount = 0;
        for (CardBean cardBean : cards) {
            if (cardBean.getId() == -1)
                titleCount++;
        }
        cardIds = new int[cards.size() - titleCount];
        for (CardBean cardBean : cards) {
            if (cardBean.getId() != -1) {
                cardIds[index] = cardBean.getId();
                index++;
            }
        }
    }

    /**
     * Keeps the caller's own map objects, so counts changed by updateCardCount are visible to the
     * caller. A refresh is posted so visible rows show the new counts.
     */
    public void setDeckMaps(HashMap<Integer, CardBean> mainCards, HashMap<Integer, CardBean> subCards) {
        this.mainCards = mainCards;
        this.subCards = subCards;
        postRefresh();
    }

    public void setOnCardChangeListener(OnCardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Card-row holder. Its constructor binds the views and applies night or day colours once per
     * created row. Binding a position only changes texts, icons and visibility.
     */
    public class ClistViewHolder
            extends LRecyclerViewAdapter.ViewHolder {
        @Bind(R.id.cName)
        public TextView cName;
        @Bind(R.id.eName)
        public TextView eName;
        @Bind(R.id.type)
        public TextView type;
        @Bind(R.id.card_info)
        public RelativeLayout cardInfo;
        @Bind(R.id.menu_layout)
        public LinearLayout menuLayout;
        @Bind(R.id.rarity)
        public ImageView rarity;
        @Bind(R.id.colors)
        public TextView colors;
        @Bind(R.id.edit_bg)
        public ImageView editBg;
        @Bind(R.id.edit_main_tv)
        public TextView editMainTv;
        @Bind(R.id.edit_sub_tv)
        public TextView editSubTv;
        @Bind(R.id.edit_tv)
        public TextView editTv;
        @Bind(R.id.edit_rl)
        public RelativeLayout editRl;
        @Bind(R.id.card_dv0)
        public View cardDv0;
        @Bind(R.id.card_dv2)
        public View cardDv2;
        @Bind(R.id.dv3)
        public View dv3;

        @Bind(R.id.card_item_rl)
        public RelativeLayout cardItemRl;

        @Bind(R.id.card_pos_main)
        public ImageView cardPosMain;

        @Bind(R.id.card_add)
        public ImageView cardAdd;
        @Bind(R.id.card_subtract)
        public ImageView cardSubtract;
        @Bind(R.id.swipeMenuView)
        public SwipeMenuView swipeMenuView;

        public ClistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            cardDv0.setVisibility(View.VISIBLE);
            if (nightMode) {
                cardDv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                cardDv2.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                dv3.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                cName.setTextColor(context.getResources().getColor(R.color.night_title_color));
                eName.setTextColor(context.getResources().getColor(R.color.content_title_color));
                editBg.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.second_title_color)));
                cardAdd.setImageResource(R.drawable.card_add_click_night_seletor);
                cardSubtract.setImageResource(R.drawable.card_substract_click_night_seletor);
                type.setTextColor(context.getResources().getColor(R.color.content_title_color));
                menuLayout.setBackgroundColor(context.getResources().getColor(R.color.color_52));
            } else {
                editBg.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.card_unselect_bg_day)));
                cardAdd.setImageResource(R.drawable.card_add_click_day_seletor);
                cardSubtract.setImageResource(R.drawable.card_substract_click_day_seletor);
                menuLayout.setBackgroundColor(context.getResources().getColor(R.color.day_dividing_line_color));
            }
            // In edit mode the single deck-size label is hidden, and the main and sub counters are
            // shown in its place.
            if (editMode) {
                editTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Title-row holder. Only night mode recolours the dividers and title text; day mode keeps the
     * layout's colours.
     */
    public class TitleViewHolder
            extends LRecyclerViewAdapter.ViewHolder {
        @Bind(R.id.dv0)
        public View dv0;
        @Bind(R.id.dv1)
        public View dv1;
        @Bind(R.id.text1)
        public TextView text1;
        @Bind(R.id.text2)
        public TextView text2;


        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (nightMode) {
                dv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                dv1.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
                text1.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
        }
    }

    /**
     * Joins the parts with a dash. With a sub type longer than one character and non-empty stats,
     * A, BC and 2/2 give A-BC 2/2. Without stats the result is A-BC. A sub type that is empty or
     * one character long is left out, giving A-2/2 or just A.
     */
    private void setTypeText(TextView textView, String mainType, String subType, String stats) {
        String typeText = "";

        if (!TextUtils.isEmpty(subType) && subType.length() > 1) {
            if (!TextUtils.isEmpty(stats) || stats.length() > 1) {
                typeText = mainType + "-" + subType + " " + stats;
            } else {
                typeText = mainType + "-" + subType;
            }
        } else {
            if (!TextUtils.isEmpty(stats) || stats.length() > 1) {
                typeText = mainType + "-" + stats;
            } else {
                typeText = mainType;
            }
        }
        textView.setText(typeText);
    }

    /**
     * Reports zero rows until appendCards has created the list.
     */
    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    public boolean isMenuOpened() {
        return menuOpened;
    }

    @Override
    public int getItemViewType(int position) {
        if (cards.get(position).getId() == -1)
            return titleViewType;
        return cardViewType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Both callbacks fire only outside edit mode. onPositionSelected follows a tap on the position
     * icon. onCardCountChanged follows each deck-size change, including the drop to zero before
     * the row is removed.
     */
    public interface OnCardChangeListener {
        public void onPositionSelected(int position);

        public void onCardCountChanged(int position, CardBean cardBean);
    }

    /**
     * Adds every entry as a key, plus its String.valueOf value at the same index, after any
     * earlier entries. HashMap iteration order sets the order, and a null map is ignored.
     */
    public void setKeyValues(HashMap<String, Object> keyValues) {
        if (keyValues == null)
            return;
        for (Map.Entry<String, Object> entry : keyValues.entrySet()) {
            keys.add(entry.getKey());
            values.add(String.valueOf(entry.getValue()));
        }
    }

    /**
     * Stored only so a row tap can pass it to the detail screen.
     */
    public void setTotalSize(int size) {
        totalSize = size;
    }

    /**
     * Finds the open row's menu by the pos tag set during binding. If that row is off screen, or
     * its holder has been rebound to another position, no view is found. In either case
     * openPosition returns to -1.
     */
    private void closeSwipeMenu() {
        if (parentGroup != null) {
            SwipeMenuView swipeMenuView = (SwipeMenuView) parentGroup.findViewWithTag("pos" + openPosition);

            if (swipeMenuView != null) {
                swipeMenuView.closeMenu();
            }
        }
        openPosition = -1;
    }

    /**
     * Posting runs the change notice after the current click handling returns, not inside it.
     */
    private void notifyItemChangedDelayed(int i) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(i);
            }
        });
    }
}
