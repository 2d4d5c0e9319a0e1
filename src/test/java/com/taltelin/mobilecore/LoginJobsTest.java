package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The equity login (G2 login against the stand-in's user table), from the start. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** A failed test leaves no session to the next one. */
    @After
    public void end() {
        Launch.end();
    }

    /** Splash, then the menu's Equity Trade (not logged in: the equity login page), ID and password, Login. */
    static Launch login(String password) throws Exception {
        Launch l = new Launch();
        l.open();
        for (int i = 0; i < 60 && !(l.current() instanceof RootBaseActivity); i++) l.step("idle:500");
        l.step("clickText:Equity Trade");
        l.step("idle:1000");
        l.step("type:txt_EditID=demo");
        l.step("type:txt_EditPwd=" + password);
        l.step("click:btn_Login");
        return l;
    }

    /**
     * After an equity login: the login page closes, the user agrees to the notice shown at a first login or after a session's end, the
     * user's info stream logs in, and its result's startLogin opens home.
     */
    static void home(Launch l) throws Exception {
        app.trade.NetworkMgr mgr = ((com.taltelin.mobilecore.AppCoreDelegate) org.robolectric.RuntimeEnvironment.getApplication()).lifecycleHelper;
        for (int i = 0; i < 80 && (Launch.byIdName(page(l), "btn_Login") != null || mgr.infoStream == null || mgr.infoStream.loginState != 2); i++) l.step("idle:250");
        l.step("idle:500");
        app.settings.MarketState state = app.settings.MarketState.getInstance(); // a user who has not agreed meets the notice, posted by the info login's result after it writes the session preferences (seconds on a busy disk)
        for (int i = 0; i < 80 && Launch.byText(l.topRoot(), "Agree") == null && (state.showAgreement || state.showDataUsage); i++) l.step("idle:250");
        for (int i = 0; i < 8 && Launch.byText(l.topRoot(), "Agree") == null; i++) l.step("idle:250"); // the notice may follow the flags' load from the user's saved preferences by a moment
        if (Launch.byText(l.topRoot(), "Agree") != null) {
            l.step("clickText:Agree");
            l.step("idle:500");
        }
    }

    static View page(Launch l) {
        return l.current().getWindow().getDecorView();
    }

    @Test
    public void rightPasswordClosesLoginPage() throws Exception {
        Launch l = login("demo");
        for (int i = 0; i < 40 && Launch.byIdName(page(l), "btn_Login") != null; i++) l.step("idle:250");
        assertNull("login page still showing", Launch.byIdName(page(l), "btn_Login"));
        l.close();
    }

    /**
     * The phone's login remembers the ID and password with auto-login on (EquityLoginFragment.onLastFieldDone): the
     * session preferences keep them, and the next start of the app, which holds none of them in memory, logs the user in;
     * a Logout then shows the login page with the remembered ID.
     */
    @Test
    public void rememberedLoginLogsInAtTheNextStart() throws Exception {
        Launch l = login("demo");
        home(l);
        android.content.SharedPreferences prefs = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("APP_PREF", 0);
        for (int i = 0; i < 20 && prefs.getString("LastLoginPassword", "").isEmpty(); i++) l.step("idle:250");
        l = nextStart(l);
        l.step("clickText:Equity Trade");
        for (int i = 0; i < 20 && Launch.byIdName(page(l), "lblVal_ClientID") == null; i++) l.step("idle:250");
        assertEquals("demo", ((TextView) Launch.byIdName(page(l), "lblVal_ClientID")).getText().toString());
        assertEquals(3, app.settings.AppSettings.getInstance().appMode); // the auto-login's session is the typed one's
        // the profile's Logout ends it; the login page shows the remembered ID
        l.step("clickText:Main");
        SessionJobsTest.account(l, "btn_second");
        l.step("clickText:Equity Trade");
        for (int i = 0; i < 20 && Launch.byIdName(page(l), "txt_EditID") == null; i++) l.step("idle:250");
        assertEquals("demo", ((TextView) Launch.byIdName(page(l), "txt_EditID")).getText().toString());
        l.close();
    }

    /** The app closed and started again: the session preferences stay, the login held in memory goes; the remembered login goes on to home. */
    static Launch nextStart(Launch l) throws Exception {
        Launch.logout();
        l.close();
        app.settings.MarketState state = app.settings.MarketState.getInstance();
        state.loginPassword = state.activeLoginId = state.activeLoginPassword = null; // as in a new process
        state.rememberId = state.rememberPw = state.autoLogin = false;
        l = new Launch();
        l.open();
        for (int i = 0; i < 60 && !(l.current() instanceof RootBaseActivity); i++) l.step("idle:500");
        home(l);
        return l;
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Launch l = login("wrong");
        assertEquals("Invalid password. (11)", SessionJobsTest.message(l));
        assertNotNull("login page gone", Launch.byIdName(page(l), "btn_Login"));
        l.close();
    }
}
