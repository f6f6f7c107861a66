package com.evvirel.iplaymtg.shop.bean;

import android.content.Context;
import android.os.Environment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Goods implements Serializable {

	public static final String default_img_big = "img/good/goods_default.png";

	private static final long serialVersionUID = 1L;
	public String imgdir = "/img/goods";

	/**
	 * When external storage is mounted the result is <external files>/iplaymtg/img/goods.
	 * Otherwise it is <internal files>/img/goods, without iplaymtg.
	 */
	public Goods(Context context) {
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
		String[] imgs = getImg(img);
		if (imgs != null) {
			for (int i = 0; i < imgs.length; i++) {
				images.add(imgs[i]);
			}
		}
		return images;
	}

	/**
	 * Empty input returns null, which getImages turns into an empty list. Null input throws
	 * NullPointerException.
	 */
	public String[] getImg(String img) {
		String[] images = null;
		if (img.length() > 0) {
			if (images == null) {
				images = img.split(",");
			}
		}
		return images;
	}

	/**
	 * Keeps only the last path segment, e.g. "/upload/item/x.png" becomes imgdir + "/x.png".
	 */
	public String getImgPath(String img) {
		String[] imgs = img.split("/");
		return imgdir + "/" + imgs[imgs.length - 1];
	}

}
