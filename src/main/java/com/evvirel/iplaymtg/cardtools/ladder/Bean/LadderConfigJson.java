/*
 * Configuration response: player classes keyed by string, popularity and archetype rank ranges,
 * and two untyped lists.
 */
package com.evvirel.iplaymtg.cardtools.ladder.Bean;

import java.util.List;
import java.util.Map;

public class LadderConfigJson extends LadderResponse {

    public Map<String, LadderCareerBean> player_class;

    public List<LadderRankBean> archatype_popularity_rank_range;

    public List<LadderRankBean> archetype_rank_range;

    /**
     * This is a raw List, so its elements carry no compile-time element type.
     */
    public List mmr_range;

    public List adjust_minion_types;

}
