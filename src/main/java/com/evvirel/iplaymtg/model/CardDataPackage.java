/*
 * Holds one card-data package's id, name, game, update status and time, and builds a game's
 * default package set.
 */
package com.evvirel.iplaymtg.model;

import java.util.ArrayList;

public class CardDataPackage {
	public int id;
	public String name;
	public int upDateStatus;
	public String gameStr;
	public int size;
	public boolean HasNew;
	public int game;
	public long upDateTime;

	public CardDataPackage(int id, String name, int upDateStatus, long upDateTime, int game) {
		this.id = id;
		this.game = game;
		this.name = name;
		this.upDateStatus = upDateStatus;
		this.upDateTime = upDateTime;
	}
	public CardDataPackage() {
	}
	
	/**
	 * Game id 1 yields two packages (ids 0 and 1), 2 yields five (ids 0 to 4), 3 and 4 yield one
	 * each (id 0), and any other id an empty list; every entry starts with status and time 0, with
	 * the other fields left at their defaults.
	 */
	public ArrayList<CardDataPackage> setDefaultData(int gameId) {
		ArrayList<CardDataPackage> cardDataPackages = new ArrayList<>();
		
		switch (gameId) {
		case 1:
			cardDataPackages.add(new CardDataPackage(0, "卡牌数据包", 0, 0, gameId));
			cardDataPackages.add(new CardDataPackage(1, "衍生物数据包", 0, 0, gameId));
			break;
		case 2:
			cardDataPackages.add(new CardDataPackage(0, "T2数据包", 0, 0, gameId));
			cardDataPackages.add(new CardDataPackage(1, "摩登数据包", 0, 0, gameId));
			cardDataPackages.add(new CardDataPackage(2, "T1.5数据包", 0, 0, gameId));
			cardDataPackages.add(new CardDataPackage(3, "特殊及重印产品数据包", 0, 0, gameId));
			cardDataPackages.add(new CardDataPackage(4, "异画卡数据包", 0, 0, gameId));
			break;
		case 3:
			cardDataPackages.add(new CardDataPackage(0, "卡牌数据包", 0, 0, gameId));
			break;
		case 4:
			cardDataPackages.add(new CardDataPackage(0, "卡牌数据包", 0, 0, gameId));
			break;
		}
		return cardDataPackages;
	}
}
