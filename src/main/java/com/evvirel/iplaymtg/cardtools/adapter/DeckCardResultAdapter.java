/*
 * Shows a deck as one mixed RecyclerView list: String entries become section headers, LoHSkillBean
 * entries become round skill tiles, and every other entry becomes a card row. The constructor's
 * deckType picks the bean class each card row is cast to. getItemViewType sorts each entry by its
 * runtime class, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the
 * entry and fills the holder. The holders' constructors read the adapter's context and nightMode,
 * so these are fixed for the adapter's whole life. Taps on a card background or skill name pass
 * the adapter position to the listener registered with setOnCardClickListener.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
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

import com.bumptech.glide.Glide;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.LoHSkillBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.RuneCost;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.view.CircleImageView;

import app.card.preview2.CardStrings;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;

public class DeckCardResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * View type codes. getItemViewType returns them and onCreateViewHolder switches on them, and
     * any other code gets the card layout.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_SKILL = 1;
    private static final int TYPE_CARD = 2;
    /**
     * Compared by equals with "hearthstone", "gwent" and "herolegend" on every card bind, so it
     * must not be null. Any other value sends card entries down the VerseCardBean branch.
     */
    private String deckType;
    /**
     * Read only in holder constructors, so changing it later would affect only holders created
     * afterwards, never rows already built.
     */
    private boolean nightMode;

    public DeckCardResultAdapter(Context context, String deckType, boolean nightMode) {
        this.deckType = deckType;
        this.context = context;
        this.nightMode = nightMode;
    }

    /**
     * Item数据
     */
    private ArrayList items;

    /**
     * Row holder for card entries of all four games. Only the Hearthstone branch of
     * onBindViewHolder touches the rune views.
     */
    public class HsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_img)
        public ImageView itemImg;
        @Bind(R.id.background)
        public ImageView background;
        @Bind(R.id.mana_img_iv)
        public ImageView manaImgIv;
        @Bind(R.id.card_name_tv)
        public TextView cardNameTv;
        @Bind(R.id.card_number_tv)
        public TextView cardNumberTv;
        @Bind(R.id.runeRlay)
        public RelativeLayout runeRlay;
        @Bind(R.id.deck_rune1_iv)
        public ImageView deck_rune1_iv;
        @Bind(R.id.deck_rune2_iv)
        public ImageView deck_rune2_iv;
        @Bind(R.id.deck_rune3_iv)
        public ImageView deck_rune3_iv;

        public HsViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);

            // 在这里需要重新设置RecyclerView的ItemView布局参数
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Inflating with a null parent drops the XML root's layout params, so they are rebuilt
            // here: full width, weight 1, 7dp margins at the sides and 0.5dp above and below.
            layoutParams.weight = 1;
            layoutParams.setMargins(ScreenUtils.dp2px(context, 7f), ScreenUtils.dp2px(context, 0.5f), ScreenUtils.dp2px(context, 7f), ScreenUtils.dp2px(context, 0.5f));
            view.setLayoutParams(layoutParams);

            // The cast requires cardNameTv to sit directly in a RelativeLayout in
            // list_hs_card_item_layout. setTextSize(float) takes sp, so the name is drawn at 10sp
            // with a 5dp left margin.
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) cardNameTv.getLayoutParams();
            nameParams.setMargins(ScreenUtils.dp2px(context, 5f), 0, 0, 0);
            cardNameTv.setLayoutParams(nameParams);
            cardNameTv.setTextSize(10);
        }
    }

    /**
     * LoH角色技能，和卡牌不一样，所以创建另外的ViewHolder来对应
     */
    public class SkillViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.skill_name)
        public TextView skillName;
        @Bind(R.id.skill_img)
        public CircleImageView skillImg;
        @Bind(R.id.item_rl)
        public RelativeLayout itemRl;

        public SkillViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Sets 3dp of padding on every side of the tile container, converted with the view's
            // own context rather than the adapter's.
            itemRl.setPadding(ScreenUtils.dp2px(view.getContext(), 3),
                    ScreenUtils.dp2px(view.getContext(), 3),
                    ScreenUtils.dp2px(view.getContext(), 3),
                    ScreenUtils.dp2px(view.getContext(), 3));

            // Night styling is applied once, when the holder is created, and bind never resets it.
            // It therefore holds only because nightMode cannot change for this adapter.
            if (isNightMode(DeckCardResultAdapter.this)) {
                skillName.setBackgroundResource(R.drawable.loh_skill_name_bg_night);
                skillName.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        public TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Only the title colour changes for night mode. Day mode keeps whatever colour the
            // layout sets.
            if (isNightMode(DeckCardResultAdapter.this)) {
                title.setTextColor(context.getResources().getColor(R.color.night_title_color));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks for positions before setItems is
        // called.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Defers to the base adapter, so this class defines no ids of its own.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Sorts by the entry's runtime class, and the checks run in order: String first, then
        // LoHSkillBean, and anything else counts as a card. For example, ["Minions", cardBean,
        // skillBean] gives types 0, 2, 1.
        if (items.get(position) instanceof String) {
            return TYPE_TITLE;
        } else if (items.get(position) instanceof LoHSkillBean) {
            return TYPE_SKILL;
        }
        return TYPE_CARD;
    }

    /**
     * 更新数据
     *
     * @param position
     */
    public void refreshItemsFrom(int position) {
        // Rebinds every row from position to the end of the list. With 10 items and position 4 it
        // notifies range 4 with count 6. A position of size or more does nothing.
        if (position >= items.size()) {
            return;
        }
        notifyItemRangeChanged(position, items.size() - position);
    }

    public void setItems(ArrayList items) {
        // Stores the caller's list itself. Later changes the caller makes to that list show up
        // only after a notify call such as refreshItemsFrom.
        this.items = items;
        notifyDataSetChanged();
    }



    /**
     * 数据绑定
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Each card branch overwrites this with a thumbnail path built by
        // CardStrings.cardImagePath from the game key, "thumb", the series abbreviation and the
        // thumbnail name.
        String imgPath = "xxxx";
        if (items == null) {
            return;
        } else {
            // A card entry must be an instance of the bean class chosen by deckType, otherwise the
            // cast in its branch throws ClassCastException.
            if (getItemViewType(position) == TYPE_CARD) {
                HsViewHolder hsViewHolder = (HsViewHolder) holder;

                if (deckType.equals("hearthstone")) {
                    HearthStoneBean bean = (HearthStoneBean) items.get(position);
                    imgPath = CardStrings.cardImagePath(context, "hearthstone", "thumb", bean.getSeriesAbbr(), bean.getThumbnail());
                    GlideUtils.loadArticleImage(hsViewHolder.itemImg, imgPath, bean.getThumbnail(), 0);
                    // The mana icon is an asset picked by cost. For example, mana 3 loads
                    // "img/stone/cmana/3.png".
                    GlideUtils.loadSmart(hsViewHolder.manaImgIv, "img/stone/cmana/" + bean.getMana() + ".png");
                    hsViewHolder.cardNameTv.setText(bean.getCname());
                    // The count colour goes back to white on every bind, because holders are
                    // reused and the legend case below turns it gold.
                    hsViewHolder.cardNumberTv.setTextColor(context.getResources().getColor(R.color.color_ff));
                    // Rarity is compared with string resources, so it must match the text the
                    // app's current locale gives for epic, legend or rarity. Legendary cards show
                    // the character reference in place of a count and colour both texts
                    // color_db8e10. Other rarities show the deck count and colour only the name.
                    if (bean.getRarity().equals(context.getString(R.string.epic))) {
                        hsViewHolder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_cf70e6));
                    } else if (bean.getRarity().equals(context.getString(R.string.legend))) {
                        hsViewHolder.cardNumberTv.setText(Html.fromHtml("&#9733"));
                        hsViewHolder.cardNumberTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
                    } else if (bean.getRarity().equals(context.getString(R.string.rarity))) {
                        hsViewHolder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_4c99e8));
                    } else {
                        hsViewHolder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_ff));
                    }


                    // The listener gets the position captured at this bind. If entries move
                    // without a rebind, the reported index can be stale. The listener must already
                    // be set when the tap happens.
                    hsViewHolder.background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onCardClick(position);
                        }
                    });

                    // All three rune views are hidden first, so a reused row never keeps runes
                    // from the card it showed before.
                    hsViewHolder.deck_rune1_iv.setVisibility(View.GONE);
                    hsViewHolder.deck_rune2_iv.setVisibility(View.GONE);
                    hsViewHolder.deck_rune3_iv.setVisibility(View.GONE);
                    RuneCost runeCost = bean.getRuneCost();
                    // Only one rune kind is drawn. Blood is tested first, then frost, then unholy,
                    // and the first count between 1 and 3 decides how many views show. For
                    // example, blood 2 with frost 1 shows two blood runes and no frost. Counts
                    // outside 1 to 3 show none.
                    if (runeCost != null) {
                        if (runeCost.getBlood() == 3) {
                            hsViewHolder.deck_rune1_iv.setVisibility(View.VISIBLE);
                            hsViewHolder.deck_rune2_iv.setVisibility(View.VISIBLE);
                            hsViewHolder.deck_rune3_iv.setVisibility(View.VISIBLE);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune1_iv, "img/stone/rune_blood.png", 0);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune2_iv, "img/stone/rune_blood.png", 0);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune3_iv, "img/stone/rune_blood.png", 0);
                        } else if (runeCost.getBlood() == 2) {
                            hsViewHolder.deck_rune1_iv.setVisibility(View.VISIBLE);
                            hsViewHolder.deck_rune2_iv.setVisibility(View.VISIBLE);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune1_iv, "img/stone/rune_blood.png", 0);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune2_iv, "img/stone/rune_blood.png", 0);
                        } else if (runeCost.getBlood() == 1) {
                            hsViewHolder.deck_rune1_iv.setVisibility(View.VISIBLE);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune1_iv, "img/stone/rune_blood.png", 0);
                        } else if (runeCost.getFrost() == 3) {
                            hsViewHolder.deck_rune1_iv.setVisibility(View.VISIBLE);
                            hsViewHolder.deck_rune2_iv.setVisibility(View.VISIBLE);
                            hsViewHolder.deck_rune3_iv.setVisibility(View.VISIBLE);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune1_iv, "img/stone/rune_ice.png", 0);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune2_iv, "img/stone/rune_ice.png", 0);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune3_iv, "img/stone/rune_ice.png", 0);
                        } else if (runeCost.getFrost() == 2) {
                            hsViewHolder.deck_rune1_iv.setVisibility(View.VISIBLE);
                            hsViewHolder.deck_rune2_iv.setVisibility(View.VISIBLE);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune1_iv, "img/stone/rune_ice.png", 0);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune2_iv, "img/stone/rune_ice.png", 0);
                        } else if (runeCost.getFrost() == 1) {
                            hsViewHolder.deck_rune1_iv.setVisibility(View.VISIBLE);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune1_iv, "img/stone/rune_ice.png", 0);
                        } else if (runeCost.getUnholy() == 3) {
                            hsViewHolder.deck_rune1_iv.setVisibility(View.VISIBLE);
                            hsViewHolder.deck_rune2_iv.setVisibility(View.VISIBLE);
                            hsViewHolder.deck_rune3_iv.setVisibility(View.VISIBLE);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune1_iv, "img/stone/rune_evil.png", 0);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune2_iv, "img/stone/rune_evil.png", 0);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune3_iv, "img/stone/rune_evil.png", 0);
                        } else if (runeCost.getUnholy() == 2) {
                            hsViewHolder.deck_rune1_iv.setVisibility(View.VISIBLE);
                            hsViewHolder.deck_rune2_iv.setVisibility(View.VISIBLE);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune1_iv, "img/stone/rune_evil.png", 0);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune2_iv, "img/stone/rune_evil.png", 0);
                        } else if (runeCost.getUnholy() == 1) {
                            hsViewHolder.deck_rune1_iv.setVisibility(View.VISIBLE);
                            GlideUtils.loadAssetRounded(Glide.with(context), hsViewHolder.deck_rune1_iv, "img/stone/rune_evil.png", 0);
                        }
                    }
                } else if (deckType.equals("gwent")) {
                    GwentCardBean bean = (GwentCardBean) items.get(position);
                    imgPath = CardStrings.cardImagePath(context, "gwent", "thumb", bean.getSeriesAbbr(), bean.getThumbnail());
                    GlideUtils.loadArticleImage(hsViewHolder.itemImg, imgPath, bean.getThumbnail(), 0);
                    // The icon comes from the card's power. For example, power 5 loads
                    // "img/gwent2/color/5.png".
                    GlideUtils.loadSmart(hsViewHolder.manaImgIv, "img/gwent2/color/" + bean.getPower() + ".png");
                    hsViewHolder.cardNameTv.setText(bean.getCname());
                    hsViewHolder.cardNumberTv.setTextColor(context.getResources().getColor(R.color.color_ff));

                    // Typee is compared with fixed English words, not string resources. "Gold" and
                    // "Leader" both get the highlighted count text, "Silver" and "Bronze" get
                    // their own name colours, and any other value falls back to white.
                    if (bean.getTypee().equals("Silver")) {
                        hsViewHolder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_cf70e6));
                    } else if (bean.getTypee().equals("Gold") || bean.getTypee().equals("Leader")) {
                        hsViewHolder.cardNumberTv.setText(Html.fromHtml("&#9733"));
                        hsViewHolder.cardNumberTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
                    } else if (bean.getTypee().equals("Bronze")) {
                        hsViewHolder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_4c99e8));
                    } else {
                        hsViewHolder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_ff));
                    }

                    hsViewHolder.background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onCardClick(position);
                        }
                    });
                } else if (deckType.equals("herolegend")) {
                    // LoH cards use getName and getCost, not getCname and getMana, and their icon
                    // lives under "img/loh/color/".
                    LohCardBean bean = (LohCardBean) items.get(position);
                    imgPath = CardStrings.cardImagePath(context, "herolegend", "thumb", bean.getSeriesAbbr(), bean.getThumbnail());
                    GlideUtils.loadArticleImage(hsViewHolder.itemImg, imgPath, bean.getThumbnail(), 0);
                    GlideUtils.loadSmart(hsViewHolder.manaImgIv, "img/loh/color/" + bean.getCost() + ".png");
                    hsViewHolder.cardNameTv.setText(bean.getName());
                    hsViewHolder.cardNumberTv.setTextColor(context.getResources().getColor(R.color.color_ff));

                    // Rarity colours are compared with localized string resources, as in the
                    // Hearthstone branch. The orange match gets the highlighted count text.
                    if (bean.getRarity().equals(context.getString(R.string.purple))) {
                        hsViewHolder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_cf70e6));
                    } else if (bean.getRarity().equals(context.getString(R.string.orange))) {
                        hsViewHolder.cardNumberTv.setText(Html.fromHtml("&#9733"));
                        hsViewHolder.cardNumberTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
                    } else if (bean.getRarity().equals(context.getString(R.string.blue))) {
                        hsViewHolder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_4c99e8));
                    } else {
                        hsViewHolder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_ff));
                    }

                    hsViewHolder.background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onCardClick(position);
                        }
                    });
                } else {
                    // Any deckType not matched above ends up here, so every card entry must be a
                    // VerseCardBean in that case.
                    VerseCardBean bean = (VerseCardBean) items.get(position);
                    imgPath = CardStrings.cardImagePath(context, "verse", "thumb", bean.getSeriesAbbr(), bean.getThumbnail());
                    GlideUtils.loadArticleImage(hsViewHolder.itemImg, imgPath, bean.getThumbnail(), 0);
                    GlideUtils.loadSmart(hsViewHolder.manaImgIv, "img/verse/color/" + bean.getMana() + ".png");

                    // Here only the name colour depends on rarity, and the count is always shown
                    // as a number. An unmatched rarity gets the default colour.
                    if (bean.getRarity().equals("Gold")) {
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_db8e10));
                    } else if (bean.getRarity().equals("Silver")) {
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.verse_deck_silver));
                    } else if (bean.getRarity().equals("Bronze")) {
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.verse_deck_broze));
                    } else if (bean.getRarity().equals("Legendary")) {
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_cf70e6));
                    } else {
                        hsViewHolder.cardNameTv.setTextColor(context.getResources().getColor(R.color.color_ff));
                    }
                    // The name text is set after its colour, and the count is set unconditionally,
                    // so nothing from a reused row survives.
                    hsViewHolder.cardNameTv.setText(bean.getCname());
                    hsViewHolder.cardNumberTv.setText(String.valueOf(bean.getDeckSize()));

                    hsViewHolder.background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onCardClick(position);
                        }
                    });
                }

            } else if (getItemViewType(position) == TYPE_SKILL) {
                SkillViewHolder skillViewHolder = (SkillViewHolder) holder;
                // Skill tiles respond to taps only on the name text, not on the image or the tile
                // as a whole.
                LoHSkillBean skillBean = (LoHSkillBean) items.get(position);

                skillViewHolder.skillName.setText(skillBean.getTitle());
                // Loads the skill's image via getImg() into the circular view.
                GlideUtils.loadArticleImage(skillViewHolder.skillImg, imgPath, skillBean.getImg(), 0);

                skillViewHolder.skillName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCardClick(position);
                    }
                });
            } else if (getItemViewType(position) == TYPE_TITLE) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // Header rows show the String entry itself as the title.
                titleViewHolder.title.setText((String) items.get(position));
            }
        }


    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated with a null parent, so root layout params from the XML are
        // dropped. Only HsViewHolder sets its own params afterwards. An unknown viewType falls
        // through to the card layout.
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case TYPE_TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.string_item_layout, null);
                holder = new TitleViewHolder(view);
                break;
            case TYPE_SKILL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loh_skill_item_layout, null);
                holder = new SkillViewHolder(view);
                break;
            case TYPE_CARD:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_hs_card_item_layout, null);
                holder = new HsViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Null until setOnCardClickListener is called. The click handlers call it without a null
     * check.
     */
    private OnCardClickListener listener;

    /**
     * Static accessors that take the adapter as an explicit argument. The inner holders reach
     * nightMode through isNightMode(DeckCardResultAdapter.this).
     */
    public static OnCardClickListener getListener(DeckCardResultAdapter adapter) {
        return adapter.listener;
    }

    public static Context getContext(DeckCardResultAdapter adapter) {
        return adapter.context;
    }

    public static boolean isNightMode(DeckCardResultAdapter adapter) {
        return adapter.nightMode;
    }

    /**
     * Replaces any earlier listener. Handlers already attached read this field when a tap happens,
     * so they pick up the new one.
     */
    public void setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the tapped card or skill, which is also its index in the
     * list passed to setItems.
     */
    public interface OnCardClickListener {
        void onCardClick(int position);
    }
}
