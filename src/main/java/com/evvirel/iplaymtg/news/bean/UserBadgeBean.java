/*
 * Holds a user's badge display data: board, frame, border and color strings plus a list of badge
 * strings. The class does no parsing or checking. Each value is null until its setter runs, and
 * getBadges returns the stored list itself.
 */
package com.evvirel.iplaymtg.news.bean;

import java.util.List;

public class UserBadgeBean {
    private String board;
    private String frame;
    private String border;
    private String color;
    private List<String> badges;

    public List<String> getBadges() {
        return badges;
    }

    public String getBoard() {
        return board;
    }

    public String getBorder() {
        return border;
    }

    public String getColor() {
        return color;
    }

    public String getFrame() {
        return frame;
    }

    public void setBadges(List<String> badges) {
        this.badges = badges;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }
}
