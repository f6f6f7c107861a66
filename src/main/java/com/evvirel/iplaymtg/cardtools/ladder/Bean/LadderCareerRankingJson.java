/*
 * The response's data holds career ranking entries nested as a list of lists.
 */
package com.evvirel.iplaymtg.cardtools.ladder.Bean;

import java.util.List;

public class LadderCareerRankingJson extends LadderResponse {

    public List<List<LadderCareerRankingBean>> data;


}
