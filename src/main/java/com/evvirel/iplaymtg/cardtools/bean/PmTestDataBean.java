/*
 * Holds cp, hp and dust readings plus an index and a title for one test entry. isComplete uses the
 * three readings, where 0 marks a reading that is not yet known.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * 提供 宝可梦 测试 时的 各项数值数据
 * 不确定时仍旧为 0，确定后会带上相应数值
 */
public class PmTestDataBean {
    private int cp;
    private int dust;
    private int hp;
    private int index;
    private String title;

    public int getCp() {
        return this.cp;
    }

    public int getDust() {
        return this.dust;
    }

    public int getHp() {
        return this.hp;
    }

    public int getIndex() {
        return this.index;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * 判定CP 和 HP，dust 已经有数值
     */
    public boolean isComplete() {

        // Each reading is tested against 0 alone, so a negative value counts as known, and index
        // and title play no part. For example, cp=500, hp=60, dust=0 returns false; setting dust
        // to 1300 makes it return true.
        if (cp != 0 && hp != 0 && dust != 0) {
            return true;
        }
        return false;
    }

    public void setCp(int cp) {
        this.cp = cp;
    }

    public void setDust(int dust) {
        this.dust = dust;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
