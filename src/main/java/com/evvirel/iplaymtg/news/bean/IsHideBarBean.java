/*
 * Carries a title with scroll and bar state. The constructor fills title, cy, isHide and
 * appBarOffestY, while appBarLayout and scrollUp start false and change only through their
 * setters.
 */
package com.evvirel.iplaymtg.news.bean;

public class IsHideBarBean {
    private boolean appBarLayout;
    private int appBarOffestY;
    private int cy;
    private boolean isHide;
    private boolean scrollUp;
    private String title;

    public IsHideBarBean(String title, int cy, boolean isHide, int appBarOffestY) {
        this.title = title;
        this.cy = cy;
        this.isHide = isHide;
        this.appBarOffestY = appBarOffestY;
    }

    public int getAppBarOffestY() {
        return appBarOffestY;
    }

    public int getCy() {
        return cy;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAppBarLayout() {
        return appBarLayout;
    }

    public boolean isHide() {
        return isHide;
    }

    public boolean isScrollUp() {
        return scrollUp;
    }

    public void setAppBarLayout(boolean appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setAppBarOffestY(int appBarOffestY) {
        this.appBarOffestY = appBarOffestY;
    }

    public void setCy(int cy) {
        this.cy = cy;
    }

    /**
     * The accessors are setHide and isHide, so bean tools see a property named hide rather than
     * isHide.
     */
    public void setHide(boolean hide) {
        isHide = hide;
    }

    public void setScrollUp(boolean scrollUp) {
        this.scrollUp = scrollUp;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
