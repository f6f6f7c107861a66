/*
 * Models one shop item kept locally: plain get/set properties plus image helpers. Image names come
 * as one comma-separated string: getImg splits it, getImages copies the parts into a list, and
 * getImgPath maps a remote path to a file under imgdir. imgdir depends on which constructor ran.
 * The no-argument one keeps the relative default, while the Context one prefixes an app storage
 * directory. getLevelName only forwards to the shared LocalDataStore instance.
 */
package com.evvirel.iplaymtg.shop.bean;

import android.content.Context;
import android.os.Environment;

import app.database.LocalDataStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Goods implements Serializable {

	/**
	 * Relative path with no leading slash, unlike the imgdir default.
	 */
	public static final String default_img_big = "img/good/goods_default.png";

	/**
	 * A fixed id keeps serialized instances readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Public and mutable. The Context constructor prepends a storage root to this default, and
	 * getImgPath builds every file path from it.
	 */
	public String imgdir = "/img/goods";

	private int goodsId;
	private String name;
	private String othername;
	private String clazz;
	private int type;
	private String detail;
	private String summary;
	private String platform;
	private String ex_faction;
	private String icon;
	private String imgs;
	private int price;
	private int credits;
	private String exlevel;
	private long begin;
	private long end;
	private int last;
	private int tatal;
	private int frequency;
	private String bottom;
	private String code;
	private int codeid;
	private String remark;
	private int top;

	/**
	 * Row read back from the local shop table; imgdir keeps its relative default.
	 */
	public Goods() {
	}

	public Goods(Context context) {
		// The field initializer has already run, so imgdir still holds "/img/goods" here. If
		// external storage is mounted, the result is the app's external files dir +
		// "/iplaymtg/img/goods"; otherwise it is the internal files dir + "/img/goods".
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			imgdir = context.getExternalFilesDir(null).getAbsolutePath()
					+ "/iplaymtg" + imgdir;
		} else {
			imgdir = context.getFilesDir().getPath() + imgdir;
		}
	}

	public List<String> getImages(String img) {
		List<String> images = new ArrayList<String>();
		// getImg returns null for an empty string, and this check turns that case into an empty
		// list.
		String[] imgs = getImg(img);
		if (imgs != null) {
			for (int i = 0; i < imgs.length; i++) {
				images.add(imgs[i]);
			}
		}
		return images;
	}

	public String[] getImg(String img) {
		String[] images = null;
		// An empty string gives null, not an empty array. Otherwise split drops trailing empties,
		// so "a.png,b.png," gives two elements.
		if (img.length() > 0) {
			if (images == null) {
				images = img.split(",");
			}
		}
		return images;
	}

	public String getImgPath(String img) {
		// Keeps only the last path segment: "/upload/item/x.png" becomes imgdir + "/x.png", and an
		// empty img gives imgdir + "/".
		String[] imgs = img.split("/");
		return imgdir + "/" + imgs[imgs.length - 1];
	}

	/**
	 * Title of the user level band that holds credits, from the level table of LocalDataStore.
	 */
	public String getLevelName(int credits) {
		// Uses the credits argument, not this object's credits field.
		return LocalDataStore.getInstance().getLevelTitle(credits);
	}

	public long getBegin() {
		return begin;
	}

	public String getBottom() {
		return bottom;
	}

	public String getClazz() {
		return clazz;
	}

	public String getCode() {
		return code;
	}

	public int getCodeid() {
		return codeid;
	}

	public int getCredits() {
		return credits;
	}

	public String getDetail() {
		return detail;
	}

	public long getEnd() {
		return end;
	}

	public String getEx_faction() {
		return ex_faction;
	}

	public String getExlevel() {
		return exlevel;
	}

	public int getFrequency() {
		return frequency;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public String getIcon() {
		return icon;
	}

	public String getImgs() {
		return imgs;
	}

	public int getLast() {
		return last;
	}

	public String getName() {
		return name;
	}

	public String getOthername() {
		return othername;
	}

	public String getPlatform() {
		return platform;
	}

	public int getPrice() {
		return price;
	}

	public String getRemark() {
		return remark;
	}

	public String getSummary() {
		return summary;
	}

	public int getTatal() {
		return tatal;
	}

	public int getTop() {
		return top;
	}

	public int getType() {
		return type;
	}

	public void setBegin(long begin) {
		this.begin = begin;
	}

	public void setBottom(String bottom) {
		this.bottom = bottom;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCodeid(int codeid) {
		this.codeid = codeid;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public void setEx_faction(String ex_faction) {
		this.ex_faction = ex_faction;
	}

	public void setExlevel(String exlevel) {
		this.exlevel = exlevel;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public void setLast(int last) {
		this.last = last;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOthername(String othername) {
		this.othername = othername;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTatal(int tatal) {
		this.tatal = tatal;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setType(int type) {
		this.type = type;
	}

}
