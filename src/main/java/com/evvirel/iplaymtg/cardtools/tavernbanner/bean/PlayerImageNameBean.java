/*
 * Pairs an image URL with a player name, both plain strings stored as given.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.bean;

public class PlayerImageNameBean {
    private String image_url;
    private String player_name;

    public String getImage_url() {
        return image_url;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    /**
     * Wraps each value in single quotes, and string concatenation turns a null field into the text
     * null inside those quotes.
     */
    @Override
    public String toString() {
        return "PlayerImageNameBean{" +
                "image_url='" + image_url + '\'' +
                ", player_name='" + player_name + '\'' +
                '}';
    }
}
