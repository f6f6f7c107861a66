package app.deck.callback;

import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckBean;

/**
 * 卡组回调
 *
 */
public interface DeckCallback {

    /**
     * @param deckBean 卡组
     */
    void onDeckAdded(DeckBean deckBean);

    /**
     * @param deckBean 卡组
     */
    void onDeckRemoved(DeckBean deckBean);

}
