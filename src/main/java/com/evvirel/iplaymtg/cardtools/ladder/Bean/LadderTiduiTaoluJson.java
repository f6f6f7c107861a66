/*
 * The response's data groups LadderTiduiTaoluBean rows as a list of lists.
 */
package com.evvirel.iplaymtg.cardtools.ladder.Bean;

import java.util.List;

public class LadderTiduiTaoluJson extends LadderResponse {

    public List<List<LadderTiduiTaoluBean>> data;

}
