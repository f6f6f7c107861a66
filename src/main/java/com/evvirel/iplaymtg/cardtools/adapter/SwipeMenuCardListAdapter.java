/*
 * Shows a game-specific list of saved cards in a RecyclerView whose rows can be swiped open to
 * reveal edit and delete buttons. loadCards fills or extends the card list, and removeCard drops a
 * card by id; both rebuild a parallel array of card ids. onBindViewHolder takes a different path
 * for each game string: it casts the card to that game's bean, fills in the names, a dash-joined
 * type line and an HTML line of mana or power icons drawn from assets, and loads the thumbnail and
 * rarity images. Tapping a row opens a detail screen and passes it the id array, the next page
 * number, the total size and the query key/value lists, so that screen can page through the same
 * results.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.SgsCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.common.AddTag4CardActivity;
import com.evvirel.iplaymtg.cardtools.common.CardDetailActivity;
import com.evvirel.iplaymtg.cardtools.magic.CardDetailMagicActivity;
import com.evvirel.iplaymtg.view.SwipeMenuView;

import app.card.preview2.CardStrings;
import app.util3.AssetImageUtils;
import app.util3.GlideUtils;
import app.util3.HtmlImageFormatter;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every row is bound according to the single game string given to the constructor, and each card
 * in the list must be an instance of that game's bean class, or the cast in onBindViewHolder
 * fails.
 */
public class SwipeMenuCardListAdapter extends RecyclerView.Adapter<SwipeMenuCardListAdapter.ClistViewHolder> {
   
   private Context context;
   private String game;
   private List<CardBean> cards;
   
   private boolean nightMode;
   private boolean wifiOnlyThumb;
   private OnItemDeleteListener deleteListener;
   /**
    * Holds the ids of the cards in list order. loadCards and removeCard rebuild it every time the
    * list changes, and a row tap sends it to the detail screen.
    */
   private int[] cardIds;
   
   /**
    * The keys and values lists are filled in step by setKeyValues, so the entries at the same
    * index belong together.
    */
   private ArrayList<String> keys = new ArrayList<String>();
   private ArrayList<String> values = new ArrayList<String>();
   /**
    * Holds the page number passed to the latest loadCards call plus one.
    */
   private int page;
   private int totalSize = 0;
   
   public SwipeMenuCardListAdapter(Context context,boolean nightMode,String game,boolean wifiOnlyThumb) {
       this.context = context;
       this.nightMode = nightMode;
       this.wifiOnlyThumb = wifiOnlyThumb;
       this.game = game;
   }

   // Joins the parts with a dash, leaving out type and value when they are one character or shorter
   private void setTypeText(TextView textview,String operation , String type, String value) {
		// Only a part longer than one character counts as present. With operation "Creature", type
		// "Elf" and value "2/2" the text is "Creature-Elf 2/2". With type " " (an empty race and
		// an empty class joined by a space) and value "" the text is just "Creature".
		if (!TextUtils.isEmpty(type) && type.length() > 1) {
			if (!TextUtils.isEmpty(value) && value.length() > 1) {
				textview.setText(operation + "-" + type + " " + value);
			} else {
				textview.setText(operation + "-" + type);
			}
		} else {
			if (!TextUtils.isEmpty(value) && value.length() > 1) {
				textview.setText(operation + "-" + value);
			} else {
				textview.setText(operation);
			}
		}
	}
   
   @Override
   public ClistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
   
