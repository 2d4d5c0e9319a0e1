package app.model2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The code switches on OrderField ordinals by number; these are the numbers the start path reads.
 */
public class OrderFieldTest {

    @Test
    public void splashStatusSwitchNamesTheRequiredConfigStatuses() {
        // app.splash.TimerAction maps these ordinals to the config states of the required list
        OrderField[] required = { OrderField.CfgInfoStatus, OrderField.CfgInfoSTSStatus,
                OrderField.CfgInfoSpreadTableStatus, OrderField.CfgInfoTRStatus, OrderField.CfgNewsStatus,
                OrderField.CfgRicMappingtStatus, OrderField.CfgG2FFStatus };
        int[] handled = { 28, 29, 31, 32, 34, 35, 36, 37, 38, 46, 50 };
        for (OrderField f : required) {
            boolean found = false;
            for (int n : handled) found |= f.ordinal() == n;
            assertTrue(f + " falls to the default case", found);
        }
        assertEquals(OrderField.CfgTradeStatus, OrderField.values()[34]);
    }

    @Test
    public void settingsAndConnectionOrdinals() {
        OrderField[] v = OrderField.values();
        assertEquals(OrderField.None, v[0]);
        assertEquals(OrderField.CurrLang, v[4]);
        assertEquals(OrderField.CurrTheme, v[5]);
        assertEquals(OrderField.TradeReqStatus, v[24]);
        assertEquals(OrderField.G2FFConnStatus, v[26]);
        assertEquals(OrderField.InfoConnStatus, v[28]);
        assertEquals(OrderField.CCOGInfoConnStatus, v[30]);
        assertEquals(OrderField.IsScreenOn, v[89]);
        assertEquals(OrderField.TradePINPeriod, v[94]);
        // the switch maps index up to ordinal 868
        assertTrue(v.length > 868);
    }
}
