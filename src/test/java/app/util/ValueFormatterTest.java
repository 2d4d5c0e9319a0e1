package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The price, change and percent texts of the quote page and the watchlist rows (Hong Kong market). */
@RunWith(RobolectricTestRunner.class) // the market settings read the device
public class ValueFormatterTest {

    @Test
    public void priceDecimalsShrinkWithSizeChangesAreSignedAndPercentHasNoNegativeZero() {
        assertEquals("12.30", ValueFormatter.format(QuoteField.Nominal, 12.3));
        assertEquals("1234.5", ValueFormatter.format(QuoteField.Nominal, 1234.5));
        assertEquals("12346", ValueFormatter.format(QuoteField.Nominal, 12345.6));
        assertEquals("", ValueFormatter.format(QuoteField.Nominal, 0.0));
        assertEquals("+0.05", ValueFormatter.format(QuoteField.NetChg, 0.05));
        assertEquals("-0.05", ValueFormatter.format(QuoteField.NetChg, -0.05));
        assertEquals("0.00", ValueFormatter.format(QuoteField.NetChg, Double.NaN));
        assertEquals("+1.25%", ValueFormatter.format(QuoteField.PctChg, 1.25));
        assertEquals("0.00%", ValueFormatter.format(QuoteField.PctChg, -0.001));
    }
}
