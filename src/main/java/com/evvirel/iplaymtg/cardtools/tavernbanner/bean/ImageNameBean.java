package com.evvirel.iplaymtg.cardtools.tavernbanner.bean;

/**
 * A card of a composition (must_follow / can_follow): image url and name.
 */
public class ImageNameBean {
    private String img;
    private String name;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }
}
