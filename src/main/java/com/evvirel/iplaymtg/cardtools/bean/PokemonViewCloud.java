/*
 * Bundles the result of one lookup: a GeniusBean with stats and move lists, a
 * PokemonCoordinateBean record, a UserBean profile, and the success, hasRecord and hasReported
 * flags. In the sample comments, the record's genius number matches the GeniusBean id. The nested
 * types are static and hold only data with plain accessors, so each can be built and filled on its
 * own before being set on the outer object. Every nested type except the two move beans overrides
 * toString, so printing the outer object recurses into genius, pokemonCoordinate and user.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

public class PokemonViewCloud {

    /**
     * success : true
     * hasRecord : false
     * hasReported : false
     */

    private GeniusBean genius;
    /**
     * genius, pokemonCoordinate and user read null until set. toString then prints "null" for them
     * instead of failing.
     */
    private PokemonCoordinateBean pokemonCoordinate;
    private boolean success;
    private UserBean user;
    /**
     * The booleans default to false, so a missing value cannot be told apart from an explicit
     * false. The sample above shows success true with hasRecord and hasReported false.
     */
    private boolean hasRecord;
    private boolean hasReported;

    /**
     * Returns the stored nested object itself, so changes made through it show up in this object.
     */
    public GeniusBean getGenius() {
        return genius;
    }

    public void setGenius(GeniusBean genius) {
        this.genius = genius;
    }

    public PokemonCoordinateBean getPokemonCoordinate() {
        return pokemonCoordinate;
    }

    public void setPokemonCoordinate(PokemonCoordinateBean pokemonCoordinate) {
        this.pokemonCoordinate = pokemonCoordinate;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * These getters keep the has prefix after is. Under JavaBeans naming, isHasRecord and
     * isHasReported map to the properties hasRecord and hasReported.
     */
    public boolean isHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    public boolean isHasReported() {
        return hasReported;
    }

    public void setHasReported(boolean hasReported) {
        this.hasReported = hasReported;
    }

    /**
     * Each nested object prints through its own toString. This one call therefore dumps genius
     * with both move lists, the coordinate record and the user profile.
     */
    @Override
    public String toString() {
        return "PokemonViewCloud{" +
                "genius=" + genius +
                ", pokemonCoordinate=" + pokemonCoordinate +
                ", success=" + success +
                ", user=" + user +
                ", hasRecord=" + hasRecord +
                ", hasReported=" + hasReported +
                '}';
    }

    /**
     * Data for one entry: base stats, rates, size, the dex string, two names, two type lists and
     * two move lists. Numbers are held as int or double exactly as declared, so maxcp is held as
     * 3147.0 rather than 3147.
     */
    public static class GeniusBean {
        /**
         * baseAttack : 181
         * baseDefense : 181
         * baseStamina : 190
         * captureRate : 15
         * clazz : 0.35-0.37
         * cname : 妙蛙花
         * dex : #003
         * ename : Venusaur
         * fleeRate : 6.9
         * height : 2.0
         * id : 3
         * maxcp : 3147.0
         * weight : 100.0
         * ctype : ["草","毒"]
         * etype : ["grass","poison"]
         * firstMoves : [{"cd":3.7,"damage":14,"dps":3.78,"ename":"Vine Whip","etype":"grass","id":22},{"cd":3.3,"damage":18,"dps":5.45,"ename":"Razor Leaf","etype":"grass","id":15},{"cd":2.9,"damage":14,"dps":4.83,"ename":"Mud Shot","etype":"ground","id":95},{"cd":2.8,"damage":16,"dps":5.71,"ename":"Bullet Seed","etype":"grass","id":5},{"cd":3.9,"damage":17,"dps":4.36,"ename":"Vine Whip (老版)","etype":"grass","id":121},{"cd":3.6,"damage":14,"dps":3.89,"ename":"Mud-Slap (老版)","etype":"ground","id":237}]
         * secondMoves : [{"cd":3.1,"damage":50,"dps":16.13,"ename":"Sludge Bomb","etype":"poison","id":23},{"cd":4.3,"damage":45,"dps":10.47,"ename":"Solar Beam","etype":"grass","id":19},{"cd":3.9,"damage":55,"dps":14.1,"ename":"Petal Blizzard","etype":"grass","id":92},{"cd":4.2,"damage":50,"dps":11.9,"ename":"Power Whip","etype":"grass","id":29},{"cd":3.8,"damage":55,"dps":14.47,"ename":"Earthquake","etype":"ground","id":97},{"cd":3.7,"damage":55,"dps":14.86,"ename":"Earth Power","etype":"ground","id":30},{"cd":3.8,"damage":45,"dps":11.84,"ename":"Solar Beam (老版)","etype":"grass","id":225},{"cd":2.9,"damage":50,"dps":17.24,"ename":"Sludge Bomb(老版)","etype":"poison","id":251}]
         */

        private int baseAttack;
        /**
         * baseAttack, baseDefense and baseStamina are ints; the sample entry has 181, 181 and 190.
         */
        private int baseDefense;
        private int baseStamina;
        /**
         * captureRate is an int while fleeRate is a double, so the sample flee rate of 6.9 keeps
         * its fraction but a capture rate could not.
         */
        private int captureRate;
        /**
         * A string holding a range such as 0.35-0.37 in the sample. Its two bounds cannot be used
         * as numbers without splitting and parsing the text.
         */
        private String clazz;
        private String cname;
        /**
         * Keeps its prefix, as in the sample value #003, so it is a string rather than a number.
         * The numeric form appears separately in id, which is 3 in the same sample.
         */
        private String dex;
        private String ename;
        private double fleeRate;
        private double height;
        private int id;
        /**
         * img has no entry in the sample comment above but is still included in toString.
         */
        private String img;
        /**
         * maxcp, height and weight are doubles, so the sample values such as 2.0 and 100.0 keep
         * their decimal form when printed.
         */
        private double maxcp;
        private double weight;
        /**
         * ctype and etype are parallel lists; in the sample both hold two entries in the same
         * order. Nothing ties their lengths together, so indexing one by the other's positions is
         * not guarded here.
         */
        private List<String> ctype;
        private List<String> etype;
        /**
         * firstMoves and secondMoves use two separate nested types with identical fields, so a
         * move cannot go from one list to the other without copying its fields.
         */
        private List<FirstMovesBean> firstMoves;
        private List<SecondMovesBean> secondMoves;

        public int getBaseAttack() {
            return baseAttack;
        }

        public void setBaseAttack(int baseAttack) {
            this.baseAttack = baseAttack;
        }

        public int getBaseDefense() {
            return baseDefense;
        }

        public void setBaseDefense(int baseDefense) {
            this.baseDefense = baseDefense;
        }

        public int getBaseStamina() {
            return baseStamina;
        }

        public void setBaseStamina(int baseStamina) {
            this.baseStamina = baseStamina;
        }

        public int getCaptureRate() {
            return captureRate;
        }

        public void setCaptureRate(int captureRate) {
            this.captureRate = captureRate;
        }

        public String getClazz() {
            return clazz;
        }

        public void setClazz(String clazz) {
            this.clazz = clazz;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getDex() {
            return dex;
        }

        public void setDex(String dex) {
            this.dex = dex;
        }

        public String getEname() {
            return ename;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public double getFleeRate() {
            return fleeRate;
        }

        public void setFleeRate(double fleeRate) {
            this.fleeRate = fleeRate;
        }

        public double getHeight() {
            return height;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public double getMaxcp() {
            return maxcp;
        }

        public void setMaxcp(double maxcp) {
            this.maxcp = maxcp;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public List<String> getCtype() {
            return ctype;
        }

        public void setCtype(List<String> ctype) {
            this.ctype = ctype;
        }

        public List<String> getEtype() {
            return etype;
        }

        public void setEtype(List<String> etype) {
            this.etype = etype;
        }

        public List<FirstMovesBean> getFirstMoves() {
            return firstMoves;
        }

        public void setFirstMoves(List<FirstMovesBean> firstMoves) {
            this.firstMoves = firstMoves;
        }

        public List<SecondMovesBean> getSecondMoves() {
            return secondMoves;
        }

        public void setSecondMoves(List<SecondMovesBean> secondMoves) {
            this.secondMoves = secondMoves;
        }

        /**
         * ctype and etype print through the list's toString. FirstMovesBean and SecondMovesBean do
         * not override toString, so each move prints as its class name and hash code.
         */
        @Override
        public String toString() {
            return "GeniusBean{" +
                    "baseAttack=" + baseAttack +
                    ", baseDefense=" + baseDefense +
                    ", baseStamina=" + baseStamina +
                    ", captureRate=" + captureRate +
                    ", clazz='" + clazz + '\'' +
                    ", cname='" + cname + '\'' +
                    ", dex='" + dex + '\'' +
                    ", ename='" + ename + '\'' +
                    ", fleeRate=" + fleeRate +
                    ", height=" + height +
                    ", id=" + id +
                    ", img='" + img + '\'' +
                    ", maxcp=" + maxcp +
                    ", weight=" + weight +
                    ", ctype=" + ctype +
                    ", etype=" + etype +
                    ", firstMoves=" + firstMoves +
                    ", secondMoves=" + secondMoves +
                    '}';
        }

        /**
         * One move in the first-move list. In the sample, dps equals damage divided by cd, rounded
         * to two places: 14 / 3.7 = 3.78 and 18 / 3.3 = 5.45. This class stores dps as given and
         * neither computes nor checks it.
         */
        public static class FirstMovesBean {
            /**
             * cd : 3.7
             * damage : 14
             * dps : 3.78
             * ename : Vine Whip
             * etype : grass
             * id : 22
             */

            private double cd;
            /**
             * damage is an int while cd and dps are doubles, so a fractional damage value would
             * not fit here.
             */
            private int damage;
            private double dps;
            private String ename;
            private String etype;
            private int id;

            public double getCd() {
                return cd;
            }

            public void setCd(double cd) {
                this.cd = cd;
            }

            public int getDamage() {
                return damage;
            }

            public void setDamage(int damage) {
                this.damage = damage;
            }

            public double getDps() {
                return dps;
            }

            public void setDps(double dps) {
                this.dps = dps;
            }

            public String getEname() {
                return ename;
            }

            public void setEname(String ename) {
                this.ename = ename;
            }

            public String getEtype() {
                return etype;
            }

            public void setEtype(String etype) {
                this.etype = etype;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        /**
         * Has the same fields and the same damage-to-cd relation as FirstMovesBean, for example 50
         * / 3.1 = 16.13 for the sample Sludge Bomb entry. It is a distinct type, so a list of one
         * cannot hold the other.
         */
        public static class SecondMovesBean {
            /**
             * cd : 3.1
             * damage : 50
             * dps : 16.13
             * ename : Sludge Bomb
             * etype : poison
             * id : 23
             */

            private double cd;
            private int damage;
            private double dps;
            private String ename;
            private String etype;
            private int id;

            public double getCd() {
                return cd;
            }

            public void setCd(double cd) {
                this.cd = cd;
            }

            public int getDamage() {
                return damage;
            }

            public void setDamage(int damage) {
                this.damage = damage;
            }

            public double getDps() {
                return dps;
            }

            public void setDps(double dps) {
                this.dps = dps;
            }

            public String getEname() {
                return ename;
            }

            public void setEname(String ename) {
                this.ename = ename;
            }

            public String getEtype() {
                return etype;
            }

            public void setEtype(String etype) {
                this.etype = etype;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }

    /**
     * A record tied to one GeniusBean through the int field genius; in the sample, genius is 3,
     * the same as the sample GeniusBean id. It also holds the strings clazz, content and name, and
     * int fields such as likes, hates, corrections, passings, user and ytid.
     */
    public static class PokemonCoordinateBean {
        /**
         * clazz : nearby
         * corrections : 1
         * genius : 3
         * hates : 0
         * level : 0
         * likes : 12
         * passings : 2
         */

        private String clazz;
        /**
         * content and name are strings with no length or format check, and toString prints both in
         * single quotes.
         */
        private String content;
        private int corrections;
        private int created;
        /**
         * Holds only the number, not a GeniusBean. The matching entry has to be looked up
         * elsewhere or read from the outer object's genius field.
         */
        private int genius;
        private int hates;
        private int id;
        /**
         * level is 0 in the sample, which is also what an unset int reads, so an unset level and a
         * level of 0 look the same.
         */
        private int level;
        private int likes;
        private String name;
        private int passings;
        /**
         * An int here, while the outer object carries a full UserBean. The two are separate
         * values, and nothing in this class keeps them in step.
         */
        private int user;
        private int ytid;

        public String getClazz() {
            return clazz;
        }

        public void setClazz(String clazz) {
            this.clazz = clazz;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCorrections() {
            return corrections;
        }

        public void setCorrections(int corrections) {
            this.corrections = corrections;
        }

        public int getCreated() {
            return created;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public int getGenius() {
            return genius;
        }

        public void setGenius(int genius) {
            this.genius = genius;
        }

        public int getHates() {
            return hates;
        }

        public void setHates(int hates) {
            this.hates = hates;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPassings() {
            return passings;
        }

        public void setPassings(int passings) {
            this.passings = passings;
        }

        public int getUser() {
            return user;
        }

        public void setUser(int user) {
            this.user = user;
        }

        public int getYtid() {
            return ytid;
        }

        public void setYtid(int ytid) {
            this.ytid = ytid;
        }

        /**
         * Strings print quoted and ints unquoted, so with the sample values the output contains
         * clazz='nearby' and likes=12.
         */
        @Override
        public String toString() {
            return "PokemonCoordinateBean{" +
                    "clazz='" + clazz + '\'' +
                    ", content='" + content + '\'' +
                    ", corrections=" + corrections +
                    ", created=" + created +
                    ", genius=" + genius +
                    ", hates=" + hates +
                    ", id=" + id +
                    ", level=" + level +
                    ", likes=" + likes +
                    ", name='" + name + '\'' +
                    ", passings=" + passings +
                    ", user=" + user +
                    ", ytid=" + ytid +
                    '}';
        }
    }

    /**
     * A user profile with the same fields as PokemonGetSignUsers.UsersBean.UserBean, but a
     * separate type, so an instance of one cannot be assigned to the other. All ints read 0 and
     * all strings null until set.
     */
    public static class UserBean {

        private String badge;
        private int created;
        private int credits;
        private int emailStatus;
        private int fans;
        private int fire;
        private int follow;
        private int friendCount;
        private String head;
        private int id;
        private int last;
        private int msgCount;
        private int phoneStatus;
        private int postCount;
        private int reg;
        /**
         * status, userGroup, emailStatus and phoneStatus are plain ints, and no allowed range is
         * enforced here.
         */
        private int status;
        private int userGroup;
        private String username;
        private int viplimit;

        public String getBadge() {
            return badge;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public int getCreated() {
            return created;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public int getCredits() {
            return credits;
        }

        public void setCredits(int credits) {
            this.credits = credits;
        }

        public int getEmailStatus() {
            return emailStatus;
        }

        public void setEmailStatus(int emailStatus) {
            this.emailStatus = emailStatus;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public int getFire() {
            return fire;
        }

        public void setFire(int fire) {
            this.fire = fire;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public void setFriendCount(int friendCount) {
            this.friendCount = friendCount;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLast() {
            return last;
        }

        public void setLast(int last) {
            this.last = last;
        }

        public int getMsgCount() {
            return msgCount;
        }

        public void setMsgCount(int msgCount) {
            this.msgCount = msgCount;
        }

        public int getPhoneStatus() {
            return phoneStatus;
        }

        public void setPhoneStatus(int phoneStatus) {
            this.phoneStatus = phoneStatus;
        }

        public int getPostCount() {
            return postCount;
        }

        public void setPostCount(int postCount) {
            this.postCount = postCount;
        }

        public int getReg() {
            return reg;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserGroup() {
            return userGroup;
        }

        public void setUserGroup(int userGroup) {
            this.userGroup = userGroup;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getViplimit() {
            return viplimit;
        }

        public void setViplimit(int viplimit) {
            this.viplimit = viplimit;
        }

        /**
         * The output matches the other UserBean's format field for field and starts with the same
         * UserBean{ prefix, so the two types cannot be told apart from their printed text alone.
         */
        @Override
        public String toString() {
            return "UserBean{" +
                    "badge='" + badge + '\'' +
                    ", created=" + created +
                    ", credits=" + credits +
                    ", emailStatus=" + emailStatus +
                    ", fans=" + fans +
                    ", fire=" + fire +
                    ", follow=" + follow +
                    ", friendCount=" + friendCount +
                    ", head='" + head + '\'' +
                    ", id=" + id +
                    ", last=" + last +
                    ", msgCount=" + msgCount +
                    ", phoneStatus=" + phoneStatus +
                    ", postCount=" + postCount +
                    ", reg=" + reg +
                    ", status=" + status +
                    ", userGroup=" + userGroup +
                    ", username='" + username + '\'' +
                    ", viplimit=" + viplimit +
                    '}';
        }
    }
}
