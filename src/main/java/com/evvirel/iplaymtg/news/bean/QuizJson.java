package com.evvirel.iplaymtg.news.bean;

import java.util.List;

/**
 * A quiz with the users who passed it: quiz holds the pass count, list one row per user.
 */
public class QuizJson {
    private QuizBean quiz;
    private List<ListBean> list;

    public QuizBean getQuiz() {
        return quiz;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class QuizBean {
        private int userPassed;

        public int getUserPassed() {
            return userPassed;
        }
    }

    public static class ListBean {
        private UserBean user;
        private UserQuizBean userQuiz;

        public UserBean getUser() {
            return user;
        }

        public UserQuizBean getUserQuiz() {
            return userQuiz;
        }

        public static class UserBean {
            private String head;
            private String username;
            private int credits;

            public String getHead() {
                return head;
            }

            public String getUsername() {
                return username;
            }

            public int getCredits() {
                return credits;
            }
        }

        /**
         * complete is the time the quiz was passed, in seconds.
         */
        public static class UserQuizBean {
            private int complete;

            public int getComplete() {
                return complete;
            }
        }
    }
}
