/*
 * Loads mfm card images from the app assets by type folder and image name.
 */
package com.evvirel.iplaymtg.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 该类主要用于读取mfm卡牌相关的图片资源
 */
public class MyMfmCard {


	/**
	* 获得指定类型的图片资源 
	* @param context Context
	* @param type 图片类型
	* @param value 图片名
	* @return 相应的图片,读取失败时为null
	*/
	public Bitmap getCommonBitmap(Context context, String type, String value)
	{
	    Bitmap bitmap;
	    try
	    {
	        // e.g. type "icon", value "a" opens img/mfm/icon/a.png; an asset that cannot be opened
	        // gives null.
	        String dir = "img/mfm/" + type + "/" + value + ".png";
	        AssetManager am = context.getAssets();
	        InputStream is = am.open(dir);
	        bitmap = BitmapFactory.decodeStream(is);
	        is.close();
	    } catch (Exception e)
	    {
	        bitmap = null;
	    }
	    return bitmap;
	}	
}
