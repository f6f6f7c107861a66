/*
 * Holds one record of the list in UserCampFireData: an int type code, an int amount, a title and a
 * creation time kept as a string, all set only through setters.
 */
package com.evvirel.iplaymtg.user.bean;

/**
 * 篝火积分
 */
public class UserCampFireBean {

    private int consume_type;
    private int score_number;
    private String event_title;
    private String created_at;

    public int getConsume_type() {
        return consume_type;
    }

    public void setConsume_type(int consume_type) {
        this.consume_type = consume_type;
    }

    public int getScore_number() {
        return score_number;
    }

    public void setScore_number(int score_number) {
        this.score_number = score_number;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * The output is labelled CompFireBean. The two string fields are printed in single quotes, so
     * an unset title shows as 'null'.
     */
    @Override
    public String toString() {
        return "CompFireBean{" +
                "consume_type=" + consume_type +
                ", score_number=" + score_number +
                ", event_title='" + event_title + '\'' +
                ", created_at='" + created_at + '\'' +
                '}';
    }
}
