/*
 * Simulates card picking among slotCount seats. Each seat keeps its own list of picks, and the
 * packs are supplied through setSlots before any pick. pickNextCard takes one card for one seat
 * from the pack that slotIndex assigns it at that pick. Seat 0 takes the index the caller gives;
 * other seats score every unmarked card and take the best. Taken cards are flagged with isMark, so
 * the packs are shared state that every call changes.
 */
package app.card.preview2;

import android.util.SparseArray;

import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 *	魔法风火轮选牌算法
 */
public class MagicDeckBuilder {
    /**
     * Packs indexed by slotIndex; pickNextCard reads each one as 15 cards.
     */
    public ArrayList<ArrayList<MagicCardBean>> slots;
    public SparseArray<ArrayList<MagicCardBean>> pickedBySlot;
    /**
     * currentSlot and pickedCards are overwritten by every pickNextCard call.
     */
    public ArrayList<MagicCardBean> currentSlot ;
    public ArrayList<MagicCardBean> pickedCards ;
    public ArrayList<MagicCardBean> allCards ;
    private int slotCount=4;
    /**
     * Bonus per matching earlier pick in the colour score.
     */
    private static double colorWeight = 0.1;
    public MagicDeckBuilder(int slotCount) {
        this.slotCount = slotCount;
        pickedBySlot = new SparseArray<ArrayList<MagicCardBean>>();
        for (int i = 0; i < slotCount; i++) {
            ArrayList<MagicCardBean> card = new ArrayList<MagicCardBean>();
            pickedBySlot.append(i, card);
        }
    }

    /**
     * Example: ids 3, 5 and 7 with 5 marked and cardIndex 2 give "3 7 ,7\n". cardIndex counts
     * marked cards too.
     */
    public String buildIdString(List<MagicCardBean> pack, int cardIndex) {
        StringBuilder sb = new StringBuilder();
        for (CardBean cardBean : pack) {
            if (cardBean.isMark) {
                continue;
            }
            sb.append(cardBean.getId() + " ");
        }
        sb.append("," + pack.get(cardIndex).getId() + "\n");
        return sb.toString();
    }

    /**
     * Picks 15 to 29 rotate forward; all other picks rotate backward. With 4 seats, seat 1 at pick
     * 1 gets (1+60-1)%4 = 0, and at pick 16 gets (1+1)%4 = 2. Adding slotCount*15 keeps the first
     * formula non-negative.
     */
    public int slotIndex(int slot, int pickNumber) {
        if (pickNumber / 15 != 1) {
            return (slot + slotCount * 15 - pickNumber % 15) % slotCount;
        } else {
            return (slot + pickNumber % 15) % slotCount;
        }
    }

    /**
     * Counts distinct symbols in a cost, skipping digits: "2WU" gives 2. "{W/U}" gives 1, since
     * only the letter before the slash is kept, and a digit on either side adds nothing.
     */
    public int countManaSymbols(String mana) {
        String symbols = "";
        for (int i = 0; i < mana.length(); i++) {
            char c = mana.charAt(i);

            if (c >= '0' && c <= '9') {
                continue;
            }
            if (c == '{') {
                i++;
                char c1 = mana.charAt(i);
                int start = 1 + mana.indexOf('/', i);
                char c2 = mana.charAt(start);

                // the duplicate check looks at the symbol itself, not the opening brace
                if (!((c1 >= '0' && c1 <= '9') || (c2 >= '0' && c2 <= '9')) && !(symbols
                        .contains("" + c1))&& !(symbols.contains("" + c1))) {
                    symbols += c1;
                }
                i = mana.indexOf('}', start);
            } else {
                if(!symbols.contains("" + c)) {
                    symbols += c;
                }
            }
        }
        return symbols.length();
    }

   /**
    * n counts from 0 over unmarked cards only: with marks [true, false, false], n = 1 returns 2.
    * When there are too few unmarked cards, 0 is returned.
    */
   public int findNthUnmarked(List<MagicCardBean> pack, int n) {
        int count = 0;
        for (int i = 0; i < pack.size(); i++) {
            if (!pack.get(i).isMark) {
                if (count == n) {
                    return i;
                }
                count++;
            }
        }

        return 0;
    }


