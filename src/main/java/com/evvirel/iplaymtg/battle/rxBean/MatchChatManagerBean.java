/*
 * Holds a match's group-chat settings; only the nested int visible flag is read.
 */
package com.evvirel.iplaymtg.battle.rxBean;

/**
 * Settings of a match's group chat.
 */
public class MatchChatManagerBean {
    private GroupChatBean groupChat;

    public GroupChatBean getGroupChat() {
        return groupChat;
    }

    public static class GroupChatBean {
        private int visible;

        public int getVisible() {
            return visible;
        }
    }
}
