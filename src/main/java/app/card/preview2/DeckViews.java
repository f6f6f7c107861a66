/*
 * Builds two kinds of views for deck screens: a deck header and a bottom toolbar item. The header
 * fills name, player, card-count and price text according to a module string (magic, hearthstone,
 * verse, sanguosha or gwent), casting the DeckBean to that module's bean class. It then lays out
 * the right-hand image area, which depends on whether the deck's resource is 0. Night mode swaps
 * text colours and, for the toolbar item, the icon set. Both methods inflate with a null parent,
 * so the returned view is not attached and the caller adds it to a container.
 */
package app.card.preview2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;

import app.util3.ScreenUtils;
import app.util3.ImageLoader;

public class DeckViews {
    /**
     * module must match the bean's real class: magic expects MagicDeckBean, hearthstone
     * HearthStoneDeckBean, and so on, otherwise the cast throws ClassCastException. An unknown
     * module leaves the texts as the layout defines them.
     */
    @SuppressLint("StringFormatMatches")
    public static View createDeckHeader(DeckBean deckBean, String module, boolean isNight, Context context) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.frame_deck_head_layout, null);
        final TextView deckNameTv = headerView.findViewById(R.id.deck_name_tv);
        TextView deckRemarkTv = headerView.findViewById(R.id.deck_remark_tv);
        final TextView deckPlayerTv = headerView.findViewById(R.id.deck_player_tv);
        TextView deckPriceTv = headerView.findViewById(R.id.deck_price_tv);
        ImageView resourceIm = headerView.findViewById(R.id.relative_im);
        LinearLayout colorLl = headerView.findViewById(R.id.color_ll);
        // Only night mode sets colours here; day mode keeps whatever colours the layout declares.
        if (isNight) {
            deckNameTv.setTextColor(context.getResources().getColor(R.color.night_title_color));
            deckPlayerTv.setTextColor(context.getResources().getColor(R.color.second_title_color));
            deckRemarkTv.setTextColor(context.getResources().getColor(R.color.second_title_color));
            deckPriceTv.setTextColor(context.getResources().getColor(R.color.colorStatusBar));
        }
        if (module.equals("magic")) {
            MagicDeckBean mBean = (MagicDeckBean) deckBean;
            deckNameTv.setText(mBean.getName());
            deckRemarkTv.setText(context.getString(R.string.master_card) +"："+ mBean.getMainCount()
                    + "  " +context.getString(R.string.for_a_card) +"："+ mBean.getSubCount());
            deckPlayerTv.setText(context.getString(R.string.player) +"："+ mBean.getPlayer());
            // A price of 0 is shown as "--" instead of a number.
            if (mBean.getPrice() != 0) {
                deckPriceTv.setText("  " +context.getString(R.string.create_price) +"："+ mBean.getPrice());
            } else {
                deckPriceTv.setText("  " + context.getString(R.string.create_price) +"："+ "--");
            }

        } else if (module.equals("hearthstone")) {
            // Hearthstone, verse and gwent show only the main count in the remark line, while
            // magic also appends getSubCount.
            HearthStoneDeckBean mBean = ((HearthStoneDeckBean)deckBean);
            deckNameTv.setText(deckBean.getName());
            deckPlayerTv.setText(context.getString(R.string.player) +"："+ deckBean.getPlayer());
            deckRemarkTv.setText(context.getString(R.string.master_card) +"："+ mBean.getMainCount());

            // The formatted resource is parsed as HTML, so any markup in it is rendered. Day and
            // night use different resources, filled with price and gold price.
            if (isNight) {
                deckPriceTv.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.stone_deck_price_night), mBean.getPrice(), mBean.getGoldPrice())));
            } else {
                deckPriceTv.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.stone_deck_price), mBean.getPrice(), mBean.getGoldPrice())));

            }
        } else if (module.equals("verse")) {
            VerseDeckBean mBean = (VerseDeckBean) deckBean;
            deckNameTv.setText(deckBean.getName());
            deckPlayerTv.setText(context.getString(R.string.player) +"："+ deckBean.getPlayer());
            deckRemarkTv.setText(context.getString(R.string.master_card) +"："+ mBean.getMainCount());
            if (isNight) {
                deckPriceTv.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.other_deck_price_night), mBean.getPrice())));
            } else {
                deckPriceTv.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.other_deck_price), mBean.getPrice())));

            }
        } else if (module.equals("sanguosha")) {
            // Sanguosha puts the player line into the remark view and leaves deckPlayerTv as the
            // layout defines it.
            SgsDeckBean mBean = (SgsDeckBean) deckBean;
            deckNameTv.setText(deckBean.getName());
            deckRemarkTv.setText(context.getString(R.string.player) +"："+ deckBean.getPlayer());

        } else if (module.equals("gwent")) {
            // Gwent sets no price text.
            GwentDeckBean mBean = (GwentDeckBean) deckBean;
            deckPlayerTv.setText(context.getString(R.string.player) +"："+ deckBean.getPlayer());
            deckNameTv.setText(deckBean.getName());
            deckRemarkTv.setText(context.getString(R.string.master_card) +"："+ mBean.getMainCount());
        }
        // These params are set on deckPlayerTv below and later receive LEFT_OF rules in the
        // resource branch. Because it is the same object, those rules added afterwards still apply
        // when the view is laid out.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.deck_name_tv);
        layoutParams.setMargins(0, ScreenUtils.dp2px(context, 10), 0, 0);
        // One ellipsized line keeps a long player name from making the header taller.
        deckPlayerTv.setEllipsize(TextUtils.TruncateAt.END);
        deckPlayerTv.setLines(1);
        deckPlayerTv.setLayoutParams(layoutParams);
        // resourceIm starts visible; each branch below then hides it, resizes it or loads an image
        // into it.
        resourceIm.setVisibility(View.VISIBLE);
        // Resource 0 shows a module-specific marker at the right, with the player text kept to its
        // left: mana colours for magic, a faction image for the other modules. Any other value
        // shows a larger 110 by 58 image instead.
        if (deckBean.getResource() == 0) {
            if (module.equals("magic")) {
                resourceIm.setVisibility(View.INVISIBLE);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.color_ll);
                RelativeLayout.LayoutParams colorParams = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                colorParams.setMargins(0, 0, 0, 0);
                colorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                colorParams.addRule(RelativeLayout.CENTER_VERTICAL);
                // color_ll is cleared before the single mana-colour view is added.
                colorLl.removeAllViews();
                colorLl.setLayoutParams(colorParams);
                colorLl.setVisibility(View.VISIBLE);

                // The deck's colour string goes through CardStrings.parseManaSymbols and is drawn
                // by CardDeckHelper.createDescriptionView with an empty first text.
                View colorView = CardDeckHelper.createDescriptionView(context,"",CardStrings.parseManaSymbols(((MagicDeckBean) deckBean).getColor()),isNight,module);

                LinearLayout.LayoutParams iparams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                colorView.setLayoutParams(iparams);
                colorLl.addView(colorView);
            } else if (module.equals("hearthstone")) {
                // Hearthstone and gwent use a 50 by 50 box at the right, centred vertically, while
                // verse uses 65 by 45.
                RelativeLayout.LayoutParams colorImageParams = new RelativeLayout.LayoutParams
                        (ScreenUtils.dp2px(context, 50), ScreenUtils.dp2px(context, 50));

               layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.relative_im);
                colorImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                colorImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                resourceIm.setLayoutParams(colorImageParams);
                // The hearthstone faction icon is read from the app's assets at
                // img/hearthstone/color/<faction>.png.
                ImageLoader.loadAvatarNoAnim(resourceIm,"file:///android_asset/img/hearthstone/color/"+((HearthStoneDeckBean)deckBean).getFaction()+".png",10,isNight);
            } else if (module.equals("gwent")) {
                RelativeLayout.LayoutParams colorImageParams = new RelativeLayout.LayoutParams
                        (ScreenUtils.dp2px(context, 50), ScreenUtils.dp2px(context, 50));

                layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.relative_im);
                colorImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                colorImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                resourceIm.setLayoutParams(colorImageParams);
                // Gwent and verse get their image URL from CardStrings.factionImageUrl, using the
                // module and the faction.
                ImageLoader.loadAvatarNoAnim(resourceIm, CardStrings.factionImageUrl(module,((GwentDeckBean)deckBean).getFaction()),10,isNight);
            } else if (module.equals("verse")) {
                RelativeLayout.LayoutParams colorImageParams = new RelativeLayout.LayoutParams
                        (ScreenUtils.dp2px(context, 65), ScreenUtils.dp2px(context, 45));

                layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.relative_im);
                colorImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                colorImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                resourceIm.setLayoutParams(colorImageParams);
                ImageLoader.loadAvatarNoAnim(resourceIm, CardStrings.factionImageUrl(module,((VerseDeckBean)deckBean).getFaction()),10,isNight);
            } else {
                // Sanguosha and unknown modules remove the image from the layout entirely.
                resourceIm.setVisibility(View.GONE);
            }
        } else {
            resourceIm.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams
                    (ScreenUtils.dp2px(context, 110), ScreenUtils.dp2px(context, 58));
            // setMargins takes pixels, so the top 9 and right 15 are raw pixel values.
            imageParams.setMargins(0, 9, 15, 0);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            resourceIm.setLayoutParams(imageParams);
        }
        resourceIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return headerView;
    }

    /**
     * The icon is chosen by comparing title with the localized reset and next-turn strings, and
     * any other title gets the draft-card icon. The item is a third of the window width, using
     * integer division, so three items fill a row. For example, a width of 1080 gives 360 each,
     * and a width of 1000 gives 333.
     */
    public static View createBottomItem(String title, Context context, boolean mIsNight) {
        View bottomView = LayoutInflater.from(context).inflate(R.layout.bottom_item_layout, null);
        ImageView iconView = bottomView.findViewById(R.id.icon_view);
        LinearLayout linearLayout = bottomView.findViewById(R.id.bottom_ll);
        TextView titleView = bottomView.findViewById(R.id.title_view);
        titleView.setText(title);

        // Night mode uses the _night drawables and night_title_color; day mode uses primary_color.
        if (mIsNight) {
            titleView.setTextColor(context.getResources().getColor(R.color.night_title_color));
            if (title.equals(context.getString(R.string.reset))) {
                iconView.setImageResource(R.drawable.nav_reset_icon_night);
            } else if (title.equals(context.getString(R.string.next_turn))) {
                iconView.setImageResource(R.drawable.nav_next_round_icon_night);
            } else {
                iconView.setImageResource(R.drawable.nav_draft_card_icon_night);
            }
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.primary_color));
            if (title.equals(context.getString(R.string.reset))) {
                iconView.setImageResource(R.drawable.nav_reset_icon);
            } else if (title.equals(context.getString(R.string.next_turn))) {
                iconView.setImageResource(R.drawable.nav_next_round_icon);
            } else {
                iconView.setImageResource(R.drawable.nav_draft_card_icon);
            }
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (ScreenUtils.getWindowWidth(context) / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(lp);
        return bottomView;
    }
}
