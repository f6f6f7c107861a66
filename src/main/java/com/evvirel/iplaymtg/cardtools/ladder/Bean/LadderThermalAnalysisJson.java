/*
 * The response's data is a flat list of LadderThermalAnalysisBean entries.
 */
package com.evvirel.iplaymtg.cardtools.ladder.Bean;

import java.util.List;

public class LadderThermalAnalysisJson extends LadderResponse {

    public List<LadderThermalAnalysisBean> data;

}
