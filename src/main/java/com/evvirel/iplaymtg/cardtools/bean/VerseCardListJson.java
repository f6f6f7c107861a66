package com.evvirel.iplaymtg.cardtools.bean;

/**
 * A page of Verse cards and the total.
 */
public class VerseCardListJson extends CardListJson {
}
