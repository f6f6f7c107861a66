/*
 * Response carrying a version_code and the archetype rows that AgainstSituationFragment shows.
 */
package com.evvirel.iplaymtg.cardtools.ladder.Bean;

import java.util.List;

public class LadderTaopaiJson extends LadderResponse {

    public int version_code;
    public List<LadderTaopaiBean> data;


}
