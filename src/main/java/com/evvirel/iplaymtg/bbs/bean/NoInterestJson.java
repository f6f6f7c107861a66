package com.evvirel.iplaymtg.bbs.bean;

import java.util.List;

/**
 * The reasons a user may give for not wanting a post.
 */
public class NoInterestJson {
    private List<String> options;

    public List<String> getOptions() {
        return options;
    }
}
