/*
 * Checks how StockPosition derives unrealizedPL from contractValue, netQty, total cost and nominal
 * price, recomputing whenever a setter changes an input.
 */
package app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The portfolio's holding P/L. */
public class StockPositionTest {

    @Test
    public void unrealisedPlIsContractValueTimesPriceOverCostTimesNetQtyOnceAllAreKnown() {
        StockPosition p = new StockPosition("A1", "700");
        p.contractValue = 10.0;
        p.netQty = 3;
        p.setTotalCost(100);
        // Cost is known but no nominal price has been set, so the P/L stays NaN.
        assertTrue(Double.isNaN(p.unrealizedPL)); // no market price yet
        p.setNominal(105);
        // 10 × (105 − 100) × 3 = 150.
        assertEquals(150.0, p.unrealizedPL, 1e-9);
        p.setTotalCost(110);
        // After the cost setter reruns the calculation: 10 × (105 − 110) × 3 = −150.
        assertEquals(-150.0, p.unrealizedPL, 1e-9);
    }
}
