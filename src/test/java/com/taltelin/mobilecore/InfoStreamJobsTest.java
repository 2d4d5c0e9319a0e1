package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.lang.Language;
import app.model2.ConnectionState;
import app.quote3.Quote2;
import app.settings.MarketDataStore;
import app.settings.MarketState;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After the equity login (demo/demo) the info stream logs in to the stand-in (host from the bundled config_info_srv), quotes arrive and the session stays. */
@RunWith(RobolectricTestRunner.class)
public class InfoStreamJobsTest {

    /** A failed test leaves no session to the next one. */
    @After
    public void end() {
        Launch.end();
    }

    @Test
    public void infoStreamLogsInAfterTradeLogin() throws Exception {
        Launch l = LoginJobsTest.login("demo");
        MarketState state = MarketState.getInstance();
        for (int i = 0; i < 60 && state.infoConnStatus != ConnectionState.Connected; i++) l.step("idle:250");
        l.step("idle:3000");
        assertEquals(ConnectionState.Connected, state.infoConnStatus);
        // the infobar's index, subscribed after the info login: its name and price from the stand-in
        Quote2 hsi = MarketDataStore.getInstance().stockSearchCache.get(".HSI");
        assertEquals("Hang Seng Index", hsi.getLongName(Language.English));
        assertTrue("no price", hsi.nominal > 0);
        assertEquals(ConnectionState.Connected, state.tradeConnStatus);
        assertTrue("trade session lost", state.hasTradeSession);
        l.close();
    }
}
