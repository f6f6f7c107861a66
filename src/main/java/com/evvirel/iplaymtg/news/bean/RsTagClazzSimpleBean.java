package com.evvirel.iplaymtg.news.bean;

/**
 * One class (group of tags) in the left list of the tag square: its title, its id, the index of
 * its header in the right list, whether it is selected, and a count of followed tags that
 * add and minus change.
 */
public class RsTagClazzSimpleBean {
    private int id;
    private String title;
    private int position;
    private int selected;
    private int num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getNum() {
        return num;
    }

    public void add() {
        num++;
    }

    public void minus() {
        num--;
    }
}
