/*
 * Holds invite-related data in public fields: an int fire_reward, two lists of boxed Integers, a
 * list of InviteUser entries and a list of ShareImg entries, the last two being non-static inner
 * classes.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class InvitedInfoJson {

    public int fire_reward;
    public List<Integer> fires;
    public List<Integer> peoples;
    public List<InviteUser> invite_users;
    public List<ShareImg> imgs;
    public class ShareImg {
        public String code;
        public boolean isSelect;
        public String url;
    }
    public class InviteUser {
        public int user_id;
        public String nickname;
        public String avatar;
        public int created_at;
    }
}