    // picknumber 为卡池中拿走多少张牌递增的数
    // cardnum 单包选择递增的数
    public int pickNextCard( int slot, int cardNum, int pickNumber) {

        double score, best_score;
        int best;

        int si = slotIndex(slot, pickNumber);

        currentSlot = slots.get(si);

        //储存字段
        ArrayList<MagicCardBean> cards = pickedBySlot.get(slot);
        pickedCards = cards;

        int[] color = {0, 0, 0, 0, 0};
        double color_sum = 0;

        best = -1;

        // Seat 0 takes the requested card; every other seat scores the pack. The returned best
        // stays -1 for seat 0.
        if (slot > 0) {
            // Colour counts are gathered from pick 5 on, except at picks 15 to 17 and 30. The loop
            // reads pickedCards up to index pickNumber-1, so the seat must already hold that many
            // picks.
            if (pickNumber >= 5 && (pickNumber < 15 || pickNumber >= 18) && pickNumber != 30) {
                for (int j = 0; j < pickNumber; j++) {
                    if (pickedCards.get(j).getWhite() > 0) {
                        color[0]++;
                    }
                    if (pickedCards.get(j).getBlack() > 0) {
                        color[1]++;
                    }
                    if (pickedCards.get(j).getBlue() > 0) {
                        color[2]++;
                    }
                    if (pickedCards.get(j).getGreen() > 0) {
                        color[3]++;
                    }
                    if (pickedCards.get(j).getRed() > 0) {
                        color[4]++;
                    }
                }

                for (int j = 0; j < 5; j++) {
                    color_sum += color[j];
                }
            }

            // total counts earlier picks with total mana of 2 or more. While there are fewer than
            // 8 of these, cards with several symbols are penalized.
            int total = 0;

            for (int j = 0; j < pickNumber; j++) {
                if (pickedCards.get(j).getTotalmana() >= 2) {
                    total++;
                }
            }

            best_score = 0;
            for (int x = 0; x < 15; x++) {
                if (currentSlot.get(x).isMark) {
                    continue;
                }
                // get card score
                score = 0;

                if (color_sum > 0) {
                    // Example: three earlier white picks and a card with white 1 add 1 × 3 × 0.1 =
                    // 0.3.
                    score += currentSlot.get(x).getWhite()*color[0]*colorWeight;
                    score += currentSlot.get(x).getBlack()*color[1]*colorWeight;
                    score += currentSlot.get(x).getBlue()*color[2]*colorWeight;
                    score += currentSlot.get(x).getGreen()*color[3]*colorWeight;
                    score += currentSlot.get(x).getRed()*color[4]*colorWeight;
                }

                score += currentSlot.get(x).getScore();

                if (total < 8) {
                    // check simple mana pool
                    int symbols = countManaSymbols(currentSlot.get(x).getMana());

                    if (symbols > 1) {
                        // Each symbol beyond the first costs 0.5, so 3 symbols lower the score by
                        // 1.
                        score = score + 0.5 - symbols * 0.5;
                    }
                }


                // default to the first unmarked card
                if (best == -1){
                    best = x;}


                // best_score starts at 0, and only a strictly higher score replaces best. Ties
                // therefore keep the earlier card, and if no score rises above 0, the first
                // unmarked card is taken.
                if (best_score < score) {
                    best = x;
                    best_score = score;
                }
            }
            if (best >= 0) {
                pickedCards.add(currentSlot.get(best));
                currentSlot.get(best).isMark = true;
            }
        } else {
            if (cardNum >= 0) {
                int i=cardNum;
                pickedCards.add(currentSlot.get(i));
                currentSlot.get(i).isMark = true;
            }
        }
        return best;
    }
    public void setSlots(ArrayList<ArrayList<MagicCardBean>> slotTemp){
        slots=slotTemp;
    }
}
