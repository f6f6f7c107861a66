/*
 * Holds a public list of ranking rows, each with a user_id, a username and a reward_fire count.
 */
package com.evvirel.iplaymtg.bbs.bean;

import java.io.Serializable;
import java.util.List;

public class BBSRankingListBean implements Serializable {


    public List<DataBean> data;

    public class DataBean implements Serializable {
        public int user_id;
        public String username;
        public int reward_fire;
    }
}
