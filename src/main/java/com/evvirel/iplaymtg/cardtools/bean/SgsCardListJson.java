package com.evvirel.iplaymtg.cardtools.bean;

/**
 * One page of Sanguosha card search results (SgsCardBean items). Filled by DeckDataPresenter: success, the page of cards in list, and total, the server's
 * count of all matching cards (0 when the reply has none).
 */
public class SgsCardListJson extends CardListJson {
}
