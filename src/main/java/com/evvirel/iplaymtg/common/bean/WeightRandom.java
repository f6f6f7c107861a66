/*
 * Picks an array index at random, weighted by each element's share of the total.
 */
package com.evvirel.iplaymtg.common.bean;

import java.util.Random;

public class WeightRandom {
    public Random r = new Random();

    private double weightArraySum(double[] a) {
        double r = 0;
        for (double v : a) {
            r += v;
        }
        return r;
    }

    // Picks an index with probability proportional to its weight; -1 if none is picked.
    public int getWeightRandom(double[] w) {
        double sum = weightArraySum(w);
        double v = Math.random();
        int result = -1;
        double h = 0;
        for (int i = 0; i < w.length; ++i) {
            h += w[i];

            // Example: w={1,3} gives sum 4; with v=0.6, i=0 fails (0.6>0.25), then i=1 passes
            // (0.6<=1.0), so the result is 1.
            if (sum > 0 && v <= h / sum) {
                result = i;
                break;
            }
        }
        return result;
    }
}
