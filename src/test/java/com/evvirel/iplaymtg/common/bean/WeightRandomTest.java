package com.evvirel.iplaymtg.common.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The splash ad's weighted pick: a weight-0 ad is never shown, and with no weight at all none is. */
public class WeightRandomTest {
    @Test
    public void zeroWeightsAreNeverPickedAndAllZeroPicksNone() {
        WeightRandom pick = new WeightRandom();
        for (int i = 0; i < 200; i++) {
            assertEquals(1, pick.getWeightRandom(new double[] {0, 5, 0}));
        }
        assertEquals(-1, pick.getWeightRandom(new double[] {0, 0}));
        assertEquals(-1, pick.getWeightRandom(new double[0]));
    }
}
