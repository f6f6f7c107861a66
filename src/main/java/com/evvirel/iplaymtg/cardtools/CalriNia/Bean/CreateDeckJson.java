/*
 * Response body of a deck create call, carrying the deck id.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.Bean;

/**
 * 用于响应新建卡组的结构
 */
public class CreateDeckJson {
    public String deck_id;
}
