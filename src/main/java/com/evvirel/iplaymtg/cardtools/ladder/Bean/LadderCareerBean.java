package com.evvirel.iplaymtg.cardtools.ladder.Bean;

/**
 * One class (career) of the ladder config, keyed by its player_class id in
 * LadderConfigJson.player_class; image_url is the class icon.
 */
public class LadderCareerBean {

    private String name;
    private String image_url;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
