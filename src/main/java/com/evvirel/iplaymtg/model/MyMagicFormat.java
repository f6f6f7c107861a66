/*
 * Supplies a fixed list of play formats, each with an id and a name.
 */
package com.evvirel.iplaymtg.model;

import java.util.ArrayList;
import java.util.List;

public class MyMagicFormat {
	public int id;
	public String name;
	
	/**
	 * Builds four entries in display order; the ids jump from 3 to 5, so an id is not a position
	 * in the list.
	 */
	public List<MyMagicFormat> getLocalFormatList() {
		List<MyMagicFormat> listFormat = new ArrayList<MyMagicFormat>();
		MyMagicFormat mp = null;

		mp = new MyMagicFormat();
		mp.id = 1;
		mp.name = "T2";
		listFormat.add(mp);
		
		mp = new MyMagicFormat();
		mp.id = 2;
		mp.name = "Modern";
		listFormat.add(mp);
		
		mp = new MyMagicFormat();
		mp.id = 3;
		mp.name = "T1.5";
		listFormat.add(mp);
		
		mp = new MyMagicFormat();
		mp.id = 5;
		mp.name = "EDH";
		listFormat.add(mp);
		
		return listFormat;
	}
}
