/*
 * Public-field holder for one card a user has collected in a game, with its tags, visibility and
 * sync state.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/** 
 * 类描述：卡牌收藏 
 */
public class MyCardCollection {
	public int collectionid;
	public int game;
	public int uid;
	public int cardid;
	public String name;
	public String description;
	public int visible;
	public List<String> tags;
	public long uptime;
	public int updateState;
}
