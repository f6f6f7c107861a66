/*
 * Extends DeckBean with its own underscored fields: deck_id, deck_name, update_at, price,
 * card_number, game_tags, a list of DeckCardShowAttrBean, a url and a checked flag. An instance
 * also inherits every DeckBean field, so it carries both id and deck_id and both name and
 * deck_name, and nothing here keeps those pairs equal.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class DeckGameCardBean extends DeckBean {

    private int deck_id;
    private String deck_name;
    /**
     * The update_at field is an int, while the inherited created and openTime are longs.
     */
    private int update_at;
    private int price;
    private int card_number;
    private List<String> game_tags;
    private List<DeckCardShowAttrBean> show_attr;
    private String url;
    /**
     * This field takes over from the parent's checked flag through the overridden accessors below.
     * The parent's private checked field is never read or written through isChecked or setChecked
     * on this subclass.
     */
    private boolean isChecked;

    public int getCard_number() {
        return card_number;
    }

    public int getDeck_id() {
        return deck_id;
    }

    public String getDeck_name() {
        return deck_name;
    }

    public List<String> getGame_tags() {
        return game_tags;
    }

    public int getPrice() {
        return price;
    }

    public List<DeckCardShowAttrBean> getShow_attr() {
        return show_attr;
    }

    public int getUpdate_at() {
        return update_at;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    public void setCard_number(int card_number) {
        this.card_number = card_number;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDeck_id(int deck_id) {
        this.deck_id = deck_id;
    }

    public void setDeck_name(String deck_name) {
        this.deck_name = deck_name;
    }

    public void setGame_tags(List<String> game_tags) {
        this.game_tags = game_tags;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setShow_attr(List<DeckCardShowAttrBean> show_attr) {
        this.show_attr = show_attr;
    }

    public void setUpdate_at(int update_at) {
        this.update_at = update_at;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints only the fields declared in this class; inherited DeckBean fields such as id, name
     * and code are left out of the output.
     */
    @Override
    public String toString() {
        return "DeckGameCardBean{" +
                "deck_id=" + deck_id +
                ", deck_name='" + deck_name + '\'' +
                ", update_at=" + update_at +
                ", price=" + price +
                ", card_number=" + card_number +
                ", game_tags=" + game_tags +
                ", show_attr=" + show_attr +
                ", url='" + url + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
