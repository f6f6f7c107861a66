package com.evvirel.iplaymtg.model;

import java.util.List;

public class MyCardCollection{

	/**
	 * 收藏集id
	 */
	public int collectionid;
	/**
	 * 用户id
	 */
	public int uid;
	/**
	 * 游戏id
	 */
	public int game;
	/**
	 * 收藏集名称
	 */
	public String name;
	/**
	 * 收藏集描述
	 */
	public String description;
	/**
	 * 卡牌id
	 */
	public int cardid;
	/**
	 * 是否可见
	 */
	public int visible;
	/**
	 * 收藏集tag
	 */
	public List<String> tags;
	/**
	 * 收藏集的更新状态
	 */
	public int updateState;
	/**
	 * 收藏集的更新时间
	 */
	public long uptime;



}
