package com.evvirel.iplaymtg.cardtools.bean;

/**
 * A page of Loh cards and the total.
 */
public class LohCardListJson extends CardListJson {
}
