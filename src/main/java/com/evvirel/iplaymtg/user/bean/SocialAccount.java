/*
 * Describes one linked social account: an int type, the account string, an image and the social
 * name, with plain accessors.
 */
package com.evvirel.iplaymtg.user.bean;

public class SocialAccount {

    private int type;
    private String account;
    private String img;
    private String social_name;

    public String getAccount() {
        return account;
    }

    public String getImg() {
        return img;
    }

    public String getSocial_name() {
        return social_name;
    }

    public int getType() {
        return type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSocial_name(String social_name) {
        this.social_name = social_name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Wraps each string field in single quotes and prints a null one as 'null', as in
        // SocialAccount{type=1, account='a', img='null', social_name='b'}.
        return "SocialAccount{" +
                "type=" + type +
                ", account='" + account + '\'' +
                ", img='" + img + '\'' +
                ", social_name='" + social_name + '\'' +
                '}';
    }
}
