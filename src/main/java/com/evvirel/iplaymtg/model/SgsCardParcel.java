/*
 * Carries one card's data between Android components through a Parcel. writeToParcel flattens the
 * public fields, and CREATOR.createFromParcel rebuilds a new object by reading them back. The two
 * methods must keep the same field order and the same read/write type for each field, since a
 * Parcel holds no field names. The context field is not written, so a rebuilt card has it as null.
 */
package com.evvirel.iplaymtg.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are public and written directly by callers; the defaults below hold until
 * createFromParcel overwrites every parcelled field.
 */
public class SgsCardParcel implements Parcelable{
	/**
	 * 用来进行 Activity之间通过 intent 传递CardBean数据
	 */
	private Context context;
	public int id = -1;// 卡牌IDint
	public String name = "";// 卡牌名称string
	public String img = "";// 卡牌图片
	public String thumbnail = "";// 卡牌缩略图
	public int sid = -1;// 系列idint
	public String set_name = ""; // 系列全称string
	public String set_abbr = ""; // 系列缩写或图标名string
	public int set_size = 0;// 该系列卡牌总数int
	public int serial = 0;// 该卡牌在该系列的序号int
	public String faction = ""; // 卡牌种族阵营英文string
	public int loyalty = 0; // 卡牌忠诚值int
	public String loyalty_str = ""; // 卡牌忠诚值string
	public String rarity = ""; // 卡牌稀有程度string
	public String type = ""; // 卡牌类型string
	public String subtype = ""; // 卡牌子类圈string
	public String mana = ""; // 卡牌消耗string
	public int attack = 0; // 卡牌攻击力int
	public int hp = 0; // 卡牌攻击后血量int
	public String rule = ""; // 卡牌描述（规则）string
	public String description = ""; // 卡牌描述（原文）string
	public String faq = ""; // 卡牌faqstring
	public double price = 0; // 卡牌价钱double
	public String artist = ""; // 卡牌艺术家string
	/**
	 * Unlike the other strings it has no default, so it starts as null; writeString and readString
	 * carry a null across unchanged.
	 */
	public String clazz; // 卡牌其他字符串string
	public double score1 = 0; // 1分数量double
	public double score2 = 0; // 2分数量double
	public double score3 = 0; // 3分数量double
	public double score4 = 0; // 4分数量double
	public double score5 = 0; // 5分数量double
	/**
	 * Set like any other int field and parcelled with the others, so it survives the transfer.
	 */
	public int collectid; // 用作 列表点击之后收藏
	public int updateTime;
	public int visible; // 是否可见
	public int draftable;//是否可以选秀
	public int deckable;//是否可以组牌
	
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is a contract: strings first, then six doubles, then ints, then more
		// strings, then attack and hp. Adding a field means adding it at the same position in
		// createFromParcel.
		dest.writeString(clazz);
		dest.writeString(img);
		dest.writeString(set_abbr);
		dest.writeString(subtype);
		dest.writeString(rule);
		dest.writeString(description);
		dest.writeString(faq);
		dest.writeString(artist);
		dest.writeDouble(price);
		dest.writeDouble(score1);
		dest.writeDouble(score2);
		dest.writeDouble(score3);
		dest.writeDouble(score4);
		dest.writeDouble(score5);
		dest.writeInt(collectid);
		dest.writeInt(updateTime);
		dest.writeInt(visible);
		dest.writeInt(draftable);
		dest.writeInt(deckable);
		dest.writeInt(set_size);
		dest.writeInt(serial);
		dest.writeInt(id);
		dest.writeInt(sid);
		dest.writeInt(loyalty);
		dest.writeString(name);
		dest.writeString(thumbnail);
		dest.writeString(set_name);
		dest.writeString(rarity);
		dest.writeString(faction);
		dest.writeString(mana);
		dest.writeString(type);
		dest.writeString(loyalty_str);
		dest.writeInt(attack);
		dest.writeInt(hp);
	}

	public static final Creator<SgsCardParcel> CREATOR = new Creator<SgsCardParcel>() {

		@Override
		public SgsCardParcel createFromParcel(Parcel source) {
			// Starts from a default instance, so context stays null and every other field is
			// replaced by the value read at the matching position.
			SgsCardParcel card = new SgsCardParcel();
			card.clazz = source.readString();
			card.img = source.readString();
			card.set_abbr = source.readString();
			card.subtype = source.readString();
			card.rule = source.readString();
			card.description = source.readString();
			card.faq = source.readString();
			card.artist = source.readString();
			card.price = source.readDouble();
			card.score1 = source.readDouble();
			card.score2 = source.readDouble();
			card.score3 = source.readDouble();
			card.score4 = source.readDouble();
			card.score5 = source.readDouble();
			card.collectid = source.readInt();
			card.updateTime = source.readInt();
			card.visible = source.readInt();
			card.draftable = source.readInt();
			card.deckable = source.readInt();
			card.set_size = source.readInt();
			card.serial = source.readInt();
			card.id = source.readInt();
			card.sid = source.readInt();
			// Reading loyalty as a string here, or any other type mismatch, would shift every
			// later value.
			card.loyalty = source.readInt();
			card.name = source.readString();
			card.thumbnail = source.readString();
			card.set_name = source.readString();
			card.rarity = source.readString();
			card.faction = source.readString();
			card.mana = source.readString();
			card.type = source.readString();
			card.loyalty_str = source.readString();
			card.attack = source.readInt();
			card.hp = source.readInt();

			return card;
		}

		@Override
		public SgsCardParcel[] newArray(int size) {
			// Used when a whole array of cards is unparcelled; entries start as null.
			return new SgsCardParcel[size];
		}

	};
}
