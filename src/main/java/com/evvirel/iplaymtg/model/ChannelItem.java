package com.evvirel.iplaymtg.model;

import java.io.Serializable;

/**
 * One news module (channel) of the old info page: server id, title, short title and weight;
 * orderId and selected say where it stands in the channel table.
 */
public class ChannelItem implements Serializable {
	public int id;
	public String name;
	public String nickname;
	public int weight;
	public int orderId;
	public int selected;

	public ChannelItem() {
	}

	public ChannelItem(int id, String name, String nickname, int weight, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.nickname = nickname;
		this.weight = weight;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public int getWeight() {
		return weight;
	}

	public int getOrderId() {
		return orderId;
	}

	public int getSelected() {
		return selected;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
