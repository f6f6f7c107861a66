package com.evvirel.iplaymtg.bbs.bean;

/**
 * Small events posted on the EventBus when a post or a comment is liked (type 1), hated (type 2)
 * or the action is undone (type 0), so other screens showing the same item can update it.
 */
public class SimpleBean {

    public static class SimplePostBean {
        private int id;
        private int type;

        public SimplePostBean(int id, int type) {
            this.id = id;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }
    }

    public static class SimpleReviewBean {
        private int id;
        private int type;

        public SimpleReviewBean(int id, int type) {
            this.id = id;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }
    }
}
