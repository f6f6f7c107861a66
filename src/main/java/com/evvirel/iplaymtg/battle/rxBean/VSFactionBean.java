/*
 * Holds an img string and a typee int. typee defaults to 0 and img to null, with no checks on
 * either.
 */
package com.evvirel.iplaymtg.battle.rxBean;

public class VSFactionBean {
    private String img;
    private int typee;

    public String getImg() {
        return img;
    }

    public int getTypee() {
        return typee;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTypee(int typee) {
        this.typee = typee;
    }
}
