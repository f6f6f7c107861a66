/*
 * Holds a nested configuration tree built from inner classes. Third keeps one ScreenPlatform per
 * placement (open, tablescreen, recommend, news, community, motivation), and each ScreenPlatform
 * pairs text with a Platform. Platform splits into android and ios PlatformType; each PlatformType
 * holds AdTypes plus text and value strings, and AdTypes holds two AdType leaves, each a text and
 * an int num. Each level's toString concatenates its children, so printing the root walks the
 * whole tree and shows any missing branch as null. Every nested class is non-static, so each
 * instance is bound to an enclosing ThirdAdConfigBean and, from outside, is built as config.new
 * Third().
 */
package com.evvirel.iplaymtg.common.bean;

public class ThirdAdConfigBean {

    /**
     * Null until set; getThird then returns null, not an empty Third.
     */
    private Third third;

    public Third getThird() {
        return third;
    }

    public void setThird(Third third) {
        this.third = third;
    }

    @Override
    public String toString() {
        // third's toString runs inside this concatenation, so the output nests every level, e.g.
        // ThirdAdConfigBean{third=Third{open=ScreenPlatform{...}, ...}}; a null third prints
        // third=null.
        return "ThirdAdConfigBean{" +
                "third=" + third +
                '}';
    }

    /**
     * One ScreenPlatform per named placement; a placement that is never set stays null, and its
     * getter returns null rather than an empty object.
     */
    public class Third{
        private ScreenPlatform open;
        private ScreenPlatform tablescreen;
        private ScreenPlatform recommend;
        private ScreenPlatform news;
        private ScreenPlatform community;
        private ScreenPlatform motivation;

        public ScreenPlatform getOpen() {
            return open;
        }

        public void setOpen(ScreenPlatform open) {
            this.open = open;
        }

        public ScreenPlatform getTablescreen() {
            return tablescreen;
        }

        public void setTablescreen(ScreenPlatform tablescreen) {
            this.tablescreen = tablescreen;
        }

        public ScreenPlatform getRecommend() {
            return recommend;
        }

        public void setRecommend(ScreenPlatform recommend) {
            this.recommend = recommend;
        }

        public ScreenPlatform getNews() {
            return news;
        }

        public void setNews(ScreenPlatform news) {
            this.news = news;
        }

        public ScreenPlatform getCommunity() {
            return community;
        }

        public void setCommunity(ScreenPlatform community) {
            this.community = community;
        }

        public ScreenPlatform getMotivation() {
            return motivation;
        }

        public void setMotivation(ScreenPlatform motivation) {
            this.motivation = motivation;
        }

        @Override
        public String toString() {
            return "Third{" +
                    "open=" + open +
                    ", tablescreen=" + tablescreen +
                    ", recommend=" + recommend +
                    ", news=" + news +
                    ", community=" + community +
                    ", motivation=" + motivation +
                    '}';
        }
    }

    /**
     * Pairs a text string with a Platform; either may be null, and toString prints both.
     */
    public class ScreenPlatform{
        private String text;
        private Platform platform;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Platform getPlatform() {
            return platform;
        }

        public void setPlatform(Platform platform) {
            this.platform = platform;
        }

        @Override
        public String toString() {
            return "ScreenPlatform{" +
                    "text='" + text + '\'' +
                    ", platform=" + platform +
                    '}';
        }
    }

    /**
     * android and ios are independent PlatformType branches; setting one never fills the other.
     */
    public class Platform{
        private PlatformType android;
        private PlatformType ios;

        public PlatformType getAndroid() {
            return android;
        }

        public void setAndroid(PlatformType android) {
            this.android = android;
        }

        public PlatformType getIos() {
            return ios;
        }

        public void setIos(PlatformType ios) {
            this.ios = ios;
        }

        @Override
        public String toString() {
            return "Platform{" +
                    "android=" + android +
                    ", ios=" + ios +
                    '}';
        }
    }

    /**
     * text and value have no getters or setters here, so within this class they are visible only
     * through toString.
     */
    public class PlatformType{
        private AdTypes adTypes;
        private String text;
        private String value;

        public AdTypes getAdTypes() {
            return adTypes;
        }

        public void setAdTypes(AdTypes adTypes) {
            this.adTypes = adTypes;
        }

        @Override
        public String toString() {
            return "PlatformType{" +
                    "adTypes=" + adTypes +
                    ", text='" + text + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * Holds exactly two named AdType slots, lingye and sigmob, each null until set.
     */
    public class AdTypes{
        private AdType lingye;
        private AdType sigmob;

        public AdType getLingye() {
            return lingye;
        }

        public void setLingye(AdType lingye) {
            this.lingye = lingye;
        }

        public AdType getSigmob() {
            return sigmob;
        }

        public void setSigmob(AdType sigmob) {
            this.sigmob = sigmob;
        }

        @Override
        public String toString() {
            return "AdTypes{" +
                    "lingye=" + lingye +
                    ", sigmob=" + sigmob +
                    '}';
        }
    }

    /**
     * Leaf of the tree: num is an int, so it reads 0 when never set, the same as an explicit 0.
     */
    public class AdType{
        private String text;
        private int num;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        @Override
        public String toString() {
            return "AdType{" +
                    "text='" + text + '\'' +
                    ", num=" + num +
                    '}';
        }
    }
}
