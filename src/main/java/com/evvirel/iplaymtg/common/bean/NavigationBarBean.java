/*
 * Holds one navigation bar entry: id, rstagId and page_type numbers, a title, image strings with
 * two has-image flags, two int arrays, share strings, and url and link strings, all with plain
 * accessors. Unlike most beans here, several fields start with non-default values, so a new entry
 * reads id -100, title "", rstagId -1 and page_type 2 until set. Two share pairs exist side by
 * side, shareDecs/shareImg and share_desc/share_img, each with its own accessors; neither pair is
 * copied into the other.
 */
package com.evvirel.iplaymtg.common.bean;

public class NavigationBarBean {
    /**
     * Because id starts at -100 and rstagId at -1, a value of 0 in either can only come from a
     * setter.
     */
    private int id = -100;
    /**
     * An empty string, not null, so getTitle returns non-null unless setTitle(null) is called.
     */
    private String title = "";
    private int rstagId = -1;
    private int page_type = 2;
    /**
     * hasImg and hasImgSelect are independent of img and imgSelected; setting an image string does
     * not flip either flag.
     */
    private boolean hasImg;
    private boolean hasImgSelect;
    private String img;
    private String imgSelected;
    /**
     * The arrays are stored and returned by reference, so writing into the array returned by
     * getNormals or getSelects changes this bean.
     */
    private int[] normals;
    private int[] selects;
    private String shareDecs;
    private String shareImg;
    private String url;
    private String link ;
    private String share_desc;
    private String share_img;

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public boolean isHasImg() {
        return hasImg;
    }

    public void setHasImg(boolean hasImg) {
        this.hasImg = hasImg;
    }

    public boolean isHasImgSelect() {
        return hasImgSelect;
    }

    public void setHasImgSelect(boolean hasImgSelect) {
        this.hasImgSelect = hasImgSelect;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgSelected() {
        return imgSelected;
    }

    public void setImgSelected(String imgSelected) {
        this.imgSelected = imgSelected;
    }

    public int[] getNormals() {
        return normals;
    }

    public void setNormals(int[] normals) {
        this.normals = normals;
    }

    public int[] getSelects() {
        return selects;
    }

    public void setSelects(int[] selects) {
        this.selects = selects;
    }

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

    public int getRstagId() {
        return rstagId;
    }

    public void setRstagId(int rstagId) {
        this.rstagId = rstagId;
    }

    public int getPage_type() {
        return page_type;
    }

    public void setPage_type(int page_type) {
        this.page_type = page_type;
    }

    public String getShareDecs() {
        return shareDecs;
    }

    public void setShareDecs(String shareDecs) {
        this.shareDecs = shareDecs;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
