/*
 * Holds a match together with a list of its pairings. Each pairing carries two participant
 * records, two Bp1Bean records, a VS record, a remind text and a scoreState number. Every type
 * here is a plain holder: each getter returns its stored field and each setter overwrites it, with
 * no checks, copies or derived values. No call order is needed, and any field not set keeps its
 * Java default (0 for numbers, null for objects). The exceptions are banned and pick in Bp1Bean,
 * which start as empty strings.
 */
package com.evvirel.iplaymtg.battle.rxBean;

import com.evvirel.iplaymtg.common.bean.BaseBean;

import java.util.ArrayList;

/**
 * Adds match and matchVS to whatever BaseBean carries. Both references stay null until their
 * setters run, so readers of a fresh instance must check for null before using them.
 */
public class MatchVSJsonBean extends BaseBean {
    private BattleMatchBean match;
    /**
     * Declared as ArrayList rather than List, so setMatchVS accepts only that concrete type. The
     * list may be empty, hold nulls or repeat the same pairing, since nothing here inspects its
     * contents.
     */
    private ArrayList<MatchVSBean> matchVS;

    public BattleMatchBean getMatch() {
        return match;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean's list too.
     */
    public ArrayList<MatchVSBean> getMatchVS() {
        return matchVS;
    }

    /**
     * Overwrites the stored match without copying it, so later changes to the passed object show
     * through getMatch.
     */
    public void setMatch(BattleMatchBean match) {
        this.match = match;
    }

    /**
     * Stores the given reference as is: passing null clears the list, and later changes the caller
     * makes to the same list remain visible here.
     */
    public void setMatchVS(ArrayList<MatchVSBean> matchVS) {
        this.matchVS = matchVS;
    }

    /**
     * One pairing entry. Both sides reuse Matchuser1Bean and both slots reuse Bp1Bean, so the
     * numeric suffix of the field, not the type, tells the sides apart.
     */
    public static class MatchVSBean {
        private Matchuser1Bean matchuser1;
        /**
         * Same type as matchuser1. Nothing links either participant to VS.userId1 or VS.userId2,
         * so pairing them up is left to the reader.
         */
        private Matchuser1Bean matchuser2;
        private String remind;
        private VSBean VS;
        private Bp1Bean bp2;
        private Bp1Bean bp1;
        /**
         * A primitive int, so an entry never given a value reads as 0, which cannot be told apart
         * from an explicit 0.
         */
        private int scoreState;

        public Bp1Bean getBp1() {
            return bp1;
        }

        public Bp1Bean getBp2() {
            return bp2;
        }

        public Matchuser1Bean getMatchuser1() {
            return matchuser1;
        }

        public Matchuser1Bean getMatchuser2() {
            return matchuser2;
        }

        /**
         * This remind belongs to the pairing. VSBean keeps a separate remind field, and nothing
         * here keeps the two equal.
         */
        public String getRemind() {
            return remind;
        }

        public int getScoreState() {
            return scoreState;
        }

        /**
         * The field VS starts with an upper-case letter, unlike the other fields; getVS and setVS
         * are its only accessors.
         */
        public VSBean getVS() {
            return VS;
        }

        public void setBp1(Bp1Bean bp1) {
            this.bp1 = bp1;
        }

        public void setBp2(Bp1Bean bp2) {
            this.bp2 = bp2;
        }

        public void setMatchuser1(Matchuser1Bean matchuser1) {
            this.matchuser1 = matchuser1;
        }

        public void setMatchuser2(Matchuser1Bean matchuser2) {
            this.matchuser2 = matchuser2;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }

        public void setScoreState(int scoreState) {
            this.scoreState = scoreState;
        }

        public void setVS(VSBean VS) {
            this.VS = VS;
        }

        /**
         * Participant record used for both sides of a pairing. All fields are independent and none
         * is computed from another.
         */
        public static class Matchuser1Bean {
            private String gameName;
            private String game;
            /**
             * signined, registered, visible, created and finished are plain ints that default to
             * 0. No range is enforced, so any int a caller sets is kept.
             */
            private int signined;
            private int registered;
            /**
             * round and matchId here are stored per participant and can differ from VS.round and
             * VS.matchId, since no code compares them.
             */
            private int round;
            private int matchId;
            private int visible;
            private int created;
            private int finished;
            /**
             * Stored as given; nothing here keeps rank unique across participants or in step with
             * RankingListBean.rank.
             */
            private int rank;
            private int userId;
            private String userName;
            private String userHead;
            /**
             * id and userId are separate fields: getId returns id and getUserId returns userId, so
             * they may hold different numbers, for example id 5 with userId 120.
             */
            private int id;

            public int getCreated() {
                return created;
            }

            public int getFinished() {
                return finished;
            }

            public String getGame() {
                return game;
            }

            public String getGameName() {
                return gameName;
            }

            public int getId() {
                return id;
            }

            public int getMatchId() {
                return matchId;
            }

            public int getRank() {
                return rank;
            }

            public int getRegistered() {
                return registered;
            }

            public int getRound() {
                return round;
            }

            public int getSignined() {
                return signined;
            }

            public String getUserHead() {
                return userHead;
            }

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public int getVisible() {
                return visible;
            }

            public void setCreated(int created) {
                this.created = created;
            }

            public void setFinished(int finished) {
                this.finished = finished;
            }

            public void setGame(String game) {
                this.game = game;
            }

            public void setGameName(String gameName) {
                this.gameName = gameName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMatchId(int matchId) {
                this.matchId = matchId;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public void setRegistered(int registered) {
                this.registered = registered;
            }

            public void setRound(int round) {
                this.round = round;
            }

            public void setSignined(int signined) {
                this.signined = signined;
            }

            public void setUserHead(String userHead) {
                this.userHead = userHead;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setVisible(int visible) {
                this.visible = visible;
            }
        }

        /**
         * Holds the banned and pick strings for one side, along with its own matchId, userId, vSId
         * and vSMode. Nothing here compares these with the enclosing pairing's VS values.
         */
        public static class Bp1Bean {
            private String vSMode;
            private int created;
            private int matchId;
            private String game;
            /**
             * banned and pick start as empty strings, so on a new instance getBanned and getPick
             * return "" rather than null, while game, vSMode and bPIcon return null. Calling
             * setBanned(null) or setPick(null) still stores null.
             */
            private String banned="";
            private String pick = "";
            private String bPIcon;
            private int id;
            private int userId;
            /**
             * Only a number: a Bp1Bean with vSId 7 and a VSBean with id 7 are related only if the
             * reader compares them.
             */
            private int vSId;

            /**
             * The accessors are spelled BPIcon while the field is bPIcon; getter and setter both
             * reach the same field.
             */
            public String getBPIcon() {
                return bPIcon;
            }

            public String getBanned() {
                return banned;
            }

            public int getCreated() {
                return created;
            }

            public String getGame() {
                return game;
            }

            public int getId() {
                return id;
            }

            public int getMatchId() {
                return matchId;
            }

            public String getPick() {
                return pick;
            }

            public int getUserId() {
                return userId;
            }

            public int getVSId() {
                return vSId;
            }

            public String getVSMode() {
                return vSMode;
            }

            public void setBPIcon(String BPIcon) {
                this.bPIcon = BPIcon;
            }

            public void setBanned(String banned) {
                this.banned = banned;
            }

            public void setCreated(int created) {
                this.created = created;
            }

            public void setGame(String game) {
                this.game = game;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMatchId(int matchId) {
                this.matchId = matchId;
            }

            public void setPick(String pick) {
                this.pick = pick;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setVSId(int VSId) {
                this.vSId = VSId;
            }

            public void setVSMode(String VSMode) {
                this.vSMode = VSMode;
            }
        }

        /**
         * Per-pairing record holding both players' ids, names and heads, four userScore values,
         * two finalScore values, winnerId, state, timing and position. Each value is stored
         * independently: winnerId is not checked against userId1 or userId2, and finalScore1 is
         * not derived from userScore11 or userScore12.
         */
        public static class VSBean {
            private int created;
            private String remind;
            private String vSMode;
            private int finalScore1;
            private int userId2;
            private int userScore11;
            private int userScore12;
            private int signin;
            private String userName1;
            private int matchId;
            /**
             * Defaults to 0, the same value an explicit 0 gives, so an unset state cannot be
             * detected from getState alone.
             */
            private int state;
            private String userHead1;
            private int winnerId;
            private int id;
            /**
             * vSOver and vSStart are long while created is int. An int tops out at 2147483647, so
             * a value above that fits here but not in created.
             */
            private long vSOver;
            private int round;
            private String userName2;
            private String userHead2;
            private int userScore22;
            private int userScore21;
            private int finalScore2;
            /**
             * position, round and signin are plain ints that default to 0, with no range check.
             */
            private int position;
            private int userId1;
            /**
             * Nothing orders vSStart before vSOver; a record with vSStart 100 and vSOver 50 is
             * stored unchanged.
             */
            private long vSStart;

            public int getCreated() {
                return created;
            }

            public int getFinalScore1() {
                return finalScore1;
            }

            public int getFinalScore2() {
                return finalScore2;
            }

            public int getId() {
                return id;
            }

            public int getMatchId() {
                return matchId;
            }

            public int getPosition() {
                return position;
            }

            public String getRemind() {
                return remind;
            }

            public int getRound() {
                return round;
            }

            public int getSignin() {
                return signin;
            }

            public int getState() {
                return state;
            }

            public String getUserHead1() {
                return userHead1;
            }

            public String getUserHead2() {
                return userHead2;
            }

            public int getUserId1() {
                return userId1;
            }

            public int getUserId2() {
                return userId2;
            }

            public String getUserName1() {
                return userName1;
            }

            public String getUserName2() {
                return userName2;
            }

            public int getUserScore11() {
                return userScore11;
            }

            public int getUserScore12() {
                return userScore12;
            }

            public int getUserScore21() {
                return userScore21;
            }

            public int getUserScore22() {
                return userScore22;
            }

            public String getVSMode() {
                return vSMode;
            }

            /**
             * Returns the long as stored, so callers needing an int must narrow it themselves.
             */
            public long getVSOver() {
                return vSOver;
            }

            public long getVSStart() {
                return vSStart;
            }

            public int getWinnerId() {
                return winnerId;
            }

            public void setCreated(int created) {
                this.created = created;
            }

            public void setFinalScore1(int finalScore1) {
                this.finalScore1 = finalScore1;
            }

            public void setFinalScore2(int finalScore2) {
                this.finalScore2 = finalScore2;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMatchId(int matchId) {
                this.matchId = matchId;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setRemind(String remind) {
                this.remind = remind;
            }

            public void setRound(int round) {
                this.round = round;
            }

            public void setSignin(int signin) {
                this.signin = signin;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setUserHead1(String userHead1) {
                this.userHead1 = userHead1;
            }

            public void setUserHead2(String userHead2) {
                this.userHead2 = userHead2;
            }

            public void setUserId1(int userId1) {
                this.userId1 = userId1;
            }

            public void setUserId2(int userId2) {
                this.userId2 = userId2;
            }

            public void setUserName1(String userName1) {
                this.userName1 = userName1;
            }

            public void setUserName2(String userName2) {
                this.userName2 = userName2;
            }

            public void setUserScore11(int userScore11) {
                this.userScore11 = userScore11;
            }

            public void setUserScore12(int userScore12) {
                this.userScore12 = userScore12;
            }

            public void setUserScore21(int userScore21) {
                this.userScore21 = userScore21;
            }

            public void setUserScore22(int userScore22) {
                this.userScore22 = userScore22;
            }

            public void setVSMode(String VSMode) {
                this.vSMode = VSMode;
            }

            public void setVSOver(long vSOver) {
                this.vSOver = vSOver;
            }

            public void setVSStart(long vSStart) {
                this.vSStart = vSStart;
            }

            public void setWinnerId(int winnerId) {
                this.winnerId = winnerId;
            }
        }
    }
}
