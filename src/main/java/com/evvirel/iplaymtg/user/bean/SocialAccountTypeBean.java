/*
 * Describes one social account type by its int type, social name and image, the same three values
 * SocialAccount holds apart from the account string.
 */
package com.evvirel.iplaymtg.user.bean;

public class SocialAccountTypeBean {

    private int type;
    private String social_name;
    private String img;

    public String getImg() {
        return img;
    }

    public String getSocial_name() {
        return social_name;
    }

    public int getType() {
        return type;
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
        // Wraps string fields in single quotes, so a null field prints as 'null'.
        return "SocialAccountTypeBean{" +
                "type=" + type +
                ", social_name='" + social_name + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}
