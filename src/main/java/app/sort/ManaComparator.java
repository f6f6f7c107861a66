/*
 * Sorts HearthStoneBean objects by mana, lowest first. The Comparator is raw and both arguments
 * are cast without a check, so any other element type throws ClassCastException.
 */
package app.sort;

import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;

import java.util.Comparator;

public class ManaComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        HearthStoneBean hearthStoneBean1 = (HearthStoneBean) o1;
        HearthStoneBean hearthStoneBean2 = (HearthStoneBean) o2;
        // Equal mana returns 0, so a stable sort such as List.sort keeps ties in their input
        // order.
        if (hearthStoneBean1.getMana() < hearthStoneBean2.getMana()) {
            return -1;
        } else if (hearthStoneBean1.getMana() > hearthStoneBean2.getMana()) {
            return 1;
        } else {
            return 0;
        }

    }
}
