/*
 * Four independent share strings, each with a getter and setter and no checks between them. None
 * is initialized, so any field the reply leaves out stays null, and callers that build a share
 * from this bean must handle that.
 */
package com.evvirel.iplaymtg.cardtools.bean;

/**
 * Share content the server returns for a Hearthstone share: title, description, image and link.
 */
public class StoneShareBean {

    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    private String shareUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
