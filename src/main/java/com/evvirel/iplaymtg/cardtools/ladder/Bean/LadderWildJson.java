/*
 * Besides the fields of LadderResponse, the response's data is a list of LadderWildBean entries.
 */
package com.evvirel.iplaymtg.cardtools.ladder.Bean;

import java.util.List;

public class LadderWildJson extends LadderResponse {
    public List<LadderWildBean> data;
}
