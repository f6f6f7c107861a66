/*
 * Holds one user's promotion record, used as the entry type of RankJsonBean's rankList and as the
 * userPromotion field of both RankJsonBean and PromotionCollectionBean. It stores counts such as
 * partCard, wholeCard and remainPack, plus user credits, id, name and head string. Setters exist
 * only for created, id, partCard, userId and userName.
 */
package com.evvirel.iplaymtg.act.rxBean;

public class UserPromotionBean {

    private int created;
    private int id;
    private int pack;
    private int partCard;
    private int remainPack;
    private int userCredits;
    private String userHead;
    private int userId;
    private String userName;
    private int wholeCard;

    public int getCreated() {
        return created;
    }

    public int getId() {
        return id;
    }

    public int getPartCard() {
        return partCard;
    }

    public int getRemainPack() {
        return remainPack;
    }

    public int getUserCredits() {
        return userCredits;
    }

    public String getUserHead() {
        return userHead;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getWholeCard() {
        return wholeCard;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPartCard(int partCard) {
        this.partCard = partCard;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
