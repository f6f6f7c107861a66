/*
 * Builds the list of cost or power filter entries shown for one game, each pairing a number with
 * its icon path and an unselected state.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.ArrayList;

public class ManaBean {
    private String imgAddress;
    private String mana;
    private boolean selectState;

    /**
     * Walks i from 0 to 9 and gives each entry the text of i as its mana value. Gwent and
     * hearthstone give 10 entries and verse gives 9, because it skips 0. For any other game name,
     * all ten entries keep a null image path. The game argument must not be null, since equals is
     * called on it.
     */
    public static ArrayList<ManaBean> initManaData(String game) {
        ArrayList<ManaBean> manaList = new ArrayList<ManaBean>();
        for (int i = 0; i < 10; i++) {
            ManaBean bean = new ManaBean();
            if (game.equals("gwent")) {
                bean.setImgAddress("img/gwent/power/" + i + ".png");
            } else if (game.equals("hearthstone")) {
                // The last hearthstone entry uses a separate icon for 9 and above, for example
                // "img/stone/mana/HS9more.png" instead of "HS9.png".
                if (i == 9) {
                    bean.setImgAddress("img/stone/mana/HS" + i + "more.png");
                } else {
                    bean.setImgAddress("img/stone/mana/HS" + i + ".png");
                }
            } else if (game.equals("verse")) {
                // verse has no 0 cost entry
                if (i == 0) {
                    continue;
                }
                if (i == 9) {
                    // The verse entry for 9 reads "9+.png", which stands for 9 and above.
                    bean.setImgAddress("img/verse/color/" + i + "+.png");
                } else {
                    bean.setImgAddress("img/verse/color/" + i + ".png");
                }
            }
            bean.setMana(i + "");
            bean.setSelectState(false);
            manaList.add(bean);
        }
        return manaList;
    }

    public String getImgAddress() {
        return this.imgAddress;
    }

    public String getMana() {
        return this.mana;
    }

    public boolean isSelectState() {
        return this.selectState;
    }

    public void setImgAddress(String imgAddress) {
        this.imgAddress = imgAddress;
    }

    public void setMana(String mana) {
        this.mana = mana;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }
}
