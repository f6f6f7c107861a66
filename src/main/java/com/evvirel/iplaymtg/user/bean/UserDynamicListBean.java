/*
 * Describes one activity entry with an int type, a long creation time, an EventData payload and an
 * author, all in public fields with no accessors. EventData carries fields for users, comments,
 * posts and medals, and nothing here says which ones are filled for a given event_type.
 */
package com.evvirel.iplaymtg.user.bean;

import com.evvirel.iplaymtg.news.bean.AtUserBean;

import java.util.List;

public class UserDynamicListBean {
    public int event_type;
    public long created_at;
    public EventData event_data;
    public AuthorBean author;

    /**
     * Non-static inner class, so creating one needs an enclosing instance, as in outer.new
     * EventData(); ParentComment likewise needs an EventData.
     */
    public class EventData{
        public int user_id;
        public String nickname;
        public String avatar;
        public int credits_score;
        public ParentComment parent_comment;
        public int comment_id;
        public String content;
        public String imgs;
        public int post_id;
        public String title;
        public String simple_content;
        public String cover;

        public class ParentComment {
            public int comment_id;
            public String user_name;
            public int user_id;
            public String content;
            public boolean author_delete;
            public List<AtUserBean> at_user;
        }
        public List<AtUserBean> at_user;
        public int is_visible;
        public String post_url;
        public int post_type;
        public String deck_info_json;
        public String post_title;
        public String personal_remark;
        public AuthorBean.InUseMedalsBean in_use_medals;

    }
}
