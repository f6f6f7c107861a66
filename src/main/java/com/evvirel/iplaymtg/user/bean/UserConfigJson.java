package com.evvirel.iplaymtg.user.bean;

import java.util.List;

/**
 * The user configuration from the server: the levels.
 */
public class UserConfigJson {
    private List<LevelBean> data;

    public List<LevelBean> getData() {
        return data;
    }
}
