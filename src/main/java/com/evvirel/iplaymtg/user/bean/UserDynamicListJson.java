/*
 * Pairs a list of UserDynamicListBean entries with an int named is_have.
 */
package com.evvirel.iplaymtg.user.bean;

import java.util.List;

public class UserDynamicListJson {
    public List<UserDynamicListBean> data;

    public int is_have;

}
