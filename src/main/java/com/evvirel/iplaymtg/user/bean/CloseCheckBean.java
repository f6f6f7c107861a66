package com.evvirel.iplaymtg.user.bean;

/**
 * One line of the close-account check: what the account still holds and how many.
 */
public class CloseCheckBean {

    private String name;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
