/*
 * Holds the details of one recognised card as CardInfoAdapter shows them in a list row. It has no
 * logic beyond getters, setters and a toString that prints every field.
 */
package com.evvirel.iplaymtg.cardrecog.bean;

public class CardRecogBean {

    /**
     * A long, unlike card_id which is an int; both are only stored and returned here.
     */
    private long id;
    private String game_id;
    private int card_id;
    /**
     * Image address passed to GlideUtils.loadImage for the row picture.
     */
    private String img;
    private String name;
    private String ename;
    private String series_name;
    /**
     * Price in hundredths. CardInfoAdapter divides it by 100 for display, so 399 shows as ¥3.99,
     * and it treats zero or below as no price.
     */
    private int min_price;
    /**
     * Shop page opened when the row is tapped; a null or empty value makes the tap do nothing.
     */
    private String spu_url;
    private int warning;
    private int scan_time;

    public int getCard_id() {
        return card_id;
    }

    public String getEname() {
        return ename;
    }

    public String getGame_id() {
        return game_id;
    }

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getMin_price() {
        return min_price;
    }

    public String getName() {
        return name;
    }

    public int getScan_time() {
        return scan_time;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getSpu_url() {
        return spu_url;
    }

    public int getWarning() {
        return warning;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMin_price(int min_price) {
        this.min_price = min_price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScan_time(int scan_time) {
        this.scan_time = scan_time;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public void setSpu_url(String spu_url) {
        this.spu_url = spu_url;
    }

    public void setWarning(int warning) {
        this.warning = warning;
    }

    @Override
    public String toString() {
        // Text fields are printed in quotes and numbers without them, for example name='x' and
        // min_price=399.
        return "CardRecogBean{" +
                "id=" + id +
                ", game_id='" + game_id + '\'' +
                ", card_id=" + card_id +
                ", img='" + img + '\'' +
                ", name='" + name + '\'' +
                ", ename='" + ename + '\'' +
                ", series_name='" + series_name + '\'' +
                ", min_price=" + min_price +
                ", spu_url='" + spu_url + '\'' +
                ", warning=" + warning +
                ", scan_time=" + scan_time +
                '}';
    }
}
