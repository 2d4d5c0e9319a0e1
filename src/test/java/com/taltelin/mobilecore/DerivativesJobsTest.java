package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.model2.ConnectionState;
import app.settings.MarketState;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Derivatives jobs over the stand-in's futures gateway (stubs.server.Gateway, JSON over WebSocket), from the start. */
@RunWith(RobolectricTestRunner.class)
public class DerivativesJobsTest {

    /** Splash, the menu's Derivatives Trade (the derivatives login page), ID and password, Login. */
    static Launch login(String password) throws Exception {
        Launch l = new Launch();
        l.open();
        for (int i = 0; i < 60 && !(l.current() instanceof RootBaseActivity); i++) l.step("idle:500");
        l.step("clickText:Derivatives Trade");
        l.step("idle:1000");
        l.step("type:txt_EditID=demo");
        l.step("type:txt_EditPwd=" + password);
        l.step("click:btn_Login");
        return l;
    }

    static View page(Launch l) {
        return l.current().getWindow().getDecorView();
    }

    /** Job 5: GW Login, then Rebuild with status 2: the login page closes and Derivatives Trade opens the derivatives portfolio. */
    @Test
    public void derivativesLoginOpensPortfolio() throws Exception {
        Launch l = login("demo");
        for (int i = 0; i < 20 && Launch.byIdName(page(l), "btn_Login") != null; i++) l.step("idle:250");
        assertNull("login page still showing", Launch.byIdName(page(l), "btn_Login"));
        l.step("clickText:Derivatives Trade");
        l.step("idle:1000");
        assertNotNull("no derivatives portfolio", Launch.byIdName(page(l), "btnPosition"));
        l.close();
    }

    /** Job 5, refused: the gateway refuses a wrong password (no Rebuild follows), so the login page stays and the gateway is not connected. */
    @Test
    public void wrongDerivativesPasswordIsRefused() throws Exception {
        Launch l = login("wrong");
        l.step("idle:2000");
        assertNotNull("login page gone", Launch.byIdName(page(l), "btn_Login"));
        assertNotEquals(ConnectionState.Connected, MarketState.getInstance().g2ffConnStatus);
        l.close();
    }

    /** Job 29: Options shows the futures gateway's option chain: its first underlying (ProductDef) and the month's five strikes (TrdProdList). */
    @Test
    public void optionsChainShowsStrikes() throws Exception {
        Launch l = login("demo");
        for (int i = 0; i < 20 && Launch.byIdName(page(l), "btn_Login") != null; i++) l.step("idle:250");
        l.step("clickText:Derivatives Trade");
        l.step("idle:1000");
        l.step("clickText:Options");
        l.step("idle:2000");
        assertEquals("Hang Seng Index", ((TextView) Launch.byIdName(page(l), "lbl_SelProduct")).getText().toString());
        View table = Launch.byIdName(Launch.byIdName(page(l), "viewTableUdrly"), "custom_wrapped_section_listview");
        assertEquals("header and five strikes", 6, ((ListView) table).getAdapter().getCount());
        l.close();
    }
}
