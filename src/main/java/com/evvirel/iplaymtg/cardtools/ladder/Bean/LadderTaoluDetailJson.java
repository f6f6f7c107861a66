/*
 * Detail response for one archetype: its ids, rank range, win rates, update time and tier as
 * Strings, a list of rates, two LadderTaopaiBean entries, and lists of hot and core cards.
 */
package com.evvirel.iplaymtg.cardtools.ladder.Bean;

import java.util.List;

public class LadderTaoluDetailJson extends LadderResponse {

    public String id;
    public String player_class;
    public String archetype_id;
    public String archetype_name;
    public String rank_range;
    public String win_rate;
    public String list_win_rate;
    public String updated_at;
    public String tier_level;
    public List<LadderRateBean> rate;
    public LadderTaopaiBean lieshi_rate;
    public LadderTaopaiBean youshi_rate;
    public String hot_rate;
    public List<LadderCardBean> hot_card;
    public List<LadderCardBean> core_card;
}
