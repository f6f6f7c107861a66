/*
 * Describes one data-package format for a game: its id, name, game number, update status and last
 * update time, all as public fields. setDefaultData builds the fixed format list for a game number
 * from localized strings, with ids counting from 0 and status and time set to 0. CardDataManager
 * uses that list to seed an empty table, to rename stored formats, and as a fallback when the
 * database is locked.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import android.content.Context;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.common.MyApplication;

import java.util.ArrayList;

public class CardDataPackage 
{
	/** 数据包ID */
	public int id;
	/** 大小 */
	public int size;
	/** 名称 */
	public String name;
	/** 游戏类别 */
	public int game;
	/** 是否有新包 */
	public boolean HasNew;
	/**数据包更新状态*/
	public int upDateStatus;
	/** 数据包最后时间 */
	public long upDateTime;
	/**游戏名字符*/
	public String gameStr;

	/**
	 * gameId comes last but fills the game field; size, HasNew and gameStr keep their defaults.
	 */
	public CardDataPackage(int id, String packName, int upDateStatus, long upDateTime, int gameId) 
	{
		this.id = id;
		this.game = gameId;
		this.name = packName;
		this.upDateStatus = upDateStatus;
		this.upDateTime = upDateTime;
	}
	
	/**
	 * 设置指定游戏类型下的所有格式列表
	 * @param game
	 */
    public static ArrayList<CardDataPackage> setDefaultData(int game) 
    {
        // Strings come from the application context, so MyApplication must already hold one when
        // this runs.
        Context mcontext = MyApplication.getContext();
        ArrayList<CardDataPackage> myFormatList = new ArrayList<>();
        // Game 1 gets two formats and game 2 five, while games 3 to 6 get one each. Any other
        // number returns an empty list.
        switch (game) 
        {
            case 1:
				// 炉石传说
				myFormatList.add(new CardDataPackage(0, mcontext.getString(R.string.normal_pattern), 0, 0, game));
				myFormatList.add(new CardDataPackage(1, mcontext.getString(R.string.wild_pattern), 0, 0, game));
				break;
            case 2:
				// The T2 and T1.5 entries share the image_package string and differ only by the
				// prefix added here.
				myFormatList.add(new CardDataPackage(0, "T2" + mcontext.getString(R.string.image_package), 0, 0, game));
				myFormatList.add(new CardDataPackage(1, mcontext.getString(R.string.modern_image_package), 0, 0, game));
				myFormatList.add(new CardDataPackage(2, "T1.5" + mcontext.getString(R.string.image_package), 0, 0, game));
				myFormatList.add(new CardDataPackage(3, mcontext.getString(R.string.special_reprint_image_package), 0, 0, game));
				myFormatList.add(new CardDataPackage(4, mcontext.getString(R.string.different_card_image_package), 0, 0, game));
				break;
            case 3:
                myFormatList.add(new CardDataPackage(0, mcontext.getString(R.string.deck_data_package), 0, 0, game));
                break;
            case 4:
            	myFormatList.add(new CardDataPackage(0, mcontext.getString(R.string.deck_data_package), 0, 0, game));
            	break;
            case 5:
				myFormatList.add(new CardDataPackage(0, mcontext.getString(R.string.all_package),0,0,game));
				break;
            case 6:
				myFormatList.add(new CardDataPackage(0, mcontext.getString(R.string.all_package),0,0,game));
				break;
        }
        return myFormatList;
    }

    /**
     * Leaves every field at its default; CardDataManager fills them from cursor columns after
     * construction.
     */
    public CardDataPackage() {}
}
