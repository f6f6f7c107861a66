/*
 * Nested ad-visibility configuration. Screen holds home and tool entries, each a ScreenPlatform
 * with a text and a Platform. The Platform splits into android and ios, each a PlatformType
 * wrapping AdTypes. AdTypes holds users, times and interval entries whose only readable value is
 * num. Any level may be null, so code walking from getScreen down to getNum must check each step.
 * The nested classes are inner (non-static), so creating one in code needs an enclosing
 * AdShowConfigBean instance.
 */
package com.evvirel.iplaymtg.common.bean;

// 控制广告显示隐藏 bean
public class AdShowConfigBean {
    private Screen screen;

    /**
     * getHome and getTool return the stored references as they are; each may be null.
     */
    public class Screen {
        private ScreenPlatform home;
        private ScreenPlatform tool;

        public ScreenPlatform getHome() {
            return home;
        }

        public ScreenPlatform getTool() {
            return tool;
        }

        public void setHome(ScreenPlatform home) {
            this.home = home;
        }

        public void setTool(ScreenPlatform tool) {
            this.tool = tool;
        }

        @Override
        public String toString() {
            return "Screen{" +
                    "home=" + home +
                    ", tool=" + tool +
                    '}';
        }
    }

    /**
     * text is a display string stored as given; platform is the branch to the per-OS settings.
     */
    public class ScreenPlatform {
        private String text;
        private Platform platform;

        public Platform getPlatform() {
            return platform;
        }

        public String getText() {
            return text;
        }

        public void setPlatform(Platform platform) {
            this.platform = platform;
        }

        public void setText(String text) {
            this.text = text;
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
     * Separate settings for android and ios; this class never chooses between them.
     */
    public class Platform {
        private PlatformType android;
        private PlatformType ios;

        public PlatformType getAndroid() {
            return android;
        }

        public PlatformType getIos() {
            return ios;
        }

        public void setAndroid(PlatformType android) {
            this.android = android;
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

    public class PlatformType {
        private AdTypes adTypes;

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
                    '}';
        }
    }

    /**
     * Getters only, so users, times and interval can be set only reflectively.
     */
    public class AdTypes {
        private AdType users;
        private AdType times;
        private AdType interval;

        public AdType getInterval() {
            return interval;
        }

        public AdType getTimes() {
            return times;
        }

        public AdType getUsers() {
            return users;
        }

        @Override
        public String toString() {
            return "AdTypes{" +
                    "users=" + users +
                    ", times=" + times +
                    ", interval=" + interval +
                    '}';
        }
    }

    /**
     * Only num can be read through a getter; text and type show up only in toString.
     */
    public class AdType {
        private String text;
        private int num;
        private String type;

        /**
         * Returns 0 when num was never set, so 0 cannot be told apart from a missing value.
         */
        public int getNum() {
            return num;
        }

        @Override
        public String toString() {
            return "AdType{" +
                    "text='" + text + '\'' +
                    ", num=" + num +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    public Screen getScreen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    @Override
    public String toString() {
        // Calls each nested toString in turn, so the whole tree prints; a null level prints as
        // "null".
        return "AdShowConfigBean{" +
                "screen=" + screen +
                '}';
    }
}
