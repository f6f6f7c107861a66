/*
 * Describes one medal through public fields for its ids, texts, sort and unlock values, use state
 * and an optional expiry block.
 */
package com.evvirel.iplaymtg.user.bean;

public class MedalsBean {

    public int user_id;
    public int medal_id;
    public String title;
    public String medal_name;
    public int sort_flag;
    public int unlock_fire;
    public long created_at;
    public int acquire_type;
    public boolean is_unlock;
    public boolean is_used;
    public expired_time expired_time;
    public String medal_type;
    public String inner_link;
    public String medal_appearance;
    public String medal_desc;
    public String back_desc;
    public String acquire_desc;

    /**
     * This is a non-static inner class, so an instance can only be created with an enclosing
     * MedalsBean; the field above shares this type's name.
     */
    public class expired_time {
        public String type;
        public int day;
        public long start_time;
        public long end_time;
    }
}
