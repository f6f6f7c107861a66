/*
 * Public-field holder for one deck a user has collected. It carries the deck's metadata, card
 * data, tags and sync status.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;
import java.util.List;

/** 
 * 类描述：卡组收藏 
 */
public class MyDeckCollection {
	public int collectid;
	public int game;
	public int deckid;
	public int userid;
	public long dateline;
	public String name;
	public String description;
	public String faction;
	public String rank;
	/**
	 * price starts as an empty string and tags as an empty list, so both are non-null before they
	 * are filled.
	 */
	public String price = "";
	public int visible;
	public long updated;
	public String player;
	public List<String> tags = new ArrayList<String>();
	public String tag0;
	public String tag1;
	public String tag2;
	public String tag3;
	public String tag4;
	public String tag5;
	public String cards;
	public int updatestatus;
}
