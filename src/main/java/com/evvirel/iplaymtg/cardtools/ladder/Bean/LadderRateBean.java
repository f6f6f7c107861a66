/*
 * Pairs an archetype name with a rate, both as Strings. LadderTaoluDetailJson holds a list of
 * these in its rate field.
 */
package com.evvirel.iplaymtg.cardtools.ladder.Bean;

public class LadderRateBean {

    private String archetype_name;
    private String rate;

    public String getArchetype_name() {
        return archetype_name;
    }

    public String getRate() {
        return rate;
    }

    public void setArchetype_name(String archetype_name) {
        this.archetype_name = archetype_name;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
