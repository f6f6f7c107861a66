package app.util3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Earnings withdrawal: the tax on a withdrawal depends on what was declared before it. */
public class TaxCalculatorTest {

    private static double tax(double withdrawal, double declared) {
        return TaxCalculator.Companion.calculateTax(withdrawal, declared);
    }

    @Test
    public void withdrawalsUpTo800InAllAreFree() {
        assertEquals(0.0, tax(800, 0), 1e-9);
        assertEquals(0.0, tax(300, 400), 1e-9);
    }

    @Test
    public void partAbove800IsTaxedAt20Percent() {
        assertEquals(200.0, tax(1800, 0), 1e-9);
        // the earlier declaration already used the free 800: the whole withdrawal is taxed
        assertEquals(100.0, tax(500, 1000), 1e-9);
    }

    @Test
    public void partAbove4000IsTaxedAt16PercentAndTheBracketsBelowAt20() {
        assertEquals(360.0, tax(2000, 3000), 1e-9);
        assertEquals(160.0 + 640.0, tax(5000, 0), 1e-9);
        assertEquals(160.0, tax(1000, 5000), 1e-9);
    }
}