       LayoutInflater inflater = LayoutInflater.from(context);
       View v = inflater.inflate(R.layout.list_card_item, parent, false);
       return new ClistViewHolder(v);
   }

   /**
    * The loop breaks right after the removal, which avoids a ConcurrentModificationException from
    * the for-each iterator. When a card matches, pos holds its index for the removal notice. If
    * the list was never loaded, the exception is caught here and only printed.
    */
   public void removeCard(int cardId) {
	   try{
		   int pos = 0;
		   for(CardBean c:cards){
			   if (cardId == c.getId()){
				   cards.remove(c);
				   break;
			   }
			   pos++;
		   }
		   notifyItemRemoved(pos);
		   // Rebuilds the id array so that a later row tap sends the detail screen the list
		   // without the removed card.
		   cardIds = new int[cards.size()];
		   pos = 0;
		   for(CardBean c:cards){
			   cardIds[pos] = c.getId();
			   pos++;
		   }
	   }catch(Exception e){
		   e.printStackTrace();
	   }
   }
   
   /**
    * A page of 0 replaces the current list, and any other page appends to it. For example,
    * loadCards(20 cards, 0) followed by loadCards(20 cards, 1) leaves 40 cards and sets page to 2.
    */
   public void loadCards(List<CardBean> cards,int page) {
	   this.page = page + 1;
	   if (this.cards == null) {
		   this.cards = new ArrayList<CardBean>();
	   }
	   
	   if (page == 0) {
		   this.cards.removeAll(this.cards);
	   }
	   this.cards.addAll(cards);
	   // The id array is rebuilt after the notice, but both happen in the same call, before any
	   // row tap can read the array.
	   notifyDataSetChanged();
	   cardIds = new int[this.cards.size()];
	   int i = 0;
	   for(CardBean cb:this.cards){
		   cardIds[i] = cb.getId();
		   i++;
	   }
   }
   
   public void setDeleteListener (OnItemDeleteListener listener) {
	   deleteListener = listener;
   }
   
   public interface OnItemDeleteListener {
	   public void onItemDelete (int position,int cardId);
   }
   
   public interface OnItemSelectListener {
	   public void onItemSelected (int position);
   }
   
   public OnItemSelectListener itemSelectListener;
   
   public void setItemSelectListener (OnItemSelectListener listener) {
	   itemSelectListener = listener;
   }
   
   /**
    * Appends to the lists and never clears them, so calling this twice adds the entries twice. A
    * null value becomes the string "null" through String.valueOf.
    */
   public void setKeyValues (HashMap<String,Object> params) {
	   if (params == null) {
		   return;
	   }
	   
	   for (Map.Entry<String, Object> entry : params.entrySet()) {
		   keys.add(entry.getKey());
		   values.add(String.valueOf(entry.getValue()));
	   }
   }
   
   
   public void setTotalSize (int size) {
	   totalSize = size;
   }
   
   /**
    * An inner class, because it reads the adapter's nightMode and context. ButterKnife.bind must
    * come before the night-mode styling, because the fields are null until then.
    */
   public class ClistViewHolder extends RecyclerView.ViewHolder {
       @Bind(R.id.thumb)
       public ImageView thumb;
       @Bind(R.id.card_item_rl)
       public RelativeLayout cardItemRl;
       @Bind(R.id.swipeMenuView)
       public SwipeMenuView swipeMenuView;
       @Bind(R.id.cName)
       public TextView cName;
       @Bind(R.id.eName)
       public TextView eName;
       @Bind(R.id.type)
       public TextView type;
       @Bind(R.id.rarity)
       public ImageView rarity;
       @Bind(R.id.colors)
       public TextView colors;
       @Bind(R.id.card_dv0)
       public View cardDv0;
       @Bind(R.id.btnEdit)
       public Button btnEdit;
       @Bind(R.id.btnDelete)
       public Button btnDelete;
       @Bind(R.id.gwent_rarity_bg)
       public ImageView gwentRarityBg;
       
       public ClistViewHolder(View view) {
           super(view);
           ButterKnife.bind(this, view);
           cardDv0.setVisibility(View.VISIBLE);
           if(nightMode) {
               cardDv0.setBackgroundColor(context.getResources().getColor(R.color.night_dividing_line_color));
               cName.setTextColor(context.getResources().getColor(R.color.night_title_color));
               eName.setTextColor(context.getResources().getColor(R.color.content_title_color));
               type.setTextColor(context.getResources().getColor(R.color.content_title_color));
           }
       }
   }

   @Override
   public int getItemCount() {
       return cards == null ? 0 : cards.size();
   }

   @Override
   public void onBindViewHolder(final ClistViewHolder holder, final int position) {
   
       // Swiping is switched on again at every bind, because holders are recycled between
       // positions.
       holder.swipeMenuView.setSwipeEnabled(true).setLeftSwipe(true);
       final CardBean card = cards.get(position);
       // Each game has its own if rather than an else-if, but only one can match because game is a
       // single string. A game that matches none of them leaves the text views as they were from
       // the holder's previous bind.
       if (game.equals("magic")) {
           MagicCardBean magic = (MagicCardBean) card;
		   holder.cName.setText(magic.getCname());
		   holder.eName.setText(magic.getEname());
		   // When attack and defense are both zero, an empty value is passed, so setTypeText
		   // leaves the stat part out.
		   if (magic.getAttack() == 0 && magic.getDefense() == 0) {
			   setTypeText(holder.type, magic.getMainType(), magic.getSubType(), "");
		   } else {
			   setTypeText(holder.type, magic.getMainType(), magic.getSubType(),
					   magic.getAttack() + "/" +magic.getDefense());
		   }

		   // Lands and the essential type show no mana. The colors text is cleared for them so a
		   // recycled row does not keep another card's icons.
		   if (!magic.getMainType().equals(context.getString(R.string.essential)) && !magic.getMainType().equals(context.getString(R.string.land))) {
           		// Html.fromHtml calls the getter once for each img tag in the formatted string.
           		// Each icon is loaded from assets under img/<game>/color/<source>.png and set to
           		// 19dp square.
           		Spanned body = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.wrapManaSymbols(CardStrings.parseManaSymbols(magic.getMana())), "{", "}", "9B9B9B"),new Html.ImageGetter() {
               	
                   @Override
                   public Drawable getDrawable(String source) {
                   
                       Drawable d = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + source + ".png",context);
                       d.setBounds(0, 0, ScreenUtils.dp2px(context, 19),
                               ScreenUtils.dp2px(context, 19));

                       return d;
                   }
               }, null);
               holder.colors.setText(body);
           } else {
               holder.colors.setText("");
           }
       }
       
       if (game.equals("hearthstone")) {
           HearthStoneBean hearth = (HearthStoneBean) card;

           holder.cName.setText(hearth.getCname());
           holder.eName.setText(hearth.getEname());
           
           if (hearth.getAttack() == 0 && hearth.getHp() == 0) {
			   setTypeText(holder.type, CardStrings.localizeClassOrNeutral(hearth.getFaction()), hearth.getRace() + " " + hearth.getClazz(), "");
           } else {
			   setTypeText(holder.type, CardStrings.localizeClassOrNeutral(hearth.getFaction()), hearth.getRace() + " " + hearth.getClazz(),
					   hearth.getAttack() + "/" +hearth.getHp());
           }
           
           Spanned body = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.parseManaSymbols(String.valueOf(hearth.getMana())), "{", "}", "9B9B9B"),new Html.ImageGetter() {
        	   	
               @Override
               public Drawable getDrawable(String source) {
               
                   Drawable d = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + source + ".png",context);
                   d.setBounds(0, 0, ScreenUtils.dp2px(context, 20),
                           ScreenUtils.dp2px(context, 20));

                   return d;
               }
           }, null);
           holder.colors.setText(body);
           
           holder.rarity.setVisibility(View.VISIBLE);
           // Maps the localized or English rarity to an English key and writes it back onto the
           // bean. Later binds of the same card then match the English comparison, and the key
           // becomes part of the rarity image path below. An unknown rarity hides the rarity view.
           if(hearth.getRarity().equalsIgnoreCase(context.getString(R.string.normal))||hearth.getRarity().equals("common")) {
        	   hearth.setRarity("common");
           } else if (hearth.getRarity().equalsIgnoreCase(context.getString(R.string.rarity))||hearth.getRarity().equals("rare")) {
        	   hearth.setRarity("rare");
           } else if (hearth.getRarity().equalsIgnoreCase(context.getString(R.string.epic))||hearth.getRarity().equals("epic")) {
        	   hearth.setRarity("epic");
           } else if (hearth.getRarity().equalsIgnoreCase(context.getString(R.string.legend))||hearth.getRarity().equals("legend")) {
        	   hearth.setRarity("legend");
           } else {
        	   holder.rarity.setVisibility(View.GONE);
           }
       }

		// Mana icons here come from the img/loh folder rather than from a folder named after the
		// game string, and the same folder holds the rarity images used below.
		if (game.equals("herolegend")) {
			LohCardBean loh = (LohCardBean) card;

			holder.cName.setText(loh.getName());

			if (loh.getAttack() == 0 && loh.getHp() == 0) {
				setTypeText(holder.type, CardStrings.localizeClassOrNeutral(loh.getFaction()), loh.getRace() + " " + loh.getClazz(), "");
			} else {
				setTypeText(holder.type, CardStrings.localizeClassOrNeutral(loh.getFaction()), loh.getRace() + " " + loh.getClazz(),
						loh.getAttack() + "/" +loh.getHp());
			}

			Spanned body = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.parseManaSymbols(String.valueOf(loh.getCost())), "{", "}", "9B9B9B"),new Html.ImageGetter() {

				@Override
				public Drawable getDrawable(String source) {

					Drawable d = AssetImageUtils.loadAssetDrawable("img/loh/color/" + source + ".png",context);
					d.setBounds(0, 0, ScreenUtils.dp2px(context, 20),
							ScreenUtils.dp2px(context, 20));

					return d;
				}
			}, null);
			holder.colors.setText(body);

			holder.rarity.setVisibility(View.VISIBLE);
			// For this game the colors white, blue, purple and orange map to the keys common,
			// rare, epic and legend.
			if(loh.getRarity().equalsIgnoreCase(context.getString(R.string.white))||loh.getRarity().equals("common")) {
				loh.setRarity("common");
			} else if (loh.getRarity().equalsIgnoreCase(context.getString(R.string.blue))||loh.getRarity().equals("rare")) {
				loh.setRarity("rare");
			} else if (loh.getRarity().equalsIgnoreCase(context.getString(R.string.purple))||loh.getRarity().equals("epic")) {
				loh.setRarity("epic");
			} else if (loh.getRarity().equalsIgnoreCase(context.getString(R.string.orange))||loh.getRarity().equals("legend")) {
				loh.setRarity("legend");
			} else {
				holder.rarity.setVisibility(View.GONE);
			}
		}

		if (game.equals("sanguosha")) {
			SgsCardBean sgs = (SgsCardBean) card;
			holder.cName.setText(sgs.getName());
			holder.eName.setText("");
			// Unlike the other games, the attack/hp value is always passed here, even when both
			// are zero, for example "0/0".
			setTypeText(holder.type, sgs.getFaction(), sgs.getClazz(), sgs.getAttack() + "/" +sgs.getHp());

			Spanned body = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.parseManaSymbols(String.valueOf(sgs.getMana())), "{", "}", "9B9B9B"),new Html.ImageGetter() {

				@Override
				public Drawable getDrawable(String source) {

					Drawable d = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + source + ".png",context);
					d.setBounds(0, 0, ScreenUtils.dp2px(context, 20),
							ScreenUtils.dp2px(context, 20));

					return d;
				}
			}, null);
			holder.colors.setText(body);
		}

		if (game.equals("gwent")) {
			GwentCardBean gwent = (GwentCardBean) card;
			holder.cName.setText(gwent.getCname());
			holder.eName.setText(gwent.getEname());
			holder.gwentRarityBg.setVisibility(View.VISIBLE);
			// The tiers Bronze, Silver and Gold each get a background color. Any other value hides
			// the background view.
			if (gwent.getTypee().equals("Bronze")) {
				holder.gwentRarityBg.setBackgroundColor(context.getResources().getColor(R.color.color_CD7422));
			} else if (gwent.getTypee().equals("Silver")) {
				holder.gwentRarityBg.setBackgroundColor(context.getResources().getColor(R.color.color_D8D8D8));
			} else if (gwent.getTypee().equals("Gold")) {
				holder.gwentRarityBg.setBackgroundColor(context.getResources().getColor(R.color.color_FFAA00));
			} else {
				holder.gwentRarityBg.setVisibility(View.GONE);
			}
			// A power of zero hides the icon line. The view is made visible again otherwise,
			// because a recycled row may have hidden it.
			if (gwent.getPower() == 0) {
				holder.colors.setVisibility(View.GONE);
			} else {
				holder.colors.setVisibility(View.VISIBLE);
			}
			setTypeText(holder.type, gwent.getFaction(), gwent.getClane(),
					CardStrings.localizeLoyalty(gwent.getLoyalty()));

			Spanned body = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.parseManaSymbols(String.valueOf(gwent.getPower())), "{", "}", "9B9B9B"),new Html.ImageGetter() {

				@Override
				public Drawable getDrawable(String source) {

					Drawable d = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + source + ".png",context);
					d.setBounds(0, 0, ScreenUtils.dp2px(context, 20),
							ScreenUtils.dp2px(context, 20));

					return d;
				}
			}, null);
			holder.colors.setText(body);
		}

		if (game.equals("hex")) {
			HexCardBean sgs = (HexCardBean) card;
			holder.cName.setText(sgs.getCname());
			holder.eName.setText(sgs.getEname());

			if (sgs.getAttack() == 0 && sgs.getDefense() == 0) {
				setTypeText(holder.type, CardStrings.localizeClassOrNeutral(sgs.getMainType()),
						sgs.getSubType() + " " + sgs.getClazz(), "");
			} else {
				setTypeText(holder.type, CardStrings.localizeClassOrNeutral(sgs.getMainType()), sgs.getSubType() + " " + sgs.getClazz(),
						sgs.getAttack() + "/" +sgs.getDefense());
			}

			// The color threshold is followed by the total mana, and any total of 11 or more
			// becomes the single token {11+}. For example, a total of 12 gives "{11+}", while 5 is
			// appended as "5".
			Spanned body = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.parseManaSymbols(sgs.getColorThreshold() + (sgs.getTotalmana() >=11 ? "{11+}":sgs.getTotalmana()) ), "{", "}", "9B9B9B"),new Html.ImageGetter() {

				@Override
				public Drawable getDrawable(String source) {

					// The source is lowercased before the asset lookup, so upper-case tokens still
					// resolve to lower-case file names.
					Drawable d = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + source.toLowerCase() + ".png",context);
					d.setBounds(0, 0, ScreenUtils.dp2px(context, 20),
							ScreenUtils.dp2px(context, 20));

					return d;
				}
			}, null);
			holder.colors.setText(body);
		}

		if (game.equals("verse")) {
			VerseCardBean sgs = (VerseCardBean) card;
			holder.cName.setText(sgs.getCname());
			holder.eName.setText(sgs.getJname());
			if (sgs.getAttack() > 0 || sgs.getHp() > 0) {
				setTypeText(holder.type, sgs.getFaction(), sgs.getMainType() + " " + sgs.getSubType(),
						sgs.getAttack() + "/" + sgs.getHp());
			} else {
				setTypeText(holder.type,sgs.getFaction(), sgs.getMainType() + " " + sgs.getSubType(),  "");
			}

			Spanned body = Html.fromHtml(HtmlImageFormatter.formatImageTags(CardStrings.parseManaSymbols(String.valueOf(sgs.getMana())), "{", "}", "9B9B9B"),new Html.ImageGetter() {

				@Override
				public Drawable getDrawable(String source) {
					// If the asset cannot be loaded, the getter returns null instead of throwing.
					try {
						Drawable d = AssetImageUtils.loadAssetDrawable("img/" + game + "/color/" + source + ".png", context);
						d.setBounds(0, 0, ScreenUtils.dp2px(context, 20),
								ScreenUtils.dp2px(context, 20));
						return d;
					} catch (Exception e) {
						return null;
					}
				}
			}, null);
			holder.colors.setText(body);
		}

       // When wifiOnlyThumb is set or Wi-Fi is connected, the thumbnail name is passed as the
       // image source. Otherwise an empty string takes its place and only the local path and the
       // placeholder are given.
       if (wifiOnlyThumb || NetworkUtils.isWifiConnected(context)) {
           GlideUtils.loadArticleImage(holder.thumb,CardStrings.cardImagePath(context,game,"thumb",card.getSeriesAbbr(), card.getThumbnail()),card.getThumbnail(), CardStrings.defaultSmallCardIcon(nightMode));
       }else {
           GlideUtils.loadArticleImage(holder.thumb,CardStrings.cardImagePath(context,game,"thumb",card.getSeriesAbbr(),card.getThumbnail()), "",CardStrings.defaultSmallCardIcon(nightMode));
       }
		// Gwent and herolegend rarity images are loaded by asset path, and the herolegend path
		// uses the key normalized above. Every other game gets a local path, a remote URL and a
		// placeholder.
		if(game.equals("gwent")) {
			GlideUtils.loadSmart(holder.rarity, "img/gwent/rarity/" + card.getRarity()+".png");
		} else if (game.equals("herolegend")) {
			GlideUtils.loadSmart(holder.rarity, "img/loh/color/" + card.getRarity()+".png");
		} else {
			GlideUtils.loadArticleImage(holder.rarity,CardStrings.rarityImagePath(context,game,card.getSeriesAbbr(), card.getRarity()),CardStrings.rarityImageUrl(game,card.getSeriesAbbr(), card.getRarity()),CardStrings.defaultSmallCardIcon(nightMode));
		}
       // The listeners are set again at every bind, so each one captures the current card and
       // position. setDeleteListener must have been called before a delete tap reaches this code.
       holder.btnDelete.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               holder.swipeMenuView.closeMenu();
               deleteListener.onItemDelete(position, card.getId());
           }
       });
       holder.btnEdit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The edit screen gets a numeric game id worked out from the game string, together
               // with the card id.
               Intent intent = new Intent(context, AddTag4CardActivity.class);
               Bundle bundle = new Bundle();
               bundle.putInt("game", CardStrings.gameIdOf(game));
               bundle.putInt("cardid", card.getId());
               intent.putExtras(bundle);
               context.startActivity(intent);
           }
       });
       
       holder.cardItemRl.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // A tap on a row whose menu is open only closes the menu and does not open the
               // detail screen.
               if (holder.swipeMenuView.isMenuOpen()) {
                   holder.swipeMenuView.closeMenu();
               } else {
                   Bundle bundle = new Bundle();
	               // The index comes from getAdapterPosition at tap time, while the delete
	               // callback uses the position captured at bind time.
	               bundle.putInt("index", holder.getAdapterPosition());
                   bundle.putIntArray("cids", cardIds);
                   bundle.putInt("cardId", card.getId());
                   bundle.putString("game",game);
                   bundle.putInt("page",page);
                   bundle.putInt("totalSize",totalSize);
                   bundle.putStringArrayList("keys",keys);
                   bundle.putStringArrayList("values",values);
                   Intent in;
                   // Magic cards open their own detail activity, and every other game shares
                   // CardDetailActivity.
                   if(game.equals("magic")) {
                       in = new Intent(context, CardDetailMagicActivity.class);
                   } else {
                       in = new Intent(context, CardDetailActivity.class);
                   }
                   
                   in.putExtras(bundle);
                   context.startActivity(in);
               }
           }
       });
   }
   
}
