package com.evvirel.iplaymtg.cardtools.bean;

/**
 * One page of Gwent card search results (GwentCardBean items). Filled by DeckDataPresenter: success, the page of cards in list, and total, the server's
 * count of all matching cards (0 when the reply has none).
 */
public class GwentCardListJson extends CardListJson {
}
