/*
 * Checks Quote rules the price rows rely on. The displayed price is rawPrice divided by
 * splitFactor. The change direction compares a given price with the stored rawPrice. Auction is
 * flagged by a zero price with nonzero volume.
 */
package app.quote3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Rules the quote and depth rows draw from: split-adjusted price, change direction, auction. */
public class QuoteTest {

    @Test
    public void priceIsRawOverSplitFactorAndChangeComparesWithTheStoredRawPrice() {
        Quote q = new Quote(1, true);
        q.rawPrice = 20;
        q.splitFactor = 2;
        // 20 / 2 = 10, so price holds the split-adjusted value while rawPrice keeps 20.
        q.updatePrice();
        assertEquals(10.0, q.price, 0.0);

        // The comparison uses rawPrice 20, not the adjusted 10: 19 is below it, giving +1, and 21
        // above it gives −1.
        q.updatePriceChange(19);
        assertEquals(1, q.priceChange);
        q.updatePriceChange(21);
        assertEquals(-1, q.priceChange);
        // NaN cannot be compared, so the direction resets to 0.
        q.updatePriceChange(Double.NaN);
        assertEquals(0, q.priceChange);
    }

    @Test
    public void auctionIsZeroPriceWithVolume() {
        Quote q = new Quote(1, true);
        q.rawPrice = 0;
        // setVolume recomputes isAuction from the current rawPrice, so rawPrice must be set first.
        q.setVolume(500);
        assertTrue(q.isAuction);
        q.setVolume(0);
        assertFalse(q.isAuction);
    }
}
