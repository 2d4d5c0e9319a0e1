package app.milavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model2.OrderField;

import org.junit.Test;

/**
 * MilaVanPanel shows a field only when its ordinal is one of the numbers its switches read.
 */
public class PanelOrdinalsTest {

    // showPositionValue's amount cases (MilaVanPanel)
    private static final int[] POSITION_AMOUNTS = { 532, 544, 656, 663, 721, 665, 666, 711, 712, 715, 716,
            749, 750, 724, 725, 726, 727, 728, 729, 731, 732, 733 };

    @Test
    public void cashTransferRowsAreShownByThePositionPanel() {
        // CashTransferFragment binds these as Account rows (right-hand sections)
        OrderField[] rows = { OrderField.MaxWithdrawBalance, OrderField.MaxWithdrawableAmt,
                OrderField.WithdrawBalance, OrderField.EstCIAAmt, OrderField.EstCIAFee,
                OrderField.MinDailyTranAmt, OrderField.UsedDailyTranAmt, OrderField.MaxDailyTranAmt };
        for (OrderField f : rows) {
            boolean shown = false;
            for (int n : POSITION_AMOUNTS) shown |= f.ordinal() == n;
            assertTrue(f + " falls to the default case", shown);
        }
    }

    @Test
    public void marginStatusAndBuyingPowerSlots() {
        assertEquals(842, OrderField.MarginState.ordinal());
        assertEquals(715, OrderField.BuyingPower.ordinal());
        assertEquals(716, OrderField.BuyingPowerCNY.ordinal());
        assertEquals(679, OrderField.MarginRatio.ordinal());
    }
}
