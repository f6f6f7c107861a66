/*
 * Response for one match page: the match, a user's entry in it, its reward settings, a password
 * string and the match's group chat. Fields are stored as given and start null, and nothing here
 * checks that the user entry or the reward belongs to the same match.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

public class MatchJsonBean extends BaseBean {

    private BattleMatchUserBean matchUser;
    private RewardBean reward;
    private BattleMatchBean match;
    private String password;
    /**
     * Typed as the nested GroupChatBean of MatchChatManagerBean, whereas BattleMatchBean stores
     * only the group chat's int id.
     */
    private MatchChatManagerBean.GroupChatBean groupChat;

    public MatchChatManagerBean.GroupChatBean getGroupChat() {
        return groupChat;
    }

    public void setGroupChat(MatchChatManagerBean.GroupChatBean groupChat) {
        this.groupChat = groupChat;
    }



    public BattleMatchUserBean getMatchUser() {
        return matchUser;
    }

    public void setMatchUser(BattleMatchUserBean matchUser) {
        this.matchUser = matchUser;
    }

    public RewardBean getReward() {
        return reward;
    }

    public void setReward(RewardBean reward) {
        this.reward = reward;
    }

    public BattleMatchBean getMatch() {
        return match;
    }

    public void setMatch(BattleMatchBean match) {
        this.match = match;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }



    /**
     * A static nested class, so it can be built without a MatchJsonBean instance, unlike
     * GameListJsonBean.GameBean. It holds a match id, a round count, a mode and a singleFire
     * amount.
     */
    public static class RewardBean {

        private int matchId;
        private int created;
        private int rounds;
        private String mode;
        /**
         * Kept as a String, unlike the int fire fields of BattleMatchBean, so any arithmetic on it
         * needs parsing first.
         */
        private String singleFire;
        private int id;

        public int getMatchId() {
            return matchId;
        }

        public void setMatchId(int matchId) {
            this.matchId = matchId;
        }

        public int getCreated() {
            return created;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public int getRounds() {
            return rounds;
        }

        public void setRounds(int rounds) {
            this.rounds = rounds;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getSingleFire() {
            return singleFire;
        }

        public void setSingleFire(String singleFire) {
            this.singleFire = singleFire;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }


}
