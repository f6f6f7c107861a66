package com.evvirel.iplaymtg.cardtools.bean;

/**
 * A page of Hearthstone cards and the total.
 */
public class HearthStoneCardListJson extends CardListJson {
}
