/*
 * Models a response with a success flag and a list of DecksBean wrappers, each holding one nested
 * DeckBean that carries many deck attributes. The nested DeckBean is its own static class,
 * separate from the package-level DeckBean, so the two types cannot stand in for each other. Every
 * class here is a plain holder with a getter and setter per field.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class DeckCardBean {

	private boolean success;
	private List<DecksBean> decks;


	public List<DecksBean> getDecks() {
		return decks;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setDecks(List<DecksBean> decks) {
		this.decks = decks;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Wraps a single deck; an element whose deck was never set returns null from getDeck.
	 */
	public static class DecksBean {
		private DeckBean deck;


		public DeckBean getDeck() {
			return deck;
		}

		public void setDeck(DeckBean deck) {
			this.deck = deck;
		}

		/**
		 * Inside DecksBean this simple name resolves to the nested class and hides the
		 * package-level DeckBean; outside code must write DeckCardBean.DecksBean.DeckBean to use
		 * it. Unlike the package-level class it is not Serializable and has no field initializers,
		 * so its String fields start null and its ints start at 0.
		 */
		public static class DeckBean {

			private int id;
			private String name;
			private int setId;
			private String setName;
			private String remark;
			private String player;
			private String faction;
			private int sequence;
			private int collectDeckId;
			private int leader;
			/**
			 * The price is an int, so it holds no fraction, unlike the double price in
			 * CardPriceListBean.
			 */
			private int price;
			private int latestSeries;
			private String relatedRes;
			private String tags;
			private int resource;
			private String rank;
			private String statistic;
			private String imgCard;
			private String img;
			private String deckImg;
			private int clazz;
			private int collect;
			/**
			 * The created field is an int here, whereas the package-level DeckBean keeps created
			 * as a long, so copying between the two needs a conversion.
			 */
			private int created;
			private int visible;
			private int pageview;

			public int getClazz() {
				return clazz;
			}

			public int getCollect() {
				return collect;
			}

			public int getCollectDeckId() {
				return collectDeckId;
			}

			public int getCreated() {
				return created;
			}

			public String getDeckImg() {
				return deckImg;
			}

			public String getFaction() {
				return faction;
			}

			public int getId() {
				return id;
			}

			public String getImg() {
				return img;
			}

			public String getImgCard() {
				return imgCard;
			}

			public int getLatestSeries() {
				return latestSeries;
			}

			public int getLeader() {
				return leader;
			}

			public String getName() {
				return name;
			}

			public int getPageview() {
				return pageview;
			}

			public String getPlayer() {
				return player;
			}

			public int getPrice() {
				return price;
			}

			public String getRank() {
				return rank;
			}

			public String getRelatedRes() {
				return relatedRes;
			}

			public String getRemark() {
				return remark;
			}

			public int getResource() {
				return resource;
			}

			public int getSequence() {
				return sequence;
			}

			public int getSetId() {
				return setId;
			}

			public String getSetName() {
				return setName;
			}

			public String getStatistic() {
				return statistic;
			}

			public String getTags() {
				return tags;
			}

			public int getVisible() {
				return visible;
			}

			public void setClazz(int clazz) {
				this.clazz = clazz;
			}

			public void setCollect(int collect) {
				this.collect = collect;
			}

			public void setCollectDeckId(int collectDeckId) {
				this.collectDeckId = collectDeckId;
			}

			public void setCreated(int created) {
				this.created = created;
			}

			public void setDeckImg(String deckImg) {
				this.deckImg = deckImg;
			}

			public void setFaction(String faction) {
				this.faction = faction;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setImg(String img) {
				this.img = img;
			}

			public void setImgCard(String imgCard) {
				this.imgCard = imgCard;
			}

			public void setLatestSeries(int latestSeries) {
				this.latestSeries = latestSeries;
			}

			public void setLeader(int leader) {
				this.leader = leader;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setPageview(int pageview) {
				this.pageview = pageview;
			}

			public void setPlayer(String player) {
				this.player = player;
			}

			public void setPrice(int price) {
				this.price = price;
			}

			public void setRank(String rank) {
				this.rank = rank;
			}

			public void setRelatedRes(String relatedRes) {
				this.relatedRes = relatedRes;
			}

			public void setRemark(String remark) {
				this.remark = remark;
			}

			public void setResource(int resource) {
				this.resource = resource;
			}

			public void setSequence(int sequence) {
				this.sequence = sequence;
			}

			public void setSetId(int setId) {
				this.setId = setId;
			}

			public void setSetName(String setName) {
				this.setName = setName;
			}

			public void setStatistic(String statistic) {
				this.statistic = statistic;
			}

			public void setTags(String tags) {
				this.tags = tags;
			}

			public void setVisible(int visible) {
				this.visible = visible;
			}
		}
	}
}
