/*
 * Holds six String values, one per region field, each with a plain getter and setter and null
 * until set.
 */
package com.evvirel.iplaymtg.bbs.bean;

public class ColorsBean {
	/**
	 * Field names begin with a capital letter while the accessors use forms like getDemacia. A
	 * JavaBeans-style property name is therefore "demacia", even though the field is "Demacia".
	 */
	private String Demacia;
	private String Freljord;
	private String Ionia;
	private String Noxus;
	private String PiltoverZaun;
	private String ShadowIsles;
	public String getDemacia() {
		return Demacia;
	}
	public String getFreljord() {
		return Freljord;
	}
	public String getIonia() {
		return Ionia;
	}
	public String getNoxus() {
		return Noxus;
	}
	public String getPiltoverZaun() {
		return PiltoverZaun;
	}
	public String getShadowIsles() {
		return ShadowIsles;
	}
	public void setDemacia(String demacia) {
		Demacia = demacia;
	}
	public void setFreljord(String freljord) {
		Freljord = freljord;
	}
	public void setIonia(String ionia) {
		Ionia = ionia;
	}
	public void setNoxus(String noxus) {
		Noxus = noxus;
	}
	public void setPiltoverZaun(String piltoverZaun) {
		PiltoverZaun = piltoverZaun;
	}
	public void setShadowIsles(String shadowIsles) {
		ShadowIsles = shadowIsles;
	}
	
	
}
