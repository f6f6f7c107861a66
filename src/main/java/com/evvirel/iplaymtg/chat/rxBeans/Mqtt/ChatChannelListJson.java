/*
 * Holds a list of channel entries in the public field data, with no accessors.
 */
package com.evvirel.iplaymtg.chat.rxBeans.Mqtt;

import java.util.List;

public class ChatChannelListJson {

    public List<ChatChannelListBean> data;

    /**
     * Not static, so a ChatChannelListBean can only be created through an enclosing
     * ChatChannelListJson instance.
     */
    public class ChatChannelListBean {
        public String avatar;
        public String border;
        public int is_kefu;
        public int is_read;
        public String kefu_type;
        public String last_content;
        public int last_type;
        public String name_color;
        public String nickname;
        public int replied_at;
        public int user_id;
    }
}
