/*
 * Holds one reward record: int article, author and user references, a String id, money and status
 * ints, and several payment-related strings, each with one getter and setter. RewardJson,
 * RewardPayJson and RewardRecordJson.RewardsBean each carry a RewardBean, so its field layout is
 * shared by all three.
 */
package com.evvirel.iplaymtg.news.bean;

public class RewardBean {
    private int article;
    private int author;
    private String body;
    private String clientIp;
    private int completed;
    private int created;
    /**
     * Unlike article, author and user, the id is a String, so it cannot be compared with those int
     * fields without conversion.
     */
    private String id;
    private String message;
    /**
     * A plain int with no unit or range check in this class.
     */
    private int money;
    private String pay;
    private String payNotify;
    private String payType;
    private String prepayId;
    /**
     * A raw int, and this class gives it no meaning or allowed values.
     */
    private int status;
    private int user;
    /**
     * Starts at -1 rather than 0, so an unset value can be told apart from a real position 0.
     */
    private int viewPos = -1;

    public int getArticle() {
        return article;
    }

    public int getAuthor() {
        return author;
    }

    public String getBody() {
        return body;
    }

    public String getClientIp() {
        return clientIp;
    }

    public int getCompleted() {
        return completed;
    }

    public int getCreated() {
        return created;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getMoney() {
        return money;
    }

    public String getPay() {
        return pay;
    }

    public String getPayNotify() {
        return payNotify;
    }

    public String getPayType() {
        return payType;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public int getStatus() {
        return status;
    }

    public int getUser() {
        return user;
    }

    public int getViewPos() {
        return viewPos;
    }

    public void setArticle(int article) {
        this.article = article;
    }

    public void setAuthor(int author) {
        this.author = author;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setPayNotify(String payNotify) {
        this.payNotify = payNotify;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser(int user) {
        this.user = user;
    }

    /**
     * Accepts any int, including -1 again, without checks.
     */
    public void setViewPos(int viewPos) {
        this.viewPos = viewPos;
    }
}
