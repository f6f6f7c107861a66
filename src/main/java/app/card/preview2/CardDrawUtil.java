/*
 * Picks up to three random cards from a pool, and shortens code strings by removing a
 * two-character segment.
 */
package app.card.preview2;

import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;

import java.util.ArrayList;
import java.util.List;

public class CardDrawUtil {
    /**
     * Each drawn card is removed from cardPool itself, so the caller's list shrinks and no card is
     * drawn twice. A null pool gives an empty list, and fewer than three cards stops the draw
     * early.
     */
    public static List<HearthStoneBean> drawRandomCards(List<CardBean> cardPool) {
        ArrayList<HearthStoneBean> randomCards =new ArrayList<>();
        if(cardPool!=null){
            for (int j = 0; j < 3; j++) {
                int index = (int) (Math.random() * cardPool.size());
                if (cardPool.size() != 0) {
                    randomCards.add((HearthStoneBean) cardPool.get(index));
                    cardPool.remove(index);
                } else {
                    break;
                }
            }
        }
        return randomCards;
    }
    public static String stripSegment(String code) {
        if (code.length() >= 6) {
            String secondSegment = code.substring(2, 4);
            // replace removes every copy of the segment: "ab12cd12" gives segment "12", which is
            // removed twice, leaving "abcd".
            return code.replace(secondSegment, "");
        }
        return code;
    }
}
