package app.config2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The spread table the ticket's price pad and the amend page step prices by. */
@RunWith(RobolectricTestRunner.class) // the market settings read the device
public class TickSizeTableTest {

    @Test
    public void pricesSnapAndStepByTheirBandAndBandEdgesStepIntoTheNeighbourBand() {
        TickSizeTable t = new TickSizeTable();
        t.addTier("HK", 0.02, 10, 20);
        t.addTier("HK", 0.001, 0.01, 0.25);
        t.addTier("HK", 0.01, 0.5, 10);
        t.addTier("HK", 0.005, 0.25, 0.5);
        t.sortTiers();
        assertEquals(1.24, t.roundToTick("HK", 1.234), 1e-9);
        assertEquals(10.02, t.addTick("HK", 10.0), 1e-9); // up from the top of 0.5-10: the 10-20 band's step
        assertEquals(9.99, t.subtractTick("HK", 10.0), 1e-9); // down from the bottom of 10-20: the 0.5-10 band's step
        assertEquals(0.001, t.findTier(5, "US", false), 0.0); // no table for the key: the fallback step
    }
}
