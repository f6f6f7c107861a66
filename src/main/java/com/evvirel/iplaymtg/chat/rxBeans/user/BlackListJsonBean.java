/*
 * Adds the blocked users to BaseBean's result fields; getUsers hands out the stored ArrayList
 * itself, which is null until set.
 */
package com.evvirel.iplaymtg.chat.rxBeans.user;

import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.user.bean.UserBean;
import java.util.List;
import java.util.ArrayList;

/**
 * A page of blocked users.
 */
public class BlackListJsonBean extends BaseBean {
    private ArrayList<UserBean> users;

    public ArrayList<UserBean> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UserBean> users) {
        this.users = users;
    }

}
