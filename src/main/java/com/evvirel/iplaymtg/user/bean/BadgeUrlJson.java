/*
 * Holds badge display strings and a badge list, and can be passed across Android components as a
 * Parcelable.
 */
package com.evvirel.iplaymtg.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BadgeUrlJson implements Parcelable{


	public String getBackground() {
		return background;
	}
	public List<String> getBadges() {
		return badges;
	}
	public String getBoard() {
		return board;
	}
	public String getBorder() {
		return border;
	}
	public String getColor() {
		// Falls back to name_color only when color is null: with color null and name_color "x" it
		// returns "x", while any non-null color wins.
		if(color==null&&name_color!=null)
			return name_color;
		else
			return color;
	}
	public String getFrame() {
		return frame;
	}
	public String getName_color() {
		return name_color;
	}
	public void setBackground(String background) {
		this.background = background;
	}
	public void setBadges(List<String> badges) {
		this.badges = badges;
	}
	public void setBoard(String board) {
		this.board = board;
	}
	public void setBorder(String border) {
		this.border = border;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setFrame(String frame) {
		this.frame = frame;
	}
	public void setName_color(String name_color) {
		this.name_color = name_color;
	}
	private String  frame;
	private String  background;
	private String  color;
	private String board;
	private String  border;
	private List<String> badges;
	private String name_color;

	public BadgeUrlJson() {
	}

	/**
	 * Must read fields in the same order writeToParcel writes them (frame, background, color,
	 * board, border, badges, name_color); reordering either side shifts every later value.
	 */
	public BadgeUrlJson(Parcel in) {
		frame = in.readString();
		background = in.readString();
		color = in.readString();
		this.board = in.readString();
		this.border = in.readString();
		// Pairs with writeStringList; a list written as null reads back as null.
		this.badges = in.createStringArrayList();
		this.name_color = in.readString();
	}

	/**
	 * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
	 */
	public static final Creator<BadgeUrlJson> CREATOR = new Creator<BadgeUrlJson>() {
		@Override
		public BadgeUrlJson createFromParcel(Parcel in) {
			return new BadgeUrlJson(in);
		}

		@Override
		public BadgeUrlJson[] newArray(int size) {
			return new BadgeUrlJson[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.frame);
		dest.writeString(this.background);
		dest.writeString(this.color);
		dest.writeString(this.board);
		dest.writeString(this.border);
		dest.writeStringList(this.badges);
		dest.writeString(this.name_color);
	}
}
