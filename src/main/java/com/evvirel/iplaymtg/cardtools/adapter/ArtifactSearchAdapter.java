/*
 * RecyclerView adapter that shows artifact cards as image tiles with names. addBeans replaces or
 * appends the card list and rebuilds validIds from each card whose id is not -1. updateAllIds
 * copies every id into allIds. onBindViewHolder fills a tile only when gameType is "artifact"; it
 * picks the image sources by local-image mode or Wi-Fi and sends taps on the tile background to
 * the registered listener. Each ViewHolder sizes its image from the window width when it is
 * created.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.ArtifactBean;
import com.evvirel.iplaymtg.cardtools.bean.LoHSkillBean;

import app.card.preview2.CardStrings;
import app.util3.GlideUtils;
import app.util3.NetworkUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ArtifactSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private ArrayList<ArtifactBean> beans;
	/**
	 * When true, the item count comes from filteredBeans instead of beans.
	 */
	private boolean filtering = false;
	private ArrayList<LoHSkillBean> filteredBeans;
	public OnItemClickListener listener;
	private boolean singleSelect;
	/**
	 * Ids of cards other than the -1 placeholders, in list order, rebuilt by addBeans.
	 */
	private int[] validIds;
	private int[] allIds;
	private String gameType;
	private boolean useLocalImage;

	public interface OnItemClickListener {
		void onItemClick(int position);

		void onItemAction(int position);
	}

	public ArtifactSearchAdapter(Context context, boolean isSingleSelect, boolean useLocalImage, String gameType) {
		this.context = context;
		this.singleSelect = isSingleSelect;
		this.gameType = gameType;
		this.useLocalImage = useLocalImage;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return filtering ? (filteredBeans == null ? 0 : filteredBeans.size()) : (beans == null ? 0 : beans.size());
	}

	public int[] getValidIds() {
		return validIds;
	}

	public ArrayList<ArtifactBean> getBeans() {
		return beans;
	}

	public void updateAllIds() {
		if (beans == null) {
			return;
		}
		// Sized to beans and filled in list order, -1 ids included.
		allIds = new int[beans.size()];
		int index = 0;
		for (ArtifactBean bean : beans){
			allIds[index] = bean.getId();
			index++;
		}
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_hs_card_list_layout, parent, false);
		return new ClistViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		ClistViewHolder clistViewHolder = (ClistViewHolder) holder;
		// For any other game type the row keeps whatever a previous bind set.
		if (gameType.equals("artifact")) {
			ArtifactBean data = beans.get(position);

			// Integer math in this order: a width of 280 gives 280/14 = 20, then 100, then 400, so
			// the height is about 10/7 of the width, rounded down to a multiple of 20.
			clistViewHolder.hsCardIv.getLayoutParams().height = clistViewHolder.hsCardIv.getLayoutParams().width / 14 * 5 * 4;
			// Setting the params again requests a layout so the changed height takes effect.
			clistViewHolder.hsCardIv.setLayoutParams(clistViewHolder.hsCardIv.getLayoutParams());
			clistViewHolder.hsCardTv.setText(data.getCname());

			String thumUrl = data.getImg();
			// In local-image mode or on Wi-Fi, the card's img is passed as the second source;
			// otherwise an empty string goes in its place.
			if (useLocalImage || NetworkUtils.isWifiConnected(context)) {
				GlideUtils.loadArticleImage(clistViewHolder.hsCardIv, CardStrings.cardImagePath(context, gameType, "card", "", data.getImg()), thumUrl, 0);
			}else {
				GlideUtils.loadArticleImage(clistViewHolder.hsCardIv, CardStrings.cardImagePath(context, gameType, "card", "", data.getImg()), "", 0);
			}
			clistViewHolder.selectBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reports the position captured when this row was bound.
					listener.onItemClick(position);
				}
			});
		}
	}

	/**
	 * action 0 replaces the list and any other value appends. A null newBeans returns early; with
	 * action 0 it still notifies and empties validIds, otherwise nothing changes.
	 */
	public void addBeans(List<ArtifactBean> newBeans, int action) {
		// beans is created on the first call.
		if (beans == null) {
			beans = new ArrayList<>();
		}
		if (action == 0) {
			beans.clear();
		}
		if (newBeans == null) {
			if (action == 0) {
				validIds = new int[0];
				notifyDataSetChanged();
			}
			return;
		}
		beans.addAll(newBeans);
		notifyDataSetChanged();

		// Placeholders are counted first so validIds gets the exact size; 5 beans with 2 ids of -1
		// give a length of 3.
		int emptyMinCnt = 0;
		for (ArtifactBean bean : beans) {
			if (bean.getId() == -1) {
				emptyMinCnt ++;
			}
		}
		validIds = new int[beans.size() - emptyMinCnt];
		int index = 0;
		for (ArtifactBean bean : beans) {
			if (bean.getId() != -1) {
				validIds[index] = bean.getId();
				index ++;
			}
		}
	}

	public class ClistViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.hs_card_iv)
		public ImageView hsCardIv;
		@Bind(R.id.look_more)
		public ImageView lookMore;
		@Bind(R.id.hs_card_tv)
		public TextView hsCardTv;
		@Bind(R.id.deck_size_tv)
		public TextView deckSizeTv;
		@Bind(R.id.select_bg)
		public RelativeLayout selectBg;

		public ClistViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			lookMore.setVisibility(View.GONE);
			deckSizeTv.setVisibility(View.GONE);
			// Base width is 60% of the window minus 30dp; on a 1080px window where 30dp is 90px
			// that is 558, so the image is 186 wide and 558/14=39, 39*5*4=780, 780/3=260 tall.
			int cardListWidth = (ScreenUtils.getWindowWidth(ArtifactSearchAdapter.this.context) * 6 / 10) - ScreenUtils.dip2px(ArtifactSearchAdapter.this.context, 30);
			RelativeLayout.LayoutParams imgIvParams = new RelativeLayout.LayoutParams(cardListWidth / 3, cardListWidth / 14 * 5 * 4 / 3);
			imgIvParams.setMargins(ScreenUtils.dip2px(ArtifactSearchAdapter.this.context, 5),
					ScreenUtils.dip2px(ArtifactSearchAdapter.this.context, 5),ScreenUtils.dip2px(ArtifactSearchAdapter.this.context, 5),0);
			imgIvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			hsCardIv.setLayoutParams(imgIvParams);
			// In single-select mode, names use the night title color.
			if (singleSelect) {
				hsCardTv.setTextColor(ArtifactSearchAdapter.this.context.getResources().getColor(R.color.night_title_color));
			}
		}
	}

	/**
	 * These three hooks do nothing and send no change notification.
	 */
	public void onItemChanged(int position) {
	}

	public void onItemInserted(int position) {
	}

	public void onItemRemoved(int position) {
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
