/*
 * Each user sits two levels down, reached through getData().getUsers() and then getUser() on each
 * entry, beside BaseBean's result fields. Any level stays null until set, so a reader checks each
 * one.
 */
package com.evvirel.iplaymtg.chat.rxBeans.user;

import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.user.bean.UserBean;
import java.util.List;
import java.util.ArrayList;

/**
 * A page of users found by name.
 */
public class UserDataJsonBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ArrayList<UsersBean> users;

        public ArrayList<UsersBean> getUsers() {
            return users;
        }

        public void setUsers(ArrayList<UsersBean> users) {
            this.users = users;
        }

        /**
         * A wrapper with one field, standing for one entry of the users list.
         */
        public static class UsersBean {
            private UserBean user;

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

        }

    }

}
