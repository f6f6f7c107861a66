/*
 * Plain data holder for one card's rate entry: set and card ids, names, a type, and fifteen
 * integer fields pos1 to pos15.
 */
package com.evvirel.iplaymtg.model;

public class RatesBean {

    public int id;
    public int setId;
    public String seriesName;
    public String cardName;
    public int pos1;
    public int pos10;
    public int pos11;
    public int pos12;
    public int pos13;
    public int pos14;
    public int pos15;
    public int pos2;
    public int pos3;
    public int pos4;
    public int pos5;
    public int pos6;
    public int pos7;
    public int pos8;
    public int pos9;
    public int cardid;
    public String type;

}
