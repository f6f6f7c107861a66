/*
 * Holds one price record: an id for the row, a cardId, a created value, a sellListings count and a
 * price, each with a plain getter and setter.
 */
package com.evvirel.iplaymtg.cardtools.bean;

public class CardPriceListBean {
	private int created;
	private int sellListings;
	/**
	 * The price is the only floating-point field; every other field in this class is an int, so
	 * none of them holds a fraction.
	 */
	private double price;
	private int id;
	private int cardId;

	public int getCardId() {
		return cardId;
	}

	public int getCreated() {
		return created;
	}

	public int getId() {
		return id;
	}

	public double getPrice() {
		return price;
	}

	public int getSellListings() {
		return sellListings;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setSellListings(int sellListings) {
		this.sellListings = sellListings;
	}
}
