/*
 * RecyclerView adapter that lists selected cards as rows with a name, a count, a cost icon and a
 * thumbnail. setCards swaps in the list and refreshes. onBindViewHolder casts each card to the
 * bean type for gameName, "gwent" or "verse", to fill the text and icon. It reloads the thumbnail
 * only when it differs from the one tagged on the row's image. Taps on the name text go to the
 * listener with the holder's current adapter position.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;

import app.card.preview2.CardStrings;
import app.util3.GlideUtils;

import java.util.ArrayList;

public class CardsSelectResultAdapter extends RecyclerView.Adapter<CardsSelectResultAdapter.MyListViewHolder>{
	/**
	 * getItemViewType always returns TYPE_ALT, so every row shares one view type and
	 * onCreateViewHolder ignores it.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_ALT = 1;
	private Context context;
	private ArrayList<CardBean> cards;
	private String gameName;
	public OnCardClickListener listener;

	public interface OnCardClickListener {
		void onCardClick(int position);
	}

	public CardsSelectResultAdapter(Context context, String gameName) {
		this.context = context;
		this.gameName = gameName;
	}

	@Override
	public void onBindViewHolder(MyListViewHolder holder, int position) {
		CardBean card = cards.get(position);
		// When gameName is "gwent", the list must hold GwentCardBean items for this cast to
		// succeed.
		if (gameName.equals("gwent")) {
			GwentCardBean cardBean = (GwentCardBean)card;
			holder.infoTv.setText(cardBean.getCname());
			holder.sizeTv.setText("x" + card.getDeckSize());
			// Each tier string maps to a name color; any other value keeps the color the row
			// already had, which may come from a recycled row.
			if (cardBean.getTypee().equals("Gold")) {
				holder.infoTv.setTextColor(context.getResources().getColor(R.color.color_FFAA00));
			}else if (cardBean.getTypee().equals("Silver")) {
				holder.infoTv.setTextColor(context.getResources().getColor(R.color.color_D8D8D8));
			}else if (cardBean.getTypee().equals("Bronze")) {
				holder.infoTv.setTextColor(context.getResources().getColor(R.color.color_CD7422));
			}
			// The icon path is built from the card's power value.
			GlideUtils.loadSmart(holder.manaImg, "img/gwent/color/"+cardBean.getPower()+".png");
		}else if (gameName.equals("verse")){
			VerseCardBean cardBean = (VerseCardBean)card;
			holder.infoTv.setText(cardBean.getCname() + " x" + card.getDeckSize());
			GlideUtils.loadSmart(holder.manaImg, "img/verse/color/"+cardBean.getMana()+".png");
		}
		// The tag records the thumbnail already requested for this ImageView, so rebinding a
		// recycled row with the same card skips the reload; a different thumbnail loads and
		// replaces the tag.
		if (holder.itemImg.getTag() == null || !card.getThumbnail().equals(holder.itemImg.getTag())) {
			// The path uses the "hearthstone" game key and the "thumb" kind for both games.
			GlideUtils.loadLocalOrRemote(holder.itemImg, CardStrings.cardImagePath(context, "hearthstone", "thumb", card.getSeriesAbbr(), card.getThumbnail()), card.getThumbnail());
			holder.itemImg.setTag(card.getThumbnail());
		}

		holder.infoTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// getAdapterPosition gives the position at tap time, so it stays correct after
				// items move; it can be NO_POSITION (-1) while the row is being removed.
				listener.onCardClick(holder.getAdapterPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		return cards == null ? 0 : cards.size();
	}

	@Override
	public MyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_gwent_select_cards_layout, parent, false);
		return new MyListViewHolder(view);
	}

	public void setCards(ArrayList<CardBean> cards) {
		this.cards = cards;
		notifyDataSetChanged();
	}

	public void setOnCardClickListener (OnCardClickListener listener) {
		this.listener = listener;
	}

	public class MyListViewHolder extends RecyclerView.ViewHolder {
		public TextView infoTv;
		public TextView sizeTv;
		public ImageView manaImg;
		public ImageView background;
		public ImageView itemImg;

		public MyListViewHolder(View view) {
			super(view);
			infoTv = (TextView) view.findViewById(R.id.cardinfo_tv);
			manaImg = (ImageView) view.findViewById(R.id.mana_img);
			background = (ImageView) view.findViewById(R.id.background);
			itemImg = (ImageView) view.findViewById(R.id.item_img);
			sizeTv = (TextView) view.findViewById(R.id.card_size_tv);
		}
	}

	@Override
	public int getItemViewType(int position) {
		return TYPE_ALT;
	}
}
