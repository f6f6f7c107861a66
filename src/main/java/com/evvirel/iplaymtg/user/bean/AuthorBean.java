/*
 * Public fields with no accessors; in_use_medals groups a border, a name color and a badge list.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class AuthorBean {

    public String avatar;
    public int credits_score;
    public InUseMedalsBean in_use_medals;
    public String nickname;
    public int user_id;

    public static class InUseMedalsBean {

        public String border;
        public String name_color;
        public List<String> badges;

    }
}
