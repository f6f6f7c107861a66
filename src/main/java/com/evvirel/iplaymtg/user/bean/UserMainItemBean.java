package com.evvirel.iplaymtg.user.bean;

/**
 * The menu rows of the Mine tab. ems[i] is the type of row i of R.array.settings_array_new, so the
 * two must list the rows in the same order.
 */
public class UserMainItemBean {

    public enum UserMainItemType {
        MINE_INVITED, MALL_FEEDBACK, ADDRESS_MANAGEMENT, PLAYER_LIST, MINE_BLACK, COMMUNITY_FEEDBACK, UP_VERSION, SETTING
    }

    public static final UserMainItemType[] ems = {
            UserMainItemType.MINE_INVITED,
            UserMainItemType.MALL_FEEDBACK,
            UserMainItemType.ADDRESS_MANAGEMENT,
            UserMainItemType.PLAYER_LIST,
            UserMainItemType.MINE_BLACK,
            UserMainItemType.COMMUNITY_FEEDBACK,
            UserMainItemType.UP_VERSION,
            UserMainItemType.SETTING
    };
}
