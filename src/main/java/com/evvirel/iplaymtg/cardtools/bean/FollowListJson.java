package com.evvirel.iplaymtg.cardtools.bean;

import java.util.List;

/**
 * Reply of the followed-tools request (tool/follow/list): the tools the user follows.
 */
public class FollowListJson {

    private boolean success;
    private List<ToolsBean> tools;

    public boolean isSuccess() {
        return success;
    }

    public List<ToolsBean> getTools() {
        return tools;
    }
}
