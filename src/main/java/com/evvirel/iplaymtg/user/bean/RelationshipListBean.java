package com.evvirel.iplaymtg.user.bean;

/**
 * One entry in a follow list: user id, avatar, nickname, credit score, follow flags, a block flag
 * and the medals in use, which stay null until assigned.
 */
public class RelationshipListBean {

    public int user_id;
    public String avatar;
    public int credits_score;
    public String nickname;
    public int is_following=0;
    public int     mutual_follow;  //0单向/1相互

    public boolean isBlock;

    public UseMedals in_use_medals;

    public class UseMedals {
        public String border;
        public String[] badges;
        public String name_color;
        public String level_bg;
    }
}
