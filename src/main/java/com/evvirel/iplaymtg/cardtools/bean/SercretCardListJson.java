package com.evvirel.iplaymtg.cardtools.bean;

/**
 * A page of Sercret cards and the total.
 */
public class SercretCardListJson extends CardListJson {
}
